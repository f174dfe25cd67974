/*
 * Stand-in shop server (test support). The app talks to a Magento-2-style REST backend that can't be
 * had here, so this small replacement was written from the app's own calls (server-api.md, urls.md).
 * This file: loading stubs/server/shop-data.json, JSON helpers, the catalogue (products, categories,
 * attributes) in the shapes the app parses, searchCriteria filtering/sorting/paging, and PNG images.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class ShopData {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final JsonObject root;
    final List<JsonObject> stores = new ArrayList<>();
    final Map<String, JsonObject> productsBySku = new LinkedHashMap<>();   // key: lower-case sku
    final Map<Integer, JsonObject> productsById = new LinkedHashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();     // id -> node of the tree
    final Map<Integer, Integer> parentOf = new HashMap<>();
    final Map<String, JsonObject> attributes = new LinkedHashMap<>();

    private ShopData(JsonObject root) {
        this.root = root;
        for (JsonElement e : arr(root, "stores")) stores.add(e.getAsJsonObject());
        for (JsonElement e : arr(root, "attributes")) attributes.put(str(e.getAsJsonObject(), "attribute_code"), e.getAsJsonObject());
        for (JsonElement e : arr(root, "categories")) indexCategory(e.getAsJsonObject(), 1);
        for (JsonElement e : arr(root, "products")) {
            JsonObject p = e.getAsJsonObject();
            productsBySku.put(str(p, "sku").toLowerCase(Locale.ROOT), p);
            productsById.put(num(p, "id", 0).intValue(), p);
        }
        for (JsonObject p : productsBySku.values())
            for (JsonElement c : arr(p, "children")) {
                JsonObject child = product(c.getAsString());
                if (child != null) child.addProperty("parent_sku", str(p, "sku"));
            }
    }

    private void indexCategory(JsonObject c, int level) {
        int id = num(c, "id", 0).intValue();
        c.addProperty("level", level);
        categories.put(id, c);
        for (JsonElement e : arr(c, "children")) {
            parentOf.put(num(e.getAsJsonObject(), "id", 0).intValue(), id);
            indexCategory(e.getAsJsonObject(), level + 1);
        }
    }

    /** Reads the data file: the given path, else system property shopserver.data, else stubs/server/shop-data.json above the working directory. */
    static ShopData load(Path file) throws IOException {
        if (file == null) file = defaultDataFile();
        try (Reader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            return new ShopData(new JsonParser().parse(r).getAsJsonObject());
        }
    }

    static Path defaultDataFile() throws IOException {
        String prop = System.getProperty("shopserver.data");
        if (prop != null) return Paths.get(prop);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            for (String rel : new String[]{"stubs/server/shop-data.json", "shop-data.json"}) {
                Path p = dir.resolve(rel);
                if (Files.isRegularFile(p)) return p;
            }
        }
        throw new IOException("shop-data.json not found (set -Dshopserver.data=<path>)");
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject objOf(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String k, String def) {
        String s = str(o, k);
        return s == null ? def : s;
    }

    static Double num(JsonObject o, String k, double def) {
        String s = str(o, k);
        if (s == null || s.trim().isEmpty()) return def;
        try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return GSON.toJsonTree(v);
    }

    /** obj("a", 1, "b", "x", ...) builds a JSON object in key order. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonArray array(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(tree(i));
        return a;
    }

    static JsonArray array(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(tree(i));
        return a;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static double money(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    /** The store view's own text if it has one (i18n.<store code>.<key>), else the default. */
    static String text(JsonObject o, String key, JsonObject store) {
        JsonObject tr = objOf(objOf(o, "i18n"), str(store, "code"));
        String s = str(tr, key);
        return s != null ? s : str(o, key);
    }

    JsonObject store(String code) {
        for (JsonObject s : stores) if (str(s, "code").equals(code)) return s;
        return null;
    }

    JsonObject defaultStore() {
        return stores.get(0);
    }

    // ---------------------------------------------------------------- catalogue

    JsonObject product(String sku) {
        return sku == null ? null : productsBySku.get(sku.trim().toLowerCase(Locale.ROOT));
    }

    String msg(String key) {
        return str(objOf(root, "messages"), key, "");
    }

    List<JsonObject> children(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(p, "children")) {
            JsonObject c = product(e.getAsString());
            if (c != null) out.add(c);
        }
        return out;
    }

    boolean isConfigurable(JsonObject p) {
        return "configurable".equals(str(p, "type"));
    }

    double price(JsonObject p) {
        if (isConfigurable(p)) {
            double min = Double.MAX_VALUE;
            for (JsonObject c : children(p)) min = Math.min(min, price(c));
            return min == Double.MAX_VALUE ? 0 : min;
        }
        return num(p, "price", 0);
    }

    double finalPrice(JsonObject p) {
        if (isConfigurable(p)) {
            double min = Double.MAX_VALUE;
            for (JsonObject c : children(p)) if (qty(c) > 0) min = Math.min(min, finalPrice(c));
            if (min == Double.MAX_VALUE) for (JsonObject c : children(p)) min = Math.min(min, finalPrice(c));
            return min == Double.MAX_VALUE ? 0 : min;
        }
        double price = num(p, "price", 0);
        Double special = p.has("special_price") ? num(p, "special_price", price) : null;
        return special != null && special < price ? special : price;
    }

    int qty(JsonObject p) {
        if (isConfigurable(p)) {
            int sum = 0;
            for (JsonObject c : children(p)) sum += qty(c);
            return sum;
        }
        return num(p, "qty", 0).intValue();
    }

    boolean inStock(JsonObject p) {
        return qty(p) > 0;
    }

    int visibility(JsonObject p) {
        return num(p, "visibility", 4).intValue();
    }

    String optionLabel(String attributeCode, String value) {
        for (JsonElement e : arr(attributes.get(attributeCode), "options")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "value").equals(value)) return str(o, "label");
        }
        return value;
    }

    /** Category ids of a product, with all their ancestors (so a parent category lists its subcategories' products) and "0" (any). */
    Set<String> categoryIds(JsonObject p) {
        Set<String> ids = new LinkedHashSet<>();
        JsonObject source = p.has("parent_sku") ? product(str(p, "parent_sku")) : p;
        for (JsonElement e : arr(source != null ? source : p, "categories")) {
            for (Integer id = e.getAsInt(); id != null; id = parentOf.get(id)) ids.add(String.valueOf(id));
        }
        ids.add("0");
        return ids;
    }

    String imageFile(JsonObject p) {
        JsonArray images = arr(p, "images");
        return images.size() > 0 ? images.get(0).getAsString() : "/p/l/placeholder.png";
    }

    JsonArray mediaGallery(JsonObject p) {
        JsonArray out = new JsonArray();
        JsonArray images = arr(p, "images");
        for (int i = 0; i < images.size(); i++) {
            out.add(obj("id", num(p, "id", 0).intValue() * 10 + i, "media_type", "image", "label", str(p, "name"),
                    "position", i + 1, "disabled", false,
                    "types", i == 0 ? array("image", "small_image", "thumbnail") : new JsonArray(),
                    "file", images.get(i).getAsString()));
        }
        return out;
    }

    /** The element carts, totals, payment information and orders put in extension_attributes.image. */
    JsonArray imageBlock(JsonObject p, String sku, JsonObject store) {
        return array(obj("id", num(p, "id", 0).intValue(), "sku", sku, "name", text(p, "name", store),
                "media_gallery_entries", mediaGallery(p)));
    }

    /** Configurable options in the shape both the list (extension_attributes.options) and the detail read. */
    JsonArray configurableOptions(JsonObject p, JsonObject store) {
        JsonArray out = new JsonArray();
        int position = 0;
        for (JsonElement e : arr(p, "configurable_attributes")) {
            String code = e.getAsString();
            JsonObject attr = attributes.get(code);
            JsonArray values = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject c : children(p)) {
                String v = str(c, code);
                if (v == null || !seen.add(v)) continue;
                values.add(obj("value_index", Integer.parseInt(v), "extension_attributes", obj(
                        "value_label", optionLabel(code, v), "value_sku", str(c, "sku"),
                        "actual_price", money(price(c)), "value_price", money(finalPrice(c)),
                        "simple_product_image", array(obj("file", imageFile(c))))));
            }
            out.add(obj("id", num(p, "id", 0).intValue() * 100 + position, "attribute_id", str(attr, "attribute_id"),
                    "attribute_code", code, "label", text(attr, "label", store), "position", position++,
                    "values", values, "product_id", num(p, "id", 0).intValue()));
        }
        return out;
    }

    JsonArray customOptions(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, "custom_options")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("product_sku", str(p, "sku"));
            out.add(o);
        }
        return out;
    }

    /** One product as GET products returns it. */
    JsonObject productJson(JsonObject p, JsonObject store) {
        String sku = str(p, "sku");
        JsonArray custom = new JsonArray();
        custom.add(obj("attribute_code", "description", "value", nz(text(p, "description", store))));
        custom.add(obj("attribute_code", "short_description", "value", nz(text(p, "short_description", store))));
        String image = imageFile(p);
        for (String code : new String[]{"image", "small_image", "thumbnail"}) custom.add(obj("attribute_code", code, "value", image));
        custom.add(obj("attribute_code", "url_key", "value", str(p, "url_key")));
        if (p.has("special_price") && !isConfigurable(p))
            custom.add(obj("attribute_code", "special_price", "value", String.format(Locale.ROOT, "%.4f", num(p, "special_price", 0))));
        boolean hasOptions = arr(p, "custom_options").size() > 0 || isConfigurable(p);
        custom.add(obj("attribute_code", "has_options", "value", hasOptions ? "1" : "0"));
        boolean required = isConfigurable(p);
        for (JsonElement o : arr(p, "custom_options")) required |= bool(o.getAsJsonObject(), "is_require");
        custom.add(obj("attribute_code", "required_options", "value", required ? "1" : "0"));
        for (String code : attributes.keySet()) if (p.has(code)) custom.add(obj("attribute_code", code, "value", str(p, code)));
        custom.add(obj("attribute_code", "meta_title", "value", text(p, "name", store)));

        JsonArray categoryLinks = new JsonArray();
        int pos = 0;
        for (JsonElement c : arr(p, "categories")) categoryLinks.add(obj("position", pos++, "category_id", c.getAsString()));

        JsonObject ext = obj("website_ids", array(1), "category_links", categoryLinks,
                "custom_final_price", money(finalPrice(p)), "original_final_price", money(price(p)),
                "custom_stock_qty", qty(p), "custom_stock_status", inStock(p) ? 1 : 0);
        if (isConfigurable(p)) ext.add("options", configurableOptions(p, store));

        JsonArray links = new JsonArray();
        pos = 1;
        for (JsonElement r : arr(p, "related")) {
            JsonObject rp = product(r.getAsString());
            if (rp != null) links.add(obj("sku", sku, "link_type", "related", "linked_product_sku", str(rp, "sku"),
                    "linked_product_type", str(rp, "type"), "position", pos++));
        }
        // In this stub, attribute_set_id is always 4, status always 1 and tier_prices always
        // empty, and updated_at repeats created_at. Magento's REST product instead returns each
        // product's stored values.
        return obj("id", num(p, "id", 0).intValue(), "sku", sku, "name", text(p, "name", store), "attribute_set_id", 4,
                "price", money(price(p)), "status", 1, "visibility", visibility(p), "type_id", str(p, "type"),
                "created_at", str(p, "created_at"), "updated_at", str(p, "created_at"), "weight", num(p, "weight", 0),
                "extension_attributes", ext, "product_links", links, "options", customOptions(p),
                "media_gallery_entries", mediaGallery(p), "tier_prices", new JsonArray(), "custom_attributes", custom);
    }

    /** The custom product detail: the product plus children, options, related products and reviews in extension_attributes. */
    JsonObject productDetailJson(JsonObject p, JsonObject store, JsonArray reviewData) {
        JsonObject out = productJson(p, store);
        JsonObject ext = out.getAsJsonObject("extension_attributes");
        ext.addProperty("custom_final_price", money(finalPrice(p)));
        if (isConfigurable(p)) {
            ext.add("configurable_product_options", configurableOptions(p, store));
            JsonArray kids = new JsonArray();
            for (JsonObject c : children(p)) {
                JsonArray attrs = new JsonArray();
                for (JsonElement a : arr(p, "configurable_attributes"))
                    attrs.add(obj("attribute_code", a.getAsString(), "value", optionLabel(a.getAsString(), str(c, a.getAsString()))));
                kids.add(obj("id", num(c, "id", 0).intValue(), "sku", str(c, "sku"), "name", text(c, "name", store),
                        "price", money(price(c)), "status", 1, "type_id", "simple",
                        "media_gallery_entries", mediaGallery(c), "custom_attributes", attrs,
                        "extension_attributes", obj("custom_final_price", money(finalPrice(c)),
                                "custom_stock_qty", qty(c), "custom_stock_status", inStock(c) ? 1 : 0)));
            }
            ext.add("custom_configurable_values", kids);
        }
        JsonArray related = new JsonArray();
        for (JsonElement r : arr(p, "related")) {
            JsonObject rp = product(r.getAsString());
            if (rp == null) continue;
            JsonObject rj = productJson(rp, store);
            rj.addProperty("special_price", finalPrice(rp) < price(rp) ? String.valueOf(money(finalPrice(rp))) : "");
            related.add(rj);
        }
        ext.add("custom_product_links", related);
        ext.add("review_data", reviewData);
        return out;
    }

    /** Magento-style category tree node with product counts. */
    JsonObject categoryTree(int id, JsonObject store) {
        JsonObject c = categories.get(id);
        JsonArray kids = new JsonArray();
        int position = 1;
        for (JsonElement e : arr(c, "children")) {
            JsonObject child = categoryTree(e.getAsJsonObject().get("id").getAsInt(), store);
            child.addProperty("position", position++);
            kids.add(child);
        }
        return obj("id", id, "parent_id", parentOf.containsKey(id) ? parentOf.get(id) : 1, "name", text(c, "name", store),
                "is_active", true, "position", 1, "level", num(c, "level", 1).intValue(),
                "product_count", visibleProducts(String.valueOf(id)).size(), "children_data", kids);
    }

    List<JsonObject> visibleProducts(String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : productsBySku.values())
            if (visibility(p) > 1 && categoryIds(p).contains(categoryId)) out.add(p);
        return out;
    }

    /** Values a product offers for a search field (several for categories and a configurable's attributes). */
    List<String> productField(JsonObject p, String field, JsonObject store) {
        switch (field) {
            case "category_id": return new ArrayList<>(categoryIds(p));
            case "price": return Collections.singletonList(String.valueOf(money(finalPrice(p))));
            case "name": return list(text(p, "name", store), str(p, "name"));
            case "type_id": return list(str(p, "type"));
            case "visibility": return list(String.valueOf(visibility(p)));
            case "status": return list("1");
            case "entity_id": case "id": return list(String.valueOf(num(p, "id", 0).intValue()));
            case "updated_at": return list(str(p, "created_at"));
            default:
                List<String> out = new ArrayList<>();
                if (p.has(field)) out.add(str(p, field));
                if (attributes.containsKey(field)) for (JsonObject c : children(p)) if (c.has(field)) out.add(str(c, field));
                return out;
        }
    }

    private static List<String> list(String... values) {
        List<String> out = new ArrayList<>();
        for (String v : values) if (v != null) out.add(v);
        return out;
    }

    JsonObject stockStatus(JsonObject p) {
        int id = num(p, "id", 0).intValue(), qty = qty(p), status = inStock(p) ? 1 : 0;
        // Every stock item here has the same fixed settings (stock 1, manage_stock true, sale
        // quantity 1 to 10000, no low-stock date). Magento returns each item's own configured
        // stock settings.
        return obj("product_id", id, "stock_id", 1, "qty", qty, "stock_status", status,
                "stock_item", obj("item_id", id, "product_id", id, "stock_id", 1, "qty", qty, "is_in_stock", status == 1,
                        "is_qty_decimal", false, "manage_stock", true, "min_sale_qty", 1, "max_sale_qty", 10000, "low_stock_date", null));
    }

    JsonArray attributeOptions(String code, JsonObject store) {
        JsonObject a = attributes.get(code);
        if (a == null) {
            for (JsonObject x : attributes.values()) if (str(x, "attribute_id").equals(code)) a = x;
        }
        if (a == null) return null;
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(a, "options")) out.add(obj("label", str(e.getAsJsonObject(), "label"), "value", str(e.getAsJsonObject(), "value")));
        return out;
    }

    JsonArray keyFeatures(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, "key_features"))
            out.add(obj("key_label", str(e.getAsJsonObject(), "label"), "key_value", str(e.getAsJsonObject(), "value")));
        return out;
    }

    /** Layered navigation of a category: price ranges and the filterable attributes, with product counts. */
    JsonArray filters(String categoryId, JsonObject store) {
        List<JsonObject> products = visibleProducts(categoryId);
        JsonArray out = new JsonArray();
        if (products.isEmpty()) return array(obj("message", "There are no products to filter in this category."));
        TreeMap<Integer, Integer> buckets = new TreeMap<>();
        for (JsonObject p : products) buckets.merge((int) (finalPrice(p) / 50) * 50, 1, Integer::sum);
        JsonArray prices = new JsonArray();
        String symbol = str(store, "currency_symbol", "$");
        for (Map.Entry<Integer, Integer> b : buckets.entrySet()) {
            int from = b.getKey(), to = from + 50;
            prices.add(obj("label", String.format(Locale.ROOT, "%s%d.00 - %s%d.99", symbol, from, symbol, to - 1),
                    "value", from + "-" + to, "count", String.valueOf(b.getValue())));
        }
        out.add(obj("name", "Price", "label", "Price", "attribute_code", "price", "value", prices));
        for (JsonElement code : arr(root, "filterable_attributes")) {
            JsonObject attr = attributes.get(code.getAsString());
            JsonArray values = new JsonArray();
            for (JsonElement o : arr(attr, "options")) {
                String v = str(o.getAsJsonObject(), "value");
                int count = 0;
                for (JsonObject p : products) if (productField(p, code.getAsString(), store).contains(v)) count++;
                if (count > 0) values.add(obj("label", str(o.getAsJsonObject(), "label"), "value", v, "count", String.valueOf(count)));
            }
            if (values.size() > 0) out.add(obj("name", text(attr, "label", store), "label", text(attr, "label", store),
                    "attribute_code", code.getAsString(), "value", values));
        }
        return out;
    }

    JsonArray storeConfigs(String base) {
        JsonArray out = new JsonArray();
        for (JsonObject s : stores) {
            String cur = str(s, "currency"), symbol = str(s, "currency_symbol");
            // Every store gets timezone UTC and weight unit lbs in this stub. Magento's store
            // configs report each store's configured values.
            out.add(obj("id", num(s, "id", 1).intValue(), "code", str(s, "code"), "website_id", num(s, "website_id", 1).intValue(),
                    "store_group_id", num(s, "store_group_id", 1).intValue(),
                    "locale", str(s, "locale_code"), "base_currency_code", cur, "default_display_currency_code", cur,
                    "timezone", "UTC", "weight_unit", "lbs", "base_url", base, "base_link_url", base,
                    "base_static_url", base + "pub/static/", "base_media_url", base + "pub/media/",
                    "secure_base_url", base, "secure_base_link_url", base, "secure_base_static_url", base + "pub/static/",
                    "secure_base_media_url", base + "pub/media/",
                    "extension_attributes", obj("store_name", str(s, "store_name"), "store_group_id", str(s, "store_group_id"),
                            "store_group_name", str(s, "store_group_name"), "locale_first", str(s, "locale"),
                            "locale_second", str(s, "locale_code"), "base_currency_symbol", symbol,
                            "default_display_currency_symbol", symbol, "security_key", "")));
        }
        return out;
    }

    /** The home page builder reply: [{status, result:{...settings, home_page_list:[slots]}}]. */
    JsonArray homePage(String base) {
        JsonObject home = objOf(root, "home");
        JsonObject result = objOf(home, "result").deepCopy();
        JsonObject defaults = objOf(home, "slot_defaults");
        JsonArray slots = new JsonArray();
        int position = 1;
        for (JsonElement e : arr(home, "slots")) {
            JsonObject slot = defaults == null ? new JsonObject() : defaults.deepCopy();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) slot.add(f.getKey(), f.getValue().deepCopy());
            if (!slot.has("slotposition")) slot.addProperty("slotposition", position);
            position++;
            slots.add(slot);
        }
        result.add("home_page_list", slots);
        String json = GSON.toJson(obj("status", true, "result", result))
                .replace("{{media_url}}", base + "pub/media/").replace("{{base_url}}", base);
        return array(new JsonParser().parse(json));
    }

    JsonArray cmsPages(JsonObject store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(root, "cms_pages")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("id", str(c, "id"), "identifier", str(c, "identifier"), "title", text(c, "title", store),
                    "content_heading", text(c, "content_heading", store), "content", text(c, "content", store),
                    "active", bool(c, "active"), "sort_order", str(c, "sort_order", "0"), "store_id", num(store, "id", 1).intValue()));
        }
        return out;
    }

    JsonArray countries(JsonObject store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(root, "countries")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = obj("id", str(c, "id"), "two_letter_abbreviation", str(c, "id"), "three_letter_abbreviation", str(c, "three"),
                    "full_name_locale", text(c, "name", store), "full_name_english", str(c, "name"));
            if (arr(c, "regions").size() > 0) o.add("available_regions", arr(c, "regions").deepCopy());
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- searchCriteria

    /** Gets the values of one field of an item, for filtering and sorting. */
    interface FieldReader<T> {
        List<String> values(T item, String field);
    }

    /** searchCriteria from the PHP-style query (filter_groups/filterGroups, sortOrders, pageSize/page_size, currentPage/current_page). */
    static final class Criteria {
        final List<List<String[]>> groups = new ArrayList<>();   // each filter: field, value, condition
        final List<String[]> sorts = new ArrayList<>();          // field, direction
        Integer pageSize;
        int currentPage = 1;

        @SuppressWarnings("unchecked")
        static Criteria from(Map<String, Object> query) {
            Criteria c = new Criteria();
            Object sc = find(query, "searchcriteria");
            if (!(sc instanceof Map)) return c;
            Map<String, Object> m = (Map<String, Object>) sc;
            Object groups = find(m, "filtergroups");
            if (groups instanceof Map) {
                for (Object g : sortedValues((Map<String, Object>) groups)) {
                    Object filters = g instanceof Map ? find((Map<String, Object>) g, "filters") : null;
                    if (!(filters instanceof Map)) continue;
                    List<String[]> group = new ArrayList<>();
                    for (Object f : sortedValues((Map<String, Object>) filters)) {
                        if (!(f instanceof Map)) continue;
                        Map<String, Object> fm = (Map<String, Object>) f;
                        Object field = find(fm, "field");
                        if (field == null) continue;
                        Object value = find(fm, "value");
                        Object cond = find(fm, "conditiontype");
                        group.add(new String[]{field.toString(), value == null ? "" : value.toString(),
                                cond == null ? "eq" : cond.toString().toLowerCase(Locale.ROOT)});
                    }
                    if (!group.isEmpty()) c.groups.add(group);
                }
            }
            Object sorts = find(m, "sortorders");
            if (sorts instanceof Map) {
                for (Object s : sortedValues((Map<String, Object>) sorts)) {
                    if (!(s instanceof Map)) continue;
                    Object field = find((Map<String, Object>) s, "field");
                    Object dir = find((Map<String, Object>) s, "direction");
                    if (field != null) c.sorts.add(new String[]{field.toString(), dir == null ? "ASC" : dir.toString().toUpperCase(Locale.ROOT)});
                }
            }
            Object size = find(m, "pagesize");
            Object page = find(m, "currentpage");
            try { if (size != null && !size.toString().isEmpty()) c.pageSize = Integer.parseInt(size.toString().trim()); } catch (NumberFormatException ignored) { }
            try { if (page != null && !page.toString().isEmpty()) c.currentPage = Math.max(1, Integer.parseInt(page.toString().trim())); } catch (NumberFormatException ignored) { }
            return c;
        }

        /** Key lookup ignoring case and underscores, so filter_groups = filterGroups, page_size = pageSize. */
        private static Object find(Map<String, Object> m, String normalized) {
            for (Map.Entry<String, Object> e : m.entrySet())
                if (e.getKey().replace("_", "").toLowerCase(Locale.ROOT).equals(normalized)) return e.getValue();
            return null;
        }

        private static List<Object> sortedValues(Map<String, Object> m) {
            TreeMap<Integer, Object> numbered = new TreeMap<>();
            List<Object> rest = new ArrayList<>();
            for (Map.Entry<String, Object> e : m.entrySet()) {
                try { numbered.put(Integer.parseInt(e.getKey()), e.getValue()); } catch (NumberFormatException x) { rest.add(e.getValue()); }
            }
            List<Object> out = new ArrayList<>(numbered.values());
            out.addAll(rest);
            return out;
        }

        /** Filters (groups AND-ed, filters in a group OR-ed but category_id AND-ed), sorts and pages; returns {items, search_criteria, total_count}. */
        <T> JsonObject apply(List<T> all, FieldReader<T> reader, java.util.function.Function<T, JsonElement> render) {
            List<T> hits = new ArrayList<>();
            for (T item : all) {
                boolean ok = true;
                for (List<String[]> group : groups) {
                    // As Magento's product search: a group's category_id filters are AND-ed with its other filters.
                    boolean anyCategory = false, hasCategory = false, any = false, hasOther = false;
                    for (String[] f : group) {
                        boolean hit = matches(reader.values(item, f[0]), f[1], f[2]);
                        if (f[0].equals("category_id")) { hasCategory = true; anyCategory |= hit; } else { hasOther = true; any |= hit; }
                    }
                    if ((hasCategory && !anyCategory) || (hasOther && !any)) { ok = false; break; }
                }
                if (ok) hits.add(item);
            }
            if (!sorts.isEmpty()) {
                Comparator<T> cmp = null;
                for (String[] s : sorts) {
                    final String field = s[0];
                    Comparator<T> one = (a, b) -> compareValues(first(reader.values(a, field)), first(reader.values(b, field)));
                    if (s[1].startsWith("DESC")) one = one.reversed();
                    cmp = cmp == null ? one : cmp.thenComparing(one);
                }
                hits.sort(cmp);
            }
            int total = hits.size();
            List<T> page = hits;
            if (pageSize != null && pageSize > 0) {
                int from = (currentPage - 1) * pageSize;
                page = from >= total ? Collections.<T>emptyList() : hits.subList(from, Math.min(total, from + pageSize));
            }
            JsonArray items = new JsonArray();
            for (T item : page) items.add(render.apply(item));
            return obj("items", items, "search_criteria", echo(), "total_count", total);
        }

        private JsonObject echo() {
            JsonArray gs = new JsonArray();
            for (List<String[]> group : groups) {
                JsonArray fs = new JsonArray();
                for (String[] f : group) fs.add(obj("field", f[0], "value", f[1], "condition_type", f[2]));
                gs.add(obj("filters", fs));
            }
            JsonArray ss = new JsonArray();
            for (String[] s : sorts) ss.add(obj("field", s[0], "direction", s[1]));
            JsonObject o = obj("filter_groups", gs, "sort_orders", ss);
            if (pageSize != null) o.addProperty("page_size", pageSize);
            o.addProperty("current_page", currentPage);
            return o;
        }

        private static String first(List<String> values) {
            return values.isEmpty() ? null : values.get(0);
        }

        static int compareValues(String a, String b) {
            if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
            try {
                return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
            } catch (NumberFormatException e) {
                return a.compareToIgnoreCase(b);
            }
        }

        static boolean matches(List<String> values, String target, String cond) {
            switch (cond) {
                case "like": {
                    Pattern p = likePattern(target);
                    for (String v : values) if (p.matcher(v).matches()) return true;
                    return false;
                }
                case "nlike": return !matches(values, target, "like");
                case "neq": return !matches(values, target, "eq");
                case "gt": case "lt": case "gteq": case "lteq": case "from": case "to":
                    for (String v : values) {
                        int c = compareValues(v, target);
                        if ((cond.equals("gt") && c > 0) || (cond.equals("lt") && c < 0)
                                || ((cond.equals("gteq") || cond.equals("from")) && c >= 0)
                                || ((cond.equals("lteq") || cond.equals("to")) && c <= 0)) return true;
                    }
                    return false;
                case "in": case "finset": {
                    for (String t : target.split(","))
                        for (String v : values)
                            for (String part : v.split(",")) if (part.trim().equalsIgnoreCase(t.trim())) return true;
                    return false;
                }
                case "nin": return !matches(values, target, "in");
                case "null": return values.isEmpty();
                case "notnull": return !values.isEmpty();
                default:
                    for (String v : values) if (v.equalsIgnoreCase(target)) return true;
                    return false;
            }
        }

        /** SQL LIKE: % any run, _ one character, backslash escapes the next character; case-insensitive. */
        static Pattern likePattern(String like) {
            StringBuilder re = new StringBuilder();
            for (int i = 0; i < like.length(); i++) {
                char ch = like.charAt(i);
                if (ch == '\\' && i + 1 < like.length()) re.append(Pattern.quote(String.valueOf(like.charAt(++i))));
                else if (ch == '%') re.append(".*");
                else if (ch == '_') re.append('.');
                else re.append(Pattern.quote(String.valueOf(ch)));
            }
            return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
        }
    }

    // ---------------------------------------------------------------- images

    /** A solid-colour PNG; the colour comes from a colour word in the path (red, blue, ...) or from its hash. */
    static byte[] png(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        String[][] words = {{"red", "C62828"}, {"blue", "1565C0"}, {"black", "212121"}, {"white", "ECEFF1"},
                {"green", "2E7D32"}, {"yellow", "F9A825"}, {"back", "78909C"}};
        int rgb = (p.hashCode() & 0x7F7F7F) + 0x404040;
        for (String[] w : words) if (p.contains(w[0])) { rgb = Integer.parseInt(w[1], 16); break; }
        return png(240, 240, rgb);
    }

    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
