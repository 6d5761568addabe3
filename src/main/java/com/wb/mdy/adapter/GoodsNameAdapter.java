/*
 * Abstract list adapter that shows product records (GoodsNameDataBean) as rows with name, code,
 * commission scheme, prices and enabled state. Unlike the other adapters here, it keeps the very
 * list passed to its constructor, so refreshData clears and refills that caller-owned list in
 * place. getView binds each row through a tag-cached ViewHolder. It sets the default name text and
 * then passes the name view to the subclass's setTitleView. Numeric fields arrive as strings, are
 * parsed to doubles and are shown with at most two decimals.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.GoodsNameDataBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品资料model列表适配器
 */

public abstract class GoodsNameAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;

    /**
     * Held by reference and not copied; getCount treats a null list as empty.
     */
    private List<GoodsNameDataBean> mGoodsNameDataBeen;//显示数据的列表



    public GoodsNameAdapter(Context context, List<GoodsNameDataBean> nameArray) {
        // The caller's list becomes the adapter's data, so changes made to it through refreshData
        // are visible to the caller as well.
        mGoodsNameDataBeen = nameArray;
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (mGoodsNameDataBeen != null) {
            return mGoodsNameDataBeen.size();
        }
        return 0;

    }

    @Override
    public GoodsNameDataBean getItem(int position) {
        return mGoodsNameDataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a tag is handled like a missing view and inflated fresh, so the
        // cast below only sees views that carry a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.goods_item, null);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);//商品名
            viewHolder.mTvCode = (TextView) convertView.findViewById(R.id.tv_code);//编码
            viewHolder.mTvTcfs = (TextView) convertView.findViewById(R.id.tv_tcfs);//提成方式
            viewHolder.mTvJhj = (TextView) convertView.findViewById(R.id.tv_jhj);//进货价
            viewHolder.mTvDjjl = (TextView) convertView.findViewById(R.id.tv_djjl);//叠加奖励
            viewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);//状态
            viewHolder.mTvZdlsj = (TextView) convertView.findViewById(R.id.tv_zdlsj);//指导零售价
            viewHolder.mTvyj = (TextView) convertView.findViewById(R.id.tv_yuanjia);//原价
            viewHolder.mTvjw = (TextView) convertView.findViewById(R.id.tv_jiuwuzhe);//九五折
            viewHolder.mTvjz = (TextView) convertView.findViewById(R.id.tv_jiuzhe);//九折
            viewHolder.mLlguding = (LinearLayout) convertView.findViewById(R.id.ll_gudingticheng);//固定提成
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodsNameDataBean goodsNameDataBean = mGoodsNameDataBeen.get(position);
        // The "#.##" pattern drops trailing zeros and keeps at most two decimals: "12.50" prints
        // as 12.5, "3.456" as 3.46 and "10" as 10.
        DecimalFormat df = new DecimalFormat("#.##");
        viewHolder.mTvName.setText(goodsNameDataBean.getNameSpec());
        // Runs after the default name spec is set, so the subclass can restyle or replace it for
        // each bean.
        setTitleView(viewHolder.mTvName,goodsNameDataBean);
        if(!TextUtils.isEmpty(goodsNameDataBean.getGoodsCode())){
            viewHolder.mTvCode.setText(goodsNameDataBean.getGoodsCode());
        }else{
            viewHolder.mTvCode.setText("");
        }

        // Reset first because a recycled row may have shown the fixed-commission block; only mode
        // 3 below makes it visible again.
        viewHolder.mLlguding.setVisibility(View.GONE);
        // With flag "F" the product-wide commission mode is shown: modes 1 and 2 are percentages
        // of gross profit or of retail price, and mode 3 is a set of fixed amounts.
        if("F".equals(goodsNameDataBean.getOfficeGroupFlag())) {
            if("1".equals(goodsNameDataBean.getCommissionMode())){
                if(!TextUtils.isEmpty(goodsNameDataBean.getCommissionPercent())){
                    // For example, a commission percent of "5.00" renders as 提成方式：按毛利润的5%.
                    viewHolder.mTvTcfs.setText("提成方式：按毛利润的" + df.format(Double.parseDouble(goodsNameDataBean.getCommissionPercent())) + "%");
                }
                viewHolder.mLlguding.setVisibility(View.GONE);
            }
            if("2".equals(goodsNameDataBean.getCommissionMode())){
                if(!TextUtils.isEmpty(goodsNameDataBean.getCommissionPercent())){
                    viewHolder.mTvTcfs.setText("提成方式：按零售价的" + df.format(Double.parseDouble(goodsNameDataBean.getCommissionPercent())) + "%");
                }
                viewHolder.mLlguding.setVisibility(View.GONE);
            }
            // Fixed-amount mode fills the original-price, 95%-discount and 90%-discount amounts,
            // each only when supplied; for example, an amount of "20.0" shows 原价提成：￥20.
            if("3".equals(goodsNameDataBean.getCommissionMode())){
                viewHolder.mTvTcfs.setText("提成方式：固定金额提成");
                viewHolder.mLlguding.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(goodsNameDataBean.getCommissionAmount())){
                    viewHolder.mTvyj.setText("原价提成：￥"+ df.format(Double.parseDouble(goodsNameDataBean.getCommissionAmount())));
                }
                if(!TextUtils.isEmpty(goodsNameDataBean.getCommissionAmount2())){
                    viewHolder.mTvjw.setText("九五折提成：￥"+ df.format(Double.parseDouble(goodsNameDataBean.getCommissionAmount2())));
                }
                if(!TextUtils.isEmpty(goodsNameDataBean.getCommissionAmount3())){
                    viewHolder.mTvjz.setText("九折提成：￥"+ df.format(Double.parseDouble(goodsNameDataBean.getCommissionAmount3())));
                }
            }
        }
        // Flag "T" means the commission is set per store, so only that message is shown and no
        // mode is read.
        if("T".equals(goodsNameDataBean.getOfficeGroupFlag())){
            viewHolder.mTvTcfs.setText("提成方式：分门店设置");
        }
        // Purchase price, bonus and guide retail price all pass through the same two-decimal
        // format; for example, "1299.00" prints as ￥1299.
        if(!TextUtils.isEmpty(goodsNameDataBean.getLastPrice())){
            viewHolder.mTvJhj.setText("进货价:￥"+df.format(Double.parseDouble(goodsNameDataBean.getLastPrice())));
        }
        if(!TextUtils.isEmpty(goodsNameDataBean.getCommissionExtra())){
            viewHolder.mTvDjjl.setText("叠加奖励：￥"+df.format(Double.parseDouble(goodsNameDataBean.getCommissionExtra())));
        }
        if(!TextUtils.isEmpty(goodsNameDataBean.getSalesPrice1())){
            viewHolder.mTvZdlsj.setText("指导零售价:￥"+df.format(Double.parseDouble(goodsNameDataBean.getSalesPrice1())));
        }
        // Only a DelFlag of "0" counts as enabled; null or any other value shows 已停用.
        if("0".equals(goodsNameDataBean.getDelFlag())){
            viewHolder.mTvStatus.setText("状态：启用");
        }else{
            viewHolder.mTvStatus.setText("状态：已停用");
        }
        return convertView;

    }

    /**
     * Inner holder for the eleven row views; it is found once and stored as the row tag.
     */
    class ViewHolder {
        TextView mTvName;//商品名
        TextView mTvCode;//编码
        TextView mTvTcfs;//提成方式
        TextView mTvJhj;//进货价
        TextView mTvDjjl;//叠加奖励
        TextView mTvStatus;//状态
        TextView mTvZdlsj;//指导零售价
        TextView mTvyj;//原价
        TextView mTvjw;//九五折
        TextView mTvjz;//九折
        LinearLayout mLlguding;//固定提成


    }

    /**
     * 刷新适配器数据
     *
     * @param array 数据列表
     */
    public void refreshData(List<GoodsNameDataBean> array) {
        // This mutates the list that was handed to the constructor, so the caller's reference also
        // sees the new contents.
        if (mGoodsNameDataBeen.size() > 0) {
            mGoodsNameDataBeen.clear();
        }
        mGoodsNameDataBeen.addAll(array);
        notifyDataSetChanged();
    }



    /**
     * 设置标题
     * @param titleView 标题控件
     * @param bean 商品数据
     */
    protected abstract void setTitleView(TextView titleView,GoodsNameDataBean bean);
}
