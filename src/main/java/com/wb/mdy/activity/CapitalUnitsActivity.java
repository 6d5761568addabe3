/*
 * Lets the user pick a counterparty unit and hands it back to the calling screen as the
 * "unitsData" extra with RESULT_OK. While the search box is empty, it shows a recent-picks list
 * stored through SPUtils under "CapitalUnitsData". A search goes to the server through
 * initLoadingData, and its getSuccessOk callback appends each page into mAllUnitsDatas, following
 * the shared dataPage index. Tapping a row records it with putSPList; queryDealingsUnitsPrice then
 * fetches the unit's current data, and getDealingsUnitsSuccessOk returns it and finishes. A unit
 * chosen in the category screen (request code 1) is recorded and returned directly, and hasNoCache
 * makes the first server load after an empty cache seed the recent list.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hncs.ruihang.DataPage;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.adapter.UnitsAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CapitalUnitsActivity extends BaseActionBarActivity implements View.OnClickListener {
    @InjectView(R.id.back)
    TextView mBack;

    /**
     * Read once in onCreate from shared preferences, falling back to "default" when a key is
     * missing. They are sent as body parameters on every server request.
     */
    private String token, userId, sysToken;
    /**
     * Stays false until the first onResume finishes. This lets onResume skip reloading on the
     * resume that follows onCreate, since onCreate has already loaded the list.
     */
    private boolean ontFirst;
    private List<GoodsUnit> mGoodsUnits;

    /**
     * Holds the paging state shared by both request paths. The page index is reset to 1 for a new
     * search, moved forward by pull-up, and read by initLoadingData and getSuccessOk.
     */
    private DataPage dataPage = new DataPage();
    private boolean flag = false;

    @InjectView(R.id.spinner)
    Spinner mSpinner;
    private TestArrayAdapter mTestArrayAdapter;
    @InjectView(R.id.et_search_keywords)
    EditText mEtSearchKeywords;
    @InjectView(R.id.delete)
    ImageView mDelete;
    //无搜索结果
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.ll_cache_units_lay)
    LinearLayout mRl;
    //新增往来单位
    @InjectView(R.id.add)
    LinearLayout mAdd;

    @InjectView(R.id.tv_see_classify)
    TextView mTvSeeClassify;
    @InjectView(R.id.de_search_list)
    PullToRefreshListView mPullToRefreshListView;

    /**
     * The ListView inside mPullToRefreshListView. Its item positions include the header row that
     * the pull-to-refresh widget adds.
     */
    private ListView mCodeList;
    private UnitsAdapter mUnitsListAdapter;
    //往来单位选中数据
    private UnitsData mChooserUnitsData;

    /**
     * Rows collected across server pages for the current query. Page 1 clears it and later pages
     * append to it.
     */
    private List<UnitsData> mAllUnitsDatas = new ArrayList<UnitsData>();
    //缓存数据相关字段
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<UnitsData>();
    /**
     * Set copy of mCacheUnitsDatas, used for duplicate checks in putSPList. Membership depends on
     * UnitsData's equals and hashCode.
     */
    private Set<UnitsData> mTempUnitsDatas = new HashSet<UnitsData>();

    private LoadingDialog mDialog;
    /**
     * Value of the "tag" extra, read only when the launching intent carries extras.
     */
    private String mTag;
    private String delFlag;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // The onCreate order matters: ButterKnife.inject must run before any field is touched, and
        // mUnitsListAdapter is created before the cached list is shown, because both the initial
        // display and the refresh callbacks use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperationunits);
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mTag = bundle.getString("tag");
        }

        //隐藏不要的控件
        mAdd.setVisibility(View.GONE);
        mSpinner.setVisibility(View.GONE);
        mBack.setText("选择往来单位");

        mBack.setOnClickListener(this);
        mTvSeeClassify.setOnClickListener(this);
        mDialog = new LoadingDialog(this);
        // Clearing the text also fires findTextChange, which switches the list back to the recent
        // picks and hides this button.
        mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEtSearchKeywords.setText("");
                mEtSearchKeywords.setFocusable(true);
                mEtSearchKeywords.setFocusableInTouchMode(true);
                mEtSearchKeywords.requestFocus();
                mEtSearchKeywords.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearchKeywords, 0);
            }
        });
        cursorRearwards();
        showKeyboardSearch();

        // Requests the soft keyboard for the search box 500 ms after creation. The TimerTask runs
        // on the Timer's background thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
    		
    		@Override
    		public void run() {
    			InputMethodManager inputManager = (InputMethodManager) mEtSearchKeywords.getContext().
    			        getSystemService(Context.INPUT_METHOD_SERVICE); 
    			inputManager.showSoftInput(mEtSearchKeywords, 0);
    		}
    	}, 500);
        
    	//给PullToRefreshListView 添加刷新事件开始
        mCodeList = mPullToRefreshListView.getRefreshableView();
        // Adds an empty footer view, which gives the list one extra position past the data;
        // onItemClick ignores that position.
        mCodeList.addFooterView(new View(this));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down does nothing; only pull-up is handled. When addOnePageIndex returns
                // true, what happens depends on the box: an empty box either re-shows the recent
                // picks or, with no cache, loads the root list ("-1"), while a non-empty box loads
                // the next page of the search.
                if (dataPage.addOnePageIndex()) {
                    mSpinner.setSelection(1);
                    if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
                        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
                            mNoKc.setVisibility(View.GONE);
                            mTvMaybe.setVisibility(View.VISIBLE);
                            mUnitsListAdapter.refreshData(mCacheUnitsDatas);
                            // Showing cached rows makes no request, so the page index is stepped
                            // back by one. This keeps the pull from using up a page.
                            dataPage.setPageIndex(dataPage.getPageIndex() - 1);
                            // onRefreshComplete is posted so that it runs after this refresh
                            // callback has returned, which lets the indicator close.
                            mPullToRefreshListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            });
                        } else {
                        	// With no cache, the next successful load seeds the recent list from
                        	// the server rows instead of showing them all.
                        	hasNoCache = true;
                            initLoadingData("-1", "", "");
                        }
                    } else {
                        initLoadingData("", "", mEtSearchKeywords.getText().toString());
                    }
                } else {
                    // When addOnePageIndex returns false, no request is made, and the indicator is
                    // closed after 500 ms.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        //给PullToRefreshListView 添加刷新事件结束

        //查询缓存数据开始
        List<UnitsData> unitsData = SPUtils.getList(this, "CapitalUnitsData");
        // The stored entries are normalized before use. Amounts are zeroed because the real
        // balance is fetched by queryDealingsUnitsPrice when an entry is picked. isLeaf is forced
        // to "T" so each entry counts as a selectable unit, the same rule that getUnitsDatas
        // applies.
        if (unitsData != null) {
            mCacheUnitsDatas.clear();
            mTempUnitsDatas.clear();
            for (int i = 0; i < unitsData.size(); i++) {
                // 处理本地缓存不规范数据
                unitsData.get(i).setAccountsPayable(0.0);
                unitsData.get(i).setReceivables(0.0);
                unitsData.get(i).setIsLeaf("T");

            }
            mCacheUnitsDatas.addAll(unitsData);
            mTempUnitsDatas.addAll(mCacheUnitsDatas);
        } else {
            // There is no stored list, so the first server result will seed one.
            hasNoCache = true;
        }

        //查询缓存数据结束
        mUnitsListAdapter = new UnitsAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, UnitsData item) {
                // A delFlag of "1" draws the name in grey, and any other value draws it in dark
                // text.
                if ("1".equals(item.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }
                if (item.getName() != null) {
                    // Highlights the typed text whether or not case matches. For example, name
                    // "Acme Ltd" with keyword "acme" fails the first contains check but passes the
                    // lowercase one, so it goes through matcherSearchTitle. An empty keyword is
                    // contained in every name, so that path is taken as well.
                    if (item.getName().contains(mEtSearchKeywords.getText().toString())
                            || item.getName().toLowerCase().contains(mEtSearchKeywords.getText().toString().toLowerCase())) {
                        Spanned temp = TextTools.matcherSearchTitle(item.getName(), mEtSearchKeywords.getText().toString());
                        titleTv.setText(temp);
                    } else {
                        titleTv.setText(item.getName());
                    }
                } else {
                    titleTv.setText(item.getName());
                }
            }
        };

        // The recent picks are shown immediately when present. Otherwise the root list (parentId
        // "-1") is requested, and with hasNoCache set it will seed the recent list.
        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
            mTvMaybe.setVisibility(View.VISIBLE);
            mUnitsListAdapter.refreshData(mCacheUnitsDatas);
        } else {
            initLoadingData("-1", "", "");
        }

        mCodeList.setAdapter(mUnitsListAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Subtracts the list header row that PullToRefreshListView adds. Tapping the
                // footer gives an index one past the adapter data and is ignored.
                if (position - 1 >= mUnitsListAdapter.getCount()) {
                    return;
                }
                // The row is saved to the recent list before the server lookup, so it stays
                // recorded even if the lookup fails.
                mChooserUnitsData = mUnitsListAdapter.getItem(position - 1);
                putSPList(mChooserUnitsData);
                queryDealingsUnitsPrice(mChooserUnitsData);
            }
        });

        mEtSearchKeywords.addTextChangedListener(findTextChange);
    }

    /**
	 * 从服务端后查询所选单位的欠款金额
	 */
    private void queryDealingsUnitsPrice(UnitsData unitsData) {
    	// Asks the server for the chosen unit's current record. The dialog is shown only if it is
    	// not already showing and the activity is not finishing.
    	final String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsPrice_v2");
        params.addBodyParameter("id",unitsData.getId());
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // Sends the unit's own type, or "units" when the unit has none, for example a unit
        // restored from cache without a type.
        if(!TextUtils.isEmpty(unitsData.getType())){
        params.addBodyParameter("type", unitsData.getType());
        }else{
        	 params.addBodyParameter("type", "units");
        }
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<UnitsData>> retBase = null;
                try {
                    // If the response does not parse, retBase stays null. Only the dialog is
                    // dismissed, and the screen stays open.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, and status 2 tells the user to log in
                    // again. Any other status counts as success and passes the message on.
                    if (retBase.getStatus() == 0) {//服务器错误
                        WinToast.toast(CapitalUnitsActivity.this, retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }

                    } else if (retBase.getStatus() == 2) {//session 过期
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {//成功
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        getDealingsUnitsSuccessOk(retBase.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                mPullToRefreshListView.onRefreshComplete();
                flag = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

    }

	/**
	 * 从服务端后查询所选单位的欠款金额回调（选择单位成功）
	 * @param messages
	 */
	private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> messages) {
		// If the response carries no data, nothing happens and the picker stays open.
		if (messages != null && messages.getData() != null) {
			UnitsData unitsData = messages.getData();
			// Fills id, name and type from the tapped row when the server response leaves them
			// null, so the caller always gets a usable identity.
			if (unitsData.getId() == null) {
				unitsData.setId(mChooserUnitsData.getId());
    		}
    		if (unitsData.getName() == null) {
    			unitsData.setName(mChooserUnitsData.getName());
    		}
    		if (unitsData.getType() == null) {
    			unitsData.setType(mChooserUnitsData.getType());
    		}
    		
    		Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("unitsData", unitsData);
            intent.putExtras(bundle);
            // Hands the unit back under the "unitsData" key with RESULT_OK and closes the picker.
            CapitalUnitsActivity.this.setResult(RESULT_OK, intent);
            CapitalUnitsActivity.this.finish();
		}
	}

	/**
     * 单位列表搜索
     */
    private boolean searchInfo() {
        // An empty query makes no request. It shows the recent picks and returns false, which
        // tells the editor-action handler to keep the keyboard open. A non-empty query restarts at
        // page 1, so its results replace the previous ones.
        if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
            if (mCacheUnitsDatas != null) {
                mNoKc.setVisibility(View.GONE);
                mTvMaybe.setVisibility(View.VISIBLE);
                mUnitsListAdapter.refreshData(mCacheUnitsDatas);
            }
            return false;
        } else {
            dataPage.setPageIndex(1);
            initLoadingData("", "", mEtSearchKeywords.getText().toString());
        }
        return true;
    }

    /**
     * 监听键盘的搜索按钮
     */
    private void showKeyboardSearch() {
        mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key events other than ACTION_DOWN are ignored, so one press of Enter searches
                // only once.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                // Fires on the keyboard's search action, on an action with no key event, or on
                // Enter. The event is consumed in each of these cases, and the keyboard is hidden
                // only when a request was started.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!searchInfo()) {
                        return true;
                    }
                    InputMethodManager imm = (InputMethodManager) getApplication()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(mEtSearchKeywords.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    /*
     * 获取往来单位数据
     */
    private void initLoadingData(String parentId, String type, String queryName) {
        final String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryBankrollDealingsUnitsList_v2");
        if (parentId != null) {
            params.addBodyParameter("parentId", parentId);
        }
        params.addBodyParameter("type", type);
        if (!TextUtils.isEmpty(queryName)) {
            params.addBodyParameter("name", queryName);
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<UnitsData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {//服务器错误
                        WinToast.toast(CapitalUnitsActivity.this, retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }

                    } else if (retBase.getStatus() == 2) {//session 过期
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {//成功
                        mPullToRefreshListView.onRefreshComplete();
                        // getSuccessOk runs before the dialog is dismissed. It moves focus back to
                        // the search box and requests the keyboard.
                        getSuccessOk(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                mPullToRefreshListView.onRefreshComplete();
                flag = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }
    
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.tv_maybe)
    TextView mTvMaybe;
    
    /**
     * True when there is no stored recent list. getSuccessOk clears it once it has seeded the list
     * from server rows.
     */
    private boolean hasNoCache = false;

    /*
     * 请求成功,更新界面
     */
    private void getSuccessOk(DatamodelListBeans<UnitsData> messages) {
    	mTvMaybe.setVisibility(View.GONE);
        // Page 1 starts a fresh result set. Later pages append to the rows already collected.
        if (mAllUnitsDatas.size() != 0&&dataPage.getPageIndex() == 1) {
            mAllUnitsDatas.clear();
        }

        if (messages != null && messages.getData() != null) {
            int pagecount = messages.getTotal();
            // The response's total is stored as dataPage's page count.
            dataPage.setPagecount(pagecount);
            List<UnitsData> unitsDatas = getUnitsDatas(messages.getData());
            mAllUnitsDatas.addAll(unitsDatas);
            mNoKc.setVisibility(View.GONE);
            
        	// Seeding path: leaf rows from all collected results are kept, and the first five of
        	// them become the recent list. For example, 8 leaf rows give the first 5, and 3 give
        	// all 3. The seeded list is saved and shown instead of the full results.
        	if (hasNoCache) {
        		if (mAllUnitsDatas.size() > 0) {
        			mCacheUnitsDatas.clear();
        	        mTempUnitsDatas.clear();
        			mTvMaybe.setVisibility(View.VISIBLE);
        			List<UnitsData> unitsDatas1= new ArrayList<UnitsData>();
        			for (int i = 0; i < mAllUnitsDatas.size(); i++) {
        				// getUnitsDatas has already dropped "F" rows, so this check also drops
        				// rows whose isLeaf is neither "T" nor "F", such as null.
        				if ("T".equals(mAllUnitsDatas.get(i).getIsLeaf())) {
        					unitsDatas1.add(mAllUnitsDatas.get(i));
        				}
					}
        			
        			for (int i = 0; i < (unitsDatas1.size() < 5 ? unitsDatas1.size(): 5);
							i++) {
        				mCacheUnitsDatas.add(unitsDatas1.get(i));
        			}
        			hasNoCache = false;
        	        mTempUnitsDatas.addAll(mCacheUnitsDatas);
        	        SPUtils.putList(this, "CapitalUnitsData", mCacheUnitsDatas);
        	        mUnitsListAdapter.refreshData(mCacheUnitsDatas);
        		}
        	} else {
        		if (mUnitsListAdapter != null) {
                    mUnitsListAdapter.refreshData(mAllUnitsDatas);
                }
        	}
        } else {//没有数据
            // When there is no data, the "no results" label is shown and the list shows whatever
            // rows are still collected.
            mNoKc.setVisibility(View.VISIBLE);
            if (mUnitsListAdapter != null) {
                mUnitsListAdapter.refreshData(mAllUnitsDatas);
            }
        }
        mEtSearchKeywords.setFocusable(true);
        mEtSearchKeywords.setFocusableInTouchMode(true);
        mEtSearchKeywords.requestFocus();
        mEtSearchKeywords.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtSearchKeywords, 0);
    }

    /**
     * Removes non-unit rows (isLeaf "F") from the given list in place and returns that same list.
     * The loop walks backwards so that each removal does not shift the indices still to be
     * visited.
     */
    private List<UnitsData> getUnitsDatas(List<UnitsData> unitsDatas) {
        for (int i=unitsDatas.size()-1; i >= 0; i--) {
            //非往来单位过滤掉
            if ("F".equals(unitsDatas.get(i).getIsLeaf())) {
                unitsDatas.remove(i);
            }
        }
        return unitsDatas;
    }

    private TextWatcher findTextChange = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(s)) {
                if (mCacheUnitsDatas != null) {
                    mNoKc.setVisibility(View.GONE);
                    mTvMaybe.setVisibility(View.VISIBLE);
                    mUnitsListAdapter.refreshData(mCacheUnitsDatas);
                }
                mDelete.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // tc_back(1) is called for Back, and false is returned, so the key event is not marked as
        // handled here.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
        	tc_back(1);
        }
        return false;
    }

    @Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Finishes without setting a result, so the caller gets RESULT_CANCELED.
                finish();
                break;
            case R.id.add:
                Intent intent = new Intent(this, AddCooperationUnitsActivity.class);
                intent.putExtra("tag", "添加");
                startActivity(intent);
                break;
            case R.id.tv_see_classify:
                intent = new Intent(this, SeeUnitsByTypeActivity.class);
                intent.putExtra("tag", "资金来往子节点");
                // Request code 1 is matched in onActivityResult, which returns the unit picked
                // there.
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes an empty box shows the recent list and a non-empty one repeats the
        // search. The search restarts from page 1, so earlier results are replaced.
        if (ontFirst) {
            if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
                if (mCacheUnitsDatas != null) {
                	mTvMaybe.setVisibility(View.VISIBLE);
                    mUnitsListAdapter.refreshData(mCacheUnitsDatas);
                }
            } else {
                dataPage.setPageIndex(1);
                initLoadingData("", "", mEtSearchKeywords.getText().toString());
            }
        }
        // Set after the check, so only resumes after the first one reload the list.
        ontFirst = true;
    }

    /*
    * 将光标移到末尾的方法
    */
    private void cursorRearwards() {
        // Moves the cursor to the end of the search text. An EditText's text is Spannable, so the
        // selection is set to its length.
        CharSequence text = mEtSearchKeywords.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A unit picked in the category screen is recorded and returned as it is, without the
        // server lookup that a tapped row goes through. If data is null, the picker stays open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                UnitsData unitsData = (UnitsData) data.getSerializableExtra("unitsData");
                putSPList(unitsData);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("unitsData", unitsData);
                intent.putExtras(bundle);
                CapitalUnitsActivity.this.setResult(RESULT_OK, intent);
                CapitalUnitsActivity.this.finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog when the activity stops, so it is not left showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /*
     * 往来单位 选择成功存入sp
     */
    private void putSPList(UnitsData mChooserUnitsData) {
        // Keeps the recent list most-recent-first, at ten entries at most once the list is at
        // capacity. With nine or fewer entries, a new unit goes to the front. A unit already
        // present is left in place, though the list is still saved.
        if (mCacheUnitsDatas == null || mCacheUnitsDatas.size() <= 9) {
            if (mCacheUnitsDatas.size() == 0) {
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                SPUtils.putList(CapitalUnitsActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
            } else {
                mTempUnitsDatas.clear();
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
                if (!mTempUnitsDatas.contains(mChooserUnitsData)) {

                    mCacheUnitsDatas.add(0, mChooserUnitsData);//无重复条目插入默认确保第一条正确
                }
                SPUtils.putList(CapitalUnitsActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
            }
        } else {
            // With ten or more entries, a unit already present is moved to the front. The scan
            // from the end removes the last entry with the same id, so for example choosing C in
            // [A..J] gives [C, A, B, D..J].
            if (mTempUnitsDatas.contains(mChooserUnitsData)) {
                for(int i = mCacheUnitsDatas.size()-1; i >= 0; i-- ){
                    if(mChooserUnitsData.getId().equals(mCacheUnitsDatas.get(i).getId())){
                        mCacheUnitsDatas.remove(i);
                        break;
                    }
                }
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                SPUtils.putList(CapitalUnitsActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
            } else {
                // A new unit pushes out the last entry. For example, choosing K in [A..J] gives
                // [K, A..I], which keeps the size at ten.
                mCacheUnitsDatas.remove(mCacheUnitsDatas.size() - 1);//最后一条删除
                mCacheUnitsDatas.add(0, mChooserUnitsData);//无重复条目插入默认确保第一条正确
                mTempUnitsDatas.clear();
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
                SPUtils.putList(CapitalUnitsActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
            }
        }
    }
    
    
}
