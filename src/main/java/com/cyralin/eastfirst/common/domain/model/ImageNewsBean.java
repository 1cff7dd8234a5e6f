package com.cyralin.eastfirst.common.domain.model;

/**
 * 图集推荐应答
 */
public class ImageNewsBean {

    /**
     * 图集中的淘宝广告
     */
    public static class TaoBaoAdInfo {
    }
}
