/*
 * Launches MainActivity under Robolectric and checks what start-up wires together. It covers the
 * splash view chosen by the appId meta-data, and key presses, accelerometer tilt and configuration
 * changes forwarded to JavaScript as events that TestApp records. It also checks that the sensor
 * is no longer listened to once the activity is destroyed. The accelerometer is added to the
 * shadow SensorManager before launch, so it is already present when the activity starts. A launch
 * that is not the task root is expected to finish at once.
 */
package cn.valnevel.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.valnevel.saas.sjj8.R;
import cn.valnevel.saas.view.DefaultSplashView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsSplashAndForwardsEventsToJs() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<MainActivity> controller = TestApp.launch();
        MainActivity activity = controller.get();
        // The application tracks the resumed activity. Its background executor must also really
        // run work: get() blocks until the supplied task returns "ran".
        assertSame(activity, MainApplication.getApp().getTopActivity());
        assertEquals("ran", java.util.concurrent.CompletableFuture.supplyAsync(() -> "ran",
                MainApplication.getApp().getExecutorSupplier().forBackgroundTasks()).get());

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof DefaultSplashView);
        ImageView image = activity.findViewById(R.id.iv_image);
        // The splash image is set asynchronously, so the looper is pumped for up to 3000 ms of
        // looper time until a drawable appears.
        assertTrue("splash image loaded", TestApp.idleUntil(() -> image.getDrawable() != null, 3000));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // A down and up pair for the same key must produce a single onKeyPressed event.
        assertEquals(1, TestApp.events("onKeyPressed").size());
        // The payload carries the key code by name, unicodeChar as the decimal code of the
        // unshifted character (97 for 'a') and the display label "A". The event's toString prefix
        // is stripped before comparing.
        assertEquals("{\"keyCode\":\"" + KeyEvent.keyCodeToString(KeyEvent.KEYCODE_A) + "\",\"unicodeChar\":\"97\",\"displayLabel\":\"A\"}",
                TestApp.events("onKeyPressed").get(0).toString().replace("event onKeyPressed ", ""));

        // 95 snaps to 90; 92 repeats it; 45 and 10 fall outside the windows; 182 snaps to 180.
        for (int degrees : new int[]{95, 92, 45, 10, 182}) {
            tilt(sensors, accelerometer, degrees);
        }
        assertEquals(List.of(90, 180), angles());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Undefined orientation follows landscape, and the expected list shows it reported as
        // PORTRAIT rather than skipped.
        Configuration undefined = new Configuration(landscape);
        undefined.orientation = Configuration.ORIENTATION_UNDEFINED;
        controller.configurationChange(undefined);
        assertEquals("[event orientationChanged {\"orientation\":\"LANDSCAPE\"}, event orientationChanged {\"orientation\":\"PORTRAIT\"}]",
                TestApp.events("orientationChanged").toString());

        // A destroyed activity no longer listens to the sensor.
        controller.pause().stop().destroy();
        // A 270-degree tilt would add a new angle, so an unchanged list proves the listener was
        // removed.
        tilt(sensors, accelerometer, 270);
        assertEquals(List.of(90, 180), angles());
    }

    /**
     * Builds a gravity vector for a device turned by the given degrees: with a = 90 - degrees, x =
     * -9.8 cos a and y = 9.8 sin a. At 0 degrees this gives (0, 9.8), gravity along y; at 90
     * degrees it gives (-9.8, 0), gravity along x.
     */
    private static void tilt(SensorManager sensors, Sensor accelerometer, int degrees) {
        double angle = Math.toRadians(90 - degrees);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(SystemClock.elapsedRealtimeNanos())
                .setValues(new float[]{(float) (-9.8 * Math.cos(angle)), (float) (9.8 * Math.sin(angle)), 0f})
                .build());
    }

    /**
     * Collects the angle field of each orientationAngelChanged event, in the order the events were
     * sent.
     */
    private static List<Object> angles() {
        List<Object> angles = new ArrayList<>();
        TestApp.events("cn.valnevel.orientationAngelChanged").forEach(m -> angles.add(((java.util.Map<?, ?>) m.data).get("angle")));
        return angles;
    }

    @Test
    public void appId59ShowsTheBookSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting appId to 59 in the application meta-data before launch makes the activity show a
        // splash other than DefaultSplashView, one without an iv_image view.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("appId", 59);
        MainActivity activity = TestApp.launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertFalse(content.getChildAt(0) instanceof DefaultSplashView);
        assertNull(activity.findViewById(R.id.iv_image));
    }

    @Test
    public void aLaunchThatIsNotTheTaskRootFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Marked as not the task root before setup runs, so the start-up path already sees it and
        // the activity ends up finishing.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertTrue(controller.get().isFinishing());
    }
}
