/*
 * A relative layout forced square: the width spec is passed as the height spec, so the height
 * always takes the width's size and mode.
 */
package com.ellador.famousplacephotomaker.ViewClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareFrameLayout extends RelativeLayout {
    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
