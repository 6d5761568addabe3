// Stand-in back-end server: the typeclasses of customers, follow-up visits, CRM statistics, points
// exchange and SMS group-send bills, the old after-sale service records; bills as in BILLS.md.
package stubserver;

import static stubserver.Json.num;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Customers {

    private static final String EXCHANGE = "积分兑换单";
    private static final String SMS = "短信群发单";
    /** The 进店事物 of a visit plan, which is also the status of its customer. */
    private static final Map<String, String> STATUS = Map.of("11", "咨询", "12", "预订", "13", "已购机", "14", "售后");
    private static final String[] VISIT_TYPES = {"聊天", "电话", "短信", "QQ", "微信", "其他"};
    private static final String[] STAGES = {"", "接机", "返厂", "返厂返回", "已取机"};
    private static final Map<String, String> SERVICE_TYPES = Map.of("1", "维修", "2", "换新", "3", "其它");
    /** Rows of a page when the app posts a page but no lines (DataPage's page size). */
    private static final int PAGE = 15;
    private static final long DAY = 86_400_000L;

    static void register(StubServer s) {
        s.on(StubServer.FW, "queryMyCustomerList_v2", Customers::myCustomers);
        s.on(StubServer.FW, "queryMyCustomerDetails_v2", Customers::customerDetails);
        s.on(StubServer.FW, "saveCustomer_v2", Customers::saveCustomer);
        s.on(StubServer.FW, "saveCustomerIgnoreRemind_v2", Customers::ignoreCustomer);
        s.on(StubServer.FW, "queryCustomerInfoListN_v2", Customers::customerStatistics);
        s.on(StubServer.FW, "queryCustomerByUser_v2", Customers::staffStatistics);
        s.on(StubServer.FW, "queryVisitPlanDetails_v2", Customers::planDetails);
        s.on(StubServer.FW, "saveVisitPlan_v2", Customers::savePlan);
        s.on(StubServer.FW, "saveVisitPlanItem_v2", Customers::saveVisit);
        s.on(StubServer.FW, "queryUserVisitPlan_v2", Customers::myPlans);
        s.on(StubServer.FW, "queryTodayAgency_v2", Customers::staffPlans);
        s.on(StubServer.FW, "querySmsCustomerList_v2", Customers::smsCustomers);
        s.on(StubServer.FW, "querySmsGroupDetails_v2", Customers::smsDetails);
        s.on(StubServer.FW, "saveSmsGroup_v2", Customers::saveSms);
        s.on(StubServer.FW, "queryExchangeDetails_v2", Customers::exchangeDetails);
        s.on(StubServer.FW, "saveExchangePoint_v2", Customers::saveExchange);
        for (String tc : new String[]{"finishShopAuditBill", "backShopAuditBill", "finishAdvancedAuditBill",
                "backAdvancedAuditBill"}) {
            Handler audit = s.handler(StubServer.DK, tc);
            s.on(StubServer.DK, tc, r -> audit(r, audit, tc.startsWith("finish")));
        }
        s.on(StubServer.DK, "queryCustomerService", Customers::services);
        s.on(StubServer.DK, "readCustomerService", Customers::service);
        s.on(StubServer.DK, "saveCustomerService", Customers::saveService);
        s.on(StubServer.DK, "querySoldedGoods", Customers::soldGoods);
        s.on(StubServer.DK, "queryUserInfo", Customers::people);
    }

    // ---------------------------------------------------------------- customers

    /** CustomerDataBean rows of the customers that follow the user (or objUserId), by name/mobile and status. */
    private static Object myCustomers(Request r) {
        Map<String, Object> user = r.user();
        String follower = r.get("objUserId") == null ? (String) user.get("id") : r.get("objUserId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : customers(r, user)) {
            if (follower.equals(owner(r, c)) && (contains(c.get("name"), r.get("name")) || contains(c.get("mobile"), r.get("name")))
                    && (empty(r.get("status")) || r.get("status").equals(status(r, c)))) {
                rows.add(customerRow(r, c));
            }
        }
        return Json.ok("", page(r, rows));
    }

    /** CustomerData of one customer; dates as milliseconds. */
    private static Object customerDetails(Request r) {
        Map<String, Object> c = customer(r, r.user(), r.get("id"));
        Map<String, Object> data = copy(c);
        data.put("birthday", c.get("birthday") == null ? null : String.valueOf(c.get("birthday")));
        data.put("ignoreRemind", c.getOrDefault("ignoreRemind", "0"));
        return Json.ok("", Json.data(data));
    }

    /** Adds (uId empty) or edits a customer of the company; a posted visitPlanReq list adds its plans. */
    private static Object saveCustomer(Request r) {
        Map<String, Object> user = r.user();
        String phone = r.get("phone");
        if (empty(phone)) {
            return Json.fail("请输入客户手机号");
        }
        Map<String, Object> c = empty(r.get("uId")) ? null : customer(r, user, r.get("uId"));
        for (Map<String, Object> other : customers(r, user)) {
            if (phone.equals(other.get("mobile")) && other != c) {
                return Json.fail("手机号" + phone + "已是客户" + other.get("name") + "的号码");
            }
        }
        List<Map<String, Object>> plans = new ArrayList<>();
        if (!empty(r.get("postDate"))) {
            Map<String, Object> post = Json.GSON.fromJson(r.get("postDate"), new TypeToken<Map<String, Object>>() {
            }.getType());
            plans = list(post.get("visitPlanReq"));
            for (Map<String, Object> plan : plans) {
                checkPlan(str(plan.get("description")), str(plan.get("planDate")));
            }
        }
        if (c == null) {
            c = r.db.add("customers", Json.map("uid", r.db.newId("K"), "companyCode", user.get("companyCode"),
                    "officeId", user.get("officeId"), "points", 0, "customerLevel", "1", "userId", user.get("id"),
                    "createDate", System.currentTimeMillis()));
        }
        c.put("mobile", phone);
        for (String f : new String[]{"name", "nickName", "sex", "isLunar", "wechatCode", "qq", "email", "customerLevel",
                "address", "remarks"}) {
            if (r.get(f) != null) {
                c.put(f, r.get(f));
            }
        }
        if (!empty(r.get("birthday"))) {
            c.put("birthday", day(r.get("birthday")));
        }
        if ("my".equals(r.get("createId")) && r.get("ignoreRemind") != null) {
            c.put("ignoreRemind", r.get("ignoreRemind"));
        }
        for (Map<String, Object> plan : plans) {
            newPlan(r, user, c, plan);
        }
        for (Map<String, Object> plan : r.db.where("visitPlans", "customerId", c.get("uid"))) {
            syncTodo(r, plan);
        }
        return Json.ok("客户已保存", null);
    }

    /** Sets whether the customer's visit plans remind anyone (ignoreRemind "1": no more reminders). */
    private static Object ignoreCustomer(Request r) {
        Map<String, Object> c = customer(r, r.user(), r.get("customerId"));
        c.put("ignoreRemind", r.get("ignoreRemind"));
        for (Map<String, Object> plan : r.db.where("visitPlans", "customerId", c.get("uid"))) {
            syncTodo(r, plan);
        }
        return Json.ok("已经忽略该客户的提醒", null);
    }

    /** 客户统计: customers of the chosen stores (officeId "-1": all the user's), by name and the filter. */
    private static Object customerStatistics(Request r) {
        Map<String, Object> user = r.user();
        List<String> stores = "-1".equals(r.get("officeId")) || empty(r.get("officeId"))
                ? strings(user.get("officeIds")) : csv(r.get("officeId"));
        JsonObject filter = postDate(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : customers(r, user)) {
            if (stores.contains(c.get("officeId")) && passes(r, c, filter)
                    && (contains(c.get("name"), r.get("name")) || contains(c.get("mobile"), r.get("name")))) {
                rows.add(customerRow(r, c));
            }
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> row) -> num(row.get("totalPrice"))).reversed());
        return Json.ok("", page(r, rows));
    }

    /** CustomerBean rows of the user's stores' customers that pass the filter, for an SMS group send. */
    private static Object smsCustomers(Request r) {
        Map<String, Object> user = r.user();
        JsonObject filter = postDate(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : customers(r, user)) {
            if (strings(user.get("officeIds")).contains(c.get("officeId")) && passes(r, c, filter)) {
                rows.add(Json.map("customerId", c.get("uid"), "customerName", c.get("name"), "customerMobile", c.get("mobile")));
            }
        }
        return Json.ok("", page(r, rows));
    }

    /**
     * The customer filter (OrderPostData): store, points, and of the purchases within createDate..createDate2 their
     * handler, goods or brand, a line's unit price and their sum.
     */
    private static boolean passes(Request r, Map<String, Object> c, JsonObject f) {
        List<String> stores = csv(text(f, "officeIdTagName"));
        if (!stores.isEmpty() && !stores.contains(c.get("officeId"))) {
            return false;
        }
        long from = text(f, "createDate").isEmpty() ? Long.MIN_VALUE : day(text(f, "createDate"));
        long to = text(f, "createDate2").isEmpty() ? Long.MAX_VALUE : day(text(f, "createDate2")) + DAY - 1;
        List<Map<String, Object>> sales = new ArrayList<>();
        for (Map<String, Object> b : sales(r, c)) {
            if (billDate(b) >= from && billDate(b) <= to) {
                sales.add(b);
            }
        }
        String handler = text(f, "createIdTagName");
        List<String> goods = csv(text(f, "goodsIdsTagName"));
        boolean priced = text(f, "startPrice").isEmpty() && text(f, "endPrice").isEmpty();
        boolean handled = handler.isEmpty(), bought = goods.isEmpty();
        double sum = 0;
        for (Map<String, Object> b : sales) {
            sum += num(b.get("totalPrice"));
            handled |= handler.equals(b.get("createId"));
            for (Map<String, Object> line : list(b.get("items"))) {
                bought |= goodsIn(r, line.get("goodsId"), goods);
                priced |= within(num(line.get("unitPrice")), text(f, "startPrice"), text(f, "endPrice"));
            }
        }
        return handled && bought && priced
                && within(sum, text(f, "startSumPrice"), text(f, "endSumPrice"))
                && within(num(c.get("points")), text(f, "startPoint"), text(f, "endPoint"));
    }

    /** Whether the goods, or a goods type above it, is one of ids. */
    private static boolean goodsIn(Request r, Object goodsId, List<String> ids) {
        if (ids.contains(goodsId)) {
            return true;
        }
        Map<String, Object> g = r.db.find("goods", "id", goodsId);
        for (Object t = g == null ? null : g.get("typeId"); t != null && !"-1".equals(t); ) {
            if (ids.contains(t)) {
                return true;
            }
            Map<String, Object> type = r.db.find("goodsTypes", "id", t);
            t = type == null ? null : type.get("parentId");
        }
        return false;
    }

    private static Map<String, Object> customerRow(Request r, Map<String, Object> c) {
        return Json.map("uid", c.get("uid"), "customerId", c.get("uid"), "name", c.get("name"), "customerName", c.get("name"),
                "mobile", c.get("mobile"), "status", status(r, c), "customerLevel", c.get("customerLevel"),
                "totalPrice", spent(r, c));
    }

    private static List<Map<String, Object>> customers(Request r, Map<String, Object> user) {
        return r.db.where("customers", "companyCode", user.get("companyCode"));
    }

    private static Map<String, Object> customer(Request r, Map<String, Object> user, String uid) {
        Map<String, Object> c = r.db.find("customers", "uid", uid);
        if (c == null || !c.get("companyCode").equals(user.get("companyCode"))) {
            throw new Json.Stop(Json.fail("客户不存在"));
        }
        return c;
    }

    /** The customer's follower: who added them, else who planned their first visit, else who sold to them first. */
    private static Object owner(Request r, Map<String, Object> c) {
        if (c.get("userId") != null) {
            return c.get("userId");
        }
        Map<String, Object> plan = r.db.where("visitPlans", "customerId", c.get("uid")).stream()
                .min(Comparator.comparingDouble(p -> num(p.get("createDate")))).orElse(null);
        if (plan != null) {
            return plan.get("userId");
        }
        Map<String, Object> sale = sales(r, c).stream().min(Comparator.comparingLong(Customers::billDate)).orElse(null);
        return sale == null ? null : sale.get("createId");
    }

    /** The 进店事物 of the customer's latest visit plan ("11" 咨询 when none). */
    private static String status(Request r, Map<String, Object> c) {
        return r.db.where("visitPlans", "customerId", c.get("uid")).stream()
                .max(Comparator.comparingDouble(p -> num(p.get("createDate"))))
                .map(p -> str(p.get("status"))).orElse("11");
    }

    /** The customer's retail and wholesale bills that were not reversed. */
    private static List<Map<String, Object>> sales(Request r, Map<String, Object> c) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> b : r.db.where("bills", "customerId", c.get("uid"))) {
            if (("零售单".equals(b.get("type")) || "批发单".equals(b.get("type"))) && !"T".equals(b.get("recoilFlag"))) {
                found.add(b);
            }
        }
        return found;
    }

    private static double spent(Request r, Map<String, Object> c) {
        return sales(r, c).stream().mapToDouble(b -> num(b.get("totalPrice"))).sum();
    }

    // ---------------------------------------------------------------- visit plans

    /** VisitPlansDetailsListBean pages of a customer's plans (or the one plan id), newest page first; vo sums the customer. */
    private static Object planDetails(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> c = customer(r, user, r.get("customerId"));
        List<Map<String, Object>> plans = new ArrayList<>();
        for (Map<String, Object> plan : r.db.where("visitPlans", "customerId", c.get("uid"))) {
            if (empty(r.get("id")) || r.get("id").equals(plan.get("id"))) {
                plans.add(plan);
            }
        }
        plans.sort(Comparator.comparingDouble((Map<String, Object> p) -> num(p.get("createDate"))).reversed());
        List<Object> rows = new ArrayList<>();
        for (Object plan : (List<?>) page(r, plans).get("data")) {
            rows.add(0, planRow(c, (Map<String, Object>) plan));
        }
        long waiting = plans.stream().filter(p -> open(r, p)).count();
        return Json.ok("", Json.map("data", rows, "total", plans.size(), "vo", Json.map("customerLevel",
                c.get("customerLevel"), "price", spent(r, c), "waitingVisitCount", String.valueOf(waiting),
                "status", status(r, c))));
    }

    private static Map<String, Object> planRow(Map<String, Object> c, Map<String, Object> plan) {
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> item : list(plan.get("items"))) {
            results.add(Json.map("createDate", ms(item.get("createDate")), "visitResult", item.get("visitResult"),
                    "visitTypeName", VISIT_TYPES[Integer.parseInt(str(item.get("visitType")))]));
        }
        return Json.map("id", plan.get("id"), "customerid", c.get("uid"), "customername", c.get("name"),
                "status", plan.get("status"), "description", plan.get("description"), "planDate", ms(plan.get("planDate")),
                "remind", plan.get("remind"), "ignoreRemind", plan.get("ignoreRemind"), "remarks", plan.get("remarks"),
                "createDate", ms(plan.get("createDate")), "items", results);
    }

    /** Adds a plan for customerId, or changes the posted fields of plan planid (ignoreRemind "1": ignore it). */
    private static Object savePlan(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> plan;
        if (r.get("planid") == null) {
            checkPlan(r.get("description"), r.get("planDate"));
            plan = newPlan(r, user, customer(r, user, r.get("customerId")), Json.map());
        } else {
            plan = r.db.find("visitPlans", "id", r.get("planid"));
            if (plan == null) {
                return Json.fail("回访计划不存在");
            }
        }
        for (String f : new String[]{"status", "description", "remind", "remarks", "ignoreRemind"}) {
            if (r.get(f) != null) {
                plan.put(f, r.get(f));
            }
        }
        if (!empty(r.get("planDate"))) {
            plan.put("planDate", day(r.get("planDate")));
        }
        syncTodo(r, plan);
        return Json.ok(r.get("planid") == null ? "回访计划已添加" : "回访计划已保存", null);
    }

    private static void checkPlan(String description, String planDate) {
        if (empty(description)) {
            throw new Json.Stop(Json.fail("请输入事务计划内容"));
        }
        if (empty(planDate)) {
            throw new Json.Stop(Json.fail("请选择回访时间"));
        }
    }

    private static Map<String, Object> newPlan(Request r, Map<String, Object> user, Map<String, Object> c,
                                               Map<String, Object> fields) {
        Map<String, Object> plan = r.db.add("visitPlans", Json.map("id", r.db.newId("V"), "customerId", c.get("uid"),
                "userId", user.get("id"), "officeId", c.get("officeId"), "status", "11", "ignoreRemind", "0",
                "createDate", System.currentTimeMillis(), "items", new ArrayList<>()));
        plan.putAll(fields);
        plan.remove("visitPlanReq");
        if (fields.get("planDate") != null) {
            plan.put("planDate", day(str(fields.get("planDate"))));
        }
        syncTodo(r, plan);
        return plan;
    }

    /** Records a visit's way (visitType 0..5) and result on plan planid, which is then done. */
    private static Object saveVisit(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> plan = r.db.find("visitPlans", "id", r.get("planid"));
        if (plan == null) {
            return Json.fail("回访计划不存在");
        }
        if (empty(r.get("visitResult"))) {
            return Json.fail("请输入回访结果");
        }
        int type = empty(r.get("visitType")) ? -1 : Integer.parseInt(r.get("visitType"));
        if (type < 0 || type >= VISIT_TYPES.length) {
            return Json.fail("请选择回访方式");
        }
        list(plan.get("items")).add(Json.map("createDate", System.currentTimeMillis(), "visitType", String.valueOf(type),
                "visitResult", r.get("visitResult"), "userId", user.get("id")));
        syncTodo(r, plan);
        return Json.ok("回访结果已保存", null);
    }

    /** The user's plans: scan_type "1" those still open and due by today (earliest first), else all (latest first). */
    private static Object myPlans(Request r) {
        Map<String, Object> user = r.user();
        boolean today = "1".equals(r.get("scan_type"));
        long end = day(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())) + DAY - 1;
        List<Map<String, Object>> plans = new ArrayList<>();
        for (Map<String, Object> plan : r.db.where("visitPlans", "userId", user.get("id"))) {
            if ((!today || open(r, plan) && num(plan.get("planDate")) <= end)
                    && (empty(r.get("status")) || r.get("status").equals(plan.get("status")))) {
                plans.add(plan);
            }
        }
        Comparator<Map<String, Object>> byDate = Comparator.comparingDouble(p -> num(p.get("planDate")));
        plans.sort(today ? byDate : byDate.reversed());
        return Json.ok("", dbList(r, plans, null));
    }

    /** One employee's plans made within createDate1..2 (plansStatus "2": those visited), by status; vo counts each status. */
    private static Object staffPlans(Request r) {
        r.user();
        Map<String, Integer> counts = new HashMap<>();
        for (String code : STATUS.keySet()) {
            counts.put(code, 0);
        }
        List<Map<String, Object>> plans = new ArrayList<>();
        for (Map<String, Object> plan : staffRange(r, r.get("objUserId"))) {
            if (!"2".equals(r.get("plansStatus")) || !list(plan.get("items")).isEmpty()) {
                counts.merge(str(plan.get("status")), 1, Integer::sum);
                if (empty(r.get("status")) || r.get("status").equals(plan.get("status"))) {
                    plans.add(plan);
                }
            }
        }
        plans.sort(Comparator.comparingDouble((Map<String, Object> p) -> num(p.get("createDate"))).reversed());
        return Json.ok("", dbList(r, plans, counts));
    }

    /** 职员跟单统计: per employee of the chosen stores, customers followed and plans made / visited within the dates. */
    private static Object staffStatistics(Request r) {
        Map<String, Object> user = r.user();
        List<String> stores = empty(r.get("officeId")) ? strings(user.get("officeIds")) : csv(r.get("officeId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : r.db.where("users", "companyCode", user.get("companyCode"))) {
            if (stores.contains(u.get("officeId")) && contains(u.get("name"), r.get("name"))) {
                long followed = customers(r, user).stream().filter(c -> u.get("id").equals(owner(r, c))).count();
                List<Map<String, Object>> plans = staffRange(r, (String) u.get("id"));
                long visited = plans.stream().filter(p -> !list(p.get("items")).isEmpty()).count();
                Map<String, Object> store = r.db.find("stores", "id", u.get("officeId"));
                rows.add(Json.map("id", u.get("id"), "name", u.get("name"), "officeName", store.get("name"),
                        "friendCount", String.valueOf(followed), "totalCount", String.valueOf(plans.size()),
                        "finishCount", String.valueOf(visited)));
            }
        }
        return Json.ok("", page(r, rows));
    }

    /** The employee's plans made within the posted createDate1..createDate2. */
    private static List<Map<String, Object>> staffRange(Request r, String userId) {
        long from = empty(r.get("createDate1")) ? Long.MIN_VALUE : day(r.get("createDate1"));
        long to = empty(r.get("createDate2")) ? Long.MAX_VALUE : day(r.get("createDate2")) + DAY - 1;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> plan : r.db.where("visitPlans", "userId", userId)) {
            if (num(plan.get("createDate")) >= from && num(plan.get("createDate")) <= to) {
                found.add(plan);
            }
        }
        return found;
    }

    /** RetDBList: a page of plans as RetDBData, total (text) and vo. */
    private static Map<String, Object> dbList(Request r, List<Map<String, Object>> plans, Object vo) {
        Map<String, Object> page = page(r, plans);
        List<Object> rows = new ArrayList<>();
        for (Object o : (List<?>) page.get("data")) {
            Map<String, Object> plan = (Map<String, Object>) o;
            Map<String, Object> c = r.db.find("customers", "uid", plan.get("customerId"));
            rows.add(Json.map("planid", plan.get("id"), "customerid", c.get("uid"), "customername", c.get("name"),
                    "customerphone", c.get("mobile"), "status", plan.get("status"),
                    "planStatusName", STATUS.get(str(plan.get("status"))), "planDate", ms(plan.get("planDate")),
                    "description", plan.get("description")));
        }
        return Json.map("data", rows, "total", String.valueOf(plans.size()), "vo", vo);
    }

    /** A plan waits for a visit while it has no result and neither it nor its customer is ignored. */
    private static boolean open(Request r, Map<String, Object> plan) {
        Map<String, Object> c = r.db.find("customers", "uid", plan.get("customerId"));
        return list(plan.get("items")).isEmpty() && !"1".equals(plan.get("ignoreRemind"))
                && c != null && !"1".equals(c.get("ignoreRemind"));
    }

    /** Keeps the store's to-do (agencyType 3, 回访跟单) of the plan while it waits for a visit. */
    private static void syncTodo(Request r, Map<String, Object> plan) {
        r.db.all("todos").removeIf(t -> plan.get("id").equals(t.get("planId")));
        if (open(r, plan)) {
            r.db.add("todos", Json.map("agencyType", "3", "officeId", plan.get("officeId"), "planId", plan.get("id")));
        }
    }

    // ---------------------------------------------------------------- points exchange and SMS bills

    /** Saves a 积分兑换单 (changeType stock: goods lines, each worth changeQty points; noStock: changeQty points). */
    private static Object saveExchange(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = postMap(r);
        if (empty(str(post.get("customerId")))) {
            return Json.fail("请选择客户");
        }
        Map<String, Object> c = customer(r, user, str(post.get("customerId")));
        boolean stock = "stock".equals(post.get("changeType"));
        List<Map<String, Object>> lines = new ArrayList<>();
        double points = stock ? 0 : num(post.get("changeQty"));
        if (stock) {
            for (Map<String, Object> item : list(post.get("items"))) {
                if (num(item.get("receiptQty")) <= 0 || num(item.get("changeQty")) <= 0) {
                    return Json.fail(item.get("goodsName") + "的数量和兑换积分不能为空或者为0");
                }
                Map<String, Object> line = copy(item);
                line.putAll(Json.map("name", item.get("goodsName"), "imei", item.get("imeiCodes"),
                        "qty", num(item.get("receiptQty")), "nameSpecColor", String.join(" ", str(item.get("goodsName")),
                                str(item.get("specLabel")), str(item.get("colorLabel"))).trim()));
                lines.add(line);
                points += num(item.get("changeQty"));
            }
            if (lines.isEmpty()) {
                return Json.fail("请添加兑换的商品");
            }
        }
        if (points <= 0) {
            return Json.fail("请输入积分");
        }
        if (points > num(c.get("points"))) {
            return Json.fail("客户积分不足以抵扣！");
        }
        Map<String, Object> bill = draft(r, user, str(post.get("id")), EXCHANGE);
        String office = empty(str(post.get("officeId"))) ? (String) user.get("officeId") : str(post.get("officeId"));
        bill.putAll(Json.map("type", EXCHANGE, "receiptType", "exchangePoint", "billCode", post.get("billCode"),
                "changeType", post.get("changeType"), "isSalesNotStock", post.get("changeType"),
                "changeTypeName", stock ? "兑换商品" : "积分抵扣", "changeQty", String.valueOf((long) points),
                "customerId", c.get("uid"), "customerName", c.get("name"), "customerMobile", c.get("mobile"),
                "sex", c.get("sex"), "officeId", office, "officeName", storeName(r, office), "warehouseId", office,
                "remarks", post.get("remarks"), "totalPrice", 0, "items", lines));
        return submit(r, bill, str(post.get("status")), "shop", "28");
    }

    /** OrderPostDataBean / IntegralData of a 积分兑换单; restQty is the customer's points now. */
    private static Object exchangeDetails(Request r) {
        Map<String, Object> bill = bill(r, r.user(), r.get("id"), EXCHANGE);
        Map<String, Object> data = billView(bill);
        Map<String, Object> c = r.db.find("customers", "uid", bill.get("customerId"));
        data.put("restQty", String.valueOf((long) num(c.get("points"))));
        return Json.ok("", Json.data(data));
    }

    /** Saves a 短信群发单: template1 filled with templateParam, sent to the items' customers once it is audited. */
    private static Object saveSms(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = postMap(r);
        Map<String, Object> param = map(post.get("templateParam"));
        for (String f : new String[]{"exchangeQty", "exchangeGoods", "companyPhone", "companyName"}) {
            if (empty(str(param.get(f)))) {
                return Json.fail("请填写短信模板的全部内容");
            }
        }
        List<Map<String, Object>> items = list(post.get("items"));
        if (items.isEmpty()) {
            return Json.fail("请选择客户");
        }
        if ("auditing".equals(post.get("status")) && items.size() > restSms(r, user)) {
            return Json.fail("短信余量不足，剩余" + (long) restSms(r, user) + "条");
        }
        Map<String, Object> bill = draft(r, user, str(post.get("id")), SMS);
        String office = (String) user.get("officeId");
        bill.putAll(Json.map("type", SMS, "receiptType", "Groupsend", "billCode", post.get("billCode"),
                "soldCode", post.get("billCode"), "sendTemplateType", post.get("sendTemplateType"), "templateParam", param,
                "sendTemplate", smsText(param, "**", "**"), "sendQty", String.valueOf(items.size()),
                "remarks", post.get("remarks"), "officeId", office, "officeName", storeName(r, office),
                "warehouseId", office, "totalPrice", 0, "items", items));
        return submit(r, bill, str(post.get("status")), "advanced", "29");
    }

    /** OrderPostDataBean / MessageQFData of a 短信群发单 (id "-1": only restSmsQty, the company's SMS left). */
    private static Object smsDetails(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> data = Json.map();
        if (!"-1".equals(r.get("id"))) {
            data.putAll(billView(bill(r, user, r.get("id"), SMS)));
        }
        data.put("restSmsQty", String.valueOf((long) restSms(r, user)));
        return Json.ok("", Json.data(data));
    }

    private static String smsText(Map<String, Object> param, String name, String points) {
        return "【" + param.get("companyName") + "】" + name + "先生/女士，您在我公司已有" + points + "积分，"
                + param.get("exchangeQty") + "分可兑换" + param.get("exchangeGoods") + "，咨询" + param.get("companyPhone")
                + " " + param.get("companyName");
    }

    private static double restSms(Request r, Map<String, Object> user) {
        Map<String, Object> account = r.db.find("smsAccounts", "companyCode", user.get("companyCode"));
        return account == null ? 0 : num(account.get("restSmsQty"));
    }

    /** A new bill (id "-1") or the user's own bill of the kind that is still a draft or sent back. */
    private static Map<String, Object> draft(Request r, Map<String, Object> user, String id, String type) {
        if ("-1".equals(id) || empty(id)) {
            return Json.map("id", r.db.newId("B"), "createId", user.get("id"), "createName", user.get("name"),
                    "createDate", System.currentTimeMillis());
        }
        Map<String, Object> bill = bill(r, user, id, type);
        if (!user.get("id").equals(bill.get("createId")) || !"new".equals(bill.get("status"))) {
            throw new Json.Stop(Json.fail("只能修改自己的草稿或被驳回的单据"));
        }
        return bill;
    }

    /** Keeps the bill as a draft (status new) or sends it to the audit level, with the store's to-do of that kind. */
    private static Object submit(Request r, Map<String, Object> bill, String status, String audit, String agencyType) {
        boolean auditing = "auditing".equals(status);
        bill.put("status", auditing ? "auditing" : "new");
        bill.remove("backFlag");
        bill.remove("audit");
        if (auditing) {
            bill.put("audit", audit);
        }
        if (!r.db.all("bills").contains(bill)) {
            r.db.add("bills", bill);
        }
        r.db.all("todos").removeIf(t -> bill.get("id").equals(t.get("billId")));
        if (auditing) {
            r.db.add("todos", Json.map("agencyType", agencyType, "officeId", bill.get("officeId"), "billId", bill.get("id")));
        }
        return Json.ok(auditing ? "单据已提交审核" : "草稿已保存", null);
    }

    /**
     * Wraps the audits: passing a 积分兑换单 first checks, then after the post takes the customer's points (and
     * the exchanged stock); passing a 短信群发单 sends it (records each message, uses up the company's SMS);
     * either way the bill's to-do ends.
     */
    private static Object audit(Request r, Handler audit, boolean pass) throws Exception {
        Map<String, Object> bill = r.db.find("bills", "id", r.get("billId"));
        boolean ours = bill != null && (EXCHANGE.equals(bill.get("type")) || SMS.equals(bill.get("type")))
                && "auditing".equals(bill.get("status"));
        if (ours && pass) {
            post(r, bill, false);
        }
        Object reply = audit.handle(r);
        if (ours && !"auditing".equals(bill.get("status"))) {
            r.db.all("todos").removeIf(t -> bill.get("id").equals(t.get("billId")));
            if ("audited".equals(bill.get("status"))) {
                post(r, bill, true);
            }
        }
        return reply;
    }

    /** Checks (apply false) or makes (apply true) the posting of one of this class's bills. */
    private static void post(Request r, Map<String, Object> bill, boolean apply) {
        Map<String, Object> user = r.user();
        if (SMS.equals(bill.get("type"))) {
            List<Map<String, Object>> items = list(bill.get("items"));
            double rest = restSms(r, user);
            if (rest < items.size()) {
                throw new Json.Stop(Json.fail("短信余量不足，剩余" + (long) rest + "条"));
            }
            if (apply) {
                r.db.find("smsAccounts", "companyCode", user.get("companyCode")).put("restSmsQty", (long) rest - items.size());
                for (Map<String, Object> item : items) {
                    Map<String, Object> c = r.db.find("customers", "uid", item.get("customerId"));
                    r.db.add("smsSends", Json.map("billId", bill.get("id"), "customerId", item.get("customerId"),
                            "mobile", item.get("customerMobile"), "sendDate", System.currentTimeMillis(),
                            "content", smsText(map(bill.get("templateParam")), str(item.get("customerName")),
                                    c == null ? "0" : String.valueOf((long) num(c.get("points"))))));
                }
            }
            return;
        }
        Map<String, Object> c = r.db.find("customers", "uid", bill.get("customerId"));
        double points = num(bill.get("changeQty"));
        if (c == null || num(c.get("points")) < points) {
            throw new Json.Stop(Json.fail("客户积分不足以抵扣！"));
        }
        for (Map<String, Object> line : list(bill.get("items"))) {
            takeStock(r, (String) bill.get("warehouseId"), line, apply);
        }
        if (apply) {
            c.put("points", (long) (num(c.get("points")) - points));
        }
    }

    /** Checks or takes a line's goods out of the store: its IMEIs, or its quantity of the goods. */
    private static void takeStock(Request r, String store, Map<String, Object> line, boolean apply) {
        List<Object> moves = new ArrayList<>();
        List<String> imeis = csv(str(line.get("imei")));
        for (String imei : imeis) {
            Map<String, Object> st = r.db.find("stock", "imei", imei);
            if (st == null || !store.equals(st.get("officeId")) || !"InWarehouse".equals(st.get("status"))) {
                throw new Json.Stop(Json.fail("串码" + imei + "不在库"));
            }
            if (apply) {
                st.put("status", "PointsExchangeOut");
                moves.add(Json.map("stockId", st.get("id"), "qty", 1));
            }
        }
        if (imeis.isEmpty()) {
            double need = num(line.get("qty"));
            List<Map<String, Object>> stock = new ArrayList<>();
            for (Map<String, Object> st : r.db.where("stock", "goodsId", line.get("goodsId"))) {
                if (store.equals(st.get("officeId")) && st.get("imei") == null && num(st.get("qty")) > 0) {
                    stock.add(st);
                }
            }
            if (stock.stream().mapToDouble(st -> num(st.get("qty"))).sum() < need) {
                throw new Json.Stop(Json.fail(line.get("name") + "的库存不足"));
            }
            for (Map<String, Object> st : stock) {
                double part = Math.min(need, num(st.get("qty")));
                if (apply && part > 0) {
                    st.put("qty", num(st.get("qty")) - part);
                    moves.add(Json.map("stockId", st.get("id"), "qty", part));
                }
                need -= part;
            }
        }
        if (apply) {
            line.put("stockMoves", moves);
        }
    }

    private static Map<String, Object> bill(Request r, Map<String, Object> user, String id, String type) {
        Map<String, Object> bill = r.db.find("bills", "id", id);
        if (bill == null || !type.equals(bill.get("type"))
                || !strings(user.get("officeIds")).contains(bill.get("officeId"))) {
            throw new Json.Stop(Json.fail("单据不存在"));
        }
        return bill;
    }

    /** The bill as the detail screens read it: billId, dates in milliseconds as text, confirmName. */
    private static Map<String, Object> billView(Map<String, Object> bill) {
        Map<String, Object> data = copy(bill);
        data.put("billId", bill.get("id"));
        data.put("createDate", ms(bill.get("createDate")));
        data.put("confirmDate", ms(bill.get("confirmDate")));
        data.put("confirmName", bill.get("confirmer"));
        return data;
    }

    private static String storeName(Request r, String officeId) {
        Map<String, Object> store = r.db.find("stores", "id", officeId);
        return store == null ? null : (String) store.get("name");
    }

    // ---------------------------------------------------------------- old after-sale service records

    /** RetShfwList: the company's service records (of customerId), by stage (status "1".."4"), newest first. */
    private static Object services(Request r) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : r.db.where("customerServices", "companyCode", user.get("companyCode"))) {
            if ((empty(r.get("customerId")) || r.get("customerId").equals(s.get("customerId")))
                    && (empty(r.get("status")) || r.get("status").equals(s.get("statusCode")))) {
                rows.add(Json.map("billId", s.get("id"), "customerServiceCode", s.get("customerServiceCode"),
                        "customerName", s.get("customerName"), "statusCode", s.get("statusCode"),
                        "status", STAGES[Integer.parseInt(str(s.get("statusCode")))], "createDate", s.get("createDate"),
                        "serviceType", SERVICE_TYPES.get(str(s.get("serviceType"))), "bug", s.get("bug"),
                        "goodsName", s.get("goodsName"), "spec", s.get("spec"), "specLabel", s.get("specLabel")));
            }
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> s) -> num(s.get("createDate"))).reversed());
        return Json.ok("", page(r, rows));
    }

    /** RetShfwQxList: one record (status = its stage) or, for no billId, a new one's code, no phone lent; with the colours. */
    private static Object service(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> data;
        if (empty(r.get("billId"))) {
            data = Json.map("customerServiceCode", r.db.newId("SHFW"), "imei", "", "createDate", "", "createName", "",
                    "isReplace", "F");
        } else {
            data = copy(serviceRecord(r, user, r.get("billId")));
            data.put("status", data.get("statusCode"));
            data.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(num(data.get("createDate"))));
        }
        List<Object> colors = new ArrayList<>();
        for (Map<String, Object> color : r.db.all("colors")) {
            if (!"1".equals(color.get("delFlag"))) {
                colors.add(Json.map("key", color.get("id"), "value", color.get("label")));
            }
        }
        data.put("colorItems", colors);
        return Json.ok("", Json.data(data));
    }

    /**
     * Saves a stage of a service record: actionType insert moves it on to stage statusCode (1 接机, 2 返厂,
     * 3 返厂返回, 4 已取机; 4 straight from 接机 when a phone was lent, isReplace T), update rewrites the current stage.
     */
    private static Object saveService(Request r) {
        Map<String, Object> user = r.user();
        String billId = r.get("billId");
        Map<String, Object> s = empty(billId) || "-1".equals(billId) ? null : serviceRecord(r, user, billId);
        int stage = s == null ? 0 : Integer.parseInt(str(s.get("statusCode")));
        int next = Integer.parseInt(r.get("statusCode"));
        boolean lent = "T".equals(r.get("isReplace"));
        if ("insert".equals(r.get("actionType")) ? next != stage + 1 && !(next == 4 && lent && stage <= 1)
                : s == null || next != stage) {
            return Json.fail("单据进度已变化，请刷新后重试");
        }
        Map<String, Object> item = list(Json.GSON.fromJson(r.get("items"), List.class)).get(0);
        String missing = next <= 1 || next == 4 && stage <= 1
                ? firstEmpty(r, "imei", "手机串码", "bug", "故障现象", "customerName", "顾客姓名", "customerPhone", "顾客电话")
                : null;
        if (missing == null && next == 2) {
            missing = empty(str(item.get("unitsName"))) ? "返厂单位" : null;
        } else if (missing == null && next == 3) {
            missing = empty(str(item.get("backGoodsName"))) || empty(str(item.get("backImei"))) ? "返厂返回商品" : null;
        } else if (missing == null && next == 4) {
            missing = empty(str(item.get("handsGoodsName"))) || empty(str(item.get("handsImei"))) ? "取机商品" : null;
        }
        if (missing != null) {
            return Json.fail(missing + "不能为空");
        }
        if (s == null) {
            s = r.db.add("customerServices", Json.map("id", r.db.newId("CS"), "companyCode", user.get("companyCode"),
                    "officeId", r.get("officeId"), "createId", user.get("id"), "createName", user.get("name"),
                    "createDate", System.currentTimeMillis()));
        }
        if (stage <= 1) {
            for (String f : new String[]{"customerServiceCode", "imei", "imeiId", "goodsId", "goodsName", "color",
                    "summary", "isAbrasion", "bug", "serviceType", "isReplace", "customerId", "customerName",
                    "customerPhone", "remarks", "switchFlag"}) {
                s.put(f, r.get(f));
            }
            s.put("nameSpec", r.get("goodsName"));
        }
        for (Map.Entry<String, Object> e : item.entrySet()) {
            if (e.getKey().startsWith(next == 2 ? "handle" : next == 3 ? "back" : next == 4 ? "hands" : "-")
                    || next == 2 && "unitsName".equals(e.getKey()) || next == 4 && "totalPrice".equals(e.getKey())) {
                s.put(e.getKey(), e.getValue());
            }
        }
        s.put("statusCode", String.valueOf(next));
        return Json.ok("保存成功", null);
    }

    private static Map<String, Object> serviceRecord(Request r, Map<String, Object> user, String id) {
        Map<String, Object> s = r.db.find("customerServices", "id", id);
        if (s == null || !s.get("companyCode").equals(user.get("companyCode"))) {
            throw new Json.Stop(Json.fail("售后服务单不存在"));
        }
        return s;
    }

    /** The label of the first of the (field, label) pairs left empty in the request, or null. */
    private static String firstEmpty(Request r, String... fieldsAndLabels) {
        for (int i = 0; i < fieldsAndLabels.length; i += 2) {
            if (empty(r.get(fieldsAndLabels[i]))) {
                return fieldsAndLabels[i + 1];
            }
        }
        return null;
    }

    /** RetRearchList: sold IMEIs (of the user's stores' retail and wholesale bills) holding queryName, with the buyer. */
    private static Object soldGoods(Request r) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : r.db.all("bills")) {
            if (("零售单".equals(b.get("type")) || "批发单".equals(b.get("type"))) && !"T".equals(b.get("recoilFlag"))
                    && strings(user.get("officeIds")).contains(b.get("officeId"))) {
                Map<String, Object> c = r.db.find("customers", "uid", b.get("customerId"));
                for (Map<String, Object> line : list(b.get("items"))) {
                    for (String imei : csv(str(line.get("imei")))) {
                        Map<String, Object> st = r.db.find("stock", "imei", imei);
                        Map<String, Object> g = map(r.db.find("goods", "id", line.get("goodsId")));
                        if (contains(imei, r.get("queryName")) || contains(g.get("name"), r.get("queryName"))) {
                            rows.add(Json.map("goodsId", line.get("goodsId"), "goodsName", g.get("name"),
                                    "spec", g.get("spec"), "specLabel", g.get("specLabel"),
                                    "nameSpec", (str(g.get("name")) + " " + str(g.get("specLabel"))).trim(),
                                    "imei", imei, "imeiId", st == null ? null : st.get("id"),
                                    "color", st == null ? "" : st.get("colorId"), "customerId", str(b.get("customerId")),
                                    "customerName", c == null ? str(b.get("customerName")) : c.get("name"),
                                    "customerPhone", c == null ? b.get("customerMobile") : c.get("mobile")));
                        }
                    }
                }
            }
        }
        return Json.ok("", page(r, rows));
    }

    /** RetKxList of CustomerData: staff (userType "1") or customers whose name or mobile holds userName. */
    private static Object people(Request r) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        boolean staff = "1".equals(r.get("userType"));
        for (Map<String, Object> p : staff ? r.db.where("users", "companyCode", user.get("companyCode")) : customers(r, user)) {
            Object mobile = staff ? p.get("phone") : p.get("mobile");
            if (contains(p.get("name"), r.get("userName")) || contains(mobile, r.get("userName"))) {
                rows.add(Json.map("uid", staff ? p.get("id") : p.get("uid"), "name", p.get("name"), "mobile", mobile));
            }
        }
        return Json.ok("", page(r, rows));
    }

    // ---------------------------------------------------------------- helpers

    /** DatamodelListBeans: the posted page (page "-1": all rows; no lines: PAGE rows) and the total. */
    private static Map<String, Object> page(Request r, List<? extends Map<String, Object>> rows) {
        int page = empty(r.get("page")) ? 1 : Integer.parseInt(r.get("page"));
        if (page < 1) {
            return Json.map("data", rows, "total", rows.size());
        }
        int lines = empty(r.get("lines")) ? PAGE : Integer.parseInt(r.get("lines"));
        int from = Math.min(rows.size(), (page - 1) * lines);
        return Json.map("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + lines))),
                "total", rows.size());
    }

    private static JsonObject postDate(Request r) {
        return empty(r.get("postDate")) ? new JsonObject() : Json.GSON.fromJson(r.get("postDate"), JsonObject.class);
    }

    private static Map<String, Object> postMap(Request r) {
        if (empty(r.get("postDate"))) {
            throw new Json.Stop(Json.fail("没有单据数据"));
        }
        return Json.GSON.fromJson(r.get("postDate"), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /** Midnight of a yyyy-MM-dd day (month and day may have one digit), in milliseconds. */
    private static long day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()).getTime();
        } catch (ParseException e) {
            throw new Json.Stop(Json.fail("日期格式不正确: " + date));
        }
    }

    private static long billDate(Map<String, Object> bill) {
        return (long) num(bill.get("confirmDate") != null ? bill.get("confirmDate") : bill.get("createDate"));
    }

    /** A millisecond date as the text the app parses with Long.parseLong, or null. */
    private static String ms(Object date) {
        return date == null ? null : String.valueOf((long) num(date));
    }

    private static boolean within(double value, String from, String to) {
        return (from.isEmpty() || value >= Double.parseDouble(from)) && (to.isEmpty() || value <= Double.parseDouble(to));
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
        for (Object o : list == null ? Collections.emptyList() : (List<?>) list) {
            out.add(String.valueOf(o));
        }
        return out;
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String part : str(s).split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static boolean contains(Object value, String key) {
        return empty(key) || value != null && value.toString().toLowerCase().contains(key.toLowerCase());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
