/*
 * Lets the user search employees by name and open one employee's wage details for a chosen year.
 * onCreate reads login tokens from shared preferences and the year from the intent, restores the
 * saved list of recently viewed employees into the flow layout, and wires the keyboard search
 * action. A search, from the keyboard or the search button, posts the name and year to the server,
 * and on success getSalerSuccessOk refills mAllColorDatas, which backs the result list. Tapping a
 * result records it through putSPList and opens EmployeeWagesDescActivity with salerId, saler and
 * year; tapping a history tag opens the same screen without changing the history.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.core.AppManager;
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
import com.wb.mdy.R;
import com.wb.mdy.adapter.EmployeeWagesOneAdapter;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.EmployeeWagesData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.FlowLayout;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooserEmloyeeToSeeWagesActivity extends BaseActionBarActivity {

    ImageView mIvBack;
    EditText mEtInput;
    ImageView mDelete;
    LinearLayout mLlInputLine;
    TextView mTvSearch;
    ImageView mIvIcon;
    LinearLayout mLlShowTag;
    FlowLayout mFlKeyword;
    LinearLayout mLlTopLay;
    ListView mLvResult;
    TextView mNoKc;

    /**
     * These three are read once in onCreate, fall back to "default" when the key is absent, and go
     * into every request unchanged.
     */
    private String token;
    private String userId;
    private String sysToken;
    /**
     * Taken from the "year" extra; it stays null when the intent has no extras, and is still sent
     * as createDate and passed to the detail screen.
     */
    private String year;
    /**
     * Only its page index is read here, to fill the page parameter.
     */
    private DataPage dataPage = new DataPage();
    private LoadingDialog mDialog;
    private EmployeeWagesOneAdapter mEmployeeWagesOneAdapter;
    /**
     * Backs the adapter; getSalerSuccessOk clears and refills this same list and then hands it to
     * setData again.
     */
    private List<EmployeeWagesData> mAllColorDatas = new ArrayList<>();
    /**
     * Starts true even when onCreate hid the history because nothing was stored, so in that case
     * the first tap on the toggle keeps it hidden.
     */
    private boolean isShow = true;
    /**
     * Recently viewed employees, newest first, saved under the "searchEmployee" key.
     */
    private List<ColorData> mCacheDatas = new ArrayList<>();
    /**
     * Set copy of mCacheDatas for membership checks; contains depends on ColorData's equals and
     * hashCode.
     */
    private Set<ColorData> mTempDatas = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_employee_wages);
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            year = bundle.getString("year");
        }
        // 这里要实现搜索历史的展示
        List<ColorData> datas = SPUtils.getList(this, "searchEmployee");
        // When getList gives null, the history layout is hidden; any non-null list, even an empty
        // one, takes the visible branch.
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);
            mFlKeyword.setFlowLayout(mCacheDatas, new FlowLayout.OnItemClickListener() {
                // Tags open the detail screen directly and do not go through putSPList, so the
                // history order stays as saved.
                @Override
                public void onItemClick(ColorData colorData) {
                    Intent intent = new Intent(ChooserEmloyeeToSeeWagesActivity.this, EmployeeWagesDescActivity.class);
                    intent.putExtra("salerId", colorData.getId());
                    intent.putExtra("saler", colorData.getLabel());
                    intent.putExtra("year", year);
                    startActivity(intent);
                }
            });
        } else {
            mFlKeyword.setVisibility(View.GONE);
        }

        // initView attaches the adapter and the text watcher before any search can run and deliver
        // results.
        initView();
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for an IME action, so that case is accepted; for hardware keys
                // only key-down counts, so one Enter press starts one search.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 判断是否按下的是否是回车键
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // 执行搜索，输入为空时不弹出键盘
                        boolean hasData = searchInfo();
                        // searchInfo has already sent the request even for empty input; false here
                        // only skips showing the keyboard.
                        if (!hasData)
                            return true;
                        InputMethodManager imm = (InputMethodManager) getApplication().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                        return true;
                    }
                }
                // Returning false leaves other actions to the default editor handling.
                return false; //这里注意要返回false
            }
        });
    }

    /**
     * 执行搜索
     */
    private boolean searchInfo() {
        boolean isSuccess = true;
        // Empty input still sends a request, just without userName; the return value only reports
        // whether text was present.
        if ("".equals(mEtInput.getText().toString())) {
            isSuccess = false;
        }
        salerWagesStatisticsOfficeNew();
        return isSuccess;
    }

    private void initView() {
        // The adapter starts on the empty shared list and shows rows only after a search fills it.
        mEmployeeWagesOneAdapter = new EmployeeWagesOneAdapter(this);
        mEmployeeWagesOneAdapter.setData(mAllColorDatas);
        mLvResult.setAdapter(mEmployeeWagesOneAdapter);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                EmployeeWagesData item = mEmployeeWagesOneAdapter.getItem(position);
                // Converts the row into the same id and label pair the history stores, so rows and
                // history tags pass identical extras.
                ColorData colorData = new ColorData(item.getSalerId(), item.getSaler());
                putSPList(colorData);
                Intent intent = new Intent(ChooserEmloyeeToSeeWagesActivity.this, EmployeeWagesDescActivity.class);
                intent.putExtra("salerId", colorData.getId());
                intent.putExtra("saler", colorData.getLabel());
                intent.putExtra("year", year);
                startActivity(intent);
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon shows only while there is text, including after setText("") from
                // the delete button.
                if (TextUtils.isEmpty(s)) {
                    mDelete.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 【职员统计信息接口】
     */
    private void salerWagesStatisticsOfficeNew() {
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only if it is not already up and the activity is not finishing,
        // since a dialog cannot be shown on a closing window.
        if (null != mDialog && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "salerWagesStatisticsOfficeNew_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // The name filter is added only when text is present; otherwise the query carries no
        // userName.
        if (!TextUtils.isEmpty(mEtInput.getText())) {
            params.addBodyParameter("userName", mEtInput.getText().toString());
        }
        params.addBodyParameter("createDate", year);//年月份
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        // Asks for up to 9999 rows in one page, so the whole result is expected in a single
        // response.
        params.addBodyParameter("lines", "9999");

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request shows a toast and dismisses the dialog, leaving the current
                // list as it was.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<EmployeeWagesData>> retBase = null;
                Gson gson = new Gson();
                try {
                    // If parsing throws, retBase stays null and none of the status branches below
                    // run.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<EmployeeWagesData>>>() {
                    }.getType());
                } catch (Exception e) {
                    ToastUtil.showToast("数据解析异常或网络不稳定");
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Status 0 shows the server's info, 2 asks the user to log in again, 40015
                    // goes to backSApp, and any other value, for example 1, is treated as success.
                    if (retBase.getStatus() == 0) {
                        // 业务报错，提示 retBase.getInfo()
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        // 帐号在别的设备上登录，或者账户密码过期。请重新登录
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        // 版本不对的状态码
                        backSApp(retBase.getInfo());
                    } else {
                        // 业务ok 请求成功 - 正常的返回数据
                        getSalerSuccessOk(retBase.getMessage());
                    }
                }
            }
        });
    }

    /**
     * A null message changes nothing. Otherwise the list is cleared first: 0 rows shows the empty
     * notice and mLlTopLay, while 3 rows hides both and leaves 3 items in the adapter.
     */
    private void getSalerSuccessOk(DatamodelListBeans<EmployeeWagesData> message) {
        if (message != null) {
            mAllColorDatas.clear();
            if (message == null || message.getData() == null || message.getData().size() <= 0) {
                mNoKc.setVisibility(View.VISIBLE);
                mLlTopLay.setVisibility(View.VISIBLE);
            } else {
                if (message.getData() != null) {
                    for (int i = 0; i < message.getData().size(); i++) {
                        // Each row gets both flags set to true before it is added to the shared
                        // list.
                        message.getData().get(i).setSaler(true);
                        message.getData().get(i).setShow(true);//设置展开底部的点标志
                        mAllColorDatas.add(message.getData().get(i));
                    }
                }
                mLlTopLay.setVisibility(View.GONE);
                mNoKc.setVisibility(View.GONE);
            }
            if (mEmployeeWagesOneAdapter != null) {
                // Passing the same list again makes the adapter show the new contents.
                mEmployeeWagesOneAdapter.setData(mAllColorDatas);
            }
        }
    }

    /**
     * sp排序list 保存最近查看的职员，去重。
     */
    private void putSPList(ColorData mChooserUnitsData) {
        // Rotation starts only above 15 entries; up to 15, a new employee is added at the front
        // and the list grows, so it levels off at 16. For example, at 16 entries a new employee
        // removes index 15 and is inserted at 0, which keeps 16.
        if (mCacheDatas != null && mCacheDatas.size() > 15) {
            //已存在的职员 去重排到第一位
            if (mTempDatas.contains(mChooserUnitsData)) {
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    // Matching here goes by id, while the set check above uses equals; the scan
                    // runs from the end and removes the first match it finds there.
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "searchEmployee", mCacheDatas);
            } else {
                //加到第一位，抛弃最后一个
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);
                // The set is rebuilt after the rotation so it no longer holds the dropped entry.
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                SPUtils.putList(this, "searchEmployee", mCacheDatas);
            }
        } else {
            if (mCacheDatas.size() == 0) {
                // The first entry skips the set; the next call rebuilds the set from the list
                // before checking it.
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "searchEmployee", mCacheDatas);
            } else {
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                // Below the cap, an employee already present keeps their position, but the list is
                // still saved.
                if (!mTempDatas.contains(mChooserUnitsData)) {
                    mCacheDatas.add(0, mChooserUnitsData);
                }
                SPUtils.putList(this, "searchEmployee", mCacheDatas);
            }
        }
    }

    public void onViewClicked(View view) {
        // Only the four views wired by the injector reach here; any other id falls through the
        // switch.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.delete://删除搜索内容
                // Clearing the text fires the watcher, which hides the delete icon again.
                mEtInput.setText("");
                //获得焦点
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                break;
            case R.id.tv_search:
                // Unlike the keyboard path, the button refuses empty input and sends no request.
                if (TextUtils.isEmpty(mEtInput.getText())) {
                    ShowMsg("请输入职员姓名");
                } else {
                    salerWagesStatisticsOfficeNew();//查询职员工资统计
                }
                break;
            case R.id.ll_showTag://搜索历史
                // Each tap flips isShow and sets the history visibility to match.
                if (isShow) {
                    isShow = false;
                    mFlKeyword.setVisibility(View.GONE);
                } else {
                    isShow = true;
                    mFlKeyword.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog when the screen stops; a response arriving later only
        // dismisses it again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
