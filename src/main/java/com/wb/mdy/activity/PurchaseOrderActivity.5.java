package com.wb.mdy.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.cs.framework.utils.EasyPermissions;
import com.wb.mdy.R;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.DateUtils;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Screen for showing or editing a purchase-type order; the same layout serves several order kinds,
 * told apart by mTag.
 */
public class PurchaseOrderActivity extends BaseActionBarActivity implements
		View.OnClickListener, EasyPermissions.PermissionCallbacks{

	private DecimalFormat df;// 设置保留位数
	private String orderId;// 订单ID
	private String unitsDataId;// 往来单位ID
	private String unitsDataName;// 往来单位名称
	private String handleId;// 经手人ID
	private String isAudting;
	private MdyPermission permission;
	private String permissionTag;

	DrawableLeftCenterTextView mDraft;
	DrawableLeftCenterTextView mSubmit;
	TextView mEtChooseEmloyee;
	TextView mEtChooseTime;
	TextView mEtGoodsType;
	EditText mEtRemark;
	ImageView mIvChooseEmloyee;
	ImageView mIvChooseUnit;
	TextView mIvReviseTime;
	TextView mLastSaleTime;
	LinearLayout mLlAddGoods;
	LinearLayout mLlAddPayment;
	LinearLayout mLlBottomDesc;
	LinearLayout mLlButtonGroup;
	LinearLayout mLlContainerPayment;
	LinearLayout mLlGoodsContainer;
	LinearLayout mLlSettleAccounts;
	LinearLayout mLlUnitsContainer;
	TextView mTvAccounts;
	TextView mTvCreateTime;
	TextView mTvCreator;
	TextView mTvId;
	TextView mTvReceivables;
	TextView mTvReviser;
	TextView mTvSum;

	/**
	 * 主体布局
	 **/
	private EditText[] mEtReceiptQty; // 进货数量
	private EditText[] mEtPrices; // 支付
	private ImageTextButton[] mSpModeOfPayments;// 支付方式
	private EditText[] mEtUnitPrice; // 单价
	private TextView[] mETotalPrice; // 总价
	private EditText[] mRemark; // 各商品备注信息
	private TextView[] mTvGoodsType; // 商品名称+型号
	private TextView[] mTvGoodsColorImei;
	private TextView[] mTvLastPrice;
	private LayoutInflater inflater;

	private int pgInt = 0;// 商品的条目
	private int pmInt = 0;// 支付方式的条目
	private List<ItemsBean> items;
	private List<BiItemsBean> itemsBeanList;
	private BiItemsBean[] biItemsBean = new BiItemsBean[numLay];
	private boolean mOrderMianIsMove;// 滚动时不跳出价钱
	private PopupWindow popupWindow;// 价钱PopupWindows
	private TextView popWindow;// 价钱TextView
	private boolean hasImei;// 是否有imei码
	List<String> imeis;// imei码集合
	private String queryOfficeId;// 仓库ID
	private String mTag;// 页面标签

	/**
	 * True only when mTag is one of the four view tags and that tag's permission list contains
	 * "costprice"; any other mTag gives false, so prices are masked.
	 */
	private boolean hasPermission(MdyPermission permission) {
		boolean isHas = false;
		if ("查看进货单".equals(mTag)) {
			if (permission.getCmgz() != null
					&& permission.getCmgz().contains("costprice")) {
				isHas = true;
			}
		} else if ("查看进货退货单".equals(mTag)) {
			if (permission.getJhth() != null
					&& permission.getJhth().contains("costprice")) {
				isHas = true;
			}
		} else if ("查看获赠单".equals(mTag)) {
			if (permission.getHzd() != null
					&& permission.getHzd().contains("costprice")) {
				isHas = true;
			}
		} else if ("查看报溢单".equals(mTag)) {
			if (permission.getByd() != null
					&& permission.getByd().contains("costprice")) {
				isHas = true;
			}
		}
		return isHas;
	}

	/**
	 * Fills the screen from a loaded order. Goods and payment rows are inflated and appended, so
	 * the containers must be empty before this runs or rows are duplicated.
	 */
	private void getReturnOrderSuccessOk(OrderPostDataBean data) {
		mLlUnitsContainer.setVisibility(View.VISIBLE);
		mLlAddGoods.setVisibility(View.VISIBLE);

		mTvReceivables.setVisibility(View.GONE);
		mLlGoodsContainer.setVisibility(View.VISIBLE);
		mLastSaleTime.setVisibility(View.GONE);
		mLlBottomDesc.setVisibility(View.VISIBLE);
		mLlSettleAccounts.setVisibility(View.VISIBLE);

		if (isCanEditeBoolean()) {
			setViewVisibile(true);
			mSubmit.setVisibility(View.VISIBLE);
			mDraft.setVisibility(View.VISIBLE);
		} else {
			setViewVisibile(false);
		}
		// An order with isAudting "T" is locked for editing even when isCanEditeBoolean() is true,
		// but the submit and draft buttons stay visible.
		if ("T".equals(isAudting)) {
			setViewVisibile(false);
			mLlAddPayment.setVisibility(View.GONE);
			mLlAddGoods.setVisibility(View.GONE);
			mIvChooseUnit.setVisibility(View.GONE);
			mIvChooseEmloyee.setVisibility(View.GONE);

			mSubmit.setVisibility(View.VISIBLE);
			mDraft.setVisibility(View.VISIBLE);
			mLlButtonGroup.setVisibility(View.VISIBLE);
		}

		orderId = data.getId();
		queryOfficeId = data.getOfficeId();

		if (data.getRemarks() != null) {
			mEtRemark.setText("" + data.getRemarks());
		}
		mTvId.setText("" + data.getReceiptCode());
		mEtGoodsType.setText("" + data.getDealingsUnitsName());
		unitsDataId = data.getDealingsUnitsId();
		unitsDataName = data.getDealingsUnitsName();
		// The date strings are epoch milliseconds; Long.parseLong throws on any non-numeric value,
		// and only null or "" are filtered out first.
		if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null) {
			mEtChooseTime.setText(
					DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
		} else {
			mEtChooseTime.setText("");
		}
		mEtChooseEmloyee.setText("" + data.getHandleName());
		handleId = data.getHandleId();

		mTvCreator.setText("制单人：" + data.getCreateName());
		if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null) {
			mTvCreateTime.setText(
					"创建时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
		} else {
			mTvCreateTime.setText("创建时间：");
		}
		if (!"".equals(data.getConfirmer()) && data.getConfirmer() != null) {
			mTvReviser.setText("审核人：" + data.getConfirmer());
		} else {
			mTvReviser.setText("审核人：");
		}
		if (!"".equals(data.getConfirmDate()) && data.getConfirmDate() != null) {
			mIvReviseTime.setText("审核时间："
					+ DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
		} else {
			mIvReviseTime.setText("审核时间：                                      ");
		}

		// imeis is appended to, not cleared, so a second call keeps the codes from the first.
		items.clear();
		items.addAll(data.getItems());
		for(int i = 0;i<items.size();i++){
			imeis.add(items.get(i).getImeiCodes());
		}
		// pgInt must match the number of rows, since other code uses it to size the goods loop.
		pgInt = items.size();
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setUnitName(items.get(i).getUnitId());
			// Each row's tag is its index, and every child view's tag is that same index, which
			// the listeners read back to find the row's arrays and bean.
			final MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.goods_list_return_item,
					null);
			mLlGoodsContainer.addView(goodsChildView);
			goodsChildView.setTag(i);
			if (isCanEditeBoolean()) {
				delGoods(goodsChildView);
			}
			// Flagnum stores the row index as text so getItemsBean(i) can find the bean for row i.
			items.get(i).setFlagnum("" + i);
			if (items.get(i).getCreateDate() != null) {
				items.get(i).setCreateDate("");
			}
			mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
			mTvGoodsType[i].setTag(i);
			mTvGoodsType[i].setText(items.get(i).getNameSpec());

			mTvGoodsColorImei[i] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
			
			mTvGoodsColorImei[i].setTag(i);
			mTvLastPrice[i] = (TextView) goodsChildView.findViewById(R.id.tv_lastPrice);
			mTvLastPrice[i].setTag(i);
			// The last price may be null or empty, which shows as 0; when present it must parse as
			// a double.
			if (!TextUtils.isEmpty(items.get(i).getLastPrice())) {
				mTvLastPrice[i]
						.setText("最近进货价：￥" + df.format(Double.parseDouble(items.get(i).getLastPrice())));
			} else {
				mTvLastPrice[i].setText("最近进货价：￥0");
			}
			mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
			mEtReceiptQty[i].setTag(i);
			// ReceiptQty, TotalPrice and UnitPrice are parsed without a null check, so a missing
			// value throws here.
			mEtReceiptQty[i].setText("" + df.format(Double.parseDouble(items.get(i).getReceiptQty())));
			mEtUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
			mEtUnitPrice[i].setTag(i);

			// 测量尺寸
			mEtUnitPrice[i].measure(0, 0);
			mEtUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					int x = 0;
					// No popup while the list is scrolling; the popup is drawn two field heights
					// above the anchor, so it sits over the price field.
					if (hasFocus && !mOrderMianIsMove) {

						// 赋值最进进货价
						popWindow.setText(
								"最近进货价:" + df.format(Double.parseDouble(getItemsBean((int) v.getTag()).getLastPrice())));
						popupWindow.showAsDropDown(mEtUnitPrice[(int) v.getTag()], x,
								-mEtUnitPrice[(int) v.getTag()].getHeight() * 2);

					} else {
						popupWindow.dismiss();
					}
				}
			});

			mETotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.et_totalPrice);
			mETotalPrice[i].setTag(i);
			mETotalPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getTotalPrice())));
			mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
			mRemark[i].setTag(i);
			if (items.get(i).getRemarks() != null) {
				mRemark[i].setText("" + items.get(i).getRemarks());
			}
			
			// hasImei holds the state of the current row only; it is read just below for the same
			// row.
			if ("1".equals(items.get(i).getImeiFlag())) {// 商品有imei码
				hasImei = true;
				mTvGoodsColorImei[i].setText(items.get(i).getColorLabel() + "  " + items.get(i).getImeiCodes());
	
				mTvGoodsColorImei[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toSeeImei(v);
					}
				});
				// Rows with IMEI codes get their quantity from the code list, so the quantity
				// field cannot be typed into.
				mEtReceiptQty[i].setFocusable(false);
				mEtReceiptQty[i].setFocusableInTouchMode(false);
			} else {// 商品无imei码
				hasImei = false;
				mTvGoodsColorImei[i].setText("" + items.get(i).getColorLabel());
			}

			if (isCanEditeBoolean()) {
				mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
				mEtUnitPrice[i].setFocusable(true);
				mEtUnitPrice[i].setEnabled(true);
				if (!hasImei) {
					mEtReceiptQty[i].setFocusable(true);
					mEtReceiptQty[i].setFocusableInTouchMode(true);
					mEtReceiptQty[i].setHint("输入数量");
					mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
				}
				final int number = i;

				// number captures the row index for the listeners; the inner "int number" further
				// down shadows it only after the bean has been fetched.
				mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						ItemsBean itemsBean = getItemsBean(number);
						// An empty quantity is stored as "0" so the totals can still be computed.
						if (TextUtils.isEmpty(s)) {
							itemsBean.setReceiptQty("0");
						} else {
							itemsBean.setReceiptQty(mEtReceiptQty[number].getText().toString());
						}
						double totalPrices = computedPrice();
						int number = computerdAcount();
						mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrices));
					}
				});

				// 单价
				mEtUnitPrice[i].addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {

						ItemsBean itemsBean = getItemsBean(number);
						// Input starting with "." becomes "0." with the cursor at the end, e.g.
						// ".5" typed as "." gives "0." and the user continues with "5". setText
						// re-enters this watcher once with "0.".
						if (s.toString().startsWith(".")) {
							mEtUnitPrice[number].setText("0.");
							// 设置光标到最后一位
							CharSequence text = mEtUnitPrice[number].getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text.length());
							}
						}

						// An empty unit price is stored as "", not "0", unlike the quantity and
						// payment fields.
						if (TextUtils.isEmpty(s)) {
							itemsBean.setUnitPrice("");
						} else {
							// A zero price only changes the popup text into a warning; the zero is
							// still saved.
							if ("0".equals(s.toString())) {
								popWindow.setText("入库单价为0！会造成成本均价不准确！");
							} else {

								if (!TextUtils.isEmpty(itemsBean.getLastPrice())) {
									popWindow.setText("最近进货价:"
											+ df.format(Double.parseDouble(itemsBean.getLastPrice())));
								} else {
									popWindow.setText("最近进货价:  ");
								}
							}
							itemsBean.setUnitPrice(mEtUnitPrice[number].getText().toString());
						}
						double totalPrices = computedPrice();
						int number = computerdAcount();
						mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrices));
					}
				});
				mRemark[i].setFocusable(true);
				mRemark[i].setEnabled(true);

				mEtChooseTime.setClickable(true);
				mEtChooseEmloyee.setClickable(true);

			} else {
				// Read-only view: with a permission object and the "permissionTag" marker, prices
				// show only if hasPermission passes, otherwise they are blank with a "***" hint.
				if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
					// 不可编辑，只查看的情况，判断有无权限，无权限费显示
					if (hasPermission(permission)) {
						mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
					} else {
						mEtUnitPrice[i].setText("");
						mEtUnitPrice[i].setHint("***");
					}
				} else {
					mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
				}

				mEtUnitPrice[i].setFocusable(false);
				mEtUnitPrice[i].setEnabled(false);

				mRemark[i].setFocusable(false);
				mRemark[i].setEnabled(false);

				mEtChooseTime.setClickable(false);
				mEtChooseEmloyee.setClickable(false);
			}
		}
		// 支付方式
		itemsBeanList.clear();
		if (data.getBiItems() != null && data.getBiItems().size() > 0) {
			for (int i = 0; i < data.getBiItems().size(); i++) {
				BiItemsBean biItempBean = new BiItemsBean();
				biItempBean.setPaymentMode(data.getBiItems().get(i).getPaymentMode());
				biItempBean.setPaymentModeName(data.getBiItems().get(i).getPaymentModeName());
				biItempBean.setBankrollPrice(data.getBiItems().get(i).getBankrollPrice());
				itemsBeanList.add(biItempBean);

			}

			// pmInt must match the number of payment rows.
			pmInt = itemsBeanList.size();
			double sum = 0;
			for (int i = 0; i < itemsBeanList.size(); i++) {
				itemsBeanList.get(i).setFlagnum("" + i);
				final int number = i;
				View child = inflater.inflate(R.layout.payment_item, null);
				mLlContainerPayment.addView(child);

				child.setTag(i);

				mSpModeOfPayments[i] = (ImageTextButton) child.findViewById(R.id.sp_mode_of_payment);
				mSpModeOfPayments[i].setTag(i);
				mSpModeOfPayments[i].setText(itemsBeanList.get(i).getPaymentModeName());
				mEtPrices[i] = (EditText) child.findViewById(R.id.et_price);
				mEtPrices[i].setTag(i);

				if (isCanEditeBoolean()) {
					mEtPrices[i].setText("" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));

					// 支付方式的实际价钱
					mEtPrices[i].addTextChangedListener(new TextWatcher() {

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							if (s.toString().startsWith(".")) {
								mEtPrices[number].setText("0.");
								// 设置光标到最后一位
								CharSequence text = mEtPrices[number].getText();
								if (text instanceof Spannable) {
									Spannable spanText = (Spannable) text;
									Selection.setSelection(spanText, text.length());
								}
							}
							if (TextUtils.isEmpty(s)) {
								getBiItemsBean(number).setBankrollPrice("0");
							} else {
								getBiItemsBean(number).setBankrollPrice(s.toString());
							}

							// 总金额，空输入按0计
							double totalPrice = 0;
							for (int j = 0; j < itemsBeanList.size(); j++) {
								String priceText = mEtPrices[j].getText().toString();
								if (!TextUtils.isEmpty(priceText)) {
									totalPrice += Double.parseDouble(priceText);
								}
							}
							mTvAccounts.setText("￥" + df.format(totalPrice));

						}

					});

					mSpModeOfPayments[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The row index goes to the chooser as "num" with request code 101, so
							// the result can be matched back to this payment row.
							int num = Integer.parseInt(v.getTag().toString());
							Intent intent = new Intent(PurchaseOrderActivity.this, ChooserPayModeActivity.class);
							intent.putExtra("num", num);
							startActivityForResult(intent, 101);
						}
					});

				} else {
					if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
						if (hasPermission(permission)) {
							mEtPrices[i].setText(
									"" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));
						} else {
							mEtPrices[i].setText("");
							mEtPrices[i].setHint("***");
						}

					} else {
						mEtPrices[i]
								.setText("" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));
					}
					mEtPrices[i].setClickable(false);
					mEtPrices[i].setFocusable(false);
					mEtPrices[i].setEnabled(false);
					mSpModeOfPayments[i].setClickable(false);
					mSpModeOfPayments[i].setImageDrawable();
				}
				// The sum comes from the stored bank amounts, which must parse as doubles, not
				// from the fields, so masked rows still count.
				sum += Double.parseDouble(itemsBeanList.get(i).getBankrollPrice());
			}
			if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
				if (hasPermission(permission)) {
					mTvAccounts.setText("￥" + df.format(sum));
				} else {
					mTvAccounts.setText("￥ ***");
				}
			} else {
				mTvAccounts.setText("￥" + df.format(sum));
			}

		} else if (isCanEditeBoolean() && pmInt == 0) {// 没有支付方式，则添加现金
			addMorePayment();
			mSpModeOfPayments[0].setText("现金");
			itemsBeanList.get(0).setPaymentMode("cashpay");
		}

		double totalPrices = computedPrice();
		int number = computerdAcount();
		// The goods total is masked under the same rule as the unit prices.
		if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
			if (hasPermission(permission)) {
				mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrices));
			} else {
				mTvSum.setText("共" + number + "件商品   ￥ ***");
			}
		} else {
			mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrices));
		}
	}
}
