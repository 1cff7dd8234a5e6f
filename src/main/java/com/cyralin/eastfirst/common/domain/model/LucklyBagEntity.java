/*
 * Holds the bonus as an int, 0 unless populated.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 领取幸运红包的应答
 */
public class LucklyBagEntity {

    private int bonus;

    public int getBonus() {
        return bonus;
    }
}
