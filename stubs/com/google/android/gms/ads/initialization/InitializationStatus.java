// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): what initialize reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
