/*
 * Defines a player abstraction that callers drive through a surface, a data source, playback
 * controls and position and size queries. Implementations report preparation, buffering, size
 * changes, completion, errors and info back through a single listener.
 */
package cn.valnevel.saas.mediaplayer;

import android.view.Surface;

/**
 * 接口
 */
public interface IMediaPlayer {

  void setSurface(Surface surface);
  void setDataSource(String dataSource);

  public void setLooping(boolean looping);
  public boolean isPlaying();
  public int getCurrentPosition();
  public int getDuration();
  public int getVideoHeight();
  public int getVideoWidth();
  void reset();
  void pause();
  void stop();
  void release();
  void prepareAsync();
  void start();
  void seekTo(int msec);
  void setVolume(float left, float right);
  void setMediaPlayerListener(MediaPlayerListener mediaPlayerListener);

  public interface OnPreparedListener {
  }

  /**
   * 播放器事件监听
   */
  interface MediaPlayerListener {
    void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    void onBufferingUpdate(IMediaPlayer mp, int percent);
    void onCompletion(IMediaPlayer mp);
    /**
     * The boolean results follow the underlying player's handled flags; KSYPlayer calls these but
     * ignores what the listener returns.
     */
    boolean onError(IMediaPlayer mp, int what, int extra);
    boolean onInfo(IMediaPlayer mp, int what, int extra);
    void onPrepared(IMediaPlayer mp);
  }
}
