package com.gx.dfttsdk.live.core_framework.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The request signature: lowercase hex MD5 of device id + channel id + app key + timestamp.
 */
public class SignUtilsTest {

    @Test
    public void theSignIsTheMd5OfThePartsJoinedInOrder() {
        assertEquals(SignUtils.md5("ime1qid2key317000000"), SignUtils.getSign("ime1", "qid2", "key3", "17000000"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtils.getSign("a", "b", "c", ""));
    }

    @Test
    public void aMissingPartCountsAsEmpty() {
        assertEquals(SignUtils.getSign("", "qid", "", "123"), SignUtils.getSign(null, "qid", null, "123"));
    }
}
