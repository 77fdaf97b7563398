/*
 * Stand-in server (local replacement for the app's HTTP backends, which can't be had here): the HTTP
 * listener on 127.0.0.1:18080. The app reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=18080), so requests arrive with an absolute URI (GET http://api.app.example/p/...);
 * requests relayed from the https tunnel (TlsProxy) and from a browser or curl arrive in origin form
 * with a Host header. It answers, from the Store:
 *   /p/app_client/...                   the JSON addresses the app calls ({"result": {...}})
 *   /html/1000/aboutus.html, /p/webapp/app_client/skip_to_insur.html, /p/webapp/{article,doctor,case}/N.html
 *                                        the pages the app shows in its web views
 *   POST /p/upload                       multipart upload (HttpUploadFileUtils) to a name from 389/390;
 *                                        reply {"Ret": 0, "FileAddr": ...} (Ret 1 = refused)
 *   /f/NAME?expires=..&sign=..           an uploaded file, signed by 498
 *   /config/NAME                         a config file listed by 358
 *   /images/app_icon.png, /static/N.png  the share icon and the seed's pictures, drawn at run time
 *   /static/app.apk                      the published release (/admin/app_version): a marker, not a real package
 *   /admin/...                           the other side of the service for a person or a test (doctor
 *                                        replies, conversation steps, notices); see /admin
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

final class HttpStub {
    static final int MAX_UPLOAD = 16 << 20;

    private final Store store;
    private final int port;
    private HttpServer server;
    private ThreadPoolExecutor pool;
    private byte[] appIcon;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    HttpStub(Store store, int port) {
        this.store = store;
        this.port = port;
    }

    void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        pool = new ThreadPoolExecutor(2, 16, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(256), StubServers.daemons("stub-http"));
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    // ------------------------------------------------------------------ request plumbing
    static final class Req {
        String method, host, path;
        Map<String, String> query = new LinkedHashMap<>();
        HttpExchange ex;

        String q(String k) {
            String v = query.get(k);
            return v == null ? "" : v.trim();
        }

        int qi(String k) {
            try {
                return Integer.parseInt(q(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        long ql(String k) {
            try {
                return Long.parseLong(q(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
            }
            r.host = host == null ? "" : host.toLowerCase(Locale.ROOT);
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/{2,}", "/");
            r.path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            r.query = parseQuery(uri.getRawQuery());
            if ("POST".equals(r.method) && !r.path.equals("/p/upload")) {
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                    r.query.putAll(parseQuery(new String(readBody(ex, 1 << 20), StandardCharsets.UTF_8)));
                }
            }
            StubServers.log("http " + r.method + " " + r.host + r.path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            route(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static byte[] readBody(HttpExchange ex, int max) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > max) throw new IOException("request body too large");
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    void json(Req r, Object o) throws IOException {
        send(r.ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** {"result": {"err_code": code, ...}} */
    static JsonObject result(JsonObject root, int errCode) {
        JsonObject result = new JsonObject();
        result.addProperty("err_code", errCode);
        root.add("result", result);
        return result;
    }

    void html(Req r, int status, String title, String bodyHtml) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>";
        send(r.ex, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    // ------------------------------------------------------------------ routes
    private void route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/admin")) {
            Admin.handle(this, store, r);
            return;
        }
        if (p.equals("/p/upload")) {
            upload(r);
            return;
        }
        if (p.startsWith("/f/")) {
            uploadedFile(r, p.substring(3));
            return;
        }
        if (p.startsWith("/config/")) {
            configFile(r, p.substring(8));
            return;
        }
        if (p.equals("/images/app_icon.png")) {
            send(r.ex, 200, "image/png", appIcon());
            return;
        }
        if (p.equals("/static/app.apk")) {
            byte[] release = ("stand-in release " + store.seed.appVersion.newestVersionNo).getBytes(StandardCharsets.UTF_8);
            send(r.ex, 200, "application/vnd.android.package-archive", release);
            return;
        }
        if (p.matches("/static/[A-Za-z0-9_.-]+\\.png")) {
            send(r.ex, 200, "image/png", placeholder(p.substring(8)));
            return;
        }
        synchronized (store) {
            switch (p) {
                case "/p/app_client/client_login/logout": {
                    JsonObject root = new JsonObject();
                    result(root, 0);
                    json(r, root);
                    return;
                }
                case "/p/app_client/encyclopedia/get_bottom_tips": bottomTips(r); return;
                case "/p/app_client/encyclopedia/get_doctor_detail": doctorDetail(r); return;
                case "/p/app_client/client_index/systemMsg": systemMessages(r); return;
                case "/p/app_client/famous_doctor/get_banner_list": banners(r, "doctor", false); return;
                case "/p/app_client/encyclopedia/get_banner_list": banners(r, "health", true); return;
                case "/p/app_client/encyclopedia/get_extend_list": extendList(r); return;
                case "/p/app_client/encyclopedia/get_case_list": caseList(r); return;
                case "/p/app_client/encyclopedia/get_accident_list": accidentList(r); return;
                case "/p/app_client/nutrition_health/health_list": healthList(r); return;
                case "/p/app_client/encyclopedia/get_article_classify": articleClassify(r); return;
                case "/p/app_client/encyclopedia/get_classify_knowledge": classifyKnowledge(r); return;
                case "/p/app_client/disease_case/get_disease_case_list_info": diseaseCases(r); return;
                case "/html/1000/aboutus.html": aboutPage(r); return;
                case "/p/webapp/app_client/skip_to_insur.html": insurancePage(r); return;
                default:
                    break;
            }
            if (p.matches("/p/webapp/article/\\d+\\.html")) {
                articlePage(r, Integer.parseInt(p.replaceAll("\\D", "")));
                return;
            }
            if (p.matches("/p/webapp/doctor/\\d+\\.html")) {
                doctorPage(r, Integer.parseInt(p.replaceAll("\\D", "")));
                return;
            }
            if (p.matches("/p/webapp/case/\\d+\\.html")) {
                casePage(r, Integer.parseInt(p.replaceAll("\\D", "")));
                return;
            }
        }
        if (p.startsWith("/p/app_client/")) {
            JsonObject root = new JsonObject();
            result(root, 1004).addProperty("err_msg", "no such address: " + p);
            send(r.ex, 404, "application/json; charset=utf-8", gson.toJson(root).getBytes(StandardCharsets.UTF_8));
            return;
        }
        html(r, 404, "404", "<p>" + esc(r.host + p) + " is not served here.</p>");
    }

    // ------------------------------------------------------------------ JSON addresses
    private void bottomTips(Req r) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        JsonObject result = result(root, 0);
        JsonArray list = new JsonArray();
        for (Store.BottomTip t : store.seed.bottomTips) {
            JsonObject o = new JsonObject();
            o.addProperty("p_id", t.pId);
            o.addProperty("tips_icon", nz(t.tipsIcon));
            o.addProperty("extend_id", t.extendId);
            o.addProperty("version", t.version);
            list.add(o);
        }
        result.add("bottom_list", list);
        json(r, root);
    }

    private void doctorDetail(Req r) throws IOException {
        JsonObject root = new JsonObject();
        Store.Doctor d = store.doctor(r.qi("doctor_id"));
        if (d == null) {
            result(root, 1007).addProperty("err_msg", "医生不存在");
        } else {
            JsonObject result = result(root, 0);
            result.addProperty("doctor_detail_url", StubServers.WEB + "doctor/" + d.uin + ".html");
            result.addProperty("share_title", d.name + " " + nz(d.title) + " | " + Commands.depName(store, d));
            result.addProperty("share_summary", nz(d.specialty).isEmpty() ? nz(d.desc) : "擅长：" + d.specialty);
            result.addProperty("doctor_avatar", nz(d.headimg));
        }
        json(r, root);
    }

    /** Notices for everyone, newest first, 10 a page; page counts from 1 (0 reads as 1); 1005 = none. */
    private void systemMessages(Req r) throws IOException {
        List<Store.Notice> list = new ArrayList<>(store.notices);
        list.sort(Comparator.comparingLong((Store.Notice n) -> n.timestamp).reversed());
        List<Store.Notice> page = Commands.page(list, r.qi("page"), Commands.PAGE);
        JsonObject root = new JsonObject();
        JsonObject result = result(root, page.isEmpty() ? 1005 : 0);
        JsonArray arr = new JsonArray();
        for (Store.Notice n : page) arr.add(noticeJson(n));
        result.add("system_msg", arr);
        json(r, root);
    }

    static JsonObject noticeJson(Store.Notice n) {
        JsonObject o = new JsonObject();
        o.addProperty("system_msg_id", String.valueOf(n.id));
        o.addProperty("system_msg_content", nz(n.content));
        o.addProperty("system_msg_url", nz(n.url));
        o.addProperty("system_msg_timestamp", n.timestamp / 1000);
        return o;
    }

    JsonObject picJson(Store.Banner b) {
        JsonObject o = new JsonObject();
        o.addProperty("pic_url", nz(b.picUrl));
        o.addProperty("pic_link", nz(b.link));
        o.addProperty("pic_title", nz(b.title));
        o.addProperty("pic_desc", nz(b.desc));
        o.addProperty("pic_share", nz(b.share));
        return o;
    }

    JsonObject iconJson(Store.Icon i) {
        JsonObject o = new JsonObject();
        o.addProperty("icon_id", String.valueOf(i.id));
        o.addProperty("icon_title", nz(i.title));
        o.addProperty("icon_url", nz(i.url));
        o.addProperty("icon_link", nz(i.link));
        o.addProperty("icon_share", nz(i.share));
        o.addProperty("tips_icon", nz(i.tipsIcon));
        o.addProperty("tips_on", i.tipsOn);
        return o;
    }

    JsonArray pics(String place, int periodId) {
        JsonArray arr = new JsonArray();
        for (Store.Banner b : store.seed.banners) if (place.equals(b.place) && b.periodId == periodId) arr.add(picJson(b));
        return arr;
    }

    JsonArray icons(String place, int periodId) {
        JsonArray arr = new JsonArray();
        for (Store.Icon i : store.seed.icons) if (place.equals(i.place) && i.periodId == periodId) arr.add(iconJson(i));
        return arr;
    }

    /** banner_list: per period with banners of the place, its pictures (and icons). */
    private void banners(Req r, String place, boolean withIcons) throws IOException {
        JsonObject root = new JsonObject();
        JsonArray list = new JsonArray();
        for (Store.Period p : store.seed.periods) {
            JsonArray pics = pics(place, p.id);
            JsonArray icons = withIcons ? icons(place, p.id) : new JsonArray();
            if (pics.size() == 0 && icons.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("period_id", String.valueOf(p.id));
            o.add("period_pic_list", pics);
            if (withIcons) o.add("period_icon_list", icons);
            list.add(o);
        }
        result(root, 0).add("banner_list", list);
        json(r, root);
    }

    private void extendList(Req r) throws IOException {
        JsonObject root = new JsonObject();
        JsonArray list = new JsonArray();
        for (Store.Extend e : store.seed.extendList) {
            JsonObject o = new JsonObject();
            o.addProperty("extend_id", String.valueOf(e.id));
            o.addProperty("extend_title", nz(e.title));
            o.addProperty("extend_type", nz(e.type));
            o.addProperty("extend_url", nz(e.url));
            o.addProperty("tips_icon", nz(e.tipsIcon));
            o.addProperty("tips_icon_off", nz(e.tipsIconOff));
            o.addProperty("tips_on", String.valueOf(e.tipsOn));
            list.add(o);
        }
        result(root, 0).add("extend_list", list);
        json(r, root);
    }

    List<Store.Case> cases(String kind, int extendId) {
        List<Store.Case> out = new ArrayList<>();
        for (Store.Case c : store.seed.cases) if (kind.equals(c.kind) && (extendId == 0 || c.extendId == 0 || c.extendId == extendId)) out.add(c);
        return out;
    }

    static String caseUrl(Store.Case c) {
        return StubServers.WEB + "case/" + c.id + ".html";
    }

    String avatarOf(int doctorUin) {
        Store.Doctor d = store.doctor(doctorUin);
        return d == null ? "" : nz(d.headimg);
    }

    /** case_list: the periods that have disease cases, each with its cases grouped by symptom type. */
    private void caseList(Req r) throws IOException {
        List<Store.Case> all = cases("disease", r.qi("extend_id"));
        JsonArray list = new JsonArray();
        for (Store.Period p : store.seed.periods) {
            Map<Integer, JsonObject> groups = new LinkedHashMap<>();
            for (Store.Case c : all) {
                if (c.periodId != p.id) continue;
                JsonObject g = groups.computeIfAbsent(c.symbolsTypeId, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("symbols_type_id", String.valueOf(c.symbolsTypeId));
                    o.addProperty("symbols_type_name", nz(c.symbolsTypeName));
                    o.add("symbols_case_list", new JsonArray());
                    return o;
                });
                JsonObject item = new JsonObject();
                item.addProperty("doctor_avatar", avatarOf(c.doctorUin));
                item.addProperty("case_id", String.valueOf(c.id));
                item.addProperty("case_name", nz(c.name));
                item.addProperty("case_url", caseUrl(c));
                g.getAsJsonArray("symbols_case_list").add(item);
            }
            if (groups.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("period_id", String.valueOf(p.id));
            o.addProperty("period_name", p.name);
            o.addProperty("period_unselect_icon_url", nz(p.unselectIcon));
            o.addProperty("period_select_icon_url", nz(p.selectIcon));
            JsonArray groupArr = new JsonArray();
            groups.values().forEach(groupArr::add);
            o.add("period_case_list", groupArr);
            list.add(o);
        }
        JsonObject root = new JsonObject();
        result(root, 0).add("case_list", list);
        json(r, root);
    }

    private void accidentList(Req r) throws IOException {
        JsonArray list = new JsonArray();
        for (Store.Case c : cases("accident", r.qi("extend_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("case_id", String.valueOf(c.id));
            o.addProperty("case_name", nz(c.name));
            o.addProperty("case_url", caseUrl(c));
            list.add(o);
        }
        JsonObject root = new JsonObject();
        result(root, 0).add("case_list", list);
        json(r, root);
    }

    /** health_list: per period with nutrition content: banner, recipes (nutrition cases of type 2), main points (the others by symptom type). */
    private void healthList(Req r) throws IOException {
        List<Store.Case> all = cases("nutrition", r.qi("extend_id"));
        JsonArray list = new JsonArray();
        for (Store.Period p : store.seed.periods) {
            JsonArray recipes = new JsonArray();
            Map<Integer, JsonObject> points = new LinkedHashMap<>();
            for (Store.Case c : all) {
                if (c.periodId != p.id) continue;
                if (c.type == 2) {
                    JsonObject o = new JsonObject();
                    o.addProperty("recipe_name", nz(c.name));
                    o.addProperty("recipe_img", c.images.isEmpty() ? "" : c.images.get(0));
                    o.addProperty("recipe_url", caseUrl(c));
                    recipes.add(o);
                    continue;
                }
                JsonObject g = points.computeIfAbsent(c.symbolsTypeId, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("main_points_name", nz(c.symbolsTypeName));
                    o.addProperty("symbols_type_id", String.valueOf(c.symbolsTypeId));
                    o.add("main_points_list", new JsonArray());
                    return o;
                });
                JsonObject item = new JsonObject();
                item.addProperty("points_id", String.valueOf(c.id));
                item.addProperty("points_name", nz(c.name));
                item.addProperty("points_url", caseUrl(c));
                item.addProperty("doctor_avatar", avatarOf(c.doctorUin));
                g.getAsJsonArray("main_points_list").add(item);
            }
            JsonArray bannerPics = pics("nutrition", p.id);
            if (recipes.size() == 0 && points.isEmpty() && bannerPics.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("period_id", String.valueOf(p.id));
            o.addProperty("period_name", p.name);
            o.addProperty("period_select_icon_url", nz(p.selectIcon));
            o.addProperty("period_unselect_icon_url", nz(p.unselectIcon));
            JsonObject banner = new JsonObject();
            banner.add("period_pic_list", bannerPics);
            banner.add("period_icon_list", icons("nutrition", p.id));
            o.add("health_banner", banner);
            JsonObject recipe = new JsonObject();
            recipe.addProperty("recipe_guide_name", p.name + "食谱");
            recipe.add("recipe_guide_list", recipes);
            o.add("recipe_guide", recipe);
            JsonArray mainPoints = new JsonArray();
            JsonObject main = new JsonObject();
            JsonArray mainList = new JsonArray();
            points.values().forEach(mainList::add);
            main.add("main_list", mainList);
            mainPoints.add(main);
            o.add("main_points", mainPoints);
            list.add(o);
        }
        JsonObject root = new JsonObject();
        result(root, 0).add("health_list", list);
        json(r, root);
    }

    /** classify_list: periods that have articles, with the classifications (period tags) used by them. */
    private void articleClassify(Req r) throws IOException {
        JsonArray list = new JsonArray();
        for (Store.Period p : store.seed.periods) {
            JsonArray tags = new JsonArray();
            for (Store.PeriodTag t : p.tags) {
                boolean used = false;
                for (Store.Article a : store.seed.articles) if (a.periodId == p.id && a.classifyId == t.tagId) used = true;
                if (!used) continue;
                JsonObject o = new JsonObject();
                o.addProperty("tag_id", String.valueOf(t.tagId));
                o.addProperty("tag_name", t.tagName);
                tags.add(o);
            }
            if (tags.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("period_id", String.valueOf(p.id));
            o.addProperty("period_name", p.name);
            o.add("period_tag_list", tags);
            list.add(o);
        }
        JsonObject root = new JsonObject();
        result(root, 0).add("classify_list", list);
        json(r, root);
    }

    /** knowledges_list: articles of the period and classification, newest first, 10 a page from page_index 1; 1005 = none. */
    private void classifyKnowledge(Req r) throws IOException {
        int period = r.qi("period_id"), classify = r.qi("classify_id");
        List<Store.Article> match = new ArrayList<>();
        for (Store.Article a : store.seed.articles) {
            if ((period == 0 || a.periodId == period) && (classify == 0 || a.classifyId == classify)) match.add(a);
        }
        match.sort(Comparator.comparingLong((Store.Article a) -> a.weight).reversed());
        List<Store.Article> page = Commands.page(match, r.qi("page_index"), Commands.PAGE);
        JsonArray arr = new JsonArray();
        for (Store.Article a : page) {
            JsonObject o = new JsonObject();
            Store.Doctor d = store.doctor(a.doctorUin);
            Store.Column col = store.column(a.columnId);
            o.addProperty("knowledge_creater_desc", d != null ? d.name + " " + nz(d.title) : col != null ? col.name : "");
            o.addProperty("knowledge_id", String.valueOf(a.id));
            o.addProperty("knowledge_title", nz(a.title));
            o.addProperty("knowledge_summary", nz(a.summary));
            o.addProperty("knowledge_summary_pic_url", nz(a.summaryPic));
            o.addProperty("knowledge_read_number", a.readCnt);
            o.addProperty("knowledge_read_good_number", a.goodCnt);
            o.addProperty("knowledge_share_number", a.shareCnt);
            o.addProperty("knowledge_url", Commands.articleUrl(a));
            long day = Store.parseDay(a.createTime);
            o.addProperty("knowledge_time", day < 0 ? 0 : day / 1000);
            arr.add(o);
        }
        JsonObject root = new JsonObject();
        result(root, page.isEmpty() ? 1005 : 0).add("knowledges_list", arr);
        json(r, root);
    }

    JsonObject doctorJson(Store.Doctor d) {
        JsonObject o = new JsonObject();
        o.addProperty("user_uin", d.uin);
        o.addProperty("user_id", nz(d.phone));
        o.addProperty("user_name", d.name);
        o.addProperty("doctor_title", nz(d.title));
        o.addProperty("doctor_headimg", nz(d.headimg));
        o.addProperty("doctor_desc", nz(d.desc));
        o.addProperty("doctor_dep", Commands.depName(store, d));
        o.addProperty("doctor_dep_id", d.depId);
        o.addProperty("doctor_addr", nz(d.addr));
        o.addProperty("doctor_specialty", nz(d.specialty));
        o.addProperty("doctor_summary", nz(d.summary));
        o.addProperty("doctor_praise_rate", store.praiseRate(d));
        o.addProperty("state", d.state);
        o.addProperty("doctor_emergency_state", d.emergencyState);
        o.addProperty("doctor_platform_title", nz(d.platformTitle));
        o.addProperty("doctor_score", nz(d.score));
        o.addProperty("recommend_cause", nz(d.recommendCause));
        return o;
    }

    /** The period's disease cases as tabs and labels, and the doctors who wrote them. */
    private void diseaseCases(Req r) throws IOException {
        int period = r.qi("period_id");
        JsonArray tabs = new JsonArray(), labels = new JsonArray(), doctors = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (Store.Case c : cases("disease", 0)) {
            if (period != 0 && c.periodId != period) continue;
            Store.Doctor d = store.doctor(c.doctorUin);
            JsonObject tab = new JsonObject();
            tab.addProperty("case_id", c.id);
            tab.addProperty("case_name", nz(c.name));
            tab.addProperty("description", nz(c.description));
            tab.addProperty("doctor_id", c.doctorUin);
            tab.addProperty("doctor_name", d == null ? "" : d.name);
            tab.addProperty("doctor_avatar", d == null ? "" : nz(d.headimg));
            tab.addProperty("doctor_title", d == null ? "" : nz(d.title));
            tab.addProperty("doctor_department", d == null ? "" : Commands.depName(store, d));
            tab.addProperty("solution", nz(c.solution));
            JsonArray imgs = new JsonArray();
            for (String img : c.images) {
                JsonObject io = new JsonObject();
                io.addProperty("small_img_url", img);
                io.addProperty("source_img_url", img);
                imgs.add(io);
            }
            tab.add("solution_img_urls", imgs);
            tab.addProperty("case_url", caseUrl(c));
            tabs.add(tab);
            JsonObject label = new JsonObject();
            label.addProperty("case_id", c.id);
            label.addProperty("type", c.type);
            label.addProperty("case_name", nz(c.name));
            label.addProperty("case_url", caseUrl(c));
            label.addProperty("doctor_avatar", d == null ? "" : nz(d.headimg));
            labels.add(label);
            if (d != null && !seen.contains(d.uin)) {
                seen.add(d.uin);
                doctors.add(doctorJson(d));
            }
        }
        JsonObject root = new JsonObject();
        JsonObject result = result(root, 0);
        result.add("disease_case_tab_list", tabs);
        result.add("disease_case_list", labels);
        result.add("recommend_doctor_list", doctors);
        json(r, root);
    }

    // ------------------------------------------------------------------ pages
    private void aboutPage(Req r) throws IOException {
        html(r, 200, "关于我们", "<p>孕产与育儿咨询。医生 " + store.seed.doctors.size() + " 位，科室 "
                + store.seed.departments.size() + " 个，覆盖城市 " + store.seed.cities.size() + " 个，文章 "
                + store.seed.articles.size() + " 篇。</p><p>（本页由本机的服务替身生成。）</p>");
    }

    private void insurancePage(Req r) throws IOException {
        html(r, 200, "我的保险", "<p>保险服务需要合作方的在线系统，本机的服务替身不提供投保，也不会记录任何保单。</p>");
    }

    private void articlePage(Req r, int id) throws IOException {
        Store.Article a = store.article(id);
        if (a == null) {
            html(r, 404, "文章不存在", "");
            return;
        }
        a.readCnt++;
        StringBuilder body = new StringBuilder();
        body.append("<p><small>").append(esc(a.createTime)).append(" · 阅读 ").append(a.readCnt).append(" · 赞 ").append(a.goodCnt).append("</small></p>");
        for (String para : (nz(a.body).isEmpty() ? nz(a.summary) : a.body).split("\n")) body.append("<p>").append(esc(para)).append("</p>");
        html(r, 200, a.title, body.toString());
    }

    private void doctorPage(Req r, int uin) throws IOException {
        Store.Doctor d = store.doctor(uin);
        if (d == null) {
            html(r, 404, "医生不存在", "");
            return;
        }
        String body = "<p>" + esc(nz(d.title)) + " · " + esc(Commands.depName(store, d)) + " · " + esc(nz(d.addr)) + "</p>"
                + "<p>擅长：" + esc(nz(d.specialty)) + "</p><p>" + esc(nz(d.detail).isEmpty() ? nz(d.desc) : d.detail) + "</p>"
                + "<p>好评率 " + esc(store.praiseRate(d)) + "，评价 " + store.commentCount(d.uin) + " 条</p>";
        html(r, 200, d.name, body);
    }

    private void casePage(Req r, int id) throws IOException {
        Store.Case c = null;
        for (Store.Case x : store.seed.cases) if (x.id == id) c = x;
        if (c == null) {
            html(r, 404, "内容不存在", "");
            return;
        }
        Store.Doctor d = store.doctor(c.doctorUin);
        String body = "<p>" + esc(nz(c.description)) + "</p>" + (nz(c.solution).isEmpty() ? "" : "<h2>建议</h2><p>" + esc(c.solution) + "</p>")
                + (d == null ? "" : "<p><small>" + esc(d.name + " " + nz(d.title)) + "</small></p>");
        html(r, 200, c.name, body);
    }

    /** The seed's pictures (doctor heads, banners, ...): a picture drawn from the name, the same each time. */
    static byte[] placeholder(String name) throws IOException {
        int h = name.hashCode();
        boolean wide = name.startsWith("banner") || name.startsWith("article") || name.startsWith("case");
        BufferedImage img = new BufferedImage(wide ? 320 : 120, wide ? 160 : 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(160 + (h & 0x3F), 160 + ((h >> 6) & 0x3F), 160 + ((h >> 12) & 0x3F)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(60 + ((h >> 3) & 0x7F), 60 + ((h >> 9) & 0x7F), 60 + ((h >> 15) & 0x7F)));
        g.fillOval(img.getWidth() / 2 - 30, img.getHeight() / 2 - 30, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private synchronized byte[] appIcon() throws IOException {
        if (appIcon == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(0xFF, 0x7A, 0x9C));
            g.fillRoundRect(0, 0, 96, 96, 24, 24);
            g.setColor(Color.WHITE);
            g.fillOval(28, 14, 40, 40);
            g.fillRoundRect(18, 52, 60, 32, 30, 30);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            appIcon = out.toByteArray();
        }
        return appIcon;
    }

    // ------------------------------------------------------------------ files
    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private void uploadedFile(Req r, String name) throws IOException {
        Store.StoredFile f;
        boolean signed;
        synchronized (store) {
            f = store.files.get(name);
            signed = store.checkSign(name, r.query.get("sign"), r.query.get("expires"));
        }
        if (!signed) {
            send(r.ex, 403, "text/plain; charset=utf-8", "missing or expired download key".getBytes(StandardCharsets.UTF_8));
        } else if (f == null) {
            send(r.ex, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(r.ex, 200, f.contentType, f.data);
        }
    }

    private void configFile(Req r, String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.configFiles().get(name);
        }
        if (data == null) send(r.ex, 404, "text/plain; charset=utf-8", ("no config file " + name).getBytes(StandardCharsets.UTF_8));
        else send(r.ex, 200, contentType(name), data);
    }

    /** One multipart part. */
    static final class Part {
        String name, filename;
        byte[] data;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String headerParam(String header, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(param + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    /** multipart/form-data: parts split by "--" + boundary lines, each with headers, a blank line and its bytes. */
    static List<Part> parseMultipart(byte[] body, String boundary) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new IOException("no multipart boundary");
        pos += delim.length;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            pos += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headerEnd < 0) throw new IOException("bad multipart part");
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, sep, dataStart);
            if (next < 0) throw new IOException("unterminated multipart part");
            Part p = new Part();
            p.name = headerParam(headers, "name");
            p.filename = headerParam(headers, "filename");
            p.data = java.util.Arrays.copyOfRange(body, dataStart, next);
            parts.add(p);
            pos = next + sep.length;
        }
        return parts;
    }

    static String urlDecode(String s) {
        if (s == null) return null;
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** POST /p/upload: the file goes under the name that 389/390 handed out; Ret 0 and FileAddr, or Ret 1. */
    private void upload(Req r) throws IOException {
        JsonObject reply = new JsonObject();
        if (!"POST".equals(r.method)) {
            reply.addProperty("Ret", 1);
            reply.addProperty("Msg", "POST a multipart form here");
            json(r, reply);
            return;
        }
        String ct = nz(r.ex.getRequestHeaders().getFirst("Content-Type"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!ct.startsWith("multipart/form-data") || !m.find()) {
            reply.addProperty("Ret", 1);
            reply.addProperty("Msg", "not multipart/form-data");
            json(r, reply);
            return;
        }
        List<Part> parts;
        try {
            parts = parseMultipart(readBody(r.ex, MAX_UPLOAD), m.group(1));
        } catch (IOException e) {
            reply.addProperty("Ret", 1);
            reply.addProperty("Msg", e.getMessage());
            json(r, reply);
            return;
        }
        Map<String, String> text = new LinkedHashMap<>();
        Part file = null;
        for (Part p : parts) {
            if (p.filename != null) {
                if ("uploadfile".equals(p.name)) file = p;
            } else if (p.name != null) {
                text.put(p.name, urlDecode(new String(p.data, StandardCharsets.UTF_8)));
            }
        }
        String name = text.get("file_name");
        if (name == null && file != null) name = urlDecode(file.filename);
        synchronized (store) {
            Store.UploadSlot slot = name == null ? null : store.uploadSlots.get(name);
            if (file == null) {
                reply.addProperty("Ret", 1);
                reply.addProperty("Msg", "no uploadfile part");
            } else if (slot == null || slot.expires < Store.now()) {
                reply.addProperty("Ret", 1);
                reply.addProperty("Msg", "file name was not handed out by 389/390 (or has expired)");
            } else {
                Store.StoredFile f = new Store.StoredFile();
                f.name = name;
                f.type = slot.fileType;
                f.contentType = contentType(name);
                f.data = file.data;
                f.uin = slot.uin;
                f.stored = Store.now();
                try {
                    store.storeFile(f);
                    store.uploadSlots.remove(name);
                    reply.addProperty("Ret", 0);
                    reply.addProperty("FileAddr", StubServers.FILES + name);
                    StubServers.log("upload stored: " + name + " (" + f.data.length + " bytes, client_id " + text.get("client_id") + ")");
                } catch (Refusal e) {
                    reply.addProperty("Ret", 1);
                    reply.addProperty("Msg", e.getMessage());
                }
            }
        }
        json(r, reply);
    }
}
