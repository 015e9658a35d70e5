/*
 * Paints a text view's glyphs with a vertical two-color gradient read from styleable attributes;
 * in layout preview the attribute read is skipped and the default paint stays.
 */
package com.ellador.famousplacephotomaker.ViewClass;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ellador.famousplacephotomaker.StyleableAttributes;

public class GradientTextView extends TextView {
    int endColor;
    Shader gradientShader;
    int startColor;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyAttributes(context, attrs, 0);
        }
    }

    public void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.GradientTextView, defStyle, 0);
        try {
            // Index 1 holds the start color and index 0 the end color, and either one defaults to
            // 0 when missing.
            this.startColor = a.getInt(1, 0);
            this.endColor = a.getInt(0, 0);
            // The gradient runs from y 0 down to the text size in pixels and mirrors beyond it, so
            // a taller line repeats it reversed.
            this.gradientShader = new LinearGradient(0.0f, 0.0f, 0.0f, getTextSize(), new int[]{this.startColor, this.endColor}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
            getPaint().setShader(this.gradientShader);
        } finally {
            a.recycle();
        }
    }
}
