/*
 * Converts server response beans into the SDK's own models: gifts from two sources merged into one
 * list, room payloads into `Live` objects with their user, stream URLs and live state, plus user,
 * room statistics, enter info and order beans. Most converters return null when the input or a
 * required field is missing, and callers are expected to check for it. `convertGiftList` and
 * `convertSdkGiftList` never return null; they return an empty list instead. `convertRoomDetail`
 * and `convertNestedRoomDetail` run the same steps and differ only in which nested room field they
 * read. The short methods at the end delegate unchanged to these converters.
 */
package com.gx.dfttsdk.sdk.live.business.convert;

import com.gx.dfttsdk.live.core_framework.log.LogHelper;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberHelper;
import com.gx.dfttsdk.live.core_framework.utils.lang.StringHelper;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.ImageUrlUtil;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGift;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGiftOrder;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerQMGift;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoom;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoomExpand;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerSdkGift;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerUser;
import com.gx.dfttsdk.sdk.live.common.bean.ChatRoom;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.Order;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.Wallet;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveGiftType;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveRoomType;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveType;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveEnterInfo;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveExpandInfo;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessageType;
import com.gx.dfttsdk.live.core_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 实体转换器
 *
 */
public class BeanConverter {


	//================================================ 礼物

	public static ArrayList<LiveGift> convertGiftList(ServerGift svrSdkGift) {
		// The result holds every SDK gift first and every QM gift after it. The item lists sit one
		// level down, in the wrapper's `info`. If any level is missing, the result is an empty
		// list, never null.
		ArrayList<LiveGift> gifts = new ArrayList<>();

		if (!EmptyUtils.isEmpty(svrSdkGift)) {
			ServerGift svrSdkGiftInfo = svrSdkGift.info;
			if (!EmptyUtils.isEmpty(svrSdkGiftInfo)) {
				//zd礼物列表
				List<ServerSdkGift> svrZdGiftList = svrSdkGiftInfo.sdk;
				if (!EmptyUtils.isEmpty(svrZdGiftList)) {
					for (ServerSdkGift svrZdGiftItem : svrZdGiftList) {
						LiveGift gift = convertSdkGift(svrZdGiftItem);
						// `convertSdkGift` returns null only for an empty item, so this drops just
						// those.
						if (!EmptyUtils.isEmpty(gift)) {
							gifts.add(gift);
						}
					}
				}
				//qm礼物列表
				List<ServerQMGift> svrQmGiftList = svrSdkGiftInfo.quanmin;
				if (!EmptyUtils.isEmpty(svrQmGiftList)) {
					for (ServerQMGift svrQmGiftItem : svrQmGiftList) {
						// `convertQmGift` also returns null for gifts its filter rejects, and they
						// are skipped here.
						LiveGift gift = convertQmGift(svrQmGiftItem);
						if (!EmptyUtils.isEmpty(gift)) {
							gifts.add(gift);
						}
					}
				}
			}
		}

		return gifts;
	}

	/**
	 * Does the same as the SDK half of `convertGiftList`, except that the item list is the
	 * wrapper's own `info` field rather than a nested object's.
	 */
	public static ArrayList<LiveGift> convertSdkGiftList(ServerSdkGift svrSdkGift){
		ArrayList<LiveGift> gifts = new ArrayList<>();

		if(!EmptyUtils.isEmpty(svrSdkGift)){
			List<ServerSdkGift> svrZdGiftList = svrSdkGift.info;
			if(!EmptyUtils.isEmpty(svrZdGiftList)){
				for (ServerSdkGift svrZdGiftItem : svrZdGiftList) {
					LiveGift gift = convertSdkGift(svrZdGiftItem);
					if (!EmptyUtils.isEmpty(gift)) {
						gifts.add(gift);
					}
				}
			}
		}

		return gifts;
	}

