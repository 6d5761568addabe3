/*
 * Lets the user pick a dealing unit from a tree. One request loads the whole flat unit list, and
 * the list view shows one level at a time by matching parent ids. Tapping an item whose isLeaf is
 * "F" drills down and adds a crumb to a breadcrumb row; tapping any other item sends a second
 * request for that unit's details and returns the reply to the caller through setResult and
 * finish. Typing in the search box filters the flat list across all levels, and clearing the box
 * returns to the root. The crumb views in mLlContains and the ids in mChooseDatas are kept in step
 * by index, and the hardware back key climbs one level through them.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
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
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.adapter.UnitsAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MaterialSearchView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AllUnitsTreeFormActivity extends BaseActionBarActivity implements View.OnClickListener {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.et_search_keywords)
    EditText mEtGoodsName;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.tv_all)
    TextView mTvAll;
    @InjectView(R.id.ll_contains)
    LinearLayout mLlContains;
    @InjectView(R.id.auto_list)
    ListView mAutoList;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.ll_cache_units_lay)
    LinearLayout mRl;
    @InjectView(R.id.add)
    LinearLayout mAdd;
    @InjectView(R.id.ll_enter)
    LinearLayout mLlEnter;
    private MaterialSearchView searchView;
    private String mTag;
    private String token;
    private String userId;
    private String sysToken;
    private LoadingDialog mDialog;
    private UnitsAdapter mUnitsAdapter;
    /**
     * Every unit from the list request, all levels together; only getSuccessOk replaces its
     * contents.
     */
    private List<UnitsData> mAllUnitsDatas = new ArrayList<>();
    /**
     * The level currently shown. getChildenDatas and getAllList refill it, and it is the adapter's
     * list except while search hits are shown.
     */
    private List<UnitsData> mUnitsDatas = new ArrayList<>();
    /**
     * Item last tapped, folder or not; getDealingsUnitsSuccessOk fills missing reply fields from
     * it.
     */
    private UnitsData mChooseStoreData;
    /**
     * Folder last opened; getAllList reads it to choose which level to show after a reload.
     */
    private UnitsData mchooseUnitsData;
    private String mParentId;
    /**
     * Filter sent with the list request; an empty value leaves the delFlag parameter out.
     */
    private String delFlag = "0";
    private TestArrayAdapter mAdapter;
    private List<GoodsUnit> mGoodsUnits;
    // parent ids of the breadcrumb path, the root is "-1"
    private List<String> mChooseDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_units);
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);
        mBack.setOnClickListener(this);
        mBack.setText("选择单位");
        mTag = getIntent().getStringExtra("tag");
        mSpinner.setVisibility(View.GONE);
        // Seeds the root id so that entry i matches child i of mLlContains, as the loops below
        // assume; entry 0 is never removed.
        mChooseDatas.add("-1");
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the top level, then drops every crumb after index 0 from both the row and
                // mChooseDatas, walking backwards so removals don't shift indices still to be
                // visited. Example: ids ["-1","A","B"] with three crumbs become ["-1"] with one
                // crumb.
                getChildenDatas("-1");
                for (int i = mLlContains.getChildCount() - 1; i > 0; i--) {
                    final TextView tv = (TextView) mLlContains.getChildAt(i);
                    mLlContains.removeView(tv);
                    mChooseDatas.remove(i);
                }
            }
        });
        // Rows with delFlag "1" are greyed. A name containing the search text, as typed or
        // ignoring case, goes through TextTools.matcherSearchTitle; other names are set as plain
        // text.
        mUnitsAdapter = new UnitsAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, UnitsData item) {
                if ("1".equals(item.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }
                // With an empty search box, contains("") is true, so every named row takes this
                // branch.
                if (item.getName() != null && (item.getName().contains(mEtGoodsName.getText().toString()) || item.getName().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getName(), mEtGoodsName.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getName());
                }
            }
        };
        // The adapter gets mUnitsDatas itself, which getChildenDatas and getAllList refill before
        // calling refreshData.
        mUnitsAdapter.refreshData(mUnitsDatas);
        mAutoList.setAdapter(mUnitsAdapter);
        mAutoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mUnitsDatas.clear();
                mChooseStoreData = mUnitsAdapter.getItem(position);
                // isLeaf "F" lists the item's children and pushes a crumb. Any other value is
                // treated as the final choice and fetched from the server.
                if ("F".equals(mChooseStoreData.getIsLeaf())) {
                    mchooseUnitsData = mChooseStoreData;
                    getChildenDatas(mchooseUnitsData.getId());
                    // The crumb text is " > " plus the name. The click handler below finds its
                    // crumb by comparing that text, so if two crumbs have equal text, the first
                    // one found is used.
                    final TextView tv = new TextView(AllUnitsTreeFormActivity.this);
                    tv.setText(" > " + mchooseUnitsData.getName());
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setTextSize(12.775f);
                    mLlContains.addView(tv);
                    mChooseDatas.add(mchooseUnitsData.getId());
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finds this crumb's index, lists the children of the id at the same
                            // index in mChooseDatas, and removes every later crumb. Example:
                            // clicking index 1 of ["-1","A","B"] shows A's children and leaves
                            // ["-1","A"].
                            int tvAt = 0;
                            for (int i = 0; i < mLlContains.getChildCount(); i++) {
                                TextView textView = (TextView) mLlContains.getChildAt(i);
                                if (tv.getText().toString().equals(textView.getText().toString())) {
                                    tvAt = i;
                                    break;
                                }
                            }
                            getChildenDatas(mChooseDatas.get(tvAt));
                            for (int i = mLlContains.getChildCount() - 1; i > tvAt; i--) {
                                final TextView tv = (TextView) mLlContains.getChildAt(i);
                                mLlContains.removeView(tv);
                                mChooseDatas.remove(i);
                            }
                        }
                    });
                } else {
                    // The activity finishes only once this detail request succeeds.
                    queryDealingsUnitsPrice(mChooseStoreData);
                }
            }
        });
        // Loads the full unit list; the shown list stays empty until the reply arrives.
        initLoadingData();
        // Asks once, 500 ms later and from the Timer's thread, for the soft keyboard on the search
        // box.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtGoodsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtGoodsName, 0);
            }
        }, 500);
        // Keeps search hits apart from mUnitsDatas, so a search leaves the level list and the
        // breadcrumb ids untouched.
        final List<UnitsData> datas = new ArrayList<>();
        mEtGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                datas.clear();
                // An empty box shows the top-level units again and resets the breadcrumb to them.
                if (TextUtils.isEmpty(s)) {
                    mTvAll.performClick();
                } else {
                    // Searches every level of mAllUnitsDatas, not just the shown one, matching the
                    // name as typed or ignoring case.
                    for (int i = 0; i < mAllUnitsDatas.size(); i++) {
                        if (!TextUtils.isEmpty(s) && (mAllUnitsDatas.get(i).getName().contains(s.toString()) || mAllUnitsDatas.get(i).getName().toLowerCase().contains(s.toString().toLowerCase()))) {
                            UnitsData unitsData = mAllUnitsDatas.get(i);
                            // Removes an earlier hit with the same name before adding this one, so
                            // among units sharing a name the last one in mAllUnitsDatas is shown.
                            for (int j = 0; j < datas.size(); j++) {
                                if (datas.get(j).getName().equals(mAllUnitsDatas.get(i).getName())) {
                                    datas.remove(j);
                                }
                            }
                            datas.add(unitsData);
                        }
                    }
                    // When nothing matches, the adapter keeps showing what it showed before.
                    if (datas != null && datas.size() > 0) {
                        mUnitsAdapter.refreshData(datas);
                    }
                }
            }
        });
    }

    /**
     * Posts the tapped unit's id and its type, which defaults to "units" when the item has none. A
     * successful reply goes to getDealingsUnitsSuccessOk.
     */
    private void queryDealingsUnitsPrice(final UnitsData chooseStoreData) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsPrice_v2");
        params.addBodyParameter("id", chooseStoreData.getId());
        params.addBodyParameter("token", token);

        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!TextUtils.isEmpty(chooseStoreData.getType())) {
            params.addBodyParameter("type", chooseStoreData.getType());
        } else {
            params.addBodyParameter("type", "units");
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<UnitsData>> retBase = null;
                // A reply that fails to parse leaves retBase null, so after the dialog is
                // dismissed nothing else happens.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, 2 shows a fixed message through
                    // ShowMsg, 40015 goes to backSApp, and any other status is taken as success.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(AllUnitsTreeFormActivity.this, retBase.getInfo());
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
                        getDealingsUnitsSuccessOk(retBase.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On network failure only a toast is shown; the user stays on the list and can tap
                // again.
                error.printStackTrace();
                WinToast.toast(AllUnitsTreeFormActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Missing id, name or type in the reply is taken from the item tapped. The result is always
     * marked as not deleted ("0").
     */
    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> data) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // A null reply, or one without data, dismisses the dialog but leaves the activity open.
        if (data != null && data.getData() != null) {
            UnitsData unitsData = data.getData();
            if (unitsData.getId() == null) {
                unitsData.setId(mChooseStoreData.getId());
            }
            if (unitsData.getName() == null) {
                unitsData.setName(mChooseStoreData.getName());
            }
            if (unitsData.getType() == null) {
                unitsData.setType(mChooseStoreData.getType());
            }
            unitsData.setDelFlag("0");
            // The caller reads the unit as a Serializable from the "unitsData" extra.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("unitsData", unitsData);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Replaces the shown level with units whose parentId equals goodsId, in mAllUnitsDatas order.
     * goodsId must not be null, and an id with no children gives an empty list.
     */
    private void getChildenDatas(String goodsId) {
        mUnitsDatas.clear();
        for (int i = 0; i < mAllUnitsDatas.size(); i++) {
            UnitsData unitsData = mAllUnitsDatas.get(i);
            if (goodsId.equals(unitsData.getParentId())) {
                mUnitsDatas.add(unitsData);
            }
        }
        if (mUnitsAdapter != null) {
            mUnitsAdapter.refreshData(mUnitsDatas);
        }
    }

    /**
     * Fetches every unit in one request, filtered only by delFlag. The tree is built locally from
     * parent ids, so drilling down needs no further requests. Example: delFlag "" sends no delFlag
     * parameter, while "1" sends delFlag=1.
     */
    private void initLoadingData() {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!TextUtils.isEmpty(delFlag)) {
            params.addBodyParameter("delFlag", delFlag);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<UnitsData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(AllUnitsTreeFormActivity.this, retBase.getInfo());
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
                        // getMessage().getData() is the flat unit list; getSuccessOk rebuilds both
                        // lists from it before the dialog is dismissed.
                        getSuccessOk(retBase.getMessage().getData());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(AllUnitsTreeFormActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * An empty or null reply leaves both lists cleared.
     */
    private void getSuccessOk(List<UnitsData> datas) {
        // Both lists are cleared here because getAllList only appends to mUnitsDatas.
        if (mAllUnitsDatas != null) {
            mAllUnitsDatas.clear();
        }
        if (mUnitsDatas != null) {
            mUnitsDatas.clear();
        }
        if (datas != null && datas.size() > 0) {
            mAllUnitsDatas.addAll(datas);
            getAllList();
        }
    }

    /**
     * Fills the shown list: the children of the open folder when
     * it is not at the root, otherwise the items whose parent is "-1".
     */
    private void getAllList() {
        for (int i = 0; i < mAllUnitsDatas.size(); i++) {
            UnitsData unitsData = mAllUnitsDatas.get(i);
            // On the first load mchooseUnitsData is null, so roots are shown. Example: after
            // opening folder X whose parentId is P, not "-1", a reload shows X's children; if X's
            // parentId is "-1", a reload shows the roots.
            if (mchooseUnitsData != null && !"-1".equals(mchooseUnitsData.getParentId())) {
                if (mchooseUnitsData.getId().equals(unitsData.getParentId())) {
                    mUnitsDatas.add(unitsData);
                }
            } else {
                if ("-1".equals(unitsData.getParentId())) {
                    mUnitsDatas.add(unitsData);
                }
            }
        }
        if (mUnitsAdapter != null) {
            mUnitsAdapter.refreshData(mUnitsDatas);
        }
    }

    /**
     * Moves the search box's cursor to the end of its text; it does nothing when the text is not
     * Spannable.
     */
    private void cursorRearwards() {
        CharSequence text = mEtGoodsName.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Turns the keyboard's action key into a search key. Key-up events pass through, while the
     * search action, an action without an event, or Enter is consumed; with non-empty text the
     * keyboard is forced to show.
     */
    private void showKeyboardSearch() {
        mEtGoodsName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (searchInfo()) {
                        InputMethodManager inputManager = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back climbs one breadcrumb level through getBack instead of the handling super would
        // give; returning false reports the key as unhandled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                getBack();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any request still pending leaves its dialog to be closed here when the activity stops.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * True unless the search box is empty.
     */
    private boolean searchInfo() {
        boolean flag = true;
        if ("".equals(mEtGoodsName.getText().toString())) {
            flag = false;
        }
        return flag;
    }

    /**
     * Fills the spinner with three filter choices and selects index 1, which the listener maps to
     * delFlag "0", the same value the field starts with.
     */
    private void initSpinner() {
        mGoodsUnits = new ArrayList<>();
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));
        mAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        delFlag = "0";
        mSpinner.setSelection(1);
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    @Override
    public void onClick(View v) {
        // Only the title's back text is handled. It closes the picker without setting a result,
        // whereas the back key first climbs the breadcrumb.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Nothing happens while the shown level is empty. With more than one breadcrumb entry it shows
     * the parent level and removes the last crumb; at the root it finishes. Example:
     * ["-1","A","B"] gives index 1, lists A's children and removes crumb 2.
     */
    private void getBack() {
        if (mUnitsDatas != null && mUnitsDatas.size() > 0) {
            if (mChooseDatas != null && mChooseDatas.size() > 1) {
                int index = mChooseDatas.size() - 2;
                if (index >= 0) {
                    getChildenDatas(mChooseDatas.get(index));
                    for (int i = mLlContains.getChildCount() - 1; i > index; i--) {
                        final TextView tv = (TextView) mLlContains.getChildAt(i);
                        tv.setVisibility(View.GONE);
                        mLlContains.removeView(tv);
                        mChooseDatas.remove(i);
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Maps spinner positions 0, 1 and 2 to delFlag "", "0" and "1" and reloads the whole list with
     * that filter; any other position is ignored.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
}
