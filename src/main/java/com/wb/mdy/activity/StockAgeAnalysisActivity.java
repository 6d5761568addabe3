/*
 * Shows inventory age analysis for a chosen store and goods item, with paging and drill-down. On
 * create it loads the store and goods lists into the left and middle drop-downs of an
 * ExpandTabView. Picking a store sets officeId; picking goods sets goodsId and actionType.
 * analysisAge then posts a query with those values, inventoryAgeDay and dataPage's paging, and the
 * results fill mStockAgeDatas for the adapter. In goodsImei mode, tapping a row pushes that goods
 * id onto goodsIds and a breadcrumb onto mLlContains; breadcrumb taps, the root label and the back
 * key pop that stack again.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.wb.mdy.adapter.StockAgeAnalysisAdapter;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StockAgeData;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.expandtabview.ExpandTabView;
import com.wb.mdy.ui.widget.expandtabview.ViewLeft;
import com.wb.mdy.ui.widget.expandtabview.ViewMiddle;
import com.wb.mdy.ui.widget.expandtabview.ViewRight;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DataTools;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the back label and the age label itself; the other views get anonymous
 * listeners.
 */
public class StockAgeAnalysisActivity extends BaseActionBarActivity implements View.OnClickListener {

	@InjectView(R.id.back)
	TextView mBack;
	@InjectView(R.id.expandtab_view)
	ExpandTabView expandTabView;
	@InjectView(R.id.tv_all)
	TextView mTvAll;
	@InjectView(R.id.ll_contains)
	LinearLayout mLlContains;
	@InjectView(R.id.de_search_list)
	PullToRefreshListView mPullToRefreshListView;
	@InjectView(R.id.no_kc)
	TextView mNoKc;
	@InjectView(R.id.ll_cache_units_lay)
	LinearLayout mRl;
	@InjectView(R.id.tv_save)
	TextView mTvSave;
	@InjectView(R.id.tv_hint)
	TextView mTvHint;

	private StockAgeAnalysisAdapter mStockAgeAnalysisAdapter;
	private ViewLeft viewLeft;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	/**
	 * Read once in onCreate and sent with every request; "default" is used when a key is missing.
	 */
	private String token, userId, sysToken;

	/**
	 * Holds the three drop-down views in tab order. getPositon maps a view to its tab index from
	 * this list, so the order must match the titles given to setValue.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();

	private List<BrandData> mBrandData = new ArrayList<BrandData>();
	private List<StoreData> mStoreDatas = new ArrayList<StoreData>();

	private LoadingDialog mDialog;

	/**
	 * Sent as delFlag with the store and goods list requests only while it is non-empty; nothing
	 * in this class changes it.
	 */
	private String delFlag = "0";

	/**
	 * Paging state shared by all queries. Most entry points reset the index to 1, pull-up advances
	 * it, and each result updates its count.
	 */
	private DataPage dataPage = new DataPage();

	/**
	 * 存放库存明细
	 */
	private List<StockAgeData> mStockAgeDatas = new ArrayList<StockAgeData>();
	/**
	 * 用于标记查询类别
	 */
	private String actionType = "imei";

	/**
	 * Breadcrumb TextView most recently added by a drill-down; mTvOnclickListener attaches its
	 * listener, so this must be set first.
	 */
	private TextView mTv;

	/**
	 * 列表底部的提示布局
	 */
	private View mFootViewLayout;
	/**
	 * The inner ListView of the pull-to-refresh widget; the footer, adapter and row clicks are
	 * attached to it.
	 */
	private ListView mListSearch;

	/**
	 * Drill-down stack of goods ids. Entry 0 is the root goods item and entry i pairs with child i
	 * of mLlContains; the removal loops never remove child 0.
	 */
	private List<String> goodsIds;

