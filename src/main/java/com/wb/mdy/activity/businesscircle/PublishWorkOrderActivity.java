/*
 * Builds a work order message with up to five images and posts it as JSON. onCreate reads the
 * stored tokens and orderId, wires each image slot's tap and delete, and asks for upload
 * credentials through getOSS. After the image picker returns, onActivityResult starts a chain of
 * uploadFile calls in which each success uploads the next entry of paths. onViewClicked sends
 * through recoverChat only once moreNumber has caught up with the size of paths.
 */
package com.wb.mdy.activity.businesscircle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.activity.businesscircle.model.WorkOrderEvent;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.RadiuImageView;
import com.wb.mdy.util.AliyunUploadFile;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishWorkOrderActivity extends BaseActionBarActivity {

    TextView back;
    EditText pwoa_content;

    RadiuImageView[] rivs;
    ImageView[] dels;
    TextView[] tvs;

    private String sysToken, appToken, userId, companyCode;

    /**
     * Picked images in slot order. An entry holds a local path until its upload succeeds, and then
     * it holds the string the uploader returns.
     */
    private List<String> paths = new ArrayList<>();

    private String accessKeyId;
    private String SecretKeyId;
    private String SecurityToken;

    private String TAB = "PublishWorkOrderActivity";

    private LoadingDialog mDialog;//加载框

    private String orderId = "";//工单编号

    /**
     * Count of leading entries in paths that have already been uploaded. Entries at indexes below
     * moreNumber are done, and the entry at moreNumber is next in the chain.
     */
    private int moreNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_work_order);
        ButterKnife.inject(this);

        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        appToken = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");

        mDialog = new LoadingDialog(this);

        // Sent as orderId in the JSON body. If the intent has no such extra, this is null.
        orderId = getIntent().getStringExtra("orderId");

        back.setText("回收工单");

        for (int i = 0; i < rivs.length; i++) {
            final int index = i;
            rivs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the slot that holds the last picked image does nothing. Any other
                    // slot, including the add placeholder, opens the picker.
                    if (paths.size() - index == 1) {
                        return;
                    }
                    // The current paths are passed in so the picker opens with them already
                    // selected, up to five in total.
                    MultiImageSelector.create(PublishWorkOrderActivity.this).showCamera(true).count(5).multi().origin((ArrayList<String>) paths).start(PublishWorkOrderActivity.this, 101);
                }
            });
            dels[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting an entry that was already uploaded lowers moreNumber so it still
                    // counts only the uploaded prefix. Example: three entries with moreNumber 2,
                    // and slot 0 is deleted, so paths has 2 entries and moreNumber becomes 1.
                    paths.remove(index);
                    if (index < moreNumber) {
                        moreNumber--;
                    }
                    setImg();
                }
            });
        }

        // Fetches the credentials that uploadFile passes to AliyunUploadFile; the upload uses
        // whatever these fields hold when it starts.
        getOSS();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pwoa_chat:
                String message = pwoa_content.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.showToast("请输入工单信息");
                    return;
                }
                // Blocks sending while any picked image still has not been uploaded.
                if (moreNumber < paths.size()) {
                    ToastUtil.showToast("图片上传中，请稍候");
                    return;
                }
                recoverChat(message);
                break;
        }
    }

    /**
     * Sends orderId, message and imgArr as a UTF-8 JSON body; imgArr is left out when no images
     * were picked. On success it posts WorkOrderEvent(0) and closes the screen, and on failure it
     * stays open so the user can resend.
     */
    private void recoverChat(String message) {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // The token goes in both a header and a body parameter.
        params.addHeader("X-Token", appToken);
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.setContentType("application/json;charset=UTF-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("message", message);
            // Each entry is sent as it stands; sending is only allowed once every upload has
            // finished.
            if (paths.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < paths.size(); i++) {
                    jsonArray.put(paths.get(i));
                }
                jsonObject.put("imgArr", jsonArray);
            }
            StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverChat, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        ToastUtil.showToast("工单已发送");
                        EventBus.getDefault().post(new WorkOrderEvent(0));
                        finish();
                    } else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToast("服务器异常！");
                error.printStackTrace();
            }
        });
    }

    /**
     * Hides every slot, then shows the picked images with their delete buttons. The first empty
     * slot shows the add icon and its label. Example: with 2 paths, slots 0 and 1 show images,
     * slot 2 shows the add icon and slots 3 and 4 stay hidden. With 5 paths, no add slot is shown.
     */
    private void setImg() {
        for (int i = 0; i < rivs.length; i++) {
            rivs[i].setVisibility(View.GONE);
            dels[i].setVisibility(View.GONE);
            tvs[i].setVisibility(View.GONE);
            if (paths.size() > i) {
                Glide.with(this).load(paths.get(i)).into(rivs[i]);
                rivs[i].setVisibility(View.VISIBLE);
                dels[i].setVisibility(View.VISIBLE);
                tvs[i].setVisibility(View.GONE);
            } else if (paths.size() == i && i < 5) {
                rivs[i].setVisibility(View.VISIBLE);
                rivs[i].setImageResource(R.drawable.icon_work_order_add);
                dels[i].setVisibility(View.GONE);
                tvs[i].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //当用户点击完成按钮后，返回图片路径
        if (resultCode == RESULT_OK) {
            try {
                // Captured before paths is replaced, so this view still reads the old list.
                // Example: the old list has 2 uploaded entries and the picker returns those 2 plus
                // one new path, so moreNumber stops at 2 and only the new path is uploaded.
                List<String> uploaded = paths.subList(0, moreNumber);
                paths = data.getStringArrayListExtra("select_result");
                setImg();
                // Starts the upload chain after the images still picked from the earlier uploads,
                // which the picker keeps ahead of the new ones.
                moreNumber = 0;
                while (moreNumber < paths.size() && uploaded.contains(paths.get(moreNumber))) {
                    moreNumber++;
                }
                uploadFile(paths.get(moreNumber));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads one image and, on success, moves on to the next one, so a single call from
     * onActivityResult uploads everything after moreNumber.
     */
    private void uploadFile(String path) {
        // The check stops each chained call from showing the dialog again, and it is skipped while
        // the activity is finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        String shumonth = formatter.format(date);
        String shudate = formatter.format(date);
        // Both strings are yyyyMMdd, and dropping the last two characters leaves yyyyMM. The
        // object key becomes recover/yyyyMM/companyCode/yyyyMMdd/ followed by the file name.
        String shumo = shumonth.substring(0, shumonth.length() - 2);

        String objectName = "recover/" + shumo + "/" + companyCode + "/" + shudate + "/" + getFileName(path);
        AliyunUploadFile.AliyunUploadView view = new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String str) {
                Log.i(TAB, str);
                // The entry at moreNumber is the one just uploaded, so it is replaced in place
                // before the counter moves on.
                paths.set(moreNumber, str);
                moreNumber++;
                if (moreNumber == paths.size() && mDialog != null) {
                    mDialog.dismiss();
                } else {
                    uploadFile(paths.get(moreNumber));
                }
            }

            @Override
            public void Uploaddefeated(String str) {
                Log.i(TAB, str);
                ToastUtil.showToast(str);
                // The chain stops here, so moreNumber stays below the size of paths and sending
                // stays blocked until a new pick starts uploads again.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        };
        AliyunUploadFile uploadFile = new AliyunUploadFile(view);
        uploadFile.UploadFile(this, accessKeyId, SecretKeyId, SecurityToken, AliyunUploadFile.endpoint, AliyunUploadFile.bucket, objectName, path);
    }

    /**
     * Returns the text after the last "/" of the path, or null if there is no "/".
     */
    public String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1);
        } else {
            return null;
        }
    }

    /**
     * Stores the accessKeyId, accessKeySecret and securityToken values from the response's data
     * object for later uploads. A failed request or an unparsable body leaves the fields
     * unchanged.
     */
    private void getOSS() {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addHeader("X-Token", appToken);
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        http.send(HttpRequest.HttpMethod.GET, Constants.ossSTS, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject object = jsonObject.getJSONObject("data");
                    accessKeyId = object.getString("accessKeyId");
                    SecretKeyId = object.getString("accessKeySecret");
                    SecurityToken = object.getString("securityToken");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
            }
        });
    }

}
