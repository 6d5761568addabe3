/*
 * Shows a store form that either creates a new office record or edits an existing one, chosen by
 * the tag extra. onCreate reads session values from shared preferences and the StoreData extra,
 * then sets up visibility and listeners for the mode. In edit mode, initLoderStoreDate fetches the
 * record and getStoreSuccessOk copies it into the form and into storeData1. Picker screens report
 * back through onActivityResult, which stores the chosen parent, location and class-list JSON in
 * fields that saveData later reads. Saving runs a confirm dialog, then saveData checks and gathers
 * the inputs, then upLodoingData posts them and, on success, finishes with RESULT_OK and a
 * needReflash flag.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import com.wb.mdy.R;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetPaperCardClassesDate;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.model.StorePostData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.List;

/**
 * The activity itself handles clicks on the back, save, parent and location views in onClick. The
 * class-setting row gets its own anonymous listeners instead.
 */
public class AddStoreActivity extends BaseActionBarActivity implements View.OnClickListener {
    // Views are bound by AddStoreActivity$$ViewInjector
    TextView mBack;
    TextView mTvSave;
    TextView mEtFatherType;
    Spinner mSpinnerType;
    EditText mEtCompanyName;
    EditText mEtContacts;
    EditText mEtAddressPrint;
    EditText mEtFaxPhone;
    RadioButton mUsing;
    RadioButton mDel;
    RadioGroup mStatus;
    RadioGroup status;
    EditText mRemark;
    LinearLayout mLlStatus;
    LinearLayout llAddressLocation;
    TextView mEtAddressLocation;
    EditText mEtTelPhone;
    TextView mLastSaleTime;
    TextView mTvCreator;
    TextView mTvCreateTime;
    TextView mTvReviser;
    TextView mIvReviseTime;
    LinearLayout mLlBottomDesc;
    EditText mEtWarehouseName;
    LinearLayout mLlFatherType;
    ImageView mIvAddressLocation;
    LinearLayout mLlSetClass;
    TextView mTvTishi1;
    TextView mTvTishi2;
    TextView mTvTishi3;

    /**
     * Session values are read once in onCreate from shared preferences, and all three go into
     * every request. Each falls back to the literal "default" when its key is absent.
     */
    private String token;
    private String userId;
    private String sysToken;
    /**
     * storeData is the record passed in the extras and drives the mode setup. storeData1 is the
     * record returned by the detail request; edit-mode saving reads id, type and parent from it.
     */
    private StoreData storeData;
    private StoreData storeData1;
    private LoadingDialog mDialog;
    private String areaName;
    private String parentName;
    private String address;
    private String areaId;

    /**
     * These values are gathered by saveData just before upLodoingData sends them. They are
     * overwritten on each save attempt, except that in edit mode delFlag keeps its previous value
     * when neither status button is checked.
     */
    private String parentId;
    private String id;
    private String name;
    private String phone;
    private String fax;
    private String master;
    private String remarks;
    private String type;
    private String delFlag;
    /**
     * officeId is "-1" in add mode and the record id in edit mode. It is passed to the location
     * and class-setting screens.
     */
    private String officeId;