	/**
	 * Copies the item's shop fields as they are and picks the message type from `shop_type`. For
	 * example, "2" gives `LETFIN_TOPOUT_NUM_CHANGE`, and an unknown code such as "7" falls to
	 * `TEXT_NORMAL`. Returns null only for an empty item.
	 */
	public static LiveGift convertSdkGift(ServerSdkGift svrSdkGift){
		LiveGift gift = null;

		if(!EmptyUtils.isEmpty(svrSdkGift)){
			gift = new LiveGift();
			//礼物类型
			gift.setGiftType(LiveGiftType.SDK);
			gift.setName(svrSdkGift.shop_name);
			gift.setPrice(svrSdkGift.price);
			gift.setImgUrl(svrSdkGift.shop_img);
			gift.setGifImgUrl(svrSdkGift.shop_gif_img);
			gift.setId(svrSdkGift.shop_id);
			gift.setType(svrSdkGift.shop_type);
			gift.setStartTime(svrSdkGift.start_time_ts);
			gift.setEndTime(svrSdkGift.end_time_ts);

			if(StringHelper.isEmpty(gift.getType())){
				gift.setMessageType(GiftMessageType.TEXT_NORMAL);
			}else{
				String codeTemp = gift.getType();
				switch (codeTemp) {
					case "1"://文字弹幕
						gift.setMessageType(GiftMessageType.DANMU);
						break;
					case "0"://礼物图片
						gift.setMessageType(GiftMessageType.GIF_SDK);
						break;
					case "2":
						gift.setMessageType(GiftMessageType.LETFIN_TOPOUT_NUM_CHANGE);
						break;
					default:
						//all types to normal text
						gift.setMessageType(GiftMessageType.TEXT_NORMAL);
						break;
				}
				// Usable is set only when a type code exists, so a gift with an empty type keeps
				// whatever default `LiveGift` has.
				gift.setUsable(true);
			}
		}

		return gift;
	}

	/**
	 * Requires a non-empty `cid` and `id`, or returns null. QM type codes differ from the SDK
	 * ones: here "2" means `GIF_QM` and "1" means `LETFIN_TOPOUT_NUM_CHANGE`. Image and resource
	 * paths are expanded with `ImageUrlUtil.toFullUrl`. The raw resource path is also kept, along
	 * with its file name.
	 */
	private static LiveGift convertQmGift(ServerQMGift svrQmGift) {
		LiveGift gift = null;

		if (!EmptyUtils.isEmpty(svrQmGift)
				&& !StringHelper.isEmpty(svrQmGift.cid)
				&& !StringHelper.isEmpty(svrQmGift.id)) {

			gift = new LiveGift();
			//礼物类型
			gift.setGiftType(LiveGiftType.QM);
			gift.setAttrId(svrQmGift.attrId);
			gift.setId(svrQmGift.id);
			gift.setPrice(svrQmGift.diamond);
			gift.setName(svrQmGift.name);
			gift.setDesc(svrQmGift.desc);
			gift.setTips(svrQmGift.tips);
			gift.setType(svrQmGift.type);
			gift.setStatus(svrQmGift.status);
			gift.setBatch(svrQmGift.batch);
			//礼物图片
			gift.setImgUrl(ImageUrlUtil.toFullUrl(svrQmGift.appIconLarge));
			//纵向礼物
			gift.setAppIconVerGifUrl(ImageUrlUtil.toFullUrl(svrQmGift.appIconVerGif));
			//横向礼物
			gift.setAppIconHorGifUrl(ImageUrlUtil.toFullUrl(svrQmGift.appIconHorGif));

			gift.setResourceName(ImageUrlUtil.toFileName(svrQmGift.resource));
			gift.setResource(svrQmGift.resource);
			gift.setMd5(svrQmGift.md5);
			gift.setResourceUrl(ImageUrlUtil.toFullUrl(svrQmGift.resource));

			if(StringHelper.isEmpty(gift.getType())){
				gift.setMessageType(GiftMessageType.TEXT_NORMAL);
			}else{
				String codeTemp = gift.getType();
				switch (codeTemp) {
					case "2"://礼物图片
						gift.setMessageType(GiftMessageType.GIF_QM);
						break;
					case "1":
						gift.setMessageType(GiftMessageType.LETFIN_TOPOUT_NUM_CHANGE);
						break;
					default:
						//all types to normal text
						gift.setMessageType(GiftMessageType.TEXT_NORMAL);
						break;
				}
			}

			//排除类型为空、3、4，状态为空、-1，或带有 noTypes 的礼物
			if(!(StringHelper.isEmpty(gift.getType())
					|| StringHelper.isEqual(gift.getType(), "3")
					|| StringHelper.isEqual(gift.getType(), "4")

					|| StringHelper.isEmpty(gift.getStatus())
					|| StringHelper.isEqual(gift.getStatus(), "-1")

					|| !EmptyUtils.isEmpty(svrQmGift.noTypes)
					)
					) {
				// Empty status is already rejected by the filter, so only status "0" can turn
				// usable back off. For example, type "2" with status "0" is still returned, as a
				// `GIF_QM` gift with usable false.
				gift.setUsable(true);
				if(StringHelper.isEmpty(gift.getStatus())
						|| StringHelper.isEqual(gift.getStatus(), "0")){
					gift.setUsable(false);
				}
			}else{
				// A rejected gift becomes null, which makes `convertGiftList` leave it out. For
				// example, type "3" is dropped whatever its status.
				gift = null;
			}
		}

		return gift;
	}

