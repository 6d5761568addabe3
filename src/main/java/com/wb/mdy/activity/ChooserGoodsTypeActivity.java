/*
 * Lets the user pick a goods type from a tree loaded from the server, either by tapping a tree row
 * or by filtering with the search box, and hands the choice back through setResult. onCreate reads
 * a "tag" extra that selects one of five modes, builds the status spinner, then starts the first
 * load. initLoadingData posts the query, and on success getSuccessOk refills mAllBrandDatas, after
 * which getAllList rebuilds the tree adapter on mCodeList. Typing filters mAllBrandDatas into
 * mAutoList and swaps which list is visible. In the fifth mode the tree shows checkboxes, and the
 * enter button returns comma-joined ids and names.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.treeview.Node;
import com.wb.mdy.treeview.SimpleTreeAdapter;
import com.wb.mdy.treeview.TreeListViewAdapter;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MaterialSearchView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChooserGoodsTypeActivity extends BaseActionBarActivity implements View.OnClickListener {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.et_search_keywords)
    EditText mEtGoodsName;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.code_list)
    ListView mCodeList;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.ll_cache_units_lay)
    LinearLayout mRl;
    @InjectView(R.id.auto_list)
    ListView mAutoList;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.add)
    LinearLayout mAdd;
    @InjectView(R.id.ll_enter)
    LinearLayout mLlEnter;
    @InjectView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @InjectView(R.id.ll_total_num)
    LinearLayout mLlTotalNum;
    /**
     * Only set in TAG5 mode, and read from the extras before the first initLoadingData call.
     */
    private String seeGoodType;

    /**
     * These are the three spinner entries. Their positions 0, 1 and 2 map to delFlag values "",
     * "0" and "1" in ItemSelectedListenerImpl.
     */
    private List<GoodsUnit> mGoodsUnits;
    private TestArrayAdapter mAdapter;
    /**
     * This is the status filter sent with each load. An empty string means the parameter is left
     * out of the request.
     */
    private String delFlag;

    /**
     * A new adapter is built on each keystroke that finds matches. When nothing matches, the
     * adapter is kept and only refreshed, so the list it shows becomes empty.
     */
    private MyAdapter mMyAdapter;
    /**
     * This holds the full list from the last successful load and feeds both the tree and the
     * search filter. getSuccessOk refills this same object in place, and the tree adapter's
     * callbacks receive it through getAllList.
     */
    private ArrayList<BrandData> mAllBrandDatas = new ArrayList<BrandData>();

    private LoadingDialog mDialog;
    /**
     * This records the outcome of the latest load: true after getSuccessOk runs, and false after a
     * parse error, a status 0 reply or a network failure.
     */
    private boolean flag = false;

    private LayoutInflater mInflater;
    private MaterialSearchView searchView;
    /**
     * The mode comes from the "tag" extra and is compared against TAG1 to TAG5. It stays null when
     * the intent has no extras, and then no mode branch matches.
     */
    private String mTag;
    /**
     * These are mode keys matched against the caller's tag. TAG1 rejects top-level entries and
     * returns goodsType, imeiFlag and id. TAG2 to TAG4 return the whole BrandData. TAG5 allows
     * several entries to be selected.
     */
    private final String TAG1 = "添加商品";
    private final String TAG2 = "提成";
    private final String TAG3 = "添加品牌";
    private final String TAG4 = "选择品牌";
    private final String TAG5 = "库存盘点";

    /**
     * Checked node ids and names are appended here when enter is pressed in TAG5 mode. The
     * activity finishes right after, so this normally happens only once.
     */
    private List<String> goodsIds = new ArrayList<String>();
    private List<String> goodNames = new ArrayList<String >();
    /**
     * These hold the comma-joined forms of goodsIds and goodNames that are put into the TAG5
     * result.
     */
    private String mGoodId;
    private String mGoodName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_type);
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        this.mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mBack.setOnClickListener(this);
        // The back control doubles as the title label, and onClick finishes the activity when it
        // is tapped.
        mBack.setText("选择品牌");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, mTag and seeGoodType both stay null.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            if (TAG5.equals(mTag)) {
                seeGoodType = bundle.getString("seeGoodType");
            }
        }

        // initSpinner must run first because it sets delFlag to "0". If it did not, delFlag would
        // still be null, "".equals(null) is false, and a null delFlag would be added to the
        // request.
        initSpinner();
        initLoadingData();
        //延时弹出键盘
        Timer timer = new Timer();
        // The TimerTask runs on the Timer's own background thread 500 ms after onCreate, not on
        // the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        mEtGoodsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtGoodsName, 0);
            }
        }, 500);

        // This single list is reused across keystrokes. Any adapter built for it shares the same
        // object, so clearing it also empties what that adapter holds until refreshData runs.
        final List<BrandData> brandDatas = new ArrayList<BrandData>();
        mEtGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-sensitive substring test on goodsType. For example, the text
                // "ip" keeps "iphone" but not "IPhone". Entries with a null goodsType are skipped.
                brandDatas.clear();
                for (int i = 0; i < mAllBrandDatas.size(); i++){
                    // When the text is empty the loop adds nothing, so brandDatas stays empty and
                    // the branch at 310 restores the tree.
                    if (!"".equals(s.toString())){
                        if (mAllBrandDatas.get(i).getGoodsType() != null && mAllBrandDatas.get(i).getGoodsType().contains(s.toString())){
                            BrandData brandData = new BrandData();
                            brandData = mAllBrandDatas.get(i);
                            // This removes any earlier match with the same goodsType, so the later
                            // entry wins. For example, entries at indices 2 and 5 that share
                            // goodsType "A" leave only index 5. Since the list never holds two
                            // entries of one type, at most one removal happens.
                            for (int j = 0; j < brandDatas.size(); j++){
                                if (brandDatas.get(j).getGoodsType().equals(mAllBrandDatas.get(i).getGoodsType())){
                                    brandDatas.remove(j);
                                }
                            }
                            brandDatas.add(brandData);
                        }
                    }
                }
                // If nothing matches non-empty text, the auto list keeps its visibility and is
                // emptied.
                if (brandDatas != null && brandDatas.size() > 0){
                    // Matches show in mAutoList and the tree is hidden. The tree keeps its adapter
                    // and returns when the text is cleared.
                    mAutoList.setVisibility(View.VISIBLE);
                    mCodeList.setVisibility(View.GONE);
                    // Rows display typeSpec even though matching used goodsType. The highlight
                    // applies only when typeSpec contains the current text, either exactly or
                    // ignoring case.
                    mMyAdapter = new MyAdapter<BrandData>(ChooserGoodsTypeActivity.this,brandDatas) {
                        @Override
                        protected void setTitleView(TextView titleTv, BrandData item) {
                            // A delFlag of "1" greys the row, and every other value, including
                            // null, uses the dark colour.
                            if ("1".equals(item.getDelFlag())) {
                                titleTv.setTextColor(Color.parseColor("#999999"));
                            } else {
                                titleTv.setTextColor(Color.parseColor("#333333"));
                            }
                            if (item.getTypeSpec() != null && (item.getTypeSpec().contains(mEtGoodsName.getText().toString()) || item.getTypeSpec().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))) {
                                Spanned temp = TextTools.matcherSearchTitle(item.getTypeSpec(), mEtGoodsName.getText().toString());
                                titleTv.setText(temp);
                            } else {
                                titleTv.setText(item.getTypeSpec());
                            }
                        }

                        @Override
                        public void mIvEditOnClickListenner(int position) {

                        }

                        @Override
                        public String getContent(BrandData brandData) {
                            return brandData.getGoodsType();
                        }
                    };
                    mMyAdapter.refreshData(brandDatas);
                    mAutoList.setAdapter(mMyAdapter);
                    mAutoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // For TAG2 to TAG5 the activity finishes here. The TAG1 checks below
                            // then match nothing, so only one result is ever set.
                            BrandData brandData = (BrandData) mMyAdapter.getItem(position);
                            if (TAG2.equals(mTag) || TAG3.equals(mTag) || TAG4.equals(mTag)){
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("brandData", brandData);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else if (TAG5.equals(mTag)){
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("brandData", brandData);
                                bundle.putString("goodsId", brandData.getId());
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            // A parentId of "-1" marks a top-level entry. In TAG1 mode such an
                            // entry only shows a toast and the screen stays open.
                            if ("-1".equals(brandData.getParentId()) && TAG1.equals(mTag)) {
                                ToastUtil.showToast("不能在一级目录下新增商品");
                            } else if (!"-1".equals(brandData.getParentId()) && TAG1.equals(mTag)) {
                                Intent intent = new Intent();
                                intent.putExtra("goodsType", brandData.getGoodsType());
                                intent.putExtra("imeiFlag", brandData.getImeiFlag());
                                intent.putExtra("id", brandData.getId());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                } else if (mMyAdapter != null) {
                    // This runs when non-empty text has no matches and empties the stale rows from
                    // the previous search.
                    mMyAdapter.refreshData(brandDatas);
                }
                // Clearing the text brings the tree back. The tree is redrawn because its
                // setTitleView reads the current text, so old highlights disappear.
                if ("".equals(s.toString())){
                    mAutoList.setVisibility(View.GONE);
                    mCodeList.setVisibility(View.VISIBLE);
                    if (mTreeListViewAdapter != null) {
                        mTreeListViewAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        if (TAG5.equals(mTag)){
            // The spinner is hidden in TAG5 mode, so delFlag stays at the "0" set by initSpinner
            // for every load.
            mLlTotalNum.setVisibility(View.VISIBLE);
            mSpinner.setVisibility(View.GONE);
            mLlEnter.setVisibility(View.VISIBLE);
            mLlEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tree adapter stays null until the first successful load, and pressing
                    // enter before then does nothing.
                    if (mTreeListViewAdapter == null) {
                        return;
                    }
                    List<Node> selectedNode = mTreeListViewAdapter.getSelectedNode();
                    if (selectedNode != null && selectedNode.size() > 0){
                        for (int i = 0; i < selectedNode.size(); i++ ){
                            // Nodes are taken only if isChecked is still true, even though they
                            // come from getSelectedNode.
                            if (selectedNode.get(i).isChecked()){
                                goodsIds.add(selectedNode.get(i).getId());
                                goodNames.add(selectedNode.get(i).getName());
                            }
                        }
                    }

                    // The flag skips the comma before the first item. For example, ids
                    // ["a","b","c"] become "a,b,c". With nothing checked, both goodsId and
                    // goodsName are returned as empty strings.
                    StringBuilder sb = new StringBuilder();
                    boolean flag = false;
                    for (String string : goodsIds){
                        if (flag) {
                            sb.append(",");
                        } else {
                            flag = true;
                        }
                        sb.append(string);
                    }
                    mGoodId = sb.toString();

                    StringBuilder sbn = new StringBuilder();
                    boolean flag_n = false;
                    for (String string : goodNames){
                        if (flag_n) {
                            sbn.append(",");
                        } else {
                            flag_n = true;
                        }
                        sbn.append(string);
                    }
                    mGoodName = sbn.toString();

                    // The TAG5 result carries goodsId, goodsName and the tag, and it never
                    // includes a BrandData.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", mGoodId);
                    bundle.putString("goodsName", mGoodName);
                    bundle.putString("tag", mTag);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        }
    }

    private void initLoadingData() {
        // Credentials come from shared preferences, and each one falls back to "default" when
        // missing.
        SharedPreferences mSharedPreferences = MdyContext.getInstance().getSharedPreferences();
        String token = mSharedPreferences.getString("DEMO_TOKEN", "default");
        String userId = mSharedPreferences.getString("DEMO_USERID", "default");
        String sysToken = mSharedPreferences.getString("SYSTOKEN", "default");
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it is not already up and the activity is not finishing.
        // This keeps overlapping spinner reloads from showing it twice.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoodsTypeList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // The "type" parameter is "1" in every mode except TAG4 and TAG5, including when mTag is
        // null.
        if (!TAG5.equals(mTag) && !TAG4.equals(mTag)){
            params.addBodyParameter("type", "1");
        }

        // isLeaf "F" is sent unless the seeGoodType extra was supplied, and only TAG5 mode reads
        // that extra.
        if (seeGoodType == null) {
            params.addBodyParameter("isLeaf", "F");
        }

        // Spinner position 0 sets delFlag to "", which leaves this parameter out and requests
        // every status.
        if (!"".equals(delFlag)) {
            params.addBodyParameter("delFlag", delFlag);
        }
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<BrandData>> retBase = null;
                        try {
                            // If parsing fails, retBase stays null and the dialog is only
                            // dismissed. The user sees no message, and the tree keeps its previous
                            // data.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<BrandData>>>() {
                            }.getType());
                        } catch (Exception e) {
                            flag = false;
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows the server's info text, status 2 reports an expired
                            // or replaced session, and 40015 goes to backSApp. Any other status is
                            // treated as success.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                flag = false;
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                // The data list replaces the current contents and rebuilds the
                                // tree.
                                getSuccessOk(retBase.getMessage().getData());
                                flag = true;
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * This is assigned in getAllList. onCreate's listeners check it for null because they can run
     * before the first load completes.
     */
    private TreeListViewAdapter mTreeListViewAdapter;

    private void getSuccessOk(List<BrandData> brandDatas) {
        // The list is refilled in place rather than replaced, so the search watcher reads the new
        // entries on the next keystroke.
        mAllBrandDatas.clear();
        mAllBrandDatas.addAll(brandDatas);
        getAllList(mAllBrandDatas);
    }

    private void getAllList(final ArrayList<BrandData> mBrandDatas) {
        try {
            // Construction sits inside a try block. If it throws, the field keeps its earlier
            // adapter, or null, and that value is still passed to setAdapter at 549.
            mTreeListViewAdapter = new SimpleTreeAdapter<BrandData>(mCodeList,
                    this, mBrandDatas, 0) {
                @Override
                public void setTitleView(TextView label, int position) {
                    // Each row finds its BrandData by a linear id scan with no break, so the last
                    // entry with that id wins. If no entry matches, an empty BrandData is used,
                    // which gives the dark colour and a null label text.
                    Node brandData2 = mTreeListViewAdapter.getItem(position);
                    BrandData brandData = new BrandData();
                    for (int i = 0; i < mBrandDatas.size(); i++) {
                        if (brandData2.getId().equals(mBrandDatas.get(i).getId())) {
                            brandData = mBrandDatas.get(i);
                        }
                    }
                    if ("1".equals(brandData.getDelFlag())) {
                        label.setTextColor(Color.parseColor("#999999"));
                    } else {
                        label.setTextColor(Color.parseColor("#333333"));
                    }
                    // The highlight works the same way as in the search list: the typeSpec is
                    // matched against the current search text, either exactly or ignoring case.
                    if (brandData.getTypeSpec() != null && (brandData.getTypeSpec().contains(mEtGoodsName.getText().toString()) || brandData.getTypeSpec().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))) {
                        Spanned temp = TextTools.matcherSearchTitle(brandData.getTypeSpec(), mEtGoodsName.getText().toString());
                        label.setText(temp);
                    } else {
                        label.setText(brandData.getTypeSpec());
                    }
                }
            };
            // Checkboxes appear only in TAG5 mode, and that flag sends clicks down the
            // multi-select branch at 531.
            if (TAG5.equals(mTag)){
                mTreeListViewAdapter.setShowCheck(true);
            }
            mTreeListViewAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position, View view) {
                    // In single-pick modes a tap returns a result just as a search-list tap does.
                    // The only difference is that the top-level test reads the node's pId instead
                    // of BrandData.parentId.
                    if (!mTreeListViewAdapter.isShowCheck()) {
                        BrandData brandData = new BrandData();
                        // This lookup stops at the first id match, while setTitleView takes the
                        // last one. The two differ only when ids repeat.
                        for (int i = 0; i < mBrandDatas.size(); i++) {
                            if (node.getId().equals(mBrandDatas.get(i).getId())) {
                                brandData = mBrandDatas.get(i);
                                break;
                            }
                        }
                        if (TAG2.equals(mTag) || TAG3.equals(mTag) || TAG4.equals(mTag)){
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("brandData", brandData);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        // In TAG1 mode a top-level node shows a toast and returns without
                        // finishing. With a null mTag, a tap does nothing.
                        if (TAG1.equals(mTag) && "-1".equals(node.getpId())) {
                            ToastUtil.showToast("不能在一级目录下新增商品");
                            return;
                        } else if (TAG1.equals(mTag) && !"-1".equals(node.getpId())) {
                            Intent intent = new Intent();
                            intent.putExtra("goodsType", brandData.getGoodsType());
                            intent.putExtra("imeiFlag", brandData.getImeiFlag());
                            intent.putExtra("id", brandData.getId());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        return;
                    } else {
                        // The tap toggles the node and its row checkbox together, so both stay in
                        // agreement.
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
                        if (node.isChecked()) {
                            node.setIschecked(false);
                            checkBox.setChecked(false);
                        } else {
                            node.setIschecked(true);
                            checkBox.setChecked(true);
                        }
                        // The count comes from getSelectedNode after the toggle. For example, two
                        // checked nodes show "(2)项已选".
                        int tatalNum = mTreeListViewAdapter.getSelectedNode().size();
                        mTvTotalNum.setText("(" + tatalNum + ")" + "项已选");
                        mTreeListViewAdapter.notifyDataSetChanged();
                    }
                }

            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The list gets whatever adapter the field holds, which may be null if construction failed
        // before any adapter was built.
        mCodeList.setAdapter(mTreeListViewAdapter);
    }


    /**
     * 将光标移动到末尾
     */
    private void cursorRearwards() {
        // EditText text is Editable, which is Spannable, so the caret is moved to the end of the
        // text.
        CharSequence text = mEtGoodsName.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 开启键盘搜索
     */
    private void showKeyboardSearch() {
        // The search action is set on the field, and the handler below consumes it.
        mEtGoodsName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only key-down events, or calls without an event, go on. A key event that is
                // neither the search action nor Enter returns false, so the field keeps its
                // default handling. Otherwise the event is consumed, and the keyboard is forced
                // open again when the field has text.
                if ((event != null && event.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                } else if (((actionId != EditorInfo.IME_ACTION_SEARCH)) && (event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                } else if (searchInfo()) {
                    //弹出软件盘
                    InputMethodManager imm = (InputMethodManager)
                            getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    return true;
                } else {
                    return true;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to tc_back(1). super.onKeyDown is not called, and false is returned
        // for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        return false;
    }


    /**
     * 搜索框是否有内容
     */
    private boolean searchInfo() {
        // This returns true for any non-empty text, including whitespace only.
        return !"".equals(mEtGoodsName.getText().toString());
    }

    private void initSpinner() {
        // The entries are listed in the order that ItemSelectedListenerImpl's position switch
        // expects.
        mGoodsUnits = new ArrayList<GoodsUnit>();
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));
        mAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // delFlag is set before setSelection(1) so that the first load, started by onCreate,
        // already uses the value matching the selected entry.
        delFlag = "0";
        mSpinner.setSelection(1);
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    @Override
    public void onClick(View v) {
        // Only the back control has this listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    /**
     * Each pick sets delFlag and starts a new load. Replies are not matched to the pick that
     * caused them, so the last reply to arrive fills the tree.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
            // Positions outside 0 to 2 cannot occur with three entries, and they would neither
            // change delFlag nor reload.
            switch (position) {
                case 0:
                    delFlag = "";
                    initLoadingData();
                    break;
                case 1:
                    delFlag = "0";
                    initLoadingData();
                    break;
                case 2:
                    delFlag = "1";
                    initLoadingData();
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // A request still in flight calls dismiss again when it completes, and that call is
        // guarded only by a null check.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
