/*
 * RecyclerView adapter for a strip of fixed-size page thumbnails, each labelled with its page
 * number starting at 1. Pages are copied into the adapter's own list. While binding, each
 * thumbnail prefers a locally cached image found through the book id and the page's image resource
 * id, falls back to the page's thumbnails value, and is loaded with Glide. Glide requests are
 * cleared when a holder is recycled so a reused ImageView does not show an older image.
 */
package com.valrevio.clickread.catalog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.book.model.ClickReadPage;
import app.common.util.DensityUtils;
import app.common.util.ImageCacheUtils;

import com.bumptech.glide.Glide;
import com.valrevio.clickread.ClickReadConstants;
import com.valrevio.clickread.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    /**
     * Passed to the image cache lookup for every thumbnail; it is replaced on every setThumbnails
     * call, even when the list is null.
     */
    private Long bookId;
    private Context context;
    private List<ClickReadPage> thumbnails;

    public ThumbnailAdapter(Context context) {
        this.context = context;
        thumbnails = new ArrayList<ClickReadPage>();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Clears the pending or finished request for this holder's image before the view is
        // reused.
        Glide.with(context).clear(((ThumbnailViewHolder) holder).thumbnailView);
    }

    public void setThumbnails(List<ClickReadPage> dataList, Long bookId) {
        this.bookId = bookId;
        // A null list keeps the current thumbnails without a redraw; a non-null one replaces them
        // by copying into the adapter's own list.
        if (dataList != null) {
            this.thumbnails.clear();
            this.thumbnails.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_thumbnail_item, null);
        // Every item is a fixed 42 by 62 dp, whatever the layout file declares.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dpToPx(42.0F),
                DensityUtils.dpToPx(62.0F)));
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
        ClickReadPage page = thumbnails.get(position);
        thumbnailViewHolder.bind(page, position);
    }

    @Override
    public int getItemCount() {
        return thumbnails == null ? 0 : thumbnails.size();
    }

    private class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout layout;
        private ImageView thumbnailView;
        private TextView pageNumber;

        private ThumbnailViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_thumbnail_item);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            layout.setOnClickListener(this);
            pageNumber = (TextView) itemView.findViewById(R.id.tv_page_number);
        }

        private void bind(ClickReadPage page, int position) {
            // The default book id is passed as the third argument to the cache lookup; a null
            // result means no local copy, so the page's thumbnails value is loaded instead.
            String cachePath = ImageCacheUtils.getCachedImagePath(bookId, page.getImgResId(),
                    Long.valueOf(ClickReadConstants.DEFAULT_BOOK_ID), context);//读取缩略图本地临时缓存
            if (cachePath == null) {
                cachePath = page.getThumbnails();
            }
            // Glide cannot start a load for a finishing Activity, and a non-Activity context is
            // also skipped; in both cases the method returns before either the image or the page
            // number is set.
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {//避免Glide无法加载
                return;
            }
            Glide.with(context).load(cachePath).into(thumbnailView);
            // Position is 0-based, so the first item shows 1.
            pageNumber.setText(String.valueOf(position + 1));
        }

        @Override
        public void onClick(View v) {
        }
    }

}
