/*
 * A full-screen button activity that steps through a three-tap tutorial, using two preference
 * strings to remember progress across launches. The first tap records an install event with
 * Mixpanel and swaps the background image. The second tap swaps it again and stores the second
 * marker. Any tap after both markers are stored closes the activity, so a finished tutorial closes
 * on its first tap at the next launch.
 */
package com.valvitro.newssummedup.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvitro.newssummedup.kenya.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class TutorialHelper extends Activity implements View.OnClickListener {

	private Context context;
	private Activity activity;
	private PrefsHelper prefs;
	private Button button;
	MixpanelAPI mixpanel;

	/**
	 * Sent from the first tap only. mixpanel.flush() runs only when a network is available.
	 */
	private void trackInstall() {
		// Called only from the branch where no marker is stored yet, so the event goes out on a
		// fresh install's first tap. Events are flushed right away only when a network is
		// available.
		mixpanel.track("Application Installed", null);
		if (NetworkUtils.isNetworkAvailable(context)) {
			mixpanel.flush();
		}
	}

	@Override
	public void onClick(View v) {
		// The branches run from most to least progress. Testing the first marker alone first would
		// also catch the finished state and never call finish. Missing keys read as an empty
		// string, so a fresh install lands in the last branch.
		if (prefs.getString2("first time opened").equals("tutorial completed first") &&prefs.getString2("second page opened").equals("tutorial completed")) {
			finish();
		}
		else if (prefs.getString2("first time opened").equals("tutorial completed first")) {
			button.setBackgroundResource(R.drawable.read_click);
			prefs.putString("second page opened", "tutorial completed");
		} else {
			trackInstall();
			button.setBackgroundResource(R.drawable.tap_here_high);
			prefs.putString("first time opened", "tutorial completed first");
		}

	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		activity = this;
		prefs = new PrefsHelper(context);

		mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

		button = new Button(context);
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		button.setLayoutParams(bParams);
		button.setOnClickListener(this);
		setContentView(button);
		// Every launch starts on this image whatever progress is stored; only the next tap acts on
		// that progress.
		button.setBackgroundResource(R.drawable.swipeupdownnew);
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("====des====");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("====");
		Log.d("TEstIng","INsiDE STOP");
	}

}
