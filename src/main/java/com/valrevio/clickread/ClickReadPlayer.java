/*
 * Plays a sequence of click-read tracks: audio goes through an ExoPlayer, and video tracks are
 * handed to RNYtClickreadModule. play gets a track's media URL from ResourceUrlCache, or else from
 * an asynchronous request, then prepares a progressive or HLS source and seeks to the track's
 * start; a track with the same resId as the current one only seeks. Once the player is ready, a
 * handler polls the position every 250 ms, and when the position passes the track's end, playNext
 * moves through the playlist if autoPlay is on. currentResource, autoPlay and playlist are shared
 * by these paths, and PlaybackListener receives the resulting events.
 */
package com.valrevio.clickread;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.book.model.ClickReadTrackinfo;
import app.book.model.MediaResource;
import app.offline.cache.ResourceUrlCache;

import com.badoo.mobile.util.WeakHandler;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

/**
 * 点读播放器
 */
public final class ClickReadPlayer implements Player.EventListener
{
    private Context context;
    private Fragment fragment;
    private List<ClickReadTrackinfo> playlist;
    /**
     * When false, playNext pauses instead of advancing; loadPlaylist sets it, while pause and stop
     * clear it.
     */
    private boolean autoPlay = false;
    /**
     * Passed unchanged to the URL cache lookup and to showVideo.
     */
    private Long startPosition = 0L;
    private PlaybackListener listener;
    /**
     * The track now playing or being loaded; the async URL callbacks compare it by reference to
     * drop stale answers.
     */
    private ClickReadTrackinfo currentResource;

