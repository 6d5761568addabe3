/*
 * Drives one stock-transfer bill screen in three modes chosen by the "tag" extra: TAG1 creates a
 * new bill, TAG2 views or edits an existing outgoing bill, and TAG3 views an incoming bill that
 * can be received or sent back. Existing bills are loaded with a queryAllotDetails_v2 POST and
 * rendered by getOrderSuccessOk, while goods picked in the search, scanner and chooser screens
 * come back through onActivityResult and are rendered by addGoods. Each goods row is tagged with
 * an index that is also stored as its item's flagnum, and that index selects the row's widgets in
 * the parallel fixed-size arrays, so items, row views and arrays must stay in step. saveData
 * checks the rows, serialises an OrderPostDataBean with Gson and hands it to upData, receiveOrder
 * confirms or returns an incoming bill, and either can end in sendPrint. The hasOpen flag keeps a
 * second child screen from opening until onActivityResult or onResume clears it.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.wb.mdy.jmessage.utils.takevideo.utils.LogUtils;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.BarCodeCheckInventoryTools;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 调拨出库单
 */
public class AllotOutActivity extends BaseActionBarActivity {
    /**
     * The three mode labels compared against mTag throughout; the same text as TAG1 is sent as the
     * tag when upData reopens this screen after a save and when the list screen is opened.
     */
    private final String TAG1="调拨出库";
    private final String TAG2="查看调拨出库";
    private final String TAG3="查看接收入库";
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    //头部
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.tv_warehouseName)
    TextView mTvWarehouseName;
    @InjectView(R.id.iv_warehouseName)
    ImageView mIvWarehouseName;
    @InjectView(R.id.tv_saler)
    TextView mTvSaler;
    @InjectView(R.id.iv_saler)
    ImageView mIvSaler;
    @InjectView(R.id.tv_handler)
    TextView mTvHandler;
    @InjectView(R.id.iv_handler)
    ImageView mIvHandler;
    /**
     * When checked, the bill uses one shared price: row price labels and fields are hidden, and
     * saveData, addGoods and the merge helpers blank each row's unit price. getOrderSuccessOk sets
     * it from isSamePrice "T".
     */
    @InjectView(R.id.tb_new_message)
    ToggleButton mTbNewMessage;
    //添加商品
    @InjectView(R.id.et_goods)
    TextView mEtGoods;
    @InjectView(R.id.iv_scanner)
    ImageView mIvScanner;
    @InjectView(R.id.ll_add_goods_container)
    LinearLayout mLlAddGoodsContainer;
    // 上次商品
    @InjectView(R.id.tv_goods_title)
    TextView mTvGoodsTitle;
    @InjectView(R.id.tv_lastSaleTime)
    TextView mLastSaleTime;
    @InjectView(R.id.ll_goods_container)
    LinearLayout mLlGoodsContainer;
    // 备注
    @InjectView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @InjectView(R.id.et_remark)
    EditText mEtRemark;
    // 底部描述
    @InjectView(R.id.ll_bottomDesc)
    LinearLayout mLlBottomDesc;
    @InjectView(R.id.tv_creator)
    TextView mTvCreator;
    @InjectView(R.id.tv_creatTime)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_reviser)
    TextView mTvReviser;
    @InjectView(R.id.iv_reviseTime)
    TextView mIvReviseTime;
    // 按钮
    @InjectView(R.id.ll_buttonContainer)
    LinearLayout mLlButtonContainer;
    @InjectView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.submit_sprint)
    DrawableLeftCenterTextView mSubmitSprint;


    //------------------------------------------------
    //netWork
    //------------------------------------------------

    private String token ;
    /**
     * Session values filled in onCreate; token, sysToken and userId go into every request body,
     * and userId also decides ownership in isCanEditeBoolean and the price-visibility check.
     */
    private String userId ;
    private String userName ;
    private String sysToken  ;
    private String extId  ;//登录用户部门标识
    private String postDate;//提交数据
    private LoadingDialog mDialog;
    /**
     * Mode label from the launching intent; every mode test in the class compares it with TAG1,
     * TAG2 or TAG3.
     */
    private String mTag;
    //------------------------------------
    // 数据
    //-------------------------------------

    LayoutInflater inflater;
    LayoutInflater inflaterl;
    java.text.DecimalFormat df;
    private String orderId;//订单ID
    private boolean needRefresh;//返回时是否刷新列表
    private String hide;//为 "hide" 时隐藏列表入口
    private OrderListData orderListData;// 列表传来的数据
    private List<ItemsBean> items = new ArrayList<ItemsBean>();
    private OrderPostDataBean orderPostDataBean;// 提交数据
    private OrderPostDataBean seeDataBean;// 临时保存从接口获取的数据
    /**
     * Next row index to hand out. getOrderSuccessOk starts it at the loaded item count and only
     * addGoods raises it, so indices of deleted or cleared rows are never reused and the widget
     * arrays keep filling after deletions.
     */
    private int pgInt = 0;
    /**
     * Capacity of each per-row widget array; addGoods refuses a new row once pgInt+1 exceeds 999,
     * so its indices stay within 0 to 998.
     */
    int numLay=1000;
    /**
     * Per-row widgets indexed by the row's flagnum, so a listener that captured only an index can
     * reach its row's fields; slots of deleted rows keep their old views.
     */
    TextView mTvGoodsType[] = new TextView[numLay];
    TextView mTvGoodsColorImei[] = new TextView[numLay];
    EditText mEtReceiptQty[] = new EditText[numLay];
    EditText mEtUnitPrice[] = new EditText[numLay];
    ImageTextButton mSpImei[] = new ImageTextButton[numLay];
    LinearLayout ll_unitPrice[] = new LinearLayout[numLay];
    TextView mTvAllotTitle[] = new TextView[numLay];
    TextView tv_costPrice[] = new TextView[numLay];
    EditText mRemark[] = new EditText[numLay];
    /**
     * Flat list of every serial already on the bill, refilled by getImeis right before it is
     * passed to the goods search screen.
     */
    List<String> imeis = new ArrayList<>();
    /**
     * Office ids for which the average cost may be shown, falling back to the user's own office
     * id; getOrderSuccessOk tests it with String.contains against the bill's office id.
     */
    private String permissionOfficeIds;
    /**
     * Set by saveData and receiveOrder so their success callbacks know whether to open the print
     * screen afterwards.
     */
    private boolean goToPrint;
    /**
     * Guards against opening two child screens from quick taps: each launch branch sets it first,
     * and it is cleared in onActivityResult, onResume and the cancel button of the office-change
     * dialog.
     */
    private boolean hasOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allotout);
        ButterKnife.inject(this);
        // Each value falls back to "default" when the key is missing from shared preferences.
        token =  MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN","default");
        userId =  MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        userName =  MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        sysToken =  MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        extId   =  MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID","default");
        // A user without a stored permission list can see cost prices only for their own office.
        permissionOfficeIds  =  MdyContext.getInstance().getSharedPreferences().getString("APP_PERMISSION_OFFICE_ID",extId);
        mDialog = new LoadingDialog(AllotOutActivity.this);
        inflater = getLayoutInflater();
        inflaterl = LayoutInflater.from(MyApp.getApp());
        // "#.##" keeps at most two decimals and drops trailing zeros, so 12.50 shows as 12.5 and
        // 3.0 as 3.
        df = new  java.text.DecimalFormat("#.##");
        // The stored permission object is used directly, so it must have been saved under
        // "permission" before this screen opens. A Dbck value containing "other" lets the user
        // change the outgoing office.
        permission = (MdyPermission) SPUtils.getObject(this, "permission");
        if (permission.getDbck() != null && permission.getDbck().contains("other")) {
            isShowWarehouseOut = true;
        } else {
            isShowWarehouseOut = false;
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            mTag = bundle.getString("tag");
            hide = bundle.getString("hide");
            // messageNum is read with get() and cast, so it is expected as an Integer extra; it
            // feeds the badge drawn by setMenuNum.
            if (bundle.get("messageNum") != null) {
                mNumTag = (Integer) bundle.get("messageNum");
            }
            needRefresh=bundle.getBoolean("needRefresh");
        }
        // "hide" removes the list link; upData passes it when it reopens this screen for the next
        // bill.
        if (hide != null) {
            if ("hide".equals(hide)) {
                mTvSave.setVisibility(View.GONE);
            }
        }

        setMenuNum();

        // New bill: a fresh code with the DBD prefix is generated, the bottom button group stays
        // hidden until goods are added, and both salesperson and handler default to the logged-in
        // user.
        if (TAG1.equals(mTag)) {
            mTvId.setText(DateUtils.getNewBillCode("DBD"));
            mLlButtonGroup.setVisibility(View.GONE);
            mSubmit.setBackgroundColor(Color.parseColor("#cccccc"));
            mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
            mBack.setText(TAG1);
            mTvSave.setText("调拨出库单列表");
            salerId1 = userId;
            mTvSaler.setText(userName);
            salerId2 = userId;
            mTvHandler.setText(userName);
        } else {
            // Opening an existing bill requires orderListData from the list screen; its code is
            // shown at once and its id drives the detail request, whose reply fills the rest of
            // the form.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (TAG2.equals(mTag)) {
                mBack.setText("调拨出库单");
                mTvSave.setText("调拨出库单列表");
                mTvSave.setVisibility(View.GONE);
            } else {
                mTvSave.setVisibility(View.GONE);
                mBack.setText("接收入库单");
                mTvSave.setText("接收入库单列表");
                // In receive mode the submit button confirms receipt and the draft button sends
                // the bill back, matching the branches in onViewClicked.
                mSubmit.setBackgroundResource(R.drawable.allot_button);
                mSubmit.setText("确认接收");
                mDraft.setText("退回单据");
            }
            mTvId.setText(orderListData.getReceiptCode());
            initOrderData(orderListData.getId());
        }

        // The outgoing office starts as the user's own office; for existing bills
        // getOrderSuccessOk replaces it with the bill's office id.
        queryOfficeId=extId;
        mTvWarehouseNameOut.setText( MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME","default"));
        llWarehouseNameOut.setVisibility(View.VISIBLE);
        // Without the cross-office permission the row is greyed and both click listeners that
        // ButterKnife bound are removed, so the user's own office stays fixed.
        if (isShowWarehouseOut) {
            llWarehouseNameOut.setBackground(ContextCompat.getDrawable(this, R.color.white));
        } else {
            llWarehouseNameOut.setBackground(ContextCompat.getDrawable(this, R.color.color_e6e6e6));
            mTvWarehouseNameOut.setOnClickListener(null);
            mIvWarehouseNameOut.setOnClickListener(null);
        }
        // 开启关闭调拨价
        mTbNewMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Loops over all numLay slots, touching every row that was ever built, including
                // slots of deleted rows; INVISIBLE rather than GONE keeps each row's layout height
                // unchanged.
                if (isChecked) {
                    for(int i=0;i<numLay;i++) {
                        if (mTvAllotTitle[i]!=  null) {
                            mTvAllotTitle[i].setVisibility(View.INVISIBLE);
                        }
                        if (ll_unitPrice[i] != null) {
                            ll_unitPrice[i].setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    for(int i=0;i<numLay;i++) {
                        if (mTvAllotTitle[i]!=  null) {
                            mTvAllotTitle[i].setVisibility(View.VISIBLE);
                        }
                        if (ll_unitPrice[i] != null) {
                            ll_unitPrice[i].setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


    /*
 * 获取订单信息
 */
    private void initOrderData(String id) {
        // Sends the detail request for bill id; getOrderSuccessOk renders the reply and the
        // loading dialog is dismissed on each outcome except the expired-session one.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAllotDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        String urlLogin = Constants.FW_URL;
        if (mDialog != null) {
            // The dialog is shown only if it is not already visible and the activity is not
            // finishing, so a late request never opens a window for a closing screen.
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
                mDialog.setTitle("请稍候...");
            }
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<OrderPostDataBean>> retBase = null;
                try {
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
                            }.getType());

                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // The server reply follows one convention across this class: status 0 carries
                    // an error text in info, 2 means the session is no longer valid, and any other
                    // value is success.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(AllotOutActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getOrderSuccessOk(retBase.getMessage().getData());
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
     * A new bill is always editable; an outgoing bill only by its creator and only while it is a
     * draft ("new") or was sent back (backFlag "T"); receive mode never. It reads orderListData,
     * which getOrderSuccessOk refreshes from the server before calling it.
     */
    private boolean isCanEditeBoolean(){
        if(TAG1.equals(mTag)) { // 调拨出库
            return true;
        }else if(TAG2.equals(mTag)){//调拨
            return userId.equals(orderListData.getCreateId()) && ("T".equals(orderListData.getBackFlag()) || "new".equals(orderListData.getStatus()));
        }else{
            return false;
        }
    }
    /*
 * 可编辑显示的颜色,设置按钮能否点击
 */
    private void setViewVisibile(boolean b){
        // Locks or unlocks the header pickers, the shared-price toggle, the add-goods entries and
        // the remark, then picks the button set. Outside receive mode an editable bill gets draft,
        // submit and "submit and print", a locked one only "print". In receive mode an audited
        // bill gets only "print", otherwise return, receive and "receive and print".
        mTvWarehouseName.setClickable(b);
        mIvWarehouseName.setClickable(b);
        mTvWarehouseNameOut.setClickable(b);
        mIvWarehouseNameOut.setClickable(b);
        mTvSaler.setClickable(b);
        mIvSaler.setClickable(b);
        mTvHandler.setClickable(b);
        mIvHandler.setClickable(b);
        mTbNewMessage.setEnabled(b);
        mEtGoods.setClickable(b);
        mIvScanner.setClickable(b);
        mEtRemark.setFocusable(b);
        mEtRemark.setEnabled(b);
        mSubmitSprint.setVisibility(View.VISIBLE);
       if(!TAG3.equals(mTag)) {
            if (b) {
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mSubmit.setVisibility(View.VISIBLE);
                mDraft.setVisibility(View.VISIBLE);
                mSubmit.setBackgroundColor(Color.parseColor("#cccccc"));
                mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mSubmitSprint.setText("提交并打印");
            } else  {
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mSubmit.setVisibility(View.GONE);
                mDraft.setVisibility(View.GONE);
                mSubmitSprint.setText("打印");
                mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mEtRemark.setHint("");
            }
        }else{//调拨接收
           mLlButtonGroup.setVisibility(View.VISIBLE);
                   if("audited".equals(orderListData.getStatus())){
                       mSubmit.setVisibility(View.GONE);
                       mDraft.setVisibility(View.GONE);
                       mSubmitSprint.setText("打印");
                       mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
                   }else{
                       mSubmit.setVisibility(View.VISIBLE);
                       mDraft.setVisibility(View.VISIBLE);
                       mSubmitSprint.setText("接收并打印");
                       mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                       mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
                       mSubmitSprint.setBackgroundColor(Color.parseColor("#36c335"));
                   }
                   }
    }
    /*
		 * 获取订单信息返回结果
		 */
    private void getOrderSuccessOk(OrderPostDataBean data) {
        // Kept so that printing an already loaded bill can pass the whole bean to the print
        // screen.
        seeDataBean = data;
        // Server values overwrite the list copy before isCanEditeBoolean runs below, so
        // editability follows the latest creator, status and back flag.
        orderListData.setCreateId(data.getCreateId());
        orderListData.setStatus(data.getStatus());
        orderListData.setBackFlag(data.getBackFlag());
        // 设置数据
        mLlGoodsContainer.setVisibility(View.VISIBLE);
        mLastSaleTime.setVisibility(View.GONE);
        mLlBottomDesc.setVisibility(View.VISIBLE);
        mLlButtonContainer.setVisibility(View.VISIBLE);
        // An outgoing bill that cannot be edited, and every incoming bill, loses its picker arrows
        // and the add-goods row, leaving a read-only view.
        if (TAG2.equals(mTag)) {
            if (isCanEditeBoolean()) {
                setViewVisibile(true);
            } else {
                setViewVisibile(false);
                mIvWarehouseName.setVisibility(View.GONE);
                mIvWarehouseNameOut.setVisibility(View.GONE);
                mIvHandler.setVisibility(View.GONE);
                mIvSaler.setVisibility(View.GONE);
                mLlAddGoodsContainer.setVisibility(View.GONE);
            }
            queryOfficeId=data.getOfficeId();
        } else if (TAG3.equals(mTag)) {
            setViewVisibile(false);
            mIvWarehouseName.setVisibility(View.GONE);
            mIvWarehouseNameOut.setVisibility(View.GONE);
            mIvHandler.setVisibility(View.GONE);
            mIvSaler.setVisibility(View.GONE);
            mLlAddGoodsContainer.setVisibility(View.GONE);
        }
        // 头部
        orderId = data.getId();
        mTvId.setText(data.getReceiptCode());
        if (data.getWarehouseName() != null) {
            mTvWarehouseName.setText(data.getWarehouseName());
        }
        if (data.getOfficeName() != null) {
            mTvWarehouseNameOut.setText(data.getOfficeName());
        }
        warehouseId = data.getWarehouseId();
        queryOfficeId=data.getOfficeId();
        mTvSaler.setText(data.getSaler1());
        salerId1 = data.getSalerId1();
        mTvHandler.setText(data.getSaler2());
        salerId2 = data.getSalerId2();
        if (data.getRemarks() != null) {
            mEtRemark.setText(""+data.getRemarks());
        }
        // Setting the toggle here fires its listener while no rows exist yet; the rows built below
        // apply the same price visibility themselves from isSamePrice.
        if ("T".equals(data.getIsSamePrice())) {
            mTbNewMessage.setChecked(true);
        } else {
            mTbNewMessage.setChecked(false);
        }



        // 底部描述

        mTvCreator.setText("制单人：" + data.getCreateName());
        // Create and confirm dates arrive as numeric timestamp strings and are formatted with the
        // pattern shown; an empty or null value leaves only the label.
        if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null) {
            mTvCreateTime
                    .setText("创建时间："
                            + DateUtils
                            .getTimeFormatStr(
                                    Long.parseLong(data
                                            .getCreateDate()),
                                    "yyyy-MM-dd HH:mm:ss"));
        } else {
            mTvCreateTime.setText("创建时间："
            );
        }
        if (!"".equals(data.getConfirmer()) && data.getConfirmer() != null) {
            mTvReviser.setText("审核人：" + data.getConfirmer());
        } else {
            mTvReviser.setText("审核人："
            );
        }
        if (!"".equals(data.getConfirmDate()) && data.getConfirmDate() != null) {
            mIvReviseTime
                    .setText("审核时间："
                            + DateUtils
                            .getTimeFormatStr(
                                    Long.parseLong(data
                                            .getConfirmDate()),
                                    "yyyy-MM-dd HH:mm:ss"));
        } else {
            mIvReviseTime.setText("审核时间：                                     ");
        }

        // 商品列表
        items.clear();
        // Rows are rebuilt from the server items: each row's loop index becomes its view tag and
        // its flagnum, and pgInt is set so rows added later continue after the last one.
        items.addAll(data.getItems());
        pgInt = items.size();
        for (int i = 0; i < items.size(); i++) {

            final MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.allot_goods_list_item, null);
            mLlGoodsContainer.addView(goodsChildView);
            goodsChildView.setTag(i);
            // Only bills the user may edit get long-press delete on their rows, and never in
            // receive mode.
            if (isCanEditeBoolean() && !TAG3.equals(mTag)) {
              delGoods(goodsChildView);
            }
            items.get(i).setFlagnum("" + i);

            mTvGoodsType[i] = (TextView) goodsChildView
                    .findViewById(R.id.tv_goodsType);
            mTvGoodsType[i].setTag(i);
            mTvGoodsType[i].setText(items.get(i).getNameSpec());
            mTvGoodsColorImei[i] = (TextView) goodsChildView
                    .findViewById(R.id.et_goods_color_imei);
            mTvGoodsColorImei[i].setTag(i);

            mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[i].setTag(i);
            // Quantities are reformatted through df, so "2.00" shows as 2; the value must parse as
            // a number.
            mEtReceiptQty[i].setText(""+ df.format(Double.parseDouble(items.get(i).getReceiptQty())));
            ll_unitPrice[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_unitPrice);
            ll_unitPrice[i].setTag(i);
            mEtUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
            mEtUnitPrice[i].setTag(i);
            tv_costPrice[i] = (TextView) goodsChildView.findViewById(R.id.tv_costPrice);
            tv_costPrice[i].setTag(i);
            mSpImei[i] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_imei);
            mSpImei[i].setTag(i);
            mSpImei[i].setText(""+items.get(i).getImeiCodes());
            // The row index is captured so the click finds its item by flagnum at click time, not
            // by list position, which shifts after deletions.
            final int finalI = i;
            mSpImei[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editable rows open the scanner with this row's serials as preselected
                    // entries, every serial on the bill in alldataList and the other serial rows
                    // in MerchandiseInventoryDataZxingList; the result returns as request 3.
                    // Read-only rows open the serial list instead.
                    ItemsBean data = getItemsBean(finalI);
                    if ( isCanEditeBoolean()) {
                        String alldataList = getImeisString();
                        List<MerchandiseInventoryDataZxing> inventoryDataZxings = getChooserDataZxings(data);
                        Intent intent = new Intent(AllotOutActivity.this, CaptureActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "批发单");
                        intent.putExtra("type", "串码");
                        bundle.putString("alldataList", alldataList);
                        if (inventoryDataZxings.size() > 0) {
                            bundle.putSerializable("inventoryDataZxings", (Serializable) inventoryDataZxings);
                        }
                        getModeDataList(finalI + "");
                        if (mModeDataList != null && mModeDataList.size() > 0) {
                            bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mModeDataList);
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                        // Runs the inventory check for the currently selected outgoing office
                        // alongside the scanner launch.
                        BarCodeCheckInventoryTools barCodeCheckInventoryTools = new BarCodeCheckInventoryTools();
                        barCodeCheckInventoryTools.checkInvetory(queryOfficeId);
                    }else{
                        toSeeImei(v);
                    }

                }
            });
            // 调拨价
            mTvAllotTitle[i] = (TextView) goodsChildView.findViewById(R.id.tv_allot_title);
            // 备注

            mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
            mRemark[i].setText(items.get(i).getRemarks());
            mRemark[i].setTag(i);
            // With a shared price, the price label, field and average cost of every row are
            // hidden; otherwise they are shown.
            if ("T".equals(data.getIsSamePrice())) {
                ll_unitPrice[i].setVisibility(View.INVISIBLE);
                mTvAllotTitle[i].setVisibility(View.INVISIBLE);
                tv_costPrice[i].setVisibility(View.INVISIBLE);
            } else {
                ll_unitPrice[i].setVisibility(View.VISIBLE);
                mTvAllotTitle[i].setVisibility(View.VISIBLE);
                tv_costPrice[i].setVisibility(View.VISIBLE);
            }
            // Prices are shown to the bill's creator or to users whose Dbck or Jsrk permission
            // contains "costprice"; everyone else sees an empty field with a *** hint. The average
            // cost is further limited to offices listed in permissionOfficeIds.
            if (userId.equals(orderListData.getCreateId())||(permission!=null&&((permission.getDbck() != null
                            && permission.getDbck().contains("costprice")) ||  (permission.getJsrk() != null
                            && permission.getJsrk().contains("costprice"))))) {

                if (!TextUtils.isEmpty(items.get(i).getUnitPrice())) {
                    // 需要设置保留的小数
                    mEtUnitPrice[i].setText(df.format(Double.parseDouble(items.get(i).getUnitPrice())));
                }
                if( permissionOfficeIds.contains(data.getOfficeId())){
                    if (!TextUtils.isEmpty(items.get(i).getCostPrice())) {
                        tv_costPrice[i].setText("成本均价：" + df.format(Double.parseDouble(items.get(i).getCostPrice())));
                    }
                }else{
                    tv_costPrice[i].setText("成本均价：***");
                }
            } else {
                mEtUnitPrice[i].setText("");
                mEtUnitPrice[i].setHint("***");
            }
            // Serial goods take their quantity from the serial count, so the quantity field cannot
            // take focus and only the price box is outlined for editing.
            if ("1".equals(items.get(i).getImeiFlag())) {// 有串码
                mSpImei[i].setVisibility(View.VISIBLE);
                mEtReceiptQty[i].setFocusable(false);
                mEtReceiptQty[i].setFocusableInTouchMode(false);
                mTvGoodsColorImei[i].setText(items.get(i).getColorLabel());
                if (isCanEditeBoolean()) {
                    mEtUnitPrice[i]
                            .setBackgroundResource(R.drawable.rectangle);
                }

            } else { // 无串码
                // Non-serial goods hide the serial button and, when editable, outline both
                // quantity and price for typing.
                mSpImei[i].setVisibility(View.INVISIBLE);
                mSpImei[i].setEnabled(false);
                mTvGoodsColorImei[i].setText(""+items.get(i).getColorLabel());

                if (isCanEditeBoolean()) {
                    mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                    mEtUnitPrice[i]
                            .setBackgroundResource(R.drawable.rectangle);
                }
            }
            // Read-only bills disable quantity, price and row remark and clear the remark hint so
            // empty remarks look blank.
            if (!isCanEditeBoolean()) {
                mEtReceiptQty[i].setEnabled(false);
                mEtUnitPrice[i].setEnabled(false);
                mEtUnitPrice[i].setFocusable(false);
                mRemark[i].setEnabled(false);
                mRemark[i].setHint("");
            }
            final int j=i;
            mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An emptied field stores "0" rather than an empty string, so saveData's null
                    // check passes and zero is what gets sent.
                    ItemsBean itemsBean = getItemsBean(j);
                    if (itemsBean != null) {
                        if ("".equals(s.toString())) {
                            itemsBean.setReceiptQty("0");
                        } else {
                            itemsBean.setReceiptQty(mEtReceiptQty[j].getText().toString());
                        }
                    }
                }
            });
            if (TAG3.equals(mTag)) {
                mEtReceiptQty[i].setEnabled(false);
                mEtUnitPrice[i].setEnabled(false);
            }
        }
    }



    /**
     * Single click handler bound by ButterKnife for the header, goods and button widgets. Request
     * codes used here are the ones listed above onActivityResult.
     */
    @OnClick({R.id.back, R.id.tv_save, R.id.draft, R.id.submit,R.id.submit_sprint, R.id.et_goods,R.id.tv_saler,R.id.tv_warehouseName,
            R.id.iv_saler, R.id.iv_warehouseName,R.id.iv_scanner,R.id.iv_handler,R.id.tv_handler,R.id.tv_warehouseName_out,R.id.iv_warehouseName_out})
    public void onViewClicked(View view) {
        String str;
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                // Going back posts needRefresh, so the list reloads only after a save or receive
                // happened on this screen.
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;
            case R.id.tv_save:
                // 接收入库
                if(!hasOpen){
                    hasOpen=true;
                    intent = new Intent(AllotOutActivity.this, OrderActivity.class);
                    if (TAG2.equals(mTag)||TAG1.equals(mTag)) {
                        intent.putExtra("tag", "调拨出库");
                    } else {
                        intent.putExtra("tag", "接收入库");
                    }
                    startActivity(intent);
                }


                break;
            case R.id.draft:// 保存草稿
                // In receive mode this button returns the bill through confirmBackAllot_v2; in
                // other modes it saves a draft with status "new".
                if (TAG3.equals(mTag)) {
                    str = "确定退回该调拨单？";
                } else {
                    str = "确定存为草稿？";
                }
                new CustomerDialog(AllotOutActivity.this, str) {

                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog,
                                                   String parms) {
                        if (TAG3.equals(mTag)) {// 接收入库明细，退回单据
                            receiveOrder(orderId, "confirmBackAllot_v2",false);
                        } else {
                            saveData("new",false);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog,
                                                  String parms) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.submit:// 提交
                // In receive mode this confirms receipt through confirmPassAllot_v2; otherwise the
                // bill is saved with status "auditing".
                if (TAG3.equals(mTag)) {
                    str = "确定接收该调拨单？";
                } else {
                    str = "确定提交此单据？";
                }
                new CustomerDialog(AllotOutActivity.this, str) {

                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog,
                                                   String parms) {
                        if (TAG3.equals(mTag)) {// 接收入库明细，确认接收
                            receiveOrder(orderId, "confirmPassAllot_v2",false);
                        } else {
                            saveData("auditing",false);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog,
                                                  String parms) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.submit_sprint:// 提交并打印
                // The confirmation text mirrors the label that setViewVisibile put on the button
                // for the same mode and state.
                if (TAG1.equals( mTag)) {
                    str = "确定提交并打印？";
                } else if (TAG2.equals(mTag)  ) {
                    if(isCanEditeBoolean()){
                        str = "确定提交并打印？";
                    }else{
                        str = "确定打印？";
                    }
                } else {
                    if("audited".equals(orderListData.getStatus())){
                        str = "确定打印？";
                    }else{
                        str = "确认接收并打印？";
                    }

                }
                new CustomerDialog(AllotOutActivity.this, str) {

                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog,
                                                   String parms) {
                            // Editable bills are saved first and printed only after the server
                            // returns the saved id; an unreceived incoming bill is received and
                            // then printed; anything else prints the loaded bill directly.
                            if(TAG1.equals(mTag)|| (TAG2.equals(mTag) && isCanEditeBoolean())){
                                saveData("auditing",true);
                            }else if(TAG3.equals(mTag)){
                                if("audited".equals(orderListData.getStatus())){
                                    sendPrint(seeDataBean,orderId);//打印
                                }else{
                                    receiveOrder(orderId, "confirmPassAllot_v2",true);
                                }
                            } else {
                                sendPrint(seeDataBean,orderId);//打印
                            }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog,
                                                  String parms) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.et_goods:// 添加商品
                // Passes every serial already on the bill and the outgoing office to the search
                // screen; the chosen goods return as request 6.
                if(!hasOpen) {
                    hasOpen=true;
                    getImeis();
                    intent = new Intent(AllotOutActivity.this, NewSearchGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imeis", (Serializable) imeis);
                    bundle.putString("tag", "商品");
                    String queryOfficeId = this.queryOfficeId;
                    if (queryOfficeId != null) {
                        bundle.putString("queryOfficeId", queryOfficeId);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 6);
                }
                break;
            case R.id.tv_handler:
            case R.id.iv_handler:// 选择经手人
                // Handler and salesperson share one chooser screen and tag; only the request code,
                // 2 or 5, tells their results apart.
                if(!hasOpen) {
                    hasOpen=true;
                    intent = new Intent(AllotOutActivity.this, ChooserStoreActivity.class);
                    intent.putExtra("tag", "选择经手人");
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.tv_saler:
            case R.id.iv_saler:// 选择业务员
                if(!hasOpen) {
                    hasOpen=true;
                    intent = new Intent(AllotOutActivity.this, ChooserStoreActivity.class);
                    intent.putExtra("tag", "选择经手人");
                    startActivityForResult(intent, 5);
                }
                break;
            case R.id.iv_scanner:
                // A single scan returns as request 4, whose code is then forwarded to the search
                // screen.
                if(!hasOpen) {
                    hasOpen=true;
                    intent = new Intent(AllotOutActivity.this,
                            CaptureActivity.class);
                    intent.putExtra("tag", "单次");
                    intent.putExtra("type", "串码");
                    startActivityForResult(intent, 4);
                }
                break;
            case R.id.tv_warehouseName:
            case R.id.iv_warehouseName:// 选择仓库
                if(!hasOpen) {
                    hasOpen=true;
                    intent = new Intent(AllotOutActivity.this, ChooserStoreActivity.class);
                    // Without the cross-office permission the chooser is given the user's own
                    // office id.
                    if (!isShowWarehouseOut) {
                        intent.putExtra("extId", extId);
                    }
                    intent.putExtra("tag", "选择门店");
                    startActivityForResult(intent, 1);
                }
            case R.id.tv_warehouseName_out:
            case R.id.iv_warehouseName_out:
                if (!hasOpen) {
                    hasOpen=true;
                    // Changing the outgoing office discards the goods list, so the user is asked
                    // first when goods exist; cancel clears hasOpen because no child screen opens.
                    if (!TextUtils.isEmpty(queryOfficeId) && items != null && items.size() > 0) {
                        ShowMyMsg("切换出库仓库会清空已选商品，是否继续？", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                hasOpen=false;
                            }
                        }, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(AllotOutActivity.this, ChooserStoreActivity.class);
                                intent.putExtra("tag", "选择门店");
                                startActivityForResult(intent, 11);

                            }
                        });
                    } else {
                        intent = new Intent(AllotOutActivity.this, ChooserStoreActivity.class);
                        intent.putExtra("tag", "选择门店");
                        startActivityForResult(intent, 11);
                    }
                }
            default:
                break;
        }
    }



    /**
     * Posts the receive or return action named by url for the bill id. needRefresh is set before
     * the request, so leaving the screen asks the list to reload even if the call fails.
     */
    private void receiveOrder(String orderId,String url,boolean goToPrint) {
        needRefresh=true;
        this.goToPrint=goToPrint;
        String urlLogin = Constants.FW_URL;
        if (mDialog != null) {
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", url);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", orderId);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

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
                                WinToast.toast(AllotOutActivity.this, retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                // On success the list is told to reload; with printing requested
                                // sendPrint is given only the id, otherwise the server message is
                                // shown and the screen closes.
                                EventBus.getDefault().post(new RefreshEvent(true));
                                if(goToPrint){
                                    sendPrint(null,orderId);
                                }else {
                                    ToastUtil.showToast(retBase.getInfo());
                                    finish();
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

    /*
 * 保存单据 status: new 存草稿, auditing 提交
 */
    private void saveData(String status,boolean goToPrint) {
        // The flag is stored before validation, so a failed check still leaves the latest choice
        // in place for the next attempt.
        this.goToPrint=goToPrint;
        orderPostDataBean = new OrderPostDataBean();
        // Each check shows a message and returns before anything is sent: incoming warehouse,
        // handler, outgoing office, distinct ids, at least one row, then per-row quantity, price
        // and serials.
        if (TextUtils.isEmpty(mTvWarehouseName.getText().toString())) {
            ToastUtil.showToast("入库仓库不能为空");
            return;
        }
        if (TextUtils.isEmpty(mTvHandler.getText().toString())) {
            ToastUtil.showToast("经手人不能为空");
            return;
        }
        if (TextUtils.isEmpty(mTvWarehouseNameOut.getText().toString())) {
            ToastUtil.showToast("出库仓库不能为空");
            return;
        }
        // queryOfficeId holds the outgoing office and warehouseId the incoming one; equal ids are
        // refused, and TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(queryOfficeId, warehouseId)) {
            ShowMsg("入库出库不能是同一仓库");
            return;
        }
        if (items == null || items.size() == 0) {
            ToastUtil.showToast("请添加商品");
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Rows are matched to their widgets by flagnum, not list position; an item with
            // flagnum "3" reads mEtUnitPrice[3] and mRemark[3].
            String number = items.get(i).getReceiptQty();
            if (number == null) {
                ToastUtil.showToast(items.get(i).getGoodsName() + "商品数量不能为空");
                return;
            }
            // With a shared price every row's unit price is blanked; otherwise the typed price
            // must be present and not below zero, and "0." typed via the price watcher parses as
            // 0.
            if( mTbNewMessage.isChecked()){
                items.get(i).setUnitPrice("");
            }else {
                if (TextUtils.isEmpty( mEtUnitPrice[Integer.parseInt(items.get(i).getFlagnum())].getText())) {
                    ToastUtil.showToast(items.get(i).getGoodsName() + "单价金额不能为空");
                    return;
                } else if (Double.parseDouble(mEtUnitPrice[Integer.parseInt(items.get(i).getFlagnum())].getText().toString()) < 0) {
                    ToastUtil.showToast(items.get(i).getGoodsName() + "单价金额不能小于0");
                    return;
                }else{
                    items.get(i).setUnitPrice(mEtUnitPrice[Integer.parseInt(items.get(i).getFlagnum())].getText().toString());
                }
            }
            // Serial goods must carry serial codes; the first row without them stops the save.
            if ("1".equals(items.get(i).getImeiFlag())) {
                if (items.get(i).getImeiCodes() == null) {
                    ShowMsg("该商品没有串码");
                    return;
                }
            }
            // Row remarks live only in the EditText until this point, so they are copied into the
            // item just before serialising.
            int j = Integer.parseInt(items.get(i).getFlagnum());
            items.get(i).setRemarks(mRemark[j].getText().toString());
        }

        // Existing bills keep their server id, while a new bill is sent with "-1".
        if( TAG2.equals(mTag) ||TAG3.equals(mTag)) {
            orderPostDataBean.setId(orderId);
        }else if(TAG1.equals(mTag)){
            orderPostDataBean.setId("-1");
        }
        orderPostDataBean.setReceiptCode(mTvId.getText().toString());
        orderPostDataBean.setRemarks(mEtRemark.getText().toString());

        orderPostDataBean.setWarehouseName(mTvWarehouseName.getText()
                .toString());
        orderPostDataBean.setWarehouseId(warehouseId);
        if (!TextUtils.isEmpty(mTvWarehouseNameOut.getText()
                .toString())) {

            orderPostDataBean.setOfficeName(mTvWarehouseNameOut.getText()
                    .toString());
            orderPostDataBean.setOfficeId(queryOfficeId);
        }
        orderPostDataBean.setSaler2(mTvHandler.getText().toString());
        orderPostDataBean.setSalerId2(salerId2);
        // The salesperson is optional and is sent only when a name is shown.
        if (!TextUtils.isEmpty(mTvSaler.getText().toString())) {
            orderPostDataBean.setSaler1(mTvSaler.getText().toString());
            orderPostDataBean.setSalerId1(salerId1);
        }
        if (items != null) {
            orderPostDataBean.setItems(items);
        }
        orderPostDataBean.setStatus(status);
        Gson gson = new Gson();
        // The whole bean, items included, is serialised by Gson and sent as the postDate field of
        // saveAllot_v2.
        postDate = gson.toJson(orderPostDataBean);
        upData(postDate);
    }

    /*
 * 提交数据
 */
    private void upData(String postDate) {
        // needRefresh is set before the request so the list reloads on exit whatever the outcome.
        needRefresh=true;
        String urlLogin = Constants.FW_URL;
        if (mDialog != null) {
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAllot_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDate);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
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
                            // Unlike the other requests, a status-0 reply here is shown in a
                            // dialog rather than a toast.
                            if (retBase.getStatus() == 0) {
                                ShowMsg(retBase.getInfo());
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
                                // A blank new-bill screen is started before any print screen, so
                                // the print screen sits on top with the empty form beneath it,
                                // ready for the next bill, while this screen finishes.
                                Intent intent = new Intent(AllotOutActivity.this, AllotOutActivity.class);
                                intent.putExtra("tag", "调拨出库");
                                intent.putExtra("hide", "hide");
                                intent.putExtra("needRefresh",needRefresh);
                                startActivity(intent);
                                if (goToPrint) {
                                    sendPrint(null,retBase.getId());
                                }
                                EventBus.getDefault().post(new RefreshEvent(needRefresh));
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
                            // On a network failure the list is still told to refresh, and the
                            // screen stays open, so the input is kept for another attempt.
                            EventBus.getDefault().post(new RefreshEvent(needRefresh));
                        }
                    }

                });
    }



    /*
 * 获取回调数据 requestCode 1 入库仓库 11 出库仓库 2 经手人 3 串码 4 扫码 5 业务员 6 商品
 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, including cancelled ones, so the next tap can open a screen
        // again.
        hasOpen=false;
        // Request 1 sets the incoming warehouse; picking the outgoing office only warns here, and
        // saveData refuses it later.
        if (requestCode == 1 && resultCode == RESULT_OK) {// 仓库回调
            StoreData mStore = (StoreData) data.getSerializableExtra("storeData");
                if(!TextUtils.isEmpty(queryOfficeId)&&TextUtils.equals(queryOfficeId,mStore.getId())){
                    ShowMsg("入库仓库和出库仓库相同将无法提交。");
                }
            mTvWarehouseName.setText(mStore.getName());
            warehouseId = mStore.getId();
            } else if (requestCode == 11 && resultCode == RESULT_OK) {
                StoreData mStoreOut = (StoreData) data.getSerializableExtra("storeData");
                if(!TextUtils.isEmpty(warehouseId)&&TextUtils.equals(warehouseId,mStoreOut.getId())){
                    ShowMsg("入库仓库和出库仓库相同将无法提交。");
                }
                if (TextUtils.equals(mStoreOut.getId(), queryOfficeId)) {
                    LogUtils.e("选择相同门店不处理");
                    return;
                }
                mTvWarehouseNameOut.setText(mStoreOut.getName());
                queryOfficeId = mStoreOut.getId();
                if(items!=null){
                    items.clear();
                }
                if (mLlGoodsContainer != null) {
                    mLlGoodsContainer.removeAllViews();
                }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {// 经手人回掉
            if (data != null) {
                StoreData mSaler2 = (StoreData) data.getSerializableExtra("storeData");
                mTvHandler.setText(mSaler2.getName());
                salerId2 = mSaler2.getId();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // 接收串码返回的结果

            if (data != null) {
                // Request 3 carries the scanner's full list; every serial row is removed and the
                // merged list is rebuilt as new rows. Removal walks backwards so deleting by index
                // skips no item.
                mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mSubmitSprint.setVisibility(View.VISIBLE);
                mLlButtonContainer.setVisibility(View.VISIBLE);

                List<MerchandiseInventoryDataZxing> dataZxings = new ArrayList<>();
                dataZxings.addAll((List<MerchandiseInventoryDataZxing>) data
                        .getSerializableExtra("MerchandiseInventoryDataZxingList"));
                // 删除之前的串码商品
                for (int i = items.size() - 1; i >= 0; i--) {
                    if ("1".equals(items.get(i).getImeiFlag())) {
                        // Row views were tagged with an Integer index, so parsing flagnum back to
                        // an Integer finds the matching view by value.
                        View lay =mLlGoodsContainer.findViewWithTag(Integer.parseInt(items.get(i)
                               .getFlagnum()));
                       mLlGoodsContainer.removeView(lay);
                        items.remove(i);
                    }
                }
                resultForModelDataList(dataZxings);
                for (int i = 0; i < mModeDataList.size(); i++) {
                    if( mTbNewMessage.isChecked()){
                        mModeDataList.get(i).setUnitPriceTemp("");
                    }else {
                        if ( mModeDataList.get(i).getUnitPriceTemp() != null) {
                            mModeDataList.get(i).setUnitPriceTemp(mModeDataList.get(i).getUnitPriceTemp());
                        }
                    }
                    addGoods(mModeDataList.get(i));
                }

            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            // 扫单个东西回调

            if (data != null) {
                if (data != null) {
                    // Request 4 forwards the scanned code, the known serials and the outgoing
                    // office to the search screen, whose pick returns as request 6.
                    String value = data.getStringExtra("result");
                    getImeis();
                    Intent intent = new Intent(
                            AllotOutActivity.this, NewSearchGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("value", value);
                    bundle.putString("tag", "商品");
                    bundle.putSerializable("imeis", (Serializable) imeis);
                    String queryOfficeId= this.queryOfficeId;
                    if(queryOfficeId!=null) {
                        intent.putExtra("queryOfficeId", queryOfficeId);
                    }

                    intent.putExtras(bundle);
                    startActivityForResult(intent, 6);

                }
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {

            if (data != null) {
                if (data != null) {
                    // Request 5 sets the salesperson name and id used as saler1 in the saved bill.
                    StoreData mSaler = (StoreData) data
                            .getSerializableExtra("storeData");
                    mTvSaler.setText(mSaler.getName());
                    salerId1 = mSaler.getId();
                }
            }

        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            // 从搜索回调商品数据，有可能是串码有可能是非串码的数据；
            // 接收回传数据
            mLlGoodsContainer.setVisibility(View.VISIBLE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mSubmitSprint.setVisibility(View.VISIBLE);
            mLlButtonContainer.setVisibility(View.VISIBLE);
            // Request 6 adds one picked item, serial or not, after merging it with rows of the
            // same goods, colour and spec.
            MerchandiseInventoryDataZxing addItemData = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
            for (int i = items.size() - 1; i >= 0; i--) {

                ItemsBean itemsBean = items.get(i);
                // For a serial match the serials are joined new-first and the quantity recounted,
                // e.g. new "A" with existing "B,C" gives "A,B,C" and quantity 3; the old row is
                // removed. A non-serial match only lends its price and keeps its row.
                if (itemsBean.getGoodsId().equals(addItemData.getId()) && itemsBean.getColor().equals(addItemData.getColor()) && itemsBean.getSpec().equals(addItemData.getSpec())) {
                    if ("1".equals(itemsBean.getImeiFlag())) { // 串码序列号要整合
                        String imeiCode = addItemData.getImei() + "," + itemsBean.getImeiCodes();
                        addItemData.setImei(imeiCode);
                        String[] num = imeiCode.split(",");
                        addItemData.setReceiptQty("" + num.length);
                        addItemData.getImeiAssistItems().addAll(itemsBean.getImeiAssistItems());
                    }
                    addItemData.setUnitPriceTemp(itemsBean.getUnitPriceTemp());
                    if ("1".equals(itemsBean.getImeiFlag())) {//删除 之前的相同串码信息
                        View lay = mLlGoodsContainer.findViewWithTag( Integer.parseInt(itemsBean
                                .getFlagnum()));
                        mLlGoodsContainer.removeView(lay);
                        items.remove(i);
                    }
                }
            }
            addGoods(addItemData);
        }
    }

    /**
     * Scratch list shared by resultForModelDataList and getModeDataList; each clears it first, so
     * it holds whatever the last caller put in, and the scanner launch passes it right after
     * getModeDataList fills it.
     */
    List<MerchandiseInventoryDataZxing> mModeDataList = new ArrayList<>();
    /*
     * 合并同一商品（颜色、规格相同）的串码数据
     *
     */
    private void resultForModelDataList(List<MerchandiseInventoryDataZxing> dataZxings) {
        // Merges scanner entries that share goods id, colour and spec into one entry: serials are
        // joined existing-first, assist items are concatenated in the same order, and the merged
        // entry replaces the existing one in place, so the list keeps first-appearance order.
        mModeDataList.clear();
        for (int i = 0; i < dataZxings.size(); i++) {
            MerchandiseInventoryDataZxing newData = dataZxings.get(i);
            boolean needNew = true;
            for (int j = 0; j < mModeDataList.size(); j++) {
                MerchandiseInventoryDataZxing existing = mModeDataList.get(j);
                if (newData.getId().equals(existing.getId()) && newData.getColor().equals(existing.getColor()) && newData.getSpec().equals(existing.getSpec())) {
                    MerchandiseInventoryDataZxing addData = new MerchandiseInventoryDataZxing();
                    int num =  Integer.parseInt(df.format(Double.parseDouble(newData.getReceiptQty())));
                    num++;
                    String imei = existing.getImei() + "," + newData.getImei();
                    addData.setImei(imei);
                    addData.setReceiptQty(num + "");
                    addData.setName(newData.getName());
                    addData.setLastPrice(newData.getLastPrice());
                    if (!TextUtils.isEmpty(newData.getSalesPrice1())) {
                        addData.setSalesPrice1(newData.getSalesPrice1());
                    }
                    if( mTbNewMessage.isChecked()){
                        addData.setUnitPriceTemp("");
                    }else {
                        if ( newData.getUnitPriceTemp() != null) {
                            addData.setUnitPriceTemp(newData.getUnitPriceTemp());
                        }
                    }
                    addData.setUnitName(newData.getUnitName());
                    addData.setUnitId(newData.getUnitId());
                    addData.setType(newData.getType());
                    addData.setImeiFlag(newData.getImeiFlag());
                    addData.setColorLabel(newData.getColorLabel());
                    addData.setColor(newData.getColor());
                    addData.setSpec(newData.getSpec());
                    addData.setSpecLabel(newData.getSpecLabel());
                    addData.setId(newData.getId());
                    List<ImeiAssistItems> assistItemses = new ArrayList<>();
                    assistItemses.addAll(existing.getImeiAssistItems());
                    assistItemses.addAll(newData.getImeiAssistItems());
                    addData.setImeiAssistItems(assistItemses);
                    mModeDataList.set(j, addData);
                    needNew = false;
                    break;
                }
            }
            // The first entry of each goods, colour and spec is kept as the scanner returned it,
            // with its price blanked when a shared price is on.
            if (needNew) {
                if( mTbNewMessage.isChecked()){
                    newData.setUnitPriceTemp("");
                }else {
                    if ( newData.getUnitPriceTemp() != null) {
                        newData.setUnitPriceTemp(newData.getUnitPriceTemp());
                    }
                }
                mModeDataList.add(newData);
            }
        }
    }

    /**
     * Appends one row for dataBean at index pgInt: builds an ItemsBean with flagnum pgInt,
     * inflates and tags the row, stores its widgets in slot pgInt, wires the listeners and then
     * advances pgInt. New bills and editable outgoing bills get long-press delete on the row.
     */
    private  void addGoods(MerchandiseInventoryDataZxing dataBean){

        // With pgInt at 998 the row is still added (999 is not above 999); at 999 it is refused
        // with a message.
        int newNum=pgInt+1;
        if (newNum > numLay-1) {
            WinToast.toast(AllotOutActivity.this, "最多能添加"+(numLay-1)+"组商品");
            return;
        }
        ItemsBean itemsBean = new ItemsBean();
        itemsBean.setFlagnum("" + pgInt);
        items.add(itemsBean);

        itemsBean.setGoodsName(dataBean.getName());
        itemsBean.setGoodsType(dataBean.getName());
        itemsBean.setGoodsId(dataBean.getId());
        itemsBean.setGoodsTypeType(dataBean.getType());
        itemsBean.setUnitName(dataBean.getUnitName());
        itemsBean.setImeiFlag(dataBean.getImeiFlag());
        //串码
        if ("1".equals(dataBean.getImeiFlag())) {
            itemsBean.setImeiCodes(dataBean.getImei());
        }
        // With a shared price the row price starts blank; otherwise a carried price becomes both
        // the sent price and the temporary price that later merges reuse.
        if(mTbNewMessage.isChecked()) {
            itemsBean.setUnitPrice("");
        }else {
            if (!TextUtils.isEmpty(dataBean.getUnitPriceTemp())) {
                itemsBean.setUnitPrice(dataBean.getUnitPriceTemp());
                itemsBean.setUnitPriceTemp(dataBean.getUnitPriceTemp());
            }
        }
        itemsBean.setColor(dataBean.getColor());
        itemsBean.setColorLabel(dataBean.getColorLabel());
        itemsBean.setSpec(dataBean.getSpec());
        itemsBean.setSpecLabel(dataBean.getSpecLabel());
        itemsBean.setIsImeiAssist(dataBean.getIsImeiAssist());
        itemsBean.setAssistNum(dataBean.getAssistNum());
        itemsBean.setImeiAssistItems(dataBean.getImeiAssistItems());
        MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.allot_goods_list_item, null);
        mLlGoodsContainer.addView(goodsChildView);
        goodsChildView.setTag(pgInt);
        if (TAG2.equals(mTag)&&isCanEditeBoolean()) {
           delGoods(goodsChildView);
        }
        if (TAG1.equals(mTag)) {
           delGoods(goodsChildView);
        }
        mTvGoodsType[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
        mTvGoodsType[pgInt].setTag(pgInt);
        mTvGoodsType[pgInt].setText(dataBean.getName2Spec());

        mTvGoodsColorImei[pgInt] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
        mTvGoodsColorImei[pgInt].setTag(pgInt);
        mEtReceiptQty[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
        mEtReceiptQty[pgInt].setTag(pgInt);
        mSpImei[pgInt] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_imei);
        mSpImei[pgInt].setTag(pgInt);
        final int tagNum = pgInt;
        mSpImei[pgInt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemsBean data = getItemsBean(tagNum);
                if ( isCanEditeBoolean()) {
                    String alldataList = getImeisString();
                    List<MerchandiseInventoryDataZxing> inventoryDataZxings = getChooserDataZxings(data);
                    Intent intent = new Intent(AllotOutActivity.this, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "批发单");
                    intent.putExtra("type", "串码");
                    bundle.putString("alldataList", alldataList);
                    if (inventoryDataZxings.size() > 0) {
                        bundle.putSerializable("inventoryDataZxings", (Serializable) inventoryDataZxings);
                    }
                    getModeDataList(tagNum + "");
                    if (mModeDataList != null && mModeDataList.size() > 0) {
                        bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mModeDataList);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                    BarCodeCheckInventoryTools barCodeCheckInventoryTools = new BarCodeCheckInventoryTools();
                    barCodeCheckInventoryTools.checkInvetory(queryOfficeId);
                }else{
                    toSeeImei(v);
                }
            }
        });
        ll_unitPrice[pgInt] = (LinearLayout) goodsChildView.findViewById(R.id.ll_unitPrice);
        ll_unitPrice[pgInt].setTag(pgInt);
        mEtUnitPrice[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
        mEtUnitPrice[pgInt].setTag(pgInt);
        mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
        mTvAllotTitle[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_allot_title);
        mRemark[pgInt] = (EditText) goodsChildView.findViewById(R.id.remark);
        mRemark[pgInt].setTag(pgInt);

        // Price visibility follows the toggle at creation; a carried price is shown formatted
        // through df.
        if(mTbNewMessage.isChecked()) {
            mTvAllotTitle[pgInt].setVisibility(View.INVISIBLE);
            ll_unitPrice[pgInt].setVisibility(View.INVISIBLE);
        }else {
            mTvAllotTitle[pgInt].setVisibility(View.VISIBLE);
            ll_unitPrice[pgInt].setVisibility(View.VISIBLE);
            if ( itemsBean.getUnitPriceTemp() != null) {
                mEtUnitPrice[pgInt].setText(df.format(Double.parseDouble(itemsBean.getUnitPriceTemp())));
            }
        }
        if ("1".equals(dataBean.getImeiFlag())) {
            mSpImei[pgInt].setText(""+ itemsBean.getImeiCodes());
            mEtReceiptQty[pgInt].setFocusable(false);
            mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
            // The quantity of a serial row equals its serial count, e.g. "A,B,C" sets 3 in both
            // the field and the item.
            String[] num = itemsBean.getImeiCodes().split(",");
            mEtReceiptQty[pgInt].setText("" + num.length);
            itemsBean.setReceiptQty(""+num.length);
            mTvGoodsColorImei[pgInt].setText(dataBean.getColorLabel());
            // 把串码加入
            itemsBean.setImeiCodes(dataBean.getImei());
        } else {
            mSpImei[pgInt].setVisibility(View.INVISIBLE);
            mSpImei[pgInt].setEnabled(false);
            mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
            mEtReceiptQty[pgInt].setHint("输入数量");
            mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);
            mTvGoodsColorImei[pgInt].setText(""+itemsBean.getColorLabel());
        }

        // The index is read from the field's tag, set above to pgInt, so the watcher keeps
        // pointing at this row after pgInt moves on.
        mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {
            final int i = (Integer) mEtReceiptQty[pgInt].getTag();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                ItemsBean itemsBean = getItemsBean(i);
                if (itemsBean != null) {
                    if ("".equals(s.toString())) {
                        itemsBean.setReceiptQty("0");
                    } else {
                        itemsBean.setReceiptQty(mEtReceiptQty[i].getText().toString());
                    }
                }
            }
        });
        // Keeps the item's unit price and temporary price in step with the field. Text starting
        // with "." is rewritten to "0." with the cursor moved to the end; that rewrite fires the
        // watcher again, but "0." no longer starts with "." so it stops there.
        mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {
            final int i = (Integer) mEtReceiptQty[pgInt].getTag();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ItemsBean itemsBean = getItemsBean(i);
                /*以小数点开头时补0*/
                if (s.toString().startsWith(".")) {
                    mEtUnitPrice[i].setText("0.");
                    CharSequence text = mEtUnitPrice[i].getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
                // An emptied price field stores "0" in both price fields of the item.
                if (itemsBean!= null) {
                    if ("".equals(s.toString())) {
                        itemsBean.setUnitPrice("0");
                        itemsBean.setUnitPriceTemp("0");
                    } else {
                        itemsBean.setUnitPrice(mEtUnitPrice[i].getText().toString());
                        itemsBean.setUnitPriceTemp(mEtUnitPrice[i].getText().toString());
                    }
                }
            }
        });

        pgInt++;
    }


    /*
     * 若是串码商品选择全部 则要把所有的串码商品加进去
                 * 若是串码商品要把当前要添加的商品剔除。
     */
    private void getModeDataList(String chooserNum) {
        // Fills mModeDataList with every serial row except the one whose flagnum equals
        // chooserNum, while "-1" keeps all serial rows; non-serial rows are never included.
        mModeDataList.clear();
        for (int i = 0; i < items.size(); i++) {
            ItemsBean data = items.get(i);
            if (!"-1".equals(chooserNum)) {
                // 不是选择全部 判断 是否是串码数据
                if ("1".equals(data.getImeiFlag())) {
                    // 如果 当前点击的是这个数据则不加进去
                    if (!data.getFlagnum().equals(chooserNum)) {// 不是当前的就加进集合
                        addModelDataList(data);
                    }

                }
            } else {
                // 是选择全部
                if ("1".equals(data.getImeiFlag())) {
                    addModelDataList(data);
                }
            }
        }
    }

    /**
     * Converts one row and appends it to mModeDataList.
     */
    private void addModelDataList(ItemsBean data) {
        MerchandiseInventoryDataZxing inventoryData = getMerchandiseInventoryDataZxingZxing(data);

        mModeDataList.add(inventoryData);
    }

    /**
     * Copies a row's goods, serial and assist data into a scanner entry; with a shared price the
     * temporary price is blanked.
     */
    private MerchandiseInventoryDataZxing getMerchandiseInventoryDataZxingZxing(ItemsBean data) {
        MerchandiseInventoryDataZxing inventoryData = new MerchandiseInventoryDataZxing();
        inventoryData.setName(data.getGoodsName());
        inventoryData.setUnitName(data.getUnitName());
        inventoryData.setUnitId(data.getUnitId());
        inventoryData.setType(data.getGoodsTypeType());
        inventoryData.setSpec(data.getSpec());
        inventoryData.setSpecLabel(data.getSpecLabel());
        inventoryData.setImeiFlag(data.getImeiFlag());
        inventoryData.setImei(data.getImeiCodes());
        inventoryData.setColorLabel(data.getColorLabel());
        inventoryData.setColor(data.getColor());
        inventoryData.setReceiptQty(data.getReceiptQty());
        inventoryData.setId(data.getGoodsId());
        inventoryData.setIsImeiAssist(data.getIsImeiAssist());
        inventoryData.setAssistNum(data.getAssistNum());
        inventoryData.setImeiAssistItems(data.getImeiAssistItems());
        if(mTbNewMessage.isChecked()) {
            inventoryData.setUnitPriceTemp("");
        }else {
            if ( data.getUnitPriceTemp() != null) {
                inventoryData.setUnitPriceTemp(data.getUnitPriceTemp());
            }
        }
        return inventoryData;
    }

    /**
     * Splits the row's serial string into one scanner entry each, e.g. "A,B" gives two entries;
     * the row's imeiCodes must be set. Assist item i is attached to serial i when present, and the
     * price uses salesPrice1 when set, else the row's unit price.
     */
    private List<MerchandiseInventoryDataZxing> getChooserDataZxings(ItemsBean data) {
        String dataList=data.getImeiCodes();
        List<MerchandiseInventoryDataZxing> inventoryDataZxings = new ArrayList<>();
        String[] split = dataList.split(",");
        for (int i = 0; i < split.length; i++) {
            MerchandiseInventoryDataZxing dataZxing = new MerchandiseInventoryDataZxing();
            dataZxing.setName(data.getGoodsName());
            if (!TextUtils.isEmpty(data.getLastPrice())) {
                dataZxing.setLastPrice(data.getLastPrice());
            }
            if (!TextUtils.isEmpty(data.getSalesPrice1())) {
                dataZxing.setSalesPrice1(data.getSalesPrice1());
                dataZxing.setLastPrice(data.getSalesPrice1());
            } else {
                dataZxing.setSalesPrice1(data.getUnitPrice());
                dataZxing.setLastPrice(data.getUnitPrice());
            }
            dataZxing.setUnitName(data.getUnitName());
            dataZxing.setUnitId(data.getUnitId());
            dataZxing.setType(data.getGoodsTypeType());
            dataZxing.setImeiFlag(data.getImeiFlag());

            dataZxing.setColorLabel(data.getColorLabel());
            dataZxing.setColor(data.getColor());
            dataZxing.setSpec(data.getSpec());
            dataZxing.setSpecLabel(data.getSpecLabel());
            dataZxing.setReceiptQty(data.getReceiptQty());
            dataZxing.setId(data.getGoodsId());
            dataZxing.setIsImeiAssist(data.getIsImeiAssist());
            dataZxing.setAssistNum(data.getAssistNum());
            if ( !TextUtils.isEmpty(data.getUnitPriceTemp())) {
                dataZxing.setUnitPriceTemp(data.getUnitPriceTemp());
            }
            if (data.getGiveawayItems() != null && data.getGiveawayItems().size() > 0) {
                dataZxing.setGiveawayItems(data.getGiveawayItems());
            }
            dataZxing.setImei(split[i]);
            List<ImeiAssistItems> assistItemses = new ArrayList<>();
            if (data.getImeiAssistItems() != null && data.getImeiAssistItems().size() > i) {

                if (data.getImeiAssistItems().get(i) != null) {
                    assistItemses.add(data.getImeiAssistItems().get(i));
                    dataZxing.setImeiAssistItems(assistItemses);
                }

            }

            inventoryDataZxings.add(dataZxing);
        }
        return inventoryDataZxings;
    }

    /*
 * 获取所有的串码
 */
    private String getImeisString() {
        // Joins every row's serials with commas; rows with assist items add each serial followed
        // by its assist serials. Rows "A,B" and an assist row with serial C and assist D give
        // "A,B,C,D".
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        for (int i = 0; i < items.size(); i++) {
            ItemsBean itemsBean = items.get(i);
            if (flag) {
                sb.append(",");
            } else {
                flag = true;
            }
            if (itemsBean.getImeiAssistItems() != null && "T".equals(itemsBean.getIsImeiAssist())) {
                List<ImeiAssistItems> imeiAssistItems = itemsBean.getImeiAssistItems();
                for (int j = 0; j < imeiAssistItems.size(); j++) {
                    sb.append(imeiAssistItems.get(j).getImei());
                    if (!TextUtils.isEmpty(imeiAssistItems.get(j).getImeiAssist())) {

                        sb.append(",");
                        sb.append(imeiAssistItems.get(j).getImeiAssist());
                        if (!TextUtils.isEmpty(imeiAssistItems.get(j).getImeiAssist2())) {
                            sb.append(",");
                            sb.append(imeiAssistItems.get(j).getImeiAssist2());

                        }
                        if (j != itemsBean.getImeiAssistItems().size() - 1) {
                            sb.append(",");
                        }
                    }
                }
            } else {
                sb.append(itemsBean.getImeiCodes());
            }
        }

        return sb.toString();
    }

    /**
     * Linear search by flagnum; returns null once the row has been deleted, which the text
     * watchers check for.
     */
    private ItemsBean getItemsBean(int tag){
        for (int i = 0; i < items.size(); i++) {
            if ((tag + "").equals(items.get(i).getFlagnum())) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Long press asks for confirmation, then removes the row view found by its tag and the item
     * with the same flagnum; the widget array slot is left as it is.
     */
    private void delGoods(final MyFrameLayout goodsChildView){
        goodsChildView.setLongClickListener(new MyFrameLayout.LongClickListener() {
            @Override
            public void OnLongClick() {
                new CustomerDialog(AllotOutActivity.this, "是否删除该商品？") {

                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog,
                                                   String parms) {
                        View lay =mLlGoodsContainer.findViewWithTag(goodsChildView.getTag());
                        mLlGoodsContainer.removeView(lay);
                        sxSpItemLay(goodsChildView.getTag().toString());
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog,
                                                  String parms) {
                        dialog.dismiss();
                    }
                };
            }
        });
    }

    /**
     * Removes the first item with this flagnum, scanning from the end; flagnums are unique because
     * pgInt never repeats an index.
     */
    private void sxSpItemLay( String str) {
        for (int j = items.size() - 1; j >= 0; j--) {
            if (str.equals(items.get(j).getFlagnum())) {
                items.remove(j);
                break;
            }
        }
    }

    @InjectView(R.id.menu_num)
    TextView mMenuNum;
    /**
     * Unread message count from the launching intent; 0 when none was passed.
     */
    private int mNumTag;

    /*
 * 设置订单的右上角的提醒新的数量
 */
    private void setMenuNum() {
        // 0 hides the badge, 1 to 99 shows the number, and any other value shows "...", e.g. 150.
        if (mNumTag == 0) {
            mMenuNum.setVisibility(View.GONE);
        } else if (mNumTag > 0 && mNumTag < 100) {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText(mNumTag + "");
        } else {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText("...");
        }
    }

    /**
     * Shows the serial list of the row whose flagnum is the clicked view's tag. Rows with assist
     * items list one line per item with its assist serials labelled; others split imeiCodes on
     * commas. Nothing opens when the row has no serials.
     */
    private void toSeeImei(View v) {
        ItemsBean itemsBean = getItemsBean((Integer) v.getTag());
        List<String> imeiLists = new ArrayList<>();
        if (itemsBean.getImeiCodes() != null) {
            String[] split = null;
            if (itemsBean.getImeiAssistItems() != null && itemsBean.getImeiAssistItems().size() > 0) {
                split = new String[itemsBean.getImeiAssistItems().size()];
                for (int i = 0; i < itemsBean.getImeiAssistItems().size(); i++) {
                    ImeiAssistItems items = itemsBean.getImeiAssistItems().get(i);
                    String assist = items.getImeiAssist();
                    String assist2 = items.getImeiAssist2();
                    if (!TextUtils.isEmpty(assist) && !TextUtils.isEmpty(assist2)) {
                            split[i] = items.getImei() + "  [辅1]" + assist + "  [辅2]" + assist2;
                    } else if (!TextUtils.isEmpty(assist)) {
                            split[i] = items.getImei() + "  [辅]" + assist;
                    } else {
                            split[i] = items.getImei();
                    }
                }

            } else {
                split = itemsBean.getImeiCodes().split(",");
            }

            imeiLists.addAll(Arrays.asList(split));
            Intent intent = new Intent(AllotOutActivity.this, SeeImeiListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) imeiLists);
            bundle.putString("goodsName", itemsBean.getGoodsName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /**
     * Back posts needRefresh and finishes; every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            EventBus.getDefault().post(new RefreshEvent(needRefresh));
            finish();
        }
        return false;
    }

    /**
     * Clears the guard after screens opened with startActivity, such as the bill list, which never
     * reach onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        hasOpen=false;
    }

    /**
     * Dismisses a visible loading dialog once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(mDialog!=null&& mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    /**
     * An empty serial string splits to a single empty entry, so imeis is never empty after this
     * call.
     */
    private void getImeis() {
        imeis.clear();
        String[] split = getImeisString().split(",");
        imeis.addAll(Arrays.asList(split));
    }

    @InjectView(R.id.ll_warehouseName_out)
    LinearLayout llWarehouseNameOut;
    @InjectView(R.id.tv_warehouseName_out)
    TextView mTvWarehouseNameOut;
    @InjectView(R.id.iv_warehouseName_out)
    ImageView mIvWarehouseNameOut;
    @InjectView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;
    /**
     * Set in onCreate from the Dbck permission; it decides whether the outgoing office can be
     * changed.
     */
    private boolean isShowWarehouseOut;
    private MdyPermission permission;
    private String salerId2;
    private String salerId1;
    /**
     * Incoming warehouse id, compared with queryOfficeId in saveData and in the chooser results.
     */
    private String warehouseId;
    /**
     * Outgoing office id; it is sent as officeId, used for the inventory check and passed to the
     * search screen.
     */
    private String queryOfficeId;
    /**
     * Opens the print screen with the bill type, the detail typeclass and the bill id, adding the
     * loaded bean when one is given, then finishes this screen.
     */
    private  void sendPrint(OrderPostDataBean data, String billId){
        Intent printIntent  = new Intent(this,PrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("billTypeName","调拨单");
        bundle.putString("typeclass","queryAllotDetails_v2");
        bundle.putString("billId",billId);
        if (data!=null) {
            bundle.putSerializable("orderPostDataBean", data);
        }
        printIntent.putExtras(bundle);
        startActivity(printIntent);
        finish();
    }
}
