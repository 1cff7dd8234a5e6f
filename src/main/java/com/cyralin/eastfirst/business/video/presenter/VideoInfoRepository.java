/*
 * Implements ChannelActions for video channels on top of VideoInfoRemote's file store, using the
 * topic "videoinfo" and the channel type as the key. loadInformation reads the stored page on an
 * IO thread and emits it, possibly null, to the subscriber. saveNewsList wraps a list and its
 * paging keys in an InformationEntity and writes it on a new thread. Both methods use
 * AppContextHolder.context, not a context supplied by the caller.
 */
package com.cyralin.eastfirst.business.video.presenter;

import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.video.contract.ChannelActions;
import com.cyralin.eastfirst.business.video.data.remote.VideoInfoRemote;
import com.cyralin.eastfirst.common.domain.interactor.base.AppContextHolder;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoInfoRepository implements ChannelActions {

    /**
     * Holds the last result read by loadInformation; it is assigned on an IO thread.
     */
    InformationEntity cachedInfo;

    private VideoInfoRemote videoInfoRemote = new VideoInfoRemote();

    @Override
    public void loadInformation(final TitleInfo info, SimpleSubscriber<InformationEntity> subscriber) {

        // observeOn(io) moves the cache read off the caller's thread, while subscribeOn(main)
        // affects only where just() emits. No observeOn follows the map, so the subscriber's
        // callbacks also run on the IO thread.
        Observable.just(info)
                .observeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object title) {
                        // A cache miss passes null on to the subscriber's onNext.
                        InformationEntity inforMation = getCachedInfo((TitleInfo) title);
                        return inforMation;
                    }

                    public InformationEntity getCachedInfo(TitleInfo info) {

                        String type = info.getType();
                        cachedInfo = videoInfoRemote.getCachedInfo(AppContextHolder.context, "videoinfo", type);
                        return cachedInfo;

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void saveNewsList(List<NewsEntity> list, final TitleInfo info, String endkey, String newkey) {
        // A null or empty list is not saved, so the existing stored page stays as it was.
        if (list == null || list.size() == 0) {
            return;
        }
        InformationEntity information = new InformationEntity();
        information.setData(list);
        information.setEndkey(endkey);
        information.setNewkey(newkey);
        // The write is asynchronous and saveNewsList returns before the file is written. A
        // loadInformation call made right afterwards may still read the older page.
        Observable.just(information)
                .observeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new SimpleSubscriber<InformationEntity>() {
                               @Override
                               public void onNext(InformationEntity s) {
                                   cacheInfo(s);
                               }


                               public void cacheInfo(InformationEntity informationEntity) {

                                   String type = info.getType();
                                   videoInfoRemote.cacheInfo(AppContextHolder.context, "videoinfo", type, informationEntity);

                               }
                           }

                );
    }
}
