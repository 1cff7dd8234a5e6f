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
import com.cyralin.eastfirst.business.favorite.sync.FavoritesLoadPresenter;
import com.cyralin.eastfirst.business.favorite.view.adapter.FavoriteVideoAdapter;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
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
 * 视频收藏：已登录时分页取服务器上收藏的视频；编辑模式下可多选删除。
 */
public class FavoriteVideoFragment extends Fragment implements FavoriteContract.View2, Observer {
    private static final int TYPE_VIDEO = 3;

    private final List<NewsEntity> dataList = new ArrayList<>();
    private FavoriteVideoAdapter adapter;
    private FavoritesLoadPresenter presenter;
    private ListView listView;
    private TextView emptyView;
    private View editBar;
    private TextView selectAllView;
    private TextView deleteView;
    private boolean loading;

    public static FavoriteVideoFragment newInstance() {
        return new FavoriteVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        listView = (ListView) root.findViewById(R.id.favorite_list);
        emptyView = (TextView) root.findViewById(R.id.favorite_empty);
        editBar = root.findViewById(R.id.favorite_edit_bar);
        selectAllView = (TextView) root.findViewById(R.id.favorite_select_all);
        deleteView = (TextView) root.findViewById(R.id.favorite_delete);
        adapter = new FavoriteVideoAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(scrollListener);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean all = countSelected() < dataList.size();
                for (NewsEntity item : dataList) {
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
        load(true);
        return root;
    }

    private void load(boolean refresh) {
        if (AccountManager.getInstance(getActivity()).isOnLine()) {
            loading = true;
            presenter.loadPage(TYPE_VIDEO, refresh);
        } else if (refresh) {
            showData(null, true);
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

    private void showData(List<NewsEntity> list, boolean replace) {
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
        for (NewsEntity item : dataList) {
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
        final List<NewsEntity> selected = new ArrayList<>();
        for (NewsEntity item : dataList) {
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
                for (NewsEntity entity : selected) {
                    FavoritesDao.getInstance(getActivity().getApplicationContext()).deleteFavorite(toTopNewsInfo(entity));
                }
            }
        }).start();
        if (AccountManager.getInstance(getActivity()).isOnLine()) {
            for (NewsEntity entity : selected) {
                FavoritesManager.getInstance().addFavorite(toTopNewsInfo(entity), null);
            }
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
            for (NewsEntity item : dataList) {
                item.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
        updateDeleteText();
    }

    private TopNewsInfo toTopNewsInfo(NewsEntity entity) {
        TopNewsInfo info = new TopNewsInfo();
        info.setUrl(entity.getUrl());
        info.setTopic(entity.getTopic());
        info.setType(entity.getType());
        info.setVideonews(entity.getVideonews());
        return info;
    }

    public List<NewsEntity> getDataList() {
        return dataList;
    }

    public void release() {
        NotifyHub.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        int code = ((NotifyMsgEntity) arg).getCode();
        if (code == 162) {
            setEditMode(!adapter.getEditMode());
        } else if (code == 161) {
            updateDeleteText();
        } else if (code == 171 || code == -10) {
            load(true);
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
        loading = false;
        showData(list, true);
    }

    @Override
    public void onLoadMoreVideos(List<NewsEntity> list) {
        loading = false;
        if (list != null && !list.isEmpty()) {
            showData(list, false);
        }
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
