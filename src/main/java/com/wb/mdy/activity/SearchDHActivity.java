/*
 * Search screen that looks up users on the server by name, or by phone number when the launching
 * intent's "type" extra is "2", and hands the typed text back to the caller when the add button is
 * pressed. The keyboard search action goes through searchInfo, which resets paging to page 1 and
 * calls queryRealPhysinventory. Pull-up loads call the same query for later pages. Responses are
 * parsed with Gson and passed to getSuccessOk, which fills mResultList, the list shared with the
 * inner SearchKXItemAdapter, and shows or hides the add button. The dataPage object carries the
 * page index and page count between these calls.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetKxList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchDHActivity extends BaseApiActivity {

	private List<CustomerData> mResultList;
	private EditText mEtSearch;
	private LoadingDialog mDialog;
	private TextView no_kc;
	private SearchKXItemAdapter adapter;
	private ListView mListSearch;
	private Button btnAdd;
	/**
	 * Page state shared by searchInfo (resets the index to 1), the pull-up handler (advances it)
	 * and getSuccessOk (stores the total from the response).
	 */
	private DataPage dataPage = new DataPage();
	private ImageButton back;
	/**
	 * Read from the intent in onCreate. "2" switches the field to a phone keypad and returns the
	 * text as "dh" instead of "name". The value is also sent to the server as userType.
	 */
	private String type;
	private PullToRefreshListView mPullToRefreshListView;
	private ImageView DeleteSearchIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdy_goods_search);

		type = getIntent().getStringExtra("type");

		mEtSearch = (EditText) findViewById(R.id.et_search_keywords);
		no_kc = (TextView) findViewById(R.id.no_kc);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setText("新  增");
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the typed text as the result before finishing, so the caller receives it
				// with RESULT_OK.
				backAdd();
				finish();
			}
		});

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
		mListSearch = mPullToRefreshListView.getRefreshableView();
		mListSearch.addFooterView(new View(this));

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When addOnePageIndex returns true, the next page is fetched with the current
				// text, and getSuccessOk appends it because the index is no longer 1. Otherwise no
				// request is made and the spinner is closed after 500 ms.
				if (dataPage.addOnePageIndex()) {
					queryRealPhysinventory(mEtSearch.getText().toString());

				} else {
					mPullToRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullToRefreshListView.onRefreshComplete();
						}
					}, 500);

				}

			}

		});

		mResultList = new ArrayList<CustomerData>();
		mDialog = new LoadingDialog(this);

		DeleteSearchIv = (ImageView) findViewById(R.id.delete);

		DeleteSearchIv.setOnClickListener(new View.OnClickListener() {
			// 输入框
			@Override
			public void onClick(View arg0) {
				mEtSearch.setText("");
				mEtSearch.setFocusable(true);
				mEtSearch.setFocusableInTouchMode(true);
				mEtSearch.requestFocus();
				mEtSearch.requestFocusFromTouch();
				InputMethodManager imm = (InputMethodManager) mEtSearch
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard: it shows it if hidden and hides it if shown.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		CharSequence text = mEtSearch.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Passes only a key-down Enter, an IME search action, or a null event (as a
				// soft-keyboard search press usually sends). For example, a key-up Enter returns
				// false here and is left unconsumed.
				if (event != null
						&& event.getAction() != KeyEvent.ACTION_DOWN
						|| !(actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event
								.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					return false;
				}
				// Both outcomes consume the event. An empty field still triggers a query, with an
				// empty userName.
				if (!searchInfo()) {
					return true;

				}
				return true;
			}
		});

		mEtSearch.addTextChangedListener(findTextChange);

		if ("2".equals(type)) {
			mEtSearch.setInputType(InputType.TYPE_CLASS_PHONE);

		}

		adapter = new SearchKXItemAdapter(mResultList, this);
		mListSearch.setAdapter(adapter);
		mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a result only warns that the number already exists; no result is
				// returned to the caller.
				WinToast.toast(SearchDHActivity.this, "该号码已经存在，请重新搜索");
			}
		});

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		// One-shot delay of 500 ms before asking for the keyboard. The task runs on the Timer's
		// own thread, not the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			public void run() {

				InputMethodManager inputManager = (InputMethodManager) mEtSearch
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtSearch, 0);

			}

		}, 500);

	}

	private TextWatcher findTextChange = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable arg0) {

			// Shows the clear icon only while the field has text. TextUtils.isEmpty treats null
			// and zero length alike.
			if (!TextUtils.isEmpty(arg0)) {
				DeleteSearchIv.setVisibility(View.VISIBLE);
			} else {
				DeleteSearchIv.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
	};

	private void backAdd() {
		Intent intent = new Intent();
		if("2".equals(type)){
			intent.putExtra("dh", mEtSearch.getText().toString());
		}else{
			intent.putExtra("name", mEtSearch.getText().toString());
		}
		setResult(RESULT_OK, intent);
	}

	private boolean searchInfo() {
		boolean flag = true;
		// An empty field makes this return false, but the query below still runs.
		if ("".equals(mEtSearch.getText().toString())) {
			flag = false;
		}

		// A new search always restarts at page 1, which makes getSuccessOk replace the list rather
		// than append to it.
		dataPage.setPageIndex(1);
		queryRealPhysinventory(mEtSearch.getText().toString());

		return flag;

	}

	private void queryRealPhysinventory(String name) {

		// Session values come from shared preferences. A missing key is sent as the literal text
		// "default".
		String token = MdyContext
				.getInstance()
				.getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		String userid = MdyContext
				.getInstance()
				.getSharedPreferences()
				.getString("DEMO_USERID",
						"default");
		String company_code = MdyContext
				.getInstance()
				.getSharedPreferences()
				.getString(
						"DEMO_COMPANY_CODE",
						"default");

		String sysToken = MdyContext
				.getInstance()
				.getSharedPreferences()
				.getString(
						"SYSTOKEN",
						"default");

		String url = Constants.DK_URL;

		// The loading dialog is shown once per request and is not stacked if already visible.
		if (null != mDialog && !mDialog.isShowing()) {
			mDialog.show();
		}

		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryUserInfo");
		params.addBodyParameter("token", token);
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("companyCode", company_code);
		params.addBodyParameter("userType", type);
		params.addBodyParameter("userName", name);
		// Page number and page size are sent as decimal strings; for example, index 2 is sent as
		// "2".
		params.addBodyParameter("page", dataPage.getPageIndex() + "");
		params.addBodyParameter("lines", dataPage.getPagesize() + "");

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						RetMessageList<RetKxList> retBase = null;
						// A parse failure leaves retBase null, so the final else branch below also
						// runs and ends the refresh.
						try {
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<RetKxList>>() {
											}.getType());
						} catch (Exception e) {
							if (null != mDialog) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if (null != retBase) {
							// Status 0 shows the server's info text, and status 2 asks the user to
							// log in again. Any other status is treated as success, and the
							// message payload is rendered.
							if (retBase.getStatus() == 0) {
								ToastUtil.showToast(retBase.getInfo());
								mPullToRefreshListView.onRefreshComplete();
								if (null != mDialog) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else {
								getSuccessOk(retBase.getMessage());
								mPullToRefreshListView.onRefreshComplete();
								if (null != mDialog) {
									mDialog.dismiss();
								}
							}
						} else {
							mPullToRefreshListView.onRefreshComplete();
							if (null != mDialog) {
								mDialog.dismiss();
							}
						}

					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						mPullToRefreshListView.onRefreshComplete();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();

						ToastUtil.showToast("服务请求失败");
						mPullToRefreshListView.onRefreshComplete();
						if (null != mDialog) {
							mDialog.dismiss();
						}

					}
				});
	}

	private void getSuccessOk(RetKxList data) {

		// On page 1 any old results are dropped; later pages are appended. For example, 10 rows on
		// page 1 plus 10 more on page 2 gives 20.
		if (mResultList.size() != 0
				&& dataPage.getPageIndex() == 1) {
			mResultList.clear();
		}
		if (data != null) {
			// The total from the response becomes dataPage's page count.
			int pagecount = data.getTotal();
			dataPage.setPagecount(pagecount);
			if (data.getData() != null) {
				mResultList.addAll(data.getData());
			}
			// The add button is shown only when the payload is null. Any payload, even one with a
			// null or empty data list, hides it.
			btnAdd.setVisibility(View.GONE);
		} else {
			btnAdd.setVisibility(View.VISIBLE);

		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Holds the same list object as mResultList, so calling notifyDataSetChanged after the
	 * activity changes that list is enough to redraw.
	 */
	class SearchKXItemAdapter extends BaseAdapter {

		private List<CustomerData> mResults;
		private LayoutInflater mLayoutInflater;
		private Context mContext;

		public SearchKXItemAdapter(List<CustomerData> results, Context context) {
			super();
			mResults = results;
			mContext = context;
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mResults.size();
		}

		@Override
		public Object getItem(int position) {
			return mResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchKXItemAdapter.KXViewHolder viewHolder = null;
			// Reuses a recycled row when it carries a holder tag. Otherwise it inflates a new row
			// and caches its two TextViews in the tag.
			if (null != convertView && null != convertView.getTag()) {
				viewHolder = (SearchKXItemAdapter.KXViewHolder) convertView
						.getTag();
			} else {
				convertView = mLayoutInflater.inflate(R.layout.mdy_sp_item,
						parent, false);
				viewHolder = new SearchKXItemAdapter.KXViewHolder();
				viewHolder.mSearchName = (TextView) convertView
						.findViewById(R.id.search_item_name);
				viewHolder.search_item_xh = (TextView) convertView
						.findViewById(R.id.search_item_xh);

				convertView.setTag(viewHolder);
			}

			if (null != viewHolder) {
				viewHolder.mSearchName.setText(mResults.get(position).getName());
				// The mobile number is wrapped in brackets; for example, a mobile of 123 shows as
				// [123].
				viewHolder.search_item_xh.setText("["
						+ mResults.get(position).getMobile() + "]");

			}
			return convertView;
		}

		class KXViewHolder {
			TextView mSearchName;
			TextView search_item_xh;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the screen without setting a result. Returning false reports every key,
		// back included, as unhandled.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			finish();
		}

		return false;
	}

	/**
	 * Left empty; this screen's request reports through its HttpUtils callbacks instead.
	 */
	@Override
	public void onCallApiSuccess(AbstractHttpRequest pRequest, Object pData) {

	}

	@Override
	public void onCallApiFailure(AbstractHttpRequest pRequest, BaseException pError) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
