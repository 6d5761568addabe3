// Stand-in for the JMessage SDK's MessageContent: the body of a chat message.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
