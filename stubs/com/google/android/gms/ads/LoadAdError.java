// Stand-in for the ad service, which no registry here serves: it contacts no ad server and shows no ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
