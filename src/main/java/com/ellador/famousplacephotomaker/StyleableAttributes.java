package com.ellador.famousplacephotomaker;

/**
 * The attribute arrays of the custom views, as declared in res/values/attrs.xml.
 */
public final class StyleableAttributes {
    /**
     * These are the R.styleable arrays themselves, not copies.
     */
    public static final int[] GradientTextView = R.styleable.GradientTextView;
    public static final int[] ProportionalRelativeLayout = R.styleable.ProportionalRelativeLayout;
    public static final int[] ScaleCardLayout = R.styleable.ScaleCardLayout;
}
