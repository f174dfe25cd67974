/*
 * Stand-in shop server (test support). The app talks to a Magento-2-style REST backend that can't be
 * had here, so this small replacement was written from the app's own calls (server-api.md, urls.md).
 * This file: the in-memory state (customers, tokens, carts, orders, wishlist, reviews, notifications,
 * uploads) and the logic behind every endpoint. Callers hold the Store's lock (see ShopServer).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static shopserver.ShopData.arr;
import static shopserver.ShopData.array;
import static shopserver.ShopData.bool;
import static shopserver.ShopData.money;
import static shopserver.ShopData.num;
import static shopserver.ShopData.nz;
import static shopserver.ShopData.obj;
import static shopserver.ShopData.objOf;
import static shopserver.ShopData.str;
import static shopserver.ShopData.text;

/**
 * Keeps shop state in this object only, and its customer tokens stay valid until the server stops,
 * whereas Magento expires customer tokens after a configured lifetime. Each id comes from a
 * counter here that starts at 1; seeded customers and addresses move their counters past the ids
 * they bring.
 */
final class Store {
    static final String NOT_AUTHORIZED = "The consumer isn't authorized to access this resource.";
    static final String LICENCE_MESSAGE = "Invalid License Key - Buy now";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An error reply: {"message": ...} with the status, or [{"message": ...}] when asArray. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final boolean asArray;
        JsonObject parameters;   // Magento's form: a message template with %names and their values

        ApiError(int status, String message) {
            this(status, message, false);
        }

        ApiError(int status, String template, JsonObject parameters) {
            this(status, template, false);
            this.parameters = parameters;
        }

