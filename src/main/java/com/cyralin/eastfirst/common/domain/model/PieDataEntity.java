/*
 * Describes one slice of an earnings pie chart: a label, a float value and an int color, all fixed
 * at construction.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 收益饼图的一块：名称、数值与颜色
 */
public class PieDataEntity {

    private String name;
    private float value;
    private int color;
    /**
     * valueNum is the only field the constructor does not set; it stays 0 until setValueNum is
     * called.
     */
    private float valueNum;

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public float getValueNum() {
        return valueNum;
    }

    public void setValueNum(float valueNum) {
        this.valueNum = valueNum;
    }

    public PieDataEntity(String name, float value, int color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }
}
