/*
 * Shows a profit-and-loss report as a drill-down list, filtered by a set of stores, a period type
 * and a parent row. onCreate reads session values from shared preferences and wires the views,
 * then initLoadingData fetches the office tree. Its handler preselects the user's own office and
 * every store sharing its parent, builds the comma-joined officeIds, and only then calls
 * queryIncomeStatementList. The fields actionType, parentId, mParentIds, officeIds and createDate
 * together make up each report request. The radio group, the store chooser result, the date
 * picker, list taps and the back key change these fields and re-query. mParentIds works as a stack
 * of visited parents that the back key pops.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.wb.mdy.adapter.BusinessCircumstanceAdapter;
import com.wb.mdy.model.BusinessCircumstanceData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyRadioButtonC;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TimePickerDialog;
import com.wb.mdy.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description： 经营情况表（损益表）
 */
public class BusinessCircumstanceListActivity extends BaseActionBarActivity implements View.OnClickListener, TimePickerDialog.TimePickerDialogInterface {
  @InjectView(R.id.back)
  TextView mBack;
  @InjectView(R.id.radio1)
  MyRadioButtonC mRadio1;
  @InjectView(R.id.radio2)
  MyRadioButtonC mRadio2;
  @InjectView(R.id.radio4)
  MyRadioButtonC mRadio4;
  @InjectView(R.id.groupType)
  RadioGroup mGroupType;
  @InjectView(R.id.tv_lay)
  LinearLayout mTvLay;
  @InjectView(R.id.tv_handler_title)
  TextView mTvHandlerTitle;
  @InjectView(R.id.tv_handler)
  TextView mTvHandler;
  @InjectView(R.id.iv_handler)
  ImageView mIvHandler;
  @InjectView(R.id.ll_handler)
  LinearLayout mLlHandler;
  @InjectView(R.id.job)
  TextView mJob;
  @InjectView(R.id.de_search_list)
  ListView mDeSearchList;
  @InjectView(R.id.no_kc)
  TextView mNoKc;
  private LoadingDialog mDialog;
  private String token; // 用户令牌
  private String userId; // 用户Id
  private String sysToken;
  private String officeId; // 机构Id
  /**
   * Records the position (0, 1 or 2) of the radio child last checked.
   */
  private int index = 0;

