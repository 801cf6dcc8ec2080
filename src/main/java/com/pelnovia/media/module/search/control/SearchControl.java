/*
 * Runs the search requests and keeps their results in a SearchModel that this control owns. A
 * first search resets the page counter to 1, and a load-more request moves it forward. Both
 * methods store the returned page through setSearchList, which replaces the list, so the model
 * holds only the latest page and getSearchList() returns that page. Each request ends by returning
 * a Message. getToastMessage builds it when the result is empty. getMessage builds it with the
 * success or exception callback name.
 */
package com.pelnovia.media.module.search.control;

import android.os.Message;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.bean.SearchEntity;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.module.search.model.SearchModel;

import java.util.List;

/**
 * 搜索 control
 *
 */
public class SearchControl extends BaseControl {
	
	/**搜索module**/
	private SearchModel searchModel;
	
	/**
	 * The model is created here, so its page counter and list last as long as this control does.
	 */
	public SearchControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
		searchModel = new SearchModel();
	}
	
	public List<SearchEntity> getSearchList(){
		return searchModel.getSearchList();
	}
	
	
	/**
	 * 搜索列表数据
	 * @param typeid 类型
	 * @param q 搜索的关键字
	 */
	@AsynMethod
	public Message getSearchList(int typeid,String q){
		// The page sent is always 1, because initPage resets the counter before the request
		// starts. A failure therefore has no counter to undo.
		List<SearchEntity> searchEntitiesList = null;
		try {
			searchEntitiesList = api.getSearchListFromNet(typeid,q,searchModel.initPage());
			// A null or empty result returns only the toast. The previous list stays in the model,
			// and the success callback is not named.
			if(searchEntitiesList==null || searchEntitiesList.size()<1){
				return getToastMessage("搜索为空");
			}
			searchModel.setSearchList(searchEntitiesList);
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
			return getMessage("getSearchListExceptionCallBack");
		} catch (YuekuappIOException e) {
			e.printStackTrace();
			return getMessage("getSearchListExceptionCallBack");
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
			return getMessage("getSearchListExceptionCallBack");
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
			return getMessage("getSearchListExceptionCallBack");
		}
		return getMessage("getSearchListCallBack");
	}


	/**
	 * 获取搜索下一页的列表
	 */
	@AsynMethod
	public Message getMoreSearchList(int typeid, String q) {
		List<SearchEntity> searchEntitiesList = null;
		try {
			// The page counter is advanced before the request; a failed request steps it back, so the
			// next pull-up asks for the same page again. An empty page leaves it advanced.
			searchEntitiesList = api.getSearchListFromNet(typeid, q,
					searchModel.getNextPage());
			if (searchEntitiesList == null || searchEntitiesList.size() < 1) {
				return getToastMessage("搜索为空");
			}
			// This replaces the list with the new page rather than adding to it. Any appending has
			// to happen wherever getMoreSearchListCallBack is handled.
			searchModel.setSearchList(searchEntitiesList);
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
			searchModel.backPage();
			return getMessage("getMoreSearchListExceptionCallBack");
		} catch (YuekuappIOException e) {
			e.printStackTrace();
			searchModel.backPage();
			return getMessage("getMoreSearchListExceptionCallBack");
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
			searchModel.backPage();
			return getMessage("getMoreSearchListExceptionCallBack");
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
			searchModel.backPage();
			return getMessage("getMoreSearchListExceptionCallBack");
		}
		return getMessage("getMoreSearchListCallBack");
	}
}
