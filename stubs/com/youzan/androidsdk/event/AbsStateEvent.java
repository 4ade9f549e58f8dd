// Stand-in for the Youzan store SDK's state event (a shop service, not rebuilt): a store page has
// finished loading.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent {
    public abstract void call(Context context);
}
