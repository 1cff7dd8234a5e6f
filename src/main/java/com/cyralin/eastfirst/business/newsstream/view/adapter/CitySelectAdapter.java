/*
 * Binds a list of CityInfo entries to a RecyclerView as a mix of section titles and selectable
 * city rows. The row kind depends only on position: positions 0 and 2 are titles and every other
 * position is a city. The row at position 1 acts as a locate entry. Its CityInfo state drives a
 * progress indicator and decides whether a tap asks the listener to locate or to select the city.
 * Colors are re-applied on every bind from AppState.flagM, and taps reach the caller only through
 * the listener given to setOnCitySelectListener.
 */
package com.cyralin.eastfirst.business.newsstream.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.data.model.CityInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class CitySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CityInfo> cities;
    private LayoutInflater inflater;

    public CitySelectAdapter(Context context, List<CityInfo> data){
        // The caller's list is stored by reference, so callers that change it must notify the
        // adapter themselves.
        this.cities = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 1 gives a city row, and any other value gives a
        // title row.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_city_select, parent, false);
            return new CityViewHolder(view);
        }

        View view = inflater.inflate(R.layout.item_title_select, parent, false);
        return new TitleViewHolder(view);
    }

    /**
     * Set through setOnCitySelectListener; while it is null, taps on city rows do nothing.
     */
    private OnCitySelectListener listener;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityViewHolder) {
            final CityInfo city = cities.get(position);

            final String cityName = city.getCity();

            final CityViewHolder cityHolder = (CityViewHolder) holder;
            cityHolder.cityText.setText(cityName);
            // Only position 1 can show the progress bar, and only while its state is 2. Every
            // other row hides it explicitly, because RecyclerView reuses holders and one may still
            // show the bar from position 1.
            if (position == 1){
                if (city.getState() == 2){
                    cityHolder.progressBar.setVisibility(View.VISIBLE);
                    // Replaces the city name set above with the locating message for as long as
                    // the state stays 2.
                    cityHolder.cityText.setText("正在寻找你的位置");
                }else{
                    cityHolder.progressBar.setVisibility(View.GONE);
                }
            }else{
                cityHolder.progressBar.setVisibility(View.GONE);
            }

            // Every color is set in both branches, so a reused holder never keeps colors from the
            // other AppState.flagM setting.
            if (AppState.flagM) {
                cityHolder.cityText.setTextColor(AppUtils.getColor2(R.color.color_6));
                cityHolder.line.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
                cityHolder.rootLayout.setBackgroundColor(AppUtils.getColor2(R.color.color_212121));
            } else {
                cityHolder.cityText.setTextColor(AppUtils.getColor2(R.color.color_1));
                cityHolder.line.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
                cityHolder.rootLayout.setBackgroundColor(AppUtils.getColor2(R.color.white));
            }

            // The handler captures the position and CityInfo from this bind, so a tap acts on the
            // data as it was at the last bind.
            cityHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // On the locate row, state 1 switches to state 2, shows the progress UI at
                        // once and asks the listener to locate. State 3 selects the row's city
                        // name. State 2 ignores the tap, so repeat taps while locating don't send
                        // another request.
                        if (position == 1){
                            if (city.getState() == 1) {
                                city.setState(2);
                                cityHolder.progressBar.setVisibility(View.VISIBLE);
                                cityHolder.cityText.setText("正在寻找你的位置");
                                listener.onLocateRequested(position);
                            }else if(city.getState() == 3){
                                listener.onCitySelected(cityName);
                            }
                        }else{
                            listener.onCitySelected(cityName);
                        }
                    }
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // Title text comes from the same CityInfo list through getCity, so the list needs
            // entries at positions 0 and 2 that carry the title text.
            titleHolder.titleText.setText(cities.get(position).getCity());

            if (AppState.flagM) {
                titleHolder.titleText.setTextColor(AppUtils.getColor2(R.color.color_3));
                titleHolder.rootLayout.setBackgroundColor(AppUtils.getColor2(R.color.color_242424));
            } else {
                titleHolder.titleText.setTextColor(AppUtils.getColor2(R.color.color_7));
                titleHolder.rootLayout.setBackgroundColor(AppUtils.getColor2(R.color.color_f4f4f4));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: five entries give title, city (the locate row), title, city, city.
        if (position == 0 || position == 2) {
            return 0;
        }

        return 1;
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    private static class CityViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        TextView cityText;
        View line;
        ProgressBar progressBar;

        /**
         * Looks up the root, name, divider and progress views of item_city_select once, so binds
         * can reuse them.
         */
        CityViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
            cityText = (TextView) view.findViewById(R.id.tv_city);
            line = view.findViewById(R.id.line);
            progressBar = (ProgressBar)view.findViewById(R.id.item_city_select_pb);
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        TextView titleText;

        private TitleViewHolder(View view) {
            super(view);
            // Title rows reuse the tv_city id inside item_title_select for their text.
            rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
            titleText = (TextView) view.findViewById(R.id.tv_city);
        }
    }

    public interface OnCitySelectListener {

        void onLocateRequested(int position);

        void onCitySelected(String city);
    }
}
