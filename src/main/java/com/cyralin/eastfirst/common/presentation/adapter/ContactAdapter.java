/*
 * Shows the phone contacts offered for inviting friends, with a letter header, name, number,
 * avatar and checkbox on each row. setContacts replaces the backing list and refreshes the view.
 * getView binds one row and shows the header only on the first row of its section;
 * getSectionForPosition and getPositionForSection both treat the character code of a contact's
 * first sort letter as the section. Taps never change a ContactInfo here. They only report the row
 * position and the opposite of its current checked value to the registered
 * OnContactCheckedListener.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.view.widget.XCRoundRectImageView;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友手机通讯录列表展示adapter
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * Starts empty so getCount works before setContacts is called. After that it is whatever list
     * the caller passed, and it must not be null.
     */
    private List<ContactInfo> contacts = new ArrayList<>();
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    private ContactViewHolder holder;
    /**
     * May be null, in which case checkbox and row taps do nothing.
     */
    private OnContactCheckedListener listener;

    public ContactAdapter(Context context) {
        this.context = context;
    }

    public void setContacts(List<ContactInfo> contacts) {
        // The caller's list reference is kept, so later changes to that list appear on the next
        // refresh.
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public void setOnContactCheckedListener(OnContactCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across setContacts calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_list_item, null);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.ll_check);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_user_name);
            holder.catalogView = (TextView) convertView.findViewById(R.id.txt_catalog);
            holder.numberView = (TextView) convertView.findViewById(R.id.text_user_number);
            holder.avatar = (XCRoundRectImageView) convertView.findViewById(R.id.user_head);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose_contact);
            // The holder is stored as the view's tag so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        final ContactInfo contact = contacts.get(position);
        // The section is the character code of the first sort letter, for example 66 for "B", or 0
        // when there are no sort letters.
        int section = getSectionForPosition(position);

        // With sort letters A, B, B at positions 0 to 2, position 1 has section 66 and
        // getPositionForSection(66) returns 1, so its header shows; position 2 gets the same 1
        // back, so its header is hidden.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(contact.getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        //设置联系人名称
        holder.nameView.setText(contact.getPeopleName());
        //设置联系人号码
        holder.numberView.setText(contact.getPhoneNumbers());
        //设置联系人头像
        if (contact.getPhotoId() != null && contact.getPhotoId() != 0) {
            //根据id给Contacts的Uri末尾加上一个ID
            Uri uri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contact
                            .getContactId());
            //查询该联系人的头像数据
            Bitmap contactPhoto = BitmapFactory.decodeStream(
                    ContactsContract.Contacts.openContactPhotoInputStream(
                            context.getContentResolver(), uri));
            // The photo is read from the contacts provider by contact id and decoded on the
            // calling thread each time the row is bound. A photo id of null or 0 takes the
            // default-icon branch below instead.
            holder.avatar.setImageBitmap(contactPhoto);
        } else {
            holder.avatar.setImageResource(R.drawable.contact_default_icon);
            // When AppState.flagM is set, the default icon is tinted with a black color filter.
            if (AppState.flagM) {
                holder.avatar.setColorFilter(context.getResources().getColor(R.color.black));
            }
        }
        //显示选中框
        holder.checkBox.setChecked(contact.getChecked());
        // Both the checkbox and the surrounding layout report the same request. The new state is
        // the negation of the model value, not the CheckBox's own state, and the position is the
        // one captured in this bind.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContactChecked(position, !contact.getChecked());
                }
            }
        });
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContactChecked(position, !contact.getChecked());
                }
            }
        });
        return convertView;
    }

    //返回首字母与该分区相同的第一个位置，没有则返回-1
    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan from the top, so each call costs time proportional to the list size and
        // returns the lowest matching index.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            // Contacts with null or empty sort letters never start a section.
            if (TextUtils.isEmpty(sortStr)) {
                continue;
            }

            if (TextUtils.isEmpty(sortStr.toUpperCase())) {
                continue;
            }

            char firstChar = sortStr.toUpperCase().charAt(0);
            // The char is compared with the int section index by its code, so "b" becomes 'B' and
            // matches 66.
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        // -1 means no contact has that first letter.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = 0;
        // Returns 0 when the entry is null or its sort letters are empty. position must still be
        // within the list.
        if (contacts != null && contacts.get(position) != null && !TextUtils.isEmpty(contacts.get(position).getSortLetters())) {
            index = contacts.get(position).getSortLetters().charAt(0);
        }
        return index;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied.
        return null;
    }

    static final class ContactViewHolder {
        LinearLayout checkLayout;
        XCRoundRectImageView avatar;
        TextView nameView;
        TextView catalogView;
        TextView numberView;
        CheckBox checkBox;
    }

    /**
     * Receives the tapped row position and the checked state the user is asking for.
     */
    public interface OnContactCheckedListener {
        void onContactChecked(int position, boolean checked);
    }

}
