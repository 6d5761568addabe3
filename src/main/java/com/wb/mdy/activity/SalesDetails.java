/*
 * Shows sales rows fetched from the server, grouped by model or by brand as chosen in a spinner.
 * onCreate reads session values from shared preferences and query filters from the intent extras,
 * then sets the title, binds the list adapter and installs the spinner. Each spinner selection
 * sets actionType and calls initLoadingData, which posts the filters and refills mSalesVolumeDatas
 * with the parsed rows. Tapping a row in brand mode narrows goodsId and switches back to model
 * mode, which reloads; in model mode the tap opens ImeiListActivity.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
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
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.SalesDetailsAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.SalesVolumeData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 售出物品详情
 */
public class SalesDetails extends BaseActionBarActivity {

	@InjectView(R.id.back)
	TextView mBack;
	@InjectView(R.id.spinner)
	Spinner mSpinner;
	@InjectView(R.id.tv_save)
	TextView mTvSave;

	@InjectView(R.id.ll_type_title)
	LinearLayout mLlTypeTitle;
	@InjectView(R.id.lv_result)
	ListView mLvResult;
	@InjectView(R.id.no_kc1)
	TextView mNoKc1;

	// 传递过来的对象
	private SalesVolumeData mSalesVolumeData;

	/**
	 * Starts as the passed item's goodsId and is replaced by a tapped row's goodsId in brand mode.
	 */
	private String goodsId;

	/**
	 * getSuccessOk clears and refills this same list instance and passes it to the adapter again.
	 */
	private List<SalesVolumeData> mSalesVolumeDatas = new ArrayList<>();

	/**
	 * Read in onCreate, each falling back to the literal "default" when absent, and sent with
	 * every request.
	 */
	private String token;
	private String userId;
	private String sysToken;

	private LoadingDialog mDialog;

	private SalesDetailsAdapter mSalesDetailsAdapter;

	private String officeIds;
	private String salesType;


	private String mCreateDate1;
	private String mCreateDate2;


	//tag 用来区分 今日销量 和其他入口，决定请求的接口
	private String mTag;

	private String giveawayFlag;

	private String createId;

	/**
	 * "2" groups by model and "1" by brand, matching spinner positions 0 and 1.
	 */
	private String actionType;

	private ArrayList<GoodsUnit> mGoodsUnits;

	private TestArrayAdapter mTestArrayAdapter;

	private String unitsDataId;

