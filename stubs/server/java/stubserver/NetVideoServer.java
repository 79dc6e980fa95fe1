// Stand-in for the app's back-end (NetVideo web service and ImageServer upload service), which cannot be had:
// a small HTTP server on 127.0.0.1 that answers every request the app sends, computed from its seed data
// (/stubserver/data.json, loaded fresh at each start) and the request. Unknown requests get a 404.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.Web.Part;
import stubserver.Web.Reply;
import stubserver.Web.Req;

public class NetVideoServer {

    private interface Handler {
        Object handle(Req r) throws IOException; // a JsonElement (sent as JSON) or a Reply
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String NV = "/NetVideo/rest";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path uploadDir;
    private final JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 10001; // above every seeded number, so new ids never clash with seeded ones

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh copy of the seed data. */
    public static NetVideoServer start(int port) {
        try {
            return new NetVideoServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (var files = Files.list(uploadDir)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.deleteIfExists(f);
            }
            Files.deleteIfExists(uploadDir);
        } catch (IOException ignored) {
            // temp files only
        }
    }

    /** A copy of the log: "GET /path?query", or "POST /path json=..." for uploads. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Decoded parameters of the last request to that path (multipart text parts included); empty if none. */
    public Map<String, String> lastParams(String path) {
        return lastParams.getOrDefault(path, Collections.emptyMap());
    }