	/**
	 * Expects a non-null room and copies its fields without checks. The id mirrors the room key,
	 * and `sid` is wrapped as the id of a `Type`. The result is never null.
	 */
	public static Live convertRoomToLive(ServerRoom svrRoom) {
		Live live = new Live();
		live.setRoomId(svrRoom.roomId);
		live.setRoomKey(svrRoom.roomkey);
		live.setId(live.getRoomKey());
		live.setPushUrl(svrRoom.pushurl);
		live.setFlvUrl(svrRoom.flvurl);
		live.setLiveCode(svrRoom.livecode);

		Type type = new Type();
		type.setId(svrRoom.sid);
		live.setSidType(type);

		return live;
	}

	/**
	 * Reads the nested `userinfo`, and returns null if either the outer bean or the inner one is
	 * empty. `sex` is parsed to an int before it is stored.
	 */
	public static User convertUser(ServerUser svrUser) {
		User user = null;

		if (!EmptyUtils.isEmpty(svrUser)) {
			ServerUser svrDetail = svrUser.userinfo;
			if (!EmptyUtils.isEmpty(svrDetail)) {
				user = new User();

				user.setId(svrDetail.accid);
				user.setHeadPic(svrDetail.headpic);
				user.setNickname(svrDetail.nickname);
				user.setIntroduce(svrDetail.introduce);
				user.setLevel(svrDetail.level);
				user.setSex(NumberHelper.toInt(svrDetail.sex));
				// Here "girl" follows sex 2, as in convertRoomUser.
				user.setGirl(2 == NumberHelper.toInt(svrDetail.sex));
				user.setFollowCount(svrDetail.followcnt);
				user.setFollowedCount(svrDetail.followedcnt);
				// `followstatus` "1" sets only following, and "2" sets only mutual follow. Any
				// other value leaves both false, while the raw status is still kept.
				user.setFollowing(StringHelper.isEqual(svrDetail.followstatus, "1"));
				user.setMutualFollow(StringHelper.isEqual(svrDetail.followstatus, "2"));
				user.setFollowStatus(svrDetail.followstatus);

				Wallet wallet = new Wallet();
				wallet.setCoin(svrDetail.coin);
				user.setWallet(wallet);
			}
		}

		return user;
	}

	public static LiveExpandInfo convertExpandInfo(ServerRoomExpand svrExpand){
		LiveExpandInfo info = new LiveExpandInfo();

		// A new object is built first but discarded for empty input, so the result is null.
		if (EmptyUtils.isEmpty(svrExpand)) {
			info = null;
		} else {
			info.setNewFans(svrExpand.newfans);
			info.setLiveSpan(svrExpand.livespan);

			info.setAll(svrExpand.all);
			info.setActual(svrExpand.actual);

			// Round-trips the count and coin through `NumberHelper.toLong` so that they are stored
			// as the text of a long.
			info.setTotalLiveTimes("" + NumberHelper.toLong(svrExpand.totallivetimes));
			info.setCoin("" + NumberHelper.toLong(svrExpand.coin));
		}

		return info;
	}

