/*
 * Holds four values about a friend relation, two ints and two strings, each read and written only
 * through its own getter and setter with no checks. Unset ints read as zero and unset strings read
 * as null.
 */
package com.wb.mdy.model;

public class RetF_status {
	private int friend_class;
	private String friend_class_info;
	private String friend_myfriend_info;
	private int is_myfriend;

	public void setIs_myfriend(int is_myfriend) {
		this.is_myfriend = is_myfriend;
	}

	public int getIs_myfriend() {
		return is_myfriend;
	}

	public void setFriend_class(int friend_class) {
		this.friend_class = friend_class;
	}

	public int getFriend_class() {
		return friend_class;
	}

	public void setFriend_myfriend_info(String friend_myfriend_info) {
		this.friend_myfriend_info = friend_myfriend_info;
	}

	public String getFriend_myfriend_info() {
		return friend_myfriend_info;
	}

	public void setFriend_class_info(String friend_class_info) {
		this.friend_class_info = friend_class_info;
	}

	public String getFriend_class_info() {
		return friend_class_info;
	}

}
