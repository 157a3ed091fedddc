package com.tellevio.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The H5 pages the app's web container opens, built from the data: a product's page
 * (visa/visaDetail/{id}, youlun/cruise-{id}) with its share tags and a booking button that calls
 * the app's "lvmm" bridge, and the sale page (legoFront) listing the special offers.
 */
final class Pages {
    private static final Pattern PRODUCT = Pattern.compile(".*/(?:visa/visaDetail/|youlun/cruise-)([A-Za-z0-9]+)/?");

    private Pages() {
    }

    static boolean isPage(String path) {
        return PRODUCT.matcher(path).matches() || path.endsWith("/legoFront");
    }

    static void serve(HttpExchange ex, Store store) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m = PRODUCT.matcher(path);
        String html;
        int status = 200;
        if (m.matches()) {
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
