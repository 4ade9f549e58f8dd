/*
 * Serves bytes from a local file through ExoPlayer's DataSource interface and passes each chunk
 * read to a VideoPackage taken from the context before returning it. open seeks to the spec's
 * position and sets a byte budget, read uses up that budget in chunks, and close releases the
 * file. The listener hears one start for each successful open and one end for the close that
 * follows it.
 */
package app.video.source;

import android.content.Context;
import android.net.Uri;

import app.video.model.VideoPackage;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Reads a local file through a RandomAccessFile and hands every read chunk
 * to the video package taken from the context, if there is one.
 */
public final class LocalFileSource implements DataSource {

    private final TransferListener transferListener;

    private RandomAccessFile file;
    private Uri uri;
    private DataSpec dataSpec;

    private VideoPackage videoPackage;

    private long bytesRemaining;
    private boolean opened;

    /**
     * Looks up a field named mVideoPackage declared on the context's own runtime class, since
     * getDeclaredField ignores superclasses. If the field is absent or of another type, the
     * exception is printed and videoPackage stays null, so reads return file bytes unchanged.
     */
    public LocalFileSource(Context context, TransferListener listener) {
        transferListener = listener;
        try {
            Field field = context.getClass().getDeclaredField("mVideoPackage");
            field.setAccessible(true);
            this.videoPackage = (VideoPackage) field.get(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSource.FileDataSourceException {
        try {
            uri = dataSpec.uri;
            this.dataSpec = dataSpec;
            file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
            file.seek(dataSpec.position);
            // An unset length means read to the end of the file: a 1000-byte file opened at 200
            // gives 800 bytes remaining.
            bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? file.length() - dataSpec.position : dataSpec.length;
            // A position past the end of the file makes the remainder negative, which is raised as
            // EOFException and wrapped like any other IO failure.
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
        } catch (IOException e) {
            throw new FileDataSource.FileDataSourceException(e);
        }

        // Set only after every step above succeeds, so a failed open never leads to onTransferEnd
        // in close.
        opened = true;
        if (transferListener != null) {
            transferListener.onTransferStart(this, dataSpec, false);
        }

        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSource.FileDataSourceException {
        // A zero-length request returns 0 even at end of input, because bytesRemaining is not
        // checked first.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }

        int bytesRead;
        try {
            // The cast to int is exact because the minimum never exceeds readLength.
            bytesRead = file.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
            if (videoPackage != null) {
                videoPackage.decode(buffer, offset, bytesRead);
            }
        } catch (IOException e) {
            throw new FileDataSource.FileDataSourceException(e);
        }

        // Only positive counts reduce the budget, so a -1 from the file leaves bytesRemaining
        // unchanged.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
        }
        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws FileDataSource.FileDataSourceException {
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new FileDataSource.FileDataSourceException(e);
        } finally {
            // Runs even when close throws, so the file is dropped and the end callback fires at
            // most once per open.
            file = null;
            if (opened) {
                opened = false;
                if (transferListener != null) {
                    transferListener.onTransferEnd(this, dataSpec, false);
                }
            }
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return null;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

}
