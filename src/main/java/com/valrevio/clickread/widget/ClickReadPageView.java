/*
 * Shows one click-read page image with tappable track areas, a highlight frame over the selected
 * area, and load and purchase overlays. loadPage fetches the image through Glide at the available
 * size; on success resizeViews sizes the image, frame and area layers and maps each track's
 * fractional edges to pixels, then onImageLoaded hides the tips, runs the area fade and reports to
 * the delegate. PageZoomer taps go to ClickArea, whose callbacks select tracks. Each zoom change
 * updates originX, originY and the available size so the areas are remapped, and applyTrack moves
 * the frame to a track and pans the zoom to keep it visible.
 */
package com.valrevio.clickread.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.book.model.ClickReadPage;
import app.book.model.ClickReadTrackinfo;

import common.base.util.ImageUrlUtils;
import common.base.util.ViewUtils;

import cn.valnevel.saas.view.ReactTransformView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valrevio.clickread.ClickReadConfig;
import com.valrevio.clickread.R;

import java.util.ArrayList;
import java.util.List;

public class ClickReadPageView extends RelativeLayout {
    
    private ImageView pageBg;
    private ReactTransformView frameMask;
    private ClickArea clickArea;
    private CRPageLoadTipsView loadTipsView;

    private Context context;
    private PageZoomer pageZoomer;
    /**
     * Set true by a successful image load and false by a failed one; read by isLoaded.
     */
    private boolean ready = false;
    private ClickReadPage page;
    private int statusBarHeight;
    private int screenHeight;
    private int screenWidth;
    /**
     * Size of the displayed image: set from the screen in initView, then replaced by the displayed
     * image rect on each zoom change.
     */
    private int availableHeight;
    private int availableWidth;
    /**
     * Top-left of the displayed image rect, added to the scaled track fractions; loadPage zeroes
     * it.
     */
    private int originX;
    private int originY;
    /**
     * Area under the frame mask, compared edge by edge in the tap callback to tell a new selection
     * from a repeat tap.
     */
    private RectF currentArea;
    private List<RectF> areas;
    private int currentIndex;
    private PageDelegate delegate;
    /**
     * Unzoomed content size, assigned only in resizeViews; applyTrack clamps areas against it.
     */
    private int contentHeight;
    private int contentWidth;
    private ObjectAnimator animator; //点读区域闪烁动画
    private TextView buyNoticeView;
    private CustomTarget<Bitmap> glideTarget;
    
    public interface PageDelegate {
        void onPageLoaded(int pageIndex);
        void onPageLoadFailed(int pageIndex);
        void onTrackSelected(ClickReadTrackinfo track);
        void onSelectedAreaTapped();
        void onBackgroundClick();
        Long getPageId();
    }

    public ClickReadPageView(Context context) {
        super(context);
        initView(context);
    }

