/*
 * Holds the server base address and the endpoint addresses built from it by appending paths, plus
 * the upload and chat connection settings. Every address is a static final String formed from
 * constants, so it is a compile-time constant that the compiler copies into the classes reading
 * it. Changing BASE_URL moves every endpoint at once, but those readers must be recompiled to see
 * it. The chat host and port are set on their own and don't follow BASE_URL.
 */
package com.gx.dfttsdk.sdk.live.api.net;

/**
 * The live SDK's server addresses. BASE_URL is the setting every API address is made from; it
 * names this machine (the stand-in server's port), as do the statistics, upload and chat hosts.
 */
public class BaseNetConfig {

    /** Production (true) or test share pages. */
    public static boolean isOnline = true;

    /**
     * Must end in a slash, because the paths below are appended with none of their own, e.g.
     * "liveshow/enterroom".
     */
    public static final String BASE_URL = "http://localhost:8080/";
    /**
     * The statistics endpoint, under the same liveshow/ path as the API addresses.
     */
    public static final String STATICS_URL = BASE_URL + "liveshow/statics";
    /**
     * Also ends in a slash, so a name appended to it lands inside upload/.
     */
    public static final String UPLOAD_BASE_URL = BASE_URL + "upload/";
    public static final int UPLOAD_TIMEOUT = 60000;

    /** The chat (Pomelo) gate. */
    public static final String IM_HOST = "localhost";
    /**
     * Set apart from BASE_URL, so changing the base address leaves the chat connection where it
     * is.
     */
    public static final int IM_PORT = 8080;

    // user and room (SDK v1)
    public static final String ENTER_ROOM_URL = BASE_URL + "liveshow/enterroom";
    public static final String ROOM_USER_URL = BASE_URL + "liveshow/roomuser";
    public static final String UPDATE_USER_INFO_URL = BASE_URL + "liveshow/updateuserinfo";
    public static final String SERVER_URL = BASE_URL + "liveshow/server";
    public static final String PAGED_RECORDS_URL = BASE_URL + "liveshow/pagedrecords";
    public static final String PAGED_HISTORY_URL = BASE_URL + "liveshow/pagedhistory";
    public static final String DELETE_COLLECTIONS_URL = BASE_URL + "liveshow/deletecollections";
    public static final String COLLECTIONS_URL = BASE_URL + "liveshow/collections";
    public static final String ROOM_PAGE_URL = BASE_URL + "liveshow/roompage";
    public static final String ROOM_RECORDS_URL = BASE_URL + "liveshow/roomrecords";
    public static final String ACCOUNT_PAGE_URL = BASE_URL + "liveshow/accountpage";

    // rooms (SDK v2)
    public static final String getLiveRoomUrl = BASE_URL + "liveshow/getliveroom";
    /**
     * The v2 fields use camelCase names but are built exactly like the v1 constants.
     */
    public static final String createLiveRoomUrl = BASE_URL + "liveshow/createliveroom";
    public static final String getRoomByIdUrl = BASE_URL + "liveshow/getroombyid";
    public static final String enterLiveRoomUrl = BASE_URL + "liveshow/enterliveroom";
    public static final String getLiveRoomExpandUrl = BASE_URL + "liveshow/getliveroomexpand";
    public static final String getRoomByKeyUrl = BASE_URL + "liveshow/getroombykey";
    public static final String getLiveServerUrl = BASE_URL + "liveshow/getliveserver";
    public static final String getTagListUrl = BASE_URL + "liveshow/gettaglist";
    public static final String listColumnItemsUrl = BASE_URL + "liveshow/listcolumnitems";
    public static final String sendGiftOrderUrl = BASE_URL + "liveshow/sendgiftorder";
    public static final String uploadImageUrl = BASE_URL + "liveshow/uploadimage";
    public static final String getRoomStatusUrl = BASE_URL + "liveshow/getroomstatus";
    public static final String getUserLiveStatusUrl = BASE_URL + "liveshow/getuserlivestatus";
    public static final String updateRoomIntroUrl = BASE_URL + "liveshow/updateroomintro";
    public static final String listMessagesUrl = BASE_URL + "liveshow/listmessages";
    public static final String checkRoomKeyUrl = BASE_URL + "liveshow/checkroomkey";
    public static final String sendChatMessageUrl = BASE_URL + "liveshow/sendchatmessage";
    public static final String reportLiveUrl = BASE_URL + "liveshow/reportlive";
    public static final String queryRoomManagerUrl = BASE_URL + "liveshow/queryroommanager";
    public static final String addRoomAdminUrl = BASE_URL + "liveshow/addroomadmin";
    public static final String removeRoomAdminUrl = BASE_URL + "liveshow/removeroomadmin";
}
