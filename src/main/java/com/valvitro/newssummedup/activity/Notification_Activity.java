/*
 * Both onCreate and onNewIntent lead into loadArticle. loadArticle checks the network and starts a
 * NewsFetchTask with the single "id" param. The task's result comes back on the main thread to the
 * listener field. On status "200" the listener swaps in a fresh FoldingCellAdapter, on "Fail" it
 * shows the no-content view, and anything else it only logs. onCreate must set list, noContentView
 * and prefs before calling loadArticle, because the listener and the offline toast use them.
 */
package com.valvitro.newssummedup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvitro.newssummedup.adapter.FoldingCellAdapter;
import com.valvitro.newssummedup.bean.DataInfoBean;
import com.valvitro.newssummedup.callback.NewsListener;
import com.valvitro.newssummedup.helper.AppLog;
import com.valvitro.newssummedup.helper.NetworkUtils;
import com.valvitro.newssummedup.helper.PrefsHelper;
import com.valvitro.newssummedup.kenya.R;
import com.valvitro.newssummedup.task.NewsFetchTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opened from a push notification: fetches the article named by the "notif_id" extra and shows it.
 * A notification tapped while this screen is on top delivers its intent to onNewIntent.
 */
public class Notification_Activity extends Activity {

    private RecyclerView list;
    private TextView noContentView;
    private PrefsHelper prefs;

    /**
     * Each "200" result builds a new adapter, so a second notification replaces the shown article
     * rather than adding to it.
     */
    private NewsListener listener = new NewsListener() {
        @Override
        public void onNewsResult(String result, String errorMessage, ArrayList<DataInfoBean> dataInfoArrayList) {
            if (result.equals("200")) {
                noContentView.setVisibility(View.GONE);
                list.setAdapter(new FoldingCellAdapter(Notification_Activity.this, dataInfoArrayList));
            } else if (result.equals("Fail")) {
                noContentView.setVisibility(View.VISIBLE);
                AppLog.log(errorMessage);
            } else {
                // Any other status, such as an error code sent by the server, leaves both the list
                // and the no-content view as they were.
                AppLog.log(errorMessage);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        list = (RecyclerView) findViewById(R.id.list_view_news);
        list.setLayoutManager(new LinearLayoutManager(this));
        noContentView = (TextView) findViewById(R.id.no_content_view);
        prefs = new PrefsHelper(this);
        loadArticle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the notification that first created
        // the activity.
        setIntent(intent);
        loadArticle(intent);
    }

    private void loadArticle(Intent intent) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            HashMap<String, String> params = new HashMap<>();
            // If the notification carried no "notif_id" extra, the map gets a null "id" value.
            params.put("id", intent.getStringExtra("notif_id"));
            new NewsFetchTask(this, params, listener, true).execute();
        } else {
            // No request is made offline, so the screen stays as it was until another notification
            // arrives.
            prefs.showToast(getString(R.string.strnoConnection));
        }
    }
}
