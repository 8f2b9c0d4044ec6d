/*
 * Frame layout that keeps controllers keyed by tag and applies activity and visibility changes
 * across them. It routes touches to a gesture helper when one exists and gestures are enabled.
 */
package tv.douyu.widget.media.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.quamedor.easyapp.helpers.GestureHelper;

import java.util.WeakHashMap;

public class ControllerLayout extends FrameLayout implements ControllerHost {
    private boolean gestureEnabled = true;
    private GestureHelper gestureHelper = null;
    /**
     * Weak on the tag keys, so an entry can disappear once its tag string is no longer strongly
     * referenced elsewhere.
     */
    private WeakHashMap<String, Controller> controllers;

    {
        controllers = new WeakHashMap<>();
    }

    /* Constructors */
    public ControllerLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void addController(@NonNull String tag, @NonNull Controller controller) {
        // A repeated tag replaces the earlier controller.
        controllers.put(tag, controller);
    }

    @Override
    public void clearControllers() {
        controllers.clear();
        removeAllViews();
    }

    @Override
    public void setControllersActive(boolean active) {
        // Only controllers that are already active are changed, so passing true leaves inactive
        // ones inactive.
        for (Controller controller : controllers.values()) {
            if (controller != null && controller.isActive()) {
                controller.setActive(active);
            }
        }
    }

    @Override
    public boolean hasVisibleController() {
        for (Controller controller : controllers.values()) {
            // A controller counts only if it is both visible and attached.
            if (controller != null && controller.isVisible() && controller.isAttached()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setControllersVisible(boolean visible) {
        for (Controller controller : controllers.values()) {
            if (controller != null && controller.isVisible()) {
                controller.setVisible(visible);
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The condition is the whole && expression; when the helper handles the event, its return
        // value decides consumption.
        return gestureEnabled && gestureHelper != null ? gestureHelper.onTouch(event) : super.onTouchEvent(event);
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public void setOnGestureListener(GestureHelper.OnGestureListener listener) {
        // Only the first call creates the helper, so later listeners are ignored.
        if (gestureHelper == null) {
            gestureHelper = new GestureHelper(listener);
        }
    }
}
