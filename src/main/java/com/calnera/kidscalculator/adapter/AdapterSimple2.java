/*
 * Adapts a list of Integer values into simple rows, one MyText each, following the same holder
 * pattern as AdapterFilterHis: the color is resolved once and applied on inflate, the holder is
 * found again through the id_send_view tag, and each bind stores the value under id_send_object.
 */
package com.calnera.kidscalculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.view.MyText;

import java.util.List;

public class AdapterSimple2 extends BaseAdapter {

    /**
     * Held by reference, so getCount and getItem always read the caller's current list.
     */
    private final List<Integer> mList;
    private final Context mContext;
    private final int textColor;

    public AdapterSimple2(Context context, List<Integer> mList) {
        this.mContext = context;
        this.mList = mList;
        textColor = mContext.getResources().getColor(R.color.title_dropdown);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Integer getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sigle_base, parent, false);
            viewHolder.mItemPt = convertView.findViewById(R.id.item_base);
            viewHolder.mItemPt.setTextColor(textColor);
            convertView.setTag(R.id.id_send_view, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.id_send_view);
        }
        Integer item = getItem(position);
        // The value is handed to setText as is, without being turned into a string first.
        viewHolder.mItemPt.setText(item);
        // Stores the value on the row so code holding only the view can read it back.
        convertView.setTag(R.id.id_send_object, item);
        return convertView;
    }

    private static class ViewHolder {
        private MyText mItemPt;
    }
}
