/*
 * Shows one salesperson's wage breakdown for one month, fetched by a POST to Constants.DK_URL, and
 * lets the user open the detail behind each commission, reward or deduction line, or switch to
 * another past month. onCreate reads saleId, name and time from the intent extras and calls
 * salerWagesDetail, whose callback parses the JSON with Gson and hands it to getSuccessOk, which
 * either fills every amount view through mxLay or blanks them. Tapping ss_lay runs
 * pastSalerWagesStatistics; its result goes through getSuccessOkKq into wnData, and wylay lists it
 * in a dialog where picking a row overwrites saleId and time and reloads the detail. The click
 * handlers on the breakdown rows read saleId and time when tapped, so they follow whichever month
 * was loaded last.
 */
package com.wb.mdy.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
import com.wb.mdy.model.RetGzmxData;
import com.wb.mdy.model.RetGzmxList;
import com.wb.mdy.model.RetGzwnData;
import com.wb.mdy.model.RetGzwnList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetYgkqData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseApiActivity, but both onCallApi overrides are empty, so every request in this screen
 * goes through xUtils HttpUtils callbacks instead.
 */
public class MdyYgglXqActivity extends BaseApiActivity {

    private ImageButton back;
    /**
     * One loading dialog is shared by both requests; each request shows it only when it is not
     * already showing, so overlapping requests reuse the same dialog.
     */
    private LoadingDialog mDialog;
    private TextView tit;
    private LinearLayout mx_lay;
    private TextView ss_lay;
    private TextView gwfz;
    private TextView dx;
    private TextView cb;
    private TextView txbz;
    private TextView jtbz;
    private TextView qtbz;
    private TextView sjxstc;
    private TextView pjxstc;
    private TextView khxstc;
    private TextView kqxstc;
    private TextView qttc;
    private TextView spbxstc;
    private TextView security_service_tc;
    private TextView hxtc;
    private TextView fenxiao;
    private TextView jl;
    private TextView fk;
    private TextView hj_name;
    private TextView hj;
    /**
     * saleId, saler and time start as "" so the title and the first request still get built when
     * extras are missing; saleId and time are later replaced when a past month is picked, saler is
     * not.
     */
    private String saleId = "";
    private String saler = "";
    private String time = "";
    private LinearLayout sjxstc_lay;
    private LinearLayout pjxstc_lay;
    private LinearLayout khxstc_lay;
    private LinearLayout kqxstc_lay;
    private LinearLayout spbxstc_lay;
    private LinearLayout hxtc_lay;
    private LinearLayout fenxiao_lay;
    private LinearLayout qttc_lay;
    private LinearLayout jl_lay;
    private LinearLayout fk_lay;
    private LinearLayout security_service_lay;

