package app.offline.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Resources saved for offline use: files/offline/&lt;userId&gt;/&lt;resId&gt;.* in the app's files folder.
 */
public class ResourceUrlCache {

    /**
     * The file url of the saved resource, or null when it was not saved.
     */
    public static String getCachedUrl(Long startPosition, Long resId, String userId, Context context) {
        if (resId == null || context == null) {
            return null;
        }
        File folder = new File(new File(context.getFilesDir(), "offline"), String.valueOf(userId));
        File[] files = folder.listFiles((dir, name) -> name.startsWith(resId + "."));
        return files == null || files.length == 0 ? null : Uri.fromFile(files[0]).toString();
    }
}
