/*
 * Shows the user's contacts as three alphabetically sorted pinned-header lists (all contacts,
 * contacts whose friend class is "1", and contacts whose friend class is "2") plus a list of chat
 * groups, on pages of a Workspace kept in step with a RadioGroup. onCreate reads stored
 * credentials, starts two POST requests (contact list and group info), then fills the lists
 * straight away from the local store in MdyContext. When the contact response arrives, the store
 * is wiped and rewritten, and updateDate rebuilds every list inside the existing adapters. A row
 * of status tabs filters the class-2 page and shows per-status counts. Tapping a row opens a chat,
 * or, for a class-2 contact on page 2, a permission-gated menu of customer actions.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

import com.cs.framework.utils.EasyPermissions;
import com.cs.framework.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.frame.db.UserInfos;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.ContactsAdapter;
import com.wb.mdy.adapter.ContactsMultiChoiceAdapter;
import com.wb.mdy.adapter.FriendListAdapter;
import com.wb.mdy.jmessage.ChatActivity;
import com.wb.mdy.jmessage.data.Group;
import com.wb.mdy.model.Friend;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetFriend;
import com.wb.mdy.model.RetFriendList;
import com.wb.mdy.model.RetGroup;
import com.wb.mdy.model.RetGroupList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.PinnedHeaderListView;
import com.wb.mdy.ui.widget.SwitchGroup;
import com.wb.mdy.ui.widget.SwitchItemView;
import com.wb.mdy.ui.widget.Workspace;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the letter-bar handler for every SwitchGroup and as the item-click listener for all
 * three contact lists. The TextWatcher, OnFilterFinished and onPermissionsAllGranted callbacks it
 * implements have empty bodies.
 */
public class ContactsActivity extends BaseActionBarActivity implements SwitchGroup.ItemHander, View.OnClickListener, TextWatcher, EasyPermissions.PermissionCallbacks, FriendListAdapter.OnFilterFinished, AdapterView.OnItemClickListener {
    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    public static ContactsActivity instance = null;
    private String TAG = ContactsActivity.class.getSimpleName();
    /**
     * Count badges, one per status tab. fs_type_num sets each one and shows it only when its count
     * is above zero.
     */
    private TextView gkzx_num, ydgk_num, ygjgk_num, shhk_num, qb_num;
    private Workspace work;
    private RadioGroup groupType;
    protected List<Friend> mFriendsList;
    private List<Friend> mFriendsList1;
    private List<Friend> mFriendsList2;
    private ImageView addFriend;
    private EditText mEtSearch;
    private PinnedHeaderListView[] mListViews;
    /**
     * mListView and mSwitchGroup are parallel to mListViews, mSwitchGroups and mAdapter. Index 0
     * is all contacts, 1 is friend class "1", and 2 is friend class "2".
     */
    private int[] mListView = {R.id.ph_list_view, R.id.de_ui_friend_list2, R.id.de_ui_friend_list3};
    private int[] mSwitchGroup = {R.id.sg_first_find, R.id.de_ui_friend_message2, R.id.de_ui_friend_message3};
    /**
     * The tab ids in type pair by index with the tags in type_value. Each tag is compared with
     * Friend.getStatus(), and the empty tag means no status filter.
     */
    private int[] type = {R.id.qb, R.id.gkzx, R.id.ydgk, R.id.ygjgk, R.id.shhk};
    private TextView[] tx_type;
    private String[] type_value = {"", "11", "12", "13", "14"};
    private SwitchGroup[] mSwitchGroups;
    private ReceiveMessageBroadcastReciver mBroadcastReciver;
    protected ContactsMultiChoiceAdapter[] mAdapter;
    private TextView textView;
    private LoadingDialog mDialog;
    private List<Map<String, Object>> list;
    private ListView listView;
    private SimpleAdapter adapter;
    private String token;
    private String userId;
    private String sysToken;
    private List<RetFriend> mFriends;
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Position of the radio button checked on start, which also selects the first Workspace page.
     */
    private int index = 0;
    /**
     * Child index of the checked radio button. onItemClick only offers the customer menu when this
     * is 2.
     */
    private int selectType = 0;
    /**
     * The status tag last chosen in the tab row. updateDate re-applies it after each reload, so
     * the class-2 page keeps its filter.
     */
    private String tt = "";

