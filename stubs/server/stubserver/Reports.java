// Stand-in back-end server: the typeclasses of sales summaries and rankings, profit-and-loss and balance
// sheet, all summed from the posted bills of BILLS.md; stores with location and attendance shifts, dealings units,
// income and expense types; the my tab. Kinds: stores, dealingsUnits, incomeTypes, Staff's attendanceClasses (shifts,
// officeId for a store's own) and attendanceSettings (a store's position), the company's fines atteLate/atteEarly/
// atteForget, onlineServicers.
package stubserver;

import static stubserver.Json.dateText;
import static stubserver.Json.num;
import static stubserver.Json.page;
import static stubserver.Json.range;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Reports {

    /** Sales bills and the sign of their lines. */
    private static final Map<String, Integer> SALES = new LinkedHashMap<>();
    private static final String SECURITY = "SecurityService";

    static {
        SALES.put("零售单", 1);
        SALES.put("批发单", 1);
        SALES.put("零售退回", -1);
        SALES.put("批发退回", -1);
    }

    static void register(StubServer s) {
        s.on(StubServer.FW, "querySalesSummary_v2", Reports::salesSummary);
        s.on(StubServer.FW, "querySalesSummaryDetails_v2", Reports::goodsChart);
        s.on(StubServer.FW, "querySalesGoodsChart_v2", Reports::goodsChart);
        s.on(StubServer.FW, "querySalesChartByOfficeOrUser_v2", Reports::officeOrUserChart);
        s.on(StubServer.FW, "queryIncomeStatementList_v2", Reports::incomeStatement);
        s.on(StubServer.FW, "queryBalanceSheetList_v2", Reports::balanceSheet);
        s.on(StubServer.FW, "SaveOffice_v2", Reports::saveOffice);
        s.on(StubServer.FW, "queryOfficeDetails_v2", Reports::officeDetails);
        s.on(StubServer.FW, "updateOffice_v2", Reports::saveLocation);
        s.on(StubServer.FW, "querySysAtteDetail_v2", Reports::attendance);
        s.on(StubServer.FW, "saveSysAtte_v2", Reports::saveAttendance);
        s.on(StubServer.FW, "queryUnitsListByName_v2", Reports::unitsByName);
        s.on(StubServer.FW, "queryDealingsUnitsDetails_v2", Reports::unitDetails);
        s.on(StubServer.FW, "SaveUnitsName_v2", Reports::saveUnit);
        s.on(StubServer.FW, "queryAccountCourseList_v2", Reports::accountCourses);
        s.on(StubServer.FW, "getCustomerServiceList_v2", Reports::customerServices);
        s.on(StubServer.DK, "myUserInfo", Reports::myUserInfo);
        for (String tc : new String[]{"queryOfficeTree_v2", "queryUserTree_v2"}) {
            Handler tree = s.handler(StubServer.FW, tc);
            s.open(StubServer.FW, tc, r -> officeTree(r, tree.handle(r)));
        }
    }

    // ---------------------------------------------------------------- sales lines

    /**
     * The lines of the posted sales bills that the request's stores, dates (createDate1/2), salesType (1 retail,
     * 2 wholesale), dealingsUnitsId, createId (the saler), goodsId (a goods, a goods type or SecurityService) and
     * giveawayFlag (T gifts only, F no gifts) select; "-1" or empty means all.
     */
    private static List<Map<String, Object>> saleLines(Request r) {
        Map<String, Object> user = r.user();
        List<String> offices = offices(r, user, r.get("officeIds"));
        long[] range = range(r.get("createDate1"), r.get("createDate2"));
        String salesType = str(r.get("salesType")), gift = str(r.get("giveawayFlag")), saler = str(r.get("createId"));
        List<String> units = any(r.get("dealingsUnitsId")) ? null : csv(r.get("dealingsUnitsId"));
        String goodsId = any(r.get("goodsId")) ? null : r.get("goodsId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : r.db.where("bills", "status", "audited")) {
            if (!SALES.containsKey(str(b.get("type"))) || !offices.contains(str(b.get("officeId")))
                    || billDate(b) < range[0] || billDate(b) > range[1]
                    || !any(salesType) && !salesType.equals(str(b.get("type")).startsWith("零售") ? "1" : "2")
                    || units != null && !units.contains(str(b.get("dealingsUnitsId")))
                    || !saler.isEmpty() && !saler.equals(first(str(b.get("salerId1")), str(b.get("createId"))))) {
                continue;
            }
            for (Map<String, Object> line : billLines(r, b)) {
                boolean isGift = (Boolean) line.get("gift");
                if ((goodsId == null || ((List<?>) line.get("path")).contains(goodsId))
                        && (gift.isEmpty() || gift.equals(isGift ? "T" : "F"))) {
                    out.add(line);
                }
            }
        }
        return out;
    }

    /** A sales bill's goods, gift and security-service lines: path (goods type ids down to the goods), qty, amount, cost. */
    private static List<Map<String, Object>> billLines(Request r, Map<String, Object> b) {
        int sign = SALES.get(str(b.get("type")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : maps(b.get("items"))) {
            double qty = qty(item);
            double amount = item.get("totalPrice") != null ? num(item.get("totalPrice")) : num(item.get("unitPrice")) * qty;
            double cost = item.get("costTotalPrice") != null ? num(item.get("costTotalPrice"))
                    : cost(r, item.get("costPrice"), item, item.get("goodsId"), qty);
            out.add(line(r, b, sign, item.get("goodsId"), item, qty, amount, cost, "T".equals(item.get("giveawayFlag"))));
            for (Map<String, Object> g : maps(item.get("giveawayItems"))) {
                out.add(line(r, b, sign, g.get("goodsId"), g, qty(g), 0, cost(r, g.get("costPrice"), item, g.get("goodsId"), qty(g)), true));
            }
            for (Map<String, Object> sec : maps(item.get("securityItems"))) {
                Map<String, Object> grade = map(sec.get("securityServiceGrade"));
                out.add(line(r, b, sign, first(str(grade.get("securityServiceId")), SECURITY), sec, 1,
                        num(first(str(sec.get("unitPrice")), str(grade.get("unitPrice")))), num(grade.get("costPrice")), false));
            }
        }
        return out;
    }

    private static Map<String, Object> line(Request r, Map<String, Object> b, int sign, Object goodsId,
                                            Map<String, Object> item, double qty, double amount, double cost, boolean gift) {
        List<String> path = new ArrayList<>();
        Map<String, Object> goods = r.db.find("goods", "id", goodsId);
        Map<String, Object> type = goods == null ? null : r.db.find("goodsTypes", "id", goods.get("typeId"));
        for (; type != null; type = r.db.find("goodsTypes", "id", type.get("parentId"))) {
            path.add(0, str(type.get("id")));
        }
        if (r.db.find("securityServices", "id", goodsId) != null || SECURITY.equals(goodsId)) {
            path.add(SECURITY);
        }
        if (!SECURITY.equals(goodsId)) {
            path.add(str(goodsId));
        }
        return Json.map("path", path, "name", first(str(item.get("goodsName")), str(item.get("name"))),
                "qty", sign * qty, "amount", sign * amount, "cost", sign * cost, "gift", gift,
                "officeId", str(b.get("officeId")), "salerId", first(str(b.get("salerId1")), str(b.get("createId"))),
                "saler", first(str(b.get("saler1")), str(b.get("createName"))), "type", b.get("type"));
    }

    /** Cost of qty of goodsId on a line: its costPrice, else the stock records the line took, else the last purchase price
     * (a posted line's own costTotalPrice comes first). */
    private static double cost(Request r, Object costPrice, Map<String, Object> line, Object goodsId, double qty) {
        if (costPrice != null && !str(costPrice).isEmpty()) {
            return num(costPrice) * qty;
        }
        double cost = 0;
        boolean moved = false;
        for (Map<String, Object> move : maps(line.get("stockMoves"))) {
            Map<String, Object> st = r.db.find("stock", "id", move.get("stockId"));
            if (st != null && str(goodsId).equals(str(st.get("goodsId")))) {
                cost += num(st.get("costPrice")) * num(move.get("qty"));
                moved = true;
            }
        }
        Map<String, Object> st = r.db.find("stock", "id", line.get("stockId"));
        Map<String, Object> goods = r.db.find("goods", "id", goodsId);
        return moved ? cost : st != null ? num(st.get("costPrice")) * qty : goods == null ? 0 : num(goods.get("lastPrice")) * qty;
    }

    private static double qty(Map<String, Object> item) {
        return num(item.get("qty") != null ? item.get("qty") : item.get("receiptQty"));
    }

    /** Rows of lines grouped by the row head that head gives a line (null: left out), with their sums. */
    private static List<Map<String, Object>> group(List<Map<String, Object>> lines, Function<Map<String, Object>, Map<String, Object>> head) {
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> line : lines) {
            Map<String, Object> h = head.apply(line);
            if (h != null) {
                Map<String, Object> row = rows.computeIfAbsent(h.toString(), k -> sums(h));
                row.put("totalQty", num(row.get("totalQty")) + num(line.get("qty")));
                row.put("totalPrice", num(row.get("totalPrice")) + num(line.get("amount")));
                row.put("costTotalPrice", num(row.get("costTotalPrice")) + num(line.get("cost")));
                row.put("grossProfit", num(row.get("totalPrice")) - num(row.get("costTotalPrice")));
                if ((Boolean) line.get("gift")) {
                    row.put("giveAwayPrice", num(row.get("giveAwayPrice")) + num(line.get("cost")));
                }
            }
        }
        return new ArrayList<>(rows.values());
    }

    private static Map<String, Object> sums(Map<String, Object> head) {
        Map<String, Object> row = new LinkedHashMap<>(head);
        row.putAll(Json.map("totalQty", 0.0, "totalPrice", 0.0, "costTotalPrice", 0.0, "grossProfit", 0.0, "giveAwayPrice", 0.0));
        return row;
    }

    /** The goods or goods type node of a line's path as a SalesVolumeData head: the one right below under ("-1": the top). */
    private static Map<String, Object> node(Request r, Map<String, Object> line, String under) {
        List<?> path = (List<?>) line.get("path");
        int at = "-1".equals(under) ? 0 : path.indexOf(under) + 1;
        if (at == 0 && !"-1".equals(under)) {
            return null;
        }
        String id = str(path.get(Math.min(at, path.size() - 1)));
        Map<String, Object> goods = r.db.find("goods", "id", id), type = r.db.find("goodsTypes", "id", id);
        Map<String, Object> service = r.db.find("securityServices", "id", id);
        String name = goods != null ? str(goods.get("name")) : type != null ? str(type.get("name"))
                : service != null ? str(service.get("securityName")) : SECURITY.equals(id) ? "保障服务" : str(line.get("name"));
        int i = path.indexOf(id);
        return Json.map("goodsId", id, "goodsName", name, "spec", goods == null ? null : goods.get("spec"),
                "specLabel", goods == null ? null : goods.get("specLabel"), "parentId", i > 0 ? path.get(i - 1) : "-1");
    }

    // ---------------------------------------------------------------- reports

    /** 今日销量: per store, the sales grouped by the goods types (or goods) right below goodsId, else parentId. */
    private static Object salesSummary(Request r) {
        List<Map<String, Object>> lines = saleLines(r);
        String under = any(r.get("goodsId")) ? first(str(r.get("parentId")), "-1") : r.get("goodsId");
        List<Map<String, Object>> stores = group(lines, l -> Json.map("officeId", l.get("officeId"),
                "officeName", officeName(r, str(l.get("officeId")))));
        for (Map<String, Object> store : stores) {
            List<Map<String, Object>> items = group(lines, l -> l.get("officeId").equals(store.get("officeId")) ? node(r, l, under) : null);
            for (Map<String, Object> item : items) {
                item.put("officeId", store.get("officeId"));
            }
            store.put("items", items);
        }
        return Json.ok("", Json.map("data", stores, "total", stores.size()));
    }

    /** 商品销售排行榜 and the sold-items details: actionType 1 by brand (the goods' own type), else by goods. */
    private static Object goodsChart(Request r) {
        boolean brand = "1".equals(r.get("actionType"));
        return chart(r, group(saleLines(r), l -> {
            List<?> path = (List<?>) l.get("path");
            int at = brand ? Math.max(path.size() - 2, 0) : path.size() - 1;
            return node(r, l, at == 0 ? "-1" : str(path.get(at - 1)));
        }));
    }

    /** 门店销售排行榜 (actionType 1) and 职员销售排行榜 (actionType 2). */
    private static Object officeOrUserChart(Request r) {
        List<Map<String, Object>> lines = saleLines(r);
        if (!"2".equals(r.get("actionType"))) {
            return chart(r, group(lines, l -> Json.map("officeId", l.get("officeId"), "officeName", officeName(r, str(l.get("officeId"))))));
        }
        List<Map<String, Object>> rows = group(lines, l -> Json.map("salerId1", l.get("salerId"), "saler1", l.get("saler")));
        for (Map<String, Object> row : rows) {
            Set<String> ids = new LinkedHashSet<>(), names = new LinkedHashSet<>();
            for (Map<String, Object> l : lines) {
                if (l.get("salerId").equals(row.get("salerId1"))) {
                    ids.add(str(l.get("officeId")));
                    names.add(officeName(r, str(l.get("officeId"))));
                }
            }
            row.put("officeId", String.join(",", ids));
            row.put("officeName", String.join(",", names));
        }
        return chart(r, rows);
    }

    /** A ranking: rows sorted by sortField (qty, totalPrice, grossProfit) with their shares in %, paged, and vo totals. */
    private static Object chart(Request r, List<Map<String, Object>> rows) {
        String sort = "totalPrice".equals(r.get("sortField")) || "grossProfit".equals(r.get("sortField")) ? r.get("sortField") : "totalQty";
        double qty = 0, price = 0, profit = 0, sorted = 0;
        for (Map<String, Object> row : rows) {
            qty += num(row.get("totalQty"));
            price += num(row.get("totalPrice"));
            profit += num(row.get("grossProfit"));
            sorted += num(row.get(sort));
        }
        for (Map<String, Object> row : rows) {
            row.put("salesProportion", share(row.get("totalPrice"), price));
            row.put("profitProportion", share(row.get("grossProfit"), profit));
            row.put("sortProportion", share(row.get(sort), sorted));
            row.put("giveAwayProportion", share(row.get("giveAwayPrice"), num(row.get("grossProfit"))));
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> row) -> num(row.get(sort))).reversed());
        return page(r, rows, Json.map("totalQty", String.valueOf(qty), "totalPrice", String.valueOf(price), "grossProfit", profit));
    }

    private static double share(Object part, double whole) {
        return whole == 0 ? 0 : num(part) * 100 / whole;
    }

    /**
     * 经营情况表（损益表） of the stores: the rows below parentId, curPrice for the month (actionType 0 this month,
     * 2 last month, -1 the month createDate "yyyy-M"), totalPrice from the year's start to that month's end.
     */
    private static Object incomeStatement(Request r) {
        Map<String, Object> user = r.user();
        Calendar month = Calendar.getInstance();
        if ("-1".equals(r.get("actionType"))) {
            String[] ym = str(r.get("createDate")).split("-");
            if (ym.length < 2) {
                return Json.fail("请选择月份");
            }
            month.set(Integer.parseInt(ym[0].trim()), Integer.parseInt(ym[1].trim()) - 1, 1);
        } else if ("2".equals(r.get("actionType"))) {
            month.add(Calendar.MONTH, -1);
        }
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        month.set(Calendar.MILLISECOND, 0);
        long from = month.getTimeInMillis();
        month.add(Calendar.MONTH, 1);
        long to = month.getTimeInMillis() - 1;
        month.add(Calendar.MONTH, -1);
        month.set(Calendar.MONTH, Calendar.JANUARY);
        List<String> offices = offices(r, user, r.get("officeIds"));
        Map<String, Double> cur = incomeAccounts(r, offices, from, to), year = incomeAccounts(r, offices, month.getTimeInMillis(), to);
        List<Map<String, Object>> rows = new ArrayList<>();
        String[][] tree = {{"1", "-1", "一、营业收入"}, {"11", "1", "零售收入"}, {"12", "1", "批发收入"},
                {"2", "-1", "二、营业成本"}, {"21", "2", "零售成本"}, {"22", "2", "批发成本"}, {"3", "-1", "三、毛利"},
                {"4", "-1", "四、其他收入"}, {"5", "-1", "五、费用"}, {"6", "-1", "六、净利润"}};
        for (String[] a : tree) {
            rows.add(account(a[0], a[1], a[2], cur, year));
        }
        for (Map<String, Object> t : r.db.where("incomeTypes", "companyCode", user.get("companyCode"))) {
            String parent = "1".equals(t.get("actionType")) ? "4" : "5";
            rows.add(account(parent + ":" + t.get("id"), parent, str(t.get("name")), cur, year));
        }
        for (Map<String, Object> row : rows) {
            row.put("isLeaf", rows.stream().noneMatch(c -> row.get("id").equals(c.get("parent"))));
        }
        String parentId = first(str(r.get("parentId")), "-1");
        rows.removeIf(row -> !parentId.equals(row.get("parent")));
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    private static Map<String, Object> account(String id, String parent, String name, Map<String, Double> cur, Map<String, Double> year) {
        return Json.map("id", id, "accountCourseId", id, "accountCourseCode", id, "accountCourseName", name, "parent", parent,
                "level", "-1".equals(parent) ? 1 : 2, "curPrice", cur.getOrDefault(id, 0.0), "totalPrice", year.getOrDefault(id, 0.0));
    }

    /** Sums of the profit-and-loss accounts over the posted bills of the stores dated from..to. */
    private static Map<String, Double> incomeAccounts(Request r, List<String> offices, long from, long to) {
        Map<String, Double> a = new LinkedHashMap<>();
        for (Map<String, Object> b : r.db.where("bills", "status", "audited")) {
            String type = str(b.get("type"));
            if (!offices.contains(str(b.get("officeId"))) || billDate(b) < from || billDate(b) > to) {
                continue;
            }
            if (SALES.containsKey(type)) {
                String kind = type.startsWith("零售") ? "1" : "2";
                for (Map<String, Object> line : billLines(r, b)) {
                    a.merge("1" + kind, num(line.get("amount")), Double::sum);
                    a.merge("2" + kind, num(line.get("cost")), Double::sum);
                }
            } else if ("其他收入单".equals(type) || "一般费用单".equals(type)) {
                boolean income = "其他收入单".equals(type);
                for (Map<String, Object> item : maps(b.get("items"))) {
                    a.merge((income ? "4:" : "5:") + str(item.get("accountingTypeId")),
                            num(item.get(income ? "incomePrice" : "costPrice")), Double::sum);
                }
            }
        }
        for (String sum : new String[]{"1", "2", "4", "5"}) {
            a.put(sum, a.entrySet().stream().filter(e -> e.getKey().startsWith(sum) && e.getKey().length() > 1)
                    .mapToDouble(Map.Entry::getValue).sum());
        }
        a.put("3", a.get("1") - a.get("2"));
        a.put("6", a.get("3") + a.get("4") - a.get("5"));
        return a;
    }

    /**
     * 资产负债表 of a company (its stores) or of one store: cash as Finance keeps the capital accounts, stock at
     * cost, receivables and payables of the dealings units (BILLS.md; opening balances for the whole company only).
     */
    private static Object balanceSheet(Request r) {
        Map<String, Object> user = r.user();
        String officeId = str(r.get("officeId"));
        List<String> offices = below(r, str(user.get("companyCode")), officeId);
        if (offices.isEmpty()) {
            return Json.fail("请选择公司");
        }
        boolean company = officeId.equals(user.get("companyCode"));
        double cash = 0, stock = 0, receivable = 0, payable = 0;
        Map<Object, Map<Object, Double>> funds = Finance.funds(r, Long.MIN_VALUE, Long.MAX_VALUE);
        for (String office : offices) {
            cash += funds.getOrDefault(office, new LinkedHashMap<>()).values().stream().mapToDouble(Double::doubleValue).sum();
        }
        for (Map<String, Object> b : r.db.where("bills", "status", "audited")) {
            if (offices.contains(str(b.get("officeId")))) {
                receivable += receivable(b);
                payable += payable(b);
            }
        }
        for (Map<String, Object> st : r.db.all("stock")) {
            if (offices.contains(str(st.get("officeId"))) && inWarehouse(st)) {
                stock += num(st.get("qty")) * num(st.get("costPrice"));
            }
        }
        for (Map<String, Object> u : company ? r.db.where("dealingsUnits", "companyCode", officeId) : new ArrayList<Map<String, Object>>()) {
            receivable += num(u.get("openingReceivables"));
            payable += num(u.get("openingPayables"));
        }
        Map<String, Double> cur = new LinkedHashMap<>();
        cur.put("A1", cash);
        cur.put("A2", stock);
        cur.put("A3", receivable);
        cur.put("A", cash + stock + receivable);
        cur.put("L1", payable);
        cur.put("L", payable);
        cur.put("E", cash + stock + receivable - payable);
        List<Object> rows = new ArrayList<>();
        String[][] tree = {{"A", "-1", "资产"}, {"A1", "A", "货币资金"}, {"A2", "A", "库存商品"}, {"A3", "A", "应收账款"},
                {"L", "-1", "负债"}, {"L1", "L", "应付账款"}, {"E", "-1", "所有者权益"}};
        for (String[] a : tree) {
            Map<String, Object> row = account(a[0], a[1], a[2], cur, cur);
            row.put("isLeaf", a[0].length() > 1 || "E".equals(a[0]));
            rows.add(row);
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    private static double receivable(Map<String, Object> b) {
        double open = num(b.get("totalPrice")) - num(b.get("paymentPrice"));
        switch (str(b.get("type"))) {
            case "批发单": case "其他收入单": return open;
            case "批发退回": return -open;
            case "收款单": return -num(b.get("paymentPrice"));
            default: return 0;
        }
    }

    private static double payable(Map<String, Object> b) {
        double open = num(b.get("totalPrice")) - num(b.get("paymentPrice"));
        switch (str(b.get("type"))) {
            case "进货单": case "一般费用单": return open;
            case "进货退货": return -open;
            case "付款单": return -num(b.get("paymentPrice"));
            default: return 0;
        }
    }

    private static boolean inWarehouse(Map<String, Object> st) {
        return st.get("status") == null || "InWarehouse".equals(st.get("status"));
    }

    // ---------------------------------------------------------------- stores (门店设置), location, shifts

    /** BillLists's office tree with each office's own parent, offices of type 1 as companies, dataType and isLeaf. */
    @SuppressWarnings("unchecked")
    private static Object officeTree(Request r, Object reply) {
        Object message = reply instanceof Map ? ((Map<String, Object>) reply).get("message") : null;
        if (!(message instanceof Map)) {
            return reply;
        }
        List<Map<String, Object>> nodes = (List<Map<String, Object>>) ((Map<String, Object>) message).get("data");
        for (Map<String, Object> n : nodes) {
            Map<String, Object> office = r.db.find("stores", "id", n.get("id"));
            if (office != null && office.get("parentId") != null) {
                n.put("parentId", office.get("parentId"));
            }
            if (office != null && "1".equals(office.get("type"))) {
                n.put("type", "company");
            }
            n.put("dataType", "company".equals(n.get("type")) ? "company" : "2".equals(n.get("type")) ? "office" : "employee");
        }
        for (Map<String, Object> n : nodes) {
            if (!"employee".equals(n.get("dataType"))) {
                n.put("isLeaf", nodes.stream().anyMatch(c -> n.get("id").equals(c.get("parentId"))) ? "F" : "T");
            }
        }
        return reply;
    }

    /**
     * Adds (id -1, with the shifts of postDate's lstAttendance) or edits a store (type 2) or company (type 1);
     * the company itself is edited under its code. A new office is granted to its creator; blank fields are kept as none
     * (a store without a location has no coordinates).
     */
    @SuppressWarnings("unchecked")
    private static Object saveOffice(Request r) {
        Map<String, Object> user = r.user();
        String code = str(user.get("companyCode")), id = str(r.get("id")), parent = str(r.get("parentId"));
        if (str(r.get("name")).trim().isEmpty()) {
            return Json.fail("门店名称不能为空");
        }
        Map<String, Object> office;
        if (code.equals(id)) {
            office = r.db.find("companies", "code", code);
        } else if ("-1".equals(id)) {
            if (!Arrays.asList("1", "2").contains(r.get("type"))) {
                return Json.fail("请选择类型");
            }
            if (!code.equals(parent) && office(r, code, parent) == null) {
                return Json.fail("上级分类不能为空");
            }
            Map<String, Object> post = r.get("postDate") == null ? null : Json.GSON.fromJson(r.get("postDate"), Map.class);
            List<Map<String, Object>> shifts = post == null ? new ArrayList<>() : maps(post.get("lstAttendance"));
            for (Map<String, Object> shift : shifts) {
                Object failed = shiftError(str(shift.get("name")), str(shift.get("startTime")), str(shift.get("endTime")));
                if (failed != null) {
                    return failed;
                }
            }
            office = r.db.add("stores", Json.map("id", r.db.newId("S"), "companyCode", code, "createId", user.get("id"),
                    "createName", user.get("name"), "createDate", System.currentTimeMillis()));
            ((List<Object>) user.get("officeIds")).add(office.get("id"));
            for (Map<String, Object> shift : shifts) {
                saveShift(r, code, str(office.get("id")), "-1", str(shift.get("name")), str(shift.get("startTime")),
                        str(shift.get("endTime")), "0");
            }
        } else {
            office = office(r, code, id);
            if (office == null) {
                return Json.fail("门店不存在");
            }
            if (!parent.isEmpty() && (parent.equals(id) || !code.equals(parent) && office(r, code, parent) == null)) {
                return Json.fail("上级分类不正确");
            }
        }
        for (String f : new String[]{"parentId", "name", "type", "remarks", "fax", "phone", "address", "master", "areaName",
                "longitude", "latitude", "delFlag"}) {
            if (r.get(f) != null && !(code.equals(id) && Arrays.asList("parentId", "type", "delFlag").contains(f))) {
                office.put(f, r.get(f).trim());
            }
        }
        office.values().removeIf(""::equals);
        office.putAll(Json.map("updateName", user.get("name"), "updateDate", System.currentTimeMillis()));
        return Json.ok("保存成功", null);
    }

    /** StoreData of a store or of the company (under its code). */
    private static Object officeDetails(Request r) {
        Map<String, Object> user = r.user();
        String code = str(user.get("companyCode")), id = str(r.get("id"));
        Map<String, Object> o = code.equals(id) ? r.db.find("companies", "code", code) : office(r, code, id);
        if (o == null) {
            return Json.fail("门店不存在");
        }
        String parent = code.equals(id) ? "-1" : first(str(o.get("parentId")), code);
        boolean used = r.db.all("bills").stream().anyMatch(b -> id.equals(b.get("officeId")) || id.equals(b.get("warehouseId")));
        Map<String, Object> data = new LinkedHashMap<>(o);
        data.putAll(Json.map("id", id, "parentId", parent, "parentName", "-1".equals(parent) ? null : officeName(r, parent),
                "type", code.equals(id) ? "1" : first(str(o.get("type")), "2"), "canReviseType", used ? "F" : "T",
                "warehouseName", o.get("name"), "delFlag", first(str(o.get("delFlag")), "0"),
                "createDate", dateText(o.get("createDate")), "updateDate", dateText(o.get("updateDate"))));
        return Json.ok("", Json.data(data));
    }

    /** The store's location chosen on the map, also where Staff's punches are checked (attendanceSettings). */
    private static Object saveLocation(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> o = office(r, str(user.get("companyCode")), r.get("id"));
        if (o == null) {
            return Json.fail("门店不存在");
        }
        try {
            Double.parseDouble(str(r.get("longitude")));
            Double.parseDouble(str(r.get("latitude")));
        } catch (NumberFormatException e) {
            return Json.fail("未获取到门店位置");
        }
        for (String f : new String[]{"areaName", "longitude", "latitude", "zipCode"}) {
            if (r.get(f) != null) {
                o.put(f, r.get(f));
            }
        }
        Map<String, Object> setting = r.db.find("attendanceSettings", "officeId", o.get("id"));
        if (setting == null) {
            setting = r.db.add("attendanceSettings", Json.map("officeId", o.get("id")));
        }
        setting.putAll(Json.map("longitude", r.get("longitude"), "latitude", r.get("latitude")));
        return Json.ok("门店位置已保存", null);
    }

    /** RetClassInfoList: the company's fines (vo) and the shifts (Staff's attendanceClasses) of officeId or, without it, the company's own. */
    private static Object attendance(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = r.db.find("companies", "code", user.get("companyCode"));
        List<Object> shifts = new ArrayList<>();
        for (Map<String, Object> s : r.db.where("attendanceClasses", "companyCode", user.get("companyCode"))) {
            if (str(r.get("officeId")).equals(str(s.get("officeId")))) {
                shifts.add(Json.map("id", s.get("id"), "name", s.get("name"), "delFlag", first(str(s.get("delFlag")), "0"),
                        "startTimeStr", s.get("startTime"), "endTimeStr", s.get("endTime")));
            }
        }
        return Json.ok("", Json.map("vo", Json.map("atteLate", num(company.get("atteLate")),
                "atteEarly", num(company.get("atteEarly")), "atteForget", num(company.get("atteForget"))), "data", shifts));
    }

    /** Saves the posted fines of the company, then the shift id (-1 a new one; empty: none) of officeId. */
    private static Object saveAttendance(Request r) {
        Map<String, Object> user = r.user();
        String code = str(user.get("companyCode"));
        Map<String, Object> company = r.db.find("companies", "code", code);
        for (String f : new String[]{"atteLate", "atteEarly", "atteForget"}) {
            if (r.get(f) != null) {
                company.put(f, num(r.get(f)));
            }
        }
        Object failed = str(r.get("id")).isEmpty() ? null : saveShift(r, code, r.get("officeId"), r.get("id"), str(r.get("name")),
                str(r.get("startTime")), str(r.get("endTime")), first(str(r.get("delFlag")), "0"));
        return failed != null ? failed : Json.ok("保存成功", null);
    }

    /** Adds (id -1) or changes a shift; the failure reply, or null. */
    private static Object saveShift(Request r, String code, String officeId, String id, String name, String start,
                                    String end, String delFlag) {
        Object failed = shiftError(name, start, end);
        if (failed != null) {
            return failed;
        }
        Map<String, Object> shift = "-1".equals(id) ? r.db.add("attendanceClasses", Json.map("id", r.db.newId("AC"),
                "companyCode", code, "officeId", officeId)) : r.db.find("attendanceClasses", "id", id);
        if (shift == null || !code.equals(shift.get("companyCode"))) {
            return Json.fail("班次不存在");
        }
        shift.putAll(Json.map("name", name.trim(), "startTime", clock(start), "endTime", clock(end), "delFlag", delFlag));
        return null;
    }

    private static Object shiftError(String name, String start, String end) {
        return name.trim().isEmpty() ? Json.fail("班次名称不能为空")
                : clock(start) == null || clock(end) == null ? Json.fail("请选择上下班时间") : null;
    }

    /** "H:m[:s]" as "HH:mm", or null. */
    private static String clock(String time) {
        String[] p = time.split(":");
        try {
            return LocalTime.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())).format(DateTimeFormatter.ofPattern("HH:mm"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- dealings units (往来单位)

    /** UnitsData whose name holds the posted name, of delFlag, paged, with their receivables and payables. */
    private static Object unitsByName(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : r.db.where("dealingsUnits", "companyCode", r.user().get("companyCode"))) {
            if ((any(r.get("delFlag")) || r.get("delFlag").equals(first(str(u.get("delFlag")), "0")))
                    && str(u.get("name")).toLowerCase().contains(str(r.get("name")).toLowerCase())) {
                rows.add(unit(r, u));
            }
        }
        return page(r, rows, null);
    }

    private static Object unitDetails(Request r) {
        Map<String, Object> u = r.db.find("dealingsUnits", "id", r.get("id"));
        return u == null || !u.get("companyCode").equals(r.user().get("companyCode")) ? Json.fail("往来单位不存在")
                : Json.ok("", Json.data(unit(r, u)));
    }

    /** Adds (id -1) or edits a dealings unit under the parentId category. */
    private static Object saveUnit(Request r) {
        Map<String, Object> user = r.user();
        String id = str(r.get("id")), name = str(r.get("name")).trim();
        Map<String, Object> parent = r.db.find("dealingsUnits", "id", r.get("parentId"));
        if (name.isEmpty()) {
            return Json.fail("单位名称不能为空");
        }
        if (parent == null || !parent.get("companyCode").equals(user.get("companyCode")) || parent.get("id").equals(id)) {
            return Json.fail("上级目录不能为空");
        }
        Map<String, Object> u = "-1".equals(id) ? r.db.add("dealingsUnits", Json.map("id", r.db.newId("D"),
                "companyCode", user.get("companyCode"), "type", "units", "createName", user.get("name"),
                "createDate", System.currentTimeMillis())) : r.db.find("dealingsUnits", "id", id);
        if (u == null || !u.get("companyCode").equals(user.get("companyCode"))) {
            return Json.fail("往来单位不存在");
        }
        for (String f : new String[]{"parentId", "mobile", "telephone", "contact", "address", "delFlag", "remarks"}) {
            if (r.get(f) != null) {
                u.put(f, r.get(f).trim());
            }
        }
        u.put("name", name);
        return Json.ok("保存成功", null);
    }

    /** UnitsData: the unit, its category's name, isLeaf, and its balances from the opening ones and posted bills. */
    private static Map<String, Object> unit(Request r, Map<String, Object> u) {
        double receivables = num(u.get("openingReceivables")), payables = num(u.get("openingPayables"));
        for (Map<String, Object> b : r.db.where("bills", "dealingsUnitsId", u.get("id"))) {
            if ("audited".equals(b.get("status"))) {
                receivables += receivable(b);
                payables += payable(b);
            }
        }
        Map<String, Object> parent = r.db.find("dealingsUnits", "id", u.get("parentId"));
        Map<String, Object> row = new LinkedHashMap<>(u);
        row.putAll(Json.map("receivables", receivables, "accountsPayable", payables, "delFlag", first(str(u.get("delFlag")), "0"),
                "parentName", parent == null ? null : parent.get("name"),
                "isLeaf", r.db.find("dealingsUnits", "parentId", u.get("id")) == null ? "T" : "F"));
        return row;
    }

    // ---------------------------------------------------------------- income and expense types, my tab

    /** RevenueData of the company's income (type income) or expense (type cost) types. */
    private static Object accountCourses(Request r) {
        String actionType = "income".equals(r.get("type")) ? "1" : "cost".equals(r.get("type")) ? "2" : null;
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : r.db.where("incomeTypes", "companyCode", r.user().get("companyCode"))) {
            if (actionType == null || actionType.equals(t.get("actionType"))) {
                rows.add(Json.map("id", t.get("id"), "treeName", t.get("name"), "delFlag", first(str(t.get("delFlag")), "0")));
            }
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    /** ServicersInfo: the online customer-service staff. */
    private static Object customerServices(Request r) {
        r.user();
        List<Map<String, Object>> rows = r.db.all("onlineServicers");
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    /** RetMyList: the user's profile. */
    private static Object myUserInfo(Request r) {
        Map<String, Object> u = r.user();
        return Json.ok("", Json.data(Json.map("userId", u.get("id"), "userName", u.get("name"), "mobile", u.get("phone"),
                "sex", u.get("sex"), "nickName", u.get("nickName"), "qq", u.get("qq"), "wechatCode", u.get("wechatCode"),
                "qrcodePath", u.get("qrcodePath"), "userType", u.get("userType"), "totalAllowance", num(u.get("totalAllowance")))));
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> office(Request r, String code, Object id) {
        Map<String, Object> o = r.db.find("stores", "id", id);
        return o == null || !code.equals(o.get("companyCode")) ? null : o;
    }

    private static String officeName(Request r, String id) {
        Map<String, Object> o = r.db.find("stores", "id", id);
        Map<String, Object> c = r.db.find("companies", "code", id);
        return o != null ? str(o.get("name")) : c != null ? str(c.get("name")) : id;
    }

    /** The stores at or below office id (the company code: all the company's stores). */
    private static List<String> below(Request r, String code, String id) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> o : r.db.where("stores", "companyCode", code)) {
            for (Map<String, Object> up = o; up != null; up = office(r, code, up.get("parentId"))) {
                if (id.equals(up.get("id")) || code.equals(id)) {
                    out.add(str(o.get("id")));
                    break;
                }
            }
        }
        return out;
    }

    /** The posted officeIds ("-1" or none: the user's stores). */
    @SuppressWarnings("unchecked")
    private static List<String> offices(Request r, Map<String, Object> user, String officeIds) {
        List<String> out = new ArrayList<>();
        for (Object o : any(officeIds) ? (List<Object>) user.get("officeIds") : new ArrayList<Object>(csv(officeIds))) {
            out.add(str(o));
        }
        return out;
    }

    private static boolean any(String value) {
        return value == null || value.isEmpty() || "-1".equals(value);
    }

    private static long billDate(Map<String, Object> b) {
        return (long) num(b.get("confirmDate") != null ? b.get("confirmDate") : b.get("createDate"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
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
