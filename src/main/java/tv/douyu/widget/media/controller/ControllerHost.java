/*
 * Contract for a container that registers controllers by tag and switches them active or visible
 * together.
 */
package tv.douyu.widget.media.controller;

import android.support.annotation.NonNull;

public interface ControllerHost {
    void clearControllers();

    void addController(@NonNull String tag, @NonNull Controller controller);

    void setControllersActive(boolean active);

    void setControllersVisible(boolean visible);

    boolean hasVisibleController();
}
