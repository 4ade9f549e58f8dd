package com.valrevio.clickread;

/**
 * Settings of the click-read library: the app id sent with requests and the click-read server's
 * base address (a setting: the host points it at its server).
 */
public class ClickReadConfig {
    public static int appId;
    public static String serverUrl = System.getProperty("clickread.server", "http://127.0.0.1:8090");
}
