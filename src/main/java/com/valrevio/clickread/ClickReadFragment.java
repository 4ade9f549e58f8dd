/*
 * Builds the reader screen in code: a full-size JazzyViewPager, a catalog panel over its end side,
 * a ClickReadPlayer, and a pager adapter fed by bookPages. Taps on a page reach pageDelegate,
 * which plays or replays tracks on the player or toggles the catalog. The player reports back
 * through playbackListener, which turns the pager to the playing track's page and updates that
 * page view. Page changes select the page in the catalog and section taps turn the pager, so the
 * two stay in step; the player is released with the view.
 */
package com.valrevio.clickread;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.valrevio.clickread.catalog.ClickReadPagerAdapter;
import com.valrevio.clickread.widget.ClickReadCatalogView;
import com.valrevio.clickread.widget.ClickReadPageView;
import com.valrevio.clickread.widget.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

import app.book.model.Book;
import app.book.model.BookSection;
import app.book.model.ClickReadPage;
import app.book.model.ClickReadTrackinfo;

/**
 * One book: its pages in a pager, its catalog (shown by a tap on the page background) and the
 * player of its tracks. A book that is not bought and has a price shows only its free chapters,
 * then the buy notice.
 */
public class ClickReadFragment extends Fragment {

    /**
     * Argument keys; RNYtClickreadModule.openBook uses the same constants for intent extras, which
     * ClickReadActivity passes on as arguments.
     */
    static final String ARG_BOOK = "book";
    static final String ARG_BOUGHT = "bought";
    private static final String TAG = "ClickRead";

    private Book book;
    private JazzyViewPager pager;
    private ClickReadPagerAdapter adapter;
    private ClickReadCatalogView catalogView;
    private ClickReadPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the book argument; a fragment created without it fails here.
        book = (Book) getArguments().getSerializable(ARG_BOOK);
        boolean bought = getArguments().getBoolean(ARG_BOUGHT, false);
        Integer price = book.getBookDTO() == null ? null : book.getBookDTO().getBookPrice();
        // A missing or non-positive price counts as free; for example, a price of 0 opens every
        // chapter even when bought is false.
        boolean free = price == null || price <= 0;

