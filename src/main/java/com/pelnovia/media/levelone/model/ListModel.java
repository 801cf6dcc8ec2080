/*
 * Keeps paging state for a list screen: a page counter that initPage resets to 1, getNextPage
 * advances and backPage steps back, together with a category id and the list of entries.
 */
package com.pelnovia.media.levelone.model;

import com.pelnovia.media.api.bean.LevelOneListEntity;

import java.util.ArrayList;
import java.util.List;

public class ListModel {
    public static final int NUM = 10;
    private int page;
    private int catid;
    private List<LevelOneListEntity> listEntities = new ArrayList<LevelOneListEntity>();

    public int initPage() {
        page = 1;
        return page;
    }

    /**
     * Pre-increments, so the first call after initPage returns 2.
     */
    public int getNextPage() {
        return ++page;
    }

    public void backPage() {
        page--;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public static int getNum() {
        return NUM;
    }

    public List<LevelOneListEntity> getListEntities() {
        return listEntities;
    }

    public void setListEntities(List<LevelOneListEntity> listEntities) {
        this.listEntities = listEntities;
    }

}
