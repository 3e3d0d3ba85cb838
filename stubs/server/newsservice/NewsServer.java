/*
 * Stand-in for the news service that the app talks to, which cannot be had here. An HTTP server
 * on 127.0.0.1:80, and HTTPS on :443 with the key in stubs/newsserver.p12, the only way it takes
 * a login (the app's host names reach it through stubs/hosts), answering the addresses of
 * the app's calls from the data in stubs/news-data.json; users registered on its register page,
 * logins, favourites and recorded days are kept in memory.
 */
package newsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsServer implements HttpHandler {

    static final int PAGE_SIZE = 10;
    static final long TOKEN_LIFETIME_MILLIS = 12L * 60 * 60 * 1000;
    static final File DIR = new File("stubs");

    private static HttpServer running;

    private final JSONObject data;
    private final Map<String, JSONObject> usersByName = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> usersById = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> columns = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> articles = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> pushes = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> publicNews = new HashMap<String, JSONObject>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Long> tokenTimes = new HashMap<String, Long>();
    private final List<Favourite> favourites = new ArrayList<Favourite>();
    private final Set<String> days = new HashSet<String>();
    private int nextFavouriteId = 1;

    /** A favourite: the article (newskey) or public item (newsid) a user keeps. */
    static final class Favourite {
        int id;
        String userid;
        String newskey;
        String newsid;
        String collectdt;
    }

    NewsServer(JSONObject data) throws JSONException {
        this.data = data;
        index(data.getJSONArray("users"), "username", usersByName);
        index(data.getJSONArray("users"), "userid", usersById);
        index(data.getJSONArray("columns"), "sccid", columns);
        index(data.getJSONArray("articles"), "newskey", articles);
        index(data.getJSONArray("pushes"), "id", pushes);
        index(data.getJSONArray("publicnews"), "newsid", publicNews);
    }

    private static void index(JSONArray items, String key, Map<String, JSONObject> into) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            into.put(items.getJSONObject(i).getString(key), items.getJSONObject(i));
        }
    }

    /**
     * Starts the server once; when the port is already taken by a running copy, that one serves.
     */
    public static synchronized void start() throws IOException {
        if (running != null) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(new File(DIR, "news-data.json").toPath()), StandardCharsets.UTF_8);
            NewsServer handler = new NewsServer(new JSONObject(text));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer each : new HttpServer[] {server, secure}) {
                each.createContext("/", handler);
                each.setExecutor(Executors.newCachedThreadPool());
                each.start();
            }
            running = server;
        } catch (BindException e) {
            // another copy in this machine already answers
        } catch (JSONException e) {
            throw new IOException("bad data file", e);
        } catch (GeneralSecurityException e) {
            throw new IOException("bad key file", e);
        }
    }

    /**
     * TLS with the self-signed key in stubs/newsserver.p12, made for mapi.newsapp.example; the
     * test run trusts that file.
     */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "newsserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "newsserver.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("news service stand-in on 127.0.0.1:80 and :443");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.equals("/mobile/1/login") && !(exchange instanceof HttpsExchange)) {
                // credentials travel over TLS only
                send(exchange, 403, "text/plain", new byte[0]);
            } else if (path.startsWith("/images/")) {
                sendFile(exchange, new File(DIR, "images/" + name), "image/png");
            } else if (path.startsWith("/mobile/1/download/")) {
                sendFile(exchange, new File(DIR, "builds/" + name), "application/vnd.android.package-archive");
            } else if (path.equals("/mobile/1/register")) {
                String page = REGISTER_PAGE;
                if ("POST".equals(exchange.getRequestMethod())) {
                    synchronized (this) {
                        page = register(params(exchange));
                    }
                }
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/mobile/1/")) {
                JSONObject answer;
                synchronized (this) {
                    answer = answer(name, params(exchange));
                }
                if (answer == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    JSONObject answer(String call, Map<String, String> p) throws JSONException {
        switch (call) {
            case "login": return login(p);
            case "logout": return logout(p);
            case "columns": return columnsOf(p);
            case "newslist": return newsList(p);
            case "push": return pushList(p);
            case "publicnews": return publicList(p);
            case "detail": return detail(p);
            case "collect": return collect(p);
            case "collectlist": return collectList(p);
            case "cancelcollect": return cancelCollect(p);
            case "hotword": return hotWords(p);
            case "search": return search(p);
            case "daily": return daily(p);
            case "version": return version(p);
            default: return null;
        }
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        if (!p.containsKey("username") || !p.containsKey("password")) {
            return code(1002);
        }
        JSONObject user = usersByName.get(p.get("username"));
        if (user == null || !md5(user.getString("password")).equalsIgnoreCase(p.get("password"))) {
            return code(1004);
        }
        String userid = user.getString("userid");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(userid, token);
        tokenTimes.put(userid, System.currentTimeMillis());
        JSONObject info = new JSONObject().put("userid", userid).put("username", user.getString("username"))
                .put("token", token);
        return code(0).put("info", info);
    }

    /**
     * The register form's post: a new name with a password becomes a user with no columns; the
     * answer page says whether it was taken or refused.
     */
    private String register(Map<String, String> p) throws JSONException {
        String name = value(p, "username");
        String message;
        if (name.isEmpty() || value(p, "password").isEmpty()) {
            message = "注册失败：用户名和密码不能为空";
        } else if (usersByName.containsKey(name)) {
            message = "注册失败：用户名已被使用";
        } else {
            int userid = 1001;
            while (usersById.containsKey(String.valueOf(userid))) {
                userid++;
            }
            JSONObject user = new JSONObject().put("userid", String.valueOf(userid)).put("username", name)
                    .put("password", value(p, "password")).put("columns", new JSONArray());
            usersByName.put(name, user);
            usersById.put(String.valueOf(userid), user);
            message = "注册成功，请登录";
        }
        return "<html><head><meta charset='utf-8'><title>注册</title></head><body><h2>" + message + "</h2></body></html>";
    }

    /**
     * 0 for the current token of a user, 1011 when it is missing or replaced, 1012 when expired.
     */
    private int check(Map<String, String> p) {
        String token = tokens.get(value(p, "userid"));
        if (token == null || !token.equals(value(p, "token"))) {
            return 1011;
        }
        if (System.currentTimeMillis() - tokenTimes.get(value(p, "userid")) > TOKEN_LIFETIME_MILLIS) {
            return 1012;
        }
        return 0;
    }

    private JSONObject logout(Map<String, String> p) throws JSONException {
        int login = check(p);
        if (login == 0) {
            tokens.remove(p.get("userid"));
        }
        return code(login);
    }

    private Set<String> columnsOfUser(String userid) throws JSONException {
        Set<String> own = new HashSet<String>();
        JSONArray list = usersById.get(userid).getJSONArray("columns");
        for (int i = 0; i < list.length(); i++) {
            own.add(list.getString(i));
        }
        return own;
    }

    private JSONObject columnsOf(Map<String, String> p) throws JSONException {
        int login = check(p);
        if (login != 0) {
            return code(login);
        }
        JSONArray info = new JSONArray();
        JSONArray all = data.getJSONArray("columns");
        Set<String> own = columnsOfUser(p.get("userid"));
        for (int i = 0; i < all.length(); i++) {
            JSONObject column = all.getJSONObject(i);
            if (own.contains(column.getString("sccid"))) {
                info.put(new JSONObject().put("sccid", column.getString("sccid")).put("name", column.getString("name")));
            }
        }
        return code(0).put("info", info);
    }

    private JSONObject newsList(Map<String, String> p) throws JSONException {
        int login = check(p);
        if (login != 0) {
            return code(login);
        }
        Set<String> own = columnsOfUser(p.get("userid"));
        String sccid = value(p, "sccid");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject article : newestFirst(data.getJSONArray("articles"), "time")) {
            String column = article.getString("sccid");
            if (own.contains(column) && (sccid.equals("0") || sccid.equals(column))) {
                found.add(article);
            }
        }
        JSONArray info = new JSONArray();
        for (JSONObject article : pageAfter(found, "newskey", value(p, "lastkey"))) {
            info.put(articleEntry(article).put("cid", columns.get(article.getString("sccid")).getInt("producttype")));
        }
        return code(0).put("info", info);
    }

    private JSONObject pushList(Map<String, String> p) throws JSONException {
        int login = check(p);
        if (login != 0) {
            return code(login);
        }
        Set<String> own = columnsOfUser(p.get("userid"));
        if (own.isEmpty()) {
            return code(1014);
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject push : newestFirst(data.getJSONArray("pushes"), "pushdt")) {
            if (own.contains(articles.get(push.getString("newskey")).getString("sccid"))) {
                found.add(push);
            }
        }
        JSONArray info = new JSONArray();
        for (JSONObject push : pageAfter(found, "id", value(p, "lastid"))) {
            info.put(new JSONObject().put("id", push.getString("id")).put("pushdt", push.getString("pushdt"))
                    .put("title", articles.get(push.getString("newskey")).getString("title")));
        }
        return code(0).put("info", info);
    }

    /**
     * The app pages public news by the time (pushrq) of the last item it holds.
     */
    private JSONObject publicList(Map<String, String> p) throws JSONException {
        List<JSONObject> found = newestFirst(data.getJSONArray("publicnews"), "pushrq");
        JSONArray info = new JSONArray();
        for (JSONObject item : pageAfter(found, "pushrq", value(p, "lastid"))) {
            info.put(new JSONObject().put("newsid", item.getString("newsid")).put("pushrq", item.getLong("pushrq"))
                    .put("title", item.getString("title")));
        }
        return code(0).put("info", info);
    }

    /**
     * The article a detail or collect call names: type 1 a favourite id, 3 a pushed item id and 4
     * a newskey, all in time; 5 a public newsid in channel. Returns a code on failure.
     */
    private Object findArticle(Map<String, String> p, int missing, int notOwn) throws JSONException {
        String type = value(p, "type");
        String time = value(p, "time");
        if (type.equals("5")) {
            JSONObject item = publicNews.get(value(p, "channel"));
            return item == null ? Integer.valueOf(missing) : (Object) item;
        }
        String newskey;
        if (type.equals("1")) {
            Favourite favourite = favourite(value(p, "userid"), time);
            if (favourite == null) {
                return missing;
            }
            if (favourite.newsid != null) {
                return publicNews.get(favourite.newsid);
            }
            newskey = favourite.newskey;
        } else if (type.equals("3")) {
            JSONObject push = pushes.get(time);
            newskey = push == null ? null : push.getString("newskey");
        } else if (type.equals("4")) {
            newskey = time;
        } else {
            return 1002;
        }
        JSONObject article = newskey == null ? null : articles.get(newskey);
        if (article == null) {
            return missing;
        }
        if (!columnsOfUser(p.get("userid")).contains(article.getString("sccid"))) {
            return notOwn;
        }
        return article;
    }

    private JSONObject detail(Map<String, String> p) throws JSONException {
        if (!value(p, "type").equals("5")) {
            int login = check(p);
            if (login != 0) {
                return code(login);
            }
        }
        Object found = findArticle(p, 1006, 1013);
        if (found instanceof Integer) {
            return code((Integer) found);
        }
        JSONObject article = (JSONObject) found;
        JSONObject info = new JSONObject().put("title", article.getString("title"))
                .put("content", article.getString("content"))
                .put("PubTime", article.has("time") ? article.getString("time") : formatSeconds(article.getLong("pushrq")));
        return code(0).put("info", info);
    }

    private JSONObject collect(Map<String, String> p) throws JSONException {
        if (check(p) != 0) {
            return code(1010);
        }
        if (value(p, "type").equals("1")) {
            return code(favourite(p.get("userid"), value(p, "time")) == null ? 1015 : 1009);
        }
        Object found = findArticle(p, 1015, 1016);
        if (found instanceof Integer) {
            return code((Integer) found);
        }
        JSONObject article = (JSONObject) found;
        String newskey = article.optString("newskey", null);
        String newsid = article.optString("newsid", null);
        for (Favourite favourite : favourites) {
            if (favourite.userid.equals(p.get("userid")) && (newskey != null ? newskey.equals(favourite.newskey)
                    : newsid.equals(favourite.newsid))) {
                return code(1009);
            }
        }
        Favourite favourite = new Favourite();
        favourite.id = nextFavouriteId++;
        favourite.userid = p.get("userid");
        favourite.newskey = newskey;
        favourite.newsid = newsid;
        favourite.collectdt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        favourites.add(favourite);
        return code(0);
    }

    private Favourite favourite(String userid, String id) {
        for (Favourite favourite : favourites) {
            if (favourite.userid.equals(userid) && String.valueOf(favourite.id).equals(id)) {
                return favourite;
            }
        }
        return null;
    }

    private JSONObject collectList(Map<String, String> p) throws JSONException {
        int login = check(p);
        if (login != 0) {
            return code(login);
        }
        String lastid = value(p, "lastid");
        int after = lastid.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(lastid);
        JSONArray info = new JSONArray();
        for (int i = favourites.size() - 1; i >= 0 && info.length() < PAGE_SIZE; i--) {
            Favourite favourite = favourites.get(i);
            if (favourite.userid.equals(p.get("userid")) && favourite.id < after) {
                info.put(favouriteEntry(favourite));
            }
        }
        return code(0).put("info", info);
    }

    private JSONObject favouriteEntry(Favourite favourite) throws JSONException {
        JSONObject entry = new JSONObject().put("id", favourite.id).put("collectdt", favourite.collectdt)
                .put("hasnote", "0").put("siteid", "1");
        if (favourite.newsid != null) {
            return entry.put("classid", "0").put("classname", "公共资讯").put("pname", "公共资讯").put("lbid1", 0)
                    .put("lbid2", 0).put("title", publicNews.get(favourite.newsid).getString("title"));
        }
        JSONObject article = articles.get(favourite.newskey);
        JSONObject column = columns.get(article.getString("sccid"));
        return entry.put("classid", column.getString("sccid")).put("classname", column.getString("name"))
                .put("pname", column.getString("name")).put("lbid1", column.getInt("producttype"))
                .put("lbid2", Integer.parseInt(column.getString("sccid"))).put("title", article.getString("title"));
    }

    private JSONObject cancelCollect(Map<String, String> p) throws JSONException {
        int login = check(p);
        if (login != 0) {
            return code(login);
        }
        Set<String> ids = new HashSet<String>();
        for (String id : value(p, "ids").split(",")) {
            ids.add(id.trim());
        }
        for (int i = favourites.size() - 1; i >= 0; i--) {
            Favourite favourite = favourites.get(i);
            if (favourite.userid.equals(p.get("userid")) && ids.contains(String.valueOf(favourite.id))) {
                favourites.remove(i);
            }
        }
        return code(0);
    }

    private JSONObject hotWords(Map<String, String> p) throws JSONException {
        JSONArray words = data.getJSONObject("hotwords").optJSONArray(value(p, "producttype"));
        JSONArray info = new JSONArray();
        for (int i = 0; words != null && i < words.length(); i++) {
            info.put(new JSONObject().put("name", words.getString(i)));
        }
        return code(0).put("info", info);
    }

    private JSONObject search(Map<String, String> p) throws JSONException {
        String keyword = value(p, "keyword");
        String type = value(p, "producttype");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject article : newestFirst(data.getJSONArray("articles"), "time")) {
            String producttype = String.valueOf(columns.get(article.getString("sccid")).getInt("producttype"));
            if (producttype.equals(type) && (article.getString("title").contains(keyword)
                    || article.getString("content").contains(keyword))) {
                found.add(article);
            }
        }
        int page = value(p, "p").isEmpty() ? 0 : Integer.parseInt(value(p, "p"));
        JSONArray info = new JSONArray();
        for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
            info.put(articleEntry(found.get(i)));
        }
        return code(0).put("info", info);
    }

    private JSONObject daily(Map<String, String> p) throws JSONException {
        if (!p.containsKey("userid") || !p.containsKey("date")) {
            return code(1002);
        }
        days.add(p.get("userid") + " " + p.get("date"));
        return code(0);
    }

    private JSONObject version(Map<String, String> p) throws JSONException {
        JSONObject newest = data.getJSONObject("version");
        JSONObject info = new JSONObject().put("versioncode", newest.getInt("versioncode"))
                .put("version", newest.getString("version"))
                .put("url", "http://api.news.example/mobile/1/download/" + newest.getString("file"));
        return code(0).put("info", info);
    }

    private static JSONObject articleEntry(JSONObject article) throws JSONException {
        return new JSONObject().put("newskey", article.getString("newskey")).put("PubTime", article.getString("time"))
                .put("sccid", article.getString("sccid")).put("title", article.getString("title"));
    }

    private static List<JSONObject> newestFirst(JSONArray items, String key) throws JSONException {
        List<JSONObject> sorted = new ArrayList<JSONObject>();
        for (int i = 0; i < items.length(); i++) {
            sorted.add(items.getJSONObject(i));
        }
        sorted.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
        return sorted;
    }

    /**
     * The page of up to ten items that follows the item whose key is cursor; the first page when
     * the cursor is empty, "0" or unknown.
     */
    private static List<JSONObject> pageAfter(List<JSONObject> items, String key, String cursor) {
        int start = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).optString(key).equals(cursor)) {
                start = i + 1;
            }
        }
        return items.subList(start, Math.min(items.size(), start + PAGE_SIZE));
    }

    private static String formatSeconds(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000L));
    }

    private static JSONObject code(int code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    private static String value(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String form : new String[] {query, body}) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (file.isFile()) {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static final String REGISTER_PAGE = "<html><head><meta charset='utf-8'><title>注册</title></head><body>"
            + "<h2>新用户注册</h2><form method='post' action='register'>"
            + "<p>用户名 <input name='username'/></p><p>密码 <input name='password' type='password'/></p>"
            + "<p>手机 <input name='phone'/></p><p><input type='submit' value='提交'/></p></form></body></html>";
}
