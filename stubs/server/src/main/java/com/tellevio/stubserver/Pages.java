package com.tellevio.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The H5 pages the app's web container opens, built from the data: a product's page
 * (visa/visaDetail/{id}, youlun/cruise-{id}) with its share tags and a booking button that calls
 * the app's "lvmm" bridge, the sale page (legoFront) listing the special offers, and the
 * statements and agreements (webapp/my/userAgreement/{1-4|license}/) the Mine tab opens.
 */
final class Pages {
    private static final Pattern PRODUCT = Pattern.compile(".*/(?:visa/visaDetail/|youlun/cruise-)([A-Za-z0-9]+)/?");
    private static final Pattern AGREEMENT = Pattern.compile(".*/webapp/my/userAgreement/([1-4]|license)/?");
    /** each agreement's title and text, by the number the app's privacy_agreement address carries */
    private static final Map<String, String[]> AGREEMENTS = Map.of(
            "1", new String[]{"免责声明", "本平台展示的产品信息由供应商提供，仅供参考，以预订时确认的内容为准。"},
            "2", new String[]{"隐私保护声明", "我们仅为提供预订、支付和出行服务收集必要的个人信息，未经您的同意不会向第三方提供。"},
            "3", new String[]{"会员服务协议", "注册成为会员即表示您同意遵守本协议，妥善保管账户和密码，并对账户下的行为负责。"},
            "4", new String[]{"超级会员协议", "超级会员在有效期内享有会员权益，权益内容以开通时页面的说明为准。"},
            "license", new String[]{"营业执照", "本平台经营者已依法取得营业执照和旅行社业务经营许可证。"});

    private Pages() {
    }

    static boolean isPage(String path) {
        return PRODUCT.matcher(path).matches() || AGREEMENT.matcher(path).matches() || path.endsWith("/legoFront");
    }

    static void serve(HttpExchange ex, Store store) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m = PRODUCT.matcher(path);
        String html;
        int status = 200;
        Matcher agreement = AGREEMENT.matcher(path);
        if (agreement.matches()) {
            String[] text = AGREEMENTS.get(agreement.group(1));
            html = page(text[0], "<h1>" + text[0] + "</h1><p>" + text[1] + "</p>", "");
        } else if (m.matches()) {
            JsonObject product = store.product(m.group(1));
            if (product == null) {
                status = 404;
                html = page("未找到", "<p>产品不存在</p>", "");
            } else {
                html = productPage(product);
            }
        } else {
            StringBuilder list = new StringBuilder("<ul>");
            for (JsonObject p : store.list("products")) {
                if ("SPECIAL".equals(Api.s(p, "kind"))) {
                    list.append("<li><a href=\"https://m.travelhub.example/tuan/product-").append(Api.s(p, "productId")).append("\">")
                            .append(escape(Api.s(p, "productName"))).append("</a> ¥").append(lowestPrice(p)).append("</li>");
                }
            }
            html = page("特卖", list.append("</ul>").toString(), "");
        }
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String productPage(JsonObject p) {
        String id = Api.s(p, "productId");
        String name = escape(Api.s(p, "productName"));
        String share = "<meta name=\"share\" share-title=\"" + name + "\" share-content=\"" + escape(Api.s(p, "intro"))
                + "\" share-imageUrl=\"" + escape(Api.s(p, "image")) + "\" share-linkurl=\"\">";
        String className = "SHIP".equals(Api.s(p, "kind")) ? "ShipDetailsFragmentActivity" : "VisaDetailsActivity";
        String call = "{\\\"methodName\\\":\\\"lvJSGoClass\\\",\\\"parameter\\\":{\\\"className\\\":\\\"" + className
                + "\\\",\\\"productId\\\":\\\"" + id + "\\\",\\\"goodsId\\\":\\\"" + id + "\\\"}}";
        String body = "<h1>" + name + "</h1><p>" + escape(Api.s(p, "intro")) + "</p><p>¥" + lowestPrice(p) + "起</p>"
                + "<button onclick=\"lvmm.callHandler('lvJSCallNativeHandler','" + call + "',null)\">立即预订</button>";
        return page(name, body, share);
    }

    private static String lowestPrice(JsonObject p) {
        double lowest = -1;
        for (JsonObject g : Store.list(p.getAsJsonArray("goods"))) {
            double price = g.get("price").getAsDouble();
            if (lowest < 0 || price < lowest) {
                lowest = price;
            }
        }
        return lowest < 0 ? "-" : String.valueOf((long) lowest);
    }

    private static String page(String title, String body, String head) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>" + head
                + "</head><body>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
