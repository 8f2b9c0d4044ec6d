/*
 * Receives the refreshed user after a successful reward and only tells the owning ValidateDialog
 * to run onComplete; the user object is not read, and a failed refresh calls nothing.
 */
package tv.douyu.chat;

import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

import tv.douyu.model.bean.User;

class ValidateUserCallback implements IRequestCallback<User> {
    final ValidateDialog owner;

    ValidateUserCallback(ValidateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(IRequestExecutor executor, String tag) {

    }

    @Override
    public void onSuccess(IRequestExecutor executor, String tag, User data) {
        onUserLoaded(executor, tag, data);
    }

    public void onUserLoaded(IRequestExecutor executor, String tag, User result) {
        owner.onComplete();
    }
}
