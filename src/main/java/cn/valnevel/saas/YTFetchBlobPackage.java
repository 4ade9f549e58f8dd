/*
 * Extends the fetch-blob React package so its encrypt hook for downloaded byte ranges runs
 * Utils.encrypt.
 */
package cn.valnevel.saas;

import cn.valnevel.saas.util.Utils;

import com.RNFetchBlob.RNFetchBlobPackage;

public class YTFetchBlobPackage extends RNFetchBlobPackage {

  /**
   * 文件下载加密
   */
  @Override
  public void encrypt(byte[] bytes, int start, int length) {
    Utils.encrypt(bytes, start, length);
  }

}
