/*
 * TextView that works as a single-choice drop-down over two parallel arrays, display names and
 * keys. initSpinner stores the arrays, resolves an initial key to an index and makes a click open
 * showDialog. Picks from the dialog, setSelect and setValue all update the shared select index,
 * the shown text and the OnSelectListens callback. select is -1 when nothing is chosen, and
 * getKeyValue and getNameValue then return null.
 */
package com.wb.mdy.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cs.framework.AppR;
import com.cs.framework.utils.StrUtil;
import com.wb.mdy.R;
import com.wb.mdy.util.CustomerDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 单选下拉框
 */
public class SpinnerChooseView extends TextView {
	private OnSelectListens selectListens;
	private String[] listNames, listKeys;
	/**
	 * Index into listNames and listKeys, or -1 for no choice.
	 */
	private int select = -1;
	private String title;
	/**
	 * Only the keys are consulted: an item whose key is present can't be picked from the dialog.
	 */
	private Map<String, String> mCanNotChoose = new HashMap<String, String>();

	public SpinnerChooseView(Context context) {
		super(context);
	}

	public SpinnerChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpinnerChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Bounds are checked against listKeys, so listNames must be at least as long; the listener
	 * fires even when the index is unchanged.
	 */
	public void setSelect(int select) {
		if (listKeys == null || select < 0 || select >= listKeys.length)
			return;
		this.select = select;
		setText(listNames[select]);
		if (selectListens != null)
			selectListens.onSelect(select);
	}

	public void setCanNotChoose(Map<String, String> canNotChoose) {
		this.mCanNotChoose = canNotChoose;
	}

	public void setValue(String value) {
		if (value == null || listKeys == null)
			return;
		// If no key matches, select keeps its earlier value, so that earlier item is shown and
		// reported again.
		for (int i = 0; i < listKeys.length; i++) {
			if (value.equals(listKeys[i])) {
				select = i;
				break;
			}
		}
		if (select >= 0 && listNames.length > select) {
			setText(listNames[select]);
			if (selectListens != null) {
				selectListens.onSelect(select);
			}
		}
	}

	public String getKeyValue() {
		if (listKeys == null || select == -1 || listKeys.length <= select)
			return null;
		return listKeys[select];
	}

	public String getNameValue() {
		if (listNames == null || select == -1 || listNames.length <= select)
			return null;
		return listNames[select];
	}

	public int getSelect() {
		return select;
	}

	public void initSpinner(String[] listNames, String[] listKeys,
			String initKey, String title) {
		if (listNames == null)
			return;
		// Starts at 0; when initKey is given, listKeys must be non-null, and a key that isn't
		// found leaves select at -1 with initKey itself as the hint.
		select = 0;
		if (initKey != null) {
			select = -1;
			for (int i = 0; i < listKeys.length; i++) {
				if (initKey.equals(listKeys[i])) {
					select = i;
					break;
				}
			}
			if (select == -1 && !"".equals(StrUtil.nullToStr(initKey))) {
				setHint(initKey);
			} else if (select == -1) {
				// Reached for an empty initKey with no match, so select falls back to 0.
				select = 0;
			}
		}
		this.listNames = listNames;
		this.title = title;
		this.listKeys = listKeys;

		if (TextUtils.isEmpty(initKey)) {
			// The hint is the qxz string resource followed by the title, with ASCII and full-width
			// colons removed.
			String hintStr = getContext().getString(AppR.getString("qxz"))
					+ StrUtil.nullToStr(title).replace(":", "")
							.replace("：", "");
			setHint(hintStr);
		}

		// With no initKey the first name is shown; otherwise the text is set empty.
		if (listNames.length > 0 && TextUtils.isEmpty(initKey)) {
			setText(listNames[select]);
		} else {
			setText("");
		}
		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	public void showDialog() {
		// Passing select as the checked item marks the current choice; -1 marks none.
		AlertDialog.Builder build = new AlertDialog.Builder(getContext())
				.setIcon(android.R.color.transparent)
				.setSingleChoiceItems(listNames, select,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								select = which;
								if (mCanNotChoose.containsKey(listKeys[select])) {
									// A blocked pick resets the choice to -1 and leaves the list
									// dialog open; the CustomerDialog's buttons only dismiss that
									// message.
									select = -1;
									new CustomerDialog(
											getContext(), true, "该班次已打卡，请选择其他班次！") {
										@Override
										protected void btnComfirmEvent(
												AlertDialog dialog,
												String content) {
											dialog.dismiss();
										}

										@Override
										protected void btnCancelEvent(
												AlertDialog dialog,
												String content) {
											dialog.dismiss();
										}
									};
								} else {
									setText(listNames[select]);
									if (selectListens != null)
										selectListens.onSelect(select);
									dialog.dismiss();
								}
							}
						});
		AlertDialog dialog = build.create();
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.title_dialog, null);
		dialog.setCustomTitle(view);
		TextView titles = (TextView) view.findViewById(R.id.title);
		titles.setText(title);
		dialog.setCancelable(true);
		dialog.show();
	}

	public interface OnSelectListens {
		public void onSelect(int position);
	}

	public void setOnSelectListens(OnSelectListens selectListens) {
		this.selectListens = selectListens;
	}
}
