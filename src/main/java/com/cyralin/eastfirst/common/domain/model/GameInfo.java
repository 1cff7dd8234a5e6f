/*
 * Serializable bean for one entry in the user's game list: a game URL and a title, both plain
 * strings with no validation.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * @Description: 我的游戏子项Bean
 */
public class GameInfo  implements Serializable {


    /**
     * Fixed so that serialized copies stay compatible across compatible changes to the class.
     */
    private static final long serialVersionUID = -3257972409234143060L;
    private String my_game_url;//游戏地址
    private String my_game_title;

    public String getMy_game_url() {
        return my_game_url;
    }

    public void setMy_game_url(String my_game_url) {
        this.my_game_url = my_game_url;
    }

    public String getMy_game_title() {
        return my_game_title;
    }

    public void setMy_game_title(String my_game_title) {
        this.my_game_title = my_game_title;
    }
}
