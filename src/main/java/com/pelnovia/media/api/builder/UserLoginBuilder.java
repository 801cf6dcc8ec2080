/*
 * Parses a login response into a LoginResult. The status is read first, and the user profile under
 * info is parsed only when status equals "1".
 */
package com.pelnovia.media.api.builder;

import android.util.Log;

import com.pelnovia.media.api.bean.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginBuilder extends AbstractJSONBuilder<LoginResult>{
	
	private final static String TAG=UserLoginBuilder.class.getSimpleName(); 

	public UserLoginBuilder() {
	}

	@Override
	protected LoginResult builder(JSONObject jsonObject) throws JSONException {
		LoginResult loginResult=new LoginResult();		
		// A missing status key throws here; any other status value returns a LoginResult whose
		// info is never set.
		loginResult.setStatus(jsonObject.getString("status"));
		if(loginResult.getStatus().equals("1")){
			Log.d(TAG, "登陆成功");
			// getJSONObject throws when info is absent or not an object, so a successful status
			// with no profile fails the whole build.
			JSONObject jInfo=jsonObject.getJSONObject("info");
			if(jInfo!=null){
				// Each of the 26 profile keys is required. A single absent key throws
				// JSONException and discards the partial result, so a response that drops any
				// field breaks login parsing.
				LoginResult.Info info=new LoginResult.Info();
				info.setAmount(jInfo.getString("amount"));
				info.setAreaid(jInfo.getString("areaid"));
				info.setConnectid(jInfo.getString("connectid"));
				info.setEmail(jInfo.getString("email"));
				info.setEncrypt(jInfo.getString("encrypt"));
				info.setFrom(jInfo.getString("from"));
				info.setGroupid(jInfo.getString("groupid"));
				info.setGroupname(jInfo.getString("groupname"));
				info.setImg(jInfo.getString("img"));
				info.setIslock(jInfo.getString("islock"));
				info.setLastdate(jInfo.getString("lastdate"));
				info.setLastip(jInfo.getString("lastip"));
				info.setLoginnum(jInfo.getString("loginnum"));
				info.setMessage(jInfo.getString("message"));
				info.setMobile(jInfo.getString("mobile"));				
				info.setNickname(jInfo.getString("nickname"));
				info.setOverduedate(jInfo.getString("overduedate"));
				info.setPassword(jInfo.getString("password"));
				info.setPhpssouid(jInfo.getString("phpssouid"));
				info.setPoint(jInfo.getString("point"));
				info.setRegdate(jInfo.getString("regdate"));
				info.setRegip(jInfo.getString("regip"));
				info.setSiteid(jInfo.getString("siteid"));
				info.setUserid(jInfo.getString("userid"));
				info.setUsername(jInfo.getString("username"));
				info.setVip(jInfo.getString("vip"));				
				// The Info is attached only after every field has been read, so callers never
				// receive a half-filled Info.
				loginResult.setInfo(info);
			}
		}
		return loginResult;
	}	

}
