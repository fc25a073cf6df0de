/*
 * Chooses a cache directory once, at construction, and creates it if absent. The choice is a
 * "Bricks" folder on mounted external storage, otherwise the app's internal cache directory.
 * getCacheFile then maps each URL to a file path inside that directory.
 */
package com.valvitro.newssummedup.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DiskCache {

	private File cacheDir;

	public DiskCache(Context context) {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Log.d("TEstIng", "making dirs ex storage");
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"Bricks");
		} else {
			Log.d("TEstIng", "making dirs no ex storage");
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			Log.d("TEstIng", "making dirs");
			cacheDir.mkdirs();
			Log.d("TEstIng", "cache dirs" + cacheDir.getAbsolutePath());
		}
	}

	public File getCacheFile(String url) {
		// The name is the decimal String.hashCode of the URL, so it can start with a minus sign,
		// and two URLs with equal hashes map to the same file. Only a File path is returned;
		// nothing is created or read, and a null url throws NullPointerException.
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		return f;
	}

}
