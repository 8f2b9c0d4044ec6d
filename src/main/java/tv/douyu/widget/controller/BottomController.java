/*
 * Drives the bottom overlay of a player: a control bar that slides up from the bottom edge, a
 * hotword list that slides in from the left, and a text input panel that slides down from the top.
 * The constructor looks up every view and builds one ViewAnimator per panel. It parks the panels
 * off screen and registers itself as the click, text and editor listener, so user actions arrive
 * in onClick, afterTextChanged and onEditorAction. Those handlers swap the visible buttons and
 * pass each action to abstract hooks that a subclass implements. The enabled flag, set from
 * outside, gates the danmaku, clear, send, hotword and input buttons, while playback, refresh,
 * lock and fullscreen clicks work regardless.
 */
package tv.douyu.widget.controller;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.helpers.ViewSwitchHelper;
import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.SoftInputEditText;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import tv.douyu.library.R;
import tv.douyu.misc.util.HotwordsHelper;

public abstract class BottomController implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    private View controllerBottom;

    private View bottomBar;
    private View bottomBarFullscreenExit;
    private View bottomBarDanmakuOn;
    private View bottomBarDanmakuOff;
    private View bottomBarHotwords;
    private View bottomBarInput;
    private View bottomBarLockOn;
    private View bottomBarPause;
    private View bottomBarPlay;
    private View bottomBarRefresh;
    private View bottomHotwords;
    private View bottomInput;
    private View bottomInputClear;
    private SoftInputEditText bottomInputEdit;
    private View bottomInputSend;
    private View bottomLockOff;

    private ViewAnimator bottomBarAnimator;
    private ViewAnimator hotwordsAnimator;
    private ViewAnimator inputAnimator;

    private HotwordsAdapter hotwordsAdapter;
    /**
     * Each switcher holds a pair of mutually exclusive bar buttons, and the click handlers hand it
     * the button opposite to the one pressed.
     */
    private ViewSwitchHelper playPauseSwitcher;
    private ViewSwitchHelper danmakuSwitcher;
    /**
     * Starts false, so until setEnabled(true) is called, clicks on the danmaku, clear, send,
     * hotword and input buttons are ignored.
     */
    private boolean enabled = false;

    public BottomController(IFramework framework, View view) {
        controllerBottom = view.findViewById(R.id.controller_bottom);

        bottomBar = view.findViewById(R.id.bottom_bar);
        bottomBarFullscreenExit = view.findViewById(R.id.bottom_bar_fullscreen_exit);
        bottomBarDanmakuOn = view.findViewById(R.id.bottom_bar_danmaku_on);
        bottomBarDanmakuOff = view.findViewById(R.id.bottom_bar_danmaku_off);
        bottomBarHotwords = view.findViewById(R.id.bottom_bar_hotwords);
        bottomBarInput = view.findViewById(R.id.bottom_bar_input);
        bottomBarLockOn = view.findViewById(R.id.bottom_bar_lock_on);
        bottomBarPause = view.findViewById(R.id.bottom_bar_pause);
        bottomBarPlay = view.findViewById(R.id.bottom_bar_play);
        bottomBarRefresh = view.findViewById(R.id.bottom_bar_refresh);

        bottomHotwords = view.findViewById(R.id.bottom_hotwords);

        bottomInput = view.findViewById(R.id.bottom_input);
        bottomInputClear = view.findViewById(R.id.bottom_input_clear);
        bottomInputEdit = (SoftInputEditText) view.findViewById(R.id.bottom_input_edit);
        bottomInputSend = view.findViewById(R.id.bottom_input_send);

        bottomLockOff = view.findViewById(R.id.bottom_lock_off);

        bottomBarAnimator = ViewAnimator.animate(bottomBar);
        hotwordsAnimator = ViewAnimator.animate(bottomHotwords);
        inputAnimator = ViewAnimator.animate(bottomInput);

        // Placement uses measured sizes, which stay 0 until the views have been measured; calling
        // resetPositions again after layout recomputes them, e.g. a bar in a 720px container then
        // parks at y=720.
        resetPositions();

        hotwordsAdapter = new HotwordsAdapter(framework);
        // A vertical, non-reversed list; getRecyclerViewId in the adapter names the view that
        // holds it.
        hotwordsAdapter.setLayoutManager(new LinearLayoutManager(framework.getContext(), LinearLayoutManager.VERTICAL, false));
        hotwordsAdapter.attachAdapter();

        playPauseSwitcher = new ViewSwitchHelper(bottomBarPlay, bottomBarPause);
        danmakuSwitcher = new ViewSwitchHelper(bottomBarDanmakuOff, bottomBarDanmakuOn);

        bottomBarFullscreenExit.setOnClickListener(this);
        bottomBarPlay.setOnClickListener(this);
        bottomBarPause.setOnClickListener(this);
        bottomBarRefresh.setOnClickListener(this);
        bottomBarDanmakuOn.setOnClickListener(this);
        bottomBarDanmakuOff.setOnClickListener(this);
        bottomBarLockOn.setOnClickListener(this);
        bottomLockOff.setOnClickListener(this);
        bottomBarHotwords.setOnClickListener(this);
        bottomBarInput.setOnClickListener(this);
        // The edit field reports to afterTextChanged, which toggles the clear button, and to
        // onEditorAction, which sends on the IME send key.
        bottomInputEdit.addTextChangedListener(this);
        bottomInputEdit.setOnEditorActionListener(this);
        bottomInputClear.setOnClickListener(this);
        bottomInputSend.setOnClickListener(this);

        // Ripples go only on the bar and lock buttons; the hotword, input, clear and send buttons
        // get none.
        RippleDrawable.attach(bottomBarFullscreenExit, RippleStyle.Light);
        RippleDrawable.attach(bottomBarPlay, RippleStyle.Light);
        RippleDrawable.attach(bottomBarPause, RippleStyle.Light);
        RippleDrawable.attach(bottomBarRefresh, RippleStyle.Light);
        RippleDrawable.attach(bottomBarDanmakuOn, RippleStyle.Light);
        RippleDrawable.attach(bottomBarDanmakuOff, RippleStyle.Light);
        RippleDrawable.attach(bottomBarLockOn, RippleStyle.Light);
        RippleDrawable.attach(bottomLockOff, RippleStyle.Light);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the clear button's space in the layout while the field
        // is empty.
        if (s.length() > 0) {
            bottomInputClear.setVisibility(View.VISIBLE);
        } else {
            bottomInputClear.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Goes through setInputText, so the cursor is reset to position 0, and because setText
     * notifies the TextWatcher, afterTextChanged hides the clear button.
     */
    public void clearInput() {
        setInputText("");
    }

    protected abstract boolean canEdit();

    /**
     * Trimmed, so input of only spaces reaches sendMessage as an empty string; no other filtering
     * happens before sendMessage.
     */
    private String getInputText() {
        return bottomInputEdit.getText()
                              .toString()
                              .trim();
    }

    protected abstract void onInputHidden();

    protected abstract void onInputShown();

    protected abstract void onDanmakuOn();

    protected abstract void onDanmakuOff();

    protected abstract void onFullscreenExit();

    protected abstract void onRefresh();

    protected abstract void onLockOn();

    protected abstract void onLockOff();

    protected abstract void onPlay();

    protected abstract void onPause();

    protected abstract void sendMessage(String content);

    protected abstract void setSending(boolean sending);

    /**
     * 热词被选择时要处理的事件
     *
     * @param position 选项的位置
     * @param item     选项的内容
     */
    protected abstract void onHotwordSelected(int position, String item);

    /**
     * Each of the three slide methods animates its panel to its off-screen position and ends
     * INVISIBLE, whatever the flag; the flag only reaches ViewAnimator.play. Bringing panels back
     * uses slideBarIn and the click handlers.
     */
    public void setBottomVisible(boolean isVisible) {
        slideBottomBar(isVisible);
        slideHotwords(isVisible);
        slideInput(isVisible);
    }

    /**
     * Target y equals the container height, so the bar's top edge sits on the container's bottom
     * edge, e.g. y=720 in a 720px container.
     */
    private void slideBottomBar(boolean isFadeIn) {
        bottomBarAnimator.clear()
                         .y(controllerBottom.getMeasuredHeight())
                         .visibilityEnd(View.INVISIBLE)
                         .play(isFadeIn);
    }

    /**
     * Moves the list left by its own width so its right edge meets x=0.
     */
    private void slideHotwords(boolean isFadeIn) {
        hotwordsAnimator.clear()
                        .x(-bottomHotwords.getMeasuredWidth())
                        .visibilityEnd(View.INVISIBLE)
                        .play(isFadeIn);
    }

    /**
     * Closes the soft keyboard first and calls onInputHidden on every call, so that hook can fire
     * while the panel is already hidden; y equal to minus its own height puts the panel's bottom
     * edge at y=0.
     */
    private void slideInput(boolean isFadeOut) {
        ViewUtil.hideInputMethod(bottomInputEdit);
        inputAnimator.clear()
                     .y(-bottomInput.getMeasuredHeight())
                     .visibilityEnd(View.INVISIBLE)
                     .play(isFadeOut);
        onInputHidden();
    }

    public void hideLockOff() {
        bottomLockOff.setVisibility(View.GONE);
    }

    /**
     * Lock state is read back from the unlock button's visibility; showLockOff and hideLockOff are
     * the calls in this class that change it.
     */
    public boolean isLockShown() {
        return bottomLockOff.getVisibility() == View.VISIBLE;
    }

    /**
     * True if any one of the three panels is VISIBLE.
     */
    public boolean isBottomShown() {
        return bottomBar.getVisibility() == View.VISIBLE ||
                bottomHotwords.getVisibility() == View.VISIBLE ||
                bottomInput.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Playback, refresh, lock and fullscreen ids are handled before the enabled check, so they
        // work even while disabled; every branch after it needs setEnabled(true).
        int id = v.getId();

        if (id == R.id.bottom_bar_fullscreen_exit) {
            onFullscreenExit();
        } else if (id == R.id.bottom_bar_play) {
            // The subclass hook runs first, then the pause button is handed to the switcher, so
            // the bar offers the opposite action next; the pause branch mirrors this with the play
            // button.
            onPlay();
            switchToPause(true);
        } else if (id == R.id.bottom_bar_pause) {
            onPause();
            switchToPlay(true);
        } else if (id == R.id.bottom_bar_refresh) {
            onRefresh();
        } else if (id == R.id.bottom_bar_lock_on) {
            // Locking changes nothing in the bar itself; it only shows the separate unlock button,
            // which is what isLockShown later reads.
            onLockOn();
            showLockOff();
        } else if (id == R.id.bottom_lock_off) {
            onLockOff();
            hideLockOff();
        } else if (enabled) {
            if (id == R.id.bottom_bar_danmaku_on) {
                onDanmakuOn();
                switchDanmakuOn(true);
            } else if (id == R.id.bottom_bar_danmaku_off) {
                onDanmakuOff();
                switchDanmakuOff(true);
            } else if (id == R.id.bottom_input_clear) {
                clearInput();
            } else if (id == R.id.bottom_input_send) {
                sendMessage(getInputText());
            } else {
                // Among the views registered in the constructor, only the hotword and input bar
                // buttons reach this branch. setSending(true) and onInputAction run before canEdit
                // is checked, so they fire even when the panel then stays closed.
                setSending(true);
                onInputAction();
                if (id == R.id.bottom_bar_hotwords) {
                    if (canEdit()) {
                        slideHotwordsIn(true);
                    }
                } else if (id == R.id.bottom_bar_input) {
                    if (canEdit()) {
                        slideInputIn(true);
                    }
                }
            }
        }
    }

    protected abstract void onInputAction();

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND sends; returning false in every case leaves the action unconsumed,
        // so the platform's default handling for the key still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage(getInputText());
        }

        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Parks the bar below the container, the hotword list to the left by its own width and the
     * input panel above by its own height, e.g. a 300px-wide list sits at x=-300.
     */
    public void resetPositions() {
        bottomBar.setX(0);
        bottomBar.setY(controllerBottom.getMeasuredHeight());
        bottomHotwords.setX(-bottomHotwords.getMeasuredWidth());
        bottomHotwords.setY(0);
        bottomInput.setX(0);
        bottomInput.setY(-bottomInput.getMeasuredHeight());
    }

    /**
     * Only affects what onClick accepts; hotword item clicks go through HotwordsAdapter and are
     * not gated by it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 加载热词
     */
    public void loadHotwords(int hotwordsArrayId) {
        // Cleared first, so a repeated load replaces the list with the words for the new array id.
        hotwordsAdapter.clear();
        hotwordsAdapter.from(HotwordsHelper.getHotwords(hotwordsArrayId));
    }

    /**
     * Moves the cursor to the end of the new text, e.g. index 5 after setting a five-letter word.
     */
    private void setInputText(@NonNull String text) {
        bottomInputEdit.setText(text);
        bottomInputEdit.setSelection(text.length());
    }

    public void slideBarIn(boolean isFadeIn) {
        animateBarIn(isFadeIn);
    }

    /**
     * Target y is container height minus bar height, so the bar's bottom edge meets the
     * container's bottom edge, e.g. 720 - 96 = 624; visibility becomes VISIBLE at the start, so
     * the bar is seen while it moves.
     */
    private void animateBarIn(boolean isFadeIn) {
        bottomBarAnimator.clear()
                         .y(controllerBottom.getMeasuredHeight() - bottomBar.getMeasuredHeight())
                         .visibilityStart(View.VISIBLE)
                         .play(isFadeIn);
    }

    /**
     * Hands the off button to the switcher, so after danmaku is turned on the bar offers turning
     * it off; switchDanmakuOff mirrors this with the on button.
     */
    public void switchDanmakuOn(boolean isSwitchOn) {
        danmakuSwitcher.switchToView(isSwitchOn, bottomBarDanmakuOff);
    }

    public void switchDanmakuOff(boolean isSwitchOn) {
        danmakuSwitcher.switchToView(isSwitchOn, bottomBarDanmakuOn);
    }

    /**
     * Slides back to x=0, the position that resetPositions and slideHotwords move it away from.
     */
    private void slideHotwordsIn(boolean isFadeIn) {
        hotwordsAnimator.clear()
                        .x(0)
                        .visibilityStart(View.VISIBLE)
                        .play(isFadeIn);
    }

    /**
     * Visibility is set directly, not through visibilityStart as in the other slide-ins, and the
     * keyboard is requested before the animation starts. The panel stops at the status bar height
     * rather than y=0, so it sits just below the status bar.
     */
    private void slideInputIn(boolean isFadeIn) {
        bottomInput.setVisibility(View.VISIBLE);
        ViewUtil.showInputMethod(bottomInputEdit);
        inputAnimator.clear()
                     .y(ViewUtil.getStatusBarHeight())
                     .play(isFadeIn);
        onInputShown();
    }

    public void showLockOff() {
        bottomLockOff.setVisibility(View.VISIBLE);
    }

    public void switchToPause(boolean isSwitchOn) {
        playPauseSwitcher.switchToView(isSwitchOn, bottomBarPause);
    }

    public void switchToPlay(boolean isSwitchOn) {
        playPauseSwitcher.switchToView(isSwitchOn, bottomBarPlay);
    }

    /**
     * 创建热词列表项的 View
     *
     * @param inflater Inflater to inflate the item view
     * @param parent   ViewGroup to place the item view
     * @return The item view
     */
    protected abstract View createHotwordView(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * 创建热词列表项的 Holder
     *
     * @param itemView The item view
     * @return The corresponding RecyclerHolder
     */
    protected abstract RecyclerHolder<String> createHotwordHolder(View itemView, int viewType);

    /**
     * Hotword list adapter: view and holder creation go to the outer class's abstract factories,
     * and item clicks are routed to onItemSelected.
     */
    private class HotwordsAdapter extends RecyclerFramework<String> {

        @Override
        public void onItemClick(int position, String hotword) {
            onItemSelected(position, hotword);
        }

        public HotwordsAdapter(IFramework framework) {
            super(framework);
        }

        @Override
        protected RecyclerHolder<String> createHolder(View itemView, int viewType) {
            return createHotwordHolder(itemView, viewType);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createHotwordView(inflater, parent, viewType);
        }

        @Override
        protected int getRecyclerViewId() {
            return R.id.bottom_hotwords_recycler;
        }

        /**
         * Calls setSending(true) before onHotwordSelected, the same order the bar buttons use
         * before onInputAction.
         */
        public void onItemSelected(int position, String hotword) {
            setSending(true);
            onHotwordSelected(position, hotword);
        }
    }

}
