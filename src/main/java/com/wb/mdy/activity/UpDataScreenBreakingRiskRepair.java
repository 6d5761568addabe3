/*
 * Collects and submits a screen-damage claim for one bill. On create it starts a location fix, and
 * the first usable result sends the area code into the initiate_claims_v2 request; the reply fills
 * in the policy details and builds three claim addresses (repair point, return and mailing). The
 * user picks a fault reason, takes a front photo and a video (request codes 1 and 2), and can
 * change two of the addresses (codes 3 and 4). Submitting uploads the photo and then the video to
 * OSS, reporting progress through mHandler, and only after the video succeeds does it post the
 * whole data object as JSON with submit_claims_v2. Flags such as hasFile1, hasVideo and bugType,
 * and the claim beans, are shared state that later steps read.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.cs.framework.utils.DateUtil;
import com.cs.framework.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.jmessage.utils.takevideo.utils.LogUtils;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.HttpNetWorkUtilsSave;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.LstInsureInformationBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.ScreenBreakingRiskRepairData;
import com.wb.mdy.model.lstInsuranceClaimsBean;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DialogUtil;
import com.wb.mdy.util.OssUtils;
import com.wb.mdy.util.PictureUtil;
import com.wb.mdy.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description : 碎屏险保修上传
 */
public class UpDataScreenBreakingRiskRepair extends BaseActionBarActivity {

    TextView mBack;
    TextView mTvId;
    TextView mGoodsName;
    TextView mGoodsImei;
    TextView mInsuranceName;
    RadioButton mRadio1;
    RadioButton mRadio2;
    RadioGroup mRadioGroup;
    TextView mRepairReturnPerson;
    TextView mRepairReturnAddress;
    LinearLayout mLlChooseRepairReturnAddress;
    ImageView mIvPhoneFront;
    ProgressBar mPbIdCard1;
    FrameLayout mLlPhoneFront;
    TextView mTvDesc1;
    ImageView mIvVideo;
    ProgressBar mPbIdCard5;
    FrameLayout mLlVideo;
    TextView mTvDesc2;
    EditText mRemarks5;
    TextView mFromAddressPerson;
    TextView mFromAddress;
    LinearLayout mLlChooseFromAddress;
    TextView mToAddressPerson;
    TextView mToAddress;
    LinearLayout mLlChooseToAddress;
    CheckBox mCheck;
    TextView mTvProtocol;
    LinearLayout mLlProtocol;
    TextView mEnter;

