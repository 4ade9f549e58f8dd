/*
 * Launches MainActivity the way a fresh process would. It then reaches into the React instance
 * that the application's host built for native modules, view managers and a themed context, and
 * reads the events recorded by JavaScriptSide. Each test calls launch first, because the other
 * accessors go through the current React context that launch brings up.
 */
package cn.valnevel.saas;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.JavaScriptSide;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does and reaches what its React host created. */
public final class TestApp {

    public static ActivityController<MainActivity> launch() {
        // Recorded JavaScript events are kept in a static list, so without clearing it a test
        // would also count an earlier test's events.
        JavaScriptSide.messages.clear();
        // A new process: no LocalBroadcastManager left from an earlier test's application.
        try {
            // Robolectric creates a new Application for each test, but this static singleton would
            // keep the previous one. Nulling mInstance makes the next getInstance call build a
            // fresh instance.
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup drives the activity through create, start, resume and visible before returning the
        // controller.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static ReactContext react() {
        return MainApplication.getApp().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    public static <T extends NativeModule> T module(Class<T> type) {
        return react().getNativeModule(type);
    }

    public static <T extends ViewManager> T manager(Class<T> type) {
        // Returns the first registered manager that is an instance of type, so a subclass also
        // matches. If none matches, the test fails with an AssertionError.
        for (ViewManager manager : react().getViewManagers()) {
            if (type.isInstance(manager)) {
                return type.cast(manager);
            }
        }
        throw new AssertionError("no " + type);
    }

    public static ThemedReactContext themed(android.app.Activity activity) {
        return new ThemedReactContext((ReactApplicationContext) react(), activity);
    }

    public static List<JavaScriptSide.Message> events(String name) {
        return JavaScriptSide.named(name);
    }

    /** Runs the main looper and lets real background threads work, until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, long maxMs) {
        // Each round advances the main looper by 10 ms, checks the condition, then sleeps 5 ms of
        // real time for background threads. maxMs therefore counts looper time: 3000 gives 300
        // rounds. The condition is checked once more after the last round.
        for (long waited = 0; waited < maxMs; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }
}
