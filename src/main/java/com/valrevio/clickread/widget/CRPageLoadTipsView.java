/*
 * Shows a status overlay for a click-read page image: a purple spinner while loading, or an error
 * text once loading fails. centerInParent and pinToRect each replace the view's RelativeLayout
 * params and then switch to the spinner, so the parent must be a RelativeLayout. showLoadError
 * swaps to the text and enables the view so a click listener set by the host can fire, and hide
 * takes the view out of layout.
 */
package com.valrevio.clickread.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.base.util.ViewUtils;

import com.valrevio.clickread.R;
import com.valrevio.view.YTFrameLayout;

/**
 * 点读图书页面加载提示控件
 * 
 */
public class CRPageLoadTipsView extends YTFrameLayout {
    private TextView tipsText;
    private ProgressBar progressBar;
    
    public CRPageLoadTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRPageLoadTipsView(Context context) {
        super(context);
    }
    
    @Override
    protected void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_cr_page_load_tips, this);
        
        tipsText = findViewById(R.id.tv_load_tips);
        progressBar = findViewById(R.id.view_progress);
        ViewUtils.setProgressColor(progressBar, R.color.color_purple);
    }

    private void showLoading() {
        setVisibility(View.VISIBLE);
        // Disabled while loading so taps on the spinner are not delivered as clicks.
        setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the text's space in the layout while the spinner shows.
        tipsText.setVisibility(View.INVISIBLE);
    }
    
    public void showLoadError() {
        setVisibility(View.VISIBLE);
        setEnabled(true);
        tipsText.setText("图片加载失败");
        progressBar.setVisibility(View.INVISIBLE);
        tipsText.setVisibility(View.VISIBLE);
    }
    
    public void centerInParent() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);
        
        showLoading();
    }
    
    public void pinToRect(RectF rect) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        
        // Centres the view on the rect, shifted 15dp up and left; e.g. rect left 100 and width 200
        // at density 2 give 100 + 100 - 30 = 170.
        lp.leftMargin = (int) (rect.left + rect.width()/2f - ViewUtils.dp2px(15));
        lp.topMargin = (int) (rect.top + rect.height()/2f - ViewUtils.dp2px(15));
        
        setLayoutParams(lp);
        
        showLoading();
    }
    
    public void hide() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            setEnabled(false);
        }
    }
}
