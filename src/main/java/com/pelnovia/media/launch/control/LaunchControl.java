/*
 * Serves the launch screen with network calls: each @AsynMethod method calls the inherited api,
 * keeps the result in this control's LaunchModel (weather goes to a static field on
 * BaifenshuaiApplication instead), and returns a Message that either names a success callback or
 * carries toast text. The screen reads the stored data through getModel or getLaunchEntity once
 * the success message has been handled.
 */
package com.pelnovia.media.launch.control;

import android.os.Bundle;
import android.os.Message;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseControl;
import com.pelnovia.media.annotations.AsynMethod;
import com.pelnovia.media.api.bean.LaunchEntity;
import com.pelnovia.media.api.bean.LoginResult;
import com.pelnovia.media.api.bean.UpgradeEntity;
import com.pelnovia.media.api.bean.UpgradeInfo;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.launch.model.LaunchModel;

/**
 * 开始页访问服务接口
 * 
 */

public class LaunchControl extends BaseControl {

	/**
	 * One model per control. Every successful fetch overwrites its own field, and a failed fetch
	 * leaves the earlier value in place because each setter runs only after its api call has
	 * returned.
	 */
	private LaunchModel model = new LaunchModel();

	public LaunchControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

	public void initData(Bundle bundle) {

	}

	/**
	 * 获取开始界面的封装信息
	 */
	@AsynMethod
	public Message initLaunchEntity(String catId) {
		try {
			// Only the first entity of the returned list is kept. An empty or null list throws
			// here and, like any other error, is caught below, so the method returns the error
			// message instead.
			model.setLaunchEntity(api.getLaunchEntityFromNet(catId, "", 1, "")
					.get(0));
			return getMessage("initLaunchEntityCallBack");
		} catch (YuekuappCredentialsException ex) {
			ex.printStackTrace();
		} catch (YuekuappJSONException ex) {
			ex.printStackTrace();
		} catch (YuekuappOtherException ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return getMessage("initLaunchEntityCallBackErro");
	}

	@AsynMethod
	public Message login(String username, String password) {
		try {

			LoginResult loginResult = api.userLogin(username, password, "");

			String status = loginResult.getStatus();

			// Only status "1" counts as success. The five other listed codes each produce their
			// own toast, while an unlisted or null status falls through the chain to the same
			// network-error toast the caught exceptions give.
			if ("1".equals(status)) {
				// The password is set on the returned info before it is stored and saved, so both
				// the model and the saved record carry it.
				loginResult.getInfo().setPassword(password);
				model.setLoginResult(loginResult);
				// 在这里保存：启动页很快关闭，之后到达的回调会被丢弃
				loginResult.getInfo().save();
				return getMessage("loginAsynCallBack");
			} else if ("0".equals(status)) {
				return getToastMessage("登陆失败");
			} else if ("-3".equals(status)) {
				return getToastMessage("用户不存在");
			} else if ("-4".equals(status)) {
				return getToastMessage("密码错误");
			} else if ("-5".equals(status)) {
				return getToastMessage("登陆超时，一小时后再试");
			} else if ("-6".equals(status)) {
				return getToastMessage("用户名被锁定");
			}

		} catch (YuekuappCredentialsException e1) {

			e1.printStackTrace();
		} catch (YuekuappIOException e1) {

			e1.printStackTrace();
		} catch (YuekuappJSONException e1) {

			e1.printStackTrace();
		} catch (YuekuappOtherException e1) {

			e1.printStackTrace();
		}
		return getToastMessage("网络异常");
	}

	public LaunchModel getModel() {
		return model;
	}

	public LaunchEntity getLaunchEntity() {
		return model.getLaunchEntity();
	}

	@AsynMethod
	public Message getUpgradeInfo() {
		// Fetching the upgrade entity needs the upgrade info fetched first. Unlike
		// initLaunchEntity, only the four Yuekuapp exceptions are caught, so other runtime
		// exceptions leave the method.
		try {
			UpgradeInfo upgradeInfo = api.getUpgradeInfo();
			UpgradeEntity upgradeEntity = api.getUpgradeEntity(upgradeInfo);
			// The model is set only after both api calls have returned, so a failure in either one
			// keeps the previous upgrade entity.
			model.setUpgradeEntity(upgradeEntity);
			// 在这里保存：启动页很快关闭，之后到达的回调会被丢弃
			upgradeEntity.save2SharedP();
			return getMessage("getUpgradeInfoCallBack");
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
	public Message getWeatherInfo() {
		try {
			// The result goes into a static field shared by the whole process, not into the model.
			BaifenshuaiApplication.infos = api
					.getWeatherInfo();
			return getMessage("getWeatherInfoCallBack");
		} catch (YuekuappCredentialsException e) {
			e.printStackTrace();
			// Unlike the other methods, each failure toast here shows the exception's own toString
			// text rather than a fixed message.
			return getToastMessage(e.toString());
		} catch (YuekuappIOException e) {
			e.printStackTrace();
			return getToastMessage(e.toString());
		} catch (YuekuappJSONException e) {
			e.printStackTrace();
			return getToastMessage(e.toString());
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
			return getToastMessage(e.toString());
		}
	}
}
