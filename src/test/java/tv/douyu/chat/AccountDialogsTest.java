/*
 * Tests the sign-in, captcha and mission dialogs and the binding controller against the test API
 * server. Subclassed dialogs and a PlayerControl record each callback as a label in calls, so a
 * test can check which callbacks ran and in what order. answer() reads the server's request log to
 * learn which captcha the dialog fetched last, and pick() taps that captcha's cells on the dialog.
 */
package tv.douyu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.utils.JsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.StandIns;
import tv.douyu.Wait;
import tv.douyu.fragment.PlayerHostActivity;
import tv.douyu.library.R;
import tv.douyu.model.bean.Mission;
import tv.douyu.model.bean.User;
import tv.douyu.player.PlayerControl;
import tv.douyu.user.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
    @Rule
    public StandIns standIns = new StandIns();
    private final List<String> calls = new ArrayList<>();

    private static PlayerHostActivity host() {
        return Robolectric.buildActivity(PlayerHostActivity.class).setup().get();
    }

    private static void signIn(String token, int uid, long expiresIn) {
        UserSession.getInstance().saveUser(JsonUtil.toObject("{\"uid\":" + uid + "}", User.class));
        UserSession.getInstance().saveToken(token);
        // The expiry is in seconds since the epoch, so an expiresIn of -1 gives a session that
        // expired a second ago and 3600 gives one that lasts an hour.
        UserSession.getInstance().saveTokenExp(System.currentTimeMillis() / 1000 + expiresIn);
    }

    private static MaterialDialog shown() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The cells that answer the captcha the dialog loaded last, as the API stand-in drew it.
     */
    private String answer() {
        List<String> requests = standIns.api.getRequests();
        String last = null;

        for (String request : requests) {
            // Only the last captcha request counts, because a refresh loads a new grid; the uuid
            // is everything after "uuid=", whose five characters are skipped.
            if (request.startsWith("/api/captcha/grid")) {
                last = request.substring(request.indexOf("uuid=") + 5);
            }
        }

        return standIns.api.gridAnswer(last);
    }

    private static void pick(ValidateDialog dialog, String cells) {
        for (char cell : cells.toCharArray()) {
            // Each digit names a cell of a three-column grid, read left to right and top to
            // bottom, so '5' taps column 2 of row 1.
            dialog.onGridClick((cell - '0') % 3, (cell - '0') / 3);
        }
    }

    private ValidateDialog validateDialog(IFramework host) {
        return new ValidateDialog(host) {
            protected void onComplete() { calls.add("complete"); }
            protected void onMailMission(IFramework framework) { calls.add("mail"); }
            protected void onPhoneMission(IFramework framework) { calls.add("phone"); }
            protected void onAvatarMission(IFramework framework) { calls.add("avatar"); }
        };
    }

    @Test
    public void theAuthorizeDialogAsksAnUnsignedUserAndTellsAnExpiredOne() {
        AuthorizeDialog dialog = new AuthorizeDialog(host()) {
            protected void onAuthorize(IFramework framework) { calls.add("authorize"); }
        };

        // With no session the dialog refuses and asks, and its positive button calls onAuthorize.
        assertFalse(dialog.checkAuthorized(true));
        assertEquals("登录后才能使用这个功能，现在登录吗？", shown().getContentView().getText().toString());
        shown().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("[authorize]", calls.toString());

        signIn("token-7", 7, -1);
        assertFalse(dialog.checkAuthorized(true));
        assertEquals("登录已过期，请重新登录", shown().getContentView().getText().toString());

        signIn("token-7", 7, 3600);
        // The expired-session dialog is closed first, so the check below shows that no dialog
        // opens once the session is valid.
        dialog.dismissDialog();
        assertTrue(dialog.checkAuthorized(true));
        assertFalse(shown().isShowing());
    }

    @Test
    public void aCaptchaTaskTakesFourPickedCellsAndRefreshesTheUserOnItsReward() {
        signIn("token-7", 7, 3600);
        ValidateDialog dialog = validateDialog(host());

        dialog.startValidation(5, "token-7");
        // The test takes imageExecutor going back to null as the sign that the grid image has
        // loaded.
        Wait.until(() -> dialog.imageExecutor == null);
        ImageView target = (ImageView) shown().findViewById(R.id.validate_target);
        assertEquals(165, ((BitmapDrawable) target.getDrawable()).getBitmap().getWidth());

        String answer = answer();
        // Changing only the first of the four cells keeps the count right but makes the answer
        // wrong: an answer that starts with '0' is sent starting with '1', and any other starting
        // with '0'.
        pick(dialog, (answer.charAt(0) == '0' ? "1" : "0") + answer.substring(1));
        TextView info = (TextView) shown().findViewById(R.id.validate_info);
        Wait.until(() -> info.length() > 0);
        assertEquals("领取失败！验证码错误", info.getText().toString());
        // A wrong answer leaves the dialog open so the user can try again.
        assertTrue(shown().isShowing());

        shown().findViewById(R.id.validate_refresh).performClick();
        assertEquals("正在获取图形验证码…", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> dialog.imageExecutor == null);
        assertEquals(0, info.length());
        // The refresh fetched a new grid, so answer() is read again instead of reusing the earlier
        // one.
        pick(dialog, answer());
        Wait.until(() -> calls.contains("complete"));
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(standIns.api.getRequests().stream().anyMatch(r -> r.startsWith("/api/task/captcha_reward") && r.contains("task_id=5")));
    }

    @Test
    public void missionsCheckInOfferTheirActionOrGoToTheCaptcha() {
        signIn("token-7", 7, 3600);
        ValidateDialog dialog = validateDialog(host());

        dialog.showMission(JsonUtil.toObject("{\"tid\":10,\"ps\":0,\"a\":0}", Mission.class));
        Wait.until(() -> dialog.missionDialog != null);
        // Mission 10 needs no captcha: the check-in shows at once in missionDialog, with the
        // online time in its title.
        assertEquals("签到成功，今日在线1小时2分5秒", dialog.missionDialog.getTitleView().getText().toString());

        dialog.showMission(JsonUtil.toObject("{\"tid\":1,\"ps\":0,\"a\":0}", Mission.class));
        assertEquals("绑定邮箱即可领取奖励", shown().getContentView().getText().toString());
        // Confirming the mail mission calls onMailMission; the avatar mission, which is not
        // confirmed here, only shows its own text, so the log still reads [mail].
        shown().getActionButton(DialogAction.POSITIVE).performClick();
        dialog.showMission(JsonUtil.toObject("{\"tid\":2,\"ps\":0,\"a\":1,\"text\":\"头像审核中\"}", Mission.class));
        assertEquals("头像审核中", shown().getContentView().getText().toString());
        assertEquals("[mail]", calls.toString());

        dialog.showMission(JsonUtil.toObject("{\"tid\":3,\"ps\":1,\"a\":0}", Mission.class));
        // Mission 3 with ps 1 goes through the captcha, and its reward request carries the mission
        // type.
        Wait.until(() -> dialog.imageExecutor == null);
        pick(dialog, answer());
        Wait.until(() -> calls.contains("complete"));
        assertTrue(standIns.api.getRequests().stream().anyMatch(r -> r.startsWith("/api/task/mission_reward") && r.contains("type=3")));
    }

    @Test
    public void bindingReportsSuccessOrTheApisMessageAndTheCaptchaLoads() throws Exception {
        signIn("token-7", 7, 3600);
        ImageView captcha = new ImageView(host());
        BindPhoneController controller = new BindPhoneController(host(), captcha);

        // The controller reports through PlayerControl methods that the test maps to labels: pause
        // for a successful account bind, refresh for a phone bind, open and addDanmaku for the
        // account and phone error messages, and stop for a tap on the captcha.
        controller.setListener(new PlayerControl() {
            public void addDanmaku(String danmaku) { calls.add("phone: " + danmaku); }
            public void open(String url) { calls.add("account: " + url); }
            public void refresh() { calls.add("phone bound"); }
            public void pause() { calls.add("account bound"); }
            public void stop() { calls.add("captcha tapped"); }
        });
        controller.loadCaptcha();
        Wait.until(() -> captcha.getDrawable() != null);
        assertEquals(100, ((BitmapDrawable) captcha.getDrawable()).getBitmap().getWidth());
        // This code is read before the refresh and is only used to build a wrong one; the correct
        // bind below asks the server again after the refresh.
        String code = standIns.api.bindCaptchaCode("token-7");
        controller.refreshCaptcha();
        Wait.until(() -> standIns.api.getRequests().stream().anyMatch(r -> r.contains("refresh=1")));
        captcha.performClick();

        controller.bindAccount("13800000000", "secret1");
        // Each bind waits for its own report before the next starts, so the recorded order matches
        // the order of the calls.
        Wait.until(() -> calls.size() == 2);
        controller.bindAccount("someone", "secret1");
        Wait.until(() -> calls.size() == 3);
        controller.bindOpenAccount("token-42", "alice@mail.example");
        Wait.until(() -> calls.size() == 4);
        controller.bindPhone("新昵称", "secret1");
        Wait.until(() -> calls.size() == 5);
        controller.bindPhoneOpen("13800000000", "x" + code);
        Wait.until(() -> calls.size() == 6);
        controller.bindPhoneOpen("13800000000", standIns.api.bindCaptchaCode("token-7"));
        Wait.until(() -> calls.size() == 7);
        // With the API server stopped, the bind ends with the connection error message instead of
        // an answer from the API.
        standIns.api.stop();
        controller.bindAccount("13800000000", "secret1");
        Wait.until(() -> calls.size() == 8);
        assertEquals("[captcha tapped, account bound, account: 绑定失败：账号格式错误, account bound, phone bound, phone: 手机绑定失败：验证码错误, "
                + "phone bound, account: 无法连接服务器，请重试]", calls.toString());
        assertNotNull(code);
    }
}
