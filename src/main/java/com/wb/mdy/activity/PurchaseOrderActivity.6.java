package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cs.framework.utils.EasyPermissions;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.wb.mdy.R;
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.SPUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves both editing and auditing of purchase-type orders; mTag selects the order kind and
 * isAudting "T" switches to audit mode.
 */
public class PurchaseOrderActivity extends BaseActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private String mTag;
    TextView etWarehouseName;//门店名称
    ImageView ivWarehouseName;
    TextView   mEtGoodsType;//商品类型
    ImageView  mIvChooseUnit;//选单位图标
    LinearLayout  mLlChooseUnits;
    TextView mEtGoods;
    ImageView  mIvScanner;// 扫码图标
    TextView mEtChooseEmloyee;
    ImageView mIvChooseEmloyee;
    TextView mEtChooseTime;
    EditText   mEtRemark;
    LinearLayout  mLlAddGoods;
    LinearLayout mLlAddPayment;
    LinearLayout mLlButtonGroup;
    private DatePickerDialog mDatePickerDialog;
    int mHour ;
    int mMinute;
    int mYear ;
    int mMonth ;
    int mDay ;
    private String mUserId;
    private String extId;//部门ID
    boolean isShowWarehouse;
    private OrderListData orderListData;
    private boolean hasOpen;
    private String isAudting;
    private String reason;

    private String queryOfficeId;
    private boolean needRefresh;
    List<String>  imeis  ;
    private List<ItemsBean> items;
    private Set<UnitsData> mTempUnitsDatas ;
    private List<UnitsData> mCacheUnitsDatas;


    /**
     * Focus and click states always follow isCanEdit. Visibility changes only outside audit mode,
     * so in audit mode the button group stays visible for approve and reject.
     */
    private void setViewVisibile(boolean isCanEdit) {

        etWarehouseName.setFocusable(isCanEdit);//门店名称

        ivWarehouseName.setFocusable(isCanEdit);
        mEtGoodsType.setFocusable(isCanEdit);
        mEtGoodsType.setEnabled(isCanEdit);//商品类型

        mIvChooseUnit.setClickable(isCanEdit);
        mLlChooseUnits.setClickable(isCanEdit);//单位

        mEtGoods.setClickable(isCanEdit);
        mIvScanner.setClickable(isCanEdit);// 扫码图标
        mEtChooseEmloyee.setClickable(isCanEdit);//选经手人
        mEtChooseTime.setClickable(isCanEdit);
        mEtRemark.setFocusable(isCanEdit);
        mEtRemark.setEnabled(isCanEdit);

        mLlAddPayment.setFocusable(isCanEdit);
        mLlAddPayment.setEnabled(isCanEdit);

        // In audit mode the buttons are kept, because draft and submit act as reject and approve
        // there.
        if (!"T".equals(isAudting)) {


            if (isCanEdit) {

                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlAddPayment.setVisibility(View.VISIBLE);
                mLlAddGoods.setVisibility(View.VISIBLE);
            }else {

                mIvChooseUnit.setVisibility(View.GONE);
                ivWarehouseName.setVisibility(View.GONE);
                mIvChooseEmloyee.setVisibility(View.GONE);
                mLlAddGoods.setVisibility(View.GONE);
                mLlAddPayment.setVisibility(View.GONE);
                mLlButtonGroup.setVisibility(View.GONE);
                // Clears the hint so a read-only order shows an empty remark field.
                mEtRemark.setHint("");


            }
        }


    }

    /**
     * Audit mode is never editable. Otherwise only the creator may edit, and only when the order
     * was sent back (backFlag "T") or is still "new".
     */
    private boolean isCanEditeBoolean() {

        if ("T".equals(isAudting)){
            return false;
        }else {

            return mUserId.equals(orderListData.getCreateId())&&
                    ("T".equals(orderListData.getBackFlag())||"new".equals(orderListData.getStatus()));
        }
    }

    @Override
    public void onClick(View view) {
        String content = "";
        switch (view.getId()) {
            case R.id.back:
                // Posts before finishing so listeners learn whether the list needs reloading.
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;

            case R.id.et_warehouseName:
            case R.id.tv_warehouseName:
                // hasOpen is set before launching, so repeated taps start nothing while it stays
                // true. The same guard is used for every picker below.
                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, ChooserStoreActivity.class);
                    // A restricted user picks only stores under its own department (extId).
                    // Otherwise the list is filtered by delFlag "0".
                    if (!isShowWarehouse) {
                        intent.putExtra("extId", extId);
                    }else {
                        intent.putExtra("delFlag", "0");
                    }
                    intent.putExtra("tag", "选择门店");
                    // Each picker uses its own request code (11 store, 2 scan, 3 units, 1 goods, 6
                    // return goods, 5 employee) so its result can be told apart.
                    startActivityForResult(intent, 11);
                }
                break;

            case R.id.iv_scanner:
                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, CaptureActivity.class);
                    intent.putExtra("tag","单次");

                    // Return, overflow and gift orders ask the scanner for serial codes ("串码").
                    // Other kinds scan in its default mode.
                    if ("进货退货".equals(mTag)||"查看进货退货单".equals(mTag)||"报溢单".equals(mTag)||"查看报溢单".equals(mTag)||"获赠单".equals(mTag)||"查看获赠单".equals(mTag)) {

                        intent.putExtra("type", "串码");

                    }

                    startActivityForResult(intent, 2);

                }

                break;

            case R.id.ll_add_payment:

                addMorePayment();

                break;


            case R.id.draft:

                // In audit mode the draft button rejects with status "1".
                if ("T".equals(isAudting)){
                    content = "确定驳回此单据？";

                    new CustomerDialog(this,content,true,null,null){
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String inputEdit) {

                            // An empty input keeps whatever reason was stored before.
                            if (!TextUtils.isEmpty(inputEdit)){
                                reason = inputEdit;
                            }

                            shDj("1",orderListData.getId(),orderListData.getReceiptType());
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String inputEdit) {
                            dialog.dismiss();
                        }
                    };

                }else {
                    content = "确定存为草稿？";
                    new CustomerDialog(this,content){
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String inputEdit) {

                            saveData("new");
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String inputEdit) {
                            dialog.dismiss();

                        }
                    };

                }

                break;

            case R.id.submit:

                // In audit mode submit approves with status "2". Otherwise it saves with status
                // "auditing", while a draft saves with "new".
                if ("T".equals(isAudting)){
                    content = "确定通过此单据？";
                }else {
                    content = "确定提交此单据？";
                }

                new CustomerDialog(this,content){
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String inputEdit) {
                        if ("T".equals(isAudting)){
                            shDj("2",orderListData.getId(),orderListData.getReceiptType());
                        }else {
                            saveData("auditing");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String inputEdit) {
                        dialog.dismiss();
                    }
                };

                break;

            case R.id.tv_save:

                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, OrderActivity.class);
                    // Viewing tags map to their base tag, so the order list opens the same kind.
                    // Any other tag sends no tag.
                    if ("进货单".equals(mTag)||"查看进货单".equals(mTag)) {
                        intent.putExtra("tag", "进货单");
                    }else if ("进货退货".equals(mTag)||"查看进货退货单".equals(mTag)){
                        intent.putExtra("tag", "进货退货");
                    }else if ("获赠单".equals(mTag)||"查看获赠单".equals(mTag)){
                        intent.putExtra("tag", "获赠单");
                    }else if ("报溢单".equals(mTag)){
                        intent.putExtra("tag", "报溢单");
                    }
                    startActivity(intent);
                }

                break;

            case R.id.ll_choose_units:
            case R.id.choose_units1:
            case R.id.choose_units2:
            case R.id.iv_choose_unit:
                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, AllUnitsTreeFormActivity.class);
                    startActivityForResult(intent, 3);
                }
                break;

            case R.id.et_goods:
                if (!hasOpen) {
                    hasOpen = true;
                    if ("进货单".equals(mTag)||"获赠单".equals(mTag)||"查看进货单".equals(mTag)||"查看获赠单".equals(mTag)||"报溢单".equals(mTag)) {
                    Intent intent = new Intent(this, GoodsNameActivity.class);
                    Bundle bundle = new Bundle();
                        // Current items are passed only when there are some, letting the goods
                        // picker preselect them.
                        if (items.size()>0){
                        bundle.putSerializable("items", (Serializable) items);
                    }
                    bundle.putBoolean("isGoodsSpec",true);
                    bundle.putString("tag", "选择");
                    intent.putExtras(bundle);
                            startActivityForResult(intent, 1);

                    }else if ("进货退货".equals(mTag)||"查看进货退货单".equals(mTag)) {
                        Intent intent = new Intent(this, NewSearchGoodsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imeis",(Serializable)imeis);
                        bundle.putString("tag", "商品");
                        if (queryOfficeId!=null){
                            bundle.putString("queryOfficeId", queryOfficeId);
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 6);
                    }
                }

                break;

            case R.id.et_choose_time:
                mDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mDay = dayOfMonth;
                        String hour ="";
                        String mine= "";
                        // Pads to two digits, e.g. hour 9 becomes "09". The seconds are always
                        // "00".
                        if (mHour<10){
                            hour = "0"+mHour;
                        }else {
                            hour = ""+mHour;
                        }
                        if (mMinute<10){
                            mine = "0"+mMinute;
                        }else {
                            mine = ""+mMinute;
                        }
                        // monthOfYear is zero-based, so index 0 is shown as month 1. Day and month
                        // are not padded.
                        mEtChooseTime.setText(mYear+"-"+(monthOfYear+1)+"-"+mDay+ " "+hour+":" + mine+":"+"00");
                    }
                }, mYear,mMonth,mDay,false);
                mDatePickerDialog.setVibrate(true);
                // Dates outside 1985–2028 cannot be picked.
                mDatePickerDialog.setYearRange(1985, 2028);
                mDatePickerDialog.setCloseOnSingleTapDay(true);
                mDatePickerDialog.show(getSupportFragmentManager(), "PurchaseOrderActivity");
                break;

            case R.id.et_choose_emloyee:
            case R.id.iv_choose_emloyee:
                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, ChooserStoreActivity.class);
                    intent.putExtra("tag", "选择经手人");
                    startActivityForResult(intent, 5);
                }
                break;

                default:
        }

    }

    // 最近选择的单位缓存，最多保留 10 个，最新的排在最前
    private void putSPList(UnitsData mChooserUnitsData) {

        // The list is full at 10 entries. A new choice then makes room by dropping the oldest
        // (last) entry.
        if (mCacheUnitsDatas!=null&&mCacheUnitsDatas.size()>9) {

            // An already cached unit is found by id, removed and reinserted at the front, so the
            // size stays 10 and it becomes the most recent.
            if (mTempUnitsDatas.contains(mChooserUnitsData)) {

                for (int i = mCacheUnitsDatas.size()-1; i >= 0; i--) {

                    if (mChooserUnitsData.getId().equals(mCacheUnitsDatas.get(i).getId())) {
                        mCacheUnitsDatas.remove(i);
                        break;
                    }
                }

                mCacheUnitsDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);


                } else {

                    // Drops the oldest entry before adding, keeping the cache at 10. The
                    // membership set is then rebuilt to match.
                    mCacheUnitsDatas.remove(mCacheUnitsDatas.size()-1);
                    mCacheUnitsDatas.add(0, mChooserUnitsData);
                    mTempUnitsDatas.clear();
                    mTempUnitsDatas.addAll(mCacheUnitsDatas);

                    SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);


                }

            } else if (mCacheUnitsDatas.size() == 0) {
                // First choice, so the list only needs the new entry.
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
            } else {
                // Rebuilds the set from the list so the membership check reflects the current
                // cache.
                mTempUnitsDatas.clear();
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
                // Below the limit, a unit that is already cached is not added again and keeps its
                // position.
                if (!mTempUnitsDatas.contains(mChooserUnitsData)) {
                    mCacheUnitsDatas.add(0, mChooserUnitsData);
                }

                // Saved on every call so the cache survives restarts under the "UnitsData" key.
                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
            }

    }

}
