// Stand-in back-end server: the typeclasses of after-sale cases. A case (kind afterSales) holds the
// customer's device; its steps, red reversals and transfers are bills as in BILLS.md (serviceId = the case).
package stubserver;

import static stubserver.Json.num;

import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AfterSales {

    private static final String IN = "customerServiceIn";
    private static final String RETURNFAC = "customerServiceReturnfac";
    private static final String BACK = "customerServiceBack";
    private static final String TAKE = "customerServiceTake";
    private static final String SUCCESS = "customerServiceSuccess";
    /** The bill type (and the list's stage name) of each step. */
    private static final Map<String, String> NAMES = Map.of(IN, "售后接机", RETURNFAC, "售后返厂", BACK, "售后返回",
            TAKE, "售后取机", SUCCESS, "已完成");
    private static final Map<String, String> RED = Map.of(IN, "redRecoilCSIn", RETURNFAC, "redRecoilCSReturnfac",
            BACK, "redRecoilCSBack", TAKE, "redRecoilCSTake");
    /** The step that each transfer stage moves on. */
    private static final Map<String, String> ALLOT = Map.of("CSInAllot", IN, "CSTakeAllot", TAKE, "CSBackAllot", BACK);
    private static final String RED_TYPE = "售后红字反冲";
    private static final String ALLOT_TYPE = "售后调拨";
    private static final String ORDER_TYPE = "售后单";

    static void register(StubServer s) {
        s.db.all("bills").addAll(s.db.all("afterSaleOrders"));
        s.on(StubServer.FW, "queryAfterSaleList_v2", AfterSales::list);
        s.on(StubServer.FW, "queryAfterSaleDetails_v2", AfterSales::details);
        s.on(StubServer.FW, "saveAfterSale_v2", AfterSales::save);
        s.on(StubServer.FW, "saveAfterSaleRecoil_v2", AfterSales::reverse);
        s.on(StubServer.FW, "delAfterSale_v2", AfterSales::delete);
        s.on(StubServer.FW, "passAfterSaleAllocate_v2", r -> receive(r, true));
        s.on(StubServer.FW, "backAfterSaleAllocate_v2", r -> receive(r, false));
        s.on(StubServer.FW, "checkAfterSaleImei_v2", AfterSales::checkImei);
        s.on(StubServer.FW, "queryOutImeis_v2", AfterSales::soldImeis);
        s.on(StubServer.FW, "queryAfterSaleImei_v2", AfterSales::caseImeis);
        s.on(StubServer.FW, "queryAfterSaleTypeList_v2", AfterSales::serviceTypes);
        s.on(StubServer.FW, "saveAfterSaleType_v2", AfterSales::saveServiceType);
        s.on(StubServer.FW, "queryCustomerSoldItemByAfterSaleList_v2", AfterSales::history);
        s.on(StubServer.FW, "queryNewAfterSaleDetails_v2", AfterSales::orderDetails);
    }

    // ---------------------------------------------------------------- cases and their steps

    /** The steps in the order the case takes them: a replacement (isReplace T) hands the customer a device first. */
    private static List<String> order(Map<String, Object> c) {
        return "T".equals(c.get("isReplace")) ? Arrays.asList(IN, TAKE, RETURNFAC, BACK)
                : Arrays.asList(IN, RETURNFAC, BACK, TAKE);
    }

    private static List<Map<String, Object>> bills(Request r, Map<String, Object> c) {
        List<Map<String, Object>> found = r.db.where("bills", "serviceId", c.get("id"));
        found.sort(Comparator.comparingDouble(b -> num(b.get("createDate"))));
        return found;
    }

    /** The bills of a case of one kind (type) that belong to a step (stepId), oldest first. */
    private static List<Map<String, Object>> of(Request r, Map<String, Object> c, String type, Object stepId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> b : bills(r, c)) {
            if (type.equals(b.get("type")) && (stepId == null || stepId.equals(b.get("stepId")))) {
                found.add(b);
            }
        }
        return found;
    }

    /** The step's red reversal that waits or is posted (a sent-back one no longer counts), or null. */
    private static Map<String, Object> reversal(Request r, Map<String, Object> c, Map<String, Object> step) {
        Map<String, Object> found = null;
        for (Map<String, Object> red : of(r, c, RED_TYPE, step.get("id"))) {
            if (!"new".equals(red.get("status"))) {
                found = red;
            }
        }
        return found;
    }

    private static Map<String, Object> pendingAllot(Request r, Map<String, Object> c, Map<String, Object> step) {
        for (Map<String, Object> a : of(r, c, ALLOT_TYPE, step.get("id"))) {
            if ("auditing".equals(a.get("status"))) {
                return a;
            }
        }
        return null;
    }

    /**
     * The case's steps so far, in order. A step whose red reversal is posted is undone and can be made again; a
     * reversed intake stays, and ends the case.
     */
    private static List<Map<String, Object>> steps(Request r, Map<String, Object> c) {
        List<Map<String, Object>> steps = new ArrayList<>();
        for (String stage : order(c)) {
            Map<String, Object> step = null;
            for (Map<String, Object> b : bills(r, c)) {
                if (stage.equals(b.get("stageStatus")) && NAMES.get(stage).equals(b.get("type"))) {
                    Map<String, Object> red = reversal(r, c, b);
                    if (IN.equals(stage) || red == null || !"audited".equals(red.get("status"))) {
                        step = b;
                    }
                }
            }
            if (step == null) {
                break;
            }
            steps.add(step);
            if (reversal(r, c, step) != null) {
                break;
            }
        }
        return steps;
    }

    /** The stage the case has reached: its last step, or done when every step is posted. */
    private static String stage(List<Map<String, Object>> steps) {
        Map<String, Object> last = steps.get(steps.size() - 1);
        return steps.size() == 4 && "audited".equals(last.get("status")) ? SUCCESS : str(last.get("stageStatus"));
    }

    private static Map<String, Object> caseOf(Request r, Map<String, Object> user, Object id) {
        Map<String, Object> c = r.db.find("afterSales", "id", id);
        if (c == null || !c.get("companyCode").equals(user.get("companyCode"))) {
            throw new Json.Stop(Json.fail("售后单不存在"));
        }
        return c;
    }

    /** Whether the case still holds the device: not done and its intake not reversed. */
    private static boolean open(Request r, Map<String, Object> c) {
        List<Map<String, Object>> steps = steps(r, c);
        Map<String, Object> red = reversal(r, c, steps.get(0));
        return !SUCCESS.equals(stage(steps)) && (red == null || !"audited".equals(red.get("status")));
    }

    // ---------------------------------------------------------------- views in the app's shapes

    /** ItemsBean of one step: its own fields, the state of its transfers and reversals, dates as text. */
    private static Map<String, Object> stepView(Request r, Map<String, Object> c, Map<String, Object> step) {
        Map<String, Object> v = billView(step);
        v.put("nameSpecColor", nameSpecColor(step));
        if (pendingAllot(r, c, step) != null) {
            v.put("status", "auditing");
        }
        v.put("isAllot", of(r, c, ALLOT_TYPE, step.get("id")).isEmpty() ? "F" : "T");
        boolean redRecords = false;
        for (Map<String, Object> red : of(r, c, RED_TYPE, null)) {
            redRecords |= step.get("stageStatus").equals(red.get("stage"));
        }
        v.put("isRecoilRecord", redRecords ? "T" : "F");
        Map<String, Object> red = reversal(r, c, step);
        v.put("recoilFlag", red == null ? "F" : "T");
        if (red != null) {
            redFields(v, red);
        }
        return v;
    }

    /** A red reversal as its step, under the reversal's own id, code and state. */
    private static Map<String, Object> redView(Request r, Map<String, Object> c, Map<String, Object> red) {
        Map<String, Object> v = stepView(r, c, r.db.find("bills", "id", red.get("stepId")));
        v.putAll(Json.map("id", red.get("id"), "billCode", red.get("billCode"), "status", red.get("status"),
                "backFlag", red.get("backFlag"), "recoilFlag", "T"));
        redFields(v, red);
        return v;
    }

    private static void redFields(Map<String, Object> v, Map<String, Object> red) {
        v.putAll(Json.map("redRecoilStatus", red.get("status"), "redRecoilRemarks", red.get("remarks"),
                "redRecoilcreateName", red.get("createName"), "redRecoilcreateDate", ms(red.get("createDate")),
                "redRecoilconfirmer", red.get("confirmer"), "redRecoilconfirmDate", ms(red.get("confirmDate"))));
    }

    /** A transfer with the goods of its step: officeId/officeName the receiving store, warehouseName the sending one. */
    private static Map<String, Object> allotView(Request r, Map<String, Object> a) {
        Map<String, Object> step = r.db.find("bills", "id", a.get("stepId"));
        Map<String, Object> v = billView(step);
        v.putAll(billView(a));
        v.putAll(Json.map("nameSpec", nameSpec(step), "nameSpecColor", nameSpecColor(step), "officeId", a.get("warehouseId"),
                "officeName", a.get("warehouseName"), "warehouseName", a.get("officeName")));
        return v;
    }

    private static Map<String, Object> billView(Map<String, Object> b) {
        Map<String, Object> v = copy(b);
        v.putAll(Json.map("nameSpec", nameSpec(b), "createDate", ms(b.get("createDate")),
                "confirmName", b.get("confirmer"), "confirmDate", ms(b.get("confirmDate"))));
        return v;
    }

    /** ServicePostDataBean (OrderPostDataBean when printed): the case, the chosen bill (item) and every step (items). */
    private static Map<String, Object> caseView(Request r, Map<String, Object> c, Map<String, Object> item) {
        List<Map<String, Object>> steps = steps(r, c);
        List<Object> items = new ArrayList<>();
        Map<String, Object> take = null;
        for (Map<String, Object> step : steps) {
            items.add(stepView(r, c, step));
            take = TAKE.equals(step.get("stageStatus")) ? step : take;
        }
        Map<String, Object> in = steps.get(0);
        Map<String, Object> store = map(r.db.find("stores", "id", c.get("officeId")));
        Map<String, Object> v = copy(c);
        v.putAll(Json.map("billCode", (item == null ? in : item).get("billCode"),
                "status", (item == null ? map(items.get(items.size() - 1)) : item).get("status"),
                "stageStatus", stage(steps), "createDate", ms(c.get("createDate")), "nameSpec", nameSpec(c),
                "nameSpecColor", nameSpecColor(c), "points", String.valueOf((long) num(points(r, c))),
                "spareGoodsName", in.get("spareGoodsName"), "spareColor", in.get("spareColor"),
                "spareImei", in.get("spareImei"), "degree", in.get("degree"),
                "takeBackFlag", take == null ? null : take.get("takeBackFlag"),
                "receivePrice", take == null ? null : String.valueOf(num(take.get("receivePrice"))),
                "officeInfo", Json.map("id", store.get("id"), "smallTicket", store.get("smallTicket"),
                        "address", store.get("address"), "phone", store.get("phone")),
                "item", item, "items", items));
        return v;
    }

    private static Object points(Request r, Map<String, Object> c) {
        Map<String, Object> customer = r.db.find("customers", "uid", c.get("customerId"));
        return customer == null ? 0 : customer.get("points");
    }

    // ---------------------------------------------------------------- list and details

    /** AfterServiceListData rows of the cases in the user's stores (or on their way to one), by tab and filter. */
    private static Object list(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = post(r);
        List<String> stores = strings(user.get("officeIds"));
        List<String> offices = csv(str(post.get("officeId")));
        long from = empty(str(post.get("beforeDate"))) ? Long.MIN_VALUE : day(str(post.get("beforeDate")));
        long to = empty(str(post.get("afterDate"))) ? Long.MAX_VALUE : day(str(post.get("afterDate"))) + 86_399_999L;
        List<Map<String, Object>> rows = new ArrayList<>();
        int[] tabs = new int[4];
        for (Map<String, Object> c : r.db.where("afterSales", "companyCode", user.get("companyCode"))) {
            List<Map<String, Object>> steps = steps(r, c);
            Map<String, Object> allot = pendingAllot(r, c, steps.get(steps.size() - 1));
            long date = (long) num(c.get("createDate"));
            if ((stores.contains(c.get("officeId")) || allot != null && stores.contains(allot.get("warehouseId")))
                    && (offices.isEmpty() || offices.contains(c.get("officeId")))
                    && same(post.get("customerId"), c.get("customerId")) && same(post.get("goodsId"), c.get("goodsId"))
                    && contains(c.get("imei"), str(post.get("imei"))) && date >= from && date <= to) {
                int tab = tab(c, steps);
                tabs[0]++;
                tabs[tab] += tab > 0 ? 1 : 0;
                if (same(post.get("stageStatus"), "0") || String.valueOf(tab).equals(post.get("stageStatus"))) {
                    rows.add(row(r, c, steps, allot));
                }
            }
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> row) -> num(row.get("createDate"))).reversed());
        Map<String, Object> page = page(r, rows);
        page.put("vo", Json.map("all", String.valueOf(tabs[0]), "hasReceive", String.valueOf(tabs[1]),
                "returning", String.valueOf(tabs[2]), "waitingGoBack", String.valueOf(tabs[3])));
        return Json.ok("", page);
    }

    /** The list tab of a case: 1 received (or replaced, device not yet sent), 2 at the factory, 3 back, waiting for the customer; else 0. */
    private static int tab(Map<String, Object> c, List<Map<String, Object>> steps) {
        String stage = stage(steps);
        boolean replace = "T".equals(c.get("isReplace"));
        return IN.equals(stage) || TAKE.equals(stage) && replace ? 1 : RETURNFAC.equals(stage) ? 2
                : BACK.equals(stage) && !replace ? 3 : 0;
    }

    private static Map<String, Object> row(Request r, Map<String, Object> c, List<Map<String, Object>> steps,
                                           Map<String, Object> allot) {
        Map<String, Object> last = stepView(r, c, steps.get(steps.size() - 1));
        String stage = stage(steps);
        return Json.map("id", c.get("id"), "customerId", c.get("customerId"), "customerName", c.get("customerName"),
                "customerPhone", c.get("customerPhone"), "points", points(r, c), "nameSpecColor", nameSpecColor(c),
                "imei", c.get("imei"), "bug", c.get("bug"), "serviceTypeName", c.get("serviceTypeName"),
                "processType", c.get("processType"), "receiveDate", c.get("createDate"), "createDate", c.get("createDate"),
                "createId", last.get("createId"), "status", last.get("status"), "backFlag", last.get("backFlag"),
                "recoilFlag", last.get("recoilFlag"), "isAllot", allot == null ? "F" : "T", "stageStatus", stage,
                "stageStatusName", NAMES.get(stage), "officeId", c.get("officeId"), "officeName", c.get("officeName"));
    }

    /**
     * One case with one of its bills as item: the bill named by id, else the case's step, red reversal (recoilFlag
     * T) or transfer of the posted stage; actionType 0 asks for the case alone.
     */
    private static Object details(Request r) {
        Map<String, Object> user = r.user();
        String stage = str(r.get("stageStatus"));
        stage = "customerServiceAllocateBack".equals(stage) ? BACK : stage;
        Map<String, Object> bill = r.db.find("bills", "id", r.get("id"));
        bill = bill == null || bill.get("serviceId") == null ? null : bill;
        Map<String, Object> c = caseOf(r, user, bill == null ? r.get("id") : bill.get("serviceId"));
        return Json.ok("", Json.data(caseView(r, c, "0".equals(r.get("actionType")) ? null : chosen(r, c, bill, stage))));
    }

    private static Map<String, Object> chosen(Request r, Map<String, Object> c, Map<String, Object> bill, String stage) {
        Map<String, Object> item = null;
        if (bill != null && (ALLOT_TYPE.equals(bill.get("type")) || !ALLOT.containsKey(stage))) {
            item = view(r, c, bill);
        } else if (ALLOT.containsKey(stage)) {
            List<Map<String, Object>> allots = new ArrayList<>();
            for (Map<String, Object> a : of(r, c, ALLOT_TYPE, null)) {
                if (stage.equals(a.get("stage"))) {
                    allots.add(a);
                }
            }
            item = allots.isEmpty() ? null : allotView(r, allots.get(allots.size() - 1));
        } else if ("T".equals(r.get("recoilFlag"))) {
            for (Map<String, Object> red : of(r, c, RED_TYPE, null)) {
                item = stage.equals(red.get("stage")) ? redView(r, c, red) : item;
            }
        } else {
            for (Map<String, Object> step : steps(r, c)) {
                item = stage.equals(step.get("stageStatus")) ? stepView(r, c, step) : item;
            }
        }
        return item;
    }

    private static Map<String, Object> view(Request r, Map<String, Object> c, Map<String, Object> bill) {
        return ALLOT_TYPE.equals(bill.get("type")) ? allotView(r, bill)
                : RED_TYPE.equals(bill.get("type")) ? redView(r, c, bill) : stepView(r, c, bill);
    }

    // ---------------------------------------------------------------- saving steps and transfers

    /**
     * Saves a step (draft "new" or submitted "auditing", to the shop audit) or a transfer. The intake (id -1) opens
     * a case; a later step needs the one before it posted, and is made in the store that holds the device.
     */
    private static Object save(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = post(r);
        String stage = str(post.get("stageStatus"));
        if (ALLOT.containsKey(stage)) {
            return saveAllot(r, user, post, stage);
        }
        if (!NAMES.containsKey(stage) || SUCCESS.equals(stage)) {
            return Json.fail("未知的售后步骤");
        }
        Map<String, Object> item = map(post.get("item"));
        boolean opening = IN.equals(stage) && ("-1".equals(post.get("id")) || empty(str(post.get("id"))));
        Map<String, Object> c = opening ? null : caseOf(r, user, post.get("id"));
        Map<String, Object> bill = null;
        if (c != null) {
            List<Map<String, Object>> steps = steps(r, c);
            int at = order(c).indexOf(stage);
            if (at < steps.size()) {
                bill = steps.get(at);
                if (at != steps.size() - 1 || !"new".equals(bill.get("status")) || !user.get("id").equals(bill.get("createId"))) {
                    return Json.fail("只能修改自己的草稿或被驳回的单据");
                }
            } else if (at > steps.size()) {
                return Json.fail("请先完成上一步");
            } else {
                Map<String, Object> before = steps.get(at - 1);
                if (!"audited".equals(before.get("status")) || reversal(r, c, before) != null
                        || pendingAllot(r, c, before) != null) {
                    return Json.fail("上一步尚未审核完成");
                }
                if (!strings(user.get("officeIds")).contains(c.get("officeId"))) {
                    return Json.fail("您不在该门店,不能操作!");
                }
            }
        }
        Map<String, Object> fields = Json.map("remarks", post.get("remarks"), "receiveDate", item.get("receiveDate"));
        if (IN.equals(stage)) {
            Object office = strings(user.get("officeIds")).contains(post.get("officeId")) ? post.get("officeId") : user.get("officeId");
            c = c == null ? Json.map("id", r.db.newId("AS"), "companyCode", user.get("companyCode"),
                    "officeId", office, "officeName", storeName(r, office),
                    "createId", user.get("id"), "createName", user.get("name"), "createDate", System.currentTimeMillis()) : c;
            String problem = empty(str(item.get("goodsId"))) ? "请录入商品型号"
                    : empty(str(post.get("serviceType"))) ? "请选择处理方式"
                    : empty(str(post.get("customerName"))) ? "请填写客户姓名" : imeiProblem(r, user, str(item.get("imei")), c);
            if (problem != null) {
                return Json.fail(problem);
            }
            c.putAll(goods(r, item));
            boolean replace = "T".equals(post.get("isReplace"));
            c.putAll(Json.map("customerId", post.get("customerId"), "customerName", post.get("customerName"),
                    "customerPhone", post.get("customerPhone"), "bug", post.get("bug"),
                    "serviceType", post.get("serviceType"), "serviceTypeName", post.get("serviceTypeName"),
                    "isReplace", replace ? "T" : "F", "processType", replace ? "2" : "1",
                    "provideFlag", "T".equals(post.get("provideFlag")) ? "T" : "F"));
            fields.putAll(goods(r, item));
            fields.put("bug", post.get("bug"));
            for (String f : new String[]{"parts", "abrasion", "spareGoodsName", "spareColor", "spareImei", "degree"}) {
                fields.put(f, item.get(f));
            }
        } else if (RETURNFAC.equals(stage)) {
            Map<String, Object> unit = r.db.find("dealingsUnits", "id", item.get("dealingsUnitsId"));
            if (unit == null) {
                return Json.fail("请选择返厂单位");
            }
            fields.putAll(Json.map("dealingsUnitsId", unit.get("id"), "dealingsUnitsName", unit.get("name")));
        } else {
            if (empty(str(item.get("goodsId"))) && empty(str(item.get("goodsName")))) {
                return Json.fail("请选择商品");
            }
            String imei = str(item.get("imei"));
            String problem = BACK.equals(stage) && !imei.equals(c.get("imei")) ? imeiProblem(r, user, imei, c) : null;
            if (problem != null) {
                return Json.fail(problem);
            }
            fields.putAll(goods(r, item));
            fields.putAll(Json.map("imeiAssist", item.get("imeiAssist"), "imeiAssist2", item.get("imeiAssist2")));
            if (TAKE.equals(stage)) {
                fields.putAll(Json.map("receivePrice", num(post.get("receivePrice")), "totalPrice", num(post.get("receivePrice")),
                        "takeBackFlag", post.get("takeBackFlag")));
            }
        }
        if (bill == null) {
            bill = Json.map("id", r.db.newId("B"), "type", NAMES.get(stage), "receiptType", stage, "stageStatus", stage,
                    "serviceId", c.get("id"), "officeId", c.get("officeId"), "officeName", c.get("officeName"),
                    "createId", user.get("id"), "createName", user.get("name"), "createDate", System.currentTimeMillis());
        }
        bill.putAll(fields);
        submit(r, bill, str(post.get("billCode")), str(post.get("status")), c.get("customerId"));
        if (r.db.find("afterSales", "id", c.get("id")) == null) {
            r.db.add("afterSales", c);
        }
        return Json.map("status", 1, "info", "auditing".equals(bill.get("status")) ? "提交成功，等待审核" : "保存成功",
                "id", c.get("id"));
    }

    private static void submit(Request r, Map<String, Object> bill, String billCode, String status, Object customerId) {
        boolean auditing = "auditing".equals(status);
        bill.putAll(Json.map("billCode", billCode, "customerId", customerId, "status", auditing ? "auditing" : "new",
                "backFlag", "F"));
        bill.remove("audit");
        if (auditing) {
            bill.put("audit", "shop");
        }
        if (r.db.find("bills", "id", bill.get("id")) == null) {
            r.db.add("bills", bill);
        }
    }

    /** A transfer of the device at its last posted step (the stage's step) to another store, waiting for that store. */
    private static Object saveAllot(Request r, Map<String, Object> user, Map<String, Object> post, String stage) {
        Map<String, Object> c = caseOf(r, user, post.get("id"));
        List<Map<String, Object>> steps = steps(r, c);
        Map<String, Object> step = steps.get(steps.size() - 1);
        Map<String, Object> item = map(post.get("item"));
        Map<String, Object> to = r.db.find("stores", "id", post.get("officeId"));
        if (!ALLOT.get(stage).equals(step.get("stageStatus")) || !"audited".equals(step.get("status"))
                || reversal(r, c, step) != null || pendingAllot(r, c, step) != null) {
            return Json.fail("该售后单当前不能调拨");
        }
        if (to == null || !user.get("companyCode").equals(to.get("companyCode")) || to.get("id").equals(c.get("officeId"))) {
            return Json.fail("选择接收门店");
        }
        if (!strings(user.get("officeIds")).contains(c.get("officeId"))) {
            return Json.fail("您不在该门店,不能操作!");
        }
        Map<String, Object> bill = Json.map("id", r.db.newId("B"), "type", ALLOT_TYPE, "receiptType", stage,
                "stage", stage, "stageStatus", stage, "serviceId", c.get("id"), "stepId", step.get("id"),
                "officeId", c.get("officeId"), "officeName", c.get("officeName"), "warehouseId", to.get("id"),
                "warehouseName", to.get("name"), "saler2", item.get("saler2"), "salerId2", item.get("salerId2"),
                "receiveDate", item.get("receiveDate"), "remarks", post.get("remarks"), "createId", user.get("id"),
                "createName", user.get("name"), "createDate", System.currentTimeMillis(), "billCode", post.get("billCode"),
                "customerId", c.get("customerId"), "status", "auditing", "backFlag", "F");
        r.db.add("bills", bill);
        return Json.map("status", 1, "info", "调拨单已提交，等待接收门店审核", "id", bill.get("id"));
    }

    /** The receiving store passes a transfer (the case moves to it) or sends it back. */
    private static Object receive(Request r, boolean pass) {
        Map<String, Object> user = r.user();
        Map<String, Object> a = r.db.find("bills", "id", r.get("billId"));
        if (a == null || !ALLOT_TYPE.equals(a.get("type")) || !"auditing".equals(a.get("status"))) {
            return Json.fail("该调拨单不在待审核状态");
        }
        if (!strings(user.get("officeIds")).contains(a.get("warehouseId"))) {
            return Json.fail("只有接收门店可以审核调拨单");
        }
        if (!pass) {
            a.putAll(Json.map("status", "new", "backFlag", "T", "backReason", r.get("reason")));
            return Json.ok("单据已驳回", null);
        }
        a.putAll(Json.map("status", "audited", "confirmId", user.get("id"), "confirmer", user.get("name"),
                "confirmDate", System.currentTimeMillis()));
        r.db.find("afterSales", "id", a.get("serviceId")).putAll(Json.map("officeId", a.get("warehouseId"),
                "officeName", a.get("warehouseName")));
        return Json.ok("审核通过", null);
    }

    /** A red reversal of the case's last step (posted, not transferred), waiting for the shop audit. */
    private static Object reverse(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> step = r.db.find("bills", "id", r.get("billId"));
        if (step == null || !NAMES.containsKey(step.get("stageStatus"))) {
            return Json.fail("单据不存在");
        }
        Map<String, Object> c = caseOf(r, user, step.get("serviceId"));
        List<Map<String, Object>> steps = steps(r, c);
        if (steps.get(steps.size() - 1) != step || !"audited".equals(step.get("status"))) {
            return Json.fail("只能红字反冲售后单最后一步已审核的单据");
        }
        if (reversal(r, c, step) != null || !of(r, c, ALLOT_TYPE, step.get("id")).isEmpty()) {
            return Json.fail("该单据已红字反冲或已调拨");
        }
        String stage = str(step.get("stageStatus"));
        Map<String, Object> red = Json.map("id", r.db.newId("B"), "type", RED_TYPE, "receiptType", RED.get(stage),
                "stage", stage, "stageStatus", RED.get(stage), "serviceId", c.get("id"), "stepId", step.get("id"),
                "officeId", step.get("officeId"), "officeName", step.get("officeName"), "remarks", r.get("remarks"),
                "createId", user.get("id"), "createName", user.get("name"), "createDate", System.currentTimeMillis());
        submit(r, red, "HC" + str(step.get("billCode")), "auditing", c.get("customerId"));
        return Json.ok("红字反冲单已提交，等待审核", null);
    }

    /** Deletes the case's last step while it is the user's draft; deleting the intake deletes the case. */
    private static Object delete(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> c = caseOf(r, user, r.get("id"));
        List<Map<String, Object>> steps = steps(r, c);
        Map<String, Object> last = steps.get(steps.size() - 1);
        if (!"new".equals(last.get("status")) || !user.get("id").equals(last.get("createId"))) {
            return Json.fail("只能删除自己制作的草稿");
        }
        r.db.all("bills").remove(last);
        if (steps.size() == 1) {
            r.db.all("afterSales").remove(c);
        }
        return Json.ok("删除成功", null);
    }

    // ---------------------------------------------------------------- IMEIs

    /** Why imei cannot be taken in for case c (null when it can): it is in the company's stock, or in another open case. */
    private static String imeiProblem(Request r, Map<String, Object> user, String imei, Map<String, Object> c) {
        if (imei.isEmpty()) {
            return null;
        }
        for (Map<String, Object> st : r.db.where("stock", "imei", imei)) {
            if ("InWarehouse".equals(st.get("status")) && user.get("companyCode").equals(company(r, st.get("officeId")))) {
                return "该串码在库存中，不是顾客的机器";
            }
        }
        for (Map<String, Object> o : r.db.where("afterSales", "imei", imei)) {
            if (o != c && o.get("companyCode").equals(user.get("companyCode")) && open(r, o)) {
                return "该串码已在售后中";
            }
        }
        return null;
    }

    /**
     * status 1 when the IMEI (imeiCode) that came back from the factory may go on the bill whose code the app posts as
     * billId, else 0 with why. (The intake's checkImeiCode_v2 is PrintScan's stock check; saving the intake checks the rest.)
     */
    private static Object checkImei(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> bill = r.db.find("bills", "billCode", r.get("billId"));
        Map<String, Object> c = bill == null ? null : r.db.find("afterSales", "id", bill.get("serviceId"));
        String problem = imeiProblem(r, user, str(r.get("imeiCode")).trim(), c);
        return problem == null ? Json.status(1, "串码可用") : Json.fail(problem);
    }

    /** SoldImeiInfo of the IMEIs on the company's posted retail and wholesale bills that are not back in stock. */
    private static Object soldImeis(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        for (Map<String, Object> b : sales(r, user, null)) {
            for (Map<String, Object> line : list(b.get("items"))) {
                for (String imei : imeis(line)) {
                    if (contains(imei, r.get("imeiCode")) && !inStock(r, imei)) {
                        found.put(imei, imeiRow(r, line, imei, r.get("imeiCode")));
                    }
                }
            }
        }
        return Json.ok("", page(r, new ArrayList<>(found.values())));
    }

    /** SoldImeiInfo of the IMEIs taken in by the company's cases that hold name. */
    private static Object caseImeis(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        for (Map<String, Object> c : r.db.where("afterSales", "companyCode", user.get("companyCode"))) {
            String imei = str(c.get("imei"));
            if (!imei.isEmpty() && contains(imei, r.get("name"))) {
                found.put(imei, imeiRow(r, c, imei, r.get("name")));
            }
        }
        return Json.ok("", page(r, new ArrayList<>(found.values())));
    }

    private static Map<String, Object> imeiRow(Request r, Map<String, Object> line, String imei, String search) {
        Map<String, Object> row = goods(r, line);
        Map<String, Object> g = map(r.db.find("goods", "id", line.get("goodsId")));
        row.putAll(Json.map("imei", imei, "nameSpec", nameSpec(row), "isImeiAssist", g.get("isImeiAssist"),
                "assistNum", g.get("assistNum"), "correlate", imei.equals(str(search).trim()) ? "1" : "0"));
        return row;
    }

    private static boolean inStock(Request r, String imei) {
        for (Map<String, Object> st : r.db.where("stock", "imei", imei)) {
            if ("InWarehouse".equals(st.get("status"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- a customer's purchases

    /** CustomerHistoryData: the lines of the customer's posted sales in the dates, each with its after-sale state. */
    private static Object history(Request r) {
        Map<String, Object> user = r.user();
        long from = empty(r.get("confirmDate1")) ? Long.MIN_VALUE : day(r.get("confirmDate1"));
        long to = empty(r.get("confirmDate2")) ? Long.MAX_VALUE : day(r.get("confirmDate2")) + 86_399_999L;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : sales(r, user, r.get("customerId"))) {
            long date = (long) num(b.get("confirmDate") != null ? b.get("confirmDate") : b.get("createDate"));
            if (date < from || date > to) {
                continue;
            }
            for (Map<String, Object> line : list(b.get("items"))) {
                List<String> imeis = imeis(line);
                boolean inService = false;
                for (String imei : imeis) {
                    for (Map<String, Object> c : r.db.where("afterSales", "imei", imei)) {
                        inService |= c.get("companyCode").equals(user.get("companyCode")) && open(r, c);
                    }
                }
                Map<String, Object> row = goods(r, line);
                row.putAll(Json.map("id", line.get("id"), "itemId", line.get("id"), "salesId", b.get("id"),
                        "receiptCode", b.get("billCode"), "billType", b.get("receiptType"),
                        "isSalesNotStock", b.get("isSalesNotStock"), "createDate", date,
                        "customerId", b.get("customerId"), "officeId", b.get("officeId"), "officeName", b.get("officeName"),
                        "imeiCodes", String.join(",", imeis), "imeiFlag", imeis.isEmpty() ? "0" : "1",
                        "imeiStatus", imeis.stream().anyMatch(i -> !inStock(r, i)) ? "HaveSales" : "InWarehouse",
                        "soldStatus", inService ? -1 : 0, "receiptQty", qty(line),
                        "returnedQty", num(line.get("returnedQty")), "unitPrice", num(line.get("unitPrice")),
                        "totalPrice", num(line.get("totalPrice"))));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> row) -> num(row.get("createDate"))).reversed());
        return Json.ok("", page(r, rows));
    }

    /** The company's posted (not reversed) retail and wholesale bills, of one customer when customerId is given. */
    private static List<Map<String, Object>> sales(Request r, Map<String, Object> user, String customerId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> b : r.db.all("bills")) {
            if (("零售单".equals(b.get("type")) || "批发单".equals(b.get("type"))) && "audited".equals(b.get("status"))
                    && !"T".equals(b.get("recoilFlag")) && user.get("companyCode").equals(company(r, b.get("officeId")))
                    && (customerId == null || customerId.equals(b.get("customerId")))) {
                found.add(b);
            }
        }
        return found;
    }

    private static List<String> imeis(Map<String, Object> line) {
        return csv(str(line.get("imei") != null ? line.get("imei") : line.get("imeiCodes")));
    }

    private static double qty(Map<String, Object> line) {
        return num(line.get("receiptQty") != null ? line.get("receiptQty") : line.get("qty"));
    }

    // ---------------------------------------------------------------- service types and 售后单

    /** ColorData of the company's service types (value, label; canEdit T for the ones the shop added). */
    private static Object serviceTypes(Request r) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : r.db.where("afterSaleTypes", "companyCode", user.get("companyCode"))) {
            if (empty(r.get("delFlag")) || r.get("delFlag").equals(str(t.get("delFlag")))) {
                rows.add(Json.map("id", t.get("id"), "value", t.get("value"), "label", t.get("label"),
                        "canEdit", t.get("canEdit"), "delFlag", t.get("delFlag")));
            }
        }
        return Json.ok("", Json.map("data", rows, "total", rows.size()));
    }

    /** Adds a service type (id -1) or renames one the shop added; names are unique. */
    private static Object saveServiceType(Request r) {
        Map<String, Object> user = r.user();
        String name = str(r.get("name")).trim();
        if (name.isEmpty()) {
            return Json.fail("请输入处理方式名称");
        }
        for (Map<String, Object> t : r.db.where("afterSaleTypes", "companyCode", user.get("companyCode"))) {
            if (name.equals(t.get("label")) && !t.get("id").equals(r.get("id"))) {
                return Json.fail("处理方式已存在");
            }
        }
        if ("-1".equals(r.get("id"))) {
            String id = r.db.newId("AT");
            r.db.add("afterSaleTypes", Json.map("id", id, "companyCode", user.get("companyCode"), "value", id,
                    "label", name, "canEdit", "T", "delFlag", "0"));
            return Json.ok("保存成功", null);
        }
        Map<String, Object> t = r.db.find("afterSaleTypes", "id", r.get("id"));
        if (t == null || !"T".equals(t.get("canEdit")) || !t.get("companyCode").equals(user.get("companyCode"))) {
            return Json.fail("该处理方式不能修改");
        }
        t.put("label", name);
        return Json.ok("保存成功", null);
    }

    /** OrderPostDataBean of a 售后单 (repair charge bill): its lines with their repair parts, dates as text. */
    private static Object orderDetails(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> b = r.db.find("bills", "id", r.get("id"));
        if (b == null || !ORDER_TYPE.equals(b.get("type")) || !user.get("companyCode").equals(company(r, b.get("officeId")))) {
            return Json.fail("单据不存在");
        }
        Map<String, Object> v = copy(b);
        Map<String, Object> customer = map(r.db.find("customers", "uid", b.get("customerId")));
        v.putAll(Json.map("receiptCode", b.get("billCode"), "createDate", ms(b.get("createDate")),
                "confirmDate", ms(b.get("confirmDate")), "points", customer.get("points")));
        return Json.ok("", Json.data(v));
    }

    // ---------------------------------------------------------------- helpers

    /** The goods fields of a posted item or line: ids as posted, names and labels from the goods and colours. */
    private static Map<String, Object> goods(Request r, Map<String, Object> item) {
        Map<String, Object> g = map(r.db.find("goods", "id", item.get("goodsId")));
        Map<String, Object> color = map(r.db.find("colors", "id", item.get("color")));
        String name = str(g.get("name")).isEmpty() ? str(item.get("goodsName") != null ? item.get("goodsName") : item.get("name"))
                : str(g.get("name"));
        return Json.map("goodsId", item.get("goodsId"), "goodsName", name,
                "spec", g.get("spec") != null ? g.get("spec") : item.get("spec"),
                "specLabel", g.get("specLabel") != null ? g.get("specLabel") : item.get("specLabel"),
                "color", item.get("color"), "colorLabel", color.get("label") != null ? color.get("label") : item.get("colorLabel"),
                "imei", item.get("imei"));
    }

    private static String nameSpec(Map<String, Object> g) {
        return (str(g.get("goodsName")) + " " + str(g.get("specLabel"))).trim();
    }

    private static String nameSpecColor(Map<String, Object> g) {
        return (nameSpec(g) + " " + str(g.get("colorLabel"))).trim();
    }

    private static Object company(Request r, Object officeId) {
        return map(r.db.find("stores", "id", officeId)).get("companyCode");
    }

    private static Object storeName(Request r, Object officeId) {
        return map(r.db.find("stores", "id", officeId)).get("name");
    }

    private static Map<String, Object> post(Request r) {
        return empty(r.get("postDate")) ? Json.map() : Json.GSON.fromJson(r.get("postDate"),
                new TypeToken<Map<String, Object>>() {
                }.getType());
    }

    /** DatamodelListBeans: the posted page (1-based) of lines rows and the total. */
    private static Map<String, Object> page(Request r, List<Map<String, Object>> rows) {
        int lines = empty(r.get("lines")) ? Math.max(rows.size(), 1) : Integer.parseInt(r.get("lines"));
        int from = Math.min(rows.size(), ((empty(r.get("page")) ? 1 : Integer.parseInt(r.get("page"))) - 1) * lines);
        return Json.map("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + lines))),
                "total", rows.size());
    }

    /** Midnight of a yyyy-MM-dd day (month and day may have one digit). */
    private static long day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()).getTime();
        } catch (ParseException e) {
            throw new Json.Stop(Json.fail("日期格式不正确: " + date));
        }
    }

    /** A millisecond date as the text the app parses with Long.parseLong, or null. */
    private static String ms(Object date) {
        return date == null ? null : String.valueOf((long) num(date));
    }

    private static boolean same(Object want, Object value) {
        return want == null || str(want).isEmpty() || str(want).equals(str(value));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o == null ? Json.map() : (Map<String, Object>) o;
    }

    private static Map<String, Object> copy(Map<String, Object> rec) {
        return new HashMap<>(rec);
    }

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) list) {
            out.add(String.valueOf(o));
        }
        return out;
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

    private static boolean contains(Object value, String key) {
        return empty(key) || value != null && value.toString().toLowerCase().contains(key.trim().toLowerCase());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
