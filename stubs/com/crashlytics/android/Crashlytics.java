// Stand-in for Crashlytics (a remote crash-reporting service, not rebuilt).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
