/*
 * Plain JUnit checks, without Robolectric, of ReadSession's progress and offset arithmetic.
 */
package com.cyralin.eastfirst.business.newsdetail;

import com.cyralin.eastfirst.business.newsdetail.report.InfoArrangeItem;
import com.cyralin.eastfirst.business.newsdetail.report.ReadSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ReadSessionTest {

    @Test
    public void readProgressIsTheScrolledShareOfTheArticle() {
        ReadSession session = new ReadSession(3);

        // 400 and 100 give 25 for both the accounted and the starting percent, 100 being a quarter
        // of 400.
        session.updateProgress(400, 100);

        assertEquals(25, session.getAccountedPercent());
        assertEquals(25, session.getStartPercent());
    }

    @Test
    public void offsetIsCappedByTheVisibleRangeLessTheTaggedHeader() {
        ReadSession session = new ReadSession(3);
        InfoArrangeItem header = new InfoArrangeItem();
        header.setTag("subscribe_header");
        header.setCount(2);
        InfoArrangeItem other = new InfoArrangeItem();
        other.setTag("news");

        // Worked values: with no item the result is 5, that is 6 less 1; a subscribe_header item
        // with count 2 takes 2 more off, giving 3; an item with another tag leaves 100 as it was.
        assertEquals(5, session.resolveOffset(100, 1, 6, null));
        assertEquals(3, session.resolveOffset(100, 1, 6, header));
        assertEquals(100, session.resolveOffset(100, 1, 6, other));
    }
}
