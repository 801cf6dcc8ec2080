/*
 * Holds two int fields, mode starting at 0 and type at 3.
 */
package com.pelnovia.media.levelone.adapter;

class ChannelListItemHolder {
	int mode = 0;
	int type = 3;
}
