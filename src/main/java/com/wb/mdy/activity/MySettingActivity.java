/*
 * Builds the profile screen: cached preference values fill the name, phone and office at once,
 * then two POSTs to the same endpoint run side by side. The myUserInfo reply updates the name,
 * phone and allowance, shows or hides the wages and attendance rows, and starts a QR image
 * download on a worker thread. The alllist reply rebuilds the local user table. Row taps open
 * other screens, and the back key sends the app to the home screen without finishing this
 * activity.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.frame.db.UserInfos;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.activity.my.CommissionDetailsActivity;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetFriend;
import com.wb.mdy.model.RetFriendList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetMyData;
import com.wb.mdy.model.RetMyList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.SpinnerView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen: shows the stored user name, phone and office at once, then replaces them with
 * server data from myUserInfo on create and on each pull-to-refresh. At the same times alllist
 * refills the local contact table with this user's friends.
 */
public class MySettingActivity extends BaseActionBarActivity implements View.OnClickListener {

	/**
	 * Read once from shared preferences in onCreate and sent as body parameters on every request;
	 * a missing key becomes the literal "default".
	 */
	private String token, sysToken,companyCode;

	/**
	 * xm_name and mobile show the cached name and phone first, then the server values; the online
	 * service and wages taps read xm_name's current text.
	 */
	private TextView xm_name,mobile,wx,qq,name;

	/**
	 * gz gets the formatted allowance from the server, and gs shows the cached office name, which
	 * no later code changes.
	 */
	private TextView gz,tc_lay,gs;
	/**
	 * gz_lay and kq_lay are the only rows whose visibility changes, based on the user type in the
	 * profile reply; the others just open their screens.
	 */
	private LinearLayout gz_lay, kq_rcommission,kq_lay,about_us,privacy_protocol,setting_lay,online_Service;
	private LinearLayout ewm_lay;
	private ImageView ewm;
	private SpinnerView xb_value;
	private RatingBar ratingBar1;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private String userName,userPhone;
	private String saleId;
	private String userId;
	/**
	 * Stays null until a profile reply carries a QR path, so a tap on the QR view before that
	 * passes a null logo_url extra.
	 */
	private String logo_url;

