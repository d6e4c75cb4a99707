// Stand-in for the ad service, which no registry here serves: it contacts no ad server and shows no ad.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