        FrameLayout root = new FrameLayout(getActivity());
        pager = new JazzyViewPager(getActivity());
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        catalogView = new ClickReadCatalogView(getActivity());
        catalogView.setVisibility(View.GONE);
        // The catalog takes three quarters of the screen width, pinned to the end edge; a
        // 1080-pixel-wide screen gives it 810 pixels.
        root.addView(catalogView, new FrameLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END));

        player = new ClickReadPlayer(this, getActivity());
        player.setListener(playbackListener);

        adapter = new ClickReadPagerAdapter(getActivity(), pager);
        adapter.setDelegate(pageDelegate);
        // Tapping the buy notice sends a buyBook event with the book id to JS through the module's
        // local broadcast.
        adapter.setBuyNoticeClickListener(v -> {
            JSONObject data = new JSONObject();
            data.put("bookId", book.getId());
            RNYtClickreadModule.sendEvent(getActivity(), "buyBook", data);
        });
        adapter.setPages(bookPages(bought || free, price));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                catalogView.selectPage(adapter.getPage(position));
            }
        });

        // The catalog gets the same open decision that built the pages.
        catalogView.setCatalog(book.getChapters() == null ? new ArrayList<>() : book.getChapters(), bought || free);
        // The pager does not call onPageSelected for the page it opens on.
        catalogView.selectPage(adapter.getPage(pager.getCurrentItem()));
        catalogView.setSectionItemClickListener(section -> {
            // The section's first page decides where the pager goes.
            int index = adapter.getPageIndex(section.getPages().get(0));
            // A section that is not shown (locked) leads to the buy notice, the last page.
            pager.setCurrentItem(index >= 0 ? index : adapter.getCount() - 1);
            catalogView.setVisibility(View.GONE);
        });
        return root;
    }

    /**
     * The pages in catalog order: each chapter's own pages, then its sections' pages. When the book
     * is not open, only free chapters count and the buy notice (id -1, authVal the price) ends it.
     */
    private List<ClickReadPage> bookPages(boolean open, Integer price) {
        List<ClickReadPage> pages = new ArrayList<>();
        if (book.getChapters() != null) {
            for (BookSection chapter : book.getChapters()) {
                // Skipping a locked chapter also skips all its sections, whatever their own auth
                // type.
                if (!open && !BookSection.AUTH_FREE.equals(chapter.getAuthType())) {
                    continue;
                }
                addPages(pages, chapter.getPages());
                if (chapter.getSections() != null) {
                    for (BookSection section : chapter.getSections()) {
                        addPages(pages, section.getPages());
                    }
                }
            }
        }
        // Not open means not bought and priced above zero, so price is non-null here; a price of
        // 30 gives the notice authVal "30".
        if (!open) {
            ClickReadPage buyNotice = new ClickReadPage();
            buyNotice.setId(-1L);
            buyNotice.setAuthVal(String.valueOf(price));
            pages.add(buyNotice);
        }
        return pages;
    }

    private static void addPages(List<ClickReadPage> pages, List<ClickReadPage> more) {
        if (more != null) {
            for (ClickReadPage page : more) {
                // A page listed under both a chapter and one of its sections is kept once, at its
                // first place; contains compares with ClickReadPage.equals.
                if (!pages.contains(page)) {
                    pages.add(page);
                }
            }
        }
    }

    private ClickReadPageView pageView(int index) {
        // Returns null when the pager holds no view for that index, which is why each caller
        // checks.
        return (ClickReadPageView) pager.findViewFromObject(index);
    }

    private final ClickReadPageView.PageDelegate pageDelegate = new ClickReadPageView.PageDelegate() {
        @Override
        public void onPageLoaded(int pageIndex) {
            Log.i(TAG, "page " + pageIndex + " loaded");
        }

        @Override
        public void onPageLoadFailed(int pageIndex) {
            Log.i(TAG, "page " + pageIndex + " failed to load");
        }

        @Override
        public void onTrackSelected(ClickReadTrackinfo track) {
            // A tapped track starts on the player, while a tap on the already selected area
            // replays the current one.
            player.play(track);
        }

        @Override
        public void onSelectedAreaTapped() {
            player.replayCurrent();
        }

        @Override
        public void onBackgroundClick() {
            // A tap on blank page space opens or closes the catalog panel.
            catalogView.setVisibility(catalogView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        @Override
        public Long getPageId() {
            return book.getId();
        }
    };

    private final ClickReadPlayer.PlaybackListener playbackListener = new ClickReadPlayer.PlaybackListener() {
        /**
         * The playlist went on to another track: turn to its page and frame it.
         */
        @Override
        public void onResourceChanged(ClickReadTrackinfo resource) {
            Log.i(TAG, "track " + resource.getId());
            // Scans pages in order and stops at the first whose track list contains the track, so
            // a track on two pages lands on the earlier one.
            for (int i = 0; i < adapter.getCount(); i++) {
                List<ClickReadTrackinfo> tracks = adapter.getTracks(i);
                if (tracks != null && tracks.contains(resource)) {
                    if (pager.getCurrentItem() != i) {
                        // The turn is made without animation, and only when another page is
                        // showing.
                        pager.setCurrentItem(i, false);
                    }
                    ClickReadPageView view = pageView(i);
                    if (view != null) {
                        view.applyTrack(resource);
                    }
                    return;
                }
            }
        }

        @Override
        public void onBuffering() {
            Log.i(TAG, "buffering");
            // Only the page on screen gets its tips moved.
            ClickReadPageView view = pageView(pager.getCurrentItem());
            if (view != null) {
                view.positionTips();
            }
        }

        @Override
        public void onListEnd() {
            Log.i(TAG, "list end");
            // At the end of the playlist playback is stopped; nothing here loops back to the first
            // track.
            player.stop();
        }

        @Override
        public void onPlaybackEnded() {
            Log.i(TAG, "ready or ended");
            hideLoadTips();
        }

        @Override
        public void onPlaybackStopped() {
            Log.i(TAG, "stopped");
            hideLoadTips();
        }

        private void hideLoadTips() {
            ClickReadPageView view = pageView(pager.getCurrentItem());
            if (view != null) {
                view.hideLoadTips();
            }
        }
    };

    ClickReadPlayer getPlayer() {
        return player;
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView builds a new player, so the one tied to this view is released before
        // the view goes.
        player.release();
        super.onDestroyView();
    }
}
