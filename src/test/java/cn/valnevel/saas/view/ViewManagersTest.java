/*
 * Robolectric tests that drive several React Native view managers the way JS does. Each view is
 * created through its manager, added to the activity's content view and given props parsed from a
 * JSON string. It is then checked through its own state, its drawn pixels, or the events that
 * TestApp records for JS. The activity and its themed context are rebuilt before every test, and
 * `show` and `last` are the shared path in and out.
 */
package cn.valnevel.saas.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import cn.valnevel.saas.MainActivity;
import cn.valnevel.saas.TestApp;
import cn.valnevel.saas.webview.ReactWebViewManager;

import com.alibaba.fastjson.JSON;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptSide;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which the transform test reads
 * back colour by colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewManagersTest {

    private MainActivity activity;
    /**
     * The context that every manager's createView receives; it wraps the activity launched for the
     * current test.
     */
    private ThemedReactContext themed;

    @Before
    public void launch() {
        activity = TestApp.launch().get();
        themed = TestApp.themed(activity);
    }

    /** Creates the view through its manager, shows it and applies the props as JS does. */
    @SuppressWarnings("unchecked")
    private <V extends View> V show(ViewManager manager, String props) {
        V view = (V) manager.createView(themed);
        // A view whose manager sets no layout params gets a fixed 300x300 size, so drawing and
        // touch coordinates do not depend on the container's defaults.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(300, 300));
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // Props go from JSON text through fastjson into a native map, the same map type that props
        // from JS arrive in.
        manager.updateProperties(view, Arguments.makeNativeMap(JSON.parseObject(props)));
        // The condition never holds, so this idles for the full 50 ms and lets posted work and
        // events from the prop update run before the test looks.
        TestApp.idleUntil(() -> false, 50);
        return view;
    }

    /**
     * Fails with "no <event>" when nothing was recorded under that name. Otherwise it returns the
     * payload of the most recent event, so earlier events with the same name are ignored.
     */
    private static Map<?, ?> last(String event) {
        java.util.List<JavaScriptSide.Message> messages = TestApp.events(event);
        assertTrue("no " + event, !messages.isEmpty());
        return (Map<?, ?>) messages.get(messages.size() - 1).data;
    }

    /**
     * Writes a blank, fully transparent PNG of the given pixel size. Every call uses the same
     * cache file, so each call overwrites the previous image.
     */
    private File image(int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void seekBarTakesMaxAndProgressAndReportsChanges() {
        ReactVideoSeekView view = show(TestApp.manager(VideoSeekBarViewManager.class), "{\"max\":200,\"progress\":50}");
        SeekBar seekBar = view.getSeekBar();
        assertEquals(200, seekBar.getMax());
        assertEquals(50, seekBar.getProgress());
        // Setting progress from props already fires onProgressChanged, and it is marked as not
        // from the user.
        assertEquals(50, last("onProgressChanged").get("progress"));
        assertEquals(false, last("onProgressChanged").get("fromUser"));
        assertTrue(TestApp.manager(VideoSeekBarViewManager.class).getExportedCustomDirectEventTypeConstants().keySet()
                .containsAll(java.util.List.of("onProgressChanged", "onStartTrackingTouch", "onStopTrackingTouch")));
    }

    @Test
    public void scaleImageScalesByHeightFirstThenByWidthAndReportsErrors() throws Exception {
        ScaleImageViewManager manager = TestApp.manager(ScaleImageViewManager.class);
        float density = activity.getResources().getDisplayMetrics().density;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        String path = image(300, 600).getPath();

        // When both height and width are given, height decides. The dp height is converted to
        // pixels, truncated to an int and divided by the image height: at density 2, 100dp is 200
        // px, and 200 / 600 gives about 0.333.
        SubsamplingScaleImageView byHeight = show(manager, "{\"src\":{\"filePath\":\"" + path + "\",\"useHeightOfDP\":100,\"useWidthOfDP\":50}}");
        assertEquals((int) (100 * density) / 600f, byHeight.getMaxScale(), 1e-4);
        // With only a width, the scale is width pixels over image width: at density 2, 50dp is 100
        // px, and 100 / 300 gives about 0.333.
        SubsamplingScaleImageView byWidth = show(manager, "{\"src\":{\"filePath\":\"" + path + "\",\"useWidthOfDP\":50}}");
        assertEquals((int) (50 * density) / 300f, byWidth.getMaxScale(), 1e-4);
        // A width of 0 counts as not given, so the screen width in pixels over the image width of
        // 300 is used instead.
        SubsamplingScaleImageView fallback = show(manager, "{\"src\":{\"filePath\":\"" + path + "\",\"useWidthOfDP\":0}}");
        assertEquals(screenWidth / 300f, fallback.getMaxScale(), 1e-4);

        SubsamplingScaleImageView missing = show(manager, "{\"src\":{\"filePath\":\"/no/such/page.png\"}}");
        // The image loads asynchronously, so the error event is awaited for up to 5 s. Its target
        // is the id of the view that failed.
        assertTrue(TestApp.idleUntil(() -> !TestApp.events("onImageLoadError").isEmpty(), 5000));
        assertEquals(missing.getId(), last("onImageLoadError").get("target"));
    }

    @Test
    public void transformViewDrawsTheFrame() {
        // Frame edges are in dp: the box runs from x 20 to 120 and from y 30 to 90, so its top
        // edge passes through (70, 30).
        ReactTransformView view = show(TestApp.manager(TransformViewManager.class), "{\"frame\":{\"l\":20,\"t\":30,\"r\":120,\"b\":90}}");
        // Allows 800 ms for any entry animation to finish before the frame is drawn.
        TestApp.idleUntil(() -> false, 800);
        float density = activity.getResources().getDisplayMetrics().density;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Samples the middle of the top edge. The stroke there must be strongly red and blue with
        // little green.
        int edge = bitmap.getPixel((int) (70 * density), (int) (30 * density));
        assertTrue(Integer.toHexString(edge), Color.alpha(edge) > 100 && Color.red(edge) > 150
                && Color.green(edge) < 60 && Color.blue(edge) > 150);
        // A point in the middle of the box stays fully transparent, so the frame is only an
        // outline.
        assertEquals(0, bitmap.getPixel((int) (70 * density), (int) (60 * density)));
        assertEquals(View.VISIBLE, view.getVisibility());

        // A new frame eases from the old one: halfway through, the right edge is halfway.
        TestApp.manager(TransformViewManager.class).updateProperties(view,
                Arguments.makeNativeMap(JSON.parseObject("{\"frame\":{\"l\":20,\"t\":30,\"r\":220,\"b\":90}}")));
        // Steps the view's animation by hand from 0 to 300 ms. At that point the right edge should
        // be halfway between the old 120dp and the new 220dp, which is 170dp.
        for (long ms = 0; ms <= 300; ms += 100) {
            view.getAnimation().getTransformation(ms, new Transformation());
        }
        // Clears the first drawing so none of the old frame's pixels can match the scan below.
        bitmap.eraseColor(0);
        view.draw(new Canvas(bitmap));
        int right = bitmap.getWidth() - 1;
        // Walks left from the last column along y = 60dp until it reaches a pixel with the
        // stroke's colour (red above 150 and green below 60). That pixel is the new right edge.
        while (right > 0 && (Color.green(bitmap.getPixel(right, (int) (60 * density))) >= 60
                || Color.red(bitmap.getPixel(right, (int) (60 * density))) <= 150)) {
            right--;
        }
        // Converts the pixel column back to dp and allows 2dp of rounding around 170.
        assertEquals(170, right / density, 2);
    }

    /**
     * All events share the caller's downTime, so DOWN, MOVE and UP form one gesture. The event
     * time is the current uptime.
     */
    private static void touch(View view, int action, float x, float y, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void gestureOrientationChoosesTheScrollEvent() {
        GestureDetectorViewManager manager = TestApp.manager(GestureDetectorViewManager.class);
        // Each orientation gets a new view that receives the same drag of +60 px in x and +30 px
        // in y.
        for (String orientation : new String[]{"horizontal", "vertical"}) {
            GestureDetectorView view = show(manager, "{\"orientation\":\"" + orientation + "\"}");
            long down = SystemClock.uptimeMillis();
            touch(view, MotionEvent.ACTION_DOWN, 100, 100, down);
            touch(view, MotionEvent.ACTION_MOVE, 160, 130, down);
            touch(view, MotionEvent.ACTION_UP, 160, 130, down);
        }
        // The counts add up over both views. Each drag starts and ends one gesture, but each view
        // reports only the scroll event of its own orientation.
        assertEquals(2, TestApp.events("onGestureStart").size());
        assertEquals(2, TestApp.events("onGestureEnd").size());
        assertEquals(1, TestApp.events("onHorizontalScroll").size());
        assertEquals(1, TestApp.events("onVerticalScroll").size());
        // The distances follow GestureDetector's onScroll sign convention, previous minus current:
        // 100 - 160 = -60 for x and 100 - 130 = -30 for y.
        assertEquals(-60.0, (Double) last("onHorizontalScroll").get("distanceX"), 0.01);
        assertEquals(-30.0, (Double) last("onVerticalScroll").get("distanceY"), 0.01);
    }

    @Test
    public void aPartialShadowMapKeepsTheOtherValues() {
        ShadowLayoutManager manager = TestApp.manager(ShadowLayoutManager.class);
        float density = activity.getResources().getDisplayMetrics().density;
        ReactShadowLayout layout = show(manager, "{\"shadow\":{\"shadowColor\":\"#80000000\",\"shadowRadius\":4,\"dx\":2}}");
        // The second update sends only dy, so the merge must keep the radius of 4 and dx of 2 from
        // the first update. Left padding is then 4 + 2 = 6dp and top padding is 4 + 3 = 7dp.
        manager.updateProperties(layout, Arguments.makeNativeMap(JSON.parseObject("{\"shadow\":{\"dy\":3}}")));
        assertEquals((int) (6 * density), layout.getPaddingLeft());
        assertEquals((int) (7 * density), layout.getPaddingTop());
    }

    @Test
    public void materialShadowChildrenGoIntoTheWrapper() {
        MaterialShadowViewManager manager = TestApp.manager(MaterialShadowViewManager.class);
        MaterialShadowView view = show(manager, "{\"shadowParams\":{\"shadowAlpha\":0.4,\"shadowOffsetX\":3}}");
        View child = new View(activity);
        // A child added through the manager lands inside the shadow wrapper, not directly in the
        // view.
        manager.addView(view, child, 0);
        assertSame(child, view.getMaterialShadowViewWrapper().getChildAt(0));
        assertTrue(manager.needsCustomLayoutForChildren());
    }

    @Test
    public void webViewEventsCarryThePageState() throws Exception {
        // A uri source is loaded directly, and the Robolectric shadow records the last URL that
        // was loaded.
        WebView web = show(TestApp.manager(ReactWebViewManager.class), "{\"source\":{\"uri\":\"http://127.0.0.1/a.html\"}}");
        assertEquals("http://127.0.0.1/a.html", shadowOf(web).getLastLoadedUrl());

        // The WebViewClient callbacks are called by hand, as a real page load would call them, and
        // each call must turn into the matching JS event.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/a.html", null);
        assertEquals(true, last("topLoadingStart").get("loading"));
        assertEquals("http://127.0.0.1/a.html", last("topLoadingStart").get("url"));
        // canGoBack is set before the finish callback, because the finish event reports the
        // navigation state at that moment.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/a.html");
        assertEquals(false, last("topLoadingFinish").get("loading"));
        assertEquals(true, last("topLoadingFinish").get("canGoBack"));
        // Uses the older onReceivedError form, with an integer error code, description and failing
        // URL. The code and description pass through unchanged.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "http://127.0.0.1/b.html");
        assertEquals(-2, last("topLoadingError").get("code"));
        assertEquals("host lookup", last("topLoadingError").get("description"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/c.html");
        assertEquals("http://127.0.0.1/c.html", last("shouldOverrideUrlLoading").get("url"));

        // The bridge registered under the name ReactNativeWebView is reached here only as an
        // Object, so postMessage is found and invoked by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("ReactNativeWebView");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "hello");
        assertEquals("hello", last("topMessage").get("data"));
        assertEquals(web.getId(), last("topMessage").get("target"));

        // An inline html source must also be accepted; nothing more is checked about it.
        show(TestApp.manager(ReactWebViewManager.class), "{\"source\":{\"html\":\"<p>hi</p>\"}}");
    }
}