    private SimpleExoPlayer player;
    private final DataSource.Factory dataSourceFactory;
    /**
     * Message 1 is the end-of-track poll: it repeats every 250 ms for as long as checkEndPosition
     * returns true.
     */
    private WeakHandler progressHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (player != null && checkEndPosition(player.getCurrentPosition())) {
                progressHandler.sendEmptyMessageDelayed(1, 250);
            }
            return false;
        }
    });

    public ClickReadPlayer(Fragment fragment, Context context) {
        this.fragment = fragment;
        OkHttpClientProvider.getOkHttpClient();
        this.context = context;
        // Create a data source factory.
        dataSourceFactory = new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context, ""));
        // The player starts with playWhenReady true and reports its events to this object through
        // the listener methods below.
        player = new SimpleExoPlayer.Builder(this.context).setTrackSelector(new DefaultTrackSelector(this.context)).build();
        player.setPlayWhenReady(true);
        player.addListener(this);
    }

    /**
     * Called when a track reaches its end, either from the poll or from STATE_ENDED; the poll is
     * cancelled first so it cannot fire again for the track just finished.
     */
    public void playNext() {
        progressHandler.removeMessages(1);
        if (listener != null) {
            listener.onPlaybackStopped();
        }
        if (!autoPlay || playlist == null) {
            player.setPlayWhenReady(false);
            return;
        }
        // indexOf uses equals. Example: with 3 tracks and the current one at index 2, nextPos is
        // 3, so onListEnd fires. If the current track is not found (pos -1) in a non-empty list,
        // nextPos is 0 and the last branch pauses; for an empty list, onListEnd fires.
        int pos = playlist.indexOf(currentResource);
        int nextPos = pos + 1;
        if (pos != -1 && nextPos < playlist.size()) {
            ClickReadTrackinfo next = playlist.get(nextPos);
            play(next);
            notifySelected(next);
        } else if (nextPos >= playlist.size()) {
            if (listener != null) {
                listener.onListEnd();
            }
        } else {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Clearing autoPlay means the next end-of-track event pauses playback instead of
        // advancing.
        autoPlay = false;
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * 重新播放当前资源
     */
    public void replayCurrent() {
        if (currentResource != null) {
            play(currentResource);
        }
    }

    /**
     * 释放
     */
    public void release() {
        // After release, player is null; seekAndPlay and the URL callback check for this before
        // using it.
        if (player != null) {
            player.release();
            player = null;
        }
        progressHandler.removeMessages(1);
    }

    /**
     * 停止
     */
    public void stop() {
        // Dropping the playlist makes a later playNext pause rather than advance; the player
        // itself stays prepared.
        autoPlay = false;
        player.setPlayWhenReady(false);
        if (playlist != null) {
            playlist = null;
        }
    }

    /**
     * 改变自动播放状态
     */
    public void toggleAutoPlay() {
        autoPlay = !autoPlay;
    }

    /**
     * 获取自动播放状态
     */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    private void seekAndPlay(ClickReadTrackinfo resource) {
        // A null start position (getPs) skips both the seek and the resume.
        if (player != null && resource != null && resource.getPs() != null) {
            player.seekTo(resource.getPs().intValue());
            player.setPlayWhenReady(true);
        }
    }

    /**
     * 播放指定媒体
     */
    public void play(final ClickReadTrackinfo resource) {
        // Closes the video lightbox only when moving from a video track to a non-video one.
        dismissVideoIfChanged(resource);
        if (isVideoResource(resource)) {
            // Read before currentResource is replaced, so it tells whether the previous track was
            // also a video.
            boolean switchFromVideo = isVideoResource(this.currentResource);
            player.setPlayWhenReady(false);
            currentResource = resource;
            RNYtClickreadModule.showVideo(context, startPosition, resource, isAutoPlay(), switchFromVideo);
        } else {
            // 同一页面切换需要判断起始位置和结束位置
            Long preFileId = null;
            if (currentResource != null) {
                preFileId = currentResource.getResId();
            }
            currentResource = resource;
            progressHandler.removeMessages(1);
            // A different resId, or no previous track, needs new media; the same resId means a
            // segment of the already loaded media, so seeking is enough.
            if (preFileId == null || !preFileId.equals(resource.getResId())) {
                player.setPlayWhenReady(false);
                String url = ResourceUrlCache.getCachedUrl(startPosition, resource.getResId(), ClickReadApi.userId, fragment.getContext());
                if (TextUtils.isEmpty(url)) {
                    RequestHelper.send(ClickReadApi.resourceUrlRequest(resource.getResId(), resource.getResSign()), new RequestHelper.Callback<MediaResource>() {
                        @Override
                        public void onFailure(int status, String message) {
                            // Clearing only when the failed track is still current lets a later
                            // play of the same resId fetch the URL again, instead of just seeking
                            // in media that was never loaded.
                            if (currentResource == resource) {
                                currentResource = null;
                            }
                        }

                        @Override
                        public void onSuccess(int currentStatus, MediaResource resultObj) {
                            // An answer for a track no longer current, or after release, is dropped.
                            if (currentResource == resource && player != null) {
                                playUrl(resource, resultObj.getUrl());
                            }
                        }
                    }, fragment);
                } else {
                    playUrl(resource, url);
                }
            } else {
                seekAndPlay(resource);
            }
        }
    }

    private void notifySelected(ClickReadTrackinfo track) {
        if (listener != null) {
            listener.onResourceChanged(track);
        }
    }

    public void setStartPosition(Long startPosition) {
        this.startPosition = startPosition;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * 指定播放列表
     */
    public void loadPlaylist(List<ClickReadTrackinfo> list) {
        // Loading a list always turns autoplay on, whatever the earlier toggle state was.
        this.autoPlay = true; // 自动设置为播放并自动播放
        this.playlist = list;
        ClickReadTrackinfo track;
        if (currentResource != null && list.contains(currentResource)) {
            track = currentResource;
        } else {
            // An empty list makes get(0) throw IndexOutOfBoundsException.
            track = list.get(0);
        }
        play(track);
        notifySelected(track);
    }

    /**
     * prepare replaces any earlier source; the following seek then starts at the track's start
     * position.
     */
    private void playUrl(ClickReadTrackinfo resource, String url) {
        MediaSource mediaSource = createMediaSource(Uri.parse(url));
        player.prepare(mediaSource);
        seekAndPlay(resource);
    }

    private boolean isVideoResource(ClickReadTrackinfo resource) {
        // Type 1 is the value this class treats as video; comparing through Integer.valueOf also
        // handles a null type.
        return resource != null && Integer.valueOf(1).equals(resource.getType());
    }

    private MediaSource createMediaSource(Uri uri) {
        // Util.inferContentType looks at the URI, so a ".m3u8" path is treated as HLS and a plain
        // file such as ".mp3" as TYPE_OTHER. DASH and SmoothStreaming URIs reach the default
        // branch and throw.
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_OTHER: // 普通媒体文件
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS: // HLS
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Returns false once the end is passed, which stops the poll. Example: with getPe() 5000 and a
     * position of 5100, playNext runs and polling ends. A null end lets polling continue until the
     * media itself ends.
     */
    private boolean checkEndPosition(long currentPosition) {
        boolean result = true;
        if (currentResource != null && currentResource.getPe() != null &&
                currentPosition > currentResource.getPe().intValue()) {
            playNext();
            result = false;
        }
        return result;
    }

    public void dismissVideoIfChanged(ClickReadTrackinfo toTrack) {
        if (isVideoResource(currentResource)) {
            boolean leavesVideo = toTrack == null || !Integer.valueOf(1).equals(toTrack.getType());
            if (leavesVideo) {
                RNYtClickreadModule.dismissVideoLightBox(context);
            }
        }
    }

    @Override
    public void onSeekProcessed() {
        // Resumes after every completed seek, including seeks made while paused, so a seek always
        // leads to playback.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Events while paused are ignored, so a pause never starts polling or reaches the
        // listener.
        if (!playWhenReady) {
            return;
        }
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                if (listener != null) {
                    listener.onBuffering();
                }
                break;
            case Player.STATE_READY:
                // Removing before sending keeps a single poll chain running even when READY is
                // reported more than once.
                progressHandler.removeMessages(1);
                progressHandler.sendEmptyMessage(1);
                // onPlaybackEnded fires on READY as well as on ENDED, as the interface comment
                // below notes.
                if (listener != null) {
                    listener.onPlaybackEnded();
                }
                break;
            case Player.STATE_ENDED:
                progressHandler.removeMessages(1);
                // playNext runs first, so onPlaybackStopped, and possibly onResourceChanged or
                // onListEnd, reach the listener before onPlaybackEnded.
                playNext();
                if (listener != null) {
                    listener.onPlaybackEnded();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {

    }

    /**
     * Callbacks run on the thread that drives the player and the poll handler, in the order
     * described in onPlayerStateChanged and playNext.
     */
    public interface PlaybackListener {

        /**
         * 资源切换
         */
        void onResourceChanged(ClickReadTrackinfo resource);

        /**
         * 缓冲
         */
        void onBuffering();

        /**
         * 列表播放结束
         */
        void onListEnd();

        /**
         * 就绪或播放完成
         */
        void onPlaybackEnded();

        /**
         * 播放停止
         */
        void onPlaybackStopped();
    }
}
