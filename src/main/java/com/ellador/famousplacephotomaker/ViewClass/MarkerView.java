/*
 * An image view that acts as a focusable, draggable marker and forwards its input to one
 * MarkerListener. D-pad left and right report moves with a step that grows while a key repeats,
 * center reports a click, and any key release resets the step and reports a release. Touch down
 * takes focus, which fires onFocused when focus is newly gained, then reports the raw screen x,
 * and moves and lifts follow. Drawing and focus gain are reported too.
 */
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
    private MarkerListener listener = null;
    /**
     * Counts onKeyDown calls since the last key up, so auto-repeat keeps raising it.
     */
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
        // Lets the view hold focus and receive d-pad key events.
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (this.listener != null) {
            this.listener.onMarkerDraw();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            if (this.listener != null) {
                this.listener.onFocused(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.pressCount++;
        // Step size grows with the number of repeated key presses
        int step = (int) Math.sqrt((this.pressCount / 2) + 1);
        if (this.listener != null) {
            // Handled keys return true, so super never sees them.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                this.listener.onMoveLeft(this, step);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                this.listener.onMoveRight(this, step);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                this.listener.onCenterClick(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release, not only the d-pad ones, resets the step and notifies the listener.
        this.pressCount = 0;
        if (this.listener != null) {
            this.listener.onReleased();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared whole, so pointer events that carry index bits match none of the
        // three branches.
        int action = event.getAction();
        // Other actions are ignored but still consumed.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    this.listener.onTouchMove(this, event.getRawX());
                }
            } else {
                this.listener.onTouchUp(this);
            }
        } else {
            // Focus is requested before onTouchDown, so onFocused fires first when the marker was
            // not already focused.
            requestFocus();
            this.listener.onTouchDown(this, event.getRawX());
        }
        return true;
    }
}
