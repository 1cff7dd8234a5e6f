/*
 * Plain bean for one row of a ranking list: a display name, the userface value handed to the image
 * loader, the bonus text shown with a type suffix, top_type, cycle_type and a sort id.
 */
package com.cyralin.eastfirst.business.sensastion.data.model;

public class UserRankInfo {

    /**
     * UserRankAdapter does not read this; it numbers rows by their list position instead.
     */
    private int sortId;

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    private String userName;
    private String userface;
    /**
     * Kept as text; the adapter concatenates a suffix onto it, so a null here would display as
     * "null" followed by the suffix.
     */
    private String userbonus;
    private int top_type;
    private int cycle_type;

    public int getTop_type() {
        return top_type;
    }

    public void setTop_type(int top_type) {
        this.top_type = top_type;
    }

    public int getCycle_type() {
        return cycle_type;
    }

    public void setCycle_type(int cycle_type) {
        this.cycle_type = cycle_type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getUserbonus() {
        return userbonus;
    }

    public void setUserbonus(String userbonus) {
        this.userbonus = userbonus;
    }

    public UserRankInfo(String userName, String userface, String userbonus, int top_type,
                        int cycle_type, int sortId) {
        this.userName = userName;
        this.userface = userface;
        this.userbonus = userbonus;
        this.top_type = top_type;
        this.cycle_type = cycle_type;
        this.sortId = sortId;
    }

    /**
     * Leaves the strings null and the ints zero until the setters fill them.
     */
    public UserRankInfo() {
    }
}
