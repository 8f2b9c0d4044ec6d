/*
 * Checks that UserSession keeps a signed-in user, token and expiry across Restart.app(), refreshes
 * the user and caches the avatar through standIns.api, and turns an expired token into a logout.
 * Each test signs in with signIn and then drives UserSession.getInstance(). Every callback answer
 * lands in the shared answers list in arrival order, so the assertions index into that one list.
 */
package tv.douyu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.JsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.Requests;
import tv.douyu.Restart;
import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.model.bean.User;
import tv.douyu.model.enumeration.AuthorizeStatus;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    @Rule
    public StandIns standIns = new StandIns();
    /**
     * A success is stored as the result itself and a failure as the string "failure", so one list
     * serves callbacks of any type. In the first test, index 0 is the refreshed user, 1 the first
     * avatar and 2 the cached avatar.
     */
    private final List<Object> answers = new ArrayList<>();

    private <T> IRequestCallback<T> recorder() {
        return new IRequestCallback<T>() {
            @Override
            public void onSuccess(IRequestExecutor<T> executor, String tag, T result) {
                answers.add(result);
            }

            @Override
            public void onFailure(IRequestExecutor<T> executor, String tag) {
                answers.add("failure");
            }
        };
    }

    /**
     * The expiry is absolute, in seconds: now / 1000 + expiresIn. So 3600 puts it an hour ahead, 1
     * a second ahead and -1 a second in the past.
     */
    static void signIn(String token, String user, long expiresIn) {
        UserSession session = UserSession.getInstance();

        session.saveUser(JsonUtil.toObject(user, User.class));
        session.saveToken(token);
        session.saveTokenExp(System.currentTimeMillis() / 1000 + expiresIn);
    }

    @Test
    public void aSavedSessionSurvivesARestartRefreshesItsUserAndCachesTheAvatar() throws Exception {
        // The nickname saved here differs from the one the API answers with, so the later
        // assertions show which source each value came from.
        signIn("token-7", "{\"uid\":7,\"nickname\":\"旧昵称\"}", 3600);
        // Everything read after this line must equal what signIn saved.
        Restart.app();
        UserSession session = UserSession.getInstance();

        assertEquals("旧昵称", session.getUser().getNickname());
        assertEquals("token-7", session.getToken());
        assertTrue(session.isAuthorized());

        IRequestCallback<User> userAnswer = recorder();
        session.refreshUser(Requests.framework(), userAnswer);
        // refreshUser answers asynchronously, so the test blocks until the first callback arrives.
        Wait.until(() -> !answers.isEmpty());
        assertEquals("观众七号", ((User) answers.get(0)).getNickname());
        // The refresh hands the fetched user to the callback and also replaces the session's own
        // user.
        assertEquals("观众七号", session.getUser().getNickname());

        ImageView avatar = new ImageView(RuntimeEnvironment.getApplication());
        IRequestCallback<Bitmap> avatarAnswer = recorder();
        session.loadUserAvatar(Requests.framework(), avatar, false, avatarAnswer);
        // The wait is for size 2, not 1, because the refreshed user already sits at index 0.
        Wait.until(() -> answers.size() == 2);
        // The avatar is written to a file named after uid 7 in the temps folder of the cache
        // directory.
        assertTrue(new File(ApplicationFramework.CacheDir + "/temps/avatar_7").length() > 0);

        // With the API gone, the avatar comes back from the cache.
        standIns.api.stop();
        // Asserted without waiting: with the API stopped, the cached avatar must reach the
        // callback before loadUserAvatar returns, and it lands at index 2.
        session.loadUserAvatar(Requests.framework(), new ImageView(RuntimeEnvironment.getApplication()), false, avatarAnswer);
        assertEquals(320, ((Bitmap) answers.get(2)).getWidth());
    }

    @Test
    public void anExpiredTokenLogsOutOnceAndAsksTheApiNothing() {
        // An expiry one second ahead still counts as authorized.
        signIn("token-7", "{\"uid\":7}", 1);
        assertEquals(AuthorizeStatus.Authorized, UserSession.getInstance().getAuthorizeStatus());

        signIn("token-7", "{\"uid\":7}", -1);
        // After expiry the first status read reports AuthorizeExpired only once. That read logs
        // out, so the next read gives Unauthorized and the user is gone.
        assertEquals(AuthorizeStatus.AuthorizeExpired, UserSession.getInstance().getAuthorizeStatus());
        assertEquals(AuthorizeStatus.Unauthorized, UserSession.getInstance().getAuthorizeStatus());
        assertNull(UserSession.getInstance().getUser());

        // Once signed out, refreshUser fails at once: answer 0 is checked without waiting, and the
        // API has logged no request.
        UserSession.getInstance().refreshUser(Requests.framework(), recorder());
        assertEquals("failure", answers.get(0));
        assertTrue(standIns.api.getRequests().isEmpty());
    }
}
