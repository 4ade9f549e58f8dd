package cn.valnevel.saas;

import cn.valnevel.saas.util.AppUtils;

public class VideoPackage extends app.video.model.VideoPackage {
    @Override
    public void decode(byte[] data, int offset, int length) {
        AppUtils.deobfuscateBytes(data, offset, length);
    }
}
