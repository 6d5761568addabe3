/*
 * Searches the friend list held by MdyContext and shows the matches; tapping a row opens a chat
 * with that friend. A search starts either from the intent's "etValue" text in onCreate or from
 * the keyboard search action. Both go through searchInfo and getDate, which rebuild mFriendsList,
 * the list shared with SearchFriendAdapter. Leaving with the back button or the back key sets
 * result code 10.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.framework.utils.StrUtil;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.wb.frame.db.UserInfos;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.SearchFriendAdapter;
import com.wb.mdy.jmessage.ChatActivity;
import com.wb.mdy.model.Friend;
import com.wb.mdy.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseApiActivity {

	private EditText mEtSearch;
	private LoadingDialog mDialog;
	private SearchFriendAdapter adapter;
	private ListView mListSearch;
	private ImageButton back;
	private ImageView DeleteSearchIv;
	private ArrayList<UserInfos> userInfos = null;
	private List<Friend> mFriendsList = null;
	private String etValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_mdy_search);

		mEtSearch = (EditText) findViewById(R.id.et1);
		mListSearch = (ListView) findViewById(R.id.de_search_list);
		mListSearch.addFooterView(new View(this));
		mDialog = new LoadingDialog(this);

		DeleteSearchIv = (ImageView) findViewById(R.id.delete);
		// Made visible up front because the prefilled text is set before the text watcher is
		// attached, so the watcher does not fire for it.
		DeleteSearchIv.setVisibility(View.VISIBLE);

		DeleteSearchIv.setOnClickListener(new View.OnClickListener() {
			// 输入框
			@Override
			public void onClick(View arg0) {
				mEtSearch.setText("");
			}
		});

		mFriendsList = new ArrayList<Friend>();

		etValue = getIntent().getStringExtra("etValue");

		mEtSearch.setText(etValue);
		// Runs before the adapter exists, so getDate's null check skips the notify. The adapter
		// created later reads the already-filled list.
		if (!"".equals(StrUtil.nullToStr(etValue))) {
			searchInfo();
		}
		// 将光标移动到文本末尾
		CharSequence text = mEtSearch.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Passes only a key-down Enter, an IME search action, or a null event; a key-up
				// Enter returns false.
				if (event != null
						&& event.getAction() != KeyEvent.ACTION_DOWN
						|| !(actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event
								.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					return false;
				}

				// An empty field still runs a search over empty text but leaves the keyboard open.
				// A non-empty search hides the keyboard.
				if (!searchInfo()) {
					return true;

				}

				InputMethodManager imm = (InputMethodManager) getApplication()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				return true;

			}
		});

		mEtSearch.addTextChangedListener(findTextChange);

		adapter = new SearchFriendAdapter(mFriendsList, SearchFriendActivity.this);
		mListSearch.setAdapter(adapter);
		mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				getlt(position);
			}
		});

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				setResult(10, intent);

				finish();
			}
		});

	}

	private TextWatcher findTextChange = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable arg0) {

			if ("".equals(arg0.toString())) {
				DeleteSearchIv.setVisibility(View.GONE);
			} else {
				DeleteSearchIv.setVisibility(View.VISIBLE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
	};

	private boolean searchInfo() {
		boolean flag = true;
		if ("".equals(mEtSearch.getText().toString())) {
			flag = false;
		}

		getDate(mEtSearch.getText().toString());

		return flag;

	}

	private void getDate(String etString) {
		if (null != MdyContext.getInstance()) {
			// If MdyContext has no instance, userInfos keeps the previous search's result.
			userInfos = MdyContext.getInstance().searchFriendList(etString);
		}
		// The list is cleared in place rather than replaced, because the adapter holds this same
		// list object.
		mFriendsList.clear();
		if (userInfos != null) {
			for (UserInfos info : userInfos) {
				Friend friend = new Friend();
				friend.setNickname(info.getUsername());
				// String concatenation turns the portrait value into text, so a null portrait
				// becomes "null".
				friend.setPortrait(info.getPortrait() + "");
				friend.setUserId(info.getUserid());
				friend.setStatus(info.getStatus());
				friend.setFriendClass(info.getFriendClass());
				mFriendsList.add(friend);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void getlt(int item) {
		// The tapped friend's id and nickname become the chat target and its title.
		String targetId = mFriendsList.get(item).getUserId();
		String title =  mFriendsList.get(item).getNickname();
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("targetId", targetId);
		intent.putExtra("conv_title", title);
		startActivity(intent);
	}

	private void getHf(int position) {
	}

	private void getXhjl(int position) {
		Intent intent = new Intent(this, MdyXhjlActivity.class);
		// Passes the friend's user id, as a string, under "customerid" to MdyXhjlActivity.
		intent.putExtra("customerid", mFriendsList.get(position).getUserId()
				.toString());
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
			// Same as the back button: result code 10 with an empty intent, then finish. Returns
			// false for every key.
			Intent intent = new Intent();
			setResult(10, intent);

			finish();
		}

		return false;
	}
	
	@Override
	public void onCallApiSuccess(AbstractHttpRequest pRequest, Object pData) {

	}

	@Override
	public void onCallApiFailure(AbstractHttpRequest pRequest, BaseException pError) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
