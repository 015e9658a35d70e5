/*
 * A card that reads a design width and height from attributes, defaulting to MyGlobalApplication.o
 * and p, and measures itself to an exact size derived from them and from the space offered.
 */
package com.ellador.famousplacephotomaker.ViewClass;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.StyleableAttributes;

public class ScaleCardLayout extends CardView {
    public int designHeight = 640;
    public int designWidth = 360;

    public ScaleCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.ScaleCardLayout);
        this.designHeight = a.getInt(0, MyGlobalApplication.p);
        this.designWidth = a.getInt(1, MyGlobalApplication.o);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Equal design sizes yield a square, because the width spec is reused as the height spec.
        if (this.designWidth == this.designHeight) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            return;
        }
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // With a 360 by 640 design and 1080 by 1920 offered, wFromH is 360*1080/640 = 607 and
        // hFromW is 640*1920/360 = 3413; 607 is not above 1920, so the card measures 1080 by 607.
        int wFromH = (int) ((float) (this.designWidth * maxWidth) / this.designHeight);
        int hFromW = (int) ((float) (this.designHeight * maxHeight) / this.designWidth);
        if (wFromH > maxHeight) {
            maxWidth = hFromW;
        } else {
            maxHeight = wFromH;
        }
        // The card is forced to exactly the computed size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }
}
