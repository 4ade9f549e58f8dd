/*
 * Application object that builds the React Native host, supplies its package list, and at startup
 * sets up native loading, the image pipeline config and Tencent statistics. createReactGateway
 * builds the host with createAdditionalReactPackages, which also stores the video, track-player
 * and fetch-blob packages in fields. Other code reaches the instance through getApp and uses it
 * for the main-thread handler, manifest metadata, shared preferences and the top activity. isDebug
 * returns false, so the debug branch in onCreate does not run.
 */
package cn.valnevel.saas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.PackageList;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationReactNativeHost;
import com.reactnativenavigation.react.ReactGateway;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.List;

public class MainApplication extends NavigationApplication {
    private FetchBlobPackage mFetchBlobPackage;
    /**
     * Bound to the main looper when the application object is constructed, so work posted to it
     * runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private TrackPlayerPackage mTrackPlayer;
    private VideoPackage mVideoPackage;
    /**
     * Set through setTopActivity; getTopActivity clears it once that activity is finishing.
     */
    private Activity topActivity;
    private ImagePipelineConfig imagePipelineConfig;

    /**
     * 腾讯数据统计
     */
    private void configureStatistics(boolean isDebug) {
        // Debug mode reports every minute. Release mode turns off debug output and automatic
        // exception capture, reports only on Wi-Fi, and enables smart reporting.
        if (isDebug) {
            StatConfig.setDebugEnable(true);
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
            StatConfig.setSendPeriodMinutes(1);
        } else {
            StatConfig.setDebugEnable(false);
            StatConfig.setAutoExceptionCaught(false);
            StatConfig.setStatSendStrategy(StatReportStrategy.ONLY_WIFI);
            StatConfig.setEnableSmartReporting(true);
        }

    }

    private void initStatistics() {
        // The outer catch swallows any exception from setup, so a statistics failure does not
        // abort onCreate.
        try {
            StatService.setContext(this);

            configureStatistics(false);

            // Fallback key, used when the manifest metadata has no non-empty TA_APPKEY.
            String appkey = "TA_APPKEY_PLACEHOLDER";
            try {
                Bundle metaData = getMetaData();
                if (metaData != null && !TextUtils.isEmpty(metaData.getString("TA_APPKEY"))) {
                    appkey = metaData.getString("TA_APPKEY");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatService.startStatService(this, appkey, "3.4.7");
        } catch (Exception e) {
        }
    }

    public static MainApplication getApp() {
        // Casts the instance field inherited from NavigationApplication to this class.
        return (MainApplication) instance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex has to be installed here, before onCreate loads any class from a secondary dex.
        MultiDex.install(this);
    }

    /**
     * 返回应用额外需要的ReactPackage
     */
    protected List<ReactPackage> createReactPackages() {
        // Each call builds new package objects and overwrites these fields, so getVideoPackage
        // returns the one from the latest call.
        mTrackPlayer = new TrackPlayerPackage();
        mVideoPackage = new VideoPackage();
        mFetchBlobPackage = new FetchBlobPackage();
        // Starts from the autolinked packages in a mutable list and appends the app's own packages
        // after them.
        List<ReactPackage> packages = new PackageList(this).getPackages();
        packages.add(mVideoPackage);
        packages.add(new AppReactPackage());
        packages.add(mTrackPlayer);
        packages.add(mFetchBlobPackage);
        // CodePush is given an empty deployment key and debug mode off.
        packages.add(new CodePush("", this, false));
        return packages;
    }

    @Override
    public List<ReactPackage> createAdditionalReactPackages() {
        return createReactPackages();
    }

    public ExecutorSupplier getExecutorSupplier() {
        // Works only after onCreate. Before that, imagePipelineConfig is null and this call
        // throws.
        return this.imagePipelineConfig.getExecutorSupplier();
    }

    public String getJSBundleFile() {
        return CodePush.getJSBundleFile();
    }


    /**
     * Returns the manifest's application metadata, or null when the package lookup fails.
     */
    public Bundle getMetaData() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public SharedPreferences getSharedPref() {
        // Every caller shares this one private preferences file.
        return getSharedPreferences("PREFRENCE_COMMON", MODE_PRIVATE);
    }

    @Override
    public Activity getTopActivity() {
        // A finishing activity is cleared on read, so callers get null instead of it.
        if (topActivity != null && topActivity.isFinishing()) {
            topActivity = null;
        }
        return topActivity;
    }

    public VideoPackage getVideoPackage() {
        return mVideoPackage;
    }

    public Handler mainThreadHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader has to be initialised before any native library loads. Passing false means no
        // native exopackage.
        SoLoader.init(this, false);
        // Built with default settings. Only its executor supplier is handed out, through
        // getExecutorSupplier.
        imagePipelineConfig = ImagePipelineConfig.newBuilder(this).build();
        if (isDebug()) {
            setDebugHttpHost();
        }
        initStatistics();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    public void setDebugHttpHost() {
        // Stores the dev-server host in the app's default preferences under debug_http_host, the
        // key that React Native's dev support reads. This runs only when isDebug returns true.
        getSharedPreferences(String.format("%s_preferences", getPackageName()), Context.MODE_PRIVATE).edit().putString("debug_http_host", "192.168.1.28:8081").apply();
    }

    public void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    @Override
    protected ReactGateway createReactGateway() {
        // The host and the gateway get the same isDebug value, and the host takes its packages
        // from createAdditionalReactPackages. The overridden method sets the JS entry module.
        NavigationReactNativeHost reactHost = new NavigationReactNativeHost(this, this.isDebug(), this.createAdditionalReactPackages()) {
            @Override
            protected String getJSMainModuleName() {
                return "packages/sl-core/index";
            }
        };
        return new ReactGateway(this, this.isDebug(), reactHost);
    }

    @Override
    public boolean isDebug() {
        // Fixed to false, and also passed to the host objects built in createReactGateway().
        return false;
    }
}
