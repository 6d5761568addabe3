package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.cs.framework.utils.EasyPermissions;
import com.wb.mdy.R;
import com.wb.mdy.model.GoodsNameDataBean;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.CheckImeiTools;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows are stored by slot index across parallel arrays (beans, views, IMEI lists), with pgInt as
 * the next free slot; each row view carries its slot index as its tag so listeners can find the
 * matching entries.
 */
public class PurchaseOrderActivity extends BaseActionBarActivity
		implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


	private ItemsBean[] itemsBeen; //数据集合
	private List<ItemsBean> items;
	private DecimalFormat df;
	private int pgInt = 0;
	private int numLay = 1000;
	private PopupWindow popupWindow;
	private TextView popWindow;
	private LayoutInflater inflater;
	private String billId;


	private TextView[] mTvGoodsType;
	private ImageTextButton[] mSpImei;
	private TextView[] mTvAddImei;


	private EditText[] mEtReceiptQty;
	private ImageTextButton[] mSpColor;
	private EditText[] mEtUnitPrice;
	private EditText[] mRemark;

	private String[] imeiList ;//选择的串码列表

	private String mTag;
	/**
	 * 订单是否被挤上来
	 */
	private boolean mOrderMianIsMove;

	private boolean hasImei;//是否有串码

	LinearLayout mLlGoodsContainer;

	TextView mTvSum;



	/**
	 * 选择完商品以后生成的商品实体
	 *
	 * @param dataBean
	 */
	@SuppressWarnings("deprecation")
	private void addPurchaseGoods(final GoodsNameDataBean dataBean) {
		// Double-checked creation of the ItemsBean for the current slot, keyed by pgInt; the flag
		// number is the slot index as a string, so beans can be matched back to their row views.
		if (itemsBeen[pgInt] == null) {
			synchronized(PurchaseOrderActivity.class) {
				if (itemsBeen[pgInt] == null) {
					itemsBeen[pgInt] = new ItemsBean();
					itemsBeen[pgInt].setFlagnum(pgInt+"");
					items.add(itemsBeen[pgInt]);
				}
			}
		}

		// The guard runs after the ItemsBean for pgInt is already created and added to items, so
		// on rejection that entry stays in items while pgInt is not advanced. With numLay 1000 the
		// last accepted slot is index 998; the toast reports numLay-1, i.e. 999.
		if(pgInt+1>numLay-1){
			WinToast.toast(PurchaseOrderActivity.this, "\u6700\u591a\u80fd\u6dfb\u52a0"+(numLay-1)+"\u7ec4\u5546\u54c1");
			return;
		}

		final MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.goods_list_item, null);//商品的item
		mLlGoodsContainer.addView(goodsChildView);//向线性布局中添加商品
		goodsChildView.setTag(pgInt);

		// These four bill types always allow deleting a row; other types allow it only when the
		// bill is editable.
		if ("\u8fdb\u8d27\u9000\u8d27".equals(mTag) || "\u8fdb\u8d27\u5355".equals(mTag) ||  "\u83b7\u8d60\u5355".equals(mTag)|| "\u62a5\u6ea2\u5355".equals(mTag)  ){
			delGoods(goodsChildView);
		}else {
			if (isCanEditeBoolean()){
				delGoods(goodsChildView);
			}
		}

		// A missing last price is stored as "0" so later Double.parseDouble calls on it never get
		// an empty string.
		if (!TextUtils.isEmpty(dataBean.getLastPrice())){
			itemsBeen[pgInt].setLastPrice(dataBean.getLastPrice());
		}else {
			itemsBeen[pgInt].setLastPrice("0");
		}

		itemsBeen[pgInt].setUnitName(dataBean.getUnitName()+"");
		itemsBeen[pgInt].setUnitId(dataBean.getUnitId()+"");
		itemsBeen[pgInt].setGoodsName(dataBean.getGoodsName());
		itemsBeen[pgInt].setGoodsType(dataBean.getGoodsName());
		itemsBeen[pgInt].setSpec(dataBean.getSpec());
		itemsBeen[pgInt].setSpecLabel(dataBean.getSpecLabel());
		itemsBeen[pgInt].setGoodsTypeId(dataBean.getId());
		itemsBeen[pgInt].setGoodsTypeType(dataBean.getType());
		itemsBeen[pgInt].setUnitName(dataBean.getUnitId()+"");
		itemsBeen[pgInt].setImeiFlag(dataBean.getImeiFlag());
		itemsBeen[pgInt].setIsImeiAssist(dataBean.getIsImeiAssist());
		itemsBeen[pgInt].setAssistNum(dataBean.getAssistNum());


		mTvGoodsType[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
		mTvGoodsType[pgInt].setTag(pgInt);
		mTvGoodsType[pgInt].setText(dataBean.getNameSpec());

		mSpImei[pgInt] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_imei);
		mSpImei[pgInt].setTag(pgInt);
		mSpImei[pgInt].setHintText("\u70b9\u51fb\u67e5\u770b/\u4fee\u6539\u4e32\u7801");


		mTvAddImei[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_add_imei);
		mTvAddImei[pgInt].setTag(pgInt);



		mEtReceiptQty[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
		mEtReceiptQty[pgInt].setTag(pgInt);

		mSpColor[pgInt] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_color);
		mSpColor[pgInt].setTextColor(Color.parseColor("#ff6a3f"));
		mSpColor[pgInt].setHintText("\u9009\u62e9\u989c\u8272");
		mSpColor[pgInt].setTag(pgInt);

		mEtUnitPrice[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
		mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
		mEtUnitPrice[pgInt].setTag(pgInt);

		mRemark[pgInt] =(EditText) goodsChildView.findViewById(R.id.remark);
		mRemark[pgInt].setTag(pgInt);

		/**给每个购货新增商品的单价输入框设置监听*/
		mEtUnitPrice[pgInt].measure(0,0);

		mEtUnitPrice[pgInt].setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ItemsBean itemsBean;
				// The price popup is suppressed while the order area is pushed up; losing focus
				// always dismisses it.
				if (hasFocus && !mOrderMianIsMove ) {
					itemsBean = getItemsBean((int)v.getTag());
					if (!TextUtils.isEmpty(itemsBean.getLastPrice())){
						popWindow.setText("\u6700\u8fd1\u8fdb\u8d27\u4ef7:"+df.format(Double.parseDouble(itemsBean.getLastPrice())));
					}else {
						popWindow.setText("\u6700\u8fd1\u8fdb\u8d27\u4ef7:");
					}
					// A y offset of twice the negative field height places the popup above the
					// field instead of below it.
					popupWindow.showAsDropDown(mEtUnitPrice[(int)v.getTag()], 0, -mEtUnitPrice[(int)v.getTag()].getHeight()*2);
				} else {
					popupWindow.dismiss();
				}
			}
		});

		// Captured copy of the slot index, because pgInt is incremented at the end of this method
		// and the watchers below run later; they must address this row, not the next free slot.
		final int index = pgInt;
		mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				ItemsBean itemsBean = getItemsBean(index);

				// An empty quantity is stored as "0" so the totals below always see a number.
				if (TextUtils.isEmpty(s)){
					itemsBean.setReceiptQty("0");
				}else {
					itemsBean.setReceiptQty(mEtReceiptQty[index].getText().toString());
				}
				double totalPrice = computedPrice();
				int number= computerdAcount();
				mTvSum.setText("\u5171"+number+"\u4ef6\u5546\u54c1   \uffe5"+df.format(totalPrice));
			}
		});

		// An imei flag of "1" means quantity comes from scanned codes, so the quantity field is
		// made non-focusable and only the code buttons are shown.
		if ("1".equals(dataBean.getImeiFlag())) {
			hasImei = true;
			mSpImei[pgInt].setVisibility(View.VISIBLE);
			mTvAddImei[pgInt].setVisibility(View.VISIBLE);

			mEtReceiptQty[pgInt].setFocusable(false);
			mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
			//点击查看/修改串码
			mSpImei[pgInt].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					String alldataList = getAllImeiList();//拼装所有的串码
					int sum = Integer.parseInt(arg0.getTag().toString());
					ItemsBean itemsBean = getItemsBean(sum);
					Intent intent =new Intent(PurchaseOrderActivity.this,CaptureActivity.class);
					if (alldataList !=null){
						intent.putExtra("alldataList",alldataList);
					}

					// Assist items with assist number "2" use the triple-code mode, other assist
					// items the double-code mode, and everything else the batch mode; the bean is
					// passed only for assist modes.
					if (!TextUtils.isEmpty(itemsBean.getIsImeiAssist()) && "T".equals(itemsBean.getIsImeiAssist())){
						if ("2".equals(itemsBean.getAssistNum())){
							intent.putExtra("tag","\u4e09\u4e32");
						}else {
							intent.putExtra("tag","\u53cc\u4e32");
						}
						intent.putExtra("itemsBean", itemsBean);
					} else {
						intent.putExtra("tag","\u6279\u91cf");
					}
					intent.putExtra("billId",billId);

					// The codes already chosen for this row are sent back so the scanner can show
					// and edit them; request code 4 identifies the result for this row via "num".
					if (imeiList[sum] != null ){
						intent.putExtra("dataList", imeiList[sum]);
					}
					intent.putExtra("num", sum);
					startActivityForResult(intent, 4);
					CheckImeiTools checkImeiTools = new CheckImeiTools();
					checkImeiTools.checkIsExist();
				}
			});


			mTvAddImei[pgInt] .setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String alldataList = getAllImeiList();//拼装所有的串码
					int sum = Integer.parseInt(arg0.getTag().toString());
					ItemsBean itemsBean = getItemsBean(sum);
					Intent intent =new Intent(PurchaseOrderActivity.this,CaptureActivity.class);

					if (!TextUtils.isEmpty(itemsBean.getIsImeiAssist())&& "T".equals(itemsBean.getIsImeiAssist())){
						if ("2".equals(itemsBean.getAssistNum())){
							intent.putExtra("tag","\u4e09\u4e32");
						}else {
							intent.putExtra("tag","\u53cc\u4e32");
						}
						intent.putExtra("itemsBean", itemsBean);
					}else {
						intent.putExtra("tag","\u6279\u91cf");
					}
					intent.putExtra("billId",billId);

					if (alldataList !=null){
						intent.putExtra("alldataList",alldataList);
					}

					if (imeiList[sum] != null ){
						intent.putExtra("dataList", imeiList[sum]);
					}
							intent.putExtra("num", sum);
					startActivityForResult(intent, 4);
					CheckImeiTools checkImeiTools = new CheckImeiTools();
					checkImeiTools.checkIsExist();
				}
			});


		} else {
			hasImei = false;
			mSpImei[pgInt].setVisibility(View.INVISIBLE);// 号码透明
			mTvAddImei[pgInt].setVisibility(View.INVISIBLE);// 号码透明
			mEtReceiptQty[pgInt].setFocusable(true);
			mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
			mEtReceiptQty[pgInt].setHint("\u8f93\u5165\u6570\u91cf");
			mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);
		}

		/** 给每个购货新增商品的颜色输入框设置监听 */
		mSpColor[pgInt].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoChooseColorActivity(arg0,dataBean.getId());
			}
		});

		/** 给每个购货新增商品的单价输入框设置监听 */
		mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				ItemsBean itemsBean = getItemsBean(index);
				// A leading dot is replaced with "0."; the cursor is moved to the end because
				// setText otherwise leaves it before the 0. The setText re-enters this watcher,
				// and that pass takes the "0." text through the normal path.
				if (s.toString().startsWith(".")){
					//第一个前面插入了一个0
					mEtUnitPrice[index].setText("0.");
					//调用这个方法后，光标一直在0的前面
					CharSequence text = mEtUnitPrice[index].getText();
					if (text instanceof  Spannable){
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				}

				// An empty price is stored as an empty string, not "0", so the zero-price warning
				// below fires only for a literal "0".
				if (TextUtils.isEmpty(s)){

					itemsBean.setUnitPrice("");
				}else {
					/**
					 * 判断是否为0
					 */
					if ("0".equals(s.toString())){
						popWindow.setText("\u5165\u5e93\u5355\u4ef7\u4e3a0\uff01\u4f1a\u9020\u6210\u6210\u672c\u5747\u4ef7\u4e0d\u51c6\u786e\uff01");
					}else if (!TextUtils.isEmpty(itemsBean.getLastPrice())){
						popWindow.setText("\u6700\u8fd1\u8fdb\u8d27\u4ef7:"+df.format(Double.parseDouble(itemsBean.getLastPrice())));
					}else {
						popWindow.setText("\u6700\u8fd1\u8fdb\u8d27\u4ef7:  ");
					}
					itemsBean.setUnitPrice(mEtUnitPrice[index].getText().toString());
				}

				double totalPrice = computedPrice();
				int number= computerdAcount();
				mTvSum.setText("\u5171"+number+"\u4ef6\u5546\u54c1   \uffe5"+df.format(totalPrice));
			}
		});
		// 添加后直接进入颜色选择
		gotoChooseColorActivity(mSpColor[pgInt],dataBean.getId());

		// Advancing pgInt last is what makes every array write above target the same slot; moving
		// it earlier would shift the views and beans out of step.
		pgInt++;
	}

	/**
	 * 拼接所有商品的串码
	 * @return 逗号分隔的串码
	 */
	private String getAllImeiList(){
		StringBuilder sb = new StringBuilder();
		boolean flag = false;
		// Every item adds one separator, so an item with no codes still yields an empty field,
		// e.g. "a,,b".
		for (ItemsBean itemsBean : items){
			if( flag ){
				sb.append(",");
			}else {
				flag = true;
			}
			//判断是否多串码
			if (itemsBean.getImeiAssistItems()!= null  && "T".equals(itemsBean.getIsImeiAssist())){
				for (int i = 0 ;i<itemsBean.getImeiAssistItems().size();i++){
					sb.append(((ImeiAssistItems) itemsBean.getImeiAssistItems().get(i)).getImei()!=null ? ((ImeiAssistItems) itemsBean.getImeiAssistItems().get(i)).getImei() : "");
					if (!TextUtils.isEmpty(((ImeiAssistItems) itemsBean.getImeiAssistItems().get(i)).getImeiAssist())){
						sb.append(",");
						sb.append(((ImeiAssistItems) itemsBean.getImeiAssistItems().get(i)).getImeiAssist());
					}
					if (!TextUtils.isEmpty(((ImeiAssistItems) itemsBean.getImeiAssistItems().get(i)).getImeiAssist2())){
						sb.append(",");
						sb.append(((ImeiAssistItems) itemsBean.getImeiAssistItems().get(i)).getImeiAssist2());

					}
					// No separator after the last assist entry, since the outer loop adds the one
					// between items.
					if (i !=itemsBean.getImeiAssistItems().size()-1 ){
						sb.append(",");
					}
				}

			}else {
				sb.append(itemsBean.getImeiCodes());
			}
		}
		return sb.toString();
	}
}
