// Stand-in back-end server: the typeclasses of employees, attendance, wages, commission, rewards and fines.
package stubserver;

import static stubserver.Json.dateText;
import static stubserver.Json.num;
import static stubserver.Json.text;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Kinds kept here: employees (salary and personal data by userId), roleNames, attendanceClasses (shifts),
 * attendanceSettings (a store's position, allowed distance and fines), attendanceDevices, attendanceRecords
 * (punches), goodsCommissions (commission rules), recoverCharges (commission on recycled phones); bills as in BILLS.md: 职员奖励单, 职员扣款单, 工资（付款单）,
 * 考勤单 (a fine for a late or early punch) and 设备更换单.
 */
final class Staff {

    private static final String[] BASIC = {"basicSalary", "底薪", "postAllowance", "岗位工资", "mealAllowance", "餐补",
            "seniorityAllowance", "工龄工资", "trafficeAllowance", "交通补助", "telAllowance", "通讯补助",
            "otherAllowance", "其他补助"};
    private static final String[] EMPLOYEE_FIELDS = {"sex", "nickName", "idCode", "no", "remarks", "qq", "wechatCode",
            "email", "address", "starId", "isCommission", "goodsTypeIds", "isAttendance", "vacationType",
            "vacationDays", "bankName", "bankAccount", "bankAccountName", "totalAllowance", "basicSalary",
            "postAllowance", "mealAllowance", "seniorityAllowance", "trafficeAllowance", "telAllowance",
            "otherAllowance"};

    static void register(StubServer s) {
        s.on(StubServer.FW, "queryUserInfoList_v2", Staff::employeeList);
        s.on(StubServer.FW, "queryUserInfoDetails_v2", Staff::employeeDetail);
        s.on(StubServer.FW, "saveUserInfo_v2", Staff::saveEmployee);
        s.on(StubServer.FW, "queryRoleList_v2", Staff::roles);
        s.on(StubServer.FW, "queryAtteInfo_v2", Staff::attendanceInfo);
        s.on(StubServer.FW, "validateAttendance_v2", r -> punch(r, false));
        s.on(StubServer.FW, "saveAttendanceRecord_v2", r -> punch(r, true));
        s.on(StubServer.FW, "updateUserDeveive_v2", Staff::updateDevice);
        s.on(StubServer.FW, "queryDeviceReplaceDetails_v2", Staff::billRow);
        s.on(StubServer.FW, "queryMessageAtteDetails_v2", Staff::billRow);
        s.on(StubServer.FW, "salerAttendanceStatistics_v2", Staff::attendanceStatistics);
        s.on(StubServer.DK, "salerAttendanceStatistics", Staff::attendanceStatistics);
        s.on(StubServer.FW, "userPastAttendanceDetail_v2", Staff::attendanceDetail);
        s.on(StubServer.DK, "userPastAttendanceDetail", Staff::pastAttendance);
        s.on(StubServer.DK, "myAttendanceRecord", Staff::myAttendance);
        s.on(StubServer.FW, "salerWagesStatisticsNew_v2", Staff::wagesByOffice);
        s.on(StubServer.FW, "salerWagesStatisticsOfficeNew_v2", Staff::wagesBySaler);
        s.on(StubServer.FW, "salerWagesDetailNew_v2", Staff::wagesDetail);
        s.on(StubServer.DK, "salerWagesDetail", Staff::wagesDetailOld);
        s.on(StubServer.FW, "pastSalerWagesStatisticsNew_v2", r -> pastWages(r, true));
        s.on(StubServer.DK, "pastSalerWagesStatistics", r -> pastWages(r, false));
        s.on(StubServer.FW, "commissionDetailNew_v2", r -> commissionDetail(r, r.get("createDate")));
        s.on(StubServer.DK, "commissionDetail", r -> commissionDetail(r, r.get("attentionDate")));
        s.on(StubServer.DK, "commissionDetailCoupon", r -> commissionDetail(r, r.get("attentionDate")));
        s.on(StubServer.DK, "queryGoodsCommission", Staff::goodsCommission);
        s.on(StubServer.DK, "queryGoods", Staff::goodsSearch);
        s.on(StubServer.FW, "savePunish_v2", r -> saveStaffBill(r, "职员扣款单", "penalty", "incomePrice"));
        s.on(StubServer.FW, "saveReward_v2", r -> saveStaffBill(r, "职员奖励单", "reward", "costPrice"));
        s.on(StubServer.FW, "queryIncomeDetails_v2", Staff::billDetail);
        s.on(StubServer.FW, "queryCostDetails_v2", Staff::billDetail);
        s.on(StubServer.FW, "queryWagesItem_v2", Staff::wagesItems);
        s.on(StubServer.FW, "saveWages_v2", Staff::saveWages);
        s.on(StubServer.FW, "queryWagesDetails_v2", Staff::billDetail);
        s.on(StubServer.FW, "queryWagesPayDetailsByRecoil_v2", Staff::billDetail);
        s.open("opsli-boot/api/v1/imRecoverCharge/findMyRecoverCharge", "", Staff::recoverCharges);
    }

    /** The commissions (charge) the X-Token's user earned on recycled phones in month ("yyyy-M"), with their total. */
    private static Object recoverCharges(Request r) {
        Map<String, Object> session = r.db.find("sessions", "token", r.header("X-Token"));
        if (session == null) {
            return Json.map("success", false, "msg", "登录已失效，请重新登录");
        }
        String month = month((long) parseDate(str(r.get("month"))));
        List<Object> items = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> c : r.db.where("recoverCharges", "userId", session.get("userId"))) {
            if (month((long) num(c.get("createDate"))).equals(month)) {
                items.add(Json.map("createDate", time((long) num(c.get("createDate")), "yyyy-MM-dd HH:mm:ss"),
                        "title", c.get("title"), "orderPrice", str(c.get("orderPrice")), "charge", str(c.get("charge"))));
                total += num(c.get("charge"));
            }
        }
        return Json.map("success", true, "data", Json.map("totalCharge", String.valueOf(total), "items", items));
    }

    // ---------------------------------------------------------------- employees

    /** A page of the company's employees (EmloyeeData), by delFlag ("0" working, "1" left) when posted. */
    private static Object employeeList(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : staff(r, null)) {
            if (empty(r.get("delFlag")) || r.get("delFlag").equals(flag(u))) {
                rows.add(employeeRow(r, u));
            }
        }
        return list(page(r, rows), rows.size(), null);
    }

    private static Object employeeDetail(Request r) {
        Map<String, Object> u = r.db.find("users", "id", r.get("id"));
        if (u == null || !u.get("companyCode").equals(r.user().get("companyCode"))) {
            return Json.fail("职员不存在");
        }
        return Json.ok("", Json.data(employeeRow(r, u)));
    }

    /** EmloyeeData: the user's own fields joined with the employee record; dates as milliseconds. */
    private static Map<String, Object> employeeRow(Request r, Map<String, Object> u) {
        Map<String, Object> e = employee(r, u);
        Map<String, Object> row = Json.map();
        for (String f : EMPLOYEE_FIELDS) {
            row.put(f, e.get(f) == null ? null : str(e.get(f)));
        }
        List<String> officeIds = strings(u.get("officeIds")), roleIds = csv(str(e.get("roleIds")));
        if (roleIds.isEmpty()) {
            roleIds.add(str(u.get("role")));
        }
        row.putAll(Json.map("id", u.get("id"), "userId", u.get("id"), "name", u.get("name"), "mobile", u.get("phone"),
                "loginName", u.get("phone"), "officeId", u.get("officeId"), "officeName", storeName(r, u.get("officeId")),
                "officeIds", String.join(",", officeIds), "officeNames", names(r, "stores", officeIds),
                "roleIds", String.join(",", roleIds), "roleNames", names(r, "roleNames", roleIds),
                "goodsTypeNames", names(r, "goodsTypes", csv(str(e.get("goodsTypeIds")))), "delFlag", flag(u),
                "entryDate", dateText(e.get("entryDate")), "birthday", dateText(e.get("birthday")),
                "quitDate", dateText(e.get("quitDate"))));
        for (int i = 0; i < BASIC.length; i += 2) {
            row.putIfAbsent(BASIC[i], "0");
        }
        return row;
    }

    /** Adds (id "-1") or updates an employee: the user that logs in with the mobile, and the employee record. */
    private static Object saveEmployee(Request r) {
        Map<String, Object> me = r.user();
        JsonObject post = Json.GSON.fromJson(r.get("userInfoStr"), JsonObject.class);
        String name = text(post, "name"), mobile = text(post, "mobile");
        if (name.isEmpty() || mobile.isEmpty()) {
            return Json.fail(name.isEmpty() ? "姓名不能为空" : "手机号码不能为空");
        }
        List<String> officeIds = csv(text(post, "officeIds")), roleIds = csv(text(post, "roleIds"));
        if (r.db.find("stores", "id", text(post, "officeId")) == null || officeIds.isEmpty() || roleIds.isEmpty()) {
            return Json.fail("请设置归属门店、权限门店和职务");
        }
        Map<String, Object> other = r.db.find("users", "phone", mobile);
        Map<String, Object> u;
        if ("-1".equals(text(post, "id"))) {
            if (other != null) {
                return Json.fail("该手机号已被使用");
            }
            u = r.db.add("users", Json.map("id", r.db.newId("U"), "password", UUID.randomUUID().toString(),
                    "userType", "2", "companyCode", me.get("companyCode")));
        } else {
            u = r.db.find("users", "id", text(post, "id"));
            if (u == null || !u.get("companyCode").equals(me.get("companyCode"))) {
                return Json.fail("职员不存在");
            }
            if (other != null && other != u) {
                return Json.fail("该手机号已被使用");
            }
        }
        u.putAll(Json.map("name", name, "phone", mobile, "officeId", text(post, "officeId"), "officeIds", officeIds,
                "role", roleIds.get(0), "delFlag", "1".equals(text(post, "delFlag")) ? "1" : "0"));
        Map<String, Object> e = employee(r, u);
        for (String f : EMPLOYEE_FIELDS) {
            e.put(f, text(post, f).isEmpty() ? null : text(post, f));
        }
        e.put("roleIds", String.join(",", roleIds));
        e.put("entryDate", parseDate(text(post, "entryDate")));
        e.put("birthday", parseDate(text(post, "birthday")));
        e.put("quitDate", "1".equals(flag(u)) ? parseDate(text(post, "quitDate")) : null);
        return Json.ok("保存成功", null);
    }

    /** RolesData of the company's roles. */
    private static Object roles(Request r) {
        r.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> role : r.db.all("roleNames")) {
            rows.add(Json.map("id", role.get("id"), "name", role.get("name"), "name2Spec", role.get("name"),
                    "delFlag", flag(role)));
        }
        return list(rows, rows.size(), null);
    }

    private static Map<String, Object> employee(Request r, Map<String, Object> u) {
        Map<String, Object> e = r.db.find("employees", "userId", u.get("id"));
        return e != null ? e : r.db.add("employees", Json.map("userId", u.get("id")));
    }

    /** The users of the company in the stores the user may see (all of them when officeIds is null or empty). */
    private static List<Map<String, Object>> staff(Request r, List<String> officeIds) {
        Map<String, Object> me = r.user();
        List<String> permitted = strings(me.get("officeIds"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> u : r.db.where("users", "companyCode", me.get("companyCode"))) {
            if (permitted.contains(str(u.get("officeId")))
                    && (officeIds == null || officeIds.isEmpty() || officeIds.contains(str(u.get("officeId"))))) {
                found.add(u);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- attendance

    /** RetDkList: the shifts (times of today), the user's punches of today (newest first) and the store's settings. */
    private static Object attendanceInfo(Request r) {
        Map<String, Object> me = r.user();
        String office = empty(r.get("officeId")) ? str(me.get("officeId")) : r.get("officeId");
        List<Object> classes = new ArrayList<>();
        for (Map<String, Object> c : r.db.where("attendanceClasses", "companyCode", me.get("companyCode"))) {
            classes.add(Json.map("id", c.get("id"), "name", c.get("name"), "delFlag", flag(c),
                    "startTime", String.valueOf(today(str(c.get("startTime")))),
                    "endTime", String.valueOf(today(str(c.get("endTime"))))));
        }
        List<Map<String, Object>> punches = punches(r, me.get("id"), day(System.currentTimeMillis()));
        punches.sort(Comparator.comparingLong((Map<String, Object> p) -> (long) num(p.get("clockTime"))).reversed());
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : punches) {
            rows.add(punchRow(r, p));
        }
        Map<String, Object> reply = Json.map("data", classes, "LIST", rows);
        Map<String, Object> setting = r.db.find("attendanceSettings", "officeId", office);
        if (setting != null) {
            reply.put("imAttendanceVo", Json.map("attendanceId", punches.size() % 2 == 1 ? punches.get(0).get("attendanceId") : null,
                    "latitude", setting.get("latitude"), "longitude", setting.get("longitude"),
                    "errorSpan", setting.get("errorSpan"), "canSetLocation", setting.get("canSetLocation"),
                    "deviceId", device(r, me.get("id"))));
        }
        return Json.ok("", reply);
    }

    /**
     * Checks a punch (shift, direction, device, distance to the store) and works out whether it is late or early;
     * with save, keeps it and, for a late or early punch, opens a 考勤单 with the store's fine for the shop audit.
     */
    private static Object punch(Request r, boolean save) {
        Map<String, Object> me = r.user();
        String office = r.get("officeId"), classId = r.get("attendanceId"), direction = r.get("attendanceClass");
        Map<String, Object> shift = r.db.find("attendanceClasses", "id", classId);
        Map<String, Object> setting = r.db.find("attendanceSettings", "officeId", office);
        if (shift == null || !"1".equals(direction) && !"2".equals(direction)) {
            return Json.fail("请选择班次及上下班状态");
        }
        if (setting == null) {
            return Json.fail("门店位置信息缺失,请先定位门店位置！");
        }
        String device = device(r, me.get("id"));
        if (device != null && !device.contains(str(r.get("phoneImei")))) {
            return Json.fail("当前设备和打卡设备不一致，请申请更换工作设备");
        }
        double distance = distance(num(r.get("longitude")), num(r.get("latitude")),
                num(setting.get("longitude")), num(setting.get("latitude")));
        if (distance > num(setting.get("errorSpan"))) {
            return Json.fail("当前位置不在门店范围内");
        }
        long now = System.currentTimeMillis();
        String date = day(now);
        Map<String, Object> on = null, off = null;
        for (Map<String, Object> p : punches(r, me.get("id"), date)) {
            if (classId.equals(p.get("attendanceId"))) {
                if ("1".equals(p.get("attendanceClass"))) {
                    on = p;
                } else {
                    off = p;
                }
            }
        }
        if ("1".equals(direction) ? on != null : off != null) {
            return Json.fail("该班次已打过" + ("1".equals(direction) ? "上班卡" : "下班卡"));
        }
        String status = "1".equals(direction) ? (now > today(str(shift.get("startTime"))) ? "2" : "0")
                : (now < today(str(shift.get("endTime"))) ? "1" : "0");
        Map<String, Object> p = Json.map("id", r.db.newId("K"), "userId", me.get("id"), "officeId", office,
                "attendanceId", classId, "attendanceClass", direction, "clockTime", now, "clockDate", date,
                "status", status, "longitude", r.get("longitude"), "latitude", r.get("latitude"),
                "address", r.get("address"), "phoneImei", r.get("phoneImei"));
        if (save) {
            r.db.add("attendanceRecords", p);
            if (!"0".equals(status)) {
                double fine = num(setting.get("2".equals(status) ? "lateFine" : "earlyLeaveFine"));
                String summary = shift.get("name") + statusLabel(status) + "，打卡时间" + time(now, "yyyy-MM-dd HH:mm");
                Map<String, Object> bill = newBill(r, me, "考勤单", "userAtte", "KQD", office, "auditing", "shop");
                bill.putAll(Json.map("totalPrice", fine, "userPhone", me.get("phone"), "summary", summary,
                        "items", new ArrayList<>(Arrays.asList(Json.map("penaltyId", me.get("id"),
                                "penaltyName", me.get("name"), "incomePrice", fine, "remarks", summary)))));
                p.put("billId", bill.get("id"));
            }
            if ("1".equals(direction)) {
                on = p;
            } else {
                off = p;
            }
        }
        Map<String, Object> row = punchRow(r, p);
        row.put("classOnStatus", on == null ? "-1" : on.get("status"));
        row.put("classOffStatus", off == null ? "-1" : off.get("status"));
        return Json.ok(save ? "打卡成功" : "", Json.data(row));
    }

    /** RetPaperCardListBean of a punch. */
    private static Map<String, Object> punchRow(Request r, Map<String, Object> p) {
        Map<String, Object> shift = r.db.find("attendanceClasses", "id", p.get("attendanceId"));
        boolean on = "1".equals(p.get("attendanceClass"));
        return Json.map("attendanceId", p.get("attendanceId"), "attendanceName", shift.get("name"),
                "attendanceTime", at(str(p.get("clockDate")), str(shift.get(on ? "startTime" : "endTime"))),
                "attendanceClass", p.get("attendanceClass"), "attendanceClassLabel", on ? "上班打卡" : "下班打卡",
                "clockTime", p.get("clockTime"), "exceptionFlag", "0".equals(p.get("status")) ? "0" : "1",
                "exceptionFlagLabel", statusLabel(str(p.get("status"))));
    }

    /**
     * Registers the first punching device of the user; with newDevice, asks for a change to deviceId instead
     * (a 设备更换单 for the shop audit; once it is passed, the new device punches).
     */
    private static Object updateDevice(Request r) {
        Map<String, Object> me = r.user();
        if (empty(r.get("deviceId"))) {
            return Json.fail("读取设备IMEI失败");
        }
        if (empty(r.get("newDevice"))) {
            if (device(r, me.get("id")) != null) {
                return Json.fail("已绑定打卡设备，请申请更换工作设备");
            }
            r.db.add("attendanceDevices", Json.map("userId", me.get("id"), "deviceId", r.get("deviceId")));
            return Json.ok("设备绑定成功", null);
        }
        Map<String, Object> bill = newBill(r, me, "设备更换单", "deviceReplace", "SBGH", str(me.get("officeId")), "auditing", "shop");
        bill.putAll(Json.map("deviceReplaceCode", bill.get("billCode"), "newDevice", r.get("newDevice"),
                "newDeviceId", r.get("deviceId"), "oldDeviceId", device(r, me.get("id")), "totalPrice", 0,
                "summary", me.get("name") + "申请更换打卡设备为" + r.get("newDevice")));
        return Json.ok("更换申请已提交，请等待审核", Json.map("billId", bill.get("id")));
    }

    /** The user's punching device: the new device of the last passed 设备更换单, else the one registered first. */
    private static String device(Request r, Object userId) {
        Map<String, Object> last = null;
        for (Map<String, Object> b : r.db.where("bills", "receiptType", "deviceReplace")) {
            if (userId.equals(b.get("createId")) && "audited".equals(b.get("status"))
                    && (last == null || num(b.get("confirmDate")) >= num(last.get("confirmDate")))) {
                last = b;
            }
        }
        Map<String, Object> first = r.db.find("attendanceDevices", "userId", userId);
        return last != null ? str(last.get("newDeviceId")) : first == null ? null : str(first.get("deviceId"));
    }

    /** OrderListData of a 设备更换单 or 考勤单 with the creator's office name. */
    private static Object billRow(Request r) {
        r.user();
        Map<String, Object> b = r.db.find("bills", "id", r.get("billId"));
        if (b == null) {
            return Json.fail("单据不存在");
        }
        Map<String, Object> row = Json.map();
        row.putAll(b);
        row.remove("items");
        row.put("confirmDate", b.get("confirmDate") == null ? null : String.valueOf((long) num(b.get("confirmDate"))));
        return Json.ok("", Json.data(row));
    }

    /** A page of RetYgkqData: each employee's counts for the month (clockDate, else this month). */
    private static Object attendanceStatistics(Request r) {
        String month = empty(r.get("clockDate")) ? month(System.currentTimeMillis()) : r.get("clockDate");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : staff(r, csv(str(r.get("officeIds"))))) {
            if (contains(u.get("name"), r.get("userName"))) {
                rows.add(monthCounts(r, u, month));
            }
        }
        return list(page(r, rows), rows.size(), null);
    }

    /** AttendanceDescData of an employee (salerId, else the user) for the month clockDate. */
    private static Object attendanceDetail(Request r) {
        Map<String, Object> u = empty(r.get("salerId")) ? r.user() : saler(r);
        String month = empty(r.get("clockDate")) ? month(System.currentTimeMillis()) : r.get("clockDate");
        List<Object> days = new ArrayList<>(), late = new ArrayList<>(), leave = new ArrayList<>(), leak = new ArrayList<>();
        for (Map.Entry<String, Map<String, Map<String, Object>[]>> d : shiftsOfMonth(r, u, month).entrySet()) {
            List<Object> items = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>[]> s : d.getValue().entrySet()) {
                Map<String, Object> item = shiftItem(r, u, d.getKey(), s.getKey(), s.getValue());
                items.add(item);
                if ("2".equals(item.get("classOnStatus"))) {
                    late.add(item);
                }
                if ("1".equals(item.get("classOffStatus"))) {
                    leave.add(item);
                }
                if (leaked(d.getKey(), item)) {
                    leak.add(item);
                }
            }
            days.add(Json.map("id", u.get("id") + d.getKey(), "clockDate", String.valueOf(parseDate(d.getKey())),
                    "employeeId", u.get("id"), "employeeName", u.get("name"), "companyCode", u.get("companyCode"),
                    "items", items));
        }
        return Json.ok("", Json.data(Json.map("imAttendance", monthCounts(r, u, month), "imAttendanceItems", days,
                "lateItems", late, "leaveItems", leave, "leakageItems", leak)));
    }

    /** RetYgkqList: the employee's counts of each month this year up to now, newest first. */
    private static Object pastAttendance(Request r) {
        Map<String, Object> u = saler(r);
        List<Object> rows = new ArrayList<>();
        for (String month : monthsOfYear(month(System.currentTimeMillis()).substring(0, 4))) {
            rows.add(monthCounts(r, u, month));
        }
        return Json.ok("", Json.data(rows));
    }

    /** RetWdkqList: the user's shifts of this month, one row per day and shift. */
    private static Object myAttendance(Request r) {
        Map<String, Object> me = r.user();
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Map<String, Object>[]>> d
                : shiftsOfMonth(r, me, month(System.currentTimeMillis())).entrySet()) {
            for (Map.Entry<String, Map<String, Object>[]> s : d.getValue().entrySet()) {
                Map<String, Object> item = shiftItem(r, me, d.getKey(), s.getKey(), s.getValue());
                rows.add(Json.map("clockDate", parseDate(d.getKey()), "attendanceName", item.get("attendanceName"),
                        "classOnTime", item.get("onTime"), "classOffTime", item.get("offTime"),
                        "classOnStatus", statusLabel(str(item.get("classOnStatus"))),
                        "classOffStatus", statusLabel(str(item.get("classOffStatus")))));
            }
        }
        return Json.ok("", Json.data(rows));
    }

    /** RetYgkqData: days punched, late, early-leave, missed and normal shifts of the employee in the month. */
    private static Map<String, Object> monthCounts(Request r, Map<String, Object> u, String month) {
        Map<String, Map<String, Map<String, Object>[]>> days = shiftsOfMonth(r, u, month);
        int late = 0, early = 0, leak = 0, normal = 0;
        for (Map.Entry<String, Map<String, Map<String, Object>[]>> d : days.entrySet()) {
            for (Map.Entry<String, Map<String, Object>[]> s : d.getValue().entrySet()) {
                Map<String, Object> item = shiftItem(r, u, d.getKey(), s.getKey(), s.getValue());
                late += "2".equals(item.get("classOnStatus")) ? 1 : 0;
                early += "1".equals(item.get("classOffStatus")) ? 1 : 0;
                leak += leaked(d.getKey(), item) ? 1 : 0;
                normal += "0".equals(item.get("classOnStatus")) && "0".equals(item.get("classOffStatus")) ? 1 : 0;
            }
        }
        return Json.map("salerId", u.get("id"), "saler", u.get("name"), "officeId", u.get("officeId"),
                "officeName", storeName(r, u.get("officeId")), "clockMonth", month, "attendanceCount", days.size(),
                "lateCount", late, "earlyLeaveCount", early, "leakCount", leak, "normalCount", normal,
                "xyCount", 0, "otherCount", 0);
    }

    /** The employee's punches of the month by day, then by shift: [on, off]. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Map<String, Object>[]>> shiftsOfMonth(Request r, Map<String, Object> u, String month) {
        Map<String, Map<String, Map<String, Object>[]>> days = new TreeMap<>();
        for (Map<String, Object> p : r.db.where("attendanceRecords", "userId", u.get("id"))) {
            if (str(p.get("clockDate")).startsWith(month)) {
                Map<String, Object>[] pair = days.computeIfAbsent(str(p.get("clockDate")), k -> new LinkedHashMap<>())
                        .computeIfAbsent(str(p.get("attendanceId")), k -> new Map[2]);
                pair["1".equals(p.get("attendanceClass")) ? 0 : 1] = p;
            }
        }
        return days;
    }

    /** AttendanceInfoDescData of one shift on one day: status "-1" where no punch was made. */
    private static Map<String, Object> shiftItem(Request r, Map<String, Object> u, String date, String classId,
                                                 Map<String, Object>[] pair) {
        Map<String, Object> shift = r.db.find("attendanceClasses", "id", classId);
        Map<String, Object> on = pair[0], off = pair[1];
        return Json.map("attendanceName", shift.get("name"), "clockDate", date, "officeId", u.get("officeId"),
                "officeName", storeName(r, u.get("officeId")),
                "onTime", on == null ? shift.get("startTime") : time((long) num(on.get("clockTime")), "HH:mm"),
                "offTime", off == null ? shift.get("endTime") : time((long) num(off.get("clockTime")), "HH:mm"),
                "classOnStatus", on == null ? "-1" : on.get("status"), "classOffStatus", off == null ? "-1" : off.get("status"),
                "onClockInOfficeId", on == null ? null : on.get("officeId"),
                "onClockInOfficeName", on == null ? null : storeName(r, on.get("officeId")),
                "offClockInOfficeId", off == null ? null : off.get("officeId"),
                "offClockInOfficeName", off == null ? null : storeName(r, off.get("officeId")));
    }

    /** A punch missing on a day that is over. */
    private static boolean leaked(String date, Map<String, Object> item) {
        return date.compareTo(day(System.currentTimeMillis())) < 0
                && ("-1".equals(item.get("classOnStatus")) || "-1".equals(item.get("classOffStatus")));
    }

    private static List<Map<String, Object>> punches(Request r, Object userId, String date) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : r.db.where("attendanceRecords", "userId", userId)) {
            if (date.equals(p.get("clockDate"))) {
                found.add(p);
            }
        }
        return found;
    }

    private static String statusLabel(String status) {
        switch (status) {
            case "0": return "正常";
            case "1": return "早退";
            case "2": return "迟到";
            default: return "未打卡";
        }
    }

    /** Metres between two positions (haversine, as the punch screen works it out). */
    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        double a = Math.toRadians(lat1) - Math.toRadians(lat2), b = Math.toRadians(lng1) - Math.toRadians(lng2);
        return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2))) * 6378137.0;
    }

    // ---------------------------------------------------------------- wages

    /**
     * One employee's wages of a month: the salary items, the commission of the sales lines they sold (by goods
     * type), the rewards and fines of posted bills, and what posted wage bills paid them (costPrice).
     */
    private static final class Wages {
        final Map<String, Object> user;
        final Map<String, Double> basic = new LinkedHashMap<>();
        final Map<String, Double> commission = new LinkedHashMap<>();
        final List<Map<String, Object>> commissionLines = new ArrayList<>();
        final List<Map<String, Object>> rewardLines = new ArrayList<>();
        final List<Map<String, Object>> punishLines = new ArrayList<>();
        final List<Map<String, Object>> paidLines = new ArrayList<>();

        Wages(Request r, Map<String, Object> u, String month) {
            user = u;
            Map<String, Object> e = employee(r, u);
            boolean employed = month((long) num(e.get("entryDate"))).compareTo(month) <= 0
                    && (e.get("quitDate") == null || month((long) num(e.get("quitDate"))).compareTo(month) >= 0);
            for (int i = 0; i < BASIC.length; i += 2) {
                basic.put(BASIC[i], employed ? num(e.get(BASIC[i])) : 0);
            }
            List<String> excluded = "0".equals(e.get("isCommission")) ? csv(str(e.get("goodsTypeIds"))) : new ArrayList<>();
            for (Map<String, Object> b : r.db.all("bills")) {
                if (!"audited".equals(b.get("status")) || !month(billDate(b)).equals(month)) {
                    continue;
                }
                String type = str(b.get("type"));
                int sign = type.equals("零售单") || type.equals("批发单") ? 1 : type.equals("零售退回") || type.equals("批发退回") ? -1 : 0;
                for (Map<String, Object> line : items(b)) {
                    if (sign != 0 && !"F".equals(e.get("isCommission")) && u.get("id").equals(first(line.get("salerId"),
                            b.get("salerId1"), b.get("createId")))) {
                        Map<String, Object> row = commissionLine(r, b, line, sign);
                        if (row != null && !excluded.contains(str(row.get("goodsTypeId")))) {
                            commission.merge(str(row.get("category")), num(row.get("totalCommission")), Double::sum);
                            commissionLines.add(row);
                        }
                    } else if (type.equals("职员奖励单") && u.get("id").equals(line.get("rewardId"))) {
                        rewardLines.add(lineRow(b, line, num(line.get("costPrice"))));
                    } else if ((type.equals("职员扣款单") || type.equals("考勤单")) && u.get("id").equals(line.get("penaltyId"))) {
                        punishLines.add(lineRow(b, line, num(line.get("incomePrice"))));
                    }
                }
            }
            for (Map<String, Object> b : r.db.where("bills", "type", "工资（付款单）")) {
                if ("audited".equals(b.get("status")) && month((long) num(b.get("businessPriceDate"))).equals(month)) {
                    for (Map<String, Object> line : items(b)) {
                        if (u.get("id").equals(line.get("salerId"))) {
                            Map<String, Object> row = lineRow(b, line, num(line.get("costPrice")));
                            row.put("receivablePrice", row.get("totalCommission"));
                            paidLines.add(row);
                        }
                    }
                }
            }
        }

        double basicTotal() {
            return sum(basic.values());
        }

        double commissionTotal() {
            return sum(commission.values());
        }

        double total(List<Map<String, Object>> lines) {
            double t = 0;
            for (Map<String, Object> l : lines) {
                t += num(l.get("totalCommission"));
            }
            return t;
        }

        double wages() {
            return basicTotal() + commissionTotal() + total(rewardLines) - total(punishLines);
        }

        /** EmployeeWagesData of the employee. */
        Map<String, Object> row(Request r) {
            return Json.map("id", user.get("id"), "salerId", user.get("id"), "saler", user.get("name"),
                    "name", user.get("name"), "officeName", storeName(r, user.get("officeId")),
                    "basicWages", basicTotal(), "commission", commissionTotal(), "costPrice", total(paidLines),
                    "totalPrice", wages(), "price", wages());
        }
    }

    /** RetTcData of a sales line with its commission by the goods' rule, or null when the goods has none. */
    private static Map<String, Object> commissionLine(Request r, Map<String, Object> bill, Map<String, Object> line, int sign) {
        boolean coupon = "CouponOut".equals(line.get("salesType"));
        Object goodsId = first(line.get("goodsId"), line.get("couponId"));
        Map<String, Object> rule = r.db.find("goodsCommissions", "goodsId", goodsId);
        if (rule == null) {
            return null;
        }
        Map<String, Object> goods = r.db.find("goods", "id", goodsId);
        double qty = Math.abs(num(line.get("qty"))) * sign, amount = Math.abs(num(line.get("totalPrice"))) * sign;
        double unit = num(line.get("unitPrice")), commission;
        switch (str(rule.get("commissionMode"))) {
            case "1":
                commission = amount * num(rule.get("commissionPercent")) / 100;
                break;
            case "2":
                commission = (amount - qty * (goods == null ? 0 : num(goods.get("lastPrice")))) * num(rule.get("commissionPercent")) / 100;
                break;
            default:
                String level = goods == null || unit >= num(goods.get("salesPrice1")) ? "commissionAmount"
                        : unit >= num(goods.get("salesPrice2")) ? "commissionAmount2" : "commissionAmount3";
                commission = qty * num(rule.get(level));
        }
        commission += qty * num(rule.get("commissionExtra"));
        Map<String, Object> type = topType(r, goods);
        String category = coupon ? "cardVoucherCommission" : type == null ? "otherCommission" : str(type.get("id"));
        return Json.map("category", category, "goodsTypeId", type == null ? null : type.get("id"),
                "goodsTypeName", coupon ? "卡券" : type == null ? "其他" : type.get("name"),
                "nameSpec", first(line.get("nameSpec"), line.get("name"), line.get("goodsName")),
                "createDate", billDate(bill), "qty", qty, "unitPrice", unit, "totalPrice", amount,
                "totalCommission", commission, "summary", bill.get("type") + " " + str(bill.get("billCode")));
    }

    private static Map<String, Object> topType(Request r, Map<String, Object> goods) {
        Map<String, Object> type = goods == null ? null : r.db.find("goodsTypes", "id", goods.get("typeId"));
        while (type != null && !"-1".equals(type.get("parentId"))) {
            type = r.db.find("goodsTypes", "id", type.get("parentId"));
        }
        return type;
    }

    /** RetTcData of a reward, fine or wage line: its amount as totalCommission. */
    private static Map<String, Object> lineRow(Map<String, Object> bill, Map<String, Object> line, double amount) {
        return Json.map("createDate", billDate(bill), "totalCommission", amount, "summary",
                bill.get("type") + " " + str(bill.get("billCode")) + (empty(str(line.get("remarks"))) ? "" : " " + line.get("remarks")));
    }

    /** Company (parentId -1) or its stores (type "2") with the wages of their employees in the month (price). */
    private static Object wagesByOffice(Request r) {
        Map<String, Object> me = r.user();
        String month = r.get("createDate");
        Map<String, Object> company = r.db.find("companies", "code", me.get("companyCode"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (empty(r.get("parentId")) || "-1".equals(r.get("parentId"))) {
            rows.add(Json.map("id", company.get("code"), "name", company.get("name"), "type", 1,
                    "price", wagesTotal(r, staff(r, null), month)));
        } else {
            for (String office : strings(me.get("officeIds"))) {
                Map<String, Object> store = r.db.find("stores", "id", office);
                if (store != null && r.get("parentId").equals(store.get("companyCode"))) {
                    rows.add(Json.map("id", office, "name", store.get("name"), "type", 2,
                            "price", wagesTotal(r, staff(r, Arrays.asList(office)), month)));
                }
            }
        }
        double price = 0;
        for (Map<String, Object> row : rows) {
            price += num(row.get("price"));
        }
        return list(rows, rows.size(), Json.map("price", price));
    }

    /** A page of the employees' wages in the month, in the stores officeIds and by userName when posted. */
    private static Object wagesBySaler(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        double price = 0;
        for (Map<String, Object> u : staff(r, csv(str(r.get("officeIds"))))) {
            if (contains(u.get("name"), r.get("userName"))) {
                Map<String, Object> row = new Wages(r, u, r.get("createDate")).row(r);
                rows.add(row);
                price += num(row.get("totalPrice"));
            }
        }
        return list(page(r, rows), rows.size(), Json.map("price", price));
    }

    /** EmployeeWagesDescData: salary items, commission by goods type, rewards, fines and paid, with the total. */
    private static Object wagesDetail(Request r) {
        Map<String, Object> u = empty(r.get("salerId")) ? r.user() : saler(r);
        Wages w = new Wages(r, u, r.get("createDate"));
        List<Object> basic = new ArrayList<>(), goods = new ArrayList<>();
        for (int i = 0; i < BASIC.length; i += 2) {
            basic.add(Json.map("salerId", BASIC[i], "saler", BASIC[i + 1], "totalPrice", w.basic.get(BASIC[i])));
        }
        Map<String, String> names = new LinkedHashMap<>();
        for (Map<String, Object> line : w.commissionLines) {
            names.put(str(line.get("category")), line.get("goodsTypeName") + "提成");
        }
        for (Map.Entry<String, String> c : names.entrySet()) {
            goods.add(Json.map("salerId", c.getKey(), "saler", c.getValue(), "totalPrice", w.commission.get(c.getKey())));
        }
        List<Object> reward = Arrays.asList(
                Json.map("salerId", "rewardsPrice", "saler", "奖励", "totalPrice", w.total(w.rewardLines)),
                Json.map("salerId", "punishPrice", "saler", "罚款", "totalPrice", w.total(w.punishLines)),
                Json.map("salerId", "costPrice", "saler", "已付工资", "totalPrice", w.total(w.paidLines)));
        return Json.ok("", Json.data(Json.map("lstBasicSalary", basic, "lstGoodsSalary", goods,
                "lstRewardSalary", reward, "totalPrice", w.wages())));
    }

    /** RetGzmxList: the month's wages (attentionDate) with commission as phone, parts, coupon and other. */
    private static Object wagesDetailOld(Request r) {
        Map<String, Object> u = saler(r);
        Wages w = new Wages(r, u, r.get("attentionDate"));
        Map<String, Object> data = Json.map("salerId", u.get("id"), "saler", u.get("name"),
                "rewardsPrice", w.total(w.rewardLines), "punishPrice", w.total(w.punishLines), "totalPrice", w.wages());
        data.putAll(w.basic);
        for (Map<String, Object> line : w.commissionLines) {
            String key = oldCategory(line);
            data.put(key, num(data.get(key)) + num(line.get("totalCommission")));
        }
        return Json.ok("", Json.data(data));
    }

    private static String oldCategory(Map<String, Object> line) {
        return "cardVoucherCommission".equals(line.get("category")) ? "cardVoucherCommission"
                : "手机".equals(line.get("goodsTypeName")) ? "phoneCommission"
                : "配件".equals(line.get("goodsTypeName")) ? "partsCommission" : "otherCommission";
    }

    /** The employee's total wages of each month of the year (new: year posted; old: this year), newest first. */
    private static Object pastWages(Request r, boolean paged) {
        Map<String, Object> u = saler(r);
        String year = paged && !empty(r.get("year")) ? r.get("year") : month(System.currentTimeMillis()).substring(0, 4);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String month : monthsOfYear(year)) {
            rows.add(Json.map("salerId", u.get("id"), "statisticsMonth", month, "attentionDate", parseDate(month + "-01"),
                    "totalWages", new Wages(r, u, month).wages()));
        }
        return paged ? list(rows, rows.size(), null) : Json.ok("", Json.data(rows));
    }

    /** RetTcList: the lines behind one amount of the wages (actionType) in the month, paged. */
    private static Object commissionDetail(Request r, String month) {
        Wages w = new Wages(r, saler(r), empty(month) ? month(System.currentTimeMillis()) : month);
        String action = str(r.get("actionType"));
        List<Map<String, Object>> rows;
        switch (action) {
            case "rewardsPrice": rows = w.rewardLines; break;
            case "punishPrice": rows = w.punishLines; break;
            case "costPrice": rows = w.paidLines; break;
            default:
                rows = new ArrayList<>();
                for (Map<String, Object> line : w.commissionLines) {
                    if (action.equals(line.get("category")) || action.equals(oldCategory(line))) {
                        rows.add(line);
                    }
                }
        }
        return Json.ok("", Json.data(page(r, rows)));
    }

    private static double wagesTotal(Request r, List<Map<String, Object>> users, String month) {
        double total = 0;
        for (Map<String, Object> u : users) {
            total += new Wages(r, u, month).wages();
        }
        return total;
    }

    /** RetTcgzList: goods types under parentId (-1: the top ones) and goods with their rules, or the goods goodsId. */
    private static Object goodsCommission(Request r) {
        r.user();
        List<Object> rows = new ArrayList<>();
        if (!empty(r.get("goodsId"))) {
            Map<String, Object> g = r.db.find("goods", "id", r.get("goodsId"));
            if (g != null) {
                rows.add(ruleRow(r, g));
            }
        } else {
            String parent = empty(r.get("parentId")) ? "-1" : r.get("parentId");
            for (Map<String, Object> t : r.db.where("goodsTypes", "parentId", parent)) {
                if ("0".equals(flag(t))) {
                    rows.add(Json.map("goodsId", t.get("id"), "nameSpec", t.get("name")));
                }
            }
            for (Map<String, Object> g : r.db.where("goods", "typeId", parent)) {
                rows.add(ruleRow(r, g));
            }
        }
        return Json.ok("", Json.data(rows));
    }

    private static Map<String, Object> ruleRow(Request r, Map<String, Object> g) {
        Map<String, Object> row = Json.map();
        Map<String, Object> rule = r.db.find("goodsCommissions", "goodsId", g.get("id"));
        if (rule != null) {
            row.putAll(rule);
        }
        row.putAll(Json.map("goodsId", g.get("id"), "nameSpec", nameSpec(g), "salesPrice", g.get("salesPrice1")));
        return row;
    }

    /** RetRearchList: a page of goods whose name, spec or code holds goodsName. */
    private static Object goodsSearch(Request r) {
        r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : r.db.all("goods")) {
            if ("0".equals(flag(g)) && (contains(nameSpec(g), r.get("goodsName")) || contains(g.get("goodsCode"), r.get("goodsName")))) {
                rows.add(Json.map("goodsId", g.get("id"), "goodsName", g.get("name"), "goodsCode", g.get("goodsCode"),
                        "spec", g.get("spec"), "specLabel", g.get("specLabel"), "nameSpec", nameSpec(g)));
            }
        }
        return Json.ok("", Json.map("data", page(r, rows), "total", rows.size()));
    }

    // ---------------------------------------------------------------- bills

    /** 职员扣款单 / 职员奖励单: lines name an employee (who+Id) and an amount (amountField); a new one or the user's draft. */
    private static Object saveStaffBill(Request r, String type, String who, String amountField) {
        Map<String, Object> me = r.user();
        JsonObject post = Json.GSON.fromJson(r.get("postDate"), JsonObject.class);
        List<Map<String, Object>> items = Json.GSON.fromJson(post.get("items"), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        if (items == null || items.isEmpty()) {
            return Json.fail("请添加职员");
        }
        double total = 0;
        for (Map<String, Object> item : items) {
            if (r.db.find("users", "id", item.get(who + "Id")) == null || num(item.get(amountField)) <= 0) {
                return Json.fail("职员不能为空，金额不能为空或者为0");
            }
            total += num(item.get(amountField));
        }
        String office = empty(text(post, "officeId")) ? str(me.get("officeId")) : text(post, "officeId");
        Map<String, Object> bill = draft(r, me, post, type, text(post, "billType"), office);
        bill.putAll(Json.map("items", items, "totalPrice", total, amountField, String.valueOf(total),
                "officeName", storeName(r, office)));
        return Json.ok("保存成功", null);
    }

    /** 工资（付款单）: lines of what each employee is paid (costPrice) of what is owed (totalPrice) for a month. */
    private static Object saveWages(Request r) {
        Map<String, Object> me = r.user();
        JsonObject post = Json.GSON.fromJson(r.get("postDate"), JsonObject.class);
        List<Map<String, Object>> items = Json.GSON.fromJson(post.get("items"), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        if (items == null || items.isEmpty()) {
            return Json.fail("没有需要付款的职员");
        }
        if (r.db.find("capitalAccounts", "id", text(post, "paymentMode")) == null) {
            return Json.fail("请选择支付方式");
        }
        double paid = 0, owed = 0;
        List<String> offices = new ArrayList<>();
        for (Map<String, Object> item : items) {
            paid += num(item.get("costPrice"));
            owed += num(item.get("totalPrice"));
            if (!offices.contains(str(item.get("officeId")))) {
                offices.add(str(item.get("officeId")));
            }
        }
        Map<String, Object> bill = draft(r, me, post, "工资（付款单）", "wagesPay", str(me.get("officeId")));
        bill.putAll(Json.map("items", items, "totalPrice", owed, "paymentPrice", paid, "costPrice", String.valueOf(paid),
                "businessPriceDate", parseDate(text(post, "businessPriceDate")), "dealingsUnitsId", String.join(",", offices),
                "dealingsUnitsName", names(r, "stores", offices)));
        return Json.ok("保存成功", null);
    }

    /** The new bill (id "-1") or the user's own draft or sent-back bill with the posted header. */
    private static Map<String, Object> draft(Request r, Map<String, Object> me, JsonObject post, String type,
                                             String receiptType, String office) {
        Map<String, Object> bill;
        String status = "auditing".equals(text(post, "status")) ? "auditing" : "new";
        if ("-1".equals(text(post, "id"))) {
            bill = newBill(r, me, type, receiptType, "", office, status, "advanced");
        } else {
            bill = r.db.find("bills", "id", text(post, "id"));
            if (bill == null || !me.get("id").equals(bill.get("createId")) || !"new".equals(bill.get("status"))) {
                throw new Json.Stop(Json.fail("单据已提交，不能修改"));
            }
            bill.putAll(Json.map("status", status, "audit", "auditing".equals(status) ? "advanced" : null));
        }
        bill.putAll(Json.map("billCode", text(post, "billCode"), "officeId", office, "handleId", text(post, "handleId"),
                "handleName", text(post, "handleName"), "handleDate", parseDate(text(post, "handleDate")),
                "bookkeepingDate", parseDate(text(post, "bookkeepingDate")), "remarks", text(post, "remarks"),
                "paymentMode", text(post, "paymentMode")));
        return bill;
    }

    private static Map<String, Object> newBill(Request r, Map<String, Object> me, String type, String receiptType,
                                               String prefix, String office, String status, String audit) {
        long now = System.currentTimeMillis();
        String code = prefix + time(now, "yyyyMMddHHmmss") + r.db.newId("");
        return r.db.add("bills", Json.map("id", r.db.newId("B"), "billCode", code,
                "type", type, "receiptType", receiptType, "officeId", office, "officeName", storeName(r, office),
                "createId", me.get("id"), "createName", me.get("name"), "createDate", now, "status", status,
                "audit", "auditing".equals(status) ? audit : null));
    }

    /** OrderPostDataBean of a bill (billId or id): dates as millisecond text, lines as saved. */
    private static Object billDetail(Request r) {
        r.user();
        Map<String, Object> b = r.db.find("bills", "id", first(r.get("billId"), r.get("id")));
        if (b == null) {
            return Json.fail("单据不存在");
        }
        Map<String, Object> data = Json.map();
        for (Map.Entry<String, Object> f : b.entrySet()) {
            data.put(f.getKey(), f.getValue() instanceof Number && f.getKey().endsWith("Date")
                    ? String.valueOf(((Number) f.getValue()).longValue()) : f.getValue());
        }
        Map<String, Object> account = r.db.find("capitalAccounts", "id", b.get("paymentMode"));
        data.put("paymentModeName", account == null ? null : account.get("label"));
        data.put("redRecoilRemarks", b.get("remarks"));
        return Json.ok("", Json.data(data));
    }

    /** ItemsBean per employee of the stores (officeId, else all the user's): what the month's wages still owe. */
    private static Object wagesItems(Request r) {
        String month = r.get("createDate");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : staff(r, csv(str(r.get("officeId"))))) {
            Wages w = new Wages(r, u, month);
            double owed = Math.round((w.wages() - w.total(w.paidLines)) * 100) / 100.0;
            if (owed > 0) {
                rows.add(Json.map("salerId", u.get("id"), "saler", u.get("name"), "officeId", u.get("officeId"),
                        "officeName", storeName(r, u.get("officeId")), "totalPrice", String.valueOf(owed),
                        "costPrice", String.valueOf(owed)));
            }
        }
        return list(rows, rows.size(), null);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> saler(Request r) {
        Map<String, Object> me = r.user();
        Map<String, Object> u = r.db.find("users", "id", r.get("salerId"));
        if (u == null || !u.get("companyCode").equals(me.get("companyCode"))) {
            throw new Json.Stop(Json.fail("职员不存在"));
        }
        return u;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> bill) {
        Object items = bill.get("items");
        return items == null ? new ArrayList<>() : (List<Map<String, Object>>) items;
    }

    private static long billDate(Map<String, Object> bill) {
        return (long) num(bill.get("confirmDate") != null ? bill.get("confirmDate") : bill.get("createDate"));
    }

    private static Object list(List<?> rows, int total, Object vo) {
        Map<String, Object> m = Json.map("data", rows, "total", total);
        if (vo != null) {
            m.put("vo", vo);
        }
        return Json.ok("", m);
    }

    /** The rows of the posted page (1-based) of lines rows; all rows when no lines are posted. */
    private static List<Map<String, Object>> page(Request r, List<Map<String, Object>> rows) {
        int lines = empty(r.get("lines")) ? Math.max(rows.size(), 1) : Integer.parseInt(r.get("lines"));
        int from = (empty(r.get("page")) ? 0 : Integer.parseInt(r.get("page")) - 1) * lines;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + lines, rows.size())));
    }

    private static String storeName(Request r, Object id) {
        Map<String, Object> store = r.db.find("stores", "id", id);
        return store == null ? null : str(store.get("name"));
    }

    private static String names(Request r, String kind, List<String> ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> rec = r.db.find(kind, "id", id);
            if (rec != null) {
                out.add(str(rec.get("name")));
            }
        }
        return String.join(",", out);
    }

    private static String nameSpec(Map<String, Object> g) {
        return g.get("name") + (empty(str(g.get("specLabel"))) ? "" : " " + g.get("specLabel"));
    }

    private static List<String> monthsOfYear(String year) {
        String now = month(System.currentTimeMillis());
        List<String> months = new ArrayList<>();
        for (int m = 12; m >= 1; m--) {
            String month = year + String.format("-%02d", m);
            if (month.compareTo(now) <= 0) {
                months.add(month);
            }
        }
        return months;
    }

    /** Milliseconds of today at "HH:mm". */
    private static long today(String hhmm) {
        return at(day(System.currentTimeMillis()), hhmm);
    }

    private static long at(String date, String hhmm) {
        return parseDate(date + " " + hhmm + ":00");
    }

    /** Milliseconds of a posted date ("yyyy-M-d", "yyyy-M", with or without "H:m:s"), or null when empty. */
    private static Long parseDate(String text) {
        if (empty(text)) {
            return null;
        }
        if (text.matches("\\d+") && text.length() > 8) {
            return Long.parseLong(text);
        }
        String pattern = text.contains(":") ? "yyyy-M-d H:m:s" : text.split("-").length == 2 ? "yyyy-M" : "yyyy-M-d";
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            throw new Json.Stop(Json.fail("日期格式不正确: " + text));
        }
    }

    private static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(ms);
    }

    private static String day(long ms) {
        return time(ms, "yyyy-MM-dd");
    }

    private static String month(long ms) {
        return time(ms, "yyyy-MM");
    }

    private static double sum(Iterable<Double> values) {
        double t = 0;
        for (double v : values) {
            t += v;
        }
        return t;
    }

    private static String flag(Map<String, Object> rec) {
        return rec.get("delFlag") == null ? "0" : str(rec.get("delFlag"));
    }

    private static Object first(Object... values) {
        for (Object v : values) {
            if (v != null && !v.toString().isEmpty()) {
                return v;
            }
        }
        return null;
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
        if (list instanceof List) {
            for (Object o : (List<?>) list) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }
}
