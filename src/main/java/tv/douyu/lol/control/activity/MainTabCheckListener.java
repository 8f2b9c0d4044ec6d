/*
 * Reacts to a checked radio button by finding its child index: in the history group it sends a
 * status bundle for that index to fragment 1, elsewhere it moves the pager to that page unless
 * switchingPage is true.
 */
package tv.douyu.lol.control.activity;

import android.widget.RadioGroup;

import com.quamedor.easyapp.utils.ViewUtil;

import tv.douyu.lol.R;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final MainActivity activity;

    MainTabCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = ViewUtil.findChild(group, checkedId);

        if (group.getId() == R.id.main_history_radio) {
            activity.sendDataToFragment(1, activity.createStatusBundle(index));
        } else if (!activity.switchingPage) {
            activity.pagerAdapter.setCurrentPage(index, true);
        }
    }
}
