/*
 * Builds a sports header for the news stream. It has two shortcut rows that open a schedule page
 * and a data page, and two match cards filled from the first two entries of a SportBean. The
 * constructor inflates the layout, caches every child view, registers this view as the click
 * listener for the four tappable rows and applies the day or night theme. setSprotBean stores the
 * bean and, when it holds at least two matches, shows the match area and writes titles, scores or
 * start times, status labels, team names, logos and live URLs. Clicks read the URL fields prepared
 * earlier and hand the chosen one to ActivityRewardManager.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.data.model.SportBean;
import com.cyralin.eastfirst.business.newsstream.data.model.SportInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.ActivityRewardManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;

public class SportHeaderView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Last bean passed to setSprotBean; only bindData reads it.
     */
    private SportBean sportBean;
    private View sportInfoLayout;
    private ImageView scheduleImg, dataImg, homeTeamImg, visitTeamImg, homeLogoTwo, visitLogoTwo;
    private TextView scheduleTv, dataTv, homeTeamTv, visitTeamTv, allInfo, titleFirst, scoreFirst,
            titleTwo, scoreTwo, homeNameTwo, visitNameTwo, reserveTv;
    private View sportLine, lineFirst, sportData, dataLine, lineSecond, lineBottom;
    /**
     * Live page URLs of the first and second match with the shared query appended. They stay null
     * until bindMatches runs, and are null when the match's live URL is empty.
     */
    private String liveUrlFirst, liveUrlSecond;
    /**
     * query is appended to every outgoing URL. init sets it from AppConfig.appTypeId before
     * building scheduleUrl and dataUrl from it, so those two URLs are fixed for the life of the
     * view.
     */
    private String query = "", scheduleUrl = "", dataUrl = "";

    public SportHeaderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // An empty app type id leaves the query empty; any other value selects the fixed redirect
        // query.
        if ("".equals(AppConfig.appTypeId)) {
            query = "";
        } else {
            query = "redirect=app&qid=APP_QID";
        }
        // Both page URLs are built once here, so a later change to AppConfig.appTypeId does not
        // reach this view.
        scheduleUrl = "http://scores.example/schedule.html?" + query;
        dataUrl = "http://scores.example/all_data.html?datatype=p&classtype=nba&" + query;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls below search inside it.
        inflater.inflate(R.layout.header_sport_info, this, true);
        sportInfoLayout = findViewById(R.id.sport_info);
        scheduleImg = (ImageView) findViewById(R.id.schedule_img);
        scheduleTv = (TextView) findViewById(R.id.schedule_tv);

        dataImg = (ImageView) findViewById(R.id.data_img);
        dataTv = (TextView) findViewById(R.id.data_tv);

        sportLine = findViewById(R.id.sport_line);
        lineFirst = findViewById(R.id.line_first);
        sportData = findViewById(R.id.sport_data);
        titleFirst = (TextView) findViewById(R.id.title_first);
        scoreFirst = (TextView) findViewById(R.id.scorle_first);
        homeTeamImg = (ImageView) findViewById(R.id.home_team_img);
        visitTeamImg = (ImageView) findViewById(R.id.vistor_team_img);
        allInfo = (TextView) findViewById(R.id.all_info);
        homeTeamTv = (TextView) findViewById(R.id.home_team_tv);
        visitTeamTv = (TextView) findViewById(R.id.vistor_team_tv);

        dataLine = findViewById(R.id.data_line);
        titleTwo = (TextView) findViewById(R.id.title_two);
        scoreTwo = (TextView) findViewById(R.id.scorle_two);
        homeLogoTwo = (ImageView) findViewById(R.id.home_team_two_img);
        visitLogoTwo = (ImageView) findViewById(R.id.vistor_team_two_img);
        reserveTv = (TextView) findViewById(R.id.reserve);
        homeNameTwo = (TextView) findViewById(R.id.home_team_name_two);
        visitNameTwo = (TextView) findViewById(R.id.vistor_team_name_two);

        lineSecond = findViewById(R.id.line_second);
        lineBottom = findViewById(R.id.line_bottom);

        // The four row containers share this view as their listener; onClick tells them apart by
        // view id.
        findViewById(R.id.schedule_lin).setOnClickListener(this);
        findViewById(R.id.data_lin).setOnClickListener(this);
        findViewById(R.id.rel_first).setOnClickListener(this);
        findViewById(R.id.rel_second).setOnClickListener(this);
        // applyTheme must run after every findViewById above, because it touches each cached view
        // and those fields are null before this point.
        applyTheme();
    }

    /**
     * Restyles every cached view for the current AppState.nightMode and can be called again when
     * the mode changes. Night mode dims the six images to 0.7 alpha and day mode sets them back to
     * 1.0, so alternating calls never leave a stale alpha.
     */
    public void applyTheme() {
        if (AppState.nightMode) {

            sportInfoLayout.setBackgroundColor(AppUtils.getResColor(R.color.text_color7));
            sportLine.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_night));
            scheduleImg.setImageResource(R.drawable.sport_schedule_night);
            scheduleTv.setTextColor(AppUtils.getResColor(R.color.color_6));
            dataImg.setImageResource(R.drawable.sport_data_night);
            dataTv.setTextColor(AppUtils.getResColor(R.color.color_6));
            lineFirst.setBackgroundColor(AppUtils.getResColor(R.color.color_151515));
            sportData.setBackgroundColor(AppUtils.getResColor(R.color.text_color7));
            titleFirst.setTextColor(AppUtils.getResColor(R.color.color_3));
            scoreFirst.setTextColor(AppUtils.getResColor(R.color.color_6));
            homeTeamTv.setTextColor(AppUtils.getResColor(R.color.color_3));
            visitTeamTv.setTextColor(AppUtils.getResColor(R.color.color_3));
            dataLine.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_night));
            titleTwo.setTextColor(AppUtils.getResColor(R.color.color_3));
            scoreTwo.setTextColor(AppUtils.getResColor(R.color.color_6));
            homeNameTwo.setTextColor(AppUtils.getResColor(R.color.color_3));
            visitNameTwo.setTextColor(AppUtils.getResColor(R.color.color_3));
            lineSecond.setBackgroundColor(AppUtils.getResColor(R.color.color_151515));
            lineBottom.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_night));



            ViewHelper.setAlpha(scheduleImg, 0.7f);
            ViewHelper.setAlpha(dataImg, 0.7f);
            ViewHelper.setAlpha(homeTeamImg, 0.7f);
            ViewHelper.setAlpha(visitTeamImg, 0.7f);
            ViewHelper.setAlpha(homeLogoTwo, 0.7f);
            ViewHelper.setAlpha(visitLogoTwo, 0.7f);

        } else {

            sportInfoLayout.setBackgroundColor(AppUtils.getResColor(R.color.main_white_day));
            sportLine.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_day));
            scheduleImg.setImageResource(R.drawable.sport_schedule);
            scheduleTv.setTextColor(AppUtils.getResColor(R.color.common_text_black_day));
            dataImg.setImageResource(R.drawable.sport_data);
            dataTv.setTextColor(AppUtils.getResColor(R.color.common_text_black_day));
            lineFirst.setBackgroundColor(AppUtils.getResColor(R.color.color_f4f4f4));
            sportData.setBackgroundColor(AppUtils.getResColor(R.color.main_white_day));
            titleFirst.setTextColor(AppUtils.getResColor(R.color.color_7));
            scoreFirst.setTextColor(AppUtils.getResColor(R.color.color_1));
            homeTeamTv.setTextColor(AppUtils.getResColor(R.color.color_1));
            visitTeamTv.setTextColor(AppUtils.getResColor(R.color.color_1));
            dataLine.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_day));
            titleTwo.setTextColor(AppUtils.getResColor(R.color.color_7));
            scoreTwo.setTextColor(AppUtils.getResColor(R.color.color_1));
            homeNameTwo.setTextColor(AppUtils.getResColor(R.color.color_1));
            visitNameTwo.setTextColor(AppUtils.getResColor(R.color.color_1));
            lineSecond.setBackgroundColor(AppUtils.getResColor(R.color.color_f4f4f4));
            lineBottom.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_day));

            ViewHelper.setAlpha(scheduleImg, 1.0f);
            ViewHelper.setAlpha(dataImg, 1.0f);
            ViewHelper.setAlpha(homeTeamImg, 1.0f);
            ViewHelper.setAlpha(visitTeamImg, 1.0f);
            ViewHelper.setAlpha(homeLogoTwo, 1.0f);
            ViewHelper.setAlpha(visitLogoTwo, 1.0f);
        }

        //动态设置"已结束" 和"预约提醒" 背景颜色,具体方法里区分
        setReserveTextBackColor(allInfo);
        setReserveTextBackColor(reserveTv);
    }

    /**
     * Rebuilds a status from the label text alone. A label equal to the sport_end string counts as
     * finished (ismatched 1); anything else, including the empty label before data is bound,
     * counts as 0. This lets applyTheme restyle the two status labels without keeping the
     * SportInfo objects.
     */
    private void setReserveTextBackColor(TextView textView) {
        SportInfo sportInfo = new SportInfo();
        if (AppUtils.getResString(R.string.sport_end).equals(textView.getText().toString())) {
            sportInfo.setIsmatched(1);
        } else {
            sportInfo.setIsmatched(0);
        }
        applyStatusStyle(sportInfo, textView);
    }

    /**
     * Stores the bean and binds it at once. A null bean, or one with fewer than two matches,
     * changes nothing, so earlier texts and visibility stay as they were.
     */
    public void setSprotBean(SportBean sportBean) {
        this.sportBean = sportBean;
        bindData();
    }

    private void bindData() {
        if (sportBean != null) {
            ArrayList<SportInfo> data = sportBean.getData();
            // Both cards read indexes 0 and 1, so at least two entries are required and any extra
            // entries are ignored. These three views are only ever made visible here, never hidden
            // again.
            if (data != null && data.size() >= 2) {
                lineFirst.setVisibility(View.VISIBLE);
                sportData.setVisibility(View.VISIBLE);
                lineSecond.setVisibility(View.VISIBLE);
                bindMatches(data);
            }
        }
    }

    /**
     * Fills the first card from data.get(0) and the second from data.get(1) in the same order:
     * short title, score or start time, status label, team names, logos, status styling and live
     * URL.
     */
    private void bindMatches(ArrayList<SportInfo> data) {
        SportInfo sportInfo1 = data.get(0);
        titleFirst.setText(getShortTitle(sportInfo1));
        scoreFirst.setText(getScoreOrTime(sportInfo1));
        allInfo.setText(getStatusLabel(sportInfo1));
        homeTeamTv.setText(sportInfo1.getHome_team());
        visitTeamTv.setText(sportInfo1.getVisit_team());

        loadLogo(homeTeamImg, sportInfo1.getHome_logoname());
        loadLogo(visitTeamImg, sportInfo1.getVisit_logoname());
        applyStatusStyle(sportInfo1, allInfo);
        liveUrlFirst = appendQuery(sportInfo1.getLiveurl());
        SportInfo sportInfo2 = data.get(1);
        titleTwo.setText(getShortTitle(sportInfo2));
        scoreTwo.setText(getScoreOrTime(sportInfo2));
        reserveTv.setText(getStatusLabel(sportInfo2));
        homeNameTwo.setText(sportInfo2.getHome_team());
        visitNameTwo.setText(sportInfo2.getVisit_team());

        loadLogo(homeLogoTwo, sportInfo2.getHome_logoname());
        loadLogo(visitLogoTwo, sportInfo2.getVisit_logoname());
        applyStatusStyle(sportInfo2, reserveTv);
        liveUrlSecond = appendQuery(sportInfo2.getLiveurl());
    }

    /**
     * Joins the shared query with '&' when the URL already contains '?', and with '?' otherwise.
     * For example, "a?x=1" becomes "a?x=1&" plus the query, and "a" becomes "a?" plus the query. A
     * null or empty URL returns null.
     */
    private String appendQuery(String url) {
        String q = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                q = url + "&" + query;
            } else {
                q = url + "?" + query;
            }
        }
        return q;
    }

    /**
     * Loads a team logo through ImageLoader, using a placeholder drawable chosen by the night mode
     * at the moment of binding.
     */
    private void loadLogo(ImageView img, String url) {
        if (AppState.nightMode) {
            ImageLoader.loadImage(context, img, url, R.drawable.detail_backgroud_night);
        } else {
            ImageLoader.loadImage(context, img, url, R.drawable.detail_backgroud);
        }
    }

    /**
     * ismatched -1 means the match has not started. The text is then the start time reformatted
     * from "yyyy-MM-dd HH:mm" to "MM-dd HH:mm" plus the sport_start_time string, so a start at
     * 19:30 keeps only month, day and "19:30" before the suffix. Any other value fills the
     * sport_score template with the home score and then the visit score.
     */
    private String getScoreOrTime(SportInfo info) {
        String scoreOrTime = "";
        if (info.getIsmatched() == -1) {
            long nowServerTime = info.getCurrentServerTime();
            String startTime = info.getStarttime();
            String nowDate = AppUtils.formatTime(nowServerTime, "yyyy-MM-dd");
            String betDate = AppUtils.reformatDate(startTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
            // Same-day and other-day matches are shown the same way
            scoreOrTime = (nowDate.equals(betDate)
                    ? AppUtils.reformatDate(startTime, "yyyy-MM-dd HH:mm", "MM-dd HH:mm")
                    : AppUtils.reformatDate(startTime, "yyyy-MM-dd HH:mm", "MM-dd HH:mm"))
                    + AppUtils.getResString(R.string.sport_start_time);
        } else {
            String homeScoreStr = info.getHome_score();
            String visitScoreStr = info.getVisit_score();
            scoreOrTime = String.format(AppUtils.getResString(R.string.sport_score),
                    homeScoreStr, visitScoreStr);
        }
        return scoreOrTime;
    }

    /**
     * Maps ismatched to a label: -1 gives sport_prepare, 0 gives sport_live, and every other
     * value, not only 1, gives sport_end.
     */
    private String getStatusLabel(SportInfo info) {
        String scoreOrTime = "";
        int isMatched = info.getIsmatched();
        if (isMatched == -1) {
            scoreOrTime = AppUtils.getResString(R.string.sport_prepare);
        } else if (isMatched == 0) {
            scoreOrTime = AppUtils.getResString(R.string.sport_live);
        } else {
            scoreOrTime = AppUtils.getResString(R.string.sport_end);
        }
        return scoreOrTime;
    }

    /**
     * Only ismatched 1 in day mode gets the end background with white text. Every other
     * combination gets the start background with the night blue text color. This runs when binding
     * and again from applyTheme through setReserveTextBackColor.
     */
    private void applyStatusStyle(SportInfo info, TextView textView) {
        int isMatched = info.getIsmatched();
        if (isMatched == 1) {
            if (AppState.nightMode) {
                textView.setBackgroundResource(R.drawable.bg_sport_sharp_start);
                textView.setTextColor(AppUtils.getResColor(R.color.bnt_bule_night_color));
            } else {
                textView.setBackgroundResource(R.drawable.bg_sport_sharp_end);
                textView.setTextColor(AppUtils.getResColor(R.color.white));
            }
        } else {
            if (AppState.nightMode) {
                textView.setBackgroundResource(R.drawable.bg_sport_sharp_start);
                textView.setTextColor(AppUtils.getResColor(R.color.bnt_bule_night_color));
            } else {
                textView.setBackgroundResource(R.drawable.bg_sport_sharp_start);
                textView.setTextColor(AppUtils.getResColor(R.color.bnt_bule_night_color));
            }
        }
    }

    /**
     * Splits the title on single spaces and keeps the second token when there are at least two;
     * for example, "League Final Round" gives "Final". A title without a space, or an empty or
     * null one, is returned unchanged.
     */
    private String getShortTitle(SportInfo info) {
        String result = info.getTitle();
        if (!TextUtils.isEmpty(result)) {
            String[] strs = result.split(" ");
            if (strs.length > 1) {
                result = strs[1];
            }
        }
        return result;
    }

    /**
     * For each known row, the URL is set only when ClickUtils.isClickAllowed() permits, and the
     * method returns early otherwise, so a rejected tap opens nothing. The two match rows pass
     * liveUrlFirst or liveUrlSecond, which are null before data is bound or when the live URL was
     * empty.
     */
    @Override
    public void onClick(View v) {
        String url = "";
        switch (v.getId()) {
            case R.id.schedule_lin:
                if (ClickUtils.isClickAllowed()) {
                    url = scheduleUrl;
                    ClickLogger.log("", null);
                } else {
                    return;
                }
                break;
            case R.id.data_lin:
                if (ClickUtils.isClickAllowed()) {
                    url = dataUrl;
                    ClickLogger.log("", null);
                } else {
                    return;
                }
                break;
            case R.id.rel_first:
                if (ClickUtils.isClickAllowed()) {
                    url = liveUrlFirst;
                    ClickLogger.log("", null);
                } else {
                    return;
                }
                break;
            case R.id.rel_second:
                if (ClickUtils.isClickAllowed()) {
                    url = liveUrlSecond;
                    ClickLogger.log("", null);
                } else {
                    return;
                }
                break;
        }
        ActivityRewardManager.getInstance().openUrl(getContext(), url);
    }
}