    /** The last SMS code issued to that phone by getVerificationCodeMsg, or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) {
        NetVideoServer s = start(Integer.parseInt(args[0]));
        System.out.println("NetVideo stand-in server on http://127.0.0.1:" + s.port() + "/");
    }

    // ---------------------------------------------------------------- setup and dispatch

    private NetVideoServer(int port) throws IOException {
        try (InputStream in = NetVideoServer.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IOException("/stubserver/data.json is not on the classpath");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonObject a : all("alarms")) { // alarm days are relative to today
            a.addProperty("alarmTime", LocalDate.now().minusDays(integer(a, "daysAgo", 0)) + " " + str(a, "time"));
        }
        uploadDir = Files.createTempDirectory("netvideo-uploads");

        get("/NetVideo/apps/WebService/LogIn.jsp", this::logIn);
        get("/NetVideo/apps/WebService/GetCurrentCmsInfo.jsp", this::cmsInfo);
        get("/NetVideo/apps/WebService/SetUserActive.jsp", this::setUserActive);
        get(NV + "/user/offLogin", this::offLogin);
        get(NV + "/user/getVerificationCodeMsg", this::sendCode);
        get(NV + "/user/checkVerificationCode", this::checkCode);
        get(NV + "/user/addUserInfo", this::addUser);
        get(NV + "/authGroup/addUser", this::addUserToGroup);
        get(NV + "/user/getBackPassword", this::getBackPassword);
        get(NV + "/user/modifyPassword", this::modifyPassword);
        get(NV + "/enterprise/getSelectCondition", this::selectCondition);
        get(NV + "/enterprise/getEnterpriseListByCondition", this::companyList);
        get(NV + "/enterprise/getEnterpriseInfo", this::companyInfo);
        get(NV + "/enterprise/getInfoById", this::permits);
        get(NV + "/enterprise/queryDailyInfo", this::dailyInfo);
        get(NV + "/enterprise/getChannelInfosByEnterpriseId", this::channels);
        get(NV + "/obj/getItemById", this::channelItem);
        get(NV + "/enterpriseEvaluate/editEnterpriseStar", this::like);
        get(NV + "/enterpriseEvaluate/queryShopEvaluateList", this::evaluations);
        get(NV + "/enterpriseEvaluate/queryShopAverageScore", this::averageScore);
        get(NV + "/enterpriseEvaluate/addEvaluate", this::addEvaluation);
        get(NV + "/enterprise/getPersonById", this::persons);
        get(NV + "/enterprise/queryPostPerson", this::postPersons);
        get(NV + "/enterprise/deletePerson", r -> delete("persons", r.get("ids")));
        get(NV + "/enterprise/deletePostPerson", r -> delete("postPersons", r.get("id")));
        get(NV + "/activitie/query", this::banquets);
        get(NV + "/eventSign/queryViolationRecord", this::violationRecords);
        get(NV + "/eventSign/queryViolationType", r -> ok(list("violationTypes")));
        get(NV + "/enterpriseForm/getAlarmStaByAlarmType", this::alarmStatistics);
        get(NV + "/appraiseLevel/query", this::appraiseLevels);
        get(NV + "/feedback/query", this::complaints);
        get(NV + "/newsBulletin/query", this::news);
        get(NV + "/systemInfo/getSystemInfo", r -> ok(obj("systemId", r.get("systemId"),
                "sParam", r.base + "/NetVideo/exposure/index.html")));
        get(NV + "/appConfig/query", this::appVersions);
        routes.put("POST /ImageServer/rest/upload/uploadFile", this::upload);
        get("/FMM/templates/WfrmOneNewsInfo_Test.html", this::newsPage);
        get("/NetVideo/exposure/index.html", this::exposurePage);

        executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "netvideo-stand-in");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    private void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = Web.read(ex, port());
            requests.add("POST".equals(r.method) && r.has("json") ? r.method + " " + r.path + " json=" + r.get("json")
                    : r.method + " " + r.path + (r.rawQuery == null ? "" : "?" + r.rawQuery));
            lastParams.put(r.path, Collections.unmodifiableMap(new LinkedHashMap<>(r.params)));
            synchronized (this) {
                reply = route(r);
            }
        } catch (RuntimeException | IOException e) {
            reply = Reply.text(500, "text/plain; charset=UTF-8", "stand-in error: " + e);
        }
        Web.send(ex, reply);
        ex.close();
    }

    private Reply route(Req r) throws IOException {
        Handler h = routes.get(r.method + " " + r.path);
        if (h != null) {
            Object answer = h.handle(r);
            return answer instanceof Reply ? (Reply) answer : Reply.text(200, Web.JSON, answer.toString());
        }
        if ("GET".equals(r.method) && r.path.startsWith("/img/")) {
            return image(r.path);
        }
        for (JsonObject v : all("appVersions")) {
            if ("GET".equals(r.method) && r.path.equals("/" + str(v, "appUrl"))) {
                return new Reply(200, "application/vnd.android.package-archive",
                        ("stand-in apk " + str(v, "version")).getBytes(StandardCharsets.UTF_8));
            }
        }
        return notFound();
    }

    private static Reply notFound() {
        return Reply.text(404, "text/plain; charset=UTF-8", "not found");
    }

    // ---------------------------------------------------------------- users

    private Object logIn(Req r) {
        JsonObject u = find("users", "name", r.get("UserName"));
        if (u == null) {
            return ret(-11);
        }
        if (!str(u, "password").equals(r.get("Password"))) {
            return ret(-12);
        }
        u.addProperty("sessionUuid", UUID.randomUUID().toString());
        u.addProperty("loginDate", now());
        return obj("ret", 0, "content", str(u, "id"), "platformId", sys("platformId"),
                "uuid", str(u, "sessionUuid"), "ip", r.remoteIp, "loginDate", str(u, "loginDate"),
                "time", sys("sessionTime"), "roleType", integer(u, "roleType", 3),
                "viewFrequency", integer(u, "viewFrequency", integer(data.getAsJsonObject("system"), "viewFrequency", 5)),
                "viewTime", integer(u, "viewTime", integer(data.getAsJsonObject("system"), "viewTime", 60)));
    }

    private Object cmsInfo(Req r) {
        if (find("users", "id", r.get("CurrentUserId")) == null) {
            return ret(-11);
        }
        return obj("id", sys("cmsId"), "port", integer(data.getAsJsonObject("system"), "cmsPort", 6001));
    }

    private Object setUserActive(Req r) {
        JsonObject u = find("users", "id", r.get("CurrentUserId"));
        if (u == null) {
            return ret(-11);
        }
        u.add("lastActive", obj("time", now(), "sessionUuid", r.get("SessionUuid"),
                "latitude", r.get("Latitude"), "longitude", r.get("Longitude")));
        return ret(0);
    }

    private Object offLogin(Req r) {
        JsonObject u = find("users", "id", r.get("userId"));
        if (u == null) {
            return ret(-11);
        }
        u.remove("sessionUuid");
        return ret(0);
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : all("users")) {
            if (!phone.isEmpty() && (phone.equals(str(u, "phone")) || phone.equals(str(u, "name")))) {
                return u;
            }
        }
        return null;
    }

    /** type 1 = register (the phone must be new), type 2 = reset password (the phone must be a public user's). */
    private Object sendCode(Req r) {
        String phone = r.get("phoneNumber");
        int type = r.getInt("type", 0);
        JsonObject u = userByPhone(phone);
        if (!phone.matches("1\\d{10}") || type != 1 && type != 2) {
            return ret(-1);
        }
        if (type == 1 && u != null) {
            return ret(integer(u, "roleType", 0) == 3 ? -313 : -61);
        }
        if (type == 2 && u == null) {
            return ret(-11);
        }
        if (type == 2 && integer(u, "roleType", 0) != 3) {
            return ret(-61);
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return type == 2 ? ok(obj("id", str(u, "id"))) : ret(0);
    }

    private Object checkCode(Req r) {
        String code = codes.get(r.get("phoneNumber"));
        return ret(code != null && code.equals(r.get("code")) ? 0 : -41);
    }

    private Object addUser(Req r) {
        String name = r.get("Caption");
        if (name.isEmpty() || r.get("Password").isEmpty()) {
            return ret(-1);
        }
        if (find("users", "name", name) != null || userByPhone(r.get("PhoneNum")) != null) {
            return ret(-17);
        }
        JsonObject u = obj("id", newId("u"), "name", name, "password", r.get("Password"), "phone", r.get("PhoneNum"),
                "roleType", 3, "areaIds", r.get("areaIds"));
        list("users").add(u);
        return ok(obj("authGroupIds", sys("publicAuthGroupId"), "userId", str(u, "id")));
    }

    private Object addUserToGroup(Req r) {
        JsonObject u = find("users", "id", r.get("userId"));
        if (u == null) {
            return ret(-11);
        }
        for (String id : r.get("authGroupIds").split(",")) {
            JsonObject group = find("authGroups", "id", id);
            if (group == null) {
                return ret(-1);
            }
            u.addProperty("roleType", integer(group, "roleType", 3));
        }
        u.addProperty("authGroupIds", r.get("authGroupIds"));
        return ret(0);
    }

    private Object getBackPassword(Req r) {
        JsonObject u = find("users", "id", r.get("userId"));
        return u == null ? ret(-11) : ok(obj("SId", str(u, "id"), "SPassword", str(u, "password")));
    }

    private Object modifyPassword(Req r) {
        JsonObject u = find("users", "id", r.get("userId"));
        if (u == null) {
            return ret(-11);
        }
        if (!str(u, "password").equals(r.get("oldPassword"))) {
            return ret(-60);
        }
        if (r.get("newPassword").isEmpty()) {
            return ret(-1);
        }
        u.addProperty("password", r.get("newPassword"));
        return ok(obj("userCaption", str(u, "name"), "userPassword", str(u, "password")));
    }

    // ---------------------------------------------------------------- companies

    private Object selectCondition(Req r) {
        JsonArray groups = new JsonArray();
        groups.add(obj("id", "areaId", "caption", "区域", "list", list("areas")));
        groups.add(obj("id", "enterpriseTypeId", "caption", "企业类型", "list", list("enterpriseTypes")));
        groups.add(obj("id", "tradingAreaId", "caption", "商圈", "list", list("tradingAreas")));
        groups.add(obj("id", "businessScopeId", "caption", "经营范围", "list", list("businessScopes")));
        return ok(groups);
    }

    /** The parent area ("a1") of an area item ("a1-1"). */
    private String parentArea(String itemId) {
        for (JsonObject area : all("areas")) {
            for (JsonElement item : area.getAsJsonArray("items")) {
                if (itemId.equals(str(item.getAsJsonObject(), "id"))) {
                    return str(area, "id");
                }
            }
        }
        return "";
    }

    private boolean inArea(JsonObject company, String areaId) {
        String own = str(company, "areaId");
        return areaId.equals(own) || areaId.equals(parentArea(own));
    }

    private static boolean pick(Req r, String key, String value) {
        String want = r.get(key);
        return want.isEmpty() || "-1".equals(want) || want.equals(value);
    }

    private Object companyList(Req r) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : all("companies")) {
            String area = r.get("areaId");
            if ((area.isEmpty() || "-1".equals(area) || inArea(c, area))
                    && pick(r, "enterpriseTypeId", str(c, "enterpriseTypeId"))
                    && pick(r, "tradingAreaId", str(c, "tradingAreaId"))
                    && str(c, "caption").contains(r.get("caption"))) {
                hits.add(c);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : page(r, hits)) {
            JsonObject level = level(c, "appraiseLevelId");
            JsonObject year = level(c, "appraiseLevelIdYear");
            double[] score = scores(str(c, "id"));
            rows.add(obj("id", str(c, "id"), "caption", str(c, "caption"), "adress", str(c, "address"),
                    "image", img(r, companyImage(c)), "enterpriseTypeId", integer(c, "enterpriseTypeId", 0),
                    "appraiseLevel", levelName(level), "appraiseLevelId", str(level, "id"),
                    "appraiseImg", img(r, str(level, "image")), "appraiseImgYear", img(r, str(year, "image")),
                    "appraiseLevelYear", levelName(year), "appraiseLevelIdYear", str(year, "id"),
                    "channelStatus", channelStatus(c), "score", score[4] == 0 ? "" : fmt(score[0]),
                    "longitude", c.get("longitude"), "latitude", c.get("latitude"),
                    "shopStar", integer(c, "shopStar", 0)));
        }
        return obj("ret", 0, "count", hits.size(), "content", rows);
    }

