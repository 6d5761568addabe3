package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.cs.framework.utils.EasyPermissions;
import com.wb.mdy.R;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.PaymentData;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderActivity extends BaseActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * 初始化支付方式 网络数据
     */
    private void initPaymentData() {
        HttpNetWorkUtils<DatamodelListBeans<PaymentData>> httpNetWorkUtils = new HttpNetWorkUtils<>(this, false);
        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass", "queryCapitalAccountList_v2");
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelListBeans<PaymentData> response = new GsonResponsePasare<DatamodelListBeans<PaymentData>>() {
                }.deal(result);
                // A null data list from the server is ignored silently; only a transport failure
                // shows a toast.
                if (response.getData() != null) {
                    getPaymentSuccessOk(response.getData());
                }
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast(info);
            }
        });
    }

    /**
     * 获取列表成功
     */
    private void getPaymentSuccessOk(List<PaymentData> data) {
        if (data != null) {
            // Payment options are appended, not replaced, so each successful call adds duplicates.
            // Only these three order types get a first payment row automatically.
            paymentDatas.addAll(data);
            if ("进货单".equals(mTag) || "进货退货".equals(mTag) || "获赠单".equals(mTag)) {
                addMorePayment();
            }
        }
    }

    private int numLay = 1000;//定义item数
    private ItemsBean[] itemsBeen;
    private int pgInt = 0;
    private int pmInt = 0;
    private List<PaymentData> paymentDatas = new ArrayList<>();
    /**
     * Fixed at numLay slots; pmInt indexes it with no bound check, so adding more than 1000
     * payment rows throws ArrayIndexOutOfBoundsException.
     */
    private BiItemsBean[] biItemsBean = new BiItemsBean[numLay];

    LinearLayout mLlContainerPayment;
    LinearLayout mLlGoodsContainer;

    private DecimalFormat df;
    private String mTag;
    private List<ItemsBean> items;
    private EditText[] mEtPrices;//支付价格框
    private ImageTextButton[] mSpModeOfPayments;//支付方式选择
    private PopupWindow popupWindow;
    private TextView popWindow;
    TextView mTvSum;
    TextView mTvAccounts;
    private List<BiItemsBean> itemsBeanList;
    private InputFilter[] mInputFilter;
    private EditText[] mRemark;
    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;
    /**
     * Set elsewhere; while true the unit-price field shows no last-price popup, since a scrolling
     * screen would leave the dropdown misplaced.
     */
    private boolean mOrderMianIsMove;//判断单据主界面是否还能上下滚动
    List<String> imeis;
    private boolean hasImei;
    private LayoutInflater inflater;

    /**
     * 添加 进货 商品控件
     */
    private EditText[] mEtUnitPrice;
    private TextView[] mETotalPrice;
    private EditText[] mEtReceiptQty;
    private TextView[] mTvGoodsType;
    private TextView[] mTvGoodsColorImei;
    private TextView[] mTvLastPrice;

    /**
     * 添加 进货商品布局 增加 退货商品布局
     */
    private void addReturnGoods(MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing) {
        // 每一项商品都有一个 商品Bean
        if (itemsBeen[pgInt] == null) {
            // Lazily creates the row bean once per slot and appends it to items, so items order
            // follows row index. Everything runs on the UI thread, so the lock never contends.
            synchronized (PurchaseOrderActivity.class) {
                if (itemsBeen[pgInt] == null) {
                    itemsBeen[pgInt] = new ItemsBean();
                    itemsBeen[pgInt].setFlagnum(pgInt + "");
                    items.add(itemsBeen[pgInt]);
                }
            }
        }
        itemsBeen[pgInt].setGoodsName(MerchandiseInventoryDataZxing.getName() + "");
        itemsBeen[pgInt].setGoodsId(MerchandiseInventoryDataZxing.getId() + "");
        itemsBeen[pgInt].setGoodsTypeType(MerchandiseInventoryDataZxing.getType() + "");
        itemsBeen[pgInt].setUnitName(MerchandiseInventoryDataZxing.getUnitName() + "");
        itemsBeen[pgInt].setUnitId(MerchandiseInventoryDataZxing.getUnitName() + "");// 单位
        itemsBeen[pgInt].setImeiFlag(MerchandiseInventoryDataZxing.getImeiFlag() + "");  // 是否启用imei
        itemsBeen[pgInt].setColor(MerchandiseInventoryDataZxing.getColor() + "");// 颜色
        itemsBeen[pgInt].setSpec(MerchandiseInventoryDataZxing.getSpec() + "");// 商品型号
        itemsBeen[pgInt].setSpecLabel(MerchandiseInventoryDataZxing.getSpecLabel() + "");// 商品型号标签
        if (!TextUtils.isEmpty(MerchandiseInventoryDataZxing.getLastPrice())) {
            itemsBeen[pgInt].setLastPrice(MerchandiseInventoryDataZxing.getLastPrice());// 商品最近进货价
        } else {
            itemsBeen[pgInt].setLastPrice("0");
        }
        itemsBeen[pgInt].setIsImeiAssist(MerchandiseInventoryDataZxing.getIsImeiAssist());// 是否有imeiAssist
        itemsBeen[pgInt].setAssistNum(MerchandiseInventoryDataZxing.getAssistNum());
        itemsBeen[pgInt].setImeiAssistItems(MerchandiseInventoryDataZxing.getImeiAssistItems());

        /**
         *                          判断 项数 是否超过 1000
         *                         不能超过 1000
         */
        if (pgInt + 1 > numLay - 1) {
            WinToast.toast(this, "最多能添加" + numLay + "组商品");
            return;
        }

        // 创建子布局 填充数据
        final MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.goods_list_return_item, null);
        mLlGoodsContainer.addView(goodsChildView);
        // The view tag and each child's tag hold the row index; listeners read it back with getTag
        // to find their slot in the parallel arrays.
        goodsChildView.setTag(pgInt);
        if ("进货退货".equals(mTag) || "进货单".equals(mTag) || "获赠单".equals(mTag) || "报溢单".equals(mTag)) {
            delGoods(goodsChildView);

        } else {
            // 其他单据仅在可编辑时处理删除
            if (isCanEditeBoolean()) {
                delGoods(goodsChildView);
            }
        }

        itemsBeen[pgInt].setFlagnum(pgInt + "");

        /**
         * 商品名称及型号
         */
        mTvGoodsType[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
        mTvGoodsType[pgInt].setTag(pgInt);
        mTvGoodsType[pgInt].setText(MerchandiseInventoryDataZxing.getName2Spec());

        /**
         * 商品颜色
         */
        mTvGoodsColorImei[pgInt] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
        mTvGoodsColorImei[pgInt].setTag(pgInt);

        // 进货价
        mTvLastPrice[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_lastPrice);
        mTvLastPrice[pgInt].setTag(pgInt);
        // getLastPrice is never empty here because an empty value was replaced with "0" above; a
        // non-numeric value would still make parseDouble throw.
        mTvLastPrice[pgInt].setText("最近进货价：￥" + df.format(Double.parseDouble(itemsBeen[pgInt].getLastPrice())));

        /**
         * 进货数量
         */
        mEtReceiptQty[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
        mEtReceiptQty[pgInt].setTag(pgInt);

        /**
         * 进货单价
         */
        mEtUnitPrice[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
        mEtUnitPrice[pgInt].setTag(pgInt);
        mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
        mEtUnitPrice[pgInt].measure(0, 0);

        //进货单价的焦点监听
        mEtUnitPrice[pgInt].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !mOrderMianIsMove) {
                    popWindow.setText("最近进货价:" + df.format(Double.parseDouble(getItemsBean((int) v.getTag()).getLastPrice())));
                    // Negative vertical offset of twice the field height places the popup above
                    // the field instead of below it.
                    popupWindow.showAsDropDown(mEtUnitPrice[((int) v.getTag())], 0, -mEtUnitPrice[((int) v.getTag())].getHeight() * 2);
                } else {
                    popupWindow.dismiss();
                }
            }
        });

        /**
         * 合计
         */
        mETotalPrice[pgInt] = (TextView) goodsChildView.findViewById(R.id.et_totalPrice);
        mETotalPrice[pgInt].setTag(pgInt);

        /**
         * 备注
         */
        mRemark[pgInt] = (EditText) goodsChildView.findViewById(R.id.remark);
        mRemark[pgInt].setTag(pgInt);

        // Captures the row index before pgInt is incremented at the end, so each listener keeps
        // addressing its own row's views and bean.
        final int i = pgInt;

        /**
         * 根据 ImeiFlag 判断是 启用还是禁用
         */
        if ("1".equals(MerchandiseInventoryDataZxing.getImeiFlag())) {

            // 自动设置进货数量为一
            hasImei = true;
            mEtReceiptQty[pgInt].setFocusable(false);
            mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
            mEtReceiptQty[pgInt].setText("1");
            itemsBeen[pgInt].setReceiptQty("1");

            mTvGoodsColorImei[pgInt].setText(MerchandiseInventoryDataZxing.getColorLabel() + "  " + MerchandiseInventoryDataZxing.getImei()); // 显示 Imei码
            mTvGoodsColorImei[pgInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSeeImei(v);
                }
            });
            itemsBeen[pgInt].setImeiCodes(MerchandiseInventoryDataZxing.getImei());
            // 判断imeiAssistItems 是否为空
            if (MerchandiseInventoryDataZxing.getImeiAssistItems() != null && MerchandiseInventoryDataZxing.getImeiAssistItems().get(0) != null) {
                if (((ImeiAssistItems) MerchandiseInventoryDataZxing.getImeiAssistItems().get(0)).getAllImeiAssist().size() > 0) {
                    imeis.addAll(((ImeiAssistItems) MerchandiseInventoryDataZxing.getImeiAssistItems().get(0)).getAllImeiAssist());
                }
            } else {
                imeis.add(MerchandiseInventoryDataZxing.getImei());
            }

        } else {
            hasImei = false;
            mEtReceiptQty[pgInt].setFocusable(true);
            mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
            mEtReceiptQty[pgInt].setHint("输入数量");
            mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);
            mTvGoodsColorImei[pgInt].setText(MerchandiseInventoryDataZxing.getColorLabel() + "");
            mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ItemsBean itemsBean = getItemsBean(i);
                    if (TextUtils.isEmpty(s)) {
                        // An empty quantity is stored as "0" rather than "", so the line total
                        // below is still computed and becomes 0.
                        itemsBean.setReceiptQty("0");
                    } else {
                        itemsBean.setReceiptQty(mEtReceiptQty[i].getText().toString());
                    }
