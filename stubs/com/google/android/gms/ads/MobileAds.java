// Stand-in for the ad service, which no registry here serves: it contacts no ad server and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context) {
	}
}
