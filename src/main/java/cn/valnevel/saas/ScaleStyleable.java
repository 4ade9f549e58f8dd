package cn.valnevel.saas;

import cn.valnevel.saas.sjj8.R;

/**
 * The styleable of ScalableVideoView: index 0 is its scalableType attribute, a ScalableType ordinal.
 */
public final class ScaleStyleable {
    public static final int[] scaleStyle = R.styleable.scaleStyle;
}
