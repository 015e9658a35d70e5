/*
 * Builds each frame of an animated transition between two frame-sized bitmaps. A TransitionMode
 * constant's prepare sets the shared static slice count, orientation and a fresh Camera and
 * Matrix, and for strip effects cuts both images into strips through initSlices. Its render turns
 * a step number into progress, lets setProgress derive angle, tiltAngle and a translation from it,
 * and paints a new bitmap with one draw method. The draw methods place whole images or strips by
 * combining Camera translations or rotations with pivot shifts on the shared Matrix; some fill
 * Paths or a circle through BitmapShaders. Because all of this is static, prepare must precede
 * render for the same mode.
 */
package transition;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Log;

import com.ellador.famousplacephotomaker.MyGlobalApplication;


public class TransitionRenderer {
    /**
     * Number of steps in a transition. maxStep below is computed from it only once, when the class
     * loads, so assigning stepCount later leaves maxStep at 21.
     */
    public static float stepCount = 22.0f;
    /**
     * Height of one row strip, frameHeight / sliceCount with integer division, set by initSlices.
     * Several draw methods also use it as a position multiplier when the strips are columns.
     */
    private static int sliceHeight = 0;
    /**
     * Width of one column strip, frameWidth / sliceCount, set by initSlices; for example a
     * 720-pixel frame in 8 strips gives 90.
     */
    private static int sliceWidth = 0;
    /**
     * Horizontal travel derived by setProgress from angle, reaching frameWidth when angle reaches
     * its divisor. It is only updated when orientation is 0, and the circle draws read it as their
     * size.
     */
    private static float translateX = 0.0f;
    /**
     * Vertical counterpart of translateX, updated only when orientation is 1.
     */
    private static float translateY = 0.0f;
    /**
     * Strips built by initSlices: row 0 holds the pieces of its first bitmap and row 1 those of
     * its second, each row sliceCount long. The strip draw methods index it up to sliceCount - 1,
     * so sliceCount must not grow between initSlices and a render.
     */
    private static Bitmap[][] slices = null;
    /**
     * Mode currently in effect. setProgress and initSlices choose their ranges and cut direction
     * from it, so it must be assigned before either runs.
     */
    public static TransitionMode mode = null;
    /**
     * Main animation value from setProgress: 0 to 90 for most modes, 0 to 180 for slice, cross and
     * jalousie modes, and 0 to (sliceCount - 1) * 30 + 90 for roll-in-turn modes. Draw methods use
     * it both as degrees and as pixel offsets.
     */
    private static float angle = 0.0f;
    /**
     * Second angle, 0 to 90, set only for slice, cross and jalousie modes and used as a rotation
     * by the jalousie draws.
     */
    private static float tiltAngle = 0.0f;
    /**
     * Highest step, 21 with the default stepCount. setProgress divides by it, so progress equal to
     * maxStep yields the top of each range.
     */
    public static int maxStep = ((int) stepCount) - 1;
    /**
     * Shared 3D camera whose matrix each draw copies into matrix. prepare replaces it, so
     * transforms or save levels left by one transition do not carry into the next.
     */
    public static Camera camera = new Camera();
    /**
     * 1 selects the vertical variant of each draw and cut, 0 the horizontal one; set by prepare.
     */
    public static int orientation = 0;
    /**
     * Shared scratch matrix, overwritten by each camera.getMatrix call before it is adjusted and
     * passed to drawBitmap.
     */
    public static Matrix matrix = new Matrix();
    /**
     * Shared paint for the bitmap draws. The fade draws change its alpha and set it back to 255
     * when done.
     */
    static final Paint paint = new Paint();
    /**
     * Number of strips per image, set by prepare before initSlices reads it.
     */
    public static int sliceCount = 8;

