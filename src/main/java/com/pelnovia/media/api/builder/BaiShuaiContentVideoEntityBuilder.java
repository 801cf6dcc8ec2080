/*
 * Builds a BaiShuaiContentEntitiy from only the required "seq" and an optional "urls" list. Each
 * list element becomes a UrlItem with its url, size, sec and position, and the sizes are summed
 * into the entity's size. No other fields are read.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiShuaiContentVideoEntityBuilder extends
		AbstractJSONBuilder<BaiShuaiContentEntitiy> {

	@Override
	protected BaiShuaiContentEntitiy builder(JSONObject jsonObject)
			throws JSONException {
		BaiShuaiContentEntitiy baiShuaiContentEntitiy = new BaiShuaiContentEntitiy();
		baiShuaiContentEntitiy.setSeq(jsonObject.getString("seq"));
		// Without "urls", the entity carries only seq.
		if (jsonObject.has("urls")) {
			List<BaiShuaiContentEntitiy.UrlItem> items = new ArrayList<BaiShuaiContentEntitiy.UrlItem>();
			String urlsJson = jsonObject.getString("urls");// 得到urls内容
			// getString returns the array's JSON text, which new JSONArray parses again.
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
				// This builder never assigns a title, so each item receives the entity's title as
				// it stands after construction.
				item.setTilte(baiShuaiContentEntitiy.getTitle());
				item.setIndex(i);
				strArray[i] = item.getUrl();
				items.add(item);
				// A non-numeric "size" throws here and fails the whole build.
				fileSize += urlObj.getLong("size");
			}
			// Narrowing to int wraps any total above 2147483647.
			baiShuaiContentEntitiy.setSize((int) fileSize);
			baiShuaiContentEntitiy.setUrlItems(items);
			baiShuaiContentEntitiy.setUrls(strArray);
		}
		return baiShuaiContentEntitiy;
	}

}
