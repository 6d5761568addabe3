/*
 * Lists customer-service contacts by name, and each row has a phone icon that starts a call to
 * that contact's number. refreshData copies the given items into the adapter's own list and
 * redraws. Rows are reused through a holder stored in the view tag.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.ServicersInfo;

import java.util.ArrayList;
import java.util.List;

public class OnlineServiceAdapter extends android.widget.BaseAdapter {
    private LayoutInflater inflater = null;
    private Context mContext;
    private List<ServicersInfo> mTitleArray = new ArrayList<>();

    public OnlineServiceAdapter(Context context) {
        super();
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public ServicersInfo getItem(int position) {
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
            //取得布局文件
            convertView = inflater.inflate(R.layout.online_service_item, null,false);
            holder.mHeadImage = (ImageView) convertView.findViewById(R.id.head_image);
            holder.mName = (TextView) convertView.findViewById(R.id.name);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.mTelPhone = (ImageView) convertView.findViewById(R.id.tel_phone);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ServicersInfo item = getItem(position);

        holder.mName.setText(item.getName());

        // A new listener is set on each bind so a recycled row calls the number of the contact it
        // now shows.
        holder.mTelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = item.getPhone();
                Intent intent = new Intent();
                // ACTION_CALL places the call at once without opening the dialer, and the platform
                // requires the CALL_PHONE permission for it; without that permission startActivity
                // throws a SecurityException.
                intent.setAction("android.intent.action.CALL");  //直接拨打电话
                // A null phone gives the URI "tel:null", because string concatenation turns null
                // into that text.
                intent.setData(Uri.parse("tel:"+phone));
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }


    //刷新列表
    public void refreshData(List<ServicersInfo> array) {
        // Clears before adding, so the list holds exactly the given contacts afterwards and never
        // mixes in old ones.
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }


    static class ViewHolder {
        ImageView mHeadImage;
        TextView mName;
        TextView status;
        ImageView mTelPhone;
    }
}
