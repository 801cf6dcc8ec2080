/*
 * Shows the weather entries held in BaifenshuaiApplication.infos: entry 0 fills the today panel,
 * entries 1 to 3 fill three smaller panels, and the header title takes entry 0's city. The right
 * header button opens SelectCityActivity for a result; when it returns, mControl.getWeatherInfo is
 * asked to refresh, and getWeatherInfoCallBack runs initView again so the panels reread the shared
 * list.
 */
package com.pelnovia.media.module.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.WeatherInfo;
import com.pelnovia.media.module.weather.control.WeatherControl;

import java.util.List;

public class WeatherActivity extends BaseActivity<WeatherControl> implements View.OnClickListener {
    private List<WeatherInfo> infos;
    private static final int CITY_REQUESTCODE = 1;
    private TextView city;
    private TextView temperature;
    private TextView climate;
    private TextView wind;
    private TextView week;
    private TextView pmData;
    private ImageView weatherImg;
    private TextView textViewActionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_layout);
        initHeader();
        initView();
    }

    private void initHeader() {
        textViewActionBarTitle = (TextView) findViewById(R.id.base_action_bar_title);
        textViewActionBarTitle.setText("广西天气");
        ImageView imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
        imageViewBack.setImageResource(R.drawable.base_action_bar_back_normal);
        imageViewBack.setOnClickListener(this);
        findViewById(R.id.base_action_bar_right_option).setVisibility(View.GONE);
        findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
        // The right option was hidden above together with the icon; here it gets a location icon,
        // is made visible again and becomes the button that opens the city picker.
        ImageView right = (ImageView) findView(R.id.base_action_bar_right_option);
        right.setImageResource(R.drawable.night_biz_account_location_icon);
        right.setOnClickListener(this);
        right.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) right.getLayoutParams()).rightMargin = 30;
    }

    private void initView() {
        // The shared list is read again on every call, which is how a refresh after picking a city
        // reaches the panels.
        infos = BaifenshuaiApplication.infos;
        // With a null or empty list, or a null first entry, nothing is updated and the previous
        // title and panels stay.
        if (infos != null && !infos.isEmpty() && infos.get(0) != null) {
            textViewActionBarTitle.setText(infos.get(0).getCity() + "天气");
            ViewGroup weatherToday = (ViewGroup) this.findView(R.id.weather_today);
            ViewGroup subitem1 = (ViewGroup) this.findView(R.id.subitem1);
            ViewGroup subitem2 = (ViewGroup) this.findView(R.id.subitem2);
            ViewGroup subitem3 = (ViewGroup) this.findView(R.id.subitem3);
            // Panels beyond the list size are skipped; with two entries, only the today panel and
            // subitem1 are filled.
            initItemView(weatherToday, 0);
            initItemView(subitem1, 1);
            initItemView(subitem2, 2);
            initItemView(subitem3, 3);
        }
    }

    private void initItemView(ViewGroup viewGroup, int position) {
        // The city view is found in the whole activity, not in viewGroup, so each call writes the
        // same view and the last filled panel's city is what remains; with four entries that is
        // entry 3.
        city = (TextView) findView(R.id.city);
        temperature = (TextView) viewGroup.findViewById(R.id.temperature);
        climate = (TextView) viewGroup.findViewById(R.id.climate);
        wind = (TextView) viewGroup.findViewById(R.id.wind);
        week = (TextView) viewGroup.findViewById(R.id.week);
        weatherImg = (ImageView) viewGroup.findViewById(R.id.weather_img);
        // Temperature, climate and wind are set without null checks, so every panel layout must
        // contain those views; week, city and image are optional.
        if (infos != null && infos.size() > position) {
            WeatherInfo info = infos.get(position);
            temperature.setText(info.getTemperature());
            climate.setText(info.getClimate());
            wind.setText(info.getWind());
            if (week != null) {
                week.setText(info.getWeek());
            }
            if (city != null) {
                city.setText(info.getCity());
            }
            // The image is only replaced when the entry has a bitmap, so a missing bitmap keeps
            // whatever the layout showed before.
            if (weatherImg != null && info.getBitmap() != null) {
                weatherImg.setImageBitmap(info.getBitmap());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.base_action_bar_back:
                finish();
                overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
                break;
            case R.id.base_action_bar_right_option:
                Intent intent = new Intent(this, SelectCityActivity.class);
                // The request code lets onActivityResult tell the city picker's return apart from
                // other results.
                startActivityForResult(intent, CITY_REQUESTCODE);
                overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back is consumed here with a slide-out animation; every other key goes to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The refresh runs for any result code, including a cancelled picker, since resultCode is
        // not checked.
        switch (requestCode) {
            case CITY_REQUESTCODE:
                if (requestCode == CITY_REQUESTCODE) {
                    mControl.getWeatherInfo();
                }
                break;
        }
    }

    /**
     * The controller is expected to have updated BaifenshuaiApplication.infos before this runs,
     * because initView rereads it.
     */
    public void getWeatherInfoCallBack() {
        initView();
    }

    public void getWeatherInfoExceptionCallBack() {

    }
}
