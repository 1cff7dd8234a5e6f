/*
 * Hosts the gift panel: it splits the gift list into pages of GiftPageView, shows the wallet
 * balance and tracks which gift is selected across pages. setLive must come before initData, which
 * proceeds only when the live room and its anchor are present; it then picks the page size, asks
 * the presenter to load gifts and shows the balance. setGifts rebuilds the pages. Each page
 * reports a click back through setSelectedGift, which clears every page except currentPage, the
 * index kept up to date by the pager listener.
 */
package com.gx.dfttsdk.sdk.live.business.normal.gift.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gx.dfttsdk.live.core.common.infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.live.core_framework.utils.FormatUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.business.helper.LiveHelper;
import com.gx.dfttsdk.sdk.live.business.normal.gift.presenter.LiveGiftPresenter;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.Wallet;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEvent;
import com.gx.dfttsdk.live.core_framework.utils.ObjectUtils;
import com.gx.dfttsdk.sdk.live.common.utils.ScreenUtils;
import com.gx.dfttsdk.sdk.live.common.widget.viewpage.CustomViewPagerBottom;
import com.gx.dfttsdk.sdk.live.common.widget.viewpage.PagerItem;
import com.gx.dfttsdk.sdk.live.global.ConfigHelper;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

import java.util.ArrayList;

@RequiresPresenter(LiveGiftPresenter.class)
public class LiveGiftFragment extends BaseFragment<LiveGiftPresenter> {

    private DFTTSdkLiveConfig liveConfig = DFTTSdkLiveConfig.getInstance();

    private View rootView;

    private User user;
    private User anchor;

    protected TextView rechargeText;
    protected TextView balanceText;
    protected TextView sendText;
    protected CustomViewPagerBottom viewPager;
    private ArrayList<PagerItem> pages = new ArrayList<>();
    private ArrayList<LiveGift> gifts = new ArrayList<>();
    private LiveGift selectedGift = new LiveGift();

    private ConfigHelper configHelper;

    private LiveHelper liveHelper;

    /**
     * Gifts per page; initData sets 8 in landscape and 6 in portrait, so the 8 here applies only
     * if initData skips that step.
     */
    private int giftsPerPage = 8;
    private Wallet wallet = new Wallet();
    /**
     * Index of the page the pager last reported; refreshSelection keeps this page's selection and
     * clears the rest, and rebuildPages reopens the pager at it.
     */
    private int currentPage = 0;

    private Live live;

    @Override
    protected View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shds_live_fragment_live_gift, container, false);
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        viewPager = (CustomViewPagerBottom) findView(view, R.id.cvpb);
        balanceText = (TextView) findView(view, R.id.tv_balance);
        rechargeText = (TextView) findView(view, R.id.tv_recharge);
        sendText = (TextView) findView(view, R.id.tv_send);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!ObjectUtils.isEmpty(live)) {
            anchor = live.getAnchor();
            if (!ObjectUtils.isEmpty(anchor)) {
                // The two helpers are assigned only on this path, so the send button's listener
                // needs a live with an anchor to have been set before initData ran.
                configHelper = ConfigHelper.getInstance();
                liveHelper = LiveHelper.getInstance();
                giftsPerPage = ScreenUtils.isLandscape(getActivity()) ? 8 : 6;
                getPresenter().loadGiftList();
                updateBalance();
                getPresenter().showLoading(false);
            }
        }
    }

    @Override
    protected void bindListeners() {
        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().cancelOrder();
            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reports first; default options are requested only while the config
                // helper is not ready.
                liveHelper.reportPullGift();
                if (!configHelper.isReady()) {
                    getPresenter().initDefaultOptions();
                }
            }
        });

        viewPager.setOnPageChangeListener(new CustomViewPagerBottom.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
    }

    private void rebuildPages() {
        pages.clear();
        ArrayList<LiveGift> giftPageList = new ArrayList<>();
        if (ObjectUtils.isEmpty(gifts)) {
            return;
        }

        if (gifts.size() > 0) {
            // The first gift starts selected, so a gift is chosen even before any click.
            selectedGift = gifts.get(0);
            selectedGift.setSelected(true);
        }

        // split the gifts into pages of giftsPerPage items
        int pages = (gifts.size() + giftsPerPage - 1) / giftsPerPage;

        // Ceiling division: with 20 gifts and 6 per page, (20 + 5) / 6 gives 4 pages holding 6, 6,
        // 6 and 2; the local pages shadows the list field, hence this.pages below.
        for (int i = 0; i < pages; i++) {
            LiveGift giftPage = new LiveGift();
            ArrayList<LiveGift> giftsPage = new ArrayList<>();
            // The j < size check stops the last page short when the count is not a multiple of
            // giftsPerPage.
            for (int j = i * giftsPerPage; j < (i + 1) * giftsPerPage && j < gifts.size(); j++) {
                giftsPage.add(gifts.get(j));
            }
            giftPage.setGiftList(giftsPage);
            giftPageList.add(giftPage);
        }

        for (LiveGift gift : giftPageList) {
            this.pages.add(new GiftPageView(getActivity(), this, gift.getGiftList()));
        }

        if (ObjectUtils.isEmpty(this.pages)) {
            return;
        }

        // The pager opens at currentPage and shows its indicator only when there are at least two
        // pages.
        viewPager.bindItems(this.pages, currentPage);
        viewPager.setIndicatorVisible(this.pages.size() > 1);
    }

    public void updateBalance() {
        // Shows 0 when there is no wallet or no virtual bean amount; the string resource is filled
        // with the amount and the configured currency name.
        String balance = (ObjectUtils.isEmpty(wallet) || StringUtils.isEmpty(wallet.getVirtualBeans())) ? "0" : wallet.getVirtualBeans();
        setText(balanceText, FormatUtils.format(context.getString(R.string.shds_live_living_gift_balance), new String[]{balance, liveConfig.getGiftVirtualCurrencySimpleName()}));
    }

    public void setGifts(ArrayList<LiveGift> gifts) {
        this.gifts.clear();
        // An empty or null list leaves the previously bound pages in place, since rebuildPages is
        // skipped.
        if (ObjectUtils.isEmpty(gifts)) {
            return;
        }
        this.gifts.addAll(gifts);
        rebuildPages();
    }

    public void setSelectedGift(LiveGift gift) {
        // Called by a page after a click; that page has already deselected its own other gifts.
        selectedGift = gift;
        refreshSelection();
    }

    public LiveGift getSelectedGift() {
        return selectedGift;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void onEventMainThread(CustomerEvent event) {
        getPresenter().onEventMainThread(event);
    }

    public void onEventMainThread(LiveCustomerQuotesEvent event) {
        getPresenter().onEventMainThread(event);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void refreshSelection() {
        if (ObjectUtils.isEmpty(pages)) {
            return;
        }

        for (int i = 0; i < pages.size(); i++) {
            PagerItem pageItem = pages.get(i);
            // The current page is skipped so the gift just chosen on it stays marked; for example
            // with 3 pages and currentPage 1, pages 0 and 2 are cleared.
            if (pageItem instanceof GiftPageView && i != currentPage) {
                ((GiftPageView) pageItem).clearSelection();
            }
        }
    }
}
