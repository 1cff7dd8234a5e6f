/*
 * Tracks one reading session on a news detail page and reports it when the user leaves.
 * startRecord fills the identity fields and entry time. updateScrollProgress and recordOffset
 * update the read percentage, the items scrolled past and the comments seen. The mark methods
 * record how the page was left. Once any leave flag is set, endRecord stamps the return time,
 * resolves the return type and hands this object to ReadSessionUploader. Item type codes from
 * classifyEntry live in allInfoArrangement (optional head, middle list, optional tail), and
 * infoArrangement holds the prefix already scrolled past.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

import android.text.TextUtils;

import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读会话：记录详情页的进入、离开时间，阅读进度，滑过的条目和评论数，离开时上报
 */
public class ReadSession implements Serializable {
    private String thisUrl; //用户进入的头条url
    private int startPercent; // 开始时的阅读进度百分比 单位：%
    private long entryTime; //进入时间（ms）
    private long returnTime; //离开时间（ms）
    /**
     * Stays -1 until endRecord resolves it to 1 or 0.
     */
    private int returnType = -1; // 返回方式
    private int stayTime; //驻留时间(s)
    private int accountedPercent; // 最大阅读进度百分比
    private int cnum; // 计数，由incrementCnum累加
    private int listenCount; // 已滑过的条目数
    private boolean hasHeadItem; // 顶部是否有条目
    private boolean hasTailItem; // 底部是否有条目
    private int headCount = 0;
    private int tailCount = 0;
    private int commentCount; // 评论计数（顶部N+底部N）
    private List<Integer> infoArrangement = new ArrayList<>(); // 已滑过条目的类型排列
    private String sourceId;
    private String channelId; //频道id
    private String topicId; //专题id
    private String subjectId; //主题id
    private String sourceFrom; //获取该条新闻的方式
    private String referrer; //引用

    /**
     * Type codes for every item: an optional head code from addEntry(0), middle codes from
     * updateArrangement, and an optional tail code from addEntry(2).
     */
    private List<Integer> allInfoArrangement = new ArrayList<>();
    private int totalScrollable; // 内容部分的总长度

    /**
     * Boundary in scrollEnd units. At or below it the reader is still in the article body; each
     * unit past it counts as one list position below the body.
     */
    private int visibleThreshold;
    /**
     * The last geometry passed to updateScrollProgress, kept so resetState and startRecord can
     * recompute progress without a new scroll event.
     */
    private int scrollExtent;
    private int scrollStart;
    private int scrollEnd;
    /**
     * Leave flags. Any one of them makes isExited true, which both allows endRecord to report and
     * makes startRecord reset.
     */
    private boolean leftByHome = false;
    private boolean leftByBack = false;
    private boolean leftByTimeout = false;

