/*
 * Lets a user publish a second-hand phone or tablet listing by picking pictures and a video,
 * uploading each to Aliyun OSS and posting the collected form as JSON. onCreate reads stored
 * tokens, then starts two requests: getOSS fills the static upload credentials, and
 * getDetailColumn builds the fault questions, remark tags, condition grid and brand list. All
 * clicks from the view injector arrive in onViewClicked, which opens pickers whose results come
 * back in onActivityResult and go through uploadFile, and the resulting URLs are kept in fields.
 * release checks the required inputs and URLs, sends them with detailModel, and on success posts
 * an event and closes.
 */
package com.wb.mdy.activity.businesscircle;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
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
import com.wb.mdy.activity.businesscircle.adapter.CapacityGridAdapter;
import com.wb.mdy.activity.businesscircle.model.MobileRecyclingEvent;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.ui.widget.RadiuImageView;
import com.wb.mdy.ui.widget.WrapLayout;
import com.wb.mdy.util.AliyunUploadFile;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.GlideRoundTransform;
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

/**
 * Form state is filled across asynchronous callbacks: upload URLs and detailModel change as
 * responses arrive. release reads them all at once, so it sees only the uploads that have finished
 * by the time publish is tapped.
 */
public class PublishPhoneInfoActivity extends BaseActionBarActivity {

  private String TAB = "PublishPhoneInfoActivity";
  /**
   * Chooses the itemType sent by release: true sends 手机 and false sends 平板. The two type buttons
   * toggle it.
   */
  private boolean isPhone = true;
  /**
   * Maps each fault-question key to 1 for yes or 0 for no. setConfirmData seeds every key with 0,
   * and the yes/no buttons overwrite it.
   */
  private JSONObject detailModel = new JSONObject();

  TextView back;//发布二手机信息
  TextView ppia_type_phone;//手机
  TextView ppia_type_flatbed;//平板
  EditText ppia_phonemodel;//型号
  EditText ppia_imei;//IMEI
  EditText ppia_brand;//品牌
  MyGridView ppia_gv;//新旧程度
  LinearLayout ppia_isfault;//是否仍有大功能故障
  ImageView ppiaImgFront;//前面全
  ImageView ppiaImgReverse;//背面全
  ImageView ppiaImgImei;//imei
  ImageView ppiaImgMore;//更多
  RadiuImageView ppiaImgVideo;//视频上传
  TextView ppia_img_video_text;//视频上传
  TextView ppia_expand;//展开
  WrapLayout ppia_remark_layout;//展开布局
  EditText ppia_remark_et;
  TextView[] ppidImgTexts;


  /**
   * Created only when getDetailColumn succeeds, and null until then.
   */
  private CapacityGridAdapter cgAdapter;
  private String companyCode;
  private String sysToken;
  private String appToken;
  private String userId;
  //选择图片、视频的请求码
  private final int REQUEST_FRONT = 101;
  /**
   * An empty string means no successful upload yet. release rejects the form while any of
   * urlFront, urlReverse, urlImei or urlVideo is still empty.
   */
  private String urlFront = "";
  private final int REQUEST_REVERSE = 102;
  private String urlReverse = "";
  private final int REQUEST_IMEI = 103;
  private String urlImei = "";
  private final int REQUEST_MORE = 104;
  /**
   * Holds the uploaded URLs of extra pictures. It is also passed back to the multi-picker as the
   * preselected list, so earlier uploaded URLs reappear in the picker's next result.
   */
  private List<String> urlMore = new ArrayList<>();
  private final int REQUEST_VIDEO = 105;
  private String urlVideo = "";
  /**
   * Starts true, so the first tap on ppia_expand collapses the remark tags.
   */
  private boolean isExpand = true;
  /**
   * Count of extra-picture uploads still in flight. It is incremented before each upload starts
   * and decremented when it succeeds or fails. The loading dialog is dismissed only once it returns to 0.
   */
  private int moreNumber = 0;
  /**
   * Temporary OSS credentials filled by getOSS. Being static, they are shared by every instance
   * and stay empty until that request succeeds.
   */
  public static String accessKeyId = "";
  public static String SecretKeyId = "";
  public static String SecurityToken = "";
  private LoadingDialog mDialog;
  /**
   * Brand names from getDetailColumn. It is null until that request succeeds, and the brand picker
   * does nothing while it is null or empty.
   */
  private String[] recoverBrands;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Tokens are read before the requests so that getOSS and getDetailColumn can send them.
    // Missing keys fall back to the literal text default.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_publish_phoneinfo);
    ButterKnife.inject(this);
    companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
    sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
    appToken = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
    userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
    back.setText("发布二手机信息");

