/*
 * Shows a full-screen white splash view that inflates a layout holding one image, then loads the
 * splash picture into it with Glide as a bitmap. Loading starts from every constructor: initView
 * inflates and sizes the view, then loadSplashImage picks a path from app metadata or a bundled
 * drawable. The target built by createImageTarget sizes the image once the bitmap arrives,
 * choosing its branch from isSpecialChannel and from the bitmap width.
 */
package cn.valnevel.saas.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;

import cn.valnevel.saas.sjj8.R;
import cn.valnevel.saas.util.AppUtils;

public class DefaultSplashView extends FrameLayout {

    private ImageView imageView;

    public DefaultSplashView(Context context) {
        super(context);
        initView(context);
    }

    public DefaultSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DefaultSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_splash_default, this);
        imageView = findViewById(R.id.iv_image);
        // The view gives itself match-parent params in both directions before any image is
        // requested.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.white);
        loadSplashImage();
    }

    private SimpleTarget<Bitmap> createImageTarget() {
        // The params object is read when the target is built, before loading; the callback later
        // edits this same object and reapplies it.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // getContext is cast to Activity, so this view must be created with an Activity
                // context; once that Activity is finishing, the bitmap is dropped.
                if (((Activity) getContext()).isFinishing()) return;
                imageView.setImageBitmap(resource);
                // Aspect ratio is width over height. For example, a 1080x1920 bitmap gives 0.5625,
                // so on a 2000-pixel-high screen the special branch sets width 1125 and height
                // 2000.
                float rate = (float)resource.getWidth() / resource.getHeight();
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                if (isSpecialChannel()) {
                    layoutParams.width = (int)(rate * screenHeight);
                    layoutParams.height = screenHeight;
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else if (resource.getWidth() == 750) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                imageView.setLayoutParams(layoutParams);
            }
        };
    }

    // These app ids fit the splash image to the screen height.
    private boolean isSpecialChannel() {
        // A failed lookup is caught and logged, which leaves appId null, so the method returns
        // false.
        Integer appId = null;
        try {
            appId = AppUtils.getAppId(getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId != null && Arrays.asList(10, 8, 48, 13, 46, 59).contains(appId);
    }

    public void loadSplashImage() {
        try {
            String path = AppUtils.getMetaDataString(getContext().getApplicationContext(),
                    "startPageImgPath");
            // Both sources share these options, which cache both the source data and the
            // transformed result on disk.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            // A missing or empty metadata value falls back to the bundled drawable.
            if (!TextUtils.isEmpty(path)) {
                Glide.with(this).asBitmap().load(path).apply(options).into(createImageTarget());
            } else {
                Glide.with(this).asBitmap().load(Integer.valueOf(R.drawable.start_page_img_path)).apply(options).into(createImageTarget());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
