/*
 * Holds the last login result and user photo; both start null and change only through the setters,
 * with no checks.
 */
package com.pelnovia.media.module.user.model;

import android.graphics.Bitmap;

import com.pelnovia.media.api.bean.LoginResult;

public class UserModel {
	private LoginResult loginResult;
	private Bitmap userPhoto;
	
	public LoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(LoginResult loginResult) {
		this.loginResult = loginResult;
	}

	public Bitmap getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(Bitmap userPhoto) {
		this.userPhoto = userPhoto;
	}

}
