/*
 * Holds the table and column names of the app's SQLite schema, one nested class per table, so
 * activities build projections, selections and sort orders from constants instead of literal
 * strings. The classes only hold strings; queries pass them to CodelpaDbHelper.query, and a value
 * here must match the name in the schema exactly. Each nested class implements BaseColumns and so
 * inherits _ID and _COUNT, while the queries in the activities select and filter on the table's
 * own named id columns.
 */
package renneno.cl.codelpa;

import android.provider.BaseColumns;

final class CodelpaContract {

    /**
     * To avoid instantiating the contract class.
     */
    private CodelpaContract() {
    }

    static class CodelpaUsuario implements BaseColumns {
        static final String TABLE_NAME = "usuario";
        static final String idUsuario = "id_usuario";
        static final String rutEmpresa = "rut_empresa";
        static final String username = "username";
        static final String password = "password";
        static final String password_app = "password_app";
        static final String email = "email";
        static final String rememberToken = "remember_token";
        static final String prioridad = "prioridad";
    }

    /**
     * existsClient filters on rut and reads nombre and apellido from the first matching row.
     */
    static class CodelpaCliente implements BaseColumns {
        static final String TABLE_NAME = "cliente";
        static final String rut = "rut";
        static final String nombre = "nombre";
        static final String apellido = "apellido";
        static final String direccion = "direccion";
    }

    /**
     * ClientPurchaseHistoryActivity filters on rut_cliente and rut_empresa together, so a purchase
     * shows only when both match, and sorts by fecha descending using SQLite's ordering of the
     * stored values.
     */
    static class CodelpaCompra implements BaseColumns {
        static final String TABLE_NAME = "compra";
        static final String idCompra = "id_compra";
        static final String rutEmpresa = "rut_empresa";
        static final String rutCliente = "rut_cliente";
        static final String fecha = "fecha";
        static final String motivo = "motivo";
    }

    /**
     * id_compra holds the value ClientPurchaseDetailActivity receives as the purchase id; it
     * selects on it and reads producto, base, formato and color as strings.
     */
    static class CodelpaDetalle implements BaseColumns {
        static final String TABLE_NAME = "detalle";
        static final String idDetalle = "id_detalle";
        static final String idCompra = "id_compra";
        static final String producto = "producto";
        static final String base = "base";
        static final String formato = "formato";
        static final String color = "color";
    }

    /**
     * ClientPurchasePreparationActivity selects rows by id_detalle and reads concentrado as a
     * string and cantidad with getDouble.
     */
    static class CodelpaPreparacion implements BaseColumns {
        static final String TABLE_NAME = "preparacion";
        /**
         * Same column name as CodelpaDetalle.idDetalle; the value is the detail id passed on from
         * the detail screen.
         */
        static final String idDetalle = "id_detalle";
        static final String concentrado = "concentrado";
        static final String cantidad = "cantidad";
    }

    static class CodelpaProducto implements BaseColumns {
        static final String TABLE_NAME = "producto";
        static final String idProducto = "id_producto";
        static final String nombre = "nombre";
    }

    static class CodelpaBase implements BaseColumns {
        static final String TABLE_NAME = "base";
        static final String idBase = "id_base";
        static final String nombre = "nombre";
    }

    /**
     * Has only id_producto and id_base, the same column names as the id columns of CodelpaProducto
     * and CodelpaBase.
     */
    static class CodelpaPb implements BaseColumns {
        static final String TABLE_NAME = "pb";
        static final String idProducto = "id_producto";
        static final String idBase = "id_base";
    }

    static class CodelpaConcentrado implements BaseColumns {
        static final String TABLE_NAME = "concentrado";
        static final String idConcentrado = "id_concentrado";
        static final String nombre = "nombre";
        /**
         * Unlike the other columns, this value is camel case, so code referring to it must use the
         * constant rather than a snake_case guess.
         */
        static final String colorHex = "colorHex";
    }

    static class CodelpaCartilla implements BaseColumns {
        static final String TABLE_NAME = "cartilla";
        static final String idCartilla = "id_cartilla";
        static final String nombre = "nombre";
    }

    static class CodelpaClasificacion implements BaseColumns {
        static final String TABLE_NAME = "clasificacion";
        static final String idClasificacion = "id_clasificacion";
        static final String nombre = "nombre";
    }

    /**
     * Refers to product, base, color, cartilla, clasificacion and formato through their id column
     * names, plus primer and tolerancia values of its own.
     */
    static class CodelpaFormula implements BaseColumns {
        static final String TABLE_NAME = "formula";
        static final String idFormula = "id_formula";
        static final String idProducto = "id_producto";
        static final String idBase = "id_base";
        static final String idColor = "id_color";
        static final String idCartilla = "id_cartilla";
        static final String idClasificacion = "id_clasificacion";
        static final String primer = "primer";
        static final String idFormato = "id_formato";
        static final String tolerancia = "tolerancia";
    }

    /**
     * Pairs id_formula with id_concentrado and a cantidad, using the id column names of
     * CodelpaFormula and CodelpaConcentrado.
     */
    static class CodelpaFcon implements BaseColumns {
        static final String TABLE_NAME = "fcon";
        static final String idFormula = "id_formula";
        static final String idConcentrado = "id_concentrado";
        static final String cantidad = "cantidad";
    }

    static class CodelpaFormato implements BaseColumns {
        static final String TABLE_NAME = "formato";
        static final String idFormato = "id_formato";
        static final String nombre = "nombre";
        static final String factor = "factor";
    }

    static class CodelpaColor implements BaseColumns {
        static final String TABLE_NAME = "color";
        static final String idColor = "id_color";
        static final String nombre = "nombre";
    }

    /**
     * Keyed by rut_empresa with product, format and base ids, and holding p_venta and p_costo.
     */
    static class CodelpaEbpf implements BaseColumns {
        static final String TABLE_NAME = "ebpf";
        static final String idEbpf = "id_ebpf";
        static final String rutEmpresa = "rut_empresa";
        static final String idProducto = "id_producto";
        static final String idFormato = "id_formato";
        static final String idBase = "id_base";
        static final String pVenta = "p_venta";
        static final String pCosto = "p_costo";
    }

    /**
     * Keyed by rut_empresa and id_concentrado, and holding p_venta, p_costo and p_linea.
     */
    static class CodelpaEcon implements BaseColumns {
        static final String TABLE_NAME = "econ";
        static final String idEcon = "id_econ";
        static final String rutEmpresa = "rut_empresa";
        static final String idConcentrado = "id_concentrado";
        static final String pVenta = "p_venta";
        static final String pCosto = "p_costo";
        static final String pLinea = "p_linea";
    }

    /**
     * rut is the key column here; other tables hold a rut as rut_empresa.
     */
    static class CodelpaEmpresa implements BaseColumns {
        static final String TABLE_NAME = "empresa";
        static final String rut = "rut";
        static final String nombre = "nombre";
        static final String direccion = "direccion";
        static final String email = "email";
        static final String estado = "estado";
    }

    /**
     * Both the table and column names use English words, unlike the other tables, and the
     * constants keep the column names as they stand.
     */
    static class CodelpaFormatProduct implements BaseColumns {
        static final String TABLE_NAME = "format_product";
        static final String product_id = "product_id";
        static final String format_id = "format_id";
    }

}
