package app.video.model;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The video package: a React package whose decode hook turns the stored bytes of a local video
 * back into plain ones, in place, as they are read.
 */
public abstract class VideoPackage implements ReactPackage {

    public abstract void decode(byte[] data, int offset, int length);

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
