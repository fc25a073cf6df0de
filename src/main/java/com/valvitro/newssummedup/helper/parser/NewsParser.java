/*
 * Turns a JSON response string into an ArticleGroupBean. Status and message come from the
 * top-level result object, and each element of its articles array becomes a DataInfoBean filled
 * only from the keys it actually has. Absent keys leave the matching bean field untouched rather
 * than failing. Any parse or lookup error is printed, and parse returns null instead of a partial
 * result.
 */
package com.valvitro.newssummedup.helper.parser;

import android.content.Context;

import com.valvitro.newssummedup.bean.ArticleGroupBean;
import com.valvitro.newssummedup.bean.DataInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsParser {
    private Context context;
    private ArticleGroupBean response;
    /**
     * Both fields are overwritten by each parse call and hold the most recent response and the
     * last article built.
     */
    private DataInfoBean article;

    public NewsParser(Context context) {
        this.context = context;

    }

    /**
     * Returns a fresh bean on each call; a missing or empty articles array yields a bean with no
     * articles added.
     */
    public ArticleGroupBean parse(String responseData) {
        response = new ArticleGroupBean();
        try {
            JSONObject jsonResponse = new JSONObject(responseData);
            JSONObject responseObject = null;
            JSONArray articlesArray = null;

            // Without a result key responseObject stays null, so the has call below throws and the
            // catch makes parse return null.
            if (jsonResponse.has("result")) {
                responseObject = jsonResponse.getJSONObject("result");
            }
            if (responseObject.has("status")) {
                response.setStatus(responseObject.getString("status"));
            }
            if (responseObject.has("msg")) {
                response.setMsg(responseObject.getString("msg"));
            }

            if (responseObject.has("articles")) {
                articlesArray = responseObject.getJSONArray("articles");
                // Each element must be a JSON object; getJSONObject throws otherwise, which
                // abandons the whole parse and returns null rather than skipping that article.
                for (int i = 0; i < articlesArray.length(); i++) {
                    //Getting the data from JSON Response
                    article = new DataInfoBean();

                    if (articlesArray.getJSONObject(i).has("_id")) {
                        article.setArticleId(articlesArray.getJSONObject(i).getString("_id"));
                    }

                    if (articlesArray.getJSONObject(i).has("title")) {
                        article.setTitle(articlesArray.getJSONObject(i).getString("title"));
                    }

                    if (articlesArray.getJSONObject(i).has("img_src")) {
                        article.setImageUrl(articlesArray.getJSONObject(i).getString("img_src"));
                    }

                    if (articlesArray.getJSONObject(i).has("published_datetime")) {
                        article.setDate(articlesArray.getJSONObject(i).getString("published_datetime"));

                    }
                    if (articlesArray.getJSONObject(i).has("website_name")) {
                        article.setSource(articlesArray.getJSONObject(i).getString("website_name"));

                    }
                    if (articlesArray.getJSONObject(i).has("link")) {
                        article.setUrl(articlesArray.getJSONObject(i).getString("link"));

                    }
                    if (articlesArray.getJSONObject(i).has("shortened_url_code")) {
                        article.setShortenedUrlCode(articlesArray.getJSONObject(i).getString("shortened_url_code"));
                    }

                    if (articlesArray.getJSONObject(i).has("summary")) {
                        article.setSummary(articlesArray.getJSONObject(i).getString("summary"));
                    }

                    if (articlesArray.getJSONObject(i).has("changed_title")) {
                        article.setChangedTitle(articlesArray.getJSONObject(i).getString("changed_title"));
                    }

                    // Articles are added in array order, and every element is added even if none
                    // of the known keys were present.
                    response.addArticle(article);
                }
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
