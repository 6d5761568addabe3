/*
 * Shows an owner's summary of pending purchase plans for a chosen date and lets the user tick
 * items, edit quantities and share the result. onCreate reads the session values from shared
 * preferences, wires the date picker and the four share buttons, then starts three POST requests
 * to Constants.DK_URL: the plan list, the company details and the per-office shortage lists. Each
 * response is parsed with Gson, and its status decides whether it is shown as a toast, triggers
 * the re-login handling of the base class, or is rendered. The plan rows live in mResultList,
 * whose flag and quantity fields are changed by the row listeners. fxString later reads those
 * fields, together with the company fields, to build the text that is copied or shared.
 */
package com.wb.mdy.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.DataPage;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetJhjhData;
import com.wb.mdy.model.RetJhjhList;
import com.wb.mdy.model.RetJhjhMdData;
import com.wb.mdy.model.RetJhjhMdItem;
import com.wb.mdy.model.RetJhjhMdList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetMyGsData;
import com.wb.mdy.model.RetMyGsList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextProperty;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 进货计划汇总（老板）
 */

public class MdyJhjhBossActivity extends BaseApiActivity {

    private String token;
    private String userId;
    private String companyCode;
    private String sysToken;
    private LoadingDialog mDialog;
    private ImageButton back;
    private LinearLayout sp_lay;
    private LinearLayout name_lay[];
    private CheckBox check[];
    private EditText bz;
    private TextView sel_time;
    private TextView tit_time;

    /**
     * Running count of plan rows in sp_lay; it is also the slot index into name_lay and check, so
     * it must be reset to 0 whenever sp_lay is emptied.
     */
    private int spInt = 0;
    private int mdspInt = 0;
    private DataPage dataPage = new DataPage();
    /**
     * Initial length of the name_lay and check arrays, and the extra room added each time
     * getSqDatalay grows them.
     */
    private int index = 20;
    private TextView tit_jhtime[];
    private String officeId;

    private TextView no_kc;
    private LinearLayout mdsq_lay;
    private LinearLayout qq_fx;
    private LinearLayout dx_fx;
    private LinearLayout wx_fx;
    private LinearLayout fznr_fx;

