/*
 * Adapts the list of search results for the result list view, showing each entry's relative input
 * time and its title. In the title, keyword-marked parts are stripped of their markers and
 * coloured red. Each row view carries its SearchEntity as a tag, which the activity reads when a
 * row is tapped. The adapter holds the caller's list itself, so rows the caller appends appear
 * after notifyDataSetChanged.
 */
package com.pelnovia.media.module.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.SearchEntity;
import com.pelnovia.media.util.SimpleDataFormater;
import com.pelnovia.media.util.TextStyleUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SearchEntity> resultList = new ArrayList<SearchEntity>();
    /**
     * Markers around matched words in result titles; they are removed before the title is shown.
     */
    private static final String START_TAG = "[keyword]";
    private static final String END_TAG = "[/keyword]";

    public SearchResultAdapter(Context mContext, List<SearchEntity> resultList) {
        this.mContext = mContext;
        // Stores the reference, not a copy; a null list makes getCount return 0.
        this.resultList = resultList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return resultList == null ? 0 : resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherHolder otherHolder;
        if (convertView == null) {
            otherHolder = new OtherHolder();
            convertView = mInflater.inflate(R.layout.search_result_item, null);
            otherHolder.imType = (ImageView) convertView.findViewById(R.id.im_type);
            otherHolder.tvFrom = (TextView) convertView.findViewById(R.id.tv_from);
            otherHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            otherHolder.tvUtime = (TextView) convertView.findViewById(R.id.tv_utime);
            convertView.setTag(otherHolder);
        } else {
            otherHolder = (OtherHolder) convertView.getTag();
        }

        String title = resultList.get(position).getTitle();
        // Treats inputtime as seconds and scales it to milliseconds in long arithmetic so it can
        // be compared with currentTimeMillis.
        String dateString = SimpleDataFormater.convertTime2Show(resultList.get(position).getInputtime() * 1000L, System.currentTimeMillis());
        otherHolder.tvUtime.setText(dateString);
        disposeTitle4Color(title, otherHolder.tvTitle);
        // Stored under R.id.tag_second, separate from the holder tag, so the click handler can get
        // the entity from the view.
        convertView.setTag(R.id.tag_second, resultList.get(position));
        return convertView;
    }

    /**
     * Each pass removes one start marker and the first end marker, recording their positions in
     * the stripped text. Example: "a[keyword]bc[/keyword]d" gives start 1, then "abc[/keyword]d"
     * gives end 3, leaving "abcd" with a rect of 1 and 3 around "bc". When pairs come in order and
     * do not nest, later removals lie after earlier rects, so the indices still fit the final
     * title. The loop ends because each pass removes one start marker.
     */
    private void disposeTitle4Color(String title, TextView tv) {
        List<Rect> rects = new ArrayList<>();

        // strip one keyword pair per pass, remembering where it sat
        while (title.contains(START_TAG)) {
            Rect rect = new Rect();
            rect.start = title.indexOf(START_TAG);
            title = title.substring(0, rect.start) + title.substring(rect.start + START_TAG.length());

            rect.end = title.indexOf(END_TAG);
            // With no end marker left, rect.end stays -1 and the rect is still added.
            if (rect.end >= 0) {
                title = title.substring(0, rect.end) + title.substring(rect.end + END_TAG.length());
            }

            rects.add(rect);
        }
        tv.setText(disposeRects4Color(rects, title));
    }

    private SpannableStringBuilder disposeRects4Color(List<Rect> rects, String title) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        // Colours each recorded range red in turn, feeding each result into the next call.
        for (Rect rect : rects) {
            Log.d("AAA","rect.start="+rect.start+",rect.end="+rect.end);
            ssb = TextStyleUtils.setColor(ssb, rect.start, rect.end, Color.RED);
        }
        return ssb;
    }

    class OtherHolder {
        TextView tvFrom;
        TextView tvTitle;
        TextView tvUtime;
        ImageView imType;
    }

    /**
     * Start and end indices of one highlighted range within the stripped title.
     */
    class Rect {
        int start;
        int end;
    }
}
