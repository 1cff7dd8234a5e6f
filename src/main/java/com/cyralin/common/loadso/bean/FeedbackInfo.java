/*
 * Holds the endpoint URL and the values posted by FeedbackApi.postFeedback, one per form field.
 * SoManager.sendFeedback sends nothing when url is null.
 */
package com.cyralin.common.loadso.bean;

public class FeedbackInfo
{
    private String url;
    private String qid;
    private String oem;
    private String version;
    private String plantform;
    private String packgename;
    /**
     * Overwritten by SoManager.startDownload with the comma-joined ids of the queued libraries,
     * for example "a,b", whenever at least one download is queued.
     */
    private String uid;


    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getQid()
    {
        return qid;
    }

    public void setQid(String qid)
    {
        this.qid = qid;
    }

    public String getOem()
    {
        return oem;
    }

    public void setOem(String oem)
    {
        this.oem = oem;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getPlantform()
    {
        return plantform;
    }

    public void setPlantform(String plantform)
    {
        this.plantform = plantform;
    }

    public String getPackgename()
    {
        return packgename;
    }

    public void setPackgename(String packgename)
    {
        this.packgename = packgename;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
