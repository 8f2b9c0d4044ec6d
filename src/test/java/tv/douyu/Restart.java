package tv.douyu;

import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Field;

import tv.douyu.user.SettingManager;

/**
 * What a new process would start with: the app's singletons dropped, the preferences kept.
 * Robolectric keeps static fields from one test to the next, so tests start with this too.
 */
public final class Restart {
    public static void app() {
        drop(SettingManager.class);
        // Robolectric empties the main looper between tests, which would strand the animations
        // a test left running.
        ValueAnimator.clearAllAnimations();
    }

    private static void drop(Class<?> singleton) {
        try {
            Field instance = singleton.getDeclaredField("instance");

            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
