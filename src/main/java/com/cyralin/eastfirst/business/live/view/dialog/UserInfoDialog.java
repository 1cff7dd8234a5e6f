/*
 * Shows a visitor's profile card (avatar, name, intro, sex icon, flag and follow state) and passes
 * follow and homepage taps on to listeners. The Builder inflates the layout, stores every view on
 * the dialog instance and wires the clicks. Dialogs must therefore come from create(); the bare
 * constructor leaves every view field null. show() first displays the dialog, then sets which
 * buttons are visible by type, then binds the visitor. It keeps that visitor in visiterInfo, which
 * every follow and homepage handler passes on. updateFollowState can be called again later to
 * reflect a changed follow status without rebinding the rest of the card.
 */
package com.cyralin.eastfirst.business.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

//个人资料弹窗
public class UserInfoDialog extends Dialog {
    private ImageView closeIcon;
    private CircularImage avatarImage;
    private TextView nameText;
    private TextView signText;
    private LinearLayout homepageLayout;
    private LinearLayout followLayout;
    private LinearLayout flagLayout;
    private ImageView sexIcon;
    private TextView followText;
    private ImageView followIcon;
    private LinearLayout buttonLayout;
    private View divider;
    private TextView homepageText;
    private ImageView anchorFollowIcon;
    /**
     * The visitor last passed to show(). Click handlers read it at tap time, so it is null until
     * the first show().
     */
    private LiveVisiterInfo.VisiterInfo visiterInfo;

    /**
     * Leaves all view fields null. Build through Builder.create(), which fills them, before
     * calling show() or updateFollowState().
     */
    public UserInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * type selects the button set (see updateButtons). Any value other than 0, 1 or 2 leaves the
     * visibility from the layout or an earlier show() unchanged.
     */
    public void show(LiveVisiterInfo.VisiterInfo info, int type) {
        super.show();
        updateButtons(type);
        bindInfo(info);
    }

    /**
     * State 0 means not followed: red text, the follow icons, and both follow controls enabled.
     * Any other value shows the followed icons with color_7 text and disables both controls, so
     * their click listeners no longer fire until state 0 is set again.
     */
    public void updateFollowState(int state) {
        if (state == 0) {
            followText.setText("");
            followText.setTextColor(AppUtils.getColor2(R.color.common_text_red_day));
            followIcon.setImageResource(R.drawable.liveplay_dialog_follow);
            followLayout.setEnabled(true);
            anchorFollowIcon.setImageResource(R.drawable.liveplay_anchor_follow);
            anchorFollowIcon.setEnabled(true);
        } else {
            followText.setText("");
            followText.setTextColor(AppUtils.getColor2(R.color.color_7));
            followIcon.setImageResource(R.drawable.liveplay_dialog_followed);
            followLayout.setEnabled(false);
            anchorFollowIcon.setImageResource(R.drawable.liveplay_anchor_followed);
            anchorFollowIcon.setEnabled(false);
        }
    }

