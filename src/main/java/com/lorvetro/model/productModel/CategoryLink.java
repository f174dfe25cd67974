package com.lorvetro.model.productModel;

/**
 * One element of a product's extension_attributes.category_links. Callers only collect these
 * into ExtensionAttributes; no member is read, so no JSON key is mapped.
 */
public class CategoryLink {
}
