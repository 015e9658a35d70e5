package navigation;

import android.content.Intent;
import android.view.View;

/**
 * Starts screens from the view that was tapped.
 */
public final class ActivityLauncher {
    public static void start(View view, Intent intent) {
        // If the view's context is not an Activity, the intent needs FLAG_ACTIVITY_NEW_TASK.
        view.getContext().startActivity(intent);
    }
}
