/*
 * Stand-in shop server (test support). The app talks to a Magento-2-style REST backend that can't be
 * had here, so this small replacement was written from the app's own calls (server-api.md, urls.md).
 * This file: the HTTP side (com.sun.net.httpserver on 127.0.0.1), the routes under
 * /rest/<storeCode>/V1/, PHP-style bracket query parsing, media images and the payment pages.
 * The admin-token endpoint always refuses (the licence check), and nothing here hands out an admin token:
 * only test code (src/test, shopserver.LicensedInstall) stores one, as the state a licensed install leaves.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static shopserver.ShopData.arr;
import static shopserver.ShopData.array;
import static shopserver.ShopData.obj;
import static shopserver.ShopData.objOf;
import static shopserver.ShopData.str;
import static shopserver.Store.ApiError;
import static shopserver.Store.Customer;
import static shopserver.Store.NOT_AUTHORIZED;
import static shopserver.Store.Quote;

public final class ShopServer {
    private static volatile boolean log;

    private final HttpServer http;
    private final ExecutorService pool;
    private final ShopData data;
    final Store shop;
    private final List<Route> routes = new ArrayList<>();

    /** Payment pages: page name, app method code, return path, success parameter, failure parameter (as utils/WebViewController reads them). */
    private static final String[][] PAYMENTS = {
            {"paytm", "paytm", "paytm/Standard/Mobileresponse", "paytmMobileSuccess", "paytmMobileFailure"},
            {"paytabs", "paytabs", "paytabs/checkout/mobileresponse", "paytabMobileSuccess", "paytabMobileFailure"},
            {"telr", "telr_telrpayments", "mobitelr/index/mobileresponse", "mobileSuccess", "mobileFailure"},
            {"firstdata", "firstdatahosted", "firstdataHosted/index/host", "Success", "Failure"},
    };

    private interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.handler = handler;
        }
    }

    /** One REST request: store view, auth token, path variables, query and body. */
    private final class Req {
        final JsonObject view;
        final String base, token, bodyText;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> flat;
        final Map<String, Object> query;

        Req(JsonObject view, String base, String token, String bodyText, Map<String, String> flat, Map<String, Object> query) {
            this.view = view;
            this.base = base;
            this.token = token;
            this.bodyText = bodyText;
            this.flat = flat;
            this.query = query;
        }

        String var(String name) {
            return vars.get(name);
        }

        String q(String name) {
            return flat.containsKey(name) ? flat.get(name) : "";
        }

        JsonObject json() {
            if (bodyText.trim().isEmpty()) return new JsonObject();
            try {
                JsonElement e = new JsonParser().parse(bodyText);
                if (!e.isJsonObject()) throw new ApiError(400, "Decoding error: the request body must be a JSON object.");
                return e.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new ApiError(400, "Decoding error: " + e.getMessage());
            }
        }

        void admin() {
            if (!shop.isAdmin(token)) throw new ApiError(401, NOT_AUTHORIZED);
        }

        void adminOrCustomer() {
            if (!shop.isAdmin(token) && shop.customerByToken(token) == null) throw new ApiError(401, NOT_AUTHORIZED);
        }

        Customer customer() {
            return shop.requireCustomer(token);
        }

        /** A customer-token customer only (no admin fallback). */
        Customer tokenCustomer() {
            Customer c = shop.customerByToken(token);
            if (c == null) throw new ApiError(401, NOT_AUTHORIZED);
            return c;
        }

        Customer optionalCustomer() {
            return shop.customerByToken(token);
        }

        Quote mine() {
            return shop.customerQuote(customer(), view, true);
        }

        Quote guest() {
            return shop.guestQuote(var("cart"));
        }

        ShopData.Criteria criteria() {
            return ShopData.Criteria.from(query);
        }

        JsonObject product(String sku) {
            JsonObject p = data.product(sku);
            if (p == null) throw new ApiError(404, "The product that was requested doesn't exist. Verify the product and try again.");
            return p;
        }
    }

    private ShopServer(int port) throws IOException {
        data = ShopData.load(null);
        shop = new Store(data);
        defineRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) with the data of stubs/server/shop-data.json. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: [port] (default 8765), --data=<shop-data.json>. Runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = 8765;
        for (String a : args) {
            if (a.startsWith("--data=")) System.setProperty("shopserver.data", Paths.get(a.substring(7)).toAbsolutePath().toString());
            else port = Integer.parseInt(a);
        }
        log = true;
        ShopServer server = start(port);
        System.out.println("Stand-in shop server on http://127.0.0.1:" + server.port() + "/  (REST: /rest/<storeCode>/V1/)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routes

    private void get(String p, Handler h) { routes.add(new Route("GET", p, h)); }
    private void post(String p, Handler h) { routes.add(new Route("POST", p, h)); }
    private void put(String p, Handler h) { routes.add(new Route("PUT", p, h)); }
    private void delete(String p, Handler h) { routes.add(new Route("DELETE", p, h)); }

    private void defineRoutes() {
        // licence check and store set-up
        get("mobileapi/admintoken", r -> { throw new ApiError(401, Store.LICENCE_MESSAGE, true); });
        get("store/storeConfigs", r -> { r.admin(); return data.storeConfigs(r.base); });
        get("mobileapi/homepage", r -> { r.admin(); return data.homePage(r.base); });
        get("mobileapi/cmspages", r -> data.cmsPages(r.view));
        get("directory/countries", r -> data.countries(r.view));
        get("categories", r -> data.categoryTree(ShopData.num(r.view, "root_category_id", 2).intValue(), r.view));
        get("mobileapi/appversion", r -> str(objOf(data.root, "versions"), "app"));
        get("mobileapi/categoryversion", r -> str(objOf(data.root, "versions"), "category"));
        get("mobileapi/productversion", r -> str(objOf(data.root, "versions"), "product"));
        get("mobileapi/storelocations", r -> arr(data.root, "store_locations"));
        get("mobileapi/b2bconfig", r -> objOf(data.root, "b2b_config"));
        post("mobileapi/deeplink", r -> shop.deepLink(r.json(), r.view));

        // customers
        post("customers", r -> shop.register(r.view, r.json()));
        post("integration/customer/token", r -> shop.customerToken(r.json()));
        post("mobileapi/sociallogin", r -> shop.socialLogin(r.view, r.json()));
        put("customers/password", r -> shop.forgotPassword(r.json()));
        get("customers/me", r -> shop.customerInfo(r.customer()));
        put("customers/me", r -> shop.updateCustomer(r.customer(), r.json()));
        put("customers/me/password", r -> shop.changePassword(r.customer(), r.json()));
        get("customers/me/shippingAddress", r -> orEmptyArray(shop.defaultAddress(r.customer(), true)));
        get("customers/me/billingAddress", r -> orEmptyArray(shop.defaultAddress(r.customer(), false)));
        get("customers/{id}", r -> shop.customerById(r.customer(), r.var("id")));
        put("mobileapi/profilepicture", r -> shop.profilePicture(r.customer(), r.json()));
        post("mobileapi/fcmtoken", r -> shop.fcmToken(r.json()));
        post("mobileapi/push", r -> shop.push(r.customer(), r.json()));
        post("mobileapi/address/add", r -> shop.addAddress("empty".equals(r.token) ? null : r.customer(), r.json()));
        put("mobileapi/address/update", r -> { r.admin(); return shop.updateAddress(r.json()); });
        delete("addresses/{id}", r -> { r.admin(); return shop.deleteAddress(r.var("id")); });
        get("mobileapi/notifications", r -> shop.notificationList(r.customer(), r.criteria()));
        post("mobileapi/notifications/status", r -> shop.notificationsRead(r.customer()));
        post("mobileapi/contactus", r -> shop.contact(r.json()));
        post("mobileapi/feedback", r -> shop.feedback(r.optionalCustomer(), r.json()));

        // guest carts (the Authorization header, "Bearer empty" for guests, is ignored)
        post("guest-carts", r -> shop.newGuestCart(r.view));
        get("guest-carts/{cart}", r -> shop.cartJson(r.guest(), r.view));
        put("guest-carts/{cart}", r -> shop.mergeGuestCart(r.tokenCustomer(), r.view, r.var("cart"), r.json()));
        post("guest-carts/{cart}/items", r -> shop.addItem(r.guest(), r.json(), r.view));
        put("guest-carts/{cart}/items/{item}", r -> shop.updateItem(r.guest(), r.var("item"), r.json(), r.view));
        delete("guest-carts/{cart}/items/{item}", r -> shop.deleteItem(r.guest(), r.var("item")));
        get("guest-carts/{cart}/totals", r -> { r.admin(); return shop.totals(r.guest(), r.view); });
        post("guest-carts/{cart}/billing-address", r -> shop.billingAddress(r.guest(), r.json()));
        post("guest-carts/{cart}/estimate-shipping-methods", r -> shop.estimateShipping(r.guest(), r.json()));
        post("guest-carts/{cart}/shipping-information", r -> shop.shippingInformation(r.guest(), r.json(), r.view));
        get("guest-carts/{cart}/payment-information", r -> shop.paymentInformation(r.guest(), r.view));
        post("guest-carts/{cart}/payment-information", r -> shop.placeOrder(r.guest(), r.json(), r.view));

        // customer carts ("mine")
        post("carts/mine", r -> shop.customerCart(r.customer(), r.view));
        post("carts/mine/items", r -> shop.addItem(r.mine(), r.json(), r.view));
        put("carts/mine/items/{item}", r -> shop.updateItem(r.mine(), r.var("item"), r.json(), r.view));
        delete("carts/mine/items/{item}", r -> shop.deleteItem(r.mine(), r.var("item")));
        get("carts/mine/totals", r -> shop.totals(r.mine(), r.view));
        get("carts/mine/coupons", r -> shop.couponCode(r.mine()));
        put("carts/mine/coupons/{code}", r -> shop.applyCoupon(r.mine(), r.var("code")));
        delete("carts/mine/coupons", r -> shop.removeCoupon(r.mine()));
        post("carts/mine/billing-address", r -> shop.billingAddress(r.mine(), r.json()));
        post("carts/mine/estimate-shipping-methods", r -> shop.estimateShipping(r.mine(), r.json()));
        post("carts/mine/shipping-information", r -> shop.shippingInformation(r.mine(), r.json(), r.view));
        get("carts/mine/payment-information", r -> shop.paymentInformation(r.mine(), r.view));
        post("carts/mine/payment-information", r -> shop.placeOrder(r.mine(), r.json(), r.view));

        // orders and payment
        get("orders", r -> { r.admin(); return shop.orderList(r.criteria()); });
        get("orders/{id}", r -> { r.admin(); return shop.order(r.var("id")); });
        // A customer token may cancel an order here (nothing in this route checks whether the
        // order belongs to that customer), whereas Magento 2 allows POST /V1/orders/{id}/cancel
        // only with the admin Magento_Sales::cancel permission.
        post("orders/{id}/cancel", r -> shop.cancelOrder(shop.isAdmin(r.token) ? null : r.tokenCustomer(), r.var("id")));
        post("mobileapi/paynow", r -> shop.payNow(r.customer(), r.json(), r.view));
        post("mobileapi/reorder", r -> shop.reorder(r.customer(), r.json(), r.view));
        get("mobileapi/deliveryslots", r -> shop.deliverySlots(r.q("zip_code")));
        get("mobileapi/payment/paytm", r -> shop.paymentPage(r.q("orderId"), pageUrl(r, "paytm", r.q("orderId"), r.q("promo")), "message"));
        get("mobileapi/payment/paytabs", r -> shop.paymentPage(r.q("orderId"), pageUrl(r, "paytabs", r.q("orderId"), ""), "message"));
        get("mobileapi/payment/telr", r -> shop.paymentPage(r.q("orderId"), pageUrl(r, "telr", r.q("orderId"), ""), "message"));
        post("mobileapi/firstdata", r -> {
            String id = str(r.json(), "orderId", "");
            return shop.paymentPage(id, pageUrl(r, "firstdata", id, ""), "url");
        });

        // wishlist and reviews
        post("mobileapi/wishlist/add", r -> shop.addWishlist(r.customer(), r.json()));
        delete("mobileapi/wishlist/remove/{item}", r -> shop.removeWishlist(r.customer(), r.var("item")));
        get("mobileapi/wishlist/{customer}", r -> shop.wishlist(r.customer(), r.var("customer"), r.view));
        get("mobileapi/reviews/attributes", r -> shop.ratings());
        post("mobileapi/reviews/submit", r -> shop.submitReview(r.optionalCustomer(), r.json(), r.view));
        // product reviews and key features are public (the app asks for them without a token for a guest)
        get("mobileapi/reviews/product/{id}", r -> shop.productReviews(r.var("id"), r.view));
        get("mobileapi/reviews/customer/{id}", r -> shop.customerReviews(r.customer(), r.var("id"), r.view));

        // catalogue
        get("products", r -> {
            // A customer token is enough to list products here, whereas Magento 2 serves GET
            // /V1/products only to callers with the Magento_Catalog::products admin permission.
            r.adminOrCustomer();
            return r.criteria().apply(new ArrayList<>(data.productsBySku.values()),
                    (p, f) -> data.productField(p, f, r.view), p -> data.productJson(p, r.view));
        });
        get("products/{sku}/media", r -> { r.adminOrCustomer(); return data.mediaGallery(r.product(r.var("sku"))); });
        get("products/attributes/{code}/options", r -> {
            // A customer token is enough to read attribute options here, whereas Magento 2 asks
            // for the admin attributes permission on this endpoint.
            r.adminOrCustomer();
            Object options = data.attributeOptions(r.var("code"), r.view);
            if (options == null) throw new ApiError(404, "The attribute with a \"" + r.var("code") + "\" attributeCode doesn't exist. Verify the attribute and try again.");
            return options;
        });
        get("mobileapi/productdetail/{sku}", r -> {
            r.admin();
            JsonObject p = r.product(r.var("sku"));
            return data.productDetailJson(p, r.view, shop.productReviewData(p, r.view));
        });
        get("stockStatuses/{sku}", r -> { r.admin(); return data.stockStatus(r.product(r.var("sku"))); });
        get("configurable-products/{sku}/options/all", r -> {
            r.admin();
            JsonObject p = r.product(r.var("sku"));
            return data.isConfigurable(p) ? data.configurableOptions(p, r.view) : array();
        });
        get("configurable-products/{sku}/children", r -> {
            r.admin();
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : data.children(r.product(r.var("sku")))) out.add(data.productJson(c, r.view));
            return array(out);
        });
        get("mobileapi/keyfeatures/{id}", r -> {
            JsonObject p = data.productsById.get(ShopData.num(obj("id", r.var("id")), "id", -1).intValue());
            if (p == null) throw new ApiError(404, "The product that was requested doesn't exist. Verify the product and try again.");
            return data.keyFeatures(p);
        });
        get("mobileapi/filters/{id}", r -> { r.admin(); return data.filters(r.var("id"), r.view); });
    }

    private static Object orEmptyArray(JsonObject address) {
        return address == null ? array() : address;
    }

    private static String pageUrl(Req r, String page, String orderId, String promo) {
        String url = r.base + "payment/" + page + "/start?orderId=" + encode(orderId);
        return promo == null || promo.isEmpty() ? url : url + "&promo=" + encode(promo);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        int status = 500;
        try {
            byte[] bodyBytes = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (path.startsWith("/rest/")) {
                status = rest(ex, path.substring(6), rawQuery, new String(bodyBytes, StandardCharsets.UTF_8), base);
            } else if (path.startsWith("/pub/media/")) {
                status = media(ex, decode(path.substring(11), false));
            } else {
                status = page(ex, path.substring(1), rawQuery, base);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", json(obj("message", "Internal server error: " + t)));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
            ex.close();
        }
    }

    private int rest(HttpExchange ex, String rest, String rawQuery, String body, String base) throws IOException {
        String[] segs = rest.split("/", -1);
        String storeCode = "default";
        int start;
        if (segs.length > 0 && segs[0].equals("V1")) {
            start = 1;
        } else {
            // The store code "all" is read as the default store view here, whereas Magento 2
            // treats "all" as the admin (global) scope.
            storeCode = segs[0].equals("all") ? "default" : decode(segs[0], false);
            start = 2;
        }
        boolean licence = rest.endsWith("mobileapi/admintoken");
        int status;
        JsonElement reply;
        try {
            if (segs.length <= start || (start == 2 && !segs[1].equals("V1"))) throw new ApiError(404, "Request does not match any route.");
            JsonObject view = data.store(storeCode);
            if (view == null) throw new ApiError(404, "The store that was requested wasn't found. Verify the store and try again.");
            List<String> parts = new ArrayList<>();
            for (int i = start; i < segs.length; i++) parts.add(segs[i]);
            while (!parts.isEmpty() && parts.get(parts.size() - 1).isEmpty()) parts.remove(parts.size() - 1);
            Map<String, String> flat = new LinkedHashMap<>();
            Map<String, Object> query = parseQuery(rawQuery, flat);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? null : auth.replaceFirst("(?i)^Bearer\\s*", "").trim();
            Req req = new Req(view, base, token, body, flat, query);
            Route route = match(ex.getRequestMethod(), parts, req);
            Object result;
            synchronized (shop) {
                result = route.handler.handle(req);
            }
            reply = ShopData.tree(result);
            status = 200;
        } catch (ApiError e) {
            status = e.status;
            reply = e.asArray || licence ? array(obj("status", false, "message", e.getMessage())) : obj("message", e.getMessage());
            if (e.parameters != null) reply.getAsJsonObject().add("parameters", e.parameters);
        }
        send(ex, status, "application/json; charset=utf-8", json(reply));
        return status;
    }

    private Route match(String method, List<String> parts, Req req) {
        boolean pathKnown = false;
        for (Route r : routes) {
            if (r.pattern.length != parts.size()) continue;
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < parts.size() && ok; i++) {
                String p = r.pattern[i];
                if (p.startsWith("{")) vars.put(p.substring(1, p.length() - 1), decode(parts.get(i), true));
                else ok = p.equals(parts.get(i));
            }
            if (!ok) continue;
            pathKnown = true;
            if (!r.method.equalsIgnoreCase(method)) continue;
            req.vars.putAll(vars);
            return r;
        }
        throw new ApiError(404, pathKnown ? "Request does not match any route (method " + method + ")." : "Request does not match any route.");
    }

    private int media(HttpExchange ex, String rel) throws IOException {
        byte[] upload;
        synchronized (shop) {
            upload = shop.uploads.get(rel);
        }
        if (upload != null) {
            send(ex, 200, "image/jpeg", upload);
            return 200;
        }
        String lower = rel.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            send(ex, 200, "image/png", ShopData.png(rel));
            return 200;
        }
        send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        return 404;
    }

    /** The payment pages (payment/<page>/start) and the return URLs the app's WebView watches. */
    private int page(HttpExchange ex, String path, String rawQuery, String base) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        parseQuery(rawQuery, q);
        for (String[] p : PAYMENTS) {
            if (path.equals("payment/" + p[0] + "/start")) {
                String id = q.containsKey("orderId") ? q.get("orderId") : "";
                JsonObject order;
                synchronized (shop) {
                    try {
                        order = shop.order(id);
                    } catch (ApiError e) {
                        return html(ex, 404, "Order not found", "<p>No order " + esc(id) + ".</p>");
                    }
                }
                String ret = base + p[2] + "?";
                String ok = ret + p[3] + "=" + encode(str(order, "entity_id"));
                String fail = ret + p[4] + "=" + encode(str(order, "entity_id"));
                String body = "<p>Order #" + esc(str(order, "increment_id")) + ", amount " + esc(str(order, "grand_total")) + " "
                        + esc(str(order, "order_currency_code")) + (q.containsKey("promo") ? ", promo code " + esc(q.get("promo")) : "") + "</p>"
                        + "<form method=\"get\" action=\"" + esc(base + p[2]) + "\"><input type=\"hidden\" name=\"" + p[3]
                        + "\" value=\"" + esc(str(order, "entity_id")) + "\"><button id=\"pay\" type=\"submit\">Pay now</button></form>"
                        + "<p><a id=\"pay-link\" href=\"" + esc(ok) + "\">Pay</a></p>"
                        + "<p><a id=\"cancel\" href=\"" + esc(fail) + "\">Cancel payment</a></p>";
                return html(ex, 200, "Payment (" + p[1] + ")", body);
            }
            if (path.equals(p[2]) || path.equals(p[2] + "/")) {
                boolean paid = q.containsKey(p[3]);
                String id = paid ? q.get(p[3]) : q.containsKey(p[4]) ? q.get(p[4]) : "";
                JsonObject order;
                synchronized (shop) {
                    try {
                        order = shop.paymentResult(id, paid);
                    } catch (ApiError e) {
                        return html(ex, 404, "Order not found", "<p>No order " + esc(id) + ".</p>");
                    }
                }
                return html(ex, 200, paid ? "Payment received" : "Payment not completed",
                        "<p>Order #" + esc(str(order, "increment_id")) + ": " + esc(str(order, "status")) + "</p>");
            }
        }
        send(ex, 404, "application/json; charset=utf-8", json(obj("message", "Not found.")));
        return 404;
    }

    private int html(HttpExchange ex, int status, String title, String body) throws IOException {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body
                + "<p><small>Stand-in shop server</small></p></body></html>";
        send(ex, status, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
        return status;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] json(JsonElement e) {
        return ShopData.GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- query strings

    /**
     * Parses an unencoded query with PHP-style bracket keys (searchCriteria[filter_groups][0][filters][0][field]=name)
     * into nested maps; fills flat with the plain key=value pairs. Leading "?" or "&" (the app's "??" and "?&") are skipped.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> parseQuery(String raw, Map<String, String> flat) {
        Map<String, Object> root = new LinkedHashMap<>();
        if (raw == null) return root;
        for (String pair : raw.split("&")) {
            while (pair.startsWith("?")) pair = pair.substring(1);
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
            flat.put(key, value);
            List<String> path = new ArrayList<>();
            int b = key.indexOf('[');
            if (b <= 0 || !key.endsWith("]")) {
                root.put(key, value);
                continue;
            }
            path.add(key.substring(0, b));
            for (String part : key.substring(b + 1, key.length() - 1).split("\\]\\[", -1)) path.add(part);
            Map<String, Object> node = root;
            for (int i = 0; i < path.size() - 1; i++) {
                String k = path.get(i).isEmpty() ? String.valueOf(node.size()) : path.get(i);
                Object next = node.get(k);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(k, next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            node.put(last.isEmpty() ? String.valueOf(node.size()) : last, value);
        }
        return root;
    }

    /** Percent-decoding that leaves a malformed "%" as it is; "+" is a space when plusIsSpace. */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            byte c = bytes[i];
            if (c == '%' && i + 2 < bytes.length && hex(bytes[i + 1]) >= 0 && hex(bytes[i + 2]) >= 0) {
                out.write(hex(bytes[i + 1]) * 16 + hex(bytes[i + 2]));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
