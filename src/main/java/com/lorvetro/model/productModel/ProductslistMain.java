package com.lorvetro.model.productModel;

/**
 * Type named by the product list screens. Callers only name the type (no member is used).
 */
public class ProductslistMain {
}
