/*
 * Holds the response of a login request: a status string and, on success, an Info with the
 * account's fields. Info extends UserInfo and adds many account fields, most of which have only
 * setters. save writes six of them to the shared preferences file, so the session can be read
 * later without this object.
 */
package com.pelnovia.media.api.bean;

import com.pelnovia.media.SharePreferenceKey;
import com.pelnovia.media.SharePreferenceWrap;

/**
 * 登录结果，status为"1"时才有info
 */
public class LoginResult {

	private String status;
	private Info info;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	/**
	 * Declared static, so it can be created and saved without an enclosing LoginResult.
	 */
	public static class Info extends UserInfo {

		private String amount;
		private String areaid;
		private String connectid;
		private String email;
		private String encrypt;
		private String from;
		private String groupid;
		private String groupname;
		private String img;
		private String islock;
		private String lastdate;
		private String lastip;
		private String loginnum;
		private String message;
		private String mobile;
		private String nickname;
		private String overduedate;
		/**
		 * Kept in memory as received, and save writes it to preferences unchanged.
		 */
		private String password;
		private String phpssouid;
		private String point;
		private String regdate;
		private String regip;
		private String siteid;
		private String userid;
		private String username;
		private String vip;

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setAreaid(String areaid) {
			this.areaid = areaid;
		}

		public void setConnectid(String connectid) {
			this.connectid = connectid;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setEncrypt(String encrypt) {
			this.encrypt = encrypt;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public void setGroupid(String groupid) {
			this.groupid = groupid;
		}

		public String getGroupname() {
			return groupname;
		}

		public void setGroupname(String groupname) {
			this.groupname = groupname;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setIslock(String islock) {
			this.islock = islock;
		}

		public void setLastdate(String lastdate) {
			this.lastdate = lastdate;
		}

		public void setLastip(String lastip) {
			this.lastip = lastip;
		}

		public void setLoginnum(String loginnum) {
			this.loginnum = loginnum;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setOverduedate(String overduedate) {
			this.overduedate = overduedate;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setPhpssouid(String phpssouid) {
			this.phpssouid = phpssouid;
		}

		public String getPoint() {
			return point;
		}

		public void setPoint(String point) {
			this.point = point;
		}

		public void setRegdate(String regdate) {
			this.regdate = regdate;
		}

		public void setRegip(String regip) {
			this.regip = regip;
		}

		public void setSiteid(String siteid) {
			this.siteid = siteid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setVip(String vip) {
			this.vip = vip;
		}

		/**
		 * 保存到SharedPreferences，同LoginActivity登录成功时保存的内容
		 */
		public void save() {
			// Each put below commits on its own, so the six keys are written one after another. A
			// field that is still null is passed to putString as null. Values left under these
			// keys by an earlier login are overwritten, and fields not listed here, such as email
			// and mobile, are not saved.
			SharePreferenceWrap wrap = new SharePreferenceWrap();
			wrap.putString(SharePreferenceKey.USER_USERNAME, username);
			wrap.putString(SharePreferenceKey.USER_PASSWORD, password);
			wrap.putString(SharePreferenceKey.USER_POINT, point);
			wrap.putString(SharePreferenceKey.USER_GROUPNAME, groupname);
			wrap.putString(SharePreferenceKey.USER_NICKNAME, nickname);
			wrap.putString(SharePreferenceKey.USER_IMG, img);
		}
	}
}
