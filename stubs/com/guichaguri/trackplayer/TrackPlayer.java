// Stand-in for the app's fork of react-native-track-player (not served): a React package whose
// player passes every chunk read from a local file through the decrypt hook that the app
// overrides. Its player module serves the JavaScript engine, which does not run here.
package com.guichaguri.trackplayer;

import com.facebook.react.ReactPackage;

public abstract class TrackPlayer implements ReactPackage {

    /** Changes bytes [offset, offset + length) of a read chunk in place before it is played. */
    public abstract void decrypt(byte[] data, int offset, int length);
}
