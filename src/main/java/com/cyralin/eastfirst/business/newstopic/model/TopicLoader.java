/*
 * Fetches a news topic over Retrofit and turns the response into the arguments of
 * TopicCallback.onNewsListReady, or calls onTopicError when the request fails or returns no body.
 * loadTopic enqueues the request, and its success handler passes the body to handleTopicInfos.
 * handleTopicInfos reads the template id, banner size and cover image, converts the grouped news
 * through toNewsEntity and builds up to two header objects. The two builder methods remove the
 * entry they wrap from the response lists, so the order in which handleTopicInfos calls them
 * decides what ends up in the flat news list.
 */
package com.cyralin.eastfirst.business.newstopic.model;

import android.text.TextUtils;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicInfos;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicInfos.ListInfo;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicInfos.MainNewsInfo;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicObjectInfo;
import com.cyralin.eastfirst.business.newstopic.presenter.TopicCallback;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 专题数据加载器
 */
public class TopicLoader {

    /**
     * Receives every outcome of loadTopic and handleTopicInfos; the constructor is the only place
     * it is set.
     */
    private TopicCallback callback;

    public TopicLoader(TopicCallback callback) {
        this.callback = callback;
    }

    /**
     * 加载专题数据
     */
    public void loadTopic(String topicId) {
        // The current millisecond time is sent as the second argument, so each call passes a
        // different value alongside the topic id.
        RetrofitFactory.createApi(ApiService.class)
                .fetchNewsTopics(topicId, System.currentTimeMillis() + "")
                .enqueue(new Callback<NewsTopicInfos>() {
                    @Override
                    public void onResponse(Call<NewsTopicInfos> call, Response<NewsTopicInfos> response) {
                        // A response without a body, as Retrofit returns for a non-success HTTP
                        // status, is reported as an error instead of being parsed.
                        if (response != null && response.body() != null) {
                            NewsTopicInfos infos = response.body();
                            handleTopicInfos(infos);
                        } else {
                            callback.onTopicError();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsTopicInfos> call, Throwable t) {
                        if (callback != null) {
                            callback.onTopicError();
                        }
                    }
                });
    }

    /**
     * 处理专题数据
     */
    public void handleTopicInfos(NewsTopicInfos infos) {
        // A null payload still goes to onNewsListReady, not to onTopicError, with a null list,
        // empty title and cover, zero banner size and no header objects.
        if (infos == null) {
            callback.onNewsListReady(null, "", "", 0, 0, null, null, false);
            return;
        }

        // 解析模板类型
        boolean isTemplateTwo = false;
        // Only the exact id "2" selects template two; "1", null and any other value all fall back
        // to template one.
        if ("1".equals(infos.getTheme_template_id())) {
            isTemplateTwo = false;
        } else if ("2".equals(infos.getTheme_template_id())) {
            isTemplateTwo = true;
        }

        // 解析banner宽高
        int bannerWidth = StringUtils.safeParseInt(infos.getBanner_w());
        int bannerHeight = StringUtils.safeParseInt(infos.getBanner_h());

        // 构建新闻列表
        List<NewsEntity> newsList = new ArrayList<>();
        List<ListInfo> listInfos = infos.getList_info();

        // The cover is read before buildMainObjectInfo runs, so it still sees the untrimmed list.
        // For template two with main news [A, B], the cover is B's img1 and A becomes the header
        // object; with only [A], the cover is A's img1.
        String coverImg = "";
        List<MainNewsInfo> mainNewsInfos = infos.getMain_news_info();
        if (mainNewsInfos != null && mainNewsInfos.size() > 0) {
            if (isTemplateTwo && mainNewsInfos.size() > 1) {
                coverImg = mainNewsInfos.get(1).getImg1();
            } else {
                coverImg = mainNewsInfos.get(0).getImg1();
            }
        }

        // With no groups there is nothing to flatten, so a null list is delivered.
        // buildListObjectInfo then finds no first group and yields null, while the main header can
        // still be built.
        if (listInfos == null || listInfos.size() == 0) {
            callback.onNewsListReady(null, infos.getName(), coverImg, bannerWidth, bannerHeight,
                    buildMainObjectInfo(infos), buildListObjectInfo(infos), isTemplateTwo);
            return;
        }

        // Built before the loop on purpose: for template two, a carousel first group is removed
        // from listInfos here, so its news appear only through this header and are not repeated in
        // the flat list.
        NewsTopicObjectInfo listObjectInfo = buildListObjectInfo(infos);

        for (int i = 0; i < listInfos.size(); i++) {
            ListInfo listInfo = listInfos.get(i);
            List<ListInfo.SNewsList> postList = listInfo.getS_news_list();

            if (postList != null) {
                for (int j = 0; j < postList.size(); j++) {
                    // Entries that toNewsEntity rejects come back null and are skipped, so the
                    // list can be shorter than the total of all the groups' news lists.
                    NewsEntity newsEntity = toNewsEntity(postList.get(j), listInfo, isTemplateTwo);
                    if (newsEntity != null) {
                        newsList.add(newsEntity);
                    }
                }
            }
        }

        // buildMainObjectInfo runs only now, after coverImg was chosen, and it drops the first
        // main news from the response as a side effect.
        callback.onNewsListReady(newsList, infos.getName(), coverImg, bannerWidth, bannerHeight,
                buildMainObjectInfo(infos), listObjectInfo, isTemplateTwo);
    }

    /**
     * 转换新闻实体
     */
    public static NewsEntity toNewsEntity(ListInfo.SNewsList newsList, ListInfo listInfo, boolean isTemplateTwo) {
        // Only news_load_key 1 or 3 produces an entity; every other value returns null, and the
        // caller drops it.
        if (newsList.getNews_load_key() != 1 && newsList.getNews_load_key() != 3) {
            return null;
        } else {
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setUrl(newsList.getUrl());
            newsEntity.setTopic(newsList.getTitle());
            newsEntity.setSource(newsList.getSource());
            newsEntity.setDate(newsList.getTime());

            if (listInfo != null) {
                newsEntity.setGroupName(listInfo.getName());
            }

            newsEntity.setVideonews(newsList.getVideonews());

            // Both numbers share one try block, so if preload fails to parse, the group id is left
            // unset as well. The failure is only printed, and the entity is still returned.
            try {
                newsEntity.setPreload(Integer.parseInt(newsList.getPreload()));
                if (listInfo != null) {
                    newsEntity.setGroupId(Integer.parseInt(listInfo.getId()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Up to three thumbnails are kept in img1, img2, img3 order, skipping empty ones, so
            // an entry with only img2 and img3 yields a two-image list.
            List<Image> imgList = new ArrayList<>();
            if (!TextUtils.isEmpty(newsList.getImg1())) {
                Image img = new Image();
                img.setSrc(newsList.getImg1());
                imgList.add(img);
            }
            if (!TextUtils.isEmpty(newsList.getImg2())) {
                Image img = new Image();
                img.setSrc(newsList.getImg2());
                imgList.add(img);
            }
            if (!TextUtils.isEmpty(newsList.getImg3())) {
                Image img = new Image();
                img.setSrc(newsList.getImg3());
                imgList.add(img);
            }
            newsEntity.setMiniimg(imgList);

            // The news tag becomes the display title only for template two.
            if (isTemplateTwo) {
                newsEntity.setTitledisplay(newsList.getNews_tag());
            }

            return newsEntity;
        }
    }

    /**
     * 构建主新闻 ObjectInfo
     */
    private NewsTopicObjectInfo buildMainObjectInfo(NewsTopicInfos infos) {
        // Only for template two, this wraps the first main news as a type 5 object and removes it
        // from the response's main news list. Calling it again on the same infos therefore wraps
        // the next entry.
        if (infos != null && "2".equals(infos.getTheme_template_id())) {
            List<MainNewsInfo> mainNewsInfos = infos.getMain_news_info();
            if (mainNewsInfos != null && mainNewsInfos.size() > 0) {
                MainNewsInfo mainNewsInfo = mainNewsInfos.get(0);
                if (mainNewsInfo != null) {
                    NewsTopicObjectInfo mainObject = new NewsTopicObjectInfo();
                    mainObject.setExtraObj(mainNewsInfo);
                    mainObject.setType(5);
                    mainNewsInfos.remove(0);
                    return mainObject;
                }
            }
        }
        return null;
    }

    /**
     * 构建列表首组 ObjectInfo
     */
    private NewsTopicObjectInfo buildListObjectInfo(NewsTopicInfos infos) {
        // Only for template two, and only when the first group is flagged is_lbt "1" and has at
        // least one news entry, this wraps that group as a type 6 object and removes it from
        // list_info. Otherwise it returns null and leaves the list unchanged.
        if (infos != null && "2".equals(infos.getTheme_template_id())) {
            List<ListInfo> listInfos = infos.getList_info();
            if (listInfos != null && listInfos.size() > 0) {
                ListInfo listInfo = listInfos.get(0);
                if (listInfo != null && "1".equals(listInfo.getIs_lbt())) {
                    List<ListInfo.SNewsList> postList = listInfo.getS_news_list();
                    if (postList != null && postList.size() > 0) {
                        NewsTopicObjectInfo listObject = new NewsTopicObjectInfo();
                        listObject.setExtraObj(listInfo);
                        listObject.setType(6);
                        listInfos.remove(0);
                        return listObject;
                    }
                }
            }
        }
        return null;
    }
}
