// Stand-in for React Native's Arguments: creates maps and converts them to and from Java values.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /**
     * Nested maps become nested WritableMaps; numbers, strings, booleans and null are kept.
     */
    @SuppressWarnings("unchecked")
    public static WritableMap makeNativeMap(Map<String, Object> map) {
        WritableMap result = createMap();
        if (map == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value == null) {
                result.putNull(key);
            } else if (value instanceof Map) {
                result.putMap(key, makeNativeMap((Map<String, Object>) value));
            } else if (value instanceof Boolean) {
                result.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
                // Longs and shorts become ints here, whereas React Native's Arguments turns them
                // into doubles.
                result.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Number) {
                result.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof List) {
                // React Native converts lists into nested arrays; this stub throws instead.
                throw new IllegalArgumentException("arrays are not supported here: " + key);
            } else {
                result.putString(key, value.toString());
            }
        }
        return result;
    }

    public static Bundle toBundle(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : readableMap.toHashMap().entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                // React Native's toBundle stores every number with putDouble; this stub keeps
                // Integer values as int.
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                bundle.putBundle(key, toBundle(readableMap.getMap(key)));
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