    /**
     * Fills the card from info; info must not be null, since its getters are called directly.
     */
    private void bindInfo(LiveVisiterInfo.VisiterInfo info) {
        visiterInfo = info;
        // Image loading errors are caught and printed, so the name, intro, sex and follow state
        // are still filled in.
        try {
            ImageLoader.loadImageFitCenter(getContext().getApplicationContext(),
                    avatarImage, info.getHeadpic());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String nickname = info.getNickname();
        nameText.setText(nickname);
        signText.setText(info.getIntroduce());

        // Sex 0 hides the icon. Sex 1 shows the boy icon, and any other non-zero value, such as 2,
        // shows the girl icon.
        int sex = info.getSex();
        if (sex == 0) {
            sexIcon.setVisibility(View.GONE);
        } else {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(sex == 1 ? R.drawable.liveplay_sex_boy : R.drawable.liveplay_sex_girl);
        }
        // Only a user flag of 3 makes flagLayout visible. This method never hides it, so for other
        // flags it keeps whatever visibility it already had.
        if (visiterInfo.getUserflag() == 3) {
            flagLayout.setVisibility(View.VISIBLE);
        }
        // Follow status follows the same rule as updateFollowState: 0 means not followed, anything
        // else means followed.
        updateFollowState(info.getFollowstatus());
    }

    //根据类型切换关注按钮与主页入口的显示
    private void updateButtons(int type) {
        // Type 1 shows the button row and divider without the anchor follow icon or homepage text.
        // Type 0 shows only the anchor follow icon. Type 2 shows the divider and homepage text but
        // not the button row. Other types change nothing.
        if (type == 1) {
            anchorFollowIcon.setVisibility(View.GONE);
            homepageText.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        } else if (type == 0) {
            anchorFollowIcon.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            homepageText.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        } else if (type == 2) {
            anchorFollowIcon.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            homepageText.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The click handlers read these listener fields through the builder at tap time, not at
     * create(). Setting a listener after create() therefore still reaches dialogs this builder
     * already made.
     */
    public static class Builder {
        private Context context;
        private OnItemClickListener followListener;
        private OnItemClickListener homepageListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setFollowListener(OnItemClickListener followListener) {
            this.followListener = followListener;
        }

        public void setHomepageListener(OnItemClickListener homepageListener) {
            this.homepageListener = homepageListener;
        }

        /**
         * Each call makes a new dialog with its own freshly inflated layout. Dialogs from the same
         * builder share only the listeners.
         */
        public UserInfoDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final UserInfoDialog dialog = new UserInfoDialog(context, R.style.WeslyDialog);
            // Inflated without a parent; views are looked up on this tree directly because the
            // dialog has no content until setContentView at the end.
            View layout = inflater.inflate(R.layout.dialog_liveplay_userinfo, null);
            dialog.closeIcon = (ImageView) layout.findViewById(R.id.iv_close);
            dialog.avatarImage = (CircularImage) layout.findViewById(R.id.civ_user_icon);
            dialog.nameText = (TextView) layout.findViewById(R.id.tv_username);
            dialog.signText = (TextView) layout.findViewById(R.id.tv_usersign);
            dialog.homepageLayout = (LinearLayout) layout.findViewById(R.id.ll_homepage);
            dialog.followLayout = (LinearLayout) layout.findViewById(R.id.ll_follow);
            dialog.flagLayout = (LinearLayout) layout.findViewById(R.id.li_flag);
            dialog.sexIcon = (ImageView) layout.findViewById(R.id.iv_sex);
            dialog.followText = (TextView) layout.findViewById(R.id.tv_follow);
            dialog.followIcon = (ImageView) layout.findViewById(R.id.iv_follow);
            dialog.buttonLayout = (LinearLayout) layout.findViewById(R.id.ll_btncontent);
            dialog.divider = layout.findViewById(R.id.hline);
            dialog.anchorFollowIcon = (ImageView) layout.findViewById(R.id.iv_anchorfollow);
            dialog.homepageText = (TextView) layout.findViewById(R.id.tv_minehomepage);
            dialog.closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Both follow controls pass the tapped view and the current visitor to followListener
            // but keep the dialog open. The caller can then show the new status through
            // updateFollowState().
            dialog.anchorFollowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followListener != null) {
                        followListener.onClick(v, dialog.visiterInfo);
                    }
                }
            });
            dialog.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followListener != null) {
                        followListener.onClick(v, dialog.visiterInfo);
                    }
                }
            });
            // Both homepage entries notify the listener first and then dismiss the dialog, even
            // when no listener is set.
            dialog.homepageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homepageListener != null) {
                        homepageListener.onClick(v, dialog.visiterInfo);
                    }
                    dialog.dismiss();
                }
            });

            dialog.homepageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homepageListener != null) {
                        homepageListener.onClick(v, dialog.visiterInfo);
                    }
                    dialog.dismiss();
                }
            });
            // Installed last, after every view is looked up and wired, so the dialog's content is
            // complete before it is returned.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
