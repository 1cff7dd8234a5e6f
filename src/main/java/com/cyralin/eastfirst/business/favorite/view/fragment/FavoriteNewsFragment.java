package com.cyralin.eastfirst.business.favorite.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.favorite.FavoriteContract;
import com.cyralin.eastfirst.business.favorite.cache.FavoriteCache;
import com.cyralin.eastfirst.business.favorite.sync.FavoritesLoadPresenter;
import com.cyralin.eastfirst.business.favorite.view.adapter.FavoritesAdapter;
import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 资讯收藏：已登录时分页取服务器上的收藏，未登录时显示本机收藏；编辑模式下可多选删除。
 */
public class FavoriteNewsFragment extends Fragment implements FavoriteContract.View2, Observer {
    private static final int TYPE_NEWS = 1;

    private final List<FavoritesItem> dataList = new ArrayList<>();
    private FavoritesAdapter adapter;
    private FavoritesLoadPresenter presenter;
    private ListView listView;
    private TextView emptyView;
    private View editBar;
    private TextView selectAllView;
    private TextView deleteView;
    private boolean loading;

    public static FavoriteNewsFragment newInstance() {
        return new FavoriteNewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        listView = (ListView) root.findViewById(R.id.favorite_list);
        emptyView = (TextView) root.findViewById(R.id.favorite_empty);
        editBar = root.findViewById(R.id.favorite_edit_bar);
        selectAllView = (TextView) root.findViewById(R.id.favorite_select_all);
        deleteView = (TextView) root.findViewById(R.id.favorite_delete);
        adapter = new FavoritesAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(scrollListener);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean all = countSelected() < dataList.size();
                for (FavoritesItem item : dataList) {
                    item.setSelected(all);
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
        presenter = new FavoritesLoadPresenter(this);
        NotifyHub.getInstance().addObserver(this);
        FavoriteCache.getInstance().addObserver(this);
        load(true);
        return root;
    }

    private void load(boolean refresh) {
        if (AccountManager.getInstance(getActivity()).isOnLine()) {
            loading = true;
            presenter.loadPage(TYPE_NEWS, refresh);
        } else if (refresh) {
            showData(FavoriteCache.getInstance().getFavorites(), true);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && AccountManager.getInstance(getActivity()).isOnLine()) {
                load(false);
            }
        }
    };

    private void showData(List<FavoritesItem> list, boolean replace) {
        if (replace) {
            dataList.clear();
        }
        if (list != null) {
            dataList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (dataList.isEmpty()) {
            NotifyHub.getInstance().post(new NotifyMsgEntity(164, Boolean.TRUE));
        } else {
            NotifyHub.getInstance().post(new NotifyMsgEntity(163, Boolean.valueOf(replace)));
            NotifyHub.getInstance().post(new NotifyMsgEntity(165, Boolean.TRUE));
        }
    }

    private int countSelected() {
        int count = 0;
        for (FavoritesItem item : dataList) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    private void updateDeleteText() {
        int count = countSelected();
        deleteView.setText(count > 0 ? getString(R.string.delete) + "(" + count + ")" : getString(R.string.delete));
    }

    private void deleteSelected() {
        final List<FavoritesItem> selected = new ArrayList<>();
        for (FavoritesItem item : dataList) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        if (selected.isEmpty()) {
            return;
        }
        dataList.removeAll(selected);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FavoritesDao.getInstance(getActivity().getApplicationContext()).deleteFavorites(selected);
            }
        }).start();
        if (AccountManager.getInstance(getActivity()).isOnLine()) {
            FavoritesManager.getInstance().addFavorites(selected, null);
        }
        adapter.notifyDataSetChanged();
        updateDeleteText();
        if (dataList.isEmpty()) {
            setEditMode(false);
            NotifyHub.getInstance().post(new NotifyMsgEntity(164, Boolean.TRUE));
        }
    }

    private void setEditMode(boolean editMode) {
        adapter.setEditMode(editMode);
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (!editMode) {
            for (FavoritesItem item : dataList) {
                item.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
        updateDeleteText();
    }

    public List<FavoritesItem> getDataList() {
        return dataList;
    }

    public void release() {
        NotifyHub.getInstance().deleteObserver(this);
        FavoriteCache.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof FavoriteCache) {
            if (!AccountManager.getInstance(getActivity()).isOnLine()) {
                showData((List<FavoritesItem>) arg, true);
            }
            return;
        }
        int code = ((NotifyMsgEntity) arg).getCode();
        if (code == 162) {
            setEditMode(!adapter.getEditMode());
        } else if (code == 161) {
            updateDeleteText();
        } else if (code == 171 || code == -10) {
            if (AccountManager.getInstance(getActivity()).isOnLine()) {
                load(true);
            } else {
                FavoriteCache.getInstance().loadFavorites();
            }
        }
    }

    @Override
    public void onRefreshed(List<FavoritesItem> list) {
        loading = false;
        showData(list, true);
    }

    @Override
    public void onLoadMoreFavorites(List<FavoritesItem> list) {
        loading = false;
        if (list != null && !list.isEmpty()) {
            showData(list, false);
        }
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
        showData(null, true);
    }

    @Override
    public void onLoadMoreFailed() {
        loading = false;
    }
}
