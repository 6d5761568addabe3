/*
 * Tests the print screen's Bluetooth connection and receipt output. The last printer is stored
 * with lastUsed and paired through ReceiptPrintTest, and the screen is opened on a receipt bill
 * posted by receipt(). When that printer is paired and stored, the status shows its name and
 * printing writes the bill's payment lines, which are read back as GBK text. When OFF is the
 * stored address, connecting ends in a failure toast.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gprinter.io.BluetoothPort;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;

/** The print screen finds the printer used last by itself; receipt and payment bills print their payment lines. */
public class PrintRulesTest extends ServerTest {

    /**
     * Second device address, paired alongside the printer in the failure test and stored there as
     * last used.
     */
    private static final String OFF = "00:11:22:33:44:66";

    /** The print screen as the 收款单 list opens it for a receipt bill saved through the finance typeclass. */
    private PrintActivity receipt() throws Exception {
        Activity main = logIn("13800000001", "boss123");
        // Posts a receive-type payment bill through savePayment_v2 with two account lines of 3000
        // and 500, then opens the print screen with the id the server returns.
        String id = new JSONObject(Bills.post(main, Constants.FW_URL, "savePayment_v2", "postDate",
                "{\"id\":\"-1\",\"billCode\":\"SKD0001\",\"billType\":\"receive\",\"status\":\"auditing\",\"officeId\":\"S001\",\"dealingsUnitsId\":\"D21\","
                        + "\"handleName\":\"王建国\",\"items\":[{\"paymentAccountType\":\"A001\",\"costPrice\":\"3000\"},"
                        + "{\"paymentAccountType\":\"A004\",\"costPrice\":\"500\"}]}")).getString("id");
        return Robolectric.buildActivity(PrintActivity.class, new Intent(RuntimeEnvironment.getApplication(), PrintActivity.class)
                .putExtra("billTypeName", "收款单").putExtra("typeclass", "queryPaymentDetails_v2").putExtra("billId", id))
                .setup().get();
    }

    /**
     * Records the printer name and the given address under the device keys as the last printer
     * used.
     */
    static void lastUsed(String address) {
        SharedPreferencesUtils.setDevice("name", "GP-58MB");
        SharedPreferencesUtils.setDevice("address", address);
    }

    @Test
    public void theLastPrinterConnectsByItselfAndAReceiptPrintsItsPaymentLines() throws Exception {
        ReceiptPrintTest.pair(ReceiptPrintTest.PRINTER);
        lastUsed(ReceiptPrintTest.PRINTER);
        server.markStorePaid("S001");
        PrintActivity print = receipt();
        TextView status = (TextView) print.findViewById(R.id.bluetooth_status);
        // The name shown matches the one lastUsed stored.
        waitFor(() -> "打印机：GP-58MB".equals(status.getText().toString()));
        click(print, R.id.ll_yes);
        waitFor(print::isFinishing);
        // The bytes sent to the printer are decoded as GBK to search for the expected lines.
        String paper = new String(BluetoothPort.printed(ReceiptPrintTest.PRINTER), Charset.forName("GBK"));
        // The total of 3500 is the two item lines, 3000 + 500, and each line is also printed with
        // its account name.
        for (String line : new String[]{"SKD0001", "收款单", "往来单位：岳阳手机城", "实收总额：3500", "支付方式：现金\n金额：￥3000",
                "支付方式：工商银行卡\n金额：￥500"}) {
            assertTrue(line + " in " + paper, paper.contains(line));
        }
    }

    @Test
    public void aLastPrinterThatIsOffIsReported() throws Exception {
        ReceiptPrintTest.pair(ReceiptPrintTest.PRINTER, OFF);
        lastUsed(OFF);
        server.markStorePaid("S001");
        PrintActivity print = receipt();
        // Right after opening, the status shows the auto-connecting text; the failure toast
        // arrives later.
        assertEquals("蓝牙打印机自动连接中，请稍候...", ((TextView) print.findViewById(R.id.bluetooth_status)).getText().toString());
        waitFor(() -> "打印机连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
