package com.wb.mdy.model;

/**
 * A contact of the chat contact list.
 */
public class Friend {
    private String friendClass;
    private String nickname;
    private String portrait;
    private char searchKey;
    private String status;
    private String userId;

    public String getFriendClass() {
        return friendClass;
    }

    public void setFriendClass(String friendClass) {
        this.friendClass = friendClass;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public char getSearchKey() {
        return searchKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
