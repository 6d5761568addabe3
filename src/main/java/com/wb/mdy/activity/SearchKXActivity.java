/*
 * Lets the user look up a person by typing a name or number, posts a paged "queryUserInfo" request
 * to Constants.DK_URL, and lists each returned CustomerData by name and bracketed mobile.
 * Submitting from the keyboard resets paging to page 1, while pulling up on the list fetches
 * further pages into the same mResultList that the inner adapter reads. Tapping a row returns that
 * row's name, uid, mobile and items to the caller; when a search comes back without data, kfFlag
 * is set and btnAdd can return the typed text instead. The "mb" intent extra picks the
 * empty-result wording, numeric input for "2", and which result field the typed text fills.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetKxList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchKXActivity extends BaseApiActivity {
	@Override
	public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {
	}

	@Override
	public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {
	}

	private ImageView DeleteSearchIv;
	private TextView back; // 返回按钮
	private EditText mEtSearch;
	private SearchKXItemAdapter adapter;
	private ListView mListSearch;
	private PullToRefreshListView mPullToRefreshListView;
	private List<CustomerData> mResultList;
	/**
	 * Holds the page index sent with each query; searchInfo resets it to 1, pull-up advances it,
	 * and getSuccessOk stores the total the server returns.
	 */
	private DataPage dataPage = new DataPage();
	private LoadingDialog mDialog;// 加载提示框
	private TextView no_kc;
    /**
     * Sent unchanged as the userType parameter of every query.
     */
    private String type;
	/**
	 * Set to true only when the last successful response carried no data; backAdd builds a result
	 * only while it is true.
	 */
	private boolean kfFlag = false;// 客服
	private Button btnAdd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_search);
		type = getIntent().getStringExtra("type");
	    mEtSearch = (EditText) findViewById(R.id.et_search_keywords);
		no_kc = (TextView) findViewById(R.id.no_kc);
		// getExtras() is read without a null check here and below, so this screen must be started
		// with extras.
		if ("0".equals(getIntent().getExtras().get("mb"))) {
			no_kc.setText("无此销售员");
		} else {
			no_kc.setText("无此客服，返回，则搜索内容作为客户名称");
		}
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A name with special characters is rejected before any result is built, and the
				// screen stays open.
				if(TextTools.isHasSpecialContent(mEtSearch.getText().toString())) {
					ToastUtil.showToast("姓名不能包含特殊字符");
					return;
				}
				// When kfFlag is false backAdd sets no result, so finishing here gives the caller
				// the default canceled result.
				backAdd();
				finish();
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
		mListSearch = mPullToRefreshListView.getRefreshableView();
		mListSearch.addFooterView(new View(this));
		mPullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// When addOnePageIndex returns true, the query reads the advanced page
						// index from dataPage and the response is appended rather than replacing
						// the list.
						if (dataPage.addOnePageIndex()) {
							queryRealPhysinventory(mEtSearch.getText()
									.toString());
						} else {
							// With no further page to load, no request is sent and the pull
							// indicator is closed after 500 ms.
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
			public void onClick(View v) {
				// Clearing the text also hides this icon through findTextChange; focus and the
				// soft keyboard are then brought back to the field.
				mEtSearch.setText("");
				mEtSearch.setFocusable(true);
				mEtSearch.setFocusableInTouchMode(true);
				mEtSearch.requestFocus();
				mEtSearch.requestFocusFromTouch();
				InputMethodManager imm = (InputMethodManager) mEtSearch
						.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// Places the cursor at the end of any text already in the field.
		CharSequence text = mEtSearch.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEtSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Hardware keys reach this listener on both press and release; ignoring
						// everything but ACTION_DOWN keeps one Enter from searching twice.
						if (event != null
								&& event.getAction() != KeyEvent.ACTION_DOWN) {
							return false;
						}
						// A null event comes from the soft keyboard's action button, so it is
						// handled like IME_ACTION_SEARCH; each accepted case consumes the action
						// and returns true.
						if ((actionId == EditorInfo.IME_ACTION_SEARCH)
								|| event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							if (!searchInfo()) {
								return true;
							}
							return true;
						}
						return false;
					}
				});
		mEtSearch.addTextChangedListener(findTextChange);
		// Mode "2" searches by number, matching backAdd putting the typed text into umobile for
		// that mode.
		if ("2".equals(getIntent().getExtras().get("mb"))) {
			mEtSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		adapter = new SearchKXItemAdapter(mResultList, SearchKXActivity.this);
		mListSearch.setAdapter(adapter);
		mListSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// List positions run one ahead of mResultList, so data row n sits at position n+1;
				// a position past the data, such as the added footer, is ignored.
				if (position - 1 >= mResultList.size()) {
					return;
				}
				CustomerData data = mResultList.get(position-1);
				Intent intent = new Intent();
				intent.putExtra("uname", data.getName().toString());
				intent.putExtra("uid", data.getUid().toString());
				intent.putExtra("umobile", data.getMobile().toString());
				intent.putExtra("item", (Serializable) data.getItems());
				// The caller gets the row's name, uid, mobile and item
				// list.
				SearchKXActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchKXActivity.this.finish();
			}

		});
		// Opens the soft keyboard 500 ms after creation so the user can type at once; the Timer
		// runs this once on its own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mEtSearch
						.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtSearch, 0);
			}
		}, 500);
	}

	/**
	 * Builds the result for a name the server did not find: for mb "1" the typed text goes in
	 * uname, for "2" in umobile, each with mb set to "1", and otherwise both are empty. uid is
	 * empty and items an empty list, so the caller gets the same keys as from a row tap.
	 */
	private void backAdd() {
		if (kfFlag) {
			Intent intent = new Intent();
			List<CustomerInfoItems> items = new ArrayList<CustomerInfoItems>();
			if ("1".equals(getIntent().getExtras().get("mb"))) {
				intent.putExtra("uname", mEtSearch.getText().toString());
				intent.putExtra("mb", "1");

			} else if ("2".equals(getIntent().getExtras().get("mb"))) {
				intent.putExtra("umobile", mEtSearch.getText().toString());
				intent.putExtra("mb", "1");
			} else {
				intent.putExtra("uname", "");
				intent.putExtra("umobile", "");
			}
			intent.putExtra("uid","");
			intent.putExtra("item", (Serializable) items);
			this.setResult(RESULT_OK, intent);
		}
	}

	/**
	 * Starts a fresh search from page 1 with the current text, empty text included; the returned
	 * flag is false only for empty text.
	 */
	private boolean searchInfo() {
		boolean flag;
		if ("".equals(mEtSearch.getText().toString())) {
			flag = false;
		} else {
			flag = true;
		}
		dataPage.setPageIndex(1);
		queryRealPhysinventory(mEtSearch.getText().toString());
		return flag;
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

		// Shows the clear icon only while the field holds text.
		@Override
		public void afterTextChanged(Editable s) {
			if (!"".equals(s.toString())) {
				DeleteSearchIv.setVisibility(View.VISIBLE);
			} else {
				DeleteSearchIv.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Reads the session values from shared preferences, using "default" for any missing key, and
	 * sends them with the search text and paging; for example, at page index 3 the body carries
	 * page=3 and lines equal to dataPage's page size.
	 */
	private void queryRealPhysinventory(String value) {
		String token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		String userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		String company_code = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_COMPANY_CODE", "default");
		String sysToken = MdyContext.getInstance().getSharedPreferences()
				.getString("SYSTOKEN", "default");
		String urlLogin = Constants.DK_URL;
		// Shows the loading dialog only if it is not already up, so a pull-up load reuses a
		// visible dialog.
		if (mDialog != null) {
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryUserInfo");
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("token", token);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", company_code);
		params.addBodyParameter("userType", type);
		params.addBodyParameter("userName", value);
		params.addBodyParameter("page", dataPage.getPageIndex() + "");
		params.addBodyParameter("lines", dataPage.getPagesize() + "");

		http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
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
						RetMessageList<RetKxList> retBase = null;
						String result = responseInfo.result;
						Gson gson = new Gson();
						// If the body cannot be parsed into this type, retBase stays null: the
						// dialog is dismissed and the list and indicator are left unchanged.
						try {
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<RetKxList>>() {
											}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if (retBase != null) {
							// Status 0 carries an error text in info; status 2 means the account
							// was used on another device or its password expired; status 40015
							// passes info to backSApp; any other status counts as success and its
							// message goes to getSuccessOk. Only the 0 and success branches close
							// the indicator and dialog here.
							if (retBase.getStatus() == 0) {
								ToastUtil.showToast(retBase.getInfo());
								mPullToRefreshListView.onRefreshComplete();
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							} else {
								getSuccessOk(retBase.getMessage());// 成功
								mPullToRefreshListView.onRefreshComplete();
								if (mDialog != null) {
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
					public void onFailure(HttpException error,
                                          String msg) {
						error.printStackTrace();
						ToastUtil.showToast("服务请求失败");
						mPullToRefreshListView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});

	}

	private void getSuccessOk(RetKxList data) {
		// On page 1 the old rows are cleared first, even when the new response has no data, so a
		// new search replaces the list while later pages append; page 1 with 10 rows followed by
		// page 2 with 10 more leaves 20.
		if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
			mResultList.clear();
		}
		// With data, btnAdd is hidden, or in mode "0" the no_kc text is hidden. A null message
		// means nothing matched: btnAdd is shown, or no_kc in mode "0", and kfFlag enables
		// backAdd.
		if (data != null) {
			int pagecount = data.getTotal();
			dataPage.setPagecount(pagecount);
			if (data != null && data.getData() != null) {
				mResultList.addAll(data.getData());
			}
			if (!"0".equals(getIntent().getExtras().get("mb"))) {
				btnAdd.setVisibility(View.GONE);
			} else {
				no_kc.setVisibility(View.GONE);
			}
			kfFlag = false;
		} else {
			if (!"0".equals(getIntent().getExtras().get("mb"))) {
				btnAdd.setVisibility(View.VISIBLE);
			} else {
				no_kc.setVisibility(View.VISIBLE);
			}
			kfFlag = true;
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the list it is given directly, so rows added to mResultList appear after
	 * notifyDataSetChanged.
	 */
	class SearchKXItemAdapter extends BaseAdapter {
		private List<CustomerData> mResults;
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public SearchKXItemAdapter(final List<CustomerData> results,
				final Context context) {
			this.mResults = results;
			this.mContext = context;
			this.mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mResults.size();
		}

		@Override
		public Object getItem(final int position) {
			return mResults.get(position);
		}

		@Override
		public long getItemId(final int position) {
			// Every row reports id 0; clicks are resolved by position instead.
			return 0;
		}

		class KXViewHolder {
			TextView mSearchName;
			TextView search_item_xh;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			KXViewHolder viewHolder = null;
			// A recycled view is reused only if it carries a KXViewHolder tag; otherwise a new row
			// is inflated and tagged.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.mdy_sp_item,
						parent, false);
				viewHolder = new KXViewHolder();
				viewHolder.mSearchName = (TextView) convertView
						.findViewById(R.id.search_item_name);
				viewHolder.search_item_xh = (TextView) convertView
						.findViewById(R.id.search_item_xh);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (KXViewHolder) convertView.getTag();

			}

			if (viewHolder != null) {
				viewHolder.mSearchName.setText(mResults.get(position).getName());
				
				// String concatenation shows a null mobile as "[null]".
				viewHolder.search_item_xh.setText("["+mResults.get(position).getMobile()+"]");
			}
			return convertView;
		}

	}
}
