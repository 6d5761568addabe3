/*
 * Searches customers by name or phone and returns the chosen one, or a newly typed one, to the
 * calling screen through setResult. Intent extras set mTag, mKey, mType and needQuery, which pick
 * the hint, the request type and whether the add button appears. The search button or IME search
 * resets paging to page 1 and calls queryRealPhysinventory. Its response goes to getSuccessOk,
 * which fills mResultList, the same list the adapter renders. On an item click, the customer is
 * returned directly, or, when needQuery is set, querySoldItemListByCustome first fetches that
 * customer's items and returns both.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCustomerNameActivity extends BaseApiActivity {

	// Views are bound by SearchCustomerNameActivity$$ViewInjector
	TextView mBack;
	EditText mEtSearchKeywords;
	ImageView mDelete;
	TextView mTvSearch;
	Button mBtnAdd;
	PullToRefreshListView mPullToRefreshListView;
	TextView mNoKc;
	/**
	 * Shared by reference with the adapter; getSuccessOk and the text watcher mutate it, so each
	 * change must be followed by notifyDataSetChanged.
	 */
	private List<CustomerData> mResultList;
	private SearchKXItemAdapter adapter;
	/**
	 * Paging state: set to page 1 for each new search, and its addOnePageIndex result decides
	 * whether a pull-up loads another page or only shows the footer.
	 */
	private DataPage dataPage = new DataPage();
	private String userId;
	private String token;
	private String sysToken;
	private String type;
	private LoadingDialog mDialog;
	private View mFootViewLayout;
	private ListView mListSearch;
	private String mTag;
	private String mKey;
	private final String KEY1="name";
	private final String KEY2="phone";
	private final String TAG1="出库单";
	private final String TAG2="积分兑换单";
	private String mType;
	/**
	 * When true, an item click fetches the customer's sold items before returning.
	 */
	private boolean needQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdy_goods_search_name);
		ButterKnife.inject(this);
		// These stored values fall back to "default" and are sent with every request below.
		token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
		sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, mTag, mKey and mType stay null, so no hint is set and the add button is
		// shown with its listener.
		if (bundle != null) {
            mTag=bundle.getString("tag");
            mKey =bundle.getString("key");
			mType =bundle.getString("type");
			needQuery=bundle.getBoolean("needQuery",false);
			mBack.setText("搜索客户");
        }
		// TAG2 gets the name-or-phone hint whatever the key is; TAG1 picks the hint by key.
		if((TAG1.equals(mTag)&&KEY1.equals(mKey))||TAG2.equals(mTag)){
			mEtSearchKeywords.setHint("输入客户姓名或电话进行查找");
		}else if(TAG1.equals(mTag)&&KEY2.equals(mKey)){
			mEtSearchKeywords.setHint("输入客户电话进行查找");
		}
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		mTvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input is ignored; resetting to page 1 makes getSuccessOk replace the old
				// results instead of appending.
				if(!TextUtils.isEmpty(mEtSearchKeywords.getText())){
					dataPage.setPageIndex(1);
					queryRealPhysinventory(mEtSearchKeywords.getText().toString());
				}
			}
		});
		// For TAG2 no customer can be added, so the button is hidden and never gets a listener.
		if(TAG2.equals(mTag)){
			mBtnAdd.setVisibility(View.GONE);
		}else {
			mBtnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backAdd();
				}
			});
		}
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
		mListSearch = mPullToRefreshListView.getRefreshableView();
		mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.addView(mFootViewLayout);
		linearLayout.setGravity(Gravity.CENTER);
		// The footer is wrapped in a centered LinearLayout and added as non-selectable, then
		// hidden until a pull-up finds no further page.
		mListSearch.addFooterView(linearLayout, null, false);
		mFootViewLayout.setVisibility(View.GONE);

		// Pull-down does nothing; only pull-up loads more.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
				// The next page repeats the current text, so the request is built from whatever
				// the field holds now.
				if (dataPage.addOnePageIndex()) {
					queryRealPhysinventory(mEtSearchKeywords.getText().toString());

				} else {
					// The 500 ms delay lets the pull-up indicator finish before it is closed and
					// the footer is shown.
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
		mResultList = new ArrayList<CustomerData>();
		mDialog=new LoadingDialog(this);
		// Clearing the text fires findTextChange, which empties the results. This handler then
		// hides the add button and no-result label and brings focus and the keyboard back to the
		// field.
		mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBtnAdd.setVisibility(View.GONE);
				mNoKc .setVisibility(View.GONE);
				mEtSearchKeywords.setText("");

				mEtSearchKeywords.setFocusable(true);
				mEtSearchKeywords.setFocusableInTouchMode(true);
				mEtSearchKeywords.requestFocus();
				mEtSearchKeywords.requestFocusFromTouch();
				InputMethodManager inputMethodManager = (InputMethodManager)mEtSearchKeywords
						.getContext()
						.getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// Moves the cursor to the end of any existing text.
		CharSequence text = mEtSearchKeywords.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int action, KeyEvent event) {
				// Key-up events are dropped, so a hardware Enter searches once, not twice.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				// Passes the IME search action or the Enter key. With a null event, every action
				// passes and triggers a search.
				if (action != EditorInfo.IME_ACTION_SEARCH && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
					return false;
				}
				// Returning true even when the field is empty consumes the action, so nothing else
				// reacts to it.
				boolean isSearech = searchInfo();
				if (!isSearech) {
					return true;
				}
				InputMethodManager mInputMethodManager = (InputMethodManager)
						getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);//提供给系统界面于应用输入法进行交互
				mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);//强制开启输入法
				return true;
			}
		});
		mEtSearchKeywords.addTextChangedListener(findTextChange);
		// The phone key switches the field to digit-only input.
		if("phone".equals(mKey)){
			mEtSearchKeywords.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		adapter = new SearchKXItemAdapter(mResultList, this) {
			@Override
			protected void setTitleView(TextView titleTv, CustomerData item) {
				// Highlights the keyword in the name, matching case-insensitively through
				// TextTools; otherwise shows the plain name.
				if(item.getName()!=null &&(item.getName().contains(mEtSearchKeywords.getText().toString())||item.getName().toLowerCase().contains(mEtSearchKeywords.getText().toString().toLowerCase()))){
					Spanned temp = TextTools.matcherSearchTitle(item.getName(), mEtSearchKeywords.getText().toString());
					titleTv.setText(temp);
				}else{
					titleTv.setText(item.getName());
				}	
			}
			@Override
			protected void setPhoneView(TextView phoneTv, CustomerData item) {
				if(item.getMobile()!=null &&item.getMobile().contains(mEtSearchKeywords.getText().toString())){
					int index= item.getMobile().indexOf(mEtSearchKeywords.getText().toString());
					int len=mEtSearchKeywords.getText().toString().length();
					// Wraps the first match in red HTML, e.g. mobile "13800001234" and keyword
					// "0000": index 3 and len 4 give "138<font color=#FF0000>0000</font>1234".
					Spanned temp=Html.fromHtml(item.getMobile().substring(0, index)+ "<font color=#FF0000>"+item.getMobile().substring(index,index+len)+"</font>"+item.getMobile().substring(index+len, item.getMobile().length()));
					phoneTv.setText(temp);
				}else{
					phoneTv.setText(item.getMobile());
				}
			}
		};
		mListSearch.setAdapter(adapter);
		mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one because the list is taken to start with a header row before the
				// data; tapping the first customer gives position 1 and index 0.
				CustomerData customerData = mResultList.get(position - 1);
				if(needQuery){//需要查询客户商品
					querySoldItemListByCustome(customerData);
				}else {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					// Without needQuery, only the selected customer goes back to the caller.
					b.putSerializable("customerData", customerData);
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					finish();
				}
			}


		});
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// After 500 ms the keyboard is opened for the search field; the task runs on the Timer's
		// thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager =
						(InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtSearchKeywords, 0);
			}
		},500);
	}

	/**
	 * Posts querySoldItemListByCustomer_v2 with the customer's uid. On success, the customer and
	 * any returned items go back to the caller. Status 0 shows the server message and stays on
	 * screen; status 2 and 40015 hand off to ShowMsg and backSApp.
	 */
	private void querySoldItemListByCustome(final CustomerData customerData) {
		String urlLogin = Constants.FW_URL;
		if (null != mDialog && !mDialog.isShowing()&&! SearchCustomerNameActivity.this.isFinishing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "querySoldItemListByCustomer_v2");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("customerId", customerData.getUid());
		
		http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						RetMessageList<DatamodelListBeans<CustomerInfoItems>> retBase = null;
						try {
							retBase = gson.fromJson(
									result,
									new TypeToken<RetMessageList<DatamodelListBeans<CustomerInfoItems>>>() {
									}.getType());
						} catch (Exception e) {
							if(null != mDialog){
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if(retBase != null){
							if (retBase.getStatus() == 0) {
								ToastUtil.showToast(retBase.getInfo());
								if(null != mDialog){
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							} else {
								if(null != mDialog){
									mDialog.dismiss();
								}
								// This local list shadows the dataPage paging field.
								List<CustomerInfoItems> dataPage = new ArrayList<>();
								if (retBase.getMessage().getData() != null && retBase.getMessage().getData().size() > 0) {
									dataPage.addAll(retBase.getMessage().getData());
								}
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("customerData", customerData);
								// When the server returns no items, only the customer extra is
								// sent; the caller must allow for a missing "CustomerInfoItems".
								if (dataPage.size() > 0) {
									// The cast holds because ArrayList is Serializable.
									bundle.putSerializable("CustomerInfoItems", (Serializable) dataPage);
								}
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						e.printStackTrace();
						ToastUtil.showToast("服务请求失败");
						if(null != mDialog){
							mDialog.dismiss();
						}
					}

				});

	}

	/**
	 * Returns a new customer built from the typed text: the name key sets the name, and the phone
	 * key checks the format first and sets the mobile. For any other key the returned CustomerData
	 * has neither field set.
	 */
	private void backAdd() {
		if(!TextUtils.isEmpty(mEtSearchKeywords.getText())){
			CustomerData customerData = new CustomerData();
			if("name".equals(mKey)){
				customerData.setName(mEtSearchKeywords.getText().toString());
			}else if("phone".equals(mKey)){
				if(!isMobile(mEtSearchKeywords.getText().toString())){
					ToastUtil.showToast("请输入正确格式的手机号");
					return;
				}
				customerData.setMobile(mEtSearchKeywords.getText().toString());
			}
			Intent intent = new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("customerData", customerData);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			WinToast.toast(this, "新增顾客不能为空");
		}
	}

	/**
	 * Matches only the whole string. For example, "13800001234" fits the 11-digit first
	 * alternative, "1234567" and "12345678" fit the 7- and 8-digit ones, and "123456" fits none.
	 */
	public static boolean isMobile(String mobiles) {
		Pattern p = Pattern
				.compile("^[0,1][0-9]{10}$|0[0-9]{11}$|[0-9]{7}$|[0-9]{8}$");

		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	private TextWatcher findTextChange = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The delete icon shows only while the field has text.
			if (!"".equals(editable.toString())) {
				mDelete.setVisibility(View.VISIBLE);
			} else {
				mDelete.setVisibility(View.GONE);
			}

			// Emptying the field clears the results at once instead of waiting for a new search.
			if (TextUtils.isEmpty(editable)) {
				if (mResultList.size() != 0) {
					mResultList.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Returns whether a search was started; false means the field was empty.
	 */
	private boolean searchInfo() {
		if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
			return false;
		}
		dataPage.setPageIndex(1);
		queryRealPhysinventory(mEtSearchKeywords.getText().toString());
		return true;
	}

	/**
	 * @param value 销售员的名字或者客户（会员）名字
	 *              查询销售员或者会员
	 */
	private void queryRealPhysinventory(final String value) {
		String urlLogin = Constants.FW_URL;
		if (null != mDialog && !mDialog.isShowing()&&! SearchCustomerNameActivity.this.isFinishing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		if(TAG2.equals(mTag)){
			params.addBodyParameter("typeclass", "queryCompanyCustomerList_v2");
			params.addBodyParameter("name", value);
		}else {
			params.addBodyParameter("typeclass", "queryCustomerList_v2");
			params.addBodyParameter("userType", mType);
			params.addBodyParameter("userName", value);
		}
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("sysToken", sysToken);
		// The page index and page size are sent as strings via concatenation.
		params.addBodyParameter("page", "" + dataPage.getPageIndex());
		params.addBodyParameter("lines", "" + dataPage.getPagesize());
		http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						RetMessageList<DatamodelListBeans<CustomerData>> retBase = null;
						try {
							retBase = gson.fromJson(
									result,
									new TypeToken<RetMessageList<DatamodelListBeans<CustomerData>>>() {
									}.getType());
						} catch (Exception e) {
							if(null != mDialog ){
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if(retBase != null){
							if (retBase.getStatus() == 0) {
								ToastUtil.showToast(retBase.getInfo());
								mPullToRefreshListView.onRefreshComplete();
								if(null != mDialog ){
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							} else {
								// Any status other than 0, 2 and 40015 is treated as success.
								getSuccessOk(retBase.getMessage());
								mPullToRefreshListView.onRefreshComplete();
								if(null != mDialog ){
									mDialog.dismiss();
								}
							}
						}
					}

					@Override

					public void onCancelled() {
						super.onCancelled();
						// A cancelled request still completes the refresh, so the indicator does
						// not spin forever.
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						e.printStackTrace();
						ToastUtil.showToast("服务请求失败");
						mPullToRefreshListView.onRefreshComplete();
						if(null != mDialog ){
							mDialog.dismiss();
						}
					}

				});
	}

	/**
	 * The parameter shadows the field, so paging state is reached through this.dataPage. On page 1
	 * the old results are cleared first, even when the new result turns out empty.
	 */
	private void getSuccessOk(DatamodelListBeans<CustomerData> dataPage) {
		if (mResultList.size() != 0 && this.dataPage.getPageIndex() == 1) {
			mResultList.clear();
		}
		// A zero total shows the no-result label, hides the list and offers the add button, except
		// for TAG2. When mType is "1" the label speaks of a salesperson rather than a customer.
		if(dataPage != null && dataPage.getTotal()==0){
			mNoKc.setVisibility(View.VISIBLE);
			if(!TAG2.equals(mTag)){
				mBtnAdd.setVisibility(View.VISIBLE);
			}
			mPullToRefreshListView.setVisibility(View.GONE);
			if("1".equals(mType)){
				mNoKc.setText("无此销售员");
			}else{
				mNoKc.setText("无此客户，请新增客户");
			}
		}
		else if (dataPage != null && dataPage.getData() != null) {//为所有查询出来进行展示
			mFootViewLayout.setVisibility(View.GONE);
			// Since mTag cannot equal both tags, this reduces to TAG1 with KEY1. For example, TAG1
			// with "name" shows the button, and TAG1 with "phone" hides it in the next check.
			if((KEY1.equals(mKey)||TAG2.equals(mTag))&&TAG1.equals(mTag)){
				mBtnAdd.setVisibility(View.VISIBLE);
			}
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mNoKc.setVisibility(View.GONE);
			if(KEY2.equals(mKey)&&TAG1.equals(mTag)){
				mBtnAdd.setVisibility(View.GONE);
			}
			// The page count is taken from the reported total, which is what later addOnePageIndex
			// calls check against.
			int pagecount = dataPage.getTotal();
			this.dataPage.setPagecount(pagecount);
			// Rows are appended, so pull-up pages accumulate below earlier ones.
			mResultList.addAll(dataPage.getData());
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, but false is returned for every key, so no event is marked
		// handled.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Left empty; this screen's requests go through the HttpUtils callbacks instead.
	 */
	@Override
	public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

	}

	@Override
	public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing on stop keeps the dialog from outliving a screen that is being left.
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Renders the shared result list; the abstract hooks let the activity decide how the keyword
	 * is highlighted in the name and phone views.
	 */
	abstract class SearchKXItemAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private List<CustomerData> mResults;
		private Context mContext;

		public SearchKXItemAdapter(List<CustomerData> results, Context context) {
			mResults = results;
			mContext = context;
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mResults.size();
		}

		@Override
		public Object getItem(int i) {
			return mResults.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0.
			return 0;
		}

		/**
		 * Reuses rows through a view holder stored as the tag. Plain name and mobile are set
		 * first, then the hooks overwrite them with the highlighted versions.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			KXViewHolder viewHolder = null;
			if (view != null && view.getTag() != null) {
				viewHolder = (KXViewHolder) view.getTag();
			} else {
				view = mLayoutInflater.inflate(
						R.layout.mdy_sp_item, viewGroup, false);

				viewHolder = new KXViewHolder();
				viewHolder.mSearchName = (TextView) view.findViewById(R.id.search_item_name);
				viewHolder.search_item_xh = (TextView) view.findViewById(R.id.search_item_xh);
				viewHolder.tv_sex = (TextView) view.findViewById(R.id.tv_sex);
				view.setTag(viewHolder);
			}

			if (viewHolder != null) {
				viewHolder.mSearchName.setText(mResults.get(i).getName());
				viewHolder.search_item_xh.setText("  "+mResults.get(i).getMobile());
				setTitleView(viewHolder.mSearchName, mResults.get(i));
				setPhoneView(viewHolder.search_item_xh, mResults.get(i));
				// Only sex "1" gives the male label; any other value, null included, gives the
				// female label.
				if("1".equals(mResults.get(i).getSex())){
					viewHolder.tv_sex.setText("(男)");
				}else{
					viewHolder.tv_sex.setText("(女)");
				}
			}
			return view;
		}

		protected abstract void setTitleView(TextView titleTv, CustomerData data);
		protected abstract void setPhoneView(TextView eitlTv, CustomerData data);

		class KXViewHolder {
			TextView mSearchName,search_item_xh,tv_sex;
		}
	}

}