  /**
   * Period type sent to the server: "0", "2" or "-1". Only "-1" also sends createDate.
   */
  private String actionType = "";
  private String time = "";
  private List<BusinessCircumstanceData> mBusinessCircumstanceDatas = new ArrayList<>();
  private BusinessCircumstanceAdapter mBusinessCircumstanceAdapter;
  /**
   * Stack whose bottom entry is always the root "-1" and whose top equals the current parentId.
   */
  private List<String> mParentIds; // 所有父级Id
  private String parentId;
  private TimePickerDialog mTimePickerDialog;
  /**
   * Year and month joined by a hyphen in positiveListener; it is sent only while actionType is
   * "-1".
   */
  private String createDate;
  private List<StoreData> mAllStoreDatas = new ArrayList<>();
  /**
   * Stores that share the own office's parentId, filled while the office tree is processed.
   */
  private List<StoreData> mTheSameStoreDatas = new ArrayList<>();
  private StoreData mMyStoreData; // 本机构
  /**
   * Null until the office tree loads; while null, queryIncomeStatementList omits the officeIds
   * parameter.
   */
  private String officeIds; // 已选中的门店
  private List<String> officeIdsList = new ArrayList<>();
  private String officeNames;
  private List<String> officeNamesList = new ArrayList<>();
  /**
   * Stays true until the store chooser first returns a result. While true, the chooser receives
   * the full preselected store list.
   */
  private boolean isfrist = true;
  private String mTag; // 选择门店的标签

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_business_circumstance);
    ButterKnife.inject(this);
    // Each session value falls back to "default" when its key is missing.
    token = MdyContext.getInstance().getSharedPreferences()
        .getString("DEMO_TOKEN", "default");
    userId = MdyContext.getInstance().getSharedPreferences()
        .getString("DEMO_USERID", "default");
    sysToken = MdyContext.getInstance().getSharedPreferences()
        .getString("SYSTOKEN", "default");
    officeId = MdyContext.getInstance().getSharedPreferences()
        .getString("APP_OFFICE_ID", "default");
    mDialog = new LoadingDialog(this);
    mTimePickerDialog = new TimePickerDialog(this);
    // The picker asks only for year and month, matching the "year-month" format of createDate.
    mTimePickerDialog.setNotShowDay(true);
    mParentIds = new ArrayList<>();
    // "-1" stands for the top level; it is both the first parentId and the bottom of the stack.
    parentId = "-1";
    mParentIds.add(parentId);
    // 判断是否是选门店
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      mTag = bundle.getString("tag");
    }
    mBack.setText("经营情况表（损益表）");

    mTvHandlerTitle.setText("选择门店");
    mTvHandler.setHint("请选择门店");

    mBack.setOnClickListener(this);
    mLlHandler.setOnClickListener(this);

    mGroupType = (RadioGroup) findViewById(R.id.groupType);
    mGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        time = "";
        // Maps the checked button to its child position: 0 gives actionType "0", 1 gives "2", and
        // 2 gives "-1". Every branch resets the drill-down stack to the root.
        for (int i = 0; i < group.getChildCount(); i++) {
          if (group.getChildAt(i).getId() == checkedId) {
            if (i == 1) {
              actionType = "2";
              parentId = "-1";
              mParentIds.clear();
              mParentIds.add(parentId);
              queryIncomeStatementList();
              index = 1;
            } else if (i == 2) {
              actionType = "-1";
              index = 2;
              parentId = "-1";
              mParentIds.clear();
              mParentIds.add(parentId);
            } else {
              actionType = "0";
              parentId = "-1";
              mParentIds.clear();
              mParentIds.add(parentId);
              queryIncomeStatementList();
              index = 0;
            }
            break;
          }
        }
      }
    });

    // A click listener on the third child reopens the date picker on every tap. onCheckedChanged
    // alone would not fire when that button is already checked.
    mGroupType.getChildAt(2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mTimePickerDialog.showDatePickerDialog();
      }
    });

    mBusinessCircumstanceAdapter = new BusinessCircumstanceAdapter(this);
    mBusinessCircumstanceAdapter.setTag("经营情况表（损益表）");
    mBusinessCircumstanceAdapter.refreshData(mBusinessCircumstanceDatas);
    mDeSearchList.setAdapter(mBusinessCircumstanceAdapter);
    mDeSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BusinessCircumstanceData data = mBusinessCircumstanceAdapter.getItem(position);
        // Leaf rows do nothing. A non-leaf row pushes its id and reloads with it as parentId,
        // going one level deeper.
        if (!data.isIsLeaf()) {
          parentId = data.getId();
          mParentIds.add(parentId);
          queryIncomeStatementList();
        }
      }
    });

    // The default period matches the first radio button. No report query is made here:
    // initLoadingData chains into it once the stores and officeIds are set.
    actionType = "0";
    initLoadingData(); // 先加载门店数据
  }

  /**
   * Posts queryIncomeStatementList_v2 with the session values, actionType and parentId. officeIds
   * is added only when non-null, and createDate only for actionType "-1". The response replaces
   * the list through getSuccessOk.
   */
  private void queryIncomeStatementList() {
    String url = Constants.FW_URL;
    // Shows the dialog only if it is not already up and the activity is not finishing. A window
    // cannot be shown for a finishing activity.
    if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
      mDialog.show();
    }
    HttpUtils http = new MyHttpUtils();// 注意，这里是自定义的对象
    RequestParams params = HttpUtilsHelp.initRequestParams();
    params.addBodyParameter("typeclass", "queryIncomeStatementList_v2");
    params.addBodyParameter("token", token);
    params.addBodyParameter("Version", AppManager.getAppVerStr());
    params.addBodyParameter("sysToken", sysToken);
    params.addBodyParameter("userId", userId);
    params.addBodyParameter("actionType", actionType);
    if (officeIds != null) {
      params.addBodyParameter("officeIds", officeIds);
    }
    if ("-1".equals(actionType)) {
      params.addBodyParameter("createDate", createDate);
    }
    params.addBodyParameter("parentId", parentId);
    http.send(HttpRequest.HttpMethod.POST, url, params,
        new RequestCallBack<String>() {
          @Override
          public void onSuccess(ResponseInfo<String> response) {
            String json = response.result;
            Gson gson = new Gson();
            RetMessageList<DatamodelListBeans<BusinessCircumstanceData>> info = null;
            // If parsing throws, the stack trace is printed and info stays null, so the branch
            // below is skipped entirely.
            try {
              info = gson
                  .fromJson(
                      json,
                      new TypeToken<RetMessageList<DatamodelListBeans<BusinessCircumstanceData>>>() {
                      }.getType());
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (info != null) {
              if (mDialog != null) {
                mDialog.dismiss();
              }
              // Status 0 toasts the server's info text, 2 shows the re-login message, and 40015
              // goes through backSApp. Any other status is treated as success, and the message
              // body is passed on.
              if (info.getStatus() == 0) {
                ToastUtil.showToast(info.getInfo());
              } else if (info.getStatus() == 2) {
                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
              } else if (info.getStatus() == 40015) {
                backSApp(info.getInfo());
              } else {
                getSuccessOk(info.getMessage());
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
   * Chosen over the List overload by its DatamodelListBeans parameter. It empties the list first,
   * so each response replaces the rows rather than adding to them. A null body or null data shows
   * the "no data" label.
   */
  private void getSuccessOk(DatamodelListBeans<BusinessCircumstanceData> datas) {
    mBusinessCircumstanceDatas.clear();
    if (datas != null && datas.getData() != null) {
      mBusinessCircumstanceDatas.addAll(datas.getData());
      mNoKc.setVisibility(View.GONE);
    } else {
      mNoKc.setVisibility(View.VISIBLE);
      mNoKc.setText("未查到相关数据");
    }
    if (mBusinessCircumstanceAdapter != null) {
      // The adapter is given the same list instance that was just refilled.
      mBusinessCircumstanceAdapter.refreshData(mBusinessCircumstanceDatas);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.ll_handler:
        // Opens the multi-select store chooser with request code 1 and passes the current
        // officeIds as the preselected ids.
        Intent intent = new Intent(this, ChooserStoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tag", "多选权限门店");
        bundle.putString("delFlag", "");
        bundle.putString("chooseIds", officeIds);
        // 门店数据
        if (isfrist) {
          // Only before the first chooser result is the locally prepared store list, with its
          // checked and half-checked flags, handed over.
          bundle.putSerializable("list", (Serializable) mAllStoreDatas);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        break;
    }
  }

  /**
   * Posts queryOfficeTree_v2 with actionType "onlineMall". The parsed store list goes to
   * getSuccessOk(List), which in turn starts the first report query.
   */
  private void initLoadingData() {
    String url = Constants.FW_URL;
    if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
      mDialog.show();
    }
    HttpUtils http = new MyHttpUtils();// 注意，这里是自定义的对象
    RequestParams params = HttpUtilsHelp.initRequestParams();
    params.addBodyParameter("typeclass", "queryOfficeTree_v2");
    params.addBodyParameter("token", token);
    params.addBodyParameter("Version", AppManager.getAppVerStr());
    params.addBodyParameter("sysToken", sysToken);
    params.addBodyParameter("userId", userId);
    params.addBodyParameter("actionType", "onlineMall");

    http.send(HttpRequest.HttpMethod.POST, url, params,
        new RequestCallBack<String>() {
          @Override
          public void onSuccess(ResponseInfo<String> response) {
            String json = response.result;
            Gson gson = new Gson();
            RetMessageList<DatamodelListBeans<StoreData>> info = null;
            try {
              info = gson
                  .fromJson(
                      json,
                      new TypeToken<RetMessageList<DatamodelListBeans<StoreData>>>() {
                      }.getType()
                  );
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (info != null) {
              if (mDialog != null) {
                mDialog.dismiss();
              }
              if (info.getStatus() == 0) {
                ToastUtil.showToast(info.getInfo());
              } else if (info.getStatus() == 2) {
                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
              } else if (info.getStatus() == 40015) {
                backSApp(info.getInfo());
              } else {
                // A missing message body becomes a null list, and the List overload then does
                // nothing, so no report query follows.
                getSuccessOk(info.getMessage() != null ? info.getMessage().getData() : null);
              }
            }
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
   * Does nothing on null. Otherwise it stores the tree and marks the own office and every store
   * with the same parentId as checked, collecting their ids and names. It flags each ancestor
   * listed in parentIds as having checked children. Finally it joins ids and names with commas and
   * queries. For example, own office B under A, with siblings B and C, gives officeIds "B,C" and
   * flags A.
   */
  private void getSuccessOk(List<StoreData> datas) {
    if (datas != null) {
      mAllStoreDatas.clear();
      mAllStoreDatas.addAll(datas);
      // 让自己变选中状态，本机构需要置默认选中和半选中的父节点
      for (int i = 0; i < mAllStoreDatas.size(); i++) {
        StoreData storeData = mAllStoreDatas.get(i);
        // Compared against the officeId read from preferences. If no store matches, the id and
        // name lists stay empty and officeIds becomes an empty string, not null.
        if (officeId.equals(storeData.getId())) {
          mMyStoreData = storeData;
          // 同级的
          for (int j = 0; j < mAllStoreDatas.size(); j++) {
            if (storeData.getParentId().equals(mAllStoreDatas.get(j).getParentId())) {
              mAllStoreDatas.get(j).setChecked(true);
              mTheSameStoreDatas.add(mAllStoreDatas.get(j));
              officeIdsList.add(mAllStoreDatas.get(j).getId());
              officeNamesList.add(mAllStoreDatas.get(j).getName());
            }
          }
          // Stops at the first store whose id matches, so siblings are collected only once.
          break;
        }
      }
      if (mMyStoreData != null && mMyStoreData.getParentIds() != null) {
        // parentIds is a comma-separated id list; each token is matched against every store id.
        String[] parentsId = mMyStoreData.getParentIds().split(",");
        for (int i = 0; i < parentsId.length; i++) {
          for (int j = 0; j < mAllStoreDatas.size(); j++) {
            if (parentsId[i].equals(mAllStoreDatas.get(j).getId())) {
              mAllStoreDatas.get(j).setHasChildrenChecked(true);
            }
          }
        }
      }
      // Joins with a comma before every element except the first; ["B","C"] becomes "B,C".
      StringBuilder strId = new StringBuilder();
      boolean flagId = false;
      for (String ids : officeIdsList) {
        if (flagId) {
          strId.append(",");
        } else {
          flagId = true;
        }
        strId.append(ids);
      }
      officeIds = strId.toString();
      StringBuilder strName = new StringBuilder();
      boolean flagName = false;
      for (String names : officeNamesList) {
        if (flagName) {
          strName.append(",");
        } else {
          flagName = true;
        }
        strName.append(names);
      }
      officeNames = strName.toString();
      mTvHandler.setText(officeNames);
      // The first report request happens here, after officeIds is built.
      queryIncomeStatementList();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1 is the store chooser.
    if (data != null && resultCode == RESULT_OK && requestCode == 1) {
      String name = data.getStringExtra("officeName");
      if (name != null) {
        mTvHandler.setText(name);
      }
      // Replaces the selection with the chooser's "officeId" extra, which may be null or empty.
      officeIds = data.getStringExtra("officeId");
      isfrist = false;
      // An empty selection sends no request; it clears the rows and prompts the user to pick
      // stores instead.
      if (!TextUtils.isEmpty(officeIds)) {
        queryIncomeStatementList();
      } else {
        mBusinessCircumstanceDatas.clear();
        if (mBusinessCircumstanceAdapter != null) {
          mBusinessCircumstanceAdapter.refreshData(mBusinessCircumstanceDatas);
        }
        mNoKc.setVisibility(View.VISIBLE);
        mNoKc.setText("没有相应的数据，请选择查询门店");
      }

      // Clears only the checked flags. The hasChildrenChecked flags set on ancestors are left as
      // they were.
      for (int i = 0; i < mAllStoreDatas.size(); i++) {
        mAllStoreDatas.get(i).setChecked(false);
      }
    }
  }

  @Override
  public void positiveListener() {
    // If the picker reports no year, createDate keeps its previous value. The query below still
    // runs with that value.
    if (mTimePickerDialog.mAlertDialog != null) {
      if (mTimePickerDialog.getYear() != null) {
        createDate = mTimePickerDialog.getYear()
            + "-" + mTimePickerDialog.getMonth();
        ((RadioButton) mGroupType.getChildAt(2)).setText(createDate);
      }
    }
    queryIncomeStatementList();
  }

  /**
   * Cancelling the picker leaves no valid month, so the rows are cleared and the user is asked to
   * pick a date again.
   */
  @Override
  public void negativeListener() {
    mBusinessCircumstanceDatas.clear();
    if (mBusinessCircumstanceAdapter != null) {
      mBusinessCircumstanceAdapter.refreshData(mBusinessCircumstanceDatas);
    }
    mNoKc.setVisibility(View.VISIBLE);
    mNoKc.setText("无相关信息，请重选日期");
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Dismissing here keeps the loading dialog from outliving the activity's visible window.
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // 监听返回键
      case KeyEvent.KEYCODE_BACK:
        // With a stack such as ["-1","X"], parentId becomes "-1", the list reloads, and "X" is
        // popped. With only the root left, the activity finishes. Returning false skips the
        // default back handling.
        if (mParentIds != null && mParentIds.size() > 1) {
          int position = mParentIds.size() - 2;
          if (position >= 0) {
            parentId = mParentIds.get(position);
            queryIncomeStatementList();
            mParentIds.remove(mParentIds.size() - 1);
          }
        } else {
          finish();
        }
        return false;
    }
    return super.onKeyDown(keyCode, event);
  }
}
