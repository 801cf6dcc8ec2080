/*
 * Supplies the selector grid with a fixed list of two entries, news and image groups, each with an
 * icon and label. The list is built once in the constructor and never changes. Rows reuse recycled
 * views through a holder.
 */
package com.pelnovia.media.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.SearchBean;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    private Context mContext;

    public SearchAdapter(Context context) {
        mContext = context;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // selectorList is already set here even though it is declared below, because field
        // initializers run before the constructor body.
        initDefaultChannel();
    }

    private ArrayList<SearchBean> selectorList = new ArrayList<SearchBean>();
    private LayoutInflater layoutInflater;

    @Override
    public int getCount() {
        return selectorList.size();
    }

    @Override
    public SearchBean getItem(int position) {
        // Returns the typed SearchBean so the activity can read selectorName directly; a position
        // outside 0 to 1 throws.
        return selectorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchBean tempBean = selectorList.get(position);
        Holder holder;
        // Inflates only when no recycled view is given; the holder then saves the lookups on later
        // binds.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.select_item, null);
            holder = new Holder();
            holder.imSelect = (ImageView) convertView.findViewById(R.id.im_icon);
            holder.tvSelect = (TextView) convertView.findViewById(R.id.tv_selector);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.imSelect.setImageResource(tempBean.drawable);
        holder.tvSelect.setText(tempBean.selectorName);
        holder.tvSelect.setTextColor(mContext.getResources().getColor(R.color.live_time));
        // This view is looked up on every bind because the holder does not cache it.
        convertView.findViewById(R.id.v_select_item).setBackgroundResource(R.drawable.systemsetting_layout);
        return convertView;
    }

    /**
     * Order fixes the positions: 0 is "新闻" and 1 is "组图". SearchActivity keys on selectorName, not
     * on these type values.
     */
    private void initDefaultChannel() {
        SearchBean item1 = new SearchBean();
        item1.drawable = R.drawable.search_select_news;
        item1.selectorName = "新闻";
        item1.type = 3;
        selectorList.add(item1);

        SearchBean item2 = new SearchBean();
        item2.drawable = R.drawable.search_select_pic;
        item2.selectorName = "组图";
        item2.type = 4;
        selectorList.add(item2);
    }

    class Holder {
        ImageView imSelect;
        TextView tvSelect;
    }
}
