/*
 * Lets the user pick an employee, by name search or from saved recent picks, and opens that
 * employee's attendance details for a year passed in by the caller. onCreate reads stored tokens
 * and the year extra, then loads the saved history into an ordered list shown as tags and a set
 * used for membership checks. A search posts a network request whose rows getSuccessOk puts into
 * the list the result adapter shows. Picking a result moves it to the front of the saved history
 * through putSPList before the details screen opens.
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
import butterknife.InjectView;
import butterknife.OnClick;

import com.hncs.ruihang.DataPage;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.AttendanceStatisticsAdapter;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.RetYgkqData;
import com.wb.mdy.ui.widget.FlowLayout;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.SPUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooserEmloyeeToSeeAttendanceActivity extends BaseActionBarActivity {


    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.et_input)
    EditText mEtInput;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.ll_input_line)
    LinearLayout mLlInputLine;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;
    @InjectView(R.id.ll_showTag)
    LinearLayout mLlShowTag;
    @InjectView(R.id.fl_keyword)
    FlowLayout mFlKeyword;
    @InjectView(R.id.ll_top_lay)
    LinearLayout mLlTopLay;
    @InjectView(R.id.lv_result)
    ListView mLvResult;
    /**
     * Empty-state text, shown together with the top bar when a response carries no data.
     */
    @InjectView(R.id.no_kc)
    TextView mNoKc;

    private String token;
    private String userId;
    private String sysToken;
    private String officeIds;
    private String clockDate;
    private String year;
    /**
     * Paging state; only the page index is read and the page count written in this class.
     */
    private DataPage dataPage = new DataPage();
    /**
     * Flipped by each tap on the tag row; it starts true, so the first tap always hides the tags.
     */
    private boolean isShow = true;
    /**
     * Saved history in display order, newest first, written back after every change.
     */
    private List<ColorData> mCacheDatas = new ArrayList<>();
    /**
     * The same entries as a set for contains checks, so membership depends on ColorData's equals
     * and hashCode.
     */
    private Set<ColorData> mTempDatas = new HashSet<>();
    private List<RetYgkqData> mRetYgkqDatas = new ArrayList<>();

    private AttendanceStatisticsAdapter mAttendanceStatisticsAdapter;

    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_employee_wages);
        ButterKnife.inject(this);
        // Each stored value falls back to "default" when nothing is saved under its key.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(ChooserEmloyeeToSeeAttendanceActivity.this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // year is passed unchanged to the details screen and stays null when the intent has no
            // extras.
            year = bundle.getString("year");
        }
        List<ColorData> datas = SPUtils.getList(ChooserEmloyeeToSeeAttendanceActivity.this, "searchEmployeeAttendance");
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);

            mTempDatas.addAll(mCacheDatas);

            mFlKeyword.setVisibility(View.VISIBLE);
            // A tag opens the details screen straight away without moving that entry in the
            // history.
            mFlKeyword.setFlowLayout(mCacheDatas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ColorData colorData) {
                    Intent intent = new Intent(ChooserEmloyeeToSeeAttendanceActivity.this, AttendanceDescOrMyActivity.class);
                    intent.putExtra("salerId", colorData.getId());
                    intent.putExtra("saler", colorData.getLabel());
                    intent.putExtra("year", year);
                    startActivity(intent);

                    // The chooser closes after a tag pick, but stays on the back stack after a
                    // pick from the result list.
                    finish();
                }
            });
        } else {
            mFlKeyword.setVisibility(View.GONE);
        }

        initView();
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A hardware Enter sends a down and an up event; only the down gets through, so
                // one press runs one search.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                // Goes on when the action is search, when there is no key event whatever the
                // action id, or when the key is Enter.
                if (actionId != EditorInfo.IME_ACTION_SEARCH
                        && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                // The action is consumed in both cases; only a non-empty query goes on to ask for
                // the keyboard.
                if (!searchInfo()) {
                    return true;
                }
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                return true;
            }
        });
    }

    /**
     * Sends the request whatever the text is; the result only reports it. For example, an empty
     * field sends a request without userName and returns false.
     */
    private boolean searchInfo() {
        boolean result = true;
        String text = mEtInput.getText().toString();
        if ("".equals(text)) {
            result = false;
        }
        salerAttendanceStatistics_v2();
        return result;
    }

    private void initView() {
        // The adapter is handed the same list that getSuccessOk fills, so results reach the screen
        // through it.
        mAttendanceStatisticsAdapter = new AttendanceStatisticsAdapter(this);
        mAttendanceStatisticsAdapter.setData(mRetYgkqDatas);
        mLvResult.setAdapter(mAttendanceStatisticsAdapter);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RetYgkqData employeeWagesData = mAttendanceStatisticsAdapter.getItem(position);
                // A history entry uses the saler id as its id and the saler name as its label.
                ColorData data = new ColorData(employeeWagesData.getSalerId(), employeeWagesData.getSaler());
                // The pick is saved first, so the history already holds it when this screen is
                // next created.
                putSPList(data);

                Intent intent = new Intent(ChooserEmloyeeToSeeAttendanceActivity.this, AttendanceDescOrMyActivity.class);
                 intent.putExtra("salerId", data.getId());
                intent.putExtra("saler", data.getLabel());
                intent.putExtra("year", year);
                startActivity(intent);
            }
        });

        //监听输入框
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果inputText为空，隐藏按钮，反之，显示
                if (TextUtils.isEmpty(s)) {
                    mDelete.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //员工考勤统计
    private void salerAttendanceStatistics_v2() {
        // typeclass is always sent; officeIds, userName and clockDate only when not empty.
        HttpNetWorkUtils<RetYgkqData> workUtils = new HttpNetWorkUtils<RetYgkqData>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "salerAttendanceStatistics_v2");

        if (!TextUtils.isEmpty(officeIds)) {
            workUtils.setParams("officeIds", officeIds);
        }
        if (!TextUtils.isEmpty(mEtInput.getText().toString())) {
            workUtils.setParams("userName", mEtInput.getText().toString());
        }
        if (!TextUtils.isEmpty(clockDate)) {
            workUtils.setParams("clockDate", clockDate);
        }
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelListBeans<RetYgkqData> dataBean = new GsonResponsePasare<DatamodelListBeans<RetYgkqData>>() {
                }.deal(result);
                // A null parse result leaves the list and the views as they were.
                if (dataBean != null) {
                    getSuccessOk(dataBean);
                }
            }

            @Override
            public void onFailure(String info) {
                // The failure text is shown to the user as it is.
                ShowMsg(info);
            }
        });
    }

    private void getSuccessOk(DatamodelListBeans<RetYgkqData> dataBean) {
        // Old rows are dropped only when the list has some and the page index is 1; otherwise new
        // rows are added after them.
        if (mRetYgkqDatas.size() != 0) {//第一页时清空旧数据
            if (dataPage.getPageIndex() == 1) {
                mRetYgkqDatas.clear();
            }
        }
        if (dataBean.getData() != null) {
            mRetYgkqDatas.addAll(dataBean.getData());
            // A page under 15 rows marks the end, so the count becomes the rows held (7 rows gives
            // 7); a full page sets it to Integer.MAX_VALUE.
            if (dataBean.getData().size() < 15) {
                dataPage.setPagecount(mRetYgkqDatas.size());
            } else {
                dataPage.setPagecount(Integer.MAX_VALUE);
            }
            // With data the top bar and empty text hide; with null data both show.
            mLlTopLay.setVisibility(View.GONE);
            mNoKc.setVisibility(View.GONE);
        } else {
            mNoKc.setVisibility(View.VISIBLE);
            mLlTopLay.setVisibility(View.VISIBLE);
        }
        if (mAttendanceStatisticsAdapter != null) {
            // The same list is passed again after each change so the adapter takes up the new
            // rows.
            mAttendanceStatisticsAdapter.setData(mRetYgkqDatas);
        }
    }

    private void putSPList(ColorData mChooserUnitsData) {
        // Above 15 entries the size stays fixed; at 15 or fewer a new pick adds one, so from 15 a
        // new pick gives 16 and the capped branch then applies.
        if (mCacheDatas != null && mCacheDatas.size() > 15) {
            if (mTempDatas.contains(mChooserUnitsData)) {//如果里面包含此数据
                // Scanning from the end removes one entry with the same id, and re-adding it at
                // the front moves it to the top with no change in size.
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }


                mCacheDatas.add(0, mChooserUnitsData);

                SPUtils.putList(ChooserEmloyeeToSeeAttendanceActivity.this, "searchEmployeeAttendance", mCacheDatas);
            } else {
                // A new pick drops the oldest, last entry and goes in front, then the set is
                // rebuilt to match.
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);

                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                SPUtils.putList(ChooserEmloyeeToSeeAttendanceActivity.this, "searchEmployeeAttendance", mCacheDatas);
            }
        } else {
            // The set is not updated here; the next call rebuilds it in the branch below before it
            // checks.
            if (mCacheDatas.size() == 0) {

                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(ChooserEmloyeeToSeeAttendanceActivity.this, "searchEmployeeAttendance", mCacheDatas);
            } else {
                // The set is rebuilt from the list so contains sees the current history; a repeat
                // pick keeps its place and is saved unchanged.
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);

                if (!mTempDatas.contains(mChooserUnitsData)) {
                    mCacheDatas.add(0, mChooserUnitsData);
                }
                SPUtils.putList(ChooserEmloyeeToSeeAttendanceActivity.this, "searchEmployeeAttendance", mCacheDatas);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is closed when the screen stops, if it is showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @OnClick({R.id.iv_back, R.id.delete, R.id.tv_search, R.id.ll_showTag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.delete:
                // Clearing the text makes afterTextChanged hide this button; the focus calls
                // return the cursor to the field.
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                break;
            case R.id.tv_search:
                // The button needs a non-empty name and otherwise only shows a prompt, unlike the
                // keyboard action, which always sends.
                if (TextUtils.isEmpty(mEtInput.getText())) {
                    ShowMsg("请输入职员姓名");
                } else {

                    salerAttendanceStatistics_v2();
                }
                break;
            case R.id.ll_showTag:
                // The flag and the tag visibility change together, so each tap reverses the one
                // before.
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
}
