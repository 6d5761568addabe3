/*
 * Opens the customer chooser on its own, with the extras a sales bill would pass (tag 出库单, type 2,
 * a key and needQuery), and checks what it returns. One case returns a found customer with their
 * purchases. Others return a new customer by name or by mobile. The last checks the messages for
 * empty or badly formed input. search fills the input and fires the keyboard's search action.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Job 4: picking a customer, or a new one (ChooseCustomerActivity), as a sales bill starts it. */
public class CustomerChooserTest extends ServerTest {

    /**
     * key is "name" or "phone" in these tests; the first test passes needQuery true and gets the
     * customer's purchases back with the result.
     */
    private static ChooseCustomerActivity chooser(String key, boolean needQuery) {
        return Robolectric.buildActivity(ChooseCustomerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseCustomerActivity.class).putExtra("tag", "出库单").putExtra("needQuery", needQuery)
                .putExtra("key", key).putExtra("type", "2")).setup().get();
    }

    private static void search(ChooseCustomerActivity chooser, String text) {
        EditText input = (EditText) chooser.findViewById(R.id.et_input);
        input.setText(text);
        // Fires the editor action as the keyboard's search key would, instead of tapping a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aFoundCustomerComesBackWithWhatTheyBoughtAndANewOneByName() {
        logIn("13800000001", "boss123");
        ChooseCustomerActivity chooser = chooser("name", true);
        ListView rows = ((PullToRefreshListView) chooser.findViewById(R.id.de_search_list)).getRefreshableView();
        search(chooser, "张");
        // "张" matches two customers, and the row is found by name so the test does not rest on
        // list order.
        waitFor(() -> Bills.count(rows) == 2);
        Bills.clickRow(rows, Bills.find(rows, R.id.search_item_name, "张三"));
        waitFor(chooser::isFinishing);
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("K001", ((CustomerData) result.getSerializableExtra("customerData")).getUid());
        // Unchecked cast of the serialized list; customer K001 comes back with two purchase rows.
        List<CustomerInfoItems> bought = (List<CustomerInfoItems>) result.getSerializableExtra("CustomerInfoItems");
        assertEquals(2, bought.size());

        ChooseCustomerActivity add = chooser("name", false);
        search(add, "孙悟空");
        // no_kc becomes visible when the search finds nothing, and add_new then returns the typed
        // name as a new customer.
        waitFor(() -> add.findViewById(R.id.no_kc).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.add_new).performClick();
        CustomerData added = (CustomerData) shadowOf(add).getResultIntent().getSerializableExtra("customerData");
        assertEquals("孙悟空", added.getName());
        // A new customer has no uid, since it has not been saved.
        assertNull(added.getUid());
    }

    @Test
    public void aSearchAfterACachedCustomerIsNotFoundListsItsHits() {
        logIn("13800000001", "boss123");
        CustomerData gone = new CustomerData();
        gone.setName("赵六");
        gone.setMobile("13999999999");
        // Seeds the saved-search list with a customer the server does not know, whose keyword chip
        // is tapped below.
        SPUtils.putList(RuntimeEnvironment.getApplication(), "searchCustomerData", Collections.singletonList(gone));
        ChooseCustomerActivity chooser = chooser("name", false);
        ((ViewGroup) chooser.findViewById(R.id.fl_keyword)).getChildAt(0).performClick();
        waitFor(() -> "查无数据".equals(ShadowToast.getTextOfLatestToast()));
        ListView rows = ((PullToRefreshListView) chooser.findViewById(R.id.de_search_list)).getRefreshableView();
        search(chooser, "张");
        waitFor(() -> Bills.count(rows) == 2);
        // After the not-found toast, a new search still lists its hits, and the chooser stays
        // open.
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void aNewCustomerNeedsTheirNameOrAProperMobile() {
        logIn("13800000001", "boss123");
        ChooseCustomerActivity byName = chooser("name", false);
        byName.findViewById(R.id.add_new).performClick();
        // An empty name is refused with a toast, and the screen stays open.
        assertEquals("新增顾客不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(byName.isFinishing());

        ChooseCustomerActivity byPhone = chooser("phone", false);
        ((EditText) byPhone.findViewById(R.id.et_input)).setText("139000001");
        byPhone.findViewById(R.id.add_new).performClick();
        assertEquals("请输入正确格式的手机号", Bills.message());
        ((EditText) byPhone.findViewById(R.id.et_input)).setText("13912345678");
        byPhone.findViewById(R.id.add_new).performClick();
        assertEquals("13912345678",
                ((CustomerData) shadowOf(byPhone).getResultIntent().getSerializableExtra("customerData")).getMobile());
    }
}
