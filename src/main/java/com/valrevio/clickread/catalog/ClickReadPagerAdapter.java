/*
 * ViewPager adapter that builds one ClickReadPageView per page, attaches the optional delegate,
 * and registers each view with the JazzyViewPager under its position. A page whose id is -1 shows
 * a purchase notice built from its authVal and the buy listener; every other page is loaded
 * normally. Each view is tagged "pager_view_<position>", and getItemPosition compares that tag
 * with currentTag, so after notifyDataSetChanged only page 0 and the tagged page are rebuilt.
 * destroyItem cancels the view's image load before removing it.
 */
package com.valrevio.clickread.catalog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.book.model.ClickReadPage;
import app.book.model.ClickReadTrackinfo;

import com.valrevio.clickread.widget.ClickReadPageView;
import com.valrevio.clickread.widget.JazzyViewPager;
import com.valrevio.clickread.widget.OutlineContainer;

import org.apache.commons.collections4.CollectionUtils;

import java.util.List;

/**
 * 点读主界面，pager的adapter,
 */
public class ClickReadPagerAdapter extends PagerAdapter {
    private List<ClickReadPage> pages;
    private JazzyViewPager jazzyViewPager;
    private Context context;
    /**
     * Tag of the one page besides page 0 that getItemPosition reports as changed; set by
     * setCurrentTag and by instantiating a purchase-notice page.
     */
    private String currentTag;
    private View.OnClickListener buyNoticeClickListener;
    private ClickReadPageView.PageDelegate delegate;

    public ClickReadPagerAdapter(Context context, JazzyViewPager jazzyViewPager) {
        this.context = context;
        this.jazzyViewPager = jazzyViewPager;
    }

    /**
     * The previous list is cleared in place, so callers must not go on using it after passing a
     * new one; the same list passed again is kept.
     */
    public void setPages(List<ClickReadPage> pages) {
        if (this.pages != null && this.pages != pages) {
            this.pages.clear();
        }
        this.pages = pages;
        notifyDataSetChanged();
    }

    public ClickReadPage getPage(int position) {
        if (!CollectionUtils.isEmpty(this.pages) && position >= 0) {
            // Positions past the end are clamped to the last page: with 5 pages, position 7
            // returns page 4; a negative position or empty list gives null.
            position = Math.min(position, this.pages.size() - 1);
            return pages.get(position);
        }
        return null;
    }

    /**
     * 获取点读的目录点读列表
     */
    public List<ClickReadTrackinfo> getTracks(int index) {
        ClickReadPage clickReadPage = getPage(index);
        if (clickReadPage != null) {
            return clickReadPage.getTracks();
        }
        return null;
    }

    /**
     * 设置当前页的tag
     */
    public void setCurrentTag(int currentPage) {
        currentTag = "pager_view_" + currentPage;
    }

    public int getPageIndex(ClickReadPage page) {
        // Matched with equals, so the first equal page wins, and -1 means not found.
        return pages.indexOf(page);
    }

    public void setBuyNoticeClickListener(View.OnClickListener buyNoticeClickListener) {
        this.buyNoticeClickListener = buyNoticeClickListener;
    }

    /**
     * 设置点读页代理
     */
    public void setDelegate(ClickReadPageView.PageDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ClickReadPage page = getPage(position);
        ClickReadPageView clickReadPageView = new ClickReadPageView(context);
        if (delegate != null) {
            clickReadPageView.setDelegate(delegate);
        }
        container.addView(clickReadPageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is registered before loading so the pager's transition effects can find it by
        // position.
        jazzyViewPager.setObjectForPosition(clickReadPageView, position);
        clickReadPageView.setTag("pager_view_" + position);
        // Marking the notice page as current makes it rebuild on the next data change, for example
        // after a purchase.
        if (Long.valueOf(-1).equals(page.getId())) {//提示购买视图
            currentTag = "pager_view_" + position;
            clickReadPageView.showBuyNotice(page.getAuthVal(), buyNoticeClickListener);
        } else {
            clickReadPageView.loadPage(page, position);
        }
        return clickReadPageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ClickReadPageView pageView = (ClickReadPageView) object;
        pageView.cancelImageLoad();//销毁后清理
        container.removeView(pageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pager may wrap each page view in an OutlineContainer, so its first child is what
        // gets compared with the returned object.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == object;
        }

        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        ClickReadPageView pageView = (ClickReadPageView) object;
        // POSITION_NONE makes the ViewPager destroy and re-instantiate the view; page 0 is always
        // rebuilt this way, and all other pages are kept unless they carry currentTag.
        if ("pager_view_0".equals(pageView.getTag())) {
            return POSITION_NONE;
        } else {
            if (currentTag != null && currentTag.equals(pageView.getTag())) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }
    }
}
