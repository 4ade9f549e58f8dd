/*
 * Wraps the player so the view manager holds one frame. IjkPlayerView's emit finds this frame as
 * its parent and sends events under the frame's id rather than its own.
 */
package cn.valnevel.saas.ijkplayer;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The view RCTIJKVideo creates: a frame holding one IjkPlayerView that fills it.
 */
public class ReactIjkPlayerView extends FrameLayout {

    private final IjkPlayerView ijkPlayerView;

    public ReactIjkPlayerView(ThemedReactContext context) {
        super(context);
        ijkPlayerView = new IjkPlayerView(context);
        addView(ijkPlayerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public IjkPlayerView getIjkPlayerView() {
        return ijkPlayerView;
    }
}