//                      每更新一次合计价格项   也要刷新 合计价格   出售数量
                    if (!TextUtils.isEmpty(itemsBean.getUnitPrice()) && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                        // Quantity goes through Integer.parseInt, so text such as "1.5" or a value
                        // beyond int range throws here; computedPrice parses the same field as a
                        // double instead.
                        double totalPrice = Double.parseDouble(itemsBean.getUnitPrice()) * Integer.parseInt(itemsBean.getReceiptQty());
                        mETotalPrice[i].setText(df.format(totalPrice));
                    }
                    double totalPrices = computedPrice();
                    int number = computerdAcount();
                    mTvSum.setText("共" + number + "件商品" + "   ￥" + df.format(totalPrices));
                }
            });

        }

        mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ItemsBean itemsBean = getItemsBean(i);
                // A leading "." is rewritten to "0." and the cursor moved to the end. setText
                // re-enters this watcher once; the new text no longer starts with ".", so the
                // recursion stops.
                if (s.toString().startsWith(".")) {
                    mEtUnitPrice[i].setText("0.");
                    CharSequence temp = mEtUnitPrice[i].getText();
                    if (temp instanceof Spannable) {
                        Spannable spanText = (Spannable) temp;
                        Selection.setSelection(spanText, temp.length());
                    }
                }
                if (TextUtils.isEmpty(s)) {
                    // An empty unit price is stored as "", which skips the line total, so
                    // mETotalPrice keeps its last shown value while the order sum treats the price
                    // as 0.
                    itemsBean.setUnitPrice("");
                } else {
                    itemsBean.setUnitPrice(mEtUnitPrice[i].getText().toString());
                }

