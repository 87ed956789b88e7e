/*
 * Stands in for the merchant backend (the app's 203.0.113.x hosts), which cannot be had here: a small
 * HTTP server on 127.0.0.1 that the app reaches through the JVM proxy settings (http.proxyHost,
 * http.proxyPort). It routes by path, answers from the seed data file (system property backend.seed,
 * default stubs/backend/seed.json) and keeps in memory whatever the calls change.
 */
package backend;

import com.google.gson.*;
import com.melvino.hpay.utils.Des3Util;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class MerchantBackend {
    // Paths whose requestData is Des3-encoded JSON and whose answer is {"responseData": Des3(JSON)}.
    private static final Set<String> ENCODED = Set.of("appiconimage/getAppIconList", "DuiYuAbutment/getDuiYuRsaMercNum",
            "pmsOptimizationFee/chooseFee", "pmsOptimizationFee/optimizationFeeList",
            "pmsmerchantinfosub/selintelligentMatchStatus", "pmsmerchantinfosub/intelligentMatch");
    private static final String[] CARD_FIELDS = {"bankName", "cardNo", "username", "mobile", "billDay", "repaymentDay", "limit", "monetary"};
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private HttpServer server;
    private JsonObject data;
    private Path imgDir;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public static MerchantBackend start(int port) throws IOException {
        Path seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")).toAbsolutePath();
        MerchantBackend b = new MerchantBackend();
        b.data = JsonParser.parseString(Files.readString(seed, UTF_8).replace("{today}", LocalDate.now().toString())).getAsJsonObject();
        b.imgDir = seed.getParent().resolve("img");
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("merchant backend stand-in on 127.0.0.1:" + start(Integer.getInteger("backend.port", 18080)).port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests: the last SMS code issued to this mobile, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** For tests: the live data (seed plus changes), to read or change. */
    public JsonObject data() {
        return data;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                Path file = imgDir.resolve(Paths.get(path).getFileName().toString());
                boolean found = Files.isRegularFile(file);
                send(ex, found ? 200 : 404, "image/png", found ? Files.readAllBytes(file) : new byte[0]);
                return;
            }
            String[] seg = path.replaceAll("\\.action$", "").split("/");
            String route = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : path;
            JsonObject answer;
            try {
                answer = route(route, params(ex, route));
            } catch (Refusal e) {
                answer = fail(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                answer = reply("9999", "系统异常");
            }
            if (answer == null) {
                send(ex, 404, "application/json;charset=utf-8", reply("9999", "接口不存在").toString().getBytes(UTF_8));
                return;
            }
            if (ENCODED.contains(route)) answer = obj("responseData", Des3Util.encode(answer.toString()));
            send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String route, Map<String, String> p) throws Exception {
        switch (route) {
            case "merController/findMerByPhone":
                return ok(each(data.getAsJsonArray("merchants"), x -> str(x, "phone").equals(p.get("phone"))
                        ? obj("mercName", str(x, "mercName"), "mercNum", str(x, "mercNum")) : null));
            case "merController/loginMerUser": {
                JsonObject m = merchant(p.get("mercNum"));
                if (m == null) return fail("信息错误");
                return Des3Util.decode(p.getOrDefault("passWord", "")).equals(str(m, "passWord")) ? reply("0000", "登录成功") : fail("密码错误");
            }
            case "sms/send": {
                String mobile = p.getOrDefault("mobile", "");
                if (mobile.isEmpty()) return fail("手机号为空");
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(mobile, code);
                System.out.println("[backend] SMS code for " + mobile + ": " + code);
                return reply("0000", "验证码已发送");
            }
            case "merController/forgetPassword": {
                JsonObject m = merchant(p.get("mercNum"));
                if (m == null) return fail("信息错误");
                String mobile = p.getOrDefault("mobile", "");
                if (!str(m, "phone").equals(mobile)) return fail("手机号与商户不符");
                if (!p.getOrDefault("captcha", "").equals(smsCodes.get(mobile))) return fail("验证码错误");
                m.addProperty("passWord", Des3Util.decode(p.get("newPassWord")));
                smsCodes.remove(mobile);
                return reply("0000", "密码修改成功");
            }
            case "appstore/info":
                return ok(obj("app", data.get("app").deepCopy()));
            case "tsysnoticeinfo/selectlist":
            case "tsysnoticeinfo/today": {
                String today = LocalDate.now().toString();
                return ok(each(data.getAsJsonArray("notices"), n -> route.endsWith("selectlist") || str(n, "createTime").startsWith(today) ? n.deepCopy() : null));
            }
            case "appiconimage/getAppIconList":
                return ok(each(data.getAsJsonArray("images"), i -> str(i, "goalType").equals(p.get("goalType")) ? i.deepCopy() : null));
            case "merController/agentFeeShow":
                return ok(data.get("agentFee").deepCopy());
            case "pmssupportbankinfo/findPSBankInfo":
                return ok(obj("list", data.get("banks").deepCopy()));
            case "merController/findByMercNum": {
                JsonObject m = merc(p), defaults = data.getAsJsonObject("infoDefaults"), info = new JsonObject();
                for (String k : defaults.keySet()) info.add(k, (m.has(k) ? m : defaults).get(k).deepCopy());
                for (String k : new String[]{"phone", "corporationName", "crpIdNo"}) info.addProperty(k, Des3Util.encode(str(info, k)));
                return ok(info);
            }
            case "merController/findActivitySubByMercNum":
                return ok(merc(p).get("orders").deepCopy());
            case "DuiYuAbutment/getDuiYuRsaMercNum":
                return ok(merc(p).get("custNo").deepCopy());
            case "pmsmerchantcreditcard/select": {
                String term = plain(p.getOrDefault("cardNo", ""));
                return data(each(merc(p).getAsJsonArray("cards"), c -> {
                    if (!term.isEmpty() && !str(c, "cardNo").contains(term) && !str(c, "username").contains(term) && !str(c, "repaymentDay").equals(term)) return null;
                    JsonObject out = c.deepCopy();
                    out.addProperty("cardNo", Des3Util.encode(str(c, "cardNo")));
                    return out;
                }));
            }
            case "pmsmerchantcreditcard/save": {
                JsonObject m = merc(p), c = new JsonObject();
                for (String k : CARD_FIELDS) c.addProperty(k, p.getOrDefault(k, ""));
                c.addProperty("cardNo", plain(str(c, "cardNo")));
                c.addProperty("username", plain(str(c, "username")));
                if (str(c, "cardNo").isEmpty() || str(c, "bankName").isEmpty()) return fail("请填写卡号和银行");
                if (str(c, "monetary").isEmpty()) c.addProperty("monetary", "0.00"); // a new card has spent nothing
                c.addProperty("bankIcon", "img/bank.png");
                m.getAsJsonArray("cards").add(c);
                return reply("0000", "添加成功");
            }
            case "pmsmerchantcreditcard/register": {
                JsonObject m = merc(p);
                if (p.getOrDefault("cardNo", "").isEmpty()) return fail("请输入卡号");
                m.add("registration", obj("status", "2", "username", p.getOrDefault("userName", ""), "cardNo", p.get("cardNo"),
                        "mobile", p.getOrDefault("phoneNum", ""), "bankName", p.getOrDefault("bankName", ""),
                        "validity", p.getOrDefault("validity", ""), "rejectionMsg", "",
                        "creditFont", p.getOrDefault("creditFont", ""), "creditBack", p.getOrDefault("creditBack", "")));
                return reply("0000", "提交成功，请等待审核");
            }
            case "pmsmerchantcreditcard/isRegister": {
                JsonObject m = merc(p);
                return m.has("registration") ? data(m.get("registration").deepCopy()) : fail("尚未登记信用卡");
            }
            case "posptransinfo/selectMercPosition": {
                JsonObject m = merc(p);
                return ok(obj("D0limit", str(m, "D0limit"), "surplusAmount", str(m, "surplusAmount")));
            }
            case "posptransinfo/selectTransactionDetails": {
                JsonObject m = merc(p);
                return ok(obj("list", each(m.getAsJsonArray("transactions"), t -> {
                    JsonObject out = t.deepCopy();
                    out.addProperty("MERCNAME", str(m, "mercName"));
                    return out;
                })));
            }
            case "pmsmerchantpos/selectTerminalInfo": {
                JsonObject r = ok(new JsonObject());
                r.add("response1", merc(p).get("terminals").deepCopy());
                return r;
            }
            case "pmsmerchantinfosub/selintelligentMatchStatus":
                return ok(merc(p).get("match").deepCopy());
            case "pmsmerchantinfosub/intelligentMatch": {
                JsonObject m = merc(p);
                String status = p.getOrDefault("witStatus", "");
                if (!status.equals("on") && !status.equals("off")) return fail("状态错误");
                m.addProperty("match", status);
                return reply("0000", status.equals("on") ? "开启成功" : "关闭成功");
            }
            case "pmsOptimizationFee/optimizationFeeList":
                merc(p);
                return ok(obj("optimizationFeeList", data.get("feePlans").deepCopy()));
            case "pmsOptimizationFee/chooseFee": {
                JsonObject m = merc(p), plan = find(data.getAsJsonArray("feePlans"), "selectNum", p.get("selectNum"));
                if (plan == null) return fail("费率方案不存在");
                int sum = num(plan, "sysDaySum"), finished = num(plan, "sysDayFinishSum");
                if (sum == 0 || finished + num(plan, "realityDayFinishSum") >= sum) return fail("该方案今日名额已满");
                plan.addProperty("sysDayFinishSum", String.valueOf(finished + 1));
                m.addProperty("selectNum", str(plan, "selectNum"));
                return reply("0000", "选择成功");
            }
            case "tsyscity/findByProvinceOne": {
                JsonElement cities = data.getAsJsonObject("provinces").get(p.getOrDefault("provinceCode", ""));
                if (cities == null) return fail("未找到该省份");
                return ok(obj("list", each(cities.getAsJsonArray(), c -> obj("name", str(c, "name"), "cityCode", str(c, "cityCode")))));
            }
            case "tsyscitycode/findByCityCode": {
                for (Map.Entry<String, JsonElement> province : data.getAsJsonObject("provinces").entrySet()) {
                    JsonObject city = find(province.getValue().getAsJsonArray(), "cityCode", p.get("citynum"));
                    if (city != null) return ok(obj("list", city.get("counties").deepCopy()));
                }
                return fail("未找到该城市");
            }
            default:
                return null;
        }
    }

    // The merchant the request names; an unknown one ends the call with a refusal.
    private JsonObject merc(Map<String, String> p) throws Refusal {
        JsonObject m = merchant(p.get("mercNum"));
        if (m == null) throw new Refusal("商户不存在");
        return m;
    }

    /** For tests as for the routes: the live merchant with this number, or null. */
    public JsonObject merchant(String mercNum) {
        return find(data.getAsJsonArray("merchants"), "mercNum", mercNum);
    }

    // The first object of the array whose key holds value, or null.
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    // Form fields (url-encoded or multipart), with requestData's JSON (Des3-decoded where the app encodes it) flattened in.
    private static Map<String, String> params(HttpExchange ex, String route) throws Exception {
        Map<String, String> p = new HashMap<>();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) continue;
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                p.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        } else {
            urlForm(new String(body, UTF_8), p);
        }
        String requestData = p.get("requestData");
        if (requestData != null && !requestData.isEmpty()) {
            JsonElement json = JsonParser.parseString(ENCODED.contains(route) ? Des3Util.decode(requestData) : requestData);
            if (json.isJsonObject()) flatten(json.getAsJsonObject(), p);
        }
        return p;
    }

    interface Row {
        JsonElement apply(JsonObject o) throws Exception;
    }

    // Each object of the array through f, leaving out those it maps to null.
    private static JsonArray each(JsonArray array, Row f) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : array) {
            JsonElement x = f.apply(e.getAsJsonObject());
            if (x != null) out.add(x);
        }
        return out;
    }

    private static void urlForm(String text, Map<String, String> p) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static void flatten(JsonObject json, Map<String, String> p) {
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getValue().isJsonObject()) flatten(e.getValue().getAsJsonObject(), p);
            else if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // A Des3 text decoded (the app sends these fields encoded); a plain one fails the call.
    private static String plain(String value) throws Exception {
        return value.isEmpty() ? "" : Des3Util.decode(value);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return (int) Double.parseDouble(str(o, key));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else o.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return o;
    }

    private static JsonObject reply(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JsonObject ok(JsonElement response) {
        return obj("code", "0000", "msg", "成功", "response", response);
    }

    private static JsonObject data(JsonElement data) {
        return obj("code", "0000", "msg", "成功", "data", data);
    }

    private static JsonObject fail(String msg) {
        return reply("0001", msg);
    }

    private static class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }
}
