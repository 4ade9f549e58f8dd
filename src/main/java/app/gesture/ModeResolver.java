/*
 * Hooks for a gesture container: decide whether a parent needs its own handling view, create that
 * view, and pick a GestureMode for each child.
 */
package app.gesture;

import android.view.View;
import android.view.ViewGroup;

public interface ModeResolver {

    /**
     * 判定是否需要为当前容器创建新的 view 来处理手势
     */
    boolean canHandle(ViewGroup parent);

    View createView(ViewGroup parent, int type);

    /**
     * 决定给定容器上子 view 支持手势识别的模式
     */
    GestureMode resolveMode(View child);

}
