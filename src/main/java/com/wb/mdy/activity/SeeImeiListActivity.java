package com.wb.mdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

import java.util.List;

/**
 * Read-only list of a goods line's IMEIs ("list") under its name ("goodsName").
 */
public class SeeImeiListActivity extends BaseActionBarActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_imei_list);
        Bundle bundle = getIntent().getExtras();
        List<String> imeis = (List<String>) bundle.getSerializable("list");
        TextView back = (TextView) findViewById(R.id.back);
        back.setText(bundle.getString("goodsName") + "（" + imeis.size() + "）");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int id : new int[]{R.id.tv_save, R.id.no_kc, R.id.et_search_keywords, R.id.iv_saomiao, R.id.delete}) {
            findViewById(id).setVisibility(View.GONE);
        }
        ListView list = ((PullToRefreshListView) findViewById(R.id.de_search_list)).getRefreshableView();
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, imeis));
    }
}
