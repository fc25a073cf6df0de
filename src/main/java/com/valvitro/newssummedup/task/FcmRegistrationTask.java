/*
 * onPreExecute may show a dialog. doInBackground reads the token into a field and, when there is
 * one, sends device id, token and saved country to register_url and parses the answer.
 * onPostExecute then dismisses the dialog and reports. The token field carries state from the
 * background step to onPostExecute, which AsyncTask runs afterwards on the main thread. Without a
 * token no request is made and only callback.onError runs. With a token, callback.onSuccess always
 * runs before the listener gets the server outcome.
 */
package com.valvitro.newssummedup.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valvitro.newssummedup.bean.ArticleGroupBean;
import com.valvitro.newssummedup.callback.RegistrationListener;
import com.valvitro.newssummedup.helper.PrefsHelper;
import com.valvitro.newssummedup.helper.parser.NewsParser;
import com.valvitro.newssummedup.kenya.R;

import java.util.HashMap;

/**
 * Takes the FCM token and registers this device with the news server off the main thread. The
 * callback gets the token, or onError when there is none; the listener gets the server's status
 * and msg, or "Fail" when nothing came back.
 */
public class FcmRegistrationTask extends AsyncTask<Void, Void, ArticleGroupBean> {

    public interface FcmRegistrationCallback {
        void onError();

        void onSuccess(String regId);
    }

    private Context context;
    private FcmRegistrationCallback callback;
    private RegistrationListener listener;
    private boolean showLoader;
    private ProgressDialog dialog;
    /**
     * Written in doInBackground and read in onPostExecute; null there means no token was available
     * and no request was sent.
     */
    private String token;

    public FcmRegistrationTask(Context context, FcmRegistrationCallback callback, RegistrationListener listener, boolean showLoader) {
        this.context = context;
        this.callback = callback;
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
        token = FirebaseInstanceId.getInstance().getToken();
        if (token == null) {
            return null;
        }
        PrefsHelper prefs = new PrefsHelper(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", prefs.getAndroidId());
        params.put("token", token);
        // The country comes from the "preference" key, which PrefsHelper reads as an empty string
        // if it was never saved.
        params.put("country", prefs.getString2("preference"));
        // A failed request comes back as an empty string, which the parser turns into null;
        // onPostExecute reports that as "Fail".
        return new NewsParser(context).parse(PrefsHelper.httpGet(params, context.getString(R.string.register_url)));
    }

    @Override
    protected void onPostExecute(ArticleGroupBean response) {
        // dialog stays null when showLoader was false, so the null check covers both settings.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (token == null) {
            callback.onError();
            return;
        }
        // The token is passed on even when registration on the server then fails, so both
        // callbacks fire in that case.
        callback.onSuccess(token);
        if (response == null) {
            listener.onRegistrationResult("Fail", "No answer from the server");
        } else {
            listener.onRegistrationResult(response.getStatus(), response.getMsg());
        }
    }
}
