/*
 * Orders cities by their one-letter pinyin header: equal headers tie, "@" sorts before every other
 * header and "#" after every other, which overrides plain string order where '#' (35) would come
 * before '@' (64); any other pair uses compareTo.
 */
package com.pelnovia.media.module.weather;

import com.pelnovia.media.api.bean.CityEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityEntity> {

    @Override
    public int compare(CityEntity o1, CityEntity o2) {
        if (o1.getHeaderpinyin().equals(o2.getHeaderpinyin())) {
            return 0;
        } else if (o1.getHeaderpinyin().equals("@")
                || o2.getHeaderpinyin().equals("#")) {
            return -1;
        } else if (o1.getHeaderpinyin().equals("#")
                || o2.getHeaderpinyin().equals("@")) {
            return 1;
        }
        return o1.getHeaderpinyin().compareTo(o2.getHeaderpinyin());
    }

}
