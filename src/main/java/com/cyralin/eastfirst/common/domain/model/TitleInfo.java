/*
 * Describes one channel or column shown as a title: its type, display name, url, selection and
 * sort state, badge and download flags, and an optional list of subscription catalog entries.
 * Identity is the name alone, since equals and hashCode use only name. equals also matches a
 * SubscribtCatalogInfo or SubscribeSecondLevelInfo whose title equals that name, so lookups in
 * collections work by display name. clone builds a fresh instance from a subset of fields rather
 * than copying everything.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;

import java.io.Serializable;
import java.util.List;

public class TitleInfo implements Serializable, Cloneable {

    /**
     * RECOMMENT and UNSUBSCRIBT share the value 0, and SEARCH and SUBSCRIBT share 1, so a stored
     * int alone does not tell which pair it came from.
     */
    public static final int RECOMMENT = 0;
    public static final int SEARCH = 1;
    public static final int UNSUBSCRIBT = 0;
    public static final int SUBSCRIBT = 1;
    public static final String LOCAL_COLUMN = "1";
    private static final long serialVersionUID = -6946927775805445220L;
    /**
     * String fields start as empty strings rather than null. That lets hashCode and equals work on
     * an instance built with the no-argument constructor, unless a setter or constructor argument
     * puts null in name.
     */
    private String type = "";
    private String name = "";
    private String url = "";
    private int isup = 0;
    private String maintype = "";
    private Integer columntype = 0;
    /**
     * Public as well as reachable through a getter and setter, so writes can bypass the setter;
     * being an Integer, it can hold null.
     */
    public Integer selected = 0;
    private Integer sortid = 0;
    private boolean showbadge = false;
    private boolean needDownLoad = false;
    private boolean downloadsucess = false;
    private String localColumn;
    private List<SubscribtCatalogInfo> sub_list;
    private int isgps = 0;
    private boolean isThisForceAddChannel;
    private boolean isThisForceAddChannelDeleteble;
    private boolean isForceAddChannelDonotNeedBadge;


    /**
     * This constructor leaves maintype empty and selected and isgps at 0; the other two
     * constructors leave isup at 0.
     */
    public TitleInfo(String type, String name, String url, int isup) {
        super();
        this.type = type;
        this.name = name;
        this.url = url;
        this.isup = isup;
    }

    public TitleInfo(String type, String name, String url, int selected,
                     String maintype) {
        super();
        this.type = type;
        this.name = name;
        this.url = url;
        this.maintype = maintype;
        this.selected = selected;
    }

    public TitleInfo(String type, String name, String url, int selected,
                     String maintype, int isgps) {
        super();
        this.type = type;
        this.name = name;
        this.url = url;
        this.maintype = maintype;
        this.selected = selected;
        this.isgps = isgps;
    }
    
    public boolean isNeedDownLoad() {
        return needDownLoad;
    }

    public void setNeedDownLoad(boolean needDownLoad) {
        this.needDownLoad = needDownLoad;
    }

    public String getLocalColumn() {
        return localColumn;
    }

    public void setLocalColumn(String localColumn) {
        this.localColumn = localColumn;
    }

    public TitleInfo() {
        super();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public boolean isDownloadsucess() {
        return downloadsucess;
    }

    public void setDownloadsucess(boolean downloadsucess) {
        this.downloadsucess = downloadsucess;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }


    /**
     * Always returns null, whatever the index.
     */
    public CharSequence get(int index) {
        return null;
    }

    public List<SubscribtCatalogInfo> getSubscribtInfoList() {
        return sub_list;
    }

    public void setSubscribtInfoList(List<SubscribtCatalogInfo> subList) {
        this.sub_list = subList;
    }

    /**
     * Builds a new object through the six-argument constructor, then copies the three force-add
     * flags. On the copy, isup, columntype, sortid, showbadge, the download flags, localColumn and
     * sub_list take their defaults. selected is unboxed into an int argument, so it must be
     * non-null here.
     */
    @Override
    public TitleInfo clone() throws CloneNotSupportedException {
        TitleInfo titleInfo = new TitleInfo(type, name, url, selected, maintype, isgps);
        titleInfo.setForceAddChannelDonotNeedBadge(isForceAddChannelDonotNeedBadge);
        titleInfo.setThisForceAddChannel(isThisForceAddChannel);
        titleInfo.setThisForceAddChannelDeleteble(isThisForceAddChannelDeleteble);
        return titleInfo;
    }

    @Override
    public int hashCode() {
        // Agrees with equals between TitleInfo objects, which also compares only name. name must
        // be non-null here; its empty-string default ensures that unless a null is set.
        return this.name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TitleInfo) {
            TitleInfo info = (TitleInfo) obj;
            boolean b;

            // Null-safe name comparison: two nulls count as equal, while one null against a string
            // does not.
            if (info.getName() != null && this.getName() != null) {
                b = info.getName().equals(getName());
            } else {
                b = info.getName() == this.getName();
            }
            return b;

        } else if (obj instanceof SubscribtCatalogInfo) {
            // For a catalog subscription entry the title stands in for the name, so a TitleInfo
            // named "Sports" equals a SubscribtCatalogInfo titled "Sports".
            SubscribtCatalogInfo info = (SubscribtCatalogInfo) obj;
            boolean b;

            if (info.getTitle() != null && this.getName() != null) {
                b = info.getTitle().equals(getName());
            } else {
                b = info.getTitle() == this.getName();
            }
            return b;
        }else if (obj instanceof SubscribeSecondLevelInfo) {
            SubscribeSecondLevelInfo info = (SubscribeSecondLevelInfo) obj;
            boolean b;

            if (info.getTitle() != null && this.getName() != null) {
                b = info.getTitle().equals(getName());
            } else {
                b = info.getTitle() == this.getName();
            }
            return b;
        }

        // Any other type, including null, is never equal.
        return false;

    }

    /**
     * With type "local" and columntype 1 the result is "subscribe"; with columntype 0 it is
     * "local". columntype is unboxed for the comparison, so it must not be null.
     */
    public String getFrom() {
        return columntype == 1 ? "subscribe" : type;
    }

    public Integer getColumntype() {
        return columntype;
    }

    public void setColumntype(Integer columntype) {
        this.columntype = columntype;
    }

    public boolean isShowbadge() {
        return showbadge;
    }

    public void setShowbadge(boolean showbadge) {
        this.showbadge = showbadge;
    }

    public String getMaintype() {
        return maintype;
    }

    public void setMaintype(String maintype) {
        this.maintype = maintype;
    }

    public int getIsgps() {
        return isgps;
    }

    public void setIsgps(int isgps) {
        this.isgps = isgps;
    }

    public boolean isThisForceAddChannel() {
        return isThisForceAddChannel;
    }

    public void setThisForceAddChannel(boolean isThisForceAddChannel) {
        this.isThisForceAddChannel = isThisForceAddChannel;
    }

    public boolean isThisForceAddChannelDeleteble() {
        return isThisForceAddChannelDeleteble;
    }

    public void setThisForceAddChannelDeleteble(boolean isThisForceAddChannelDeleteble) {
        this.isThisForceAddChannelDeleteble = isThisForceAddChannelDeleteble;
    }

    public boolean isForceAddChannelDonotNeedBadge() {
        return isForceAddChannelDonotNeedBadge;
    }

    public void setForceAddChannelDonotNeedBadge(boolean isForceAddChannelDonotNeedBadge) {
        this.isForceAddChannelDonotNeedBadge = isForceAddChannelDonotNeedBadge;
    }
    
}
