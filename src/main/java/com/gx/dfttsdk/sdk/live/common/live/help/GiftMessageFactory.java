/*
 * Static helpers that turn server IM messages, local gift selections and user objects into
 * GiftMessage, UserInfo and User beans. The builders for server messages read the nested body (and
 * its to field for the receiver). They set role to "1" when that party's id equals the id of the
 * user passed in, and to "0" otherwise. buildLiveGiftMessage covers gifts sent locally: the sender
 * comes from UserPrefs and the combo count from the Type. The count getters return the raw string
 * only when it parses to a positive long, otherwise "0".
 */
package com.gx.dfttsdk.sdk.live.common.live.help;

import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.ImageUrlUtil;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerImGiftMsg;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerImMsg;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessageType;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMsgViewContent;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.UserInfo;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;

import java.util.ArrayList;

/**
 * GiftMessage数据构造工厂类
 */

public class GiftMessageFactory {

	/**
	 * 构造礼物信息
	 */
	public static GiftMessage buildGiftMessage(ServerImMsg giftServerImMsg, User user){

		// Returns null when the message or its body is empty; all fields are then read from the
		// inner body.
		if (UrlUtils.isEmpty(giftServerImMsg) || UrlUtils.isEmpty(giftServerImMsg.body)) {
			return null;
		}

		//解析数据
		ServerImMsg outerMsg = giftServerImMsg.body;
		GiftMessage giftMessage = new GiftMessage();

		//消息内容
		giftMessage.setMsgContent(outerMsg.msg);
		//消息类型
		giftMessage.setOriginMsgType(outerMsg.type);
		//消息发送者
		UserInfo sendUserInfo = buildSenderInfo(outerMsg, user);
		if (!UrlUtils.isEmpty(sendUserInfo)) {
			giftMessage.setSendUserInfo(sendUserInfo);
		}
		//消息的接受者 可以为空
		UserInfo receiverUserInfo = buildReceiverInfo(outerMsg, user);
		if (!UrlUtils.isEmpty(receiverUserInfo)) {
			giftMessage.setReceiverUserInfo(receiverUserInfo);
		}
		return giftMessage;
	}

	/**
	 * 从礼物消息构造礼物信息
	 */
	public static GiftMessage buildGiftMessageFromGift(ServerImGiftMsg giftServerImGiftMsg, User user){

		if (UrlUtils.isEmpty(giftServerImGiftMsg) || UrlUtils.isEmpty(giftServerImGiftMsg.body)) {
			return null;
		}

		//解析数据
		ServerImGiftMsg giftBody = giftServerImGiftMsg.body;
		GiftMessage giftMessage = new GiftMessage();

		// Gift content is built only when the body holds a nested msg; the original type is set
		// either way.
		ServerImGiftMsg msg = giftBody.msg;
		if (!UrlUtils.isEmpty(msg)) {
			//消息内容
			giftMessage.setMsgContent(msg.content);

			GiftMsgViewContent gift = buildGiftViewContent(msg);

			Logger.info("GiftMsgViewContent>>>"+gift);

			if (!UrlUtils.isEmpty(gift)) {
				// The body's type string becomes the gift's animation type.
				gift.setGiftAnimType(giftBody.type);
				giftMessage.setGift(gift);
			}

		}

		//消息类型
		giftMessage.setOriginMsgType(giftBody.type);
		//消息发送者
		UserInfo sendUserInfo = buildSenderInfoFromGift(giftBody, user);
		if (!UrlUtils.isEmpty(sendUserInfo)) {
			giftMessage.setSendUserInfo(sendUserInfo);
		}

		return giftMessage;
	}

	/**
	 * 构造只含发送者的礼物信息
	 */
	public static GiftMessage buildUserGiftMessage(ServerImMsg giftServerImMsg, User user) {
		// Returns null when no sender can be read; when user is empty, buildUserInfo returns null
		// and the message carries no sender.
		User sendUser = toUserFromMsg(giftServerImMsg, user);
		GiftMessage giftMessage = new GiftMessage();
		if (UrlUtils.isEmpty(sendUser)) {
			return null;
		} else {
			UserInfo userInfo = buildUserInfo(user, sendUser);
			giftMessage.setSendUserInfo(userInfo);
		}
		return giftMessage;
	}

