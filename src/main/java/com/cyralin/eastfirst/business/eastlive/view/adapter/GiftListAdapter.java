/*
 * Adapter for the gift shop grid. Each row shows a gift's name, price and image, and a selected
 * gift gets a highlight background. Recycled views are cleared before binding, so rows for null
 * entries or shop type 1 stay blank. setItems swaps the list without refreshing, so callers must
 * notify the adapter themselves.
 */
package com.cyralin.eastfirst.business.eastlive.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;
import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean.InfoBean;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * Gift商店里面礼物展示的适配器
 */


public class GiftListAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null. getCount then reports zero rows.
     */
    private List<InfoBean> items;

    /**
     * 得到数据的ID
     */
    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Does not call notifyDataSetChanged, so the ListView keeps old rows until the caller
     * refreshes it.
     */
    public void setItems(List<InfoBean> datas) {
        items = datas;
    }

    public GiftListAdapter(Context context, List<InfoBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();

    }


    public InfoBean getItemAt(int paramInt) {
        // Returns null for a null or empty list. Otherwise the index must be in range or the list
        // throws.
        if (items == null || items.size() == 0) return null;
        return items.get(paramInt);
    }

    /**
     * 得到View(适配器)
     */
    @Override
    @SuppressLint({"ResourceAsColor", "ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {

        GiftViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new GiftViewHolder();
            // Inflated with a null parent, so the row's root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_giftcontent, null);
            viewHolder.root = convertView.findViewById(R.id.root);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_gift_name);
            viewHolder.numView = (TextView) convertView
                    .findViewById(R.id.tv_gift_num);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_gift_pic);
            //设置标记
            convertView.setTag(viewHolder);
        } else {
            //取出标记
            viewHolder = (GiftViewHolder) convertView.getTag();
        }

        // The recycled view is cleared first, so null entries and shop type 1 are shown as a blank
        // row without an older gift's text, image or highlight.
        viewHolder.root.setBackgroundResource(0);
        viewHolder.nameView.setText("");
        viewHolder.numView.setText("");
        Glide.clear(viewHolder.imageView);
        // Guards an empty list. getCount already returns 0 for a null list, so getView is never
        // called with items null.
        if (items.size() == 0) return convertView;
        if (items.get(position) == null) return convertView;
        GiftContentBean.InfoBean content = items.get(position);
        // Shop type 1 entries keep the cleared, blank row.
        if (content.getShop_type() == 1) return convertView;
        View root = viewHolder.root;

        // Both branches set the background, so a recycled row never keeps an earlier highlight.
        if (content.isSelectted()) {
            root.setBackgroundResource(R.drawable.gift_item_bg);
        } else {
            root.setBackgroundResource(0);
        }
        viewHolder.nameView.setText(content.getShop_name());

        // The price is turned into a string so setText does not read it as a resource id.
        viewHolder.numView.setText(content.getPrice() + "");

        // Any exception from Glide setup is printed and the row is still returned. A failed load
        // shows img_default.
        try {
            Glide.
                    with(context)
                    .load(content.getShop_img())
                    .dontAnimate()
                    .error(R.drawable.img_default)
                    .into(viewHolder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * 礼物的相关Holder
     */

    public class GiftViewHolder {

        /**
         * Holder kept in each row's tag so the child views are looked up only when the row is
         * first inflated.
         */
        public View root;
        public TextView nameView;
        TextView numView;
        ImageView imageView;
    }


}
