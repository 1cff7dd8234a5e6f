package com.cyralin.eastfirst.common.domain.model;

/**
 *查询领取幸运红包的状态
 */
public class LucklyBagStatusEntity extends SimpleHttpResposeEntity{
}