	/**
	 * 消息的发送者
	 */
	public static User toUserFromMsg(ServerImMsg giftServerImMsg, User currentUser) {

		if (UrlUtils.isEmpty(giftServerImMsg) || UrlUtils.isEmpty(giftServerImMsg.body)) {
			return null;
		}

		//解析数据
		ServerImMsg msgBody = giftServerImMsg.body;

		// headpic is copied raw here, while toUser expands it through ImageUrlUtil.
		User user = new User();
		//发送者的信息
		user.setId(msgBody.uid);
		user.setNickName(msgBody.nn);
		user.setLevel(msgBody.lv);
		user.setPortraitUrl(msgBody.headpic);

		return user;
	}

	/**
	 * 转换成user
	 */
	public static User toUser(UserInfo userInfo) {
		if (UrlUtils.isEmpty(userInfo)) {
			return null;
		}
		User user = new User();
		user.setId(userInfo.getUserId());
		user.setLevel(userInfo.getLevel());
		user.setNickName(userInfo.getNickName());
		// The portrait is expanded to a full URL, so a UserInfo from buildSenderInfo goes through
		// toFullImageUrl twice.
		user.setPortraitUrl(ImageUrlUtil.toFullImageUrl(userInfo.getPortraitUrl()));
		return user;
	}

	/**
	 * 从消息里面构造发送者的信息
	 */
	public static UserInfo buildSenderInfo(ServerImMsg serverImMsg , User currentUser){
		UserInfo sendUserInfo = new UserInfo();

		if (UrlUtils.isEmpty(serverImMsg)) {
			return null;
		} else {
			sendUserInfo.setUserId(serverImMsg.uid);
			// The later non-empty field wins: with level "3" and lv "5" the level ends up "5"; nn
			// overrides nickname the same way.
			if (!StringUtils.isEmpty(serverImMsg.level)) {
				sendUserInfo.setLevel(serverImMsg.level);
			}

			if (!StringUtils.isEmpty(serverImMsg.lv)) {
				sendUserInfo.setLevel(serverImMsg.lv);
			}

			if (!StringUtils.isEmpty(serverImMsg.nickname)) {
				sendUserInfo.setNickName(serverImMsg.nickname);
			}
			if (!StringUtils.isEmpty(serverImMsg.nn)) {
				sendUserInfo.setNickName(serverImMsg.nn);
			}

			sendUserInfo.setPortraitUrl(ImageUrlUtil.toFullImageUrl(serverImMsg.headpic));

			// currentUser is dereferenced here, so callers must pass a non-null user.
			sendUserInfo.setRole(StringUtils.equals(currentUser.getId(), sendUserInfo.getUserId()) ? "1" : "0");
		}


		return sendUserInfo;
	}

	/**
	 * 从消息里面构造接受者的信息
	 */
	public static UserInfo buildReceiverInfo(ServerImMsg serverImMsg , User currentUser){

		UserInfo receiverUserInfo = new UserInfo();

		if (UrlUtils.isEmpty(serverImMsg)) {
			return null;
		} else {

			// The receiver's fields come from the nested to message, with the same lv and nn
			// precedence as the sender.
			ServerImMsg to = serverImMsg.to;
			if (UrlUtils.isEmpty(to)) {
				return null;
			} else {
				receiverUserInfo.setUserId(to.uid);

				if (!StringUtils.isEmpty(to.level)) {
					receiverUserInfo.setLevel(to.level);
				}

				if (!StringUtils.isEmpty(to.lv)) {
					receiverUserInfo.setLevel(to.lv);
				}

				if (!StringUtils.isEmpty(to.nickname)) {
					receiverUserInfo.setNickName(to.nickname);
				}
				if (!StringUtils.isEmpty(to.nn)) {
					receiverUserInfo.setNickName(to.nn);
				}

				receiverUserInfo.setPortraitUrl(ImageUrlUtil.toFullImageUrl(to.headpic));

				// currentUser must be non-null here as well.
				receiverUserInfo.setRole(StringUtils.equals(currentUser.getId(), receiverUserInfo.getUserId()) ? "1" : "0");

			}

		}

		return receiverUserInfo;
	}

