/*
 * Shows a screen where the user picks interest labels from a BallView, submits them and then goes
 * back to the main screen. onCreate applies the night or day theme, binds the views, creates the
 * InterestLabelUploader presenter and reads the entry key from the intent. Labels come from
 * InterestManager's cache or, when nothing is cached, from the presenter; StateViewManager is set
 * to 1 during a presenter load, 2 when data is shown and 3 on failure. The submit button passes
 * the selection and an entry code to the presenter, whose callbacks close the progress dialog and
 * reset the isUploading guard. On success the entry decides which flags and preferences are
 * recorded before the screen returns to MainActivity and finishes.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralin.common.utils.pref.PrefUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.manager.interest.InterestManager;
import com.cyralin.eastfirst.business.channel.presenter.interest.InterestContract;
import com.cyralin.eastfirst.business.channel.presenter.interest.impl.InterestLabelUploader;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.business.channel.view.widget.BallView;
import com.cyralin.eastfirst.business.channel.view.widget.StateViewManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.utils.UiUtils;
import com.cyralin.eastfirst.utils.statistics.StatisticsUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 选择兴趣标签的界面
 */
public class InterestLabelActivity extends BaseActivity implements InterestContract.InterestView, StateViewManager.StateListener {

    /**
     * These fields stay non-private because InterestLabelActivity$$ViewBinder assigns them
     * directly, and it requires every id to exist in the activity's view tree.
     */
    @BindView(R.id.root)
    protected LinearLayout mRoot;

    @BindView(R.id.layout_root)
    protected LinearLayout mLayoutRoot;

    @BindView(R.id.text_title)
    protected TextView mTextTitle;

    @BindView(R.id.text_describe)
    protected TextView mTextDescribe;

    /**
     * setData fills the label balls and getSelectedLabels reads the user's choice.
     */
    @BindView(R.id.interest_labels_holder)
    protected BallView mInterestLabelsHolder;

    @BindView(R.id.image_close)
    protected ImageView mImageClose;

    @BindView(R.id.selected_btn)
    protected TextView mSelectedBtn;

    /**
     * Stays null when the intent has no INTEREST_FROM_KEY extra; then no entry-specific event or
     * flag is recorded.
     */
    private String from;  //不同的入口, 选择成功之后的后续操作不同
    private InterestLabelUploader uploader; //加载和上传标签{presenter}
    private StateViewManager stateViewManager;
    private WProgressDialogWithNoBg progressDialog;
    /**
     * Set when an upload starts and cleared only in onUploadSuccess or onUploadFailed, so further
     * clicks send nothing while it is true.
     */
    private boolean isUploading; //重复点击的保护

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that inflation uses it.
        if (AppConfig.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_interest_label_choose);
        // Binding must follow setContentView so the ids exist, and it must come before every step
        // below that touches the fields.
        ButterKnife.bind(this);

        // The presenter must exist before loadInterestTags, which may call uploader.loadTags.
        initPresenter();

        UiUtils.setupActivity(this);

