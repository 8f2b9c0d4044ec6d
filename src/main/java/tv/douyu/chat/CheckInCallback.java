/*
 * Handles the reply to the check-in request that ValidateDialog.showMission sends for the load
 * mission. The body is parsed into a CheckIn object from its "error" and "data" fields. A non-null
 * result closes the owner's dialogs and opens a new missionDialog whose title shows the online
 * time. A null result, or a failed request, shows a failure toast instead.
 */
package tv.douyu.chat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.DateUtil;

import tv.douyu.library.R;
import tv.douyu.model.bean.CheckIn;

class CheckInCallback implements IRequestCallback<String> {
    final ValidateDialog owner;

    CheckInCallback(ValidateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(IRequestExecutor executor, String tag) {
        IFramework framework = owner.getFramework();

        // Resetting validateExecutor frees the executor that showMission and onGridClick share and
        // test with ExecutorUtil.isFree.
        owner.validateExecutor = null;
        if (framework != null) {
            framework.showToast(R.string.mission_checkin_failure);
        }
    }

    @Override
    public void onSuccess(IRequestExecutor executor, String tag, String data) {
        onCheckInSuccess(executor, tag, data);
    }

    public void onCheckInSuccess(IRequestExecutor executor, String tag, String result) {
        IFramework framework = owner.getFramework();

        owner.validateExecutor = null;
        if (framework != null) {
            CheckIn checkIn = Parser.parseObject(result, CheckIn.class, "error", "data").getObject();

            if (checkIn != null) {
                framework.hideToast();
                // Dismissing first keeps the earlier missionDialog from staying on screen once the
                // field is replaced.
                owner.dismissDialogs();
                // The online time goes through DateUtil.parseSeconds with four empty strings as
                // its extra arguments, and the result fills the mission_checkin title format; only
                // a cancel button is added.
                owner.missionDialog = new MaterialDialog.Builder(framework.getContext()).negativeText(R.string
                        .app_cancel)
                        .title(framework.getContext()
                                        .getString(R.string.mission_checkin,
                                                   DateUtil.parseSeconds(checkIn.getOnline_time(), "", "", "", ""))).build();
                owner.missionDialog.show();
            } else {
                framework.showToast(R.string.mission_checkin_failure);
            }
        }
    }
}