    /**
     * listview是否滚到了首部
     *
     * @param listView
     * @return
     */
    public boolean isListViewReachTopEdge(final ListView listView) {
        // The list counts as at the top when its first visible position is 0 and that child's top
        // edge sits at y 0. A list with no children also counts as at the top.
        boolean result = false;
        if (listView.getFirstVisiblePosition() == 0) {
            final View topChildView = listView.getChildAt(0);
            if (topChildView != null) {
                result = topChildView.getTop() == 0;
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_ac_address_fragment);
        // Credentials fall back to "default" when absent. All three are sent as body parameters in
        // both POST requests below.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        instance = this;
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        // isFirst is an instance field that starts null, so both fetches run on each newly created
        // instance and the flag is then set to "no".
        if ("".equals(isFirst) || isFirst == null) {
            getAlllist();
            getQz();
            isFirst = "no";
        }

        mDialog = new LoadingDialog(ContactsActivity.this);
        // The "fx" extra turns on share mode. getlt then forwards it to the chat screen and opens
        // MainTabActivity first.
        fxTxt = StrUtil.nullToStr(getIntent().getExtras().get("fx"));
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Pulling down re-runs both requests. The refresh indicator is closed only by the contact
        // request: on a parse error, on status 0, on network failure, or after the store has been
        // rewritten.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getAlllist();
                getQz();
            }
        });

        shhk_num = (TextView) findViewById(R.id.shhk_num);
        ygjgk_num = (TextView) findViewById(R.id.ygjgk_num);
        ydgk_num = (TextView) findViewById(R.id.ydgk_num);
        gkzx_num = (TextView) findViewById(R.id.gkzx_num);
        qb_num = (TextView) findViewById(R.id.qb_num);
        work = (Workspace) findViewById(R.id.work);
        // Paging the Workspace checks the matching radio button. That fires onCheckedChanged,
        // which snaps to the same screen, so swipes and button taps keep page and button in step.
        work.setOnScroll(new Workspace.OnScroll() {

            @Override
            public void scroll(int curScreen) {

                ((RadioButton) groupType.getChildAt(curScreen)).setChecked(true);
            }
        });

        groupType = (RadioGroup) findViewById(R.id.groupType);
        groupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps the checked id back to its child position. That position is both the
                // Workspace screen to show and the value kept in selectType.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        work.snapToScreen(i);
                        selectType = i;
                        // 选项
                        break;
                    }
                }
            }
        });
        ((RadioButton) groupType.getChildAt(index)).setChecked(true);

        mListViews = new PinnedHeaderListView[mListView.length];
        mSwitchGroups = new SwitchGroup[mListView.length];
        // Each page gets a pinned section header, the shared item-click handler, and its letter
        // bar routed to onClick.
        for (int i = 0; i < mListView.length; i++) {

            mListViews[i] = (PinnedHeaderListView) findViewById(mListView[i]);
            mSwitchGroups[i] = (SwitchGroup) findViewById(mSwitchGroup[i]);
            mListViews[i].setPinnedHeaderView(LayoutInflater.from(ContactsActivity.this).inflate(R.layout.de_item_friend_index, mListViews[i], false));
            // textView is overwritten on each pass, so after the loop it holds the pinned header
            // of the last list.
            textView = (TextView) mListViews[i].getPinnedHeaderView();
            mListViews[i].setFastScrollEnabled(false);
            mListViews[i].setOnItemClickListener(this);
            mListViews[i].setHeaderDividersEnabled(false);
            mListViews[i].setFooterDividersEnabled(false);

            mSwitchGroups[i].setItemHander(this);
            // While the list is at its top, the parent (the pull-to-refresh scroll view) may
            // intercept the gesture so a downward pull triggers a refresh. Otherwise the list
            // keeps the gesture. Returning false lets the list still handle the touch itself.
            mListViews[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isListViewReachTopEdge(((PinnedHeaderListView) v))) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });

        }

        // Group rows come from the group map cached in MdyContext. Their order follows HashMap
        // iteration, not name order.
        list = new ArrayList<Map<String, Object>>();
        if (MdyContext.getInstance() != null) {

            HashMap<String, Group> groupM = MdyContext.getInstance().getGroupMap();
            if (groupM != null) {
                for (Object key : groupM.keySet()) {
                    Group gp = groupM.get(key);
                    Map<String, Object> mso = new HashMap<String, Object>();
                    mso.put("groupName", gp.getName());
                    mso.put("groupId", gp.getId());
                    mso.put("groupImag", gp.getUri());
                    list.add(mso);
                }
            }

        }

        listView = (ListView) findViewById(R.id.de_ui_friend_list4);
        // The three map keys bind to the icon, the name and the unread-count view, so the groupId
        // text lands in de_unread_num. setViewImage is overridden, so each row shows the fixed
        // group drawable and the stored Uri is ignored.
        adapter = new SimpleAdapter(this, list, R.layout.de_item_addresslist, new String[]{"groupImag", "groupName", "groupId"}, new int[]{R.id.headIcon, R.id.de_ui_friend_name, R.id.de_unread_num}) {
            @Override
            public void setViewImage(ImageView v, String value) {
                v.setImageDrawable(getResources().getDrawable(R.drawable.de_address_group));
            }
        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passing null for isSingle makes getlt open a group chat keyed by groupId.
                String groupId = list.get(position).get("groupId").toString();
                String name = list.get(position).get("groupName").toString();
                getlt(groupId, name, null);
            }

        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isListViewReachTopEdge(((ListView) v))) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // Each tab is tagged with its status code. A click stores the tag in tt, recolours the row
        // and filters page 2. Tab 0 (no filter) is highlighted at start; it is re-set on every
        // pass of this loop.
        tx_type = new TextView[type.length];
        for (int i = 0; i < type.length; i++) {
            tx_type[i] = (TextView) findViewById(type[i]);
            tx_type[0].setBackgroundResource(R.color.actionbar_bgcolor);
            tx_type[0].setTextColor(ContactsActivity.this.getResources().getColor(R.color.white));
            tx_type[i].setTag(type_value[i]);
            tx_type[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tt = v.getTag().toString();
                    textBackground(tt);
                    fs_type(tt);
                }
            });
        }

        // Opens the customer editor in create mode, with the tag "新建" (new) and id "-1".
        addFriend = (ImageView) findViewById(R.id.addfriend);
        addFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactsActivity.this, AddCustomerActivity.class);
                intent.putExtra("tag", "新建");
                intent.putExtra("id", "-1");
                startActivity(intent);
            }
        });
        mEtSearch = (EditText) findViewById(R.id.et1);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Key-up events are ignored. A search starts on the IME search action, on a null event (an
        // action from the soft keyboard), or on Enter. The event is consumed either way, but the
        // keyboard is hidden only when the search text was not empty.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return false;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!searchInfo()) {
                        return true;
                    } else {
                        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }

        });

        // This receiver reloads the contact lists when "action_demo_agree_request" is broadcast.
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_demo_agree_request");
        if (mBroadcastReciver == null) {
            mBroadcastReciver = new ReceiveMessageBroadcastReciver();
        }
        registerReceiver(mBroadcastReciver, intentFilter);
        // getFriendList creates mAdapter, which fs_type, updateDate and onDestroy all index into.
        // fs_type_num fills the status badges from the local store.
        getFriendList();
        fs_type_num();

    }

    /**
     * Returns false for empty text, yet SearchFriendActivity is still started with request code 10
     * in both cases. The caller uses the return value only to decide whether to hide the keyboard.
     */
    private boolean searchInfo() {
        // 出错返回
        boolean flag = true;
        // 空的不行
        if ("".equals(mEtSearch.getText().toString())) {
            flag = false;
        }
        // 跳转界面传值
        Intent intent = new Intent(ContactsActivity.this, SearchFriendActivity.class);
        Bundle bd = new Bundle();
        bd.putString("etValue", mEtSearch.getText().toString());
        intent.putExtras(bd);
        startActivityForResult(intent, 10);
        return flag;
    }

    //type背景颜色的改变
    private void textBackground(String tt) {
        for (int j = 0; j < type_value.length; j++) {
            if (tt.equals(type_value[j])) {
                tx_type[j].findViewById(type[j]).setBackgroundResource(R.color.actionbar_bgcolor);
                ((TextView) tx_type[j].findViewById(type[j])).setTextColor(ContactsActivity.this.getResources().getColor(R.color.white));
            } else {
                tx_type[j].findViewById(type[j]).setBackgroundResource(R.color.white);
                ((TextView) tx_type[j].findViewById(type[j])).setTextColor(ContactsActivity.this.getResources().getColor(R.color.actionbar_bgcolor));
            }
        }
    }

    //	按type刷选
    private void fs_type(String t) {
        if (mFriendsList2 != null) {
            List<Friend> mfl = new ArrayList<Friend>();
            if (!("").equals(t)) {

                for (Friend f : mFriendsList2) {
                    if (t.equals(f.getStatus())) {

                        mfl.add(f);
                    }
                }

                if (mAdapter[2] != null) {
                    mAdapter[2].setAdapterData(mfl);
                }

            } else {
                if (mAdapter[2] != null) {
                    mAdapter[2].setAdapterData(mFriendsList2);
                }

            }

            if (mAdapter[2] != null) {
                mAdapter[2].notifyDataSetChanged();
            }
        }

    }

    //	按type个数
    private void fs_type_num() {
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
     * 从本地获取好友列表
     */
    private void getFriendList() {
        ArrayList<UserInfos> friendsList = null;
        if (MdyContext.getInstance() != null) {
            friendsList = MdyContext.getInstance().getFriendList();
        }
        mFriendsList = new ArrayList<>();
        Friend friend;
        if (friendsList != null) {
            for (UserInfos userInfo : friendsList) {
                friend = new Friend();
                friend.setNickname(userInfo.getUsername());
                friend.setPortrait("" + userInfo.getPortrait());
                friend.setUserId(userInfo.getUserid());
                friend.setStatus(userInfo.getStatus());
                friend.setFriendClass(userInfo.getFriendClass());
                mFriendsList.add(friend);
            }
        }
        // sortFriends orders contacts by search letter and drops any whose letter is not in
        // de_search_letters.
        mFriendsList = sortFriends(mFriendsList);

        mAdapter = new ContactsMultiChoiceAdapter[mListView.length];
        for (int i = 0; i < mListView.length; i++) {
            if (i == 1) {
                mFriendsList1 = new ArrayList<Friend>();
                for (Friend f : mFriendsList) {
                    if ("1".equals(f.getFriendClass())) {
                        mFriendsList1.add(f);
                    }
                }
                mAdapter[i] = new ContactsMultiChoiceAdapter(this, mFriendsList1);
            } else if (i == 2) {
                mFriendsList2 = new ArrayList<Friend>();
                for (Friend f : mFriendsList) {
                    if ("2".equals(f.getFriendClass())) {
                        mFriendsList2.add(f);
                    }
                }
                mAdapter[i] = new ContactsMultiChoiceAdapter(this, mFriendsList2);
            } else if (i == 0) {
                mAdapter[i] = new ContactsMultiChoiceAdapter(this, mFriendsList);
            }
            // Wiring each adapter here lets fillData just push data and notify.
            mListViews[i].setAdapter(mAdapter[i]);
        }

        fillData();

    }

    /**
     * Pushes each page's current list into its adapter and refreshes the view. The page-to-list
     * mapping is the same as in getFriendList and updateDate.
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
     * Handles a tap on a letter in any SwitchGroup. Every list whose adapter has a section with
     * that letter jumps to that section. The header-view count is added because the adapter's
     * positions exclude header rows.
     */
    @Override
    public void onClick(View v) {

        if (v instanceof SwitchItemView) {
            CharSequence tag = (((SwitchItemView) v).getText());
            for (int i = 0; i < mListView.length; i++) {
                if (mAdapter != null && mAdapter[i].getSectionIndexer() != null) {
                    Object[] sections = mAdapter[i].getSectionIndexer().getSections();
                    for (int j = 0, size = sections.length; j < size; j++) {
                        if (tag.equals(sections[j])) {
                            int index = mAdapter[i].getPositionForSection(j);
                            mListViews[i].setSelection(index + mListViews[i].getHeaderViewsCount());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only rows tagged with a ContactsAdapter.ViewHolder react. A class-2 contact tapped while
     * page 2 is selected gets the customer menu. Any other contact, such as a class-2 contact
     * tapped on page 0, opens a one-to-one chat directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof ContactsAdapter.ViewHolder)) {

        } else {
            ContactsAdapter.ViewHolder viewHolder = (ContactsAdapter.ViewHolder) tag;
            if ("2".equals(viewHolder.friend.getFriendClass()) && "2".equals("" + selectType)) {
                // The tapped contact is kept in fields because, when a permission request is
                // needed, the menu is opened later by onPermissionsGranted.
                UserId = viewHolder.friend.getUserId();
                Nickname = viewHolder.friend.getNickname();
                Mobile = viewHolder.friend.getMobile();
                Status = viewHolder.friend.getStatus();


                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO};
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    // The request goes through MainTabActivity.instance with request code 2000,
                    // not through this activity.
                    EasyPermissions.requestPermissions2(MainTabActivity.instance, 2000, perms);
                } else {
                    getViewList(UserId, Nickname, Mobile, Status);
                }
            } else {
                getlt(viewHolder.friend.getUserId(), viewHolder.name.getText().toString(), "isSingle");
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

    /**
     * Contact details saved by onItemClick and read back in onPermissionsGranted.
     */
    private String UserId;
    private String Nickname;
    private String Mobile;
    private String Status;
    /**
     * Set to "no" after the first fetch in onCreate.
     */
    private String isFirst;
    /**
     * "fx" when the activity was opened to share; otherwise empty.
     */
    private String fxTxt;

    /**
     * Menu positions map to actions: 0 opens the chat, 1 the consumption history, 2 the
     * return-visit records, and 3 after-sales service. The dialog is dismissed before the chosen
     * screen opens.
     */
    private void getViewList(final String id, final String name, final String phone, final String status) {
        new AlertDialog.Builder(ContactsActivity.this).setTitle(name).setItems(new String[]{"聊天", "消费记录", "进入回访"
                , "售后服务"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (which == 0) {
                    getlt(id, name, "isSingle");
                } else if (1 == which) {
                    toSeeConsumeHistory(id, name);
                } else if (2 == which) {
                    getHf(id, name, phone, status);
                } else if (3 == which) {
                    getShfw(id);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * A null or empty isSingle means a group chat, sent as groupId with an empty targetId. Any
     * other value sends id as targetId. In share mode MainTabActivity is started first, so the
     * chat opens on top of it.
     */
    private void getlt(String id, String name, String isSingle) {
        Intent intent = new Intent(ContactsActivity.this, ChatActivity.class);
        if ("".equals(isSingle) || isSingle == null) {
            intent.putExtra("groupId", id);
            intent.putExtra("targetId", "");
        } else {
            intent.putExtra("targetId", id);
        }
        if ("fx".equals(fxTxt)) {
            intent.putExtra("fx", fxTxt);
            Intent intent2 = new Intent(ContactsActivity.this, MainTabActivity.class);
            startActivity(intent2);

        }
        intent.putExtra("conv_title", name);
        startActivity(intent);
    }

    /**
     * Opens the return-visit records for a customer, passing id, name, phone and status as extras.
     */
    private void getHf(String id, String name, String phone, String status) {
        Intent intent = new Intent(ContactsActivity.this, ReturnVisitPlansRecord.class);
        intent.putExtra("customerid", id);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    /**
     * Opens after-sales service for the customer id.
     */
    private void getShfw(String id) {
        Intent intent2 = new Intent(ContactsActivity.this, AfterServiceActivity.class);
        intent2.putExtra("customerId", id);
        startActivity(intent2);
    }

    /**
     * Opens OrderActivity in customer-consumption-record mode for one customer.
     */
    private void toSeeConsumeHistory(String id, String name) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("tag", "客户消费记录");
        intent.putExtra("customerId", id);
        intent.putExtra("customerName", name);
        startActivity(intent);
    }

    /**
     * Buckets friends by their single search-key character, then concatenates the buckets in the
     * order of the de_search_letters array. For example, keys B, A, B come out as A, B, B when A
     * is listed before B. Order within a bucket follows the input, and a friend whose key is
     * absent from the array is left out.
     */
    private ArrayList<Friend> sortFriends(List<Friend> list) {

        int i = 0;
        String[] searchLetters = getResources().getStringArray(R.array.de_search_letters);

        HashMap<String, ArrayList<Friend>> userMap = new HashMap<String, ArrayList<Friend>>();
        ArrayList<Friend> friendsArrayList = new ArrayList<Friend>();

        ArrayList<Friend> friendList;
        String letter;
        for (Friend friend : list) {
            letter = new String(new char[]{friend.getSearchKey()});

            if (userMap.containsKey(letter)) {
                friendList = userMap.get(letter);
                friendList.add(friend);
            } else {
                friendList = new ArrayList<Friend>();
                friendList.add(friend);
                userMap.put(letter, friendList);
            }
        }

        while (i < searchLetters.length) {
            letter = searchLetters[i];
            ArrayList<Friend> fArrayList = userMap.get(letter);
            if (fArrayList != null) {
                friendsArrayList.addAll(fArrayList);
            }
            i++;
        }
        return friendsArrayList;
    }

    /**
     * The branches test resultCode, not requestCode. Code 1007 reloads the lists, 19 reloads them
     * and recounts the badges, and 10 clears the search box.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1007) {
            updateDate();
        } else if (resultCode == 19) {
            updateDate();
            fs_type_num();
        } else if (resultCode == 10) {
            mEtSearch.setText("");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads from the local store. If the store returns null, it rebuilds from mFriends, the last
     * server response kept by getFriendsApiSuccess, taking the friend class from F_status. The
     * class lists are then re-split and pushed into the existing adapters, and the current status
     * tab is re-applied so page 2 stays filtered.
     */
    private void updateDate() {
        ArrayList<UserInfos> friendsList = null;
        if (MdyContext.getInstance() != null) {
            friendsList = MdyContext.getInstance().getFriendList();
        }
        mFriendsList = new ArrayList<>();
        Friend friend;
        if (friendsList != null) {
            for (UserInfos userInfo : friendsList) {
                friend = new Friend();
                friend.setNickname(userInfo.getUsername());
                friend.setPortrait("" + userInfo.getPortrait());
                friend.setUserId(userInfo.getUserid());
                friend.setStatus(userInfo.getStatus());
                friend.setFriendClass(userInfo.getFriendClass());
                mFriendsList.add(friend);
            }
        } else {
            for (RetFriend userInfo : mFriends) {
                friend = new Friend();
                friend.setNickname(userInfo.getName());
                friend.setPortrait("" + userInfo.getPic_path());
                friend.setUserId(userInfo.getUserid());
                friend.setStatus(userInfo.getStatus());
                friend.setFriendClass(String.valueOf(userInfo.getF_status().getFriend_class()));
                mFriendsList.add(friend);
            }
        }
        mFriendsList = sortFriends(mFriendsList);

        for (int i = 0; i < mListView.length; i++) {
            if (i == 1) {
                mFriendsList1 = new ArrayList<Friend>();
                for (Friend f : mFriendsList) {
                    if ("1".equals(f.getFriendClass())) {
                        mFriendsList1.add(f);
                    }
                }
                if (mAdapter[i] != null) {
                    mAdapter[i].setAdapterData(mFriendsList1);
                }
            } else if (i == 2) {
                mFriendsList2 = new ArrayList<Friend>();
                for (Friend f : mFriendsList) {
                    if ("2".equals(f.getFriendClass())) {
                        mFriendsList2.add(f);
                    }
                }
                if (mAdapter[i] != null) {
                    mAdapter[i].setAdapterData(mFriendsList2);
                }
            } else if (i == 0) {
                if (mAdapter[i] != null) {
                    mAdapter[i].setAdapterData(mFriendsList);
                }
            }
            if (mAdapter[i] != null) {
                mAdapter[i].notifyDataSetChanged();
            }

        }
        textBackground(tt);
        fs_type(tt);
    }

    /**
     * Unregisters the receiver and releases each adapter, nulling its slot so later null checks
     * skip it.
     */
    @Override
    public void onDestroy() {

        if (mBroadcastReciver != null) {
            unregisterReceiver(mBroadcastReciver);
        }
        for (int i = 0; i < mListView.length; i++) {
            if (mAdapter[i] != null) {
                mAdapter[i].destroy();
                mAdapter[i] = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Callbacks required by the implemented interfaces; they do nothing.
     */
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

    /**
     * 从服务器获取好友列表
     */
    private void getAlllist() {
        String urlLogin = Constants.DK_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "alllist");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "1000000");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();

                RetMessageList<RetFriendList> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetFriendList>>() {
                    }.getType());
                } catch (Exception e) {
                    mPullRefreshScrollView.onRefreshComplete();
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {

                        WinToast.toast((ContactsActivity.this), retBase.getInfo());
                        mPullRefreshScrollView.onRefreshComplete();
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        AlllistSucces(retBase.getMessage());

                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                mPullRefreshScrollView.onRefreshComplete();

            }

        });
    }

    /**
     * The store is cleared before the new rows are written, so contacts missing from the response
     * disappear. updateDate must run afterwards, because it reads the rewritten store.
     */
    private void AlllistSucces(RetFriendList data) {
        //删除以前数据
        MdyContext.getInstance().deleteUserInfos();
        getFriendsApiSuccess(data);
        updateDate();
    }

    /**
     * Converts each returned friend to a UserInfos. Two extra entries are appended: a "新好友消息" (new
     * friend messages) row with id "10000", and the current user read from preferences. Both have
     * an empty friend class, so they can appear on page 0 but never on pages 1 or 2. A null data
     * list is treated as empty, so only those two entries are written.
     */
    private void getFriendsApiSuccess(Object object) {
        List<UserInfos> friendsList = new ArrayList<>();
        RetFriendList rfl = (RetFriendList) object;
        mFriends = rfl.getData();
        if (mFriends == null) {
            mFriends = new ArrayList<>();
        }
        for (RetFriend fd : mFriends) {
            UserInfos userInfos = new UserInfos();
            userInfos.setUserid(fd.getUserid());
            userInfos.setUsername(fd.getName());
            userInfos.setStatus(fd.getStatus());
            if (fd.getPic_path() != null) {
                userInfos.setPortrait(fd.getPic_path());
            }
            // The numeric friend class is stored as a string, which is what the "1" and "2" page
            // filters compare against.
            userInfos.setFriendClass("" + fd.getF_status().getFriend_class());
            friendsList.add(userInfos);
        }
        UserInfos addfriend = new UserInfos();
        addfriend.setUsername("新好友消息");
        addfriend.setUserid("10000");
        addfriend.setPortrait("test");
        addfriend.setStatus("0");
        addfriend.setFriendClass("");
        friendsList.add(addfriend);
        UserInfos addUserInfo = new UserInfos();
        if (MdyContext.getInstance() != null) {
            String id = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
            String name = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
            String portrait = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_PORTRAIT", "default");
            addUserInfo.setUsername(name);
            addUserInfo.setUserid(id);
            addUserInfo.setPortrait(portrait);
            addUserInfo.setStatus("0");
            addUserInfo.setFriendClass("");
            friendsList.add(addUserInfo);
        }

        // Copies each entry into a fresh UserInfos and maps a null or empty status to "".
        // insertOrReplace then overwrites any row with the same user.
        for (UserInfos friend : friendsList) {
            UserInfos f = new UserInfos();
            f.setUserid(friend.getUserid());
            f.setUsername(friend.getUsername());
            f.setPortrait(friend.getPortrait());
            if (!("").equals(friend.getStatus()) && friend.getStatus() != null) {
                f.setStatus(friend.getStatus());
            } else {
                f.setStatus("");
            }
            f.setFriendClass(friend.getFriendClass());
            MdyContext.getInstance().insertOrReplaceUserInfos(f);
        }

        // Reached only after a successful parse, so this closes the refresh indicator on the
        // success path.
        mPullRefreshScrollView.onRefreshComplete();


    }

    /**
     * Uses the same request pattern with typeclass "getgroupinfo". Unlike the contact request,
     * status 0 is ignored silently, and network failure is only logged without closing the refresh
     * indicator.
     */
    private void getQz() {

        String urlLogin = Constants.DK_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "getgroupinfo");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "1000000000");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();

                RetMessageList<RetGroupList> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetGroupList>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (retBase != null) {
                    if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        if (retBase.getStatus() != 0) {
                            getMyGroupApiSuccess(retBase.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();

            }

        });
    }

    /**
     * Builds one Group per returned entry, with a Uri only when head_img is non-empty. Because
     * exactly one Group is added per entry, in order, grouplist index i matches getData() index i
     * in the map loop. A repeated jgGroupId keeps the later group. If data is null, the cached map
     * is left untouched, but the list is still rebuilt from it.
     */
    private void getMyGroupApiSuccess(RetGroupList groups) {
        List<RetGroup> rgList = groups.getData();
        List<Group> grouplist = new ArrayList<Group>();
        if (rgList != null) {
            for (RetGroup rg : rgList) {

                String id = rg.getJgGroupId();
                String name = rg.getGroup_name();
                if (rg.getHead_img() == null || "".equals(rg.getHead_img())) {
                    grouplist.add(new Group(id, name, null));
                } else {
                    Uri uri = Uri.parse(rg.getHead_img());
                    grouplist.add(new Group(id, name, uri));
                }

            }

            HashMap<String, Group> groupM = new HashMap<String, Group>();
            for (int i = 0; i < grouplist.size(); i++) {
                groupM.put(groups.getData().get(i).getJgGroupId(), grouplist.get(i));
            }
            if (MdyContext.getInstance() != null) {
                MdyContext.getInstance().setGroupMap(groupM);
            }
        }
        updataQz();
    }

    /**
     * Refills the same list instance the SimpleAdapter was built on, so notifyDataSetChanged shows
     * the new rows without a new adapter.
     */
    private void updataQz() {
        list.clear();
        if (MdyContext.getInstance() != null) {

            HashMap<String, Group> groupM = MdyContext.getInstance().getGroupMap();
            if (groupM != null) {
                for (Object key : groupM.keySet()) {
                    Group gp = groupM.get(key);
                    Map<String, Object> mso = new HashMap<String, Object>();
                    mso.put("groupName", gp.getName());
                    mso.put("groupId", gp.getId());
                    mso.put("groupImag", gp.getUri());
                    list.add(mso);
                }
            }

        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the contact lists from the store when a friend request is agreed. The status badges
     * are not recounted here.
     */
    private class ReceiveMessageBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action_demo_agree_request")) {
                updateDate();
            }

        }
    }

    /**
     * Ignores requestCode and opens the menu for the contact saved by onItemClick.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        getViewList(UserId, Nickname, Mobile, Status);
    }

    /**
     * A non-cancelable dialog explains that the feature needs the permissions. Its retry button
     * asks again through MainTabActivity.instance with request code 1000.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("重新申请权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO};
                EasyPermissions.requestPermissions2(MainTabActivity.instance, 1000, perms);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setTitle("提示");
        builder.setMessage("此功能需要申请权限，否则无法使用");
        builder.setCancelable(false);
        builder.show();
        builder.show();
    }

    @Override
    public void onPermissionsAllGranted() {

    }

    /**
     * Back does not finish this activity. It starts the home screen instead, leaving the activity
     * in place.
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        if(keyCode==event.KEYCODE_BACK){
            Intent i=new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