	/**
	 * Reads the room from `roomInfo`. The `Live` is filled step by step and replaced by null if
	 * any check fails: a missing outer bean or room, a user without an id, or an empty or unknown
	 * `livestatus`.
	 */
	public static Live convertRoomDetail(ServerRoom svrCreate) {
		Live live = null;

		if (EmptyUtils.isEmpty(svrCreate)) {
			live = null;
		} else {
			ServerRoom svrRoom = svrCreate.roomInfo;
			if (EmptyUtils.isEmpty(svrRoom)) {
				live = null;
			} else {
				live = new Live();
				User user = convertRoomUser(svrRoom);

				// The room owner's `accid` is required; without it the whole room yields no
				// `Live`.
				if (EmptyUtils.isEmpty(user) || StringHelper.isEmpty(user.getId())) {
					live = null;
				} else {
					//直播间用户
					live.setUser(user);
					live.setCoverPic(svrRoom.coverpic);
					live.setPushUrl(svrRoom.pushurl);
					live.setFlvUrl(svrRoom.flvurl);
					
					//flv多评直播地址
					Map<String, String> flvMap = svrRoom.flvurls;
					if(!EmptyUtils.isEmpty(flvMap)){
						ArrayList<Type> multiFlvList = new ArrayList<Type>();
						Map<String, String> flvTreeMap = new TreeMap<String, String>();
						// Copying into a `TreeMap` orders the entries by key, so `flvList` has a
						// stable order whatever order the server's map had. For example, keys "sd"
						// and "hd" come out as hd, then sd.
						flvTreeMap.putAll(flvMap);
						for (Map.Entry<String, String> entry : flvTreeMap.entrySet()){
							Type flvItem = new Type();
							flvItem.setId(entry.getKey());
							flvItem.setUrl(entry.getValue());
							multiFlvList.add(flvItem);
						}
						live.setFlvList(multiFlvList);
						LogHelper.debug(flvTreeMap);
					}
					
					//多评回放列表
					ArrayList<String> mutiplePlayBackList = svrRoom.recordingurl;
					if(!EmptyUtils.isEmpty(mutiplePlayBackList)){
						live.setRecordingUrls(mutiplePlayBackList);						
						String flvPlayBack = "";
						// The loop keeps the last URL ending in ".flv". For example,
						// `["a.m3u8","b.flv","c.flv"]` gives c.flv, while `["a.m3u8","b.mp4"]` has
						// none and falls back to a.m3u8.
						for (String itemPlayback : mutiplePlayBackList) {
							if(itemPlayback.endsWith(".flv")){
								flvPlayBack = itemPlayback;
							}
						}
						//优先flv播放地址
						live.setPlaybackUrl(StringHelper.isEmpty(flvPlayBack) ? mutiplePlayBackList.get(0) : flvPlayBack);
					}

					//兴趣分类
					Type liveType = new Type();
					liveType.setTitle(svrRoom.tag);
					live.setTagType(liveType);
					live.setTag(svrRoom.tag);

					live.setActual(svrRoom.actual);
					live.setAll(svrRoom.all);
					live.setLookback(svrRoom.lookback);
					live.setTitle(svrRoom.title);
					live.setClickLike(svrRoom.clicklike);
					// Horizontal only when `vertical` is exactly "0"; null or any other value
					// counts as vertical.
					live.setHorizontal(StringHelper.isEqual("0", svrRoom.vertical));

					//直播状态
					String liveStatus = svrRoom.livestatus;
					if(StringHelper.isEmpty(liveStatus)){
						live = null;
					}else{
						// `duration` is normalised through an int before being stored as text.
						live.setDuration("" + NumberHelper.toInt(svrRoom.duration));

						switch (liveStatus) {
							case "0": //直播中
								live.setLiveType(LiveType.LIVING);
								break;
							case "1": //已结束
								live.setLiveType(LiveType.OFFLINE_FINISH);
								break;
							case "2": //直播回放
								live.setLiveType(LiveType.PLAYBACK);
								break;
							case "100":
								live.setLiveType(LiveType.NONE);
								break;
							// Any status code outside these four abandons the whole result and
							// returns null at once.
							default:
								return null;
						}

						//直播间类型
						live.setRoomType(svrRoom.quanmin ? LiveRoomType.QM : LiveRoomType.SDK);

						//聊天房间
						ChatRoom chatRoom = new ChatRoom();
						// Both the chat room and the live use `roomid` here, whereas
						// `convertRoomToLive` reads the separate `roomId` field.
						chatRoom.setRoomId(svrRoom.roomid);
						live.setChatRoom(chatRoom);

						//直播信息
						live.setRoomId(svrRoom.roomid);
						live.setRoomKey(svrRoom.roomkey);
						live.setId(live.getRoomKey());
						live.setStartTime(svrRoom.starttime);
						live.setTs(svrRoom.ts);
					}
				}

			}
		}

		return live;
	}

