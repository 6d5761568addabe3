/*
 * Runs the attendance clock-in screen. It loads the user's shifts and today's punches for the
 * chosen store, finds the phone on a Baidu map, and posts a clock-in or clock-off once the phone
 * is within the store's allowed radius. onCreate reads credentials from shared preferences.
 * initEvent then wires the listeners and starts location and the clock thread, and queryAtteInfo
 * fetches data that getDkSuccess turns into spinner entries, result rows, button states and the
 * store marker. The punch button checks device, distance and selection, asks for confirmation and
 * calls validateAttendance, whose answer leads to saveClockCardInfo. Fields such as latitude,
 * longitude, clockInOrOff, attendanceClassId, hasClockIn and hasClockOff carry state between these
 * steps.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
import com.cs.framework.utils.EasyPermissions;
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
import com.wb.mdy.model.BillIdData;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.ImAttendanceVoBean;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetDkList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetPaperCardClassesDate;
import com.wb.mdy.model.RetPaperCardListBean;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.SpinnerChooseView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DataTools;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.NetWorkUtils;
import com.wb.mdy.util.SystemUtil;
import com.wb.mdy.util.ThreadUtil;
import com.wb.mdy.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Implements the permission callbacks so that EasyPermissions can report back the outcome of the
 * phone-state and coarse-location request made in showPerms.
 */
