/*
 * Base for a favorites list page. It holds the list the adapter shows, loads it through the
 * presenter when the account is online or from the subclass's local source when not, and appends
 * further pages when the list is scrolled to its end. Edit mode, selection and delete are driven
 * by NotifyHub codes received in update, and the page posts codes back to report whether it has
 * items. The View2 callbacks are empty here; each subclass routes its own element type to
 * refreshed or loadedMore.
 */
package com.cyralin.eastfirst.business.favorite.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.favorite.FavoriteContract;
import com.cyralin.eastfirst.business.favorite.sync.FavoritesLoadPresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 收藏列表（资讯、视频各一页）：已登录时分页取服务器上的收藏；编辑模式下可多选删除。
 */
public abstract class FavoriteListFragment<T> extends Fragment implements FavoriteContract.View2, Observer {

    /**
     * The same list instance is handed to the adapter, so it is only ever changed in place and
     * then followed by notifyDataSetChanged; replacing it would detach the adapter.
     */
    private final List<T> dataList = new ArrayList<>();
    private BaseAdapter adapter;
    private FavoritesLoadPresenter presenter;
    private ListView listView;
    private TextView emptyView;
    private View editBar;
    private TextView selectAllView;
    private TextView deleteView;
    /**
     * True while an online page request is pending; it blocks further scroll-triggered loads until
     * a callback clears it.
     */
    private boolean loading;

    /** The favourite type the server pages (1 news, 3 videos). */
    protected abstract int favoriteType();

    protected abstract BaseAdapter createAdapter(List<T> dataList);

    protected abstract boolean isSelected(T item);

    protected abstract void setSelected(T item, boolean selected);

    protected abstract boolean getEditMode();

    protected abstract void setAdapterEditMode(boolean editMode);

    /** The favourites shown while logged out, or null. */
    protected abstract List<T> localFavorites();

