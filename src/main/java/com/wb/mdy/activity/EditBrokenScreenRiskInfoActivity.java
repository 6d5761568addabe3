/*
 * Edits an insured item that is still new and sends it either as a draft or for audit. onCreate
 * loads the item by billId, and show copies it into the views, including photos and a video
 * already stored on the server. Text fields are edited in EditRemarks or filled by scanning.
 * Photos and the video are captured into local files whose paths equal their OSS keys, and
 * mLocalFiles records which slots hold new files. save checks the input, then upload sends those
 * files one at a time, each success adding or updating a record in mItem's file list, and finally
 * saveInsureItemInfo_v2 posts the whole mItem as JSON.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.cs.framework.utils.DateUtil;
import com.cs.framework.utils.FileUtil;
import com.google.gson.Gson;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.BrokenScreenRiskDataBean;
import com.wb.mdy.model.BrokenScreenRiskInfo;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.HttpNetWorkUtilsSave;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.LstInsureInformationBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.OssUtils;
import com.wb.mdy.util.PictureUtil;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑承保信息: the customer, phone and identity details of an insured item that is still new,
 * with four photos (ID card front and back, phone front, phone IMEI) and a video. Files taken here
 * are uploaded to OSS first; then the item is saved as a draft (step "0") or sent to audit ("2").
 * The caller reloads on RESULT_OK.
 */
public class EditBrokenScreenRiskInfoActivity extends BaseActionBarActivity {

    TextView mBack;
    TextView mTvSave;
    TextView mTvId;
    LinearLayout mBillIdLay;
    TextView mCompanyName;
    RatingBar mRatingBar;
    TextView mUseName;
    RatingBar mRatingBar2;
    LinearLayout mLlHeadLay;
    FrameLayout mFlHeadLay;
    TextView mInsuranceName;
    TextView mTvCustomerName;
    ImageView mIvCustomerName;
    LinearLayout mLlChooseCustomerName;
    TextView mTvCustomerPhone;
    ImageView mIvCustomerPhone;
    LinearLayout mLlChooseCustomerPhone;
    TextView mPhoneName;
    ImageView mIvPhoneName;
    LinearLayout mLlPhoneName;
    TextView mPhoneColor;
    ImageView mIvPhoneColor;
    LinearLayout mLlPhoneColor;
    TextView mPhoneImei;
    ImageView mIvSaomiao;
    LinearLayout mLlPhoneImei;
    TextView mCustomerIdNumber;
    LinearLayout mLlCustomerIdNumber;
    TextView mCustomerAddress;
    LinearLayout mLlCustomerAddress;
    ImageView mIvIdCard1;
    ProgressBar mPbIdCard1;
    TextView mTvRemarks1;
    FrameLayout mLlIdCard1;
    TextView mTvDesc1;
    EditText mRemarks1;
    ImageView mIvIdCard2;
    ProgressBar mPbIdCard2;
    TextView mTvRemarks2;
    FrameLayout mLlIdCard2;
    TextView mTvDesc2;
    EditText mRemarks2;
    ImageView mIvIdCard3;
    ProgressBar mPbIdCard3;
    TextView mTvRemarks3;
    FrameLayout mLlIdCard3;
    TextView mTvDesc3;
    EditText mRemarks3;
    ImageView mIvIdCard4;
    ProgressBar mPbIdCard4;
    TextView mTvRemarks4;
    FrameLayout mLlIdCard4;
    TextView mTvDesc4;
    EditText mRemarks4;
    ImageView mIvVideo;
    ProgressBar mPbIdCard5;
    TextView mTvRemarksVideo;
    FrameLayout mLlVideo;
    TextView mTvVideo;
    EditText mRemarks5;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    LinearLayout mLlButtonGroup;
    TextView mDataRemarks;

