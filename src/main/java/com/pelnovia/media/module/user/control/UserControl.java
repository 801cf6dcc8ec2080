/*
 * Wraps the user account API calls (login, register, logout, nickname change, avatar upload and
 * avatar fetch) and turns each outcome into an android Message for the caller. Methods marked
 * @AsynMethod return either a named callback message on success or a toast message with an error
 * text. Remote status codes are strings compared against fixed values. A successful login or photo
 * fetch stores its result in a private UserModel, which getLoginResult and getUserPhoto read
 * later, so those getters return null until the matching async call has succeeded.
 */
package com.pelnovia.media.module.user.control;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.pelnovia.media.BaseControl;
import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.bean.LoginResult;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.module.user.model.UserModel;
import com.pelnovia.media.net.ImageUtils;
import com.pelnovia.media.util.MutlImageUploadUtil;

import java.io.File;

public class UserControl extends BaseControl {
	private static final String TAG = UserControl.class.getSimpleName();
	
	/**
	 * Holds the only state this controller shares between its async calls and the plain getters
	 * below; it starts empty.
	 */
	private UserModel userModel = new UserModel();
	
	public UserControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}
	
	/**
	 * Maps the login status string to a message: "1" stores the result and returns the login
	 * callback, and "0" and the known negative codes return specific toasts. Any other status,
	 * like any caught API exception, falls through to the generic network-error toast at the end.
	 */
	@AsynMethod
	public Message loginAsyn(String username, String password) {
		try {
			LoginResult loginResult = api.userLogin(username, password, "");
			
			String status = loginResult.getStatus();
			if("1".equals(status)) {
				// 将用户密码加上
				loginResult.getInfo().setPassword(password);
				// The result is stored before the callback message is returned, so whoever handles
				// "loginAsynCallBack" can read it at once through getLoginResult.
				userModel.setLoginResult(loginResult);
				return getMessage("loginAsynCallBack");
			} else if("0".equals(status)) {
				return getToastMessage("登陆失败");
			} else if("-3".equals(status)) {
				return getToastMessage("用户不存在");
			} else if("-4".equals(status)) {
				return getToastMessage("密码错误");
			} else if("-5".equals(status)) {
				return getToastMessage("登陆超时，一小时后再试");
			} else if("-6".equals(status)) {
				return getToastMessage("用户名被锁定");
			}
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		}
		// Reached both after a caught exception and when the status matches none of the branches
		// above, e.g. status "-2".
		return getToastMessage("网络异常");
	}
	
	/**
	 * The api takes the nickname before the email and password, so the argument order here differs
	 * from this method's own parameters. Each result code is trimmed before comparing, so "1\n"
	 * still counts as success; codes not listed end in the network-error toast.
	 */
	@AsynMethod
	public Message register(String username, String password, String email, String nickName) {
		try {
			String result = api.userRegister(username, nickName, email, password);
			if("1".equals(result.trim())) {
				return getMessage("registerAsynCallBack");
			}else if("0".equals(result.trim())) {
				return getToastMessage("注册失败");
			}else if("-3".equals(result.trim())) {
				return getToastMessage("手机验证码错误");
			}else if("-4".equals(result.trim())) {
				return getToastMessage("未收检测到正确的手机号");
			}else if("-5".equals(result.trim())) {
				return getToastMessage("请输入正确的手机号码");
			}else if("-1".equals(result.trim())) {
				return getToastMessage("不允许注册");
			}else if("-2".equals(result.trim())) {
				return getToastMessage("验证码错误");
			}
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		}
		return getToastMessage("网络异常");
	}
	
	/**
	 * Returns nothing and only prints failures, so callers get no signal whether the remote logout
	 * worked.
	 */
	@AsynMethod
	public void loginOut() {
	  try {
			api.loginOut();
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		}
	}
	
	@AsynMethod
	public Message updateNickName(String nickName) {
	  try {
			String str = api.updateNickName(nickName);
			// Only "1" (after trimming) means success; any other reply gives the failure toast,
			// and only exceptions reach the network-error toast.
			if("1".equals(str.trim())) {
				// The new nickname is written to shared preferences under "nickname" only after
				// the server accepts it, so a failed change leaves the stored value as it was.
				SharePreferenceWrap spw = new SharePreferenceWrap();
				spw.putString("nickname", nickName);
				return getMessage("updateNickNameCallBack");
			}else{
				return getToastMessage("更改失败");
			}
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
		} catch (YuekuappIOException e) {
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
		} 
	  return getToastMessage("网络异常");
	}
	
	@AsynMethod
	public Message uploadPic(String fileName, File file, String username, String password  ){
		try {
			String actionUrl = api.getUploadPhotoUrl();
			Log.d(TAG, "actionUrl="+actionUrl);
			// A null reply counts as failure, the same as any text other than "1".
			String str =  MutlImageUploadUtil.uploadFile(actionUrl, file, 30, 90, 45, 180);
			if(str!=null && "1".equals(str.trim())) {
				// The locally held user photo is deleted only after a successful upload.
				ImageUtils.deleteUserPhoto();
				return getMessage("uploadPicCallBack");
			}else {
				return getToastMessage("网络繁忙请稍候再试！");
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return getMessage("uploadPicExceptionCallBack");
	}
	
	@AsynMethod
	public Message getUserPhotoFromNet() {
		SharePreferenceWrap spw = new SharePreferenceWrap();
		// The avatar address comes from the preference key "img" with an empty default; a null
		// bitmap yields the failure toast and leaves the stored photo unchanged.
		String headUrl = spw.getString("img", "");
		Bitmap bitmap = ImageUtils.getBitmap4User(headUrl);
		if(bitmap != null) {
			userModel.setUserPhoto(bitmap);
			return getMessage("getUserPhotoFromNetCallBack");
		}else {
			return getToastMessage("获取用户图片失败");
		}
	}
	
	public LoginResult getLoginResult() {
		return userModel.getLoginResult();
	}
	
	public Bitmap getUserPhoto() {
		return userModel.getUserPhoto();
	}
}
