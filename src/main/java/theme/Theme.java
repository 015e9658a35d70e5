/*
 * Lists the slideshow themes. Each pairs a display name and a thumbnail drawable with four
 * transition modes, which the frame renderer cycles through, one per pair of neighbouring photos.
 * Constants are looked up by their constant name, as in Theme.valueOf("FADE"), while getName gives
 * the label.
 */
package theme;

import com.ellador.famousplacephotomaker.R;

import transition.TransitionRenderer.TransitionMode;

/**
 * The slideshow themes: each plays its transitions in turn between the photos.
 */
public enum Theme {
    /**
     * Mode order matters: the first pair of photos uses the first mode listed, and the fifth pair
     * uses the first one again.
     */
    FADE("Fade", R.drawable.theme_fade, TransitionMode.Fade_TB, TransitionMode.Fade_RL, TransitionMode.Fade_BT, TransitionMode.Fade_LR),
    SLICE("Slice", R.drawable.theme_slice, TransitionMode.Slice_BT, TransitionMode.Slice_LR, TransitionMode.Slice_Open_LR, TransitionMode.Slice_Open_BT),
    CROSS("Cross", R.drawable.theme_cross, TransitionMode.Cross_Slice_BT, TransitionMode.CrossOpenSlice_BT, TransitionMode.Cross_Slice_LR, TransitionMode.CrossOpenSlice_LR),
    ROLL("Roll", R.drawable.theme_roll, TransitionMode.Roll2D_TB, TransitionMode.Roll2D_BT, TransitionMode.Roll2D_LR, TransitionMode.Roll2D_RL),
    CUBE("Cube", R.drawable.theme_cube, TransitionMode.Whole3D_TB, TransitionMode.Whole3D_BT, TransitionMode.Whole3D_LR, TransitionMode.Whole3D_RL),
    SPLIT("Split", R.drawable.theme_split, TransitionMode.SepartConbine_TB, TransitionMode.SepartConbine_BT, TransitionMode.SepartConbine_LR, TransitionMode.SepartConbine_RL),
    ROLL_IN_TURN("Roll in turn", R.drawable.theme_roll_in_turn, TransitionMode.RollInTurn_TB, TransitionMode.RollInTurn_BT, TransitionMode.RollInTurn_LR, TransitionMode.RollInTurn_RL),
    BLINDS("Blinds", R.drawable.theme_blinds, TransitionMode.Jalousie_BT, TransitionMode.Jalousie_TB, TransitionMode.Jalousie_LR, TransitionMode.Jalousie_RL),
    CIRCLE("Circle", R.drawable.theme_circle, TransitionMode.Circle_in, TransitionMode.Circle_in_BT, TransitionMode.Circle_shape, TransitionMode.Circle_shape_BT);

    /**
     * Display label. Unlike the enum's own name(), which gives "FADE", getName gives "Fade".
     */
    private final String name;
    private final int thumbnail;
    private final TransitionMode[] modes;

    Theme(String name, int thumbnail, TransitionMode... modes) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.modes = modes;
    }

    public String getName() {
        return this.name;
    }

    public int getThumbnail() {
        return this.thumbnail;
    }

    /**
     * Returns the enum's own array, not a copy, so writing into it changes the theme for every
     * later use.
     */
    public TransitionMode[] getModes() {
        return this.modes;
    }
}