    private static String companyImage(JsonObject c) {
        return c.has("image") ? str(c, "image") : "/img/enterprise/" + str(c, "id") + ".png";
    }

    /** The company's level, or its current level when no year level is given; null when it has none. */
    private JsonObject level(JsonObject c, String key) {
        return find("appraiseLevels", "id", str(c, c.has(key) ? key : "appraiseLevelId"));
    }

    private static String levelName(JsonObject level) {
        return level == null ? "暂无等级" : str(level, "appraiseLevel");
    }

    /** 1 = it has a live (online) channel, 0 = none. */
    private int channelStatus(JsonObject c) {
        for (JsonObject ch : where("channels", "enterpriseId", str(c, "id"))) {
            if (bool(ch, "online")) {
                return 1;
            }
        }
        return 0;
    }

    private Object companyInfo(Req r) {
        JsonObject c = find("companies", "id", r.get("enterpriseId"));
        if (c == null) {
            return ret(-1);
        }
        String id = str(c, "id");
        JsonArray channels = new JsonArray();
        for (JsonObject ch : where("channels", "enterpriseId", id)) {
            channels.add(obj("id", str(ch, "id"), "caption", str(ch, "caption"), "online", bool(ch, "online") ? 1 : 5));
        }
        JsonArray dailyImgs = new JsonArray();
        String newest = "";
        for (JsonObject d : where("dailyInfos", "enterpriseId", id)) {
            dailyImgs.add(img(r, str(d, "imageUrl")));
            newest = str(d, "time").compareTo(newest) > 0 ? str(d, "time") : newest;
        }
        JsonArray healthImgs = new JsonArray();
        for (JsonObject p : where("persons", "enterpriseId", id)) {
            healthImgs.add(img(r, str(p, "imgUrl")));
        }
        JsonArray quantification = new JsonArray();
        if (c.has("quantificationImgs")) {
            for (JsonElement e : c.getAsJsonArray("quantificationImgs")) {
                quantification.add(img(r, e.getAsString()));
            }
        }
        JsonObject level = level(c, "appraiseLevelId");
        JsonObject year = level(c, "appraiseLevelIdYear");
        return ok(obj("restaurantCaption", str(c, "caption"), "address", str(c, "address"),
                "telephone", str(c, "telephone"), "lnt", c.get("longitude"), "lat", c.get("latitude"),
                "enterprisePicUrl", img(r, companyImage(c)), "qualificationImg", img(r, str(c, "qualificationImg")),
                "restaurantBusinessLicenseUrl", img(r, str(c, "businessLicenseImg")),
                "quantificationImgList", quantification, "channelList", channels,
                "dailyImgList", dailyImgs, "healthCertificateImgList", healthImgs,
                "appraiseLevel", levelName(level), "appraiseLevelId", str(level, "id"),
                "appraiseImg", img(r, str(level, "image")), "appraiseImgYear", img(r, str(year, "image")),
                "appraiseLevelYear", levelName(year), "appraiseLevelIdYear", str(year, "id"),
                "restaurantIntroduction", str(c, "introduction"), "openEvaluate", str(c, "openEvaluate"),
                "foodSafetyLeader", postName(id, 1), "restaurantManager", postName(id, 2),
                "dailyNewestTime", newest, "shopStar", integer(c, "shopStar", 0)));
    }

