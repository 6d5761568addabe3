/*
 * Shows the CRM menu grid. On create it reads the session and company values from shared
 * preferences, along with the saved menu selection, then posts a menuList_v2 request. processData
 * parses a successful reply, and getCRMFunctions turns the CRM function list into ChannelItems in
 * the static crmAllChannelList, ordered by the saved selection and shown through an OtherAdapterA
 * with unread badges. A grid click first needs camera and coarse location permission, then opens a
 * screen chosen by item name or id. A failed request offers a refresh dialog that sends the
 * request again.
 */
package com.wb.mdy.activity.crm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.activity.AccumulativePointsExchangeActivity;
import com.wb.mdy.activity.AfterServiceActivity;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.activity.CouponBillActivity;
import com.wb.mdy.activity.EmployeeDocumentaryStatisticsActivity;
import com.wb.mdy.activity.MainTabActivity;
import com.wb.mdy.activity.MdyShfwActivity;
import com.wb.mdy.activity.MdyWdspActivity;
import com.wb.mdy.activity.MyCustomerActivity;
import com.wb.mdy.activity.PaperCardTimingActivity;
import com.wb.mdy.activity.SelectPicPopupWindow;
import com.wb.mdy.activity.SendMessageByGroupActivity;
import com.wb.mdy.activity.TodayNextToDoActivity;
import com.wb.mdy.adapter.OtherAdapterA;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetABData;
import com.wb.mdy.model.RetABList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.desk_model.RetCRM_functions;
import com.wb.mdy.topdragview.ChannelItem;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @title:CRM页面
 */
public class CRMActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener,EasyPermissions.PermissionCallbacks {

    /**
     * mTit and mGvCRM are filled by ButterKnife.inject in onCreate, so they are null before that
     * call and usable only after it.
     */
    @InjectView(R.id.tit)
    TextView mTit;
    @InjectView(R.id.gv_CRM)
    MyGridView mGvCRM;
    private LoadingDialog mDialog;
    private String token;
    private String userId;
    private String sysToken;

    /**
     * Built anew in each getCRMFunctions call that has menu data, and set on the grid there.
     */
    OtherAdapterA crmAdapter;

    /**
     * The saved selection loaded in onCreate. It stays null when nothing is saved, which makes
     * getCRMFunctions check the first four items by default.
     */
    private List<ChannelItem> crmFunctions; //sp存储的数据

    /**
     * Only indexes 2, 27 and 28 are read, both for the badge counts and for the messageNum extras
     * passed to the opened screens.
     */
    private int[] UnreadNum=new int[30];


    private String companyCode;

    private String companyName;
    private List<RetCRM_functions> mRetCRM_functionses;

    /**
     * This list is static and shared by every instance. getCRMFunctions clears and refills it and
     * hands it to the adapter.
     */
    public static ArrayList<ChannelItem> crmAllChannelList = new ArrayList<ChannelItem>();
    /**
     * Set true after a reply takes the success branch, and set false after a network failure, a
     * parse error or status 0.
     */
    private boolean flag = false;

