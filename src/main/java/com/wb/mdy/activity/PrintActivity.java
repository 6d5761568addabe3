/*
 * Shows a bill on screen and prints it as an ESC/POS receipt on a Bluetooth printer reached
 * through GpPrintService. The bill either arrives as a serialized extra or is fetched by getData,
 * which passes it to showData or showPayData to build the on-screen lines; when a codeUrl extra is
 * present, a QR code image replaces all of that. connection binds the print service at startup,
 * and onServiceConnected may reconnect the saved device through doGetBondedDevices, a worker
 * thread and the handler's connect. The print button asks the service for printer status, and the
 * status broadcast then calls one of the sendReceipt overloads. Those overloads read state that
 * showData stored (isPay, itemsTemp1/2, each item's security flag), so the bill must be displayed
 * before it is printed.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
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
import com.wb.mdy.gprintersdkv.command.EscCommand;
import com.wb.mdy.gprintersdkv.command.GpCom;
import com.wb.mdy.gprintersdkv.command.GpUtils;
import com.wb.mdy.gprintersdkv.command.LabelCommand;
import com.wb.mdy.gprintersdkv.service.GpPrintService;
import com.wb.mdy.jmessage.utils.ScreenUtil;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.CouponUse;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.ImSoldOrder;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.PayMentDataModel;
import com.wb.mdy.model.PayMentItemsBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DataTools;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.SharedPreferencesUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.encoding.EncodingUtils;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.UseCouponData;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 打印小票界面
 */
