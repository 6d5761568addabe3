/*
 * Lets the user pick roles from a list loaded from the server and returns the picked ids and
 * names, each joined with commas, as the activity result. onCreate binds the views, fills the
 * spinner and then posts the role query. A successful response goes to getSuccessOk, which splits
 * the roles by delFlag into three lists and builds a fresh adapter and an empty selection set. The
 * spinner then switches the adapter among those lists, and ticking rows fills selectData. The add
 * button joins the selection and, after a confirm dialog, sets RESULT_OK and finishes.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.wb.mdy.adapter.RolesAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RolesData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择职务权限
 */
public class ChooserRolesActivity extends BaseActionBarActivity implements View.OnClickListener{


    //选择职务
    private static final String TAG2 = "选择职务";
    //查看职务
    private static final String TAG1 = "查看职务";
    /**
     * These view fields are assigned directly by ChooserRolesActivity$$ViewInjector, so they must
     * stay package-visible.
     */
    TextView mBack;
    Spinner mSpinner;
    EditText mEtGoodsName;
    ImageView mDelete;

    private TestArrayAdapter mTestArrayAdapter;
    ListView mCodeList;

    /**
     * Spinner entries in the order all, enabled, deactivated; positions 0, 1 and 2 are what
     * ItemSelectedListenerImpl and getSuccessOk switch on.
     */
    private ArrayList<GoodsUnit> mGoodsUnits;
    private RolesAdapter<RolesData> mAdapter;
    private LoadingDialog mDialog;
    private LayoutInflater mInflater;
    /**
     * The three role lists are cleared and refilled in place by getSuccessOk and never reassigned.
     * mUsingStoreDatas takes roles whose delFlag is "0", and the deactivated list takes every
     * other value, null included.
     */
    private List<RolesData> mAllStoreDatas = new ArrayList<>();
    private List<RolesData> mUsingStoreDatas = new ArrayList<>();
    //已停用
    private List<RolesData> mDeactivatedStoreDatas = new ArrayList<>();

