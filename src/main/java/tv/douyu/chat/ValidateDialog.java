/*
 * Drives the mission reward flow: showMission either shows a message dialog, starts a check-in
 * request, or, when the mission's ps is nonzero, loads a picture captcha, as startValidation also
 * does. loadCaptcha fetches the image, showImages splits it into a target strip and a clickable
 * grid, and the user taps four cells whose numbers form the answer; the fourth tap sends the
 * reward request. The four callback classes read and reset the package fields here when their
 * requests end. Subclasses supply onComplete and the mail, phone and avatar actions.
 */
package tv.douyu.chat;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.ExecutorUtil;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.executors.BinaryExecutor;
import com.quamedor.easyapp.requests.executors.StringExecutor;
import com.quamedor.easyapp.widgets.GridImageView;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import java.lang.ref.WeakReference;

import tv.douyu.library.R;
import tv.douyu.misc.api.ApiUrls;
import tv.douyu.model.bean.Mission;
import tv.douyu.model.bean.User;

public abstract class ValidateDialog extends MaterialDialog.ButtonCallback implements View.OnClickListener, GridImageView
        .OnGridClickListener {
    /**
     * missionType holds either a Mission.getTid code from showMission or VALIDATE_TYPE_CAPTCHA
     * from startValidation, which selects the captcha reward URL instead of the mission one.
     */
    private static final int VALIDATE_TYPE_CAPTCHA = 100;
    private static final int MISSION_LOAD = 10;
    private static final int MISSION_SHARE = 3;
    private static final int MISSION_AVATAR = 2;
    private static final int MISSION_MAIL = 1;
    private static final int MISSION_PHONE = 14;
    /**
     * Package-visible so the callbacks can set them back to null when a request ends.
     */
    BinaryExecutor imageExecutor = null;
    MaterialDialog missionDialog = null;
    TextView infoText;
    /**
     * RewardCallback passes this to UserSession.refreshUser; its success ends in onComplete.
     */
    IRequestCallback<User> userCallback = new ValidateUserCallback(this);
    StringExecutor validateExecutor = null;
    private WeakReference<IFramework> frameworkRef = null;
    /**
     * Its length is used as the index of the next empty inputImages slot, so appends and deletes
     * keep the two in step.
     */
    private StringBuilder inputBuffer = new StringBuilder();
    private ImageView[] inputImages = new ImageView[4];
    private ImageView targetImage;
    private GridImageView sourceGrid;
    private View deleteButton;
    private View refreshButton;
    private int missionType;
    private MaterialDialog contentDialog;
    private int taskId;
    private String token;
    /**
     * Regenerated by each loadCaptcha and sent with both the image request and the reward request,
     * which ties the answer to the image shown.
     */
    private String uuid;
    private IRequestCallback<byte[]> imageCallback = new CaptchaImageCallback(this);
    private IRequestCallback<String> checkInCallback = new CheckInCallback(this);
    private IRequestCallback<String> validateCallback = new RewardCallback(this);

    public ValidateDialog(IFramework framework) {
        frameworkRef = new WeakReference<>(framework);

        // Views and contentDialog are built once here; if the framework is already gone they stay
        // null.
        initViews();
    }

    private void initViews() {
        IFramework framework = getFramework();

        if (framework != null) {
            View contentView = LayoutInflater.from(framework.getContext()).inflate(R.layout.dialog_validate, null);

            inputImages[0] = (ImageView) contentView.findViewById(R.id.validate_input_1);
            inputImages[1] = (ImageView) contentView.findViewById(R.id.validate_input_2);
            inputImages[2] = (ImageView) contentView.findViewById(R.id.validate_input_3);
            inputImages[3] = (ImageView) contentView.findViewById(R.id.validate_input_4);
            targetImage = (ImageView) contentView.findViewById(R.id.validate_target);
            sourceGrid = (GridImageView) contentView.findViewById(R.id.validate_src);
            deleteButton = contentView.findViewById(R.id.validate_delete);
            refreshButton = contentView.findViewById(R.id.validate_refresh);
            infoText = (TextView) contentView.findViewById(R.id.validate_info);

            sourceGrid.setOnGridClickListener(this);
            deleteButton.setOnClickListener(this);
            refreshButton.setOnClickListener(this);
            RippleDrawable.attach(deleteButton, RippleStyle.Light);
            RippleDrawable.attach(refreshButton, RippleStyle.Light);

            contentDialog = new MaterialDialog.Builder(framework.getContext()).customView(contentView, false).build();
        }
    }

    private void clearInputImage(int position) {
        inputImages[position].setImageDrawable(null);
    }

    /**
     * Either dialog may be null; each existing one is dismissed, and neither field is cleared.
     */
    public void dismissDialogs() {
        if (missionDialog != null) {
            missionDialog.dismiss();
        }
        if (contentDialog != null) {
            contentDialog.dismiss();
        }
    }

    /**
     * Entry point for a task captcha: the id and token go into the captcha reward URL once four
     * cells are chosen.
     */
    public void startValidation(int id, String token) {
        missionType = VALIDATE_TYPE_CAPTCHA;
        taskId = id;
        this.token = token;
        loadCaptcha();
    }

    public void showMission(Mission mission) {
        IFramework framework = getFramework();

        if (framework != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(framework.getContext()).negativeText(R.string
                    .app_cancel).callback(this);

            // Any open dialog is closed before missionType is replaced; a mission with a nonzero
            // ps skips the dialogs and loads the captcha.
            dismissDialogs();
            missionType = mission.getTid();
            if (mission.getPs() == 0) {
                switch (missionType) {
                    case MISSION_MAIL:
                        // An a of 0 gets a prompt with a go button whose click reaches onPositive
                        // and the subclass action; otherwise the mission's own text is shown with
                        // only cancel.
                        if (mission.getA() == 0) {
                            missionDialog = builder.content(R.string.mission_bind_mail).positiveText(R.string
                                    .mission_go).build();
                            missionDialog.show();
                        } else {
                            missionDialog = builder.content(mission.getText()).build();
                            missionDialog.show();
                        }
                        break;
                    case MISSION_PHONE:
                        if (mission.getA() == 0) {
                            missionDialog = builder.content(R.string.mission_bind_phone).positiveText(R.string
                                    .mission_go).build();
                            missionDialog.show();
                        } else {
                            missionDialog = builder.content(mission.getText()).build();
                            missionDialog.show();
                        }
                        break;
                    case MISSION_AVATAR:
                        if (mission.getA() == 0) {
                            missionDialog = builder.content(R.string.mission_avatar).positiveText(R.string.mission_go)
                                    .build();
                            missionDialog.show();
                        } else {
                            missionDialog = builder.content(mission.getText()).build();
                            missionDialog.show();
                        }
                        break;
                    case MISSION_SHARE:
                        if (mission.getA() == 0) {
                            // In this branch ps is 0, so 0 is what gets formatted into the share
                            // string; the OK button reaches onPositive, which for this type only
                            // resets missionType.
                            missionDialog = builder.content(framework.getContext().getString(R.string.mission_share, mission.getPs())).positiveText(R.string.app_ok).build();
                            missionDialog.show();
                        } else {
                            missionDialog = builder.content(framework.getContext().getString(R.string.mission_share) + mission.getText()).build();
                            missionDialog.show();
                        }
                        break;
                    case MISSION_LOAD:
                        if (mission.getA() == 0) {
                            // No dialog is built for the load mission; the check-in runs only when
                            // validateExecutor is free, so another tap while it is pending does
                            // nothing.
                            if (ExecutorUtil.isFree(validateExecutor)) {
                                framework.showToast(R.string.empty_loading, true);
                                validateExecutor = LoaderHelper.makeStringExecutor();
                                validateExecutor.request(ApiUrls.getCheckInUrl()).execute(framework, checkInCallback);
                            }
                        } else {
                            missionDialog = builder.content(mission.getText()).build();
                            missionDialog.show();
                        }
                        break;
                }
            } else {
                loadCaptcha();
            }
        }
    }

    final IFramework getFramework() {
        // A collected framework, like a null field, yields null, and callers then skip their work.
        return frameworkRef == null ? null : frameworkRef.get();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.validate_delete) {
            // Delete clears any message and removes only the last chosen cell; with nothing chosen
            // it only clears the message.
            infoText.setText("");
            if (inputBuffer.length() > 0) {
                clearInputImage(inputBuffer.length() - 1);
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            }
        } else if (id == R.id.validate_refresh) {
            loadCaptcha();
        }
    }

    @Override
    public void onGridClick(int col, int row) {
        IFramework framework = getFramework();

        // Taps are ignored once four cells are chosen, until delete or a new captcha empties the
        // buffer.
        if (framework != null && inputBuffer.length() < 4) {
            Bitmap bitmap = sourceGrid.getBitmap(col, row);

            if (bitmap != null) {
                // The slot at the current length is filled before appending, so slot i shows the
                // cell whose number is character i of the answer.
                inputImages[inputBuffer.length()].setImageBitmap(bitmap);
                // Cells are numbered row by row on a grid three cells wide
                inputBuffer.append(String.valueOf(3 * row + col));
                // Example: row 1, col 2 gives 5, and taps giving 5, 0, 7, 3 send 5073 on the
                // fourth tap; if a reward request is still pending, nothing is sent and the user
                // must delete and reselect.
                if (inputBuffer.length() == 4 && ExecutorUtil.isFree(validateExecutor)) {
                    if (missionType == VALIDATE_TYPE_CAPTCHA) {
                        validateExecutor = LoaderHelper.makeStringExecutor();
                        validateExecutor.request(ApiUrls.getCaptchaRewardUrl(uuid, inputBuffer.toString(), taskId, token))
                                        .execute(framework, validateCallback);
                    } else {
                        validateExecutor = LoaderHelper.makeStringExecutor();
                        validateExecutor.request(ApiUrls.getMissionRewardUrl(missionType, uuid, inputBuffer.toString(), token))
                                        .execute(framework, validateCallback);
                    }
                }
            }
        }
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        IFramework framework = getFramework();

        if (framework != null) {
            // Only mail, phone and avatar have actions; missionType is reset after any positive
            // click, whatever its type.
            switch (missionType) {
                case MISSION_MAIL:
                    onMailMission(framework);
                    break;
                case MISSION_PHONE:
                    onPhoneMission(framework);
                    break;
                case MISSION_AVATAR:
                    onAvatarMission(framework);
                    break;
            }
            missionType = 0;
        }
    }

    /**
     * Assumes an image of at least 165 by 160 pixels, since createBitmap throws when a region
     * falls outside it; the grid takes rows 0 to 119 and the target rows 120 to 159.
     */
    void showImages(Bitmap image) {
        // The bottom strip holds the target symbols, the top part the selectable grid
        Bitmap target = Bitmap.createBitmap(image, 0, 120, 165, 40);
        Bitmap src = Bitmap.createBitmap(image, 0, 0, 165, 120);

        targetImage.setImageBitmap(target);
        sourceGrid.setImageBitmap(src);
        contentDialog.show();
    }

    private void loadCaptcha() {
        IFramework framework = getFramework();

        // A new captcha is requested only when no image request is pending; the answer, the four
        // slots and the message are reset first so an old selection cannot be sent with the new
        // uuid.
        if (framework != null && ExecutorUtil.isFree(imageExecutor)) {
            infoText.setText("");
            inputBuffer.delete(0, inputBuffer.length());
            for (int index = 0; index < 4; index++) {
                clearInputImage(index);
            }
            uuid = ApplicationFramework.getMd5UUID(framework);
            framework.showToast("正在获取图形验证码…", true);
            imageExecutor = LoaderHelper.makeBinaryExector();
            imageExecutor.request(ApiUrls.getCaptchaImageUrl(uuid)).execute(framework, imageCallback);
        }
    }

    /**
     * Called by ValidateUserCallback once the user has been refreshed after a successful reward.
     */
    protected abstract void onComplete();

    /**
     * This and the next two run from onPositive when the matching mission prompt's go button is
     * clicked.
     */
    protected abstract void onMailMission(IFramework framework);

    protected abstract void onPhoneMission(IFramework framework);

    protected abstract void onAvatarMission(IFramework framework);
}