    private String postName(String companyId, int postType) {
        for (JsonObject p : where("postPersons", "enterpriseId", companyId)) {
            if (integer(p, "postType", 0) == postType) {
                return str(p, "name");
            }
        }
        return "";
    }

    private Object permits(Req r) {
        JsonObject c = find("companies", "id", r.get("id"));
        if (c == null) {
            return ret(-1);
        }
        JsonArray permits = new JsonArray();
        if (c.has("permits")) {
            for (JsonElement e : c.getAsJsonArray("permits")) {
                JsonObject p = e.getAsJsonObject();
                permits.add(obj("imgUrl", img(r, str(p, "imgUrl")), "licenceType", integer(p, "licenceType", 0)));
            }
        }
        JsonObject content = obj("permitList", permits);
        if (!str(c, "businessLicenseImg").isEmpty()) {
            content.addProperty("businessImgUrl", img(r, str(c, "businessLicenseImg")));
        }
        return ok(content);
    }

    private Object dailyInfo(Req r) {
        if (find("companies", "id", r.get("enterpriseId")) == null) {
            return ret(-1);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject d : where("dailyInfos", "enterpriseId", r.get("enterpriseId"))) {
            rows.add(obj("id", str(d, "id"), "name", str(d, "name"), "imageUrl", img(r, str(d, "imageUrl")),
                    "isQualified", integer(d, "isQualified", 0), "dailyInfoType", integer(d, "dailyInfoType", 0),
                    "time", str(d, "time")));
        }
        return ok(rows);
    }

    private Object channels(Req r) {
        if (find("companies", "id", r.get("id")) == null) {
            return ret(-1);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject ch : where("channels", "enterpriseId", r.get("id"))) {
            rows.add(obj("id", str(ch, "id"), "caption", str(ch, "caption"), "online", bool(ch, "online") ? 1 : 5));
        }
        return ok(rows);
    }

    /** A channel with "roles" may be watched only by users of those role types ("admin" is the guest). */
    private Object channelItem(Req r) {
        JsonObject ch = find("channels", "id", r.get("objId"));
        if (ch == null) {
            return ret(-1);
        }
        if (ch.has("roles")) {
            JsonObject u = find("users", "id", r.get("userId"));
            if (u == null || !ch.getAsJsonArray("roles").contains(new JsonPrimitive(integer(u, "roleType", -1)))) {
                return ret(-16);
            }
        }
        return ok(obj("id", str(ch, "id"), "typeId", 5, "caption", str(ch, "caption"), "ch", integer(ch, "ch", 0),
                "online", bool(ch, "online") ? 1 : 5, "parentId", str(ch, "hostId"),
                "parentItem", obj("id", str(ch, "hostId"), "typeId", 4, "parentId", str(ch, "devSupId"))));
    }

    /** type 0 = like, 1 = unlike; each userId (company id + IMEI) counts once. */
    private Object like(Req r) {
        JsonObject c = find("companies", "id", r.get("enterpriseId"));
        int type = r.getInt("type", -1);
        if (c == null || r.get("userId").isEmpty() || type != 0 && type != 1) {
            return ret(-1);
        }
        if (!c.has("likedBy")) {
            c.add("likedBy", new JsonArray());
        }
        JsonArray likedBy = c.getAsJsonArray("likedBy");
        JsonPrimitive who = new JsonPrimitive(r.get("userId"));
        if (type == 0 && !likedBy.contains(who)) {
            likedBy.add(who);
            c.addProperty("shopStar", integer(c, "shopStar", 0) + 1);
        } else if (type == 1 && likedBy.remove(who)) {
            c.addProperty("shopStar", Math.max(0, integer(c, "shopStar", 0) - 1));
        }
        return obj("ret", 0, "content", obj("shopStar", integer(c, "shopStar", 0)));
    }

    // ---------------------------------------------------------------- evaluations

    /** {composite, environment, food, service, count} of a shop's evaluations. */
    private double[] scores(String shopId) {
        double[] s = new double[5];
        for (JsonObject e : where("evaluations", "shopId", shopId)) {
            s[1] += dbl(e, "envirScore");
            s[2] += dbl(e, "foodScore");
            s[3] += dbl(e, "serviceScore");
            s[4]++;
        }
        if (s[4] > 0) {
            for (int i = 1; i <= 3; i++) {
                s[i] /= s[4];
            }
            s[0] = (s[1] + s[2] + s[3]) / 3;
        }
        return s;
    }

