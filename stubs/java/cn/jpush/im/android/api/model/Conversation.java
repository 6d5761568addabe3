// Stand-in for the JMessage SDK's Conversation: a one-to-one chat whose messages are kept in memory.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;

public class Conversation {
    private final UserInfo owner;
    private final String targetUserName;
    private final List<Message> messages = new ArrayList<>();

    public Conversation(UserInfo owner, String targetUserName) {
        this.owner = owner;
        this.targetUserName = targetUserName;
    }

    public synchronized Message createSendMessage(MessageContent content) {
        Message message = new Message(owner, content);
        messages.add(message);
        return message;
    }
}
