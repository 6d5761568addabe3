/*
 * Lists colors fetched from the server and lets the user filter them by status through a spinner,
 * or by label through a search box. onCreate binds views, fills the spinner and starts a POST
 * request. On a good response, getSuccessOk splits the colors into all, enabled and disabled lists
 * and creates the list adapter. The spinner listener then swaps which of these lists the adapter
 * shows, and the text watcher shows search matches or the enabled list; the spinner and reset
 * paths do nothing until the adapter exists. Add and edit both open AddColorActivity, and the edit
 * path passes the chosen color.
 */
package com.wb.mdy.activity.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.activity.AddColorActivity;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色设置
 */
public class CorlorSettingActivity extends BaseActionBarActivity implements View.OnClickListener {
    TextView mBack;
    Spinner mSpinner;
    EditText mEtGoodsName;
    ImageView mDelete;
    ListView mCodeList;
    TextView mNoKc;
    LinearLayout mRl;
    LinearLayout mAdd;
    private TestArrayAdapter mTestArrayAdapter;
    private List<GoodsUnit> mGoodsUnits;
    private boolean flag = false;
    private MyAdapter mAdapter;
    private LoadingDialog mDialog;
    /**
     * The three lists are created once and refilled in place by getSuccessOk, so they are never
     * null. mAllCorlorData holds every color, and the other two split it by delete flag.
     */
    private List<ColorData> mAllCorlorData = new ArrayList<>();
    private List<ColorData> mUsingCorlorData = new ArrayList<>();
    private List<ColorData> mDeactivatedCorlorData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_setting);
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mBack.setText("颜色");
        mAdd.setOnClickListener(this);
        mDialog = new LoadingDialog(this);
        initSpinner();
        initLoadingData();
        // Holds the current search matches; it lives in onCreate and is shared only with the
        // watcher below, which clears and refills it on each edit.
        List<ColorData> corlorDatas = new ArrayList<>();
        //搜索框输入文字事件监听
        mEtGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Searches mAllCorlorData, whatever the spinner shows. A label matches if it
                // contains the text as typed or ignoring case: with labels Red, red and Blue,
                // typing RE matches Red and red through the lower-case test. An earlier match with
                // an equal label is removed before adding, so repeated labels keep one entry.
                corlorDatas.clear();
                for (int i = 0; i < mAllCorlorData.size(); i++) {
                    //增加模糊查询
                    if (!TextUtils.isEmpty(editable)) {
                        if (mAllCorlorData.get(i).getLabel().contains(editable.toString()) || mAllCorlorData.get(i).getLabel().toLowerCase().contains(editable.toString().toLowerCase())) {
                            ColorData corlorData = new ColorData();
                            corlorData = mAllCorlorData.get(i);//获取一条存储在mAllCorlorData中的数据
                            for (int j = 0; j < corlorDatas.size(); j++) {
                                if (corlorDatas.get(j).getLabel().equals(mAllCorlorData.get(i).getLabel())) {
                                    corlorDatas.remove(j);
                                }
                            }
                            corlorDatas.add(corlorData);
                        }
                    }

                }
                // Non-empty matches imply that getSuccessOk has filled mAllCorlorData and created
                // mAdapter. With no matches the adapter is left as it was, so the list still shows
                // its previous content.
                if (corlorDatas != null && corlorDatas.size() > 0) {
                    mAdapter.refreshData(corlorDatas);
                }
                //当编辑框的内容为空的时候，清空corlorDatas集合中的元素，并显示启用列表的内容
                if ("".equals(editable.toString())) {
                    corlorDatas.clear();
                    if (mAdapter != null) {
                        mAdapter.refreshData(mUsingCorlorData);
                    }
                }
            }
        });
    }

    /**
     * 初始化spinner
     */
    private void initSpinner() {
        // Positions 0, 1 and 2 (all, enabled, disabled) are what ItemSelectedListenerImpl switches
        // on; the string ids are not read here.
        mGoodsUnits = new ArrayList<>();
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));
        mTestArrayAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mTestArrayAdapter);
        //背景图片 实现了效果
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // Position 1 matches getSuccessOk, which first shows the enabled list.
        mSpinner.setSelection(1);//默认显示第二
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    /**
     * 初始加载网络数据
     */
    private void initLoadingData() {
        // Session values come from shared preferences, falling back to the literal default when a
        // key is missing.
        String mSp_token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");//session
        String mSp_userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");//用户id
        String mSp_sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        String USERLOGINURL = Constants.FW_URL;
        //加入访问请求进度条
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // typeclass selects the server operation; the three session values go with it in the form
        // body.
        params.addBodyParameter("typeclass", "queryColorList_v2");
        params.addBodyParameter("token", mSp_token);
        params.addBodyParameter("sysToken", mSp_sysToken);
        params.addBodyParameter("userId", mSp_userId);
        http.send(HttpRequest.HttpMethod.POST, USERLOGINURL, params, new RequestCallBack<String>() {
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
                RetMessageList<DatamodelListBeans<ColorData>> retBase = null;
                // A parse failure is logged and closes the dialog; retBase then stays null, so the
                // status checks below are skipped.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<ColorData>>>() {
                    }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 is a server-side error whose info is toasted, and 2 and 40015 hand
                    // off to ShowMsg and backSApp. Any other status is taken as success, and its
                    // message data is loaded.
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
                    } else {//请求数据成功
                        getSuccessOk(retBase.getMessage().getData());
                        flag = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                flag = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 加载成功后的处理
     *
     * @param data
     */
    private void getSuccessOk(List<ColorData> data) {
        // Clears before refilling so a repeated load does not duplicate entries. A delFlag of "0"
        // goes to the enabled list, and any other value, null included, goes to the disabled list.
        // For example, flags 0, 1, 0 give two enabled and one disabled, with all three in
        // mAllCorlorData in server order.
        mAllCorlorData.clear();
        mUsingCorlorData.clear();
        mDeactivatedCorlorData.clear();
        mAllCorlorData.addAll(data);//所以列表
        for (int i = 0; i < mAllCorlorData.size(); i++) {
            if ("0".equals(mAllCorlorData.get(i).getDelFlag())) { //启用中
                mUsingCorlorData.add(mAllCorlorData.get(i));
            } else { //已停用
                mDeactivatedCorlorData.add(mAllCorlorData.get(i));
            }
        }
        //创建adapter
        mAdapter = new MyAdapter<ColorData>(this, mUsingCorlorData) {
            @Override
            protected void setTitleView(TextView titleTv, ColorData item) {
                // Greys out disabled items.
                if ("1".equals(item.getDelFlag())) {
                    // Only a flag of "1" is greyed, so an item sorted into the disabled list with
                    // some other non-"0" flag keeps the dark color.
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }

                //获取搜索框中的值
                if (item.getLabel() != null && (item.getLabel().contains(mEtGoodsName.getText().toString()) || item.getLabel().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))) {
                    // The same case-sensitive or case-insensitive test as the search box decides
                    // whether to highlight. An empty search text is contained in every label, so
                    // with no search each non-null label still goes through
                    // TextTools.matcherSearchTitle.
                    Spanned temp = TextTools.matcherSearchTitle(item.getLabel(), mEtGoodsName.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getLabel());
                }
            }

            @Override
            public void mIvEditOnClickListenner(int position) {
                // Edit opens AddColorActivity with the color serialized under corlorData and a
                // tag, while the add button sends no extras.
                Intent intent = new Intent(CorlorSettingActivity.this, AddColorActivity.class);
                ColorData corlorData = (ColorData) mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("corlorData", corlorData);
                bundle.putString("tag", "修改");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public String getContent(ColorData item) {
                return item.getLabel();
            }
        };
        // The constructor already received mUsingCorlorData; this call shows it again to match the
        // spinner's default position.
        mAdapter.refreshData(mUsingCorlorData);//参数为启用列表，默认为显示启用的列表
        mCodeList.setAdapter(mAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes whichever list the adapter currently holds, so the
                // toast shows the label of the visible row.
                ColorData corlorData = (ColorData) mAdapter.getItem(i);
                ToastUtil.showToast(corlorData.getLabel());
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // Every key returns false, reporting it as unhandled without calling the superclass;
            // only back also triggers tc_back(1).
            tc_back(1);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;

            // Opens the editor empty, for a new color; as the last case it needs no break.
            case R.id.add:
                Intent intent = new Intent(this, AddColorActivity.class);
                startActivity(intent);

        }
    }


    /**
     * Maps spinner position to list: 0 all, 1 enabled, 2 disabled. The list null checks never
     * fail, since the fields are set at declaration, so only a missing adapter before the first
     * load makes selection do nothing. Switching status shows the whole list and ignores any
     * search text.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            switch (i) {
                case 0:
                    if (mAdapter != null && mAllCorlorData != null) {
                        mAdapter.refreshData(mAllCorlorData);
                    }
                    break;
                case 1:
                    if (mAdapter != null && mUsingCorlorData != null) {
                        mAdapter.refreshData(mUsingCorlorData);
                    }
                    break;
                case 2:
                    if (mAdapter != null && mDeactivatedCorlorData != null) {
                        mAdapter.refreshData(mDeactivatedCorlorData);
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
