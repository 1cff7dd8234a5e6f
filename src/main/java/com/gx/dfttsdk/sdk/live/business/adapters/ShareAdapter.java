/*
 * Lists share targets in a HorizontalListView, showing the title and icon resource of each item's
 * Type. Rows are reused through a ShareViewHolder stored in the view tag, so the findViewById
 * lookups only run when a row is inflated.
 */
package com.gx.dfttsdk.sdk.live.business.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.base.BaseListAdapter;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.temp.ShareItem;
import com.gx.dfttsdk.sdk.live.common.widget.HorizontalListView;

import java.util.List;

public class ShareAdapter extends BaseListAdapter<ShareItem, HorizontalListView> {

    public ShareAdapter(Context context, List<ShareItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder viewHolder;
        // A recycled view is expected to carry a ShareViewHolder in its tag, which is set only on
        // this branch.
        if (convertView == null) {
            viewHolder = new ShareViewHolder();
            convertView = View.inflate(context, R.layout.shdsw_live_item_live_share, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_share);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_share);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShareViewHolder) convertView.getTag();
        }

        ShareItem item = items.get(position);
        // Title and icon both come from the item's Type, so every item must have a non-null type.
        Type type = item.getType();
        viewHolder.label.setText(type.getTitle());
        viewHolder.icon.setImageResource(type.getIconResId());

        return convertView;
    }

    /**
     * Holds the two child views of one row, so a rebind only sets their text and image.
     */
    class ShareViewHolder {
        ImageView icon;
        TextView label;
    }

}