public class PaperCardTimingActivity extends BaseActionBarActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Created in initEvent. Every network call shows it only when it exists, is not already
     * showing and the activity is not finishing, and dismisses it only after a null check.
     */
    private LoadingDialog mDialog;


    // 地图上标记位置
    public LocationClient mLocationClient = null;
    /**
     * One listener instance, registered on each new LocationClient that initLocation creates.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private BitmapDescriptor currentMarker = null;
    private double latitude; // 纬度
    private double longitude; // 经度
    private float radius; // 定位精度半径，单位是米
    private String addrStr; // 反地理编码
    private float direction; // 手机方向
    private String province;//省
    private String city;
    private String officeName;
    private String officeId;
    private String attendanceId;
    private int checkPosition;
    private int locType;
    private String address;
    private String district;
    TextureMapView mBmapView;
    LinearLayout mLlMyLocation;
    LinearLayout mLlClockInResult;
    TextView mTvLocation;
    TextView mTextAddress;
    private List<PoiInfo> dataList;
    private LayoutInflater inflater;
    private LocationActivity.ListAdapter adapter;
    SpinnerChooseView mPaperCard;
    /**
     * Parallel arrays built in getDkSuccess, with one slot per shift. Index i refers to the same
     * shift in all four. mId holds the ids the spinner returns as its key, mValue holds the
     * display label, and mStartTime and mEndTime hold the formatted bounds used inside that label.
     */
    private String[] mStartTime;
    private String[] mEndTime;
    private String[] mId;
    private String[] mValue;

    /**
     * Shift definitions from the last queryAtteInfo response. They are replaced only when the
     * response carries a non-empty list.
     */
    private List<RetPaperCardClassesDate> mRetPaperCardClassesDates;
    /**
     * Today's punch records from the server. The parity of the list's size decides whether the
     * shift spinner is locked.
     */
    private List<RetPaperCardListBean> mRetPaperCardListBeen;
    private Marker mCurrentMarker;
    TextView mBack;
    private BaiduMap mBaiduMap;
    RadioGroup mStatus;
    Button mButtonClockIn;

    /**
     * Sphere radius in metres used by getDistance, so distances come out in metres and can be
     * compared directly with errorSpan.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Store coordinates kept as strings and parsed with Double.parseDouble where they are used. A
     * null or empty value means the store has no location, which blocks the punch button.
     */
    private String mStoreLatitude;
    private String mStoreLongitude;
    private ImAttendanceVoBean mImAttendanceVoBean;
    /**
     * Label of the chosen punch direction. Null means no direction is chosen: the punch button
     * then refuses to proceed and the clock handler shows the generic label. The radio group
     * listener sets it, and every save response clears it.
     */
    private String clockInOrOff;
    private String token;
    private String userId;
    private String sysToken;
    /**
     * Largest allowed distance in metres between the phone and the store. It is 150 until
     * getDkSuccess replaces it with the server's value.
     */
    private double errorSpan = 150;
    private String companyCode;
    private String mDataNow;
    private TimeThread mTimeThread;
    /**
     * The what value of the once-per-second tick message that TimeThread posts to mHandler.
     */
    private static final int msgKey1 = 1;
    LinearLayout mLl;
    /**
     * Single identifier that the punch checks look for inside deviceId. mWholeImei holds the full
     * identifier string that is sent when a device is recorded or changed.
     */
    private String imei = "";
    private boolean hasClockIn = false;//判断是否已经打上班卡
    private boolean hasClockOff = false;//判断是否已经打下班卡
    private boolean canChooseClass = true;//是否能在该界面选择班次
    /**
     * "1" for clock-in and "2" for clock-off, set together with clockInOrOff. getDkSuccess matches
     * the same codes against getAttendanceClass.
     */
    private String attendanceClassId;
    RadioButton mClockIn;
    RadioButton mClockOff;

    /**
     * Maps attendance id to shift name for every shift that already has a punch today.
     * getDkSuccess rebuilds it and hands it to the spinner so that those entries cannot be chosen.
     */
    private Map<String, String> mHaslockedMap;
    /**
     * Attendance id of the first record in the punch list. While the spinner is locked, its
     * records decide which directions are already used.
     */
    private String mLastAttendanceId;
    private String canSetLocation;
    /**
     * Device ids the server has recorded for this user. Null means none is recorded yet, and
     * getDkSuccess then registers the full identifier string.
     */
    private String deviceId;
    private String mWholeImei = "";
    TextView mTvOfficeName;
    TextView mTvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.paper_card_timing);
        ButterKnife.inject(this);
        mBack.setText("考勤打卡");
        // Each credential falls back to the literal "default" when missing, and whatever value
        // results is sent unchanged in every request.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");


        // Without a network, only a dismissible notice is shown. No listeners, location or data
        // load are set up, so the screen stays inert.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            new CustomerDialog(this, true, "没有网络，请检查网络！") {

                @Override
                protected void btnComfirmEvent(AlertDialog dialog, String edit) {
                    dialog.dismiss();
                }

                @Override
                protected void btnCancelEvent(AlertDialog dialog, String edit) {
                    dialog.dismiss();
                }
            };
        } else {
            // The map has to exist before getDkSuccess first runs, since both the parity check and
            // the device check feed it.
            mHaslockedMap = new HashMap<>();
            // Must run before queryAtteInfo. It creates mDialog and obtains mBaiduMap through
            // initLocation, and getDkSuccess needs that map to place the store marker.
            initEvent();//初始化事件
            // 获取考勤班次及考勤信息
            queryAtteInfo();
            //获取设备IMEI
            getImei();
            // Reads the identifiers again once the permissions are confirmed, or asks for them.
            // The earlier getImei call may have run without them.
            showPerms();
        }


    }

    /**
     * When both permissions are already held, the identifiers are read at once. Otherwise a
     * request with code 101 is issued, and onPermissionsGranted re-reads them after the user
     * answers. The store chooser also uses 101, but its result arrives through onActivityResult
     * instead.
     */
    public void showPerms() {
        String[] perms = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION"};
        if (EasyPermissions.hasPermissions(this, perms)) {//判断是否有权限
            getImei();
        } else {//没有权限，申请权限。
            EasyPermissions.requestPermissions2(this, 101, perms);
        }//101开始的code
    }

    /**
     * imei is the value matched against deviceId. mWholeImei is the full string sent by
     * updateUserDeveive and ChangeDevice.
     */
    public void getImei() {
        imei = SystemUtil.getIMEI(this);
        mWholeImei = SystemUtil.getAllImei(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which dispatches it to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Re-reads both identifiers now that permission is available, replacing whatever the
        // earlier calls got.
        getImei();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsAllGranted() {

    }

    /**
     * First of the two punch requests: it sends the current coordinates, the address label text,
     * the selected shift key, the identifier and the direction code to be checked. Status 0 shows
     * the server's info and status 2 shows the re-login message. Any other status passes the
     * returned record to getValidateAttendanceSuccessOk.
     */
    private void validateAttendance() {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "validateAttendance_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("officeId", officeId);
        // Coordinates go out as decimal strings. They hold the latest fix, or 0.0 if no fix has
        // arrived yet.
        params.addBodyParameter("longitude", longitude + "");
        params.addBodyParameter("latitude", latitude + "");
        params.addBodyParameter("address", mTvLocation.getText().toString());
        params.addBodyParameter("attendanceId", mPaperCard.getKeyValue());// 考勤ID
        params.addBodyParameter("phoneImei", imei);// 手机串号
        params.addBodyParameter("attendanceClass", attendanceClassId);// 考勤班次--准备数据
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<RetPaperCardListBean>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<RetPaperCardListBean>>>() {
                    }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If parsing threw, retBase stays null and this whole branch is skipped.
                if (retBase != null) {
                    if (mDialog != null)
                        mDialog.dismiss();
                    if (retBase.getStatus() == 0) {
                        ShowMsg(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        // A null message produces no further action.
                        if (retBase.getMessage() != null) {
                            //数据
                            getValidateAttendanceSuccessOk(retBase.getMessage().getData());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (mDialog != null)
                    mDialog.dismiss();
                ToastUtil.showToast("服务请求失败");
            }
        });

    }


    /**
     * An exception flag of "0" saves straight away. Any other flag shows its label in a
     * non-cancelable dialog: continuing stops the clock thread and saves, and giving up records
     * nothing. Null data does nothing.
     */
    private void getValidateAttendanceSuccessOk(RetPaperCardListBean data) {
        if (data != null) {
            if ("0".equals(data.getExceptionFlag())) {
                saveClockCardInfo();
                return;
            }
            inflater = LayoutInflater.from(PaperCardTimingActivity.this);
            View titleview = inflater.inflate(R.layout.title_dialog, null);
            TextView title = (TextView) titleview.findViewById(R.id.title);
            LinearLayout layout = new LinearLayout(PaperCardTimingActivity.this);
            TextView tv = new TextView(PaperCardTimingActivity.this);
            String msg = data.getExceptionFlagLabel();
            tv.setText(msg);
            tv.setPadding(
                    DataTools.dip2px(MyApp.getApp(), 10),
                    DataTools.dip2px(MyApp.getApp(), 20),
                    DataTools.dip2px(MyApp.getApp(), 10), 0);
            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(tv, pm);
            layout.setGravity(Gravity.CENTER);
            AlertDialog.Builder builder = new AlertDialog.Builder(PaperCardTimingActivity.this);
            builder.setCustomTitle(titleview);
            builder.setView(layout);
            title.setText("温馨提示");
            builder.setCancelable(false);
            builder.setPositiveButton("继续打卡", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mTimeThread != null) {
                        // Stops the per-second ticks so that the label set after the save is not
                        // overwritten a second later.
                        mTimeThread.exit = true;
                    }
                    saveClockCardInfo();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("放弃", null).show();

        }
    }

    /**
     * 添加平布局
     *
     * @param data
     */
    private void addResultView(RetPaperCardListBean data) {
        // Builds one row of four texts and appends it to the results list: shift name with time,
        // class label, punch time, and the exception label in orange. Rows are only ever added
        // here; getDkSuccess empties the list before rebuilding it from the server.
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setHorizontalGravity(Gravity.NO_GRAVITY);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView mTvAttendanceClass = new TextView(this);
        mTvAttendanceClass.setTextSize(14);
        setPadding(mTvAttendanceClass);
        mTvAttendanceClass.setText(data.getAttendanceName() + "(" + DateUtils.getTimeStrRy(data.getAttendanceTime()) + ")");
        TextView mTvattendanceClassLabel = new TextView(this);
        mTvattendanceClassLabel.setTextSize(13);
        setPadding(mTvattendanceClassLabel);
        mTvattendanceClassLabel.setText(data.getAttendanceClassLabel());
        TextView mTvTime = new TextView(this);
        mTvTime.setTextSize(13);
        setPadding(mTvTime);
        mTvTime.setText("打卡时间" + DateUtils.getTimeStrRy(data.getClockTime()));
        TextView mTvStatus = new TextView(this);
        mTvStatus.setTextSize(13);
        mTvStatus.setTextColor(Color.parseColor("#ff6a3f"));
        setPadding(mTvStatus);
        mTvStatus.setText(data.getExceptionFlagLabel());
        linearLayout.addView(mTvAttendanceClass);
        linearLayout.addView(mTvattendanceClassLabel);
        linearLayout.addView(mTvTime);
        linearLayout.addView(mTvStatus);
        mLlClockInResult.addView(linearLayout, pm);

    }


    /**
     * Padding of 10dp left, 5dp top, 5dp right and 0 bottom, converted to pixels for this screen's
     * density.
     */
    private void setPadding(TextView tv) {
        tv.setPadding(DataTools.dip2px(PaperCardTimingActivity.this, 10), DataTools.dip2px(PaperCardTimingActivity.this, 5), DataTools.dip2px(PaperCardTimingActivity.this, 5), 0);
    }

    /**
     * 获取考勤班次及考勤信息
     */
    private void queryAtteInfo() {
        // Loads shifts, today's punches and store settings for officeId, leaving officeId out of
        // the request when it is empty. Status 0 toasts the info, 2 shows the re-login message,
        // and 40015 passes the info to backSApp. Anything else goes to getDkSuccess, even when the
        // message is null.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAtteInfo_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!TextUtils.isEmpty(officeId)) {
            params.addBodyParameter("officeId", officeId);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetDkList> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetDkList>>() {
                    }.getType());
                } catch (Exception e) {
                    // The dialog is dismissed here because retBase stays null after a parse
                    // failure, and the branch below would not run.
                    if (mDialog != null)
                        mDialog.dismiss();
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (mDialog != null)
                        mDialog.dismiss();
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {//用户信息失效
                        if (mDialog != null)
                            mDialog.dismiss();
                        backSApp(retBase.getInfo());
                    } else {
                        //数据
                        getDkSuccess(retBase.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null)
                    mDialog.dismiss();
                // The confirm handler retries queryAtteInfo. The cancel handler opens
                // LoginActivity and finishes this screen.
                new CustomerDialog(PaperCardTimingActivity.this, "服务请求失败，用户信息可能失效，您可以尝试刷新数据，或者重新登录", false, "重新登录", "刷新数据") {

                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String edit) {
                        dialog.dismiss();
                        queryAtteInfo();

                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String edit) {
                        dialog.dismiss();
                        Intent intent = new Intent(PaperCardTimingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                };
            }
        });

    }


    /**
     * Applies a queryAtteInfo result in this order: shift spinner, punch list and lock state, then
     * store marker, radius and device check, then shift preselection. The closing focus request
     * runs on every path except a missing store location, which returns early.
     */
    private void getDkSuccess(RetDkList message) {
        if (message == null) {
            // A null message only shows a notice. The spinner, lists and flags keep their earlier
            // contents.
            ShowMsg("未设置作息时间");
        } else {
            if (message.getData() != null && message.getData().size() > 0) {
                mRetPaperCardClassesDates = message.getData();
                mId = new String[mRetPaperCardClassesDates.size()];
                mValue = new String[mRetPaperCardClassesDates.size()];
                mStartTime = new String[mRetPaperCardClassesDates.size()];
                mEndTime = new String[mRetPaperCardClassesDates.size()];
                int i = 0;
                for (RetPaperCardClassesDate retPaperCardClassesDate : mRetPaperCardClassesDates) {
                    // Start and end times arrive as numeric strings parsed as long; a non-numeric
                    // value throws NumberFormatException. A shift named N with formatted bounds s
                    // and e is labelled "N(s~e)".
                    mStartTime[i] = DateUtils.getTimeStrRy(Long.parseLong(retPaperCardClassesDate.getStartTime()));
                    mEndTime[i] = DateUtils.getTimeStrRy(Long.parseLong(retPaperCardClassesDate.getEndTime()));
                    mValue[i] = retPaperCardClassesDate.getName() + "(" + mStartTime[i] + "~" + mEndTime[i] + ")";
                    mId[i] = retPaperCardClassesDate.getId();
                    i++;
                }
                // Labels and ids go to the spinner in the same order, so the key the spinner
                // reports back is a shift id taken from mId.
                mPaperCard.initSpinner(mValue, mId, "请选择班次", "选择班次");
            }
            // Emptied on every non-null response, including one whose punch list is empty.
            mHaslockedMap.clear();
            if (message.getLIST() != null && message.getLIST().size() > 0) {
                mRetPaperCardListBeen = message.getLIST();
                mLlClockInResult.removeAllViews();
                // (size & 1) != 1 holds for an even count. An even count, such as 2 or 4, resets
                // both directions, clears the radio choice and re-enables the spinner. An odd
                // count, such as 3, locks the spinner, and the loop below disables whichever
                // directions the latest shift already has.
                if ((mRetPaperCardListBeen.size() & 1) != 1) {
                    canChooseClass = true;
                    hasClockIn = false;
                    hasClockOff = false;
                    mClockIn.setEnabled(true);
                    mClockOff.setEnabled(true);
                    mStatus.clearCheck();
                    mPaperCard.setEnabled(true);
                    mPaperCard.setClickable(true);
                } else {

                    canChooseClass = false;
                    mPaperCard.setEnabled(false);
                    mPaperCard.setClickable(false);
                }
                // The record at index 0 supplies the attendance id whose records are checked in
                // the loop below.
                mLastAttendanceId = mRetPaperCardListBeen.get(0).getAttendanceId();
                for (int i = 0; i < mRetPaperCardListBeen.size(); i++) {
                    mHaslockedMap.put(mRetPaperCardListBeen.get(i).getAttendanceId(), mRetPaperCardListBeen.get(i).getAttendanceName());
                    addResultView(mRetPaperCardListBeen.get(i));
                    //根据最后一次AttendanceId设置上下班

                    if (!canChooseClass && mRetPaperCardListBeen.get(i).getAttendanceId().equals(mLastAttendanceId)) {
                        if ("1".equals(mRetPaperCardListBeen.get(i).getAttendanceClass())) {
                            hasClockIn = true;
                            mClockIn.setEnabled(false);
                        }
                        if ("2".equals(mRetPaperCardListBeen.get(i).getAttendanceClass())) {
                            hasClockOff = true;
                            mClockOff.setEnabled(false);
                        }
                    }
                }
                //设置已打过卡的Spinner不能选择
                if (mHaslockedMap != null && mHaslockedMap.size() > 0) {
                    // Every shift that already has a punch today becomes unselectable in the
                    // spinner.
                    mPaperCard.setCanNotChoose(mHaslockedMap);
                }
            }

            // Store settings: store coordinates, allowed radius, recorded device ids and the
            // current attendance id.
            if (message.getImAttendanceVo() != null) {
                mImAttendanceVoBean = message.getImAttendanceVo();
                attendanceId = mImAttendanceVoBean.getAttendanceId();
                mStoreLatitude = mImAttendanceVoBean.getLatitude();
                mStoreLongitude = mImAttendanceVoBean.getLongitude();
                canSetLocation = mImAttendanceVoBean.getCanSetLocation();
                // Missing store coordinates stop here. No marker is added, errorSpan and deviceId
                // are not read, and no preselection or focus happens. The punch button later
                // reports the missing location.
                if (TextUtils.isEmpty(mStoreLatitude) || TextUtils.isEmpty(mStoreLongitude)) {
                    if ("true".equals(canSetLocation)) {
                        ShowMsg("门店位置信息缺失,请先定位门店位置！");
                    } else {
                        ShowMsg("门店位置信息缺失,请先定位门店位置!");
                    }
                    return;
                } else if (mStoreLatitude != null && mStoreLongitude != null && mBaiduMap != null) {
                    LatLng mStoreLl = new LatLng(Double.parseDouble(mStoreLatitude), Double.parseDouble(mStoreLongitude));
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.coord(mStoreLl);
                    converter.from(CoordinateConverter.CoordType.COMMON);
                    OverlayOptions ooA = new MarkerOptions().position(mStoreLl)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.oval));
                    mCurrentMarker = (Marker) mBaiduMap.addOverlay(ooA);
                }
                // Replaces the default 150 with the server's allowed distance in metres.
                errorSpan = mImAttendanceVoBean.getErrorSpan();
                deviceId = mImAttendanceVoBean.getDeviceId();
                // With no recorded device, the full identifier string is recorded as the device,
                // and the local deviceId then contains imei. When a device is recorded but does
                // not contain imei, a dialog offers a device change request through ChangeDevice.
                if (deviceId == null) {//记录本次打卡设备
                    deviceId = mWholeImei;
                    updateUserDeveive();
                } else if (!deviceId.contains(imei)) {//提示他更换设备
                    new CustomerDialog(PaperCardTimingActivity.this, "检测到您当前设备和上次打卡设备不一致，无法完成打卡，请申请更换工作设备！", false, "取消", "申请更换设备") {

                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String edit) {
                            ChangeDevice();
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String edit) {
                            dialog.dismiss();
                        }
                    };
                }
                // While the spinner is locked and the server names a current attendance id, the
                // matching entry is selected. For example, attendanceId equal to mId[2] selects
                // entry 2. With no match, the selection is left as it was.
                if (!TextUtils.isEmpty(attendanceId) && !canChooseClass) {
                    //设置选项
                    mPaperCard.setEnabled(false);
                    mPaperCard.setClickable(false);
                    if (mId != null) {
                        for (int i = 0; i < mId.length; i++) {
                            if (attendanceId.equals(mId[i])) {
                                mPaperCard.setSelect(i);
                                mPaperCard.setValue(mId[i]);
                                break;
                            }
                        }
                    }
                }
            }
        }
        mButtonClockIn.setFocusable(true);
        mButtonClockIn.setFocusableInTouchMode(true);
        mButtonClockIn.requestFocus();
    }

    /**
     * Records deviceId, which is the full identifier string here, as the user's device. No loading
     * dialog is shown. Only status 0 and status 2 produce a message; every other status is silent.
     */
    private void updateUserDeveive() {
        String urlLogin = Constants.FW_URL;

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "updateUserDeveive_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("deviceId", deviceId);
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
                        ShowMsg(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null)
                            mDialog.dismiss();
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToast("服务请求失败");
            }
        });

    }

    /**
     * 根据所选的班次及状态进行保存打卡纪录
     */
    private void saveClockCardInfo() {
        // Posts the same fields as validateAttendance, apart from typeclass, plus the phone model,
        // this time to store the record. Status 0 or 2 only reports. Any other status toasts the
        // info and passes the saved record to getSaveClockCardInfoSuccessOk.
        String urlLogin = Constants.FW_URL;
        //手机型号
        String newDevice = SystemUtil.getSystemModel();
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAttendanceRecord_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());// 版本号
        params.addBodyParameter("sysToken", sysToken);// 系统客户端获取
        params.addBodyParameter("userId", userId);// 由登录接口中判断调用
        params.addBodyParameter("officeId", officeId);// 所属机构Id
        params.addBodyParameter("longitude", longitude + "");// 经度
        params.addBodyParameter("latitude", latitude + "");// 纬度
        params.addBodyParameter("address", mTvLocation.getText().toString());// 地址
        params.addBodyParameter("attendanceId", mPaperCard.getKeyValue());// 考勤ID
        params.addBodyParameter("phoneImei", imei);// 手机串号
        params.addBodyParameter("newDevice", newDevice);// 手机型号
        params.addBodyParameter("attendanceClass", attendanceClassId);// 考勤班次--准备数据
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<RetPaperCardListBean>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<RetPaperCardListBean>>>() {
                    }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        if (mDialog != null)
                            mDialog.dismiss();
                        ShowMsg(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null)
                            mDialog.dismiss();
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        if (mDialog != null)
                            mDialog.dismiss();
                        ToastUtil.showToast(retBase.getInfo());
                        //数据
                        getSaveClockCardInfoSuccessOk(retBase.getMessage().getData());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (mDialog != null)
                    mDialog.dismiss();
                ToastUtil.showToast("服务请求失败");
            }
        });

    }


    private void getSaveClockCardInfoSuccessOk(RetPaperCardListBean data) {
        if (data != null) {
            // Appends the row for the saved record through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addResultView(data);
                }
            });
            // The button shows the chosen direction label over the clock time the server recorded
            // for this punch.
            mButtonClockIn.setText(clockInOrOff + "\n" + DateUtils.getTimeStrRy(data.getClockTime()));
            // Any status other than "-1" counts as a completed direction and disables that radio
            // button.
            if (!"-1".equals(data.getClassOnStatus())) {
                hasClockIn = true;
                mClockIn.setEnabled(false);
            }
            if (!"-1".equals(data.getClassOffStatus())) {
                hasClockOff = true;
                mClockOff.setEnabled(false);
            }
            // Once both directions are done, the shift counts as closed: the spinner and both
            // buttons reopen and queryAtteInfo reloads the list. Otherwise the spinner stays
            // locked to the current shift.
            if (hasClockIn && hasClockOff) {

                mPaperCard.setEnabled(true);
                mPaperCard.setClickable(true);
                hasClockIn = false;
                hasClockOff = false;
                mClockIn.setEnabled(true);
                mClockOff.setEnabled(true);
                queryAtteInfo();
            } else {
                mPaperCard.setEnabled(false);
                mPaperCard.setClickable(false);
            }
            //设置选项
            for (int i = 0; i < mId.length; i++) {
                if (data.getAttendanceId().equals(mId[i])) {
                    mPaperCard.setSelect(i);
                    mPaperCard.setValue(mId[i]);
                    break;
                }
            }
        }
        // The radio choice is cleared, and clockInOrOff with it below, even when data is null. The
        // next punch therefore needs a fresh direction choice.
        mStatus.clearCheck();

        clockInOrOff = null;

    }


    /**
     * 初始化事件
     */
    private void initEvent() {
        //百度定位
        initLocation();
        // Created after initLocation. From this point the network calls can show it.
        mDialog = new LoadingDialog(this);
        //选择的门店信息
        mTvOfficeName.setText(officeName);
        mTvOfficeName.setTextColor(Color.parseColor("#ff6a3f"));//FF6A3F
        // Opens the store chooser with request code 101. onActivityResult then switches officeId
        // and reloads the data.
        mTvOfficeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaperCardTimingActivity.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "选择门店");
                intent.putExtra("delFlag", "0");
                startActivityForResult(intent, 101);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaperCardTimingActivity.this.finish();
            }
        });

        inflater = LayoutInflater.from(this);

        mTvSave.setText("刷新我的位置");
        // Both the location row and the refresh label restart location from scratch through
        // initLocation.
        mLlMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("正在定位...");
                initLocation();
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("正在定位...");
                initLocation();
            }
        });
        // Choosing a direction that is already punched changes nothing, so clockInOrOff keeps null
        // or the previous choice. The -1 id sent by clearCheck matches neither case.
        mStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.clock_in:
                        if (!hasClockIn) {
                            clockInOrOff = "上班打卡";
                            attendanceClassId = "1";
                        }
                        break;
                    case R.id.clock_off:
                        if (!hasClockOff) {
                            clockInOrOff = "下班打卡";
                            attendanceClassId = "2";
                        }
                        break;
                }
            }
        });
        // Ticks once a second so that mHandler refreshes the button's clock text. It stops in
        // onDestroy, or before a save that follows an exception prompt.
        mTimeThread = new TimeThread();
        mTimeThread.start();
        mButtonClockIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: a direction is chosen, the device matches, the store
                // location is known, the distance is within errorSpan, and a shift is selected.
                // Only then does the confirmation dialog appear, and its continue button calls
                // validateAttendance.
                if (clockInOrOff == null) {
                    ShowMsg("请确保已选择班次及状态！");
                } else if (deviceId != null && !deviceId.contains(imei)) {
                    new CustomerDialog(PaperCardTimingActivity.this, "检测到您当前设备和上次打卡设备不一致，无法完成打卡，请申请更换工作设备！", false, "取消", "申请更换设备") {

                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String edit) {
                            ChangeDevice();
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String edit) {
                            dialog.dismiss();
                        }
                    };
                } else if (!TextUtils.isEmpty(mStoreLatitude) && !TextUtils.isEmpty(mStoreLongitude)) {
                    // Arguments go longitude first. The result is in metres from the last fix to
                    // the store. With errorSpan 150, a distance of 150.0 passes and 150.0001 is
                    // refused.
                    double distance = getDistance(longitude, latitude, Double.parseDouble(mStoreLongitude), Double.parseDouble(mStoreLatitude));//自己的经纬度距离
                    if (distance > errorSpan) {
                        new CustomerDialog(PaperCardTimingActivity.this, "当前位置不在门店范围内\n或定位失败，请检查位置权限", false, "返回", "刷新位置") {

                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String edit) {
                                initLocation();
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String edit) {
                                dialog.dismiss();
                            }
                        };
                    } else {
                        // A value below 0 means no shift is selected.
                        int i = mPaperCard.getSelect();
                        if (i >= 0) {
                            //弹出确认dialog
                            mDataNow = DateUtil.getDateStr("HH:mm:ss");
                            View titleview = inflater.inflate(R.layout.title_dialog, null);
                            TextView title = (TextView) titleview.findViewById(R.id.title);
                            LinearLayout layout = new LinearLayout(PaperCardTimingActivity.this);
                            TextView tv = new TextView(PaperCardTimingActivity.this);
                            // Html.fromHtml turns the br tags into line breaks and the font tags
                            // into orange text. The place shown is address from the latest fix,
                            // whereas validate and save send mTvLocation's text.
                            String msg = "请核对考勤信息：<br>" +
                                    "</br><br>" + "时间：" + mDataNow + "</br>" +
                                    "<br>" + "班次：<font color='#FF6A3F'>" + mPaperCard.getNameValue() + "</font></br>" +
                                    "<br>" + "状态：<font color='#FF6A3F'>" + clockInOrOff + "</font>" + " </br>" +
                                    "<br>" + "地点：" + address;
                            tv.setText(Html.fromHtml(msg));
                            tv.setTextSize(13);
                            tv.setPadding(
                                    DataTools.dip2px(MyApp.getApp(), 10),
                                    DataTools.dip2px(MyApp.getApp(), 20),
                                    DataTools.dip2px(MyApp.getApp(), 10), 0);
                            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layout.addView(tv, pm);
                            layout.setGravity(Gravity.CENTER);

                            AlertDialog.Builder builder = new AlertDialog.Builder(PaperCardTimingActivity.this);

                            builder.setCustomTitle(titleview);
                            builder.setView(layout);
                            title.setText("温馨提示");
                            builder.setCancelable(false);
                            builder.setPositiveButton("继续打卡", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    validateAttendance();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", null).show();
                        } else {
                            ShowMsg("请确保已选择班次及状态！");
                        }
                    }
                } else {
                    ShowMsg("门店位置缺失，请重新获取数据");
                }

            }
        });

    }

    /**
     * 定位
     */
    private void initLocation() {
        // clear removes every overlay, the store marker included. The listener adds the marker
        // back on the next successful fix.
        checkPosition = 0;
        try {
            mBaiduMap = mBmapView.getMap();
            mBaiduMap.clear();
            mBaiduMap.setMyLocationEnabled(true);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));// 定位缩放级别
            // A new client and listener registration are made on every call. An earlier client is
            // stopped first, and the latest one in onDestroy.
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Asks for a fix every 1000 ms, but the listener stops the client after the first
            // callback that passes its null check. Each call therefore yields one fix.
            option.setScanSpan(1000);
            option.setNeedDeviceDirect(true);// 返回方向
            option.setOpenGps(true);// 打开GPS定位
            option.setAddrType("all");// 返回定位结果包含地址信息
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setIsNeedAddress(true);// 拿到详细地址信息
            // 设置定位信息模式
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the fixes from the client started in initLocation and copies them into the
     * coordinate and address fields, the labels and the map.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mBmapView == null)
                return;
            locType = location.getLocType();
            // These location type codes are treated as failures and open the settings dialog.
            // Coordinates and address then keep their previous values.
            if (62 == locType || 63 == locType || 67 == locType || (161 < locType && locType < 168)) {
                showSetLocationDialog();
            } else {
                longitude = location.getLongitude(); // 经度
                latitude = location.getLatitude(); // 纬度
                if (location.hasRadius()) {
                    radius = location.getRadius(); // 获取定位精度，默认值为0.0f
                }
                // The reverse-geocoded string is kept only for network-based fixes.
                if (locType == BDLocation.TypeNetWorkLocation) {
                    addrStr = location.getAddrStr(); // 获取反地理编码
                }
                direction = location.getDirection(); //获取手机方向，【0~360°】,手机上面正面朝北为0°
                province = location.getProvince();//省
                city = location.getCity();
                district = location.getDistrict();
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // 显示地理位置信息
                PoiInfo info = new PoiInfo();
                info.address = location.getAddrStr();
                info.city = location.getCity();
                info.location = ll;
                info.name = location.getAddrStr();

                // The two labels are set inside a task run on the UI thread.
                ThreadUtil.runInUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        mTvLocation.setText(info.name);
                        mTextAddress.setText(info.address);
                    }
                });
                // address feeds the confirmation dialog. mTvLocation's text is what the validate
                // and save requests send.
                address = info.address;
                // The location layer uses the fix's own radius as accuracy and a fixed direction
                // of 100.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                //设置marker
                if (mStoreLatitude != null && mStoreLongitude != null) {
                    LatLng mStoreLl = new LatLng(Double.parseDouble(mStoreLatitude), Double.parseDouble(mStoreLongitude));
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.coord(mStoreLl);
                    converter.from(CoordinateConverter.CoordType.COMMON);
                    OverlayOptions ooA = new MarkerOptions().position(mStoreLl)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.oval));
                    mCurrentMarker = (Marker) mBaiduMap.addOverlay(ooA);
                }
                // First zooms to level 17 on the fix, then centres on it again.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 17);// 定位缩放级别
                mBaiduMap.animateMapStatus(u);// 改变地图状态
                u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
            // Stopping after one callback makes every initLocation call a single-shot fix.
            mLocationClient.stop();

        }

        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null) {
                return;
            }

        }
    }


    /**
     * 如果使用本地gps权限被关闭
     */
    private void showSetLocationDialog() {
        // Confirm opens this app's detail settings, and cancel opens the system location source
        // settings.
        new CustomerDialog(this, "定位失败，请查看定位服务或权限是否开启", false, "查看定位服务", "查看定位权限") {
            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String edit) {
                getAppDetailSettingIntent(PaperCardTimingActivity.this);
                dialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String edit) {
                Intent i = new Intent();
                i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(i);
                dialog.dismiss();
            }
        };
    }

    private void showSettingsDialog() {

        // Both buttons finish the screen. Confirm first opens the app's detail settings.
        new CustomerDialog(this, "读取设备IMEI失败，请检查是否同意获取手机信息权限", false, "取消", "查看权限") {
            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String edit) {
                getAppDetailSettingIntent(PaperCardTimingActivity.this);
                dialog.dismiss();
                finish();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String edit) {
                dialog.dismiss();
                finish();
            }
        };
    }



    /**
     * API 9 and above opens the application details settings for this package. API 8 and below
     * targets the older installed-app details screen by class name. FLAG_ACTIVITY_NEW_TASK lets
     * any Context start it.
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction("android.intent.action.INSTALL_PACKAGE");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * 计算两地之间的实际距离
     *
     * @param longitude1
     * @param latitude1
     * @param longitude2
     * @param latitude2
     * @return
     */
    public static double getDistance(double longitude1, double latitude1,
                                     double longitude2, double latitude2) {
        double Lat1 = rad(latitude1); // 纬度
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2); // 经度
        // Haversine on a sphere: s = 2·asin(sqrt(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlon/2))),
        // in radians. For example, two points 0.001° of latitude apart give about 0.0000174533
        // rad.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Lat1) * Math.cos(Lat2)
                * Math.pow(Math.sin(b / 2), 2)));
        // Multiplying by the radius gives metres: 0.0000174533 × 6378137 ≈ 111.31949 m.
        s = s * EARTH_RADIUS;
        // Rounds to four decimals, so 111.31949079 becomes 111.3195.
        s = Math.round(s * 10000) / 10000.0;

        return s;
    }

    /**
     * Degrees to radians, so 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    @Override
    public void onDestroy() {
        // Stops location, turns off the location layer, destroys the map view, flags the clock
        // thread to exit and drops any queued tick messages.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }

        mBmapView.onDestroy();
        if (mTimeThread != null) {
            mTimeThread.exit = true;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeThread);
            mHandler.removeMessages(msgKey1);
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so that the map view follows the activity lifecycle.
        mBmapView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The map view is paused together with the activity.
        mBmapView.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeThread);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a loading dialog still showing when the screen leaves view.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeThread);
        }
    }

    /**
     * 更换设备
     */
    private void ChangeDevice() {
        // Reads the credentials again from preferences into locals that shadow the fields, then
        // submits mWholeImei and the phone model as a device change. Any status other than 0 or 2
        // opens ChangeDeviceActivity for the device replacement form, passing the returned bill id
        // when present, and finishes this screen.
        String urlLogin = Constants.FW_URL;
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String newDevice = SystemUtil.getSystemModel();

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "updateUserDeveive_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());// 版本号
        params.addBodyParameter("sysToken", sysToken);// 系统客户端获取
        params.addBodyParameter("userId", userId);// 由登录接口中判断调用
        params.addBodyParameter("deviceId", mWholeImei);// 手机串号
        params.addBodyParameter("newDevice", newDevice);// 手机型号
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<BillIdData> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<BillIdData>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ShowMsg(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        Intent intent = new Intent(PaperCardTimingActivity.this, ChangeDeviceActivity.class);
                        intent.putExtra("tag", "设备更换单");
                        intent.putExtra("messageCode", "deviceReplace");
                        if (retBase.getMessage().getBillId() != null)
                            intent.putExtra("billId", retBase.getMessage().getBillId());
                        intent.putExtra("hide", "hide");
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no data are ignored.
        if (data == null)
            return;
        switch (requestCode) {
            case 101:
                // Request 101 with RESULT_OK carries the chosen store under "storeData". Switching
                // store reloads the shifts and punches for the new officeId.
                if (resultCode == Activity.RESULT_OK) {
                    StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
                    officeName = storeData.getName();
                    officeId = storeData.getId();
                    mTvOfficeName.setText(officeName);
                    //重新获取数据
                    queryAtteInfo();
                }
                break;
        }

    }

    /**
     * 显示当前时间
     */

    public class TimeThread extends Thread {
        /**
         * Volatile, so that a write from the UI thread is seen by the loop on its next pass.
         */
        public volatile boolean exit = false;

        @Override
        public void run() {
            super.run();
            // Sleeps 1000 ms, then posts a msgKey1 message. An interrupt is only logged, and the
            // loop goes on until exit is set.
            while (!exit) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = msgKey1;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 刷新时间
    private Handler mHandler = new Handler() {
        // The Handler is built with no Looper argument while the activity is constructed, so it
        // uses that thread's looper; handleMessage runs on that thread and sets the button's text.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgKey1:
                    long time = System.currentTimeMillis();
                    Date dataNow = new Date(time);
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    // With no direction chosen, the button shows the generic label above the
                    // current time; otherwise it shows the direction label. For example, a chosen
                    // clock-in at 09:05:03 shows the clock-in label over 09:05:03.
                    if (clockInOrOff == null) {
                        mButtonClockIn.setText("打卡" + "\n" + format.format(dataNow));
                    } else {
                        mButtonClockIn.setText(clockInOrOff + "\n" + format.format(dataNow));
                    }
                    break;
            }
        }
    };


}
