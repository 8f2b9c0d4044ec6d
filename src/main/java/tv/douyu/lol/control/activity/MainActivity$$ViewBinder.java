/*
 * Copies four views from a layout source into MainActivity's package-visible fields, and later
 * clears them. bind looks each view up by id through the ButterKnife finder, and the two
 * RadioGroup fields are also cast to that type. unbind nulls the same four fields so the activity
 * no longer holds the views.
 */
package tv.douyu.lol.control.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import tv.douyu.lol.R;

/**
 * MainActivity$$ViewBinder to bind MainActivity's view and it's son class's view,
 * and use to unbind MainActivity's view to release resource
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T  target, Object source) {
        // The id and field description are passed to both calls so that a missing view or a wrong
        // type is reported with the field's name.
        target.main_history_radio = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.main_history_radio, "field 'main_history_radio'"), R.id.main_history_radio, "field 'main_history_radio'");
        target.main_pager = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.main_pager, "field 'main_pager'"), R.id.main_pager, "field 'main_pager'");
        target.main_pager_history = (View) finder.findRequiredView(source, R.id.main_pager_history, "field 'main_pager_history'");
        target.main_pager_live = (View) finder.findRequiredView(source, R.id.main_pager_live, "field 'main_pager_live'");
    }

    @Override
    public void unbind(T  target) {
        // Must cover every field that bind sets, so a new binding also needs a matching null here.
        target.main_history_radio = null;
        target.main_pager = null;
        target.main_pager_history = null;
        target.main_pager_live = null;
    }
}
