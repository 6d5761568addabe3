package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.CheckImeiTools;
import com.wb.mdy.util.DateUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.text.DecimalFormat;
import java.util.List;

public class PurchaseOrderActivity extends BaseActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private String billId;
    private DecimalFormat df;
    TextView etWarehouseName;
    private String handleId;
    private boolean hasImei;
    private LayoutInflater inflater;
    private String isAudting;
    private List<ItemsBean> items;
    private List<BiItemsBean> itemsBeanList;
    ImageView ivWarehouseName;
    DrawableLeftCenterTextView mDraft;
    TextView mEtChooseEmloyee;
    TextView mEtChooseTime;
    TextView mEtGoodsType;
    private EditText[] mEtPrices;
    private EditText[] mEtReceiptQty;
    EditText mEtRemark;
    private EditText[] mEtUnitPrice;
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
    private boolean mOrderMianIsMove;
    private EditText[] mRemark;
    private ImageTextButton[] mSpColor;
    private ImageTextButton[] mSpImei;
    private ImageTextButton[] mSpModeOfPayments;
    DrawableLeftCenterTextView mSubmit;
    private String mTag;
    TextView mTvAccounts;
    private TextView[] mTvAddImei;
    TextView mTvCreateTime;
    TextView mTvCreator;
    private TextView[] mTvGoodsType;
    TextView mTvId;
    TextView mTvReceivables;
    TextView mTvReviser;
    TextView mTvSum;
    private String orderId;
    private OrderListData orderListData;
    private MdyPermission permission;
    private String permissionTag;
    private TextView popWindow;
    /**
     * 展示popWindow
     */
    private PopupWindow popupWindow;
    private String unitsDataId;
    private String unitsDataName;
    private String warehouseId;
    private int pgInt = 0;
    private int pmInt = 0;

    /**
     * Sized by numLay when the activity is created, so an order with more payment rows than numLay
     * cannot be held here.
     */
    private BiItemsBean[] biItemsBean = new BiItemsBean[numLay];

    /**
     * Fills the purchase order screen from a loaded order: the header fields, one inflated goods
     * row per item and, for the view-purchase-order tag only, one payment row per payment entry.
     * Each row view and its widgets are tagged with the row index, and the click, focus and text
     * listeners read that tag to find the matching item. New rows are added to the containers
     * without removing the old ones, so calling this twice on the same screen adds a second set of
     * rows.
     */
    private void getPurchaseOrderSuccessOk(OrderPostDataBean data) {
        orderListData.setCreateId(data.getCreateId());
        orderListData.setStatus(data.getStatus());
        orderListData.setBackFlag(data.getBackFlag());
        mLlUnitsContainer.setVisibility(View.VISIBLE);
        mLlAddGoods.setVisibility(View.VISIBLE);
        mTvReceivables.setVisibility(View.GONE);
        mLlGoodsContainer.setVisibility(View.VISIBLE);
        mLlButtonGroup.setVisibility(View.VISIBLE);
        mLastSaleTime.setVisibility(View.GONE);
        mLlBottomDesc.setVisibility(View.VISIBLE);
        mLlSettleAccounts.setVisibility(View.VISIBLE);
        if (isCanEditeBoolean()) {
            setViewVisibile(true);
        } else {
            setViewVisibile(false);
        }
        if ("T".equals(isAudting)) {
            setViewVisibile(false);
            mLlAddPayment.setVisibility(View.GONE);
            mLlAddGoods.setVisibility(View.GONE);
            mIvChooseUnit.setVisibility(View.GONE);
            ivWarehouseName.setVisibility(View.GONE);
            mIvChooseEmloyee.setVisibility(View.GONE);
            mSubmit.setVisibility(View.VISIBLE);
            mDraft.setVisibility(View.VISIBLE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
        }
        orderId = data.getId();
        if (data.getRemarks() != null) {
            mEtRemark.setText("" + data.getRemarks());
        }
        // For the overflow order view the counter-party block is hidden and the code, unit and
        // counter-party fields are left unset.
        if (!"查看报溢单".equals(mTag)) {
            mTvId.setText("" + data.getReceiptCode());
            mEtGoodsType.setText("" + data.getDealingsUnitsName());
            unitsDataId = data.getDealingsUnitsId();
            unitsDataName = data.getDealingsUnitsName();
        } else {
            mLlUnitsContainer.setVisibility(View.GONE);
        }
        // Dates arrive as epoch-millisecond strings. An empty or null value shows a blank field
        // instead of a formatted time.
        if (!"".equals(data.getHandleDate()) && data.getHandleDate() != null) {
            mEtChooseTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            mEtChooseTime.setText("");
        }
        mEtChooseEmloyee.setText(data.getHandleName());
        etWarehouseName.setText(data.getWarehouseName());
        warehouseId = data.getWarehouseId();
        handleId = data.getHandleId();
        mTvCreator.setText("制单人：" + data.getCreateName());
        if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null) {
            mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            mTvCreateTime.setText("制单时间：");
        }
        if (!"".equals(data.getConfirmer()) && data.getConfirmer() != null) {
            mTvReviser.setText("审核人：" + data.getConfirmer());
        } else {
            mTvReviser.setText("审核人：");
        }
        if (!"".equals(data.getConfirmDate()) && data.getConfirmDate() != null) {
            mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            mIvReviseTime.setText("审核时间：                                      ");
        }

        items.clear();
        items.addAll(data.getItems());
        // pgInt records how many goods rows exist after this load. The per-row arrays
        // (mTvGoodsType, mEtReceiptQty and the others) are indexed by the same position, so
        // items.size() must not exceed their length.
        pgInt = items.size();
        for (int i = 0; i < items.size(); i++) {
            // The unit name is overwritten with the unit id, so after this line the two fields
            // hold the same value.
            items.get(i).setUnitName(items.get(i).getUnitId());
            // Create and modify dates are set to empty strings before the item is sent back. Items
            // where these are null stay null.
            if (items.get(i).getCreateDate() != null) {
                items.get(i).setCreateDate("");
            }
            if (items.get(i).getModifyDate() != null) {
                items.get(i).setModifyDate("");
            }

            final MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.goods_list_item, null);
            mLlGoodsContainer.addView(goodsChildView);
            // The row index tag is what delGoods and every listener below rely on to find this
            // row's item.
            goodsChildView.setTag(i);
            if (isCanEditeBoolean()) {
                delGoods(goodsChildView);
            }
            items.get(i).setFlagnum("" + i);
            if (items.get(i).getCreateDate() != null) {
                items.get(i).setCreateDate("");
            }

            // 商品类型
            mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
            mTvGoodsType[i].setTag(i);
            if (items.get(i).getGoodsName() != null) {
                mTvGoodsType[i].setText("" + items.get(i).getNameSpec());
            } else {
                mTvGoodsType[i].setText("" + items.get(i).getTypeSpec());
            }
            //进货数量
            mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[i].setTag(i);
            mEtReceiptQty[i].setText("" + items.get(i).getReceiptQty());
            //IMEI按钮
            mSpImei[i] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_imei);
            mSpImei[i].setTag(i);

            mTvAddImei[i] = (TextView) goodsChildView.findViewById(R.id.tv_add_imei);
            mTvAddImei[i].setTag(i);
            if (isCanEditeBoolean()) {
                mTvAddImei[i].setText("添加串码");
            } else {
                mTvAddImei[i].setText("查看串码详情");
            }
            mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
            mRemark[i].setTag(i);

            if (!(items.get(i).getRemarks() == null)) {
                mRemark[i].setText(items.get(i).getRemarks());
            }
            // An imeiFlag of "1" marks a goods line tracked by serial codes. Its quantity field is
            // made non-focusable so the quantity can only come from the codes that are scanned in.
            if ("1".equals(items.get(i).getImeiFlag())) {
                // hasImei is a single field that each row overwrites. Later in this same loop
                // iteration it decides whether the quantity field becomes editable, so it always
                // reflects the current row.
                hasImei = true;
                mSpImei[i].setVisibility(View.VISIBLE);
                mSpImei[i].setText(items.get(i).getImeiCodes());
                mTvAddImei[i].setVisibility(View.VISIBLE);
                mEtReceiptQty[i].setFocusable(false);
                mEtReceiptQty[i].setFocusableInTouchMode(false);
                mTvAddImei[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ItemsBean mItemsBean = getItemsBean(Integer.parseInt(arg0.getTag().toString()));
                        if (isCanEditeBoolean()) {
                            String alldataList = getAllImeiList();
                            int sum = Integer.parseInt(arg0.getTag().toString());
                            Intent intent = new Intent(PurchaseOrderActivity.this, CaptureActivity.class);
                            // Items that use assisted codes are sent to the scanner as "三串" when
                            // assistNum is "2" and as "双串" otherwise, together with the whole
                            // item. All other items use "批量" mode and pass their existing codes in
                            // dataList.
                            if ("T".equals(mItemsBean.getIsImeiAssist())) {
                                if ("2".equals(mItemsBean.getAssistNum())) {
                                    intent.putExtra("tag", "三串");
                                } else {
                                    intent.putExtra("tag", "双串");
                                }
                                intent.putExtra("itemsBean", mItemsBean);
                            } else {
                                intent.putExtra("tag", "批量");
                                intent.putExtra("dataList", mItemsBean.getImeiCodes());
                            }
                            intent.putExtra("billId", billId);
                            // alldataList is attached only when it is not null, so the scanner
                            // gets the codes already used on the order when there are any.
                            if (alldataList != null) {
                                intent.putExtra("alldataList", alldataList);
                            }
                            intent.putExtra("num", sum);
                            // Request code 4 marks the scanner result for this row, and "num"
                            // carries the row index back.
                            startActivityForResult(intent, 4);
                            CheckImeiTools mCheckImeiTools = new CheckImeiTools();
                            mCheckImeiTools.checkIsExist();
                        } else {
                            toSeeImei(arg0);
                        }
                    }
                });
                if (isCanEditeBoolean()) {
                    mSpImei[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String alldataList = getAllImeiList();
                            int sum = Integer.parseInt(arg0.getTag().toString());
                            ItemsBean mItemsBean = getItemsBean(sum);
                            Intent intent = new Intent(PurchaseOrderActivity.this, CaptureActivity.class);
                            if ("T".equals(mItemsBean.getIsImeiAssist())) {
                                if ("2".equals(mItemsBean.getAssistNum())) {
                                    intent.putExtra("tag", "三串");
                                } else {
                                    intent.putExtra("tag", "双串");
                                }
                                intent.putExtra("itemsBean", mItemsBean);
                            } else {
                                intent.putExtra("tag", "批量");
                            }
                            intent.putExtra("billId", billId);
                            if (alldataList != null) {
                                intent.putExtra("alldataList", alldataList);
                            }
                            // Unlike the add-codes link above, this button sends dataList in every
                            // mode, including the assisted-code modes.
                            intent.putExtra("dataList", mItemsBean.getImeiCodes());
                            intent.putExtra("num", sum);
                            startActivityForResult(intent, 4);
                            CheckImeiTools mCheckImeiTools = new CheckImeiTools();
                            mCheckImeiTools.checkIsExist();
                        }
                    });
                } else {
                    mSpImei[i].setClickable(false);
                    mSpImei[i].setImageDrawable();
                    mRemark[i].setHint("");
                }
            } else {
                hasImei = false;
                mSpImei[i].setVisibility(View.INVISIBLE);
                mTvAddImei[i].setVisibility(View.INVISIBLE);
            }
            //颜色按钮
            mSpColor[i] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_color);
            mSpColor[i].setTextColor(Color.parseColor("#ff6a3f"));
            mSpColor[i].setTag(i);
            mSpColor[i].setText("" + items.get(i).getColorLabel());
            //进货价
            mEtUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
            mEtUnitPrice[i].setTag(i);
            mEtUnitPrice[i].measure(0, 0);
            mEtUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The last-price popup is shown only while the layout is not being moved. The
                    // vertical offset of minus twice the field height places the popup above the
                    // price field instead of below it, for example at -80 px for a 40 px field.
                    if (hasFocus && (!mOrderMianIsMove)) {
                        ItemsBean focusedItem = getItemsBean(Integer.parseInt(v.getTag().toString()));
                        if (!TextUtils.isEmpty(focusedItem.getLastPrice())) {
                            popWindow.setText("最近进货价:" + df.format(Double.parseDouble(focusedItem.getLastPrice())));
                        } else {
                            popWindow.setText("最近进货价:  ");
                        }
                        // If getHeight() is 0 because the field has not been laid out yet, the
                        // offset is 0 and the popup is drawn directly under the field.
                        popupWindow.showAsDropDown(mEtUnitPrice[Integer.parseInt(v.getTag().toString())], 0, -2 * mEtUnitPrice[Integer.parseInt(v.getTag().toString())].getHeight());
                    } else {
                        popupWindow.dismiss();
                    }
                }
            });
            //备注
            mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
            mRemark[i].setTag(i);
            if (!("".equals(items.get(i).getRemarks()) || items.get(i).getRemarks() == null)) {
                mRemark[i].setText("" + items.get(i).getRemarks());
            } else {
                mRemark[i].setText("");
            }

            if (isCanEditeBoolean()) {
                // getUnitPrice must hold a parseable number here. A null or empty price throws,
                // because Double.parseDouble does not accept either.
                mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
                if (!hasImei) {
                    mEtReceiptQty[i].setFocusable(true);
                    mEtReceiptQty[i].setFocusableInTouchMode(true);
                    mEtReceiptQty[i].setHint("输入数量");
                    mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                }
                mSpColor[i].setClickable(true);
                mSpColor[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = Integer.parseInt(view.getTag().toString());
                        gotoChooseColorActivity(view, items.get(num).getGoodsId());
                    }
                });
                mEtUnitPrice[i].setFocusable(true);
                mEtUnitPrice[i].setEnabled(true);
                mEtUnitPrice[i].setBackgroundResource(R.drawable.rectangle);
                // The total shown in mTvSum is recomputed after each row is added, so the final
                // text reflects all rows once the loop ends.
                final double computedPrice = computedPrice();
                int allCount = computerdAcount();
                if ("查看获赠单".equals(mTag)) {
                    mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                } else {
                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                }
                mTvSum.setText("共" + allCount + "件商品   ￥" + df.format(computedPrice));

                // Captures the row index for the watchers below. It shadows the pgInt field, which
                // holds the row count.
                final int pgInt = i;
                mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ItemsBean mItemsBean = getItemsBean(pgInt);
                        // Clearing the quantity field stores "0" instead of an empty string, so
                        // the count and total calculations still get a number.
                        if (TextUtils.isEmpty(s)) {
                            mItemsBean.setReceiptQty("0");
                        } else {
                            mItemsBean.setReceiptQty(mEtReceiptQty[pgInt].getText().toString());
                        }
                        double computedPrice1 = computedPrice();
                        int allCount1 = computerdAcount();
                        if ("查看获赠单".equals(mTag)) {
                            mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                        } else {
                            mTvSum.setTextColor(Color.parseColor("#00faf6"));
                        }
                        mTvSum.setText("共" + allCount1 + "件商品   ￥" + df.format(computedPrice1));
                    }
                });
                mEtUnitPrice[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ItemsBean mItemsBean = getItemsBean(pgInt);
                        // A price typed with a leading "." becomes "0." and the cursor is moved to
                        // the end. Calling setText here runs this watcher again with "0.", which
                        // no longer starts with ".", so it does not loop.
                        if (s.toString().startsWith(".")) {
                            mEtUnitPrice[pgInt].setText("0.");
                            CharSequence lastPrice = mEtUnitPrice[pgInt].getText();
                            if (lastPrice instanceof Spannable) {
                                Spannable spanText = (Spannable) lastPrice;
                                Selection.setSelection(spanText, lastPrice.length());
                            }
                        }
                        // An empty unit price is stored as an empty string, not "0". This differs
                        // from the quantity and payment watchers.
                        if (TextUtils.isEmpty(s)) {
                            mItemsBean.setUnitPrice("");
                        } else {
                            // Only the exact text "0" triggers the zero-cost warning. Inputs such
                            // as "0.0" or "00" fall through to the last-price message.
                            if ("0".equals(s.toString())) {
                                popWindow.setText("入库单价为0！会造成成本均价不准确！");
                            } else if (!TextUtils.isEmpty(mItemsBean.getLastPrice())) {
                                popWindow.setText("最近进货价:" + df.format(Double.parseDouble(mItemsBean.getLastPrice())));
                            } else {
                                popWindow.setText("最近进货价:  ");
                            }
                            mItemsBean.setUnitPrice(mEtUnitPrice[pgInt].getText().toString());
                        }
                        double computedPrice2 = computedPrice();
                        int allCount2 = computerdAcount();
                        if ("查看获赠单".equals(mTag)) {
                            mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                        } else {
                            mTvSum.setTextColor(Color.parseColor("#00faf6"));
                        }
                        mTvSum.setText("共" + allCount2 + "件商品   ￥" + df.format(computedPrice2));
                    }
                });
                mRemark[i].setFocusable(true);
                mRemark[i].setEnabled(true);
                mEtChooseTime.setClickable(true);
                mEtChooseEmloyee.setClickable(true);
                etWarehouseName.setClickable(true);
            } else {
                // In read-only mode the price is masked as "***" only when the "permissionTag"
                // mode is on, a permission object is set, and hasPermission returns false. In
                // every other case the real price is shown.
                if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
                    if (hasPermission(permission)) {
                        mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
                    } else {
                        mEtUnitPrice[i].setText("");
                        mEtUnitPrice[i].setHint("***");
                    }
                } else {
                    mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
                }
                mEtReceiptQty[i].setEnabled(false);
                mSpColor[i].setClickable(false);
                mSpColor[i].setImageDrawable();
                mEtUnitPrice[i].setFocusable(false);
                mEtUnitPrice[i].setEnabled(false);
                mRemark[i].setFocusable(false);
                mRemark[i].setEnabled(false);
                mEtChooseTime.setClickable(false);
                mEtChooseEmloyee.setClickable(false);
                etWarehouseName.setClickable(false);
                double computedPrice = computedPrice();
                int allCount = computerdAcount();
                if ("查看获赠单".equals(mTag)) {
                    mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                } else {
                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                }
                // The read-only total is masked under the same permission rule as the unit prices
                // above.
                if (permissionTag != null && "permissionTag".equals(permissionTag)) {
                    if (permission != null) {
                        if (hasPermission(permission)) {
                            mTvSum.setText("共" + allCount + "件商品   ￥" + df.format(computedPrice));
                        } else {
                            mTvSum.setText("共" + allCount + "件商品   ￥ ***");
                        }
                    } else {
                        mTvSum.setText("共" + allCount + "件商品   ￥" + df.format(computedPrice));
                    }
                } else {
                    mTvSum.setText("共" + allCount + "件商品   ￥" + df.format(computedPrice));
                }
            }
        }
        if ("查看进货单".equals(mTag)) {
            //付款方式
            mLlContainerPayment.setVisibility(View.VISIBLE);
            itemsBeanList.clear();
            // Payment rows are rebuilt from the order as new BiItemsBean objects carrying only the
            // mode, the mode name and the amount.
            if ((data.getBiItems() != null) && (data.getBiItems().size() > 0)) {
                for (int i = 0; i < data.getBiItems().size(); i++) {
                    BiItemsBean mBiItemsBean = new BiItemsBean();
                    mBiItemsBean.setPaymentMode(data.getBiItems().get(i).getPaymentMode());
                    mBiItemsBean.setPaymentModeName(data.getBiItems().get(i).getPaymentModeName());
                    mBiItemsBean.setBankrollPrice(data.getBiItems().get(i).getBankrollPrice());
                    itemsBeanList.add(mBiItemsBean);
                }
                pmInt = itemsBeanList.size();
                double totalPrices = 0;
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    itemsBeanList.get(i).setFlagnum("" + i);
                    final int number = i;

                    View view = inflater.inflate(R.layout.payment_item, null);
                    mLlContainerPayment.addView(view);
                    view.setTag(i);

                    mSpModeOfPayments[i] = (ImageTextButton) view.findViewById(R.id.sp_mode_of_payment);
                    mSpModeOfPayments[i].setTag(i);
                    mSpModeOfPayments[i].setText("" + itemsBeanList.get(i).getPaymentModeName());
                    mEtPrices[i] = (EditText) view.findViewById(R.id.et_price);
                    mEtPrices[i].setTag(i);
                    if (isCanEditeBoolean()) {
                        mEtPrices[i].setText("" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));
                        mEtPrices[i].addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Uses the same leading-"." handling as the unit price field. An
                                // empty amount is stored as "0".
                                if (s.toString().startsWith(".")) {
                                    mEtPrices[number].setText("0.");
                                    CharSequence txtPrice = mEtPrices[number].getText();
                                    if (txtPrice instanceof Spannable) {
                                        Spannable spanText = (Spannable) txtPrice;
                                        Selection.setSelection(spanText, txtPrice.length());
                                    }
                                }
                                if (TextUtils.isEmpty(s)) {
                                    getBiItemsBean(number).setBankrollPrice("0");
                                } else {
                                    getBiItemsBean(number).setBankrollPrice(s.toString());
                                }
                                // The paid total is recomputed from the text of every payment
                                // field. It parses each one directly, so a field holding only "0."
                                // or a stray character such as "-" makes parseDouble throw.
                                double summary = 0;
                                for (int i = 0; i < itemsBeanList.size(); i++) {
                                    if (!("".equals(mEtPrices[i].getText().toString()) || mEtPrices[i].getText().toString() == null)) {
                                        summary += Double.parseDouble(mEtPrices[i].getText().toString());
                                    } else {
                                        summary +=0 ;
                                    }
                                }
                                mTvAccounts.setText("￥" + df.format(summary));
                            }
                        });
                        mSpModeOfPayments[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int num = Integer.parseInt(v.getTag().toString());
                                Intent intent = new Intent(PurchaseOrderActivity.this, ChooserPayModeActivity.class);
                                intent.putExtra("num", num);
                                // Request code 101 marks the pay-mode chooser result, and "num"
                                // identifies which payment row to update.
                                startActivityForResult(intent, 101);
                            }
                        });
                        // In editable mode this shows the running total from before the current
                        // row's amount is added. The masked or unmasked text set a few lines below
                        // replaces it in the same iteration.
                        mTvAccounts.setText("￥" + df.format(totalPrices));
                    } else {
                        if(permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
                            if(hasPermission(permission)) {
                                mEtPrices[i].setText("" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));
                            } else {
                                mEtPrices[i].setText("");
                                mEtPrices[i].setHint("***");
                            }
                        } else {
                            mEtPrices[i].setText("" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));
                        }
                        mSpModeOfPayments[i].setImageDrawable();
                        mSpModeOfPayments[i].setClickable(false);
                        mEtPrices[i].setClickable(false);
                        mEtPrices[i].setFocusable(false);
                        mEtPrices[i].setEnabled(false);
                    }
                    // The running sum is also updated in editable mode. After the last row,
                    // mTvAccounts shows the total of all payment amounts, or "***" when masked.
                    totalPrices += Double.parseDouble(itemsBeanList.get(i).getBankrollPrice());
                    if(permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
                        if(hasPermission(permission)) {
                            mTvAccounts.setText("￥" + df.format(totalPrices));
                        } else {
                            mTvAccounts.setText("￥ ***");
                        }
                    } else {
                        mTvAccounts.setText("￥" + df.format(totalPrices));
                    }
                }
            } else {
                // An editable order that has no payment entries gets one default row. That row is
                // labelled "现金" and its mode is set to "cashpay".
                if (isCanEditeBoolean() && pmInt == 0) {
                    addMorePayment();
                    mSpModeOfPayments[0].setText("现金");
                    itemsBeanList.get(0).setPaymentMode("cashpay");
                }
            }
            final double computedPrice3 = computedPrice();
            final int allCount3 = computerdAcount();
            if(permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
                if(hasPermission(permission)) {
                    mTvSum.setText("共" + allCount3 + "件商品   ￥" + df.format(computedPrice3));
                } else {
                    mTvSum.setText("共" + allCount3 + "件商品   ￥ ***");
                }
            } else {
                mTvSum.setText("共" + allCount3 + "件商品   ￥" + df.format(computedPrice3));
            }
        } else if ("查看获赠单".equals(mTag) || "查看报溢单".equals(mTag)) {
            mLlContainerPayment.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
        }
    }
}
