/*
 * Small static view helpers: converting dp to pixels, and tinting a progress bar's indeterminate
 * drawable.
 */
package common.base.util;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

public class ViewUtils {

    public static int dp2px(int dp) {
        // Uses the system display density rather than a context's: at density 2.75, 10 dp gives
        // round(27.5) = 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Tints the spinner with a colour resource.
     */
    public static void setProgressColor(ProgressBar progressBar, int colorRes) {
        int color = ContextCompat.getColor(progressBar.getContext(), colorRes);
        // A bar without an indeterminate drawable is left as is; SRC_IN keeps the drawable's shape
        // and replaces its colour.
        if (progressBar.getIndeterminateDrawable() != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