	/**
	 * Builds the owner from the room's flat fields. The IM user id equals `accid`, the coin comes
	 * from `total_coin`, and the other-platform id is set only for quanmin rooms. For a non-empty
	 * room the result is never null, though its id may be empty.
	 */
	private static User convertRoomUser(ServerRoom svrRoom) {
		User user = null;

		if (EmptyUtils.isEmpty(svrRoom)) {
			user = null;
		} else {
			user = new User();

			user.setId(svrRoom.accid);
			user.setImUserId(user.getId());
			user.setNickname(svrRoom.nickname);
			user.setAccountName(svrRoom.accountname);
			user.setHeadPic(svrRoom.headpic);
			user.setSex(NumberHelper.toInt(svrRoom.sex));
			// Tests the text form of `sex` against "2", while `setSex` stores the parsed int.
			user.setGirl(StringHelper.isEqual("2", "" + svrRoom.sex));
			user.setLevel(svrRoom.level);
			user.setExp(svrRoom.exp);
			user.setIntroduce(svrRoom.introduce);

			Wallet wallet = new Wallet();
			wallet.setCoin(svrRoom.total_coin);
			user.setWallet(wallet);

			if (svrRoom.quanmin) {
				user.setOtherPlatformUserId(svrRoom.quanminLiveId);
			}
		}

		return user;
	}

	/**
	 * Copies the room's entry fields, turning `stat` into text with `String.valueOf`. Returns null
	 * for an empty room.
	 */
	public static LiveEnterInfo convertRoomEnterInfo(ServerRoom svrRoom) {
		LiveEnterInfo info = null;
		if (EmptyUtils.isEmpty(svrRoom)) {
			info = null;
		} else {
			info = new LiveEnterInfo();
			info.setFollowStatus(svrRoom.followstatus);
			info.setLiveStatus(svrRoom.livestatus);
			info.setTs(svrRoom.ts);
			info.setUid(svrRoom.uid);
			info.setSid(svrRoom.sid);
			info.setCode(String.valueOf(svrRoom.stat));
			info.setNickname(svrRoom.nickname);
			info.setAvatarUrl(svrRoom.headpic);
		}

		return info;
	}

	public static Order convertOrder(ServerGiftOrder svrGiftOrder) {
		Order order = null;

		// Needs a trade number that is not blank after `StringHelper.trim`. For example, " " gives
		// null. The stored trade number is the untrimmed original.
		if (!(EmptyUtils.isEmpty(svrGiftOrder) || StringHelper.isEmpty(StringHelper.trim(svrGiftOrder.tradeno)))) {
			order = new Order();
			order.setTradeNo(svrGiftOrder.tradeno);
			order.setPrice(svrGiftOrder.price);
		}

		return order;
	}