	private final String TAG1 = "今日销量";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_detailse);
		ButterKnife.inject(this);

		// 获取Token
		token = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_TOKEN", "default");
		userId = MdyContext.getInstance().getSharedPreferences()
				.getString("DEMO_USERID", "default");
		sysToken = MdyContext.getInstance().getSharedPreferences()
				.getString("SYSTOKEN", "default");
		mDialog = new LoadingDialog(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras every filter stays null, the title is generic and only non-null
		// parameters are sent.
		if (bundle != null) {
			mSalesVolumeData = (SalesVolumeData) bundle.getSerializable("item");
			mTag = bundle.getString("tag");
			salesType = bundle.getString("salesType");

			mCreateDate1 = bundle.getString("mCreateDate1");
			mCreateDate2 = bundle.getString("mCreateDate2");

			giveawayFlag = bundle.getString("giveawayFlag");
			createId = bundle.getString("createId");
			officeIds = bundle.getString("officeIds");
			unitsDataId = bundle.getString("unitsDataId");
		}



		// initListView runs before initSpinner so the adapter exists by the time the spinner
		// listener, the only caller of initLoadingData, starts a load.
		initData();
		initListView();
		initSpinner();
	}

	/**
	 * Position 0 ("2", by model) is the default, so actionType is set to match it before the
	 * listener is attached.
	 */
	private void initSpinner() {
		mGoodsUnits = new ArrayList<>();
		mGoodsUnits.add(new GoodsUnit("2", "按型号"));//本地默认按型号
		mGoodsUnits.add(new GoodsUnit("1", "按品牌"));
		mTestArrayAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
		mSpinner.setAdapter(mTestArrayAdapter);// 加载数据到SPinner中
		mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);// 设置下拉框样式
		actionType = "2";
		mSpinner.setSelection(0);//默认选中第一个即 按型号
		mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());// 设置事件

	}

	private void initData() {
		if (mSalesVolumeData != null) {
			mBack.setText(mSalesVolumeData.getNameSpec() + "的销售详情");
			goodsId = mSalesVolumeData.getGoodsId();
		} else {
			mBack.setText("销售详情");
		}


		mTvSave.setText("");

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}



	/**
	 * Shows the loading dialog only if it is not already showing and the screen is not finishing.
	 */
	private void initLoadingData() {
		String urlLogin = Constants.FW_URL;

		if (mDialog != null && !mDialog.isShowing() && !isFinishing())
			mDialog.show();

		HttpUtils httpLogin = new MyHttpUtils();

		RequestParams params = HttpUtilsHelp.initRequestParams();


		// The today's-sales entry uses the summary-details query; every other entry uses the
		// goods-chart query, which also sends createId.
		if (TAG1.equals(mTag)) {
			params.addBodyParameter("typeclass", "querySalesSummaryDetails_v2");

		} else {
			params.addBodyParameter("typeclass", "querySalesGoodsChart_v2");
			params.addBodyParameter("createId", createId);
		}

		params.addBodyParameter("actionType", actionType);
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);

		// salesType and goodsId are sent only when an item was passed in, and parentId only when
		// it equals "SecurityService".
		if (mSalesVolumeData != null) {
			params.addBodyParameter("salesType", salesType);
		}

		params.addBodyParameter("officeIds", officeIds);

		if (mSalesVolumeData != null) {
			params.addBodyParameter("goodsId", goodsId);
			if (mSalesVolumeData.getParentId() != null) {
				if ("SecurityService".equals(mSalesVolumeData.getParentId()))
					params.addBodyParameter("parentId", mSalesVolumeData.getParentId());
			}
		}


		// Each of these filters is added only when non-null, so a missing date omits that
		// parameter entirely.
		if (giveawayFlag != null)
			params.addBodyParameter("giveawayFlag", giveawayFlag);

		if (mCreateDate1 != null)
			params.addBodyParameter("createDate1", mCreateDate1);

		if (mCreateDate2 != null)
			params.addBodyParameter("createDate2", mCreateDate2);

		if (unitsDataId != null)
			params.addBodyParameter("dealingsUnitsId", unitsDataId);


		httpLogin.send(HttpRequest.HttpMethod.POST, urlLogin, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						RetMessageList<DatamodelListBeans<SalesVolumeData>> retBase = null;
						Gson gson = new Gson();
						// A malformed body leaves retBase null, so once the dialog closes nothing
						// else happens.
						try {
							retBase = gson
									.fromJson(
											result,
											new TypeToken<RetMessageList<DatamodelListBeans<SalesVolumeData>>>() {
											}.getType());
						} catch (Exception e) {
							if (mDialog != null)
								mDialog.dismiss();
							e.printStackTrace();

						}
						// Status 0 shows the server's info text, 2 asks the user to log in again,
						// 40015 goes to backSApp, and any other status carries the rows in its
						// message.
						if (retBase != null) {
							if (retBase.getStatus() == 0) {
								ToastUtil.showToast(retBase.getInfo());
								if (mDialog != null) mDialog.dismiss();
							} else if (retBase.getStatus() == 2) {
								if (mDialog != null)
									mDialog.dismiss();
								ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
							} else if (retBase.getStatus() == 40015) {
								backSApp(retBase.getInfo());
							} else {
								getSuccessOk(retBase.getMessage());
								if (mDialog != null)
									mDialog.dismiss();
							}
						}

					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// The list keeps whatever rows it showed before the failure.
						e.printStackTrace();
						ToastUtil.showToast("服务请求失败");
						if (mDialog != null)
							mDialog.dismiss();
					}
				});

	}

	/**
	 * When message or its data is null the no-data view appears and the old rows stay. A non-null
	 * but empty data list still hides that view, which leaves a blank list.
	 */
	private void getSuccessOk(DatamodelListBeans<SalesVolumeData> message) {
		if (message != null && message.getData() != null) {

			mSalesVolumeDatas.clear();
			mSalesVolumeDatas.addAll(message.getData());
			if (mSalesDetailsAdapter != null)
				mSalesDetailsAdapter.refreshData(mSalesVolumeDatas);

			mNoKc1.setVisibility(View.GONE);
		} else {
			mNoKc1.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * Positions outside 0 and 1 change nothing and trigger no load.
	 */
	private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
				case 0://按型号
					actionType = "2";
					initLoadingData();
					break;
				case 1://按品牌
					actionType = "1";
					initLoadingData();
					break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}


	private void initListView() {

		mSalesDetailsAdapter = new SalesDetailsAdapter(SalesDetails.this);
		mSalesDetailsAdapter.refreshData(mSalesVolumeDatas);
		mLvResult.setAdapter(mSalesDetailsAdapter);

		mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SalesVolumeData item = mSalesDetailsAdapter.getItem(position);

				// In brand mode a tap drills into that row. With position 1 selected, setting
				// goodsId and calling setSelection(0, true) fires onItemSelected for position 0,
				// so actionType becomes "2" and the list reloads by model for that goodsId.
				if ("1".equals(actionType)) {

					goodsId = item.getGoodsId();
					mSpinner.setSelection(0,true);
				} else {
					// The row and the active filters go to ImeiListActivity; officeIds is passed
					// under the key "officeId".
					Intent intent = new Intent(SalesDetails.this, ImeiListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "查看销售排行榜明细");
					bundle.putSerializable("item", item);
					bundle.putString("goodsName", item.getGoodsName());
					bundle.putString("spec", item.getSpec());
					bundle.putString("specLabel", item.getSpecLabel());
					bundle.putString("goodsId", item.getGoodsId());
					bundle.putString("officeId", officeIds);
					bundle.putString("giveawayFlag", giveawayFlag);
					bundle.putString("salesType", salesType);
					bundle.putString("createDate1", mCreateDate1);
					bundle.putString("createDate2", mCreateDate2);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes a loading dialog that is still showing when the screen stops.
		if (mDialog.isShowing())
			mDialog.dismiss();
	}


}
