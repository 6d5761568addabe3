/*
 * Shows two swipeable pages of customer visit plans: a today list requested with scan_type "1" and
 * an all-plans list requested with "0". Each page has its own DataPage, row list and MyAdapter.
 * The Workspace and the RadioGroup drive each other: a swipe checks a radio button, and checking a
 * button snaps the workspace and reloads that page from page 1 through getTodayAgency.
 * getTodayAgency posts to the service, and its callback hands the parsed page to getSuccessOk or
 * getSuccessOk1, which replace or append rows and refresh the adapter. Row buttons open the
 * visit-record screen, the after-sales screen or an ignore dialog, and returning with RESULT_OK or
 * resuming again reloads a list.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.EasyPermissions;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetDBData;
import com.wb.mdy.model.RetDBList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.Workspace;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 后续安排
 */
public class TodayNextToDoActivity extends BaseActionBarActivity implements
		EasyPermissions.PermissionCallbacks, OnClickListener {
	/**
	 * Read once in onCreate from shared preferences, falling back to "default";
	 * setIgnorethisOrForever sends these fields, while getTodayAgency reads its own local copies.
	 */
	private String token, userId,sysToken;
	/**
	 * A single loading dialog shared by every request; it is shown only when not already showing
	 * and the activity is not finishing, and each callback path and onStop dismiss it.
	 */
	private LoadingDialog mDialog;
	/**
	 * Paging state for the today list (scan_type "1"); reset to page 1 before each full reload and
	 * advanced by pull-up.
	 */
	private DataPage dataPage = new DataPage();
	/**
	 * Paging state for the all-plans list (scan_type "0"), kept apart from dataPage so each page
	 * keeps its own position.
	 */
	private DataPage dataPage1 = new DataPage();
	PullToRefreshListView mTodayPtr;
	private ListView mTodayListView, mAllPlansListView;
	PullToRefreshListView mAllPtr;
	MyAdapter mAdapter;
	/**
	 * Handed to mAdapter by reference, so getSuccessOk edits this same object and the adapter sees
	 * the change after notifyDataSetChanged.
	 */
	private List<RetDBData> listItem;
	private List<RetDBData> listItem1;
	MyAdapter mAdapter1;
	private LayoutInflater inflater;
	private TextView no_kc, no_kc1, back;
	/**
	 * False until the first onResume ends, so the resume that follows onCreate does not repeat the
	 * load onCreate already started.
	 */
	private boolean ontFirst;// 第一次进入不获取数据
	private Workspace work;
	private RadioGroup groupType;
	/**
	 * 0 while the today page is selected and 1 for all plans; getHf turns it into request code 10
	 * or 11 so onActivityResult reloads the matching list.
	 */
	private int index = 0;
	/**
	 * Parallel to typeValue: a row whose status equals typeId[i] is labelled typeValue[i], e.g.
	 * status "13" matches i = 2; the two arrays must stay the same length.
	 */
	private String[] typeId = { "11", "12", "13", "14" };
	private String[] typeValue = { "咨询", "预订", "已购机", "售后" };
	private String mCustomerStatus = "11";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_next_to);

		token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		sysToken= MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
		mDialog = new LoadingDialog(this);
		inflater = LayoutInflater.from(this);
		work = (Workspace) findViewById(R.id.work);
		// Checking a button fires the checked-change listener below, so a swipe also snaps and
		// reloads the page just reached.
		work.setOnScroll(new Workspace.OnScroll() {
			@Override
			public void scroll(int screen) {
				((RadioButton) groupType.getChildAt(screen)).setChecked(true);
			}
		});
		groupType = (RadioGroup) findViewById(R.id.groupType);
 
		groupType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Finds which child position holds the checked id; position 1 means all
						// plans and any other position is treated as the today page.
						for (int i = 0; i < group.getChildCount(); i++) {
							if (group.getChildAt(i).getId() == checkedId) {
								work.snapToScreen(i);
								if (i == 1) {
									dataPage1.setPageIndex(1);
									getTodayAgency("0", "");
									index = 1;
								} else {
									dataPage.setPageIndex(1);
									getTodayAgency("1", "");
									index = 0;
								}
								// Stops after the first matching child so only one request is sent
								// per change.
								return;
							}
						}
					}
				});
		((RadioButton) groupType.getChildAt(index)).setChecked(true);
		no_kc = (TextView) findViewById(R.id.no_kc);
		no_kc1 = (TextView) findViewById(R.id.no_kc1);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		mTodayPtr = (PullToRefreshListView) findViewById(R.id.list);
		mAllPtr = (PullToRefreshListView) findViewById(R.id.list1);
		mTodayListView = mTodayPtr.getRefreshableView();
		// A blank footer row; a tap on it arrives at a position past the data, which the click
		// listeners' size check discards.
		mTodayListView.addFooterView(new View(this));
		mAllPlansListView = mAllPtr.getRefreshableView();
		mAllPlansListView.addFooterView(new View(this));
		// Both lists start on page 1 before any pull-up can advance them.
		dataPage.setPageIndex(1);
		dataPage1.setPageIndex(1);
		// 设置底部上拉刷新
		mTodayPtr
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					// 底部上拉刷新
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// When addOnePageIndex returns true the next page is requested and
						// appended by getSuccessOk; otherwise no request will close the refresh
						// indicator, so it is closed here after 500 ms.
						if (dataPage.addOnePageIndex()) {
							getTodayAgency("1", "");
						} else {
							mTodayPtr.postDelayed(new Runnable() {

								@Override
								public void run() {
									mTodayPtr.onRefreshComplete();

								}
							}, 500);
						}

					}
				});
		// 设置底部上拉刷新
		mAllPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			// 底部上拉刷新
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Same paging rule as the today list, but on dataPage1 and the "0" request, which
				// getSuccessOk1 appends to.
				if (dataPage1.addOnePageIndex()) {
					getTodayAgency("0", "");
				} else {
					mAllPtr.postDelayed(new Runnable() {

						@Override
						public void run() {
							mAllPtr.onRefreshComplete();

						}
					}, 500);
				}

			}
		});

		mTodayListView.setOnItemClickListener(listItemCheck);
		mAllPlansListView.setOnItemClickListener(listItemCheck1);
		// The lists are created before the adapters and shared with them; later code only clears
		// and fills them, never replaces them.
		listItem = new ArrayList<RetDBData>();
		listItem1 = new ArrayList<RetDBData>();
		mAdapter = new MyAdapter(this, listItem);
		mTodayListView.setAdapter(mAdapter);
		mAdapter1 = new MyAdapter(this, listItem1);
		mAllPlansListView.setAdapter(mAdapter1);
		// First load of the today list; ontFirst is still false, so the first onResume does not
		// load again.
		getTodayAgency("1", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 弹出QQ、电话、短信等联系方式
	 */
	private void getViewList(final String name, final String phone) {
        // Builds a contact chooser: QQ and SMS share a greeting built from the name through UMeng
        // ShareAction, while the phone option goes through showPerms with the number.
        View titleview = inflater.inflate(R.layout.title_dialog, null);
        TextView tv = (TextView) titleview.findViewById(R.id.title);
        tv.setText("选择聊天方式");
		View tv2 = inflater.inflate(R.layout.next_to_do_item, null);
		LinearLayout layout = (LinearLayout) tv2
				.findViewById(R.id.go_to_weixin);
		LinearLayout go_to_qq = (LinearLayout) tv2.findViewById(R.id.go_to_qq);
		LinearLayout go_to_tel = (LinearLayout) tv2
				.findViewById(R.id.go_to_tel);
		LinearLayout go_to_mes = (LinearLayout) tv2
				.findViewById(R.id.go_to_mes);
		go_to_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The thumbnail is attached only to the QQ share; the SMS share sends text alone.
				UMImage thumb = new UMImage(TodayNextToDoActivity.this,
						R.drawable.weixin);
				new ShareAction(TodayNextToDoActivity.this)
						.setPlatform(SHARE_MEDIA.QQ).withText("你好," + name + "。")
						.withMedia(thumb).setCallback(umShareListener).share();
			}
		});
		go_to_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPerms(phone);
			}
		});
		go_to_mes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				new ShareAction(TodayNextToDoActivity.this)
						.setPlatform(SHARE_MEDIA.SMS).withText("你好," + name + "。")
						.setCallback(umShareListener).share();
			}
		});
        // The negative button has no listener, so "取消" just closes the dialog.
        new AlertDialog.Builder(this)
                .setCustomTitle(titleview)
                .setView(tv2)
                .setNegativeButton("取消", null)
                .show();
	}

	private void getlt(String id, String name) {

	}

	/**
	 * 回访
	 */
	private void getHf(String customerid, String name, String phone,
			String status) {
		// Opens the visit-record screen for a result; request code 10 from the today page and 11
		// from all plans tells onActivityResult which list to reload.
		Intent intent = new Intent(this, ReturnVisitPlansRecord.class);
		intent.putExtra("customerid", customerid);
		intent.putExtra("name", name);
		intent.putExtra("phone", phone);
		intent.putExtra("status", status);
		if (index == 0)
			startActivityForResult(intent, 10);
		else
			startActivityForResult(intent, 11);
	}

	/**
	 * 进入客户消费记录查看页面
	 */
	private void toSeeConsumeHistory(String customerid, String name) {
		// The "tag" extra tells OrderActivity to show this customer's consumption history.
		Intent intent = new Intent(this, OrderActivity.class);
		intent.putExtra("tag", "客户消费记录");
		intent.putExtra("customerId", customerid);
		intent.putExtra("customerName", name);
		startActivity(intent);
	}

	/**
	 * 进入客户售后服务查看页面
	 */
	private void getShfw(String cusmomerid) {
		// Only the customer id is passed to the after-sales screen.
		Intent intent = new Intent(this, AfterServiceActivity.class);
		intent.putExtra("customerid", cusmomerid);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly, without waiting for the default key handling.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
		}
		return false;
	}

	/**
	 * Only error and cancel reach the user, as a toast prefixed with the platform; start and
	 * result are silent.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			Toast.makeText(TodayNextToDoActivity.this, share_media + " 发送失败",
                               Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			Toast.makeText(TodayNextToDoActivity.this, share_media + "发送取消了",
                               Toast.LENGTH_SHORT).show();
		}
	};

	public void showPerms(String phone) {
		String[] perms = { Manifest.permission.CALL_PHONE };
		// From API 23, CALL_PHONE is a runtime permission, so the dialer opens only once it is
		// granted; otherwise request code 1000 asks for it. Below 23 the install-time grant is
		// enough.
		if (Build.VERSION.SDK_INT >= 23) {
			if (EasyPermissions.hasPermissions(this, perms)) {
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				Intent intent1 = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + phone));
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1);
			} else {
				EasyPermissions.requestPermissions2(this, 1000, perms);
			}
		} else {
			Intent intent1 = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + phone));
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to EasyPermissions, which dispatches it to the callbacks of this
		// class below.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
				grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsAllGranted() {

	}

	/**
	 * 忽略操作 planId为null是永久忽略
	 * 
	 */
	private void setIgnorethisOrForever(final String planId,
			final String customId) {
		// With a planId it posts saveVisitPlan_v2 for that plan; with null it posts
		// saveCustomerIgnoreRemind_v2, which names no plan. Both send ignoreRemind "1", and
		// customerId is added whenever it is not null.
		final String urlLogin = Constants.FW_URL;
		if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version",AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		if (planId != null) {
			params.addBodyParameter("typeclass", "saveVisitPlan_v2");
			params.addBodyParameter("planid", planId);
		} else {
			params.addBodyParameter("typeclass", "saveCustomerIgnoreRemind_v2");
		}
		if (customId != null) {
			params.addBodyParameter("customerId", customId);
		}
		params.addBodyParameter("ignoreRemind", "1");
		http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						RetMessageList retBase = null;
						Gson gson = new Gson();
						// A parse failure leaves retBase null, so only the dialog is dismissed and
						// nothing is reloaded.
						try {
							retBase = gson.fromJson(
									result,
									new TypeToken<RetMessageList>() {
									}.getType());
						} catch (Exception e) {
							if (mDialog != null)
								mDialog.dismiss();
							e.printStackTrace();
						}
						if (retBase != null) {
							// Status 0 shows the server's info text, status 2 hands the re-login
							// message to ShowMsg, and any other status counts as success.
							if (retBase.getStatus() == 0) {
								ToastUtil.showToast(retBase.getInfo());

								if (mDialog != null)
									mDialog.dismiss();

							} else if (retBase.getStatus() == 2) {
								if (mDialog != null)
									mDialog.dismiss();
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
								return;
							} else {
								if (mDialog != null)
									mDialog.dismiss();
								WinToast.toast(TodayNextToDoActivity.this,"已经忽略该提醒");
								// mType holds the scan_type of the latest getTodayAgency call;
								// e.g. after loading all plans it is "0", so dataPage1 is reset
								// and that list reloads from page 1.
								if ("1".equals(mType)) {
									dataPage.setPageIndex(1);
									getTodayAgency("1","");
								} else {
									dataPage1.setPageIndex(1);
									getTodayAgency("0","");
								}
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						ToastUtil.showToast("服务请求失败");
						if (mDialog != null)
							mDialog.dismiss();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped on the first resume; later resumes, such as returning from another screen,
		// reload the list last requested from page 1.
		if (ontFirst) {
			if ("1".equals(mType)) {
				dataPage.setPageIndex(1);
				getTodayAgency("1","");
			} else {
				dataPage1.setPageIndex(1);
				getTodayAgency("0","");
			}
		}
		ontFirst = true;
	}

	/**
	 * Set by getTodayAgency before each request is sent, and read by the ignore callback, onResume
	 * and every MyAdapter.getView, so both adapters render rows in the style of the latest
	 * request.
	 */
	private String mType;

	// 由于没有使用控件绑定，
	// 所以，列表事件处理函数就需要自己根据位置来获取列表中的数据
	private OnItemClickListener listItemCheck = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> listView, View view,
				int position, long id) {
			// The position is shifted by one because the pull-to-refresh list puts its own header
			// row at position 0, so data row i arrives as i + 1; a tap on the footer added in
			// onCreate falls past listItem and is ignored.
			if (position - 1 >= listItem.size()) {
				return;
			}
			String customerid = listItem.get(position - 1).getCustomerid();
			String name = listItem.get(position - 1).getCustomername();
			String dh = listItem.get(position - 1).getCustomerphone();
			String status = listItem.get(position - 1).getStatus();
			getHf(customerid, name, dh, status);
		}
	};
	/**
	 * Same lookup as listItemCheck, but against listItem1 for the all-plans list.
	 */
	private OnItemClickListener listItemCheck1 = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> listView, View view,
				int position, long id) {
			if (position - 1 >= listItem1.size()) {
				return;
			}
			String customerid = listItem1.get(position - 1).getCustomerid();
			String name = listItem1.get(position - 1).getCustomername();
			String dh = listItem1.get(position - 1).getCustomerphone();
			String status = listItem1.get(position - 1).getStatus();
			getHf(customerid, name, dh, status);
		}
	};

	/**
	 * 
	 * 今日待办 全部计划
	 */
	private void getTodayAgency(final String type, String status) {
		// Stored before sending, so mType names the newest request even while an earlier response
		// is still pending.
		this.mType = type;
		// These locals shadow the fields of the same names and are read fresh from preferences on
		// each call.
		String token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		String userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		String orgnizationId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_COMPANY_CODE", "default");
		String sysToken= MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
		final String urlLogin = Constants.FW_URL;
		if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryUserVisitPlan_v2");
		params.addBodyParameter("token", token);
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		// scan_type chooses the list; every call shown here passes an empty status.
		params.addBodyParameter("scan_type", type);
		params.addBodyParameter("status", status);
		// Paging comes from the DataPage of the chosen list; e.g. type "1" on page 2 sends page=2
		// with lines set to dataPage's page size.
		if ("1".equals(type)) {
			params.addBodyParameter("page", dataPage.getPageIndex() + "");
			params.addBodyParameter("lines", dataPage.getPagesize() + "");
		} else {
			params.addBodyParameter("page", dataPage1.getPageIndex() + "");
			params.addBodyParameter("lines", dataPage1.getPagesize() + "");
		}

		http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						RetMessageList<RetDBList> retBase = null;
						Gson gson = new Gson();
						try {
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<RetDBList>>() {
											}.getType());
						} catch (Exception e) {
							// On a parse failure the refresh indicator of the requested list is
							// closed, so a pull gesture does not stay stuck.
							if ("1".equals(type))
								mTodayPtr.onRefreshComplete();
							else
								mAllPtr.onRefreshComplete();
							if (mDialog != null)
								mDialog.dismiss();
							e.printStackTrace();
						}
						if (retBase != null) {
							// Status 0 is an error from the server: its info is shown and the list
							// is left as it was.
							if (retBase.getStatus() == 0) {
								ToastUtil.showToast(retBase.getInfo());
								if ("1".equals(type))
									mTodayPtr.onRefreshComplete();
								else
									mAllPtr.onRefreshComplete();
								if (mDialog != null)
									mDialog.dismiss();

							} else if (retBase.getStatus() == 2) {
								if (mDialog != null)
									mDialog.dismiss();
								// Status 2 means the session is no longer valid; the re-login
								// message goes to ShowMsg and no rows are touched.
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
								return;
							} else {
								
								// Any other status is success; the rows go to the handler of the
								// list named by type, and the indicator and dialog are then
								// closed.
								if ("1".equals(type)) 
									getSuccessOk(retBase.getMessage());
								else
									getSuccessOk1(retBase.getMessage());
								
								if ("1".equals(type))
									mTodayPtr.onRefreshComplete();
								else
									mAllPtr.onRefreshComplete();
								if (mDialog != null)
									mDialog.dismiss();
							}
						}

					}

					@Override
					public void onCancelled() {
						// A cancelled request only closes the refresh indicator of its list.
						super.onCancelled();
						if ("1".equals(type))
							mTodayPtr.onRefreshComplete();
						else
							mAllPtr.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						ToastUtil.showToast("服务请求失败");
						if ("1".equals(type))
							mTodayPtr.onRefreshComplete();
						else
							mAllPtr.onRefreshComplete();
						if (mDialog != null)
							mDialog.dismiss();
					}
				});
	}

	private void getSuccessOk(RetDBList data) {
		// Page 1 replaces the rows and later pages append, e.g. 10 rows shown and page 1 returns 8
		// gives 8 rows, while page 2 returning 8 gives 18.
		if (listItem.size() != 0) {
			if (dataPage.getPageIndex() == 1)
				listItem.clear();
		}
		if (data.getData() != null && data.getData().size() > 0) {
			// The server total, turned into an int by StrUtil.nullToInt, becomes the page count
			// that addOnePageIndex later checks.
			int pagecount = StrUtil.nullToInt(data.getTotal());
			dataPage.setPagecount(pagecount);
			listItem.addAll(data.getData());
			no_kc.setVisibility(View.GONE);
		} else {
			// An empty result shows the no_kc hint; on page 1 the old rows have already been
			// cleared.
			no_kc.setVisibility(View.VISIBLE);
		}
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	private void getSuccessOk1(RetDBList data1) {
		// Same page-1 replace and later-page append rule as getSuccessOk, applied to listItem1 and
		// dataPage1.
		if (listItem1.size() != 0 && dataPage1.getPageIndex() == 1) {
			listItem1.clear();
		} else {
			if (listItem1.size() == 0) {
				listItem1.clear();
			}
		}

		if (data1.getData() != null && data1.getData().size() > 0) {
			int pagecount = StrUtil.nullToInt(data1.getTotal());
			dataPage1.setPagecount(pagecount);
			listItem1.addAll(data1.getData());
			data1.getVo();
			no_kc1.setVisibility(View.GONE);
		} else {
			// An empty result shows the no_kc1 hint for the all-plans page.
			no_kc1.setVisibility(View.VISIBLE);
		}

		if (mAdapter1 != null)
			mAdapter1.notifyDataSetChanged();

	}

	/**
	 * Shared by both lists; each instance keeps the list object passed in. Click handlers read
	 * rows from that list by position, not through getItem or getItemId.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<RetDBData> listItem;
		private Context context;

		public MyAdapter(Context context, List<RetDBData> itemList) {
			this.mInflater = LayoutInflater.from(context);
			this.listItem = itemList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Log.v("MyListViewBase", "getView " + position + " " + convertView);
			// The row is read by position before the view is bound, so position must be below
			// listItem.size().
			final RetDBData retDBData = listItem.get(position);
			ViewHolder holder = null;

			// A new row inflates its views once and caches them in a ViewHolder tag; a recycled
			// view reuses the holder without further lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.today_next_todo_item,
						null);
				holder = new ViewHolder();
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.bz = (TextView) convertView.findViewById(R.id.bz);
				holder.button_right = (Button) convertView
						.findViewById(R.id.button_right);
				holder.button_left = (Button) convertView
						.findViewById(R.id.button_left);
				holder.button_middle = (Button) convertView
						.findViewById(R.id.button_middle);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(retDBData.getCustomername());
			holder.num.setText(retDBData.getCustomerphone());
			
			if (retDBData.getPlanDate()!= null) {
				// planDate is parsed as a long and formatted by DateUtils; substring(5) keeps the
				// formatted text from its sixth character on.
				String dataNow = DateUtils.getTimeStr(Long.parseLong(retDBData.getPlanDate()));
				holder.time.setText(dataNow.substring(5));
				String dataText = DateUtils.getTimeStateNew(retDBData.getPlanDate());
				// The relative-date label is hidden when getTimeStateNew returns an empty string,
				// so a recycled row does not keep an older label.
				if (!"".equals(dataText)){
					holder.date.setText(dataText);
					holder.date.setVisibility(View.VISIBLE);
				}else{
					holder.date.setVisibility(View.GONE);
				}
			}
			// For the today request the label comes from the typeId/typeValue map in orange;
			// otherwise the server's plan status name is shown in grey.
			if ("1".equals(mType)) {
				holder.type.setTextColor(Color.parseColor("#ff6a3f"));
				// Every id is checked without a break; the ids are distinct, so at most one
				// matches, and a status with no match leaves the label's previous text.
				for (int i = 0; i < typeId.length; i++) {
					if (typeId[i].equals(retDBData.getStatus())) {
						holder.type.setText(typeValue[i]);
					}
				}
			} else {
				holder.type.setText(retDBData.getPlanStatusName());
				holder.type.setTextColor(Color.parseColor("#999999"));
			}
			// A missing description is set to empty, so recycled views do not show another row's
			// note.
			if (retDBData.getDescription() != null)
				holder.bz.setText(retDBData.getDescription());
			else
				holder.bz.setText("");

			// Listeners are set on each getView call, so they capture this row's position and data
			// and replace those left by the row that last used the view.
			holder.button_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
										
					// The confirm event passes the row's planid and the cancel event passes null,
					// which sends the customer-wide request in setIgnorethisOrForever.
					final CustomerDialog dialog = new CustomerDialog(
							TodayNextToDoActivity.this, "是否忽略该客户的回访提醒",
							false, "该客户不再提醒", "忽略本次提醒") {
						@Override
						protected void btnComfirmEvent(AlertDialog dialog,
								String content) {
							setIgnorethisOrForever(retDBData.getPlanid(), retDBData.getCustomerid());
							dialog.dismiss();
						}

						@Override
						protected void btnCancelEvent(AlertDialog dialog,
								String content) {
							setIgnorethisOrForever(null, retDBData.getCustomerid());
							dialog.dismiss();
						}
					};
				}
			});
			holder.button_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is read at click time from this adapter's list, which getSuccessOk
					// or getSuccessOk1 may have refilled since the view was bound.
					String customerid = listItem.get(position).getCustomerid();
					String name = listItem.get(position).getCustomername();
					String dh = listItem.get(position).getCustomerphone();
					String status = listItem.get(position).getStatus();
					getHf(customerid, name, dh, status);
				}
			});
			holder.button_middle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 售后服务
					String customerid2 = listItem.get(position).getCustomerid();
					String name2 = listItem.get(position).getCustomername();
					String dh2 = listItem.get(position).getCustomerphone();
					String status2 = listItem.get(position).getStatus();
					getShfw(customerid2);

				}
			});
			return convertView;
		}

	}

	/**
	 * Holds the looked-up views of one row, stored as the row view's tag by MyAdapter.getView.
	 */
	public final class ViewHolder {
		public TextView time;
		public TextView date;
		public TextView name;
		public TextView num;
		public TextView type;
		public TextView bz;
		public Button button_right;
		public Button button_left;
		public Button button_middle;
		public ImageView ivHf;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload needs both a non-null result intent and RESULT_OK; code 10 reloads the today
		// list and 11 the all-plans list, each from page 1.
		if (data != null) {
			if (requestCode == 10 && resultCode == RESULT_OK) {
				dataPage.setPageIndex(1);
				getTodayAgency("1", "");
			} else if (requestCode == 11 && resultCode == RESULT_OK) {
				dataPage1.setPageIndex(1);
				getTodayAgency("0", "");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The shared loading dialog is dismissed so it is not left showing while the activity is
		// stopped.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
}
