/*
 * Checks CommentInfo.clone. Its reply and mention lists are copied element by element, so edits to
 * the copy do not reach the source. A comment with neither list set clones to empty lists rather
 * than null.
 */
package com.cyralin.eastfirst.business.commentary;

import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class CommentInfoTest {

    @Test
    public void cloneCopiesRepliesAndMentionsDeeplyAndNeverGivesNullLists() throws Exception {
        CommentInfo reply = new CommentInfo();
        reply.setContent("reply");
        List<CommentInfo> replies = new ArrayList<>();
        replies.add(reply);
        CommentAtInfo at = new CommentAtInfo();
        at.setUsername("someone");
        List<CommentAtInfo> ats = new ArrayList<>();
        ats.add(at);
        CommentInfo comment = new CommentInfo();
        comment.setReviews(replies);
        comment.setAt(ats);

        CommentInfo copy = (CommentInfo) comment.clone();
        copy.getReviews().get(0).setContent("changed");
        copy.getAt().get(0).setUsername("other");

        // A new list object alone would not be enough; the next two asserts show that the element
        // objects were copied too.
        assertNotSame(replies, copy.getReviews());
        assertEquals("reply", reply.getContent());
        assertEquals("someone", at.getUsername());

        CommentInfo bare = (CommentInfo) new CommentInfo().clone();
        // Summing the two sizes dereferences both lists, so a null from either getter fails the
        // test with an exception.
        assertEquals(0, bare.getReviews().size() + bare.getAt().size());
    }
}
