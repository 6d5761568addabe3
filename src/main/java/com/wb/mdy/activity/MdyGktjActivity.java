/*
 * Shows customer statistics on two swipeable pages: member additions (request type "1") and
 * customer sources (type "2"). Each page has its own ListView, adapter and empty-state label. The
 * tab RadioGroup and the Workspace pager stay in step: swiping checks the matching radio button,
 * and checking a button snaps the pager, sets the type and reloads with time type "0". A row of
 * four time filters built at startup reloads the current type, and the last filter goes through a
 * date picker first. Every load goes through statisticsCustomer, which posts to the server and
 * passes the parsed list to the fill method for the requested type.
 */
package com.wb.mdy.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetGktjData;
import com.wb.mdy.model.RetGktjList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.Workspace;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 功能：客户统计
 */
public class MdyGktjActivity extends BaseApiActivity {

    private Workspace work;

    private RadioGroup groupType;
    /**
     * Used only to choose which radio button is checked at startup.
     */
    private int index = 0;
    private LoadingDialog mDialog;
    private TextView no_kc;
    private TextView no_kc1;
    private ListView mListSearch;
    private ListView mListSearch1;
    private List<RetGktjData> mResultList;
    private List<RetGktjData> mResultList1;
    private KcxxItemAdapter adapter;
    private KcxxItemAdapter adapter1;
    private TextView tv_add_customer;

    private LinearLayout tv_lay;

    /**
     * Filter ids sent as timeVeidoo; each one is also the tag of its filter view, paired by
     * position with the label in typeName.
     */
    private String[] typeId = {"0", "1", "2", "-1"};
    private String[] typeName = {"今日", "本周", "本月", "往月"};
    private ImageButton back;

    /**
     * Statistic currently shown. It is set by the tabs and reused by the time filters and the date
     * picker.
     */
    private String type = "1";//1会员新增,2客户来源
    private String time="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_gktj);

