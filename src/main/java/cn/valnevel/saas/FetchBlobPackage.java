package cn.valnevel.saas;

import cn.valnevel.saas.util.AppUtils;

public class FetchBlobPackage extends com.RNFetchBlob.RNFetchBlobPackage {
    @Override
    public void encrypt(byte[] data, int offset, int length) {
        AppUtils.obfuscateBytes(data, offset, length);
    }
}