	/**
	 * 稍微换了下消息体
	 */
	private static GiftMsgViewContent buildGiftViewContent(ServerImGiftMsg msg) {

		Logger.info("msg>>"+msg);

		GiftMsgViewContent gift = new GiftMsgViewContent();

		if (UrlUtils.isEmpty(msg)) {
			return null;
		} else {

			// continuitynum becomes the gift number that GiftAnimController parses into the
			// animation count.
			gift.setGiftId(msg.shop_id);
			gift.setGiftTitle(msg.item_info);
			gift.setGiftType(msg.item_tpe);
			gift.setGiftNumber(msg.continuitynum);
			gift.setGiftUrl(msg.item_img);
			gift.setGiftGifUrl(msg.item_gif_img);
			gift.setVirtualCurrencyAdded(msg.coins);

			Logger.info("gift>>"+gift);

		}

		return gift;
	}

	/**
	 * 礼物消息的发送者
	 */
	public static UserInfo buildSenderInfoFromGift(ServerImGiftMsg giftBody, User user) {

		UserInfo userInfo = new UserInfo();
		if (UrlUtils.isEmpty(giftBody)) {
			return null;
		} else {
			// Unlike buildSenderInfo, fields are copied without empty checks and headpic is not
			// expanded; user must be non-null.
			userInfo.setUserId(giftBody.uid);
			userInfo.setLevel(giftBody.lv);
			userInfo.setNickName(giftBody.nn);
			userInfo.setPortraitUrl(giftBody.headpic);

			userInfo.setRole(StringUtils.equals(user.getId(), userInfo.getUserId()) ? "1" : "0");
		}

		return userInfo;
	}

	public static String getLikeCount(ServerImMsg serverImMsg) {
		if (!UrlUtils.isEmpty(serverImMsg) && !UrlUtils.isEmpty(serverImMsg.body)) {
			ServerImMsg imMsg = serverImMsg.body;
			// likeCount "12" returns "12"; "0" or "-3" returns "0".
			if (NumberUtils.toLong(imMsg.likeCount) > 0) {
				return imMsg.likeCount;
			} else {
				return "0";
			}
		}
		return "0";
	}

	/**
	 * 构造只含发送者的礼物信息
	 */
	public static GiftMessage buildSenderGiftMessage(ServerImMsg giftServerImMsg, User user) {

		if (UrlUtils.isEmpty(giftServerImMsg) || UrlUtils.isEmpty(giftServerImMsg.body)) {
			return null;
		}

		ServerImMsg outerMsg = giftServerImMsg.body;
		GiftMessage giftMessage = new GiftMessage();

		//消息发送者
		UserInfo sendUserInfo = buildSenderInfo(outerMsg, user);
		if (!UrlUtils.isEmpty(sendUserInfo)) {
			giftMessage.setSendUserInfo(sendUserInfo);
		}
		return giftMessage;
	}

	public static String getIncome(ServerImMsg serverImMsg) {
		if (!UrlUtils.isEmpty(serverImMsg) && !UrlUtils.isEmpty(serverImMsg.body)) {
			ServerImMsg imMsg = serverImMsg.body;
			// Same rule as getLikeCount, applied to income.
			if (NumberUtils.toLong(imMsg.income)>0) {
				return imMsg.income;
			} else {
				return "0";
			}
		}
		return "0";
	}

	public static String getCount(ServerImMsg serverImMsg) {
		if (!UrlUtils.isEmpty(serverImMsg) && !UrlUtils.isEmpty(serverImMsg.body)) {
			ServerImMsg imMsg = serverImMsg.body;
			// Same rule, applied to cnt.
			if (NumberUtils.toLong(imMsg.cnt) > 0) {
				return imMsg.cnt;
			} else {
				return "0";
			}
		}
		return "0";
	}

