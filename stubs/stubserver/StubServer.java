/*
 * Stand-in for the app's own server (every host name under .example that the app calls), not a
 * product server. It listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, with the PKCS12
 * keystore named by -Dstub.keystore, password changeit) and answers every address whatever the Host
 * header. Its starting data is the file named by -Dstub.data (default stubs/stubserver/data.json);
 * users, tokens, codes, collections, follows, comments, likes, questions, feedback, purchases and
 * chat messages live in memory. Verification codes are printed to stdout ("SMS to <phone>: code
 * <code>"). The process ends when its standard input closes.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer implements HttpHandler {
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final Set<String> PAGES = new HashSet<>(Arrays.asList("Famous/famousDetail", "Famous/lastFamous",
            "News/newsContent", "TeacherPal/teacherDesc", "TeacherPal/pastHonor", "Help/single", "Help/contactus",
            "Video/playVideo"));
    /** collection type (1 famous, 2 video, 3 news) -> data list */
    private static final String[] COLLECTED = {null, "famous", "videos", "news"};

    private final JSONObject data;
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();        // phone -> code
    private final List<String> collections = new ArrayList<>();       // "uid|type|id", oldest first
    private final List<String> follows = new ArrayList<>();           // "uid|teacher id", oldest first
    private final Set<String> likes = new HashSet<>();                // "uid|comment id"
    private final List<JSONObject> asked = new ArrayList<>(), feedback = new ArrayList<>(), chat = new ArrayList<>();
    private final Random random = new Random();
    private final byte[] png;
    private int nextUser = 10001;

    StubServer(JSONObject data) throws IOException {
        this.data = data;
        // Every address ending in png, jpg, jpeg or gif is answered with this one generated 96 by
        // 72 PNG of a single colour, so no picture that the data names is ever read or returned.
        BufferedImage image = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 72; y++) image.setRGB(x, y, 0x9EB7D0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String file = System.getProperty("stub.data", "stubs/stubserver/data.json");
        StubServer stub = new StubServer(JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), UTF_8)));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", stub);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", stub);
        http.start();
        https.start();
        System.out.println("stub server listening on 127.0.0.1:80 and 127.0.0.1:443, data " + file);
        Thread stdin = new Thread(() -> {
            try {
                while (System.in.read() >= 0) { }
            } catch (IOException ignored) { }
            System.exit(0);
        });
        stdin.setDaemon(true);
        stdin.start();
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath().replaceFirst("\\.html$", "");
            String[] seg = path.split("/");
            if (path.isEmpty() || path.equals("/")) {
                send(ex, 200, "text/plain; charset=utf-8", String.valueOf(System.currentTimeMillis()));
            } else if (path.toLowerCase().matches(".*\\.(png|jpe?g|gif)")) {
                send(ex, 200, "image/png", png);
            } else if (seg.length >= 4 && (seg[1].equals("Api") || seg[1].equals("Wap"))) {
                String key = seg[2] + "/" + seg[3];
                JSONObject p = params(ex, body, seg);
                if (PAGES.contains(key)) {
                    page(ex, key, p);
                } else {
                    send(ex, 200, JSON_TYPE, JSON.toJSONString(api(key, p), SerializerFeature.WriteMapNullValue));
                }
            } else {
                // A path outside Api and Wap is matched to an operate entry's attachment after
                // everything before its first slash is dropped, so an attachment of
                // "dl/Uploads/a.pdf" matches the path "/Uploads/a.pdf". The stub then sends that
                // entry's title, description and price as text rather than the bytes of the file.
                JSONObject file = find("operate", o -> o.getString("attachment").replaceFirst("^[^/]*", "").equals(path));
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                } else {
                    send(ex, 200, "text/plain; charset=utf-8", file.getString("title") + "\n\n" + file.getString("des")
                            + "\n\n价格：" + file.getString("price") + "元\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString());
        }
    }

    /** Path pairs (/id/3/nid/101), query and JSON body, in that order. */
    private static JSONObject params(HttpExchange ex, byte[] body, String[] seg) throws IOException {
        JSONObject p = new JSONObject();
        for (int i = 4; i + 1 < seg.length; i += 2) p.put(seg[i], seg[i + 1]);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String text = new String(body, UTF_8).trim();
        if (text.startsWith("{")) p.putAll(JSON.parseObject(text));
        if (!p.containsKey("_timestamp") && ex.getRequestHeaders().containsKey("_timestamp")) {
            p.put("_timestamp", ex.getRequestHeaders().getFirst("_timestamp"));
        }
        return p;
    }

    private JSONObject api(String key, JSONObject p) {
        String ts = p.getString("_timestamp");
        if (ts != null && ts.matches("\\d+") && Math.abs(Long.parseLong(ts) - System.currentTimeMillis() / 1000) > 600) {
            return reply(109, "请求时间与服务器时间不符", null);
        }
        String phone = p.getString("mobilephone"), id = p.getString("id"), uid = p.getString("uid");
        JSONObject user;
        switch (key) {
            case "User/getVerifyCode":
                if (userBy("mobilephone", phone) != null) return reply(303, "该手机号已注册", null);
                // The stub sends no SMS, so the printed line is the only place the code can be
                // read. A second request for the same phone replaces the earlier code.
                String code = String.format("%04d", random.nextInt(10000)); // the app binds a phone with a 4-digit code
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": code " + code);
                return reply(200, "验证码已发送", null);
            case "User/reg":
                if (userBy("mobilephone", phone) != null) return reply(303, "该手机号已注册", null);
                if (codes.get(phone) == null || !codes.get(phone).equals(p.getString("yzm"))) return reply(304, "验证码错误", null);
                codes.remove(phone);
                // an account made with a phone number is of the kind the app calls "mobile"
                user = newUser(p.getString("nickname"), phone, "mobile", "/Uploads/avatar/default.png");
                user.put("password", p.getString("password"));
                return reply(200, "注册成功", account(user));
            case "User/login":
                user = userBy("mobilephone", phone);
                if (user == null || user.getString("password") == null || !user.getString("password").equals(p.getString("password"))) {
                    return reply(305, "手机号或密码错误", null);
                }
                return reply(200, "登录成功", account(user));
            case "User/thirdLogin":
                String type = p.getString("account_type"), platform = type + ":" + (blank(p.getString("openid"))
                        ? p.getString("weibo_id") : p.getString("openid"));
                user = userBy("platform", platform);
                if (user != null && user.getString("mobilephone") != null) return reply(200, "登录成功", account(user));
                String bind = p.getString("account"), given = p.getString("verificationCode");
                if (blank(bind) || "nophone".equals(bind) || blank(given)) return reply(600, "请绑定手机号", null);
                if (!given.equals(codes.get(bind))) return reply(304, "验证码错误", null);
                codes.remove(bind);
                if (user == null) {
                    user = newUser(p.getString("nickname"), bind, type, p.getString("icon"));
                    user.put("platform", platform);
                }
                user.put("mobilephone", bind);
                return reply(200, "绑定成功", account(user));
            case "User/changeNickname":
            case "User/changePsw":
                user = userBy("id", id);
                if (user == null || user.getString("token") == null || !user.getString("token").equals(p.getString("token"))) {
                    return reply(401, "登录已失效，请重新登录", null);
                }
                if (key.endsWith("Nickname")) {
                    user.put("nickname", p.getString("nickname"));
                    return reply(200, "昵称修改成功", null);
                }
                if (user.getString("password") == null || !user.getString("password").equals(p.getString("oldpassword"))) {
                    return reply(306, "原密码错误", null);
                }
                user.put("password", p.getString("newpassword"));
                user.remove("token");
                return reply(200, "密码修改成功", null);
            case "User/mycollection": {
                List<JSONObject> found = new ArrayList<>();
                String prefix = id + "|" + p.getString("type") + "|";
                for (String c : reversed(collections)) {
                    if (!c.startsWith(prefix)) continue;
                    JSONObject item = byId(COLLECTED[p.getIntValue("type")], c.substring(prefix.length()));
                    if (item != null) found.add(item);
                }
                return paged(found, p, 5);
            }
            case "User/myAttention": {
                List<JSONObject> found = new ArrayList<>();
                for (String f : reversed(follows)) {
                    if (f.startsWith(id + "|")) found.add(teacher(byId("teachers", f.substring(id.length() + 1)), id));
                }
                return paged(found, p, 5);
            }
            case "User/userAdvice":
                feedback.add(p);
                return reply(200, "感谢您的反馈，我们会尽快处理", null);
            case "Faq/faqList":
                return paged(filter(reversed(asked), q -> q.getString("uid").equals(uid)), p, 5);
            case "Faq/recommend":
                return paged(list("questions"), p, 5);
            case "Faq/question": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject t : list("teachers")) {
                    JSONObject one = new JSONObject();
                    one.put("id", t.get("id"));
                    one.put("nickname", t.get("nickname"));
                    found.add(one);
                }
                return reply(200, "请求成功", found);
            }
            case "Faq/askFaq": {
                JSONObject t = byId("teachers", p.getString("t_id"));
                if (userBy("id", id) == null || t == null) return reply(404, "用户或老师不存在", null);
                if (blank(p.getString("title")) || blank(p.getString("question"))) return reply(301, "请填写问题标题和内容", null);
                JSONObject q = new JSONObject();
                q.put("id", String.valueOf(asked.size() + 1));
                q.put("uid", id);
                q.put("t_id", t.get("id"));
                q.put("realname", t.get("nickname"));
                q.put("title", p.get("title"));
                q.put("question", p.get("question"));
                q.put("addtime", now());
                q.put("is_answered", "0");
                q.put("answer", "");
                q.put("reptime", "");
                q.put("registrationid", p.get("registrationid")); // where the answer will be pushed
                asked.add(q);
                return reply(200, "提问成功，请等待老师回答", null);
            }
            case "Faq/answer": { // what the teachers' side records when a teacher answers; the app only shows it
                List<JSONObject> found = filter(asked, q -> q.getString("id").equals(id));
                if (found.isEmpty() || blank(p.getString("answer"))) return reply(404, "没有该问题", null);
                JSONObject question = found.get(0);
                question.put("answer", p.get("answer"));
                question.put("reptime", now());
                question.put("is_answered", "1");
                return reply(200, "回复成功", question);
            }
            case "Traderbay/traderbayList":
                return paged(filter(list("operate"), o -> o.getString("t_id").equals(id)), p, 5);
            case "Traderbay/buy": { // what the PC site records when the user buys a file there; the app only points to it
                user = userBy("id", id);
                JSONObject o = byId("operate", p.getString("fid"));
                if (user == null || o == null) return reply(404, "没有该文件", null);
                JSONObject bought = new JSONObject();
                for (String k : new String[]{"id", "title", "des", "attachment"}) bought.put(k, o.get(k));
                bought.put("cost", o.get("price"));
                bought.put("buytime", now());
                list(user, "purchases").add(bought);
                return reply(200, "购买成功", null);
            }
            case "Traderbay/traderbayRecorder":
                user = userBy("id", id);
                if (user == null) return reply(401, "登录已失效，请重新登录", null);
                return paged(list(user, "purchases"), p, 5);
            case "ServiceRoom/showList":
                return reply(200, "请求成功", list("channels"));
            case "Video/showlist":
                return paged(list("videos"), p, 5);
            case "Video/videoList":
                return paged(filter(list("videos"), v -> v.getString("t_id").equals(id)), p, 5);
            case "Video/relatedVideo": {
                JSONObject v = byId("videos", id);
                List<JSONObject> found = v == null ? Collections.emptyList() : filter(list("videos"),
                        o -> o.getString("t_id").equals(v.getString("t_id")) && !o.getString("id").equals(id));
                return found.isEmpty() ? reply(404, "暂无相关视频", null) : reply(200, "请求成功", found);
            }
            case "TeacherPal/allTeachers": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject t : list("teachers")) found.add(teacher(t, id));
                return paged(found, p, 5);
            }
            case "TeacherPal/focusTeacher": {
                if (userBy("id", id) == null || byId("teachers", p.getString("t_id")) == null) {
                    return reply(404, "用户或老师不存在", null);
                }
                String f = id + "|" + p.getString("t_id");
                if (follows.remove(f)) return reply(201, "已取消关注", null);
                follows.add(f);
                return reply(202, "关注成功", null);
            }
            case "Famous/allFamous":
                return paged(list("famous"), p, 5);
            case "Famous/isCollection": {
                JSONObject is = new JSONObject();
                is.put("is_collection", collections.contains(uid + "|" + p.getString("type") + "|" + id) ? 1 : 0);
                return reply(200, "请求成功", is);
            }
            case "News/collection":
            case "News/delcollection": {
                if (userBy("id", uid) == null) return reply(401, "登录已失效，请重新登录", null);
                String c = uid + "|" + p.getString("type") + "|" + id;
                collections.remove(c);
                if (key.equals("News/delcollection")) return reply(200, "已取消收藏", null);
                collections.add(c);
                return reply(200, "收藏成功", null);
            }
            case "News/getNews":
                return paged(filter(list("news"), n -> !p.containsKey("nid") || n.getString("nid").equals(p.getString("nid"))), p, 5);
            case "Comment/getAllComment": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject c : reversed(list("comments"))) {
                    if (c.getString("cat").equals(p.getString("cat")) && c.getString("target").equals(id)) {
                        JSONObject one = (JSONObject) c.clone();
                        one.put("endorsed", likes.contains(uid + "|" + c.getString("id")) ? 1 : 0);
                        found.add(one);
                    }
                }
                return paged(found, p, 5);
            }
            case "Comment/likeComment": {
                JSONObject c = byId("comments", id);
                if (userBy("id", uid) == null || c == null) return reply(404, "用户或评论不存在", null);
                if (!likes.add(uid + "|" + id)) return reply(302, "您已经赞过了", null);
                c.put("like", String.valueOf(c.getIntValue("like") + 1));
                return reply(200, "点赞成功", null);
            }
            case "Comment/addComment": {
                user = userBy("id", uid);
                if (user == null) return reply(401, "登录已失效，请重新登录", null);
                if (blank(p.getString("content"))) return reply(301, "评论内容不能为空", null);
                JSONObject c = new JSONObject();
                c.put("id", String.valueOf(list("comments").size() + 1));
                c.put("cat", p.getString("type"));
                c.put("target", id);
                c.put("uid", uid);
                c.put("nickname", user.get("nickname"));
                c.put("icon", user.get("icon"));
                c.put("content", p.get("content"));
                c.put("publish_time", now());
                c.put("like", "0");
                data.getJSONArray("comments").add(c);
                return reply(200, "评论成功", null);
            }
            case "Slideshow/getPics":
                return reply(200, "请求成功", list("slides"));
            case "Slideshow/picContent": {
                JSONObject s = byId("slides", id);
                if (s == null) return reply(404, "内容不存在", null);
                String kind = s.getString("type"), target = s.getString("trait");
                JSONObject d = new JSONObject();
                if (kind.equals("3")) {
                    d.putAll(byId("videos", target));
                } else if (kind.equals("4")) {
                    d.putAll(find("classes", c -> c.getString("room_id").equals(target)));
                    d.put("play_type", d.get("type"));
                } else {
                    d.put("id", target);
                    d.put("title", s.get("title"));
                    d.put("url", "http://www.tvportal.example" + (kind.equals("1")
                            ? "/Api/News/newsContent/id/" + target + "/nid/101" : "/Api/Famous/famousDetail/id/" + target));
                }
                d.put("type", kind);
                return reply(200, "请求成功", d);
            }
            case "MagicCube/magicLive":
                return reply(200, "请求成功", data.getJSONObject("live"));
            case "MagicCube/column":
                return reply(200, "请求成功", list("columns"));
            case "Classroom/showList":
                return paged(list("classes"), p, 5);
            case "Message/talk":
                if (userBy("id", id) == null) return reply(401, "登录已失效，请重新登录", null);
                p.put("time", now());
                chat.add(p);
                return reply(200, "发送成功", null);
            case "Update/check":
                return reply(200, "请求成功", data.getJSONObject("release"));
            default:
                return reply(404, "接口不存在", null);
        }
    }

    /** The H5 pages; article pages carry the hidden share elements WebCommentActivity reads. */
    private void page(HttpExchange ex, String key, JSONObject p) throws IOException {
        String id = p.getString("id"), title = null, body = null;
        String[] share = null; // desc, title, jstx, url, scid, nid
        JSONObject o;
        switch (key) {
            case "Famous/famousDetail":
            case "Famous/lastFamous":
                o = key.endsWith("Detail") ? byId("famous", id) : find("famous", f -> f.getString("t_id").equals(id));
                if (o != null) {
                    title = o.getString("subject");
                    body = "<p>" + esc(o.getString("realname")) + "　" + esc(o.getString("input_time")) + "</p><p>"
                            + esc(o.getString("content")) + "</p>";
                    share = new String[]{o.getString("des"), title, o.getString("icon"), "http://" + host(ex)
                            + "/Api/Famous/famousDetail/id/" + o.getString("id"), o.getString("id"), ""};
                }
                break;
            case "News/newsContent":
                o = byId("news", id);
                if (o != null) {
                    title = o.getString("title");
                    body = "<p>" + esc(o.getString("addtime")) + "　阅读 " + esc(o.getString("hits")) + "</p><p>"
                            + esc(o.getString("content")) + "</p>";
                    share = new String[]{o.getString("des"), title, o.getString("coverpic"), "http://" + host(ex)
                            + "/Api/News/newsContent/id/" + id + "/nid/" + o.getString("nid"), id, o.getString("nid")};
                }
                break;
            case "TeacherPal/teacherDesc":
            case "TeacherPal/pastHonor":
                o = byId("teachers", id);
                if (o != null) {
                    title = o.getString("nickname") + (key.endsWith("Honor") ? "的过往战绩" : "的简介");
                    body = key.endsWith("Honor") ? "<p>" + esc(o.getString("honor")) + "</p>"
                            : "<p>" + esc(o.getString("organization")) + "</p><p>" + esc(o.getString("trait"))
                            + "</p><p>" + esc(o.getString("des")) + "</p>";
                }
                break;
            case "Video/playVideo":
                o = byId("videos", id);
                if (o != null) {
                    title = o.getString("title");
                    body = "<video controls src=\"" + esc(o.getString("url")) + "\"></video><p>" + esc(o.getString("nickname")) + "</p>";
                }
                break;
            default: // Help/single/nid/87, Help/contactus
                o = data.getJSONObject("help").getJSONObject(key.endsWith("single") ? p.getString("nid") : "contactus");
                if (o != null) {
                    title = o.getString("title");
                    body = "<p>" + esc(o.getString("content")) + "</p>";
                }
        }
        if (title == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body><p>内容不存在</p></body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>").append(body);
        if (share != null) {
            html.append("<div style=\"display:none\">");
            String[] ids = {"maxtv_desc", "maxtv_title", "maxtv_jstx", "maxtv_url", "maxtv_scid", "maxtv_nid"};
            for (int i = 0; i < ids.length; i++) {
                html.append("<div id=\"").append(ids[i]).append("\">").append(esc(share[i])).append("</div>");
            }
            html.append("</div>");
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    private JSONObject newUser(String nickname, String phone, String accountType, String icon) {
        JSONObject user = new JSONObject();
        user.put("id", String.valueOf(nextUser++));
        user.put("nickname", nickname);
        user.put("mobilephone", phone);
        user.put("account_type", accountType);
        user.put("icon", blank(icon) ? null : icon);
        user.put("purchases", new JSONArray()); // bought on the PC site: see Traderbay/buy
        users.add(user);
        return user;
    }

    /** What the app stores as AccountInfo; each sign-in gives a new token. */
    private static JSONObject account(JSONObject user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject a = new JSONObject();
        for (String k : new String[]{"id", "token", "nickname", "icon", "mobilephone", "account_type"}) a.put(k, user.get(k));
        return a;
    }

    private JSONObject teacher(JSONObject t, String uid) {
        JSONObject one = (JSONObject) t.clone();
        one.put("is_focused", follows.contains(uid + "|" + t.getString("id")) ? 1 : 0);
        return one;
    }

    /** One page; a page past the end (or of an empty list) answers 404, the app's "no more data". */
    private static JSONObject paged(List<JSONObject> all, JSONObject p, int defaultSize) {
        int page = p.containsKey("page") ? p.getIntValue("page") : 1;
        int size = p.containsKey("pagesize") ? p.getIntValue("pagesize") : defaultSize;
        int from = (page - 1) * size;
        if (page < 1 || size < 1 || from >= all.size()) return reply(404, all.isEmpty() ? "暂无数据" : "没有更多数据了", null);
        return reply(200, "请求成功", all.subList(from, Math.min(all.size(), from + size)));
    }

    private static JSONObject reply(int code, String message, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    private JSONObject userBy(String field, String value) {
        for (JSONObject u : users) if (value != null && value.equals(u.getString(field))) return u;
        return null;
    }

    private List<JSONObject> list(String name) {
        return list(data, name);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(JSONObject owner, String name) {
        return (List<JSONObject>) (List<?>) owner.getJSONArray(name);
    }

    private JSONObject find(String name, Predicate<JSONObject> test) {
        List<JSONObject> found = filter(list(name), test);
        return found.isEmpty() ? null : found.get(0);
    }

    private JSONObject byId(String name, String id) {
        return find(name, o -> o.getString("id").equals(id));
    }

    private static List<JSONObject> filter(List<JSONObject> all, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : all) if (test.test(o)) found.add(o);
        return found;
    }

    private static <T> List<T> reversed(List<T> all) {
        List<T> copy = new ArrayList<>(all);
        Collections.reverse(copy);
        return copy;
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null ? "www.tvportal.example" : host;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
