/*
 * Binds the room screen's layout views into the matching fields of a RoomActivity and later clears
 * them again. bind looks up each view by its resource id in the given source, casts it to the
 * field's type and stores it on the target, then returns a holder. That holder keeps the target
 * until unbind is called; unbind nulls every field that bind filled and drops the target. Because
 * unbind works only once, bind and unbind must be used as a pair, and the field list in
 * unbindViews has to track the one in bind.
 */
package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cyralin.eastfirst.business.eastlive.view.widget.ZhiboBottomView;
import com.cyralin.eastfirst.business.live.view.liveplayer.LiveUserBottomView;
import com.cyralin.eastfirst.business.video.view.widget.VideoFlowOptimiView;
import com.gx.dfttsdk.sdk.live.common.widget.HorizontalListView;
import com.toutiao.yangtse.R;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Works with any RoomActivity subtype; every field it writes is a package-visible or protected
 * member of RoomActivity, so this class must stay in that package.
 */
public class RoomActivity$$ViewBinder<T extends RoomActivity> implements ViewBinder<T> {
  /**
   * The holder is created before any lookup, but it is only returned once every required view was
   * found. If one lookup fails, ButterKnife's required-view check throws and the caller gets no
   * unbinder.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewBindingHolder<T> viewBindingHolder = createUnbinder(target);
    // Each field follows the same two steps: findRequiredView resolves the id and fails if it is
    // absent, and castView checks that the view has the field's type. The quoted text names the
    // field in the error message.
    target.mIvFinish = ((ImageView) (finder.castView((View) (finder.findRequiredView(source, R.id.iv_finish, "field 'mIvFinish'")), R.id.iv_finish, "field 'mIvFinish'")));
    target.mLinTrumb = ((LinearLayout) (finder.castView((View) (finder.findRequiredView(source, R.id.ll_bg, "field 'mLinTrumb'")), R.id.ll_bg, "field 'mLinTrumb'")));
    target.mTvOnlinepeople = ((TextView) (finder.castView((View) (finder.findRequiredView(source, R.id.tv_onlinepeople, "field 'mTvOnlinepeople'")), R.id.tv_onlinepeople, "field 'mTvOnlinepeople'")));
    // The empty description string here only affects the wording of the error raised when this
    // list view is missing; the lookup itself is the same as for the other fields.
    target.mLvDanwu = ((ListView) (finder.castView((View) (finder.findRequiredView(source, R.id.lv_danwu, "")), R.id.lv_danwu, "")));
    target.mIvShare = ((ImageView) (finder.castView((View) (finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'")), R.id.iv_share, "field 'mIvShare'")));
    target.ivUserPhoto = ((ImageView) (finder.castView((View) (finder.findRequiredView(source, R.id.iv_user_photo, "field 'ivUserPhoto'")), R.id.iv_user_photo, "field 'ivUserPhoto'")));
    target.tvUserName = ((TextView) (finder.castView((View) (finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'")), R.id.tv_user_name, "field 'tvUserName'")));
    target.tvFans = ((TextView) (finder.castView((View) (finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans'")), R.id.tv_fans, "field 'tvFans'")));
    target.mVideoEndTime = ((TextView) (finder.castView((View) (finder.findRequiredView(source, R.id.app_video_endTime, "field 'mVideoEndTime'")), R.id.app_video_endTime, "field 'mVideoEndTime'")));
    target.mContentLive = ((RelativeLayout) (finder.castView((View) (finder.findRequiredView(source, R.id.fl_room, "field 'mContentLive'")), R.id.fl_room, "field 'mContentLive'")));
    target.lvPeopleNumber = ((HorizontalListView) (finder.castView((View) (finder.findRequiredView(source, R.id.lv_people_number, "field 'lvPeopleNumber'")), R.id.lv_people_number, "field 'lvPeopleNumber'")));
    target.danmakuView = ((DanmakuView) (finder.castView((View) (finder.findRequiredView(source, R.id.danmakuView, "field 'danmakuView'")), R.id.danmakuView, "field 'danmakuView'")));
    target.llgiftcontent = ((LinearLayout) (finder.castView((View) (finder.findRequiredView(source, R.id.llgiftcontent, "field 'llgiftcontent'")), R.id.llgiftcontent, "field 'llgiftcontent'")));
    target.loading = ((LinearLayout) (finder.castView((View) (finder.findRequiredView(source, R.id.app_video_loading, "field 'loading'")), R.id.app_video_loading, "field 'loading'")));
    target.mProgress = ((ProgressBar) (finder.castView((View) (finder.findRequiredView(source, R.id.progress_load, "field 'mProgress'")), R.id.progress_load, "field 'mProgress'")));
    target.mFastForwBox = ((LinearLayout) (finder.castView((View) (finder.findRequiredView(source, R.id.app_video_fastForward_box, "field 'mFastForwBox'")), R.id.app_video_fastForward_box, "field 'mFastForwBox'")));
    target.mFastForwBoxLin = ((LinearLayout) (finder.castView((View) (finder.findRequiredView(source, R.id.fastForward_box_lin, "field 'mFastForwBoxLin'")), R.id.fastForward_box_lin, "field 'mFastForwBoxLin'")));
    target.mPlayerBottomView = ((LiveUserBottomView) (finder.castView((View) (finder.findRequiredView(source, R.id.rl_userbottom, "field 'mPlayerBottomView'")), R.id.rl_userbottom, "field 'mPlayerBottomView'")));
    // mHeadName is declared as a plain View, so no cast step is needed; any view type under this
    // id is accepted.
    target.mHeadName = ((View) (finder.findRequiredView(source, R.id.rl_userphoto, "field 'mHeadName'")));
    target.mZhiboBottomView = ((ZhiboBottomView) (finder.castView((View) (finder.findRequiredView(source, R.id.zhibo_bottom_view, "field 'mZhiboBottomView'")), R.id.zhibo_bottom_view, "field 'mZhiboBottomView'")));
    target.mLiveFlowerView = ((VideoFlowOptimiView) (finder.castView((View) (finder.findRequiredView(source, R.id.live_flow, "field 'mLiveFlowerView'")), R.id.live_flow, "field 'mLiveFlowerView'")));
    target.relat_cover = ((RelativeLayout) (finder.castView((View) (finder.findRequiredView(source, R.id.relat_cover, "field 'relat_cover'")), R.id.relat_cover, "field 'relat_cover'")));
    target.image_cover = ((ImageView) (finder.castView((View) (finder.findRequiredView(source, R.id.image_cover, "field 'image_cover'")), R.id.image_cover, "field 'image_cover'")));
    return viewBindingHolder;
  }

  /**
   * Separate factory so that a binder for a subclass can return its own holder that clears extra
   * fields.
   */
  protected ViewBindingHolder<T> createUnbinder(T target) {
    return new ViewBindingHolder<>(target);
  }

