/*
 * Lets the user find a customer by name or phone and hands the pick back to the caller through
 * setResult(RESULT_OK) with a "customerData" extra. Typed text is sent page by page as a POST to
 * Constants.FW_URL, getSuccessOk fills mResultList, and the list adapter shows it with the query
 * highlighted; pull-up loads further pages through dataPage. Each pick from the list is pushed
 * onto a recent-customer list that SPUtils saves under "searchCustomerData" and that is shown as
 * tags in the FlowLayout. Tapping a tag either searches by its mobile with isBack set, so the
 * first row returned is picked, or, with needQuery, runs the per-customer query directly. The
 * intent extras tag, key, type, needQuery and canNotAdd choose the hint, the request kind, whether
 * that extra query runs before returning, and whether the add-new button may appear.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hncs.ruihang.DataPage;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.FlowLayout;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChooseCustomerActivity extends BaseApiActivity {
    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.de_search_list)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.add_new)
    Button mAddNew;
    @InjectView(R.id.ll_all_lines)
    LinearLayout mLlAllLines;
    @InjectView(R.id.tv_all)
    TextView mTvAll;
    @InjectView(R.id.ll_container)
    LinearLayout mLlContainer;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.fl_keyword)
    FlowLayout mFlKeyword;
    @InjectView(R.id.ll_showTag)
    LinearLayout mLlShowTag;
    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;
    @InjectView(R.id.ll_input_line)
    LinearLayout mLlInputLine;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.et_input)
    EditText mEtInput;
    private String type;
    /**
     * Paging state shared by every search: searchInfo and the search button reset it to page 1,
     * pull-up advances it, and getSuccessOk stores the total in it.
     */
    private DataPage dataPage = new DataPage();
    private ListView mListSearch;
    /**
     * Rows shown by the list. The adapter holds this same list object, so any change here needs
     * notifyDataSetChanged before it appears.
     */
    private List<CustomerData> mResultList;
    private SearchKXItemAdapter adapter;
    private String token;
    private String sysToken;
    private String userId;
    private LoadingDialog mDialog;
    /**
     * Launch extras: mKey is compared with KEY1/KEY2 and mTag with TAG1 to TAG3, while mType is
     * sent as userType and tested against "1" to pick the empty-result text. All three stay null
     * when the intent has no extras.
     */
    private String mKey;
    private String mType;
    private String mTag;
    /**
     * KEY1 and KEY2 say whether a new entry is taken as a name or as a phone number. TAG1 to TAG3
     * are the tag values the caller may pass, and TAG2 switches the request to the company
     * customer list.
     */
    private final String KEY1 = "name";
    private final String KEY2 = "phone";
    private final String TAG1 = "出库单";
    private final String TAG2 = "积分兑换单";
    private final String TAG3 = "售后单";
    private boolean needQuery;//是否需要手机请求详情
    /**
     * Whether the recent-customer tags are shown. Only the header click toggles it, so it starts
     * false even when onCreate makes the tags visible.
     */
    private boolean isShow;
    /**
     * Recent picks, newest first, as saved under "searchCustomerData". mTempDatas mirrors them as
     * a set for the contains checks in putSPList, which rely on CustomerData's equals and
     * hashCode.
     */
    private List<CustomerData> mCacheDatas = new ArrayList<CustomerData>();
    private Set<CustomerData> mTempDatas = new HashSet<CustomerData>();
    /**
     * Set only by a tag click and cleared when that search finds nothing. While it is true,
     * getSuccessOk returns the first row instead of listing the results.
     */
    private boolean isBack = false;// 是否从第一项返回
    private boolean canNotAdd;//禁止新增

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_customer);
        ButterKnife.inject(this);
        // Session values sent with every request below; "default" is used when a key was never
        // stored.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras are optional. Without them the tag, key and type stay null and both flags stay
        // false, so no hint branch matches and the add button gets its click listener.
        if (null != bundle) {
            mTag = bundle.getString("tag");
            mKey = bundle.getString("key");
            mType = bundle.getString("type");
            needQuery = bundle.getBoolean("needQuery", false);//是否需要手机请求详情
            canNotAdd = bundle.getBoolean("canNotAdd", false);//禁止新增
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLlShowTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    isShow = false;
                    mFlKeyword.setVisibility(View.GONE);
                } else {
                    isShow = true;
                    mFlKeyword.setVisibility(View.VISIBLE);
                }
            }
        });
        // Hint by tag and key: TAG2 always gets the name-or-phone hint, and TAG1/TAG3 get it for
        // KEY1 and a phone-only hint for KEY2. Any other combination keeps the layout's own hint.
        if ((TAG1.equals(mTag) || TAG3.equals(mTag)) && KEY1.equals(mKey)) {
            mEtInput.setHint("输入客户姓名或电话进行查找");
        } else if (TAG2.equals(mTag)) {
            mEtInput.setHint("输入客户姓名或电话进行查找");
        } else if ((TAG1.equals(mTag) || TAG3.equals(mTag)) && KEY2.equals(mKey)) {
            mEtInput.setHint("输入手机号码进行查找");
        }
        // Loads the saved recent picks. A null result hides the tag area; otherwise both caches
        // are refilled from it and each pick becomes a tag carrying its uid, its name as label,
        // its mobile as value, and its points.
        List<CustomerData> datas = SPUtils.getList(ChooseCustomerActivity.this, "searchCustomerData");
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);
            List<ColorData> colorDatas = new ArrayList<>();
            for (int i = 0; i < mCacheDatas.size(); i++) {
                CustomerData customerData = mCacheDatas.get(i);
                ColorData colorData = new ColorData(customerData.getUid(), customerData.getName(), customerData.getMobile(), customerData.getPoints(), true);
                colorDatas.add(colorData);
            }
            mFlKeyword.setFlowLayout(colorDatas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ColorData item) {
                    // Rebuilds a customer from the tag with only uid, name, mobile and points,
                    // which are the fields the tag kept.
                    CustomerData customerData = new CustomerData();
                    customerData.setUid(item.getId());
                    customerData.setName(item.getLabel());
                    customerData.setMobile(item.getValue());
                    customerData.setPoints(item.getPoints());
                    if (needQuery) {
                        querySoldItemListByCustome(customerData);
                    } else {
                        // isBack must be set before setText: the text change clears the list
                        // through findTextChange, then searchInfo runs a page-1 search on the
                        // mobile and getSuccessOk returns its first row.
                        isBack = true;
                        mEtInput.setText(item.getValue());
                        searchInfo();
                    }
                }
            });
        } else {
            mFlKeyword.setVisibility(View.GONE);
        }

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like searchInfo but without the return value: empty input sends nothing,
                // otherwise the search restarts at page 1.
                if (!TextUtils.isEmpty(mEtInput.getText())) {
                    dataPage.setPageIndex(1);
                    queryRealPhysinventory(mEtInput.getText().toString());
                }
            }
        });

        // TAG2 or canNotAdd hide the button for good, since getSuccessOk only shows it again when
        // TAG2 is not set and canNotAdd is false. Otherwise a click returns the typed text through
        // backAdd.
        if (TAG2.equals(mTag) || canNotAdd) {
            mAddNew.setVisibility(View.GONE);
        } else {
            mAddNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAdd();
                }
            });
        }
        // Looks up the view ButterKnife already bound to this id and takes the ListView inside it,
        // which then receives the divider, footer, adapter and item clicks.
        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.de_search_list);
        mListSearch = mPullToRefreshListView.getRefreshableView();
        mListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mListSearch.setDividerHeight(1);
        // The empty footer view adds one row after the data, which the item-click guard below
        // skips.
        mListSearch.addFooterView(new View(this));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks dataPage for the next page. When addOnePageIndex returns false, no
                // request is sent and the refresh indicator is closed after 500 ms. Pull-down does
                // nothing.
                if (dataPage.addOnePageIndex()) {
                    queryRealPhysinventory(mEtInput.getText().toString());
                } else {
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        mResultList = new ArrayList<CustomerData>();
        // One loading dialog serves both requests. Each request shows it only when it is not
        // already showing and the activity is not finishing.
        mDialog = new LoadingDialog(ChooseCustomerActivity.this);
        mDialog.setCancelable(true);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text makes findTextChange show the recent tags again. The
                // empty-result text and the add button are hidden here because the watcher does
                // not touch them.
                mAddNew.setVisibility(View.GONE);
                mNoKc.setVisibility(View.GONE);
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput opens the keyboard if it is hidden and closes it if it is shown.
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        CharSequence text = mEtInput.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter sends a down event and an up event; only the down event goes
                // on, so one key press starts one search.
                if (event != null) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                }
                // Goes on when the action is IME search, when there is no key event, or when the
                // key is Enter; anything else is left to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                // The action is consumed either way. After a search has started, the keyboard is
                // kept open with SHOW_FORCED.
                if (searchInfo()) {
                    InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    return true;
                }
                return true;
            }
        });
        mEtInput.addTextChangedListener(findTextChange);
        adapter = new SearchKXItemAdapter(mResultList, this) {
            @Override
            protected void setTitleView(TextView titleTv, CustomerData item) {
                // The name is highlighted when it contains the query, either exactly or ignoring
                // case, and TextTools.matcherSearchTitle builds the styled text. A null name or a
                // name with no match is set unstyled.
                if (item.getName2Spec() != null && (item.getName2Spec().contains(mEtInput.getText().toString()) || item.getName2Spec().toLowerCase().contains(mEtInput.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getName2Spec(), mEtInput.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getName2Spec());
                }
            }

            @Override
            protected void setPhoneView(TextView titleTv, CustomerData item) {
                if (item.getMobile() != null && item.getMobile().contains(mEtInput.getText().toString())) {
                    int index = item.getMobile().indexOf(mEtInput.getText().toString());
                    int len = mEtInput.getText().toString().length();
                    // Wraps the first match in a #999999 font tag and parses the result with
                    // Html.fromHtml. For mobile 13800001234 and query 0000, index is 3 and len is
                    // 4, giving 138, then a grey 0000, then 1234.
                    Spanned temp = Html.fromHtml(item.getMobile().substring(0, index) + "<font color=#999999>" + item.getMobile().substring(index, index + len) + "</font>" + item.getMobile().substring(index + len, item.getMobile().length()));
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getMobile());
                }
            }
        };
        mListSearch.setAdapter(adapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list puts one row ahead of the data, so position p maps to mResultList index
                // p - 1. The guard ignores the footer, whose index equals the list size.
                if (position - 1 >= mResultList.size()) {
                    return;
                }
                CustomerData customerData = mResultList.get(position - 1);
                // The pick is recorded in the recent list before either return path runs.
                putSPList(customerData);
                if (needQuery) {
                    querySoldItemListByCustome(customerData);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customerData", customerData);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Opens the keyboard on the input 500 ms after creation; the task runs on the Timer's own
        // thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtInput, 0);
            }
        }, 500);
    }

    /**
     * Keeps the recent list newest first. With more than eight entries, a known pick is moved to
     * the front (its old entry is found by uid) and a new pick pushes out the last entry, so the
     * size holds. With no entries the pick is simply added. With one to eight entries, a new pick
     * is added at the front and a known one leaves the order unchanged. Example: with nine entries
     * and an unseen pick, the ninth entry is removed and the pick takes index 0, leaving nine.
     */
    private void putSPList(CustomerData mChooserUnitsData) {
        if (mCacheDatas != null && mCacheDatas.size() > 8) {
            if (mTempDatas.contains(mChooserUnitsData)) {
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getUid().equals(mCacheDatas.get(i).getUid())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(ChooseCustomerActivity.this, "searchCustomerData", mCacheDatas);
                return;
            } else {
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                SPUtils.putList(ChooseCustomerActivity.this, "searchCustomerData", mCacheDatas);
            }
        } else if (mCacheDatas.size() == 0) {
            mCacheDatas.add(0, mChooserUnitsData);
            SPUtils.putList(ChooseCustomerActivity.this, "searchCustomerData", mCacheDatas);
        } else {
            mTempDatas.clear();
            mTempDatas.addAll(mCacheDatas);
            // mTempDatas is rebuilt from the list first, because the empty-list branch adds to the
            // list without updating the set.
            if (!mTempDatas.contains(mChooserUnitsData)) {
                mCacheDatas.add(0, mChooserUnitsData);
            }
            SPUtils.putList(ChooseCustomerActivity.this, "searchCustomerData", mCacheDatas);
        }
    }

    /**
     * Runs only when needQuery is set. It fetches the sold-item list for the picked customer with
     * typeclass querySoldItemListByCustomer_v2, then returns the customer and any items to the
     * caller.
     */
    private void querySoldItemListByCustome(final CustomerData customerData) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                if (!isFinishing()) {
                    mDialog.show();
                }
            }
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "querySoldItemListByCustomer_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("customerId", customerData.getUid());
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                Gson gson = new Gson();
                // Stays null if the JSON does not parse. In that case the catch dismisses the
                // dialog and nothing else happens, so the screen stays open.
                RetMessageList<DatamodelListBeans<CustomerInfoItems>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<CustomerInfoItems>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, 2 asks the user to log in again,
                    // 40015 is handed to backSApp with the info text, and any other status counts
                    // as success. The 2 and 40015 branches leave the dialog for onStop to dismiss.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                        ToastUtil.showToast(retBase.getInfo());
                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        List<CustomerInfoItems> data = new ArrayList<>();
                        if (retBase.getMessage().getData() != null && retBase.getMessage().getData().size() > 0) {
                            data.addAll(retBase.getMessage().getData());
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("customerData", customerData);
                        // The item list is attached only when it is non-empty, so the caller must
                        // handle a missing "CustomerInfoItems" extra. The cast holds because data
                        // is an ArrayList.
                        if (data.size() > 0) {
                            bundle.putSerializable("CustomerInfoItems", (Serializable) data);
                        }
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns a new customer built from the input. KEY1 fills the name, KEY2 fills the mobile once
     * isMobile passes, and any other key returns a customer with neither set. Empty input only
     * shows a toast.
     */
    private void backAdd() {
        if (!TextUtils.isEmpty(mEtInput.getText())) {
            CustomerData customerData = new CustomerData();
            if (KEY1.equals(mKey)) {
                customerData.setName(mEtInput.getText().toString());
            } else if (KEY2.equals(mKey)) {
                if (!isMobile(mEtInput.getText().toString())) {
                    ShowMsg("请输入正确格式的手机号");
                    return;
                }
                customerData.setMobile(mEtInput.getText().toString());
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("customerData", customerData);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.showToast("新增顾客不能为空");
        }
    }

    /**
     * matches() requires the whole input to fit one alternative: a character from [0,1] followed
     * by ten digits, a 12-digit number starting with 0, or exactly 7 or 8 digits. For example,
     * 13800001234 passes the first, 1234567 passes the 7-digit one, and 138-0000 passes none.
     */
    public static boolean isMobile(String mobile) {
        String phone = "^[0,1][0-9]{10}\u0024|0[0-9]{11}\u0024|[0-9]{7}\u0024|[0-9]{8}\u0024";
        Pattern pattern = Pattern.compile(phone);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    /**
     * Left empty: this screen sends its requests with xUtils HttpUtils and handles the replies in
     * their own callbacks.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest abstractHttpRequest, Object o) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest abstractHttpRequest, BaseException e) {

    }

    /**
     * Typing only resets the view and sends no request. Non-empty text shows the clear icon, hides
     * the recent tags and the all row, and empties the current results; empty text reverses the
     * visibility. The adapter check covers changes made before onCreate creates the adapter.
     */
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                mDelete.setVisibility(View.VISIBLE);
                mLlContainer.setVisibility(View.GONE);
                mLlAllLines.setVisibility(View.GONE);
                if (mResultList.size() != 0) {
                    mResultList.clear();
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                mDelete.setVisibility(View.GONE);
                mLlContainer.setVisibility(View.VISIBLE);
                mLlAllLines.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };

    /**
     * Shared by the keyboard action and tag clicks. For empty input it returns false and sends
     * nothing; otherwise it restarts paging at page 1 and returns true.
     */
    private boolean searchInfo() {
        if (TextUtils.isEmpty(mEtInput.getText())) {
            return false;
        } else {
            dataPage.setPageIndex(1);
            queryRealPhysinventory(mEtInput.getText().toString());
            return true;
        }
    }

    /**
     * Fetches one page of matches for value. TAG2 asks for the company customer list by name;
     * every other tag asks for the customer list by userName, with mType as userType. The page
     * number and page size come from dataPage, so callers must set the page first.
     */
    private void queryRealPhysinventory(final String value) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                if (!isFinishing()) {
                    mDialog.show();
                }
            }
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if (TAG2.equals(mTag)) {// 积分兑换单查询公司客户列表
            params.addBodyParameter("typeclass", "queryCompanyCustomerList_v2");
            params.addBodyParameter("name", value);
        } else {
            params.addBodyParameter("typeclass", "queryCustomerList_v2");
            params.addBodyParameter("userType", mType);
            params.addBodyParameter("userName", value);
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<CustomerData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<CustomerData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Uses the same status handling as the sold-item query, and on success
                // getSuccessOk merges the page. The pull-up indicator is closed on every path that
                // ends the request, except statuses 2 and 40015 and a parse failure.
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                        ToastUtil.showToast(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage());
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                mPullToRefreshListView.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * With isBack set, an empty reply clears isBack and sets the no-customer text without showing
     * it, and a reply with a first row returns that row at once. Otherwise the page is merged into
     * the list, and the empty text, the list and the add button are shown or hidden.
     */
    private void getSuccessOk(DatamodelListBeans<CustomerData> data) {
        if (isBack) {
            if (data == null || data.getData() == null || data.getData().isEmpty() || data.getData().get(0) == null) {
                ToastUtil.showToast("查无数据");
                isBack = false;
                mNoKc.setText("无此客户，请新增客户");
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("customerData", data.getData().get(0));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // A total of 0 shows the empty text in place of the list, plus the add button unless
            // TAG2 or canNotAdd is set. An mType of "1" gets the salesperson wording.
            if (data != null && data.getTotal() == 0) {
                mNoKc.setVisibility(View.VISIBLE);
                if (!TAG2.equals(mTag) && !canNotAdd) {
                    mAddNew.setVisibility(View.VISIBLE);
                }
                mPullToRefreshListView.setVisibility(View.GONE);
                if ("1".equals(mType)) {
                    mNoKc.setText("无此销售员");
                } else {
                    mNoKc.setText("无此客户，请新增客户");
                }
            }
            // Page 1 replaces the earlier rows and later pages append, so a new search never mixes
            // with an old one.
            if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
                mResultList.clear();
            }
            if (data != null && data.getData() != null) {
                // Add-button rules: KEY1 with TAG1 or TAG3 shows the button unless canNotAdd is
                // set, then KEY2 with TAG1 or TAG3, or canNotAdd, hides it. Example: key name, tag
                // TAG1, canNotAdd false and a total of 5 leave both the list and the button
                // visible.
                if (KEY1.equals(mKey)) {
                    if (TAG1.equals(mTag) || TAG3.equals(mTag)) {
                        if (!canNotAdd) {
                            mAddNew.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (data.getTotal() != 0) {
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                    mNoKc.setVisibility(View.GONE);
                }
                if ((KEY2.equals(mKey) && (TAG1.equals(mTag) || TAG3.equals(mTag)))
                        || (canNotAdd)) {
                    mAddNew.setVisibility(View.GONE);
                }
                // The server's total is handed to dataPage.setPagecount before the rows are
                // appended.
                int pagecount = data.getTotal();
                dataPage.setPagecount(pagecount);
                mResultList.addAll(data.getData());
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Abstract so that onCreate can supply the highlighting in setTitleView and setPhoneView. It
     * reads the list passed in, which is mResultList itself.
     */
    abstract class SearchKXItemAdapter extends BaseAdapter {
        private List<CustomerData> mResults;
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SearchKXItemAdapter(List<CustomerData> results, Context context) {
            this.mResults = results;
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public Object getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KXViewHolder viewHolder;
            // Reuses the holder stored in the row's tag; a row without one is inflated anew from
            // mdy_sp_item.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (KXViewHolder) convertView.getTag();
            } else {
                convertView = mLayoutInflater.inflate(R.layout.mdy_sp_item, parent, false);
                viewHolder = new KXViewHolder();
                viewHolder.mSearchName = (TextView) convertView.findViewById(R.id.search_item_name);
                viewHolder.search_item_xh = (TextView) convertView.findViewById(R.id.search_item_xh);
                viewHolder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
                convertView.setTag(viewHolder);
            }
            if (viewHolder != null) {
                // The plain name and mobile are set first, then setTitleView and setPhoneView
                // overwrite them with the highlighted text.
                viewHolder.mSearchName.setText(mResults.get(position).getName());
                viewHolder.search_item_xh.setText("  " + mResults.get(position).getMobile());
                setTitleView(viewHolder.mSearchName, mResults.get(position));
                setPhoneView(viewHolder.search_item_xh, mResults.get(position));
                // Sex "1" shows the first label; any other value, null included, shows the second.
                if ("1".equals(mResults.get(position).getSex())) {
                    viewHolder.tv_sex.setText("(男)");
                } else {
                    viewHolder.tv_sex.setText("(女)");
                }
            }
            return convertView;
        }

        protected abstract void setTitleView(TextView titleTv, CustomerData item);

        protected abstract void setPhoneView(TextView titleTv, CustomerData item);

        class KXViewHolder {
            TextView mSearchName;
            TextView search_item_xh;
            TextView tv_sex;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a dialog still showing when the activity stops, for example after the status 2
        // or 40015 branches or a cancelled search.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public
    boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen without setting a result, so the caller gets RESULT_CANCELED.
        // Returning false for every key also leaves each key to the default handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
