/*
 * Adapts a list of FilterHis items into rows that show each item's title in a MyText. The text
 * color is read once in the constructor and applied only when a row is inflated; recycled rows
 * keep it and come back through their id_send_view tag, and every bind tags the row with its item
 * under id_send_object.
 */
package com.calnera.kidscalculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.model.FilterHis;
import com.calnera.kidscalculator.view.MyText;

import java.util.List;

public class AdapterFilterHis extends BaseAdapter {

    /**
     * Held by reference, so getCount and getItem always read the caller's current list.
     */
    private final List<FilterHis> mList;
    private final Context mContext;
    private final int textColor;

    public AdapterFilterHis(Context context, List<FilterHis> mList) {
        this.mContext = context;
        this.mList = mList;
        textColor = mContext.getResources().getColor(R.color.title_dropdown);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FilterHis getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sigle_ptpu, parent, false);
            viewHolder.mItemPt = convertView.findViewById(R.id.item_ptpu);
            viewHolder.mItemPt.setTextColor(textColor);
            convertView.setTag(R.id.id_send_view, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.id_send_view);
        }
        FilterHis item = getItem(position);
        viewHolder.mItemPt.setText(item.getTitle());
        // The row carries its item under id_send_object so code holding only the view can get the
        // FilterHis back.
        convertView.setTag(R.id.id_send_object, item);
        return convertView;
    }

    private static class ViewHolder {
        private MyText mItemPt;
    }
}
