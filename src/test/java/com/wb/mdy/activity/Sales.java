package com.wb.mdy.activity;

import android.app.Activity;

import com.wb.mdy.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/** The sales-report tests: posted sales bills, saved through the server's own retail and wholesale typeclasses. */
final class Sales {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Sales() {
    }

    /** A bill line: goods, quantity, unit price and its IMEI (or null), with its gift lines. */
    static String line(String goodsId, int qty, double price, String imei, String... gifts) {
        // Values are pasted into the JSON unescaped, so ids and IMEIs must hold no quote or
        // backslash. A null IMEI sends flag "0" with empty codes. Gifts are other line() results
        // nested as giveawayItems; with none the array is empty.
        return "{\"goodsId\":\"" + goodsId + "\",\"receiptQty\":\"" + qty + "\",\"unitPrice\":\"" + price + "\",\"imeiFlag\":\""
                + (imei == null ? "0" : "1") + "\",\"imeiCodes\":\"" + (imei == null ? "" : imei) + "\",\"salesType\":\"SalesOut\""
                + ",\"giveawayItems\":[" + String.join(",", gifts) + "]}";
    }

    /** A retail bill of the store, sold by saler (id:name), saved as a draft; its id. */
    static String draft(Activity from, String officeId, String saler, String... lines) throws JSONException {
        // Saler must be "id:name". Without a colon, split(":")[1] throws; a name with a colon is
        // cut at it. The returned value is the id the server gave the saved draft.
        return new JSONObject(Bills.post(from, Constants.FW_URL, "saveSalesOutCoupon_v2", "postDate", "{\"id\":\"-1\",\"officeId\":\""
                + officeId + "\",\"salerId1\":\"" + saler.split(":")[0] + "\",\"saler1\":\"" + saler.split(":")[1]
                + "\",\"salesType\":\"SalesOut\",\"customerMobile\":\"13900000001\",\"items\":[" + String.join(",", lines) + "]}")).getString("id");
    }

    /** A retail bill saved as a draft, then paid in cash in full, which posts it. */
    static void retail(Activity from, String officeId, String saler, double total, String... lines) throws JSONException {
        // Total should equal the lines' sum to post the bill: 5999 + 2 × 149 = 6297.
        Bills.post(from, Constants.FW_URL, "saveReceivable_v2", "id", draft(from, officeId, saler, lines),
                "biItems", "[{\"paymentMode\":\"A001\",\"bankrollPrice\":" + total + "}]");
    }

    /** A wholesale bill to a dealings unit, posted at once with paid of its total in cash. */
    static void wholesale(Activity from, String officeId, String unitId, double paid, String... lines) {
        // Sent already audited and never parsed, so nothing here throws JSONException. Paid may be
        // less than the lines' total.
        Bills.post(from, Constants.FW_URL, "saveSalesOutSub_v2", "postDate", "{\"id\":\"-1\",\"officeId\":\"" + officeId
                + "\",\"customerId\":\"" + unitId + "\",\"status\":\"audited\",\"items\":[" + String.join(",", lines)
                + "],\"biItems\":[{\"paymentMode\":\"A001\",\"bankrollPrice\":" + paid + "}]}");
    }

    /** An other-income (otherIncome) or general-expense (otherOutlay) bill of the store, paid in cash, posted by the advanced audit. */
    static void finance(Activity from, String billType, String officeId, String typeId, double amount) throws JSONException {
        // Any billType other than "otherIncome" is treated as an expense, with costPrice and
        // saveOutlay_v2.
        String price = "otherIncome".equals(billType) ? "incomePrice" : "costPrice";
        String saved = Bills.post(from, Constants.FW_URL, "otherIncome".equals(billType) ? "saveIncome_v2" : "saveOutlay_v2", "postDate",
                "{\"id\":\"-1\",\"billType\":\"" + billType + "\",\"status\":\"auditing\",\"officeId\":\"" + officeId
                + "\",\"dealingsUnitsId\":\"D12\",\"items\":[{\"accountingTypeId\":\"" + typeId + "\",\"" + price + "\":" + amount
                + "}],\"biItems\":[{\"paymentMode\":\"A001\",\"bankrollPrice\":" + amount + "}]}");
        // The audit needs the id returned by the save above, so these two posts must run in this
        // order.
        Bills.post(from, Constants.DK_URL, "finishAdvancedAuditBill", "billId", new JSONObject(saved).getString("id"));
    }
}
