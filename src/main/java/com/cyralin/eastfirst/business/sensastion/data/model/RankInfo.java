/*
 * Holds one ranking response: the ranked users, the current user's own rank text, and whether that
 * rank should be shown. RankView copies all three out in showRank.
 */
package com.cyralin.eastfirst.business.sensastion.data.model;

import java.util.List;

public class RankInfo {

    public RankInfo(boolean show_self, String rank, List<UserRankInfo> data) {
        this.show_self = show_self;
        this.rank = rank;
        this.data = data;
    }

    /**
     * The constructor is the only one and assigns every field, so these initial values are always
     * overwritten.
     */
    private boolean show_self = false;

    private String rank = "";

    public boolean isShow_self() {
        return show_self;
    }

    public void setShow_self(boolean show_self) {
        this.show_self = show_self;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public List<UserRankInfo> getData() {
        return data;
    }

    public void setData(List<UserRankInfo> data) {
        this.data = data;
    }

    /**
     * RankView passes this list straight to addAll, so it must not be null there.
     */
    private List<UserRankInfo> data;
}
