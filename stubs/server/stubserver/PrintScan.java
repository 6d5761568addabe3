// Stand-in back-end server: the typeclasses of printing and scanning.
package stubserver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the records of BILLS.md (bills, stock, coupons). Kind "couponCodes" holds the coupon codes
 * customers hold: couponCode, couponId (the "coupons" record), customerId, officeId, salesDate (when it was sold), and
 * either discountsPrice (what the coupon takes off), totalPrice (paid online) or, for a voucher, amount and rules
 * (termsDeductMax, termsPriceMax).
 */
final class PrintScan {

    /** The bill detail typeclasses the print screen is handed by its callers. */
    private static final String[] BILL_DETAILS = {"querySalesDetails_v2", "querySalesBackDetails_v2",
            "querySalesReplaceDetails_v2", "queryCouponSalesDetailsNew_v2", "queryWxCouponSoldPK_v2",
            "queryWxCouponVerificat_v2", "queryReceiptDetails_v2", "querySoldDetails_v2", "queryAllotDetails_v2",
            "queryPaymentDetails_v2", "queryAfterSaleDetails_v2"};
    private static final String VOUCHERS = "couponTypeVouchers";

    static void register(StubServer s) {
        for (String typeclass : BILL_DETAILS) {
            if (s.handler(StubServer.FW, typeclass) == null) {
                s.on(StubServer.FW, typeclass, PrintScan::bill);
            }
            Handler details = s.handler(StubServer.FW, typeclass);
            s.open(StubServer.FW, typeclass, r -> withOfficeInfo(r, details.handle(r)));
        }
        s.on(StubServer.FW, "checkImeiCode_v2", PrintScan::checkImei);
        s.on(StubServer.FW, "queryPhysinventoryGoodsList_v2", PrintScan::inventory);
        s.on(StubServer.FW, "checkActivityValid_v2", PrintScan::checkCoupon);
    }