    /** Deletes the selected favourites from the local store and, when logged in, from the server. */
    protected abstract void deleteFavorites(List<T> selected);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        listView = (ListView) root.findViewById(R.id.favorite_list);
        emptyView = (TextView) root.findViewById(R.id.favorite_empty);
        editBar = root.findViewById(R.id.favorite_edit_bar);
        selectAllView = (TextView) root.findViewById(R.id.favorite_select_all);
        deleteView = (TextView) root.findViewById(R.id.favorite_delete);
        adapter = createAdapter(dataList);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(scrollListener);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If not all items are selected, everything gets selected; otherwise everything is
                // cleared. For example 3 of 5 selected selects all 5, 5 of 5 clears them, and an
                // empty list changes nothing.
                boolean all = countSelected() < dataList.size();
                for (T item : dataList) {
                    setSelected(item, all);
                }
                adapter.notifyDataSetChanged();
                updateDeleteText();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        // The presenter and the NotifyHub registration come before onObserve and the first load,
        // so every callback and notification has a receiver by the time load(true) starts.
        presenter = new FavoritesLoadPresenter(this);
        NotifyHub.getInstance().addObserver(this);
        onObserve();
        load(true);
        return root;
    }

    /** Registers further observers before the first load. */
    protected void onObserve() {
    }

    protected void load(boolean refresh) {
        // Online, the presenter fetches a page and loading is set. Offline, only a refresh shows
        // the local favorites, and a load-more does nothing.
        if (AccountManager.getInstance(getActivity()).isOnLine()) {
            loading = true;
            presenter.loadPage(favoriteType(), refresh);
        } else if (refresh) {
            showData(localFavorites(), true);
        }
    }

    /** Loads the list again after a login change or a sync. */
    protected void reload() {
        load(true);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires once the last row is visible: with the first visible row at 5, 6 rows visible
            // and 11 in total, 11 >= 11 holds. totalItemCount > 0 keeps an empty list from
            // requesting more, and the online check stops offline pages from paging.
            if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && AccountManager.getInstance(getActivity()).isOnLine()) {
                load(false);
            }
        }
    };

    protected void showData(List<T> list, boolean replace) {
        // A replace with a null list empties the page so the empty view shows; appending null
        // changes nothing but still notifies the adapter.
        if (replace) {
            dataList.clear();
        }
        if (list != null) {
            dataList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        showEditState(replace);
    }

    /**
     * Edit follows the page on the screen: hidden for its empty list, shown (reset to Edit when
     * asked) for its items. Posted, as the pager creates and shows its pages while it is measured.
     */
    private void showEditState(final boolean reset) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Visibility is checked when the posted runnable runs, not when it was posted, so
                // a page the pager has hidden in between posts only code 165.
                if (dataList.isEmpty()) {
                    if (getUserVisibleHint()) {
                        NotifyHub.getInstance().post(new NotifyMsgEntity(164, Boolean.TRUE));
                    }
                } else {
                    if (getUserVisibleHint()) {
                        NotifyHub.getInstance().post(new NotifyMsgEntity(163, Boolean.valueOf(reset)));
                    }
                    NotifyHub.getInstance().post(new NotifyMsgEntity(165, Boolean.TRUE));
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null before onCreateView, when the subclass's getEditMode could not answer
        // yet. A page that becomes visible while in edit mode posts reset false, so its edit state
        // is kept.
        if (isVisibleToUser && adapter != null) {
            showEditState(!getEditMode());
        }
    }

    private int countSelected() {
        int count = 0;
        for (T item : dataList) {
            if (isSelected(item)) {
                count++;
            }
        }
        return count;
    }

    private void updateDeleteText() {
        int count = countSelected();
        // With two items selected the text is the delete string followed by "(2)"; with none
        // selected it is the delete string alone.
        deleteView.setText(count > 0 ? getString(R.string.delete) + "(" + count + ")" : getString(R.string.delete));
    }

    private void deleteSelected() {
        final List<T> selected = new ArrayList<>();
        for (T item : dataList) {
            if (isSelected(item)) {
                selected.add(item);
            }
        }
        if (selected.isEmpty()) {
            return;
        }
        // Items leave the shown list before the subclass deletes them, so the screen updates at
        // once. Once nothing is left, edit mode ends and code 164 is posted.
        dataList.removeAll(selected);
        deleteFavorites(selected);
        adapter.notifyDataSetChanged();
        updateDeleteText();
        if (dataList.isEmpty()) {
            setEditMode(false);
            NotifyHub.getInstance().post(new NotifyMsgEntity(164, Boolean.TRUE));
        }
    }

    private void setEditMode(boolean editMode) {
        setAdapterEditMode(editMode);
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Leaving edit mode clears every selection, so entering it again starts with nothing
        // selected and the delete text back in its plain form.
        if (!editMode) {
            for (T item : dataList) {
                setSelected(item, false);
            }
        }
        adapter.notifyDataSetChanged();
        updateDeleteText();
    }

    /**
     * Returns the live list, not a copy; changing it without notifying the adapter leaves the
     * screen stale.
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * onCreateView registers with NotifyHub each time it runs, and only release removes that
     * registration.
     */
    public void release() {
        NotifyHub.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every NotifyHub argument is cast to NotifyMsgEntity, so anything else posted there fails
        // here. Code 162 toggles edit mode, 161 refreshes the delete count, and 171 or -10 reload
        // the list; any other code is ignored.
        int code = ((NotifyMsgEntity) arg).getCode();
        if (code == 162) {
            setEditMode(!getEditMode());
        } else if (code == 161) {
            updateDeleteText();
        } else if (code == 171 || code == -10) {
            reload();
        }
    }

    /** The first page came. */
    protected void refreshed(List<T> list) {
        loading = false;
        showData(list, true);
    }

    /** A further page came. */
    protected void loadedMore(List<T> list) {
        // loading is cleared even for an empty page so scrolling can request again, while an empty
        // or null page leaves the list and the edit state untouched.
        loading = false;
        if (list != null && !list.isEmpty()) {
            showData(list, false);
        }
    }

    @Override
    public void onRefreshed(List<FavoritesItem> list) {
    }

    @Override
    public void onLoadMoreFavorites(List<FavoritesItem> list) {
    }

    @Override
    public void onRefreshVideos(List<NewsEntity> list) {
    }

    @Override
    public void onLoadMoreVideos(List<NewsEntity> list) {
    }

    @Override
    public void onLoadMoreEmpty() {
        loading = false;
    }

    @Override
    public void onRefreshFailed() {
        loading = false;
        // A failed refresh empties the list and posts the edit state of an empty page.
        showData(null, true);
    }

    @Override
    public void onLoadMoreFailed() {
        loading = false;
    }
}
