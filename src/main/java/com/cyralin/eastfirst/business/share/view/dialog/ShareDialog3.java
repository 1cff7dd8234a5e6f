package com.cyralin.eastfirst.business.share.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.layout.ShareDialogAdView;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.business.share.adapter.PlatformAdapter;
import com.cyralin.eastfirst.business.share.adapter.PlatformRecyclerAdapter;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹框
 */
public class ShareDialog3 extends Dialog {

    public static boolean collected = false;

    public ShareDialog3(Context context, int theme) {
        super(context, theme);
    }

    @SuppressLint("ResourceAsColor")
    public static class ShareDialogBuilder {
        private Context context;
        boolean qzoneEnabled = false;
        boolean qqEnabled = false;
        boolean wechatEnabled = false;
        boolean wechatMomentsEnabled = false;
        boolean sinaEnabled = false;
        boolean copyEnabled = false;
        boolean addressBookEnabled = false;
        boolean collectionEnabled = false;
        boolean wideGrid;
        private boolean adEnabled = false;
        private String adTitle;
        private String adDesc;
        private View contentView;
        View.OnClickListener clickListener;
        private GridView gridView;
        private static Platform collectionPlatform;
        private static PlatformAdapter gridAdapter;
        private LinearLayout shareGiveLayout;
        private TextView cancelView;
        private TextView titleView;
        private View lineView;
        private ShareDialogAdView adView;
        private ImageView copeCodeView;

        private boolean collectedFlag = false;

        public ShareDialogBuilder(Context context) {
            this.context = context;
        }

        public ShareDialogBuilder(Context context, boolean collected) {
            this.context = context;
            collectedFlag = collected;

        }

        public ShareDialogBuilder setAdText(String adTitle, String adDesc) {
            this.adTitle = adTitle;
            this.adDesc = adDesc;
            return this;
        }

        public void enableQzone() {
            qzoneEnabled = true;
        }

        public void enableQq() {
            qqEnabled = true;
        }

        public void enableWechat() {
            wechatEnabled = true;
        }

        public void enableWechatMoments() {
            wechatMomentsEnabled = true;
        }

        public void enableSina() {
            sinaEnabled = true;
        }

        public void enableCopy() {
            copyEnabled = true;
        }

        public void enableAddressBook() {
            addressBookEnabled = true;
        }

        public void enableCollection() {
            collectionEnabled = true;
        }

        public void setClickListener(View.OnClickListener click) {
            clickListener = click;
        }

        public void setWideGrid() {
            wideGrid = true;
        }

        public void enableAd() {
            adEnabled = true;
        }


        /**
         * 生成分享弹框
         */
        public ShareDialog3 create(String sharefrom) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ShareDialog3 dialog = new ShareDialog3(context, R.style.WeslyDialog);
            boolean shareNew = "2".equals(sharefrom) || "4".equals(sharefrom) || "7".equals(sharefrom) || "8".equals(sharefrom);
            boolean shareNewRecycler = "6".equals(sharefrom);
            boolean shareInvite = "9".equals(sharefrom);
            if (shareNew) {
                contentView = inflater.inflate(R.layout.news_share_new_style, null);
                if (adEnabled) {
                    adView = (ShareDialogAdView) contentView.findViewById(R.id.share_dialog_ad_view);
                    adView.setAdInfo(adTitle, adDesc);
                }
            } else if ("5".equals(sharefrom)) {
                contentView = inflater.inflate(R.layout.popup_window_share_invite_friends_new, null);
                View view = contentView.findViewById(R.id.dialog_title);
                if (view != null) {
                    titleView = (TextView) view;
                }
            } else if (shareNewRecycler) {
                contentView = inflater.inflate(R.layout.news_share_live_style, null);
            } else if (shareInvite) {
                contentView = inflater.inflate(R.layout.news_share_invite_style, null);
            } else {
                contentView = inflater.inflate(
                        R.layout.popup_window_share_old, null);
            }
            boolean closeWeiboShare = NewsPreferences.getBoolean(context,
                    "close_weibo_share", false);
            List<Platform> shareItems = new ArrayList<>();
            if (shareNew || shareInvite) {
                if (wechatMomentsEnabled)
                    shareItems.add(new Platform(R.id.iv_share_weixinpengyou,
                            "", "WechatMoments",
                            R.drawable.weixinpengyou_share_new));

                if (wechatEnabled)
                    shareItems.add(new Platform(R.id.iv_share_weixin, "", "Wechat",
                            R.drawable.weixin_share_new));

                if (qqEnabled)
                    shareItems.add(new Platform(R.id.iv_share_qq, "", "QQ",
                            R.drawable.qq_share_new));

                if (qzoneEnabled)
                    shareItems.add(new Platform(R.id.iv_share_qzone, "", "QZONE",
                            R.drawable.qzone_share_new));

                if (!(("7".equals(sharefrom) || "8".equals(sharefrom)) && closeWeiboShare)) {
                    if (sinaEnabled) {
                        shareItems.add(new Platform(R.id.iv_share_sina, "", "SINA",
                                R.drawable.sina_share_new));
                    }
                }

                if (copyEnabled)
                    shareItems.add(new Platform(R.id.iv_share_clipboard, "", "COPY",
                            R.drawable.copy_share_new));

                if (("2".equals(sharefrom) || "7".equals(sharefrom)) && collectionEnabled) {
                    if (!collectedFlag) {
                        collectionPlatform = new Platform(R.id.ll_collection, "", "COLLECTION",
                                R.drawable.collection_share_no);

                    } else {
                        collectionPlatform = new Platform(R.id.ll_collection, "", "COLLECTION",
                                R.drawable.collection_share);
                    }

                    shareItems.add(collectionPlatform);
                }

            } else {
                if (wechatMomentsEnabled)
                    shareItems.add(new Platform(R.id.iv_share_weixinpengyou,
                            "", "WechatMoments",
                            R.drawable.weixinpengyou_share));

                if (wechatEnabled)
                    shareItems.add(new Platform(R.id.iv_share_weixin, "", "Wechat",
                            R.drawable.weixin_share));

                if (qqEnabled)
                    shareItems.add(new Platform(R.id.iv_share_qq, "", "QQ",
                            R.drawable.qq_share));

                if (qzoneEnabled)
                    shareItems.add(new Platform(R.id.iv_share_qzone, "", "QZONE",
                            R.drawable.qzone_share));

                if (("3".equals(sharefrom) || "5".equals(sharefrom)) && addressBookEnabled)
                    shareItems
                            .add(new Platform(R.id.ll_address_book, "", "AddressBook",
                                    R.drawable.address_book_day));

                if (sinaEnabled)
                    shareItems.add(new Platform(R.id.iv_share_sina, "", "SINA",
                            R.drawable.sina_share));

                if (copyEnabled)
                    shareItems.add(new Platform(R.id.iv_share_clipboard, "", "COPY",
                            R.drawable.copy_share));
            }


