/*
 * Drives the React video view manager for the ijk player through property maps parsed from JSON,
 * and checks what reaches the player. Network URIs must pass through as they are, while encoded
 * local files and expansion-file entries must arrive as plain files. The load, progress, seek and
 * end events sent back to JavaScript are checked too. Playback runs on ShadowMediaPlayer with a
 * fixed 3000 ms duration and no preparation delay, so idleUntil can wait for events in looper
 * time. Each test launches the app afresh and uses the registered ReactIjkPlayerViewManager.
 */
package cn.valnevel.saas.ijkplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.MediaController;

import cn.valnevel.saas.FetchBlobPackage;
import cn.valnevel.saas.TestApp;
import cn.valnevel.saas.start.Launcher;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.yqritc.scalablevideoview.ScalableType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class IjkPlayerTest {

    private static final byte[] PLAIN = "plain video bytes".getBytes(StandardCharsets.UTF_8);
    private ReactIjkPlayerViewManager manager;
    private Context context;

    @Before
    public void launch() {
        // The provider ignores the source, so every source reports 3000 ms of duration and
        // prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        context = TestApp.launch().get();
        manager = TestApp.manager(ReactIjkPlayerViewManager.class);
    }

    /**
     * Creates a view the way React does, applies all props in one updateProperties call, and
     * returns the inner IjkPlayerView that holds the media player.
     */
    private IjkPlayerView play(String props) {
        ReactIjkPlayerView view = manager.createView(TestApp.themed((android.app.Activity) context));
        manager.updateProperties(view, Arguments.makeNativeMap(JSON.parseObject(props)));
        return view.getIjkPlayerView();
    }

    /**
     * mainVer and patchVer are the version numbers in the expansion-file names, as used in
     * anExpansionEntryIsReadFromThePatchFileFirst.
     */
    private static String src(String uri, boolean network, boolean decrypt, int mainVer, int patchVer) {
        return "{\"uri\":\"" + uri + "\",\"type\":\"mp4\",\"isNetwork\":" + network + ",\"isAsset\":false,\"decrypt\":"
                + decrypt + ",\"mainVer\":" + mainVer + ",\"patchVer\":" + patchVer + "}";
    }

    private static byte[] encrypted(byte[] plain) {
        byte[] bytes = plain.clone();
        new FetchBlobPackage().encrypt(bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * Reads whatever file the player was given as its data source. Comparing that with the plain
     * bytes shows the player received decoded content, not the encoded original.
     */
    private static byte[] played(IjkPlayerView view) throws Exception {
        return Files.readAllBytes(new File(((IjkMediaPlayer) view.mediaPlayer).getDataSource()).toPath());
    }

    @Test
    public void aNetworkVideoLoadsPlaysAndEnds() {
        IjkPlayerView view = play("{\"src\":" + src("http://127.0.0.1/v.mp4", true, false, 0, 0) + "}");
        assertEquals("http://127.0.0.1/v.mp4", ((IjkMediaPlayer) view.mediaPlayer).getDataSource());
        assertEquals("http://127.0.0.1/v.mp4", ((Map<?, ?>) ((Map<?, ?>) TestApp.events("onVideoLoadStart").get(0).data).get("src")).get("uri"));
        assertTrue(TestApp.idleUntil(() -> !TestApp.events("onVideoLoad").isEmpty(), 1000));
        // The 3000 ms from the media info is reported as a duration of 3.0 seconds.
        assertEquals(3.0, ((Map<?, ?>) TestApp.events("onVideoLoad").get(0).data).get("duration"));
        assertTrue(view.mediaPlayer.isPlaying());
        // The end comes after the 3000 ms duration, so the wait allows 4000 ms. Progress events
        // must have been sent along the way.
        assertTrue(TestApp.idleUntil(() -> !TestApp.events("onVideoEnd").isEmpty(), 4000));
        assertFalse(TestApp.events("onVideoProgress").isEmpty());
    }

    @Test
    public void aTextureAvailableBeforeTheFirstSourceStillGetsThePicture() {
        ReactIjkPlayerView parent = manager.createView(TestApp.themed((android.app.Activity) context));
        // The texture arrives before any src, and a surface is still expected once the source is
        // set.
        parent.getIjkPlayerView().setSurfaceTexture(new SurfaceTexture(0));
        manager.updateProperties(parent, Arguments.makeNativeMap(JSON.parseObject(
                "{\"src\":" + src("http://127.0.0.1/v.mp4", true, false, 0, 0) + "}")));
        assertNotNull(parent.getIjkPlayerView().surface);
    }

    @Test
    public void aDecryptedLocalFileReachesThePlayerInPlain() throws Exception {
        File file = new File(context.getCacheDir(), "local.mp4");
        Files.write(file.toPath(), encrypted(PLAIN));
        IjkPlayerView view = play("{\"src\":" + src("file://" + file.getPath(), false, true, 0, 0) + "}");
        assertArrayEquals(PLAIN, played(view));
    }

    @Test
    public void anExpansionEntryIsReadFromThePatchFileFirst() throws Exception {
        String name = context.getPackageName();
        // Expansion files sit under Android/obb/<package> on external storage, named
        // main.<mainVer>.<package>.obb and patch.<patchVer>.<package>.obb. Versions 3 and 1
        // therefore select the two zips written here.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + name);
        obb.mkdirs();
        zip(new File(obb, "main.3." + name + ".obb"), "videos/intro.mp4", encrypted("old".getBytes(StandardCharsets.UTF_8)),
                "videos/other.mp4", encrypted("main".getBytes(StandardCharsets.UTF_8)));
        zip(new File(obb, "patch.1." + name + ".obb"), "videos/intro.mp4", encrypted(PLAIN));

        // intro.mp4 is in both zips and the patch copy must win. other.mp4 is only in the main
        // zip, so the lookup must fall back to it. Every entry is stored encoded and must come out
        // plain.
        assertArrayEquals(PLAIN, played(play("{\"src\":" + src("videos/intro.mp4", false, true, 3, 1) + "}")));
        assertArrayEquals("main".getBytes(StandardCharsets.UTF_8), played(play("{\"src\":" + src("videos/other.mp4", false, true, 3, 1) + "}")));
    }

    /**
     * Takes alternating entry names and byte arrays, and writes them in order into one zip.
     */
    private static void zip(File file, Object... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write((byte[]) entries[i + 1]);
            }
        }
    }

    @Test
    public void pausedSeekAndRepeatActOnThePlayer() {
        IjkPlayerView view = play("{\"src\":" + src("http://127.0.0.1/v.mp4", true, false, 0, 0) + ",\"paused\":true,\"repeat\":true}");
        assertTrue(TestApp.idleUntil(() -> !TestApp.events("onVideoLoad").isEmpty(), 1000));
        assertFalse(view.mediaPlayer.isPlaying());

        // Later props go to the same outer view. A 1.5 s seek is reported back as seekTime 1.5,
        // and unpausing must start playback.
        manager.updateProperties((ReactIjkPlayerView) view.getParent(), Arguments.makeNativeMap(JSON.parseObject("{\"seek\":1.5,\"paused\":false}")));
        assertEquals(1.5, ((Map<?, ?>) TestApp.events("onVideoSeek").get(0).data).get("seekTime"));
        assertTrue(view.mediaPlayer.isPlaying());
        // Repeat loops, so the end of the video is never reported.
        TestApp.idleUntil(() -> false, 4000);
        // The wait above ran 4000 ms of looper time, past the 3000 ms duration, so without repeat
        // onVideoEnd would have been sent.
        assertTrue(TestApp.events("onVideoEnd").isEmpty());
        assertTrue(view.mediaPlayer.isPlaying());
    }

    @Test
    @Config(shadows = Launcher.DeviceMediaPlayer.class)
    public void resizeModeFitsOrCropsThePictureInTheView() {
        // resizeMode is passed as a ScalableType ordinal, written as a string.
        IjkPlayerView view = play("{\"src\":" + src("http://127.0.0.1/v.mp4", true, false, 0, 0) + ",\"resizeMode\":\""
                + ScalableType.FIT_CENTER.ordinal() + "\"}");
        // Lays the view out at 300 by 300 so the transform has a size to fit into.
        view.layout(0, 0, 300, 300);
        assertTrue(TestApp.idleUntil(() -> !TestApp.events("onVideoLoad").isEmpty(), 1000));
        float[] fitted = new float[9];
        view.getTransform(null).getValues(fitted);
        // The expected values fit a 640 by 360 picture. The width is kept (scale 1), and the
        // height becomes 360/640 = 0.5625 of the view, or 168.75 px. It is centred by (300 -
        // 168.75) / 2 = 65.625 px of top offset.
        assertArrayEquals(new float[]{1f, 0.5625f, 0f, 65.625f}, new float[]{fitted[Matrix.MSCALE_X],
                fitted[Matrix.MSCALE_Y], fitted[Matrix.MTRANS_X], fitted[Matrix.MTRANS_Y]}, 0.001f);

        manager.updateProperties((ReactIjkPlayerView) view.getParent(), Arguments.makeNativeMap(JSON.parseObject(
                "{\"resizeMode\":\"" + ScalableType.CENTER_CROP.ordinal() + "\"}")));
        float[] cropped = new float[9];
        view.getTransform(null).getValues(cropped);
        // CENTER_CROP fills the height instead, so the x scale is 640/360 ≈ 1.778. The picture is
        // then about 533 px wide and is shifted left by (533 - 300) / 2 ≈ 117 px, which equals 150
        // × (1.778 - 1).
        assertArrayEquals(new float[]{640 / 360f, 1f, -150 * (640 / 360f - 1), 0f}, new float[]{cropped[Matrix.MSCALE_X],
                cropped[Matrix.MSCALE_Y], cropped[Matrix.MTRANS_X], cropped[Matrix.MTRANS_Y]}, 0.001f);
    }

    @Test
    public void aTapShowsTheMediaControllerOnlyWithControls() {
        IjkPlayerView view = play("{\"src\":" + src("http://127.0.0.1/v.mp4", true, false, 0, 0) + ",\"controls\":false}");
        ((android.app.Activity) context).setContentView((View) view.getParent());
        assertTrue(TestApp.idleUntil(() -> !TestApp.events("onVideoLoad").isEmpty(), 1000));
        // The view was set as the activity's content above, so the tap happens on a view inside a
        // window. With controls false, no MediaController may appear.
        view.performClick();
        assertFalse(controllerShown());

        manager.updateProperties((ReactIjkPlayerView) view.getParent(), Arguments.makeNativeMap(JSON.parseObject("{\"controls\":true}")));
        view.performClick();
        assertTrue(controllerShown());
    }

    /**
     * Searches the view trees of every window registered with WindowManagerGlobal, not only the
     * activity's own window.
     */
    private static boolean controllerShown() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (holdsController(root)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works depth-first and returns true if this view or any descendant is a MediaController. A
     * view that is not a ViewGroup skips the loop, because the instanceof check is part of the
     * loop condition.
     */
    private static boolean holdsController(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holdsController(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return view instanceof MediaController;
    }
}
