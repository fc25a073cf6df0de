/*
 * A mutable holder with no validation. Each String field stays null until its setter runs.
 * Articles can only be added through addArticle or through the list that getArticles returns.
 */
package com.valvitro.newssummedup.bean;

import java.util.ArrayList;

/**
 * Holds one response's status and msg, and one group's title and source, with its articles kept in
 * insertion order.
 */
public class ArticleGroupBean {

    private String status;
    private String msg;
    private String title;
    private String source;
    /**
     * The list starts empty rather than null, so addArticle and getArticles work before anything
     * else is set. No setter replaces the list.
     */
    private ArrayList<DataInfoBean> articles = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void addArticle(DataInfoBean article){
        articles.add(article);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in this object.
     */
    public ArrayList<DataInfoBean> getArticles() {
        return articles;
    }
}
