/*
 * Shows the user's contacts as a lettered list and opens a chat, purchase records or after-sales
 * service for the contact that is tapped. Friends come from MdyContext's friend list, are copied
 * into Friend objects, grouped by search letter in sortFriends and handed to a
 * ContactsMultiChoiceAdapter on a PinnedHeaderListView. A SwitchGroup letter index scrolls the
 * list to the tapped section. A RadioGroup of tabs and a Workspace of screens are kept on the same
 * index. A second list shows the groups from MdyContext's group map and opens a group chat.
 * getFriendList must run once to create the adapters; updateDate later refreshes them after a
 * result code or the registered broadcast.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

import com.cs.framework.utils.StrUtil;
import com.wb.frame.db.UserInfos;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.ContactsAdapter;
import com.wb.mdy.adapter.ContactsMultiChoiceAdapter;
import com.wb.mdy.adapter.FriendListAdapter;
import com.wb.mdy.jmessage.ChatActivity;
import com.wb.mdy.jmessage.data.Group;
import com.wb.mdy.model.Friend;
import com.wb.mdy.ui.widget.PinnedHeaderListView;
import com.wb.mdy.ui.widget.SwitchGroup;
import com.wb.mdy.ui.widget.SwitchItemView;
import com.wb.mdy.ui.widget.Workspace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsGkActivity extends BaseActionBarActivity implements View.OnClickListener, SwitchGroup.ItemHander, TextWatcher, FriendListAdapter.OnFilterFinished,
        AdapterView.OnItemClickListener {
    /**
     * mListViews, mSwitchGroups and mAdapter are sized by mListView.length and indexed together,
     * so slot i pairs a list view with its letter index and its adapter.
     */
    private PinnedHeaderListView[] mListViews;
    protected ContactsMultiChoiceAdapter[] mAdapter;
    /**
     * The full contact list, sorted by sortFriends; it is rebuilt by getFriendList and updateDate
     * and shown in slot 0.
     */
    protected List<Friend> mFriendsList;
    /**
     * Subsets of mFriendsList with friend class "1" and "2"; they are built only in the branches
     * for list indexes 1 and 2 of getFriendList and updateDate.
     */
    private List<Friend> mFriendsList1, mFriendsList2;
    private ImageView addFriend;
    private TextView textView;
    private Workspace work;
    private EditText mEtSearch;
    private TextView shhk_num, ygjgk_num, ydgk_num, gkzx_num, qb_num;// 未读数量
    private RadioGroup groupType;// 顶部tabbar
    /**
     * Holds a single id, so every loop over mListView.length runs once, with i == 0.
     */
    private int[] mListView = new int[]{R.id.ph_list_view};
    private ListView listView;

    private SwitchGroup[] mSwitchGroups;
    /**
     * Read with the same index as mListView at the findViewById call, so it needs at least as many
     * entries.
     */
    private int[] mSwitchGroup = new int[]{R.id.sg_first_find};

    private TextView[] tx_type;// 顶部文字
    private int type[] = new int[]{R.id.qb, R.id.gkzx, R.id.ydgk, R.id.ygjgk, R.id.shhk};
    /**
     * Parallel to type; fs_type_num passes each non-empty code to getFriendListNum to fill one
     * badge, while the empty first entry selects the overall badge.
     */
    private String type_value[] = new String[]{"", "11", "12", "13", "14"};
    /**
     * When this equals "fx", getlt forwards it to ChatActivity as the "fx" extra.
     */
    private String fxTxt;// 分享

    /**
     * Position of the tab checked when the activity starts.
     */
    private int index = 0;
    /**
     * Index of the checked tab, set by the RadioGroup listener; onItemClick compares it with "2".
     */
    private int selectType = 0;
    private ReceiveMessageBroadcastReciver mBroadcastReciver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_de_ac_address_fragment);
        // The "fx" extra read here decides whether later chats are opened in share mode.
        fxTxt = StrUtil.nullToStr(getIntent().getExtras().get("fx"));

        shhk_num = (TextView) findViewById(R.id.shhk_num);
        ygjgk_num = (TextView) findViewById(R.id.ygjgk_num);
        ydgk_num = (TextView) findViewById(R.id.ydgk_num);
        gkzx_num = (TextView) findViewById(R.id.gkzx_num);
        qb_num = (TextView) findViewById(R.id.qb_num);
        work = (Workspace) findViewById(R.id.work);
        // A swipe to a screen checks the radio button with the same index, which fires the
        // RadioGroup listener below. The callback uses groupType, which is assigned a few lines
        // later, so it needs that field set by the time the workspace scrolls.
        work.setOnScroll(new Workspace.OnScroll() {
            @Override
            public void scroll(int screen) {
                ((RadioButton) groupType.getChildAt(screen)).setChecked(true);
            }
        });
        // 初始头部状态
        groupType = (RadioGroup) findViewById(R.id.groupType);
        // Radio button order matches workspace screen order, so the index of the checked child is
        // used as the screen number and stored in selectType.
        groupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 判断单选按钮ID与Workspace大屏幕的位置一致
                for (int i = 0; i < group.getChildCount(); i++)
                    if (group.getChildAt(i).getId() == checkedId) {
                        work.snapToScreen(i);
                        selectType = i;
                        break;
                    }
            }
        });
        ((RadioButton) groupType.getChildAt(index)).setChecked(true);

        // All three arrays are sized from mListView; with one id each holds one slot.
        mListViews = new PinnedHeaderListView[mListView.length];
        mSwitchGroups = new SwitchGroup[mListView.length];
        for (int i = 0; i < mListView.length; i++) {
            mListViews[i] = (PinnedHeaderListView) findViewById(mListView[i]);
            mSwitchGroups[i] = (SwitchGroup) findViewById(mSwitchGroup[i]);
            // The pinned header is inflated with the list as parent but not attached, so it gets
            // layout parameters suited to the list.
            mListViews[i].setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.de_item_friend_index, mListViews[i], false));
            // textView ends up holding the header of the last list in the loop.
            textView = (TextView) mListViews[i].getPinnedHeaderView();
            mListViews[i].setFastScrollEnabled(false);
            mListViews[i].setOnItemClickListener(this);
            mListViews[i].setHeaderDividersEnabled(false);
            mListViews[i].setFooterDividersEnabled(false);
            mSwitchGroups[i].setItemHander(this);
        }
        // 群组
        final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (MdyContext.getInstance() != null) {
            HashMap<String, Group> groupMap = MdyContext.getInstance().getGroupMap();
            if (groupMap != null) {
                // Iterating a HashMap key set gives no fixed order, so the order of groups on
                // screen is unspecified.
                for (Object key : groupMap.keySet()) {
                    Group gp = groupMap.get(key);
                    Map<String, Object> mso = new HashMap<String, Object>();
                    mso.put("groupName", gp.getName());
                    mso.put("groupId", gp.getId());
                    list.add(mso);
                }
            }
        }
        listView = (ListView) findViewById(R.id.de_ui_friend_list4);
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.de_item_addresslist, new String[]{"groupImag", "groupName", "groupId"}, new int[]{R.id.headIcon, R.id.de_ui_friend_name, R.id.de_unread_num}) {
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to this list, so the click position indexes the list
                // directly.
                String groupId = list.get(position).get("groupId").toString();
                String name = list.get(position).get("groupName").toString();
                // A null third argument makes getlt open a group chat.
                getlt(groupId, name, null);
            }
        });

        addFriend = (ImageView) findViewById(R.id.addfriend);
        addFriend.setOnClickListener(new View.OnClickListener() {// 新的朋友
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ContactsGkActivity.this, AddFriendActivity.class);
                        // onActivityResult branches on the result code, not this request code; a
                        // result code of 19 refreshes the list and the badges.
                        startActivityForResult(intent, 19);
                    }
                }
        );
        mEtSearch = (EditText) findViewById(R.id.et1);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With a key event, only ACTION_DOWN goes on, so a single Enter press does not
                // start two searches.
                if (event != null) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                }
                // A null event comes with an IME action; the search button, a null event or Enter
                // all start the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // searchInfo opens SearchFriendActivity even when the box is empty; its result
                    // only decides whether the keyboard is hidden.
                    boolean flag = searchInfo();
                    if (flag) {
                        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // Returning true tells the editor the action was handled.
                    return true;
                }
                return false;
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        // The receiver rebuilds the contact list through updateDate when this action arrives.
        intentFilter.addAction("action_demo_agree_request");
        // The field is null on a new activity, so a receiver is created here; onDestroy
        // unregisters it.
        if (mBroadcastReciver == null)
            mBroadcastReciver = new ReceiveMessageBroadcastReciver();
        this.registerReceiver(mBroadcastReciver, intentFilter);
        // Must come after the loop above, because getFriendList sets adapters on the list views
        // found there.
        getFriendList();
    }

    /**
     * 查询
     */
    private boolean searchInfo() {
        // False only when the box is empty, which keeps the keyboard open.
        boolean flag = true;
        if ("".equals(mEtSearch.getText().toString())) {
            flag = false;
        }
        Intent intent = new Intent(this, SearchFriendActivity.class);
        Bundle bundle = new Bundle();
        // The query goes out under "etValue"; a result code of 10 later clears the box.
        bundle.putString("etValue", mEtSearch.getText().toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
        return flag;
    }

    /**
     * 根据条件查询
     */
    private void getDate(String value) {
        ArrayList<UserInfos> userInfos = null;
        if (MdyContext.getInstance() != null) {
            userInfos = MdyContext.getInstance().searchFriendList(value, "" + selectType);
        }
        if (selectType == 0) {
            mFriendsList.clear();
        } else if (selectType == 1) {
            mFriendsList1.clear();
        } else if (selectType == 2) {
            mFriendsList2.clear();
        }
        if (userInfos != null) {
            for (UserInfos userInfo : userInfos) {
                Friend friend = new Friend();
                friend.setNickname(userInfo.getUsername());
                friend.setPortrait("" + userInfo.getPortrait());
                friend.setUserId(userInfo.getUserid());
                friend.setStatus(userInfo.getStatus());
                friend.setFriendClass(userInfo.getFriendClass());
                if (selectType == 0) {
                    mFriendsList.add(friend);
                } else if (selectType == 1) {
                    mFriendsList1.add(friend);
                } else if (selectType == 2) {
                    mFriendsList2.add(friend);
                }
            }
        }

        if (selectType == 0) {
            mFriendsList = sortFriends(mFriendsList);
        } else if (selectType == 1) {
            mFriendsList1 = sortFriends(mFriendsList1);
        } else if (selectType == 2) {
            mFriendsList2 = sortFriends(mFriendsList2);
        }

        fillData();
    }

    /**
     * 顶部字体背景颜色设置
     */
    private void textBackground(String tt) {
        for (int i = 0; i < type_value.length; i++) {
            if (tt.equals(type_value[i])) {
                tx_type[i].findViewById(type[i]).setBackgroundResource(R.color.actionbar_bgcolor);
                ((TextView) tx_type[i].findViewById(type[i])).setTextColor(getResources().getColor(R.color.white));
            } else {
                tx_type[i].findViewById(type[i]).setBackgroundResource(R.color.white);
                ((TextView) tx_type[i].findViewById(type[i])).setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
            }
        }
    }

    /**
     * 按状态筛选第三个列表
     */
    private void fs_type(String t) {
        if (mFriendsList2 != null) {
            List<Friend> mfl = new ArrayList<>();
            if (!"".equals(t)) {
                for (Friend f : mFriendsList2) {
                    if (t.equals(f.getStatus())) {
                        mfl.add(f);
                    }
                }
                mAdapter[2].setAdapterData(mfl);
            } else {
                mAdapter[2].setAdapterData(mFriendsList2);
            }
            mAdapter[2].notifyDataSetChanged();
        }
    }

    /**
     * 更新各分类的数量显示
     */
    private void fs_type_num() {
        // Each type_value entry picks one badge; a count above zero shows it with the number, and
        // zero or less hides it. For example, getFriendListNum("12") returning 3 shows "3" on
        // ydgk_num.
        for (int i = 0; i < type_value.length; i++) {
            if ("11".equals(type_value[i])) {
                long num = MdyContext.getInstance().getFriendListNum("11");
                if (num > 0) {
                    gkzx_num.setText(num + "");
                    gkzx_num.setVisibility(View.VISIBLE);
                } else {
                    gkzx_num.setVisibility(View.GONE);
                }
            } else if ("12".equals(type_value[i])) {
                long num = MdyContext.getInstance().getFriendListNum("12");
                if (num > 0) {
                    ydgk_num.setText(num + "");
                    ydgk_num.setVisibility(View.VISIBLE);
                } else {
                    ydgk_num.setVisibility(View.GONE);
                }
            } else if ("13".equals(type_value[i])) {
                long num = MdyContext.getInstance().getFriendListNum("13");
                if (num > 0) {
                    ygjgk_num.setText(num + "");
                    ygjgk_num.setVisibility(View.VISIBLE);
                } else {
                    ygjgk_num.setVisibility(View.GONE);
                }
            } else if ("14".equals(type_value[i])) {
                long num = MdyContext.getInstance().getFriendListNum("14");
                if (num > 0) {
                    shhk_num.setText(num + "");
                    shhk_num.setVisibility(View.VISIBLE);
                } else {
                    shhk_num.setVisibility(View.GONE);
                }
            } else {
                // The empty first entry falls through to here and fills the overall badge from
                // getFriendListAllNum("2").
                long num = MdyContext.getInstance().getFriendListAllNum("2");
                if (num > 0) {
                    qb_num.setText(num + "");
                    qb_num.setVisibility(View.VISIBLE);
                } else {
                    qb_num.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Loads friends and creates the adapters once; later refreshes reuse these adapters through
     * updateDate.
     */
    private void getFriendList() {
        ArrayList<UserInfos> userInfos = null;
        if (MdyContext.getInstance() != null) {
            userInfos = MdyContext.getInstance().getFriendList();
        }
        mFriendsList = new ArrayList<>();
        if (userInfos != null) {
            for (UserInfos userInfo : userInfos) {
                Friend friend = new Friend();
                friend.setNickname(userInfo.getUsername());
                // String concatenation turns the portrait into text; a null reference would become
                // the text "null".
                friend.setPortrait("" + userInfo.getPortrait());
                friend.setUserId(userInfo.getUserid());
                friend.setStatus(userInfo.getStatus());
                friend.setFriendClass(userInfo.getFriendClass());
                mFriendsList.add(friend);
            }
        }
        // Orders friends by their search letter before any adapter receives them.
        mFriendsList = sortFriends(mFriendsList);
        // mAdapter is created only here, so fillData, updateDate, onClick and onDestroy need
        // getFriendList to have run first.
        mAdapter = new ContactsMultiChoiceAdapter[mListView.length];
        for (int i = 0; i < mListView.length; i++) {
            if (i == 1) {
                mFriendsList1 = new ArrayList<>();
                for (Friend f : mFriendsList) {
                    if ("1".equals(f.getFriendClass())) {
                        mFriendsList1.add(f);
                    }
                }
                mAdapter[i] = new ContactsMultiChoiceAdapter(this, mFriendsList1);
            } else if (i == 2) {
                mFriendsList2 = new ArrayList<>();
                for (Friend f : mFriendsList) {
                    if ("2".equals(f.getFriendClass())) {
                        mFriendsList2.add(f);
                    }
                }
                mAdapter[i] = new ContactsMultiChoiceAdapter(this, mFriendsList2);
            } else if (i == 0) {
                mAdapter[i] = new ContactsMultiChoiceAdapter(this, mFriendsList);
            }
            // Each list view gets the adapter with the same index.
            mListViews[i].setAdapter(mAdapter[i]);
        }
        // fillData hands the same lists to the adapters again and notifies them.
        fillData();
    }

    /**
     * Pushes the current list fields into the existing adapters and notifies them, without
     * reloading friends.
     */
    private final void fillData() {
        for (int i = 0; i < mListView.length; i++) {
            if (i == 1) {
                mAdapter[i].setAdapterData(mFriendsList1);
            } else if (i == 2) {
                mAdapter[i].setAdapterData(mFriendsList2);
            } else if (i == 0) {
                mAdapter[i].setAdapterData(mFriendsList);
            }
            mAdapter[i].notifyDataSetChanged();
        }
    }

    /**
     * Handles a tap on the letter index: finds the section whose title equals the tapped letter
     * and scrolls there. For example, if "C" is section 2 and getPositionForSection returns 7, a
     * list with no header views selects row 7.
     */
    public void onClick(View v) {
        if (v instanceof SwitchItemView) {
            CharSequence tag = ((SwitchItemView) v).getText();
            for (int i = 0; i < mListView.length; i++) {
                // Lists whose adapter has no section indexer are skipped.
                if (mAdapter != null && mAdapter[i].getSectionIndexer() != null) {
                    Object[] sections = mAdapter[i].getSectionIndexer().getSections();
                    int secCount = sections.length;
                    for (int j = 0; j < secCount; j++) {
                        if (tag.equals(sections[j])) {
                            // This local index hides the field of the same name.
                            int index = mAdapter[i].getPositionForSection(j);
                            // Adapter positions leave out header views, so the header count is
                            // added to reach the right row.
                            mListViews[i].setSelection(mListViews[i].getHeaderViewsCount() + index);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFilterFinished() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows tagged with a ContactsAdapter.ViewHolder respond; any other row is ignored.
        Object tagObj = view.getTag();
        if (tagObj != null && tagObj instanceof ContactsAdapter.ViewHolder) {
            ContactsAdapter.ViewHolder viewHolder = (ContactsAdapter.ViewHolder) tagObj;
            // A class "2" friend tapped while tab 2 is selected gets the action menu; every other
            // tap opens a one-to-one chat.
            if ("2".equals(viewHolder.friend.getFriendClass()) && "2".equals("" + selectType)) {
                getViewList(viewHolder.friend.getUserId(), viewHolder.friend.getNickname());
            } else {
                getlt(viewHolder.friend.getUserId(), viewHolder.friend.getNickname(), "isSingle");
            }
        }
    }

    private void sendTxt(String id) {
        if ("fx".equals(fxTxt)) {
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String txt = clip.getText().toString();
            JMessageClient.getSingleConversation(id).createSendMessage(new TextContent(txt));
        }
    }

    private void getViewList(final String id, final String name) {
        // Items 0 to 3 open chat, consumption records, follow-up and after-sales service. The
        // dialog is dismissed before any of them runs.
        new AlertDialog.Builder(this).setTitle("").setItems(new String[]{"聊天", "消费记录", "进入回访", "售后服务"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    getlt(id, name, "isSingle");
                } else if (1 == which) {
                    getXhjl(id, name);
                } else if (2 == which) {
                    getHf(id, name);
                } else if (3 == which) {
                    getShfw(id, name);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * A null or empty isSingle opens a group chat with "groupId" and an empty "targetId"; any
     * other value opens a one-to-one chat with "targetId". The empty check comes first, and
     * "".equals(null) is false, so null also reaches the group branch.
     */
    private void getlt(String id, String name, String isSingle) {
        Intent intent = new Intent(this, ChatActivity.class);
        if ("".equals(isSingle) || isSingle == null) {
            intent.putExtra("groupId", id);
            intent.putExtra("targetId", "");
        } else {
            intent.putExtra("targetId", id);
        }
        // Share mode is passed on only when the activity was started with "fx".
        if ("fx".equals(fxTxt)) {
            intent.putExtra("fx", fxTxt);
        }
        // The group or contact name is passed as "conv_title".
        intent.putExtra("conv_title", name);
        startActivity(intent);
    }

    private void getHf(String id, String name) {
    }

    /**
     * Uses the key "customerId", while getXhjl uses "customerid"; each key must match what its
     * target activity reads.
     */
    private void getShfw(String id, String name) {
        Intent intent = new Intent(this, AfterServiceActivity.class);
        intent.putExtra("customerId", id);
        startActivity(intent);
    }

    private void getXhjl(String id, String name) {
        Intent intent = new Intent(this, MdyXhjlActivity.class);
        intent.putExtra("customerid", id);
        startActivity(intent);
    }

    /**
     * Buckets friends by their one-letter search key, then joins the buckets in the order of the
     * de_search_letters array. Within a bucket the input order is kept. For example, keys B, A, B
     * with letters A to Z give the A friend first, then both B friends in their original order. A
     * friend whose key is not in the array is left out of the result.
     */
    private ArrayList<Friend> sortFriends(List<Friend> friends) {
        String str[] = getResources().getStringArray(R.array.de_search_letters);
        HashMap<String, ArrayList<Friend>> userMap = new HashMap<String, ArrayList<Friend>>();
        ArrayList<Friend> friendsArrayList = new ArrayList<>();
        for (Friend friend : friends) {
            // Makes a one-character string so it can match entries of the letters array.
            String letter = new String(new char[]{friend.getSearchKey()});
            if (userMap.containsKey(letter)) {
                ArrayList<Friend> friendList = userMap.get(letter);
                friendList.add(friend);
            } else {
                ArrayList<Friend> friendList = new ArrayList<>();
                friendList.add(friend);
                userMap.put(letter, friendList);
            }
        }
        for (int i = 0; i < str.length; i++) {
            String letter = str[i];
            ArrayList<Friend> fArrayList = userMap.get(letter);
            if (fArrayList != null)
                friendsArrayList.addAll(fArrayList);
        }
        return friendsArrayList;
    }

    private String TAG = ContactsGkActivity.class.getSimpleName();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "--dev--------onActivityResult-resultCode---");
        // Branches on the result code: 1007 refreshes the list, 19 also refreshes the badges, and
        // 10, from the search screen, clears the search box.
        if (resultCode == 1007) {
            updateDate();
        } else if (resultCode == 19) {
            updateDate();
            fs_type_num();
        } else if (resultCode == 10) {// 查询返回
            mEtSearch.setText("");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Repeats the loading and sorting of getFriendList but feeds the adapters created there, so it
     * must not run before getFriendList.
     */
    private void updateDate() {
        ArrayList<UserInfos> userInfos = null;
        if (MdyContext.getInstance() != null) {
            userInfos = MdyContext.getInstance().getFriendList();
        }
        mFriendsList = new ArrayList<>();
        if (userInfos != null) {
            for (UserInfos userInfo : userInfos) {
                Friend friend = new Friend();
                friend.setNickname(userInfo.getUsername());
                friend.setPortrait("" + userInfo.getPortrait());
                friend.setUserId(userInfo.getUserid());
                friend.setStatus(userInfo.getStatus());
                friend.setFriendClass(userInfo.getFriendClass());
                mFriendsList.add(friend);
            }
        }
        mFriendsList = sortFriends(mFriendsList);
        for (int i = 0; i < mListView.length; i++) {
            if (i == 1) {
                mFriendsList1 = new ArrayList<>();
                for (Friend f : mFriendsList) {
                    if ("1".equals(f.getFriendClass())) {
                        mFriendsList1.add(f);
                    }
                }
                mAdapter[i].setAdapterData(mFriendsList1);
            } else if (i == 2) {
                mFriendsList2 = new ArrayList<>();
                for (Friend f : mFriendsList) {
                    if ("2".equals(f.getFriendClass())) {
                        mFriendsList2.add(f);
                    }
                }
                mAdapter[i].setAdapterData(mFriendsList2);
            } else {
                mAdapter[i].setAdapterData(mFriendsList);
            }
            mAdapter[i].notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls tc_back(1); onKeyDown returns false for every key, so no key is
        // reported as handled here.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the adapters are destroyed, so the broadcast cannot
        // call updateDate on destroyed adapters.
        if (mBroadcastReciver != null) {
            unregisterReceiver(mBroadcastReciver);
        }
        for (int i = 0; i < mListView.length; i++) {
            // Each adapter is destroyed and its slot cleared.
            if (mAdapter[i] != null) {
                mAdapter[i].destroy();
                mAdapter[i] = null;
            }
        }
        super.onDestroy();
    }

    private class ReceiveMessageBroadcastReciver extends BroadcastReceiver {
        /**
         * 更新通讯录
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the registered action leads to a refresh.
            if (intent.getAction().equals("action_demo_agree_request")) {
                updateDate();
            }
        }
    }
}
