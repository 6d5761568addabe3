/*
 * Lets the user enter or edit a return mailing address made of a name, phone, region and street,
 * plus a default-address toggle. onCreate fills the fields from intent extras, then overrides them
 * with non-empty values from a serialized "item" bean, or creates a new bean with id "-1". Fields
 * are changed through EditRemarks (request codes 2–4), the system contact picker (code 1) or a
 * region picker, and the results arrive in onActivityResult. The enter button asks for
 * confirmation; save_mailingAddr_v2 then checks the four fields in order, posts the bean as JSON
 * and, after the reply dialog is confirmed, returns the bean to the caller with RESULT_OK.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.wb.mdy.R;
import com.wb.mdy.model.Https.HttpNetWorkUtilsSave;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.lstInsuranceClaimsBean;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.ToastUtil;

public class AddNewAddressActivity extends BaseActionBarActivity {
    TextView mBack;
    TextView mName;
    TextView mPhoneNum;
    TextView mProvince;
    TextView mAddress;
    ToggleButton mTbNewMessage;
    TextView mEnter;
    LinearLayout mChooseProvince;
    ImageView mChoosePerson;
    LinearLayout mLlName;
    LinearLayout mLlPhoneNum;
    LinearLayout mLlAddress;
    /**
     * Rebuilt on every tap of the region row by initCityPicker, so its settings are not kept
     * between openings.
     */
    private CityPicker cityPicker;
    /**
     * These four strings hold the prefill values from the extras; they stay null when the intent
     * carries no extras.
     */
    private String customerName;
    private String mPhone;
    private String addStreet;
    private String province;
    /**
     * The one bean that is edited, sent to the server and returned to the caller; it is never
     * replaced after onCreate.
     */
    private lstInsuranceClaimsBean mNewAddress;
    /**
     * Holds the JSON of the most recent save request.
     */
    private String postDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_return_address);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            customerName = bundle.getString("name", "");
            mPhone = bundle.getString("phone", "");
            addStreet = bundle.getString("addStreet", "");
            province = bundle.getString("province", "");
            mNewAddress = (lstInsuranceClaimsBean) bundle.getSerializable("item");
        }
        mName.setText(customerName);
        mPhoneNum.setText(mPhone);
        mProvince.setText(province);
        mAddress.setText(addStreet);

        // A new address gets the string id "-1"; an address passed in keeps its own id, which goes
        // out in the saved JSON.
        if (mNewAddress == null) {
            mNewAddress = new lstInsuranceClaimsBean();
            mNewAddress.setId(-1 + "");
        } else {
            // A bean value replaces the extra only when it is non-empty. For example, a bean with
            // an empty phone keeps the "phone" extra on screen.
            if (!TextUtils.isEmpty(mNewAddress.getName()))
                mName.setText(mNewAddress.getName());
            if (!TextUtils.isEmpty(mNewAddress.getPhone()))
                mPhoneNum.setText(mNewAddress.getPhone());
            if (!TextUtils.isEmpty(mNewAddress.getAreaCode()))
                mProvince.setText(mNewAddress.getAreaCode());
            if (!TextUtils.isEmpty(mNewAddress.getAddress()))
                mAddress.setText(mNewAddress.getAddress());
        }
        // The flag is written only when the toggle changes. If the user never touches it, the bean
        // keeps whatever defaultFlag it arrived with.
        mTbNewMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mNewAddress.setDefaultFlag("T");
                } else {
                    mNewAddress.setDefaultFlag("F");
                }
            }
        });
    }


    /**
     * 保存用户回寄地址信息
     */
    private void save_mailingAddr_v2() {
        // The checks are nested in the order name, phone, region, street, and the first empty one
        // shows its message and stops. Each value is copied into the bean as its check passes, so
        // a save that stops at the street check has still updated name, phone and areaCode in the
        // bean.
        if (!TextUtils.isEmpty(mName.getText())) {
            mNewAddress.setName(mName.getText().toString());
            if (!TextUtils.isEmpty(mPhoneNum.getText())) {
                mNewAddress.setPhone(mPhoneNum.getText().toString());
                if (!TextUtils.isEmpty(mProvince.getText())) {
                    mNewAddress.setAreaCode(mProvince.getText().toString());
                    if (!TextUtils.isEmpty(mAddress.getText())) {
                        mNewAddress.setAddress(mAddress.getText().toString());
                        // Serialization happens only after all four setters have run, so the JSON
                        // always carries the values currently on screen.
                        Gson gson = new Gson();
                        postDate = gson.toJson(mNewAddress);
                        HttpNetWorkUtilsSave workUtils = new HttpNetWorkUtilsSave(this, true);
                        // initParams comes before the setParams calls. The request carries
                        // "typeclass" naming the action and "postDate" holding the bean JSON.
                        workUtils.initParams();
                        workUtils.setParams("typeclass", "save_mailingAddr_v2");
                        workUtils.setParams("postDate", postDate);
                        workUtils.post(workUtils.getParams(), new RequestListener() {
                            @Override
                            public void onSuccess(String result) {
                                Gson gson = new Gson();
                                RetMessageList dataBean = null;
                                try {
                                    // If parsing fails the stack trace is printed and dataBean
                                    // stays null; no dialog is shown in that case.
                                    dataBean = gson.fromJson(result, new TypeToken<RetMessageList>() {
                                    }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Covers both a parse exception and a null result from Gson, which
                                // it returns for an empty reply body.
                                if (dataBean == null) {
                                    ToastUtil.showToast("保存失败");
                                    return;
                                }
                                // The dialog shows the server's info text for any reply that
                                // parses; nothing here checks a status field before offering to
                                // return.
                                new CustomerDialog(AddNewAddressActivity.this, true, dataBean.getInfo()) {
                                    @Override
                                    protected void btnComfirmEvent(AlertDialog dialog, String number) {
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        // The returned bean carries the region text in areaCode
                                        // exactly as shown on screen, for example the joined
                                        // province, city and district names.
                                        bundle.putSerializable("item", mNewAddress);
                                        intent.putExtras(bundle);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }

                                    @Override
                                    protected void btnCancelEvent(AlertDialog dialog, String number) {
                                        // Cancelling only closes the dialog and leaves the screen
                                        // open, so the address can be edited and saved again.
                                        dialog.dismiss();
                                    }
                                };
                            }

                            @Override
                            public void onFailure(String info) {
                                // On failure the screen closes without calling setResult, so the
                                // caller gets the default RESULT_CANCELED and no bean.
                                ToastUtil.showToast(info);
                                finish();
                            }
                        });
                    } else {
                        ShowMsg("请输入详细地址");
                    }
                } else {
                    ShowMsg("请选择省市县");
                }
            } else {
                ShowMsg("请输入联系人电话");
            }
        } else {
            ShowMsg("请输入联系人姓名");
        }
    }

    /**
     * 地址选择器
     */
    public void initCityPicker() {
        // Sets up a three-column picker (province, city, district), where only the province column
        // wraps around; the "xx" values are the first entries shown.
        cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#ff6a3f")
                .titleTextColor("#ffffff")
                .confirTextColor("#ffffff")
                .cancelTextColor("#ffffff")
                .province("xx省")
                .city("xx市")
                .district("xx区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(18)
                .onlyShowProvinceAndCity(false)
                .build();
        // onSelected reads indexes 0 to 3, so it relies on the picker passing at least four
        // entries.
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县
                String district = citySelected[2];
                //邮编
                String code = citySelected[3];
                // The region is stored as one joined string without separators, for example "广东省"
                // + "深圳市" + "南山区" gives "广东省深圳市南山区".
                mProvince.setText(province + city + district);
                Log.e("aaaaaaaaaaaaaa", mProvince.getText().toString());
            }

            @Override
            public void onCancel() {

            }
        });

    }


    /**
     * Single handler for every click bound in inject; it dispatches on the view id.
     */
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choose_person:
                //打开联系人选择界面
                intent = new Intent(Intent.ACTION_PICK);
                // This MIME type opens the picker on phone numbers, so the returned URI points to
                // one phone row, which is read under request code 1.
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, 1);
                break;
            case R.id.choose_province:
                // The picker must be built before show(), because cityPicker is null until the
                // first build.
                initCityPicker();
                cityPicker.show();
                break;
            case R.id.enter:
                //确定保存
                new CustomerDialog(this, "确定保存地址？", false) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String number) {
                        dialog.dismiss();
                        save_mailingAddr_v2();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String number) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.ll_name:
                // EditRemarks gets "tag" as its label and the current text as "content" only when
                // non-empty; the edited text comes back under "remarks" with request code 2.
                intent = new Intent(AddNewAddressActivity.this, EditRemarks.class);
                intent.putExtra("tag", "填写姓名");
                if (!TextUtils.isEmpty(mName.getText()))
                    intent.putExtra("content", mName.getText().toString());
                startActivityForResult(intent, 2);//填写联系人姓名
                break;
            case R.id.ll_phone_num:
                intent = new Intent(AddNewAddressActivity.this, EditRemarks.class);
                intent.putExtra("tag", "填写电话");
                if (!TextUtils.isEmpty(mPhoneNum.getText()))
                    intent.putExtra("content", mPhoneNum.getText().toString());
                startActivityForResult(intent, 3);//填写联系人电话
                break;
            case R.id.ll_address:
                intent = new Intent(AddNewAddressActivity.this, EditRemarks.class);
                intent.putExtra("tag", "填写地址");
                if (!TextUtils.isEmpty(mAddress.getText()))
                    intent.putExtra("content", mAddress.getText().toString());
                startActivityForResult(intent, 4);//填写详细地址
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies with data are handled. In cases 2 to 4 an empty "remarks" value
        // is ignored, so the old text stays.
        if (resultCode == RESULT_OK) {
            String remarkMsg;
            if (data == null) return;
            switch (requestCode) {
                case 2:
                    remarkMsg = data.getStringExtra("remarks");
                    if (!TextUtils.isEmpty(remarkMsg))
                        mName.setText(remarkMsg);
                    break;
                case 3:
                    remarkMsg = data.getStringExtra("remarks");
                    if (!TextUtils.isEmpty(remarkMsg))
                        mPhoneNum.setText(remarkMsg);
                    break;
                case 4:
                    remarkMsg = data.getStringExtra("remarks");
                    if (!TextUtils.isEmpty(remarkMsg))
                        mAddress.setText(remarkMsg);
                    break;
                case 1:
                    try {
                        if (data.getData() != null) {
                            // The projection fixes the column order: index 0 is data1, the number,
                            // and index 1 is display_name.
                            Cursor cursor = getContentResolver().query(data.getData(),
                                    new String[]{"data1", "display_name"},
                                    null, null, null);
                            // Every returned row overwrites both fields, so if several rows come
                            // back, the last one is what remains.
                            while (cursor.moveToNext()) {
                                // 取得联系人姓名
                                String name = cursor.getString(1).replaceAll(" ", "");
                                String num = cursor.getString(0).replaceAll(" ", "").replaceAll("-",
                                        "");//去除空格和符号
                                // Keeps the last 11 characters. For example, "+86 138-0000-0000"
                                // becomes "+8613800000000" (14 characters) after cleaning, and
                                // then "13800000000".
                                if (num.length() > 11) {//电话中有区号时去掉区号
                                    num = num.substring(num.length() - 11, num.length());
                                }
                                mName.setText(name);
                                mPhoneNum.setText(num);
                            }
                            cursor.close();
                        }

                    } catch (Exception e) {
                        // Any exception here, such as a null cursor or a null column value, is
                        // printed, and the fields keep whatever they held when it occurred.
                        e.printStackTrace();
                    }
            }
        }
    }
}