            shareGiveLayout = contentView.findViewById(R.id.ll_share_give);
            lineView = contentView.findViewById(R.id.view_line);
            cancelView = contentView.findViewById(R.id.tv_cancel);

            if (shareNewRecycler) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(layoutManager);
                PlatformRecyclerAdapter adapter = new PlatformRecyclerAdapter(context,
                        shareItems);
                recyclerView.setAdapter(adapter);
                if (clickListener != null) {
                    adapter.setClickListener(clickListener);
                    cancelView.setOnClickListener(clickListener);
                }
            } else {
                gridView = contentView.findViewById(R.id.gridview);
                if (wideGrid) {
                    gridView.setNumColumns(6);
                } else {
                    gridView.setNumColumns(4);
                }
                gridAdapter = new PlatformAdapter(context, shareItems);
                if (clickListener != null) {
                    gridAdapter.setClickListener(clickListener);
                    cancelView.setOnClickListener(clickListener);
                }
                gridView.setAdapter(gridAdapter);
                showCopeCodeHint(sharefrom);
            }

            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            applyTheme(sharefrom);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
            wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            return dialog;
        }

        private void showCopeCodeHint(String sharefrom) {
            boolean shareInvite = "9".equals(sharefrom);
            if (shareInvite) {
                copeCodeView = (ImageView) contentView.findViewById(R.id.iv_cope_code);
                copeCodeView.setVisibility(View.VISIBLE);
                copeCodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickLogger.reportClick("", null);
                        copeCodeView.setVisibility(View.INVISIBLE);
                    }
                });
                if (NewsPreferences.getBoolean(AppUtils.getContext(), "invite_show_picture_first", true)) {
                    NewsPreferences.putBoolean2(AppUtils.getContext(), "invite_show_picture_first", false);
                    copeCodeView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.invite_shake);
                            copeCodeView.startAnimation(animation);
                        }
                    }, 400);
                }
            }
        }

        private void applyTheme(String sharefrom) {
            boolean shareNew = "2".equals(sharefrom) || "4".equals(sharefrom) || "7".equals(sharefrom) || "8".equals(sharefrom);
            boolean shareNewRecycler = "6".equals(sharefrom);
            boolean shareInvite = "9".equals(sharefrom);
            if (shareNew || shareInvite) {
                if (AppState.nightMode) {
                    gridView.setBackgroundResource(R.color.color_212121);
                    cancelView.setBackgroundResource(R.color.color_151515);
                    cancelView.setTextColor(AppUtils.getColor2(R.color.tab_title_night));
                } else {
                    gridView.setBackgroundResource(R.color.color_f4f4f4);
                    cancelView.setBackgroundResource(R.color.common_bg_white_day);
                    cancelView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day2));
                }
            } else {
                if (AppState.nightMode) {
                    shareGiveLayout.setBackgroundResource(R.drawable.bg_enshrine_sharp_night);
                    lineView.setBackgroundResource(R.color.detail_line_night);
                    cancelView.setTextColor(AppUtils.getColor2(R.color.news_source_night));
                } else {
                    shareGiveLayout.setBackgroundResource(R.drawable.bg_enshrine_sharp_day);
                    lineView.setBackgroundResource(R.color.split_line);
                    cancelView.setTextColor(AppUtils.getColor2(R.color.font_login_black));
                }
            }
            if (shareNewRecycler) {
                if (AppState.nightMode) {
                    lineView.setBackgroundResource(R.color.detail_line_night);
                    cancelView.setBackgroundResource(R.color.color_151515);
                } else {
                    lineView.setBackgroundResource(R.color.color_f4f4f4);
                    cancelView.setBackgroundResource(R.color.common_bg_white_day);
                }

            }
        }

        /**
         * 刷新收藏
         */
        public static void refreshCollection() {
            if (collectionPlatform == null) {
                return;
            }
            if (gridAdapter == null) {
                return;
            }
            if (!collected) {
                collectionPlatform.setImage(R.drawable.collection_share_no);
                collectionPlatform.setTag(AppUtils.getString4(R.string.left_drawer_item_favorite));
            } else {
                collectionPlatform.setImage(R.drawable.collection_share);
                collectionPlatform.setTag(AppUtils.getString4(R.string.already_enshrine));
            }

            gridAdapter.notifyDataSetChanged();
        }


    }

}
