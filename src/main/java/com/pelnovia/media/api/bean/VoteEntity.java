/*
 * Holds one poll: its subject and id, settings such as multiple choice, credit and allowed dates,
 * counts, and the list of options. Every field is kept as a string, so callers must compare or
 * parse flags and counts themselves. Only some fields have getters.
 */
package com.pelnovia.media.api.bean;

import java.util.List;

/**
 * check为"8"表示已投过票；votePoint为投票所得积分，没有时为""
 */
public class VoteEntity {

	private String check;
	/**
	 * Starts as "" rather than null. getVotePoint therefore returns "" until a value is set, and
	 * callers can test isEmpty without a null check, unless setVotePoint is given null.
	 */
	private String votePoint = "";
	private String subJectId;
	private String subject;
	private String ismultiple;
	private String isCheckBox;
	private String credit;
	private String addtime;
	private String fromdate;
	private String todate;
	private String interval;
	private String enabled;
	private String template;
	private String description;
	private String listorder;
	private String allowview;
	private String allowguest;
	private String optionnumber;
	/**
	 * A string count; getVotenumber returns it as given, with no parsing.
	 */
	private String votenumber;
	/**
	 * Null until setOptionEntities is called. The list keeps the order the caller gives, and the
	 * listorder on each option is not applied here.
	 */
	private List<VoteOptionEntity> optionEntities;

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public String getVotePoint() {
		return votePoint;
	}

	public void setVotePoint(String votePoint) {
		this.votePoint = votePoint;
	}

	public String getSubJectId() {
		return subJectId;
	}

	public void setSubJectId(String subJectId) {
		this.subJectId = subJectId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setIsmultiple(String ismultiple) {
		this.ismultiple = ismultiple;
	}

	public void setIsCheckBox(String isCheckBox) {
		this.isCheckBox = isCheckBox;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getFromdate() {
		return fromdate;
	}

	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}

	public void setTodate(String todate) {
		this.todate = todate;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public void setAllowview(String allowview) {
		this.allowview = allowview;
	}

	public void setAllowguest(String allowguest) {
		this.allowguest = allowguest;
	}

	public void setOptionnumber(String optionnumber) {
		this.optionnumber = optionnumber;
	}

	public String getVotenumber() {
		return votenumber;
	}

	public void setVotenumber(String votenumber) {
		this.votenumber = votenumber;
	}

	public List<VoteOptionEntity> getOptionEntities() {
		return optionEntities;
	}

	public void setOptionEntities(List<VoteOptionEntity> optionEntities) {
		this.optionEntities = optionEntities;
	}
}
