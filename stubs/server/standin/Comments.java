/*
 * Part of the stand-in server (see StandInServer): the comments, replies and likes that users post
 * during the run, as the news area keeps them; the user area reads a user's part of them (my
 * comments, replies and likes to me).
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Comments {

    /** Who did something, and when. */
    public static final class Act {
        public String accid;
        public String name;
        public String pic;
        public long time;
    }

    public static final class Comment {
        /** The comment's own rowkey. */
        public String id;
        /** The article's rowkey, url and title. */
        public String newsKey;
        public String newsUrl;
        public String newsTitle;
        public Act by;
        public String content;
        /** The comment this one replies to, or null. */
        public Comment parent;
        public final List<Comment> replies = new ArrayList<>();
        public final List<Act> likes = new ArrayList<>();
        public final List<Act> reports = new ArrayList<>();
    }

    private static final List<Comment> ALL = new ArrayList<>();

    private Comments() {
    }

    public static synchronized void add(Comment comment) {
        ALL.add(comment);
        if (comment.parent != null) {
            comment.parent.replies.add(comment);
        }
    }

    /** Every comment and reply of the run, oldest first. */
    public static synchronized List<Comment> all() {
        return new ArrayList<>(ALL);
    }
}