    private Object evaluations(Req r) {
        if (find("companies", "id", r.get("shopId")) == null) {
            return ret(-1);
        }
        List<JsonObject> all = newestFirst(where("evaluations", "shopId", r.get("shopId")), "evaluateTime");
        JsonArray rows = new JsonArray();
        for (JsonObject e : page(r, all)) {
            double avg = (dbl(e, "envirScore") + dbl(e, "foodScore") + dbl(e, "serviceScore")) / 3;
            rows.add(obj("id", str(e, "id"), "userName", str(e, "userName"), "evaluateTime", str(e, "evaluateTime"),
                    "evaluateContent", str(e, "evaluateContent"), "avgScore", fmt(avg)));
        }
        return ok(obj("evaluateList", rows, "count", all.size()));
    }

    private Object averageScore(Req r) {
        if (find("companies", "id", r.get("shopId")) == null) {
            return ret(-1);
        }
        double[] s = scores(r.get("shopId"));
        return ok(obj("compScore", fmt(s[0]), "avgEnvirScore", fmt(s[1]), "avgFoodScore", fmt(s[2]),
                "avgServiceScore", fmt(s[3]), "count", (int) s[4]));
    }

    private Object addEvaluation(Req r) {
        JsonObject c = find("companies", "id", r.get("shopId"));
        if (c == null) {
            return ret(-1);
        }
        if (!"1".equals(str(c, "openEvaluate")) && !"1.0".equals(str(c, "openEvaluate"))) {
            return ret(-4004);
        }
        JsonObject u = find("users", "id", r.get("userId"));
        if (u == null) {
            return ret(-11);
        }
        double[] s = new double[3];
        String[] keys = {"envirScore", "foodScore", "serviceScore"};
        for (int i = 0; i < 3; i++) {
            try {
                s[i] = Double.parseDouble(r.get(keys[i]));
            } catch (NumberFormatException e) {
                return ret(-1);
            }
            if (s[i] < 0 || s[i] > 5) {
                return ret(-1);
            }
        }
        if (r.get("evaluateContent").trim().isEmpty()) {
            return ret(-1);
        }
        String name = str(u, "name");
        list("evaluations").add(obj("id", newId("ev"), "shopId", str(c, "id"), "userId", str(u, "id"),
                "userName", name.matches("1\\d{10}") ? name.substring(0, 3) + "****" + name.substring(7) : name,
                "evaluateTime", now(), "evaluateContent", r.get("evaluateContent"),
                "envirScore", s[0], "foodScore", s[1], "serviceScore", s[2]));
        return ret(0);
    }

    // ---------------------------------------------------------------- company records

