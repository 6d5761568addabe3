/*
 * Checks that receipts print over Bluetooth from bill lists, reading back the bytes a stubbed
 * printer port received and decoding them as GBK text. pair() stands up paired Bluetooth devices
 * and binds the print service before any screen opens. printed() drives one list row's print
 * button through PrintActivity and returns what was printed. The first test presets the last-used
 * printer, so printing needs no choice. The second test starts with no printer, goes through the
 * settings screen to pick one, and then prints.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gprinter.io.BluetoothPort;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.gprintersdkv.service.GpPrintService;
import com.wb.mdy.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;

/** Job 1: a bill's receipt printed from its print button, with the printer chosen in the printer settings. */
public class ReceiptPrintTest extends ServerTest {

    /**
     * The one printer address. pair() switches it on, and the tests read its printed bytes back
     * through BluetoothPort.printed.
     */
    static final String PRINTER = "00:11:22:33:44:55";

    /** Paired Bluetooth printers (the first one switched on), and the print service that Android binds to. */
    static void pair(String... addresses) {
        // A LinkedHashSet keeps the order the addresses were given, so the bonded list matches the
        // order of the arguments.
        Set<BluetoothDevice> devices = new LinkedHashSet<>();
        for (String address : addresses) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
            shadowOf(device).setName("GP-58MB");
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            devices.add(device);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(devices);
        // Only the first address is switched on, so at least one address is required; an empty
        // call fails here on the array index.
        BluetoothPort.switchOn(addresses[0]);
        GpPrintService service = Robolectric.setupService(GpPrintService.class);
        // Binding GpPrintService now returns this in-process service's binder, so the screens talk
        // to a real service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GpPrintService.class), service.onBind(null));
    }

    /** A posted wholesale bill to unit D21 (the wholesale bill's save), paid in cash and by WeChat. */
    private static void wholesale(Activity from, String code, String imei, String phonePrice, String chargers) {
        // Worked example: phonePrice 5800 with 2 chargers gives 5800 + 120 × 2 = 6040. The cash
        // line then gets 6040 − 40 = 6000 and WeChat a fixed 40.
        double total = Double.parseDouble(phonePrice) + 120 * Double.parseDouble(chargers);
        Bills.post(from, Constants.FW_URL, "saveSalesOutSub_v2", "postDate", "{\"id\":\"-1\",\"receiptCode\":\"" + code
                + "\",\"officeId\":\"S001\",\"customerId\":\"D21\",\"customerName\":\"岳阳手机城\",\"status\":\"audited\","
                + "\"saler1\":\"王建国\",\"receivablePrice\":\"" + total + "\",\"items\":["
                + "{\"goodsId\":\"G001\",\"imeiFlag\":\"1\",\"imeiCodes\":\"" + imei + "\",\"receiptQty\":\"1\",\"unitPrice\":\"" + phonePrice + "\"},"
                + "{\"goodsId\":\"G005\",\"imeiFlag\":\"0\",\"receiptQty\":\"" + chargers + "\",\"unitPrice\":\"120\"}],"
                + "\"biItems\":[{\"paymentMode\":\"A001\",\"bankrollPrice\":\"" + (total - 40) + "\"},"
                + "{\"paymentMode\":\"A002\",\"bankrollPrice\":\"40\"}]}");
    }

    /** The paper of the printer used last once the print button of list row i has printed on it. */
    private static String printed(Activity list, ListView rows, int i) {
        // The row must exist before it can be clicked; rows load asynchronously after the list
        // opens.
        waitFor(() -> Bills.count(rows) > i);
        Bills.row(rows, i).findViewById(R.id.button_print).performClick();
        PrintActivity print = started(list, PrintActivity.class);
        // The status line only names the printer once the screen has connected to it, so printing
        // before then would not reach the printer.
        waitFor(() -> "打印机：GP-58MB".equals(((TextView) print.findViewById(R.id.bluetooth_status)).getText().toString()));
        waitForLoad(print);
        click(print, R.id.ll_yes);
        waitFor(print::isFinishing);
        // The stored bytes are GBK, so decoding with that charset is what makes the Chinese labels
        // match the assertions.
        return new String(BluetoothPort.printed(PRINTER), Charset.forName("GBK"));
    }