        ApiError(int status, String message, boolean asArray) {
            super(message);
            this.status = status;
            this.asArray = asArray;
        }
    }

    static final class Customer {
        int id;
        String email, password, firstname, lastname, createdAt, taxvat;
        int storeId, websiteId, groupId = 1;
        Integer defaultShipping, defaultBilling;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<JsonObject> addresses = new ArrayList<>();
    }

    static final class Line {
        int itemId, qty;
        JsonObject product, parent, productOption;
        JsonArray options = new JsonArray();   // [{label, value}] shown in totals
        double optionsPrice;
        String optionsKey = "";
    }

    static final class Quote {
        int id;
        String masked, storeCode, coupon, carrier, method, createdAt;
        Integer customerId;
        boolean active = true;
        JsonObject shippingAddress, billingAddress;
        final List<Line> lines = new ArrayList<>();
    }

    final ShopData data;
    private final SecureRandom random = new SecureRandom();
    final Set<String> adminTokens = new HashSet<>();
    private final Map<String, Integer> customerTokens = new HashMap<>();
    private Integer lastCustomerId;
    private final Map<Integer, Customer> customers = new LinkedHashMap<>();
    private final Map<Integer, Quote> quotes = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> wishlist = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    final List<JsonObject> contacts = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> passwordResets = new ArrayList<>();
    final Map<String, String> fcmTokens = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();   // path below pub/media/ -> bytes
    private int nextCustomer = 1, nextAddress = 1, nextQuote = 1, nextItem = 1, nextOrder = 1, nextOrderItem = 1,
            nextReview = 1, nextWish = 1, nextNotification = 1, nextUpload = 1;

    Store(ShopData data) {
        this.data = data;
        for (JsonElement e : arr(data.root, "customers")) seedCustomer(e.getAsJsonObject());
        for (JsonElement e : arr(data.root, "reviews")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject p = data.product(str(r, "product_sku"));
            if (p == null) continue;
            JsonObject review = obj("review_id", nextReview++, "product_id", num(p, "id", 0).intValue(),
                    "customer_id", r.get("customer_id"), "nickname", str(r, "nickname"), "title", str(r, "title"),
                    "detail", str(r, "detail"), "created_at", str(r, "created_at"), "store_id", 1,
                    "ratings", objOf(r, "ratings") == null ? new JsonObject() : objOf(r, "ratings"));
            reviews.add(review);
        }
    }

    private void seedCustomer(JsonObject s) {
        Customer c = new Customer();
        c.id = num(s, "id", nextCustomer).intValue();
        nextCustomer = Math.max(nextCustomer, c.id + 1);
        c.email = str(s, "email");
        c.password = str(s, "password");
        c.firstname = str(s, "firstname");
        c.lastname = str(s, "lastname");
        c.storeId = num(s, "store_id", 1).intValue();
        c.websiteId = num(s, "website_id", 1).intValue();
        c.createdAt = str(s, "created_at", now());
        c.attrs.put("push_status", "1");
        c.attrs.put("profile_picture", "");
        for (JsonElement e : arr(s, "addresses")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject a = address(in, new JsonObject(), c.id);
            int id = num(in, "id", nextAddress).intValue();
            nextAddress = Math.max(nextAddress, id + 1);
            a.addProperty("id", id);
            c.addresses.add(a);
            if (bool(in, "default_shipping")) c.defaultShipping = id;
            if (bool(in, "default_billing")) c.defaultBilling = id;
        }
        customers.put(c.id, c);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    // ---------------------------------------------------------------- tokens

    boolean isAdmin(String token) {
        return token != null && adminTokens.contains(token);
    }

    Customer customerByToken(String token) {
        Integer id = token == null ? null : customerTokens.get(token);
        return id == null ? null : customers.get(id);
    }

    /** "mine" calls: the token's customer; an admin token (the app's inner_login case) acts for the last customer who logged in. */
    Customer requireCustomer(String token) {
        Customer c = customerByToken(token);
        if (c == null && isAdmin(token) && lastCustomerId != null) c = customers.get(lastCustomerId);
        if (c == null) throw new ApiError(401, NOT_AUTHORIZED);
        return c;
    }

    private String login(Customer c) {
        String t = token();
        customerTokens.put(t, c.id);
        lastCustomerId = c.id;
        return t;
    }

    // ---------------------------------------------------------------- customers

    private Customer byEmail(String email) {
        if (email == null) return null;
        for (Customer c : customers.values()) if (c.email.equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    JsonObject customerJson(Customer c) {
        JsonArray addrs = new JsonArray();
        for (JsonObject a : c.addresses) addrs.add(addressJson(c, a));
        JsonArray custom = new JsonArray();
        for (Map.Entry<String, String> e : c.attrs.entrySet()) custom.add(obj("attribute_code", e.getKey(), "value", e.getValue()));
        JsonObject o = obj("id", c.id, "group_id", c.groupId);
        if (c.defaultBilling != null) o.addProperty("default_billing", String.valueOf(c.defaultBilling));
        if (c.defaultShipping != null) o.addProperty("default_shipping", String.valueOf(c.defaultShipping));
        o.addProperty("created_at", c.createdAt);
        o.addProperty("updated_at", c.createdAt);
        o.addProperty("created_in", str(storeById(c.storeId), "store_name"));
        o.addProperty("email", c.email);
        o.addProperty("firstname", c.firstname);
        o.addProperty("lastname", c.lastname);
        if (c.taxvat != null) o.addProperty("taxvat", c.taxvat);
        o.addProperty("store_id", c.storeId);
        o.addProperty("website_id", c.websiteId);
        o.add("addresses", addrs);
        o.addProperty("disable_auto_group_change", 0);
        o.add("extension_attributes", obj("is_subscribed", false));
        o.add("custom_attributes", custom);
        return o;
    }

    private JsonObject storeById(int id) {
        for (JsonObject s : data.stores) if (num(s, "id", 0).intValue() == id) return s;
        return data.defaultStore();
    }

    /** Copies an address from an app body (snake_case or the business sign-up's camelCase) into a stored address. */
    private JsonObject address(JsonObject in, JsonObject a, Integer customerId) {
        if (customerId != null) a.addProperty("customer_id", customerId);
        for (String k : new String[]{"firstname", "lastname", "city", "postcode", "telephone", "company", "email"}) {
            String v = str(in, k);
            if (v != null) a.addProperty(k, v);
        }
        String country = str(in, "country_id", str(in, "countryId"));
        if (country != null) a.addProperty("country_id", country);
        JsonElement street = in.get("street");
        if (street != null && street.isJsonArray()) a.add("street", street.deepCopy());
        else if (street != null && street.isJsonPrimitive()) a.add("street", array(street.getAsString()));
        JsonObject region = objOf(in, "region");
        String regionName = region != null ? str(region, "region") : str(in, "region");
        String regionCode = region != null ? str(region, "region_code", str(region, "regionCode")) : str(in, "region_code", str(in, "regionCode"));
        String regionId = region != null ? str(region, "region_id", str(region, "regionId")) : null;
        if (regionId == null) regionId = str(in, "region_id", str(in, "regionId"));
        if (regionName != null || regionCode != null || regionId != null || !a.has("region")) {
            JsonObject known = findRegion(str(a, "country_id"), regionId, regionCode);
            if (known != null) {
                regionId = str(known, "id");
                regionCode = str(known, "code");
                if (regionName == null || regionName.isEmpty()) regionName = str(known, "name");
            }
            int rid = 0;
            try { rid = regionId == null || regionId.isEmpty() ? 0 : (int) Double.parseDouble(regionId); } catch (NumberFormatException ignored) { }
            a.add("region", obj("region_code", regionCode, "region", regionName, "region_id", rid));
            a.addProperty("region_id", rid);
        }
        return a;
    }

    private JsonObject findRegion(String country, String id, String code) {
        for (JsonElement e : arr(data.root, "countries")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "id").equalsIgnoreCase(nz(country))) continue;
            for (JsonElement r : arr(c, "regions")) {
                JsonObject ro = r.getAsJsonObject();
                if ((id != null && str(ro, "id").equals(id.replace(".0", ""))) || (code != null && str(ro, "code").equalsIgnoreCase(code))) return ro;
            }
        }
        return null;
    }

    private JsonObject addressJson(Customer c, JsonObject a) {
        JsonObject o = a.deepCopy();
        int id = o.get("id").getAsInt();
        if (Integer.valueOf(id).equals(c.defaultShipping)) o.addProperty("default_shipping", true);
        if (Integer.valueOf(id).equals(c.defaultBilling)) o.addProperty("default_billing", true);
        return o;
    }

    private static void require(JsonObject o, String... fields) {
        for (String f : fields) {
            JsonElement e = o == null ? null : o.get(f);
            boolean empty = e == null || e.isJsonNull() || (e.isJsonPrimitive() && e.getAsString().trim().isEmpty())
                    || (e.isJsonArray() && (e.getAsJsonArray().size() == 0 || e.getAsJsonArray().get(0).getAsString().trim().isEmpty()));
            if (empty) throw new ApiError(400, "\"" + f + "\" is required. Enter and try again.");
        }
    }

    private void setCustomAttributes(Customer c, JsonArray attrs) {
        for (JsonElement e : attrs) {
            if (!e.isJsonObject()) continue;
            JsonObject a = e.getAsJsonObject();
            String code = str(a, "attribute_code");
            if (code == null) continue;
            JsonElement v = a.get("value");
            String value = v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean() ? (v.getAsBoolean() ? "1" : "0") : v.getAsString();
            if (code.equals("profile_picture")) value = value.isEmpty() ? "" : saveCustomerPicture(c.id, value);
            c.attrs.put(code, value);
        }
    }

    /** Stores a base64 picture under pub/media/customer/ and returns the path the app appends to its customer media URL. */
    String saveCustomerPicture(int customerId, String base64) {
        byte[] bytes = decodeBase64(base64);
        if (bytes == null) return "";
        String rel = "/" + customerId + "/profile_" + (nextUpload++) + ".jpg";
        uploads.put("customer" + rel, bytes);
        return rel;
    }

    static byte[] decodeBase64(String s) {
        if (s == null) return null;
        int comma = s.startsWith("data:") ? s.indexOf(',') : -1;
        try {
            return Base64.getMimeDecoder().decode(s.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    JsonObject register(JsonObject store, JsonObject body) {
        JsonObject in = objOf(body, "customer");
        if (in == null) throw new ApiError(400, "\"customer\" is required. Enter and try again.");
        require(in, "email", "firstname", "lastname");
        String email = str(in, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "\"" + email + "\" is not a valid email address.");
        String password = str(body, "password", "");
        // Only the length is checked here, with 6 as the least. Magento by default asks for at
        // least 8 characters and several character classes.
        if (password.length() < 6) throw new ApiError(400, "The password needs at least 6 characters. Create a new password and try again.");
        if (byEmail(email) != null) throw new ApiError(400, "A customer with the same email address already exists in an associated website.");
        Customer c = new Customer();
        c.id = nextCustomer++;
        c.email = email;
        c.password = password;
        c.firstname = str(in, "firstname").trim();
        c.lastname = str(in, "lastname").trim();
        c.taxvat = str(in, "taxvat");
        c.storeId = num(in, "store_id", num(store, "id", 1)).intValue();
        c.websiteId = num(in, "website_id", num(store, "website_id", 1)).intValue();
        c.groupId = num(in, "group_id", 1).intValue();
        c.createdAt = now();
        c.attrs.put("push_status", "1");
        c.attrs.put("profile_picture", "");
        setCustomAttributes(c, arr(in, "custom_attributes"));
        for (JsonElement e : arr(in, "addresses")) {
            JsonObject ai = e.getAsJsonObject();
            JsonObject a = address(ai, new JsonObject(), c.id);
            a.addProperty("id", nextAddress);
            c.addresses.add(a);
            if (bool(ai, "defaultShipping") || bool(ai, "default_shipping")) c.defaultShipping = nextAddress;
            if (bool(ai, "defaultBilling") || bool(ai, "default_billing")) c.defaultBilling = nextAddress;
            nextAddress++;
        }
        customers.put(c.id, c);
        notify(c.id, data.msg("welcome_title"), data.msg("welcome_message"), null, new JsonArray());
        return customerJson(c);
    }

    String customerToken(JsonObject body) {
        Customer c = byEmail(str(body, "username"));
        if (c == null || !c.password.equals(str(body, "password")))
            throw new ApiError(401, "The account sign-in was incorrect or your account is disabled temporarily. Please wait and try again later.");
        return login(c);
    }

    String socialLogin(JsonObject store, JsonObject body) {
        JsonObject in = objOf(body, "customerInterface");
        if (in == null) throw new ApiError(400, "\"customerInterface\" is required. Enter and try again.");
        require(in, "email");
        Customer c = byEmail(str(in, "email"));
        if (c == null) {
            c = new Customer();
            c.id = nextCustomer++;
            c.email = str(in, "email").trim();
            c.password = token();
            c.firstname = str(in, "firstname", "");
            c.lastname = str(in, "lastname", "");
            c.storeId = num(store, "id", 1).intValue();
            c.websiteId = num(in, "website_id", num(store, "website_id", 1)).intValue();
            c.createdAt = now();
            c.attrs.put("push_status", "1");
            c.attrs.put("profile_picture", "");
            c.attrs.put("login_type", str(body, "loginType", ""));
            customers.put(c.id, c);
            notify(c.id, data.msg("welcome_title"), data.msg("welcome_message"), null, new JsonArray());
        }
        setCustomAttributes(c, arr(in, "custom_attributes"));
        return login(c);
    }

    JsonObject customerInfo(Customer c) {
        return customerJson(c);
    }

    JsonObject customerById(Customer me, String id) {
        if (!String.valueOf(me.id).equals(id)) throw new ApiError(401, NOT_AUTHORIZED);
        return customerJson(me);
    }

    JsonObject updateCustomer(Customer c, JsonObject body) {
        JsonObject in = objOf(body, "customer");
        if (in == null) throw new ApiError(400, "\"customer\" is required. Enter and try again.");
        String email = str(in, "email");
        if (email != null && !email.trim().isEmpty()) {
            Customer other = byEmail(email);
            if (other != null && other != c) throw new ApiError(400, "A customer with the same email address already exists in an associated website.");
            c.email = email.trim();
        }
        if (str(in, "firstname") != null && !str(in, "firstname").trim().isEmpty()) c.firstname = str(in, "firstname").trim();
        if (str(in, "lastname") != null && !str(in, "lastname").trim().isEmpty()) c.lastname = str(in, "lastname").trim();
        if (in.has("taxvat")) c.taxvat = str(in, "taxvat");
        setCustomAttributes(c, arr(in, "custom_attributes"));
        if (in.has("addresses")) {
            c.addresses.clear();
            c.defaultShipping = c.defaultBilling = null;
            for (JsonElement e : arr(in, "addresses")) {
                JsonObject ai = e.getAsJsonObject();
                JsonObject a = address(ai, new JsonObject(), c.id);
                a.addProperty("id", nextAddress);
                c.addresses.add(a);
                if (bool(ai, "defaultShipping") || bool(ai, "default_shipping") || c.defaultShipping == null) c.defaultShipping = nextAddress;
                if (bool(ai, "defaultBilling") || bool(ai, "default_billing") || c.defaultBilling == null) c.defaultBilling = nextAddress;
                nextAddress++;
            }
        }
        return customerJson(c);
    }

    String profilePicture(Customer c, JsonObject body) {
        JsonObject in = objOf(body, "profilePicData");
        String b64 = str(in, "base_encode");
        if (b64 == null || b64.trim().isEmpty()) throw new ApiError(400, "\"base_encode\" is required. Enter and try again.");
        String path = saveCustomerPicture(c.id, b64);
        if (path.isEmpty()) throw new ApiError(400, "The image can't be read.");
        c.attrs.put("profile_picture", path);
        return path;
    }

    boolean forgotPassword(JsonObject body) {
        String email = str(body, "email");
        Customer c = byEmail(email);
        if (c == null) throw new ApiError(404, "No such entity with %fieldName = %fieldValue, %field2Name = %field2Value",
                obj("fieldName", "email", "fieldValue", email, "field2Name", "websiteId", "field2Value", str(body, "websiteId", "1")));
        // The request is only recorded in passwordResets. Unlike Magento, which sends the reset
        // e-mail, no mail goes out.
        passwordResets.add(obj("email", c.email, "template", str(body, "template"), "requested_at", now()));
        return true;
    }

    boolean changePassword(Customer c, JsonObject body) {
        if (!c.password.equals(str(body, "currentPassword")))
            throw new ApiError(401, "The password doesn't match this account. Verify the password and try again.");
        String np = str(body, "newPassword", "");
        if (np.length() < 6) throw new ApiError(400, "The password needs at least 6 characters. Create a new password and try again.");
        c.password = np;
        return true;
    }

    boolean fcmToken(JsonObject body) {
        String token = str(body, "token", "");
        String customerId = str(body, "customer_id", "");
        fcmTokens.put(token, customerId);
        try {
            Customer c = customers.get(Integer.parseInt(customerId.trim()));
            if (c != null) c.attrs.put("fcm_token", token);
        } catch (NumberFormatException ignored) { }
        return true;
    }

    /** Sets the customer's push status; the answer is the status now in force. */
    boolean push(Customer c, JsonObject body) {
        boolean on = bool(objOf(body, "pushNotification"), "push_status");
        c.attrs.put("push_status", on ? "1" : "0");
        return on;
    }

    // ---------------------------------------------------------------- addresses

    JsonObject defaultAddress(Customer c, boolean shipping) {
        Integer id = shipping ? c.defaultShipping : c.defaultBilling;
        for (JsonObject a : c.addresses) if (Integer.valueOf(a.get("id").getAsInt()).equals(id)) return addressJson(c, a);
        return null;
    }

    /** A guest (c null) has no address book: the address is checked and sent back, not kept. */
    JsonArray addAddress(Customer c, JsonObject body) {
        JsonObject in = objOf(body, "address");
        if (in == null) throw new ApiError(400, "\"address\" is required. Enter and try again.");
        if (c == null) {
            JsonObject a = address(in, new JsonObject(), null);
            require(a, "firstname", "lastname", "street", "city", "country_id", "telephone");
            return array(a);
        }
        String owner = str(in, "customer_id");
        if (owner != null && !owner.trim().isEmpty() && !owner.trim().equals(String.valueOf(c.id))) throw new ApiError(401, NOT_AUTHORIZED);
        JsonObject a = address(in, new JsonObject(), c.id);
        require(a, "firstname", "lastname", "street", "city", "country_id", "telephone");
        int id = nextAddress++;
        a.addProperty("id", id);
        c.addresses.add(a);
        if (bool(in, "default_shipping") || c.defaultShipping == null) c.defaultShipping = id;
        if (bool(in, "default_billing") || c.defaultBilling == null) c.defaultBilling = id;
        return array(addressJson(c, a));
    }

    String updateAddress(JsonObject body) {
        JsonObject in = objOf(body, "address");
        if (in == null) throw new ApiError(400, "\"address\" is required. Enter and try again.");
        Customer c = null;
        try { c = customers.get(Integer.parseInt(str(in, "customer_id", "").trim())); } catch (NumberFormatException ignored) { }
        if (c == null) throw new ApiError(404, "No such entity with customerId = " + str(in, "customer_id"));
        JsonObject a = null;
        for (JsonObject x : c.addresses) if (x.get("id").getAsString().equals(str(in, "id", "").replace(".0", ""))) a = x;
        if (a == null) throw new ApiError(404, "No such entity with addressId = " + str(in, "id"));
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) if (!e.getKey().equals("id") && !e.getKey().equals("customer_id")) copy.add(e.getKey(), e.getValue());
        if (copy.has("region") || copy.has("region_id") || copy.has("country_id") || copy.has("street") || copy.has("firstname")) address(copy, a, c.id);
        int id = a.get("id").getAsInt();
        if (bool(in, "default_shipping")) c.defaultShipping = id;
        if (bool(in, "default_billing")) c.defaultBilling = id;
        return data.msg("address_saved");
    }

    boolean deleteAddress(String idText) {
        for (Customer c : customers.values()) {
            for (Iterator<JsonObject> it = c.addresses.iterator(); it.hasNext(); ) {
                JsonObject a = it.next();
                int id = a.get("id").getAsInt();
                if (!String.valueOf(id).equals(idText)) continue;
                if (Integer.valueOf(id).equals(c.defaultShipping) || Integer.valueOf(id).equals(c.defaultBilling))
                    throw new ApiError(400, "The default address can't be deleted. Make another address the default first.");
                it.remove();
                return true;
            }
        }
        throw new ApiError(404, "No such entity with addressId = " + idText);
    }

    // ---------------------------------------------------------------- carts

    String newGuestCart(JsonObject store) {
        Quote q = newQuote(store);
        q.masked = token();
        return q.masked;
    }

    private Quote newQuote(JsonObject store) {
        Quote q = new Quote();
        q.id = nextQuote++;
        q.storeCode = str(store, "code");
        q.createdAt = now();
        quotes.put(q.id, q);
        return q;
    }

    /** A guest cart by its masked id or by its numeric id (the app uses both). */
    Quote guestQuote(String id) {
        for (Quote q : quotes.values())
            if (q.active && q.customerId == null && (id.equals(q.masked) || id.equals(String.valueOf(q.id)))) return q;
        throw new ApiError(404, "No such entity with cartId = " + id);
    }

    Quote customerQuote(Customer c, JsonObject store, boolean create) {
        for (Quote q : quotes.values()) if (q.active && Integer.valueOf(c.id).equals(q.customerId)) return q;
        if (!create) throw new ApiError(404, "No such entity with customerId = " + c.id);
        Quote q = newQuote(store);
        q.customerId = c.id;
        return q;
    }

    int customerCart(Customer c, JsonObject store) {
        return customerQuote(c, store, true).id;
    }

    JsonObject cartJson(Quote q, JsonObject store) {
        JsonArray items = new JsonArray();
        int qty = 0;
        for (Line l : q.lines) {
            items.add(cartItem(l, q, store));
            qty += l.qty;
        }
        Customer c = q.customerId == null ? null : customers.get(q.customerId);
        JsonObject customer = c == null ? obj("email", null, "firstname", null, "lastname", null)
                : obj("id", c.id, "email", c.email, "firstname", c.firstname, "lastname", c.lastname);
        String cur = str(store, "currency");
        return obj("id", q.id, "created_at", q.createdAt, "updated_at", q.createdAt, "is_active", q.active, "is_virtual", false,
                "items", items, "items_count", q.lines.size(), "items_qty", qty, "customer", customer,
                "billing_address", q.billingAddress == null ? new JsonObject() : q.billingAddress,
                "orig_order_id", 0, "currency", obj("global_currency_code", cur, "base_currency_code", cur,
                        "store_currency_code", cur, "quote_currency_code", cur),
                "customer_is_guest", c == null, "customer_note_notify", true, "customer_tax_class_id", 3,
                "store_id", num(store, "id", 1).intValue(), "extension_attributes", obj("shipping_assignments", new JsonArray()));
    }

    boolean mergeGuestCart(Customer c, JsonObject store, String guestId, JsonObject body) {
        Quote g = guestQuote(guestId);
        String cid = str(body, "customerId");
        if (cid != null && !cid.replace(".0", "").equals(String.valueOf(c.id))) throw new ApiError(401, NOT_AUTHORIZED);
        Quote mine = customerQuote(c, store, true);
        for (Line l : g.lines) {
            Line same = findSame(mine, l.product, l.optionsKey);
            if (same != null) same.qty += l.qty;
            else mine.lines.add(l);
        }
        if (mine.coupon == null) mine.coupon = g.coupon;
        g.lines.clear();
        g.active = false;
        return true;
    }

    private Line findSame(Quote q, JsonObject product, String optionsKey) {
        for (Line l : q.lines) if (l.product == product && l.optionsKey.equals(optionsKey)) return l;
        return null;
    }

    private Line line(Quote q, String itemId) {
        for (Line l : q.lines) if (String.valueOf(l.itemId).equals(itemId == null ? "" : itemId.trim().replace(".0", ""))) return l;
        throw new ApiError(404, "The cart doesn't contain item " + itemId + ".");
    }

    double unitPrice(Line l) {
        return money(data.finalPrice(l.product) + l.optionsPrice);
    }

    private String lineName(Line l, JsonObject store) {
        return text(l.parent != null ? l.parent : l.product, "name", store);
    }

    JsonObject cartItem(Line l, Quote q, JsonObject store) {
        JsonObject o = obj("item_id", l.itemId, "sku", str(l.product, "sku"), "qty", l.qty, "name", lineName(l, store),
                "price", unitPrice(l), "product_type", l.parent != null ? "configurable" : str(l.product, "type"),
                "quote_id", String.valueOf(q.id));
        if (l.productOption != null) o.add("product_option", l.productOption);
        o.add("extension_attributes", obj("image", data.imageBlock(l.product, str(l.product, "sku"), store)));
        return o;
    }

    private static int qtyOf(JsonObject item) {
        Double q = num(item, "qty", 1);
        return q.intValue();
    }

    private void checkStock(JsonObject product, int qty) {
        if (!data.inStock(product)) throw new ApiError(400, "Product that you are trying to add is not available.");
        if (qty > data.qty(product)) throw new ApiError(400, "The requested qty is not available");
    }

    /** POST .../items: add a product (with configurable or custom options), or with item_id and no sku set that line's qty. */
    JsonObject addItem(Quote q, JsonObject body, JsonObject store) {
        JsonObject item = objOf(body, "cartItem");
        if (item == null) throw new ApiError(400, "\"cartItem\" is required. Enter and try again.");
        String sku = str(item, "sku");
        int qty = qtyOf(item);
        if (qty <= 0) throw new ApiError(400, "The product quantity should be greater than 0");
        if (sku == null || sku.trim().isEmpty()) {
            if (str(item, "item_id") == null) throw new ApiError(400, "\"sku\" is required. Enter and try again.");
            Line l = line(q, str(item, "item_id"));
            checkStock(l.product, qty);
            l.qty = qty;
            return cartItem(l, q, store);
        }
        JsonObject product = data.product(sku);
        if (product == null) throw new ApiError(404, "The product that was requested doesn't exist. Verify the product and try again.");
        JsonObject po = objOf(item, "product_option");
        JsonObject poExt = objOf(po, "extension_attributes");
        Line draft = new Line();
        draft.product = product;
        StringBuilder key = new StringBuilder();
        if (data.isConfigurable(product)) {
            JsonObject child = null;
            JsonArray chosen = arr(poExt, "configurable_item_options");
            for (JsonObject c : data.children(product)) {
                boolean all = chosen.size() > 0;
                for (JsonElement e : chosen) {
                    JsonObject opt = e.getAsJsonObject();
                    String code = attributeCode(str(opt, "option_id"));
                    if (code == null || !nz(str(opt, "option_value")).replace(".0", "").equals(str(c, code))) all = false;
                }
                if (all) child = c;
            }
            if (child == null) throw new ApiError(400, "You need to choose options for your item.");
            draft.parent = product;
            draft.product = child;
            for (JsonElement a : arr(product, "configurable_attributes")) {
                String code = a.getAsString();
                draft.options.add(obj("label", text(data.attributes.get(code), "label", store), "value", data.optionLabel(code, str(child, code))));
                key.append(code).append('=').append(str(child, code)).append(';');
            }
        }
        boolean anyRequired = false;
        Map<String, String> given = new LinkedHashMap<>();
        for (JsonElement e : arr(poExt, "custom_options")) {
            JsonObject opt = e.getAsJsonObject();
            String v = str(opt, "option_value");
            if (v != null && !v.trim().isEmpty()) given.put(nz(str(opt, "option_id")).replace(".0", ""), v.trim());
        }
        for (JsonElement e : arr(draft.product, "custom_options")) {
            JsonObject def = e.getAsJsonObject();
            String id = str(def, "option_id");
            String v = given.remove(id);
            if (v == null) {
                anyRequired |= bool(def, "is_require");
                continue;
            }
            String shown = v;
            double price = num(def, "price", 0);
            if (arr(def, "values").size() > 0) {
                JsonObject value = null;
                for (JsonElement x : arr(def, "values")) if (str(x.getAsJsonObject(), "option_type_id").equals(v.replace(".0", ""))) value = x.getAsJsonObject();
                if (value == null) throw new ApiError(400, "The product's required option(s) weren't entered. Make sure the options are entered and try again.");
                shown = str(value, "title");
                price = num(value, "price", 0);
            } else if (def.has("max_characters") && v.length() > num(def, "max_characters", 0).intValue() && num(def, "max_characters", 0) > 0) {
                throw new ApiError(400, "The text is too long. Shorten the text and try again.");
            }
            draft.optionsPrice += price;
            draft.options.add(obj("label", str(def, "title"), "value", shown));
            key.append(id).append('=').append(v).append(';');
        }
        if (anyRequired) throw new ApiError(400, "The product's required option(s) weren't entered. Make sure the options are entered and try again.");
        if (!given.isEmpty()) throw new ApiError(400, "The product's option with id " + given.keySet().iterator().next() + " doesn't exist.");
        draft.optionsKey = key.toString();
        if (draft.options.size() > 0 && po != null) draft.productOption = po.deepCopy();
        Line same = findSame(q, draft.product, draft.optionsKey);
        int total = qty + (same == null ? 0 : same.qty);
        checkStock(draft.product, total);
        if (same != null) {
            same.qty = total;
            return cartItem(same, q, store);
        }
        draft.itemId = nextItem++;
        draft.qty = qty;
        q.lines.add(draft);
        return cartItem(draft, q, store);
    }

    private String attributeCode(String attributeId) {
        for (JsonObject a : data.attributes.values()) if (str(a, "attribute_id").equals(nz(attributeId).replace(".0", ""))) return str(a, "attribute_code");
        return data.attributes.containsKey(attributeId) ? attributeId : null;
    }

    JsonObject updateItem(Quote q, String itemId, JsonObject body, JsonObject store) {
        JsonObject item = objOf(body, "cartItem");
        if (item == null) throw new ApiError(400, "\"cartItem\" is required. Enter and try again.");
        Line l = line(q, itemId);
        int qty = qtyOf(item);
        if (qty <= 0) throw new ApiError(400, "The product quantity should be greater than 0");
        checkStock(l.product, qty);
        l.qty = qty;
        return cartItem(l, q, store);
    }

    boolean deleteItem(Quote q, String itemId) {
        q.lines.remove(line(q, itemId));
        if (q.lines.isEmpty()) q.coupon = null;
        return true;
    }

    // ---------------------------------------------------------------- coupons and totals

    private JsonObject coupon(String code) {
        for (JsonElement e : arr(data.root, "coupons"))
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(nz(code).trim())) return e.getAsJsonObject();
        return null;
    }

    private double subtotal(Quote q) {
        double s = 0;
        for (Line l : q.lines) s += unitPrice(l) * l.qty;
        return money(s);
    }

    boolean applyCoupon(Quote q, String code) {
        if (q.lines.isEmpty()) throw new ApiError(404, "The cart doesn't contain products.");
        JsonObject c = coupon(code);
        if (c == null || subtotal(q) < num(c, "min_subtotal", 0))
            throw new ApiError(404, "The coupon code isn't valid. Verify the code and try again.");
        q.coupon = str(c, "code");
        return true;
    }

    boolean removeCoupon(Quote q) {
        q.coupon = null;
        return true;
    }

    String couponCode(Quote q) {
        return q.coupon == null ? "" : q.coupon;
    }

    private double discount(Quote q, double subtotal) {
        JsonObject c = coupon(q.coupon);
        if (c == null || subtotal < num(c, "min_subtotal", 0)) return 0;
        String type = str(c, "type", "");
        if (type.equals("percent")) return money(subtotal * num(c, "amount", 0) / 100.0);
        if (type.equals("fixed")) return money(Math.min(subtotal, num(c, "amount", 0)));
        return 0;
    }

    private boolean freeShippingCoupon(Quote q) {
        JsonObject c = coupon(q.coupon);
        return c != null && "free_shipping".equals(str(c, "type"));
    }

    /** Shipping methods offered for the cart and a destination country (null: any). */
    JsonArray shippingMethods(Quote q, String country) {
        JsonArray out = new JsonArray();
        if (q.lines.isEmpty()) return out;
        if (country != null && !country.isEmpty()) {
            boolean ok = false;
            for (JsonElement e : arr(data.root, "shipping_countries")) ok |= e.getAsString().equalsIgnoreCase(country);
            if (!ok) return out;
        }
        double sub = subtotal(q);
        double afterDiscount = sub - discount(q, sub);
        for (JsonElement e : arr(data.root, "shipping_methods")) {
            JsonObject m = e.getAsJsonObject();
            if (bool(m, "free_over_threshold") && afterDiscount < num(data.root, "free_shipping_threshold", 0) && !freeShippingCoupon(q)) continue;
            double amount = num(m, "amount", 0);
            out.add(obj("carrier_code", str(m, "carrier_code"), "method_code", str(m, "method_code"),
                    "carrier_title", str(m, "carrier_title"), "method_title", str(m, "method_title"),
                    "amount", amount, "base_amount", amount, "available", true, "error_message", "",
                    "price_excl_tax", amount, "price_incl_tax", amount));
        }
        return out;
    }

    private JsonObject chosenMethod(Quote q) {
        if (q.carrier == null) return null;
        String country = q.shippingAddress == null ? null : str(q.shippingAddress, "country_id");
        for (JsonElement e : shippingMethods(q, country)) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "carrier_code").equals(q.carrier) && str(m, "method_code").equals(q.method)) return m;
        }
        return null;
    }

    JsonObject totals(Quote q, JsonObject store) {
        double sub = subtotal(q);
        double disc = discount(q, sub);
        JsonObject method = chosenMethod(q);
        double ship = method == null ? 0 : num(method, "amount", 0);
        double rate = num(data.root, "tax_percent", 0);
        double tax = money((sub - disc) * rate / 100.0);
        double grand = money(sub - disc + ship + tax);
        JsonArray items = new JsonArray();
        int qty = 0;
        for (Line l : q.lines) {
            double row = money(unitPrice(l) * l.qty);
            double lineDisc = sub == 0 ? 0 : money(row / sub * disc);
            double lineTax = money((row - lineDisc) * rate / 100.0);
            qty += l.qty;
            items.add(obj("item_id", l.itemId, "price", unitPrice(l), "base_price", unitPrice(l), "qty", l.qty,
                    "row_total", row, "base_row_total", row, "row_total_with_discount", money(row - lineDisc),
                    "tax_amount", lineTax, "base_tax_amount", lineTax, "tax_percent", rate,
                    "discount_amount", lineDisc, "base_discount_amount", lineDisc,
                    "discount_percent", sub == 0 ? 0 : money(disc / sub * 100), "price_incl_tax", money(unitPrice(l) * (1 + rate / 100)),
                    "base_price_incl_tax", money(unitPrice(l) * (1 + rate / 100)), "row_total_incl_tax", money(row + lineTax),
                    "base_row_total_incl_tax", money(row + lineTax), "options", ShopData.GSON.toJson(l.options),
                    "weee_tax_applied_amount", null, "weee_tax_applied", null, "name", lineName(l, store),
                    "extension_attributes", obj("image", data.imageBlock(l.product, str(l.product, "sku"), store))));
        }
        JsonArray segments = new JsonArray();
        segments.add(obj("code", "subtotal", "title", "Subtotal", "value", sub));
        if (method != null) segments.add(obj("code", "shipping", "title", "Shipping & Handling (" + str(method, "carrier_title") + " - " + str(method, "method_title") + ")", "value", ship));
        if (disc > 0) segments.add(obj("code", "discount", "title", "Discount (" + q.coupon + ")", "value", -disc));
        segments.add(obj("code", "tax", "title", "Tax", "value", tax, "extension_attributes", obj("tax_grandtotal_details", new JsonArray())));
        segments.add(obj("code", "grand_total", "title", "Grand Total", "value", grand, "area", "footer"));
        String cur = str(store, "currency");
        JsonObject t = obj("grand_total", grand, "base_grand_total", grand, "subtotal", sub, "base_subtotal", sub,
                "discount_amount", -disc, "base_discount_amount", -disc, "subtotal_with_discount", money(sub - disc),
                "base_subtotal_with_discount", money(sub - disc), "shipping_amount", ship, "base_shipping_amount", ship,
                "shipping_discount_amount", 0, "base_shipping_discount_amount", 0, "tax_amount", tax, "base_tax_amount", tax,
                "weee_tax_applied_amount", null, "shipping_tax_amount", 0, "base_shipping_tax_amount", 0,
                "subtotal_incl_tax", money(sub + tax), "shipping_incl_tax", ship, "base_shipping_incl_tax", ship,
                "base_currency_code", cur, "quote_currency_code", cur);
        if (q.coupon != null) t.addProperty("coupon_code", q.coupon);
        t.addProperty("items_qty", qty);
        t.add("items", items);
        t.add("total_segments", segments);
        return t;
    }

    // ---------------------------------------------------------------- checkout

    Object billingAddress(Quote q, JsonObject body) {
        JsonObject in = objOf(body, "address");
        if (in != null && in.size() > 0) {
            q.billingAddress = address(in, new JsonObject(), q.customerId);
            q.billingAddress.addProperty("address_type", "billing");
            if (bool(body, "useForShipping") || bool(in, "same_as_billing")) {
                q.shippingAddress = q.billingAddress.deepCopy();
                q.shippingAddress.addProperty("address_type", "shipping");
            }
        }
        // The answer is made from the cart id (cart 3 gives 31), not from a stored address record
        // as Magento's billing-address call returns.
        return q.id * 10 + 1;
    }

    JsonArray estimateShipping(Quote q, JsonObject body) {
        JsonObject a = objOf(body, "address");
        String country = str(a, "country_id");
        if (country == null && q.shippingAddress != null) country = str(q.shippingAddress, "country_id");
        return shippingMethods(q, country);
    }

    JsonObject shippingInformation(Quote q, JsonObject body, JsonObject store) {
        JsonObject info = objOf(body, "addressInformation");
        if (q.lines.isEmpty()) throw new ApiError(400, "The shipping method can't be set for an empty cart. Add an item to cart and try again.");
        JsonObject ship = objOf(info, "shipping_address");
        if (ship == null || str(ship, "country_id") == null) throw new ApiError(400, "The shipping address is missing. Set the address and try again.");
        String carrier = str(info, "shipping_carrier_code"), method = str(info, "shipping_method_code");
        boolean found = false;
        for (JsonElement e : shippingMethods(q, str(ship, "country_id"))) {
            JsonObject m = e.getAsJsonObject();
            found |= str(m, "carrier_code").equals(carrier) && str(m, "method_code").equals(method);
        }
        if (!found) throw new ApiError(400, "Carrier with such method not found: " + carrier + ", " + method);
        q.shippingAddress = address(ship, new JsonObject(), q.customerId);
        q.shippingAddress.addProperty("address_type", "shipping");
        JsonObject bill = objOf(info, "billing_address");
        q.billingAddress = address(bill != null && str(bill, "country_id") != null ? bill : ship, new JsonObject(), q.customerId);
        q.billingAddress.addProperty("address_type", "billing");
        q.carrier = carrier;
        q.method = method;
        return paymentInformation(q, store);
    }

    JsonObject paymentInformation(Quote q, JsonObject store) {
        JsonArray methods = new JsonArray();
        for (JsonElement e : arr(data.root, "payment_methods"))
            methods.add(obj("code", str(e.getAsJsonObject(), "code"), "title", str(e.getAsJsonObject(), "title")));
        return obj("payment_methods", methods, "totals", totals(q, store));
    }

    private JsonObject paymentMethod(String code) {
        for (JsonElement e : arr(data.root, "payment_methods"))
            if (str(e.getAsJsonObject(), "code").equals(code)) return e.getAsJsonObject();
        return null;
    }

    /** POST payment-information: places the order from the cart, takes the stock and empties the cart. Returns the order id. */
    String placeOrder(Quote q, JsonObject body, JsonObject store) {
        if (q.lines.isEmpty()) throw new ApiError(400, "The cart is empty. Add items to the cart and try again.");
        JsonObject method = chosenMethod(q);
        if (q.shippingAddress == null || method == null) throw new ApiError(400, "The shipping method is missing. Select the shipping method and try again.");
        JsonObject pm = objOf(body, "paymentMethod");
        JsonObject payment = paymentMethod(str(pm, "method"));
        if (payment == null) throw new ApiError(400, "The requested Payment Method is not available.");
        for (Line l : q.lines)
            if (l.qty > data.qty(l.product)) throw new ApiError(400, "Not all of your products are available in the requested quantity.");
        Customer c = q.customerId == null ? null : customers.get(q.customerId);
        String email = c != null ? c.email : str(body, "email", str(q.shippingAddress, "email"));
        if (email == null || email.trim().isEmpty()) throw new ApiError(400, "The email address is required to place the order.");

        JsonObject billIn = objOf(body, "billingAddress");
        JsonObject billing = billIn != null && str(billIn, "country_id") != null ? address(billIn, new JsonObject(), q.customerId)
                : (q.billingAddress != null ? q.billingAddress.deepCopy() : q.shippingAddress.deepCopy());
        JsonObject totals = totals(q, store);
        int entityId = nextOrder++;
        String increment = String.format("%09d", entityId);
        orderRegion(billing);
        billing.addProperty("address_type", "billing");
        billing.addProperty("entity_id", entityId * 2 - 1);
        billing.addProperty("parent_id", entityId);
        billing.addProperty("email", email);
        JsonObject shipping = q.shippingAddress.deepCopy();
        orderRegion(shipping);
        shipping.addProperty("address_type", "shipping");
        shipping.addProperty("entity_id", entityId * 2);
        shipping.addProperty("parent_id", entityId);
        shipping.addProperty("email", email);

        JsonArray items = new JsonArray();
        int qtyTotal = 0;
        for (Line l : q.lines) {
            JsonObject tItem = null;
            for (JsonElement e : arr(totals, "items")) if (e.getAsJsonObject().get("item_id").getAsInt() == l.itemId) tItem = e.getAsJsonObject();
            JsonObject it = obj("item_id", nextOrderItem++, "order_id", entityId, "quote_item_id", l.itemId,
                    "sku", str(l.product, "sku"), "name", lineName(l, store), "product_id", num(l.product, "id", 0).intValue(),
                    "product_type", l.parent != null ? "configurable" : str(l.product, "type"),
                    "qty_ordered", l.qty, "qty_canceled", 0, "qty_invoiced", 0, "qty_shipped", 0,
                    "price", unitPrice(l), "base_price", unitPrice(l), "original_price", money(data.price(l.product) + l.optionsPrice),
                    "row_total", tItem.get("row_total"), "base_row_total", tItem.get("row_total"),
                    "discount_amount", tItem.get("discount_amount"), "tax_amount", tItem.get("tax_amount"),
                    "tax_percent", tItem.get("tax_percent"));
            if (l.productOption != null) it.add("product_option", l.productOption);
            it.add("extension_attributes", obj("image", data.imageBlock(l.product, str(l.product, "sku"), store),
                    "options", l.options));
            items.add(it);
            qtyTotal += l.qty;
        }
        boolean online = bool(payment, "online");
        JsonObject pmExt = objOf(pm, "extension_attributes");
        JsonObject ext = obj("shipping_assignments", array(obj("shipping", obj("address", shipping,
                "method", q.carrier + "_" + q.method, "total", obj("shipping_amount", totals.get("shipping_amount"))), "items", items.deepCopy())),
                "pay_now_status", online);
        if (pmExt != null) {
            String date = str(pmExt, "delivery_date");
            String slot = str(pmExt, "delivery_slot");
            if (date != null && !date.isEmpty()) ext.addProperty("delivery_date", date);
            if (slot != null && !slot.isEmpty()) {
                ext.addProperty("delivery_slot_id", slot.replace(".0", ""));
                ext.addProperty("delivery_slot", slotLabel(slot.replace(".0", "")));
            }
            if (str(pmExt, "delivery_comment") != null) ext.addProperty("delivery_comment", str(pmExt, "delivery_comment"));
        }
        String time = now();
        JsonObject order = obj("entity_id", entityId, "increment_id", increment,
                "state", online ? "pending_payment" : "new", "status", online ? "pending_payment" : "pending",
                "created_at", time, "updated_at", time, "store_id", num(store, "id", 1).intValue(), "store_code", str(store, "code"),
                "customer_id", c == null ? null : c.id, "customer_is_guest", c == null ? 1 : 0, "customer_email", email,
                "customer_firstname", c != null ? c.firstname : str(billing, "firstname"),
                "customer_lastname", c != null ? c.lastname : str(billing, "lastname"),
                "order_currency_code", str(store, "currency"), "base_currency_code", str(store, "currency"),
                "subtotal", totals.get("subtotal"), "base_subtotal", totals.get("subtotal"),
                "discount_amount", totals.get("discount_amount"), "base_discount_amount", totals.get("discount_amount"),
                "discount_description", q.coupon, "coupon_code", q.coupon,
                "shipping_amount", totals.get("shipping_amount"), "base_shipping_amount", totals.get("shipping_amount"),
                "tax_amount", totals.get("tax_amount"), "base_tax_amount", totals.get("tax_amount"),
                "grand_total", totals.get("grand_total"), "base_grand_total", totals.get("grand_total"),
                "total_qty_ordered", qtyTotal, "total_item_count", items.size(),
                "shipping_description", str(method, "carrier_title") + " - " + str(method, "method_title"),
                "billing_address", billing,
                "payment", obj("method", str(payment, "code"), "additional_information", array(str(payment, "title")),
                        "amount_ordered", totals.get("grand_total"), "base_amount_ordered", totals.get("grand_total"),
                        "additional_data", objOf(pm, "additional_data") == null ? new JsonObject() : objOf(pm, "additional_data")),
                "items", items, "status_histories", new JsonArray(), "extension_attributes", ext);
        orders.put(entityId, order);
        for (Line l : q.lines) changeStock(l.product, -l.qty);
        q.lines.clear();
        q.coupon = null;
        q.carrier = q.method = null;
        if (c != null) notify(c.id, "Order #" + increment + " placed", "Thank you for your order.", String.valueOf(entityId), orderProducts(order));
        return String.valueOf(entityId);
    }

    /** An order's address names its region in text, with region_code and region_id beside it. */
    private static void orderRegion(JsonObject a) {
        JsonObject region = objOf(a, "region");
        if (region == null) return;
        a.addProperty("region", str(region, "region"));
        a.addProperty("region_code", str(region, "region_code"));
    }

    private JsonArray orderProducts(JsonObject order) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(order, "items")) {
            JsonObject it = e.getAsJsonObject();
            out.add("<b>" + str(it, "name") + "</b> x " + str(it, "qty_ordered"));
        }
        return out;
    }

    private void changeStock(JsonObject product, int delta) {
        product.addProperty("qty", num(product, "qty", 0).intValue() + delta);
    }

    private String slotLabel(String slotId) {
        for (JsonElement e : arr(objOf(data.root, "delivery"), "slots")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "slot_id").equals(slotId)) return str(s, "start_time") + " - " + str(s, "end_time");
        }
        return slotId;
    }

    // ---------------------------------------------------------------- orders

    JsonObject order(String id) {
        String key = nz(id).trim().replace(".0", "");
        for (JsonObject o : orders.values())
            if (str(o, "entity_id").equals(key) || str(o, "increment_id").equals(key)) return o;
        throw new ApiError(404, "The entity that was requested doesn't exist. Verify the entity and try again.");
    }

    JsonObject orderList(ShopData.Criteria criteria) {
        return criteria.apply(new ArrayList<>(orders.values()), (o, f) -> {
            String v = str(o, f);
            List<String> out = new ArrayList<>();
            if (v != null) out.add(v);
            return out;
        }, o -> o);
    }

    private JsonObject ownOrder(Customer c, String id) {
        JsonObject o = order(id);
        if (c != null && !String.valueOf(c.id).equals(str(o, "customer_id"))) throw new ApiError(404, "The entity that was requested doesn't exist. Verify the entity and try again.");
        return o;
    }

    /** Cancels a new or unpaid order (stock goes back); false when the order can't be canceled any more. */
    boolean cancelOrder(Customer c, String id) {
        JsonObject o = ownOrder(c, id);
        String state = str(o, "state");
        if (!state.equals("new") && !state.equals("pending_payment") && !state.equals("processing")) return false;
        setStatus(o, "canceled", "canceled");
        o.getAsJsonObject("extension_attributes").addProperty("pay_now_status", false);
        restock(o);
        Integer cid = o.get("customer_id").isJsonNull() ? null : o.get("customer_id").getAsInt();
        if (cid != null) notify(cid, "Order #" + str(o, "increment_id") + " canceled", "Your order was canceled.", str(o, "entity_id"), orderProducts(o));
        return true;
    }

    private void setStatus(JsonObject o, String state, String status) {
        o.addProperty("state", state);
        o.addProperty("status", status);
        o.addProperty("updated_at", now());
        o.getAsJsonArray("status_histories").add(obj("status", status, "created_at", now(), "comment", null));
    }

    private void restock(JsonObject o) {
        for (JsonElement e : arr(o, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = data.product(str(it, "sku"));
            if (p != null) changeStock(p, num(it, "qty_ordered", 0).intValue());
        }
    }

    /** Puts an order's items back in the customer's cart; returns how many lines went in. */
    private int toCart(Customer c, JsonObject o, JsonObject store) {
        Quote q = customerQuote(c, store, true);
        int added = 0;
        for (JsonElement e : arr(o, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = data.product(str(it, "sku"));
            if (p == null || !data.inStock(p)) continue;
            JsonObject cartItem = obj("sku", str(it, "sku"), "qty", Math.min(data.qty(p), num(it, "qty_ordered", 1).intValue()));
            JsonObject po = objOf(it, "product_option");
            JsonObject orig = configurableParent(it);
            if (orig != null) cartItem.addProperty("sku", str(orig, "sku"));
            if (po != null) cartItem.add("product_option", po);
            try {
                addItem(q, obj("cartItem", cartItem), store);
                added++;
            } catch (ApiError ignored) {
                // an item that can't go back in the cart (stock, options) is left out, as a reorder does
            }
        }
        return added;
    }

    private JsonObject configurableParent(JsonObject orderItem) {
        JsonObject p = data.product(str(orderItem, "sku"));
        if (p == null || !p.has("parent_sku") || objOf(orderItem, "product_option") == null) return null;
        return data.product(str(p, "parent_sku"));
    }

    boolean payNow(Customer c, JsonObject body, JsonObject store) {
        JsonObject o = ownOrder(c, str(body, "orderId"));
        if (!bool(o.getAsJsonObject("extension_attributes"), "pay_now_status"))
            throw new ApiError(400, "This order doesn't need a payment.");
        setStatus(o, "canceled", "pay_now");
        o.getAsJsonObject("extension_attributes").addProperty("pay_now_status", false);
        restock(o);
        if (toCart(c, o, store) == 0) throw new ApiError(400, "None of the order's products can be added to the cart.");
        return true;
    }

    boolean reorder(Customer c, JsonObject body, JsonObject store) {
        JsonObject o = ownOrder(c, str(body, "orderId"));
        if (toCart(c, o, store) == 0) throw new ApiError(400, "None of the order's products can be added to the cart.");
        return true;
    }

    /** The return from a payment page: paid moves the order to processing; not paid leaves it waiting (Pay now). */
    JsonObject paymentResult(String orderId, boolean paid) {
        JsonObject o = order(orderId);
        if (paid && "pending_payment".equals(str(o, "state"))) {
            setStatus(o, "processing", "processing");
            o.getAsJsonObject("extension_attributes").addProperty("pay_now_status", false);
            if (!o.get("customer_id").isJsonNull())
                notify(o.get("customer_id").getAsInt(), "Payment received for order #" + str(o, "increment_id"), "Your payment was received.", str(o, "entity_id"), orderProducts(o));
        }
        return o;
    }

    /** [{status, message|url}] for the payment page of an order waiting for payment. */
    JsonArray paymentPage(String orderId, String pageUrl, String key) {
        JsonObject o;
        try {
            o = order(orderId);
        } catch (ApiError e) {
            return array(obj("status", false, "message", e.getMessage()));
        }
        if (!"pending_payment".equals(str(o, "state"))) return array(obj("status", false, "message", "This order can't be paid online."));
        return array(obj("status", true, key, pageUrl));
    }

    JsonArray deliverySlots(String zip) {
        JsonObject d = objOf(data.root, "delivery");
        JsonArray allowed = null;
        int best = -1;
        for (JsonElement e : arr(d, "zip_rules")) {
            JsonObject r = e.getAsJsonObject();
            String prefix = str(r, "prefix");
            if (nz(zip).trim().startsWith(prefix) && prefix.length() > best) {
                best = prefix.length();
                allowed = arr(r, "slots");
            }
        }
        JsonArray out = new JsonArray();
        if (allowed != null && allowed.size() == 0) return out;
        int capacity = num(d, "capacity_per_slot", 1).intValue();
        LocalDate day = LocalDate.now();
        for (int i = 1; i <= num(d, "days", 3).intValue(); i++) {
            String date = day.plusDays(i).toString();
            JsonArray slots = new JsonArray();
            for (JsonElement e : arr(d, "slots")) {
                JsonObject s = e.getAsJsonObject();
                String id = str(s, "slot_id");
                if (allowed != null && !allowed.contains(new com.google.gson.JsonPrimitive(id))) continue;
                int booked = 0;
                for (JsonObject o : orders.values()) {
                    JsonObject ext = o.getAsJsonObject("extension_attributes");
                    if (date.equals(str(ext, "delivery_date")) && id.equals(str(ext, "delivery_slot_id")) && !"canceled".equals(str(o, "state"))) booked++;
                }
                slots.add(obj("slot_id", id, "start_time", str(s, "start_time"), "end_time", str(s, "end_time"),
                        "current_status", booked < capacity ? 1 : 0));
            }
            out.add(obj("date", date, "slots", slots));
        }
        return out;
    }

    // ---------------------------------------------------------------- wishlist

    JsonArray wishlist(Customer c, String customerId, JsonObject store) {
        if (!String.valueOf(c.id).equals(nz(customerId).trim())) throw new ApiError(401, NOT_AUTHORIZED);
        JsonArray out = new JsonArray();
        for (JsonObject w : wishlist) {
            if (w.get("customer_id").getAsInt() != c.id) continue;
            JsonObject p = data.product(str(w, "product_sku"));
            out.add(obj("wishlist_item_id", str(w, "wishlist_item_id"), "product_id", num(p, "id", 0).intValue(),
                    "product_sku", str(p, "sku"), "name", text(p, "name", store),
                    "price", String.format(Locale.ROOT, "%.2f", data.finalPrice(p)), "image", data.imageFile(p),
                    "qty", str(w, "qty"), "added_at", str(w, "added_at"), "stock_status", data.inStock(p) ? 1 : 0));
        }
        return out;
    }

    String addWishlist(Customer c, JsonObject body) {
        JsonObject in = objOf(body, "itemDetails");
        String owner = str(in, "customer_id");
        if (owner != null && !owner.trim().isEmpty() && !owner.trim().equals(String.valueOf(c.id))) throw new ApiError(401, NOT_AUTHORIZED);
        JsonObject p = data.product(str(in, "product_sku"));
        if (p == null) throw new ApiError(404, "The product that was requested doesn't exist. Verify the product and try again.");
        for (JsonObject w : wishlist)
            if (w.get("customer_id").getAsInt() == c.id && str(w, "product_sku").equals(str(p, "sku"))) return str(w, "wishlist_item_id");
        int id = nextWish++;
        wishlist.add(obj("wishlist_item_id", String.valueOf(id), "customer_id", c.id, "product_sku", str(p, "sku"),
                "qty", str(in, "qty", "1"), "store_id", str(in, "store_id", "1"), "added_at", now()));
        return String.valueOf(id);
    }

    boolean removeWishlist(Customer c, String itemId) {
        for (Iterator<JsonObject> it = wishlist.iterator(); it.hasNext(); ) {
            JsonObject w = it.next();
            if (str(w, "wishlist_item_id").equals(nz(itemId).trim()) && w.get("customer_id").getAsInt() == c.id) {
                it.remove();
                return true;
            }
        }
        throw new ApiError(404, "No such entity with wishlistItemId = " + itemId);
    }

    // ---------------------------------------------------------------- reviews

    JsonArray ratings() {
        return arr(data.root, "review_ratings").deepCopy();
    }

    private String ratingCode(String id) {
        for (JsonElement e : arr(data.root, "review_ratings"))
            if (str(e.getAsJsonObject(), "rating_id").equals(id)) return str(e.getAsJsonObject(), "rating_code");
        return null;
    }

    JsonArray submitReview(Customer c, JsonObject body, JsonObject store) {
        JsonObject p = data.productsById.get(num(body, "productId", -1).intValue());
        if (p == null) throw new ApiError(404, "The product that was requested doesn't exist. Verify the product and try again.");
        for (String f : new String[]{"nickname", "title", "detail"})
            if (str(body, f, "").trim().isEmpty()) throw new ApiError(400, "Please enter a nickname, a summary and the review.");
        JsonObject votes = new JsonObject();
        for (JsonElement e : arr(body, "ratingData")) {
            JsonObject r = e.getAsJsonObject();
            String id = nz(str(r, "rating_id")).replace(".0", "");
            int v = num(r, "rating_value", 0).intValue();
            if (ratingCode(id) == null) continue;
            if (v < 1 || v > 5) throw new ApiError(400, "Please select one of each of the ratings above.");
            votes.addProperty(id, v);
        }
        if (votes.size() == 0) throw new ApiError(400, "Please select one of each of the ratings above.");
        int id = nextReview++;
        reviews.add(obj("review_id", id, "product_id", num(p, "id", 0).intValue(), "customer_id", c == null ? null : c.id,
                "nickname", str(body, "nickname").trim(), "title", str(body, "title").trim(), "detail", str(body, "detail").trim(),
                "created_at", now(), "store_id", num(body, "storeId", num(store, "id", 1)).intValue(), "ratings", votes));
        return array(obj("status", true, "message", data.msg("review_reply"), "review_id", id));
    }

    /** [{count, avg_rating_percent, reviews:[...]}] for the reviews the filter keeps. */
    private JsonArray reviewSummary(java.util.function.Predicate<JsonObject> keep, JsonObject store) {
        JsonArray list = new JsonArray();
        double sum = 0;
        int votes = 0;
        for (int i = reviews.size() - 1; i >= 0; i--) {
            JsonObject r = reviews.get(i);
            if (!keep.test(r)) continue;
            JsonObject p = data.productsById.get(r.get("product_id").getAsInt());
            JsonArray rv = new JsonArray();
            for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("ratings").entrySet()) {
                int v = e.getValue().getAsInt();
                sum += v;
                votes++;
                rv.add(obj("vote_id", r.get("review_id").getAsInt() * 10 + rv.size(), "rating_id", e.getKey(),
                        "rating_code", ratingCode(e.getKey()), "value", String.valueOf(v), "percent", String.valueOf(v * 20)));
            }
            list.add(obj("review_id", r.get("review_id"), "created_at", str(r, "created_at"), "title", str(r, "title"),
                    "detail", str(r, "detail"), "nickname", str(r, "nickname"), "customer_id", r.get("customer_id"),
                    "rating_votes", rv, "product_details", obj("product_id", num(p, "id", 0).intValue(),
                            "productimg", data.imageFile(p), "product_name", text(p, "name", store), "product_sku", str(p, "sku"))));
        }
        String avg = votes == 0 ? "0" : String.valueOf(Math.round(sum / votes * 20));
        return array(obj("count", list.size(), "avg_rating_percent", avg, "reviews", list));
    }

    JsonArray productReviews(String productId, JsonObject store) {
        JsonObject p = data.productsById.get(num(obj("id", productId), "id", -1).intValue());
        if (p == null) throw new ApiError(404, "The product that was requested doesn't exist. Verify the product and try again.");
        final int id = num(p, "id", 0).intValue();
        return reviewSummary(r -> r.get("product_id").getAsInt() == id, store);
    }

    JsonArray customerReviews(Customer c, String customerId, JsonObject store) {
        if (!String.valueOf(c.id).equals(nz(customerId).trim())) throw new ApiError(401, NOT_AUTHORIZED);
        return reviewSummary(r -> !r.get("customer_id").isJsonNull() && r.get("customer_id").getAsInt() == c.id, store);
    }

    JsonArray productReviewData(JsonObject p, JsonObject store) {
        final int id = num(p, "id", 0).intValue();
        return reviewSummary(r -> r.get("product_id").getAsInt() == id, store);
    }

    // ---------------------------------------------------------------- notifications, contact, feedback

    private void notify(int customerId, String title, String message, String orderId, JsonArray products) {
        notifications.add(obj("history_id", nextNotification++, "customer_id", String.valueOf(customerId), "rule_name", title,
                "rulemessage", message, "executed_at", now(), "order_id", orderId, "status", "sent", "products", products));
    }

    JsonObject notificationList(Customer c, ShopData.Criteria criteria) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : notifications) if (str(n, "customer_id").equals(String.valueOf(c.id))) mine.add(n);
        return criteria.apply(mine, (n, f) -> {
            String v = str(n, f);
            List<String> out = new ArrayList<>();
            if (v != null) out.add(v);
            return out;
        }, n -> n);
    }

    boolean notificationsRead(Customer c) {
        for (JsonObject n : notifications) if (str(n, "customer_id").equals(String.valueOf(c.id))) n.addProperty("status", "read");
        return true;
    }

    String contact(JsonObject body) {
        JsonObject in = objOf(body, "contactUsData");
        for (String f : new String[]{"name", "email", "message"})
            if (str(in, f, "").trim().isEmpty()) throw new ApiError(400, "Enter the name, e-mail and comment, then try again.");
        JsonObject saved = in.deepCopy();
        saved.addProperty("received_at", now());
        contacts.add(saved);
        return data.msg("contact_reply");
    }

    String feedback(Customer c, JsonObject body) {
        JsonObject in = objOf(body, "feedBack");
        if (in == null) throw new ApiError(400, "\"feedBack\" is required. Enter and try again.");
        JsonObject o = order(str(in, "order_id"));
        if (c != null && !String.valueOf(c.id).equals(str(o, "customer_id"))) throw new ApiError(401, NOT_AUTHORIZED);
        JsonObject saved = obj("customer_id", str(in, "customer_id"), "order_id", str(o, "entity_id"),
                "message", str(in, "message", ""), "received_at", now());
        JsonObject image = objOf(in, "image");
        byte[] bytes = decodeBase64(str(image, "base64_encoded_data"));
        if (bytes != null) {
            String path = "feedback/" + str(o, "entity_id") + "_" + (nextUpload++) + ".jpg";
            uploads.put(path, bytes);
            saved.addProperty("image", path);
        }
        if (str(saved, "message").trim().isEmpty() && !saved.has("image")) throw new ApiError(400, "Enter a message or add a picture.");
        feedback.add(saved);
        return data.msg("feedback_reply");
    }

    // ---------------------------------------------------------------- deep links

    /**
     * Resolves the path that the app sends, whole: a product's URL key + ".html", a category's URL path
     * (its ancestors' URL keys and its own, below the root category) + ".html", a CMS page's identifier,
     * or an order's "salesorder/view/<id>" (the app sends it with or without its slashes).
     */
    JsonArray deepLink(JsonObject body, JsonObject store) {
        String key = str(body, "urlPath", "");
        try { key = java.net.URLDecoder.decode(key, "UTF-8"); } catch (Exception ignored) { }
        key = key.trim();
        if (key.startsWith("salesorder")) {
            java.util.regex.Matcher order = java.util.regex.Pattern.compile("salesorder/?view/?(\\d+)").matcher(key);
            if (order.matches()) {
                for (JsonObject o : orders.values())
                    if (str(o, "entity_id").equals(order.group(1))) return array(obj("status", true, "entity_type", "Order", "order_id", order.group(1)));
            }
            return array(obj("status", false, "message", "The order link isn't valid."));
        }
        for (JsonObject p : data.productsBySku.values())
            if (data.visibility(p) > 1 && key.equalsIgnoreCase(str(p, "url_key") + ".html"))
                return array(obj("status", true, "entity_type", "product", "entity_id", str(p, "id"), "product_sku", str(p, "sku")));
        for (Integer id : data.categories.keySet())
            if (key.equalsIgnoreCase(categoryPath(id) + ".html"))
                return array(obj("status", true, "entity_type", "category", "entity_id", String.valueOf(id)));
        for (JsonElement e : arr(data.root, "cms_pages"))
            if (str(e.getAsJsonObject(), "identifier").equalsIgnoreCase(key))
                return array(obj("status", true, "entity_type", "cms-page", "entity_id", str(e.getAsJsonObject(), "id")));
        return array(obj("status", false, "message", "No page matches this link."));
    }

    private String categoryPath(int id) {
        String path = str(data.categories.get(id), "url_key");
        for (Integer parent = data.parentOf.get(id); parent != null && data.parentOf.containsKey(parent); parent = data.parentOf.get(parent))
            path = str(data.categories.get(parent), "url_key") + "/" + path;
        return path;
    }

}
