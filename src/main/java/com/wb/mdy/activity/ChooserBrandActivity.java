/*
 * Lets the user pick a goods type from a tree that one server request returns, either by drilling
 * down level by level or by typing a keyword. initLoadingData posts the query, and getSuccessOk
 * stores every node in mAllBrandDatas. mBrandDatas holds the children of the level shown in
 * mCodeList, and mChooseDatas holds the path of parent ids that pairs with the breadcrumb views in
 * mLlContains; next-level taps, crumb taps, the all label and the back key move along that path
 * through getChildenDatas. The launching tag decides the result: multi-select returns comma-joined
 * leaf ids and names, and the other modes return the tapped node through setResult before
 * finishing.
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
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.ChooserBrandAdapter;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MaterialSearchView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择品牌
 */
public class ChooserBrandActivity extends BaseActionBarActivity implements View.OnClickListener{

	/**
	 * Filled by ChooserBrandActivity$$ViewInjector during ButterKnife.inject in onCreate, so none
	 * of these views may be used before that call.
	 */
	@InjectView(R.id.back)
	TextView mBack;
	@InjectView(R.id.spinner)
	Spinner mSpinner;
	@InjectView(R.id.tv_save)
	TextView mTvSave;
	// 商品名称
	@InjectView(R.id.et_search_keywords)
	EditText mEtGoodsName;
	@InjectView(R.id.delete)
	ImageView mDelete;
	@InjectView(R.id.code_list)
	ListView mCodeList;
	@InjectView(R.id.auto_list)
	ListView mAutoList;
	@InjectView(R.id.no_kc)
	TextView mNoKc;
	@InjectView(R.id.ll_cache_units_lay)
	LinearLayout mRl;
	@InjectView(R.id.add)
	LinearLayout mAdd;
	//多选相关
	@InjectView(R.id.ll_enter)
	LinearLayout mLlEnter;
	@InjectView(R.id.tv_all)
	TextView mTvAll;
	@InjectView(R.id.ll_contains)
	LinearLayout mLlContains;
	@InjectView(R.id.tv_total_num)
	TextView mTvTotalNum;
	@InjectView(R.id.ll_total_num)
	LinearLayout mLlTotalNum;

	private MaterialSearchView searchView;
	private LoadingDialog mDialog;
	private TestArrayAdapter mAdapter;
	private List<GoodsUnit> mGoodsUnits;
	private ChooserBrandAdapter mChooserStoreAdapter;
	/**
	 * 品牌bean类，用于拿到完整的品牌类信息
	 */
	private BrandData mchooseBrandData;
	/**
	 * 所有当前的品牌信息
	 */
	private List<BrandData> mAllBrandDatas = new ArrayList<>();
	/**
	 * 当前集合，注意这个不一定等于mAllBrandDatas，此集合是给listview赋值的，相当于二级菜单
	 */
	private List<BrandData> mBrandDatas = new ArrayList<>();
	/**
	 * 从大到小的，存放父节点ID
	 */
	private List<String> mChooseDatas = new ArrayList<>();

	private MyAdapter mMyAdapter;
	/**
	 * Starts as the APP_OFFICE_ID preference and is overwritten with the comma-joined ids when a
	 * multi-select is confirmed.
	 */
	private String goodsId;
	private String goodsName;
	private String mTag;
	/**
	 * Only TAG6 (checkbox multi-select) and TAG5 (return any tapped node) are compared with mTag
	 * here; any other tag takes the single-pick path that requires type "1".
	 */
	private final  String TAG6 = "多选品牌";
	private final  String TAG5 = "选择品牌型号";
	private final  String TAG1 = "添加商品";
	private final  String TAG2 = "提成";
	private final String TAG3 ="添加品牌";
	private final String TAG4 ="选择品牌";

	private String token;
	private String userId;
	private String sysToken;
	private String isShowCoupon;
	private String isShowSecurity;

	private String parentId;

	/**
	 * Sent as the delFlag request parameter; the spinner sets it to "", "0" or "1".
	 */
	private String delFlag="0";
	private boolean removemine;
	private String extId;
	private LayoutInflater mInflater;
	/**
	 * Filled by the multi-select confirm handler, then joined into the goodsId and goodsName
	 * results.
	 */
	private List<String> officeIds=new ArrayList<>();
	private List<String> officeNames=new ArrayList<>();
	public ChooserBrandActivity() {


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooser_store);
		// Must follow setContentView, because the injector looks the views up in the layout that
		// call inflated.
		ButterKnife.inject(this);