        //  获取界面的进入入口
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("INTEREST_FROM_KEY")) {
                from = extras.getString("INTEREST_FROM_KEY");
            }
        }

        //  初始化数据
        initClickListeners();
        // Must run after initClickListeners, which creates the stateViewManager that
        // loadInterestTags uses.
        loadInterestTags();

        //  初始化本页面主题
        applyTheme();
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        uploader = null;
        uploader = new InterestLabelUploader(this);
    }

    /**
     * 返回到主界面
     */
    private void returnToMain() {
        // MainActivity is started only when the caller passed IntentTag. The tag (0 if the stored
        // value is not an int) and the IntentExtraBundle are forwarded; otherwise this screen just
        // finishes.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("IntentTag")) {
                int intentTag = extras.getInt("IntentTag", 0);
                Bundle intentBundle = extras.getBundle("IntentExtraBundle");

                Intent intentMain = new Intent(activityContext, MainActivity.class);
                intentMain.putExtra("IntentTag", intentTag);
                if (extras != null) {
                    intentMain.putExtra("IntentExtraBundle", intentBundle);
                }

                startActivity(intentMain);
            }
        }

        // Runs on both paths, so this screen never stays open after returnToMain.
        finish();
    }

    /**
     * 加载兴趣的标签
     */
    public void loadInterestTags() {
        // A non-null cache is shown at once with state 2, even when it is empty. Only a null cache
        // leads to state 1 and a presenter load, which reports back through onTagsLoaded or
        // onTagsLoadFailed.
        List<List<InterestBasicTagInfo>> listlist = InterestManager.getInstance().getCachedTags();
        if (listlist == null) {
            stateViewManager.setState(1);
            uploader.loadTags();
        } else {
            stateViewManager.setState(2);
            mInterestLabelsHolder.setData(listlist);
        }
    }

    /**
     * 初始化事件监听
     */
    public void initClickListeners() {

        // This activity is passed as both arguments and acts as the StateListener, whose
        // getStateRootLayout, getStateContentLayout and onRetry the manager can call.
        stateViewManager = new StateViewManager(this, this);

        //关闭事件
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //  统计
                StatisticsUtils.onEvent("240", null);

                returnToMain();
            }
        });

        // 提交选中的标签
        mSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterestLabelsHolder == null) {
                    return;
                }

                // 获取选中标签
                String selectedLabels = mInterestLabelsHolder.getSelectedLabels();
                // A null or empty selection shows a hint and sends nothing.
                if (selectedLabels == null || selectedLabels.equals("")) {
                    UiUtils.showToast(UiUtils.getString(R.string.interest_hint_no_ball_selected));
                    return;
                }

                showProgress();

                // A repeated tap while a request is pending gets this far but does not send a
                // second upload.
                if(!isUploading){
                    isUploading = true;
                    //  发送数据
                    String from_code = "";

                    // Each known entry logs its own statistics event and maps to a fixed code; for
                    // example, INTEREST_FROM_XXL_TOP sends "002". A null or unknown entry logs
                    // nothing and sends an empty code.
                    if ("INTEREST_FROM_OPENSCREEN".equals(from)) {
                        StatisticsUtils.onEvent("258", null);
                        from_code = "001";
                    } else if ("INTEREST_FROM_XXL_TOP".equals(from)) {
                        StatisticsUtils.onEvent("259", null);
                        from_code = "002";
                    } else if ("INTEREST_FROM_XXL_MIDDOW".equals(from)) {
                        StatisticsUtils.onEvent("260", null);
                        from_code = "003";
                    } else if ("INTEREST_FROM_MINE".equals(from)) {
                        StatisticsUtils.onEvent("261", null);
                        from_code = "005";
                    }

                    uploader.uploadLabels(from_code, selectedLabels);
                }
            }
        });
    }

    @Override
    public void onTagsLoaded(List<List<InterestBasicTagInfo>> listList) {
        // The content state is set even for an empty result, so an empty response leaves the
        // holder without new data instead of showing the failure view.
        stateViewManager.setState(2);

        // 数据为空时不处理
        if (listList == null || listList.size() == 0) {
            return;
        }

        // 缓存标签数据
        InterestManager.getInstance().saveTags(listList);
        mInterestLabelsHolder.setData(listList);
    }

    @Override
    public void onTagsLoadFailed() {
        if (stateViewManager != null) {
            stateViewManager.setState(3);
        }
    }

    @Override
    public void onUploadSuccess() {
        isUploading = false;
        hideProgress();

        saveSelectionAndFinish();
    }

    @Override
    public void onUploadFailed() {
        // On failure the screen stays open, and the cleared guard lets the next click upload
        // again.
        isUploading = false;

        hideProgress();
        UiUtils.showToast(UiUtils.getString(R.string.interest_hint_text_upload_error));
    }

    /**
     * Records flags per entry. The open-screen entry sets the label and open-screen flags plus the
     * top-close preference, the two feed entries set only the label flag, and the mine entry sets
     * its own flag and shows a toast.
     */
    private void saveSelectionAndFinish() {
        if (from != null) {
            if (from.equals("INTEREST_FROM_OPENSCREEN")) {
                InterestManager.getInstance().setLabelSelected(true);
                InterestManager.getInstance().setOpenScreenSelected(true);
                PrefUtils.putBoolean(UiUtils.getContext(), "INTEREST_LABEL_XXL_TOP_ALWAYS_CLOSE", true);
            } else if (from.equals("INTEREST_FROM_XXL_TOP")) {
                InterestManager.getInstance().setLabelSelected(true);
            } else if (from.equals("INTEREST_FROM_XXL_MIDDOW")) {
                InterestManager.getInstance().setLabelSelected(true);
            } else if (from.equals("INTEREST_FROM_MINE")) {
                InterestManager.getInstance().setMineSelected(true);
                UiUtils.showToast(UiUtils.getString(R.string.interest_hint_text_after_choose));
            }

            // The counter grows by one per successful submit from any non-null entry and stops at
            // 3: a stored 2 becomes 3, and a stored 3 stays 3.
            int times = PrefUtils.getInt(UiUtils.getContext(), "INTEREST_LABEL_XXL_MIDDLE_SELECT_TIME", 0);
            if (times <= 2) {
                PrefUtils.putInt(UiUtils.getContext(), "INTEREST_LABEL_XXL_MIDDLE_SELECT_TIME", times + 1);
            }
        }

        // Written for every outcome, including a null entry, before listeners are told the labels
        // changed and the screen closes.
        PrefUtils.putBoolean(UiUtils.getContext(), "INTEREST_LABEL_XXL_TOP_ALWAYS_CLOSE", true);
        InterestManager.getInstance().notifyLabelsChanged();
        returnToMain();
    }

    /**
     * These colors are set in code rather than taken from the theme, so this must run again after
     * each theme switch, as onNotifyMessage does.
     */
    public  void applyTheme(){
        if (AppConfig.isNightMode) {
            mImageClose.setImageResource(R.drawable.interest_close_img_night);
            mRoot.setBackgroundColor(Color.parseColor("#212121"));
            mTextTitle.setTextColor(Color.parseColor("#888888"));
            mTextDescribe.setTextColor(Color.parseColor("#555555"));
            mSelectedBtn.setTextColor(Color.parseColor("#478F41"));
        }else {
            mImageClose.setImageResource(R.drawable.interest_close_img);
            mRoot.setBackgroundColor(Color.WHITE);
            mTextTitle.setTextColor(Color.parseColor("#333333"));
            mTextDescribe.setTextColor(Color.parseColor("#666666"));
            mSelectedBtn.setTextColor(Color.parseColor("#4DDB71"));
        }

    }
    @Override
    public void onBackPressed() {
        returnToMain();

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity msgEntity) {
        int type = msgEntity.getCode();
        // Only codes 17 and 11 act here, by reapplying the theme and colors; code 0 and any other
        // code change nothing.
        switch (type) {
            case 0:

                break;
            case 17: //切换主题
            case 11:
                if (AppConfig.isNightMode) {
                    setTheme(R.style.account_parent_night);
                } else {
                    setTheme(R.style.account_parent_day);
                }
                applyTheme();
                break;
        }
    }

    @Override
    public ViewGroup getStateRootLayout() {
        return mLayoutRoot;
    }

    @Override
    public ViewGroup getStateContentLayout() {
        // Looked up on every call because layout_content has no bound field.
        return (LinearLayout) findViewById(R.id.layout_content);
    }

    @Override
    public void onRetry() {
        // Retry repeats the cache check, so a cache filled in the meantime is shown without
        // another request.
        loadInterestTags();
    }

    /**
     * 显示状态对话框
     */
    private void showProgress() {
        // The dialog is created once on first use and reused afterwards. A touch outside dismisses
        // it, but isUploading stays set until the presenter responds.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
            progressDialog.setCanceledOnTouchOutside(true);
        }
        progressDialog.show();
    }

    /**
     * 隐藏状态对话框
     */
    private void hideProgress() {
        // Does nothing if no dialog was ever created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
