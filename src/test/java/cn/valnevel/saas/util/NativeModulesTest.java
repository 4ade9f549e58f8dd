/*
 * Exercises the app's React native modules and utility helpers directly, under Robolectric with
 * native graphics. It covers image colour extraction, barcode decoding, meta-data and device
 * queries, a per-version flag, APK download and install handling, the crash handler, the
 * auto-rotate setting and the progress HUD. Every module answers through one shared Callback whose
 * arguments are queued in answers, and answer() consumes exactly one of them. Before each launch
 * the test installs a default uncaught-exception handler that records what reaches it.
 */
package cn.valnevel.saas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.valnevel.saas.MainActivity;
import cn.valnevel.saas.MainApplication;
import cn.valnevel.saas.TestApp;
import cn.valnevel.saas.view.YTProgressHUDModule;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeModulesTest {

    /**
     * Holds one entry per callback invocation, with all the arguments of that call.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final Callback callback = args -> answers.add(args);
    /**
     * Holds exceptions that reached the handler installed before launch.
     * aCrashIsWrittenAndPassedOn checks that the app's crash handling forwards to it.
     */
    private final List<Throwable> passedOn = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void launch() {
        // Installed before launch, so a crash handler set up during launch can pass exceptions on
        // to this one. The crash test relies on this order.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        activity = TestApp.launch().get();
    }

    private Object answer() {
        // Fails unless exactly one answer is pending, which also catches a callback invoked twice
        // or not at all. Returns the first argument of that answer.
        assertEquals(1, answers.size());
        return answers.remove(0)[0];
    }

    private File png(String name, Bitmap bitmap) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Draws the matrix pixel by pixel, black for set modules and white otherwise, and saves it
     * under the format's name, such as QR_CODE.png.
     */
    private File barcode(String text, BarcodeFormat format, int width, int height) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return png(format + ".png", bitmap);
    }

    /**
     * Returns a 40 by 40 bitmap filled with one colour.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void imageColorIsLoadedThenCachedAndFailsToTheDefault() throws Exception {
        ImageColorManager colors = TestApp.module(ImageColorManager.class);
        File red = png("red.png", solid(Color.rgb(200, 30, 40)));
        colors.getImageColorsWithPath(red.getPath(), callback);
        // The first lookup answers asynchronously, so the test waits up to 5000 ms of looper time.
        assertTrue(TestApp.idleUntil(() -> !answers.isEmpty(), 5000));
        Map<String, Object> first = ((ReadableMap) answer()).toHashMap();
        Map<?, ?> rgba = (Map<?, ?>) first.get("secondary");
        // For a solid rgb(200, 30, 40) image, the secondary colour keeps red at 200 while green
        // and blue stay low.
        assertEquals(200, rgba.get("r"));
        assertTrue((Integer) rgba.get("g") < 60 && (Integer) rgba.get("b") < 60);

        // The second call answers from the cache, even with the image gone.
        assertTrue(red.delete());
        // There is no wait here, because the cached answer arrives during the call itself. It
        // matches the first answer even though the file is gone.
        colors.getImageColorsWithPath(red.getPath(), callback);
        assertEquals(first, ((ReadableMap) answer()).toHashMap());

        colors.getImageColorsWithPath(new File(activity.getCacheDir(), "missing.png").getPath(), callback);
        assertTrue(TestApp.idleUntil(() -> !answers.isEmpty(), 5000));
        // A missing file still gets an answer: the default secondary colour rgb(143, 209, 229)
        // with alpha 1.
        assertEquals("{secondary={r=143, g=209, b=229, a=1}}", String.valueOf(((ReadableMap) answer()).toHashMap()));
    }

    @Test
    public void barcodesDecodeAndABlankImageDoesNot() throws Exception {
        BKLNativeHelper helper = TestApp.module(BKLNativeHelper.class);
        helper.decodeBarcode("file://" + barcode("https://example.org/book/42", BarcodeFormat.QR_CODE, 240, 240).getPath(), callback);
        assertEquals("https://example.org/book/42", answer());
        helper.decodeBarcode(barcode("9787020002207", BarcodeFormat.EAN_13, 300, 120).getPath(), callback);
        assertEquals("9787020002207", answer());
        helper.decodeBarcode(png("blank.png", solid(Color.WHITE)).getPath(), callback);
        // A plain white image holds no barcode, so the answer is null.
        assertNull(answer());
    }

    @Test
    public void helpersAnswerThroughTheCallback() {
        BKLNativeHelper helper = TestApp.module(BKLNativeHelper.class);
        helper.getMetaData("appName", callback);
        // The app name and id come from the application meta-data. Without an override such as the
        // 59 in StartTest, the id reads as 1.
        assertEquals("Valnevel", answer());
        helper.getAppId(callback);
        assertEquals(1, answer());
        helper.getDeviceInfo(callback);
        // The device description contains the same brand label that the crash log must carry.
        assertTrue(String.valueOf(answer()).contains("设备品牌:"));
        TestApp.module(BKLFileHelper.class).getAndroidDataDir(callback);
        assertTrue(String.valueOf(answer()).endsWith("/Android/data"));
    }

    @Test
    public void theVersionFlagIsKeptPerVersion() throws Exception {
        BKLNativeHelper helper = TestApp.module(BKLNativeHelper.class);
        // A version that has never stored a flag reads as true.
        helper.getVersionFlag(callback);
        assertEquals(true, answer());
        helper.setVersionFlag(false);
        helper.getVersionFlag(callback);
        assertEquals(false, answer());

        Context app = MainApplication.getApp();
        // Once versionName changes, the flag reads true again, so the stored false applied only to
        // the earlier version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
        helper.getVersionFlag(callback);
        assertEquals(true, answer());
    }

    @Test
    public void downloadStatusDecidesWhetherTheApkIsInstalled() throws Exception {
        Context context = TestApp.react();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File apk = new File(context.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // Enqueues a download with a real destination file. Each case below sets the shadow
        // request's status directly.
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/update.apk"))
                .setDestinationUri(Uri.fromFile(apk)));
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);

        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        // FAILED answers false and RUNNING answers true, and a running download must not open a
        // dialog.
        assertFalse(AppUtils.handleDownloadStatus(context, id));
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        assertTrue(AppUtils.handleDownloadStatus(context, id));
        assertNull(ShadowDialog.getLatestDialog());

        // Successful with the file: the install starts, here by asking for the install permission.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // With the id saved and the status SUCCESSFUL, checkLatestDownload answers true and starts
        // the install. Without the install permission, an AlertDialog asks for it first.
        AppUtils.saveDownloadId(context, id);
        TestApp.module(BKLNativeHelper.class).checkLatestDownload(callback);
        assertEquals(true, answer());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button was clicked just above, and after the main looper runs, the
        // unknown-sources settings must have been started from the activity.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).getNextStartedActivity().getAction());

        assertTrue(apk.delete());
        // The same successful id answers false once the file is deleted, so the check also
        // requires the file to exist.
        assertFalse(AppUtils.handleDownloadStatus(context, id));
    }

    @Test
    public void installApkHandsTheFileOnThroughTheProvider() throws Exception {
        Context app = MainApplication.getApp();
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/update.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // Without the permission and with no activity in front, the settings open in a new task.
        TestApp.react().onHostDestroy();
        // onHostDestroy leaves the React context with no current activity. The settings intent is
        // therefore started from the application and must carry FLAG_ACTIVITY_NEW_TASK.
        TestApp.module(BKLNativeHelper.class).installApk(apk.getPath());
        Intent settings = shadowOf(MainApplication.getApp()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once installs may be requested, the APK is opened with ACTION_VIEW and the
        // package-archive type. It goes through a content URI from the app's file provider, with
        // external storage mapped to the external path segment.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        TestApp.module(BKLNativeHelper.class).installApk(apk.getPath());
        Intent intent = shadowOf(MainApplication.getApp()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://cn.valnevel.saas.sjj8.provider/external/Download/update.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void aCrashIsWrittenAndPassedOn() throws Exception {
        RuntimeException crash = new IllegalStateException("boom in a test");
        // Calls the handler that was default after launch. It must both write a crash- log in the
        // files directory and forward the same exception object to the handler that records into
        // passedOn.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), passedOn);
        File[] logs = activity.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // The log must hold both the exception message and the device description.
        assertTrue(log.contains("boom in a test") && log.contains("设备品牌:"));
    }

    @Test
    public void autoRotateFollowsTheSetting() {
        OrientationListener orientation = TestApp.module(OrientationListener.class);
        orientation.isAutoRotateEnabled(callback);
        // ACCELEROMETER_ROTATION is unset in a fresh test and reads as disabled; writing 1 turns
        // it on.
        assertEquals(false, answer());

        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        orientation.isAutoRotateEnabled(callback);
        assertEquals(true, answer());
    }

    @Test
    public void progressHudShowsTheStyleAndMask() {
        YTProgressHUDModule hud = TestApp.module(YTProgressHUDModule.class);
        // The arguments are the text, the style and the mask. The Progress style shows a
        // ProgressBar above the text, and the Black mask dims what is behind the dialog.
        hud.show("Loading", "Progress", "Black");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup box = (ViewGroup) content.getChildAt(0);
        assertTrue(box.getChildAt(0) instanceof ProgressBar);
        assertEquals("Loading", ((TextView) box.getChildAt(1)).getText().toString());
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);

        // A new show dismisses the dialog already showing. The Success style shows a check mark
        // first. The None mask leaves the window undimmed and not touch-modal, so touches outside
        // it reach the windows behind.
        hud.show("Saved", "Success", "None");
        Dialog success = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        box = (ViewGroup) ((ViewGroup) success.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("✓", ((TextView) box.getChildAt(0)).getText().toString());
        int flags = success.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);

        hud.dismiss();
        assertFalse(success.isShowing());
    }
}
