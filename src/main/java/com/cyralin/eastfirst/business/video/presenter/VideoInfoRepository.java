package com.cyralin.eastfirst.business.video.presenter;

import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.video.contract.ChannelActions;
import com.cyralin.eastfirst.business.video.data.remote.VideoInfoRemote;
import com.cyralin.eastfirst.common.domain.interactor.base.AppContextHolder;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

public class VideoInfoRepository implements ChannelActions {

    InformationEntity cachedInfo;

    private VideoInfoRemote videoInfoRemote = new VideoInfoRemote();

    @Override
    public void loadInformation(final TitleInfo info, SimpleSubscriber<InformationEntity> subscriber) {

        h.c_2.a(info)
                .a(h.g.a_2.c())
                .c(h.g.a_2.c())
                .c(new h.c.e_2() {
                    @Override
                    public Object call(Object title) {
                        InformationEntity inforMation = getCachedInfo((TitleInfo) title);
                        return inforMation;
                    }

                    public InformationEntity getCachedInfo(TitleInfo info) {

                        String type = info.getType();
                        cachedInfo = videoInfoRemote.getCachedInfo(AppContextHolder.context, "videoinfo", type);
                        return cachedInfo;

                    }
                })
                .b(h.a.b.a_2.a())
                .b(subscriber);
    }

    @Override
    public void saveNewsList(List<NewsEntity> list, final TitleInfo info, String endkey, String newkey) {
        if (list == null || list.size() == 0) {
            return;
        }
        InformationEntity information = new InformationEntity();
        information.setData(list);
        information.setEndkey(endkey);
        information.setNewkey(newkey);
        h.c_2.a(information)
                .a(h.g.a_2.b())
                .c(h.g.a_2.b())
                .b(new SimpleSubscriber<InformationEntity>() {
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
