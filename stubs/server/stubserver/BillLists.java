// Stand-in back-end server: the typeclasses of choosers, bill lists, audits; bills as in BILLS.md.
package stubserver;

import static stubserver.Json.num;
import static stubserver.Json.text;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class BillLists {

    /** The bill kind (OrderActivity's tag) of each code that the lists post as receiptType, salesType or billType. */
    private static final Map<String, String> TAGS = new HashMap<>();

    static {
        String[] pairs = {"ReturnIn", "进货退货", "LargessIn", "获赠单", "InventoryOverage", "报溢单", "SalesOut", "零售单",
                "ReturnOut", "零售退回", "ReplaceOut", "零售换货", "BatchSalesOut", "批发单", "BatchReturnOut", "批发退回",
                "LargessOut", "赠送单", "InventoryShortage", "报损单", "CostPriceAdjustmentIn", "设定成本均价",
                "receive", "收款单", "payment", "付款单", "bankroll", "资金分布调整单", "amountpaid", "上缴单",
                "wagesPay", "工资（付款单）", "punishIncome", "职员扣款单", "otherIncome", "其他收入单",
                "rewardOutlay", "职员奖励单", "otherOutlay", "一般费用单"};
        for (int i = 0; i < pairs.length; i += 2) {
            TAGS.put(pairs[i], pairs[i + 1]);
        }
    }

    private static final List<String> FINANCE = Arrays.asList("收款单", "付款单", "资金分布调整单", "上缴单",
            "工资（付款单）", "职员扣款单", "其他收入单", "职员奖励单", "一般费用单");

    static void register(StubServer s) {
        s.on(StubServer.FW, "queryOfficeTreeAll_v2", r -> officeTree(r, true, false));
        s.on(StubServer.FW, "queryOfficeTree_v2", r -> officeTree(r, false, false));
        s.on(StubServer.FW, "queryUserTree_v2", r -> officeTree(r, "all".equals(r.get("actionType")), true));
        s.on(StubServer.FW, "queryCompanyCustomerList_v2", r -> customers(r, r.get("name"), true));
        s.on(StubServer.FW, "queryCustomerList_v2", r -> customers(r, r.get("userName"), false));
        s.on(StubServer.FW, "querySoldItemListByCustomer_v2", BillLists::soldItems);
        s.on(StubServer.FW, "queryCapitalAccountList_v2", BillLists::capitalAccounts);
        s.on(StubServer.FW, "queryIncomeTypeList_v2", BillLists::incomeTypes);
        s.on(StubServer.FW, "queryGoodsTypeList_v2", BillLists::goodsTypes);
        s.on(StubServer.FW, "queryColorList_v2", BillLists::colors);
        s.on(StubServer.FW, "queryGoods_v2", BillLists::goods);
        s.on(StubServer.FW, "queryDealingsUnitsList_v2", BillLists::dealingsUnits);
        s.on(StubServer.FW, "queryDealingsUnitsPrice_v2", BillLists::dealingsUnitPrice);
        for (String tc : new String[]{"queryReceiptList_v2", "querySoldList_v2", "queryAdjustmentPage_v2",
                "queryPayMentListFront_v2", "queryIncomeListFront_v2", "queryCostListFront_v2"}) {
            s.on(StubServer.FW, tc, BillLists::billList);
        }
        s.on(StubServer.FW, "queryAllotList_v2", BillLists::allotList);
        s.on(StubServer.FW, "queryConfirmList_v2", BillLists::confirmList);
        s.on(StubServer.FW, "queryExchangePointList_v2", r -> tagList(r, "积分兑换单"));
        s.on(StubServer.FW, "querySmsGroupSendList_v2", r -> tagList(r, "短信群发单"));
        s.on(StubServer.FW, "queryAfterSaleAllotList_v2", BillLists::afterSaleAllotList);
        s.on(StubServer.FW, "queryCustomerSoldListNew_v2", BillLists::customerSoldList);
        for (String tc : new String[]{"delReceipt_v2", "delSold_v2", "delPayment_v2", "delIncome_v2", "delCost_v2",
                "delSmsGroup_v2"}) {
            s.on(StubServer.FW, tc, BillLists::delete);
        }
        s.on(StubServer.FW, "confirmPassAllot_v2", r -> receiveAllot(r, true));
        s.on(StubServer.FW, "confirmBackAllot_v2", r -> receiveAllot(r, false));
        s.on(StubServer.DK, "finishShopAuditBill", r -> audit(r, "shop", true));
        s.on(StubServer.DK, "backShopAuditBill", r -> audit(r, "shop", false));
        s.on(StubServer.DK, "finishAdvancedAuditBill", r -> audit(r, "advanced", true));
        s.on(StubServer.DK, "backAdvancedAuditBill", r -> audit(r, "advanced", false));
        s.on(StubServer.DK, "readAdvancedAuditBill", BillLists::readAuditBill);
    }

    // ---------------------------------------------------------------- choosers

    /** StoreData tree: company (parentId -1), its stores (type "2") and, for the user tree, the stores' users (type "1"). */
    private static Object officeTree(Request r, boolean allStores, boolean withUsers) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = r.db.find("companies", "code", user.get("companyCode"));
        List<String> permitted = strings(user.get("officeIds"));
        List<Object> nodes = new ArrayList<>();
        nodes.add(Json.map("id", company.get("code"), "name", company.get("name"), "name2Spec", company.get("name"),
                "parentId", "-1", "type", "company", "dataType", "company", "isLeaf", "F", "delFlag", "0"));
        Set<String> shown = new HashSet<>();
        for (Map<String, Object> store : r.db.where("stores", "companyCode", company.get("code"))) {
            if ((allStores || permitted.contains(store.get("id"))) && delFlagMatches(r, store)) {
                shown.add((String) store.get("id"));
                Map<String, Object> node = copy(store);
                node.putAll(Json.map("name2Spec", store.get("name"), "parentId", company.get("code"), "type", "2",
                        "dataType", "office", "isLeaf", withUsers ? "F" : "T", "delFlag", flag(store)));
                nodes.add(node);
            }
        }
        if (withUsers) {
            for (Map<String, Object> u : r.db.where("users", "companyCode", company.get("code"))) {
                if (shown.contains(u.get("officeId")) && delFlagMatches(r, u)) {
                    nodes.add(Json.map("id", u.get("id"), "name", u.get("name"), "name2Spec", u.get("name"),
                            "phone", u.get("phone"), "parentId", u.get("officeId"),
                            "parentName", r.db.find("stores", "id", u.get("officeId")).get("name"), "type", "1",
                            "dataType", "employee", "isLeaf", "T", "delFlag", flag(u)));
                }
            }
        }
        nodes.removeIf(n -> ((Map<?, ?>) n).get("id").equals(r.get("extId")));
        return list(nodes, nodes.size());
    }

    /** CustomerData whose name or mobile holds the key; userType "1" searches the company's staff instead. */
    private static Object customers(Request r, String key, boolean company) {
        Map<String, Object> user = r.user();
        List<String> permitted = strings(user.get("officeIds"));
        List<Map<String, Object>> found = new ArrayList<>();
        if ("1".equals(r.get("userType"))) {
            for (Map<String, Object> u : r.db.where("users", "companyCode", user.get("companyCode"))) {
                found.add(Json.map("uid", u.get("id"), "name", u.get("name"), "name2Spec", u.get("name"),
                        "mobile", u.get("phone")));
            }
        } else {
            for (Map<String, Object> c : r.db.where("customers", "companyCode", user.get("companyCode"))) {
                if (company || permitted.contains(c.get("officeId"))) {
                    Map<String, Object> row = copy(c);
                    row.put("name2Spec", c.get("name"));
                    found.add(row);
                }
            }
        }
        found.removeIf(c -> !contains(c.get("name"), key) && !contains(c.get("mobile"), key));
        return page(r, found);
    }

    /** CustomerInfoItems: the lines of the customer's posted sales bills. */
    private static Object soldItems(Request r) {
        r.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> bill : r.db.where("bills", "customerId", r.get("customerId"))) {
            if ("audited".equals(bill.get("status")) && Arrays.asList("零售单", "批发单").contains(bill.get("type"))) {
                for (Map<String, Object> item : items(bill)) {
                    Map<String, Object> row = copy(item);
                    row.putIfAbsent("nameSpecColor", item.get("name"));
                    row.put("createDate", billDate(bill));
                    rows.add(row);
                }
            }
        }
        return list(rows, rows.size());
    }

    /** PaymentData: the company's capital accounts. */
    private static Object capitalAccounts(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : r.db.where("capitalAccounts", "companyCode", r.user().get("companyCode"))) {
            rows.add(Json.map("id", a.get("id"), "label", a.get("label"), "value", a.get("id")));
        }
        return list(rows, rows.size());
    }

    /** PaymentData of income ("1") or outlay ("2") types, by accountCourseTypeId/accountCourseType. */
    private static Object incomeTypes(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : r.db.where("incomeTypes", "companyCode", r.user().get("companyCode"))) {
            if (r.get("actionType") == null || r.get("actionType").equals(t.get("actionType"))) {
                rows.add(Json.map("accountCourseTypeId", t.get("id"), "accountCourseType", t.get("name")));
            }
        }
        return list(rows, rows.size());
    }

    /** BrandData tree: goods types (type "0" top level, "1" below; level 1 at the top) and, unless isLeaf=F, the goods. */
    private static Object goodsTypes(Request r) {
        r.user();
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (Map<String, Object> t : r.db.all("goodsTypes")) {
            if (delFlagMatches(r, t)) {
                nodes.add(Json.map("id", t.get("id"), "parentId", t.get("parentId"), "goodsType", t.get("name"),
                        "typeSpec", t.get("name"), "imeiFlag", t.get("imeiFlag"), "delFlag", flag(t),
                        "type", "-1".equals(t.get("parentId")) ? "0" : "1"));
            }
        }
        if (!"F".equals(r.get("isLeaf"))) {
            for (Map<String, Object> g : r.db.all("goods")) {
                if (delFlagMatches(r, g)) {
                    nodes.add(Json.map("id", g.get("id"), "parentId", g.get("typeId"), "goodsType", g.get("name"),
                            "typeSpec", nameSpec(g), "spec", g.get("spec"), "specLabel", g.get("specLabel"),
                            "imeiFlag", g.get("imeiFlag"), "delFlag", flag(g), "type", "2"));
                }
            }
        }
        for (Map<String, Object> n : nodes) {
            int level = 1;
            for (Map<String, Object> t = r.db.find("goodsTypes", "id", n.get("parentId")); t != null;
                 t = r.db.find("goodsTypes", "id", t.get("parentId"))) {
                level++;
            }
            n.put("level", String.valueOf(level));
            n.put("isLeaf", nodes.stream().anyMatch(c -> n.get("id").equals(c.get("parentId"))) ? "F" : "T");
        }
        return list(nodes, nodes.size());
    }

    /** ColorData: the goods' colours when it names them, else all colours; value is the id that bill lines keep as color. */
    private static Object colors(Request r) {
        r.user();
        Map<String, Object> goods = r.db.find("goods", "id", r.get("goodsId"));
        List<String> own = goods == null || goods.get("colorIds") == null ? null : strings(goods.get("colorIds"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : r.db.all("colors")) {
            if ((own == null || own.contains(c.get("id"))) && delFlagMatches(r, c)) {
                rows.add(Json.map("id", c.get("id"), "label", c.get("label"), "value", c.get("id"), "delFlag", flag(c)));
            }
        }
        return list(rows, rows.size());
    }

    /** GoodsNameDatas: a page of GoodsNameDataBean whose name, spec or code holds goodsName. */
    private static Object goods(Request r) {
        r.user();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : r.db.all("goods")) {
            if (delFlagMatches(r, g) && (contains(nameSpec(g), r.get("goodsName"))
                    || contains(g.get("goodsCode"), r.get("goodsName")))) {
                found.add(goodsRow(r, g));
            }
        }
        return page(r, found);
    }

    private static Map<String, Object> goodsRow(Request r, Map<String, Object> g) {
        Map<String, Object> type = r.db.find("goodsTypes", "id", g.get("typeId"));
        StringBuilder path = new StringBuilder(nameSpec(g));
        for (Map<String, Object> t = type; t != null; t = r.db.find("goodsTypes", "id", t.get("parentId"))) {
            path.insert(0, t.get("name") + "/");
        }
        Map<String, Object> row = copy(g);
        row.putAll(Json.map("nameSpec", nameSpec(g), "goodsName", g.get("name"), "typePath", path.toString(),
                "parentId", g.get("typeId"), "parentName", type == null ? null : type.get("name"), "delFlag", flag(g)));
        return row;
    }

    /** UnitsData tree of the company's dealings units with their balances. */
    private static Object dealingsUnits(Request r) {
        List<Map<String, Object>> units = r.db.where("dealingsUnits", "companyCode", r.user().get("companyCode"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : units) {
            if (delFlagMatches(r, u)) {
                Map<String, Object> row = unitRow(r, u);
                row.put("isLeaf", units.stream().anyMatch(c -> u.get("id").equals(c.get("parentId"))) ? "F" : "T");
                rows.add(row);
            }
        }
        return list(rows, rows.size());
    }

    private static Object dealingsUnitPrice(Request r) {
        r.user();
        Map<String, Object> u = r.db.find("dealingsUnits", "id", r.get("id"));
        return u == null ? Json.fail("往来单位不存在") : Json.ok("", Json.data(unitRow(r, u)));
    }

    /** The unit with receivables and accountsPayable: its opening balances plus its posted bills (BILLS.md). */
    private static Map<String, Object> unitRow(Request r, Map<String, Object> u) {
        double receivables = num(u.get("openingReceivables")), payables = num(u.get("openingPayables"));
        for (Map<String, Object> b : r.db.where("bills", "dealingsUnitsId", u.get("id"))) {
            if ("audited".equals(b.get("status"))) {
                double open = num(b.get("totalPrice")) - num(b.get("paymentPrice")), paid = num(b.get("paymentPrice"));
                switch (String.valueOf(b.get("type"))) {
                    case "批发单": receivables += open; break;
                    case "批发退回": receivables -= open; break;
                    case "收款单": receivables -= paid; break;
                    case "进货单": payables += open; break;
                    case "进货退货": payables -= open; break;
                    case "付款单": payables -= paid; break;
                    default: break;
                }
            }
        }
        Map<String, Object> row = copy(u);
        row.putAll(Json.map("receivables", receivables, "accountsPayable", payables, "delFlag", flag(u)));
        return row;
    }

    // ---------------------------------------------------------------- bill lists

    /** The bills of the kind that the posted code names (no code: 进货单), filtered by the posted postDate. */
    private static Object billList(Request r) {
        JsonObject post = postDate(r);
        String code = firstOf(post, "receiptType", "salesType", "billType");
        String tag = code.isEmpty() ? "进货单" : TAGS.get(code);
        return rows(r, bills(r, post, b -> b.get("type") != null && b.get("type").equals(tag)), null);
    }

    /** 调拨出库 bills: sent from the user's stores, or with actionType "in" sent to them (drafts excluded). */
    private static Object allotList(Request r) {
        JsonObject post = postDate(r);
        boolean in = "in".equals(text(post, "actionType"));
        List<String> permitted = strings(r.user().get("officeIds"));
        return rows(r, bills(r, post, b -> "调拨出库".equals(b.get("type"))
                && (in ? permitted.contains(b.get("warehouseId")) && !"new".equals(b.get("status"))
                : permitted.contains(b.get("officeId")))), null);
    }

    /** Bills waiting for the shop audit (actionType "shop") or the advanced audit, whoever made them; they have no confirm date to filter by. */
    private static Object confirmList(Request r) {
        JsonObject post = postDate(r);
        post.remove("createId");
        post.remove("confirmDate1");
        post.remove("confirmDate2");
        String audit = "shop".equals(text(post, "actionType")) ? "shop" : "advanced";
        return rows(r, bills(r, post, b -> "auditing".equals(b.get("status")) && audit.equals(b.get("audit"))), "confirm");
    }

    /** Lists that post no postDate, only createId ("my"). */
    private static Object tagList(Request r, String tag) {
        JsonObject post = new JsonObject();
        if (r.get("createId") != null) {
            post.addProperty("createId", r.get("createId"));
        }
        return rows(r, bills(r, post, b -> tag.equals(b.get("type"))), null);
    }

    /** After-sale transfers and reversals of one after-sale bill (id) at one stage (stageStatus). */
    private static Object afterSaleAllotList(Request r) {
        r.user();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> b : r.db.where("bills", "serviceId", r.get("id"))) {
            if (String.valueOf(r.get("stageStatus")).equals(b.get("stage"))) {
                found.add(b);
            }
        }
        return rows(r, found, null);
    }

    /** A customer's posted bills, newest first, paged by endTime (the last row's time) when it is sent. */
    private static Object customerSoldList(Request r) {
        r.user();
        long end = r.get("endTime") == null ? Long.MAX_VALUE : time(r.get("endTime"));
        long from = r.get("confirmDate1") == null ? 0 : time(r.get("confirmDate1"));
        long to = r.get("confirmDate2") == null ? Long.MAX_VALUE : time(r.get("confirmDate2")) + 86_399_999L;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> b : r.db.where("bills", "customerId", r.get("customerId"))) {
            long date = billDate(b);
            if ("audited".equals(b.get("status")) && date < end && date >= from && date <= to
                    && contains(b.get("billCode"), r.get("billCode"))) {
                found.add(b);
            }
        }
        found.sort(Comparator.comparingLong(BillLists::billDate).reversed());
        List<Object> rows = new ArrayList<>();
        int lines = r.get("lines") == null ? found.size() : Integer.parseInt(r.get("lines"));
        for (Map<String, Object> b : found.subList(0, Math.min(lines, found.size()))) {
            Map<String, Object> row = row(b, null);
            row.put("confirmDate", String.valueOf(billDate(b)));
            rows.add(row);
        }
        return list(rows, found.size());
    }

    /** Bills visible to the user (their stores) that pass kind and the postDate filters, newest first. */
    private static List<Map<String, Object>> bills(Request r, JsonObject post, Predicate<Map<String, Object>> kind) {
        Map<String, Object> user = r.user();
        List<String> permitted = strings(user.get("officeIds"));
        String createId = text(post, "createId");
        List<String> creators = csv(text(post, "createIds"));
        String code = text(post, "receiptCode").isEmpty() ? text(post, "billCode") : text(post, "receiptCode");
        long[] confirm = range(text(post, "confirmDate1"), text(post, "confirmDate2"));
        long[] created = range(first(text(post, "createDate"), text(post, "createDate1"), r.get("createDate1")),
                first(text(post, "createDate2"), r.get("createDate2")));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> b : r.db.all("bills")) {
            long date = billDate(b);
            if (kind.test(b)
                    && (permitted.contains(b.get("officeId")) || permitted.contains(b.get("warehouseId")))
                    && (!"my".equals(createId) || user.get("id").equals(b.get("createId")))
                    && (creators.isEmpty() || creators.contains(b.get("createId")))
                    && matches(post, "status", b) && matches(post, "warehouseId", b) && matches(post, "confirmId", b)
                    && matches(post, "dealingsUnitsId", b) && matches(post, "receiptBillCode", b)
                    && matches(post, "customerId", b)
                    && (csv(text(post, "officeId")).isEmpty() || csv(text(post, "officeId")).contains(b.get("officeId")))
                    && (!"F".equals(text(post, "recoilFlag")) || !"T".equals(b.get("recoilFlag")))
                    && contains(b.get("billCode"), code)
                    && date >= confirm[0] && date <= confirm[1] && num(b.get("createDate")) >= created[0]
                    && num(b.get("createDate")) <= created[1]
                    && hasGoods(r, b, csv(text(post, "goodsIds")), csv(text(post, "goodsTypeIds")))) {
                found.add(b);
            }
        }
        found.sort(Comparator.comparingDouble((Map<String, Object> b) -> num(b.get("createDate"))).reversed());
        return found;
    }

    /** A page of list rows (DatamodelListBeans of OrderListData) with the total count. */
    private static Object rows(Request r, List<Map<String, Object>> bills, String list) {
        List<Object> rows = new ArrayList<>();
        for (Object b : pageOf(r, bills)) {
            Map<String, Object> row = row((Map<String, Object>) b, list);
            if ("进货单".equals(row.get("type"))) {
                row.put("havePaid", havePaid(r, row));
            }
            rows.add(row);
        }
        return list(rows, bills.size());
    }

    /** What a purchase bill has had paid: its own payment and the lines of posted 付款单 that name its code (billCode). */
    private static double havePaid(Request r, Map<String, Object> bill) {
        double paid = num(bill.get("paymentPrice"));
        for (Map<String, Object> p : r.db.where("bills", "type", "付款单")) {
            if (!"audited".equals(p.get("status"))) {
                continue;
            }
            for (Map<String, Object> line : items(p)) {
                if (bill.get("billCode").equals(line.get("billCode"))) {
                    paid += num(line.get("costPrice"));
                }
            }
        }
        return paid;
    }

    /** OrderListData: the bill's own fields (no lines) and the names the list adapter reads. */
    private static Map<String, Object> row(Map<String, Object> b, String list) {
        Map<String, Object> row = copy(b);
        row.remove("items");
        String type = String.valueOf(b.get("type"));
        row.putIfAbsent("receiptCode", b.get("billCode"));
        row.putIfAbsent("billId", b.get("id"));
        row.putIfAbsent("saler1", b.get("createName"));
        row.putIfAbsent("warehouseName", b.get("officeName"));
        row.putIfAbsent("costPrice", String.valueOf(num(b.get("totalPrice"))));
        if (FINANCE.contains(type)) {
            row.putIfAbsent("billType", b.get("receiptType"));
        } else if ("积分兑换单".equals(type) || "短信群发单".equals(type)) {
            row.putIfAbsent("billTypeName", type);
        } else {
            row.putIfAbsent("salesType", b.get("receiptType"));
            row.putIfAbsent("salesTypeName", "调拨出库".equals(type) ? "调拨单" : type);
        }
        if ("confirm".equals(list)) {
            row.put("receiptTypeName", type);
            row.putIfAbsent("paymentPrice", num(b.get("totalPrice")));
        }
        return row;
    }

    // ---------------------------------------------------------------- bill actions

    /** Deletes the user's own bill (posted as id or billId) unless it is waiting or posted. */
    private static Object delete(Request r) {
        Map<String, Object> bill = ownBill(r, first(r.get("id"), r.get("billId")));
        if (!"new".equals(bill.get("status"))) {
            return Json.fail("audited".equals(bill.get("status")) ? "单据已过账，不能删除" : "单据审核中，不能删除");
        }
        r.db.all("bills").remove(bill);
        return Json.ok("删除成功", null);
    }

    /** 接收入库: the receiving store passes a waiting transfer (its stock moves there) or sends it back. */
    private static Object receiveAllot(Request r, boolean pass) {
        Map<String, Object> user = r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null || !"调拨出库".equals(bill.get("type")) || !"auditing".equals(bill.get("status"))
                || !strings(user.get("officeIds")).contains(bill.get("warehouseId"))) {
            return Json.fail("该调拨单不在待接收状态");
        }
        if (!pass) {
            sendBack(r, bill);
            return Json.ok("单据已退回", null);
        }
        for (Map<String, Object> item : items(bill)) {
            moveStock(r, item, (String) bill.get("warehouseId"));
        }
        post(bill, user);
        return Json.ok("接收成功", null);
    }

    /** Moves a line's stock item (IMEI) or its quantity (goods without IMEI) to the store. */
    private static void moveStock(Request r, Map<String, Object> item, String store) {
        Map<String, Object> from = r.db.find("stock", "id", item.get("stockId"));
        if (from == null) {
            return;
        }
        if (from.get("imei") != null) {
            from.put("officeId", store);
            return;
        }
        double qty = num(item.get("qty"));
        from.put("qty", num(from.get("qty")) - qty);
        for (Map<String, Object> to : r.db.where("stock", "goodsId", from.get("goodsId"))) {
            if (store.equals(to.get("officeId")) && to.get("imei") == null) {
                to.put("qty", num(to.get("qty")) + qty);
                return;
            }
        }
        Map<String, Object> to = copy(from);
        to.putAll(Json.map("id", r.db.newId("ST"), "officeId", store, "qty", qty));
        r.db.add("stock", to);
    }

    /**
     * Passes (posts) or sends back a bill that waits in the shop or advanced audit list; the advanced typeclasses
     * take either, as MdyGjshXqActivity sends them for a bill opened from the 销售审核 list too. The message repeats
     * status and info, which SecurityServicesRepairActivity reads there; the other screens read them at the top.
     */
    private static Object audit(Request r, String level, boolean pass) {
        Map<String, Object> user = r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("billId"));
        if (bill == null || !"auditing".equals(bill.get("status"))
                || !level.equals(bill.get("audit")) && !"advanced".equals(level)) {
            return Json.fail("该单据不在审核中");
        }
        if (pass) {
            post(bill, user);
            return Json.ok("审核通过", Json.status(1, "审核通过"));
        }
        sendBack(r, bill);
        return Json.ok("单据已驳回", Json.status(1, "单据已驳回"));
    }

    /** RetGjshXqList: one bill with its lines, for the advanced-audit detail. */
    private static Object readAuditBill(Request r) {
        r.user();
        Map<String, Object> b = r.db.find("bills", "id", r.get("billId"));
        if (b == null) {
            return Json.fail("单据不存在");
        }
        List<Object> lines = new ArrayList<>();
        for (Map<String, Object> item : items(b)) {
            lines.add(Json.map("name", item.get("name"), "imeiCode", item.get("imei"), "unitPrice", item.get("unitPrice"),
                    "qty", item.get("qty"), "totalPrice", item.get("totalPrice")));
        }
        return Json.ok("", Json.data(Json.map("billId", b.get("id"), "billCode", b.get("billCode"),
                "messageCode", b.get("receiptType"), "messageName", b.get("type"), "totalPrice", num(b.get("totalPrice")),
                "actualPrice", num(b.get("paymentPrice")), "handleId", b.get("createId"),
                "handler", b.get("createName"), "handleDate", billDate(b), "officeName", b.get("officeName"),
                "summary", b.get("summary"), "remarks", b.get("remarks"), "items", lines)));
    }

    private static void post(Map<String, Object> bill, Map<String, Object> user) {
        bill.putAll(Json.map("status", "audited", "confirmId", user.get("id"), "confirmer", user.get("name"),
                "confirmDate", System.currentTimeMillis()));
        bill.remove("audit");
    }

    private static void sendBack(Request r, Map<String, Object> bill) {
        bill.putAll(Json.map("status", "new", "backFlag", "T", "backReason", r.get("reason")));
        bill.remove("audit");
    }

    private static Map<String, Object> ownBill(Request r, String id) {
        Map<String, Object> bill = r.db.find("bills", "id", id);
        if (bill == null) {
            throw new Json.Stop(Json.fail("单据不存在"));
        }
        if (!r.user().get("id").equals(bill.get("createId"))) {
            throw new Json.Stop(Json.fail("只能删除自己制作的单据"));
        }
        return bill;
    }

    // ---------------------------------------------------------------- helpers

    private static boolean hasGoods(Request r, Map<String, Object> bill, List<String> goodsIds, List<String> typeIds) {
        if (goodsIds.isEmpty() && typeIds.isEmpty()) {
            return true;
        }
        for (Map<String, Object> item : items(bill)) {
            if (goodsIds.contains(item.get("goodsId"))) {
                return true;
            }
            Map<String, Object> g = r.db.find("goods", "id", item.get("goodsId"));
            for (Object t = g == null ? null : g.get("typeId"); t != null && !"-1".equals(t); ) {
                if (typeIds.contains(t)) {
                    return true;
                }
                Map<String, Object> type = r.db.find("goodsTypes", "id", t);
                t = type == null ? null : type.get("parentId");
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> bill) {
        Object items = bill.get("items");
        return items == null ? new ArrayList<>() : (List<Map<String, Object>>) items;
    }

    /** The bill's date: when it was posted, else when it was made. */
    private static long billDate(Map<String, Object> bill) {
        return (long) num(bill.get("confirmDate") != null ? bill.get("confirmDate") : bill.get("createDate"));
    }

    private static JsonObject postDate(Request r) {
        String post = r.get("postDate");
        return post == null || post.isEmpty() ? new JsonObject() : Json.GSON.fromJson(post, JsonObject.class);
    }

    private static boolean matches(JsonObject post, String field, Map<String, Object> bill) {
        String want = text(post, field);
        return want.isEmpty() || want.equals(str(bill.get(field)));
    }

    private static boolean delFlagMatches(Request r, Map<String, Object> rec) {
        String want = r.get("delFlag");
        return want == null || want.isEmpty() || want.equals(flag(rec));
    }

    private static String flag(Map<String, Object> rec) {
        return rec.get("delFlag") == null ? "0" : (String) rec.get("delFlag");
    }

    private static String nameSpec(Map<String, Object> goods) {
        String spec = str(goods.get("specLabel"));
        return goods.get("name") + (spec.isEmpty() ? "" : " " + spec);
    }

    /** Start and end (inclusive, to the day's end) of a date range; an empty side is open. */
    private static long[] range(String from, String to) {
        return new long[]{from.isEmpty() ? Long.MIN_VALUE : time(from),
                to.isEmpty() ? Long.MAX_VALUE : time(to) + (to.length() > 10 ? 0 : 86_399_999L)};
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw new Json.Stop(Json.fail("日期格式不正确: " + date));
        }
    }

    private static Object page(Request r, List<Map<String, Object>> found) {
        return list(pageOf(r, found), found.size());
    }

    /** The rows of the posted page (1-based) of lines rows; all rows when no lines are posted. */
    private static List<Object> pageOf(Request r, List<? extends Map<String, Object>> found) {
        int lines = r.get("lines") == null ? Math.max(found.size(), 1) : Integer.parseInt(r.get("lines"));
        int from = (r.get("page") == null ? 0 : Integer.parseInt(r.get("page")) - 1) * lines;
        return new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + lines, found.size())));
    }

    /** RetMessageList of DatamodelListBeans: message.data and message.total. */
    private static Object list(List<?> rows, int total) {
        return Json.ok("", Json.map("data", rows, "total", total));
    }

    private static Map<String, Object> copy(Map<String, Object> rec) {
        return new HashMap<>(rec);
    }

    private static boolean contains(Object value, String key) {
        return key == null || key.isEmpty() || value != null && value.toString().toLowerCase().contains(key.toLowerCase());
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    private static String firstOf(JsonObject post, String... fields) {
        for (String f : fields) {
            if (!text(post, f).isEmpty()) {
                return text(post, f);
            }
        }
        return "";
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

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) list) {
            out.add(String.valueOf(o));
        }
        return out;
    }
}
