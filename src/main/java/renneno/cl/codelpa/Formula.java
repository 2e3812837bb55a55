/*
 * Holds one formula for a colour: the ids and names of its colour, product and base, plus its
 * primer, tolerance and spectrum name. It also collects the concentrates and formats that go with
 * it. The constructor sets the scalar fields once, with no setters, while the two lists start
 * empty and grow through addFormulaConcentrate and addFormat.
 */
package renneno.cl.codelpa;

import java.util.ArrayList;

/**
 * Represents the Formula data of a Color.
 */

final class Formula {

    //<editor-fold desc="Class constants and attributes">
    private static final String TAG = "Formula";
    private Integer colorId;
    private String colorName;
    private Integer productId;
    private String productName;
    private Integer formulaId;
    private Integer baseId;
    private String baseName;
    private String primer;
    private String tolerance;
    private String spectrumName;
    /**
     * Filled only through addFormulaConcentrate; entries keep the order in which they were added.
     */
    private ArrayList<FormulaConcentrate> FormulaConcentrates;// containes all the Concentrates in the Formula
    /**
     * Filled only through addFormat, in the order the formats are added.
     */
    private ArrayList<Format> Formats;// containes all the Formats in the Formula
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public Formula(Integer color_id,
                   String color_name,
                   Integer product_id,
                   String product_name,
                   Integer formula_id,
                   Integer base_id,
                   String base_name,
                   String primer,
                   String tolerance,
                   String espectrum_name) {
        this.colorId = color_id;
        this.colorName = color_name;
        this.productId = product_id;
        this.productName = product_name;
        this.formulaId = formula_id;
        this.baseId = base_id;
        this.baseName = base_name;
        this.primer = primer;
        this.tolerance = tolerance;
        // The constructor argument espectrum_name is stored in the field spectrumName.
        this.spectrumName = espectrum_name;
        // Both lists start empty, never null, so callers can iterate them even before anything is
        // added.
        this.FormulaConcentrates = new ArrayList<>();
        this.Formats = new ArrayList<>();
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">
    public Integer getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getFormulaId() {
        return formulaId;
    }

    public Integer getBaseId() {
        return baseId;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getPrimer() {
        return primer;
    }

    public String getTolerance() {
        return tolerance;
    }

    public String getSpectrumName() {
        return spectrumName;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this formula too.
     */
    public ArrayList<FormulaConcentrate> getFormulaConcentrates() {
        return FormulaConcentrates;
    }

    public ArrayList<Format> getFormats() {
        return Formats;
    }

    /**
     * Appends without any check, so adding the same concentrate twice leaves it in the list twice.
     */
    public void addFormulaConcentrate(FormulaConcentrate formulaConcentrate)
    {
        this.FormulaConcentrates.add(formulaConcentrate);
    }

    /**
     * Appends without any check; a repeated format is kept twice, in the order added.
     */
    public void addFormat(Format format)
    {
        this.Formats.add(format);
    }
    //</editor-fold>
}
