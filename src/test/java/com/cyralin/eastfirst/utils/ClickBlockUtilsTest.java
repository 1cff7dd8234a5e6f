package com.cyralin.eastfirst.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ClickBlockUtilsTest {

    @Test
    public void aSecondTapOnTheSameNewsIsBlockedAnotherNewsIsNot() {
        assertFalse(ClickBlockUtils.isNewsClickBlocked("http://news/1"));
        assertTrue(ClickBlockUtils.isNewsClickBlocked("http://news/1"));
        assertFalse(ClickBlockUtils.isNewsLinkBlocked("http://news/2"));
    }
}
