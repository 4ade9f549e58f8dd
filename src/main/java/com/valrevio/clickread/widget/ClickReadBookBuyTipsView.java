/*
 * Inflates a purchase prompt that shows a formatted book price and forwards clicks from its inner
 * buy layout to a caller's listener.
 */
package com.valrevio.clickread.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevio.clickread.MediaUtils;
import com.valrevio.clickread.R;

/**
 * 未购买时显示的点读图书购买提示
 *
 */
public class ClickReadBookBuyTipsView extends LinearLayout{

    private TextView priceText;
    
    public ClickReadBookBuyTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public ClickReadBookBuyTipsView(Context context) {
        super(context);
        initView(context);
    }
    
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_click_read_buy_tips, this, true);
        priceText = findViewById(R.id.tv_book_price);
    }

    public void setPrice(String price) {
        priceText.setText(MediaUtils.formatPercentText(price));
    }
    
    /**
     * Routed to the inner buy layout rather than this view, so only taps on that layout reach the
     * listener; it must run after initView has inflated the layout.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        findViewById(R.id.layout_buy_clickread_book).setOnClickListener(l);
    }
}
