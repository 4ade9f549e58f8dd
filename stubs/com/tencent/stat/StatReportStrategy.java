// Stand-in for Tencent statistics' report strategies (a remote analytics service, not rebuilt).
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT, ONLY_WIFI, BATCH, APP_LAUNCH, DEVELOPER, PERIOD, ONLY_WIFI_NO_CACHE
}
