// Stand-in back-end server: the typeclasses of purchase bills and their stock, purchase plans, goods catalogue, commission rules.
package stubserver;

import static stubserver.Json.text;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Purchases {

    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() {
    }.getType();

    /** The bill kinds this class saves (BILLS.md) and the app's code for each. */
    private static final Map<String, String> CODES = Map.of("进货单", "PurchaseIn", "进货退货", "ReturnIn",
            "获赠单", "LargessIn", "报溢单", "InventoryOverage");

    static void register(StubServer s) {
        s.on(StubServer.FW, "saveReceipt_v2", r -> saveBill(r, receiptKind(postDate(r))));
        s.on(StubServer.FW, "saveSold_v2", r -> saveBill(r, "进货退货"));
        s.on(StubServer.FW, "queryReceiptDetails_v2", Purchases::billDetails);
        s.on(StubServer.FW, "querySoldDetails_v2", Purchases::billDetails);
        for (String tc : new String[]{"finishShopAuditBill", "finishAdvancedAuditBill"}) {
            Handler audit = s.handler(StubServer.DK, tc);
            s.on(StubServer.DK, tc, r -> postBill(r, audit));
        }
        s.on(StubServer.FW, "queryUnitList_v2", Purchases::units);
        s.on(StubServer.FW, "queryByGoodsId_v2", Purchases::goodsById);
        s.on(StubServer.FW, "saveGoodsName_v2", Purchases::saveGoods);
        s.on(StubServer.FW, "queryGoodsAll_v2", Purchases::similarNames);
        s.on(StubServer.FW, "querySysGoods_v2", Purchases::sysGoods);
        s.on(StubServer.FW, "queryGoodsPriceSetList_v2", Purchases::priceSets);
        s.on(StubServer.FW, "batchUpdateGoodsPriceSet_v2", Purchases::batchPriceSet);
        s.on(StubServer.FW, "saveColor_v2", Purchases::saveColor);
        s.on(StubServer.DK, "queryGoods", Purchases::searchGoods);
        s.on(StubServer.DK, "purchasePlanList", Purchases::planList);
        s.on(StubServer.DK, "submitPurchasePlan", Purchases::submitPlan);
        s.on(StubServer.DK, "purchseListGroupByOffice", Purchases::plansByOffice);
        s.on(StubServer.DK, "companyInfo", Purchases::companyInfo);
    }

    // ---------------------------------------------------------------- purchase bills

    private static String receiptKind(JsonObject post) {
        if ("giveaway".equals(text(post, "actionType"))) {
            return "获赠单";
        }
        return "InventoryOverage".equals(text(post, "receiptType")) ? "报溢单" : "进货单";
    }

    /**
     * Saves a purchase-type bill from the posted OrderPostDataBean (postDate): id "-1" makes a new one, else the
     * user's own draft or sent-back bill is replaced. Status "auditing" sends it to the advanced audit, whose
     * pass moves the stock (postBill).
     */
    private static Object saveBill(Request r, String kind) {
        Map<String, Object> user = r.user();
        JsonObject post = postDate(r);
        List<Map<String, Object>> items = Json.GSON.fromJson(post.get("items"), LIST);
        if (items == null || items.isEmpty()) {
            return Json.fail("请添加商品");
        }
        String id = text(post, "id");
        Map<String, Object> bill = "-1".equals(id) || id.isEmpty() ? null : r.db.find("bills", "id", id);
        if (!"-1".equals(id) && !id.isEmpty()) {
            if (bill == null) {
                return Json.fail("单据不存在");
            }
            if (!user.get("id").equals(bill.get("createId"))) {
                return Json.fail("只能修改自己制作的单据");
            }
            if (!"new".equals(bill.get("status"))) {
                return Json.fail("单据已提交，不能修改");
            }
        }
        String warehouse = text(post, "warehouseId").isEmpty() ? (String) user.get("officeId") : text(post, "warehouseId");
        Map<String, Object> store = r.db.find("stores", "id", warehouse);
        if (store == null || !user.get("companyCode").equals(store.get("companyCode"))) {
            return Json.fail("入库仓库不能为空");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        Set<String> imeis = new HashSet<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> goods = goodsOf(r, item);
            if (goods == null) {
                return Json.fail("商品不存在: " + item.get("goodsName"));
            }
            Map<String, Object> line = new HashMap<>(item);
            double qty = num(item.get("receiptQty"));
            List<String> codes = csv(str(item.get("imeiCodes")));
            if (qty <= 0) {
                return Json.fail(goods.get("name") + "数量必须大于0");
            }
            if ("1".equals(goods.get("imeiFlag")) && codes.size() != qty) {
                return Json.fail(goods.get("name") + "串码数量与商品数量不一致");
            }
            for (String code : codes) {
                if (!imeis.add(code)) {
                    return Json.fail("串码重复: " + code);
                }
            }
            line.putAll(Json.map("goodsId", goods.get("id"), "name", nameSpec(goods), "imei", String.join(",", codes),
                    "qty", qty, "unitPrice", num(item.get("unitPrice")), "totalPrice", num(item.get("totalPrice"))));
            lines.add(line);
        }
        String status = "auditing".equals(text(post, "status")) ? "auditing" : "new";
        Map<String, Object> fields = Json.map("type", kind, "receiptType", CODES.get(kind),
                "billCode", text(post, "receiptCode"), "receiptCode", text(post, "receiptCode"),
                "officeId", user.get("officeId"), "officeName", r.db.find("stores", "id", user.get("officeId")).get("name"),
                "warehouseId", warehouse, "warehouseName", store.get("name"),
                "dealingsUnitsId", blankToNull(text(post, "dealingsUnitsId")),
                "dealingsUnitsName", blankToNull(text(post, "dealingsUnitsName")),
                "handleId", text(post, "handleId"), "handleName", text(post, "handleName"),
                "handleDate", time(text(post, "handleDate")), "remarks", text(post, "remarks"),
                "totalPrice", num(text(post, "totalPrice")), "paymentPrice", num(text(post, "paymentPrice")),
                "items", lines, "biItems", payments(post),
                "status", status, "backFlag", "F");
        stock(r, fields, false);
        if (bill == null) {
            bill = Json.map("id", r.db.newId("B"), "createId", user.get("id"), "createName", user.get("name"),
                    "createDate", System.currentTimeMillis());
        }
        bill.putAll(fields);
        if ("auditing".equals(status)) {
            bill.put("audit", "advanced");
        } else {
            bill.remove("audit");
        }
        if (r.db.find("bills", "id", bill.get("id")) == null) {
            r.db.add("bills", bill);
        }
        return Json.ok("auditing".equals(status) ? "提交成功，等待审核" : "保存成功", null);
    }

    /** The bill's payment lines (BiItemsBean), each amount a number (an untouched row pays 0). */
    private static List<Map<String, Object>> payments(JsonObject post) {
        List<Map<String, Object>> lines = Json.GSON.fromJson(post.get("biItems"), LIST);
        for (Map<String, Object> line : lines == null ? new ArrayList<Map<String, Object>>() : lines) {
            line.put("bankrollPrice", num(line.get("bankrollPrice")));
        }
        return lines;
    }

    /** An audit pass (BillLists's handler) of a waiting purchase-type bill, which then moves its stock. */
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

    /**
     * Checks (apply false) or makes (apply true) the bill's stock change in its warehouse: 进货退货 takes the goods
     * out (IMEIs leave with status PurchaseReturnOut), the other kinds bring them in (one record per IMEI, or the
     * goods' quantity at an average cost). A check that fails answers at once.
     */
    private static void stock(Request r, Map<String, Object> bill, boolean apply) {
        String store = (String) bill.get("warehouseId");
        boolean out = "进货退货".equals(bill.get("type"));
        for (Map<String, Object> line : lines(bill)) {
            String goodsId = (String) line.get("goodsId");
            double qty = num(line.get("qty"));
            double price = num(line.get("unitPrice"));
            List<String> codes = csv(str(line.get("imei")));
            for (String code : codes) {
                Map<String, Object> held = inStock(r, code);
                if (out ? held == null || !store.equals(held.get("officeId")) : held != null) {
                    throw new Json.Stop(Json.fail((out ? "串码不在库存中: " : "串码已在库存中: ") + code));
                }
                if (apply && out) {
                    held.put("status", "PurchaseReturnOut");
                } else if (apply) {
                    r.db.add("stock", Json.map("id", r.db.newId("ST"), "goodsId", goodsId, "officeId", store,
                            "imei", code, "colorId", line.get("color"), "qty", 1, "costPrice", price,
                            "status", "InWarehouse", "createDate", System.currentTimeMillis(), "billId", bill.get("id")));
                }
            }
            if (codes.isEmpty()) {
                Map<String, Object> held = null;
                for (Map<String, Object> st : r.db.where("stock", "goodsId", goodsId)) {
                    if (store.equals(st.get("officeId")) && st.get("imei") == null) {
                        held = st;
                    }
                }
                double have = held == null ? 0 : num(held.get("qty"));
                if (out && have < qty) {
                    throw new Json.Stop(Json.fail(line.get("name") + "库存不足，现有" + (long) have));
                }
                if (apply && held == null) {
                    r.db.add("stock", Json.map("id", r.db.newId("ST"), "goodsId", goodsId, "officeId", store,
                            "qty", qty, "costPrice", price, "status", "InWarehouse",
                            "createDate", System.currentTimeMillis()));
                } else if (apply) {
                    double left = out ? have - qty : have + qty;
                    if (!out) {
                        held.put("costPrice", left == 0 ? price : (num(held.get("costPrice")) * have + price * qty) / left);
                    }
                    held.put("qty", left);
                }
            }
            if (apply && "进货单".equals(bill.get("type"))) {
                r.db.find("goods", "id", goodsId).put("lastPrice", price);
            }
        }
    }

    private static Map<String, Object> inStock(Request r, String imei) {
        for (Map<String, Object> st : r.db.where("stock", "imei", imei)) {
            if ("InWarehouse".equals(st.get("status"))) {
                return st;
            }
        }
        return null;
    }

    /** OrderPostDataBean of one bill with its lines (ItemsBean, with their colour's name) and payments, as Wholesale's. */
    private static Object billDetails(Request r) {
        r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        if (bill == null) {
            return Json.fail("单据不存在");
        }
        Map<String, Object> data = Wholesale.detail(r, bill);
        for (Map<String, Object> item : lines(data)) {
            item.put("nameSpec", item.get("name"));
            item.put("typeSpec", item.get("name"));
        }
        return Json.ok("", Json.data(data));
    }

    // ---------------------------------------------------------------- goods catalogue

    /** GoodsUnit: the company's units of measure. */
    private static Object units(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : r.db.where("units", "companyCode", r.user().get("companyCode"))) {
            rows.add(Json.map("id", u.get("id"), "name", u.get("name")));
        }
        return list(rows, rows.size());
    }

    /** GoodsNameDataBean of one goods model with its prices, commission rule and history. */
    private static Object goodsById(Request r) {
        r.user();
        Map<String, Object> g = r.db.find("goods", "id", r.get("goodsId"));
        if (g == null) {
            return Json.fail("商品不存在");
        }
        Map<String, Object> type = r.db.find("goodsTypes", "id", g.get("typeId"));
        long sold = 0;
        for (Map<String, Object> b : r.db.all("bills")) {
            if ("audited".equals(b.get("status")) && "SalesOut".equals(b.get("receiptType"))
                    && lines(b).stream().anyMatch(l -> g.get("id").equals(l.get("goodsId")))) {
                sold = Math.max(sold, (long) num(b.get("confirmDate")));
            }
        }
        Map<String, Object> row = new HashMap<>(g);
        Map<String, Object> c = rule(r, g);
        row.putAll(Json.map("parentId", g.get("typeId"), "parentName", type == null ? null : type.get("name"),
                "typePath", g.get("name"), "lastPrice", money(g.get("lastPrice")),
                "salesPrice1", money(g.get("salesPrice1")), "salesPrice2", money(g.get("salesPrice2")),
                "salesPrice3", money(g.get("salesPrice3")), "remarks", str(g.get("remarks")),
                "officeGroupFlag", "4".equals(c.get("commissionMode")) ? "T" : "F",
                "commissionMode", c.get("commissionMode") == null ? "1" : c.get("commissionMode"),
                "commissionPercent", money(c.get("commissionPercent")), "commissionExtra", money(c.get("commissionExtra")),
                "commissionAmount", money(c.get("commissionAmount")), "commissionAmount2", money(c.get("commissionAmount2")),
                "commissionAmount3", money(c.get("commissionAmount3")), "salesDate", sold == 0 ? "" : format(sold),
                "createDate", g.get("createDate") == null ? "" : format((long) num(g.get("createDate"))),
                "updateDate", g.get("updateDate") == null ? "" : format((long) num(g.get("updateDate")))));
        return Json.ok("", Json.data(row));
    }

    /**
     * Adds (no goodsId, or "-1") or edits a goods model (isLeaf "T", kind goods) or a brand/category (kind
     * goodsTypes); a top category or a goods item also takes its commission rule, per store for mode "4".
     */
    private static Object saveGoods(Request r) {
        Map<String, Object> user = r.user();
        boolean leaf = "T".equals(r.get("isLeaf"));
        String kind = leaf ? "goods" : "goodsTypes";
        String name = str(r.get("goodsName")).trim();
        String parentId = str(r.get("parentId"));
        if (name.isEmpty()) {
            return Json.fail("名称不能为空");
        }
        Map<String, Object> parent = r.db.find("goodsTypes", "id", parentId);
        if (parent == null && (leaf || !"-1".equals(parentId))) {
            return Json.fail("请选择上级目录");
        }
        String id = str(r.get("goodsId"));
        Map<String, Object> rec = id.isEmpty() || "-1".equals(id) ? null : r.db.find(kind, "id", id);
        if (rec == null && !id.isEmpty() && !"-1".equals(id)) {
            return Json.fail("商品不存在");
        }
        for (Map<String, Object> other : r.db.all(kind)) {
            if (name.equalsIgnoreCase(str(other.get("name"))) && other != rec) {
                return Json.fail("该名称已经存在，请重新输入");
            }
        }
        String imeiFlag = str(r.get("imeiFlag")).isEmpty() && parent != null ? str(parent.get("imeiFlag")) : r.get("imeiFlag");
        Map<String, Object> fields = Json.map("name", name, "imeiFlag", imeiFlag, "remarks", str(r.get("remarks")),
                "delFlag", r.get("delFlag") == null ? "0" : r.get("delFlag"),
                "updateName", user.get("name"), "updateDate", System.currentTimeMillis());
        if (leaf) {
            fields.putAll(Json.map("typeId", parentId, "goodsCode", str(r.get("goodsCode")),
                    "unitName", r.get("unitName"), "lastPrice", num(r.get("lastPrice")),
                    "salesPrice1", num(r.get("salesPrice1")), "salesPrice2", num(r.get("salesPrice2")),
                    "salesPrice3", num(r.get("salesPrice3"))));
        } else {
            fields.put("parentId", parentId);
        }
        if (rec == null) {
            rec = r.db.add(kind, Json.map("id", r.db.newId(leaf ? "G" : "T"), "spec", "", "specLabel", "",
                    "createName", user.get("name"), "createDate", System.currentTimeMillis()));
        }
        rec.putAll(fields);
        if (r.get("commissionMode") != null) {
            setCommission(r, rec);
        }
        return Json.ok("保存成功", null);
    }

    /** The commission rule (goodsCommissions, which the commission reports read) of a goods or type record. */
    private static Map<String, Object> rule(Request r, Map<String, Object> rec) {
        Map<String, Object> rule = r.db.find("goodsCommissions", "goodsId", rec.get("id"));
        return rule != null ? rule : Json.map("goodsId", rec.get("id"));
    }

    /** Sets the posted commission rule of a goods or type record; mode "4" keeps one rule per store. */
    private static void setCommission(Request r, Map<String, Object> goods) {
        Map<String, Object> rule = r.db.find("goodsCommissions", "goodsId", goods.get("id"));
        if (rule == null) {
            rule = r.db.add("goodsCommissions", Json.map("goodsId", goods.get("id")));
        }
        String mode = r.get("commissionMode");
        rule.put("commissionMode", mode);
        for (String f : new String[]{"commissionPercent", "commissionExtra", "commissionAmount", "commissionAmount2",
                "commissionAmount3"}) {
            if (r.get(f) != null) {
                rule.put(f, num(r.get(f)));
            }
        }
        r.db.all("priceSets").removeIf(p -> goods.get("id").equals(p.get("goodsId")));
        if ("4".equals(mode)) {
            List<Map<String, Object>> stores = Json.GSON.fromJson(str(r.get("lstPriceStackStr")), LIST);
            for (Map<String, Object> set : stores == null ? new ArrayList<Map<String, Object>>() : stores) {
                Map<String, Object> p = new HashMap<>(set);
                p.put("goodsId", goods.get("id"));
                r.db.add("priceSets", p);
            }
        }
    }

    /** SemblanceData: goods (isLeaf "T") or brand/category names like goodsName, most alike first. */
    private static Object similarNames(Request r) {
        r.user();
        boolean leaf = "T".equals(r.get("isLeaf"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : r.db.all(leaf ? "goods" : "goodsTypes")) {
            addIfAlike(rows, str(r.get("goodsName")), leaf ? nameSpec(rec) : str(rec.get("name")), str(rec.get("name")));
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> m) -> num(m.get("correlate"))).reversed());
        return list(rows, rows.size());
    }

    /** SemblanceData: names from the system goods library that hold goodsName. */
    private static Object sysGoods(Request r) {
        r.user();
        String key = str(r.get("goodsName")).trim().toLowerCase();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : r.db.all("sysGoods")) {
            if (!key.isEmpty() && str(g.get("name")).toLowerCase().contains(key)) {
                rows.add(Json.map("nameSpec", g.get("name"), "goodsPath", g.get("name"),
                        "correlate", correlate(key, str(g.get("name")))));
            }
        }
        return list(rows, rows.size());
    }

    private static void addIfAlike(List<Map<String, Object>> rows, String key, String shown, String name) {
        double c = correlate(key.trim(), name);
        if (!key.trim().isEmpty() && (c >= 0.5 || name.toLowerCase().contains(key.trim().toLowerCase()))) {
            rows.add(Json.map("nameSpec", shown, "goodsPath", name, "correlate", c));
        }
    }

    /** 1 - edit distance / longer length, ignoring case, to 4 places: 1.0 only for the same name. */
    private static double correlate(String a, String b) {
        String x = a.toLowerCase(), y = b.toLowerCase();
        int[] d = new int[y.length() + 1];
        for (int j = 0; j <= y.length(); j++) {
            d[j] = j;
        }
        for (int i = 1; i <= x.length(); i++) {
            int diag = d[0];
            d[0] = i;
            for (int j = 1; j <= y.length(); j++) {
                int up = d[j];
                d[j] = Math.min(Math.min(d[j] + 1, d[j - 1] + 1), diag + (x.charAt(i - 1) == y.charAt(j - 1) ? 0 : 1));
                diag = up;
            }
        }
        int longer = Math.max(x.length(), y.length());
        return longer == 0 ? 0 : Math.round((1 - (double) d[y.length()] / longer) * 10000) / 10000.0;
    }

    /** PercentStoreData: the commission rule of a goods model or brand in each store of the company. */
    private static Object priceSets(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> rec = r.db.find("goods", "id", r.get("goodsId"));
        if (rec == null) {
            rec = r.db.find("goodsTypes", "id", r.get("goodsId"));
        }
        if (rec == null) {
            return Json.fail("请先选择商品");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> store : r.db.where("stores", "companyCode", user.get("companyCode"))) {
            Map<String, Object> set = null;
            for (Map<String, Object> p : r.db.where("priceSets", "goodsId", rec.get("id"))) {
                if (store.get("id").equals(p.get("officeId"))) {
                    set = p;
                }
            }
            Map<String, Object> from = set != null ? set : rule(r, rec);
            String mode = str(from.get("commissionMode"));
            rows.add(Json.map("officeId", store.get("id"), "officeName", store.get("name"),
                    "nameSpec", rec.containsKey("typeId") ? nameSpec(rec) : rec.get("name"),
                    "commissionMode", mode.isEmpty() || "4".equals(mode) ? "1" : mode,
                    "commissionPercent", num(from.get("commissionPercent")), "commissionExtra", num(from.get("commissionExtra")),
                    "commissionAmount", money(from.get("commissionAmount")),
                    "commissionAmount2", money(from.get("commissionAmount2")),
                    "commissionAmount3", money(from.get("commissionAmount3"))));
        }
        return list(rows, rows.size());
    }

    /** Sets the posted commission rule on a brand/category (id) and every goods model under it. */
    private static Object batchPriceSet(Request r) {
        r.user();
        Map<String, Object> type = r.db.find("goodsTypes", "id", r.get("id"));
        if (type == null) {
            return Json.fail("请选择品牌");
        }
        Set<Object> types = new HashSet<>();
        types.add(type.get("id"));
        for (int size = 0; size != types.size(); ) {
            size = types.size();
            for (Map<String, Object> t : r.db.all("goodsTypes")) {
                if (types.contains(t.get("parentId"))) {
                    types.add(t.get("id"));
                }
            }
        }
        setCommission(r, type);
        int count = 0;
        for (Map<String, Object> g : r.db.all("goods")) {
            if (types.contains(g.get("typeId"))) {
                setCommission(r, g);
                count++;
            }
        }
        return Json.ok("已设置" + count + "个商品的提成", null);
    }

    /** Adds (id "-1" or none) or edits a colour (label, delFlag). */
    private static Object saveColor(Request r) {
        r.user();
        String label = str(r.get("label")).trim();
        if (label.isEmpty()) {
            return Json.fail("颜色名称不能为空");
        }
        Map<String, Object> color = r.db.find("colors", "id", r.get("id"));
        for (Map<String, Object> other : r.db.all("colors")) {
            if (label.equals(other.get("label")) && other != color) {
                return Json.fail("该颜色已存在");
            }
        }
        if (color == null) {
            color = r.db.add("colors", Json.map("id", r.db.newId("C")));
        }
        color.putAll(Json.map("label", label, "delFlag", r.get("delFlag") == null ? "0" : r.get("delFlag")));
        return Json.ok("保存成功", null);
    }

    /** RetRearchList: a page of goods models whose name, spec or code holds goodsName. */
    private static Object searchGoods(Request r) {
        r.user();
        String key = str(r.get("goodsName")).toLowerCase();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : r.db.all("goods")) {
            if (!"1".equals(g.get("delFlag"))
                    && (nameSpec(g).toLowerCase().contains(key) || str(g.get("goodsCode")).toLowerCase().contains(key))) {
                rows.add(Json.map("goodsId", g.get("id"), "goodsName", g.get("name"), "spec", g.get("spec"),
                        "specLabel", g.get("specLabel"), "goodsCode", g.get("goodsCode"), "nameSpec", nameSpec(g)));
            }
        }
        return Json.ok("", Json.map("total", rows.size(), "data", page(r, rows)));
    }

    // ---------------------------------------------------------------- purchase plans

    /** RetJhjhList: the plan lines of planDate with the posted status in the user's stores, and the colours. */
    private static Object planList(Request r) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : plans(r, user, r.get("planDate"))) {
            if (str(r.get("status")).equals(p.get("status"))) {
                Map<String, Object> row = new HashMap<>(p);
                row.put("purchasePlanId", p.get("id"));
                rows.add(row);
            }
        }
        List<Object> colors = new ArrayList<>();
        for (Map<String, Object> c : r.db.all("colors")) {
            if (!"1".equals(c.get("delFlag"))) {
                colors.add(Json.map("code", c.get("id"), "labelName", c.get("label"), "value", c.get("id")));
            }
        }
        return Json.ok("", Json.map("total", rows.size(), "colors", colors, "data", page(r, rows)));
    }

    private static List<Map<String, Object>> plans(Request r, Map<String, Object> user, String date) {
        List<String> stores = strings(user.get("officeIds"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : r.db.where("purchasePlans", "planDate", date)) {
            if (stores.contains(p.get("officeId"))) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * A store's purchase request (items of RetSaveAddSpDate) for planDate: each line (by purchasePlanId, or by
     * goods and colour) takes the posted quantity and waits for the purchase plan (status auditing).
     */
    private static Object submitPlan(Request r) {
        Map<String, Object> user = r.user();
        String office = r.get("officeId");
        if (!strings(user.get("officeIds")).contains(office)) {
            return Json.fail("无权为该门店申请进货");
        }
        List<Map<String, Object>> items = Json.GSON.fromJson(str(r.get("items")), LIST);
        if (items == null || items.isEmpty()) {
            return Json.fail("请添加商品及商品数量");
        }
        List<Map<String, Object>> changes = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> g = r.db.find("goods", "id", item.get("goodsId"));
            Map<String, Object> color = r.db.find("colors", "id", item.get("colorCode"));
            int qty = (int) num(item.get("planPurchaseQty"));
            if (g == null || qty <= 0) {
                return Json.fail((g == null ? "商品" : g.get("name")) + "的进货数量必须大于0");
            }
            changes.add(Json.map("goodsId", g.get("id"), "goodsName", g.get("name"), "spec", g.get("spec"),
                    "specLabel", g.get("specLabel"), "colorCode", item.get("colorCode"),
                    "color", color == null ? null : color.get("label"), "planPurchaseQty", qty,
                    "purchasePlanId", item.get("purchasePlanId")));
        }
        for (Map<String, Object> change : changes) {
            Map<String, Object> line = r.db.find("purchasePlans", "id", change.remove("purchasePlanId"));
            for (Map<String, Object> p : r.db.where("purchasePlans", "officeId", office)) {
                if (line == null && p.get("planDate").equals(r.get("planDate")) && p.get("goodsId").equals(change.get("goodsId"))
                        && str(p.get("colorCode")).equals(str(change.get("colorCode")))) {
                    line = p;
                }
            }
            if (line == null) {
                line = r.db.add("purchasePlans", Json.map("id", r.db.newId("PP"), "officeId", office,
                        "officeName", r.db.find("stores", "id", office).get("name"), "planDate", r.get("planDate"),
                        "createId", user.get("id")));
            }
            line.putAll(change);
            line.put("status", "auditing");
        }
        return Json.ok("提交成功", null);
    }

    /** RetJhjhMdList: the submitted requests of planDate, one block per store. */
    private static Object plansByOffice(Request r) {
        Map<String, Object> user = r.user();
        Map<Object, Map<String, Object>> blocks = new HashMap<>();
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> p : plans(r, user, r.get("planDate"))) {
            if ("auditing".equals(p.get("status"))) {
                Map<String, Object> block = blocks.computeIfAbsent(p.get("officeId"), k -> {
                    Map<String, Object> b = Json.map("officeId", k, "officeName", p.get("officeName"), "items", new ArrayList<>());
                    data.add(b);
                    return b;
                });
                String spec = str(p.get("specLabel"));
                String color = str(p.get("color"));
                ((List<Object>) block.get("items")).add(Json.map("planPurchaseQty", p.get("planPurchaseQty"),
                        "nameSpecColor", p.get("goodsName") + (spec.isEmpty() ? "" : "  " + spec)
                                + (color.isEmpty() ? "" : "  " + color)));
            }
        }
        return Json.ok("", Json.map("data", data));
    }

    /** RetMyGsList: the user's company. */
    private static Object companyInfo(Request r) {
        Map<String, Object> c = r.db.find("companies", "code", r.user().get("companyCode"));
        return Json.ok("", Json.data(Json.map("name", c.get("name"), "phone", str(c.get("phone")),
                "address", str(c.get("address")), "logoPath", c.get("logoPath"))));
    }

    // ---------------------------------------------------------------- helpers

    /** The goods model of a bill line: goodsId, goodsTypeId (the goods picker's id) or a stock record's goods. */
    private static Map<String, Object> goodsOf(Request r, Map<String, Object> item) {
        for (String f : new String[]{"goodsId", "goodsTypeId"}) {
            Map<String, Object> g = r.db.find("goods", "id", item.get(f));
            if (g != null) {
                return g;
            }
        }
        Map<String, Object> st = r.db.find("stock", "id", item.get("goodsId"));
        return st == null ? null : r.db.find("goods", "id", st.get("goodsId"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> bill) {
        Object items = bill.get("items");
        return items == null ? new ArrayList<>() : (List<Map<String, Object>>) items;
    }

    private static JsonObject postDate(Request r) {
        String post = r.get("postDate");
        return post == null || post.isEmpty() ? new JsonObject() : Json.GSON.fromJson(post, JsonObject.class);
    }

    private static String nameSpec(Map<String, Object> goods) {
        String spec = str(goods.get("specLabel"));
        return goods.get("name") + (spec.isEmpty() ? "" : " " + spec);
    }

    private static List<Object> page(Request r, List<Map<String, Object>> rows) {
        int lines = r.get("lines") == null ? Math.max(rows.size(), 1) : Integer.parseInt(r.get("lines"));
        int from = (r.get("page") == null ? 0 : Integer.parseInt(r.get("page")) - 1) * lines;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + lines, rows.size())));
    }

    private static Object list(List<?> rows, int total) {
        return Json.ok("", Json.map("data", rows, "total", total));
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            throw new Json.Stop(Json.fail("日期格式不正确: " + date));
        }
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    private static String money(Object o) {
        return String.valueOf(num(o));
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue()
                : o == null || o.toString().trim().isEmpty() ? 0 : Double.parseDouble(o.toString().trim());
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String blankToNull(String s) {
        return s.isEmpty() ? null : s;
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
