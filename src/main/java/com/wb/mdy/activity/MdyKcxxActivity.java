/*
 * Shows real-time stock in two swipeable tabs plus a filter panel, all loaded by POST requests to
 * one endpoint that tell apart by a "typeclass" body parameter. The RadioGroup and the Workspace
 * keep each other in step, and checking a tab sets the shared type field to "1" or "2" and reloads
 * that tab. First-tab responses become one inflated block per office inside md_lay, while
 * second-tab responses fill mResultList1 behind adapter1. The filter panel loads office and goods
 * choices, records one pick of each in officeId and goodsId, and reruns the current tab's query
 * with them. A search screen started with request code 10 returns a goods id, which triggers a
 * per-goods query for the current tab.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.wb.mdy.model.GoodsData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OfficeData;
import com.wb.mdy.model.RetKcxxData;
import com.wb.mdy.model.RetKcxxDataItem;
import com.wb.mdy.model.RetKcxxList;
import com.wb.mdy.model.RetKcxxPpList;
import com.wb.mdy.model.RetKcxxSxList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.Workspace;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.WinToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each request callback renders data through getSuccessOk, getSuccessOk1 or getSuccessOkSX only
 * when the parsed status is none of 0, 2 and 40015. Status 0 shows the server's info text, status
 * 2 goes to ShowMsg, and 40015 goes to backSApp with the info text.
 */
public class MdyKcxxActivity extends BaseApiActivity {
	private ImageButton back;
	private EditText mEtSearch;
	private String token;
	private String userId;
	private String companyCode;
	private String sysToken;
	private String etValue;
	private ImageView DeleteSearchIv;
	private LoadingDialog mDialog;
	private ListView mListSearch1;
	private KcxxItemAdapter adapter;
	private KcxxMdItemAdapter adapter1;
	private List<RetKcxxData> mResultList;
	private List<RetKcxxDataItem> mResultList1;
	/**
	 * Holds "1" while the first tab is checked and "2" while the second is. Only the tab listener
	 * sets it; the filter confirm button and onActivityResult read it to choose which query and
	 * which result handler to use.
	 */
	private String type;
	private Workspace work;
	private RadioGroup groupType;
	private int index = 0;
	private DataPage dataPage = new DataPage();
	private TextView no_kc;
	private TextView no_kc1;
	private LinearLayout md_lay;
	private LinearLayout md_lay1;
	/**
	 * Id of the office picked in the filter panel. Empty means no pick, and the confirm button
	 * will not send a filtered query until both this and goodsId are non-empty. Every tab switch
	 * clears it.
	 */
	private String officeId = "";
	/**
	 * Id of the goods picked in the filter panel, under the same rules as officeId.
	 */
	private String goodsId = "";
	private LinearLayout right;
	private TextView save_lay;
	private String officeIds;
	private TextView left_textview;
	private TextView right_textview;

	private ListView office_list;
	private List<OfficeData> officeList;
	private OfficeCheckAdapter adapter_office;

