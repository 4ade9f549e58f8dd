package cn.valnevel.saas;

import cn.valnevel.saas.util.AppUtils;

public class TrackPlayerPackage extends com.guichaguri.trackplayer.TrackPlayer {
    @Override
    public void decrypt(byte[] data, int offset, int length) {
        AppUtils.deobfuscateBytes(data, offset, length);
    }
}
