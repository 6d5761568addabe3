/*
 * Lets a user set attendance forfeits and manage shifts, either against the server or, when
 * officeId is "-1", only in memory for an organisation being created. In server mode onCreate
 * loads shifts and forfeits with querySysAtteDetail. Every change from the add/edit dialog, the
 * StopClass prompts or the save button goes through saveSysAtte, which reloads on success. These
 * paths pass data through shared fields (classId, delFlag, mClassName, mStartTime, mEndTime,
 * atte*), so each caller sets them before saving. In creation mode shifts collect in
 * mNewClassInfo, which the save button returns to the caller.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.adapter.ClassInfoAdapter;
import com.wb.mdy.model.AtteInfoVo;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetClassInfoList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetPaperCardClassesDate;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DataTools;
import com.wb.mdy.util.TimePickerDialog;
import com.wb.mdy.util.ToastUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SetClassInfo extends BaseActionBarActivity implements View.OnClickListener, TimePickerDialog.TimePickerDialogInterface {
    // Views below are bound by SetClassInfo$$ViewInjector
    TextView mBack;
    TextView mTvSave;
    EditText mEtBeLateForfeit;
    LinearLayout mLlBeLateForfeit;
    EditText mEtLeaveEarlyForfeit;
    LinearLayout mLlLeaveEarlyForfeit;
    EditText mEtLeaveOutForfeit;
    LinearLayout mLlLeaveOutForfeit;
    LinearLayout mLlSetClass;
    ListView mCodeList;
    TextView mNoKc;

    private DecimalFormat df;
    /**
     * Shifts loaded from the server; cleared and refilled on each successful query and shown by
     * the adapter in server mode.
     */
    private List<RetPaperCardClassesDate> mClassInfo = new ArrayList<RetPaperCardClassesDate>();
    /**
     * Shifts built locally in creation mode ("-1" officeId); the save button hands this list back
     * through the result Intent.
     */
    private List<RetPaperCardClassesDate> mNewClassInfo = new ArrayList<RetPaperCardClassesDate>();
    private String token;
    private String userId;
    /**
     * Id of the shift being saved; "-1" marks a new shift, and the save button clears it to an
     * empty string before sending.
     */
    private String classId;
    private String officeId;
    private String sysToken;
    private String mClassName;
    private String mStartTime;
    private String mEndTime;
    private ClassInfoAdapter mAdapter;
    /**
     * Start-time picker; mTimePickerDialog2 is the end-time picker, and positiveListener reads
     * both.
     */
    private TimePickerDialog mTimePickerDialog;
    private TimePickerDialog mTimePickerDialog2;
    private EditText mEtClassName;
    private TextView mTvStartTiem;
    private TextView mTvEndTiem;
    /**
     * Forfeit texts captured only when the save button is pressed; until then they are null and
     * saveSysAtte leaves them out, and afterwards they go with every later save.
     */
    private String atteLate;
    private String atteEarly;
    private String atteForget;
    /**
     * Shift state sent to the server, "1" for a stopped shift and "0" for an active one; set by
     * row taps, the add row and the StopClass prompts.
     */
    private String delFlag;

    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_class_info);
        ButterKnife.inject(this);
        mTimePickerDialog = new TimePickerDialog(this);
        mTimePickerDialog2 = new TimePickerDialog(this);
        // Formats forfeits with at most two decimals and no trailing zeros: 10.0 shows as "10",
        // 3.456 as "3.46".
        df = new DecimalFormat("#.##");
        // Session values read once here and sent with every request; "default" stands in when a
        // key is absent.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeId = getIntent().getStringExtra("officeId");
        mDialog = new LoadingDialog(SetClassInfo.this);
        // One CashierInputFilter instance is shared by all three forfeit fields.
        InputFilter[] inputFilter = {new CashierInputFilter()};
        mBack.setText("考勤设置");
        mTvSave.setText("完成");
        mEtBeLateForfeit.setFilters(inputFilter);
        mEtLeaveEarlyForfeit.setFilters(inputFilter);
        mEtLeaveOutForfeit.setFilters(inputFilter);
        // Any officeId other than "-1", including a missing one, loads the current settings from
        // the server; "-1" starts with an empty list and the save button shown.
        if (!"-1".equals(officeId)) {//非组织编辑
            querySysAtteDetail();
        } else {//组织创建
            mNoKc.setVisibility(View.VISIBLE);
            mTvSave.setVisibility(View.VISIBLE);
        }

        // With an officeId present the forfeit rows are hidden, and the save button stays only in
        // creation mode; a null officeId leaves these views as the layout set them.
        if (officeId != null) {
            mLlBeLateForfeit.setVisibility(View.GONE);
            mLlLeaveEarlyForfeit.setVisibility(View.GONE);
            mLlLeaveOutForfeit.setVisibility(View.GONE);
            if (!"-1".equals(officeId)) {
                mTvSave.setVisibility(View.GONE);
            }
        }

        // The adapter reports the position of a row's stop control; the item there is passed to
        // StopClass.
        mAdapter = new ClassInfoAdapter(this) {
            @Override
            public void mStopOnClickListenner(int position) {
                RetPaperCardClassesDate item = mAdapter.getItem(position);
                StopClass(item);
            }
        };
        // The list starts on mClassInfo; creation mode switches the adapter to mNewClassInfo after
        // the first local change.
        mAdapter.refreshData(mClassInfo);
        mCodeList.setAdapter(mAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RetPaperCardClassesDate item = mAdapter.getItem(position);
                // classId and delFlag are copied from the tapped row so a later save sends that
                // shift's id and state. Rows with id "-1" were added on this screen and are edited
                // in place at their position; any other row opens the dialog without a position,
                // so in creation mode its confirm appends a new entry.
                classId = item.getId();
                delFlag = item.getDelFlag();
                if ("-1".equals(classId)) {//更改班次
                    AddClassInfo(item, "isEdit", position);
                } else {
                    AddClassInfo(item, null, 0);
                }
            }
        });
    }

    /**
     * A delFlag of "1" gets the prompt whose confirm sets "0"; any other value, null included,
     * gets the prompt whose confirm sets "1".
     */
    private void StopClass(RetPaperCardClassesDate item) {
        if ("1".equals(item.getDelFlag())) {
            ShowMsg("确定启用此班次？", item);
        } else {
            ShowMsg("确定停用此班次？", item);
        }
    }

    /**
     * Posts querySysAtteDetail_v2 with the session values and, when present, officeId. Status 0
     * shows the server's message, status 2 asks the user to log in again, and any other status
     * fills the screen through getClassInfoSuccessOk. A parse error leaves retBase null, so only
     * the loading dialog is closed.
     */
    private void querySysAtteDetail() {
        String urlLogin = Constants.FW_URL;

        // The loading dialog is shown only if it is not already up and the activity is not
        // finishing, so repeated calls do not stack it.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();

        params.addBodyParameter("typeclass", "querySysAtteDetail_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (officeId != null) {
            params.addBodyParameter("officeId", officeId);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetClassInfoList> retBase = null;
                try {
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<RetClassInfoList>>() {
                            }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        // This path leaves the loading dialog open; onStop closes it.
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getClassInfoSuccessOk(retBase.getMessage());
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
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fills the three forfeit fields from the vo part, then replaces mClassInfo with the returned
     * shifts and toggles the empty-list text. With null data nothing changes, but the adapter is
     * still refreshed with the current list.
     */
    private void getClassInfoSuccessOk(RetClassInfoList data) {
        if (data != null) {

            AtteInfoVo atteInfoVo = data.getVo();
            if (atteInfoVo != null) {
                mEtBeLateForfeit.setText(df.format(atteInfoVo.getAtteLate()));
                mEtLeaveEarlyForfeit.setText(df.format(atteInfoVo.getAtteEarly()));
                mEtLeaveOutForfeit.setText(df.format(atteInfoVo.getAtteForget()));
            }
            // Clearing before refilling means a reply with no shifts empties the list on screen.
            mClassInfo.clear();
            if (data.getData() != null && data.getData().size() > 0) {
                mClassInfo.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
            }
        }
        if (mAdapter != null) {
            mAdapter.refreshData(mClassInfo);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Shift fields are cleared so this save sends the forfeits with an empty id, name and
            // times; delFlag keeps whatever the last action set.
            case R.id.tv_save:
                classId = "";
                mClassName = "";
                mStartTime = "";
                mEndTime = "";
                atteLate = mEtBeLateForfeit.getText().toString();
                atteEarly = mEtLeaveEarlyForfeit.getText().toString();
                atteForget = mEtLeaveOutForfeit.getText().toString();
                // In creation mode nothing is sent: the local shifts go back to the caller under
                // the key "mNewClassInfo" and the screen closes.
                if ("-1".equals(officeId)) {//组织创建
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mNewClassInfo", (Serializable) mNewClassInfo);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    saveSysAtte();
                }
                break;
            // A new shift gets id "-1" and state "0" before the dialog opens; the dialog's confirm
            // then sends or stores these values.
            case R.id.ll_set_class:
                classId = "-1";
                delFlag = "0";
                AddClassInfo(null, null, 0);
                break;
        }
    }

    /**
     * Opens the add/edit dialog; item is null for a new shift, isEdit is "isEdit" only for a
     * locally added row, and position then indexes mNewClassInfo. Name and times are reset first,
     * so a confirm with empty inputs stores empty strings rather than values from an earlier
     * dialog. New pickers are made for each dialog, and this dialog's text views become the ones
     * positiveListener writes to.
     */
    private void AddClassInfo(RetPaperCardClassesDate item, String isEdit, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SetClassInfo.this);
        mClassName = "";
        mStartTime = "";
        mEndTime = "";
        mTimePickerDialog = new TimePickerDialog(this);
        mTimePickerDialog2 = new TimePickerDialog(this);
        View titleview = getLayoutInflater().inflate(R.layout.title_dialog, null);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        builder.setCustomTitle(titleview);

        if (item != null) {
            title.setText("修改" + item.getName());
        } else {
            title.setText("添加新班次");
        }

        // Pads the dialog body by 10dp on the left, top and right.
        View tv2 = getLayoutInflater().inflate(R.layout.class_info, null);
        tv2.setPadding(DataTools.dip2px(SetClassInfo.this, 10),
                DataTools.dip2px(SetClassInfo.this, 10),
                DataTools.dip2px(SetClassInfo.this, 10), 0);
        mEtClassName = (EditText) tv2.findViewById(R.id.et_class_name);
        LinearLayout ll_choose_start_time = (LinearLayout) tv2.findViewById(R.id.ll_choose_start_time);
        mTvStartTiem = (TextView) tv2.findViewById(R.id.tv_choose_start_time);
        LinearLayout ll_choose_end_time = (LinearLayout) tv2.findViewById(R.id.ll_choose_end_time);
        mTvEndTiem = (TextView) tv2.findViewById(R.id.tv_choose_end_time);
        if (item != null) {
            mEtClassName.setText(item.getName());
            mTvStartTiem.setText(item.getStartTimeStr());
            mTvEndTiem.setText(item.getEndTimeStr());
        }
        builder.setView(tv2);
        mEtClassName.setFocusable(true);
        mEtClassName.setFocusableInTouchMode(true);
        mEtClassName.requestFocus();
        // Shows the soft keyboard on the name field once layout happens; the listener stays
        // attached, so it runs again on each later layout pass.
        mEtClassName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtClassName, 0);
            }
        });
        // Both time rows send clicks to this activity's onClick, which opens the matching picker.
        ll_choose_start_time.setOnClickListener(this);
        ll_choose_end_time.setOnClickListener(this);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty field leaves the value set when this dialog opened, which is an empty
                // string.
                if (!"".equals(mEtClassName.getText().toString()) && mEtClassName.getText().toString() != null) {
                    mClassName = mEtClassName.getText().toString();
                }
                if (!"".equals(mTvStartTiem.getText().toString()) && mTvStartTiem.getText().toString() != null) {
                    mStartTime = mTvStartTiem.getText().toString();
                }
                if (!"".equals(mTvEndTiem.getText().toString()) && mTvEndTiem.getText().toString() != null) {
                    mEndTime = mTvEndTiem.getText().toString();
                }
                // Creation mode stores the shift locally: an edit overwrites the row at position,
                // and anything else appends a new entry with the current classId. The adapter then
                // shows mNewClassInfo. Server mode sends the shift with saveSysAtte instead.
                if ("-1".equals(officeId)) {//组织创建
                    if ("isEdit".equals(isEdit)) {
                        // position comes from the tapped row, and it indexes mNewClassInfo because
                        // the adapter shows that list once a local shift exists.
                        mNewClassInfo.get(position).setId(classId);
                        mNewClassInfo.get(position).setName(mClassName);
                        mNewClassInfo.get(position).setStartTime(mStartTime);
                        mNewClassInfo.get(position).setEndTime(mEndTime);
                        mNewClassInfo.get(position).setStartTimeStr(mStartTime);
                        mNewClassInfo.get(position).setEndTimeStr(mEndTime);
                    } else {
                        RetPaperCardClassesDate retPaperCardClassesDate = new RetPaperCardClassesDate();
                        retPaperCardClassesDate.setId(classId);
                        retPaperCardClassesDate.setName(mClassName);
                        retPaperCardClassesDate.setStartTime(mStartTime);
                        retPaperCardClassesDate.setStartTimeStr(mStartTime);
                        retPaperCardClassesDate.setEndTime(mEndTime);
                        retPaperCardClassesDate.setEndTimeStr(mEndTime);
                        mNewClassInfo.add(retPaperCardClassesDate);
                    }
                    if (mNewClassInfo != null && mNewClassInfo.size() > 0) {
                        mNoKc.setVisibility(View.GONE);
                        if (mAdapter != null) {
                            mAdapter.refreshData(mNewClassInfo);
                        }
                    } else {
                        mNoKc.setVisibility(View.VISIBLE);
                    }
                } else {
                    saveSysAtte();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Builds a non-cancelable prompt with a custom title and a centred message. Only the two
     * messages chosen by StopClass get buttons. For either one, confirm copies the item's id, name
     * and time strings into the shared fields along with the new delFlag. It then updates the item
     * locally in creation mode, or saves it to the server otherwise.
     */
    public void ShowMsg(String msg, RetPaperCardClassesDate item) {
        boolean disable = false;
        if (disable) return;
        synchronized (AlertDialog.class) {
            if (disable) return;
            View titleview = LayoutInflater.from(this).inflate(R.layout.title_dialog, null);
            TextView title = (TextView) titleview.findViewById(R.id.title);
            title.setText("温馨提示");
            LinearLayout layout = new LinearLayout(this);
            TextView tv = new TextView(this);
            tv.setText(msg);
            tv.setTextSize(15);
            tv.setPadding(DataTools.dip2px(MyApp.getApp(), 10),
                    DataTools.dip2px(MyApp.getApp(), 20),
                    DataTools.dip2px(MyApp.getApp(), 10), 0);
            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(tv, pm);
            layout.setGravity(Gravity.CENTER);
            AlertDialog.Builder dlg = new AlertDialog.Builder(SetClassInfo.this);
            dlg.setCustomTitle(titleview);
            dlg.setView(layout);
            dlg.setCancelable(false);
            if ("确定启用此班次？".equals(msg)) {
                dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delFlag = "0";
                        classId = item.getId();
                        mClassName = item.getName();
                        mStartTime = item.getStartTimeStr();
                        mEndTime = item.getEndTimeStr();
                        if ("-1".equals(officeId)) {//组织创建
                            // Only the item's flag changes here; refreshing from mNewClassInfo
                            // redraws the row.
                            item.setDelFlag(delFlag);
                            mAdapter.refreshData(mNewClassInfo);
                        } else {
                            saveSysAtte();
                        }
                        dialog.dismiss();
                    }
                });
                dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else if ("确定停用此班次？".equals(msg)) {
                dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delFlag = "1";
                        classId = item.getId();
                        mClassName = item.getName();
                        mStartTime = item.getStartTimeStr();
                        mEndTime = item.getEndTimeStr();
                        if ("-1".equals(officeId)) {//组织创建
                            item.setDelFlag(delFlag);
                            mAdapter.refreshData(mNewClassInfo);
                        } else {
                            saveSysAtte();
                        }
                        dialog.dismiss();
                    }
                });
                dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            dlg.show();
        }
    }


    /**
     * Posts saveSysAtte_v2 with the shared fields as they stand now; id, name and times are always
     * sent, while delFlag and the forfeit values are added only when non-null. On a status other
     * than 0 or 2 the server message is shown and querySysAtteDetail reloads the list and
     * forfeits.
     */
    private void saveSysAtte() {
        String urlLogin = Constants.FW_URL;

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();

        params.addBodyParameter("typeclass", "saveSysAtte_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (officeId != null) {
            params.addBodyParameter("officeId", officeId);
        }
        params.addBodyParameter("id", classId);
        params.addBodyParameter("name", mClassName);
        params.addBodyParameter("startTime", mStartTime);
        params.addBodyParameter("endTime", mEndTime);
        if (delFlag != null) {
            params.addBodyParameter("delFlag", delFlag);
        }
        if (atteLate != null) {
            params.addBodyParameter("atteLate", atteLate);
        }
        if (atteEarly != null) {
            params.addBodyParameter("atteEarly", atteEarly);
        }
        if (atteForget != null) {
            params.addBodyParameter("atteForget", atteForget);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList>() {
                            }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // The reload replaces mClassInfo, so a changed or new shift appears as the
                        // server reports it.
                        querySysAtteDetail();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Handles the two time rows inside the add/edit dialog; each picker's confirm comes back
     * through positiveListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_start_time:
                mTimePickerDialog.showTimePickerDialog();
                break;
            case R.id.ll_choose_end_time:
                mTimePickerDialog2.showTimePickerDialog();
                break;
        }
    }

    @Override
    public void positiveListener() {
        // Both pickers are checked on every confirm. A picker that was opened earlier in the same
        // dialog can therefore rewrite its time field too. A pick of 8 and 30 gives "8:30:00", or the
        // padded form if the picker pads.
        if (mTimePickerDialog.getHour() != null && mTimePickerDialog.mAlertDialog != null) {
            String hour = mTimePickerDialog.getHour();
            String minute = mTimePickerDialog.getMinute();
            mStartTime = hour + ":" + minute + ":00";
            if (mStartTime != null) {
                mTvStartTiem.setText(mStartTime);
            }
        }
        if (mTimePickerDialog2.getHour() != null && mTimePickerDialog2.mAlertDialog != null) {
            String hour2 = mTimePickerDialog2.getHour();
            String minute2 = mTimePickerDialog2.getMinute();
            mEndTime = hour2 + ":" + minute2 + ":00";
            if (mEndTime != null) {
                mTvEndTiem.setText(mEndTime);
            }
        }
    }

    /**
     * Cancelling a picker leaves both time fields unchanged.
     */
    @Override
    public void negativeListener() {

    }

    /**
     * Closes the loading dialog when the screen stops, including after a status-2 reply that left
     * it open.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
