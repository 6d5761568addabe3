/*
 * Opens the JMessage conversation the intent names, lists its text messages as sender and text
 * lines, and sends what the user types. onCreate resolves the conversation and wires the back and
 * send buttons. onResume and each send rebuild the whole list from the conversation's stored
 * messages through showMessages. If no conversation is found, the screen closes before anything
 * else is set up.
 */
package com.wb.mdy.jmessage;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.wb.frame.db.UserInfos;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.util.ToastUtil;

/**
 * 聊天: a one-to-one chat ("targetId") or a group chat ("groupId") titled "conv_title". In share
 * mode ("fx") the link on the clipboard is sent as soon as the chat opens.
 */
public class ChatActivity extends BaseActionBarActivity {

    private Conversation mConversation;
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        TextView back = (TextView) findViewById(R.id.back);
        back.setText(getIntent().getStringExtra("conv_title"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String groupId = getIntent().getStringExtra("groupId");
        // A non-empty groupId wins and must be a decimal number, since Long.parseLong throws
        // NumberFormatException otherwise; without it, targetId names the other user.
        mConversation = TextUtils.isEmpty(groupId)
                ? JMessageClient.getSingleConversation(getIntent().getStringExtra("targetId"))
                : JMessageClient.getGroupConversation(Long.parseLong(groupId));
        // A null conversation leaves mAdapter unset, so returning here keeps the rest of the setup
        // from running.
        if (mConversation == null) {
            ToastUtil.showToast("聊天服务尚未登录");
            finish();
            return;
        }
        mAdapter = new ArrayAdapter<>(this, R.layout.item_chat_message, R.id.chat_message);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(mAdapter);
        mInput = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast("请输入消息内容");
                    return;
                }
                send(text);
                mInput.setText("");
            }
        });
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The literal comes first, so a missing extra compares as false instead of throwing.
        if ("fx".equals(getIntent().getStringExtra("fx")) && clip.hasText()) {
            send(clip.getText().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mConversation stays null when onCreate gave up, and showMessages would dereference it.
        if (mConversation != null) {
            showMessages();
        }
    }

    private void send(String text) {
        Message message = mConversation.createSendMessage(new TextContent(text));
        JMessageClient.sendMessage(message);
        showMessages();
    }

    private void showMessages() {
        // Cleared first so each call lists the conversation's messages once, instead of appending
        // them to the previous listing.
        mAdapter.clear();
        String me = JMessageClient.getMyInfo().getUserName();
        for (Message message : mConversation.getAllMessage()) {
            if (!(message.getContent() instanceof TextContent)) {
                continue;
            }
            String from = message.getFromUser().getUserName();
            UserInfos friend = MdyContext.getInstance().getUserInfosById(from);
            // Example: a message from the logged-in user shows as 我; one from "u42" shows that
            // friend's username when MdyContext knows u42, and "u42" itself otherwise.
            String name = from.equals(me) ? "我" : friend != null ? friend.getUsername() : from;
            mAdapter.add(name + "：" + ((TextContent) message.getContent()).getText());
        }
    }
}
