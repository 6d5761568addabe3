/*
 * Abstract adapter for a two-level stock summary in which each RetKcData group row shows a title
 * and a total quantity. Tapping the header toggles child rows, one per entry in the group's nested
 * list, inflated into the row's container. A static type shared by all instances picks the
 * grouping: with 1, groups are titled by colour and children by warehouse, and any other value
 * reverses this. The item's show flag keeps the expanded state across view recycling. hasPerssion
 * decides whether child cost prices are shown, and seeCoder and seeDraftQty handle child taps in
 * subclasses.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.RetKcData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class SearchStockAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Static, so setType changes every instance at once; rows already on screen change only when
     * they are bound again.
     */
    private static int type = 0;
    /**
     * False until setHasPerssion(true) is called, so cost prices start masked.
     */
    private boolean hasPerssion = false;
    private List<RetKcData> mTitleArray = new ArrayList<RetKcData>();

    public SearchStockAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public boolean isHasPerssion() {
        return hasPerssion;
    }

    public void setHasPerssion(boolean hasPerssion) {
        this.hasPerssion = hasPerssion;
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        SearchStockAdapter.type = type;
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public RetKcData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout params declared in search_stock_item
            // are not applied.
            convertView = inflater.inflate(R.layout.search_stock_item, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.mRlHeadLine = (RelativeLayout) convertView.findViewById(R.id.rl_head_line);
            holder.mLlFatherContainer = (LinearLayout) convertView.findViewById(R.id.ll_father_container);
            holder.mLlFatherContainer.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RetKcData item = getItem(position);
        // final so that the click listeners below can capture it; holder1 exists for the same
        // reason, since holder is reassigned above.
        final DecimalFormat df = new DecimalFormat("#.##");
        if (type == 1) {
            holder.titleTv.setText(item.getColorLabel());
        } else {
            holder.titleTv.setText(item.getWarehouseName());
        }
        // The quantity string is parsed before formatting: "10.0" shows "x 10".
        holder.tv_count.setText("x " + df.format(Double.parseDouble(item.getQty())));
        // Child rows left over from a recycled view are cleared here; expanded groups are rebuilt
        // below once the header listener is attached.
        holder.iv_arrow.setImageResource(R.drawable.or_arrow_top);
        holder.mLlFatherContainer.removeAllViews();
        final ViewHolder holder1 = holder;
        // Toggles the group. Collapsing flips the arrow and removes the children. Expanding
        // inflates a fresh child view for each nested record, so repeated expand and collapse
        // rebuilds the children each time.
        View.OnClickListener headListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isShow()) {
                    item.setShow(false);
                    holder1.iv_arrow.setImageResource(R.drawable.or_arrow_top);
                    holder1.mLlFatherContainer.removeAllViews();
                } else {
                    item.setShow(true);
                    holder1.iv_arrow.setImageResource(R.drawable.or_arrow_bot);
                    List<RetKcData> retKcDatas = item.getList();
                    for (int i = 0; i < retKcDatas.size(); i++) {
                        RetKcData retKcData = retKcDatas.get(i);

                        View goodsChildView = inflater.inflate(R.layout.search_stock_child_item, null, false);
                        holder1.mLlFatherContainer.addView(goodsChildView);
                        TextView mTvGoodsName = (TextView) goodsChildView.findViewById(R.id.tv_goods_name);
                        TextView mTvGoodsColor = (TextView) goodsChildView.findViewById(R.id.tv_goods_coder);

                        TextView tv_qty = (TextView) goodsChildView.findViewById(R.id.tv_qty);
                        TextView tv_draftQty = (TextView) goodsChildView.findViewById(R.id.tv_draftQty);
                        TextView tv_useQty = (TextView) goodsChildView.findViewById(R.id.tv_useQty);
                        ImageView iv_see_coder = (ImageView) goodsChildView.findViewById(R.id.iv_see_coder);
                        TextView zhidao_price = (TextView) goodsChildView.findViewById(R.id.zhidao_price);
                        TextView costPrice = (TextView) goodsChildView.findViewById(R.id.costPrice);

                        // Children show the opposite attribute to the group title: warehouse under
                        // colour groups when type is 1, and colour otherwise.
                        if (type == 1) {
                            mTvGoodsColor.setText(retKcData.getWarehouseName());
                            mTvGoodsName.setText(retKcData.getTypeSpec());
                        } else {
                            mTvGoodsColor.setText(retKcData.getColorLabel());
                            mTvGoodsName.setText(retKcData.getTypeSpec());
                        }

                        tv_qty.setText("数量：" + df.format(Double.parseDouble(retKcData.getQty())));
                        // The in-use quantity is coloured blue through an HTML font tag, and
                        // tapping it calls seeDraftQty.
                        tv_draftQty.setText(Html.fromHtml("被占用数量：<font  color=#0195ff>" + df.format(retKcData.getDraftQty()) + "</font>"));
                        tv_useQty.setText("可用数量：" + df.format(retKcData.getUseQty()));
                        zhidao_price.setText("指导零售价：￥" + df.format(Double.parseDouble(retKcData.getSalesPrice1())));
                        if (isHasPerssion()) {
                            //如果有权限才显示成本价
                            if (retKcData.getCostPrice() != null && Double.parseDouble(retKcData.getCostPrice()) > 0) {
                                costPrice.setText("成本价：￥" + df.format(Double.parseDouble(retKcData.getCostPrice())));
                            } else {
                                costPrice.setText("成本价：");
                            }
                        } else {
                            costPrice.setText("成本价：￥***");
                        }

                        // retKcData is a new local in each loop pass, so each child's listeners
                        // receive their own record.
                        iv_see_coder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                seeCoder(retKcData);
                            }
                        });
                        tv_draftQty.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                seeDraftQty(retKcData);
                            }
                        });
                    }

                }
            }
        };
        holder.mRlHeadLine.setOnClickListener(headListener);
        // onClick toggles, so the flag is cleared first and the call then expands again. For
        // example, an expanded group scrolled back into view has show true; it is set false, and
        // onClick sees false, sets it true and rebuilds the children. Without the reset, onClick
        // would collapse the group.
        if (item.isShow()) {
            item.setShow(false);
            headListener.onClick(holder.mRlHeadLine);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView titleTv;
        TextView tv_count;
        ImageView iv_arrow;
        RelativeLayout mRlHeadLine;
        LinearLayout mLlFatherContainer;
    }

    /**
     * Replaces the adapter's own list with the given elements, so an empty argument empties it,
     * and asks the list view to rebind.
     */
    public void refreshData(List<RetKcData> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }


    //查看串码数量
    protected abstract void seeCoder(RetKcData data);

    //查看被占用数量
    protected abstract void seeDraftQty(RetKcData data);
}
