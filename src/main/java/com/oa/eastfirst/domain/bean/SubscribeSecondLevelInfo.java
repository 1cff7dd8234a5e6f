package com.oa.eastfirst.domain.bean;

import com.oa.eastfirst.domain.TitleInfo;

import java.io.Serializable;

//订阅二级界面
public class SubscribeSecondLevelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Field names follow the JSON keys word for word, so renaming one breaks any mapping done by
     * field name.
     */
    private String lock_sort;
    private String title;
    private String img;
    private int    order_num;
    private String use_type;
    private int    is_search;
    private int    isSubscribt;
    private String maintype_pinyin;
    private String maintype;

    public String getLock_sort(){
        return lock_sort;
    }

    public void setLock_sort( String lock_sort ){
        this.lock_sort = lock_sort;
    }

    public String getUse_type(){
        return use_type;
    }

    public void setUse_type( String use_type ){
        this.use_type = use_type;
    }

    public int getOrder_num(){
        return order_num;
    }

    public void setOrder_num( int order_num ){
        this.order_num = order_num;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle( String title ){
        this.title = title;
    }

    public String getImg(){
        return img;
    }

    public void setImg( String img ){
        this.img = img;
    }

    public int getIs_search(){
        return is_search;
    }

    public void setIs_search( int is_search ){
        this.is_search = is_search;
    }

    public String getMaintype_pinyin(){
        return maintype_pinyin;
    }

    public void setMaintype_pinyin( String maintype_pinyin ){
        this.maintype_pinyin = maintype_pinyin;
    }


    public String getMaintype(){
        return maintype;
    }

    public void setMaintype( String maintype ){
        this.maintype = maintype;
    }

    public int getIsSubscribt(){
        return isSubscribt;
    }

    public void setIsSubscribt( int isSubscribt ){
        this.isSubscribt = isSubscribt;
    }

    /**
     * Two objects are equal when their titles match; a TitleInfo is compared by its name. hashCode
     * is not overridden, so hash-based collections will not group equal titles. A null title throws;
     * an argument that is neither TitleInfo nor this class is not equal.
     */
    @Override
    public boolean equals( Object obj ){
        if( obj instanceof TitleInfo ){
            TitleInfo titleInfo = (TitleInfo)obj;
            return this.getTitle().equals( titleInfo.getName() );
        }else if( obj instanceof SubscribeSecondLevelInfo ){
            // Only an argument of this class reaches this cast.
            SubscribeSecondLevelInfo  subscribtCatalogInfo = (SubscribeSecondLevelInfo)obj;
            return this.getTitle().equals( subscribtCatalogInfo.getTitle() );
        }
        return false;
    }
}