    /**
     * Read from the "tag" extra; when it equals TAG2 the spinner is hidden and the full list is
     * shown.
     */
    private String mTag;
    TextView mNoKc;
    LinearLayout mRl;
    LinearLayout mAdd;
    /**
     * Roles ticked by the user. It is a HashSet, so the order of ids in the result follows
     * hashing, not the list order. It stays null until the first successful load, and pressing add
     * before that point does nothing.
     */
    private Set<RolesData> selectData;
    /**
     * Comma-joined ids and names built when add is pressed, and read later by the confirm dialog's
     * positive button.
     */
    private String roleIds;
    private String roleNames;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_type);
        mDialog=new LoadingDialog(this);
        // Must run before any use of the view fields; the next lines already call mAdd and mBack.
        ButterKnife.inject(this);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mAdd.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mBack.setText("选择职务权限");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mTag = bundle.getString("tag");
        }

        // With the spinner gone, getSuccessOk no longer reads its selection and shows
        // mAllStoreDatas.
        if(TAG2.equals(mTag)){
            mSpinner.setVisibility(View.GONE);
        }


        // The spinner is set up before the request starts, so its selection is already in place
        // when getSuccessOk reads it.
        initSpinner();

        initLoadingData();

        //延迟弹出软键盘
        Timer timer=new Timer();
        // After 500 ms the Timer's own thread asks the input method to show the keyboard for the
        // search field.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)mEtGoodsName.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtGoodsName, 0);
            }
        }, 500);

    }

    /**
     * Each missing preference falls back to the literal "default" and is still sent. The loading
     * dialog is shown only if it is not already showing and the activity is not finishing.
     */
    private void initLoadingData() {

        SharedPreferences sharedPreferences= MdyContext.getInstance().getSharedPreferences();
        String token=sharedPreferences.getString("DEMO_TOKEN","default");
        String userId=sharedPreferences.getString("DEMO_USERID","default");
        String sysToken=sharedPreferences.getString("SYSTOKEN","default");
        String urlLogin= Constants.FW_URL;


        if(mDialog!=null&&!mDialog.isShowing()&&!this.isFinishing()){
            mDialog.show();
        }
        HttpUtils http=new MyHttpUtils();
        RequestParams params= HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass","queryRoleList_v2");
        params.addBodyParameter("token",token);
        params.addBodyParameter("sysToken",sysToken);
        params.addBodyParameter("userId", userId);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // A parse failure leaves retBase null, so only the dialog is dismissed and nothing is
            // shown. Status 0 shows the server's info text, and status 2 asks the user to log in
            // again. Any other status, for example 1, passes the data list to getSuccessOk.
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<RolesData>> retBase= null;
                Gson gson=new Gson();
                try {
                    retBase = gson.fromJson(
                            result, new TypeToken<RetMessageList<DatamodelListBeans<RolesData>>>(){}.getType());
                } catch (Exception e) {
                    if(mDialog!=null&&!ChooserRolesActivity.this.isFinishing()){
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if(retBase!=null) {
                    if (retBase.getStatus()==0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if(mDialog!=null) {
                            mDialog.dismiss();
                        }
                    } else if(retBase.getStatus()==2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    }else {
                        getSuccessOk(retBase.getMessage().getData());
                        if(mDialog!=null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            // The lists and selectData are left untouched, so after a failed first load selectData
            // is still null and add does nothing.
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if(mDialog!=null) {
                    mDialog.dismiss();
                }
            }
        });

    }

    /**
     * Example: three roles with delFlag "0", "1", "0" give 3 in the all list, 2 in the using list
     * and 1 in the deactivated list. A null list leaves all three lists empty, because they are
     * cleared first.
     */
    private void getSuccessOk( List<RolesData> mRefreshAllStoreDatas ) {

        if(mAllStoreDatas!=null){
            mAllStoreDatas.clear();
            mUsingStoreDatas.clear();
            mDeactivatedStoreDatas.clear();
        }
        if (mRefreshAllStoreDatas!=null){
            mAllStoreDatas.addAll(mRefreshAllStoreDatas);
            for (int i=0;i<mAllStoreDatas.size();i++){
                if ("0".equals(mAllStoreDatas.get(i).getDelFlag())){
                    mUsingStoreDatas.add(mAllStoreDatas.get(i));
                }else {
                    mDeactivatedStoreDatas.add(mAllStoreDatas.get(i));
                }
            }
        }
        // Each load starts a new selection set, so ticks from an earlier load are dropped.
        selectData = new HashSet<>();

        mAdapter = new RolesAdapter<RolesData>(this) {

            @Override
            public void mIvEditOnClickListenner(ImageView iv_edit, int position) {
                RolesData storeData=mAdapter.getItem(position);
                if(storeData.isChoose()){
                    storeData.setChoose(false);
                    iv_edit.setImageResource(R.drawable.or_n_gouxuan);
                    selectData.remove(storeData);
                }else {
                    storeData.setChoose(true);
                    iv_edit.setImageResource(R.drawable.gouxuan);
                    selectData.add(storeData);
                }
            }

            @Override
            public String getContent(RolesData data) {
                return data.getName();
            }


            @Override
            protected void setTitleView(TextView mTitleTv, RolesData storeData) {
                if("1".equals(storeData.getDelFlag())){
                    mTitleTv.setTextColor(Color.parseColor("#999999"));
                }else {
                    mTitleTv.setTextColor(Color.parseColor("#333333"));
                }
                //判断如果包含的话，高亮显示
                if(storeData.getName2Spec()!=null&&(storeData.getName2Spec().contains(mEtGoodsName.getText().toString())||storeData.getName2Spec().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))){
                    Spanned temp= TextTools.matcherSearchTitle(storeData.getName2Spec(),mEtGoodsName.getText().toString());
                    mTitleTv.setText(temp);
                }else {
                    mTitleTv.setText(storeData.getName2Spec());
                }
            }

        };
        // The list shown follows the spinner's current selection while the spinner is visible.
        List<RolesData> shownDatas = mAllStoreDatas;
        if (mSpinner.getVisibility() == View.VISIBLE) {
            int position = mSpinner.getSelectedItemPosition();
            if (position == 1) {
                shownDatas = mUsingStoreDatas;
            } else if (position == 2) {
                shownDatas = mDeactivatedStoreDatas;
            }
        }
        mAdapter.refreshData(shownDatas);
        // A new adapter is attached on every load, replacing the one the spinner listener
        // refreshes.
        mCodeList.setAdapter(mAdapter);
    }


    /**
     * 光标后移
     */
    private void cursorRearwards() {
        CharSequence text = mEtGoodsName.getText();
        // The cursor is moved to the end only when the text supports selection spans; otherwise
        // nothing happens.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 触发回车键
     */
    private void showKeyboardSearch() {
        //设置软键盘上显示的图标和启动搜索的功能
        mEtGoodsName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        //给输入框绑定事件
        mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only key-down events, or actions with no key event, are handled, so one Enter
                // press is not processed twice.
                if ((event != null) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (event == null) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An empty box consumes the action without doing anything else.
                    if (!searchInfo()) {
                        return true;
                    }
                    //显示键盘
                    InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Otherwise the keyboard is asked to show again for the same field.
                    imm.showSoftInput(v, 2);
                    return true;
                }
                return false;
            }
        });

    }


    //再次监测后退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to tc_back(1). Every key returns false, so this method reports no key
        // as handled.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        return false;
    }


    /**
     * 判断搜索文本框是否为空
     */
    private boolean searchInfo() {
        // 读取输入框信息
        boolean canEdit = true;
        // Only the exact empty string counts as empty; a box holding just spaces returns true.
        if ("".equals(mEtGoodsName.getText().toString())) {
            canEdit = false;
        }
        return canEdit;
    }


    /**
     * Positions follow the order of mGoodsUnits. Before the first successful load mAdapter is
     * null, so a selection changes nothing.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        public ItemSelectedListenerImpl() {

        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long arg3) {
            switch (position) {
                case 0:
                    //全部
                    if(mAdapter!=null&&mAllStoreDatas!=null) {
                        mAdapter.refreshData(mAllStoreDatas);
                    }
                    break;
                case 1:
                    //正常使用中
                    if(mAdapter!=null&&mUsingStoreDatas!=null) {
                        mAdapter.refreshData(mUsingStoreDatas);
                    }
                    break;
                case 2:
                    //已停用
                    if(mAdapter!=null&&mDeactivatedStoreDatas!=null) {
                        mAdapter.refreshData(mDeactivatedStoreDatas);
                    }
                    break;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private void initSpinner() {

        mGoodsUnits = new ArrayList<GoodsUnit>();

        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));

        mTestArrayAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mTestArrayAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);

        // Starts on 启用 (position 1), which getSuccessOk reads to choose the first list shown.
        mSpinner.setSelection(1);
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.back:{
                // Back finishes without setting a result.
                finish();
            }break;

            case R.id.add:{
                // selectData is null until a load succeeds, so add does nothing before then.
                if (selectData == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                // flag puts a comma before every element except the first. Example: picked roles
                // with ids 3 and 7 named A and B give "3,7" and "A,B", ordered by HashSet
                // iteration rather than list order.
                boolean flag=false;
                Iterator<RolesData> iter = selectData.iterator();
                while (iter.hasNext()) {
                    RolesData node=iter.next();
                    if(flag){
                        sb2.append(",");
                        sb.append(",");
                    }else {
                        flag = true;
                    }
                    // String concatenation turns a null name or id into the text "null".
                    sb2.append("" + node.getName());
                    sb.append("" + node.getId());
                }
                roleIds = sb.toString();
                roleNames = sb2.toString();
                // An empty selection still reaches this dialog and would return two empty strings.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("确定添加这些权限？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();
                        Bundle bundle= new Bundle();
                        bundle.putSerializable("roleIds",roleIds);
                        bundle.putSerializable("roleNames",roleNames);
                        intent.putExtras(bundle);
                        // The result is set before finish so the caller receives it. Cancel on the
                        // dialog leaves the activity open.
                        ChooserRolesActivity.this.setResult(Activity.RESULT_OK,intent);
                        ChooserRolesActivity.this.finish();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();

            }break;

        }

    }




    @Override
    protected void onStop() {
        super.onStop();
        if(mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