public class PrintActivity extends BaseActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request codes are passed to queryPrinterStatus and come back in the printer.request_code
     * extra of the status broadcast. mBroadcastReceiver matches 254 to refresh the status text and
     * 252 to start printing. 253 is declared for label printing but no branch here matches it.
     */
    private static final int MAIN_QUERY_PRINTER_STATUS = 254;
    private static final int REQUEST_PRINT_LABEL = 253;//打印标签
    private static final int REQUEST_PRINT_RECEIPT = 252;//打印票据
    /**
     * ButterKnife fills these fields in onCreate. They are null until ButterKnife.inject runs, so
     * no code that touches them may run before that call.
     */
    @InjectView(R.id.code_layout)
    LinearLayout code_layout;
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tvBillCode)
    TextView mTvBillCode;
    @InjectView(R.id.bill_type_name)
    TextView mBillTypeName;
    @InjectView(R.id.office_name)
    TextView mOfficeName;
    @InjectView(R.id.ll_TextViewContainer)
    LinearLayout mLlTextViewContainer;
    @InjectView(R.id.bluetooth_status)
    TextView mBluetoothStatus;
    @InjectView(R.id.iv_status)
    ImageView mIvStatus;
    /**
     * ll_yes starts the print flow in onClick and ll_no just finishes the activity.
     */
    @InjectView(R.id.ll_yes)
    LinearLayout mLlYes;
    @InjectView(R.id.ll_no)
    LinearLayout mLlNo;
    @InjectView(R.id.choose_bluetooth)
    TextView mChooseBluetooth;
    /**
     * The retry link is shown when a fetch fails or the server returns status 0, and hidden once
     * data has been rendered. Clicking it calls getData again with the same billId and typeclass.
     */
    @InjectView(R.id.get_again)
    TextView mGetAgain;
    ImageView code_img;
    //系统token
    private String sysToken;
    //用户id
    private String userId;
    //用户token
    private String token;
    /**
     * billId and typeclass come from the intent extras and are the keys getData posts. They are
     * reused whenever the fetch is repeated from the retry link or from a print press with no data
     * loaded.
     */
    private String billId;
    private String typeclass;
    /**
     * billTypeName is the display name of the bill type and drives almost every branch below. It
     * is compared against the TAG constants by exact string equality, so a name that matches none
     * of them falls into the generic branches.
     */
    private String billTypeName;
    //公司名称
    private String mCompanyName;
    /**
     * isPay is set to true by showData when the receivable price starts with a minus sign and is
     * never set back to false. Both the display and the printout then show the absolute value as
     * an amount paid out instead of received.
     */
    private boolean isPay;
    /**
     * orderPostDataBean holds the bill that was last displayed, from the intent or from the
     * server. The receipt print path reads it when the printer-status broadcast arrives.
     */
    private OrderPostDataBean orderPostDataBean;
    private int mTotalCopies = 0;
    //拿来连接最后一次有交互的蓝牙设备
    private String hasDevice;
    //最近一次打开打印机端口的结果
    private GpCom.ERROR_CODE openPortResult;
    /**
     * The "#.##" pattern keeps at most two decimals and drops trailing zeros. For example, 100.0
     * becomes "100", 12.5 becomes "12.5" and 1.234 becomes "1.23".
     */
    private DecimalFormat df;
    //售后单据所处阶段
    private String stageStatus;
    /**
     * isReplace starts from the intent extra and is set to true by showData when the process type
     * is "2". It switches which index of the items list each after-service stage reads. Without
     * replacement: intake 0, sent to factory 1, back from factory 2, pickup 3. With replacement:
     * intake 0, pickup 1, sent to factory 2, back from factory 3.
     */
    private boolean isReplace;//是否换机
    /**
     * mImSoldOrder caches the shipping record of the last rendered bill; showData and the receipt
     * printer both reassign it from the bean before use.
     */
    private ImSoldOrder mImSoldOrder;
    /**
     * mMentDataModel is set only by showPayData. For the receipt and payment bill types (TAG14,
     * TAG15), onClick uses it to decide whether data is loaded, and the status broadcast prints
     * from it.
     */
    private PayMentDataModel mMentDataModel;
    /**
     * The loading dialog is shown before a fetch and dismissed on success, server error or network
     * failure. onStop also dismisses it so it does not outlive the visible screen.
     */
    private LoadingDialog mDialog;
    //二维码url
    private String codeUrl;
    /**
     * permission is read from stored preferences in onCreate. For transfer bills (TAG7), cost
     * prices are printed only if its dbck or jsrk string contains "costprice"; otherwise the
     * prices are masked with asterisks. If nothing is stored, the prices are always masked.
     */
    private MdyPermission permission;
    //打印票据的种类
    private final String TAG1 = "零售单";
    private final String TAG2 = "批发单";
    private final String TAG3 = "赠送单";
    private final String TAG4 = "零售退回单";
    private final String TAG5 = "零售换货单";
    private final String TAG6 = "批发退回单";
    private final String TAG7 = "调拨单";
    private final String TAG8 = "进货单";
    private final String TAG9 = "获赠单";
    private final String TAG10 = "报溢单";
    private final String TAG11 = "报损单";
    private final String TAG12 = "设定成本单价";
    private final String TAG14 = "收款单";
    private final String TAG15 = "付款单";
    private final String TAG16 = "上缴单";
    private final String TAG17 = "职员扣款单";
    private final String TAG18 = "职员奖励单";
    private final String TAG19 = "其他收入单";
    private final String TAG20 = "一般费用单";
    private final String TAG21 = "进货退货单";
    /**
     * TAG22 to TAG29 name the after-service bill types. getAfterServieTag treats any of them, or
     * one of four stage strings, as an after-service bill.
     */
    private final String TAG22 = "售后接机";
    private final String TAG23 = "售后返厂";
    private final String TAG24 = "售后返回";
    private final String TAG25 = "售后取机";
    private final String TAG26 = "已完成";
    private final String TAG27 = "接机 红字反冲";
    private final String TAG28 = "返厂 红字反冲";
    private final String TAG29 = "返回 红字反冲";
    private final String TAG30 = "售后调拨";
    private final String TAG31 = "销售卡券";
    private final String TAG32 = "核销卡券";
    private final String TAG33 = "保障服务用户协议";
    private final String TAG34 = "商城订单";

    //换货标识
    private List<ItemsBean> itemsTemp1 = new ArrayList<>();
    /**
     * When a retail exchange bill (TAG5) is shown, showData splits its items into returned lines
     * (itemsTemp1, sales type "ReturnOut") and exchanged-out lines (itemsTemp2, sales type
     * "ReplaceOut"). Both lists are cleared at the start of showData. The receipt printer reads
     * them later, so printing an exchange bill depends on showData having run.
     */
    private List<ItemsBean> itemsTemp2 = new ArrayList<>();
    /**
     * 响应回调
     */
    private Handler handler = new Handler() {
        // The Handler is created with no Looper while the activity is built on the main thread, so
        // it is bound to the main thread. Message 112 lets the reconnect worker thread hand its
        // retry count to connect, which changes views and therefore must run on the main thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 112:
                    // msg.obj holds the boxed retry counter from doGetBondedDevices' worker
                    // thread. connect treats values above 5 as a failed automatic connection.
                    int flag = (int) msg.obj;
                    connect(flag);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        ButterKnife.inject(this);
        // The session tokens, user id and company name are read from shared preferences and fall
        // back to the literal "default" when missing. getData posts these values, and the company
        // name is the heading fallback when the office has no receipt title.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mCompanyName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_NAME", "default");
        df = new DecimalFormat("#.##");
        // permission is deserialized from stored preferences and may be null. Every cost-price
        // check tests for null first.
        permission = (MdyPermission) SPUtils.getObject(this, "permission");
        mDialog = new LoadingDialog(this);
        // initView reads the extras and may start the network fetch. connection then binds the
        // print service. The Bluetooth adapter lookup comes after both, so the adapter is still
        // unset while those two run.
        initView();
        connection();
        // getDefaultAdapter returns null on devices without Bluetooth. The isEnabled call in the
        // next check would then throw.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // hasLink is inherited and is not set in this class. When it is true and Bluetooth is on,
        // the status line shows an auto-connecting message until onServiceConnected and connect
        // replace it.
        if (hasLink && bluetoothAdapter.isEnabled()) {
            String text = "蓝牙打印机自动连接中，请稍候...";
            mBluetoothStatus.setText(text);
        }
    }

    private void initView() {
        mBack.setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);
        mLlYes.setOnClickListener(this);
        mLlNo.setOnClickListener(this);
        mChooseBluetooth.setOnClickListener(this);
        mGetAgain.setOnClickListener(this);
        // getExtras returns null when the intent carries no extras, so this screen must always be
        // started with a bundle. orderPostDataBean may be absent from it, in which case the bill
        // is fetched.
        orderPostDataBean = (OrderPostDataBean) getIntent().getExtras().getSerializable("orderPostDataBean");
        billTypeName = getIntent().getExtras().getString("billTypeName");
        billId = getIntent().getExtras().getString("billId");
        typeclass = getIntent().getExtras().getString("typeclass");
        // stageStatus defaults to an empty string. None of the after-service stage comparisons
        // then match, and the bill is treated by its type name alone.
        stageStatus = getIntent().getExtras().getString("stageStatus", "");
        isReplace = getIntent().getExtras().getBoolean("isReplace", false);
        codeUrl = getIntent().getStringExtra("codeUrl");
        // A non-empty codeUrl switches the screen to QR mode: the text container is hidden and no
        // bill is fetched or displayed. The print button then prints only a QR code (see onClick).
        if (TextUtils.isEmpty(codeUrl)) {
            if (TAG33.equals(billTypeName)) {
                mBack.setText(billTypeName);
            } else {
                mBack.setText("打印");
            }
            if (orderPostDataBean == null) {
                // Without a serialized bean, the bill is fetched asynchronously. Its views are
                // filled in the callback, so the container stays empty until the response arrives.
                getData(billId, typeclass);
            } else {
                showData(orderPostDataBean);
            }
        } else {
            mLlTextViewContainer.setVisibility(View.GONE);
            code_layout.setVisibility(View.VISIBLE);
            // The QR bitmap is 240 dp square on screen, converted to pixels. The printed version
            // in onClick is built separately at 180 dp.
            Bitmap bitmap = EncodingUtils.createQRCode(codeUrl, ScreenUtil.dip2px(240), ScreenUtil.dip2px(240), null);
            code_img.setImageBitmap(bitmap);
        }
    }

    /**
     * 获取单据数据
     *
     * @param id
     * @param typeclass
     */
    private void getData(String id, String typeclass) {
        // Posts a form request for one bill, identified by id and typeclass along with the session
        // fields, to Constants.FW_URL. The response is parsed with a model chosen by billTypeName:
        // receipt, payment and agreement bills (TAG14, TAG15, TAG33) use PayMentDataModel, and
        // every other type uses OrderPostDataBean. In every parser, status 0 shows the server's
        // info text and the retry link, status 2 asks the user to log in again, and any other
        // status renders the data.
        HttpUtils httpUtils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        // After-service bills also send actionType "0". getAfterServieTag depends on billTypeName
        // and stageStatus, so initView must set both before this runs.
        if (getAfterServieTag()) {
            params.addBodyParameter("actionType", "0");
        }
        String url = Constants.FW_URL;
        // The dialog is shown only if it is not already visible and the activity is not finishing,
        // so a retry while a request is in flight does not stack dialogs.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params
                , new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        RetMessageList<DatamodelBeans<OrderPostDataBean>> retBase = null;
                        RetMessageList<DatamodelBeans<PayMentDataModel>> mRetBase = null;
                        Gson gson = new Gson();
                        // Receipt and payment bills share the payment model and are drawn by
                        // showPayData, which also stores the model for printing. If the JSON does
                        // not parse, mRetBase stays null and no branch runs.
                        if (TAG14.equals(billTypeName) || TAG15.equals(billTypeName)) {
                            try {
                                mRetBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<PayMentDataModel>>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mRetBase != null) {
                                if (mRetBase.getStatus() == 0) {
                                    ToastUtil.showToast(mRetBase.getInfo());
                                    mGetAgain.setVisibility(View.VISIBLE);
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                } else if (mRetBase.getStatus() == 2) {
                                    ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                } else {
                                    mGetAgain.setVisibility(View.GONE);
                                    showPayData(mRetBase.getMessage().getData());
                                    if (mDialog != null) mDialog.dismiss();
                                }
                            }
                        } else if (TAG33.equals(billTypeName)) {
                            try {
                                mRetBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<PayMentDataModel>>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mRetBase != null) {
                                if (mRetBase.getStatus() == 0) {
                                    ToastUtil.showToast(mRetBase.getInfo());
                                    mGetAgain.setVisibility(View.VISIBLE);
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                } else if (mRetBase.getStatus() == 2) {
                                    ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                } else {
                                    mGetAgain.setVisibility(View.GONE);
                                    showPayData(mRetBase.getMessage().getData());
                                    if (mDialog != null) mDialog.dismiss();
                                }
                            }
                        } else {
                            // Every other bill type is parsed as OrderPostDataBean and drawn by
                            // showData, which also stores it for printing.
                            try {
                                retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (retBase != null) {
                                if (retBase.getStatus() == 0) {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                    ToastUtil.showToast(retBase.getInfo());
                                    mGetAgain.setVisibility(View.VISIBLE);
                                } else if (retBase.getStatus() == 2) {
                                    ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                } else {
                                    mGetAgain.setVisibility(View.GONE);
                                    // showData adds views each time it runs. A repeated successful
                                    // fetch therefore appends a second copy of the lines to the
                                    // container.
                                    showData(retBase.getMessage().getData());
                                    if (mDialog != null) mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败,检查网络并重试");
                        mGetAgain.setVisibility(View.VISIBLE);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
        );

    }

    /**
     * 接机票据
     *
     * @param orderPostDataBean
     */
    private void setContent1(OrderPostDataBean orderPostDataBean) {
        // Renders the intake section from the first item. Text fields that are null or empty show
        // as blanks, and optional fields such as the spare phone, condition, remarks and date
        // appear only when present. An empty items list makes get(0) throw.
        ItemsBean itemsBean = orderPostDataBean.getItems().get(0);
        if (itemsBean != null) {
            addTextView("配件信息：" + (TextUtils.isEmpty(itemsBean.getParts()) ? "" : itemsBean.getParts()));
            addTextView("磨损情况：" + (TextUtils.isEmpty(itemsBean.getAbrasion()) ? "" : itemsBean.getAbrasion()));
            addTextView("故障现象：" + (TextUtils.isEmpty(itemsBean.getBug()) ? "" : itemsBean.getBug()));
            addTextView("处理方式：" + orderPostDataBean.getServiceTypeName());
            if (!TextUtils.isEmpty(itemsBean.getSpareGoodsName())) {
                addTextView("备用机名称：" + itemsBean.getSpareGoodsName());
            } else {
                addTextView("是否提供备用机：否");
            }
            if (!TextUtils.isEmpty(itemsBean.getSpareImei())) {
                addTextView("备用机串码：" + itemsBean.getSpareImei());
            }
            if (!TextUtils.isEmpty(itemsBean.getSpareColor())) {
                addTextView("备用机颜色：" + itemsBean.getSpareColor());
            }
            if (!TextUtils.isEmpty(itemsBean.getDegree())) {
                addTextView("新旧程度：" + itemsBean.getDegree());
            }
            if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                addTextView("备注：" + itemsBean.getRemarks());
            }
            if (!TextUtils.isEmpty(itemsBean.getReceiveDate())) {
                // Only the first ten characters of the receive date are shown. A string shorter
                // than ten characters makes substring throw.
                addTextView("操作时间：" + itemsBean.getReceiveDate().substring(0, 10) + "\n");
            }
        }
    }

    private void setContent2(OrderPostDataBean orderPostDataBean) {
        // Chooses the sent-to-factory record: index 2 with replacement, index 1 without. The list
        // must hold enough entries for the chosen index.
        ItemsBean itemsBean = null;
        if (isReplace) {
            itemsBean = orderPostDataBean.getItems().get(2);
        } else {
            itemsBean = orderPostDataBean.getItems().get(1);
        }
        if (itemsBean != null) {
            addBigTextView("\n" + "返厂信息：");
            addTextView("返厂单位：" + (TextUtils.isEmpty(itemsBean.getDealingsUnitsName()) ? "" : itemsBean.getDealingsUnitsName()));
            if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                addTextView("备注：" + itemsBean.getRemarks());
            }
            if (!TextUtils.isEmpty(itemsBean.getReceiveDate())) {
                addTextView("操作时间：" + itemsBean.getReceiveDate().substring(0, 10) + "\n");
            }
        }
    }

    private void setContent3(OrderPostDataBean orderPostDataBean) {
        // Chooses the back-from-factory record: index 3 with replacement, index 2 without.
        ItemsBean itemsBean = null;
        if (isReplace) {
            itemsBean = orderPostDataBean.getItems().get(3);
        } else {
            itemsBean = orderPostDataBean.getItems().get(2);
        }

        if (itemsBean != null) {
            addBigTextView("\n" + "返厂返回信息：");
            addTextView("商品型号：" + itemsBean.getNameSpec());
            if (!TextUtils.isEmpty(itemsBean.getColorLabel())) {
                addTextView("颜色：" + itemsBean.getColorLabel());
            }
            if (!TextUtils.isEmpty(itemsBean.getImei())) {
                addTextView("串码：" + itemsBean.getImei());
            }
            if (!TextUtils.isEmpty(itemsBean.getImeiAssist())) {
                addTextView("辅串1：" + itemsBean.getImeiAssist());
            }
            if (!TextUtils.isEmpty(itemsBean.getImeiAssist2())) {
                addTextView("辅串2：" + itemsBean.getImeiAssist2());
            }
            if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                addTextView("备注：" + itemsBean.getRemarks());
            }
            if (!TextUtils.isEmpty(itemsBean.getReceiveDate())) {
                addTextView("操作时间：" + itemsBean.getReceiveDate().substring(0, 10) + "\n");
            }
        }
    }

    private void setContent4(OrderPostDataBean orderPostDataBean) {
        // Chooses the pickup record: index 1 with replacement, index 3 without, matching the item
        // layout described for isReplace.
        ItemsBean itemsBean = null;
        if (isReplace) {
            itemsBean = orderPostDataBean.getItems().get(1);
        } else {
            itemsBean = orderPostDataBean.getItems().get(3);
        }
        if (itemsBean != null) {
            addBigTextView("\n" + "取机信息：");
            addTextView("商品型号：" + itemsBean.getNameSpec());
            if (!TextUtils.isEmpty(itemsBean.getColorLabel())) {
                addTextView("颜色：" + itemsBean.getColorLabel());
            }
            if (!TextUtils.isEmpty(itemsBean.getImei())) {
                addTextView("串码：" + itemsBean.getImei());
            }
            if (!TextUtils.isEmpty(itemsBean.getImeiAssist())) {
                addTextView("辅串1：" + itemsBean.getImeiAssist());
            }
            if (!TextUtils.isEmpty(itemsBean.getImeiAssist2())) {
                addTextView("辅串2：" + itemsBean.getImeiAssist2());
            }
            if (!TextUtils.isEmpty(itemsBean.getReceivePrice())) {
                // The received price is a string parsed as a double and formatted with df; a
                // non-numeric value throws NumberFormatException. For example, "199.50" is shown
                // as "199.5".
                addTextView("实收金额：" + df.format(Double.parseDouble(itemsBean.getReceivePrice())));
            }
            if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                addTextView("备注：" + itemsBean.getRemarks());
            }
            if (!TextUtils.isEmpty(itemsBean.getReceiveDate())) {
                addTextView("操作时间：" + itemsBean.getReceiveDate().substring(0, 10) + "\n");
            }
        }
    }

    /**
     * Writes the same intake lines as setContent1 into the ESC command buffer instead of the view
     * container. Each entry ends with "\n" because addText does not break lines by itself. The two
     * methods must be kept in step whenever a field is added or removed.
     */
    private void setPrintContent1(OrderPostDataBean orderPostDataBean, EscCommand esc) {
        ItemsBean itemsBean = orderPostDataBean.getItems().get(0);
        if (itemsBean != null) {
            esc.addText("配件信息：" + (TextUtils.isEmpty(itemsBean.getParts()) ? "" : itemsBean.getParts()) + "\n");
            esc.addText("磨损情况：" + (TextUtils.isEmpty(itemsBean.getAbrasion()) ? "" : itemsBean.getAbrasion()) + "\n");
            esc.addText("故障现象：" + (TextUtils.isEmpty(itemsBean.getBug()) ? "" : itemsBean.getBug()) + "\n");
            esc.addText("处理方式：" + orderPostDataBean.getServiceTypeName() + "\n");
            if (!TextUtils.isEmpty(itemsBean.getSpareGoodsName())) {
                esc.addText("备用机名称：" + itemsBean.getSpareGoodsName() + "\n");
            } else {
                esc.addText("是否提供备用机：否" + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getSpareImei())) {
                esc.addText("备用机串码：" + itemsBean.getSpareImei() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getSpareColor())) {
                esc.addText("备用机颜色：" + itemsBean.getSpareColor() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getDegree())) {
                esc.addText("新旧程度：" + itemsBean.getDegree() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                esc.addText("备注：" + itemsBean.getRemarks() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getReceiveDate())) {
                esc.addText("操作时间：" + itemsBean.getReceiveDate().substring(0, 10) + "\n");
            }
        }
    }

    private void setPrintContent2(OrderPostDataBean orderPostDataBean, EscCommand esc) {
        ItemsBean itemsBean = null;
        if (isReplace) {
            itemsBean = orderPostDataBean.getItems().get(2);
        } else {
            itemsBean = orderPostDataBean.getItems().get(1);
        }
        if (itemsBean != null) {
            // Bold is switched on only for the section heading and off again straight away.
            // Otherwise every later line of the receipt would also print bold.
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
            esc.addText("\n" + "返厂信息：" + "\n");
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
            esc.addText("返厂单位：" + (TextUtils.isEmpty(itemsBean.getDealingsUnitsName()) ? "" : itemsBean.getDealingsUnitsName()) + "\n");
            if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                esc.addText("备注：" + itemsBean.getRemarks() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getReceiveDate())) {
                esc.addText("操作时间：" + itemsBean.getReceiveDate().substring(0, 10) + "\n");
            }
        }
    }

    /**
     * Printer counterpart of setContent3, using the same index choice for the back-from-factory
     * record.
     */
    private void setPrintContent3(OrderPostDataBean orderPostDataBean, EscCommand esc) {
        ItemsBean itemsBean = null;
        if (isReplace) {
            itemsBean = orderPostDataBean.getItems().get(3);
        } else {
            itemsBean = orderPostDataBean.getItems().get(2);
        }
        if (itemsBean != null) {
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
            esc.addText("\n" + "返厂返回信息：" + "\n");
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
            esc.addText("商品型号：" + itemsBean.getNameSpec() + "\n");
            if (!TextUtils.isEmpty(itemsBean.getColorLabel())) {
                esc.addText("颜色：" + itemsBean.getColorLabel() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getImei())) {
                esc.addText("串码：" + itemsBean.getImei() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getImeiAssist())) {
                esc.addText("辅串1：" + itemsBean.getImeiAssist() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getImeiAssist2())) {
                esc.addText("辅串2：" + itemsBean.getImeiAssist2() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                esc.addText("备注：" + itemsBean.getRemarks() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getReceiveDate())) {
                esc.addText("操作时间：" + itemsBean.getReceiveDate().substring(0, 10) + "\n");
            }
        }

    }

    /**
     * Printer counterpart of setContent4. It reads the pickup record at index 1 with replacement
     * and index 3 without, and prints its received price formatted by df.
     */
    private void setPrintContent4(OrderPostDataBean orderPostDataBean, EscCommand esc) {
        ItemsBean itemsBean = null;
        if (isReplace) {
            itemsBean = orderPostDataBean.getItems().get(1);
        } else {
            itemsBean = orderPostDataBean.getItems().get(3);
        }
        if (itemsBean != null) {
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
            esc.addText("\n" + "取机信息：" + "\n");
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
            esc.addText("商品型号：" + itemsBean.getNameSpec() + "\n");
            if (!TextUtils.isEmpty(itemsBean.getColorLabel())) {
                esc.addText("颜色：" + itemsBean.getColorLabel() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getImei())) {
                esc.addText("串码：" + itemsBean.getImei() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getImeiAssist())) {
                esc.addText("辅串1：" + itemsBean.getImeiAssist() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getImeiAssist2())) {
                esc.addText("辅串2：" + itemsBean.getImeiAssist2() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getReceivePrice())) {
                esc.addText("实收金额：" + df.format(Double.parseDouble(itemsBean.getReceivePrice())) + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                esc.addText("备注：" + itemsBean.getRemarks() + "\n");
            }
            if (!TextUtils.isEmpty(itemsBean.getReceiveDate())) {
                esc.addText("操作时间：" + itemsBean.getReceiveDate().substring(0, 10) + "\n");
            }
        }
    }

    /**
     * 是否是售后接机、返厂、返回、取机等单据
     *
     * @return
     */
    private boolean getAfterServieTag() {
        // Returns true when the type name is one of the after-service bill names (TAG22 to TAG29)
        // or when stageStatus is one of the four after-service stage strings. Either test alone is
        // enough, so a bill with an unrelated type name but an after-service stage still takes the
        // after-service layout.
        return TAG22.equals(billTypeName)
                || "customerServiceIn".equals(stageStatus)
                || TAG23.equals(billTypeName)
                || "customerServiceReturnfac".equals(stageStatus)
                || TAG24.equals(billTypeName)
                || "customerServiceBack".equals(stageStatus)
                || TAG25.equals(billTypeName)
                || "customerServiceTake".equals(stageStatus)
                || TAG26.equals(billTypeName)
                || TAG27.equals(billTypeName)
                || TAG28.equals(billTypeName)
                || TAG29.equals(billTypeName);
    }

    /**
     * The four view helpers add a TextView to the end of mLlTextViewContainer, so lines appear in
     * call order. They differ only in alignment, text size (24 or 28 px converted by
     * DataTools.px2dip) and padding.
     */
    private void addCenterTextView(String str) {
        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setTextSize(DataTools.px2dip(MyApp.getApp(), 24));//设置文字大小
        textView.setGravity(Gravity.CENTER);//居中对齐
        textView.setPadding(25, 6, 25, 0);
        mLlTextViewContainer.addView(textView);
    }

    private void addTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(DataTools.px2dip(MyApp.getApp(), 24));//设置文字大小
        textView.setGravity(Gravity.LEFT);//左对齐
        textView.setPadding(25, 6, 25, 0);
        mLlTextViewContainer.addView(textView);
    }

    /**
     * The larger text size marks section headings on screen, matching the bold headings in the
     * printed version.
     */
    private void addBigTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(DataTools.px2dip(MyApp.getApp(), 28));//设置文字大小
        textView.setGravity(Gravity.LEFT);//左对齐
        textView.setPadding(25, 6, 25, 0);
        mLlTextViewContainer.addView(textView);
    }

    /**
     * The right-aligned helper adds 40 px above and 20 px below, leaving room for a handwritten
     * signature on the signature lines.
     */
    private void addRightTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(DataTools.px2dip(MyApp.getApp(), 24));//设置文字大小
        textView.setGravity(Gravity.RIGHT);//右对齐
        textView.setPadding(25, 40, 25, 20);
        mLlTextViewContainer.addView(textView);
    }

    @Override
    public void onClick(View view) {
        // Dispatches the header and button clicks. Both back and ll_no just finish the screen; the
        // print branch checks, in order, QR mode, payment bills and all other bills.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choose_bluetooth:
                chooseBluetooth();
                break;
            case R.id.ll_no:
                finish();
                break;
            case R.id.ll_yes:
                // QR mode needs only the bound print service. It skips the status query and sends
                // the bitmap straight away through sendReceipt(Bitmap).
                if (!TextUtils.isEmpty(codeUrl)) {
                    if (mGpService == null) {
                        Toast.makeText(PrintActivity.this, "服务正在开启", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bitmap bitmap = EncodingUtils.createQRCode(codeUrl, ScreenUtil.dip2px(180), ScreenUtil.dip2px(180), null);
                    sendReceipt(bitmap);
                } else if (TAG14.equals(billTypeName) || TAG15.equals(billTypeName)) {
                    // With no payment model loaded, the click refetches the data instead of
                    // printing. The user has to press print again once it arrives.
                    if (mMentDataModel == null) {
                        ToastUtil.showToast("暂无数据，请重试");
                        getData(billId, typeclass);
                        return;
                    }
                    if (mGpService == null) {
                        Toast.makeText(PrintActivity.this, "服务正在开启", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // The command type of printer 1 decides the path: 0 is receipt mode and
                        // continues, 1 is label mode and only shows a prompt, any other value is
                        // reported as unknown. Printing itself does not happen here;
                        // queryPrinterStatus answers through the status broadcast with code 252,
                        // and mBroadcastReceiver then calls sendReceipt.
                        int type = mGpService.getPrinterCommandType(1);
                        if (type == 0) {//票据模式
                            mGpService.queryPrinterStatus(1, 1000, REQUEST_PRINT_RECEIPT);
                        } else if (type == 1) {//标签模式
                            ToastUtil.showToast("打印机为标签模式，请切换小票模式");
                        } else {
                            ToastUtil.showToast("未知模式");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The same gate for ordinary bills. A missing bean triggers a refetch, and a
                    // missing service shows a waiting message.
                    if (orderPostDataBean == null) {
                        ToastUtil.showToast("暂无数据，请重试");
                        getData(billId, typeclass);
                        return;
                    }
                    if (mGpService == null) {
                        Toast.makeText(PrintActivity.this, "服务正在开启", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        int type = mGpService.getPrinterCommandType(1);
                        if (type == 0) {//票据模式
                            mGpService.queryPrinterStatus(1, 1000, REQUEST_PRINT_RECEIPT);
                        } else if (type == 1) {//标签模式
                            ToastUtil.showToast("打印机为标签模式，请切换小票模式");
                        } else {
                            ToastUtil.showToast("未知模式");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.get_again:
                getData(billId, typeclass);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the connection state of printer 1, defaulting to 0 when the service is not bound.
     * Status 3 opens the printer settings after the permission check, status 0 shows a prompt to
     * search for devices, and any other value does nothing.
     */
    private void chooseBluetooth() {
        try {
            int status = 0;
            if (mGpService != null) {
                status = mGpService.getPrinterConnectStatus(1);
            }
            if (status == 3) {
                showPerms();
            } else if (status == 0) {
                ShowMsg("打印机尚未连接或已断开，点击确定搜索蓝牙设备");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示收款付款单据数据
     *
     * @param orderPostDataBean
     */
    private void showPayData(PayMentDataModel orderPostDataBean) {
        // Renders a receipt or payment bill and stores the model in mMentDataModel, which the
        // print path checks and prints from. A null model leaves the screen and the stored model
        // unchanged. The office info must be non-null, because its receipt title is read without a
        // check.
        if (orderPostDataBean != null) {
            mMentDataModel = orderPostDataBean;
            if (!TextUtils.isEmpty(orderPostDataBean.getBillCode()))
                mTvBillCode.setText(orderPostDataBean.getBillCode() + "\n");
            // The header uses the office's receipt title when it is set and falls back to the
            // company name from preferences.
            if (!TextUtils.isEmpty(orderPostDataBean.getOfficeInfo().getSmallTicket())) {
                mOfficeName.setText(orderPostDataBean.getOfficeInfo().getSmallTicket());
            } else {
                mOfficeName.setText(mCompanyName);
            }
            mBillTypeName.setText(billTypeName);
            if (TAG14.equals(billTypeName) || TAG15.equals(billTypeName)) {
                addTextView("往来单位：" + orderPostDataBean.getDealingsUnitsName());
                addTextView("经手人：" + orderPostDataBean.getHandleName());
                if (!TextUtils.isEmpty(orderPostDataBean.getHandleDate())) {
                    // Handle and bookkeeping dates are numeric strings parsed with Long.parseLong
                    // before formatting. A non-numeric value throws.
                    addTextView("经手时间：" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
                }
                if (!TextUtils.isEmpty(orderPostDataBean.getBookkeepingDate())) {
                    addTextView("入账时间：" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss"));
                }
                addTextView("门店：" + orderPostDataBean.getOfficeName());
                if (TAG15.equals(billTypeName)) {//付款单
                    // Payment bills label the total as paid and receipt bills label it as
                    // received. Both take the value from getCostPrice.
                    if (!TextUtils.isEmpty(String.valueOf(orderPostDataBean.getCostPrice())))
                        addTextView("实付总额：" + df.format(orderPostDataBean.getCostPrice()));
                } else if (TAG14.equals(billTypeName)) {//收款单
                    if (!TextUtils.isEmpty(String.valueOf(orderPostDataBean.getCostPrice())))
                        addTextView("实收总额：" + df.format(orderPostDataBean.getCostPrice()));
                }
                addTextView("--------------------------------------------------");
                if (TAG14.equals(billTypeName) || TAG15.equals(billTypeName)) {
                    // One block per payment line, showing method, amount, optional remarks and
                    // optional linked purchase bill, followed by an empty line as a spacer.
                    for (int i = 0; i < orderPostDataBean.getItems().size(); i++) {
                        PayMentItemsBean biItemsBean = orderPostDataBean.getItems().get(i);
                        addTextView("支付方式：" + biItemsBean.getPaymentAccountTypeName());
                        addTextView("金额：" + df.format(biItemsBean.getCostPrice()));
                        if (!TextUtils.isEmpty(biItemsBean.getRemarks()))
                            addTextView("备注：" + biItemsBean.getRemarks());
                        if (!TextUtils.isEmpty(biItemsBean.getReceiptInfo()))
                            addTextView("关联进货单：" + biItemsBean.getReceiptInfo());
                        addTextView("");
                    }
                    addTextView("请您妥善保管好此凭据:");
                    // Receipt bills ask for a customer signature and payment bills for the
                    // counterparty's.
                    if (TAG14.equals(billTypeName)) {//收款单
                        addRightTextView("客户签字:__________________" + "\n");
                    } else {//付款单
                        addRightTextView("往来单位签字:_________________" + "\n");
                    }
                    addCenterTextView("--------------------------------------------------");
                    addCenterTextView("技术支持：示例软件 www.vendor.example");
                }
            }
        }
    }

    /**
     * 显示单据数据
     *
     * @param orderPostDataBean
     */
    private void showData(OrderPostDataBean orderPostDataBean) {
        // Stores the bean for printing and rebuilds the receipt in the container. The sections
        // are, in order: bill code, heading, date, party details, item lines, totals and payments,
        // printed note and signatures. A null bean hides the container instead. Several fields set
        // here (isReplace, isPay, itemsTemp1/2, each item's security flag, mImSoldOrder) are read
        // again by sendReceipt(OrderPostDataBean).
        this.orderPostDataBean = orderPostDataBean;
        if (orderPostDataBean != null) {
            // The split lists are cleared so that a second render does not duplicate exchange
            // lines. The text views themselves are not cleared.
            itemsTemp1.clear();
            itemsTemp2.clear();
            mLlTextViewContainer.setVisibility(View.VISIBLE);
            if (getAfterServieTag()) {
                // Process type "2" marks a replacement, which shifts the item indices for the
                // sent-to-factory, back-from-factory and pickup stages, as explained at isReplace.
                if ("2".equals(orderPostDataBean.getProcessType())) {
                    isReplace = true;
                }
                // For after-service bills, the bill code comes from the item record of the current
                // stage; the stage and its reversal ("redRecoil...") variant read the same index.
                // A stage that matches none of the listed strings falls back to the bean's own
                // bill code.
                if ("customerServiceIn".equals(stageStatus) || "redRecoilCSIn".equals(stageStatus)) {
                    mTvBillCode.setText(orderPostDataBean.getItems().get(0).getBillCode() + "\n");
                } else if ("customerServiceReturnfac".equals(stageStatus) || "redRecoilCSReturnfac".equals(stageStatus)) {
                    if (isReplace) {
                        mTvBillCode.setText(orderPostDataBean.getItems().get(2).getBillCode() + "\n");
                    } else {
                        mTvBillCode.setText(orderPostDataBean.getItems().get(1).getBillCode() + "\n");
                    }
                } else if ("customerServiceBack".equals(stageStatus) || "redRecoilCSBack".equals(stageStatus)) {
                    if (isReplace) {
                        mTvBillCode.setText(orderPostDataBean.getItems().get(3).getBillCode() + "\n");
                    } else {
                        mTvBillCode.setText(orderPostDataBean.getItems().get(2).getBillCode() + "\n");
                    }
                } else if ("customerServiceTake".equals(stageStatus) || "redRecoilCSTake".equals(stageStatus)) {
                    if (isReplace) {
                        mTvBillCode.setText(orderPostDataBean.getItems().get(1).getBillCode() + "\n");
                    } else {
                        mTvBillCode.setText(orderPostDataBean.getItems().get(3).getBillCode() + "\n");
                    }
                } else if ("customerServiceSuccess".equals(stageStatus)) {
                    mTvBillCode.setText(orderPostDataBean.getItems().get(3).getBillCode() + "\n");
                } else {
                    if (!TextUtils.isEmpty(orderPostDataBean.getBillCode())) {
                        mTvBillCode.setText(orderPostDataBean.getBillCode() + "\n");
                    }
                }
            } else if (TAG30.equals(billTypeName)) {
                mTvBillCode.setText(orderPostDataBean.getBillCode() + "\n");
            } else if (TAG33.equals(billTypeName)) {

            } else {
                // Coupon sale and redemption bills (TAG31, TAG32) copy soldCode into receiptCode.
                // sendReceipt later prints receiptCode as the bill number, so this copy has to
                // happen before printing.
                if (TAG31.equals(billTypeName) || TAG32.equals(billTypeName)) {
                    orderPostDataBean.setReceiptCode(orderPostDataBean.getSoldCode());
                }
                if (!TextUtils.isEmpty(orderPostDataBean.getBillCode())) {
                    mTvBillCode.setText(orderPostDataBean.getBillCode() + "\n");
                }
                // When both codes exist, the receipt code wins because it is set last. For
                // example, bill code "A" and receipt code "B" show "B".
                if (!TextUtils.isEmpty(orderPostDataBean.getReceiptCode())) {
                    mTvBillCode.setText(orderPostDataBean.getReceiptCode() + "\n");
                }
            }
            // Same receipt-title fallback as in showPayData; the office info must be non-null.
            if (!TextUtils.isEmpty(orderPostDataBean.getOfficeInfo().getSmallTicket())) {
                mOfficeName.setText(orderPostDataBean.getOfficeInfo().getSmallTicket());
            } else {
                mOfficeName.setText(mCompanyName);
            }
            mBillTypeName.setText(billTypeName);
            if (TAG33.equals(billTypeName)) {
                mOfficeName.setVisibility(View.GONE);
            }
            // After-service and after-service transfer bills take their timestamp from the current
            // stage's item record. Other bills use the bean's createDate. Every value is parsed as
            // a long.
            if (getAfterServieTag() || TAG30.equals(billTypeName)) {
                if ("customerServiceIn".equals(stageStatus) || "redRecoilCSIn".equals(stageStatus)) {
                    addCenterTextView(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(0).getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                } else if ("customerServiceReturnfac".equals(stageStatus) || "redRecoilCSReturnfac".equals(stageStatus)) {
                    if (isReplace) {
                        addCenterTextView(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(2).getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        addCenterTextView(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(1).getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                    }
                } else if ("customerServiceBack".equals(stageStatus) || "redRecoilCSBack".equals(stageStatus)) {
                    if (isReplace) {
                        addCenterTextView(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(3).getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        addCenterTextView(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(2).getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                    }
                } else if ("customerServiceTake".equals(stageStatus) || "redRecoilCSTake".equals(stageStatus)) {
                    if (isReplace) {
                        addCenterTextView(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(1).getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        addCenterTextView(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(3).getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                    }
                } else if ("customerServiceSuccess".equals(stageStatus)) {
                    addCenterTextView(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(3).getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                addCenterTextView(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            // Sales-style bills (retail, wholesale, gift, returns, exchange, mall orders, coupon
            // sale and redemption, agreement) show customer, maker, salespeople and store contact
            // lines. Wholesale and wholesale-return bills (TAG2, TAG6) omit the customer's mobile
            // number.
            if (TAG3.equals(billTypeName)
                    || TAG2.equals(billTypeName)
                    || TAG34.equals(billTypeName)
                    || TAG1.equals(billTypeName)
                    || TAG4.equals(billTypeName)
                    || TAG5.equals(billTypeName)
                    || TAG6.equals(billTypeName)
                    || TAG31.equals(billTypeName)
                    || TAG32.equals(billTypeName)
                    || TAG33.equals(billTypeName)
                    ) {
                if (TAG2.equals(billTypeName) || TAG6.equals(billTypeName)) {
                    addTextView("客户：" + orderPostDataBean.getCustomerName());
                } else {
                    addTextView("客户：" + orderPostDataBean.getCustomerName() + "  " + orderPostDataBean.getCustomerMobile());
                }
                addTextView("制单人：" + orderPostDataBean.getCreateName());
                if (!TextUtils.isEmpty(orderPostDataBean.getSaler1()))
                    addTextView("销售员1：" + orderPostDataBean.getSaler1());
                if (!TextUtils.isEmpty(orderPostDataBean.getSaler2()))
                    addTextView("销售员2：" + orderPostDataBean.getSaler2());
                addTextView("门店：" + orderPostDataBean.getOfficeName());
                if (!TextUtils.isEmpty(orderPostDataBean.getOfficeInfo().getAddress())) {
                    addTextView("地址：" + orderPostDataBean.getOfficeInfo().getAddress());
                }
                if (!TextUtils.isEmpty(orderPostDataBean.getOfficeInfo().getPhone())) {
                    addTextView("电话：" + orderPostDataBean.getOfficeInfo().getPhone());
                }
            } else if (TAG8.equals(billTypeName) || TAG9.equals(billTypeName) || TAG21.equals(billTypeName)) {
                addTextView("供货单位：" + orderPostDataBean.getDealingsUnitsName());
                addTextView("经手人：" + orderPostDataBean.getHandleName());
            } else if (TAG7.equals(billTypeName)) {
                addTextView("出库仓库：" + orderPostDataBean.getOfficeName());
                addTextView("入库仓库：" + orderPostDataBean.getWarehouseName());
                addTextView("发起人　　经手人　　接收人");
                // Transfer bills (TAG7) print a three-column row of initiator, handler and
                // receiver. The receiver is left blank until a confirmer is recorded.
                addTextView(orderPostDataBean.getCreateName() + "　　" + orderPostDataBean.getSaler2() + "　　" + (!TextUtils.isEmpty(orderPostDataBean.getConfirmer()) ? orderPostDataBean.getConfirmer() : ""));
            } else if (getAfterServieTag()) {
                addTextView("客户：" + orderPostDataBean.getCustomerName() + "  " + orderPostDataBean.getCustomerPhone());
                addTextView("制单人：" + orderPostDataBean.getCreateName());
                addTextView("门店：" + orderPostDataBean.getOfficeName());
                if (!TextUtils.isEmpty(orderPostDataBean.getOfficeInfo().getAddress())) {
                    addTextView("地址：" + orderPostDataBean.getOfficeInfo().getAddress());
                }
            } else if (TAG30.equals(billTypeName)) {
                addTextView("出库仓库：" + orderPostDataBean.getItem().getWarehouseName());
                addTextView("入库仓库：" + orderPostDataBean.getItem().getOfficeName());
                addTextView("发起人     经手人     接收人");
                addTextView(orderPostDataBean.getItem().getCreateName() + "   " + orderPostDataBean.getItem().getSaler2() + "   " + (!TextUtils.isEmpty(orderPostDataBean.getItem().getConfirmName()) ? orderPostDataBean.getItem().getConfirmName() : ""));
            } else {
                addTextView("门店：" + orderPostDataBean.getOfficeName());
            }
            addTextView("--------------------------------------------------");

            // After-service bills always show the intake block with quantity 1, then the stage
            // sections: intake only; factory send; factory return; pickup; or, for a finished
            // bill, everything. With replacement, the pickup section is shown before the factory
            // sections because the replacement phone is handed over first.
            if (getAfterServieTag()) {
                addBigTextView("接机信息：");
                addTextView("商品：" + orderPostDataBean.getNameSpecColor());
                if (!TextUtils.isEmpty(orderPostDataBean.getImei())) {
                    addTextView("串码：" + orderPostDataBean.getImei());
                }
                addTextView("数量：" + 1);
                if ("customerServiceIn".equals(stageStatus) || "redRecoilCSIn".equals(stageStatus)) {
                    setContent1(orderPostDataBean);
                } else if ("customerServiceReturnfac".equals(stageStatus) || "redRecoilCSReturnfac".equals(stageStatus)) {
                    setContent1(orderPostDataBean);
                    if (isReplace) {
                        setContent4(orderPostDataBean);
                    }
                    // 返厂信息  （换过的也要显示，只是所取序列不同）
                    setContent2(orderPostDataBean);
                } else if ("customerServiceBack".equals(stageStatus) || "redRecoilCSBack".equals(stageStatus)) {
                    setContent1(orderPostDataBean);
                    if (isReplace) {
                        setContent4(orderPostDataBean);
                    }
                    setContent2(orderPostDataBean);
                    setContent3(orderPostDataBean);
                } else if ("customerServiceTake".equals(stageStatus) || "redRecoilCSTake".equals(stageStatus)) {
                    setContent1(orderPostDataBean);
                    setContent4(orderPostDataBean);
                } else if ("customerServiceSuccess".equals(stageStatus)) {
                    setContent1(orderPostDataBean);
                    if (isReplace) {
                        setContent4(orderPostDataBean);
                    }
                    setContent2(orderPostDataBean);
                    setContent3(orderPostDataBean);
                    if (!isReplace) {
                        setContent4(orderPostDataBean);
                    }
                }
            } else if (TAG30.equals(billTypeName)) {
                addBigTextView("调拨信息：");
                addTextView("商品：" + orderPostDataBean.getItem().getNameSpecColor());
                if (!TextUtils.isEmpty(orderPostDataBean.getItem().getImei()))
                    addTextView("串码：" + orderPostDataBean.getItem().getImei());
                addTextView("数量：" + 1);
            } else if (TAG31.equals(billTypeName)) {
                // Coupon sale bills describe only the first item. The validity period is formatted
                // from the begin and end values, and payment lines follow only when bill items
                // exist.
                ItemsBean itemsBean = orderPostDataBean.getItems().get(0);
                addBigTextView("卡券信息:");
                addTextView("卡券名称：" + itemsBean.getCouponName());
                addTextView("数量：" + itemsBean.getCouponSum() + "\n");
                addTextView("卡券类型：" + itemsBean.getCouponTypeName());
                addTextView("卡券详情：" + itemsBean.getCouponDesc());
                addTextView("有效期：" + DateUtils.getTimeFormatStr(itemsBean.getBeginDate(), "yyyy-MM-dd") + "至" + DateUtils.getTimeFormatStr(itemsBean.getEndDate(), "yyyy-MM-dd"));
                if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                    addTextView("备注：" + itemsBean.getRemarks());
                }
                if (orderPostDataBean.getBiItems() != null && orderPostDataBean.getBiItems().size() > 0) {
                    addTextView("--------------------------------------------------");
                    // For coupon sales, the received total and each payment line amount are
                    // numeric strings parsed before formatting.
                    addTextView("实收：￥" + df.format(Double.parseDouble(orderPostDataBean.getReceivablePrice())));
                    for (int i = 0; i < orderPostDataBean.getBiItems().size(); i++) {
                        BiItemsBean biItemsBean = orderPostDataBean.getBiItems().get(i);
                        addTextView(biItemsBean.getPaymentModeName() + "￥" + df.format(Double.parseDouble(biItemsBean.getBankrollPrice())));
                    }
                }
            } else if (TAG32.equals(billTypeName)) {
                CouponUse couponUse = orderPostDataBean.getCouponUse();
                if (couponUse != null) {
                    addBigTextView("卡券信息：");
                    addTextView("卡券名称：" + couponUse.getCouponName());
                    addTextView("卡券类型：" + couponUse.getCouponTypeName());
                    addTextView("卡券详情：" + couponUse.getCouponDesc());
                    addTextView("剩余可用次数：" + df.format(couponUse.getSurpNum()));
                    addTextView("有效期：" + DateUtils.getTimeFormatStr(couponUse.getBeginDate(), "yyyy-MM-dd") + "至" + DateUtils.getTimeFormatStr(couponUse.getEndDate(), "yyyy-MM-dd"));
                }
                if (orderPostDataBean.getItems() != null) {
                    addBigTextView("赠品信息：");
                    for (int i = 0; i < orderPostDataBean.getItems().size(); i++) {
                        ItemsBean itemsBean = orderPostDataBean.getItems().get(i);
                        addTextView("商品：" + itemsBean.getNameSpecColor());
                        if ("1".equals(itemsBean.getImeiFlag())) {
                            addImeiText(itemsBean);
                        }
                        if (!TextUtils.isEmpty(itemsBean.getRemarks()))
                            addTextView("备注：" + itemsBean.getRemarks());
                    }
                }
            } else {
                // Generic path: every item is listed with name, serial numbers, coupon discount,
                // protection service, subtotal, gifts and remarks. Exchange bills (TAG5) instead
                // only sort their items into the two split lists here and draw them after this
                // loop.
                for (int i = 0; i < orderPostDataBean.getItems().size(); i++) {
                    ItemsBean itemsBean = orderPostDataBean.getItems().get(i);
                    //零售换货单  把退回和换出的分开
                    if (TAG5.equals(billTypeName)) {
                        if ("ReturnOut".equals(itemsBean.getSalesType())) {
                            itemsTemp1.add(itemsBean);
                        } else if ("ReplaceOut".equals(itemsBean.getSalesType())) {
                            itemsTemp2.add(itemsBean);
                        }
                    } else {
                        addTextView("商品：" + itemsBean.getNameSpecColor());
                        if ("1".equals(itemsBean.getImeiFlag())) {
                            addImeiText(itemsBean);
                        }
                        if (itemsBean.getWsvcItems() != null && itemsBean.getWsvcItems().size() > 0) {
                            UseCouponData useCouponData = itemsBean.getWsvcItems().get(0);
                            // When a coupon applies, the original price is rebuilt as unit price
                            // plus discount. For example, unit "90" with discount 10 shows
                            // "原价：￥100" and "优惠：...￥-10".
                            addTextView("原价：￥" + df.format((Double.parseDouble(itemsBean.getUnitPrice()) + useCouponData.getDiscountsPrice())));
                            addTextView("优惠：" + useCouponData.getCouponTypeName() + "￥-" + df.format(useCouponData.getDiscountsPrice()));
                        }
                        GiveawayItemsBean securityItems = null;
                        // Only the first protection service entry is used. Setting
                        // hasSecurityItems on the item is what makes the printer later add the
                        // service to the subtotal, so printing depends on this render.
                        if (itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0) {
                            securityItems = itemsBean.getSecurityItems().get(0);
                            addTextView("保障服务：" + securityItems.getNameSpec() + "   ￥" + df.format(Double.parseDouble(securityItems.getUnitPrice())));
                            itemsBean.setHasSecurityItems(true);
                        }
                        if (TAG7.equals(billTypeName)) {//调拨单  判断权限
                            // && binds tighter than ||, so prices show when permission is non-null
                            // and either dbck or jsrk contains "costprice". Otherwise the unit
                            // price and amount are replaced with asterisks and only the quantity
                            // stays visible.
                            if (permission != null && (permission.getDbck() != null && permission.getDbck().contains("costprice") || permission.getJsrk() != null && permission.getJsrk().contains("costprice"))) {
                                addTextView("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + df.format(Double.parseDouble(itemsBean.getUnitPrice())) + "   ￥" + df.format(Double.parseDouble(itemsBean.getTotalPrice())) + "\n");
                            } else {
                                addTextView("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + "  ***￥" + " ***" + "\n");
                            }
                        } else {
                            //小计  带保障服务的
                            if (itemsBean.isHasSecurityItems()) {
                                // With a protection service, its price is added to the unit price
                                // and added once to the line total, not multiplied by quantity.
                                // For example, quantity 1, unit 100, total 100 and service 20 show
                                // "1 x 120   ￥120".
                                addTextView("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + df.format(Double.parseDouble(itemsBean.getUnitPrice()) + Double.parseDouble(securityItems.getUnitPrice())) + "   ￥" + df.format(Double.parseDouble(itemsBean.getTotalPrice()) + Double.parseDouble(securityItems.getUnitPrice())) + "\n");
                            } else {
                                addTextView("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + df.format(Double.parseDouble(itemsBean.getUnitPrice())) + "   ￥" + df.format(Double.parseDouble(itemsBean.getTotalPrice())) + "\n");
                            }

                        }
                        if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
                            addTextView("--------------------------------------------------");
                            for (int x = 0; x < itemsBean.getGiveawayItems().size(); x++) {
                                GiveawayItemsBean giveawayItemsBean = itemsBean.getGiveawayItems().get(x);
                                // A gift with no serial codes and a serial flag other than "1"
                                // shows as name with quantity. Any other gift shows name, serial
                                // codes and a fixed quantity of 1.
                                if (giveawayItemsBean.getImeiCodes() == null && !"1".equals(giveawayItemsBean.getImeiFlag())) {
                                    addTextView("赠品 " + giveawayItemsBean.getNameSpecColor() + " x" + df.format(Double.parseDouble(giveawayItemsBean.getReceiptQty())));
                                } else {
                                    addTextView("赠品：" + giveawayItemsBean.getNameSpecColor() + giveawayItemsBean.getImeiCodes() + " x1");
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                            addTextView("备注：" + itemsBean.getRemarks());
                        }
                    }
                }
                //零售换货单  打印处出退货物信息
                if (TAG5.equals(billTypeName)) {
                    // Returned lines are drawn first, each marked as a return, and then
                    // exchanged-out lines with their gifts. Returned lines show no gift block.
                    for (int i = 0; i < itemsTemp1.size(); i++) {
                        ItemsBean itemsBean = itemsTemp1.get(i);
                        addTextView("类型：退回");
                        addTextView("商品：" + itemsBean.getNameSpecColor());
                        if ("1".equals(itemsBean.getImeiFlag())) {
                            addImeiText(itemsBean);
                        }
                        addTextView("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + df.format(Double.parseDouble(itemsBean.getUnitPrice())) + "   ￥" + df.format(Double.parseDouble(itemsBean.getTotalPrice())) + "\n");
                        if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                            addTextView("备注：" + itemsBean.getRemarks());
                        }
                    }

                    for (int i = 0; i < itemsTemp2.size(); i++) {
                        ItemsBean itemsBean = itemsTemp2.get(i);
                        addTextView("类型：换出");
                        addTextView("商品：" + itemsBean.getNameSpecColor());
                        if ("1".equals(itemsBean.getImeiFlag())) {
                            addImeiText(itemsBean);
                        }
                        addTextView("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + df.format(Double.parseDouble(itemsBean.getUnitPrice())) + "   ￥" + df.format(Double.parseDouble(itemsBean.getTotalPrice())) + "\n");
                        if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
                            addTextView("--------------------------------------------------");
                            for (int x = 0; x < itemsBean.getGiveawayItems().size(); x++) {
                                GiveawayItemsBean giveawayItemsBean = itemsBean.getGiveawayItems().get(x);
                                if (giveawayItemsBean.getImeiCodes() == null && !"1".equals(giveawayItemsBean.getImeiFlag())) {
                                    addTextView("赠品：" + giveawayItemsBean.getNameSpecColor() + " x" + df.format(Double.parseDouble(giveawayItemsBean.getReceiptQty())) + "\n");
                                } else {
                                    addTextView("赠品：" + giveawayItemsBean.getNameSpecColor() + giveawayItemsBean.getImeiCodes() + " x1" + "\n");
                                }
                            }
                        }
                    }
                }
                // Gift bills (TAG3) skip the shipping, totals and payment sections entirely.
                if (!TAG3.equals(billTypeName)) {//赠送单不打印
                    addTextView("--------------------------------------------------");
                    // When the bill has a shipping record, the courier, tracking number, optional
                    // remarks and recipient details are shown between separators.
                    if (orderPostDataBean.getImSoldOrder() != null) {
                        mImSoldOrder = orderPostDataBean.getImSoldOrder();
                        addTextView("快递公司：" + mImSoldOrder.comName);
                        addTextView("运单号：" + mImSoldOrder.nu);
                        if (mImSoldOrder.remarks != null) {
                            addTextView("备注：" + mImSoldOrder.remarks);
                        }
                        addTextView("--------------------------------------------------");
                        addTextView("收件人：" + mImSoldOrder.courierName);
                        addTextView("联系手机：" + mImSoldOrder.courierPhone);
                        addTextView("收件地址：" + mImSoldOrder.courierAddress);
                        addTextView("--------------------------------------------------");
                    }
                    if (TAG21.equals(billTypeName)) {
                        addTextView("入库仓库：" + orderPostDataBean.getWarehouseName());
                    }
                    if (!TextUtils.isEmpty(orderPostDataBean.getTotalPrice())) {
                        // The transfer total follows the same cost-price permission rule as the
                        // item lines, masking the amount but still showing the item count.
                        if (TAG7.equals(billTypeName)) {
                            if (permission != null && (permission.getDbck() != null && permission.getDbck().contains("costprice") || permission.getJsrk() != null && permission.getJsrk().contains("costprice"))) {
                                //调拨  判断金额展示权限
                                addTextView("总计：" + orderPostDataBean.getTotalQtyStr() + "件商品  ￥" + df.format(Double.parseDouble(orderPostDataBean.getTotalPrice())));
                            } else {
                                addTextView("总计：" + orderPostDataBean.getTotalQtyStr() + "件商品  ￥***");
                            }
                        } else {
                            addTextView("总计：" + orderPostDataBean.getTotalQtyStr() + "件商品  ￥" + df.format(Double.parseDouble(orderPostDataBean.getTotalPrice())));
                        }
                        // A receivable price that starts with "-" marks the bill as money paid
                        // out. For example, "-50" shows "实付：￥50" below. The check runs only when a
                        // total price exists.
                        if (!TextUtils.isEmpty(orderPostDataBean.getReceivablePrice()) && orderPostDataBean.getReceivablePrice().startsWith("-")) {
                            isPay = true;
                        }
                    } else {
                        addTextView("");
                    }
                    // Gift-receipt bills (TAG9) show the warehouse instead of payments. Purchase
                    // bills (TAG8) show the absolute payment price as paid. Every other type shows
                    // the received or paid amount from the receivable price, then one line per
                    // payment method.
                    if (TAG9.equals(billTypeName)) {
                        addTextView("入库仓库：" + orderPostDataBean.getWarehouseName());
                    } else if (orderPostDataBean.getBiItems() != null && orderPostDataBean.getBiItems().size() > 0) {
                        if (!TAG8.equals(billTypeName)) {
                            if (isPay) {
                                addTextView("实付：￥" + df.format(Math.abs(Double.parseDouble(orderPostDataBean.getReceivablePrice()))));
                            } else {
                                addTextView("实收：￥" + df.format(Double.parseDouble(orderPostDataBean.getReceivablePrice())));
                            }

                        } else {
                            addTextView("实付：￥" + df.format(Math.abs(Double.parseDouble(orderPostDataBean.getPaymentPrice()))));
                        }
                        for (int i = 0; i < orderPostDataBean.getBiItems().size(); i++) {
                            BiItemsBean biItemsBean = orderPostDataBean.getBiItems().get(i);
                            addTextView(biItemsBean.getPaymentModeName() + "￥" + df.format(Double.parseDouble(biItemsBean.getBankrollPrice())));
                        }
                    } else {
                        // Without payment lines, every type except transfers shows a received
                        // amount of zero.
                        if (!TAG7.equals(billTypeName)) {
                            addTextView("实收：￥0");
                        }
                    }
                }
            }
            addTextView("--------------------------------------------------");
            if (!TextUtils.isEmpty(orderPostDataBean.getPrintExplain())) {
                addTextView(orderPostDataBean.getPrintExplain());
            }
            // Signature lines depend on the type. Transfers need initiator and receiver,
            // purchase-style bills need supplier and receiver, and most others need the customer.
            // Overflow, loss and cost-setting bills (TAG10, TAG11, TAG12) get no signature line.
            if (TAG7.equals(billTypeName) || TAG30.equals(billTypeName)) {
                addRightTextView("发起人签字：____________________");
                addRightTextView("接收人签字：____________________");
            } else if (TAG8.equals(billTypeName)
                    || TAG9.equals(billTypeName)
                    || TAG21.equals(billTypeName)) {
                addRightTextView("发货单位签字:____________________");
                addRightTextView("收货人签字:____________________");
            } else if (!TAG10.equals(billTypeName)
                    && !TAG11.equals(billTypeName)
                    && !TAG12.equals(billTypeName)) {
                addTextView("我已阅读以上内容并认同。");
                addRightTextView("客户签字：____________________");
            }
            addCenterTextView("--------------------------------------------------");
            addCenterTextView("技术支持：示例软件 www.vendor.example");
        } else {
            // INVISIBLE keeps the container's space in the layout, unlike GONE, so the screen
            // layout does not collapse when there is no data.
            mLlTextViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows serial numbers for a serialized item. The joined assist-code form from getImeiText is
     * used when the item carries assist entries; otherwise the raw code string is used.
     */
    private void addImeiText(ItemsBean itemsBean) {
        if (itemsBean.getImeiAssistItems() != null) {
            String text = "串码：";
            String str = text + getImeiText(itemsBean);
            addTextView(str);
        } else {
            addTextView("串码：" + itemsBean.getImeiCodes());
        }
    }

    /**
     * Joins each assist entry as the main code, then "[辅]" and the first assist code, or "[辅1]"
     * and "[辅2]" when a second assist code exists, with "，" between entries but not after the
     * last. For example, entries A with assist X and B with only a second assist Y give
     * "A[辅]X，B[辅2]Y". An empty list gives an empty string.
     */
    private static String getImeiText(ItemsBean itemsBean) {
        if (itemsBean.getImeiAssistItems() != null) {
            String str = "";
            for (int i = 0; i < itemsBean.getImeiAssistItems().size(); i++) {
                ImeiAssistItems detailsBean = itemsBean.getImeiAssistItems().get(i);
                // Only the last entry omits the separator. All other branches are identical apart
                // from the trailing "，".
                if (i == itemsBean.getImeiAssistItems().size() - 1) {
                    if (!TextUtils.isEmpty(detailsBean.getImeiAssist2())) {
                        str += detailsBean.getImei() + (TextUtils.isEmpty(detailsBean.getImeiAssist()) ? "" : "[辅1]" + detailsBean.getImeiAssist()) + "[辅2]" + detailsBean.getImeiAssist2();
                    } else {
                        str += detailsBean.getImei() + (TextUtils.isEmpty(detailsBean.getImeiAssist()) ? "" : "[辅]" + detailsBean.getImeiAssist());
                    }
                } else {
                    if (!TextUtils.isEmpty(detailsBean.getImeiAssist2())) {
                        str += detailsBean.getImei() + (TextUtils.isEmpty(detailsBean.getImeiAssist()) ? "" : "[辅1]" + detailsBean.getImeiAssist()) + "[辅2]" + detailsBean.getImeiAssist2() + "，";
                    } else {
                        str += detailsBean.getImei() + (TextUtils.isEmpty(detailsBean.getImeiAssist()) ? "" : "[辅]" + detailsBean.getImeiAssist()) + "，";
                    }
                }
            }
            return str;
        } else {
            return itemsBean.getImeiCodes();
        }
    }

    /**
     * Prints the QR confirmation slip: a bold title, the bitmap rasterized at width 450 and a
     * caption, separated by blank feeds. The buffer is sent like the other receipts, and a success
     * result closes the screen.
     */
    private void sendReceipt(Bitmap bitmap) {
        int mPrinterId = 1;
        EscCommand esc = new EscCommand();
        // Initializing first resets the printer's alignment, bold and size, so settings left over
        // from an earlier job do not carry into this one.
        esc.addInitializePrinter();
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        esc.addText("\n");
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        esc.addText("示例软件二手机回收" + "\n");
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addRastBitImage(bitmap, 450, 0);
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addText("收货确认码" + "\n");
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();

        // 发送数据
        Vector<Byte> datas = esc.getCommand();
        // The command bytes are Base64-encoded because the service API takes the command as a
        // string. Base64.DEFAULT also inserts line breaks, which the receiving service has to
        // accept.
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        try {
            // mGpService must be non-null here. The QR path in onClick checks it before calling
            // this method.
            rs = mGpService.sendEscCommand(mPrinterId, sss);
            // The integer result is mapped to an ERROR_CODE by its ordinal position. Any value
            // other than SUCCESS is reported with its text and the screen stays open, so the user
            // can retry.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                ToastUtil.showToast("请检查打印机是否连接正常：" + GpCom.getErrorText(r));
            } else {
                ToastUtil.showToast("打印成功");
                finish();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收付款打印
     */
    private void sendReceipt(PayMentDataModel orderPostDataBean) {
        int mPrinterId = 1;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        esc.addText(orderPostDataBean.getBillCode() + "\n");
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        if (!TextUtils.isEmpty(orderPostDataBean.getOfficeInfo().getSmallTicket())) {
            esc.addText(orderPostDataBean.getOfficeInfo().getSmallTicket() + "\n");
        } else {
            esc.addText(mCompanyName + "\n");
        }
        esc.addText(billTypeName + "\n");
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addPrintAndLineFeed();
        // createDate must be a numeric string. Unlike the handle date below, it is parsed without
        // an empty check.
        esc.addText(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getCreateDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
        esc.addSetFontForHRICharacter(EscCommand.FONT.FONTB);
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // Sets the horizontal motion unit before the left-aligned body. The absolute positions
        // used later are measured in this unit.
        esc.addSetHorAndVerMotionUnits((byte) 0x08, (byte) 0);
        if (TAG14.equals(billTypeName) || TAG15.equals(billTypeName)) {
            esc.addText("往来单位：" + orderPostDataBean.getDealingsUnitsName() + "\n");
            esc.addText("经手人：" + orderPostDataBean.getHandleName() + "\n");
            if (!TextUtils.isEmpty(orderPostDataBean.getHandleDate())) {
                esc.addText("经手时间：" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getHandleDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
            }
            if (!TextUtils.isEmpty(orderPostDataBean.getBookkeepingDate())) {
                esc.addText("入账时间：" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
            }
            esc.addText("门店：" + orderPostDataBean.getOfficeName() + "\n");
            if (TAG15.equals(billTypeName)) {
                if (!TextUtils.isEmpty(String.valueOf(orderPostDataBean.getCostPrice())))
                    esc.addText("实付总额：" + df.format(orderPostDataBean.getCostPrice()) + "\n");
            } else if (TAG14.equals(billTypeName)) {
                if (!TextUtils.isEmpty(String.valueOf(orderPostDataBean.getIncomePrice())))
                    esc.addText("实收总额：" + df.format(orderPostDataBean.getCostPrice()) + "\n");
            }
        }
        esc.addText("--------------------------------" + "\n");
        if (orderPostDataBean.getItems() != null) {
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
            for (int i = 0; i < orderPostDataBean.getItems().size(); i++) {
                PayMentItemsBean itemsBean = orderPostDataBean.getItems().get(i);
                esc.addText("支付方式：" + itemsBean.getPaymentAccountTypeName() + "\n");
                esc.addText("金额：￥" + df.format(itemsBean.getCostPrice()) + "\n");
                if (!TextUtils.isEmpty(itemsBean.getRemarks()))
                    esc.addText("备注：" + itemsBean.getRemarks() + "\n");
                if (!TextUtils.isEmpty(itemsBean.getReceiptInfo()))
                    esc.addText("关联进货单：" + itemsBean.getReceiptInfo() + "\n");
            }

        }
        esc.addPrintAndLineFeed();
        esc.addSetAbsolutePrintPosition((short) 0);

        esc.addText("--------------------------------" + "\n");
        esc.addPrintAndLineFeed();
        esc.addText("请您妥善保管好此凭据" + "\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        if (TAG14.equals(billTypeName)) {
            esc.addText("客户签字:_________________" + "\n");
        } else {
            esc.addText("往来单位签字:_________________" + "\n");
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addPrintAndLineFeed();
        esc.addText("--------------------------------" + "\n");
        esc.addText("技术支持：示例软件 www.vendor.example" + "\n");
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();

        esc.addPrintAndFeedLines((byte) 1);
        // After the feeds, the job ends with a pulse command on foot F5 with both timing bytes at
        // 255, added through EscCommand.
        esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
        esc.addPrintAndLineFeed();
        // 发送数据
        Vector<Byte> datas = esc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        try {

            rs = mGpService.sendEscCommand(mPrinterId, sss);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                ToastUtil.showToast(GpCom.getErrorText(r));
            } else {
                ToastUtil.showToast("打印成功");
                finish();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印单据小票
     *
     * @param orderPostDataBean
     */
    private void sendReceipt(OrderPostDataBean orderPostDataBean) {
        // The saved device name is read here but not used further in this method.
        String BluetoothName = SharedPreferencesUtils.getDevice("name", "").toString();

        int mPrinterId = 1;
        EscCommand esc = new EscCommand();

        esc.addInitializePrinter();
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        // The bill number is chosen per after-service stage with the same indices as in showData.
        // Other bills print the bill code for after-service transfers (TAG30) and receiptCode
        // otherwise, so a bill without a receipt code prints "null".
        if (getAfterServieTag()) {
            if ("customerServiceIn".equals(stageStatus) || "redRecoilCSIn".equals(stageStatus)) {
                esc.addText(orderPostDataBean.getItems().get(0).getBillCode() + "\n");
            } else if ("customerServiceReturnfac".equals(stageStatus) || "redRecoilCSReturnfac".equals(stageStatus)) {
                if (isReplace) {
                    esc.addText(orderPostDataBean.getItems().get(2).getBillCode() + "\n");
                } else {
                    esc.addText(orderPostDataBean.getItems().get(1).getBillCode() + "\n");
                }
            } else if ("customerServiceBack".equals(stageStatus) || "redRecoilCSBack".equals(stageStatus)) {
                if (isReplace) {
                    esc.addText(orderPostDataBean.getItems().get(3).getBillCode() + "\n");
                } else {
                    esc.addText(orderPostDataBean.getItems().get(2).getBillCode() + "\n");
                }
            } else if ("customerServiceTake".equals(stageStatus) || "redRecoilCSTake".equals(stageStatus)) {
                if (isReplace) {
                    esc.addText(orderPostDataBean.getItems().get(1).getBillCode() + "\n");
                } else {
                    esc.addText(orderPostDataBean.getItems().get(3).getBillCode() + "\n");
                }
            } else if ("customerServiceSuccess".equals(stageStatus)) {
                esc.addText(orderPostDataBean.getItems().get(3).getBillCode() + "\n");
            }
        } else {
            if (TAG30.equals(billTypeName)) {
                esc.addText(orderPostDataBean.getBillCode() + "\n");
            } else {
                esc.addText(orderPostDataBean.getReceiptCode() + "\n");
            }
        }
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
        // The shop title and bill type print at double width and height. The size returns to 1x
        // right after, so that body lines fit the paper width.
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2, EscCommand.HEIGHT_ZOOM.MUL_2);
        if (!TextUtils.isEmpty(orderPostDataBean.getOfficeInfo().getSmallTicket())) {
            esc.addText(orderPostDataBean.getOfficeInfo().getSmallTicket() + "\n");
        } else {
            esc.addText(mCompanyName + "\n");
        }
        if (getAfterServieTag()) {
            esc.addText(billTypeName + "\n");
        } else if (TAG30.equals(billTypeName)) {
            esc.addText(billTypeName + "\n");
        } else {
            esc.addText(billTypeName + "\n");
        }

        esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
        esc.addPrintAndLineFeed();
        esc.addSetFontForHRICharacter(EscCommand.FONT.FONTB);
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
        // The timestamp source follows the same stage-based choice as on screen and is parsed as a
        // long.
        if (getAfterServieTag() || TAG30.equals(billTypeName)) {
            if ("customerServiceIn".equals(stageStatus) || "redRecoilCSIn".equals(stageStatus)) {
                esc.addText(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(0).getCreateDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
            } else if ("customerServiceReturnfac".equals(stageStatus) || "redRecoilCSReturnfac".equals(stageStatus)) {
                if (isReplace) {
                    esc.addText(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(2).getCreateDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
                } else {
                    esc.addText(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(1).getCreateDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
                }
            } else if ("customerServiceBack".equals(stageStatus) || "redRecoilCSBack".equals(stageStatus)) {
                if (isReplace) {
                    esc.addText(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(3).getCreateDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
                } else {
                    esc.addText(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(2).getCreateDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
                }
            } else if ("customerServiceTake".equals(stageStatus) || "redRecoilCSTake".equals(stageStatus)) {
                if (isReplace) {
                    esc.addText(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(1).getCreateDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
                } else {
                    esc.addText(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(3).getCreateDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
                }
            } else if ("customerServiceSuccess".equals(stageStatus)) {
                esc.addText(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getItems().get(3).getCreateDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
            }
        } else {
            esc.addText(DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getCreateDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSetHorAndVerMotionUnits((byte) 0x08, (byte) 0);
        // The party section follows the screen's grouping, with two differences: mall orders
        // (TAG34) are not in the sales group here, and the order of lines within the group
        // differs.
        if (TAG3.equals(billTypeName)
                || TAG2.equals(billTypeName)
                || TAG1.equals(billTypeName)
                || TAG4.equals(billTypeName)
                || TAG5.equals(billTypeName)
                || TAG6.equals(billTypeName)
                || TAG31.equals(billTypeName)
                || TAG32.equals(billTypeName)
        ) {
            if (TAG2.equals(billTypeName) || TAG6.equals(billTypeName)) {
                esc.addText("客户：" + orderPostDataBean.getCustomerName() + "\n");
            } else {
                esc.addText("客户：" + orderPostDataBean.getCustomerName() + "  " + orderPostDataBean.getCustomerMobile() + "\n");
            }
            esc.addText("门店：" + orderPostDataBean.getOfficeName() + "\n");
            if (!TextUtils.isEmpty(orderPostDataBean.getOfficeInfo().getAddress())) {
                esc.addText("地址：" + orderPostDataBean.getOfficeInfo().getAddress() + "\n");
            }
            esc.addText("制单人：" + orderPostDataBean.getCreateName() + "\n");
            if (!TextUtils.isEmpty(orderPostDataBean.getSaler1()))
                esc.addText("销售员1：" + orderPostDataBean.getSaler1() + "\n");
            if (!TextUtils.isEmpty(orderPostDataBean.getSaler2()))
                esc.addText("销售员2：" + orderPostDataBean.getSaler2() + "\n");
            if (!TextUtils.isEmpty(orderPostDataBean.getOfficeInfo().getPhone())) {
                esc.addText("电话：" + orderPostDataBean.getOfficeInfo().getPhone() + "\n");
            }
        } else if (TAG8.equals(billTypeName) || TAG9.equals(billTypeName) || TAG21.equals(billTypeName)) {
            esc.addText("供货单位：" + orderPostDataBean.getDealingsUnitsName() + "\n");
            esc.addText("经手人：" + orderPostDataBean.getHandleName() + "\n");
        } else if (TAG7.equals(billTypeName)) {
            esc.addText("出库仓库：" + orderPostDataBean.getOfficeName() + "\n");
            esc.addText("入库仓库：" + orderPostDataBean.getWarehouseName() + "\n");
            // For the three-column header, the print position is set before each label at 0, 5 and
            // 10 motion units. The names below are placed at the same positions so they line up
            // under their labels.
            esc.addSetAbsolutePrintPosition((short) 0);
            esc.addText("发起人" + "    ");
            esc.addSetAbsolutePrintPosition((short) 5);
            esc.addText("经手人" + "    ");
            esc.addSetAbsolutePrintPosition((short) 10);
            esc.addText("接收人" + "    ");
            esc.addPrintAndLineFeed();
            esc.addSetAbsolutePrintPosition((short) 0);
            esc.addText(orderPostDataBean.getCreateName());
            esc.addSetAbsolutePrintPosition((short) 5);
            esc.addText(orderPostDataBean.getSaler2());
            if (!TextUtils.isEmpty(orderPostDataBean.getConfirmer())) {
                esc.addSetAbsolutePrintPosition((short) 10);
                esc.addText(orderPostDataBean.getConfirmer());
            }
            esc.addPrintAndLineFeed();
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        } else if (TAG14.equals(billTypeName) || TAG15.equals(billTypeName)) {
            esc.addText("往来单位：" + orderPostDataBean.getDealingsUnitsName() + "\n");
            esc.addText("经手人：" + orderPostDataBean.getHandleName() + "\n");
            if (!TextUtils.isEmpty(orderPostDataBean.getHandleDate())) {
                esc.addText("经手时间：" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getHandleDate()), "yyyy-MM-dd HH:mm:ss") + "\n");
            }
            if (!TextUtils.isEmpty(orderPostDataBean.getBookkeepingDate())) {
                addTextView("入账时间：" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            esc.addText("门店：" + orderPostDataBean.getOfficeName());
            if (!TextUtils.isEmpty(orderPostDataBean.getTotalPrice())) {
                esc.addText("现金总额：" + df.format(Double.parseDouble(orderPostDataBean.getTotalPrice())) + "\n");
            }
        } else if (getAfterServieTag()) {
            esc.addText("客户：" + orderPostDataBean.getCustomerName() + "  " + orderPostDataBean.getCustomerPhone() + "\n");
            esc.addText("制单人：" + orderPostDataBean.getCreateName() + "\n");
            esc.addText("门店：" + orderPostDataBean.getOfficeName() + "\n");
            if (!TextUtils.isEmpty(orderPostDataBean.getOfficeInfo().getAddress())) {
                esc.addText("地址：" + orderPostDataBean.getOfficeInfo().getAddress() + "\n");
            }
        } else if (TAG30.equals(billTypeName)) {
            esc.addText("出库仓库：" + orderPostDataBean.getItem().getWarehouseName() + "\n");
            esc.addText("入库仓库：" + orderPostDataBean.getItem().getOfficeName() + "\n");
            esc.addSetAbsolutePrintPosition((short) 0);
            esc.addText("发起人" + "    ");
            esc.addSetAbsolutePrintPosition((short) 5);
            esc.addText("经手人" + "    ");
            esc.addSetAbsolutePrintPosition((short) 10);
            esc.addText("接收人" + "    ");
            esc.addPrintAndLineFeed();
            esc.addSetAbsolutePrintPosition((short) 0);
            if (!TextUtils.isEmpty(orderPostDataBean.getItem().getCreateName()))
                esc.addText(orderPostDataBean.getItem().getCreateName());
            esc.addSetAbsolutePrintPosition((short) 5);
            if (!TextUtils.isEmpty(orderPostDataBean.getItem().getSaler2())) {
                esc.addText(orderPostDataBean.getItem().getSaler2());
            }
            if (!TextUtils.isEmpty(orderPostDataBean.getItem().getConfirmName())) {
                esc.addSetAbsolutePrintPosition((short) 10);
                esc.addText(orderPostDataBean.getItem().getConfirmName());
            }
            esc.addPrintAndLineFeed();
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        } else {
            esc.addText("门店：" + orderPostDataBean.getOfficeName() + "\n");
        }

        esc.addText("--------------------------------" + "\n");
        if (getAfterServieTag()) {
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
            esc.addText("接机信息：" + "\n");
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
            esc.addText("商品：" + orderPostDataBean.getNameSpecColor() + "\n");
            if (!TextUtils.isEmpty(orderPostDataBean.getImei()))
                esc.addText("串码：" + orderPostDataBean.getImei() + "\n");
            esc.addText("数量：1" + "\n");
            // Stage sections print in the same order as on screen, including the replacement case
            // where pickup comes before the factory sections.
            if ("customerServiceIn".equals(stageStatus) || "redRecoilCSIn".equals(stageStatus)) {
                setPrintContent1(orderPostDataBean, esc);
            } else if ("customerServiceReturnfac".equals(stageStatus) || "redRecoilCSReturnfac".equals(stageStatus)) {
                setPrintContent1(orderPostDataBean, esc);
                if (isReplace) {
                    setPrintContent4(orderPostDataBean, esc);
                }
                // 返厂信息  （换过的也要显示，只是所取序列不同）
                setPrintContent2(orderPostDataBean, esc);
            } else if ("customerServiceBack".equals(stageStatus) || "redRecoilCSBack".equals(stageStatus)) {
                setPrintContent1(orderPostDataBean, esc);
                if (isReplace) {
                    setPrintContent4(orderPostDataBean, esc);
                }
                setPrintContent2(orderPostDataBean, esc);
                setPrintContent3(orderPostDataBean, esc);
            } else if ("customerServiceTake".equals(stageStatus) || "redRecoilCSTake".equals(stageStatus)) {
                setPrintContent1(orderPostDataBean, esc);
                setPrintContent4(orderPostDataBean, esc);
            } else if ("customerServiceSuccess".equals(stageStatus)) {
                setPrintContent1(orderPostDataBean, esc);
                if (isReplace) {
                    setPrintContent4(orderPostDataBean, esc);
                }
                setPrintContent2(orderPostDataBean, esc);
                setPrintContent3(orderPostDataBean, esc);
                if (!isReplace) {
                    setPrintContent4(orderPostDataBean, esc);
                }
            }
        } else if (TAG30.equals(billTypeName)) {
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
            esc.addText("调拨信息：" + "\n");
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
            esc.addText("商品：" + orderPostDataBean.getItem().getNameSpecColor() + "\n");
            if (!TextUtils.isEmpty(orderPostDataBean.getItem().getImei())) {
                esc.addText("串码：" + orderPostDataBean.getItem().getImei() + "\n");
            }
            esc.addText("数量：1" + "\n");
        } else if (TAG31.equals(billTypeName)) {
            ItemsBean itemsBean = orderPostDataBean.getItems().get(0);
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
            esc.addText("卡券信息" + "\n");
            esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
            esc.addText("卡券名称：" + itemsBean.getCouponName() + "\n");
            esc.addText("数量：" + itemsBean.getCouponSum() + "\n");
            esc.addText("卡券类型：" + itemsBean.getCouponTypeName() + "\n");
            esc.addText("卡券详情：" + itemsBean.getCouponDesc() + "\n");
            esc.addText("有效期：" + DateUtils.getTimeFormatStr(itemsBean.getBeginDate(), "yyyy-MM-dd") + "至" + DateUtils.getTimeFormatStr(itemsBean.getEndDate(), "yyyy-MM-dd") + "\n");
            if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                esc.addText("备注：" + itemsBean.getRemarks() + "\n");
            }
            if (orderPostDataBean.getBiItems() != null && orderPostDataBean.getBiItems().size() > 0) {
                esc.addText("--------------------------------" + "\n");//长度为32
                esc.addText("实收：￥" + df.format(Double.parseDouble(orderPostDataBean.getReceivablePrice())) + "\n");
                for (int i = 0; i < orderPostDataBean.getBiItems().size(); i++) {
                    BiItemsBean biItemsBean = orderPostDataBean.getBiItems().get(i);

                    // Each payment line starts at absolute position 3 to indent it under the
                    // total.
                    esc.addSetAbsolutePrintPosition((short) 3);
                    esc.addText(biItemsBean.getPaymentModeName() + "￥" + df.format(Double.parseDouble(biItemsBean.getBankrollPrice())) + "\n");
                }
                esc.addPrintAndLineFeed();
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            }
        } else if (TAG32.equals(billTypeName)) {
            CouponUse couponUse = orderPostDataBean.getCouponUse();
            if (couponUse != null) {
                esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                esc.addText("卡券信息" + "\n");
                esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
                esc.addText("卡券名称：" + couponUse.getCouponName() + "\n");
                esc.addText("卡券类型：" + couponUse.getCouponTypeName() + "\n");
                esc.addText("卡券详情：" + couponUse.getCouponDesc() + "\n");
                esc.addText("剩余可用次数：" + df.format(couponUse.getSurpNum()) + "\n");
                esc.addText("有效期：" + DateUtils.getTimeFormatStr(couponUse.getBeginDate(), "yyyy-MM-dd") + "至" + DateUtils.getTimeFormatStr(couponUse.getEndDate(), "yyyy-MM-dd") + "\n");
            }
            if (orderPostDataBean.getItems() != null) {

                esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
                esc.addText("赠品信息" + "\n");
                esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
                for (int i = 0; i < orderPostDataBean.getItems().size(); i++) {
                    ItemsBean itemsBean = orderPostDataBean.getItems().get(i);
                    esc.addText("商品：" + itemsBean.getNameSpecColor() + "\n");
                    if ("1".equals(itemsBean.getImeiFlag())) {
                        esc.addText(getImeiText(itemsBean) + "\n");
                    }
                    if (!TextUtils.isEmpty(itemsBean.getRemarks()))
                        esc.addText("备注：" + itemsBean.getRemarks() + "\n");
                }
            }
        } else {
            // Exchange bills print from itemsTemp1 and itemsTemp2 filled by showData. If the
            // screen was never rendered, both lists are empty and no item lines print.
            if (TAG5.equals(billTypeName)) {
                //零售换货单  打印处出退货物信息
                for (int i = 0; i < itemsTemp1.size(); i++) {
                    ItemsBean itemsBean = itemsTemp1.get(i);
                    esc.addText("类型：退回" + "\n");
                    esc.addText("商品：" + itemsBean.getNameSpecColor() + "\n");
                    if ("1".equals(itemsBean.getImeiFlag())) {
                        esc.addText("串码：");
                        // "串码：" is written first, then the print position moves to 3 before the
                        // joined codes. The position is reset to 0 after the block so that the
                        // next line starts at the margin.
                        esc.addSetAbsolutePrintPosition((short) 3);
                        esc.addText(getImeiText(itemsBean) + "\n");
                    }
                    esc.addSetAbsolutePrintPosition((short) 0);
                    esc.addText("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + df.format(Double.parseDouble(itemsBean.getUnitPrice())) + "   ￥" + df.format(Double.parseDouble(itemsBean.getTotalPrice())) + "\n");
                    esc.addPrintAndFeedLines((byte) 1);
                    if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                        esc.addText("备注：" + itemsBean.getRemarks() + "\n");
                    }
                }
                for (int i = 0; i < itemsTemp2.size(); i++) {
                    ItemsBean itemsBean = itemsTemp2.get(i);
                    esc.addText("类型：换出" + "\n");
                    esc.addText("商品：" + itemsBean.getNameSpecColor() + "\n");
                    if ("1".equals(itemsBean.getImeiFlag())) {
                        esc.addText("串码：");
                        esc.addSetAbsolutePrintPosition((short) 3);
                        esc.addText(getImeiText(itemsBean) + "\n");
                    }
                    esc.addSetAbsolutePrintPosition((short) 0);
                    esc.addText("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + df.format(Double.parseDouble(itemsBean.getUnitPrice())) + "   ￥" + df.format(Double.parseDouble(itemsBean.getTotalPrice())) + "\n");
                    esc.addPrintAndFeedLines((byte) 1);
                    if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
                        esc.addText("--------------------------------" + "\n");
                        for (int x = 0; x < itemsBean.getGiveawayItems().size(); x++) {
                            GiveawayItemsBean giveawayItemsBean = itemsBean.getGiveawayItems().get(x);
                            if (giveawayItemsBean.getImeiCodes() == null && !"1".equals(giveawayItemsBean.getImeiFlag())) {
                                esc.addText("赠品:" + giveawayItemsBean.getNameSpecColor() + " x" + df.format(Double.parseDouble(giveawayItemsBean.getReceiptQty())) + "\n");
                            } else {
                                esc.addText("赠品：" + giveawayItemsBean.getNameSpecColor() + giveawayItemsBean.getImeiCodes() + " x1" + "\n");
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                        esc.addText("备注：" + itemsBean.getRemarks() + "\n");
                    }
                }
            } else {
                for (int i = 0; i < orderPostDataBean.getItems().size(); i++) {
                    ItemsBean itemsBean = orderPostDataBean.getItems().get(i);
                    esc.addText("商品：" + itemsBean.getNameSpecColor() + "\n");
                    if ("1".equals(itemsBean.getImeiFlag())) {
                        esc.addText("串码：");
                        esc.addSetAbsolutePrintPosition((short) 3);
                        esc.addText(getImeiText(itemsBean) + "\n");
                    }
                    esc.addSetAbsolutePrintPosition((short) 0);
                    if (itemsBean.getWsvcItems() != null && itemsBean.getWsvcItems().size() > 0) {
                        UseCouponData useCouponData = itemsBean.getWsvcItems().get(0);
                        esc.addText("原价：￥" + df.format(Double.parseDouble(itemsBean.getUnitPrice()) + useCouponData.getDiscountsPrice()) + "\n");
                        esc.addText("优惠：" + useCouponData.getCouponTypeName() + "￥-" + df.format(useCouponData.getDiscountsPrice()) + "\n");
                    }
                    GiveawayItemsBean securityItems = null;
                    // This uses the flag that showData set on the item instead of re-checking the
                    // list. The service name and price are written without a trailing newline, so
                    // they share a line with the subtotal.
                    if (itemsBean.isHasSecurityItems()) {
                        securityItems = itemsBean.getSecurityItems().get(0);
                        esc.addText("保障服务：" + securityItems.getNameSpec() + "   ￥" + df.format(Double.parseDouble(securityItems.getUnitPrice())));
                    }
                    // Subtotals print only when a unit price exists. Gift bills (TAG3) print none,
                    // and transfers apply the cost-price permission rule.
                    if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                        if (TAG7.equals(billTypeName)) {
                            if (permission != null && (permission.getDbck() != null && permission.getDbck().contains("costprice") || permission.getJsrk() != null && permission.getJsrk().contains("costprice"))) {
                                //调拨  判断金额展示权限
                                esc.addText("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + df.format(Double.parseDouble(itemsBean.getUnitPrice())) + "   ￥" + df.format(Double.parseDouble(itemsBean.getTotalPrice())) + "\n");
                            } else {
                                esc.addText("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + "***   ￥" + "***" + "\n");
                            }
                        } else if (!TAG3.equals(billTypeName)) {
                            if (itemsBean.isHasSecurityItems()) {
                                esc.addText("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + df.format(Double.parseDouble(itemsBean.getUnitPrice()) + Double.parseDouble(securityItems.getUnitPrice())) + "   ￥" + df.format(Double.parseDouble(itemsBean.getTotalPrice()) + Double.parseDouble(securityItems.getUnitPrice())) + "\n");
                            } else {
                                esc.addText("小计：" + df.format(Double.parseDouble(itemsBean.getReceiptQty())) + " x " + df.format(Double.parseDouble(itemsBean.getUnitPrice())) + "   ￥" + df.format(Double.parseDouble(itemsBean.getTotalPrice())) + "\n");
                            }
                        }
                    }
                    esc.addPrintAndFeedLines((byte) 1);
                    if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
                        esc.addText("--------------------------------" + "\n");

                        for (int x = 0; x < itemsBean.getGiveawayItems().size(); x++) {
                            GiveawayItemsBean giveawayItemsBean = itemsBean.getGiveawayItems().get(x);
                            if (giveawayItemsBean.getImeiCodes() == null && !"1".equals(giveawayItemsBean.getImeiFlag())) {
                                esc.addText("赠品 " + giveawayItemsBean.getNameSpecColor() + " x" + df.format(Double.parseDouble(giveawayItemsBean.getReceiptQty())) + "\n");
                            } else {
                                esc.addText("赠品：" + giveawayItemsBean.getNameSpecColor() + giveawayItemsBean.getImeiCodes() + " x1" + "\n");
                            }
                        }
                        esc.addPrintAndLineFeed();
                    }
                    if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                        esc.addText("备注：" + itemsBean.getRemarks() + "\n");
                    }
                }
            }
            // The totals section follows showData's rules. The one difference is that a missing
            // total prints "总计：￥0" where the screen shows an empty line.
            if (!TAG3.equals(billTypeName)) {
                esc.addText("--------------------------------" + "\n");
                if (orderPostDataBean.getImSoldOrder() != null) {
                    mImSoldOrder = orderPostDataBean.getImSoldOrder();
                    esc.addText("快递公司：" + mImSoldOrder.comName + "\n");
                    esc.addText("运单号：" + mImSoldOrder.nu + "\n");
                    if (mImSoldOrder.remarks != null) {
                        esc.addText("备注：" + mImSoldOrder.remarks + "\n");
                    }
                    esc.addText("--------------------------------" + "\n");
                    esc.addText("收件人：" + mImSoldOrder.courierName + "\n");
                    esc.addText("联系手机：" + mImSoldOrder.courierPhone + "\n");
                    esc.addText("收件地址：" + mImSoldOrder.courierAddress + "\n");
                    esc.addText("--------------------------------" + "\n");
                }
                if (TAG21.equals(billTypeName)) {
                    esc.addText("入库仓库：" + orderPostDataBean.getWarehouseName() + "\n");
                }
                if (!TextUtils.isEmpty(orderPostDataBean.getTotalPrice())) {
                    if (TAG7.equals(billTypeName)) {
                        if (permission != null && (permission.getDbck() != null && permission.getDbck().contains("costprice") || permission.getJsrk() != null && permission.getJsrk().contains("costprice"))) {
                            esc.addText("总计：" + orderPostDataBean.getTotalQtyStr() + "件商品  ￥" + df.format(Double.parseDouble(orderPostDataBean.getTotalPrice())) + "\n");
                        } else {
                            esc.addText("总计：" + orderPostDataBean.getTotalQtyStr() + "件商品  ￥***" + "\n");
                        }
                    } else {
                        esc.addText("总计：" + orderPostDataBean.getTotalQtyStr() + "件商品  ￥" + df.format(Double.parseDouble(orderPostDataBean.getTotalPrice())) + "\n");
                    }
                } else {
                    esc.addText("总计：" + "￥0" + "\n");
                }
                if (TAG9.equals(billTypeName)) {
                    esc.addText("入库仓库：" + orderPostDataBean.getWarehouseName());
                } else if (orderPostDataBean.getBiItems() != null && orderPostDataBean.getBiItems().size() > 0) {
                    if (!TAG8.equals(billTypeName)) {
                        // isPay comes from showData. A negative receivable price prints as its
                        // absolute value labelled as paid.
                        if (isPay) {
                            esc.addText("实付：￥" + df.format(Math.abs(Double.parseDouble(orderPostDataBean.getReceivablePrice()))) + "\n");
                        } else {
                            esc.addText("实收：￥" + df.format(Double.parseDouble(orderPostDataBean.getReceivablePrice())) + "\n");
                        }

                    } else {
                        esc.addText("实付：￥" + df.format(Math.abs(Double.parseDouble(orderPostDataBean.getPaymentPrice()))) + "\n");
                    }
                    for (int i = 0; i < orderPostDataBean.getBiItems().size(); i++) {
                        BiItemsBean biItemsBean = orderPostDataBean.getBiItems().get(i);

                        esc.addSetAbsolutePrintPosition((short) 3);
                        esc.addText(biItemsBean.getPaymentModeName() + "￥" + df.format(Double.parseDouble(biItemsBean.getBankrollPrice())) + "\n");
                    }

                } else {
                    if (!TAG7.equals(billTypeName)) {
                        esc.addText("实收：￥0");
                    }
                }
            }
        }

        esc.addPrintAndLineFeed();
        // The position is reset to 0 before the closing separator, because the payment lines may
        // have left it at 3.
        esc.addSetAbsolutePrintPosition((short) 0);
        esc.addText("--------------------------------" + "\n");
        if (!TextUtils.isEmpty(orderPostDataBean.getPrintExplain())) {
            esc.addText(orderPostDataBean.getPrintExplain());
            esc.addPrintAndLineFeed();
        }
        if (TAG7.equals(billTypeName) || TAG30.equals(billTypeName)) {
            esc.addPrintAndLineFeed();
            esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
            esc.addText("发起人签字：____________________" + "\n");
            esc.addPrintAndLineFeed();
            esc.addText("接收人签字：____________________" + "\n");
        } else if (TAG8.equals(billTypeName)
                || TAG9.equals(billTypeName)
                || TAG21.equals(billTypeName)) {
            esc.addPrintAndLineFeed();
            esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
            esc.addText("发货单位签字:____________________" + "\n");
            esc.addPrintAndLineFeed();
            esc.addText("收货人签字:____________________" + "\n");
        } else if (!TAG10.equals(billTypeName)
                && !TAG11.equals(billTypeName)
                && !TAG12.equals(billTypeName)) {
            esc.addText("我已阅读以上内容并认同。" + "\n");
            esc.addPrintAndLineFeed();
            esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
            esc.addText("客户签字：____________________" + "\n");
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addPrintAndLineFeed();
        esc.addText("--------------------------------" + "\n");
        esc.addText("技术支持：示例软件 www.vendor.example" + "\n");
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();

        // The closing sequence cuts with one line of feed, feeds one more line and then adds the
        // F5 pulse command, so that the footer is clear of the cutter.
        esc.addCutAndFeedPaper((byte) 1);
        esc.addPrintAndFeedLines((byte) 1);
        esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
        // 发送数据
        Vector<Byte> datas = esc.getCommand();

        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        try {
            // A success result shows a toast and closes the screen. A failure shows the service's
            // error text and keeps the screen so the user can retry.
            rs = mGpService.sendEscCommand(mPrinterId, sss);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                ToastUtil.showToast(GpCom.getErrorText(r));
            } else {
                ToastUtil.showToast("打印成功");
                finish();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The stored "flag" is read as a boolean with false as the default. A value of any
            // other type would make the cast fail.
            boolean flag = (boolean) SharedPreferencesUtils.getDevice("flag", false);
            if (flag) {
                mIvStatus.setVisibility(View.VISIBLE);
                mBluetoothStatus.setText("打印机：" + SharedPreferencesUtils.getDevice("name", ""));
            } else {
                if (mGpService == null) {
                    mIvStatus.setVisibility(View.INVISIBLE);
                    mBluetoothStatus.setText("未连接到打印机，请选择打印机！");
                } else {
                    try {
                        int status = mGpService.getPrinterConnectStatus(1);
                        if (status == 3) {
                            mIvStatus.setVisibility(View.VISIBLE);
                            mBluetoothStatus.setText("打印机：" + SharedPreferencesUtils.getDevice("name", ""));
                        } else if (status == 0) {
                            mIvStatus.setVisibility(View.INVISIBLE);
                            String text = "未连接到打印机，请选择打印机！";
                            mBluetoothStatus.setText(text);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 检测已经配对的蓝牙设备
     */
    private void doGetBondedDevices() {
        // Looks for the saved device address among the bonded devices. An unbonded match gets a
        // bond request through the reflected createBond method. A bonded match opens the printer
        // port on a worker thread, because openPort can block. A match still in the bonding state
        // is left alone.
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        if (pairedDevices != null && pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // Only the device whose address equals the saved one is considered. With no saved
                // address, nothing happens and the status text keeps the auto-connecting message.
                if (!TextUtils.isEmpty(hasDevice) && device.getAddress().equals(hasDevice)) {
                    int buleState = device.getBondState();
                    switch (buleState) {
                        case BluetoothDevice.BOND_NONE:
                            try {
                                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                                createBondMethod.invoke(device);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            // The port is opened off the main thread, and the result goes back to
                            // the main thread through the handler with message 112.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    int rel = 0;
                                    try {
                                        rel = mGpService.openPort(1, 4, device.getAddress(), 0);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                    // Converts the openPort result to an ERROR_CODE by ordinal.
                                    // The result goes into the field openPortResult because
                                    // connect() reads it later on the main thread, after the
                                    // handler delivers message 112.
                                    openPortResult = GpCom.ERROR_CODE.values()[rel];
                                    int flag = 0;
                                    // While opening keeps returning SUCCESS, the port is opened
                                    // again every 500 ms, at most six more times. The loop stops
                                    // early as soon as a call returns another code. flag ends at 0
                                    // to 5 when the loop stopped early and at 6 when every retry
                                    // succeeded.
                                    while (openPortResult == GpCom.ERROR_CODE.SUCCESS) {
                                        try {
                                            if (flag <= 5) {
                                                Thread.sleep(500);
                                                rel = mGpService.openPort(1, 4, device.getAddress(), 0);
                                                openPortResult = GpCom.ERROR_CODE.values()[rel];
                                                flag++;
                                            } else {
                                                break;
                                            }
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }

                                    }
                                    // The counter is sent even if the first open failed. In that
                                    // case flag is 0 and connect reports the error code.
                                    Message msg = new Message();
                                    msg.what = 112;
                                    msg.obj = flag;
                                    handler.sendMessage(msg);
                                }
                            }).start();
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            break;
                    }
                }
            }
        }

    }

    /**
     * 蓝牙设备连接回调
     *
     * @param flag
     */
    private void connect(int flag) {
        // Runs on the main thread from message 112. Discovery is cancelled first. A counter of 5
        // or less means the retry loop stopped on a code other than SUCCESS; DEVICE_ALREADY_OPEN
        // then counts as connected and any other code is shown as error text. A counter above 5
        // shows the not-connected text and offers manual connection.
        bluetoothAdapter.cancelDiscovery();
        if (flag <= 5) {
            if (openPortResult == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                mIvStatus.setVisibility(View.VISIBLE);
                mBluetoothStatus.setText("打印机：" + SharedPreferencesUtils.getDevice("name", ""));
            } else {
                ToastUtil.showToast(GpCom.getErrorText(openPortResult));
            }
        } else {
            String text = "未连接到打印机，请选择打印机！";
            mBluetoothStatus.setText(text);
            if (!isFinishing()) {
                // The dialog is created only while the activity is not finishing, to avoid showing
                // a window for a closing screen. Confirming goes through showPerms and then to the
                // printer settings.
                new CustomerDialog(PrintActivity.this, "蓝牙自动连接失败,是否手动连接？", false, "取消", "手动连接") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String content) {
                        showPerms();
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String content) {
                        dialog.dismiss();
                    }
                };
            }

        }
    }

    // 连接打印机
    @Override
    protected void connection() {
        // Binds GpPrintService with BIND_AUTO_CREATE so the service is started if needed. It then
        // registers one receiver for three printer actions, of which only the real-status action
        // is handled. Any failure is only logged, which leaves mGpService unset and the print
        // button showing the waiting message.
        super.connection();
        try {
            conn = new PrinterService1Connection();
            Intent intent = new Intent(this, GpPrintService.class);
            bindService(intent, conn, Context.BIND_AUTO_CREATE);
            registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.real.status"));
            registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.receipt.response"));
            registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.label.response"));
        } catch (Exception e) {
            Log.e("打印服务", e.toString());
        }

    }

    /**
     * Extends the inherited connection, which sets mGpService in its onServiceConnected. The
     * status display is updated afterwards, so super must be called first.
     */
    class PrinterService1Connection extends PrinterServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            super.onServiceConnected(name, service);
            // A null service after binding is shown as not connected.
            if (mGpService == null) {
                mIvStatus.setVisibility(View.INVISIBLE);
                mBluetoothStatus.setText("未连接到打印机，请选择打印机！");
            } else {
                // With auto-link on and Bluetooth enabled, the saved address is loaded and
                // reconnection is tried. Otherwise the current connection state is only displayed,
                // with 3 showing the saved name and 0 showing the prompt.
                if (hasLink && bluetoothAdapter.isEnabled()) {
                    hasDevice = (String) SharedPreferencesUtils.getDevice("address", "");
                    doGetBondedDevices();
                } else {
                    try {
                        int status = mGpService.getPrinterConnectStatus(1);
                        if (status == 3) {
                            mIvStatus.setVisibility(View.VISIBLE);
                            mBluetoothStatus.setText("打印机：" + SharedPreferencesUtils.getDevice("name", ""));
                        } else if (status == 0) {
                            mIvStatus.setVisibility(View.INVISIBLE);
                            String text = "未连接到打印机，请选择打印机！";
                            mBluetoothStatus.setText(text);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 打印机状态查询结果回调
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only the real-status action and reads the request code that the query echoes
            // back. Code 254 refreshes the status text, and code 252 prints when the printer
            // reports status 0.
            String action = intent.getAction();
            if (action.equals("action.device.real.status")) {
                int requestCode = intent.getIntExtra("printer.request_code", -1);
                if (requestCode == MAIN_QUERY_PRINTER_STATUS) {
                    // A missing status extra defaults to 16 (0x10), which the bit checks below
                    // report as a query timeout.
                    int status = intent.getIntExtra("action.printer.real.status", 16);
                    if (status == 0) {
                        try {
                            int type = mGpService.getPrinterConnectStatus(1);
                            if (type == 3) {
                                mIvStatus.setVisibility(View.VISIBLE);
                                mBluetoothStatus.setText("打印机：" + SharedPreferencesUtils.getDevice("name", ""));
                            } else if (type == 0) {
                                mIvStatus.setVisibility(View.INVISIBLE);
                                String text = "未连接到打印机，请选择打印机！";
                                mBluetoothStatus.setText(text);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-zero status is read as bit flags: 1 replaces the text with the
                        // not-connected prompt, 2 adds out of paper, 4 adds cover open, 8 adds
                        // printer error and 0x10 adds query timeout. For example, status 6 gives
                        // "打印机 缺纸打印机开盖".
                        StringBuilder sb = new StringBuilder();
                        sb.append("打印机 ");
                        if ((byte) (status & 1) > 0) {
                            sb.setLength(0);
                            sb.append("未连接到打印机，请选择打印机！");
                        }
                        if ((byte) (status & 2) > 0) {
                            sb.append("缺纸");
                        }
                        if ((byte) (status & 4) > 0) {
                            sb.append("打印机开盖");
                        }
                        if ((byte) (status & 8) > 0) {
                            sb.append("打印机出错");
                        }

                        if ((byte) (status & 0x10) > 0) {
                            sb.append("查询超时");
                        }
                        mBluetoothStatus.setText(sb.toString());
                    }
                } else if (requestCode == REQUEST_PRINT_RECEIPT) {

                    // The print goes ahead only on status 0, choosing the payment overload for
                    // receipt and payment bills (TAG14, TAG15). Any other status shows the
                    // not-connected prompt and prints nothing.
                    int status = intent.getIntExtra("action.printer.real.status", 16);
                    if (status == 0) {
                        if (TAG14.equals(billTypeName) || TAG15.equals(billTypeName)) {
                            sendReceipt(mMentDataModel);
                        } else {
                            sendReceipt(orderPostDataBean);
                        }
                    } else {
                        ShowMsg("打印机尚未连接或已断开，点击确定搜索蓝牙设备");
                    }
                }
            }
        }

    };

    /**
     * Opens PrintSettingActivity with request code 1 once the Bluetooth permissions are held. On
     * API 23 and above a missing permission is requested first with code 1000, and
     * onPermissionsGranted opens the settings screen after approval. Older versions open it
     * directly.
     */
    public void showPerms() {

        String[] perms = {
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, perms)) {
                Intent intent2 = new Intent(this, PrintSettingActivity.class);
                startActivityForResult(intent2, 1);
            } else {
                EasyPermissions.requestPermissions2(
                        this, 1000,
                        perms);
            }
        } else {
            Intent intent2 = new Intent(this, PrintSettingActivity.class);
            startActivityForResult(intent2, 1);
        }

    }


    /**
     * The system result is passed to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intent intent2 = new Intent(this, PrintSettingActivity.class);
        startActivityForResult(intent2, 1);

    }

    /**
     * A denial leaves the screen as it is; the user can try again through the choose-printer link.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsAllGranted() {

    }

    /**
     * Dismissing the dialog on stop keeps it from being left attached to a window that is no
     * longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
