/*
 * Builds the end-of-session summary in two steps run from onCreate. The first step copies the
 * extras into fields. The second binds the views and fills them from those fields, and also sets
 * the follow button's starting state from liveStatus. Both buttons share one click listener that
 * dispatches on view id: follow sends a request through AnchorFollowPresenter, and close finishes
 * the activity.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.live.api.AnchorFollowPresenter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * Summary shown after a live session ends; every field comes from intent extras, and "from"
 * chooses broadcaster wording (0) or viewer wording (anything else).
 */
public class LiveFinishActivity extends BaseActivity{
    private ImageView backgroundView;
    private TextView titleView;
    private CircularImage anchorIcon;
    private TextView nameView;
    private ImageView sexView;
    private TextView signView;
    private TextView lookerNumView;
    private TextView timeNumView;
    private TextView lookerLabelView;
    private TextView timeLabelView;
    private Button followButton;
    private Button closeButton;
    /**
     * Without an intent this stays 0 and selects broadcaster wording.
     */
    private int from;
    private String anchorUrl;
    private String anchorName;
    private String anchorSign;
    private int anchorSex;
    private String anchorId;
    /**
     * The viewer count from the extras, or 0 when the extra is absent.
     */
    private int nums;
    /**
     * Shown exactly as received, with no formatting.
     */
    private String duration;
    private String playUrl;
    private int liveStatus;
    /**
     * Created in the extras step with null as its constructor argument.
     */
    private AnchorFollowPresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // There is no default branch, so a view id other than the two buttons does nothing.
            switch (view.getId()){
                // anchorId comes from the extras and is sent as null when that extra was absent.
                case R.id.btn_follow:
                    // The button switches to followed and is disabled right away, without waiting
                    // for the request to finish.
                    presenter.requestFollow(1,anchorId);
                    followButton.setText("已关注");
                    // Disabling the button stops a second tap from sending another request.
                    followButton.setEnabled(false);

                    break;

                case R.id.btn_close:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finaishlive);
        AppUtils.setupPlainStatusBar(LiveFinishActivity.this);
        // Despite the names, showEmptyState reads the extras and hideLoading4 binds the views;
        // extras must be read first because binding uses them.
        showEmptyState();
        hideLoading4();
    }

    private void showEmptyState() {
        Intent intent = getIntent();
        if (intent !=null){

            // A missing int extra defaults to 0, and a missing string extra to null.
            from = intent.getIntExtra("from",0);
            anchorUrl = intent.getStringExtra("anchorUrl");
            anchorName = intent.getStringExtra("anchorName");
            anchorSign = intent.getStringExtra("anchorSign");
            anchorSex = intent.getIntExtra("anchorSex",0);
            anchorId = intent.getStringExtra("anchorId");
            nums = intent.getIntExtra("nums",0);
            duration = intent.getStringExtra("duration");
            playUrl = intent.getStringExtra("playUrl");
            // liveStatus is used only to set the follow button's starting state.
            liveStatus = intent.getIntExtra("liveStatus",0);

            // Created only when an intent exists; the follow handler uses it without a null check.
            presenter = new AnchorFollowPresenter(null);

        }
    }

    private void hideLoading4() {

        // Every view is looked up on each call, so this belongs in onCreate only, after
        // setContentView.
        backgroundView = (ImageView) findViewById(R.id.iv_background);
        titleView = (TextView) findViewById(R.id.tv_title);
        anchorIcon = (CircularImage) findViewById(R.id.civ_anchor_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        sexView = (ImageView) findViewById(R.id.iv_sex);
        signView = (TextView) findViewById(R.id.tv_sign);
        lookerNumView = (TextView) findViewById(R.id.tv_num_looker);
        timeNumView = (TextView) findViewById(R.id.tv_num_time);
        timeLabelView = (TextView) findViewById(R.id.tv_label_time);
        lookerLabelView = (TextView) findViewById(R.id.tv_label_looker);
        followButton = (Button) findViewById(R.id.btn_follow);
        closeButton = (Button) findViewById(R.id.btn_close);


        // The same avatar URL feeds both the blurred background and the round icon.
        ImageLoader.loadBlurredImage(getApplicationContext(),backgroundView,anchorUrl);
        ImageLoader.loadImageFitCenter(getApplicationContext(),anchorIcon,anchorUrl);
        // A null name, signature or duration from missing extras shows as empty text.
        nameView.setText(anchorName);
        int sex;
        // Only 1 shows the boy icon; 0, missing and all other values fall back to the girl icon.
        if (anchorSex == 1){
            sex=R.drawable.liveplay_sex_boy;
        }else{
            sex = R.drawable.liveplay_sex_girl;
        }
        sexView.setImageResource(sex);
        signView.setText(anchorSign);
        // Appending an empty string makes setText receive text; an int on its own would be taken
        // as a string resource id.
        lookerNumView.setText(nums+"");
        timeNumView.setText(duration);
        // Broadcaster wording reads live ended, live duration and online count; viewer wording
        // reads viewing ended, viewing duration and viewer count.
        if (from == 0){
            titleView.setText("直播结束");
            timeLabelView.setText("直播时长");
            lookerLabelView.setText("在线人数");
        }else{
            titleView.setText("观看结束");
            timeLabelView.setText("观看时长");
            lookerLabelView.setText("观看人数");
        }

        // A liveStatus of 0, also the default when the extra is absent, offers the follow button;
        // any other value shows it as already followed and disabled.
        if (liveStatus == 0){
            followButton.setEnabled(true);
            followButton.setText("关注");
        }else{
            followButton.setText("已关注");
            followButton.setEnabled(false);
        }


        // Listeners are attached only after every view is filled, so a click always sees bound
        // fields.
        followButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

}
