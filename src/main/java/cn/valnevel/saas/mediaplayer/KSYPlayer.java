/*
 * Adapts a KSYun KSYMediaPlayer to the app's IMediaPlayer interface. The constructor builds the
 * player with buffer options and registers this object for all six of the library's callbacks.
 * Each callback is passed on to the one MediaPlayerListener, if set, with this adapter in place of
 * the library player. Control calls delegate directly to the wrapped player. release must be the
 * last call, because it clears that player.
 */
package cn.valnevel.saas.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.ksyun.media.player.KSYMediaPlayer;

public class KSYPlayer implements IMediaPlayer,
  com.ksyun.media.player.IMediaPlayer.OnBufferingUpdateListener,
  com.ksyun.media.player.IMediaPlayer.OnCompletionListener,
  com.ksyun.media.player.IMediaPlayer.OnErrorListener,
  com.ksyun.media.player.IMediaPlayer.OnInfoListener,
  com.ksyun.media.player.IMediaPlayer.OnPreparedListener,
  com.ksyun.media.player.IMediaPlayer.OnVideoSizeChangedListener{

  /**
   * The wrapped library player, set once in the constructor and cleared by release.
   */
  private KSYMediaPlayer mKSYMediaPlayer;
  /**
   * Only one listener is kept: setting a new one replaces the old, and null silences all forwarded
   * events.
   */
  private MediaPlayerListener mMediaPlayerListener;

  public KSYPlayer(Context context) {
    mKSYMediaPlayer  = makeKsyMediaPlayer(context);

    // Events are hooked up as soon as the player exists, but they reach the app only after
    // setMediaPlayerListener has been called.
    mKSYMediaPlayer.setOnVideoSizeChangedListener(this);
    mKSYMediaPlayer.setOnErrorListener(this);
    mKSYMediaPlayer.setOnPreparedListener(this);
    mKSYMediaPlayer.setOnBufferingUpdateListener(this);
    mKSYMediaPlayer.setOnCompletionListener(this);
    mKSYMediaPlayer.setOnInfoListener(this);
  }

  /**
   * 异步
   */
  @Override
  public void prepareAsync() {
    mKSYMediaPlayer.prepareAsync();
  }

  /**
   * 设置渲染画面
   */
  @Override
  public void setSurface(Surface surface) {
    mKSYMediaPlayer.setSurface(surface);
  }

  /**
   * 视频url
   */
  @Override
  public void setDataSource(String url) {
    // Exceptions are caught here, so callers learn of a bad URL only through onError, and only if
    // a listener was set before this call; without one, the failure is only printed.
    try {
      mKSYMediaPlayer.setDataSource(url);
    }catch (Exception e){
      e.printStackTrace();
      // 地址不可用时作为播放错误通知监听者
      if (mMediaPlayerListener != null)
        mMediaPlayerListener.onError(KSYPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
    }
  }

  @Override
  public void setMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
    mMediaPlayerListener = mediaPlayerListener;
  }

  @Override
  public int getCurrentPosition() {
    // The long from the library is narrowed to int, so only values up to Integer.MAX_VALUE, about
    // 24.8 days in milliseconds, stay intact.
    return (int) mKSYMediaPlayer.getCurrentPosition();
  }

  @Override
  public int getDuration() {
    return (int) mKSYMediaPlayer.getDuration();
  }

  @Override
  public int getVideoHeight() {
    return mKSYMediaPlayer.getVideoHeight();
  }

  @Override
  public int getVideoWidth() {
    return mKSYMediaPlayer.getVideoWidth();
  }

  @Override
  public boolean isPlaying() {
    return mKSYMediaPlayer.isPlaying();
  }

  @Override
  public void start() {
    mKSYMediaPlayer.start();
  }

  @Override
  public void pause() {
    mKSYMediaPlayer.pause();
  }

  @Override
  public void stop() {
    mKSYMediaPlayer.stop();
  }

  @Override
  public void reset() {
    mKSYMediaPlayer.reset();
  }

  @Override
  public void release() {
    mKSYMediaPlayer.release();
    // Clearing the field means the adapter cannot be reused; any later call on it fails.
    mKSYMediaPlayer = null;
  }

  @Override
  public void seekTo(int msec) {
    mKSYMediaPlayer.seekTo(msec);
  }

  @Override
  public void setLooping(boolean looping) {
    mKSYMediaPlayer.setLooping(looping);
  }

  @Override
  public void setVolume(float left, float right) {
    mKSYMediaPlayer.setVolume(left, right);
  }

  /**
   * 私有
   */
  private KSYMediaPlayer makeKsyMediaPlayer(Context context){
    // The Builder binds the player to the given context before the buffer options are applied.
    KSYMediaPlayer ksyMediaPlayer = new KSYMediaPlayer.Builder(context).build();
    setOptions(ksyMediaPlayer);
    return ksyMediaPlayer;
  }

  private void setOptions(KSYMediaPlayer ksyMediaPlayer) {
    // 缓冲队列大小
    try {
      // Both settings share one try, so if setBufferSize throws, the time limit is never applied.
      // Either failure only prints a trace, and the player keeps its defaults for whatever was
      // skipped.
      ksyMediaPlayer.setBufferSize(15);
      // 队列数据缓存时长上限
      ksyMediaPlayer.setBufferTimeMax(7.0F);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 以下接口
   */
  @Override
  public void onVideoSizeChanged(com.ksyun.media.player.IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
    // sar_num and sar_den are dropped; listeners receive only width and height.
    if (mMediaPlayerListener != null)
      mMediaPlayerListener.onVideoSizeChanged(KSYPlayer.this, width, height);
  }

  @Override
  public void onBufferingUpdate(com.ksyun.media.player.IMediaPlayer mp, int percent) {
    // Here this is the same object as KSYPlayer.this; every callback passes the adapter, never the
    // library player mp.
    if (mMediaPlayerListener != null)
      mMediaPlayerListener.onBufferingUpdate(this, percent);
  }

  @Override
  public void onCompletion(com.ksyun.media.player.IMediaPlayer mp) {
    if (mMediaPlayerListener != null)
      mMediaPlayerListener.onCompletion(KSYPlayer.this);
  }

  @Override
  public boolean onError(com.ksyun.media.player.IMediaPlayer mp, int what, int extra) {
    if (mMediaPlayerListener != null)
      mMediaPlayerListener.onError(KSYPlayer.this, what, extra);
    // The result is false whatever the listener answers, so the library is never told the error
    // was handled.
    return false;
  }

  @Override
  public boolean onInfo(com.ksyun.media.player.IMediaPlayer mp, int what, int extra) {
    if (mMediaPlayerListener != null)
      mMediaPlayerListener.onInfo(KSYPlayer.this, what, extra);
    // As in onError, the result is false whatever the listener reports.
    return false;
  }

  @Override
  public void onPrepared(com.ksyun.media.player.IMediaPlayer mp) {
    if (mMediaPlayerListener != null)
      mMediaPlayerListener.onPrepared(KSYPlayer.this);
  }
}
