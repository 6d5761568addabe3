/*
 * Shows one security service's details as a list of content items and a grid of grade levels, both
 * filled from a single server query. onCreate inflates the layout and binds the views. init then
 * reads the service id and name from the launching intent, sets the header and attaches empty
 * adapters. Only after that is the query posted, so the response callback finds both adapters in
 * place. A parsed response goes through getSuccessData, which hands the items and the grade items
 * to their adapters.
 */
package com.wb.mdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.wb.mdy.R;
import com.wb.mdy.adapter.SecurityServiceContentAdapter;
import com.wb.mdy.adapter.SecurityServicelevelAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.SecurityServiceContentData;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.ui.widget.MyListView;
import com.wb.mdy.util.ToastUtil;

public class SecurityContentDescActivity extends BaseActionBarActivity {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.security_content_list_view)
    MyListView mSecurityContentListView;
    @InjectView(R.id.level_list_view)
    MyGridView mLevelListView;

    /**
     * Read from the intent in init and sent as the id parameter of the query.
     */
    private String securityId;
    private String securityName;
    private SecurityServiceContentAdapter mSecurityServiceContentAdapter;
    private SecurityServicelevelAdapter mSecurityServicelevelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_content_desc_activity);
        ButterKnife.inject(this);
        init();
        querySecurityDetails_v2();
    }

    private void init() {
        // getExtras() is dereferenced directly, so the activity must be started with extras.
        // securityId can still be null if its key is absent, and it is then passed to setParams as
        // it is.
        securityId = getIntent().getExtras().getString("securityId");
        securityName = getIntent().getExtras().getString("securityName");
        // With a name, the header is the name followed by a fixed suffix; without one, only the
        // suffix is shown.
        if (securityName != null) {
            mBack.setText(securityName + "保障服务详情");
        } else {
            mBack.setText("保障服务详情");
        }
        // The header text doubles as the back control and closes the screen.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSecurityServiceContentAdapter = new SecurityServiceContentAdapter(this);
        mSecurityContentListView.setAdapter(mSecurityServiceContentAdapter);

        mSecurityServicelevelAdapter = new SecurityServicelevelAdapter(this);
        mLevelListView.setAdapter(mSecurityServicelevelAdapter);
    }

    private void querySecurityDetails_v2() {
        // The second constructor argument is false here, while the sold-service screen passes
        // true.
        HttpNetWorkUtils<SecurityServiceContentData> httpNetWorkUtils = new HttpNetWorkUtils<>(this, false);
        httpNetWorkUtils.initParams();
        // typeclass names the server operation, and id carries the service id read in init.
        httpNetWorkUtils.setParams("typeclass", "querySecurityDetails_v2");
        httpNetWorkUtils.setParams("id", securityId);
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                // The empty braces create an anonymous subclass, which keeps the full generic type
                // DatamodelBeans<SecurityServiceContentData> available at runtime for parsing.
                DatamodelBeans<SecurityServiceContentData> data = new GsonResponsePasare<DatamodelBeans<SecurityServiceContentData>>() {
                }.deal(messageList);
                // A null parse result or a missing data object leaves both adapters empty, and the
                // user sees no message.
                if (data != null && data.getData() != null) {
                    getSuccessData(data.getData());
                }
            }

            @Override
            public void onFailure(String info) {
                // Failures show only a fixed toast; the info text is not displayed.
                ToastUtil.showToast("get BrokenScreenListData false");
            }
        });
    }

    /**
     * Each list is refreshed only when it is present. For example, a response with items but no
     * grade items updates the content list and leaves the grid as it was.
     */
    private void getSuccessData(SecurityServiceContentData data) {
        if (data.getItems() != null && mSecurityServiceContentAdapter != null) {
            mSecurityServiceContentAdapter.refreshData(data.getItems());
        }
        if (data.getGradeItems() != null && mSecurityServicelevelAdapter != null) {
            mSecurityServicelevelAdapter.refreshData(data.getGradeItems());
        }
    }
}