    /**
     * Created in initLocation and stopped by the listener after the first non-null result, so only
     * one fix is used.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private LoadingDialog mDialog;
    private OssUtils mOssUtils;
    private File saveFile;
    /**
     * type1 and type2 serve three purposes: they are part of the OSS object keys, sendCount
     * matches them against keys to pick a progress bar, and they are stored as the type of the
     * matching info entry.
     */
    private String type1 = "phoneImei";
    private String type2 = "video";
    /**
     * Holds "in" or "out" from the radio group; it stays null until the user picks one, and
     * submit_claims_v2 refuses to run while it is empty.
     */
    private String bugType;
    private String addrStr;
    /**
     * hasFile1 and hasVideo are set only in onActivityResult after a capture returns RESULT_OK,
     * and they gate both submission and the view-or-retake dialogs.
     */
    private boolean hasFile1;
    private boolean hasVideo;
    /**
     * Absolute local paths of the captured photo and video; updataFiles uploads these files.
     */
    private String mFilePath1;
    private String mFilePath2;
    private String companyCode;
    private String userName;
    private String userPhone;
    private int locType;
    /**
     * Today's date turned from yyyy-MM-dd into yyyy/MM/dd, so in each object key the date becomes
     * three folder levels.
     */
    private String mTimeFile;
    private String billId;
    private String billItemId;
    private ScreenBreakingRiskRepairData mScreenBreakingRiskRepairData;
    /**
     * Index 0 holds the photo entry and index 1 the video entry; onActivityResult writes into
     * those two positions.
     */
    private List<LstInsureInformationBean> mLstInsureInformation = new ArrayList<>();
    /**
     * Ordered repair point, return address, mailing address; it is filled once in getDataSuccessOk
     * and sent as-is in update.
     */
    private List<lstInsuranceClaimsBean> lstInsuranceClaims = new ArrayList<>();
    private String postDate;
    /**
     * The beans held in these fields are the same objects placed in lstInsuranceClaims, so the
     * address choosers change the submitted list by changing these beans.
     */
    private lstInsuranceClaimsBean mLstInsuranceClaimsBean;
    private lstInsuranceClaimsBean mLstInsuranceClaimsBean1;
    private String studentAddr;
    private lstInsuranceClaimsBean mLstInsuranceClaimsBean2;
    private Bitmap mBmp1;
    private Bitmap mBmp2;
    private LatLng mLatLng;
    private GeoCoder mGeoCoder;
    private String mProvince;
    private String mAdcode;
    private String addStreet;
    /**
     * Created on the main thread during construction, so handleMessage runs there and can touch
     * the progress bars. A what of 1 drives the photo bar, 2 drives the video bar, and any other
     * value is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle data = msg.getData();
            int val = data.getInt("count");
            switch (msg.what) {
                case 1:
                    mPbIdCard1.setProgress(val);
                    break;
                case 2:
                    mPbIdCard5.setProgress(val);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject must come after setContentView, because every required view is looked up in this
        // layout.
        setContentView(R.layout.updatascreenbreakingriskrepair);
        ButterKnife.inject(this);
        // Company code and user name fall back to "default" and the phone to an empty string; all
        // three end up in object keys or claim addresses.
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        userPhone = MdyContext.getInstance().getSharedPreferences().getString("intent_email", "");
        mDialog = new LoadingDialog(this);
        mTimeFile = DateUtil.getDateStr("yyyy-MM-dd").replace("-", "/");
        mBack.setText("填写碎屏保修资料");
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, billId and billItemId stay null; they are still put into the request and
        // into the object keys.
        if (extras != null) {
            billId = extras.getString("billId");
            billItemId = extras.getString("billItemId");
        }
        // Location starts before init, so the OSS helper and the radio listener are set up while
        // the fix is pending; the server request waits for the location callback.
        initLocation();
        init();
    }

    private void init() {
        // The OSS helper is built on a background thread, so mOssUtils is null until that thread
        // finishes; uploads read it only after the user taps submit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mOssUtils = new OssUtils(UpDataScreenBreakingRiskRepair.this);
            }
        }).start();
        // Only the two known button ids change bugType; any other checked id leaves it as it was.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        bugType = "in";
                        break;
                    case R.id.radio2:
                        bugType = "out";
                        break;
                }
            }
        });
    }

    private void initLocation() {
        // The loading dialog covers the wait for a location; either initiate_claims_v2 or the
        // failure dialog dismisses it.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        // Permission is requested but not awaited, so the client below starts whether or not the
        // permission is granted yet.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }
        try {
            mLocationClient = new LocationClient(
                    getApplicationContext());  // 声明LocationClient类
            mLocationClient.registerLocationListener(myListener);  // 注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            // The interval requests repeated fixes, but the listener stops the client after the
            // first non-null callback.
            option.setScanSpan(1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
            option.setNeedDeviceDirect(true);// 可选，设置是否需要设备方向结果
            option.setOpenGps(true);// 可选，默认false,设置是否使用gps
            option.setAddrType("all");// 如果不设置返回的结果将没有addr等信息
            option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
            option.setIsNeedAddress(true);// 设置是否返回地址信息（默认返回地址信息）
            mLocationClient.setLocOption(option);// 设置定位参数
            mLocationClient.start();// 启动定位SDK
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loading dialog first, so only the prompt remains. Confirm opens the app's
     * detail settings through a helper in PaperCardTimingActivity, and cancel opens the system
     * location-source settings.
     */
    private void showSetLocationDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        new CustomerDialog(this, "定位失败，请查看定位服务或权限是否开启", false, "查看定位服务", "查看定位权限") {
            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String name) {
                PaperCardTimingActivity.getAppDetailSettingIntent(UpDataScreenBreakingRiskRepair.this);
                dialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String name) {
                Intent i = new Intent();
                i.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                UpDataScreenBreakingRiskRepair.this.startActivity(i);
                dialog.dismiss();
            }
        };
    }

    /**
     * Turns one location result into either the failure prompt or the claim-initiation request.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            if (location == null) {
                return;
            }
            locType = location.getLocType();
            // The codes 62, 63 and 67, and any code from 162 to 167, show the failure prompt and
            // send no request. Code 161 also fills in the address fields. Any other code goes
            // ahead with only coordinates, so addrStr and mAdcode stay null: for example, 66 posts
            // initiate_claims_v2 with a null billCode.
            if (62 == locType || 63 == locType || 67 == locType || (161 < locType && locType < 168)) {
                showSetLocationDialog();
            } else {
                if (locType == 161) {
                    addrStr = location.getAddrStr();
                    addStreet = location.getStreet();
                    // Province, city and district are joined with no separator and passed on to
                    // the address chooser.
                    mProvince = location.getProvince() + location.getCity() + location.getDistrict();
                    mAdcode = location.getAdCode();
                }
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                initiate_claims_v2();
            }
            // Stops after every non-null callback, whichever branch ran, so the request is sent at
            // most once per client start.
            mLocationClient.stop();
        }
    }

    /**
     * Asks the server for the claim's starting data, sending the located area code as billCode
     * along with the bill and item ids. On failure it shows the message and closes the screen,
     * because the form cannot be filled without this data.
     */
    private void initiate_claims_v2() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // The raw constructor is assigned to the generic type; the reply is parsed by hand in
        // onSuccess through GsonResponsePasare.
        HttpNetWorkUtils<DatamodelBeans<ScreenBreakingRiskRepairData>> workUtils = new HttpNetWorkUtils(UpDataScreenBreakingRiskRepair.this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "initiate_claims_v2");
        workUtils.setParams("billId", billId);
        workUtils.setParams("billCode", mAdcode);
        workUtils.setParams("billItemId", billItemId);
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String rtn) {
                DatamodelBeans<ScreenBreakingRiskRepairData> dataBean = new GsonResponsePasare<DatamodelBeans<ScreenBreakingRiskRepairData>>() {
                }.deal(rtn);
                getDataSuccessOk(dataBean);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
                finish();
            }
        });
    }

    /**
     * Shows the policy fields and builds the three claim addresses. The server's first claim entry
     * is the repair point, while the return and mailing entries start from the stored user name
     * and phone and the located address. If the server sends no info list, two empty entries are
     * added so that indexes 0 and 1 exist when captures come back.
     */
    private void getDataSuccessOk(DatamodelBeans data) {
        mScreenBreakingRiskRepairData = (ScreenBreakingRiskRepairData) data.getData();
        mTvId.setText(mScreenBreakingRiskRepairData.getPolicyCode());
        mGoodsName.setText("商品：" + mScreenBreakingRiskRepairData.getNameSpec());
        mGoodsImei.setText("串码：" + mScreenBreakingRiskRepairData.getImei());
        mInsuranceName.setText("投保名称：" + mScreenBreakingRiskRepairData.getInsuranceName());
        if (mScreenBreakingRiskRepairData.getLstInsuranceClaims() != null) {
            // Only element 0 of the server's list is used, as the repair point; any further
            // entries are dropped when the list is rebuilt below.
            mLstInsuranceClaimsBean = mScreenBreakingRiskRepairData.getLstInsuranceClaims().get(0);
            mToAddressPerson.setText(Html.fromHtml("维修点地址：" + mLstInsuranceClaimsBean.getName() + "   <font color = '#808080'><small>" + mLstInsuranceClaimsBean.getPhone() + "</small></font>"));
            mToAddress.setText("地址：" + mLstInsuranceClaimsBean.getAddress());

            mLstInsuranceClaimsBean1 = new lstInsuranceClaimsBean();

            // The return entry gets the "back" type and no area code; the mailing entry below gets
            // "mailing" and the located area code.
            mLstInsuranceClaimsBean1.setAddrType("back");
            mRepairReturnPerson.setText(Html.fromHtml("维修返回地址：" + userName + "   <font color = '#808080'><small>" + userPhone + "</small></font>"));
            mRepairReturnAddress.setText("地址：" + addrStr);

            mLstInsuranceClaimsBean1.setAddress(addrStr);
            mLstInsuranceClaimsBean1.setName(userName);
            mLstInsuranceClaimsBean1.setPhone(userPhone);

            mLstInsuranceClaimsBean2 = new lstInsuranceClaimsBean();
            mLstInsuranceClaimsBean2.setAddrType("mailing");
            mLstInsuranceClaimsBean2.setAreaCode(mAdcode);
            mLstInsuranceClaimsBean2.setAddress(addrStr);
            mLstInsuranceClaimsBean2.setName(userName);
            mLstInsuranceClaimsBean2.setPhone(userPhone);

            mFromAddressPerson.setText(Html.fromHtml("发件地址：" + userName + "   <font color = '#808080'><small>" + userPhone + "</small></font>"));
            mFromAddress.setText("地址：" + addrStr);

            // Clearing first keeps a repeated call from adding a second set of three entries.
            lstInsuranceClaims.clear();
            lstInsuranceClaims.add(mLstInsuranceClaimsBean);
            lstInsuranceClaims.add(mLstInsuranceClaimsBean1);
            lstInsuranceClaims.add(mLstInsuranceClaimsBean2);
        }
        // Cleared outside the claims branch, so the info list is rebuilt even when the server
        // sends no claims.
        mLstInsureInformation.clear();
        if (mScreenBreakingRiskRepairData.getLstInsureInformation() != null) {
            mLstInsureInformation.addAll(mScreenBreakingRiskRepairData.getLstInsureInformation());
        } else {
            mLstInsureInformation.add(new LstInsureInformationBean());
            mLstInsureInformation.add(new LstInsureInformationBean());
        }
    }

    /**
     * Uploads one file to OSS under the given key. Success is chained: when the photo key
     * finishes, this method is called again for the video key, and when the video key finishes,
     * update is posted to the UI thread. The progress and completion callbacks therefore never
     * touch views directly; progress goes through mHandler and the final step through
     * runOnUiThread.
     */
    private void updataFiles(String path, String filePath) {
        PutObjectRequest put = new PutObjectRequest(mOssUtils.getBucketName(), path,
                filePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
                // Floating division keeps small fractions: 512 of 2048 bytes gives 0.25 × 100 =
                // 25, whereas long division would give 0 until the upload completes.
                int count = (int) ((1.0 * currentSize / totalSize) * 100);
                sendCount(request.getObjectKey(), count);
            }
        });

        mOssUtils.getOSS().asyncPutObject(
                put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request,
                                          PutObjectResult result) {
                        // The finished key is matched against keys rebuilt from companyCode,
                        // mTimeFile and billId, which do not change after onCreate, so each
                        // rebuilt key is identical to the uploaded one.
                        if (request.getObjectKey().equals(getPicPath(type1))) {
                            updataFiles(getVideoPath(type2), mFilePath2);
                        } else if (request.getObjectKey().equals(getVideoPath(type2))) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDialog != null) {
                                        mDialog.setText("上传成功,资料保存中");
                                    }
                                    update();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientExcepion,
                                          ServiceException serviceException) {
                        // 请求异常
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            LogUtils.e("UploadFailure", "UploadFailure：表示向OSS发送请求或解析来自OSS的响应时发生错误。\n  " +
                                    "*例如，当网络不可用时，这个异常将被抛出");
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            LogUtils.e("ErrorCode", serviceException.getErrorCode());
                            LogUtils.e("RequestId", serviceException.getRequestId());
                            LogUtils.e("HostId", serviceException.getHostId());
                            LogUtils.e("RawMessage", serviceException.getRawMessage());
                            ShowMsg("服务异常");
                        }
                    }
                });
    }

    /**
     * Picks the progress bar by substring: a key containing "phoneImei" goes to the photo bar
     * (what 1), otherwise a key containing "video" goes to the video bar (what 2), and any other
     * key sends nothing.
     */
    private void sendCount(String objectKey, int count) {
        android.os.Message msg = new android.os.Message();
        Bundle data = new Bundle();
        if (objectKey.contains(type1)) {
            msg.what = 1;
            data.putInt("count", count);
            msg.setData(data);
            mHandler.sendMessage(msg);
        } else if (objectKey.contains(type2)) {
            msg.what = 2;
            data.putInt("count", count);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Shows the upload dialog first, then checks in order the fault reason, the photo and the
     * video, dismissing the dialog and stopping at the first one missing. Only the photo upload
     * starts here; the video and the final save follow from the upload callbacks.
     */
    private void submit_claims_v2() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.setText("正在上传图片和小视频...");
            mDialog.show();
        }
        if (TextUtils.isEmpty(bugType)) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            ShowMsg("请选择故障原因");
            return;
        }
        if (!hasFile1) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            ShowMsg("请上传手机正面亮屏照片");
            return;
        }
        if (!hasVideo) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            ShowMsg("请上传手机亮屏与反面不间断视频");
            return;
        }
        updataFiles(getPicPath(type1), mFilePath1);
    }

    /**
     * Builds the final request: id "-1", the chosen fault type, the remarks when not empty
     * (otherwise the server's value is kept), and both lists. The whole object is serialized with
     * Gson and sent under the key "postDate".
     */
    private void update() {
        mScreenBreakingRiskRepairData.setId("-1");
        mScreenBreakingRiskRepairData.setBugType(bugType);
        if (!TextUtils.isEmpty(mRemarks5.getText())) {
            mScreenBreakingRiskRepairData.setRemarks(mRemarks5.getText().toString());
        }
        mScreenBreakingRiskRepairData.setLstInsureInformation(mLstInsureInformation);
        mScreenBreakingRiskRepairData.setLstInsuranceClaims(lstInsuranceClaims);
        Gson gson = new Gson();
        postDate = gson.toJson(mScreenBreakingRiskRepairData);
        HttpNetWorkUtilsSave workUtilsB = new HttpNetWorkUtilsSave(UpDataScreenBreakingRiskRepair.this, true);
        workUtilsB.initParams();
        workUtilsB.setParams("typeclass", "submit_claims_v2");
        workUtilsB.setParams("postDate", postDate);
        workUtilsB.post(workUtilsB.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String rtn) {
                Gson gson = new Gson();
                RetMessageList retMessageList= null;
                try {
                    retMessageList = gson.fromJson(rtn, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The server's info text is shown in a dialog. Confirm returns RESULT_OK with the
                // extra "ok" to the caller and closes the screen; cancel keeps the screen open.
                new CustomerDialog(UpDataScreenBreakingRiskRepair.this, true, retMessageList.getInfo()) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String name) {
                        dialog.dismiss();
                        if(mDialog!=null){
                            mDialog.dismiss();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("ok", "ok");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String name) {
                        if(mDialog!=null){
                            mDialog.dismiss();
                        }
                        dialog.dismiss();
                    }
                };
            }

            @Override
            public void onFailure(String msg) {
                // On failure the screen stays open and the dialog is dismissed, so the user can
                // submit again, which uploads both files again.
                ShowMsg(msg);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Handles all forwarded clicks by view id. Request code 1 is the photo, 2 the video, 3 the
     * return address and 4 the mailing address; onActivityResult relies on the same numbers.
     */
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_choose_repair_return_address:
                intent = new Intent(UpDataScreenBreakingRiskRepair.this, ChooseAddressActivity.class);
                // Both address choosers receive the located address parts, so the chooser can
                // start from the current position.
                intent.putExtra("address", addrStr);
                intent.putExtra("addStreet",addStreet);
                intent.putExtra("province", mProvince);
                intent.putExtra("mAdcode", mAdcode);
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_phone_front:
                // The target file comes from the fixed photo key each time, so a retake writes
                // over the same file.
                saveFile = FileUtil.getSaveFile(getPicPath(type1));
                if (hasFile1) {
                    // When a photo exists, confirm reopens the camera on the same file and cancel
                    // decodes the saved file and shows it full screen.
                    new CustomerDialog(UpDataScreenBreakingRiskRepair.this, "请选择您要的操作", false, "查看照片", "重新拍摄") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String name) {
                            Intent intent = new Intent(UpDataScreenBreakingRiskRepair.this, CameraActivity.class);
                            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, saveFile.getAbsolutePath());
                            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
                            startActivityForResult(intent, 1);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String name) {
                            mBmp1 = BitmapFactory.decodeFile(saveFile.getAbsolutePath());
                            DialogUtil.showFullScreenDialog(UpDataScreenBreakingRiskRepair.this, mBmp1);
                            dialog.dismiss();
                        }
                    };
                } else {
                    intent = new Intent(this, CameraActivity.class);
                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, saveFile.getAbsolutePath());
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.iv_video:
                // Like the photo, the video always goes to the same path derived from its key.
                saveFile = FileUtil.getSaveFile(getVideoPath(type2));
                if (hasVideo) {
                    new CustomerDialog(UpDataScreenBreakingRiskRepair.this, "请选择您要的操作", false, "查看视频", "重新拍摄") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String name) {
                            gotoVideoTape(saveFile);

                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String name) {
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.fromFile(saveFile);
                            it.setDataAndType(uri, "video/*");
                            try {
                                startActivity(it);
                            } catch (Exception e) {
                                ToastUtil.showToast("没有默认的播放器");
                                e.printStackTrace();
                            }

                            dialog.dismiss();
                        }
                    };
                } else {
                    gotoVideoTape(saveFile);
                }
                break;
            case R.id.ll_choose_from_address:
                intent = new Intent(UpDataScreenBreakingRiskRepair.this, ChooseAddressActivity.class);
                intent.putExtra("address", addrStr);
                intent.putExtra("addStreet",addStreet);
                intent.putExtra("province", mProvince);
                intent.putExtra("mAdcode", mAdcode);
                startActivityForResult(intent, 4);
                break;
            case R.id.enter:
                // Submission waits for a confirmation dialog; only confirm calls submit_claims_v2.
                new CustomerDialog(UpDataScreenBreakingRiskRepair.this, "确定提交理赔？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String name) {
                        submit_claims_v2();
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String name) {
                        dialog.dismiss();
                    }
                };
                break;
        }
    }

    /**
     * Passes the output path under "path" and waits under request code 2, which marks the video as
     * present.
     */
    private void gotoVideoTape(File saveFile) {
        Intent intent = new Intent(UpDataScreenBreakingRiskRepair.this, VideoActivity.class);
        intent.putExtra("path", saveFile.getAbsolutePath());
        startActivityForResult(intent, 2);
    }

    /**
     * Builds the OSS key and local file name for a photo from the fixed prefix, company code, date
     * folders, sign and bill id: with company "C1", bill "B9" and sign "phoneImei" it ends in
     * C1/yyyy/MM/dd/phoneImei_B9.jpg.
     */
    private String getPicPath(String sign) {
        return "ZOOKOU_PICC_CLAIMS/" + companyCode + "/" + mTimeFile + "/" + sign + "_" + billId + ".jpg";
    }

    /**
     * Same layout as the photo key but ending in .mp4, so the photo and video keys for one bill
     * differ only in sign and extension.
     */
    private String getVideoPath(String sign) {
        return "ZOOKOU_PICC_CLAIMS/" + companyCode + "/" + mTimeFile + "/" + sign + "_" + billId + ".mp4";
    }

    @Override
    public void onDestroy() {
        // Drops the helper's OSS client reference and closes the loading dialog before the
        // activity goes away.
        if (mOssUtils != null) {
            mOssUtils.setOSS(null);
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored for every request code, and each branch also requires
        // RESULT_OK.
        if (data != null) {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                hasFile1 = true;
                // The path is rebuilt from the same key the camera was given, so it points to the
                // file that was just written.
                mFilePath1 = FileUtil.getSaveFile(getPicPath(type1)).getAbsolutePath();
                Bitmap image = PictureUtil.getimage(mFilePath1, 200.0);
                // The processed image is written back over the original file, so the upload sends
                // the processed version.
                PictureUtil.saveBitmapFile(image, mFilePath1);
                Drawable drawable = new BitmapDrawable(image);
                mLlPhoneFront.setBackground(drawable);
                mIvPhoneFront.setVisibility(View.GONE);

                // Fills the photo entry at index 0 with its OSS key, id "-1", the bill id and type
                // "phoneImei".
                mLstInsureInformation.get(0).setPicPath(getPicPath(type1));
                mLstInsureInformation.get(0).setId("-1");
                mLstInsureInformation.get(0).setInsureItemId(billId);
                mLstInsureInformation.get(0).setType(type1);
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                hasVideo = true;
                mFilePath2 = FileUtil.getSaveFile(getVideoPath(type2)).getAbsolutePath();
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(mFilePath2);
                // The no-argument getFrameAtTime returns a frame the retriever picks; it is only
                // used as the preview background.
                Bitmap bitmap = media.getFrameAtTime();
                Drawable drawable = new BitmapDrawable(bitmap);
                mLlVideo.setBackground(drawable);
                mIvVideo.setImageResource(R.drawable.play_icon);

                // Fills the video entry at index 1 the same way, with the video key and type
                // "video".
                mLstInsureInformation.get(1).setPicPath(getVideoPath(type2));
                mLstInsureInformation.get(1).setId("-1");
                mLstInsureInformation.get(1).setInsureItemId(billId);
                mLstInsureInformation.get(1).setType(type2);
            } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                // The chosen address is written into the return bean already held in
                // lstInsuranceClaims, with the area code put before the street address, so the
                // submitted list picks up the change without being rebuilt.
                lstInsuranceClaimsBean item = (lstInsuranceClaimsBean) data.getExtras().getSerializable("item");
                mRepairReturnPerson.setText(Html.fromHtml("维修返回地址：" + item.getName() + "   <font color = '#808080'><small>" + item.getPhone() + "</small></font>"));
                mRepairReturnAddress.setText("地址：" + item.getAreaCode() + item.getAddress());
                mLstInsuranceClaimsBean1.setAddress(item.getAreaCode() + item.getAddress());
                mLstInsuranceClaimsBean1.setName(item.getName());
                mLstInsuranceClaimsBean1.setPhone(item.getPhone());
            } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                // Same as the return-address branch, but it updates the mailing bean and the
                // sender lines.
                lstInsuranceClaimsBean item = (lstInsuranceClaimsBean) data.getExtras().getSerializable("item");
                mFromAddressPerson.setText(Html.fromHtml("发件地址：" + item.getName() + "   <font color = '#808080'><small>" + item.getPhone() + "</small></font>"));
                mFromAddress.setText("地址：" + item.getAreaCode() + item.getAddress());
                mLstInsuranceClaimsBean2.setAddress(item.getAreaCode() + item.getAddress());
                mLstInsuranceClaimsBean2.setName(item.getName());
                mLstInsuranceClaimsBean2.setPhone(item.getPhone());
            }
        }
    }
}
