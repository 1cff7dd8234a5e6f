/*
 * Drives a layer of scrolling bullet comments for live-room messages. The constructor converts the
 * size fields to pixels and builds the danmaku context, which carries a line limit, overwrite
 * flags and cacheStuffer. setDanmakuView must then attach a view, because adds and lifecycle calls
 * are skipped while it is null. addGiftMessage drops messages that have no sender or blank text,
 * then dispatches by type: DANMU_FREE becomes a text-only danmaku at once, DANMU first loads the
 * sender's avatar and adds the danmaku from a worker thread, and any other type is ignored.
 * cacheStuffer then fills a shared layout for each danmaku, choosing the avatar or text-only part
 * by its tag.
 */
package com.gx.dfttsdk.sdk.live.common.live.help.danmuku;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.imageloader.ImageLoaderManager;
import com.gx.dfttsdk.sdk.live.common.imageloader.callback.LoadCallback;
import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessageType;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.UserInfo;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.widget.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executors;

import master.flame.danmaku.b.a.a.l;
import master.flame.danmaku.b.a.d_2;

/**
 * 弹幕效果控制类
 */

public class DanmuControl {

    /**
     * Used for unit conversion, avatar loading and inflating holder layouts, and held for the life
     * of this object.
     */
    private Context context;
    /**
     * Set by setDanmakuView and cleared by release; the avatar worker reads it again when it runs,
     * so a view released in the meantime is not used.
     */
    private master.flame.danmaku.a.f_2 danmakuView;
    /**
     * Built once in initDanmaku; setMaxLines can later pass it a new line limit.
     */
    private master.flame.danmaku.b.a.a.d_2 danmakuContext;

    //头像的宽度
    private int avatarWidth = 34;
    //头像的高度
    private int avatarHeight = 34;
    //文字默认大小,单位sp
    private float textSize = 15;
    //行间距 单位为dp
    private int lineSpacing = 8;
    //头像图片加载配置
    protected ImageLoaderConfig imageOptions;


    /**
     * applySizes overwrites the size fields with values derived from their current contents, so it
     * is called once, here, before initDanmaku uses them.
     */
    public DanmuControl(Context context) {
        this.context = context;
        applySizes(context);

        initDanmaku();
    }

    /**
     * 重新计算头像大小、文字大小和行间距
     */
    private void applySizes(Context context) {
        avatarWidth = DanmuSizes.dpToPx(context, avatarHeight);
        avatarHeight = DanmuSizes.dpToPx(context, avatarHeight);
        lineSpacing = DanmuSizes.dpToPx(context, lineSpacing);
        textSize = DanmuSizes.spToPx(context, textSize);
    }

    /**
     * 初始化弹幕类
     */
    private void initDanmaku() {
        //最大同屏行数
        int maxLinesPair = 5;
        //类型 -> 数量， 限定每种弹幕的行数
        HashMap<Integer, Integer> maxLinesPar = new HashMap<>();
        // Key 1 matches the argument that both add paths pass to danmakuContext.v.a, so this limit
        // of 5 applies to every danmaku this class adds.
        maxLinesPar.put(1, maxLinesPair); // 滚动弹幕最大显示行数

        //类型 -> 是否覆盖， 限定每种弹幕是否可覆盖
        HashMap<Integer, Boolean> overwritePar = new HashMap<>();
        overwritePar.put(1, true);
        overwritePar.put(5, true);

        // cacheStuffer is handed over in this chain; it is already set even though it is declared
        // further down, because field initialisers run before the constructor body.
        danmakuContext = master.flame.danmaku.b.a.a.d_2.a();
        danmakuContext
                .a(0, new float[0])
                .a(false)
                .b(1.5f)
                .a(cacheStuffer, null)
                .a(maxLinesPar)
                .b(overwritePar);

        updateAvatarOptions(R.drawable.shdsl_ic_default_user_avatar, R.drawable.shdsl_ic_default_user_avatar, false);
    }

