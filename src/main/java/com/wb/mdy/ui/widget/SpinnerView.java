package com.wb.mdy.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cs.framework.AppR;
import com.cs.framework.utils.StrUtil;

/**
 * TextView that shows the chosen entry of a name/key list and opens a single-choice dialog on
 * click; listNames and listKeys are parallel arrays indexed by select.
 */
public class SpinnerView extends TextView {
	private String[] listNames, listKeys;
	private OnSelectListens selectListens;
	/**
	 * -1 means nothing chosen; getKeyValue and getNameValue return null while it stays -1.
	 */
	private int select = -1;
	private String title;

	/**
	 * Parameterized Constructor
	 * 
	 * @param context
	 */
	public SpinnerView(Context context) {
		super(context);
	}

	/**
	 * Parameterized Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public SpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Parameterized Constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SpinnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * <p>
	 * Directly call it to change the selected value，Fixed options,You can only
	 * change set
	 * </p>
	 * 
	 * @param select
	 */
	public void setSelect(int select) {
		// Out-of-range or negative indexes are ignored silently, and nothing happens before
		// initSpinner has set the lists.
		if (listKeys != null && select >= 0 && select < listKeys.length) {
			this.select = select;
			setText(listNames[this.select]);
			if (selectListens != null) {
				selectListens.onSelect(select);
			}
		}
	}

	/**
	 * <p>
	 * Use it to set the default selected value carefully,uncertain option,It can
	 * be replaced after the custom add value of the 0 digit
	 * </p>
	 * 
	 * @param key
	 */
	public void setValue(String key) {
		// If no key matches, select keeps its previous value and that entry is shown and reported
		// again to the listener.
		if (key != null && listKeys != null) {
			for (int i = 0; i < listKeys.length; i++) {
				if (key.equals(listKeys[i])) {
					select = i;
					break;
				}
			}
			// With select still -1 this test passes and listNames[-1] throws, so call it only
			// after a selection exists.
			if (listNames.length > select) {
				setText(listNames[select]);
				if (selectListens != null) {
					selectListens.onSelect(select);
				}
			}
		}
	}

	/**
	 * 
	 * this is Key
	 * 
	 * @return
	 */
	public String getKeyValue() {
		if (listKeys != null && select != -1 && listKeys.length > select) {
			return listKeys[select];
		} else {
			return null;
		}
	}

	/**
	 * this is Name
	 * 
	 * @return
	 */
	public String getNameValue() {
		// The ternary makes a null listNames or select of -1 yield false before the length check
		// runs.
		if (listNames != null && select != -1 ? listNames.length > select : false) {
			return listNames[select];
		} else {
			return null;
		}
	}

	/**
	 * 
	 * The Selected
	 * 
	 * @return
	 */
	public int getSelect() {
		return select;
	}

	/**
	 * <p>
	 * Initial SpinnerButton's Text
	 * </p>
	 * <p>
	 * The value of the initialization of the pass in, if not specified then
	 * opening the Dialog to set the default and automatically sets the first
	 * item as default.
	 * </p>
	 * 
	 * @param listNames
	 * @param listKeys
	 * @param initKey
	 */
	public void initSpinner(String[] listNames, String[] listKeys, String initKey, String title) {
		if (listNames == null) {
			return;
		}
		// Defaults to the first entry when initKey is null.
		select = 0;
		if (initKey != null) {
			select = -1;
			// listKeys must be non-null and at least as long as listNames whenever initKey is
			// given.
			for (int i = 0; i < listKeys.length; i++) {
				if (initKey.equals(listKeys[i])) {
					select = i;
					break;
				}
			}
			// An unknown non-empty initKey is prepended as both name and key, e.g. names {A,B}
			// with key "X" become {X,A,B}, and it becomes entry 0.
			if (select == -1 && !"".equals(StrUtil.nullToStr(initKey))) {
				String[] listNamesNew = new String[listNames.length + 1];
				String[] listKeysNew = new String[listNames.length + 1];
				listNamesNew[0] = initKey;
				listKeysNew[0] = initKey;
				for (int i = 1; i < listNamesNew.length; i++) {
					listNamesNew[i] = listNames[i - 1];
					listKeysNew[i] = listKeys[i - 1];
				}
				listNames = listNamesNew;
				listKeys = listKeysNew;
			}
			// Covers an empty initKey that matched nothing: falls back to the first entry with no
			// insertion.
			if (select == -1) {
				select = 0;
			}
		}

		this.listNames = listNames;
		this.title = title;
		this.listKeys = listKeys;
		// Hint is a localized prefix plus the title with ASCII and full-width colons removed.
		String hint = getContext().getString(AppR.getString("qxz")) + StrUtil.nullToStr(title).replace(":", "").replace("：", "");
		setHint(hint);

		// An empty list shows blank text, yet select is 0 and the dialog would open with no items.
		if (listNames.length > 0) {
			setText(listNames[select]);
		} else {
			setText("");
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	};

	/**
	 * Picking an item updates select and text, notifies the listener, then dismisses.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title).setIcon(android.R.color.transparent).setSingleChoiceItems(listNames, select, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				select = which;
				setText(listNames[select]);
				if (selectListens != null) {
					selectListens.onSelect(select);
				}
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Row adapter bound to the outer lists; each row's tag holds its position so the click handler
	 * can read it back.
	 */
	public class MyAdapter extends BaseAdapter {
		private Dialog dialog;

		public MyAdapter(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public int getCount() {
			return listNames == null ? 0 : listNames.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), AppR.getLayout("com_base_spinnerbutton"), null);
			}
			RadioButton radioButton = (RadioButton) convertView.findViewById(AppR.getId("button1"));
			TextView textView = (TextView) convertView.findViewById(AppR.getId("text"));
			textView.setText(listNames[position]);
			convertView.setTag(position);
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike the dialog path, this click does not notify selectListens.
					select = (Integer) v.getTag();
					setText(listNames[select]);

					notifyDataSetChanged();
					dialog.dismiss();
				}
			});
			// Both branches are needed because rows are recycled and would otherwise keep a stale
			// check state.
			if (position == select) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}
			return convertView;
		}

	}

	/**
	 * @param selectListens
	 *            the selectListens to set
	 */
	public void setOnSelectListens(OnSelectListens selectListens) {
		this.selectListens = selectListens;
	}

	public interface OnSelectListens {
		public void onSelect(int select);
	}

}
