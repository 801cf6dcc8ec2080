/*
 * Bundle key carrying the list position of a supported comment.
 */
package com.pelnovia.media.module.comment.control;

public class CommentConfig {
	public static final String POSITION = "position";
}