//                  每更新一次合计价格项   也要刷新 合计价格   出售数量
                if (!TextUtils.isEmpty(itemsBean.getUnitPrice()) && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                    // Example: unit price "12.5" and quantity "3" give 37.5, shown through df.
                    double totalPrice = Double.parseDouble(itemsBean.getUnitPrice()) * Integer.parseInt(itemsBean.getReceiptQty());
                    mETotalPrice[i].setText(df.format(totalPrice));
                }
                double totalPrices = computedPrice();
                int number = computerdAcount();
                mTvSum.setText("共" + number + "件商品" + "   ￥" + df.format(totalPrices));
            }
        });
        // Only reached after the whole row is built; the early return on the limit leaves pgInt
        // unchanged.
        pgInt++;// 添加成功后自增1
    }

    /**
     * 跳转到 选择颜色界面
     */
    public void gotoChooseColorActivity(View v, String goodsId) {
        int num = Integer.parseInt(v.getTag().toString());
        Intent intent = new Intent(this, ChooserColorActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("goodsId", goodsId);
        // Request code 7 and the "num" extra let onActivityResult route the chosen color back to
        // the row with that index.
        startActivityForResult(intent, 7); // 请求选颜色
    }

    /**
     * 添加 支付方式
     */
    private void addMorePayment() {

        View view = inflater.inflate(R.layout.payment_item, null);

        mLlContainerPayment.addView(view);
        view.setTag(pmInt);

        /**
         * 支付类型 数据
         */
        if (biItemsBean[pmInt] == null) {
            // Same lazy creation for payment beans; itemsBeanList.get(pmInt) below relies on the
            // bean appended here sharing the row index.
            synchronized (PurchaseOrderActivity.class) {
                if (biItemsBean[pmInt] == null) {
                    biItemsBean[pmInt] = new BiItemsBean();
                    biItemsBean[pmInt].setFlagnum(pmInt + "");
                    itemsBeanList.add(biItemsBean[pmInt]);
                }
            }
        }
        /**
         * 支付方式选择
         */
        mSpModeOfPayments[pmInt] = (ImageTextButton) view.findViewById(R.id.sp_mode_of_payment);
        mSpModeOfPayments[pmInt].setTag(pmInt);

        /**
         * 支付价格
         */
        mEtPrices[pmInt] = (EditText) view.findViewById(R.id.et_price);
        mEtPrices[pmInt].setTag(pmInt);

        /**
         * 限制输入位数
         */
        mEtPrices[pmInt].setFilters(mInputFilter);

        mSpModeOfPayments[pmInt].setHintText("选择支付方式");
        mSpModeOfPayments[pmInt].setHintTextColor(Color.parseColor("#999999"));
        if ("查看进货单".equals(mTag) || "进货单".equals(mTag) || "进货退货".equals(mTag)) {
            // Only the first payment row gets a default of cash ("cashpay"); later rows open the
            // chooser right away instead (see below).
            if (pmInt == 0) {
                mSpModeOfPayments[pmInt].setText("现金");
                itemsBeanList.get(pmInt).setPaymentMode("cashpay");

            }
        }

        final int j = pmInt;
        mEtPrices[pmInt].addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().startsWith(".")) {
                    mEtPrices[j].setText("0.");
                    CharSequence temp = mEtPrices[j].getText();
                    if (temp instanceof Spannable) {
                        Spannable spanText = (Spannable) temp;
                        Selection.setSelection(spanText, temp.length());
                    }
                }
                if (TextUtils.isEmpty(s)) {
                    // An empty amount is stored as "0" so the payment bean never holds an empty
                    // string.
                    getBiItemsBean(j).setBankrollPrice("0");
                } else {
                    getBiItemsBean(j).setBankrollPrice(s.toString());
                }

                double totalPrice = 0.0;
                // Iterates by itemsBeanList size and indexes mEtPrices in parallel, so both must
                // grow together, one entry per payment row; empty fields are skipped, but any
                // other non-numeric text makes parseDouble throw.
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (!"".equals(mEtPrices[i].getText().toString())) {
                        totalPrice += Double.parseDouble(mEtPrices[i].getText().toString());
                    }
                }

                mTvAccounts.setText("￥" + df.format(totalPrice));
            }
        });

        // The first payment row is preset or left blank; each added row immediately opens the
        // payment-mode chooser with its index, returned through request code 101.
        if (pmInt != 0) {
            Intent intent = new Intent(this, ChooserPayModeActivity.class);
            intent.putExtra("num", pmInt);
            startActivityForResult(intent, 101); // 选择支付方式
        }
        //点击支付方式跳转界面
        mSpModeOfPayments[pmInt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(PurchaseOrderActivity.this, ChooserPayModeActivity.class);
                intent.putExtra("num", num);
                startActivityForResult(intent, 101);
            }
        });
        pmInt++;
    }


    /**
     * 判断数据类型
     */
    private boolean StrDouble(String string) {
        try {
            Double.valueOf(string);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 商品的合计   订单总金额
     */
    private double computedPrice() {
        double totalMoney = 0.0;
        for (int i = 0; i < items.size(); i++) {
            ItemsBean itemsBean = items.get(i);
            double sum = 0.0;
            if (!TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                // Empty quantity or price counts as 0 for that line; non-numeric text throws.
                sum = Double.parseDouble(itemsBean.getReceiptQty());
            }
            double unitPrice = 0.0;
            if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                unitPrice = Double.parseDouble(itemsBean.getUnitPrice());
            }
            double temp = sum * unitPrice;
            totalMoney += temp;
        }

        // Rounds the total through df before taking the absolute value, so negative line items
        // (for example a negative unit price) still produce a non-negative order sum. Depending on
        // df's pattern, a grouping separator or a locale decimal comma in the formatted text would
        // make parseDouble fail.
        return Math.abs(Double.parseDouble(df.format(totalMoney)));// 取绝对值
    }

    /**
     * 商品的总件数
     */
    private int computerdAcount() {
        int amounts = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i).getReceiptQty())) {
                // The quantity goes through df and back to int. This assumes df prints whole
                // numbers without decimals; a fractional output such as "2.50" makes
                // Integer.parseInt throw.
                int amount = Integer.parseInt(df.format(Double.parseDouble(items.get(i).getReceiptQty())));
                amounts = amounts + amount;
            }
        }
        return amounts;
    }
}
