/*
 * Loads the user's favorites in pages of 10 through the shared api object and keeps each fetched
 * page in a FavoriteModel. Each load returns a Message naming the callback to run next. getFavList
 * starts again from the model's first page, while getMoreFavList asks the model for its next page.
 */
package com.pelnovia.media.module.favorite.control;

import android.os.Message;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.bean.Favorite;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.module.favorite.model.FavoriteModel;

import java.sql.SQLException;
import java.util.List;

public class FavoriteControl extends BaseControl {
	private FavoriteModel favoriteModel;
	
	public FavoriteControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
		favoriteModel = new FavoriteModel();
	}
	
	public List<Favorite> getFavoriteList() {
		return favoriteModel.getFavorites();
	}
	
	/**
	 * 获取收藏列表
	 */
	@AsynMethod
	public Message getFavList(){
		List<Favorite> entities = null;
		try {
			// An empty first page or a failed read shows a toast and an empty list; the callback
			// also ends a pull-down.
			entities = api.getFavorite(favoriteModel.initPage(), 10).getResultlist();
			if (entities == null || entities.size() < 1) {
				sendToastMessage("收藏为空");
			}
			favoriteModel.setFavorites(entities);
		} catch (SQLException e) {
			sendToastMessage("数据获取失败");
			favoriteModel.getFavorites().clear();
		}
		// Returned on the failure path too, so the view gets its refresh callback whether or not
		// the read worked.
		return getMessage("getFavoriteListCallBack");
	}
	
	/**
	 * 分页获取收藏新闻列表
	 */
	@AsynMethod
	public Message getMoreFavList(){
		List<Favorite> entities = null;
		try {
			entities = api.getFavorite(favoriteModel.getNextPage(), 10).getResultlist();
			if (entities == null || entities.size() < 1) {
				// An empty or failed next page leaves the model's list as it was and sends the
				// error callback instead of the normal one.
				return getMessage("getMoreFavoriteListCallBackErro");
			}
			favoriteModel.setFavorites(entities);
		} catch (SQLException e) {
			return getMessage("getMoreFavoriteListCallBackErro");
		}
		return getMessage("getMoreFavoriteListCallBack");
	}
}
