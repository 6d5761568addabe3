// Stand-in for CityPickerView's CityPicker: a dialog where province, city and district are typed in (no region list ships with the stand-in).
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Nothing typed is checked against a region list as the library's wheels would be, so confirm can
 * report empty or unknown names.
 */
public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder {
        private final Context mContext;
        private int mTextSize = 16;
        private int mTextColor = Color.BLACK;
        private String mTitle = "";
        private int mBackgroundPop = Color.TRANSPARENT;
        private String mTitleBackgroundColor = "#ffffff";
        private String mTitleTextColor = "#000000";
        private String mConfirmTextColor = "#000000";
        private String mCancelTextColor = "#000000";
        private String mProvince = "";
        private String mCity = "";
        private String mDistrict = "";
        private int mItemPadding;
        private boolean mOnlyShowProvinceAndCity;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder textSize(int textSize) {
            mTextSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder backgroundPop(int color) {
            mBackgroundPop = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            mTitleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            mTitleTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            mConfirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            mCancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            mProvince = province;
            return this;
        }

        public Builder city(String city) {
            mCity = city;
            return this;
        }

        public Builder district(String district) {
            mDistrict = district;
            return this;
        }

        public Builder itemPadding(int itemPadding) {
            mItemPadding = itemPadding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean onlyShowProvinceAndCity) {
            mOnlyShowProvinceAndCity = onlyShowProvinceAndCity;
            return this;
        }

        /** The fields are typed in, so there is no wheel to make cyclic. */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        /** The fields are typed in, so there is no wheel whose rows to count. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    private final Builder mBuilder;
    private OnCityItemClickListener mListener;

    private CityPicker(Builder builder) {
        mBuilder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    /** Confirming reports province, city, district and an empty postcode. */
    public void show() {
        Context context = mBuilder.mContext;
        // The library shows a popup window at the bottom of the screen; this stub uses a dialog
        // pinned to the bottom instead.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(mBuilder.mTitleBackgroundColor));
        TextView cancel = barText(context, context.getString(android.R.string.cancel), mBuilder.mCancelTextColor);
        TextView title = barText(context, mBuilder.mTitle, mBuilder.mTitleTextColor);
        TextView confirm = barText(context, context.getString(android.R.string.ok), mBuilder.mConfirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        final EditText province = field(context, mBuilder.mProvince);
        final EditText city = field(context, mBuilder.mCity);
        final EditText district = field(context, mBuilder.mDistrict);
        root.addView(province);
        root.addView(city);
        if (!mBuilder.mOnlyShowProvinceAndCity) {
            root.addView(district);
        }

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (mListener != null) {
                mListener.onSelected(province.getText().toString(), city.getText().toString(),
                        mBuilder.mOnlyShowProvinceAndCity ? "" : district.getText().toString(), "");
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the alpha of the backgroundPop color is used, as the dim amount, and its color
        // channels are ignored: 0x80000000 gives 128/255, about 0.5, and the default
        // Color.TRANSPARENT gives 0, so no dimming.
        window.setDimAmount(Color.alpha(mBuilder.mBackgroundPop) / 255f);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private TextView barText(Context context, String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(mBuilder.mTextSize);
        view.setGravity(Gravity.CENTER);
        view.setPadding(mBuilder.mItemPadding, mBuilder.mItemPadding, mBuilder.mItemPadding, mBuilder.mItemPadding);
        return view;
    }

    private EditText field(Context context, String value) {
        EditText view = new EditText(context);
        view.setText(value);
        view.setTextSize(mBuilder.mTextSize);
        view.setTextColor(mBuilder.mTextColor);
        view.setPadding(mBuilder.mItemPadding, mBuilder.mItemPadding, mBuilder.mItemPadding, mBuilder.mItemPadding);
        return view;
    }
}
