/*
 * Binds one row of a CDN choice list: a label naming the CDN and a radio group with standard, high
 * and extreme definition buttons. setItem stores the CDN string as the group's tag and picks the
 * label, so a listener given to setGroupListener can read from the group which row's CDN it
 * belongs to. setDefinition and the two enable setters are driven by the caller.
 */
package tv.douyu.widget.controller;

import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;

import tv.douyu.library.R;
import tv.douyu.model.enumeration.Definition;

public class DefinitionHolder extends RecyclerHolder<String> {

    /**
     * Label strings are read once from resources in the constructor and reused by every setCdn
     * call.
     */
    private String cdnPrimary;
    private String cdnSecondary;
    private TextView cdnText;
    private RadioGroup definitionGroup;
    private RadioButton sdButton;
    private RadioButton hdButton;
    private RadioButton edButton;

    public DefinitionHolder(View convertView) {
        super(convertView);

        Resources resources = convertView.getResources();

        cdnText = (TextView) convertView.findViewById(R.id.definition_cdn);
        definitionGroup = (RadioGroup) convertView.findViewById(R.id.definition_group);
        sdButton = (RadioButton) convertView.findViewById(R.id.definition_sd);
        hdButton = (RadioButton) convertView.findViewById(R.id.definition_hd);
        edButton = (RadioButton) convertView.findViewById(R.id.definition_ed);
        cdnPrimary = resources.getString(R.string.setting_system_cdn_primary);
        cdnSecondary = resources.getString(R.string.setting_system_cdn_secondary);
    }

    @Override
    public void loadImage(IFramework framework, String item) {
        loadCdnImage(framework, item);
    }

    /**
     * Empty body; loadImage forwards every call here, so loading an image for a row has no effect
     * in this class.
     */
    public void loadCdnImage(IFramework framework, String cdn) {
    }

    @Override
    public void setItem(String item) {
        setCdn(item);
    }

    public void setDefinition(Definition definition) {
        // Checks exactly one button and unchecks the other two; any other Definition value leaves
        // all three as they were.
        switch (definition) {
            case Standard:
                sdButton.setChecked(true);
                hdButton.setChecked(false);
                edButton.setChecked(false);
                break;
            case High:
                sdButton.setChecked(false);
                hdButton.setChecked(true);
                edButton.setChecked(false);
                break;
            case Extreme:
                sdButton.setChecked(false);
                hdButton.setChecked(false);
                edButton.setChecked(true);
                break;
            default:
                break;
        }
    }

    public void setExtremeEnabled(boolean isEnabled) {
        edButton.setEnabled(isEnabled);
    }

    public void setStandardEnabled(boolean isEnabled) {
        sdButton.setEnabled(isEnabled);
    }

    public void setCdn(String cdn) {
        definitionGroup.setTag(cdn);
        // The value ws gets the primary label; any other CDN gets the secondary label followed by
        // its 1-based adapter position, e.g. position 2 yields the secondary text followed by 3.
        // cdn must not be null, since equals is called on it.
        if (cdn.equals("ws")) {
            cdnText.setText(cdnPrimary);
        } else {
            cdnText.setText(cdnSecondary + (getAdapterPosition() + 1));
        }
    }

    public void setGroupListener(RadioGroup.OnCheckedChangeListener groupListener) {
        definitionGroup.setOnCheckedChangeListener(groupListener);
    }
}
