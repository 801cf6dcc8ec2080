/*
 * Runs the search screen: the user picks a content kind in a drop-down grid, types words and taps
 * search, and the request goes to the SearchControl held in mControl. The control answers through
 * the four public callbacks. The first-page callback builds a fresh result adapter over a list
 * that the load-more callback later appends to in place, so the first-page callback must run
 * before any pull-up load. Tapping a result opens the article or image-group screen, chosen by the
 * entry's type id, and both back paths close the screen with the same slide-out animation.
 */
package com.pelnovia.media.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.SearchEntity;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ImageDetailActivity;
import com.pelnovia.media.module.search.control.SearchControl;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshBase;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import java.util.List;

public class SearchActivity extends BaseActivity<SearchControl> implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = SearchActivity.class.getSimpleName();
    EditText editTextWords;

    PullToRefreshListView searchListview;
    ListView mListView;

    SearchResultAdapter searchResultAdapter;
    /**
     * The current result list; SearchResultAdapter keeps this same object, so appending to it and
     * calling notifyDataSetChanged is enough to show more rows.
     */
    List<SearchEntity> mlist;

    /**
     * Values that both currentType and SearchEntity.getTypeid() are compared against; in
     * onItemClick a typeid matching neither opens nothing.
     */
    private final int TYPE_ARTICLE = 1;// 新闻
    private final int TYPE_IMAGE = 3;// 组图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        initView();
    }

    private void initView() {
        final TextView tvSelect = (TextView) findViewById(R.id.tv_select);

        TextView title = (TextView) findViewById(R.id.base_action_bar_title);
        title.setText("搜索");
        ImageView actionBarIcon = (ImageView) findViewById(R.id.base_action_bar_back);
        actionBarIcon.setImageResource(R.drawable.base_action_bar_back_normal);
        actionBarIcon.setOnClickListener(this);
        findViewById(R.id.base_action_bar_right_option).setVisibility(View.GONE);
        findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);

        LinearLayout llSelect = (LinearLayout) findViewById(R.id.ll_select);
        final RelativeLayout rlSelect = (RelativeLayout) findViewById(R.id.rl_selector_eara);
        final ImageView imArrow = (ImageView) findViewById(R.id.im_arrow);

        GridView lvSelect = (GridView) findViewById(R.id.lv_select);

        final SearchAdapter selectAdapter = new SearchAdapter(this);
        lvSelect.setAdapter(selectAdapter);

        // Tapping the header toggles the selector panel and flips the arrow to match, down when
        // hidden and up when shown.
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlSelect.getVisibility() == View.VISIBLE) {
                    rlSelect.setVisibility(View.GONE);
                    imArrow.setImageResource(R.drawable.search_arrow_down);
                } else {
                    rlSelect.setVisibility(View.VISIBLE);
                    imArrow.setImageResource(R.drawable.search_arrow_up);
                }
            }
        });

        final ImageView im_del = (ImageView) findViewById(R.id.im_del);
        editTextWords = (EditText) findViewById(R.id.ed_words);
        im_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextWords.setText("");
            }
        });
        

        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvSelect.setText(selectAdapter.getItem(position).selectorName);
                imArrow.setImageResource(R.drawable.search_arrow_down);
                rlSelect.setVisibility(View.GONE);
                // The type comes from the displayed name, not from SearchBean.type: "新闻" maps to
                // TYPE_ARTICLE (1), and every other entry maps to TYPE_IMAGE (3).
                int type;
                if (selectAdapter.getItem(position).selectorName.equals("新闻")) {
                    type = TYPE_ARTICLE;
                } else {
                    type = TYPE_IMAGE;
                }

                // Picking a different kind while words are entered reruns the search at once; for
                // example, with text "abc" and currentType 1, choosing "组图" gives 3 and requests
                // again, while choosing "新闻" only records the type.
                if (editTextWords.getText().length() > 0 && currentType != -1 &&
                        type != currentType) {
                    currentType = type;
                    mControl.getSearchList(currentType, editTextWords.getText().toString());
                } else {
                    currentType = type;
                }
            }
        });

        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        searchListview = (PullToRefreshListView) findViewById(R.id.search_listview);

        searchListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {

            }

            @Override
            public void onPullUpToRefresh() {
                // Asks for the next page with the current type and text; new rows arrive through
                // getMoreSearchListCallBack.
                mControl.getMoreSearchList(currentType, editTextWords.getText().toString());
            }
        });
        mListView = searchListview.getRefreshableView();
        // Kept hidden until getSearchListCallBack shows it, so a pull-up cannot fire before mlist
        // and searchResultAdapter exist.
        searchListview.setVisibility(View.GONE);


        mListView.setOnItemClickListener(this);
    }

    /**
     * Starts as TYPE_ARTICLE, so a search made without touching the selector searches news; the
     * guards refuse to search while it is -1.
     */
    public int currentType = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:// 搜索
                // Empty text sends no request.
                if (editTextWords.getText().length() > 0 && currentType != -1) {
                    Log.d(TAG, "currentType=" + currentType + ",editTextWords.getText().toString()=" + editTextWords.getText().toString());
                    mControl.getSearchList(currentType, editTextWords.getText().toString());
                }
                break;
            case R.id.base_action_bar_back:// 返回
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
                break;
        }
    }

    /**
     * Replaces any earlier results with a new adapter over the control's list. Pull-up is enabled
     * only when this batch has at least 10 entries, so 10 results allow loading more and 9 do not.
     */
    public void getSearchListCallBack() {
        List<SearchEntity> list = mControl.getSearchList();
        Log.d(TAG, "list.size()=" + list.size());
        this.mlist = list;
        searchResultAdapter = new SearchResultAdapter(SearchActivity.this, mlist);
        mListView.setAdapter(searchResultAdapter);
        searchListview.setVisibility(View.VISIBLE);
        if (mlist.size() >= 10) {
            searchListview.setPullToRefreshEnabled(true);
        } else {
            searchListview.setPullToRefreshEnabled(false);
        }
    }

    /**
     * Relies on an earlier getSearchListCallBack having set mlist and searchResultAdapter; it
     * appends the control's latest batch to the shared list, refreshes the rows and ends the
     * pull-up refresh.
     */
    public void getMoreSearchListCallBack() {
        List<SearchEntity> list = mControl.getSearchList();
        Log.d(TAG, "list.size()=" + list.size());
        this.mlist.addAll(list);
        searchResultAdapter.notifyDataSetChanged();
        searchListview.onRefreshComplete();
    }

    public void getSearchListExceptionCallBack() {
        Toast.makeText(this, "未获取到数据", Toast.LENGTH_SHORT).show();
    }

    public void getMoreSearchListExceptionCallBack() {
        Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
        // Ends the pull-up refresh on failure too, as the success path does, so the list leaves
        // its loading state.
        searchListview.onRefreshComplete();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's entity is read from the tag that SearchResultAdapter.getView stores under
        // R.id.tag_second.
        SearchEntity searchEntity = (SearchEntity) view.getTag(R.id.tag_second);
        int typeid = searchEntity.getTypeid();
        switch (typeid) {
            case TYPE_ARTICLE:
                // 新闻
                Intent intent = new Intent(this, ContentActivity.class);
                // Ids are passed as strings by concatenating with an empty string; both target
                // screens receive the same two keys.
                intent.putExtra("key_cat_id", "" + searchEntity.getCatid());
                intent.putExtra("key_news_id", "" + searchEntity.getId());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
                break;
            case TYPE_IMAGE:
                // 组图
                Intent intent2 = new Intent(this, ImageDetailActivity.class);
                intent2.putExtra("key_cat_id", "" + searchEntity.getCatid());
                intent2.putExtra("key_news_id", "" + searchEntity.getId());
                startActivity(intent2);
                overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same finish and exit animation as the toolbar back icon;
        // returning true consumes it, and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }
}
