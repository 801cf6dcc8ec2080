/*
 * Holds one poll option: its id, its text, a data string, a list order and an image, all strings
 * kept as given. Only data, option and optionid can be read back.
 */
package com.pelnovia.media.api.bean;

public class VoteOptionEntity {

	private String data;
	private String option;
	private String optionid;
	private String listorder;
	private String image;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getOptionid() {
		return optionid;
	}

	public void setOptionid(String optionid) {
		this.optionid = optionid;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
