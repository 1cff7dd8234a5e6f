/*
 * Turns the second-level columns held in SubscribeCache into SubscribtCatalogInfo items and emits
 * them as one list to the caller's subscriber. The cache is read and converted on the io
 * scheduler, and the list arrives on the Android main thread, followed by completion. Each item's
 * type is its title converted to pinyin, and every item has isSearch set to 1.
 */
package com.cyralin.eastfirst.business.search.remote;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.business.subscribe.feed.SubscribeCache;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 从订阅缓存读取可订阅的栏目，转成SubscribtCatalogInfo
 */
public class SubscribeCatalogLoader<T> {

    /**
     * @param offset 从第几个栏目开始
     */
    @SuppressWarnings("unchecked")
    public void loadSubscribeCatalog(final Context context, final int offset, BaseSubscriber<List<T>> subscriber) {
        // The raw OnSubscribe means the subscriber is cast by hand and each item is cast to T
        // unchecked. T must be a type that SubscribtCatalogInfo can be assigned to, or reading the
        // list fails with ClassCastException.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber s = (Subscriber) o;
                List<T> catalogs = new ArrayList<>();
                List<SubscribeSecondLevelInfo> all = SubscribeCache.getInstance(context).getSecondLevelInfos();
                // A null cache list yields an empty list, not an error.
                if (all != null) {
                    // Starts at offset. With 5 cached columns and offset 2, items 2, 3 and 4 are
                    // emitted. An offset at or beyond the size gives an empty list, and a negative
                    // offset makes get throw.
                    for (int i = offset; i < all.size(); i++) {
                        SubscribeSecondLevelInfo info = all.get(i);
                        SubscribtCatalogInfo catalog = new SubscribtCatalogInfo();
                        catalog.setTitle(info.getTitle());
                        catalog.setImg(info.getImg());
                        catalog.setType(StringUtils.convertToPinyin(info.getTitle()));
                        catalog.setOrder(info.getOrder_num());
                        catalog.setMaintype(info.getMaintype_pinyin());
                        catalog.setIsSearch(1);
                        catalogs.add((T) catalog);
                    }
                }
                // Exactly one list is emitted, even when it is empty.
                s.onNext(catalogs);
                s.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
