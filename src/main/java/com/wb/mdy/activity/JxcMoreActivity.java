package com.wb.mdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.adapter.DragAdapter;
import com.wb.mdy.adapter.OtherAdapterA;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MessageNumData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.topdragview.ChannelItem;
import com.wb.mdy.topdragview.DragGrid;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JxcMoreActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {


    TextView mBack;
    TextView mTvWc;
    TextView mTvGl;
    TextView mTvTitle;
    MyGridView mGvA;
    LinearLayout mLlTcA;
    TextView mTvTitleB;
    TextView mTvB;
    DragGrid mGvB;
    LinearLayout mLlTcB;
    DragAdapter adapterB;
    OtherAdapterA adapterA;
    ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    private boolean isOpen;
    private String token,userId,officeId,companyCode,sysToken;
    private String mTag;
    private int[] UnreadNum = new int[30];
    private final String TAG1 = "进销存";
    private final String TAG2 = "CRM";
    private final String TAG3 = "资金";
    private final String TAG4 = "高级";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jxcmore);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            userChannelList = (ArrayList) bundle.getSerializable("channelList");
            mTag = bundle.getString("tag");
        }
        if ("进销存".equals(mTag)){
            mTvTitle.setText("进销存功能管理");
            mTvTitleB.setText("进销存功能管理");
        } else if ("CRM".equals(mTag)){
            mTvTitle.setText("CRM功能管理");
            mTvTitleB.setText("CRM功能管理");
        } else if ("资金".equals(mTag)){
            mTvTitle.setText("资金功能管理");
            mTvTitleB.setText("资金功能管理");
        } else if ("高级".equals(mTag)){
            mTvTitle.setText("高级功能管理");
            mTvTitleB.setText("高级功能管理");
        }
        initData();
        showPerms();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        UnreadNum = event.getUnreadNum();
        mGvA.invalidate();
        adapterA.refreshData(userChannelList);
    }

    private void initData() {
        adapterA = new OtherAdapterA(this, userChannelList) {
            @Override
            public void setMessageNumListener(TextView message_num, ChannelItem channel) {
                if ("进货单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[5], message_num);
                } else if ("零售单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[8], message_num);
                } else if ("批发单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[12], message_num);
                } else if ("赠送单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[11], message_num);
                } else if ("调拨出库".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[14], message_num);
                } else if ("进货退货".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[6], message_num);
                }else if ("获赠单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[7], message_num);
                }else if ("零售换货".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[9], message_num);
                }else if ("零售退回".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[10], message_num);
                }else if ("批发退回".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[13], message_num);
                }else if ("报溢单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[15], message_num);
                }else if ("报损单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[16], message_num);
                }else if ("设定成本单价".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[17], message_num);
                }else if ("回访跟单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[2], message_num);
                }else if ("销售审核".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[0], message_num);
                }else if ("高级审核".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[1], message_num);
                }else if ("收款单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[18], message_num);
                }else if ("付款单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[19], message_num);
                }else if ("营业额上缴".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[20], message_num);
                }else if ("资金分布调整单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[21], message_num);
                }else if ("其他收入单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[22], message_num);
                }else if ("一般费用单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[23], message_num);
                }else if ("职员奖励单".equals(channel.getName())) {
                    setMessageNumShow(UnreadNum[24], message_num);
                }else if ("职员扣款单".equals(channel.getName())||"682".equals(String.valueOf(channel.getId()))) {
                    setMessageNumShow(UnreadNum[25], message_num);
                }else if ("工资（付款单）".equals(channel.getName())){
                    setMessageNumShow(UnreadNum[26],message_num);
                }else if ("积分兑换".equals(channel.getName())){
                    setMessageNumShow(UnreadNum[27],message_num);
                }else if ("短信群发".equals(channel.getName())){
                    setMessageNumShow(UnreadNum[28],message_num);
                } else {
                    message_num.setVisibility(View.GONE);
                }
            }
        };
        adapterA.refreshData(userChannelList);
        mGvA.setAdapter(adapterA);

        adapterB = new DragAdapter(this, userChannelList);
        mGvB.setAdapter(adapterB);

        //设置GRIDVIEW的ITEM的点击监听
        mGvA.setOnItemClickListener(this);
        mGvB.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        isOpen=false;
        if ("高级".equals(mTag)){
            initMessageNum();
        }
    }
    private void initMessageNum() {
        String urlLogin = Constants.DK_URL;
        HttpUtils http =new MyHttpUtils();
        RequestParams params= HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "todoRemind");
        params.addBodyParameter("token",token);
        params.addBodyParameter("sysToken",sysToken);
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("officeId",officeId);
        params.addBodyParameter("companyCode",companyCode);

        //发送请求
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
                RetMessageList<DatamodelListBeans<MessageNumData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<MessageNumData>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getMessageSuccessOk(retBase.getMessage().getData());
                    }
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    private void getMessageSuccessOk(List<MessageNumData> data) {
        if (data != null && data.size()>0){
            for (int i = 0;i<data.size();i++){
                int j = Integer.parseInt(data.get(i).getAgencyType())-1;
                UnreadNum[j] = data.get(i).getCount();
            }
        }
        EventBus.getDefault().post(new MessageEvent(UnreadNum));

    }

    private void setMessageNumShow(int num, TextView message_num) {
        if (num == 0) {
            message_num.setVisibility(View.GONE);
        } else if (num > 0 && num < 100) {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText(num + "");
        } else {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText(R.string.no_read_message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            saveChannel();
            tc_back(1);
        }
        return false;
    }

    private void saveChannel() {
        //将调整后的频道列表作为结果返回
        ArrayList<ChannelItem> ChannelList = adapterB.getChannnelLst();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channelList", ChannelList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        saveChannel();
        super.onBackPressed();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                saveChannel();
                break;
            case R.id.tv_wc:
                mTvWc.setVisibility(View.GONE);
                mTvGl.setVisibility(View.VISIBLE);
                mLlTcA.setVisibility(View.VISIBLE);
                mLlTcB.setVisibility(View.GONE);
                adapterB.notifyDataSetChanged();
                adapterA.notifyDataSetChanged();
                saveChannel();
                break;
            case R.id.tv_gl:
                mTvWc.setVisibility(View.VISIBLE);
                mTvGl.setVisibility(View.GONE);
                mLlTcA.setVisibility(View.GONE);
                mLlTcB.setVisibility(View.VISIBLE);
                adapterB.notifyDataSetChanged();
                adapterA.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String isPassed = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_FAILURE", "default");
        String officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        switch (parent.getId()) {
            case R.id.gv_a:
                if (!isOpen) {
                    isOpen = true;
                    ChannelItem adapterItem = (ChannelItem) parent.getAdapter().getItem(position);
                    if ("进货单".equals(adapterItem.getName())||"282".equals(String.valueOf(adapterItem.getId()))) {
                        //进货单
                        Intent intent = new Intent(this, PurchaseOrderActivity.class);
                        intent.putExtra("tag", "进货单");
                        intent.putExtra("messageNum", UnreadNum[5]);
                        startActivity(intent);
                    } else if ("进货退货".equals(adapterItem.getName())||"543".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, PurchaseOrderActivity.class);
                        intent.putExtra("tag", "进货退货");
                        intent.putExtra("messageNum", UnreadNum[6]);
                        startActivity(intent);
                    } else if ("获赠单".equals(adapterItem.getName())||"564".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, PurchaseOrderActivity.class);
                        intent.putExtra("tag", "获赠单");
                        intent.putExtra("messageNum", UnreadNum[7]);
                        startActivity(intent);
                    } else if ("零售单".equals(adapterItem.getName())||"522".equals(String.valueOf(adapterItem.getId()))) {
                        if ("T".equals(isPassed)) {
                            ShowMsg("[" + officeName + "]" + "门店已欠费，暂停使用，请充值，如你已经充值，请重试");
                        } else {
                            Intent intent = new Intent(this, OrderNewActivity.class);
                            intent.putExtra("tag", "零售单");
                            intent.putExtra("messageNum", UnreadNum[8]);
                            startActivity(intent);
                        }
                    } else if ("商城订单".equals(adapterItem.getName())||"9189".equals(String.valueOf(adapterItem.getId()))) {
                        if ("T".equals(isPassed)) {
                            ShowMsg("[" + officeName + "]" + "门店已欠费，暂停使用，请充值，如你已经充值，请重试");
                        } else {
                            Intent intent = new Intent(this, OrderNewActivity.class);
                            intent.putExtra("tag", "商城订单");
                            intent.putExtra("messageNum", 0);
                            startActivity(intent);
                        }
                    } else if ("批发单".equals(adapterItem.getName())||"546".equals(String.valueOf(adapterItem.getId()))) {
                        if ("T".equals(isPassed)) {
                            ShowMsg("[" + officeName + "]" + "门店已欠费，暂停使用，请充值，如你已经充值，请重试");
                        } else {
                            Intent intent = new Intent(this, RetailOrderActivity.class);
                            intent.putExtra("tag", "批发单");
                            intent.putExtra("messageNum", UnreadNum[12]);
                            startActivity(intent);
                        }
                    } else if ("赠送单".equals(adapterItem.getName())||"565".equals(String.valueOf(adapterItem.getId()))) {
                        if ("T".equals(isPassed)) {
                            ShowMsg("[" + officeName + "]" + "门店已欠费，暂停使用，请充值，如你已经充值，请重试");
                        } else {
                            Intent intent = new Intent(this, RetailOrderActivity.class);
                            intent.putExtra("tag", "赠送单");
                            intent.putExtra("messageNum", UnreadNum[11]);
                            startActivity(intent);
                        }
                    } else if ("调拨出库".equals(adapterItem.getName())||"739".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, AllotOutActivity.class);
                        intent.putExtra("tag", "调拨出库");
                        intent.putExtra("messageNum", UnreadNum[14]);
                        startActivity(intent);
                    } else if ("接收入库".equals(adapterItem.getName())||"801".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, OrderActivity.class);
                        intent.putExtra("tag", "接收入库");
                        startActivity(intent);
                    } else if ("库存查询".equals(adapterItem.getName())||"740".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, SearchStockFristActivity.class);
                        intent.putExtra("tag", "库存查询");
                        startActivity(intent);
                    } else if ("串码跟踪".equals(adapterItem.getName())||"743".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, FollowingBarCode.class);
                        intent.putExtra("tag", "串码跟踪");
                        startActivity(intent);
                    } else if ("零售换货".equals(adapterItem.getName())||"545".equals(String.valueOf(adapterItem.getId()))) {
                        if ("T".equals(isPassed)) {
                            ShowMsg("[" + officeName + "]" + "门店已欠费，暂停使用，请充值，如你已经充值，请重试");
                        } else {
                            Intent intent = new Intent(this, RetailOrderActivity.class);
                            intent.putExtra("tag", "零售换货");
                            intent.putExtra("messageNum", UnreadNum[9]);
                            startActivity(intent);
                        }
                    } else if ("零售退回".equals(adapterItem.getName())||"544".equals(String.valueOf(adapterItem.getId()))) {
                        if ("T".equals(isPassed)) {
                            ShowMsg("[" + officeName + "]" + "门店已欠费，暂停使用，请充值，如你已经充值，请重试");
                        } else {
                            Intent intent = new Intent(this, RetailOrderActivity.class);
                            intent.putExtra("tag", "零售退回");
                            intent.putExtra("messageNum", UnreadNum[10]);
                            startActivity(intent);
                        }
                    } else if ("批发退回".equals(adapterItem.getName())||"548".equals(String.valueOf(adapterItem.getId()))) {
                        if ("T".equals(isPassed)) {
                            ShowMsg("[" + officeName + "]" + "门店已欠费，暂停使用，请充值，如你已经充值，请重试");
                        } else {
                            Intent intent = new Intent(this, RetailOrderActivity.class);
                            intent.putExtra("tag", "批发退回");
                            intent.putExtra("messageNum", UnreadNum[13]);
                            startActivity(intent);
                        }
                    } else if ("设定成本单价".equals(adapterItem.getName())||"745".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, RetailOrderActivity.class);
                        intent.putExtra("tag", "设定成本单价");
                        intent.putExtra("messageNum", UnreadNum[17]);
                        startActivity(intent);
                    } else if ("报溢单".equals(adapterItem.getName())||"746".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, PurchaseOrderActivity.class);
                        intent.putExtra("tag", "报溢单");
                        intent.putExtra("messageNum", UnreadNum[15]);
                        startActivity(intent);
                    } else if ("报损单".equals(adapterItem.getName())||"747".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, RetailOrderActivity.class);
                        intent.putExtra("tag", "报损单");
                        intent.putExtra("messageNum", UnreadNum[16]);
                        startActivity(intent);
                    } else if ("实时库存（盘点）表".equals(adapterItem.getName())||"741".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, RealTimeInventoryActivity.class);
                        intent.putExtra("tag", "实时库存（盘点）表");
                        startActivity(intent);
                    } else if ("滞销机分析".equals(adapterItem.getName())) {
                        Intent intent = new Intent(this, RetailOrderActivity.class);
                        intent.putExtra("tag", "滞销机分析");
                        startActivity(intent);
                    } else if ("库龄分析".equals(adapterItem.getName())||"744".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, StockAgeAnalysisActivity.class);
                        intent.putExtra("tag", "库龄分析");
                        startActivity(intent);
                    } else if ("收款单".equals(adapterItem.getName())||"566".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, PaymentOrReceiptOrder.class);
                        intent.putExtra("tag", "收款单");
                        intent.putExtra("messageNum", UnreadNum[18]);
                        startActivity(intent);
                    } else if ("付款单".equals(adapterItem.getName())||"567".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, PaymentOrder.class);
                        intent.putExtra("tag", "付款单");
                        intent.putExtra("messageNum", UnreadNum[19]);
                        startActivity(intent);
                    } else if ("资金分布调整单".equals(adapterItem.getName())||"24".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, ReadjustCapitalDistributionOrder.class);
                        intent.putExtra("tag", "资金分布调整单");
                        intent.putExtra("messageNum", UnreadNum[21]);
                        startActivity(intent);
                    } else if ("营业额上缴".equals(adapterItem.getName())||"742".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, BusinessVolumeTurnInOrderList.class);
                        intent.putExtra("tag", "营业额上缴");
                        intent.putExtra("messageNum", UnreadNum[20]);
                        startActivity(intent);
                    } else if ("其他收入单".equals(adapterItem.getName())||"568".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, IncomeOrOutLayActivity.class);
                        intent.putExtra("tag", "其他收入单");
                        intent.putExtra("messageNum", UnreadNum[22]);
                        startActivity(intent);
                    } else if ("一般费用单".equals(adapterItem.getName())||"569".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, IncomeOrOutLayActivity.class);
                        intent.putExtra("tag", "一般费用单");
                        intent.putExtra("messageNum", UnreadNum[23]);
                        startActivity(intent);
                    } else if ("职员奖励单".equals(adapterItem.getName())||"681".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, EmployeePunishActivity.class);
                        intent.putExtra("tag", "职员奖励单");
                        intent.putExtra("messageNum", UnreadNum[24]);
                        startActivity(intent);
                    } else if ("职员扣款单".equals(adapterItem.getName())||"682".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, EmployeePunishActivity.class);
                        intent.putExtra("tag", "职员扣款单");
                        intent.putExtra("messageNum", UnreadNum[25]);
                        startActivity(intent);
                    } else if ("工资（付款单）".equals(adapterItem.getName())||"982".equals(String.valueOf(adapterItem.getId()))) {
                        Intent intent = new Intent(this, PayWagesActivity.class);
                        intent.putExtra("tag", "工资（付款单）");
                        intent.putExtra("messageNum", UnreadNum[26]);
                        startActivity(intent);
                    } else if("房租费用".equals(adapterItem.getName())){
                        Intent intent = new Intent(this, EmployeePunishActivity.class);
                        intent.putExtra("tag", "房租费用单");
                        startActivity(intent);
                    }else if("装修费用".equals(adapterItem.getName())){
                        Intent intent = new Intent(this, EmployeePunishActivity.class);
                        intent.putExtra("tag", "装修费用");
                        startActivity(intent);
                    }else if("固定资产购置".equals(adapterItem.getName())){
                        Intent intent = new Intent(this, EmployeePunishActivity.class);
                        intent.putExtra("tag", "固定资产购置");
                        startActivity(intent);
                    }else if("今日待办".equals(adapterItem.getName())){
                        Intent intent = new Intent(this, TodayNextToDoActivity.class);
                        intent.putExtra("tag", "今日待办");
                        startActivity(intent);
                    }else if("回访跟单".equals(adapterItem.getName())||"591".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, TodayNextToDoActivity.class);
                        intent.putExtra("tag", "回访跟单");
                        intent.putExtra("messageNum", UnreadNum[2]);
                        startActivity(intent);
                    }else if("我的客户".equals(adapterItem.getName())||"592".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, MyCustomerActivity.class);
                        intent.putExtra("tag", "我的客户");
                        startActivity(intent);
                    }else if("（原）售后服务".equals(adapterItem.getName())||"849".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, MdyShfwActivity.class);
                        intent.putExtra("tag", "售后服务");
                        startActivity(intent);
                    }else if("我的售后".equals(adapterItem.getName())||"602".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, AfterServiceActivity.class);
                        intent.putExtra("tag", "我的售后");
                        startActivity(intent);
                    }else if("打卡考勤".equals(adapterItem.getName())||"850".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, PaperCardTimingActivity.class);
                        intent.putExtra("tag", "打卡考勤");
                        startActivity(intent);
                    }else if("我的商品".equals(adapterItem.getName())||"847".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, MdyWdspActivity.class);
                        intent.putExtra("tag", "我的商品");
                        startActivity(intent);
                    }else if("公司信息".equals(adapterItem.getName())){
                        Intent intent = new Intent(this, MdyMyGsActivity.class);
                        intent.putExtra("tag", "公司信息");
                        startActivity(intent);
                    }else if("职员跟单统计".equals(adapterItem.getName())||"590".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, EmployeeDocumentaryStatisticsActivity.class);
                        intent.putExtra("tag", "职员跟单统计");
                        startActivity(intent);
                    }else if("积分兑换".equals(adapterItem.getName())||"689".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, AccumulativePointsExchangeActivity.class);
                        intent.putExtra("tag", "积分兑换单");
                        intent.putExtra("messageNum", UnreadNum[27]);
                        startActivity(intent);
                    }else if("短信群发".equals(adapterItem.getName())||"728".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, SendMessageByGroupActivity.class);
                        intent.putExtra("tag", "短信群发单");
                        intent.putExtra("messageNum", UnreadNum[28]);
                        startActivity(intent);
                    }else if("销售审核".equals(adapterItem.getName())||"883".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, OrderActivity.class);
                        intent.putExtra("tag", "销售审核");
                        startActivity(intent);
                    }else if("高级审核".equals(adapterItem.getName())||"887".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, OrderActivity.class);
                        intent.putExtra("tag", "高级审核");
                        startActivity(intent);
                    }else if("进货申请".equals(adapterItem.getName())||"886".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, MdyJhsqActivity.class);
                        intent.putExtra("tag", "进货申请");
                        startActivity(intent);
                    }else if("进货计划".equals(adapterItem.getName())||"889".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, MdyJhjhBossActivity.class);
                        intent.putExtra("tag", "进货计划");
                        startActivity(intent);
                    }else if("资金余额".equals(adapterItem.getName())||"732".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, CapitalBalanceActivity.class);
                        intent.putExtra("tag", "资金余额");
                        startActivity(intent);
                    }else if("应收应付".equals(adapterItem.getName())||"733".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, ReceivablesAndPayablesActivity.class);
                        intent.putExtra("tag", "应收应付");
                        startActivity(intent);
                    }else if("客户统计".equals(adapterItem.getName())||"722".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, CustomerStatisticsActivity.class);
                        intent.putExtra("tag", "客户统计");
                        startActivity(intent);
                    }else if("考勤统计".equals(adapterItem.getName())||"821".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, AttendanceStatisticsActivity.class);
                        intent.putExtra("tag", "考勤统计");
                        startActivity(intent);
                    }else if("今日销量".equals(adapterItem.getName())||"730".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, TodaySalesVolumeActivity.class);
                        intent.putExtra("tag", "今日销量");
                        startActivity(intent);
                    }else if("门店销售排行榜".equals(adapterItem.getName())||"600".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, TheChartsActivity.class);
                        intent.putExtra("tag", "门店销售排行榜");
                        startActivity(intent);
                    }else if("经营情况表（损益表）".equals(adapterItem.getName())||"541".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, BusinessCircumstanceListActivity.class);
                        intent.putExtra("tag", "经营情况表（损益表）");
                        startActivity(intent);
                    }else if("职员工资统计".equals(adapterItem.getName())||"712".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, EmployeeWagesOneActivity.class);
                        intent.putExtra("tag", "职员工资统计");
                        startActivity(intent);
                    }else if("商品销售排行榜".equals(adapterItem.getName())||"549".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, TheGoodsChartsActivity.class);
                        intent.putExtra("tag", "商品销售排行榜");
                        startActivity(intent);
                    }else if("职员销售排行榜".equals(adapterItem.getName())||"599".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, TheChartsActivity.class);
                        intent.putExtra("tag", "职员销售排行榜");
                        startActivity(intent);
                    }else if("资产负债表（平衡表）".equals(adapterItem.getName())||"542".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, BalanceSheetActivity.class);
                        intent.putExtra("tag", "资产负债表（平衡表）");
                        startActivity(intent);
                    }else if("营业日报表".equals(adapterItem.getName())||"783".equals(String.valueOf(adapterItem.getId()))){
                        Intent intent = new Intent(this, ImeiListActivity.class);
                        intent.putExtra("tag", "营业日报表明细");
                        startActivity(intent);
                    }else if("计次卡".equals(adapterItem.getName())||"442".equals(String.valueOf(adapterItem.getId()))){
                        if ("T".equals(isPassed)) {
                            ShowMsg("[" + officeName + "]" + "门店已欠费，暂停使用，请充值，如你已经充值，请重试");
                        } else {
                            Intent intent = new Intent(this, CouponBillActivity.class);
                            intent.putExtra("tag", "卡券");
                            startActivity(intent);
                        }
                    }else {
                        isOpen = false;
                    }
                }
                break;
            case R.id.gv_b:
                if (userChannelList.get(position).ischeked) {
                    userChannelList.get(position).setIscheked(false);
                } else {
                    userChannelList.get(position).setIscheked(true);
                }
                adapterB.notifyDataSetChanged();
                break;
        }
    }

    public void showPerms() {
        String[] perms = {Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions2(this, 1000, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("重新申请权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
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
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onPermissionsAllGranted() {
        //全部权限都已获取
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
