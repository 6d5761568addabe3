package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cs.framework.core.AppManager;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.http.RequestParams;
import com.wb.mdy.R;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.SecurityServiceData;
import com.wb.mdy.model.SecurityServiceListData;
import com.wb.mdy.util.CheckImeiTools;
import com.wb.mdy.util.DataTools;
import com.wb.mdy.util.TextTools;
import com.xys.libzxing.zxing.activity.UseCouponActivity;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.GradeItemsBean;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RetailBillNewActivity extends BaseActionBarActivity {

	private String userId, token, sysToken;

	private DecimalFormat df;
	/** 当前单据id */
	private String billId;
	/** 保障服务价格输入过滤 */
	private InputFilter[] mInputFilter;
	/** 每个货品的保障服务信息接口请求后的model */
	private SecurityServiceListData mSecurityServiceListData;
	/** 当前选中的保障服务对应的等级子item */
	private GradeItemsBean mChooseGradeItemsBean;

	private double price;

	private TextView[] mGoodsTotalPrice;//合计价格

	private TextView[] mTvSecurityserviceDesc;//服务等级

	private CheckBox[] isCheckBox;//checkbox选择框

	private TextView[] mSecurityPrice;//保障服务费

	/** 已使用的优惠券编码 */
	private List<String> useCouponCodes;

	/**
	 * 设置货品合计价格(货品总价 + 保障服务价格)
	 */
	private void setmGoodsTotalPriceText(TextView tvtotal, ItemsBean itemsBean) {
		if (tvtotal != null) {
			double totalPrice = 0.00;
			if (itemsBean.getUnitPrice() != null) {
				double unitprice = Double.parseDouble(itemsBean.getUnitPrice());// 货品单价
				// An empty quantity counts as 1. A non-numeric quantity or unit price makes
				// parseDouble throw.
				double price = Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean
						.getReceiptQty());// 货品数量
				totalPrice += (unitprice * price); // 货品总价
			}
			if (itemsBean.isHasSecurityItems()) {
				// 商品包含保障服务时加上保障服务价格
				if (itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0
						&& itemsBean.getSecurityItems().get(0).getUnitPrice() != null) {
					GiveawayItemsBean tempSecurity = itemsBean.getSecurityItems().get(0);
					double securityPrice = Double.parseDouble(tempSecurity.getUnitPrice());// 保障服务
					totalPrice += securityPrice; // 保障服务总价
				}
			}
			String totalPriceString = TextTools.getPriceString(totalPrice);
			tvtotal.setText(Html.fromHtml(totalPriceString));
		}
	}

	/** 选择保障服务 */
	private void getChooseGradaItem(ItemsBean itemsBean1, int i) {
		// Only the first service in the response is considered. With no data,
		// mChooseGradeItemsBean keeps whatever value it had before.
		if (mSecurityServiceListData.getData() != null && mSecurityServiceListData.getData().size() > 0) {
			SecurityServiceData securityServiceData = mSecurityServiceListData.getData().get(0);
			List<GradeItemsBean> gradeItemsBeans = securityServiceData.getGradeItems();
			if (gradeItemsBeans != null) {
				for (int j = 0; j < gradeItemsBeans.size(); j++) {
					GradeItemsBean gradeItemsBean = gradeItemsBeans.get(j);
					try {
						// 复制一份等级作为选中的等级
						mChooseGradeItemsBean = (GradeItemsBean) gradeItemsBean.clone();
						if (mChooseGradeItemsBean == null) {
							mChooseGradeItemsBean = gradeItemsBean;
						}
						// 记录初始的保障服务的价格
						mChooseGradeItemsBean.setDefaultPrice(gradeItemsBean.getUnitPrice());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					// The loop stops at the first grade whose getSalesPriceGt is above the item's
					// unit price, so grades are expected in ascending threshold order. If no grade
					// qualifies, the last grade in the list stays selected. A null unit price
					// stops the loop on the first grade.
					if (itemsBean1.getUnitPrice() == null
							|| Double.parseDouble(itemsBean1.getUnitPrice()) < mChooseGradeItemsBean.getSalesPriceGt()) {
						break;
					}
				}
			}
			if (mChooseGradeItemsBean != null) {
				mTvSecurityserviceDesc[i].setText(mChooseGradeItemsBean.getSecurityServiceName() + " "
						+ mChooseGradeItemsBean.getGradeName());
				mSecurityPrice[i].setText(df.format(mChooseGradeItemsBean.getUnitPrice()));
			}
		}
	}

	/** 显示保障服务的价格 */
	private void showPriceDialog(final ItemsBean itemsBean1, final int type) {
		try {
			// A service item is built only when the goods have no security item or its grade is
			// missing. Otherwise the existing item, with its edited price and giveaway flag, is
			// reopened as it was.
			if (null == itemsBean1.getSecurityItems() || itemsBean1.getSecurityItems().size() <= 0
					|| null == itemsBean1.getSecurityItems().get(0).getSecurityServiceGrade()) {
				getChooseGradaItem(itemsBean1, type);
				// The list is replaced before the null check below, so an item with no available
				// grade ends up with an empty security list.
				itemsBean1.setSecurityItems(new ArrayList<GiveawayItemsBean>());
				final GiveawayItemsBean giveawayItemsBean = new GiveawayItemsBean();
				if (null == mChooseGradeItemsBean) {
					ShowMsg("\u672a\u5f00\u901a\u5546\u57ce\u8ba2\u5236\u7248\uff0c\u5982\u6709\u9700\u8981\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
					return;
				}
				// 保障服务
				giveawayItemsBean.setSecurityServiceGrade(mChooseGradeItemsBean);
				giveawayItemsBean.setGoodsId(mChooseGradeItemsBean.getId());
				giveawayItemsBean.setGoodsName(mChooseGradeItemsBean.getSecurityServiceName() + " "
						+ mChooseGradeItemsBean.getGradeName());
				giveawayItemsBean.setUnitPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
				giveawayItemsBean.setTotalPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
				giveawayItemsBean.setSalesType("SecurityService");
				giveawayItemsBean.setReceiptQty("1");// 默认为1
				giveawayItemsBean.setGiveawayFlag("F");
				itemsBean1.getSecurityItems().add(giveawayItemsBean);
			}
			final GiveawayItemsBean giveawayItemsBean = itemsBean1.getSecurityItems().get(0);
			// From here on, the dialog edits the grade stored on the security item itself, not the
			// freshly cloned selection.
			mChooseGradeItemsBean = giveawayItemsBean.getSecurityServiceGrade();
			mChooseGradeItemsBean.setGiveawayFlag(giveawayItemsBean.getGiveawayFlag());
			// dialogCount is a local set to 0, so both checks always pass and every call opens a
			// new dialog.
			int dialogCount = 0;
			if (dialogCount == 0) {
				synchronized (AlertDialog.class) {
					if (dialogCount != 0) {
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					View dialogView = View.inflate(RetailBillNewActivity.this,
							R.layout.show_security_price_window, null);
					builder.setView(dialogView);
					builder.setCancelable(false);
					TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
					LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.ll_input_line);
					final ImageView mDelete = (ImageView) dialogView.findViewById(R.id.delete);
					ImageView iv_cha = (ImageView) dialogView.findViewById(R.id.iv_cha);
					final EditText etInput = (EditText) dialogView.findViewById(R.id.et_input);
					final CheckBox isGivewayCheckBox = (CheckBox) dialogView.findViewById(R.id.isCheckBox);
					Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
					Button btnComfirm = (Button) dialogView.findViewById(R.id.btn_comfirm);
					// The same filter array is shared with the other price inputs, so changing
					// mInputFilter changes every field that uses it.
					etInput.setFilters(mInputFilter);

					// 赠品选中事件
					isGivewayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {// 选择赠品
								// A giveaway forces the fee to 0 and locks the field. Unchecking
								// restores either the fixed unit price or, when the price is
								// editable, the grade's default price.
								etInput.setText("0");
								etInput.setCursorVisible(false);
								etInput.setFocusable(false);
								etInput.setFocusableInTouchMode(false);
								giveawayItemsBean.setGiveawayFlag("T");
								mChooseGradeItemsBean.setGiveawayFlag("T");
							} else {
								if (!"T".equals(mChooseGradeItemsBean.getIsUpdatePrice())) {
									etInput.setText(df.format(mChooseGradeItemsBean.getUnitPrice()));
									etInput.setCursorVisible(false);
									etInput.setFocusable(false);
									etInput.setFocusableInTouchMode(false);
								} else {
									etInput.setText(df.format(mChooseGradeItemsBean.getDefaultPrice()));
									etInput.setCursorVisible(true);
									etInput.setFocusable(true);
									etInput.setFocusableInTouchMode(true);
									etInput.requestFocus();
									etInput.requestFocusFromTouch();
								}
								// 将光标设置到EditText控件文本的最后。
								TextTools.cursorRearwards(etInput);
								giveawayItemsBean.setGiveawayFlag("F");
								mChooseGradeItemsBean.setGiveawayFlag("F");
							}
						}
					});
					/** 初始价格 */
					etInput.setText(df.format(mChooseGradeItemsBean.getUnitPrice()));
					etInput.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The field is locked when the price is not editable, and a click only
							// explains why. The message depends on whether the locked state comes
							// from the giveaway flag.
							if (!"T".equals(mChooseGradeItemsBean.getIsUpdatePrice())) {
								if ("T".equals(giveawayItemsBean.getGiveawayFlag())) {
									ShowMsg("\u5df2\u8bbe\u4e3a\u8d60\u54c1");
								} else {
									ShowMsg("\u8be5\u4ea7\u54c1\u5df2\u8bbe\u7f6e\u4e0d\u53ef\u4fee\u6539\u4ef7\u683c");
								}
								return;
							}
						}
					});
					// 保障服务输入监听
					etInput.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							/**
							 * 有输入、不是赠品且可修改价格时显示删除按钮
							 */
							if (!TextUtils.isEmpty(s) && !isGivewayCheckBox.isChecked()
									&& "T".equals(mChooseGradeItemsBean.getIsUpdatePrice())) {
								mDelete.setVisibility(View.VISIBLE);
							} else {
								mDelete.setVisibility(View.GONE);
							}
						}
					});
					// 保障金额删除
					mDelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							etInput.setText("");
							/** 获取焦点 */
							etInput.setFocusable(true);
							etInput.setCursorVisible(true);
							etInput.setFocusableInTouchMode(true);
							etInput.requestFocus();
							etInput.requestFocusFromTouch();
						}
					});
					/** 弹窗展示 */
					if (!"T".equals(mChooseGradeItemsBean.getIsUpdatePrice())) {
						etInput.setCursorVisible(false);
						etInput.setFocusable(false);
						etInput.setFocusableInTouchMode(false);
					}
					if ("T".equals(giveawayItemsBean.getGiveawayFlag())) {
						isGivewayCheckBox.setChecked(true);
						etInput.setCursorVisible(false);
						etInput.setFocusable(false);
						etInput.setFocusableInTouchMode(false);
					} else {
						isGivewayCheckBox.setChecked(false);
					}
					final AlertDialog dialog = builder.create();
					// Layout parameters are applied after show(), because the dialog's window
					// attributes take effect once it is displayed.
					dialog.show();
					setDialogLayoutParams(dialog, RetailBillNewActivity.this);
					btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					btnComfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Empty input is accepted only for a giveaway, where the fee becomes
							// 0. A non-numeric value that passes the input filter would make
							// parseDouble throw after the dialog has already closed.
							if (TextUtils.isEmpty(etInput.getText()) && !isGivewayCheckBox.isChecked()) {
								ShowMsg("\u8bf7\u586b\u4fdd\u969c\u670d\u52a1\u8d39/\u9500\u552e\u4ef7");
								return;
							} else {
								dialog.dismiss();
							}
							double securityUnitprice = 0.00;
							if (isGivewayCheckBox.isChecked()) {
								securityUnitprice = 0;
							} else {
								securityUnitprice = Double.parseDouble(etInput.getText().toString());
							}
							if (mChooseGradeItemsBean != null) {
								// This writes the new fee into the grade stored on the item, so
								// reopening the dialog shows the edited price.
								mChooseGradeItemsBean.setUnitPrice(securityUnitprice);
							}
							giveawayItemsBean.setUnitPrice(df.format(securityUnitprice));
							giveawayItemsBean.setTotalPrice(df.format(securityUnitprice));
							// The goods cell shows the item's unit price plus the service fee,
							// ignoring quantity. setmGoodsTotalPriceText multiplies by quantity
							// instead, so the two can disagree when the quantity is above one.
							mGoodsTotalPrice[type].setText(df.format(Double.parseDouble(itemsBean1.getUnitPrice()) + securityUnitprice));
							mSecurityPrice[type].setText(df.format(securityUnitprice));
							computerTotalPrices();//计算总价
							// Confirming always ticks the row's service checkbox, even when the
							// fee is 0.
							isCheckBox[type].setChecked(true);
						}
					});
					iv_cha.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
		} catch (Throwable undeclared) {
			// Any checked exception is rethrown unchecked, so callers see all failures as runtime
			// errors.
			throw rethrow$(undeclared);
		}
	}

	/** 设置保障服务对话框DialogLayout宽度的方法 */
	private void setDialogLayoutParams(AlertDialog dialog, Context context) {
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Example: 310 dp becomes about 930 px at density 3. The negative y value lifts the
		// centred dialog by 50 dp.
		p.width = DataTools.dip2px(context, 310);
		p.y = DataTools.dip2px(context, -50);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(p);
	}
	
	/** 扫描优惠券 */
	private void checkActivityGoodsTypeValid(String goodsId, String unitPrice, String tag) {

		MyHttpUtils myHttpUtils = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "checkActivityGoodsTypeValid_v2");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("goodsId", goodsId);
		HttpNetWorkUtils<RetMessageList> netWorkUtils = new HttpNetWorkUtils<RetMessageList>(this, true);
		// The coupon screen opens only after the server accepts the goods type. Its result comes
		// back with request code 8.
		netWorkUtils.post(params, new RequestListener() {
			@Override
			public void onSuccess(String result) {
				Intent intent = new Intent(RetailBillNewActivity.this, UseCouponActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("num", tag);
				bundle.putString("goodsId", goodsId);
				bundle.putString("billId", billId);
				bundle.putString("unitPrice", unitPrice);
				// The codes already used are passed along so the coupon screen can exclude them.
				if (useCouponCodes != null)
					bundle.putSerializable("useCouponCodes", (Serializable) useCouponCodes);

				intent.putExtras(bundle);
				startActivityForResult(intent, 8);
				CheckImeiTools checkImeiTools = new CheckImeiTools();
				checkImeiTools.checkActivityValid();
			}

			@Override
			public void onFailure(String strReason) {
				ShowMsg(strReason);
			}
		});
	}

}
