/*
 * Shows receivable and payable totals grouped by unit type, as a clickable type list on the left
 * and a list of amount rows on the right. onCreate loads the session values and finds the views,
 * then requests the types; getSuccessOk builds one row per type and selects the first.
 * getListTypeBK highlights the chosen row and requests its statistics, which getSuccessDateOk
 * renders. Both requests post to the same endpoint and share one loading dialog. rwtList, filled
 * from the first response, is what getListTypeBK walks, so it must be set before any type row can
 * be selected.
 */
package com.wb.mdy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetYsyfData;
import com.wb.mdy.model.RetYsyfList;
import com.wb.mdy.model.RetYsyfxqData;
import com.wb.mdy.model.RetYsyfxqList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MdyYsYfActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Read once in onCreate and sent as body parameters with every request below; "default" is
     * used when a key is absent.
     */
    private String token, userId, sysToken, companyCode;
    /**
     * Shared by both requests: each shows it only if it is not already showing, and the callbacks
     * dismiss it.
     */
    private LoadingDialog mDialog;

    private LinearLayout typelist_lay;
    private LinearLayout type_lay;
    private ImageButton back;
    private TextView no_kc;
    private ImageButton ss_lay;
    /**
     * Filled by getSuccessOk; getListTypeBK iterates it to find and restyle every type row.
     */
    private List<RetYsyfData> rwtList;
    /**
     * Replaced on each statistics response and used only to build the right-hand rows.
     */
    private List<RetYsyfxqData> rtdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_ysyf);
        mDialog = new LoadingDialog(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        no_kc = (TextView) findViewById(R.id.no_kc);
        ss_lay = (ImageButton) findViewById(R.id.ss_lay);
        ss_lay.setOnClickListener(this);
        typelist_lay = (LinearLayout) findViewById(R.id.typelist_lay);
        type_lay = (LinearLayout) findViewById(R.id.type_lay);

        // Issued only after every view is looked up, because the response handler writes into
        // typelist_lay and no_kc.
        dealincsUnitsType();
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the activity finishes first; false is returned for every key, so no key
        // is marked as consumed here.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }


    /**
     * 获取供应商或者客户类型
     */
    private void dealincsUnitsType() {
        // 数据请求
        String urlLogin = Constants.DK_URL;
        // The nested check avoids calling show on a dialog that another request has already
        // opened.
        if (null != mDialog)
            if (!mDialog.isShowing())
                mDialog.show();
        HttpUtils http = new MyHttpUtils();
        // Both requests start from the same helper-built params and post to Constants.DK_URL; the
        // typeclass value chooses the server operation.
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "dealincsUnitsType"); // 验证类别
        params.addBodyParameter("token", token); // token
        params.addBodyParameter("Version", AppManager.getAppVerStr()); // 版本号
        params.addBodyParameter("sysToken", sysToken); // 系统识别码
        params.addBodyParameter("userId", userId); // 用户id
        params.addBodyParameter("companyCode", companyCode);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        RetMessageList<RetYsyfList> retBase = null;
                        Gson gson = new Gson();
                        // If parsing throws, retBase stays null, so the dialog is dismissed here
                        // and no message or data is shown.
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList<RetYsyfList>>() {
                                    }.getType());
                        } catch (Exception e) {
                            if (null != mDialog)
                                mDialog.dismiss();
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (null != mDialog)
                                mDialog.dismiss();
                            // Status 0 shows the server's info text, status 2 asks the user to log
                            // in again, and any other status is treated as success with a payload.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                RetYsyfList date = retBase.getMessage();
                                getSuccessOk(date);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        if (null != mDialog)
                            mDialog.dismiss();
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }

    private void getSuccessOk(RetYsyfList date) {
        // A null payload or null data only reveals the empty label and leaves any rows already in
        // the left column.
        if (date == null || date.getData() == null) {
            no_kc.setVisibility(View.VISIBLE);
            return;
        }
        // Rows are cleared before rebuilding so that a repeated response does not duplicate the
        // list.
        typelist_lay.removeAllViews();
        rwtList = date.getData();
        no_kc.setVisibility(View.GONE);
        LinearLayout lay, typelist;
        TextView typeName;
        for (RetYsyfData rwt : rwtList) {
            lay = (LinearLayout) View.inflate(MdyYsYfActivity.this,
                    R.layout.mdy_wdsp_left_item, null);
            typelist_lay.addView(lay);
            typelist = (LinearLayout) lay.findViewById(R.id.typelist);
            // The units id is stored as the tag so that the click handler can read it back and
            // getListTypeBK can find this row with findViewWithTag.
            typelist.setTag(rwt.getUnitsId());
            typeName = (TextView) lay.findViewById(R.id.type);
            typeName.setText(rwt.getUnitsName());
            typelist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = v.getTag().toString();
                    getListTypeBK(value);
                }
            });
        }
        // The first type is selected automatically, which also starts its statistics request; an
        // empty list leaves the right column unchanged.
        if (!rwtList.isEmpty()) {
            getListTypeBK(rwtList.get(0).getUnitsId());
        }
    }

    /**
     * Restyles every type row: rows whose id equals type get the action-bar background with white
     * text and trigger a statistics request, and all others get a white background with black
     * text. If several entries share the chosen id, a request is sent for each of them.
     */
    private void getListTypeBK(String type) {
        LinearLayout typelay;
        TextView vals;

        for (RetYsyfData rwt : rwtList) {
            typelay = (LinearLayout) typelist_lay.findViewWithTag(rwt
                    .getUnitsId());
            if (type.equals(rwt.getUnitsId())) {
                typelay.setBackgroundResource(R.color.actionbar_bgcolor);
                vals = (TextView) typelay.findViewById(R.id.type);
                vals.setTextColor(getResources().getColor(R.color.white));

                // The unit's own id becomes parentId and its unitsType is passed through, so the
                // right column shows figures under the selected type.
                unitsARAPStatistics(rwt.getUnitsId().toString(), rwt.getUnitsType().toString());
            } else {
                typelay.setBackgroundResource(R.color.white);
                vals = (TextView) typelay.findViewById(R.id.type);
                vals.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    //列表查询
    private void unitsARAPStatistics(String mid, String type) {
        // 数据请求
        String urlLogin = Constants.DK_URL;
        if (null != mDialog)
            if (!mDialog.isShowing())
                mDialog.show();
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "unitsARAPStatistics"); // 分类
        params.addBodyParameter("token", token); // token
        params.addBodyParameter("Version", AppManager.getAppVerStr()); // 版本号
        params.addBodyParameter("sysToken", sysToken); // 系统识别码
        params.addBodyParameter("userId", userId); // 用户id
        params.addBodyParameter("companyCode", companyCode);
        // Together with parentId this narrows the statistics to the selected type.
        params.addBodyParameter("unitsType", type);//区分供应商还是客户
        params.addBodyParameter("parentId", mid);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        RetMessageList<RetYsyfxqList> retBase = null;
                        Gson gson = new Gson();
                        // As in the type request, a parse failure leaves retBase null and only
                        // dismisses the dialog.
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList<RetYsyfxqList>>() {
                                    }.getType());
                        } catch (Exception e) {
                            if (null != mDialog)
                                mDialog.dismiss();
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                if (null != mDialog)
                                    mDialog.dismiss();
                            }
                            if (retBase.getStatus() == -1) {
                                ToastUtil.showToast(retBase.getInfo());
                                if (null != mDialog)
                                    mDialog.dismiss();
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                RetYsyfxqList date = retBase.getMessage();
                                // The dialog is dismissed after the rows are built, so it stays
                                // visible while the right column is filled.
                                getSuccessDateOk(date);
                                if (null != mDialog)
                                    mDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (null != mDialog)
                            mDialog.dismiss();
                    }
                });
    }

    private void getSuccessDateOk(RetYsyfxqList date) {
        // A null payload leaves both the right column and the empty label as they were.
        if (date == null) {
            return;
        }
        // The old rows are cleared before the null check on the data, so a null data list empties
        // the column as well as showing the label.
        type_lay.removeAllViews();
        rtdList = date.getData();
        // Any non-null list hides the empty label, even if every entry is skipped by the zero
        // filter below.
        if (rtdList == null) {
            no_kc.setVisibility(View.VISIBLE);
        } else {
            no_kc.setVisibility(View.GONE);
        }
        LinearLayout lay;
        if (rtdList != null) {
            TextView typeName;
            // The pattern has no grouping and at most two fraction digits, with trailing zeros
            // dropped: 12.50 prints as 12.5, 1234.567 as 1234.57 and 0.001 as 0.
            DecimalFormat df = new DecimalFormat("######.##");
            TextView ljys, ljyf;
            for (RetYsyfxqData rtd : rtdList) {
                // 应收、应付都为0的条目不显示
                if("0".equals(df.format(rtd.getReceivablePrice())) && "0".equals(df.format(rtd.getPayablePrice()))){
                    continue;
                }
                lay = (LinearLayout) View.inflate(MdyYsYfActivity.this, R.layout.mdy_ysyf_right_item, null);
                type_lay.addView(lay);
                typeName = (TextView) lay.findViewById(R.id.name);
                // A null or empty units name labels the row as the total row; the empty-string
                // check comes first, but equals on a null argument is false, so the order does not
                // matter.
                if("".equals(rtd.getUnitsName()) || rtd.getUnitsName() == null){
                    typeName.setText("合计");
                }else{
                    typeName.setText(rtd.getUnitsName());
                }
                ljys = (TextView) lay.findViewById(R.id.ljys);
                ljyf = (TextView) lay.findViewById(R.id.ljyf);



                // An amount that formats as 0 is left blank instead of showing a currency sign
                // with 0, so a row can show only one of the two columns.
                if("0".equals(df.format(rtd.getReceivablePrice()))){
                    ljys.setText("");
                }else{
                    ljys.setText("￥" + df.format(rtd.getReceivablePrice()));
                }

                // Same rule as the receivable column: a payable of 0.004 formats as 0 and is shown
                // blank.
                if("0".equals(df.format(rtd.getPayablePrice()))){
                    ljyf.setText("");
                }else{
                    ljyf.setText("￥"+df.format(rtd.getPayablePrice()));
                }


            }
        }
    }

}
