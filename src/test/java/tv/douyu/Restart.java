/*
 * Resets the app's static state to what a fresh process holds: app() nulls the instance field of
 * three singletons and RankManager's rankRules, clears running animations and turns the click
 * debounce back on, all through set(), which writes one static field by reflection.
 */
package tv.douyu;

import com.nineoldandroids.animation.ValueAnimator;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import tv.douyu.user.RankManager;
import tv.douyu.user.SettingManager;
import tv.douyu.user.UserSession;

/**
 * What a new process would start with: the app's singletons dropped, the preferences kept.
 * Robolectric keeps static fields from one test to the next, so tests start with this too.
 */
public final class Restart {
    public static void app() {
        drop(SettingManager.class);
        drop(UserSession.class);
        drop(RankManager.class);
        set(RankManager.class, "rankRules", null);
        // Robolectric empties the main looper between tests, which would strand the animations
        // a test left running, and leave clicks switched off by a debounce that never ended.
        ValueAnimator.clearAllAnimations();
        set(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void drop(Class<?> singleton) {
        set(singleton, "instance", null);
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);

            field.setAccessible(true);
            // The null receiver works because every field written here is static; a field that
            // does not exist becomes an AssertionError, so the test fails at once.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
