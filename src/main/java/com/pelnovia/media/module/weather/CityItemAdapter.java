/*
 * getView fills each row from the CityEntity at its position and shows the header only where that
 * entity's isShowHeader flag is set, so the flags must be set on the list before it is handed in.
 * Sections are character codes: getSectionForPosition returns a row's first header letter, and
 * getPositionForSection scans for the first row with that letter.
 */
package com.pelnovia.media.module.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.CityEntity;

import java.util.List;

/**
 * City rows, with the letter header above the first city of each letter. Each row carries its
 * CityEntity under R.id.tag_second. Sections are the header letters, for the SideBar.
 */
public class CityItemAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater;
    private List<CityEntity> data;

    /**
     * The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
     */
    public CityItemAdapter(Context context, List<CityEntity> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public List<CityEntity> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CityEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city, parent, false);
        }
        CityEntity city = data.get(position);
        TextView header = (TextView) convertView.findViewById(R.id.header);
        header.setText(city.getHeaderpinyin());
        // Visibility is set on every bind because a recycled row may carry the other value.
        header.setVisibility(city.isShowHeader() ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(city.getCityName());
        convertView.setTag(R.id.tag_second, city);
        return convertView;
    }

    /** The first city whose header is the letter, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < data.size(); i++) {
            // section is compared as a char code: 'B' is 66, so section 66 finds the first city
            // whose header starts with B.
            if (data.get(i).getHeaderpinyin().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return data.get(position).getHeaderpinyin().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