    /**
     * File types in slot order: four photos, then the video (slot 4).
     */
    private final String[] types = {"idCardFront", "idCardBack", "phoneFront", "phoneImei", "video"};
    /**
     * Labels in the same slot order as types; save also uses them in the "请上传" message for a
     * missing file.
     */
    private final String[] descs = {"身份证正面", "身份证反面", "手机正面", "手机串码", "手机亮屏与反面不间断视频"};
    /**
     * The seven editable text views; each view's index plus 10 is the request code that editText
     * starts and that onActivityResult reads back.
     */
    private TextView[] mTextViews;
    private FrameLayout[] mFrames;
    private ProgressBar[] mProgressBars;
    /**
     * mFrames, mProgressBars and mRemarks are indexed by slot, 0 to 4, in the same order as types.
     */
    private EditText[] mRemarks;
    /**
     * Local files taken in this session and not uploaded yet, by slot.
     */
    private String[] mLocalFiles = new String[5];
    /**
     * Id of the insured item, from the "billId" extra; it is both the query id and part of every
     * file key.
     */
    private String billId;
    private String companyCode;
    /**
     * Today's date as "yyyy/MM/dd", fixed when the screen opens, so every key built in one session
     * uses the same date folder.
     */
    private String mTimeFile;
    /**
     * The record returned by the query; it stays null until the reply arrives, and save does
     * nothing while it is null.
     */
    private BrokenScreenRiskDataBean mItem;
    /**
     * Built on a background thread in onCreate; upload reads its bucket name and client from it.
     */
    private OssUtils mOssUtils;
    private LoadingDialog mDialog;
    /**
     * The step given to save, kept so that saveInsureItemInfo_v2 can send it after the
     * asynchronous uploads finish.
     */
    private String mStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_broken_screen_risk_info);
        ButterKnife.inject(this);
        mBack.setText("填写承保资料");
        mTvSave.setVisibility(View.GONE);
        // The company code is the second level of every file key; "default" is used when none is
        // stored.
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        mTimeFile = DateUtil.getDateStr("yyyy-MM-dd").replace("-", "/");
        billId = getIntent().getExtras().getString("billId");
        mDialog = new LoadingDialog(this);
        mTextViews = new TextView[]{mTvCustomerName, mTvCustomerPhone, mPhoneName, mPhoneColor, mPhoneImei, mCustomerIdNumber, mCustomerAddress};
        mFrames = new FrameLayout[]{mLlIdCard1, mLlIdCard2, mLlIdCard3, mLlIdCard4, mLlVideo};
        mProgressBars = new ProgressBar[]{mPbIdCard1, mPbIdCard2, mPbIdCard3, mPbIdCard4, mPbIdCard5};
        mRemarks = new EditText[]{mRemarks1, mRemarks2, mRemarks3, mRemarks4, mRemarks5};
        TextView[] descViews = {mTvDesc1, mTvDesc2, mTvDesc3, mTvDesc4, mTvVideo};
        for (int i = 0; i < descViews.length; i++) {
            descViews[i].setText(descs[i]);
        }
        // OssUtils is constructed on its own thread and nothing waits for it; mOssUtils is read
        // only later, when upload runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mOssUtils = new OssUtils(EditBrokenScreenRiskInfoActivity.this);
            }
        }).start();
        queryInsureItemInfo_v2();
    }

    private void queryInsureItemInfo_v2() {
        HttpNetWorkUtils<BrokenScreenRiskInfo> workUtils = new HttpNetWorkUtils<>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "queryInsureItemInfo_v2");
        workUtils.setParams("id", billId);
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                BrokenScreenRiskInfo info = new GsonResponsePasare<BrokenScreenRiskInfo>() {
                }.deal(result);
                // Only the first record is used; an empty or unparsable reply leaves mItem null,
                // so both draft and submit do nothing.
                if (info != null && info.getData() != null && info.getData().size() > 0) {
                    show(info.getData().get(0));
                }
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast(info);
                // A failed load closes the screen, since nothing can be saved without mItem.
                finish();
            }
        });
    }

    private void show(BrokenScreenRiskDataBean item) {
        mItem = item;
        mTvId.setText(item.getPolicyCode());
        mCompanyName.setText(item.getCompanyName());
        mRatingBar.setRating(item.getCompanyLevel());
        mUseName.setText(item.getUserName());
        mRatingBar2.setRating(item.getUserLevel());
        mInsuranceName.setText("投保名称：" + item.getInsuranceName());
        mTvCustomerName.setText(item.getCustomerName());
        mTvCustomerPhone.setText(item.getCustomerPhone());
        mPhoneName.setText(item.getNameSpec());
        mPhoneColor.setText(item.getColor());
        mPhoneImei.setText(item.getImei());
        mCustomerIdNumber.setText(item.getIdNumber());
        mCustomerAddress.setText(item.getAddress());
        mDataRemarks.setText(item.getRemarks());
        // The server's remark line is hidden when it is empty.
        mDataRemarks.setVisibility(TextUtils.isEmpty(item.getRemarks()) ? View.GONE : View.VISIBLE);
        // A null file list is replaced with an empty one here, so fileOf and the add in upload can
        // iterate and append without null checks.
        if (item.getLstInsureInformation() == null) {
            item.setLstInsureInformation(new ArrayList<LstInsureInformationBean>());
        }
        // Stored picPaths are keys, so the host read from preferences is prefixed to each one
        // before loading.
        String host = SPUtils.getString(this, "oss_host", "");
        for (LstInsureInformationBean file : item.getLstInsureInformation()) {
            // A file whose type is not in types gets slot -1 and is skipped. For known slots the
            // remark is restored, photos load into the four image views, and the video slot only
            // shows the play icon.
            int slot = slotOf(file.getType());
            if (slot >= 0) {
                mRemarks[slot].setText(file.getRemarks());
                if (slot < 4) {
                    Glide.with(this).load(host + file.getPicPath()).into(new ImageView[]{mIvIdCard1, mIvIdCard2, mIvIdCard3, mIvIdCard4}[slot]);
                } else {
                    mIvVideo.setImageResource(R.drawable.play_icon);
                }
            }
        }
    }

    /**
     * Linear search of types; returns the slot 0 to 4, or -1 when the type is absent or null,
     * since equals on a null argument is false.
     */
    private int slotOf(String type) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The OSS key of a slot's file, which is also its local path and the picPath sent to the server.
     */
    private String getFilePath(int slot) {
        // Example: slot 0 gives ".../<companyCode>/<yyyy/MM/dd>/idCardFront_<billId>.jpg" and slot
        // 4 gives "video_<billId>.mp4". The name has no time part, so retaking a photo on the same
        // day writes over the same file.
        return "ZOOKOU_PICC_INSURE/" + companyCode + "/" + mTimeFile + "/" + types[slot] + "_" + billId + (slot < 4 ? ".jpg" : ".mp4");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_choose_customer_name:
                // Indexes 0 to 6 must match the order of mTextViews built in onCreate.
                editText(0, "填写姓名");
                break;
            case R.id.ll_choose_customer_phone:
                editText(1, "填写电话");
                break;
            case R.id.ll_phone_name:
                editText(2, "填写机型");
                break;
            case R.id.ll_phone_color:
                editText(3, "填写颜色");
                break;
            case R.id.ll_phone_imei:
                editText(4, "填写串码");
                break;
            case R.id.iv_saomiao:
                // The scanner's result comes back under request code 20 and replaces the IMEI
                // text.
                Intent scan = new Intent(this, CaptureActivity.class);
                scan.putExtra("tag", "单次");
                scan.putExtra("type", "type");
                startActivityForResult(scan, 20);
                break;
            case R.id.ll_customer_id_number:
                editText(5, "填写身份证号");
                break;
            case R.id.ll_customer_address:
                editText(6, "填写地址");
                break;
            case R.id.ll_idCard1:
                takePhoto(0);
                break;
            case R.id.ll_idCard2:
                takePhoto(1);
                break;
            case R.id.ll_idCard3:
                takePhoto(2);
                break;
            case R.id.ll_idCard4:
                takePhoto(3);
                break;
            case R.id.ll_video:
                // The recorder gets the slot 4 path directly, and onActivityResult reads the video
                // back from that same path.
                Intent video = new Intent(this, VideoActivity.class);
                video.putExtra("path", FileUtil.getSaveFile(getFilePath(4)).getAbsolutePath());
                startActivityForResult(video, 4);
                break;
            case R.id.draft:
                // A draft skips the completeness checks in save.
                save("0");
                break;
            case R.id.submit:
                // Submitting for audit asks for confirmation first; only the confirm button calls
                // save("2").
                new CustomerDialog(this, "确定提交审核？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String name) {
                        dialog.dismiss();
                        save("2");
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String name) {
                        dialog.dismiss();
                    }
                };
                break;
        }
    }

    /**
     * Request codes 10 to 16 edit the text at that index of mTextViews.
     */
    private void editText(int index, String tag) {
        Intent intent = new Intent(this, EditRemarks.class);
        intent.putExtra("tag", tag);
        intent.putExtra("content", mTextViews[index].getText().toString());
        // E.g. index 4 (IMEI) starts request 14, and onActivityResult writes the returned
        // "remarks" extra back into mTextViews[14 - 10].
        startActivityForResult(intent, 10 + index);
    }

    private void takePhoto(int slot) {
        Intent intent = new Intent(this, CameraActivity.class);
        // The camera writes straight to the slot's key path; the request code is the slot itself,
        // 0 to 3.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(getFilePath(slot)).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
        startActivityForResult(intent, slot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or edit changes nothing, so any earlier local file or server file
        // stays in its slot.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Codes 0 to 3 are photos, 4 is the video, 20 is the scan and 10 to 16 are text edits; the
        // ranges do not overlap.
        if (requestCode < 4) {
            String path = FileUtil.getSaveFile(getFilePath(requestCode)).getAbsolutePath();
            // The photo is reloaded through PictureUtil.getimage and written back over the same
            // path, so the file uploaded later is the rewritten one. The same bitmap becomes the
            // slot's background preview.
            Bitmap image = PictureUtil.getimage(path, 200.0);
            PictureUtil.saveBitmapFile(image, path);
            mFrames[requestCode].setBackground(new BitmapDrawable(getResources(), image));
            mLocalFiles[requestCode] = path;
        } else if (requestCode == 4) {
            String path = FileUtil.getSaveFile(getFilePath(4)).getAbsolutePath();
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            // The preview is a frame taken from the recorded file by
            // MediaMetadataRetriever.getFrameAtTime.
            mLlVideo.setBackground(new BitmapDrawable(getResources(), media.getFrameAtTime()));
            mIvVideo.setImageResource(R.drawable.play_icon);
            // Marking the slot makes the next save upload the video.
            mLocalFiles[4] = path;
        } else if (requestCode == 20 && data != null) {
            mPhoneImei.setText(data.getStringExtra("result"));
        } else if (requestCode >= 10 && requestCode <= 16 && data != null) {
            mTextViews[requestCode - 10].setText(data.getStringExtra("remarks"));
        }
    }

    /**
     * Checks what an audit needs, then uploads the files taken here one after another and saves.
     */
    private void save(String step) {
        if (mItem == null) {
            return;
        }
        // Only an audit submission ("2") is checked. Every text field must be non-empty, and every
        // slot must have either a new local file or a server record of that type; the first gap
        // stops with a message.
        if ("2".equals(step)) {
            for (int i = 0; i < mTextViews.length; i++) {
                if (TextUtils.isEmpty(mTextViews[i].getText())) {
                    ShowMsg("请完善承保资料");
                    return;
                }
            }
            for (int i = 0; i < types.length; i++) {
                if (mLocalFiles[i] == null && fileOf(types[i]) == null) {
                    ShowMsg("请上传" + descs[i]);
                    return;
                }
            }
        }
        mStep = step;
        // The dialog stays up across all uploads and the save call, and each path that ends the
        // process dismisses it.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        // The chain starts at slot 0 and visits the slots in order.
        upload(0);
    }

    /**
     * Returns the first record of the given type in mItem's file list, or null; it relies on show
     * having replaced a null list.
     */
    private LstInsureInformationBean fileOf(String type) {
        for (LstInsureInformationBean file : mItem.getLstInsureInformation()) {
            if (type.equals(file.getType())) {
                return file;
            }
        }
        return null;
    }

    /**
     * Uploads the next local file from slot on; when none is left, saves the item.
     */
    private void upload(int slot) {
        // Skips slots with nothing new. Example: new files only in slots 1 and 4; upload(0) sends
        // slot 1, its success calls upload(2), which skips to 4, and after that upload(5) reaches
        // the end and saves.
        while (slot < mLocalFiles.length && mLocalFiles[slot] == null) {
            slot++;
        }
        // With no new files at all, save goes straight to the server call.
        if (slot == mLocalFiles.length) {
            saveInsureItemInfo_v2();
            return;
        }
        final int current = slot;
        PutObjectRequest put = new PutObjectRequest(mOssUtils.getBucketName(), getFilePath(slot), mLocalFiles[slot]);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Percent of bytes sent, e.g. 512 of 2048 bytes gives 25.
                        mProgressBars[current].setProgress((int) (100.0 * currentSize / totalSize));
                    }
                });
            }
        });
        mOssUtils.getOSS().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // OSS callbacks arrive off the main thread, so the result is handled on the UI
                // thread before views or mItem are touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The slot is cleared before the chain moves on, so if a later upload
                        // fails, a retry sends only the files still pending.
                        mLocalFiles[current] = null;
                        LstInsureInformationBean file = fileOf(types[current]);
                        // A slot with no server record gets a new one with id "-1", this item's id
                        // and the slot's type. An existing record keeps its id and only gets the
                        // new path.
                        if (file == null) {
                            file = new LstInsureInformationBean();
                            file.setId("-1");
                            file.setInsureItemId(billId);
                            file.setType(types[current]);
                            mItem.getLstInsureInformation().add(file);
                        }
                        file.setPicPath(getFilePath(current));
                        upload(current + 1);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure ends the chain without saving; files already uploaded keep
                        // their new paths in mItem.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("上传失败，请重试");
                    }
                });
            }
        });
    }

    private void saveInsureItemInfo_v2() {
        // The edited texts are copied into mItem only now, after the uploads and just before it is
        // serialized.
        mItem.setCustomerName(mTvCustomerName.getText().toString());
        mItem.setCustomerPhone(mTvCustomerPhone.getText().toString());
        mItem.setNameSpec(mPhoneName.getText().toString());
        mItem.setColor(mPhoneColor.getText().toString());
        mItem.setImei(mPhoneImei.getText().toString());
        mItem.setIdNumber(mCustomerIdNumber.getText().toString());
        mItem.setAddress(mCustomerAddress.getText().toString());
        // Remarks are stored on file records, so a remark typed for a slot that has no record is
        // not sent.
        for (LstInsureInformationBean file : mItem.getLstInsureInformation()) {
            int slot = slotOf(file.getType());
            if (slot >= 0) {
                file.setRemarks(mRemarks[slot].getText().toString());
            }
        }
        HttpNetWorkUtilsSave workUtils = new HttpNetWorkUtilsSave(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "saveInsureItemInfo_v2");
        workUtils.setParams("step", mStep);
        // The whole item, including its file list, goes as one JSON string in "postDate", together
        // with the step.
        workUtils.setParams("postDate", new Gson().toJson(mItem));
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // The reply's info text is shown as a toast, and RESULT_OK tells the caller to
                // reload.
                ToastUtil.showToast(new Gson().fromJson(result, RetMessageList.class).getInfo());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String info) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // On failure the screen stays open with the entered data, so the user can save
                // again; files already uploaded are not sent again.
                ShowMsg(info);
            }
        });
    }
}
