/*
 * Reads city data for the weather screens. getFromAssets parses an asset file of key=value lines
 * into CityEntity objects: the key becomes the URL and the value is decoded into the city name,
 * which then gets its full pinyin and an uppercase one-letter header, the header form
 * PinyinComparator compares. The two readTxtFile overloads read a UTF-8 file or stream line by
 * line and write each line to the log.
 */
package com.pelnovia.media.module.weather;

import android.util.Log;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.api.bean.CityEntity;
import com.pelnovia.media.util.PinYin;
import com.pelnovia.media.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WeatherUtils {
    public static final String TAG = WeatherUtils.class.getSimpleName();

    /**
     * 读取文本文件
     *
     * @return
     */
    public static List<CityEntity> readTxtFile(String fileUrl) {
        List<CityEntity> citys = new ArrayList<CityEntity>();
        Log.d(TAG, fileUrl);
        try {
            File file = new File(fileUrl);
            String lineTxt = null;
            String encoding = "UTF-8";
                // Only a path that names an existing regular file is opened; anything else is just
                // logged.
                if (file.isFile() && file.exists()) { //判断文件是否存在
                    InputStreamReader read = new InputStreamReader(
                            new FileInputStream(file), encoding);//考虑到编码格式
                    BufferedReader bufferedReader = new BufferedReader(read);
                    while ((lineTxt = bufferedReader.readLine()) != null) {
                        Log.d(TAG, lineTxt);
                    }
                    read.close();
                    return null;
                } else {
                    Log.d(TAG, "找不到指定的文件");
                }
        } catch (Exception e) {
            Log.d(TAG, "读取文件内容出错");
            e.printStackTrace();
        }
        return null;
    }

    public static List<CityEntity> readTxtFile(InputStream in) {
        List<CityEntity> citys = new ArrayList<CityEntity>();
        try {
            String lineTxt = null;
            String encoding = "UTF-8";
                InputStreamReader read = new InputStreamReader(in, encoding);//考虑到编码格式
                BufferedReader bufferedReader = new BufferedReader(read);
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    Log.d(TAG, lineTxt);
                }
                read.close();
                return null;
        } catch (Exception e) {
            Log.d(TAG, "读取文件内容出错");
            e.printStackTrace();
        }
        return null;
    }

    public static List<CityEntity> getFromAssets(String fileUrl) {
        List<CityEntity> citys = new ArrayList<CityEntity>();
        try {
            // The path is relative to the app's assets and is opened through the application
            // instance; with no charset given, the reader uses the platform default, which is
            // UTF-8 on Android.
            InputStreamReader inputReader = new InputStreamReader(BaifenshuaiApplication.getInstance().getResources().getAssets().open(fileUrl));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // Lines without "=", such as blank or note lines, are skipped.
                if (line.contains("=")) {
                    // Only the first two parts are used, so "a=b=c" keeps "b"; a line like "key="
                    // splits to just ["key"], and reading str[1] throws, which ends the whole read
                    // at that line.
                    String[] str = line.split("=");
                    CityEntity entity = new CityEntity();
                    entity.setUrl(str[0]);
                    // The value is decoded with StringUtils.unicodeToString before any pinyin is
                    // derived from it.
                    entity.setCityName(StringUtils.unicodeToString(str[1]));
                    entity.setPinyin(PinYin.getPinYin(entity.getCityName()));
                    // Only the first character of the head-letter string is kept, then uppercased
                    // below, so a lowercase "b" header becomes "B"; an empty name makes this index
                    // throw.
                    entity.setHeaderpinyin(PinYin.getPinYinHeadChar(entity.getCityName()).toCharArray()[0] + "");
                    entity.setHeaderpinyin(entity.getHeaderpinyin().toUpperCase());
                    citys.add(entity);
                    Log.d(TAG, entity.getUrl() + "," +entity.getCityName() + "," + entity.getPinyin() + "," + entity.getHeaderpinyin() );
                }
            }
            bufReader.close();
        } catch (Exception e) {
            Log.d(TAG, "读取文件内容出错: " + e.toString());
            e.printStackTrace();
        }
        // The list is never null; an unreadable asset gives an empty list.
        return citys;
    }

}
