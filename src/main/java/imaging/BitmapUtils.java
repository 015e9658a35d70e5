package imaging;

import android.graphics.Bitmap;

public final class BitmapUtils {
    /**
     * Scales the bitmap to exactly width by height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The aspect ratio is not kept; true turns on filtering while scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
