/*
 * It reuses the parent's row binding and then hides the header.
 */
package com.pelnovia.media.module.weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.CityEntity;

import java.util.List;

/**
 * Search results: the city rows without letter headers.
 */
public class SearchCityAdapter extends CityItemAdapter {

    public SearchCityAdapter(Context context, List<CityEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The header is hidden after super.getView, which may have just made it visible from the
        // entity's flag.
        view.findViewById(R.id.header).setVisibility(View.GONE);
        return view;
    }
}
