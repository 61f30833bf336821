// Stand-in for the app's server (the real one can't be had): the data files (format catalog,
// goods, update polling), cover images, the stand-in H5 pages and the update package.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import stubserver.StubServer.Reply;

final class Content {
    private static final Map<String, String> COLORS = Map.of("color_white", "#FFFFFF", "color_blue", "#438DDB",
            "color_red", "#D72523", "color_gradientBlue", "#2E7DE6", "color_darkBlue", "#1050AB");

    private final Map<String, Object> catalog, polling;
    private final List<Map<String, Object>> goods = new ArrayList<>();
    private final Map<String, Map<String, Object>> formats = new LinkedHashMap<>();
    private final Map<String, Integer> formatStatus = new HashMap<>();

    Content(Path dir) throws IOException {
        catalog = Json.asMap(read(dir, "catalog.json"));
        polling = Json.asMap(read(dir, "polling.json"));
        for (Object g : (List<?>) read(dir, "goods.json")) goods.add(Json.asMap(g));
        for (Object f : (List<?>) catalog.get("standards")) {
            Map<String, Object> m = Json.asMap(f);
            formats.put(Json.str(m.get("id")), m);
            formatStatus.put(Json.str(m.get("id")), Integer.parseInt(Json.str(m.get("status"))));
        }
    }

    private static Object read(Path dir, String name) throws IOException {
        return Json.parse(Files.readString(dir.resolve(name), StandardCharsets.UTF_8));
    }

    List<Map<String, Object>> goods() { return goods; }
    /** Format id (the order content's "code") to status: 1 online, anything else offline. */
    Map<String, Integer> formatStatus() { return formatStatus; }

    private Map<String, Object> format(Map<String, Object> f, String base) {
        Map<String, Object> m = new LinkedHashMap<>(f);
        if (Json.str(m.get("cover_img")).isEmpty()) m.put("cover_img", base + "/static/cover/" + Json.str(m.get("id")) + ".png");
        return m;
    }

    /** App.IdPhoto.Home: {standards: [SFormatData], rules: STypeSetting, recommends: [{position, setting}]}. */
    Reply home(String base) {
        List<Object> standards = new ArrayList<>(), recommends = new ArrayList<>();
        for (Map<String, Object> f : formats.values()) standards.add(format(f, base));
        for (Object r : (List<?>) catalog.get("recommends")) {
            Map<String, Object> rec = Json.asMap(r);
            List<Object> setting = new ArrayList<>();
            for (Object id : (List<?>) rec.get("ids")) setting.add(format(formats.get(Json.str(id)), base));
            recommends.add(Json.obj("position", Json.str(rec.get("position")), "setting", setting));
        }
        return Reply.ok(Json.obj("standards", standards, "rules", catalog.get("rules"), "recommends", recommends));
    }

    /** The polling config, PollingData fields at the top level beside status/msg. */
    Map<String, Object> polling(String base) {
        Map<String, Object> out = Json.obj("status", 200, "msg", "ok");
        out.putAll(polling);
        Map<String, Object> upd = Json.asMap(polling.get("android_software_update"));
        if (upd != null && Json.str(upd.get("url")).startsWith("/")) {
            upd = new LinkedHashMap<>(upd);
            upd.put("url", base + upd.get("url"));
            out.put("android_software_update", upd);
        }
        return out;
    }

    /** A cover drawn from the format: its default background colour and a head-and-shoulders shape. */
    byte[] cover(String id) throws IOException {
        Map<String, Object> f = formats.get(id);
        if (f == null) return null;
        List<?> dc = (List<?>) f.get("default_color");
        String hex = COLORS.getOrDefault(dc == null || dc.isEmpty() ? "" : Json.str(dc.get(0)), "#FFFFFF");
        int w = 240, h = Math.max(120, 240 * Integer.parseInt(Json.str(f.get("ld_h"))) / Math.max(1, Integer.parseInt(Json.str(f.get("ld_w")))));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.decode(hex));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(60, 60, 70));
        g.fillOval(w / 2 - w / 6, h / 5, w / 3, h / 3);
        g.fillRoundRect(w / 6, h * 3 / 5, w * 2 / 3, h / 2, w / 3, w / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The update package named by the polling config: a small zip standing in for the APK. */
    byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("STUB.txt"));
            z.write(("stand-in update package " + name + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** Stand-in H5 pages (pay, VIP index, agreements); null when the path is not one of them. */
    String page(String path, Map<String, String> q, Orders orders) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String title, body;
        switch (name) {
            case "pay.html": {
                Map<String, Object> o = orders.peek(q.getOrDefault("order_id", ""));
                title = "订单支付";
                body = o == null ? "<p>订单不存在</p>" : "<p>订单号：" + esc(Json.str(o.get("order_id"))) + "</p><p>金额：￥"
                        + Json.str(o.get("amount")) + "</p><p>支付方式：" + esc(q.getOrDefault("payment", ""))
                        + "</p><p id=\"status\">" + (Json.str(o.get("order_status")).equals("" + Orders.PAID) ? "已支付" : "未支付")
                        + "</p><p>支付通道是测试替身：此处不能付款，订单保持未支付。</p>";
                break;
            }
            case "index.html": title = "会员中心"; body = "<p>会员开通是测试替身，此页不出售会员。</p>"; break;
            case "userAgreement.html": title = "用户协议"; body = "<p>用户协议（测试替身文本）。</p>"; break;
            case "privacyPolicy.html": title = "隐私政策"; body = "<p>隐私政策（测试替身文本）。</p>"; break;
            case "logoutAgreement.html": title = "注销协议"; body = "<p>注销账号后，账号与订单将被删除（测试替身文本）。</p>"; break;
            default: return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
