/*
 * Binds the lock on and lock off views of a LockWidget by resource id and stores each in its field
 * with a click listener built from this binder and the target; unbind clears both fields. bind
 * fails with the description if an id is missing.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;

import butterknife.ButterKnife;

public class LockWidget$$ViewBinder<T extends LockWidget> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, tv.douyu.lol.R.id.middle_lock_off, "field 'middle_lock_off' and method 'onLockOffClick'");
    target.middle_lock_off = view;
    view.setOnClickListener(new LockOffListener(this, target));
    view = (View) finder.findRequiredView(source, tv.douyu.lol.R.id.middle_lock_on, "field 'middle_lock_on' and method 'onLockOnClick'");
    target.middle_lock_on = view;
    view.setOnClickListener(new LockOnListener(this, target));
  }

  @Override
  public void unbind(final T target) {
    target.middle_lock_off = null;
    target.middle_lock_on = null;
  }

}
