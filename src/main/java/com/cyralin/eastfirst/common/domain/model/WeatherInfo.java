package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 天气应答
 */
public class WeatherInfo implements Serializable {

    private static final long serialVersionUID = 2078610513947280314L;
}
