package com.valrevio.clickread;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Requests to the click-read server.
 */
public class ClickReadApi {
    public static String userId;

    /**
     * Asks for the playable url of a track's resource; the answer is a MediaResource.
     */
    public static Request resourceUrlRequest(Long resId, String resSign) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("resId", resId);
        params.put("resSign", resSign);
        params.put("userId", userId);
        params.put("appId", ClickReadConfig.appId);
        return new Request.Builder()
                .url(ClickReadConfig.serverUrl + "/resource/url?" + MediaUtils.buildQuery(params))
                .build();
    }
}
