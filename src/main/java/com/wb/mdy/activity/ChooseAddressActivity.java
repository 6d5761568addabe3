/*
 * Shows the user's saved mailing addresses from the server, with a header row built from stored
 * preferences and launch extras, and returns the chosen address to the caller. The address is
 * returned as a serializable "item" extra with RESULT_OK. onCreate reads the inputs, initView
 * wires the adapter and list listeners, and query_mailingAddr_v2 loads the list through
 * getDataSuccessOk. A long press deletes an address after confirmation and then reloads the list.
 * Adding or editing opens AddNewAddressActivity with request code 101, and onActivityResult
 * updates the header from the returned item and reloads the list.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.AddressListAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.HttpNetWorkUtilsSave;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.lstInsuranceClaimsBean;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseActionBarActivity
{
    public LocationClient mLocationClient = null;
    private String companyCode;
    private String userName;
    private String userPhone;
    private String addrStr;
    private String addStreet;
    private String mProvince;
    private GeoCoder mGeoCoder;
    private int locType;
    private String mAdcode;
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.repair_return_person)
    TextView mRepairReturnPerson;
    @InjectView(R.id.repair_return_address)
    TextView mRepairReturnAddress;
    @InjectView(R.id.edit)
    TextView mEdit;
    @InjectView(R.id.ll_choose_repair_return_address)
    LinearLayout mLlChooseRepairReturnAddress;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.auto_list)
    ListView mAutoList;
    private AddressListAdapter mAddressListAdapter;
    /**
     * Address returned when the header row is tapped; it stays null until an add or edit result
     * arrives or the first header tap builds it.
     */
    private lstInsuranceClaimsBean mbackItem;
    private LoadingDialog mDialog;
    /**
     * Backing list for the adapter, cleared and refilled on every successful query.
     */
    private List<lstInsuranceClaimsBean> mLstInsuranceClaimsBeen = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_address_activity);
        // Must follow setContentView so the ids resolve in the inflated layout, and must precede
        // any use of the injected fields.
        ButterKnife.inject(this);

        // A missing company code or user name reads as "default"; the phone comes from the
        // "intent_email" key and falls back to an empty string.
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE",
                "default");

        userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME",
                "default");
        userPhone = MdyContext.getInstance().getSharedPreferences().getString("intent_email", "");
        mBack.setText("选择地址");
        mTvSave.setText("新增地址");
        mDialog = new LoadingDialog(this);

        // Expects the launching intent to carry extras; each absent key falls back to an empty
        // string.
        addrStr = getIntent().getExtras().getString("address", "");
        addStreet = getIntent().getExtras().getString("addStreet", "");
        mProvince = getIntent().getExtras().getString("province", "");
        mAdcode = getIntent().getExtras().getString("mAdcode", "");
        initView();
        // Runs after initView so the adapter already exists when the results arrive.
        query_mailingAddr_v2();
    }

    private void initView() {
        // The phone is drawn in small grey text after the name; with no stored name the row reads
        // "联系人：default" followed by the phone.
        mRepairReturnPerson.setText(Html.fromHtml("联系人：" + userName + "  <font color='#808080'><small>" + userPhone + "</small></font>"));
        mRepairReturnAddress.setText("地址：" + addrStr);
        // The edit button in a list row opens the add screen with the row's item under request
        // code 101, the same code used for adding, so onActivityResult handles both cases the same
        // way.
        mAddressListAdapter = new AddressListAdapter(this) {
            @Override
            protected void setEditOnClick(lstInsuranceClaimsBean item) {
                Intent intent = new Intent(ChooseAddressActivity.this, AddNewAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
            }
        };
        mAutoList.setAdapter(mAddressListAdapter);

        // Tapping a row returns that address to the caller and closes this screen.
        mAutoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lstInsuranceClaimsBean item = mAddressListAdapter.getItem(position);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // Returning true consumes the long press, so the row's normal click does not also fire and
        // return the item.
        mAutoList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final lstInsuranceClaimsBean item = mAddressListAdapter.getItem(position);
                new CustomerDialog(ChooseAddressActivity.this, "确定删除地址？", false) {
                    @Override
                    protected void btnComfirmEvent(final AlertDialog d, String editStr) {
                        d.dismiss();
                        // The delete is sent only on confirm, using the server id of the pressed
                        // item; cancel only dismisses the dialog.
                        del_mailingAddr_v2(item.getId());
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog d, String editStr) {
                        d.dismiss();
                    }
                };
                return true;
            }
        });
    }

    /**
     * Posts the delete request with the address id. A reply that cannot be parsed leaves dataBean
     * null and ends silently. Otherwise the server's info text is shown, and the list is reloaded
     * only if the user confirms that dialog. Failures show a toast.
     */
    private void del_mailingAddr_v2(String id) {
        HttpNetWorkUtilsSave httpNetWork = new HttpNetWorkUtilsSave(this, true);
        httpNetWork.initParams();
        httpNetWork.setParams("typeclass", "del_mailingAddr_v2");
        httpNetWork.setParams("id", id);

        httpNetWork.post(httpNetWork.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                RetMessageList dataBean = null;
                try {
                    dataBean = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataBean == null) {
                    return;
                }
                new CustomerDialog(ChooseAddressActivity.this,true,dataBean.getInfo()){

                    @Override
                    protected void btnComfirmEvent(AlertDialog d, String editStr) {
                        d.dismiss();
                        query_mailingAddr_v2();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog d, String editStr) {
                        d.dismiss();
                    }
                };

            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast(info);
            }
        });
    }

    /**
     * Requests the address list with only the typeclass parameter. A null parsed result leaves the
     * current list as it is. A failure shows a toast and also closes the screen.
     */
    private void query_mailingAddr_v2() {
        HttpNetWorkUtils<DatamodelListBeans<lstInsuranceClaimsBean>> httpNetWork = new HttpNetWorkUtils<>(this, true);

        httpNetWork.initParams();
        httpNetWork.setParams("typeclass", "query_mailingAddr_v2");

        httpNetWork.post(httpNetWork.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelListBeans<lstInsuranceClaimsBean> data = new GsonResponsePasare<DatamodelListBeans<lstInsuranceClaimsBean>>() {
                }.deal(result);
                if (data != null) {
                    getDataSuccessOk(data.getData());
                }
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast(info);
                finish();
            }
        });
    }

    /**
     * Always clears the old entries first. For example, if 3 addresses were shown and the server
     * now returns 0, the list empties, the no-address notice appears and the adapter is refreshed
     * with the empty list. If datas is null, the list empties but the notice keeps its previous
     * visibility.
     */
    private void getDataSuccessOk(List<lstInsuranceClaimsBean> datas) {
        if (mLstInsuranceClaimsBeen.size() > 0) {
            mLstInsuranceClaimsBeen.clear();
        }
        if (datas != null) {
            if (datas.size() > 0) {
                mLstInsuranceClaimsBeen.addAll(datas);
                mNoKc.setVisibility(View.GONE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
            }
        }
        if (mAddressListAdapter != null) {
            mAddressListAdapter.refreshData(mLstInsuranceClaimsBeen);
        }
    }


    /**
     * Dispatches by view id. The save view opens a blank add screen, while the edit view opens it
     * prefilled with the name, phone, street and province this screen was given.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit:
                Intent intent = new Intent(this, AddNewAddressActivity.class);

                intent.putExtra("name", userName);
                intent.putExtra("phone", userPhone);
                intent.putExtra("addStreet", addStreet);
                intent.putExtra("province", mProvince);
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_choose_repair_return_address:
                // If no add or edit result has arrived, builds the returned item from the launch
                // data, with the province in the area code and the street in the address. It is
                // then cached, so later taps reuse it.
                if (mbackItem == null) {
                    mbackItem = new lstInsuranceClaimsBean();
                    mbackItem.setName(userName);
                    mbackItem.setAddress(addStreet);
                    mbackItem.setAreaCode(mProvince);
                    mbackItem.setPhone(userPhone);
                }
                Intent backIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", mbackItem);
                backIntent.putExtras(bundle);
                setResult(RESULT_OK, backIntent);
                finish();

                break;
            case R.id.tv_save:
                Intent intent1 = new Intent(this, AddNewAddressActivity.class);
                startActivityForResult(intent1, 101);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理：新增或者编辑地址
        if (requestCode == 101 && resultCode == RESULT_OK) {
            mbackItem = (lstInsuranceClaimsBean) data.getExtras().getSerializable("item");
            if (mbackItem != null) {
                mRepairReturnPerson.setText(Html.fromHtml("联系人：" + mbackItem.getName() + "  <font color='#808080'><small>" + mbackItem.getPhone() + "</small></font>"));
                // The area code and address are joined with no separator.
                mRepairReturnAddress.setText("地址：" + mbackItem.getAreaCode() + mbackItem.getAddress());
            }
            // Reloads so the newly added or edited address also appears in the list.
            query_mailingAddr_v2();
        }
    }
}
