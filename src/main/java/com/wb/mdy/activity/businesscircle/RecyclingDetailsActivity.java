/*
 * Shows one phone recycling bill and lets the user act on the recycler offers attached to it.
 * onCreate reads the tokens and user id from shared preferences and the bill id from the intent.
 * recoverDetail then posts these to the server, parses the reply into mrm and rebuilds the screen:
 * device fields, detail tags, a photo grid, a video thumbnail and one row per recycler order. The
 * match, refund and express requests each post a MobileRecyclingEvent on success and call
 * recoverDetail again, so the screen is redrawn from fresh data. Click handlers read mrm when
 * tapped, so they see the latest load.
 */
package com.wb.mdy.activity.businesscircle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jmessage.support.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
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
import com.wb.mdy.activity.PrintActivity;
import com.wb.mdy.activity.businesscircle.model.MobileRecyclingEvent;
import com.wb.mdy.activity.businesscircle.model.MobileRecyclingModel;
import com.wb.mdy.activity.businesscircle.model.OrderModel;
import com.wb.mdy.jmessage.utils.ScreenUtil;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.ui.widget.RadiuImageView;
import com.wb.mdy.ui.widget.WrapLayout;
import com.wb.mdy.ui.widget.dialog.RecycleAddressDialog;
import com.wb.mdy.ui.widget.dialog.RecycleMatchDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclingDetailsActivity extends BaseActionBarActivity {

    /**
     * Holds the last parsed bill. It is null until the first detail request succeeds, which is why
     * the video click checks it. Row, button and photo listeners read it at click time, so a
     * reload changes what they act on.
     */
    private MobileRecyclingModel mrm;
    /**
     * The three tokens are read once in onCreate, and a missing preference yields the literal
     * "default". billId comes from the launching intent and is also appended to the receipt URL
     * for printing.
     */
    private String sysToken, appToken, userId, billId;
    /**
     * ivs and imgs are parallel lists: ivs.get(i) displays imgs.get(i). Both are cleared before
     * each reload refills them.
     */
    private List<RadiuImageView> ivs = new ArrayList<>();
    private List<String> imgs = new ArrayList<>();
    /**
     * These fields are bound by the view injector during onCreate, so they are null before binding
     * and after reset.
     */
    @InjectView(R.id.rda_layout)
    LinearLayout rda_layout;
    @InjectView(R.id.rda_imei)
    TextView rda_imei;
    @InjectView(R.id.rda_recyclers)
    LinearLayout rda_recyclers;
    @InjectView(R.id.rda_brand)
    TextView rda_brand;
    @InjectView(R.id.rda_layout1)
    LinearLayout rda_layout1;
    @InjectView(R.id.rda_wl)
    WrapLayout rda_wl;
    @InjectView(R.id.rda_delivery_sele)
    TextView rda_delivery_sele;
    @InjectView(R.id.rda_delivery_layout)
    RelativeLayout rda_delivery_layout;
    @InjectView(R.id.rda_itemCapacity)
    TextView rda_itemCapacity;
    @InjectView(R.id.rda_video)
    RadiuImageView rda_video;
    @InjectView(R.id.rda_video_text)
    TextView rda_video_text;
    @InjectView(R.id.rda_video_layout)
    RelativeLayout rda_video_layout;
    @InjectView(R.id.rda_itemModel)
    TextView rda_itemModel;
    @InjectView(R.id.rda_remarks)
    TextView rda_remarks;
    @InjectView(R.id.rda_delivery_line)
    View rda_delivery_line;
    @InjectView(R.id.back)
    TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclingdetails);
        // Must follow setContentView, because each required view is looked up in that layout and a
        // missing one fails binding.
        ButterKnife.inject(this);

        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        appToken = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        billId = getIntent().getStringExtra("billId");

        back.setText("回收详情");
        // Runs last, because the request body uses the tokens and billId read above.
        recoverDetail();
    }

    @OnClick({R.id.back, R.id.rda_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rda_video:
                // A tap before the first successful load does nothing. Afterwards the video URL
                // from mrm is handed to ShowVideoActivity, even if that URL is empty.
                if (mrm != null) {
                    Intent intent = new Intent(RecyclingDetailsActivity.this, ShowVideoActivity.class);
                    intent.putExtra("videoPath", mrm.getVideoPhone());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Fetches the bill and rebuilds the screen from it. It is called from onCreate and again after
     * each successful match, refund and express request. For that reason, each step below that
     * adds views first removes the views a previous load added.
     */
    private void recoverDetail() {
        // The order rows are removed before the request is sent, so a reload never shows old and
        // new rows together.
        rda_recyclers.removeAllViews();

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // The token, user id and bill id all travel as form body parameters.
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", billId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverDetail,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // When the success flag is false, the server's msg text is shown. A
                            // missing key throws JSONException, which the broad catch below only
                            // logs.
                            if (jsonObject.getBoolean("success")) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<MobileRecyclingModel>() {
                                }.getType();
                                // The data field is read as a string and mapped by Gson onto
                                // MobileRecyclingModel.
                                mrm = gson.fromJson(jsonObject.getString("data"), type);
                                // The delivery row, its divider and the tracking button are made
                                // visible only for status shipped. Nothing here hides them again,
                                // so for other statuses their visibility is whatever the layout
                                // sets.
                                if (mrm.getStatus() != null
                                        && mrm.getStatus().equals("shipped")) {
                                    rda_delivery_layout.setVisibility(View.VISIBLE);
                                    rda_delivery_line.setVisibility(View.VISIBLE);
                                    rda_delivery_sele.setVisibility(View.VISIBLE);
                                }

                                // Order rows are built only for the statuses confirm, paid and
                                // new, and in that case the rda_layout1 block is hidden. For any
                                // other status the rows container stays empty after the clear
                                // above.
                                if (mrm.getOrderModels() != null &&
                                        (mrm.getStatus().equals("confirm")
                                                || mrm.getStatus().equals("paid")
                                                || mrm.getStatus().equals("new"))) {
                                    rda_layout1.setVisibility(View.GONE);
                                    LayoutInflater inflater = LayoutInflater.from(RecyclingDetailsActivity.this);
                                    for (int i = 0; i < mrm.getOrderModels().size(); i++) {
                                        // Each row is inflated without a parent and only attached
                                        // to rda_recyclers at the end of its loop pass.
                                        View view = inflater.inflate(R.layout.layout_recycler_item, null, false);
                                        TextView rda_item_name = (TextView) view.findViewById(R.id.rda_item_name);
                                        rda_item_name.setText(mrm.getOrderModels().get(i).getCompanyName());
                                        TextView rda_item_copy = (TextView) view.findViewById(R.id.rda_item_copy);
                                        rda_item_copy.setText(mrm.getOrderModels().get(i).getId());
                                        TextView rda_item_deposit = (TextView) view.findViewById(R.id.rda_item_deposit);
                                        rda_item_deposit.setText(mrm.getOrderModels().get(i).getDeposit());
                                        TextView rda_item_price = (TextView) view.findViewById(R.id.rda_item_price);
                                        // Removes the literal ".00" from the price, so 1200.00
                                        // shows as 1200 while 12.50 stays 12.50.
                                        rda_item_price.setText(mrm.getOrderModels().get(i).getPrice().replace(".00", ""));

                                        TextView mra_btn1 = (TextView) view.findViewById(R.id.mra_btn1);
                                        TextView mra_btn2 = (TextView) view.findViewById(R.id.mra_btn2);
                                        TextView mra_btn3 = (TextView) view.findViewById(R.id.mra_btn3);
                                        // The index is copied into a final local so the listeners
                                        // can capture it. They look the order up in mrm again when
                                        // tapped.
                                        final int finalI = i;
                                        // Tapping anywhere on a row opens that order's work order.
                                        // The title is brand, model and capacity joined by spaces.
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(RecyclingDetailsActivity.this, RecycleWorkOrderActivity.class);
                                                intent.putExtra("orderId", mrm.getOrderModels().get(finalI).getId());
                                                intent.putExtra("createDate", mrm.getOrderModels().get(finalI).getCreateDate());
                                                intent.putExtra("title", mrm.getItemBrand() + " " + mrm.getItemModel() + " " + mrm.getItemCapacity());
                                                startActivity(intent);
                                            }
                                        });
                                        // isShop marks a row whose first button stays active. For
                                        // confirm, only the order whose id equals mrm.getOrderId()
                                        // keeps it and gets the gold 已匹配 label. For paid, only
                                        // that order keeps it and gets 发货 plus the visible 打印 and
                                        // 退款 buttons. For new, every row keeps it and the first
                                        // button keeps its layout text. Example: a paid bill with
                                        // orders A and B where getOrderId() is B gives a grey row
                                        // A and a three-button row B.
                                        boolean isShop = true;
                                        if (mrm.getStatus() != null && mrm.getStatus().equals("confirm")) {
                                            if (mrm.getOrderId().equals(mrm.getOrderModels().get(i).getId())) {
                                                mra_btn1.setBackgroundResource(R.drawable.shape_text_bg4);
                                                mra_btn1.setTextColor(getResources().getColor(R.color.color_gold));
                                                mra_btn1.setText("已匹配");
                                            } else {
                                                isShop = false;
                                            }
                                        } else if (mrm.getStatus() != null && mrm.getStatus().equals("paid")) {
                                            if (mrm.getOrderId().equals(mrm.getOrderModels().get(i).getId())) {
                                                mra_btn1.setText("发货");

                                                mra_btn2.setText("打印");
                                                mra_btn2.setVisibility(View.VISIBLE);

                                                mra_btn3.setText("退款");
                                                mra_btn3.setVisibility(View.VISIBLE);
                                            } else {
                                                isShop = false;
                                            }
                                        }

                                        // A row that lost isShop gets the grey style and the 卖给他
                                        // text, and the first-button handler below ignores taps on
                                        // it.
                                        if (!isShop) {
                                            mra_btn1.setBackgroundResource(R.drawable.shape_view_3_d8d8d8);
                                            mra_btn1.setTextColor(getResources().getColor(R.color.white));
                                            mra_btn1.setText("卖给他");
                                        }

                                        final boolean finalIsShop = isShop;
                                        // Acts only on isShop rows. For paid, it requests this
                                        // order's addresses to start shipping. For new, it opens
                                        // the match dialog with this row's price and, on confirm,
                                        // requests the match for this order. For confirm, a tap
                                        // does nothing.
                                        mra_btn1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (finalIsShop) {
                                                    if (mrm.getStatus() != null && !mrm.getStatus().equals("new")) {
                                                        if (mrm.getStatus() != null && mrm.getStatus().equals("paid")) {
                                                            //物流获取地址
                                                            recoverAddress(mrm.getOrderModels().get(finalI).getId());
                                                        }
                                                    } else {
                                                        //状态为new请求匹配
                                                        RecycleMatchDialog dialog = new RecycleMatchDialog(RecyclingDetailsActivity.this);
                                                        dialog.setPrice(mrm.getOrderModels().get(finalI).getPrice());
                                                        dialog.setOnDialogClickListener(new RecycleMatchDialog.OnDialogClickListener() {
                                                            @Override
                                                            public void onSureClickListener() {
                                                                dialog.dismiss();

                                                                recoverMatch(mrm.getOrderModels().get(finalI).getId());
                                                            }
                                                        });
                                                        dialog.show();
                                                    }
                                                }
                                            }
                                        });
                                        mra_btn2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Reacts only when the button reads 打印, a label this
                                                // code gives only to the matched order of a paid
                                                // bill. The tap opens PrintActivity with the receipt
                                                // URL for this bill.
                                                if (mra_btn2.getText().toString().equals("打印")) {
                                                    //打印
                                                    Intent intent = new Intent(RecyclingDetailsActivity.this, PrintActivity.class);
                                                    intent.putExtra("codeUrl", Constants.recoverReceipt + billId);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        // The refund dialog shows this row's price, but the
                                        // request sends mrm.getId(), the id of the recycling
                                        // record, rather than the row's order id.
                                        mra_btn3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                RecycleMatchDialog dialog = new RecycleMatchDialog(RecyclingDetailsActivity.this);
                                                dialog.setPrice(mrm.getOrderModels().get(finalI).getPrice());
                                                dialog.setRefund();
                                                dialog.setOnDialogClickListener(new RecycleMatchDialog.OnDialogClickListener() {
                                                    @Override
                                                    public void onSureClickListener() {
                                                        dialog.dismiss();

                                                        //请求退款
                                                        recoverRefunds(mrm.getId());
                                                    }
                                                });
                                                dialog.show();
                                            }
                                        });
                                        rda_recyclers.addView(view);
                                    }
                                }

                                // Tracking always uses the first order's nu, whichever row was
                                // matched. This button is made visible only for shipped bills.
                                rda_delivery_sele.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(RecyclingDetailsActivity.this, LogisticQueryActivity.class);
                                        intent.putExtra("nu", mrm.getOrderModels().get(0).getNu());
                                        startActivity(intent);
                                    }
                                });

                                rda_brand.setText(mrm.getItemBrand());
                                rda_itemModel.setText(mrm.getItemModel());
                                rda_imei.setText(mrm.getImei());
                                rda_itemCapacity.setText(mrm.getItemCapacity());
                                // Hides the remark line when there is no remark.
                                if (TextUtils.isEmpty(mrm.getRemarks())) {
                                    rda_remarks.setVisibility(View.GONE);
                                }
                                rda_remarks.setText("备注信息：" + mrm.getRemarks());
                                // Fills the tag layout from the detail array using the given
                                // background drawable, text colour and numeric values. Tag clicks
                                // fall into the empty listener below.
                                rda_wl.setData(mrm.getDetailArr(), RecyclingDetailsActivity.this,
                                        R.drawable.shape_view_12_fff1ed,
                                        R.color.color_636363,
                                        13,
                                        10,
                                        5,
                                        10,
                                        5,
                                        0,
                                        10,
                                        5,
                                        0);
                                rda_wl.setStyle(rda_wl.TEXTVIEW_STYLE);
                                rda_wl.setMarkClickListener(new WrapLayout.MarkClickListener() {
                                    @Override
                                    public void clickMark(int position) {

                                    }
                                });

                                // a reload must not stack images from the previous load
                                imgs.clear();
                                ivs.clear();
                                rda_layout.removeAllViews();
                                // The three fixed photos always come first, in the order front,
                                // back, phone detail, followed by imgArr. So imgs.size() is 3 plus
                                // the length of imgArr.
                                imgs.add(mrm.getImgFront());
                                imgs.add(mrm.getImgBack());
                                imgs.add(mrm.getImgPhoneDetail());

                                for (int i = 0; i < mrm.getImgArr().length; i++) {
                                    imgs.add(mrm.getImgArr()[i]);
                                }
                                // Must run after imgs is filled, because the grid rows are chosen
                                // from imgs.size().
                                getRecyclingImg();

                                // With no video URL, the caption and the video block are hidden.
                                if (TextUtils.isEmpty(mrm.getVideoPhone())) {
                                    rda_video_text.setVisibility(View.GONE);
                                    rda_video_layout.setVisibility(View.GONE);
                                }
                                // A frame is extracted from the video URL even when it is empty.
                                // Reading the URL goes over the network, so it runs on a worker
                                // thread. Any exception there is caught in the worker and leaves
                                // the video as it is.
                                final MediaMetadataRetriever media = new MediaMetadataRetriever();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            media.setDataSource(mrm.getVideoPhone(), new HashMap<String, String>());
                                            final Bitmap bitmap = media.getFrameAtTime();
                                            // Views may only be changed on the UI thread, so the
                                            // extracted frame is posted back with runOnUiThread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    rda_video.setImageBitmap(bitmap);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务器异常！");
                    }
                });
    }

    /**
     * Asks the server to match the bill with one recycler order. On success it shows a toast,
     * posts MobileRecyclingEvent(1) and calls recoverDetail so the rows show the new status. A
     * false success flag shows the server's msg, and malformed JSON shows a data-error toast.
     */
    private void recoverMatch(String orderId) {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("orderId", orderId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverMatch,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                ToastUtil.showToast("匹配成功！");
                                //更新事件通知回收列表更新
                                EventBus.getDefault().post(new MobileRecyclingEvent(1));
                                recoverDetail();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("数据异常！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.showToast("服务器异常！");
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Sends the id it is given under the key id, not orderId; the only caller passes mrm.getId().
     * Success, failure and parse errors are handled the same way as in recoverMatch.
     */
    private void recoverRefunds(String orderId) {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", orderId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverRefunds,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                ToastUtil.showToast("退款成功！");
                                //更新事件通知回收列表更新
                                EventBus.getDefault().post(new MobileRecyclingEvent(1));
                                recoverDetail();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("数据异常！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.showToast("服务器异常！");
                        error.printStackTrace();
                    }
                });
    }

    /**
     * First step of shipping: fetches the store and recycler contact details for the order and
     * shows them in RecycleAddressDialog. Confirming the dialog calls recoverExpress with the same
     * order id, and the screen is only reloaded once that second request succeeds.
     */
    private void recoverAddress(String orderId) {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("orderId", orderId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverAddress,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                // data must contain store and recycler objects, each with name,
                                // phone, address and addressDetails. Any missing key throws
                                // JSONException and ends in the data-error toast.
                                JSONObject store = jsonObject.getJSONObject("data").getJSONObject("store");
                                JSONObject recycler = jsonObject.getJSONObject("data").getJSONObject("recycler");
                                final RecycleAddressDialog dialog = new RecycleAddressDialog(RecyclingDetailsActivity.this);
                                String snp = store.getString("name") + " " + store.getString("phone");
                                // The store's address parts are joined with no space and the
                                // recycler's with one space. For example, address X and details Y
                                // give XY for the store and X Y for the recycler.
                                String sAddress = store.getString("address") + store.getString("addressDetails");
                                String rnp = recycler.getString("name") + " " + recycler.getString("phone");
                                String rAddress = recycler.getString("address") + " " + recycler.getString("addressDetails");
                                dialog.setAddress(snp, sAddress, rnp, rAddress);
                                dialog.setOnDialogClickListener(new RecycleAddressDialog.OnDialogClickListener() {
                                    @Override
                                    public void onSureClickListener() {
                                        dialog.dismiss();

                                        //添加物流单号
                                        recoverExpress(orderId);
                                    }
                                });
                                dialog.show();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("数据异常！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.showToast("服务器异常！");
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Second shipping step, sent with only the order id. On success it posts the list event and
     * reloads the screen without a toast.
     */
    private void recoverExpress(String orderId) {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("orderId", orderId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverExpress,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                //更新事件通知回收列表更新
                                EventBus.getDefault().post(new MobileRecyclingEvent(1));
                                recoverDetail();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("数据异常！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.showToast("服务器异常！");
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Builds the photo grid in rda_layout from rows of one, two or three image views and loads
     * imgs into them with Glide. A single row and a double row are always added, then extra rows
     * are chosen by imgs.size(). For 3 to 10 images the views collected in ivs equal the number of
     * images: 4 adds a second single, 5 a second double, 6 a triple, 7 a single and a triple, 8 a
     * double and a triple, 9 two triples, and 10 a single and two triples.
     */
    private void getRecyclingImg() {
        LayoutInflater inflater = LayoutInflater.from(RecyclingDetailsActivity.this);
        View radiuimg1_1 = inflater.inflate(R.layout.layout_radiuimg1, null, false);
        rda_layout.addView(radiuimg1_1);
        addImgs(1, radiuimg1_1);
        // Rows go top to bottom in the order single, single, double, double, triple, triple,
        // skipping any row the count does not call for.
        if (imgs.size() == 4
                || imgs.size() == 7
                || imgs.size() == 10) {
            View radiuimg1_2 = inflater.inflate(R.layout.layout_radiuimg1, null, false);
            rda_layout.addView(radiuimg1_2);
            addImgs(1, radiuimg1_2);
        }

        View radiuimg2_1 = inflater.inflate(R.layout.layout_radiuimg2, null, false);
        rda_layout.addView(radiuimg2_1);
        addImgs(2, radiuimg2_1);
        if (imgs.size() == 5
                || imgs.size() == 8) {
            View radiuimg2_2 = inflater.inflate(R.layout.layout_radiuimg2, null, false);
            rda_layout.addView(radiuimg2_2);
            addImgs(2, radiuimg2_2);
        }

        if (imgs.size() == 6
                || imgs.size() == 7
                || imgs.size() == 8
                || imgs.size() == 9
                || imgs.size() == 10) {
            View radiuimg3_1 = inflater.inflate(R.layout.layout_radiuimg3, null, false);
            rda_layout.addView(radiuimg3_1);
            addImgs(3, radiuimg3_1);
        }

        if (imgs.size() == 9 || imgs.size() == 10) {
            View radiuimg3_2 = inflater.inflate(R.layout.layout_radiuimg3, null, false);
            rda_layout.addView(radiuimg3_2);
            addImgs(3, radiuimg3_2);
        }

        // Index i pairs imgs with ivs, which relies on the counts matching as described above.
        // Tapping a photo opens ShowImgActivity with that photo's path.
        for (int i = 0; i < imgs.size(); i++) {
            Glide.with(RecyclingDetailsActivity.this)
                    .load(imgs.get(i))
                    .into(ivs.get(i));
            final int finalI = i;
            ivs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecyclingDetailsActivity.this, ShowImgActivity.class);
                    intent.putExtra("path", imgs.get(finalI));
                    startActivity(intent);
                }
            });
        }

        // Rounds the grid's outer corners by 5 dp: both top corners of the first, full-width view
        // and the bottom right of the last view. The bottom-left corner goes to the first view of
        // the last row, which is three from the end when that row is a triple (more than 5 images)
        // and two from the end otherwise. For example, 7 images end with a triple, so ivs.get(4)
        // gets it.
        ivs.get(0).setLeftTopRadius(ScreenUtil.dip2px(5));
        ivs.get(0).setRightTopRadius(ScreenUtil.dip2px(5));
        ivs.get(ivs.size() - 1).setRightBottomRadius(ScreenUtil.dip2px(5));
        if (imgs.size() > 5) {
            ivs.get(ivs.size() - 3).setLeftBottomRadius(ScreenUtil.dip2px(5));
        } else {
            ivs.get(ivs.size() - 2).setLeftBottomRadius(ScreenUtil.dip2px(5));
        }
    }

    /**
     * Appends the image views of one inflated row to ivs in id order. A value of 1 takes rda_riv1,
     * 2 takes rda_riv2 and rda_riv3, and any other value takes rda_riv4 to rda_riv6, so the row
     * passed in must come from the matching layout.
     */
    private void addImgs(int imgNumb, View view) {
        if (imgNumb == 1) {
            ivs.add((RadiuImageView) view.findViewById(R.id.rda_riv1));
        } else if (imgNumb == 2) {
            ivs.add((RadiuImageView) view.findViewById(R.id.rda_riv2));
            ivs.add((RadiuImageView) view.findViewById(R.id.rda_riv3));
        } else {
            ivs.add((RadiuImageView) view.findViewById(R.id.rda_riv4));
            ivs.add((RadiuImageView) view.findViewById(R.id.rda_riv5));
            ivs.add((RadiuImageView) view.findViewById(R.id.rda_riv6));
        }
    }
}
