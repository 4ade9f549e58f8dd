/*
 * A TextureView that owns one IJK media player, draws its picture onto the view's texture and
 * reshapes that picture for the chosen ScalableType. Every setDataSource overload first runs
 * initPlayer, so the player exists before any other call. Methods such as start, pause and the
 * listener setters use the player directly, so they require a source to have been set and must not
 * follow release. The view listens for its own texture and size changes: an available texture
 * becomes the player's Surface, and each size change recomputes the transform before the outside
 * listener is told.
 */
package cn.valnevel.saas.ijkplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import cn.valnevel.saas.ScaleStyleable;
import cn.valnevel.saas.sjj8.R;

import com.yqritc.scalablevideoview.ScalableType;

import java.io.FileDescriptor;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * The latest texture reported by the texture callbacks; release frees it.
     */
    protected SurfaceTexture surfaceTexture;
    /**
     * Wraps surfaceTexture and is handed to the player as its output; it is released together with
     * the texture.
     */
    protected Surface surface;

    protected IMediaPlayer mediaPlayer;
    /**
     * Outside listener, called only after this view has rescaled for a new video size.
     */
    protected IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    /**
     * NONE unless the layout attribute or setScalableType picks another type. scaleVideoSize
     * leaves the transform unchanged for any type without a case of its own, NONE included.
     */
    protected ScalableType scalableType;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set default scaleType
        scalableType = ScalableType.NONE;

        // A view created in code without attributes keeps NONE.
        if (attrs == null) {
            return;
        }

        // No default style attribute or resource is given, so only the attributes set in the
        // layout apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ScaleStyleable.scaleStyle, 0, 0);
        if (typedArray == null) {
            return;
        }

        // Reads the scalableType attribute; a stored value outside ScalableType's range throws on
        // the values() lookup.
        int rawStyle = typedArray.getInt(R.styleable.scaleStyle_scalableType, ScalableType.NONE.ordinal());
        // Recycled before the lookup, because only the int is needed afterwards.
        typedArray.recycle();
        scalableType = ScalableType.values()[rawStyle];

    }

    /**
     * Every setDataSource overload passes through here before it touches mediaPlayer, which is
     * what keeps the field non-null at that point.
     */
    private void ensurePlayerCreated() {
        initPlayer();
    }

    public void setDataSource(String path) throws IOException {
        ensurePlayerCreated();
        mediaPlayer.setDataSource(path);
    }

    public void setDataSource(IMediaDataSource mediaDataSource) {
        ensurePlayerCreated();
        mediaPlayer.setDataSource(mediaDataSource);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        ensurePlayerCreated();
        mediaPlayer.setDataSource(context, uri);
    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        ensurePlayerCreated();
        mediaPlayer.setDataSource(fd);
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        ensurePlayerCreated();
        ((IjkMediaPlayer) mediaPlayer).setDataSource(fd, offset, length);
    }

    private void setDataSource(AssetFileDescriptor afd) throws IOException {

            // Passes the start offset and length so that only this entry's slice of the packed
            // file is read, then closes the descriptor.
            setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();

    }

    /**
     * The first call creates the player, registers this view as size and texture listener and
     * hands on a texture that is already available; later calls reset it, so each setDataSource
     * starts from idle.
     */
    protected void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(this);
            setSurfaceTextureListener(this);
            // A texture that is already available gets no callback: hand it on now.
            if (isAvailable()) {
                onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(), getHeight());
            }
        } else {
            reset();
        }
    }

    public void prepareAsync(IMediaPlayer.OnPreparedListener listener) throws IllegalStateException {
        // Has to follow a setDataSource. The listener is set first so that it is in place before
        // preparation can complete.
        mediaPlayer.setOnPreparedListener(listener);
            mediaPlayer.prepareAsync();

    }

    public void pause() {
            mediaPlayer.pause();

    }

    public void release() {
            // Stops and frees the player and both texture objects. mediaPlayer becomes null, so
            // the next setDataSource creates a new player through initPlayer.
            mediaPlayer.stop();
            // Detaches the output before releasing, so the player stops drawing to the surface
            // that is freed below.
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;

            if (surface != null) {
                surface.release();
                surface = null;
            }

            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }

    public void reset() {
            // Returns the player to idle, so a new source must be set before it is prepared again.
            mediaPlayer.reset();

    }

    public void seekTo(int msec) {
            mediaPlayer.seekTo(msec);

    }

    public void setVolume(float leftVolume, float rightVolume) {
            mediaPlayer.setVolume(leftVolume, rightVolume);

    }

    public void start() {
         mediaPlayer.start();

    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Called by the system, or directly by initPlayer when the texture already exists. The
        // player must already exist when this runs.
        surfaceTexture = surface;
        if (surfaceTexture != null) {
            this.surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(this.surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.surfaceTexture = surface;
        // Returning false leaves releasing the texture to this class, which does it in release.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        this.surfaceTexture = surface;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener);
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        // Stored rather than given to the player, because the player reports to this view, which
        // rescales first and then forwards the call.
        videoSizeListener = listener;
    }

    public void setRawData(int id) throws IOException {
            setDataSource(getResources().openRawResourceFd(id));

    }

    public void setAssetData(String assetName) throws IOException {
            setDataSource(getContext().getAssets().openFd(assetName));
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Rescales before calling the outside listener, so that listener already sees the new
        // transform.
        scaleVideoSize(width, height);
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
        }
    }

    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType;
        // The change takes effect at once when a player exists. Otherwise it is applied on the
        // next size change.
        if (mediaPlayer != null) {
            scaleVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    /**
     * The texture stretches the picture to the view; the transform scales it back for the type.
     */
    private void scaleVideoSize(int videoWidth, int videoHeight) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // A zero video or view size, such as before layout, leaves the transform as it was and
        // keeps both ratios finite.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Ratios of video size to view size. For example, a 1920x1080 video in a 1080x1080 view
        // gives scaleX of about 1.778 and scaleY of 1.
        float scaleX = videoWidth / viewWidth;
        float scaleY = videoHeight / viewHeight;
        Matrix matrix = new Matrix();
        switch (scalableType) {
            case LEFT_TOP:
                // Shows the video at its own pixel size from the top-left corner, cropped or with
                // empty space around it.
                matrix.setScale(scaleX, scaleY, 0, 0);
                break;
            case FIT_XY:
                // An empty matrix keeps the picture stretched to fill the whole view.
                break;
            case FIT_CENTER:
            case CENTER_CROP:
                // FIT_CENTER takes the smaller inverse ratio and CENTER_CROP the larger. In the
                // example above, 1/scaleX is 0.5625 and 1/scaleY is 1. FIT_CENTER gives a scale of
                // 0.5625 and a matrix of (1, 0.5625), a 1080x607.5 picture letterboxed.
                // CENTER_CROP gives 1 and a matrix of (1.778, 1), a 1920x1080 picture cropped at
                // the sides.
                float scale = scalableType == ScalableType.FIT_CENTER
                        ? Math.min(1 / scaleX, 1 / scaleY) : Math.max(1 / scaleX, 1 / scaleY);
                // Scaling about the view's centre keeps the picture centred.
                matrix.setScale(scaleX * scale, scaleY * scale, viewWidth / 2, viewHeight / 2);
                break;
            default:
                return;
        }
        // setTransform replaces any earlier matrix, so each call starts from scratch instead of
        // compounding.
        setTransform(matrix);
    }
}
