/*
 * Shows the user's historical total earnings over a selectable background picture, with an invite
 * text and a share button. onCreate sets the theme, reads the intent and fills pictures from a
 * cached preference object or two built-in drawables, binds and sizes views relative to screen
 * width, sizes the thumbnail pager, then shows a progress dialog while BonusPresenter2 fetches
 * bonus money. The fetch result goes to updateMoney, which formats the amount, activates sharing
 * when it is positive and picks the description text. Arrow clicks and thumbnail taps both go
 * through updatePage, which wraps currentIndex, marks the selected picture and swaps the top image
 * and the money text color. pictures must be filled before setupText builds the adapter and calls
 * refresh, because updatePage takes the index modulo pictureCount.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastlive.view.widge.EastNewsPrefs;
import com.cyralin.eastfirst.business.share.image.ShareImageSaver;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.common.bean.InvitePicture;
import com.cyralin.eastfirst.common.bean.InvitePictureInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.BonusMoney;
import com.cyralin.eastfirst.common.presentation.adapter.PictPageAda;
import com.cyralin.eastfirst.common.presentation.bonus2.BonusPresenter2;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.DisallowInterceptTouchEventScrollView;
import com.cyralin.eastfirst.common.view.widget.ScrollViewPager;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>邀请晒收益页面</p>
 */
public class InviteShowRewardActivity extends BaseActivity implements View.OnClickListener,PictPageAda.OnPictureSelectListener {

    private DisallowInterceptTouchEventScrollView scrollView;
    private TextView tvDes;
    private TextView tvMoney;
    private WProgressDialogWithNoBg progressDialog;
    private ImageView ivTop;
    private TitleBar titleBar;
    private LinearLayout bottomLayout;
    private TextView btnShare;
    private TextView tvInviteDes;
    private View line;
    private View nightView;
    private String enterKey;



    private ScrollViewPager pictureViewPager;
    private PictPageAda pictureAdapter;
    private ImageView toLeft;
    private ImageView toRight;
    /**
     * The starting value never equals 0 or pictureCount - 1, so the first updatePage always counts
     * as a smooth move.
     */
    private int lastIndex = -7;
    /**
     * Arrow clicks can leave this at -1 or pictureCount for a moment; updatePage wraps it back
     * into range before it is used.
     */
    private int currentIndex;
    private final List<InvitePictureInfo> pictures = new ArrayList<>();
    /**
     * True when pictures came from the cached config and carry image URLs (bg1); false for the
     * built-in drawable pair.
     */
    private boolean hasBgPictures;
    private int pictureCount;
    private ImageView pictureHelp;
    /**
     * Text from the cached picture config; updateDescription shows it highlighted when the
     * zhuangbility preference is on.
     */
    private String cloudText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that inflating the layout already uses the
        // day or night style.
        if (AppState.isNightMode){
            setTheme(R.style.night_invite);
        }else {
            setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_show_reward);
        AppUtils.setupStatusBar(this);
        // Must run before initViews, because setupText builds the adapter over pictures and
        // refresh relies on pictureCount.
        readIntent();

        initViews();
        setupPager();
        applyTheme();

