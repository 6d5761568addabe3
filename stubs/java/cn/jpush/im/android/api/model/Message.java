// Stand-in for the JMessage SDK's Message: a chat message kept in memory.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;

public class Message {
    private final UserInfo fromUser;
    private final String targetId;
    private final boolean group;
    private final MessageContent content;

    Message(UserInfo fromUser, String targetId, boolean group, MessageContent content) {
        this.fromUser = fromUser;
        this.targetId = targetId;
        this.group = group;
        this.content = content;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The user name or group id the message was sent to. */
    public String getTargetID() {
        return targetId;
    }

    public boolean isGroup() {
        return group;
    }

    public MessageContent getContent() {
        return content;
    }
}
