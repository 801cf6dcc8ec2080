/*
 * Holds one comment's id, support count, text, list position and a vertical coordinate that is set
 * later through setY. The copy constructor keeps every field except the text, which it replaces,
 * and y, which starts at 0.
 */
package com.pelnovia.media.module.comment.model;

public class CommentEntity {
	private String id;
	private String support;
	private String content;
	private float y;
	private int position;

	public CommentEntity(String id, String support, String content,
			int position) {
		super();
		this.id = id;
		this.content = content;
		this.support = support;
		this.position = position;
	}

	public CommentEntity(CommentEntity entity, String content) {
		super();
		this.id = entity.getId();
		this.content = content;
		this.support = entity.support;
		this.position = entity.position;
	}

	public int getPosition() {
		return position;
	}

	public String getId() {
		return id;
	}

	/**
	 * Parses the trimmed support string. Null or unparsable text such as "12a" gives 0, while " 12
	 * " gives 12.
	 */
	public int getSupport() {
		int count = 0;
		if (support != null)
			try {
				count = Integer.valueOf(support.trim());
			} catch (Exception e) {

			}
		return count;
	}

	public String getContent() {
		return content;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
