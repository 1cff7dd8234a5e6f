package com.cyralin.eastfirst.config;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TabStateTest {

    /** Detail screens write the (from, type) pair under other names; requests read it as previous/current tab. */
    @Test
    public void urlAndTypeAreThePreviousAndCurrentTab() {
        TabState.setCurrentUrl("http://gallery/x");
        TabState.setCurrentType("meinv");
        assertEquals("http://gallery/x", TabState.getPreviousTab());
        assertEquals("meinv", TabState.getCurrentTab());
        TabState.setCurrentUrl(TabState.DEFAULT);
        TabState.setCurrentFrom(TabState.DEFAULT);
        assertEquals(TabState.nullString, TabState.getPreviousTab());
        assertEquals(TabState.nullString, TabState.getCurrentTab());
    }
}
