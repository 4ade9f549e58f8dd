// Stand-in for React Native's UIManagerModule, the core module the host always registers; here it
// only owns the event dispatcher.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.events.EventDispatcher;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final EventDispatcher eventDispatcher;

    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        eventDispatcher = new EventDispatcher(reactContext);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }
}
