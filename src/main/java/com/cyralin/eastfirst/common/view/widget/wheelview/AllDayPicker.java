/*
 * Shows a date picker built from three WheelViews for year, month and day, placed side by side
 * with equal widths. init fills the year list (the last 100 years up to the current one) and the
 * month list once, then setDate builds the wheels. The chosen values are read by indexing each
 * list with its wheel's current item. When scrolling on the year or month wheel ends, the day
 * wheel is removed and rebuilt so that its item count matches the month's length. Each change is
 * passed on to an optional OnChangeListener.
 */
package com.cyralin.eastfirst.common.view.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyralin.common.util.time.TimeFormatter;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.Calendar;

public class AllDayPicker extends LinearLayout{
	
	private Context mContext;
	/**
	 * init reads today's date from this field, and the change listeners write the new wheel item
	 * index into it.
	 */
	private Calendar calendar = Calendar.getInstance();
	private WheelView mYearView;
	private WheelView mMonthView;
	private WheelView mDayView;
	/**
	 * yearList and monthList are filled once in init. dayList is cleared and refilled by
	 * setDayList, so its size always matches the month being shown.
	 */
	private ArrayList<DateObject> yearList; 
	private ArrayList<DateObject> monthList; 
	private ArrayList<DateObject> dayList; 
	/**
	 * A scratch reference that every list-building loop reuses.
	 */
	private DateObject dateObject; 
	private OnChangeListener onChangeListener;
	/**
	 * Runs on each item change, including during a scroll, and then reports the current picks.
	 */
	private OnWheelChangedListener onYearChangedListener = new OnWheelChangedListener(){

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			calendar.set(Calendar.YEAR, newValue);
			change();
		}
	};
	private OnWheelChangedListener onMonthChangedListener = new OnWheelChangedListener(){

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			calendar.set(Calendar.MONTH, newValue);
			change();
		}
	};
	private OnWheelChangedListener onDayChangedListener = new OnWheelChangedListener(){

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			calendar.set(Calendar.DAY_OF_MONTH, newValue);
			change();
		}
	};
	
	private OnWheelScrollListener onYearScrollListener = new OnWheelScrollListener(){

		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only February's length depends on the year, so the day wheel is rebuilt only when
			// month 2 is chosen. For example, Feb 29, 2024 scrolled to 2023 clamps the day to 28.
			// change() runs in every case.
			int yearChosed = getYearChosed();
            int monthChosed = getMonthChosed();
            int max = 0;
            int dayChosed = getDayChosed();
            if(monthChosed == 2){
                max = TimeFormatter.getDaysInMonth(yearChosed, monthChosed);
                if(dayChosed > max){
                    dayChosed = max;
                }
                setDayList(yearChosed,monthChosed,dayChosed, max);
            }
            change();
		}
		
	};
	
	private OnWheelScrollListener onMonthScrollListener = new OnWheelScrollListener(){
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// change() runs once with the old day wheel still in place and again after the
			// rebuild. For example, Jan 31 moved to February 2023 gives maxDay 28, the day is
			// clamped to 28, and the new wheel opens at index 27.
			change();
			int yearChosed = getYearChosed();
	        int monthChosed = getMonthChosed();
	        int dayChosed = getDayChosed();
	        // monthChosed is the 1-based month stored in monthList.
	        int maxDay = TimeFormatter.getDaysInMonth(yearChosed, monthChosed);
	        if(dayChosed > maxDay){
	            dayChosed = maxDay;
	        }
	        setDayList(yearChosed, monthChosed, dayChosed, maxDay);
	        change();
		}
		
	};

	public AllDayPicker(Context context){
		super(context);
		this.mContext = context;
		init(context);
	}
	
	public AllDayPicker(Context context,AttributeSet attributeSet){
		super(context,attributeSet);
		this.mContext = context;
		init(context);
	}

	private void init(Context context){
		
		int sYear = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so adding 1 gives 1 to 12.
        int sMonth = calendar.get(Calendar.MONTH)+1;
        int sDay = calendar.get(Calendar.DAY_OF_MONTH);
        
        yearList = new ArrayList<DateObject>();
        monthList = new ArrayList<DateObject>();
        dayList = new ArrayList<DateObject>();
        //设置年份
        for (int year = sYear-100; year <= sYear; year++) {
			// The range is inclusive, giving 101 entries; if the current year is 2024, the list
			// runs from 1924 to 2024.
			dateObject = new DateObject(year,sMonth,sDay,"0");
			yearList.add(dateObject);
		}
        
        //设置月份
        for (int month = 1; month <=12; month++) {
        	// Each month item also carries the current year and day, but getMonthChosed reads only
        	// its month.
        	dateObject = new DateObject(sYear,month,sDay,"1");
			monthList.add(dateObject);
		}
        setDate(sYear,sMonth,sDay);
	}

	public void setDate(int year,int month,int day){
		// Taking out the previous wheels keeps repeated calls from stacking duplicates; the wheels
		// are added back in year, month, day order because addView appends.
		removeView(mYearView);
        removeView(mMonthView);
        removeView(mDayView);
		
		//设置年份
        mYearView = new WheelView(mContext);
		// Width 0 with weight 1 splits the row equally among the three wheels.
		LayoutParams params1 = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1);
		mYearView.setLayoutParams(params1);
		mYearView.setAdapter(new StringWheelAdapter(yearList, yearList.size()));
		mYearView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		mYearView.setVisibleItems(5);
		mYearView.setCyclic(true);
		// The year is expected to be within the list's range. For example, with a list starting at
		// 1924, year 2000 gives index 76.
		int yearIndex = year-yearList.get(0).getYear();
		mYearView.setCurrentItem(yearIndex);
		mYearView.addChangingListener(onYearChangedListener);
		mYearView.addScrollingListener(onYearScrollListener);
		addView(mYearView);
		
		//设置月份
		mMonthView = new WheelView(mContext);
		LayoutParams monthParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1);
		mMonthView.setLayoutParams(monthParams);
		mMonthView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		mMonthView.setAdapter(new StringWheelAdapter(monthList, 12));
		mMonthView.setVisibleItems(5);
		mMonthView.setCyclic(true);
		// The month is 1-based, so subtracting 1 gives the wheel index.
		mMonthView.setCurrentItem(month-1);
		mMonthView.addChangingListener(onMonthChangedListener);
		mMonthView.addScrollingListener(onMonthScrollListener);
		addView(mMonthView);
		
		//设置日
		Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH, month-1);
        
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        
       setDayList(year,month,day,lastDay);
	}

    /**
     * Rebuilds the day wheel as the right-most child and takes its day count from
     * TimeFormatter.getDaysInMonth(year, month).
     */
    private void setDayList(int year,int month,int day,int maxDay) {
        removeView(mDayView);
        dayList.clear();
        int daysInMonth = TimeFormatter.getDaysInMonth(year, month);
        for (int i = 1; i <= daysInMonth; i++) {
            dateObject = new DateObject(year,month,i,"2");
            dayList.add(dateObject);
        }

        mDayView = new WheelView(mContext);
        LayoutParams params = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1);
        mDayView.setLayoutParams(params);
        mDayView.setAdapter(new StringWheelAdapter(dayList, daysInMonth));
        mDayView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        mDayView.setVisibleItems(5);
        mDayView.setCyclic(true);
        int monthIndex = 0;
        // A day past the month's end is clamped to its last day; for example, day 31 in a 30-day
        // month selects index 29, which is day 30.
        if(day > daysInMonth){
            monthIndex = daysInMonth-1;
        }else{
            monthIndex = day - 1;
        }
        mDayView.setCurrentItem(monthIndex);
        // The day wheel gets only a changing listener, so the end of a day scroll never rebuilds
        // anything.
        mDayView.addChangingListener(onDayChangedListener);
        addView(mDayView);
    }
	
	public void setOnChangeListener(OnChangeListener onChangeListener){
		this.onChangeListener = onChangeListener;
	}
	
	/**
	 * Does nothing when no listener is set; otherwise it reads all three wheels again at the
	 * moment of the change.
	 */
	private void change(){
		if(onChangeListener!=null){
			onChangeListener.onChange(getYearChosed(), getMonthChosed(), getDayChosed());
		}
	}
	
	public int getYearChosed(){
		// Valid only after setDate has built the wheels, which init does; the wheel's current item
		// is used as the index into the list.
		return (yearList.get(mYearView.getCurrentItem())).getYear();
	}
	
	public int getMonthChosed(){
		return (monthList.get(mMonthView.getCurrentItem())).getMonth();
	}
	
	public int getDayChosed(){
		// The index is read from the day wheel that setDayList built most recently.
		return (dayList.get(mDayView.getCurrentItem())).getDay();
	}
	
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
    }
	
	public interface OnChangeListener{
		public void onChange(int year,int month,int day);
	}

}
