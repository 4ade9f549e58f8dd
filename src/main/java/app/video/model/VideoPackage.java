package app.video.model;

import com.facebook.react.ReactPackage;

/**
 * The video package: a React package whose decode hook turns the stored bytes of a local video
 * back into plain ones, in place, as they are read.
 */
public abstract class VideoPackage implements ReactPackage {

    public abstract void decode(byte[] data, int offset, int length);
}
