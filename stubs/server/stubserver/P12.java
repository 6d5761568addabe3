// Stand-in back-end server: the typeclasses of part P12a (printing and scanning).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records read here, as the parts that make them keep them: kind "bills" holds every bill, one record per bill in the
 * shape its detail screens parse (OrderPostDataBean, PayMentDataModel...), with "id", "officeId", "createDate"
 * (milliseconds), "customerId" and its lines under "items"; kind "imeis" holds the serial-numbered units in stock
 * (MerchandiseInventoryDataZxing: "imei", "imeiAssist", "imeiAssist2", "name", "officeId", "billId" of the bill that
 * took it in); kind "stock" the goods in stock per store (the same bean); kind "coupons" the electronic coupons
 * (UseCouponData plus "officeId", "status", "beginDate", "endDate", "goodsIds").
 */
final class P12 {

    /** The bill detail typeclasses the print screen is handed by its callers; each reads the bill by id. */
    private static final String[] BILL_DETAILS = {"querySalesDetails_v2", "querySalesBackDetails_v2",
            "querySalesReplaceDetails_v2", "queryCouponSalesDetailsNew_v2", "queryWxCouponSoldPK_v2",
            "queryWxCouponVerificat_v2", "queryReceiptDetails_v2", "querySoldDetails_v2", "queryAllotDetails_v2",
            "queryPaymentDetails_v2", "queryAfterSaleDetails_v2"};

    static void register(StubServer s) {
        for (String typeclass : BILL_DETAILS) {
            s.on(StubServer.FW, typeclass, P12::bill);
        }
        s.on(StubServer.FW, "checkImeiCode_v2", P12::checkImei);
        s.on(StubServer.FW, "queryPhysinventoryGoodsList_v2", P12::inventory);
        s.on(StubServer.FW, "queryCustomerSoldItem", P12::customerSoldItems);
        s.on(StubServer.FW, "checkActivityValid_v2", P12::checkCoupon);
    }

    /** DatamodelBeans: the bill with the posted id, if it belongs to the user's company. */
    private static Object bill(Request r) {
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null || !companyStores(r).contains(String.valueOf(bill.get("officeId")))) {
            return Json.fail("单据不存在");
        }
        return Json.ok("", Json.data(bill));
    }

    /** Status 0 when a unit in the company's stock, other than those of billId, carries imeiCode. */
    private static Object checkImei(Request r) {
        String code = r.get("imeiCode");
        List<String> stores = companyStores(r);
        for (Map<String, Object> unit : r.db.all("imeis")) {
            if (stores.contains(String.valueOf(unit.get("officeId"))) && !String.valueOf(unit.get("billId")).equals(r.get("billId"))
                    && (code.equals(unit.get("imei")) || code.equals(unit.get("imeiAssist")) || code.equals(unit.get("imeiAssist2")))) {
                return Json.fail("串码" + code + "已存在");
            }
        }
        return Json.ok("", null);
    }

    /**
     * DatamodelListBeans of MerchandiseInventoryDataZxing: with isImei "T" the units in stock whose codes or goods name
     * hold name, else the goods in stock whose name holds it; in queryOfficeId or the user's stores, paged.
     */
    private static Object inventory(Request r) {
        String name = r.get("name");
        List<String> stores = r.get("queryOfficeId") != null
                ? Collections.singletonList(r.get("queryOfficeId")) : strings(r.user().get("officeIds"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> rec : r.db.all("T".equals(r.get("isImei")) ? "imeis" : "stock")) {
            if (stores.contains(String.valueOf(rec.get("officeId"))) && (name == null
                    || holds(rec, name, "imei", "imeiAssist", "imeiAssist2", "name", "goodsName", "goodsCode"))) {
                found.add(rec);
            }
        }
        return Json.ok("", Json.data(page(r, found)));
    }

    /** RetXfgdList: the lines of the customer's bills, each with its bill's createDate, newest first, paged. */
    private static Object customerSoldItems(Request r) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> bill : r.db.where("bills", "customerId", r.get("customerId"))) {
            if (companyStores(r).contains(String.valueOf(bill.get("officeId"))) && bill.get("items") != null) {
                for (Object item : (List<?>) bill.get("items")) {
                    Map<String, Object> line = new LinkedHashMap<>((Map<String, Object>) item);
                    line.put("createDate", bill.get("createDate"));
                    lines.add(line);
                }
            }
        }
        lines.sort(Comparator.comparing((Map<String, Object> line) -> number(line.get("createDate"))).reversed());
        return Json.ok("", Json.map("total", lines.size(), "data", page(r, new ArrayList<>(lines))));
    }

    /**
     * DatamodelBeans of UseCouponData: the coupon with couponCode, if unused, within its dates and good for goodsId.
     * A coupon with a face value (discountsPrice) gets totalPrice, the price left to pay on unitPrice.
     */
    private static Object checkCoupon(Request r) {
        Map<String, Object> coupon = r.db.find("coupons", "couponCode", r.get("couponCode"));
        if (coupon == null || !companyStores(r).contains(String.valueOf(coupon.get("officeId")))) {
            return Json.fail("券码不存在");
        }
        if ("used".equals(coupon.get("status"))) {
            return Json.fail("该券已使用");
        }
        long now = System.currentTimeMillis();
        if (number(coupon.get("beginDate")) > now || (coupon.get("endDate") != null && number(coupon.get("endDate")) < now)) {
            return Json.fail("该券不在有效期内");
        }
        List<String> goodsIds = coupon.get("goodsIds") == null ? Collections.emptyList() : strings(coupon.get("goodsIds"));
        if (!goodsIds.isEmpty() && !goodsIds.contains(r.get("goodsId"))) {
            return Json.fail("该券不适用于此商品");
        }
        Map<String, Object> data = new LinkedHashMap<>(coupon);
        if (coupon.get("discountsPrice") != null && r.get("unitPrice") != null) {
            data.put("totalPrice", Math.max(0, number(r.get("unitPrice")) - number(coupon.get("discountsPrice"))));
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
        for (String field : fields) {
            if (rec.get(field) != null && String.valueOf(rec.get(field)).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The posted page (from 1) of lines records; all of them when the app sends no lines. */
    private static List<Object> page(Request r, List<Object> all) {
        if (r.get("lines") == null) {
            return all;
        }
        int lines = Integer.parseInt(r.get("lines"));
        int from = (r.get("page") == null ? 0 : Integer.parseInt(r.get("page")) - 1) * lines;
        return all.subList(Math.min(from, all.size()), Math.min(from + lines, all.size()));
    }

    private static double number(Object value) {
        return value == null ? 0 : Double.parseDouble(String.valueOf(value));
    }

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) list) {
            out.add(String.valueOf(o));
        }
        return out;
    }
}
