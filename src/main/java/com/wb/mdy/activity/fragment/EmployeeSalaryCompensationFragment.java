/*
 * Shows and edits an employee's pay, allowances, bank details, attendance and vacation settings
 * inside the host activity. Spinner listeners turn each selection into a code string kept in
 * fields (isCommission, starId, vacationType) and show or hide dependent rows. A goods-type picker
 * returns its choice through onActivityResult. When the argument tag equals TAG2, an EmployeeEvent
 * posted on the EventBus carries the stored employee, and onEventMainThread fills the widgets from
 * it. setValue then copies the codes and widget text onto the host's employee object and
 * recomputes the allowance total, so it needs a live view and an AddEmployeeActivity host.
 */
package com.wb.mdy.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.wb.mdy.R;
import com.wb.mdy.activity.AddEmployeeActivity;
import com.wb.mdy.activity.ChooserGoodsTypeActivity;
import com.wb.mdy.activity.EmployeeEvent;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.EmloyeeData;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The code-string fields outlive view recreation, while the injected widget fields are nulled in
 * onDestroyView and bound again in onCreateView.
 */
public class EmployeeSalaryCompensationFragment extends Fragment {
    //员工工资，补贴信息。

    @InjectView(R.id.disregard_brand) //是否提成
            Spinner mDisregardBrand;
    @InjectView(R.id.ll_goodsTypeIds) //选择不计提成品牌
            LinearLayout mLlGoodsTypeIds;
    @InjectView(R.id.tv_goodsTypeIds) //选择不计提成品牌
            TextView mTvGoodsTypeIds;
    @InjectView(R.id.star_level) //明星级别。
            Spinner mStarLevel;
    @InjectView(R.id.et_basicSalary) //基本工资
            EditText mEtBasicSalary;
    @InjectView(R.id.et_mealAllowance) //餐补
            EditText mEtMealAllowance;
    @InjectView(R.id.et_postAllowance) //岗位补助
            EditText mEtPostAllowance;
    @InjectView(R.id.et_seniorityAllowance) //工龄补助
            EditText mEtSeniorityAllowance;
    @InjectView(R.id.et_trafficeAllowance) //交通补助
            EditText mEtTrafficeAllowance;
    @InjectView(R.id.et_telAllowance) //通讯补助
            EditText mEtTelAllowance;
    @InjectView(R.id.et_otherAllowance)//其他补助
            EditText mEtOtherAllowance;
    @InjectView(R.id.tv_totalAllowance)//补助合计
            TextView mTvTotalAllowance;
    @InjectView(R.id.et_bankName)//银行名称
            EditText mEtBankName;
    @InjectView(R.id.et_bankAccount)//银行帐号
            EditText mEtBankAccount;
    @InjectView(R.id.et_bankAccountName)//银行帐户
    EditText mEtBankAccountName;
    @InjectView(R.id.tb_isAttendance)//是否需要打卡。
            ToggleButton mTbIsAttendance;
    @InjectView(R.id.Spinner_vacationType)//假期类型。
            Spinner mSpinnerVacationType;
    @InjectView(R.id.et_vacationDays)//假期天数。
            EditText mEtVacationDays;
    @InjectView(R.id.ll_vacationDays) //假期天数
            LinearLayout mLlVacationDays;

    /**
     * Set only in setValue from the toggle: "T" when checked, "F" otherwise.
     */
    private String isAttendance;//是否需要考勤
    /**
     * "1" for spinner position 0, which shows the days row, and "2" for position 1. It stays null
     * until the spinner reports a selection, and setValue passes it on unchanged.
     */
    private String vacationType;//假期类型。
    /**
     * The spinner position plus one, as a string from "1" to "5". It stays null until the star
     * spinner reports a selection.
     */
    private String starId;//星级id
    /**
     * Holds "T", "F" or "0" for disregard spinner positions 0, 1 and 2. "0" is the only value that
     * shows the goods-type row.
     */
    private String isCommission;//是否提成
    /**
     * An edited employee's stored ids fill it, and a goods type chosen in ChooserGoodsTypeActivity
     * replaces them.
     */
    private String goodsTypeIds;//商品分类id
    /**
     * Holds the last event payload, stored even when mTag is not TAG2, though only the TAG2 path
     * reads it.
     */
    private EmloyeeData emloyeeData;

