/*
 * Builds and runs the stream quality picker of a media player. buildDefinitionList chooses a
 * stream URL from the room's CDN list, viewer count and multi-bitrate data. It then fills
 * top_definition_cdn with one row per CDN, and each row holds standard, high and extreme radio
 * buttons tagged with that CDN and quality. The buttons are registered with a CompoundButtonHelper
 * whose listener is this widget, so a check reaches onButtonCheck, which reads the tags back and
 * passes them to the abstract hooks. The panel slides horizontally at the parent's right edge.
 */
package tv.douyu.lol.helper.media.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;

import com.quamedor.easyapp.helpers.CompoundButtonHelper;
import com.quamedor.easyapp.listeners.OnButtonsCheckedChangeListener;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;

import tv.douyu.lol.R;
import tv.douyu.model.bean.FullRoom;
import tv.douyu.model.bean.MultiBitrate;
import tv.douyu.model.enumeration.Definition;
import tv.douyu.widget.media.controller.BaseController;

public abstract class DefinitionListWidget extends BaseController implements OnButtonsCheckedChangeListener {
    @Bind(R.id.top_definition_cdn)
    LinearLayout           top_definition_cdn;
    private CompoundButtonHelper checkedHelper = new CompoundButtonHelper();
    private ViewAnimator         animator;

    public DefinitionListWidget(View view) {
        super(view);
        checkedHelper.setOnButtonCheckedChangeListener(this);

        animator = ViewAnimator.animate(view);
    }

