/*
 * Shows a tree of dealing units fetched from the server and lets the user tick several leaves and
 * return them. The tree arrives as one flat list in which each node points to its parent by id,
 * and "-1" marks the top level. mAllStoreDatas holds every node and mUnitsDatas is the level being
 * shown; getChildenDatas refills mUnitsDatas in place for the adapter. Drilling into a node
 * appends a breadcrumb TextView to mLlContains and its id to mChooseDatas, kept index for index,
 * and the back key or a crumb walks back up. Ticking a leaf runs unCheckFather and its helpers to
 * keep the parents' checked and hasChildrenChecked flags in step, and typing a keyword swaps the
 * tree for a flat match list whose single pick returns at once.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.adapter.ChooserMultipleUnitsAdapter;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MaterialSearchView;
import com.wb.mdy.util.TextTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Results go back through setResult with RESULT_OK. The confirm bar returns the comma-joined ids
 * and names of the checked leaves, while a search pick returns one unit.
 */
public class ChooseMultipleUnitsActivity extends BaseActionBarActivity implements OnClickListener {
	TextView mBack;
	Spinner mSpinner;
	TextView mTvSave;
	EditText mEtGoodsName;
	ImageView mDelete;
	ListView mCodeList;
	ListView mAutoList;
	TextView mNoKc;
	LinearLayout mRl;
	LinearLayout mAdd;
	LinearLayout mLlEnter;
	TextView mTvAll;
	LinearLayout mLlContains;
	TextView mTvTotalNum;
	LinearLayout mLlTotalNum;

