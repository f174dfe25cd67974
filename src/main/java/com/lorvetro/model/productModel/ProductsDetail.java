package com.lorvetro.model.productModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * One product. Parsed with Gson from a product JSON (id, sku, name, price, type_id,
 * media_gallery_entries, product_links, extension_attributes); the other values are set by the
 * parsers afterwards. Category list pages are stored by ProductdetailService in table
 * "ProductDetail", which callers query with raw SQL on the columns "categoryId" and
 * "currentPage". Only the scalar fields are columns: the lists and extension attributes of a row
 * read back from the database are null.
 */
@DatabaseTable(tableName = "ProductDetail")
public class ProductsDetail {

    /**
     * Row id assigned by the database on insert (the product's own id is idProduct).
     */
    @DatabaseField(generatedId = true)
    private int localId;

    @Expose
    @SerializedName("id")
    @DatabaseField
    private int idProduct;

    @Expose
    @SerializedName("sku")
    @DatabaseField
    private String sku;

    @Expose
    @SerializedName("name")
    @DatabaseField
    private String name;

    @Expose
    @SerializedName("price")
    @DatabaseField
    private double price;

    @Expose
    @SerializedName("type_id")
    @DatabaseField
    private String typeId;

    @Expose
    @SerializedName("media_gallery_entries")
    private List<MediaGalleryEntry> mediaGalleryEntries;

    @Expose
    @SerializedName("product_links")
    private List<ProductsLinks> productLinks;

    @Expose
    @SerializedName("extension_attributes")
    private ExtensionAttributes extensionAttributes;

    @DatabaseField(columnName = "categoryId")
    private String categoryId;

    @DatabaseField(columnName = "currentPage")
    private String currentPage;

    @DatabaseField
    private int totalCount;

    @DatabaseField
    private String description;

    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private String specialPrice;

    @DatabaseField
    private String finalPrice;

    /**
     * The options array as JSON text. Named mOptions, not options, so that Gson does not try to
     * read the product JSON's "options" array into this String.
     */
    @DatabaseField
    private String mOptions;

    @DatabaseField
    private int optionsFlag;

    @DatabaseField
    private String checkoption;

    @DatabaseField
    private String attributeId;

    @DatabaseField
    private int customStockQty;

    @DatabaseField
    private int customStockStatus;

    @DatabaseField
    private String urlKey;

    /**
     * The product's custom options (top-level "options" array) as JSON text.
     */
    @DatabaseField
    private String simplecustomoption;

    /**
     * Quantity in the cart, set by the list screen from the local cart table.
     */
    private int quantity;

    /**
     * Values of the single configurable option, built by the list screen.
     */
    private List<AttributeValue> productAttributeList;

    public ProductsDetail() {
        // ORMLite and Gson need a no-arg constructor.
    }

    public int getIdProduct() {
        return idProduct;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Takes a double because callers pass both int and double amounts.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public String getTypeId() {
        return typeId;
    }

    public List<MediaGalleryEntry> getMediaGalleryEntries() {
        return mediaGalleryEntries;
    }

    public void setMediaGalleryEntries(List<MediaGalleryEntry> mediaGalleryEntries) {
        this.mediaGalleryEntries = mediaGalleryEntries;
    }

    public List<ProductsLinks> getProductLinks() {
        return productLinks;
    }

    public ExtensionAttributes getExtensionAttributes() {
        return extensionAttributes;
    }

    public void setExtensionAttributes(ExtensionAttributes extensionAttributes) {
        this.extensionAttributes = extensionAttributes;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getOptions() {
        return mOptions;
    }

    public void setOptions(String options) {
        this.mOptions = options;
    }

    public void setOptionsFlag(int optionsFlag) {
        this.optionsFlag = optionsFlag;
    }

    public String getcheckoption() {
        return checkoption;
    }

    public void setcheckoption(String checkoption) {
        this.checkoption = checkoption;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public int getCustomStockQty() {
        return customStockQty;
    }

    public void setCustomStockQty(int customStockQty) {
        this.customStockQty = customStockQty;
    }

    public int getCustomStockStatus() {
        return customStockStatus;
    }

    public void setCustomStockStatus(int customStockStatus) {
        this.customStockStatus = customStockStatus;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getSimplecustomoption() {
        return simplecustomoption;
    }

    public void setSimplecustomoption(String simplecustomoption) {
        this.simplecustomoption = simplecustomoption;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public List<AttributeValue> getProductAttributeList() {
        return productAttributeList;
    }

    public void setProductAttributeList(List<AttributeValue> productAttributeList) {
        this.productAttributeList = productAttributeList;
    }
}