    public ClickReadPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClickReadPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_click_read_page, this, true);
        pageBg = findViewById(R.id.page_bg);
        frameMask = findViewById(R.id.frame_mask);
        clickArea = findViewById(R.id.pointing_area);
        buyNoticeView = findViewById(R.id.buy_notice_view);
        loadTipsView = findViewById(R.id.page_load_tips);
        // Zoom and tap gestures on the page image go through this zoomer; its listeners are
        // attached at the end of initView.
        pageZoomer = new PageZoomer(pageBg);
        areas = new ArrayList<>();//加载图片时,设置
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        availableWidth = screenWidth;
        // statusBarHeight is still 0 at this point; it is measured and subtracted further down,
        // once the window frame has been read.
        availableHeight = screenHeight - ViewUtils.dp2px(64) - ViewUtils.dp2px(62) - statusBarHeight;

        clickArea.setOnClickPointingAreaListener(new ClickArea.OnClickPointingAreaListener() {
            @Override
            public void onClickPointingArea(int position, RectF selectedArea) {
                // A new area differs on at least one edge; it becomes the current area and its
                // track goes to the delegate. A repeat tap on the same area reports
                // onSelectedAreaTapped and replays the frame animation. The position check keeps
                // the index inside the track list.
                if (currentArea == null
                    || currentArea.left != selectedArea.left
                    || currentArea.right != selectedArea.right
                    || currentArea.top != selectedArea.top
                    || currentArea.bottom != selectedArea.bottom) {
                    currentArea = selectedArea;
                    showFrameMask(currentArea);
                    if (delegate != null && position < page.getTracks().size()) {
                        delegate.onTrackSelected(page.getTracks().get(position));
                    }
                } else {
                    if (delegate != null && position < page.getTracks().size()) {
                        delegate.onSelectedAreaTapped();
                        showFrameMask(currentArea);
                    }
                }
            }

            @Override
            public void onClickBlank() {
                if (delegate != null) {
                    delegate.onBackgroundClick();
                }
            }
        });

        //状态栏高度
        Rect rect = new Rect();
        ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the window's visible frame is taken as the status bar height; the context
        // must be an Activity or the cast above throws.
        statusBarHeight = rect.top;
        availableHeight -= statusBarHeight;

        // Retries the current page; taps only arrive after showLoadError has enabled the tips
        // view.
        loadTipsView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (page != null) {
                    showLoadingTips();
                    loadPage(page, currentIndex);
                }
            }
        });

        //设置监听
        pageZoomer.setOnViewTapListener(new PageZoomer.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float scaleDetectorX, float scaleDetectorY) {
                clickArea.handleTap(scaleDetectorX,scaleDetectorY);
            }
        });
        pageZoomer.setOnMatrixChangeListener(new PageZoomer.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // rect is the displayed image bounds; e.g. a left fraction of 0.25 on a
                // 1600px-wide image at originX -200 maps to 0.25 * 1600 - 200 = 200.
                originX = (int) rect.left;
                originY = (int) rect.top;
                availableWidth = (int)(rect.right - rect.left);
                availableHeight = (int)(rect.bottom - rect.top);

                //处理缩放后的选项区域显示
                if (page.getTracks() != null) {
                    clickArea.setAreas(trackAreas(page));
                }
                // Keeps the frame on the selected area after the zoom, using ClickArea's remapped
                // rect.
                if(clickArea.getCurClickArea()!=null){
                    //关闭闪动处理
                    frameMask.clearAnimation();
                    // setFrameRect takes top, left, right, bottom in that order.
                    frameMask.setFrameRect(clickArea.getCurClickArea().top, clickArea.getCurClickArea().left, clickArea.getCurClickArea().right, clickArea.getCurClickArea().bottom);
                } 
            }
        });
    }

    /**
     * Makes the frame fully opaque again, undoing the zero alpha set by hideFrameMask.
     */
    public void showFrameMask(RectF area){
        currentArea = area;
        frameMask.animateToFrame(area);
        frameMask.setVisibility(View.VISIBLE);
        frameMask.setAlpha(1);
    }
    
    /**
     * Builds the track's rect in current display coordinates, then, when a next area exists, zooms
     * and pans so the rect fits and stays inside the content box before the frame is shown.
     */
    public void applyTrack(ClickReadTrackinfo track) {
        if (frameMask == null) {
            return;
        }
        currentArea = new RectF(
                (track.getL() * availableWidth + originX),
                (track.getT() * availableHeight + originY),
                (track.getR() * availableWidth + originX),
                (track.getB() * availableHeight + originY));

        if (areas == null) {
            return;
        }

        // In dp, converted at each use; the frame's bottom is held this far above the content
        // bottom.
        int marginBottom = 30;
        // This only acts when an area follows the current one.
        if (clickArea.getCurClickAreaIndex() + 1 < areas.size()) {
            RectF nextArea = areas.get(clickArea.getCurClickAreaIndex() + 1);

            // The area is taller than the content. The zoomer scales so the next area's height
            // fills the content, and scale shrinks the current rect to match. With contentHeight
            // 1000 and an area height of 1250, scale is 0.8.
            if (this.contentHeight + currentArea.top - currentArea.bottom < 0) {
                float scale = (float) (this.contentHeight*1.0 / (currentArea.bottom - currentArea.top));

                pageZoomer.setScale(this.contentHeight / (nextArea.bottom - nextArea.top), 0, 0, true);
                currentArea.bottom = (float) (currentArea.top +(currentArea.bottom - currentArea.top) * scale);
                currentArea.right = currentArea.left + ((currentArea.right - currentArea.left) * scale);

                if (nextArea != null) {
                    pageZoomer.getSuppMatrix().postTranslate(nextArea.left - currentArea.left, 0);
                    currentArea.right = currentArea.left + (currentArea.right - currentArea.left) + (nextArea.left - currentArea.left);
                    currentArea.left = currentArea.left + (nextArea.left - currentArea.left);
                }
                pageZoomer.setImageViewMatrix(pageZoomer.getDrawMatrix());
            }
            // Same handling when the area is wider than the content: it scales by width and pans
            // vertically toward the next area; e.g. contentWidth 800 and an area width of 1000
            // give a scale of 0.8.
            if (this.contentWidth + currentArea.left - currentArea.right < 0) {
                float scale = (float) (this.contentWidth*1.0 / (currentArea.right - currentArea.left));
                pageZoomer.setScale(this.contentWidth / (nextArea.right - nextArea.left), 0, 0, true);
                currentArea.bottom = (float) (currentArea.top +(currentArea.bottom - currentArea.top) * scale);
                currentArea.right = currentArea.left + ((currentArea.right - currentArea.left) * scale);

                if (nextArea != null) {
                    pageZoomer.getSuppMatrix().postTranslate(0, nextArea.top - currentArea.top);
                    currentArea.bottom = currentArea.top + (currentArea.bottom - currentArea.top) + nextArea.top - currentArea.top;
                    currentArea.top = currentArea.top + (nextArea.top - currentArea.top);
                }
                pageZoomer.setImageViewMatrix(pageZoomer.getDrawMatrix());
            }

            //超出显示边界时自动修正
            boolean top = false;
            // top and left mark a shift already made, so the opposite bottom or right clamp is
            // skipped and the top-left edge stays visible.
            boolean left = false;

                // e.g. with top at -40, the image moves down by 40 and the rect's bottom grows by
                // 40 while its top becomes 0.
                if (currentArea.top < 0) {
                    pageZoomer.getSuppMatrix().postTranslate(0, -currentArea.top);
                    currentArea.bottom = currentArea.bottom - currentArea.top;
                    currentArea.top = 0;
                    top = true;
                    pageZoomer.setImageViewMatrix(pageZoomer.getDrawMatrix());
                }

                if (currentArea.left < 0) {
                    pageZoomer.getSuppMatrix().postTranslate(-currentArea.left, 0);
                    currentArea.right = currentArea.right - currentArea.left;
                    currentArea.left = 0;
                    left = true;
                    pageZoomer.setImageViewMatrix(pageZoomer.getDrawMatrix());
                }

                if(!left && (contentWidth - currentArea.right) < 0) {
                    pageZoomer.getSuppMatrix().postTranslate(contentWidth - currentArea.right,0);
                    currentArea.left = currentArea.left + contentWidth - currentArea.right;
                    currentArea.right = contentWidth;
                    pageZoomer.setImageViewMatrix(pageZoomer.getDrawMatrix());
                }

                // With contentHeight 1000, a 30dp margin of 90px at density 3 and a bottom of 950,
                // the gap is -40, so the image and the rect move up by 40.
                if (!top && contentHeight - currentArea.bottom - ViewUtils.dp2px(marginBottom) < 0) {
                    pageZoomer.getSuppMatrix().postTranslate(0,contentHeight - currentArea.bottom - ViewUtils.dp2px(marginBottom));
                    currentArea.top = currentArea.top + contentHeight - currentArea.bottom - ViewUtils.dp2px(marginBottom);
                    currentArea.bottom = contentHeight - ViewUtils.dp2px(marginBottom);
                    pageZoomer.setImageViewMatrix(pageZoomer.getDrawMatrix());
                }
            clickArea.refresh();
            showFrameMask(currentArea);
        }
    }
    
    public void loadPage(ClickReadPage page, int pageIndex) {
        showLoadingTips();
        this.page = page;
        // The new page's areas are mapped from an unpanned origin.
        originX = originY = 0;
        currentIndex = pageIndex;
        //隐藏购买提醒
        buyNoticeView.setVisibility(View.GONE);


        // 0 is passed as the id when no delegate is set.
        Long bookId = delegate != null ? delegate.getPageId() : 0L;
        String url = ImageUrlUtils.getSignedImageUrl(bookId, page.getImgResId(), page.getImgResSign(), ClickReadConfig.appId, getContext());


        // Requests a bitmap of the available size; the target is kept so cancelImageLoad can clear
        // this request.
        glideTarget = new CustomTarget<Bitmap>(availableWidth,availableHeight) {

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                onImageLoadFailed();
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Runs before onImageLoaded, so the layers are sized and the areas set before the
                // page is reported loaded.
                resizeViews();
                pageBg.setImageBitmap(resource);
                onImageLoaded();
            }
        };
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(glideTarget);
    }
    
    /**
     * Shows the retryable error text and marks the page not ready before telling the delegate.
     */
    public void onImageLoadFailed() {
        loadTipsView.showLoadError();
        ready = false;
        if (delegate != null) {
            delegate.onPageLoadFailed(currentIndex);
        }
    }
    
    private boolean skipFade = false;
    
    public void onImageLoaded() {
        loadTipsView.hide();

        if (skipFade) {
            cancelFadeOut();
        } else {
            fadeOutClickArea();
        }
        
        ready = true;
        if (delegate != null) {
            delegate.onPageLoaded(currentIndex);
        }
    }
    
    public void showLoadingTips() {
        loadTipsView.centerInParent();
    }
    
    /**
     * Does nothing until an area has been selected or applied.
     */
    public void positionTips() {
        if (currentArea != null) {
            loadTipsView.pinToRect(currentArea);
        }
    }
    
    /**
     * Alpha runs from 1 to 0, back to 1, then to 0 again: two repeats in reverse mode give three
     * one-second passes, leaving the areas hidden after three seconds. Any fade already running is
     * cancelled first.
     */
    public void fadeOutClickArea() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ObjectAnimator.ofFloat(clickArea, "alpha", new float[]{1.0f, 0.0f});
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(2);
        animator.setDuration(1000);
        animator.start();
    }
    
    /**
     * Stops the fade and leaves the areas fully visible; hideClickAreaAnim does the same but
     * leaves them hidden.
     */
    public void cancelFadeOut() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        clickArea.setAlpha(1.0f);
    }
    
    public void hideLoadTips() {
        loadTipsView.hide();
    }
    
    public void hideClickAreaAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        clickArea.setAlpha(0.0f);
    }
    
    public void hideFrameMask() {
        frameMask.setAlpha(0);
    }

    public void resetState() {
        hideFrameMask();
        resetZoom();
        hideClickAreaAnim();
    }
    

    public void resetZoom() {
        pageZoomer.setZoomable(false);
        pageZoomer.setZoomable(true);
    }

    public void clearClickArea() {
        clickArea.clear();
    }
    
    /**
     * contentWidth and contentHeight are only assigned here, so they keep the size from this load
     * through later zoom changes.
     */
    public void resizeViews() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pageBg.getLayoutParams();
        lp.width = availableWidth;
        lp.height = availableHeight;
        pageBg.setLayoutParams(lp);

        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) frameMask.getLayoutParams();
        mlp.width = availableWidth;
        mlp.height = availableHeight;
        frameMask.setLayoutParams(mlp);

        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) clickArea.getLayoutParams();
        p1.width = availableWidth;
        p1.height = availableHeight;
        clickArea.setLayoutParams(p1);

        contentHeight = availableHeight;
        contentWidth = availableWidth;

        if (page.getTracks() != null) {
            List<RectF> mAreas = trackAreas(page);
            // The field holds only the areas of the page loaded last.
            areas.clear();
            areas.addAll(mAreas);
            clickArea.setAreas(mAreas);
        }
    }

    /**
     * 按当前显示区域换算各点读区域的位置
     */
    private List<RectF> trackAreas(ClickReadPage page) {
        // Maps each track's fractional edges onto the displayed image; e.g. T 0.5 at height 1200
        // and originY 40 gives 640. The order matches the tracks, so a ClickArea position indexes
        // page.getTracks().
        List<RectF> areas = new ArrayList<RectF>();
        for(ClickReadTrackinfo area : page.getTracks()) {
            areas.add(new RectF(
                    (area.getL() * availableWidth + originX),
                    (area.getT() * availableHeight + originY),
                    (area.getR() * availableWidth + originX),
                    (area.getB() * availableHeight + originY)));
        }
        return areas;
    }

    public void setDelegate(PageDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isLoaded() {
        return ready;
    }

    /**
     * Each call adds another buy view that fills this layout over the page; the callback fires
     * only for taps on its buy layout.
     */
    public void showBuyNotice(String price, View.OnClickListener callback) {
        ClickReadBookBuyTipsView buyTipsView = new ClickReadBookBuyTipsView(context);
        buyTipsView.setId(R.id.view_buy_book);
        buyTipsView.setOnClickListener(callback);
        buyTipsView.setPrice(price);
        
        addView(buyTipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Does nothing until loadPage has created a target.
     */
    public void cancelImageLoad() {
        if (glideTarget == null) {
            return;
        }
        
        Glide.with(context).clear(glideTarget);
    }
}