    @Test
    public void aRetailBillAndATransferPrintTheirCodesAndGoods() {
        pair(PRINTER);
        // Records PRINTER as the last-used printer, which is why printed() can expect the printer
        // name in the status line without visiting settings.
        PrintRulesTest.lastUsed(PRINTER);
        // Without a paid store the retail list can't be opened (see the arrears test in
        // RetailBillTest).
        server.markStorePaid("S001");
        Activity main = logIn("13800000001", "boss123");
        Bills.post(main, Constants.FW_URL, "saveSalesOutCoupon_v2", "postDate", "{\"id\":\"-1\",\"soldCode\":\"XSD7001\","
                + "\"officeId\":\"S001\",\"salesType\":\"SalesOut\",\"customerId\":\"K001\",\"items\":["
                + "{\"goodsId\":\"G002\",\"goodsName\":\"iPhone 15 Pro\",\"specLabel\":\"256G\",\"color\":\"C04\",\"colorLabel\":\"紫色\","
                + "\"imeiFlag\":\"1\",\"imeiCodes\":\"356789012345674\",\"receiptQty\":\"1\",\"unitPrice\":\"8999\",\"salesType\":\"SalesOut\"},"
                + "{\"goodsId\":\"G005\",\"goodsName\":\"20W快充充电器\",\"color\":\"C02\",\"imeiFlag\":\"0\",\"receiptQty\":\"1\","
                + "\"unitPrice\":\"149\",\"salesType\":\"SalesOut\"}]}");
        OrderNewActivity retail = Bills.fromMenu(R.id.tv_jxc_more, "零售单", OrderNewActivity.class);
        String paper = printed(retail, ((PullToRefreshListView) retail.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        // Each expected line is checked on its own, and the failure message includes the whole
        // paper.
        for (String line : new String[]{"XSD7001\n", "商品：iPhone 15 Pro 256G 紫色", "商品：20W快充充电器 白色"}) {
            assertTrue(line + " in " + paper, paper.contains(line));
        }

        Bills.post(main, Constants.FW_URL, "saveAllot_v2", "postDate", "{\"id\":\"-1\",\"receiptCode\":\"DBD7001\","
                + "\"officeId\":\"S001\",\"warehouseId\":\"S002\",\"saler2\":\"王建国\",\"status\":\"auditing\",\"items\":[{\"goodsId\":\"G001\","
                + "\"imeiCodes\":\"356789012345671,356789012345672\",\"receiptQty\":\"2\",\"unitPrice\":\"5200\"}]}");
        OrderActivity transfers = Bills.open(OrderActivity.class, "调拨出库");
        paper = printed(transfers, ((PullToRefreshListView) transfers.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        // The transfer's posted item carries no goodsName; the printed name is expected to come
        // from goods G001.
        assertTrue(paper, paper.contains("DBD7001\n") && paper.contains("商品：iPhone 15 128G\n"));
    }

    @Test
    public void aWholesaleBillPrintsItsLinesAndTotalsOnThePrinterChosenInTheSettings() {
        pair(PRINTER);
        server.markStorePaid("S001");
        Activity main = logIn("13800000001", "boss123");
        wholesale(main, "PF001", "356789012345671", "5800", "2");
        wholesale(main, "PF002", "356789012345672", "5900", "1");
        OrderActivity orders = Bills.open(OrderActivity.class, "批发单");
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.de_search_list)).getRefreshableView();
        waitFor(() -> Bills.count(rows) == 2);
        // The row is found by its receipt code rather than by position, since the list order of
        // PF001 and PF002 is not fixed.
        Bills.row(rows, Bills.find(rows, R.id.tv_receiptCode, "PF001")).findViewById(R.id.button_print).performClick();
        PrintActivity print = started(orders, PrintActivity.class);
        TextView status = (TextView) print.findViewById(R.id.bluetooth_status);
        // PF001's total, 5800 + 2 × 120 = 6040 over 3 items, shows in the preview before any
        // printer is chosen.
        waitFor(() -> Screens.texts(print.findViewById(R.id.ll_textView_container)).contains("总计：3件商品  ￥6040"));
        // No last-used printer was recorded in this test, so the screen reports that it is not
        // connected.
        assertEquals("未连接到打印机，请选择打印机！", status.getText().toString());

        click(print, R.id.ll_yes);
        // Printing with no printer shows the Bluetooth message instead; its positive button opens
        // the printer settings.
        assertEquals(Constants.MESSAGE_BLUETOOTH, Bills.message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        PrintSettingActivity settings = started(print, PrintSettingActivity.class);
        ListView printers = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> true);
        // Picks the first listed printer, the single bonded GP-58MB, which finishes the settings
        // screen.
        printers.performItemClick(printers.getAdapter().getView(0, null, printers), 0, 0);
        assertTrue(settings.isFinishing());
        // The settings result is handed back by hand with result code 0 and no data, and
        // PrintActivity still connects to the chosen printer.
        shadowOf(print).receiveResult(settings.getIntent(), 0, null);
        waitFor(() -> true);
        assertEquals("打印机：GP-58MB", status.getText().toString());

        click(print, R.id.ll_yes);
        waitFor(() -> print.isFinishing());
        // The print screen finishes and toasts success only after sending the receipt.
        assertEquals("打印成功", ShadowToast.getTextOfLatestToast());
        String paper = new String(BluetoothPort.printed(PRINTER), Charset.forName("GBK"));
        for (String line : new String[]{"PF001", "批发单", "客户：岳阳手机城", "门店：星河通讯总店", "商品：iPhone 15 128G",
                "356789012345671", "小计：1 x 5800   ￥5800", "商品：20W快充充电器", "小计：2 x 120   ￥240",
                "总计：3件商品  ￥6040", "实收：￥6040", "现金￥6000", "微信￥40"}) {
            assertTrue(line + " in " + paper, paper.contains(line));
        }
        // Only the clicked bill is printed, even though PF002 sits in the same list.
        assertFalse(paper.contains("PF002"));
    }
}
