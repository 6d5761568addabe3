/*
 * Shows a list of handling types loaded from the server and lets the user either pick one, which
 * is returned to the caller, or switch to an edit mode where entries can be renamed and new ones
 * added. onCreate binds the views, reads the session values and runs the first list query. A
 * rename or an add goes through saveAfterSaleType, which reloads the list on success, and
 * getColorSuccessOk then refills the adapter. The adapter's show flag is the shared mode switch:
 * the draft button sets it, submit_sprint clears it, and the item click reads it. One loading
 * dialog covers both requests.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.adapter.ChooerServiceTypeAdapter;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseServiceTypeActivity extends BaseActionBarActivity {

    TextView mBack;

    ListView mLvResult;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mSubmitSprint;
    LinearLayout mLlButtonGroup;
    /**
     * Backing list for the adapter; it is cleared and refilled on each successful query, so it
     * always holds the latest server rows.
     */
    private List<ColorData> mAllColorDatas = new ArrayList<>();
    private ChooerServiceTypeAdapter mChooerServiceTypeAdapter;
    /**
     * Shared by both requests, so a reload started from saveAfterSaleType reuses the same dialog.
     */
    private LoadingDialog mDialog;
    /**
     * token, userId and sysToken are read once in onCreate; when a key is absent the string
     * "default" is stored, and all three are sent with every request.
     */
    private String token;
    private String userId;
    private String sysToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_type);
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mChooerServiceTypeAdapter = new ChooerServiceTypeAdapter(this);
        // The list starts in pick mode; only the draft button turns edit mode on.
        mChooerServiceTypeAdapter.setShow(false);
        mLvResult.setAdapter(mChooerServiceTypeAdapter);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                final ColorData item = mChooerServiceTypeAdapter.getItem(pos);
                // In edit mode, a click on an entry whose canEdit is anything other than "T" does
                // nothing.
                if (mChooerServiceTypeAdapter.isShow()) {
                    if ("T".equals(item.getCanEdit())) {
                        String title = "您需要修改" + item.getLabel() + "为：";
                        String msg = "输入新的名称";
                        new CustomerDialog(ChooseServiceTypeActivity.this, title, true, msg) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String etMsg) {
                                // An empty name shows a toast and leaves the dialog open; only a
                                // non-empty name is saved and closes it.
                                if (TextUtils.isEmpty(etMsg)) {
                                    ToastUtil.showToast("请输入处理方式名称");
                                } else {
                                    // A rename sends the entry's own id, while an add sends "-1".
                                    saveAfterSaleType(item.getId(), etMsg);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String etMsg) {
                                dialog.dismiss();
                            }
                        };
                    }
                } else {
                    // In pick mode the entry's value goes back as "serviceType" and its label as
                    // "serviceTypeName", with RESULT_OK, and the screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("serviceType", item.getValue());
                    intent.putExtra("serviceTypeName", item.getLabel());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        queryAfterSaleTypeList();
    }

    /**
     * Posts typeclass queryAfterSaleTypeList_v2 with the session values, app version and delFlag
     * "0". The reply's status picks the path: 0 shows the server's info as a toast, 2 asks the
     * user to log in again, 40015 goes to backSApp, and any other value loads the rows.
     */
    private void queryAfterSaleTypeList() {
        // The dialog is shown only when it is not already up and the activity is not finishing, so
        // a reload started while it is visible does not show it twice.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAfterSaleTypeList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("delFlag", "0");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        RetMessageList<DatamodelListBeans<ColorData>> retBase = null;
                        Gson gson = new Gson();
                        try {
                            // The TypeToken subclass keeps the nested generic type so Gson builds
                            // ColorData items instead of untyped maps.
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList<DatamodelListBeans<ColorData>>>() {
                                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            ToastUtil.showToast("服务请求失败");
                            e.printStackTrace();
                        }
                        // If the body cannot be parsed, retBase stays null. No branch runs; the
                        // loading dialog was already dismissed in the catch.
                        if (retBase != null) {
                            // The dialog is closed before the status is read, so none of the
                            // branches below has to close it.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                // A success status with no message body clears the list.
                                getColorSuccessOk(retBase.getMessage() != null
                                        ? retBase.getMessage().getData() : null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network or HTTP errors only toast and close the dialog; the list keeps
                        // its last rows.
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Posts typeclass saveAfterSaleType_v2 with the id and the new name. For example, adding "X"
     * sends id "-1" and name "X". On a status other than 0, 2 or 40015 it reloads the list so the
     * change appears.
     */
    private void saveAfterSaleType(String id, String name) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAfterSaleType_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("name", name);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // The raw RetMessageList type is enough here, since only the status and
                        // info are read.
                        RetMessageList retBase = null;
                        Gson gson = new Gson();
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
                            if (retBase.getStatus() == 0) {
                                // Unlike the list query, status 0 here shows the server's info in
                                // a message box instead of a toast.
                                ShowMsg(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                // Closing first lets the reload's own check show the dialog again
                                // for the new query.
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                queryAfterSaleTypeList();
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

    /**
     * Both a null list and an empty list leave the screen empty. The same list object is passed on
     * every call, and refreshData is what makes the adapter show the new rows.
     */
    private void getColorSuccessOk(List<ColorData> dataBean) {
        mAllColorDatas.clear();
        if (dataBean != null) {
            mAllColorDatas.addAll(dataBean);
        }
        if (mChooerServiceTypeAdapter != null) {
            mChooerServiceTypeAdapter.refreshData(mAllColorDatas);
        }
    }

    /**
     * Shared click handler for the four bound buttons, chosen by view id; the list's item clicks
     * do not come through here.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.draft:
                // Edit mode hides draft and submit and shows submit_sprint, so only the exit
                // button stays visible in the button row.
                mChooerServiceTypeAdapter.setShow(true);
                mDraft.setVisibility(View.GONE);
                mSubmit.setVisibility(View.GONE);
                mSubmitSprint.setVisibility(View.VISIBLE);
                break;
            case R.id.submit:
                String title = "新增处理方式";
                String msg = "输入新增处理方式名称";
                new CustomerDialog(ChooseServiceTypeActivity.this, title, true, msg) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String etMsg) {
                        if (TextUtils.isEmpty(etMsg)) {
                            ToastUtil.showToast("请输入处理方式名称");
                        } else {
                            // "-1" marks a new entry, where a rename passes the existing id.
                            saveAfterSaleType("-1", etMsg);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String etMsg) {
                        dialog.dismiss();
                    }
                };

                break;
            case R.id.submit_sprint:
                // Leaving edit mode restores the two buttons and clears the flag, so item clicks
                // pick again.
                mDraft.setVisibility(View.VISIBLE);
                mSubmit.setVisibility(View.VISIBLE);
                mSubmitSprint.setVisibility(View.GONE);
                mChooerServiceTypeAdapter.setShow(false);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading dialog when the screen stops, so it is not left open while another
        // screen is in front.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
