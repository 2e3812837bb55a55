package renneno.cl.codelpa;

/**
 * Concentrate in a Formula.
 */

final class FormulaConcentrate
{
    //<editor-fold desc="Class constants and attributes">
    private static final String TAG = "FormulaConcentrate";
    private Integer formulaId;
    private Integer concentrateId;
    private String concentrateName;
    private Double baseAmount;
    private Double amount;
    final static int baseUnit = 48;// quantity of concentrate to take as unit of reference of the concentrate contents (48 = 1l / 4 = 250cc). the base unit is 1, used to calculate the concentrate quantity in a formato (format/baseUnit).
    //</editor-fold>

    //<editor-fold desc="Constructor">
    FormulaConcentrate(Integer formulaId, Integer concentrateId, String concentrateName, Double baseAmount)
    {
        this.formulaId = formulaId;
        this.concentrateId = concentrateId;
        this.concentrateName = concentrateName;
        this.baseAmount = baseAmount;
        this.amount = baseAmount;
        logData();
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">
    public Integer getConcentrateId() {
        return concentrateId;
    }

    public String getConcentrateName() {
        return concentrateName;
    }

    public Double getBaseAmount() {
        return baseAmount;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
    //</editor-fold>

    //<editor-fold desc="Private methods">
    private void logData()
    {
    }
    //</editor-fold>
}
