/*
 * Edits the commission settings of one store's entry and hands that entry back to the list screen.
 * onCreate takes the PercentStoreData and its row position from the intent and shows the store
 * name. initSpinner offers three commission modes, and the spinner listener records the chosen
 * mode and shows either the percent input or the three amount inputs. savaSetting validates the
 * inputs for that mode and writes them, along with the mode, into the same entry object. It then
 * returns the entry with the unchanged position as a RESULT_OK result.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.ContantArrayAdapter;
import com.wb.mdy.adapter.PercentByStoreAdapter;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.PercentStoreData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ByStoreBatchPercentageSetBActivity extends BaseActionBarActivity implements View.OnClickListener {

    private PercentByStoreAdapter mPercentByStoreAdapter;
    private boolean flag = false;
    private LoadingDialog mDialog;
    private String mGoodsId;
    private String mGoodsName;
    private PercentStoreData mPercentStoreData;
    private List<PercentStoreData> mPercentStoreDatas = new ArrayList<>();
    /**
     * These are the spinner choices. The item at index i carries mode code i+1, which matches the
     * listener's switch.
     */
    private List<GoodsUnit> mGoodsTcfs;
    private ContantArrayAdapter mAdapterb;
    /**
     * Holds "1", "2" or "3". It is set in onCreate and then by each spinner selection.
     */
    private String commissionMode;
    private String remarks;
    private String commissionPercent;
    private String commissionAmount;
    private String commissionAmount2;
    private String commissionAmount3;
    private String commissionExtra;
    private String goodsName;
    private String officeName;
    private String updateDate;
    private String updateName;
    /**
     * The row index received from the list screen, returned unchanged so the caller replaces the
     * right row.
     */
    private int mPosition;

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.tv_store)
    TextView mTvStore;
    @InjectView(R.id.ll_store)
    LinearLayout mLlStore;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.et_commissionPercent)
    EditText mEtCommissionPercent;
    @InjectView(R.id.ll_commissionPercent)
    LinearLayout mLlCommissionPercent;
    @InjectView(R.id.et_commissionAmount)
    EditText mEtCommissionAmount;
    @InjectView(R.id.et_commissionAmount2)
    EditText mEtCommissionAmount2;
    @InjectView(R.id.et_commissionAmount3)
    EditText mEtCommissionAmount3;
    @InjectView(R.id.ll_commissionAmount)
    LinearLayout mLlCommissionAmount;
    @InjectView(R.id.et_commissionExtra)
    EditText mEtCommissionExtra;
    @InjectView(R.id.ll_commissionExtra)
    LinearLayout mLlCommissionExtra;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_store_batch_percentage_set_b);
        ButterKnife.inject(this);
        mTvSave.setText("完成");
        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
         Intent intent = getIntent();
         Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mPercentStoreData = (PercentStoreData) bundle.getSerializable("percentStoreData");
            mPosition = bundle.getInt("position");
            officeName = mPercentStoreData.getOfficeName();
            goodsName=mPercentStoreData.getNameSpec();
        }
        mBack.setText("分门店设置提成:"+ goodsName);
        mLlStore.setVisibility(View.VISIBLE);
        mTvStore.setText(officeName);
        // Matches the spinner's first item, so a mode is set even before the listener fires.
        commissionMode="1";

        initSpinner();

    }

    private void initSpinner() {
        mGoodsTcfs = new ArrayList<>();

        mGoodsTcfs.add(new GoodsUnit("1", "按毛利润的%"));
        mGoodsTcfs.add(new GoodsUnit("2", "按零售价的%"));
        mGoodsTcfs.add(new GoodsUnit("3", "固定金额提成"));

        // The adapter is built with the application context rather than this activity.
        mAdapterb = new ContantArrayAdapter(MyApp.getApp(), mGoodsTcfs);
        mSpinner.setAdapter(mAdapterb);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                savaSetting();
                break;
        }

    }

    private void savaSetting() {
        commissionPercent=mEtCommissionPercent.getText().toString().trim();
        // Modes 1 and 2 both need a percent. For example, "12.5" is stored as 12.5, while an empty
        // field stops the save with a message.
        if ("1".equals(commissionMode)||"2".equals(commissionMode)) {
            if (("").equals(commissionPercent)) {
                ToastUtil.showToast("提成百分比(%)不能为空");
                return;
            } else {
                // Non-numeric input such as "." or "1.2.3" is rejected with a message.
                try {
                    mPercentStoreData.setCommissionPercent(Double.parseDouble(mEtCommissionPercent.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("提成百分比(%)格式不正确");
                    return;
                }
            }

        }
        // Mode 3 needs all three amounts. Emptiness is checked on the raw text, but the values are
        // stored trimmed and as strings, with no numeric parsing.
        if ("3".equals(commissionMode)) {
            if (("").equals(mEtCommissionAmount.getText().toString())){
                ToastUtil.showToast("原价提成不能为空");
                return;
            }  else if (("").equals(mEtCommissionAmount2.getText().toString())){
                ToastUtil.showToast("95折提成不能为空");
                return;
            } else if (("").equals(mEtCommissionAmount3.getText().toString())){
                ToastUtil.showToast("9折提成不能为空");
                return;
            } else {
                mPercentStoreData.setCommissionAmount(mEtCommissionAmount.getText().toString().trim());
                mPercentStoreData.setCommissionAmount2(mEtCommissionAmount2.getText().toString().trim());
                mPercentStoreData.setCommissionAmount3(mEtCommissionAmount3.getText().toString().trim());
            }
        }
        // Only the current mode's values are written. Values stored earlier for another mode stay
        // in the entry.
        mPercentStoreData.setCommissionMode(commissionMode);
        // The extra commission is optional. Leaving it empty keeps whatever value the entry
        // already had.
        if (!("").equals(mEtCommissionExtra.getText().toString().trim())) {
            mPercentStoreData.setCommissionExtra(Double.parseDouble(mEtCommissionExtra.getText().toString().trim()));
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // This is the same object received in onCreate, now changed, and it is returned under the
        // keys the list screen reads.
        bundle.putSerializable("percentStoreData", mPercentStoreData);
        bundle.putInt("position", mPosition);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Maps the spinner position to a mode code and swaps which input row is visible. The
     * extra-commission row is never toggled here.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:

                    mLlCommissionPercent.setVisibility(View.VISIBLE);
                    mLlCommissionAmount.setVisibility(View.GONE);
                    commissionMode = "1";
                    break;
                case 1:

                    mLlCommissionPercent.setVisibility(View.VISIBLE);
                    mLlCommissionAmount.setVisibility(View.GONE);
                    commissionMode = "2";
                    break;
                case 2:

                    mLlCommissionPercent.setVisibility(View.GONE);
                    mLlCommissionAmount.setVisibility(View.VISIBLE);
                    commissionMode = "3";
                    break;

            }


        }

        /**
         * The previous mode and row visibility stay in effect.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
