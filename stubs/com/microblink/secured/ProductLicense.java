// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the product and version a licence is for.
package com.microblink.secured;

final class ProductLicense {
    private final Product product;
    private final String version;

    ProductLicense(Product product, String version) {
        this.product = product;
        this.version = version;
    }

    Product getProduct() {
        return product;
    }

    String getVersion() {
        return version;
    }
}
