/*
 * handle() sends any path under /img/ to image(), which fills a 64x64 PNG with a hue taken from
 * the low byte of the path's hash. Every other request goes to answer(), keyed by the act and ctrl
 * query values joined with a slash, together with the decoded form body. A Refused thrown anywhere
 * below answer() becomes a success 0 reply carrying its message; other exceptions are not caught
 * there. Image URLs in replies are built from the request's Host header, so they point back at the
 * address the client used. answer() is synchronized because it reads and changes the goods, orders
 * and addresses collections and the lastId counter, which numbers both new orders and new
 * addresses. The constructor reads area.json by a path relative to the working directory, then
 * starts the server before it returns.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server (not available here): a JDK HttpServer on loopback with its
 * data in memory. It answers the app's form POSTs by "act" and "ctrl" with
 * {"success":1,"msg":"ok","data":...}, or success 0 and a message. Goods come in pages of 10;
 * orders and addresses are kept per login token; the invitation figures are computed from its
 * records of who invited whom; /img/NAME.png is a plain one-colour image.
 */
public class AppServer implements HttpHandler {
    /** Nickname of each known login token. */
    private static final String[][] USERS = {{"demo", "小明"}, {"t2", "小红"}, {"t3", "阿强"}, {"t4", "老王"}};
    /** Inviter token, invited friend, and the title and reward of an order of that friend, if any. */
    private static final String[][] INVITES = {
            {"demo", "阿华", "升级礼包 1", "30"}, {"demo", "阿华", "升级礼包 2", "35"}, {"demo", "小李", null, null},
            {"demo", "小周", "升级礼包 5", "50"}, {"demo", "小吴", null, null},
            {"t2", "阿梅", null, null}, {"t2", "阿亮", "升级礼包 3", "40"}, {"t2", "阿珍", null, null},
            {"t3", "大伟", null, null}, {"t3", "大军", null, null}, {"t4", "小芳", null, null}};
    private static final String SHARE_WORD = "升级礼包限时优惠，快来一起升级吧！";

    private final HttpServer http;
    private final JSONArray areas;
    private final List<JSONObject> goods = new ArrayList<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> addresses = new HashMap<>();
    private int lastId;

