/*
 * A setSrc call picks one of four sources and resets the prepared state. Through startLoading it
 * then registers the error and completion listeners, reports onVideoLoadStart and starts
 * asynchronous preparation. onPrepared marks the player usable, reports duration and natural size,
 * and replays the stored muted, repeat, rate and paused values, so props set before loading still
 * take effect. Each modifier stores its value first and calls into the player only while
 * mediaPlayerValid is true. A main-thread handler sends progress while playing, and two
 * IMediaDataSource classes feed the player either decoded file chunks or expansion-file bytes held
 * in memory.
 */
package cn.valnevel.saas.ijkplayer;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.MediaController;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.video.source.LocalFileSource;
import cn.valnevel.saas.MainApplication;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * The IJK video player view: plays a network url, an asset, a local file (decoded with the
 * application's video package when decrypt is set) or an entry of the APK expansion files, and
 * reports load, progress, seek, end and errors to JS.
 */
public class IjkPlayerView extends ScalableVideoView implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, LifecycleEventListener {

    /**
     * The events sent, each named as the JS prop that receives it.
     */
    public enum Event {
        /**
         * Each constant's name becomes the event name through toString in emit.
         */
        onVideoLoadStart,
        onVideoLoad,
        onVideoProgress,
        onVideoSeek,
        onVideoEnd,
        onVideoError
    }

    /**
     * Kept for creating the decoding data source and for removing the lifecycle listener in
     * destroy.
     */
    private final ThemedReactContext themedReactContext;
    private final RCTEventEmitter eventEmitter;
    /**
     * Bound to the main looper, so progress events are built and sent on the UI thread.
     */
    private final Handler progressUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * Sends one progress event and reposts itself. It stops reposting once the player is invalid
     * or paused, so whatever resumes playback must post it again. With the default interval of
     * 250.0 it fires every 250 ms, and a position of 1500 ms goes out as currentTime 1.5.
     */
    private final Runnable progressUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayerValid && !paused) {
                WritableMap event = Arguments.createMap();
                event.putDouble("currentTime", getCurrentPosition() / 1000.0);
                event.putDouble("playableDuration", videoDuration / 1000.0);
                emit(Event.onVideoProgress, event);
                // Math.round turns the float interval into the long delay postDelayed takes, so
                // 100.4 becomes 100 ms.
                progressUpdateHandler.postDelayed(this, Math.round(progressUpdateInterval));
            }
        }
    };

    /**
     * Read only when a local or expansion source is set, so it must be set before the source to
     * take effect.
     */
    private boolean decrypt;
    /**
     * These prop values are kept even before the player is prepared, so that onPrepared can apply
     * them.
     */
    private boolean paused;
    private boolean muted;
    /**
     * Applied to both channels; muted plays at 0 without losing this stored level.
     */
    private float volume = 1.0f;
    private float rate = 1.0f;
    private boolean repeat;
    private MediaController mediaController;
    private boolean playInBackground;
    /**
     * Milliseconds between progress events.
     */
    private float progressUpdateInterval = 250.0f;
    /**
     * True from onPrepared until the next setSrc or destroy. The modifiers, seekTo and the
     * progress runnable check it before calling into the player.
     */
    private boolean mediaPlayerValid;
    /**
     * Duration in milliseconds from onPrepared; it is 0 until then.
     */
    private long videoDuration;

    public IjkPlayerView(ThemedReactContext context) {
        super(context);
        themedReactContext = context;
        eventEmitter = context.getJSModule(RCTEventEmitter.class);
        // The listener is removed again in destroy.
        context.addLifecycleEventListener(this);
    }

    public void setDecrypt(boolean decrypt) {
        this.decrypt = decrypt;
    }

    public void setSrc(String uriString, String type, boolean isNetwork, boolean isAsset) {
        mediaPlayerValid = false;
        videoDuration = 0;
        try {
            if (isNetwork) {
                setDataSource(uriString);
            } else if (isAsset) {
                setAssetData(uriString);
            } else {
                String path = uriString.startsWith("file:") ? Uri.parse(uriString).getPath() : uriString;
                if (decrypt) {
                    // With decrypt set, the file is read through DecodingFileDataSource, so each
                    // chunk is decoded before the player sees it.
                    setDataSource(new DecodingFileDataSource(themedReactContext, path));
                } else {
                    setDataSource(path);
                }
            }
        } catch (IOException e) {
            emitError(e);
            return;
        }
        startLoading(uriString, type, isNetwork);
    }

    /**
     * The uri names an entry of the APK expansion files in the app's OBB folder: the patch file is
     * searched before the main one. When neither holds it, the uri is played as a plain source.
     */
    public void setSrc(String uriString, String type, boolean isNetwork, boolean isAsset,
                       int mainVer, int patchVer) {
        // Both archive names follow kind.version.package.obb, so a patchVer of 3 looks for
        // patch.3.<package>.obb.
        String packageName = getContext().getPackageName();
        // The expansion files' folder: <external storage>/Android/obb/<package>.
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        byte[] data = null;
        try {
            // The patch archive is tried first, so an entry there shadows one of the same name in
            // the main archive.
            data = readExpansionEntry(new File(obbDir, "patch." + patchVer + "." + packageName + ".obb"), uriString);
            if (data == null) {
                data = readExpansionEntry(new File(obbDir, "main." + mainVer + "." + packageName + ".obb"), uriString);
            }
        } catch (IOException e) {
            emitError(e);
            return;
        }
        // No archive held the entry, or none exists, so the uri goes through the ordinary
        // four-argument setSrc.
        if (data == null) {
            setSrc(uriString, type, isNetwork, isAsset);
            return;
        }
        // The whole entry is decoded in place in memory before playback, whereas the file path
        // decodes chunk by chunk.
        if (decrypt) {
            MainApplication.getApp().getVideoPackage().decode(data, 0, data.length);
        }
        // The reset happens only after a successful read, so a failed read returns before touching
        // the prepared state.
        mediaPlayerValid = false;
        videoDuration = 0;
        setDataSource(new ByteArrayDataSource(data));
        startLoading(uriString, type, isNetwork);
    }

    /**
     * Returns the whole entry as bytes, or null when the archive is not a regular file or lacks
     * the entry. Read errors propagate as IOException. The entry is buffered fully in memory at up
     * to 8192 bytes per read, and try-with-resources closes both the archive and the stream.
     */
    private static byte[] readExpansionEntry(File zip, String entryName) throws IOException {
        if (!zip.isFile()) {
            return null;
        }
        try (ZipFile zipFile = new ZipFile(zip)) {
            ZipEntry entry = zipFile.getEntry(entryName);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
    }

    /**
     * The listeners are registered before prepareAsync, so an error during preparation already
     * reaches onError. The load-start event echoes the uri, type and network flag from JS, and
     * onPrepared runs once preparation finishes.
     */
    private void startLoading(String uriString, String type, boolean isNetwork) {
        setOnErrorListener(this);
        setOnCompletionListener(this);
        WritableMap src = Arguments.createMap();
        src.putString("uri", uriString);
        src.putString("type", type);
        src.putBoolean("isNetwork", isNetwork);
        WritableMap event = Arguments.createMap();
        event.putMap("src", src);
        emit(Event.onVideoLoadStart, event);
        prepareAsync(this);
    }

    /**
     * With controls on, a tap shows the media controller (play/pause, seek) over the video.
     */
    public void setControls(boolean controls) {
        // Passing null removes an earlier tap handler. Clickable follows the flag, so taps are not
        // consumed while controls are off.
        setOnClickListener(controls ? v -> showMediaController() : null);
        setClickable(controls);
    }

    private void showMediaController() {
        // The controller is built on the first tap, anchored to this view, and reused on later
        // taps.
        if (mediaController == null) {
            mediaController = new MediaController(getContext());
            mediaController.setMediaPlayer(new MediaController.MediaPlayerControl() {
                @Override
                public void start() {
                    // Controller play and pause go through setPausedModifier, so the stored paused
                    // flag and the progress events stay in step with the controller.
                    setPausedModifier(false);
                }

                @Override
                public void pause() {
                    setPausedModifier(true);
                }

                @Override
                public int getDuration() {
                    // Milliseconds narrowed to int; the controller reads 0 before onPrepared.
                    return (int) videoDuration;
                }

                @Override
                public int getCurrentPosition() {
                    // Before preparation the controller gets position 0 instead of querying the
                    // player.
                    return mediaPlayerValid ? (int) IjkPlayerView.this.getCurrentPosition() : 0;
                }

                @Override
                public void seekTo(int pos) {
                    IjkPlayerView.this.seekTo(pos);
                }

                @Override
                public boolean isPlaying() {
                    return mediaPlayerValid && mediaPlayer.isPlaying();
                }

                @Override
                public int getBufferPercentage() {
                    // Buffering is not tracked, so 0 is answered every time.
                    return 0;
                }

                @Override
                public boolean canPause() {
                    return true;
                }

                @Override
                public boolean canSeekBackward() {
                    return true;
                }

                @Override
                public boolean canSeekForward() {
                    return true;
                }

                @Override
                public int getAudioSessionId() {
                    return 0;
                }
            });
            mediaController.setAnchorView(this);
        }
        mediaController.show();
    }

    public void setPlayInBackground(boolean playInBackground) {
        this.playInBackground = playInBackground;
    }

    public void setProgressUpdateInterval(float progressUpdateInterval) {
        this.progressUpdateInterval = progressUpdateInterval;
    }

    /**
     * The flag is stored first even when the player is not ready, so onPrepared can apply it
     * later. Pausing calls pause only while the player is playing. Resuming starts playback and
     * restarts the progress runnable; any queued run is removed first, so two progress loops do
     * not run side by side.
     */
    public void setPausedModifier(boolean paused) {
        this.paused = paused;
        if (!mediaPlayerValid) {
            return;
        }
        if (paused) {
            if (mediaPlayer.isPlaying()) {
                pause();
            }
        } else if (!mediaPlayer.isPlaying()) {
            start();
            progressUpdateHandler.removeCallbacks(progressUpdateRunnable);
            progressUpdateHandler.post(progressUpdateRunnable);
        }
    }

    public void setMutedModifier(boolean muted) {
        this.muted = muted;
        if (mediaPlayerValid) {
            // Both channels get the same level: 0 when muted, otherwise the stored volume. For
            // example, volume 0.5 unmuted sets 0.5 left and right.
            float level = muted ? 0f : volume;
            setVolume(level, level);
        }
    }

    /**
     * Stores the level and reapplies it through the mute logic, so changing the volume while muted
     * keeps the player silent.
     */
    public void setVolumeModifier(float volume) {
        this.volume = volume;
        setMutedModifier(muted);
    }

    /**
     * A rate of zero or below is stored but never sent to the player. The speed call relies on the
     * underlying player being an IjkMediaPlayer.
     */
    public void setRateModifier(float rate) {
        this.rate = rate;
        if (mediaPlayerValid && rate > 0) {
            ((IjkMediaPlayer) mediaPlayer).setSpeed(rate);
        }
    }

    /**
     * Looping reaches the player only once it is prepared; onPrepared replays the stored value.
     */
    public void setRepeatModifier(boolean repeat) {
        this.repeat = repeat;
        if (mediaPlayerValid) {
            setLooping(repeat);
        }
    }

    /**
     * Seeks before onPrepared are dropped without an event. The position is read before seeking,
     * so the event carries both the old time and the target in seconds: seeking to 30000 from
     * 12500 ms sends currentTime 12.5 and seekTime 30.
     */
    @Override
    public void seekTo(int msec) {
        if (!mediaPlayerValid) {
            return;
        }
        WritableMap event = Arguments.createMap();
        event.putDouble("currentTime", getCurrentPosition() / 1000.0);
        event.putDouble("seekTime", msec / 1000.0);
        super.seekTo(msec);
        emit(Event.onVideoSeek, event);
    }

    /**
     * Stops progress events and drops the host lifecycle listener. When a player exists, it is
     * marked invalid before release, so guarded calls stop reaching it.
     */
    public void destroy() {
        progressUpdateHandler.removeCallbacks(progressUpdateRunnable);
        themedReactContext.removeLifecycleEventListener(this);
        if (mediaPlayer != null) {
            mediaPlayerValid = false;
            release();
        }
    }

    /**
     * Called when preparation finishes; from here on the modifiers reach the player.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        mediaPlayerValid = true;
        videoDuration = mp.getDuration();
        WritableMap naturalSize = Arguments.createMap();
        naturalSize.putInt("width", mp.getVideoWidth());
        naturalSize.putInt("height", mp.getVideoHeight());
        // Only wider than tall counts as landscape, so 1920x1080 is landscape and a square 720x720
        // is portrait.
        naturalSize.putString("orientation",
                mp.getVideoWidth() > mp.getVideoHeight() ? "landscape" : "portrait");
        WritableMap event = Arguments.createMap();
        event.putDouble("duration", videoDuration / 1000.0);
        event.putDouble("currentTime", mp.getCurrentPosition() / 1000.0);
        event.putMap("naturalSize", naturalSize);
        emit(Event.onVideoLoad, event);

        // Stored props are replayed in this order, so volume, looping and rate are in place before
        // the paused value may start playback.
        setMutedModifier(muted);
        setRepeatModifier(repeat);
        setRateModifier(rate);
        setPausedModifier(paused);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        WritableMap error = Arguments.createMap();
        error.putInt("what", what);
        error.putInt("extra", extra);
        WritableMap event = Arguments.createMap();
        event.putMap("error", error);
        emit(Event.onVideoError, event);
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Stops progress reporting; the end event carries no data.
        progressUpdateHandler.removeCallbacks(progressUpdateRunnable);
        emit(Event.onVideoEnd, null);
    }

    /**
     * With background play off, reapplies the stored paused value, which restarts playback only if
     * JS had not paused it.
     */
    @Override
    public void onHostResume() {
        if (mediaPlayerValid && !playInBackground) {
            setPausedModifier(paused);
        }
    }

    /**
     * Pauses the player without changing the paused flag, so onHostResume can tell a host pause
     * from a pause set by JS.
     */
    @Override
    public void onHostPause() {
        if (mediaPlayerValid && !playInBackground && mediaPlayer.isPlaying()) {
            pause();
        }
    }

    @Override
    public void onHostDestroy() {
    }

    /**
     * Exceptions raised while setting the source report a message instead of the what and extra
     * codes.
     */
    private void emitError(Exception e) {
        WritableMap error = Arguments.createMap();
        error.putString("message", e.getMessage());
        WritableMap event = Arguments.createMap();
        event.putMap("error", error);
        emit(Event.onVideoError, event);
    }

    /**
     * Events go out under the React view's tag: the ReactIjkPlayerView that holds this player.
     */
    private void emit(Event event, WritableMap data) {
        // Uses this view's own id when it is not inside the React wrapper.
        View reactView = getParent() instanceof ReactIjkPlayerView ? (View) getParent() : this;
        eventEmitter.receiveEvent(reactView.getId(), event.toString(), data);
    }

    /**
     * Reads a local file through LocalFileSource, which decodes each chunk with the application's
     * video package.
     */
    static final class DecodingFileDataSource implements IMediaDataSource {
        private final LocalFileSource source;
        private final File file;
        /**
         * The file offset where the open source will read next. A value of -1 means no source is
         * open, so the first readAt always opens one.
         */
        private long position = -1;

        DecodingFileDataSource(android.content.Context context, String path) {
            source = new LocalFileSource(context.getApplicationContext(), null);
            file = new File(path);
        }

        /**
         * Reads at or past the end return -1. A read at the offset where the last one stopped
         * continues the open source. Any other offset closes it and reopens at that offset with
         * unset length, which reads to the end of the file. For example, 4096-byte reads at 0 and
         * 4096 share one open source, while a jump to 100000 reopens it.
         */
        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            if (position >= file.length()) {
                return -1;
            }
            if (position != this.position) {
                source.close();
                source.open(new DataSpec(Uri.fromFile(file), position, C.LENGTH_UNSET));
                this.position = position;
            }
            int read = source.read(buffer, offset, size);
            // Only positive counts advance the offset, so a result of 0 or -1 leaves it unchanged.
            if (read > 0) {
                this.position += read;
            }
            return read;
        }

        @Override
        public long getSize() {
            return file.length();
        }

        @Override
        public void close() throws IOException {
            source.close();
            // Resetting to -1 forces the next readAt to reopen the source.
            position = -1;
        }
    }

    /**
     * Media bytes held in memory, as read from an expansion file.
     */
    static final class ByteArrayDataSource implements IMediaDataSource {
        private final byte[] data;

        ByteArrayDataSource(byte[] data) {
            this.data = data;
        }

        /**
         * Copies up to size bytes from position, and fewer near the end. With 10000 bytes, a read
         * of 4096 at 9000 returns 1000, and a read at 10000 returns -1.
         */
        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) {
            if (position >= data.length) {
                return -1;
            }
            int count = (int) Math.min(size, data.length - position);
            System.arraycopy(data, (int) position, buffer, offset, count);
            return count;
        }

        @Override
        public long getSize() {
            return data.length;
        }

        /**
         * Nothing to release, since the bytes live in this object.
         */
        @Override
        public void close() {
        }
    }
}
