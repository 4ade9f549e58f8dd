package app.video.source;

import android.content.Context;

import com.google.android.exoplayer2.r0.h0;
import com.google.android.exoplayer2.r0.l;

public final class LocalFileSourceFactory implements l.a_2 {

    private final h0 transferListener;
    private Context context;

    public LocalFileSourceFactory(Context context, h0 listener) {
        transferListener = listener;
        this.context = context;
    }

    @Override
    public l a() {
        return new LocalFileSource(context, transferListener);
    }
}