    @Override
    public void setActive(boolean animate) {
        ViewGroup groupView = getParentGroup();

        if (groupView != null) {
            // This puts the panel's left edge on the parent's right edge, fully off screen; with a
            // parent 1920 wide, x = 1920.
            animator.clear().x(groupView.getMeasuredWidth()).play(animate);
            attached = false;
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean animate) {
        ViewGroup groupView = getParentGroup();

        if (groupView != null && view != null) {
            // Example: a parent 1920 wide and a panel 400 wide give x = 1520, so the panel's right
            // edge meets the parent's right edge.
            animator.clear().x(groupView.getMeasuredWidth() - view.getMeasuredWidth()).play(animate);
            attached = true;
        }
    }

    @Override
    public void onButtonCheck(CompoundButton checkedButton, int position) {
        // buildDefinitionList sets both tags on each button: R.id.key holds the row's CDN name and
        // R.id.value its Definition.
        String cdn = (String) checkedButton.getTag(R.id.key);
        Definition definition = (Definition) checkedButton.getTag(R.id.value);

        // The hooks run in this order: quality first, then the CDN with that quality, then a
        // general change notice.
        onDefinitionChecked(definition);
        onCdnChecked(cdn, definition);
        onSelectionChanged();
    }

    /**
     * Returns the given CDN if the room offers it, otherwise the room's first CDN.
     */
    public String checkCdn(String newCdn, FullRoom room) {
        // The match uses equals on newCdn, so newCdn must not be null, and an empty CDN array
        // makes cdns[0] throw ArrayIndexOutOfBoundsException. Example: cdns {"a", "b"} with newCdn
        // "c" returns "a".
        String[] cdns = room.getCdns();

        for (int i = 0; i < cdns.length; i++) {
            if (newCdn.equals(cdns[i])) {
                return newCdn;
            }
        }

        return cdns[0];
    }

    public String buildDefinitionList(String cdn, Definition definition, FullRoom room) {
        // url stays null, and no rows are built, when the widget has no root view.
        String url = null;

        if (view != null) {
            String[] cdns = room.getCdns();
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            // Rooms with fewer viewers only offer the default stream
            boolean onlyHigh = room.getOnline() < 10000;
            MultiBitrate multiBitrate = room.getRtmp_multi_bitrate();
            // A quality is offered only when its multi-bitrate stream name exists, so a missing
            // MultiBitrate disables both standard and extreme.
            boolean enableStandard = multiBitrate != null && multiBitrate.getMiddle() != null;
            boolean enableExtreme = multiBitrate != null && multiBitrate.getMiddle2() != null;
            Definition result;

            // A requested standard or extreme falls back to high when that stream is missing, and
            // any other request gets high. Example: online 20000, Extreme requested and
            // getMiddle2() null give High with rtmp_url + "/" + rtmp_live.
            if (onlyHigh) {
                result = Definition.High;
                url = room.getRtmp_url() + "/" + room.getRtmp_live();
            } else if (definition == Definition.Extreme) {
                if (enableExtreme) {
                    result = Definition.Extreme;
                    url = room.getRtmp_url() + "/" + multiBitrate.getMiddle2();
                } else {
                    result = Definition.High;
                    url = room.getRtmp_url() + "/" + room.getRtmp_live();
                }
            } else if (definition == Definition.Standard) {
                if (enableStandard) {
                    result = Definition.Standard;
                    url = room.getRtmp_url() + "/" + multiBitrate.getMiddle();
                } else {
                    result = Definition.High;
                    url = room.getRtmp_url() + "/" + room.getRtmp_live();
                }
            } else {
                result = Definition.High;
                url = room.getRtmp_url() + "/" + room.getRtmp_live();
            }
            // The helper and the container are cleared first so that repeated calls replace the
            // rows instead of adding to them.
            checkedHelper.clear();
            top_definition_cdn.removeAllViews();

            View item;
            TextView cdnView;
            RadioButton sdView;
            RadioButton hdView;
            RadioButton edView;

            String secondary = top_definition_cdn.getResources().getString(R.string.setting_system_cdn_secondary);
            for (int i = 0; i < cdns.length; i++) {
                item = inflater.inflate(R.layout.item_definition, top_definition_cdn, false);
                top_definition_cdn.addView(item);
                cdnView = (TextView) item.findViewById(R.id.definition_cdn);
                sdView = (RadioButton) item.findViewById(R.id.definition_sd);
                hdView = (RadioButton) item.findViewById(R.id.definition_hd);
                edView = (RadioButton) item.findViewById(R.id.definition_ed);
                // The CDN named "ws" gets the primary label, and any other gets the secondary text
                // plus its 1-based position, so index 1 ends in 2.
                if (cdns[i].equals("ws")) {
                    cdnView.setText(R.string.setting_system_cdn_primary);
                } else {
                    cdnView.setText(secondary + (i + 1));
                }
                // Low-viewer rooms show only the third button, tagged High, and the standard and
                // high buttons are hidden.
                if (onlyHigh) {
                    sdView.setVisibility(View.GONE);
                    hdView.setVisibility(View.GONE);
                    edView.setEnabled(true);
                    edView.setTag(R.id.key, cdns[i]);
                    edView.setTag(R.id.value, Definition.High);
                    // A button is checked only in the row whose CDN equals the cdn argument, so
                    // cdn must be non-null; passing it through checkCdn first makes it match a
                    // row.
                    if (cdn.equals(cdns[i])) {
                        edView.setChecked(true);
                    }
                } else {
                    sdView.setVisibility(View.VISIBLE);
                    // A button for a missing stream stays visible but disabled, and the high
                    // button gets no setEnabled call.
                    sdView.setEnabled(enableStandard);
                    sdView.setTag(R.id.key, cdns[i]);
                    sdView.setTag(R.id.value, Definition.Standard);
                    hdView.setVisibility(View.VISIBLE);
                    hdView.setTag(cdn);
                    hdView.setTag(R.id.key, cdns[i]);
                    hdView.setTag(R.id.value, Definition.High);
                    edView.setEnabled(enableExtreme);
                    edView.setTag(cdn);
                    edView.setTag(R.id.key, cdns[i]);
                    edView.setTag(R.id.value, Definition.Extreme);
                    if (cdn.equals(cdns[i])) {
                        // The checked button follows result rather than the requested definition,
                        // so a fallback to High checks the high button.
                        switch (result) {
                            case Standard:
                                sdView.setChecked(true);
                                break;
                            case High:
                                hdView.setChecked(true);
                                break;
                            case Extreme:
                                edView.setChecked(true);
                                break;
                        }
                    }
                }
                // All three buttons of every row go to the helper, hidden ones included.
                checkedHelper.add(sdView, hdView, edView);
            }
            // The subclass learns the shown quality only once the rows exist: Definition.Extreme
            // for low-viewer rooms, the resolved result otherwise.
            if (onlyHigh) {
                onDefinitionChecked(Definition.Extreme);
            } else {
                onDefinitionChecked(result);
            }
        }

        return url;
    }

    /**
     * onButtonCheck calls this with the checked row's CDN and quality, after onDefinitionChecked.
     */
    protected abstract void onCdnChecked(String cdn, Definition definition);

    protected abstract void onDefinitionChecked(Definition definition);

    protected abstract void onSelectionChanged();
}
