package com.ellador.famousplacephotomaker.ViewClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MarkerView extends ImageView {
    /**
     * Counts key-downs since the last key-up and drives the step size.
     */
    private MarkerListener pListener = null;
    private int pressCount = 0;

    public interface MarkerListener {
        void onCenterClick(MarkerView markerView);

        void onFocused(MarkerView markerView);

        void onMarkerDraw();

        void onMoveLeft(MarkerView markerView, int step);

        void onMoveRight(MarkerView markerView, int step);

        void onReleased();

        void onTouchDown(MarkerView markerView, float rawX);

        void onTouchMove(MarkerView markerView, float rawX);

        void onTouchUp(MarkerView markerView);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.pListener = listener;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        MarkerListener markerListener = this.pListener;
        if (markerListener != null) {
            markerListener.onMarkerDraw();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            MarkerListener markerListener = this.pListener;
            if (markerListener != null) {
                // The listener is told before super handles the focus change.
                markerListener.onFocused(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.pressCount++;
        // Step size grows with the number of repeated key presses
        int count = (int) Math.sqrt((double) ((this.pressCount / 2) + 1));
        if (this.pListener != null) {
            // 21, 22 and 23 are KeyEvent.KEYCODE_DPAD_LEFT, _RIGHT and _CENTER. Handled keys
            // return true, so super never sees them.
            if (keyCode == 21) {
                this.pListener.onMoveLeft(this, count);
                return true;
            }
            if (keyCode == 22) {
                this.pListener.onMoveRight(this, count);
                return true;
            }
            if (keyCode == 23) {
                this.pListener.onCenterClick(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key-up resets acceleration, so the next press starts again at step 1.
        this.pressCount = 0;
        MarkerListener markerListener = this.pListener;
        if (markerListener != null) {
            markerListener.onReleased();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE. Other actions are
        // ignored but still consumed.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    this.pListener.onTouchMove(this, event.getRawX());
                }
            } else {
                this.pListener.onTouchUp(this);
            }
        } else {
            // Taking focus on touch-down also fires onFocused through onFocusChanged.
            requestFocus();
            this.pListener.onTouchDown(this, event.getRawX());
        }
        // Always true, so this view consumes every touch event it receives.
        return true;
    }
}
