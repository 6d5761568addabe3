// Stand-in for the JMessage SDK's Conversation: a one-to-one or group chat whose messages are kept in memory.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;

public class Conversation {
    private final String targetId;
    private final boolean group;
    private final List<Message> messages = new ArrayList<>();

    /** targetId is the other user's name, or the group id of a group chat. */
    public Conversation(String targetId, boolean group) {
        this.targetId = targetId;
        this.group = group;
    }

    public synchronized Message createSendMessage(MessageContent content) {
        Message message = new Message(JMessageClient.getMyInfo(), targetId, group, content);
        messages.add(message);
        return message;
    }

    /** Adds a message another user sent to this conversation. */
    public synchronized void receive(Message message) {
        messages.add(message);
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }
}
