// Stand-in for the JMessage SDK's Message: a chat message kept in memory.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;

public class Message {
    private final UserInfo fromUser;
    private final MessageContent content;

    Message(UserInfo fromUser, MessageContent content) {
        this.fromUser = fromUser;
        this.content = content;
    }
}
