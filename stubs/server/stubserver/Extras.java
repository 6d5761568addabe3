// Stand-in back-end server: the typeclasses for contacts, screen-break insurance and security repairs,
// and the business circle's REST calls (phone recycling) under opsli-boot/api/v1.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Extras {

    private static final String REST = "opsli-boot/api/v1/";

    static void register(StubServer s) {
        s.on(StubServer.DK, "alllist", Extras::alllist);
        s.on(StubServer.DK, "getgroupinfo", Extras::groups);
        s.on(StubServer.DK, "searchfriend", Extras::searchFriend);
        s.on(StubServer.DK, "addfriend", Extras::addFriend);
        s.on(StubServer.DK, "queryCustomerSoldItem", Extras::customerSoldItems);
        s.on(StubServer.FW, "queryInuserItem_v2", Extras::insureItems);
        s.on(StubServer.FW, "queryInsureItemInfo_v2", Extras::insureItemInfo);
        s.on(StubServer.FW, "saveInsureItemInfo_v2", Extras::saveInsureItem);
        s.on(StubServer.FW, "openScreenSaverList_v2", Extras::insuranceProducts);
        s.on(StubServer.FW, "initiate_claims_v2", Extras::initiateClaim);
        s.on(StubServer.FW, "submit_claims_v2", Extras::submitClaim);
        s.on(StubServer.FW, "queryClaimsDetails_v2", Extras::claimDetails);
        s.on(StubServer.FW, "queryExpress_routing_v2", Extras::claimExpress);
        s.on(StubServer.FW, "query_mailingAddr_v2", Extras::mailingAddresses);
        s.on(StubServer.FW, "save_mailingAddr_v2", Extras::saveMailingAddress);
        s.on(StubServer.FW, "del_mailingAddr_v2", Extras::deleteMailingAddress);
        s.on(StubServer.FW, "querySecurityMaintainDetails_v2", Extras::securityMaintain);
        Handler retailList = s.handler(StubServer.FW, "querySoldCouponListNew_v2");
        s.on(StubServer.FW, "querySoldCouponListNew_v2", r -> insureSteps(r, retailList.handle(r)));
        s.open(REST + "recover/list", "", Extras::recoverList);
        s.open(REST + "recover/detail", "", Extras::recoverDetail);
        s.open(REST + "config/get/ossSTS", "", Extras::ossSts);
        s.open(REST + "recover/detailColumn", "", Extras::detailColumn);
        s.open(REST + "recover/release", "", Extras::release);
        s.open(REST + "recover/workOrder", "", Extras::workOrder);
        s.open(REST + "recover/chat", "", Extras::chat);
        s.open(REST + "recover/match", "", Extras::match);
        s.open(REST + "recover/address", "", Extras::shipAddress);
        s.open(REST + "recover/express", "", Extras::ship);
        s.open(REST + "recover/remove", "", Extras::remove);
        s.open(REST + "imRecover/pay/refunds", "", Extras::refund);
        s.open(REST + "recover/sfRouts", "", Extras::sfRoutes);
        s.open(REST + "recover/receipt", "", Extras::receipt);
        s.openTree(s.db.all("config").get(0).get("bucket") + "/", Extras::ossObject);
    }

    // ---- contacts (RetMessageList of RetFriendList / RetGroupList / RetFriend) ----

    /** The user's friends: colleagues (friendClass 1) and customers (2, status 11-14), paged by page/lines. */
    private static Object alllist(Request r) {
        Map<String, Object> user = r.user();
        List<Object> friends = new ArrayList<>();
        for (Map<String, Object> friend : r.db.where("friends", "userId", user.get("id"))) {
            friends.add(retFriend(r, user, person(r, user, friend.get("friendId"))));
        }
        return Json.ok("", Json.map("data", page(r, friends)));
    }

    /** The IM groups the user is a member of. */
    private static Object groups(Request r) {
        Map<String, Object> user = r.user();
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> group : r.db.all("imGroups")) {
            if (((List<?>) group.get("members")).contains(user.get("id"))) {
                groups.add(Json.map("id", group.get("id"), "jgGroupId", group.get("jgGroupId"), "groupid", group.get("id"),
                        "group_name", group.get("name"), "head_img", group.get("headImg"),
                        "company_code", group.get("companyCode"), "create_id", group.get("createId"),
                        "group_max_user", group.get("maxUser")));
            }
        }
        return Json.ok("", Json.map("data", page(r, groups)));
    }

    /** A colleague (staff user) or a customer of the company with the posted phone number, other than the user. */
    private static Object searchFriend(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> person = null;
        for (Map<String, Object> p : people(r, user)) {
            if (p.get("phone").equals(r.get("phone")) && !p.get("id").equals(user.get("id"))) {
                person = p;
            }
        }
        return person == null ? Json.fail("未找到该用户") : Json.ok("", retFriend(r, user, person));
    }

    /** Colleagues become friends both ways; a customer becomes the user's contact with status 11 (咨询). */
    private static Object addFriend(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> person = person(r, user, r.get("friendId"));
        if (person == null || person.get("id").equals(user.get("id"))) {
            return Json.fail("未找到该用户");
        }
        if (friendOf(r, user.get("id"), person.get("id")) != null) {
            return Json.fail("对方已是您的好友");
        }
        boolean colleague = (Boolean) person.get("staff");
        r.db.add("friends", Json.map("userId", user.get("id"), "friendId", person.get("id"),
                "friendClass", colleague ? "1" : "2", "status", colleague ? "" : "11"));
        if (colleague && friendOf(r, person.get("id"), user.get("id")) == null) {
            r.db.add("friends", Json.map("userId", person.get("id"), "friendId", user.get("id"), "friendClass", "1", "status", ""));
        }
        return Json.ok("添加成功", retFriend(r, user, person));
    }

    /** The staff users and the customers of the user's company as {id, name, phone, companyCode, staff}. */
    private static List<Map<String, Object>> people(Request r, Map<String, Object> user) {
        List<Map<String, Object>> people = new ArrayList<>();
        for (Map<String, Object> u : r.db.where("users", "companyCode", user.get("companyCode"))) {
            people.add(Json.map("id", u.get("id"), "name", u.get("name"), "phone", u.get("phone"), "pic", u.get("pic"),
                    "companyCode", u.get("companyCode"), "staff", true));
        }
        for (Map<String, Object> c : r.db.where("customers", "companyCode", user.get("companyCode"))) {
            people.add(Json.map("id", c.get("uid"), "name", c.get("name"), "phone", c.get("mobile"), "pic", null,
                    "companyCode", c.get("companyCode"), "staff", false));
        }
        return people;
    }

    private static Map<String, Object> person(Request r, Map<String, Object> user, Object id) {
        for (Map<String, Object> p : people(r, user)) {
            if (p.get("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static Map<String, Object> friendOf(Request r, Object userId, Object friendId) {
        for (Map<String, Object> friend : r.db.where("friends", "userId", userId)) {
            if (friend.get("friendId").equals(friendId)) {
                return friend;
            }
        }
        return null;
    }

    private static Map<String, Object> retFriend(Request r, Map<String, Object> user, Map<String, Object> person) {
        Map<String, Object> friend = friendOf(r, user.get("id"), person.get("id"));
        boolean colleague = (Boolean) person.get("staff");
        return Json.map("userid", person.get("id"), "name", person.get("name"), "pic_path", person.get("pic"),
                "company_code", person.get("companyCode"),
                "status", friend != null ? friend.get("status") : colleague ? "" : "11",
                "f_status", Json.map("friend_class", colleague ? 1 : 2, "is_myfriend", friend != null ? 1 : 0));
    }

    /** RetXfgdList: what a customer bought on posted retail and wholesale bills (gifts flagged "T"), newest first. */
    private static Object customerSoldItems(Request r) {
        r.user();
        List<Map<String, Object>> bills = new ArrayList<>();
        for (Map<String, Object> bill : r.db.where("bills", "customerId", r.get("customerId"))) {
            if ("audited".equals(bill.get("status")) && Arrays.asList("零售单", "批发单").contains(bill.get("type"))
                    && !"T".equals(bill.get("recoilFlag"))) {
                bills.add(bill);
            }
        }
        bills.sort(Comparator.comparing((Map<String, Object> b) -> ((Number) b.get("createDate")).longValue()).reversed());
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> bill : bills) {
            for (Object o : (List<?>) bill.get("items")) {
                Map<?, ?> item = (Map<?, ?>) o;
                items.add(Json.map("nameSpec", item.get("name"), "unitPrice", item.get("unitPrice"),
                        "createDate", bill.get("createDate"), "giveawayFlag", "F"));
                for (Object g : item.get("giveawayItems") == null ? new ArrayList<>() : (List<?>) item.get("giveawayItems")) {
                    Map<?, ?> gift = (Map<?, ?>) g;
                    items.add(Json.map("nameSpec", gift.get("goodsName"), "unitPrice", gift.get("unitPrice"),
                            "createDate", bill.get("createDate"), "giveawayFlag", "T"));
                }
            }
        }
        return Json.ok("", Json.map("data", page(r, items), "total", items.size()));
    }

    // ---- screen-break insurance ----

    /**
     * An insured item: a bill (BILLS.md) of type 承保 (acceptInsurance) on the sales bill salesBillId, audited in the
     * shop audit list. Its step follows the bill: "0" draft, "1" sent back, "2" in audit, "10" posted.
     */
    private static Map<String, Object> insureItem(Request r, Object id) {
        Map<String, Object> item = r.db.find("bills", "id", id);
        return item != null && "承保".equals(item.get("type")) ? item : null;
    }

    /** The item as the screens read it: step, policy code (the bill code once posted) and the send-back reason. */
    private static Map<String, Object> insureRow(Map<String, Object> item) {
        Map<String, Object> row = Json.map();
        row.putAll(item);
        boolean back = "T".equals(item.get("backFlag"));
        row.put("step", "audited".equals(item.get("status")) ? "10" : "auditing".equals(item.get("status")) ? "2" : back ? "1" : "0");
        if ("audited".equals(item.get("status")) && (item.get("policyCode") == null || "".equals(item.get("policyCode")))) {
            row.put("policyCode", item.get("billCode"));
        }
        if (back) {
            row.put("remarks", item.get("backReason"));
        }
        return row;
    }

    /** Retail list rows of bills with insured items carry the step of the least advanced one (草稿 before 已过账). */
    @SuppressWarnings("unchecked")
    private static Object insureSteps(Request r, Object reply) {
        Object message = ((Map<String, Object>) reply).get("message");
        for (Object o : message instanceof Map ? (List<?>) ((Map<?, ?>) message).get("data") : new ArrayList<>()) {
            Map<String, Object> row = (Map<String, Object>) o;
            for (Map<String, Object> item : r.db.where("bills", "salesBillId", row.get("id"))) {
                String step = (String) insureRow(item).get("step");
                if ("承保".equals(item.get("type")) && (row.get("insureItemStep") == null
                        || Integer.parseInt(step) < Integer.parseInt((String) row.get("insureItemStep")))) {
                    row.put("insureItemStep", step);
                    row.put("insureItemStepName", "碎屏险" + STEP_NAMES.get(step));
                }
            }
        }
        return reply;
    }

    private static final Map<String, Object> STEP_NAMES = Json.map("0", "草稿", "1", "被驳回", "2", "审核中", "10", "已过账");

    /** DatamodelListBeans of BrokenScreenRiskListItemData: the insured items of a sales bill with their claims. */
    private static Object insureItems(Request r) {
        r.user();
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : r.db.where("bills", "salesBillId", r.get("billId"))) {
            if ("承保".equals(item.get("type"))) {
                Map<String, Object> row = insureRow(item);
                Map<String, Object> claim = r.db.find("claims", "insureItemId", item.get("id"));
                row.put("insureItemClaims", claim == null ? null : Json.map("id", claim.get("id")));
                items.add(row);
            }
        }
        return Json.ok("", Json.data(items));
    }

    /** BrokenScreenRiskInfo: the item, how many of its five files are up, and where files go. */
    private static Object insureItemInfo(Request r) {
        r.user();
        Map<String, Object> item = insureItem(r, r.get("id"));
        if (item == null) {
            return Json.fail("保单不存在");
        }
        int uploaded = item.get("lstInsureInformation") == null ? 0 : ((List<?>) item.get("lstInsureInformation")).size();
        Map<String, Object> oss = Json.map();
        oss.putAll(r.db.all("config").get(0));
        oss.put("host", r.server.url());
        oss.put("endpoint", r.server.url() + "oss");
        return Json.ok("", Json.map("uploadInfo", Json.map("count", 5, "uploadCount", uploaded, "notUploadCount", 5 - uploaded),
                "data", Collections.singletonList(insureRow(item)), "OSS", oss));
    }

    /** Saves the insured details of a draft item created by the user; step "2" also sends it to the shop audit. */
    private static Object saveInsureItem(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = map(r.get("postDate"));
        Map<String, Object> item = insureItem(r, post.get("id"));
        if (item == null || !user.get("id").equals(item.get("createId")) || !"new".equals(item.get("status"))) {
            return Json.fail("该保单不能修改");
        }
        String step = r.get("step");
        if (!"0".equals(step) && !"2".equals(step)) {
            return Json.fail("保存类型不正确");
        }
        for (String key : Arrays.asList("customerName", "customerPhone", "nameSpec", "color", "imei", "idNumber",
                "address", "lstInsureInformation")) {
            if (post.containsKey(key)) {
                item.put(key, post.get(key));
            }
        }
        if ("2".equals(step)) {
            item.putAll(Json.map("status", "auditing", "audit", "shop", "backFlag", "F"));
        }
        return Json.ok("2".equals(step) ? "已提交审核" : "草稿已保存", null);
    }

    /** BrokenScreenRisk: the company's insurance products (by name and insurer), its insurance balance and the credit grades. */
    private static Object insuranceProducts(Request r) {
        Map<String, Object> user = r.user();
        String name = r.get("name"), type = r.get("insuranceType");
        List<Object> products = new ArrayList<>();
        for (Map<String, Object> product : r.db.where("insuranceProducts", "companyCode", user.get("companyCode"))) {
            if ((name == null || String.valueOf(product.get("name")).contains(name))
                    && (type == null || type.isEmpty() || type.equals(product.get("insuranceType")))) {
                products.add(product);
            }
        }
        Map<String, Object> account = r.db.find("insuranceAccounts", "companyCode", user.get("companyCode"));
        return Json.ok("", Json.map("data", page(r, products), "totalPrice", account == null ? 0 : account.get("balance"),
                "companyCreditgrade", r.db.find("creditgrades", "owner", user.get("companyCode")),
                "userCreditgrade", r.db.find("creditgrades", "owner", user.get("id"))));
    }

    /** ScreenBreakingRiskRepairData of a posted item without a claim; the repair point is the one of the posted area code. */
    private static Object initiateClaim(Request r) {
        r.user();
        Map<String, Object> item = insureItem(r, r.get("billId"));
        if (item == null || !"audited".equals(item.get("status")) || r.db.find("claims", "insureItemId", item.get("id")) != null) {
            return Json.fail("该保单不能发起理赔");
        }
        Map<String, Object> point = repairPoint(r, r.get("billCode"));
        Map<String, Object> data = Json.map("id", item.get("id"), "policyCode", insureRow(item).get("policyCode"),
                "nameSpec", item.get("nameSpec"), "imei", item.get("imei"), "insuranceName", item.get("insuranceName"));
        if (point != null) {
            data.put("lstInsuranceClaims", Collections.singletonList(Json.map("name", point.get("name"),
                    "phone", point.get("phone"), "areaCode", point.get("areaCode"), "address", point.get("address"),
                    "addrType", "repair")));
        }
        return Json.ok("", Json.data(data));
    }

    /** The repair point of the area, else one of the same province, else the first. */
    private static Map<String, Object> repairPoint(Request r, String areaCode) {
        List<Map<String, Object>> points = r.db.all("repairPoints");
        for (int digits : new int[]{6, 2}) {
            for (Map<String, Object> point : points) {
                String code = String.valueOf(point.get("areaCode"));
                if (areaCode != null && areaCode.length() >= digits && code.startsWith(areaCode.substring(0, digits))) {
                    return point;
                }
            }
        }
        return points.isEmpty() ? null : points.get(0);
    }

    /** Files a claim with its photo, video and addresses, and orders the courier to the repair point. */
    private static Object submitClaim(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = map(r.get("postDate"));
        List<?> files = (List<?>) post.get("lstInsureInformation");
        List<?> addresses = (List<?>) post.get("lstInsuranceClaims");
        if (post.get("bugType") == null || files == null || files.size() < 2 || addresses == null || addresses.size() < 3) {
            return Json.fail("理赔资料不完整");
        }
        Map<String, Object> item = insureItem(r, ((Map<?, ?>) files.get(0)).get("insureItemId"));
        if (item == null || !"audited".equals(item.get("status")) || r.db.find("claims", "insureItemId", item.get("id")) != null) {
            return Json.fail("该保单不能发起理赔");
        }
        String id = r.db.newId("CL");
        post.put("id", id);
        post.put("insureItemId", item.get("id"));
        post.put("billType", item.get("billType"));
        post.put("createId", user.get("id"));
        post.put("createDate", System.currentTimeMillis());
        r.db.add("claims", post);
        Map<?, ?> repair = (Map<?, ?>) addresses.get(0);
        r.db.add("shipments", Json.map("claimId", id, "expressName", "顺丰速运", "expressCode", r.db.newId("SF"),
                "expressStatus", "已下单", "receiptAddress", repair.get("address"),
                "lstOrderQueryVo", Collections.singletonList(Json.map("acceptTime", String.valueOf(System.currentTimeMillis()),
                        "opcode", "647", "remarks", "寄件人已下单，等待快递员上门取件"))));
        return Json.ok("理赔申请已提交", null);
    }

    private static Object claimDetails(Request r) {
        r.user();
        Map<String, Object> claim = r.db.find("claims", "id", r.get("id"));
        return claim == null ? Json.fail("理赔单不存在") : Json.ok("", Json.data(claim));
    }

    /** ExpressInfoData of the claim's shipment, its route oldest first. */
    private static Object claimExpress(Request r) {
        r.user();
        Map<String, Object> shipment = r.db.find("shipments", "claimId", r.get("id"));
        return shipment == null ? Json.fail("暂无物流信息") : Json.ok("", Json.data(shipment));
    }

    private static Object mailingAddresses(Request r) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> addresses = new ArrayList<>(r.db.where("mailingAddrs", "userId", user.get("id")));
        addresses.sort(Comparator.comparing(a -> !"T".equals(a.get("defaultFlag"))));
        return Json.ok("", Json.data(addresses));
    }

    /** Adds (id "-1") or updates one of the user's addresses; a new default clears the old one. */
    private static Object saveMailingAddress(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> post = map(r.get("postDate"));
        for (String key : Arrays.asList("name", "phone", "areaCode", "address")) {
            if (post.get(key) == null || String.valueOf(post.get(key)).isEmpty()) {
                return Json.fail("地址信息不完整");
            }
        }
        Map<String, Object> address = r.db.find("mailingAddrs", "id", post.get("id"));
        if (address == null && !"-1".equals(post.get("id")) || address != null && !user.get("id").equals(address.get("userId"))) {
            return Json.fail("地址不存在");
        }
        if (address == null) {
            address = r.db.add("mailingAddrs", Json.map("id", r.db.newId("AD"), "userId", user.get("id")));
        }
        if ("T".equals(post.get("defaultFlag"))) {
            for (Map<String, Object> other : r.db.where("mailingAddrs", "userId", user.get("id"))) {
                other.put("defaultFlag", "F");
            }
        }
        for (String key : Arrays.asList("name", "phone", "areaCode", "address", "defaultFlag")) {
            if (post.get(key) != null) {
                address.put(key, post.get(key));
            }
        }
        return Json.ok("保存成功", null);
    }

    private static Object deleteMailingAddress(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> address = r.db.find("mailingAddrs", "id", r.get("id"));
        if (address == null || !user.get("id").equals(address.get("userId"))) {
            return Json.fail("地址不存在");
        }
        r.db.all("mailingAddrs").remove(address);
        return Json.ok("删除成功", null);
    }

    /** SecurityServicesRepairData of a repair or payout bill (bills of type 维修单, SecurityMaintainRepair) of the user's company. */
    private static Object securityMaintain(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> bill = r.db.find("bills", "id", r.get("billId"));
        if (bill == null || !"维修单".equals(bill.get("type")) || !user.get("companyCode").equals(bill.get("companyCode"))) {
            return Json.fail("单据不存在");
        }
        return Json.ok("", Json.data(bill));
    }

    // ---- business circle: phone recycling (replies {success, msg, data}) ----

    private static Map<String, Object> rest(boolean success, String msg, Object data) {
        return Json.map("success", success, "msg", msg, "data", data);
    }

    /** The user whose session token came as the X-Token header or field. */
    private static Map<String, Object> restUser(Request r) {
        String token = r.header("X-Token") != null ? r.header("X-Token") : r.get("X-Token");
        Map<String, Object> session = r.db.find("sessions", "token", token);
        if (token == null || session == null) {
            throw new Json.Stop(rest(false, "登录已失效，请重新登录", null));
        }
        return r.db.find("users", "id", session.get("userId"));
    }

    private static Map<String, Object> ownBill(Request r, Map<String, Object> user, Object billId) {
        Map<String, Object> bill = r.db.find("recoverBills", "id", billId);
        if (bill == null || !user.get("companyCode").equals(bill.get("companyCode"))) {
            throw new Json.Stop(rest(false, "回收单不存在", null));
        }
        return bill;
    }

    /** The offer and, through it, the user's own bill. */
    private static Map<String, Object> ownOffer(Request r, Map<String, Object> user) {
        Map<String, Object> offer = r.db.find("recoverOrders", "id", r.get("orderId"));
        if (offer == null) {
            throw new Json.Stop(rest(false, "报价不存在", null));
        }
        ownBill(r, user, offer.get("billId"));
        return offer;
    }

    /** MobileRecyclingModel: the bill with its offers. */
    private static Map<String, Object> model(Request r, Map<String, Object> bill) {
        Map<String, Object> model = Json.map();
        model.putAll(bill);
        model.put("orderModels", r.db.where("recoverOrders", "billId", bill.get("id")));
        return model;
    }

    /** Tabs: "new" not yet paid, "paidFor" paid or on the way, "received" done, "" all; newest first, page from 0. */
    private static Object recoverList(Request r) {
        Map<String, Object> user = restUser(r);
        String type = r.get("type") == null ? "" : r.get("type");
        List<String> statuses = type.equals("new") ? Arrays.asList("new", "cancel", "confirm")
                : type.equals("paidFor") ? Arrays.asList("paid", "shipped")
                : type.equals("received") ? Collections.singletonList("received") : null;
        List<Map<String, Object>> bills = new ArrayList<>();
        for (Map<String, Object> bill : r.db.where("recoverBills", "companyCode", user.get("companyCode"))) {
            if (statuses == null || statuses.contains(bill.get("status"))) {
                bills.add(bill);
            }
        }
        bills.sort(Comparator.comparing((Map<String, Object> b) -> String.valueOf(b.get("createDate"))).reversed());
        int size = Integer.parseInt(r.get("size")), from = Integer.parseInt(r.get("page")) * size;
        List<Object> models = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, bills.size()); i++) {
            models.add(model(r, bills.get(i)));
        }
        return rest(true, "", models);
    }

    private static Object recoverDetail(Request r) {
        return rest(true, "", model(r, ownBill(r, restUser(r), r.get("billId"))));
    }

    /** Temporary upload credentials for OSS, kept so uploads can be checked against them. */
    private static Object ossSts(Request r) {
        Map<String, Object> user = restUser(r);
        Map<String, Object> sts = r.db.add("ossTokens", Json.map("userId", user.get("id"),
                "accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""),
                "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                "securityToken", UUID.randomUUID().toString(),
                "expiration", System.currentTimeMillis() + 3600_000L));
        return rest(true, "", sts);
    }

    private static Object detailColumn(Request r) {
        restUser(r);
        return rest(true, "", r.db.all("recoverColumns").get(0));
    }

    /** Publishes a phone (JSON body); the confirm items answered yes become its detail marks. */
    private static Object release(Request r) {
        Map<String, Object> user = restUser(r);
        Map<String, Object> post = map(r.body);
        for (String key : Arrays.asList("itemBrand", "imei", "imgFront", "imgBack", "imgPhoneDetail", "videoPhone", "itemCapacity")) {
            if (post.get(key) == null || String.valueOf(post.get(key)).isEmpty()) {
                return rest(false, "必填信息不能为空", null);
            }
        }
        Map<?, ?> answers = (Map<?, ?>) post.remove("detailModel");
        List<Object> marks = new ArrayList<>();
        for (Object confirm : (List<?>) r.db.all("recoverColumns").get(0).get("confirmData")) {
            Map<?, ?> c = (Map<?, ?>) confirm;
            if (answers != null && answers.get(c.get("key")) != null && ((Number) answers.get(c.get("key"))).intValue() == 1) {
                marks.add(c.get("desc"));
            }
        }
        post.remove("X-Token");
        post.remove("userId");
        post.put("id", r.db.newId("RB"));
        post.put("companyCode", user.get("companyCode"));
        post.put("officeId", user.get("officeId"));
        post.put("createId", user.get("id"));
        post.put("createDate", now());
        post.put("status", "new");
        post.put("detailArr", marks);
        post.putIfAbsent("imgArr", new ArrayList<>());
        r.db.add("recoverBills", post);
        return rest(true, "发布成功", post.get("id"));
    }

    private static Object workOrder(Request r) {
        ownOffer(r, restUser(r));
        List<Map<String, Object>> chats = new ArrayList<>(r.db.where("recoverChats", "orderId", r.get("orderId")));
        chats.sort(Comparator.comparing(c -> String.valueOf(c.get("createDate"))));
        return rest(true, "", chats);
    }

    /** The shop's reply (JSON body: orderId, message, imgArr) on an offer's work order. */
    private static Object chat(Request r) {
        Map<String, Object> user = restUser(r);
        Map<String, Object> post = map(r.body);
        Map<String, Object> offer = r.db.find("recoverOrders", "id", post.get("orderId"));
        if (offer == null || post.get("message") == null || String.valueOf(post.get("message")).isEmpty()) {
            return rest(false, "请输入工单信息", null);
        }
        ownBill(r, user, offer.get("billId"));
        r.db.add("recoverChats", Json.map("orderId", offer.get("id"), "type", "store", "message", post.get("message"),
                "imgArr", post.get("imgArr") == null ? new ArrayList<>() : post.get("imgArr"), "createDate", now()));
        return rest(true, "", null);
    }

    /** Sells the phone to the offer's recycler: the bill waits for the recycler's payment. */
    private static Object match(Request r) {
        Map<String, Object> user = restUser(r);
        Map<String, Object> offer = ownOffer(r, user);
        Map<String, Object> bill = ownBill(r, user, offer.get("billId"));
        if (!"new".equals(bill.get("status")) && !"cancel".equals(bill.get("status"))) {
            return rest(false, "该回收单已匹配", null);
        }
        bill.put("orderId", offer.get("id"));
        bill.put("status", "confirm");
        return rest(true, "", null);
    }

    /** Sender (the bill's store) and receiver (the recycler) of the shipment. */
    private static Object shipAddress(Request r) {
        Map<String, Object> user = restUser(r);
        Map<String, Object> offer = ownOffer(r, user);
        Map<String, Object> bill = ownBill(r, user, offer.get("billId"));
        Map<String, Object> store = r.db.find("recoverStores", "officeId", bill.get("officeId"));
        Map<String, Object> recycler = r.db.find("recyclers", "id", offer.get("recyclerId"));
        if (store == null || recycler == null) {
            return rest(false, "地址信息缺失", null);
        }
        return rest(true, "", Json.map("store", store, "recycler", recycler));
    }

    /** Ships a paid bill to the matched recycler: the offer gets its tracking number and the route starts. */
    private static Object ship(Request r) {
        Map<String, Object> user = restUser(r);
        Map<String, Object> offer = ownOffer(r, user);
        Map<String, Object> bill = ownBill(r, user, offer.get("billId"));
        if (!"paid".equals(bill.get("status")) || !offer.get("id").equals(bill.get("orderId"))) {
            return rest(false, "该回收单不能发货", null);
        }
        String nu = r.db.newId("SF");
        offer.put("nu", nu);
        bill.put("status", "shipped");
        r.db.add("sfRoutes", Json.map("nu", nu, "acceptTime", String.valueOf(System.currentTimeMillis()),
                "opcode", "50", "opcodeName", "已下单", "remarks", "寄件人已下单，等待快递员揽收"));
        return rest(true, "", null);
    }

    private static Object remove(Request r) {
        Map<String, Object> bill = ownBill(r, restUser(r), r.get("billId"));
        for (Map<String, Object> offer : r.db.where("recoverOrders", "billId", bill.get("id"))) {
            r.db.all("recoverChats").removeAll(r.db.where("recoverChats", "orderId", offer.get("id")));
            r.db.all("recoverOrders").remove(offer);
        }
        r.db.all("recoverBills").remove(bill);
        return rest(true, "", null);
    }

    /** Pays the recycler's money back: the bill is open for offers again. */
    private static Object refund(Request r) {
        Map<String, Object> bill = ownBill(r, restUser(r), r.get("id"));
        if (!"paid".equals(bill.get("status"))) {
            return rest(false, "该回收单不能退款", null);
        }
        bill.put("status", "cancel");
        bill.remove("orderId");
        return rest(true, "", null);
    }

    /** ExpressInfoList steps of a tracking number, oldest first. */
    private static Object sfRoutes(Request r) {
        restUser(r);
        List<Map<String, Object>> routes = new ArrayList<>(r.db.where("sfRoutes", "nu", r.get("nu")));
        routes.sort(Comparator.comparing(s -> Long.parseLong(String.valueOf(s.get("acceptTime")))));
        return rest(true, "", routes);
    }

    /** The receipt QR code printed on the parcel: the recycler scanning it confirms a shipped bill received. */
    private static Object receipt(Request r) {
        Map<String, Object> bill = r.db.find("recoverBills", "id", r.get("billId"));
        if (bill == null || !"shipped".equals(bill.get("status"))) {
            return rest(false, "该回收单不能签收", null);
        }
        bill.put("status", "received");
        return rest(true, "签收成功", null);
    }

    /**
     * The OSS bucket (path-style, as the OSS client addresses a host given by IP): PUT keeps an object for
     * the company's access key or an issued STS key with its token, GET returns it.
     */
    private static Object ossObject(Request r) {
        String key = r.path.substring(r.path.indexOf('/') + 1);
        Map<String, Object> object = r.db.find("ossObjects", "key", key);
        if (!"PUT".equals(r.method)) {
            // For a key that was never stored the handler returns null, whereas OSS answers such a
            // GET with a 404 NoSuchKey error.
            return object == null ? null : object.get("bytes");
        }
        String auth = r.header("Authorization");
        String accessKeyId = auth == null || !auth.startsWith("OSS ") ? "" : auth.substring(4, auth.lastIndexOf(':'));
        Map<String, Object> sts = r.db.find("ossTokens", "accessKeyId", accessKeyId);
        boolean company = !accessKeyId.isEmpty() && accessKeyId.equals(r.db.all("config").get(0).get("accessId"));
        // OSS itself also checks the signature after the colon in the Authorization header and
        // refuses an STS key past its expiration; this stub compares only the key id and, for an
        // STS key, the security token, so any signature and any expired token pass.
        if (!company && (sts == null || !sts.get("securityToken").equals(r.header("x-oss-security-token")))) {
            throw new Json.Stop(403, "AccessDenied");
        }
        if (object == null) {
            object = r.db.add("ossObjects", Json.map("key", key));
        }
        object.put("bytes", r.bytes);
        return "";
    }

    // ---- helpers ----

    private static Map<String, Object> map(String json) {
        return Json.GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The page (from 1) of lines rows that the app asked for. */
    private static List<Object> page(Request r, List<Object> rows) {
        int lines = r.get("lines") == null ? rows.size() : (int) Math.min(Long.parseLong(r.get("lines")), Integer.MAX_VALUE);
        int from = r.get("page") == null ? 0 : (Integer.parseInt(r.get("page")) - 1) * lines;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, (int) Math.min((long) from + lines, rows.size())));
    }
}
