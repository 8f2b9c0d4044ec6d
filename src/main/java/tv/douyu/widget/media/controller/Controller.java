/*
 * Contract for an overlay piece with active, visible and locked flags, a backing view, and a host
 * that groups it.
 */
package tv.douyu.widget.media.controller;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;

public interface Controller {

    void setActive(boolean active);

    boolean isActive();

    void setVisible(boolean visible);

    boolean isVisible();

    @Nullable
    ControllerHost getHost();

    void setLocked(boolean locked);

    @Nullable
    View getView();

    boolean isLocked();

    boolean isAttached();

    @Nullable
    ViewParent getParentView();
}
