package com.wb.mdy.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.wb.mdy.R;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import java.text.DecimalFormat;

public class PurchaseOrderActivity extends BaseActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    LinearLayout mLlUnitsParts;
    LinearLayout mLlOrderLay;
    TextView mEtGoodsType;
    TextView mTvReceivables;
    private String sysToken;
    private String userId;
    private String token;
    private String unitsDataId;
    private String unitsDataName;
    private LoadingDialog mDialog;

    private String mTag;


    private TextView popWindow;
    private PopupWindow popupWindow;
    private DecimalFormat df;

    /**
     * 请求经销商的 单价
     *
     * @param unitsData
     */
    private void queryDealingsUnitsPrice(final UnitsData unitsData) {
        String urlLogin = Constants.FW_URL;
        // Showing is skipped while already visible or when the activity is finishing, since
        // showing a dialog on a finishing activity can fail.
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing())
            mDialog.show();
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsPrice_v2");
        params.addBodyParameter("id", unitsData.getId());
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!TextUtils.isEmpty(unitsData.getType())) {
            params.addBodyParameter("type", unitsData.getType());
        } else {
            // Without a type on the unit, the request falls back to "units".
            params.addBodyParameter("type", "units");
        }
        // A single page of up to 1000 lines is requested, so nothing past that many rows is
        // fetched.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "1000");

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelBeans<UnitsData>> retBase = null;
                        // If parsing throws, retBase stays null and nothing below runs; the dialog
                        // is dismissed here so it does not stay up on a malformed response.
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null)
                                mDialog.dismiss();
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 is a server-side rejection whose info text is shown as is;
                            // 2 means the session is no longer valid; any other status is treated
                            // as success.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null)
                                    mDialog.dismiss();
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                // The dialog is dismissed inside getDealingsUnitsSuccessOk, so
                                // every branch except status 2 closes it.
                                getDealingsUnitsSuccessOk(retBase.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null)
                            mDialog.dismiss();
                    }
                }

        );
    }

    /**
     * 获取经销商的 单价
     *
     * @param data
     */
    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> data) {
        if (mDialog != null)
            mDialog.dismiss();
        if (data.getData() != null) {
            UnitsData unitsData = data.getData();
            mLlUnitsParts.setVisibility(View.GONE);
            mLlOrderLay.setVisibility(View.VISIBLE);
            mEtGoodsType.setText(unitsData.getName());
            mTvReceivables.setVisibility(View.VISIBLE);
            // Receivables take precedence over payables; if neither is positive the line is
            // hidden, e.g. receivables 0 and payable 12.5 shows the payable amount through df.
            if (unitsData.getReceivables() > 0) {
                mTvReceivables.setText("应收：￥" + df.format(unitsData.getReceivables()));
            } else if (unitsData.getAccountsPayable() > 0) {
                mTvReceivables.setText("应付：￥" + df.format(unitsData.getAccountsPayable()));
            } else {
                mTvReceivables.setText("");
                mTvReceivables.setVisibility(View.GONE);
            }
            unitsDataName = unitsData.getName();
            unitsDataId = unitsData.getId();
        }

    }


    /**
     * 初始化弹框
     */
    private void initPopWindow() {
        popWindow = new TextView(this);
        popWindow.setPadding(10, 5, 5, 10);
        popWindow.setTextColor(getResources().getColor(R.color.text_color_999999));
        popWindow.setTextSize(13f);
        popWindow.setBackgroundColor(Color.parseColor("#FCDCD4"));
        // The background drawable matches the text view's color so the popup has no visible border
        // around the text.
        popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FCDCD4")));
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
    }

    /**
     * 获取订单接口
     *
     * @param id        订单id
     * @param typeclass 接口类型
     */
    private void initOrderData(String id, String typeclass) {
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing())
            mDialog.show();
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        String urlLogin = Constants.FW_URL;
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelBeans<OrderPostDataBean>> retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null)
                                mDialog.dismiss();
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Unlike queryDealingsUnitsPrice, the dialog is dismissed for every
                            // parsed response before the status is checked.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else if ("查看进货单".equals(mTag)
                                    || "查看获赠单".equals(mTag)
                                    || "查看报溢单".equals(mTag)) {
                                getPurchaseOrderSuccessOk(retBase.getMessage().getData());
                            } else if ("查看进货退货单".equals(mTag)) {
                                getReturnOrderSuccessOk(retBase.getMessage().getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null)
                            mDialog.dismiss();

                    }
                }

        );
    }

}
