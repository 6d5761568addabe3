/*
 * Shows one color or supplier adjustment bill read-only and, for a bill awaiting review, lets the
 * user reject or approve it. onCreate reads the bill id, bill type and mode from the intent
 * extras. queryColorWarehouseDetails then fetches the bill and hands it to getOrderSuccessOk,
 * which builds one row per item and wires the reject and approve buttons. Both buttons pass
 * through a confirmation dialog into shDj, which picks the audit endpoint, posts the decision,
 * broadcasts a RefreshEvent and closes the screen. An item's serial-number button opens
 * SeeImeiListActivity through toSeeImei.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 颜色/供应商调整单详情
 */
public class AdjustmentColorOrUnitsActivity extends BaseActionBarActivity{

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.menu_num)
    TextView mMenuNum;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.ll_goods_container)
    LinearLayout mLlGoodsContainer;
    @InjectView(R.id.tv_remarks)
    TextView mTvRemarks;
    @InjectView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @InjectView(R.id.costTotalPrice)
    TextView mCostTotalPrice;
    @InjectView(R.id.giveCostTotalPrice)
    TextView mGiveCostTotalPrice;
    @InjectView(R.id.grossprofit)
    TextView mGrossprofit;
    @InjectView(R.id.grossProfitBalanceAmount)
    TextView mGrossProfitBalanceAmount;
    @InjectView(R.id.cost_gross_lay)
    LinearLayout mCostGrossLay;
    @InjectView(R.id.last_sale_time)
    TextView mLastSaleTime;
    @InjectView(R.id.tv_creator)
    TextView mTvCreator;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_confirmer)
    TextView mTvConfirmer;
    @InjectView(R.id.tv_confirmer_time)
    TextView mTvConfirmerTime;
    @InjectView(R.id.ll_confirm)
    LinearLayout mLlConfirm;
    @InjectView(R.id.tv_reviser)
    TextView mTvReviser;
    @InjectView(R.id.iv_revise_time)
    TextView mIvReviseTime;
    @InjectView(R.id.tv_restore_name)
    TextView mTvRestoreName;
    @InjectView(R.id.tv_restore_data)
    TextView mTvRestoreData;
    @InjectView(R.id.ll_restore_confirm)
    LinearLayout mLlRestoreConfirm;
    @InjectView(R.id.ll_bottom_desc)
    LinearLayout mLlBottomDesc;
    @InjectView(R.id.order_mian)
    ScrollView mOrderMian;
    @InjectView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.submit_sprint)
    DrawableLeftCenterTextView mSubmitSprint;
    @InjectView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;

    /**
     * Title for the back button, taken from the tag extra. It falls back to 颜色调整单 when the bundle
     * exists but has no tag.
     */
    private String mTag;
    private LoadingDialog mDialog;
    private String companyCode;
    /**
     * Capacity of every per-row view array below. A bill with more items than this would index
     * past the arrays in getOrderSuccessOk.
     */
    private int numLay = 1000;
    /**
     * billId identifies the bill for both the detail query and the audit. billType comes from the
     * messageCode extra and selects color or supplier rendering. An actionType of shop routes
     * audits to the shop endpoints.
     */
    private String billId, actionType, billType;
    /**
     * Built in onCreate with the pattern #.##, so quantities show at most two decimals and no
     * trailing zeros; for example, 2.0 shows as 2.
     */
    private DecimalFormat df;
    private LayoutInflater inflater;
    /**
     * Slot i of each array holds the view from row i of the item list, matching the tag set on
     * that row and on its child views.
     */
    private TextView[] mTvGoodsType = new TextView[numLay];//商品名称
    private ImageTextButton[] mSpImei = new ImageTextButton[numLay];//串号
    private EditText [] mEtReceiptQty = new EditText[numLay]; //数量
    private LinearLayout[] ll_unitPrice = new LinearLayout[numLay];
    private EditText [] mEtUnitPrice = new EditText[numLay];//成本价
    private TextView[] mTvAllotTitle = new TextView[numLay];
    private TextView[] mNewColor = new TextView[numLay];
    private TextView[] mTvOfficeName = new TextView[numLay];
    private TextView[] mTishiMinPrice = new TextView[numLay];
    private EditText[] mRemark = new EditText[numLay];//备注
    private TextView[] mTvGoodsColorImei = new TextView[numLay];//颜色 | 门店
    private String isAudting; // 是否是待审核订单，T为待审核订单
    /**
     * Rejection reason typed into the reject dialog. It is set only when the entry is non-empty,
     * so an empty entry keeps any value an earlier dialog stored; shDj sends it only with
     * rejections.
     */
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjustment_color_units);
        ButterKnife.inject(this);
        // The company code is read once here, with default as the fallback, and is sent with every
        // audit request.
        SharedPreferences mSharedPreferences = MdyContext.getInstance().getSharedPreferences();
        companyCode = mSharedPreferences.getString("DEMO_COMPANY_CODE", "default");
        Intent intent = getIntent();
        Bundle budle = intent.getExtras();
        // Without extras, every bill field stays null and the button group keeps its layout
        // visibility. billType must be non-null by the time getOrderSuccessOk runs, because that
        // method calls equals on it.
        if (budle!=null){
            mTag = budle.getString("tag","颜色调整单");
            billId = budle.getString("billId");
            billType = budle.getString("messageCode");
            actionType = budle.getString("actionType", "");
            isAudting = budle.getString("isAudting", "");
            // Only the value T shows the action buttons, relabelled as reject (draft) and confirm
            // posting (submit) with their own background colors. Any other value hides the whole
            // group.
            if ("T".equals(isAudting)){
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mSubmit.setText("确认过账");
                mDraft.setText("驳回");
                mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
            }else {
                mLlButtonGroup.setVisibility(View.GONE);
            }
        }
        if (mTag!=null){
            mBack.setText(mTag);
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDialog = new LoadingDialog(this);
        inflater = getLayoutInflater();
        df = new DecimalFormat("#.##");
        queryColorWarehouseDetails();
    }

    private void queryColorWarehouseDetails() {
        final HttpNetWorkUtils<Map<String, String>> http = new HttpNetWorkUtils<Map<String, String>>(this, true);
        http.initParams();
        // Requests the bill by id through the v2 detail query. The response is parsed as a
        // DatamodelBeans wrapping an OrderPostDataBean.
        http.setParams("typeclass", "queryColorWarehouseDetails_v2");
        http.setParams("id", billId);
        http.post(http.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String requestValue) {
                // The trailing {} creates an anonymous subclass, so the full generic type
                // DatamodelBeans<OrderPostDataBean> is kept in its class signature.
                GsonResponsePasare<DatamodelBeans<OrderPostDataBean>> pasare = new GsonResponsePasare<DatamodelBeans<OrderPostDataBean>>() {
                };
                DatamodelBeans<OrderPostDataBean> dataBean = pasare.deal(requestValue);
                // A null parse result leaves the screen empty and shows no message. A non-null
                // result is passed on even when its data is null, and getOrderSuccessOk then does
                // nothing.
                if (dataBean != null)
                    getOrderSuccessOk(dataBean.getData());
            }

            @Override
            public void onFailure(String error) {
                ShowMsg(error);
            }
        });

    }

    /**
     * Fills the screen from the fetched bill in three steps: the audit button handlers, then one
     * inflated row per item, then the header and footer fields. With null data nothing runs, so
     * the buttons have no handlers.
     */
    private void getOrderSuccessOk(OrderPostDataBean data) {
        if (data!=null){
            mDraft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dialog variant is built with true and two nulls, and it hands the typed
                    // text to btnComfirmEvent. A non-empty text becomes the rejection reason
                    // before shDj is called with level 1.
                    new CustomerDialog(AdjustmentColorOrUnitsActivity.this, "确定驳回此单据？",true,null,null){
                        @Override
                        protected void btnComfirmEvent(AlertDialog alertDialog, String bragainPriceStr) {
                            if (!TextUtils.isEmpty(bragainPriceStr)) {
                                reason = bragainPriceStr;
                            }
                            shDj("1", billId,billType);
                            alertDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog alertDialog, String bragainPriceStr) {
                            alertDialog.dismiss();
                        }
                    };
                }
            });
            mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Approval uses the plain dialog and calls shDj with level 2, so no reason is
                    // sent on this path.
                    new CustomerDialog(AdjustmentColorOrUnitsActivity.this, "确定通过此单据？"){

                        @Override
                        protected void btnComfirmEvent(AlertDialog alertDialog, String bragainPriceStr) {
                            shDj("2", billId,billType);
                            alertDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog alertDialog, String bragainPriceStr) {
                            alertDialog.dismiss();
                        }
                    };
                }
            });
            // Rows are appended to mLlGoodsContainer in item order. The container is not cleared
            // first.
            for (int i = 0; i < data.getItems().size(); i++) {
                final ItemsBean itemsBean = data.getItems().get(i);
                MyFrameLayout view = (MyFrameLayout) inflater.inflate(R.layout.color_units_adjustment_item, null);
                mLlGoodsContainer.addView(view);
                view.setTag(i);
                mTvGoodsType[i] = (TextView) view.findViewById(R.id.tv_goodsType);
                mTvGoodsType[i].setTag(i);
                mTvGoodsType[i].setText(itemsBean.getNameSpec());
                mTvGoodsColorImei[i] = (TextView) view.findViewById(R.id.et_goods_color_imei);
                mTvGoodsColorImei[i].setTag(i);
                // Color inventory bills show only the color label. Other bills append the office;
                // for example, Black and Store A give Black | Store A, and an empty office gives
                // Black | .
                if (billType.equals("ColorInventoryIn") || billType.equals("ColorInventoryOut")){
                    mTvGoodsColorImei[i].setText(itemsBean.getColorLabel());
                }else {
                    mTvGoodsColorImei[i].setText(itemsBean.getColorLabel()+" | "+
                            (TextUtils.isEmpty(itemsBean.getOfficeName())?"":itemsBean.getOfficeName()));
                }
                mSpImei[i] = (ImageTextButton) view.findViewById(R.id.sp_imei);
                mSpImei[i].setTag(i);
                mSpImei[i].setText(""+itemsBean.getImeiCodes());
                // itemsBean is final for each iteration, so each row's button opens the serial
                // numbers of its own item.
                mSpImei[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSeeImei(itemsBean);
                    }
                });
                mEtReceiptQty[i] = (EditText) view.findViewById(R.id.et_receiptQty);
                mEtReceiptQty[i].setTag(i);
                // receiptQty must be a numeric string. For example, 3.456 parses and shows as
                // 3.46, because DecimalFormat rounds half-even to the two places in #.##.
                mEtReceiptQty[i].setText (""+df.format(Double.parseDouble(itemsBean.getReceiptQty())));
                mTvAllotTitle[i] = (TextView)view.findViewById(R.id.tv_allot_title);
                mNewColor[i] = (TextView)view.findViewById(R.id.new_color);
                mTvAllotTitle[i].setTag(i);
                mTvAllotTitle[i].setVisibility(View.VISIBLE);
                // The same bill-type test picks the label for the adjusted value: the new color
                // for color bills and the new supplier name otherwise. An empty new value leaves
                // new_color unchanged.
                if (billType.equals("ColorInventoryIn") || billType.equals("ColorInventoryOut")){
                    mTvAllotTitle[i].setText("调整后颜色：");
                    if (!TextUtils.isEmpty(itemsBean.getNewColorLabel())){
                        mNewColor[i].setText(itemsBean.getNewColorLabel());
                    }
                }else {
                    mTvAllotTitle[i].setText("调整后供应商：");
                    if (!TextUtils.isEmpty(itemsBean.getNewDealingsUnitsName())){
                        mNewColor[i].setText(itemsBean.getNewDealingsUnitsName());
                    }
                }
                mTvOfficeName[i]= (TextView) view.findViewById(R.id.tv_officeName);
                mTvOfficeName[i].setVisibility(View.VISIBLE);
                mTvOfficeName[i].setTag(i);
                mTvOfficeName[i].setText("归属门店："+itemsBean.getOfficeName());
                mRemark[i] = (EditText) view.findViewById(R.id.remark);
                mRemark[i].setTag(i);
                mRemark[i].setText(TextUtils.isEmpty(itemsBean.getRemarks())?"":itemsBean.getRemarks());
            }
            if (data.getSoldCode()!=null){
                mTvId.setText(data.getSoldCode());
            }
            if (data.getRemarks()!=null){
                mTvRemarks.setText(data.getRemarks());
            }
            mTvCreator.setText("制单人："+(TextUtils.isEmpty(data.getCreateName())?"":data.getCreateName()));
            mLastSaleTime.setText("出库仓库："+(!TextUtils.isEmpty(data.getOfficeName())?data.getOfficeName():""));
            // createDate is a numeric timestamp string read with Long.parseLong. When empty, the
            // label is padded with spaces; a non-numeric value throws NumberFormatException.
            if (TextUtils.isEmpty(data.getCreateDate())){
                mTvCreateTime.setText("制单时间："+"                                   ");
            }else{
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong( data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            //审核人
            if (TextUtils.isEmpty(data.getConfirmer())){
                mTvReviser.setText("审核人：");
            }else {
                mTvReviser.setText("审核人："+data.getConfirmer());
            }
            //审核时间
            if (TextUtils.isEmpty(data.getConfirmDate())){
                // Follows the same rule as the create time: an empty confirm date shows the padded
                // label, and any other value is formatted as yyyy-MM-dd HH:mm:ss.
                mIvReviseTime.setText("审核时间："+"                                   ");
            }else {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong( data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }


    /**
     * 审核单据："1" 为驳回，其他为通过
     */
    private void shDj ( String Auditlevel, String id,String billType) {
        // Two switches choose the endpoint. An actionType of shop selects backShopAuditBill or
        // finishShopAuditBill, and any other value selects the Advanced pair; level 1 picks the
        // back (reject) call, and any other level the finish call.
        final HttpNetWorkUtils<Map<String, String>> http = new HttpNetWorkUtils<Map<String, String>>(this, true);
        http.initParams();
        String url = Constants.DK_URL;
        http.setUrl(url);
        if ("shop".equals(actionType)){
            if("1".equals(Auditlevel)){
                http.setParams("typeclass", "backShopAuditBill");
                // reason is attached only to rejections and only when it is non-empty; otherwise
                // no reason key is sent.
                if(!TextUtils.isEmpty(reason)){
                    http.setParams("reason", reason);
                }
            }else{
                http.setParams("typeclass", "finishShopAuditBill");
            }
        }else {
            if ("1".equals(Auditlevel)) {
                http.setParams("typeclass", "backAdvancedAuditBill");
                if(!TextUtils.isEmpty(reason)){
                    http.setParams("reason", reason);
                }
            } else {
                http.setParams("typeclass", "finishAdvancedAuditBill");
            }
        }
        // billId, companyCode and the bill's messageCode are sent with every audit request,
        // whichever endpoint was chosen.
        http.setParams("billId", id);
        http.setParams("companyCode",companyCode);
        http.setParams("messageCode",billType);
        http.post(http.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String requestValue) {
                Gson gson = new Gson();
                RetMessageList datas = null;
                // A parse failure is only printed; datas stays null and the flow continues.
                try {
                    datas = gson.fromJson(requestValue, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The toast shows the server's info text, or an empty string when parsing failed
                // or info is empty.
                ToastUtil.showToast(datas != null && !TextUtils.isEmpty(datas.getInfo()) ? datas.getInfo() : "");
                // On success, RefreshEvent(true) is always posted and the screen closes, even when
                // the response could not be parsed. Only onFailure keeps the screen open and shows
                // the error.
                EventBus.getDefault().post(new RefreshEvent(true));
                finish();
            }

            @Override
            public void onFailure(String error) {
                ShowMsg(error);
            }
        });
    }

    /**
     * Opens the serial-number list for one item, and does nothing when imeiCodes is null. When
     * assist items exist, they replace imeiCodes as the source, with one display line per assist
     * entry. Otherwise imeiCodes is split on commas, so A,B gives two entries.
     */
    private void toSeeImei(ItemsBean itemsBean) {
        List<String> list = new ArrayList();
        String[] imeis = null;
        if(itemsBean.getImeiCodes() != null ) {
            if(itemsBean.getImeiAssistItems() != null && itemsBean.getImeiAssistItems().size() > 0) {
                imeis = new String[itemsBean.getImeiAssistItems().size()];
                for(int i = 0; i < itemsBean.getImeiAssistItems().size(); i++){
                    ImeiAssistItems imei = itemsBean.getImeiAssistItems().get(i);
                    String imeiAssist1 = imei.getImeiAssist();
                    String imeiAssist2 = imei.getImeiAssist2();
                    // With both assist codes, X with a and b gives X  [辅1]a  [辅2]b. With only the
                    // first, it gives X  [辅]a. A second code without the first is not shown.
                    if(!TextUtils.isEmpty(imeiAssist1) && !TextUtils.isEmpty(imeiAssist2)) {
                        imeis[i] = (imei.getImei() + "  [辅1]" + imeiAssist1 + "  [辅2]" + imeiAssist2);
                    } else if(!TextUtils.isEmpty(imeiAssist1)){
                        imeis[i] = (imei.getImei() + "  [辅]" + imeiAssist1);
                    } else {
                        imeis[i] = (imei.getImei());
                    }
                }
            } else {
                imeis = itemsBean.getImeiCodes().split(",");
            }
            // list is an ArrayList, which is Serializable, so the cast for putSerializable holds.
            // It travels under the key list together with goodsName.
            list.addAll( Arrays.asList(imeis));
            Intent intent = new Intent(AdjustmentColorOrUnitsActivity.this,SeeImeiListActivity.class);
            Bundle budle = new Bundle();
            budle.putSerializable("list", (Serializable) list);
            budle.putString("goodsName",itemsBean.getGoodsName());
            intent.putExtras(budle);
            this.startActivity(intent);
        }
    }
}
