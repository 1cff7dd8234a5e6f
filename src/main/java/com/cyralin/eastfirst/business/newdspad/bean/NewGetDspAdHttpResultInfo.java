/*
 * Models the result of a new DSP ad request as nested plain beans. A top-level status string sits
 * beside a response, which holds request metadata and a list of ads; each ad holds tracking
 * entries and meta groups, and a meta group may hold a metaindex. The classes only store and
 * return values and do no parsing or checking, so until a value is set, object and list fields
 * read as null and numeric fields as 0. List getters return the stored list itself, so edits made
 * through a returned list change the bean.
 */
package com.cyralin.eastfirst.business.newdspad.bean;

import java.util.List;

/**
 * 新版DSP-BEAN
 */

public class NewGetDspAdHttpResultInfo {

    /**
     * Null until set, so callers need to check it before reading the ads or any counts beneath it.
     */
    private ResponseBean response;
    /**
     * Kept exactly as given; nothing in these classes compares or interprets it.
     */
    private String status;

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be created without an outer instance; it groups the request
     * metadata with the list of ads.
     */
    public static class ResponseBean {

        private String srcname;
        /**
         * Stored separately from ads and never compared with ads.size() here, so the two values
         * can disagree.
         */
        private int adscount;
        /**
         * An unset value reads as 0, so from this field alone a 0 that was sent cannot be told
         * apart from a missing value.
         */
        private int errorcode;
        private int expirationtime;
        private String requestid;
        /**
         * The only floating-point number in the response; the other numeric fields are int.
         */
        private double requesttimes;
        /**
         * May be null or empty; getAds hands back this same list, not a copy.
         */
        private List<AdsBean> ads;

        public String getSrcname() {
            return srcname;
        }

        public void setSrcname(String srcname) {
            this.srcname = srcname;
        }

        public int getAdscount() {
            return adscount;
        }

        public void setAdscount(int adscount) {
            this.adscount = adscount;
        }

        public int getErrorcode() {
            return errorcode;
        }

        public void setErrorcode(int errorcode) {
            this.errorcode = errorcode;
        }

        public int getExpirationtime() {
            return expirationtime;
        }

        public void setExpirationtime(int expirationtime) {
            this.expirationtime = expirationtime;
        }

        public String getRequestid() {
            return requestid;
        }

        public void setRequestid(String requestid) {
            this.requestid = requestid;
        }

        public double getRequesttimes() {
            return requesttimes;
        }

        public void setRequesttimes(double requesttimes) {
            this.requesttimes = requesttimes;
        }

        public List<AdsBean> getAds() {
            return ads;
        }

        public void setAds(List<AdsBean> ads) {
            this.ads = ads;
        }

        /**
         * One ad entry, pairing its identifying strings and snippet with its tracking entries and
         * material groups.
         */
        public static class AdsBean {

            private String htmlsnippet;
            private String adslotid;
            private String adkey;
            /**
             * Nothing here enforces one entry per trackingevent, so several entries can share an
             * event, each with its own URL.
             */
            private List<AdtrackingBean> adtracking;
            /**
             * Each element is a separate MetagroupBean, so one ad can carry several sets of
             * material.
             */
            private List<MetagroupBean> metagroup;

            public String getAdkey() {
                return adkey;
            }

            public void setAdkey(String adkey) {
                this.adkey = adkey;
            }

            public String getAdslotid() {
                return adslotid;
            }

            public void setAdslotid(String adslotid) {
                this.adslotid = adslotid;
            }

            public String getHtmlsnippet() {
                return htmlsnippet;
            }

            public void setHtmlsnippet(String htmlsnippet) {
                this.htmlsnippet = htmlsnippet;
            }

            public List<AdtrackingBean> getAdtracking() {
                return adtracking;
            }

            public void setAdtracking(List<AdtrackingBean> adtracking) {
                this.adtracking = adtracking;
            }

            public List<MetagroupBean> getMetagroup() {
                return metagroup;
            }

            public void setMetagroup(List<MetagroupBean> metagroup) {
                this.metagroup = metagroup;
            }

            /**
             * Pairs a trackingevent string with its trackingurl; neither value is checked or
             * normalised.
             */
            public static class AdtrackingBean {

                private String trackingevent;
                private String trackingurl;

                public String getTrackingevent() {
                    return trackingevent;
                }

