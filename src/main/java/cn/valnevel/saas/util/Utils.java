/*
 * Static helpers: reading the auto-rotate setting, building the external Android/data path,
 * formatting with a fixed locale, and composing a multi-line device and network report. They also
 * hold one XOR byte transform that serves as both encrypt and decrypt. The transform needs
 * MainApplication.getApp() to already return the application, since its key comes from the package
 * name.
 */
package cn.valnevel.saas.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import cn.valnevel.saas.MainApplication;

import java.util.Locale;

public class Utils {

  public static boolean isSystemRotationOn(Context context) {
    // A missing setting defaults to 0, which counts as off; only the value 1 counts as on.
    int rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    return rotation == 1;
  }

  public static String getRootExternalStorage() {
    // The suffix is appended to the external storage root, for example /storage/emulated/0 becomes
    // /storage/emulated/0/Android/data.
    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data";
  }

  public static String format(String format, Object...args){
    // Locale.CHINA fixes number and date formatting whatever the device locale is.
    return String.format(Locale.CHINA, format, args);
  }


  /**
   * 获取设备和网络信息
   */
  public static String createExtraInfo(Context context) {
    // Lines end with a newline. The network line appears only when an active network exists and is
    // available, so it may be absent.
    StringBuffer buf = new StringBuffer();
    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
      buf.append("网络状态:" + mNetworkInfo.getTypeName()).append("\n");
    }

    buf.append("设备品牌:" + android.os.Build.BRAND + "\n");
    buf.append("系统版本字符串:" + "Android" + android.os.Build.VERSION.RELEASE + " API" + Build.VERSION.SDK_INT + "\n");
    buf.append("系统源代码控制值:" + android.os.Build.VERSION.INCREMENTAL + "\n");
    buf.append("CPU的类型:" + Build.CPU_ABI + "," + Build.CPU_ABI2 + "\n");

    buf.append("设备硬件名称:" + Build.HARDWARE + "\n");
    buf.append("手机的型号 设备名称:" + Build.MODEL + "\n");
    return buf.toString();
  }


  /**
   * Encrypt and decrypt run the same transform, so applying both to one range restores the
   * original bytes.
   */
  public static void encrypt(byte[] bytes, int start, int length){
    modifyBytes(bytes, start, length);
  }

  public static void decrypt(byte[] bytes, int offset, int length){
    modifyBytes(bytes, offset, length);
  }

  // 以包名哈希值为密钥逐字节异或，加密与解密相同
  private static void modifyBytes(byte [] bytes, int offset, int length){
    if (null != bytes){
      String packageName = MainApplication.getApp().getPackageName();
      // Only the low 8 bits of keyInt affect each byte, because the XOR result is cast to byte.
      int keyInt = packageName.hashCode() - 121;
      // The range is offset inclusive to offset plus length exclusive. A zero or negative length
      // changes nothing. A range past the array end throws ArrayIndexOutOfBoundsException after
      // the earlier bytes were already changed.
      for (int n = offset; n < offset + length; n++) {
        bytes[n] = (byte)(bytes[n] ^ keyInt);
      }
    }

  }
}
