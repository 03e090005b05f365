package com.beltarex.gsmfieldtest;

import android.content.Context;

/**
 * Links to this app's store page.
 */
final class StoreLinks {

	/**
	 * The store app's page of this package.
	 */
	static String getRatingUrl(Context context) {
		return "market://details?id=" + context.getPackageName();
	}

	/**
	 * The same page on the web, for phones without a store app.
	 */
	static String getFallbackRatingUrl(Context context) {
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

}
