/*
 * Builds a BaiShuaiContentEntitiy from one content JSON object. Every key read with getString is
 * required, and a missing one aborts the whole build with a JSONException, which the base class
 * wraps. Only "zimu" is optional. Unlike BaiShuaiContentEntityBuilder, this builder reads neither
 * "seq" nor "urls".
 */
package com.pelnovia.media.api.builder;

import android.os.Environment;

import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiShuaiContentContentEntityBuilder extends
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
		// The has() check keeps "zimu" optional; when it is absent, the setter is not called.
		if (jsonObject.has("zimu")) {
			baiShuaiContentEntitiy.setZimu(jsonObject.getString("zimu"));
		}
		// setKeyId runs after all fields are assigned and before getKeyId is used, because the
		// download directory below is built from its result.
		baiShuaiContentEntitiy.setKeyId();
		// The directory is the external storage path plus "/download/" plus the key id. With
		// storage at /sdcard and key id K, it is /sdcard/download/K.
		baiShuaiContentEntitiy.setFileDir(Environment
				.getExternalStorageDirectory().getPath()
				+ "/download/"
				+ baiShuaiContentEntitiy.getKeyId());
		return baiShuaiContentEntitiy;
	}

}
