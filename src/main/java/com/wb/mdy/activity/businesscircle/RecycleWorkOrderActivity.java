/*
 * Shows one work order's title and creation date, taken from the launching Intent, and fills a
 * container with its reply entries fetched by POST from the server. onCreate reads the tokens and
 * user id from shared preferences and the order id from the Intent, then calls recoverWorkOrder,
 * which clears the container and inflates one row per entry. A WorkOrderEvent of type 0 posted on
 * the default EventBus runs the same reload, so the activity registers in onCreate and unregisters
 * in onDestroy. Tapping reply opens PublishWorkOrderActivity for the same order id.
 */
package com.wb.mdy.activity.businesscircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jmessage.support.google.gson.Gson;
import cn.jmessage.support.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.activity.businesscircle.model.WorkOrderEvent;
import com.wb.mdy.activity.businesscircle.model.WorkOrderModel;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.ui.widget.RadiuImageView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RecycleWorkOrderActivity extends BaseActionBarActivity{

    /**
     * Filled by ButterKnife.inject in onCreate; they are null before that call.
     */
    @InjectView(R.id.back)
    TextView back;
    @InjectView(R.id.rwoa_title)
    TextView rwoa_title;
    @InjectView(R.id.rwoa_createdate)
    TextView rwoa_createdate;
    @InjectView(R.id.rwoda_layout)
    LinearLayout rwoda_layout;


    /**
     * The empty-string defaults are overwritten in onCreate by getStringExtra, which gives null
     * when the extra is absent.
     */
    private String orderId = "";
    private String createDate = "";
    private String title = "";
    /**
     * Read in onCreate with "default" as the fallback; recoverWorkOrder sends appToken as X-Token
     * and userId as userId.
     */
    private String sysToken;
    private String appToken;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleworkorder);
        // Must follow setContentView so the ids resolve in the inflated layout, and must come
        // before the injected views are used below.
        ButterKnife.inject(this);
        // Registered before the first load so a type-0 WorkOrderEvent posted while this screen
        // lives triggers a reload.
        EventBus.getDefault().register(this);

        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        appToken = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");


        orderId = getIntent().getStringExtra("orderId");
        createDate = getIntent().getStringExtra("createDate");
        title = getIntent().getStringExtra("title");

        back.setText("回收工单");
        rwoa_title.setText(title);
        rwoa_createdate.setText(createDate);

        back.setText("回收工单");

        // The request is asynchronous, so the rows appear later, when onSuccess runs.
        recoverWorkOrder();
    }

    @OnClick({R.id.back, R.id.rwoa_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rwoa_reply:
                Intent intent = new Intent(this,PublishWorkOrderActivity.class);
                intent.putExtra("orderId",orderId);
                startActivity(intent);
                break;
        }
    }

    //recoverWorkOrder 工单回复
    private void recoverWorkOrder(){
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token",appToken);
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("orderId",orderId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverWorkOrder, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    // Cleared first so a reload from onMessages replaces rows instead of
                    // appending; a parse error or success=false therefore leaves the container
                    // empty.
                    rwoda_layout.removeAllViews();
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws JSONException when the key is missing or not boolean; the
                    // catch below only logs it.
                    if (jsonObject.getBoolean("success")){
                        LayoutInflater inflater = LayoutInflater.from(RecycleWorkOrderActivity.this);
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<WorkOrderModel>>(){}.getType();
                        // Gson reads the "data" string as a JSON array of WorkOrderModel.
                        List<WorkOrderModel> list = gson.fromJson(jsonObject.getString("data"),type);
                        for (int i=0;i<list.size();i++){

                            final View view = inflater.inflate(R.layout.layout_recycleworkorder_item,null,false);

                            TextView rwoa_item_date = (TextView) view.findViewById(R.id.rwoa_item_date);
                            TextView rwoa_item_content = (TextView) view.findViewById(R.id.rwoa_item_content);
                            // Five fixed image slots in the row layout; only as many as the entry
                            // has images are made visible below.
                            final RadiuImageView[] rivs = {(RadiuImageView) view.findViewById(R.id.rwoa_item_img1),
                                    (RadiuImageView) view.findViewById(R.id.rwoa_item_img2),
                                    (RadiuImageView) view.findViewById(R.id.rwoa_item_img3),
                                    (RadiuImageView) view.findViewById(R.id.rwoa_item_img4),
                                    (RadiuImageView) view.findViewById(R.id.rwoa_item_img5)};
                            // An entry whose type is non-null and not "store" hides the my
                            // section, shows the shop section and left-aligns the date; a null
                            // type or "store" keeps the layout's defaults.
                            if (list.get(i).getType()!=null&&!list.get(i).getType().equals("store")){
                                view.findViewById(R.id.rwoa_item_my).setVisibility(View.GONE);
                                view.findViewById(R.id.rwoa_item_shop).setVisibility(View.VISIBLE);
                                rwoa_item_date.setGravity(Gravity.LEFT);
                            }
                            // Capped at 5 to match the slot array: with 7 images only slots 0 to 4
                            // are filled and the rest are dropped; with 2, slots 2 to 4 keep their
                            // layout visibility.
                            int imgSize = Math.min(list.get(i).getImgArr().size(),5);
                            for (int j=0;j<imgSize;j++){
                                rivs[j].setVisibility(View.VISIBLE);
                                Glide.with(RecycleWorkOrderActivity.this).load(list.get(i).getImgArr().get(j)).into(rivs[j]);

                                // Captured in a final local so each slot's listener opens its own
                                // image path in ShowImgActivity.
                                final String path = list.get(i).getImgArr().get(j);
                                rivs[j].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(RecycleWorkOrderActivity.this, ShowImgActivity.class);
                                        intent.putExtra("path",path);
                                        startActivity(intent);
                                    }
                                });
                            }

                            rwoa_item_content.setText(list.get(i).getMessage());
                            rwoa_item_date.setText(list.get(i).getCreateDate());
                            rwoda_layout.addView(view);
                        }
                    }else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure only shows a toast; existing rows stay, since removeAllViews runs only
                // in onSuccess.
                ToastUtil.showToast("服务器异常！");
                error.printStackTrace();
            }
        });
    }
    @Subscribe
    public void onMessages(WorkOrderEvent message){
        // Only type 0 reloads; every other type is ignored here.
        if (message.getType()==0)
            recoverWorkOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
