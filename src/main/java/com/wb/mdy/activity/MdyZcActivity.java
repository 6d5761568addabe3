/*
 * Shows asset statistics grouped by account course, filtered by a time period, an office and
 * optionally a picked date. onCreate loads the office list for the spinner and sends a default
 * query; after that the radio buttons, the office spinner and the date dialog each send
 * assetsStatistics again. They do this through the shared fields timeType, time and officeID. A
 * successful reply holds up to three levels of rows. getSuccessOk and getData flatten it into
 * maplist, the same list KcxxItemAdapter renders, with indent and background set by level. Both
 * requests share one LoadingDialog.
 */
package com.wb.mdy.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.wb.mdy.model.RetOfficeList;
import com.wb.mdy.model.RetZcData;
import com.wb.mdy.model.RetZcItem;
import com.wb.mdy.model.RetZcList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.SpinnerView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MdyZcActivity extends BaseApiActivity {
	private RadioGroup groupType;
	private ImageButton back;
	private LoadingDialog mDialog;
	private TextView no_kc;
	private KcxxItemAdapter adapter;
	private ListView mListSearch;
	private List<RetZcData> mResultList;
	private String sysToken;
	private String userId;
	private String companyCode;
	/**
	 * Position of the checked radio button: 0, 1, 2 or 3. It is read once in onCreate to pick the
	 * initially checked button.
	 */
	private int index = 0;
	/**
	 * Period code sent as timeVeidoo. Button position 0 gives "0", 1 gives "1", 2 gives "2", and 3
	 * (pick a date) gives "-1".
	 */
	private String timeType = "";
	private String token;
	private SpinnerView officeSelect;
	/**
	 * "-1" matches the first spinner entry, "全部", that getSuccessOkOffice puts at slot 0. Until
	 * the user picks an office, every query asks for all offices.
	 */
	private String officeID = "-1";
	/**
	 * Parallel arrays filled by getSuccessOkOffice. The spinner index passed to onSelect selects
	 * the same slot in both.
	 */
	private String[] officeId;
	private String[] officeName;
	// 查询列表
	List<HashMap<String, Object>> maplist = null;

	// 日期选择
	private String time = "";
	final DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Receives the picked date in onDateSet before it is formatted into time.
	 */
	final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	/**
	 * Nothing in this class changes it, so the date dialog always opens on the date taken when the
	 * activity was created.
	 */
	final Calendar dateAndTime1 = Calendar.getInstance(Locale.CHINA);
	final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picker's month is zero-based, like Calendar.MONTH, so it is stored without
			// adjustment.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			time = fmtDate.format(dateAndTime.getTime());
			// Sends "-1" directly, the same code the date button sets in timeType. The current
			// officeID goes with it.
			assetsStatistics("-1",time);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdy_zc);
		// Each value falls back to "default" when missing. All four are sent with every request.
		token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		sysToken = MdyContext.getInstance().getSharedPreferences()
				.getString("SYSTOKEN", "default");
		companyCode = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_COMPANY_CODE", "default");

		groupType = (RadioGroup) findViewById(R.id.groupType);
		groupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clears any earlier picked date. Later office changes send the current picked
				// date, if any.
				time = "";
				// Finds the position of the checked child, then maps that position to a period
				// code and sends a query for it.
				int j = group.getChildCount();
				for (int i = 0; i < j; i++) {
					if (group.getChildAt(i).getId() == checkedId) {
						if (i == 1) {
							timeType = "1";
							assetsStatistics(timeType,"");
							index = 1;
						} else if (i == 2) {
							timeType = "2";
							assetsStatistics(timeType,"");
							index = 2;
						} else if (i == 3) {
							// This position sends no query here. The query waits until a date is
							// chosen in the dialog opened by this button's click listener.
							timeType = "-1";
							index = 3;
						} else {
							timeType = "0";
							assetsStatistics(timeType,"");
							index = 0;
						}
						break;
					}
				}
			}
		});

		((RadioButton) groupType.getChildAt(index)).setChecked(true);
		// A click listener fires on every tap, even when the button is already checked. This lets
		// the user pick another date without first switching to a different period.
		groupType.getChildAt(3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initDateDialog();
			}
		});
		
		no_kc = (TextView) findViewById(R.id.no_kc);
		mListSearch = (ListView) findViewById(R.id.de_search_list);
		// 拿到列表数据
		// 查询列表
		mResultList = new ArrayList<RetZcData>();
		mDialog = new LoadingDialog(this);
		maplist = new ArrayList<HashMap<String, Object>>();
		// The adapter holds the same maplist object. getData refills it in place, and
		// notifyDataSetChanged then redraws the list.
		adapter = new KcxxItemAdapter(maplist, MdyZcActivity.this);
		mListSearch.setAdapter(adapter);

		// 科室选择
		officeSelect = (SpinnerView) findViewById(R.id.xb_value);
		officeSelect.setOnSelectListens(new SpinnerView.OnSelectListens() {

			@Override
			public void onSelect(int which) {
				// Resends the query with the current period and picked date, so changing the
				// office keeps the other filters.
				officeID = officeId[which];
				assetsStatistics(timeType,time);
			}
		});

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both requests start without waiting for each other and share mDialog. The first one to
		// finish dismisses the dialog while the other may still be running.
		initOffice();
		// 默认查询
		assetsStatistics("0", "");
	}

	private void initDateDialog() {
		DatePickerDialog dateDia = new DatePickerDialog(this, dateSetListener,
				dateAndTime1.get(Calendar.YEAR),
				dateAndTime1.get(Calendar.MONTH),
				dateAndTime1.get(Calendar.DAY_OF_MONTH));
		dateDia.show();
	}

	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * The parameters hide the fields of the same names. Callers pass the values explicitly, and
	 * officeID is always read from the field.
	 */
	private void assetsStatistics(String timeType,String time) {
		String urlLogin = Constants.DK_URL;
		// The dialog is shown only when it is not already showing, so overlapping requests reuse
		// the one dialog.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "assetsStatistics");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);

		params.addBodyParameter("timeVeidoo", timeType);
		params.addBodyParameter("officeId", officeID);
		// An empty string means no specific date. Only a picked date gives a non-empty value.
		params.addBodyParameter("confirmDate", time);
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
						RetMessageList<RetZcList> retBase = null;
						try {
							// If parsing throws, retBase stays null. The only effect is then the
							// dialog dismissal in the catch block.
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<RetZcList>>() {
											}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if (retBase != null) {
							// Status 0 means the server rejected the query. Its info text is shown
							// and the list is emptied so stale rows do not remain.
							if (retBase.getStatus() == 0) {// 错误返回码

								ToastUtil.showToast(retBase.getInfo());
								no_kc.setVisibility(View.VISIBLE);
								maplist.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								// Status 2 means the session is no longer valid. The message asks
								// the user to log in again.
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else {
								// Any status other than 0 or 2 is handled as success.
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
						// A network or HTTP failure leaves the current list unchanged and only
						// shows a toast.
						ToastUtil.showToast("服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Replaces mResultList with the server rows and rebuilds the flat adapter list. When data is
	 * null or empty, the "no data" view shows and maplist is cleared.
	 */
	private void getSuccessOk(RetZcList data) {
		// Old rows are dropped first, so a reply replaces the earlier results instead of adding to
		// them.
		if (mResultList.size() > 0) {
			mResultList.clear();
		}

		if (data != null && data.getData()!= null && data.getData().size() > 0) {
			if (data.getData() != null) {
				mResultList.addAll(data.getData());
			}
			// 加载列表
			getData();
			no_kc.setVisibility(View.GONE);
		} else {
			no_kc.setVisibility(View.VISIBLE);
			maplist.clear();
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void getData() {
		// Cleared first so a rebuild does not append to the previous flattening.
		maplist.clear();
		for (int i = 0; i < mResultList.size(); i++) {
			// Rows are added depth-first. A top row with two children, each having one child,
			// gives five rows: top, child one, its child, child two, its child. Level is stored as
			// a string because the adapter compares it with "1", "2" and "3".
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", mResultList.get(i).getAccountCourseId());
			map.put("name", mResultList.get(i).getAccountCourseName());
			map.put("curPrice", mResultList.get(i).getCurPrice());
			map.put("totalPrice", mResultList.get(i).getTotalPrice());
			map.put("level", mResultList.get(i).getLevel() + "");
			maplist.add(map);

			List<RetZcItem> item = mResultList.get(i).getItems();
			// Each getItems() list must be non-null, because size() is called on it at both nested
			// levels.
			for (int j = 0; j < item.size(); j++) {
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("id", item.get(j).getAccountCourseId());
				map1.put("name", item.get(j).getAccountCourseName());
				map1.put("curPrice", item.get(j).getCurPrice());
				map1.put("totalPrice", item.get(j).getTotalPrice());
				map1.put("level", item.get(j).getLevel() + "");
				maplist.add(map1);
				List<RetZcItem> mitem = item.get(j).getItems();
				for (int k = 0; k < mitem.size(); k++) {
					HashMap<String, Object> map2 = new HashMap<String, Object>();
					map2.put("id", mitem.get(k).getAccountCourseId());
					map2.put("name", mitem.get(k).getAccountCourseName());
					map2.put("curPrice", mitem.get(k).getCurPrice());
					map2.put("totalPrice", mitem.get(k).getTotalPrice());
					map2.put("level", mitem.get(k).getLevel() + "");
					maplist.add(map2);
				}
			}
		}
	}

	/**
	 * 配置科室
	 */
	private void initOffice() {
		String urlLogin = Constants.DK_URL;
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "initOffice"); // 接口标识
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		params.addBodyParameter("type", "1");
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
						RetMessageList<RetOfficeList> retBase = null;
						try {
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<RetOfficeList>>() {
											}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						if (retBase != null) {
							if (retBase.getStatus() == 0) {// 错误返回码
								ToastUtil.showToast(retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else {
								getSuccessOkOffice(retBase
										.getMessage());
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

	private void getSuccessOkOffice(RetOfficeList data) {// id name
		if (data != null) {
			// One extra slot holds the "全部" (all) entry. For two offices, officeId becomes {"-1",
			// first id, second id}, and the server rows shift up by one index.
			officeId = new String[data.getData().size() + 1];
			officeName = new String[data.getData().size() + 1];
			officeId[0] = "-1";
			officeName[0] = "全部";
			for (int i = 1; i < data.getData().size() + 1; i++) {
				officeId[i] = data.getData().get(i-1).getOfficeId();
				officeName[i] = data.getData().get(i-1).getOfficeName();
			}
			// Only names and ids are given to the spinner. The two trailing arguments are null.
			officeSelect.initSpinner(officeName, officeId, null, null);
		}
	}

	public class KcxxItemAdapter extends BaseAdapter {
		private List<HashMap<String, Object>> mResults;
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public KcxxItemAdapter(List<HashMap<String, Object>> results,
				Context context) {
			// Keeps a reference to the caller's list, not a copy, so changes to maplist show after
			// notifyDataSetChanged.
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
			ViewHolder viewHolder;
			HashMap<String, Object> map = mResults.get(position);
			// A new row is inflated when there is nothing to recycle, or when the recycled view
			// carries no holder tag.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.mdy_jyqk_item,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.z_lay = (LinearLayout) convertView
						.findViewById(R.id.z_lay);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.totalPriceView = (TextView) convertView
						.findViewById(R.id.sl);
				viewHolder.curPriceView = (TextView) convertView
						.findViewById(R.id.md);
				// The current-price view is made visible on every newly inflated row.
				viewHolder.curPriceView.setVisibility(View.VISIBLE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (viewHolder != null) {
				// Level 1 rows get no indent and the fs_bg background. Levels 2 and 3 get one and
				// two leading spaces on a white background.
				if ("1".equals(map.get("level"))) {
					viewHolder.name.setText("" + map.get("name").toString());
					viewHolder.z_lay.setBackgroundColor(getResources()
							.getColor(R.color.fs_bg));
				} else if ("2".equals(map.get("level"))) {
					viewHolder.name.setText(" " + map.get("name").toString());
					viewHolder.z_lay.setBackgroundColor(getResources()
							.getColor(R.color.white));
				} else if ("3".equals(map.get("level"))) {
					viewHolder.name.setText("  " + map.get("name").toString());
					viewHolder.z_lay.setBackgroundColor(getResources()
							.getColor(R.color.white));
				}
				// The pattern keeps at most two decimals and drops trailing zeros. For example,
				// 2.456 shows as "2.46" and 3.0 shows as "3".
				DecimalFormat df = new DecimalFormat("#.##");

				// The total goes in the view with id sl and the current price in md. Both values
				// are converted through StrUtil.nullToDouble before formatting.
				viewHolder.totalPriceView.setText(df.format(StrUtil
						.nullToDouble(map.get("totalPrice"))));
				viewHolder.curPriceView.setText(df.format(StrUtil
						.nullToDouble(map.get("curPrice"))));
			}
			return convertView;
		}

		class ViewHolder {
			LinearLayout z_lay;
			TextView name;
			TextView totalPriceView;
			TextView curPriceView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = event.getKeyCode();
		// Back finishes the screen. Returning false leaves the key event unconsumed.
		if (KeyEvent.KEYCODE_BACK == key) {
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// -----------------------------------------------------------------
	// Api回调函数
	// -----------------------------------------------------------------
	@Override
	public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

	}

	@Override
	public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

	}
}
