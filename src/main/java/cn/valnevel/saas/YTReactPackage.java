/*
 * Registers the app's native code with React Native. It supplies four bridge modules, for file,
 * progress HUD, image colour and orientation work, and two view managers, for a video seek bar and
 * a video view.
 */
package cn.valnevel.saas;

import cn.valnevel.saas.mediaplayer.ReactKSYVideoViewManager;
import cn.valnevel.saas.util.BKLFileHelper;
import cn.valnevel.saas.util.ImageColorManager;
import cn.valnevel.saas.util.OrientationListener;
import cn.valnevel.saas.view.VideoSeekBarViewManager;
import cn.valnevel.saas.view.YTProgressHUDModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class YTReactPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new instance of each module is built on every call, each bound to the given context. The
    // returned list is fixed-size.
    return Arrays.<NativeModule>asList(
      new BKLFileHelper(reactContext),
      new YTProgressHUDModule(reactContext),
      new ImageColorManager(reactContext),
      new OrientationListener(reactContext)
    );
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // These view managers take no context when they are constructed here.
    return Arrays.<ViewManager>asList(
      new VideoSeekBarViewManager(),
      new ReactKSYVideoViewManager()
    );
  }
}
