/*
 * Builds a four-day forecast from the weatherinfo object, with one WeatherInfo each for today and
 * the next three days. Keys temp1 to temp4, weather1 to weather4 and wind1 to wind4 feed the four
 * days in order, while icons come from img1, img3, img5 and img7. Only today's weekday is read;
 * each later one is derived by getWeek from the previous day, so the blocks must run in order.
 * Each build also makes four blocking network requests through getBitmap.
 */
package com.pelnovia.media.api.builder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnovia.media.api.bean.WeatherInfo;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherBuilder extends AbstractJSONBuilder<List<WeatherInfo>>{

	@Override
	protected List<WeatherInfo> builder(JSONObject jsonObject) throws JSONException {
		// A missing weatherinfo or any missing numbered key throws JSONException, so a list is
		// returned only when all four days are present.
		JSONObject jsonWeather=jsonObject.getJSONObject("weatherinfo");
		List<WeatherInfo> lists=new ArrayList<WeatherInfo>();
		//当天
		WeatherInfo weatherInfo=new WeatherInfo();
		String city=jsonWeather.getString("city");
		String week=jsonWeather.getString("week");
		String temp=jsonWeather.getString("temp1");
		String climate=jsonWeather.getString("weather1");
		String wind=jsonWeather.getString("wind1");	
		String imageUrl = jsonWeather.getString("img1");
		weatherInfo.setCity(city);
		weatherInfo.setClimate(climate);
		weatherInfo.setTemperature(temp);
		weatherInfo.setWeek(week);
		weatherInfo.setWind(wind);
		weatherInfo.setImageUrl(imageUrl);		
		weatherInfo.setBitmap(getBitmap(imageUrl));
		lists.add(weatherInfo);

		//明天
		WeatherInfo weatherInfo1=new WeatherInfo();
		temp=jsonWeather.getString("temp2");
		climate=jsonWeather.getString("weather2");
		wind=jsonWeather.getString("wind2");
		imageUrl = jsonWeather.getString("img3");
		// week still holds the previous day's name, and getWeek advances it by one. If today is
		// 星期五, this gives 星期六, the next block 星期日, and the last 星期一.
		week=getWeek(week);		
		weatherInfo1.setCity(city);
		weatherInfo1.setClimate(climate);
		weatherInfo1.setTemperature(temp);
		weatherInfo1.setWeek(week);
		weatherInfo1.setWind(wind);
		weatherInfo1.setImageUrl(imageUrl);
		weatherInfo1.setBitmap(getBitmap(imageUrl));
		lists.add(weatherInfo1);

		//后天
		WeatherInfo weatherInfo2=new WeatherInfo();
		temp=jsonWeather.getString("temp3");
		climate=jsonWeather.getString("weather3");
		wind=jsonWeather.getString("wind3");
		imageUrl = jsonWeather.getString("img5");
		week=getWeek(week);				
		weatherInfo2.setCity(city);
		weatherInfo2.setClimate(climate);
		weatherInfo2.setTemperature(temp);
		weatherInfo2.setWeek(week);
		weatherInfo2.setWind(wind);
		weatherInfo2.setImageUrl(imageUrl);
		weatherInfo2.setBitmap(getBitmap(imageUrl));
		lists.add(weatherInfo2);

		//大后天
		WeatherInfo weatherInfo3=new WeatherInfo();
		temp=jsonWeather.getString("temp4");
		climate=jsonWeather.getString("weather4");
		wind=jsonWeather.getString("wind4");
		imageUrl = jsonWeather.getString("img7");		
		week=getWeek(week);						
		weatherInfo3.setCity(city);
		weatherInfo3.setClimate(climate);
		weatherInfo3.setTemperature(temp);
		weatherInfo3.setWeek(week);
		weatherInfo3.setWind(wind);
		weatherInfo3.setImageUrl(imageUrl);
		weatherInfo3.setBitmap(getBitmap(imageUrl));
		lists.add(weatherInfo3);
		return lists;
	}

	/**
	 * Returns the weekday after the given one by testing which numeral character it contains;
	 * input matching none is returned unchanged.
	 */
	private String getWeek(String week){
		String str=week;
		if(week.contains("一")){
			str="星期二";
		}else if(week.contains("二")){
			str="星期三";
		}else if(week.contains("三")){
			str="星期四";
		}else if(week.contains("四")){
			str="星期五";
		}else if(week.contains("五")){
			str="星期六";
		}else if(week.contains("六")){
			str="星期日";
		}else if(week.contains("日")){
			str="星期一";
		}
		return str;
	}
	
	private Bitmap getBitmap(String url){
		Bitmap bm = null;
		try {
			// The image code sits between a fixed path prefix and a .gif suffix; for example, code
			// 1 ends the path with b1.gif.
			URL iconurl = new URL("http://m.weather.com.cn/img/b"+url+".gif");
			URLConnection conn = iconurl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is, 8192);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}
}
