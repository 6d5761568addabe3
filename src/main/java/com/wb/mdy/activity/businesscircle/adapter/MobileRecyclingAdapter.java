/*
 * Shows phone-recycling bills in a RecyclerView, with a four-tab header at position 0 and one card
 * per bill after it. The adapter also turns taps on those cards into server requests. Each card
 * lists the bill's order rows, and for each row it compares the bill's status and orderId with the
 * row's id to decide which actions that row offers. Tab taps and successful server changes are
 * posted on EventBus as MobileRecyclingEvent. The adapter never refetches data itself; its list
 * changes only through setMrmList. The network helpers share the token and userId captured at
 * construction, and each one posts a form, reads the JSON "success" flag and shows a toast with
 * the outcome.
 */
package com.wb.mdy.activity.businesscircle.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.activity.PrintActivity;
import com.wb.mdy.activity.businesscircle.RecycleWorkOrderActivity;
import com.wb.mdy.activity.businesscircle.RecyclingDetailsActivity;
import com.wb.mdy.activity.businesscircle.model.MobileRecyclingEvent;
import com.wb.mdy.activity.businesscircle.model.MobileRecyclingModel;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.ui.widget.dialog.RecycleAddressDialog;
import com.wb.mdy.ui.widget.dialog.RecycleMatchDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.GlideRoundTransform;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileRecyclingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 1 (only the header) before setMrmList is
     * ever called.
     */
    private List<MobileRecyclingModel> mrmList = new ArrayList<>();
    private Context context;
    /**
     * Both values are sent as body parameters on every request. userId is read once, at
     * construction, from shared preferences under "DEMO_USERID", and falls back to "default" when
     * that key is absent.
     */
    private String appToken, userId;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; the only
     * requirement is that the two differ.
     */
    private final int ITEM_HEAD = 101;
    private final int ITEM_BODY = 102;
    /**
     * Index of the highlighted header tab, from 0 to 3. It indexes both textViews and textlines of
     * HeadViewHolder, so a value outside that range throws on the next header bind.
     */
    private int tabIndex = 0;//tab下标联动

    public MobileRecyclingAdapter(Context context, String appToken) {
        this.context = context;
        this.appToken = appToken;
        this.userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
    }

    /**
     * Keeps the given list reference and redraws every row. The list must not be null, because
     * getItemCount calls size() on it.
     */
    public void setMrmList(List<MobileRecyclingModel> mrmList) {
        this.mrmList = mrmList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a bill card.
        if (position == 0) {
            return ITEM_HEAD;
        } else {
            return ITEM_BODY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEAD) {
            return new HeadViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_mra_head, parent, false));
        } else {
            return new BodyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_mra_body, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeadViewHolder headViewHolder = ((HeadViewHolder) holder);
            // Every tab is first reset to grey with its underline hidden, and the tab at tabIndex
            // is then restyled below, so exactly one tab looks selected after each header bind.
            // Click listeners are attached again on every bind.
            for (int i = 0; i < headViewHolder.textViews.size(); i++) {
                headViewHolder.textViews.get(i).setTextColor(context.getResources().getColor(R.color.color_99));
                headViewHolder.textlines.get(i).setVisibility(View.GONE);
                final int tab = i;
                headViewHolder.textViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected index comes from the clicked view's tag, which must parse
                        // as an integer from 0 to 3. The filter that gets posted comes from the
                        // captured loop index tab. The new highlight only appears when the header
                        // is bound again.
                        tabIndex = Integer.parseInt(v.getTag().toString());
                        // Tabs map to filters as follows: 0 to "new", 1 to "paidFor", 2 to
                        // "received" and 3 to an empty string. Each event carries code 0, which
                        // separates tab changes from the code-1 events the network callbacks post.
                        switch (tab) {
                            case 0:
                                EventBus.getDefault().post(new MobileRecyclingEvent(0, "new"));
                                break;
                            case 1:
                                EventBus.getDefault().post(new MobileRecyclingEvent(0, "paidFor"));
                                break;
                            case 2:
                                EventBus.getDefault().post(new MobileRecyclingEvent(0, "received"));
                                break;
                            case 3:
                                EventBus.getDefault().post(new MobileRecyclingEvent(0, ""));
                                break;
                        }
                    }
                });
            }
            headViewHolder.textViews.get(tabIndex).setTextColor(context.getResources().getColor(R.color.color_gold));
            headViewHolder.textlines.get(tabIndex).setVisibility(View.VISIBLE);
        } else {
            // Offset by one because position 0 is the header, so position 1 shows mrmList.get(0).
            final MobileRecyclingModel mobileRecyclingModel = mrmList.get(position - 1);
            BodyViewHolder bodyViewHolder = ((BodyViewHolder) holder);
            // Holders are reused, so the order rows left by a previously bound bill are removed
            // before this bill's rows are added.
            bodyViewHolder.mra_layout.removeAllViews();
            // Statuses other than these four, including null, clear the label so no text from a
            // recycled row remains.
            if (mobileRecyclingModel.getStatus() != null && mobileRecyclingModel.getStatus().equals("confirm")) {
                bodyViewHolder.mra_label.setText("待收款");
            } else if (mobileRecyclingModel.getStatus() != null && mobileRecyclingModel.getStatus().equals("paid")) {
                bodyViewHolder.mra_label.setText("已付款");
            } else if (mobileRecyclingModel.getStatus() != null && mobileRecyclingModel.getStatus().equals("shipped")) {
                bodyViewHolder.mra_label.setText("已发货");
            } else if (mobileRecyclingModel.getStatus() != null && mobileRecyclingModel.getStatus().equals("received")) {
                bodyViewHolder.mra_label.setText("已结束");
            } else {
                bodyViewHolder.mra_label.setText("");
            }
            // The front image is center-cropped first and then given rounded corners through
            // GlideRoundTransform with a value of 3.
            Glide.with(context)
                    .load(mobileRecyclingModel.getImgFront())
                    .transform(new CenterCrop(context), new GlideRoundTransform(context, 3))
                    .into(bodyViewHolder.mra_img);
            // The title joins brand, model and capacity with single spaces; the same string is
            // passed as "title" when a row is tapped.
            bodyViewHolder.mra_title.setText(mobileRecyclingModel.getItemBrand() + " " + mobileRecyclingModel.getItemModel() + " " + mobileRecyclingModel.getItemCapacity());
            bodyViewHolder.mra_imei.setText("串码：" + mobileRecyclingModel.getImei());
            bodyViewHolder.mra_date.setText(mobileRecyclingModel.getCreateDate());
            // Shows the number of order rows in parentheses, for example "(2)" for two orders.
            bodyViewHolder.mra_shop_number.setText("(" + mobileRecyclingModel.getOrderModels().size() + ")");
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // One inflated row is added per order model. orderIndex is copied to a final local so
            // each listener later reads the same order from the list.
            for (int i = 0; i < mobileRecyclingModel.getOrderModels().size(); i++) {
                final int orderIndex = i;
                // Inflated without a parent and attached by addView at the end of this loop.
                View view = layoutInflater.inflate(R.layout.item_mra_layout, null, false);
                TextView mra_name = (TextView) view.findViewById(R.id.mra_name);
                TextView mra_price = (TextView) view.findViewById(R.id.mra_price);
                TextView mra_deposit = (TextView) view.findViewById(R.id.mra_deposit);
                TextView mra_btn1 = (TextView) view.findViewById(R.id.mra_btn1);
                final TextView mra_btn2 = (TextView) view.findViewById(R.id.mra_btn2);
                TextView mra_btn3 = (TextView) view.findViewById(R.id.mra_btn3);
                final TextView mra_copy = (TextView) view.findViewById(R.id.mra_copy);

                mra_name.setText(mobileRecyclingModel.getOrderModels().get(i).getCompanyName());
                // String.replace removes every occurrence of ".00", so "1200.00" shows as "1200"
                // while "1200.50" is unchanged.
                mra_price.setText(mobileRecyclingModel.getOrderModels().get(i).getPrice().replace(".00", ""));
                mra_deposit.setText("押金" + mobileRecyclingModel.getOrderModels().get(i).getDeposit());
                // The order id goes into mra_copy, and that text is what the copy listener below
                // puts on the clipboard.
                mra_copy.setText(mobileRecyclingModel.getOrderModels().get(i).getId());

                // isShop stays true unless the status is one of the four below and this row is not
                // the bill's chosen order. With any other status, including null, "new" or
                // "cancel", every row keeps isShop true and mra_btn1 keeps the look the layout
                // gives it.
                boolean isShop = true;//是否我关联该订单
                // In each of the four statuses, only the row whose id equals the bill's orderId
                // gets a status-specific button. getOrderId() is dereferenced here, so it must be
                // non-null for these statuses.
                if (mobileRecyclingModel.getStatus() != null && mobileRecyclingModel.getStatus().equals("confirm")) {
                    if (mobileRecyclingModel.getOrderId().equals(mobileRecyclingModel.getOrderModels().get(i).getId())) {
                        mra_btn1.setBackgroundResource(R.drawable.shape_text_bg4);
                        mra_btn1.setTextColor(context.getResources().getColor(R.color.color_gold));
                        mra_btn1.setText("已匹配");
                    } else {
                        isShop = false;
                    }
                } else if (mobileRecyclingModel.getStatus() != null && mobileRecyclingModel.getStatus().equals("paid")) {
                    // The paid, matched row is the only place where mra_btn2 and mra_btn3 are made
                    // visible, as print and refund, next to the ship button.
                    if (mobileRecyclingModel.getOrderId().equals(mobileRecyclingModel.getOrderModels().get(i).getId())) {
                        mra_btn1.setText("发货");
                        mra_btn2.setText("打印");
                        mra_btn2.setVisibility(View.VISIBLE);
                        mra_btn3.setText("退款");
                        mra_btn3.setVisibility(View.VISIBLE);
                    } else {
                        isShop = false;
                    }
                } else if (mobileRecyclingModel.getStatus() != null && mobileRecyclingModel.getStatus().equals("shipped")) {
                    if (mobileRecyclingModel.getOrderId().equals(mobileRecyclingModel.getOrderModels().get(i).getId())) {
                        mra_btn1.setText("查看物流");
                        mra_btn1.setBackgroundResource(R.drawable.shape_view_3_20ff6a3f);
                        mra_btn1.setTextColor(context.getResources().getColor(R.color.color_gold));
                    } else {
                        isShop = false;
                    }
                } else if (mobileRecyclingModel.getStatus() != null && mobileRecyclingModel.getStatus().equals("received")) {
                    if (mobileRecyclingModel.getOrderId().equals(mobileRecyclingModel.getOrderModels().get(i).getId())) {
                        mra_btn1.setBackgroundResource(R.drawable.shape_text_bg4);
                        mra_btn1.setTextColor(context.getResources().getColor(R.color.color_gold));
                        mra_btn1.setText("查看详情");
                    } else {
                        isShop = false;
                    }
                }
                // Rows that are not the matched order get a grey "卖给他" button. Tapping it does
                // nothing, because its listener first checks finalIsShop.
                if (!isShop) {
                    mra_btn1.setBackgroundResource(R.drawable.shape_view_3_d8d8d8);
                    mra_btn1.setTextColor(context.getResources().getColor(R.color.white));
                    mra_btn1.setText("卖给他");
                }
                // Copied into a final local so the anonymous listener can read the value computed
                // for this row.
                final boolean finalIsShop = isShop;
                mra_btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalIsShop) {
                            // Statuses other than null, "new" and "cancel" take this branch. In
                            // it, "paid" starts the shipping flow through recoverAddress and
                            // "received" opens the bill details, while "confirm" and "shipped" do
                            // nothing on tap.
                            if (mobileRecyclingModel.getStatus() != null
                                    && !mobileRecyclingModel.getStatus().equals("new")
                                    && !mobileRecyclingModel.getStatus().equals("cancel")) {
                                if (mobileRecyclingModel.getStatus().equals("paid")) {
                                    //发货
                                    recoverAddress(mobileRecyclingModel.getOrderModels().get(orderIndex).getId());
                                } else if (mobileRecyclingModel.getStatus().equals("received")) {
                                    //查看详情
                                    Intent intent = new Intent(context, RecyclingDetailsActivity.class);
                                    intent.putExtra("billId", mobileRecyclingModel.getId());
                                    context.startActivity(intent);
                                }
                            } else {
                                // Null, "new" and "cancel" open the match dialog with this row's
                                // price. Confirming it dismisses the dialog and then calls
                                // recoverMatch with this row's order id.
                                final RecycleMatchDialog dialog = new RecycleMatchDialog(context);
                                dialog.setPrice(mobileRecyclingModel.getOrderModels().get(orderIndex).getPrice());
                                dialog.setOnDialogClickListener(new RecycleMatchDialog.OnDialogClickListener() {
                                    @Override
                                    public void onSureClickListener() {
                                        dialog.dismiss();
                                        recoverMatch(mobileRecyclingModel.getOrderModels().get(orderIndex).getId());
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
                });
                mra_btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap only acts when the button text is "打印", which only the paid,
                        // matched row sets above. On other rows this button does nothing.
                        if (mra_btn2.getText().toString().equals("打印")) {
                            Intent intent = new Intent(context, PrintActivity.class);
                            // The receipt address is Constants.recoverReceipt with the bill id
                            // appended directly.
                            intent.putExtra("codeUrl", Constants.recoverReceipt + mobileRecyclingModel.getId());
                            context.startActivity(intent);
                        }
                    }
                });
                mra_btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same dialog class as matching, switched to refund mode by
                        // setRefund. The refund request sends the bill id, not this row's order
                        // id.
                        final RecycleMatchDialog dialog = new RecycleMatchDialog(context);
                        dialog.setPrice(mobileRecyclingModel.getOrderModels().get(orderIndex).getPrice());
                        dialog.setRefund();
                        dialog.setOnDialogClickListener(new RecycleMatchDialog.OnDialogClickListener() {
                            @Override
                            public void onSureClickListener() {
                                dialog.dismiss();
                                recoverRefunds(mobileRecyclingModel.getId());
                            }
                        });
                        dialog.show();
                    }
                });
                // Tapping the row outside its buttons opens the work-order screen with this
                // order's id, its creation date and the card's title.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RecycleWorkOrderActivity.class);
                        intent.putExtra("orderId", mobileRecyclingModel.getOrderModels().get(orderIndex).getId());
                        intent.putExtra("createDate", mobileRecyclingModel.getOrderModels().get(orderIndex).getCreateDate());
                        intent.putExtra("title", mobileRecyclingModel.getItemBrand() + " " + mobileRecyclingModel.getItemModel() + " " + mobileRecyclingModel.getItemCapacity());
                        context.startActivity(intent);
                    }
                });
                mra_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the order id shown in mra_copy onto the system clipboard as plain
                        // text.
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", mra_copy.getText().toString());
                        cm.setPrimaryClip(mClipData);
                    }
                });
                bodyViewHolder.mra_layout.addView(view);
            }
            // A bill with no orders gets a single placeholder row instead, showing mra_noshop and
            // hiding mra_shop_layout and the "more" link.
            if (mobileRecyclingModel.getOrderModels().size() == 0) {
                View view = layoutInflater.inflate(R.layout.item_mra_layout, null, false);
                view.findViewById(R.id.mra_noshop).setVisibility(View.VISIBLE);
                view.findViewById(R.id.mra_shop_layout).setVisibility(View.GONE);
                bodyViewHolder.mra_more.setVisibility(View.GONE);
                bodyViewHolder.mra_layout.addView(view);
            }
            // The "more" link is hidden when a bill has fewer than three orders, for example two.
            // With three or more orders its visibility is left as it is.
            if (mobileRecyclingModel.getOrderModels().size() < 3) bodyViewHolder.mra_more.setVisibility(View.GONE);
            // Tapping the card header and tapping the "more" link both open the same bill details
            // page, keyed by the bill id.
            bodyViewHolder.mra_mobile_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RecyclingDetailsActivity.class);
                    intent.putExtra("billId", mobileRecyclingModel.getId());
                    context.startActivity(intent);
                }
            });
            bodyViewHolder.mra_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RecyclingDetailsActivity.class);
                    intent.putExtra("billId", mobileRecyclingModel.getId());
                    context.startActivity(intent);
                }
            });
            // Deletion asks for confirmation first. Only the positive button calls recoverRemove
            // with the bill id; the negative button just dismisses the dialog.
            bodyViewHolder.mra_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context)
                            .setMessage("是否删除该条回收消息？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    recoverRemove(mobileRecyclingModel.getId());
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
    }

    /**
     * 回收模块：删除
     *
     * @param orderId
     */
    private void recoverRemove(String orderId) {
        // Sends the id under "billId"; callers pass the bill id even though the parameter is named
        // orderId.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", orderId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverRemove, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getBoolean throws JSONException when "success" is missing or not a
                            // boolean, and that ends in the data-error toast. When the flag is
                            // false the server's "msg" is shown, and a missing "msg" is caught the
                            // same way.
                            if (jsonObject.getBoolean("success")) {
                                ToastUtil.showToast("删除成功！");
                                // Remove, refund, match and express all post this same code-1
                                // event on success, so a single subscriber can react to every
                                // change made here.
                                EventBus.getDefault().post(new MobileRecyclingEvent(1));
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
                        // On a transport failure only a generic toast is shown; the library's msg
                        // is not used.
                        ToastUtil.showToast("服务器异常！");
                        error.printStackTrace();
                    }
                });
    }

    /**
     * 回收模块：退款
     *
     * @param orderId
     */
    private void recoverRefunds(String orderId) {
        // Sends the bill id under the key "id", unlike the other requests.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", orderId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverRefunds, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                ToastUtil.showToast("退款成功！");
                                EventBus.getDefault().post(new MobileRecyclingEvent(1));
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
     * 回收模块：匹配
     *
     * @param orderId
     */
    private void recoverMatch(String orderId) {
        // Sends the chosen row's order id under "orderId".
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("orderId", orderId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverMatch, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                ToastUtil.showToast("匹配成功！");
                                EventBus.getDefault().post(new MobileRecyclingEvent(1));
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
     * 回收模块：发货-获取地址
     *
     * @param orderId
     */
    private void recoverAddress(final String orderId) {
        // First step of shipping. It fetches both parties' addresses, and shipping is confirmed in
        // recoverExpress only after the user accepts the dialog. orderId is final because the
        // dialog listener uses it.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("orderId", orderId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverAddress, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                // Both "store" and "recycler" must exist under "data". If either
                                // is missing, JSONException leads to the data-error toast and no
                                // dialog appears.
                                JSONObject store = jsonObject.getJSONObject("data").getJSONObject("store");
                                JSONObject recycler = jsonObject.getJSONObject("data").getJSONObject("recycler");
                                final RecycleAddressDialog dialog = new RecycleAddressDialog(context);
                                String snp = store.getString("name") + " " + store.getString("phone");
                                // The store address joins its two parts with no separator, and any
                                // missing store field throws. The recycler address inserts a space
                                // and uses optString for addressDetails, so a missing value gives
                                // an empty string, for example "address " with a trailing space.
                                String sAddress = store.getString("address") + store.getString("addressDetails");
                                String rnp = recycler.getString("name") + " " + recycler.getString("phone");
                                String rAddress = recycler.getString("address") + " " + recycler.optString("addressDetails");
                                dialog.setAddress(snp, sAddress, rnp, rAddress);
                                // Confirming sends the same orderId to recoverExpress, so shipping
                                // is only requested after both addresses have been shown.
                                dialog.setOnDialogClickListener(new RecycleAddressDialog.OnDialogClickListener() {
                                    @Override
                                    public void onSureClickListener() {
                                        dialog.dismiss();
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
     * 回收模块：确认发货
     *
     * @param orderId
     */
    private void recoverExpress(String orderId) {
        // Sends the order id under "orderId" to Constants.recoverExpress.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("orderId", orderId);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverExpress, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                // A successful shipment shows no toast; it only posts the code-1
                                // event.
                                EventBus.getDefault().post(new MobileRecyclingEvent(1));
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
                        // Unlike the other requests, a failure here shows the library's msg
                        // instead of the generic server-error text.
                        ToastUtil.showToast(msg);
                        error.printStackTrace();
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, so an empty list still shows the tabs.
        return mrmList.size() + 1;
    }

    /**
     * Tabs and underlines are added in the same order, so index i in both lists refers to the same
     * tab. Four of each matches the 0 to 3 range of tabIndex.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        List<TextView> textViews = new ArrayList<>();
        List<View> textlines = new ArrayList<>();

        public HeadViewHolder(View itemView) {
            super(itemView);
            textViews.add((TextView) itemView.findViewById(R.id.mra_tab1));
            textViews.add((TextView) itemView.findViewById(R.id.mra_tab2));
            textViews.add((TextView) itemView.findViewById(R.id.mra_tab3));
            textViews.add((TextView) itemView.findViewById(R.id.mra_tab4));
            textlines.add(itemView.findViewById(R.id.mra_tab_line1));
            textlines.add(itemView.findViewById(R.id.mra_tab_line2));
            textlines.add(itemView.findViewById(R.id.mra_tab_line3));
            textlines.add(itemView.findViewById(R.id.mra_tab_line4));
        }
    }

    /**
     * Caches the card's views. mra_layout is the container whose order rows are cleared and
     * rebuilt on every bind.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mra_layout;//订单布局
        LinearLayout mra_more;
        ImageView mra_img;
        TextView mra_label;//状态标签
        TextView mra_title;
        TextView mra_imei;//串码
        TextView mra_date;//日期
        TextView mra_shop_number;//订单数量
        RelativeLayout mra_mobile_item;
        TextView mra_del;

        public BodyViewHolder(View itemView) {
            super(itemView);
            mra_layout = (LinearLayout) itemView.findViewById(R.id.mra_layout);
            mra_more = (LinearLayout) itemView.findViewById(R.id.mra_more);
            mra_img = (ImageView) itemView.findViewById(R.id.mra_img);
            mra_label = (TextView) itemView.findViewById(R.id.mra_label);
            mra_title = (TextView) itemView.findViewById(R.id.mra_title);
            mra_imei = (TextView) itemView.findViewById(R.id.mra_imei);
            mra_date = (TextView) itemView.findViewById(R.id.mra_date);
            mra_shop_number = (TextView) itemView.findViewById(R.id.mra_shop_number);
            mra_mobile_item = (RelativeLayout) itemView.findViewById(R.id.mra_mobile_item);
            mra_del = (TextView) itemView.findViewById(R.id.mra_del);
        }
    }
}