    private Object persons(Req r) {
        if (find("companies", "id", r.get("enterpriseId")) == null) {
            return ret(-1);
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : where("persons", "enterpriseId", r.get("enterpriseId"))) {
            int sex = r.getInt("sex", -1);
            if (str(p, "caption").contains(r.get("caption")) && (sex == -1 || sex == integer(p, "sex", 0))
                    && str(p, "phoneNum").contains(r.get("phoneNum")) && str(p, "cardNum").contains(r.get("cardNum"))) {
                hits.add(p);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject p : page(r, hits)) {
            long issued = LocalDate.parse(str(p, "issueDate")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            rows.add(obj("id", str(p, "id"), "caption", str(p, "caption"), "sex", integer(p, "sex", 0),
                    "age", integer(p, "age", 0), "phoneNum", str(p, "phoneNum"), "cardNum", str(p, "cardNum"),
                    "serialNumber", str(p, "serialNumber"), "imgUrl", img(r, str(p, "imgUrl")),
                    "effectiveTimeEnd", str(p, "effectiveTimeEnd"), "typeCaption", str(p, "typeCaption"),
                    "time", obj("time", issued), "organ", str(p, "organ")));
        }
        return obj("ret", 0, "count", hits.size(), "content", rows);
    }

    private Object postPersons(Req r) {
        if (find("companies", "id", r.get("enterpriseId")) == null) {
            return ret(-1);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject p : where("postPersons", "enterpriseId", r.get("enterpriseId"))) {
            rows.add(obj("id", str(p, "id"), "name", str(p, "name"), "phoneNum", str(p, "phoneNum"),
                    "postType", integer(p, "postType", 0), "userPicUrl", img(r, str(p, "userPicUrl"))));
        }
        return ok(rows);
    }

    /** Deletes the records with these (comma separated) ids: -1 if one is unknown, -400021 if one may not be deleted. */
    private Object delete(String listName, String ids) {
        List<JsonObject> doomed = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject o = find(listName, "id", id);
            if (o == null) {
                return ret(-1);
            }
            if (o.has("deletable") && !o.get("deletable").getAsBoolean()) {
                return ret(-400021);
            }
            doomed.add(o);
        }
        for (JsonObject o : doomed) {
            list(listName).remove(o);
        }
        return ret(0);
    }

    private Object banquets(Req r) {
        JsonObject c = find("companies", "id", r.get("organizerId"));
        if (c == null) {
            return ret(-1);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject b : page(r, newestFirst(where("banquets", "organizerId", str(c, "id")), "startTime"))) {
            JsonObject row = obj("id", str(b, "id"), "sponsor", str(b, "sponsor"), "organizerCaption", str(c, "caption"),
                    "personNo", str(b, "personNo"), "startTime", str(b, "startTime"), "position", str(b, "position"),
                    "isSample", integer(b, "isSample", 0));
            if (b.has("listOfDishes")) {
                row.addProperty("listOfDishes", str(b, "listOfDishes"));
            }
            rows.add(row);
        }
        return ok(rows);
    }

    private Object violationRecords(Req r) {
        if (find("companies", "id", r.get("enterpriseId")) == null) {
            return ret(-1);
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject v : where("violationRecords", "enterpriseId", r.get("enterpriseId"))) {
            if (pick(r, "patrolType", str(v, "patrolType"))) {
                hits.add(v);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject v : page(r, newestFirst(hits, "violationTime"))) {
            rows.add(obj("violationId", str(v, "violationId"), "submitPerson", str(v, "submitPerson"),
                    "violationDetails", str(v, "violationDetails"), "imageUrl", img(r, str(v, "imageUrl")),
                    "violationTime", str(v, "violationTime"), "patrolType", integer(v, "patrolType", 0),
                    "violationTypeList", violationTypes(v)));
        }
        return ok(rows);
    }

    private JsonArray violationTypes(JsonObject record) {
        JsonArray types = new JsonArray();
        for (JsonElement id : record.getAsJsonArray("violationTypeIds")) {
            JsonObject t = find("violationTypes", "id", id.getAsString());
            if (t != null) {
                types.add(t);
            }
        }
        return types;
    }

    /** Alarm counts per alarm type within [startTime, endTime], for a company (or an area) given as areaId. */
    private Object alarmStatistics(Req r) {
        LocalDateTime from;
        LocalDateTime to;
        try {
            from = LocalDateTime.parse(r.get("startTime"), TIME);
            to = LocalDateTime.parse(r.get("endTime"), TIME);
        } catch (DateTimeParseException e) {
            return ret(-1);
        }
        String scope = r.get("areaId");
        if (find("companies", "id", scope) == null && parentArea(scope).isEmpty() && find("areas", "id", scope) == null) {
            return ret(-1);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject type : all("alarmTypes")) {
            int count = 0;
            for (JsonObject a : where("alarms", "eventType", str(type, "eventType"))) {
                JsonObject c = find("companies", "id", str(a, "enterpriseId"));
                LocalDateTime t = LocalDateTime.parse(str(a, "alarmTime"), TIME);
                if ((scope.equals(str(a, "enterpriseId")) || c != null && inArea(c, scope))
                        && !t.isBefore(from) && !t.isAfter(to)) {
                    count++;
                }
            }
            rows.add(obj("eventType", str(type, "eventType"), "caption", str(type, "caption"), "value", count));
        }
        return ok(rows);
    }

    private Object appraiseLevels(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonObject l : all("appraiseLevels")) {
            rows.add(obj("id", str(l, "id"), "appraiseLevel", str(l, "appraiseLevel"), "describe", str(l, "describe"),
                    "image", img(r, str(l, "image")), "notes", str(l, "notes")));
        }
        return ok(rows);
    }

    private Object complaints(Req r) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject f : all("complaints")) {
            if (caption(str(f, "enterpriseId")).contains(r.get("enterpriseCaption"))) {
                hits.add(f);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject f : page(r, newestFirst(hits, "dtTime"))) {
            rows.add(obj("id", str(f, "id"), "enterpriseId", str(f, "enterpriseId"),
                    "enterpriseCaption", caption(str(f, "enterpriseId")), "describe", str(f, "describe"),
                    "dtTime", str(f, "dtTime"), "complaintImg", img(r, str(f, "complaintImg")),
                    "verifyStatus", integer(f, "verifyStatus", 0), "phoneNum", str(f, "phoneNum")));
        }
        return obj("ret", 0, "count", hits.size(), "content", rows);
    }

    private String caption(String companyId) {
        return str(find("companies", "id", companyId), "caption");
    }

    /** With informationType: news of that type (0, 1, 2); without: laws. */
    private Object news(Req r) {
        List<JsonObject> items = r.has("informationType")
                ? where("news", "informationType", r.get("informationType")) : all("laws");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject n : items) {
            if (pick(r, "status", str(n, "status"))) {
                hits.add(n);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject n : page(r, newestFirst(hits, "dtReleaseTime"))) {
            rows.add(obj("id", str(n, "id"), "caption", str(n, "caption"), "imagePath", img(r, str(n, "imagePath")),
                    "dtReleaseTime", str(n, "dtReleaseTime")));
        }
        return obj("ret", 0, "count", hits.size(), "content", rows);
    }

    private Object appVersions(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonObject v : all("appVersions")) {
            if (integer(v, "appType", 0) == r.getInt("appType", 0)) {
                rows.add(obj("version", str(v, "version"), "appUrl", str(v, "appUrl"), "describe", str(v, "describe")));
            }
        }
        return ok(rows);
    }

    // ---------------------------------------------------------------- ImageServer upload

