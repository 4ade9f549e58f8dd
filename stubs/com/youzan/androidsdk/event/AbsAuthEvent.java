// Stand-in for the Youzan store SDK's auth event (a sign-in service, not rebuilt): a store page asks
// for the user's login.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean callToLogin);
}
