/*
 * Maps one list-item JSON object onto LevelOneListEntity. newsid, catid, title, description,
 * inputtime, username, updatetime, thumb and commentcount are required, and any of them missing
 * aborts the build. commentid, zimu, img1 to img3 and posids are optional.
 */
package com.pelnovia.media.api.builder;

import com.pelnovia.media.api.bean.LevelOneListEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListEntitiyBuilder extends
		AbstractJSONBuilder<LevelOneListEntity> {

	@Override
	protected LevelOneListEntity builder(JSONObject jsonObject)
			throws JSONException {
		LevelOneListEntity levelOneListEntity = new LevelOneListEntity();
		// The item id comes from the key "newsid", not "id".
		levelOneListEntity.setId(jsonObject.getInt("newsid"));
		levelOneListEntity.setCatid(jsonObject.getInt("catid"));
		levelOneListEntity.setTitle(jsonObject.getString("title"));
		levelOneListEntity
				.setDescription(jsonObject.getString("description"));
		// getLong accepts a number or a numeric string; any other value throws.
		levelOneListEntity.setInputtime(jsonObject.getLong("inputtime"));

		levelOneListEntity.setUsername(jsonObject.getString("username"));
		levelOneListEntity.setUpdatetime(jsonObject.getLong("updatetime"));
		levelOneListEntity.setThumb(jsonObject.getString("thumb"));
		// The key "commentcount" goes to commentNum.
		levelOneListEntity.setCommentNum(jsonObject.getString("commentcount"));
		if (jsonObject.has("commentid")) {
			levelOneListEntity.setCommentId(jsonObject.getString("commentid"));
		}
		if (jsonObject.has("zimu")) {
			levelOneListEntity.setZimu(jsonObject.getString("zimu"));
		}
		if (jsonObject.has("img1")) {
			levelOneListEntity.setImage1(jsonObject.getString("img1"));
		}
		if (jsonObject.has("img2")) {
			levelOneListEntity.setImage2(jsonObject.getString("img2")); 
		}
		if (jsonObject.has("img3")) {
			levelOneListEntity.setImage3(jsonObject.getString("img3"));
		}
		// posids is set to 0 when absent. getInt throws if the value is not numeric.
		if (jsonObject.has("posids")) {
			levelOneListEntity.setPosids(jsonObject.getInt("posids"));
		} else {
			levelOneListEntity.setPosids(0);
		}
		return levelOneListEntity;
	}
}