	/**
	 * Current query keys, both null until chosen. Most query paths check that both are set first.
	 */
	private String goodsId, officeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_age_analysis);
		// Must follow setContentView so that the annotated fields can be found; every later use of
		// them depends on it.
		ButterKnife.inject(this);
		token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
		sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

		mBack.setText("库龄分析");
		// The label starts at 0 days, but inventoryAgeDay stays null, so queries omit that
		// parameter until the dialog is confirmed.
		mTvSave.setText(Html.fromHtml("库龄大于<font color='#00FFFF'> 0 </font>天"));
		mBack.setOnClickListener(this);
		mTvSave.setOnClickListener(this);
		mDialog = new LoadingDialog(this);

		goodsIds = new ArrayList<String>();

		// Order matters: initVaule puts the views built in initView into the tab bar, and
		// initListener attaches their listeners before initData's responses fill them.
		initView();
		initVaule();
		initListener();
		initData();

		// The breadcrumb row stays hidden until the right tab selects goodsImei mode.
		mLlContains.setVisibility(View.GONE);

		mTvAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes breadcrumbs from the last child down to index 1, keeping child 0.
				for (int i = mLlContains.getChildCount() - 1; i > 0; i--) {
					TextView textView = (TextView) mLlContains.getChildAt(i);
					textView.setVisibility(View.GONE);
					mLlContains.removeView(textView);
				}
				// Collapses the stack to the root: for example, [A, B, C] becomes goodsId A, and A
				// is pushed back only when a store is set. An empty stack gives a null goodsId and
				// the "select goods" message.
				goodsId = goodsIds.isEmpty() ? null : goodsIds.get(0);
				goodsIds.clear();
				if (officeId != null && goodsId != null) {
					goodsIds.add(goodsId);
					dataPage.setPageIndex(1);
					actionType = "goodsImei";
					analysisAge();
				} else {
					if (officeId == null) {
						ShowMsg("请选择门店");
					} else if (goodsId == null) {
						ShowMsg("请选择商品");
					}
					return;
				}
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initView() {
		viewLeft = new ViewLeft(this);
		viewMiddle = new ViewMiddle(this);
		viewRight = new ViewRight(this);

		mListSearch = mPullToRefreshListView.getRefreshableView();
		// This footer is hidden by default and shown only when a pull-up finds no further page.
		mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
		LinearLayout footerParent = new LinearLayout(this);
		footerParent.addView(mFootViewLayout);
		footerParent.setGravity(Gravity.CENTER);
		// The footer is wrapped in a centred LinearLayout and added as a non-selectable footer
		// view.
		mListSearch.addFooterView(footerParent, null, false);
		mFootViewLayout.setVisibility(View.GONE);

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If addOnePageIndex returns true, the next page is requested with the current
				// filters. Otherwise the refresh indicator is closed after 500 ms and the footer
				// is shown.
				if (dataPage.addOnePageIndex()) {
					mFootViewLayout.setVisibility(View.GONE);
					analysisAge();
				} else {
					mPullToRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullToRefreshListView.onRefreshComplete();
							mFootViewLayout.setVisibility(View.VISIBLE);
						}
					}, 500);
				}
			}
		});

		mStockAgeAnalysisAdapter = new StockAgeAnalysisAdapter(this);
		// The adapter gets the same list object that getStockAgeDataSuccessOk changes, and
		// refreshData is called again after each change.
		mStockAgeAnalysisAdapter.refreshData(mStockAgeDatas);
		mListSearch.setAdapter(mStockAgeAnalysisAdapter);
		mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted down by one to index mStockAgeDatas, so data row k
				// arrives here as position k+1.
				StockAgeData stockAgeData = mStockAgeDatas.get(position - 1);
				String goodsId = stockAgeData.getGoodsId();
				// What a row does depends on actionType. In imei mode, a row with an IMEI opens
				// the barcode trace and a row without one opens the IMEI list. goodsImei drills
				// down, and goods opens the stock detail list.
				if ("imei".equals(actionType)) {
					if (stockAgeData.getImei() != null) {
						Intent intent = new Intent(StockAgeAnalysisActivity.this, FollowingBarCode.class);
						intent.putExtra("imeiCode", stockAgeData.getImei());
						startActivity(intent);
					} else {
						Intent intent = new Intent(StockAgeAnalysisActivity.this, ImeiListActivity.class);
						intent.putExtra("tag", "查看串码");
						if (officeId != null) {
							intent.putExtra("officeId", officeId);
						}
						intent.putExtra("goodsId", goodsId);
						intent.putExtra("goodsName", stockAgeData.getGoodsName());
						intent.putExtra("spec", stockAgeData.getSpec());
						startActivity(intent);
					}
				} else if ("goodsImei".equals(actionType)) {
					// Drill-down: queries the tapped goods in imei mode from page 1. It then
					// appends a breadcrumb and pushes the id, so breadcrumb child i stays paired
					// with stack entry i.
					dataPage.setPageIndex(1);
					StockAgeAnalysisActivity.this.actionType = "imei";
					StockAgeAnalysisActivity.this.goodsId = goodsId;
					analysisAge();
					mTv = new TextView(StockAgeAnalysisActivity.this);
					mTv.setText(" > " + stockAgeData.getNameSpec());
					mTv.setTextColor(Color.parseColor("#666666"));
					mTv.setTextSize((float) 12.775);
					mLlContains.addView(mTv);
					mTvOnclickListener();
					goodsIds.add(goodsId);
				} else if ("goods".equals(actionType)) {
					Intent intent = new Intent(StockAgeAnalysisActivity.this, ImeiListActivity.class);
					intent.putExtra("tag", "库存明细");
					if (officeId != null) {
						intent.putExtra("officeId", officeId);
					}
					intent.putExtra("goodsId", goodsId);
					intent.putExtra("goodsName", stockAgeData.getGoodsName());
					intent.putExtra("spec", stockAgeData.getSpec());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 为动态添加的TextView 设置监听，返回上一级
	 */
	private void mTvOnclickListener() {
		// Finds the tapped breadcrumb's index by comparing its text with each child in order; with
		// duplicate texts, the first match wins. For example, with children [root, >X, >Y] and
		// stack [A, B, C], tapping >X gives index 1. That queries B in goodsImei mode, then
		// removes >Y and C.
		mTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tvAt = 0;
				for (int i = 0; i < mLlContains.getChildCount(); i++) {
					TextView textView = (TextView) mLlContains.getChildAt(i);
					if (((TextView) v).getText().toString().equals(textView.getText().toString())) {
						tvAt = i;
						break;
					}
				}
				goodsId = goodsIds.get(tvAt);
				dataPage.setPageIndex(1);
				actionType = "goodsImei";
				analysisAge();
				// Deeper levels are removed after the request is sent; children and stack entries
				// are removed at the same index so they stay paired.
				for (int i = mLlContains.getChildCount() - 1; i > tvAt; i--) {
					TextView textView = (TextView) mLlContains.getChildAt(i);
					textView.setVisibility(View.GONE);
					mLlContains.removeView(textView);
					goodsIds.remove(i);
				}
			}
		});
	}

	/**
	 * Registers the three drop-downs with placeholder titles, then replaces each title with that
	 * view's current show text.
	 */
	private void initVaule() {
		//为tabView投入数据
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("选择门店");
		mTextArray.add("选择品牌");
		mTextArray.add("按串码");
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle(viewLeft.getShowText(), 0);
		expandTabView.setTitle(viewMiddle.getShowText(), 1);
		expandTabView.setTitle(viewRight.getShowText(), 2);
	}

	/**
	 * Both list requests are asynchronous, so their callbacks may arrive in either order.
	 */
	private void initData() {
		loadStoreData();
		loadBrandData();
	}

	/**
	 * Closes the open drop-down, then updates the tab title only if it changed. A view not in
	 * mViewArray yields -1 and leaves every title as it is.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	/**
	 * Compares by reference, not equals, so it matches only the exact view instances stored in
	 * mViewArray.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void initListener() {
		// A store pick runs the query at once only when goods is already chosen; otherwise it
		// opens the goods tab (index 1) to prompt the next choice. A null id still clears
		// officeId.
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String showText, String ids) {
				onRefresh(viewLeft, showText);
				officeId = ids;
				if (officeId != null) {
					if (goodsId != null) {
						dataPage.setPageIndex(1);
						analysisAge();
					} else if (expandTabView != null) {
						expandTabView.setSelectedButton(1);
					}
				}
			}
		});
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			@Override
			public void getValue(String showText, BrandData brandData) {
				// A goods pick resets the stack and breadcrumbs to this item alone and shows its
				// name on the root label.
				goodsId = brandData.getId();
				if (mTvAll != null) {
					mTvAll.setText(showText);
				}
				for (int i = mLlContains.getChildCount() - 1; i > 0; i--) {
					TextView textView = (TextView) mLlContains.getChildAt(i);
					textView.setVisibility(View.GONE);
					mLlContains.removeView(textView);
				}
				goodsIds.clear();
				goodsIds.add(goodsId);

				onRefresh(viewMiddle, showText);
				// Image flag "1" selects imei mode and enables the right tab; "0" selects goods
				// mode and hides it. Any other value keeps the current actionType.
				if ("1".equals(brandData.getImeiFlag())) {
					actionType = "imei";
					expandTabView.setSelectedShow(2);
					expandTabView.setCanClick(true);
				} else if ("0".equals(brandData.getImeiFlag())) {
					actionType = "goods";
					expandTabView.setCanClick(false);
					expandTabView.setSelectedHide(2);
				}

				// Queries from page 1 when a store is set; otherwise it only shows a toast.
				if (goodsId != null) {
					if (officeId == null) {
						ToastUtil.showToast("请选择门店");
						return;
					}
					dataPage.setPageIndex(1);
					analysisAge();
				}
			}
		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
			@Override
			public void getValue(String type, String showText) {
				onRefresh(viewRight, showText);
				// An empty or null type keeps the current actionType, so re-picking only re-runs
				// the query.
				if (!"".equals(type) && type != null) {
					actionType = type;
				}

				// imei mode collapses any drill-down back to the root goods and hides the
				// breadcrumb row. It reads entry 0 of goodsIds, so the stack must hold at least
				// the root id here.
				if ("imei".equals(actionType)) {
					if (officeId == null) {
						ShowMsg("请先选择门店");
						return;
					}
					if (goodsId == null) {
						ShowMsg("请先选择商品");
						return;
					}
					mLlContains.setVisibility(View.GONE);
					mTvAll.setText(viewMiddle.getShowText());
					for (int i = mLlContains.getChildCount() - 1; i > 0; i--) {
						TextView textView = (TextView) mLlContains.getChildAt(i);
						textView.setVisibility(View.GONE);
						mLlContains.removeView(textView);
						goodsIds.remove(i);
					}
					goodsId = goodsIds.get(0);
				} else if ("goodsImei".equals(actionType)) {
					mLlContains.setVisibility(View.VISIBLE);
				}

				// The page index is reset even when the checks below stop the query.
				dataPage.setPageIndex(1);
				if (officeId != null && goodsId != null) {
					analysisAge();
				} else {
					if (officeId == null) {
						ShowMsg("请先选择门店");
					} else if (goodsId == null) {
						ShowMsg("请先选择商品");
					}
					return;
				}
			}
		});
	}

	/**
	 * 监听返回按钮点击事件，有下级时返回上一级
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With more than one stack entry, back steps up one level. For example, [A, B, C] queries
		// B in goodsImei mode and removes C and its breadcrumb. With one or no entries, the
		// activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (goodsIds != null && goodsIds.size() > 1) {
				int index = goodsIds.size() - 2;
				if (index >= 0) {
					goodsId = goodsIds.get(index);
					dataPage.setPageIndex(1);
					actionType = "goodsImei";
					analysisAge();
					for (int i = mLlContains.getChildCount() - 1; i > index; i--) {
						TextView textView = (TextView) mLlContains.getChildAt(i);
						textView.setVisibility(View.GONE);
						mLlContains.removeView(textView);
						goodsIds.remove(i);
					}
				}
			} else {
				finish();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Minimum age in days exactly as typed. It is null until the dialog is first confirmed, and
	 * only then sent with queries.
	 */
	private String inventoryAgeDay;

	/**
	 * 设置要查询的库龄
	 */
	private void showDialog() {
		// Each call builds a new dialog, because alertDialog is a local that starts as null.
		AlertDialog alertDialog = null;
		if (alertDialog == null) {

			synchronized (AlertDialog.class) {
				if (alertDialog == null) {
					LayoutInflater inflater = LayoutInflater.from(this);
					View titleview = inflater.inflate(R.layout.title_dialog, null);
					((TextView) titleview.findViewById(R.id.title)).setText("设置要查看的库龄");
					View tv2 = inflater.inflate(R.layout.set_stock_age, null);
					// Padding of 10, 20 and 10 dp on the left, top and right, converted to pixels;
					// the bottom is 0.
					tv2.setPadding(DataTools.dip2px(this, 10f)
							, DataTools.dip2px(this, 20f)
							, DataTools.dip2px(this, 10f)
							, 0);

					final EditText mEtAge = (EditText) tv2.findViewById(R.id.et_age);
					ImageView mDelete = (ImageView) tv2.findViewById(R.id.delete);
					// The delete icon empties the field and returns focus to it for new input.
					mDelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mEtAge.setText("");
							mEtAge.setFocusable(true);
							mEtAge.setFocusableInTouchMode(true);
							mEtAge.requestFocus();
							mEtAge.requestFocusFromTouch();
						}
					});
					mEtAge.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							// Shows the delete icon only while the field holds text.
							if (!"".equals(s.toString())) {
								mDelete.setVisibility(View.VISIBLE);
							} else {
								mDelete.setVisibility(View.GONE);
							}
						}
					});
					// Pre-fills the field with the last confirmed value.
					if (inventoryAgeDay != null) {
						mEtAge.setText(inventoryAgeDay);
					}

					mEtAge.setFocusable(true);
					mEtAge.setFocusableInTouchMode(true);
					mEtAge.requestFocus();
					// On a layout pass, asks the input method to show the keyboard for the age
					// field.
					mEtAge.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							InputMethodManager imm = (InputMethodManager) StockAgeAnalysisActivity.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(mEtAge, 0);
						}
					});

					AlertDialog.Builder dlg = new AlertDialog.Builder(this);
					dlg.setCustomTitle(titleview);
					dlg.setView(tv2);
					dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Empty input is stored as "0"; any other text is stored as typed.
							if (!"".equals(mEtAge.getText().toString()) && mEtAge.getText().toString() != null) {
								inventoryAgeDay = mEtAge.getText().toString();
							} else {
								inventoryAgeDay = "0";
							}
							// The chosen age goes into the label; the query only runs once both
							// store and goods are set. The page index is reset to 1 here.
							String str = "库龄大于<font color='#00FFFF'>" + inventoryAgeDay + "</font>天";
							mTvSave.setText(Html.fromHtml(str));
							if (goodsId != null && officeId != null) {
								dataPage.setPageIndex(1);
								analysisAge();
							}
							dialog.dismiss();
						}
					});
					dlg.show();
				}
			}
		}
	}

	/**
	 * 库龄明细
	 */
	private void analysisAge() {
		// Posts queryInventoryAgeAnalysis_v2 with the current mode, goods, store, optional age and
		// paging. Each outcome closes the loading dialog, except a parse that returns null without
		// throwing; a throw closes it but leaves the refresh indicator running.
		String urlLogin = Constants.FW_URL;
		// Shows the loading dialog only when it is not already showing and the activity is not
		// finishing.
		if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryInventoryAgeAnalysis_v2");

		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("actionType", actionType);
		params.addBodyParameter("goodsId", goodsId);
		params.addBodyParameter("officeId", officeId);
		if (inventoryAgeDay != null) {
			params.addBodyParameter("inventoryAgeDay", inventoryAgeDay);
		}
		// The page index and page size from dataPage are sent as decimal strings.
		params.addBodyParameter("page", dataPage.getPageIndex() + "");
		params.addBodyParameter("lines", dataPage.getPagesize() + "");
		http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				RetMessageList<DatamodelListBeans<StockAgeData>> retBase = null;
				try {
					retBase = gson.fromJson(
							result, new TypeToken<RetMessageList<DatamodelListBeans<StockAgeData>>>() {
							}.getType());
				} catch (Exception e) {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					e.printStackTrace();
				}
				if (retBase != null) {
					// Status 0 shows the server's info text and status 2 shows the session-expired
					// message. Any other status treats the message as a page of results.
					if (retBase.getStatus() == 0) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						mPullToRefreshListView.onRefreshComplete();
						ShowMsg(retBase.getInfo());
					} else if(retBase.getStatus() == 2){
						mPullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
						}
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
					}else {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						mPullToRefreshListView.onRefreshComplete();
						getStockAgeDataSuccessOk(retBase.getMessage());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				WinToast.toast(StockAgeAnalysisActivity.this, "服务请求失败");
				if (mDialog != null) {
					mDialog.dismiss();
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}


	/**
	 * 库龄明细数据请求
	 */
	private void getStockAgeDataSuccessOk(DatamodelListBeans<StockAgeData> data) {
		// Page 1 replaces the list and later pages append to it. For example, 20 rows on page 1
		// plus 20 on page 2 give 40.
		if (mStockAgeDatas.size() != 0 && dataPage.getPageIndex() == 1) {
			mStockAgeDatas.clear();
		}
		// Null data or a total of 0 or less shows the hint. On page 1 the list is already empty;
		// on later pages the loaded rows are kept.
		if (data == null || data.getTotal() <= 0) {
			mTvHint.setVisibility(View.VISIBLE);
		} else {
			mFootViewLayout.setVisibility(View.GONE);
			// The response total is passed to setPagecount for later paging.
			int pagecount = data.getTotal();
			dataPage.setPagecount(pagecount);
            mStockAgeDatas.addAll(data.getData());
			mTvHint.setVisibility(View.GONE);
		}
		if (mStockAgeAnalysisAdapter != null) {
			mStockAgeAnalysisAdapter.refreshData(mStockAgeDatas);
		}
	}

	/**
	 * 加载门店数据
	 */
	private void loadStoreData() {
		// Requests the full store tree with queryOfficeTree_v2 and passes the data list to
		// getStoreDataSuccessOk; no loading dialog is shown.
		String urlLogin = Constants.FW_URL;
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();

		params.addBodyParameter("typeclass", "queryOfficeTree_v2");
		params.addBodyParameter("actionType", "all");
		if (!"".equals(delFlag)) {
			params.addBodyParameter("delFlag", delFlag);
		}
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				RetMessageList<DatamodelListBeans<StoreData>> retBase = null;
				try {
					retBase = gson.fromJson(
							result, new TypeToken<RetMessageList<DatamodelListBeans<StoreData>>>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (retBase != null) {
					if (retBase.getStatus() == 0) {
						ToastUtil.showToast(retBase.getInfo());
					} else if(retBase.getStatus() == 2){
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
					}else {
						getStoreDataSuccessOk(retBase.getMessage().getData());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				WinToast.toast(StockAgeAnalysisActivity.this, "服务请求失败");
			}
		});
	}

	/**
	 * 加载商品数据
	 */
	private void loadBrandData() {
		// Requests the goods type list with queryGoodsTypeList_v2 and isLeaf "F", then passes the
		// data to getBrandDataSuccessOk.
		String urlLogin = Constants.FW_URL;
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryGoodsTypeList_v2");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("isLeaf", "F");
		if (!"".equals(delFlag)) {
			params.addBodyParameter("delFlag", delFlag);
		}
		http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				RetMessageList<DatamodelListBeans<BrandData>> retBase = null;
				try {
					retBase = gson.fromJson(result,
							new TypeToken<RetMessageList<DatamodelListBeans<BrandData>>>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (retBase != null) {
					if (retBase.getStatus() == 0) {
						ToastUtil.showToast(retBase.getInfo());
					} else if(retBase.getStatus() == 2){
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
					}else {
						getBrandDataSuccessOk(retBase.getMessage().getData());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				WinToast.toast(StockAgeAnalysisActivity.this, "服务请求失败");
			}
		});
	}

	/**
	 * 门店数据请求
	 */
	private void getStoreDataSuccessOk(List<StoreData> data) {
		// Null data keeps the previous list. Otherwise it fills the left view, and if no store is
		// chosen yet it opens the store tab in a posted runnable on the tab view.
		if (data != null) {
			mStoreDatas = data;
			viewLeft.refreshData(mStoreDatas, true);
			if (officeId==null){
				findViewById(R.id.expandtab_view).post(new Runnable() {
					@Override
					public void run() {
						expandTabView.setSelectedButton(0);
					}
				});
			}
		}
	}

	/**
	 * 商品属性数据请求
	 */
	private void getBrandDataSuccessOk(List<BrandData> data) {
		// Replaces the goods list and fills the middle view; null data keeps the previous list.
		if (data != null) {
			mBrandData = data;
			viewMiddle.refreshData(mBrandData);
		}
	}

	@Override
	public void onClick(View v) {
		// The back label finishes the activity, and the age label opens the age dialog.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_save:
				showDialog();
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the loading dialog when the activity stops.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