	/**
	 * 用户列表
	 */
	public static ArrayList<User> buildUserList(ServerImMsg serverImMsg, User user) {
		ArrayList<User> users = new ArrayList<>();

		// Returns null for an empty message or body, but an empty list when userList is empty.
		if (UrlUtils.isEmpty(serverImMsg) || UrlUtils.isEmpty(serverImMsg.body)) {
			return null;
		}

		ServerImMsg body = serverImMsg.body;

		if (UrlUtils.isEmpty(body.userList)) {
			return users;
		} else {
			for (ServerImMsg msg : body.userList) {

				// Each entry is built as a sender and then converted with toUser; null entries are
				// skipped.
				UserInfo userInfo = buildSenderInfo(msg, user);
				if (!UrlUtils.isEmpty(userInfo)) {
					User u = GiftMessageFactory.toUser(userInfo);
					if (!UrlUtils.isEmpty(u)) {
						users.add(u);
					}
				}
			}
		}
		return users;
	}

	/**
	 * 构造 GiftMessage
	 */
	public static GiftMessage buildLiveGiftMessage(LiveGift gift, Type comboType, String message, GiftMessageType messageType, User anchorUser) {
		// The sender is the stored current user, and anchorUser is used only for the role check:
		// role is "1" when sender and anchor share an id.
		User sendUser = UserPrefs.getCurrentUser();  //获得当前用户

		GiftMessage giftMessage = new GiftMessage();

		//类型
		giftMessage.setMessageType(messageType);

		//消息
		giftMessage.setMsgContent(message);

		//消息发送者
		UserInfo userInfo = buildUserInfo(anchorUser, sendUser);
		giftMessage.setSendUserInfo(userInfo);

		//送的礼物
		if (!UrlUtils.isEmpty(gift)) {
			//礼物数据修改
			GiftMsgViewContent giftContent = buildLiveGiftViewContent(gift, comboType);
			if (!UrlUtils.isEmpty(giftContent)) {
				giftMessage.setGift(giftContent);
			}
		}

		Logger.info(giftMessage);

		return giftMessage;
	}

	/**
	 * 稍微换了下消息体
	 */
	private static GiftMsgViewContent buildLiveGiftViewContent(LiveGift liveGift, Type comboType) {

		GiftMsgViewContent gift = new GiftMsgViewContent();

		if (UrlUtils.isEmpty(liveGift)) {
			return null;
		} else {
			gift.setGiftId(liveGift.getGiftId());
			gift.setGiftTitle(liveGift.getGiftTitle());
			gift.setGiftType(liveGift.getGiftType());
			// The combo count comes from comboType, which is dereferenced, so it must be non-null
			// whenever a gift is given.
			gift.setGiftNumber(comboType.getComboNumber());
			gift.setGiftUrl(liveGift.getGiftUrl());
			gift.setGiftGifUrl(liveGift.getGiftGifUrl());
			gift.setResourceKey(liveGift.getResourceKey());
			gift.setResourceUrl(liveGift.getResourceUrl());
			// The animation type is stored as its value form, the same form the server path takes
			// from body.type.
			gift.setGiftAnimType(liveGift.getGiftAnimType().getValue());

		}

		return gift;
	}

	/**
	 * 构造消息的发送者的消息
	 */
	private static UserInfo buildUserInfo(User currentUser, User sendUser) {
		// Null when either user is empty; the first user is used only to set the role.
		if (UrlUtils.isEmpty(currentUser) || UrlUtils.isEmpty(sendUser)) {
			return null;
		}

		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(sendUser.getId());
		userInfo.setLevel(sendUser.getLevel());
		userInfo.setNickName(sendUser.getNickName());
		userInfo.setPortraitUrl(sendUser.getPortraitUrl());
		userInfo.setRole(StringUtils.equals(currentUser.getId(), sendUser.getId()) ? "1" : "0");
		return userInfo;
	}

	public static GiftMessage buildUserMessage(ServerImMsg serverImMsg, User user) {
		// Delegates unchanged to buildUserGiftMessage.
		return buildUserGiftMessage(serverImMsg, user);
	}
}
