package com.cyralin.eastfirst.business.newstopic.bean;

import java.io.Serializable;
import java.util.List;

public class NewsTopicInfos implements Serializable {
    public static class ListInfo implements Serializable {
        public static class SNewsList implements Serializable {
        }
    }
    public static class MainNewsInfo implements Serializable {
    }
}
