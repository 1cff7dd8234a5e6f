/*
 * Shows one page of gifts in a grid and keeps at most one gift on the page marked selected. The
 * constructor copies the given gifts into the page's own list and inflates the layout. It then
 * finds the grid, attaches the adapter and sets the click listener, in that order, since the
 * adapter and listener are both set on the grid. A click deselects every gift on the page, selects
 * the clicked one, redraws the grid and hands the gift to the owning fragment, which then clears
 * the other pages.
 */
package com.gx.dfttsdk.sdk.live.business.normal.gift.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.business.adapters.GiftAdapter;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.live.core_framework.utils.ObjectUtils;
import com.gx.dfttsdk.sdk.live.common.widget.viewpage.PagerItem;

import java.util.ArrayList;

public class GiftPageView extends PagerItem {

    private Activity activity;
    private View view;
    private GridView gridView;
    private GiftAdapter adapter;

    private ArrayList<LiveGift> gifts = new ArrayList<>();
    /**
     * Starts as an empty LiveGift rather than null and is replaced on each click.
     */
    private LiveGift selectedGift = new LiveGift();

    private LiveGiftFragment fragment;

    public GiftPageView(Activity context, LiveGiftFragment fragment, ArrayList<LiveGift> gifts) {
        super(context);
        activity = context;
        this.fragment = fragment;
        this.gifts.clear();
        if (!ObjectUtils.isEmpty(gifts)) this.gifts.addAll(gifts);
        view = LayoutInflater.from(context).inflate(R.layout.shds_live_view_live_gift_reward, null);
        findGridView();
        initAdapter();
        setItemListener();
    }

    private void findGridView() {
        gridView = (GridView) view.findViewById(R.id.cgv);
    }

    private void initAdapter() {
        adapter = new GiftAdapter(activity, gifts);
        gridView.setAdapter(adapter);
    }

    protected void setItemListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id, not the position, is used to index gifts, so it must lie between 0
                // and size minus 1; a negative id is ignored.
                int index = (int) id;
                if (index >= 0) {
                    selectGift(index);
                }
            }
        });
    }

    private void selectGift(int index) {
        // deselect all gifts
        for (Type gift : gifts) {
            gift.setSelected(false);
        }

        // select the chosen gift and pass it to the fragment
        selectedGift = gifts.get(index);
        selectedGift.setSelected(true);
        refreshGrid();
        fragment.setSelectedGift(selectedGift);
    }

    private void refreshGrid() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Also clears each gift's response flag, which a click leaves alone; the fragment calls this
     * for pages other than the current one.
     */
    public void clearSelection() {
        for (Type i : gifts) {
            i.setSelected(false);
            i.setResponse(false);
        }
        refreshGrid();
    }


    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getTitle() {
        return "";
    }


    @Override
    public void onSelected() {
        refreshGrid();
    }
}
