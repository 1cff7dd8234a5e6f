/*
 * Lists fans, each row with a round avatar, a nickname and a score. Rows reuse recycled views
 * through a holder stored in the view's tag, and each bind fills the holder from the bean at that
 * position.
 */
package com.cyralin.eastfirst.business.eastlive.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.eastlive.data.model.FansContentBean;
import com.toutiao.yangtse.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FansListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<FansContentBean.DataBean> data;


    public FansListAdapter(Context context, List<FansContentBean.DataBean> data) {
        this.context = context;
        this.data = data;
        // Gets the inflater from the context's system service, which gives the same inflater as
        // LayoutInflater.from.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows.
        return data == null || data.isEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view. Otherwise the tag holds the
        // holder with the child views already looked up.
        if (convertView == null) {
            viewHolder = new FansViewHolder();
            // Passing the parent with attach false lets the row keep its layout params without
            // being added to the list directly.
            convertView = inflater.inflate(R.layout.item_fans_pop, parent, false);
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.fan_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.fan_name);
            viewHolder.scoreView = (TextView) convertView.findViewById(R.id.fan_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FansViewHolder) convertView.getTag();
        }
        FansContentBean.DataBean dataBean = data.get(position);
        String url = dataBean.getHeadpic();
        // The avatar loads from the bean's URL with a default user image as placeholder.
        ImageLoader.postLoadImageCenterCrop(context, viewHolder.avatarView, url, R.drawable.image_user_default);
        viewHolder.nameView.setText(dataBean.getNickname());
        // The score is turned into a string first, because setText with an int would be read as a
        // string resource id.
        viewHolder.scoreView.setText("" + dataBean.getScore());
        return convertView;
    }


    class FansViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView scoreView;
    }
}
