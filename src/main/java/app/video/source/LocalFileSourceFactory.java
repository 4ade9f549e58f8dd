/*
 * Creates a fresh LocalFileSource on every createDataSource call, each sharing this factory's
 * context and listener, so the reflective package lookup runs again for each source.
 */
package app.video.source;

import android.content.Context;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class LocalFileSourceFactory implements DataSource.Factory {

    private final TransferListener transferListener;
    private Context context;

    public LocalFileSourceFactory(Context context, TransferListener listener) {
        transferListener = listener;
        this.context = context;
    }

    @Override
    public DataSource createDataSource() {
        return new LocalFileSource(context, transferListener);
    }
}
