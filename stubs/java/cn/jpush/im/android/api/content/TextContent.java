// Stand-in for the JMessage SDK's TextContent: a text message body.
package cn.jpush.im.android.api.content;

public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }
}
