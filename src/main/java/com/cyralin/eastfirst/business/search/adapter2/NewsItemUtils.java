/*
 * Shared binding helpers for search result rows. bindTime fills a row's time area either with tag
 * badges or with a formatted publish time. highlightKeywords colours keyword matches in a title,
 * using the start/end index pairs produced by findMatchIndices. The badge path depends on two
 * static lists that parseTitleDisplay rebuilds on every bindTime call, so each row's badges come
 * only from its own titledisplay value.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.view.badge.HiddenDateChecker;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面的工具类
 */

public class NewsItemUtils
{

	/**
	 * Filled in parallel: entry i of highlightFlags goes with entry i of highlightPositions. Only
	 * true flags are ever added.
	 */
	private static List<Boolean> highlightFlags = new ArrayList<>();
	private static List<Integer> highlightPositions = new ArrayList<>();

	public static void bindTime(NewsSearchInfo.NewsData data, LinearLayout timeLayout, TextView timeView)
	{
		// When titledisplay has a '1' among its last 8 characters, badges replace the time text.
		// Otherwise the time is formatted from ts or date.
		parseTitleDisplay(data.getTitledisplay());

		if (highlightFlags.size() > 0)
		{
			timeLayout.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.GONE);
			timeLayout.removeAllViews();

			for (int i = 0; i < highlightFlags.size(); i++)
			{
				if (highlightFlags.get(i))
				{
					TextView tipView = new TextView(AppUtils.getContext());
					tipView.setTextSize(9f);
					AppUtils.setChannelButtonStyle(tipView, highlightPositions.get(i), AppState.isNightMode);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					// The last badge gets a 5dp right margin and the others 2dp. With positions
					// [7, 5], the badge for 7 gets 2dp and the badge for 5 gets 5dp.
					if (i == highlightFlags.size() - 1)
					{
						params.setMargins(0, 0, AppUtils.dpToPx(5), 0);
					}
					else
					{
						params.setMargins(0, 0, AppUtils.dpToPx(2), 0);
					}

					timeLayout.addView(tipView, params);
				}
			}
		}
		else
		{
			String timeStr = "";

			if (TextUtils.isEmpty(data.getTs()))
			{
				timeStr = AppUtils.formatPublishTimeString(data.getDate());
			}
			else
			{
				// A ts of 13 characters with no '-' is parsed as epoch milliseconds. Any other
				// non-empty value is handed to the string formatter.
				if (data.getTs().length() == 13 && !data.getTs().contains("-"))
				{
					timeStr = AppUtils.formatPublishTime(Long.parseLong(data.getTs()));
				}
				else
				{
					timeStr = AppUtils.formatPublishTimeString(data.getTs());
				}
			}

			boolean hiddenDate = HiddenDateChecker.getInstance().isHiddenDate(data.getHiddendate());

			// The time view is set and the badge layout hidden only when the checker reports the
			// hidden date. Otherwise neither view is changed here.
			if (hiddenDate)
			{
				if (AppState.isNightMode)
				{
					timeView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.night_source));
				}
				else
				{
					timeView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.day_source));
				}
				timeLayout.setVisibility(View.GONE);
				timeView.setText(timeStr);
				timeView.setVisibility(View.VISIBLE);
			}
		}
	}

	private static void parseTitleDisplay(String titleDisplay)
	{
		highlightFlags.clear();
		highlightPositions.clear();
		collectHighlightBits(titleDisplay);
	}

	/**
	 * 收集 titledisplay 末 8 位中为 1 的标记位
	 */
	private static void collectHighlightBits(String titleDisplay)
	{
		// Strings shorter than 8 characters add nothing, so bindTime takes the time branch.
		if (!TextUtils.isEmpty(titleDisplay) && titleDisplay.length() >= 8)
		{
			String bits = titleDisplay.substring(titleDisplay.length() - 8);
			char[] charArray = bits.toCharArray();
			// Scans from the right. For a tail of "00000101", index 7 and then index 5 are
			// recorded, giving positions [7, 5].
			for (int i = charArray.length - 1; i >= 0; i--)
			{
				if ('1' == charArray[i])
				{
					highlightFlags.add(true);
					highlightPositions.add(i);
				}
			}
		}
	}

	/**
	 * 高亮一个关键字
	 */
	public static SpannableString highlightKeyword(String originStr, String matchStr)
	{
		List<String> matchStrList = new ArrayList<>();
		if (!TextUtils.isEmpty(matchStr))
		{
			matchStrList.add(matchStr);
		}
		// With an empty keyword the list is empty, so the title comes back with no spans. A type
		// of -1 never matches the no-highlight type 2.
		return highlightKeywords(-1, originStr, matchStrList);
	}

	public static SpannableString highlightKeywords(int type, String originStr, List<String> matchStrArr)
	{
		SpannableString spannableString = null;

		// Type 2 returns the title with no spans at all.
		if (type == 2 && !TextUtils.isEmpty(originStr))
		{
			spannableString = new SpannableString(originStr);
		}

		else if (TextUtils.isEmpty(originStr))
		{
			spannableString = new SpannableString("");
		}
		else
		{
			spannableString = new SpannableString(originStr);
			List<Integer> findArr = findMatchIndices(originStr, matchStrArr);
			if (!findArr.isEmpty())
			{
				int originStrLen = originStr.length();
				int color = -65536;
				if (AppState.isNightMode)
				{
					color = AppUtils.getColor2(R.color.blue_night);
				}

				// findArr 中成对存放匹配的起止位置
				for (int i = 0, len = findArr.size(); i < len; i++)
				{
					int start = findArr.get(i++);
					int end = findArr.get(i);

					// A span is applied only when its end falls within the original string's
					// length.
					if (end <= originStrLen)
					{
						spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}

		return spannableString;
	}

	/**
	 * Matching ignores case by lowercasing both sides. Searching resumes one character after each
	 * hit, so overlapping hits are all kept: "aa" in "aaa" gives [0, 2, 1, 3]. A null originStr
	 * returns an empty list.
	 */
	public static List<Integer> findMatchIndices(String originStr, List<String> matchStrArr)
	{

		List<Integer> findArr = new ArrayList<Integer>();
		if (originStr != null)
		{
			originStr = originStr.toLowerCase();

			for (int i = 0, size = matchStrArr.size(); i < size; i++)
			{

				String findingStr = matchStrArr.get(i).toLowerCase();
				int start = originStr.indexOf(findingStr);
				int length = findingStr.length();

				while (start != -1)
				{
					int end = start + length;
					findArr.add(start);
					findArr.add(end);
					start = originStr.indexOf(findingStr, start + 1);
				}
			}
		}

		return findArr;
	}

}
