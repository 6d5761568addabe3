/*
 * Lets the user type or pick a goods name and returns it to the caller in the result intent under
 * the key goodsName. After each edit, the old name matches are dropped and mHandler waits 400 ms.
 * It then posts two requests to the same server URL: querySysGoods_v2 fills the system goods list,
 * and queryGoodsAll_v2 with isLeaf T fills the match list. Both callbacks parse the same JSON
 * envelope. They treat status 0 as an error toast, status 2 as an ended login, and any other
 * status as data. Picking a system item or pressing search hides the system list and shows the
 * match list, while the clear icon switches back.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.wb.mdy.adapter.AllGoodsAdapter;
import com.wb.mdy.adapter.SemblanceAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsNameDataBean;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.SemblanceData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.WinToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择商品名称页面
 */
public class ChooseGoosNameActivity extends BaseApiActivity {

    /**
     * Filled by ButterKnife.inject in onCreate from the matching layout ids; each field is null
     * before that call.
     */
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.et_goodsname)
    EditText mEtSearch;
    @InjectView(R.id.delete)
    ImageView DeleteSearchIv;
    @InjectView(R.id.code_list)
    ListView mCodeList;
    @InjectView(R.id.semblance_list)
    ListView mSemblanceList;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.tv_system_title)
    TextView mTvSystemTitle;
    @InjectView(R.id.tv_semblance_title)
    TextView mTvSemblanceTitle;
    @InjectView(R.id.fl_title)
    FrameLayout mFlTitle;

    /**
     * Read once from shared preferences in onCreate and sent with every request. Each falls back
     * to the string default when its key is absent.
     */
    private String token, userId;
    private String sysToken;
    /**
     * One dialog serves both requests, which usually start together. Whichever callback ends first
     * dismisses it, so it can close while the other request is still running.
     */
    private LoadingDialog mDialog;

    private SemblanceAdapter mSemblanceAdapter;

    private AllGoodsAdapter allGoodsAdapter;

    /**
     * Set only by the search button, to the trimmed text; the other paths read the field directly.
     */
    private String goodsName;

    /**
     * Matches from queryGoodsAll_v2, shown in mSemblanceList and read by the save button.
     */
    private List<SemblanceData> mSemblanceData = new ArrayList<SemblanceData>();
    /**
     * System goods from querySysGoods_v2, shown in mCodeList through allGoodsAdapter.
     */
    private List<SemblanceData> systemGoodsData = new ArrayList<SemblanceData>();

    private List<GoodsNameDataBean> mAllDatas = new ArrayList<GoodsNameDataBean>();
    private List<GoodsNameDataBean> mUsingDatas = new ArrayList<GoodsNameDataBean>();
    private List<GoodsNameDataBean> mDeactivatedDatas = new ArrayList<GoodsNameDataBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before inject, because inject looks the views up in it.
        setContentView(R.layout.choose_goodsname);
        ButterKnife.inject(this);
        //读缓存
        SharedPreferences settings = MdyContext.getInstance().getSharedPreferences();
        token = settings.getString("DEMO_TOKEN", "default");
        userId = settings.getString("DEMO_USERID", "default");
        sysToken = settings.getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);

        mTvSave.setText("完成");

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is refused while any loaded match has correlate 1.0. Each edit drops the
                // matches and the pause after it looks them up again for the current text.
                for (int i = 0; i < mSemblanceData.size(); i++) {
                    // The correlate is compared as text, so only a value whose string form is
                    // exactly 1.0 blocks saving. For example, 0.95 lets the save go ahead.
                    String st = mSemblanceData.get(i).getCorrelate() + "";
                    if ("1.0".equals(st)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChooseGoosNameActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("该商品名称已经存在，请重新输入");
                        builder.setPositiveButton("确定", null);
                        builder.show();
                        return;
                    }
                }

                // Returns the untrimmed field text, unlike the search button, which trims it
                // first.
                Intent intent = new Intent();
                intent.putExtra("goodsName", mEtSearch.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mBack.setText("匹配商品名称");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller gets RESULT_CANCELED.
                finish();
            }
        });

        // Places the cursor after any text already in the field.
        CharSequence text = mEtSearch.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // A hardware Enter arrives as a down and an up event. Only the down event, or a
                // null event from the keyboard action, goes on, so one press triggers one search.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                // A null event means the action came from the soft keyboard's action button, and
                // it counts as a search whatever its action id.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Empty text still sends the system request, but the keyboard stays open and
                    // the event is consumed.
                    if (!searchInfo()) {
                        return true;
                    }

                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getApplication()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });


        mEtSearch.addTextChangedListener(findTextChange);
        // Shows the keyboard 500 ms after onCreate, running on the timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtSearch
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearch, 0);
            }
        }, 500);
        //删除所有查询出来的信息
        DeleteSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires findTextChange, which empties both lists and cancels a
                // queued search. The lines below repeat those clears and switch back to the system
                // list; the system title is hidden and then shown, so it ends up visible.
                mEtSearch.setText("");
                mCodeList.setVisibility(View.VISIBLE);
                mSemblanceList.setVisibility(View.GONE);
                mTvSystemTitle.setVisibility(View.GONE);
                mTvSemblanceTitle.setVisibility(View.GONE);
                mTvSystemTitle.setVisibility(View.VISIBLE);
                systemGoodsData.clear();
                allGoodsAdapter.refreshData(systemGoodsData);

                mSemblanceData.clear();
                mSemblanceAdapter.refreshData(mSemblanceData);
            }
        });

        // Both adapters must exist before the first text change or click, since findTextChange and
        // the clear icon refresh them.
        allGoodsAdapter = new AllGoodsAdapter(this);
        mCodeList.setAdapter(allGoodsAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The system list's items are SemblanceData, and their goods path becomes the
                // chosen name.
                SemblanceData item = allGoodsAdapter.getItem(position);
                // The chosen path becomes the field text. That fires findTextChange, which drops the
                // old matches and queues both searches 400 ms later, alongside the match lookup
                // started on the next line.
                mEtSearch.setText(item.getGoodsPath());
                LoadingSemblanceData(item.getGoodsPath());
                // Switches from the system list to the match list, with each title following its
                // list.
                mCodeList.setVisibility(View.GONE);
                mSemblanceList.setVisibility(View.VISIBLE);
                mTvSemblanceTitle.setVisibility(View.VISIBLE);
                mTvSystemTitle.setVisibility(View.GONE);
            }
        });

        mSemblanceAdapter = new SemblanceAdapter(this);
        mSemblanceList.setAdapter(mSemblanceAdapter);

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed text is searched, so surrounding spaces never reach the match
                // request.
                goodsName = mEtSearch.getText().toString().trim();
                LoadingSemblanceData(goodsName);
                mCodeList.setVisibility(View.GONE);
                mSemblanceList.setVisibility(View.VISIBLE);
                mTvSemblanceTitle.setVisibility(View.VISIBLE);
                mTvSystemTitle.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Returns false only for an empty field, yet it still sends the system request for that empty
     * text. Text made only of spaces counts as non-empty.
     */
    private boolean searchInfo() {
        boolean flag = true;
        if ("".equals(mEtSearch.getText().toString())) {
            flag = false;
        }
        LoadingSystemData(mEtSearch.getText().toString());
        return flag;
    }

    /**
     * Posts querySysGoods_v2 with the session values and the given name, and on success passes the
     * returned list to getSystemSuccessOk.
     */
    private void LoadingSystemData(String mGoodsNamedata) {
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only if it is not already showing and the activity is not finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "querySysGoods_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("goodsName", mGoodsNamedata);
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
                RetMessageList<DatamodelListBeans<SemblanceData>> retBase = null;
                try {
                    // The TypeToken keeps the nested generic type, which Gson needs to build
                    // SemblanceData items rather than plain maps.
                    Type jsonType = new TypeToken<RetMessageList<DatamodelListBeans<SemblanceData>>>() {
                    }.getType();
                    retBase = gson.fromJson(result, jsonType);
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, status 2 goes to ShowMsg as an ended
                    // login, and any other value is read as success with data.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(ChooseGoosNameActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        String mStrErr2 = "您的帐号在别的设备上登录，或者账户密码过期。请重新登录!";
                        ShowMsg(mStrErr2);
                    } else {
                        getSystemSuccessOk(retBase.getMessage().getData());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure only shows a toast and closes the dialog, so both lists keep
                // their previous content.
                error.printStackTrace();
                WinToast.toast(ChooseGoosNameActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private void getSystemSuccessOk(List<SemblanceData> data) {
        // The adapter is refreshed for every result, so an empty or null response clears the list.
        if (systemGoodsData != null) {
            systemGoodsData.clear();
        }
        if (data != null) {
            systemGoodsData.addAll(data);
        }
        allGoodsAdapter.refreshData(systemGoodsData);
        // Focus returns to the field after each result, so typing can continue while the list
        // updates.
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        mEtSearch.requestFocusFromTouch();
        InputMethodManager cmm = (InputMethodManager) mEtSearch.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput keeps the keyboard shown whether or not it was already open.
        cmm.showSoftInput(mEtSearch, 0);
    }

    /**
     * 搜索到的商品名称匹配
     */
    private void LoadingSemblanceData(String mGoodsNamedata) {
        // Uses the same envelope and status handling as LoadingSystemData, but asks for
        // queryGoodsAll_v2 and passes the list to getSemblanceSuccessOk.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoodsAll_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("goodsName", mGoodsNamedata);
        // isLeaf T is sent only with this request, not with the system goods request.
        params.addBodyParameter("isLeaf", "T");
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
                RetMessageList<DatamodelListBeans<SemblanceData>> retBase = null;
                try {
                    Type jsonType = new TypeToken<RetMessageList<DatamodelListBeans<SemblanceData>>>() {
                    }.getType();
                    retBase = gson.fromJson(result, jsonType);
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(ChooseGoosNameActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        String mStrErr2 = "您的帐号在别的设备上登录，或者账户密码过期。请重新登录!";
                        ShowMsg(mStrErr2);
                    } else {
                        getSemblanceSuccessOk(retBase.getMessage().getData());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(ChooseGoosNameActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private void getSemblanceSuccessOk(List<SemblanceData> data) {
        // The list is cleared in place, so the save button, which reads this same field, sees only
        // the newest result.
        if (mSemblanceData != null) {
            mSemblanceData.clear();
        }
        if (data != null) {
            mSemblanceData.addAll(data);
        }
        // As with system goods, an empty result also refreshes the adapter.
        mSemblanceAdapter.refreshData(mSemblanceData);
    }


    /**
     * Shows the clear icon only while the field has text and debounces searches. Each change
     * cancels the queued MSG_SEARCH and queues a new one, so typing abc quickly sends a single
     * pair of requests, 400 ms after the c.
     */
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!"".equals(s.toString())) {
                DeleteSearchIv.setVisibility(View.VISIBLE);
            } else {
                DeleteSearchIv.setVisibility(View.GONE);
            }

            if (mHandler.hasMessages(MSG_SEARCH)) {
                mHandler.removeMessages(MSG_SEARCH);
            }

            // The matches belong to the old text, so any edit drops them. Empty text also clears
            // the system list and sends no request, because the pending search was removed above.
            mSemblanceData.clear();
            mSemblanceAdapter.refreshData(mSemblanceData);
            if (TextUtils.isEmpty(s)) {
                systemGoodsData.clear();
                allGoodsAdapter.refreshData(systemGoodsData);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 400);
            }
        }
    };

    /**
     * The only message this activity posts; handleMessage does not check msg.what.
     */
    private static final int MSG_SEARCH = 1;


    /**
     * Created with the activity on the main thread, so handleMessage runs there and can touch the
     * views. It reads the field when it runs, not when the edit was made. The system request gets
     * the raw text and the match request the trimmed text.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            LoadingSystemData(mEtSearch.getText().toString());
            LoadingSemblanceData(mEtSearch.getText().toString().trim());
        }
    };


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

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a still-open loading dialog when the activity stops, so it is not left on
        // screen behind other activities.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without setting a result. The method returns false for every key, including
        // back.
        int keysq = event.getKeyCode();
        if (KeyEvent.KEYCODE_BACK == keysq) {
            finish();
        }
        return false;
    }
}
