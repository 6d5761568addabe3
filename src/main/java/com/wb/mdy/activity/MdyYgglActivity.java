/*
 * Shows a paged, pull-to-refresh list of per-employee attendance statistics from the server;
 * tapping a row fetches that employee's past monthly attendance and shows it in a dialog. onCreate
 * reads the session values from shared preferences, wires the list, footer and listeners, and
 * requests the first page only when the "tag" extra equals the attendance-statistics tag.
 * salerAttendanceStatistics posts a page request and passes the decoded message to getSuccessOkKq,
 * which fills mResultList1, the list YgglItemAdapter renders. userPastAttendanceDetail fills
 * KqData through getSuccessOkKqxq, which opens showMonthlyAttendanceDialog. Both requests share
 * mDialog and the session fields, and read the status the same way: 0 shows the server info, 2
 * asks for a new login, 40015 goes to backSApp, and any other value is treated as success.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetYgglData;
import com.wb.mdy.model.RetYgglItem;
import com.wb.mdy.model.RetYgkqData;
import com.wb.mdy.model.RetYgkqList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.WinToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state is kept in fields because the pull, scroll and click listeners and the asynchronous
 * HTTP callbacks all read and change it.
 */
public class MdyYgglActivity extends BaseApiActivity {
	private TextView back;
	private TextView no_kc, no_kc1;