    /** Starts on the given port (0: any free one), with the area data of the app's res/raw/area.json. */
    public AppServer(int port) throws IOException {
        areas = JSON.parseArray(new String(Files.readAllBytes(Paths.get("src/main/res/raw/area.json")), StandardCharsets.UTF_8));
        for (int i = 1; i <= 25; i++) {
            JSONObject item = new JSONObject();
            item.put("id", String.valueOf(i));
            item.put("title", "升级礼包 " + i);
            item.put("price", (100 + i * 10) + ".00");
            goods.add(item);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** The base URL to put in the app's "server" setting. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.startsWith("/img/")) {
            body = image(path.hashCode());
            type = "image/png";
        } else {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            Map<String, String> params = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject();
            try {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
                reply.put("data", answer(query.get("act") + "/" + query.get("ctrl"), params, base));
                reply.put("success", 1);
                reply.put("msg", "ok");
            } catch (Refused e) {
                reply.put("success", 0);
                reply.put("msg", e.getMessage());
            }
            body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized Object answer(String route, Map<String, String> p, String img) {
        switch (route) {
            case "update_goods/goods_list": {
                int page = Integer.parseInt(need(p, "p"));
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * 10; i >= 0 && i < Math.min(page * 10, goods.size()); i++) {
                    JSONObject item = (JSONObject) goods.get(i).clone();
                    item.put("img", img + "goods" + item.getString("id") + ".png");
                    list.add(item);
                }
                return list;
            }
            case "update_goods/detail": {
                JSONObject item = (JSONObject) goods(need(p, "gid")).clone();
                item.put("img", new String[]{img + "goods" + item.getString("id") + ".png", img + "goods-back.png"});
                return item;
            }
            case "dg_app_updatestr/zf_type":
                return JSON.parseArray("[{\"type\":\"alipay\",\"name\":\"支付宝\"},{\"type\":\"yue\",\"name\":\"余额\"},"
                        + "{\"type\":\"wxpay\",\"name\":\"微信支付\"}]");
            case "update_order/create": {
                JSONObject order = new JSONObject();
                order.put("token", token(p));
                order.put("goods", goods(need(p, "gid")));
                for (String key : new String[]{"name", "phone", "address", "postalcode"}) order.put(key, need(p, key));
                String oid = String.valueOf(++lastId);
                orders.put(oid, order);
                return JSON.parseObject("{\"oid\":\"" + oid + "\"}");
            }
            case "update_order/app_payment": {
                JSONObject order = orders.get(need(p, "oid"));
                if (order == null || !order.getString("token").equals(token(p))) throw new Refused("订单不存在");
                JSONObject goods = order.getJSONObject("goods");
                JSONObject code = new JSONObject();
                code.put("code", "out_trade_no=" + p.get("oid") + "&subject=" + goods.getString("title")
                        + "&total_amount=" + goods.getString("price"));
                return code;
            }
            case "address/get_list":
                return new ArrayList<>(addresses(p).values());
            case "address/add":
            case "address/edit": {
                Map<String, JSONObject> mine = addresses(p);
                boolean adding = route.equals("address/add");
                JSONObject address = adding ? new JSONObject() : known(mine, p);
                for (String key : new String[]{"name", "mobile", "address", "ProvinceID", "CityID", "DistrictID"}) {
                    address.put(key, need(p, key));
                }
                address.put("ssx", areaText(p.get("ProvinceID"), p.get("CityID"), p.get("DistrictID")));
                if (adding) {
                    address.put("zipcode", need(p, "zipcode"));
                    address.put("id", String.valueOf(++lastId));
                    address.put("defauls", "0");
                    mine.put(address.getString("id"), address);
                }
                return address;
            }
            case "address/set_default": {
                Map<String, JSONObject> mine = addresses(p);
                JSONObject chosen = known(mine, p);
                for (JSONObject address : mine.values()) address.put("defauls", address == chosen ? "1" : "0");
                return chosen;
            }
            case "address/delete": {
                Map<String, JSONObject> mine = addresses(p);
                return mine.remove(known(mine, p).getString("id"));
            }
            case "api/getpic":
                return JSON.parseArray("[{\"img\":\"" + img + "banner.png\"}]");
            case "api/getShareInfo": {
                JSONObject share = new JSONObject();
                share.put("word", SHARE_WORD);
                share.put("img", img + "share.png");
                return share;
            }
            case "api/getExtendtopthree": {
                JSONArray top = new JSONArray();
                for (String[] user : USERS) {
                    JSONObject row = new JSONObject();
                    row.put("nickname", user[1]);
                    row.put("num", friends(user[0]).size());
                    top.add(row);
                }
                top.sort((a, b) -> ((JSONObject) b).getIntValue("num") - ((JSONObject) a).getIntValue("num"));
                return new JSONArray(top.subList(0, 3));
            }
            case "api/getFirendOrder": {
                JSONArray rows = new JSONArray();
                for (String[] invite : INVITES) {
                    if (invite[0].equals(token(p)) && invite[2] != null) {
                        rows.add(JSON.parseObject("{\"nickname\":\"" + invite[1] + "\",\"title\":\"" + invite[2]
                                + "\",\"jf\":\"" + invite[3] + "\"}"));
                    }
                }
                return rows;
            }
            case "api/InvitationAward": {
                int jf = 0;
                for (String[] invite : INVITES) {
                    if (invite[0].equals(token(p)) && invite[3] != null) jf += Integer.parseInt(invite[3]);
                }
                JSONObject award = new JSONObject();
                award.put("jf", String.valueOf(jf));
                award.put("count", String.valueOf(friends(token(p)).size()));
                return award;
            }
            default:
                throw new Refused("未知接口 " + route);
        }
    }

    private List<String> friends(String token) {
        List<String> friends = new ArrayList<>();
        for (String[] invite : INVITES) {
            if (invite[0].equals(token) && !friends.contains(invite[1])) friends.add(invite[1]);
        }
        return friends;
    }

    private JSONObject goods(String gid) {
        for (JSONObject item : goods) {
            if (item.getString("id").equals(gid)) return item;
        }
        throw new Refused("商品不存在");
    }

    private Map<String, JSONObject> addresses(Map<String, String> p) {
        String token = token(p);
        if (!addresses.containsKey(token)) addresses.put(token, new LinkedHashMap<String, JSONObject>());
        return addresses.get(token);
    }

    private JSONObject known(Map<String, JSONObject> mine, Map<String, String> p) {
        JSONObject address = mine.get(need(p, "id"));
        if (address == null) throw new Refused("地址不存在");
        return address;
    }

    /** The province, city and district names of the ids, from the area data. */
    private String areaText(String... ids) {
        StringBuilder text = new StringBuilder();
        JSONArray level = areas;
        String[] children = {"city", "area", null};
        for (int i = 0; i < ids.length; i++) {
            JSONObject found = null;
            for (int j = 0; j < level.size(); j++) {
                if (level.getJSONObject(j).getString("id").equals(ids[i])) found = level.getJSONObject(j);
            }
            if (found == null) throw new Refused("地区不存在");
            text.append(found.getString("name"));
            level = children[i] == null ? null : found.getJSONArray(children[i]);
        }
        return text.toString();
    }

    private static String token(Map<String, String> p) {
        String token = p.get("token");
        if (token == null || token.isEmpty()) throw new Refused("请先登录");
        return token;
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) throw new Refused("缺少参数 " + key);
        return value;
    }

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static byte[] image(int seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((seed & 0xFF) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }
}
