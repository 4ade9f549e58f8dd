/*
 * End-to-end tests of the click-read screen. A local ClickReadServer serves start/clickread, and
 * its URL is written into ClickReadConfig. The RN module's openBook starts ClickReadActivity, and
 * the test builds that activity from the intent, takes its first fragment and waits for page 0 to
 * load. Taps are given in image pixels and mapped through the page image's matrix. Results are
 * read from the pager adapter, the catalog rows, the events sent to JS, toasts, and messages
 * logged under the ClickRead tag. book.json is parsed again before each test, so a test can edit
 * it before opening without affecting the next one.
 */
package com.valrevio.clickread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.valnevel.saas.MainActivity;
import cn.valnevel.saas.TestApp;

import clickread.server.ClickReadServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.valrevio.clickread.catalog.ClickReadPagerAdapter;
import com.valrevio.clickread.widget.ClickReadPageView;
import com.valrevio.clickread.widget.JazzyViewPager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.book.model.ClickReadTrackinfo;
import common.base.util.ViewUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClickReadScreenTest {

    private ClickReadServer server;
    private MainActivity main;
    private JSONObject book;

    @Before
    public void setUp() throws Exception {
        server = new ClickReadServer(new File("start/clickread"));
        // The static server URL must be set before the screen issues any request; the server is
        // stopped after each test.
        ClickReadConfig.serverUrl = server.start();
        main = TestApp.launch().get();
        book = JSON.parseObject(new String(Files.readAllBytes(new File("start/clickread/book.json").toPath()), "UTF-8"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns a track of the first page of the first section of the given chapter. Edits made to
     * it change the JSON that is passed to openBook.
     */
    private JSONObject track(int chapter, int index) {
        return book.getJSONArray("chapters").getJSONObject(chapter).getJSONArray("sections").getJSONObject(0)
                .getJSONArray("pages").getJSONObject(0).getJSONArray("tracks").getJSONObject(index);
    }

    /** Opens the book as JS does and shows the screen it starts, its first page loaded. */
    private ClickReadFragment open(String options) {
        // The book is passed as a JSON string and the options as a native map, as JS passes them.
        TestApp.module(RNYtClickreadModule.class).openBook(book.toJSONString(), Arguments.makeNativeMap(JSON.parseObject(options)));
        Intent intent = shadowOf(main).getNextStartedActivity();
        ClickReadActivity screen = Robolectric.buildActivity(ClickReadActivity.class, intent).setup().get();
        ClickReadFragment fragment = (ClickReadFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // The test fails unless page 0's view exists and reports itself loaded within 5 s.
        assertTrue(TestApp.idleUntil(() -> pageView(fragment, 0) != null && pageView(fragment, 0).isLoaded(), 5000));
        return fragment;
    }

    private static JazzyViewPager pager(ClickReadFragment fragment) {
        // Takes the pager from the first child of the fragment's root view.
        return (JazzyViewPager) ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
    }

    private static ClickReadPageView pageView(ClickReadFragment fragment, int index) {
        // Null until the pager has created the view for that position.
        return (ClickReadPageView) pager(fragment).findViewFromObject(index);
    }

    private static void tapImage(ClickReadPageView view, float x, float y) {
        touchImage(view, x, y);
        ShadowLooper.idleMainLooper();
    }

    /** A tap, with the main looper not yet run after it. */
    private static void touchImage(ClickReadPageView view, float x, float y) {
        ImageView image = view.findViewById(R.id.page_bg);
        float[] point = {x, y};
        // Maps image-pixel coordinates to view coordinates. The matrix is copied first, so the
        // image's own matrix is left untouched.
        new Matrix(image.getImageMatrix()).mapPoints(point);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        // UP follows DOWN at the same point 30 ms later, which forms a tap and not a long press.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, point[0], point[1], 0));
    }

    private static List<String> log() {
        List<String> messages = new ArrayList<>();
        // Collects only the messages of the ClickRead log tag. The tests wait on player states
        // such as "buffering" that are logged there.
        ShadowLog.getLogsForTag("ClickRead").forEach(item -> messages.add(item.msg));
        return messages;
    }

    private static Object currentTrack(ClickReadPlayer player) throws Exception {
        // currentResource is private to the player, so reflection is used to read it.
        Field current = ClickReadPlayer.class.getDeclaredField("currentResource");
        current.setAccessible(true);
        return current.get(player);
    }

    @Test
    public void openingAnUnpaidBookShowsItsFreePagesThenTheBuyNotice() {
        // An unpaid book opens with two pages: its free page 1001, then a buy notice with id -1.
        // The userId and appId options end up in static fields.
        ClickReadFragment fragment = open("{\"userId\":\"u1\",\"appId\":8}");
        ClickReadPagerAdapter adapter = (ClickReadPagerAdapter) pager(fragment).getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(Long.valueOf(1001), adapter.getPage(0).getId());
        assertEquals(Long.valueOf(-1), adapter.getPage(1).getId());
        assertEquals("u1", ClickReadApi.userId);
        assertEquals(8, ClickReadConfig.appId);
        // The catalog marks the section of the page the book opens on.
        RecyclerView list = fragment.getView().findViewById(R.id.rv_catalog);
        // The list has no parent layout pass here, so it is measured and laid out by hand to
        // create its rows. Row 0 is the chapter and row 1 is the section of the opening page.
        list.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 240, 2000);
        assertEquals(fragment.getResources().getColor(R.color.blue_a),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_section_name)).getCurrentTextColor());

        pager(fragment).setCurrentItem(1);
        TestApp.idleUntil(() -> pageView(fragment, 1) != null, 1000);
        pageView(fragment, 1).findViewById(R.id.layout_buy_clickread_book).performClick();
        ShadowLooper.idleMainLooper();
        // The buy button sends a buyBook event that carries the book's id.
        assertEquals(7, ((Map<?, ?>) TestApp.events("buyBook").get(0).data).get("bookId"));
    }

    @Test
    public void aBoughtBookShowsEveryPage() {
        // For a bought book, the second page is the real page 1002 and not the buy notice.
        ClickReadPagerAdapter adapter = (ClickReadPagerAdapter) pager(open("{\"bought\":true}")).getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(Long.valueOf(1002), adapter.getPage(1).getId());
    }

    @Test
    public void tappingAnAreaFetchesItsUrlAndPlaysWithTheLoadingTipOverTheAreaWhileBuffering() throws Exception {
        ClickReadFragment fragment = open("{}");
        ClickReadPageView page = pageView(fragment, 0);
        View tips = page.findViewById(R.id.page_load_tips);
        // The point (150, 70) falls in the first track's area. Tapping it requests the track's URL
        // and starts playback.
        tapImage(page, 150, 70);
        assertTrue(TestApp.idleUntil(() -> log().contains("buffering"), 5000));
        assertEquals(View.VISIBLE, tips.getVisibility());
        Field currentArea = ClickReadPageView.class.getDeclaredField("currentArea");
        currentArea.setAccessible(true);
        RelativeLayout.LayoutParams pin = (RelativeLayout.LayoutParams) tips.getLayoutParams();
        // The point 15dp to the right of and below the tip's margins must lie inside the tapped
        // area, so the tip is pinned over that area while buffering.
        float half = ViewUtils.dp2px(15);
        assertTrue(((RectF) currentArea.get(page)).contains(pin.leftMargin + half, pin.topMargin + half));

        // Once the player logs "ready or ended", the tip is hidden again.
        assertTrue(TestApp.idleUntil(() -> log().contains("ready or ended"), 5000));
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void autoplayGoesOnToTheNextTrackAndStopsAtTheListEnd() throws Exception {
        ClickReadFragment fragment = open("{}");
        List<ClickReadTrackinfo> tracks = ((ClickReadPagerAdapter) pager(fragment).getAdapter()).getTracks(0);
        // The whole page's tracks are queued. Autoplay moves from track 501 to 502, logs "list
        // end" after the last one and then turns itself off.
        fragment.getPlayer().loadPlaylist(tracks);
        assertTrue(TestApp.idleUntil(() -> log().contains("list end"), 10000));
        List<String> log = log();
        assertTrue(log.toString(), log.indexOf("track 501") < log.indexOf("track 502"));
        assertTrue(!fragment.getPlayer().isAutoPlay());
    }

    @Test
    public void aVideoTrackGoesToJsAndLeavingItDismissesIt() {
        // Marks track index 1 (id 502) as type 1 before opening. Tapping its area then sends
        // showVideo to JS instead of playing it.
        track(0, 1).put("type", 1);
        ClickReadFragment fragment = open("{}");
        tapImage(pageView(fragment, 0), 150, 170);
        ShadowLooper.idleMainLooper();
        Map<?, ?> video = (Map<?, ?>) TestApp.events("showVideo").get(0).data;
        assertEquals(502, ((Map<?, ?>) video.get("track")).get("id"));
        assertTrue(TestApp.events("dismissVideoLightBox").isEmpty());
        // A tap on another area afterwards sends exactly one dismissVideoLightBox.
        tapImage(pageView(fragment, 0), 150, 70);
        ShadowLooper.idleMainLooper();
        assertEquals(1, TestApp.events("dismissVideoLightBox").size());
    }

    @Test
    public void anEmptySectionsClickShowsTheToast() {
        JSONObject empty = new JSONObject();
        empty.put("id", 112);
        empty.put("name", "Empty");
        // Appends a section with no pages to chapter 0. Its catalog row comes right after Lesson
        // 1.
        book.getJSONArray("chapters").getJSONObject(0).getJSONArray("sections").add(empty);
        ClickReadFragment fragment = open("{\"bought\":true}");
        // (150, 380) hits no track area, so the tap counts as a background click and shows the
        // catalog.
        tapImage(pageView(fragment, 0), 150, 380);     // the background opens the catalog
        RecyclerView list = fragment.getView().findViewById(R.id.rv_catalog);
        assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 240, 2000);
        // Row 2 is the added empty section. Clicking it shows the no-resource toast and does not
        // navigate.
        list.getChildAt(2).findViewById(R.id.layout_section).performClick();
        assertEquals(fragment.getString(R.string.no_resource_add), ShadowToast.getTextOfLatestToast());

        // Row 4 is the section under the second chapter. Clicking it moves the pager to page 1.
        list.getChildAt(4).findViewById(R.id.layout_section).performClick();
        assertEquals(1, pager(fragment).getCurrentItem());
    }

    @Test
    public void aServerErrorClearsTheCurrentTrack() throws Exception {
        // Gives track 0 resource id 209. The test expects the URL request for it to fail on the
        // server.
        track(0, 0).put("resId", 209);
        ClickReadFragment fragment = open("{}");
        tapImage(pageView(fragment, 0), 150, 70);
        // Waits until the player has dropped its current resource. Reflection errors are rethrown
        // unchecked, because the lambda cannot throw checked exceptions.
        assertTrue(TestApp.idleUntil(() -> {
            try {
                return currentTrack(fragment.getPlayer()) == null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000));
        // After the failed request, playback never reached buffering.
        assertTrue(!log().contains("buffering"));
    }

    @Test
    public void aUrlThatArrivesAfterThePlayerIsReleasedIsDropped() {
        ClickReadFragment fragment = open("{}");
        // touchImage does not run the looper, so the URL request is still pending when the player
        // is released. Idling for 1 s afterwards must not start playback.
        touchImage(pageView(fragment, 0), 150, 70);
        fragment.getPlayer().release();
        TestApp.idleUntil(() -> false, 1000);
        assertTrue(!log().contains("buffering"));
    }
}