		// Session values are read from shared preferences with "default" as the fallback, and
		// every request in initLoadingData sends them.
		token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
		sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
		goodsId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
		mDialog = new LoadingDialog(this);
		mInflater = (LayoutInflater) getSystemService(ChooserBrandActivity.this.LAYOUT_INFLATER_SERVICE);
		mSpinner.setVisibility(View.GONE);
		mBack.setOnClickListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras mTag stays null, so neither TAG6 nor TAG5 matches and tree taps follow
		// the type "1" rule.
		if (bundle != null) {
			mTag = bundle.getString("tag");
			extId = bundle.getString("extId");
			isShowCoupon = bundle.getString("isShowCoupon");
			isShowSecurity=bundle.getString("isShowSecurity");
		}
		if (TAG6.equals(mTag)) {
			mBack.setText("选择品牌");
			if(TAG6.equals(mTag)){
				mLlEnter.setVisibility(View.VISIBLE);
				mLlTotalNum.setVisibility(View.VISIBLE);
				mLlEnter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getSelectedDatas also returns checked parent nodes; only nodes whose
						// isLeaf is "T" go into the result.
						List<BrandData> selectedNode = getSelectedDatas();
						if(selectedNode!=null && selectedNode.size()>0){
							for (int i = 0; i < selectedNode.size(); i++) {
								if(selectedNode.get(i).isChecked() && "T".equals(selectedNode.get(i).getIsLeaf())){
									officeIds.add(selectedNode.get(i).getId());
									officeNames.add(selectedNode.get(i).getGoodsType());
								}
							}
						}

						// Joins with commas and adds no trailing separator: ids "a", "b", "c" give
						// "a,b,c", and an empty selection gives "".
						StringBuilder sb = new StringBuilder();
						boolean isFirst = false;
						for (String officeId : officeIds) {
							if(isFirst){
								sb.append(",");
							}else{
								isFirst = true;
							}
							sb.append(officeId);
						}
						goodsId = sb.toString();
						StringBuilder sbn = new StringBuilder();
						boolean isoFirst = false;
						for (String officeName : officeNames) {
							if(isoFirst){
								sbn.append(",");
							}else{
								isoFirst = true;
							}
							sbn.append(officeName);
						}
						goodsName = sbn.toString();

						// The multi-select result carries goodsId, goodsName and tag as strings,
						// unlike the tree and search picks, which also send the whole BrandData.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("goodsId", goodsId);
						bundle.putString("goodsName", goodsName);
						bundle.putString("tag", mTag);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		}

		mEtGoodsName.setHint("输入关键字进行查找");
		// initSpinner resets delFlag to "0" before initLoadingData sends the first request.
		initSpinner();
		initLoadingData();
		// Root of the path: index 0 is the top-level parent id "-1", and none of the truncating
		// loops below removes it.
		mChooseDatas.add("-1");
		mTvAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes crumbs and path entries from the end down to index 1, so both lists keep
				// the same length. With three crumbs, indices 2 and then 1 are removed, and the
				// top level is shown again.
				for (int i = mLlContains.getChildCount()-1; i > 0; i--) {
					TextView textView = (TextView) mLlContains.getChildAt(i);
					mLlContains.removeView(textView);
					mChooseDatas.remove(i);
				}
				getChildenDatas("-1");
			}
		});
		// Asks for the soft keyboard on the search field after 500 ms from a timer task.
		Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager =
						(InputMethodManager) mEtGoodsName.getContext().
								getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtGoodsName, 0);
			}
		}, 500);
		// One list shared by every keystroke; it is cleared and refilled each time, and the search
		// adapter is built on it.
		final List<BrandData> brandDatas = new ArrayList<>();
		mEtGoodsName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				brandDatas.clear();
				// Matches goodsType ignoring case, while the rows show typeSpec, and an empty
				// keyword matches nothing. An earlier entry with the same id is removed before
				// adding, so each id appears once.
				for (int i = 0; i < mAllBrandDatas.size(); i++) {
					if (!TextUtils.isEmpty(s)) {
						if (mAllBrandDatas.get(i).getGoodsType() != null && (mAllBrandDatas.get(i).getGoodsType().toLowerCase().contains(s.toString().toLowerCase())||mAllBrandDatas.get(i).getGoodsType().contains(s.toString()))) {
							BrandData brandData = mAllBrandDatas.get(i);
							for (int j = brandDatas.size() - 1; j >= 0; j--) {
								if (brandDatas.get(j).getId().equals(mAllBrandDatas.get(i).getId())) {
									brandDatas.remove(j);
								}
							}
							brandDatas.add(brandData);
						}
					}
				}
				// On no matches the auto list is emptied; only an empty keyword switches back to
				// the tree list.
				if (brandDatas != null && brandDatas.size() > 0) {
					mAutoList.setVisibility(View.VISIBLE);
					mCodeList.setVisibility(View.GONE);
					// A new adapter and a new item listener are built on each keystroke that finds
					// matches.
					mMyAdapter = new MyAdapter<BrandData>(ChooserBrandActivity.this, brandDatas) {

						@Override
						protected void setTitleView(TextView titleTv, BrandData item) {
							if ("1".equals(item.getDelFlag())) {
								titleTv.setTextColor(Color.parseColor("#999999"));
							} else {
								titleTv.setTextColor(Color.parseColor("#333333"));
							}
							// When typeSpec contains the keyword, exactly or ignoring case,
							// TextTools.matcherSearchTitle builds the highlighted text.
							if (item.getTypeSpec() != null && (item.getTypeSpec().contains(mEtGoodsName.getText().toString())||
									item.getTypeSpec().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))
									) {
								Spanned temp =  TextTools.matcherSearchTitle(item.getTypeSpec(),mEtGoodsName.getText().toString());
								titleTv.setText(temp);
							} else {
								titleTv.setText(item.getTypeSpec());

							}
						}

						@Override
						public void mIvEditOnClickListenner(int position) {

						}

						@Override
						public String getContent(BrandData brandData) {
							return brandData.getTypeSpec();
						}

					};
					mMyAdapter.refreshData(brandDatas);
					mAutoList.setAdapter(mMyAdapter);
					mAutoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// A search hit is returned at once for every tag, without the checkbox
							// mode or the type "1" rule of the tree list.
							BrandData brandData = (BrandData) mMyAdapter.getItem(position);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("brandData", brandData);
							bundle.putSerializable("goodsName", brandData.getGoodsType());
							bundle.putSerializable("goodsId", brandData.getId());
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				} else if (mMyAdapter != null) {
					mMyAdapter.refreshData(brandDatas);
				}
				if ("".equals(s.toString())) {
					mAutoList.setVisibility(View.GONE);
					mCodeList.setVisibility(View.VISIBLE);
					// Clearing the keyword shows the level the crumbs point to again.
					mChooserStoreAdapter.refreshData(mBrandDatas);
				}
			}
		});
		// Rows with delFlag "1", the value the spinner's third entry requests, are drawn grey, and
		// the current keyword is highlighted as in the search list.
		mChooserStoreAdapter = new ChooserBrandAdapter(this) {
			@Override
			protected void setTitleView(TextView titleTv, BrandData item) {
				if ("1".equals(item.getDelFlag())) {
					titleTv.setTextColor(Color.parseColor("#999999"));
				} else {
					titleTv.setTextColor(Color.parseColor("#333333"));
				}
				if (item.getTypeSpec() != null && (item.getTypeSpec().contains(mEtGoodsName.getText().toString())||
						item.getTypeSpec().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))
						) {
					Spanned temp =  TextTools.matcherSearchTitle(item.getTypeSpec(),mEtGoodsName.getText().toString());
					titleTv.setText(temp);
				} else {
					titleTv.setText(item.getTypeSpec());

				}
			}
		};
		// Loads the children first, then appends a crumb and its id, so crumb index i always pairs
		// with mChooseDatas.get(i).
		mChooserStoreAdapter.setOnNextLevelClickListener(new ChooserBrandAdapter.OnNextLevelClickListener() {
			@Override
			public void onClick(final BrandData brandData) {
				getChildenDatas(brandData.getId());
				final TextView tv = new TextView(ChooserBrandActivity.this);
				tv.setText(" > " + brandData.getGoodsType());
				tv.setTextColor(Color.parseColor("#666666"));
				tv.setTextSize(12.775f);
				tv.setSingleLine();
				mLlContains.addView(tv);
				mChooseDatas.add(brandData.getId());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The crumb is found by its text, so when two crumbs read the same, the
						// first one is taken. Example: path ["-1", A, B] and a tap on A's crumb
						// give tvAt 1, which loads A's children and removes entry 2.
						int tvAt = 0;
						for (int i = 0; i < mLlContains.getChildCount(); i++) {
							TextView textView = (TextView) mLlContains.getChildAt(i);
							if (tv.getText().toString().equals(textView.getText().toString())) {
								tvAt = i;
								break;
							}
						}
						getChildenDatas(mChooseDatas.get(tvAt));
						for (int i = mLlContains.getChildCount()-1; i > tvAt; i--) {
							TextView textView = (TextView) mLlContains.getChildAt(i);
							mLlContains.removeView(textView);
							mChooseDatas.remove(i);
						}
					}
				});
			}
		});
		// Checkboxes turn item taps into toggles in TAG6 mode; in every other mode a tap returns
		// the node.
		if (TAG6.equals(mTag)) {
			mChooserStoreAdapter.setShowCheck(true);
		} else {
			mChooserStoreAdapter.setShowCheck(false);
		}
		mChooserStoreAdapter.setEmloyee(false);
		mCodeList.setAdapter(mChooserStoreAdapter);

		mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mBrandDatas, the list the adapter was last refreshed with.
				mchooseBrandData = mBrandDatas.get(position);
				if (mChooserStoreAdapter.isShowCheck()) {
					if (mchooseBrandData.isChecked()) {
						mchooseBrandData.setChecked(false);
						// Toggling spreads to every descendant and then re-evaluates the parent,
						// so the total below can include non-leaf nodes.
						checkChildren(mchooseBrandData, false);
						unCheckFather(mchooseBrandData, false);

					} else {
						mchooseBrandData.setChecked(true);
						checkChildren(mchooseBrandData, true);
						unCheckFather(mchooseBrandData, true);

					}
					// Counts checked nodes across the whole tree, not just the visible level.
					int total =  getSelectedDatas().size();
					mTvTotalNum.setText("已选（" + total + "）项");
					mChooserStoreAdapter.refreshData(mBrandDatas);
				} else {
					if (TAG5.equals(mTag)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("brandData", mchooseBrandData);
						bundle.putString("tag", mTag);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// On this path only nodes whose type is "1" can be returned; others show a
						// toast and the screen stays open.
						if (!"1".equals(mchooseBrandData.getType())) {
							ToastUtil.showToast("不能在一级目录下新增商品");
							return;
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("brandData", mchooseBrandData);
						bundle.putString("tag", mTag);
						// The caller's num extra is passed back unchanged, or -1 when it was not
						// given.
						bundle.putInt("num",getIntent().getIntExtra("num",-1));
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});

	}

	/**
	 * 得到选中的数据的集合
	 * @return
	 */
	private List<BrandData> getSelectedDatas(){
		// Scans every loaded node in load order, parents and leaves alike.
		List<BrandData> brandDatas=new ArrayList<>();
		for (int i = 0; i < mAllBrandDatas.size(); i++) {
			if(mAllBrandDatas.get(i).isChecked()){
				brandDatas.add(mAllBrandDatas.get(i));
			}
		}
		return brandDatas;
	}
	/**
	 * 传入ID，得到列表应该显示的数据
	 */
	private void getChildenDatas(String goodsId) {
		// mBrandDatas is refilled in place rather than replaced, so the item-click handler keeps
		// reading the current level; a parent with no children leaves it empty.
		mBrandDatas.clear();
		for (int i = 0; i < mAllBrandDatas.size(); i++) {
			BrandData brandData = mAllBrandDatas.get(i);
			if(goodsId.equals(brandData.getParentId())){
				mBrandDatas.add(brandData);
			}
		}
		if(mChooserStoreAdapter!=null){
			mChooserStoreAdapter.refreshData(mBrandDatas);
		}
	}
	private void initLoadingData() {
		String urlLogin = Constants.FW_URL;
		//显示正在加载Dialog
		if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		//按下拉框的状态加载不同的数据
        params.addBodyParameter("typeclass","queryGoodsTypeList_v2");



		// An empty delFlag is still sent as an empty value; the parameter is skipped only when it
		// is null.
		if(delFlag!=null){
			params.addBodyParameter("delFlag",delFlag);
		}
		params.addBodyParameter("token",token);
		params.addBodyParameter("Version",AppManager.getAppVerStr());
		params.addBodyParameter("sysToken",sysToken);
		params.addBodyParameter("userId",userId);
		if(isShowCoupon!=null){
			params.addBodyParameter("isShowCoupon",isShowCoupon);
		}
		if(isShowSecurity!=null){
			params.addBodyParameter("isShowSecurity",isShowSecurity);
		}


		
		
		// Status 0 shows the server's info text and keeps the old lists. Status 2 hands over to
		// ShowMsg and returns. Any other status replaces the data. A parse error leaves retVal
		// null, so only the dialog is closed.
		http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						RetMessageList<DatamodelListBeans<BrandData>> retVal = null;
						try {
							retVal = gson
							.fromJson(
									result,
									new TypeToken<RetMessageList<DatamodelListBeans<BrandData>>>() {
									}.getType());
						}catch (Exception e){
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}

						if (retVal != null) {

							if (retVal.getStatus() == 0) {
								WinToast.toast(ChooserBrandActivity.this,
										retVal.getInfo());
								//加载完毕后去掉Dialog
								if (mDialog != null) {
									mDialog.dismiss();
								}
								return;
							} 
							
							else if (retVal.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

								return;
							}
							getSuccessOk(retVal.getMessage().getData());
							//加载完毕后去掉Dialog
							if (mDialog != null) {
								mDialog.dismiss();
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						ToastUtil.showToast("服务请求失败");
						//加载完毕后去掉Dialog
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Replaces all nodes with the response, so earlier checkbox states are lost. The shown level
	 * is the top (parent "-1") when no tree item has been tapped or the tapped one is top-level;
	 * otherwise it is the children of the last tapped item, while the crumbs and mChooseDatas stay
	 * as they were. A null list changes nothing.
	 */
	private void getSuccessOk(List<BrandData> data) {
		if(data!=null){
			mAllBrandDatas.clear();
			mBrandDatas.clear();
			mAllBrandDatas.addAll(data);
			//筛选出父节点
			for (int i = 0; i < mAllBrandDatas.size(); i++) {
				BrandData unitsData = mAllBrandDatas.get(i);
				if(mchooseBrandData==null||"-1".equals(mchooseBrandData.getParentId())){
					if("-1".equals(unitsData.getParentId())){
						mBrandDatas.add(unitsData);
					}
				}else{
					if(mchooseBrandData.getId().equals(unitsData.getParentId())){
						mBrandDatas.add(unitsData);
					}
				}
			}
			//刷新适配器,传入子的集合
			if(mChooserStoreAdapter!=null){
				mChooserStoreAdapter.refreshData(mBrandDatas);
			}
		}
	}

	/**
	 * 光标后移
	 */
	private void cursorRearwards(){
		CharSequence text = mEtGoodsName.getText();
		if(text instanceof Spannable){
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText, text.length());
		}
	}
	
	/**
	 * 点击键盘的搜索键拿到输入的信息搜索方法
	 */
	private void showKeyboardSearch() {
		/*
		 * 将输入类型改为搜索的方式EditorInfo.IME_ACTION_SEARCH
		 */
		mEtGoodsName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		/*
		 * 设置输入框里面的键盘动作触发事件监听 设置 OnEditorActionListener事件来响应搜索事件
		 */
		mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
					return false;
				if (actionId != EditorInfo.IME_ACTION_SEARCH && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER)
					return false;
				if (searchInfo()) {
					InputMethodManager m = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
					m.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				}

				return true;
			}
		});

	}

	/**
	 * 按下返回键的事件处理方法。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches super.onKeyDown; it steps up one level through getBack
		// instead of closing the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 后退到上一级目录，已在最上层时关闭页面
	 */
	private void getBack() {
		// When the current level shows no items, the key does nothing and the screen stays open.
		if(mBrandDatas!=null&&mBrandDatas.size()>0){
			if(mChooseDatas!=null && mChooseDatas.size()>1){
				// Goes back to the parent level: with path ["-1", A, B], index 1 reloads A's
				// children, and the loop removes crumb and path entry 2.
				int index = mChooseDatas.size()-2;
				if(index>=0){
					getChildenDatas(mChooseDatas.get(index));
					for (int i =mLlContains.getChildCount()-1; i >index; i--) {
						TextView textView = (TextView) mLlContains.getChildAt(i);
						textView.setVisibility(View.GONE);
						mLlContains.removeView(textView);
						mChooseDatas.remove(i);
					}
				}
			}else{
				finish();
			}
		}
	}

	/**
	 * 所有当前的品牌信息"选中状态"更改，包括父节点和子节点
	 * 全部共享一个对象，所有只改一下值就行了
	 */
	public void checkChildren(BrandData brandData, boolean isChecked) {
		// Recurses once per descendant by following parentId links downward. Each child is set
		// twice, here and again at the start of its own call, and every visited node also runs
		// unCheckFather.
		brandData.setChecked(isChecked);
		for (int i = 0; i < mAllBrandDatas.size(); i++) {
			if(brandData.getId().equals(mAllBrandDatas.get(i).getParentId())){
				mAllBrandDatas.get(i).setChecked(isChecked);
				checkChildren(mAllBrandDatas.get(i),isChecked);
			}
		}
		unCheckFather(brandData,isChecked);
	}

	/**
	 * 父节点"选中状态"更改
	 */
	public void unCheckFather(BrandData brandData, boolean isChecked) {
		boolean flag = false;
		brandData.setChecked(isChecked);
		// flag turns true when any node sharing this parent is unchecked; the parent then stays as
		// it was, unless this node was unchecked, which unchecks every ancestor. Top-level nodes
		// skip the scan.
		if(!"-1".equals(brandData.getParentId())){
			for (int i = 0; i < mAllBrandDatas.size(); i++) {
				if (brandData.getParentId().equals(mAllBrandDatas.get(i).getParentId())&&!mAllBrandDatas.get(i).isChecked()) {
					flag = true;
					break;
				}
			}
		}
		//兄弟节点可以查询父节点了
		if(!flag){
			// With no unchecked sibling, only the direct parent takes the new state. For children
			// A and B of P, checking B while A is checked sets P checked; the grandparent is not
			// revisited here.
			BrandData parent = getParent(brandData.getParentId());
			if(parent!=null){
				parent.setChecked(isChecked);
			}
		}else if(!isChecked){
			BrandData parent = getParent(brandData.getParentId());
			while(parent!=null){
				parent.setChecked(false);
				parent = getParent(parent.getParentId());
			}
		}
	}

	/**
	 * Linear search by id that returns null when nothing matches, which is the case for "-1"
	 * unless some node carries that id. id must not be null.
	 */
	private BrandData getParent(String id) {
		for (int i = 0; i < mAllBrandDatas.size(); i++) {
			if(id.equals(mAllBrandDatas.get(i).getId())){
				return mAllBrandDatas.get(i);
			}
		}
		return null;
	}

	// 判断商品输入是否为空
	private boolean searchInfo() {
		boolean flag = true;
		if ("".equals(mEtGoodsName.getText().toString())) {
			flag = false;
		}
		return flag;
	}
	/**
	 * 初始化下拉框
	 */
	private void initSpinner() {
		// Positions 0, 1 and 2 map to delFlag "", "0" and "1" in ItemSelectedListenerImpl;
		// setSelection(1) matches the "0" set here.
		mGoodsUnits = new ArrayList<>();
		mGoodsUnits.add(new GoodsUnit("1", "全部"));
		mGoodsUnits.add(new GoodsUnit("2", "启用"));
		mGoodsUnits.add(new GoodsUnit("3", "已停用"));
		mAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
		mSpinner.setAdapter(mAdapter);
		mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
		delFlag = "0";
		mSpinner.setSelection(1);
		mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
	}
	private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long arg3) {
			// Each selection sets the filter and reloads the whole tree with a new request.
			switch (position) {
			case 0:
				delFlag = "";
                initLoadingData();
				break;
			case 1:
				delFlag = "0";
                initLoadingData();
				break;
			case 2:
				delFlag = "1";
                initLoadingData();
				break;
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A loading dialog still open from a pending request is closed when the screen stops.
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back label is handled, and it closes the screen at once, unlike the back key,
		// which first steps up through the levels.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
}
