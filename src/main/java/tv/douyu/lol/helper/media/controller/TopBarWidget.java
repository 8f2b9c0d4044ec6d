/*
 * Top bar of the player with back, definition, live and setting buttons plus a title; it slides
 * vertically. The constructor uses the bound views and adds a light ripple to each button. Clicks
 * reach the abstract handlers through the binder's listeners. showDefinition makes one of the
 * three definition views current through a ViewSwitchHelper.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quamedor.easyapp.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import tv.douyu.lol.R;
import tv.douyu.model.enumeration.Definition;
import tv.douyu.widget.media.controller.BaseController;

public abstract class TopBarWidget extends BaseController
{
    @Bind(R.id.top_bar_back)
    View top_bar_back;
    @Bind(R.id.top_bar_definition_ed)
    View top_bar_definition_ed;
    @Bind(R.id.top_bar_definition_hd)
    View top_bar_definition_hd;
    @Bind(R.id.top_bar_definition_sd)
    View top_bar_definition_sd;
    @Bind(R.id.top_bar_live)
    View top_bar_live;
    @Bind(R.id.top_bar_setting)
    View top_bar_setting;
    @Bind(R.id.top_bar_title)
    TextView top_bar_title;
    private ViewAnimator animator;
    private ViewSwitchHelper definitionSwitcher = new ViewSwitchHelper(this.top_bar_definition_ed, this.top_bar_definition_hd,
            this.top_bar_definition_sd);

    public TopBarWidget(View view) {
        super(view);
        animator = ViewAnimator.animate(view);
        RippleDrawable.attach(RippleStyle.Light, top_bar_back, top_bar_definition_ed, top_bar_definition_hd, top_bar_definition_sd, top_bar_live,
                top_bar_setting);
    }

    /**
     * Slides the bar up by its own height, so a 120-pixel bar moves to y -120, and marks it
     * detached; setVisible moves it back to y 0.
     */
    @Override
    public void setActive(boolean animated) {
        if (getParentGroup() != null && view != null) {
            animator.clear().y(-view.getMeasuredHeight()).play(animated);
            attached = false;
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setVisible(boolean animated) {
        if (getParentGroup() != null) {
            animator.clear().y(0).play(animated);
            attached = true;
        }
    }

    /**
     * Extreme picks the ed view and High the hd view; Standard, any other constant and null all
     * fall through to the sd view.
     */
    public void showDefinition(Definition definition) {
        if (definition == Definition.Extreme) {
            definitionSwitcher.switchToView(top_bar_definition_ed);
        }
        else if (definition == Definition.High) {
            definitionSwitcher.switchToView(top_bar_definition_hd);
        }
        else {
            definitionSwitcher.switchToView(top_bar_definition_sd);
        }
    }

    public void setTitle(String title) {
        top_bar_title.setText(StringUtil.escape(title));
    }

    /**
     * Subclasses implement these handlers. The binder's listeners call them on debounced clicks,
     * with one handler shared by all three definition views.
     */
    @OnClick(R.id.top_bar_back)
    abstract void onBackClick();

    @OnClick({
            R.id.top_bar_definition_ed, R.id.top_bar_definition_hd, R.id.top_bar_definition_sd
    })
    abstract void onDefinitionClick();

    @OnClick(R.id.top_bar_live)
    abstract void onLiveClick();

    @OnClick(R.id.top_bar_setting)
    abstract void onSettingClick();
}
