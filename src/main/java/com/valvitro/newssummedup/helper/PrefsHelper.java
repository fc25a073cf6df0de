/*
 * Bundles shared helpers. It reads and writes a private preferences file named Bricks_pref,
 * performs an HTTPS GET returning the body as a string, checks whether text parses as JSON, scales
 * and circle-crops bitmaps, and applies fonts, toasts and text spans. The context from the most
 * recent constructor call sits in a static field that the preference, asset, toast, screen-width
 * and device-id methods read. The static putStringSet therefore works only after some instance has
 * been built, while httpGet and isValidJson need no instance.
 */
package com.valvitro.newssummedup.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefsHelper {

	/**
	 * Shared by all instances and by the static methods; each new PrefsHelper overwrites it, so
	 * the last one built wins.
	 */
	private static Context appContext;
	private Activity activity;

	public PrefsHelper(Context context) {
		this.appContext = context;
		try {
			// A context that is not an Activity makes this cast throw; the exception is printed
			// and activity stays null.
			this.activity = (Activity) context;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final String fileExtension = ".bin";

	public static String httpGet(HashMap<String, String> params, String requestUrl) {
		String result="";
		try {
			Log.d("TesTiNG","trace 2");

			Uri.Builder builder = new Uri.Builder();
			builder.scheme("https")
					.encodedAuthority(requestUrl);

			for (Map.Entry<String, String> entry : params.entrySet()) { //Iterating to get key and value.
				AppLog.log("Request===> " + entry.getKey());
				AppLog.log("Value  ===> " + entry.getValue());

				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			URL url = new URL(builder.build().toString()); //Creates URL instance.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); //Creates a HttpURLConnection instance.
			AppLog.log("url===> " + url);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Both limits are 15000 ms. A timeout throws, lands in the catch, and produces an
			// empty result.
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(15000);
			int responseCode = conn.getResponseCode(); //Sends the request and gets a response from the server
			Log.d("TesTIng", "HERE ERROR" + responseCode); //Prints the response code
			Log.d("TesTIng", conn.getContent().toString()); //Prints the response content

			if (responseCode == HttpURLConnection.HTTP_OK) //Successful response
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream())); //Creates a new BufferedReader instance
				String line;
				while ((line = in.readLine()) != null) //Run through all the lines of response
				{
					// readLine strips line breaks, so a body of "a" and "b" on two lines comes
					// back as "ab".
					result = result + line; //Save the line to a string variable
				}
				in.close();
				conn.disconnect();
				return result;
			}
		} catch (Exception excp) //General error handler
		{
			excp.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * Static, so it depends on appContext having been set by an earlier constructor; with none
	 * built yet it throws NullPointerException. The values are copied into a new HashSet before
	 * storing, so a null set also throws. commit writes synchronously, and its boolean result is
	 * not checked.
	 */
	public static void putStringSet(String key, Set<String> values){
		SharedPreferences.Editor editor =
				appContext.getSharedPreferences("Bricks_pref",
				Context.MODE_PRIVATE).edit();
		editor.putStringSet(key, new HashSet<String>(values));
		editor.commit();
	}

	/**
	 * Draws an opaque disc centred on the image with radius width/2. SRC_IN then paints the image
	 * only where the disc is and leaves everything else transparent. For a 200x200 input, the disc
	 * touches all four edges.
	 */
	private Bitmap makeCircle(Bitmap croppedImage) {
		final int height = croppedImage.getHeight();
		final int width = croppedImage.getWidth();
		final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		canvas.drawCircle(width / 2, height / 2, width / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(croppedImage, rect, rect, paint);
		return output;
	}

	/**
	 * Accepts text that parses as either a JSON object or a JSON array. A bare value such as 42
	 * fails both attempts and returns false.
	 */
	public static boolean isValidJson(String JSON_STRING) {
		try {
			new JSONObject(JSON_STRING);
		} catch (JSONException ex) {
			try {
				new JSONArray(JSON_STRING);
			} catch (JSONException ey) {
				return false;
			}
		}
		return true;
	}

	public int getScreenWidth() {
		// Stays -1 when appContext is not an Activity or the lookup fails, so -1 is the failure
		// value callers receive.
		int width = -1;
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity) appContext).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			width = displayMetrics.widthPixels;
			System.out.println("Width:----> " + width);
		} catch (Exception e) {
			System.err.println("Error in getting width====> " + e.toString());
		}
		return width;
	}

	public Bitmap toCircleThumbnail(Bitmap normalBitmap) {
        // Passes the width as both target sides, so the image becomes width by width before
        // cropping. For example, a 300x150 bitmap is stretched to 300x300 and gets a circle of
        // radius 150.
        return makeCircle(scaleBitmap(normalBitmap,normalBitmap.getWidth(),normalBitmap.getWidth()));
	}
        public Bitmap scaleBitmap(Bitmap origImage, int newHeight, int newWidth) {
        int width = origImage.getWidth();
        int height = origImage.getHeight();
        // Each factor is target size over current size; scaling 100 pixels wide to 300 gives 3.0.
        // The parameter order is height first, then width.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        	// CREATE A MATRIX FOR THE MANIPULATION
        	Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        	matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(origImage, 0, 0, width, height, matrix, false);
	}

	public Set<String> getStringSet(String key) {
		SharedPreferences sharedSettings = appContext.getSharedPreferences("Bricks_pref",
				Context.MODE_PRIVATE);
		// Copies the stored set so the caller can change it without altering what
		// SharedPreferences holds. A missing key yields an empty set.
		Set<String> stringset = new HashSet<String>(sharedSettings.getStringSet(key,new HashSet<String>()));
		Log.d("testiNG",">>>>>>>>>>>"+stringset);
            return stringset;
	}

	public String getString2(String key) {
		SharedPreferences sharedSettings = appContext.getSharedPreferences("Bricks_pref",
				Context.MODE_PRIVATE);
		// A missing key returns an empty string, so callers can call equals on the result
		// directly.
		String stringset = sharedSettings.getString(key,"");
		return stringset;
	}
	public void putString(String key, String value) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("Bricks_pref",
				Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit blocks until the write is stored, and its boolean result is not checked.
		editor.commit();
	}
	public void applyHelveticaFont(TextView tv) {
		Typeface tf = Typeface.createFromAsset(appContext.getAssets(),
				"fonts/Helvetica.ttf");
		tv.setTypeface(tf);
	}

	public void applyBaskervilleFont(TextView tv) {
		Typeface tf = Typeface.createFromAsset(appContext.getAssets(),
				"fonts/baskerville.ttf");
		tv.setTypeface(tf);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Any exception ends the copy and goes on to
	 * the caller, and neither stream is closed.
	 */
	public void copyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		for (;;) {
			int count = is.read(bytes, 0, buffer_size);
			if (count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}

	public String getAndroidId() {
		// Reads the platform ANDROID_ID setting through the stored context's content resolver.
		String deviceID = Settings.Secure.getString(appContext.getContentResolver(),Settings.Secure.ANDROID_ID);
		return deviceID;
				
	}

	public boolean hasKey(String key) {
		SharedPreferences sharedSettings = appContext.getSharedPreferences("Bricks_pref",
				Context.MODE_PRIVATE);
		// True for any stored value under the key, including an empty string.
		return sharedSettings.contains(key);		
	}

	public void showToast(String message) {
		Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_LONG);
       toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}

	public SpannableString makeUnderlinedBold(String source) {
		SpannableString str = new SpannableString(source);
		// Both spans cover the whole string, from 0 to its length, so an empty source gets
		// zero-length spans and shows no styling.
		str.setSpan(new UnderlineSpan(), 0, source.length(),0);
		str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,source.length(), 0);
		return str;
	}

}
