/*
 * Holds one subscribed catalog entry: title, image, type strings, ordering values and an
 * isSubscribt flag, set either through the nine-argument constructor or the setters. Equality is
 * by title alone, so an entry can be found in a list by its title or matched against a TitleInfo
 * by its name.
 */
package com.oa.eastfirst.domain.bean;

import com.oa.eastfirst.domain.TitleInfo;

import java.io.Serializable;

//已订阅
public class SubscribtCatalogInfo implements Serializable {

    private String title;
    private String img;
    private String type;
    private String catagory_type;
    private int    order;
    private int    isSearch;
    private int    sort;
    private int    isSubscribt;

    private String maintype;

    public SubscribtCatalogInfo(){
    }

    /**
     * Argument order differs from field order: maintype comes sixth, then isSubscribt, isSearch
     * and sort. Positional calls must follow this signature rather than the field list.
     */
    public SubscribtCatalogInfo( String title, String img, String type,
                                 String catagory_type, int order, String maintype,
                                 int isSubscribt, int isSearch, int sort ){
        this.title = title;
        this.img = img;
        this.type = type;
        this.catagory_type = catagory_type;
        this.order = order;
        this.isSearch = isSearch;
        this.sort = sort;
        this.isSubscribt = isSubscribt;
        this.maintype = maintype;
    }

    public int getIsSubscribt(){
        return isSubscribt;
    }

    /**
     * The setter is named setSubscribt while the getter is getIsSubscribt; both use the
     * isSubscribt field.
     */
    public void setSubscribt( int isSubscribt ){
        this.isSubscribt = isSubscribt;
    }

    public String getMaintype(){
        return maintype;
    }

    public void setMaintype( String maintype ){
        this.maintype = maintype;
    }

    public int getSort(){
        return sort;
    }

    public void setSort( int sort ){
        this.sort = sort;
    }

    public String getCatagory_type(){
        return catagory_type;
    }

    public void setCatagory_type( String catagory_type ){
        this.catagory_type = catagory_type;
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

    public String getType(){
        return type;
    }

    public void setType( String type ){
        this.type = type;
    }

    public int getOrder(){
        return order;
    }

    public void setOrder( int order ){
        this.order = order;
    }

    public int getIsSearch(){
        return isSearch;
    }

    public void setIsSearch( int isSearch ){
        this.isSearch = isSearch;
    }

    /**
     * hashCode is left as Object's, so two entries equal by title can still hash differently as
     * HashSet members or HashMap keys.
     */
    @Override
    public boolean equals( Object obj ){
        // A TitleInfo argument is matched by comparing this title to its getName.
        if( obj instanceof TitleInfo ){
            TitleInfo titleInfo = (TitleInfo)obj;
            return this.getTitle().equals( titleInfo.getName() );
        }else if( obj instanceof SubscribtCatalogInfo ){
            // A null title on this object throws.
            SubscribtCatalogInfo subscribtCatalogInfo = (SubscribtCatalogInfo)obj;
            return this.getTitle().equals( subscribtCatalogInfo.getTitle() );
        }
        // Any other type gives false, and so does null, since instanceof is false for null.
        return false;
    }
}
