// Stand-in back-end server: the typeclasses of finance: receipts, payments, turn-in of takings, fund moves,
// other income and general expenses, fund balances, receivables and payables, unit accounts, refunds, red reversals;
// bills as in BILLS.md.
package stubserver;

import static stubserver.Json.num;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Finance {

    /** The bill kind (OrderActivity's tag) of each billType that the finance screens post. */
    private static final Map<String, String> KINDS = Map.of("receive", "收款单", "payment", "付款单",
            "bankroll", "资金分布调整单", "amountpaid", "上缴单", "otherIncome", "其他收入单", "otherOutlay", "一般费用单");
    /** Kinds whose payment lines (biItems) bring money in, and kinds whose payment lines pay it out. */
    private static final List<String> IN = Arrays.asList("收款单", "其他收入单", "零售单", "批发单", "进货退货");
    private static final List<String> OUT = Arrays.asList("一般费用单", "零售退回", "批发退回", "进货单");
    private static final long DAY = 86_400_000L;
    private static final DecimalFormat MONEY = new DecimalFormat("#.##");

    static void register(StubServer s) {
        s.db.all("bills").addAll(s.db.all("financeBills"));
        for (String tc : new String[]{"savePayment_v2", "savePaymentSub_v2", "saveAmountpaid_v2", "saveIncome_v2",
                "saveOutlay_v2"}) {
            s.on(StubServer.FW, tc, Finance::save);
        }
        for (String tc : new String[]{"queryPaymentDetails_v2", "queryIncomeDetails_v2", "queryCostDetails_v2"}) {
            s.on(StubServer.FW, tc, Finance::details);
        }
        for (String tc : new String[]{"queryPaymentDetailsByRecoil_v2", "queryReceiptDetailsByRecoil_v2",
                "queryIncomeDetailsByRecoil_v2", "queryCostDetailsByRecoil_v2"}) {
            s.on(StubServer.FW, tc, Finance::recoilDetails);
        }
        s.on(StubServer.FW, "getBusinessPrice_v2", r -> Json.ok("", Json.data(String.valueOf(
                takings(r, permittedStore(r, r.get("officeId")), day(time(r.get("createDate1"))))))));
        s.on(StubServer.FW, "queryAmountpaidList_v2", Finance::turnInList);
        s.on(StubServer.FW, "queryOfficeCashTree_v2", Finance::cashTree);
        s.on(StubServer.FW, "queryBankrollItemGroup_v2", Finance::distribution);
        s.on(StubServer.FW, "queryBankrollItemGroupCash_v2", Finance::distribution);
        s.on(StubServer.FW, "queryBankrollItemPayMentMode_v2", Finance::accountDistribution);
        s.on(StubServer.FW, "queryBankrollDealingsUnitsList_v2", Finance::unitTree);
        s.on(StubServer.FW, "queryReceivablePayableListAllByOfficeId_v2", Finance::receivablesPayables);
        s.on(StubServer.FW, "queryReceivPayAccountFront_v2", Finance::unitAccount);
        s.on(StubServer.FW, "queryRefundList_v2", Finance::refund);
        s.on(StubServer.FW, "queryRefundItemsList_v2", r -> page(r, maps(refundBill(r).get("items"))));
        for (String tc : new String[]{"queryDealingsUnitsPrice_v2", "queryDealingsUnitsList_v2"}) {
            Handler units = s.handler(StubServer.FW, tc);
            s.on(StubServer.FW, tc, r -> withIncomeAndOutlay(r, units.handle(r)));
        }
        Handler purchases = s.handler(StubServer.FW, "queryReceiptList_v2");
        s.on(StubServer.FW, "queryReceiptList_v2", r -> withReceiptInfo(purchases.handle(r)));
        for (String tc : new String[]{"finishShopAuditBill", "finishAdvancedAuditBill"}) {
            Handler audit = s.handler(StubServer.DK, tc);
            s.on(StubServer.DK, tc, r -> markReversed(r, audit));
        }
    }

    // ---------------------------------------------------------------- bills

    /**
     * Saves a finance bill as a draft (new) or sends it to the advanced audit (auditing); its total is summed from
     * its lines, each of which needs an amount and a capital account (a fund move: also the account it goes to).
     * A receipt is paid on the receipt page (saveReceivable_v2), which records its payment lines.
     * A turn-in goes from the store dealingsUnitsId (also its warehouseId, so that store lists it) to the payee's store.
     */
    private static Object save(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = Json.GSON.fromJson(r.get("postDate"), new TypeToken<Map<String, Object>>() {
        }.getType());
        String type = KINDS.get(str(post.get("billType")));
        String status = str(post.get("status"));
        if (type == null || !"new".equals(status) && !"auditing".equals(status)) {
            return Json.fail("单据类型或状态不正确");
        }
        boolean turnIn = "上缴单".equals(type);
        Map<String, Object> store = permittedStore(r, str(post.get(turnIn ? "dealingsUnitsId" : "officeId")));
        Map<String, Object> unit = r.db.find("dealingsUnits", "id", post.get("dealingsUnitsId"));
        if (unit == null && !turnIn && !"资金分布调整单".equals(type)) {
            return Json.fail("请选择往来单位");
        }
        Map<String, Object> office = r.db.find("stores", "id", post.get("officeId"));
        if (office == null) {
            return Json.fail(turnIn ? "请选择收款人！" : "请选择门店");
        }
        Map<String, Object> bill = "-1".equals(post.get("id")) ? null : r.db.find("bills", "id", post.get("id"));
        if (!"-1".equals(post.get("id")) && (bill == null || !user.get("id").equals(bill.get("createId"))
                || !"new".equals(bill.get("status")))) {
            return Json.fail("单据已提交，不能修改");
        }
        Object company = user.get("companyCode");
        double total = 0, paid = 0;
        if ("其他收入单".equals(type) || "一般费用单".equals(type)) {
            String amount = "其他收入单".equals(type) ? "incomePrice" : "costPrice";
            for (Map<String, Object> item : maps(post.get("items"))) {
                if (num(item.get(amount)) <= 0) {
                    return Json.fail("金额不能为空或者0");
                }
                total += num(item.get(amount));
            }
            for (Map<String, Object> pay : maps(post.get("biItems"))) {
                Map<String, Object> account = account(r, company, pay.get("paymentMode"));
                if (account == null) {
                    return Json.fail("选择支付方式");
                }
                pay.putAll(Json.map("paymentMode", account.get("id"), "paymentModeName", account.get("label")));
                paid += num(pay.get("bankrollPrice"));
            }
            post.put(amount, total);
        } else {
            for (Map<String, Object> item : maps(post.get("items"))) {
                Map<String, Object> from = account(r, company, item.get("paymentAccountType"));
                Map<String, Object> to = account(r, company, item.get("receiveMode"));
                if (from == null || "资金分布调整单".equals(type) && (to == null || to == from)) {
                    return Json.fail("请选择资金账户");
                }
                if (num(item.get("costPrice")) <= 0) {
                    return Json.fail("资金账号金额不能为空或者0");
                }
                item.putAll(Json.map("paymentAccountType", from.get("id"), "paymentAccountTypeName", from.get("label")));
                if (to != null) {
                    item.putAll(Json.map("receiveMode", to.get("id"), "receiveModeName", to.get("label")));
                }
                total += num(item.get("costPrice"));
            }
            paid = "收款单".equals(type) ? 0 : total;
            post.put("costPrice", total);
        }
        if (total <= 0) {
            return Json.fail("请添加明细");
        }
        post.remove("id");
        post.putAll(Json.map("type", type, "receiptType", post.get("billType"), "totalPrice", total,
                "paymentPrice", paid, "officeName", office.get("name"),
                "handleDate", time(str(post.get("handleDate"))), "bookkeepingDate", time(str(post.get("bookkeepingDate"))),
                "businessPriceDate", time(str(post.get("businessPriceDate")))));
        if (turnIn) {
            post.putAll(Json.map("dealingsUnitsName", store.get("name"), "warehouseId", store.get("id")));
        } else if (unit != null) {
            post.put("dealingsUnitsName", unit.get("name"));
        }
        if ("auditing".equals(status)) {
            post.put("audit", "advanced");
        }
        if (bill == null) {
            bill = r.db.add("bills", Json.map("id", r.db.newId("B"), "createId", user.get("id"),
                    "createName", user.get("name"), "createDate", System.currentTimeMillis()));
        }
        bill.putAll(post);
        return Json.map("status", 1, "info", "auditing".equals(status) ? "提交成功" : "保存成功", "id", bill.get("id"));
    }

    /** PayMentDataModel / OrderPostDataBean of a bill (posted as billId or id). */
    private static Object details(Request r) {
        r.user();
        Map<String, Object> b = r.db.find("bills", "id", first(r.get("billId"), r.get("id")));
        return b == null ? Json.fail("单据不存在") : Json.ok("", Json.data(detail(r, b)));
    }

    /** The bill that a red reversal (posted as id) undoes, with the reversal's id, reason, maker and auditor. */
    private static Object recoilDetails(Request r) {
        r.user();
        Map<String, Object> rev = r.db.find("bills", "id", first(r.get("id"), r.get("billId")));
        Map<String, Object> orig = rev == null ? null : r.db.find("bills", "id", rev.get("recoilId"));
        if (orig == null) {
            return Json.fail("红字反冲单不存在");
        }
        Map<String, Object> d = detail(r, orig);
        d.putAll(Json.map("id", rev.get("id"), "redRecoilId", rev.get("id"), "redRecoilRemarks", rev.get("remarks"),
                "redRecoilcreateName", rev.get("createName"), "redRecoilcreateDate", millis(rev.get("createDate")),
                "redRecoilconfirmer", rev.get("confirmer"), "redRecoilconfirmDate", millis(rev.get("confirmDate"))));
        return Json.ok("", Json.data(d));
    }

    private static Map<String, Object> detail(Request r, Map<String, Object> b) {
        Map<String, Object> d = new HashMap<>(b);
        for (String f : new String[]{"createDate", "confirmDate", "handleDate", "bookkeepingDate", "businessPriceDate"}) {
            d.put(f, millis(b.get(f)));
        }
        Map<String, Object> unit = r.db.find("dealingsUnits", "id", b.get("dealingsUnitsId"));
        double[] bal = unit == null ? new double[2] : balance(r, unit, null);
        d.putAll(Json.map("receivables", bal[0], "accountsPayable", bal[1], "receiptCode", b.get("billCode"),
                "units", Json.map("receivables", bal[0], "accountsPayable", bal[1]),
                "officeInfo", Json.map("id", b.get("officeId"), "smallTicket", b.get("officeName"))));
        d.putIfAbsent("items", new ArrayList<>());
        d.putIfAbsent("biItems", new ArrayList<>());
        return d;
    }

    /** After a red reversal passes its audit, the bill it undoes is marked reversed (recoilFlag T). */
    private static Object markReversed(Request r, Handler audit) throws Exception {
        Map<String, Object> bill = r.db.find("bills", "id", r.get("billId"));
        Object reply = audit.handle(r);
        if (bill != null && Boolean.TRUE.equals(bill.get("redRecoil")) && "audited".equals(bill.get("status"))) {
            Map<String, Object> orig = r.db.find("bills", "id", bill.get("recoilId"));
            if (orig != null) {
                orig.put("recoilFlag", "T");
            }
        }
        return reply;
    }

    // ---------------------------------------------------------------- takings and their turn-in (营业额上缴)

    /** Money the store's posted bills took in (+) or paid out (-) on the day: its daily business report. */
    private static double takings(Request r, Map<String, Object> store, long day) {
        double sum = 0;
        for (Map<String, Object> b : r.db.where("bills", "officeId", store.get("id"))) {
            if ("audited".equals(b.get("status")) && billDate(b) >= day && billDate(b) < day + DAY) {
                sum += taking(b);
            }
        }
        return sum;
    }

    private static double taking(Map<String, Object> b) {
        double paid = num(b.get("paymentPrice")) != 0 ? num(b.get("paymentPrice")) : num(b.get("totalPrice"));
        switch (str(b.get("type"))) {
            case "零售单": case "批发单": case "收款单": case "其他收入单": return paid;
            case "零售退回": case "批发退回": case "付款单": case "一般费用单": return -paid;
            default: return 0;
        }
    }

    /**
     * BusinessVoluemItem per day of the store (newest first): its takings, what posted turn-in bills of that
     * business day handed over, the rest, and whether to turn it in or a turn-in waits for its audit.
     */
    private static Object turnInList(Request r) {
        Map<String, Object> store = permittedStore(r, r.get("officeId"));
        long[] range = range(r.get("createDate1"), r.get("createDate2"));
        Map<Long, double[]> days = new TreeMap<>(Comparator.reverseOrder());
        for (Map<String, Object> b : r.db.all("bills")) {
            if (store.get("id").equals(b.get("officeId")) && "audited".equals(b.get("status")) && taking(b) != 0) {
                days.computeIfAbsent(day(billDate(b)), d -> new double[3])[0] += taking(b);
            }
            if ("上缴单".equals(b.get("type")) && store.get("id").equals(b.get("dealingsUnitsId"))
                    && b.get("businessPriceDate") != null) {
                double[] day = days.computeIfAbsent(day((long) num(b.get("businessPriceDate"))), d -> new double[3]);
                if ("audited".equals(b.get("status"))) {
                    day[1] += num(b.get("costPrice"));
                } else if ("auditing".equals(b.get("status")) && !Boolean.TRUE.equals(b.get("redRecoil"))) {
                    day[2] = 1;
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        days.forEach((day, v) -> {
            if (day >= day(range[0]) && day <= range[1]) {
                rows.add(Json.map("officeId", store.get("id"), "officeName", store.get("name"), "businessPriceDate", day,
                        "balancePrice", v[0], "reducePrice", v[1], "todayPrice", v[0] - v[1],
                        "status", v[2] > 0 ? "上缴审核中" : v[0] - v[1] > 0 ? "我要上缴" : "已上缴"));
            }
        });
        return page(r, rows);
    }

    // ---------------------------------------------------------------- funds

    /**
     * Money a posted bill moved, as {store, account, amount}: in (+) or out (-); a turn-in moves it from the
     * turning-in store to the payee's store, a fund move between two accounts, a red reversal undoes its bill.
     */
    static List<Object[]> flows(Request r, Map<String, Object> b) {
        List<Object[]> out = new ArrayList<>();
        Map<String, Object> orig = Boolean.TRUE.equals(b.get("redRecoil")) ? r.db.find("bills", "id", b.get("recoilId")) : b;
        if (!"audited".equals(b.get("status")) || orig == null) {
            return out;
        }
        int sign = orig == b ? 1 : -1;
        String type = str(orig.get("type"));
        Object store = orig.get("officeId");
        for (Map<String, Object> item : maps(orig.get("items"))) {
            double a = sign * num(item.get("costPrice"));
            Object account = item.get("paymentAccountType");
            switch (type) {
                case "付款单": out.add(new Object[]{store, account, -a}); break;
                case "资金分布调整单":
                    out.add(new Object[]{store, account, -a});
                    out.add(new Object[]{store, item.get("receiveMode"), a});
                    break;
                case "上缴单":
                    out.add(new Object[]{orig.get("dealingsUnitsId"), account, -a});
                    out.add(new Object[]{store, account, a});
                    break;
                default: break;
            }
        }
        int way = IN.contains(type) ? sign : OUT.contains(type) ? -sign : 0;
        for (Map<String, Object> pay : way == 0 ? new ArrayList<Map<String, Object>>() : maps(orig.get("biItems"))) {
            out.add(new Object[]{store, pay.get("paymentMode"), way * num(pay.get("bankrollPrice"))});
        }
        return out;
    }

    /** Balance of each store's capital accounts: the openings (when from is open) and the flows of bills in [from, to]. */
    static Map<Object, Map<Object, Double>> funds(Request r, long from, long to) {
        Object company = r.user().get("companyCode");
        Map<Object, Map<Object, Double>> funds = new HashMap<>();
        if (from == Long.MIN_VALUE) {
            for (Map<String, Object> o : r.db.where("capitalOpenings", "companyCode", company)) {
                funds.computeIfAbsent(o.get("officeId"), k -> new LinkedHashMap<>())
                        .merge(o.get("accountId"), num(o.get("amount")), Double::sum);
            }
        }
        for (Map<String, Object> b : r.db.all("bills")) {
            if (billDate(b) >= from && billDate(b) <= to) {
                for (Object[] f : flows(r, b)) {
                    Map<String, Object> account = account(r, company, f[1]);
                    funds.computeIfAbsent(f[0], k -> new LinkedHashMap<>())
                            .merge(account == null ? f[1] : account.get("id"), (double) f[2], Double::sum);
                }
            }
        }
        return funds;
    }

    /** CapitalItemData rows of the chosen stores, or of the user's stores under the company, and their total (vo). */
    private static Object cashTree(Request r) {
        Map<String, Object> company = r.db.find("companies", "code", r.user().get("companyCode"));
        Map<Object, Map<Object, Double>> funds = funds(r, Long.MIN_VALUE, Long.MAX_VALUE);
        String parent = r.get("parentId");
        boolean store = !empty(parent) && !"-1".equals(parent) && !parent.equals(company.get("code"));
        List<Map<String, Object>> stores = stores(r, store ? parent : r.get("officeIds"));
        if (store && stores.isEmpty()) {
            return Json.fail("没有该门店的权限");
        }
        List<Object> rows = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> s : stores) {
            double price = sum(funds.get(s.get("id")));
            total += price;
            if (!store && (!"F".equals(r.get("showZero")) || price != 0)) {
                rows.add(Json.map("id", s.get("id"), "name", s.get("name"), "type", "2", "isLeaf", "T", "price", price));
            }
        }
        Object name = store ? stores.get(0).get("name") : empty(r.get("officeIds")) ? company.get("name") : "合计";
        return Json.ok("", Json.map("data", rows, "total", rows.size(),
                "vo", Json.map("id", store ? parent : company.get("code"), "name", name, "price", total)));
    }

    /**
     * PaymentOfficeItem rows with their accounts' balances in the date range (no start: all along): one row for
     * the company (officeId its code or none), else one per store.
     */
    private static Object distribution(Request r) {
        long[] range = range(r.get("createDate1"), r.get("createDate2"));
        Map<Object, Map<Object, Double>> funds = funds(r, range[0], range[1]);
        Map<String, Object> company = r.db.find("companies", "code", r.user().get("companyCode"));
        List<Object> rows = new ArrayList<>();
        if (empty(r.get("officeId")) || r.get("officeId").equals(company.get("code"))) {
            Map<Object, Double> all = new LinkedHashMap<>();
            for (Map<String, Object> s : stores(r, null)) {
                funds.getOrDefault(s.get("id"), Map.of()).forEach((k, v) -> all.merge(k, v, Double::sum));
            }
            rows.add(officeRow(r, company.get("code"), company.get("name"), all));
        } else {
            for (Map<String, Object> s : stores(r, r.get("officeId"))) {
                rows.add(officeRow(r, s.get("id"), s.get("name"), funds.getOrDefault(s.get("id"), Map.of())));
            }
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    /** One account (paymentMode) across the stores: a PaymentOfficeItem per store that holds money in it. */
    private static Object accountDistribution(Request r) {
        Map<String, Object> account = account(r, r.user().get("companyCode"), r.get("paymentMode"));
        Map<Object, Map<Object, Double>> funds = funds(r, Long.MIN_VALUE, Long.MAX_VALUE);
        Map<String, Object> company = r.db.find("companies", "code", r.user().get("companyCode"));
        String office = r.get("officeId");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> s : stores(r, empty(office) || office.equals(company.get("code")) ? null : office)) {
            double balance = account == null ? 0 : funds.getOrDefault(s.get("id"), Map.of()).getOrDefault(account.get("id"), 0d);
            if (balance != 0) {
                rows.add(officeRow(r, s.get("id"), s.get("name"), Map.of(account.get("id"), balance)));
            }
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    private static Map<String, Object> officeRow(Request r, Object id, Object name, Map<Object, Double> accounts) {
        List<Object> list = new ArrayList<>();
        accounts.forEach((k, v) -> {
            if (v != 0) {
                Map<String, Object> account = account(r, r.user().get("companyCode"), k);
                list.add(Json.map("officeId", id, "officeName", name, "paymentMode", k,
                        "paymentModeName", account == null ? k : account.get("label"), "bankrollPrice", v));
            }
        });
        return Json.map("officeId", id, "officeName", name, "bankrollPrice", sum(accounts), "list", list);
    }

    /** The company's capital account with id key; the app's code "cashpay" names its cash account (现金). */
    static Map<String, Object> account(Request r, Object company, Object key) {
        for (Map<String, Object> a : r.db.where("capitalAccounts", "companyCode", company)) {
            if (a.get("id").equals(key) || "cashpay".equals(key) && "现金".equals(a.get("label"))) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- dealings units

    /** The change a posted bill makes to its unit's receivables and payables (BILLS.md; other income and expenses too). */
    private static double[] delta(Map<String, Object> b) {
        if (!"audited".equals(b.get("status"))) {
            return new double[2];
        }
        double paid = num(b.get("paymentPrice")), open = num(b.get("totalPrice")) - paid;
        switch (str(b.get("type"))) {
            case "批发单": case "其他收入单": return new double[]{open, 0};
            case "批发退回": return new double[]{-open, 0};
            case "收款单": return new double[]{-paid, 0};
            case "进货单": case "一般费用单": return new double[]{0, open};
            case "进货退货": return new double[]{0, -open};
            case "付款单": return new double[]{0, -paid};
            default: return new double[2];
        }
    }

    /** What the unit owes (receivables) and is owed (payables): openings and posted bills, of the stores (null: all). */
    private static double[] balance(Request r, Map<String, Object> unit, List<String> stores) {
        double[] bal = stores == null ? new double[]{num(unit.get("openingReceivables")), num(unit.get("openingPayables"))}
                : new double[2];
        for (Map<String, Object> b : r.db.where("bills", "dealingsUnitsId", unit.get("id"))) {
            if (stores == null || stores.contains(b.get("officeId"))) {
                double[] d = delta(b);
                bal[0] += d[0];
                bal[1] += d[1];
            }
        }
        return bal;
    }

    /** A unit row (UnitsData / Units); a group sums its units. */
    private static Map<String, Object> unitRow(Request r, Map<String, Object> u, List<Map<String, Object>> units,
                                               List<String> stores) {
        double[] bal = balance(r, u, stores);
        boolean leaf = true;
        for (Map<String, Object> c : units) {
            if (u.get("id").equals(c.get("parentId"))) {
                leaf = false;
                double[] sub = (double[]) unitRow(r, c, units, stores).get("balance");
                bal[0] += sub[0];
                bal[1] += sub[1];
            }
        }
        Map<String, Object> row = new HashMap<>(u);
        row.putIfAbsent("delFlag", "0");
        row.putAll(Json.map("isLeaf", leaf ? "T" : "F", "dealingsUnitsType", u.get("type"), "receivables", bal[0],
                "accountsPayable", bal[1], "balance", bal));
        return row;
    }

    private static List<Map<String, Object>> units(Request r) {
        return r.db.where("dealingsUnits", "companyCode", r.user().get("companyCode"));
    }

    /** A page of the units under parentId (none: every level) of the type, whose names hold name. */
    private static Object unitTree(Request r) {
        List<Map<String, Object>> units = units(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : units) {
            if ((empty(r.get("parentId")) || r.get("parentId").equals(u.get("parentId")))
                    && (empty(r.get("type")) || r.get("type").equals(u.get("type"))) && contains(u.get("name"), r.get("name"))) {
                rows.add(without(unitRow(r, u, units, null), "balance"));
            }
        }
        return page(r, rows);
    }

    /** Units whose names hold name, with what they owe and are owed on the bills of the stores (officeId). */
    private static Object receivablesPayables(Request r) {
        List<String> stores = empty(r.get("officeId")) ? null : csv(r.get("officeId"));
        List<Map<String, Object>> units = units(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : units) {
            if (contains(u.get("name"), r.get("name"))) {
                rows.add(without(unitRow(r, u, units, stores), "balance"));
            }
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    /** The rows (one or a list) of a reply's message data. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> replyRows(Object reply) {
        Object message = reply instanceof Map ? ((Map<String, Object>) reply).get("message") : null;
        Object data = message instanceof Map ? ((Map<String, Object>) message).get("data") : null;
        return data instanceof List ? (List<Map<String, Object>>) data
                : data == null ? List.of() : List.of((Map<String, Object>) data);
    }

    /** BillLists's unit replies, with the open amounts of the units' posted other income and general expense bills. */
    private static Object withIncomeAndOutlay(Request r, Object reply) {
        for (Map<String, Object> u : replyRows(reply)) {
            for (Map<String, Object> b : r.db.where("bills", "dealingsUnitsId", u.get("id"))) {
                if ("其他收入单".equals(b.get("type")) || "一般费用单".equals(b.get("type"))) {
                    double[] d = delta(b);
                    u.put("receivables", num(u.get("receivables")) + d[0]);
                    u.put("accountsPayable", num(u.get("accountsPayable")) + d[1]);
                }
            }
        }
        return reply;
    }

    /** BillLists's purchase bill rows, each with what a payment line linked to it shows (receiptInfo): code, total, paid. */
    private static Object withReceiptInfo(Object reply) {
        for (Map<String, Object> row : replyRows(reply)) {
            row.put("receiptInfo", row.get("billCode") + " 金额￥" + MONEY.format(num(row.get("totalPrice")))
                    + " 已付￥" + MONEY.format(num(row.get("havePaid"))));
        }
        return reply;
    }

    /**
     * The unit's account (往来单位账户明细): its posted bills of the stores (officeId, "-1": all) in the date range,
     * newest first, each with its change to receivables and payables and the balance (receivables - payables) after it.
     */
    private static Object unitAccount(Request r) {
        r.user();
        Map<String, Object> unit = r.db.find("dealingsUnits", "id", r.get("id"));
        if (unit == null) {
            return Json.fail("往来单位不存在");
        }
        String office = r.get("officeId");
        List<String> stores = empty(office) || "-1".equals(office) ? null : csv(office);
        long[] range = range(r.get("createDate1"), r.get("createDate2"));
        List<Map<String, Object>> bills = r.db.where("bills", "dealingsUnitsId", unit.get("id"));
        bills.sort(Comparator.comparingLong(Finance::billDate));
        double balance = stores == null ? num(unit.get("openingReceivables")) - num(unit.get("openingPayables")) : 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : bills) {
            double[] d = delta(b);
            if ((d[0] != 0 || d[1] != 0) && (stores == null || stores.contains(b.get("officeId")))) {
                balance += d[0] - d[1];
                if (billDate(b) >= range[0] && billDate(b) <= range[1]) {
                    Map<String, Object> row = without(without(b, "items"), "biItems");
                    row.putAll(Json.map("billId", b.get("id"), "billType", b.get("receiptType"),
                            "createDate", String.valueOf(billDate(b)), "summary", b.get("type") + " " + b.get("billCode"),
                            "handleName", first(str(b.get("handleName")), str(b.get("createName"))),
                            "receivablePrice", d[0], "payablePrice", d[1], "balancePrice", balance));
                    rows.add(0, row);
                }
            }
        }
        return page(r, rows);
    }

    // ---------------------------------------------------------------- refunds

    private static Map<String, Object> refundBill(Request r) {
        r.user();
        Map<String, Object> b = r.db.find("bills", "id", r.get("id"));
        if (b == null || !"退款单".equals(b.get("type"))) {
            throw new Json.Stop(Json.fail("退款单不存在"));
        }
        return b;
    }

    /** RefundDataBean: the refund bill with the number of customers it pays back. */
    private static Object refund(Request r) {
        Map<String, Object> d = new HashMap<>(refundBill(r));
        d.put("customerNum", maps(d.get("items")).size());
        d.put("confirmDate", millis(d.get("confirmDate")));
        return Json.ok("", Json.data(d));
    }

    // ---------------------------------------------------------------- helpers

    /** The store, if it is one of the user's; else the reply is a failure. */
    private static Map<String, Object> permittedStore(Request r, String id) {
        Map<String, Object> store = r.db.find("stores", "id", id);
        if (store == null || !strings(r.user().get("officeIds")).contains(id)) {
            throw new Json.Stop(Json.fail(empty(id) ? "请选择门店" : "没有该门店的权限"));
        }
        return store;
    }

    /** The user's stores, or those of them named in ids (comma-separated). */
    private static List<Map<String, Object>> stores(Request r, String ids) {
        List<String> permitted = strings(r.user().get("officeIds"));
        List<Map<String, Object>> stores = new ArrayList<>();
        for (Map<String, Object> s : r.db.where("stores", "companyCode", r.user().get("companyCode"))) {
            if (permitted.contains(s.get("id")) && (empty(ids) || csv(ids).contains(s.get("id")))) {
                stores.add(s);
            }
        }
        return stores;
    }

    /** The bill's date: when it was posted, else when it was made. */
    private static long billDate(Map<String, Object> b) {
        return (long) num(b.get("confirmDate") != null ? b.get("confirmDate") : b.get("createDate"));
    }

    /** Milliseconds of "yyyy-MM-dd[ HH:mm:ss]", or null for none. */
    private static Long time(String date) {
        if (empty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw new Json.Stop(Json.fail("日期格式不正确: " + date));
        }
    }

    /** The start of the day of a time. */
    private static long day(Long time) {
        if (time == null || time == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return time(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
    }

    private static long[] range(String from, String to) {
        return new long[]{empty(from) ? Long.MIN_VALUE : time(from), empty(to) ? Long.MAX_VALUE : time(to) + DAY - 1};
    }

    private static String millis(Object time) {
        return time == null ? null : String.valueOf((long) num(time));
    }

    /** The rows of the posted page (1-based) of lines rows; all rows when no lines are posted. */
    private static Object page(Request r, List<Map<String, Object>> rows) {
        int lines = empty(r.get("lines")) ? Math.max(rows.size(), 1) : Integer.parseInt(r.get("lines"));
        int from = Math.min((empty(r.get("page")) ? 0 : Integer.parseInt(r.get("page")) - 1) * lines, rows.size());
        return Json.ok("", Json.map("data", new ArrayList<>(rows.subList(from, Math.min(from + lines, rows.size()))),
                "total", rows.size()));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    private static Map<String, Object> without(Map<String, Object> m, String key) {
        Map<String, Object> copy = new HashMap<>(m);
        copy.remove(key);
        return copy;
    }

    private static double sum(Map<?, Double> values) {
        return values == null ? 0 : values.values().stream().mapToDouble(Double::doubleValue).sum();
    }

    private static boolean contains(Object value, String key) {
        return empty(key) || value != null && value.toString().toLowerCase().contains(key.toLowerCase());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String first(String a, String b) {
        return empty(a) ? b : a;
    }

    private static List<String> csv(String s) {
        return Arrays.asList(s.split("\\s*,\\s*"));
    }

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) list) {
            out.add(String.valueOf(o));
        }
        return out;
    }
}