    private List<RetJhjhData> mResultList;
    private List<RetJhjhMdData> mList;
    private TextView tit;
    UMShareAPI mShareAPI = null;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_jhjh);

        // Every value falls back to "default" when the key is absent; the values are sent as they
        // are in each request body.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        no_kc = (TextView) findViewById(R.id.no_kc);
        tit = (TextView) findViewById(R.id.tit);

        final DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
        // Picking a date stores it in dateAndTime, writes it to sel_time as yyyy-MM-dd, and
        // reloads both the plan list and the office lists, since both requests read planDate from
        // sel_time.
        OnDateSetListener dateSetListener = new OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                dateAndTime.set(Calendar.YEAR, year);
                dateAndTime.set(Calendar.MONTH, monthOfYear);
                dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                sel_time.setText(fmtDate.format(dateAndTime.getTime()));

                getPurchasePlanList();
                purchseListGroupByOffice("");

            }
        };

        sel_time = (TextView) findViewById(R.id.sel_time);
        sel_time.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(MdyJhjhBossActivity.this, dateSetListener,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                // The dialog does not block, so this line runs at once with the date held before
                // the pick; the picked date only reaches sel_time in onDateSet.
                sel_time.setText(fmtDate.format(dateAndTime.getTime()));
            }
        });
        // Starts on today's date, which the first getPurchasePlanList and purchseListGroupByOffice
        // calls below send as planDate, so this must run before them.
        sel_time.setText(fmtDate.format(new Date()));
        tit_time = (TextView) findViewById(R.id.tit_time);
        tit_time.setText("进货计划汇总:");
        sp_lay = (LinearLayout) findViewById(R.id.sq_jh);
        mdsq_lay = (LinearLayout) findViewById(R.id.mdsq_lay);
        qq_fx = (LinearLayout) findViewById(R.id.qq_fx);
        qq_fx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String str = fxString();

                TextProperty tp;
                // Layout constants for the image: text starts 5 px from the left, the first
                // baseline is at y = 10, and each further line is 20 px lower.
                int x = 5;
                int y = 10;
                int width = WIDTH;
                int t_height = 20;
                int wordnum = WORDNUM;

                try {
                    // The summary text is turned into bytes and read back with the platform
                    // default charset in both steps, so the Chinese text round-trips; TextProperty
                    // splits it with WORDNUM as the limit.
                    tp = new TextProperty(wordnum, new InputStreamReader(new ByteArrayInputStream(str.getBytes())));

                    // getHeigt() is used here as the number of lines in getContext(); for 4 lines
                    // the bitmap is 280 x 80 and the baselines fall at y = 10, 30, 50 and 70.
                    Bitmap bitmap = Bitmap.createBitmap(width, tp.getHeigt() * t_height, Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.WHITE);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);

                    String[] ss = tp.getContext();
                    for (int i = 0; i < tp.getHeigt(); i++) {
                        canvas.drawText(ss[i], x, y, paint);
                        y += t_height;
                    }
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    System.out.println(path);
                    // The PNG overwrites the single file at path on each QQ share and is then read
                    // back from disk for the UMImage.
                    FileOutputStream os = new FileOutputStream(new File(path));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UMImage image = new UMImage(MdyJhjhBossActivity.this, BitmapFactory.decodeFile(path));
                new ShareAction(MdyJhjhBossActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText("指环掌柜")//分享内容
                        .withMedia(image)
                        .share();
            }
        });

        fznr_fx = (LinearLayout) findViewById(R.id.fznr_fx);
        fznr_fx.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Uses the older android.text.ClipboardManager, hence the deprecation suppression;
                // it copies the same summary text that the share buttons send.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(fxString());
                Toast.makeText(MdyJhjhBossActivity.this, " 复制内容已成功", Toast.LENGTH_SHORT).show();
            }
        });

        dx_fx = (LinearLayout) findViewById(R.id.dx_fx);
        dx_fx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new ShareAction(MdyJhjhBossActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(umShareListener)
                        .withText("指环掌柜")//分享内容
                        .withText(fxString())
                        .share();
            }
        });
        wx_fx = (LinearLayout) findViewById(R.id.wx_fx);
        wx_fx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new ShareAction(MdyJhjhBossActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText("指环掌柜")//分享内容
                        .withText(fxString())
                        .share();
            }
        });
        // The lists and the loading dialog are created before the requests below start, because
        // their callbacks and fxString use them.
        mResultList = new ArrayList<RetJhjhData>();
        mList = new ArrayList<RetJhjhMdData>();
        mDialog = new LoadingDialog(this);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bz = (EditText) findViewById(R.id.bz);

        // Slot 0 of these arrays is never filled, because getSqDatalay increments spInt before it
        // uses it.
        name_lay = new LinearLayout[index];
        check = new CheckBox[index];

        getPurchasePlanList();
        getCompanyInfo(); //获取公司信息

        purchseListGroupByOffice("");

    }

    /**
     * Word limit passed to TextProperty when the QQ image is laid out.
     */
    private final int WORDNUM = 100;//字数上限
    /**
     * Pixel width of the image shared to QQ.
     */
    private final int WIDTH = 280;//图片宽度
    /**
     * Fixed file on the external storage root that the QQ share writes and then decodes.
     */
    String path = Environment.getExternalStorageDirectory() + "/image.PNG";

    /**
     * Builds the share text from ticked rows only (flag "1"), using the quantities as last edited
     * in the rows. For example, two ticked items with quantities 3 and 5 give the line 合计:8. The
     * company name, phone and address stay "" until getCompanyInfo succeeds, and the remark comes
     * from bz.
     */
    private String fxString() {
        String strName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        String str = "你好，我需要的进货明细如下：";
        int num = 0;
        for (int i = 0; i < mResultList.size(); i++) {
            RetJhjhData rjjd = mResultList.get(i);
            if ("1".equals(rjjd.getFlag())) {
                str = str + "\n" + rjjd.getNameSpecColor()
                        + "  数量:" + rjjd.getPlanPurchaseQty();
                num = num + rjjd.getPlanPurchaseQty();
            }

        }
        str = str + "\n合计:" + num + "\n" + gs_name + strName
                + "\n" + phone + "\n送货地址：" + gs_addr + "\n" + bz.getText().toString();
        return str;
    }

    /**
     * Loads the plan rows for the date in sel_time and passes them to getSuccessOk; the loading
     * dialog is shown only if it is not already up, because the other two requests share it.
     */
    private void getPurchasePlanList() {
        final String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        Gson gson = new Gson();
        //请求参数
        params.addBodyParameter("typeclass", "purchasePlanList");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("officeId", officeId);
        params.addBodyParameter("status", "auditing");
        params.addBodyParameter("planDate", sel_time.getText().toString());
        params.addBodyParameter("page", "1");
        // Page 1 with 100000 lines asks for the whole list in one response; this screen has no
        // paging.
        params.addBodyParameter("lines", "" + 100000);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetJhjhList> retBase = null;
                try {
                    //开始解析
                    Type jsonType = new TypeToken<RetMessageList<RetJhjhList>>() {
                    }.getType();
                    //   解析对象
                    retBase = gson.fromJson(result, jsonType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A response that fails to parse leaves retBase null, and then none of the
                // branches below run.
                if (retBase != null) {
                    // Status 0 carries a message to show, 2 means the session was taken over or
                    // expired, 40015 is handed to backSApp, and any other status is treated as
                    // data.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(MdyJhjhBossActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {//其他人登录
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                        ToastUtil.showToast(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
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
                WinToast.toast(MdyJhjhBossActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

    }


    /**
     * Replaces the rows in sp_lay with the new list, or shows the "no application" text for the
     * date when the list is null or empty.
     */
    private void getSuccessOk(RetJhjhList data) {


        // The old rows are cleared only when a previous list exists. The shop lists in mdsq_lay
        // are left to getMdSuccessOk, and the counters are reset so new rows start again from slot 1.
        if (mResultList.size() != 0) {
            mResultList.clear();
            spInt = 0;
            mdspInt = 0;
            sp_lay.removeAllViews();
        }

        if (data != null) {
            if (data.getData() != null && data.getData().size() != 0) {
                mResultList.addAll(data.getData());
                no_kc.setVisibility(View.GONE);
                for (int i = 0; i < mResultList.size(); i++) {
                    RetJhjhData rjd = mResultList.get(i);
                    // Each fresh load starts every item unticked, so fxString lists nothing until
                    // the user ticks rows.
                    rjd.setFlag("0");
                    // Gives each item a position key ("sp1", "sp2", and so on; the third item gets
                    // "sp3") that the row listeners use to find the tapped item in mResultList.
                    rjd.setSpbj("sp" + (i + 1));

                    getSqDatalay(mResultList.get(i));
                }
            } else {
                no_kc.setVisibility(View.VISIBLE);
                no_kc.setText(sel_time.getText().toString() + "暂无进货申请");
            }
        } else {
            no_kc.setVisibility(View.VISIBLE);
            no_kc.setText(sel_time.getText().toString() + "暂无进货申请");
        }


    }

    /**
     * Inflates one plan row for rjdata into sp_lay and records its name area and checkbox in the
     * next slot. The tick and the quantity are kept on the RetJhjhData object and not only in the
     * views, so rows can be rebuilt from mResultList at any time.
     */
    private void getSqDatalay(RetJhjhData rjdata) {
        spInt++;
        // 行数超过数组长度时扩容
        if (spInt >= name_lay.length) {
            name_lay = Arrays.copyOf(name_lay, spInt + index);
            check = Arrays.copyOf(check, spInt + index);
        }
        LinearLayout addsplay = (LinearLayout) View.inflate(this, R.layout.mdy_jhjh_item, null);
        sp_lay.addView(addsplay);
        name_lay[spInt] = (LinearLayout) addsplay.findViewById(R.id.name_lay);
        // The tag holds the item's position key, which the click handler compares with getSpbj().
        name_lay[spInt].setTag(rjdata.getSpbj());
        name_lay[spInt].setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap clears all rows and counters, flips the flag of the item whose key matches
                // the tag, and then rebuilds every row in list order so each checkbox shows its
                // item's flag.
                spInt = 0;
                mdspInt = 0;
                sp_lay.removeAllViews();
                for (int i = 0; i < mResultList.size(); i++) {
                    RetJhjhData rjd = mResultList.get(i);
                    if (v.getTag().toString().equals(rjd.getSpbj())) {
                        if ("0".equals(rjd.getFlag())) {
                            rjd.setFlag("1");
                            String spid = rjd.getGoodsId();

                        } else {
                            rjd.setFlag("0");
                        }

                    }
                    // Called for every item, not just the tapped one, because sp_lay was emptied
                    // above.
                    getSqDatalay(rjd);

                }
            }
        });


        check[spInt] = (CheckBox) addsplay.findViewById(R.id.check);
        // The checkbox state is taken from the flag, so a rebuild shows what was ticked earlier.
        if ("0".equals(rjdata.getFlag())) {
            check[spInt].setChecked(false);
        } else {
            check[spInt].setChecked(true);
        }
        // The key is stored twice joined by "&"; the handler below splits it and uses only the
        // first part.
        check[spInt].setTag(rjdata.getSpbj() + "&" + rjdata.getSpbj());
        check[spInt].setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle-and-rebuild as the name area, so tapping the box or the name has the
                // same effect.
                spInt = 0;
                mdspInt = 0;
                sp_lay.removeAllViews();
                for (int i = 0; i < mResultList.size(); i++) {
                    RetJhjhData rjd = mResultList.get(i);
                    String[] str = v.getTag().toString().split("&");
                    if (str[0].equals(rjd.getSpbj())) {
                        if ("0".equals(rjd.getFlag())) {
                            rjd.setFlag("1");
                            String spid = rjd.getGoodsId();

                        } else {
                            rjd.setFlag("0");
                        }

                    }
                    getSqDatalay(rjd);

                }
            }
        });

        TextView sp_name = (TextView) addsplay.findViewById(R.id.sp_name);
        sp_name.setText(rjdata.getNameSpecColor());
        TextView sp_num;
        sp_num = (EditText) addsplay.findViewById(R.id.sp_num);
        // The text is set before the watcher is added, so filling the row does not write back into
        // the list.
        sp_num.setText("" + rjdata.getPlanPurchaseQty());
        // The key goodsId&colorCode ties the field to list items; afterTextChanged updates every
        // item that matches both parts.
        sp_num.setTag(rjdata.getGoodsId() + "&" + rjdata.getColorCode());
        sp_num.addTextChangedListener(new TextWatcher() {
            /**
             * 编辑框的内容正在发生改变时的回调方法
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * 编辑框的内容发生改变之前的回调方法
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 编辑框的内容改变以后的回调方法
             */
            @Override
            public void afterTextChanged(Editable s) {
                for (int j = 0; j < mResultList.size(); j++) {
                    RetJhjhData rkd = mResultList.get(j);
                    String[] str = sp_num.getTag().toString().split("&");
                    if (str[0].equals(rkd.getGoodsId()) && str[1].equals(rkd.getColorCode())) {
                        // Typing 12 into a row whose tag is "A&red" sets planPurchaseQty to the
                        // value StrUtil.nullToInt gives for "12" on each item with goodsId A and
                        // colorCode red, and fxString and later rebuilds use that quantity.
                        rkd.setPlanPurchaseQty(StrUtil.nullToInt(sp_num.getText()));
                    }
                }
            }
        });
        //光标锁定到最后
        CharSequence text = ((EditText) sp_num).getText();
        // Places the cursor after the quantity so typing adds to the end.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }


    /**
     * Loads the per-office shortage lists for the date in sel_time and passes them to
     * getMdSuccessOk, using the same status handling as the plan request but without a toast for
     * status 40015.
     */
    private void purchseListGroupByOffice(String id) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(new Date());

        final String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        Gson gson = new Gson();
        //请求参数
        params.addBodyParameter("typeclass", "purchseListGroupByOffice");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        // Only planDate, taken from sel_time, sets the date of this request.
        params.addBodyParameter("planDate", sel_time.getText().toString());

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
                RetMessageList<RetJhjhMdList> retBase = null;
                try {
                    //开始解析
                    Type jsonType = new TypeToken<RetMessageList<RetJhjhMdList>>() {
                    }.getType();
                    //   解析对象
                    retBase = gson.fromJson(result, jsonType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(MdyJhjhBossActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {//其他人登录
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getMdSuccessOk(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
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
                WinToast.toast(MdyJhjhBossActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

    }


    /**
     * Rebuilds the office blocks in mdsq_lay. Old blocks are removed only when a previous list
     * exists, and an empty or null response then leaves the area blank.
     */
    private void getMdSuccessOk(RetJhjhMdList data) {
        if (mList.size() != 0) {
            mList.clear();
            mdspInt = 0;
            mdsq_lay.removeAllViews();
        }
        if (data != null) {
            if (data.getData() != null && data.getData().size() != 0) {

                mList.addAll(data.getData());
                for (int i = 0; i < mList.size(); i++) {
                    RetJhjhMdData rjdd = mList.get(i);

                    getMdspLay(rjdd);
                }
            }
        }
    }

    /**
     * Adds one block per office, titled with the date and office name, with one read-only row per
     * shortage item.
     */
    private void getMdspLay(RetJhjhMdData data) {
        LinearLayout addmdsplay = (LinearLayout) View.inflate(this, R.layout.mdy_jhjh_sq_item, null);
        mdsq_lay.addView(addmdsplay);
        // This local shadows the tit_jhtime array field, so the field is not touched here.
        TextView tit_jhtime = (TextView) addmdsplay.findViewById(R.id.tit_jhtime);

        tit_jhtime.setText(sel_time.getText().toString() + "(" + data.getOfficeName() + ")" + "缺货列表:");

        // Local container that shadows the name_lay field; the plan row slots are not changed
        // here.
        LinearLayout name_lay = (LinearLayout) addmdsplay.findViewById(R.id.sq_item_jh);

        List<RetJhjhMdItem> tjmi = data.getItems();
        if (tjmi != null && tjmi.size() != 0) {

            for (int j = 0; j < tjmi.size(); j++) {

                RetJhjhMdItem md = tjmi.get(j);

                LinearLayout addmdspItemlay = (LinearLayout) View.inflate(this, R.layout.mdy_jhjh_item1, null);
                name_lay.addView(addmdspItemlay);
                // Same row layout family as the plan rows, but the checkbox is hidden because
                // these rows cannot be ticked or shared.
                CheckBox check = (CheckBox) addmdspItemlay.findViewById(R.id.check);
                check.setVisibility(View.GONE);
                TextView sp_name = (TextView) addmdspItemlay.findViewById(R.id.sp_name);
                sp_name.setText(md.getNameSpecColor());

                TextView sp_num = (TextView) addmdspItemlay.findViewById(R.id.sp_num);
                sp_num.setText("" + md.getPlanPurchaseQty());

                // Disabled so the quantity is shown but cannot be edited; there is no watcher on
                // it either.
                sp_num.setEnabled(false);

            }

        }

    }

    /****************  公司信息 ******************/

    private void getCompanyInfo() {
        // Loads the company record once in onCreate; on success getSuccessOkGs fills the fields
        // that fxString appends.
        final String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        Gson gson = new Gson();
        //请求参数
        params.addBodyParameter("typeclass", "companyInfo");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);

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
                RetMessageList<RetMyGsList> retBase = null;
                try {
                    //开始解析

                    Type jsonType = new TypeToken<RetMessageList<RetMyGsList>>() {
                    }.getType();
                    //   解析对象
                    retBase = gson.fromJson(result, jsonType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(MdyJhjhBossActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {//其他人登录
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOkGs(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(MdyJhjhBossActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

        });

    }

    /**
     * Company details appended by fxString; they start as "" so the share text can be built before
     * the response arrives.
     */
    private String gs_name = "";
    private String phone = "";
    private String gs_addr = "";

    /**
     * Copies name, phone and address only when the record is present; otherwise the earlier
     * values, at first "", are kept.
     */
    private void getSuccessOkGs(RetMyGsList data) {
        if (data != null) {
            if (data.getData() != null) {
                RetMyGsData rmgd = data.getData();
                gs_name = rmgd.getName();
                phone = rmgd.getPhone();
                gs_addr = rmgd.getAddress();
            }
        }
    }


    /**
     * Shared by all share buttons and only reports the outcome to the user with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MdyJhjhBossActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MdyJhjhBossActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MdyJhjhBossActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen; false is returned for every key, so the event is not
        // marked as handled.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK can finish a QQ or WeChat share and
        // call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty; the requests on this screen report through their own xUtils callbacks instead of
     * these base class hooks.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

    }
}
