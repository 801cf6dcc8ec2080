/*
 * Holds the three results LaunchControl fetches. Each field stays null until its setter runs, and
 * a later set replaces the earlier value, so readers must expect null before the matching fetch
 * has succeeded.
 */
package com.pelnovia.media.launch.model;

import com.pelnovia.media.api.bean.LaunchEntity;
import com.pelnovia.media.api.bean.LoginResult;
import com.pelnovia.media.api.bean.UpgradeEntity;

public class LaunchModel {
	private LaunchEntity launchEntity;
	private LoginResult loginResult;
	private UpgradeEntity upgradeEntity;


	public LaunchEntity getLaunchEntity() {
		return launchEntity;
	}

	public void setLaunchEntity(LaunchEntity launchEntity) {
		this.launchEntity = launchEntity;
	}
	public LoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(LoginResult loginResult) {
		this.loginResult = loginResult;
	}

	public UpgradeEntity getUpgradeEntity() {
		return upgradeEntity;
	}

	public void setUpgradeEntity(UpgradeEntity upgradeEntity) {
		this.upgradeEntity = upgradeEntity;
	}
}