    /**
     * TAG1 and TAG2 are the two accepted values of the tag extra, selecting add mode and edit
     * mode. mTag holds the received value; it stays null when there are no extras, and then
     * neither mode's setup runs.
     */
    private final String TAG1 = "添加";
    private final String TAG2 = "修改";
    private String mTag;
    /**
     * True when the loaded record's isLeaf flag is "F"; in that case the parent field is disabled.
     */
    private boolean hasChilds;
    /**
     * Parent id chosen in the parent picker (request 1). It stays null until a choice is made, and
     * in edit mode null means the loaded parent is kept.
     */
    private String mParentId;
    private String latitude;
    private String mAreaName;
    /**
     * Coordinates for the form. They are set from the loaded record, replaced by the location
     * picker (request 2), and copied into longitude and latitude at save.
     */
    private String mLongitude;
    private String mLatitude;
    private String longitude;
    private String zipCode;
    /**
     * JSON of the class list returned by request 3. It is sent only when id is "-1", and it is
     * cleared when the spinner picks position 1.
     */
    private String mPostDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store);
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, both storeData and mTag stay null, so only the final else branches below
        // run: the class row and the location row are both hidden.
        if (bundle != null) {
            storeData = new StoreData();
            storeData = (StoreData) bundle.getSerializable("storeData");
            mTag = bundle.getString("tag");
        }
        // Add mode: id and officeId are set to "-1" to mark a record without a server id, and the
        // status row and the creator/reviser footer are hidden. The type spinner listener is
        // attached only in this mode.
        if (TAG1.equals(mTag)) {
            mLlStatus.setVisibility(View.GONE);
            mLlBottomDesc.setVisibility(View.GONE);
            mBack.setText("新增门店");
            id = "-1";
            mEtFatherType.setOnClickListener(this);
            mSpinnerType.setOnItemSelectedListener(new ItemSelectedListenerImpl());
            officeId = "-1";
        }
        // Edit mode reads name, id and isLeaf from storeData, so it depends on the storeData
        // extra. The detail request then fills the rest of the form asynchronously.
        if (TAG2.equals(mTag)) {
            mLlBottomDesc.setVisibility(View.VISIBLE);
            mLastSaleTime.setVisibility(View.GONE);
            mLlStatus.setVisibility(View.VISIBLE);
            mBack.setText(storeData.getName());
            id = storeData.getId();
            hasChilds = "F".equals(storeData.getIsLeaf()) ? true : false;
            // When isLeaf is anything but "F", the parent can be changed through both the field
            // and its row. Otherwise the parent field is disabled and grey.
            if (!hasChilds) {
                mEtFatherType.setEnabled(true);
                mEtFatherType.setOnClickListener(this);
                mLlFatherType.setOnClickListener(this);
            } else {
                mEtFatherType.setEnabled(false);
                mEtFatherType.setTextColor(Color.parseColor("#999999"));
            }
            mEtAddressLocation.setOnClickListener(this);
            llAddressLocation.setOnClickListener(this);
            officeId = storeData.getId();
            initLoderStoreDate(officeId);
        }
        // The class-setting row is shown for top-level records (parentId "-1") and for leaves,
        // with the first two hints hidden. Example: a leaf with id "42" in edit mode starts
        // SetClassInfo with officeId "42" via startActivity, so no result comes back. A record
        // with id "-1" uses request 3, so the chosen classes return into mPostDate.
        if (storeData != null && ("-1".equals(storeData.getParentId()) || "T".equals(storeData.getIsLeaf()))) {
            mLlSetClass.setVisibility(View.VISIBLE);
            mTvTishi1.setVisibility(View.GONE);
            mTvTishi2.setVisibility(View.GONE);
            mLlSetClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddStoreActivity.this, SetClassInfo.class);
                    if ("T".equals(storeData.getIsLeaf())) {
                        intent.putExtra("officeId", officeId);
                    }
                    if ("-1".equals(id)) {
                        startActivityForResult(intent, 3);
                    } else {
                        startActivity(intent);
                    }
                }
            });
            if ("T".equals(storeData.getIsLeaf())) {
                mTvTishi3.setText("此处为当前门店考勤班次配置，如未设置，则用公司的考勤班次");
                mTvTishi3.setTextSize(12);
            }
        } else if ("-1".equals(id)) {
            mLlSetClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddStoreActivity.this, SetClassInfo.class);
                    intent.putExtra("officeId", officeId);
                    startActivityForResult(intent, 3);
                }
            });
            mTvTishi3.setText("此处为当前门店考勤班次配置，如未设置，则用公司的考勤班次");
            mTvTishi3.setTextSize(12);
        } else {
            mLlSetClass.setVisibility(View.GONE);
        }

        // The map-location row appears only for records of type "2" from the extras. Otherwise the
        // row and the first two hints are hidden.
        if (storeData != null && "2".equals(storeData.getType())) {
            llAddressLocation.setVisibility(View.VISIBLE);
        } else {
            llAddressLocation.setVisibility(View.GONE);
            mTvTishi1.setVisibility(View.GONE);
            mTvTishi2.setVisibility(View.GONE);
        }

    }

    /**
     * Posts queryOfficeDetails_v2 with the session values and the office id, showing the loading
     * dialog unless it is already shown or the activity is finishing. The response is parsed into
     * RetMessageList<DatamodelBeans<StoreData>>. Status 0 shows the server info, status 2 shows
     * the re-login message, and any other status passes the data to getStoreSuccessOk. If parsing
     * throws, the exception is printed and the response is ignored.
     */
    private void initLoderStoreDate(String id) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryOfficeDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<StoreData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<StoreData>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(AddStoreActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getStoreSuccessOk(retBase.getMessage().getData());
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
     * Copies the loaded record into the form and keeps it in storeData1, which the location picker
     * and edit-mode saving both require. Most text fields are set only when the value is non-null,
     * so a null value leaves the field's existing text.
     */
    private void getStoreSuccessOk(StoreData data) {
        this.storeData1 = data;

        if (!hasChilds) {
            mEtFatherType.setTextColor(Color.parseColor("#333333"));
            mEtFatherType.setEnabled(true);
        } else {
            mEtFatherType.setTextColor(Color.parseColor("#999999"));
            mEtFatherType.setEnabled(false);
        }

        if (storeData1.getParentName() != null) {
            mEtFatherType.setText(storeData1.getParentName());
        }
        // Type maps to spinner position: "1" to position 1 and "2" to position 2, the reverse of
        // the mapping in ItemSelectedListenerImpl. Any other type leaves the selection unchanged.
        if ("1".equals(storeData1.getType())) {
            mSpinnerType.setSelection(1);
        }
        if ("2".equals(storeData1.getType())) {
            mSpinnerType.setSelection(2);
        }
        // canReviseType "T" enables the spinner and "F" disables it; any other value leaves its
        // current state.
        if ("T".equals(storeData1.getCanReviseType())) {
            mSpinnerType.setEnabled(true);
        } else if ("F".equals(storeData1.getCanReviseType())) {
            mSpinnerType.setEnabled(false);
        }
        if (storeData1.getName() != null) {
            mEtCompanyName.setText(storeData1.getName());
        }
        if (storeData1.getWarehouseName() != null) {
            mEtWarehouseName.setText(storeData1.getWarehouseName());
        }
        if (storeData1.getMaster() != null) {
            mEtContacts.setText(storeData1.getMaster());
        }
        if (storeData1.getAddress() != null) {
            mEtAddressPrint.setText(storeData1.getAddress());
        }
        // The area name is shown in grey. Latitude and longitude are copied even when null,
        // replacing any earlier value.
        if (storeData1.getAreaName() != null) {
            mEtAddressLocation.setText(storeData1.getAreaName());
            mEtAddressLocation.setTextColor(Color.parseColor("#999999"));
        }
        mLatitude = storeData1.getLatitude();
        mLongitude = storeData1.getLongitude();
        if (storeData1.getPhone() != null) {
            mEtTelPhone.setText(storeData1.getPhone());
        }
        if (storeData1.getFax() != null) {
            mEtFaxPhone.setText(storeData1.getFax());
        }
        String mDelFlag = storeData1.getDelFlag();
        // delFlag "0" checks the in-use button; any other value, null included, checks the deleted
        // button.
        if ("0".equals(mDelFlag)) {
            mUsing.setChecked(true);
            mDel.setChecked(false);
        } else {
            mUsing.setChecked(false);
            mDel.setChecked(true);
        }
        if (storeData1.getRemarks() != null) {
            mRemark.setText(storeData1.getRemarks() + "");
        }
        if (storeData1.getCreateName() != null) {
            mTvCreator.setText("创建人：" + storeData1.getCreateName());
        }
        // Create and update dates are numeric strings, parsed with Long.parseLong and formatted as
        // yyyy-MM-dd HH:mm:ss. An empty or null value shows only the label. Here data and
        // storeData1 are the same object.
        if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null) {
            mTvCreateTime.setText("创建时间：" + DateUtils.getTimeFormatStr(Long.parseLong(storeData1.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            mTvCreateTime.setText("创建时间：");
        }
        if (!"".equals(storeData1.getUpdateName()) && storeData1.getUpdateName() != null) {
            mTvReviser.setText("修改人：" + storeData1.getUpdateName());
        } else {
            mTvReviser.setText("修改人：");
        }
        if (!"".equals(storeData1.getUpdateDate()) && storeData1.getUpdateDate() != null) {
            mIvReviseTime.setText("修改时间：" + DateUtils.getTimeFormatStr(Long.parseLong(storeData1.getUpdateDate()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            mIvReviseTime.setText("修改时间：                                     ");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Opens the parent picker; its result returns as request 1 and is handled in
            // onActivityResult.
            case R.id.ll_father_type:
            case R.id.et_father_type:
                Intent intent = new Intent(this, ChooserStoreActivity.class);
                intent.putExtra("tag", "选择上级");
                startActivityForResult(intent, 1);
                break;
            // The location picker (request 2) opens only after the detail load has set storeData1;
            // before that, the click does nothing. In add mode the intent carries isNew; in edit
            // mode it carries the current coordinates when they are known.
            case R.id.ll_address_location:
            case R.id.et_address_location:
                Intent intent1 = new Intent(this, LocationActivity.class);
                intent1.putExtra("tag", "tag");
                intent1.putExtra("officeId", officeId);
                intent1.putExtra("officeName", mEtCompanyName.getText().toString());
                if (storeData1 == null) {
                    break;
                }
                intent1.putExtra("address", storeData1.getAreaName());
                intent1.putExtra("name", storeData1.getAreaName());
                if (mTag.equals(TAG1)) {
                    intent1.putExtra("isNew", "isNew");
                } else {
                    if (mLatitude != null) {
                        intent1.putExtra("latitude", mLatitude);
                    }
                    if (mLongitude != null) {
                        intent1.putExtra("longitude", mLongitude);
                    }
                }
                startActivityForResult(intent1, 2);
                break;
            // Save asks for confirmation first. Only the positive button runs saveData; the
            // negative button just closes the dialog.
            case R.id.tv_save:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("确定保存该门店设置？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveData();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * Checks the form and collects its values into the request fields. On the first failed check
     * it shows a toast and returns, so upLodoingData runs only when every check passes.
     */
    private void saveData() {
        if (TAG1.equals(mTag)) {
            parentId = mParentId;
            id = "-1";
            // In add mode the type is the spinner position as a string, and position 0 stops the
            // save. Example: position 2 gives type "2".
            type = "" + mSpinnerType.getSelectedItemPosition();
            if ("0".equals(type)) {
                ToastUtil.showToast("请选择类型");
                return;
            }
            delFlag = "0";
        } else if (TAG2.equals(mTag)) {
            // In edit mode the parent chosen in this session wins; otherwise the loaded parent is
            // kept. Edit mode needs storeData1, so saving stops until the detail load succeeds.
            if (storeData1 == null) {
                ToastUtil.showToast("门店信息未加载");
                return;
            }
            if (mParentId != null) {
                parentId = mParentId;
            } else {
                parentId = storeData1.getParentId();
            }
            id = storeData1.getId();
            type = storeData1.getType();
            // The delete button is checked last, so it decides if both read as checked. If neither
            // is checked, delFlag keeps its prior value.
            if (mUsing.isChecked()) {
                delFlag = "0";
            }
            if (mDel.isChecked()) {
                delFlag = "1";
            }
        }
        // Coordinates come from the loaded record or the location picker and may be null.
        longitude = mLongitude;
        latitude = mLatitude;
        parentName = mEtFatherType.getText().toString().trim();
        // An empty parent id blocks the save.
        if ("".equals(parentId)) {
            ToastUtil.showToast("上级分类不能为空");
            return;
        }
        // Store name is the only required text field. The remaining fields are trimmed and may be
        // empty.
        name = "" + mEtCompanyName.getText().toString().trim();
        if ("".equals(name)) {
            ToastUtil.showToast("门店名称不能为空");
            return;
        }
        master = "" + mEtContacts.getText().toString().trim();
        address = "" + mEtAddressPrint.getText().toString().trim();
        areaName = "" + mEtAddressLocation.getText().toString().trim();
        phone = "" + mEtTelPhone.getText().toString().trim();
        fax = "" + mEtFaxPhone.getText().toString().trim();
        remarks = "" + mRemark.getText().toString().trim();
        upLodoingData();
    }

    /**
     * Posts SaveOffice_v2 with the collected fields. The class JSON in mPostDate is attached only
     * when id is "-1", which marks a new record; mPostDate may still be null if no classes were
     * chosen.
     */
    private void upLodoingData() {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "SaveOffice_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        if ("-1".equals(id)) {
            params.addBodyParameter("postDate", mPostDate);
        }
        params.addBodyParameter("parentId", parentId);
        params.addBodyParameter("name", name);
        params.addBodyParameter("type", type);
        params.addBodyParameter("remarks", remarks);
        params.addBodyParameter("fax", fax);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("address", address);
        params.addBodyParameter("master", master);
        params.addBodyParameter("areaName", areaName);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("delFlag", delFlag);
        // Status 0 shows the error info and keeps the form open, and status 2 shows the re-login
        // message. Any other status counts as success: it closes the screen with RESULT_OK and
        // needReflash set to true for the caller.
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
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
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(retBase.getInfo());
                        Intent intent = new Intent();
                        intent.putExtra("needReflash", true);
                        setResult(RESULT_OK, intent);
                        finish();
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

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog when the activity stops so the dialog does not stay on
        // screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls the inherited tc_back(1). The method returns false for every key,
        // back included.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                tc_back(1);
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1: the picker returns a StoreData whose name fills the parent field and whose id
        // becomes mParentId, which saveData prefers over the loaded parent.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
                mEtFatherType.setText(storeData.getName());
                mParentId = storeData.getId();
            }
        }
        // Request 2: the location name and the coordinate strings replace the form's location and
        // are used by the next save.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                mEtAddressLocation.setText(data.getExtras().getString("name"));
                mLongitude = data.getExtras().getString("longitude");
                mLatitude = data.getExtras().getString("latitude");
                zipCode = data.getExtras().getString("zipCode");
            }
        }
        // Request 3: the returned class list is wrapped in StorePostData and serialized with Gson
        // into mPostDate, which is sent with a new record's save.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                List<RetPaperCardClassesDate> lstAttendance = (List<RetPaperCardClassesDate>) data.getSerializableExtra("mNewClassInfo");
                StorePostData storePostData = new StorePostData();
                storePostData.setLstAttendance(lstAttendance);
                Gson gson = new Gson();
                mPostDate = gson.toJson(storePostData);
            }
        }
    }

    /**
     * Maps spinner position to type "0", "1" or "2" and toggles the class-setting row. Position 1
     * hides the row and discards mPostDate, so an earlier class choice is not sent; position 2
     * shows the row. This listener is attached only in add mode.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    type = "0";
                    break;
                case 1:
                    type = "1";
                    mLlSetClass.setVisibility(View.GONE);
                    mPostDate = null;
                    break;
                case 2:
                    type = "2";
                    mLlSetClass.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
