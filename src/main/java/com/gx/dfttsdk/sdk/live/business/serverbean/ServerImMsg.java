/*
 * Serializable chat message holder that nests itself three ways: to and body each hold one
 * ServerImMsg, and userList holds many. toString prints every field and prints nested messages
 * through their own toString.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServerImMsg implements Serializable {
    public String likeCount;
    public String cnt;
    public String msg;
    public String type;
    public String uid;
    public String nickname;
    /**
     * level and lv are separate fields, as are nickname and nn, so a value stored in one is not
     * visible through the other.
     */
    public String level;
    public String lv;
    public String nn;
    public String offset;
    public String headpic;
    public String route;
    public String income;
    public String roomId;
    public ServerImMsg to;
    public ServerImMsg body;
    /**
     * Declared as ArrayList rather than List, so any list assigned here must be that concrete
     * type.
     */
    public ArrayList<ServerImMsg> userList;

    @Override
    public String toString() {
        return "ServerImMsg{" +
                "likeCount='" + likeCount + '\'' +
                ", cnt='" + cnt + '\'' +
                ", msg='" + msg + '\'' +
                ", type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", level='" + level + '\'' +
                ", lv='" + lv + '\'' +
                ", nn='" + nn + '\'' +
                ", offset='" + offset + '\'' +
                ", headpic='" + headpic + '\'' +
                ", route='" + route + '\'' +
                ", income='" + income + '\'' +
                ", roomId='" + roomId + '\'' +
                ", to=" + to +
                ", body=" + body +
                ", userList=" + userList +
                '}';
    }
}
