/*
 * Extends the react-video package so its decrypt hook for byte ranges runs Utils.decrypt.
 */
package cn.valnevel.saas;

import cn.valnevel.saas.util.Utils;

import com.brentvatne.react.ReactVideoPackage;

public class YTVideoPackage extends ReactVideoPackage {

  /**
   * 视频播放解密
   */
  @Override
  public void decrypt(byte[] bytes, int offset, int length) {
    Utils.decrypt(bytes,offset,length);
  }

}
