// Stand-in for the host platform: the SQL dialect of a database product.
package com.fr.data.core.db.dialect;

public class Dialect {

    private final String productName;

    public Dialect(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }
}
