/*
 * Value holder for one line of a client purchase: a detail id plus product, base, format and color
 * names. It is filled only through the constructor and read through package-private getters.
 */
package renneno.cl.codelpa;

final class PurchaseDetail {
    private int detailId;
    private String productName;
    private String baseName;
    private String formatName;
    private String colorName;

    /**
     * Stores the arguments exactly as given, with no checks.
     */
    PurchaseDetail(int detailId, String productName, String baseName, String formatName,
                   String colorName) {
        this.detailId = detailId;
        this.productName = productName;
        this.baseName = baseName;
        this.formatName = formatName;
        this.colorName = colorName;
    }

    int getDetailId() {
        return detailId;
    }

    String getProductName() {
        return productName;
    }

    String getBaseName() {
        return baseName;
    }

    String getFormatName() {
        return formatName;
    }

    String getColorName() {
        return colorName;
    }
}
