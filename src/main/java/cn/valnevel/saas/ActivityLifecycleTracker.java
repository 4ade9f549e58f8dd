/*
 * Updates MainApplication's top-activity slot from three of the activity callbacks. Creation and
 * resumption each overwrite the slot and destruction may clear it; the other four callbacks do
 * nothing.
 */
package cn.valnevel.saas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps MainApplication's top activity: the one created or resumed last, cleared when it is
 * destroyed.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MainApplication.getApp().setTopActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MainApplication.getApp().setTopActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The slot is cleared only when the destroyed activity is still the one stored, so
        // destroying an activity in the background leaves a newer top activity in place.
        if (MainApplication.getApp().getTopActivity() == activity) {
            MainApplication.getApp().setTopActivity(null);
        }
    }
}
