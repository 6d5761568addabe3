/*
 * Loads one after-sales service bill from the server, fills the form sections for its stages (base
 * fields, then the handle_*, back_* and hands_* groups), and saves it back through the same
 * endpoint. onCreate binds the views and calls readCustomerService, whose successful reply goes to
 * getSuccessOk; that method fills every field, derives status ("-1" for a bill without an imei,
 * otherwise the record's "1".."4"), and ends with NotXg, which sets which fields are editable and
 * which save_N/update_N buttons are visible. Pickers started with request codes 10 to 18 write
 * their picks into views and id fields in onActivityResult. A save or update click validates the
 * fields for the current stage, packs the stage fields into items through getJson, and posts
 * saveCustomerService; on success the screen returns RESULT_OK and finishes. The status, sftqdj
 * selection, color arrays and hidden id fields are shared by all of these methods.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.framework.utils.DateUtil;
import com.cs.framework.utils.StrUtil;
import com.cs.framework.widget.CommDialog;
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
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetColorItems;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetShfwQxData;
import com.wb.mdy.model.RetShfwQxList;
import com.wb.mdy.model.RetShfwSaveItem;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.SpinnerView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 售后服务详情界面
 * 
 */

public class MdyShfwQxActivity extends BaseActionBarActivity implements
		OnClickListener {
	/**
	 * Shared by both requests: it is shown before each send only if not already showing and the
	 * activity is not finishing, dismissed on failure, on parse errors and on status 0 replies,
	 * and dismissed in onStop if still visible.
	 */
	private LoadingDialog mDialog;// 加载进度对话框
	private TextView gkdh, czr, czsj, sjcm, shdh, gkxm, sjxx, pjxx, sfms, gzxx,
			handle_czr, handle_sj, back_cm, back_name, back_time, back_czr,
			hands_cm, hands_name, hands_time, hands_czr;
	private EditText bz, handle_dw, handle_bz, back_bz, hands_bz;
	private EditText hands_je;
	/**
	 * These ids are never displayed; they come from the loaded record or from picker results and
	 * are sent back unchanged in the save request. customerId becomes "-1" when a picked customer
	 * has no uid.
	 */
	private String customerId, backId, handsid, handleId, createId, imeiId;
	private ImageButton back;
	private TextView save_lay;
	private TextView wc_1, wc_2, wc_3, wc_4;
	private Button update_1, save_1, update_2, save_2, update_3, save_3,
			update_4, save_4;
	private SpinnerView sjyc, clfs, sftqdj, back_ys, hands_ys;
	/**
	 * Filled once from the loaded record's color list; ysId and ysValue are rebuilt from it in
	 * getSuccessOk.
	 */
	private List<RetColorItems> colorItems;
	/**
	 * Parallel to ysValue, with an empty entry at index 0 so no color is selected by default; two
	 * server colors give arrays of length 3.
	 */
	private String[] ysId;
	private String[] ysValue;
	/**
	 * JSON array text built by getJson and posted as the "items" parameter; empty until the first
	 * save or update.
	 */
	private String items = "";// 物品信息
	/**
	 * One instance reused for every save; getJson overwrites each of its fields before
	 * serializing, so nothing from an earlier attempt is kept.
	 */
	private RetShfwSaveItem saveItems;
	private String back_goodsId, handsGoodsId, sjId;
	/**
	 * Copied from the loaded record and posted unchanged as "switchFlag".
	 */
	private String switchFlag;
	/**
	 * Parallel to djValue: key "T" is shown as 是 and "F" as 否. Every initSpinner call here without
	 * a record value defaults to djId[1], which is "F".
	 */
	private String[] djId = { "T", "F" };
	private String[] djValue = { "是", "否" };
	/**
	 * Parallel to typeValue; index 0 is the empty key, so a fresh form has no processing type
	 * selected and save rejects it.
	 */
	private String[] typeId = { "", "1", "2", "3" };
	private String[] typeValue = { "", "维修", "换新", "其它" };
	/**
	 * Set to true when a picked customer has no uid and back to false when one does.
	 */
	private boolean selectStr = false;
	private RelativeLayout isdj_lay;
	private View isdj_line;
	/**
	 * The record from the last read; getSuccessOk fills the form only while this is null.
	 */
	private RetShfwQxData listItem;
	// 进度阶段 "1".."4"，新单据为 "-1"
	private String status, billId = "";

	/**
	 * Binds every view and listener first, then requests the bill; the read must come last because
	 * getSuccessOk writes into the views bound here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdy_shfw_xq);
		mDialog = new LoadingDialog(this);

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);

		save_lay = (TextView) findViewById(R.id.save_lay);
		save_lay.setOnClickListener(this);
		// The save_lay view is hidden and its click case does nothing, so saving goes only through
		// the per-stage save_N and update_N buttons.
		save_lay.setVisibility(View.GONE);

		update_1 = (Button) findViewById(R.id.update_1);
		update_1.setOnClickListener(this);
		update_2 = (Button) findViewById(R.id.update_2);
		update_2.setOnClickListener(this);
		update_3 = (Button) findViewById(R.id.update_3);
		update_3.setOnClickListener(this);
		update_4 = (Button) findViewById(R.id.update_4);
		update_4.setOnClickListener(this);

		wc_1 = (TextView) findViewById(R.id.wc_1);
		wc_2 = (TextView) findViewById(R.id.wc_2);
		wc_3 = (TextView) findViewById(R.id.wc_3);
		wc_4 = (TextView) findViewById(R.id.wc_4);

		save_1 = (Button) findViewById(R.id.save_1);
		save_1.setOnClickListener(this);
		save_2 = (Button) findViewById(R.id.save_2);
		save_2.setOnClickListener(this);
		save_3 = (Button) findViewById(R.id.save_3);
		save_3.setOnClickListener(this);
		save_4 = (Button) findViewById(R.id.save_4);
		save_4.setOnClickListener(this);

		colorItems = new ArrayList<RetColorItems>();
		saveItems = new RetShfwSaveItem();
		shdh = (TextView) findViewById(R.id.shdh);
		gkdh = (TextView) findViewById(R.id.gkdh);

		// Tapping opens the customer search keyed by phone with request 14; the result is handled
		// the same way as the name search on request 13.
		gkdh.setTextIsSelectable(true);
		gkdh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MdyShfwQxActivity.this,
						SearchCustomerNameActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("key", "phone");
				startActivityForResult(intent, 14);
			}
		});
		bz = (EditText) findViewById(R.id.bz);
		gkxm = (TextView) findViewById(R.id.gkxm);
		gkxm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MdyShfwQxActivity.this,
						SearchCustomerNameActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("key", "name");
				startActivityForResult(intent, 13);
			}
		});
		sjcm = (TextView) findViewById(R.id.sjcm);
		sjcm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// setSpcmClickable is cleared by NotXg for locked stages and set again by the
				// request 12 result, so this guard, not the view's clickable flag, decides whether
				// the search opens.
				if(MdyShfwQxActivity.this.setSpcmClickable){
					Intent intent = new Intent(MdyShfwQxActivity.this,
							NewCmSearchActivity.class);
					intent.putExtra("input", "1");
					startActivityForResult(intent, 11);
				}
			}
		});
		sjcm.setTextIsSelectable(true);

		sjxx = (TextView) findViewById(R.id.sjxx);
		// Opens the same search as sjcm but with input "2" and request 12, whose result handling
		// differs only for a non-"1" type.
		sjxx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MdyShfwQxActivity.this,
						NewCmSearchActivity.class);
				intent.putExtra("input", "2");
				startActivityForResult(intent, 12);
			}
		});
		sjyc = (SpinnerView) findViewById(R.id.sjyc);
		// The color arrays are not built yet at this point; getSuccessOk calls initSpinner again
		// on sjyc once the server colors are known.
		sjyc.initSpinner(ysValue, ysId, null, null);
		pjxx = (TextView) findViewById(R.id.pjxx);
		sfms = (TextView) findViewById(R.id.sfms);
		gzxx = (TextView) findViewById(R.id.gzxx);
		isdj_lay = (RelativeLayout) findViewById(R.id.isdj_lay);
		isdj_lay.setVisibility(View.GONE);
		isdj_line = findViewById(R.id.isdj_line);
		isdj_line.setVisibility(View.GONE);
		clfs = (SpinnerView) findViewById(R.id.clfs);
		// typeId[0] is the empty key, so no processing type is selected until the record or the
		// user sets one.
		clfs.initSpinner(typeValue, typeId, typeId[0], null);
		// The watcher is attached after the first initSpinner; it refers to sftqdj, which is only
		// looked up further below, so it relies on clfs text not changing before that lookup.
		clfs.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 1 2 3 维修 :换新 :其他
				if ("2".equals(clfs.getKeyValue())) {
					isdj_lay.setVisibility(View.VISIBLE);
					isdj_line.setVisibility(View.VISIBLE);
					sftqdj.initSpinner(djValue, djId, djId[1], null);
				} else {
					isdj_lay.setVisibility(View.GONE);
					isdj_line.setVisibility(View.GONE);
					sftqdj.initSpinner(djValue, djId, djId[1], null);
				}
			}
		});
		sftqdj = (SpinnerView) findViewById(R.id.sftqdj);
		sftqdj.initSpinner(djValue, djId, djId[1], null);
		czsj = (TextView) findViewById(R.id.czsj);
		czsj.setEnabled(false);
		czr = (TextView) findViewById(R.id.czr);
		// Default creator id taken from the stored user id; getSuccessOk replaces it with the
		// record's createId.
		createId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		czr.setEnabled(false);
		handle_dw = (EditText) findViewById(R.id.handle_dw);
		handle_bz = (EditText) findViewById(R.id.handle_bz);
		handle_czr = (TextView) findViewById(R.id.handle_czr);
		handle_czr.setEnabled(false);
		handle_sj = (TextView) findViewById(R.id.handle_sj);
		// Preset to the current time as yyyy-MM-dd HH:mm; getSuccessOk keeps it when the record
		// has no handle date.
		handle_sj.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm"));
		back_bz = (EditText) findViewById(R.id.back_bz);
		back_name = (TextView) findViewById(R.id.back_name);
		// back_name opens the goods search with input "2" (request 15) and back_cm with input "1"
		// (request 16); both results fill the same back_* fields.
		back_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MdyShfwQxActivity.this,
						ShfwSpSearchActivity.class);
				intent.putExtra("input", "2");
				startActivityForResult(intent, 15);
			}
		});

		back_cm = (TextView) findViewById(R.id.back_cm);
		back_cm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MdyShfwQxActivity.this,
						ShfwSpSearchActivity.class);
				intent.putExtra("input", "1");
				startActivityForResult(intent, 16);
			}
		});

		back_ys = (SpinnerView) findViewById(R.id.back_ys);

		back_time = (TextView) findViewById(R.id.back_time);
		back_time.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm"));
		back_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommDialog dialog = new CommDialog(MdyShfwQxActivity.this);
				// The picker writes the chosen date and time into back_time, which getJson then
				// sends as the back date.
				dialog.dateTimePickDialog(back_time, 0);
			}
		});

		back_czr = (TextView) findViewById(R.id.back_czr);

		hands_bz = (EditText) findViewById(R.id.hands_bz);
		hands_je = (EditText) findViewById(R.id.hands_je);
		hands_name = (TextView) findViewById(R.id.hands_name);
		hands_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With sftqdj at "T" the pick comes from NewSearchGoodsActivity under request 10;
				// otherwise ShfwSpSearchActivity is used, with request 17 for the name and 18 for
				// hands_cm.
				if ("T".equals(sftqdj.getKeyValue())) {
					Intent intent = new Intent(MdyShfwQxActivity.this,
							NewSearchGoodsActivity.class);
					intent.putExtra("tag", "商品");
					startActivityForResult(intent, 10);
				} else {
					Intent intent = new Intent(MdyShfwQxActivity.this,
							ShfwSpSearchActivity.class);
					intent.putExtra("input", "2");
					startActivityForResult(intent, 17);
				}

			}
		});
		hands_cm = (TextView) findViewById(R.id.hands_cm);
		hands_cm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("T".equals(sftqdj.getKeyValue())) {
					Intent intent = new Intent(MdyShfwQxActivity.this,
							NewSearchGoodsActivity.class);
					intent.putExtra("tag", "商品");
					startActivityForResult(intent, 10);
				} else {
					Intent intent = new Intent(MdyShfwQxActivity.this,
							ShfwSpSearchActivity.class);
					intent.putExtra("input", "1");
					startActivityForResult(intent, 18);
				}

			}
		});
		hands_ys = (SpinnerView) findViewById(R.id.hands_ys);

		hands_time = (TextView) findViewById(R.id.hands_time);
		hands_time.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm"));
		hands_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommDialog dialog = new CommDialog(MdyShfwQxActivity.this);
				dialog.dateTimePickDialog(hands_time, 0);
			}
		});

		hands_czr = (TextView) findViewById(R.id.hands_czr);

		// The starting intent must carry extras. An empty or missing billId becomes "-1" in the
		// field that saveCustomerService posts, while the read request below still receives the
		// raw extra.
		billId = this.getIntent().getExtras().getString("billId");
		if ("".equals(billId) || billId == null) {
			billId = "-1";
		}

		readCustomerService(this.getIntent().getExtras().getString("billId"));
	}

	/**
	 * Each save_N and update_N button passes its stage number N as the statusCode of the request;
	 * save sends actionType "insert" and update sends "update".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.save_lay:
			break;
		case R.id.save_1:
			save("1");// 增加
			break;
		case R.id.update_1:
			update("1");// 修改
			break;
		case R.id.save_2:
			save("2");
			break;
		case R.id.update_2:
			update("2");
			break;
		case R.id.save_3:
			save("3");
			break;
		case R.id.update_3:
			update("3");
			break;
		case R.id.save_4:
			save("4");
			break;
		case R.id.update_4:
			update("4");
			break;

		default:
			break;
		}
	}

	@Override
	// 监听返回键点击主页面效果，结束当前Activity
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			this.finish();
		}
		return false;
	}

	/**
	 * Reads the session values from shared preferences, falling back to "default" when a value is
	 * missing, and posts them with the billId. The reply is parsed as
	 * RetMessageList<RetShfwQxList>: status 0 shows the server's info, status 2 asks the user to
	 * log in again, and any other status passes the message to getSuccessOk.
	 */
	private void readCustomerService(String billId) {
		String token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		String userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		String code = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_COMPANY_CODE", "default");
		String sysToken = MdyContext.getInstance().getSharedPreferences()
				.getString("SYSTOKEN", "default");

		String urlLogin = Constants.DK_URL;
		if (mDialog != null) {
			if (!mDialog.isShowing() && !isFinishing()) {
				mDialog.show();
			}
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "readCustomerService");
		params.addBodyParameter("token", token);
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", code);
		params.addBodyParameter("billId", billId);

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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						// Stays null when the JSON cannot be parsed; the catch only dismisses the
						// dialog and logs, and the null check below then skips everything else.
						RetMessageList<RetShfwQxList> retBase = null;
						try {
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<RetShfwQxList>>() {
											}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								ToastUtil.showToast(retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								// This branch leaves mDialog showing; onStop dismisses it when the
								// screen stops.
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else {
								getSuccessOk(retBase.getMessage());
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
						ToastUtil.showToast("服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Copies the record into every section, applying fallbacks for empty values, works out status,
	 * and then calls NotXg so the editable state matches the stage. Reads of listItem below assume
	 * the reply carried data.
	 */
	private void getSuccessOk(RetShfwQxList list) {
		// A call while listItem is already set only clears it and leaves the views as they are;
		// the next call fills them again.
		if (listItem != null) {
			listItem = null;
		} else {
			if (list.getData() != null) {
				listItem = list.getData();
				colorItems.addAll(list.getData().getColorItems());
				// One slot larger than the color list so index 0 can hold the empty choice; for
				// colors with keys k1 and k2, ysId becomes "", k1, k2.
				ysId = new String[colorItems.size() + 1];
				ysValue = new String[colorItems.size() + 1];
				ysId[0] = "";
				ysValue[0] = "";
				for (int i = 0; i < colorItems.size(); i++) {
					RetColorItems rci = colorItems.get(i);
					ysId[i + 1] = rci.getKey();
					ysValue[i + 1] = rci.getValue();
				}
			}

			// A record without an imei is treated as a new bill: status "-1". With an imei, the
			// record's own status is used, for example "3".
			if (!"".equals(listItem.getImei()) && listItem.getImei() != null) {
				status = listItem.getStatus();
			} else {
				status = "-1";
			}
			String czzrValue = MdyContext.getInstance().getSharedPreferences()
					.getString("DEMO_USER_NAME", "default");

			shdh.setText(listItem.getCustomerServiceCode());

			sjcm.setText(listItem.getImei());
			sjId = listItem.getGoodsId();
			switchFlag = listItem.getSwitchFlag();

			sjxx.setText(listItem.getNameSpec());

			sjyc.initSpinner(ysValue, ysId, listItem.getColor(), null);

			// Existing bills show "无" for an empty or null summary; new bills (status "-1") keep
			// the field blank so the user can type it.
			if (("".equals(listItem.getSummary()) || listItem.getSummary() == null)
					&& !"-1".equals(status)) {
				pjxx.setText("无");
			} else {
				pjxx.setText(listItem.getSummary());
			}
			if (("".equals(listItem.getIsAbrasion()) || listItem
					.getIsAbrasion() == null) && !"-1".equals(status)) {
				sfms.setText("无");
			} else {
				sfms.setText(listItem.getIsAbrasion());
			}

			gzxx.setText(listItem.getBug());
			clfs.initSpinner(typeValue, typeId, listItem.getServiceType(), null);

			// Only an exact empty string gets the current time; a null createDate goes to the else
			// branch and is set as is. The createName check below works the same way.
			if ("".equals(listItem.getCreateDate())) {
				czsj.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm"));
			} else {
				czsj.setText(listItem.getCreateDate());
			}

			if ("".equals(listItem.getCreateName())) {
				czr.setText(czzrValue);
			} else {
				czr.setText(listItem.getCreateName());
			}
			createId = listItem.getCreateId();
			gkxm.setText(listItem.getCustomerName());
			customerId = listItem.getCustomerId();
			gkdh.setText(listItem.getCustomerPhone());
			bz.setText(listItem.getRemarks());
			sftqdj.initSpinner(djValue, djId, listItem.getIsReplace(), null);

			// Registered only after sftqdj has been set from the record, so later changes of
			// sftqdj, including the resets made by the clfs watcher, re-run Updatedj.
			sftqdj.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					Updatedj();
				}
			});

			handle_dw.setText(listItem.getUnitsName());
			handle_bz.setText(listItem.getHandleRemarks());
			handleId = listItem.getHandleId();
			// nullToStr makes null and empty names both fall back to the logged-in user's name;
			// the same pattern applies to each operator and date field below.
			if ("".equals(StrUtil.nullToStr(listItem.getHandleName()))) {
				handle_czr.setText(czzrValue);
			} else {
				handle_czr.setText(listItem.getHandleName());
			}

			if ("".equals(StrUtil.nullToStr(listItem.getHandleDate()))) {
				handle_sj.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm"));
			} else {
				handle_sj.setText(listItem.getHandleDate());
			}

			back_bz.setText(listItem.getBackRemarks());
			back_name.setText(listItem.getBackGoodsName());
			back_cm.setText(listItem.getBackImei());
			back_goodsId = listItem.getBackGoodsId();

			back_ys.initSpinner(ysValue, ysId, listItem.getBackColor(), null);

			backId = listItem.getBackId();
			if ("".equals(StrUtil.nullToStr(listItem.getBackName()))) {
				back_czr.setText(czzrValue);
			} else {
				back_czr.setText(listItem.getBackName());
			}

			if ("".equals(StrUtil.nullToStr(listItem.getBackDate()))) {
				back_time.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm"));
			} else {
				back_time.setText(listItem.getBackDate());
			}

			hands_bz.setText(listItem.getHandsRemarks());
			// Concatenating with "" turns the total price into text for the editor.
			hands_je.setText(listItem.getTotalPrice() + "");
			hands_name.setText(listItem.getHandsGoodsName());
			handsGoodsId = listItem.getHandsGoodsId();
			hands_cm.setText(listItem.getHandsImei());

			hands_ys.initSpinner(ysValue, ysId, listItem.getHandsColor(), null);

			handsid = listItem.getHandsId();

			// For a bill at stage "3" that is not marked "T", the hands section is prefilled from
			// the record's back_* goods, color and goods id instead of its own hands_* values.
			if ("F".equals(sftqdj.getKeyValue())) {
				if ("3".equals(status)) {
					hands_name.setText(listItem.getBackGoodsName());
					hands_cm.setText(listItem.getBackImei());
					hands_ys.initSpinner(ysValue, ysId, listItem.getBackColor(),
							null);

					handsGoodsId = listItem.getBackGoodsId();
				}
			}

			if ("".equals(StrUtil.nullToStr(listItem.getHandsName()))) {
				hands_czr.setText(czzrValue);
			} else {
				hands_czr.setText(listItem.getHandsName());
			}
			if ("".equals(StrUtil.nullToStr(listItem.getHandsDate()))) {
				hands_time.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm"));
			} else {
				hands_time.setText(listItem.getHandsDate());
			}

			// Must run after status and the sftqdj selection are set, because NotXg decides
			// everything from those two values.
			NotXg();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && resultCode == RESULT_OK) {
			if (data != null) {
				// Type "1" means an existing device was chosen: its name, color and customer are
				// copied in and those views are locked. Any other type copies only the typed imei
				// and unlocks the views.
				if ("1".equals(data.getExtras().getString("type"))) {
					sjcm.setText(data.getExtras().getString("imei"));
					sjxx.setText(data.getExtras().getString("name"));
					sjyc.initSpinner(ysValue, ysId,
							data.getExtras().getString("color"), null);
					sjyc.setEnabled(false);
					gkxm.setText(data.getExtras().getString("customerName"));
					gkxm.setEnabled(false);
					// The phone is copied and locked only when the result carries a non-empty one;
					// otherwise the current gkdh text stays editable.
					if (!(data.getExtras().getString("customerPhone") == null || ""
							.equals(data.getExtras().getString("customerPhone")))) {
						gkdh.setText(data.getExtras().getString("customerPhone"));
						gkdh.setEnabled(false);
					}
					customerId = data.getExtras().getString("customerId");
					sjId = data.getExtras().getString("id");
					imeiId = data.getExtras().getString("imeiId");
				} else {
					sjcm.setText(data.getExtras().getString("imei"));
					sjxx.setEnabled(true);
					sjyc.setEnabled(true);
					gkxm.setEnabled(true);
					gkdh.setEnabled(true);
				}
			}
		} else if (requestCode == 12 && resultCode == RESULT_OK) {
			if (data != null) {
				if ("1".equals(data.getExtras().getString("type"))) {
					sjcm.setText(data.getExtras().getString("imei"));
					sjxx.setText(data.getExtras().getString("name"));
					sjyc.initSpinner(ysValue, ysId,
							data.getExtras().getString("color"), null);
					sjyc.setEnabled(false);
					gkxm.setText(data.getExtras().getString("customerName"));
					gkxm.setEnabled(false);
					if (!(data.getExtras().getString("customerPhone") == null || ""
							.equals(data.getExtras().getString("customerPhone")))) {
						gkdh.setText(data.getExtras().getString("customerPhone"));
						gkdh.setEnabled(false);
					}
					customerId = data.getExtras().getString("customerId");
					sjId = data.getExtras().getString("id");
					imeiId = data.getExtras().getString("imeiId");
				} else {
					// For request 12, a non-"1" type puts the typed value into sjxx and makes
					// sjcm's search usable again through setSpcmClickable.
					sjxx.setText(data.getExtras().getString("imei"));
					setSpcmClickable  = true;
					sjyc.setEnabled(true);
					gkxm.setEnabled(true);
					gkdh.setEnabled(true);
				}
			}
		} else if (requestCode == 13 && resultCode == RESULT_OK) {
			if (data != null) {
				// Both customer searches return a CustomerData. A null uid marks the customer as
				// new: customerId becomes "-1" and selectStr true.
				CustomerData mCustomerData = (CustomerData) data
						.getSerializableExtra("customerData");
				if (mCustomerData.getName() != null) {
					gkxm.setText(mCustomerData.getName());
				}
				if (mCustomerData.getMobile() != null) {
					gkdh.setText(mCustomerData.getMobile());
				}
				if (mCustomerData.getUid() != null) {
					customerId = mCustomerData.getUid();
					selectStr = false;
				} else {
					selectStr = true;
					customerId = "-1";
				}
			}
		} else if (requestCode == 14 && resultCode == RESULT_OK) {
			if (data != null) {
				CustomerData mCustomerData = (CustomerData) data
						.getSerializableExtra("customerData");
				if (mCustomerData.getName() != null) {
					gkxm.setText(mCustomerData.getName());
				}
				if (mCustomerData.getMobile() != null) {
					gkdh.setText(mCustomerData.getMobile());
				}
				if (mCustomerData.getUid() != null) {
					customerId = mCustomerData.getUid();
					selectStr = false;
				} else {
					selectStr = true;
					customerId = "-1";
				}
			}
		} else if (requestCode == 10 && resultCode == RESULT_OK) {
			// ButType "add" means a typed value: type "1" sets the name and clears handsGoodsId,
			// any other type sets hands_cm, and the color is left editable. Otherwise the chosen
			// inventory item fills the name, imei, id and color, and the color is locked.
			MerchandiseInventoryDataZxing dataZxing = (MerchandiseInventoryDataZxing) data
					.getSerializableExtra("merchandiseInventoryData");
			if ("add".equals(data.getExtras().getString("ButType"))) {
				if ("1".equals(data.getExtras().getString("type"))) {
					hands_name.setText(data.getExtras().getString("value"));
					handsGoodsId = "";
				} else {
					hands_cm.setText(data.getExtras().getString("value"));
				}
				hands_ys.setEnabled(true);
			} else {
				hands_name.setText(dataZxing.getName());
				hands_cm.setText(dataZxing.getImei());
				handsGoodsId = dataZxing.getId();

				hands_ys.initSpinner(ysValue, ysId, dataZxing.getColor(), null);
				hands_ys.setEnabled(false);
			}

		} else if (requestCode == 15 && resultCode == RESULT_OK) {
			if (data != null) {
				// Type "2" is free text: back_goodsId is cleared so no goods id is sent with the
				// typed name. Other types copy the chosen goods' id, name, imei and color.
				if ("2".equals(data.getExtras().getString("type"))) {
					back_goodsId = "";
					back_name.setText(data.getExtras().getString("value"));
				} else {
					back_goodsId = data.getExtras().getString("id");
					back_name.setText(data.getExtras().getString("name"));
					back_cm.setText(data.getExtras().getString("imei"));
					back_ys.initSpinner(ysValue, ysId,
							data.getExtras().getString("color"), null);
				}
			}

		} else if (requestCode == 16 && resultCode == RESULT_OK) {
			if (data != null) {
				// Unlike request 15, a typed value here changes only back_cm and keeps
				// back_goodsId.
				if ("2".equals(data.getExtras().getString("type"))) {
					back_cm.setText(data.getExtras().getString("value"));
				} else {
					back_goodsId = data.getExtras().getString("id");
					back_name.setText(data.getExtras().getString("name"));
					back_cm.setText(data.getExtras().getString("imei"));
					back_ys.initSpinner(ysValue, ysId,
							data.getExtras().getString("color"), null);
				}
			}
		} else if (requestCode == 17 && resultCode == RESULT_OK) {
			if (data != null) {
				// Color is unlocked before either branch, so a value picked under request 17 or 18
				// can still be edited, unlike the request 10 pick.
				hands_ys.setEnabled(true);
				if ("2".equals(data.getExtras().getString("type"))) {
					handsGoodsId = "";
					hands_name.setText(data.getExtras().getString("value"));
				} else {
					handsGoodsId = data.getExtras().getString("id");
					hands_name.setText(data.getExtras().getString("name"));
					hands_cm.setText(data.getExtras().getString("imei"));
					hands_ys.initSpinner(ysValue, ysId,
							data.getExtras().getString("color"), null);
				}
			}
		} else if (requestCode == 18 && resultCode == RESULT_OK) {
			if (data != null) {
				hands_ys.setEnabled(true);
				if ("2".equals(data.getExtras().getString("type"))) {
					hands_cm.setText(data.getExtras().getString("value"));
				} else {
					handsGoodsId = data.getExtras().getString("id");
					hands_name.setText(data.getExtras().getString("name"));
					hands_cm.setText(data.getExtras().getString("imei"));
					hands_ys.initSpinner(ysValue, ysId,
							data.getExtras().getString("color"), null);
				}
			}
		}
	}

	/**
	 * Re-applies button and hands field state when the sftqdj selection changes; it acts only for
	 * status "1" or "-1". For "T", save_4 is shown and the hands fields are opened; for "F",
	 * save_4 is hidden and the hands fields are disabled. Other statuses are left unchanged.
	 */
	private void Updatedj() {
		if ("1".equals(status)) {
			if ("T".equals(sftqdj.getKeyValue())) {
				update_1.setVisibility(View.GONE);
				save_2.setVisibility(View.GONE);
				save_4.setVisibility(View.VISIBLE);

				hands_je.setEnabled(true);
				hands_name.setEnabled(true);
				hands_cm.setEnabled(true);
				hands_time.setEnabled(true);
				hands_czr.setEnabled(true);
				hands_ys.setEnabled(true);
			} else {
				update_1.setVisibility(View.VISIBLE);
				save_2.setVisibility(View.VISIBLE);
				save_4.setVisibility(View.GONE);

				hands_je.setEnabled(false);
				hands_name.setEnabled(false);
				hands_cm.setEnabled(false);
				hands_time.setEnabled(false);
				hands_czr.setEnabled(false);
				hands_ys.setEnabled(false);
			}
		} else if ("-1".equals(status)) {
			if ("T".equals(sftqdj.getKeyValue())) {
				// For a new bill, choosing "T" swaps save_1 for save_4, so the first save goes out
				// as statusCode "4" and save validates the hands fields too.
				save_1.setVisibility(View.GONE);
				save_4.setVisibility(View.VISIBLE);

				hands_je.setEnabled(true);
				hands_name.setEnabled(true);
				hands_cm.setEnabled(true);
				hands_time.setEnabled(true);
				hands_czr.setEnabled(true);
				hands_ys.setEnabled(true);
			} else {
				save_1.setVisibility(View.VISIBLE);
				save_4.setVisibility(View.GONE);

				hands_je.setEnabled(false);
				hands_name.setEnabled(false);
				hands_cm.setEnabled(false);
				hands_time.setEnabled(false);
				hands_czr.setEnabled(false);
				hands_ys.setEnabled(false);
			}
		}
	}
	/**
	 * Read by the sjcm click listener in place of the view's clickable flag; NotXg clears it and
	 * the request 12 result sets it again.
	 */
	private boolean setSpcmClickable = true;
	/**
	 * The "T" block runs first for every status, then the status branch can override it. For
	 * example, status "3" with "T": the first block disables the hands fields and the "3" branch
	 * enables them again, while the base fields stay locked.
	 */
	private void NotXg() {
		if ("T".equals(sftqdj.getKeyValue())) {
			shdh.setEnabled(false);
			sjcm.setClickable(false);
			setSpcmClickable = false;
			sjxx.setEnabled(false);
			pjxx.setEnabled(false);
			sfms.setEnabled(false);
			gzxx.setEnabled(false);
			gkxm.setEnabled(false);
			gkdh.setEnabled(false);
			sftqdj.setEnabled(false);
			clfs.setEnabled(false);
			czsj.setEnabled(false);
			sjyc.setEnabled(false);

			hands_je.setEnabled(false);
			hands_name.setEnabled(false);
			hands_cm.setEnabled(false);
			hands_time.setEnabled(false);
			hands_czr.setEnabled(false);
			hands_ys.setEnabled(false);

			wc_4.setVisibility(View.VISIBLE);
		}
		// New bill: only the base section stays editable; the handle, back and hands fields are
		// disabled and button visibility is left as it already is.
		if ("-1".equals(status)) {
			handle_dw.setEnabled(false);
			handle_czr.setEnabled(false);
			handle_sj.setEnabled(false);
			back_cm.setEnabled(false);
			back_name.setEnabled(false);
			back_time.setEnabled(false);
			back_czr.setEnabled(false);
			back_ys.setEnabled(false);

			hands_je.setEnabled(false);
			hands_name.setEnabled(false);
			hands_cm.setEnabled(false);
			hands_time.setEnabled(false);
			hands_czr.setEnabled(false);
			hands_ys.setEnabled(false);

		} else if ("1".equals(status)) {
			wc_1.setVisibility(View.VISIBLE);
			if ("T".equals(sftqdj.getKeyValue())) {
				update_1.setVisibility(View.GONE);
			} else {
				update_1.setVisibility(View.VISIBLE);
			}
			update_2.setVisibility(View.GONE);
			update_3.setVisibility(View.GONE);
			update_4.setVisibility(View.GONE);

			save_1.setVisibility(View.GONE);
			save_2.setVisibility(View.VISIBLE);
			save_3.setVisibility(View.GONE);
			save_4.setVisibility(View.GONE);

			back_cm.setEnabled(false);
			back_name.setEnabled(false);
			back_time.setEnabled(false);
			back_czr.setEnabled(false);
			back_ys.setEnabled(false);

			hands_je.setEnabled(false);
			hands_name.setEnabled(false);
			hands_cm.setEnabled(false);
			hands_time.setEnabled(false);
			hands_czr.setEnabled(false);
			hands_ys.setEnabled(false);

		} else if ("2".equals(status)) {
			update_1.setVisibility(View.GONE);
			update_2.setVisibility(View.VISIBLE);
			update_3.setVisibility(View.GONE);
			update_4.setVisibility(View.GONE);

			save_1.setVisibility(View.GONE);
			save_2.setVisibility(View.GONE);
			save_3.setVisibility(View.VISIBLE);
			save_4.setVisibility(View.GONE);

			wc_1.setVisibility(View.VISIBLE);
			wc_2.setVisibility(View.VISIBLE);

			shdh.setEnabled(false);
			setSpcmClickable = false;

			sjxx.setEnabled(false);
			pjxx.setEnabled(false);
			sfms.setEnabled(false);
			gzxx.setEnabled(false);
			gkxm.setEnabled(false);
			gkdh.setEnabled(false);
			sftqdj.setEnabled(false);
			clfs.setEnabled(false);
			czsj.setEnabled(false);
			sjyc.setEnabled(false);

			hands_je.setEnabled(false);
			hands_name.setEnabled(false);
			hands_cm.setEnabled(false);
			hands_time.setEnabled(false);
			hands_czr.setEnabled(false);
			hands_ys.setEnabled(false);

		} else if ("3".equals(status)) {
			update_1.setVisibility(View.GONE);
			update_2.setVisibility(View.GONE);
			update_3.setVisibility(View.VISIBLE);
			update_4.setVisibility(View.GONE);

			save_1.setVisibility(View.GONE);
			save_2.setVisibility(View.GONE);
			save_3.setVisibility(View.GONE);
			save_4.setVisibility(View.VISIBLE);

			wc_1.setVisibility(View.VISIBLE);
			wc_2.setVisibility(View.VISIBLE);
			wc_3.setVisibility(View.VISIBLE);

			shdh.setEnabled(false);
			setSpcmClickable = false;
			sjxx.setEnabled(false);
			pjxx.setEnabled(false);
			sfms.setEnabled(false);
			gzxx.setEnabled(false);
			gkxm.setEnabled(false);
			gkdh.setEnabled(false);
			sftqdj.setEnabled(false);
			clfs.setEnabled(false);
			czsj.setEnabled(false);
			sjyc.setEnabled(false);

			hands_je.setEnabled(true);
			hands_name.setEnabled(true);
			hands_cm.setEnabled(true);
			hands_ys.setEnabled(true);

			hands_time.setEnabled(true);
			hands_czr.setEnabled(true);
		} else if ("4".equals(status)) {
			update_1.setVisibility(View.GONE);
			update_2.setVisibility(View.GONE);
			update_3.setVisibility(View.GONE);
			update_4.setVisibility(View.GONE);

			save_1.setVisibility(View.GONE);
			save_2.setVisibility(View.GONE);
			save_3.setVisibility(View.GONE);
			save_4.setVisibility(View.GONE);

			wc_1.setVisibility(View.VISIBLE);
			wc_2.setVisibility(View.VISIBLE);
			wc_3.setVisibility(View.VISIBLE);
			wc_4.setVisibility(View.VISIBLE);

			shdh.setEnabled(false);
			setSpcmClickable = false;
			sjxx.setEnabled(false);
			pjxx.setEnabled(false);
			sfms.setEnabled(false);
			gzxx.setEnabled(false);
			gkxm.setEnabled(false);
			gkdh.setEnabled(false);
			sftqdj.setEnabled(false);
			clfs.setEnabled(false);
			czsj.setEnabled(false);
			sjyc.setEnabled(false);

			handle_dw.setEnabled(false);
			handle_czr.setEnabled(false);
			handle_sj.setEnabled(false);
			back_cm.setEnabled(false);
			back_name.setEnabled(false);
			back_time.setEnabled(false);
			back_czr.setEnabled(false);
			back_ys.setEnabled(false);

			hands_je.setEnabled(true);
			hands_name.setEnabled(true);
			hands_cm.setEnabled(true);
			hands_time.setEnabled(true);
			hands_czr.setEnabled(true);
			hands_ys.setEnabled(true);
		}
	}

	/**
	 * Which checks run depends on the pair of the button's statusCode and the current status.
	 * Saving "1" or "4" from a new bill, or "4" from stage 1, checks the base fields (plus the
	 * hands fields when sftqdj is "T"). "2" from stage 1 checks handle_dw, "3" from stage 2 checks
	 * the back fields, and "4" from stage 3 checks the hands fields. Any other pair goes straight
	 * to the request. The first empty field shows a toast and stops the save.
	 */
	private void save(String statusCode) {
		if (("1".equals(statusCode) && "-1".equals(status))
				|| ("4".equals(statusCode) && "1".equals(status))
				|| ("4".equals(statusCode) && "-1".equals(status))) {
			if ("".equals(sjxx.getText())) {
				WinToast.toast(this, "商品名称不能为空");
				return;
			} else if ("".equals(sjyc.getText())) {
				WinToast.toast(this, "手机颜色不能为空");
				return;
			} else if ("".equals(sjcm.getText().toString())) {
				WinToast.toast(this, "手机串码不能为空");
				return;
			} else if ("".equals(gzxx.getText())) {
				WinToast.toast(this, "故障现象不能为空");
				return;
			} else if ("".equals(clfs.getKeyValue())) {
				WinToast.toast(this, "处理方式不能为空");
				return;
			} else if ("".equals(gkdh.getText().toString())) {
				WinToast.toast(this, "顾客电话不能为空");
				return;
			} else if ("".equals(gkxm.getText())) {
				WinToast.toast(this, "顾客姓名不能为空");
				return;
			} else if ("".equals(czr.getText())) {
				WinToast.toast(this, "操作人不能为空");
				return;
			}
			if ("T".equals(sftqdj.getKeyValue())) {
				if ("".equals(hands_name.getText())) {
					WinToast.toast(this, "取机商品名称不能为空");
					return;
				} else if ("".equals(hands_cm.getText())) {
					WinToast.toast(this, "取机商品串码不能为空");
					return;
				} else if ("".equals(hands_ys.getText())) {
					WinToast.toast(this, "取机商品颜色不能为空");
					return;
				}
			}
		} else if ("2".equals(statusCode) && "1".equals(status)) {
			if ("".equals(StrUtil.nullToStr(handle_dw.getText()))) {
				WinToast.toast(this, "返厂单位不能为空");
				return;
			}
		} else if ("3".equals(statusCode) && "2".equals(status)) {
			if ("".equals(back_name.getText())) {
				WinToast.toast(this, "返厂返回商品名称不能为空");
				return;
			} else if ("".equals(back_cm.getText())) {
				WinToast.toast(this, "返厂返回商品串码不能为空");
				return;
			} else if ("".equals(back_ys.getText())) {
				WinToast.toast(this, "返厂返回商品颜色不能为空");
				return;
			}
		} else if ("4".equals(statusCode) && "3".equals(status)) {

			if ("".equals(hands_name.getText())) {
				WinToast.toast(this, "取机商品名称不能为空");
				return;
			} else if ("".equals(hands_cm.getText())) {
				WinToast.toast(this, "取机商品串码不能为空");
				return;
			} else if ("".equals(hands_ys.getText())) {
				WinToast.toast(this, "取机商品颜色不能为空");
				return;
			}
		}
		// getJson must run first, because saveCustomerService posts the items string it builds.
		getJson();
		saveCustomerService("insert", statusCode);

	}

	/**
	 * Checks are chosen by the current status alone, not by the button; the statusCode is passed
	 * through unchanged with actionType "update". At stage 1 the customer fields are checked only
	 * when sftqdj is not "T"; a "T" bill checks the hands fields instead.
	 */
	private void update(String statusCode) {
		if ("1".equals(status)) {
			if ("".equals(sjxx.getText())) {
				WinToast.toast(this, "商品名称不能为空");
				return;
			} else if ("".equals(sjyc.getText())) {
				WinToast.toast(this, "手机颜色不能为空");
				return;
			} else if ("".equals(sjcm.getText().toString())) {
				WinToast.toast(this, "手机串码不能为空");
				return;
			} else if ("".equals(gzxx.getText())) {
				WinToast.toast(this, "故障现象不能为空");
				return;
			} else if ("".equals(clfs.getText())) {
				WinToast.toast(this, "处理方式不能为空");
				return;
			}

			if ("T".equals(sftqdj.getKeyValue())) {
				if ("".equals(hands_name.getText())) {
					WinToast.toast(this, "取机商品名称不能为空");
					return;
				} else if ("".equals(hands_cm.getText())) {
					WinToast.toast(this, "取机商品串码不能为空");
					return;
				} else if ("".equals(hands_ys.getText())) {
					WinToast.toast(this, "取机商品颜色不能为空");
					return;
				}
			} else {
				if ("".equals(gkdh.getText().toString())) {
					WinToast.toast(this, "顾客电话不能为空");
					return;
				} else if ("".equals(gkxm.getText())) {
					WinToast.toast(this, "顾客姓名不能为空");
					return;
				} else if ("".equals(czr.getText())) {
					WinToast.toast(this, "操作人不能为空");
					return;
				}
			}

		} else if ("2".equals(status)) {

			if ("".equals(StrUtil.nullToStr(handle_dw.getText()))) {
				WinToast.toast(this, "返厂单位不能为空");
				return;
			}

		} else if ("3".equals(status)) {

			if ("".equals(back_name.getText())) {
				WinToast.toast(this, "返厂返回商品名称不能为空");
				return;
			} else if ("".equals(back_cm.getText())) {
				WinToast.toast(this, "返厂返回商品串码不能为空");
				return;
			} else if ("".equals(back_ys.getText())) {
				WinToast.toast(this, "返厂返回商品颜色不能为空");
				return;
			}
		} else if ("4".equals(status)) {

			if ("".equals(hands_name.getText())) {
				WinToast.toast(this, "取机商品名称不能为空");
				return;
			} else if ("".equals(hands_cm.getText())) {
				WinToast.toast(this, "取机商品串码不能为空");
				return;
			} else if ("".equals(hands_ys.getText())) {
				WinToast.toast(this, "取机商品颜色不能为空");
				return;
			}
		}
		getJson();
		saveCustomerService("update", statusCode);
	}

	/**
	 * Copies the handle, back and hands values from the views and id fields into saveItems, then
	 * wraps its JSON in brackets so items is always a one-element array such as "[{...}]".
	 */
	private void getJson() {
		saveItems.setHandleDate(handle_sj.getText().toString());
		saveItems.setHandleId(handleId);
		saveItems.setHandleName(handle_czr.getText().toString());
		saveItems.setUnitsName(handle_dw.getText().toString());
		saveItems.setHandleRemarks(handle_bz.getText().toString());

		saveItems.setBackColor(back_ys.getKeyValue());
		saveItems.setBackDate(back_time.getText().toString());
		saveItems.setBackGoodsId(back_goodsId);
		saveItems.setBackGoodsName(back_name.getText().toString());
		saveItems.setBackImei(back_cm.getText().toString());
		saveItems.setBackId(backId);
		saveItems.setBackName(back_czr.getText().toString());
		saveItems.setBackRemarks(back_bz.getText().toString());

		saveItems.setHandsColor(hands_ys.getKeyValue());
		saveItems.setHandsDate(hands_time.getText().toString());
		saveItems.setHandsGoodsId(handsGoodsId);
		saveItems.setHandsGoodsName(hands_name.getText().toString());
		saveItems.setHandsId(handsid);
		saveItems.setHandsImei(hands_cm.getText().toString());
		saveItems.setHandsName(hands_czr.getText().toString());
		saveItems.setHandsRemarks(hands_bz.getText().toString());

		saveItems.setTotalPrice(StrUtil.formatDouble(hands_je.getText()
				.toString(), "#.##"));// 最多保留两位小数

		Gson gson = new Gson();
		items = "[" + gson.toJson(saveItems) + "]";
	}

	/**
	 * Posts the whole form as body parameters together with actionType and statusCode. The reply
	 * is handled like the read request, except that a successful status shows the server's info,
	 * returns RESULT_OK to the caller and finishes the screen.
	 */
	private void saveCustomerService(String actionType, String statusCode) {
		String token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		String userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		String code = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_COMPANY_CODE", "default");
		String officeId = MdyContext.getInstance().getSharedPreferences()
				.getString("APP_OFFICE_ID", "default");
		String sysToken = MdyContext.getInstance().getSharedPreferences()
				.getString("SYSTOKEN", "default");

		String urlLogin = Constants.DK_URL;
		if (mDialog != null) {
			if (!mDialog.isShowing() && !isFinishing()) {
				mDialog.show();
			}
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "saveCustomerService");
		params.addBodyParameter("token", token);
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", code);
		params.addBodyParameter("officeId", officeId);

		params.addBodyParameter("actionType", actionType);
		params.addBodyParameter("statusCode", statusCode);
		params.addBodyParameter("switchFlag", switchFlag);
		// This is the billId field, so a new bill is posted with "-1".
		params.addBodyParameter("billId", billId);
		params.addBodyParameter("customerServiceCode", shdh.getText().toString());
		params.addBodyParameter("imei", sjcm.getText().toString());
		params.addBodyParameter("imeiId", imeiId);
		params.addBodyParameter("goodsId", sjId);
		params.addBodyParameter("goodsName", sjxx.getText().toString());
		params.addBodyParameter("color", sjyc.getKeyValue());
		params.addBodyParameter("summary", pjxx.getText().toString());
		params.addBodyParameter("isAbrasion", sfms.getText().toString());
		params.addBodyParameter("bug", gzxx.getText().toString());
		params.addBodyParameter("serviceType", clfs.getKeyValue());
		params.addBodyParameter("isReplace", sftqdj.getKeyValue());
		params.addBodyParameter("customerId", customerId);
		params.addBodyParameter("customerName", gkxm.getText().toString());
		params.addBodyParameter("customerPhone", gkdh.getText().toString());
		params.addBodyParameter("remarks", bz.getText().toString());
		params.addBodyParameter("createDate", czsj.getText().toString());
		params.addBodyParameter("createId", createId);
		params.addBodyParameter("createName", czr.getText().toString());
		// A new bill is saved as status "1"; other bills send their current stage unchanged.
		if ("-1".equals(status)) {
			params.addBodyParameter("status", "1");
		} else {
			params.addBodyParameter("status", status);
		}

		params.addBodyParameter("items", items);

		http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						RetMessageList<RetShfwQxList> retBase = null;
						try {
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<RetShfwQxList>>() {
											}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								ToastUtil.showToast(retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else {
								ToastUtil.showToast(retBase.getInfo());
								Intent intent = new Intent();
								// The empty result intent only signals success; the caller gets no
								// data back.
								setResult(RESULT_OK, intent);

								finish();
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
						ToastUtil.showToast("服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
