/*
 * Lets the user pick a city from a letter-indexed list or from typed search results, then stores
 * the chosen city's URL under "weather_url" and closes. onCreate builds the views, gives both
 * lists an adapter with an empty list, starts loading "weather.properties" through mControl and
 * shows the loading layout. getCityListCallBack then fills the full list and shows the content,
 * while getCityListExceptionCallBack shows the failure layout. Each adapter keeps its list, which
 * is cleared and refilled in place, and typing switches the screen between the full list with its
 * side index and the search results list.
 */
package com.pelnovia.media.module.weather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.CityEntity;
import com.pelnovia.media.module.weather.control.WeatherControl;
import com.pelnovia.media.util.PinYin;
import com.pelnovia.media.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity<WeatherControl> implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    private static final String TAG = SelectCityActivity.class.getSimpleName();
    private ListView searchCityList;
    private EditText searchEdit;
    private ListView cityList;
    private SearchCityAdapter searchCityAdapter;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private CityItemAdapter cityItemAdapter;
    private SideBar indexBar;
    private ViewGroup loadingLayout;
    private View loadingFailLayout;
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city_layout);
        initHeader();
        initView();
        // Must run after initView, because it sets adapters on the two list views that initView
        // looks up.
        initData();
        mControl.getCityList("weather.properties");
        // The loading layout stays up until one of the two callbacks switches to the content or
        // the failure layout.
        setVisiable(Constant.VISIABLE_CONSTANT.LOADING_SHOW);
    }

    private void initHeader() {
        TextView textViewActionBarTitle = (TextView) findViewById(R.id.base_action_bar_title);
        textViewActionBarTitle.setText("选择城市");
        ImageView imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
        imageViewBack.setImageResource(R.drawable.base_action_bar_back_normal);
        imageViewBack.setOnClickListener(this);
        findViewById(R.id.base_action_bar_right_option).setVisibility(View.GONE);
        findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
    }

    private void initView() {
        cityList = (ListView) findViewById(R.id.list);
        searchCityList = (ListView) findView(R.id.search_list);
        indexBar = (SideBar) findViewById(R.id.sideBar);
        // The letter popup is inflated without a parent and added straight to the window, so it
        // floats above the list while the side index is used.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Wrap-content size, not touchable and not focusable, so touches and key input pass
        // through to the list underneath; the translucent format allows a see-through background.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Views added to the window manager outlive the layout, so this one is removed in
        // onDestroy to avoid leaking the window.
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);
        // The side index scrolls only the full city list; it is hidden while search results are
        // shown.
        indexBar.setListView(cityList);
        searchEdit = (EditText) findView(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        // Both lists share one item listener; onItemClick reads the city from the clicked row's
        // tag, so it works with either adapter.
        cityList.setOnItemClickListener(this);
        searchCityList.setOnItemClickListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.news_center_layout);
        loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
        loadingFailLayout = findViewById(R.id.loading_fail_layout);
    }

    private void initData() {
        cityItemAdapter = new CityItemAdapter(this, new ArrayList<CityEntity>());
        cityList.setAdapter(cityItemAdapter);
        searchCityAdapter = new SearchCityAdapter(this, new ArrayList<CityEntity>());
        searchCityList.setAdapter(searchCityAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.base_action_bar_back:
                finish();
                // The slide-out animation is set right after finish so it applies to this screen
                // closing.
                overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes with the same animation as the header back button and
        // returns true so the event is not handled again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The popup is detached before super.onDestroy, while the window manager still holds it.
        mWindowManager.removeView(mDialogText);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is checked before trimming, so text made only of spaces still takes the search
        // branch, with an empty query.
        if (s.toString().length() > 0) {
            // The typed text is trimmed, converted with PinYin.getPinYin and lowercased before the
            // controller searches with it.
            List<CityEntity> searchList = mControl.searchCities(PinYin.getPinYin(s.toString().trim()).toLowerCase());
            // A null result is treated as no matches so the adapter refill below works the same
            // way.
            if (searchList == null) {
                searchList = new ArrayList<CityEntity>();
            }
            Log.d(TAG, "searchList.size()=" + searchList.size() + "s.toString().trim().toLowerCase()=" + s.toString().trim().toLowerCase());
            // The adapter's own list is replaced in place, so notifyDataSetChanged is needed for
            // the rows to redraw.
            searchCityAdapter.getData().clear();
            searchCityAdapter.getData().addAll(searchList);
            searchCityAdapter.notifyDataSetChanged();
            searchCityList.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
            // The empty-result view shows only when nothing matched.
            if (searchList == null || searchList.size() == 0) {
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.empty).setVisibility(View.GONE);
            }
            indexBar.setVisibility(View.GONE);
        } else {
            // Clearing the text empties the results and restores the full list, its side index and
            // a hidden empty view.
            searchCityAdapter.getData().clear();
            searchCityAdapter.notifyDataSetChanged();
            searchCityList.setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
            findViewById(R.id.empty).setVisibility(View.GONE);
            indexBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 1.contentLayout 正文
     * 2.loadingLayout 加载
     * 3.loadingFailLayout 加载失败
     *
     * @param visible
     */
    public void setVisiable(Enum visible) {
        // Values are compared by identity with the three enum constants; any other value leaves
        // all three layouts unchanged.
        if (visible == Constant.VISIABLE_CONSTANT.CONTENT_SHOW) {
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            loadingFailLayout.setVisibility(View.GONE);
        } else if (visible == Constant.VISIABLE_CONSTANT.LOADING_SHOW) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadingFailLayout.setVisibility(View.GONE);
        } else if (visible == Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW) {
            loadingFailLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void getCityListCallBack() {
        // The loaded list is read back from the controller rather than passed in, then copied into
        // the adapter's list.
        List<CityEntity> data = mControl.getCityList();
        cityItemAdapter.getData().clear();
        cityItemAdapter.getData().addAll(data);
        cityItemAdapter.notifyDataSetChanged();
        cityList.setVisibility(View.VISIBLE);
        setVisiable(Constant.VISIABLE_CONSTANT.CONTENT_SHOW);
        Log.d(TAG, "data.size()=" + data.size());
    }

    public void getCityListExceptionCallBack() {
        setVisiable(Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The city comes from the row's tag under R.id.tag_second, so both adapters must set that
        // tag on every row they create.
        yuekuappPreference.putString("weather_url", ((CityEntity) view.getTag(R.id.tag_second)).getUrl());
        finish();
        // Picking a city closes with a different enter animation than the back paths.
        overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
    }
}
