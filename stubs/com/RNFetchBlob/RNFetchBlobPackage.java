// Stand-in for the app's fork of react-native-fetch-blob (not served): a React package whose
// downloads pass every written chunk through the encrypt hook that the app overrides. Its download
// module serves the JavaScript engine, which does not run here, so it contributes no modules.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public abstract class RNFetchBlobPackage implements ReactPackage {

    /** Changes bytes [start, start + length) of a downloaded chunk in place before it is stored. */
    public abstract void encrypt(byte[] bytes, int start, int length);

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
