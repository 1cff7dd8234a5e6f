/*
 * Binds gift entries into grid cells for choosing a gift. Each cell shows the gift's selected
 * state, title, price with the configured currency short name, and image. Cells are recycled
 * through a GiftViewHolder kept in the view's tag.
 */
package com.gx.dfttsdk.sdk.live.business.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.dfttsdk.live.core_framework.utils.FormatUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.base.BaseListAdapter;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.imageloader.ImageLoaderHelper;
import com.gx.dfttsdk.live.core_framework.utils.CheckUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

import java.util.List;

/**
 * 送礼物GridView适应器
 * 
 */
public class GiftAdapter extends BaseListAdapter<LiveGift, GridView> {

    /**
     * The config singleton is fetched once here and read on every bind to get the currency short
     * name.
     */
    private DFTTSdkLiveConfig config;

    public GiftAdapter(Context context, List<LiveGift> items) {
        super(context, items);
        config = DFTTSdkLiveConfig.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder viewHolder;
        // A new cell is inflated and gets its holder only when no recycled view is given. A
        // recycled view's tag must hold a GiftViewHolder, or the cast in the else branch fails.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.shds_live_item_live_gift, null);
            viewHolder = new GiftViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftViewHolder) convertView.getTag();
        }

        LiveGift gift = items.get(position);
        // The selected flag is passed to the background's selected state, so a state-based
        // background drawable can show which gift is chosen.
        viewHolder.background.setSelected(gift.isSelected());
        viewHolder.nameText.setText(gift.getTitle());
        // A missing or empty price is shown as "0". For example, a price of "" becomes "0" before
        // formatting.
        String virtualCurrency = CheckUtils.isNull(gift) || StringUtils.isEmpty((CharSequence) gift.getPrice()) ? "0" : gift.getPrice();
        // The price fills the first placeholder of the string resource and the currency short name
        // fills the second, in array order.
        viewHolder.priceText.setText(FormatUtils.format(context.getString(R.string.shds_live_living_gift_item_price),
                new String[] { virtualCurrency, config.getGiftVirtualCurrencySimpleName() }));
        ImageLoaderHelper.getInstance().displayImage(gift.getImageUrl(), viewHolder.avatar, picOptions);
        return convertView;
    }

    class GiftViewHolder {
        LinearLayout background;
        ImageView avatar;
        TextView nameText;
        TextView priceText;

        /**
         * Each child view is looked up once through the base adapter's findView, when the cell is
         * created.
         */
        GiftViewHolder(View itemView) {
            background = (LinearLayout) findView(itemView, R.id.ll_bg);
            avatar = (ImageView) findView(itemView, R.id.iv_avatar);
            nameText = (TextView) findView(itemView, R.id.tv_name);
            priceText = (TextView) findView(itemView, R.id.tv_price);
        }
    }

}
