/*
 * Helpers that change news lists in place. They count the leading run of pinned items, swap that
 * run for fresh pinned items, and drop fetched items that are already in the shown list.
 * mergeNewsLists runs the duplicate removal only when isRefreshTop is false, and returns how many
 * items were dropped.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public class NewsListUtils {

    public static int countTopNews(List<NewsEntity> newsList) {
        int count = 0;
        if (newsList == null || newsList.isEmpty()) {
            return count;
        }
        int size = newsList.size();
        for (int i = 0; i < size; ++i) {
            NewsEntity temp = newsList.get(i);
            // Counting stops at the first null item or the first item whose suptop is not "1001",
            // so only the leading run counts; for example, [1001, 1001, other, 1001] gives 2.
            if (temp != null && "1001".equals(temp.getSuptop())) {
                ++count;
            } else {
                break;
            }
        }
        return count;
    }


    /**
     * 替换列表头部的置顶资讯
     */
    public static List<NewsEntity> replaceTopNews(List<NewsEntity> oldList, List<NewsEntity> newTopList, int newTopCount){
        if(oldList == null || newTopList == null){
            return oldList;
        }
        if(oldList.size() < newTopCount){
            return oldList;
        }
        //把老的list里面的top去掉
        for(int i = newTopCount - 1; i >= 0; --i){
            oldList.remove(i);
        }
        //把新的top插入list头部
        oldList.addAll(0,newTopList);
        return oldList;
    }


    public static <T extends BaseNewsInfo> int mergeNewsLists(List<T> result,List<T> newsList, boolean isRefreshTop,boolean isRefresh){
        int beforeCount = 0;
        if(!isRefreshTop){
            beforeCount = removeDuplicates(result,newsList, isRefresh);
        }
        return beforeCount;
    }

    /**
     * 去掉result中跟seen重复的元素
     * @param result 新获取的数据
     * @param seen 已获取到的数据
     * @param isRefresh 为true时只比对seen尾部的数据，否则只比对头部的数据
     * @return 被去掉的元素个数
     */
    public static <T extends BaseNewsInfo> int  removeDuplicates(List<T> result, List<T> seen, boolean isRefresh) {
        int beforeCountInSeen = 0;
        if(result == null || seen == null){
            return beforeCountInSeen;
        }
        int seenSize = seen.size();
        int toSeenPosition = seenSize;
        int fromSeenPosition = 0;
        //仅遍历seen中的150条数据
        if (seenSize > 150) {
            if (isRefresh) {//只拿尾部150条数据
                fromSeenPosition = seenSize - 150;
            } else {//只拿头部150条数据
                toSeenPosition = 150;
            }
        }

        loop:
        for (int i = result.size() - 1; i >= 0; --i) {
            T item = result.get(i);
            if(item == null){
                continue;
            }
            for (int j = fromSeenPosition; j < toSeenPosition; ++j) {
                if (item.equalsEntity(seen.get(j))) {
                    result.remove(i);
                    ++beforeCountInSeen;
                    continue loop;
                }
            }
        }
        return beforeCountInSeen;
    }


}