    // The dialog is created before any upload or request can try to show it.
    mDialog = new LoadingDialog(this);
    getOSS();
    getDetailColumn();
  }

  /**
   * Single click handler for every view wired by the injector. It branches on the view ID.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.ppia_brand:
      case R.id.ppia_brand_text:
        // With no brand list there is nothing to choose from, so the tap is ignored.
        if (recoverBrands == null || recoverBrands.length < 1) {
          return;
        }
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(this);
        listDialog.setTitle("请选择品牌");
        listDialog.setItems(recoverBrands, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // which is the tapped row index, matching the order of recoverBrands passed to
            // setItems.
            ppia_brand.setText(recoverBrands[which]);
          }
        });
        listDialog.show();
        break;
      case R.id.ppia_type_phone:
        // Besides setting the flag, the three picture captions swap to phone or tablet artwork.
        // The fourth caption, for extra pictures, is left unchanged.
        isPhone = true;
        ppia_type_phone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ppia_img_phone_true, 0, 0);
        ppia_type_flatbed.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ppia_img_flatbed_false, 0, 0);
        ppia_type_phone.setTextColor(getResources().getColor(R.color.text_color_333333));
        ppia_type_flatbed.setTextColor(getResources().getColor(R.color.color_D0D0D0));
        ppidImgTexts[0].setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ppia_img_front,0,0);
        ppidImgTexts[1].setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ppia_img_reverse,0,0);
        ppidImgTexts[2].setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ppia_img_imei,0,0);
        break;
      case R.id.ppia_type_flatbed:
        isPhone = false;
        ppia_type_phone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ppia_img_phone_false, 0, 0);
        ppia_type_flatbed.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ppia_img_flatbed_true, 0, 0);
        ppia_type_phone.setTextColor(getResources().getColor(R.color.color_D0D0D0));
        ppia_type_flatbed.setTextColor(getResources().getColor(R.color.text_color_333333));
        ppidImgTexts[0].setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ppia_img_front2,0,0);
        ppidImgTexts[1].setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ppia_img_reverse2,0,0);
        ppidImgTexts[2].setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ppia_img_imei2,0,0);
        break;
      case R.id.ppia_img_front:
        openImg(REQUEST_FRONT);
        break;
      case R.id.ppia_img_reverse:
        openImg(REQUEST_REVERSE);
        break;
      case R.id.ppia_img_imei:
        openImg(REQUEST_IMEI);
        break;
      case R.id.ppia_img_more:
        // Allows up to 7 pictures with the current urlMore preselected. The result lists every
        // chosen entry, old URLs and new local paths alike.
        MultiImageSelector.create(this)
                .showCamera(true)
                .count(7)
                .multi()
                .origin((ArrayList<String>) urlMore)
                .start(PublishPhoneInfoActivity.this, REQUEST_MORE);
        break;
      case R.id.ppia_img_video://视频
        // The video is picked from the system gallery rather than the image selector, so its
        // result carries a content Uri instead of a path list.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_VIDEO);
        break;
      case R.id.ppia_publish:
        release();
        break;
      case R.id.ppia_expand:
        // Each tap flips the state and updates the button. While the tags are open the button
        // reads 收起; while they are hidden it reads 展开.
        isExpand = !isExpand;
        if (isExpand) {
          ppia_expand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ppia_img_expand_top, 0);
          ppia_expand.setText("收起");
          ppia_remark_layout.setVisibility(View.VISIBLE);
        } else {
          ppia_expand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ppia_img_expand, 0);
          ppia_expand.setText("展开");
          ppia_remark_layout.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
  }


  /**
   * Opens the selector in single-pick mode, and onActivityResult reads the one path at index 0.
   */
  private void openImg(int requestCode) {
    MultiImageSelector.create(this)
            .showCamera(true)
            .single()
            .start(PublishPhoneInfoActivity.this, requestCode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled pickers return another result code and are ignored, so earlier URLs stay in place.
    if (resultCode == RESULT_OK) {
      // Any failure in this block, such as a null data Intent or an empty path list, is caught and
      // only logged.
      try {
        List<String> path = new ArrayList<>();

        // Image pickers return their paths under select_result. The video branch leaves path
        // empty, and none of the image branches below match the video request code.
        if (requestCode != REQUEST_VIDEO) {
          path = data.getStringArrayListExtra("select_result");
        } else {
          Uri uri = data.getData();
          ContentResolver resolver = this.getContentResolver();
          // The gallery Uri is resolved through the content resolver to get the file path for
          // upload and the media ID for a thumbnail.
          Cursor cursor = resolver.query(uri, null, null, null, null);
          cursor.moveToFirst();
          uploadFile(REQUEST_VIDEO, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
          cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
          int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
          // The preview is a mini thumbnail from MediaStore, not the video itself, and the caption
          // hides once it is shown.
          Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, imageId, MediaStore.Video.Thumbnails.MINI_KIND, null);
          ppiaImgVideo.setImageBitmap(bitmap);
          ppia_img_video_text.setVisibility(View.GONE);
        }
        // Each single picture is previewed at once with center crop and rounded corners, then
        // uploaded, and its caption is hidden. The preview does not wait for the upload to finish.
        if (requestCode == REQUEST_FRONT) {
          Glide.with(this)
                  .load(path.get(0))
                  .transform(new CenterCrop(this), new GlideRoundTransform(this, 3))
                  .into(ppiaImgFront);
          uploadFile(REQUEST_FRONT, path.get(0));
          ppidImgTexts[0].setVisibility(View.GONE);
        } else if (requestCode == REQUEST_REVERSE) {
          Glide.with(this)
                  .load(path.get(0))
                  .transform(new CenterCrop(this), new GlideRoundTransform(this, 3))
                  .into(ppiaImgReverse);
          uploadFile(REQUEST_REVERSE, path.get(0));
          ppidImgTexts[1].setVisibility(View.GONE);
        } else if (requestCode == REQUEST_IMEI) {
          Glide.with(this)
                  .load(path.get(0))
                  .transform(new CenterCrop(this), new GlideRoundTransform(this, 3))
                  .into(ppiaImgImei);
          uploadFile(REQUEST_IMEI, path.get(0));
          ppidImgTexts[2].setVisibility(View.GONE);
        } else if (requestCode == REQUEST_MORE) {
          // Only the first chosen picture is shown in the tile.
          Glide.with(this)
                  .load(path.get(0))
                  .transform(new CenterCrop(this), new GlideRoundTransform(this, 3))
                  .into(ppiaImgMore);
          // Uploaded URLs no longer selected are dropped. Re-selected entries that are already
          // uploaded URLs are skipped. Only local files are counted and uploaded, so the same
          // picture is never uploaded twice.
          urlMore.retainAll(path);
          for (int i = 0; i < path.size(); i++) {
            //只上传尚未上传过的本地图片
            if (path.get(i).indexOf("http://media-store") == -1) {
              moreNumber++;
              uploadFile(REQUEST_MORE, path.get(i));
            }
          }
          ppidImgTexts[3].setVisibility(View.GONE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Uploads one local file to OSS and stores the returned URL in the field chosen by requestCode.
   * Several uploads can run at once and share the one loading dialog.
   */
  private void uploadFile(final int requestCode, String path) {
    // Shows the dialog only when it is not already showing and the activity is not finishing, so
    // overlapping uploads do not stack dialogs.
    if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
      mDialog.show();
    }
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
    String month2 = formatter.format(curDate);
    // The eight-digit yyyyMMdd string minus its last two digits gives the month folder. The key
    // therefore has the shape recover/yyyyMM/companyCode/yyyyMMdd/fileName.
    String month = month2.substring(0,month2.length()-2);
    String date = formatter.format(curDate);
    String key = "recover/"+month+"/"+companyCode+"/"+date+"/"+getFileName(path);
    AliyunUploadFile.AliyunUploadView view = new AliyunUploadFile.AliyunUploadView() {
      @Override
      public void UploadSuccess(String url) {
        Log.i(TAB, url);
        switch (requestCode) {
          case REQUEST_FRONT:
            urlFront = url;
            break;
          case REQUEST_REVERSE:
            urlReverse = url;
            break;
          case REQUEST_IMEI:
            urlImei = url;
            break;
          case REQUEST_MORE:
            moreNumber--;
            urlMore.add(url);
            break;
          case REQUEST_VIDEO:
            urlVideo = url;
            break;
          default:
            // Only the five request codes used in this class are expected. Any other code throws
            // inside the callback.
            throw new IllegalStateException("Unexpected value: " + requestCode);
        }
        // Front, reverse, IMEI and video uploads leave moreNumber unchanged. The dialog therefore
        // closes after them only if no extra-picture uploads are pending.
        if (moreNumber == 0 && mDialog != null) {
          mDialog.dismiss();
        }
      }

      @Override
      public void Uploaddefeated(String msg) {
        // A failed extra upload is no longer pending, so it leaves moreNumber. The dialog closes
        // once no extra-picture uploads remain.
        Log.i(TAB, msg);
        ToastUtil.showToast(msg);
        if (requestCode == REQUEST_MORE) {
          moreNumber--;
        }
        if (moreNumber == 0 && mDialog != null) {
          mDialog.dismiss();
        }
      }
    };
    // The credential fields are read when this call is made, so an upload started before getOSS
    // answers uses their initial empty values.
    AliyunUploadFile aliyunUploadFile = new AliyunUploadFile(view);
    aliyunUploadFile.UploadFile(this, accessKeyId, SecretKeyId, SecurityToken, AliyunUploadFile.endpoint, AliyunUploadFile.bucket, key, path);
  }

  /**
   * Builds and posts the listing. Brand, IMEI, the four required upload URLs and a capacity choice
   * must all be present, while model, remark and extra pictures are optional.
   */
  private void release() {
    String itemType = "手机";
    if (!isPhone) {
      itemType = "平板";
    }
    String itemBrand = ppia_brand.getText().toString();
    String itemModel = ppia_phonemodel.getText().toString();
    String imei = ppia_imei.getText().toString();
    // cgAdapter is created only after detailColumn loads. Before that the capacity counts as empty.
    String recoverCapacity = cgAdapter == null ? "" : cgAdapter.getRecoverCapacity();
    String remark = ppia_remark_et.getText().toString();
    if (ToastUtil.isEmpty(itemBrand) || ToastUtil.isEmpty(imei)
            || ToastUtil.isEmpty(urlFront) || ToastUtil.isEmpty(urlReverse)
            || ToastUtil.isEmpty(urlImei) || ToastUtil.isEmpty(urlVideo)
            || ToastUtil.isEmpty(recoverCapacity)) {
      ToastUtil.showToast("必填信息不能为空");
      return;
    }
    HttpUtils http = new MyHttpUtils();
    RequestParams params = HttpUtilsHelp.initRequestParams();
    // The token is sent both as a header and inside the JSON body.
    params.addHeader("X-Token", appToken);
    try {
      params.setContentType("application/json;charset=UTF-8");
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("X-Token", appToken);
      jsonObject.put("userId", userId);
      // When there are no extra picture URLs, imgArr is left out entirely rather than sent as an
      // empty array.
      if (urlMore.size() > 0) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < urlMore.size(); i++) {
          jsonArray.put(urlMore.get(i));
        }
        jsonObject.put("imgArr", jsonArray);
      }
      jsonObject.put("itemType", itemType);
      jsonObject.put("itemBrand", itemBrand);
      jsonObject.put("imgFront", urlFront);
      jsonObject.put("imgBack", urlReverse);
      jsonObject.put("imgPhoneDetail", urlImei);
      jsonObject.put("videoPhone", urlVideo);
      if (!ToastUtil.isEmpty(itemModel)) {
        jsonObject.put("itemModel", itemModel);
      }
      if (!ToastUtil.isEmpty(remark)) {
        jsonObject.put("remarks", remark);
      }
      jsonObject.put("imei", imei);
      jsonObject.put("itemCapacity", recoverCapacity);
      // detailModel carries 0 or 1 for each fault key, as set by the yes/no rows.
      jsonObject.put("detailModel", detailModel);
      params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
    } catch (Exception e) {
      // If building the body fails, the exception is only logged and the request below is still
      // sent.
      e.printStackTrace();
    }
    if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
      mDialog.show();
    }
    // The response's success flag decides between closing the screen and showing the server's msg.
    http.send(HttpRequest.HttpMethod.POST, Constants.release, params, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        if (mDialog != null) {
          mDialog.dismiss();
        }
        String result = responseInfo.result;
        try {
          JSONObject jsonObject = new JSONObject(result);
          if (jsonObject.getBoolean("success")) {
            ToastUtil.showToast("发布成功！");
            // Notifies EventBus subscribers with MobileRecyclingEvent(1) before this screen
            // finishes.
            EventBus.getDefault().post(new MobileRecyclingEvent(1));
            finish();
          } else {
            ToastUtil.showToast(jsonObject.getString("msg"));
          }
        } catch (JSONException e) {
          e.printStackTrace();
          ToastUtil.showToast("数据异常！");
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
        // The failure toast appears only when the dialog exists.
        if (mDialog != null) {
          mDialog.dismiss();
          ToastUtil.showToast("服务器异常！");
        }
      }
    });
  }

  /**
   * Returns the part after the last slash, so /sdcard/DCIM/a.jpg gives a.jpg. A path with no slash
   * gives null.
   */
  public String getFileName(String pathandname) {
    int start = pathandname.lastIndexOf("/");
    if (start != -1) {
      return pathandname.substring(start + 1);
    } else {
      return null;
    }
  }

  //获取故障确认项、故障描述、新旧程度和品牌
  private void getDetailColumn() {
    // Fetches the form options. On success it fills, in order, the fault questions, the remark
    // tags, the capacity grid and the brand list. A missing array throws JSONException and skips
    // the remaining steps.
    HttpUtils http = new MyHttpUtils();
    RequestParams params = HttpUtilsHelp.initRequestParams();
    params.addBodyParameter("X-Token", appToken);
    params.addBodyParameter("userId", userId);
    http.send(HttpRequest.HttpMethod.POST, Constants.detailColumn, params, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        try {
          JSONObject jsonObject = new JSONObject(result);
          JSONObject data = jsonObject.getJSONObject("data");
          JSONArray confirmData = data.getJSONArray("confirmData");
          setConfirmData(confirmData);
          final JSONArray recoverFault = data.getJSONArray("recoverFault");
          final List<String> rec = new ArrayList<String>();
          for (int i = 0; i < recoverFault.length(); i++) {
            rec.add(recoverFault.getString(i));
          }
          ppia_remark_layout.setData(rec, PublishPhoneInfoActivity.this, R.drawable.shape_text_bg3, R.color.color_ACACAC, 12, 15, 4, 15, 4, 0, 10, 10, 0);
          ppia_remark_layout.setStyle(ppia_remark_layout.TEXTVIEW_STYLE);
          ppia_remark_layout.setMarkClickListener(new WrapLayout.MarkClickListener() {
            @Override
            public void clickMark(int position) {
              // Tapping a tag appends it to the remark text after a full-width comma unless the
              // text already contains it. Example: text A with tag B gives A，B, and tapping B
              // again changes nothing.
              String content = ppia_remark_et.getText().toString();
              if (content.length() > 0) {
                if (!content.contains(rec.get(position))) {
                  content = content + "，" + rec.get(position);
                }
              } else {
                content = rec.get(position);
              }
              ppia_remark_et.setText(content);
            }
          });
          JSONArray recoverCapacity = data.getJSONArray("recoverCapacity");
          // Assigning cgAdapter here is what lets release read a capacity choice.
          cgAdapter = new CapacityGridAdapter(PublishPhoneInfoActivity.this, recoverCapacity);
          ppia_gv.setAdapter(cgAdapter);
          JSONArray recoverBrand = data.getJSONArray("recoverBrand");
          recoverBrands = new String[recoverBrand.length()];
          for (int i = 0; i < recoverBrand.length(); i++) {
            recoverBrands[i] = recoverBrand.getString(i);
          }
          data.getJSONArray("recoverType");
        } catch (JSONException e1) {
          e1.printStackTrace();
        }
      }

      // A failed request is only logged, so the brand list stays null and cgAdapter stays unset.
      @Override
      public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
      }
    });
  }

  /**
   * Adds one yes/no row per confirmData entry to ppia_isfault. Each row shows the entry's desc and
   * is bound to its key in detailModel.
   */
  private void setConfirmData(final JSONArray confirmData) {
    try {
      for (int i = 0; i < confirmData.length(); i++) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate( R.layout.layout_publish_fault, null, false);
        TextView ppia_isfault_text = (TextView) view.findViewById(R.id.ppia_isfault_text);
        ppia_isfault_text.setText(confirmData.getJSONObject(i).getString("desc"));
        final TextView isYes = (TextView) view.findViewById(R.id.ppia_isfault_yes);
        final TextView isNo = (TextView) view.findViewById(R.id.ppia_isfault_no);

        // finalI copies the loop index so that each row's listeners write their own key.
        final int finalI = i;
        isYes.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            try {
              // Yes stores 1, highlights the yes button and greys out the no button. The no
              // listener mirrors this with 0.
              detailModel.put(confirmData.getJSONObject(finalI).getString("key"),1);
              isYes.setTextColor(getResources().getColor(R.color.white));
              isYes.setBackgroundResource(R.drawable.shape_view_50_ff8361);
              isNo.setTextColor(getResources().getColor(R.color.color_99));
              isNo.setBackgroundResource(R.drawable.shape_view_50_e6e6e6);
            } catch (Exception e) {
              e.printStackTrace();
            }

          }
        });
        isNo.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            try {
              detailModel.put(confirmData.getJSONObject(finalI).getString("key"),0);

              isNo.setTextColor(getResources().getColor(R.color.white));
              isNo.setBackgroundResource(R.drawable.shape_view_50_ff8361);
              isYes.setTextColor(getResources().getColor(R.color.color_99));
              isYes.setBackgroundResource(R.drawable.shape_view_50_e6e6e6);
            } catch (Exception e) {
              e.printStackTrace();
            }

          }
        });
        ppia_isfault.addView(view);
        // Every key starts at 0, so a row that is never tapped is sent as no.
        detailModel.put(confirmData.getJSONObject(i).getString("key"),0);
      }
    } catch (Exception e1) {
      // A malformed entry stops the loop, and the rows added before it stay.
      e1.printStackTrace();
    }
  }

  //获取OSS上传所需的临时凭证
  private void getOSS() {
    // Requests temporary OSS credentials with GET, sending the token as a header and as a
    // parameter along with userId.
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
          JSONObject data = jsonObject.getJSONObject("data");
          // The fields are static, so values fetched here remain for later instances of this
          // screen.
          accessKeyId = data.getString("accessKeyId");
          SecretKeyId = data.getString("accessKeySecret");
          SecurityToken = data.getString("securityToken");
        } catch (JSONException e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        // Failures are only logged, so the credentials keep whatever values they had before.
        error.printStackTrace();
      }
    });
  }
}
