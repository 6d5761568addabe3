/*
 * Store settings screen that shows the office/store tree one level at a time. A status spinner
 * sets delFlag and triggers initLoadingData, which posts a tree query and hands the parsed list to
 * getSuccessOk. That method fills mAllStoreDatas with every returned node and mStoreDatas with the
 * level to show, which the StoreAdapter renders. Tapping a non-leaf node descends into its
 * children, hardware Back climbs one level by parentId, and the search box filters over all loaded
 * nodes by name. Add and edit open AddStoreActivity for a result, and a result asking for refresh
 * reloads the tree.
 */
package com.wb.mdy.activity.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.DataPage;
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
import com.wb.mdy.activity.AddStoreActivity;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.activity.ChooserStoreActivity;
import com.wb.mdy.adapter.StoreAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店设置
 */

public class StoreSettingActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Flat list of every node from the last successful load, across all levels; searching,
     * descending and Back all look nodes up here by id and parentId.
     */
    private List<StoreData> mAllStoreDatas = new ArrayList<>();
    /**
     * The single level currently shown; the adapter is refreshed with this list, and clearing the
     * search text restores it.
     */
    private List<StoreData> mStoreDatas = new ArrayList<>();
    private StoreAdapter mAdapter;
    TextView mBack;
    Spinner mSpinner;
    EditText mEtGoodsname;
    ImageView mDelete;
    TextView mNoKc;
    LinearLayout mLlAdd;
    TextView mTvSeeClassify;
    ListView mCodeList;
    private LoadingDialog mDialog;
    private TestArrayAdapter mTestArrayAdapter;
    /**
     * Set true only after a response passes through getSuccessOk; set false on parse, status-0 and
     * network failures.
     */
    private boolean flag = false;
    private DataPage dataPage = new DataPage();
    private boolean needReflash;
    private List<String> goodsIds = new ArrayList<>();
    private List<GoodsUnit> mGoodsUnits;
    /**
     * Status filter sent with the query: "" for all (parameter omitted), "0" for enabled, "1" for
     * stopped. It also chooses between flat and tree display in getSuccessOk.
     */
    private String delFlag;
    private String mParentId;
    private String parentName;
    /**
     * Node whose children are on screen, or null before any descent; getSuccessOk uses it to keep
     * the same level after a reload.
     */
    private StoreData mchooseStoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setting);
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mTvSeeClassify.setOnClickListener(this);
        mLlAdd.setOnClickListener(this);
        mBack.setText("门店设置");
        mDialog = new LoadingDialog(this);
        // No load is started directly in onCreate; the first request comes from the spinner's
        // selection listener.
        initSpinner();
        // Holds the matches of the latest search and is reused across text changes, so each pass
        // clears it first.
        final List<StoreData> storeDatas = new ArrayList<>();
        mEtGoodsname.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!"".equals(s.toString())) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
                storeDatas.clear();
                for (int i = 0; i < mAllStoreDatas.size(); i++) {
                    // A node matches when its name contains the text as typed or contains it
                    // ignoring case; for example "ab" matches both "Abc" and "xab". The search
                    // runs over all loaded nodes, not only the shown level.
                    if (!"".equals(s.toString()) && (mAllStoreDatas.get(i).getName().contains(s.toString()) || mAllStoreDatas.get(i).getName().toLowerCase().contains(mEtGoodsname.getText().toString().toLowerCase()))) {
                        StoreData storeData = mAllStoreDatas.get(i);
                        // Drops any earlier match with the same name before adding this one, so
                        // for duplicate names only the last node in load order is listed.
                        for (int j = 0; j < storeDatas.size(); j++) {
                            if (storeDatas.get(j).getName().equals(mAllStoreDatas.get(i).getName())) {
                                storeDatas.remove(j);
                            }
                        }
                        storeDatas.add(storeData);
                    }
                }
                // When nothing matches, the adapter is left showing whatever it showed before.
                if (storeDatas != null && storeDatas.size() > 0) {
                    mAdapter.refreshData(storeDatas);
                }
                // Empty text switches back to the current level held in mStoreDatas.
                if ("".equals(s.toString())) {
                    storeDatas.clear();
                    mAdapter.refreshData(mStoreDatas);
                }
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher above, which hides this button and restores
                // the current level; focus and the soft keyboard are then put back on the box.
                mEtGoodsname.setText("");
                mEtGoodsname.setFocusable(true);
                mEtGoodsname.setFocusableInTouchMode(true);
                mEtGoodsname.requestFocus();
                mEtGoodsname.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtGoodsname.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtGoodsname, 0);
            }
        });
        // Created after the watcher is registered; the watcher only runs on later text changes, by
        // which time mAdapter is set.
        mAdapter = new StoreAdapter(this) {
            @Override
            public void mIvEditOnClickListenner(final int position) {
                Intent intent = new Intent(StoreSettingActivity.this, AddStoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("storeData", mAdapter.getItem(position));
                bundle.putString("tag", "修改");
                intent.putExtras(bundle);
                StoreSettingActivity.this.startActivityForResult(intent, 2);
            }

            protected void setTitleView(final TextView titleTv, final StoreData item) {
                // A delFlag of "1" marks a stopped store and greys its title.
                if ("1".equals(item.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }

                // The query is matched as typed or ignoring case. With an empty query contains is
                // always true, so any non-null name2Spec takes the highlighting branch.
                if (item.getName2Spec() != null && (item.getName2Spec().contains(mEtGoodsname.getText().toString()) || item.getName2Spec().toLowerCase().contains(mEtGoodsname.getText().toString().toLowerCase()))) {
                    {
                        Spanned temp = TextTools.matcherSearchTitle(item.getName2Spec(), mEtGoodsname.getText().toString());
                        titleTv.setText(temp);
                    }
                } else {
                    titleTv.setText(item.getName2Spec());
                }
            }
        };
        // The adapter starts on the still-empty level list; getSuccessOk fills and refreshes it
        // after the first load.
        mAdapter.refreshData(mStoreDatas);
        mCodeList.setAdapter(mAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreData chooseStoreData = mAdapter.getItem(position);
                // "F" marks a non-leaf node: its children are gathered from mAllStoreDatas by
                // parentId and become the shown level. Any other value, including null, opens the
                // node for editing.
                if ("F".equals(chooseStoreData.getIsLeaf())) {
                    List<StoreData> storeDatas = new ArrayList<>();
                    for (int i = 0; i < mAllStoreDatas.size(); i++) {
                        StoreData storeData = mAllStoreDatas.get(i);
                        if (chooseStoreData.getId().equals(storeData.getParentId())) {
                            storeDatas.add(storeData);
                        }
                    }
                    // A node with no children leaves the current level, adapter and title as they were.
                    if (storeDatas.size() > 0) {
                        // Recording the chosen node lets getSuccessOk and Back find this level
                        // again, and the back text becomes the node's name as a breadcrumb.
                        mchooseStoreData = chooseStoreData;
                        mStoreDatas.clear();
                        mStoreDatas.addAll(storeDatas);
                        mAdapter.refreshData(mStoreDatas);
                        mBack.setText(mchooseStoreData.getName());
                    }
                } else {
                    Intent intent = new Intent(StoreSettingActivity.this, AddStoreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("storeData", chooseStoreData);
                    bundle.putString("tag", "修改");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    //初始化状态筛选
    private void initSpinner() {
        // Spinner positions 0, 1 and 2 map to delFlag "", "0" and "1" in ItemSelectedListenerImpl,
        // so this order must match that switch.
        mGoodsUnits = new ArrayList<>();
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));
        mTestArrayAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mTestArrayAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // Selects "enabled" and sets delFlag to the matching "0" before the listener is attached,
        // so the state already agrees with the first selection callback.
        mSpinner.setSelection(1);
        delFlag = "0";
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Each choice sets delFlag and reloads, and getSuccessOk then uses the new flag;
            // positions outside 0 to 2 are ignored.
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

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Posts a queryOfficeTree_v2 request with the stored session values and the current delFlag,
     * and routes the reply by status. Several calls can be in flight at once, such as a spinner
     * change plus a refresh. Each reply replaces both lists, so the last one to arrive wins.
     */
    private void initLoadingData() {
        // A missing preference falls back to "default", which is sent as is.
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String urlLogin = Constants.FW_URL;
        // Skips show when the dialog is already up or the activity is finishing, so no dialog is
        // shown for a closing screen.
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryOfficeTree_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // For "all" the delFlag parameter is left out entirely rather than sent empty.
        if (!"".equals(delFlag)) {
            params.addBodyParameter("delFlag", delFlag);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<StoreData>> retBase = null;
                // A parse failure leaves retBase null, so after the dialog is dismissed nothing
                // else happens and the lists stay as they were.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<StoreData>>>() {
                    }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (retBase != null) {
                    // Status 0 shows the server's info text; 2 asks the user to log in again;
                    // 40015 passes the info to backSApp. Any other status is treated as success
                    // and its message payload is loaded.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage());
                        flag = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure keeps the current lists and only reports the error.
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
     * Rebuilds both lists from the payload. With delFlag "1" every returned node is shown flat.
     * Otherwise the shown level is the children of mchooseStoreData, or the roots (parentId "-1")
     * when nothing is chosen or the chosen node is itself a root.
     */
    private void getSuccessOk(DatamodelListBeans<StoreData> data) {
        if (mAllStoreDatas != null) {
            mAllStoreDatas.clear();
        }
        if (mStoreDatas != null) {
            mStoreDatas.clear();
        }
        // A null or empty payload leaves both lists empty, and the adapter is refreshed with
        // nothing.
        if (data.getData() != null && data.getData().size() > 0) {
            mAllStoreDatas.addAll(data.getData());
            if ("1".equals(delFlag)) {
                mStoreDatas.addAll(mAllStoreDatas);
            } else {
                for (int i = 0; i < mAllStoreDatas.size(); i++) {
                    StoreData storeData = mAllStoreDatas.get(i);
                    // The test is on the chosen node's parentId, not its id. If the chosen node R
                    // has parentId "-1", a reload shows the roots again rather than R's children,
                    // while a chosen child A of R keeps showing A's children.
                    if (mchooseStoreData != null && !"-1".equals(mchooseStoreData.getParentId())) {
                        if (mchooseStoreData.getId().equals(storeData.getParentId())) {
                            mStoreDatas.add(storeData);
                        }
                    } else {
                        if ("-1".equals(storeData.getParentId())) {
                            mStoreDatas.add(storeData);
                            // Runs for each root added but always names the first root, so the
                            // back text ends as that name.
                            mBack.setText(mStoreDatas.get(0).getName());
                        }
                    }
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.refreshData(mStoreDatas);
        }
    }

    /**
     * Hardware Back climbs the tree one level instead of leaving the screen, while the back view
     * in onClick always finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mStoreDatas != null && mStoreDatas.size() > 0) {
                // The shown level is identified by its first item's parentId. Every item in a tree
                // level shares it; with delFlag "1" the list is flat and only the first item's
                // parentId is used.
                String index = mStoreDatas.get(0).getParentId();
                if (!"-1".equals(index)) {
                    mStoreDatas.clear();
                    mParentId = null;
                    // Finds the node the level hangs under and takes its parentId as the level to
                    // go back to. Example: with levels R ("-1") > A (under R) > items under A,
                    // index is A and mParentId becomes R. R's children, A and its siblings, are
                    // then listed with R's name as the title.
                    for (int i = 0; i < mAllStoreDatas.size(); i++) {
                        StoreData storeData = mAllStoreDatas.get(i);
                        if (index.equals(storeData.getId())) {
                            mParentId = storeData.getParentId();
                            break;
                        }
                    }
                    // When the shown level's parent was not loaded (the status filter left it
                    // out), there is no level above to list, so Back leaves as at the top.
                    if (mParentId == null) {
                        tc_back(1);
                        return false;
                    }
                    for (int i = 0; i < mAllStoreDatas.size(); i++) {
                        StoreData storeData = mAllStoreDatas.get(i);
                        if (mParentId.equals(storeData.getParentId())) {
                            mStoreDatas.add(storeData);
                        }
                        // When mParentId is "-1", no node has it as id, so the title and
                        // mchooseStoreData keep their values while the roots are listed.
                        if (mParentId.equals(storeData.getId())) {
                            mBack.setText(storeData.getName());
                            mchooseStoreData = storeData;
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.refreshData(mStoreDatas);
                    }
                    return false;
                } else {
                    tc_back(1);
                }
            } else {
                // With nothing shown, Back closes the screen.
                this.finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onClick(View view) {
        final int id = view.getId();
        // The back view closes the screen at once, unlike hardware Back, which first walks up the
        // tree.
        if (id == R.id.back) {
            this.finish();
        } else if (id == R.id.ll_add) {
            // Add mode uses request code 2 as edit does, so a save that asks for refresh reloads
            // this list.
            Intent intent = new Intent(this, AddStoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("tag", "添加");
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
        } else if (id == R.id.tv_see_classify) {
            // Request code 1 returns a picked store, whose name is put in the search box.
            Intent intent = new Intent(this, ChooserStoreActivity.class);
            intent.putExtra("tag", "选择上级");
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Puts the caret after the last character; EditText text is normally an Editable, which is
     * Spannable, so the check passes for it.
     */
    private void cursorRearwards() {
        CharSequence text = mEtGoodsname.getText();
        if ((text instanceof Spannable)) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
                // Setting the name runs the search watcher, so the list narrows to nodes whose
                // names contain the picked name.
                mEtGoodsname.setText(storeData.getName());
                cursorRearwards();
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing extra counts as no refresh.
                needReflash = data.getBooleanExtra("needReflash", false);
                if (needReflash) {
                    // The reload uses the delFlag in force now, and clearing the text then
                    // restores the current level. If the spinner was not on position 1, selecting
                    // it fires the listener and a second load with delFlag "0" follows.
                    initLoadingData();
                    mEtGoodsname.setText("");
                    mSpinner.setSelection(1);
                }
            }
        }
    }
}