                public void setTrackingevent(String trackingevent) {
                    this.trackingevent = trackingevent;
                }

                public String getTrackingurl() {
                    return trackingurl;
                }

                public void setTrackingurl(String trackingurl) {
                    this.trackingurl = trackingurl;
                }
            }

            /**
             * Holds one set of creative material for an ad: text, links, sizes, media URLs and app
             * details, all stored as given.
             */
            public static class MetagroupBean {

                private String brandname;
                private String apppackage;
                private String clickurl;
                private String creativetype;
                private String interactiontype;
                /**
                 * Width and height are plain ints that read as 0 when absent, so code that derives
                 * an aspect ratio from them needs to guard against zero.
                 */
                private int materialwidth;
                private int materialheight;
                private String videourl;
                /**
                 * An int with no unit stated here; it reads as 0 when absent.
                 */
                private int videoduration;
                private String title;
                /**
                 * Description, icon and image sources are lists, so one group can carry several
                 * texts or pictures; any of them may be null or empty.
                 */
                private List<String> description;
                private List<String> iconsrc;
                private List<String> imagesrc;
                private int appsize;
                /**
                 * Null when absent; it is a nested bean, not a number, so it needs its own null
                 * check.
                 */
                private MetaindexBean metaindex;
                /**
                 * A list, so one group can hold several URLs under this name.
                 */
                private List<String> winnoticeurl;

                public String getApppackage() {
                    return apppackage;
                }

                public void setApppackage(String apppackage) {
                    this.apppackage = apppackage;
                }

                public int getAppsize() {
                    return appsize;
                }

                public void setAppsize(int appsize) {
                    this.appsize = appsize;
                }

                public String getBrandname() {
                    return brandname;
                }

                public void setBrandname(String brandname) {
                    this.brandname = brandname;
                }

                public String getClickurl() {
                    return clickurl;
                }

                public void setClickurl(String clickurl) {
                    this.clickurl = clickurl;
                }

                public String getCreativetype() {
                    return creativetype;
                }

                public void setCreativetype(String creativetype) {
                    this.creativetype = creativetype;
                }

                public String getInteractiontype() {
                    return interactiontype;
                }

                public void setInteractiontype(String interactiontype) {
                    this.interactiontype = interactiontype;
                }

                public int getMaterialheight() {
                    return materialheight;
                }

                public void setMaterialheight(int materialheight) {
                    this.materialheight = materialheight;
                }

                public int getMaterialwidth() {
                    return materialwidth;
                }

                public void setMaterialwidth(int materialwidth) {
                    this.materialwidth = materialwidth;
                }

                public MetaindexBean getMetaindex() {
                    return metaindex;
                }

                public void setMetaindex(MetaindexBean metaindex) {
                    this.metaindex = metaindex;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getVideoduration() {
                    return videoduration;
                }

                public void setVideoduration(int videoduration) {
                    this.videoduration = videoduration;
                }

                public String getVideourl() {
                    return videourl;
                }

                public void setVideourl(String videourl) {
                    this.videourl = videourl;
                }

                public List<String> getDescription() {
                    return description;
                }

                public void setDescription(List<String> description) {
                    this.description = description;
                }

                public List<String> getIconsrc() {
                    return iconsrc;
                }

                public void setIconsrc(List<String> iconsrc) {
                    this.iconsrc = iconsrc;
                }

                public List<String> getImagesrc() {
                    return imagesrc;
                }

                public void setImagesrc(List<String> imagesrc) {
                    this.imagesrc = imagesrc;
                }

                public List<String> getWinnoticeurl() {
                    return winnoticeurl;
                }

                public void setWinnoticeurl(List<String> winnoticeurl) {
                    this.winnoticeurl = winnoticeurl;
                }

                /**
                 * Stores currentindex and totalnum as given; nothing here checks that currentindex
                 * lies within totalnum.
                 */
                public static class MetaindexBean {

                    private int currentindex;
                    private int totalnum;

                    public int getCurrentindex() {
                        return currentindex;
                    }

                    public void setCurrentindex(int currentindex) {
                        this.currentindex = currentindex;
                    }

                    public int getTotalnum() {
                        return totalnum;
                    }

                    public void setTotalnum(int totalnum) {
                        this.totalnum = totalnum;
                    }
                }
            }
        }
    }
}