    public ReadSession(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * A nonzero head replaces headCount, while tail always accumulates. Example: (3, 2) then (0,
     * 4) leaves headCount 3 and tailCount 6.
     */
    public void updateHeadTail(int head, int tail) {
        if (head != 0) {
            headCount = head;
        }
        tailCount += tail;
    }

    /*
     计算阅读进度、已滑过的条目和评论数
     scrollEnd 超过 visibleThreshold 的部分按条目计数
     */
    public void updateScrollProgress(int scrollableLength, int scrollExtent, int scrollStart, int scrollEnd) {
        totalScrollable = scrollableLength;
        this.scrollExtent = scrollExtent;
        this.scrollStart = scrollStart;
        this.scrollEnd = scrollEnd;

        // Defaults to 100, so once scrollEnd passes the threshold the body counts as fully read.
        int accountedPercentTmp = 100;
        int deltaListenData = 0;
        if (scrollEnd <= visibleThreshold) {
            // Example: extent 800, start 200 and length 1200 give min(600, 1200) * 100 / 1200 =
            // 50. A zero length gives 0 instead of dividing by zero.
            int accountedLength = scrollExtent - scrollStart;
            accountedLength = Math.min(accountedLength, scrollableLength); // 计算滚动多于一页
            accountedPercentTmp = scrollableLength == 0 ? 0 : accountedLength * 100 / scrollableLength;
        } else {
            // Past the threshold, the excess becomes the list position reached. Example: threshold
            // 5 and scrollEnd 9 give 4.
            deltaListenData = scrollEnd - visibleThreshold;
        }
        // 计算足迹百分比
        if (accountedPercentTmp > accountedPercent) {
            // accountedPercent only rises through this method, so it holds the maximum seen.
            setAccountedPercent(accountedPercentTmp);
        }
        // 计算收听
        int tmpMediumCount = allInfoArrangement.size() - (hasHeadItem ? 1 : 0) - (hasTailItem ? 1 : 0);
        // tmpMediumCount is the number of middle items, and a delta of at least that plus 3 marks
        // every item as passed. Example: a head, a tail and 5 middle items (size 7) need a delta
        // of 8 or more to reach listenCount 7.
        if (deltaListenData >= (tmpMediumCount + 2 + 1)) {
            listenCount = allInfoArrangement.size();
            infoArrangement.clear();
            infoArrangement.addAll(allInfoArrangement);
        } else {
            int currIndex = 0;
            // The head counts as soon as delta is positive, and middle items count from delta 3
            // onward, one per step. Example: with a head and 5 middle items, a delta of 4 gives 1
            // + 2 = 3 items.
            if (hasHeadItem && deltaListenData > 0) {
                currIndex += 1;
            }
            if (2 < deltaListenData && deltaListenData <= tmpMediumCount + 2) {
                currIndex += deltaListenData - 2;
            }
            if (hasTailItem && deltaListenData > tmpMediumCount + 2) {
                currIndex += 1; // 这里加一
            }
            // listenCount and infoArrangement only grow, so scrolling back up never lowers them.
            // currIndex never exceeds the list size, which keeps subList in range.
            if(currIndex > listenCount){
                listenCount = currIndex;
                infoArrangement.clear();
                infoArrangement.addAll(allInfoArrangement.subList(0, currIndex));
            }
        }

        // 计算评论
        if (!(headCount == 0 && tailCount == 0)) {
            int tmpCommentIndex = 0;
            // Comment positions start after the middle count plus 4. The next headCount steps give
            // 1..headCount, one step is skipped, and then the tail span continues from headCount +
            // 1. Beyond the tail span the total is headCount + tailCount. Example with 5 middle
            // items, head 3 and tail 4: delta 11 gives 2, delta 14 gives 4, and delta 18 gives 7.
            if (deltaListenData > tmpMediumCount + 2 + 1 + 1) { // 头或者尾开始
                if (headCount > 0) {
                    if (deltaListenData <= tmpMediumCount + 2 + 1 + 1 + headCount) {
                        tmpCommentIndex = deltaListenData - tmpMediumCount - 2 - 1 - 1;
                        if(tmpCommentIndex > commentCount){
                            // The partial spans only raise commentCount, while the past-the-end
                            // branches set it outright.
                            commentCount = tmpCommentIndex;
                        }
                    } else if (deltaListenData > tmpMediumCount + 2 + 1 + 1 + headCount + 1 && deltaListenData <= tmpMediumCount + 2 + 1 + 1 + headCount + 1 + tailCount) {
                        tmpCommentIndex = deltaListenData - tmpMediumCount - 2 - 1 - 1 - 1;
                        if (tmpCommentIndex > commentCount) {
                            commentCount = tmpCommentIndex;
                        }
                    } else if (deltaListenData > tmpMediumCount + 2 + 1 + 1 + headCount + 1 + tailCount) {
                        commentCount = headCount + tailCount;
                    }
                } else {
                    // Without a head count, the tail span is checked directly. Example: 5 middle
                    // items, tail 4 and delta 12 give 12 - 10 = 2. Past the span, commentCount
                    // becomes tailCount.
                    if (deltaListenData > tmpMediumCount + 2 + 1 + 1 + headCount + 1 && deltaListenData <= tmpMediumCount + 2 + 1 + 1 + headCount + 1 + tailCount) {
                        tmpCommentIndex = deltaListenData - tmpMediumCount - 2 - 1 - 1 - 1;
                        if (tmpCommentIndex > commentCount) {
                            commentCount = tmpCommentIndex;
                        }
                    } else if (deltaListenData > tmpMediumCount + 2 + 1 + 1 + tailCount) {
                        commentCount = tailCount;
                    }
                }
            }
        }
    }

    /**
     * Starts a fresh measurement in the same object. Counters, leave flags and entry time are
     * reset, while identity fields, allInfoArrangement and the head/tail counts are kept.
     */
    public void resetState() {
        infoArrangement.clear();
        listenCount = 0;
        setAccountedPercent(0);
        setCnum(0);
        setCommentCount(0);
        setEntryTime(System.currentTimeMillis());

        // startPercent is recomputed only once a scroll geometry has been recorded; past the
        // threshold it becomes 100.
        if (totalScrollable > 0 && scrollExtent > 0) {
            if (scrollEnd <= visibleThreshold) {
                int accountedLength = scrollExtent - scrollStart;
                accountedLength = Math.min(accountedLength, totalScrollable); // 计算滚动多于一页
                startPercent = totalScrollable == 0 ? 0 : accountedLength * 100 / totalScrollable;
            } else {
                startPercent = 100;
            }
        }

        leftByHome = false;
        leftByBack = false;
        leftByTimeout = false;
    }

    /**
     * Returns the smaller of scrollY and a margin. For the "newstextdidshow" or "subscribe_header"
     * tags the margin is lastVisibleIndex - count - firstVisibleIndex; with no item it is
     * lastVisibleIndex - firstVisibleIndex; any other tag makes the margin scrollY. Example:
     * scrollY 10, indices 2 and 9, tag "subscribe_header" and count 3 give 4.
     */
    public int resolveOffset(int scrollY, int firstVisibleIndex, int lastVisibleIndex, InfoArrangeItem infoArrangeItem) {
        int dScrollOffset = scrollY;
        int dScrollOffsetMargin = lastVisibleIndex - firstVisibleIndex;
        if (infoArrangeItem == null) {

            dScrollOffsetMargin = lastVisibleIndex - firstVisibleIndex;
        } else {
            if ("newstextdidshow".equals(infoArrangeItem.getTag()) || "newstextdidshow".equals(infoArrangeItem.getTag())
                    || "subscribe_header".equals(infoArrangeItem.getTag())) {
                dScrollOffsetMargin = lastVisibleIndex - infoArrangeItem.getCount() - firstVisibleIndex;
            } else {
                dScrollOffsetMargin = scrollY;
            }
        }
        if (dScrollOffsetMargin < dScrollOffset) {
            dScrollOffset = dScrollOffsetMargin;
        }

        return dScrollOffset;
    }

    public void recordOffset(int totalHeight, int firstVisibleIndex, int lastVisibleIndex,
                             InfoArrangeItem infoArrangeItem) {
        // totalHeight is also passed as the scroll value, so the offset never exceeds it. With the
        // resolveOffset example and totalHeight 10, progress becomes 40%.
        updateProgress(totalHeight, resolveOffset(totalHeight, firstVisibleIndex, lastVisibleIndex, infoArrangeItem));
    }


    /**
     * Unlike updateScrollProgress, this overwrites both percentages, so it can lower the maximum.
     * A non-positive total gives 0.
     */
    public void updateProgress(int totalHeight, int scrollY) {
        int phase3 = totalHeight <= 0 ? 0 : (scrollY * 100 / totalHeight);
        setAccountedPercent(phase3);
        setStartPercent(phase3);
    }

    /**
     * Rebuilds the middle codes from the given entities and keeps any head and tail codes at the
     * ends. A null list throws in the loop.
     */
    public void updateArrangement(List<NewsEntity> newsEntities){
        List<Integer> currArrangement = new ArrayList<>();
        for (NewsEntity data : newsEntities) {
            currArrangement.add(classifyEntry(data));
        }
        int headType = 0;
        if (hasHeadItem) {
            headType = allInfoArrangement.get(0);
        }
        int tailType = 0;
        if (hasTailItem) {
            tailType = allInfoArrangement.get(allInfoArrangement.size() - 1);
        }
        allInfoArrangement.clear();
        if (hasHeadItem) {
            allInfoArrangement.add(headType);
        }
        allInfoArrangement.addAll(currArrangement);
        if (hasTailItem) {
            allInfoArrangement.add(tailType);
        }
    }

    /**
     * The first call (no URL or no entry time) records identity and entry time. A later call after
     * the page was left resets the counters, then replays the last scroll geometry. The order
     * matters because resetState zeroes the values that updateScrollProgress then raises.
     */
    public void startRecord(String url, String fr, String idx, String type, String newsType, String subjectId, String referrer) {
        if (TextUtils.isEmpty(getThisUrl()) || getEntryTime() == 0) {
            setThisUrl(url);
            setSourceFrom(fr);
            setSourceId(idx);
            setChannelId(type);
            setTopicId(newsType);
            setSubjectId(subjectId);
            setReferrer(referrer);
            accountedPercent = 0;
            startPercent = 0;
            setEntryTime(System.currentTimeMillis());
        }

        if (isExited()) {
            resetState();
            if (totalScrollable > 0 && scrollExtent > 0) {
                updateScrollProgress(totalScrollable, scrollExtent, scrollStart, scrollEnd);
            }
        }
    }

    /**
     * Reports only while a leave flag is set. The flags stay set until startRecord resets them, so
     * each further call reports again with a new return time.
     */
    public void endRecord() {
        if (isExited()) {
            setReturnTime(System.currentTimeMillis());
            resolveReturnType();
            ReadSessionUploader.reportReadSession(ReadSession.this);
        }
    }

    public void markHomePressed() {
        leftByHome = true;
    }

    public void markBackPressed() {
        leftByBack = true;
    }

    /**
     * Skipped after a back press; either flag leads to return type 1.
     */
    public void markPaused() {
        if (!leftByBack) {//如果leftByBack为true的话,最终的结果就是returnType=1没有必要再多设置一次
            leftByTimeout = true;
        }
    }

    /**
     * position 0 插到开头作为头条目；position 2 插到 allInfoArrangement 的末尾作为尾条目。
     */
    public void addEntry(int position, NewsEntity entry) {
        // Positions other than 0 and 2 are ignored. A second position-0 entry inserts another code
        // at the front.
        if (0 == position) {
            hasHeadItem = true;
            allInfoArrangement.add(0, classifyEntry(entry));
        }
        if (2 == position) {
            hasTailItem = true;
            int size = allInfoArrangement.size();
            allInfoArrangement.add(size, classifyEntry(entry));
        }
    }

    /**
     * Codes: 1 for non-ads. For ads: 2 when ispicnews is "1", otherwise 3 for three or more mini
     * images, 4 for one or two, and 0 for none or null.
     */
    public int classifyEntry(NewsEntity entry) {
        int attr = 0;
        if (NewsAdHelper.isAd(entry)) {
            if ("1".equals(entry.getIspicnews()))
                attr = 2;
            else {
                List<Image> miniImages = entry.getMiniimg();
                if (miniImages != null && miniImages.size() != 0) {
                    if (miniImages.size() >= 3) {
                        attr = 3;
                    } else {
                        attr = 4;
                    }
                }
            }
        } else {
            attr = 1;
        }
        return attr;
    }

    /**
     * Return type is 0 only when home is the only flag set; back or timeout take precedence and
     * give 1.
     */
    private void resolveReturnType() {
        if (leftByBack) {
            returnType = 1;
        } else if (leftByTimeout) {
            returnType = 1;
        } else if (leftByHome) {
            returnType = 0;
        } else {
            returnType = 1;
        }
    }

    private boolean isExited() {
        return leftByBack || leftByTimeout || leftByHome;
    }

    /**
     * Apart from setCnum, this is the only place cnum changes; resetState sets it back to 0.
     */
    public void incrementCnum() {
        ++cnum;
    }

    public String getThisUrl() {
        return thisUrl;
    }

    public void setThisUrl(String thisUrl) {
        this.thisUrl = thisUrl;
    }

    public int getStartPercent() {
        return startPercent;
    }

    public void setStartPercent(int startPercent) {
        this.startPercent = startPercent;
    }

    public long getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(long entryTime) {
        this.entryTime = entryTime;
    }

    public long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(long returnTime) {
        this.returnTime = returnTime;
    }

    public int getReturnType() {
        return returnType;
    }

    public int getAccountedPercent() {
        return accountedPercent;
    }

    public void setAccountedPercent(int accountedPercent) {
        this.accountedPercent = accountedPercent;
    }

    public int getCnum() {
        return cnum;
    }

    public void setCnum(int cnum) {
        this.cnum = cnum;
    }

    public int getListenCount() {
        return listenCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns the field itself, so the uploader reads whatever the list holds at report time.
     */
    public List<Integer> getInfoArrangement() {
        return infoArrangement;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Debug text labelled with the report field names; allInfoArrangement is printed here but
     * never reported.
     */
    @Override
    public String toString() {
        return "{" +
                "thisurl = " + thisUrl + "\n" +
                "startnum = " + startPercent + "\n" +
                "entrytime = " + entryTime + "\n" +
                "returntime = " + returnTime + "\n" +
                "returntype = " + returnType + "\n" +
                "stayseconds = " + stayTime + "\n" +
                "accountedfor = " + accountedPercent + "\n" +
                "cnum = " + cnum + "\n" +
                "listen = " + listenCount + "\n" +
                "commen = " + commentCount + "\n" +
                "infoarrangement = " + infoArrangement + "\n" +
                "allInfoArrangement = " + allInfoArrangement +
                '}';
    }
}
