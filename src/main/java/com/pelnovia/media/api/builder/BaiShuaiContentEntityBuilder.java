/*
 * Builds a BaiShuaiContentEntitiy from the same required fields as the content builder plus a
 * required "seq". It then reads an optional "urls" list. Each element's url, size and sec become a
 * UrlItem indexed by position. The items are collected into a list and a parallel array of URLs,
 * and the sizes are summed into the entity's size.
 */
package com.pelnovia.media.api.builder;

import android.os.Environment;

import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiShuaiContentEntityBuilder extends
		AbstractJSONBuilder<BaiShuaiContentEntitiy> {

	@Override
	protected BaiShuaiContentEntitiy builder(JSONObject jsonObject)
			throws JSONException {
		BaiShuaiContentEntitiy baiShuaiContentEntitiy = new BaiShuaiContentEntitiy();
		baiShuaiContentEntitiy.setCatid(jsonObject.getString("catid"));
		baiShuaiContentEntitiy.setId(jsonObject.getString("id"));
		baiShuaiContentEntitiy.setTitle(jsonObject.getString("title"));
		baiShuaiContentEntitiy.setInputtime(jsonObject.getString("inputtime"));
		baiShuaiContentEntitiy.setDescription(jsonObject
				.getString("description"));
		baiShuaiContentEntitiy.setAllow_visitor(jsonObject
				.getString("allow_visitor"));
		baiShuaiContentEntitiy.setThumb(jsonObject.getString("thumb"));
		baiShuaiContentEntitiy.setImages(jsonObject.getString("images"));
		baiShuaiContentEntitiy.setVideos(jsonObject.getString("videos"));
		baiShuaiContentEntitiy.setAllow_comment(jsonObject
				.getString("allow_comment"));
		baiShuaiContentEntitiy.setModelid(jsonObject.getString("modelid"));
		baiShuaiContentEntitiy
				.setVideophone(jsonObject.getString("videophone"));
		baiShuaiContentEntitiy
				.setVideotitle(jsonObject.getString("videotitle"));
		baiShuaiContentEntitiy.setUrl(jsonObject.getString("url"));
		baiShuaiContentEntitiy.setContent(jsonObject.getString("content"));
		baiShuaiContentEntitiy.setCommentcount(jsonObject
				.getString("commentcount"));
		// "seq" is required here; a missing key fails the build.
		baiShuaiContentEntitiy.setSeq(jsonObject.getString("seq"));
		if (jsonObject.has("zimu")) {
			baiShuaiContentEntitiy.setZimu(jsonObject.getString("zimu"));
		}
		baiShuaiContentEntitiy.setKeyId();
		baiShuaiContentEntitiy.setFileDir(Environment
				.getExternalStorageDirectory().getPath()
				+ "/download/"
				+ baiShuaiContentEntitiy.getKeyId());
		// When "urls" is absent, the entity's url items, URL array and size are left as they were.
		if (jsonObject.has("urls")) {
			List<BaiShuaiContentEntitiy.UrlItem> items = new ArrayList<BaiShuaiContentEntitiy.UrlItem>();
			// On Android's org.json, getString on an array value returns its JSON text, which is
			// then parsed again. This works whether "urls" holds an array or a string of array
			// text.
			String urlsJson = jsonObject.getString("urls");// 得到urls内容
			JSONArray jsonArray = new JSONArray(urlsJson);
			int size = jsonArray.length();
			long fileSize = 0;
			String strArray[] = new String[size];

			for (int i = 0; i < size; ++i) {
				JSONObject urlObj = jsonArray.getJSONObject(i);
				BaiShuaiContentEntitiy.UrlItem item = new BaiShuaiContentEntitiy.UrlItem();
				item.setUrl(urlObj.getString("url"));
				item.setSize(urlObj.getString("size"));
				item.setSec(urlObj.getString("sec"));
				// The title was set above, so each item carries the content's title.
				item.setTilte(baiShuaiContentEntitiy.getTitle());
				item.setIndex(i);
				// Position i is shared by strArray, the items list and item.index, so they stay
				// aligned.
				strArray[i] = item.getUrl();
				items.add(item);
				// "size" is read twice: as a string for the item and as a long for the total.
				// getLong accepts numeric strings but throws on anything else. Sizes "1000" and
				// "2500" give a total of 3500.
				fileSize += urlObj.getLong("size");
			}
			// The total is narrowed to int, so a sum above 2147483647 wraps to a negative value.
			baiShuaiContentEntitiy.setSize((int) fileSize);
			baiShuaiContentEntitiy.setUrlItems(items);
			baiShuaiContentEntitiy.setUrls(strArray);
		}
		return baiShuaiContentEntitiy;
	}

}
