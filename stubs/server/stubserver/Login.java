// Stand-in back-end server: the typeclasses of start, login, main screen, menu, registration, passwords.
package stubserver;

import static stubserver.Json.text;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Login {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PAY = "admin/tencent/wxpayapiregister/";

    static void register(StubServer s) {
        s.open(StubServer.FW, "login_v2", Login::login);
        s.on(StubServer.FW, "saveJPush_v2", Login::saveJPush);
        s.on(StubServer.FW, "menuList_v2", Login::menuList);
        s.on(StubServer.FW, "get_configuration_v2", Login::configuration);
        s.on(StubServer.FW, "get_configuration_V2", Login::configuration);
        s.on(StubServer.FW, "isAndroidUpgrade_v2", Login::upgrade);
        s.on(StubServer.FW, "queryAPPStartimgDate_v2", Login::startImages);
        s.on(StubServer.DK, "todoRemind", Login::todoRemind);
        s.open(StubServer.DK, "modifyPwd", Login::modifyPassword);
        s.open(StubServer.REGISTER, "checkAccount", Login::checkAccount);
        s.open(StubServer.REGISTER, "validateCode", Login::validateCode);
        s.open(StubServer.REGISTER, "checkVerifCode", Login::checkCode);
        s.open(StubServer.REGISTER, "updatePWD", Login::resetPassword);
        s.open(StubServer.REGISTER, "registerCompany", Login::registerCompany);
        s.open(StubServer.REGISTER, "selectArea", Login::areas);
        s.open("userfiles/app/android/mdy_ver.json", "", Login::versionFile);
        s.open(PAY + "getWeixinPay4Register", "", Login::registerFeeOrder);
        s.open(PAY + "queryWeixinPay4Register", "", Login::registerFeePaid);
    }

    /** RetLogin; a new login ends the user's earlier session. */
    private static Object login(Request r) {
        Map<String, Object> user = r.db.find("users", "phone", r.get("loginname"));
        if (user == null || !user.get("password").equals(r.get("password"))) {
            return Json.fail("账号或密码错误");
        }
        Map<String, Object> session = r.db.find("sessions", "userId", user.get("id"));
        if (session == null) {
            session = r.db.add("sessions", Json.map("userId", user.get("id")));
        }
        session.put("token", UUID.randomUUID().toString());
        session.put("sysToken", UUID.randomUUID().toString());
        Map<String, Object> company = r.db.find("companies", "code", user.get("companyCode"));
        Map<String, Object> store = r.db.find("stores", "id", user.get("officeId"));
        return Json.ok("登录成功", Json.map(
                "userid", user.get("id"),
                "name", user.get("name"),
                "pic_path", user.get("pic"),
                "user_type", user.get("userType"),
                "token", session.get("token"),
                "sysToken", session.get("sysToken"),
                "company_code", company.get("code"),
                "company_name", company.get("name"),
                "office_id", store.get("id"),
                "office_name", store.get("name"),
                "office_failure", r.db.paid(store.get("id")) ? "F" : "T",
                "permissionOfficeIds", String.join(",", strings(user.get("officeIds")))));
    }

    private static Object saveJPush(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> push = r.db.find("jpush", "userId", user.get("id"));
        if (push == null) {
            push = r.db.add("jpush", Json.map("userId", user.get("id")));
        }
        push.put("version", r.get("Version"));
        return Json.ok("保存成功", null);
    }

    /** RetABList: the role's permission and its menu items grouped by menuType ("1" 进销存, "2" CRM, "3" 资金, "4" 高级). */
    private static Object menuList(Request r) {
        Map<String, Object> role = r.db.find("roles", "id", r.user().get("role"));
        List<String> granted = strings(role.get("menus"));
        Map<String, List<Object>> groups = new TreeMap<>();
        for (Map<String, Object> menu : r.db.all("menus")) {
            if (granted.contains(String.valueOf(menu.get("id")))) {
                List<Object> group = groups.computeIfAbsent(String.valueOf(menu.get("menuType")), k -> new ArrayList<>());
                group.add(Json.map("id", menu.get("id"), "name", menu.get("name"),
                        "appSort", group.size() + 1, "menuType", menu.get("menuType")));
            }
        }
        return Json.ok("", Json.map("permission", role.get("permission"), "data", groups));
    }

    /** OSSInfo; files are kept on this server, which also stands in for the coupon service (couponUrl). */
    private static Object configuration(Request r) {
        Map<String, Object> config = Json.map();
        config.putAll(r.db.all("config").get(0));
        config.put("host", r.server.url());
        config.put("endpoint", r.server.url() + "oss");
        config.put("couponUrl", r.server.url().replaceFirst("/$", ""));
        return Json.ok("", Json.data(config));
    }

    /** RetUpdata: status "T" when a recorded app version is newer than the posted Version. */
    private static Object upgrade(Request r) {
        Map<String, Object> latest = latestVersion(r);
        Map<String, Object> data = Json.map("status", "F");
        if (latest != null && newer(String.valueOf(latest.get("verName")), r.get("Version"))) {
            data.putAll(latest);
            data.put("status", "T");
        }
        return Json.ok("", Json.data(data));
    }

    /** The version file the app reads before asking isAndroidUpgrade_v2. */
    private static Object versionFile(Request r) {
        return latestVersion(r);
    }

    private static Map<String, Object> latestVersion(Request r) {
        List<Map<String, Object>> versions = r.db.all("appVersions");
        return versions.isEmpty() ? null : versions.get(versions.size() - 1);
    }

    private static boolean newer(String version, String than) {
        String[] a = version.split("\\."), b = than == null ? new String[0] : than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** StartImageBean: img (always shown) and dataImg (shown between beginDate and endDate). */
    private static Object startImages(Request r) {
        List<Object> img = new ArrayList<>(), dataImg = new ArrayList<>();
        for (Map<String, Object> image : r.db.where("startImages", "billType", r.get("billType"))) {
            (image.containsKey("beginDate") ? dataImg : img).add(image);
        }
        return Json.ok("", Json.data(Json.map("img", img, "dataImg", dataImg)));
    }

    /** MessageNumData per agencyType: the open "todos" records of the store (other handler classes add and remove them). */
    private static Object todoRemind(Request r) {
        Map<String, Integer> counts = new TreeMap<>();
        for (Map<String, Object> todo : r.db.where("todos", "officeId", r.get("officeId"))) {
            counts.merge(String.valueOf(todo.get("agencyType")), 1, Integer::sum);
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            data.add(Json.map("agencyType", e.getKey(), "count", e.getValue()));
        }
        return Json.ok("", Json.data(data));
    }

    /** Also answers a user whose password has expired, as this is how it gets changed. */
    private static Object modifyPassword(Request r) {
        Map<String, Object> user = r.user();
        if (!user.get("password").equals(r.get("oldPassword"))) {
            return Json.fail("旧密码不正确");
        }
        if (r.get("newPassword") == null || r.get("newPassword").isEmpty()) {
            return Json.fail("新密码不能为空");
        }
        user.put("password", r.get("newPassword"));
        user.remove("pwdExpired");
        return Json.ok("密码修改成功", null);
    }

    /** obj "true" if the phone has an account; attributes.code is the AES key for aesPhone. */
    private static Object checkAccount(Request r) {
        String phone = r.get("phone");
        if (phone == null || phone.isEmpty()) {
            return Json.result(false, "手机号不能为空", null);
        }
        StringBuilder key = new StringBuilder();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 16; i++) {
            key.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        Map<String, Object> keys = r.db.find("aesKeys", "phone", phone);
        if (keys == null) {
            keys = r.db.add("aesKeys", Json.map("phone", phone));
        }
        keys.put("key", key.toString());
        boolean exists = r.db.find("users", "phone", phone) != null;
        Map<String, Object> reply = Json.result(true, exists ? "该手机号已注册" : "该手机号未注册", String.valueOf(exists));
        reply.put("attributes", Json.map("code", key.toString()));
        return reply;
    }

    /** aesPhone must be phone encrypted with the key checkAccount handed out for it. */
    private static boolean phoneProved(Request r, String phone, String aesPhone) {
        Map<String, Object> keys = r.db.find("aesKeys", "phone", phone);
        if (keys == null || phone == null || aesPhone == null) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(((String) keys.get("key")).getBytes(StandardCharsets.UTF_8), "AES"));
            return phone.equals(new String(cipher.doFinal(Base64.getDecoder().decode(aesPhone)), StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Sends (keeps) a new 6-digit SMS code for phone and billType. */
    private static Object validateCode(Request r) {
        String phone = r.get("phone");
        if (!phoneProved(r, phone, r.get("aesPhone"))) {
            return Json.result(false, "手机号校验失败", null);
        }
        if ("pwd".equals(r.get("billType")) && r.db.find("users", "phone", phone) == null) {
            return Json.result(false, "该手机号未注册", null);
        }
        Map<String, Object> sms = r.db.find("smsCodes", "phone", phone);
        if (sms == null) {
            sms = r.db.add("smsCodes", Json.map("phone", phone));
        }
        sms.put("billType", r.get("billType"));
        sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        sms.put("verified", false);
        return Json.result(true, "验证码已发送", "true");
    }

    private static Object checkCode(Request r) {
        String phone = r.get("phone");
        Map<String, Object> sms = r.db.find("smsCodes", "phone", phone);
        if (!phoneProved(r, phone, r.get("aesPhone")) || sms == null
                || !sms.get("code").equals(r.get("billCode")) || !sms.get("billType").equals(r.get("billType"))) {
            return Json.result(true, "验证码不正确", "false");
        }
        sms.put("verified", true);
        return Json.result(true, "验证通过", "true");
    }

    /** Sets a new password for phone once its SMS code was checked; the code is then used up. */
    private static Object resetPassword(Request r) {
        String phone = r.get("phone");
        Map<String, Object> sms = r.db.find("smsCodes", "phone", phone);
        Map<String, Object> user = r.db.find("users", "phone", phone);
        if (!phoneProved(r, phone, r.get("aesPhone")) || sms == null || !Boolean.TRUE.equals(sms.get("verified"))) {
            return Json.result(false, "请先验证短信验证码", null);
        }
        if (user == null || r.get("password") == null || r.get("password").isEmpty()) {
            return Json.result(false, user == null ? "该手机号未注册" : "新密码不能为空", null);
        }
        user.put("password", r.get("password"));
        user.remove("pwdExpired");
        r.db.all("smsCodes").remove(sms);
        return Json.result(true, "密码重置成功，请使用新密码登录", "true");
    }

    /** Adds the company, its store and its master as a user who logs in with phone and newPassword; obj is the refid. */
    private static Object registerCompany(Request r) {
        JsonObject post = Json.GSON.fromJson(r.get("postDate"), JsonObject.class);
        String phone = text(post, "phone"), name = text(post, "name"), master = text(post, "master");
        String password = text(post, "newPassword");
        if (!phoneProved(r, phone, text(post, "aesPhone"))) {
            return Json.result(false, "手机号校验失败", null);
        }
        if (r.db.find("users", "phone", phone) != null) {
            return Json.result(false, "该手机号已注册", null);
        }
        if (name.isEmpty() || master.isEmpty() || password.isEmpty()) {
            return Json.result(false, "注册资料不完整", null);
        }
        String code = r.db.newId("C"), storeId = r.db.newId("S");
        List<String> officeIds = new ArrayList<>();
        officeIds.add(storeId);
        r.db.add("companies", Json.map("code", code, "name", name, "master", master, "phone", phone,
                "areaId", text(post, "areaId")));
        r.db.add("stores", Json.map("id", storeId, "companyCode", code, "name", name));
        r.db.add("users", Json.map("id", r.db.newId("U"), "phone", phone, "password", password, "name", master,
                "userType", "1", "role", "boss", "companyCode", code, "officeId", storeId, "officeIds", officeIds));
        return Json.result(true, "注册成功", code);
    }

    /** H5PayInof: a registration fee order for the company registered as refid; WeChat's pay page can't be had here. */
    private static Object registerFeeOrder(Request r) {
        Map<String, Object> company = r.db.find("companies", "code", r.get("refid"));
        if (company == null) {
            return Json.fail("注册信息不存在");
        }
        Map<String, Object> fee = r.db.all("registerFee").get(0);
        Map<String, Object> order = r.db.add("feeOrders", Json.map("tradeId", r.db.newId("T"), "tradeClass", "register",
                "companyCode", company.get("code"), "payTotalPrice", fee.get("payTotalPrice"), "paid", false));
        return Json.ok("", Json.map("tradeId", order.get("tradeId"), "tradeClass", order.get("tradeClass"),
                "payTotalPrice", fee.get("payTotalPrice"), "payOriginalPrice", fee.get("payOriginalPrice"),
                "phone", fee.get("phone")));
    }

    /** Billing stand-in: a fee order is unpaid unless a test sets its "paid". */
    private static Object registerFeePaid(Request r) {
        Map<String, Object> order = r.db.find("feeOrders", "tradeId", r.get("tradeId"));
        if (order == null) {
            return Json.fail("订单不存在");
        }
        return Boolean.TRUE.equals(order.get("paid")) ? Json.ok("支付成功", null) : Json.fail("尚未支付，请完成支付后重试");
    }

    /** RegisterListBean of IdNameData: the provinces. */
    private static Object areas(Request r) {
        List<Object> areas = new ArrayList<>();
        for (Map<String, Object> area : r.db.all("areas")) {
            areas.add(Json.map("id", area.get("id"), "name", area.get("name")));
        }
        return Json.result(true, "", areas);
    }

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) list) {
            out.add(String.valueOf(o));
        }
        return out;
    }
}
