package cn.valnevel.saas;

import cn.valnevel.saas.util.AppUtils;

public class TrackPlayerPackage extends c.i.a.b_2 {
    @Override
    public void a(byte[] data, int offset, int length) {
        AppUtils.deobfuscateBytes(data, offset, length);
    }
}
