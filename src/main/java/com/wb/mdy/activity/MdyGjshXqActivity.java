/*
 * Shows one bill awaiting advanced audit and lets the user reject or approve it. onCreate wires
 * the views, reads login values from shared preferences and the bill keys from the intent.
 * getReadShopAuditBill then posts readAdvancedAuditBill to Constants.DK_URL. A successful reply
 * goes to getSuccessOk, which fills the summary fields and keeps the bill in rdxd so mxLay can
 * draw the item rows on demand. The reject and approve buttons confirm in a dialog and call shDj,
 * which posts the decision and, on success, sets falg, returns RESULT_OK and closes the screen.
 * Both requests treat status 0, 2 and 40015 specially and count any other status as success.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetDjshDate;
import com.wb.mdy.model.RetGjshXqDate;
import com.wb.mdy.model.RetGjshXqItem;
import com.wb.mdy.model.RetGjshXqList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.WinToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MdyGjshXqActivity extends BaseApiActivity {
    private LoadingDialog mDialog;// 缓存Dialog
    private String token;// token
    private String userId;// userId
    private TextView num;// 数量
    /**
     * Bill detail from the last successful read; null until then, and mxLay draws nothing while it
     * is null.
     */
    private RetGjshXqDate rdxd;
    /**
     * messageCode and billId come from the launching intent and are sent unchanged with both the
     * read and the audit request to identify the bill.
     */
    private String messageCode;
    private String billId;
    /**
     * Free-text field whose current content is sent as the reject reason; approving does not read
     * it.
     */
    private EditText bz;
    private TextView zy;
    private TextView js_name;
    private TextView jh_je;
    private TextView sj_je;
    private TextView dj_name;
    private TextView dj_type;
    private String companyCode;
    private String sysToken;

    private ImageButton back;
    private Button btnJj;
    private Button btnTg;
    private List<RetDjshDate> mResultList;

    /**
     * Set only after an audit request succeeds; back() sets RESULT_OK for the caller only when it
     * is true.
     */
    private boolean falg = false;
    /**
     * Whether the item rows are currently shown; flipped on each tap of mx_lay.
     */
    private boolean mxFalg = false;
    private RelativeLayout mx_lay;
    /**
     * Container for the item rows; rebuilt from rdxd on every expand and emptied on every
     * collapse.
     */
    private LinearLayout sp_lay;
    private TextView bzxx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_gjsh_xq);
        sp_lay = (LinearLayout) findViewById(R.id.sp_lp);
        zy = (TextView) findViewById(R.id.zy);
        js_name = (TextView) findViewById(R.id.js_name);
        jh_je = (TextView) findViewById(R.id.jh_je);
        sj_je = (TextView) findViewById(R.id.sj_je);
        dj_name = (TextView) findViewById(R.id.dj_name);
        dj_type = (TextView) findViewById(R.id.dj_type);
        bz = (EditText) findViewById(R.id.bz);
        bzxx = (TextView) findViewById(R.id.bzxx);

        // Missing preference keys fall back to the literal "default", which is then sent to the
        // server as is.
        SharedPreferences share = MdyContext.getInstance()
                .getSharedPreferences();
        token = share.getString("DEMO_TOKEN", "default");
        userId = share.getString("DEMO_USERID", "default");
        companyCode = share.getString("DEMO_COMPANY_CODE", "default");
        sysToken = share.getString("SYSTOKEN", "default");

        mResultList = new ArrayList<RetDjshDate>();
        mDialog = new LoadingDialog(this);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws. A missing key only leaves the field null.
        messageCode = getIntent().getExtras().getString("messageCode");
        billId = getIntent().getExtras().getString("billId");
        btnJj = (Button) findViewById(R.id.btnJj);
        btnTg = (Button) findViewById(R.id.btnTg);
        // Reject runs only after the user confirms; the cancel button closes the dialog without
        // any request.
        btnJj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        MdyGjshXqActivity.this);// 创建一个Dialog
                builder.setTitle("提示");// 设置Dialog标题
                builder.setMessage("确定驳回此单据？");// 设置Dialog提示信息
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // shDj only starts the request, so the confirm dialog closes at
                                // once while the loading dialog shown by shDj covers the wait.
                                shDj("1");
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        btnTg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        MdyGjshXqActivity.this);// 创建一个Dialog
                builder.setTitle("提示");// 设置Dialog标题
                builder.setMessage("确定通过此单据？");// 设置Dialog提示信息
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // shDj treats any type other than "1" as approval, so "2" selects
                                // finishAdvancedAuditBill.
                                shDj("2");
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        mx_lay = (RelativeLayout) findViewById(R.id.mx_lay);
        mx_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds the rows and shows them; the next tap removes them and
                // hides the container. If the detail has not arrived yet, mxLay adds no rows but
                // the flag still flips, so the following tap only collapses.
                if (!mxFalg) {
                    mxLay();
                    mxFalg = true;
                    sp_lay.setVisibility(View.VISIBLE);
                } else {
                    mxFalg = false;
                    sp_lay.removeAllViews();
                    sp_lay.setVisibility(View.GONE);
                }
            }
        });
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // back() runs before finish() so any RESULT_OK is set while the activity can still
                // deliver it.
                back();
                finish();
            }
        });
        // Called last, after every view is found, because the reply handler writes into those
        // views.
        getReadShopAuditBill();
    }

    /**
     * Fetches the bill detail. The loading dialog is shown only if it is not already visible. It
     * is dismissed on a parse error, on status 0, on the success branch and on transport failure.
     */
    private void getReadShopAuditBill() {
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        Gson gson = new Gson();

        // typeclass selects the server operation; the other parameters carry the user, session,
        // company and bill keys.
        params.addBodyParameter("typeclass", "readAdvancedAuditBill");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        Gson gson = new Gson();
                        RetMessageList<RetGjshXqList> retBase = null;
                        // Any exception while parsing leaves retBase null, so after the dialog is
                        // dismissed nothing else happens: no toast appears and no field is filled.
                        try {
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList<RetGjshXqList>>() {
                                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // A reply with status 0 only toasts its info, and status 2 asks for a
                            // new login. Status 40015 passes its info to backSApp. Any other
                            // value, for example 1, falls to the last branch and its message is
                            // bound as the bill detail.
                            if (retBase.getStatus() == 0) {
                                WinToast.toast(MdyGjshXqActivity.this, retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                getSuccessOk(retBase.getMessage());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a network or HTTP failure the stack trace is printed, a generic toast
                        // is shown and the dialog closes; the views keep their layout text.
                        error.printStackTrace();
                        WinToast.toast(MdyGjshXqActivity.this, "服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Binds the detail to the summary views and keeps it in rdxd for the item list. A null wrapper
     * or null data returns early and leaves rdxd as it was.
     */
    private void getSuccessOk(RetGjshXqList data) {
        if (data == null || data.getData() == null) {
            return;
        }
        rdxd = data.getData();
        zy.setText(rdxd.getSummary());
        js_name.setText(rdxd.getHandler());
        // "#.##" prints at most two decimals, drops trailing zeros and adds no grouping. For
        // example, 1234.5 shows as "1234.5", 99.999 rounds to "100" and 80.0 shows as "80", each
        // followed by " 元".
        DecimalFormat df = new DecimalFormat("#.##");
        jh_je.setText(df.format(rdxd.getTotalPrice()) + " 元");
        sj_je.setText(df.format(rdxd.getActualPrice()) + " 元");
        dj_name.setText(rdxd.getBillCode());
        dj_type.setText(rdxd.getMessageName());
        bzxx.setText(rdxd.getRemarks());
    }

    /**
     * Rebuilds one row per item of rdxd from mdy_add_mx_item. Clearing sp_lay first keeps rows
     * from doubling if it runs while rows are present. A null rdxd or null item list leaves the
     * container untouched.
     */
    private void mxLay() {
        if (rdxd != null) {
            List<RetGjshXqItem> rdxItem = rdxd.getItems();
            if (rdxItem != null) {
                sp_lay.removeAllViews();
                for (RetGjshXqItem item : rdxItem) {
                    // The row is inflated with no parent, so its root layout_* attributes are not
                    // applied; addView gives it the container's default layout params.
                    LinearLayout addsplay = (LinearLayout) View.inflate(this,
                            R.layout.mdy_add_mx_item, null);
                    sp_lay.addView(addsplay);
                    TextView tv = (TextView) addsplay.findViewById(R.id.sp_name);
                    tv.setText(item.getName());
                    tv = (TextView) addsplay.findViewById(R.id.sp_cm);
                    tv.setText(item.getImeiCode());
                    // Same "#.##" formatting as the summary: a quantity of 2.0 shows as "2" and a
                    // unit price of 15.5 as "15.5 元".
                    DecimalFormat df = new DecimalFormat("#.##");
                    tv = (TextView) addsplay.findViewById(R.id.sp_qh);
                    tv.setText(df.format(item.getUnitPrice()) + " 元");
                    tv = (TextView) addsplay.findViewById(R.id.sp_sl);
                    tv.setText(df.format(item.getQty()));
                    tv = (TextView) addsplay.findViewById(R.id.sp_zj);
                    tv.setText(df.format(item.getTotalPrice()) + " 元");
                }
            }
        }
    }

    /**
     * Sets RESULT_OK with an empty intent only after a successful audit; otherwise no result is
     * set here.
     */
    private void back() {
        if (falg) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks event.getKeyCode(), which carries the same value as keyCode. Back closes the
        // screen after back() decides the result. False is returned for every key, so no key is
        // reported as consumed.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            back();
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {
    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {
    }

    /**
     * Sends the audit decision for this bill and, on success, closes the screen with RESULT_OK. An
     * empty bz field sends an empty reason with a reject.
     */
    private void shDj(final String type) {
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        Gson gson = new Gson();

        // "1" rejects the bill with the entered reason, anything else approves it
        if ("1".equals(type)) {
            params.addBodyParameter("typeclass", "backAdvancedAuditBill");
            params.addBodyParameter("reason", bz.getText().toString());
        } else {
            params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
        }
        // Carries the same credential and bill parameters as the read request, so the decision
        // applies to the bill that was displayed.
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        Gson gson = new Gson();
                        // Parsed without a type argument; only status and info are read from this
                        // reply.
                        RetMessageList retBase = null;
                        try {
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList>() {
                                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status codes are handled as in the read request. The difference is
                            // the success branch, which toasts the info and closes the screen
                            // instead of binding data.
                            if (retBase.getStatus() == 0) {
                                WinToast.toast(MdyGjshXqActivity.this, retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                WinToast.toast(MdyGjshXqActivity.this, retBase.getInfo());
                                // falg is set before the screen closes, so a back() call from here
                                // on would also report RESULT_OK.
                                falg = true;
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                // The result is set before finish() so the caller receives
                                // RESULT_OK with an empty intent.
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On transport failure the screen stays open, so the user can confirm the
                        // decision again.
                        error.printStackTrace();
                        WinToast.toast(MdyGjshXqActivity.this, "服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }
}
