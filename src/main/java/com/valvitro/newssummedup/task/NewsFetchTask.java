/*
 * Follows the same shape as the registration task. An optional dialog shows first. In the
 * background, httpGet calls news_url and NewsParser reads the answer. Back on the main thread, the
 * dialog is dismissed and the listener called. The params map is sent as given, so the caller
 * decides what is asked for, such as the single "id" a notification supplies.
 */
package com.valvitro.newssummedup.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valvitro.newssummedup.bean.ArticleGroupBean;
import com.valvitro.newssummedup.bean.DataInfoBean;
import com.valvitro.newssummedup.callback.NewsListener;
import com.valvitro.newssummedup.helper.PrefsHelper;
import com.valvitro.newssummedup.helper.parser.NewsParser;
import com.valvitro.newssummedup.kenya.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches news from the news server with the given params off the main thread and hands the
 * server's status, msg and articles to the listener, or "Fail" with an empty list when nothing came
 * back or it did not parse.
 */
public class NewsFetchTask extends AsyncTask<Void, Void, ArticleGroupBean> {

    private Context context;
    private HashMap<String, String> params;
    private NewsListener listener;
    private boolean showLoader;
    private ProgressDialog dialog;

    public NewsFetchTask(Context context, HashMap<String, String> params, NewsListener listener, boolean showLoader) {
        this.context = context;
        this.params = params;
        this.listener = listener;
        this.showLoader = showLoader;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            dialog = ProgressDialog.show(context, null, "Loading...");
        }
    }

    @Override
    protected ArticleGroupBean doInBackground(Void... voids) {
        // A failed request yields an empty string, which the parser turns into null.
        String response = PrefsHelper.httpGet(params, context.getString(R.string.news_url));
        return new NewsParser(context).parse(response);
    }

    @Override
    protected void onPostExecute(ArticleGroupBean response) {
        // dialog is null when showLoader was false, so nothing is dismissed then.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // An empty list rather than null, so a listener can hand it straight to an adapter without
        // a null check.
        if (response == null) {
            listener.onNewsResult("Fail", "No news received from the server", new ArrayList<DataInfoBean>());
        } else {
            listener.onNewsResult(response.getStatus(), response.getMsg(), response.getArticles());
        }
    }
}
