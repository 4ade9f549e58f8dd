// Stand-in for the JavaScript side of the bridge, which is not in this tree and cannot run on the
// JVM. Every call that native code makes on a JavaScriptModule lands here as one message: device
// events under their name, view events under theirs with the view's tag as "target".
package com.facebook.react.bridge;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JavaScriptSide {

    public static final class Message {
        public final String name;
        public final Object data;

        Message(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return "event " + name + " " + JSON.toJSONString(data);
        }
    }

    public interface Listener {
        void onMessage(Message message);
    }

    /** Everything received since the last clear, oldest first. */
    public static final List<Message> messages = new CopyOnWriteArrayList<>();
    public static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private JavaScriptSide() {
    }

    public static List<Message> named(String name) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message.name.equals(name)) {
                result.add(message);
            }
        }
        return result;
    }

    static void receive(String name, Object data) {
        Message message = new Message(name, toPlain(data));
        messages.add(message);
        for (Listener listener : listeners) {
            listener.onMessage(message);
        }
    }

    static Object toPlain(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static <T extends JavaScriptModule> T module(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(type, args);
            }
            if ("receiveEvent".equals(method.getName())) {
                Map<String, Object> event = new HashMap<>();
                event.put("target", args[0]);
                if (args[2] != null) {
                    event.putAll(((ReadableMap) args[2]).toHashMap());
                }
                receive((String) args[1], event);
            } else {
                receive((String) args[0], args.length > 1 ? args[1] : null);
            }
            return null;
        });
    }
}
