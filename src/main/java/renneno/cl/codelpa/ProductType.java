/*
 * Holds one product type found for a color: identifiers and names taken from a query row, plus two
 * lists, of formats and of concentrates, that start empty and are filled by callers through the
 * list getters. ProductConcentrate and ProductFormat are inner, non-static classes, so each
 * instance is created through an existing ProductType. ProductConcentrate keeps its starting
 * amount in baseAmount while amount can change, and ProductFormat keeps two price totals that
 * start at zero and are set from outside.
 */
package renneno.cl.codelpa;

import java.util.ArrayList;

// Class for encapsulate info of product type.
final class ProductType
{
    // Debugging TAG.
    private static final String TAG = "ProductType";

    // Members of this class.
    private Integer idColor;
    private String nameColor;
    private Integer idProduct;
    private String nameProduct;
    private Integer idFormula;
    private Integer idBase;
    private String nameBase;
    private String primer;
    private String tolerance;
    /**
     * Created in the constructor and never reassigned, so the list getters always return a
     * non-null list.
     */
    private ArrayList<ProductFormat> mProductFormats;
    private ArrayList<ProductConcentrate> mProductConcentrates;
    private String spectrumName;

    // Class constructor.
    ProductType(int idColor, String nameColor, int idProduct, String nameProduct, int idFormula, int idBase, String nameBase, String primer, String tolerance,
                String spectrumName) {
        // The int parameters are boxed into Integer fields, so the id getters never return null.
        this.idColor = idColor;
        this.nameColor = nameColor;
        this.idProduct = idProduct;
        this.nameProduct = nameProduct;
        this.idFormula = idFormula;
        this.idBase = idBase;
        this.nameBase = nameBase;
        this.primer = primer;
        this.tolerance = tolerance;
        // Both lists start empty; nothing in this class fills them.
        this.mProductFormats = new ArrayList<>();
        this.mProductConcentrates = new ArrayList<>();

        this.spectrumName = spectrumName;
    }

    Integer getIdColor() {
        return idColor;
    }

    String getNameColor() {
        return nameColor;
    }

    Integer getIdProduct() {
        return idProduct;
    }

    String getNameProduct() {
        return nameProduct;
    }

    Integer getIdFormula() {
        return idFormula;
    }

    Integer getIdBase() {
        return idBase;
    }

    String getNameBase() {
        return nameBase;
    }

    String getPrimer() {
        return primer;
    }

    String getTolerance() {
        return tolerance;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this ProductType.
     */
    ArrayList<ProductFormat> getmProductFormats() {
        return mProductFormats;
    }

    ArrayList<ProductConcentrate> getmProductConcentrates() {
        return mProductConcentrates;
    }

    String getSpectrumName() {
        return spectrumName;
    }


    void logData() {}

    /**
     * As an inner class it needs an enclosing ProductType, created as productType.new
     * ProductConcentrate(...).
     */
    class ProductConcentrate
    {
        // Debugging TAG.
        private static final String TAG = "ProductConcentrate";

        // Constants members of this class.
        static final int baseUnit = 48;

        // Members of this class.
        private Integer id;
        private String name;
        private Double baseAmount;
        private Double amount;
        private Double pLinea;

        /**
         * baseAmount and amount start equal; setAmount changes only amount, so baseAmount keeps
         * the value given here.
         */
        ProductConcentrate(Integer id, String name, Double amount, Double pLinea){
            this.id = id;
            this.name = name;
            this.baseAmount = amount;
            this.amount = amount;
            this.pLinea = pLinea;
        }

        /*
          Getters and setters methods.
         */

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        Double getBaseAmount() {
            return baseAmount;
        }

        /**
         * ProductConcentrateAdapter passes this value and baseUnit (48) to
         * Util.getResultOfDivision and Util.getModuloOf to build the shown amount text.
         */
        Double getAmount() {
            return amount;
        }

        void setAmount(Double amount) {
            this.amount = amount;
        }

        Double getpLinea() {
            return pLinea;
        }

        void setpLinea(Double pLinea) {
            this.pLinea = pLinea;
        }

        void logData() {}
    }

    /**
     * Also an inner class, so each instance is tied to the ProductType it was created through.
     */
    class ProductFormat
    {
        // Debugging TAG.
        private static final String TAG = "ProductFormat";

        // Members of this class.
        private Integer id;
        private String name;
        private Double factor;
        private Double pSell;
        private Double totalPriceOfConcentrates;
        private Double totalPrice;

        ProductFormat(Integer id, String name, Double factor, Double pSell){
            this.id = id;
            this.name = name;
            this.factor = factor;
            this.pSell = pSell;
            // The chained assignment sets both totals to 0.0, so their getters return 0.0 rather
            // than null before any setter runs.
            this.totalPrice = this.totalPriceOfConcentrates = 0.0;
        }

        /*
          Getters and setters methods.
         */

        Integer getId() {
            return id;
        }

        String getName() {
            return name;
        }

        Double getFactor() {
            return factor;
        }

        Double getpSell() {
            return pSell;
        }

        Double getTotalPriceOfConcentrates() {
            return totalPriceOfConcentrates;
        }

        void setTotalPriceOfConcentrates(Double totalPriceOfConcentrates) {
            this.totalPriceOfConcentrates = totalPriceOfConcentrates;
        }

        Double getTotalPrice() {
            return totalPrice;
        }

        void setTotalPrice(Double totalPrice) {
            this.totalPrice = totalPrice;
        }

        void logData() {}
    }
}
