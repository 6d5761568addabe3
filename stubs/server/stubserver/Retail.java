// Stand-in back-end server: the typeclasses of retail bills, mall orders, coupon sales, security services.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Retail {

    private static final String RETAIL = "零售单";
    private static final String COUPON_SALE = "销售卡券";

    static void register(StubServer s) {
        s.on(StubServer.FW, "querySecurityList_v2", Retail::securityList);
        s.on(StubServer.FW, "querySecurityDetails_v2", Retail::securityDetails);
        s.on(StubServer.FW, "querySoldSecurityDetails_v2", Retail::soldSecurityDetails);
        s.on(StubServer.FW, "queryCourierList_v2", Retail::couriers);
        s.on(StubServer.FW, "queryWxCouponFkPage_v2", r -> couponPage(r, false));
        s.on(StubServer.FW, "queryWxCouponAllotList_v2", r -> couponPage(r, true));
        s.on(StubServer.FW, "queryGoodsAndImeiList_v2", Retail::goodsAndImeis);
        s.on(StubServer.FW, "queryPhysinventoryGoodsListByGoodsId_v2", Retail::stockOfGoods);
        s.on(StubServer.FW, "checkActivityGoodsTypeValid_v2", Retail::checkGoodsValid);
        s.on(StubServer.FW, "saveSalesOutCoupon_v2", Retail::save);
        s.on(StubServer.FW, "queryCouponSalesDetailsNew_v2", r -> details(r, RETAIL));
        s.on(StubServer.FW, "queryWxCouponSoldPK_v2", r -> details(r, COUPON_SALE));
        s.on(StubServer.FW, "queryWxCouponSoldReceivable_v2", r -> details(r, COUPON_SALE));
        s.on(StubServer.FW, "queryOrderSoldDetails_v2", Retail::mallOrderDetails);
        s.on(StubServer.FW, "querySoldCouponListNew_v2", Retail::retailList);
        s.on(StubServer.FW, "queryWxCouponSold_v2", Retail::couponSaleList);
        s.on(StubServer.FW, "queryWxCouponVerificatPage_v2", Retail::verificationList);
        s.on(StubServer.FW, "queryOrderSold_v2", Retail::mallOrderList);
        s.on(StubServer.FW, "delSoldCoupon_v2", r -> delete(r, RETAIL));
        s.on(StubServer.FW, "delWxCouponSold_v2", r -> delete(r, COUPON_SALE));
        s.on(StubServer.FW, "delVerificatCoupon_v2", r -> delete(r, "核销卡券"));
        s.on(StubServer.FW, "createRedRecoilCouponSold_v2", Retail::redReverse);
        s.on(StubServer.FW, "queryReceiveCouponInfo_v2", Retail::receiveCouponInfo);
        s.on(StubServer.FW, "setParameter_v2", Retail::setParameter);
        s.on(StubServer.FW, "createWxaCodeUnlimitBytes_v2",
                r -> Json.fail("未开通微信小程序，无法生成小程序码"));
        s.on(StubServer.FW, "queryCouponSalesWsvcDetails_v2", Retail::couponDeductions);
        s.on(StubServer.FW, "queryCouponSalesInfo_v2", Retail::couponSaleInfo);
        s.on(StubServer.FW, "scanCodePay_v2", Retail::scanPay);
        s.on(StubServer.FW, "saveReceivable_v2", Retail::receive);
    }

    // ---- security services (保障服务)

    /** SecurityServiceListData: the company's services and the company's and user's credit grades. */
    private static Object securityList(Request r) {
        Map<String, Object> user = r.user();
        return Json.ok("", Json.map(
                "companyCreditgrade", r.db.find("creditgrades", "owner", user.get("companyCode")),
                "userCreditgrade", r.db.find("creditgrades", "owner", user.get("id")),
                "data", r.db.where("securityServices", "companyCode", user.get("companyCode"))));
    }

    private static Object securityDetails(Request r) {
        r.user();
        return Json.ok("", Json.data(r.db.find("securityServices", "id", r.get("id"))));
    }

    /**
     * SecurityServiceDescData of the security item billItemId sold on a retail bill; maintenanceNum counts the repair
     * bills (维修单) that name it (securitySoldId) and are not red-reversed.
     */
    private static Object soldSecurityDetails(Request r) {
        r.user();
        for (Map<String, Object> bill : r.db.where("bills", "type", RETAIL)) {
            for (Map<String, Object> line : lines(bill)) {
                for (Map<String, Object> sec : list(line.get("securityItems"))) {
                    if (String.valueOf(sec.get("id")).equals(r.get("billItemId"))) {
                        return Json.ok("", Json.data(soldSecurity(r, bill, line, sec)));
                    }
                }
            }
        }
        return Json.fail("未找到该保障服务");
    }

    private static Map<String, Object> soldSecurity(Request r, Map<String, Object> bill, Map<String, Object> line,
                                                    Map<String, Object> sec) {
        Map<String, Object> grade = map(sec.get("securityServiceGrade"));
        Map<String, Object> service = r.db.find("securityServices", "id", grade.get("securityServiceId"));
        long begin = ((Number) bill.get("createDate")).longValue();
        long repairs = r.db.where("bills", "securitySoldId", sec.get("id")).stream()
                .filter(b -> "维修单".equals(b.get("type")) && !"T".equals(b.get("recoilFlag"))).count();
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> content : list(service.get("items"))) {
            long days = ((Number) content.get("warrantyDate")).longValue();
            items.add(Json.map("contentName", content.get("contentName"), "summary", content.get("summary"),
                    "warrantyNum", content.get("warrantyNum"), "maintenanceNum", repairs,
                    "warrantyDate", days, "beginDate", String.valueOf(begin),
                    "endDate", String.valueOf(begin + days * 86_400_000L), "gradePrice", grade.get("unitPrice")));
        }
        return Json.map("securityName", service.get("securityName"), "gradeName", grade.get("gradeName"),
                "salesPriceLt", grade.get("salesPriceLt"), "salesPriceGt", grade.get("salesPriceGt"),
                "unitPrice", sec.get("unitPrice"), "costPrice", grade.get("costPrice"),
                "nameSpec", line.get("name"), "imei", line.get("imei"),
                "customerName", bill.get("customerName"), "customerMobile", bill.get("customerMobile"),
                "recoilFlag", bill.get("recoilFlag"), "items", items);
    }

    /** A grade (gradeItems) of the company's security services, by id. */
    private static Map<String, Object> grade(Request r, Object id) {
        for (Map<String, Object> service : r.db.all("securityServices")) {
            for (Map<String, Object> grade : list(service.get("gradeItems"))) {
                if (String.valueOf(id).equals(grade.get("id"))) {
                    return grade;
                }
            }
        }
        return Json.map();
    }

    // ---- pickers

    /** ExpressBean: courier code -> name. */
    private static Object couriers(Request r) {
        r.user();
        Map<String, Object> data = Json.map();
        for (Map<String, Object> c : r.db.all("couriers")) {
            data.put((String) c.get("code"), c.get("name"));
        }
        return Json.ok("", Json.data(data));
    }

    /** CouponDatas of the company, by name; forSale limits them to coupons the store may sell, with its stock. */
    private static Object couponPage(Request r, boolean forSale) {
        Map<String, Object> user = r.user();
        String officeId = r.get("officeId") != null ? r.get("officeId") : (String) user.get("officeId");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> coupon : r.db.where("coupons", "companyCode", user.get("companyCode"))) {
            if (!contains(coupon.get("couponName"), r.get("couponName"))) {
                continue;
            }
            Map<String, Object> row = Json.map();
            row.putAll(coupon);
            row.remove("stock");
            row.put("stockNum", couponStock(coupon, officeId));
            if (!forSale || map(coupon.get("stock")).containsKey(officeId)) {
                rows.add(row);
            }
        }
        return Json.ok("", page(r, rows));
    }

    /**
     * MerchandiseInventoryDataZxing rows, a page of them: IMEIs matching name (queryType 1) and goods by name (queryType 0)
     * in the store's stock, or (status HaveSales) sold by its retail bills.
     */
    private static Object goodsAndImeis(Request r) {
        Map<String, Object> user = r.user();
        String officeId = office(r, user);
        String name = r.get("name");
        boolean sold = "HaveSales".equals(r.get("status"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> st : sold ? r.db.where("stock", "officeId", officeId) : inStock(r, officeId)) {
            if ((!sold || "Sold".equals(st.get("status"))) && st.get("imei") != null && contains(st.get("imei"), name)) {
                rows.add(stockRow(r, st));
            }
        }
        List<Object> soldGoods = new ArrayList<>();
        for (Map<String, Object> bill : r.db.where("bills", "type", RETAIL)) {
            if (officeId.equals(bill.get("officeId"))) {
                lines(bill).forEach(line -> soldGoods.add(line.get("goodsId")));
            }
        }
        for (Map<String, Object> goods : r.db.all("goods")) {
            if (!"1".equals(goods.get("delFlag")) && contains(goods.get("name"), name)
                    && (sold ? soldGoods.contains(goods.get("id")) : !stockOf(r, officeId, goods.get("id")).isEmpty())) {
                Map<String, Object> row = goodsRow(goods);
                row.put("queryType", "0");
                row.put("stockNum", stockOf(r, officeId, goods.get("id")).stream()
                        .mapToDouble(st -> num(st.get("qty"))).sum());
                rows.add(row);
            }
        }
        return Json.ok("", page(r, rows));
    }

    private static Object stockOfGoods(Request r) {
        Map<String, Object> user = r.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> st : stockOf(r, office(r, user), r.get("id"))) {
            rows.add(stockRow(r, st));
        }
        return Json.ok("", page(r, rows));
    }

    private static Object checkGoodsValid(Request r) {
        r.user();
        Map<String, Object> goods = r.db.find("goods", "id", r.get("goodsId"));
        return goods == null || "1".equals(goods.get("delFlag")) ? Json.fail("该商品已停用") : Json.ok("", null);
    }

    // ---- retail bills and coupon sales

    /** Saves a retail bill (or a coupon sale when salesType is CouponOut): stock leaves the store, the customer is kept. */
    private static Object save(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = Json.GSON.fromJson(r.get("postDate"), new TypeToken<Map<String, Object>>() {
        }.getType());
        String type = "CouponOut".equals(post.get("salesType")) ? COUPON_SALE : RETAIL;
        Map<String, Object> bill = "-1".equals(post.get("id")) ? null : r.db.find("bills", "id", post.get("id"));
        if (bill != null && !"new".equals(bill.get("status"))) {
            return Json.fail("单据已审核，不能修改");
        }
        if (bill != null) {
            restoreStock(r, bill);
        }
        Map<String, Object> next = Json.map();
        next.putAll(post);
        next.put("type", type);
        next.put("receiptType", post.get("salesType"));
        next.put("warehouseId", post.get("officeId"));
        List<Map<String, Object>> items = new ArrayList<>();
        try {
            for (Map<String, Object> item : list(post.get("items"))) {
                items.add(line(r, next, item));
            }
        } catch (Json.Stop stop) {
            for (Map<String, Object> done : items) {
                restoreLine(r, next, done);
            }
            if (bill != null) {
                takeStock(r, bill);
            }
            throw stop;
        }
        next.put("items", items);
        double total = 0;
        for (Map<String, Object> item : items) {
            total += num(item.get("totalPrice")) + firstPrice(item, "screensaverItems") + firstPrice(item, "securityItems");
        }
        next.put("totalPrice", total);
        next.put("receivablePrice", total);
        next.put("paymentPrice", 0);
        next.put("customerId", customer(r, user, post));
        if (items.stream().anyMatch(i -> "CouponOut".equals(i.get("salesType")))) {
            next.put("receiveStutas", "F");
        }
        if (bill == null) {
            bill = r.db.add("bills", Json.map("id", r.db.newId("B"), "createId", user.get("id"),
                    "createName", user.get("name"), "createDate", System.currentTimeMillis()));
        }
        next.put("billCode", post.get("soldCode"));
        next.put("status", "new");
        next.remove("id");
        bill.putAll(next);
        takeMallOrder(r, user, bill);
        return Json.map("status", 1, "info", "保存成功", "id", bill.get("id"));
    }

    /** A mall order waiting (stay) for this buyer and address is taken by the bill: it is shipped with the bill's express. */
    private static void takeMallOrder(Request r, Map<String, Object> user, Map<String, Object> bill) {
        Map<String, Object> express = map(bill.get("imSoldOrder"));
        for (Map<String, Object> order : r.db.where("mallOrders", "status", "stay")) {
            Map<String, Object> to = map(order.get("imSoldOrder"));
            if (!express.isEmpty() && order.get("companyCode").equals(user.get("companyCode"))
                    && same(to.get("courierName"), express.get("courierName"))
                    && same(to.get("courierAddress"), express.get("courierAddress"))
                    && same(order.get("customerMobile"), bill.get("customerMobile"))) {
                to.putAll(express);
                order.put("status", "send");
                order.put("soldId", bill.get("id"));
                bill.put("mallOrderId", order.get("id"));
                return;
            }
        }
    }

    /** One bill line in the app's ItemsBean shape plus the shared fields; takes its stock (and gifts') out of the store. */
    private static Map<String, Object> line(Request r, Map<String, Object> bill, Map<String, Object> item) {
        Map<String, Object> line = Json.map();
        line.putAll(item);
        line.put("id", r.db.newId("L"));
        line.put("name", item.get("goodsName"));
        line.put("imei", item.get("imeiCodes"));
        line.put("qty", num(item.get("receiptQty")));
        line.put("unitPrice", num(item.get("unitPrice")));
        line.put("totalPrice", num(item.get("unitPrice")) * num(item.get("receiptQty")));
        for (Map<String, Object> sec : list(line.get("securityItems"))) {
            sec.put("id", r.db.newId("L"));
            sec.put("costPrice", String.valueOf(num(grade(r, sec.get("goodsId")).get("costPrice"))));
        }
        List<Object> moves = new ArrayList<>();
        line.put("stockMoves", moves);
        try {
            take(r, bill, item, moves);
            line.put("costPrice", String.valueOf(costPrice(r, moves)));
            for (Map<String, Object> gift : list(item.get("giveawayItems"))) {
                take(r, bill, gift, moves);
            }
        } catch (Json.Stop stop) {
            restoreLine(r, bill, line);
            throw stop;
        }
        if (moves.size() == 1) {
            line.put("stockId", map(moves.get(0)).get("stockId"));
        }
        return line;
    }

    /** The average cost of the stock a line took (what the audit compares its price with). */
    private static double costPrice(Request r, List<Object> moves) {
        double qty = 0;
        double cost = 0;
        for (Object o : moves) {
            Map<String, Object> st = map(o).get("stockId") == null ? null : r.db.find("stock", "id", map(o).get("stockId"));
            if (st != null) {
                qty += num(map(o).get("qty"));
                cost += num(map(o).get("qty")) * num(st.get("costPrice"));
            }
        }
        return qty == 0 ? 0 : cost / qty;
    }

    private static void take(Request r, Map<String, Object> bill, Map<String, Object> item, List<Object> moves) {
        String officeId = (String) bill.get("officeId");
        double qty = Math.abs(num(item.get("receiptQty")));
        if ("CouponOut".equals(item.get("salesType"))) {
            Map<String, Object> coupon = r.db.find("coupons", "id", item.get("goodsId"));
            if (coupon == null || couponStock(coupon, officeId) < qty) {
                throw new Json.Stop(Json.fail(item.get("goodsName") + "的库存不足"));
            }
            map(coupon.get("stock")).put(officeId, couponStock(coupon, officeId) - qty);
            moves.add(Json.map("couponId", coupon.get("id"), "qty", qty));
        } else if ("1".equals(item.get("imeiFlag"))) {
            for (String imei : String.valueOf(item.get("imeiCodes")).split(",")) {
                Map<String, Object> st = inStock(r, officeId).stream()
                        .filter(s -> imei.trim().equals(s.get("imei"))).findFirst().orElse(null);
                if (st == null) {
                    throw new Json.Stop(Json.fail("串码" + imei + "不在库"));
                }
                st.put("status", "Sold");
                moves.add(Json.map("stockId", st.get("id"), "qty", 1));
            }
        } else if (item.get("goodsId") != null && r.db.find("goods", "id", item.get("goodsId")) != null) {
            List<Map<String, Object>> stock = stockOf(r, officeId, item.get("goodsId"));
            if (stock.stream().mapToDouble(s -> num(s.get("qty"))).sum() < qty) {
                throw new Json.Stop(Json.fail(item.get("goodsName") + "的库存不足"));
            }
            for (Map<String, Object> st : stock) {
                double part = Math.min(qty, num(st.get("qty")));
                if (part > 0) {
                    st.put("qty", num(st.get("qty")) - part);
                    moves.add(Json.map("stockId", st.get("id"), "qty", part));
                    qty -= part;
                }
            }
        }
    }

    private static void restoreStock(Request r, Map<String, Object> bill) {
        for (Map<String, Object> line : lines(bill)) {
            restoreLine(r, bill, line);
        }
    }

    private static void restoreLine(Request r, Map<String, Object> bill, Map<String, Object> line) {
        for (Map<String, Object> move : list(line.get("stockMoves"))) {
            if (move.get("couponId") != null) {
                Map<String, Object> coupon = r.db.find("coupons", "id", move.get("couponId"));
                map(coupon.get("stock")).put((String) bill.get("officeId"),
                        couponStock(coupon, (String) bill.get("officeId")) + num(move.get("qty")));
            } else {
                Map<String, Object> st = r.db.find("stock", "id", move.get("stockId"));
                if (st.get("imei") != null) {
                    st.put("status", "InWarehouse");
                } else {
                    st.put("qty", num(st.get("qty")) + num(move.get("qty")));
                }
            }
        }
    }

    /** Takes a bill's recorded stock moves out again (undoing restoreStock after a failed edit). */
    private static void takeStock(Request r, Map<String, Object> bill) {
        for (Map<String, Object> line : lines(bill)) {
            for (Map<String, Object> move : list(line.get("stockMoves"))) {
                if (move.get("couponId") != null) {
                    Map<String, Object> coupon = r.db.find("coupons", "id", move.get("couponId"));
                    map(coupon.get("stock")).put((String) bill.get("officeId"),
                            couponStock(coupon, (String) bill.get("officeId")) - num(move.get("qty")));
                } else {
                    Map<String, Object> st = r.db.find("stock", "id", move.get("stockId"));
                    if (st.get("imei") != null) {
                        st.put("status", "Sold");
                    } else {
                        st.put("qty", num(st.get("qty")) - num(move.get("qty")));
                    }
                }
            }
        }
    }

    /** The customer's uid: the posted one, else the company's customer with that mobile, else a new customer. */
    private static Object customer(Request r, Map<String, Object> user, Map<String, Object> post) {
        Object id = post.get("customerId");
        if (id != null && !"-1".equals(id) && !"".equals(id)) {
            return id;
        }
        for (Map<String, Object> c : r.db.where("customers", "mobile", post.get("customerMobile"))) {
            if (c.get("companyCode").equals(user.get("companyCode"))) {
                return c.get("uid");
            }
        }
        Map<String, Object> c = r.db.add("customers", Json.map("uid", r.db.newId("K"),
                "companyCode", user.get("companyCode"), "officeId", post.get("officeId"),
                "name", post.get("customerName"), "mobile", post.get("customerMobile"),
                "sex", post.get("sex"), "points", 0, "customerLevel", "1"));
        return c.get("uid");
    }

    /** OrderPostDataBean of a bill of the given type. */
    private static Object details(Request r, String type) {
        r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null || !type.equals(bill.get("type"))) {
            return Json.fail("单据不存在");
        }
        Map<String, Object> data = Json.map();
        data.putAll(bill);
        data.put("createDate", String.valueOf(bill.get("createDate")));
        if (bill.get("confirmDate") != null) {
            data.put("confirmDate", String.valueOf(bill.get("confirmDate")));
        }
        return Json.ok("", Json.data(data));
    }

    /** A mall order not yet taken (stay): its goods and the buyer, to become a retail bill. */
    private static Object mallOrderDetails(Request r) {
        r.user();
        Map<String, Object> order = r.db.find("mallOrders", "id", r.get("id"));
        return order == null ? Json.fail("订单不存在") : Json.ok("", Json.data(order));
    }

    private static Object retailList(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> filter = r.get("postDate") == null ? Json.map()
                : Json.GSON.fromJson(r.get("postDate"), new TypeToken<Map<String, Object>>() {
                }.getType());
        List<String> salesTypes = filter.get("salesTypes") == null ? Collections.emptyList()
                : Arrays.asList(String.valueOf(filter.get("salesTypes")).split(","));
        Predicate<Map<String, Object>> match = b -> RETAIL.equals(b.get("type"))
                && (salesTypes.isEmpty() || salesTypes.contains(String.valueOf(b.get("receiptType"))))
                && contains(b.get("billCode"), (String) filter.get("receiptCode"))
                && within(b.get("confirmDate") == null ? b.get("createDate") : b.get("confirmDate"),
                (String) filter.get("confirmDate1"), (String) filter.get("confirmDate2"))
                && same(filter.get("customerId"), b.get("customerId"))
                && same(filter.get("officeId"), b.get("officeId"));
        return Json.ok("", page(r, rows(r, user, (String) filter.get("createId"), match)));
    }

    /** OrderListData rows of the bills that sold coupons (a coupon's, with couponId), with the coupons' name and count. */
    private static Object couponSaleList(Request r) {
        Map<String, Object> user = r.user();
        List<String> salesTypes = r.get("salesTypes") == null ? Collections.emptyList()
                : Arrays.asList(r.get("salesTypes").split(","));
        Predicate<Map<String, Object>> match = b -> (COUPON_SALE.equals(b.get("type")) || RETAIL.equals(b.get("type")))
                && salesTypes.contains(String.valueOf(b.get("receiptType")))
                && lines(b).stream().anyMatch(l -> "CouponOut".equals(l.get("salesType"))
                && (r.get("couponId") == null || r.get("couponId").equals(l.get("goodsId"))))
                && createdMatch(r, b);
        List<Object> rows = rows(r, user, r.get("createId"), match);
        for (Object row : rows) {
            double count = 0;
            for (Map<String, Object> line : lines(r.db.find("bills", "id", map(row).get("id")))) {
                if ("CouponOut".equals(line.get("salesType"))) {
                    map(row).putIfAbsent("couponName", line.get("name"));
                    map(row).putIfAbsent("couponTypeName", line.get("couponTypeName"));
                    count += num(line.get("qty"));
                }
            }
            map(row).put("couponSum", String.valueOf(count));
        }
        return Json.ok("", page(r, rows));
    }

    private static Object verificationList(Request r) {
        Map<String, Object> user = r.user();
        return Json.ok("", page(r, rows(r, user, r.get("createId"),
                b -> "核销卡券".equals(b.get("type")) && createdMatch(r, b))));
    }

    private static Object mallOrderList(Request r) {
        Map<String, Object> user = r.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> order : r.db.where("mallOrders", "companyCode", user.get("companyCode"))) {
            Map<String, Object> express = map(order.get("imSoldOrder"));
            if (same(r.get("status"), order.get("status")) && same(r.get("type"), order.get("orderType"))
                    && same(r.get("customerId"), order.get("customerId"))
                    && contains(order.get("customerMobile"), r.get("phone"))
                    && contains(order.get("receiptCode"), r.get("billCode"))
                    && same(r.get("com"), express.get("com")) && contains(express.get("nu"), r.get("nu"))
                    && within(order.get("createDate"), r.get("createDate1"), r.get("createDate2"))) {
                Map<String, Object> row = Json.map();
                row.putAll(order);
                row.put("com", express.get("com"));
                row.put("comName", express.get("comName"));
                row.put("nu", express.get("nu"));
                row.put("courierName", express.get("courierName"));
                rows.add(row);
            }
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    /** OrderListData rows of the user's permitted stores ("my" limits them to the user's own bills), newest first. */
    private static List<Object> rows(Request r, Map<String, Object> user, String createId,
                                     Predicate<Map<String, Object>> match) {
        List<String> offices = strings(user.get("officeIds"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> b : r.db.all("bills")) {
            if (offices.contains(String.valueOf(b.get("officeId"))) && match.test(b)
                    && (!"my".equals(createId) || user.get("id").equals(b.get("createId")))) {
                found.add(b);
            }
        }
        found.sort((a, b) -> Long.compare(((Number) b.get("createDate")).longValue(),
                ((Number) a.get("createDate")).longValue()));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> b : found) {
            Map<String, Object> row = Json.map();
            row.putAll(b);
            row.remove("items");
            row.put("receiptCode", b.get("billCode"));
            row.put("salesType", b.get("receiptType"));
            row.put("createDate", String.valueOf(b.get("createDate")));
            row.put("qty", lines(b).stream().mapToDouble(l -> num(l.get("qty"))).sum());
            List<String> names = new ArrayList<>();
            for (Map<String, Object> l : lines(b)) {
                names.add(String.valueOf(l.get("name")));
            }
            row.put("goodsName", String.join(",", names));
            rows.add(row);
        }
        return rows;
    }

    private static boolean createdMatch(Request r, Map<String, Object> b) {
        return within(b.get("createDate"), r.get("createDate1"), r.get("createDate2"))
                && contains(b.get("billCode"), r.get("billCode"))
                && (r.get("officeIds") == null || Arrays.asList(r.get("officeIds").split(",")).contains(b.get("officeId")));
    }

    /** Deletes a bill that is not posted yet; its stock goes back to the store. */
    private static Object delete(Request r, String type) {
        r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null || !type.equals(bill.get("type"))) {
            return Json.fail("单据不存在");
        }
        if (!"new".equals(bill.get("status"))) {
            return Json.fail("单据已审核，不能删除");
        }
        restoreStock(r, bill);
        r.db.all("bills").remove(bill);
        return Json.ok("删除成功", null);
    }

    /** Red reversal of a posted retail bill: a mirror bill with negative amounts; the stock comes back. */
    private static Object redReverse(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("billId"));
        if (bill == null) {
            return Json.fail("单据不存在");
        }
        if (!"audited".equals(bill.get("status")) || "T".equals(bill.get("recoilFlag"))) {
            return Json.fail("只有已过账且未反冲的单据可以红字反冲");
        }
        restoreStock(r, bill);
        long now = System.currentTimeMillis();
        Map<String, Object> red = Json.map();
        red.putAll(bill);
        red.put("id", r.db.newId("B"));
        red.put("redRecoilId", bill.get("id"));
        red.put("recoilFlag", "T");
        red.put("totalPrice", -num(bill.get("totalPrice")));
        red.put("paymentPrice", -num(bill.get("paymentPrice")));
        red.put("remarks", r.get("remarks"));
        red.put("createId", user.get("id"));
        red.put("createName", user.get("name"));
        red.put("createDate", now);
        red.put("confirmer", user.get("name"));
        red.put("confirmDate", now);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> line : lines(bill)) {
            Map<String, Object> neg = Json.map();
            neg.putAll(line);
            neg.remove("stockMoves");
            neg.put("qty", -num(line.get("qty")));
            neg.put("totalPrice", -num(line.get("totalPrice")));
            items.add(neg);
        }
        red.put("items", items);
        r.db.add("bills", red);
        bill.put("recoilFlag", "T");
        bill.put("redRecoilId", red.get("id"));
        bill.put("redRecoilcreateName", user.get("name"));
        bill.put("redRecoilcreateDate", String.valueOf(now));
        bill.put("redRecoilconfirmer", user.get("name"));
        bill.put("redRecoilconfirmDate", String.valueOf(now));
        return Json.ok("红字反冲成功", null);
    }

    // ---- coupons handed to the customer

    /** The coupons of a bill waiting for the customer to scan (RetMessageList's own fields). */
    private static Object receiveCouponInfo(Request r) {
        r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null) {
            return Json.fail("单据不存在");
        }
        Map<String, Object> info = payResult(r, bill);
        if (num(info.get("couponCount")) == 0 || !"F".equals(bill.get("receiveStutas"))) {
            return Json.fail("没有待领取的卡券");
        }
        Map<String, Object> reply = Json.status(1, "");
        reply.put("message", info);
        return reply;
    }

    // ---- the receipt page (assets/appreceipt/views/appreceipt/receiptPage.html)

    /** Billing stand-in for a scanned WeChat/Alipay pay code: the trade stays unpaid unless a test sets its "paid". */
    private static Object scanPay(Request r) {
        r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null) {
            return Json.fail("单据不存在");
        }
        if (r.get("authCode") == null || r.get("authCode").isEmpty() || num(r.get("amount")) <= 0) {
            return Json.fail("请输入收款金额并扫描付款码");
        }
        Map<String, Object> trade = r.db.add("trades", Json.map("id", r.db.newId("T"), "billId", bill.get("id"),
                "payType", r.get("payType"), "authCode", r.get("authCode"), "amount", num(r.get("amount")), "paid", false));
        return Json.ok("顾客尚未支付", Json.map("orderTradeId", trade.get("id"), "tradeStatus", "NOTPAY"));
    }

    /**
     * Records a bill's payments (biItems: account, amount, scanned trade) and posts it; a bill that sells goods below
     * their lowest price (salesPrice2) waits for the shop audit instead, unless the auditor takes the payment
     * (audited). The reply is PayResultData.
     */
    private static Object receive(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null) {
            return Json.fail("单据不存在");
        }
        if ("audited".equals(bill.get("status"))) {
            return Json.fail("单据已过账");
        }
        if ("auditing".equals(bill.get("status")) && !"true".equals(r.get("audited"))) {
            return Json.fail("单据审核中，不能收款");
        }
        List<Map<String, Object>> pays = r.get("biItems") == null ? new ArrayList<>()
                : Json.GSON.fromJson(r.get("biItems"), new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        if (pays.isEmpty()) {
            return Json.fail("请添加收款方式");
        }
        double paid = 0;
        for (Map<String, Object> pay : pays) {
            Map<String, Object> account = r.db.find("capitalAccounts", "id", pay.get("paymentMode"));
            if (account == null || !account.get("companyCode").equals(user.get("companyCode"))) {
                return Json.fail("请选择收款账户");
            }
            if (num(pay.get("bankrollPrice")) <= 0) {
                return Json.fail("收款金额必须大于0");
            }
            if (pay.get("orderTradeId") != null) {
                Map<String, Object> trade = r.db.find("trades", "id", pay.get("orderTradeId"));
                if (trade == null || !bill.get("id").equals(trade.get("billId")) || !Boolean.TRUE.equals(trade.get("paid"))
                        || num(trade.get("amount")) != num(pay.get("bankrollPrice"))) {
                    return Json.fail("扫码收款尚未完成");
                }
                pay.put("tradeStatus", "SUCCESS");
            }
            pay.put("paymentModeName", account.get("label"));
            paid += num(pay.get("bankrollPrice"));
        }
        Wholesale.received(r, bill);
        List<Map<String, Object>> all = new ArrayList<>(list(bill.get("biItems")));
        all.addAll(pays);
        bill.putAll(Json.map("biItems", all, "paymentPrice", num(bill.get("paymentPrice")) + paid));
        if (!"true".equals(r.get("audited")) && lines(bill).stream().anyMatch(l -> belowLowest(r, l))) {
            bill.putAll(Json.map("status", "auditing", "audit", "shop"));
            return Json.map("status", 1, "info", "低于最低限卖价，已提交销售审核", "data", payResult(r, bill));
        }
        bill.putAll(Json.map("status", "audited", "confirmId", user.get("id"), "confirmer", user.get("name"),
                "confirmDate", System.currentTimeMillis()));
        return Json.map("status", 1, "info", "收款成功", "data", payResult(r, bill));
    }

    private static boolean belowLowest(Request r, Map<String, Object> line) {
        Map<String, Object> goods = "SalesOut".equals(line.get("salesType")) ? r.db.find("goods", "id", line.get("goodsId")) : null;
        return goods != null && num(line.get("unitPrice")) < num(goods.get("salesPrice2"));
    }

    /** PayResultData's data: the coupons the customer is to pick up, the screen insurances to upload, the vouchers used (vo). */
    private static Map<String, Object> payResult(Request r, Map<String, Object> bill) {
        double count = 0;
        int upLoad = 0;
        Map<String, Object> first = Json.map();
        List<Object> vo = new ArrayList<>();
        for (Map<String, Object> line : lines(bill)) {
            if ("CouponOut".equals(line.get("salesType"))) {
                count += num(line.get("qty"));
                first = first.isEmpty() ? line : first;
            } else if ("screensaver".equals(line.get("salesType"))) {
                upLoad++;
            }
            for (Map<String, Object> c : list(line.get("wsvcItems"))) {
                if ("couponTypeVouchers".equals(c.get("couponType"))) {
                    vo.add(Json.map("couponCode", c.get("couponCode"), "couponType", c.get("couponType"),
                            "rules", Json.map("surplusAmount", couponTotal(r, c) - spent(r, c.get("couponCode")))));
                }
            }
        }
        return Json.map("id", bill.get("id"), "timeStamp", bill.get("billCode"), "couponName", first.get("name"),
                "couponType", first.get("couponType"), "couponCount", String.valueOf(count), "officeId", bill.get("officeId"),
                "officeName", bill.get("officeName"), "upLoadCount", upLoad, "vo", vo);
    }

    /** What a voucher held when it was sold (its code's amount); for other coupons, the price they stood for. */
    private static double couponTotal(Request r, Map<String, Object> used) {
        Map<String, Object> held = r.db.find("couponCodes", "couponCode", used.get("couponCode"));
        return held != null && held.get("amount") != null ? num(held.get("amount")) : num(used.get("totalPrice"));
    }

    /** What retail bills have deducted with a coupon code. */
    private static double spent(Request r, Object couponCode) {
        double spent = 0;
        for (Map<String, Object> bill : r.db.where("bills", "type", RETAIL)) {
            for (Map<String, Object> line : lines(bill)) {
                for (Map<String, Object> c : list(line.get("wsvcItems"))) {
                    spent += String.valueOf(couponCode).equals(c.get("couponCode")) ? num(c.get("discountsPrice")) : 0;
                }
            }
        }
        return spent;
    }

    /** EweimaData: the scene (kept on the server) that the pick-up code carries. */
    private static Object setParameter(Request r) {
        r.user();
        Map<String, Object> scene = r.db.add("couponScenes", Json.map("id", r.db.newId("Q"),
                "couponSoldCode", r.get("couponSoldCode"), "couponSoldId", r.get("couponSoldId")));
        return Json.ok("", Json.map("data", scene.get("id")));
    }

    /** CouponDescData rows: every deduction made with the coupon used on bill line id, and the coupon (vo) as sold. */
    private static Object couponDeductions(Request r) {
        r.user();
        Map<String, Object> used = usedCoupon(r, r.get("id"));
        if (used == null) {
            return Json.fail("该商品未使用卡券");
        }
        List<Object> rows = new ArrayList<>();
        double spent = 0;
        for (Map<String, Object> bill : r.db.where("bills", "type", RETAIL)) {
            for (Map<String, Object> line : lines(bill)) {
                for (Map<String, Object> c : list(line.get("wsvcItems"))) {
                    if (String.valueOf(c.get("couponCode")).equals(used.get("couponCode"))) {
                        spent += num(c.get("discountsPrice"));
                        rows.add(Json.map("soldId", bill.get("id"), "soldCode", bill.get("billCode"),
                                "couponCode", c.get("couponCode"), "couponType", c.get("couponType"),
                                "goodsType", line.get("name"), "customerName", bill.get("customerName"),
                                "customerMobile", bill.get("customerMobile"), "discountsPrice", c.get("discountsPrice"),
                                "tempBalance", couponTotal(r, c) - spent, "createDate", bill.get("createDate")));
                    }
                }
            }
        }
        Map<String, Object> held = r.db.find("couponCodes", "couponCode", used.get("couponCode"));
        Map<String, Object> coupon = held == null ? null : r.db.find("coupons", "id", held.get("couponId"));
        Map<String, Object> vo = Json.map("couponName", coupon == null ? used.get("couponName") : coupon.get("couponName"),
                "couponType", used.get("couponType"), "couponCode", used.get("couponCode"), "typeSpec", used.get("summary"),
                "totalSum", couponTotal(r, used), "balance", couponTotal(r, used) - spent,
                "discountsPrice", used.get("discountsPrice"),
                "salesCreateDate", held == null ? null : held.get("salesDate"));
        return Json.ok("", Json.map("data", rows, "total", rows.size(), "vo", vo));
    }

    /** The order in which the coupon used on bill line id was sold (DatamodelBeans' vo). */
    private static Object couponSaleInfo(Request r) {
        r.user();
        Map<String, Object> used = usedCoupon(r, r.get("id"));
        if (used == null) {
            return Json.fail("该商品未使用卡券");
        }
        Map<String, Object> sold = used.get("soldId") == null ? null : r.db.find("bills", "id", used.get("soldId"));
        if (sold == null) {
            return Json.ok("", Json.map());
        }
        Map<String, Object> line = lines(sold).stream()
                .filter(l -> "CouponOut".equals(l.get("salesType"))).findFirst().orElse(Json.map());
        return Json.ok("", Json.map("vo", Json.map("billId", sold.get("id"), "salesCanal", "store",
                "pageTitle", sold.get("officeName"), "orderNum", sold.get("billCode"),
                "nickName", sold.get("customerName"), "phone", sold.get("customerMobile"),
                "couponType", used.get("couponType"), "couponName", used.get("couponName"),
                "amount", used.get("totalPrice"), "createDate", sold.get("createDate"),
                "payUnitPrice", line.get("unitPrice"), "qty", line.get("qty"))));
    }

    private static Map<String, Object> usedCoupon(Request r, String lineId) {
        for (Map<String, Object> bill : r.db.where("bills", "type", RETAIL)) {
            for (Map<String, Object> line : lines(bill)) {
                if (String.valueOf(line.get("id")).equals(lineId) && !list(line.get("wsvcItems")).isEmpty()) {
                    return list(line.get("wsvcItems")).get(0);
                }
            }
        }
        return null;
    }

    // ---- records

    private static String office(Request r, Map<String, Object> user) {
        return r.get("queryOfficeId") != null ? r.get("queryOfficeId") : (String) user.get("officeId");
    }

    private static List<Map<String, Object>> inStock(Request r, String officeId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> st : r.db.where("stock", "officeId", officeId)) {
            if ("InWarehouse".equals(st.get("status")) && num(st.get("qty")) > 0) {
                found.add(st);
            }
        }
        return found;
    }

    private static List<Map<String, Object>> stockOf(Request r, String officeId, Object goodsId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> st : inStock(r, officeId)) {
            if (String.valueOf(goodsId).equals(st.get("goodsId"))) {
                found.add(st);
            }
        }
        return found;
    }

    /** MerchandiseInventoryDataZxing of a goods model. */
    private static Map<String, Object> goodsRow(Map<String, Object> goods) {
        return Json.map("id", goods.get("id"), "name", goods.get("name"), "spec", goods.get("spec"),
                "specLabel", goods.get("specLabel"), "goodsCode", goods.get("goodsCode"),
                "imeiFlag", goods.get("imeiFlag"), "unitName", goods.get("unitName"), "type", goods.get("typeId"),
                "salesPrice1", String.valueOf(goods.get("salesPrice1")), "salesPrice2", String.valueOf(goods.get("salesPrice2")),
                "salesPrice3", String.valueOf(goods.get("salesPrice3")), "unitPrice", String.valueOf(goods.get("salesPrice1")),
                "lastPrice", String.valueOf(goods.get("lastPrice")), "receiptQty", "1");
    }

    /** MerchandiseInventoryDataZxing of a stock record: the goods (id = goodsId) with its IMEI, colour and quantity. */
    static Map<String, Object> stockRow(Request r, Map<String, Object> st) {
        Map<String, Object> row = goodsRow(r.db.find("goods", "id", st.get("goodsId")));
        Map<String, Object> color = r.db.find("colors", "id", st.get("colorId"));
        row.put("imei", st.get("imei"));
        row.put("color", st.get("colorId"));
        row.put("colorLabel", color == null ? null : color.get("label"));
        row.put("stockNum", num(st.get("qty")));
        row.put("stockQty", String.valueOf(st.get("qty")));
        row.putAll(Json.map("receiptQty", String.valueOf(st.get("qty")), "status", st.get("status")));
        row.put("queryType", "1");
        row.put("officeId", st.get("officeId"));
        row.put("name2Spec", (row.get("name") + " " + row.get("specLabel") + " " + st.get("imei")).replace(" null", "").trim());
        row.put("warehouseName", r.db.find("stores", "id", st.get("officeId")).get("name"));
        return row;
    }

    private static double couponStock(Map<String, Object> coupon, String officeId) {
        Object n = map(coupon.get("stock")).get(officeId);
        return n == null ? 0 : num(n);
    }

    /** DatamodelListBeans: the page the app asked for (page, lines) and the total. */
    static Map<String, Object> page(Request r, List<Object> rows) {
        int lines = r.get("lines") == null ? rows.size() : Integer.parseInt(r.get("lines"));
        int page = r.get("page") == null ? 1 : Integer.parseInt(r.get("page"));
        int from = Math.min(rows.size(), (page - 1) * lines);
        return Json.map("data", rows.subList(from, Math.min(rows.size(), from + lines)), "total", rows.size());
    }

    private static double firstPrice(Map<String, Object> item, String addOns) {
        List<Map<String, Object>> list = list(item.get(addOns));
        return list.isEmpty() ? 0 : num(list.get(0).get("unitPrice"));
    }

    private static List<Map<String, Object>> lines(Map<String, Object> bill) {
        return list(bill.get("items"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o == null ? Json.map() : (Map<String, Object>) o;
    }

    private static List<String> strings(Object o) {
        List<String> out = new ArrayList<>();
        if (o != null) {
            for (Object v : (List<?>) o) {
                out.add(String.valueOf(v));
            }
        }
        return out;
    }

    private static double num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return o == null || String.valueOf(o).trim().isEmpty() ? 0 : Double.parseDouble(String.valueOf(o));
    }

    private static boolean contains(Object value, String part) {
        return part == null || part.isEmpty() || (value != null && String.valueOf(value).toLowerCase().contains(part.toLowerCase()));
    }

    private static boolean same(Object wanted, Object value) {
        return wanted == null || "".equals(wanted) || String.valueOf(wanted).equals(String.valueOf(value));
    }

    /** Whether the date (ms) lies within day1..day2 (yyyy-MM-dd, either may be empty). */
    private static boolean within(Object date, String day1, String day2) {
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(((Number) date).longValue()));
        return (day1 == null || day1.isEmpty() || day.compareTo(day1) >= 0)
                && (day2 == null || day2.isEmpty() || day.compareTo(day2) <= 0);
    }
}
