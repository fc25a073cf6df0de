/*
 * Writes messages to the verbose log under one fixed tag. The empty-string concatenation turns a
 * null argument into the text "null".
 */
package com.valvitro.newssummedup.helper;

import android.util.Log;

 public class AppLog{
	
	public static void log(String print){
		Log.v("BRICKS_APP_LOG","" +print);
	}
}
