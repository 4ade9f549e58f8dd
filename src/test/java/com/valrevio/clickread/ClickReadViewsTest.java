/*
 * Unit-level tests of the click-read widgets and models, run against the same local server. A
 * plain AppCompatActivity hosts each view. ClickReadPageView reports to a delegate that records
 * every callback as a string. ClickReadCatalogView rows are laid out by hand and read back as Row
 * values. Further tests cover ClickReadPagerAdapter, BookInfo's price rules, DTO conversion and
 * ClickReadApi URL building. book.json is parsed into a fresh Book before each test.
 */
package com.valrevio.clickread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.book.model.Book;
import app.book.model.BookInfo;
import app.book.model.BookSection;
import app.book.model.ClickReadPage;
import app.book.model.ClickReadPageDTO;
import app.book.model.ClickReadTrackinfo;
import app.book.model.ClickReadTrackinfoDTO;

import cn.valnevel.saas.TestApp;

import clickread.server.ClickReadServer;

import com.alibaba.fastjson.JSON;
import com.valrevio.clickread.catalog.ClickReadPagerAdapter;
import com.valrevio.clickread.widget.ClickReadCatalogView;
import com.valrevio.clickread.widget.ClickReadPageView;
import com.valrevio.clickread.widget.JazzyViewPager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClickReadViewsTest {

    private ClickReadServer server;
    private Activity activity;
    private Book book;
    /**
     * Each delegate callback appends one entry. Tests compare the whole sequence, so both order
     * and count matter.
     */
    private final List<String> delegateCalls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ClickReadServer(new File("start/clickread"));
        ClickReadConfig.serverUrl = server.start();
        activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        book = JSON.parseObject(new String(Files.readAllBytes(new File("start/clickread/book.json").toPath()), "UTF-8"), Book.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ClickReadPage page(int chapter) {
        return book.getChapters().get(chapter).getSections().get(0).getPages().get(0);
    }

    /**
     * Sets the view as the activity's content, loads the page and waits up to 5 s for the first
     * delegate callback, whether loaded or failed. The outcome is left to the caller to check.
     */
    private ClickReadPageView showPage(ClickReadPage page) {
        ClickReadPageView view = new ClickReadPageView(activity);
        view.setDelegate(new ClickReadPageView.PageDelegate() {
            public void onPageLoaded(int pageIndex) {
                delegateCalls.add("loaded");
            }

            public void onPageLoadFailed(int pageIndex) {
                delegateCalls.add("failed");
            }

            public void onTrackSelected(ClickReadTrackinfo track) {
                delegateCalls.add("track " + track.getId());
            }

            public void onSelectedAreaTapped() {
                delegateCalls.add("again");
            }

            public void onBackgroundClick() {
                delegateCalls.add("background");
            }

            // The delegate reports the book's id as the page id.
            public Long getPageId() {
                return book.getId();
            }
        });
        activity.setContentView(view);
        view.loadPage(page, 0);
        TestApp.idleUntil(() -> !delegateCalls.isEmpty(), 5000);
        return view;
    }

    /** A tap at a point of the page image, in image pixels. */
    private static void tapImage(ClickReadPageView view, float x, float y) {
        ImageView image = view.findViewById(R.id.page_bg);
        float[] point = {x, y};
        // Copies the matrix so that mapping the point does not change the image's own matrix.
        Matrix matrix = new Matrix(image.getImageMatrix());
        matrix.mapPoints(point);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, point[0], point[1], 0));
        // Runs the main looper so the view's tap handling and the delegate calls it posts have
        // finished.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPageLoadsFromTheServerAndItsTracksAnswerTaps() {
        ClickReadPageView view = showPage(page(0));
        // A successful load produces exactly one "loaded" callback, and the image view gets a
        // drawable.
        assertEquals(List.of("loaded"), delegateCalls);
        assertNotNull(((ImageView) view.findViewById(R.id.page_bg)).getDrawable());

        tapImage(view, 150, 70);      // the first track's area (image 300x400)
        // A second tap on an already selected area reports "again", not the track a second time.
        tapImage(view, 150, 70);
        tapImage(view, 150, 170);     // the second track
        tapImage(view, 150, 380);     // no area
        assertEquals(List.of("loaded", "track 501", "again", "track 502", "background"), delegateCalls);
        // Selecting a track shows the frame mask over the page.
        assertEquals(View.VISIBLE, view.findViewById(R.id.frame_mask).getVisibility());

        // Loaded again into the same view: the last track still has no area after it to zoom to.
        view.loadPage(page(0), 0);
        // The first "loaded" sits at index 0, so a last index above 0 means the reload reported a
        // second one.
        assertTrue(TestApp.idleUntil(() -> delegateCalls.lastIndexOf("loaded") > 0, 5000));
        view.hideFrameMask();
        // The mask is hidden first, so an alpha of 0 afterwards shows that applying the last track
        // did not bring the mask back.
        view.applyTrack(page(0).getTracks().get(1));
        assertEquals(0f, view.findViewById(R.id.frame_mask).getAlpha(), 0f);
    }

    @Test
    public void aFailedImageShowsTheRetryTipAndATapReloads() {
        ClickReadPage missing = page(0);
        // Resource id 999 gives a failed image load, and the failure callback comes in place of
        // "loaded".
        missing.setImgResId(999L);
        ClickReadPageView view = showPage(missing);
        assertEquals(List.of("failed"), delegateCalls);
        View tips = view.findViewById(R.id.page_load_tips);
        TextView text = view.findViewById(R.id.tv_load_tips);
        assertTrue(tips.isEnabled() && tips.getVisibility() == View.VISIBLE);
        // The failure shows the retry tip, enabled, with the failure text.
        assertEquals("图片加载失败", text.getText().toString());

        missing.setImgResId(101L);
        // A click on the tip starts a reload with the corrected id 101 and disables the tip while
        // it runs. After "loaded", the tip is gone.
        tips.performClick();
        assertFalse(tips.isEnabled());
        assertTrue(TestApp.idleUntil(() -> delegateCalls.contains("loaded"), 5000));
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void theBuyNoticeShowsThePriceInYuan() {
        ClickReadPageView view = new ClickReadPageView(activity);
        List<View> clicks = new ArrayList<>();
        // The price string is in hundredths of a yuan and is shown divided by 100 with two
        // decimals: "1990" becomes 19.90.
        view.showBuyNotice("1990", clicks::add);
        assertEquals("19.90", ((TextView) view.findViewById(R.id.tv_book_price)).getText().toString());
        view.findViewById(R.id.layout_buy_clickread_book).performClick();
        assertEquals(1, clicks.size());
        assertNotNull(view.findViewById(R.id.view_buy_book));
    }

    /**
     * One catalog row, read the same way whether it is a chapter row or a section row.
     */
    private static class Row {
        final String name;
        final boolean locked;
        final int color;
        final int divider;

        Row(View row) {
            // Uses the chapter views when the row has them, and the section views otherwise.
            TextView name = row.findViewById(R.id.tv_chapter_name) != null ? row.findViewById(R.id.tv_chapter_name) : row.findViewById(R.id.tv_section_name);
            View lock = row.findViewById(R.id.iv_chapter_lock) != null ? row.findViewById(R.id.iv_chapter_lock) : row.findViewById(R.id.iv_section_lock);
            this.name = name.getText().toString();
            this.locked = lock.getVisibility() == View.VISIBLE;
            this.color = name.getCurrentTextColor();
            this.divider = row.findViewById(R.id.view_divider).getVisibility();
        }
    }

    /**
     * Measures and lays out the list at 320x2000 so that every row is bound. One Row is read per
     * child.
     */
    private List<Row> rows(ClickReadCatalogView catalog) {
        RecyclerView list = catalog.findViewById(R.id.rv_catalog);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        List<Row> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(new Row(list.getChildAt(i)));
        }
        return rows;
    }

    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    @Test
    public void theCatalogLocksPaidChaptersFiltersAndSelects() {
        ClickReadCatalogView catalog = new ClickReadCatalogView(activity);
        activity.setContentView(catalog, new FrameLayout.LayoutParams(320, 2000));
        // false marks the book as not free, so paid chapters stay locked.
        catalog.setCatalog(book.getChapters(), false);
        List<Row> rows = rows(catalog);
        // Four rows: Unit 1, its section, Unit 2 and its section.
        assertEquals(4, rows.size());
        // Unit 1 is free, Unit 2 is not; the first row has no divider above, a chapter's last
        // section none below.
        assertEquals("Unit 1", rows.get(0).name);
        assertFalse(rows.get(0).locked);
        assertEquals(color(R.color.color_22), rows.get(0).color);
        assertEquals(View.INVISIBLE, rows.get(0).divider);
        assertFalse(rows.get(1).locked);
        assertEquals(View.GONE, rows.get(1).divider);
        assertTrue(rows.get(2).locked);
        assertEquals(color(R.color.color_99), rows.get(2).color);
        assertTrue(rows.get(3).locked);
        assertEquals(View.VISIBLE, rows.get(2).divider);

        // Selecting page 0 colours its section row, row 1, blue_a.
        catalog.selectPage(page(0));
        assertEquals(color(R.color.blue_a), rows(catalog).get(1).color);

        // The free filter leaves only the free chapter and its section. Turning the filter off
        // brings back all four rows.
        catalog.setFilterFree(true);
        assertEquals(List.of("Unit 1", "Lesson 1"), names(rows(catalog)));
        catalog.setFilterFree(false);
        assertEquals(4, rows(catalog).size());

        // A free book unlocks everything.
        catalog.setCatalog(book.getChapters(), true);
        assertFalse(rows(catalog).get(3).locked);
    }

    private static List<String> names(List<Row> rows) {
        List<String> names = new ArrayList<>();
        rows.forEach(row -> names.add(row.name));
        return names;
    }

    @Test
    public void thePagerAdapterClampsShowsTheBuyNoticeAndKeepsPositions() {
        JazzyViewPager pager = new JazzyViewPager(activity);
        ClickReadPagerAdapter adapter = new ClickReadPagerAdapter(activity, pager);
        ClickReadPage buyNotice = new ClickReadPage();
        buyNotice.setId(-1L);
        buyNotice.setAuthVal("500");
        // A mutable list, because the same list is changed and passed again at the end.
        List<ClickReadPage> pages = new ArrayList<>(List.of(page(0), page(1), buyNotice));
        adapter.setPages(pages);
        // An index past the end is clamped to the last page, the buy notice. A negative index
        // gives null.
        assertSame(buyNotice, adapter.getPage(9));
        assertNull(adapter.getPage(-1));
        assertEquals(1, adapter.getPageIndex(page(1)));

        FrameLayout container = new FrameLayout(activity);
        ClickReadPageView first = (ClickReadPageView) adapter.instantiateItem(container, 0);
        ClickReadPageView second = (ClickReadPageView) adapter.instantiateItem(container, 1);
        ClickReadPageView notice = (ClickReadPageView) adapter.instantiateItem(container, 2);
        // The notice's authVal of 500 is shown as 5.00.
        assertEquals("5.00", ((TextView) notice.findViewById(R.id.tv_book_price)).getText().toString());
        // POSITION_NONE tells ViewPager to destroy and rebuild that item on a data change, while
        // POSITION_UNCHANGED keeps it. Only the second page is kept here.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(first));
        assertEquals(PagerAdapter.POSITION_UNCHANGED, adapter.getItemPosition(second));
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(notice));
        assertTrue(adapter.isViewFromObject(second, second));

        // The caller's own list, changed and passed again, keeps its pages.
        pages.remove(buyNotice);
        // Passing the caller's list again after removing the notice leaves exactly its two pages.
        adapter.setPages(pages);
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void bookInfoPriceAndFreePageRules() {
        BookInfo info = new BookInfo();
        info.setAuthType(4);
        // With auth type 4, authVal is "price,free count": "30,5" gives price 30 and 5 free pages.
        // "30" alone gives 0 free pages.
        info.setAuthVal("30,5");
        assertEquals(Integer.valueOf(30), info.getBookPrice());
        assertEquals(Integer.valueOf(5), info.getFreeNum());
        info.setAuthVal("30");
        assertEquals(Integer.valueOf(0), info.getFreeNum());
        // An empty authVal gives price 0 and no free count. Auth type 0 gives no price at all.
        info.setAuthVal("");
        assertEquals(Integer.valueOf(0), info.getBookPrice());
        assertNull(info.getFreeNum());
        info.setAuthType(0);
        assertNull(info.getBookPrice());
    }

    @Test
    public void dtosConvertToPagesAndTracks() {
        ClickReadPageDTO pageDTO = new ClickReadPageDTO();
        pageDTO.setId(3L);
        pageDTO.setImgResId(101L);
        pageDTO.setImgResIdSign("sig");
        pageDTO.setPageNo(2);
        // The DTO's image signature becomes the page's image signature, and the page number is
        // copied.
        ClickReadPage page = ClickReadPage.clickReadPageDTO2page(pageDTO);
        assertEquals("sig", page.getImgResSign());
        assertEquals(Integer.valueOf(2), page.getPageNo());

        ClickReadTrackinfoDTO trackDTO = new ClickReadTrackinfoDTO();
        trackDTO.setLeftDistance(0.1f);
        trackDTO.setTopDistance(0.2f);
        trackDTO.setRightDistance(0.3f);
        trackDTO.setBottomDistance(0.4f);
        trackDTO.setPlayStart(100);
        trackDTO.setPlayEnd(900);
        trackDTO.setResType(1);
        trackDTO.setResIdSign("rs");
        // addTrack copies the four edge distances, the play end and the resource signature into a
        // new track.
        page.addTrack(trackDTO);
        ClickReadTrackinfo added = page.getTracks().get(0);
        assertEquals(0.1f, added.getL(), 0f);
        assertEquals(0.4f, added.getB(), 0f);
        assertEquals(Integer.valueOf(900), added.getPe());
        assertEquals("rs", added.getResSign());
        // The static converter copies the type but leaves the signature null, and a null DTO
        // converts to null.
        ClickReadTrackinfo converted = ClickReadTrackinfo.clickReadTrackinfoDTO2ClickReadTrackinfo(trackDTO);
        assertEquals(Integer.valueOf(1), converted.getType());
        assertNull(converted.getResSign());
        assertNull(ClickReadTrackinfo.clickReadTrackinfoDTO2ClickReadTrackinfo(null));
    }

    @Test
    public void resourceRequestsJoinTheirParameters() {
        // The static user and app ids are appended as query parameters after resId and resSign, on
        // the configured server URL.
        ClickReadApi.userId = "u1";
        ClickReadConfig.appId = 8;
        assertEquals(ClickReadConfig.serverUrl + "/resource/url?resId=201&resSign=s201&userId=u1&appId=8",
                ClickReadApi.resourceUrlRequest(201L, "s201").url().toString());
    }
}
