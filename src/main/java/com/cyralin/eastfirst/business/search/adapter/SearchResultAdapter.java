/*
 * Backs the search result list by mapping each NewsSearchInfo.NewsData to a row kind, with one
 * load-more row at the end that reports through OnLoadFinishListener. getItemViewType can give the
 * first one or two positions a subscribe row (for an empty url) and split-word chips. It then
 * chooses video, picture or plain rows from the item's flags, and imageMode folds the media rows
 * into the plain one. The result list is the one held by the NewsSearchInfo and grows through
 * appendNews, which sets the hasMore and noMore flags that the footer reads. Tapping a news row
 * builds a TopNewsInfo and opens a detail screen chosen by its video, gallery and source flags.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.business.search.adapter2.LoadMoreView2;
import com.cyralin.eastfirst.business.search.adapter2.NoImageItemView;
import com.cyralin.eastfirst.business.search.adapter2.SmallVideoItem;
import com.cyralin.eastfirst.business.search.adapter2.SubscribeBottomView;
import com.cyralin.eastfirst.business.search.adapter2.ThreeImageItem;
import com.cyralin.eastfirst.business.search.adapter2.TopNewsItemView;
import com.cyralin.eastfirst.business.search.adapter2.VideoItem;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchActivity;
import com.cyralin.eastfirst.business.search.view.widget.SearchView;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.horizontalListView.HListView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private List<String> splitWords;
    /**
     * Holds the list object from info.getNewsList(), which appendNews grows in place. It stays
     * null when the adapter was built with null info.
     */
    private List<NewsSearchInfo.NewsData> newsList;
    private List<TitleInfo> titleInfos;
    Activity context;
    boolean hasMore = false;//是否有加载更多控件
    boolean noMore = false;//是否没有更多新闻了
    NewsSearchInfo searchInfo;
    /**
     * The constructor sets 2 when given 2 and leaves 1 otherwise. getViewTypeCount reports 5 only
     * when it is 0.
     */
    int layoutType = 1;
    boolean isSpecial = false;
    OnLoadFinishListener listener;
    /**
     * Optional; when it is set, its search keys go into each TopNewsInfo built on click.
     */
    private SearchView searchKeysProvider;
    private String emptyText = "";
    /**
     * Passed through unchanged to SubscribeBottomView.
     */
    private int sourceType;
    private boolean imageMode = false;

    /**
     * Set only by the eight-argument constructor, so the subscribe row otherwise receives 0 here
     * and null for searchWord.
     */
    private int searchOffset;
    private String searchWord = null;

    public SearchResultAdapter(Activity context, NewsSearchInfo info, int sourceType, int layoutType, List<TitleInfo> titleInfos) {
        this.sourceType = sourceType;
        this.context = context;
        this.titleInfos = titleInfos;
        if (layoutType == 2)
            this.layoutType = 2;
        if (info != null) {
            searchInfo = info;
            newsList = info.getNewsList();
            // Ten or more initial results let the footer offer another page.
            if (newsList.size() >= 10) {
                hasMore = true;
            }
            splitWords = info.getSplitword();
        }
        this.updateImageMode();
    }


    public SearchResultAdapter(Activity context, NewsSearchInfo info, int sourceType, int layoutType, List<TitleInfo> titleInfos, SearchView searchKeysProvider,int searchOffset, String searchWord) {
        this(context, info, sourceType, layoutType, titleInfos);
        this.searchKeysProvider = searchKeysProvider;

        this.searchOffset = searchOffset;
        this.searchWord = searchWord;
    }

    /**
     * True only when the image_mode preference is set and NetworkUtils reports network type 2 or
     * 0.
     */
    private void updateImageMode() {
        imageMode = NewsPreferences.getBoolean(AppUtils.getContext(), "image_mode", false)
                && (NetworkUtils.getNetworkType(AppUtils.getContext()) == 2
                || NetworkUtils.getNetworkType(AppUtils.getContext()) == 0);
    }

    /**
     * Appends one page. A null or empty page sets noMore and only refreshes. Otherwise noMore is
     * cleared, hasMore becomes true for 10 or more items (9 makes it false), and the items are
     * added. This needs the adapter to have been built with non-null info.
     */
    public void appendNews(List<NewsSearchInfo.NewsData> news) {
        if (news == null || news.size() == 0) {
            noMore = true;
            notifyDataSetChanged();
        } else {
            noMore = false;
            if (news.size() >= 10) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            newsList.addAll(news);
            notifyDataSetChanged();
        }
    }

    public void setListener(OnLoadFinishListener listener) {
        this.listener = listener;
    }


    @Override
    public void notifyDataSetChanged() {
        updateImageMode();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        boolean isWifi = imageMode;
        if (getCount() - 1 == position) {
            return 0;
        }
        // At position 0, a null or empty url selects the subscribe row. Otherwise a non-empty
        // split-word list selects the chip row.
        if (position == 0) {
            NewsSearchInfo.NewsData newsData = newsList.get(position);
            if (TextUtils.isEmpty(newsData.getUrl())) {
                return 4;
            }
            List<String> words = newsData.getSplitWords();
            if (words != null && words.size() > 0)
                return 5;
        }
        // Position 1 shows chips only when a subscribe row precedes it. Example: item 0 with an
        // empty url and item 1 with two split words give types 4 then 5. When position 1 exists
        // getCount is at least 2, so the inner call never sees the footer.
        if (position == 1 && getItemViewType(0) == 4) {
            List<String> words = newsList.get(position).getSplitWords();
            if (words != null && words.size() > 0)
                return 5;
        }
        // A video item whose ispicnews is "1" uses VideoItem (type 6), and any other video item
        // uses SmallVideoItem (type 7).
        if ("1".equals(newsList.get(position).getVideonews())
                && "1".equals(newsList.get(position).getIspicnews())) {
            return isWifi ? 1 : 6;
        }
        if ("1".equals(newsList.get(position).getVideonews())
                && !"1".equals(newsList.get(position).getIspicnews())) {
            return isWifi ? 1 : 7;
        }
        // A picture row needs a bigpic other than -1 and at least one image. Example: two images
        // give 2, and three or more give 3.
        if (newsList.get(position).getBigpic() != -1
                && newsList.get(position).getImgstr() != null
                && newsList.get(position).getImgstr().size() != 0) {
            if (newsList.get(position).getImgstr().size() < 3) {
                return isWifi ? 1 : 2;
            }
            return isWifi ? 1 : 3;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        if (layoutType == 0)
            return 5;
        else
            return 8;
    }

    @Override
    public int getCount() {
        if (newsList == null) {
            return 0;
        }
        int size = newsList.size();
        if (size > 0) {
            size += 1;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < newsList.size()) {
            return newsList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // The footer receives noMore and hasMore to choose its state, and listener as its
            // OnLoadFinishListener.
            convertView = LoadMoreView2.getView(context, convertView, noMore, hasMore, listener);
        } else {
            NewsSearchInfo.NewsData item = (NewsSearchInfo.NewsData) getItem(position);
            if (viewType == 4) {
                // getItem(1) is null when only one result exists.
                convertView = SubscribeBottomView.createSubscribeBottom(context, layoutType, searchOffset, convertView,
                        item,
                        isSpecial, titleInfos, getCount(), sourceType, getItem(1), searchWord);
            } else if (viewType == 5) {
                // Inflated anew on every call with no parent, so convertView is not reused for
                // this row.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_subscribt_splitwords, null);
                HListView hlistView = (HListView) convertView.findViewById(R.id.hListView);
                hlistView.setAdapter(new SplitWordAdapter(item.getSplitWords()));
                if (AppState.nightMode)
                    hlistView.setBackgroundResource(R.color.sub_catagory_night);
                else
                    hlistView.setBackgroundResource(R.color.sub_hlist_day);
            } else if (viewType == 1) {
                convertView = NoImageItemView.getView(context, layoutType, item, convertView, splitWords);
                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new NewsItemClickListener(position));
            } else if (viewType == 2) {
                convertView = TopNewsItemView.getView(context, layoutType, item, convertView, splitWords);
                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new NewsItemClickListener(position));

            } else if (viewType == 3) {
                convertView = ThreeImageItem.getView(context, layoutType, item, convertView, splitWords);
                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new NewsItemClickListener(position));
            } else if (viewType == 6) {
                convertView = VideoItem.getView(context, item, convertView,
                        newsList.get(position));
                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new NewsItemClickListener(position));
            } else if (viewType == 7) {
                convertView = SmallVideoItem.getView(context, newsList.get(position), convertView, parent,
                        layoutType, splitWords);
                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new NewsItemClickListener(position));
            }
        }
        return convertView;
    }

    /**
     * Shows the given words as chips in a horizontal list. getItem and getItemId return fixed
     * placeholders.
     */
    @SuppressLint("ResourceAsColor")
    class SplitWordAdapter extends BaseAdapter {

        List<String> words;

        public SplitWordAdapter(List<String> splitWords) {
            this.words = splitWords;
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Built anew for every position through AppUtils.inflateView, so convertView is
            // ignored.
            View view = AppUtils.inflateView(R.layout.item_horizontal_splitword);
            TextView tvWord = (TextView) view.findViewById(R.id.txt_word);
            final String word = words.get(position);
            tvWord.setText(word);
            if (AppState.nightMode) {
                tvWord.setBackgroundResource(R.drawable.text_sharp_gray);
                tvWord.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
            } else {
                tvWord.setBackgroundResource(R.drawable.text_sharp_white);
                tvWord.setTextColor(context.getResources().getColor(R.color.news_source_day));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chip taps open a new NewsSearchActivity with the word as key, from set to 3
                    // and type set to 0. Unlike item clicks, they pass no ClickUtils gate.
                    ClickLogger.reportClick("", null);
                    Intent intent = new Intent(context, NewsSearchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key", word);
                    bundle.putInt("from", 3);
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
            return view;
        }
    }

    /**
     * Returns the live list the adapter draws from, the same one appendNews grows.
     */
    public List<NewsSearchInfo.NewsData> getNewsList() {
        return newsList;
    }

    /**
     * Opens the detail screen for the row at position and reports that position unchanged. The
     * position is fixed when getView binds the listener.
     */
    class NewsItemClickListener implements View.OnClickListener {
        int position;

        public NewsItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Continues only when ClickUtils.isFastClick returns true.
            if (!ClickUtils.isFastClick()) {
                return;
            }
            NewsSearchInfo.NewsData item = (NewsSearchInfo.NewsData) getItem(position);
            // Marks the item as east when urlfrom equals "dongfanghao" exactly, which later
            // selects startEastMarkDetailDefault.
            item.setEast("dongfanghao".equals(item.getUrlfrom()) ? 1 : 0);
            String titleDisplay = item.getTitledisplay();
            NewsBadgeHelper.emptyHook(context, titleDisplay);

            List<Image> listouter = item.getImgstr();
            List<Image> listinner = new ArrayList<>();
            // A null imgstr leaves the list empty. Otherwise each image is copied into a new Image
            // with the same width, height and src, and that one list fills both image arguments.
            for (int i = 0; listouter != null && i < listouter.size(); i++) {
                Image image = listouter.get(i);
                Image newImage = new Image(image.getImgwidth(), image.getImgheight(), image.getSrc());
                listinner.add(newImage);
            }

            TopNewsInfo topNewsInfo = new TopNewsInfo(item.getDate(), 0, listinner, listinner, listinner.size(),
                    "", item.getSource(),
                    "", item.getTitle(), "search", item.getUrl(), 0, 0, 0, 0, "-1",
                    "", item.getPreload());
            topNewsInfo.setIstuji(item.getIstuji());
            topNewsInfo.setPicnums(item.getPicnums());
            topNewsInfo.setQuality(item.getQuality());
            topNewsInfo.setEast(item.getEast());
            topNewsInfo.setIsoriginal(item.getIsoriginal());
            if (searchKeysProvider != null) {
                topNewsInfo.setSearchwords(searchKeysProvider.getSearchKeys());
            }
            // Video items also carry the link, the duration, the comment count and the author
            // fields, and their lbimg holds only the first image's src.
            if ("1".equals(item.getVideonews())) {
                topNewsInfo.setVideo_link(item.getVideo_link());
                topNewsInfo.setVideonews("" + item.getVideonews());
                topNewsInfo.setVideoalltime(item.getVideoalltime());
                topNewsInfo.setComment_count(item.getComment_count());
                if (item.getImgstr() != null && item.getImgstr().size() > 0) {
                    List<Image> imageList = new ArrayList<>();
                    Image image = new Image();
                    image.setSrc(item.getImgstr().get(0).getSrc());
                    imageList.add(image);
                    topNewsInfo.setLbimg(imageList);
                }
                topNewsInfo.setDfh_headpic(item.getDfh_headpic());
                topNewsInfo.setDfh_nickname(item.getDfh_nickname());
                topNewsInfo.setDfh_uid(item.getDfh_uid());
                topNewsInfo.setFilesize(item.getFilesize());
                topNewsInfo.setDesc(item.getDesc());

                // A preload of 0 opens startHardwareDetail, and any other value opens
                // startVideoDetailWithFlags.
                if (item.getPreload() == 0) {
                    NewsNavigator.startHardwareDetail(context, topNewsInfo, position + "", topNewsInfo.getType(), "search");
                } else {
                    NewsNavigator.startVideoDetailWithFlags(context, topNewsInfo, true, position + "", topNewsInfo.getType(), "search", false);
                }

            } else if (item.getIstuji() == 1) {
                NewsNavigator.startImageNewsDetail(context, topNewsInfo, position + "", topNewsInfo.getType(), "search");
            } else {
                if (topNewsInfo.getEast() == 1) {
                    // Passes item.getType() here, while the other routes pass
                    // topNewsInfo.getType().
                    NewsNavigator.startEastMarkDetailDefault(context, topNewsInfo, position + "", item.getType(), "search");
                } else {
                    NewsNavigator.startNewsDetailAuto(context, topNewsInfo, position + "", topNewsInfo.getType(), "search");
                }

            }
        }
    }

    /**
     * Callback handed to the load-more footer through setListener. onDataLoaded takes no
     * arguments.
     */
    public interface OnLoadFinishListener {

        void onDataLoaded();

    }

}
