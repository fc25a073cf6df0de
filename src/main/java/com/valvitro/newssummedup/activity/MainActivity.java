/*
 * Shows a news list in a RecyclerView and, when the "india" preference is not "yes", a country and
 * language picker that comes before it. onCreate creates the AppCompat delegate, calls initViews
 * to bind views and the shared static fields, writes default preferences, asks for storage
 * permission, then either loads the "latest" category or sets up the spinners. The first page
 * arrives through newsListener, which builds a new adapter. Scrolling near the end sends
 * loadMoreNews, and moreNewsListener appends the older items to s and refreshes that same adapter.
 * A native ad request, a push registration task and analytics events run alongside the list.
 */
package com.valvitro.newssummedup.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvitro.newssummedup.adapter.TextArrayAdapter;
import com.valvitro.newssummedup.bean.DataInfoBean;
import com.valvitro.newssummedup.bean.LanguageBean;
import com.valvitro.newssummedup.helper.AppLog;
import com.valvitro.newssummedup.helper.DividerDecoration;
import com.valvitro.newssummedup.helper.NetworkUtils;
import com.valvitro.newssummedup.helper.TutorialHelper;
import com.valvitro.newssummedup.kenya.R;
import com.valvitro.newssummedup.task.FcmRegistrationTask;
import com.valvitro.newssummedup.task.NewsFetchTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ViewPager.OnPageChangeListener, AppCompatCallback {

    /**
     * Country code sent as "country" in every news request and in analytics properties. onCreate
     * sets it from the "preference" preference, and the country spinner sets it from the chosen
     * bean, lowercased.
     */
    public static String p;
    /**
     * Language code the user chose. It is also stored under "lang_preference", which
     * buildCategoryParams reads back.
     */
    public static String q;
    public static TextView shareButton;

    public ArrayList<DataInfoBean> t; // arraylist that will hold data added to adapter
    /**
     * Request code 0, passed to both storage permission requests and matched again in
     * onRequestPermissionsResult.
     */
    public int permissionRequestCode = 0;
    /**
     * Every item shown so far, in display order. Its last element's article id is the cursor for
     * the next older page.
     */
    public ArrayList<DataInfoBean> s = new ArrayList<>();
    public int firstVisibleItem;
    /**
     * Rows of the language spinner. Index 0 is the prompt, and each other row is "code, display
     * name" so the code can be split back out.
     */
    ArrayList<String> v;
    MixpanelAPI mixpanel;
    LinearLayoutManager layoutManager;
    FloatingActionButton u;
    /**
     * Paging guard. The scroll listener clears it before a page request, and it is set again once
     * that request ends or cannot be sent.
     */
    Boolean canLoadMore = true;
    static Context n; // to be used internally inside classes for various cases
    static RecyclerView x;
    /**
     * Created by newsListener on each successful first page, then reused by moreNewsListener to
     * show appended pages.
     */
    private static com.valvitro.newssummedup.adapter.FoldingCellAdapter newsAdapter;
    private static Activity activity; // context is stored in this for ad settings

    private static TextView noContentView;
    /**
     * A new instance is created on every loadAd call.
     */
    private static NativeExpressAdView adView; // native ad view

    private com.valvitro.newssummedup.helper.PrefsHelper B; // preference helper

    /**
     * Gives this FragmentActivity a toolbar as its support action bar. It must exist before
     * initViews uses it.
     */
    private AppCompatDelegate delegate;
    private AppBarLayout appBar;
    private AlertDialog exitDialog;
    private AlertDialog permissionDialog;
    /**
     * Pull-to-refresh container. Both news listeners stop its indicator, the paging code turns it
     * on, and onPageSelected enables or disables it.
     */
    private SwipyRefreshLayout H;
    private RelativeLayout J; // Description: parent layout of the news list

    private Spinner K; // spinner to let user choose a country

    /**
     * Language spinner. It is shown only after a country that has a stored language set is chosen.
     */
    private Spinner L;
    /**
     * These views are shown with the country spinner and hidden together with both spinners once a
     * choice leads to the news list.
     */
    private View O;
    private View P;
    private RelativeLayout Q;
    /**
     * True while the pager's last reported scroll state was a newly recognised drag.
     */
    private boolean dragging;
    /**
     * One-shot flag set when a drag begins and cleared by the next onPageScrolled call.
     */
    private boolean dragStarted;
    private boolean T = true; // show Appbar
    /**
     * Number of country spinner callbacks so far. The listener ignores the first one.
     */
    private int countrySelections = 0;
    private int languageSelections = 0;

    /**
     * Receives the server outcome of push registration and only logs it. "200" is logged as
     * success, and every other result, "Fail" included, is logged as not registered.
     */
    private com.valvitro.newssummedup.callback.RegistrationListener registrationListener = new com.valvitro.newssummedup.callback.RegistrationListener() {
        @Override
        public void onRegistrationResult(String result, String errorMessage) {
            // A null result would throw NullPointerException here, because equals is called on it.
            if (result.equals("200")) {
                AppLog.log("User registered");
            } else if (result.equals("Fail")) {
                AppLog.log("User not registered");
            } else {
                AppLog.log("User not registered");
            }

        }
    };

    /**
     * Handles a first-page category fetch. It replaces what the list shows.
     */
    private com.valvitro.newssummedup.callback.NewsListener newsListener = new com.valvitro.newssummedup.callback.NewsListener() {
        @Override
        public void onNewsResult(String result, String errorMessage, ArrayList<DataInfoBean> dataInfoArrayList) {

            // s is assigned before the filter below removes items from this same list, so s and t
            // both end up holding the filtered list, and moreNewsListener later appends pages to s.
            s = dataInfoArrayList;

            t = new ArrayList<>();


            /**
             * Handle a refresh
             */

            if (H.isRefreshing()) {
                // The refresh indicator is stopped before the result is checked, so it also stops
                // on failure.
                H.setRefreshing(false);
            }
            // drops instant notification items from dataInfoArrayList

            for (int i = 0; i < dataInfoArrayList.size(); i++) {
                // Both substrings must appear in the URL. For example, a URL containing
                // "/instant/notifications/" is dropped, while one containing only "instant" stays.
                if (dataInfoArrayList.get(i).getUrl().contains("instant") && dataInfoArrayList.get(i).getUrl().contains("notifications")) {
                    Log.d("MainActivity.class", "getPostInfoListener: " + dataInfoArrayList.get(i).getUrl());
                    // Removing shifts later items down one slot, so i is stepped back to test the
                    // item that moved into slot i. With matches at 2 and 3, removing 2 moves the
                    // old item 3 into slot 2, and the step back rechecks it.
                    dataInfoArrayList.remove(i);
                    i--;
                }
            }

            // The freshly created list from above is replaced, so t, s and the adapter data are
            // all the filtered incoming list.
            t = dataInfoArrayList;

            // noContentView is shown only on "Fail". Other non-200 results are just logged and the current
            // list stays.
            if (result.equals("200")) {

                if (t != null) {
                    noContentView.setVisibility(View.GONE);

                    // Each successful first page builds a new adapter. moreNewsListener instead pushes
                    // more items into the existing newsAdapter.
                    newsAdapter = new com.valvitro.newssummedup.adapter.FoldingCellAdapter(n, t);

                    // The previous adapter, if any, is dropped and the list shows only this page.
                    x.setAdapter(newsAdapter);

                }
            } else if (result.equals("Fail")) {
                // show no content view in case of fail
                noContentView.setVisibility(View.VISIBLE);
                // On "Fail" the old items stay in place. Only the no-content message becomes
                // visible.
                AppLog.log(errorMessage);
            } else {
                AppLog.log(errorMessage);

            }

        }
    };

    /**
     * Handles an older page requested by loadMoreNews. It adds to what is already shown.
     */
    private com.valvitro.newssummedup.callback.NewsListener moreNewsListener = new com.valvitro.newssummedup.callback.NewsListener() {
        @Override
        public void onNewsResult(String result, String errorMessage, ArrayList<DataInfoBean> dataInfoArrayList) {

            // This copies the other items into s instead of removing them, so the incoming list is
            // left unchanged and only s grows.
            for (int i = 0; i < dataInfoArrayList.size(); i++) {
                if (dataInfoArrayList.get(i).getUrl().contains("instant") && dataInfoArrayList.get(i).getUrl().contains("notifications")) {
                    Log.d("MainActivity.class", "getPostInfoListener: " + dataInfoArrayList.get(i).getUrl());

                } else {
                    // Items are added after the existing ones in arrival order. No id is checked,
                    // so an item already in s is added again.
                    s.add(dataInfoArrayList.get(i));
                }
            }


            t = new ArrayList<>();
            // t ends as another reference to s, not a copy.
            t = s;
            if (H.isRefreshing()) {
                H.setRefreshing(false);
            }
            // These steps run for every result, failure included, so the next scroll near the end
            // can retry.
            H.setEnabled(true);
            canLoadMore = true;
            Log.d(this.getClass().getSimpleName(), "size==" + s.size());
            if (result.equals("200")) {

                if (t != null) {
                    noContentView.setVisibility(View.GONE);
                    // This reuses newsAdapter, so it depends on an earlier successful newsListener
                    // result having created it.
                    newsAdapter.setItems(s);
                    Log.d("MainActivity.class", "tempdataarraylistvalue" + t.toString());
                    Log.d("MainActivity.class", "tempdataarraysize==  " + t.size());

                    Log.d(this.getClass().getSimpleName(), "size after increase==" + s.size() + "====list size====" + x.getChildCount());

                    // The whole list is redrawn, not just the new range.
                    newsAdapter.notifyDataSetChanged();


                }

            } else if (result.equals("Fail")) {

                // On failure only a toast appears, and the adapter is not updated.
                B.showToast("Some error occured");

            } else {

                B.showToast("Some error occured");

                Log.d(n.getClass().getSimpleName(), "SOME ERROR IN REFRESHING");

            }


        }
    };


    /**
     * Builds the older-page query: at most 10 items from country p that are earlier than last_id.
     * For example, last_id "512" with p "kenya" gives {limit=10, country=kenya, earlier_than=512}.
     * On an exception it returns null, and loadMoreNews passes that null to NewsFetchTask as is.
     */
    private HashMap<String, String> buildMoreParams(String last_id) {


        HashMap<String, String> params = null;


        try {
            params = new HashMap<>();

            params.put("limit", "10");
            params.put("country", p);
            params.put("earlier_than", last_id);

            Log.v(this.getClass().getSimpleName(), String.valueOf(params));

        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }

        return params;
    }


    /**
     * Holds the bar shifted up by its own height on every tick for 300 ms, then animates it back
     * to 0 over 500 ms. The bar therefore slides into view from just above the top.
     */
    private void showAppBar(final AppBarLayout appBarLayout) {
        CountDownTimer cdt = new CountDownTimer(300, 1) {
            public void onTick(long millisUntilFinished) {
                appBarLayout.setTranslationY(-appBarLayout.getHeight());

            }

            public void onFinish() {
                appBarLayout.animate().translationY(0).setDuration(500).start();
            }
        };
        cdt.start();
    }

    /**
     * Results go to newsListener, which replaces the list. Without a network only a toast is shown.
     */
    private void loadCategoryNews(String category, boolean showLoader) {
        // showLoader is handed to NewsFetchTask unchanged.
        if (NetworkUtils.isNetworkAvailable(n)) {
            new NewsFetchTask(n, buildCategoryParams(category), newsListener, showLoader).execute();
        } else {
            // No request is made, so the refresh indicator must be stopped here.
            H.setRefreshing(false);
            B.showToast(n.getResources().getString(com.valvitro.newssummedup.kenya.R.string.strnoConnection));
        }
    }

    /**
     * Builds the category query: category, country p and the stored "lang_preference". For
     * example, "latest" with p "kenya" and "en" stored gives {category=latest, country=kenya,
     * lang=en}. On an exception it returns null.
     */
    private HashMap<String, String> buildCategoryParams(String cateogry) {


        HashMap<String, String> params = null;


        try {
            params = new HashMap<>();

            params.put("category", cateogry);
            params.put("country", p);
            params.put("lang", B.getString2("lang_preference"));

            Log.v("MainActivity.class", String.valueOf(params));

        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }

        return params;
    }


    /**
     * Holds the bar at 0 on every tick for 300 ms, then animates it up by twice its height over
     * 500 ms. This moves it fully off screen.
     */
    private void hideAppBar(final AppBarLayout appBarLayout) {
        CountDownTimer cdt = new CountDownTimer(300, 1) {
            public void onTick(long millisUntilFinished) {
                appBarLayout.setTranslationY(0f);

            }

            public void onFinish() {
                appBarLayout.animate().translationY(-appBarLayout.getHeight() * 2).setDuration(500).start();
            }
        };
        cdt.start();
    }

    /**
     * Results go to moreNewsListener, which appends to s.
     */
    private void loadMoreNews(String lastId, boolean showLoader) {
        if (NetworkUtils.isNetworkAvailable(n)) {
            new NewsFetchTask(n, buildMoreParams(lastId), moreNewsListener, showLoader).execute();
        } else {
            // No request is sent and so no listener will reset the guard. Resetting it here lets a
            // later scroll try again.
            canLoadMore = true;
            H.setRefreshing(false);
            B.showToast(n.getResources().getString(com.valvitro.newssummedup.kenya.R.string.strnoConnection));
        }
    }

    // Description: Initiates all the views declared above
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(com.valvitro.newssummedup.kenya.R.id.toolbar);
        appBar = (AppBarLayout) findViewById(com.valvitro.newssummedup.kenya.R.id.bar_layout);
        // The leading spaces add a gap between the logo and the title.
        toolbar.setTitle("   " + "Kenya News");

        Log.d("testing", "main act");
        // This needs the delegate that onCreate creates before it calls initViews.
        delegate.setSupportActionBar(toolbar);

        // getSupportActionBar() may return null. Any exception in this block is only printed, so
        // the rest of the view setup still runs.
        try {
            delegate.getSupportActionBar().setDisplayShowHomeEnabled(true);
            delegate.getSupportActionBar().setLogo(com.valvitro.newssummedup.kenya.R.drawable.logo);
            delegate.getSupportActionBar().setDisplayUseLogoEnabled(true);
            appBar.setBackgroundColor(getResources().getColor(com.valvitro.newssummedup.kenya.R.color.theme_color));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // n must be set before PrefsHelper is built from it. The loaders and the news listeners
        // read n, x and noContentView through these static fields.
        n = this;
        // loadAd reads the display size through this activity's window manager.
        activity = this;
        B = new com.valvitro.newssummedup.helper.PrefsHelper(n);
        x = (RecyclerView) findViewById(com.valvitro.newssummedup.kenya.R.id.list_view_news);
        x.addItemDecoration(new DividerDecoration(getResources()));
        // The RecyclerView's size is declared independent of its adapter's content.
        x.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        x.setLayoutManager(layoutManager);
        H = (SwipyRefreshLayout) findViewById(com.valvitro.newssummedup.kenya.R.id.fly_layout);
        shareButton = (TextView) findViewById(com.valvitro.newssummedup.kenya.R.id.share_button);
        noContentView = (TextView) findViewById(com.valvitro.newssummedup.kenya.R.id.no_content_view);
        J = (RelativeLayout) findViewById(com.valvitro.newssummedup.kenya.R.id.main_news_layout);
        K = (Spinner) findViewById(com.valvitro.newssummedup.kenya.R.id.spinner);
        L = (Spinner) findViewById(com.valvitro.newssummedup.kenya.R.id.spinnerLang);
        O = findViewById(com.valvitro.newssummedup.kenya.R.id.spinnerView);
        P = findViewById(com.valvitro.newssummedup.kenya.R.id.spinnerLangView);
        Q = (RelativeLayout) findViewById(com.valvitro.newssummedup.kenya.R.id.spinnerLayout);
        // Analytics instance used by the track methods. It is flushed in trackAdClick and
        // onDestroy.
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
        u = (FloatingActionButton) findViewById(com.valvitro.newssummedup.kenya.R.id.fab);
        u.setVisibility(View.GONE); // set floating button to gone

        // Only a pull from the top reloads "latest". A pull from any other direction starts no
        // request.
        H.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    H.setRefreshing(true);
                    loadCategoryNews("latest", true);
                }
            }
        });

    }

    /**
     * Hides the news list and shows the country picker. Countries saved below with a language set
     * lead to the language spinner; all others go straight to English news.
     */
    private void setupSpinners() {
        Log.d("TestINg", "Spinner setup");
        J.setVisibility(View.GONE);
        K.setVisibility(View.VISIBLE);
        O.setVisibility(View.VISIBLE);
        Q.setVisibility(View.VISIBLE);


        ArrayList<LanguageBean> items = new ArrayList<>();

        // One Set instance is passed to every bean and then cleared and refilled between entries.
        // The language rows are later built from the preference sets written below, not from the
        // beans.
        Set<String> set = new HashSet<>();

        // The prompt row at index 0. Both listeners skip it with p3 > 0.
        items.add(new LanguageBean("SELECT YOUR COUNTRY"));

        items.add(new LanguageBean("INDIA", set));
        items.add(new LanguageBean("US", set));
        items.add(new LanguageBean("UK", set));

        items.add(new LanguageBean("NEWZEALAND", set));
        items.add(new LanguageBean("KENYA", set));
        items.add(new LanguageBean("CANADA", set));
        items.add(new LanguageBean("PHILIPPINES", set));
        items.add(new LanguageBean("VIETNAM", set));
        items.add(new LanguageBean("THAILAND", set));
        items.add(new LanguageBean("ARGENTINA", set));

        items.add(new LanguageBean("MALAYSIA", set));
        items.add(new LanguageBean("TAIWAN", set));

        items.add(new LanguageBean("SRILANKA", set));
        items.add(new LanguageBean("BANGLADESH", set));
        items.add(new LanguageBean("ALGERIA", set));
        items.add(new LanguageBean("BOTSWANA", set));
        items.add(new LanguageBean("CAMEROON", set));
        items.add(new LanguageBean("EGYPT", set));
        items.add(new LanguageBean("ETHIOPIA", set));
        items.add(new LanguageBean("GHANA", set));
        items.add(new LanguageBean("LIBYA", set));
        items.add(new LanguageBean("LIBERIA", set));


        set.clear();

        set.add("id");

        items.add(new LanguageBean("INDONESIA", set));
        // Only the five countries stored from here on get a preference key. B.hasKey in the
        // country listener uses that key to choose between the language spinner and English.
        B.putStringSet("INDONESIA", set);

        set.clear();
        set.add("fr");

        items.add(new LanguageBean("IVORYCOAST", set));
        B.putStringSet("IVORYCOAST", set);

        set.clear();
        set.add("en");
        set.add("de");

        items.add(new LanguageBean("GERMANY", set));
        B.putStringSet("GERMANY", set);

        set.clear();
        set.add("en");
        set.add("fr");

        items.add(new LanguageBean("FRANCE", set));
        B.putStringSet("FRANCE", set);

        set.clear();
        set.add("pt");

        items.add(new LanguageBean("BRAZIL", set));
        B.putStringSet("BRAZIL", set);


        TextArrayAdapter adapter = new TextArrayAdapter(this, com.valvitro.newssummedup.kenya.R.layout.country_select, com.valvitro.newssummedup.kenya.R.id.txt, items, true);
        K.setAdapter(adapter);
        K.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4) {
                // countrySelections counts every callback, including the one a Spinner fires for its
                // first selection. Above 1 it skips that call, and p3 > 0 skips the prompt row at index
                // 0.
                countrySelections = countrySelections + 1;

                if (p3 > 0) {

                    if (countrySelections > 1) {

                        // The bean's getLang value, lowercased, becomes the country code. For
                        // example, "KENYA" becomes "kenya", which is also saved under
                        // "preference".
                        p = ((LanguageBean) K.getSelectedItem()).getLang().toLowerCase();
                        Log.d("TestIng", "here is ===" + ((LanguageBean) K.getSelectedItem()).getLang());
                        B.putString("preference", p);

                        L.setVisibility(View.VISIBLE);
                        P.setVisibility(View.VISIBLE);
                        v = new ArrayList<>();
                        v.add("SELECT YOUR LANGUAGE");

                        // The value is uppercased to match the keys written in setupSpinners, such
                        // as "GERMANY".
                        if (B.hasKey(((LanguageBean) K.getSelectedItem()).getLang().toUpperCase())) {
                            for (String values : B.getStringSet(((LanguageBean) K.getSelectedItem()).getLang().toUpperCase())) {
                                // A Locale with only a language code gives a display name in the
                                // device's locale. For example, "de" on an English device gives
                                // the row "de, German".
                                Locale locale = new Locale(values, "");
                                String displayName = locale.getDisplayName();
                                v.add(values + ", " + displayName);
                            }

                            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(n, com.valvitro.newssummedup.kenya.R.layout.spinner_item, v);

                            L.setAdapter(adapter1);
                        } else {
                            // A country without a stored language set falls back to "en" and opens
                            // the news list at once.
                            q = "en";

                            B.putString("lang_preference", q);
                            B.putString("india", "yes");

                            K.setVisibility(View.GONE);
                            L.setVisibility(View.GONE);
                            P.setVisibility(View.GONE);
                            O.setVisibility(View.GONE);
                            Q.setVisibility(View.GONE);
                            J.setVisibility(View.VISIBLE);
                            x.setVisibility(View.VISIBLE);


                            // The tutorial screen opens unless "second page opened" already holds
                            // "tutorial completed".
                            if (!B.getString2("second page opened").equals("tutorial completed")) {
                                startActivity(new Intent(n, TutorialHelper.class));

                            }
                            loadCategoryNews("latest", true);
                            loadAd();


                        }


                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> p1) {

            }
        });

        L.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4) {
                Log.d("testIng", "HERE IS SELECT");
                // Likewise languageSelections skips the first callback, and p3 > 0 skips the "SELECT YOUR
                // LANGUAGE" row.
                languageSelections = languageSelections + 1;

                if (p3 > 0) {
                    if (languageSelections > 1) {
                        Log.d("testIng", "HERE IS SELECT hjhjhjh");

                        // Takes the text before the first comma of the chosen row. For example,
                        // "de, German" gives "de".
                        q = v.get(p3).split(",")[0];

                        B.putString("lang_preference", q);
                        B.putString("india", "yes");
                        K.setVisibility(View.GONE);
                        L.setVisibility(View.GONE);
                        P.setVisibility(View.GONE);
                        O.setVisibility(View.GONE);
                        Q.setVisibility(View.GONE);
                        J.setVisibility(View.VISIBLE);

                        if (!B.getString2("second page opened").equals("tutorial completed")) {
                            startActivity(new Intent(n, TutorialHelper.class));

                        }
                        loadCategoryNews("latest", true);

                        loadAd();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> p1) {

            }
        });
    }

    /**
     * Creates a native ad view sized to the screen and requests an ad. The outcome is stored under
     * the "ad loaded" preference, and clicks are tracked.
     */
    private void loadAd() {

        adView = new NativeExpressAdView(n);
        adView.setAdUnitId(getResources().getString(com.valvitro.newssummedup.kenya.R.string.native_ad_unit_id));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AdSize adSize;
        // Both sides are compared in pixels, so 360×320 dp is converted with the density first.
        if ((360 * getResources().getDisplayMetrics().density) > displayMetrics.widthPixels || (320 * getResources().getDisplayMetrics().density) > displayMetrics.heightPixels) {
            // For a smaller screen the ad takes the screen width minus 20 dp and half the screen
            // height. For example, density 2 on a 600×1000 px screen gives 720 > 600, so the size
            // is 280×250 dp.
            adSize = new AdSize((int) (displayMetrics.widthPixels / getResources().getDisplayMetrics().density) - 20, (int) (displayMetrics.heightPixels / getResources().getDisplayMetrics().density) / 2);
        } else {
            // A screen that fits 360×320 dp gets that fixed size.
            adSize = new AdSize(360, 320);
        }


        adView.setAdSize(adSize);


        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice("YOUR_TEST_DEVICE_ID").
                build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                B.putString("ad loaded", "ad loaded true");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                B.putString("ad loaded", "ad loaded false");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                trackAdClick();

            }

        });
    }


    // Description: To register for push notifications
    private void registerDevice() {
        // The FCM callback only logs the token or an error. The server result goes to
        // registrationListener, and false is passed to the task unchanged.
        new FcmRegistrationTask(n, new FcmRegistrationTask.FcmRegistrationCallback() {
            @Override
            public void onError() {
                AppLog.log("ERROR IN FCM");
            }

            @Override
            public void onSuccess(String regId) {
                AppLog.log(regId);
            }
        }, registrationListener, false).execute();
    }

    // Description: Tracks the number of time Ad Clicked
    private void trackAdClick() {

        // The event has no properties. It is sent at once only when a network is available;
        // otherwise it waits for a later flush.
        mixpanel.track("Ad Clicked", null);

        if (NetworkUtils.isNetworkAvailable(n)) {
            mixpanel.flush();

        }
    }

    // Description: Ask for STORAGE permission
    private void requestStoragePermission() {

        // Nothing happens when the permission is already granted.
        if (n.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Android reports true here after the user has denied the permission before. In that
            // case an explanation dialog is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(n);
                // The dialog cannot be cancelled, so the only way out is OK, which sends the
                // request.
                builder.setCancelable(false);
                TextView title = new TextView(n);
                title.setText("Permission Needed");
                title.setGravity(Gravity.CENTER);
                title.setPadding(10, 13, 10, 13);
                builder.setCustomTitle(title);
                builder.setMessage(com.valvitro.newssummedup.kenya.R.string.storage_permission);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss dialog and request the permission

                        dialog.cancel();
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                });

                permissionDialog = builder.create();
                permissionDialog.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);


            }


        }

    }

    // ******************* START | MIXPANEL TRACKING | START *******************//

    // Description: Tracks the number of time when App Opened
    private void trackAppOpened() {

        // Records an app-open event with the current country p. A JSON failure is logged and no
        // event is sent.
        try {
            JSONObject props = new JSONObject();
            props.put("Country", p);
            mixpanel.track("Application Opened", props);

        } catch (JSONException e) {
            Log.e("BRICKS-MIXPANEL", "Unable to add properties to JSONObject", e);
        }

    }

    // Description: Tracks the number of time when App Closed
    private void trackAppClosed() {

        // Called from onDestroy, before the flush there, so this event is among those sent.
        try {
            JSONObject props = new JSONObject();
            props.put("Country", p);
            mixpanel.track("Application Closed", props);

        } catch (JSONException e) {
            Log.e("BRICKS-MIXPANEL", "Unable to add properties to JSONObject", e);
        }


    }

    // Description: Tracks the number of time News Refreshed by User
    private void trackRefresh() {

        // Called only from the refresh menu item, not from a pull-to-refresh.
        try {
            JSONObject props = new JSONObject();
            props.put("Country", p);
            mixpanel.track("News Refreshed by User", props);

        } catch (JSONException e) {
            Log.e("BRICKS-MIXPANEL", "Unable to add properties to JSONObject", e);
        }
    }
    // ******************* START | MIXPANEL TRACKING | END ******************* //

    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback aVar) {
        // Returning null creates no custom action mode here.
        return null;
    }

    @Override
    public void onPageSelected(int position) {
        // The floating button is hidden on every seventh position after 0 (7, 14, ...) and shown
        // on all others. For example, position 7 hides it and position 8 shows it.
        if (position % 7 == 0 && position != 0) {
            u.setVisibility(View.GONE);
        } else {
            u.setVisibility(View.VISIBLE);
        }


        // Refresh is enabled only on the first position and on the index of the last item in s.
        // With 20 items in s, that means positions 0 and 19.
        if (position == 0) {

            H.setEnabled(true);
        } else if (position == (s.size() - 1)) {
            H.setEnabled(true);
        } else {
            H.setEnabled(false);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // dragStarted is set only when a drag starts, so this acts once per drag. An offset below 0.5
        // hides a shown bar and an offset above 0.5 shows a hidden one. Exactly 0.5 changes
        // nothing but still clears dragStarted.
        if (dragStarted) {
            if (0.5f > positionOffset && T) {
                hideAppBar(appBar);
                T = false;
            } else if (0.5f < positionOffset && !T) {
                showAppBar(appBar);
                T = true;
            }
            // Cleared on every call, so the bar can change at most once per drag.
            dragStarted = false;
        }
    }

    @Override
    public void onSupportActionModeStarted(ActionMode bVar) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any callback after a recognised drag clears dragging, even another DRAGGING. Two DRAGGING calls
        // in a row therefore set dragStarted only once.
        if (!dragging && state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragging = true;
            dragStarted = true;
        } else {
            // Any state after a recognised drag clears dragging, so the next DRAGGING can start a
            // new one.
            dragging = false;
        }
    }


    @Override
    public void onSupportActionModeFinished(ActionMode bVar) {

    }

    /**
     * Asks before leaving. "Yes" opens the home screen instead of finishing, so this activity
     * stays in the background.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(n);
        builder.setCancelable(false);
        builder.setMessage(Html.fromHtml("<font color='#0d0d49'>Are you sure want to exit from the application?</font>"));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialog = builder.create();
        exitDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so these calls come before
        // delegate.setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // The delegate must be created and given the saved state before the layout is set and
        // before initViews, which hands the toolbar to it.
        delegate = AppCompatDelegate.create(this, this);
        delegate.onCreate(savedInstanceState);
        delegate.setContentView(com.valvitro.newssummedup.kenya.R.layout.activity_main);
        Log.d("testing", "here main");
        initViews();
        // These defaults are written on every launch: English, "india" set to "yes" and country
        // "kenya".
        B.putString("lang_preference", "en");
        B.putString("india", "yes");
        B.putString("preference", "kenya");
        // The permission result arrives later in onRequestPermissionsResult, and setup continues
        // meanwhile.
        requestStoragePermission();

        // Pages older items in as the user nears the end of the list.
        x.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Despite its name, this holds the position of the last visible item, not a count.
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                Log.d("MainActivity.class", "totalItemCount==  " + totalItemCount);
                Log.d("MainActivity.class", "lastvisibleitem==  " + visibleItemCount);
                // Fires when the last visible position is within four of the count. With 20 items it
                // triggers once that value reaches 16.
                if (visibleItemCount >= totalItemCount - 4) {
                    // canLoadMore blocks a second page request while one is pending and goes back to
                    // true on any later page's result or when no request could be sent. s must not be empty
                    // because its last element's id is the paging cursor.
                    if (canLoadMore && !s.isEmpty()) {
                        canLoadMore = false;

                        H.setEnabled(true);
                        H.setRefreshing(true);
                        // The last shown item's id becomes earlier_than, so each page continues
                        // from the oldest item already shown.
                        loadMoreNews(s.get(s.size() - 1).getArticleId(), true);
                        Log.d("MainActivity.class", " moreDataForUserWs**** ");
                    }
                }
            }

        });

        // onCreate stores "yes" under "india" just before this check.
        if (!(B.getString2("india").equals("yes")))

        {

            setupSpinners();

        } else {
            Log.d("TestINg", "Spinner else");
            J.setVisibility(View.VISIBLE);
            x.setVisibility(View.VISIBLE);
            K.setVisibility(View.GONE);
            L.setVisibility(View.GONE);
            Log.d("testIng", "here ===>>" + B.getString2("preference"));
            // The country comes from the "preference" value, which onCreate has just set to
            // "kenya".
            p = B.getString2("preference");

            loadCategoryNews("latest", true);

            loadAd();
            if (!B.getString2("second page opened").equals("tutorial completed")) {
                startActivity(new Intent(n, TutorialHelper.class));

            }
        }

        // Push registration runs on every onCreate, whichever branch was taken.
        registerDevice();



        // ******************* START | MIXPANEL TRACKING | START *******************//

        // Description: Tracks the number of time when App Opened
        trackAppOpened();

        // ******************* END | MIXPANEL TRACKING | END *******************//


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.valvitro.newssummedup.kenya.R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    protected void onDestroy() {


        // Description: Tracks the number of time App Closed
        trackAppClosed();

        if (NetworkUtils.isNetworkAvailable(n)) {
            mixpanel.flush();
        }

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item is handled here. It tracks the event and then reloads "latest"
        // through newsListener.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == com.valvitro.newssummedup.kenya.R.id.action_refresh) {
            // ******************* START | MIXPANEL TRACKING | START *******************//

            //Track Refresh
            trackRefresh();

            // ******************* END | MIXPANEL TRACKING | END *******************//

            loadCategoryNews("latest", true);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissionRequestCode is passed to both permission requests, so only their results are
        // handled here.
        if (requestCode == (permissionRequestCode)) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                B.showToast(getResources().getString(com.valvitro.newssummedup.kenya.R.string.storage_permission_accept));
                // permission granted,
            } else {
                B.showToast(getResources().getString(com.valvitro.newssummedup.kenya.R.string.storage_permission_decline));
            }

        }

    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
