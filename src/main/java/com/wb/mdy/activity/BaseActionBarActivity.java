/*
 * Each screen that extends this class is added to ActivityCollect on create and removed on
 * destroy, which lets backSApp close them all at once; its resume and pause are reported to
 * MobclickAgent. ShowMsg and ShowMyMsg build non-cancelable notices with a shared title layout.
 * Printer screens call connection, then bind the print service with conn, whose callbacks set or
 * clear mGpService; onDestroy unbinds conn when it is set.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.gprintersdkv.service.GpPrintService;
import com.wb.mdy.util.CacheUtils;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.SharedPreferencesUtils;
import com.wb.mdy.util.activity.ActivityCollect;

/**
 * Base of the app's screens: keeps the screen in ActivityCollect and in the analytics session, and
 * offers the message dialogs, the return to login and the WeChat share that screens share.
 */
public class BaseActionBarActivity extends FragmentActivity {

    /**
     * One listener serves every share from this screen; each outcome shows a short toast that
     * names the platform.
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(BaseActionBarActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BaseActionBarActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BaseActionBarActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what lets finishAllActivity reach this screen.
        ActivityCollect.getAppCollect().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is told of each resume and each pause, in matching pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // conn is null unless a subclass set it; a conn that is set is treated as bound, and
        // unbindService throws for a connection that is not bound.
        if (conn != null) {
            unbindService(conn);
        }
        ActivityCollect.getAppCollect().finishActivity(this);
    }

    /**
     * A notice with an OK button. The session-expired notice (Constants.MESSAGE_TOKEN) instead
     * offers to change the password or to log in again; OK on the printer notice
     * (Constants.MESSAGE_BLUETOOTH) opens the printer picker (request 1).
     */
    public void ShowMsg(String msg) {
        AlertDialog.Builder dlg = newDialog(msg);
        // Matching is by exact text, so a message gets these buttons only when it equals the
        // constant.
        if (Constants.MESSAGE_TOKEN.equals(msg)) {
            dlg.setNegativeButton("修改密码", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The password screen opens on top of this one and does not end the session.
                    startActivity(new Intent(BaseActionBarActivity.this, MdyPwdActivity.class));
                    dialog.dismiss();
                }
            });
            dlg.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    backSApp(null);
                }
            });
        } else if (Constants.MESSAGE_BLUETOOTH.equals(msg)) {
            dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The printer picker's result comes back to onActivityResult with request code
                    // 1.
                    startActivityForResult(new Intent(BaseActionBarActivity.this, PrintSettingActivity.class), 1);
                    dialog.dismiss();
                }
            });
        } else {
            dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // The dialog is not shown once the screen is finishing, so the message is lost in that
        // case.
        if (!isFinishing()) {
            dlg.show();
        }
    }

    public void ShowMyMsg(String msg, String negative, DialogInterface.OnClickListener negativeListener,
                          String positive, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder dlg = newDialog(msg);
        // A null listener still adds the button, which then only dismisses the dialog.
        dlg.setNegativeButton(negative, negativeListener);
        dlg.setPositiveButton(positive, positiveListener);
        if (!isFinishing()) {
            dlg.show();
        }
    }

    private AlertDialog.Builder newDialog(String msg) {
        // Inflated without a parent because the dialog takes ownership of the title view.
        View titleView = LayoutInflater.from(this).inflate(R.layout.title_dialog, null);
        ((TextView) titleView.findViewById(R.id.title)).setText("提示");
        LinearLayout layout = new LinearLayout(this);
        TextView tv = new TextView(this);
        tv.setText(msg);
        tv.setPadding(5, 5, 5, 0);
        layout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setCustomTitle(titleView);
        dlg.setView(layout);
        // Not cancelable, so neither back nor a touch outside closes it; one of its buttons must
        // be pressed.
        dlg.setCancelable(false);
        return dlg;
    }

    /**
     * Ends the session: clears the cached menu and the stored tokens, opens login with info as its
     * notice, and closes every screen.
     */
    public void backSApp(String info) {
        // Clearing the menu cache stored under FW_URL + "menuList_v2" leaves no menu from this
        // session.
        CacheUtils.setCache(Constants.FW_URL + "menuList_v2", "", MyApp.getApp());
        SharedPreferences.Editor editor = MdyContext.getInstance().getSharedPreferences().edit();
        // Writing "default" back matches the fallback the screens use when they read these keys.
        editor.putString("DEMO_TOKEN", "default");
        editor.putString("SYSTOKEN", "default");
        editor.putString("APP_PERMISSION_OFFICE_ID", "default");
        // apply updates the in-memory preferences at once, so later reads see the reset values
        // before the disk write finishes.
        editor.apply();
        Intent intent = new Intent(this, LoginActivity.class);
        // info may be null, as when the 重新登录 button in ShowMsg calls this.
        intent.putExtra("info", info);
        startActivity(intent);
        // The analytics session is closed before every screen is finished.
        MobclickAgent.onKillProcess(MyApp.getApp());
        ActivityCollect.getAppCollect().finishAllActivity();
    }

    /**
     * 0 logs out of the account; any other value closes this screen.
     */
    public void tc_back(int type) {
        // For example, tc_back(0) logs out and tc_back(1) just closes this screen.
        if (type == 0) {
            backSApp(null);
        } else {
            finish();
        }
    }

    /**
     * Shares the coupon to a WeChat friend as a card with the coupon link, which opens the coupon
     * page of the store. The share stand-in has no mini program card, so miniprogramobjid is not
     * sent.
     */
    public void sendWx(String officeId, String title, String couponSoldCode, String couponSoldId, Bitmap thumb,
                       String miniprogramobjid) {
        // The link is the saved couponUrl plus the coupon path, with officeId, couponSoldCode and
        // couponSoldId as query values.
        UMWeb web = new UMWeb(SPUtils.getString(this, "couponUrl") + "/static/minipg/coupon/get?officeId="
                + officeId + "&couponSoldCode=" + couponSoldCode + "&couponSoldId=" + couponSoldId);
        // thumb becomes the card image, and title serves as both the title and the description.
        web.setThumb(new UMImage(this, thumb));
        web.setTitle(title);
        web.setDescription(title);
        // The result arrives in umShareListener and is shown as a toast.
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    //打印服务，绑定后才有
    protected GpPrintService.GpService mGpService;
    /**
     * Set by connection; it is null when the device has no Bluetooth.
     */
    protected BluetoothAdapter bluetoothAdapter;
    //是否有上次连接过的蓝牙打印机
    protected boolean hasLink;
    /**
     * Null unless a subclass sets it; onDestroy unbinds it when it is set.
     */
    protected PrinterServiceConnection conn;

    /**
     * 连接打印机前的准备：蓝牙适配器和上次连接的打印机；子类随后绑定打印服务
     */
    protected void connection() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The saved printer address decides hasLink; an empty or missing address means there was
        // no earlier printer.
        hasLink = !TextUtils.isEmpty((String) SharedPreferencesUtils.getDevice("address", ""));
    }

    protected class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to GpService, so the service must return that type from onBind.
            mGpService = (GpPrintService.GpService) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service disconnects, so callers must check mGpService for null
            // before printing.
            mGpService = null;
        }
    }
}
