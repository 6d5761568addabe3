// Stand-in back-end server: the typeclasses of transfers, stock queries, IMEI tracking, stock-takes,
// stock age, detail lists, my goods; bills as in BILLS.md, stock in the kind "stock".
package stubserver;

import static stubserver.Json.dateText;
import static stubserver.Json.num;
import static stubserver.Json.page;
import static stubserver.Json.range;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Stock {

    private static final long DAY = 86_400_000L;
    private static final String ALLOT = "调拨出库";
    /** Bill kinds that bring stock into their store, and those that take it out (调拨出库 does both). */
    private static final List<String> IN = Arrays.asList("进货单", "获赠单", "报溢单", "零售退回", "批发退回");
    private static final List<String> OUT = Arrays.asList("进货退货", "零售单", "零售换货", "批发单", "赠送单", "报损单");

    static void register(StubServer s) {
        s.db.all("bills").addAll(s.db.all("adjustmentBills"));
        s.on(StubServer.FW, "saveAllot_v2", Stock::saveAllot);
        Handler others = s.handler(StubServer.FW, "queryAllotDetails_v2");
        s.on(StubServer.FW, "queryAllotDetails_v2", r -> others == null
                || r.db.where("bills", "id", r.get("id")).stream().anyMatch(b -> ALLOT.equals(b.get("type")))
                ? allotDetails(r) : others.handle(r));
        s.on(StubServer.FW, "queryGoodsImeiPage_v2", Stock::imeiPage);
        s.on(StubServer.FW, "queryImeiFollowingByImeiCode_v2", Stock::imeiFollowing);
        s.on(StubServer.FW, "queryMatchGoodsNamePhy_v2", Stock::matchGoods);
        s.on(StubServer.FW, "queryByGoodsIdForPhy_v2", Stock::stockOfGoods);
        s.on(StubServer.FW, "queryPhyinventorGoodsData_v2", Stock::stockTable);
        s.on(StubServer.FW, "queryPhysinventorItems_v2", Stock::stockMoves);
        s.on(StubServer.FW, "queryInventoryAgeAnalysis_v2", Stock::stockAge);
        s.on(StubServer.FW, "querySoldItemAudtingList_v2", Stock::draftBills);
        s.on(StubServer.FW, "queryColorWarehouseDetails_v2", Stock::adjustmentDetails);
        for (String tc : new String[]{"finishShopAuditBill", "finishAdvancedAuditBill"}) {
            Handler audit = s.handler(StubServer.DK, tc);
            s.on(StubServer.DK, tc, r -> adjust(r, audit));
        }
        s.on(StubServer.FW, "savePhysinventory_v2", Stock::saveStockTake);
        s.on(StubServer.FW, "updatePhysinventory_v2", Stock::finishStockTake);
        s.on(StubServer.FW, "queryRealtimePhysinventoryList_v2", Stock::stockTakeList);
        s.on(StubServer.FW, "delRealtimePhysinventory_v2", Stock::deleteStockTake);
        s.on(StubServer.FW, "queryRealtimePhysInventoryListCount_v2", Stock::stockTakeCounts);
        s.on(StubServer.FW, "queryRealtimePhysInventoryCountTree_v2", Stock::stockTakeTree);
        s.on(StubServer.FW, "queryRealtimePhysinventoryImei_v2", Stock::stockTakeLines);
        s.on(StubServer.FW, "saveItemphysQty_v2", Stock::saveCountedQty);
        s.on(StubServer.FW, "queryRealtimeBillImei_v2", Stock::scannedImeis);
        s.on(StubServer.FW, "saveRealtimeBillImei_v2", Stock::saveScannedImeis);
        s.on(StubServer.FW, "delRealtimeBill_v2", Stock::deleteScannedImei);
        s.on(StubServer.FW, "queryAmountpaidItem_v2", Stock::businessItems);
        s.on(StubServer.FW, "querySalesChartItems_v2", Stock::salesItems);
        s.on(StubServer.FW, "queryBankrollItemFlowingDetails_v2", Stock::fundFlows);
        s.on(StubServer.DK, "findShopLeftTree", Stock::shopGroups);
        s.on(StubServer.DK, "findShopRightData", Stock::shopChildren);
        s.on(StubServer.DK, "queryMyGoodsByGoodsId", Stock::myGoods);
        s.on(StubServer.DK, "initRealtimeInventoryScreen", Stock::stockFilters);
        s.on(StubServer.DK, "queryRealtimeInventoryInfoByRole", r -> stockByStore(r, r.get("queryGoodsId")));
        s.on(StubServer.DK, "queryRealtimeInventoryInfoByRoleByGoodsId", r -> stockByStore(r, r.get("goodsId")));
    }

    // ---------------------------------------------------------------- transfers (调拨出库)

    /**
     * Saves a transfer as a draft (status new) or sends it to the receiving store (auditing); one line per IMEI,
     * each naming its stock item, which must be in the sending store. The stock moves when the receiving store
     * passes it (confirmPassAllot_v2).
     */
    private static Object saveAllot(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = Json.GSON.fromJson(r.get("postDate"), new TypeToken<Map<String, Object>>() {
        }.getType());
        String from = str(post.get("officeId"));
        String to = str(post.get("warehouseId"));
        if (!permitted(user).contains(from)) {
            return Json.fail("没有该出库仓库的权限");
        }
        if (from.equals(to) || store(r, to) == null) {
            return Json.fail("入库仓库不正确");
        }
        Map<String, Object> bill = "-1".equals(post.get("id")) ? null : r.db.find("bills", "id", post.get("id"));
        if (bill != null && !"new".equals(bill.get("status"))) {
            return Json.fail("单据已提交，不能修改");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        double total = 0;
        boolean samePrice = true;
        List<Map<String, Object>> items = maps(post.get("items"));
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> item = items.get(i);
            samePrice &= str(item.get("unitPrice")).isEmpty();
            double price = num(item.get("unitPrice"));
            for (Map<String, Object> part : allotLines(r, from, item)) {
                Map<String, Object> line = copy(item);
                line.putAll(part);
                line.putAll(Json.map("line", i, "unitPrice", price, "totalPrice", price * num(part.get("qty"))));
                total += price * num(part.get("qty"));
                lines.add(line);
            }
        }
        if (bill == null) {
            bill = r.db.add("bills", Json.map("id", r.db.newId("B"), "createId", user.get("id"),
                    "createName", user.get("name"), "createDate", System.currentTimeMillis()));
        }
        bill.putAll(Json.map("billCode", post.get("receiptCode"), "type", ALLOT, "receiptType", "AllocateOut",
                "officeId", from, "officeName", store(r, from).get("name"), "warehouseId", to,
                "warehouseName", store(r, to).get("name"), "saler1", post.get("saler1"), "salerId1", post.get("salerId1"),
                "saler2", post.get("saler2"), "salerId2", post.get("salerId2"), "remarks", post.get("remarks"),
                "isSamePrice", samePrice ? "T" : "F", "status", post.get("status"), "items", lines,
                "totalPrice", total, "backFlag", "F"));
        return Json.map("status", 1, "info", "保存成功", "id", bill.get("id"));
    }

    /** The bill lines of one posted goods line: one per IMEI, or one naming the store's stock of the goods. */
    private static List<Map<String, Object>> allotLines(Request r, String from, Map<String, Object> item) {
        List<Map<String, Object>> parts = new ArrayList<>();
        Map<String, Object> goods = r.db.find("goods", "id", item.get("goodsId"));
        if (goods == null) {
            throw new Json.Stop(Json.fail("商品不存在：" + item.get("goodsName")));
        }
        if ("1".equals(goods.get("imeiFlag"))) {
            for (String imei : csv(str(item.get("imeiCodes")))) {
                Map<String, Object> st = inStock(r, from, null).stream().filter(s -> imei.equals(s.get("imei")))
                        .findFirst().orElseThrow(() -> new Json.Stop(Json.fail("串码" + imei + "不在出库仓库")));
                parts.add(Json.map("goodsId", goods.get("id"), "name", nameSpec(goods), "imei", imei,
                        "stockId", st.get("id"), "qty", 1));
            }
            return parts;
        }
        double qty = num(item.get("receiptQty"));
        Map<String, Object> st = inStock(r, from, goods.get("id")).stream().filter(s -> s.get("imei") == null)
                .findFirst().orElse(null);
        if (qty <= 0 || st == null || num(st.get("qty")) < qty) {
            throw new Json.Stop(Json.fail(nameSpec(goods) + "的库存不足"));
        }
        parts.add(Json.map("goodsId", goods.get("id"), "name", nameSpec(goods), "stockId", st.get("id"), "qty", qty));
        return parts;
    }

    /** OrderPostDataBean of a transfer: the bill with its lines joined back per posted goods line. */
    private static Object allotDetails(Request r) {
        r.user();
        Map<String, Object> b = r.db.find("bills", "id", r.get("id"));
        if (b == null || !ALLOT.equals(b.get("type"))) {
            return Json.fail("单据不存在");
        }
        Map<String, Object> data = copy(b);
        data.putAll(Json.map("receiptCode", b.get("billCode"), "createDate", dateText(b.get("createDate")),
                "confirmDate", dateText(b.get("confirmDate")), "items", joinedLines(r, b)));
        return Json.ok("", Json.data(data));
    }

    /** ItemsBean rows: the bill's lines grouped by their posted line, IMEIs joined (empty without), quantities summed. */
    private static List<Object> joinedLines(Request r, Map<String, Object> b) {
        Map<Object, Map<String, Object>> joined = new LinkedHashMap<>();
        for (Map<String, Object> line : maps(b.get("items"))) {
            Map<String, Object> item = joined.get(line.get("line"));
            Map<String, Object> st = r.db.find("stock", "id", line.get("stockId"));
            if (item == null) {
                item = copy(line);
                item.putAll(Json.map("nameSpec", line.get("name"), "receiptQty", 0.0, "imeiCodes", null,
                        "costPrice", st == null ? null : str(st.get("costPrice"))));
                joined.put(line.get("line"), item);
            }
            item.put("receiptQty", num(item.get("receiptQty")) + num(line.get("qty")));
            if (line.get("imei") != null) {
                item.put("imeiCodes", item.get("imeiCodes") == null ? line.get("imei")
                        : item.get("imeiCodes") + "," + line.get("imei"));
            }
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : joined.values()) {
            item.put("receiptQty", str(item.get("receiptQty")));
            item.put("imeiCodes", str(item.get("imeiCodes")));
            item.put("unitPrice", "T".equals(b.get("isSamePrice")) ? "" : str(item.get("unitPrice")));
            items.add(item);
        }
        return items;
    }

    // ---------------------------------------------------------------- IMEIs and stock queries

    /**
     * CodeListData of stock items: with goodsId, the goods' IMEIs in stock in the posted stores (查看串码);
     * else every IMEI of the company's stores that holds the posted name (串码跟踪 search).
     */
    private static Object imeiPage(Request r) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        if (r.get("goodsId") != null) {
            for (String office : offices(r, user)) {
                for (Map<String, Object> st : inStock(r, office, r.get("goodsId"))) {
                    if (st.get("imei") != null && (r.get("color") == null || r.get("color").equals(st.get("colorId")))) {
                        rows.add(imeiRow(r, st));
                    }
                }
            }
        } else {
            for (Map<String, Object> st : r.db.all("stock")) {
                Map<String, Object> store = store(r, st.get("officeId"));
                if (st.get("imei") != null && contains(st.get("imei"), r.get("name")) && store != null
                        && user.get("companyCode").equals(store.get("companyCode"))) {
                    rows.add(imeiRow(r, st));
                }
            }
        }
        return page(r, rows, null);
    }

    private static Map<String, Object> imeiRow(Request r, Map<String, Object> st) {
        Map<String, Object> g = r.db.find("goods", "id", st.get("goodsId"));
        Map<String, Object> color = r.db.find("colors", "id", st.get("colorId"));
        return Json.map("id", st.get("id"), "imei", st.get("imei"), "goodsName", g.get("name"), "nameSpec", nameSpec(g),
                "specLabel", g.get("specLabel"), "colorLabel", color == null ? null : color.get("label"),
                "warehouseName", store(r, st.get("officeId")).get("name"), "status", stockStatus(st),
                "createDate", st.get("createDate"), "receiptDate", st.get("createDate"),
                "inventoryAgeDay", String.valueOf(age(st)), "costPriceDouble", num(st.get("costPrice")),
                "imeiAssistItems", Arrays.asList(Json.map("imei", st.get("imei"))));
    }

    /** BarCodeResultListData of every bill whose lines hold the IMEI, newest first; vo = the stock item. */
    private static Object imeiFollowing(Request r) {
        r.user();
        String imei = r.get("imeiCode");
        Map<String, Object> st = r.db.find("stock", "imei", imei);
        if (st == null) {
            return Json.fail("串码" + imei + "不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : r.db.all("bills")) {
            if (maps(b.get("items")).stream().anyMatch(l -> csv(str(l.get("imei"))).contains(imei))) {
                rows.add(billRow(b));
            }
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> row) -> (long) row.get("createDate")).reversed());
        return page(r, rows, imeiRow(r, st));
    }

    /** The list fields of a bill that BarCodeOrderListAdapter shows and the bill screens open it by. */
    private static Map<String, Object> billRow(Map<String, Object> b) {
        return Json.map("id", b.get("id"), "billId", b.get("id"), "billCode", b.get("billCode"),
                "billType", b.get("receiptType"), "billTypeName", b.get("type"), "officeName", b.get("officeName"),
                "createId", b.get("createId"), "createName", b.get("createName"), "createDate", date(b.get("createDate")),
                "confirmDate", date(b.get("confirmDate") == null ? b.get("createDate") : b.get("confirmDate")),
                "status", statusText(b), "status1", b.get("status"), "summary", b.get("summary"),
                "remarks", b.get("remarks"), "backFlag", b.get("backFlag"), "recoilFlag", b.get("recoilFlag"),
                "redRecoilId", b.get("redRecoilId"), "totalPrice", num(b.get("totalPrice")));
    }

    /**
     * InventoryData of the goods whose name, spec or code holds goodsName, with their stock in the user's stores;
     * data null when none does (the search shows its "no stock" hint).
     */
    private static Object matchGoods(Request r) {
        Map<String, Object> user = r.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> g : r.db.all("goods")) {
            if (contains(nameSpec(g), r.get("goodsName")) || contains(g.get("goodsCode"), r.get("goodsName"))) {
                rows.add(inventoryRow(r, g, permitted(user), true));
            }
        }
        return Json.ok("", Json.map("data", rows.isEmpty() ? null : rows, "total", rows.size()));
    }

    /**
     * RetKcList of one goods: a parent row per store (groupBy WAREHOUSE_ID) or colour (COLOR) and a leaf per
     * store and colour, with the quantity held by unposted bills (draftQty) and the rest (useQty).
     */
    private static Object stockOfGoods(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> g = r.db.find("goods", "id", r.get("goodsId"));
        boolean byColor = "COLOR".equals(r.get("groupBy"));
        List<String> offices = "office".equals(r.get("actionType")) ? csv(str(r.get("officeId"))) : permitted(user);
        Map<String, Map<String, Object>> parents = new LinkedHashMap<>();
        Map<String, Map<String, Object>> leaves = new LinkedHashMap<>();
        for (String office : offices) {
            for (Map<String, Object> st : inStock(r, office, r.get("goodsId"))) {
                String color = str(st.get("colorId"));
                Map<String, Object> c = r.db.find("colors", "id", color);
                Map<String, Object> key = Json.map("goodsId", g.get("id"), "goodsName", g.get("name"),
                        "goodsType", g.get("name"), "spec", g.get("spec"), "specLabel", g.get("specLabel"),
                        "imeiFlag", g.get("imeiFlag"), "warehouseId", office, "warehouseName", store(r, office).get("name"),
                        "color", color, "colorLabel", c == null ? null : c.get("label"),
                        "salesPrice1", str(g.get("salesPrice1")));
                double qty = num(st.get("qty")), draft = draftQty(r, st);
                add(parents.computeIfAbsent(byColor ? color : office, k -> parentRow(key, byColor)), qty, draft, st);
                Map<String, Object> leaf = leaves.computeIfAbsent(office + "|" + color, k -> copy(key));
                leaf.put("isLeaf", true);
                add(leaf, qty, draft, st);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> row : parents.values()) {
            rows.add(finish(row));
        }
        for (Map<String, Object> row : leaves.values()) {
            rows.add(finish(row));
        }
        return Json.ok("", Json.map("data", rows));
    }

    private static Map<String, Object> parentRow(Map<String, Object> key, boolean byColor) {
        Map<String, Object> row = copy(key);
        row.remove(byColor ? "warehouseId" : "color");
        row.remove(byColor ? "warehouseName" : "colorLabel");
        row.put("isLeaf", false);
        return row;
    }

    private static void add(Map<String, Object> row, double qty, double draft, Map<String, Object> st) {
        row.put("qty", num(row.get("qty")) + qty);
        row.put("draftQty", num(row.get("draftQty")) + draft);
        row.put("totalPrice", num(row.get("totalPrice")) + qty * num(st.get("costPrice")));
    }

    private static Map<String, Object> finish(Map<String, Object> row) {
        double qty = num(row.get("qty"));
        double avg = qty == 0 ? 0 : num(row.get("totalPrice")) / qty;
        row.putAll(Json.map("useQty", qty - num(row.get("draftQty")), "avgPrice", avg, "costPrice", str(avg),
                "qty", str(qty)));
        return row;
    }

    /** The quantity of a stock item that unposted bills of its store hold. */
    private static double draftQty(Request r, Map<String, Object> st) {
        double qty = 0;
        for (Map<String, Object> b : draftBillsOf(r, str(st.get("officeId")))) {
            for (Map<String, Object> line : maps(b.get("items"))) {
                if (st.get("id").equals(line.get("stockId"))) {
                    qty += num(line.get("qty"));
                }
            }
        }
        return qty;
    }

    private static List<Map<String, Object>> draftBillsOf(Request r, String office) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> b : r.db.where("bills", "officeId", office)) {
            if ("new".equals(b.get("status")) || "auditing".equals(b.get("status"))) {
                found.add(b);
            }
        }
        return found;
    }

    /** DraftCoderData: the unposted bills of the store that hold stock of the goods (in the colour). */
    private static Object draftBills(Request r) {
        r.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> b : draftBillsOf(r, r.get("officeId"))) {
            double qty = 0;
            String colorLabel = null;
            for (Map<String, Object> line : maps(b.get("items"))) {
                Map<String, Object> st = r.db.find("stock", "id", line.get("stockId"));
                if (st != null && st.get("goodsId").equals(r.get("goodsId"))
                        && (r.get("color") == null || r.get("color").equals(str(st.get("colorId"))))) {
                    qty += num(line.get("qty"));
                    Map<String, Object> c = r.db.find("colors", "id", st.get("colorId"));
                    colorLabel = c == null ? "" : (String) c.get("label");
                }
            }
            if (qty > 0) {
                rows.add(Json.map("billId", b.get("id"), "billCode", b.get("billCode"), "salesType", b.get("receiptType"),
                        "salesTypeName", b.get("type"), "officeName", b.get("officeName"), "colorLabel", colorLabel,
                        "draftQty", qty, "updateDate", dateText(b.get("createDate"))));
            }
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    /**
     * InventoryData of the goods types and goods under parentId (isShowLeaf: every goods below it, or the goods
     * itself) with their stock in the posted stores; isShowQtyNull hides rows without stock; vo = the totals.
     */
    private static Object stockTable(Request r) {
        Map<String, Object> user = r.user();
        List<String> offices = offices(r, user);
        String parent = r.get("parentId") == null ? "-1" : r.get("parentId");
        List<Map<String, Object>> nodes = new ArrayList<>();
        if (r.db.find("goods", "id", parent) != null) {
            nodes.add(r.db.find("goods", "id", parent));
        } else if ("T".equals(r.get("isShowLeaf"))) {
            nodes.addAll(goodsUnder(r, parent));
        } else {
            nodes.addAll(r.db.where("goodsTypes", "parentId", parent));
            nodes.addAll(r.db.where("goods", "typeId", parent));
        }
        List<Object> rows = new ArrayList<>();
        double qty = 0, total = 0;
        for (Map<String, Object> node : nodes) {
            Map<String, Object> row = inventoryRow(r, node, offices, node.get("typeId") != null);
            if (!"T".equals(r.get("isShowQtyNull")) || num(row.get("qty")) != 0) {
                rows.add(row);
                qty += num(row.get("qty"));
                total += num(row.get("totalPrice"));
            }
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size(), "vo", Json.map("qty", qty,
                "avgPrice", qty == 0 ? 0 : total / qty, "totalPrice", str(total))));
    }

    /** One InventoryData row: a goods type (leaf false) or goods, with the stock of all goods under it. */
    private static Map<String, Object> inventoryRow(Request r, Map<String, Object> node, List<String> offices,
                                                    boolean isGoods) {
        double qty = 0, total = 0;
        List<Map<String, Object>> goods = isGoods ? Arrays.asList(node) : goodsUnder(r, (String) node.get("id"));
        for (Map<String, Object> g : goods) {
            for (String office : offices) {
                for (Map<String, Object> st : inStock(r, office, g.get("id"))) {
                    qty += num(st.get("qty"));
                    total += num(st.get("qty")) * num(st.get("costPrice"));
                }
            }
        }
        return Json.map("id", node.get("id"), "goodsId", node.get("id"), "goodsType", node.get("name"),
                "typeSpec", isGoods ? nameSpec(node) : node.get("name"), "spec", node.get("spec"),
                "specLabel", node.get("specLabel"), "imeiFlag", node.get("imeiFlag"), "leaf", isGoods, "qty", str(qty),
                "avgPrice", qty == 0 ? 0 : total / qty, "totalPrice", total, "salesPrice1", num(node.get("salesPrice1")));
    }

    /**
     * BarCodeResultListData: the posted bills in the date range that moved the goods in or out of the posted
     * stores, newest first, each with the stock left after it (everyQty).
     */
    private static Object stockMoves(Request r) {
        Map<String, Object> user = r.user();
        List<String> offices = offices(r, user);
        long[] range = range(r.get("createDate1"), r.get("createDate2"));
        Map<String, Object> g = r.db.find("goods", "id", r.get("goodsId"));
        if (g == null) {
            return Json.fail("商品不存在");
        }
        double left = 0;
        for (String office : offices) {
            for (Map<String, Object> st : inStock(r, office, r.get("goodsId"))) {
                left += num(st.get("qty"));
            }
        }
        List<Map<String, Object>> bills = new ArrayList<>(r.db.where("bills", "status", "audited"));
        bills.sort(Comparator.comparingLong(Stock::billDate).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : bills) {
            double moved = 0;
            for (Map<String, Object> line : maps(b.get("items"))) {
                if (r.get("goodsId").equals(line.get("goodsId"))) {
                    moved += sign(b, offices) * num(line.get("qty"));
                }
            }
            if (moved != 0 && billDate(b) >= range[0] && billDate(b) <= range[1]) {
                Map<String, Object> row = billRow(b);
                row.putAll(Json.map("goodsName", g.get("name"), "nameSpecColor", nameSpec(g), "qty", moved,
                        "everyQty", str(left)));
                rows.add(row);
            }
            left -= moved;
        }
        return page(r, rows, null);
    }

    /** +1 when the bill brings stock into the stores, -1 when it takes it out of them, else 0. */
    private static int sign(Map<String, Object> b, List<String> offices) {
        String type = str(b.get("type"));
        int sign = IN.contains(type) ? 1 : OUT.contains(type) ? -1 : 0;
        if (ALLOT.equals(type)) {
            sign = (offices.contains(b.get("warehouseId")) ? 1 : 0) - (offices.contains(b.get("officeId")) ? 1 : 0);
        } else if (!offices.contains(b.get("officeId"))) {
            sign = 0;
        }
        return sign;
    }

    /**
     * StockAgeData older than inventoryAgeDay in the posted stores, oldest first: the IMEIs of the goods under
     * goodsId (actionType imei), one row per goods (goodsImei), or the stock records of goods without IMEI (goods).
     */
    private static Object stockAge(Request r) {
        Map<String, Object> user = r.user();
        String node = r.get("goodsId");
        List<Map<String, Object>> goods = r.db.find("goods", "id", node) != null
                ? Arrays.asList(r.db.find("goods", "id", node)) : goodsUnder(r, node);
        int minAge = (int) num(r.get("inventoryAgeDay"));
        Map<Object, Map<String, Object>> byGoods = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : goods) {
            for (String office : offices(r, user)) {
                for (Map<String, Object> st : inStock(r, office, g.get("id"))) {
                    if (age(st) < minAge) {
                        continue;
                    }
                    Map<String, Object> row = ageRow(r, g, st);
                    if ("goodsImei".equals(r.get("actionType"))) {
                        Map<String, Object> sum = byGoods.computeIfAbsent(g.get("id"), k -> row);
                        if (sum != row) {
                            sum.put("qty", (int) num(sum.get("qty")) + 1);
                            sum.put("unitPrice", num(sum.get("unitPrice")) + num(row.get("unitPrice")));
                            sum.put("inventoryAgeDay", Math.max((int) num(sum.get("inventoryAgeDay")), age(st)));
                        }
                        sum.remove("imei");
                        sum.remove("colorName");
                    } else {
                        rows.add(row);
                    }
                }
            }
        }
        for (Map<String, Object> sum : byGoods.values()) {
            sum.put("unitPrice", num(sum.get("unitPrice")) / num(sum.get("qty")));
            rows.add(sum);
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> row) -> num(row.get("inventoryAgeDay"))).reversed());
        return page(r, rows, null);
    }

    private static Map<String, Object> ageRow(Request r, Map<String, Object> g, Map<String, Object> st) {
        Map<String, Object> color = r.db.find("colors", "id", st.get("colorId"));
        return Json.map("goodsId", g.get("id"), "goodsName", g.get("name"), "nameSpec", nameSpec(g), "spec", g.get("spec"),
                "imei", st.get("imei"), "colorName", color == null ? null : color.get("label"),
                "officeName", store(r, st.get("officeId")).get("name"), "qty", (int) num(st.get("qty")),
                "receiptDate", st.get("createDate"), "inventoryAgeDay", age(st), "unitPrice", num(st.get("costPrice")));
    }

    /** A colour or supplier adjustment bill (颜色调整单, 供应商调整单) with its lines, as OrderPostDataBean. */
    private static Object adjustmentDetails(Request r) {
        r.user();
        Map<String, Object> b = r.db.find("bills", "id", r.get("id"));
        if (b == null) {
            return Json.fail("单据不存在");
        }
        Map<String, Object> data = copy(b);
        data.putAll(Json.map("soldCode", b.get("billCode"), "createDate", dateText(b.get("createDate")),
                "confirmDate", dateText(b.get("confirmDate"))));
        return Json.ok("", Json.data(data));
    }

    /** A colour or supplier adjustment that passes its audit gives its lines' stock the new colour or supplier. */
    private static Object adjust(Request r, Handler audit) throws Exception {
        Map<String, Object> b = r.db.find("bills", "id", r.get("billId"));
        boolean ours = b != null && Arrays.asList("颜色调整单", "供应商调整单").contains(b.get("type"))
                && "auditing".equals(b.get("status"));
        Object reply = audit.handle(r);
        if (ours && "audited".equals(b.get("status"))) {
            boolean color = "颜色调整单".equals(b.get("type"));
            for (Map<String, Object> line : maps(b.get("items"))) {
                Map<String, Object> st = r.db.find("stock", "id", line.get("stockId"));
                Map<String, Object> to = color ? r.db.find("colors", "label", line.get("newColorLabel"))
                        : r.db.find("dealingsUnits", "name", line.get("newDealingsUnitsName"));
                if (st != null && to != null) {
                    st.put(color ? "colorId" : "dealingsUnitsId", to.get("id"));
                }
            }
        }
        return reply;
    }

    // ---------------------------------------------------------------- stock-takes (盘点单)

    /** Opens a stock-take of the goods (or goods type) in the store: its lines are the stock there now. */
    private static Object saveStockTake(Request r) {
        Map<String, Object> user = r.user();
        String office = r.get("officeId");
        String node = r.get("goodsId");
        Map<String, Object> named = r.db.find("goods", "id", node) != null ? r.db.find("goods", "id", node)
                : r.db.find("goodsTypes", "id", node);
        if (!permitted(user).contains(office) || named == null) {
            return Json.fail(named == null ? "请选择盘点商品" : "没有该门店的权限");
        }
        List<Map<String, Object>> goods = named.get("typeId") != null ? Arrays.asList(named) : goodsUnder(r, node);
        List<Object> lines = new ArrayList<>();
        for (Map<String, Object> g : goods) {
            for (Map<String, Object> st : inStock(r, office, g.get("id"))) {
                lines.add(Json.map("id", r.db.newId("PL"), "stockId", st.get("id"), "goodsId", g.get("id"),
                        "imei", st.get("imei"), "colorId", st.get("colorId"), "qty", num(st.get("qty"))));
            }
        }
        Map<String, Object> take = r.db.add("stockTakes", Json.map("id", r.db.newId("PD"), "billCode", r.get("billCode"),
                "warehouseId", office, "warehouseName", store(r, office).get("name"), "goodsId", node,
                "goodsName", named.get("name"), "nameSpec", named.get("typeId") != null ? nameSpec(named) : named.get("name"),
                "status", "new", "createId", user.get("id"), "createName", user.get("name"),
                "createDate", System.currentTimeMillis(), "lines", lines, "imeis", new ArrayList<>()));
        return Json.ok("保存成功", take.get("id"));
    }

    private static Object finishStockTake(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> take = openStockTake(r, r.get("id"));
        take.putAll(Json.map("status", "audited", "confirmer", user.get("name"), "confirmDate", System.currentTimeMillis()));
        return Json.ok("盘点结果已提交", null);
    }

    /** OrderListData of the stock-takes of the user's stores made in the date range, newest first. */
    private static Object stockTakeList(Request r) {
        List<String> offices = permitted(r.user());
        long[] range = range(r.get("createDate1"), r.get("createDate2"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> take : r.db.all("stockTakes")) {
            long made = (long) num(take.get("createDate"));
            if (offices.contains(take.get("warehouseId")) && made >= range[0] && made <= range[1]) {
                Map<String, Object> row = copy(take);
                row.remove("lines");
                row.remove("imeis");
                row.put("createDate", dateText(made));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> row) -> (String) row.get("createDate")).reversed());
        return page(r, rows, null);
    }

    private static Object deleteStockTake(Request r) {
        r.db.all("stockTakes").remove(openStockTake(r, r.get("id")));
        return Json.ok("删除成功", null);
    }

    /** TakeStockNumModel: how many are matched (T), not matched (F) and recorded but not in stock (E). */
    private static Object stockTakeCounts(Request r) {
        Map<String, Object> take = stockTake(r, r.get("id"));
        double matched = 0, unmatched = 0;
        for (Map<String, Object> line : maps(take.get("lines"))) {
            if (matched(take, line)) {
                matched += num(line.get("qty"));
            } else {
                unmatched += num(line.get("qty"));
            }
        }
        List<Object> rows = Arrays.asList(Json.map("name", "F", "count", unmatched), Json.map("name", "T", "count", matched),
                Json.map("name", "E", "count", extraImeis(take).size()));
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    /**
     * TakeStockDetailsModel: the goods types and goods directly under goodsId (or the goods itself) that have
     * lines of the posted type (T matched, F not), with their quantity.
     */
    private static Object stockTakeTree(Request r) {
        Map<String, Object> take = stockTake(r, r.get("id"));
        String node = r.get("goodsId");
        List<Map<String, Object>> nodes = new ArrayList<>();
        if (r.db.find("goods", "id", node) != null) {
            nodes.add(r.db.find("goods", "id", node));
        } else {
            nodes.addAll(r.db.where("goodsTypes", "parentId", node));
            nodes.addAll(r.db.where("goods", "typeId", node));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : nodes) {
            boolean isGoods = n.get("typeId") != null;
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> g : isGoods ? Arrays.asList(n) : goodsUnder(r, (String) n.get("id"))) {
                ids.add(g.get("id"));
            }
            double qty = 0;
            for (Map<String, Object> line : maps(take.get("lines"))) {
                if (ids.contains(line.get("goodsId")) && matched(take, line) == "T".equals(r.get("type"))) {
                    qty += num(line.get("qty"));
                }
            }
            if (qty > 0) {
                rows.add(Json.map("goodsId", n.get("id"), "goodsName", n.get("name"),
                        "nameSpec", isGoods ? nameSpec(n) : n.get("name"), "spec", n.get("spec"),
                        "specLabel", n.get("specLabel"), "goodsQty", qty, "isLeaf", isGoods ? "T" : "F"));
            }
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    /** CodeListData: the stock-take's lines of the goods of the posted type, each with its counted quantity. */
    private static Object stockTakeLines(Request r) {
        Map<String, Object> take = stockTake(r, r.get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> line : maps(take.get("lines"))) {
            if (line.get("goodsId").equals(r.get("goodsId")) && matched(take, line) == "T".equals(r.get("type"))) {
                Map<String, Object> g = r.db.find("goods", "id", line.get("goodsId"));
                Map<String, Object> color = r.db.find("colors", "id", line.get("colorId"));
                rows.add(Json.map("id", line.get("id"), "imei", line.get("imei"), "nameSpec", nameSpec(g),
                        "colorLabel", color == null ? null : color.get("label"), "goodsQty", num(line.get("qty")),
                        "physQty", num(line.get("physQty"))));
            }
        }
        return page(r, rows, null);
    }

    /** Records the counted quantity of a stock-take line of goods without IMEI. */
    private static Object saveCountedQty(Request r) {
        r.user();
        for (Map<String, Object> take : r.db.all("stockTakes")) {
            for (Map<String, Object> line : maps(take.get("lines"))) {
                if (line.get("id").equals(r.get("id"))) {
                    if (!"new".equals(take.get("status"))) {
                        return Json.fail("该盘点单已完成");
                    }
                    line.put("physQty", num(r.get("qty")));
                    return Json.ok("录入成功", null);
                }
            }
        }
        return Json.fail("盘点明细不存在");
    }

    private static Object scannedImeis(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Object imei : (List<?>) stockTake(r, r.get("id")).get("imeis")) {
            rows.add(Json.map("imei", imei));
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    /** Keeps the posted IMEIs (comma-separated, all that were recorded) as the stock-take's recorded IMEIs. */
    private static Object saveScannedImeis(Request r) {
        Map<String, Object> take = openStockTake(r, r.get("id"));
        List<String> imeis = new ArrayList<>();
        for (String imei : csv(str(r.get("imeiCode")))) {
            if (!imeis.contains(imei)) {
                imeis.add(imei);
            }
        }
        take.put("imeis", imeis);
        return Json.ok("保存成功", null);
    }

    @SuppressWarnings("unchecked")
    private static Object deleteScannedImei(Request r) {
        ((List<Object>) openStockTake(r, r.get("id")).get("imeis")).remove(r.get("imeiCode"));
        return Json.ok("删除成功", null);
    }

    private static boolean matched(Map<String, Object> take, Map<String, Object> line) {
        return line.get("imei") != null ? ((List<?>) take.get("imeis")).contains(line.get("imei"))
                : line.get("physQty") != null && num(line.get("physQty")) == num(line.get("qty"));
    }

    /** Recorded IMEIs that are not in the store's stock of the stock-take's goods. */
    private static List<Object> extraImeis(Map<String, Object> take) {
        List<Object> extra = new ArrayList<>((List<?>) take.get("imeis"));
        for (Map<String, Object> line : maps(take.get("lines"))) {
            extra.remove(line.get("imei"));
        }
        return extra;
    }

    private static Map<String, Object> stockTake(Request r, String id) {
        Map<String, Object> user = r.user();
        Map<String, Object> take = r.db.find("stockTakes", "id", id);
        if (take == null || !permitted(user).contains(take.get("warehouseId"))) {
            throw new Json.Stop(Json.fail("盘点单不存在"));
        }
        return take;
    }

    private static Map<String, Object> openStockTake(Request r, String id) {
        Map<String, Object> take = stockTake(r, id);
        if (!"new".equals(take.get("status"))) {
            throw new Json.Stop(Json.fail("该盘点单已完成"));
        }
        return take;
    }

    // ---------------------------------------------------------------- report details

    /**
     * 营业日报表明细: the posted bills of the stores in the date range that took money in or paid it out,
     * newest first, each with the balance after it; vo.businessPrice = the range's takings.
     */
    private static Object businessItems(Request r) {
        Map<String, Object> user = r.user();
        List<String> offices = offices(r, user);
        long[] range = range(first(r.get("createDate1"), r.get("createDate")), first(r.get("createDate2"), r.get("createDate")));
        List<Map<String, Object>> bills = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> b : r.db.where("bills", "status", "audited")) {
            double amount = takings(b);
            if (amount != 0 && offices.contains(b.get("officeId")) && billDate(b) >= range[0] && billDate(b) <= range[1]) {
                bills.add(b);
                total += amount;
            }
        }
        bills.sort(Comparator.comparingLong(Stock::billDate).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        double balance = total;
        for (Map<String, Object> b : bills) {
            double amount = takings(b);
            Map<String, Object> row = billRow(b);
            row.putAll(Json.map("businessType", b.get("receiptType"), "businessTypeName", b.get("type"),
                    "cashCode", b.get("billCode"), "dealingsUnitsName", first(str(b.get("customerName")),
                            str(b.get("dealingsUnitsName"))), "increasePrice", Math.max(amount, 0),
                    "reducePrice", Math.min(amount, 0), "balancePrice", balance));
            rows.add(row);
            balance -= amount;
        }
        return page(r, rows, Json.map("businessPrice", total));
    }

    /** Money a posted bill took in (+) or paid out (-). */
    private static double takings(Map<String, Object> b) {
        double paid = num(b.get("paymentPrice")) != 0 ? num(b.get("paymentPrice")) : num(b.get("totalPrice"));
        switch (str(b.get("type"))) {
            case "零售单": case "批发单": case "收款单": case "其他收入单": return paid;
            case "零售退回": case "批发退回": case "付款单": case "一般费用单": return -paid;
            default: return 0;
        }
    }

    /**
     * 资金类型流水记录: the money posted bills moved in and out of the stores' capital accounts (Finance's flows; paymentMode
     * narrows to one account) in the date range, newest first, each with the balance after it (from the openings on).
     */
    private static Object fundFlows(Request r) {
        Map<String, Object> user = r.user();
        Object company = user.get("companyCode");
        List<String> offices = offices(r, user);
        Map<String, Object> only = Finance.account(r, company, r.get("paymentMode"));
        long[] range = range(r.get("createDate1"), r.get("createDate2"));
        double balance = 0;
        for (Map<String, Object> o : r.db.where("capitalOpenings", "companyCode", company)) {
            if (offices.contains(o.get("officeId")) && (only == null || only.get("id").equals(o.get("accountId")))) {
                balance += num(o.get("amount"));
            }
        }
        List<Map<String, Object>> bills = new ArrayList<>(r.db.all("bills"));
        bills.sort(Comparator.comparingLong(Stock::billDate));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : bills) {
            for (Object[] flow : Finance.flows(r, b)) {
                Map<String, Object> account = Finance.account(r, company, flow[1]);
                if (!offices.contains(flow[0]) || only != null && only != account) {
                    continue;
                }
                double amount = (double) flow[2];
                balance += amount;
                if (billDate(b) >= range[0] && billDate(b) <= range[1]) {
                    Map<String, Object> row = billRow(b);
                    row.putAll(Json.map("officeName", store(r, flow[0]).get("name"), "paymentMode", flow[1],
                            "paymentModeName", account == null ? null : account.get("label"),
                            "increasePrice", Math.max(amount, 0), "reducePrice", Math.min(amount, 0), "balancePrice", balance));
                    rows.add(0, row);
                }
            }
        }
        return page(r, rows, null);
    }

    /**
     * 销售排行榜明细: the lines of the goods on posted retail and wholesale bills (salesType 1 retail, 2 wholesale)
     * in the date range and stores (officeIds, "-1" all), made by createId when posted; giveawayItem T: only the gift lines.
     */
    private static Object salesItems(Request r) {
        Map<String, Object> user = r.user();
        String officeIds = str(r.get("officeIds")), salesType = str(r.get("salesType")), saler = str(r.get("createId"));
        List<String> offices = officeIds.isEmpty() || "-1".equals(officeIds) ? permitted(user) : csv(officeIds);
        long[] range = range(r.get("createDate1"), r.get("createDate2"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : r.db.where("bills", "status", "audited")) {
            if (!Arrays.asList("SalesOut", "BatchSalesOut").contains(b.get("receiptType"))
                    || !salesType.isEmpty() && !salesType.equals("SalesOut".equals(b.get("receiptType")) ? "1" : "2")
                    || !offices.contains(b.get("officeId")) || billDate(b) < range[0] || billDate(b) > range[1]
                    || !saler.isEmpty() && !saler.equals(b.get("createId"))) {
                continue;
            }
            for (Map<String, Object> line : maps(b.get("items"))) {
                boolean gift = "T".equals(line.get("giveawayFlag"));
                if (str(line.get("goodsId")).equals(r.get("goodsId")) && gift == "T".equals(r.get("giveawayItem"))) {
                    Map<String, Object> row = billRow(b);
                    double cost = num(line.get("costPrice")) * num(line.get("qty"));
                    row.putAll(Json.map("nameSpecColor2", line.get("name"), "qty", num(line.get("qty")),
                            "totalPrice", num(line.get("totalPrice")), "imei", line.get("imei"),
                            "saler1", b.get("createName"), "salerId1", b.get("createId"),
                            "customerName", b.get("customerName"), "costTotalPrice", cost,
                            "giveCostTotalPrice", gift ? cost : 0, "grossprofit", num(line.get("totalPrice")) - cost,
                            "grossProfitBalanceAmount", num(line.get("totalPrice")) - cost));
                    rows.add(row);
                }
            }
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> row) -> (long) row.get("confirmDate")).reversed());
        return page(r, rows, null);
    }

    // ---------------------------------------------------------------- my goods (我的商品)

    /** RetWdspList: the top goods types. */
    private static Object shopGroups(Request r) {
        r.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : r.db.where("goodsTypes", "parentId", "-1")) {
            rows.add(Json.map("uid", t.get("id"), "tree_name", t.get("name")));
        }
        return Json.ok("", rows);
    }

    /** RetTypeList: the goods types under mid, or its goods with their retail price; deleted ones are left out. */
    private static Object shopChildren(Request r) {
        r.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : r.db.where("goodsTypes", "parentId", r.get("mid"))) {
            if (!"1".equals(t.get("delFlag"))) {
                rows.add(Json.map("uid", t.get("id"), "tree_name", t.get("name")));
            }
        }
        for (Map<String, Object> g : r.db.where("goods", "typeId", r.get("mid"))) {
            if (!"1".equals(g.get("delFlag"))) {
                rows.add(Json.map("uid", g.get("id"), "tree_name", nameSpec(g), "sales_price1", str(g.get("salesPrice1"))));
            }
        }
        return Json.ok("", Json.map("data", rows));
    }

    /** RetWdspssList: the goods' name and retail price. */
    private static Object myGoods(Request r) {
        r.user();
        Map<String, Object> g = r.db.find("goods", "id", r.get("goodsId"));
        return Json.ok("", Json.map("data", g == null ? null
                : Json.map("nameSpec", nameSpec(g), "salesPrice", str(g.get("salesPrice1")))));
    }

    // ---------------------------------------------------------------- stock information (库存信息)

    /** RetKcxxSxList: the user's stores and the goods in stock there, to filter by. */
    private static Object stockFilters(Request r) {
        Map<String, Object> user = r.user();
        List<Object> offices = new ArrayList<>();
        Map<Object, Map<String, Object>> goods = new LinkedHashMap<>();
        for (String office : permitted(user)) {
            offices.add(Json.map("officeId", office, "officeName", store(r, office).get("name")));
            for (Map<String, Object> st : inStock(r, office, null)) {
                Map<String, Object> g = r.db.find("goods", "id", st.get("goodsId"));
                Map<String, Object> row = goods.computeIfAbsent(g.get("id"),
                        k -> Json.map("goodsId", g.get("id"), "nameSpec", nameSpec(g), "stockNum", 0.0));
                row.put("stockNum", num(row.get("stockNum")) + num(st.get("qty")));
            }
        }
        return Json.ok("", Json.map("officeData", offices, "goodsData", new ArrayList<>(goods.values()),
                "goodsTotal", goods.size()));
    }

    /**
     * Stock per goods of the user's stores (queryOfficeId narrows to one, goodsId to one goods): actionType 1,
     * RetKcxxList with a RetKcxxData per store; else RetKcxxPpList, one RetKcxxData summed over the stores.
     */
    private static Object stockByStore(Request r, String goodsId) {
        Map<String, Object> user = r.user();
        List<String> offices = permitted(user);
        if (!str(r.get("queryOfficeId")).isEmpty()) {
            offices.retainAll(csv(r.get("queryOfficeId")));
        }
        String only = str(goodsId).isEmpty() || "-1".equals(goodsId) ? null : goodsId;
        List<Object> stores = new ArrayList<>();
        Map<Object, Map<String, Object>> all = new LinkedHashMap<>();
        double allQty = 0;
        for (String office : offices) {
            Map<Object, Map<String, Object>> items = new LinkedHashMap<>();
            double qty = 0;
            for (Map<String, Object> st : inStock(r, office, only)) {
                for (Map<Object, Map<String, Object>> into : Arrays.asList(items, all)) {
                    Map<String, Object> g = r.db.find("goods", "id", st.get("goodsId"));
                    Map<String, Object> item = into.computeIfAbsent(g.get("id"), k -> Json.map("goodsId", g.get("id"),
                            "goodsName", g.get("name"), "spec", g.get("spec"), "specLabel", g.get("specLabel"),
                            "imeiFlag", g.get("imeiFlag"), "officeId", into == items ? office : null,
                            "officeName", into == items ? store(r, office).get("name") : null, "qty", 0.0,
                            "totalPrice", 0.0, "isLeaf", "T"));
                    item.put("qty", num(item.get("qty")) + num(st.get("qty")));
                    item.put("totalPrice", num(item.get("totalPrice")) + num(st.get("qty")) * num(st.get("costPrice")));
                    item.put("unitPrice", num(item.get("totalPrice")) / num(item.get("qty")));
                }
                qty += num(st.get("qty"));
            }
            allQty += qty;
            stores.add(Json.map("officeId", office, "officeName", store(r, office).get("name"), "qty", qty,
                    "items", new ArrayList<>(items.values())));
        }
        return Json.ok("", Json.map("data", "1".equals(r.get("actionType")) ? stores
                : Json.map("qty", allQty, "items", new ArrayList<>(all.values()))));
    }

    // ---------------------------------------------------------------- helpers

    private static List<Map<String, Object>> inStock(Request r, String office, Object goodsId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> st : r.db.where("stock", "officeId", office)) {
            if ("InWarehouse".equals(st.get("status")) && num(st.get("qty")) > 0
                    && (goodsId == null || goodsId.equals(st.get("goodsId")))) {
                found.add(st);
            }
        }
        return found;
    }

    /** Every goods in the goods type and the types below it. */
    private static List<Map<String, Object>> goodsUnder(Request r, String typeId) {
        List<Map<String, Object>> goods = new ArrayList<>(r.db.where("goods", "typeId", typeId));
        for (Map<String, Object> t : r.db.where("goodsTypes", "parentId", typeId)) {
            goods.addAll(goodsUnder(r, (String) t.get("id")));
        }
        return goods;
    }

    /** The posted officeId (one or several, comma-separated), else the user's stores. */
    private static List<String> offices(Request r, Map<String, Object> user) {
        List<String> posted = csv(str(r.get("officeId")));
        posted.retainAll(permitted(user));
        return posted.isEmpty() ? permitted(user) : posted;
    }

    private static List<String> permitted(Map<String, Object> user) {
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) user.get("officeIds")) {
            out.add(String.valueOf(o));
        }
        return out;
    }

    private static Map<String, Object> store(Request r, Object id) {
        return r.db.find("stores", "id", id);
    }

    private static String stockStatus(Map<String, Object> st) {
        return "InWarehouse".equals(st.get("status")) ? "在库" : "Sold".equals(st.get("status")) ? "已售出"
                : str(st.get("status"));
    }

    private static String statusText(Map<String, Object> b) {
        switch (str(b.get("status"))) {
            case "new": return "T".equals(b.get("backFlag")) ? "已退回" : "草稿";
            case "auditing": return "审核中";
            default: return "已过账";
        }
    }

    private static int age(Map<String, Object> st) {
        return (int) ((System.currentTimeMillis() - (long) num(st.get("createDate"))) / DAY);
    }

    private static long billDate(Map<String, Object> b) {
        return (long) num(b.get("confirmDate") != null ? b.get("confirmDate") : b.get("createDate"));
    }

    private static long date(Object o) {
        return (long) num(o);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    private static Map<String, Object> copy(Map<String, Object> rec) {
        return new HashMap<>(rec);
    }

    private static String nameSpec(Map<String, Object> goods) {
        String spec = str(goods.get("specLabel"));
        return goods.get("name") + (spec.isEmpty() ? "" : " " + spec);
    }

    private static boolean contains(Object value, String key) {
        return key == null || key.isEmpty() || value != null && value.toString().toLowerCase().contains(key.toLowerCase());
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String first(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }
}
