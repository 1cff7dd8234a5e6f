/*
 * Converts live-room records between three shapes: room-list entries and news-feed entries into
 * the player bean, and news-feed entries into room-list entries. The two bean converters pick one
 * recording URL from a list and clamp a negative lookback to 1, turning any exception into a null
 * result. toLiveRoomInfo copies field by field, parses the numeric strings the news entry carries,
 * and skips each field that fails to parse.
 */
package com.cyralin.eastfirst.business.live.helper;

import android.text.TextUtils;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * 直播间数据转换为 EastLiveBean 或 LiveRoomInfo.Rooms。
 */
public class LiveRoomConverter {

    /**
     * 直播间数据转换为EastLiveBean
     *
     * @param sourceData LiveRoomInfo.Rooms
     * @return EastLiveBean
     */
    public static EastLiveBean convertLiveRoom(LiveRoomInfo.Rooms sourceData) {

        // Stays null if anything inside the try throws, including a null sourceData, so callers
        // get null instead of an exception.
        EastLiveBean eastLiveBean = null;

        try {
            String recordingUrl = "";
            // Picks the first non-empty URL ending in ".flv", and if none matches, falls back to
            // the first entry as it is. For [a.m3u8, b.flv] the result is b.flv; for [a.m3u8] it
            // is a.m3u8; a null or empty list leaves the empty string.
            if (sourceData.getRecordingurl() != null && sourceData.getRecordingurl().size() > 0) {
                for (String url : sourceData.getRecordingurl()) {
                    if (!TextUtils.isEmpty(url) && url.endsWith(".flv")) {
                        recordingUrl = url;
                        break;
                    }
                }
                if (TextUtils.isEmpty(recordingUrl)) {
                    recordingUrl = sourceData.getRecordingurl().get(0);
                }
            }

            eastLiveBean = new EastLiveBean.Builder()
                    .setNickname(sourceData.getNickname())
                    .setLivestatus(StringUtils.safeParseInt(sourceData.getLivestatus()))
                    .setTitle(sourceData.getTitle())
                    .setRoomid(sourceData.getRoomid())
                    .setRoomkey(sourceData.getRoomkey())
                    .setAccid(sourceData.getAccid())
                    .setFlvurl(sourceData.getFlvurl())
                    .setHeadpic(sourceData.getHeadpic())
                    .setRecordingurl(recordingUrl)
                    .setSex(StringUtils.safeParseInt(sourceData.getSex()))
                    .setCoverpic(sourceData.getCoverpic())
                    .setLookback(sourceData.getLookback() < 0 ? 1 : sourceData.getLookback())
                    .setVertical(sourceData.getVertical())
                    .setCommentFlag(sourceData.getCommentflag())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eastLiveBean;
    }

    /**
     * NewsEntity 中的直播间数据转换为EastLiveBean。
     *
     * @param sourceData NewsEntity.Rooms
     * @return EastLiveBean
     */
    public static EastLiveBean convertNewsRoom(NewsEntity.Rooms sourceData) {

        // Same null-on-failure contract as convertLiveRoom, including for a null sourceData.
        EastLiveBean eastLiveBean = null;

        try {
            String recordingUrl = "";
            if (sourceData.getRecordingurl() != null && sourceData.getRecordingurl().size() > 0) {
                for (String url : sourceData.getRecordingurl()) {
                    if (!TextUtils.isEmpty(url) && url.endsWith(".flv")) {
                        recordingUrl = url;
                        break;
                    }
                }
                if (TextUtils.isEmpty(recordingUrl)) {
                    recordingUrl = sourceData.getRecordingurl().get(0);
                }
            }

            // The news entry stores lookback and the status, sex and comment flags as strings.
            // They go through safeParseInt here, and lookback then gets the same negative-to-1
            // rule as in convertLiveRoom.
            int lookback = StringUtils.safeParseInt(sourceData.getLookback());

            eastLiveBean = new EastLiveBean.Builder()
                    .setNickname(sourceData.getNickname())
                    .setLivestatus(StringUtils.safeParseInt(sourceData.getLivestatus()))
                    .setTitle(sourceData.getTitle())
                    .setRoomid(sourceData.getRoomid())
                    .setRoomkey(sourceData.getRoomkey())
                    .setAccid(sourceData.getAccid())
                    .setFlvurl(sourceData.getFlvurl())
                    .setHeadpic(sourceData.getHeadpic())
                    .setRecordingurl(recordingUrl)
                    .setSex(StringUtils.safeParseInt(sourceData.getSex()))
                    .setCoverpic(sourceData.getCoverpic())
                    .setLookback(lookback < 0 ? 1 : lookback)
                    .setVertical(sourceData.getVertical())
                    .setCommentFlag(StringUtils.safeParseInt(sourceData.getCommentflag()))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eastLiveBean;
    }

    /**
     * NewsEntity 中的直播间数据转换为LiveRoomInfo.Rooms。
     *
     * @param sourceData NewsEntity.Rooms
     * @return LiveRoomInfo.Rooms 直播房间信息
     */
    public static LiveRoomInfo.Rooms toLiveRoomInfo(NewsEntity.Rooms sourceData) {

        // Unlike the bean converters, this method checks for a null input up front and catches no
        // exception around the plain copies below.
        if (sourceData == null) {
            return null;
        }

        LiveRoomInfo.Rooms liveRooms = new LiveRoomInfo.Rooms();
        liveRooms.setAccid(sourceData.getAccid());
        liveRooms.setNickname(sourceData.getNickname());
        liveRooms.setAccountname(sourceData.getAccountname());

        // Numeric fields arrive as strings: empty ones are skipped, and a non-numeric one such as
        // "12a" throws NumberFormatException. That exception is logged, the setter is never
        // called, and the new Rooms keeps its initial value for that field.
        if (!TextUtils.isEmpty(sourceData.getActual())) {
            try {
                liveRooms.setActual(Integer.valueOf(sourceData.getActual()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(sourceData.getAll())) {
            try {
                liveRooms.setAll(Integer.valueOf(sourceData.getAll()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(sourceData.getRoomtype())) {
            try {
                liveRooms.setRoomtype(Integer.valueOf(sourceData.getRoomtype()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        liveRooms.setRoomkey(sourceData.getRoomkey());

        if (!TextUtils.isEmpty(sourceData.getCommentflag())) {
            try {
                liveRooms.setCommentflag(Integer.valueOf(sourceData.getCommentflag()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        liveRooms.setCoverpic(sourceData.getCoverpic());
        liveRooms.setEndtime(sourceData.getEndtime());
        liveRooms.setExp(sourceData.getExp());
        liveRooms.setFlvurl(sourceData.getFlvurl());
        liveRooms.setHeadpic(sourceData.getHeadpic());
        liveRooms.setHistoryrow(sourceData.getHistoryrow());
        liveRooms.setHlsurl(sourceData.getHlsurl());
        liveRooms.setIntroduce(sourceData.getIntroduce());
        liveRooms.setLevel(sourceData.getLevel());
        // Live status and sex stay strings here; convertLiveRoom parses them later when it builds
        // the player bean.
        liveRooms.setLivestatus(sourceData.getLivestatus());

        // Lookback is copied as parsed, with no negative-to-1 clamp; that rule applies only when
        // building the bean.
        if (!TextUtils.isEmpty(sourceData.getLookback())) {
            try {
                liveRooms.setLookback(Integer.valueOf(sourceData.getLookback()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        liveRooms.setPushurl(sourceData.getPushurl());
        // The whole recording URL list is handed over rather than one chosen entry; the choice is
        // made in convertLiveRoom.
        liveRooms.setRecordingurl(sourceData.getRecordingurl());
        liveRooms.setRoomid(sourceData.getRoomid());
        liveRooms.setRtmpurl(sourceData.getRtmpurl());
        liveRooms.setSex(sourceData.getSex());
        liveRooms.setStarttime(sourceData.getStarttime());
        liveRooms.setTitle(sourceData.getTitle());
        liveRooms.setVertical(sourceData.getVertical());

        return liveRooms;
    }
}
