// Stand-in for the app's fork of react-native-track-player (not served): a React package whose
// player passes every chunk read from a local file through the decrypt hook that the app
// overrides. Its player module serves the JavaScript engine, which does not run here.
package com.guichaguri.trackplayer;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public abstract class TrackPlayer implements ReactPackage {

    /** Changes bytes [offset, offset + length) of a read chunk in place before it is played. */
    public abstract void decrypt(byte[] data, int offset, int length);

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
