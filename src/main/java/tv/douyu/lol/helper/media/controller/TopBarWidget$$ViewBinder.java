/*
 * Binds TopBarWidget's seven view fields from a source hierarchy and gives each clickable view its
 * own debounced listener. All fields stay plain View except the title, which is cast to TextView;
 * unbind nulls all seven.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.lol.R;

public class TopBarWidget$$ViewBinder<T extends TopBarWidget>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T widget, Object source) {

        // Back, live and setting each get a listener that calls the matching abstract handler. The
        // required-view description names both the field and the method, since a missing view
        // breaks both.
        View view = (View) finder.findRequiredView(source, R.id.top_bar_back, "field 'top_bar_back' and method 'onBackClick'");
        widget.top_bar_back = view;
        view.setOnClickListener(new TopBarBackListener(this, widget));

        // The three definition views share onDefinitionClick, but each receives a separate
        // listener instance bound to the same widget.
        view = (View) finder.findRequiredView(source, R.id.top_bar_definition_ed, "field 'top_bar_definition_ed' and method 'onDefinitionClick'");
        widget.top_bar_definition_ed = view;
        view.setOnClickListener(new TopBarDefinitionEdListener(this, widget));

        view = (View) finder.findRequiredView(source, R.id.top_bar_definition_hd, "field 'top_bar_definition_hd' and method 'onDefinitionClick'");
        widget.top_bar_definition_hd = view;
        view.setOnClickListener(new TopBarDefinitionHdListener(this, widget));

        view = (View) finder.findRequiredView(source, R.id.top_bar_definition_sd, "field 'top_bar_definition_sd' and method 'onDefinitionClick'");
        widget.top_bar_definition_sd = view;
        view.setOnClickListener(new TopBarDefinitionSdListener(this, widget));

        view = (View) finder.findRequiredView(source, R.id.top_bar_live, "field 'top_bar_live' and method 'onLiveClick'");
        widget.top_bar_live = view;
        view.setOnClickListener(new TopBarLiveListener(this, widget));

        view = (View) finder.findRequiredView(source, R.id.top_bar_setting, "field 'top_bar_setting' and method 'onSettingClick'");
        widget.top_bar_setting = view;
        view.setOnClickListener(new TopBarSettingListener(this, widget));

        // The title has no click handler, so it is only found and cast.
        widget.top_bar_title = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.top_bar_title, "field 'top_bar_title'"), R.id.top_bar_title,
                "field 'top_bar_title'"));
    }

    @Override
    public void unbind(T widget) {
        widget.top_bar_back = null;
        widget.top_bar_definition_ed = null;
        widget.top_bar_definition_hd = null;
        widget.top_bar_definition_sd = null;
        widget.top_bar_live = null;
        widget.top_bar_setting = null;
        widget.top_bar_title = null;
    }
}
