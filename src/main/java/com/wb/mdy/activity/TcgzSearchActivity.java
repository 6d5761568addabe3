/*
 * Lets the user search goods by name and then view the commission rules for one chosen item. The
 * query box sends a paged POST request (typeclass queryGoods) and fills a pull-to-refresh list.
 * Pulling up fetches the next page while dataPage allows it. Tapping a result sends a second
 * request (queryGoodsCommission) for that goods id, hides the result list and shows the rule
 * panel. Both requests reuse the login values that onCreate reads from shared preferences, and
 * they share the one loading dialog. Each list is a field that is also held by its adapter, so
 * each response updates the list in place and then calls notifyDataSetChanged.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetRearchData;
import com.wb.mdy.model.RetRearchList;
import com.wb.mdy.model.RetTcgzData;
import com.wb.mdy.model.RetTcgzList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TcgzSearchActivity extends BaseApiActivity {
	private ImageButton back;
	private EditText mEtSearch;
	private ListView mListSearch;
	/**
	 * Goods search results. SearchAdapter holds this same list instance, so clearing or appending
	 * here and then notifying the adapter refreshes the view.
	 */
	private List<RetRearchData> mResultList ;
	private SearchAdapter adapter;
	private String sysToken;
	private String token;
	private String userId;
	private String companyCode;
	private String  etValue;
	private LoadingDialog mDialog;
	private ListView kcList;
	/**
	 * Commission rule rows for the selected goods item. TcAdapter holds this same list instance.
	 */
	private List<RetTcgzData> mKcList;
	private TcAdapter apt;
	private LinearLayout kc_lay;
	/**
	 * Paging state for the goods search. searchInfo resets it to page 1, and each pull-up asks it
	 * to advance one page.
	 */
	private DataPage dataPage = new DataPage();
	private PullToRefreshListView mPullToRefreshListView;
	private ImageView DeleteSearchIv;
	private String goodid;
	private String officeId;
	private TextView no_kc,no_kc1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdy_kc);
		
		// Each login value falls back to "default" when it is absent. All of them are read once
		// here and sent with every request.
		sysToken = MdyContext.getInstance().getSharedPreferences()
				.getString("SYSTOKEN", "default");// 系统登录token
		token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");// 登录token
		userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		// 公司id
		companyCode = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_COMPANY_CODE", "default");
		// 公司部门Id
		officeId = MdyContext.getInstance().getSharedPreferences()
				.getString("APP_OFFICE_ID", "default");
		no_kc = (TextView) findViewById(R.id.no_kc);
		no_kc.setText("无相应数据信息");
		no_kc1 = (TextView) findViewById(R.id.no_kc1);
		no_kc1.setText("无相应数据信息");
		
		TextView title = (TextView) findViewById(R.id.tit);
		title.setText("提成规则查询");
		kc_lay = (LinearLayout) findViewById(R.id.kc_lay);
		// The rule panel starts hidden. getTcSuccessOk shows it and hides the search list once a
		// commission response arrives.
		kc_lay.setVisibility(View.GONE);
		mEtSearch = (EditText) this.findViewById(R.id.et1);
		kcList = (ListView) this.findViewById(R.id.kc_list);
		mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.de_search_list);
		mListSearch = mPullToRefreshListView.getRefreshableView();	
		mListSearch.addFooterView(new View(this));
		mPullToRefreshListView
		.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
			
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// A new request is sent only when addOnePageIndex returns true. Otherwise
						// no request is made and the pull-up indicator is closed after 500 ms.
						if (dataPage.addOnePageIndex()) {
							// Reads the box's current text, so if the user edits it between pages,
							// the next page is fetched for a different query.
							getSearchSp(mEtSearch.getText().toString());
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
		
		mResultList = new ArrayList<RetRearchData>();
		mKcList = new ArrayList<RetTcgzData>();
		mDialog = new LoadingDialog(this);
		DeleteSearchIv = (ImageView) this.findViewById(R.id.delete);
		DeleteSearchIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clear icon empties the box, moves focus back to it and toggles the soft
				// keyboard.
				mEtSearch.setText("");
				mEtSearch.setFocusable(true);
				mEtSearch.setFocusableInTouchMode(true);
				mEtSearch.requestFocus();
				mEtSearch.requestFocusFromTouch();
				InputMethodManager inputManager = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		Spannable content = mEtSearch.getText();
		if(content instanceof Spannable) {
			// Places the cursor after any existing text.
			Selection.setSelection(content, content.length());
		}
		mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId,KeyEvent event) {
				// Key events other than ACTION_DOWN are ignored so that one Enter press triggers
				// one search. A null event comes from the IME search action.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
					return false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| event == null
						|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// For empty text, searchInfo still sends the request but returns false, so the
					// keyboard stays open.
					if (!searchInfo()) {
						return true;
					}
					InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(arg0.getWindowToken(),0);
					return true;
				}
				return false;
			}
		});
		mEtSearch.addTextChangedListener(findTextChange);
		adapter = new SearchAdapter(mResultList, this);
		mListSearch.setAdapter(adapter);
		mListSearch.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {		
				// The click listener's positions are one higher than list indexes: position 1 maps
				// to mResultList index 0. Positions beyond the data, such as the empty footer view
				// added above, are skipped.
				if (position - 1 >= mResultList.size()) {
					return;
				}
				RetRearchData rgd = mResultList.get(position - 1);
				goodid= rgd.getGoodsId().toString();
				queryGoodsCommission(goodid);
			}
		});
		apt = new TcAdapter(mKcList, this);
		kcList.setAdapter(apt);
			
		
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();			
			}
		});
        // Opens the soft keyboard on the search box 500 ms after creation. The task runs on the
        // Timer's own thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearch, 0);
            }
        };
        timer.schedule(task, 500);
	}
	
	/**
	 * Always restarts at page 1 so that getSuccessOk replaces the old results rather than
	 * appending to them. Returns false only when the box is empty, after the request has already
	 * been sent with an empty goodsName.
	 */
	private boolean searchInfo(){
		boolean flag = true;
		if("".equals(mEtSearch.getText().toString())){
			flag = false;
		}
		dataPage.setPageIndex(1);
		getSearchSp(mEtSearch.getText().toString());
		return flag;	
	}
	
	//商品查询（提成规则分析）queryGoods
	private void getSearchSp(String goodsName) {
		// Shows the dialog only if it is not already showing, so that overlapping calls do not
		// stack it. Every outcome except status 2 and a parse failure dismisses it in the
		// callback.
		String urlLogin=Constants.DK_URL;
		if (mDialog!=null&&!mDialog.isShowing()) {
			mDialog.show();
		}
		//开始网络请求
		HttpUtils http = new MyHttpUtils();
		RequestParams params=HttpUtilsHelp.initRequestParams();

	    params.addBodyParameter("typeclass", "queryGoods");
	    params.addBodyParameter("token", token);
	    params.addBodyParameter("sysToken", sysToken);
	    params.addBodyParameter("userId", userId);
	    params.addBodyParameter("companyCode", companyCode);
	    params.addBodyParameter("goodsName", goodsName);
		// Page number and page size both come from dataPage, so a pull-up request asks for the
		// page after the last one loaded.
		params.addBodyParameter("page", dataPage.getPageIndex() + "");
		params.addBodyParameter("lines", dataPage.getPagesize() + "");
		
	    RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				RetMessageList<RetRearchList> retBase = null;
				Gson gson = new Gson();
				try {
					// If parsing fails, retBase stays null. Only the dialog is dismissed, and the
					// refresh indicator is left as it is.
					retBase = gson.fromJson(result,new TypeToken<RetMessageList<RetRearchList>>() {}.getType());
				} catch (Exception e) {
					if (mDialog!=null) {
						mDialog.dismiss();
					}
					e.printStackTrace();
				}
				if (retBase != null) {
					// Status 0 toasts the server's info text. Status 2 tells the user to log in
					// again. Any other status is treated as data.
					if (retBase.getStatus() == 0) {
						ToastUtil.showToast(retBase.getInfo());
						mPullToRefreshListView.onRefreshComplete();
						if (mDialog!=null) {
							mDialog.dismiss();
						}
					}else if (retBase.getStatus() == 2) {
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");				
					} else {
						getSuccessOk(retBase.getMessage());	
						mPullToRefreshListView.onRefreshComplete();
						if (mDialog!=null) {
							mDialog.dismiss();
						}
					}
				}	
			}
		
			public void onCancelled() {
				super.onCancelled();
				//刷新完毕
				mPullToRefreshListView.onRefreshComplete();
				}
	
			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				ToastUtil.showToast("服务请求失败");
				//刷新完毕
				mPullToRefreshListView.onRefreshComplete();
				if (mDialog!=null) {
					mDialog.dismiss();
			    }
				}
		    };
			//开始发送请求
		    http.send(HttpMethod.POST, urlLogin, params,requestCallBack);
		}
	
	//整理商品查询数据
	private void getSuccessOk(RetRearchList data) {
		// Page 1, or an empty list, starts over. Later pages append: 20 rows from page 1 plus 20
		// from page 2 gives 40 rows.
		if (mResultList.size() == 0 || dataPage.getPageIndex() == 1) {
			mResultList.clear();
		}
		if (data != null) {
			int pagecount = data.getTotal();
			dataPage.setPagecount(pagecount);
			if(data.getData() != null) {
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mResultList.addAll(data.getData());
			}
			// The empty-state text is hidden whenever the message body is non-null, even if its
			// data list is empty. It is shown only when no body came back.
			no_kc1.setVisibility(View.GONE);
		} else {
			no_kc1.setVisibility(View.VISIBLE);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}	
	}
	
	/**
	 * Loads every rule for one goods item in a single request, scoped to the user's office, with
	 * an empty parentId.
	 */
	private void queryGoodsCommission(String goodsId) {
		String urlLogin=Constants.DK_URL;
		if (mDialog!=null&&!mDialog.isShowing()) {
			mDialog.show();
		}
		//开始网络请求
		HttpUtils http = new MyHttpUtils();
		RequestParams params=HttpUtilsHelp.initRequestParams();
		new Gson();
		params.addBodyParameter("typeclass", "queryGoodsCommission");
	    params.addBodyParameter("token", token);
	    params.addBodyParameter("sysToken", sysToken);
	    params.addBodyParameter("userId", userId);
	    params.addBodyParameter("companyCode", companyCode);
	    params.addBodyParameter("officeId", officeId);
	    params.addBodyParameter("goodsId", goodsId);
	    params.addBodyParameter("parentId", "");
		params.addBodyParameter("page", 1 + "");
		// One page of up to 100000 rows, so the rule list has no paging.
		params.addBodyParameter("lines", 100000 + "");
		
	    RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				RetMessageList<RetTcgzList> retBase = null;
				Gson gson = new Gson();
				try {
					retBase = gson.fromJson(result,new TypeToken<RetMessageList<RetTcgzList>>() {}.getType());
				} catch (Exception e) {
					if (mDialog!=null) {
						mDialog.dismiss();
					}
					e.printStackTrace();
				}
				if (retBase != null) {
					// Uses the same status handling as the goods search, but there is no
					// pull-to-refresh indicator to close here.
					if (retBase.getStatus() == 0) {
						ToastUtil.showToast(retBase.getInfo());
						if (mDialog!=null) {
							mDialog.dismiss();
						}
					}else if (retBase.getStatus() == 2) {
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");				
					} else {
						getTcSuccessOk(retBase.getMessage());	
						if (mDialog!=null) {
							mDialog.dismiss();
						}
					
					}
				}	
			}
		
			
			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				ToastUtil.showToast("服务请求失败");
				if (mDialog!=null) {
					mDialog.dismiss();
			    }
				}
		    };
			//开始发送请求
		    http.send(HttpMethod.POST, urlLogin, params,requestCallBack);
		}
	private void getTcSuccessOk(RetTcgzList data) {
		// Replaces any earlier rules. The search list is hidden here and becomes visible again
		// only when a later search response has a non-null data list.
		mKcList.clear();
		mPullToRefreshListView.setVisibility(View.GONE);
		kc_lay.setVisibility(View.VISIBLE);
		if (data != null ) {
			if(data.getData() != null) {
				mKcList.addAll(data.getData());
			}
		} 
		// The "no data" text depends only on whether any rule rows were loaded.
		if (mKcList.size()>0) {
			no_kc.setVisibility(View.GONE);
		}else {
			no_kc.setVisibility(View.VISIBLE);
		}
		if (apt != null) {
			apt.notifyDataSetChanged();
		}	
	}
	
	/**
	 * Shows the clear icon only while the box holds text.
	 */
	private TextWatcher findTextChange = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			if (!"".equals(s.toString())) {
				DeleteSearchIv.setVisibility(View.VISIBLE);
			} else {
				DeleteSearchIv.setVisibility(View.GONE);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {			
		}
		
	};
	
	/**
	 * Renders one text row per goods result, showing its name and spec. It reads the shared list
	 * each time it is asked, so its count follows mResultList.
	 */
	public class SearchAdapter extends BaseAdapter {
		private List<RetRearchData> mResults;
		private Context mContext;
		private LayoutInflater mLayoutInflater;
	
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
			// Every row reports id 0. The click handler works from position instead.
			return 0;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates a new row when there is no view to reuse or the reused view carries no
			// holder.
			if (convertView == null || (viewHolder = (ViewHolder) convertView.getTag()) == null) {
				convertView = mLayoutInflater.inflate(R.layout.mdy_sp_item_search, parent, false);
	
				viewHolder = new ViewHolder();
				viewHolder.mSearchName = (TextView) convertView.findViewById(R.id.search_item_name);
	
				convertView.setTag(viewHolder);
			}
	
			if (viewHolder != null) {
				viewHolder.mSearchName.setText(mResults.get(position).getNameSpec());
			}
			return convertView;
		}
	
		class ViewHolder {
			TextView mSearchName;
		}
	}
	
	/**
	 * Renders one commission rule per row: name, reference sale price, stacked reward, commission
	 * percent and extra amount.
	 */
	public class TcAdapter extends BaseAdapter {
		private List<RetTcgzData> mResults;
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public TcAdapter(List<RetTcgzData> results, Context context) {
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
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null || (viewHolder = (ViewHolder) convertView.getTag()) == null) {
				convertView = mLayoutInflater.inflate(R.layout.tc_text_item, parent,false);

				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.itemText);
                viewHolder.jg = (TextView) convertView.findViewById(R.id.itemjg);
                viewHolder.tc = (TextView) convertView.findViewById(R.id.itemtc);
                viewHolder.item1 = (TextView) convertView.findViewById(R.id.item1);
                viewHolder.item2 = (TextView) convertView.findViewById(R.id.item2);
				convertView.setTag(viewHolder);
			}

			if (viewHolder != null) {
				viewHolder.name.setText(mResults.get(position).getNameSpec());
				viewHolder.jg.setText("参考销售价:￥"+mResults.get(position).getSalesPrice());
				// Cleared first because row views are reused. Without this, a row whose mode is
				// not "1", "2" or "3" would show the reward of an earlier row.
				viewHolder.tc.setText("");
				// 按提成模式选择对应的叠加奖励金额
				if("1".equals(mResults.get(position).getCommissionMode())){
					viewHolder.tc.setText("叠加奖励:￥"+mResults.get(position).getCommissionAmount());					
				}else  if("2".equals(mResults.get(position).getCommissionMode())){
					viewHolder.tc.setText("叠加奖励:￥"+mResults.get(position).getCommissionAmount2());					
				}else  if("3".equals(mResults.get(position).getCommissionMode())){
					viewHolder.tc.setText("叠加奖励:￥"+mResults.get(position).getCommissionAmount3());					
				}
				
				viewHolder.item1.setText("提出比例:"+mResults.get(position).getCommissionPercent()+"%");
				viewHolder.item2.setText("￥"+mResults.get(position).getCommissionExtra()+"");
			}
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView jg;
			TextView tc;
			TextView item1;
			TextView item2;
			
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen. The method returns false for every key, including back.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {       
		finish();
		}
	    return false;
	}
	/**
	 * Left empty. The requests in this screen use the xUtils callbacks above instead.
	 */
	@Override
	public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {
	}
	@Override
	public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	 }



}
