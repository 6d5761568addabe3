// Stand-in for the JMessage SDK's UserInfo: an IM account of the in-memory IM service.
package cn.jpush.im.android.api.model;

public class UserInfo {
    private final long userId;
    private final String userName;
    private final String appKey;

    public UserInfo(long userId, String userName, String appKey) {
        this.userId = userId;
        this.userName = userName;
        this.appKey = appKey;
    }

    public long getUserID() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    /** No avatar is ever uploaded here. */
    public String getAvatar() {
        return null;
    }
}
