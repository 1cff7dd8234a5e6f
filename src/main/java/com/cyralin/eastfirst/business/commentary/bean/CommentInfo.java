/*
 * Holds one comment as exchanged with the comment service, plus client-only display state such as
 * the pinned flag, the comment kind, the @-mentioned users, the expanded state and the measured
 * text line count. Replies are stored as a nested list of the same type, so a comment and its
 * replies form a tree. Instances are serializable, and clone copies that tree and the mention list
 * deeply while every other reference is shared.
 */
package com.cyralin.eastfirst.business.commentary.bean;

import com.cyralin.eastfirst.common.domain.model.Pageret;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfo implements Serializable, Cloneable {
    /**
     * Fixed serial version; changing it makes previously serialized instances unreadable by this
     * class.
     */
    private static final long serialVersionUID = 1L;
    private String aid;// "文章id",
    private int auditflag;// "用户评论权限标识（用户评论权限标识（1为禁言，2为封号，3为禁评））",
    private String ck;// "用户加密加密信息",
    private String content;// "评论内容",
    private long cts;// "评论发表时间戳",
    private String date;// "评论发表时间",
    private int ding;// "0",点赞数
    private int idx;// "排序依据 分页用",
    private int isRoboot;// "是否机器人（1是，0否）",
    private int isaudit;// "是否审核（0未审核，1已审核）",
    private int isban;// "是否禁位置",
    private int isblack;// "是否黑名单",
    private int isreport;// "是否被举报",
    private int issyncart;// "评论是否同步到文章",
    private int rev;// "回复数",
    private String reviewto;// "回复给谁（为空则表示回复文章）",
    private String rowkey;// "行键",
    private String userid;// "用户ID",
    private String username;// "用户昵称",
    private String userpic;// "用户头像",

    /**
     * Replies to this comment, each itself a CommentInfo that may hold further replies; clone
     * walks this tree recursively.
     */
    private List<CommentInfo> reviews;
    private boolean isToped; //是否是置顶评论
    /**
     * Paging data for the reply list; it is public and also reachable through
     * getPageret/setPageret, and clone shares the same instance rather than copying it.
     */
    public Pageret pageret;
    private int commentFlag; //0：普通评论，1：最新评论  2：只发表图片的评论
    private String news_type; // 新闻频道
    private List<CommentAtInfo> at; //@的用户列表
    private boolean isExpand; //是否展开@的更多用户信息
    private int commnetTextLine;//评论文字的行数

    private String quality;//1.为优质评论  ，0 不是优质评论，null 没赋值 不显示

    /**
     * No-argument constructor; commentFlag stays 0, the ordinary comment kind.
     */
    public CommentInfo() {

    }

    /**
     * Creates an instance that carries only the comment kind, e.g. new CommentInfo(1) for the
     * latest-comment kind, leaving every server field at its default.
     */
    public CommentInfo(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getAid() {
        return aid;
    }


    public void setAid(String aid) {
        this.aid = aid;
    }


    public int getAuditflag() {
        return auditflag;
    }


    public void setAuditflag(int auditflag) {
        this.auditflag = auditflag;
    }


    public String getCk() {
        return ck;
    }


    public void setCk(String ck) {
        this.ck = ck;
    }


    public String getContent() {
        return content;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public long getCts() {
        return cts;
    }


    public void setCts(long cts) {
        this.cts = cts;
    }


    public String getDate() {
        return date;
    }


    public void setDate(String date) {
        this.date = date;
    }


    public int getDing() {
        return ding;
    }


    public void setDing(int ding) {
        this.ding = ding;
    }


    public int getIdx() {
        return idx;
    }


    public void setIdx(int idx) {
        this.idx = idx;
    }


    public int getIsRoboot() {
        return isRoboot;
    }


    public void setIsRoboot(int isRoboot) {
        this.isRoboot = isRoboot;
    }


    public int getIsaudit() {
        return isaudit;
    }


    public void setIsaudit(int isaudit) {
        this.isaudit = isaudit;
    }


    public int getIsban() {
        return isban;
    }


    public void setIsban(int isban) {
        this.isban = isban;
    }


    public int getIsblack() {
        return isblack;
    }


    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }


    public int getIsreport() {
        return isreport;
    }


    public void setIsreport(int isreport) {
        this.isreport = isreport;
    }


    public int getIssyncart() {
        return issyncart;
    }


    public void setIssyncart(int issyncart) {
        this.issyncart = issyncart;
    }


    public int getRev() {
        return rev;
    }


    public void setRev(int rev) {
        this.rev = rev;
    }


    public String getReviewto() {
        return reviewto;
    }


    public void setReviewto(String reviewto) {
        this.reviewto = reviewto;
    }


    public String getRowkey() {
        return rowkey;
    }


    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }


    public String getUserid() {
        return userid;
    }


    public void setUserid(String userid) {
        this.userid = userid;
    }


    public String getUsername() {
        return username;
    }


    public void setUsername(String username) {
        this.username = username;
    }


    public String getUserpic() {
        return userpic;
    }


    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }


    public Pageret getPageret() {
        return pageret;
    }


    public void setPageret(Pageret pageret) {
        this.pageret = pageret;
    }


    public List<CommentInfo> getReviews() {
        return reviews;
    }


    public void setReviews(List<CommentInfo> reviews) {
        this.reviews = reviews;
    }


    public boolean isToped() {
        return isToped;
    }


    public void setToped(boolean isToped) {
        this.isToped = isToped;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public List<CommentAtInfo> getAt() {
        return at;
    }

    public void setAt(List<CommentAtInfo> at) {
        this.at = at;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * Line count of the comment text, stored for display; nothing in this class computes it.
     */
    public int getCommnetTextLine() {
        return commnetTextLine;
    }

    public void setCommnetTextLine(int commnetTextLine) {
        this.commnetTextLine = commnetTextLine;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    /**
     * Deep copy: Object.clone first copies every field, so strings, numbers and pageret are shared
     * with the original; then reviews and at are replaced by fresh lists filled with clones of
     * each element, recursing through nested replies. The copy always gets non-null lists, so a
     * source with null reviews yields an empty list, not null.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        CommentInfo temp = null;
        try {
            temp = (CommentInfo) super.clone();

            // Replacing the lists before filling them keeps the clone from adding to the
            // original's lists, which the field copy would otherwise leave shared.
            temp.reviews = new ArrayList<CommentInfo>();
            temp.at = new ArrayList<CommentAtInfo>();
            if (null != reviews) {
                for (int i = 0; i < reviews.size(); i++) {
                    CommentInfo temp2 = (CommentInfo) reviews.get(i).clone();
                    temp.reviews.add(temp2);
                }
            }
            if (null != at) {
                for (int i = 0; i < at.size(); i++) {
                    CommentAtInfo temp2 = (CommentAtInfo) at.get(i).clone();
                    temp.at.add(temp2);
                }
            }

        } catch (CloneNotSupportedException e) {
            // A CloneNotSupportedException from any step is only printed; the method then returns
            // whatever temp holds, null if the first copy failed or a partly filled clone
            // otherwise.
            e.printStackTrace();
        }

        return temp;
    }

}
