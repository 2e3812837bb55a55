package renneno.cl.codelpa;

/**
 * Class that represents the Paint Formats.
 */

final class Format {

    //<editor-fold desc="Class constants and attributes">
    private static final String TAG = "Format";
    private Integer id;
    private String name;
    private Double factor;// the unit is 1 liter. E.g.:liter (1), galon (3.78541), 4.75liters (4.75), etc.
    //</editor-fold>

    //<editor-fold desc="Constructor">
    Format(Integer id, String name, Double factor) {
        this.id = id;
        this.name = name;
        this.factor = factor;
        logData();
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getFactor() {
        return factor;
    }
    //</editor-fold>

    //<editor-fold desc="Private methods">
    private void logData()
    {
    }
    //</editor-fold>
}
