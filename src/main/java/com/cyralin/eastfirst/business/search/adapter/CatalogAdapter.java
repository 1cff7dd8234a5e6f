/*
 * Backs a searchable list of subscription catalogs. The caller supplies the full catalog list, and
 * getFilter hands out one CatalogFilter. Its performFiltering builds a case-insensitive title
 * match list from the full list. Its publishResults replaces filteredCatalogs, refreshes the list
 * and tells the CatalogSelectListener which catalog type, if any, the query names exactly. Rows
 * come only from filteredCatalogs, so nothing shows until a filter has run with a non-blank query,
 * and row taps go to the OnItemClickListener.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CatalogAdapter extends BaseAdapter implements Filterable{

    Context context;
    /**
     * Full source list that the filter searches. It must be an ArrayList because performFiltering
     * casts it, and a failed cast ends in empty results.
     */
    List<SubscribtCatalogInfo> catalogs;
    /**
     * Rows currently shown. The list starts empty and is cleared and refilled only in
     * publishResults, so getCount is 0 until the first filter pass.
     */
    List<SubscribtCatalogInfo> filteredCatalogs;
    LayoutInflater inflater;
    /**
     * Created lazily by getFilter and reused for every later query.
     */
    CatalogFilter filter;
    /**
     *  点击回调
     */
    OnItemClickListener clickListener;

    Drawable addDrawable,cancelDrawable,addNightDrawable,cancelNightDrawable;
    /**
     *  选中回调
     */
    private CatalogSelectListener filterListener;

    public CatalogAdapter(Context context,List<SubscribtCatalogInfo> catalogs){
        this.context=context;
        this.catalogs=catalogs;
        this.filteredCatalogs=new ArrayList<>();
        inflater=LayoutInflater.from(context);
        addDrawable=context.getResources().getDrawable(R.drawable.subscribt_add_day);
        cancelDrawable=context.getResources().getDrawable(R.drawable.subscribt_cancel_day);
        addNightDrawable=context.getResources().getDrawable(R.drawable.subscribt_add_night);
        cancelNightDrawable=context.getResources().getDrawable(R.drawable.subscribt_cancel_night);
    }

    @Override
    public int getCount() {
        // Counts only the filtered rows, not the full catalog list.
        return filteredCatalogs==null?0:filteredCatalogs.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private class CatalogFilter extends Filter {


        /**
         * Runs on the Filter's worker thread. An empty or all-blank query yields an empty list.
         * Otherwise each catalog whose lowercased title contains the lowercased trimmed query is
         * kept, e.g. "sp" keeps "Sports" and "eSports". Any exception, such as a null query or a
         * list that is not an ArrayList, is printed, and the untouched FilterResults is returned
         * with null values and count 0.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            try {

                String prefix = constraint.toString().trim();
                if (TextUtils.isEmpty(prefix)) {
                    ArrayList<SubscribtCatalogInfo> list = new ArrayList<>();
                    results.values = list;
                    results.count = list.size();
                } else {

                    ArrayList<SubscribtCatalogInfo> source = (ArrayList<SubscribtCatalogInfo>) catalogs;
                    int nCount = source.size();
                    // Sized to the full list, which is the most matches possible.
                    final ArrayList<SubscribtCatalogInfo> list = new ArrayList<>(nCount);
                    for (int i = 0; i < nCount; i++) {
                        SubscribtCatalogInfo info = source.get(i);
                        if (info.getTitle().toLowerCase().contains(prefix.toLowerCase())) {
                            list.add(info);
                        }
                    }
                    results.values = list;
                    results.count = list.size();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        /**
         * Runs on the UI thread with the results from performFiltering. With matches, the rows are
         * swapped and the list is refreshed, then only the first match is checked: the listener
         * gets its catagory_type when the raw query equals that title lowercased, and null
         * otherwise. With no matches or null values, the list is invalidated and the listener gets
         * null, so a set listener hears exactly once per published pass.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredCatalogs.clear();

            if( results != null && results.values != null ) {
                filteredCatalogs.addAll( (Collection<SubscribtCatalogInfo>) results.values );

                if(results.count > 0) {
                    notifyDataSetChanged();

                    if(filterListener != null) {
                        // only the first match decides the selected catalog
                        for (SubscribtCatalogInfo subscribtCatalogInfo : filteredCatalogs) {
                            String title = subscribtCatalogInfo.getTitle();
                            // The query is compared as typed, not trimmed or lowercased. For
                            // example, "sports" selects a catalog titled "Sports", while "Sports"
                            // or " sports" gets null.
                            if (constraint.toString().equals(title.toLowerCase())) {
                                filterListener.onSelected(subscribtCatalogInfo.getCatagory_type());
                            } else {
                                filterListener.onSelected( null );
                            }
                            break;
                        }
                    }


                } else {
                    notifyDataSetInvalidated();
                    if(filterListener != null)
                        filterListener.onSelected( null );
                }
            } else {
                notifyDataSetInvalidated();
                if(filterListener != null)
                    filterListener.onSelected( null );
            }
        }

    }

    /**
     * A recycled row brings back its CatalogViewHolder from the view tag. The position is checked
     * against filteredCatalogs, and a position outside it returns the row without binding data.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CatalogViewHolder viewHolder=null;
        if(view==null){
            view=inflater.inflate(R.layout.item_search_catalog,null);
            viewHolder=new CatalogViewHolder();
            viewHolder.headImage=(ImageView)view.findViewById(R.id.img_head);
            viewHolder.titleView=(TextView)view.findViewById(R.id.text_title);
            viewHolder.detailView=(TextView)view.findViewById(R.id.text_detail);
            viewHolder.arrowImage=(ImageView)view.findViewById(R.id.img_arrow);
            view.setTag(viewHolder);
        }else
            viewHolder=(CatalogViewHolder)view.getTag();

        if(filteredCatalogs!=null&&position>=0&&position<filteredCatalogs.size()){
            final SubscribtCatalogInfo info=filteredCatalogs.get(position);
            ImageLoader.loadImageWithSizeCenter(context,viewHolder.headImage,info.getImg(),R.drawable.detail_backgroud);
            viewHolder.titleView.setText(info.getTitle());
            int count=info.getOrder();
            String countStr=count+"";
            // Counts of 10000 or more are shown as whole ten-thousands by integer division, e.g.
            // 25000 becomes "2"; smaller counts are shown as they are.
            if(count>=10000){
                countStr=(count/10000)+"";
            }
            viewHolder.detailView.setText(countStr+"");
            String title=info.getTitle();
            // Both branches set the colors, row background and icon alpha, since a recycled row
            // may still carry the other mode's styling.
            if(AppState.flagM){
                viewHolder.detailView.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
                view.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
                ViewHelper.setAlpha(viewHolder.headImage,0.7f);
                viewHolder.titleView.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
            }else{
                view.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                viewHolder.detailView.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
                ViewHelper.setAlpha(viewHolder.headImage,1.0f);
                viewHolder.titleView.setTextColor(AppUtils.getColor2(R.color.main_red_night));
            }

            // A new listener per bind captures this row's info, so a recycled row reports its
            // current catalog.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view,info);
                }
            });
        }

        return view;
    }



    public void setOnItemClickListener(OnItemClickListener listener){
        this.clickListener=listener;
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, so every query goes through the same Filter instance.
        if(filter == null){
            filter=new CatalogFilter();

        }
        return filter;
    }

    public void setFilterListener(CatalogSelectListener listener) {
        this.filterListener=listener;
    }


    /**
     * 选中的回调
     */
    public interface CatalogSelectListener {
        /**
         * Receives the first match's catalog type, or null when the query does not exactly name
         * that match or nothing matched.
         */
        void onSelected(String catalog);
    }

    class CatalogViewHolder{
        ImageView headImage;
        TextView titleView;
        TextView detailView;
        ImageView arrowImage;
    }
}
