/*
 * Checks the contacts screens that the CRM tab's share panel opens: the friend, colleague,
 * customer and group lists, searching a friend, adding a colleague by phone, and chatting.
 * contacts() builds the CRM screen, opens its share panel, taps a grid item and builds whichever
 * screen class the panel started, so callers cast to ContactsActivity for the boss or
 * ContactsGkActivity for a clerk. myTab runs first wherever stored contacts matter, since that tab
 * stores the friends fetched from the server. A message is shown to have reached the server by
 * logging in as its receiver and reading the last line of the chat with the sender, written as
 * name：text, with 我 standing for the user.
 */
package com.wb.mdy.activity;

import static com.wb.mdy.activity.Crm.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.crm.CRMActivity;
import com.wb.mdy.jmessage.ChatActivity;
import com.wb.mdy.model.Friend;
import com.wb.mdy.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsTest extends ServerTest {

    /** Opens the contacts as the CRM tab's share panel does (老客服): ContactsActivity, or ContactsGkActivity for staff. */
    private static Activity contacts(MainTabActivity main) throws Exception {
        // The CRM screen is built straight from an intent instead of by tapping its tab.
        CRMActivity crm = Robolectric.buildActivity(CRMActivity.class, new Intent(main, CRMActivity.class)).setup().get();
        click(crm, R.id.check_fx);
        SelectPicPopupWindow share = started(crm, SelectPicPopupWindow.class);
        GridView grid = share.findViewById(R.id.ywgn);
        grid.performItemClick(null, 6, 6);
        Intent next = shadowOf(share).getNextStartedActivity();
        // The started class is looked up by name so one helper serves boss and staff; a class that
        // is not an Activity makes asSubclass throw.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Opens the my tab, which stores the user's friends from the server, and lets its replies arrive. */
    private static void myTab(MainTabActivity main) throws Exception {
        click(main, R.id.maintab5);
        Screens.tab(main);
        settle();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Counts every adapter position and reads the name view of each row as the adapter draws
        // it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(Bills.text(list.getAdapter().getView(i, null, list), R.id.de_ui_friend_name));
        }
        return names;
    }

    private static void tap(ListView list, String name) {
        int i = names(list).indexOf(name);
        // The same adapter index serves as both position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The messages a chat screen shows, last one last. */
    private static List<String> said(ChatActivity chat) {
        ListAdapter shown = ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < shown.getCount(); i++) {
            // Each item is turned into text with String.valueOf, so the chats' checks rely on the
            // items' own text being name：text.
            lines.add(String.valueOf(shown.getItem(i)));
        }
        return lines;
    }

    private static String last(ChatActivity chat) {
        // On an empty chat the index is -1 and get throws instead of returning null.
        List<String> lines = said(chat);
        return lines.get(lines.size() - 1);
    }

    /** The chat with the user as the contacts screens open it. */
    private static ChatActivity chatWith(String userId, String name) {
        // Opens the chat without a caller, as the receiver would after logging in.
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", userId)
                .putExtra("conv_title", name)).setup().get();
    }

    @Test
    public void listsFriendsAndGroupsAndSearchesAFriendToChatWith() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        // The badges count the stored contacts: the my tab stores his.
        myTab(main);
        ContactsActivity contacts = (ContactsActivity) contacts(main);
        ListView all = contacts.findViewById(R.id.ph_list_view);
        // The list fills from a server reply, hence the wait; the order expected is 李小梅, 李四, 张三.
        waitFor(() -> names(all).equals(Arrays.asList("李小梅", "李四", "张三")));
        assertEquals(Arrays.asList("李小梅"), names(contacts.findViewById(R.id.de_ui_friend_list2)));
        ListView customers = contacts.findViewById(R.id.de_ui_friend_list3);
        assertEquals(Arrays.asList("李四", "张三"), names(customers));
        assertEquals("1", ((TextView) contacts.findViewById(R.id.gkzx_num)).getText().toString());
        // With the badge at 1, tapping it narrows the customer list from two names to 张三 alone.
        click(contacts, R.id.gkzx);
        assertEquals(Arrays.asList("张三"), names(customers));
        ListView groups = contacts.findViewById(R.id.de_ui_friend_list4);
        waitFor(() -> groups.getAdapter().getCount() == 1);
        assertEquals("星河通讯员工群", Bills.text(groups.getAdapter().getView(0, null, groups), R.id.de_ui_friend_name));

        EditText search = contacts.findViewById(R.id.et1);
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchFriendActivity found = started(contacts, SearchFriendActivity.class);
        ListView matches = found.findViewById(R.id.de_search_list);
        // Searching 李 finds three friends; row 0 opens the chat titled 李小梅.
        assertEquals(3, matches.getAdapter().getCount());
        assertEquals("李四", ((Friend) matches.getAdapter().getItem(1)).getNickname());
        matches.performItemClick(null, 0, 0);
        ChatActivity chat = started(found, ChatActivity.class);
        assertEquals("李小梅", Bills.text(chat.getWindow().getDecorView(), R.id.back));
        click(chat, R.id.chat_send);
        // An empty message only gives a toast, so the send below is the chat's last line.
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("今晚盘点");
        click(chat, R.id.chat_send);
        assertEquals("我：今晚盘点", last(chat));

        logIn("13800000002", "clerk123");
        // The clerk sees the boss's message under his name, so it went through the server and not
        // only to the boss's screen.
        assertEquals("王建国：今晚盘点", last(chatWith("U001", "王建国")));
    }

    @Test
    public void aClerkSeesHerOwnFriendsAfterTheBossAndAddsAColleagueFoundByPhone() throws Exception {
        ListView boss = contacts(logIn("13800000001", "boss123")).findViewById(R.id.ph_list_view);
        // The boss's three contacts are loaded first, so the clerk's single friend below shows
        // that her list is not the boss's.
        waitFor(() -> names(boss).size() == 3);
        MainTabActivity main = logIn("13800000002", "clerk123");
        myTab(main);
        ContactsGkActivity contacts = (ContactsGkActivity) contacts(main);
        ListView all = contacts.findViewById(R.id.ph_list_view);
        assertEquals(Arrays.asList("王建国"), names(all));
        click(contacts, R.id.addfriend);
        // Adding a friend is started for a result, so it is built from that intent.
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                shadowOf(contacts).getNextStartedActivityForResult().intent).setup().get();
        click(add, R.id.add_friend_search);
        assertEquals("请输入手机号", dialogText());
        EditText phone = add.findViewById(R.id.add_friend_phone);
        phone.setText("13800009999");
        click(add, R.id.add_friend_search);
        // An unknown phone gives a dialog; the boss's phone shows the add button labelled 已是好友
        // instead.
        waitFor(() -> "未找到该用户".equals(dialogText()));
        phone.setText("13800000001");
        click(add, R.id.add_friend_search);
        TextView button = add.findViewById(R.id.add_friend_add);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("已是好友", button.getText().toString());
        phone.setText("13800000004");
        click(add, R.id.add_friend_search);
        waitFor(() -> "陈晓东".equals(Bills.text(add.getWindow().getDecorView(), R.id.add_friend_name)));
        click(add, R.id.add_friend_add);
        waitFor(add::isFinishing);
        // The add screen's own result code is handed back with no data, after which the list must
        // hold the new friend.
        shadowOf(contacts).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        assertTrue(names(all).contains("陈晓东"));
        assertNotNull(server.db.find("friends", "userId", "U004"));
        // The clerk's rows in friends: the new friend U004 comes second, after her existing one.
        assertEquals("U004", server.db.where("friends", "userId", "U002").get(1).get("friendId"));

        tap(all, "陈晓东");
        ChatActivity chat = started(contacts, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("欢迎加入");
        click(chat, R.id.chat_send);
        logIn("13800000004", "clerk123");
        assertEquals("李小梅：欢迎加入", last(chatWith("U002", "李小梅")));
    }

    @Test
    public void sharesTheDownloadLinkWithAColleagueAndTheStaffGroup() throws Exception {
        ContactsActivity contacts = (ContactsActivity) contacts(logIn("13800000001", "boss123"));
        // Opening contacts has already put this link on the clipboard.
        String link = "指环掌柜:" + Constants.FX_URL;
        ClipboardManager clip = (ClipboardManager) contacts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        ListView colleagues = contacts.findViewById(R.id.de_ui_friend_list2);
        waitFor(() -> names(colleagues).equals(Arrays.asList("李小梅")));
        tap(colleagues, "李小梅");
        ChatActivity chat = started(contacts, ChatActivity.class);
        // Tapping a colleague also starts the main tabs, after the chat.
        assertEquals(MainTabActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        // The link is sent as a message on tapping, with nothing typed.
        assertEquals("我：" + link, last(chat));

        ListView groups = contacts.findViewById(R.id.de_ui_friend_list4);
        waitFor(() -> groups.getAdapter().getCount() == 1);
        groups.performItemClick(null, 0, 0);
        ChatActivity group = started(contacts, ChatActivity.class);
        assertEquals("星河通讯员工群", Bills.text(group.getWindow().getDecorView(), R.id.back));

        logIn("13800000002", "clerk123");
        assertEquals("王建国：" + link, last(chatWith("U001", "王建国")));
        // The staff group is opened by its groupId with an empty targetId; the clerk sees the
        // boss's link there too.
        ChatActivity staff = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("groupId", "20001")
                .putExtra("targetId", "").putExtra("conv_title", "星河通讯员工群")).setup().get();
        assertEquals("王建国：" + link, last(staff));
    }
}