	private ListView mListSearch1;
	PullToRefreshListView mPullToRefreshListView;
	private YgglItemAdapter adapter1;
	private LoadingDialog mDialog;
	private List<RetYgglData> mResultList;
	/**
	 * Handed to YgglItemAdapter as the same list instance, so clearing or appending here followed
	 * by notifyDataSetChanged is what updates the rows.
	 */
	private List<RetYgkqData> mResultList1;
	private String token, userId, sysToken, companyCode;
	private String mTag;
	private int index = 0;
	/**
	 * isRetryPage makes the next load-more resend the current page instead of advancing;
	 * isCanLoader enables loading when the list is scrolled to the bottom; isNotFirst stops the
	 * first load from scrolling the list.
	 */
	private boolean isNotFirst, isCanLoader, isRetryPage;
	private View mFootViewLayout;
	private final String TAG1 = "职员工资统计";
	private final String TAG2 = "考勤统计";
	/**
	 * Holds the page index and page size sent with each statistics request; the boolean returned
	 * by addOnePageIndex decides whether another page is requested.
	 */
	private DataPage dataPage = new DataPage();
	/**
	 * Monthly records for the employee last tapped, replaced on each detail response and read by
	 * showMonthlyAttendanceDialog.
	 */
	private List<RetYgkqData> KqData = new ArrayList<>();
	/**
	 * Set from the tapped row before the detail request, because the dialog title is built only
	 * after the response arrives.
	 */
	private String officeName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_yggl);
		
		// Each value falls back to "default" when missing and is sent with every request this
		// screen makes.
		token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		sysToken = MdyContext.getInstance().getSharedPreferences()
				.getString("SYSTOKEN", "default");
		companyCode = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_COMPANY_CODE", "default");
		
		back = (TextView) findViewById(R.id.back);
		no_kc = (TextView) findViewById(R.id.no_kc);
		no_kc1 = (TextView) findViewById(R.id.no_kc1);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
		
		mTag = getIntent().getStringExtra("tag");
		mResultList = new ArrayList<RetYgglData>();
		mResultList1 = new ArrayList<RetYgkqData>();

		mDialog = new LoadingDialog(this);
		mListSearch1 = mPullToRefreshListView.getRefreshableView();
		mListSearch1.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
		mListSearch1.setDividerHeight(1);
		// The click handler subtracts one from the position, treating row 0 as the list's header
		// rather than data.
		mListSearch1.addFooterView(new View(this));

		mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
		LinearLayout footerParent = new LinearLayout(this);
		footerParent.addView(mFootViewLayout);
		footerParent.setGravity(Gravity.CENTER);
		// The footer is added as not selectable and stays hidden until a page shows there is no
		// more data.
		mListSearch1.addFooterView(footerParent, null, false);
		mFootViewLayout.setVisibility(View.GONE);
		
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// After a failed request the same page is retried; otherwise the index
						// advances, and if it cannot, the refresh indicator is closed after 500 ms
						// and the footer is shown instead of sending a request.
						if (isRetryPage || dataPage.addOnePageIndex()) {
							salerAttendanceStatistics();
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
		
		mListSearch1.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops with the last adapter position visible,
				// footers included, and the last page was full.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
						&& isCanLoader && view.getLastVisiblePosition() == view.getCount() - 1) {
					if (isRetryPage || dataPage.addOnePageIndex()) {
						salerAttendanceStatistics();
					}
					return;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});

		adapter1 = new YgglItemAdapter(mResultList1, MdyYgglActivity.this);
		mListSearch1.setAdapter(adapter1);
		
		mListSearch1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				// With 3 data rows, positions 1 to 3 are data and 4 and 5 are the two footers; 4 -
				// 1 >= 3, so taps on footers are ignored.
				if (position - 1 >= mResultList1.size()) {
					return;
				}
				officeName = mResultList1.get(position - 1).getOfficeName();
				userPastAttendanceDetail(mResultList1.get(position-1).getSalerId());
			}
			
		});
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The salary tag and any other tag load nothing; only the attendance tag triggers the
		// first request.
		if (!TAG1.equals(mTag)) {
			if (TAG2.equals(mTag)) {// 考勤统计
				salerAttendanceStatistics();
			}
		}
	}
	
	/**
	 * Builds the dialog from KqData, so it must run after getSuccessOkKqxq has filled it. The
	 * title is the first record's employee plus officeName, and each month becomes one row whose
	 * value lists only the nonzero counts; for example late 2 and missed 1 give "迟到2次\n漏打1次\n".
	 */
	private void showMonthlyAttendanceDialog() {

		// 整体主布局
		LinearLayout linearLayoutMain = new LinearLayout(this);
		linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		View dlay = View.inflate(this, R.layout.mdy_gzmx_lay, null);
		LinearLayout.LayoutParams layoutParamsImageMain = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	   linearLayoutMain.addView(dlay,layoutParamsImageMain);
	   TextView tit=(TextView)dlay.findViewById(R.id.tit);
	   ListView listView=(ListView)dlay.findViewById(R.id.kqlist);
	   String strtit="";
	   List<Map<String, String>> nameList=new ArrayList<>();
		for (int m = 0; m < KqData.size(); m++) {	
			// The first concatenation always contains a comma and so is never empty, which means
			// only the first record sets the title.
			if("".equals(strtit)){
				strtit=KqData.get(m).getSaler()+","+officeName;
			}
			Map<String, String> nameMap=new HashMap<>();
			nameMap.put("name", KqData.get(m).getClockMonth().toString());
			String jg="";
			if(KqData.get(m).getLateCount()!=0){
				jg=jg+"迟到"+KqData.get(m).getLateCount()+"次\n";
			}
			if(KqData.get(m).getEarlyLeaveCount()!=0){
				jg=jg+"早退"+KqData.get(m).getEarlyLeaveCount()+"次\n";
			}
			if(KqData.get(m).getLeakCount()!=0){
				jg=jg+"漏打"+KqData.get(m).getLeakCount()+"次\n";
			}
			if(KqData.get(m).getXyCount()!=0){
				jg=jg+"坐标错误"+KqData.get(m).getXyCount()+"次\n";
			}
			if(KqData.get(m).getOtherCount()!=0){
				jg=jg+"其他异常"+KqData.get(m).getOtherCount()+"次";
			}
			nameMap.put("value", jg);
			nameList.add(nameMap);
		}
			  
			// The keys "name" and "value" map, in order, to R.id.name and R.id.value in the row
			// layout.
			SimpleAdapter adapter =new SimpleAdapter(this, nameList, R.layout.mdy_gzmx_item,
				        new String[]{"name", "value"},
				        new int[]{R.id.name, R.id.value});
		listView.setAdapter(adapter);
		tit.setText(strtit);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("往月考勤")
				.setView(linearLayoutMain)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
		// Touching outside does not close the dialog; the button cancels it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Builds one office title view per salary entry and one row per employee inside it. Each row's
	 * tag carries "salerId&&saler", so the click handler can open MdyYgglXqActivity without
	 * keeping a reference to the item.
	 */
	private void getXsLay() {
		for (int i = 0; i < mResultList.size(); i++) {
			View dlay = View.inflate(this, R.layout.mdy_gz_md_tit, null);
			LinearLayout.LayoutParams layoutParamsImageMain = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				layoutParamsImageMain.topMargin = 10;
			}
			TextView md = (TextView) dlay.findViewById(R.id.md_name);
			md.setText(mResultList.get(i).getOfficeName() + "("
					+ mResultList.get(i).getCurTime() + ")");
			List<RetYgglItem> mdItems = mResultList.get(i).getItems();
			for (int j = 0; j < mdItems.size(); j++) {
				View itemlay = View.inflate(this, R.layout.mdy_gz_item, null);
				itemlay.setTag(mdItems.get(j).getSalerId() + "&&"
						+ mdItems.get(j).getSaler());
				TextView name = (TextView) itemlay.findViewById(R.id.name);
				TextView jcgz = (TextView) itemlay.findViewById(R.id.jcgz);
				TextView tc = (TextView) itemlay.findViewById(R.id.tc);
				TextView hj = (TextView) itemlay.findViewById(R.id.hj);
				// "#.##" prints at most two decimals and drops trailing zeros: 1200.0 gives
				// "1200", and 1500.5 + 320.256 gives "1820.76" for the total.
				DecimalFormat df = new DecimalFormat("#.##");
				name.setText(mdItems.get(j).getSaler());
				jcgz.setText("" + df.format(mdItems.get(j).getBasicWages()));
				tc.setText("" + df.format(mdItems.get(j).getCommission()));
				hj.setText(""
						+ df.format(mdItems.get(j).getBasicWages()
								+ mdItems.get(j).getCommission()));
				itemlay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MdyYgglActivity.this,
								MdyYgglXqActivity.class);
						// Index 0 is the employee id and index 1 is the name, matching the order
						// the tag was built in.
						String[] tagParts = v.getTag().toString().split("&&");
						intent.putExtra("saleId", tagParts[0]);
						intent.putExtra("name", tagParts[1]);
						startActivity(intent);
					}
				});
			}
		}
	}
	
	/**
	 * Posts the statistics request for the current page index and page size, showing the loading
	 * dialog unless it is already visible.
	 */
	private void salerAttendanceStatistics() {
		String urlLogin =Constants.DK_URL;
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "salerAttendanceStatistics");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		params.addBodyParameter("page", dataPage.getPageIndex() + "");
		params.addBodyParameter("lines", dataPage.getPagesize() + "");
		http.send(HttpRequest.HttpMethod.POST, urlLogin,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						RetMessageList<DatamodelListBeans<RetYgkqData>> retBase = null;
						// A parse failure leaves retBase null, so only the dialog is dismissed and
						// no branch below runs.
						try {
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<DatamodelListBeans<RetYgkqData>>>() {
											}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								// Keeps the page index for a retry, so the next pull or scroll
								// asks for the same page again.
								isRetryPage = true;
								mPullToRefreshListView.onRefreshComplete();
								WinToast.toast(MdyYgglActivity.this,
										retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								mPullToRefreshListView.onRefreshComplete();
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus()==40015) {
								backSApp(retBase.getInfo());
							} else {
								// A successful page clears the retry flag, so the next load
								// advances the page index.
								isRetryPage = false;
								mPullToRefreshListView.onRefreshComplete();
								getSuccessOkKq(retBase.getMessage());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							}
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						// A network failure also marks the page for retry rather than skipping it.
						isRetryPage = true;
						mPullToRefreshListView.onRefreshComplete();
						WinToast.toast(MdyYgglActivity.this, "服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});

	}

	
	/**
	 * Page 1 replaces the list and later pages append to it. A page with fewer than 15 rows is
	 * taken as the last one, so it disables scroll loading and shows the footer; for example, a
	 * page returning 7 rows ends paging. A null result or a total of 0 shows the empty view and
	 * hides the list, whatever the page.
	 */
	private void getSuccessOkKq(DatamodelListBeans<RetYgkqData> data) {
		if (mResultList1.size() > 0 && dataPage.getPageIndex() == 1) {
			mResultList1.clear();
		}
		if (data != null && data.getTotal() > 0) {
	             int pagecount=data.getTotal();
	             dataPage.setPagecount(pagecount);
				mResultList1.addAll(data.getData());
				if(data.getData().size()<15){
					isCanLoader = false;
					mFootViewLayout.setVisibility(View.VISIBLE);
				}else{
					mFootViewLayout.setVisibility(View.GONE);
					isCanLoader = true;
				}
				no_kc1.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
		}else{
				no_kc1.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
		}
		if (adapter1 != null) {
			adapter1.notifyDataSetChanged();
		}
		// After 150 ms, pages after the first scroll the list 70 px over 600 ms to bring the new
		// rows into view; the first call only sets isNotFirst.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isNotFirst && dataPage.getPageIndex() != 1) {
					mListSearch1.smoothScrollBy(70 * 1, 600);
				}
				isNotFirst = true;
			}
		}, 150);
	}
	/**
	 * Requests one employee's past attendance by salerId, with the same session parameters and
	 * status handling as the statistics request but without paging or refresh state.
	 */
	private void userPastAttendanceDetail(String salerId) {
		String urlLogin = Constants.DK_URL;
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "userPastAttendanceDetail");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		params.addBodyParameter("salerId", salerId);
		http.send(HttpRequest.HttpMethod.POST, urlLogin,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						RetMessageList<RetYgkqList> retBase = null;
						try {
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<RetYgkqList>>() {
											}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								WinToast.toast(MdyYgglActivity.this,
										retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus()==40015) {
								backSApp(retBase.getInfo());
							} else {
								getSuccessOkKqxq(retBase.getMessage());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							}
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						WinToast.toast(MdyYgglActivity.this, "服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});

	}

	
	/**
	 * Old records are always cleared first. A non-null but empty list still opens the dialog, with
	 * no rows and an empty title, while a missing list only shows a toast.
	 */
	private void getSuccessOkKqxq(RetYgkqList data) {
		if (KqData.size() > 0) {
			KqData.clear();
		}
		if (data != null&&data.getData() != null) {
			KqData.addAll(data.getData());
			showMonthlyAttendanceDialog();
		}else{
			WinToast.toast(MdyYgglActivity.this, "暂无考勤记录信息");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes the screen; the method returns false for every key, so no key
		// event is consumed here.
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
	 * Renders the rows of the list it is given, which here is mResultList1. Each row shows the
	 * employee, office, attendance days as "N天", and the nonzero anomaly counts in the same format
	 * as the monthly dialog. Every row reports item id 0.
	 */
	public class YgglItemAdapter extends BaseAdapter {

		class ViewHolder {
			TextView name,md,cq,yd;
		}
		
		private LayoutInflater mLayoutInflater;
		private List<RetYgkqData> mResults;
		private Context mContext;

		public YgglItemAdapter(List<RetYgkqData> results, Context context) {
			mResults = results;
			mContext = context;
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
			ViewHolder viewHolder = null;
			// A recycled view without a ViewHolder tag is inflated again, so the cast below only
			// ever sees views this adapter created.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.mdy_kq_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.md = (TextView) convertView.findViewById(R.id.md);
				viewHolder.cq = (TextView) convertView.findViewById(R.id.cq);
				viewHolder.yd = (TextView) convertView.findViewById(R.id.yd);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (viewHolder != null) {
				viewHolder.name.setText(mResults.get(position).getSaler());
				viewHolder.md.setText(mResults.get(position).getOfficeName());
				viewHolder.cq.setText(mResults.get(position).getAttendanceCount()+"天");
				String jg="";
				if(mResults.get(position).getLateCount()!=0){
					jg=jg+"迟到"+mResults.get(position).getLateCount()+"次\n";
				}
				if(mResults.get(position).getEarlyLeaveCount()!=0){
					jg=jg+"早退"+mResults.get(position).getEarlyLeaveCount()+"次\n";
				}
				if(mResults.get(position).getLeakCount()!=0){
					jg=jg+"漏打"+mResults.get(position).getLeakCount()+"次\n";
				}
				if(mResults.get(position).getXyCount()!=0){
					jg=jg+"坐标错误"+mResults.get(position).getXyCount()+"次\n";
				}
				if(mResults.get(position).getOtherCount()!=0){
					jg=jg+"其他异常"+mResults.get(position).getOtherCount()+"次";
				}
				viewHolder.yd.setText(jg);
			}
			return convertView;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here keeps the loading dialog from staying attached to the stopped screen;
		// the response callbacks dismiss it too.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Left empty because this screen's requests report through the HttpUtils callbacks above
	 * instead.
	 */
	@Override
	public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {
	}

	@Override
	public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {
	}

}
