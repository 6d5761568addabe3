/*
 * Shows a plain list of IMEI strings for one goods line, titled with the goods name. Both values
 * come from the launching intent's extras, and nothing is loaded from the server.
 */
package com.wb.mdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;

import java.util.List;

/**
 * 查看一条单据明细的串码列表：extras "list"（串码）与 "goodsName"
 */
public class SeeImeiListActivity extends BaseActionBarActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_imei_codes);
        Bundle bundle = getIntent().getExtras();
        TextView back = (TextView) findViewById(R.id.back);
        back.setText(bundle.getString("goodsName") + " 的串码列表");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cast is unchecked, so the "list" extra must be a serializable List of String. The
        // extras bundle must also be present, as it is read without a null check.
        List<String> imeis = (List<String>) bundle.getSerializable("list");
        ((ListView) findViewById(R.id.lv)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, imeis));
    }
}
