/*
 * Runs the app inside Robolectric as a JUnit test and drives it from a line-based script. start
 * sets up the simulated device, launches MainActivity, then for each script line runs one command,
 * lets the loopers run, follows activity starts and finishes, and prints new player logs. Commands
 * reach the app as React Native would, by invoking @ReactMethod methods on native modules and
 * creating views through view managers, or as a user would, by sending touch, key and sensor
 * events to the current activity's window. Activities sit in a stack whose top is the current
 * screen, and each shot writes a numbered PNG of it.
 */
package cn.valnevel.saas.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptSide;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import clickread.server.ClickReadServer;
import com.valrevio.clickread.ClickReadConfig;

import cn.valnevel.saas.MainActivity;
import cn.valnevel.saas.MainApplication;

/**
 * The app's start under Robolectric, which plays Android here: launches MainApplication and
 * MainActivity, then plays the JavaScript side and the device from the script named by
 * -Dscript=FILE (see README). Screenshots go to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Launcher.DeviceMediaPlayer.class)
public class Launcher {
    /**
     * Activity controllers with the current screen on top; the launch activity stays at the bottom
     * and is never popped.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final File shots = new File("target/start");
    /**
     * Registered in start and used by the rotate command to send accelerometer events.
     */
    private Sensor accelerometer;
    /**
     * The last view made by a view command, its manager, and the index for the next child: targets
     * of the props and child commands, which need a view command first.
     */
    private View lastView;
    private ViewManager lastManager;
    private int lastChildren;
    /**
     * Numbers screenshot files in the order they are taken, across the whole run.
     */
    private int shotCount;
    /**
     * How many ClickRead log items have been printed, so each one is printed once.
     */
    private int logsPrinted;

    @Test
    public void start() throws Exception {
        // Messages the app sends to the JavaScript side are printed as they arrive.
        JavaScriptSide.listeners.add(message -> System.out.println(message));
        // The device: an accelerometer, and media that plays ten seconds of 640x360 video
        // (DeviceMediaPlayer).
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added to the shadow sensor manager so the app's sensor listeners find an accelerometer.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Every data source reports a 10000 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Frames follow the clock, so animations take their time as on a device.
        ShadowChoreographer.setPaused(true);

        // setup takes MainActivity from create through to resumed and visible.
        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        // Lets launch work settle before the first screenshot, 01-launch.
        idle(100);
        shot("launch");
        String script = System.getProperty("script");
        // Without a script the run ends after the launch screenshot.
        if (script == null) {
            return;
        }
        for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
            // ${cwd} becomes the working directory so scripts can name files under it; blank lines
            // and lines starting with # are skipped.
            line = line.trim().replace("${cwd}", System.getProperty("user.dir"));
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            run(line);
            // After each command: 50 ms of running, then new or finished activities are followed,
            // then logs, so a new screen's shot is taken before its logs print.
            idle(50);
            followScreens();
            printLogs();
        }
    }

    private void run(String line) throws Exception {
        // At most three words: command, first argument, and the rest of the line unsplit, so JSON
        // there may contain spaces.
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "call":
                // call Module.method followed by whitespace-separated JSON values, one per
                // parameter.
                call(words[1], words.length > 2 ? splitJson(words[2]) : new ArrayList<>());
                break;
            case "view":
            case "child":
                // view or child, a manager name, then optional JSON props, which default to an
                // empty object.
                view(words[1], words.length > 2 ? JSON.parseObject(words[2]) : new JSONObject(), words[0].equals("child"));
                break;
            case "props":
                // JavaScript re-renders the last view with new props.
                lastManager.updateProperties(lastView, Arguments.makeNativeMap(JSON.parseObject(line.substring(5).trim())));
                break;
            case "tap":
                tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                break;
            case "drag":
                // drag x1 y1 x2 y2, read from the text after the command word.
                String[] points = line.substring(4).trim().split("\\s+");
                drag(Float.parseFloat(points[0]), Float.parseFloat(points[1]), Float.parseFloat(points[2]), Float.parseFloat(points[3]));
                break;
            case "page":
                // Completes loading for every WebView on the current screen.
                finishPages(current().getWindow().getDecorView());
                break;
            case "back":
                current().onBackPressed();
                break;
            case "key":
                int code = Integer.parseInt(words[1]);
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "rotate":
                // OrientationEventListener reads the angle from gravity in the screen's plane.
                double angle = Math.toRadians(90 - Integer.parseInt(words[1]));
                SensorManager sensors = (SensorManager) current().getSystemService(Context.SENSOR_SERVICE);
                // An input of 0 degrees gives values (0, 9.8, 0) and 90 gives (-9.8, 0, 0); the
                // timestamp comes from the elapsed-realtime clock.
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setTimestamp(SystemClock.elapsedRealtimeNanos())
                        .setValues(new float[]{(float) (-9.8 * Math.cos(angle)), (float) (9.8 * Math.sin(angle)), 0f})
                        .build());
                break;
            case "config":
                // Anything but landscape means portrait; the qualifiers change first, then the top
                // activity receives the new configuration.
                RuntimeEnvironment.setQualifiers("landscape".equals(words[1]) ? "+land" : "+port");
                screens.peek().configurationChange(new Configuration(current().getResources().getConfiguration()));
                break;
            case "server":
                // The click-read server stand-in over a folder; the app's setting points at it.
                ClickReadConfig.serverUrl = new ClickReadServer(new File(words[1])).start();
                System.out.println("click-read server " + ClickReadConfig.serverUrl);
                break;
            case "idle":
                idle(Long.parseLong(words[1]));
                break;
            case "shot":
                shot(words[1]);
                break;
            default:
                // Any other command stops the run, naming the line.
                throw new IllegalArgumentException("unknown command: " + line);
        }
    }

    private void call(String target, List<Object> args) throws Exception {
        // target is split at its first dot; a target without a dot throws from substring.
        String moduleName = target.substring(0, target.indexOf('.'));
        String methodName = target.substring(target.indexOf('.') + 1);
        for (NativeModule module : reactContext().getNativeModules()) {
            if (!module.getName().equals(moduleName)) {
                continue;
            }
            // The first public @ReactMethod with that name is invoked; overloads are not told
            // apart by their arguments.
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        // Missing script arguments pass as null: a Callback parameter still gets a
                        // printing callback, but a numeric one fails to unbox.
                        values[i] = convert(types[i], i < args.size() ? args.get(i) : null, target);
                    }
                    method.invoke(module, values);
                    return;
                }
            }
        }
        // Reached when no module has the name, or the module has no such @ReactMethod.
        throw new IllegalArgumentException("no @ReactMethod " + target);
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Class<?> type, Object value, String target) {
        // An argument "@path" becomes the file's UTF-8 text, whatever the parameter type.
        if (value instanceof String && ((String) value).startsWith("@")) {
            try {
                return new String(Files.readAllBytes(new File(((String) value).substring(1)).toPath()), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException(e);
            }
        } else if (type == Callback.class) {
            // Each callback prints its target and answer as JSON; ReadableMap answers become
            // HashMaps first so they print as JSON objects.
            return (Callback) answer -> {
                Object[] plain = answer.clone();
                for (int i = 0; i < plain.length; i++) {
                    if (plain[i] instanceof ReadableMap) {
                        plain[i] = ((ReadableMap) plain[i]).toHashMap();
                    }
                }
                System.out.println("callback " + target + " " + JSON.toJSONString(plain));
            };
        } else if (type == ReadableMap.class) {
            return Arguments.makeNativeMap((JSONObject) value);
        } else if (type == int.class) {
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == float.class) {
            return ((Number) value).floatValue();
        }
        // Other types, such as String or Boolean, pass through as parsed.
        return value;
    }

    /**
     * A view over the current screen, or a child that the last view's manager adds to the last
     * view, as React Native adds children.
     */
    @SuppressWarnings("unchecked")
    private void view(String managerName, JSONObject props, boolean child) {
        for (ViewManager manager : reactContext().getViewManagers()) {
            if (manager.getName().equals(managerName)) {
                // Each view gets a ThemedReactContext pairing the app's React context with the
                // current activity.
                ThemedReactContext themed = new ThemedReactContext((ReactApplicationContext) reactContext(), current());
                View view = manager.createView(themed);
                if (child) {
                    // A child gets its props before it is added to the last top-level view at the
                    // next index; the last view's manager must be a ViewGroupManager.
                    manager.updateProperties(view, Arguments.makeNativeMap(props));
                    ((ViewGroupManager) lastManager).addView((ViewGroup) lastView, view, lastChildren++);
                } else {
                    ViewGroup content = current().findViewById(android.R.id.content);
                    // Full-screen layout params only if the manager set none, so the view fills
                    // the content frame.
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    // A top-level view is attached before its props are set, the opposite order to
                    // a child, and becomes the target of later props and child commands.
                    content.addView(view);
                    manager.updateProperties(view, Arguments.makeNativeMap(props));
                    lastView = view;
                    lastManager = manager;
                    lastChildren = 0;
                }
                // 700 ms for the view to load and animate, then a screenshot named after the
                // manager.
                idle(700);
                shot(managerName);
                return;
            }
        }
        throw new IllegalArgumentException("no view manager " + managerName);
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        View root = current().getWindow().getDecorView();
        // Down and up at the same point 50 ms apart, in the decor view's coordinates.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A touch down, ten moves and up, from the first point to the second. */
    private void drag(float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        View root = current().getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int step = 1; step <= 10; step++) {
            // Move n lies n/10 of the way along, 20 ms apart: from (0,0) to (100,50) the third
            // move is at (30,15) at 60 ms, and up follows at 220 ms.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The web engine finishes loading the page of each web view under the view. */
    private static void finishPages(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            // A WebView that has no URL is reported as about:blank.
            String url = web.getUrl() == null ? "about:blank" : web.getUrl();
            // Calls the view's WebViewClient as the engine would, start then finish; each web view
            // needs a client set.
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
        }
        // Recursing into every child of a ViewGroup reaches nested web views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            finishPages(((ViewGroup) view).getChildAt(i));
        }
    }

    /** An activity that the app starts becomes the current screen; a finished one is left. */
    private void followScreens() {
        // getNextStartedActivity takes the intent off the shadow's list, so each start is followed
        // once; at most one start is handled per command.
        Intent next = shadowOf(current()).getNextStartedActivity();
        if (next != null) {
            // An intent with no component is only printed, as its URI.
            if (next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // Pauses the old screen, then builds the new one from its class and the
                    // intent, through to resumed, and shoots it after 300 ms.
                    screens.peek().pause();
                    screens.push(Robolectric.buildActivity(type, next).setup());
                    idle(300);
                    shot(type.getSimpleName());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                System.out.println("started " + next.toUri(0));
            }
        }
        // Pops each finished screen, tearing it down and resuming the one beneath; the bottom
        // screen is never popped, even when finishing.
        while (screens.size() > 1 && current().isFinishing()) {
            screens.pop().pause().stop().destroy();
            screens.peek().resume();
        }
    }

    /** What the click-read player logs (its progress). */
    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ClickRead");
        // Prints only the items after logsPrinted, so it relies on the tag's list growing in
        // order.
        for (; logsPrinted < logs.size(); logsPrinted++) {
            System.out.println("log " + logs.get(logsPrinted).msg);
        }
    }

    private Activity current() {
        return screens.peek().get();
    }

    private ReactContext reactContext() {
        // Native modules and view managers are looked up through the React instance's current
        // context.
        return MainApplication.getApp().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** Lets the main looper and the real background threads (network, decoders) run for ms. */
    private static void idle(long ms) {
        // Advances the main looper's clock in 10 ms steps with a 2 ms real sleep each so
        // background threads can post results: idle(100) is 10 steps, about 20 ms of wall time.
        for (long waited = 0; waited < ms; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs whatever is due at the end time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shot(String name) throws RuntimeException {
        View root = current().getWindow().getDecorView();
        // Software drawing takes the window's drawing time, which no frame sets here: the clock's
        // time draws each view animation where the frames have taken it.
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
                AnimationUtils.currentAnimationTimeMillis());
        // Bitmap of the decor view's size; a window with zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog shows in a window of its own, over the dimmed screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim colour's alpha is dimAmount of 255: dimAmount 0.6 gives 153.
                canvas.drawColor(Color.argb((int) (255 * attributes.dimAmount), 0, 0, 0));
            }
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog window over the screen: a 400-wide dialog on a 1080-wide screen
            // is drawn from x = 340.
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        shots.mkdirs();
        // Names run in order, such as 01-launch.png for the first shot.
        File png = new File(shots, String.format("%02d-%s.png", ++shotCount, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        System.out.println("screenshot " + png.getPath());
    }

    /** Splits whitespace-separated JSON values. */
    private static List<Object> splitJson(String text) {
        List<Object> values = new ArrayList<>();
        int depth = 0;
        boolean inString = false;
        int start = -1;
        // Scans one past the end, reading that position as a space, so the last value is flushed
        // too.
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : ' ';
            if (inString) {
                // Inside a string, a backslash skips the next character, so an escaped quote does
                // not end the string.
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            // Whitespace splits values only outside braces and brackets: 1 {"a": 2} "x y" gives 1,
            // the object, and the string x y.
            if (Character.isWhitespace(c) && depth == 0) {
                if (start >= 0) {
                    values.add(JSON.parse(text.substring(start, i)));
                    start = -1;
                }
                continue;
            }
            // A value starts at its first non-space character, whether a bracket, a quote or a
            // bare literal.
            if (start < 0) {
                start = i;
            }
            if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        }
        return values;
    }

    /**
     * The device's media player: its media is 640x360 video, which it reports to the size
     * listener once prepared, and a local file that is not there can't be opened.
     */
    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        /**
         * The MediaPlayer this shadow stands behind, passed to the size listener.
         */
        @RealObject
        private MediaPlayer player;
        /**
         * Held here because this shadow's setOnVideoSizeChangedListener keeps the listener itself.
         */
        private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

        @Implementation
        protected void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
            videoSizeListener = listener;
        }

        @Override
        public void invokePreparedListener() {
            // Reports 640x360 before the prepared callback, so the app already knows the video
            // size when it handles prepared.
            if (videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(player, getVideoWidth(), getVideoHeight());
            }
            super.invokePreparedListener();
        }

        @Implementation
        @Override
        protected void setDataSource(String path) throws IOException {
            Uri uri = Uri.parse(path);
            // A path with no scheme or a file scheme must exist on disk, else
            // FileNotFoundException; other schemes go on to the shadow unchecked.
            if ((uri.getScheme() == null || "file".equals(uri.getScheme())) && !new File(uri.getPath()).exists()) {
                throw new FileNotFoundException(path);
            }
            super.setDataSource(path);
        }

        @Implementation
        @Override
        protected int getVideoWidth() {
            return 640;
        }

        @Implementation
        @Override
        protected int getVideoHeight() {
            return 360;
        }
    }
}
