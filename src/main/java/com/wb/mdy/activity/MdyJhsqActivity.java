/*
 * Builds a purchase-request screen for the current office and day. It loads today's plan items
 * with status "new" from the server and shows one row per item. The user can add goods through
 * NewSpSearchActivity, choose a colour, edit quantities and submit the whole list. Each row gets a
 * number from the counter spInt, which indexes the sp_name, sp_num and check arrays, tags the row
 * view as "lay"+number and links it to an addItem entry flagged "sp"+number. addItem is what gets
 * serialized on save, so every add, edit, replace or long-click removal goes through it, and a
 * successful submit reloads the list from the server.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.wb.mdy.model.RetColorsList;
import com.wb.mdy.model.RetJhjhData;
import com.wb.mdy.model.RetJhjhList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetSaveAddSpDate;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.WinToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MdyJhsqActivity extends BaseApiActivity {
	private ImageButton back;
	private LinearLayout sp_lay;
	private String token, userId, sysToken, companyCode, officeId;
	private LoadingDialog mDialog;
	private LinearLayout add_sp;
	/**
	 * index sets the capacity of the per-row view arrays (slots 0 to 99). spInt is the last row
	 * number handed out; it only grows and is shared by added and loaded rows.
	 */
	private int index = 100, spInt = 0;
	/**
	 * Per-row views indexed by row number; a slot keeps its view after the row is removed from the
	 * layout.
	 */
	private TextView[] sp_num, sp_name;
	private CheckBox[] check;
	/**
	 * Items to submit, one per row, matched to rows by the flag "sp"+number and serialized as they
	 * stand by the save button.
	 */
	private List<RetSaveAddSpDate> addItem = new ArrayList<RetSaveAddSpDate>();
	/**
	 * Server rows from the last load; cleared and refilled on each load.
	 */
	private List<RetJhjhData> mResultList;
	private Button btnSave;
	/**
	 * JSON of addItem built when save is pressed and read by submitPurchasePlan.
	 */
	private String items;
	/**
	 * Parallel arrays of colour codes and labels from the last load. The colour dialog lists
	 * colorsName, and the same index picks the code from colorsCode; both are set only when the
	 * server returns colours.
	 */
	private String[] colorsCode, colorsName;
	/**
	 * Result of the most recent colour choice, reset before each new dialog.
	 */
	private String colorsValue = "", colorsLabelName = "";
	private TextView tit_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdy_jhsq);
		// Session values are read once here and sent with every request; a missing key falls back
		// to "default".
		token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
		sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
		companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
		officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
		tit_time = (TextView) findViewById(R.id.tit_time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
		String t_time = sdf.format(new Date());
		tit_time.setText(t_time + "(" + officeName + ")进货申请:");

		sp_lay = (LinearLayout) findViewById(R.id.sq_jh);
		add_sp = (LinearLayout) findViewById(R.id.add_sp);
		add_sp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The counter advances before the search opens, so a cancelled search leaves that
				// number unused. The number travels as the "num" extra and comes back in the
				// result, where "aoru" = "add" tells onActivityResult to inflate a new row.
				spInt++;
				Intent intent = new Intent(MdyJhsqActivity.this, NewSpSearchActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("num", "" + spInt);
				intent.putExtra("aoru", "add");
				startActivityForResult(intent, 10);
			}
		});
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Gson gson = new Gson();
				items = gson.toJson(addItem);
				if (items == null) {
					WinToast.toast(MdyJhsqActivity.this, "请添加商品及商品数量");
					return;
				}
				submitPurchasePlan();
			}
		});
		mResultList = new ArrayList<RetJhjhData>();
		mDialog = new LoadingDialog(this);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Arrays are allocated before the load starts because getSuccessOk fills them from the
		// response.
		sp_name = new TextView[index];
		sp_num = new TextView[index];
		check = new CheckBox[index];
		// Loading starts only after the views and dialog exist, since its callback shows mDialog
		// and adds rows to sp_lay.
		getPurchasePlanList();
	}

	/**
	 * Inflates an empty row for a number chosen by the add button. The name and the addItem entry
	 * are set later by the colour dialog, so until a colour is picked, quantity edits on this row
	 * match no entry and change nothing.
	 */
	private void getSqlay(final int num) {
		View addsplay = View.inflate(this, R.layout.mdy_jhjh_item, null);
		sp_lay.addView(addsplay);
		addsplay.setTag("lay" + num);
		check[num] = (CheckBox) addsplay.findViewById(R.id.check);
		check[num].setVisibility(View.GONE);
		sp_name[num] = (TextView) addsplay.findViewById(R.id.sp_name);
		// The tag carries the row number so the shared handlers know which row fired.
		sp_name[num].setTag(num);
		sp_name[num].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the name reopens the search with "update", which replaces this row's
				// goods instead of adding a row.
				Intent intent = new Intent(MdyJhsqActivity.this, NewSpSearchActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("aoru", "update");
				intent.putExtra("num", v.getTag().toString());
				startActivityForResult(intent, 10);
			}
		});
		sp_name[num].setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Removes the row view found by its "lay" tag, then drops its addItem entry so the
				// row is no longer submitted.
				View lay = sp_lay.findViewWithTag("lay" + v.getTag());
				sp_lay.removeView(lay);
				sxSpItemLay(v.getTag().toString());
				return true;
			}
		});
		// The quantity field is an EditText kept in the TextView array.
		sp_num[num] = (EditText) addsplay.findViewById(R.id.sp_num);
		sp_num[num].setTag(num);
		final int i = num;
		sp_num[num].addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the entry's quantity in step with the text, stored as a string; typing "3"
				// on row 5 sets the entry flagged "sp5" to "3".
				for (int j = 0; j < addItem.size(); j++) {
					RetSaveAddSpDate rkd = addItem.get(j);
					if (("sp" + i).equals(rkd.getFlagnum())) {
						rkd.setPlanPurchaseQty(sp_num[i].getText().toString());
					}
				}

			}
		});
		// Places the cursor at the end of the quantity text.
		CharSequence etext = sp_num[num].getText();
		if (etext instanceof Spannable) {
			Spannable spanText = (Spannable) etext;
			Selection.setSelection(spanText, etext.length());
		}
	}

	/**
	 * Builds a row for one loaded plan item. It takes the next number from spInt, fills the name
	 * and quantity from server data, and adds a matching addItem entry that keeps the item's
	 * purchasePlanId, so a later submit carries that id.
	 */
	private void getSqDatalay(RetJhjhData rjdata) {
		spInt++;
		View addsplay = View.inflate(this, R.layout.mdy_jhjh_item, null);
		sp_lay.addView(addsplay);
		addsplay.setTag("lay" + spInt);
		check[spInt] = (CheckBox) addsplay.findViewById(R.id.check);
		check[spInt].setVisibility(View.GONE);
		sp_name[spInt] = (TextView) addsplay.findViewById(R.id.sp_name);
		sp_name[spInt].setText(rjdata.getNameSpecColor());
		sp_name[spInt].setTag(spInt);
		sp_name[spInt].setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				View lay = sp_lay.findViewWithTag("lay" + v.getTag());
				sp_lay.removeView(lay);
				sxSpItemLay(v.getTag().toString());
				return true;
			}
		});
		sp_name[spInt].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MdyJhsqActivity.this, NewSpSearchActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("aoru", "update");
				intent.putExtra("num", v.getTag().toString());
				startActivityForResult(intent, 10);

			}
		});
		sp_num[spInt] = (EditText) addsplay.findViewById(R.id.sp_num);
		// The text is set before the watcher is attached, so filling the field does not run it.
		sp_num[spInt].setText("" + rjdata.getPlanPurchaseQty());
		sp_num[spInt].setTag(spInt);
		final int i = spInt;
		sp_num[spInt].addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int j = 0; j < addItem.size(); j++) {
					RetSaveAddSpDate rkd = addItem.get(j);
					if (("sp" + i).equals(rkd.getFlagnum())) {
						rkd.setPlanPurchaseQty(sp_num[i].getText().toString());
					}
				}

			}
		});
		RetSaveAddSpDate savedata = new RetSaveAddSpDate();
		savedata.setColorCode(rjdata.getColorCode());
		savedata.setFlagnum("sp" + spInt);
		savedata.setGoodsId(rjdata.getGoodsId());
		savedata.setSpecLabel(rjdata.getSpecLabel());
		savedata.setSpec(rjdata.getSpec());
		savedata.setGoodsName(rjdata.getGoodsName());
		savedata.setPurchasePlanId(rjdata.getPurchasePlanId());
		// Quantity is stored as text; a plan quantity of 2 becomes "2".
		savedata.setPlanPurchaseQty("" + rjdata.getPlanPurchaseQty());
		addItem.add(savedata);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
			// Reads the row number and the chosen goods' id, name, spec and spec label from the
			// result extras.
			final int num = StrUtil.nullToInt(data.getExtras().getString("num"));
			final String sp_id = data.getExtras().getString("id");
			final String sp_name_value = data.getExtras().getString("name");
			final String sp_spec = data.getExtras().getString("spec");
			final String sp_spec_label = data.getExtras().getString("specLabel");
			if ("add".equals(data.getExtras().getString("aoru"))) {
				getSqlay(num);
			}
			// Drops this row's existing entry first, so an update replaces the goods rather than
			// adding a second entry.
			if (addItem.size() != 0) {
				for (int i = 0; i < addItem.size(); i++) {
					RetSaveAddSpDate rkd = addItem.get(i);
					if (("sp" + num).equals(rkd.getFlagnum())) {
						addItem.remove(rkd);
					}
				}
			}
			colorsValue = "";
			colorsLabelName = "";
			// Only an empty name skips the colour dialog. Otherwise the entry is created only once
			// a colour is picked, starting with quantity "1".
			if (!"".equals(sp_name_value)) {
				DialogInterface.OnClickListener colorListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						colorsValue = colorsCode[which];
						colorsLabelName = colorsName[which];
						sp_name[num].setText(getNameSpecColor(sp_name_value, sp_spec_label, colorsLabelName));
						RetSaveAddSpDate rgd = new RetSaveAddSpDate();
						rgd.setFlagnum("sp" + num);
						rgd.setGoodsId(sp_id);
						rgd.setGoodsName(sp_name_value);
						rgd.setSpec(sp_spec);
						rgd.setSpecLabel(sp_spec_label);
						rgd.setColorCode(colorsValue);
						rgd.setPlanPurchaseQty("1");
						addItem.add(rgd);
					}
				};
				// The dialog shows colorsName; the listener's "which" index selects the same
				// position in colorsCode.
				new AlertDialog.Builder(this).setTitle("请选择颜色").setItems(colorsName, colorListener).show();

			}
		}
	}

	/**
	 * 拼出描述
	 * 
	 * @param goodsName
	 * @param specLabel
	 * @param colorLabel
	 * @return
	 */
	public String getNameSpecColor(String goodsName, String specLabel, String colorLabel) {
		// Joins the non-empty parts with two spaces: ("Phone", "128G", "Black") gives "Phone  128G
		// Black", and ("Phone", "", "Black") gives "Phone  Black". An empty name with a spec gives
		// a leading "  ".
		String str = "";
		if (!TextUtils.isEmpty(goodsName)) {
			str = goodsName;
		}
		if (!TextUtils.isEmpty(specLabel)) {
			str = str + "  " + specLabel;

		}
		if (!TextUtils.isEmpty(colorLabel)) {
			str = str + "  " + colorLabel;
		}
		return str;
	}

	/**
	 * Removes addItem entries whose flag is "sp" followed by the given row-number string.
	 */
	private void sxSpItemLay(String str) {
		for (int i = 0; i < addItem.size(); i++) {
			RetSaveAddSpDate rgd = addItem.get(i);
			if (("sp" + str).equals(rgd.getFlagnum())) {
				addItem.remove(rgd);
			}
		}
	}

	/**
	 * Asks the server for today's plan items with status "new" as a single page of up to 100000
	 * lines, and hands the parsed message to getSuccessOk.
	 */
	private void getPurchasePlanList() {
		// planDate uses yyyy-MM-dd, unlike the yyyy/MM/dd shown in the title.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		String urlLogin = Constants.DK_URL;
		// The dialog is shown only if it is not already up, so a reload started right after a
		// submit reuses it.
		if (mDialog != null) {
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "purchasePlanList");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		params.addBodyParameter("officeId", officeId);
		params.addBodyParameter("status", "new");
		params.addBodyParameter("planDate", date);
		params.addBodyParameter("page", "1");
		params.addBodyParameter("lines", "100000");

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
				RetMessageList<RetJhjhList> retBase = null;
				try {
					// If parsing throws, retBase stays null and the callback ends there.
					retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetJhjhList>>() {
					}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (retBase != null) {
					// Status 0 means the server refused and gives the reason in info; 2 means the
					// session is no longer valid; any other status is treated as success.
					if (retBase.getStatus() == 0) {
						WinToast.toast(MdyJhsqActivity.this, retBase.getInfo());
						if (mDialog != null) {
							mDialog.dismiss();
						}
					} else if (retBase.getStatus() == 2) {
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
				// A network failure shows a generic toast and hides the loading dialog.
				error.printStackTrace();
				WinToast.toast(MdyJhsqActivity.this, "服务请求失败");
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Rebuilds the list from a loaded response. It clears all row views and mResultList, refreshes
	 * the colour arrays when colours are present, then adds one row per item through getSqDatalay.
	 * addItem and spInt are not reset here, so later loads number their rows after the earlier
	 * ones.
	 */
	private void getSuccessOk(RetJhjhList data) {
		sp_lay.removeAllViews();
		if (mResultList.size() != 0) {
			mResultList.clear();
		}
		if (data != null) {
			if (data.getColors() != null) {
				// Both colour arrays take the length of the returned colour list, keeping their
				// indexes aligned.
				colorsCode = new String[data.getColors().size()];
				colorsName = new String[data.getColors().size()];
				for (int i = 0; i < data.getColors().size(); i++) {
					RetColorsList rcl = data.getColors().get(i);
					colorsCode[i] = rcl.getValue();
					colorsName[i] = rcl.getLabelName();
				}
			}
			if (data.getData() != null) {
				if (data.getData().size() != 0) {
					mResultList.addAll(data.getData());
					for (int i = 0; i < mResultList.size(); i++) {
						RetJhjhData rjdata = mResultList.get(i);
						getSqDatalay(rjdata);
					}
				}

			}

		}

	}

	/**
	 * Posts items, the JSON built by the save button, with today's date. On success it shows the
	 * server's message and reloads the list.
	 */
	private void submitPurchasePlan() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		String urlLogin = Constants.DK_URL;
		if (mDialog != null) {
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "submitPurchasePlan");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		params.addBodyParameter("officeId", officeId);
		params.addBodyParameter("planDate", date);
		params.addBodyParameter("items", items);

		http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				// The raw RetMessageList type is enough here, since only status and info are read.
				RetMessageList retBase = null;
				try {
					retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
					}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (retBase != null) {
					if (retBase.getStatus() == 0) {
						WinToast.toast(MdyJhsqActivity.this, retBase.getInfo());
						if (mDialog != null) {
							mDialog.dismiss();
						}
					} else if (retBase.getStatus() == 2) {
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
					} else {
						WinToast.toast(MdyJhsqActivity.this, retBase.getInfo());
						if (mDialog != null) {
							mDialog.dismiss();
						}
						// Reloading after dismiss shows the loading dialog again and rebuilds the
						// rows from the server.
						getPurchasePlanList();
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
				WinToast.toast(MdyJhsqActivity.this, "服务请求失败");
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key, including back, passes each
		// event on to default handling.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			finish();
		}
		return false;
	}

	/**
	 * Left empty; this screen's requests report through HttpUtils callbacks instead of this hook.
	 */
	@Override
	public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

	}

	@Override
	public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

	}

}
