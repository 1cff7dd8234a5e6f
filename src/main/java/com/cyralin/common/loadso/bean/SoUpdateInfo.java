/*
 * Serializable wrapper for the list of libraries to download; SoManager treats a null or empty
 * list as nothing to do.
 */
package com.cyralin.common.loadso.bean;

import java.io.Serializable;
import java.util.List;

public class SoUpdateInfo implements Serializable
{

    private List<SoInfo> data;


    public List<SoInfo> getData()
    {
        return data;
    }

    public void setData(List<SoInfo> data)
    {
        this.data = data;
    }

}
