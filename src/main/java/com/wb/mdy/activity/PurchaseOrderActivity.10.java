package com.wb.mdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.GoodsNameDataBean;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.CheckImeiTools;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.ToastUtil;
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

public class PurchaseOrderActivity extends BaseActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    TextView mMenuNum;
    LinearLayout mLlButtonGroup;
    TextView mTvSum;
    LinearLayout mLlSettleAccounts;
    TextView mTvReceivables;
    LinearLayout mLlContainerPayment;
    LinearLayout mLlAddPayment;
    TextView mEtGoodsType;
    LinearLayout mLlUnitsParts;
    TextView mEtChooseEmloyee;
    LinearLayout mLlOrderLay;
    TextView etWarehouseName;

    private ImageTextButton[] mSpModeOfPayments;
    private ImageTextButton[] mSpImei;
    private ImageTextButton[] mSpColor;

    LinearLayout mLlGoodsContainer;
    private LoadingDialog mDialog;
    private StoreData mEmployee;
    private String unitsDataName;
    private String unitsDataId;
    private String handleId;
    private String actionType;
    private String sysToken;
    private String token;
    private String userId;
    private String companyCode;
    private String[] imeiList;
    private String reason;
    private EditText[] mEtReceiptQty;
    private List<ItemsBean> items;
    private List<BiItemsBean> itemsBeanList;
    private String billId;
    private String mTag;
    private boolean hasOpen;
    private GoodsNameDataBean goodsNameDataBeen;
    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;
    private int mNumTag;
    private DecimalFormat df;
    private String queryOfficeId;
    private boolean needRefresh;
    private String warehouseId;

    List<String> imeis;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hasOpen = false;
        // Every result arrives after returning from a child screen, so clearing hasOpen here lets
        // another child screen be launched; onResume clears it as well.
        if (requestCode == 1) {//进货-新增
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mLlSettleAccounts.setVisibility(View.VISIBLE);
                    mLlGoodsContainer.setVisibility(View.VISIBLE);
                    mLlButtonGroup.setVisibility(View.VISIBLE);
                    // Gift bills and overflow bills, including their view modes, carry no payment,
                    // so the payment list and its add button stay hidden for those tags.
                    if (!"获赠单".equals(mTag)
                            && !"查看获赠单".equals(mTag)
                            && !"报溢单".equals(mTag)
                            && !"查看报溢单".equals(mTag)
                            ) {
                        mLlContainerPayment.setVisibility(View.VISIBLE);
                        mLlAddPayment.setVisibility(View.VISIBLE);
                    } else {
                        mLlContainerPayment.setVisibility(View.GONE);
                        mLlAddPayment.setVisibility(View.GONE);
                    }
                    goodsNameDataBeen = (GoodsNameDataBean) data.getSerializableExtra("goodsNameDataBean");
                    if (goodsNameDataBeen != null) {
                        addPurchaseGoods(goodsNameDataBeen);
                    }
                }
            }
        } else if (requestCode == 2) {//扫码结果
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    // Returns, overflow and gift bills pick existing stock by the scanned code
                    // (result comes back as request 6); every other tag opens goods selection with
                    // the scan (result comes back as request 1).
                    if ("进货退货".equals(mTag) || "查看进货退货单".equals(mTag)
                            || "报溢单".equals(mTag) || "查看报溢单".equals(mTag)
                            || "获赠单".equals(mTag) || "查看获赠单".equals(mTag)
                            ) {
                        Intent intent = new Intent(PurchaseOrderActivity.this, NewSearchGoodsActivity.class);
                        Bundle bundle = new Bundle();
                        // The imeis already on this bill are passed along with the scan, and the
                        // picker receives the raw scan text as its search value.
                        bundle.putSerializable("imeis", (Serializable) imeis);
                        bundle.putString("tag", "商品");
                        bundle.putString("value", result);
                        if (queryOfficeId != null) {
                            bundle.putString("queryOfficeId", queryOfficeId);
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 6);
                    } else {
                        Intent intent = new Intent(PurchaseOrderActivity.this, GoodsNameActivity.class);
                        Bundle bundle = new Bundle();
                        // The current items go along only when there are any; an empty list is
                        // never put in the bundle.
                        if (items.size() > 0) {
                            bundle.putSerializable("items", (Serializable) items);
                        }
                        bundle.putString("result", result);
                        bundle.putBoolean("isGoodsSpec", true);
                        bundle.putString("tag", "选择");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        } else if (requestCode == 3) {//选择单位
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // No null check is made on the chosen unit, so the picker must always return
                    // "unitsData" with RESULT_OK.
                    UnitsData mChooserUnitsData = (UnitsData) data.getSerializableExtra("unitsData");
                    putSPList(mChooserUnitsData);
                    mLlUnitsParts.setVisibility(View.GONE);
                    mLlOrderLay.setVisibility(View.VISIBLE);
                    mEtGoodsType.setText(mChooserUnitsData.getName());

                    mTvReceivables.setVisibility(View.VISIBLE);
                    // Receivables take precedence: a unit with both balances above zero shows only
                    // the amount owed to us, and a unit with neither hides the label.
                    if (mChooserUnitsData.getReceivables() > 0) {
                        mTvReceivables.setText("应收：￥" + df.format(mChooserUnitsData.getReceivables()));
                    } else if (mChooserUnitsData.getAccountsPayable() > 0) {
                        mTvReceivables.setText("应付：￥" + df.format(mChooserUnitsData.getAccountsPayable()));
                    } else {
                        mTvReceivables.setText("");
                        mTvReceivables.setVisibility(View.GONE);
                    }
                    unitsDataName = mChooserUnitsData.getName();
                    unitsDataId = mChooserUnitsData.getId();
                }
            }
        } else if (requestCode == 4) {//串号扫描结果
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // num is the row's flag number, and it indexes imeiList, mSpImei and
                    // mEtReceiptQty directly, so it must be below their length.
                    int num = data.getExtras().getInt("num");
                    imeiList[num] = new String();
                    imeiList[num] = data.getExtras().getString("dataList");
                    if (imeiList[num] != null && mSpImei[num] != null) {
                        mSpImei[num].setText(imeiList[num]);
                    }
                    // The received quantity is the scan count returned by the capture screen, and
                    // it is written back into the row's item below.
                    mEtReceiptQty[num].setText(data.getExtras().getInt("sum") + "");

                    // getItemsBean returns null when no item has this flag number, which the lines
                    // below do not check.
                    ItemsBean itemsBean = getItemsBean(num);
                    ItemsBean imeis = (ItemsBean) data.getSerializableExtra("itemBean");
                    // Assist imei groups are replaced only when the capture screen returned an
                    // item; plain batch scans keep the existing groups.
                    if (imeis != null) {
                        itemsBean.setImeiAssistItems(imeis.getImeiAssistItems());
                    }
                    itemsBean.setImeiCodes(imeiList[num]);
                    itemsBean.setReceiptQty(mEtReceiptQty[num].getText().toString());
                }
            }
        } else if (requestCode == 5) {//选择经手人
            if (resultCode == RESULT_OK) {
                // data is read without a null check, so the employee picker must always return
                // "storeData".
                mEmployee = (StoreData) data.getSerializableExtra("storeData");
                mEtChooseEmloyee.setText(mEmployee.getName());
                handleId = mEmployee.getId();
            }
        } else if (requestCode == 6) {//进货退货页面
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mLlSettleAccounts.setVisibility(View.VISIBLE);
                    mLlGoodsContainer.setVisibility(View.VISIBLE);
                    mLlButtonGroup.setVisibility(View.VISIBLE);
                    MerchandiseInventoryDataZxing = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                    if (MerchandiseInventoryDataZxing != null) {
                        addReturnGoods(MerchandiseInventoryDataZxing);
                    }
                }
            }
        } else if (requestCode == 7) {//选择颜色
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int num = data.getExtras().getInt("num");
                    String goodsColorLable = data.getStringExtra("name");
                    String goodsColor = data.getStringExtra("color");
                    // The item is looked up by its flag number, not by list position, because rows
                    // can be deleted and positions shift.
                    ItemsBean itemsBean = getItemsBean(num);
                    if (itemsBean != null) {
                        itemsBean.setColor(goodsColor);
                        itemsBean.setColorLabel(goodsColorLable);
                    }

                    if (!TextUtils.isEmpty(goodsColorLable)) {
                        mSpColor[num].setText(goodsColorLable);
                    }
                    // Once a color is chosen for an imei-tracked item that has no codes yet, the
                    // scanner opens straight away, so color and serials are entered in one flow.
                    if (itemsBean != null
                            && "1".equals(itemsBean.getImeiFlag())
                            && TextUtils.isEmpty(itemsBean.getImeiCodes())) {
                        String alldataList = getAllImeiList();
                        Intent intent = new Intent(PurchaseOrderActivity.this, CaptureActivity.class);
                        // "T" marks items with assist serials: assist count "2" means three codes
                        // per unit, and any other count means two. Items without assist codes are
                        // scanned in batch.
                        if ("T".equals(itemsBean.getIsImeiAssist())) {
                            if ("2".equals(itemsBean.getAssistNum())) {
                                intent.putExtra("tag", "三串");
                            } else {
                                intent.putExtra("tag", "双串");
                            }
                            intent.putExtra("itemsBean", itemsBean);
                        } else {
                            intent.putExtra("tag", "批量");
                        }
                        intent.putExtra("billId", billId);
                        if (imeiList[num] != null) {
                            intent.putExtra("dataList", imeiList[num]);
                        }
                        // All imeis on the bill are passed so the capture screen can reject a code
                        // already used by another row.
                        if (alldataList != null) {
                            intent.putExtra("alldataList", alldataList);
                        }
                        intent.putExtra("num", num);
                        startActivityForResult(intent, 4);
                        CheckImeiTools mCheckImeiTools = new CheckImeiTools();
                        mCheckImeiTools.checkIsExist();
                    }
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                int num = data.getExtras().getInt("num");
                String payMantName = data.getStringExtra("name");
                String payMantValue = data.getStringExtra("value");
                if (mSpModeOfPayments[num] != null) {
                    mSpModeOfPayments[num].setText(payMantName);
                }
                // The payment row is looked up by list position num, and get throws if num is out
                // of range rather than returning null.
                if (itemsBeanList.get(num) != null) {
                    itemsBeanList.get(num).setPaymentMode(payMantValue);

                }
            }
        } else if (requestCode == 11) {//进货退货页面选择仓库
            if (resultCode == RESULT_OK) {
                StoreData mStoreOut = (StoreData) data.getSerializableExtra("storeData");
                etWarehouseName.setText(mStoreOut.getName());
                warehouseId = mStoreOut.getId();
            }
        }
    }

    /**
     * Removes the item whose flag number equals po, starting from the end and stopping at the
     * first match, then recomputes the totals line.
     */
    private void sxSpItemLay(String po) {

        String currentFlagnum;
        for (int i = items.size() - 1; i >= 0; i--) {
            currentFlagnum = items.get(i).getFlagnum();
            if (po.equals(currentFlagnum)) {
                // The row's whole comma-joined imei string is removed from imeis as one entry, so
                // this only works if imeis stores each row's string as a single element.
                if (items.get(i).getImeiCodes() != null) {
                    imeis.remove(items.get(i).getImeiCodes());
                }
                items.remove(i);
                break;
            }
        }
        double totalPrices = computedPrice();
        int mSize = computerdAcount();
        // Example: 3 items totalling 1250.5 display as "共3件商品   ￥" followed by 1250.5 in the df
        // format.
        mTvSum.setText("共" + mSize + "件商品   " + "￥" + df.format(totalPrices));
    }

    /**
     * Finds an item by its flag number, which is the row's view tag as text. Returns null when
     * nothing matches.
     */
    private ItemsBean getItemsBean(int po) {
        ItemsBean mItemsBean = null;
        for (int i = 0; i < items.size(); i++) {
            if ((po + "").equals(items.get(i).getFlagnum())) {
                mItemsBean = items.get(i);
                break;
            }
        }
        return mItemsBean;
    }

    private BiItemsBean getBiItemsBean(int po) {
        BiItemsBean mItemsBean = null;
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if ((po + "").equals(itemsBeanList.get(i).getFlagnum())) {
                mItemsBean = itemsBeanList.get(i);
                break;
            }
        }
        return mItemsBean;
    }

    private void delGoods(final MyFrameLayout goodsChildView) {
        goodsChildView.setLongClickListener(new MyFrameLayout.LongClickListener() {
            @Override
            public void OnLongClick() {
                new CustomerDialog(PurchaseOrderActivity.this, "是否删除该商品？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog mDialog, String username) {
                        // The view is found again by its tag before removal, and that same tag
                        // string then selects the item to drop, keeping the view and the item in
                        // step.
                        View lay = mLlGoodsContainer.findViewWithTag(goodsChildView.getTag());
                        mLlGoodsContainer.removeView(lay);

                        sxSpItemLay(goodsChildView.getTag().toString());
                        mDialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog mDialog, String username) {
                        mDialog.dismiss();
                    }
                };
            }
        });
    }

    public void setAnimationStyle(int animationStyle) {
    }

    /**
     * The badge shows counts 1 to 99 as digits, hides at zero, and shows "..." at 100 or more and
     * for negative counts.
     */
    private void setMenuNum() {
        if (mNumTag == 0) {
            mMenuNum.setVisibility(View.GONE);
        } else if (mNumTag > 0 && mNumTag < 100) {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText("" + mNumTag);
        } else {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText("...");
        }
    }

    /**
     * Audits a bill: type "1" rejects it (with a reason when one is set) and any other type
     * approves it. actionType "shop" selects the shop audit actions, and anything else selects
     * advanced audit.
     */
    private void shDj(String type, String billId, String messageCode) {
        // needRefresh is set before the request is sent, so pressing back afterwards still tells
        // the list to refresh even if the request fails.
        needRefresh = true;
        String urlLogin = Constants.DK_URL;
        // The dialog is shown only while the activity is alive, because showing a dialog on a
        // finishing activity can crash.
        if (mDialog != null && !mDialog.isShowing() && !PurchaseOrderActivity.this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("shop".equals(actionType)) {
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {//通过
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(type)) {//驳回
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {//通过
                params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
            }
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    // A parse failure leaves retBase null; the dialog is dismissed, but the user
                    // is shown nothing.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Status 0 is an error message from the server, and status 2 means the session
                    // is invalid. Any other status counts as success: the list refreshes and this
                    // screen closes.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        EventBus.getDefault().post(new RefreshEvent(true));
                        PurchaseOrderActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }

        });
    }

    private void toSeeImei(View v) {
        // The tag on the view must be an Integer flag number, because it is cast straight to int.
        ItemsBean itemsBean = getItemsBean((int) v.getTag());
        List<String> imeiLists = new ArrayList<>();
        if (itemsBean.getImeiCodes() != null) {
            String[] imeis;
            // When assist groups exist, each line shows main, assist 1 and assist 2 codes with
            // their labels. Otherwise the comma-joined codes are split into one entry per code.
            if (itemsBean.getImeiAssistItems() != null && itemsBean.getImeiAssistItems().size() > 0) {
                imeis = new String[itemsBean.getImeiAssistItems().size()];
                for (int i = 0; i < itemsBean.getImeiAssistItems().size(); i++) {
                    ImeiAssistItems mImeiAssistItems = (ImeiAssistItems) itemsBean.getImeiAssistItems().get(i);
                    imeis[i] = mImeiAssistItems.getImeiStr("[主]") + mImeiAssistItems.getImeiAssistStr("  [辅1]")
                            + mImeiAssistItems.getImeiAssist2Str("  [辅2]");
                }
            } else {
                imeis = itemsBean.getImeiCodes().split(",");
            }
            imeiLists.addAll(Arrays.asList(imeis));
            Intent intent = new Intent(PurchaseOrderActivity.this, SeeImeiListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) imeiLists);
            bundle.putString("goodsName", itemsBean.getGoodsName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always posts the refresh flag before finishing. Returning false means the key is
        // not marked as handled.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            EventBus.getDefault().post(new RefreshEvent(needRefresh));
            finish();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        hasOpen = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is dismissed on stop so it does not outlive a hidden activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    //权限
    public void showPerms() {
        String[] perms = new String[]{Manifest.permission.CAMERA};
        // Below API 23 the camera permission is granted at install, so a request is made only on
        // newer systems that lack it.
        if (Build.VERSION.SDK_INT < 23 || EasyPermissions.hasPermissions(PurchaseOrderActivity.this, perms)) {
        } else {
            EasyPermissions.requestPermissions2(PurchaseOrderActivity.this, 1000, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsAllGranted() {
    }

}
