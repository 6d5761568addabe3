/*
 * Edits one line item of a sale, which is passed in through intent extras as either a
 * MerchandiseInventoryDataZxing or a CouponDatas, and returns the edited inventory object as the
 * activity result. onCreate chooses the title and icon from the "tag" extra and fills the views
 * from whichever model is present. It also wires a quantity counter, clamped between minValue and
 * getMaxValue, to the plus and minus buttons and to typed input, along with a price field whose
 * watcher toggles the recent-price, floor-price and below-floor hints. The quantity handlers write
 * the count straight into the models as it changes. On confirm, isCanEnter validates the state,
 * and onViewClicked then copies the price, remark and count into the inventory object, applies any
 * attached coupon's discount, and returns it together with the unchanged edit and num extras.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.wb.mdy.R;
import com.wb.mdy.model.CouponDatas;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import com.xys.libzxing.zxing.utils.UseCouponData;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseStockGoodsDescActivity extends BaseActionBarActivity implements View.OnClickListener {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.phone_icon)
    ImageView mPhoneIcon;
    @InjectView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @InjectView(R.id.tv_goods_color)
    TextView mTvGoodsColor;
    @InjectView(R.id.tv_goods_imei)
    TextView mTvGoodsImei;


    @InjectView(R.id.tvCount)
    EditText tvCount;
    @InjectView(R.id.jian)
    ImageView mJian;
    @InjectView(R.id.jia)
    ImageView mJia;
    @InjectView(R.id.add_remarks)
    TextView mAddRemarks;
    @InjectView(R.id.goods_hint)
    LinearLayout mGoodsHint;
    @InjectView(R.id.tv_return)
    TextView mTvReturn;
    @InjectView(R.id.tv_enter)
    TextView mTvEnter;
    /**
     * The five tag constants are compared against the "tag" extra to set the title and icon and to
     * decide which rules isCanEnter applies. TAG4 also makes a missing maximum quantity unbounded.
     */
    private final String TAG1 = "商品";
    private final String TAG2 = "赠品";
    private final String TAG3 = "卡券";
    private final String TAG4 = "编辑商品";
    private final String TAG5 = "碎屏险";
    @InjectView(R.id.goods_price)
    EditText mGoodsPrice;
    @InjectView(R.id.zhidao_price)
    TextView mZhidaoPrice;
    @InjectView(R.id.min_price)
    TextView mMinPrice;
    @InjectView(R.id.price_delete)
    ImageView mPriceDelete;

    private boolean isCanEnter;
    private InputFilter[] mInputFilter;
    private String mTag;
    /**
     * This object is the item being edited and is mutated in place as the count changes. On
     * confirm it becomes the result payload, and it is created empty at that point if only coupon
     * data was passed in.
     */
    private MerchandiseInventoryDataZxing mInventoryDataZxing;
    @InjectView(R.id.check)
    CheckBox mCheck;
    @InjectView(R.id.tv_protocol)
    TextView mTvProtocol;
    @InjectView(R.id.tishi_minPrice)
    TextView mTishiMinPrice;
    /**
     * When true, the incoming receipt quantity is shown in the counter and loaded into value.
     * Otherwise the counter keeps the layout's text and value stays at its default of 1.
     */
    private boolean isEdit;
    private CouponDatas couponDatas;
    private boolean isCanEdit;
    /**
     * num and edit are never changed here. They are put back into the result bundle under the same
     * keys they were read from.
     */
    private String num;
    private boolean edit;
    @InjectView(R.id.ll_protocol)
    LinearLayout mLlProtocol;
    /**
     * Holds the formatted recent retail price, which tapping the recent-price hint copies into the
     * price field.
     */
    private String mPrice;
    /**
     * Only the gift tag consults this flag, to show or hide the remark entry.
     */
    private boolean showRemark;
    /**
     * Used only for voucher coupons on confirm. A positive value caps the discount, and zero or
     * below stops the confirm with a message.
     */
    private double maxPrice;
    /**
     * Prefills the price for the goods and edited-goods tags. A nonzero show price or unit price
     * from the item, applied later in onCreate, overwrites it.
     */
    private String goodsPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retail_add_goods);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        // With no extras, every model and flag keeps its default and mTag stays null. None of the
        // tag branches then run, and isCanEnter falls back to its field.
        Bundle bundle = intent.getExtras();
        mBack.setText("选择商品");
        if (bundle != null) {
            mInventoryDataZxing = (MerchandiseInventoryDataZxing) bundle.getSerializable("merchandiseInventoryData");
            couponDatas = (CouponDatas) bundle.getSerializable("couponDatas");
            mTag = bundle.getString("tag");
            edit = bundle.getBoolean("edit", false);
            isEdit = bundle.getBoolean("isEdit", false);
            num = bundle.getString("num");
            showRemark = bundle.getBoolean("showRemark");
            maxPrice = bundle.getDouble("maxPrice", 0);
            goodsPrice = bundle.getString("goodsPrice", "");

        }


        // Only the goods, coupon and screen-insurance tags focus the price field and raise the
        // keyboard. The gift tag leaves the keyboard closed and hides the goods hint.
        if (TAG1.equals(mTag) || TAG4.equals(mTag)) {
            mBack.setText("编辑商品");
            mGoodsHint.setVisibility(View.VISIBLE);
            showInputMethod();
            if (!TextUtils.isEmpty(goodsPrice)) {
                mGoodsPrice.setText(goodsPrice);
            }
        } else if (TAG2.equals(mTag)) {
            mBack.setText("编辑赠品");
            mGoodsHint.setVisibility(View.GONE);
            if (showRemark) {
                mAddRemarks.setVisibility(View.VISIBLE);
            } else {
                mAddRemarks.setVisibility(View.GONE);
            }

        } else if (TAG3.equals(mTag)) {
            mBack.setText("编辑卡券");
            mPhoneIcon.setImageResource(R.drawable.coupon_desc_icon);
            showInputMethod();
        } else if (TAG5.equals(mTag)) {
            mBack.setText(TAG5);
            mGoodsHint.setVisibility(View.VISIBLE);
            mPhoneIcon.setImageResource(R.drawable.zhihuanzhanggui_bigger);
            showInputMethod();

        }

        if (mInventoryDataZxing != null) {
            mTvGoodsName.setText(mInventoryDataZxing.getName2Spec());
            // The sales type picks what the two detail lines show. Coupons show their
            // descriptions, screen insurance shows the agreement row instead, and every other type
            // shows the colour and IMEI, hiding either line when its value is empty.
            if ("CouponOut".equals(mInventoryDataZxing.getSalesType())) {
                mTvGoodsColor.setText(mInventoryDataZxing.getCouponDesc());
                mTvGoodsImei.setText(mInventoryDataZxing.getShowCouponDesc());
            } else if ("screensaver".equals(mInventoryDataZxing.getSalesType())) {
                mLlProtocol.setVisibility(View.VISIBLE);
                // Each of the two recognised insurance types sets its own icon and agreement text.
                // Any other type keeps whatever icon the tag branch chose, and keeps the layout's
                // agreement text.
                if ("PICC".equals(mInventoryDataZxing.getInsuranceType())) {
                    mPhoneIcon.setImageResource(R.drawable.picc_bigger);
                    mTvProtocol.setText(Html.fromHtml("本人已阅读并接受《 <font color='#ff6a3f'>中国人民财产保险股份有限公司手机碎屏维修服务保险条款内容和投保协议</font>》"));
                } else if ("ZOOKOU".equals(mInventoryDataZxing.getInsuranceType())) {
                    mTvProtocol.setText(Html.fromHtml("本人已阅读并接受《 <font color='#ff6a3f'>示例数码服务集团手机碎屏保维修服务保险条款内容和投保协议</font>》"));
                    mPhoneIcon.setImageResource(R.drawable.zhihuanzhanggui_bigger);
                }
                // In screensaver mode, confirming requires ticking the agreement. Clickability is
                // toggled here, and isCanEnter refuses the confirm while the box is unticked.
                mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            mTvEnter.setBackgroundColor(getResources().getColor(R.color.actionbar_bgcolor));
                            mTvEnter.setClickable(true);
                        } else {
                            mTvEnter.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                            mTvEnter.setClickable(false);
                        }
                    }
                });

                // The agreement screen is told which agreement to show through its "tag" extra.
                // Every insurance type other than the first one gets the second agreement.
                mTvProtocol.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ChooseStockGoodsDescActivity.this, AgreementActivity.class);
                        if ("PICC".equals(mInventoryDataZxing.getInsuranceType())) {
                            intent.putExtra("tag", "picc");
                        } else {
                            intent.putExtra("tag", "zhihuan");
                        }
                        startActivity(intent);
                    }
                });
            } else {
                if (!TextUtils.isEmpty(mInventoryDataZxing.getColorLabel())) {
                    mTvGoodsColor.setText(mInventoryDataZxing.getColorLabel());
                } else {
                    mTvGoodsColor.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mInventoryDataZxing.getImei())) {
                    mTvGoodsImei.setText(mInventoryDataZxing.getImei());
                } else {
                    mTvGoodsImei.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(mInventoryDataZxing.getRemarks())) {
                mAddRemarks.setText(mInventoryDataZxing.getRemarks());
            }
            // df uses the pattern "#.##", so "1200.50" formats as "1200.5" and "0.00" as "0".
            // Comparing with "0" therefore skips zero prices in any written form.
            if (!TextUtils.isEmpty(mInventoryDataZxing.getSalesPrice1())) {
                mPrice = df.format(Double.parseDouble(mInventoryDataZxing.getSalesPrice1()));
                if (!"0".equals(mPrice)) {
                    mZhidaoPrice.setVisibility(View.VISIBLE);
                    mZhidaoPrice.setText("最近零售价：" + mPrice);
                }

            }
            if (!TextUtils.isEmpty(mInventoryDataZxing.getSalesPrice2())) {
                // The below-floor warning text is prepared here while the warning itself stays
                // hidden. The price watcher shows it once a typed price falls under this floor.
                String salesPrice2 = df.format(Double.parseDouble(mInventoryDataZxing.getSalesPrice2()));
                if (!"0".equals(salesPrice2)) {
                    mMinPrice.setVisibility(View.VISIBLE);
                    mMinPrice.setText("最低限卖价：" + salesPrice2);
                    mTishiMinPrice.setText("已低于最低限卖价￥" + salesPrice2 + "，是否继续");

                }

            }
            // A show price takes precedence over the unit price, and only a nonzero one is
            // prefilled. With a price already present, the cursor goes to the end, the clear
            // button appears, and both hints are hidden.
            if (!TextUtils.isEmpty(mInventoryDataZxing.getShowPrice())) {
                String mPrice1 = df.format(Double.parseDouble(mInventoryDataZxing.getShowPrice()));
                if (!"0".equals(mPrice1)) {
                    mGoodsPrice.setText(mPrice1);
                    mPriceDelete.setVisibility(View.VISIBLE);
                    CharSequence text = mGoodsPrice.getText();
                    // Moving the selection needs a Spannable. An EditText normally supplies one,
                    // so the cursor lands after the prefilled digits.
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                    mZhidaoPrice.setVisibility(View.GONE);
                    mMinPrice.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(mInventoryDataZxing.getUnitPrice())) {
                String mPrice = df.format(Double.parseDouble(mInventoryDataZxing.getUnitPrice()));
                if (!"0".equals(mPrice)) {
                    mGoodsPrice.setText(mPrice);
                    mPriceDelete.setVisibility(View.VISIBLE);
                    CharSequence text = mGoodsPrice.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                    mZhidaoPrice.setVisibility(View.GONE);
                    mMinPrice.setVisibility(View.GONE);
                }
            }

            // The count is locked whenever the item is IMEI-tracked (flag "1"), carries a coupon,
            // or is screen insurance. In that case the counter shows whatever it already holds and
            // gets no watcher or step handlers.
            if (("1".equals(mInventoryDataZxing.getImeiFlag())) || mInventoryDataZxing.isHasCoupon() ||
                    "screensaver".equals(mInventoryDataZxing.getSalesType())) {
                mJian.setClickable(false);
                mJia.setClickable(false);
                mJian.setImageResource(R.drawable.jian_moren);
                mJia.setImageResource(R.drawable.jia_moren);
                tvCount.setEnabled(false);
            } else {
                // A missing maximum is filled in before it is parsed. The edited-goods tag gets
                // Integer.MAX_VALUE, and other tags reuse the receipt quantity, so for example a
                // receipt quantity of "3" caps the counter at 3.
                if (TextUtils.isEmpty(mInventoryDataZxing.getMaxQty())) {
                    if (TAG4.equals(mTag)) {
                        mInventoryDataZxing.setMaxQty(String.valueOf(Integer.MAX_VALUE));
                    } else {
                        mInventoryDataZxing.setMaxQty(mInventoryDataZxing.getReceiptQty());
                    }
                }
                if ("CouponOut".equals(mInventoryDataZxing.getSalesType())){
                    mInventoryDataZxing.setStockNum(Double.parseDouble(mInventoryDataZxing.getMaxQty()));
                }
                // The cast truncates toward zero, so "5.0" gives 5 and "2.9" gives 2. A value
                // below 1 is later raised to 1 by getMaxValue.
                maxValue = (int) Double.parseDouble(mInventoryDataZxing.getMaxQty());
                if (!TextUtils.isEmpty(mInventoryDataZxing.getReceiptQty())) {
                    if (isEdit) {
                        // Formatting through df first turns "2.0" into "2", which Integer.parseInt
                        // can read back into value.
                        tvCount.setText(df.format(Double.parseDouble(mInventoryDataZxing.getReceiptQty())));
                        value = Integer.parseInt(tvCount.getText().toString());
                    }

                }
                mJian.setClickable(true);
                mJia.setClickable(true);
                mJian.setImageResource(R.drawable.jian_selector);
                mJia.setImageResource(R.drawable.jia_selector);
                mJia.setOnClickListener(this);
                mJian.setOnClickListener(this);
                tvCount.setEnabled(true);
                // The watcher clamps typed counts into the range 1 to getMaxValue. With a maximum
                // of 3, typing "5" rewrites the text to 3 and stores "3" as the receipt quantity.
                // The setText inside afterTextChanged fires the watcher again, but the value is
                // then in range and nothing changes. Clearing the field leaves value untouched.
                tvCount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            value = Integer.valueOf(s.toString());
                            if (value > getMaxValue()) {
                                value = getMaxValue();
                                tvCount.setText(value + "");
                                mInventoryDataZxing.setReceiptQty(value + "");
                            } else if (value < 1) {
                                value = 1;
                                tvCount.setText(value + "");
                                mInventoryDataZxing.setReceiptQty(value + "");
                            }
                        }
                    }
                });
            }
        }
        // The coupon data is applied after the inventory branch, so when both models are present
        // its name, description and prices overwrite what that branch displayed.
        if (couponDatas != null) {
            mTvGoodsName.setText(couponDatas.getCouponName());
            mTvGoodsColor.setText(couponDatas.getCouponDesc());
            // Overdue type "2" shows validity as a number of days after the coupon is claimed.
            // Every other type shows the begin and end dates, each formatted as yyyy-MM-dd.
            if ("2".equals(couponDatas.getOverdueType())) {
                mTvGoodsImei.setText("有效期：领券后" + couponDatas.getDateDay() + "天有效");
            } else {
                mTvGoodsImei.setText("有效期：" + DateUtils.getTimeFormatStr(couponDatas.getBeginDate(), "yyyy-MM-dd")
                        + "至" + DateUtils.getTimeFormatStr(couponDatas.getEndDate(), "yyyy-MM-dd"));
            }
            if (!TextUtils.isEmpty(couponDatas.getRemarks())) {
                mAddRemarks.setText(couponDatas.getRemarks());
            }
            if (!TextUtils.isEmpty(couponDatas.getSalesPrice())) {
                mPrice = df.format(Double.parseDouble(couponDatas.getSalesPrice()));
                if (!"0".equals(mPrice)) {
                    mZhidaoPrice.setVisibility(View.VISIBLE);
                    mZhidaoPrice.setText("最近零售价：" + mPrice);
                }

            }
            if (!TextUtils.isEmpty(couponDatas.getSalesPrice2())) {
                String salesPrice2 = df.format(Double.parseDouble(couponDatas.getSalesPrice2()));
                if (!"0".equals(salesPrice2)) {
                    mMinPrice.setVisibility(View.VISIBLE);
                    mMinPrice.setText("最低限卖价：" + salesPrice2);
                    mTishiMinPrice.setText("已低于最低限卖价￥" + salesPrice2 + "，是否继续");

                }
            }
            // The maximum count comes from the coupon's stock number, truncated to an int. A stock
            // of 0 is still raised to 1 by getMaxValue.
            if (!TextUtils.isEmpty(String.valueOf(couponDatas.getStockNum()))) {
                couponDatas.setStockNum(couponDatas.getStockNum());
                maxValue = (int) couponDatas.getStockNum();
            } else {
                maxValue = Integer.MAX_VALUE;
            }

            mJian.setClickable(true);
            mJia.setClickable(true);
            mJian.setImageResource(R.drawable.jian_selector);
            mJia.setImageResource(R.drawable.jia_selector);
            mJia.setOnClickListener(this);
            mJian.setOnClickListener(this);
            tvCount.setEnabled(true);
            // This watcher differs from the inventory one in writing the clamped count to
            // whichever of the two models exists.
            tvCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!TextUtils.isEmpty(editable)) {
                        value = Integer.valueOf(editable.toString());
                        if (value > getMaxValue()) {
                            value = getMaxValue();
                            tvCount.setText(value + "");
                            if (couponDatas != null) {
                                couponDatas.setReceiptQty(value + "");
                            }
                            if (mInventoryDataZxing != null) {
                                mInventoryDataZxing.setReceiptQty(value + "");
                            }

                        } else if (value < 1) {
                            value = 1;
                            tvCount.setText(value + "");
                            if (couponDatas != null) {
                                couponDatas.setReceiptQty(value + "");
                            }
                            if (mInventoryDataZxing != null) {
                                mInventoryDataZxing.setReceiptQty(value + "");
                            }

                        }
                    }
                }
            });
        }
        // Every price edit passes through CashierInputFilter before the watcher below sees the
        // text.
        mInputFilter = new InputFilter[]{new CashierInputFilter()};
        mGoodsPrice.setFilters(mInputFilter);
        mGoodsPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty price shows the clear button and hides both hints. If the item has a
                // floor price, a lower price shows the below-floor warning: with a floor of "100",
                // typing "90" shows it and "100" hides it again. Emptying the field restores both
                // hints and hides the warning.
                if (!TextUtils.isEmpty(editable)) {
                    mPriceDelete.setVisibility(View.VISIBLE);
                    mZhidaoPrice.setVisibility(View.GONE);
                    mMinPrice.setVisibility(View.GONE);
                    if (mInventoryDataZxing != null && !TextUtils.isEmpty(mInventoryDataZxing.getSalesPrice2())) {
                        if (Double.parseDouble(editable.toString()) < Double.parseDouble(mInventoryDataZxing.getSalesPrice2())) {
                            mTishiMinPrice.setVisibility(View.VISIBLE);
                        } else {
                            mTishiMinPrice.setVisibility(View.GONE);
                        }
                    }

                } else {
                    mPriceDelete.setVisibility(View.GONE);
                    mZhidaoPrice.setVisibility(View.VISIBLE);
                    mMinPrice.setVisibility(View.VISIBLE);
                    mTishiMinPrice.setVisibility(View.GONE);
                }
            }

        });
        // Tapping the recent-price hint copies mPrice into the price field, which in turn fires
        // the price watcher, and then moves the cursor to the end.
        mZhidaoPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZhidaoPrice.setVisibility(View.GONE);
                mMinPrice.setVisibility(View.GONE);
                mGoodsPrice.setText(mPrice);
                mPriceDelete.setVisibility(View.VISIBLE);
                CharSequence text = mGoodsPrice.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        });

    }

    /**
     * Focus is requested at once. The keyboard request runs 500 ms later on the Timer's own
     * thread, after onCreate has already returned.
     */
    private void showInputMethod() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) mGoodsPrice.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mGoodsPrice, 0);
            }
        }, 500);
        mGoodsPrice.setFocusable(true);
        mGoodsPrice.setFocusableInTouchMode(true);
        mGoodsPrice.requestFocus();
    }

    /**
     * Declared after onCreate but initialised with the instance, so it is ready before onCreate
     * first formats a price.
     */
    private DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Steps the count down but never below minValue, then writes it into the models. The coupon
     * and gift tags write to whichever model exists, while every other tag writes only to the
     * inventory object.
     */
    private void reduce() {
        if (value > minValue) {
            value--;
        }
        // setValue also rewrites the counter text, which runs any attached count watcher.
        setValue(value);
        if (TAG3.equals(mTag)) {
            if (couponDatas != null) {
                couponDatas.setReceiptQty(value + "");
            }
            if (mInventoryDataZxing != null) {
                mInventoryDataZxing.setReceiptQty(value + "");
            }
        } else if (TAG2.equals(mTag)) {
            if (couponDatas != null) {
                couponDatas.setReceiptQty(value + "");
            }
            if (mInventoryDataZxing != null) {
                mInventoryDataZxing.setReceiptQty(value + "");
            }
        } else {
            mInventoryDataZxing.setReceiptQty(value + "");
        }
    }

    /**
     * The mirror of reduce. It checks the raw maxValue rather than getMaxValue, so a maximum below
     * 1 keeps the count where it is.
     */
    private void add() {
        if (value < maxValue) {
            value++;
        }
        setValue(value);
        if (TAG3.equals(mTag)) {
            if (couponDatas != null) {
                couponDatas.setReceiptQty(value + "");
            }
            if (mInventoryDataZxing != null) {
                mInventoryDataZxing.setReceiptQty(value + "");
            }
        } else if (TAG2.equals(mTag)) {
            if (couponDatas != null) {
                couponDatas.setReceiptQty(value + "");
            }
            if (mInventoryDataZxing != null) {
                mInventoryDataZxing.setReceiptQty(value + "");
            }
        } else {
            mInventoryDataZxing.setReceiptQty(value + "");
        }
    }

    /**
     * The count starts at 1. maxValue stays at 1 unless onCreate sets it from the item's maximum
     * quantity or the coupon's stock.
     */
    private int value = 1;
    private int minValue = 1;
    private int maxValue = 1;


    /**
     * Re-reads the counter text, so a typed number wins over the cached value. An empty field
     * returns the last value instead.
     */
    public int getValue() {
        String countStr = tvCount.getText().toString().trim();
        if (!TextUtils.isEmpty(countStr)) {
            value = Integer.valueOf(countStr);
        }
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        tvCount.setText(value + "");
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * Floors the maximum at 1, so a maxValue of 0 or below still allows a count of 1 in the
     * watchers.
     */
    public int getMaxValue() {
        if (maxValue < 1) {
            return 1;
        } else {
            return maxValue;
        }
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result for request code 2 replaces the remark text when the returned
        // "remarks" extra is non-empty. Null data and other request codes are ignored.
        if (data != null) {
            switch (requestCode) {
                case 2:
                    if (resultCode == RESULT_OK){
                        String remark = data.getStringExtra("remarks");
                        if (!TextUtils.isEmpty(remark)){
                            mAddRemarks.setText(remark);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Receives clicks only from the plus and minus buttons, whose listeners onCreate registers
     * when the count is editable.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jia:
                add();
                break;
            case R.id.jian:
                reduce();
                break;
        }
    }

    /**
     * Screen insurance items require the agreement checkbox to be ticked first. Price is required
     * only for goods, edited goods and screen insurance. Otherwise gifts and coupons always pass.
     * Any other tag falls back to the isCanEnter field, which is false unless setCanEnter was
     * called.
     */
    public boolean isCanEnter() {
        if (mInventoryDataZxing != null && "screensaver".equals(mInventoryDataZxing.getSalesType())
                && !mCheck.isChecked()) {
            ToastUtil.showToast("请先阅读并同意投保协议");
            return false;
        }
        if (TAG1.equals(mTag) || TAG4.equals(mTag) || TAG5.equals(mTag)) {
            if (TextUtils.isEmpty(mGoodsPrice.getText())) {
                ToastUtil.showToast("请输入单价");
                // Focusing and raising the keyboard puts the user straight into the empty price
                // field that blocked the confirm.
                mGoodsPrice.setFocusable(true);
                mGoodsPrice.setFocusableInTouchMode(true);
                mGoodsPrice.requestFocus();
                mGoodsPrice.requestFocusFromTouch();
                InputMethodManager imms = (InputMethodManager) mGoodsPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imms.showSoftInput(mGoodsPrice, 0);
                return false;
            } else {
                return true;
            }
        } else if (TAG2.equals(mTag)) {
            return true;
        } else if (TAG3.equals(mTag)) {
            return true;
        }

        return isCanEnter;
    }

    public void setCanEnter(boolean canEnter) {
        isCanEnter = canEnter;
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }


    @OnClick({R.id.back, R.id.add_remarks, R.id.tv_return, R.id.tv_enter,R.id.price_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_remarks:
                // Confirming the remark dialog with empty input shows a toast and keeps the dialog
                // open, while cancelling only dismisses it.
                new CustomerDialog(this, "添加备注", true, "请输入备注") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String s) {
                        if (!TextUtils.isEmpty(s)) {
                            mAddRemarks.setText(s.toString());
                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast("请输入内容");
                        }
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String s) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_enter:
                if (isCanEnter()) {
                    if (mInventoryDataZxing == null) {
                        mInventoryDataZxing = new MerchandiseInventoryDataZxing();
                    }
                    // Copies the coupon's fields into the result object and sets the IMEI flag to
                    // "0". The validity text built in onCreate becomes the coupon's display
                    // description.
                    if (couponDatas != null) {
                        mInventoryDataZxing.setId(couponDatas.getId());
                        mInventoryDataZxing.setName(couponDatas.getCouponName());
                        mInventoryDataZxing.setCouponDesc(couponDatas.getCouponDesc());
                        mInventoryDataZxing.setSalesPrice1(couponDatas.getSalesPrice());
                        mInventoryDataZxing.setSalesType(couponDatas.getSalesType());
                        mInventoryDataZxing.setBeginDate(couponDatas.getBeginDate());
                        mInventoryDataZxing.setEndDate(couponDatas.getEndDate());
                        mInventoryDataZxing.setMaxQty(String.valueOf(couponDatas.getStockNum()));
                        mInventoryDataZxing.setStockNum(couponDatas.getStockNum());
                        mInventoryDataZxing.setCouponTypeName(couponDatas.getCouponTypeName());
                        mInventoryDataZxing.setCouponType(couponDatas.getCouponType());
                        mInventoryDataZxing.setDateDay(couponDatas.getDateDay());
                        mInventoryDataZxing.setOverdueType(couponDatas.getOverdueType());
                        mInventoryDataZxing.setShowCouponDesc(mTvGoodsImei.getText().toString());
                        mInventoryDataZxing.setImeiFlag("0");

                    }
                    if (!TextUtils.isEmpty(mAddRemarks.getText())) {
                        mInventoryDataZxing.setRemarks(mAddRemarks.getText().toString());
                    }
                    if (!TextUtils.isEmpty(mGoodsPrice.getText())) {
                        //判断是否是代金券商品
                        if (mInventoryDataZxing.isHasCoupon()) {
                            mInventoryDataZxing.setShowPrice(mGoodsPrice.getText().toString());
                            UseCouponData useCouponData = mInventoryDataZxing.getWsvcItems().get(0);
                            double showPrice = Double.parseDouble(mInventoryDataZxing.getShowPrice());
                            // For a voucher, the discount is computed from its rules and capped by
                            // maxPrice, and the unit price becomes the show price minus that
                            // discount. For example, a show price of 200, a computed discount of
                            // 30 and a maxPrice of 20 give a discount of 20 and a unit price of
                            // "180". A price under the voucher's minimum, or a maxPrice of 0 or
                            // below, shows a message and returns without finishing.
                            if ("couponTypeVouchers".equals(useCouponData.getCouponType())) {//代金券
                                double discountsPrice = getDiscountsPrice(showPrice, useCouponData.getRules());
                                if (showPrice < useCouponData.getRules().getTermsPriceMin()) {
                                    ShowMsg("商品单价不得低于代金券的最低使用金额:" + df.format(useCouponData.getRules().getTermsPriceMin()) + "元");
                                    return;
                                }

                                if (maxPrice > 0) {
                                    if (discountsPrice > maxPrice) {
                                        useCouponData.setDiscountsPrice(maxPrice);
                                    } else {
                                        useCouponData.setDiscountsPrice(discountsPrice);
                                    }
                                    mInventoryDataZxing.setUnitPrice(df.format(showPrice - useCouponData.getDiscountsPrice()));
                                    useCouponData.setSummary(useCouponData.getCouponTypeName() + " 优惠：" + df.format(useCouponData.getDiscountsPrice()));
                                } else {
                                    ShowMsg("代金券余额不足，请修改商品单价或更换代金券");
                                    return;
                                }
                            } else {//其他类型优惠券
                                // For other coupon types the discount is the show price minus the
                                // coupon's total price, and the total becomes the unit price. A
                                // show price of 200 and a total of 150 give a discount of 50.
                                // Integral coupons also list the points deducted in their summary.
                                double discountsPrice = showPrice - useCouponData.getTotalPrice();
                                useCouponData.setDiscountsPrice(discountsPrice);
                                mInventoryDataZxing.setUnitPrice(df.format(useCouponData.getTotalPrice()));
                                if ("couponTypeIntegral".equals(useCouponData.getCouponType())) {
                                    useCouponData.setSummary(useCouponData.getCouponTypeName() +
                                            " 优惠：￥" + df.format(useCouponData.getDiscountsPrice())
                                            + " 抵扣积分：" + df.format(useCouponData.getIntegral()));
                                } else {
                                    useCouponData.setSummary(useCouponData.getCouponTypeName() +
                                            " 优惠：￥" + df.format(useCouponData.getDiscountsPrice()));
                                }
                            }

                        } else {
                            // Without a coupon the typed price becomes the unit price. The show
                            // price is overwritten only when the item already has one.
                            mInventoryDataZxing.setUnitPrice(mGoodsPrice.getText().toString());
                            if (mInventoryDataZxing.getShowPrice() != null) {
                                mInventoryDataZxing.setShowPrice(mGoodsPrice.getText().toString());
                            }
                        }

                    } else if (TAG3.equals(mTag)) {
                        mGoodsPrice.setText("0");
                        mInventoryDataZxing.setUnitPrice("0");
                    }

                    if (!TextUtils.isEmpty(tvCount.getText())) {
                        mInventoryDataZxing.setReceiptQty(tvCount.getText().toString());
                    }
                    // The result keys match the extras that onCreate reads, so the caller can read
                    // back the edited item along with its edit and num values.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("merchandiseInventoryData", mInventoryDataZxing);
                    bundle.putBoolean("edit", edit);
                    bundle.putString("num", num);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.price_delete:
                // Clearing the price also fires the price watcher, which shows the hints and hides
                // the warning. Setting the hints visible again here has the same effect.
                mGoodsPrice.setText("");
                mGoodsPrice.setFocusable(true);
                mGoodsPrice.setFocusableInTouchMode(true);
                mGoodsPrice.requestFocus();
                mGoodsPrice.requestFocusFromTouch();
                InputMethodManager imms = (InputMethodManager) mGoodsPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imms.showSoftInput(mGoodsPrice, 0);
                mZhidaoPrice.setVisibility(View.VISIBLE);
                mMinPrice.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Computes a voucher's discount from two limits: TermsPriceMax, used as a percentage of the
     * price, and TermsDeductMax, a fixed amount. A limit counts as set when it is nonzero, and
     * every result is capped by SurplusAmount. For example, with a price of 200, a percentage of
     * 10 and a fixed cap of 15, the percentage gives 20 and the cap cuts it to 15. A surplus of 12
     * would then lower it to 12. With neither limit set, the discount is the lower of the surplus
     * and the price.
     */
    private double getDiscountsPrice(double showPrice, UseCouponData.RulesBean rules) {
        if (rules.getTermsPriceMax() == 0 && rules.getTermsDeductMax() != 0) {

            if (rules.getTermsDeductMax() > rules.getSurplusAmount()) {
                return rules.getSurplusAmount();
            } else {
                return rules.getTermsDeductMax();
            }
        } else if (rules.getTermsPriceMax() != 0 && rules.getTermsDeductMax() == 0) {
            double v = rules.getTermsPriceMax() * showPrice / 100;
            if (v > rules.getSurplusAmount()) {
                return rules.getSurplusAmount();
            } else {
                return v;
            }

        } else if (rules.getTermsPriceMax() != 0 && rules.getTermsDeductMax() != 0) {
            double v = rules.getTermsPriceMax() * showPrice / 100;
            double v1;
            if (v > rules.getTermsDeductMax()) {
                v1 = rules.getTermsDeductMax();
            } else {
                v1 = v;
            }
            if (v1 > rules.getSurplusAmount()) {
                return rules.getSurplusAmount();
            } else {
                return v1;
            }
        } else {
            if (rules.getSurplusAmount() > showPrice) {
                return showPrice;
            } else {
                return rules.getSurplusAmount();
            }
        }
    }


}