    /** DatamodelBeans: the bill with the posted id, if its store is one of the user's company. */
    private static Object bill(Request r) {
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null || !companyStores(r).contains(String.valueOf(bill.get("officeId")))) {
            return Json.fail("单据不存在");
        }
        return Json.ok("", Json.data(new LinkedHashMap<>(bill)));
    }

    /**
     * The ticket head of the bill's store (smallTicket, address, phone), which the print screen reads as officeInfo,
     * the bill's code (receiptCode), each line's goods (nameSpecColor) and the quantity of its lines (totalQtyStr)
     * for the ticket's total.
     */
    private static Object withOfficeInfo(Request r, Object reply) {
        Object message = reply instanceof Map ? ((Map<?, ?>) reply).get("message") : null;
        Object data = message instanceof Map ? ((Map<?, ?>) message).get("data") : null;
        if (data instanceof Map && !((Map<?, ?>) data).containsKey("officeInfo")) {
            Map<String, Object> store = r.db.find("stores", "id", ((Map<?, ?>) data).get("officeId"));
            if (store != null) {
                ((Map<String, Object>) data).put("officeInfo", Json.map("id", store.get("id"),
                        "smallTicket", store.get("smallTicket"), "address", store.get("address"), "phone", store.get("phone")));
            }
        }
        if (data instanceof Map) {
            ((Map<String, Object>) data).putIfAbsent("receiptCode", ((Map<?, ?>) data).get("billCode"));
        }
        if (data instanceof Map && ((Map<?, ?>) data).get("items") instanceof List) {
            double qty = 0;
            List<Object> lines = new ArrayList<>();
            for (Map<String, Object> item : maps(((Map<?, ?>) data).get("items"))) {
                qty += number(item.get(item.containsKey("receiptQty") ? "receiptQty" : "qty"));
                Map<String, Object> line = new LinkedHashMap<>(item);
                line.putIfAbsent("nameSpecColor", nameSpecColor(r, item));
                lines.add(line);
            }
            ((Map<String, Object>) data).put("items", lines);
            ((Map<String, Object>) data).putIfAbsent("totalQtyStr", new DecimalFormat("#.##").format(qty));
        }
        return reply;
    }

    /** A line's goods as the ticket prints them: its nameSpec (else name and specLabel) and its colour's label. */
    private static String nameSpecColor(Request r, Map<String, Object> line) {
        Map<String, Object> color = r.db.find("colors", "id", line.get("color"));
        Object label = line.get("colorLabel") != null || color == null ? line.get("colorLabel") : color.get("label");
        String name = line.get("nameSpec") != null ? str(line.get("nameSpec"))
                : str(line.get("name")) + " " + str(line.get("specLabel"));
        return (name.trim() + " " + str(label)).trim();
    }

    /** Status 0 when imeiCode is on a unit of the company's stock that is not sold, other than those billId took in. */
    private static Object checkImei(Request r) {
        String code = r.get("imeiCode");
        Set<Object> own = new HashSet<>();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("billId"));
        for (Map<String, Object> item : maps(bill == null ? null : bill.get("items"))) {
            own.add(item.get("stockId"));
        }
        List<String> stores = companyStores(r);
        for (Map<String, Object> st : r.db.all("stock")) {
            if (stores.contains(String.valueOf(st.get("officeId"))) && !"Sold".equals(st.get("status")) && !own.contains(st.get("id"))
                    && (code.equals(st.get("imei")) || code.equals(st.get("imeiAssist")) || code.equals(st.get("imeiAssist2")))) {
                return Json.fail("串码" + code + "已存在");
            }
        }
        return Json.ok("", null);
    }

    /**
     * DatamodelListBeans of MerchandiseInventoryDataZxing in stock at queryOfficeId (else the user's store), paged: with
     * isImei "T" the units whose IMEI, goods name or code holds name, else one row per goods with the quantity summed.
     */
    private static Object inventory(Request r) {
        String office = r.get("queryOfficeId") != null ? r.get("queryOfficeId") : (String) r.user().get("officeId");
        boolean units = "T".equals(r.get("isImei"));
        Map<Object, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> st : r.db.where("stock", "officeId", office)) {
            if (!"InWarehouse".equals(st.get("status")) || number(st.get("qty")) <= 0 || units && st.get("imei") == null) {
                continue;
            }
            Map<String, Object> rec = new HashMap<>(st);
            if (!units) {
                rec.remove("imei");
            }
            Map<String, Object> row = Retail.stockRow(r, rec);
            if (holds(row, r.get("name"), "imei", "name", "goodsCode")) {
                Map<String, Object> same = rows.putIfAbsent(units ? st.get("id") : st.get("goodsId"), row);
                if (same != null) {
                    double qty = number(same.get("stockNum")) + number(st.get("qty"));
                    same.put("stockNum", qty);
                    same.put("stockQty", String.valueOf(qty));
                }
            }
        }
        return Json.ok("", Retail.page(r, new ArrayList<>(rows.values())));
    }

    /**
     * DatamodelBeans of UseCouponData: the code with its coupon, if the company's, within its dates and good for goodsId.
     * A voucher's rules get surplusAmount, its amount less what retail bills other than id took off with it; any other
     * coupon serves once, and with a discountsPrice gets totalPrice, the price left to pay on unitPrice.
     */
    private static Object checkCoupon(Request r) {
        String code = r.get("couponCode");
        Map<String, Object> held = r.db.find("couponCodes", "couponCode", code);
        Map<String, Object> coupon = held == null ? null : r.db.find("coupons", "id", held.get("couponId"));
        if (coupon == null || !coupon.get("companyCode").equals(r.user().get("companyCode"))) {
            return Json.fail("券码不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>(coupon);
        data.putAll(held);
        long now = System.currentTimeMillis();
        if (number(data.get("beginDate")) > now || data.get("endDate") != null && number(data.get("endDate")) < now) {
            return Json.fail("该券不在有效期内");
        }
        List<?> goodsIds = (List<?>) data.get("goodsIds");
        if (goodsIds != null && !goodsIds.isEmpty() && !goodsIds.contains(r.get("goodsId"))) {
            return Json.fail("该券不适用于此商品");
        }
        double spent = 0;
        boolean used = false;
        for (Map<String, Object> bill : r.db.where("bills", "type", "零售单")) {
            if (!String.valueOf(bill.get("id")).equals(r.get("id")) && !"T".equals(bill.get("recoilFlag"))) {
                for (Map<String, Object> item : maps(bill.get("items"))) {
                    for (Map<String, Object> c : maps(item.get("wsvcItems"))) {
                        if (code.equals(c.get("couponCode"))) {
                            used = true;
                            spent += number(c.get("discountsPrice"));
                        }
                    }
                }
            }
        }
        if (VOUCHERS.equals(data.get("couponType"))) {
            Map<String, Object> rules = new LinkedHashMap<>((Map<String, Object>) data.get("rules"));
            rules.put("surplusAmount", number(data.get("amount")) - spent);
            data.put("rules", rules);
        } else if (used) {
            return Json.fail("该券已使用");
        }
        if (data.get("discountsPrice") != null && r.get("unitPrice") != null) {
            data.put("totalPrice", Math.max(0, number(r.get("unitPrice")) - number(data.get("discountsPrice"))));
        }
        return Json.ok("", Json.data(data));
    }

    private static List<String> companyStores(Request r) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> store : r.db.where("stores", "companyCode", r.user().get("companyCode"))) {
            ids.add(String.valueOf(store.get("id")));
        }
        return ids;
    }

    private static boolean holds(Map<String, Object> rec, String text, String... fields) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (rec.get(field) != null && String.valueOf(rec.get(field)).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static double number(Object value) {
        return value == null ? 0 : Double.parseDouble(String.valueOf(value));
    }

    private static List<Map<String, Object>> maps(Object list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list == null ? Collections.emptyList() : (List<?>) list) {
            out.add((Map<String, Object>) o);
        }
        return out;
    }
}
