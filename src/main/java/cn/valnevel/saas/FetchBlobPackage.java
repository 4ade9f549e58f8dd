package cn.valnevel.saas;

import cn.valnevel.saas.util.AppUtils;

public class FetchBlobPackage extends com.RNFetchBlob.e_2 {
    @Override
    public void a(byte[] data, int offset, int length) {
        AppUtils.obfuscateBytes(data, offset, length);
    }
}
