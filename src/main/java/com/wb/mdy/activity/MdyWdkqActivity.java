/*
 * Shows the signed-in user's own daily attendance records in a list and, on request, a dialog of
 * past months' attendance summaries. onCreate reads the session values from shared preferences,
 * binds the list to YgglItemAdapter over mResultList1, and then loads the daily records through
 * myAttendanceRecord. Both network methods POST to the same endpoint with a different typeclass,
 * show the shared LoadingDialog, parse the JSON with Gson and branch on the returned status.
 * Tapping wy_lay runs userPastAttendanceDetail, whose result fills KqData through
 * getSuccessOkKqxq, which then builds and shows the dialog in wyKqlay.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import com.wb.mdy.model.RetWdkqData;
import com.wb.mdy.model.RetWdkqList;
import com.wb.mdy.model.RetYgkqData;
import com.wb.mdy.model.RetYgkqList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MdyWdkqActivity extends BaseApiActivity {
	private TextView no_kc1;
    private ListView mListSearch1;
    private YgglItemAdapter adapter1;
    /**
     * The same list instance is handed to adapter1 in onCreate and refilled in place by
     * getSuccessOkKq, so reassigning this field would leave the adapter showing the old list.
     */
    private List<RetWdkqData> mResultList1;
    private LoadingDialog mDialog;
    /**
     * Session values are read once in onCreate and sent as body parameters on both requests; a
     * missing preference key yields the literal "default".
     */
    private String token, userId, sysToken, companyCode;
    private TextView back;
    private TextView wy_lay;
    /**
     * Holds the monthly summaries from the latest past-attendance response; wyKqlay reads it to
     * build the dialog rows, so it must be filled before that method runs.
     */
    private List<RetYgkqData> KqData = new ArrayList<>();

	/**
	 * Empty until the first wy_lay tap, which re-reads it from preferences just before the
	 * request, so the dialog title uses the office name current at tap time.
	 */
	private String officeName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdy_wdkq);

        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        no_kc1 = (TextView) findViewById(R.id.no_kc1);
        mListSearch1 = (ListView) findViewById(R.id.list1);
        // The backing list is created before the adapter because the adapter keeps a reference to
        // it rather than copying it.
        mResultList1 = new ArrayList<RetWdkqData>();
        mDialog = new LoadingDialog(MdyWdkqActivity.this);
        adapter1 = new YgglItemAdapter(mResultList1, MdyWdkqActivity.this);

        mListSearch1.setAdapter(adapter1);
        
        wy_lay = (TextView) findViewById(R.id.wy_lay);
        wy_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The user id is read again from preferences at tap time rather than taken from
                // the userId field, and is sent as salerId, so the past-month query is made for
                // the signed-in user.
                String str = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
				officeName = MdyContext.getInstance().getSharedPreferences()
						.getString("APP_OFFICE_NAME", "default");
                userPastAttendanceDetail(str);
            }
        });


        back = (TextView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Called last because its success path touches no_kc1 and adapter1, which must already be
        // set up.
        myAttendanceRecord();
    }

	/**
	 * Builds the past-month dialog from KqData: inflates mdy_gzmx_lay into a wrapper layout, fills
	 * its ListView with one row per month and sets the header text from the first record.
	 */
	private void wyKqlay() {
		
		LinearLayout linearLayoutMain = new LinearLayout(MdyWdkqActivity.this);
        linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View dlay = View.inflate(MdyWdkqActivity.this, R.layout.mdy_gzmx_lay, null);
        LinearLayout.LayoutParams layoutParamsImageMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutMain.addView(dlay, layoutParamsImageMain);
        TextView tit = (TextView) dlay.findViewById(R.id.tit);
        ListView listView = (ListView) dlay.findViewById(R.id.kqlist);

        /************ 用simpleadapter创建listview的内容 start ***********/
        String strtit ="";
        // Each map uses the keys "name" and "value", which the SimpleAdapter below maps to
        // R.id.name and R.id.value in mdy_gzmx_item.
        List<Map<String, String>> nameList = new ArrayList<Map<String, String>>();
        // Only the first record sets the header, as its saler plus "," plus officeName; with an
        // empty KqData the header stays empty and the list has no rows.
        for (int m = 0; m < KqData.size(); m++) {  

        	if ("".equals(strtit)){
        	   strtit = KqData.get(m).getSaler() +","+officeName;	
        	}
            Map<String, String> nameMap = new HashMap<String, String>();
            nameMap.put("name", KqData.get(m).getClockMonth().toString());
            // Only non-zero counts are appended, each on its own line. For example,
            // attendanceCount 20, lateCount 2 and the rest 0 gives "考勤20次\n迟到2次\n"; a month with
            // all counts zero shows an empty value.
            String jg = "";
            if (KqData.get(m).getAttendanceCount() != 0) {
            	jg += "考勤"+KqData.get(m).getAttendanceCount()+"次\n";
            }
            if (KqData.get(m).getLateCount() != 0) {
            	jg += "迟到"+KqData.get(m).getLateCount()+"次\n";
            }
            if (KqData.get(m).getEarlyLeaveCount() != 0) {
            	jg += "早退"+KqData.get(m).getEarlyLeaveCount()+"次\n";
            }
            if (KqData.get(m).getLeakCount() != 0) {
            	jg += "漏打"+KqData.get(m).getLeakCount()+"次\n";
            }
            if (KqData.get(m).getXyCount() != 0) {
            	jg += "坐标错误"+KqData.get(m).getXyCount()+"次\n";
            }
            if (KqData.get(m).getOtherCount() != 0) {
            	jg += "其他异常"+KqData.get(m).getOtherCount()+"次";
            }
            nameMap.put("value", jg);
            nameList.add(nameMap);
        }

        // 这里构造一个SimpleAdapter对象
        SimpleAdapter adapter = new SimpleAdapter(MdyWdkqActivity.this,
                nameList, R.layout.mdy_gzmx_item, new String[] { "name", "value" }, new int[] { R.id.name, R.id.value });

        listView.setAdapter(adapter);
        /************* 用simpleadapter创建listview的内容 end *******************/
        
        tit.setText(strtit);
        
        // The only button just cancels the dialog, and touching outside it does nothing, so the
        // user must press 确定 to close it.
        AlertDialog dialog = null;
        dialog = new AlertDialog.Builder(MdyWdkqActivity.this)
                .setTitle("往月考勤")
                .setView(linearLayoutMain)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
		
	}
	// 我的考勤
    private void myAttendanceRecord() {
        // Both requests go to DK_URL; the server tells them apart by the typeclass body parameter.
        String urlLogin = Constants.DK_URL;
        // The loading dialog is shown only if it is not already visible, so back-to-back requests
        // do not open it twice.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();

        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "myAttendanceRecord");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                Gson gson = new Gson();
                RetMessageList<RetWdkqList> retBase = null;
                // On a parse error retBase stays null, so after the catch dismisses the dialog
                // nothing else runs and the list is left unchanged.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetWdkqList>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (retBase != null) {
                    // Status 0 shows the server's info text; 2 asks the user to log in again;
                    // 40015 is handed to backSApp; any other status is treated as success. The
                    // branches for 2 and 40015 do not dismiss mDialog here.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(MdyWdkqActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                    	if (retBase.getStatus()==40015){
                    		 backSApp(retBase.getInfo());
                    	}else{
                        getSuccessOkKq(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }}
                }

            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            // Network failures only show a generic toast and hide the loading dialog; the list
            // keeps whatever it showed before.
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(MdyWdkqActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Replaces the list contents with the response. The empty-state hint is shown only when the
     * message object itself is null; a non-null message with a null or empty data list hides the
     * hint and leaves the list empty.
     */
    private void getSuccessOkKq(RetWdkqList data) {

        if (mResultList1.size() > 0) {
            mResultList1.clear();
        }
        if (data != null) {
            if (data.getData() != null) {
                mResultList1.addAll(data.getData());
            }
            no_kc1.setVisibility(View.GONE);
        } else {
            no_kc1.setVisibility(View.VISIBLE);
        }
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors myAttendanceRecord with typeclass userPastAttendanceDetail and an extra salerId. Its
     * success path goes to getSuccessOkKqxq, which opens a dialog instead of filling the list.
     */
    private void userPastAttendanceDetail(String salerId) {
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();

        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "userPastAttendanceDetail");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("salerId", salerId);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                Gson gson = new Gson();
                RetMessageList<RetYgkqList> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetYgkqList>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(MdyWdkqActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                    	if (retBase.getStatus()==40015){
                    		 backSApp(retBase.getInfo());
                    	}else{
                        getSuccessOkKqxq(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }}
                }

            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(MdyWdkqActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clears the previous months first, so each tap shows only the latest response. The dialog
     * opens whenever the data list is non-null, so an empty list still opens it, with no rows and
     * an empty header.
     */
    private void getSuccessOkKqxq(RetYgkqList data) {
        if (KqData.size() > 0) {
            KqData.clear();
        }
        if (data != null && data.getData() != null) {
        	KqData.addAll(data.getData());
            wyKqlay();
        } else {
            WinToast.toast(this, "暂无往月考勤记录信息");
        }
    }

    // 员工考勤列表
    public class YgglItemAdapter extends BaseAdapter {

        /**
         * Shares the activity's mResultList1, so the activity's clear/addAll followed by
         * notifyDataSetChanged is what refreshes the rows.
         */
        private List<RetWdkqData> mResults;
        private Context mContext;
        private LayoutInflater mLayoutInflater;


        public YgglItemAdapter(List<RetWdkqData> results, Context context) {
            super();
            this.mResults = results;
            this.mContext = context;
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
            // Every position returns id 0, so callers cannot tell rows apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled view is reused only if it carries a ViewHolder tag; otherwise a new row
            // is inflated and its five views are looked up once and cached in the tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mLayoutInflater.inflate(R.layout.mdy_wdkq_item, null);
                viewHolder = new ViewHolder();
                
                viewHolder.rq = (TextView) convertView.findViewById(R.id.rq);
                viewHolder.bc = (TextView) convertView.findViewById(R.id.bc);
                viewHolder.sbdk = (TextView) convertView.findViewById(R.id.sbdk);
                viewHolder.xbdk = (TextView) convertView.findViewById(R.id.xbdk);
                viewHolder.kqjg = (TextView) convertView.findViewById(R.id.kqjg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                // The clock date is formatted through DateUtils.getTimeStr; the shift name and
                // on/off clock times are shown as the server sent them.
                viewHolder.rq.setText(DateUtils.getTimeStr(mResults.get(position).getClockDate()));
                viewHolder.bc.setText(mResults.get(position).getAttendanceName());
                viewHolder.sbdk.setText(mResults.get(position).getClassOnTime());
                viewHolder.xbdk.setText(mResults.get(position).getClassOffTime());
                // The result cell has two lines, on-duty status then off-duty status. For example,
                // statuses "正常" and "早退" give "上班:正常\n下班:早退".
                String str = "上班:"+mResults.get(position).getClassOnStatus()
                		      +"\n下班:"+mResults.get(position).getClassOffStatus();
                viewHolder.kqjg.setText(str);
                
            }
            return convertView;
        }

        class ViewHolder {
	        TextView rq;// 时间
	        TextView bc;// 班次
	        TextView sbdk;// 上班打卡
	        TextView xbdk;// 下班打卡
	        TextView kqjg;// 考勤结果
        }

    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly. The method returns false for every key, so the
        // event is never reported as consumed.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            this.finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Left empty: this screen's requests report back through the xUtils callbacks above, not
     * through these API hooks.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {
    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {
    }

}