    /**
     * Holds the past-month rows; the list object is created here once and only cleared and
     * refilled by getSuccessOkKq, then read by wylay.
     */
    private List<RetGzwnData> wnData = new ArrayList<RetGzwnData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views looked up below come from mdy_gzmx, and each cast assumes the view type
        // declared in that layout.
        setContentView(R.layout.mdy_gzmx);
        mDialog = new LoadingDialog(this);
        tit = (TextView) findViewById(R.id.tit);
        mx_lay = (LinearLayout) findViewById(R.id.mx_lay);
        ss_lay = (TextView) findViewById(R.id.ss_lay);
        // This text acts as the button that fetches the list of past months for the current
        // saleId.
        ss_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
        		pastSalerWagesStatistics();
            }
        });
        dx = (TextView) findViewById(R.id.dx);
        gwfz = (TextView) findViewById(R.id.gwfz);
        cb = (TextView) findViewById(R.id.cb);
        txbz = (TextView) findViewById(R.id.txbz);
        jtbz = (TextView) findViewById(R.id.jtbz);
        qtbz = (TextView) findViewById(R.id.qtbz);
        sjxstc = (TextView) findViewById(R.id.sjxstc);
        pjxstc = (TextView) findViewById(R.id.pjxstc);
        khxstc = (TextView) findViewById(R.id.khxstc);
        kqxstc = (TextView) findViewById(R.id.kqxstc);
        qttc = (TextView) findViewById(R.id.qttc);
        spbxstc = (TextView) findViewById(R.id.spbxstc);
        security_service_tc = (TextView) findViewById(R.id.security_service_tc);
        hxtc = (TextView) findViewById(R.id.hxtc);
        fenxiao = (TextView) findViewById(R.id.fenxiao);
        jl = (TextView) findViewById(R.id.jl);
        fk = (TextView) findViewById(R.id.fk);
        hj_name = (TextView) findViewById(R.id.hj_name);
        // Bolds the total label through its Paint instead of swapping the typeface.
        hj_name.getPaint().setFakeBoldText(true);
        hj = (TextView) findViewById(R.id.hj);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getString with a "" default keeps the fields non-null when a key is absent; with no
        // extras at all the field initialisers apply.
        if (bundle != null) {
            saleId = bundle.getString("saleId", "");
            saler = bundle.getString("name", "");
            time = bundle.getString("time", "");
        }
        // Builds the title as "[" + saler + "]" + time plus a fixed suffix, e.g. saler "X" and
        // time "T" give "[X]T ..."; only onCreate writes the title.
        tit.setText("[" + saler + "]" + time + " 的工资明细");
        // Sends the first detail request with the values taken from the extras; the listeners
        // below do not depend on its response.
        salerWagesDetail(saleId, time);// 明细

        sjxstc_lay = (LinearLayout) findViewById(R.id.sjxstc_lay);
        // Each breakdown row opens MdyTcActivity with saleId, an actionType naming the same field
        // shown on that row (here phoneCommission, matching getPhoneCommission), attentionDate, a
        // type and a title; type is "1" for commission rows.
        sjxstc_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MdyYgglXqActivity.this, MdyTcActivity.class);
                intent.putExtra("saleId", saleId);
                intent.putExtra("actionType", "phoneCommission");
                intent.putExtra("attentionDate", time);
                intent.putExtra("type", "1");
                intent.putExtra("tit", "手机销售提成明细");
                startActivity(intent);
            }
        });
        pjxstc_lay = (LinearLayout) findViewById(R.id.pjxstc_lay);
        pjxstc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MdyYgglXqActivity.this, MdyTcActivity.class);
                intent.putExtra("saleId", saleId);
                intent.putExtra("actionType", "partsCommission");
                intent.putExtra("attentionDate", time);
                intent.putExtra("type", "1");
                intent.putExtra("tit", "配件销售提成明细");
                startActivity(intent);
            }
        });
        khxstc_lay = (LinearLayout) findViewById(R.id.khxstc_lay);
        khxstc_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MdyYgglXqActivity.this, MdyTcActivity.class);
                intent.putExtra("saleId", saleId);
                intent.putExtra("actionType", "cardNoCommission");
                intent.putExtra("attentionDate", time);
                intent.putExtra("type", "1");
                intent.putExtra("tit", "卡号销售提成明细");
                startActivity(intent);
            }
        });
        kqxstc_lay = (LinearLayout) findViewById(R.id.kqxstc_lay);
        kqxstc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MdyYgglXqActivity.this, MdyTcActivity.class);
                intent.putExtra("saleId", saleId);
                intent.putExtra("actionType", "cardVoucherCommission");
                intent.putExtra("attentionDate", time);
                intent.putExtra("type", "1");
                intent.putExtra("tit", "卡券销售提成明细");
                startActivity(intent);
            }
        });
        spbxstc_lay = (LinearLayout) findViewById(R.id.spbxstc_lay);
        spbxstc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MdyYgglXqActivity.this, MdyTcActivity.class);
                intent.putExtra("saleId", saleId);
                intent.putExtra("actionType", "screensaverCommission");
                intent.putExtra("attentionDate", time);
                intent.putExtra("type", "1");
                intent.putExtra("tit", "碎屏保销售提成明细");
                startActivity(intent);
            }
        });

        // The security-service row uses EmployeeWagesCommissionDescActivity, which takes different
        // extra keys: salerId, createDate and typeName instead of saleId, attentionDate and tit.
        security_service_lay = (LinearLayout) findViewById(R.id.security_service_lay);
        security_service_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(MdyYgglXqActivity.this, EmployeeWagesCommissionDescActivity.class);
                intent.putExtra("salerId", saleId);
                intent.putExtra("createDate", time);
                intent.putExtra("actionType", "securityServiceCommission");
                intent.putExtra("typeName", "保障服务销售提成明细");

                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        hxtc_lay = (LinearLayout) findViewById(R.id.hxtc_lay);
        hxtc_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MdyYgglXqActivity.this, MdyTcActivity.class);
                intent.putExtra("saleId", saleId);
                intent.putExtra("actionType", "verificationCommission");
                intent.putExtra("attentionDate", time);
                intent.putExtra("type", "1");
                intent.putExtra("tit", "核销提成明细");
                startActivity(intent);
            }
        });
        // Distribution royalty also goes to EmployeeWagesCommissionDescActivity with the same key
        // set as the security-service row.
        fenxiao_lay = (LinearLayout) findViewById(R.id.fenxiao_lay);
        fenxiao_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(MdyYgglXqActivity.this, EmployeeWagesCommissionDescActivity.class);
                intent.putExtra("salerId", saleId);
                intent.putExtra("createDate", time);
                intent.putExtra("actionType", "distributionRoyalty");
                intent.putExtra("typeName", "分销提成");
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        qttc_lay = (LinearLayout) findViewById(R.id.qttc_lay);
        qttc_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MdyYgglXqActivity.this, MdyTcActivity.class);
                intent.putExtra("saleId", saleId);
                intent.putExtra("actionType", "otherCommission");
                intent.putExtra("attentionDate", time);
                intent.putExtra("type", "1");
                intent.putExtra("tit", "其他提成明细");
                startActivity(intent);
            }
        });
        // The reward row passes type "2", unlike the commission rows, so the detail screen can
        // tell rewards apart.
        jl_lay = (LinearLayout) findViewById(R.id.jl_lay);
        jl_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MdyYgglXqActivity.this, MdyTcActivity.class);
                intent.putExtra("saleId", saleId);
                intent.putExtra("actionType", "rewardsPrice");
                intent.putExtra("attentionDate", time);
                intent.putExtra("type", "2");
                intent.putExtra("tit", "奖励明细");
                startActivity(intent);
            }
        });
        // The deduction row passes type "3", the third category next to commissions "1" and
        // rewards "2".
        fk_lay = (LinearLayout) findViewById(R.id.fk_lay);
        fk_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(MdyYgglXqActivity.this, MdyTcActivity.class);
                intent.putExtra("saleId", saleId);
                intent.putExtra("actionType", "punishPrice");
                intent.putExtra("attentionDate", time);
                intent.putExtra("type", "3");
                intent.putExtra("tit", "扣款明细");
                startActivity(intent);
            }
        });


    }

    /**
     * Builds a ListView in code inside a LinearLayout, backs it with a SimpleAdapter over maps
     * made from wnData, and shows it as the view of an AlertDialog; a row tap reloads the detail
     * for that month and closes the dialog.
     */
    private void wylay() {
        // Guards against a null list; an empty list still opens the dialog, just with no rows.
        if (wnData == null) {
            ToastUtil.showToast("暂无往月数据");
            return;
        }
        LinearLayout linearLayoutMain = new LinearLayout(this); // 定义一个布局
        linearLayoutMain.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        listView.setFadingEdgeLength(0);
        List<Map<String, String>> nameList = new ArrayList<Map<String, String>>();
        // Turns each RetGzwnData into a map whose keys must match the from array of the adapter;
        // the amount gets a "￥" prefix.
        for (int m = 0; m < wnData.size(); m++) {
            Map<String, String> nameMap = new HashMap<String, String>();
            nameMap.put("name", wnData.get(m).getStatisticsMonth());
            nameMap.put("value", "￥" + wnData.get(m).getTotalWages());
            nameMap.put("salerId", wnData.get(m).getSalerId());
            // The formatted attentionDate becomes the string that a row tap later posts back as
            // attentionDate, so its format must be one the server accepts.
            nameMap.put("time", DateUtils.getTimeStr(wnData.get(m).getAttentionDate()));
            nameList.add(nameMap);
        }
        // The from and to arrays pair by position: salerId to R.id.id, time to R.id.time, name to
        // R.id.name, value to R.id.value in mdy_gzmx_item.
        SimpleAdapter adapter = new SimpleAdapter(this, nameList, R.layout.mdy_gzmx_item, new String[]{"salerId", "time", "name", "value"}, new int[]{R.id.id, R.id.time, R.id.name, R.id.value});
        listView.setAdapter(adapter);
        linearLayoutMain.addView(listView);
        // The dialog is final so the row click handler below can close it after a pick.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("往月工资").setView(linearLayoutMain)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                }).create();
        // Touches outside the dialog do not close it; the cancel button or a row tap does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // Reads salerId and time back from the tapped row's text views rather than from
                // wnData by position, then stores them in the activity fields so later drill-downs
                // and the next past-month request use the chosen values.
                TextView tv = (TextView) arg1.findViewById(R.id.id);
                saleId = tv.getText().toString();
                TextView name = (TextView) arg1.findViewById(R.id.time);
                time = name.getText().toString();
                salerWagesDetail(saleId, time);// 明细
                dialog.cancel();
            }
        });
    }

    /**
     * Reads the session values from shared preferences (each falling back to "default"), posts
     * typeclass salerWagesDetail with salerId and attentionDate, and routes the parsed reply to
     * getSuccessOk; the parameter time shadows the field of the same name.
     */
    private void salerWagesDetail(String ygId, String time) {
        String token = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_USERID", "default");
        String company_code = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_COMPANY_CODE", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences()
                .getString("SYSTOKEN", "default");
        String urlLogin = Constants.DK_URL;
        // Shows the loading dialog only if it is not already up, so a second request does not call
        // show twice.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        // HttpUtilsHelp.initRequestParams supplies the base parameter set; the body parameters
        // below are added on top of it.
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "salerWagesDetail");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", company_code);
        params.addBodyParameter("salerId", ygId);
        params.addBodyParameter("attentionDate", time);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                // retBase stays null when Gson throws; the catch closes the dialog and the null
                // check below then skips everything, so a malformed body shows no message.
                RetMessageList<RetGzmxList> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetGzmxList>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null)
                        mDialog.dismiss();
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 means the server refused and getInfo holds its message; status 2
                    // triggers the re-login message through ShowMsg and does not call dismiss
                    // here; any other status is treated as success.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(MdyYgglXqActivity.this, retBase.getInfo());
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        // Success passes the message body to getSuccessOk, which decides between
                        // filling and blanking the amounts.
                        getSuccessOk(retBase.getMessage());
                        if (mDialog != null)
                            mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            // On a transport or HTTP error the user gets a toast and the dialog closes; the amount
            // views keep whatever they showed before.
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(MdyYgglXqActivity.this, "服务请求失败");
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
    }

    /**
     * A null message or null data blanks all eighteen amount views, so switching to a month with
     * no record does not leave the previous month's figures on screen.
     */
    private void getSuccessOk(RetGzmxList data) {
        if (data != null && data.getData() != null) {
            RetGzmxData gzmx = data.getData();
            mxLay(gzmx);
        } else {
            dx.setText("");
            gwfz.setText("");
            cb.setText("");
            txbz.setText("");
            jtbz.setText("");
            qtbz.setText("");
            sjxstc.setText("");
            pjxstc.setText("");
            khxstc.setText("");
            kqxstc.setText("");
            qttc.setText("");
            spbxstc.setText("");
            security_service_tc.setText("");
            hxtc.setText("");
            fenxiao.setText("");
            jl.setText("");
            fk.setText("");
            hj.setText("");
        }

    }

    /**
     * "#.##" keeps at most two decimals, drops trailing zeros and adds no grouping, so 3.14159
     * shows as "￥3.14", 100.0 as "￥100" and 1500.5 as "￥1500.5".
     */
    private void mxLay(RetGzmxData gzmx) {
        DecimalFormat df = new DecimalFormat("#.##");
        dx.setText("￥" + df.format(gzmx.getBasicSalary()));
        gwfz.setText("￥" + df.format(gzmx.getPostAllowance()));
        cb.setText("￥" + df.format(gzmx.getMealAllowance()));
        txbz.setText("￥" + df.format(gzmx.getTelAllowance()));
        jtbz.setText("￥" + df.format(gzmx.getTrafficeAllowance()));
        qtbz.setText("￥" + df.format(gzmx.getOtherAllowance()));
        sjxstc.setText("￥" + df.format(gzmx.getPhoneCommission()));
        pjxstc.setText("￥" + df.format(gzmx.getPartsCommission()));
        khxstc.setText("￥" + df.format(gzmx.getCardNoCommission()));
        kqxstc.setText("￥" + df.format(gzmx.getCardVoucherCommission()));
        qttc.setText("￥" + df.format(gzmx.getOtherCommission()));
        spbxstc.setText("￥" + df.format(gzmx.getScreensaverCommission()));
        security_service_tc.setText("￥" + df.format(gzmx.getSecurityServiceCommission()));
        hxtc.setText("￥" + df.format(gzmx.getVerificationCommission()));
        fenxiao.setText("￥" + df.format(gzmx.getDistributionRoyalty()));
        jl.setText("￥" + df.format(gzmx.getRewardsPrice()));
        fk.setText("￥" + df.format(gzmx.getPunishPrice()));
        // The total comes from the server's totalPrice; nothing here adds up the lines above.
        hj.setText("￥" + df.format(gzmx.getTotalPrice()));
    }

    /**
     * Same session parameters and reply handling as salerWagesDetail, but with typeclass
     * pastSalerWagesStatistics and only salerId, taken from the field so it follows any month
     * picked earlier.
     */
    private void pastSalerWagesStatistics() {
        String token = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_USERID", "default");
        String company_code = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_COMPANY_CODE", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences()
                .getString("SYSTOKEN", "default");
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "pastSalerWagesStatistics");
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", company_code);
        // No attentionDate is sent here; the request covers every month the server has for this
        // salerId.
        params.addBodyParameter("salerId", saleId);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetGzwnList> retBase = null;
                try {
                    // As in the detail request, a parse error leaves retBase null and the branches
                    // below are skipped.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetGzwnList>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null)
                        mDialog.dismiss();
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text through ToastUtil; status 2 again asks
                    // for a new login and does not call dismiss here.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {

                        // Success hands the list to getSuccessOkKq, which opens the month picker.
                        getSuccessOkKq(retBase.getMessage());
                        if (mDialog != null)
                            mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(MdyYgglXqActivity.this, "服务请求失败");
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
    }

    /**
     * Clears the old rows before adding, so tapping the button repeatedly does not stack
     * duplicates; when data or its list is null, wnData ends empty and no dialog opens.
     */
    private void getSuccessOkKq(RetGzwnList data) {
        if (wnData != null && wnData.size() > 0) {
            wnData.clear();
        }
        if (data != null && data.getData() != null) {
            wnData.addAll(data.getData());
            wylay();
        }
    }


    /**
     * The back key finishes the activity; the method returns false for every key, back included,
     * so the event is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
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
    public void onCallApiFailure(AbstractHttpRequest request, BaseException exception) {
    }

    /**
     * Adapter over RetYgkqData attendance rows, inflating mdy_kq_item and caching its four text
     * views in a ViewHolder stored as the row's tag.
     */
    public class YgglItemAdapter extends BaseAdapter {
        private List<RetYgkqData> mResults;
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public YgglItemAdapter(List<RetYgkqData> results, Context context) {
            this.mResults = results;
            this.mContext = context;
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // mResults must be non-null; an empty list gives zero rows.
            return mResults.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mResults.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so callers must tell rows apart by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder viewHolder;
            // A recycled view is reused only when it carries a tag; otherwise a new row is
            // inflated with no parent, so the root layout attributes of mdy_kq_item are not
            // applied by a parent.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.mdy_kq_item, null);
                viewHolder = new ViewHolder();

                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.name);
                viewHolder.md = (TextView) convertView.findViewById(R.id.md);
                viewHolder.cq = (TextView) convertView.findViewById(R.id.cq);
                viewHolder.yd = (TextView) convertView.findViewById(R.id.yd);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                viewHolder.name.setText(mResults.get(position).getSaler());
                viewHolder.md.setText(mResults.get(position).getOfficeName());
                // Attendance count is shown with the "次" suffix, while the late count is turned
                // into a string with + "" and shown bare.
                viewHolder.cq.setText(mResults.get(position)
                        .getAttendanceCount() + "次");
                viewHolder.yd.setText(mResults.get(position).getLateCount() + "");
            }
            return convertView;
        }

        /**
         * Caches the row's TextViews so getView skips findViewById when a recycled row comes back
         * with its tag.
         */
        class ViewHolder {
            TextView name;
            TextView md;
            TextView cq;
            TextView yd;
        }
    }
}
