// Stand-in for the Youzan store SDK's share event (a shop service, not rebuilt): a store page asks
// to share goods.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(Context context, GoodsShareModel model);
}
