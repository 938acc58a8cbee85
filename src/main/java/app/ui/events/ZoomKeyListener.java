/*
 * Key listener shared by ConstraintZoomView and FrameZoomView that keeps D-pad focus from leaving
 * a view in directions it disallows. The constructor used sets type, and onKey dispatches on it to
 * one of two handlers with the same rules. A blocked direction is always consumed. While the view
 * has focus, the first blocked event sets edgeKeyPressed and later ones call the view's horizontal
 * or vertical edge handler.
 */
package app.ui.events;

import android.view.KeyEvent;
import android.view.View;

import com.bralevio.v2.view.ConstraintZoomView;
import com.bralevio.v2.view.FrameZoomView;

/**
 * 用于代理键盘事件
 */
public final class ZoomKeyListener implements View.OnKeyListener {

    /** 0 : ConstraintZoomView, 1 : FrameZoomView */
    public final int type;

    /**
     * Typed Object because it holds either view class; onKey casts it according to type.
     */
    public final Object view;

    public ZoomKeyListener(ConstraintZoomView view) {
        type = 0;
        this.view = view;
    }

    public ZoomKeyListener(FrameZoomView view) {
        type = 1;
        this.view = view;
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (type) {
            case 0: {
                ConstraintZoomView zoomView = (ConstraintZoomView) this.view;
                return onConstraintZoomKey(zoomView, keyCode, event);
            }
            // Any type other than 0 is treated as a FrameZoomView; the two constructors only ever
            // set type to 0 or 1.
            default: {
                FrameZoomView zoomView = (FrameZoomView) this.view;
                return onFrameZoomKey(zoomView, keyCode, event);
            }
        }
    }

    /**
     * The event's action is not checked, and View.OnKeyListener receives both key-down and key-up;
     * so one LEFT press on a focused view with allowFocusLeft false sets edgeKeyPressed on
     * key-down and calls onHorizontalEdge on key-up.
     */
    private boolean onConstraintZoomKey(ConstraintZoomView zoomView, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !zoomView.allowFocusLeft) {
            if (zoomView.hasFocus()) {
                if (!zoomView.edgeKeyPressed) {
                    // The flag is shared by all four directions and never cleared in this
                    // listener, so once it is set, any later blocked key event reaches an edge
                    // handler.
                    zoomView.edgeKeyPressed = true;
                } else {
                    zoomView.onHorizontalEdge();
                }
            }
            // Consumed even when the view lacks focus, so focus cannot move out in this direction.
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !zoomView.allowFocusRight) {
            if (zoomView.hasFocus()) {
                if (!zoomView.edgeKeyPressed) {
                    zoomView.edgeKeyPressed = true;
                } else {
                    zoomView.onHorizontalEdge();
                }
            }
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !zoomView.allowFocusUp) {
            if (zoomView.hasFocus()) {
                if (!zoomView.edgeKeyPressed) {
                    zoomView.edgeKeyPressed = true;
                } else {
                    zoomView.onVerticalEdge();
                }
            }
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !zoomView.allowFocusDown) {
            if (zoomView.hasFocus()) {
                if (!zoomView.edgeKeyPressed) {
                    zoomView.edgeKeyPressed = true;
                } else {
                    zoomView.onVerticalEdge();
                }
            }
            handled = true;
        }
        // False for any other key, or for a direction the view allows, which leaves the event to
        // normal focus handling.
        return handled;
    }

    /**
     * Same rules as onConstraintZoomKey, applied to the fields and edge handlers of FrameZoomView.
     */
    private boolean onFrameZoomKey(FrameZoomView zoomView, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !zoomView.allowFocusLeft) {
            if (zoomView.hasFocus()) {
                if (!zoomView.edgeKeyPressed) {
                    zoomView.edgeKeyPressed = true;
                } else {
                    zoomView.onHorizontalEdge();
                }
            }
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !zoomView.allowFocusRight) {
            if (zoomView.hasFocus()) {
                if (!zoomView.edgeKeyPressed) {
                    zoomView.edgeKeyPressed = true;
                } else {
                    zoomView.onHorizontalEdge();
                }
            }
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !zoomView.allowFocusUp) {
            if (zoomView.hasFocus()) {
                if (!zoomView.edgeKeyPressed) {
                    zoomView.edgeKeyPressed = true;
                } else {
                    zoomView.onVerticalEdge();
                }
            }
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !zoomView.allowFocusDown) {
            if (zoomView.hasFocus()) {
                if (!zoomView.edgeKeyPressed) {
                    zoomView.edgeKeyPressed = true;
                } else {
                    zoomView.onVerticalEdge();
                }
            }
            handled = true;
        }
        return handled;
    }
}
