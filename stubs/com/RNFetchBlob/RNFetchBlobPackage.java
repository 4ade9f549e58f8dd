// Stand-in for the app's fork of react-native-fetch-blob (not served): a React package whose
// downloads pass every written chunk through the encrypt hook that the app overrides. Its download
// module serves the JavaScript engine, which does not run here, so it contributes no modules.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

public abstract class RNFetchBlobPackage implements ReactPackage {

    /** Changes bytes [start, start + length) of a downloaded chunk in place before it is stored. */
    public abstract void encrypt(byte[] bytes, int start, int length);
}
