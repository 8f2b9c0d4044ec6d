/*
 * Handles the reply to the reward request that ValidateDialog.onGridClick sends once four captcha
 * cells are chosen. A flag of 0 closes the dialogs, shows a success toast and refreshes the user
 * session with owner.userCallback, which ends in the owner's onComplete. Any other flag writes the
 * server message into infoText so the user can try again.
 */
package tv.douyu.chat;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

import tv.douyu.user.UserSession;

class RewardCallback implements IRequestCallback<String> {
    final ValidateDialog owner;

    RewardCallback(ValidateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(IRequestExecutor executor, String tag) {
        owner.validateExecutor = null;
        // The dialog stays open and the four chosen cells stay filled, so the user must delete or
        // refresh before another request can go out.
        owner.infoText.setText("无法连接服务器，请重试！");
    }

    @Override
    public void onSuccess(IRequestExecutor executor, String tag, String data) {
        onRewardSuccess(executor, tag, data);
    }

    public void onRewardSuccess(IRequestExecutor executor, String tag, String result) {
        IFramework framework = owner.getFramework();

        owner.validateExecutor = null;
        if (framework != null) {
            ObjectResult<String> messageResult = Parser.parseString(result, "error", "data", "data");

            if (messageResult.getFlag() == 0) {
                owner.dismissDialogs();
                framework.showToast("领取成功！");
                UserSession.getInstance().refreshUser(framework, owner.userCallback);
            } else {
                owner.infoText.setText("领取失败！" + messageResult.getMessage());
            }
        }
    }
}
