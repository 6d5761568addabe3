/*
 * Shows the signed-in user's company profile. onCreate binds the views, wires the rows, then calls
 * getCompanyInfo, which posts a companyInfo request built from values stored in shared
 * preferences. The xUtils callback parses the JSON reply into RetMessageList<RetMyGsList> and
 * branches on its status. Only statuses other than 0, 2 and 40015 reach getSuccessOk, which fills
 * the name, phone and address labels. When a logo path is present, getSuccessOk starts
 * DownImgAsyncTask: its worker thread calls getHttpBitmap, and its UI-thread callback puts the
 * decoded image into userImage.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.framework.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetMyGsData;
import com.wb.mdy.model.RetMyGsList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.RoundImageView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 我的公司
 */
public class MdyMyGsActivity extends BaseApiActivity{

    private TextView gs_addr;
    private TextView gs_name;
    private TextView phone;
    /**
     * Checked for null before every show and dismiss in this class, so the request flow runs the
     * same way whether or not a dialog object exists.
     */
    private LoadingDialog mDialog;
    private ImageView gs_ewm;
    private ImageButton back;
    private RelativeLayout tcgz_lay;
    private RelativeLayout gszd_lay;
    private RelativeLayout yxsc_lay;
    /**
     * Receives the downloaded company logo; it is set only from DownImgAsyncTask.onPostExecute,
     * and only with a non-null bitmap.
     */
    private RoundImageView userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_my_gs);

        gs_name = (TextView) findViewById(R.id.gs_name);
        phone = (TextView) findViewById(R.id.phone);
        gs_addr = (TextView) findViewById(R.id.gs_addr);
        userImage=(RoundImageView)findViewById(R.id.userImage);
        gs_ewm = (ImageView) findViewById(R.id.gs_ewm);

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MdyMyGsActivity.this.finish();
            }
        });
        gszd_lay = (RelativeLayout) findViewById(R.id.gszd_lay);
        gszd_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tcgz_lay = (RelativeLayout) findViewById(R.id.tcgz_lay);
        tcgz_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MdyTcgzActivity on top of this screen; this activity stays underneath in
                // the back stack.
                startActivity(new Intent(MdyMyGsActivity.this,MdyTcgzActivity.class));
            }
        });
        yxsc_lay = (RelativeLayout) findViewById(R.id.yxsc_lay);
        yxsc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Called last, so every label that getSuccessOk writes is already bound before a reply can
        // arrive.
        getCompanyInfo();
    }

    private void getCompanyInfo() {
        // Each stored value falls back to the literal "default" when the key is missing, and that
        // literal is then sent to the server as is.
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String company_code = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        // The same endpoint serves several operations; the typeclass body parameter below selects
        // companyInfo.
        String urlLogin = Constants.DK_URL;
        // 请求加载框
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "companyInfo");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", company_code);

        // The callbacks below update views and show toasts directly, relying on xUtils to run them
        // on the main thread.
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetMyGsList> retBase = null;
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // a RetMyGsList inside the wrapper instead of a plain map.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetMyGsList>>() {
                    }.getType());
                } catch (Exception e) {
                    // On malformed JSON, retBase stays null, so the status checks below are
                    // skipped and no further message is shown.
                    if(mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 carries an error text in info, and 2 and 40015 go to base-class
                    // handlers; any other status is treated as success. For example, a reply with
                    // status 1 and a message object goes to getSuccessOk.
                    if (retBase.getStatus() == 0) { // 业务操作错误提示
                        ToastUtil.showToast(retBase.getInfo());
                        if(mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        // getMessage holds the RetMyGsList payload; getSuccessOk tolerates it
                        // being null.
                        getSuccessOk(retBase.getMessage());
                        if(mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Connection or HTTP-level failure, as opposed to the status-based business errors
                // handled above.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if(mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private void getSuccessOk(RetMyGsList data) {
        // Both the payload and its data must be present; otherwise the labels keep their layout
        // text.
        if (data != null && data.getData() != null) {
            RetMyGsData rmgd = data.getData();
            gs_name.setText(rmgd.getName());
            phone.setText(StrUtil.nullToStr(rmgd.getPhone()));
            gs_addr.setText(rmgd.getAddress());
            // The empty-string test is null-safe, and the null test follows, so only a non-empty
            // path triggers the download.
            if (!"".equals(rmgd.getLogoPath()) && rmgd.getLogoPath() != null) {
                //拼接公司logo的图片地址
                String logo_url="http://c.hiphotos.baidu.com/image/pic/item/"+ "8435e5dde71190efec7149d6cc1b9d16fdfa6035.jpg"
                        +rmgd.getLogoPath().toString();
                // Downloads off the main thread; each call creates a new task, because an
                // AsyncTask instance can execute only once.
                new DownImgAsyncTask().execute(logo_url);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key event finishes the activity; the method then returns false, reporting the
        // event as unhandled.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object result) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

    }

    Bitmap bitmap;

    /**
     * 获取网落图片资源
     *
     * @param url
     * @return
     */
    public Bitmap getHttpBitmap(String url) {
        // Performs a blocking request, so it must run off the main thread, as DownImgAsyncTask
        // does. Any exception (bad URL, timeout, I/O) is printed and yields null, and a stream
        // that does not decode as an image also yields null.
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            //获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            //设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);
            //连接设置获得数据流
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            conn.connect();
            if(conn!=null){
                //得到数据流
                InputStream is = conn.getInputStream();
                //解析得到图片
                bitmap = BitmapFactory.decodeStream(is);
                //关闭数据流
                is.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

/**
*
* 功能：异步获取网络图片资源
* @param
*/

    class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Uses only the first argument, the single URL passed in by getSuccessOk.
            return getHttpBitmap(params[0]);
        }
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result, from any download or decode failure, leaves the current image in
            // place.
            if(result!=null){
                //imageview显示从网络上获取到的图片
                userImage.setImageBitmap(result);
            }
        }

    }

}
