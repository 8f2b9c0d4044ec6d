/*
 * Turns an update-check reply into UI on the settings screen: success passes the raw body to
 * onUpdateLoaded, which parses it and opens the update dialog or a toast; failure shows a failure
 * toast.
 */
package tv.douyu.lol.control.activity;

import android.text.TextUtils;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.JsonUtil;

import tv.douyu.lol.R;
import tv.douyu.model.bean.Update;

class CheckUpdateCallback implements IRequestCallback {
    private final SettingActivity activity;

    CheckUpdateCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(IRequestExecutor requestExecutor, String tag, Object response) {
        onUpdateLoaded(requestExecutor, tag, (String)response);
    }

    @Override
    public void onFailure(IRequestExecutor requestExecutor, String tag) {
        activity.showToast(R.string.setting_support_check_update_failure);
    }

    public void onUpdateLoaded(IRequestExecutor requestExecutor, String requestTag, String response) {
        String version = ApplicationFramework.getVersion(activity.getContext());
        Update newVersion = JsonUtil.toObject(response, Update.class);

        // Compares the strings for inequality only: local 1.2 and server 1.3 opens the dialog,
        // while equal strings, a null parse or an empty version on either side shows the
        // not-available toast.
        if (newVersion != null && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(newVersion.getVersion()) &&
                !version.equals(newVersion.getVersion())) {
            activity.updateDialog.show(newVersion);
        } else {
            activity.showToast(R.string.setting_support_check_update_notavailable);
        }
    }
}
