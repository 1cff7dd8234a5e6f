/*
 * Hosts a two-tab screen of saved items, a news list and a video list, each shown by its own
 * fragment in a ViewPager with a MagicIndicator tab strip above it. onCreate applies the day or
 * night theme, builds the views, fragments and tabs in order, and registers the activity with
 * NotifyHub, whose coded messages in update drive the title bar's right button and the sync guide.
 * When a signed-out user taps sign-in on the sync guide, LoginActivity is started for result. A
 * successful return gathers the URLs of both lists into JSON and hands them to
 * FavoritesSyncPresenter, which reports back through onSyncSuccess or onSyncFailed.
 */
package com.cyralin.eastfirst.business.favorite.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastlive.view.widge.PrefsHelper;
import com.cyralin.eastfirst.business.favorite.FavoriteSyncContract;
import com.cyralin.eastfirst.business.favorite.cache.FavoriteCache;
import com.cyralin.eastfirst.business.favorite.sync.FavoritesSyncPresenter;
import com.cyralin.eastfirst.business.favorite.view.fragment.FavoriteNewsFragment;
import com.cyralin.eastfirst.business.favorite.view.fragment.FavoriteVideoFragment;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsstream.view.widget.SyncFavoriteGuideView;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.adapter.TabFragmentAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.ext.titles.ColorFlipPagerTitleView;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteActivity extends BaseActivity implements FavoriteSyncContract.FavoritesSyncView, Observer {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private View divider;
    private LinearLayout rootLayout;
    private TitleBar titleBar;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private SyncFavoriteGuideView syncGuideView;

    /**
     * Reads as "the next right-button tap enters editing": true shows the edit label, and each tap
     * flips it, so after one tap it is false and the button shows cancel.
     */
    private boolean editMode = true;
    private WProgressDialogWithNoBg progressDialog;

    // Set to true once the user has closed the sync guide or chosen to sign in from it.
    public static boolean syncGuideDismissed = false;
    /**
     * Loaded from the "login_guide_fav" preference and defaulting to false; the sync guide can
     * only become visible when it is true.
     */
    private boolean showLoginGuide;

    private FavoritesSyncPresenter syncPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so the inflated layout picks up the day or
        // night style.
        if (AppState.isNightMode) {
            setTheme(R.style.night_favorites);
        } else {
            setTheme(R.style.day_favorites);
        }

        setContentView(R.layout.activity_favorite);

        AppUtils.setupStatusBar(this);

        // Registered here and removed in onDestroy; from now on update receives every NotifyHub
        // post.
        NotifyHub.getInstance().addObserver(this);

        // The order matters: initViews fills the view fields that the title bar, fragment and
        // indicator setup use, and initFragments sets the pager adapter before initMagicIndicator
        // binds the tab strip to the pager.
        initTitles();
        initViews();
        initTitleBar();
        initFragments();
        initMagicIndicator();

        applyTheme();

        syncPresenter = new FavoritesSyncPresenter(this);

        // Trigger loading if the user has not signed in.
        if(!AccountManager.getInstance(this).isOnLine()){
            FavoriteCache.getInstance().loadFavorites();
        }

        // Matches the first page, index 0, which the pager shows at start; onPageSelected switches
        // it between "0" and "1" afterwards.
        logPageType = "0";
    }


    private void initTitles() {
        // Two titles give the tab strip two tabs, one for each of the two fragments added in
        // initFragments, so the lists must stay the same length.
        titles.add("");
        titles.add("");
        showLoginGuide = PrefsHelper.loadBoolean(this, "login_guide_fav", false);
    }

    private void initViews() {
        divider = findViewById(R.id.line);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        syncGuideView = (SyncFavoriteGuideView) findViewById(R.id.sync_favorite_guide_view);
        syncGuideView.setOnSyncViewClickListener(syncGuideListener);
    }

    private void initTitleBar() {
        titleBar.setTitelText("");
        titleBar.showBottomDivider(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                FavoriteActivity.this.finish();
            }
        });
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                // Entering editing hides the sync guide; leaving it re-runs the full visibility
                // check instead of simply showing the guide again.
                if (editMode) {
                    titleBar.setRightBtnText(getResources().getString(R.string.cancel));
                    syncGuideView.setVisibility(View.GONE);
                } else {
                    titleBar.setRightBtnText(getResources().getString(R.string.edit));
                    updateSyncGuideVisibility();
                }

                // The flag flips after the label change, so the branch above tests the state from
                // before this tap.
                editMode = !editMode;

                // Posted after the flag flips, so observers that react to it see the new editing
                // state.
                NotifyHub.getInstance().postCode(162);
            }
        });
    }

    private void initFragments() {
        newsFragment = FavoriteNewsFragment.newInstance();
        videoFragment = FavoriteVideoFragment.newInstance();

        // The list order sets the page index: news is page 0 and video is page 1, which
        // onPageSelected and the tab click handlers rely on.
        fragments.add(newsFragment);
        fragments.add(videoFragment);

        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    private FavoriteNewsFragment newsFragment;
    private FavoriteVideoFragment videoFragment;

    private void initMagicIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two tabs across the strip's width rather than letting it scroll.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With the two titles from initTitles this returns 2; the null check only matters
                // if titles were cleared.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.b.b.d.b_2 colorTransitionPagerTitleView = new ColorFlipPagerTitleView(FavoriteActivity.this);
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                String title = titles.get(index);
                spannableString.append(title);
                // The custom font span is applied only when the app type id is "DFTT"; other
                // builds keep the default typeface.
                if("DFTT".equals(AppConfig.appTypeId)) {
                    spannableString.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/FZLTHYS_GBK_YS.ttf")), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                colorTransitionPagerTitleView.setText(spannableString, TextView.BufferType.SPANNABLE);
                // The dp value is converted to pixels first and passed with COMPLEX_UNIT_PX, so
                // the size is not scaled a second time.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(FavoriteActivity.this, 14));

                if (AppState.isNightMode) {
                    // Night Mode
                    colorTransitionPagerTitleView.setNormalColor(
                            FavoriteActivity.this.getResources().getColor(
                                    R.color.favorite_indicator_title_normal_night));
                    colorTransitionPagerTitleView.setSelectedColor(
                            FavoriteActivity.this.getResources().getColor(
                                    R.color.favorite_indicator_title_select_night));
                } else {
                    // Day Mode
                    colorTransitionPagerTitleView.setNormalColor(
                            FavoriteActivity.this.getResources().getColor(
                                    R.color.favorite_indicator_title_normal_day));
                    colorTransitionPagerTitleView.setSelectedColor(
                            FavoriteActivity.this.getResources().getColor(
                                    R.color.favorite_indicator_title_select_day));
                }

                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index captured at creation time maps the tab straight to the pager
                        // page of the same position.
                        viewPager.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The underline is 2dp high and 10dp wide with 3dp rounded corners; the accelerate
                // and decelerate interpolators shape how its start and end move during a swipe.
                indicator.setLineHeight(DensityUtils.dpToPx(context, 2));
                indicator.setLineWidth(DensityUtils.dpToPx(context, 10));
                indicator.setRoundRadius(DensityUtils.dpToPx(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

                // The line uses the same selected color as the tab titles, so the underline
                // matches the highlighted title in either theme.
                if (AppState.isNightMode) {
                    indicator.setColors(FavoriteActivity.this.getResources()
                            .getColor(R.color.favorite_indicator_title_select_night));
                } else {
                    indicator.setColors(FavoriteActivity.this.getResources()
                            .getColor(R.color.favorite_indicator_title_select_day));
                }
                return indicator;
            }

        });

        magicIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.c_2.a(magicIndicator, viewPager, pageChangeListener);
    }

    private void updateSyncGuideVisibility(){
        // Not supposed to show sync guide view if users have signed in or have turned the guide off.
        if(!AccountManager.getInstance(this).isOnLine() && !syncGuideDismissed) {
            if (showLoginGuide) {
                // Relies on initFragments having run, since both fragment fields are dereferenced
                // here.
                if (newsFragment.getDataList() != null && newsFragment.getDataList().size() == 0) {
                    if (videoFragment.getDataList() != null && videoFragment.getDataList().size() == 0) {
                        syncGuideView.setVisibility(View.GONE);
                        return;
                    }
                }
                syncGuideView.setVisibility(View.VISIBLE);
            } else {
                syncGuideView.setVisibility(View.GONE);
            }
        }else {
            syncGuideView.setVisibility(View.GONE);
        }
    }

    private void applyTheme() {

        // Called from onCreate and again when code 17 arrives, so every themed view must be
        // recolored here, not only at creation.
        if(AppState.isNightMode) {
            rootLayout.setBackgroundColor(AppUtils.getResColor(R.color.color_151515));
            divider.setBackgroundColor(AppUtils.getResColor(R.color.common_line_night));
            magicIndicator.setBackgroundResource(R.color.main_red_night);
        }else {
            rootLayout.setBackgroundColor(AppUtils.getResColor(R.color.color_19));
            divider.setBackgroundColor(AppUtils.getResColor(R.color.common_line_day));
            magicIndicator.setBackgroundResource(R.color.white);
        }

        titleBar.updateNightView();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // reportOnlineDuration runs before setResumeTime, so it still sees the resume time
            // from before the switch; the new time stamp then starts counting from this tab
            // change.
            reportOnlineDuration();
            setResumeTime(System.currentTimeMillis());
            // Page 0 is news and anything else is video, following the fragment order in
            // initFragments.
            if (position == 0) {
                logPageType = "0";
                ClickLogger.reportClick("", null);
            } else {
                logPageType = "1";
                ClickLogger.reportClick("", null);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
    };

    // Hides the sync guide when the user picks either of its buttons.
    private SyncFavoriteGuideView.OnSyncViewClickListener syncGuideListener = new SyncFavoriteGuideView.OnSyncViewClickListener() {

        @Override
        public void onLoginClick() {
            // Setting the flag before leaving for the login screen keeps the guide hidden when
            // this screen comes back.
            syncGuideDismissed = true;
            syncGuideView.setVisibility(View.GONE);

            // Jump to the login activity and return to this activity to sync the favorites
            // once the login is finished.
            Intent intent = new Intent(FavoriteActivity.this, LoginActivity.class);
            intent.putExtra("from", 11);
            intent.putExtra("login_log_from", 13);
            // Request code 11 is the one onActivityResult checks, so the sync only runs after a
            // login started from here.
            startActivityForResult(intent, 11);
        }

        @Override
        public void onCloseClick() {
            syncGuideDismissed = true;
            syncGuideView.setVisibility(View.GONE);
        }
    };

    private void showProgressDialog() {
        progressDialog = WProgressDialogWithNoBg.createDialog(this);
        // The dialog cannot be dismissed by back or an outside tap, so it stays until a sync
        // callback or onDestroy calls dismissProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check and reset make this safe to call repeatedly, as onSyncSuccess,
        // onSyncFailed and onDestroy all do.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // Construct the favorite list and use it to sync the favorites.
    private void syncFavorites() {
        try {
            // Builds an array with up to two entries, each holding a "type" and a "urlList". For
            // example, three news items and no videos give a single news entry with three URLs.
            JSONArray jsonArray = new JSONArray();
            if (newsFragment.getDataList() != null && newsFragment.getDataList().size() > 0) {
                JSONArray urlJson = new JSONArray();
                for (FavoritesItem item : newsFragment.getDataList()) {
                    urlJson.put(item.getUrl());
                }
                JSONObject newsUrlEntityJson = new JSONObject();
                newsUrlEntityJson.put("type", "news");
                newsUrlEntityJson.put("urlList", urlJson);

                jsonArray.put(newsUrlEntityJson);
            }

            if (videoFragment.getDataList() != null && videoFragment.getDataList().size() > 0) {
                JSONArray urlJson = new JSONArray();
                for (NewsEntity item : videoFragment.getDataList()) {
                    urlJson.put(item.getUrl());
                }
                JSONObject newsUrlEntityJson = new JSONObject();
                newsUrlEntityJson.put("type", "video");
                newsUrlEntityJson.put("urlList", urlJson);

                jsonArray.put(newsUrlEntityJson);
            }

            // When both lists are empty or null nothing is sent and no dialog appears, so the user
            // gets no callback or toast.
            if (jsonArray.length() > 0) {
                syncPresenter.syncFavorites(jsonArray.toString(),
                        newsFragment.getDataList(),
                        videoFragment.getDataList());
                // The dialog is shown after the request is handed to the presenter and stays up
                // until onSyncSuccess or onSyncFailed.
                showProgressDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSyncSuccess() {
        // Success and failure both close the dialog first; only success posts code 171 to
        // NotifyHub.
        dismissProgressDialog();
        AppUtils.showToast("");
        NotifyHub.getInstance().postCode(171);
    }

    @Override
    public void onSyncFailed() {
        dismissProgressDialog();
        AppUtils.showToast("");
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every message is cast to NotifyMsgEntity, so anything posted to NotifyHub must carry one
        // as its argument.
        NotifyMsgEntity entity = (NotifyMsgEntity) arg;
        int code = entity.getCode();
        // 17: the day/night theme has changed
        if (code == 17) {
            applyTheme();
        }

        // For codes 163, 164 and 165 the data must be a Boolean, because it is cast and unboxed
        // without a check.
        if(code == 163) {
            // A true value drops any editing state, restoring the edit label and the flag so the
            // next tap enters editing again.
            if((Boolean)entity.getData()) {
                editMode = true;
                titleBar.setRightBtnText(getResources().getString(R.string.edit));
            }
            titleBar.showRightBtn(true);
        } else if(code == 164) {
            titleBar.showRightBtn(false);
            if((Boolean)entity.getData()) {
                updateSyncGuideVisibility();
            }
        } else if(code == 165) {
            if((Boolean)entity.getData()) {
                // Unlike updateSyncGuideVisibility, this path does not look at whether the lists
                // are empty before showing the guide.
                if(!AccountManager.getInstance(this).isOnLine() && !syncGuideDismissed) {
                    if (showLoginGuide) {
                        syncGuideView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a cancelled login leaves the favorites unsynced.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            syncFavorites();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closing the dialog here keeps a pending sync from leaving it attached to the destroyed
        // window.
        dismissProgressDialog();

        // Removing the observer stops later NotifyHub posts from reaching update after the views
        // are gone.
        NotifyHub.getInstance().deleteObserver(this);

        newsFragment.release();
        videoFragment.release();
    }
}
