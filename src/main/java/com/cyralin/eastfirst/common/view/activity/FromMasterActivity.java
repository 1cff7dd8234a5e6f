/*
 * Shows the profile of the user who invited this one (portrait, nickname, total earnings and an
 * optional money line) and lets the user claim the invite reward by posting the invite code to the
 * server. start() launches it only with both the "inviteCode" and "masterInfo" extras. onCreate
 * picks the day or night theme, binds every view and wires the clicks in showEmptyState (which
 * sets up the title bar through hideLoading4 and sizes the images), fills the views from the
 * MasterInfo extra, and then toggles the night overlay. A tap on the button posts the code through
 * InviteCodeModel, and the callback changes the screen by result code; the deposit and look-master
 * texts open other activities.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastlive.view.widge.EastNewsPrefs;
import com.cyralin.eastfirst.common.domain.model.MasterInfo;
import com.cyralin.eastfirst.common.domain.model.InviteCodeModel;
import com.cyralin.eastfirst.common.domain.model.InviteFriendAwardInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.CircularWithBoxImage;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FromMasterActivity extends BaseActivity implements
        View.OnClickListener {
    private CircularWithBoxImage portraitImage;
    private TextView depositText, lookMasterText, moneyText;
    private TextView nameText, totalRevenueText;
    private TitleBar titleBar;
    private ImageView topImage, bottomImage;
    /**
     * Created on the first claim tap and reused on later taps, so one dialog instance serves every
     * request.
     */
    private WProgressDialog progressDialog;
    /**
     * Shown only after a successful claim, together with depositText and lookMasterText.
     */
    private TextView promptText;    //提示

    private View nightView;
    private Button button;

    /**
     * Does nothing unless context is non-null, inviteCode is non-empty, masterInfo is non-null and
     * ClickUtils.canProceed() returns true. MasterInfo travels as a Serializable extra, and
     * showMasterInfo reads it back under the same key.
     */
    public static void start(Context context, String inviteCode, MasterInfo masterInfo) {
        if (context != null && !TextUtils.isEmpty(inviteCode) && masterInfo != null && ClickUtils.canProceed()) {
            Intent intent = new Intent(context, FromMasterActivity.class);
            intent.putExtra("inviteCode", inviteCode);
            intent.putExtra("masterInfo", masterInfo);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so that the inflated layout resolves the day
        // or night invite style.
        if (AppState.nightMode)
            setTheme(R.style.night_invite);
        else
            setTheme(R.style.day_invite);
        setContentView(R.layout.activity_from_master);

        AppUtils.setupStatusBar(this);
        // Order matters: showEmptyState binds the views that showMasterInfo and updateNightView
        // then write to.
        showEmptyState();
        showMasterInfo();
        updateNightView();
    }


    /**
     * Binds every view and routes the button, deposit and look-master clicks to this activity's
     * onClick. It also sets up the title bar through hideLoading4 and scales the two banner
     * images.
     */
    private void showEmptyState() {
        bottomImage = (ImageView) findViewById(R.id.activity_from_master_iv_bottom);
        topImage = (ImageView) findViewById(R.id.activity_from_master_iv_top);
        portraitImage = (CircularWithBoxImage) findViewById(R.id.activity_from_master_iv_portrait);
        nameText = (TextView) findViewById(R.id.activity_from_master_tv_name);
        totalRevenueText = (TextView) findViewById(R.id.activity_from_master_tv_total_revenue);
        button = (Button) findViewById(R.id.activity_from_master_btn);
        promptText = (TextView) findViewById(R.id.activity_from_master_tv_prompt);
        depositText = (TextView) findViewById(R.id.activity_from_master_tv_deposit);
        lookMasterText = (TextView) findViewById(R.id.activity_from_master_tv_lookmaster);
        moneyText = (TextView) findViewById(R.id.activity_from_master_tv_money);
        nightView = findViewById(R.id.activity_from_master_v_night);
        hideLoading4();
        button.setOnClickListener(this);
        depositText.setOnClickListener(this);
        lookMasterText.setOnClickListener(this);
        adjustImageHeights();
    }

    private void hideLoading4() {
        titleBar = (TitleBar) findViewById(R.id.activity_from_master_titleBar);
        titleBar.setTitelText(getString(R.string.scan_the_code_to_get_the_red_envelope));
        // The left title button simply finishes this screen.
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The second left button is shown only when ActivityStack2 reports more than two
        // activities.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
    }

    private void showMasterInfo() {
        MasterInfo masterInfo = (MasterInfo) getIntent().getSerializableExtra("masterInfo");
        ImageLoader.loadImageWithSizeCenter(activityContext, portraitImage,
                masterInfo.getHeadpic(), R.drawable.headicon_default);
        portraitImage.setCircleBox(getResources().getColor(R.color.white));
        nameText.setText(masterInfo.getNickname());
        // The total money is formatted into the resource template. The same string is then passed
        // as the keyword, so that part of the text is drawn in main_red_day.
        String str = String.format(AppUtils.getString(R.string.make_the_headlines_in_the_east), masterInfo.getTotalmoney());
        int color = getResources().getColor(R.color.main_red_day);
        totalRevenueText.setText(StringUtils.highlightKeywords(str, color, new String[]{masterInfo.getTotalmoney()}));
        // When termoney is empty, moneyText keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(masterInfo.getTermoney()))
            moneyText.setText(getString(R.string.invite_friend_dialog_money_str) + masterInfo.getTermoney());
    }

    /**
     * Scales from a 720 px design width. On a 1080 px screen x is 1.5, so the bottom image becomes
     * 1080×201 and the top image 1080×432; the int casts truncate any fractional pixels.
     */
    private void adjustImageHeights() {
        int width = ScreenUtils.getScreenWidth(this);
        double x = width / 720.0;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (134 * x);
        bottomImage.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (288 * x);
        topImage.setLayoutParams(layoutParams);
    }


    private void updateNightView() {
        // The overlay view is shown only in night mode and removed from layout (GONE) otherwise.
        if (AppState.nightMode)
            nightView.setVisibility(View.VISIBLE);
        else
            nightView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_from_master_tv_deposit:
                // Each branch first reports a fixed click id through ClickLogger before acting.
                ClickLogger.reportClick("532", null);
                Intent intent = new Intent(activityContext, MineBonusActivity.class);
                // MineBonusActivity is opened with redirectType 1.
                intent.putExtra("redirectType", 1);
                startActivity(intent);
                break;
            case R.id.activity_from_master_btn:
                // The whole claim path is skipped when ClickUtils.canProceed() returns false, so
                // the request is sent only when that check allows it.
                if (ClickUtils.canProceed()) {
                    ClickLogger.reportClick("531", null);
                    if (progressDialog == null) {
                        progressDialog = WProgressDialog.createDialog(FromMasterActivity.this);
                    }
                    progressDialog.show();
                    InviteCodeModel inviteCodeModel = new InviteCodeModel();
                    // Posts "7" and the invite code from the launch intent. Both callbacks dismiss
                    // the progress dialog before doing anything else.
                    inviteCodeModel.postInviteAwardNew("7", getIntent().getStringExtra("inviteCode"), new Callback<InviteFriendAwardInfo>() {
                        @Override
                        public void onResponse(Call<InviteFriendAwardInfo> call, Response<InviteFriendAwardInfo> response) {
                            progressDialog.dismiss();
                            InviteFriendAwardInfo friendAwardInfo = response.body();
                            // A null body leaves the screen unchanged, with only the dialog
                            // dismissed.
                            if (null != friendAwardInfo) {
                                // On success the reward texts appear, the button gets the
                                // received-envelope background, and "connect_build" is saved as
                                // true.
                                if (friendAwardInfo.isStatus()) {
                                    AppUtils.showToast(getString(R.string.congratulations_on_your_success_and_receive_red_envelopes));
                                    promptText.setVisibility(View.VISIBLE);
                                    depositText.setVisibility(View.VISIBLE);
                                    lookMasterText.setVisibility(View.VISIBLE);
                                    button.setBackgroundResource(R.drawable.gets_a_red_envelope);
                                    // The button stays clickable when useServerMessage is on.
                                    if (!AppState.useServerMessage)
                                        button.setClickable(false);
                                    EastNewsPrefs.saveBoolean(activityContext, "connect_build", true);
                                } else {
                                    // Every failed claim hides the look-master link before the
                                    // message is chosen.
                                    lookMasterText.setVisibility(View.INVISIBLE);
                                    int code = friendAwardInfo.getCode();
                                    String showServerText = friendAwardInfo.getMsg();
                                    // With useServerMessage on, the server's msg is shown as it is
                                    // and the code mapping below is skipped.
                                    if (AppState.useServerMessage) {
                                        AppUtils.showToast(showServerText);
                                    } else {
                                        // Codes with a local message toast it and return, so the
                                        // server text is never shown for them; code 1 also closes
                                        // the screen. Code 22 only saves "connect_build" and falls
                                        // through, like unlisted codes.
                                        switch (code) {
                                            case 4:
                                                //自己不能成为自己的师傅
                                                AppUtils.showToast(getString(R.string.you_cant_worship_yourself_as_a_teacher));
                                                return;
                                            case 1:
                                                AppUtils.showToast(getString(R.string.invite_friend_get_money_error1));
                                                finish();
                                                return;
                                            case 22:
                                                EastNewsPrefs.saveBoolean(activityContext, "connect_build", true);
                                                break;
                                            case 5:
                                                AppUtils.showToast(getString(R.string.invite_friend_get_money_error5));
                                                return;
                                            case 2:
                                            case 3:
                                                //邀请码输入错误
                                                AppUtils.showToast(getString(R.string.invite_code_error));
                                                return;
                                            case -1:
                                                //提交失败，请重试
                                                AppUtils.showToast(getString(R.string.commit_fail));
                                                return;
                                            case 6:
                                            case 7:
                                                //不能做徒弟
                                                AppUtils.showToast(getString(R.string.cant_be_a_teacher));
                                                return;
                                        }
                                        // Reached only for code 22 or codes not listed above, and
                                        // only when the server's msg is non-empty.
                                        if (showServerText != null && !showServerText.equals(""))
                                            AppUtils.showToast(showServerText);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<InviteFriendAwardInfo> call, Throwable t) {
                            progressDialog.dismiss();
                            // A network failure hides the look-master link and shows the generic
                            // commit-failure toast.
                            lookMasterText.setVisibility(View.INVISIBLE);
                            AppUtils.showToast(getString(R.string.commit_fail));
                        }
                    });

                }
                break;
            case R.id.activity_from_master_tv_lookmaster:
                ClickLogger.reportClick("533", null);
                // Reuses the intent variable declared in the deposit case, since all cases share
                // one switch scope. InviteFriendActivity is opened with invite_tu_type 1.
                intent = new Intent(activityContext, InviteFriendActivity.class);
                intent.putExtra("invite_tu_type", 1);
                startActivity(intent);
                break;
        }
    }
}
