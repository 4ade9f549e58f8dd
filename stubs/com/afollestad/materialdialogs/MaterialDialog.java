// Stand-in for material-dialogs' MaterialDialog (its 0.9 line needs the old support library): the
// builder's settings shown as a framework AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Unlike the library's MaterialDialog, which is itself a Dialog, this stub wraps a framework
 * AlertDialog and only offers dismiss on it; the negative button gets no callback and just closes
 * the dialog.
 */
public class MaterialDialog {
    private final AlertDialog dialog;

    private MaterialDialog(Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setCancelable(builder.cancelable);
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, (d, which) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, null);
        }
        dialog = alert.create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.dialog.show();
            return materialDialog;
        }
    }
}
