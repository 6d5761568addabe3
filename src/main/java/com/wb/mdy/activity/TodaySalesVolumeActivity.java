/*
 * Shows a sales summary list that can be filtered by date range, stores, goods, trading units,
 * sales type and giveaway status. onCreate reads the session values from shared preferences and
 * picks the initial range from the "tag" extra. It then builds the list and its two header views,
 * sets up the spinners and sends the first request. Each filter control updates its own field and
 * calls initLoadingData again, which posts every current filter to the server and replaces the
 * list contents. Tapping a row opens the detail screen with the same filter fields, so the fields
 * form the state shared by the request, the pickers and the detail screen.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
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
import com.wb.mdy.adapter.SpinnerAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.adapter.TodaySalesAdapter;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.SalesVolumeData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.SectionPinListView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Both range-picker callbacks are implemented, but only the one that receives start and end
 * strings acts.
 */
public class TodaySalesVolumeActivity extends BaseActionBarActivity implements View.OnClickListener
        , DatePickerDialog.OnDateSetListener {
    /**
     * When the "tag" extra equals this value, the screen covers only today, labels the spinner
     * area for retail and sends seeType "1".
     */
    private final String TAG1 = "今日销量";  //零售的TAG
    /**
     * token, sysToken and userId are filled in onCreate from shared preferences, falling back to
     * "default", and are sent with every request.
     */
    private String token;
    private String sysToken;
    private String userId;
    private String createId;
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.list_section_pin)
    SectionPinListView mListSectionPin;

    private LinearLayout mLlTop;  //布局

    private TextView mTvChooseDate;  //选择时间
    //选择门店
    private LinearLayout mLlChooseStore;
    private TextView mTvChooseStore;
    //选择商品
    private TextView mTvChooseGoods;
    //选择单位
    private TextView mTvChooseUnits;

    private String mTag;
    private String mCompanyName;
    /**
     * Both dates are "yyyy-MM-dd" strings. The date dialog splits them on "-" to get its initial
     * year, month and day, so the format must stay as it is.
     */
    private String mCreateDate1;
    private String mCreateDate2;

    /**
     * This is the single list instance the adapter shows. getSuccessOk clears and refills it
     * instead of replacing it.
     */
    private List<SalesVolumeData> mSalesVolumeDatas = new ArrayList<>();
    @InjectView(R.id.ll_type_title)
    LinearLayout mLlTypeTitle;
    @InjectView(R.id.no_kc1)
    TextView mNoKc1;
    @InjectView(R.id.rl_list_view)
    FrameLayout mRlListView;
    private TodaySalesAdapter mTodaySalesAdapter;
    /**
     * parentId is sent only while goodsId is null, so it applies until a goods item is picked.
     */
    private String parentId = "-1";
    /**
     * salesType is "-1", "1" or "2", set from the position of the first spinner.
     */
    private String salesType;
    /**
     * seeType is set only for the today tag. Otherwise it stays null and is left out of the
     * request.
     */
    private String seeType;
    /**
     * giveawayFlag is "", "F" or "T" from the giveaway spinner, and starts as "F" to match that
     * spinner's initial selection.
     */
    private String giveawayFlag;
    /**
     * officeIds is "-1" until the store picker returns a selection.
     */
    private String officeIds = "-1";
    private String goodsId;
    /**
     * SecurityServiceType stays null, and is not sent, until a goods item is chosen. It is then
     * "T" or "F".
     */
    private String SecurityServiceType;
    private String unitsDataId = "-1";

    private List<GoodsUnit> mGoodsUnits;
    private TestArrayAdapter mAdapter;
    private LoadingDialog mDialog;
    /**
     * isNotFirst1 and isNotFirst2 let each spinner listener ignore its first selection callback,
     * which fires for the initial selection.
     */
    private boolean isNotFirst1;
    private List<GoodsUnit> mGoodsUnits4;
    private SpinnerAdapter mAdapter4;
    private Spinner mSpinnerGiveawayFlag;
    private boolean isNotFirst2;
    private DatePickerDialog mDatePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_sales_volume);
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mCompanyName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_NAME", "default");
        mDialog = new LoadingDialog(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mTag = extras.getString("tag");
        }
        // The end date is always today. Only the start date depends on the tag.
        mCreateDate2 = DateUtil.getDateStr("yyyy-MM-dd");
        if (TAG1.equals(mTag)) {
            mTvSave.setText("零售");
            mBack.setText("今日销量");
            mCreateDate1 = DateUtil.getDateStr("yyyy-MM-dd");
            seeType = "1";
        } else {
            mTvSave.setText("全部");
            if (mTag != null) {
                mBack.setText(mTag);
            }
            // Replaces the last two characters (the day) with "01", so the range runs from the
            // first of the current month to today. For example, a date ending "-17" becomes the
            // same month ending "-01".
            mCreateDate1 = mCreateDate2.substring(0, mCreateDate2.length() - 2) + "01";
        }

        mGoodsUnits = new ArrayList<>();
        // setListView must run before initSpinner, because the giveaway spinner lives in the
        // header that setListView inflates. Both must run before initLoadingData so the adapter
        // and the empty-state view exist when the response arrives.
        setListView();    //listview的设置
        mBack.setOnClickListener(this);
        initSpinner();  //商品单位的下拉框选择
        initLoadingData();  //网络请求
    }

    //listview的设置
    private void setListView() {
        mTodaySalesAdapter = new TodaySalesAdapter(this);
        mTodaySalesAdapter.setData(mSalesVolumeDatas);
        mListSectionPin.setAdapter(mTodaySalesAdapter);  //先确定adapter，再添加HeadView

        mLlTop = (LinearLayout) View.inflate(this, R.layout.today_sales_top, null);
        mTvChooseDate = (TextView) mLlTop.findViewById(R.id.tv_choose_date);
        mLlChooseStore = (LinearLayout) mLlTop.findViewById(R.id.ll_choose_store);
        mTvChooseStore = (TextView) mLlTop.findViewById(R.id.tv_choose_store);
        mTvChooseGoods = (TextView) mLlTop.findViewById(R.id.tv_choose_goods);
        mTvChooseUnits = (TextView) mLlTop.findViewById(R.id.tv_choose_units);
        mSpinnerGiveawayFlag = (Spinner) mLlTop.findViewById(R.id.spinner_giveawayFlag);

        // This first header holds the filters, so list position 0 is this header, position 1 is
        // the title header added below, and data rows start at position 2.
        mListSectionPin.addHeaderView(mLlTop);

        mTvChooseStore.setText(mCompanyName);
        mTvChooseDate.setText(mCreateDate1 + " 至 " + mCreateDate2);
        mTvChooseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // Calendar months are zero-based, so the parsed month is reduced by one. For
                // example, "-03-" gives month index 2. An empty date falls back to the current
                // day.
                mDatePickerDialog = DatePickerDialog.newInstance(TodaySalesVolumeActivity.this
                        , TodaySalesVolumeActivity.this
                        , TextUtils.isEmpty(mCreateDate1) ? now.get(Calendar.YEAR) : Integer.parseInt(mCreateDate1.split("-")[0])
                        , TextUtils.isEmpty(mCreateDate1) ? now.get(Calendar.MONTH) : Integer.parseInt(mCreateDate1.split("-")[1]) - 1
                        , TextUtils.isEmpty(mCreateDate1) ? now.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(mCreateDate1.split("-")[2])
                        //startDate to endDate
                        , TextUtils.isEmpty(mCreateDate2) ? now.get(Calendar.YEAR) : Integer.parseInt(mCreateDate2.split("-")[0])
                        , TextUtils.isEmpty(mCreateDate2) ? now.get(Calendar.MONTH) : Integer.parseInt(mCreateDate2.split("-")[1]) - 1
                        , TextUtils.isEmpty(mCreateDate2) ? now.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(mCreateDate2.split("-")[2])
                );
                mDatePickerDialog.setOnlyThreeMonth(true);  //必须在mDatePickerDialog 之后
                mDatePickerDialog.setAutoHighlight(false);
                // The dialog can only reach today as its latest date, and years 2016 through the
                // current year.
                mDatePickerDialog.setMaxDate(now);
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
                mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });


        //多选单位
        mTvChooseUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TodaySalesVolumeActivity.this, ChooseMultipleUnitsActivity.class);
                // The current unit ids are passed so the chooser can preselect them. The result
                // returns to onActivityResult with request code 4.
                intent.putExtra("chooseIds", unitsDataId);
                startActivityForResult(intent, 4);
            }
        });
        //多选权限门店
        mLlChooseStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TodaySalesVolumeActivity.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "多选权限门店");
                intent.putExtra("actionType", "onlineMall");
                intent.putExtra("chooseIds", officeIds);
                // Request code 1 routes the result to the store branch of onActivityResult, which
                // updates officeIds and the store label.
                startActivityForResult(intent, 1);
            }
        });
        //选择商品
        mTvChooseGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TodaySalesVolumeActivity.this, ChooserBrandActivity.class);
                intent.putExtra("tag", "选择品牌型号");
                intent.putExtra("isShowCoupon", "T");
                intent.putExtra("isShowSecurity", "T");
                // Request code 2 routes the returned BrandData to the goods branch, which sets
                // goodsId and SecurityServiceType.
                startActivityForResult(intent, 2);
            }
        });

        // This second header is the column title row. mLlTypeTitle is a pinned copy shown once
        // this row scrolls away.
        final LinearLayout view = (LinearLayout) View.inflate(this, R.layout.today_sales_title, null);
        mListSectionPin.addHeaderView(view);
        //滚动监听
        mListSectionPin.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the first visible item is at position 1 or beyond, the filter header has
                // scrolled off, so the pinned title is shown. At position 0 it is hidden again.
                if (firstVisibleItem >= 1) {
                    mLlTypeTitle.setVisibility(View.VISIBLE);
                } else {
                    mLlTypeTitle.setVisibility(View.GONE);
                }
            }
        });
        //点击条目
        mListSectionPin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are the two headers, so the adapter index is position minus 2.
                // For example, a tap at position 2 opens item 0.
                if (position > 1) {
                    SalesVolumeData item = mTodaySalesAdapter.getItem(position - 2);
                    // SECTION items are not opened. Only other types open SalesDetails.
                    if (item.getType() != SalesVolumeData.SECTION) {
                        Intent intent = new Intent(TodaySalesVolumeActivity.this, SalesDetails.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("item", item);
                        // A row with goodsId "-1" takes the current goods filter instead. The row
                        // object in the adapter list itself is changed.
                        if ("-1".equals(item.getGoodsId()) && goodsId != null) {
                            item.setGoodsId(goodsId);
                        }
                        mBundle.putString("tag", mTag);
                        mBundle.putString("giveawayFlag", giveawayFlag);
                        mBundle.putString("salesType", salesType);
                        mBundle.putString("mCreateDate1", mCreateDate1);
                        mBundle.putString("mCreateDate2", mCreateDate2);
                        mBundle.putString("createId", createId);
                        // The detail screen gets the tapped row's own office id, not the store
                        // filter held in officeIds.
                        mBundle.putString("officeIds", item.getOfficeId());
                        mBundle.putString("unitsDataId", unitsDataId);

                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    //商品单位的下拉框选择
    private void initSpinner() {
        //这个是全部 零售  批发
        mGoodsUnits = new ArrayList<>();
        // Spinner position i matches case i in ItemSelectedListenerImpl, and each id equals the
        // salesType value that case sets.
        mGoodsUnits.add(new GoodsUnit("-1", "全部"));
        mGoodsUnits.add(new GoodsUnit("1", "零售"));
        mGoodsUnits.add(new GoodsUnit("2", "批发"));

        //这个是赠送的
        mGoodsUnits4 = new ArrayList<>();
        // These ids are the giveawayFlag values that the giveaway listener sets for positions 0, 1
        // and 2.
        mGoodsUnits4.add(new GoodsUnit("", "全部"));
        mGoodsUnits4.add(new GoodsUnit("F", "不包括赠送"));
        mGoodsUnits4.add(new GoodsUnit("T", "只查看赠送"));


        mAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // salesType is set to match position 0 here, because the listener skips the initial
        // selection callback and would not set it.
        salesType = "-1";
        mSpinner.setSelection(0);
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());


        mAdapter4 = new SpinnerAdapter(this, mGoodsUnits4) {
            @Override
            protected void setAfterTextType(TextView mTv) {
                mTv.setTextColor(Color.parseColor("#333333"));
            }
        };

        mSpinnerGiveawayFlag.setAdapter(mAdapter4);
        mSpinnerGiveawayFlag.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        giveawayFlag = "F";
        // Position 1 ("F") matches the giveawayFlag set on the line above, for the same reason as
        // the first spinner.
        mSpinnerGiveawayFlag.setSelection(1);
        mSpinnerGiveawayFlag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skipping the first callback keeps the initial selection from sending a second
                // request on top of the one from onCreate. Every later pick updates the flag and
                // reloads.
                if (isNotFirst2) {
                    switch (position) {
                        case 0:
                            giveawayFlag = "";
                            initLoadingData();
                            break;
                        case 1:
                            giveawayFlag = "F";
                            initLoadingData();
                            break;
                        case 2:
                            giveawayFlag = "T";
                            initLoadingData();
                            break;
                    }
                }
                isNotFirst2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back label is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
    }

    @Override
    public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
        // The strings are stored as given and are later parsed by splitting on "-" when the dialog
        // reopens.
        mCreateDate1 = startTime;
        mCreateDate2 = endTime;
        mTvChooseDate.setText(mCreateDate1 + " 至 " + mCreateDate2);
        initLoadingData();
    }

    //初始化数据
    private void initLoadingData() {
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only if it is not already visible and the activity is not finishing.
        // Overlapping requests therefore share one dialog.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "querySalesSummary_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);

        // Null filters are left out of the body, so the server sees only the filters that have
        // been set.
        if (giveawayFlag != null) {
            params.addBodyParameter("giveawayFlag", giveawayFlag);
        }
        if (salesType != null) {
            params.addBodyParameter("salesType", salesType);
        }
        if (seeType != null) {
            params.addBodyParameter("seeType", seeType);
        }

        params.addBodyParameter("officeIds", officeIds);
        // goodsId and parentId are exclusive. Once goods are picked, parentId is no longer sent.
        if (goodsId != null) {
            params.addBodyParameter("goodsId", goodsId);
        } else {
            params.addBodyParameter("parentId", parentId);
        }
        if (SecurityServiceType != null) {
            params.addBodyParameter("SecurityServiceType", SecurityServiceType);
        }
        params.addBodyParameter("securityCostType", "securityCostType");
        if (mCreateDate1 != null) {
            params.addBodyParameter("createDate1", mCreateDate1);
        }
        if (mCreateDate2 != null) {
            params.addBodyParameter("createDate2", mCreateDate2);
        }
        if (unitsDataId != null) {
            params.addBodyParameter("dealingsUnitsId", unitsDataId);
        }

        // The request is a POST to Constants.FW_URL. The callbacks below handle the response for
        // the list and the loading dialog.
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<SalesVolumeData>> retBase = null;
                try {
                    // Parse errors are printed and leave retBase null, so none of the status
                    // handling below runs.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<SalesVolumeData>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, 2 reports an expired or displaced
                    // login, and 40015 goes to backSApp. Any other status is treated as data.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                        ToastUtil.showToast(retBase.getInfo());
                    } else {
                        // getMessage carries the row list. getSuccessOk replaces the list contents
                        // with it.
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
                // On a network failure the list keeps its previous rows. Only a toast is shown and
                // the dialog is closed.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    //成功 数据处理
    private void getSuccessOk(DatamodelListBeans<SalesVolumeData> message) {
        // Clearing first makes each response replace the rows instead of appending to them. The
        // same list instance stays bound to the adapter.
        mSalesVolumeDatas.clear();
        if (message != null && message.getData() != null) {
            mSalesVolumeDatas.addAll(message.getData());
            mNoKc1.setVisibility(View.GONE);
        } else {
            // A null message or null data shows the empty-state view with no rows.
            mNoKc1.setVisibility(View.VISIBLE);
        }
        if (mTodaySalesAdapter != null) {
            mTodaySalesAdapter.setData(mSalesVolumeDatas);
        }
    }

    //全部对ActivityResult 的处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is ignored, and so is any result other than RESULT_OK, so the
        // filters keep their values.
        if (data != null) {
            //权限门店选择后返回
            if (resultCode == RESULT_OK && requestCode == 1) {
                // The store label changes only when a name comes back, but officeIds always takes
                // the returned id.
                String officeName = data.getStringExtra("officeName");
                if (officeName != null) {
                    mTvChooseStore.setText(officeName);
                }
                officeIds = data.getStringExtra("officeId");
                initLoadingData();
            } else if (resultCode == RESULT_OK && requestCode == 2) {
                BrandData brandData = (BrandData) data.getSerializableExtra("brandData");
                mTvChooseGoods.setText(brandData.getGoodsType());
                goodsId = brandData.getId();

                // Picking an item whose parent id is "SecurityService" marks the query as security
                // service ("T"). Any other pick sends "F".
                if ("SecurityService".equals(brandData.getParentId())) {
                    SecurityServiceType = "T";
                } else {
                    SecurityServiceType = "F";
                }

                initLoadingData();
            } else if (resultCode == RESULT_OK && requestCode == 3) {
                // This branch takes a new range from createDate1 and createDate2 extras, with the
                // same effect as the date dialog.
                mCreateDate1 = data.getStringExtra("createDate1");
                mCreateDate2 = data.getStringExtra("createDate2");
                mTvChooseDate.setText(mCreateDate1 + " 至 " + mCreateDate2);
                initLoadingData();
            } else if (resultCode == RESULT_OK && requestCode == 4) {
                // The units chooser returns its name and ids under the "officeName" and "officeId"
                // keys.
                String unitsName = data.getStringExtra("officeName");
                if (unitsName != null) {
                    mTvChooseUnits.setText(unitsName);
                }
                unitsDataId = data.getStringExtra("officeId");
                initLoadingData();
            }
        }
    }

    //商品单位下拉框监听
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same first-callback guard as the giveaway spinner. A later pick sets salesType and
            // reloads.
            if (isNotFirst1) {
                switch (position) {
                    case 0:
                        salesType = "-1";
                        initLoadingData();
                        break;
                    case 1:
                        salesType = "1";
                        initLoadingData();
                        break;
                    case 2:
                        salesType = "2";
                        initLoadingData();
                        break;
                }
            }
            isNotFirst1 = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    @Override
    protected void onStop() {  //当窗口隐藏的时候销毁
        // A later request shows the dialog again through initLoadingData.
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
