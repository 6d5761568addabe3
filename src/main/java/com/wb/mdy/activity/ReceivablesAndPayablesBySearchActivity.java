/*
 * Screen for searching business units by name and showing their receivable and payable balances,
 * optionally limited to one store. The keyword chips, the search button, the keyboard search
 * action and a returned store choice all lead to queryReceivablePayableListAll, which posts the
 * keyword, store and session values and passes the parsed Units list through getSuccessOk to
 * ItemAdapter. Tapping a leaf unit records it in a recent-pick list saved through SPUtils under
 * searchPayUnitsData and opens UnitsBillActivity for that unit and store. Store choice goes
 * through ChooserStoreActivity with request code 1.
 */
package com.wb.mdy.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.Units;
import com.wb.mdy.ui.widget.FlowLayout;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReceivablesAndPayablesBySearchActivity extends com.wb.mdy.activity.BaseActionBarActivity {
    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.et_input)
    EditText mEtInput;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.ll_input_line)
    LinearLayout mLlInputLine;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.tv_store_name)
    TextView mTvStoreName;
    @InjectView(R.id.ll_choose_store)
    LinearLayout mLlChooseStore;
    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;
    @InjectView(R.id.ll_showTag)
    LinearLayout mLlShowTag;
    @InjectView(R.id.fl_keyword)
    FlowLayout mFlKeyword;
    @InjectView(R.id.ll_container)
    LinearLayout mLlContainer;
    @InjectView(R.id.add_new)
    Button mAddNew;
    @InjectView(R.id.lv_result)
    ListView mLvResult;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.ll_father_container)
    LinearLayout mLlFatherContainer;
    @InjectView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @InjectView(R.id.ll_total_num)
    LinearLayout mLlTotalNum;
    @InjectView(R.id.ll_enter)
    LinearLayout mLlEnter;
    private ItemAdapter mItemAdapter;
    /**
     * The value "-1" means no store is chosen, and the query then leaves out the officeId
     * parameter; it is replaced by the launch bundle's id or by the store chooser's result.
     */
    private String officeIds = "-1";
    private String mTag;
    private String officeNames;
    /**
     * Latest server results; the adapter copies this list on refresh, so clearing it alone does
     * not empty the screen until refreshData is called again.
     */
    private List<Units> mAllDatas = new ArrayList<>();
    /**
     * Recent picks, newest first, saved under searchPayUnitsData; mTempDatas mirrors it as a set
     * so putSPList can test membership.
     */
    private List<ColorData> mCacheDatas = new ArrayList<>();
    private Set<ColorData> mTempDatas = new HashSet<>();
    private int mTouchShop = 10;
    private LoadingDialog mDialog;
    private Animator mAnimator;
    private String token;
    private String userId;
    private DecimalFormat df;
    protected float mCurrentY;
    protected float mFirstY;
    protected int direction;
    /**
     * Flipped each time a toolbar slide finishes.
     */
    protected boolean mShow = true;
    private boolean oneAdd = true;
    /**
     * Gates tolbarAnim: cleared once the input gets text and set again when the input is emptied.
     */
    private boolean canAnimaos = true;
    /**
     * Sent unchanged as the type body parameter of every query.
     */
    private String type = "1";
    private String sysToken;
    private String value;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_color);
        // Binding must follow setContentView because every injected view is a required lookup in
        // this layout.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        // Session values fall back to "default" when absent and are sent with each query.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);
        df = new DecimalFormat("#.##");
        mLlChooseStore.setVisibility(View.VISIBLE);

        // Extras are optional: without them the store stays at "-1" and the store label keeps its
        // layout text.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mTag = bundle.getString("tag");
            officeNames = bundle.getString("name");
            officeIds = bundle.getString("id");
            if (officeNames != null) {
                mTvStoreName.setText(officeNames);
            }
        }
        // Restores saved picks as keyword chips; tapping a chip fills the input, which also fires
        // the text watcher, and queries straight away.
        List<ColorData> datas = SPUtils.getList(this, "searchPayUnitsData");
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);
            mFlKeyword.setFlowLayout(mCacheDatas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ColorData colorData) {
                    mEtInput.setText(colorData.getLabel());
                    queryReceivablePayableListAll();
                }
            });
        } else {
            mFlKeyword.setVisibility(View.GONE);
        }
        // The title override highlights the keyword inside the name when the name contains it,
        // either exactly or ignoring case, with TextTools.matcherSearchTitle building the styled
        // text; names without a match, and null names, are shown plain.
        mItemAdapter = new ItemAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, Units item) {
                if (item.getName() != null && (item.getName().contains(mEtInput.getText().toString()) ||
                        item.getName().toLowerCase().contains(mEtInput.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getName(), mEtInput.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getName());
                }
            }
        };
        // With seePrice on, every row shows both balances and uses the arrow to mark non-leaf
        // units.
        mItemAdapter.setSeePrice(true);
        mLvResult.setAdapter(mItemAdapter);


        // Only leaf units (isLeaf "T") react: the pick is saved to history first, then
        // UnitsBillActivity opens with the unit's id, name and dealings type plus the current
        // store; taps on other units do nothing.
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Units item = mItemAdapter.getItem(position);
                ColorData colorData = new ColorData(item.getId(), item.getName());
                if (("T").equals(item.getIsLeaf())) {
                    putSPList(colorData);
                    Intent intent = new Intent(ReceivablesAndPayablesBySearchActivity.this, UnitsBillActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getId());
                    bundle.putString("name", item.getName());
                    bundle.putString("officeNames", officeNames);
                    bundle.putString("officeIds", officeIds);
                    bundle.putString("actionType", item.getDealingsUnitsType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });



        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mDelete.setVisibility(View.GONE);
                    canAnimaos = true;
                    mLlContainer.setVisibility(View.VISIBLE);
                    mAllDatas.clear();
                    if (mItemAdapter != null) {
                        mItemAdapter.refreshData(mAllDatas);
                    }

                } else {
                    mDelete.setVisibility(View.VISIBLE);
                    tolbarAnim(0, 1);
                    canAnimaos = false;
                    mLlContainer.setVisibility(View.GONE);
                }
            }
        });
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware keys arrive as a down and an up event; only the down event is handled,
                // so Enter does not search twice.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                // A null event means the keyboard action itself fired. On empty input searchInfo
                // returns false, so the action is consumed and nothing is sent; with text the
                // query starts and false lets default handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH|| event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return !searchInfo();
                }
                return false;
            }
        });
    }

    /**
     * Returns whether a query was started; empty input starts none.
     */
    private boolean searchInfo() {
        if (TextUtils.isEmpty(mEtInput.getText())) {
            return false;
        }
        queryReceivablePayableListAll();
        return true;
    }

    /**
     * Slides mLlFatherContainer by the chip container's height over time milliseconds: flag 0
     * moves translationY from -height back to 0, any other flag from 0 to -height. For a 120 px
     * container and flag 0 it runs from -120 to 0. Nothing happens while disabled or while a
     * previous run is still going, so runs never overlap.
     */
    private void tolbarAnim(int flag, long time) {
        if (canAnimaos) {
            if (mAnimator != null && mAnimator.isRunning()) {
                return;
            }
            if (flag == 0) {
                mAnimator = ObjectAnimator.ofFloat(mLlFatherContainer, "translationY", -mLlContainer.getHeight(), 0);

            } else {
                mAnimator = ObjectAnimator.ofFloat(mLlFatherContainer, "translationY", 0, -mLlContainer.getHeight());

            }
            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimator.setDuration(time);
            mAnimator.start();
            // The listener is added after start, yet the end callback still arrives on a later
            // frame and flips mShow.
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mShow = !mShow;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Shows the loading dialog unless it is already up or the activity is finishing, then POSTs
     * the typeclass, session values, keyword and type to Constants.FW_URL; the callback runs on
     * the main thread and updates the list.
     */
    private void queryReceivablePayableListAll() {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryReceivablePayableListAllByOfficeId_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // With the "-1" sentinel no officeId is sent at all, rather than sending "-1".
        if (!"-1".equals(officeIds)) {
            params.addBodyParameter("officeId", officeIds);
        }
        params.addBodyParameter("name", mEtInput.getText().toString());
        params.addBodyParameter("type", type);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        // A parse error is printed and leaves retBase null, so none of the status
                        // branches below run.
                        RetMessageList<DatamodelListBeans<Units>> retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<Units>>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows the server's info text, 2 means the session is no
                            // longer valid and goes to ShowMsg, and any other status counts as
                            // success, with its data list replacing the results.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                getSuccessOk(retBase.getMessage().getData());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * A null list keeps the previous rows on screen and shows the no-data message; an empty but
     * non-null list clears the rows and hides the message.
     */
    private void getSuccessOk(List<Units> data) {
        if (data != null) {
            mNoKc.setVisibility(View.GONE);
            mAllDatas.clear();
            mAllDatas.addAll(data);
            if (mItemAdapter != null) {
                mItemAdapter.refreshData(mAllDatas);
            }
        } else {
            mNoKc.setText("暂无数据，请重试");
            mNoKc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the recent-pick list newest first and saves it after every change. Above 10 entries, a
     * known pick moves to the front by id and a new one evicts the last entry, so the length stays
     * fixed. At 10 or fewer, a new pick is added at the front and a known one stays where it is.
     * Example: ten entries plus a new pick make eleven; the next new pick drops the oldest and the
     * list stays at eleven. Membership uses ColorData's own equality through mTempDatas.
     */
    private void putSPList(ColorData mChooserUnitsData) {
        if (mCacheDatas != null && mCacheDatas.size() > 10) {
            if (mTempDatas.contains(mChooserUnitsData)) {
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "searchPayUnitsData", mCacheDatas);
            } else {
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                SPUtils.putList(this, "searchPayUnitsData", mCacheDatas);
            }
        } else {
            if (mCacheDatas.size() == 0) {
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "searchPayUnitsData", mCacheDatas);
            } else {
                // The set is rebuilt from the list here so the membership test reflects the list
                // as it is now.
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                if (!mTempDatas.contains(mChooserUnitsData)) {
                    mCacheDatas.add(0, mChooserUnitsData);
                }
                SPUtils.putList(this, "searchPayUnitsData", mCacheDatas);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    officeIds = data.getStringExtra("officeId");
                    officeNames = data.getStringExtra("officeName");
                    mTvStoreName.setText(officeNames);
                    if (!TextUtils.isEmpty(mEtInput.getText())) {
                        queryReceivablePayableListAll();
                    } else {
                        ToastUtil.showToast("请输入关键词");
                    }
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_store_name, R.id.delete, R.id.ll_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                if (!TextUtils.isEmpty(mEtInput.getText())) {
                    queryReceivablePayableListAll();
                } else {
                    ToastUtil.showToast("请输入关键词");
                }
                break;
            case R.id.tv_store_name:
                // Opens the store chooser with a tag extra; its answer comes back through
                // onActivityResult with request code 1.
                Intent intent = new Intent(this, ChooserStoreActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                bundle.putString("tag", "选择上级");
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.delete:
                // Clearing the text goes through the watcher, which empties the results and shows
                // the chips again; focus is then requested so typing can resume.
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus() ;
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    /**
     * List adapter over a private copy of the results; refreshData replaces that copy and redraws.
     * Subclasses supply setTitleView, which getView calls last so it can restyle the name set
     * earlier.
     */
    abstract class ItemAdapter extends BaseAdapter {

        private List<Units> mResults = new ArrayList<>();
        private LayoutInflater mLayoutInflater;

        public boolean isSeePrice() {
            return seePrice;
        }

        public void setSeePrice(boolean seePrice) {
            this.seePrice = seePrice;
        }

        private boolean seePrice;

        public ItemAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public Units getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated once and its child views are cached in a
            // KXViewHolder stored as the tag, so later binds skip findViewById.
            KXViewHolder holder;
            if (convertView == null) {
                holder = new KXViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.receivables_and_payables_item,
                        null, false);

                holder.mUnitsName = (TextView) convertView.findViewById(R.id.units_name);
                holder.mReceivables = (TextView) convertView.findViewById(R.id.receivables);
                holder.mPayables = (TextView) convertView.findViewById(R.id.payables);
                holder.mTvNextLevel = (LinearLayout) convertView.findViewById(R.id.tv_next_level);
                holder.mJiantouRight = (ImageView) convertView.findViewById(R.id.jiantou_right);
                convertView.setTag(holder);
            } else {
                holder = (KXViewHolder) convertView.getTag();
            }

            Units item = getItem(position);
            holder.mUnitsName.setText(item.getName());
            // Amounts use the "#.##" pattern: at most two decimals and no trailing zeros, so 3.0
            // shows as "3" and 1.236 as "1.24".
            if (isSeePrice()) {
                if (!TextUtils.isEmpty(String.valueOf(item.getAccountsPayable()))) {
                    holder.mPayables.setText("应付：" + df.format(item.getAccountsPayable()));
                }
                if (!TextUtils.isEmpty(String.valueOf(item.getReceivables()))) {
                    holder.mReceivables.setText("应收：" + df.format(item.getReceivables()));
                }
                holder.mTvNextLevel.setVisibility(View.GONE);
                holder.mPayables.setVisibility(View.VISIBLE);
                holder.mReceivables.setVisibility(View.VISIBLE);
                if (("T").equals(item.getIsLeaf())) {
                    holder.mJiantouRight.setVisibility(View.GONE);
                } else {
                    holder.mJiantouRight.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mJiantouRight.setVisibility(View.GONE);
                if (("T").equals(item.getIsLeaf())) {
                    holder.mTvNextLevel.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(String.valueOf(item.getAccountsPayable()))) {
                        holder.mPayables.setText("应付：" + df.format(item.getAccountsPayable()));
                    }
                    if (!TextUtils.isEmpty(String.valueOf(item.getReceivables()))) {
                        holder.mReceivables.setText("应收：" + df.format(item.getReceivables()));
                    }
                } else {
                    holder.mTvNextLevel.setVisibility(View.VISIBLE);
                    holder.mPayables.setText("");
                    holder.mReceivables.setText("");
                }
            }

            // Runs after the plain name is set, so the subclass's styled title replaces it.
            setTitleView(holder.mUnitsName, item);

            return convertView;
        }

        public void refreshData(List<Units> array) {
            mResults.clear();
            mResults.addAll(array);
            notifyDataSetChanged();
        }

        protected abstract void setTitleView(TextView titleTv, Units item);

        class KXViewHolder {
            TextView mUnitsName;
            TextView mReceivables;
            TextView mPayables;
            LinearLayout mTvNextLevel;
            ImageView mJiantouRight;
        }
    }
}