	private LoadingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_main);

		// The phone comes from the "intent_email" key with an empty default, unlike the other
		// keys, which fall back to "default".
		String office_name=MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
		token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
		sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
		companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
		userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
		userPhone = MdyContext.getInstance().getSharedPreferences().getString("intent_email", "");
		mPullRefreshScrollView= (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// A pull refresh repeats both requests; each callback clears the refresh indicator itself,
		// so the two may finish in either order.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				myUserInfo();
				getAlllist();
			}
		});

		xm_name= (TextView) findViewById(R.id.xm_name);
		mobile= (TextView) findViewById(R.id.mobile);
		gs= (TextView) findViewById(R.id.gs);
		gs.setText(office_name);

		xm_name.setText(userName);
		mobile.setText(userPhone);

		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ewm = (ImageView) findViewById(R.id.ewm);
		ewm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySettingActivity.this, MdyEwmActivity.class);
				intent.putExtra("logo_url",logo_url);
				startActivity(intent);
			}
		});

		// This is the only view that uses the activity as its listener, so onClick handles only
		// this id.
		tc_lay= (TextView) findViewById(R.id.tc_lay);
		tc_lay.setOnClickListener(MySettingActivity.this);

		gz= (TextView) findViewById(R.id.gz);


		gz_lay= (LinearLayout) findViewById(R.id.gz_lay);


		kq_rcommission= (LinearLayout) findViewById(R.id.kq_rcommission);

		kq_lay= (LinearLayout) findViewById(R.id.kq_lay);

		about_us= (LinearLayout) findViewById(R.id.about_us);

		privacy_protocol= (LinearLayout) findViewById(R.id.privacy_protocol);

		setting_lay= (LinearLayout) findViewById(R.id.setting_lay);

		online_Service= (LinearLayout) findViewById(R.id.online_Service);

		online_Service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySettingActivity.this, OnlineServiceActivity.class);
				// The row passes the user's own id and the name shown now, which is the server
				// name once a profile reply has arrived.
				intent.putExtra("salerId",userId);
				intent.putExtra("saler", xm_name.getText().toString());
				startActivity(intent);
			}
		});
		gz_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySettingActivity.this, EmployeeWagesDescActivity.class);
				intent.putExtra("salerId",userId);
				intent.putExtra("saler", xm_name.getText().toString());
				startActivity(intent);
			}
		});
		kq_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySettingActivity.this, AttendanceDescOrMyActivity.class);
				startActivity(intent);
			}
		});
		kq_rcommission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySettingActivity.this, CommissionDetailsActivity.class);
				startActivity(intent);
			}
		});
		setting_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySettingActivity.this, SettingMyActivity.class);
				startActivity(intent);
			}
		});
		// Both requests are sent only after every view the reply handlers touch has been found;
		// the replies arrive later, on the main thread.
		myUserInfo();
		getAlllist();
		about_us.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySettingActivity.this, AboutUsActivity.class);
				startActivity(intent);
			}
		});
		privacy_protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySettingActivity.this, AgreementActivity.class);
				intent.putExtra("tag", "privacy_protocol");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Any other id routed here does nothing.
		if (id == R.id.tc_lay) {
			tc_back(0);
		}
	}




	/**
	 * 查询个人信息
	 */
	private void myUserInfo() {
		// Sent to the same endpoint as getAlllist; the typeclass body parameter picks the
		// operation.
		String urlLogin = Constants.DK_URL;
		// The dialog only shows if it has been created and is not already visible; with no dialog
		// the request runs without one.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "myUserInfo");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);

		http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				RetMessageList<RetMyList> retBase = null;
				try {
					// A parse failure leaves retBase null, so after the catch block's toast and
					// cleanup the status checks below are skipped.
					retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetMyList>>() {
					}.getType());
				} catch (Exception e) {
					ToastUtil.showToast("数据解析异常或网络不稳定");
					mPullRefreshScrollView.onRefreshComplete();
					// Here the dialog is dismissed only while the activity is not finishing, which
					// keeps a closing window from being touched.
					if (mDialog != null&&!isFinishing()) {
						mDialog.dismiss();
					}
					e.printStackTrace();
				}
				if (retBase != null) {
					// Status 0 means the server rejected the call, and its info text is shown;
					// status 2 shows the re-login message; 40015 hands the info to backSApp; any
					// other status is treated as success.
					if (retBase.getStatus() == 0) {
						ToastUtil.showToast(retBase.getInfo());
						mPullRefreshScrollView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
						}
					} else if (retBase.getStatus() == 2) {
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
					}else if(retBase.getStatus()==40015){
						backSApp(retBase.getInfo());
          }else {
						getSuccessOkMy(retBase.getMessage());
						mPullRefreshScrollView.onRefreshComplete();
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				}
			}

			@Override
			public void onCancelled() {
				// Only the refresh indicator is cleared on cancel; the dialog is left as it is.
				super.onCancelled();
				mPullRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				ToastUtil.showToast("服务请求失败");
				mPullRefreshScrollView.onRefreshComplete();
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * A null payload changes nothing on screen, but the payload's data object is used without a
	 * check.
	 */
	private void getSuccessOkMy(RetMyList data) {
		if (data != null) {
			RetMyData myData = data.getData();
			xm_name.setText(myData.getUserName());
			mobile.setText(myData.getMobile());

			// The rating is always set to 5, whatever the reply holds.
			ratingBar1.setRating(5);
			// "#.##" keeps at most two decimals and drops trailing zeros: 12.5 shows as ￥12.5,
			// 3.456 as ￥3.46, and 10.0 as ￥10.
			DecimalFormat df = new DecimalFormat("#.##");
			gz.setText("￥"+df.format(myData.getTotalAllowance()));

			// User type "2" hides the wages and attendance rows; any other value, null included,
			// shows them again, so a refresh can restore them.
			if("2".equals(myData.getUserType())){
				gz_lay.setVisibility(View.GONE);
				kq_lay.setVisibility(View.GONE);
			}else{
				gz_lay.setVisibility(View.VISIBLE);
				kq_lay.setVisibility(View.VISIBLE);
			}

			// The empty-string test comes first, so a null path fails the null check and no
			// download starts.
			if(!"".equals(myData.getQrcodePath())&&myData.getQrcodePath()!=null){
				logo_url="http://images.example/"+myData.getQrcodePath().toString();
				// Each profile reply with a QR path starts a new task, so repeated refreshes can
				// download the image again.
				new DownImgAsyncTask().execute(logo_url);
			}

			if("T".equals(myData.getUserType())){

			}else{

			}

		}
	}

	/**
	 * The download runs in doInBackground on a worker thread, and onPostExecute sets the image on
	 * the main thread; a null bitmap leaves the current image in place.
	 */
	class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return getHttpBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				ewm.setImageBitmap(result);
			}
		}
	}

	/**
	 * Returns null whenever opening, connecting, reading or decoding fails, because every
	 * exception is caught and printed.
	 */
	public Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接
			conn.setDoInput(true);
			// Caching is turned off, so each call fetches the image from the network.
			conn.setUseCaches(false);
			conn.connect();

			if (conn != null) {
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * 分页查询好友
	 */
	private void getAlllist() {
		String urlLogin = Constants.DK_URL;
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		Gson gson = new Gson();
		params.addBodyParameter("typeclass", "alllist");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		// Asks only for page 1 and sets lines to 1000000, so the whole list is expected in one
		// reply.
		params.addBodyParameter("page", "1");
		params.addBodyParameter("lines", "1000000");
		http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				RetMessageList<RetFriendList> retBase = null;
				try {
					retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetFriendList>>() {
					}.getType());
				} catch (Exception e) {
					// A parse failure only clears the indicator, and no toast is shown, unlike the
					// profile request.
					mPullRefreshScrollView.onRefreshComplete();
					e.printStackTrace();
				}
				if (retBase != null) {
					// The status handling matches the profile request, but this request has no
					// dialog to dismiss.
					if (retBase.getStatus() == 0) {
						WinToast.toast(MySettingActivity.this, retBase.getInfo());
						mPullRefreshScrollView.onRefreshComplete();
					} else if (retBase.getStatus() == 2) {
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
					}else if(retBase.getStatus()==40015){
						backSApp(retBase.getInfo());
          }else {
						AlllistSucces(retBase.getMessage());
						mPullRefreshScrollView.onRefreshComplete();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				WinToast.toast(MySettingActivity.this, "服务请求失败");
				mPullRefreshScrollView.onRefreshComplete();
			}
		});
	}

	/**
	 * The delete must run before the inserts: afterwards the table holds only the current friends,
	 * the fixed entry and the current user, and any friend the server no longer lists is gone.
	 */
	private void AlllistSucces(RetFriendList data) {
		MdyContext.getInstance().deleteUserInfos();
		getFriendsApiSuccess(data);
	}

	private void getFriendsApiSuccess(Object obj) {
		List<UserInfos> friendsList = new ArrayList<>();
		RetFriendList rfl = (RetFriendList) obj;
		// A missing friend list is treated as empty; a null getF_status() on any entry would throw here.
		List<RetFriend> friends = rfl.getData();
		if (friends == null) {
			friends = new ArrayList<>();
		}
		for (RetFriend fd : friends) {
			UserInfos userInfos = new UserInfos();
			userInfos.setUserid(fd.getUserid());
			userInfos.setUsername(fd.getName());
			userInfos.setStatus(fd.getStatus());
			if (fd.getPic_path() != null) {
				userInfos.setPortrait(fd.getPic_path());
			}
			userInfos.setFriendClass(fd.getF_status().getFriend_class() + "");
			friendsList.add(userInfos);
		}
        // A fixed row with user id "10000" is always added after the real friends, so the table is
        // never empty after a successful refresh.
        UserInfos addFriend = new UserInfos();
        addFriend.setUsername("新好友消息");
        addFriend.setUserid("10000");
        addFriend.setPortrait("test");
        addFriend.setStatus("0");
        addFriend.setFriendClass("");
        friendsList.add(addFriend);

		UserInfos addUserInfo = new UserInfos();
		// The current user is added from the preference values, with the same "default" fallbacks
		// used in onCreate.
		if (MdyContext.getInstance() != null) {
			String id = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
			String name = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
			String portrait = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_PORTRAIT", "default");
			addUserInfo.setUsername(name);
			addUserInfo.setUserid(id);
			addUserInfo.setPortrait(portrait);
			addUserInfo.setStatus("0");
			addUserInfo.setFriendClass("");
			friendsList.add(addUserInfo);
		}
		// Each entry is copied into a new UserInfos before it is stored; a null or empty status is
		// saved as "", so no row keeps a null status.
		for (UserInfos friend : friendsList) {
			UserInfos f = new UserInfos();
			f.setUserid(friend.getUserid());
			f.setUsername(friend.getUsername());
			f.setPortrait(friend.getPortrait());
			if (!"".equals(friend.getStatus()) && friend.getStatus() != null) {
				f.setStatus(friend.getStatus());
			} else {
				f.setStatus("");
			}
			f.setFriendClass(friend.getFriendClass());
			MdyContext.getInstance().insertOrReplaceUserInfos(f);
		}
		// Called again here as well as in the caller, so the indicator clears even when this
		// method is reached another way.
		mPullRefreshScrollView.onRefreshComplete();
	}

	/**
	 * 物理键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下返回键，不销毁activity回到系统桌面
		if(keyCode== KeyEvent.KEYCODE_BACK){
			// Starting the home launcher with true returned consumes the back key, so the activity
			// stays alive in the background instead of closing.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		}
		// Every other key goes to the default handling.
		return super.onKeyDown(keyCode,event);
	}
}
