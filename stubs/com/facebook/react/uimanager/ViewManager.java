// Stand-in for React Native's ViewManager: creates a native view for a JavaScript component and
// applies its props through the @ReactProp setters.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /**
     * React Native sets the view's id to its React tag; this stub keeps an existing id or
     * generates one.
     */
    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        return view;
    }

    /**
     * A prop whose value is null gets the setter's declared default, as when JavaScript removes it.
     */
    public void updateProperties(T view, ReadableMap props) {
        for (Map.Entry<String, Object> entry : props.toHashMap().entrySet()) {
            Method setter = findSetter(entry.getKey());
            if (setter == null) {
                continue;
            }
            try {
                setter.invoke(this, view, propValue(setter, props, entry.getKey()));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("prop " + entry.getKey() + " of " + getName(), e);
            }
        }
    }

    private Method findSetter(String prop) {
        for (Method method : getClass().getMethods()) {
            ReactProp reactProp = method.getAnnotation(ReactProp.class);
            if (reactProp != null && reactProp.name().equals(prop)) {
                return method;
            }
        }
        return null;
    }

    private static Object propValue(Method setter, ReadableMap props, String name) {
        ReactProp reactProp = setter.getAnnotation(ReactProp.class);
        Class<?> type = setter.getParameterTypes()[1];
        boolean isNull = props.isNull(name);
        if (type == boolean.class) {
            return isNull ? reactProp.defaultBoolean() : props.getBoolean(name);
        } else if (type == int.class) {
            return isNull ? reactProp.defaultInt() : props.getInt(name);
        } else if (type == float.class) {
            return isNull ? reactProp.defaultFloat() : (float) props.getDouble(name);
        } else if (type == double.class) {
            return isNull ? reactProp.defaultDouble() : props.getDouble(name);
        } else if (type == String.class) {
            return props.getString(name);
        }
        // Any other parameter type gets the prop as a map here, while React Native also passes
        // arrays and boxed values by their own types.
        return isNull ? null : props.getMap(name);
    }

    public void onDropViewInstance(T view) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Object> getExportedViewConstants() {
        return null;
    }
}
