/*
 * Stand-in for the Flurry analytics SDK, which is not served as a jar. Every screen opens a
 * session in onStart and ends it in onStop; this stand-in records nothing and sends nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	/**
	 * The key is never checked or used here, so any value passes.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
