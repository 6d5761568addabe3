/*
 * Lists named capital balances and hands every tap to a subclass through three abstract callbacks.
 * Each row shows a name, an amount and an icon for viewing the capital flow. Non-leaf rows also
 * show a next-level text and icon, and amounts whose type is not "1" become an underlined,
 * clickable link. getView rebinds these listeners on every call because recycled rows keep the
 * ones from their last item. refreshData replaces the items and redraws.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.CapitalItemData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class CapitalBalanceAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    private List<CapitalItemData> mTitleArray = new ArrayList<CapitalItemData>();

    public CapitalBalanceAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public CapitalItemData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent; a reused row keeps its holder in the tag and skips the
            // findViewById lookups.
            convertView = inflater.inflate(R.layout.capital_balance_item, null);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
            holder.iv_capital_balance = (ImageView) convertView.findViewById(R.id.iv_capital_balance);
            holder.tv_next_level = (TextView) convertView.findViewById(R.id.tv_next_level);
            holder.iv_next_level = (ImageView) convertView.findViewById(R.id.iv_next_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so each click listener below captures this row's item instead of looking
        // it up by position later.
        final CapitalItemData item = getItem(position);
        DecimalFormat df = new DecimalFormat("#.##");
        holder.tv_store_name.setText(item.getName());
        // The capital-flow icon is active on every row, leaf or not, and reports the row's item to
        // setSeeCapitalBalanceListener.
        holder.iv_capital_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        //查看资金流水
                        setSeeCapitalBalanceListener(item);
            }
        });

        // Only an isLeaf of exactly "F" marks a row that can be opened further. "T", null or any
        // other value hides both next-level views, and INVISIBLE views receive no touches, so
        // listeners left over from an earlier bind cannot fire.
        if ("F".equals(item.getIsLeaf())) {
            holder.tv_next_level.setVisibility(View.VISIBLE);
            holder.iv_next_level.setVisibility(View.VISIBLE);
            holder.tv_next_level.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mNextLevelClickListenner(item);
                        }
                    });
            holder.iv_next_level.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mNextLevelClickListenner(item);
                        }
                    });

        } else {
            holder.tv_next_level.setVisibility(View.INVISIBLE);
            holder.iv_next_level.setVisibility(View.INVISIBLE);
        }



        // Type "1" amounts are plain gray text, and clickable is switched off so a listener left
        // from an earlier bind of this recycled row no longer fires. Other types get a blue amount
        // where only the number inside the u tag is underlined, not the currency sign.
        if ("1".equals(item.getType())) {
            holder.tv_totalPrice.setTextColor(Color.parseColor("#787878"));
            holder.tv_totalPrice.setText("￥ " + df.format(item.getPrice()));
            holder.tv_totalPrice.setClickable(false);
        } else {
            holder.tv_totalPrice.setTextColor(Color.parseColor("#ff29aae1"));
            holder.tv_totalPrice.setText(Html.fromHtml("￥ "+"<u>" + df.format(item.getPrice()) +  "</u>"));
            holder.tv_totalPrice.setClickable(true);
            holder.tv_totalPrice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //设置Imei码

                    setImeiListListener(item);
                }
            });
        }

            return convertView;
    }

    static class ViewHolder {
        TextView tv_store_name;
        TextView tv_totalPrice;
        TextView tv_next_level;
        ImageView iv_capital_balance;
        ImageView iv_next_level;
    }

    /**
     * Called for taps on either the next-level text or icon of a row whose isLeaf is "F".
     */
    public abstract void mNextLevelClickListenner(CapitalItemData item);

    /**
     * Called for taps on the amount of rows whose type is not "1".
     */
    protected abstract void setImeiListListener(CapitalItemData item);

    protected abstract void setSeeCapitalBalanceListener(CapitalItemData item);

    public void refreshData(List<CapitalItemData> array) {
        if (mTitleArray.size() > 0)
            mTitleArray.clear();
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }
}
