// Stand-in for the JMessage SDK's JMessageClient: an in-process IM service keeping accounts and conversations in memory.
package cn.jpush.im.android.api;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static final int INVALID_PASSWORD = 801004;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static UserInfo myInfo;

    /** A user name seen for the first time is registered with the given password. */
    public static void login(String userName, String password, final BasicCallback callback) {
        final boolean ok;
        synchronized (JMessageClient.class) {
            if (!users.containsKey(userName)) {
                users.put(userName, new UserInfo(users.size() + 1, userName, ActivityThread.currentApplication().getPackageName()));
                passwords.put(userName, password);
            }
            ok = passwords.get(userName).equals(password);
            if (ok) {
                myInfo = users.get(userName);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(ok ? 0 : INVALID_PASSWORD, ok ? "Success" : "invalid password");
            }
        });
    }

    public static synchronized UserInfo getMyInfo() {
        return myInfo;
    }

    /** The logged-in user's conversation with the given user; null while nobody is logged in. */
    public static synchronized Conversation getSingleConversation(String userName) {
        if (myInfo == null) {
            return null;
        }
        Map<String, Conversation> mine = conversations.get(myInfo.getUserName());
        if (mine == null) {
            mine = new HashMap<>();
            conversations.put(myInfo.getUserName(), mine);
        }
        Conversation conversation = mine.get(userName);
        if (conversation == null) {
            conversation = new Conversation(myInfo, userName);
            mine.put(userName, conversation);
        }
        return conversation;
    }
}
