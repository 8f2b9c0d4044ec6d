/*
 * Shared base for controllers that wrap a single view. It holds the locked and attached flags,
 * binds the view's fields with ButterKnife, and finds the host and parent group from the view's
 * current parent. Active and visible state are left to subclasses.
 */
package tv.douyu.widget.media.controller;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;

public abstract class BaseController implements Controller {
    protected boolean locked = false;
    @Nullable
    protected View view = null;
    protected boolean attached = false;

    @Nullable
    @Override
    public ViewParent getParentView() {
        return getParentGroup();
    }

    public BaseController(View view) {
        this.view = view;
        ButterKnife.bind(this, view);
    }

    @Nullable
    @Override
    public ControllerHost getHost() {
        // Casts the parent directly, so a parent that is not a ControllerHost throws
        // ClassCastException; a detached view gives null.
        return this.view != null ? (ControllerHost) this.view.getParent() : null;
    }

    @Nullable
    public ViewGroup getParentGroup() {
        return this.view != null ? (ViewGroup) this.view.getParent() : null;
    }

    @Nullable
    @Override
    public View getView() {
        return this.view;
    }

    @Override
    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean isAttached() {
        return this.attached;
    }
}
