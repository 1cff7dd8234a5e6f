/*
 * Picks which items of a list view's data to preload and forwards them. bindHtmlPreload and
 * bindVideoPreload attach listeners to a BasePreLoadListview. When the view reports a range, the
 * HTML listener queues the natively loaded news items in that range on the HtmlPreloader
 * singleton. The video listener enqueues download requests for the non-empty video links of
 * NewsEntity items. Both listeners read the shared dataList at call time, so the most recent bind
 * decides which list either one uses.
 */
package com.cyralin.eastfirst.business.newsdetail.preload.html;

import android.text.TextUtils;

import com.cyralin.common.net.DownloadInfo;
import com.cyralin.common.net.DownloadRequest;
import com.cyralin.eastfirst.business.video.presenter.DownloadQueue;
import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.widget.BasePreLoadListview;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预加载管理类
 */
public class PreloadManager<T> {

    /**
     * Filled by preloadHtml on each HTML range callback and replaced with a new list every time.
     */
    private ArrayList<BaseNewsInfo> htmlList;
    private List<T> dataList = new ArrayList<>();

    /**
     * count is an end index, not a length: baseIndex 3 and count 8 check indices 3 to 7, and any
     * index outside 0 to size-1 is skipped.
     */
    public void preloadHtml(List<T> infos, List<BaseNewsInfo> toPreloadList, int baseIndex, int count) {

        // A null list is replaced by a local one, so the caller's reference is not filled in that
        // case.
        if (toPreloadList == null) {
            toPreloadList = new ArrayList<>();
        } else {
            toPreloadList.clear();
        }
        /**
         * 进行内容预加载
         */
        int size = infos.size();
        for (int i = baseIndex; i < count; i++) {
            if (i >= 0 && i < size) {
                try {
                    // An item that is not a BaseNewsInfo throws ClassCastException here; the catch
                    // logs it and the loop moves on.
                    BaseNewsInfo curInfo = (BaseNewsInfo) infos.get(i);
                    if (curInfo.isNativeload()) {
                        toPreloadList.add(curInfo);
                    } else {
                        String debugInfo = "preload " + curInfo.getPreload() + "\n  type " + curInfo.getTopic()
                                + "\n  url " + curInfo.getUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        HtmlPreloader preloader = HtmlPreloader.getInstance(AppUtils.getContext());
        // If nothing qualified, setQueue ignores the empty list and processQueue keeps working
        // through the earlier queue.
        preloader.setQueue(toPreloadList);
        preloader.processQueue();
    }

    public void bindHtmlPreload(BasePreLoadListview listview, List<T> data) {
        // Also replaces the list that an already bound video listener reads.
        dataList = data;
        listview.setOnDownloadHtmlListener(new HtmlPreloadListener());
    }

    public void bindVideoPreload(BasePreLoadListview listview, List<T> data) {
        dataList = data;
        listview.setOnDownloadVideoListener(new VideoPreloadListener());
    }

    private class VideoPreloadListener implements BasePreLoadListview.OnDownloadVideoListener {

        @Override
        public void downloadVideo(int from, int to) {

            // Requires to <= size; subList(from, to) covers indices from to to-1, for example
            // from 2 and to 6 gives indices 2 to 5 (from is -1 when the first item shows: 0).
            if (dataList != null && dataList.size() >= to) {
                List subList = dataList.subList(Math.max(from, 0), to);
                if (subList != null && subList.size() > 0) {
                    List<DownloadInfo> downloadRequests = new ArrayList<>();
                    for (int i = 0; i < subList.size(); i++) {
                        Object o = subList.get(i);
                        if (o != null) {
                            if (o instanceof NewsEntity) {
                                NewsEntity news = (NewsEntity) o;
                                String video_link = news.getVideo_link();
                                if (!TextUtils.isEmpty(video_link)) {
                                    DownloadRequest request = new DownloadRequest(video_link);
                                    downloadRequests.add(request);
                                }
                            }
                        }
                    }
                    if (downloadRequests.size() > 0) {
                        DownloadQueue.getInstance(AppUtils.getContext()).enqueue(downloadRequests);
                    }
                }
            }
        }
    }

    private class HtmlPreloadListener implements BasePreLoadListview.OnDownloadHtmlListener {
        @Override
        public void downloadHtml(int from, int count) {
            htmlList = new ArrayList<>();
            preloadHtml(dataList, htmlList, from, count);
        }
    }
}
