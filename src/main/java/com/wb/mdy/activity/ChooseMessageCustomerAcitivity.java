/*
 * Lets the user assemble a list of customers and hand it back through EventBus. Customers come
 * either from the launching Intent or from a server query built from filter conditions chosen on
 * ChooserCustomerFilterAcitivity. The loaded customers are listed in mLvResult. Typing in the
 * search box filters them into mTempDataBean and swaps in mLvSearch, and tapping a hit moves that
 * customer to the top of the result list. mItemsBeen is the shared working list that the click
 * handlers, the text watcher and the server callback all read and rewrite. When mTag equals TAG2
 * the list is read-only.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.wb.mdy.R;
import com.wb.mdy.model.CustomerBean;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderPostData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ChooseMessageCustomerAcitivity extends BaseActionBarActivity {
	/**
	 * List passed in through the "customer" extra; when non-empty it seeds mItemsBeen instead of
	 * opening the filter screen.
	 */
	private List<CustomerBean> mCustomerDatas;
	TextView mBack;
	EditText mEtSearchKeywords;
	ImageView mDelete;
	TextView mTvSearch;
	TextView mNoKc;
	Button mBtnAdd;
	ListView mLvSearch;
	ListView mLvResult;
	TextView mTvAddTitle;
	LinearLayout mLlAdd;
	private LoadingDialog mDialog;
	/**
	 * Filter conditions returned by the filter screen; passed back whenever that screen is
	 * reopened so it starts from the last choice.
	 */
	private OrderPostData orderPostData;

	/**
	 * JSON form of orderPostData, sent as the postDate request field.
	 */
	private String postDate;
	/**
	 * Working selection shown in mLvResult; replaced by server results, shrunk by taps, reordered
	 * by search picks, and posted on confirm.
	 */
	private List<CustomerBean> mItemsBeen = new ArrayList<CustomerBean>();
	/**
	 * Search hits, rebuilt on every text change and shown in mLvSearch.
	 */
	private List<CustomerBean> mTempDataBean = new ArrayList<CustomerBean>();
	private SearchKXItemAdapter adapter; // 结果列表
	private String mTag;
	/**
	 * Last customer taken out of mItemsBeen by a search-list tap, reinserted at index 0.
	 */
	private CustomerBean mTempData;
	private SearchKXItemAdapter searchAdapter;// 搜索列表
	private final String TAG1 = "短信群发单";
	private final String TAG2 = "查看";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_customer_by_group);
		ButterKnife.inject(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// A missing extra leaves mCustomerDatas null, which sends the user straight to the
			// filter screen at the end of onCreate.
			mCustomerDatas = (List<CustomerBean>) bundle.getSerializable("customer");
			mTag = bundle.getString("tag");
		}
		mBack.setText("选择客户");
		mDialog = new LoadingDialog(this);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mTvSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In TAG2 mode the button does nothing; otherwise the filter screen opens with
				// request code 1, which onActivityResult handles.
				if (!TAG2.equals(mTag)) {
					Intent intent = new Intent(
							ChooseMessageCustomerAcitivity.this,
							ChooserCustomerFilterAcitivity.class);
					Bundle bundle = new Bundle();
					if(orderPostData!=null){
						bundle.putSerializable("orderPostData", orderPostData);	
					}
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
			}
		});
		mDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBtnAdd.setVisibility(View.GONE);
				mNoKc.setVisibility(View.GONE);
				// Clearing the text fires findTextChange, which hides mDelete and, when customers
				// are loaded, shows the full result list again.
				mEtSearchKeywords.setText("");
				mEtSearchKeywords.setFocusable(true);
				mEtSearchKeywords.setFocusableInTouchMode(true);
				mEtSearchKeywords.requestFocus();
				mEtSearchKeywords.requestFocusFromTouch();
				InputMethodManager imm = (InputMethodManager) mEtSearchKeywords
						.getContext().getSystemService(
								INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});

		// 光标移到末尾并添加文本监听器
		Editable etext = mEtSearchKeywords.getText();
		if (etext instanceof Spannable) {
			Spannable spanText = (Spannable) etext;
			Selection.setSelection(spanText, etext.length());
		}
		mEtSearchKeywords.addTextChangedListener(findTextChange);
		adapter = new SearchKXItemAdapter(this) {
			@Override
			protected void setTitleView(TextView titleTv, String item) {
				// Highlights only when the whole row title contains the keyword as typed or with
				// both sides lowercased; since the title includes the mobile number, typing "138"
				// highlights those digits inside the parentheses.
				if (item != null
						&& (item.contains(mEtSearchKeywords.getText()
								.toString())
								|| item.toLowerCase().contains(
										mEtSearchKeywords.getText().toString()
												.toLowerCase()))) {
					Spanned temp = TextTools
							.matcherSearchTitle(item, mEtSearchKeywords
									.getText().toString());
					titleTv.setText(temp);
				} else {
					titleTv.setText(item);
				}
			}
		};
		// The adapter keeps its own copy of the list, so every change to mItemsBeen must be
		// followed by refreshData to show up.
		adapter.refreshData(mItemsBeen);
		mLvResult.setAdapter(adapter);
		mLvResult.setOnItemClickListener(new OnItemClickListener() { // 结果列表点击事件

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (!TAG2.equals(mTag)) {
							// position indexes mItemsBeen directly because the adapter's copy
							// mirrors it in the same order; in TAG2 mode taps leave the list
							// alone.
							mItemsBeen.remove(position);
							adapter.refreshData(mItemsBeen);
						}
					}
				});
		searchAdapter = new SearchKXItemAdapter(this) {
			@Override
			protected void setTitleView(TextView titleTv, String item) {
				if (item != null
						&& (item.contains(mEtSearchKeywords.getText()
								.toString())
								|| item.toLowerCase().contains(
										mEtSearchKeywords.getText().toString()
												.toLowerCase()))) {
					Spanned temp = TextTools
							.matcherSearchTitle(item, mEtSearchKeywords
									.getText().toString());
					titleTv.setText(temp);
				} else {
					titleTv.setText(item);
				}
			}
		};
		searchAdapter.sethide(true);
		searchAdapter.refreshData(mTempDataBean);
		mLvSearch.setAdapter(searchAdapter);
		mLvSearch.setOnItemClickListener(new OnItemClickListener() { // 搜索列表点击事件

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (mTempDataBean.size() > 0) {
							CustomerBean item = mTempDataBean.get(position);
							// Walks backwards so removals do not shift indices still to be
							// visited, and removes every entry with the tapped customerId; with
							// ids [A, B, A], tapping A removes index 2 then index 0 and the later
							// insert gives [A, B].
							for (int i = mItemsBeen.size() - 1; i >= 0; i--) {
								if (item.getCustomerId().equals(mItemsBeen.get(i).getCustomerId())) {
									mTempData = mItemsBeen.get(i);
									mItemsBeen.remove(i);
								}
							}
							mLvSearch.setVisibility(View.GONE);
							mLvResult.setVisibility(View.VISIBLE);

							// Puts the picked customer first, and setSelection(0) scrolls the
							// result list back to the top to show it.
							mItemsBeen.add(0, mTempData);
							if (adapter != null) {
								adapter.refreshData(mItemsBeen);
							}
							mLvResult.setSelection(0);
						}
					}
				});

		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Read-only mode hides the confirm bar, so the list cannot be posted back.
		if (TAG2.equals(mTag)) {
			mLlAdd.setVisibility(View.GONE);
		} else {
			mLlAdd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hands the current selection to EventBus subscribers, then closes the screen.
					EventBus.getDefault()
							.post(new MessigePersonEvent(mItemsBeen));

					finish();
				}
			});
		}
        
       
        // With preloaded customers the list is shown as is; otherwise the filter screen opens at
        // once, and its result triggers the server query.
        if (mCustomerDatas!=null && mCustomerDatas.size() > 0) {
			mBtnAdd.setVisibility(View.GONE);
			mItemsBeen.clear();
			mItemsBeen.addAll(mCustomerDatas);
			if(adapter!=null){
				adapter.refreshData(mItemsBeen);
			}
		} else {
			Intent intent1 = new Intent(
					ChooseMessageCustomerAcitivity.this,
					ChooserCustomerFilterAcitivity.class);
			Bundle bundle1 = new Bundle();
			if(orderPostData!=null){
				bundle1.putSerializable("orderPostData", orderPostData);	
			}
			intent1.putExtras(bundle1);
			startActivityForResult(intent1, 1);
		}
	}

	// 获取搜索结果接口
		private void queryRealPhysinventory() {
		
		
			// Session values fall back to "default" when unset; they go into the request together
			// with postDate.
			SharedPreferences sp = MdyContext.getInstance().getSharedPreferences();
			String token = sp.getString("DEMO_TOKEN", "default");
        	String userId = sp.getString("DEMO_USERID", "default");
			String sysToken=sp.getString("SYSTOKEN", "default");

			String urlLogin = Constants.FW_URL;

			 // The loading dialog is shown only if it is not already up and the activity is not
			 // finishing.
			 if (mDialog!=null && !mDialog.isShowing()) {
                 if(!isFinishing()) {
                     mDialog.show();
                     mDialog.setTitle("请稍候...");
                 }
             }
			HttpUtils http = new MyHttpUtils();
			RequestParams params=HttpUtilsHelp.initRequestParams();
			 params.addBodyParameter("typeclass", "querySmsCustomerList_v2");
			 params.addBodyParameter("token", token);
			 params.addBodyParameter("userId", userId);
			 params.addBodyParameter("sysToken", sysToken);
			 params.addBodyParameter("postDate", postDate);
			 params.addBodyParameter("page", "-1");
			 params.addBodyParameter("lines","");
			http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
					new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					String result = responseInfo.result;
				
					Gson gson = new Gson();
					RetMessageList<DatamodelListBeans<CustomerBean>> retBase = null;

					// A parse failure leaves retBase null, so after dismissing the dialog nothing
					// else happens and the list is unchanged.
					try {
						retBase = gson
								.fromJson(
										result,
										new TypeToken<RetMessageList<DatamodelListBeans<CustomerBean>>>() {
										}.getType());

					} catch (Exception e) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						e.printStackTrace();

					}				
					if (retBase != null) {
						// Status 0 shows the server's info text, 2 shows the re-login message,
						// 40015 goes to backSApp with the info, and any other status treats the
						// message body as the customer result.
						if (retBase.getStatus() == 0) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							ToastUtil.showToast(retBase.getInfo());

						} else if (retBase.getStatus() == 2) {// 返回单点登录判断
							if (mDialog != null) {
								mDialog.dismiss();
							}
							ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

						} else if (retBase.getStatus() == 40015) {
						backSApp(retBase.getInfo());

					} else {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							DatamodelListBeans<CustomerBean> bean = retBase
									.getMessage();
							getSuccessOk(bean);
						}
					}

				}

				@Override
				public void onCancelled() {
					super.onCancelled();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure dismisses the dialog and shows a generic toast, leaving
					// the current list in place.
					error.printStackTrace();
					if (mDialog != null) {
						mDialog.dismiss();
					}
					ToastUtil.showToast("服务请求失败");
				}
			});
		}

		// 判断是否为电话号码
		public static boolean isMobile(String mobile) {
			// matches() requires the whole string to fit one alternative, so "1234567" (7 digits)
			// and "12345678" (8 digits) pass while "123456" fails.
			Pattern pattern = null;
			pattern = Pattern
					.compile("^[0,1][0-9]{10}$|0[0-9]{11}$|[0-9]{7}$|[0-9]{8}$");
			Matcher matcher = pattern.matcher(mobile);
			return matcher.matches();

		}

		// 搜索接口
		private boolean searchInfo() {

			// Returns false without sending anything when the box is empty; otherwise it starts
			// the asynchronous query and returns true before any result arrives.
			boolean flag = true;

			if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
				flag = false;

			} else {
		
				queryRealPhysinventory();

			}

			return flag;
		}

		// 搜索框监听
		private TextWatcher findTextChange = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete icon is visible only while the box holds text.
				if (!TextUtils.isEmpty(s)) {

					mDelete.setVisibility(View.VISIBLE);
				} else {
					mDelete.setVisibility(View.GONE);
				}

				// With nothing loaded, filtering is skipped and both lists stay as they are.
				if (mItemsBeen.size() > 0) {
					mTempDataBean.clear(); // 清理数据
					if (!TextUtils.isEmpty(s)) { // 匹配数据
						for (int i = 0; i < mItemsBeen.size(); i++) {

							// A customer matches when the mobile or name contains the typed text,
							// either as typed or with both sides lowercased; typing "ab" matches a
							// name "ABC" through the lowercase check.
							if (mItemsBeen.get(i).getCustomerMobile()
									.contains(s.toString())//手机号
									|| mItemsBeen.get(i).getCustomerMobile()
											.toLowerCase()
											.contains(
													s.toString()
															.toLowerCase())
									|| mItemsBeen
											.get(i)
											.getCustomerName()
											.contains(s.toString())
									|| mItemsBeen
											.get(i)
											.getCustomerName()
											.toLowerCase()
											.contains(
													s.toString()
															.toLowerCase())) {
								CustomerBean mTempData = mItemsBeen.get(i);
								mTempDataBean.add(mTempData);
							}

						}
						// Any non-empty text swaps to the search list, even when it has no hits,
						// so an empty search list is shown.
						mLvSearch.setVisibility(View.VISIBLE);
						mLvResult.setVisibility(View.GONE);
						if (searchAdapter != null) {
							searchAdapter.refreshData(mTempDataBean);
						}
					} else { // 如果搜索框内容为空
						mLvSearch.setVisibility(View.GONE);
						mLvResult.setVisibility(View.VISIBLE);
						if (adapter != null) {
							adapter.refreshData(mItemsBeen);// 则显示全部
						}

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Runs before each edit; while no customers are loaded, editing the box opens the
				// filter screen instead of filtering.
				if(mItemsBeen.size()==0){
					Intent intent = new Intent(
							ChooseMessageCustomerAcitivity.this,
							ChooserCustomerFilterAcitivity.class);
					Bundle bundle = new Bundle();
					if(orderPostData!=null){
						bundle.putSerializable("orderPostData", orderPostData);	
					}
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
				
			}
		};

		// 数据处理 及刷新界面
		private void getSuccessOk(DatamodelListBeans<CustomerBean> data) {
			// A null data skips the total check here and is handled by the null check below.
			if (data != null && data.getTotal() == 0) {
				// An empty total shows the no-customer message; the list is still cleared below,
				// so the result list ends up empty.
				mNoKc.setVisibility(View.VISIBLE);
				mBtnAdd.setVisibility(View.GONE);
				mNoKc.setText("无客户信息，请重新筛选");
			}

			// Clearing first makes each query result replace the previous list rather than append
			// to it.
			if (mItemsBeen.size() != 0) {
				mItemsBeen.clear();
			}

			if ((data != null) && (data.getData() != null)
					&& (data.getData().size() > 0)) {
			
				mNoKc.setVisibility(View.GONE);
				mBtnAdd.setVisibility(View.GONE);
				mItemsBeen.addAll(data.getData());
			}
			if (adapter != null) {
				adapter.refreshData(mItemsBeen);
			}
		}

		// Adapter抽象类
		abstract class SearchKXItemAdapter extends BaseAdapter {

			private LayoutInflater mLayoutInflater;
			private Context mContext;
			/**
			 * When true, each row's delete icon is hidden; the search list sets it so only the
			 * result list shows the icon.
			 */
			private boolean hide; // 是否隐藏
			/**
			 * Adapter-owned list, filled from the caller's list by refreshData.
			 */
			private List<CustomerBean> mResults = new ArrayList<CustomerBean>();

			public SearchKXItemAdapter(Context content) {
				mContext = content;
				mLayoutInflater = LayoutInflater.from(mContext);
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
			public View getView(int position, View convertView, ViewGroup parent) {
				KXViewHolder viewHolder = null;

				// Reuses the holder stored in a recycled row; a row without a tag is inflated
				// fresh and gets a new holder.
				if (convertView == null || convertView.getTag() == null) {
					convertView = mLayoutInflater.inflate(
							R.layout.chooser_customer_item, parent, false);
					viewHolder = new KXViewHolder();
					viewHolder.mSearchName = (TextView) convertView
							.findViewById(R.id.item);
					viewHolder.mIvDel = (ImageView) convertView
							.findViewById(R.id.iv_del);

					convertView.setTag(viewHolder);

				} else {
					viewHolder = (KXViewHolder) convertView.getTag();
				}

				if (viewHolder != null) {
					// Numbering is one-based: position 0 with name "Name" and mobile "123" gives
					// "1. Name    (123)".
					String title = (position + 1) + ". "
							+ mResults.get(position).getCustomerName()
							+ "    (" + mResults.get(position).getCustomerMobile()
							+ ")";
					viewHolder.mSearchName.setText(title);
					// The plain text is set first, then setTitleView may overwrite it with a
					// highlighted version.
					setTitleView(viewHolder.mSearchName, title);
					if (hide) {
						viewHolder.mIvDel.setVisibility(View.GONE);
					}
				}

				return convertView;
			}

			/**
			 * 是否隐藏
			 * 
			 * @param b
			 */
			public void sethide(boolean b) {
				hide = b;
			}

			/**
			 * 刷新数据
			 * 
			 * @param array
			 */
			public void refreshData(List<CustomerBean> array) {
				// Replaces the contents rather than merging, then notifyDataSetChanged redraws the
				// list.
				if (mResults.size() > 0) {
					mResults.clear();
				}
				mResults.addAll(array);
				notifyDataSetChanged();
			}

			class KXViewHolder {
				TextView mSearchName;
				ImageView mIvDel;
			}

			/**
			 * Subclasses decide how the row title is rendered; both adapters here highlight the
			 * current keyword.
			 */
			protected abstract void setTitleView(TextView titleTv, String item);

		}

		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// The back key closes the screen; returning false leaves the event unconsumed.
			if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {               
	            finish();
	        }     
	        return false; 
		}
		
		@Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	        super.onActivityResult(requestCode, resultCode, intent);
	        // Only request code 1 with RESULT_OK is handled, so cancelling the filter screen
	        // leaves the current list untouched.
	        if (intent != null) {
	            switch (requestCode) {
	                case 1:
	                    if (resultCode == RESULT_OK) {
	                    	 // Stores the chosen filters for reopening the filter screen, then
	                    	 // serializes them to JSON for the query.
	                    	 orderPostData = (OrderPostData) intent.getSerializableExtra("orderPostData");
	                    	 Gson gson = new Gson();
	                    	 postDate = gson.toJson(orderPostData);
	             
	                    	 if(postDate!=null){
	                    		 queryRealPhysinventory();
	                    	 }
	                    }
	                    break;
	                default:
	                    break;
	            }
	        }
	    }

		@Override
		protected void onStop() {
			super.onStop();
			// Dismisses the loading dialog when the screen stops, so it does not stay up after the
			// user leaves.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
