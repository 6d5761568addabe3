/*
 * Binds each tree node to a recycled brand_list_item row, showing its checkbox, icon, name and an
 * expand toggle. Clicks on the row's head image or toggle area call the inherited expandOrCollapse
 * and then refresh the toggle text. Subclasses supply setTitleView to adjust the label for each
 * position.
 */
package com.wb.mdy.treeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;

import java.util.List;

public abstract class SimpleTreeAdapter<T> extends TreeListViewAdapter<T>
{
    /**
     * Passes all arguments to TreeListViewAdapter and rethrows its checked exceptions unchanged.
     */
    public SimpleTreeAdapter(ListView tree, Context context, List<T> datas,
                             int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException
    {
        super(tree, context, datas, defaultExpandLevel);
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private final class ViewHolder
    {
        ImageView icon;
        ImageView id_icon;
        ImageView mIvNextLevel;
        TextView label;
        TextView mTvOpen;
        LinearLayout mTvzk;
        CheckBox check_box;
    }

    @Override
    public View getConvertView(Node node, final int position, View convertView,
                               ViewGroup parent)
    {
        final ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.brand_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mIvNextLevel = (ImageView) convertView.findViewById(R.id.iv_next_level);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.id_icon = (ImageView) convertView.findViewById(R.id.id_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.mTvOpen = (TextView) convertView.findViewById(R.id.tv_open);
            viewHolder.mTvzk = (LinearLayout) convertView.findViewById(R.id.tv_zk);
            viewHolder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility and checked state, because a recycled row would otherwise
        // keep the previous node's values.
        if (isShowCheck()){
            viewHolder.check_box.setVisibility(View.VISIBLE);
        }else {
            viewHolder.check_box.setVisibility(View.GONE);
        }
        viewHolder.check_box.setChecked(node.isChecked());

        // An icon of -1 hides the icon and toggle area with INVISIBLE, which keeps their space so
        // labels stay aligned.
        if (node.getIcon() == -1)
        {
            viewHolder.icon.setVisibility(View.INVISIBLE);
            viewHolder.mTvzk.setVisibility(View.INVISIBLE);
        } else
        {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.mTvzk.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(node.getName());

        setTitleView(viewHolder.label,position);

        // The toggle text follows node.isExpand(), one string for expanded and the other for
        // collapsed.
        if (node.isExpand()) {
            viewHolder.mTvOpen.setText("收起");
        } else{
            viewHolder.mTvOpen.setText("展开");
        }

        // Root nodes get the addhead image, and every other node gets fenzhi.
        if(node.isRoot()){
            viewHolder.id_icon.setImageResource(R.drawable.addhead);
        }else {
            viewHolder.id_icon.setImageResource(R.drawable.fenzhi);
        }

        // A new listener is made on each bind, capturing this position and this row's holder. The
        // node is fetched before expandOrCollapse, and its state is read afterwards, so the text
        // follows whatever that call set.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Node n = mNodes.get(position);
                expandOrCollapse(position);
                if (n != null) {
                    if (n.isExpand()) {
                        viewHolder.mTvOpen.setText("收起");
                    }else{
                        viewHolder.mTvOpen.setText("展开");
                    }
                }
            }
        };
        // Both the head image and the toggle area share the same listener, so either one expands
        // or collapses the node.
        viewHolder.id_icon.setOnClickListener(listener);
        viewHolder.mTvzk.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Called on every bind after the name is set, so a subclass can style the label for each
     * position.
     */
    public abstract void setTitleView(TextView tv,int position);
}
