/*
 * Handles the update-check response for the main screen. onSuccess casts the response to String
 * and passes it to handleUpdate, which parses it into an Update and may show it on MainActivity's
 * updateDialog. A failed request is ignored.
 */
package tv.douyu.lol.control.activity;

import android.text.TextUtils;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.JsonUtil;

import tv.douyu.model.bean.Update;

/**
 * Compares the version string from the server with the installed one, and shows the update through
 * updateDialog when they differ.
 */
class UpdateCheckCallback implements IRequestCallback {
    final MainActivity activity;

    UpdateCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(IRequestExecutor executor, String url) {
    }

    @Override
    public void onSuccess(IRequestExecutor executor, String url, Object response) {
        handleUpdate(executor, url, (String) response);
    }

    public void handleUpdate(IRequestExecutor executor, String url, String json) {
        Update update = JsonUtil.toObject(json, Update.class);
        String version = ApplicationFramework.getVersion(activity.getContext());

        // No dialog appears if parsing yields null or either version is empty. Only equality is
        // tested, so an installed 1.2.0 against a server 1.1.0 still shows the dialog, as does
        // 1.2.1.
        if (update != null && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(update.getVersion())) {
            if (!version.equals(update.getVersion())) {
                activity.updateDialog.show(update);
            }
        }
    }
}
