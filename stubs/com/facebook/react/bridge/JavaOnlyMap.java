// Stand-in for React Native's JavaOnlyMap: the Java-backed map behind ReadableMap and WritableMap
// (the real bridge's native maps need JNI).
package com.facebook.react.bridge;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> backing = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return backing.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return backing.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) backing.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) backing.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) backing.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        Object value = backing.get(name);
        return value == null ? null : value.toString();
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) backing.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        // Nested maps come back as plain maps through JavaScriptSide.toPlain, in insertion order;
        // React Native's JavaOnlyMap copies the backing map unchanged.
        HashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : backing.entrySet()) {
            result.put(entry.getKey(), JavaScriptSide.toPlain(entry.getValue()));
        }
        return result;
    }

    @Override
    public void putNull(String key) {
        backing.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        backing.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        backing.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        backing.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        backing.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        backing.put(key, value);
    }

    @Override
    public String toString() {
        // React Native's JavaOnlyMap prints its backing map's toString; this prints JSON.
        return JSON.toJSONString(toHashMap());
    }
}
