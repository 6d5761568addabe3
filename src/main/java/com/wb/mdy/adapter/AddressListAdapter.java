/*
 * Lists addresses as rows showing the contact name with phone, the address with a highlighted tag
 * on the default one, and the name's first character. refreshData replaces the list and redraws.
 * The edit control in each row calls the subclass's setEditOnClick with that row's item.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.lstInsuranceClaimsBean;

import java.util.ArrayList;
import java.util.List;

public abstract class AddressListAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * The adapter's own copy of the rows; refreshData fills it, and getCount, getItem and getView
     * read it.
     */
    private List<lstInsuranceClaimsBean> mTitleArray = new ArrayList<lstInsuranceClaimsBean>();

    public AddressListAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public lstInsuranceClaimsBean getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;
        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in its tag saves the findViewById lookups.
        if(convertView == null) {

            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.choose_address_item, null);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.address = (TextView) convertView.findViewById(R.id.address);
            mHolder.edit = (TextView) convertView.findViewById(R.id.edit);
            mHolder.mAddressCustomerName = (TextView) convertView.findViewById(R.id.address_customer_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final lstInsuranceClaimsBean item = getItem(position);
        mHolder.name.setText(Html.fromHtml("联系人：" + item.getName() + "  <font color='#808080'><small>" + item.getPhone() + "</small></font>"));
        // Only the exact flag "T" marks the default address; any other value, including null, gets
        // the plain text.
        if ("T".equals(item.getDefaultFlag())) {
            mHolder.address.setText(Html.fromHtml("<font BackgroundColorSpan ='#fff0eb' color='#ff6a3f'> 默认 </font> " +
                    "地址：" + item.getAreaCode() + item.getAddress()));
        } else {
            mHolder.address.setText("地址：" + item.getAreaCode() + item.getAddress());
        }

        // The first character of the contact name serves as the row's initial.
        mHolder.mAddressCustomerName.setText((item.getName()).substring(0, 1));

        // A new listener is set on each bind so a recycled row's edit control refers to the item
        // now shown, not the one it showed before.
        mHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditOnClick(item);
            }
        });

        return convertView;
    }
  static   class ViewHolder{
        TextView name;
        TextView address;
        TextView edit;
        TextView mAddressCustomerName;
    }

    /**
     * Copies the given elements into the adapter's own list, so later adds or removes on the
     * caller's list are not shown until refreshData is called again.
     */
    public void refreshData(List<lstInsuranceClaimsBean> array) {
        if(mTitleArray.size()>0){
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    protected abstract void setEditOnClick(lstInsuranceClaimsBean item);
}
