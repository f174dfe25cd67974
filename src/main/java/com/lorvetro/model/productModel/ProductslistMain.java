package com.lorvetro.model.productModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type of ProductlistService. Callers only name the type (no member is used); the generated
 * id is there because ORMLite cannot create a table for a class without a @DatabaseField.
 */
@DatabaseTable(tableName = "ProductslistMain")
public class ProductslistMain {

    /**
     * Row id assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int localId;

    public ProductslistMain() {
        // ORMLite needs a no-arg constructor.
    }
}