	private ListView goods_list;
	private List<GoodsData> goodsList;
	private GoodsCheckAdapter adapter_goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdy_kcxx);

		// Each session value falls back to "default" when it is missing from shared preferences.
		// token, userId, sysToken and companyCode go into the body of every request built below.
		token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		sysToken = MdyContext.getInstance().getSharedPreferences()
				.getString("SYSTOKEN", "default");
		companyCode = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_COMPANY_CODE", "default");
		officeIds = MdyContext.getInstance().getSharedPreferences()
				.getString("APP_OFFICE_ID", "default");
		// 整个屏幕的组建
		work = (Workspace) findViewById(R.id.work);
		// Swiping the Workspace checks the radio button at the new index. That fires the group's
		// check listener below, so swiping and tapping take the same reload path.
		work.setOnScroll(new Workspace.OnScroll() {
			@Override
			public void scroll(int index) {
				((RadioButton) groupType.getChildAt(index)).setChecked(true);
			}
		});

		groupType = (RadioGroup) findViewById(R.id.groupType);
		groupType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Finds the index of the child whose id matches checkId. Index 1 sets type
						// "2" and runs the second-tab query; any other index sets type "1" and
						// runs the first-tab query. Both branches clear the filter picks, so a
						// choice made on one tab does not carry over to the other.
						for (int i = 0; i < group.getChildCount(); i++) {
							if (group.getChildAt(i).getId() == checkId) {

								work.snapToScreen(i);
								if (i == 1) {
									type ="2";
									queryRealtimeInventoryInfoByRole1(type);
									officeId ="";
									goodsId = "";
								} else {
									type ="1";
									queryRealtimeInventoryInfoByRole(type);
									officeId ="";
									goodsId = "";
								}
								// Stops the scan once the matching child has been handled.
								return;

							}

						}

					}
				});
		((RadioButton) groupType.getChildAt(index)).setChecked(true);
		right = (LinearLayout) findViewById(R.id.right);
		save_lay = (TextView) findViewById(R.id.save_lay);
		// Opens the filter panel and reloads the office and goods choices. The empty actionType
		// means the same request is sent whichever tab is showing.
		save_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				right.setVisibility(View.VISIBLE);
				initRealtimeInventoryScreen("");
			}
		});
		md_lay = (LinearLayout) findViewById(R.id.md_lay);
		md_lay1 = (LinearLayout) findViewById(R.id.md_lay1);
		mEtSearch = (EditText) findViewById(R.id.et1);
		no_kc = (TextView) findViewById(R.id.no_kc);
		no_kc1 = (TextView) findViewById(R.id.no_kc1);
		mListSearch1 = (ListView) findViewById(R.id.de_search_list1);
		mResultList = new ArrayList<RetKcxxData>();
		mResultList1 = new ArrayList<RetKcxxDataItem>();
		mDialog = new LoadingDialog(this);
		DeleteSearchIv = (ImageView) findViewById(R.id.delete);
		// The clear icon starts out visible even though the box is empty. afterTextChanged
		// controls it only from the first edit on.
		DeleteSearchIv.setVisibility(View.VISIBLE);
		// Clearing also refocuses the box and toggles the soft keyboard. Tapping it while the
		// keyboard is up hides the keyboard; tapping it while the keyboard is down shows it.
		DeleteSearchIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtSearch.setText("");
				mEtSearch.setFocusable(true);
				mEtSearch.setFocusableInTouchMode(true);
				mEtSearch.requestFocus();
				mEtSearch.requestFocusFromTouch();
				InputMethodManager inputManager = (InputMethodManager) mEtSearch
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// Moves the cursor to the end of any preset text in the search box.
		CharSequence text = mEtSearch.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		} // 设置搜索提示框
		mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionid,
					KeyEvent event) {
				// A hardware key sends both a down and an up event. Ignoring everything but
				// ACTION_DOWN keeps one Enter press from starting the search twice.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
					return false;
				// The keyboard's search action can arrive with a null event, while a hardware
				// Enter arrives with a key event; both go to searchInfo. The action is reported as
				// handled either way, but the keyboard is hidden only when the box held text.
				if (actionid == EditorInfo.IME_ACTION_SEARCH || event == null
						|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (searchInfo()) {
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getApplication()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return true;
					}
					return true;
				}
				return false;
			}
		});

		mEtSearch.addTextChangedListener(findTextChange);
		
		// The adapter keeps this exact list object, so getSuccessOkSX clears and refills it rather
		// than assigning a new list.
		officeList = new ArrayList<OfficeData>();
		office_list = (ListView) findViewById(R.id.office_list);
		adapter_office = new OfficeCheckAdapter(officeList, MdyKcxxActivity.this);
		office_list.setAdapter(adapter_office);

		office_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps a single choice. The clicked row is marked checked, every other row is
				// unchecked, and the clicked row's id is stored. For example, with three offices
				// and a click on row 1, rows 0 and 2 become unchecked and officeId takes row 1's
				// id.
				for (int i = 0; i < officeList.size(); i++) {
					if (i == position) {
						officeList.get(i).setOfficeCheck(true);
						officeId = officeList.get(i).getOfficeId();
					} else {
						officeList.get(i).setOfficeCheck(false);
					}
				}
				if (adapter_office != null) {
					adapter_office.notifyDataSetChanged();
				}
			}
		});
		
		goodsList = new ArrayList<GoodsData>();
		goods_list = (ListView) findViewById(R.id.goods_list);
		adapter_goods = new GoodsCheckAdapter(goodsList, MdyKcxxActivity.this);
		goods_list.setAdapter(adapter_goods);

		goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same single-choice rule as the office list, with the clicked row's id stored in
				// goodsId.
				for (int i = 0; i < goodsList.size(); i++) {
					if (i == position) {
						goodsList.get(i).setGoodCheck(true);
						goodsId = goodsList.get(i).getGoodsId();
					} else {
						goodsList.get(i).setGoodCheck(false);
					}
				}
				if (adapter_goods != null) {
					adapter_goods.notifyDataSetChanged();
				}
			}
		});
		
		// adapter1 wraps mResultList1 itself. getSuccessOk1 changes that list in place and then
		// notifies this adapter.
		adapter1 = new KcxxMdItemAdapter(mResultList1, this);
		mListSearch1.setAdapter(adapter1);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		right_textview = (TextView) findViewById(R.id.right_textview);
		left_textview = (TextView) findViewById(R.id.left_textview);

		left_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only hides the panel; the current picks stay in officeId and goodsId.
				right.setVisibility(View.GONE);
			}
		});

		right_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both picks are required. Type "1" sends the filtered first-tab query; anything
				// else sends the filtered second-tab query. The panel hides only when a request
				// was sent, and otherwise a toast asks the user to pick.
				if(!"".equals(goodsId) && !"".equals(officeId)){
					if("1".equals(type)){
						SxQueryRealtimeInventoryInfoByRole(type);
					}else{
						SxQueryRealtimeInventoryInfoByRole1(type);
					}
					right.setVisibility(View.GONE);
				}else{
				    WinToast.toast(MdyKcxxActivity.this, "请选择筛选条件");
				}
			}
		});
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

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the clear icon while the box holds text and hides it once the box is emptied.
			if (!"".equals(s.toString())) {
				DeleteSearchIv.setVisibility(View.VISIBLE);
			} else {
				DeleteSearchIv.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Starts the search screen with request code 10 in every case, passing the current text as
	 * "etValue" and "type" as "2", even when the text is empty. The return value only tells the
	 * editor listener whether to hide the keyboard: false for empty text, true otherwise.
	 */
	private boolean searchInfo() {
		boolean flag = true;
		if ("".equals(mEtSearch.getText().toString())) {
			flag = false;
		}
		Intent intent = new Intent(MdyKcxxActivity.this, WdspSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("etValue",mEtSearch.getText().toString());
		bundle.putString("type","2");
		intent.putExtras(bundle);
		startActivityForResult(intent, 10);

		return flag;
	}

	/**
	 * 返回商品部分按端或按门店的数据
	 */
	private void queryRealtimeInventoryInfoByRole(String type) {
		String urlLogin = Constants.DK_URL;
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryRealtimeInventoryInfoByRole");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		// officeId "", goodsId "-1" and isLeaf "F" are the fixed values of the unfiltered request.
		params.addBodyParameter("officeId", "");
		// Both branches send the same actionType.
		if("1".equals(type)){
		   params.addBodyParameter("actionType", type);
		}else{
		   params.addBodyParameter("actionType", type);
		}
		params.addBodyParameter("goodsId", "-1");
		params.addBodyParameter("isLeaf", "F");
		// Page "1" with "1000000" lines asks for the whole result in one page, and no later page
		// is ever requested.
		params.addBodyParameter("page","1");
		params.addBodyParameter("lines","1000000");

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
						RetMessageList<RetKcxxList> retBase = null;
						// A parse failure is caught. retBase stays null, the dialog is dismissed,
						// and neither a toast nor any change to the list follows.
						try {
							retBase = gson.fromJson(result,
									new TypeToken<RetMessageList<RetKcxxList>>() {}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						
						if (retBase != null) {
							// Only in this first-tab query does status 0 also show the no-stock
							// label.
							if (retBase.getStatus() == 0) {
								WinToast.toast(MdyKcxxActivity.this, retBase.getInfo());
								no_kc.setVisibility(View.VISIBLE);
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							} else {
								// Any status other than 0, 2 and 40015 counts as success, and the
								// message payload is rendered.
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
						// A network failure shows a generic toast and closes the dialog, and
						// whatever is on screen stays.
						error.printStackTrace();
						WinToast.toast(MdyKcxxActivity.this, "服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Rebuilds the first tab from scratch: it drops the inflated office blocks, clears
	 * mResultList, copies the new entries in and lays them out. When data or its list is null, the
	 * area stays empty and the no-stock label is shown. The unfiltered, filtered and per-goods
	 * first-tab queries all render through this method.
	 */
	private void getSuccessOk(RetKcxxList data) {
		md_lay.removeAllViews();
		if (mResultList.size() > 0) {
			mResultList.clear();
		}
		if (data != null && data.getData() != null) {
			if (data != null && data.getData() != null) {
				mResultList.addAll(data.getData());
			}
			no_kc.setVisibility(View.GONE);
			getMdDataLay();
		} else {
			no_kc.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 两次遍历，无门店的排在前
	 */
	private void getMdDataLay() {
		// In the first pass, only entries with a null office id get a block; in the second pass,
		// only entries with an id do. For example, entries A (id "5"), T (null) and B (id "7")
		// come out as T, A, B, and each pass keeps the server's order.
		for (int i = 0; i < mResultList.size(); i++) {
			List<RetKcxxDataItem> mdItem = mResultList.get(i).getItems();
			String nameStr = mResultList.get(i).getOfficeName();
			double slStr = mResultList.get(i).getQty();
			if (mResultList.get(i).getOfficeId() == null) {
				getMdLay(mdItem,nameStr,slStr);
			}
		}
		for (int i = 0; i < mResultList.size(); i++) {
			List<RetKcxxDataItem> mdItem = mResultList.get(i).getItems();
			String nameStr = mResultList.get(i).getOfficeName();
			double slStr = mResultList.get(i).getQty();
			if (mResultList.get(i).getOfficeId() != null) {
				getMdLay(mdItem,nameStr,slStr);
			}
		}
	}

	/**
	 * Adds no block for an entry whose items list is null. Each block gets its own
	 * KcxxMdItemAdapter over that entry's items and shows the office name with its total quantity.
	 */
	private void getMdLay(List<RetKcxxDataItem> mdItem, String office, double num) {
		if (mdItem != null) {
			View mdlay = View.inflate(MdyKcxxActivity.this,R.layout.mdy_kcxx_md_lay, null);
			md_lay.addView(mdlay);
			TextView name = (TextView) mdlay.findViewById(R.id.md_name);
			TextView md_sl = (TextView) mdlay.findViewById(R.id.md_sl);
			ListView lv = (ListView) mdlay.findViewById(R.id.lv);
			KcxxMdItemAdapter kmdAdapter = new KcxxMdItemAdapter(mdItem, MdyKcxxActivity.this);
			name.setText(office);
			// The int cast drops the fraction, so 12.9 shows as "12" and -0.5 as "0".
			String slStr = "" + (int) num;
			md_sl.setText(slStr);
			lv.setAdapter(kmdAdapter);
		}
	}
	
	/**
	 * Second-tab version of the unfiltered query. It sends the same parameters but parses the
	 * response as RetKcxxPpList and renders it through getSuccessOk1 into the single list. Here
	 * status 0 only shows a toast and leaves no_kc1 as it is.
	 */
	private void queryRealtimeInventoryInfoByRole1(String type) {
		String urlLogin = Constants.DK_URL;
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryRealtimeInventoryInfoByRole");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		params.addBodyParameter("officeId", "");
		if("1".equals(type)){
		   params.addBodyParameter("actionType", type);
		}else{
		   params.addBodyParameter("actionType", type);
		}
		params.addBodyParameter("goodsId", "-1");
		params.addBodyParameter("isLeaf", "F");
		params.addBodyParameter("page","1");
		params.addBodyParameter("lines","1000000");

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
						RetMessageList<RetKcxxPpList> retBase = null;
						try {
							retBase = gson.fromJson(result,
									new TypeToken<RetMessageList<RetKcxxPpList>>() {
									}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}

						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								WinToast.toast(MdyKcxxActivity.this, retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							} else {
								getSuccessOk1(retBase.getMessage());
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
						WinToast.toast(MdyKcxxActivity.this, "服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Replaces the tab 1 list contents and refreshes adapter1, which holds this same list object,
	 * so it has to be cleared and refilled rather than reassigned. If data.getData() is present
	 * but its items are null, the empty-stock label is shown.
	 */
	private void getSuccessOk1(RetKcxxPpList data) {
		// Clears the old rows first, so a response with no items leaves the list empty rather than
		// stale.
		if (mResultList1.size() > 0) {
			mResultList1.clear();
		}
		if (data != null && data.getData() != null && data.getData().getItems() != null) {
			mResultList1.addAll(data.getData().getItems());
			no_kc1.setVisibility(View.GONE);
		}else{
			no_kc1.setVisibility(View.VISIBLE);
		}
		// Notifying after the list changes makes the ListView re-read the count and the rows of
		// mResultList1.
		if (adapter1 != null) {
			adapter1.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the filter choices with typeclass "initRealtimeInventoryScreen". It sends only the
	 * session values and actionType, and the response goes to getSuccessOkSX. The parameter named
	 * type shadows the field, and the only caller passes "".
	 */
	private void initRealtimeInventoryScreen(String type) {
		String urlLogin = Constants.DK_URL;
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "initRealtimeInventoryScreen");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		params.addBodyParameter("actionType", type);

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
						RetMessageList<RetKcxxSxList> retBase = null;
						try {
							retBase = gson.fromJson(result,
									new TypeToken<RetMessageList<RetKcxxSxList>>() {
									}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}

						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								WinToast.toast(MdyKcxxActivity.this, retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							} else {
								getSuccessOkSX(retBase.getMessage());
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
						WinToast.toast(MdyKcxxActivity.this, "服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Replaces both choice lists in place so their adapters see the new contents. With null data
	 * both lists end up empty. officeId and goodsId keep their values across this reload, and the
	 * checked state of each new row comes from the server's data.
	 */
	private void getSuccessOkSX(RetKcxxSxList data) {
		officeList.clear();
		goodsList.clear();
		
		if (data != null) {
			officeList.addAll(data.getOfficeData());
			
			goodsList.addAll(data.getGoodsData());
		}
		if (adapter_office != null) {
			adapter_office.notifyDataSetChanged();
		}
		if (adapter_goods != null) {
			adapter_goods.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Filtered first-tab query. It uses the same endpoint and typeclass as the unfiltered one but
	 * sends queryGoodsId and queryOfficeId from the filter panel instead of officeId, goodsId and
	 * isLeaf. The response renders through getSuccessOk, and status 0 leaves no_kc as it is.
	 */
	private void SxQueryRealtimeInventoryInfoByRole(String type) {
		String urlLogin = Constants.DK_URL;
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryRealtimeInventoryInfoByRole");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		if("1".equals(type)){
		   params.addBodyParameter("actionType", type);
		}else{
		   params.addBodyParameter("actionType", type);
		}
		params.addBodyParameter("queryGoodsId", goodsId);
		params.addBodyParameter("queryOfficeId", officeId);
		params.addBodyParameter("page","1");
		params.addBodyParameter("lines","1000000");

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
						RetMessageList<RetKcxxList> retBase = null;
						try {
							retBase = gson.fromJson(result,
									new TypeToken<RetMessageList<RetKcxxList>>() {}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						
						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								WinToast.toast(MdyKcxxActivity.this, retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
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
						WinToast.toast(MdyKcxxActivity.this, "服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}
	
	/**
	 * Filtered second-tab query. It sends the filter picks like the first-tab version, passes
	 * actionType straight through, and renders through getSuccessOk1.
	 */
	private void SxQueryRealtimeInventoryInfoByRole1(String type) {
		String urlLogin = Constants.DK_URL;
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryRealtimeInventoryInfoByRole");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		params.addBodyParameter("actionType", type);
		params.addBodyParameter("queryGoodsId", goodsId);
		params.addBodyParameter("queryOfficeId", officeId);
		params.addBodyParameter("page","1");
		params.addBodyParameter("lines","1000000");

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
						RetMessageList<RetKcxxPpList> retBase = null;
						try {
							retBase = gson.fromJson(result,
									new TypeToken<RetMessageList<RetKcxxPpList>>() {
									}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}

						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								WinToast.toast(MdyKcxxActivity.this, retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							} else {
								getSuccessOk1(retBase.getMessage());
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
						WinToast.toast(MdyKcxxActivity.this, "服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}
	
	
	/**
	 * 返回商品部分按端或按门店的数据(按照商品ID)
	 */
	private void queryRealtimeInventoryInfoByRoleByGoodsId(String type,String goodId) {
		String urlLogin = Constants.DK_URL;
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		// The per-goods request has its own typeclass and sends only the session values,
		// actionType and the goods id returned by the search screen, with no paging values.
		params.addBodyParameter("typeclass", "queryRealtimeInventoryInfoByRoleByGoodsId");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		if("1".equals(type)){
		   params.addBodyParameter("actionType", type);
		}else{
		   params.addBodyParameter("actionType", type);
		}
		params.addBodyParameter("goodsId", goodId);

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
						RetMessageList<RetKcxxList> retBase = null;
						try {
							retBase = gson.fromJson(result,
									new TypeToken<RetMessageList<RetKcxxList>>() {}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}
						
						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								WinToast.toast(MdyKcxxActivity.this, retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							} else {
								// Renders only when type is "1". onActivityResult calls this
								// method only when the field type is "1" and passes that value
								// through, so from there this branch always runs.
								if("1".equals(type)){
								   getSuccessOk(retBase.getMessage());
								}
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
						WinToast.toast(MdyKcxxActivity.this, "服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}
	
	/**
	 * Second-tab version of the per-goods query. It parses the response as RetKcxxPpList and
	 * renders it through getSuccessOk1.
	 */
	private void queryRealtimeInventoryInfoByRoleByGoodsId1(String type,String goodId) {
		String urlLogin = Constants.DK_URL;
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "queryRealtimeInventoryInfoByRoleByGoodsId");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("companyCode", companyCode);
		if("1".equals(type)){
		   params.addBodyParameter("actionType", type);
		}else{
		   params.addBodyParameter("actionType", type);
		}
		params.addBodyParameter("goodsId", goodId);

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
						RetMessageList<RetKcxxPpList> retBase = null;
						try {
							retBase = gson.fromJson(result,
									new TypeToken<RetMessageList<RetKcxxPpList>>() {
									}.getType());
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							e.printStackTrace();
						}

						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								WinToast.toast(MdyKcxxActivity.this, retBase.getInfo());
								if (mDialog != null) {
									mDialog.dismiss();
								}
							} else if (retBase.getStatus() == 2) {
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							} else {
								getSuccessOk1(retBase.getMessage());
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
						WinToast.toast(MdyKcxxActivity.this, "服务请求失败");
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}
	
	/**
	 * 处理搜索返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 matches searchInfo, and RESULT_OK is required, so a cancelled search
		// changes nothing. The "goodid" extra goes to the first-tab per-goods query when type is
		// "1"; any other value, including null before any tab was checked, picks the second-tab
		// version.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			String id = data.getExtras().getString("goodid");
			if("1".equals(type)){
				queryRealtimeInventoryInfoByRoleByGoodsId(type,id);
			}else{
				queryRealtimeInventoryInfoByRoleByGoodsId1(type,id);
			}
		}
	}
	
	/**
	 * Every request here goes through its own RequestCallBack, so this required callback does
	 * nothing.
	 */
	@Override
	public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

	}

	/**
	 * Does nothing, for the same reason as onCallApiSuccess.
	 */
	@Override
	public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly. Returning false for every key, back included, reports
		// the event as not consumed.
		if ((KeyEvent.KEYCODE_BACK) == event.getKeyCode()) {
			finish();
		}
		return false;
	}

	/**
	 * 按商品   按门店
	 */
	public class KcxxItemAdapter extends BaseAdapter {
		/**
		 * Row adapter showing the name/spec, unit price and total price of each RetKcxxDataItem.
		 * Prices use Java's default double text, so 8.0 shows as "8.0" rather than "8".
		 */
		private List<RetKcxxDataItem> mResults;
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public KcxxItemAdapter(List<RetKcxxDataItem> results, Context context) {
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
			// Every row reports id 0, so the id passed to item-click listeners carries nothing.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			// A recycled view without a holder tag is treated like no view and inflated again, so
			// the cast in the else branch always finds a ViewHolder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.mdy_kcxx_item, parent,
						false);
				viewHolder = new ViewHolder();

				viewHolder.lx = (TextView) convertView
						.findViewById(R.id.lx);
				viewHolder.jj = (TextView) convertView.findViewById(R.id.jj);
				viewHolder.dj = (TextView) convertView.findViewById(R.id.dj);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			if (viewHolder != null) {
				viewHolder.lx.setText(mResults.get(position).getNameSpec());
				viewHolder.jj.setText(""+mResults.get(position).getUnitPrice());
				viewHolder.dj.setText(""+mResults.get(position).getTotalPrice());
			}
			return convertView;
		}

		class ViewHolder {
			TextView lx;
			TextView jj;
			TextView dj;
		}
	}
	
	
	/**
	 * 按商品   按门店的门店
	 */
	public class KcxxMdItemAdapter extends BaseAdapter {
		/**
		 * Serves both the second-tab list through adapter1 and each per-office list inside the
		 * first-tab blocks, showing name/spec, unit price, total price and quantity.
		 */
		private List<RetKcxxDataItem> mResults;
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public KcxxMdItemAdapter(List<RetKcxxDataItem> results, Context context) {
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.mdy_kcxx_md_item, parent,
						false);
				viewHolder = new ViewHolder();
				viewHolder.lx = (TextView) convertView
						.findViewById(R.id.lx);
				viewHolder.jj = (TextView) convertView.findViewById(R.id.jj);
				viewHolder.dj = (TextView) convertView.findViewById(R.id.dj);
				viewHolder.sl = (TextView) convertView.findViewById(R.id.sl);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			if (viewHolder != null) {
				viewHolder.lx.setText(mResults.get(position).getNameSpec());
				// "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 shows as
				// "3.46", 12.50 as "12.5" and 8.0 as "8".
				DecimalFormat df =new DecimalFormat("#.##");
				viewHolder.jj.setText(df.format(mResults.get(position).getUnitPrice()));
				viewHolder.dj.setText(df.format(mResults.get(position).getTotalPrice()));
				// The int cast drops any fractional quantity, so 4.7 shows as "4".
				viewHolder.sl.setText("" + (int) mResults.get(position).getQty());
			}
			return convertView;
		}

		class ViewHolder {
			TextView lx;
			TextView jj;
			TextView dj;
			TextView sl;
		}
	}
	
	/**
	 * 门店
	 */
	public class OfficeCheckAdapter extends BaseAdapter {
		/**
		 * Shows each office name with a checkbox that follows the item's officeCheck flag. The
		 * list click listener sets that flag and then calls notifyDataSetChanged.
		 */
		private List<OfficeData> mResults;
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public OfficeCheckAdapter(List<OfficeData> results, Context context) {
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.mdy_kcxx_sx_item,
						parent, false);
				viewHolder = new ViewHolder();

				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.type = (CheckBox) convertView
						.findViewById(R.id.check);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (viewHolder != null) {
				viewHolder.name.setText(mResults.get(position).getOfficeName());
				// The box is set in both branches because a recycled row still carries the checked
				// state of whatever row it showed before.
				if (mResults.get(position).isOfficeCheck()) {
					viewHolder.type.setChecked(true);
				} else {
					viewHolder.type.setChecked(false);
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView name;
			CheckBox type;
		}
	}
	
	/**
	 * 商品
	 */
	public class GoodsCheckAdapter extends BaseAdapter {
		/**
		 * Shows each goods name/spec with a checkbox that follows the item's goodCheck flag, using
		 * the same row layout and recycling rule as OfficeCheckAdapter.
		 */
		private List<GoodsData> mResults;
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public GoodsCheckAdapter(List<GoodsData> results, Context context) {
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.mdy_kcxx_sx_item,
						parent, false);
				viewHolder = new ViewHolder();

				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.type = (CheckBox) convertView
						.findViewById(R.id.check);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (viewHolder != null) {
				viewHolder.name.setText(mResults.get(position).getNameSpec());
				// Both branches set the box, so a reused row never keeps a stale check mark.
				if (mResults.get(position).isGoodCheck()) {
					viewHolder.type.setChecked(true);
				} else {
					viewHolder.type.setChecked(false);
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView name;
			CheckBox type;
		}
	}
}