	private MaterialSearchView searchView;
	private ChooserMultipleUnitsAdapter mChooserStoreAdapter;
	/**
	 * The node last clicked in the tree list; getShowData uses it to pick which level to rebuild.
	 */
	private UnitsData mchooseStoreData;
	private List<UnitsData> mAllStoreDatas = new ArrayList<>();
	private LayoutInflater mInflater;
	private String extId;
	private String officeId;
	private String officeName;
	private LoadingDialog mDialog;
	private MyAdapter mMyAdapter;
	private TestArrayAdapter mAdapter;
	private List<GoodsUnit> mGoodsUnits;
	/**
	 * Comma-separated ids passed in as chooseIds; null or "-1" means nothing is preselected.
	 */
	private String officeIdsTemp;
	private boolean removemine;
	private List<UnitsData> mUnitsDatas = new ArrayList<>();
	private String mTag;
	/**
	 * Breadcrumb ids, one per child of mLlContains at the same index; entry 0 is the root "-1".
	 */
	private List<String> mChooseDatas = new ArrayList<>();
	private String actionType;
	private final String TAG7 = "多选权限门店";
	private String delFlag;
	/**
	 * Filled by the confirm handler and then joined into officeId and officeName.
	 */
	private List<String> officeIds = new ArrayList<>();
	private List<String> officeNames = new ArrayList<>();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooser_store);
		ButterKnife.inject(this);
		mDialog = new LoadingDialog(this);
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mSpinner.setVisibility(View.GONE);
		mBack.setOnClickListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			officeIdsTemp = bundle.getString("chooseIds");
			// delFlag defaults to "0" when the key is absent, and initLoadingData sends it with
			// the request.
			delFlag = bundle.getString("delFlag", "0");
		}
		mBack.setText("选择往来单位");
		mLlEnter.setVisibility(View.VISIBLE);
		mLlTotalNum.setVisibility(View.VISIBLE);
		mLlEnter.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Only checked leaves (isLeaf "T") are returned, so a parent ticked because all
				// its children are ticked adds nothing extra. Example: checked leaves with ids a
				// and b give officeId "a,b", with their names in the same order.
				List<UnitsData> selectedNode = getSelectedDatas();
				if (selectedNode != null && selectedNode.size() > 0) {
					for (int i = 0; i < selectedNode.size(); i++) {
						if (selectedNode.get(i).isChecked() && "T".equals(selectedNode.get(i).getIsLeaf())) {
							officeIds.add(selectedNode.get(i).getId());
							officeNames.add(selectedNode.get(i).getName());
						}
					}
				}
				StringBuilder sb = new StringBuilder();
				// The flag puts a comma before every item but the first, so an empty list gives an
				// empty string.
				boolean needsReturn = false;
				for (String str: officeIds) {
					if (needsReturn) {
						sb.append(',');
					} else {
						needsReturn = true;
					}
					sb.append(str);
				}
				officeId = sb.toString();
				StringBuilder sbn = new StringBuilder();
				boolean needsReturn_n = false;
				for (String str: officeNames) {
					if (needsReturn_n) {
						sbn.append(',');
					} else {
						needsReturn_n = true;
					}
					sbn.append(str);
				}
				officeName = sbn.toString();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("officeId", officeId);
				bundle.putString("officeName", officeName);
				bundle.putString("tag", mTag);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mEtGoodsName.setHint("输入关键字进行查找");
		// Seeds the root entry so that mChooseDatas lines up with the first child of mLlContains.
		mChooseDatas.add("-1");
		mTvAll.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// Walks from the last child down to index 1, so a removal does not shift indexes
				// still to be visited. Index 0 and its "-1" entry stay, and then the top level is
				// shown.
				for (int i = mLlContains.getChildCount() - 1; i > 0; i--) {
					TextView textView = (TextView) mLlContains.getChildAt(i);
					mLlContains.removeView(textView);
					mChooseDatas.remove(i);
				}
				getChildenDatas("-1");
			}
		});
		// Opens the soft keyboard on the search field half a second after creation.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override public void run() {
				InputMethodManager inputManager = (InputMethodManager) mEtGoodsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtGoodsName, 0);
			}
		}, 500);
		final List<UnitsData> unitsDatas = new ArrayList<>();
		mEtGoodsName.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void afterTextChanged(Editable s) {
				// The match list is rebuilt on every edit. A name matches when it contains the
				// query either as typed or ignoring case.
				unitsDatas.clear();
				for (int i = 0; i < mAllStoreDatas.size(); i++) {
					if (!"".equals(s.toString()) && (mAllStoreDatas.get(i).getName().contains(s.toString()) || mAllStoreDatas.get(i).getName().toLowerCase().contains(s.toString()
							.toLowerCase()))) {
						UnitsData brandData = mAllStoreDatas.get(i);
						// A later unit with the same name replaces an earlier match, so each name
						// shows once. For example, two units both named X leave only the last one
						// found.
						for (int j = 0; j < unitsDatas.size(); j++) {
							if ((unitsDatas.get(j).getName()).equals(mAllStoreDatas.get(i).getName())) {
								unitsDatas.remove(j);
							}
						}
						unitsDatas.add(brandData);
					}
				}
				if (unitsDatas != null && unitsDatas.size() > 0) {
					mAutoList.setVisibility(View.VISIBLE);
					mCodeList.setVisibility(View.GONE);
					// A new adapter is built each time there are matches; with no matches the old
					// adapter is refreshed with the empty list.
					mMyAdapter = new MyAdapter<UnitsData>(ChooseMultipleUnitsActivity.this, unitsDatas) {
						@Override protected void setTitleView(TextView titleTv, UnitsData item) {
							// Units with delFlag "1" are drawn grey and the others dark, and the
							// part of the name matching the query is highlighted.
							if ("1".equals(item.getDelFlag()))
								titleTv.setTextColor(Color.parseColor("#999999"));
							else
								titleTv.setTextColor(Color.parseColor("#333333"));
							if (item.getName() != null && (item.getName().contains(mEtGoodsName.getText().toString()) || item.getName().toLowerCase().contains(mEtGoodsName.getText().toString()
									.toLowerCase()))) {
								Spanned temp = TextTools.matcherSearchTitle(item.getName(), mEtGoodsName.getText().toString());
								titleTv.setText(temp);
							} else {
								titleTv.setText(item.getName());
							}
						}
						@Override public void mIvEditOnClickListenner(int position) {

						}
						@Override public String getContent(UnitsData storeData) {
							return storeData.getName();
						}
					};
					mMyAdapter.refreshData(unitsDatas);
					mAutoList.setAdapter(mMyAdapter);
					mAutoList.setOnItemClickListener(new OnItemClickListener() {
						@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Picking a match returns that single unit at once with storeData,
							// officeName and officeId, bypassing the tick tree.
							UnitsData storeData = (UnitsData) mMyAdapter.getItem(position);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("storeData", storeData);
							bundle.putSerializable("officeName", storeData.getName());
							bundle.putSerializable("officeId", storeData.getId());
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				} else if (mMyAdapter != null) {
					mMyAdapter.refreshData(unitsDatas);
				}
				// Clearing the query goes back to the tree and resets it to the top level through
				// the mTvAll handler.
				if ("".equals(s.toString())) {
					mAutoList.setVisibility(View.GONE);
					mCodeList.setVisibility(View.VISIBLE);
					mTvAll.performClick();
				}
			}
		});
		mChooserStoreAdapter = new ChooserMultipleUnitsAdapter(ChooseMultipleUnitsActivity.this) {
			@Override protected void setTitleView(TextView titleTv, UnitsData item) {
				if ("1".equals(item.getDelFlag()))
					titleTv.setTextColor(Color.parseColor("#999999"));
				else
					titleTv.setTextColor(Color.parseColor("#333333"));
				if (item.getName() != null && (item.getName().contains(mEtGoodsName.getText().toString()) || item.getName().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase())))
				{
					Spanned temp = TextTools.matcherSearchTitle(item.getName(), mEtGoodsName.getText().toString());
					titleTv.setText(temp);
				} else {
					titleTv.setText(item.getName());
				}
			}
		};
		mChooserStoreAdapter.setShowCheck(true);
		mChooserStoreAdapter.setEmloyee(false);
		if (mAllStoreDatas.size() > 0) {
			getShowData();
			int total = getSelectedDatas().size();
			mTvTotalNum.setText("已选（" + total + "）项");
			if (mChooserStoreAdapter != null) {
				mChooserStoreAdapter.refreshData(mUnitsDatas);
			}
		}
		// The adapter's next-level control drills into a node the same way as clicking a non-leaf
		// row.
		mChooserStoreAdapter.setOnNextLevelClickListener(new ChooserMultipleUnitsAdapter.OnNextLevelClickListener() {
			@Override public void onClick(UnitsData storeData) {
				gotoNextData(storeData);
			}
		});
		mCodeList.setAdapter(mChooserStoreAdapter);
		mCodeList.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mUnitsDatas, which is the same list the adapter shows.
				mchooseStoreData = mUnitsDatas.get(position);
				// A leaf toggles its tick and updates its ancestors; any other node opens its
				// children instead of being ticked.
				if ("T".equals(mchooseStoreData.getIsLeaf())) {
					if (mchooseStoreData.isChecked()) {
						mchooseStoreData.setChecked(false);
						unCheckFather(mchooseStoreData, false);
					} else {
						mchooseStoreData.setChecked(true);
						unCheckFather(mchooseStoreData, true);
					}
				} else {
					gotoNextData(mchooseStoreData);
				}
				// The count comes from getSelectedDatas, so checked parents are counted as well as
				// leaves.
				int total = getSelectedDatas().size();
				mTvTotalNum.setText("已选（" + total + "）项");
				mChooserStoreAdapter.refreshData(mUnitsDatas);
			}
		});
		// The tree stays empty until the request made in initLoadingData returns.
		initLoadingData();
	}

	/**
	 * Shows the children of storeData and adds a " > name" crumb plus its id. This keeps the
	 * crumb's index in mLlContains equal to its entry's index in mChooseDatas.
	 */
	private void gotoNextData(UnitsData storeData) {
		getChildenDatas(storeData.getId());
		final TextView tv = new TextView(this);
		tv.setText(" > " + storeData.getName());
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(13);
		tv.setSingleLine();
		mLlContains.addView(tv);
		mChooseDatas.add(storeData.getId());
		tv.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// The crumb is found by its text, so if two crumbs share the same text the first
				// one wins. If none matches, tvAt stays 0 and the top level is shown.
				int tvAt = 0;
				for (int i = 0; i < mLlContains.getChildCount(); i++) {
					TextView textView = (TextView) mLlContains.getChildAt(i);
					if (tv.getText().toString().equals(textView.getText().toString())) {
						tvAt = i;
						break;
					}
				}
				getChildenDatas(mChooseDatas.get(tvAt));
				// Crumbs after the clicked one are removed from the end backwards, which keeps
				// both lists the same length.
				for (int i = mLlContains.getChildCount() - 1; i > tvAt; i--) {
					TextView textView = (TextView) mLlContains.getChildAt(i);
					mLlContains.removeView(textView);
					mChooseDatas.remove(i);
				}
			}
		});
	}

	/**
	 * Returns every checked node at any level, in the order of mAllStoreDatas; it does not filter
	 * down to leaves.
	 */
	private List<UnitsData> getSelectedDatas() {
		List<UnitsData> storeDatas = new ArrayList<>();
		for (int i = 0; i < mAllStoreDatas.size(); i++) {
			if (mAllStoreDatas.get(i).isChecked()) {
				storeDatas.add(mAllStoreDatas.get(i));
			}
		}
		return storeDatas;
	}

	/**
	 * Refills mUnitsDatas in place rather than replacing it, because the item click handler reads
	 * rows from this same list. Example: goodsId "-1" gives the top-level units.
	 */
	private void getChildenDatas(String goodsId) {
		mUnitsDatas.clear();
		for (int i = 0; i < mAllStoreDatas.size(); i++) {
			UnitsData storeData = mAllStoreDatas.get(i);
			if (goodsId.equals(storeData.getParentId()))
				mUnitsDatas.add(storeData);
		}
		if (mChooserStoreAdapter != null) {
			mChooserStoreAdapter.refreshData(mUnitsDatas);
		}
	}

	private void initLoadingData() {
		// The request names the server operation through typeclass; delFlag is added only when it
		// is non-empty.
		HttpNetWorkUtils<UnitsData> netWorkUtils = new HttpNetWorkUtils<>(this, true);
		netWorkUtils.initParams();
		netWorkUtils.setParams("typeclass", "queryDealingsUnitsList_v2");
		if (!TextUtils.isEmpty(delFlag)) {
			netWorkUtils.setParams("delFlag", delFlag);
		}
		netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
			@Override public void onSuccess(String messageList) {
				// The anonymous subclass keeps the generic type DatamodelListBeans<UnitsData> for
				// parsing; a null parse result is ignored.
				DatamodelListBeans<UnitsData> dataBean = new GsonResponsePasare<DatamodelListBeans<UnitsData>>() {
				}.deal(messageList);
				if (dataBean != null) {
					getSuccessOk(dataBean.getData());
				}
			}
			@Override public void onFailure(String info) {
				ShowMsg(info);
			}
		});
	}

	/**
	 * A null data list leaves the current tree untouched. Otherwise both lists are cleared
	 * before refilling, so a repeated response does not duplicate rows.
	 */
	private void getSuccessOk(List<UnitsData> data) {
		if (data != null) {
			mAllStoreDatas.clear();
			mUnitsDatas.clear();
			mAllStoreDatas.addAll(data);
			// Each id in the comma list is ticked and all of its ancestors are marked as having a
			// ticked child. Example: "12,34" ticks the units with ids 12 and 34, and ids not found
			// in the list are skipped.
			if (officeIdsTemp != null && !"-1".equals(officeIdsTemp)) {
				String[] officeIdsSplit = officeIdsTemp.split(",");
				for (int i = 0; i < officeIdsSplit.length; i++) {
					for (int j = 0; j < mAllStoreDatas.size(); j++) {
						if (officeIdsSplit[i].equals(mAllStoreDatas.get(j).getId())) {
							mAllStoreDatas.get(j).setChecked(true);
							setFatherHasChildrenChecked(mAllStoreDatas.get(j));
						}
					}
				}
			}
			// mUnitsDatas was cleared above, so the appending getShowData fills it from empty.
			getShowData();
			int total = getSelectedDatas().size();
			mTvTotalNum.setText("已选（" + total + "）项");
			if (mChooserStoreAdapter != null) {
				mChooserStoreAdapter.refreshData(mUnitsDatas);
			}
		}
	}

	/**
	 * With no node chosen, or a top-level one chosen, shows the "-1" children. This
	 * appends without clearing mUnitsDatas.
	 */
	private void getShowData() {
		for (int i = 0; i < mAllStoreDatas.size(); i++) {
			UnitsData unitsData = mAllStoreDatas.get(i);
			// Example: if mchooseStoreData has a parent P other than "-1", the rows added are the
			// children of mchooseStoreData itself.
			if (mchooseStoreData == null || "-1".equals(mchooseStoreData.getParentId())) {
				if ("-1".equals(unitsData.getParentId())) {
					mUnitsDatas.add(unitsData);
				}
			} else {
				if (mchooseStoreData.getId().equals(unitsData.getParentId())) {
					mUnitsDatas.add(unitsData);
				}
			}
		}
	}

	private void cursorRearwards() {
		// Moves the cursor to the end of the search text; only a Spannable text can hold a
		// selection.
		CharSequence text = mEtGoodsName.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	private void showKeyboardSearch() {
		// Handle search press on the IME
		mEtGoodsName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the key-down event or an IME action with no event is handled;
				// the matching key-up is ignored so the search runs once.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				// Lets through a search action or an Enter key; an action with no event passes
				// whatever its actionId is.
				if (actionId != EditorInfo.IME_ACTION_SEARCH && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
					return false;
				}
				// Empty text consumes the action without doing anything, while non-empty text
				// keeps the keyboard shown.
				if (searchInfo()) {
					InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				} else {
					return true;
				}
				return true;
			}
		});
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// getBack decides between moving up a level and finishing the activity.
			getBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getBack() {
		// When the shown level is empty, nothing happens. With more than the root crumb, the
		// previous level opens: for ["-1","A","B"] the index is 1, so the children of A are shown
		// and crumb 2 is dropped. With only the root crumb, the activity finishes.
		if (mUnitsDatas != null && mUnitsDatas.size() > 0) {
			if (mChooseDatas != null && mChooseDatas.size() > 1) {
				int index = mChooseDatas.size() - 2;
				if (index >= 0) {
					getChildenDatas(mChooseDatas.get(index));
					for (int i = mLlContains.getChildCount() - 1; i > index; i--) {
						TextView textView = (TextView) mLlContains.getChildAt(i);
						textView.setVisibility(View.GONE);
						mLlContains.removeView(textView);
						mChooseDatas.remove(i);
					}
				}
			} else
				finish();
		}
	}

	/**
	 * Sets storeData and every descendant to isChecked by recursing on each child found in the
	 * flat list. It then updates the ancestors through unCheckFather.
	 */
	public void checkChildren(UnitsData storeData, boolean isChecked) {
		storeData.setChecked(isChecked);
		for (int i = 0; i < mAllStoreDatas.size(); i++) {
			if (storeData.getId().equals(mAllStoreDatas.get(i).getParentId())) {
				mAllStoreDatas.get(i).setChecked(isChecked);
				checkChildren(mAllStoreDatas.get(i), isChecked);
			}
		}
		unCheckFather(storeData, isChecked);
	}

	/**
	 * flag becomes true once any sibling under the same parent is unchecked. Only when every
	 * sibling is checked, or the node is top level, is the parent set to isChecked; unchecking a
	 * node unchecks every ancestor.
	 */
	public void unCheckFather(UnitsData storeData, boolean isChecked) {
		storeData.setChecked(isChecked);
		boolean flag = false;
		// A top-level node skips the sibling scan, so flag stays false and the last block looks up
		// a parent with id "-1".
		if (!"-1".equals(storeData.getParentId())) {
			// 同父节点下的兄弟节点全部选中也才是根
			if (isChecked)
				setFatherHasChildrenChecked(storeData);
			else {
				storeData.setHasChildrenChecked(false);
				UnitsData parent = getParent(storeData.getParentId());
				// Walks upward so that each ancestor's hasChildrenChecked is computed after the
				// level below it has been updated.
				while (parent != null) {
					parent.setChecked(false);
					parent.setHasChildrenChecked(hasCheckedChild(parent.getId()));
					parent = getParent(parent.getParentId());
				}
			}
			// Example: parent P has children a and b. Ticking a while b is unticked sets flag, so
			// P only gets hasChildrenChecked; ticking b as well leaves flag false, and P becomes
			// checked.
			for (int i = 0; i < mAllStoreDatas.size(); i++) {
				if (storeData.getParentId().equals(mAllStoreDatas.get(i).getParentId())) {
					if (!mAllStoreDatas.get(i).isChecked()) {
						flag = true;
						break;
					}
				}
			}
		}
		if (!flag) {
			// Only the direct parent is changed here; higher ancestors keep their flags.
			UnitsData parent = getParent(storeData.getParentId());
			if (parent != null) {
				parent.setChecked(isChecked);
				parent.setHasChildrenChecked(false);
			}
		}
	}

	/**
	 * Looks one level down only, relying on each child's hasChildrenChecked to cover ticks deeper
	 * down.
	 */
	private boolean hasCheckedChild(String parentId) {
		for (int i = 0; i < mAllStoreDatas.size(); i++) {
			UnitsData child = mAllStoreDatas.get(i);
			if (parentId.equals(child.getParentId()) && (child.isChecked() || child.isHasChildrenChecked())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear search by id that returns the first match, or null when no node has that id.
	 */
	private UnitsData getParent(String id) {
		for (int i = 0; i < mAllStoreDatas.size(); i++) {
			if (id.equals(mAllStoreDatas.get(i).getId())) {
				return mAllStoreDatas.get(i);
			}
		}
		return null;
	}

	/**
	 * Marks every ancestor up the chain and stops after the top-level one, whose parentId is "-1".
	 */
	private void setFatherHasChildrenChecked(UnitsData mData) {
		for (int i = 0; i < mAllStoreDatas.size(); i++) {
			if (mData.getParentId().equals(mAllStoreDatas.get(i).getId())) {
				mAllStoreDatas.get(i).setHasChildrenChecked(true);
				if ("-1".equals(mAllStoreDatas.get(i).getParentId())) {
					break;
				} else {
					setFatherHasChildrenChecked(mAllStoreDatas.get(i));
				}
			}
		}
	}

	/**
	 * True only when the search field has text.
	 */
	private boolean searchInfo() {
		boolean flag = true;
		if ("".equals(mEtGoodsName.getText().toString()))
			flag = false;
		return flag;
	}

	/**
	 * Only the back view is handled here, and it finishes without setting a result.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}

	@Override protected void onStop() {
		super.onStop();
		// Dismisses the loading dialog when the activity stops, so it is not left showing.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
