/*
 * Handles the string response of a user-info request for a UserSession. The JSON is parsed into a
 * User, which is stored through session.saveUser and then passed to the caller callback that the
 * session holds weakly. A failed request or an unparsable body reaches that callback only as
 * onFailure, and the executor and url are passed on unchanged.
 */
package tv.douyu.user;

import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;

import tv.douyu.model.bean.User;

class UserInfoCallback implements IRequestCallback<String> {
    final UserSession session;

    UserInfoCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(IRequestExecutor executor, String url, String json) {
        this.handleUserResponse(executor, url, json);
    }

    @Override
    public void onFailure(IRequestExecutor executor, String url) {
        // The callback comes from a weak reference, so it may already be null.
        IRequestCallback<User> callback = session.getUserCallback();

        if (callback != null) {
            callback.onFailure(executor, url);
        }
    }

    public void handleUserResponse(IRequestExecutor executor, String url, String data) {
        IRequestCallback<User> callback = session.getUserCallback();

        // The three string keys are passed straight to Parser; getObject returns null when no User
        // could be built.
        User user = Parser.parseObject(data, User.class, "error", "data", "data").getObject();
        if (user != null) {
            // The user is saved before the callback runs, so a callback that calls getUser sees
            // the new data.
            session.saveUser(user);
            if (callback != null) {
                callback.onSuccess(executor, url, user);
            }
        } else {
            // A response that yields no User is reported as a failure, and the stored user is left
            // as it was.
            if (callback != null) {
                callback.onFailure(executor, url);
            }
        }
    }
}
