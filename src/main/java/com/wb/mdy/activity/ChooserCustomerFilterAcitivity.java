/*
 * Lets the user edit a customer filter and returns it to the caller as an OrderPostData. onCreate
 * sets a default date range, then prefills the form from the OrderPostData passed in the extras.
 * onClick clears the form, opens pickers for the date range, handler, stores and brands, or
 * confirms. onActivityResult puts each picked name in its text view and the matching id in a
 * *TagName field. saveDate copies the non-empty values and those ids into orderPostData and
 * finishes with RESULT_OK. The dates, the tag-name fields and orderPostData are the state shared
 * by these four methods.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.utils.DateUtil;
import com.wb.mdy.R;
import com.wb.mdy.model.OrderPostData;
import com.wb.mdy.model.StoreData;

public class ChooserCustomerFilterAcitivity extends BaseActionBarActivity
		implements View.OnClickListener {

	@InjectView(R.id.back)
	TextView mBack;
	@InjectView(R.id.tv_save)
	TextView mTvSave;
	@InjectView(R.id.confirmDate_title)
	TextView mConfirmDateTitle;
	@InjectView(R.id.choose_confirmDate)
	TextView mChooseConfirmDate;
	@InjectView(R.id.ll_choose_confirmDate)
	LinearLayout mLlChooseConfirmDate;
	@InjectView(R.id.et_startPrice)
	EditText mEtStartPrice;

	@InjectView(R.id.et_endPrice)
	EditText mEtEndPrice;

	@InjectView(R.id.et_startSumPrice)
	EditText mEtStartSumPrice;

	@InjectView(R.id.et_endSumPrice)
	EditText mEtEndSumPrice;

	@InjectView(R.id.et_startPoint)
	EditText mEtStartPoint;

	@InjectView(R.id.et_endPoint)
	EditText mEtEndPoint;

	@InjectView(R.id.brand)
	TextView mEtBrand;

	@InjectView(R.id.ll_brand)
	LinearLayout mLlBrand;

	@InjectView(R.id.et_order_creator)
	TextView mEtOrderCreator;
	@InjectView(R.id.ll_et_order_creator)
	LinearLayout mLlEtOrderCreator;

	@InjectView(R.id.et_store)
	TextView mEtStore;

	@InjectView(R.id.ll_store)
	LinearLayout mLlStore;

	@InjectView(R.id.tv_enter)
	TextView mTvEnter;
	/**
	 * Read from the incoming "tag" extra; saveDate reads that extra again from the intent instead
	 * of using this field.
	 */
	private String mTag;
	private OrderPostData orderPostData;
	/**
	 * The *TagName fields hold the id strings that go with the displayed brand, handler and store
	 * names. They are written back to orderPostData only while the matching text view is
	 * non-empty.
	 */
	private String goodsIdsTagName;
	private String createIdTagName;
	private String officeIdTagName;
	private String createDate1;
	private String createDate2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooser_customer_fiter);
		ButterKnife.inject(this);
		mBack.setText("筛选客户");
		// Default range runs from January 1 of the current year to today: createDate1 keeps the
		// year before the first "-" of today's date and appends "-01-01". These defaults are not
		// written into mChooseConfirmDate, so the date row stays blank unless the incoming data or
		// the picker sets it.
		if (null == createDate2) {
			createDate2 = DateUtil.getDateStr("yyyy" + "-" + "MM" + "-" + "dd");
			createDate1 = createDate2.split("-")[0] + "-01" + "-01";
		}
		mBack.setOnClickListener(this);
		mTvSave.setOnClickListener(this);
		mChooseConfirmDate.setOnClickListener(this);
		mEtOrderCreator.setOnClickListener(this);
		mLlStore.setOnClickListener(this);
		mLlBrand.setOnClickListener(this);
		mTvEnter.setOnClickListener(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			mTag = bundle.getString("tag");
			orderPostData = (OrderPostData) bundle.getSerializable("orderPostData");
		}
		// Only non-null values are copied into the form. The date range is taken only when
		// createDate is non-empty, and createDate2 is then copied even if it is null.
		if (null != orderPostData) {
			if (!TextUtils.isEmpty(orderPostData.getCreateDate())) {

				createDate1 = orderPostData.getCreateDate();
				createDate2 = orderPostData.getCreateDate2();
				mChooseConfirmDate.setText(createDate1 + " 至 " + createDate2);
			}
			if (null != orderPostData.getStartPrice()) {
				mEtStartPrice.setText(orderPostData.getStartPrice());
			}
			if (null != orderPostData.getEndPrice()) {
				mEtEndPrice.setText(orderPostData.getEndPrice());
			}
			if (null != orderPostData.getStartSumPrice()) {
				mEtStartSumPrice.setText(orderPostData.getStartSumPrice());
			}
			if (null != orderPostData.getEndSumPrice()) {
				mEtEndSumPrice.setText(orderPostData.getEndSumPrice());
			}
			if (null != orderPostData.getStartPoint()) {
				mEtStartPoint.setText(orderPostData.getStartPoint());
			}
			if (null != orderPostData.getEndPoint()) {
				mEtEndPoint.setText(orderPostData.getEndPoint());
			}
			// Each id string is restored only together with its display name, so saveDate can send
			// both back unchanged if the user does not pick again.
			if (orderPostData.getGoodsName() != null) {
				goodsIdsTagName = orderPostData.getGoodsIdsTagName();
				mEtBrand.setText(orderPostData.getGoodsName());
			}
			if (orderPostData.getCreateName() != null) {
				createIdTagName = orderPostData.getCreateIdTagName();
				mEtOrderCreator.setText(orderPostData.getCreateName());
			}
			if (orderPostData.getOfficeName() != null) {
				officeIdTagName = orderPostData.getOfficeIdTagName();
				mEtStore.setText(orderPostData.getOfficeName());
			}
		} else {
			// Guarantees saveDate has an object to fill when the caller passed none.
			orderPostData = new OrderPostData();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Clearing empties every text view and replaces orderPostData with a fresh object, so
		// values from the caller are not returned. goodsIdsTagName and officeIdTagName keep their
		// values, but saveDate skips them while their text views are empty. With both dates null,
		// saveDate sets createDate to "" and leaves createDate2 unset.
		case R.id.tv_save:
			mChooseConfirmDate.setText("");
			mEtStartPrice.setText("");
			mEtEndPrice.setText("");
			mEtStartSumPrice.setText("");
			mEtEndSumPrice.setText("");
			mEtStartPoint.setText("");
			mEtEndPoint.setText("");
			mEtBrand.setText("");
			mEtOrderCreator.setText("");
			mEtStore.setText("");
			createIdTagName = null;
			createDate1 = null;
			createDate2 = null;
			orderPostData = null;
			orderPostData = new OrderPostData();
			break;
		// Sends the current start date and a "year" range to the date picker. Request code 4 is
		// read back in onActivityResult.
		case R.id.choose_confirmDate:
			Intent intent = new Intent(ChooserCustomerFilterAcitivity.this, SelectDoubleDateActivity.class);
			intent.putExtra("mStartTime", createDate1);
			intent.putExtra("range", "year");
			startActivityForResult(intent, 4);
			break;
		case R.id.et_order_creator:
			Intent intent1 = new Intent(ChooserCustomerFilterAcitivity.this, ChooserStoreActivity.class);
			intent1.putExtra("tag", "选择经手人");
			startActivityForResult(intent1, 1);
			break;
		case R.id.ll_store:
			Intent intent2 = new Intent(ChooserCustomerFilterAcitivity.this, ChooserStoreActivity.class);
			// Passes the current store ids as chooseIds. The result arrives under request code 2.
			intent2.putExtra("tag", "多选权限门店");
			intent2.putExtra("chooseIds", officeIdTagName);
			startActivityForResult(intent2, 2);
			break;
		case R.id.ll_brand:
			Intent intent3 = new Intent(ChooserCustomerFilterAcitivity.this, ChooserBrandActivity.class);
			intent3.putExtra("tag", "多选品牌");
			startActivityForResult(intent3, 3);
			break;

		case R.id.tv_enter:
			saveDate();
			break;

		}

	}

	/**
	 * A field whose text view is empty is skipped rather than cleared. For example, if the
	 * incoming startPrice is "100" and the user empties that box without pressing tv_save, the
	 * returned object still carries "100".
	 */
	private void saveDate() {
		if (TextUtils.isEmpty(createDate1)) {
			orderPostData.setCreateDate("");
		} else {
			orderPostData.setCreateDate(createDate1);
		}
		if (!TextUtils.isEmpty(createDate2)) {
			orderPostData.setCreateDate2(createDate2);
		}
		if (!TextUtils.isEmpty(mEtStartPrice.getText())) {
			orderPostData.setStartPrice(mEtStartPrice.getText().toString());
		}
		if (!TextUtils.isEmpty(mEtEndPrice.getText())) {
			orderPostData.setEndPrice(mEtEndPrice.getText().toString());
		}
		if (!TextUtils.isEmpty(mEtStartSumPrice.getText())) {
			orderPostData.setStartSumPrice(mEtStartSumPrice.getText().toString());
		}
		if (!TextUtils.isEmpty(mEtEndSumPrice.getText())) {
			orderPostData.setEndSumPrice(mEtEndSumPrice.getText().toString());
		}
		if (!TextUtils.isEmpty(mEtStartPoint.getText())) {
			orderPostData.setStartPoint(mEtStartPoint.getText().toString());
		}
		if (!TextUtils.isEmpty(mEtEndPoint.getText())) {
			orderPostData.setEndPoint(mEtEndPoint.getText().toString());
		}

		if (!TextUtils.isEmpty(mEtBrand.getText())) {
			orderPostData.setGoodsIdsTagName(goodsIdsTagName);
			orderPostData.setGoodsName(mEtBrand.getText().toString());
		}
		if (!TextUtils.isEmpty(mEtOrderCreator.getText())) {
			orderPostData.setCreateIdTagName(createIdTagName);
			orderPostData.setCreateName(mEtOrderCreator.getText().toString());
		}
		if (!TextUtils.isEmpty(mEtStore.getText())) {
			orderPostData.setOfficeIdTagName(officeIdTagName);
			orderPostData.setOfficeName(mEtStore.getText().toString());
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderPostData", orderPostData);
		// Echoes the caller's own "tag" extra back, read from the launching intent rather than
		// from mTag.
		bundle.putString("tag", getIntent().getStringExtra("tag"));
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	};

	/**
	 * Request codes 1 to 4 match the pickers opened in onClick: handler, stores, brands and date
	 * range. Any result other than RESULT_OK, or with null data, leaves the form unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (null != data) {
				// The handler picker returns a serialized StoreData. Its name is shown and its id
				// becomes createIdTagName.
				StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
				String createName = storeData.getName();
				mEtOrderCreator.setText(createName);
				createIdTagName = storeData.getId();

			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			if (null != data) {
				StoreData serializableExtra = (StoreData) data.getSerializableExtra("storeData");

				// For stores, the displayed name and the ids come from the separate string extras
				// "officeName" and "officeId".
				String officeName = data.getStringExtra("officeName");
				mEtStore.setText(officeName);
				officeIdTagName = data.getStringExtra("officeId");

			}
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			if (null != data) {
				String goodsName = data.getStringExtra("goodsName");
				mEtBrand.setText(goodsName);
				goodsIdsTagName = data.getStringExtra("goodsId");
			}
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			if (null != data) {
				// Both dates are replaced by whatever the picker returns and shown as "start 至
				// end". That is the same format onCreate uses for incoming data.
				createDate1 = data.getStringExtra("createDate1");
				createDate2 = data.getStringExtra("createDate2");
				mChooseConfirmDate.setText(createDate1 + " 至 " + createDate2);
			}
		}
	}

}
