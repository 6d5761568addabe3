/*
 * Shows a sharing sheet anchored to the bottom, with eight targets in a grid, and acts on the one
 * tapped. onCreate sizes the window, builds the grid from the parallel image and text arrays, and
 * attaches an item handler that maps the grid position to a code in txtvalue. Codes 1 to 6 send a
 * web link through the Umeng share SDK, and umShareListener reports the outcome by toast. Code 7
 * copies the link and opens a contacts screen; code 8 only copies it. The sheet closes on any
 * touch that reaches the activity itself and on any click handled by onClick.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

    private Button         btn_cancel;
    private LinearLayout   layout    ;
    /**
     * The link that every share and clipboard copy uses.
     */
    private String url=Constants.FX_URL;
    private GridView ywgn;
    /**
     * image, txtvalue and text are read by the same index, so entry i of each describes one grid
     * cell. Each array needs at least eight entries for the fixed loop in onCreate.
     */
    private int[] image = { R.drawable.fx_wx
	    ,R.drawable.fx_pyq
		,R.drawable.fx_qq
		,R.drawable.fx_kj
		,R.drawable.fx_xl 
		,R.drawable.fx_sjlxr 
		,R.drawable.fx_lkf
		,R.drawable.fx_fzlj
    };
    private String[] txtvalue={ "1", "2", "3", "4", "5", "6", "7", "8"};
    private String[] text = {"微信","朋友圈","QQ好友","QQ空间","新浪微博","手机联系人","老客服","复制连接"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.alert_dialog);
	WindowManager windowManager = getWindowManager();
	Display display = windowManager.getDefaultDisplay();
	WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Height is 80% of the screen and width the full screen. dimAmount 0.2 sets how much the
		// window behind is darkened, and Gravity.BOTTOM below pins the sheet to the bottom edge.
		lp.height = (int) (display.getHeight() * 0.80); // 高度设置为屏幕的0.80
	lp.width = display.getWidth();     // 宽度设置为屏幕
	lp.alpha = 1.0f;	 // 设置本身透明度
	lp.dimAmount = 0.2f;      // 设置黑暗度 背景昏暗

	getWindow().setAttributes(lp);
	getWindow().setGravity(Gravity.BOTTOM); // 设置靠底部对齐
	btn_cancel = (Button) findViewById(R.id.btn_cancel);
	layout = (LinearLayout) findViewById(R.id.pop_layout);
	ywgn = (GridView) findViewById(R.id.ywgn);
	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
 		// The count is fixed at 8 rather than taken from the arrays.
 		for(int i=0;i<8;i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", image[i]);//添加图像资源的ID
			map.put("ItemText", text[i]);//添加对应的文字
			lstImageItem.add(map);
		}
		// The from keys and to ids pair up by position: ItemImage fills ItemImage_a and ItemText
		// fills ItemText_a in grid_item_b.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,// 数据来源
				R.layout.grid_item_b,

				//动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText"},

				//ImageItem的XML文件里面的一个ImageView和一个TextView的ID
				new int[] { R.id.ItemImage_a, R.id.ItemText_a});
		//添加并且显示
		ywgn.setAdapter(saImageItems);
		
		//添加点击
		ywgn.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// position indexes txtvalue, so reordering the arrays changes which action a cell
			// runs. For codes 1 to 6, the same link card (title, logo thumbnail and description)
			// goes to a different SHARE_MEDIA platform, and umShareListener reports the result.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击后处理

				UMWeb web = new UMWeb(SelectPicPopupWindow.this.url);
				web.setTitle("指环掌柜");//标题
				UMImage thumb =  new UMImage(SelectPicPopupWindow.this, R.mipmap.logo);
				web.setThumb(thumb);  //缩略图
				web.setDescription("立即下载吧，超级好用的进销存管理软件噢~");//描述
				if("1".equals(txtvalue[position]))
				{
					//微信
					new ShareAction(SelectPicPopupWindow.this).setPlatform(SHARE_MEDIA.WEIXIN)
							.setCallback(umShareListener)
							.withMedia(web)
							.share();
				}else if("2".equals(txtvalue[position]))
				{
					//朋友圈
					new ShareAction(SelectPicPopupWindow.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
							.setCallback(umShareListener)
							.withMedia(web)
							.share();
				}else if("3".equals(txtvalue[position]))
				{
					//QQ
					new ShareAction(SelectPicPopupWindow.this).setPlatform(SHARE_MEDIA.QQ)
							.setCallback(umShareListener)
							.withMedia(web)
							.share();
				}else if("4".equals(txtvalue[position]))
				{
					//QQ空间
					new ShareAction(SelectPicPopupWindow.this).setPlatform(SHARE_MEDIA.QZONE)
							.setCallback(umShareListener)
							.withMedia(web)
							.share();
				}else if("5".equals(txtvalue[position]))
				{
					//新浪微博
					new ShareAction(SelectPicPopupWindow.this).setPlatform(SHARE_MEDIA.SINA)
							.setCallback(umShareListener)
							.withMedia(web)
							.share();
				}else if("6".equals(txtvalue[position]))
				{
					//手机联系人
					new ShareAction(SelectPicPopupWindow.this).setPlatform(SHARE_MEDIA.SMS)
							.setCallback(umShareListener)
							.withMedia(web)
							.share();
				}else if("7".equals(txtvalue[position]))
				{
					//老客服
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// Code 7 copies the link with the same prefix as code 8, then picks a contacts
					// screen by the USER_TYPE preference. A value of "2", or a missing value (read
					// as "default"), opens ContactsGkActivity; anything else opens
					// ContactsActivity. Both receive the extra fx=fx.
					clip.setText("指环掌柜:"+url);
					String type_sp = MdyContext.getInstance().getSharedPreferences().getString("USER_TYPE","default");
					if("2".equals(type_sp)||"default".equals(type_sp))
					{
						Intent intentgk = new Intent(SelectPicPopupWindow.this, ContactsGkActivity.class);
						intentgk.putExtra("fx","fx");
						startActivity(intentgk);
					}else{
						Intent intent = new Intent(SelectPicPopupWindow.this, ContactsActivity.class);
						intent.putExtra("fx","fx");
						startActivity(intent);
					}

				}else if("8".equals(txtvalue[position]))
				{
					//复制连接
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText("指环掌柜:"+url);
					
					Toast.makeText(SelectPicPopupWindow.this, " 复制内容已成功", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	//添加按键事件监听
		 layout.setOnClickListener(new View.OnClickListener() {
		        // Clicks on the sheet itself only show a hint. Because this view consumes them,
		        // those touches do not reach onTouchEvent, which would close the window.
		        @Override
		        public void onClick(View v) {
		            Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
		        }
		    });
	// Cancel goes through onClick, which finishes for every id.
	btn_cancel.setOnClickListener(this);
    }

    /**
     * 完成 回调接口
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Nothing is shown when sharing starts; result, error and cancel each toast the platform
        // name with the outcome. umShareListener is set by a field initializer, so it exists
        // before onCreate's item handler passes it to ShareAction.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(SelectPicPopupWindow.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SelectPicPopupWindow.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SelectPicPopupWindow.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results coming back from the platform apps to the Umeng SDK, so it can complete
        // the share and call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
		// Any touch reaching the activity, such as one outside the sheet's views, closes it;
		// returning true marks the event handled.
		finish();
	return true;
    }

    @Override
    public void onClick(View v) {
	// Both cases break out of the switch, so every click handled here ends in finish.
	switch (v.getId()) {
	
	case R.id.btn_cancel:
	    break;
	default:
	    break;
	}
	finish();
    }
}

 // class SelectPicPopupWindow