    static {
        // Opaque black, so the paint's alpha starts at 255 and bitmaps are drawn fully opaque
        // until a fade changes it.
        paint.setColor(Color.BLACK);
        // Antialiasing smooths the edges of rotated bitmaps and the circle; FILL_AND_STROKE makes
        // drawCircle paint the whole disc.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Each constant pairs a prepare, which must run once before the first render of a transition,
     * with a render that returns one frame for one step. prepare's arguments arrive as (frames,
     * frameToClose), but the constants pass them to initSlices and the draw methods in differing
     * orders, and that order decides which image plays which role.
     */
    public enum TransitionMode {
        /**
         * Fade with orientation 1, so drawFade shifts frameToClose along the camera's x axis. At
         * mStep 0 progress is 21 and angle 90: frameToClose is shifted by 90 and frames is laid
         * over it at alpha 180. At mStep 21 both are 0 and only frameToClose shows, unshifted.
         */
        Fade_TB("Fade_TB") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                // sliceCount and orientation are set before initSlices because it reads both to
                // size and cut the strips.
                sliceCount = 2;
                orientation = 1;
                // A fresh camera and matrix per transition drop any transform or save levels left
                // from the previous one.
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                // setProgress reads mode, so it is assigned before the call.
                mode = this;
                // Counts down: progress = maxStep - mStep, so step 0 is the fully advanced state.
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                // Each call allocates a new ARGB_8888 bitmap of the application's frame size,
                // which the caller receives.
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawFade(frames, frameToClose, canvas);
                return renderedFrame;
            }
        },
        /**
         * Same fade with orientation 0, so drawFade shifts frameToClose along the camera's y axis
         * instead.
         */
        Fade_RL("Fade_RL") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 2;
                orientation = 0;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawFade(frames, frameToClose, canvas);
                return renderedFrame;
            }
        },
        /**
         * Uses drawFadeReverse, which shifts frameToClose by minus half the offset. At mStep 0 the
         * angle is 90, so the shift is -45 along x and frames is overlaid at alpha 180.
         */
        Fade_BT("Fade_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 2;
                orientation = 1;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawFadeReverse(frames, frameToClose, canvas);
                return renderedFrame;
            }
        },
        /**
         * drawFadeReverse with orientation 0, shifting frameToClose along the camera's y axis.
         */
        Fade_LR("Fade_LR") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 2;
                orientation = 0;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawFadeReverse(frames, frameToClose, canvas);
                return renderedFrame;
            }
        },
        /**
         * Two strips with orientation 1: initSlices cuts both images into top and bottom halves,
         * frameToClose in row 0 and frames in row 1. drawSlice then pushes the frameToClose halves
         * apart by angle, which runs 0 to 180 for this mode.
         */
        Slice_BT("Slice_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 2;
                orientation = 1;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawSlice(canvas);
                return renderedFrame;
            }
        },
        /**
         * Orientation 0 makes initSlices cut left and right halves instead, and drawSlice pushes
         * the frameToClose halves along x.
         */
        Slice_LR("Slice_LR") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 2;
                orientation = 0;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawSlice(canvas);
                return renderedFrame;
            }
        },
        /**
         * Left and right halves again, drawn by drawSliceOpen, whose pushes come from angle - 185
         * rather than from angle.
         */
        Slice_Open_LR("Slice_Open_LR") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 2;
                orientation = 0;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawSliceOpen(canvas);
                return renderedFrame;
            }
        },
        /**
         * Top and bottom halves for drawSliceOpen.
         */
        Slice_Open_BT("Slice_Open_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 2;
                orientation = 1;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawSliceOpen(canvas);
                return renderedFrame;
            }
        },
        /**
         * One slice, so each slices row holds a whole frame: row 0 frameToClose and row 1 frames.
         * drawCrossSliceVertical draws frames as the base and frameToClose as two shader-filled
         * pieces pushed diagonally apart by angle.
         */
        Cross_Slice_BT("Cross_Slice_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 1;
                orientation = 1;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawCrossSliceVertical(canvas);
                return renderedFrame;
            }
        },
        /**
         * CrossOpenSlice modes fall outside initSlices' first group, but with sliceCount 1 either
         * cut yields the whole frame, so the choice has no effect.
         */
        CrossOpenSlice_BT("CrossOpenSlice_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 1;
                orientation = 1;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawCrossOpenSliceVertical(canvas);
                return renderedFrame;
            }
        },
        /**
         * Whole-frame slices for drawCrossSliceHorizontal, which uses different Path shapes and
         * moves its pieces along the other diagonal.
         */
        Cross_Slice_LR("Cross_Slice_LR") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 1;
                orientation = 0;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawCrossSliceHorizontal(canvas);
                return renderedFrame;
            }
        },
        /**
         * frameToClose in row 0 is the base and frames in row 1 fills the two moving pieces.
         */
        CrossOpenSlice_LR("CrossOpenSlice_LR") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                sliceCount = 1;
                orientation = 0;
                camera = new Camera();
                matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawCrossOpenSliceHorizontal(canvas);
                return renderedFrame;
            }
        },
        /**
         * No slices are built; drawRoll2D takes the bitmaps directly. render does not assign mode,
         * so setProgress relies on prepare having set it. Progress follows mStep: frames slides
         * down by translateY and frameToClose follows directly above it.
         */
        Roll2D_TB("Roll2D_TB") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 1;
                mode = this;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                // Counts up: step 0 gives progress 0, so translateY starts at 0 and frames is
                // fully in view.
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawRoll2D(frames, frameToClose, canvas, true);
                return renderedFrame;
            }
        },
        /**
         * Roles and direction are swapped: frameToClose is pushed down and frames enters from
         * above, with progress maxStep - mStep, so at mStep 0 frames already fills the frame.
         */
        Roll2D_BT("Roll2D_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 1;
                mode = this;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawRoll2D(frameToClose, frames, canvas, true);
                return renderedFrame;
            }
        },
        /**
         * Horizontal push: the left edge of frames and the right edge of frameToClose both sit at
         * translateX, which grows with mStep.
         */
        Roll2D_LR("Roll2D_LR") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                mode = this;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawRoll2D(frames, frameToClose, canvas, true);
                return renderedFrame;
            }
        },
        /**
         * Horizontal and counting down: at mStep 0 translateX is frameWidth, so frames, entering
         * from the left, covers the frame.
         */
        Roll2D_RL("Roll2D_RL") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                mode = this;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawRoll2D(frameToClose, frames, canvas, true);
                return renderedFrame;
            }
        },
        /**
         * drawWhole3DFlipped keeps frameToClose still and draws frames with its top edge at
         * translateY. frames therefore covers everything at mStep 0 and has slid fully below the
         * frame at mStep 21.
         */
        Whole3D_TB("Whole3D_TB") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 1;
                mode = this;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawWhole3DFlipped(frameToClose, frames, canvas, true);
                return renderedFrame;
            }
        },
        /**
         * drawWhole3D keeps frameToClose still and draws frames with its bottom edge at
         * translateY. Progress counts down, so frames covers the frame at mStep 0 and sits fully
         * above it at mStep 21.
         */
        Whole3D_BT("Whole3D_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 1;
                mode = this;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawWhole3D(frameToClose, frames, canvas, true);
                return renderedFrame;
            }
        },
        /**
         * The left edge of frames sits at translateX over a still frameToClose, moving right as
         * mStep grows.
         */
        Whole3D_LR("Whole3D_LR") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                mode = this;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawWhole3DFlipped(frameToClose, frames, canvas, true);
                return renderedFrame;
            }
        },
        /**
         * The right edge of frames sits at translateX; counting down, frames covers the frame at
         * mStep 0.
         */
        Whole3D_RL("Whole3D_RL") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                mode = this;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawWhole3D(frameToClose, frames, canvas, true);
                return renderedFrame;
            }
        },
        /**
         * Four columns, because orientation 1 with a mode outside initSlices' first group cuts
         * columns. frames supplies row 0, the strips that turn away, and frameToClose row 1, the
         * strips that turn in, all by the same angle.
         */
        SepartConbine_TB("SepartConbine_TB") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 4;
                mode = this;
                TransitionRenderer.orientation = 1;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                // frames goes to row 0 and frameToClose to row 1 here, the opposite of the BT
                // variant.
                TransitionRenderer.initSlices(frames, frameToClose, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawSeparateCombine(canvas);
                return renderedFrame;
            }
        },
        /**
         * Rows swapped, so frameToClose turns away and frames turns in, and progress counts down,
         * so at mStep 0 the frames strips are already flat.
         */
        SepartConbine_BT("SepartConbine_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 4;
                mode = this;
                TransitionRenderer.orientation = 1;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawSeparateCombine(canvas);
                return renderedFrame;
            }
        },
        /**
         * Orientation 0 gives four rows, turned about the Y axis with their edges at translateX.
         */
        SepartConbine_LR("SepartConbine_LR") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 4;
                mode = this;
                TransitionRenderer.orientation = 0;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frames, frameToClose, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawSeparateCombine(canvas);
                return renderedFrame;
            }
        },
        /**
         * Four rows with swapped roles and a countdown, as for the BT variant.
         */
        SepartConbine_RL("SepartConbine_RL") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 4;
                mode = this;
                TransitionRenderer.orientation = 0;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawSeparateCombine(canvas);
                return renderedFrame;
            }
        },
        /**
         * Eight columns turned one after another: frames in row 0 turns away and frameToClose in
         * row 1 turns in, with progress following mStep.
         */
        RollInTurn_TB("RollInTurn_TB") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                mode = this;
                TransitionRenderer.orientation = 1;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frames, frameToClose, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawRollInTurn(canvas);
                return renderedFrame;
            }
        },
        /**
         * Swapped rows and a countdown, as for the other BT constants.
         */
        RollInTurn_BT("RollInTurn_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 1;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawRollInTurn(canvas);
                return renderedFrame;
            }
        },
        /**
         * Eight rows, each turned about the Y axis in turn.
         */
        RollInTurn_LR("RollInTurn_LR") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frames, frameToClose, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawRollInTurn(canvas);
                return renderedFrame;
            }
        },
        /**
         * Eight rows with swapped roles and a countdown.
         */
        RollInTurn_RL("RollInTurn_RL") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawRollInTurn(canvas);
                return renderedFrame;
            }
        },
        /**
         * Six rows of height frameHeight / 6, since orientation 1 in initSlices' first group cuts
         * rows. drawJalousieVertical draws the frames strips shifted by the camera and tilts each
         * frameToClose strip about X by tiltAngle, which is 90 at mStep 0 and 0 at mStep 21.
         */
        Jalousie_BT("Jalousie_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                TransitionRenderer.sliceCount = 6;
                TransitionRenderer.orientation = 1;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawJalousieVertical(canvas);
                return renderedFrame;
            }
        },
        /**
         * Same rows for drawJalousieHorizontal, which tilts each frameToClose strip by -tiltAngle
         * and shifts the frames strips the other way.
         */
        Jalousie_TB("Jalousie_TB") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                TransitionRenderer.sliceCount = 6;
                TransitionRenderer.orientation = 1;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawJalousieHorizontal(canvas);
                return renderedFrame;
            }
        },
        /**
         * Eight columns with frames in row 0, drawn flat and shifted, while each frameToClose
         * column turns about Y by 90 - tiltAngle: edge-on at mStep 0 and flat at mStep 21.
         */
        Jalousie_LR("Jalousie_LR") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frames, frameToClose, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawJalousieVertical(canvas);
                return renderedFrame;
            }
        },
        /**
         * Columns with frameToClose in row 0. drawJalousieHorizontal draws the frames columns
         * shifted and turns each frameToClose column by 90 - tiltAngle about Y, with progress
         * following mStep.
         */
        Jalousie_RL("Jalousie_RL") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frameToClose, frames, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawJalousieHorizontal(canvas);
                return renderedFrame;
            }
        },
        /**
         * frames, slid by angle / 4 along the camera's x axis, is the backdrop. A circle filled
         * with frameToClose grows from nothing at mStep 0 to a radius of frameWidth / 1.9 at mStep
         * 21, always centred at the fixed point (360, 240).
         */
        Circle_in("Circle_in") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frames, frameToClose, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawCircleIn(frames, frameToClose, canvas);
                return renderedFrame;
            }
        },
        /**
         * As Circle_in, but the backdrop slides along the camera's y axis.
         */
        Circle_in_BT("Circle_in_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                mode = this;
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
                TransitionRenderer.initSlices(frames, frameToClose, this);
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                mode = this;
                TransitionRenderer.setProgress(mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawCircleInVertical(frames, frameToClose, canvas);
                return renderedFrame;
            }
        },
        /**
         * Roles swapped and progress counted down: frameToClose is the backdrop and the circle
         * shows frames, largest at mStep 0 and gone at mStep 21.
         */
        Circle_shape("Circle_shape") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                mode = this;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawCircleIn(frameToClose, frames, canvas);
                return renderedFrame;
            }
        },
        /**
         * Same as Circle_shape, with the backdrop sliding along the camera's y axis.
         */
        Circle_shape_BT("Circle_shape_BT") {
            @Override
            public void prepare(Bitmap frames, Bitmap frameToClose) {
                TransitionRenderer.sliceCount = 8;
                TransitionRenderer.orientation = 0;
                mode = this;
                TransitionRenderer.camera = new Camera();
                TransitionRenderer.matrix = new Matrix();
            }

            @Override
            public Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep) {
                TransitionRenderer.setProgress(TransitionRenderer.maxStep - mStep);
                Bitmap renderedFrame = Bitmap.createBitmap(MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(renderedFrame);
                TransitionRenderer.drawCircleInVertical(frameToClose, frames, canvas);
                return renderedFrame;
            }
        };

        /**
         * Returns a newly allocated frame for one step, with mStep expected from 0 to maxStep.
         * prepare for this constant must have run first, because render relies on the slices,
         * orientation and sliceCount it set.
         */
        public abstract Bitmap render(Bitmap frames, Bitmap frameToClose, int mStep);

        /**
         * Resets the shared state for this constant. It must run before its first render and again
         * after any other constant has been prepared.
         */
        public abstract void prepare(Bitmap frames, Bitmap frameToClose);

        TransitionMode(String name) {
        }
    }

    /**
     * Draws draw1 at full opacity, shifted by the integer part of angle, then draw2 unshifted at
     * alpha 2 * angle. With the 0 to 90 angle of the fade modes, the top layer's alpha runs from 0
     * to 180. The camera shift goes along x when orientation is 1 and along y otherwise.
     */
    public static void drawFade(Bitmap draw2, Bitmap draw1, Canvas canvas) {
        int offset = (int) angle;
        Log.d("Data call", "circle: ");
        if (orientation == 1) {
            camera.save();
            camera.translate(offset, 0.0f, 0.0f);
        } else {
            camera.save();
            camera.translate(0.0f, offset, 0.0f);
        }
        // getMatrix copies the translated camera state, and restore then pops it, so the camera is
        // back to untransformed for the next layer.
        camera.getMatrix(matrix);
        camera.restore();
        paint.setAlpha(255);
        // Shifting by minus half the width before and plus half after makes the camera transform
        // act about the horizontal centre; around a pure translation the two shifts cancel.
        matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
        matrix.postTranslate(MyGlobalApplication.frameWidth / 2, 0.0f);
        canvas.drawBitmap(draw1, matrix, paint);
        camera.save();
        // The camera is untransformed here, so this matrix holds no shift and draw2 lands at the
        // origin.
        camera.getMatrix(matrix);
        camera.restore();
        // Top layer's opacity: angle 45 gives alpha 90.
        paint.setAlpha(((int) angle) * 2);
        matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
        matrix.postTranslate(MyGlobalApplication.frameWidth / 2, 0.0f);
        canvas.drawBitmap(draw2, matrix, paint);
        // Restores full opacity on the shared paint for later draws.
        paint.setAlpha(255);
        finishFrame(canvas);
    }

    /**
     * Like drawFade, but draw1 moves by minus half the integer offset using integer division:
     * angle 45 gives offset 45 and a shift of -22.
     */
    public static void drawFadeReverse(Bitmap draw2, Bitmap draw1, Canvas canvas) {
        int offset = (int) angle;
        Log.d("Data call", "circle: ");
        if (orientation == 1) {
            camera.save();
            camera.translate((-offset) / 2, 0.0f, 0.0f);
            camera.getMatrix(matrix);
            camera.restore();
            paint.setAlpha(255);
            // For orientation 1 the pivot shifts have the opposite signs; around a pure
            // translation they still cancel.
            matrix.preTranslate(MyGlobalApplication.frameWidth / 2, 0.0f);
            matrix.postTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
        } else {
            camera.save();
            camera.translate(0.0f, (-offset) / 2, 0.0f);
            camera.getMatrix(matrix);
            camera.restore();
            paint.setAlpha(255);
            matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
            matrix.postTranslate(MyGlobalApplication.frameWidth / 2, 0.0f);
        }
        canvas.drawBitmap(draw1, matrix, paint);
        camera.save();
        camera.getMatrix(matrix);
        camera.restore();
        paint.setAlpha(((int) angle) * 2);
        matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
        matrix.postTranslate(MyGlobalApplication.frameWidth / 2, 0.0f);
        canvas.drawBitmap(draw2, matrix, paint);
        finishFrame(canvas);
        paint.setAlpha(255);
    }

    /**
     * Draws draw2 shifted by angle / 4 along the camera's x axis, then paints a disc filled with
     * draw1 whose radius is the truncated translateX divided by 1.9. The BitmapShader maps draw1
     * from the canvas origin, so the disc shows the part of draw1 lying under it, not a scaled
     * copy.
     */
    public static void drawCircleIn(Bitmap draw2, Bitmap draw1, Canvas canvas) {
        // Truncated to int before the radius is computed: translateX 500.7 gives size 500 and a
        // radius of about 263.2.
        int size = (int) translateX;
        Log.d("Data call", "circle: ");
        canvas.save();
        camera.save();
        camera.translate(angle / 4.0f, 0.0f, 0.0f);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
        matrix.postTranslate(MyGlobalApplication.frameWidth / 2, 0.0f);
        canvas.drawBitmap(draw2, matrix, paint);
        // the shared paint keeps this shader afterwards
        paint.setShader(new BitmapShader(draw1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // The centre is fixed at (360, 240) whatever the frame size; REPEAT tiling fills any part
        // of the disc beyond draw1's edges with repeated copies.
        canvas.drawCircle(360.0f, 240.0f, (float) (size / 1.9d), paint);
        canvas.restore();
        finishFrame(canvas);
    }

    /**
     * Same as drawCircleIn, except that the backdrop moves along the camera's y axis; the disc
     * still takes its size from translateX.
     */
    public static void drawCircleInVertical(Bitmap draw2, Bitmap draw1, Canvas canvas) {
        int size = (int) translateX;
        Log.d("Data call", "circle: ");
        canvas.save();
        camera.save();
        camera.translate(0.0f, angle / 4.0f, 0.0f);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
        matrix.postTranslate(MyGlobalApplication.frameWidth / 2, 0.0f);
        canvas.drawBitmap(draw2, matrix, paint);
        paint.setShader(new BitmapShader(draw1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawCircle(360.0f, 240.0f, (float) (size / 1.9d), paint);
        canvas.restore();
        finishFrame(canvas);
    }

    /**
     * For each strip i, draws the row-0 piece shifted by a quarter of angle, then the row-1 piece
     * pushed by 1.45 times (angle - 185), one way for strip 0 and the other way for the rest. As
     * angle runs from 0 to 180, the push shrinks from 268.25 to 7.25, so the row-1 pieces close in
     * on their places.
     */
    public static void drawSliceOpen(Canvas canvas) {
        // offset stays negative while angle is below 185, so its sign fixes the direction of each
        // push.
        float offset = angle - 185.0f;
        for (int i = 0; i < sliceCount; i++) {
            Bitmap Bitmap0 = slices[0][i];
            Bitmap Bitmap1 = slices[1][i];
            if (orientation == 1) {
                camera.save();
                camera.translate(0.0f, (-angle) / 4.0f, 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                // Pivots about the strip centre and moves strip i down by i * sliceHeight, so that
                // it lands on its own row.
                matrix.preTranslate((-Bitmap1.getWidth()) / 2, (-Bitmap1.getHeight()) / 2);
                matrix.postTranslate(Bitmap1.getWidth() / 2, (Bitmap1.getHeight() / 2) + (sliceHeight * i));
                canvas.drawBitmap(Bitmap0, matrix, paint);
                Log.d("Call data", "crossSlice: " + i);
                camera.save();
                // Strip 0 moves by -1.45 * offset and the other strip by +1.45 * offset, so the
                // pieces travel in opposite directions.
                if (i == 0) {
                    camera.translate(0.0f, (-offset) * 1.45f, 0.0f);
                } else {
                    camera.translate(0.0f, 1.45f * offset, 0.0f);
                }
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot shifts of the strip size over root two; around a pure translation they
                // cancel, leaving only the row offset i * sliceHeight added after.
                matrix.preTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
                matrix.postTranslate((float) (Bitmap0.getWidth() / Math.sqrt(2.0d)), (float) ((Bitmap0.getHeight() / Math.sqrt(2.0d)) + (sliceHeight * i)));
            } else {
                camera.save();
                camera.translate(0.0f, angle / 4.0f, 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                // The pre and post shifts both add (sliceHeight - 61) * i, so for strip 1 the
                // row-0 piece moves right by twice that amount.
                matrix.preTranslate((float) ((-Bitmap1.getWidth()) / 2) + ((sliceHeight - 61) * i), (-Bitmap1.getHeight()) / 2);
                matrix.postTranslate((float) (Bitmap1.getWidth() / 2) + ((sliceHeight - 61) * i), Bitmap1.getHeight() / 2);
                canvas.drawBitmap(Bitmap0, matrix, paint);
                camera.save();
                if (i == 0) {
                    camera.translate(1.45f * offset, 0.0f, 0.0f);
                } else {
                    camera.translate((-offset) * 1.45f, 0.0f, 0.0f);
                }
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((-Bitmap0.getWidth()) / 2, (-Bitmap0.getHeight()) / 2);
                // Column i of the row-1 piece is placed at (sliceWidth - 2) * i, so column 1
                // overlaps column 0 by 2 pixels.
                matrix.postTranslate((Bitmap0.getWidth() / 2) + ((sliceWidth - 2) * i), Bitmap0.getHeight() / 2);
            }
            // Drawn last, so the moving row-1 piece covers the row-0 piece beneath it.
            canvas.drawBitmap(Bitmap1, matrix, paint);
            finishFrame(canvas);
        }
    }

    /**
     * With sliceCount 1, draws the whole row-0 frame shifted by -angle / 4 along x, then fills two
     * Paths with the row-1 frame and moves them in opposite diagonal directions by 1.45 * (angle -
     * 185). At angle 0 each piece is 268.25 pixels off along both axes; at angle 180 only 7.25.
     */
    public static void drawCrossOpenSliceVertical(Canvas canvas) {
        float offset = angle - 185.0f;
        for (int i = 0; i < sliceCount; i++) {
            Bitmap Bitmap0 = slices[0][i];
            Bitmap Bitmap1 = slices[1][i];
            camera.save();
            camera.translate((-angle) / 4.0f, 0.0f, 0.0f);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate((-Bitmap1.getWidth()) / 2, (-Bitmap1.getHeight()) / 2);
            matrix.postTranslate(Bitmap1.getWidth() / 2, (Bitmap1.getHeight() / 2) + (sliceHeight * i));
            canvas.drawBitmap(Bitmap0, matrix, paint);
            // This save stays open until the restore after the first Path is drawn, so both
            // getMatrix calls read the same camera state.
            camera.save();
            camera.getMatrix(matrix);
            Paint shaderPaint = new Paint();
            shaderPaint.setStyle(Paint.Style.FILL);
            // The shader maps the row-1 bitmap from the canvas origin, and the canvas is
            // translated before drawing, so the texture moves together with the Path.
            shaderPaint.setShader(new BitmapShader(Bitmap1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int height = Bitmap0.getHeight();
            int width = Bitmap0.getWidth();
            Path path = new Path();
            path.moveTo(0.0f, height);
            path.lineTo(width + 240, 310 + height);
            path.lineTo(100.0f, 0.0f);
            path.lineTo(100.0f, height);
            path.close();
            canvas.save();
            // Moves the first piece by (1.45 * offset, -1.45 * offset); at angle 0 that is
            // (-268.25, 268.25).
            canvas.translate(1.45f * offset, (-offset) * 1.45f);
            canvas.drawPath(path, shaderPaint);
            camera.getMatrix(matrix);
            camera.restore();
            // Both shifts are negative, so around a plain translation the bitmap moves by minus
            // root two times its size, on top of the canvas translation; a 720-wide bitmap moves
            // about 1018 pixels left.
            matrix.preTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            matrix.postTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            canvas.drawBitmap(Bitmap1, matrix, shaderPaint);
            canvas.restore();
            camera.save();
            camera.restore();
            Paint shaderPaint2 = new Paint();
            shaderPaint2.setStyle(Paint.Style.FILL);
            shaderPaint2.setShader(new BitmapShader(Bitmap1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int height2 = Bitmap0.getHeight();
            int width2 = Bitmap0.getWidth();
            Path path2 = new Path();
            // The second piece is a triangle with corners (width, 0), (width - 100, height) and
            // (100, 0).
            path2.moveTo(width2, 0.0f);
            path2.lineTo(width2 - 100, height2);
            path2.lineTo(100.0f, 0.0f);
            path2.lineTo(width2, 0.0f);
            path2.close();
            canvas.save();
            // Opposite diagonal to the first piece, so the two pieces converge as angle grows.
            canvas.translate((-offset) * 1.45f, offset * 1.45f);
            canvas.drawPath(path2, shaderPaint2);
            // matrix still carries the shifts added for the first piece, so these calls double
            // them.
            matrix.preTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            matrix.postTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            canvas.drawBitmap(Bitmap1, matrix, shaderPaint2);
            canvas.restore();
            finishFrame(canvas);
        }
    }

    /**
     * For orientation 1, draws the row-1 piece in place and again shifted by angle / 4; for
     * orientation 0, once shifted by -angle / 4. The row-0 piece is then drawn over it, pushed by
     * the full angle in opposite directions for strip 0 and strip 1, so at angle 180 the row-0
     * halves have moved 180 units each way.
     */
    public static void drawSlice(Canvas canvas) {
        for (int i = 0; i < sliceCount; i++) {
            Bitmap Bitmap0 = slices[0][i];
            Bitmap Bitmap1 = slices[1][i];
            if (orientation == 1) {
                camera.save();
                camera.getMatrix(matrix);
                camera.restore();
                // The +90 inside the pre shift offsets the piece by about 45 pixels once the pivot
                // cancels: the net y is (90 - h) / 2 + h / 2 + i * sliceHeight.
                matrix.preTranslate((-Bitmap1.getWidth()) / 2, (((-Bitmap1.getHeight()) + 90) / 2));
                matrix.postTranslate(Bitmap1.getWidth() / 2, (Bitmap1.getHeight() / 2) + (sliceHeight * i));
                canvas.drawBitmap(Bitmap1, matrix, paint);
                camera.save();
                camera.translate(0.0f, angle / 4.0f, 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((-Bitmap1.getWidth()) / 2, (((-Bitmap1.getHeight()) + 90) / 2));
                matrix.postTranslate(Bitmap1.getWidth() / 2, (Bitmap1.getHeight() / 2) + (sliceHeight * i));
                canvas.drawBitmap(Bitmap1, matrix, paint);
                camera.save();
                // Strip 0 moves by +angle and strip 1 by -angle along the camera's y axis.
                camera.translate(0.0f, i == 0 ? angle : -angle, 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
                matrix.postTranslate((float) (Bitmap0.getWidth() / Math.sqrt(2.0d)), (float) ((Bitmap0.getHeight() / Math.sqrt(2.0d)) + (sliceHeight * i)));
            } else {
                camera.save();
                camera.translate(0.0f, (-angle) / 4.0f, 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                // Pre and post both add (sliceHeight - 61) * i horizontally; the -90 in the
                // vertical pre shift offsets the piece by about -45 pixels.
                matrix.preTranslate((float) ((-Bitmap1.getWidth()) / 2) + ((sliceHeight - 61) * i), (((-Bitmap1.getHeight()) - 90) / 2));
                matrix.postTranslate((float) (Bitmap1.getWidth() / 2) + ((sliceHeight - 61) * i), Bitmap1.getHeight() / 2);
                canvas.drawBitmap(Bitmap1, matrix, paint);
                camera.save();
                // Strip 0 moves by -angle and strip 1 by +angle along x.
                camera.translate(i == 0 ? -angle : angle, 0.0f, 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((-Bitmap0.getWidth()) / 2, (-Bitmap0.getHeight()) / 2);
                matrix.postTranslate((Bitmap0.getWidth() / 2) + ((sliceWidth - 2) * i), Bitmap0.getHeight() / 2);
            }
            // The row-0 piece is drawn last so it covers the row-1 pieces.
            canvas.drawBitmap(Bitmap0, matrix, paint);
            finishFrame(canvas);
        }
    }

    /**
     * Draws the row-1 frame, offset about 55 pixels left by the pivot arithmetic and moved by
     * angle / 4 along x. It then fills two Paths with the row-0 frame and moves them diagonally
     * apart, the first by (-angle, angle) and the second by (angle, -angle); at angle 0 both
     * pieces sit in place.
     */
    public static void drawCrossSliceVertical(Canvas canvas) {
        float translation = angle;
        for (int i = 0; i < sliceCount; i++) {
            Bitmap Bitmap0 = slices[0][i];
            Bitmap Bitmap1 = slices[1][i];
            camera.save();
            camera.translate(angle / 4.0f, 0.0f, 0.0f);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(((Bitmap1.getWidth() - 110) / 2), Bitmap1.getHeight() / 2);
            matrix.postTranslate((-Bitmap1.getWidth()) / 2, ((-Bitmap1.getHeight()) / 2) + (sliceHeight * i));
            canvas.drawBitmap(Bitmap1, matrix, paint);
            camera.save();
            camera.getMatrix(matrix);
            Paint shaderPaint = new Paint();
            shaderPaint.setStyle(Paint.Style.FILL);
            shaderPaint.setShader(new BitmapShader(Bitmap0, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int height = Bitmap0.getHeight();
            int width = Bitmap0.getWidth();
            Path path = new Path();
            path.moveTo(0.0f, height);
            path.lineTo(width + 240, 310 + height);
            path.lineTo(100.0f, 0.0f);
            path.lineTo(100.0f, height);
            path.close();
            canvas.save();
            // The first piece moves by (-angle, angle); at angle 180 that is 180 pixels left and
            // 180 down.
            canvas.translate(-translation, translation);
            canvas.drawPath(path, shaderPaint);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            matrix.postTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            canvas.drawBitmap(Bitmap0, matrix, shaderPaint);
            canvas.restore();
            camera.save();
            camera.restore();
            Paint shaderPaint2 = new Paint();
            shaderPaint2.setStyle(Paint.Style.FILL);
            shaderPaint2.setShader(new BitmapShader(Bitmap0, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int height2 = Bitmap0.getHeight();
            int width2 = Bitmap0.getWidth();
            Path path2 = new Path();
            path2.moveTo(width2, 0.0f);
            path2.lineTo(width2 - 100, height2);
            path2.lineTo(100.0f, 0.0f);
            path2.lineTo(width2, 0.0f);
            path2.close();
            canvas.save();
            // The second piece moves the opposite way, by (angle, -angle).
            canvas.translate(translation, -translation);
            canvas.drawPath(path2, shaderPaint2);
            // matrix still holds the shifts from the first piece, so these calls add them a second
            // time.
            matrix.preTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            matrix.postTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            canvas.drawBitmap(Bitmap0, matrix, shaderPaint2);
            canvas.restore();
            finishFrame(canvas);
        }
    }

    /**
     * Draws the row-1 frame about 55 pixels right of the origin with a -angle / 4 camera shift.
     * The row-0 frame then fills a right piece bounded by (100, height), (width, height), (width,
     * 0) and (width - 100, 0), moved by (angle, angle), and a left piece moved by (-angle,
     * -angle).
     */
    public static void drawCrossSliceHorizontal(Canvas canvas) {
        float translation = angle;
        for (int i = 0; i < sliceCount; i++) {
            Bitmap Bitmap0 = slices[0][i];
            Bitmap Bitmap1 = slices[1][i];
            camera.save();
            camera.translate((-angle) / 4.0f, 0.0f, 0.0f);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(((-Bitmap1.getWidth()) + 110) / 2, (-Bitmap1.getHeight()) / 2);
            matrix.postTranslate(Bitmap1.getWidth() / 2, Bitmap1.getHeight() / 2);
            canvas.drawBitmap(Bitmap1, matrix, paint);
            camera.save();
            Paint shaderPaint = new Paint();
            shaderPaint.setStyle(Paint.Style.FILL);
            shaderPaint.setShader(new BitmapShader(Bitmap0, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int height = Bitmap0.getHeight();
            int width = Bitmap0.getWidth();
            Path path = new Path();
            path.moveTo(100.0f, height);
            path.lineTo(width, height);
            path.lineTo(width, 0.0f);
            path.lineTo(width - 100, 0.0f);
            path.close();
            canvas.save();
            canvas.translate(translation, translation);
            canvas.drawPath(path, shaderPaint);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            matrix.postTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            canvas.drawBitmap(Bitmap0, matrix, shaderPaint);
            canvas.restore();
            camera.save();
            Paint shaderPaint2 = new Paint();
            shaderPaint2.setStyle(Paint.Style.FILL);
            shaderPaint2.setShader(new BitmapShader(Bitmap0, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int height2 = Bitmap0.getHeight();
            int width2 = Bitmap0.getWidth();
            Path path2 = new Path();
            path2.moveTo(0.0f, 0.0f);
            path2.lineTo(width2 - 100, 0.0f);
            path2.lineTo(0.0f, height2 + 93);
            path2.lineTo(0.0f, height2);
            path2.close();
            canvas.save();
            canvas.translate(-translation, -translation);
            canvas.drawPath(path2, shaderPaint2);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            matrix.postTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            canvas.drawBitmap(Bitmap0, matrix, shaderPaint2);
            canvas.restore();
            finishFrame(canvas);
        }
    }

    /**
     * Horizontal counterpart of drawCrossOpenSliceVertical. The row-0 frame is drawn shifted by
     * angle / 4, and the row-1 frame fills the same two pieces as drawCrossSliceHorizontal, moved
     * by -1.45 * offset and +1.45 * offset on both axes with offset = angle - 185. At angle 0 the
     * right piece sits 268.25 pixels right and down.
     */
    public static void drawCrossOpenSliceHorizontal(Canvas canvas) {
        float offset = angle - 185.0f;
        for (int i = 0; i < sliceCount; i++) {
            Bitmap Bitmap0 = slices[0][i];
            Bitmap Bitmap1 = slices[1][i];
            camera.save();
            camera.translate(angle / 4.0f, 0.0f, 0.0f);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate((-Bitmap1.getWidth()) / 2, (-Bitmap1.getHeight()) / 2);
            matrix.postTranslate(Bitmap1.getWidth() / 2, Bitmap1.getHeight() / 2);
            canvas.drawBitmap(Bitmap0, matrix, paint);
            camera.save();
            Paint shaderPaint = new Paint();
            shaderPaint.setStyle(Paint.Style.FILL);
            shaderPaint.setShader(new BitmapShader(Bitmap1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int height = Bitmap0.getHeight();
            int width = Bitmap0.getWidth();
            Path path = new Path();
            path.moveTo(100.0f, height);
            path.lineTo(width, height);
            path.lineTo(width, 0.0f);
            path.lineTo(width - 100, 0.0f);
            path.close();
            canvas.save();
            canvas.translate((-offset) * 1.45f, (-offset) * 1.45f);
            canvas.drawPath(path, shaderPaint);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            matrix.postTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            canvas.drawBitmap(Bitmap1, matrix, shaderPaint);
            canvas.restore();
            camera.save();
            Paint shaderPaint2 = new Paint();
            shaderPaint2.setStyle(Paint.Style.FILL);
            shaderPaint2.setShader(new BitmapShader(Bitmap1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            int height2 = Bitmap0.getHeight();
            int width2 = Bitmap0.getWidth();
            Path path2 = new Path();
            path2.moveTo(0.0f, 0.0f);
            path2.lineTo(width2 - 100, 0.0f);
            path2.lineTo(0.0f, height2 + 93);
            path2.lineTo(0.0f, height2);
            path2.close();
            canvas.save();
            canvas.translate(1.45f * offset, 1.45f * offset);
            canvas.drawPath(path2, shaderPaint2);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            matrix.postTranslate((float) ((-Bitmap0.getWidth()) / Math.sqrt(2.0d)), (float) ((-Bitmap0.getHeight()) / Math.sqrt(2.0d)));
            canvas.drawBitmap(Bitmap1, matrix, shaderPaint2);
            canvas.restore();
            finishFrame(canvas);
        }
    }

    /**
     * For orientation 1, each row draws the row-1 strip twice, shifted by angle / 6 and by -angle
     * / 4, then the row-0 strip tilted about X by tiltAngle, so at tiltAngle 90 it is edge-on. For
     * orientation 0, each column draws the row-0 strip shifted by angle / 6, then the row-1 strip
     * turned about Y by 90 - tiltAngle: edge-on at tiltAngle 0 and flat at 90.
     */
    public static void drawJalousieVertical(Canvas canvas) {
        for (int i = 0; i < sliceCount; i++) {
            Bitmap Bitmap0 = slices[0][i];
            Bitmap Bitmap1 = slices[1][i];
            if (orientation == 1) {
                camera.save();
                camera.translate(0.0f, angle / 6.0f, 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                // Quarter-size pivot shifts cancel around a pure translation, leaving the strip on
                // row i at i * sliceHeight.
                matrix.preTranslate((-Bitmap0.getWidth()) / 4, (-Bitmap0.getHeight()) / 4);
                matrix.postTranslate(Bitmap0.getWidth() / 4, (Bitmap0.getHeight() / 4) + (sliceHeight * i));
                canvas.drawBitmap(Bitmap1, matrix, paint);
                camera.save();
                camera.translate(0.0f, (-angle) / 4.0f, 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((-Bitmap0.getWidth()) / 2, (-Bitmap0.getHeight()) / 2);
                matrix.postTranslate(Bitmap0.getWidth() / 2, (Bitmap0.getHeight() / 2) + (sliceHeight * i));
                canvas.drawBitmap(Bitmap1, matrix, paint);
                camera.save();
                camera.rotateX(tiltAngle);
                camera.getMatrix(matrix);
                camera.restore();
                // Here the pivot matters: shifting to the strip centre before the rotation and
                // back after makes the strip tilt about its own middle line rather than about the
                // canvas origin.
                matrix.preTranslate((-Bitmap1.getWidth()) / 2, (-Bitmap1.getHeight()) / 2);
                matrix.postTranslate(Bitmap1.getWidth() / 2, (Bitmap1.getHeight() / 2) + (sliceHeight * i));
                canvas.drawBitmap(Bitmap0, matrix, paint);
            } else {
                camera.save();
                camera.translate(angle / 6.0f, 0.0f, 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                // Pre and post both add (sliceHeight - 17) * i, and the +45 in the pre shift moves
                // the strip right by about 11 pixels after integer division.
                matrix.preTranslate((float) (((-Bitmap0.getWidth()) + 45) / 4) + ((sliceHeight - 17) * i), (-Bitmap0.getHeight()) / 4);
                matrix.postTranslate((float) (Bitmap0.getWidth() / 4) + ((sliceHeight - 17) * i), Bitmap0.getHeight() / 4);
                canvas.drawBitmap(Bitmap0, matrix, paint);
                camera.save();
                camera.rotateY(90.0f - tiltAngle);
                camera.getMatrix(matrix);
                camera.restore();
                // Centre pivot, so the column turns about its own vertical middle line before the
                // post shift puts it at i * sliceWidth.
                matrix.preTranslate((-Bitmap1.getWidth()) / 2, (-Bitmap1.getHeight()) / 2);
                matrix.postTranslate((Bitmap1.getWidth() / 2) + (sliceWidth * i), Bitmap1.getHeight() / 2);
                canvas.drawBitmap(Bitmap1, matrix, paint);
            }
            finishFrame(canvas);
        }
    }

    /**
     * Mirror of drawJalousieVertical. For orientation 1 the row-1 strip shifts by -angle / 6 and
     * the row-0 strip tilts about X by -tiltAngle; for orientation 0 the row-1 strip shifts by
     * -angle / 6 along x and the row-0 strip turns about Y by 90 - tiltAngle. The turned row-0
     * strip is drawn last, over the shifted one.
     */
    public static void drawJalousieHorizontal(Canvas canvas) {
        for (int i = 0; i < sliceCount; i++) {
            Bitmap Bitmap0 = slices[0][i];
            Bitmap Bitmap1 = slices[1][i];
            if (orientation == 1) {
                camera.save();
                camera.translate(0.0f, 0.0f - (angle / 6.0f), 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((-Bitmap0.getWidth()) / 4, (-Bitmap0.getHeight()) / 4);
                matrix.postTranslate(Bitmap0.getWidth() / 4, (Bitmap0.getHeight() / 4) + (sliceHeight * i));
                canvas.drawBitmap(Bitmap1, matrix, paint);
                camera.save();
                camera.rotateX(-tiltAngle);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((-Bitmap1.getWidth()) / 2, (-Bitmap1.getHeight()) / 2);
                matrix.postTranslate(Bitmap1.getWidth() / 2, (Bitmap1.getHeight() / 2) + (sliceHeight * i));
            } else {
                camera.save();
                camera.translate(0.0f - (angle / 6.0f), 0.0f, 0.0f);
                camera.getMatrix(matrix);
                camera.restore();
                // The +170 in the pre shift moves the strip right by about 42 pixels, from (170 -
                // w) / 4 + w / 4.
                matrix.preTranslate((float) (((-Bitmap0.getWidth()) + 170) / 4) + ((sliceHeight - 17) * i), (-Bitmap0.getHeight()) / 4);
                matrix.postTranslate((float) (Bitmap0.getWidth() / 4) + ((sliceHeight - 17) * i), Bitmap0.getHeight() / 4);
                canvas.drawBitmap(Bitmap1, matrix, paint);
                camera.save();
                camera.rotateY(90.0f - tiltAngle);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate((-Bitmap1.getWidth()) / 2, (-Bitmap1.getHeight()) / 2);
                matrix.postTranslate((Bitmap1.getWidth() / 2) + (sliceWidth * i), Bitmap1.getHeight() / 2);
            }
            canvas.drawBitmap(Bitmap0, matrix, paint);
            finishFrame(canvas);
        }
    }

    /**
     * Draws two whole frames edge to edge and moves them together by translateY (orientation 1) or
     * translateX (orientation 0). draw2 has its top or left edge at the translation and draw1 its
     * bottom or right edge, so as the translation grows from 0 to the frame size, draw1 replaces
     * draw2. When reverse is false, draw1 is also turned by 90 - angle about X, or angle - 90
     * about Y.
     */
    public static void drawRoll2D(Bitmap draw2, Bitmap draw1, Canvas canvas, boolean reverse) {
        canvas.save();
        if (orientation == 1) {
            camera.save();
            camera.rotateX(0.0f);
            camera.getMatrix(matrix);
            matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
            matrix.postTranslate(MyGlobalApplication.frameWidth / 2, translateY);
            canvas.drawBitmap(draw2, matrix, paint);
            camera.save();
            if (reverse) {
                camera.rotateX(0.0f);
            } else {
                camera.rotateX(90.0f - angle);
            }
            camera.getMatrix(matrix);
            camera.restore();
            // Shifting up by the full frame height puts draw1's bottom edge on the pivot, so after
            // the post shift it ends exactly where draw2 begins. With a 480-pixel frame at
            // progress 7, translateY is 160 and draw1 covers y from -320 to 160.
            matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, -MyGlobalApplication.frameHeight);
            matrix.postTranslate(MyGlobalApplication.frameWidth / 2, translateY);
        } else {
            camera.save();
            camera.rotateY(0.0f);
            camera.getMatrix(matrix);
            matrix.preTranslate(0.0f, (-MyGlobalApplication.frameHeight) / 2);
            matrix.postTranslate(translateX, MyGlobalApplication.frameHeight / 2);
            canvas.drawBitmap(draw2, matrix, paint);
            camera.save();
            if (reverse) {
                camera.rotateY(0.0f);
            } else {
                camera.rotateY(angle - 90.0f);
            }
            camera.getMatrix(matrix);
            camera.restore();
            // Shifting left by the full width puts draw1's right edge on the line where draw2's
            // left edge begins.
            matrix.preTranslate(-MyGlobalApplication.frameWidth, (-MyGlobalApplication.frameHeight) / 2);
            matrix.postTranslate(translateX, MyGlobalApplication.frameHeight / 2);
        }
        canvas.drawBitmap(draw1, matrix, paint);
        canvas.restore();
        finishFrame(canvas);
    }

    /**
     * Turns each strip with its own clamped angle, so the strips turn one after another. The row-0
     * strip turns away about one edge while the row-1 strip turns in from edge-on, and both meet
     * at the same offset.
     */
    public static void drawRollInTurn(Canvas canvas) {
        for (int i = 0; i < sliceCount; i++) {
            Bitmap Bitmap0 = slices[0][i];
            Bitmap Bitmap1 = slices[1][i];
            // each slice starts rolling 30 degrees after the previous one
            float rollAngle = angle - (i * 30);
            // Clamping to 0..90 keeps strips that have not started at rest and finished ones flat.
            // With angle 100, strip 0 gets 90 (clamped), strip 1 70, strip 2 40, strip 3 10, and
            // strips 4 to 7 stay at 0.
            if (rollAngle < 0.0f) {
                rollAngle = 0.0f;
            }
            if (rollAngle > 90.0f) {
                rollAngle = 90.0f;
            }
            canvas.save();
            if (orientation == 1) {
                // This strip's travel: rollAngle 45 on a 480-pixel frame gives 240.
                float offset = rollAngle / 90.0f * MyGlobalApplication.frameHeight;
                if (offset > MyGlobalApplication.frameHeight) {
                    offset = MyGlobalApplication.frameHeight;
                }
                if (offset < 0.0f) {
                    offset = 0.0f;
                }
                camera.save();
                camera.rotateX(-rollAngle);
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot on the strip's top-right corner, so the X rotation hinges on its top edge;
                // the post shift puts the strip in column i with that edge at offset.
                matrix.preTranslate(-Bitmap0.getWidth(), 0.0f);
                matrix.postTranslate(Bitmap0.getWidth() + (sliceWidth * i), offset);
                canvas.drawBitmap(Bitmap0, matrix, paint);
                camera.save();
                camera.rotateX(90.0f - rollAngle);
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot on the bottom-right corner, so the row-1 strip hinges on its bottom edge,
                // which meets the row-0 strip's top edge at offset.
                matrix.preTranslate(-Bitmap1.getWidth(), -Bitmap1.getHeight());
                matrix.postTranslate(Bitmap1.getWidth() + (sliceWidth * i), offset);
            } else {
                float offset = rollAngle / 90.0f * MyGlobalApplication.frameWidth;
                if (offset > MyGlobalApplication.frameWidth) {
                    offset = MyGlobalApplication.frameWidth;
                }
                if (offset < 0.0f) {
                    offset = 0.0f;
                }
                camera.save();
                camera.rotateY(rollAngle);
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot at the middle of the left edge for the Y rotation; the strip lands in row
                // i with its left edge at offset.
                matrix.preTranslate(0.0f, (-Bitmap0.getHeight()) / 2);
                matrix.postTranslate(offset, (Bitmap0.getHeight() / 2) + (sliceHeight * i));
                canvas.drawBitmap(Bitmap0, matrix, paint);
                camera.save();
                camera.rotateY(rollAngle - 90.0f);
                camera.getMatrix(matrix);
                camera.restore();
                // The row-1 strip pivots on its right edge, which meets the row-0 strip's left
                // edge at offset.
                matrix.preTranslate(-Bitmap1.getWidth(), (-Bitmap1.getHeight()) / 2);
                matrix.postTranslate(offset, (Bitmap1.getHeight() / 2) + (sliceHeight * i));
            }
            canvas.drawBitmap(Bitmap1, matrix, paint);
            canvas.restore();
            finishFrame(canvas);
        }
    }

    /**
     * Same two-sided turn as drawRollInTurn, but every strip uses the global angle and translateY
     * or translateX, so all the strips turn together. At angle 45 each row-0 strip is half turned
     * away and each row-1 strip half turned in, with their shared edge at half the frame size.
     */
    public static void drawSeparateCombine(Canvas canvas) {
        for (int i = 0; i < sliceCount; i++) {
            Bitmap Bitmap0 = slices[0][i];
            Bitmap Bitmap1 = slices[1][i];
            canvas.save();
            if (orientation == 1) {
                camera.save();
                camera.rotateX(-angle);
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot at the middle of the top edge; the strip lands in column i with that edge
                // at translateY.
                matrix.preTranslate((-Bitmap0.getWidth()) / 2, 0.0f);
                matrix.postTranslate((Bitmap0.getWidth() / 2) + (sliceWidth * i), translateY);
                canvas.drawBitmap(Bitmap0, matrix, paint);
                camera.save();
                camera.rotateX(90.0f - angle);
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot at the middle of the bottom edge, which meets the row-0 strip's top edge
                // at translateY.
                matrix.preTranslate((-Bitmap1.getWidth()) / 2, -Bitmap1.getHeight());
                matrix.postTranslate((Bitmap1.getWidth() / 2) + (sliceWidth * i), translateY);
            } else {
                camera.save();
                camera.rotateY(angle);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(0.0f, (-Bitmap0.getHeight()) / 2);
                matrix.postTranslate(translateX, (Bitmap0.getHeight() / 2) + (sliceHeight * i));
                canvas.drawBitmap(Bitmap0, matrix, paint);
                camera.save();
                camera.rotateY(angle - 90.0f);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-Bitmap1.getWidth(), (-Bitmap1.getHeight()) / 2);
                matrix.postTranslate(translateX, (Bitmap1.getHeight() / 2) + (sliceHeight * i));
            }
            canvas.drawBitmap(Bitmap1, matrix, paint);
            canvas.restore();
            finishFrame(canvas);
        }
    }

    /**
     * Keeps draw2 in place and draws draw1 over it with its bottom edge (orientation 1) or right
     * edge (orientation 0) at translateY or translateX, so draw1 slides in from above or from the
     * left. When reverse is false it adds the same turn as drawRoll2D.
     */
    public static void drawWhole3D(Bitmap draw2, Bitmap draw1, Canvas canvas, boolean reverse) {
        canvas.save();
        if (orientation == 1) {
            camera.rotateX(0.0f);
            camera.getMatrix(matrix);
            matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
            matrix.postTranslate(MyGlobalApplication.frameWidth / 2, 0.0f);
            canvas.drawBitmap(draw2, matrix, paint);
            camera.save();
            if (reverse) {
                camera.rotateX(0.0f);
            } else {
                camera.rotateX(90.0f - angle);
            }
            camera.getMatrix(matrix);
            // Shifting by the full height before the post shift puts draw1's bottom edge at
            // translateY, so translateY 0 keeps it entirely above the canvas.
            matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, -MyGlobalApplication.frameHeight);
            matrix.postTranslate(MyGlobalApplication.frameWidth / 2, translateY);
        } else {
            camera.save();
            camera.rotateY(0.0f);
            camera.getMatrix(matrix);
            matrix.preTranslate(0.0f, (-MyGlobalApplication.frameHeight) / 2);
            matrix.postTranslate(0.0f, MyGlobalApplication.frameHeight / 2);
            canvas.drawBitmap(draw2, matrix, paint);
            camera.save();
            if (reverse) {
                camera.rotateY(0.0f);
            } else {
                camera.rotateY(angle - 90.0f);
            }
            camera.getMatrix(matrix);
            matrix.preTranslate(-MyGlobalApplication.frameWidth, (-MyGlobalApplication.frameHeight) / 2);
            matrix.postTranslate(translateX, MyGlobalApplication.frameHeight / 2);
        }
        canvas.drawBitmap(draw1, matrix, paint);
        finishFrame(canvas);
    }

    /**
     * Keeps draw2 in place and draws draw1 with its top edge at translateY (orientation 1) or its
     * left edge at translateX (orientation 0), so draw1 starts out covering the canvas and slides
     * down or right off it as the translation grows. Only orientation 0 reads reverse; orientation
     * 1 always uses a zero rotation.
     */
    public static void drawWhole3DFlipped(Bitmap draw2, Bitmap draw1, Canvas canvas, boolean reverse) {
        canvas.save();
        if (orientation == 1) {
            camera.rotateX(0.0f);
            camera.getMatrix(matrix);
            matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
            matrix.postTranslate(MyGlobalApplication.frameWidth / 2, 0.0f);
            canvas.drawBitmap(draw2, matrix, paint);
            camera.save();
            camera.rotateX(0.0f);
            camera.getMatrix(matrix);
            matrix.preTranslate((-MyGlobalApplication.frameWidth) / 2, 0.0f);
            matrix.postTranslate(MyGlobalApplication.frameWidth / 2, translateY);
        } else {
            camera.save();
            camera.rotateY(0.0f);
            camera.getMatrix(matrix);
            // Opposite half-height shifts cancel around a zero rotation, leaving draw2 at the
            // origin.
            matrix.preTranslate(0.0f, MyGlobalApplication.frameHeight / 2);
            matrix.postTranslate(0.0f, (-MyGlobalApplication.frameHeight) / 2);
            canvas.drawBitmap(draw2, matrix, paint);
            camera.save();
            if (reverse) {
                camera.rotateY(0.0f);
            } else {
                camera.rotateY(angle - 90.0f);
            }
            camera.getMatrix(matrix);
            // No horizontal pivot shift here, so draw1's left edge, not its right edge, sits at
            // translateX.
            matrix.preTranslate(0.0f, (-MyGlobalApplication.frameHeight) / 2);
            matrix.postTranslate(translateX, MyGlobalApplication.frameHeight / 2);
        }
        canvas.drawBitmap(draw1, matrix, paint);
        finishFrame(canvas);
    }

    /**
     * Copies a region whose top-left corner is (x, y) and whose size is taken from rect; rect's
     * own position is ignored. Bitmap.createBitmap throws IllegalArgumentException if the region
     * reaches past the source bitmap, so the source must cover it.
     */
    private static Bitmap cropBitmap(Bitmap bitmap, int x, int y, Rect rect) {
        return Bitmap.createBitmap(bitmap, x, y, rect.width(), rect.height());
    }

    /**
     * Cuts firstBitmap into slices row 0 and secondBitmap into row 1, sliceCount pieces each, as
     * full-width rows or full-height columns. Integer division drops the remainder: a 1000-pixel
     * height in 6 rows gives 166-pixel rows ending at 996, so the last 4 pixel lines belong to no
     * strip. It reads mode, orientation and sliceCount, so callers set them first.
     */
    public static void initSlices(Bitmap firstBitmap, Bitmap secondBitmap, TransitionMode transitionMode) {
        mode = transitionMode;
        // Slices are rebuilt only when at least one frame dimension is positive; otherwise slices
        // keeps its previous contents.
        if (MyGlobalApplication.frameHeight > 0 || MyGlobalApplication.frameWidth > 0) {
            // A new array on each call, so strips from an earlier transition are dropped rather
            // than reused.
            slices = new Bitmap[2][sliceCount];
            sliceWidth = MyGlobalApplication.frameWidth / sliceCount;
            sliceHeight = MyGlobalApplication.frameHeight / sliceCount;
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < sliceCount; j++) {
                    Bitmap crop;
                    // slice and jalousie modes cut vertical transitions into rows, the other modes into columns
                    if (mode == TransitionMode.Jalousie_BT || mode == TransitionMode.Jalousie_TB || mode == TransitionMode.Jalousie_LR || mode == TransitionMode.Jalousie_RL || mode == TransitionMode.Cross_Slice_BT || mode == TransitionMode.Cross_Slice_LR || mode == TransitionMode.Slice_BT || mode == TransitionMode.Slice_Open_BT || mode == TransitionMode.Slice_LR || mode == TransitionMode.Slice_Open_LR) {
                        // First-group modes get rows with orientation 1 and columns with
                        // orientation 0.
                        if (orientation == 1) {
                            crop = cropBitmap(i == 0 ? firstBitmap : secondBitmap, 0, sliceHeight * j, new Rect(0, sliceHeight * j, MyGlobalApplication.frameWidth, (j + 1) * sliceHeight));
                        } else {
                            crop = cropBitmap(i == 0 ? firstBitmap : secondBitmap, sliceWidth * j, 0, new Rect(sliceWidth * j, 0, (j + 1) * sliceWidth, MyGlobalApplication.frameHeight));
                        }
                    } else if (orientation == 1) {
                        crop = cropBitmap(i == 0 ? firstBitmap : secondBitmap, sliceWidth * j, 0, new Rect(sliceWidth * j, 0, (j + 1) * sliceWidth, MyGlobalApplication.frameHeight));
                    } else {
                        crop = cropBitmap(i == 0 ? firstBitmap : secondBitmap, 0, sliceHeight * j, new Rect(0, sliceHeight * j, MyGlobalApplication.frameWidth, (j + 1) * sliceHeight));
                    }
                    slices[i][j] = crop;
                }
            }
        }
    }

    /**
     * Turns a step count into angle, tiltAngle and one translation, all linear in progress, with
     * progress equal to maxStep giving the top of each range. Progress outside 0..maxStep is not
     * rejected; it extends the ranges linearly.
     */
    public static void setProgress(int progress) {
        if (mode == TransitionMode.RollInTurn_BT || mode == TransitionMode.RollInTurn_LR || mode == TransitionMode.RollInTurn_RL || mode == TransitionMode.RollInTurn_TB) {
            // The range covers the last strip's 30-degree delay per earlier strip plus its own
            // 90-degree turn: with 8 strips the top is 7 * 30 + 90 = 300, and progress 7 gives
            // angle 100.
            angle = ((sliceCount - 1) * 30.0f + 90.0f) * progress / maxStep;
        } else if (mode == TransitionMode.Jalousie_BT || mode == TransitionMode.Jalousie_TB || mode == TransitionMode.Jalousie_LR || mode == TransitionMode.Jalousie_RL || mode == TransitionMode.Cross_Slice_BT || mode == TransitionMode.CrossOpenSlice_BT || mode == TransitionMode.Cross_Slice_LR || mode == TransitionMode.CrossOpenSlice_LR || mode == TransitionMode.Slice_BT || mode == TransitionMode.Slice_Open_BT || mode == TransitionMode.Slice_LR || mode == TransitionMode.Slice_Open_LR) {
            // Slice, cross and jalousie modes run angle up to 180: progress 7 gives angle 60 and
            // tiltAngle 30.
            angle = (progress * 180.0f) / maxStep;
            tiltAngle = (progress * 90.0f) / maxStep;
        } else {
            // All other modes run angle from 0 to 90; progress 7 gives 30.
            angle = (progress * 90.0f) / maxStep;
        }
        // Orientation 1 updates only translateY and returns, leaving translateX at its last value.
        if (orientation == 1) {
            int divisor = 90;
            if (mode == TransitionMode.Jalousie_BT || mode == TransitionMode.Jalousie_TB || mode == TransitionMode.Jalousie_LR || mode == TransitionMode.Jalousie_RL || mode == TransitionMode.Circle_shape || mode == TransitionMode.Circle_in || mode == TransitionMode.Circle_shape_BT || mode == TransitionMode.Circle_in_BT || mode == TransitionMode.Cross_Slice_BT || mode == TransitionMode.CrossOpenSlice_BT || mode == TransitionMode.Cross_Slice_LR || mode == TransitionMode.CrossOpenSlice_LR || mode == TransitionMode.Slice_BT || mode == TransitionMode.Slice_Open_BT || mode == TransitionMode.Slice_LR || mode == TransitionMode.Slice_Open_LR) {
                divisor = 180;
            }
            // translateY reaches frameHeight when angle reaches the divisor; with divisor 180 and
            // angle 60 it is a third of the height.
            translateY = (angle / divisor) * MyGlobalApplication.frameHeight;
            return;
        }
        int divisor = 90;
        if (mode == TransitionMode.Jalousie_BT || mode == TransitionMode.Jalousie_TB || mode == TransitionMode.Jalousie_LR || mode == TransitionMode.Jalousie_RL || mode == TransitionMode.Cross_Slice_BT || mode == TransitionMode.CrossOpenSlice_BT || mode == TransitionMode.Cross_Slice_LR || mode == TransitionMode.CrossOpenSlice_LR || mode == TransitionMode.Slice_BT || mode == TransitionMode.Slice_Open_BT || mode == TransitionMode.Slice_LR || mode == TransitionMode.Slice_Open_LR) {
            divisor = 180;
        }
        // For the Circle modes, which set orientation 0, this becomes the circle size: angle 90
        // gives the full frameWidth.
        translateX = (angle / divisor) * MyGlobalApplication.frameWidth;
    }

    private static void finishFrame(Canvas canvas) {
    }
}
