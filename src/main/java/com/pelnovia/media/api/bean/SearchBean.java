/*
 * Plain data holder with three public fields and no behaviour.
 */
package com.pelnovia.media.api.bean;

public class SearchBean {

	public int type;
	public String selectorName;
	public int drawable;
	   
}
