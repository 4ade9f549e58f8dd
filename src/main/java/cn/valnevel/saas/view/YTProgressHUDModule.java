/*
 * Shows and hides one modal status dialog on behalf of JS. show and dismiss both move to the
 * current activity's UI thread. There, dismissHud closes any HUD held in the hud field before
 * createHud builds a new one and stores it, so at most one is open at a time. The style string
 * picks a spinner or a text sign, and the mask string picks dimming and touch handling; both must
 * match constant names exactly.
 */
package cn.valnevel.saas.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import cn.valnevel.saas.util.AppUtils;

/**
 * A progress HUD for JS: a small dialog over the current activity. Default and Progress show a
 * spinner, Error, Info and Success a sign; the status text goes below. Mask Black dims what is
 * behind, Clear does not, None also lets touches through to it.
 */
public class YTProgressHUDModule extends ReactContextBaseJavaModule {

    /**
     * The open dialog or null; show writes it on the UI thread, and dismiss clears it.
     */
    private Dialog hud;

    public YTProgressHUDModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return YTProgressHUDModule.class.getSimpleName();
    }

    @ReactMethod
    public void show(final String status, final String style, final String maskType) {
        final Activity activity = getCurrentActivity();
        // An absent or closing activity cannot host a dialog window, so the call is dropped
        // without a HUD.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissHud();
                // valueOf throws IllegalArgumentException for a name that matches no constant and
                // NullPointerException for null; by then the old HUD is already closed and the
                // field is null.
                hud = createHud(activity, status, KProgressHUDStyle.valueOf(style),
                        KProgressHUDMaskType.valueOf(maskType));
                hud.show();
            }
        });
    }

    @ReactMethod
    public void dismiss() {
        Activity activity = getCurrentActivity();
        // With no activity there is no UI thread to post to, so the held dialog is dismissed on
        // the calling thread.
        if (activity == null) {
            dismissHud();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissHud();
            }
        });
    }

    private void dismissHud() {
        if (hud != null) {
            hud.dismiss();
            // Clearing the field makes a second dismiss a no-op.
            hud = null;
        }
    }

    private static Dialog createHud(Activity activity, String status, KProgressHUDStyle style,
                                    KProgressHUDMaskType maskType) {
        int padding = (int) AppUtils.dpToPx(16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(AppUtils.dpToPx(8));
        content.setBackground(background);

        if (style == KProgressHUDStyle.Default || style == KProgressHUDStyle.Progress) {
            content.addView(new ProgressBar(activity));
        } else {
            TextView sign = new TextView(activity);
            sign.setTextColor(signColor(style));
            sign.setTextSize(32);
            sign.setGravity(Gravity.CENTER);
            sign.setText(style == KProgressHUDStyle.Error ? "✕" : style == KProgressHUDStyle.Info ? "i" : "✓");
            content.addView(sign);
        }
        if (!TextUtils.isEmpty(status)) {
            TextView label = new TextView(activity);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            label.setText(status);
            content.addView(label);
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // Not cancelable, so back presses and outside taps leave it open; only dismiss or the next
        // show closes it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // A GradientDrawable with no color set draws nothing, so the dialog's default frame gives
        // way and only the rounded panel shows.
        window.setBackgroundDrawable(new GradientDrawable());
        if (maskType == KProgressHUDMaskType.Black) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            // Clear and None drop the dimming a dialog window applies by default.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (maskType == KProgressHUDMaskType.None) {
                // With FLAG_NOT_TOUCH_MODAL, touches outside the panel pass to the activity below
                // instead of being held by the dialog.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
        }
        return dialog;
    }

    /**
     * Error and Info each get their own color; every other sign style falls to the default branch.
     */
    private static int signColor(KProgressHUDStyle style) {
        switch (style) {
            case Error:
                return 0xFFFF5252;
            case Info:
                return 0xFF40C4FF;
            default:
                return 0xFF69F0AE;
        }
    }
}