    private final String TAG1="添加";
    private final String TAG2="修改";
    /**
     * Read from the "tag" argument in onCreateView. It stays null when there are no arguments, and
     * then events fill nothing.
     */
    private String mTag;
    /**
     * The "#.##" pattern keeps at most two decimals and drops trailing zeros. For example, 1500.0
     * formats as "1500" and 3.456 as "3.46".
     */
    private DecimalFormat df =new DecimalFormat("#.##");//最多保留两位小数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids EventBus's error on registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.employee_salary_compensation, container, false);
        // Every widget access below and in later callbacks depends on this binding.
        ButterKnife.inject(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString("tag");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView unregisters, so this registers again when the view is recreated. On the
        // first pass, onCreate has already registered and this is skipped.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        //是否提成。
        mDisregardBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only position 2 shows the goods-type row, whose text view opens the picker. Any
                // position outside 0 to 2 leaves isCommission and the row unchanged.
                switch (position){
                    case 0:
                        isCommission="T";
                        mLlGoodsTypeIds.setVisibility(View.GONE);
                        break;
                    case 1:
                        isCommission="F";
                        mLlGoodsTypeIds.setVisibility(View.GONE);
                        break;
                    case 2:
                        isCommission="0";
                        mLlGoodsTypeIds.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //明星级别
        mStarLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position outside 0 to 4 leaves starId as it was.
                switch (position){
                    case 0:
                        starId="1";
                        break;
                    case 1:
                        starId="2";
                        break;
                    case 2:
                        starId="3";
                        break;
                    case 3:
                        starId="4";
                        break;
                    case 4:
                        starId="5";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //选择不计提成品牌
        mTvGoodsTypeIds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(),ChooserGoodsTypeActivity.class);
                intent.putExtra("tag","提成");
                // Request code 1. onActivityResult reads the chosen goods type into goodsTypeIds.
                startActivityForResult(intent,1);
            }
        });

        //假期类型。
        mSpinnerVacationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means fixed days and shows the days row. Position 1 hides it, and
                // setValue then skips the days.
                switch (position){
                    case 0:
                        vacationType="1";
                        mLlVacationDays.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        vacationType="2";
                        mLlVacationDays.setVisibility(View.GONE);
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 1 from the goods-type click, an OK result and non-null data. A
        // cancelled picker leaves the label and goodsTypeIds unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // The result is expected to carry a Serializable BrandData under "brandData", and it
            // is cast directly.
            BrandData brandData = (BrandData) data.getSerializableExtra("brandData");
            // The label shows the type spec text. goodsTypeIds keeps the id, which setValue sends
            // when isCommission is "0".
            mTvGoodsTypeIds.setText(brandData.getTypeSpec());
            goodsTypeIds = brandData.getId();
        }
    }

    //-----------------------------EventBus----------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmployeeEvent event) {
        // Runs on the main thread, as the subscription requires, so widgets can be touched.
        // Nothing is filled unless mTag equals TAG2 and the payload is non-null.
        emloyeeData =event.getMsg();
        if(TAG2.equals(mTag)){
            //修改
            if(emloyeeData!=null){
              //是否提成
                if("T".equals(emloyeeData.getIsCommission())){
                    // isCommission itself is not set here. The spinner listener sets it when it
                    // reports the selected position.
                    mDisregardBrand.setSelection(0);
                    mTvGoodsTypeIds.setVisibility(View.GONE);
                }else if("F".equals(emloyeeData.getIsCommission())){
                    mDisregardBrand.setSelection(1);
                    mTvGoodsTypeIds.setVisibility(View.GONE);
                }else {
                    // Reached for any value other than "T" or "F", including null and "0". The
                    // stored ids are shown as the label text, not a type spec.
                    mDisregardBrand.setSelection(2);
                    mTvGoodsTypeIds.setVisibility(View.VISIBLE);

                    mTvGoodsTypeIds.setText(emloyeeData.getGoodsTypeIds());
                    goodsTypeIds =emloyeeData.getGoodsTypeIds();
                }

                //员工级别
                if("1".equals(emloyeeData.getStarId())){
                    mStarLevel.setSelection(0);
                }else if("2".equals(emloyeeData.getStarId())){
                    mStarLevel.setSelection(1);
                }else if("3".equals(emloyeeData.getStarId())){
                    mStarLevel.setSelection(2);
                }else if("4".equals(emloyeeData.getStarId())) {
                    mStarLevel.setSelection(3);
                }else if("5".equals(emloyeeData.getStarId())){
                    mStarLevel.setSelection(4);
                }

                //基本工资
                if(emloyeeData.getBasicSalary()!=null){
                    // Stored amounts are strings. parseDouble throws NumberFormatException on
                    // non-numeric or empty text. df reformats, for example, "1500.00" as "1500".
                    mEtBasicSalary.setText(df.format( Double.parseDouble(emloyeeData.getBasicSalary())));
                }

                //餐补
                if(emloyeeData.getMealAllowance()!=null){
                    mEtMealAllowance.setText(df.format(Double.parseDouble(emloyeeData.getMealAllowance())));
                }

                //岗位补助
                if(emloyeeData.getPostAllowance()!=null){
                    mEtPostAllowance.setText(df.format(Double.parseDouble(emloyeeData.getPostAllowance())));
                }

                //工龄补助
                if(emloyeeData.getSeniorityAllowance()!=null){
                    mEtSeniorityAllowance.setText(df.format(Double.parseDouble(emloyeeData.getSeniorityAllowance())));
                }

                //交通补助
                if(emloyeeData.getTrafficeAllowance()!=null){
                    mEtTrafficeAllowance.setText(df.format(Double.parseDouble(emloyeeData.getTrafficeAllowance())));
                }

                //通信补助
                if(emloyeeData.getTelAllowance()!=null){
                    mEtTelAllowance.setText(df.format(Double.parseDouble(emloyeeData.getTelAllowance())));
                }

                //其他补助
                if(emloyeeData.getOtherAllowance()!=null){
                    mEtOtherAllowance.setText(df.format(Double.parseDouble(emloyeeData.getOtherAllowance())));
                }


                //补助总计
                if(emloyeeData.getTotalAllowance()!=null){
                    // The stored total is only displayed here; setValue replaces it with a fresh
                    // sum.
                    mTvTotalAllowance.setText(df.format(Double.parseDouble(emloyeeData.getTotalAllowance())));
                }


                //银行名称
                if(emloyeeData.getBankName()!=null){
                    // Bank fields are copied as text, without number formatting.
                    mEtBankName.setText(emloyeeData.getBankName());
                }

                //银行账号
                if(emloyeeData.getBankAccount()!=null){
                    mEtBankAccount.setText(emloyeeData.getBankAccount());
                }

                //银行账户
                if(emloyeeData.getBankAccountName()!=null){
                    mEtBankAccountName.setText(emloyeeData.getBankAccountName());
                }

                //员工考勤
                if("T".equals(emloyeeData.getIsAttendance())){
                    //打卡
                    mTbIsAttendance.setChecked(true);
                }else {
                    //不打卡
                    mTbIsAttendance.setChecked(false);
                }

                //员工假期类型
                if("1".equals(emloyeeData.getVacationType()) || "固定天数".equals(emloyeeData.getVacationType())){
                    //固定天数
                    mSpinnerVacationType.setSelection(0);
                    // Either the code "1" or the label text counts as fixed days. The row is shown
                    // here directly, and the spinner listener also shows it for position 0.
                    mLlVacationDays.setVisibility(View.VISIBLE);
                    if(emloyeeData.getVacationDays()!=null){
                        // Days are shown as stored, without df formatting.
                        mEtVacationDays.setText(emloyeeData.getVacationDays());
                    }

                }else {
                    // Any other type, including null, selects position 1 and hides the days row.
                    mSpinnerVacationType.setSelection(1);
                    mLlVacationDays.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the widget fields are null until the next onCreateView, so setValue and the
        // event handler need a live view.
        ButterKnife.reset(this);
        // This runs in onDestroyView, not onDestroy. onViewCreated registers again when the view is
        // recreated.
        EventBus.getDefault().unregister(this);
    }

    //设置数据
    public void setValue(){
        // Casts the host activity, so this works only under AddEmployeeActivity, and writes into
        // the object getEmloyeeDatas returns. goodsTypeIds is copied only when isCommission is
        // "0"; otherwise setGoodsTypeIds is not called.
        EmloyeeData emloyeeDatas =((AddEmployeeActivity) getActivity()).getEmloyeeDatas();
        //员工工资和补贴信息

        //是否提成
        emloyeeDatas.setIsCommission(isCommission);
        //如果是不提成品牌时必传。
        if("0".equals(isCommission)){
            //商品分类id
            emloyeeDatas.setGoodsTypeIds(goodsTypeIds);
        }

        //员工星级
        emloyeeDatas.setStarId(starId);
        //基本工资
        emloyeeDatas.setBasicSalary(mEtBasicSalary.getText().toString()+"");
        //餐补
        emloyeeDatas.setMealAllowance(mEtMealAllowance.getText().toString()+"");
        //岗位补助
        emloyeeDatas.setPostAllowance(mEtPostAllowance.getText().toString()+"");
        //工龄补助
        emloyeeDatas.setSeniorityAllowance(mEtSeniorityAllowance.getText().toString()+"");
        //交通补助
        emloyeeDatas.setTrafficeAllowance(mEtTrafficeAllowance.getText().toString()+"");
        //通讯补助
        emloyeeDatas.setTelAllowance(mEtTelAllowance.getText().toString()+"");
        //其他补助
        emloyeeDatas.setOtherAllowance(mEtOtherAllowance.getText().toString()+"");
        //补助合计
        double totalAllowance =parseAmount(mEtMealAllowance)+parseAmount(mEtPostAllowance)
                +parseAmount(mEtSeniorityAllowance)+parseAmount(mEtTrafficeAllowance)
                +parseAmount(mEtTelAllowance)+parseAmount(mEtOtherAllowance);
        // The total is recomputed from the six allowance fields, not read from the label, and
        // basic salary is excluded. For example, meal "100", post "50.5", traffic empty and other
        // "abc" give 100 + 50.5 + 0 + 0 = 150.5, shown as "150.5".
        mTvTotalAllowance.setText(df.format(totalAllowance));
        // The saved total is the formatted label text, so it has at most two decimals.
        emloyeeDatas.setTotalAllowance(mTvTotalAllowance.getText().toString()+"");
        //银行名称
        emloyeeDatas.setBankName(mEtBankName.getText().toString()+"");
        //银行账号
        emloyeeDatas.setBankAccount(mEtBankAccount.getText().toString()+"");
        //银行账户
        emloyeeDatas.setBankAccountName(mEtBankAccountName.getText().toString()+"");
        //员工考勤  T：是，F：否
        if(mTbIsAttendance.isChecked()){
            isAttendance="T";
        }else {
            isAttendance="F";
        }

        // The attendance code comes from the toggle's current state, not from the loaded employee.
        emloyeeDatas.setIsAttendance(isAttendance);
        //员工假期类型
        //固定天数  1：是，2：否
        emloyeeDatas.setVacationType(vacationType);
        //员工假期天数
        //如果员工假期为固定天数时必传。
        if("1".equals(vacationType)){
            // Days are sent only for type "1". For other types, setVacationDays is not called
            // here.
            emloyeeDatas.setVacationDays(mEtVacationDays.getText().toString()+"");
        }
    }

    /**
     * Returns 0 for empty, whitespace-only or non-numeric text, so one bad field adds nothing to
     * the total instead of stopping setValue. For example, " 12.5 " gives 12.5, while "1,000"
     * gives 0.
     */
    private double parseAmount(EditText et){
        String s =et.getText().toString().trim();
        if(s.length()==0){
            return 0;
        }
        try {
            return Double.parseDouble(s);
        }catch (NumberFormatException e){
            return 0;
        }
    }
}
