/*
 * Shows an input panel for a chat message, with an optional switch to send it as a bullet comment,
 * and hands the text to an OnSendListener. findViews reads the config, binds the views and builds
 * both hints. It also focuses the field, requests the keyboard and inserts any prefill. bindEvents
 * then wires the switch, the field and the send button. Sending strips an untouched prefill, calls
 * onSend with the text and the switch state, and closes the panel whether or not a listener is
 * set.
 */
package com.gx.dfttsdk.sdk.live.common.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.dfttsdk.live.core_framework.util.text.StringUtil;
import com.gx.dfttsdk.live.core_framework.utils.StringFormatter;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.BaseDialog;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.DialogCallback;
import com.gx.dfttsdk.sdk.live.common.widget.togglebutton.SwitchButton;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

/**
 * 弹幕编辑Dialog
 */
public class LiveInputPanelDialog extends BaseDialog {

    private SwitchButton danmuSwitch;
    private EditText inputEdit;
    private TextView sendButton;

    /**
     * Mirrors the switch. It starts false, so while the switch is hidden onSend always gets false.
     */
    private boolean danmuEnabled;
    private boolean switchVisible = false; // danmuSwitch 是否可见标记

    private DFTTSdkLiveConfig liveConfig;
    private OnSendListener listener;

    private String initialText;

    private String selectedHint;
    private String unselectedHint;

    public LiveInputPanelDialog(FragmentActivity fragmentActivity, final String initialMsg) {
        super(fragmentActivity);

        // Prefilled text such as a reply prefix. It is shown in the box, and when the message is
        // sent it is cut off if the text still starts with it.
        initialText = initialMsg;

    }

    /**
     * Defaults the prefill to the empty string. Every text starts with it, so sending strips
     * nothing.
     */
    public LiveInputPanelDialog(FragmentActivity fragmentActivity) {
        this(fragmentActivity, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shds_live_dialog_live_input_panel;
    }

    @Override
    protected void findViews() {

        liveConfig = DFTTSdkLiveConfig.getInstance();

        danmuSwitch = rootView.findViewById(R.id.sb);
        inputEdit = rootView.findViewById(R.id.et_content);
        sendButton = rootView.findViewById(R.id.tv_send);

        // danmuSwitch 默认隐藏
        danmuSwitch.setVisibility(switchVisible ? View.VISIBLE : View.GONE);
        // Both hints are built once here, and the switch listener only swaps between them. Until
        // the first toggle, the field keeps the layout's own hint.
        selectedHint = StringFormatter.format(activity.getString(R.string.shds_live_living_danmu_selected), new String[]{"2", liveConfig.getGiftVirtualCurrencySimpleName()});
        unselectedHint = activity.getString(R.string.shds_live_living_danmu_unselected);

        inputEdit.requestFocus();
        // Asks the window to show the soft keyboard when the dialog appears, with focus already on
        // the field. getDialog() must not return null at this point.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Whitespace-only prefill is not inserted.
        if (!StringUtil.isEmpty((CharSequence) StringUtil.trim(initialText))){
            inputEdit.setText(initialText);
            // Puts the cursor after the prefill so typing continues from it.
            inputEdit.setSelection(StringUtil.length((CharSequence) initialText));
        }

    }

    @Override
    protected void bindEvents() {

        danmuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                danmuEnabled = b;
                inputEdit.setHint(danmuEnabled ? selectedHint : unselectedHint);
                // The listener hears of every toggle, after the hint has already changed.
                if (!UrlUtils.isNull(listener)){
                    listener.onDanmuChanged(danmuSwitch, danmuEnabled);
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button is shown only while the field has text. Its visibility changes
                // only on edits made after this watcher is attached.
                sendButton.setVisibility(StringUtil.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!UrlUtils.isNull(listener)){ // 设置了监听器

                    // Drops the prefill only when the text still starts with it; an edited
                    // prefix is sent as typed.
                    String txt=inputEdit.getText().toString();
                    // Example: with prefill "Re: ", the text "Re: hello" sends "hello". The text
                    // "Re hello" no longer starts with the prefill and is sent whole.
                    if (initialText != null && txt.startsWith(initialText)) {
                        txt=StringUtil.substring(txt,
                                StringUtil.length((CharSequence) initialText));
                    }

                    listener.onSend(txt, danmuEnabled); // 发送内容
                }

                // Dismissed even when no listener is set, in which case the typed text is dropped.
                LiveInputPanelDialog.this.dismiss();
            }
        });

    }

    @Override
    protected void adjustLayoutParams(WindowManager.LayoutParams params) {

        // Height follows the content, so the panel takes only the space its views need.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置danmuSwitch的可见性
     */
    public void setSwitchVisible(final boolean visible) {
        // The flag is read once in findViews. To have any effect, this method or setDanmuEnabled
        // must be called before the views are built.
        this.switchVisible = visible;
    }

    public void setListener(OnSendListener listener) {

        super.setCallback(listener);
        this.listener = listener;
    }

    @Override
    protected Integer getAnimStyle() {
        return R.style.SHDSL_LIVE_DIALOG_DIALOGANIM_PORT;
    }

    /**
     * 发送监听
     */
    public static abstract class OnSendListener extends DialogCallback {

        /**
         * 当弹幕开关状态改变
         */
        public void onDanmuChanged(SwitchButton sw, boolean on){

        }

        /**
         * Receives the text with any untouched prefill already stripped, plus the current switch
         * state.
         */
        public abstract void onSend(String txt, boolean isDanmu);
    }

    /**
     * The send listener under the name the player screen uses.
     */
    public static abstract class OnInputListener extends OnSendListener {

        /** The panel went away (sent, or dismissed without sending). */
        public void onClose() {
        }

        /**
         * Routes DialogCallback's onDismiss to onClose, so subclasses should override onClose. A
         * subclass that overrides onDismiss again bypasses onClose.
         */
        @Override
        public void onDismiss() {
            onClose();
        }
    }

    /**
     * Same as setListener; any OnSendListener is accepted, not only an OnInputListener.
     */
    public void setOnInputListener(OnSendListener listener) {
        setListener(listener);
    }

    /** Whether the switch that sends what is typed as a bullet comment is offered. */
    public void setDanmuEnabled(boolean enabled) {
        // Controls whether the switch is shown, not its checked state. Like setSwitchVisible, it
        // must be called before findViews.
        setSwitchVisible(enabled);
    }
}
