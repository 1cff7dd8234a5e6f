package com.cyralin.eastfirst.business.eastmark.data.model;

import java.io.Serializable;

/**
 * An east mark author: name, description, avatar, whether the user follows it (isdy 1), whether it
 * takes rewards (isreward "1") and its badges (isgov, largev).
 */
public class EastMarkCentreInfoData implements Serializable {
    private String id;
    private String name;
    private String dfhdesc;
    private String img;
    private int isdy;
    private String isreward;
    private int isgov;
    private int largev;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDfhdesc() {
        return dfhdesc;
    }

    public String getImg() {
        return img;
    }

    public int getIsdy() {
        return isdy;
    }

    public String getIsreward() {
        return isreward;
    }

    public int getIsgov() {
        return isgov;
    }

    public int getLargev() {
        return largev;
    }
}
