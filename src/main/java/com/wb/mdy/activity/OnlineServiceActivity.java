/*
 * Shows the list of customer-service staff fetched from the server, and opens a chat with whoever
 * is tapped. onCreate binds the views, attaches the adapter, starts the
 * "getCustomerServiceList_v2" request and asks for camera, phone and audio permissions. On success
 * getDataSuccessOk refills mServicersInfos, saves every staff id under "onlineSevice" and hands
 * the list to the adapter. If permissions are refused, a dialog that cannot be cancelled offers
 * either to ask again or to leave the screen.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.utils.EasyPermissions;
import com.wb.mdy.R;
import com.wb.mdy.adapter.OnlineServiceAdapter;
import com.wb.mdy.jmessage.ChatActivity;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.ServicersInfo;
import com.wb.mdy.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineServiceActivity extends BaseActionBarActivity implements
        EasyPermissions.PermissionCallbacks {

    TextView mBack;
    ListView mListView;
    TextView mTishi;

    private OnlineServiceAdapter mOnlineServiceAdapter;
    private List<ServicersInfo> mServicersInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service);
        // Must follow setContentView, because the views are looked up by id in that layout; until
        // then mBack, mListView and mTishi are null.
        ButterKnife.inject(OnlineServiceActivity.this);
        mBack.setText("在线客服");
        mOnlineServiceAdapter = new OnlineServiceAdapter(OnlineServiceActivity.this);
        mListView.setAdapter(mOnlineServiceAdapter);
        getServicerList();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this list, so the position indexes the adapter directly.
                ServicersInfo item = mOnlineServiceAdapter.getItem(position);
                Intent intent = new Intent(OnlineServiceActivity.this, ChatActivity.class);
                // ChatActivity receives the staff id as "targetId" and the staff name as the
                // conversation title.
                intent.putExtra("targetId", item.getId());
                intent.putExtra("conv_title", item.getName());
                startActivity(intent);
            }
        });
        showPerms();
    }

    private void getServicerList() {
        HttpNetWorkUtils<ServicersInfo> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();
        netWorkUtils.setParams("typeclass", "getCustomerServiceList_v2");
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The empty braces create an anonymous subclass, so the full generic type stays
                // recorded in its superclass signature.
                GsonResponsePasare<DatamodelListBeans<ServicersInfo>> pasare = new GsonResponsePasare<DatamodelListBeans<ServicersInfo>>() {
                };
                DatamodelListBeans<ServicersInfo> dataBean = pasare.deal(result);
                getDataSuccessOk(dataBean);
            }

            @Override
            public void onFailure(String info) {

            }
        });
    }

    private void getDataSuccessOk(DatamodelListBeans<ServicersInfo> dataBean) {
        // Cleared first so each call replaces the list instead of appending to it.
        mServicersInfos.clear();
        if (dataBean != null) {
            mTishi.setVisibility(View.GONE);
            if (dataBean.getData() != null) {
                mTishi.setVisibility(View.GONE);
                mServicersInfos.addAll(dataBean.getData());
                List<String> onlineSeviceId = new ArrayList<>();
                for (int i = 0; i < mServicersInfos.size(); i++) {
                    onlineSeviceId.add(mServicersInfos.get(i).getId());
                }
                // Saves the ids of every staff member received, in list order, under the
                // "onlineSevice" key.
                SPUtils.putList(this, "onlineSevice", onlineSeviceId);
            } else {
                mTishi.setVisibility(View.VISIBLE);
            }
        } else {
            // The hint is shown when the parsed response is null or carries no data list.
            mTishi.setVisibility(View.VISIBLE);
        }
        if (mOnlineServiceAdapter != null) {
            mOnlineServiceAdapter.refreshData(mServicersInfos);
        }


    }

    public void onViewClicked() {
        finish();
    }

    public void showPerms() {
        // 要申请的权限数组
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO};
        // Runtime permission requests exist only from API 23; below that nothing is asked here.
        if (Build.VERSION.SDK_INT >= 23 && !EasyPermissions.hasPermissions(this, perms)) {
            // Request code 1000 is passed back to the permission callbacks.
            EasyPermissions.requestPermissions2(
                    this,
                    1000, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将权限回调分发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 授权成功
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 授权失败
        AlertDialog.Builder builder = new AlertDialog.Builder(OnlineServiceActivity.this);

        builder.setPositiveButton("重新申请权限", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Asks again only if at least one of the three permissions is still missing.
                showPerms();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("退出当前页面", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        builder.setTitle("提示");

        builder.setMessage("此功能需要申请权限，否则无法使用");

        // With cancelling disabled, the user has to pick one of the two buttons.
        builder.setCancelable(false);

        builder.show();
    }

    @Override
    public void onPermissionsAllGranted() {
        // 授权全部成功回调
    }
}
