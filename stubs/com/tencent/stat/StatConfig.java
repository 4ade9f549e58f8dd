// Stand-in for Tencent statistics' settings (a remote analytics service, not rebuilt): keeps what
// it is set to.
package com.tencent.stat;

/**
 * Nothing here reads the stored settings, so unlike the SDK none of them changes any behaviour.
 */
public class StatConfig {
    private static boolean debugEnable;
    private static boolean autoExceptionCaught = true;
    private static boolean enableSmartReporting;
    private static StatReportStrategy statSendStrategy = StatReportStrategy.APP_LAUNCH;
    private static int sendPeriodMinutes;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean enable) {
        autoExceptionCaught = enable;
    }

    public static void setEnableSmartReporting(boolean enable) {
        enableSmartReporting = enable;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        statSendStrategy = strategy;
    }

    public static void setSendPeriodMinutes(int minutes) {
        sendPeriodMinutes = minutes;
    }
}
