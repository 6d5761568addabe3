package com.wb.mdy.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.wb.mdy.R;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DataTools;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Set;

public class RetailOrderActivity extends BaseActionBarActivity {

    /**
     * 显示当前页面的单据的单位名称等信息--单位
     */
    TextView mEtGoodsType;//餐宴_婚宴酒水收单_零售单_批发单或其他-选择的承办单位
    /**
     * 显示当前页面的单据的单位名称等信息--零件
     */
    LinearLayout mLlUnitsParts;

    /**
     * 显示当前页面的单据的单位名称等信息--应收应付
     */
    TextView mTvReceivables;

    /**
     * 支出的时候结算的切换 零售单
     */
    LinearLayout mLlSettleAccounts;


    private String userId;

    private String token;

    private String sysToken;
    /**
     * 显示当前页面的单据的单位名称等信息--单据标记
     */
    private String mTag;

    /**
     * 单位对象
     */
    private List<UnitsData> mCacheUnitsDatas;
    private Set<UnitsData> mTempUnitsDatas;
    private PopupWindow popupWindow;
    private LoadingDialog mDialog;
    private DecimalFormat df;
    private String unitsDataName;
    private String unitsDataId;
    private TextView popWindow;

    /**
     * 查询价格列表
     *
     * @param unitsData
     */
    private void queryDealingsUnitsPrice(UnitsData unitsData) {

        String urlLogin = Constants.FW_URL;

        // Shows the dialog only if it is not already showing and the activity is still alive.
        // Showing it on a finishing activity can fail the window attach.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        //2.创建HttpUtils对象
        HttpUtils http = new MyHttpUtils();
        //3.封装参数
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsPrice_v2");
        params.addBodyParameter("id", unitsData.getId());
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // Falls back to "units" when the unit has no type.
        if (!TextUtils.isEmpty(unitsData.getType())) {
            params.addBodyParameter("type", unitsData.getType());
        } else {
            params.addBodyParameter("type", "units");
        }
        params.addBodyParameter("page", "1");
        // Requests a single page of up to 1000 rows.
        params.addBodyParameter("lines", "1000");

        //4.发送请求     参数--注意是method
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<UnitsData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // A null retBase, from a parse failure or an empty body, produces no toast or
                // message. The dialog is dismissed only when parsing threw.
                if (retBase != null) {
                    // Status 0 is a server-side error whose info is shown. Status 2 means the
                    // session is invalid. Any other status is treated as success.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getDealingsUnitsSuccessOk(retBase.getMessage());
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

    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> data) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Every path dismisses the dialog first, even when the payload holds no unit.
        if (data.getData() != null) {
            UnitsData unitsData = data.getData();

            mLlUnitsParts.setVisibility(View.GONE);

            //控制显示 结算切换的图标
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                mLlSettleAccounts.setVisibility(View.VISIBLE);
            }

            mTvReceivables.setVisibility(View.VISIBLE);
            // Receivables win over payables when both are positive. When neither is positive, the
            // label is cleared and hidden rather than showing zero.
            if (unitsData.getReceivables() > 0) {
                mTvReceivables.setText("应收：￥" + df.format(unitsData.getReceivables()));
            } else if (unitsData.getAccountsPayable() > 0) {
                mTvReceivables.setText("应付：￥" + df.format(unitsData.getAccountsPayable()));
            } else {
                mTvReceivables.setText("");
                mTvReceivables.setVisibility(View.GONE);
            }

            mEtGoodsType.setText(unitsData.getName());
            // Remembers the selected unit's name and id for later use by the order.
            unitsDataName = unitsData.getName();
            unitsDataId = unitsData.getId();


        }
    }

    /**
     * Keeps a most-recently-used list of chosen units, newest at index 0, saved under "UnitsData"
     * after every change. Once the list holds more than 9 entries, a new unit pushes out the last
     * one. Example: with 10 cached, picking an uncached unit drops index 9 and inserts at 0,
     * leaving 10. Duplicates are found through mTempUnitsDatas, so the result depends on UnitsData
     * equality, while the removal loop matches by id.
     */
    private void putSPList(UnitsData mChooserUnitsData) {
        //单位数据的存取
        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 9) {
            // mTempUnitsDatas is only refreshed in the eviction branch and the under-10 branch, so
            // it mirrors the cache as of an earlier call.
            if (mTempUnitsDatas.contains(mChooserUnitsData)) {
                // Removes the existing entry with the same id before reinserting it at the front,
                // so the list does not grow and the unit appears once.
                for (int i = mCacheUnitsDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheUnitsDatas.get(i).getId())) {
                        mCacheUnitsDatas.remove(i);
                        break;
                    }
                }

                mCacheUnitsDatas.add(0, mChooserUnitsData);

                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);

            } else {

                // Evicts the oldest entry first so the size stays the same after the insert.
                mCacheUnitsDatas.remove(mCacheUnitsDatas.size() - 1);
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                mTempUnitsDatas.clear();
                mTempUnitsDatas.addAll(mCacheUnitsDatas);

                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
            }
        } else if (mCacheUnitsDatas.size() == 0) {
            mCacheUnitsDatas.add(0, mChooserUnitsData);
            SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
        } else {
            // The set is rebuilt before the contains check, so duplicates are judged against the
            // current list. A unit already present keeps its position and is not moved to the
            // front.
            mTempUnitsDatas.clear();
            mTempUnitsDatas.addAll(mCacheUnitsDatas);
            if (!mTempUnitsDatas.contains(mChooserUnitsData)) {
                mCacheUnitsDatas.add(0, mChooserUnitsData);
            }

            SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
        }
    }

    /**
     * 保证点击编辑框外收软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. When the keyboard is hidden, the touch is consumed and does
        // not reach the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (DataTools.isShouldHideInput(v, ev)) {
                if (DataTools.hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initPopWindow() {
        popWindow = new TextView(this);
        popWindow.setPadding(10, 5, 5, 10);
        // Wholesale orders allow multi-line hint text. Other order types keep the TextView
        // default.
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            popWindow.setSingleLine(false);
        }
        popWindow.setTextColor(getResources().getColor(R.color.text_color_999999));
        popWindow.setTextSize(13);
        popWindow.setBackgroundColor(Color.parseColor("#FCDCD4"));
        // 创建PopupWindow实例,宽高均为包裹内容
        popupWindow = new PopupWindow(popWindow,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        // A background drawable is set on the PopupWindow as well as on the TextView.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#FCDCD4"));
        popupWindow.setBackgroundDrawable(dw);
        // The popup neither takes touches nor focus, so it only displays text and the input
        // underneath stays usable.
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
    }

    /**
     * Loads one order by id. typeclass selects the server operation.
     */
    private void initOrderData(String id, String typeclass) {
        RequestParams params = HttpUtilsHelp.initRequestParams();
        //传参
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);

        HttpNetWorkUtils<DatamodelBeans<OrderPostDataBean>> schedulerMapTransformer
                = new HttpNetWorkUtils<>(this, true);
        schedulerMapTransformer.post(params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelBeans<OrderPostDataBean> dataBean = new GsonResponsePasare<DatamodelBeans<OrderPostDataBean>>() {
                }.deal(result);
                // A null parse result is ignored silently, with no message.
                if (dataBean != null) {
                    getOrderSuccessOk(dataBean.getData());
                }
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }


}
