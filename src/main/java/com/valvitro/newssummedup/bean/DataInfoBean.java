/*
 * Holds one article's display and tracking fields. It moves between components by Parcel, by Java
 * serialization, or by clone and copy. Every String field starts as an empty string and both flags
 * start false. The Parcel path is hand-written: writeToParcel and the Parcel constructor pair
 * field by field, and CREATOR rebuilds instances through that constructor.
 */
package com.valvitro.newssummedup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Only the nine string fields written below go through a Parcel. After unparcelling, visited,
 * position, tag, bookmarked, shortenedUrlCode and changedTitle keep their defaults.
 */
public class DataInfoBean implements Parcelable, Serializable, Cloneable {
    private boolean visited = false;
    private int position = 0;
    private String tag = "";
    private boolean bookmarked = false;
    /**
     * Getters return an empty string until a setter runs. A value read back from a Parcel can
     * still be null if null was written.
     */
    private String title = "";
    private String imageUrl = "";
    private String summary = "";
    private String source = "";
    private String date = "";
    private String url = "";
    private String articleId = "";
    private String category = "";
    private String author = "";
    private String shortenedUrlCode = "";
    private String changedTitle = "";

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public DataInfoBean() {
    }



    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setShortenedUrlCode(String shortenedUrlCode) {
        this.shortenedUrlCode = shortenedUrlCode;
    }

    public void setChangedTitle(String changedTitle) {
        this.changedTitle = changedTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel carries no field names.
     * For example, reading imageUrl before date here would put the date text into imageUrl and the
     * image URL into date.
     */
    public DataInfoBean(Parcel source) {
        this.title = source.readString();
        this.summary = source.readString();
        this.source = source.readString();
        this.date = source.readString();
        this.imageUrl = source.readString();
        this.url = source.readString();
        this.category = source.readString();
        this.articleId = source.readString();
        this.author = source.readString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so both methods give the same duplicate.
        return this.copy();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String headline) {
        this.title = headline;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String type_of_news) {
        this.category = type_of_news;
    }

    /**
     * Object.clone succeeds here because the class implements Cloneable. It copies every field
     * value, so the duplicate shares the same String instances. Strings are immutable and the
     * other fields are primitives, so setting a field on the copy leaves the original untouched.
     */
    public DataInfoBean copy() throws CloneNotSupportedException {
        DataInfoBean cloned = (DataInfoBean) super.clone();
        return cloned;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.source);
        dest.writeString(this.date);
        dest.writeString(this.imageUrl);
        dest.writeString(this.url);
        dest.writeString(this.category);
        dest.writeString(this.articleId);
        dest.writeString(this.author);

    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling.
     * createFromParcel hands the parcel straight to the Parcel constructor, and newArray gives an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public DataInfoBean createFromParcel(Parcel source) {
            return new DataInfoBean(source);
        }

        @Override
        public DataInfoBean[] newArray(int size) {
            return new DataInfoBean[size];
        }
    };
}
