/*
 * Shows news search results in a list, drawing each row either as a small-video item or as a plain
 * item, and opens the matching detail screen when a row is tapped. setData swaps in the result
 * list and search words, and refresh re-reads the image-mode setting. getItemViewType picks the
 * row type that getView then draws. Each row gets an ItemClickListener that turns the row's
 * NewsData into a TopNewsInfo and routes it by its video, istuji and east flags. The context is
 * cast to Activity for drawing and navigation, so it must be one.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo.NewsData;
import com.cyralin.eastfirst.business.search.adapter2.NoImageItemView;
import com.cyralin.eastfirst.business.search.adapter2.SmallVideoItem;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果适配器
 *
 */

/**
 * 搜索新闻适配器
 */
public class NewsSearchAdapter extends BaseAdapter {
    /**
     * Result rows and the search words handed to the row views; setData replaces both rather than
     * merging them.
     */
    private List<NewsData> newsList = new ArrayList<NewsData>();
    private List<String> keywords = new ArrayList<String>();
    private Context context;
    /**
     * True only when the saved image_mode flag is on and the network type code is 2 or 0; it
     * decides whether video rows fall back to the plain layout.
     */
    private boolean imageMode = false;

    public NewsSearchAdapter(Context context) {
        super();
        this.context = context;
        updateImageMode();
    }

    /**
     * 设置数据
     *
     * @param list        数据
     * @param keywordList 搜索词
     */
    public void setData(List<NewsData> list, List<String> keywordList) {
        // The caller's lists are kept as given, so later changes to them show on the next redraw;
        // the list must not be null, since getCount reads its size directly.
        this.newsList = list;
        this.keywords = keywordList;
        notifyDataSetChanged();
    }

    /**
     * 更新图片模式
     */
    private void updateImageMode() {
        // Both conditions must hold: with the flag off, or on any network type other than 2 or 0,
        // image mode is false.
        this.imageMode = NewsPreferences.getBoolean(AppUtils.getContext(), "image_mode", false)
                && (NetworkUtils.getNetworkType(AppUtils.getContext()) == 2 || NetworkUtils.getNetworkType(AppUtils.getContext()) == 0);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Re-reads the setting before notifying, so a changed preference or network takes effect
        // on the next draw.
        updateImageMode();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        boolean isFlag = imageMode;
        // Only a video item that is not a picture item can get type 1, and only while image mode
        // is off; in image mode it gets type 0. Every other item is type 0.
        if ("1".equals(newsList.get(position).getVideonews()) && !"1".equals(newsList.get(position).getIspicnews())) {
            return isFlag ? 0 : 1;
        }//小视频新闻
        if (newsList.get(position).getBigpic() == -1 || newsList.get(position).getImgstr() == null || newsList.get(position).getImgstr().size() == 0) {
            return 0;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 1 rows are built by SmallVideoItem and type 0 rows by NoImageItemView; each
        // receives the recycled view and the search words.
        int type = getItemViewType(position);
        if (type == 1) {//小视频新闻
            convertView = SmallVideoItem.getView((Activity) context, newsList.get(position), convertView, parent, 1, keywords);
            convertView.setVisibility(View.VISIBLE);
            // A new listener holds this row's position, so a recycled view never keeps the
            // position of the row it showed before.
            convertView.setOnClickListener(new ItemClickListener(position));
        } else if (type == 0) {
            convertView = NoImageItemView.getView((Activity) context, -1, newsList.get(position), convertView, keywords);
            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new ItemClickListener(position));
        }
        return convertView;
    }

    /**
     * 新闻点击事件
     */
    class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps that ClickUtils does not allow are ignored.
            if (ClickUtils.isClickAllowed()) {
                NewsData noImgData = (NewsData) getItem(position);
                List<Image> image = noImgData.getImgstr();
                // Builds new Image objects from each result image's width, height and source; a
                // null image list gives an empty list and an image count of 0.
                List<Image> imgstr = new ArrayList<>();
                for (int i = 0; image != null && i < image.size(); i++) {
                    Image image1 = image.get(i);
                    Image image2 = new Image(image1.getImgwidth(), image1.getImgheight(), image1.getSrc());
                    imgstr.add(image2);
                }
                // The same image list fills both image slots, and "search" marks where the item
                // came from; the remaining arguments are fixed defaults.
                TopNewsInfo topNewsInfo = new TopNewsInfo(noImgData.getDate(), 0, imgstr, imgstr, imgstr.size(), "", noImgData.getSource(), "", noImgData.getTitle(), "search", noImgData.getUrl(),
                        0, 0, 0, 0, "-1", "", noImgData.getPreload());
                topNewsInfo.setIstuji(noImgData.getIstuji());
                topNewsInfo.setPicnums(noImgData.getPicnums());
                topNewsInfo.setEast(noImgData.getEast());
                topNewsInfo.setQuality(noImgData.getQuality());
                // The video check runs first, so an item with videonews "1" and istuji 1 still
                // opens a video screen rather than the gallery.
                if ("1".equals(noImgData.getVideonews())) {
                    topNewsInfo.setVideo_link(noImgData.getVideo_link());
                    topNewsInfo.setVideonews(noImgData.getVideonews() + "");
                    topNewsInfo.setVideoalltime(noImgData.getVideoalltime());
                    topNewsInfo.setComment_count(noImgData.getComment_count());
                    // Only the first image's source becomes the lbimg list; with no images lbimg
                    // is left unset.
                    if (noImgData.getImgstr() != null && noImgData.getImgstr().size() > 0) {
                        List<Image> lbimg = new ArrayList<>();
                        Image img = new Image();
                        img.setSrc(noImgData.getImgstr().get(0).getSrc());
                        lbimg.add(img);
                        topNewsInfo.setLbimg(lbimg);
                    }
                    topNewsInfo.setDfh_headpic(noImgData.getDfh_headpic());
                    topNewsInfo.setDfh_nickname(noImgData.getDfh_nickname());
                    topNewsInfo.setDfh_uid(noImgData.getDfh_uid());
                    topNewsInfo.setFilesize(noImgData.getFilesize());
                    topNewsInfo.setDesc(noImgData.getDesc());
                    // Preload 0 opens startHardwareDetail; any other value opens the video detail
                    // with its flags. Each branch passes the position as a string.
                    if (noImgData.getPreload() == 0) {
                        NewsNavigator.startHardwareDetail(context, topNewsInfo, position + "", topNewsInfo.getType(), "search");
                    } else {
                        NewsNavigator.startVideoDetailWithFlags(context, topNewsInfo, true, position + "", topNewsInfo.getType(), "search", false);
                    }

                } else if (noImgData.getIstuji() == 1) {
                    NewsNavigator.startImageNewsDetail(context, topNewsInfo, position + "", topNewsInfo.getType(), "search");
                } else if (topNewsInfo.getEast() == 1) {
                    // This branch passes the type from NewsData, while the other branches pass the
                    // type from TopNewsInfo.
                    NewsNavigator.startEastMarkDetailDefault(context, topNewsInfo, position + "", noImgData.getType(), "search");
                } else {
                    NewsNavigator.startNewsDetailAuto(context, topNewsInfo, position + "", topNewsInfo.getType(), "search");
                }
            }
        }

    }


}