        // 界面控件初始化select
        tv_lay = (LinearLayout) findViewById(R.id.tv_lay);
        tv_add_customer = (TextView) findViewById(R.id.tv_add_customer);
        // Must run before the radio button is checked below, because that check can trigger
        // selectBg, which finds the filter views by tag inside tv_lay.
        selectLay();
        tv_add_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MdyGktjActivity.this, AddFriendActivity.class);
                startActivity(intent);
            }
        });
        // 界面控件初始化
        work = (Workspace) findViewById(R.id.work);
        // The page position is used as the child index in groupType, so page order must match
        // radio button order. This relies on no scroll being reported before groupType is assigned
        // a few lines below.
        work.setOnScroll(new Workspace.OnScroll() {

            @Override
            public void scroll(int position) {
                RadioButton b = (RadioButton) groupType.getChildAt(position);
                b.setChecked(true);
            }
        });

        groupType = (RadioGroup) findViewById(R.id.groupType);

        groupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {

                // The checked button's index snaps the pager and also picks the statistic: index 1
                // selects sources (type "2") and any other index selects member additions (type
                // "1"). Switching tabs resets the time filter and its highlight to "0".
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkId) {
                        work.snapToScreen(i);
                        if (i == 1) {
                            type = "2";
                            statisticsCustomer(type, "0", "");
                            selectBg("0");
                        } else {
                            type = "1";
                            statisticsCustomer(type, "0", "");
                            selectBg("0");
                        }
                        break;
                    }
                }
            }
        });
        ((RadioButton) groupType.getChildAt(index)).setChecked(true);

        no_kc = (TextView) findViewById(R.id.no_kc);
        no_kc1 = (TextView) findViewById(R.id.no_kc1);
        mListSearch = (ListView) findViewById(R.id.de_search_list);
        mListSearch1 = (ListView) findViewById(R.id.de_search_list1);

        mResultList = new ArrayList<RetGktjData>();
        mResultList1 = new ArrayList<RetGktjData>();
        mDialog = new LoadingDialog(this);
        // Each adapter keeps a reference to its list, so the fill methods must change these lists
        // in place rather than reassign them. The third argument decides whether the salesperson
        // column is shown.
        adapter = new KcxxItemAdapter(mResultList, this, "1");
        mListSearch.setAdapter(adapter);
        adapter1 = new KcxxItemAdapter(mResultList1, this, "2");
        mListSearch1.setAdapter(adapter1);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Initial load with the default type "1" and time type "0", which also covers the case
        // where checking the first button fired no change.
        selectBg("0");
        statisticsCustomer(type,"0", "");
    }

    /**
     * Builds one clickable filter per typeId entry. Each filter is tagged with its id so selectBg
     * and the click handler can tell them apart, and equal weights give all four the same width.
     */
    private void selectLay() {
        for (int i = 0; i < typeId.length; i++) {
            View lay = View.inflate(this, R.layout.mdy_xstj_select, null);
            lay.setTag(typeId[i]);
            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            relLayoutParams.weight = 49;
            tv_lay.addView(lay, relLayoutParams);
            TextView tv = (TextView) lay.findViewById(R.id.tv);
            tv.setText(typeName[i]);
            lay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears any date picked earlier. Tag "-1" asks for a date first and loads
                    // only once one is set; the other tags load at once. For example, tag "2"
                    // sends timeVeidoo "2" with an empty attentionDate.
                    time="";
                    if ("-1".equals(v.getTag())) {
                        new DatePickerDialog(MdyGktjActivity.this, dateSetListener,
                                dateAndTime1.get(Calendar.YEAR),
                                dateAndTime1.get(Calendar.MONTH),
                                dateAndTime1.get(Calendar.DAY_OF_MONTH)).show();
                    } else {
                        statisticsCustomer(type,v.getTag().toString(), "");
                        selectBg(v.getTag().toString());
                    }
                }
            });
        }
    }

    // 选择时间
    final DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * dateAndTime receives the picked date. dateAndTime1 is never changed, so the picker always
     * opens on the date this Activity was created.
     */
    final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    final Calendar dateAndTime1 = Calendar.getInstance(Locale.CHINA);
    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored as given. The
            // yyyy-MM-dd string becomes attentionDate, and the "-1" filter is highlighted.
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            time = fmtDate.format(dateAndTime.getTime());
            statisticsCustomer(type,"-1", time);
            selectBg("-1");
        }
    };

    /**
     * Colors the filter whose tag equals str with the action bar color and all others black; a
     * value matching no tag leaves every filter black. Assumes selectLay has already added all
     * four views.
     */
    private void selectBg(String str) {
        for (int i = 0; i < typeId.length; i++) {
            View findViewWithTag = tv_lay.findViewWithTag(typeId[i]);
            TextView tv = (TextView) findViewWithTag.findViewById(R.id.tv);
            if (str.equals(typeId[i])) {
                tv.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
            } else {
                tv.setTextColor(getResources().getColor(R.color.black));
            }

        }
    }

    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

    }

    private void statisticsCustomer(String type,String timeType, String time) {
        // Credentials come from shared preferences, and each falls back to "default" when its key
        // is absent.
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default"); // 鉴权
        String userId = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_USERID", "default"); // 登录用户ID
        String company_code = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_COMPANY_CODE", "default"); // 公司编码
        String sysToken = MdyContext.getInstance().getSharedPreferences()
                .getString("SYSTOKEN", "default"); // 鉴权

        String urlLogin = Constants.DK_URL;
        // Shows the loading dialog unless it is already up. During a load started before mDialog
        // is created, the null check skips it.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();

        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "statisticsCustomer");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", company_code);
        if ("1".equals(type)) {
            params.addBodyParameter("actionType", type);
        } else {
            params.addBodyParameter("actionType", type);
        }
        
        // timeVeidoo carries the filter id ("0", "1", "2" or "-1"). attentionDate is non-empty
        // only for "-1".
        params.addBodyParameter("timeVeidoo", timeType);
        params.addBodyParameter("attentionDate", time);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetGktjList> retBase = null;
                try {
                    // This local Type shadows the type parameter only inside the try block. The
                    // check further down reads the parameter, so results go to the page this
                    // request was sent for, even if the tab has changed since.
                    Type type = new TypeToken<RetMessageList<RetGktjList>>() {
                    }.getType();
                    retBase = gson.fromJson(result, type);
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase == null) {
                } else {
                    // Status 0 is an error whose message is shown, status 2 means the login is no
                    // longer valid, and any other status is treated as success.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) { // 登录异常
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        // Type "1" fills the member-addition list; any other type fills the source
                        // list.
                        if ("1".equals(type)) {
                            getSuccessOk(retBase.getMessage());
                        }else{
                            getSuccessOk1(retBase.getMessage());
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
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /*
     * 会员新增
     */
    private void getSuccessOk(RetGktjList data) {
        // The member-addition page shows no salesperson column, so the shared name_tit header is
        // hidden, matching adapter type "1".
        TextView name= (TextView)findViewById(R.id.name_tit);
        name.setVisibility(View.GONE);
        // Old rows are cleared first, so a null or empty response leaves the list empty and shows
        // no_kc instead of stale rows.
        if (mResultList.size() > 0) {
            mResultList.clear();
        }
        if (data == null || data.getData() == null || data.getData().size() <= 0) {
            no_kc.setVisibility(View.VISIBLE);
        } else {
            if (data.getData() != null) {
                mResultList.addAll(data.getData());
            }
            no_kc.setVisibility(View.GONE);
        }
        // The adapter reads mResultList directly, so notifying it is enough to redraw the page.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /*
     * 来源
     */
    private void getSuccessOk1(RetGktjList data) {
        // The source page shows the salesperson column, so the shared header is made visible
        // again.
        TextView name= (TextView)findViewById(R.id.name_tit);
        name.setVisibility(View.VISIBLE);
        // Same in-place clear and refill as getSuccessOk, using the second list, label and
        // adapter.
        if (mResultList1.size() > 0) {
            mResultList1.clear();
        }
        if (data == null || data.getData() == null || data.getData().size() <= 0) {
            no_kc1.setVisibility(View.VISIBLE);
        } else {
            if (data.getData() != null) {
                mResultList1.addAll(data.getData());
            }
            no_kc1.setVisibility(View.GONE);
        }
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }


    /**
     * 统计结果列表Adapter
     *
     */
    public class KcxxItemAdapter extends BaseAdapter {
        /**
         * Rows come straight from the list passed in. Type "1" hides the name column; any other
         * value shows the salesperson.
         */
        private List<RetGktjData> mResults;
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private String type;

        public KcxxItemAdapter(List<RetGktjData> results, Context context,String type) {
            mResults = results;
            mContext = context;
            this.type=type;
            mLayoutInflater = LayoutInflater.from(mContext);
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
            // Rows have no stable ids; every position reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row
            // is inflated and its three TextViews are cached.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mLayoutInflater.inflate(R.layout.mdy_kftj_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.sl = (TextView) convertView.findViewById(R.id.sl);
                viewHolder.md = (TextView) convertView.findViewById(R.id.md);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                if("1".equals(type)){
                    viewHolder.name.setVisibility(View.GONE);
                    
                }else{
                    viewHolder.name.setVisibility(View.VISIBLE);
                    viewHolder.name.setText(mResults.get(position).getSaler());
                }
                // Concatenating with "" turns the quantity and office name into text, so a null
                // office name shows as the word null.
                viewHolder.sl.setText(mResults.get(position).getStatisticsQty() + "");
                viewHolder.md.setText(mResults.get(position).getOfficeName() + "");
            }
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView sl;
            TextView md;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the Activity. Returning false leaves the event unconsumed for other
        // handlers.
        if (android.view.KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
