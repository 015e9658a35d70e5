/*
 * A relative layout whose height is tied to its width by a fixed ratio, taken from attribute 0 or
 * else MyGlobalApplication.o divided by MyGlobalApplication.p as floats.
 */
package com.ellador.famousplacephotomaker.ViewClass;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.StyleableAttributes;

public class ProportionalRelativeLayout extends RelativeLayout {
    private float aspectRatio;

    public ProportionalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.ProportionalRelativeLayout);
        this.aspectRatio = a.getFloat(0, (float) MyGlobalApplication.o / MyGlobalApplication.p);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The height spec is sized to width times the ratio, rounded up, and keeps the incoming
        // height mode; ratio 0.5 and width 1000 give 500.
        int newHeight = MeasureSpec.makeMeasureSpec((int) Math.ceil(width * this.aspectRatio), MeasureSpec.getMode(heightMeasureSpec));
        if (height != 0) {
            int newWidth = MeasureSpec.makeMeasureSpec((int) Math.ceil(height / this.aspectRatio), MeasureSpec.getMode(heightMeasureSpec));
            // Both specs share one mode, so this compares sizes: when the given height is larger,
            // the width stays and the height shrinks; otherwise the height stays and the width
            // becomes height over ratio.
            if (heightMeasureSpec > newHeight) {
                super.onMeasure(widthMeasureSpec, newHeight);
            } else {
                super.onMeasure(newWidth, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, newHeight);
        }
    }
}
