package common.base.util;

import android.content.Context;
import android.net.Uri;

import com.valrevio.clickread.ClickReadConfig;

public class ImageUrlUtils {

    /**
     * The url of a page image at the click-read server, signed with the image's resource signature.
     */
    public static String getSignedImageUrl(Long bookId, Long resId, String resSign, int appId, Context context) {
        return Uri.parse(ClickReadConfig.serverUrl).buildUpon()
                .appendPath("image")
                .appendQueryParameter("bookId", String.valueOf(bookId))
                .appendQueryParameter("resId", String.valueOf(resId))
                .appendQueryParameter("sign", resSign == null ? "" : resSign)
                .appendQueryParameter("appId", String.valueOf(appId))
                .build().toString();
    }
}