    private String officeId;//门店id
    /**
     * Taken from the reply and also stored through SPUtils under "permission".
     */
    private MdyPermission permission;//权限信息

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm);
        ButterKnife.inject(this);

        // Each missing key falls back to "default" (the company name falls back to 主页), so the
        // request always sends some value.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");

        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        companyName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_NAME", "主页");
        // crmFunctions stays null when no list is saved under "crmFunctions".
        if (SPUtils.getList(this, "crmFunctions") != null) {
            crmFunctions = SPUtils.getList(this, "crmFunctions");
        }
        mTit.setText(companyName);

        // The dialog must exist before getMenumPower runs, because that method shows it.
        mDialog = new LoadingDialog(this);
        getMenumPower();
    }

    @OnClick({R.id.check_dk, R.id.check_fx})
    public void onViewClicked(View view) {
        // Any other id falls through both cases and does nothing.
        switch (view.getId()) {
            case R.id.check_dk:
                startActivity(new Intent(this, PaperCardTimingActivity.class));
                break;
            case R.id.check_fx:
                startActivity(new Intent(this, SelectPicPopupWindow.class));
                break;
        }
    }

    /*获取菜单权限列表*/
    private void getMenumPower() {

        // The loading dialog is shown only if it is not already showing and the activity is not
        // finishing, so repeated refreshes do not stack dialogs.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            this.mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "menuList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // onSuccess passes the raw body to processData, and processData decides when to dismiss
        // the dialog.
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                processData(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                flag = false;
                // When the activity is finishing, it returns before touching the dialog or opening
                // the refresh prompt.
                if (isFinishing()) {
                    return;
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ShowLoginMsg();
            }
        });
    }

    /**
     * Status 0 shows the server info as a toast; status 2 asks for a new login; status 40015 goes
     * to backSApp with the info. The dialog is dismissed only in the status 0 and success
     * branches. If the JSON cannot be parsed, retBase stays null and no branch runs.
     */
    private void processData(String result) {
        Gson gson = new Gson();
        RetMessageList<RetABList> retBase = null;
        try {
            retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetABList>>() {
            }.getType());
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        if (null != retBase) {
            if (retBase.getStatus() == 0) {
                ToastUtil.showToast(retBase.getInfo());
                flag = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            } else if (retBase.getStatus() == 2) {
                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

            } else if (retBase.getStatus() == 40015) {
                backSApp(retBase.getInfo());
            } else {

                // Any status other than 0, 2 and 40015 counts as success. For example, status 1
                // reaches this branch.
                getSuccessOk(retBase.getMessage());
                flag = true;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * 成功获得数据解析
     *
     * @param databean
     */
    private void getSuccessOk(RetABList databean) {

        // The menu is rebuilt only when data is present. A reply with a null function list keeps
        // the previous mRetCRM_functionses, so a refresh redraws the old menu.
        if (databean == null) {
            return;
        }
        RetABData data;
        if (databean.getData() != null) {
            data = databean.getData();
            if (data.getRetCRM_functionses() != null) {
                mRetCRM_functionses = data.getRetCRM_functionses();
            }
            getCRMFunctions();
        }
        // The permission object is kept both in the field and in SPUtils, so it is available after
        // a restart.
        if (databean.getPermission() != null) {
            permission = databean.getPermission();
            SPUtils.putObject(CRMActivity.this, "permission", permission);
        }

    }

    /**
     * The confirm button calls getMenumPower again, so each failure offers another retry until a
     * request succeeds or the user cancels.
     */
    public void ShowLoginMsg() {
        String msg = "请检查网络或刷新";
        CustomerDialog m = new CustomerDialog(this, msg, false, null, "刷新") {
            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String content) {
                getMenumPower();
                dialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String content) {
                dialog.dismiss();
            }
        };
    }

    /*获取CRM菜单*/
    private void getCRMFunctions() {
        // Clearing first means that a null or empty server list leaves crmAllChannelList empty and
        // returns before any adapter is built.
        crmAllChannelList.clear();
        if (mRetCRM_functionses == null || mRetCRM_functionses.size() <= 0) {
            return;
        }

        ArrayList<ChannelItem> jxcAllChannelListTemp = new ArrayList<ChannelItem>();//暂时存储查到的CRM菜单

        String imageName, imageName2;
        for (int i = 0; i < mRetCRM_functionses.size(); i++) {
            // Icon names come from the id. For example, id 5 gives "m5" and "s5", which are looked
            // up as drawables.
            imageName = "m" + ("" + mRetCRM_functionses.get(i).getId());
            imageName2 = "s" + ("" + mRetCRM_functionses.get(i).getId());
            jxcAllChannelListTemp.add(new ChannelItem(mRetCRM_functionses.get(i).getId(), mRetCRM_functionses.get(i).getName(), mRetCRM_functionses.get(i).getAppSort()
                    , mRetCRM_functionses.get(i).getMenuType()
                    , getResource(imageName), getResource(imageName2)));
        }

        // contains on a HashSet relies on ChannelItem's equals and hashCode.
        Set<ChannelItem> jxcAllChannelListTemp2 = new HashSet<ChannelItem>();
        if (crmFunctions != null) {
            for (int i = 0; i < crmFunctions.size(); i++) {
                for (int j = 0; j < jxcAllChannelListTemp.size(); j++) {
                    // Matching is by id, and the item's position in the saved list becomes its
                    // orderId. For example, saved [id 7, id 3] gives id 7 orderId 0 and id 3
                    // orderId 1, and both are checked.
                    if (crmFunctions.get(i).getId() == jxcAllChannelListTemp.get(j).getId()) {
                        jxcAllChannelListTemp.get(j).setIscheked(true);
                        jxcAllChannelListTemp.get(j).setOrderId(i);
                        jxcAllChannelListTemp2.add(jxcAllChannelListTemp.get(j));
                    }
                }
            }
            // num is the count of distinct matched items, so unmatched items are numbered after
            // the saved ones.
            int num = jxcAllChannelListTemp2.size();

            int x = 0;
            // Unmatched items get the following orderIds in server order. With 2 matched and 3
            // unmatched items, the unmatched ones get 2, 3 and 4 and are unchecked.
            for (int j = 0; j < jxcAllChannelListTemp.size(); j++) { //将未使用的数据放入jxcAllChannelListTemp2
                if (!jxcAllChannelListTemp2.contains(jxcAllChannelListTemp.get(j))) {
                    jxcAllChannelListTemp.get(j).setIscheked(false);
                    jxcAllChannelListTemp.get(j).setOrderId(num + x);
                    jxcAllChannelListTemp2.add(jxcAllChannelListTemp.get(j));
                    x++;
                }
            }
            crmAllChannelList.addAll(jxcAllChannelListTemp2);

            // The HashSet gives no order, so this sort, through ChannelItem's natural ordering,
            // decides the final order.
            Collections.sort(crmAllChannelList);

        } else {
            // With no saved selection, the first four server items start checked and those checked
            // items are saved as the new selection.
            for (int i = 0; i < jxcAllChannelListTemp.size(); i++) {
                //默认只选中前4个
                if (i < 4) {
                    jxcAllChannelListTemp.get(i).setIscheked(true);
                } else {
                    jxcAllChannelListTemp.get(i).setIscheked(false);
                }

            }
            crmAllChannelList.addAll(jxcAllChannelListTemp);
            // Math.min covers lists shorter than four: with 3 items the result is subList(0, 3).
            // Copying into a new ArrayList keeps the saved list apart from the shared static list.
            SPUtils.putList(this, "crmFunctions", new ArrayList<ChannelItem>(crmAllChannelList.subList(0, Math.min(4, crmAllChannelList.size()))));
        }

        // The badge is chosen by item name: 回访跟单, 积分兑换 and 短信群发 read their counts, and every other
        // item hides its badge.
        crmAdapter = new OtherAdapterA(this, crmAllChannelList) {

            @Override
            public void setMessageNumListener(TextView message_num, ChannelItem channel) {
                // A null channel leaves the badge view as it was.
                if (channel != null) {
                   if ("回访跟单".equals(channel.getName())) {
                        setMessageNumShow(UnreadNum[2], message_num);
                   }else if ("积分兑换".equals(channel.getName())) {
                        setMessageNumShow(UnreadNum[27], message_num);
                   }else if ("短信群发".equals(channel.getName())) {
                        setMessageNumShow(UnreadNum[28], message_num);
                   } else {
                        message_num.setVisibility(View.GONE);
                   }
                }
            }

        };
        // refreshData is given the same list that was passed to the constructor.
        crmAdapter.refreshData(crmAllChannelList);
        mGvCRM.setAdapter(crmAdapter);
        // The activity itself handles item clicks in onItemClick.
        mGvCRM.setOnItemClickListener(this);

    }


    /**
     * A count of 0 hides the badge, and 1 to 99 shows the number. For example, 150 or a negative
     * count shows the no_read_message string instead.
     */
    private void setMessageNumShow(int num, TextView message_num) {
        if (num == 0) {
            message_num.setVisibility(View.GONE);
        } else if (num > 0 && num < 100) {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText("" + num);
        } else {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText(R.string.no_read_message);
        }

    }

    // 动态获得资源文件的方法，
    public int getResource(String imageName) {
        Context ctx = getBaseContext();
        // getIdentifier returns 0 when no drawable has that name.
        int resId = getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
        return resId;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // If either permission is missing, the request goes through MainTabActivity.instance with
        // request code 1000 and this click is dropped, so the user must tap the item again after
        // granting.
        String[] perms = {Manifest.permission.CAMERA,Manifest.permission.ACCESS_COARSE_LOCATION};//相机，定位
        if (!EasyPermissions.hasPermissions(this,perms)) {
            EasyPermissions.requestPermissions2(MainTabActivity.instance,1000,perms);
            return;
        }

        // isPassed is read here but checked only by the 计次卡 branch, where "T" blocks the screen.
        String isPassed = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_FAILURE", "default");
        String officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        // The adapter's item at this position follows the order of crmAllChannelList after
        // sorting.
        ChannelItem adapterItem = (ChannelItem) parent.getAdapter().getItem(position);//获得当前item项对应的相关信息
        // Each branch matches by display name or by id string, and the first match wins. An item
        // that matches no branch does nothing.
        if (("我的客户".equals(adapterItem.getName())) || "592".equals(String.valueOf(adapterItem.getId()))) {
            Intent intent = new Intent(this, MyCustomerActivity.class);
            intent.putExtra("tag", "我的客户");
            startActivity(intent);
        }  else if (("（原）售后服务".equals(adapterItem.getName())) || "849".equals(String.valueOf(adapterItem.getId()))) {
            Intent intent = new Intent(this, MdyShfwActivity.class);
            intent.putExtra("tag", "售后服务");
            startActivity(intent);

        } else if (("我的售后".equals(adapterItem.getName())) || "602".equals(String.valueOf(adapterItem.getId()))) {
            Intent intent = new Intent(this, AfterServiceActivity.class);
            intent.putExtra("tag", "我的售后");
            startActivity(intent);

        }else if (("我的商品".equals(adapterItem.getName())) || "847".equals(String.valueOf(adapterItem.getId()))) {
            Intent intent = new Intent(this, MdyWdspActivity.class);
            intent.putExtra("tag", "我的商品");
            startActivity(intent);

        } else if (("职员跟单统计".equals(adapterItem.getName())) || "590".equals(String.valueOf(adapterItem.getId()))) {
            Intent intent = new Intent(this, EmployeeDocumentaryStatisticsActivity.class);
            intent.putExtra("tag", "职员跟单统计");
            startActivity(intent);

        }else if (("积分兑换".equals(adapterItem.getName())) || "689".equals(String.valueOf(adapterItem.getId()))) {
            Intent intent = new Intent(this, AccumulativePointsExchangeActivity.class);
            intent.putExtra("tag", "积分兑换单");
            // The same counts shown on the badges are passed to the opened screens as messageNum.
            intent.putExtra("messageNum", UnreadNum[27]);
            startActivity(intent);

        }else if (("短信群发".equals(adapterItem.getName())) || "728".equals(String.valueOf(adapterItem.getId()))) {
            Intent intent = new Intent(this, SendMessageByGroupActivity.class);
            intent.putExtra("tag", "短信群发单");
            intent.putExtra("messageNum", UnreadNum[28]);
            startActivity(intent);

        }else if (("计次卡".equals(adapterItem.getName())) || "442".equals(String.valueOf(String.valueOf(adapterItem.getId())))) {
            if ("T".equals(isPassed)) {
                // When isPassed is "T", a message naming the office is shown and the card screen
                // is not opened.
                ShowMsg("[" + officeName + "]门店已欠费，暂停使用，请充值，如你已经充值，请重试");
            } else {
                Intent intent = new Intent(this, CouponBillActivity.class);
                intent.putExtra("tag", "卡券");
                startActivity(intent);
            }

        } else if (("回访跟单".equals(adapterItem.getName())) || "591".equals(String.valueOf(adapterItem.getId()))) {
            Intent intent = new Intent(this, TodayNextToDoActivity.class);
            intent.putExtra("tag", "回访跟单");
            intent.putExtra("messageNum", UnreadNum[2]);
            startActivity(intent);

        }
    }

    //拒绝后的弹窗
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The dialog cannot be cancelled by tapping outside it. Retrying asks again through
        // MainTabActivity.instance with the same code 1000 and the same two permissions.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("重新申请权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION};//相机，定位
                EasyPermissions.requestPermissions2(MainTabActivity.instance, 1000, perms);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setTitle("提示");
        builder.setMessage("此功能需要申请权限，否则无法使用");
        builder.setCancelable(false);
        builder.show();

        return;

    }

    /**
     * A grant needs no action here, because the item must be tapped again to open its screen.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsAllGranted() {

    }

}
