/*
 * Wraps an Android SeekBar, inflated from a layout, in a frame that React Native can host. It
 * sends the bar's progress changes and its touch start and stop to JavaScript as events keyed by
 * this view's id. It registers for host lifecycle callbacks but does nothing in them.
 */
package cn.valnevel.saas.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import cn.valnevel.saas.sjj8.R;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ReactVideoSeekView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, LifecycleEventListener {

  private SeekBar mSeekBar;
  private ThemedReactContext mThemedReactContext;
  private RCTEventEmitter mEventEmitter;

  public ReactVideoSeekView(ThemedReactContext themedReactContext) {
    super(themedReactContext);
    mThemedReactContext = themedReactContext;
    // The emitter is fetched once. Events go out through it tagged with getId(), so they reach
    // JavaScript correctly only after React has assigned this view its tag.
    mEventEmitter = mThemedReactContext.getJSModule(RCTEventEmitter.class);
    mThemedReactContext.addLifecycleEventListener(this);

    View.inflate(themedReactContext, R.layout.view_video_seek, this);

    // The inflated layout must contain view_seek; otherwise mSeekBar is null and the next line
    // fails.
    mSeekBar = findViewById(R.id.view_seek);
    mSeekBar.setOnSeekBarChangeListener(this);

    // 背景
    setBackgroundResource(R.drawable.video_play_seekbar_bg);
  }

  public SeekBar getSeekBar() {
    return mSeekBar;
  }

  @Override
  public void onHostResume() {

  }

  @Override
  public void onHostPause() {

  }

  @Override
  public void onHostDestroy() {

  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // This also fires for programmatic changes; fromUser lets JavaScript tell a drag from a
    // setProgress call, for example progress 42 with fromUser true.
    WritableMap event = Arguments.createMap();
    event.putInt("progress", progress);
    event.putBoolean("fromUser", fromUser);
    mEventEmitter.receiveEvent(getId(), "onProgressChanged", event);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Touch events carry no payload, so JavaScript receives a null event body.
    mEventEmitter.receiveEvent(getId(), "onStartTrackingTouch", null);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    mEventEmitter.receiveEvent(getId(), "onStopTrackingTouch", null);
  }
}
