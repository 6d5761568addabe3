/*
 * Full-screen editor for a single text value. The caller passes a header label, optional starting
 * text and a read-only flag as extras. Typed input is restricted to an allowed character set.
 * Confirming with non-empty text, and a valid ID number when the header asks for one, returns the
 * text under the key "remarks" with RESULT_OK.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.wb.mdy.R;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditRemarks extends BaseActionBarActivity {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_remarks)
    EditText mTvRemarks;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.tv_esc)
    TextView mTvEsc;



    /**
     * Shared by the remarks field; a negated character class that matches any character outside
     * the allowed set of letters, digits, CJK ideographs and listed punctuation.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9_,.，。?？ \\n\\u4E00-\\u9FA5_~_\\-\"\"/@*+\'()<>{}/[/]()<>{}\\[\\]=%&$|\\/♀♂#¥£¢€\"^` ～、（）、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            // Returning null keeps the insertion as typed; returning "" drops it whole. Example:
            // pasting "ab" plus a tab finds the tab, so all three characters are rejected and a
            // toast is shown.
            if (!matcher.find()) {
                return null;
            } else {
                ToastUtil.showToast("非法字符！");
                return "";
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_remarks);
        ButterKnife.inject(this);
        Intent i = getIntent();
        String str = i.getStringExtra("tag");
        final String edstr = i.getStringExtra("content");
        boolean noEdit = i.getBooleanExtra("noEdit",false);
        mBack.setText(str);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditRemarks.this.finish();
            }
        });
        // Because the filter is installed first, the prefilled text from setText below also passes
        // through it. Content containing any disallowed character ends up empty.
        mTvRemarks.setFilters(new InputFilter[]{inputFilter});
        if (!TextUtils.isEmpty(edstr))
            mTvRemarks.setText(edstr);
        // Read-only mode hides the confirm button and disables the field, so the only way out is
        // finishing without a result.
        if(noEdit){
            mTvEsc.setText("返回");
            mTvSearch.setVisibility(View.GONE);
            mTvRemarks.setEnabled(false);
        } else {
            mTvSearch.setVisibility(View.VISIBLE);
            // The keyboard is requested from a Timer thread 200 ms later rather than right away
            // inside onCreate.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) mTvRemarks.getContext().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mTvRemarks, 0);
                }
            }, 200);
        }
        mTvEsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditRemarks.this.finish();
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mTvRemarks.getText())) {
                    ShowMsg("请输入内容");

                } else if ("填写身份证号".equals(mBack.getText().toString()) && !TextTools.isLegalId(mTvRemarks.getText().toString())){
                    ShowMsg("请输入合法身份证号码");
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("remarks", mTvRemarks.getText().toString());
                    intent.putExtras(bundle);
                    // The back and cancel paths finish without calling setResult, so the caller
                    // then receives RESULT_CANCELED and no data.
                    EditRemarks.this.setResult(RESULT_OK, intent);
                    EditRemarks.this.finish();
                }
            }
        });
        // Runs after the prefilled text is set, so the caret lands at the end of that text.
        cursorRearwards();
    }

    /**
     * EditText光标移到文本末尾
     */
    private void cursorRearwards() {
        CharSequence text = mTvRemarks.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
}