	/**
	 * Runs the same steps as `convertRoomDetail`, but reads the room from the nested `room` field.
	 * Changes to either method's mapping should be made in both.
	 */
	public static Live convertNestedRoomDetail(ServerRoom svrCreate) {
		Live live = null;

		if (EmptyUtils.isEmpty(svrCreate)) {
			live = null;
		} else {
			ServerRoom svrRoom = svrCreate.room;
			if (EmptyUtils.isEmpty(svrRoom)) {
				live = null;
			} else {
				live = new Live();
				User user = convertRoomUser(svrRoom);

				if (EmptyUtils.isEmpty(user) || StringHelper.isEmpty(user.getId())) {
					live = null;
				} else {
					//直播间用户
					live.setUser(user);
					live.setCoverPic(svrRoom.coverpic);
					live.setPushUrl(svrRoom.pushurl);
					live.setFlvUrl(svrRoom.flvurl);
					
					//flv多评直播地址
					Map<String, String> flvMap = svrRoom.flvurls;
					if(!EmptyUtils.isEmpty(flvMap)){
						ArrayList<Type> multiFlvList = new ArrayList<Type>();
						Map<String, String> flvTreeMap = new TreeMap<String, String>();
						// Sorts the stream entries by key, as in `convertRoomDetail`.
						flvTreeMap.putAll(flvMap);
						for (Map.Entry<String, String> entry : flvTreeMap.entrySet()){
							Type flvItem = new Type();
							flvItem.setId(entry.getKey());
							flvItem.setUrl(entry.getValue());
							multiFlvList.add(flvItem);
						}
						live.setFlvList(multiFlvList);
						LogHelper.debug(flvTreeMap);
					}
					
					//多评回放列表
					ArrayList<String> mutiplePlayBackList = svrRoom.recordingurl;
					if(!EmptyUtils.isEmpty(mutiplePlayBackList)){
						live.setRecordingUrls(mutiplePlayBackList);						
						String flvPlayBack = "";
						// The last ".flv" URL wins; without one, the first recording is used.
						for (String itemPlayback : mutiplePlayBackList) {
							if(itemPlayback.endsWith(".flv")){
								flvPlayBack = itemPlayback;
							}
						}
						//优先flv播放地址
						live.setPlaybackUrl(StringHelper.isEmpty(flvPlayBack) ? mutiplePlayBackList.get(0) : flvPlayBack);
					}

					//兴趣分类
					Type liveType = new Type();
					liveType.setTitle(svrRoom.tag);
					live.setTagType(liveType);
					live.setTag(svrRoom.tag);

					live.setActual(svrRoom.actual);
					live.setAll(svrRoom.all);
					live.setLookback(svrRoom.lookback);
					live.setTitle(svrRoom.title);
					live.setClickLike(svrRoom.clicklike);
					live.setHorizontal(StringHelper.isEqual("0", svrRoom.vertical));

					//直播状态
					String liveStatus = svrRoom.livestatus;
					if(StringHelper.isEmpty(liveStatus)){
						live = null;
					}else{
						live.setDuration("" + NumberHelper.toInt(svrRoom.duration));

						switch (liveStatus) {
							case "0": //直播中
								live.setLiveType(LiveType.LIVING);
								break;
							case "1": //已结束
								live.setLiveType(LiveType.OFFLINE_FINISH);
								break;
							case "2": //直播回放
								live.setLiveType(LiveType.PLAYBACK);
								break;
							case "100":
								live.setLiveType(LiveType.NONE);
								break;
							default:
								// An unknown status code discards the partly built `Live`.
								return null;
						}

						//直播间类型
						live.setRoomType(svrRoom.quanmin ? LiveRoomType.QM : LiveRoomType.SDK);

						//聊天房间
						ChatRoom chatRoom = new ChatRoom();
						chatRoom.setRoomId(svrRoom.roomid);
						live.setChatRoom(chatRoom);

						//直播信息
						live.setRoomId(svrRoom.roomid);
						live.setRoomKey(svrRoom.roomkey);
						live.setId(live.getRoomKey());
						live.setStartTime(svrRoom.starttime);
						live.setTs(svrRoom.ts);
					}
				}

			}
		}

		return live;
	}

	/**
	 * Delegates unchanged to `convertRoomEnterInfo`.
	 */
	public static LiveEnterInfo convertEnterInfo(ServerRoom svrRoom) {
		return convertRoomEnterInfo(svrRoom);
	}

	public static Live convertLiveRoom(ServerRoom svrRoom) {
		return convertRoomToLive(svrRoom);
	}

	/**
	 * Delegates to the `roomInfo` variant.
	 */
	public static Live convertLiveInfo(ServerRoom svrRoom) {
		return convertRoomDetail(svrRoom);
	}

	/**
	 * Delegates to the `room` variant.
	 */
	public static Live convertCreatedLive(ServerRoom svrRoom) {
		return convertNestedRoomDetail(svrRoom);
	}
}