    /**
     * 更新头像图片加载器
     *
     * @param defaultDrawable   占位图
     * @param avatarDrawable    头像下载失败的话，占位图
     * @param enableImageGesture 是否显示占位图
     */
    protected void updateAvatarOptions(int defaultDrawable, int avatarDrawable, boolean enableImageGesture) {
        // Replaces imageOptions as a whole on each call; it is protected, so subclasses can call
        // it to swap the drawables.
        imageOptions = new ImageLoaderConfig.Builder()
                .placeHolder(defaultDrawable)
                .error(avatarDrawable)
                .isShowPlace(enableImageGesture)
                .build();
    }

    /**
     * 设置弹幕view
     */
    public void setDanmakuView(master.flame.danmaku.a.f_2 danmakuView) {
        // The new view gets its own callback and parser; any previous view is not released here,
        // so call release before swapping views.
        this.danmakuView = danmakuView;
        bindDanmakuView();
    }

    /**
     * 绑定弹幕view
     * 设置各种回调
     */
    private void bindDanmakuView() {
        if (danmakuView != null) {
            // Once the view reports prepared, the callback calls c() on it; the other three
            // callbacks do nothing.
            danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
                @Override
                public void prepared() {
                    danmakuView.c();
                }

                @Override
                public void updateTimer(master.flame.danmaku.b.a.f_2 danmakuTimer) {

                }

                @Override
                public void danmakuShown(d_2 danmaku) {

                }

                @Override
                public void drawingFinished() {

                }
            });
        }

        // Registers a parser source whose parse() returns a fresh object from createParserImpl on
        // each call, together with danmakuContext.
        danmakuView.a(new master.flame.danmaku.b.b.a_2() {

            @Override
            protected master.flame.danmaku.b.a.l parse() {
                return createParserImpl();
            }

            protected master.flame.danmaku.b.a.a.f_2 createParserImpl() {
                return new master.flame.danmaku.b.a.a.f_2();
            }
        }, danmakuContext);
        danmakuView.a(true);
    }

    /**
     * 继续
     */
    public void resume() {
        // Skipped when no view is bound or when a() returns false; restart also requires b().
        if (danmakuView != null && danmakuView.a()) {
            danmakuView.d();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (danmakuView != null) {
            danmakuView.h();
        }
    }

    /**
     * 隐藏弹幕
     */
    public void hide() {
        if (danmakuView != null) {
            danmakuView.g();
        }
    }

    /**
     * 重新开始
     */
    public void restart() {
        if (danmakuView != null && danmakuView.a() && danmakuView.b()) {
            danmakuView.e();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clearing the field means later lifecycle calls and pending avatar workers find null and
        // skip, so a released controller needs setDanmakuView again before it shows anything.
        if (danmakuView != null) {
            danmakuView.f();
            danmakuView = null;
        }

    }

    public void addGiftMessage(GiftMessage giftMessage) {
        // Uses sequence 1, which adds 1200 to the view's current time when the danmaku is
        // scheduled.
        addGiftMessage(giftMessage, 1);
    }

    /**
     * 添加弹幕消息
     *
     * @param giftMessage     消息
     * @param displaySequence 消息展示的顺序  当一次添加多条弹幕消息时，控制多个弹幕消息的展示顺序
     */
    public void addGiftMessage(GiftMessage giftMessage, int displaySequence) {
        // A message that UrlUtils.isNull rejects, or whose sender it rejects, is dropped without
        // error.
        if (!UrlUtils.isNull(giftMessage)) {
            UserInfo userInfo = giftMessage.getSendUserInfo();
            if (!UrlUtils.isNull(userInfo)) {
                dispatchGiftMessage(giftMessage, userInfo, displaySequence);
            }
        }
    }

    /**
     * 分发弹幕类型
     *
     * @param giftMessage     消息
     * @param userInfo        用户信息
     * @param displaySequence 消息展示的顺序
     */
    private void dispatchGiftMessage(GiftMessage giftMessage, UserInfo userInfo, int displaySequence) {
        if (!UrlUtils.isNull(giftMessage) && !UrlUtils.isNull(userInfo)) {
            String text = giftMessage.getMsgContent();
            // Blank text or a missing type ends here with nothing added.
            if (!StringUtils.isEmpty((CharSequence) StringUtils.trim(text)) && !UrlUtils.isNull(giftMessage.getMessageType())) {
                Logger.info("giftMessage>>" + giftMessage + "\n" + "userInfo>>" + userInfo);
                // The switch compares enum constants, not codes, so TEXT_NORMAL is ignored even
                // though it shares DANMU_FREE's code.
                switch (giftMessage.getMessageType()) {
                    case DANMU_FREE://无头像的免费个人消息 反之为收费的个人消息
                        addTextDanmaku(giftMessage, userInfo, displaySequence, text);
                        break;
                    case DANMU://收费的个人消息

                        addAvatarDanmaku(giftMessage, userInfo, displaySequence, text);
                        break;
                    default:
                        break;
                }

            }

        }
    }

    /**
     * 添加带头像的弹幕
     *
     * @param giftMessage     消息
     * @param userInfo        用户信息
     * @param displaySequence 消息展示的顺序
     * @param text            弹幕文本
     */
    private void addAvatarDanmaku(final GiftMessage giftMessage, final UserInfo userInfo, final int displaySequence, final String text) {

        // The avatar is requested at the pixel sizes computed by applySizes.
        ImageLoaderConfig options = new ImageLoaderConfig.Builder()
                .maxWidth(avatarWidth)
                .maxHeight(avatarHeight)
                .build();

        // Loading is asynchronous: a danmaku is created only when onSuccess receives a non-null
        // bitmap, and its start time is read when the worker runs, not when the message arrived.
        ImageLoaderManager.getInstance().loadBitmap(context, userInfo.getPortraitUrl(), options, new LoadCallback() {
            @Override
            public void onSuccess(android.graphics.Bitmap bitmap) {
                if (bitmap != null) {
                    // The view is copied into a local first, so a concurrent release cannot set
                    // the field to null between the null check and the calls that follow.
                    Executors.newCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            final master.flame.danmaku.a.f_2 view = danmakuView;
                            if (bitmap != null && view != null) {
                                d_2 danmaku = danmakuContext.v.a(1);
                                danmaku.b = text;
                                danmaku.m = lineSpacing;
                                danmaku.n = 0;
                                danmaku.A = userInfo.getUserId();
                                // True unless the sender's role is exactly "1"; for example, the
                                // default role "0" gives true.
                                danmaku.B = !StringUtils.equals((CharSequence) "1", (CharSequence) userInfo.getRole());
                                danmaku.x = true;
                                // Example: displaySequence 2 schedules the danmaku at the current
                                // time + 2400, so messages added together with rising sequences
                                // are spaced 1200 apart.
                                danmaku.d(view.getCurrentTime() + displaySequence * 1200L);
                                danmaku.k = textSize;
                                // bindHolder reads this value back as the text colour; 0xFFFFFFFF
                                // is opaque white.
                                danmaku.f = 0xFFFFFFFF;
                                // The portrait URL is passed as the tag's accountName argument;
                                // the AvatarTag type is what makes bindHolder choose the avatar
                                // layout.
                                AvatarTag tag = new AvatarTag(userInfo.getPortraitUrl(), giftMessage, danmaku);
                                tag.setAvatar(bitmap);
                                danmaku.a(tag);
                                view.a(danmaku);
                            }
                        }
                    });
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 加入无头像的弹幕消息
     *
     * @param giftMessage     消息
     * @param userInfo        用户信息
     * @param displaySequence 消息展示的顺序
     * @param text            弹幕文本
     */
    private void addTextDanmaku(GiftMessage giftMessage, UserInfo userInfo, int displaySequence, String text) {
        // Unlike the avatar path, this returns at once when no view is bound and builds the
        // danmaku on the calling thread.
        if (danmakuView == null) {
            return;
        }
        d_2 danmaku = danmakuContext.v.a(1);
        danmaku.b = text;
        danmaku.m = lineSpacing;
        danmaku.n = 0;
        danmaku.A = userInfo.getUserId();
        danmaku.B = !StringUtils.equals((CharSequence) "1", (CharSequence) userInfo.getRole());
        danmaku.x = true;
        danmaku.d(danmakuView.getCurrentTime() + displaySequence * 1200L);
        danmaku.k = textSize;
        danmaku.f = 0xFFFFFFFF;
        // A DanmakuTag, rather than an AvatarTag, makes bindHolder show the text-only layout.
        danmaku.a(new DanmakuTag(giftMessage, danmaku, danmakuView));
        danmakuView.a(danmaku);
    }

    /**
     * 设置最大行数，至少为2
     */
    public void setMaxLines(int maxLines) {
        // Values below 2 are raised to 2, so 0 becomes 2 while 6 stays 6; the new map holds only
        // key 1.
        if (!UrlUtils.isNull(danmakuContext)) {
            maxLines = Math.max(2, maxLines);
            final HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            maxLinesPair.put(1, maxLines); // 滚动弹幕最大显示行数
            danmakuContext.a(maxLinesPair);
        }
    }

    /**
     * 弹幕tag
     */

    public class DanmakuTag {
        /**
         * Keeps the message together with its danmaku; the player is held through a WeakReference,
         * so the tag does not keep the view alive.
         */
        private com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage giftMessage;
        private d_2 danmaku;
        private WeakReference<master.flame.danmaku.a.f_2> player;


        /**
         * A null danmaku throws IllegalArgumentException; giftMessage and player may be null.
         */
        public DanmakuTag(com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage giftMessage, d_2 danmaku, master.flame.danmaku.a.f_2 player) {
            if (danmaku == null) {
                throw new IllegalArgumentException("danmaku may not be null");
            }
            this.giftMessage = giftMessage;
            this.danmaku = danmaku;
            this.player = new WeakReference<master.flame.danmaku.a.f_2>(player);
        }
    }

    /**
     * 带头像的弹幕
     */

    public class AvatarTag {
        /**
         * Hash of the danmaku, captured once at construction.
         */
        private int danmakuHash;
        private String accountName;
        private d_2 danmaku;
        private GiftMessage giftMessage;
        private Bitmap avatar;

        /**
         * 头像
         *
         * @param accountName 头像地址
         * @param giftMessage 消息
         * @param danmaku     弹幕对象
         */
        public AvatarTag(final String accountName, final GiftMessage giftMessage, d_2 danmaku) {
            // addAvatarDanmaku passes the portrait URL as accountName; a null danmaku throws
            // IllegalArgumentException.
            super();
            if (danmaku == null) {
                throw new IllegalArgumentException("danmaku may not be null");
            }
            this.danmaku = danmaku;
            this.giftMessage = giftMessage;
            danmakuHash = danmaku.hashCode();
            this.accountName = accountName;
        }

        public GiftMessage getGiftMessage() {
            return giftMessage;
        }

        /**
         * Called right after construction in addAvatarDanmaku; bindHolder reads the field directly
         * and shows the default avatar drawable when it is null.
         */
        public void setAvatar(final Bitmap avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * 提供弹幕缓存和重用的控件持有器
     */
    private l cacheStuffer = new l() {
        @Override
        public void onBindViewHolder(int type, l.a_2 viewHolder, d_2 danmaku, master.flame.danmaku.b.a.a.a_2.a_3 proxy, TextPaint textPaint) {
            // The cast relies on every holder coming from onCreateViewHolder below, which always
            // returns a DanmuViewHolder.
            bindHolder(type, (DanmuViewHolder) viewHolder, danmaku, proxy, textPaint);

        }

        @Override
        public l.a_2 onCreateViewHolder(int i) {
            return createHolder(i);
        }

        /**
         * 创建holder
         */
        public DanmuViewHolder createHolder(int viewType) {
            // Inflated with a null root, so the layout parameters on the XML root are not applied.
            return new DanmuViewHolder(View.inflate(context, R.layout.shds_live_view_danmu_control_cache, null));
        }

        /**
         * holder进行数据绑定
         */
        public void bindHolder(int viewType, DanmuViewHolder holder, d_2 danmaku, master.flame.danmaku.b.a.a.a_2.a_3 proxy, TextPaint textPaint) {
            // Copies the supplied paint into msgView only; freeMsgView keeps its own paint and
            // gets its colour and size set explicitly.
            if (textPaint != null) {
                holder.msgView.getPaint().set(textPaint);
            }
            // The tag type picks the layout: DanmakuTag shows the text-only part, AvatarTag the
            // avatar part, and any other tag leaves the visibilities as the holder last had them.
            if (danmaku.e instanceof DanmakuTag) {
                holder.danmuLayout.setVisibility(View.INVISIBLE);
                holder.freeLayout.setVisibility(View.VISIBLE);
                holder.freeMsgView.setText(danmaku.b);
                holder.freeMsgView.setTextColor(danmaku.f);
                holder.freeMsgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, danmaku.k);

            } else if (danmaku.e instanceof AvatarTag) {

                holder.danmuLayout.setVisibility(View.VISIBLE);
                holder.freeLayout.setVisibility(View.INVISIBLE);
                holder.msgView.setText(danmaku.b);
                holder.msgView.setTextColor(danmaku.f);
                holder.msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, danmaku.k);

                AvatarTag tag = (AvatarTag) danmaku.e;
                if (UrlUtils.isNull(tag)) {
                    holder.danmuLayout.setVisibility(View.INVISIBLE);
                    holder.freeLayout.setVisibility(View.VISIBLE);
                } else {


                    Bitmap avatar = null;
                    GiftMessage giftMessage = tag.getGiftMessage();
                    // An AvatarTag whose message is missing or of type DANMU_FREE is shown with
                    // the text-only part.
                    if (UrlUtils.isNull(giftMessage) || GiftMessageType.DANMU_FREE == giftMessage.getMessageType()) {
                        holder.danmuLayout.setVisibility(View.INVISIBLE);
                        holder.freeLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (tag != null) {
                            avatar = tag.avatar;
                        }

                        if (avatar != null) {
                            holder.avatarView.setImageBitmap(avatar);
                        } else {
                            holder.avatarView.setImageResource(R.drawable.shdsl_ic_default_user_avatar);
                        }
                        String nickName = "";
                        if (!UrlUtils.isNull(giftMessage)) {
                            UserInfo userInfo = giftMessage.getSendUserInfo();
                            if (!UrlUtils.isNull(userInfo)) {
                                nickName = userInfo.getNickName();
                            }
                        }

                        //超出一定长度就进行截断
                        int nickNameMaxLength = 7;
                        // Nicknames longer than 7 characters are cut to 7 and followed by "...",
                        // so a 10-character name shows its first 7 plus "..."; names of 7 or fewer
                        // are shown unchanged.
                        if (StringUtils.length((CharSequence) nickName) > nickNameMaxLength) {
                            nickName = StringUtils.substring(nickName, 0, nickNameMaxLength);
                            nickName += "...";
                        }
                        holder.nickNameView.setText(nickName);
                    }
                }


            }

        }

        /**
         * 对释放的danmku进行处理
         */
        @Override
        public void releaseResource(d_2 danmaku) {
            // Passes null to the same a(...) call that attached the tag, and blanks the text that
            // bindHolder displays.
            danmaku.a((Object) null);
            danmaku.b = "";
        }

        @Override
        public void prepare(d_2 danmaku, boolean fromWorkerThread) {
            if (danmaku.f()) {
            }
        }

    };

    /**
     * 弹幕holder
     */
    public class DanmuViewHolder extends l.a_2 {
        //头像弹幕包容视图
        private View danmuLayout;
        //头像
        private CircleImageView avatarView;
        //姓名
        private TextView nickNameView;
        //信息
        private TextView msgView;
        //无头像弹幕包容视图
        private View freeLayout;
        //信息
        private TextView freeMsgView;


        /**
         * Finds both the avatar and the text-only sub-layouts once, so bindHolder can switch
         * between them without further lookups; findViewById leaves a field null if its id is
         * missing from the inflated layout.
         */
        public DanmuViewHolder(View itemView) {
            super(itemView);
            danmuLayout = itemView.findViewById(R.id.fl_danmu);
            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_user_avatar);
            nickNameView = (TextView) itemView.findViewById(R.id.tv_nick_name);
            msgView = (TextView) itemView.findViewById(R.id.tv_msg);
            freeLayout =  itemView.findViewById(R.id.fl_danmu_free);
            freeMsgView = (TextView) itemView.findViewById(R.id.tv_msg_free);
        }
    }


    /** Same as release(): the player screen's name for it. */
    public void destroy() {
        release();
    }

    /** Same as addGiftMessage(GiftMessage): the player screen's name for it. */
    public void addDanmu(GiftMessage giftMessage) {
        addGiftMessage(giftMessage);
    }
}
