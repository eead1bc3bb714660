/*
 * Stand-in for the Google Maps renderer: there is nothing to load.
 */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

	public static int initialize(Context context) {
		return 0;
	}
}
