/*
 * Shows a two-level shop catalogue: a left column of groups from findShopLeftTree and a right
 * column filled from findShopRightData. Both requests post the token, sysToken and userId stored
 * in preferences to Constants.DK_URL and branch on the response status the same way: 0 shows the
 * server info, 2 asks for a new login, 40015 goes to backSApp, and any other status is rendered.
 * Building the groups selects the first one, which loads its categories. Tapping a category
 * reloads it in a non-"0" mode, and that response fills the category's product rows. rwtList and
 * rtdList hold the last drawn lists that the highlight and expand loops walk.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetTypeData;
import com.wb.mdy.model.RetTypeList;
import com.wb.mdy.model.RetWdspList;
import com.wb.mdy.model.RetWdspType;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.WinToast;

import java.text.DecimalFormat;
import java.util.List;

public class MdyWdspActivity extends BaseActionBarActivity implements View.OnClickListener {
    private ImageButton back;
    private LoadingDialog mDialog;
    /**
     * Groups last drawn in the left column; getListTypeBK walks this list and finds each group's
     * row by its uid tag, so it must be set before any group is selected.
     */
    private List<RetWdspType> rwtList;
    private ImageButton ss_lay;
    private LinearLayout typelist_lay,type_lay;
    private String token;
    private String userId;
    private String sysToken;
    /**
     * rtdList holds the categories drawn in the right column and is walked by getsp and by the
     * product branch of getSuccessDateOk; splist holds the last product list received.
     */
    private List<RetTypeData> rtdList,splist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_wdsp);
        mDialog = new LoadingDialog(this);
        // Each credential falls back to the literal "default" when the preference is missing, and
        // that value is then sent in every request.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        ss_lay = (ImageButton) findViewById(R.id.ss_lay);
        ss_lay.setOnClickListener(this);
        typelist_lay = (LinearLayout) findViewById(R.id.typelist_lay);
        type_lay = (LinearLayout) findViewById(R.id.type_lay);
        // The groups request is started once here; the right column is filled only after its
        // response has been rendered and the first group selected.
        getFindShopLeftTree();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ss_lay:
                // The search screen is opened with an empty search value and type "1".
                Intent intent = new Intent(this, WdspSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("etValue","");
                bundle.putString("type","1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for every key leaves other keys to the
        // default handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()){
            finish();
        }
        return false;
    }

    //获取商品分组
    private void getFindShopLeftTree() {
        String urlLogin = Constants.DK_URL;
        // The dialog is shown only if it is not already showing, so overlapping requests share one
        // dialog and any response that dismisses it closes it for all of them.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "findShopLeftTree");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetWdspList retBase = null;
                Gson gson = new Gson();
                // A body that Gson cannot map to RetWdspList leaves retBase null, so after the
                // dialog is dismissed nothing else runs and the column keeps its old rows.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetWdspList>() {
                    }.getType());
                } catch (Exception e) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (null != retBase) {
                    // Status 0 shows the server's info text and leaves the current lists as they
                    // are.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(MdyWdspActivity.this, retBase.getInfo());
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        // Status 40015 hands the server info text to backSApp instead of rendering
                        // anything.
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage());
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(MdyWdspActivity.this, "服务请求失败");
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds the left column from date, replacing earlier rows. Each row's typelist view is
     * tagged with the group uid so getListTypeBK can find it with findViewWithTag and the click
     * handler can read back which group was tapped. A null list leaves the column untouched; an
     * empty list clears it and selects nothing.
     */
    private void getSuccessOk(List<RetWdspType> date) {
        if(date==null){
            return;
        }
        typelist_lay.removeAllViews();
        rwtList = date;
        for (RetWdspType rwt:rwtList){
            LinearLayout lay = (LinearLayout) View.inflate(this,R.layout.mdy_wdsp_left_item,null);
            typelist_lay.addView(lay);
            LinearLayout typelist = (LinearLayout) lay.findViewById(R.id.typelist);
            typelist.setTag(rwt.getUid());
            TextView typeName = (TextView) lay.findViewById(R.id.type);
            typeName.setText(rwt.getTree_name());
            typelist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = v.getTag().toString();
                    getListTypeBK(value);
                }
            });
        }
        // Selecting the first group starts the first right-column load; for groups A, B and C, A
        // is highlighted and its categories are requested.
        if (!date.isEmpty()) {
            getListTypeBK(date.get(0).getUid());
        }
    }

    /**
     * Highlights the row whose uid equals type, resets every other row to white with black text,
     * and requests the matching group's categories in mode "0". Every group in rwtList needs a row
     * in typelist_lay, since the found view is used directly.
     */
    private void getListTypeBK(String type){
        for(RetWdspType rwt:rwtList){
            LinearLayout typelay = (LinearLayout) typelist_lay.findViewWithTag(rwt.getUid());
            if(type.equals(rwt.getUid())){
                typelay.setBackgroundResource(R.color.actionbar_bgcolor);
                TextView textView = (TextView) typelay.findViewById(R.id.type);
                textView.setTextColor(getResources().getColor(R.color.white));
                getFindShopRightData(rwt.getUid().toString(),"0");
            }else {
                typelay.setBackgroundResource(R.color.white);
                TextView textView = (TextView) typelay.findViewById(R.id.type);
                textView.setTextColor(getResources().getColor(R.color.black));
            }
        }

    }
    //获取商品数据
    private void getFindShopRightData(final String mid,final String type) {
        // mid is a group or category uid and type is the mode: "0" renders the result as category
        // rows of group mid, any other value renders it as the products of category mid.
        String urlLogin = Constants.DK_URL;
        // Besides the shared-dialog check, isFinishing keeps the dialog from being shown on an
        // activity that is already closing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "findShopRightData");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("mid", mid);
        // One first page with a very large line count asks for the whole list in a single
        // response; no further pages are ever requested here.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "100000");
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
                RetMessageList<RetTypeList> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetTypeList>>() {
                    }.getType());
                } catch (Exception e) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (null != retBase) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(MdyWdspActivity.this, retBase.getInfo());
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        // The second argument carries the mode into getSuccessDateOk: "0" for a
                        // category rebuild, otherwise the category uid mid, which getSuccessDateOk
                        // matches against rtdList to pick the row to fill.
                        if("0".equals(type)){
                            getSuccessDateOk(retBase.getMessage().getData(),type);
                        }else {
                            getSuccessDateOk(retBase.getMessage().getData(),mid);
                        }
                      if (null != mDialog) {
                          mDialog.dismiss();

                      }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(MdyWdspActivity.this, "服务请求失败");
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
    }
    /**
     * Two modes share this method. With "0" the right column is rebuilt: each category row gets
     * its fl_lay tagged "type"+uid and its clickable xm_lay tagged with the bare uid. Any other
     * value is a category uid: every category's textlay is emptied and only the matching one is
     * filled from list. A null list changes nothing.
     */
    private  void getSuccessDateOk(List<RetTypeData> list,String type){
        if(list==null){
            return;
        }
        if("0".equals(type)){
            type_lay.removeAllViews();
            rtdList = list;
            for (RetTypeData rtd:rtdList){
                LinearLayout lay = (LinearLayout) View.inflate(this,R.layout.mdy_wdsp_right_item,null);
                type_lay.addView(lay);
                LinearLayout fllist = (LinearLayout) lay.findViewById(R.id.fl_lay);
                // The "type" prefix keeps this tag distinct from the bare-uid tag on xm_lay in the
                // same container, so findViewWithTag("type"+uid) returns the category block rather
                // than its clickable header.
                fllist.setTag("type"+rtd.getUid());
                TextView typeName = (TextView) lay.findViewById(R.id.name);
                typeName.setText(rtd.getTree_name());
                RelativeLayout rllist = (RelativeLayout) lay.findViewById(R.id.xm_lay);
                rllist.setTag(rtd.getUid());
                rllist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       String value = v.getTag().toString();
                        getsp(value);
                    }
                });
            }
        }else {
            splist = list;
            // Emptying every textlay means a category's products are dropped as soon as another
            // category's products arrive.
            for(RetTypeData rtd:rtdList){
                LinearLayout llLay = (LinearLayout) type_lay.findViewWithTag("type"+rtd.getUid());
                LinearLayout slay = (LinearLayout) llLay.findViewById(R.id.textlay);
                slay.removeAllViews();
                if(type.equals(rtd.getUid())){
                   for(RetTypeData item:splist){
                       LinearLayout xqlay = (LinearLayout) View.inflate(this,R.layout.text_item,null);
                       slay.addView(xqlay);
                       TextView sp_name = (TextView) xqlay.findViewById(R.id.itemText);
                       sp_name.setText(item.getTree_name());
                       TextView jg = (TextView) xqlay.findViewById(R.id.itemjg);
                       // "#.##" prints at most two decimals and drops trailing zeros: a price of
                       // "12.30" shows as ￥12.3 and "8" as ￥8.
                       DecimalFormat df = new DecimalFormat("#.##");
                       // Empty and null prices both show ￥0; any other price text is parsed as a
                       // double.
                       if("".equals(item.getSales_price1())|| item.getSales_price1()==null){
                           jg.setText("￥"+0);
                       }else {
                           jg.setText("￥"+df.format(Double.parseDouble(item.getSales_price1())));
                       }

                   }
                }
            }
        }

    }
    /**
     * Shows the tapped category's product area, hides every other one, and requests that
     * category's products in mode "1", whose response is drawn into the now visible area.
     */
    private void getsp(String uid){
        for(RetTypeData rtd:rtdList){
            LinearLayout llLay = (LinearLayout) type_lay.findViewWithTag("type"+rtd.getUid());
            LinearLayout slay = (LinearLayout) llLay.findViewById(R.id.textlay);
            if(uid.equals(rtd.getUid())){
                slay.setVisibility(View.VISIBLE);
                getFindShopRightData(rtd.getUid().toString(),"1");
            }else {
                slay.setVisibility(View.GONE);
            }

        }
    }
}
