// Stand-in for the Youzan store SDK's chooser event (a shop service, not rebuilt): a store page
// opens a file chooser; its result goes back through YouzanBrowser.receiveFile.
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public abstract class AbsChooserEvent {
    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;
}
