/*
 * Exercises the customer list and form. Searching changes the count shown in the title. A new
 * customer is refused without a phone, then stored under the logged-in user, and an edited name
 * reaches the same server record. The second test checks that a phone already used by another
 * customer is refused and leaves only one record with that phone.
 */
package com.wb.mdy.activity;

import static com.wb.mdy.activity.Crm.confirm;
import static com.wb.mdy.activity.Crm.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MyCustomerTest extends ServerTest {

    @Test
    public void listSearchAddAndEditCustomers() {
        logIn("13800000001", "boss123");
        MyCustomerActivity list = Bills.open(MyCustomerActivity.class, "我的客户");
        TextView title = list.findViewById(R.id.back);
        // The title carries the customer count, so each list load is awaited by reading the title.
        waitFor(() -> title.getText().toString().equals("我的客户(2)"));
        ListView rows = Crm.list(list, R.id.pull_to_refresh_list_view);

        search(list, "张");
        waitFor(() -> title.getText().toString().equals("我的客户(1)"));
        assertEquals("张三", Bills.text(Bills.row(rows, 0), R.id.tv_customer_name));

        click(list, R.id.ll_add);
        AddCustomerActivity add = started(list, AddCustomerActivity.class);
        click(add, R.id.tv_save);
        // confirm answers the save confirmation; the missing-phone check then shows its own
        // dialog.
        confirm();
        assertEquals("请输入客户手机号", dialogText());
        ((EditText) add.findViewById(R.id.et_customer_name)).setText("孙悦");
        ((EditText) add.findViewById(R.id.et_customer_phone)).setText("13900000009");
        click(add, R.id.tv_save);
        confirm();
        waitFor(add::isFinishing);
        Map<String, Object> added = server.db.find("customers", "mobile", "13900000009");
        assertEquals("孙悦", added.get("name"));
        // The new customer belongs to the logged-in user U001, and birthday stays unset because it
        // was never entered.
        assertEquals("U001", added.get("userId"));
        assertNull(added.get("birthday"));

        search(list, "139000000");
        // The phone prefix matches all three customers, and the new one is at row 2.
        waitFor(() -> title.getText().toString().equals("我的客户(3)"));
        Bills.clickRow(rows, 2);
        AddCustomerActivity edit = started(list, AddCustomerActivity.class);
        EditText name = edit.findViewById(R.id.et_customer_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("孙悦", name.getText().toString());
        name.setText("孙悦悦");
        click(edit, R.id.tv_save);
        confirm();
        waitFor(edit::isFinishing);
        // The stored record's name now reads as edited.
        assertEquals("孙悦悦", added.get("name"));
    }

    @Test
    public void aPhoneThatIsAnotherCustomersIsRefused() {
        logIn("13800000001", "boss123");
        // Opened directly with tag 新建 and id -1, the form starts in its new-customer state without
        // going through the list.
        AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class,
                new Intent().putExtra("tag", "新建").putExtra("id", "-1")).setup().get();
        ((EditText) add.findViewById(R.id.et_customer_name)).setText("李思");
        ((EditText) add.findViewById(R.id.et_customer_phone)).setText("13900000002");
        click(add, R.id.tv_save);
        confirm();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal is a toast: the form stays open and the server keeps a single customer with
        // that phone.
        assertEquals("手机号13900000002已是客户李四的号码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, server.db.where("customers", "mobile", "13900000002").size());
    }

    private static void search(MyCustomerActivity list, String key) {
        ((EditText) list.findViewById(R.id.et_search_keywords)).setText(key);
        click(list, R.id.tv_search);
    }
}
