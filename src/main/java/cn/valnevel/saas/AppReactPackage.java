/*
 * Registers the app's own native modules and view managers with React Native. The host asks this
 * package for its modules and then for its view managers, and each call builds a fresh list of new
 * instances. Modules are constructed with the application context; view managers are built without
 * one.
 */
package cn.valnevel.saas;

import cn.valnevel.saas.ijkplayer.ReactIjkPlayerViewManager;
import cn.valnevel.saas.util.BKLFileHelper;
import cn.valnevel.saas.util.BKLNativeHelper;
import cn.valnevel.saas.util.CrashHandler;
import cn.valnevel.saas.util.ImageColorManager;
import cn.valnevel.saas.util.OrientationListener;
import cn.valnevel.saas.view.GestureDetectorViewManager;
import cn.valnevel.saas.view.MaterialShadowViewManager;
import cn.valnevel.saas.view.ScaleImageViewManager;
import cn.valnevel.saas.view.ShadowLayoutManager;
import cn.valnevel.saas.view.TransformViewManager;
import cn.valnevel.saas.view.VideoSeekBarViewManager;
import cn.valnevel.saas.view.YTProgressHUDModule;
import cn.valnevel.saas.webview.ReactWebViewManager;
import cn.valnevel.saas.youzan.YTYZWebViewManager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Seven modules, each built with the same context. Arrays.asList returns a fixed-size
        // list, so callers cannot add to it or remove from it.
        return Arrays.asList(new NativeModule[]{new BKLFileHelper(reactContext),
                new YTProgressHUDModule(reactContext), new ImageColorManager(reactContext),
                new OrientationListener(reactContext), new BKLNativeHelper(reactContext), new CrashHandler(reactContext), new YTYZWebViewManager(reactContext)});
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Eight view managers, newly created on each call and returned in a fixed-size list. None
        // of them takes the context here, because React hands one to createViewInstance later.
        return Arrays.asList(new ViewManager[]{new VideoSeekBarViewManager(), new ScaleImageViewManager(),
                new TransformViewManager(), new GestureDetectorViewManager(),
                new ShadowLayoutManager(), new MaterialShadowViewManager(),
                new ReactIjkPlayerViewManager(), new ReactWebViewManager()});
    }
}
