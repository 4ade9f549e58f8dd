/*
 * Four gesture-recognition modes, one of which a ModeResolver returns for each child view.
 */
package app.gesture;

/**
 * 手势识别模式定义
 */
public enum GestureMode {

    NONE, BOX_NONE, BOX_ONLY, AUTO;
}
