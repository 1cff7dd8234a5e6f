/*
 * Builds a paged emoji keyboard. EmojiRegistry's list is split into pages of 27, each page a
 * GridView inside a ViewPager, with a circle indicator bound to the pager. Each page ends with a
 * "back" delete cell, and the last page is padded with "empty_name" placeholders first, so every
 * page holds 28 cells. Grid taps go to a CommentEmojiPanel.PanelCallback. If the registry returns
 * no emoji, nothing is inflated, and setPanelHeight assumes the panel was built.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;
import com.cyralin.eastfirst.business.commentary.keyboard.CommentEmojiPanel;
import com.cyralin.eastfirst.business.commentary.view.adapter.EmojiAdapter;
import com.cyralin.eastfirst.business.commentary.view.adapter.EmojiPagerAdapter;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.EmojiRegistry;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.ScaleCircleNavigator;

public class EmojiPanelView extends LinearLayout {
    private Context context;
    private ViewPager emojiPager;
    private ViewGroup rootView;
    private List<EmojiInfo> emojiList;
    private int emojiCount;
    private int pageCount;
    /**
     * Fixed at 27 in loadEmojis; adding the delete cell makes 28 items per page.
     */
    private int emojisPerPage;
    /**
     * One view per page, built once in the constructor; setPanelHeight changes their grid spacing
     * in place.
     */
    private List<View> pageViews = new ArrayList<>();
    private EmojiPagerAdapter pagerAdapter;
    private CommentEmojiPanel.PanelCallback emojiClickListener;
    private MagicIndicator pageIndicator;

    public EmojiPanelView(Context context) {
        this(context, null);
    }

    public EmojiPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With no emoji loaded, construction stops here and the view stays empty.
        if (loadEmojis()){
            initViews();
            initIndicator();
        }
    }

    /**
     * Read at tap time, so it can be set at any point after construction.
     */
    public void setOnItemClick(CommentEmojiPanel.PanelCallback listener) {
        this.emojiClickListener = listener;
    }

    /**
     * The height left after the title bar, 11 dp and four emoji icon heights is split into three
     * gaps with integer division. Example: height 800, title bar 120, 11 dp = 33 px, icon 100
     * gives (800-120-33-400)/3 = 82 px. A small height gives negative spacing.
     */
    public void setPanelHeight(int height) {
        rootView.getLayoutParams().height = height;
        ViewGroup.LayoutParams layoutParams = emojiPager.getLayoutParams();
        layoutParams.height = height;
        int dpToPx = AppUtils.dpToPx(11);
        int dimensionPixelSize = AppUtils.getDimensionPixelSize2(R.dimen.title_bar_height);
        int dimensionPixelSize1 = AppUtils.getDimensionPixelSize2(R.dimen.emoji_ic_height);
        int verticalSpacing = (height - dimensionPixelSize - dpToPx - 4 * dimensionPixelSize1) / 3;
        for(int i=0;i<pageViews.size();i++){
            View pageView = pageViews.get(i);
            if (pageView!=null){
                GridView gridView = (GridView) pageView.findViewById(R.id.gridView);
                gridView.setVerticalSpacing(verticalSpacing);
            }
        }

        pagerAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        inflate(context, R.layout.emoji_content_view, this);
        rootView = (ViewGroup) findViewById(R.id.root);
        emojiPager = (ViewPager) findViewById(R.id.viewPager);
        pageIndicator = (MagicIndicator) this.findViewById(R.id.magicIndicator);
        // Pages are built before the adapter is created, and the adapter receives the filled list.
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPage(i));
        }
        pagerAdapter = new EmojiPagerAdapter(pageViews);
        emojiPager.setAdapter(pagerAdapter);
    }

    private void initIndicator() {
        ScaleCircleNavigator commonNavigator = new ScaleCircleNavigator(context);
        // One circle per page. The normal and selected colours swap their resources depending on
        // AppState.flagM.
        commonNavigator.setCircleCount(pageCount);

        if (AppState.flagM) {
            commonNavigator.setNormalCircleColor(AppUtils.getColor2(R.color.color_4));
            commonNavigator.setSelectedCircleColor(AppUtils.getColor2(R.color.color_10));
        } else {
            commonNavigator.setNormalCircleColor(AppUtils.getColor2(R.color.color_10));
            commonNavigator.setSelectedCircleColor(AppUtils.getColor2(R.color.color_6));
        }

        commonNavigator.setMaxRadius(UIUtil.dip2px(context, 4));
        commonNavigator.setMinRadius(UIUtil.dip2px(context, 3.5));

        pageIndicator.setNavigator(commonNavigator);
        // Links the pager's scrolling and page selection to the circle indicator.
        ViewPagerHelper.bind(pageIndicator, emojiPager);
    }

    private boolean loadEmojis() {
        emojiList = EmojiRegistry.getEmojiList(context);
        if (emojiList == null || emojiList.size() == 0) {
            return false;
        } else {
            emojiCount = emojiList.size();
            emojisPerPage = 27;
            pageCount = getPagerCount();
            return true;
        }
    }

    private int getPagerCount() {
        // Ceiling division. Example: 60 emoji gives 60/27 = 2 with remainder 6, so 3 pages; 54
        // emoji gives exactly 2.
        int count = emojiCount % emojisPerPage > 0 ? emojiCount / emojisPerPage + 1 : emojiCount / emojisPerPage;
        return count;
    }

    private View createPage(final int pageIndex) {
        View pageView = LayoutInflater.from(context).inflate(R.layout.emoji_gridview, null);
        GridView gridView = (GridView) pageView.findViewById(R.id.gridView);
        final List<EmojiInfo> list = new ArrayList<>();
        int startPosition = pageIndex * emojisPerPage;
        // The slice [start, end) is capped at emojiCount; for 60 emoji, page index 2 takes items
        // 54 to 59, which is 6 items.
        int endPosition = (pageIndex + 1) * emojisPerPage > emojiCount ? emojiCount : (pageIndex + 1) * emojisPerPage;
        list.addAll(emojiList.subList(startPosition, endPosition));
        //当最后一页时，记得要补上空白数据
        if (pageCount - 1 == pageIndex) {
            // Pads the last page up to 27, e.g. 6 real items get 21 "empty_name" entries with
            // resource 0.
            int emoteDiff = emojisPerPage - list.size();
            if (emoteDiff > 0) {
                for (int i = 0; i < emoteDiff; i++) {
                    list.add(new EmojiInfo("empty_name", 0));
                }
            }
        }
        // Added after the padding, so the delete cell is always at position 27, the 28th cell, on
        // every page.
        list.add(new EmojiInfo("back", R.drawable.ic_emoji_delete));

        EmojiAdapter adapter = new EmojiAdapter(context, list);
        gridView.setVerticalSpacing(AppUtils.dpToPx(13));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter holds, including the placeholders and
                // the delete cell.
                EmojiInfo emojiInfo = list.get(position);
                if (emojiClickListener != null && emojiInfo != null) {
                    // The name "back" selects OnBackEmojiClick, "empty_name" cells do nothing, and
                    // any other name goes to OnEmojiClick.
                    boolean isTextEmoji = ("back".equals(emojiInfo.getName()));
                    if (isTextEmoji) {
                        emojiClickListener.OnBackEmojiClick(emojiInfo);
                    } else {
                        boolean isImageEmoji = !"empty_name".equals(emojiInfo.getName());
                        if (isImageEmoji) {
                            emojiClickListener.OnEmojiClick(emojiInfo);
                        }
                    }
                }
            }
        });
        return pageView;
    }


}