  /**
   * The Unbinder returned by bind; it owns the only reference through which the bound fields are
   * cleared.
   */
  protected static class ViewBindingHolder<T extends RoomActivity> implements Unbinder {
    private T target;

    protected ViewBindingHolder(T target) {
      this.target = target;
    }

    /**
     * final so that subclasses can extend unbindViews but cannot skip the double-call guard or the
     * release of the target.
     */
    @Override
    public final void unbind() {
      // A null target means unbind already ran; a second call fails instead of silently doing
      // nothing.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);

      // Dropping the target after clearing makes any later unbind call hit the guard above.
      target = null;
    }

    /**
     * Must name exactly the fields assigned in bind; a field that is left out keeps its view alive
     * after unbinding.
     */
    protected void unbindViews(T target) {
      target.mIvFinish = null;
      target.mLinTrumb = null;
      target.mTvOnlinepeople = null;
      target.mLvDanwu = null;
      target.mIvShare = null;
      target.ivUserPhoto = null;
      target.tvUserName = null;
      target.tvFans = null;
      target.mVideoEndTime = null;
      target.mContentLive = null;
      target.lvPeopleNumber = null;
      target.danmakuView = null;
      target.llgiftcontent = null;
      target.loading = null;
      target.mProgress = null;
      target.mFastForwBox = null;
      target.mFastForwBoxLin = null;
      target.mPlayerBottomView = null;
      target.mHeadName = null;
      target.mZhiboBottomView = null;
      target.mLiveFlowerView = null;
      target.relat_cover = null;
      target.image_cover = null;
    }
  }
}
