/*
 * Runs the login screen: it pre-fills remembered credentials, checks that both fields are filled
 * and the agreement box is ticked, and posts a login_v2 request. On success it saves the returned
 * session fields to the app's shared preferences and sets a push alias. It then logs into chat in
 * the background and moves to MainTabActivity through the handler. The stored user id and company
 * code are read in onCreate, before any login, so that getLoginSuccessOk can tell whether a
 * different account has signed in. A debug-only hidden control on the same screen lets the server
 * address be changed.
 */
package com.wb.mdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.wb.frame.db.UserInfos;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.jmessage.database.UserEntry;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetLogin;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;
import com.wb.mdy.util.dialog.NewDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 登录
 */

@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class LoginActivity extends BaseActionBarActivity implements
                                                        OnClickListener {
	private static final String TAG = LoginActivity.class.getSimpleName();
	private CheckBox check_pwd;
	private LinearLayout check_lay;
	private EditText mUserNameEt;
	private EditText mPassWordEt;
	private InputMethodManager mSoftManager;
	private Button btnLogin;
	private TextView tv_forget_password;
	private TextView tv_register;
	private 	ImageView namedel, pwddel;
	private String token;
	// Values saved by the previous login, read once in onCreate. getLoginSuccessOk compares the
	// new account with them to decide whether the cached lists must be emptied.
	private String mUserId,companyCode;
	// Message codes for handler; either code opens the main tab screen and closes this one.
	private int HANDLER_LOGIN_SUCCESS = 1;
	private int HANDLER_LOGIN_FAILURE = 2;
	// onActivityResult checks this code and reads the INTENT_IMAIL and INTENT_PASSWORD extras for
	// it. The register link in onCreate uses request code 10 instead, which has its own branch.
	private int REQUEST_CODE_REGISTER = 200;
	// Preference keys for the remembered login name and password. onActivityResult also uses them
	// as result-extra keys.
	public static final String INTENT_IMAIL = "intent_email";
	public static final String INTENT_PASSWORD = "intent_password";
	List<UserInfos> friendsList = new ArrayList<UserInfos>();

	private CheckBox check_privacy_protocol;//协议 勾选框
	private TextView user_agreement,privacy_protocol;//指环云商服务协议,隐私政策

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activity);
		// "default" means no user is stored yet. getLoginSuccessOk relies on this exact value to
		// skip the user-id comparison.
		mUserId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		companyCode = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_COMPANY_CODE", "default");
		check_pwd = (CheckBox) findViewById(R.id.check_pwd);
		// Starts unticked on every visit, so a new password is remembered only if the user ticks
		// it this time. A password saved earlier is still filled in by initData.
		check_pwd.setChecked(false);
		//个人信息授权协议
		check_privacy_protocol = (CheckBox) findViewById(R.id.check_privacy_protocol);
		// Also starts unticked on every visit; Login refuses to send the request until it is
		// ticked.
		check_privacy_protocol.setChecked(false);
		user_agreement = (TextView) findViewById(R.id.user_agreement);
		privacy_protocol = (TextView) findViewById(R.id.privacy_protocol);
		user_agreement.setText(Html.fromHtml("已同意<font color ='#ff6a3f'>《指环云商服务协议》</font>"));
		privacy_protocol.setText(Html.fromHtml("及<font color ='#ff6a3f'>《隐私政策》</font>"));
		user_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LoginActivity.this, AgreementActivity
						.class);
				// The "tag" extra tells AgreementActivity which text to show: "register" for the
				// service agreement, "privacy_protocol" for the privacy policy.
				intent.putExtra("tag", "register");
				startActivity(intent);
			}
		});
		privacy_protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LoginActivity.this, AgreementActivity
						.class);
				intent.putExtra("tag", "privacy_protocol");
				startActivity(intent);
			}
		});

		check_lay = (LinearLayout) findViewById(R.id.check_lay);

		// Tapping anywhere on the surrounding row flips the remember-password box, not just
		// tapping the box itself.
		check_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check_pwd.isChecked()){
					check_pwd.setChecked(false);
				}else{
					check_pwd.setChecked(true);
				}
			}
		});

		mUserNameEt = (EditText) findViewById(R.id.userName);
		mPassWordEt = (EditText) findViewById(R.id.userPwd);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setText(Html.fromHtml("没有账号？<font color ='#ff6a3f'>去注册 ></font>"));
		tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		tv_forget_password.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//跳转到 忘记密码
				if(TextUtils.isEmpty(mUserNameEt.getText())){
					Intent intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(LoginActivity.this,ResetPasswordActivity.class);
					intent.putExtra("phone",mUserNameEt.getText().toString());
					startActivity(intent);
				}

			}
		});
		tv_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到 注册
				Intent intent = new Intent(LoginActivity.this, RegisterUseActivity.class);
				// Request code 10 matches the second branch of onActivityResult, which reads the
				// "name" and "password" extras.
				startActivityForResult(intent, 10);

			}
		});
		namedel = (ImageView) findViewById(R.id.namedel);
		// Both clear icons stay hidden until the matching TextWatcher sees text.
		namedel.setVisibility(View.INVISIBLE);
		namedel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mUserNameEt.setText("");
				// Focusability is restored and focus requested so the emptied field gets the
				// cursor. toggleSoftInput flips the keyboard's current state, so a hidden keyboard
				// opens.
				mUserNameEt.setFocusable(true);
				mUserNameEt.setFocusableInTouchMode(true);
				mUserNameEt.requestFocus();
				mUserNameEt.requestFocusFromTouch();

				InputMethodManager imm = (InputMethodManager) mUserNameEt
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// This runs before initData fills the field, so the cursor goes to the end of whatever
		// text the layout supplied.
		Editable etext = mUserNameEt.getText();
		if (etext instanceof Spannable) {
			Spannable spanText = (Spannable) etext;
			Selection.setSelection(spanText, etext.length());// 将光标移至文字末尾
		}
		mUserNameEt.addTextChangedListener(findTextChange);

		pwddel = (ImageView) findViewById(R.id.pwddel);
		pwddel.setVisibility(View.INVISIBLE);
		pwddel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPassWordEt.setText("");
				mPassWordEt.setFocusable(true);
				mPassWordEt.setFocusableInTouchMode(true);
				mPassWordEt.requestFocus();
				mPassWordEt.requestFocusFromTouch();

				InputMethodManager imm = (InputMethodManager) mPassWordEt
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		Editable etext1 = mPassWordEt.getText();
		if (etext1 instanceof Spannable) {
			Spannable spanText = (Spannable) etext1;
			Selection.setSelection(spanText, etext1.length());// 将光标移至文字末尾
		}
		mPassWordEt.addTextChangedListener(findTextChange1);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		// Saved credentials are loaded only when a network is available. Offline, the fields stay
		// empty and mSoftManager stays unset until onPause.
		if (NetUtil.hasInternet()) {
			initData();
		} else {
			WinToast.toast(LoginActivity.this, R.string.intent_wl);
		}


		//登陆时候判断
		String info = getIntent().getStringExtra("info");
		if (!TextUtils.isEmpty(info))
			new CustomerDialog(LoginActivity.this, true, info) {
				@Override
				protected void btnComfirmEvent(AlertDialog dialog, String et) {
					dialog.dismiss();
				}

				@Override
				protected void btnCancelEvent(AlertDialog dialog, String et) {
					dialog.dismiss();
				}
			};
		changeUrl();
	}

	// Besides pre-filling the fields, this is where mSoftManager is first obtained on the online
	// path.
	protected void initData() {
		mSoftManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (MdyContext.getInstance() != null) {
			// Both values fall back to an empty string, so a password that was not remembered
			// leaves the field blank.
			String name = MdyContext.getInstance().getSharedPreferences()
					.getString(INTENT_IMAIL, "");
			String password = MdyContext.getInstance().getSharedPreferences()
					.getString(INTENT_PASSWORD, "");
			mUserNameEt.setText(name);
			mPassWordEt.setText(password);
		}
	}

	private String userName;

	// Emptiness is checked before the agreement box, so empty fields show login_erro_is_null even
	// when the box is unticked.
	private void Login() {
		userName = mUserNameEt.getEditableText().toString();
		String passWord = mPassWordEt.getEditableText().toString();
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {
			if(!check_privacy_protocol.isChecked()){
				ToastUtil.showToast("请勾选《指环云商服务协议》及《隐私政策》以示同意");
				return;
			}
			loginApi(userName, passWord);
		} else {
			WinToast.toast(LoginActivity.this, R.string.login_erro_is_null);
		}
	}

	// Posts typeclass login_v2 with the raw name and password. Success JSON is parsed into
	// RetLogin and handed to getLoginSuccessOk; failure text goes to ShowMsg.
	private void loginApi(String userName, String passWord) {
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "login_v2");
		params.addBodyParameter("loginname", userName);
		params.addBodyParameter("password", passWord);
		HttpNetWorkUtils<RetLogin> netWorkUtils = new HttpNetWorkUtils<>(this, true);
		netWorkUtils.post(params, new RequestListener() {
			@Override
			public void onSuccess(String json) {
				RetLogin retLogin = new GsonResponsePasare<RetLogin>() {
				}.deal(json);
				getLoginSuccessOk(retLogin);
			}

			@Override
			public void onFailure(String error) {
				ShowMsg(error);
			}
		});
	}

	private void getLoginSuccessOk(RetLogin user) {
		// If the app context is gone, nothing is saved and no navigation happens.
		if (MdyContext.getInstance() == null) return;
		if (user != null) {
			// Cached lists are emptied when the returned company code is non-null and differs from
			// the stored one, or when a real stored user id differs from the new one. Example:
			// stored company "A" and returned "B" clears all twelve lists. A stored id of
			// "default" never triggers the id test.
			if((user.getCompany_code()!=null && !user.getCompany_code().equals(companyCode)) || (!"default".equals(mUserId) && !user.getUserid().equals(mUserId)) ){
				SPUtils.putList(LoginActivity.this, "UnitsData",new ArrayList());
				SPUtils.putList(LoginActivity.this, "CapitalUnitsData",new ArrayList());
				SPUtils.putList(LoginActivity.this, "searchUnitsData",new ArrayList());
				SPUtils.putList(LoginActivity.this, "searchPayUnitsData",new ArrayList());
				SPUtils.putList(LoginActivity.this, "searchColorData",new ArrayList());
				SPUtils.putList(LoginActivity.this,  "searchBrandData",new ArrayList());
				SPUtils.putList(LoginActivity.this,  "searchSellerData",new ArrayList());
				SPUtils.putList(LoginActivity.this,  "searchStoreSellerData",new ArrayList());
				SPUtils.putList(LoginActivity.this,  "searchCustomerData",new ArrayList());
				SPUtils.putList(LoginActivity.this, "otherIncome",new ArrayList());
				SPUtils.putList(LoginActivity.this, "otherOutlay",new ArrayList());
				SPUtils.putList(LoginActivity.this,  "payModeData",new ArrayList());

			}
			// All session fields go into one editor and are applied together at the end, so
			// nothing is written before the remember-password choice is made.
			SharedPreferences.Editor edit = MdyContext.getInstance().getSharedPreferences().edit();
			edit.putString("DEMO_USER_NAME", user.getName());//名字
			edit.putString("DEMO_USERID", user.getUserid());//id
			edit.putString("DEMO_USER_PORTRAIT", user.getPic_path());//头像
			edit.putString("USER_TYPE", user.getUser_type());//用户类型

			edit.putString("DEMO_TOKEN", user.getToken());
			edit.putString("SYSTOKEN", user.getSysToken());
			edit.putString("DEMO_COMPANY_CODE", user.getCompany_code());
			edit.putString("APP_OFFICE_ID", user.getOffice_id());
			edit.putString("APP_OFFICE_NAME", user.getOffice_name());
			edit.putString("APP_OFFICE_FAILURE", user.getOffice_failure());

			edit.putString("DEMO_COMPANY_NAME", user.getCompany_name());//公司名称

			edit.putString("APP_PERMISSION_OFFICE_ID", user.getPermissionOfficeIds());


			// The push alias is set to the user id with sequence number 1.
			JPushInterface.setAlias(this, 1, user.getUserid());//注册别名

			// An unticked box stores an empty password, which initData later fills in as a blank
			// field.
			if (check_pwd.isChecked()) {      //判断是否记住密码
				edit.putString(INTENT_PASSWORD, mPassWordEt.getText().toString());
			} else {
				edit.putString(INTENT_PASSWORD, "");
			}
			edit.putString(INTENT_IMAIL, mUserNameEt.getText().toString());
			edit.putBoolean("DEMO_ISFIRST", false);
			// apply updates the in-memory preferences at once and writes to disk later. That is
			// why saveJPush, reached asynchronously after this, can already read the new
			// DEMO_TOKEN, SYSTOKEN and DEMO_USERID.
			edit.apply();
			Log.i(TAG, "----login success---");
			// The chat login is asynchronous; the navigation below does not wait for its result.
			loginJIM(user.getUserid());//极光聊天登陆

			
	            Bundle bundle= new Bundle();
				Message message = new Message();
				message.what = HANDLER_LOGIN_SUCCESS;
				message.setData(bundle);
				// Navigation goes through handler, so the activity switch runs on the main thread
				// from the handler's queue.
				handler.sendMessage(message);

		}


	}




	// Created on the main thread, so it uses the main looper. Both branches start MainTabActivity
	// and finish this screen, leaving it off the back stack.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_LOGIN_FAILURE) {
				Intent mainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
				LoginActivity.this.startActivity(mainIntent);
				LoginActivity.this.finish();    //结束掉当前的Activity
			}else if(msg.what == HANDLER_LOGIN_SUCCESS){
				Intent mainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
				LoginActivity.this.startActivity(mainIntent);
				LoginActivity.this.finish();    //结束掉当前的Activity
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either branch only refills the two fields. The user still has to tick the agreement and
		// press login.
		if (requestCode == REQUEST_CODE_REGISTER && resultCode == Activity.RESULT_OK) {
			if (data != null) {
					mUserNameEt.setText(data.getStringExtra(INTENT_IMAIL));
					mPassWordEt.setText(data.getStringExtra(INTENT_PASSWORD));
			}


		} else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				mUserNameEt.setText(data.getStringExtra("name"));
				mPassWordEt.setText(data.getStringExtra("password"));
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// mSoftManager is still null here when onCreate skipped initData for lack of network.
		if (mSoftManager == null) {
			mSoftManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// The keyboard is hidden only when some view holds focus, because the window token comes
		// from that view.
		if (getCurrentFocus() != null)
			mSoftManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);//隐藏软件盘

	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnLogin:
				Login();
				break;
			default:
				break;
		}
	}

	private static String APP_KEY;
	private static String KEY_APP_KEY = "JPUSH_APPKEY";

	// Reads the JPUSH_APPKEY meta-data of this package. It returns null if the package info is
	// missing, the key is absent or empty, or its length is not 24. Otherwise it returns the key
	// lower-cased with the default locale; for example a 24-character mixed-case key comes back
	// lower-case, while a 23-character one gives null.
	public static String getAppKey(Context context) {
		Bundle metaData = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null == ai) return null;
			metaData = ai.metaData;
		} catch (NameNotFoundException e) {
			return null;
		}
		if (null != metaData) {
			APP_KEY = metaData.getString(KEY_APP_KEY);
			if (TextUtils.isEmpty(APP_KEY)) return null;
			if (APP_KEY.length() != 24) {
				return null;
			}
			APP_KEY = APP_KEY.toLowerCase(Locale.getDefault());
		}
		return APP_KEY;
	}


	private TextWatcher findTextChange = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
								  int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The empty case uses GONE rather than the initial INVISIBLE, so once cleared the icon
			// no longer takes layout space.
			if (!TextUtils.isEmpty(editable)) {

				namedel.setVisibility(View.VISIBLE);
			} else {
				namedel.setVisibility(View.GONE);
			}
		}
	};
	private TextWatcher findTextChange1 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
								  int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (!TextUtils.isEmpty(editable)) {
				pwddel.setVisibility(View.VISIBLE);
			} else {
				pwddel.setVisibility(View.GONE);
			}
		}
	};

	// On response code 0, a local UserEntry is made for the chat user name and app key only if
	// none exists, so repeated logins do not save duplicates. Any other code falls through to
	// saveJPush.
	private void loginJIM(String userId) {
		JMessageClient.login(userId, "123456", new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
				if (responseCode == 0) {
					LogUtils.e("----connect JMessage onSuccess userId----:");
					UserInfo myInfo = JMessageClient.getMyInfo();

					//创建能聊天的用户。
					String username = myInfo.getUserName();
					String appKey = myInfo.getAppKey();
					UserEntry user = UserEntry.getUser(username, appKey);
					if (user == null) {
						user = new UserEntry(username, appKey);
						user.save();
					}
				} else {
					saveJPush();
				}
			}
		});
	}
	//保存极光id
	private void saveJPush(){
		// Reads the values getLoginSuccessOk has just stored, with "default" as the fallback for
		// each.
		final String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
		final String systemtoken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
		final String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
		String url = Constants.FW_URL;
		HttpUtils http = new MyHttpUtils();
		RequestParams params= HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "saveJPush_v2");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", systemtoken);
		params.addBodyParameter("userId", userId);

		// A separate xUtils POST to Constants.FW_URL with typeclass saveJPush_v2, the two tokens,
		// the app version and the user id.
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gs = new Gson();
						RetMessageList retBase = null;
						// A parse error leaves retBase null, so a malformed reply shows nothing to
						// the user.
						try {
							retBase = gs
									.fromJson(
											result,
											new TypeToken<RetMessageList>() {
											}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (retBase != null) {
							// Status 0 shows the server's info text, 2 shows the
							// signed-in-elsewhere or expired message, and 40015 passes the info to
							// backSApp. Any other status is silent.
							if (retBase.getStatus() == 0) {
								ShowMsg(retBase.getInfo());
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						e.printStackTrace();
						ToastUtil.showToast("服务请求失败");
					}
				});
	}


	private ImageView iv_change_url;
	int changeInt = 0;

	private void changeUrl() {
		iv_change_url = (ImageView) findViewById(R.id.iv_change_url);
		iv_change_url.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside debug mode taps are ignored and the counter never moves.
				if (!Constants.isDebugMode()) return;
				changeInt++;
				// Every fifth tap opens the edit dialog and resets the counter, so the next five
				// taps open it again. Taps are counted with no time limit.
				if (changeInt == 5) {
					changeInt = 0;
					NewDialogUtil.getInstance().getEditDialog(LoginActivity.this, new NewDialogUtil.DialogEditCallBack() {
						@Override
						public void exectEvent(DialogInterface alterDialog, String content) {
							// Stored addresses always end with a slash: "host/api" becomes
							// "host/api/", while "host/api/" is kept as typed.
							if (content.endsWith("/")) {
								Constants.setServerUrl(content);
							} else {
								Constants.setServerUrl(content + "/");
							}
						}
					}, 60, Constants.SERVER_URL).show();
				}
			}
		});
	}
}
