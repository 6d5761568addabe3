/*
 * Chat contact whose setNickname also computes searchKey, the letter used to group contacts
 * alphabetically. searchKey has no setter of its own, so it changes only through setNickname. A
 * Friend whose nickname was never set keeps the char default of zero. android.icu needs API level
 * 24 or higher.
 */
package com.wb.mdy.model;

import android.icu.text.Transliterator;

/**
 * A contact of the chat contact list.
 */
public class Friend {
    private String friendClass;
    private String mobile;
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

    /**
     * Also files the friend under the upper-case initial of the name (of its pinyin for Chinese),
     * or '#' when that is no letter.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
        // Only the first character is transliterated, by ICU's Han-Latin rules followed by
        // Latin-ASCII. A Han character becomes its pinyin in ASCII letters, and a null or empty
        // name gives an empty string.
        String latin = nickname == null || nickname.isEmpty() ? ""
                : Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(nickname.substring(0, 1));
        char initial = latin.isEmpty() ? '#' : Character.toUpperCase(latin.charAt(0));
        // Anything outside A–Z maps to '#'. For example, "bob" gives 'B', while "7up" gives '7',
        // which is no letter, so it becomes '#'.
        searchKey = initial >= 'A' && initial <= 'Z' ? initial : '#';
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

    public String getMobile() {
        return mobile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
