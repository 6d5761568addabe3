/*
 * Shows commission rules for goods as a two-level browser: a left column of top-level entries, a
 * right column of entries under the selected one, and each right entry expanding to list its rule
 * rows. Every level is fetched through queryGoodsCommission, whose callback routes the reply by
 * the parentId it sent and a mode string. onCreate loads the top level, and the first left entry
 * is then selected automatically, which requests the right column. rwtList, rtdList and splist
 * hold the latest data for each level and are read again when rows are tapped.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetTcgzData;
import com.wb.mdy.model.RetTcgzList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;

public class MdyTcgzActivity  extends BaseActionBarActivity implements OnClickListener {
	private ImageButton back,ss_lay;
	private LinearLayout typelist_lay,type_lay;
	private LoadingDialog mDialog;
	/**
	 * rwtList backs the left column, rtdList the right column, and splist the rule rows of the
	 * expanded entry; each is replaced whole by the matching reply, and rows are found again
	 * through tags built from goodsId.
	 */
	private List<RetTcgzData> rwtList,rtdList,splist;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdy_tcgz);
		
		mDialog = new LoadingDialog(this);
		
		back=(ImageButton)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		ss_lay=(ImageButton)findViewById(R.id.ss_lay);
		ss_lay.setOnClickListener(this);
		
		
		typelist_lay = (LinearLayout)findViewById(R.id.typelist_lay);
		
		type_lay = (LinearLayout)findViewById(R.id.type_lay);
		
		// Parent id "-1" asks for the top level; the callback sends that reply to getSuccessOk.
		queryGoodsCommission("-1","","");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ss_lay:
			Intent intent=new Intent(MdyTcgzActivity.this,TcgzSearchActivity.class);
			startActivity(intent);
			break;
		}
	}
	
			/** back键关闭当前界面 */
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
					finish();
				}
				return false;
			}
			

			
			/**
			 * 查询提成规则
			 */
			private void queryGoodsCommission(final String value,String ssValue,final String strtype) {			
				
				SharedPreferences preferences = MdyContext.getInstance().getSharedPreferences();
				final String token = preferences.getString("DEMO_TOKEN", "default");
				final String userId = preferences.getString("DEMO_USERID", "default");
				final String company_code = preferences.getString("DEMO_COMPANY_CODE", "default");
				final String id = preferences.getString("APP_OFFICE_ID", "default");
				final String sysToken=preferences.getString("SYSTOKEN", "default");

				String urlLogin = Constants.DK_URL;//接口链接
				
				// One dialog is shared by all requests, so a request started while it is open does
				// not show it again.
				if(mDialog!=null && !mDialog.isShowing()) {
					mDialog.show();
				}
				
				HttpUtils http = new MyHttpUtils();

				RequestParams params = HttpUtilsHelp.initRequestParams();
				params.addBodyParameter("typeclass", "queryGoodsCommission");
				params.addBodyParameter("token", token);
				params.addBodyParameter("sysToken", sysToken);
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("companyCode", company_code);
				params.addBodyParameter("officeId", id);
				// parentId carries the level to load and goodsId the search value, always empty
				// from this class; page 1 with 100000 lines asks for the whole level in one reply.
				params.addBodyParameter("goodsId", ssValue);
				params.addBodyParameter("parentId", value);
				params.addBodyParameter("page","1");
				params.addBodyParameter("lines", "100000");
				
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
						RetMessageList<RetTcgzList> retBase = null;
						Type type = new TypeToken<RetMessageList<RetTcgzList>>() {  
				        }.getType();
						try {
							// A reply Gson cannot parse leaves retBase null, so after the dialog
							// is dismissed nothing else happens.
							retBase = gson.fromJson(result,type);
		            	} catch (Exception e) {
							if (null != mDialog) {
								mDialog.dismiss();
							}
		            		e.printStackTrace();
						}
						if(retBase!=null){
							// Status 0 shows the server's info text, 2 and 40015 are handed to
							// ShowMsg and backSApp, and any other status is treated as data.
							if ( retBase.getStatus()==0 ) {
								ToastUtil.showToast(retBase.getInfo());
								if (null != mDialog) {
									mDialog.dismiss();
								}
							}else {
								if(retBase.getStatus()==2){
									ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
								}else if(retBase.getStatus()==40015){
									backSApp(retBase.getInfo());
								}else {
									
									// Value "-1" is the top level; a non-empty value with mode "3"
									// is one entry's rule rows and passes that id on as the render
									// key, while mode "2" passes "0" to mean a new right column.
									// An empty value or other mode renders nothing but still
									// dismisses the dialog.
									if("-1".equals(value)){
										getSuccessOk(retBase.getMessage());
									}else if(!"".equals(value)){
										if("3".equals(strtype)){
											getSuccessDateOk(retBase.getMessage(),value);
										}else if("2".equals(strtype)){
											getSuccessDateOk(retBase.getMessage(),"0");
										}
									}
									if (null != mDialog) {
										mDialog.dismiss();
									}
								}
							}
						}
					}			
					@Override
					public void onFailure(HttpException ex,String msg) {
						ex.printStackTrace();
						WinToast.toast(MdyTcgzActivity.this, "服务请求失败");
						if (null != mDialog) {
							mDialog.dismiss();
						}
					}
				});
			}
			/**
			 * Rebuilds the left column, tagging each row with its goodsId so getListTypeBK can
			 * find it; a null reply or null data stops before any rows are added.
			 */
			private void getSuccessOk(RetTcgzList date) {
				if(date==null){
					return;
				}
				typelist_lay.removeAllViews();
				rwtList = date.getData();
				if(rwtList==null){
					return;
				}
				for (final RetTcgzData rwt : rwtList) {
					LinearLayout lay = (LinearLayout) View.inflate(MdyTcgzActivity.this,R.layout.mdy_wdsp_left_item, null);
					typelist_lay.addView(lay);
					
					LinearLayout typelist = (LinearLayout)lay.findViewById(R.id.typelist);
					typelist.setTag(rwt.getGoodsId());
					TextView typeName = (TextView)lay.findViewById(R.id.type);
					typeName.setText(rwt.getNameSpec());
					
					typelist.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String value = v.getTag().toString();
							getListTypeBK(value);
						}
					});
				}
				
				// Selecting the first entry loads its right column right away instead of waiting
				// for a tap.
				if(!rwtList.isEmpty()){
					getListTypeBK(date.getData().get(0).getGoodsId());
				}
				
			}
			
			/**
			 * Highlights the row whose goodsId equals type, resets every other row to white with
			 * black text, and requests the right column for each match.
			 */
			private void getListTypeBK(String type) {
				for (RetTcgzData rwt : rwtList) {
					LinearLayout typelay = (LinearLayout) typelist_lay.findViewWithTag(rwt.getGoodsId());
					if(type.equals(rwt.getGoodsId())){
						typelay.setBackgroundResource(R.color.actionbar_bgcolor);
						TextView t = (TextView)typelay.findViewById(R.id.type);
						t.setTextColor(getResources().getColor(R.color.white));
						queryGoodsCommission( type,"","2");
					}else{
						typelay.setBackgroundResource(R.color.white);
						TextView t = (TextView)typelay.findViewById(R.id.type);
						t.setTextColor(getResources().getColor(R.color.black));
					}
				}
			}
			
			/**
			 * Type "0" rebuilds the right column; any other type is the goodsId of the entry whose
			 * rule rows arrived, and rtdList from the last build is used to find every entry's
			 * container.
			 */
			private void getSuccessDateOk(RetTcgzList list,String type) {
				if(list==null){
					return;
				}
				
				if("0".equals(type)){
					type_lay.removeAllViews();
					rtdList = list.getData();
					if(rtdList==null){
						return;
					}
					for (RetTcgzData rtd : rtdList) {
						LinearLayout lay = (LinearLayout) View.inflate(MdyTcgzActivity.this,R.layout.mdy_wdsp_right_item, null);
						type_lay.addView(lay);
						
						LinearLayout fllist = (LinearLayout) lay.findViewById(R.id.fl_lay);
						// The "type" prefix keeps the container's tag distinct from the plain
						// goodsId tag on its own xm_lay row, so findViewWithTag on type_lay
						// returns the container.
						fllist.setTag("type"+rtd.getGoodsId());
						TextView typeName = (TextView)lay.findViewById(R.id.name);
						typeName.setText(rtd.getNameSpec());
						
						RelativeLayout rllist = (RelativeLayout)lay.findViewById(R.id.xm_lay);
						rllist.setTag(rtd.getGoodsId());
						rllist.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String value = v.getTag().toString();
								getsp(value);
							}
						});
					}
				}else{
					splist = list.getData();
					
					// Each entry's rule area is cleared so only the entry matching type shows
					// rows; if the reply has no data a toast appears and the method returns at
					// once.
					for (RetTcgzData rtd : rtdList) {
						LinearLayout wdsplist = (LinearLayout) type_lay.findViewWithTag("type"+rtd.getGoodsId());
						LinearLayout slay = (LinearLayout) wdsplist.findViewById(R.id.textlay);
						slay.removeAllViews();
						
						if(type.equals(rtd.getGoodsId())){
							if(splist==null){
								WinToast.toast(this, "暂无提供规则信息");
								return;
							}
							for (RetTcgzData item : splist) {
								LinearLayout xqlay = (LinearLayout) View.inflate(MdyTcgzActivity.this,R.layout.tc_text_item, null);
								slay.addView(xqlay);
								
								TextView sp_name = (TextView)xqlay.findViewById(R.id.itemText);
								sp_name.setText(item.getNameSpec());
								
								TextView jg = (TextView)xqlay.findViewById(R.id.itemjg);
								// "#.##" keeps at most two decimals and drops trailing zeros: 12.5
								// prints 12.5, 3.456 prints 3.46, 10.0 prints 10.
								DecimalFormat df = new DecimalFormat("#.##");
								jg.setText("参考销售价:￥"+df.format(item.getSalesPrice()));
								
								TextView tc = (TextView)xqlay.findViewById(R.id.itemtc);
								TextView item1 = (TextView)xqlay.findViewById(R.id.item1);
								TextView item2 = (TextView)xqlay.findViewById(R.id.item2);
								TextView item3 = (TextView)xqlay.findViewById(R.id.item3);
								// Modes "1" and "2" show only the percentage in item3 and hide
								// item1 and item2 while keeping their space; mode "3" shows three
								// amounts; any other mode leaves the fields as inflated.
								if("1".equals(item.getCommissionMode())){
									item1.setVisibility(View.INVISIBLE);
									item2.setVisibility(View.INVISIBLE);
									item3.setText("提出比例:"+df.format(item.getCommissionPercent())+"%");
								}else if("2".equals(item.getCommissionMode())){
									item1.setVisibility(View.INVISIBLE);
									item2.setVisibility(View.INVISIBLE);
									item3.setText("提出比例:"+df.format(item.getCommissionPercent())+"%");
								}else if("3".equals(item.getCommissionMode())){
									item1.setVisibility(View.VISIBLE);
									item2.setVisibility(View.VISIBLE);
									item1.setText("提出金额:￥"+df.format(item.getCommissionAmount()));
									item2.setText("提出金额2:￥"+df.format(item.getCommissionAmount2()));
									item3.setText("提出金额3:￥"+df.format(item.getCommissionAmount3()));
								}
								tc.setText("叠加奖励:￥"+df.format(item.getCommissionExtra()));
							}
						}
					}
				}
			}
			
			/**
			 * Shows the rule area of the tapped right entry, collapses the others with GONE, and
			 * requests the tapped entry's rule rows with mode "3"; it depends on rtdList from the
			 * last mode "2" reply.
			 */
			private void getsp(String goodsId) {
				for (RetTcgzData rtd : rtdList) {
					LinearLayout wdsplist = (LinearLayout) type_lay.findViewWithTag("type"+rtd.getGoodsId());
					LinearLayout slay = (LinearLayout) wdsplist.findViewById(R.id.textlay);
					if(goodsId.equals(rtd.getGoodsId())){
						slay.setVisibility(View.VISIBLE);
						queryGoodsCommission( goodsId,"","3");
					}else{
						slay.setVisibility(View.GONE);
					}
				}
			}
			
}