        // The dialog stays up until the bonus callback hides it in onCompleted or onError.
        showLoading();
        loadBonus();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null){
            // Kept for the ShareDialog opened from the share button.
            this.enterKey = intent.getStringExtra("enter_showreward_key");

            // Pictures are only loaded when an intent is present.
            loadPictures();
        }
    }

    private void initViews() {
        initTitleBar();

        ivTop = findViewById(R.id.iv_top);
        bottomLayout = findViewById(R.id.bottom_layout);
        scrollView = findViewById(R.id.scrollView);
        tvDes = findViewById(R.id.tv_des);
        tvMoney = findViewById(R.id.tv_money);
        btnShare = findViewById(R.id.activity_show_reward_tv_share);
        tvInviteDes = findViewById(R.id.tv_invite_des);
        line = findViewById(R.id.line);
        nightView = findViewById(R.id.night_view);

        toLeft = findViewById(R.id.to_left);
        toRight = findViewById(R.id.to_right);
        pictureViewPager = findViewById(R.id.vp_picture_small);
        pictureHelp = findViewById(R.id.iv_picture_help);

        toLeft.setOnClickListener(this);
        toRight.setOnClickListener(this);

        layoutSizes();
        setupText();
    }

    private void setupText() {
        String appName = AppUtils.getString4(R.string.app_name);
        // %1$s is the app name and %2$s the encrypted account id, which acts as the invite code.
        String invideDesc1 = String.format("可到应用市场搜【%1$s】并下载\n登录后输入邀请码 %2$s 领现金红包",appName, AccountManager.getInstance(this).getEncryptedAccid());
        String searchAppName = "【"+appName+"】";
        String goodMoney = "领现金红包";
        // Colors the bracketed app name and the cash-red-packet phrase in the day red color.
        SpannableString spannableString = buildSpannable(invideDesc1,AppUtils.getColor2(R.color.main_red_day),new String[]{searchAppName,goodMoney});

        tvDes.setText(spannableString);

        pictureAdapter = new PictPageAda(this,pictures);
        pictureViewPager.setAdapter(pictureAdapter);

        pictureAdapter.setListener(this);

        // Keeps up to four pages on each side of the current one alive.
        pictureViewPager.setOffscreenPageLimit(4);

        // With currentIndex still 0, this selects the first picture, scrolls the pager to it and
        // sets the top image.
        refresh();
    }

    private void layoutSizes() {
        int screen_width = ScreenUtils.getScreenWidth(this);

        // Leaves a 45dp margin on each side. Example: a 1080 px screen at density 3 gives 1080 -
        // 2*135 = 810, and height = 810*794/596 = 1079 in integer math, keeping the 596:794 image
        // ratio.
        int width = screen_width - UIUtil.dip2px(this,45)*2;

        int height = width*794 /596;

        FrameLayout.LayoutParams layoutParams_ivTop = (FrameLayout.LayoutParams) ivTop.getLayoutParams();
        layoutParams_ivTop.width = width;
        layoutParams_ivTop.height = height;

        ivTop.setLayoutParams(layoutParams_ivTop);

        FrameLayout.LayoutParams layoutParams_tv_money = (FrameLayout.LayoutParams) tvMoney.getLayoutParams();
        // Places the money text at 262/794 of the image height, so it lands on the same spot of
        // the picture on any screen; with height 1079 the margin is 356 px.
        layoutParams_tv_money.setMargins(0,height*262/794,0,0);
        tvMoney.setLayoutParams(layoutParams_tv_money);


        FrameLayout.LayoutParams layoutParams_tv_des = (FrameLayout.LayoutParams) tvDes.getLayoutParams();
        // Side margins are raw pixels (60), while the top is 476/794 of the image height.
        layoutParams_tv_des.setMargins(60,height*476/794,60,0);

        tvDes.setLayoutParams(layoutParams_tv_des);

        RelativeLayout.LayoutParams layoutParams_to_left = (RelativeLayout.LayoutParams) toLeft.getLayoutParams();
        // Vertically positions the left arrow at 350/794 of the image height.
        layoutParams_to_left.setMargins(0,height*350/794,0,0);
        toLeft.setLayoutParams(layoutParams_to_left);

    }

    @SuppressWarnings("deprecation")
    private void applyTheme() {

        if (AppState.isNightMode){

            bottomLayout.setBackgroundColor(AppUtils.getColor2(R.color.color_212121));
            tvInviteDes.setTextColor(AppUtils.getColor2(R.color.color_3));
            btnShare.setTextColor(AppUtils.getColor2(R.color.white));
            line.setBackgroundColor(AppUtils.getColor2(R.color.color_292929));
            // In both themes the share button starts in a neutral color; updateShareButton
            // recolors it and attaches its click listener only when the earnings are positive.
            btnShare.setBackgroundDrawable(DrawableUtils.createRoundDrawable(AppUtils.getColor2(R.color.color_292929), 25));
            nightView.setVisibility(View.VISIBLE);


        }else {
            bottomLayout.setBackgroundColor(AppUtils.getColor2(R.color.white));
            tvInviteDes.setTextColor(AppUtils.getColor2(R.color.color_4));
            btnShare.setTextColor(AppUtils.getColor2(R.color.white));
            line.setBackgroundColor(AppUtils.getColor2(R.color.color_11));
            btnShare.setBackgroundDrawable(DrawableUtils.createRoundDrawable(AppUtils.getColor2(R.color.cccccc), 25));
            nightView.setVisibility(View.GONE);

        }

    }

    private void showLoading() {
        // Reuses one dialog instance so repeated calls do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
    }
    private void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * With the zhuangbility preference off, the close text is shown. With it on and no cloudText,
     * a positive amount also shows the close text and zero shows the default text. With it on and
     * cloudText present, that text is highlighted in blue at night or red by day.
     */
    private void updateDescription(float moneyValue){

        boolean zhuanbiOpen  = EastNewsPrefs.loadBoolean(this, "zhuangbility", false);
        if (zhuanbiOpen) {//赚币打开
            String text = cloudText;
            if (TextUtils.isEmpty(text)){
                if (moneyValue > 0){
                    tvInviteDes.setText(getString(R.string.show_reward_des_cloud_point_close));
                }else{
                    tvInviteDes.setText(getString(R.string.show_reward_des_cloud_point_default));
                }
            }else{
                int color;
                if (AppState.isNightMode){
                    color = AppUtils.getColor2(R.color.main_blue_night);
                }else{
                    color = AppUtils.getColor2(R.color.main_red_day);
                }
                tvInviteDes.setText(AppUtils.highlightText(text,color));
            }
        } else {
            tvInviteDes.setText(getString(R.string.show_reward_des_cloud_point_close));
        }
    }

    private void updateMoney(String moneyStr) {
        // An empty or null amount leaves the money text, share button and description untouched.
        if (!TextUtils.isEmpty(moneyStr)){
            float moneyValue = 0;
            try {
                // A value that does not parse leaves moneyValue at 0, so the zero branch below
                // runs.
                moneyValue = Float.valueOf(moneyStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (moneyValue > 0){
                DecimalFormat decimalFormat = new DecimalFormat("#0.##");
                String showMoeny;
                // Amounts above 10000 are shown in units of ten thousand. For example, "12345"
                // becomes 1.2345 and is shown as "1.23" plus the wan string. Exactly 10000 stays
                // in yuan, and "#0.##" drops trailing zeros, so 3.10 shows as "3.1".
                if (moneyValue > 10000){
                    moneyValue = moneyValue/10000;
                    showMoeny = decimalFormat.format(moneyValue) + getString(R.string.money_wan);
                }else{
                    showMoeny = decimalFormat.format(moneyValue) + getString(R.string.yuan);
                }

                tvMoney.setText(showMoeny);
                // The share button only becomes clickable on this path, so zero earnings or a
                // failed fetch leave it inactive.
                updateShareButton();

            }else{
                tvMoney.setText("0.00" + getString(R.string.yuan));
            }

            updateDescription(moneyValue);

        }
    }

    /**更新分享按钮状态*/
    private void updateShareButton() {

        if (AppState.isNightMode){
            btnShare.setBackgroundDrawable(DrawableUtils.createRoundDrawable(AppUtils.getColor2(R.color.main_blue_night),25));
        }else{
            btnShare.setBackgroundDrawable(DrawableUtils.createRoundDrawable(AppUtils.getColor2(R.color.main_red_day),25));
        }

        // On click, the description is copied to the clipboard first, then the scroll view is
        // saved as share_invite_reward.png, and then the share dialog opens with the description
        // text and enterKey.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("417",null);

                copyText();

                ShareImageSaver.saveScrollViewCode(InviteShowRewardActivity.this,scrollView,"share_invite_reward.png");

                ShareDialog shareDialog = new ShareDialog(InviteShowRewardActivity.this, "5",tvDes.getText().toString().trim() ,enterKey);
                shareDialog.showShare("9");
            }
        });
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitelText("晒收入");
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // The second left button appears only when more than two activities are on the stack.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }

    }


    /**
     * Each key is compiled as a regular expression, and every match in the target text gets its
     * own foreground color span.
     */
    private  SpannableString buildSpannable(String targetText, int textColor, String[] keyTexts) {
        SpannableString spannableString = new SpannableString(targetText);
        for (String keyText : keyTexts) {
            String patternStr = keyText;
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                final int matchStart = matcher.start();
                final int matchEnd = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(textColor), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return spannableString;
    }

    private void loadBonus() {
        BonusPresenter2 bonusPresenter2 = new BonusPresenter2();
        bonusPresenter2.fetchBonusMoney(this, new BaseSubscriber() {
            // Holds the result from handleResult until onCompleted reads it.
            BonusMoney bonusMoney;
            @Override
            public boolean handleResult(Object data) {
                bonusMoney = (BonusMoney) data;
                return false;
            }

            @Override
            public void onCompleted() {
                // Success requires a non-null result with stat 0. Anything else shows the network
                // error toast, and the dialog is hidden in both cases.
                if (bonusMoney != null && bonusMoney.getStat() == 0){
                    String moneyStr = bonusMoney.getHistorytotalmoney();
                    updateMoney(moneyStr);
                }else{
                    Toast.makeText(InviteShowRewardActivity.this,"网络异常，请稍后重试",Toast.LENGTH_LONG).show();
                }

                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(InviteShowRewardActivity.this,"网络异常，请稍后重试",Toast.LENGTH_LONG).show();
                hideLoading();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the activity window.
        hideLoading();

    }

    /**复制文字到剪切板*/
    private void copyText() {
        // toString drops the color spans, so only plain text reaches the clipboard; any exception
        // from the clipboard service is caught and printed.
        String text = tvDes.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            try {
                ClipboardManager c = (ClipboardManager) activityContext.getSystemService(CLIPBOARD_SERVICE);
                c.setPrimaryClip(ClipData.newPlainText("simple text", text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPictures() {
        // Reads the cached picture config stored under the invite_show_picture_info preference
        // key.
        InvitePicture invitePicture = (InvitePicture) PreferenceHelper.getObject(AppUtils.getContext(), "invite_show_picture_info");


        if (null != invitePicture){
            this.cloudText = invitePicture.getText();
        }

        // A non-empty background list from the config replaces the built-ins; otherwise two
        // built-in pictures are used, each with a hex text color stored without '#'.
        if (null != invitePicture && !invitePicture.getBg().isEmpty()){
            //后台配置了背景图
            pictures.addAll(invitePicture.getBg());
            hasBgPictures = true;
        }else{

            for (int i = 0;i < 2;i++){
                InvitePictureInfo pictureInfo = new InvitePictureInfo();
                if (i == 0){
                    pictureInfo.setResDrawable(R.drawable.invite_picture);
                    pictureInfo.setResDrawableSmall(R.drawable.invite_picture_small);
                    pictureInfo.setColour("ffffff");
                }else if (i == 1){
                    pictureInfo.setResDrawable(R.drawable.invite_picture2);
                    pictureInfo.setResDrawableSmall(R.drawable.invite_picture_small2);
                    pictureInfo.setColour("68290f");
                }

                pictures.add(pictureInfo);
            }


            hasBgPictures = false;
        }

        // Fixed from here on; updatePage wraps indexes against this count.
        pictureCount = pictures.size();

    }

    private void setupPager(){
        // For two or three pictures, the helper image is measured unconstrained to get the
        // thumbnail size. The pager width is then the thumbnails plus 5dp gaps, for example 3*200
        // + 2*15 = 630 px at density 3. If that exceeds the screen, it is capped and scrolling is
        // enabled. Other counts just enable scrolling.
        if (pictureCount > 1 && pictureCount < 4){
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            pictureHelp.measure(w, h);
            int itemWidth = pictureHelp.getMeasuredWidth();
            int itemHeight = pictureHelp.getMeasuredHeight();
            int viewPagerWidth = itemWidth * pictureCount + UIUtil.dip2px(this, 5) * (pictureCount -1);
            int screenWidth = ScreenUtils.getScreenWidth(this);
            if (viewPagerWidth > screenWidth){
                viewPagerWidth = screenWidth;
                pictureViewPager.setScroll(true);
            }

            ViewGroup.LayoutParams layoutParams = pictureViewPager.getLayoutParams();
            layoutParams.width = viewPagerWidth;
            layoutParams.height = itemHeight;
            pictureViewPager.setLayoutParams(layoutParams);
        }else{
            pictureViewPager.setScroll(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Arrows move the index by one with no bounds check; updatePage wraps it. Other view ids
        // leave the index unchanged but still log a click and refresh.
        switch (v.getId()){
            case R.id.to_left:{
                currentIndex--;
            }
            break;
            case R.id.to_right:{
                currentIndex++;
            }
            break;

        }

        ClickLogger.reportClick("512",null);
        refresh();
    }

    @Override
    public void onPictureSelected(InvitePictureInfo pictureInfo, int position) {
        ClickLogger.reportClick("513",null);
        // A thumbnail tap sets the index directly, and fromButton is false, so the pager is not
        // scrolled by code.
        currentIndex = position;
        updatePage(false);
    }

    private void refresh() {
        updatePage(true);
    }

    private void updatePage(boolean fromButton){

        // Non-negative indexes wrap by modulo, and negative ones get pictureCount added, which
        // covers the -1 produced by a single left click. With 3 pictures, 3 becomes 0 and -1
        // becomes 2.
        if (currentIndex >= 0){
            currentIndex = currentIndex % pictureCount;
        }else{
            currentIndex = pictureCount + currentIndex;
        }

        selectPicture(currentIndex);

        // A wrap from last to first or from first to last jumps without animation. For example,
        // with 3 pictures, going from 2 to 0 gives smooth = false, so the pager does not slide
        // back across every page.
        boolean smooth = !(lastIndex == pictureCount - 1 && currentIndex == 0 || lastIndex == 0 && currentIndex == pictureCount - 1);

        lastIndex = currentIndex;

        // Redraws the thumbnails so the new select flags are shown.
        pictureAdapter.notifyDataSetChanged();
        if (fromButton){
            pictureViewPager.setCurrentItem(currentIndex,smooth);
        }

        if (currentIndex > -1 && currentIndex < pictureCount){

            InvitePictureInfo info = pictures.get(currentIndex);

            // Config pictures load bg1 center-cropped, with the built-in image as placeholder;
            // built-in pictures set their drawable directly.
            if (hasBgPictures){
                String url = info.getBg1();
                ImageLoader.postLoadImageCenterCrop(this,ivTop,url,R.drawable.invite_picture);
            }else {
                ivTop.setImageResource(info.getResDrawable());
            }


            String color = info.getColour();
            if (!TextUtils.isEmpty(color)){
                try{
                    // The stored color lacks '#', so it is prefixed here; a value that does not
                    // parse is caught and the previous text color remains.
                    tvMoney.setTextColor(Color.parseColor("#" + color));

                }catch (Exception e){
                    e.printStackTrace();
                }
            }



        }

    }

    private void selectPicture(int select) {
        // Clears every flag before setting one, so exactly one picture is marked selected.
        for (InvitePictureInfo info : pictures){
            info.setSelect(false);
        }
        pictures.get(select).setSelect(true);
    }

    /**
     * Reports whether the pictures came from the cached config rather than the built-in pair.
     */
    public boolean hasBgPictures(){
        return hasBgPictures;
    }
}
