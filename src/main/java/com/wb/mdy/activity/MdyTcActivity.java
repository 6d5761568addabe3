/*
 * Shows a commission detail list for one salesperson and date, driven by intent extras. tit sets
 * the title; saleId, actionType and attentionDate go into the request; type picks the row layout.
 * onCreate builds the list and adapter, then commissionDetail posts one request for page 1 with up
 * to 100000 lines, so all rows arrive in a single reply. A successful reply goes through
 * getSuccessOk, which replaces the contents of tc, the list TcItemAdapter shares by reference. The
 * BaseApiActivity callbacks are overridden with empty bodies.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetTcData;
import com.wb.mdy.model.RetTcList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MdyTcActivity extends BaseApiActivity {
    private ImageButton back;
    private TextView no_kc;
    private ListView de_search_list;
    private List<RetTcData> tc;
    private TcItemAdapter adapter;
    private LoadingDialog mDialog;
    private TextView tit;

    /**
     * Salesperson id from the saleId extra, sent as salerId.
     */
    private String ygId;
    private String actionType;
    private String time;
    /**
     * Row layout selector. "1" uses the full item layout; any other value uses the short one, and
     * the amount is filled in only for "2" and "3".
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_dialog);
        mDialog = new LoadingDialog(this);

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        tit = (TextView) findViewById(R.id.tit);
        // getExtras() must be non-null, or this line throws.
        tit.setText(getIntent().getExtras().getString("tit"));
        no_kc = (TextView) findViewById(R.id.no_kc);
        tc = new ArrayList<RetTcData>();
        de_search_list = (ListView) findViewById(R.id.list);
        adapter = new TcItemAdapter(tc, this);
        de_search_list.setAdapter(adapter);

        // These extras are read after the adapter is set up but before commissionDetail, which
        // sends them.
        ygId = getIntent().getExtras().getString("saleId");
        actionType = getIntent().getExtras().getString("actionType");
        time = getIntent().getExtras().getString("attentionDate");
        type = getIntent().getExtras().getString("type");

        commissionDetail();
    }

    private void commissionDetail() {
        String token = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_USERID", "default");
        String company_code = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_COMPANY_CODE", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences()
                .getString("SYSTOKEN", "default");
        String urlLogin = Constants.DK_URL;

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // Card voucher commissions use a separate typeclass. Every other actionType, null
        // included, uses commissionDetail, and actionType is also sent as its own parameter.
        if ("cardVoucherCommission".equals(actionType)) {
            params.addBodyParameter("typeclass", "commissionDetailCoupon");
        } else {
            params.addBodyParameter("typeclass", "commissionDetail");
        }
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", company_code);
        params.addBodyParameter("salerId", ygId);
        params.addBodyParameter("actionType", actionType);
        params.addBodyParameter("attentionDate", time);
        // Page 1 with 100000 lines asks for everything in one reply; this screen has no paging.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "100000");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<RetTcList> retBase = null;
                        // On a parse error retBase stays null, so only this block runs. It closes
                        // the dialog only while the activity is not finishing.
                        try {
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList<RetTcList>>() {
                                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null && !isFinishing()) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows its info as an error toast, and 2 shows a message
                            // telling the user to log in again through ShowMsg. 40015 calls
                            // backSApp and also toasts its info. Any other status counts as
                            // success.
                            if (retBase.getStatus() == 0) {

                                ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                                ToastUtil.showToast(retBase.getInfo());
                            } else {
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

                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Always clears tc before adding, so the list holds only the latest reply. no_kc, the
     * empty-state label, is shown only when the reply or its data list is null. A non-null empty
     * list hides the label and leaves the list blank.
     */
    private void getSuccessOk(RetTcList data) {

        if (tc.size() > 0) {
            tc.clear();
        }
        if (data != null && data.getData() != null) {
            if (data.getData() != null) {

                tc.addAll(data.getData());
            }
            no_kc.setVisibility(View.GONE);
        } else {
            no_kc.setVisibility(View.VISIBLE);
        }

        // The adapter holds tc itself, so notifying it redraws with the new rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Callbacks required by BaseApiActivity; both are empty here, because this screen sends its
     * request through xUtils HttpUtils.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

    }

    /**
     * Binds RetTcData rows with one of two layouts, chosen by the activity's type. Since type is
     * set once in onCreate, a recycled row always has the layout the current type expects.
     */
    public class TcItemAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private List<RetTcData> mResults;
        private Context mContext;

        public TcItemAdapter(List<RetTcData> results, Context context) {
            mResults = results;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated when there is nothing to recycle or the recycled view has no
            // holder tag. For type "1", the full layout fills seven holder fields; otherwise only
            // time, je and sm are looked up, and the rest stay null.
            if (convertView == null || convertView.getTag() == null) {
                if ("1".equals(MdyTcActivity.this.type)) {
                    convertView = mLayoutInflater.inflate(R.layout.mdy_tc_item,
                            null);
                    viewHolder = new ViewHolder();
                    viewHolder.name = (TextView) convertView
                            .findViewById(R.id.name);
                    viewHolder.time = (TextView) convertView
                            .findViewById(R.id.time);
                    viewHolder.je = (TextView) convertView.findViewById(R.id.je);
                    viewHolder.tc = (TextView) convertView.findViewById(R.id.tc);
                    viewHolder.sl = (TextView) convertView.findViewById(R.id.sl);
                    viewHolder.dj = (TextView) convertView.findViewById(R.id.dj);
                    viewHolder.sm = (TextView) convertView.findViewById(R.id.sm);
                } else {
                    convertView = mLayoutInflater.inflate(R.layout.mdy_jj_item,
                            null);
                    viewHolder = new ViewHolder();
                    viewHolder.time = (TextView) convertView
                            .findViewById(R.id.time);
                    viewHolder.je = (TextView) convertView.findViewById(R.id.je);
                    viewHolder.sm = (TextView) convertView.findViewById(R.id.sm);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (null != viewHolder) {
                if ("1".equals(MdyTcActivity.this.type)) {
                    viewHolder.name.setText(mResults.get(position)
                            .getNameSpec());
                    viewHolder.time.setText(DateUtils.getTimeFormatStr(mResults
                            .get(position).getCreateDate(), "yyyy-MM-dd"));
                    // "######.##" keeps at most two decimals and drops trailing zeros, so 12.5
                    // shows as 12.5 and 12.0 as 12.
                    DecimalFormat df = new DecimalFormat("######.##");
                    viewHolder.je.setText("金额：￥"
                            + df.format(mResults.get(position).getTotalPrice()));
                    viewHolder.dj.setText("￥"
                            + df.format(mResults.get(position).getUnitPrice()));
                    viewHolder.tc.setText("￥"
                            + df.format(mResults.get(position)
                            .getTotalCommission()));

                    // Quantity is cast to int, dropping any fraction, so 2.0 shows as 2.
                    viewHolder.sl.setText("数量："
                            + (int) mResults.get(position).getQty());
                    viewHolder.sm.setText(mResults.get(position).getSummary());
                } else {
                    viewHolder.time.setText(DateUtils.getTimeFormatStr(mResults
                            .get(position).getCreateDate(), "yyyy-MM-dd"));
                    viewHolder.sm.setText(mResults.get(position).getSummary());

                    // "######0.00" always shows two decimals, so 12.5 becomes 12.50 and 0 becomes
                    // 0.00.
                    DecimalFormat df = new DecimalFormat("######0.00");
                    // Types 2 and 3 both show total commission in je. Any other non-"1" type
                    // leaves je with whatever text the layout or a recycled row already had.
                    if ("2".equals(MdyTcActivity.this.type)) {
                        viewHolder.je.setText("￥"
                                + df.format(mResults.get(position)
                                .getTotalCommission()));
                    } else if ("3".equals(MdyTcActivity.this.type)) {
                        viewHolder.je.setText("￥"
                                + df.format(mResults.get(position)
                                .getTotalCommission()));
                    }
                }

            }
            return convertView;
        }

        /**
         * Holds fields for both layouts; name, tc, sl and dj are set only for type "1" rows.
         */
        class ViewHolder {
            TextView name;
            TextView time;
            TextView je;
            TextView tc;
            TextView sl;
            TextView dj;
            TextView sm;
        }

    }
}
