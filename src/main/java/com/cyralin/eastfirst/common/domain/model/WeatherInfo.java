/*
 * Holds one weather reply as five read-only strings: weather, current temperature, low, high and
 * wind. The values are kept as text, so any numeric use needs parsing by the caller.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 天气应答
 */
public class WeatherInfo implements Serializable {

    private static final long serialVersionUID = 2078610513947280314L;

    private String weather;
    private String temp;
    private String low;
    private String high;
    private String wind;

    public String getWeather() {
        return weather;
    }

    public String getTemp() {
        return temp;
    }

    public String getLow() {
        return low;
    }

    public String getHigh() {
        return high;
    }

    public String getWind() {
        return wind;
    }
}
