/*
 * Lets the user search goods by name against the server, shows the matches in a pull-to-refresh
 * list, and hands the chosen row back to the calling activity through setResult. The search
 * button, the keyboard search action and Enter all go through searchInfo, which resets paging to
 * page 1 and calls getSearchSp. getSearchSp posts a queryGoods request built from stored
 * credentials and the current page, and on success getSearchSp's callback passes the parsed
 * payload to getSuccessOk. Pulling up advances dataPage and repeats the request for the next page.
 * mResultList is the same list object the adapter reads, so results are changed in place and then
 * notifyDataSetChanged redraws the list.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

import com.cs.framework.utils.StrUtil;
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
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetRearchData;
import com.wb.mdy.model.RetRearchList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchAfterGoodsActivity extends BaseApiActivity {

	private ImageButton back;
	private EditText mEtSearch;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListSearch;
	/**
	 * Handed to SearchAdapter by reference in onCreate, so it must be cleared and filled in place,
	 * never reassigned, or the adapter would keep showing the old list.
	 */
	private List<RetRearchData> mResultList;
	private SearchAdapter adapter;
	private ImageView DeleteSearchIv;
	private LoadingDialog mDialog;
	private Button btnAdd;
	private TextView no_kc, mTvSearch;
	/**
	 * Holds the page index, page size and total sent with each query. getSuccessOk stores the
	 * server's total here, and addOnePageIndex reads this state to decide whether pull-up may load
	 * another page.
	 */
	private DataPage dataPage = new DataPage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdy_spss);
		no_kc = (TextView) findViewById(R.id.no_kc);
		no_kc.setVisibility(View.GONE);
		mTvSearch = (TextView) findViewById(R.id.tv_search);
		mTvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchInfo();
			}
		});
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setText("新   增");
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// backAdd sets the result before finish, so the caller receives the typed text
				// rather than a selected row.
				backAdd();
				finish();
			}

		});
		mEtSearch = (EditText) findViewById(R.id.et1);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
		mListSearch = mPullToRefreshListView.getRefreshableView();
		mListSearch.addFooterView(new View(this)); // 添加底部留白
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// Pull-down is left empty, so only pull-up loads data.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The next page is requested with whatever text is in the field now, not
						// necessarily the text of the last search.
						if (dataPage.addOnePageIndex()) {
							getSearchSp(mEtSearch.getText().toString()); // 重新查询
						} else {
							// With no further page, the pull-up indicator is still closed after
							// 500 ms; onRefreshComplete is what stops it.
							mPullToRefreshListView
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											mPullToRefreshListView
													.onRefreshComplete();
										}
									}, 500);
						}
					}
				});
		mResultList = new ArrayList<RetRearchData>();
		mDialog = new LoadingDialog(this);
		DeleteSearchIv = (ImageView) findViewById(R.id.delete);
		DeleteSearchIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtSearch.setText("");
				// 获取焦点
				mEtSearch.setFocusable(true);
				mEtSearch.setFocusableInTouchMode(true);
				mEtSearch.requestFocus();
				mEtSearch.requestFocusFromTouch();
				// 开启软件盘
				InputMethodManager inputManager = (InputMethodManager) mEtSearch
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// Places the cursor at the end of any text already in the field.
		Editable text = mEtSearch.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A hardware key sends both a down and an up event; only the down event is
				// handled, so one press starts one search. IME actions arrive with a null event
				// and pass this check.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				// Accepts either the IME search action or the Enter key.
				if (actionId != EditorInfo.IME_ACTION_SEARCH
						&& event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
					return false;
				}
				searchInfo();
				return true;
			}
		});

		mEtSearch.addTextChangedListener(findTextChange);

		adapter = new SearchAdapter(mResultList, SearchAfterGoodsActivity.this);
		mListSearch.setAdapter(adapter);
		mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position is offset by one because PullToRefreshListView adds its own header row
				// inside the refreshable ListView, so row 0 of the list is not a result; a click on
				// the footer added in onCreate falls past mResultList and is ignored.
				if (position - 1 >= mResultList.size()) {
					return;
				}
				RetRearchData rgd = mResultList.get(position - 1);
				// The goods id and name are converted with toString directly, while imei, imeiId
				// and color go through StrUtil.nullToStr, and spec and specLabel are passed as
				// they are.
				String goodid = rgd.getGoodsId().toString();
				String goodname = rgd.getGoodsName().toString();
				String imei = StrUtil.nullToStr(rgd.getImei());
				String imeiId = StrUtil.nullToStr(rgd.getImeiId());
				String color = StrUtil.nullToStr(rgd.getColor());
				String spec=rgd.getSpec();
				String specLabel=rgd.getSpecLabel();
				Intent intent = new Intent();
				intent.putExtra("name", goodname);
				intent.putExtra("id", goodid);
				intent.putExtra("imei", imei);
				intent.putExtra("imeiId", imeiId);
				intent.putExtra("color", color);
				intent.putExtra("spec", spec);
				intent.putExtra("specLabel", specLabel);
				// 数量添加到产品
				intent.putExtra("num",
						SearchAfterGoodsActivity.this.getIntent()
								.getStringExtra("num"));
				intent.putExtra("aoru",
						SearchAfterGoodsActivity.this.getIntent()
								.getStringExtra("aoru"));

				// The caller receives the chosen goods plus the num and
				// aoru extras it passed in, echoed back unchanged.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// getExtras() is dereferenced without a check, so this activity must be started with
		// extras. When "input" is "1", the field switches to a different input type.
		if ("1".equals(getIntent().getExtras().getString("input"))) {
			mEtSearch.setInputType(194);
		}

		// Waits 500 ms before asking for the soft keyboard. The TimerTask runs on the Timer's own
		// background thread, not the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mEtSearch
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtSearch, 0);
			}
		}, 500);
	}

	/**
	 * Sets a result with the typed text as "value" and "type" set to "2". The caller gets these
	 * keys instead of the "id" and "name" keys of a row selection. finish is left to the caller of
	 * this method.
	 */
	private void backAdd() {
		Intent intent = new Intent();
		intent.putExtra("value", mEtSearch.getText().toString());
		intent.putExtra("type", "2");
		setResult(RESULT_OK, intent);

	}

	/**
	 * Resetting to page 1 makes getSuccessOk replace the old list instead of appending to it. An
	 * empty field still sends a request. The returned flag only records whether the text was
	 * empty.
	 */
	private boolean searchInfo() {
		boolean flag = true;
		if ("".equals(mEtSearch.getText().toString())) {
			flag = false;
		}
		dataPage.setPageIndex(1);
		getSearchSp(mEtSearch.getText().toString());
		return flag;
	}

	/**
	 * Each credential falls back to "default" when it is absent from shared preferences. The page
	 * and row count come from dataPage, so callers set the page before calling.
	 */
	private void getSearchSp(String keyword) {

		String token;
		String userId;
		String company_code;
		String sysToken;
		
		token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		company_code = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_COMPANY_CODE", "default");
		sysToken = MdyContext.getInstance().getSharedPreferences()
				.getString("SYSTOKEN", "default");
		String urlLogin = Constants.DK_URL;
		// The dialog is shown only if it is not already visible and the activity is not finishing,
		// so overlapping requests do not stack dialogs.
		if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryGoods");
		params.addBodyParameter("token", token);
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", company_code);
		params.addBodyParameter("goodsName", keyword);
		params.addBodyParameter("page", dataPage.getPageIndex() + "");
		params.addBodyParameter("lines", dataPage.getPagesize() + "");

		http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						// 回调
						RetMessageList<RetRearchList> retBase = null;
						// If parsing throws, retBase stays null. Only the dialog is dismissed, and
						// the list is neither updated nor told that refreshing has completed.
						try {
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<RetRearchList>>() {
											}.getType());
						} catch (java.lang.Exception e) {
							if ((mDialog != null) && !isFinishing()) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if (retBase != null) {
							// Status 0 shows the server's info text, status 2 means the session is
							// no longer valid, and any other status counts as success. In the
							// status 2 branch neither the dialog nor the refresh indicator is
							// closed here.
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

	private void getSuccessOk(RetRearchList data) {
		// Example: after searchInfo sets page 1, the old rows are cleared and the new ones added.
		// After a pull-up moves to page 2, the new rows are appended below page 1's rows.
		if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
			mResultList.clear();
		}
		if (data != null) {
			// The server's total is saved into dataPage, and addOnePageIndex bases the next
			// pull-up decision on the stored page state.
			int pagecount = data.getTotal();
			dataPage.setPagecount(pagecount);
			if (data.getData() != null) {
				mResultList.addAll(data.getData());
			}
			no_kc.setVisibility(View.GONE);
		} else {
			// A null payload shows the "no results" view but keeps any rows already in the list.
			no_kc.setVisibility(View.VISIBLE);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Back finishes the activity without setting a result. false is returned for every key,
	 * including Back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			finish();
		}
		return false;
	}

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
		// Dismisses a dialog still open when the activity stops, for example while a request is
		// still in flight.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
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
		public void afterTextChanged(Editable edit) {

			// The clear icon is visible only while the field holds text.
			if (!TextUtils.isEmpty(edit)) {
				DeleteSearchIv.setVisibility(View.VISIBLE);
			} else {
				DeleteSearchIv.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Draws each result row using only the name-and-spec text. It reads the activity's list
	 * directly, so it needs notifyDataSetChanged after every change.
	 */
	public class SearchAdapter extends BaseAdapter {

		class ViewHolder {
			TextView mSearchName;
		}

		private List<RetRearchData> mResults;
		private LayoutInflater mLayoutInflater;
		private Context mContext;

		public SearchAdapter(List<RetRearchData> results, Context context) {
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
			// Every row reports id 0, so the click handler identifies rows by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled view without a ViewHolder tag is inflated again rather than reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.mdy_sp_item_search,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.mSearchName = (TextView) convertView
						.findViewById(R.id.search_item_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (viewHolder != null) {
				viewHolder.mSearchName.setText(mResults.get(position).getNameSpec());
			}
			return convertView;

		}
	}

	
}
