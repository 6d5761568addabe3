package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.PayAdapter;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.ImSoldOrder;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.SecurityServiceListData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TextTools;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.GradeItemsBean;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.UseCouponData;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RetailBillNewActivity extends BaseActionBarActivity {

	private String                billId;
	private boolean               canGetErWeiMa;
	TextView                      courierFirstName;
	private String                customerId;
	private String                customerName;
	private DecimalFormat df;//格式化
	private boolean               gotoChooseImei;
	private boolean               hasLowCost;
	private boolean hasSecurityList;
	private ImSoldOrder           imSoldOrder;
	private String                isAudting;
	private String                isRed;
	private String                isShowSecurity;
	private boolean               lowCost;
	private String                lowGoogsName;
	private boolean               lowSales;
	TextView                      mAddressInfo;
	private GradeItemsBean mChooseGradeItemsBean;
	TextView                      mCostTotalPrice;
	DrawableLeftCenterTextView    mDraft;
	TextView                      mEmployeeA;
	TextView                      mEmployeeB;
	TextView                      mEtChooseEmployee;
	TextView                      mEtChooseEmployeeB;
	LinearLayout                  mExpressInfoLay;
	TextView                      mExpressTime;
	TextView                      mGiveCostTotalPrice;
	TextView                      mGrossProfitBalanceAmount;
	TextView                      mGrossprofit;
	TextView                      mIvReviseTime;
	TextView                      mLastSaleTime;
	LinearLayout                  mLlBottomDesc;
	LinearLayout                  mLlButtonGroup;
	LinearLayout                  mLlChooseEmployee;
	LinearLayout                  mLlChooseEmployeeB;
	LinearLayout                  mLlContainerPayment;
	LinearLayout mLlGoodsContainer;
	LinearLayout                  mLlRestoreConfirm;
	LinearLayout                  mLlSettleAccounts;
	LinearLayout                  mOrderCostGrossLay;
	private PayAdapter mPayAdapter;
	TextView                      mPayPrices;
	TextView                      mRecipientInformation;
	TextView                      mRemarks;
	private GiveawayItemsBean mSecurityItem;
	private SecurityServiceListData mSecurityServiceListData;
	LinearLayout                  mShowEmployee;
	DrawableLeftCenterTextView    mSubmit;
	DrawableLeftCenterTextView    mSubmitSprint;
	private String                mTag;
	TextView                      mTotalPrices;
	TextView                      mTvChooseExpressCompany;
	TextView                      mTvCreateTime;
	TextView                      mTvCreator;
	TextView                      mTvCustomerHistory;
	TextView                      mTvCustomerName;
	TextView                      mTvCustomerPhone;
	TextView                      mTvCustomerPoint;
	EditText                      mTvEditExpressCode;
	TextView                      mTvExpressRemarks;
	TextView                      mTvId;
	TextView                      mTvRestoreData;
	TextView                      mTvRestoreName;
	TextView                      mTvReviser;
	TextView                      mTvSum;
	TextView                      mTvTotalPrice;
	TextView                      mTvWarehouseNameOut;
	private String                mobile;
	private String                officeName;
	private String                orderId;
	private OrderListData         orderListData;
	private MdyPermission         permission;
	private String                queryOfficeId;
	private String                remarks;
	private String                saler1;
	private String                saler2;
	private String                salerId1;
	private String                salerId2;
	private OrderPostDataBean     seeDataBean;
	private String                sex;
	private boolean               toSeeExpress;
	private int pgInt;
	private double price;
	private List<ItemsBean>           itemsTemp;
	private List<BiItemsBean>         mBiItemsBeen;
	List<String> allImeis;
	private ImageView[] mPhoneIcon;
	private TextView[] mButtonRepair;
	private TextView[] mTvCouponDesc;
	private TextView[] mTvGoodsName;
	private TextView[] mTvGoodsColor;
	private TextView[] mTvGoodsImei;
	private TextView[] mTvRemarks;
	private TextView[] mGoodsPrice;//商品单价
	private TextView[] mGoodsQty;//商品数量
	private TextView[] mGoodsTotalQty;//商品总数
	private TextView[] mGoodsTotalPrice;//商品总额;
	private TextView[] mTishiMinPrice;
	private TextView[] mAddGiveaway;
	private LinearLayout[] mLlGiveawayContainer;
	private LinearLayout[] mLlCouponLay;
	private LinearLayout[] mLlGiveawayLay;
	private LinearLayout[] mLlSecurityserviceLay;
	private LinearLayout[] mSecurityPriceLay;
	private TextView[] mTvSecurityserviceDesc;
	private TextView[] mSecurityPrice;
	private TextView[] xiugaije;
	private TextView[] cost_Price;//成本价更改成本金额
	private TextView[] gross_profit;//毛利更改价差毛利
	private CheckBox[] isCheckBox;
	private LinearLayout[] mCostGrossLay;//成本毛利
	private TextView[] costTotalPrice;
	private TextView[] giveCostTotalPrice;//赠品成本总额
	private TextView[] grossprofit;//毛利总额
	private TextView[] grossProfitBalanceAmount;//减赠品后毛利
	private String                mStatus;
	private List<String> useCouponCodes;//为使用的优惠券code
	private double hasPayPrice;//已经支付金额  有可能是商城订单已售的金额 也有可能是 已经和其他优惠券 ,积分 网络等支付的金额

	/**
	 * Fills the whole bill screen from a loaded order: header, express block, buttons, one
	 * inflated row per item and, for the retail-bill tag, the payment list. A null order leaves
	 * the screen untouched.
	 */
	private void getOrderSuccessOk(OrderPostDataBean orderPostDataBean) {
		if (orderPostDataBean != null) {
			billId = orderPostDataBean.getId();
			seeDataBean = orderPostDataBean;
			orderListData.setCreateId(orderPostDataBean.getCreateId());//制单人id
			// In "stay" status the local status, back flag and mStatus are kept as they are, so
			// the later status checks in this method still see "stay".
			if (!"stay".equals(mStatus)) {
				orderListData.setStatus(orderPostDataBean.getStatus());//订单状态
				orderListData.setBackFlag(orderPostDataBean.getBackFlag());
				mStatus = orderPostDataBean.getStatus();
			}
			mLlButtonGroup.setVisibility(View.VISIBLE);
			mLastSaleTime.setVisibility(View.GONE);
			mLlBottomDesc.setVisibility(View.VISIBLE);
			mLlSettleAccounts.setVisibility(View.VISIBLE);
			imSoldOrder = orderPostDataBean.getImSoldOrder();
			// When the order has no express record, the express block is hidden, except for this
			// tag, where an empty ImSoldOrder is created so imSoldOrder is non-null afterwards.
			if (imSoldOrder == null) {
				if (!"\u5546\u57ce\u8ba2\u5355".equals(mTag)) {
					mExpressInfoLay.setVisibility(View.GONE);
				} else {
					imSoldOrder = new ImSoldOrder();
				}
			} else {
				mExpressInfoLay.setVisibility(View.VISIBLE);
				mTvChooseExpressCompany.setText(TextUtils.isEmpty(imSoldOrder.comName) ? "" : imSoldOrder.comName);//快递公司
				mTvEditExpressCode.setText(TextUtils.isEmpty(imSoldOrder.nu) ? "" : imSoldOrder.nu);//快递单号
				String formatStr1 = "<font><big>" + imSoldOrder.courierName + "</big></font>" + "<font><small>" + "  " + imSoldOrder.courierPhone + "</small></font>";
				mRecipientInformation.setText(Html.fromHtml(formatStr1));
				// Takes the first character of the courier name, so courierName must be non-null
				// and non-empty here or this line throws.
				courierFirstName.setText(imSoldOrder.courierName.substring(0, 1));
				mAddressInfo.setText(TextUtils.isEmpty(imSoldOrder.courierAddress) ? "" : imSoldOrder.courierAddress);
				mTvExpressRemarks.setText(TextUtils.isEmpty(imSoldOrder.remarks) ? "" : imSoldOrder.remarks);
				if (imSoldOrder.createDate != null) {
					// createDate is a numeric string of epoch milliseconds; a non-numeric value
					// throws NumberFormatException.
					mExpressTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(imSoldOrder.createDate), "yyyy-MM-dd HH:mm:ss"));
				}
			}

			// Editable bills keep the input views active; read-only bills get fixed labels and a
			// button set chosen by audit state.
			if (isCanEditeBoolean()) {
				setViewVisibile(true);
				SubmitAndPaySet();

			} else {
				setViewVisibile(false);
				mTvCustomerName.setGravity(Gravity.LEFT);//客户姓名
				mTvCustomerPhone.setGravity(Gravity.LEFT);//客户电话
				mTvCustomerPoint.setVisibility(View.VISIBLE);
				mTvCustomerHistory.setVisibility(View.VISIBLE);
				mShowEmployee.setVisibility(View.VISIBLE);//销售员显示
				mLlChooseEmployee.setVisibility(View.GONE);
				mLlChooseEmployeeB.setVisibility(View.GONE);
				mTvEditExpressCode.setEnabled(false);

				// Button layout for bills not in audit mode. An unreceived goods or security item
				// ("F") takes precedence over the logistics button, and a received one ("T") comes
				// next.
				if (!"T".equals(isAudting)) {//未审核状态
					mSubmit.setVisibility(View.VISIBLE);
					mDraft.setVisibility(View.VISIBLE);
					mDraft.setText("\u8fd4\u56de");
					mSubmit.setText("\u6253\u5370");
					if ("F".equals(orderPostDataBean.getReceiveStutas()) || "F".equals(orderPostDataBean.getSecurityReceiveStutas())) {
						canGetErWeiMa = true;//如果是此种状态可领取
						mSubmitSprint.setText("\u5ba2\u6237\u626b\u7801\u9886\u53d6");
						mSubmitSprint.setVisibility(View.VISIBLE);
						mDraft.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色
						mSubmit.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色
						mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
						// For this tag, an existing tracking number turns the claim button into
						// the logistics button and sets toSeeExpress instead.
						if ("\u5546\u57ce\u8ba2\u5355".equals(mTag)) {
							if(imSoldOrder!=null&&imSoldOrder.nu!=null){
								mSubmitSprint.setText("\u67e5\u770b\u7269\u6d41");
								toSeeExpress = true;
							}
						}
					} else if (imSoldOrder != null && imSoldOrder.nu != null) {
						mSubmitSprint.setVisibility(View.VISIBLE);
						mDraft.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色
						mSubmit.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色
						mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
						mSubmitSprint.setText("\u67e5\u770b\u7269\u6d41");
						toSeeExpress = true;
					} else if ("T".equals(orderPostDataBean.getReceiveStutas()) || "T".equals(orderPostDataBean.getSecurityReceiveStutas())) {
						mSubmitSprint.setText("\u987e\u5ba2\u5df2\u9886\u53d6");
						mSubmitSprint.setVisibility(View.VISIBLE);
						mDraft.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色

						mSubmit.setBackgroundColor(Color.parseColor("#ff6a3f"));
						mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));

					} else {
						mDraft.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色
						mSubmit.setBackgroundColor(Color.parseColor("#ff6a3f"));
						mSubmitSprint.setVisibility(View.GONE);
					}


				} else if ("T".equals(isAudting)) {
					mSubmit.setText("\u786e\u8ba4\u8fc7\u8d26");
					mDraft.setText("\u9a73\u56de");
					mSubmit.setBackgroundColor(Color.parseColor("#36c335"));//设置背景绿色
					mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
					if ("\u67e5\u770b\u96f6\u552e\u5355".equals(mTag)) {
						mSubmitSprint.setVisibility(View.VISIBLE);
						mSubmitSprint.setText("\u5ba1\u6838\u53bb\u6536\u6b3e");
						mSubmitSprint.setBackgroundColor(Color.parseColor("#36c335"));

					}
				}

				mTvCustomerHistory.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A customer id of "-1" has no consumption history to open, so the click
						// does nothing.
						if (!"-1".equals(customerId)) {
							Intent intent = new Intent(RetailBillNewActivity.this, OrderActivity.class);//跳到消费纪录
							intent.putExtra("tag", "\u5ba2\u6237\u6d88\u8d39\u8bb0\u5f55");
							intent.putExtra("customerId", customerId);
							intent.putExtra("customerName", customerName);
							startActivity(intent);
						}

					}
				});
			}
			// The receipt code is shown when present; otherwise the sold code is used.
			if (!TextUtils.isEmpty(orderPostDataBean.getReceiptCode())) {
				mTvId.setText(orderPostDataBean.getReceiptCode());
			} else {
				mTvId.setText(orderPostDataBean.getSoldCode());
			}


			// Ids and salesperson fields are only taken from the server when not in "stay" status,
			// so values already held in that status are not overwritten.
			if (!"stay".equals(mStatus)) {
				orderId = orderPostDataBean.getId();
				sex = orderPostDataBean.getSex();
				saler1 = orderPostDataBean.getSaler1();
				saler2 = orderPostDataBean.getSaler2();
				salerId1 = orderPostDataBean.getSalerId1();
				salerId2 = orderPostDataBean.getSalerId2();
			}
			customerId = orderPostDataBean.getCustomerId();//客户id
			// Concatenating with "" turns a null name or mobile into the text "null" rather than
			// throwing.
			customerName = "" + orderPostDataBean.getCustomerName();//客户姓名
			mobile = "" + orderPostDataBean.getCustomerMobile();//客户电话


			mTvCustomerName.setText(customerName);//客户姓名
			mTvCustomerPhone.setText(mobile);//客户电话
			if (!TextUtils.isEmpty(String.valueOf(orderPostDataBean.getPoints()))) {
				mTvCustomerPoint.setText(orderPostDataBean.getPoints() + "\u79ef\u5206");
			}
			if (!TextUtils.isEmpty(orderPostDataBean.getSaler1())) {
				mEmployeeA.setText("\u9500\u552e\u54581\uff1a" + orderPostDataBean.getSaler1());//销售员
				mEtChooseEmployee.setText(orderPostDataBean.getSaler1());//销售员
			}
			if (!TextUtils.isEmpty(orderPostDataBean.getSaler2())) {
				mEmployeeB.setText("\u9500\u552e\u54582\uff1a" + orderPostDataBean.getSaler2());//销售员
				mEtChooseEmployeeB.setText(orderPostDataBean.getSaler2());//销售员
			}

			if (orderPostDataBean.getRemarks() != null) {//备注
				mRemarks.setText(orderPostDataBean.getRemarks());
			}

			mTvCreator.setText("\u5236\u5355\u4eba\uff1a" + (TextUtils.isEmpty(orderPostDataBean.getCreateName()) ? "" : orderPostDataBean.getCreateName()));
			// Without an office name on the order, the office id and name come from shared
			// preferences, with "default" when nothing is stored.
			if (TextUtils.isEmpty(orderPostDataBean.getOfficeName())) {
				queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
				officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
			} else {
				queryOfficeId = orderPostDataBean.getOfficeId();
				officeName = orderPostDataBean.getOfficeName();
			}
			mLastSaleTime.setText("\u51fa\u5e93\u4ed3\u5e93\uff1a" + officeName);//出库仓库

			mTvWarehouseNameOut.setText(officeName);//出库仓库

			if (TextUtils.isEmpty(orderPostDataBean.getCreateDate())) {
				mTvCreateTime.setText("\u5236\u5355\u65f6\u95f4\uff1a" + "                                   ");
			} else {
				mTvCreateTime.setText("\u5236\u5355\u65f6\u95f4\uff1a" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
			}
			if (TextUtils.isEmpty(orderPostDataBean.getConfirmer())) {
				mTvReviser.setText("\u5ba1\u6838\u4eba\uff1a");
			} else {
				mTvReviser.setText("\u5ba1\u6838\u4eba\uff1a" + orderPostDataBean.getConfirmer());
			}

			if (TextUtils.isEmpty(orderPostDataBean.getConfirmDate())) {
				mIvReviseTime.setText("\u5ba1\u6838\u65f6\u95f4\uff1a" + "                                   ");
			} else {
				mIvReviseTime.setText("\u5ba1\u6838\u65f6\u95f4\uff1a" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));

			}
			// For red-reversal bills these labels replace the reviser and review-time texts set
			// just above, so this block must run after them.
			if ("T".equals(isRed)) {
				if (TextUtils.isEmpty(orderPostDataBean.getRedRecoilcreateName())) {
					mTvReviser.setText("\u53cd\u51b2\u5236\u5355\u4eba\uff1a");
				} else {
					mTvReviser.setText("\u53cd\u51b2\u5236\u5355\u4eba\uff1a" + orderPostDataBean.getRedRecoilcreateName());
				}

				if (TextUtils.isEmpty(orderPostDataBean.getRedRecoilcreateDate())) {
					mIvReviseTime.setText("\u53cd\u51b2\u5236\u5355\u65f6\u95f4\uff1a" + "                                      ");
				} else {
					mIvReviseTime.setText("\u53cd\u51b2\u5236\u5355\u65f6\u95f4\uff1a" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getRedRecoilcreateDate()), "yyyy-MM-dd HH:mm:ss"));

				}
				if (TextUtils.isEmpty(orderPostDataBean.getRedRecoilconfirmer())) {
					mTvRestoreName.setText("\u53cd\u51b2\u5ba1\u6838\u4eba\uff1a");
				} else {
					// The restore-confirm row is only made visible when there is a confirmer or
					// confirm date to show.
					mLlRestoreConfirm.setVisibility(View.VISIBLE);
					mTvRestoreName.setText("\u53cd\u51b2\u5ba1\u6838\u4eba\uff1a" + orderPostDataBean.getRedRecoilconfirmer());
				}

				if (TextUtils.isEmpty(orderPostDataBean.getRedRecoilconfirmDate())) {
					mTvRestoreData.setText("\u53cd\u51b2\u5ba1\u6838\u65f6\u95f4\uff1a" + "                                      ");
				} else {
					mLlRestoreConfirm.setVisibility(View.VISIBLE);
					mTvRestoreData.setText("\u53cd\u51b2\u5ba1\u6838\u65f6\u95f4\uff1a" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getRedRecoilconfirmDate()), "yyyy-MM-dd HH:mm:ss"));

				}
			}
			//审核后父view显示总成本价钱
			if ("audited".equals(mStatus) && (permission != null && permission.getLsd() != null && permission.getLsd().contains("costprice"))) {
				// Cost and gross-profit totals are shown only for audited bills and only to users
				// whose lsd permission contains "costprice".
				mOrderCostGrossLay.setVisibility(View.VISIBLE);
				mCostTotalPrice.setText("\u6210\u672c\u603b\u989d:" + df.format(orderPostDataBean.getCostTotalPrice()));
				mGiveCostTotalPrice.setText("\u8d60\u54c1\u6210\u672c\u603b\u989d:" + df.format(orderPostDataBean.getGiveCostTotalPrice()));
				mGrossprofit.setText("\u4ef7\u5dee\u6bdb\u5229:" + df.format(orderPostDataBean.getGrossprofit()));
				mGrossProfitBalanceAmount.setText("\u51cf\u8d60\u54c1\u540e\u6bdb\u5229:" + df.format(orderPostDataBean.getGrossProfitBalanceAmount()));
			} else {
				mOrderCostGrossLay.setVisibility(View.GONE);
			}

			// itemsTemp is replaced by the order's items, so getItems() must not return null.
			itemsTemp.clear();
			itemsTemp.addAll(orderPostDataBean.getItems());

			// Every per-row view array is indexed by the item position i, so each array must hold
			// at least as many slots as there are items.
			for (int i = 0; i < itemsTemp.size(); i++) {
				// pgInt follows the row being built and is set to the item count after the loop.
				pgInt = i;
				final ItemsBean itemsBean = itemsTemp.get(i);//每一条商品
				// flagnum stores the row index as a string so a row's item can be found again
				// later.
				itemsBean.setFlagnum("" + i);
				// Date fields are blanked to an empty string whenever they are present.
				if (itemsBean.getCreateDate() != null) {
					itemsBean.setCreateDate("");
				}
				if (itemsBean.getModifyDate() != null) {
					itemsBean.setModifyDate("");
				}
				itemsBean.setUnitName(itemsBean.getUnitId());
				if ("CouponOut".equals(itemsBean.getSalesType())) {
					String showCouponDesc = "";
					if ("2".equals(itemsBean.getOverdueType())) {
						showCouponDesc = "\u6709\u6548\u671f\uff1a\u9886\u5238\u540e" + itemsBean.getDateDay() + "\u5929\u6709\u6548";
					} else {
						if (itemsBean.getBeginDate() != 0 && itemsBean.getEndDate() != 0) {
							showCouponDesc = "\u6709\u6548\u671f\uff1a" + DateUtils.getTimeFormatStr(itemsBean.getBeginDate(), "yyyy-MM-dd") + "\u81f3" + DateUtils.getTimeFormatStr(itemsBean.getEndDate(), "yyyy-MM-dd");
						}
					}
					itemsBean.setShowCouponDesc(showCouponDesc);
				}
				View goodsChildView = View.inflate(RetailBillNewActivity.this, R.layout.retail_add_goods_item, null);//加载新增商品视图
				mLlGoodsContainer.addView(goodsChildView);//新增view进入父类
				// Each row view and child view is tagged with i. The listeners below read that tag
				// back and look up the item through getItemsBean.
				goodsChildView.setTag(i);//给自己的view加一个tag标识
				itemsBean.setFlagnum("" + i);
				// Only editable bills get delete handling and tap-to-rechoose on the row.
				if (isCanEditeBoolean()) {
					delGoods("itemsTemp", goodsChildView);//让itemsTemp删除对应下标的view
					goodsChildView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToChooseStockGoods(v);//跳转到选择列表
						}
					});
				}

				mTvCouponDesc[i] = (TextView) goodsChildView.findViewById(R.id.tv_coupon_desc);//设置可用优惠券
				mTvCouponDesc[i].setTag(i);

				mTvGoodsName[i] = (TextView) goodsChildView.findViewById(R.id.tv_goods_name);//设置商品名字
				mTvGoodsName[i].setTag(i);
				mTvGoodsColor[i] = (TextView) goodsChildView.findViewById(R.id.tv_goods_color);//设置商品颜色
				mTvGoodsColor[i].setTag(i);
				mTvGoodsImei[i] = (TextView) goodsChildView.findViewById(R.id.tv_goods_imei);//设置商品Imei
				mTvGoodsImei[i].setTag(i);
				mTvRemarks[i] = (TextView) goodsChildView.findViewById(R.id.tv_remarks);//设置商品描述
				mTvRemarks[i].setTag(i);

				mGoodsPrice[i] = (TextView) goodsChildView.findViewById(R.id.goods_price);//设置商品单价
				mGoodsPrice[i].setTag(i);//给自己的view加一个tag标识
				mGoodsQty[i] = (TextView) goodsChildView.findViewById(R.id.goods_qty);//设置商品数量
				mGoodsQty[i].setTag(i);//给自己的view加一个tag标识
				mGoodsTotalQty[i] = (TextView) goodsChildView.findViewById(R.id.goods_total_qty);//商品总数
				mGoodsTotalQty[i].setTag(i);//给自己的view加一个tag标识
				mGoodsTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.goods_total_price);//设置商品总额
				mGoodsTotalPrice[i].setTag(i);//给自己的view加一个tag标识

				mTishiMinPrice[i] = (TextView) goodsChildView.findViewById(R.id.tishi_minPrice);
				mTishiMinPrice[i].setTag(i);//给自己的view加一个tag标识

				mCostGrossLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.cost_gross_lay);
				mCostGrossLay[i].setTag(i);//给自己的view加一个tag标识
				//审核过可以显示
				if ("audited".equals(mStatus) && (permission != null && permission.getLsd() != null && permission.getLsd().contains("costprice"))) {
					mCostGrossLay[i].setVisibility(View.VISIBLE);
					costTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.costTotalPrice);
					costTotalPrice[i].setTag(i);//给自己的view加一个tag标识

					giveCostTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.giveCostTotalPrice);
					giveCostTotalPrice[i].setTag(i);//给自己的view加一个tag标识

					grossprofit[i] = (TextView) goodsChildView.findViewById(R.id.grossprofit);
					grossprofit[i].setTag(i);//给自己的view加一个tag标识

					grossProfitBalanceAmount[i] = (TextView) goodsChildView.findViewById(R.id.grossProfitBalanceAmount);
					grossProfitBalanceAmount[i].setTag(i);//给自己的view加一个tag标识

					costTotalPrice[i].setText("\u6210\u672c\u91d1\u989d:" + df.format(itemsBean.getCostTotalPrice()));
					giveCostTotalPrice[i].setText("\u8d60\u54c1\u6210\u672c\u91d1\u989d:" + df.format(itemsBean.getGiveCostTotalPrice()));
					grossprofit[i].setText("\u4ef7\u5dee\u6bdb\u5229:" + df.format(itemsBean.getGrossprofit()));
					grossProfitBalanceAmount[i].setText("\u51cf\u8d60\u54c1\u540e\u6bdb\u5229:" + df.format(itemsBean.getGrossProfitBalanceAmount()));

				} else {
					mCostGrossLay[i].setVisibility(View.GONE);
				}
				// Price warnings are raised only in audit mode. A unit price below salesPrice2
				// (the minimum sale price) marks the bill as low-sale, and a price below cost
				// marks it as low-cost. lowGoogsName ends up holding the last such item.
				if ("T".equals(isAudting)) {
					if (itemsBean.getSalesPrice2() != null && Double.parseDouble(itemsBean.getUnitPrice())< Double.parseDouble(itemsBean.getSalesPrice2())) {
							hasLowCost = true;
							lowSales = true;
							lowGoogsName = itemsBean.getGoodsName();
							mTishiMinPrice[i].setVisibility(View.VISIBLE);//只是显示  底价
							mTishiMinPrice[i].setText("\u5df2\u4f4e\u4e8e\u6700\u4f4e\u9650\u5356\u4ef7\uffe5" + df.format(Double.parseDouble(itemsBean.getSalesPrice2())));

						if (permission != null && permission.getLsd() != null && permission.getLsd().contains("costprice")) {
							// The cost price is added to the warning only when it is above zero
							// and the user has the "costprice" permission.
							if (Double.parseDouble(itemsBean.getCostPrice()) > 0) {//成本价存在
								if (itemsBean.getCostPrice() != null && Double.parseDouble(itemsBean.getUnitPrice()) < Double.parseDouble(itemsBean.getCostPrice())) {
									lowCost = true;
								}
								mTishiMinPrice[i].setText("\u5df2\u4f4e\u4e8e\u6700\u4f4e\u9650\u5356\u4ef7\uffe5" +df.format(Double.parseDouble(itemsBean.getSalesPrice2())) + ",\u6210\u672c\u4ef7\uffe5" + df.format(Double.parseDouble(itemsBean.getCostPrice())));
							}
						}
					} else if (itemsBean.getCostPrice() != null && Double.parseDouble(itemsBean.getUnitPrice()) < Double.parseDouble(itemsBean.getCostPrice())) {
							hasLowCost = true;
							lowCost = true;
							lowGoogsName = itemsBean.getGoodsName();
							mTishiMinPrice[i].setVisibility(View.VISIBLE);
							if (permission != null && permission.getLsd() != null && permission.getLsd().contains("costprice")) {
								mTishiMinPrice[i].setText("\u5df2\u4f4e\u4e8e\u6210\u672c\u4ef7\uffe5" + df.format(Double.parseDouble(itemsBean.getCostPrice())));
							} else {
								mTishiMinPrice[i].setText("\u5df2\u4f4e\u4e8e\u6210\u672c\u4ef7");
							}
					}
				}


				//优惠券
				if ("CouponOut".equals(itemsBean.getSalesType())) {//优惠券商品
					mPhoneIcon[i] = (ImageView) goodsChildView.findViewById(R.id.phone_icon);
					mPhoneIcon[i].setImageResource(R.drawable.coupon_desc_icon);
				} else if ("screensaver".equals(itemsBean.getSalesType())) {//碎屏保
					mPhoneIcon[i] = (ImageView) goodsChildView.findViewById(R.id.phone_icon);
					// mButtonRepair is assigned only for screen-protection rows, and the repair
					// block further down relies on that.
					mButtonRepair[i] = (TextView) goodsChildView.findViewById(R.id.button_repair);
					mButtonRepair[i].setTag(i);
					if ("PICC".equals(itemsBean.getInsuranceType())) {
						mPhoneIcon[i].setImageResource(R.drawable.picc_bigger);
					} else {
						mPhoneIcon[i].setImageResource(R.drawable.zhihuanzhanggui_bigger);
					}
				} else {
					mLlCouponLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_coupon_lay);
					mLlCouponLay[i].setTag(i);
					// ImeiFlag "1" marks a serial-tracked standard item. Only these rows get the
					// security-service views.
					if ("1".equals(itemsBean.getImeiFlag())) {//标准品
						mLlSecurityserviceLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_SecurityService_lay);
						mLlSecurityserviceLay[i].setTag(i);
						mTvSecurityserviceDesc[i] = (TextView) goodsChildView.findViewById(R.id.tv_SecurityService_desc);
						mTvSecurityserviceDesc[i].setTag(i);

						mSecurityPriceLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.security_price_lay);
						mSecurityPriceLay[i].setTag(i);

						mSecurityPrice[i] = (TextView) goodsChildView.findViewById(R.id.security_price);
						mSecurityPrice[i].setTag(i);

						isCheckBox[i] = (CheckBox) goodsChildView.findViewById(R.id.isCheckBox);
						isCheckBox[i].setTag(i);

						xiugaije[i] = (TextView) goodsChildView.findViewById(R.id.xiugaije);
						xiugaije[i].setTag(i);
						cost_Price[i] = (TextView) goodsChildView.findViewById(R.id.cost_Price);//成本价
						cost_Price[i].setTag(i);
						gross_profit[i] = (TextView) goodsChildView.findViewById(R.id.gross_profit);//毛利
						gross_profit[i].setTag(i);

						//安信保服务
						if ("T".equals(isShowSecurity) && hasSecurityList) {
							if (itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0) {
								mLlSecurityserviceLay[i].setVisibility(View.VISIBLE);
								// mSecurityItem and mChooseGradeItemsBean are fields, so a value
								// set for an earlier row is still present when a later row reaches
								// the description check below.
								mSecurityItem = itemsBean.getSecurityItems().get(0);
								mChooseGradeItemsBean = mSecurityItem.getSecurityServiceGrade();
								// The grade's current unit price is kept as its default price
								// before any price edit.
								mChooseGradeItemsBean.setDefaultPrice(mChooseGradeItemsBean.getUnitPrice());
								itemsBean.setHasSecurityItems(true);
								// The row total must be set before the box is checked, because the
								// total step below skips rows that already have security items.
								setmGoodsTotalPriceText(mGoodsTotalPrice[i], itemsBean);
								isCheckBox[i].setChecked(true);
								mTvSecurityserviceDesc[i].setTextColor(Color.parseColor("#333333"));
								//审核后可以显示
								if ("audited".equals(mStatus) && (permission != null && permission.getLsd() != null && permission.getLsd().contains("costprice"))) {
									cost_Price[i].setVisibility(View.VISIBLE);
									gross_profit[i].setVisibility(View.VISIBLE);
									cost_Price[i].setText("\u6210\u672c\u91d1\u989d" + df.format(Double.parseDouble(mSecurityItem.getCostPrice())));
									gross_profit[i].setText("\u4ef7\u5dee\u6bdb\u5229" + df.format(Double.parseDouble(mSecurityItem.getUnitPrice()) - Double.parseDouble(mSecurityItem.getCostPrice())));
								} else {
									cost_Price[i].setVisibility(View.GONE);
									gross_profit[i].setVisibility(View.GONE);
								}
							} else {
								mSecurityPrice[i].setTextColor(Color.parseColor("#cccccc"));
								if (isCanEditeBoolean()) {
									// For an editable row without a saved service, a grade is
									// picked so a price can be shown greyed out.
									getChooseGradaItem(itemsBean, i);
								}
							}
							//显示已选的描述
							if (mChooseGradeItemsBean != null && mSecurityItem != null) {
								mTvSecurityserviceDesc[i].setText(mSecurityItem.getNameSpec());
								mSecurityPrice[i].setText("\uffe5" + df.format(Double.parseDouble(mSecurityItem.getUnitPrice())));
							} else if (mChooseGradeItemsBean != null) {
								mTvSecurityserviceDesc[i].setText(mChooseGradeItemsBean.getSecurityServiceName() + " " + mChooseGradeItemsBean.getGradeName());
								mSecurityPrice[i].setText("\uffe5" + df.format(mChooseGradeItemsBean.getUnitPrice()));
							} else if (itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0) {
								mTvSecurityserviceDesc[i].setText(itemsBean.getSecurityItems().get(0).getNameSpec());
								mSecurityPrice[i].setText("\uffe5" + df.format(Double.parseDouble(itemsBean.getSecurityItems().get(0).getUnitPrice())));
							}
							mSecurityPriceLay[i].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The row index comes from the tag, because the loop variable
									// is not available when the click happens.
									final int num = Integer.parseInt(v.getTag().toString());
									final ItemsBean itemsBean1 = getItemsBean(itemsTemp, num);

									showPriceDialog(itemsBean1, num);
								}
							});
							// The checkbox and price area accept input only on editable bills;
							// read-only bills show them disabled.
							if (isCanEditeBoolean()) {
								isCheckBox[i].setEnabled(true);
								isCheckBox[i].setClickable(true);
								mSecurityPriceLay[i].setClickable(true);
							} else {
								isCheckBox[i].setEnabled(false);
								isCheckBox[i].setClickable(false);
								mSecurityPriceLay[i].setClickable(false);
							}

							isCheckBox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton checkBox, boolean b) {
									final int num = Integer.parseInt(checkBox.getTag().toString());
									ItemsBean itemsBean1 = getItemsBean(itemsTemp, num);
									// Checking the box makes sure the item has a security item,
									// building one from the chosen grade when the list is empty,
									// with quantity 1 and giveaway flag "F".
									if (b) {

										itemsBean1.setHasSecurityItems(true);
										mTvSecurityserviceDesc[num].setTextColor(Color.parseColor("#333333"));
										mSecurityPrice[num].setTextColor(Color.parseColor("#333333"));
										if (itemsBean1.getSecurityItems() == null) {
											itemsBean1.setSecurityItems(new ArrayList<GiveawayItemsBean>());
										}
										if (itemsBean1.getSecurityItems().size() == 0) {
											getChooseGradaItem(itemsBean1, num);

											GiveawayItemsBean giveawayItemsBean = new GiveawayItemsBean();
											giveawayItemsBean.setUnitPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
											giveawayItemsBean.setTotalPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
											giveawayItemsBean.setSecurityServiceGrade(mChooseGradeItemsBean);
											giveawayItemsBean.setGoodsId(mChooseGradeItemsBean.getId());
											giveawayItemsBean.setGoodsName(mChooseGradeItemsBean.getSecurityServiceName() + " " + mChooseGradeItemsBean.getGradeName());
											giveawayItemsBean.setSalesType("SecurityService");
											giveawayItemsBean.setReceiptQty("1");
											giveawayItemsBean.setGiveawayFlag("F");
											giveawayItemsBean.setSecurityServiceGrade(mChooseGradeItemsBean);

											itemsBean1.getSecurityItems().add(giveawayItemsBean);
										}
										GiveawayItemsBean securityItem = itemsBean1.getSecurityItems().get(0);
										mChooseGradeItemsBean = securityItem.getSecurityServiceGrade();
										mTvSecurityserviceDesc[num].setText(securityItem.getNameSpec());
										mSecurityPrice[num].setText(df.format(Double.parseDouble(securityItem.getUnitPrice())));
										// Row total is the unit price plus the service price, for
										// example 1999 + 99 shows 2098.
										mGoodsTotalPrice[num].setText(df.format(Double.parseDouble(itemsBean1.getUnitPrice()) + Double.parseDouble(securityItem.getUnitPrice())));

									} else {
										itemsBean1.setHasSecurityItems(false);
										mTvSecurityserviceDesc[num].setTextColor(Color.parseColor("#cccccc"));
										mSecurityPrice[num].setTextColor(Color.parseColor("#cccccc"));
										// Unchecking falls back to the bare unit price, and the
										// grand total is recomputed in both cases.
										mGoodsTotalPrice[num].setText(df.format(Double.parseDouble(itemsBean1.getUnitPrice())));

									}
									computerTotalPrices();

								}
							});
							mLlSecurityserviceLay[i].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if (isCanEditeBoolean()) {
										// Choosing a service needs a company credit grade level
										// above 2; the result returns under request code 120.
										if (mSecurityServiceListData.getCompanyCreditgrade() != null && mSecurityServiceListData.getCompanyCreditgrade().getLevel() > 2) {
											Intent intent = new Intent(RetailBillNewActivity.this, SecurityServiceListActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("num", view.getTag().toString());
											intent.putExtras(bundle);
											startActivityForResult(intent, 120);
										} else {
											ShowMsg("\u5f53\u524d\u4fe1\u7528\u7b49\u7ea7\u8fc7\u4f4e\uff0c\u4e0d\u80fd\u9500\u552e");
										}
									} else {

										int num = Integer.parseInt(view.getTag().toString());
										ItemsBean itemsBean1 = getItemsBean(itemsTemp, num);
										Intent intent = new Intent(RetailBillNewActivity.this, SecurityServiceDescActivity.class);
										Bundle bundle = new Bundle();
										if (mTvSecurityserviceDesc[num] != null) {
											bundle.putString("titleName", mTvSecurityserviceDesc[num].getText().toString());
										}
										if (itemsBean1.getSecurityItems().size() > 0) {
											bundle.putString("goodsId", itemsBean1.getSecurityItems().get(0).getGoodsId());
											bundle.putString("billItemId", itemsBean1.getSecurityItems().get(0).getId());
										}
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							});

						} else {//隐藏或无安心保服务
							isCheckBox[i].setEnabled(false);
							isCheckBox[i].setClickable(false);

							mLlSecurityserviceLay[i].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ShowMsg("\u672a\u5f00\u901a\u5546\u57ce\u8ba2\u5236\u7248\uff0c\u5982\u6709\u9700\u8981\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
								}
							});
						}
					}


					// In audit or audited states the coupon row appears only if the item already
					// carries coupons; otherwise it is always shown.
					if ("T".equals(isAudting) || "audited".equals(mStatus) || "auditing".equals(mStatus)) {

						if (itemsBean.getWsvcItems() != null && itemsBean.getWsvcItems().size() > 0) {
							mLlCouponLay[i].setVisibility(View.VISIBLE);
						}
					} else {
						mLlCouponLay[i].setVisibility(View.VISIBLE);
					}
					//显示优惠券描述
					if (itemsBean.getWsvcItems() != null && itemsBean.getWsvcItems().size() > 0) {
						itemsBean.setHasCoupon(true);//重新编辑设置该商品已经使用过优惠券
						UseCouponData useCouponData = itemsBean.getWsvcItems().get(0);

						if (useCouponData != null) {
							//商城优惠券
							if ("T".equals(useCouponData.getIsOrder())) {
								itemsBean.setOrderCoupon(true);
							}
						}

						// Group, mall and integral coupons count as already paid. hasPayPrice is
						// not reset in this method, so each call adds these totals again.
						if ("couponTypeGroup".equals(useCouponData.getCouponType()) || "couponTypeMall".equals(useCouponData.getCouponType()) || "couponTypeIntegral".equals(useCouponData.getCouponType())) {//设置多商品使用
							itemsBean.setGroup(true);
							hasPayPrice += useCouponData.getTotalPrice();//付款的价钱
							if ("new".equals(mStatus)) {//只有新增商品才显示
								mPayPrices.setVisibility(View.VISIBLE);
								mPayPrices.setText("\u5df2\u5728\u7ebf\u652f\u4ed8\uff1a" + df.format(hasPayPrice));
							}
						}
						// Each coupon code is recorded once, and voucher-type codes are never
						// recorded.
						if (!useCouponCodes.contains(useCouponData.getCouponCode())) {
							//商品优惠券不需要加入code
							if (!"couponTypeVouchers".equals(useCouponData.getCouponType())) {
								useCouponCodes.add(useCouponData.getCouponCode());
							}

						}
						// The show price rebuilds the pre-discount price, for example a unit price
						// of 80 plus a discount of 20 shows 100.
						itemsBean.setShowPrice(df.format(Double.parseDouble(itemsBean.getUnitPrice()) + useCouponData.getDiscountsPrice()));
						if (!TextUtils.isEmpty(useCouponData.getSummary())) {
							mTvCouponDesc[i].setText(useCouponData.getSummary());//设置优惠券描述
						}

					}


					mLlCouponLay[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							final int tag = Integer.parseInt(v.getTag().toString());
							final ItemsBean itemsBean1 = getItemsBean(itemsTemp, tag);

							if (itemsBean1.isHasCoupon() && itemsBean1.isOrderCoupon()) {//已经使用过商城优惠券不能修改和删除  只能使用一次商城优惠券
								ShowMsg("\u5546\u57ce\u8ba2\u5355\u4f18\u60e0\u5238\u4e0d\u53ef\u4fee\u6539");
							} else {
								if (isCanEditeBoolean()) {

									// Coupons can only be applied to a row with quantity 1.
									if (Double.parseDouble(itemsBean1.getReceiptQty()) > 1) {
										ShowMsg("\u53c2\u4e0e\u4f18\u60e0\u6d3b\u52a8\u7684\u5546\u54c1\uff0c\u6570\u91cf\u5fc5\u987b\u4e3a1,\u8bf7\u4fee\u6539\u518d\u8bd5!");
									} else {
										if (itemsBean1.isHasCoupon()) {//只针对优惠券
											//点击删除
											new CustomerDialog(RetailBillNewActivity.this, "\u786e\u5b9a\u8981\u5220\u9664\u8be5\u4f18\u60e0\u5238\uff1f", false) {
												@Override
												protected void btnComfirmEvent(AlertDialog alertDialog, String b) {
													useCouponCodes.remove(itemsBean1.getWsvcItems().get(0).getCouponCode());//删除code
													// Deleting a coupon restores the unit price from the
													// show price. The paid amount is then reduced, and
													// the label is hidden once it is 0 or less.
													itemsBean1.setUnitPrice(itemsBean1.getShowPrice());//原价等于折扣价
													mTvCouponDesc[tag].setText("");//优惠券描述设置为空
													setmGoodsTotalPriceText(mGoodsTotalPrice[tag], itemsBean);//总价
													computerTotalPrices();//计算总额
													if (itemsBean1.isGroup()) {
														hasPayPrice -= itemsBean1.getWsvcItems().get(0).getTotalPrice();//付款总价扣除掉

														if (hasPayPrice > 0) {
															mPayPrices.setText("\u5df2\u5728\u7ebf\u652f\u4ed8\uff1a" + df.format(hasPayPrice));
															mPayPrices.setVisibility(View.VISIBLE);
														} else {
															mPayPrices.setText("");
															mPayPrices.setVisibility(View.GONE);
														}
													}
													itemsBean1.setWsvcItems(null);//优惠券信息清空
													itemsBean1.setHasCoupon(false);
													alertDialog.dismiss();
												}

												@Override
												protected void btnCancelEvent(AlertDialog alertDialog, String b) {
													alertDialog.dismiss();
												}
											};
										} else {
											String price = TextUtils.isEmpty(itemsBean1.getShowPrice()) ? itemsBean1.getUnitPrice() : itemsBean1.getShowPrice();//存在有折扣之后的价格 等之后新增商品直接获取
											itemsBean1.setShowPrice(price);
											// When there is no coupon yet, the show price (or the
											// unit price if it is empty) is validated against the
											// coupon activity for this row's tag.
											checkActivityGoodsTypeValid(itemsBean1.getGoodsId(), price, v.getTag().toString());//选择优惠券
										}
										
									}

								} else {

									//点击跳转到优惠券使用信息界面
									Intent intent = new Intent(RetailBillNewActivity.this, CouponDescActivity.class);
									intent.putExtra("billId", itemsBean1.getId());//优惠券id
									if (itemsBean1.getWsvcItems().size() > 0) {
										intent.putExtra("couponTypeName", itemsBean1.getWsvcItems().get(0).getCouponTypeName());
									}
									startActivity(intent);
								}
							}

						}
					});


					// In "new" status, the coupon and security rows follow editability, overriding
					// the visibility set above.
					if ("new".equals(mStatus)) {//新增状态下
						if (isCanEditeBoolean()) {
							if (mLlCouponLay[i] != null) {
								mLlCouponLay[i].setVisibility(View.VISIBLE);
							}
							if (mLlSecurityserviceLay[i] != null) {
								mLlSecurityserviceLay[i].setVisibility(View.VISIBLE);
							}
						} else {
							if (mLlCouponLay[i] != null) {
								mLlCouponLay[i].setVisibility(View.GONE);
							}
							if (mLlSecurityserviceLay[i] != null) {
								mLlSecurityserviceLay[i].setVisibility(View.GONE);
							}
						}
					}

					if ("stay".equals(mStatus)) {
						// In "stay" status only the first item starts the serial-number selection.
						if (i == 0) {
							gotoChooseImei(itemsBean);
						}
					}
				}


				//把商品型号设置到界面
				if ("CouponOut".equals(itemsBean.getSalesType())) {
					mTvGoodsName[i].setText(itemsBean.getNameSpec() + " [" + itemsBean.getCouponTypeName() + "]");

					mTvGoodsColor[i].setText(itemsBean.getCouponDesc());
					mTvGoodsImei[i].setText(itemsBean.getShowCouponDesc());//有效期
				} else {
					mTvGoodsName[i].setText(itemsBean.getNameSpec());

					mTvGoodsColor[i].setText(itemsBean.getColorLabel());

					// Only serial-tracked rows show their serial codes and open them on tap.
					if ("1".equals(itemsTemp.get(i).getImeiFlag())) {//只有标准品而且是串码管理
						mTvGoodsImei[i].setText(itemsBean.getImeiCodes());//赋值串码
						mTvGoodsImei[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								toSeeImei(v);
							}
						});
					}
				}
				// An insured phone replaces the colour and serial text. Step "10" and step "101"
				// give the repair button different labels.
				if (itemsBean.getAcceptInsureItem() != null) {
					mTvGoodsColor[i].setText("\u6295\u4fdd\u624b\u673a\uff1a" + itemsBean.getAcceptInsureItem().getNameSpecColor());
					mTvGoodsImei[i].setText("\u4e32\u7801\uff1a" + itemsBean.getAcceptInsureItem().getImei());
					mButtonRepair[i].setVisibility(View.VISIBLE);
					if ("10".equals(itemsBean.getAcceptInsureItem().getStep())) {
						mButtonRepair[i].setText("\u788e\u5c4f\u62a5\u4fee");
					} else if ("101".equals(itemsBean.getAcceptInsureItem().getStep())) {
						mButtonRepair[i].setText("\u62a5\u4fee\u8be6\u60c5");
					}

					mButtonRepair[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int num = Integer.parseInt(v.getTag().toString());
							final ItemsBean itemsBean1 = getItemsBean(itemsTemp, num);
							gotoSuiPingBaoXiu(itemsBean1.getAcceptInsureItem());
						}
					});
				}

				if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
					mTvRemarks[i].setText(itemsBean.getRemarks());//描述
				}

				//单价
				if (!TextUtils.isEmpty(itemsBean.getShowPrice())) {//有优惠的单价显示备注价格
					mGoodsPrice[i].setText("\uffe5" + df.format(Double.parseDouble(itemsBean.getShowPrice())));
				} else {
					mGoodsPrice[i].setText("\uffe5" + df.format(Double.parseDouble(TextUtils.isEmpty(itemsBean.getUnitPrice()) ? "0" : itemsBean.getUnitPrice())));
				}

				//数量
				mGoodsQty[i].setText("x" + df.format(Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty())));
				//商品总数 商品总额:
				mGoodsTotalQty[i].setText(df.format(Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty())) + "\u4ef6\u5546\u54c1" + "  " + "\u91d1\u989d" + ":");
				// Row total is quantity times unit price, for example 2 x 50 = 100. An empty
				// quantity counts as 1 and an empty price as 0.
				double price0 = Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty()) * Double.parseDouble(TextUtils.isEmpty(itemsBean.getUnitPrice()) ? "0" : itemsBean.getUnitPrice());//单个商品的总额===数量*单价
				String priceString = TextTools.getPriceString(price0);//格式化为红色
				// Rows with security items keep the combined total set earlier.
				if (!itemsBean.isHasSecurityItems()) {
					mGoodsTotalPrice[i].setText(Html.fromHtml(priceString));
				}


				mLlGiveawayContainer[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_container);//添加赠品的view
				mLlGiveawayContainer[i].setTag(i);
				mAddGiveaway[i] = (TextView) goodsChildView.findViewById(R.id.add_giveaway);//添加赠品的view
				mAddGiveaway[i].setTag(i);
				mLlGiveawayLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_lay);//添加赠品的view
				mLlGiveawayLay[i].setTag(i);

				List<GiveawayItemsBean> giveawayItemsBeen = new ArrayList<>();
				if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
					giveawayItemsBeen.addAll(itemsBean.getGiveawayItems());
					// flagno stores each giveaway's index within its parent row.
					for (int b = 0; b < giveawayItemsBeen.size(); b++) {
						giveawayItemsBeen.get(b).setFlagno("" + b);
						if (giveawayItemsBeen.get(b).getUnitId() != null) {
							giveawayItemsBeen.get(b).setUnitName("" + giveawayItemsBeen.get(b).getUnitId());
						}
						addGiveaway(giveawayItemsBeen.get(b), b, i);

					}
				} else {
					if (!isCanEditeBoolean()) {
						mLlGiveawayLay[i].setVisibility(View.GONE);
					}
				}

				// Editable rows can add giveaways through request code 5, sending the serial
				// numbers already on the bill with the request. Totals are recomputed after each
				// row.
				if (isCanEditeBoolean()) {
					mAddGiveaway[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getAllGoodsImei();
							Intent intent = new Intent(RetailBillNewActivity.this, ChooseStockGoodsNewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "\u8d60\u54c1");
							if (queryOfficeId != null) {
								bundle.putString("queryOfficeId", queryOfficeId);
							}
							bundle.putString("num", v.getTag().toString());
							bundle.putSerializable("imeis", (Serializable) allImeis);
							intent.putExtras(bundle);
							startActivityForResult(intent, 5);

						}
					});
					computerTotalPrices();
				} else {
					mTvSum.setVisibility(View.GONE);//合计
					mTotalPrices.setVisibility(View.GONE);//合计总额
				}
				//审核不能修改赠品
				if ("audited".equals(mStatus) || "auditing".equals(mStatus)) {
					//提交审核的不能删除价格和添加赠品
					if (xiugaije[i] != null) {
						xiugaije[i].setVisibility(View.INVISIBLE);
					}
					if (mAddGiveaway[i] != null) {
						mAddGiveaway[i].setVisibility(View.GONE);
					}
				}

			}

			// After the loop pgInt equals the number of items.
			pgInt = itemsTemp.size();
			if ("\u67e5\u770b\u96f6\u552e\u5355".equals(mTag)) {
				mBiItemsBeen.clear();
				if (orderPostDataBean.getBiItems() != null && orderPostDataBean.getBiItems().size() > 0) {
					mBiItemsBeen.addAll(orderPostDataBean.getBiItems());
				}

				mLlContainerPayment.setVisibility(View.VISIBLE);
				if (mPayAdapter != null) {
					mPayAdapter.upData(mBiItemsBeen);
				}


				// The shown payment total adds every payment line with an empty amount counted as
				// 0. Only lines not marked "V", with a trade id and a "SUCCESS" status, add to the
				// online-paid amount.
				double payTotalPrice = 0;
				for (int i = 0; i < mBiItemsBeen.size(); i++) {
					payTotalPrice += Double.parseDouble(TextUtils.isEmpty(mBiItemsBeen.get(i).getBankrollPrice()) ? "0" : mBiItemsBeen.get(i).getBankrollPrice());

					if (!"V".equals(mBiItemsBeen.get(i).getIsDel())) {
						if (!TextUtils.isEmpty(mBiItemsBeen.get(i).getOrderTradeId())) {
							if ("SUCCESS".equals(mBiItemsBeen.get(i).getTradeStatus())) {
								hasPayPrice += Double.parseDouble(mBiItemsBeen.get(i).getBankrollPrice());
							}
						}
					}

				}


				String priceString = TextTools.getPriceString(payTotalPrice);
				mTvTotalPrice.setText(Html.fromHtml(priceString));
				// The online-paid label is shown only when the paid amount is above 0.
				if (hasPayPrice > 0) {
					mPayPrices.setText("\u5df2\u5728\u7ebf\u652f\u4ed8\uff1a" + df.format(hasPayPrice));
					mPayPrices.setVisibility(View.VISIBLE);
				} else {
					mPayPrices.setText("");
					mPayPrices.setVisibility(View.GONE);
				}

			}
		}
	}

}