    /** Stores the "pic" files, hands json.param to the platform call named by json.url, answers its result as platformRet. */
    private Object upload(Req r) throws IOException {
        JsonObject json;
        try {
            json = JsonParser.parseString(r.get("json")).getAsJsonObject();
        } catch (RuntimeException e) {
            return obj("ret", -1, "content", obj("message", "no json part"));
        }
        String url = str(json, "url");
        if (!List.of("/rest/feedback/add", "/rest/appraiseHistory/addAppraiuseHistory", "/rest/enterprise/addPerson",
                "/rest/enterprise/modifyPerson", "/rest/enterprise/addPostPerson",
                "/rest/enterprise/modifyPostPerson").contains(url)) {
            return obj("ret", -1, "content", obj("message", "unknown url " + url));
        }
        List<String> stored = new ArrayList<>();
        JsonArray imageUrls = new JsonArray();
        for (Part p : r.files) {
            String name = "up" + (nextId++) + "-" + (p.filename == null ? "file" : p.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
            Files.write(uploadDir.resolve(name), p.data);
            stored.add("/img/upload/" + name);
            imageUrls.add(r.base + "/img/upload/" + name);
        }
        JsonObject param = json.has("param") && json.get("param").isJsonObject() ? json.getAsJsonObject("param") : new JsonObject();
        JsonObject platform;
        switch (url) {
            case "/rest/feedback/add":
                platform = addComplaint(param, stored);
                break;
            case "/rest/appraiseHistory/addAppraiuseHistory":
                platform = addAppraisal(param, stored);
                break;
            case "/rest/enterprise/addPerson":
            case "/rest/enterprise/modifyPerson":
                platform = savePerson(param, stored, url.endsWith("modifyPerson"));
                break;
            default:
                platform = savePostPerson(param, stored, url.endsWith("modifyPostPerson"));
                break;
        }
        return ok(obj("imageUrls", imageUrls, "platformRet", platform.toString()));
    }

    private JsonObject addComplaint(JsonObject param, List<String> images) {
        JsonObject c = find("companies", "id", str(param, "enterpriseId"));
        String text = str(param, "description");
        try {
            text = URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // keep it as sent
        }
        text = text.replace("<br>", "\n");
        if (c == null || text.trim().isEmpty()) {
            return ret(-1);
        }
        JsonArray all = new JsonArray();
        images.forEach(all::add);
        JsonObject f = obj("id", newId("fb"), "enterpriseId", str(c, "id"), "describe", text, "dtTime", now(),
                "complaintImg", images.isEmpty() ? "" : images.get(0), "images", all, "verifyStatus", 0,
                "phoneNum", str(param, "phoneNum"), "userId", str(param, "userId"),
                "longitude", param.get("longitude"), "latitude", param.get("latitude"));
        list("complaints").add(f);
        return ok(obj("id", str(f, "id")));
    }

    /** A security rating also becomes the company's current level. */
    private JsonObject addAppraisal(JsonObject param, List<String> images) {
        JsonObject c = find("companies", "id", str(param, "sEnterpriseId"));
        JsonObject level = find("appraiseLevels", "id", str(param, "sAppraise"));
        if (c == null || level == null) {
            return ret(-1);
        }
        JsonObject h = obj("id", newId("ah"), "enterpriseId", str(c, "id"), "appraiseLevelId", str(level, "id"),
                "message", str(param, "sMessage"), "userId", str(param, "userName"), "time", now(),
                "image", images.isEmpty() ? "" : images.get(0), "sFlg", str(param, "sFlg"));
        list("appraiseHistory").add(h);
        c.addProperty("appraiseLevelId", str(level, "id"));
        return ok(obj("id", str(h, "id")));
    }

    /** Health certificates: add needs a known enterpriseId (-2 otherwise) and a new card number (-1 otherwise). */
    private JsonObject savePerson(JsonObject param, List<String> images, boolean modify) {
        JsonObject p;
        if (modify) {
            p = find("persons", "id", str(param, "id"));
            if (p == null) {
                return ret(-1);
            }
        } else {
            String company = str(param, "enterpriseId");
            if (find("companies", "id", company) == null) {
                return ret(-2);
            }
            for (JsonObject other : where("persons", "enterpriseId", company)) {
                if (!str(param, "cardNum").isEmpty() && str(param, "cardNum").equals(str(other, "cardNum"))) {
                    return ret(-1);
                }
            }
            p = obj("id", newId("p"), "enterpriseId", company, "typeCaption", "健康证",
                    "issueDate", LocalDate.now().toString(), "organ", "", "imgUrl", "");
        }
        p.addProperty("caption", str(param, "name"));
        p.addProperty("age", integer(param, "age", 0));
        p.addProperty("sex", integer(param, "sex", 0));
        p.addProperty("phoneNum", str(param, "phoneNum"));
        p.addProperty("cardNum", str(param, "cardNum"));
        p.addProperty("serialNumber", str(param, "serialNumber"));
        p.addProperty("effectiveTimeEnd", str(param, "effectiveTimeEnd").trim());
        if (!images.isEmpty()) {
            p.addProperty("imgUrl", images.get(0));
        }
        if (!modify) {
            list("persons").add(p);
        }
        return ok(obj("id", str(p, "id")));
    }

    /** Food-safety officers (postType 1) and heads (2): at most system.maxPostPersons of each per company (-333). */
    private JsonObject savePostPerson(JsonObject param, List<String> images, boolean modify) {
        JsonObject p;
        if (modify) {
            p = find("postPersons", "id", str(param, "id"));
            if (p == null) {
                return ret(-1);
            }
        } else {
            String company = str(param, "enterpriseId");
            int postType = integer(param, "postType", 0);
            if (find("companies", "id", company) == null || postType != 1 && postType != 2) {
                return ret(-1);
            }
            int count = 0;
            for (JsonObject other : where("postPersons", "enterpriseId", company)) {
                count += integer(other, "postType", 0) == postType ? 1 : 0;
            }
            if (count >= integer(data.getAsJsonObject("system"), "maxPostPersons", 3)) {
                return ret(-333);
            }
            p = obj("id", newId("pp"), "enterpriseId", company, "postType", postType, "userPicUrl", "");
            list("postPersons").add(p);
        }
        p.addProperty("name", str(param, "name"));
        p.addProperty("phoneNum", str(param, "phoneNum"));
        if (!images.isEmpty()) {
            p.addProperty("userPicUrl", images.get(0));
        }
        return ok(obj("id", str(p, "id")));
    }

    // ---------------------------------------------------------------- pages and files

    private Object newsPage(Req r) {
        JsonObject n = find("news", "id", r.get("newsId"));
        n = n != null ? n : find("laws", "id", r.get("newsId"));
        if (n == null) {
            return Reply.text(404, Web.HTML, html("未找到", "<p>没有这条信息。</p>"));
        }
        String image = str(n, "imagePath").isEmpty() ? "" : "<p><img style=\"width:100%\" src=\"" + img(r, str(n, "imagePath")) + "\"></p>";
        return Reply.text(200, Web.HTML, html(str(n, "caption"), "<p style=\"color:#888\">" + str(n, "dtReleaseTime") + "</p>"
                + image + "<p>" + Web.escape(str(n, "text")).replace("\n", "<br>") + "</p>"));
    }

    /** The exposure page: spot checks (patrolType 1) that found violations, newest first. */
    private Object exposurePage(Req r) {
        StringBuilder body = new StringBuilder();
        for (JsonObject v : newestFirst(all("violationRecords"), "violationTime")) {
            if (integer(v, "patrolType", 0) != 1 || v.getAsJsonArray("violationTypeIds").size() == 0) {
                continue;
            }
            StringBuilder types = new StringBuilder();
            for (JsonElement t : violationTypes(v)) {
                types.append(types.length() == 0 ? "" : "、").append(str(t.getAsJsonObject(), "caption"));
            }
            body.append("<div class=\"item\"><h4>").append(Web.escape(caption(str(v, "enterpriseId")))).append("</h4><p>")
                    .append(Web.escape(str(v, "violationTime"))).append("　").append(Web.escape(types.toString()))
                    .append("</p><p>").append(Web.escape(str(v, "violationDetails"))).append("</p><img src=\"")
                    .append(img(r, str(v, "imageUrl"))).append("\"></div>");
        }
        return Reply.text(200, Web.HTML, html("曝光台", body.length() == 0 ? "<p>暂无曝光信息。</p>" : body.toString()));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + Web.escape(title) + "</title><style>body{font-family:sans-serif;margin:12px}img{max-width:100%}"
                + ".item{border-bottom:1px solid #ddd}</style></head><body><h3>" + Web.escape(title) + "</h3>"
                + body + "</body></html>";
    }

    /** Uploaded files as stored; any other /img/...png|jpg as a plain PNG (colour by name). */
    private Reply image(String path) throws IOException {
        if (path.startsWith("/img/upload/")) {
            Path file = uploadDir.resolve(path.substring("/img/upload/".length())).normalize();
            if (!file.startsWith(uploadDir) || !Files.isRegularFile(file)) {
                return notFound();
            }
            String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
            return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        }
        if (!path.matches(".*\\.(png|jpg|jpeg)")) {
            return notFound();
        }
        int h = path.hashCode();
        int rgb = path.contains("green") ? 0x43a047 : path.contains("yellow") ? 0xfbc02d : path.contains("red") ? 0xe53935
                : (0x80 + (h & 0x7f)) << 16 | (0x80 + (h >> 8 & 0x7f)) << 8 | (0x80 + (h >> 16 & 0x7f));
        return new Reply(200, "image/png", Web.png(96, 72, rgb));
    }

    // ---------------------------------------------------------------- data helpers

    private JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(name)) {
            if (str(o, key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject find(String name, String key, String value) {
        List<JsonObject> hits = where(name, key, value);
        return hits.isEmpty() || value.isEmpty() ? null : hits.get(0);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, String timeKey) {
        items.sort(Comparator.comparing((JsonObject o) -> str(o, timeKey)).reversed());
        return items;
    }

    /** The requested page (currentPage or pageNum, 1-based, pageSize) when needPage=true or a page is given without needPage. */
    private static <T> List<T> page(Req r, List<T> items) {
        String p = r.has("currentPage") ? r.get("currentPage") : r.get("pageNum");
        boolean paged = r.has("needPage") ? "true".equals(r.get("needPage")) : !p.isEmpty();
        if (!paged) {
            return items;
        }
        int size = Math.max(1, r.getInt("pageSize", 10));
        int from = Math.min(items.size(), (Math.max(1, r.getInt(r.has("currentPage") ? "currentPage" : "pageNum", 1)) - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    private String sys(String key) {
        return str(data.getAsJsonObject("system"), key);
    }

    private String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    private static String img(Req r, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : r.base + path;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int integer(JsonObject o, String key, int def) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static JsonObject ret(int code) {
        return obj("ret", code);
    }

    private static JsonObject ok(JsonElement content) {
        return obj("ret", 0, "content", content);
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }
}
