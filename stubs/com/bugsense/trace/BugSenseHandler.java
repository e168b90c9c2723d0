// Stand-in for the BugSense crash-report service: keeps the API key and sends nothing.
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

	private static String apiKey;

	public static void setup(Context context, String key) {
		apiKey = key;
	}
}
