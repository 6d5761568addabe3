// Stand-in back-end server: the typeclasses of wholesale, retail return and exchange, gift, loss and
// cost-price bills, and coupon verification; bills as in BILLS.md, stock in the kind "stock".
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seeds its own kinds "soldBills" (posted retail bills to return from, added to "bills"), "soldStock" (their sold
 * IMEIs, added to "stock") and "countCouponCodes" (codes with useNum uses, added to "couponCodes"). A bill's stock
 * moves when it is posted: at once for a verification saved as audited, else when an audit passes it or the receipt
 * page (Retail's saveReceivable_v2) takes its payment.
 */
final class Wholesale {

    private static final String VERIFY = "核销卡券";
    /** The bill kinds this class saves and the app's code (receiptType) for each. */
    private static final Map<String, String> CODES = Map.of("批发单", "BatchSalesOut", "批发退回", "BatchReturnOut",
            "零售退回", "ReturnOut", "零售换货", "ReplaceOut", "赠送单", "LargessOut",
            "报损单", "InventoryShortage", "设定成本均价", "CostPriceAdjustmentIn", VERIFY, "verificatOut");
    /** Kinds whose totals are money paid back, kept as amounts (BILLS.md's balances subtract them). */
    private static final List<String> RETURNS = Arrays.asList("批发退回", "零售退回");
    private static final List<String> ADVANCED = Arrays.asList("报损单", "设定成本均价");
    private static final List<String> RETURN_LINES = Arrays.asList("ReturnOut", "ReturnCouponOut");

    static void register(StubServer s) {
        s.db.all("bills").addAll(s.db.all("soldBills"));
        s.db.all("stock").addAll(s.db.all("soldStock"));
        s.db.all("couponCodes").addAll(s.db.all("countCouponCodes"));
        s.on(StubServer.FW, "saveSalesOutSub_v2", r -> save(r, "批发单"));
        s.on(StubServer.FW, "saveSalesOut_v2", r -> save(r, "赠送单"));
        s.on(StubServer.FW, "saveSalesBackCoupon_v2", r -> save(r, "零售退回"));
        s.on(StubServer.FW, "saveSalesBack_v2", r -> save(r, "批发退回"));
        s.on(StubServer.FW, "saveSalesReplace_v2", r -> save(r, "零售换货"));
        s.on(StubServer.FW, "saveSalesReplaceSub_v2", r -> save(r, "零售换货"));
        s.on(StubServer.FW, "saveInventoryShortage_v2", r -> save(r, "报损单"));
        s.on(StubServer.FW, "saveAdjustment_v2", r -> save(r, "设定成本均价"));
        for (String tc : new String[]{"querySalesDetails_v2", "querySalesBackDetails_v2", "querySalesReplaceDetails_v2",
                "queryAllotDetails_v2"}) {
            s.on(StubServer.FW, tc, Wholesale::details);
        }
        s.on(StubServer.FW, "queryCustomerSoldRecordDateNew_v2", Wholesale::soldRecords);
        s.on(StubServer.FW, "queryUserOfficePhyList_v2", Wholesale::stockGoods);
        s.on(StubServer.FW, "queryInWarehouseGoodsImeiCodePage_v2", Wholesale::stockUnits);
        s.on(StubServer.FW, "verificatCoupon_v2", Wholesale::verify);
        s.on("f/miniPg/wxCoupon/V1/sentCouponVerif", "verificatCoupon_v2", Wholesale::couponServiceNotice);
        s.on(StubServer.FW, "queryWxCouponVerificat_v2", Wholesale::verification);
        s.on(StubServer.FW, "createRedRecoilCouponVerificat_v2", Wholesale::redReverse);
        for (String tc : new String[]{"finishShopAuditBill", "finishAdvancedAuditBill"}) {
            Handler audit = s.handler(StubServer.DK, tc);
            s.on(StubServer.DK, tc, r -> postBill(r, audit));
        }
    }

    // ---------------------------------------------------------------- sales-type bills (RetailOrderActivity)

    /**
     * Saves a bill of the kind from the posted OrderPostDataBean (postDate): id "-1" makes a new one, else the user's
     * own draft or sent-back bill is replaced. Its stock is checked now and moves when the bill is posted.
     */
    private static Object save(Request r, String kind) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = postDate(r);
        List<Map<String, Object>> items = maps(post.get("items"));
        if (items.isEmpty()) {
            return Json.fail("请添加商品");
        }
        Map<String, Object> bill = draft(r, user, str(post.get("id")));
        String office = str(post.get("officeId")).isEmpty() ? str(user.get("officeId")) : str(post.get("officeId"));
        if (!strings(user.get("officeIds")).contains(office)) {
            return Json.fail("没有该出库仓库的权限");
        }
        Object unit = Arrays.asList("批发单", "批发退回", "设定成本均价").contains(kind)
                ? r.db.find("dealingsUnits", "id", post.get("customerId")) : null;
        if (unit == null && Arrays.asList("批发单", "批发退回").contains(kind)) {
            return Json.fail("往来单位不能为空");
        }
        Map<String, Object> fields = new LinkedHashMap<>(post);
        fields.remove("id");
        List<Map<String, Object>> lines = lines(r, items);
        List<Map<String, Object>> payments = payments(r, maps(post.get("biItems")));
        double total = post.get("totalPrice") == null ? lines.stream().mapToDouble(l -> num(l.get("totalPrice"))).sum()
                : num(post.get("totalPrice"));
        fields.putAll(Json.map("type", kind, "receiptType", CODES.get(kind), "billCode", post.get("receiptCode"),
                "officeId", office, "officeName", storeName(r, office), "warehouseId", office,
                "warehouseName", storeName(r, office), "dealingsUnitsId", unit == null ? null : post.get("customerId"),
                "totalPrice", RETURNS.contains(kind) ? Math.abs(total) : total,
                "receivablePrice", num(post.get("receivablePrice")),
                "paymentPrice", "new".equals(post.get("status")) ? 0
                        : payments.stream().mapToDouble(p -> num(p.get("bankrollPrice"))).sum(),
                "items", lines, "biItems", payments, "backFlag", "F", "recoilFlag", "F"));
        if (RETURNS.contains(kind) || "零售换货".equals(kind)) {
            checkReturns(r, kind, bill.get("id"), lines);
        }
        stock(r, fields, false);
        return keep(r, bill, fields, str(post.get("status")), ADVANCED.contains(kind) ? "advanced" : "shop");
    }

    /** A new bill (id "-1") or the user's own bill that is still a draft or was sent back. */
    private static Map<String, Object> draft(Request r, Map<String, Object> user, String id) {
        if ("-1".equals(id) || id.isEmpty()) {
            return Json.map("id", r.db.newId("B"), "createId", user.get("id"), "createName", user.get("name"),
                    "createDate", System.currentTimeMillis());
        }
        Map<String, Object> bill = r.db.find("bills", "id", id);
        if (bill == null) {
            throw new Json.Stop(Json.fail("单据不存在"));
        }
        if (!user.get("id").equals(bill.get("createId")) || !"new".equals(bill.get("status"))) {
            throw new Json.Stop(Json.fail("只能修改自己的草稿或被驳回的单据"));
        }
        return bill;
    }

    /** Keeps the bill as a draft (new), sends it to the audit level (auditing) or, for audited, posts it now. */
    private static Map<String, Object> keep(Request r, Map<String, Object> bill, Map<String, Object> fields,
                                            String status, String audit) {
        bill.putAll(fields);
        bill.remove("audit");
        if ("audited".equals(status)) {
            stock(r, bill, true);
            post(bill, r.user());
        } else if ("auditing".equals(status)) {
            bill.putAll(Json.map("status", "auditing", "audit", audit));
        } else {
            bill.put("status", "new");
        }
        if (!r.db.all("bills").contains(bill)) {
            r.db.add("bills", bill);
        }
        Map<String, Object> reply = Json.status(1, "new".equals(bill.get("status")) ? "保存成功" : "提交成功");
        reply.put("id", bill.get("id"));
        return reply;
    }

    /** The posted lines (ItemsBean) with the goods' name, their IMEIs and quantity, and the line total. */
    private static List<Map<String, Object>> lines(Request r, List<Map<String, Object>> items) {
        List<Map<String, Object>> lines = new ArrayList<>();
        Set<String> imeis = new HashSet<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> goods = r.db.find("goods", "id", item.get("goodsId"));
            Map<String, Object> coupon = r.db.find("coupons", "id", item.get("goodsId"));
            if (goods == null && coupon == null) {
                throw new Json.Stop(Json.fail("商品不存在: " + item.get("goodsName")));
            }
            double qty = Math.abs(num(item.get("receiptQty")));
            List<String> codes = csv(str(item.get("imeiCodes")));
            String name = goods == null ? str(coupon.get("couponName")) : nameSpec(goods);
            if (qty <= 0) {
                throw new Json.Stop(Json.fail(name + "数量必须大于0"));
            }
            if (goods != null && "1".equals(goods.get("imeiFlag")) && codes.size() != qty) {
                throw new Json.Stop(Json.fail(name + "串码数量与商品数量不一致"));
            }
            for (String code : codes) {
                if (!imeis.add(code)) {
                    throw new Json.Stop(Json.fail("串码重复: " + code));
                }
            }
            Map<String, Object> line = new LinkedHashMap<>(item);
            double total = str(item.get("totalPrice")).isEmpty() ? qty * num(item.get("unitPrice"))
                    : Math.abs(num(item.get("totalPrice")));
            line.putAll(Json.map("id", r.db.newId("L"), "name", name, "imei", String.join(",", codes), "qty", qty,
                    "unitPrice", num(item.get("unitPrice")), "totalPrice", total));
            line.putIfAbsent("nameSpec", name);
            lines.add(line);
        }
        return lines;
    }

    /** The posted payments (BiItemsBean) with the capital account's name. */
    private static List<Map<String, Object>> payments(Request r, List<Map<String, Object>> items) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> account = Finance.account(r, r.user().get("companyCode"), item.get("paymentMode"));
            if (account == null) {
                throw new Json.Stop(Json.fail("选择支付方式"));
            }
            Map<String, Object> p = new LinkedHashMap<>(item);
            p.put("paymentModeName", account.get("label"));
            out.add(p);
        }
        return out;
    }

    /** Each returned line names its sold line (salesItemId): no more than was sold and not yet returned comes back. */
    private static void checkReturns(Request r, String kind, Object billId, List<Map<String, Object>> lines) {
        for (Map<String, Object> line : lines) {
            if ("零售换货".equals(kind) && !RETURN_LINES.contains(line.get("salesType"))) {
                continue;
            }
            Map<String, Object> sold = soldLine(r, line.get("salesItemId"));
            if (sold == null) {
                throw new Json.Stop(Json.fail(line.get("name") + "不在售出记录中"));
            }
            Set<String> back = new HashSet<>();
            double left = num(sold.get("qty")) - returned(r, sold.get("id"), billId, back);
            for (String code : csv(str(line.get("imei")))) {
                if (back.contains(code) || !csv(str(sold.get("imei"))).contains(code)) {
                    throw new Json.Stop(Json.fail("串码" + code + "不可退回"));
                }
            }
            if (num(line.get("qty")) > left) {
                throw new Json.Stop(Json.fail(line.get("name") + "可退数量为" + fmt(left)));
            }
        }
    }

    /** The sold line with the id, in any posted bill. */
    private static Map<String, Object> soldLine(Request r, Object id) {
        for (Map<String, Object> b : r.db.where("bills", "status", "audited")) {
            for (Map<String, Object> line : maps(b.get("items"))) {
                if (id != null && String.valueOf(id).equals(str(line.get("id")))) {
                    return line;
                }
            }
        }
        return null;
    }

    /** What waiting or posted return lines (of bills other than except) take back of the sold line; IMEIs go to back. */
    private static double returned(Request r, Object lineId, Object except, Set<String> back) {
        double qty = 0;
        for (Map<String, Object> b : r.db.all("bills")) {
            if (Arrays.asList("零售退回", "批发退回", "零售换货").contains(b.get("type")) && !b.get("id").equals(except)
                    && Arrays.asList("auditing", "audited").contains(b.get("status"))) {
                for (Map<String, Object> line : maps(b.get("items"))) {
                    if (str(lineId).equals(str(line.get("salesItemId"))) && !"ReplaceOut".equals(line.get("salesType"))) {
                        qty += num(line.get("qty"));
                        back.addAll(csv(str(line.get("imei"))));
                    }
                }
            }
        }
        return qty;
    }

    /** An audit pass (the earlier handler) of a waiting bill of this class, which then moves its stock. */
    private static Object postBill(Request r, Handler audit) throws Exception {
        Map<String, Object> bill = r.db.find("bills", "id", r.get("billId"));
        boolean ours = bill != null && CODES.containsKey(bill.get("type")) && "auditing".equals(bill.get("status"));
        if (ours) {
            r.user();
            stock(r, bill, false);
        }
        Object reply = audit.handle(r);
        if (ours && "audited".equals(bill.get("status"))) {
            stock(r, bill, true);
        }
        return reply;
    }

    /** A bill of this class that the receipt page posts (saveReceivable_v2) moves its stock then. */
    static void received(Request r, Map<String, Object> bill) {
        if (CODES.containsKey(bill.get("type"))) {
            stock(r, bill, false);
            stock(r, bill, true);
        }
    }

    private static void post(Map<String, Object> bill, Map<String, Object> user) {
        bill.putAll(Json.map("status", "audited", "confirmId", user.get("id"), "confirmer", user.get("name"),
                "confirmDate", System.currentTimeMillis()));
        bill.remove("audit");
    }

    // ---------------------------------------------------------------- stock

    /** +1 when the line brings its goods into the store, -1 when it takes them out, 0 when it sets their cost. */
    private static int way(Map<String, Object> bill, Map<String, Object> line) {
        switch (str(bill.get("receiptType"))) {
            case "BatchReturnOut": case "ReturnOut": case "redRecoilverificatOut": return 1;
            case "CostPriceAdjustmentIn": return 0;
            case "ReplaceOut": return RETURN_LINES.contains(line.get("salesType")) ? 1 : -1;
            default: return -1;
        }
    }

    /**
     * Checks (apply false) or makes (apply true) the stock change of the bill's lines in its store (and of the gifts
     * that go out with them); a check that fails answers at once. Applying also sums the cost of the goods that move.
     */
    private static void stock(Request r, Map<String, Object> bill, boolean apply) {
        String store = str(bill.get("officeId"));
        double cost = 0, giveCost = 0;
        for (Map<String, Object> line : maps(bill.get("items"))) {
            int way = way(bill, line);
            double lineCost = move(r, bill, line, way, store, apply);
            for (Map<String, Object> gift : maps(way < 0 ? line.get("giveawayItems") : null)) {
                giveCost += move(r, bill, gift, way, store, apply);
            }
            if (apply && way != 0) {
                line.putAll(Json.map("costTotalPrice", lineCost, "grossprofit", num(line.get("totalPrice")) - lineCost));
                cost += lineCost;
            }
        }
        if (apply) {
            double gross = Math.abs(num(bill.get("totalPrice"))) - cost;
            bill.putAll(Json.map("costTotalPrice", cost, "giveCostTotalPrice", giveCost, "grossprofit", gross,
                    "grossProfitBalanceAmount", gross - giveCost));
        }
    }

    /** Moves (or checks) one line or gift: its IMEIs, else its quantity of goods, or of a coupon; returns its cost. */
    private static double move(Request r, Map<String, Object> bill, Map<String, Object> item, int way, String store,
                               boolean apply) {
        Object goodsId = item.get("goodsId");
        double qty = Math.abs(num(item.get("receiptQty")));
        Map<String, Object> coupon = r.db.find("goods", "id", goodsId) == null ? r.db.find("coupons", "id", goodsId) : null;
        if (coupon != null) {
            Map<String, Object> held = map(coupon.get("stock"));
            if (way < 0 && num(held.get(store)) < qty) {
                throw new Json.Stop(Json.fail(coupon.get("couponName") + "的库存不足"));
            }
            if (apply) {
                held.put(store, num(held.get(store)) + way * qty);
            }
            return 0;
        }
        double cost = 0;
        List<String> codes = csv(str(item.get("imeiCodes")));
        for (String code : codes) {
            Map<String, Object> st = null;
            for (Map<String, Object> s : r.db.where("stock", "imei", code)) {
                st = s;
                if ("InWarehouse".equals(s.get("status"))) {
                    break;
                }
            }
            boolean here = st != null && "InWarehouse".equals(st.get("status")) && store.equals(st.get("officeId"));
            if (way > 0 && st != null && "InWarehouse".equals(st.get("status"))) {
                throw new Json.Stop(Json.fail("串码已在库存中: " + code));
            }
            if (way <= 0 && !here) {
                throw new Json.Stop(Json.fail("串码" + code + "不在库"));
            }
            if (apply && way > 0 && st == null) {
                Map<String, Object> goods = r.db.find("goods", "id", goodsId);
                st = r.db.add("stock", Json.map("id", r.db.newId("ST"), "goodsId", goodsId, "imei", code,
                        "colorId", item.get("color"), "qty", 1, "costPrice", num(goods.get("lastPrice")),
                        "createDate", System.currentTimeMillis()));
            }
            if (apply) {
                if (way == 0) {
                    st.put("costPrice", num(item.get("unitPrice")));
                } else {
                    st.putAll(Json.map("officeId", store, "status", way > 0 ? "InWarehouse"
                            : "报损单".equals(bill.get("type")) ? "InventoryShortage" : "Sold"));
                }
                cost += num(st.get("costPrice"));
            }
        }
        if (codes.isEmpty()) {
            List<Map<String, Object>> held = new ArrayList<>();
            for (Map<String, Object> st : r.db.where("stock", "goodsId", goodsId)) {
                if (store.equals(st.get("officeId")) && st.get("imei") == null && "InWarehouse".equals(st.get("status"))) {
                    held.add(st);
                }
            }
            double have = held.stream().mapToDouble(st -> num(st.get("qty"))).sum();
            if (way <= 0 && have < (way < 0 ? qty : 1)) {
                throw new Json.Stop(Json.fail(item.get("goodsName") + "库存不足，现有" + fmt(have)));
            }
            if (!apply) {
                return cost;
            }
            if (held.isEmpty()) {
                Map<String, Object> goods = r.db.find("goods", "id", goodsId);
                held.add(r.db.add("stock", Json.map("id", r.db.newId("ST"), "goodsId", goodsId, "officeId", store,
                        "qty", 0, "costPrice", num(goods.get("lastPrice")), "status", "InWarehouse",
                        "createDate", System.currentTimeMillis())));
            }
            for (Map<String, Object> st : held) {
                double part = way < 0 ? Math.min(qty, num(st.get("qty"))) : qty;
                if (way == 0) {
                    st.put("costPrice", num(item.get("unitPrice")));
                } else if (part > 0) {
                    st.put("qty", num(st.get("qty")) + way * part);
                    cost += part * num(st.get("costPrice"));
                    qty -= part;
                }
            }
        }
        return cost;
    }

    // ---------------------------------------------------------------- details and pickers

    /** OrderPostDataBean of a bill: its fields and lines, dates as millisecond text. */
    private static Object details(Request r) {
        r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null) {
            return Json.fail("单据不存在");
        }
        return Json.ok("", Json.data(detail(r, bill)));
    }

    static Map<String, Object> detail(Request r, Map<String, Object> bill) {
        Map<String, Object> data = new LinkedHashMap<>(bill);
        data.putIfAbsent("receiptCode", bill.get("billCode"));
        for (String date : new String[]{"createDate", "confirmDate", "handleDate"}) {
            data.put(date, bill.get(date) == null ? null : String.valueOf((long) num(bill.get(date))));
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> line : maps(bill.get("items"))) {
            Map<String, Object> item = new LinkedHashMap<>(line);
            Map<String, Object> color = r.db.find("colors", "id", line.get("color"));
            item.putIfAbsent("colorLabel", color == null ? "" : color.get("label"));
            item.putIfAbsent("receiptQty", fmt(num(line.get("qty"))));
            item.putIfAbsent("imeiCodes", line.get("imei"));
            item.put("nameSpecColor", (line.get("name") + " " + item.get("colorLabel")).trim());
            items.add(item);
        }
        data.put("items", items);
        data.put("totalQtyStr", fmt(maps(bill.get("items")).stream().mapToDouble(l -> Math.abs(num(l.get("qty")))).sum()));
        return data;
    }

    /**
     * ItemsBean rows of the posted sales (salesType SalesOut: retail bills, BatchSalesOut: wholesale bills) of the
     * user's stores, one per IMEI, newest first and paged: what was sold, what came back (returnedQty, soldStatus
     * "-1" when all did) and where the IMEI is now. Coupons only with actionType CouponOut.
     */
    private static Object soldRecords(Request r) {
        Map<String, Object> user = r.user();
        String kind = "BatchSalesOut".equals(r.get("salesType")) ? "批发单" : "零售单";
        List<String> stores = strings(user.get("officeIds"));
        String from = str(r.get("confirmDate1")), to = str(r.get("confirmDate2"));
        List<Map<String, Object>> bills = new ArrayList<>();
        for (Map<String, Object> b : r.db.where("bills", "type", kind)) {
            String day = new SimpleDateFormat("yyyy-MM-dd").format((long) num(billDate(b)));
            if ("audited".equals(b.get("status")) && !"T".equals(b.get("recoilFlag")) && stores.contains(b.get("officeId"))
                    && same(r.get("customerId"), b.get("customerId")) && contains(b.get("billCode"), r.get("billCode"))
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                bills.add(b);
            }
        }
        bills.sort(Comparator.comparingDouble((Map<String, Object> b) -> num(billDate(b))).reversed());
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> b : bills) {
            for (Map<String, Object> line : maps(b.get("items"))) {
                boolean coupon = "CouponOut".equals(line.get("salesType"));
                if ((!coupon || "CouponOut".equals(r.get("actionType"))) && same(r.get("goodsId"), line.get("goodsId"))
                        && same(r.get("imeiFlag"), line.get("imeiFlag"))) {
                    soldRows(r, b, line, rows);
                }
            }
        }
        return Json.ok("", Retail.page(r, rows));
    }

    private static void soldRows(Request r, Map<String, Object> b, Map<String, Object> line, List<Object> rows) {
        Set<String> back = new HashSet<>();
        double returned = returned(r, line.get("id"), null, back);
        List<String> codes = csv(str(line.get("imei")));
        Map<String, Object> customer = r.db.find("customers", "uid", b.get("customerId"));
        Map<String, Object> coupon = r.db.find("coupons", "id", line.get("goodsId"));
        Map<String, Object> color = r.db.find("colors", "id", line.get("color"));
        for (String code : codes.isEmpty() ? Arrays.asList((String) null) : codes) {
            if (code != null && !contains(code, r.get("imeiCode")) || code == null && !str(r.get("imeiCode")).isEmpty()) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(line);
            double qty = code == null ? num(line.get("qty")) : 1;
            double came = code == null ? returned : back.contains(code) ? 1 : 0;
            Map<String, Object> st = code == null ? null : r.db.find("stock", "imei", code);
            row.putAll(Json.map("itemId", line.get("id"), "salesId", b.get("id"), "receiptCode", b.get("billCode"),
                    "createDate", String.valueOf((long) num(billDate(b))), "nameSpec", line.get("name"),
                    "imeiCodes", code == null ? "" : code, "receiptQty", fmt(qty), "returnedQty", fmt(came),
                    "soldStatus", came >= qty ? "-1" : "0", "unitPrice", String.valueOf(num(line.get("unitPrice"))),
                    "totalPrice", String.valueOf(num(line.get("unitPrice")) * qty),
                    "billType", line.get("salesType") == null ? b.get("receiptType") : line.get("salesType"),
                    "customerId", b.get("customerId"), "customerName", b.get("customerName"),
                    "customerMobile", b.get("customerMobile"), "sex", customer == null ? null : customer.get("sex"),
                    "imeiStatus", st == null || "Sold".equals(st.get("status")) ? "HaveSales" : st.get("status")));
            row.putIfAbsent("salesType", row.get("billType"));
            row.putIfAbsent("colorLabel", color == null ? "" : color.get("label"));
            if (coupon != null) {
                row.putIfAbsent("couponTypeName", coupon.get("couponTypeName"));
                row.putIfAbsent("couponDesc", coupon.get("couponDesc"));
            }
            rows.add(row);
        }
    }

    /** Goods models (id, typeSpec, imeiFlag) held in the store whose name, spec or code holds name, paged. */
    private static Object stockGoods(Request r) {
        String store = office(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> g : r.db.all("goods")) {
            boolean held = r.db.where("stock", "goodsId", g.get("id")).stream().anyMatch(st -> inStock(st, store));
            if (held && (contains(nameSpec(g), r.get("name")) || contains(g.get("goodsCode"), r.get("name")))) {
                rows.add(Json.map("id", g.get("id"), "goodsId", g.get("id"), "name", g.get("name"),
                        "typeSpec", nameSpec(g), "nameSpec", nameSpec(g), "imeiFlag", g.get("imeiFlag"),
                        "spec", str(g.get("spec")), "specLabel", g.get("specLabel")));
            }
        }
        return Json.ok("", Retail.page(r, rows));
    }

    /** MerchandiseInventoryDataZxing of each stock record of goodsId in the store, with its cost price, paged. */
    private static Object stockUnits(Request r) {
        String store = office(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> st : r.db.where("stock", "goodsId", r.get("goodsId"))) {
            if (inStock(st, store)) {
                Map<String, Object> row = Retail.stockRow(r, st);
                row.putAll(Json.map("goodsId", st.get("goodsId"), "goodsName", row.get("name"),
                        "nameSpec", row.get("name2Spec"), "color", str(st.get("colorId")), "spec", str(row.get("spec")),
                        "warehouseId", store,
                        "status", "InWarehouse", "costPrice", String.valueOf(num(st.get("costPrice"))),
                        "receiptQty", fmt(num(st.get("qty")))));
                rows.add(row);
            }
        }
        return Json.ok("", Retail.page(r, rows));
    }

    // ---------------------------------------------------------------- coupon verification (核销卡券)

    /**
     * Verifies (uses once) the coupon code the customer shows (the app posts it without its "DZQ" prefix) with the
     * goods given for it (soldItems): a 核销卡券 bill, posted at once when saved as audited. The code has useNum uses
     * (one when unset), of which every verification that is not red-reversed takes one.
     */
    private static Object verify(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = postDate(r);
        Map<String, Object> held = code(r, r.get("couponCode"));
        Map<String, Object> coupon = held == null ? null : r.db.find("coupons", "id", held.get("couponId"));
        if (coupon == null || !coupon.get("companyCode").equals(user.get("companyCode"))) {
            return Json.fail("核券失败！卡券二维码不存在，请重试！");
        }
        long now = System.currentTimeMillis();
        Object end = held.get("endDate") != null ? held.get("endDate") : coupon.get("endDate");
        if (num(coupon.get("beginDate")) > now || end != null && num(end) < now) {
            return Json.fail("该卡券不在有效期内");
        }
        Map<String, Object> bill = draft(r, user, str(post.get("id")));
        if (uses(held) - used(r, held, bill.get("id")) < 1) {
            return Json.fail("该卡券已无可用次数");
        }
        String office = str(user.get("officeId"));
        Map<String, Object> customer = r.db.find("customers", "uid", held.get("customerId"));
        List<Map<String, Object>> lines = lines(r, maps(post.get("soldItems")));
        Map<String, Object> fields = Json.map("type", VERIFY, "receiptType", CODES.get(VERIFY),
                "billCode", post.get("soldCode"), "soldCode", post.get("soldCode"), "officeId", office,
                "officeName", storeName(r, office), "warehouseId", office, "warehouseName", storeName(r, office),
                "couponCode", held.get("couponCode"), "couponId", coupon.get("id"), "customerId", held.get("customerId"),
                "customerName", customer == null ? null : customer.get("name"),
                "customerMobile", customer == null ? null : customer.get("mobile"), "items", lines,
                "totalPrice", lines.stream().mapToDouble(l -> num(l.get("totalPrice"))).sum(), "paymentPrice", 0,
                "backFlag", "F", "recoilFlag", "F");
        stock(r, fields, false);
        Map<String, Object> reply = keep(r, bill, fields, str(post.get("status")), "shop");
        reply.put("message", Json.data(couponUse(r, bill)));
        return reply;
    }

    /** The coupon service at couponUrl: the app tells it what a verified code has left (surpNum, or surpAmount); kept. */
    private static Object couponServiceNotice(Request r) {
        r.db.add("couponNotices", Json.map("couponCode", r.get("couponCode"), "surpNum", r.get("surpNum"),
                "surpAmount", r.get("surpAmount"), "userId", r.user().get("id"), "createDate", System.currentTimeMillis()));
        return Json.ok("", null);
    }

    /** The coupon code the customer holds: as posted, or with the "DZQ" prefix that its QR code carries. */
    private static Map<String, Object> code(Request r, String code) {
        Map<String, Object> held = r.db.find("couponCodes", "couponCode", code);
        return held != null || code == null ? held : r.db.find("couponCodes", "couponCode", "DZQ" + code);
    }

    private static double uses(Map<String, Object> held) {
        return held.get("useNum") == null ? 1 : num(held.get("useNum"));
    }

    /** The verifications of the code (other than except's bill) that are not red-reversed. */
    private static double used(Request r, Map<String, Object> held, Object except) {
        return r.db.where("bills", "couponCode", held.get("couponCode")).stream()
                .filter(b -> VERIFY.equals(b.get("type")) && !"T".equals(b.get("recoilFlag")) && !b.get("id").equals(except))
                .count();
    }

    /** CouponUse of a verification's code: the coupon, its uses (useNum) and those left now (surpNum). */
    private static Map<String, Object> couponUse(Request r, Map<String, Object> bill) {
        Map<String, Object> held = r.db.find("couponCodes", "couponCode", bill.get("couponCode"));
        Map<String, Object> coupon = r.db.find("coupons", "id", bill.get("couponId"));
        return Json.map("couponCode", held.get("couponCode"), "couponName", coupon.get("couponName"),
                "couponTypeName", coupon.get("couponTypeName"), "couponDesc", coupon.get("couponDesc"),
                "beginDate", (long) num(coupon.get("beginDate")),
                "endDate", (long) num(held.get("endDate") != null ? held.get("endDate") : coupon.get("endDate")),
                "useNum", (int) uses(held), "surpNum", (int) (uses(held) - used(r, held, null)));
    }

    /** OrderPostDataBean of a verification (or its red reversal) with its coupon and the customer's points. */
    private static Object verification(Request r) {
        r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null || !VERIFY.equals(bill.get("type"))) {
            return Json.fail("单据不存在");
        }
        Map<String, Object> data = detail(r, bill);
        Map<String, Object> customer = r.db.find("customers", "uid", bill.get("customerId"));
        data.put("couponUse", couponUse(r, bill));
        data.put("points", customer == null ? 0 : (int) num(customer.get("points")));
        return Json.ok("", Json.data(data));
    }

    /** Red reversal of a posted verification: a mirror bill with negative lines; the goods come back, the use is freed. */
    private static Object redReverse(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("billId"));
        if (bill == null || !VERIFY.equals(bill.get("type"))) {
            return Json.fail("单据不存在");
        }
        if (!"audited".equals(bill.get("status")) || "T".equals(bill.get("recoilFlag"))) {
            return Json.fail("只有已过账且未反冲的单据可以红字反冲");
        }
        Map<String, Object> red = new LinkedHashMap<>(bill);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> line : maps(bill.get("items"))) {
            Map<String, Object> neg = new LinkedHashMap<>(line);
            neg.putAll(Json.map("qty", -num(line.get("qty")), "totalPrice", -num(line.get("totalPrice"))));
            items.add(neg);
        }
        long now = System.currentTimeMillis();
        red.putAll(Json.map("id", r.db.newId("B"), "receiptType", "redRecoilverificatOut", "items", items,
                "totalPrice", -num(bill.get("totalPrice")), "redRecoilId", bill.get("id"), "createId", user.get("id"),
                "createName", user.get("name"), "createDate", now));
        stock(r, red, false);
        stock(r, red, true);
        post(red, user);
        Map<String, Object> recoil = Json.map("recoilFlag", "T", "redRecoilRemarks", r.get("remarks"),
                "redRecoilcreateName", user.get("name"), "redRecoilcreateDate", String.valueOf(now),
                "redRecoilconfirmer", user.get("name"), "redRecoilconfirmDate", String.valueOf(now));
        red.putAll(recoil);
        bill.putAll(recoil);
        bill.put("redRecoilId", red.get("id"));
        r.db.add("bills", red);
        return Json.ok("红字反冲成功", null);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> postDate(Request r) {
        String post = r.get("postDate");
        return post == null || post.isEmpty() ? Json.map()
                : Json.GSON.fromJson(post, new TypeToken<Map<String, Object>>() {
                }.getType());
    }

    private static String office(Request r) {
        return r.get("queryOfficeId") != null ? r.get("queryOfficeId") : str(r.user().get("officeId"));
    }

    private static boolean inStock(Map<String, Object> st, String store) {
        return store.equals(st.get("officeId")) && "InWarehouse".equals(st.get("status")) && num(st.get("qty")) > 0;
    }

    private static Object billDate(Map<String, Object> bill) {
        return bill.get("confirmDate") != null ? bill.get("confirmDate") : bill.get("createDate");
    }

    private static String storeName(Request r, String id) {
        Map<String, Object> store = r.db.find("stores", "id", id);
        return store == null ? null : str(store.get("name"));
    }

    private static String nameSpec(Map<String, Object> goods) {
        String spec = str(goods.get("specLabel"));
        return goods.get("name") + (spec.isEmpty() ? "" : " " + spec);
    }

    private static boolean same(String wanted, Object value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(str(value));
    }

    private static boolean contains(Object value, String key) {
        return key == null || key.isEmpty() || value != null && value.toString().toLowerCase().contains(key.toLowerCase());
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue()
                : o == null || o.toString().trim().isEmpty() ? 0 : Double.parseDouble(o.toString().trim());
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty() && !"null".equals(part.trim())) {
                out.add(part.trim());
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object list) {
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o == null ? Json.map() : (Map<String, Object>) o;
    }

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        for (Object o : list == null ? new ArrayList<>() : (List<?>) list) {
            out.add(String.valueOf(o));
        }
        return out;
    }
}
