-- The database shipped with the app as asset "4": every table and column that CodelpaContract and
-- the queries name, one enterprise and one user of it (password "codelpa", stored as its md5).
CREATE TABLE empresa (rut TEXT PRIMARY KEY, nombre TEXT, direccion TEXT, email TEXT, estado INTEGER);
CREATE TABLE usuario (id_usuario INTEGER PRIMARY KEY, rut_empresa TEXT REFERENCES empresa (rut),
    username TEXT UNIQUE, password TEXT, password_app TEXT, email TEXT, remember_token TEXT,
    prioridad INTEGER);
CREATE TABLE cliente (rut TEXT PRIMARY KEY, nombre TEXT, apellido TEXT, direccion TEXT);
CREATE TABLE compra (id_compra INTEGER PRIMARY KEY, rut_empresa TEXT REFERENCES empresa (rut),
    rut_cliente TEXT REFERENCES cliente (rut), fecha TEXT, motivo TEXT);
CREATE TABLE detalle (id_detalle INTEGER PRIMARY KEY, id_compra INTEGER, producto TEXT, base TEXT,
    formato TEXT, color TEXT);
CREATE TABLE preparacion (id_detalle INTEGER, concentrado TEXT, cantidad REAL);
CREATE TABLE producto (id_producto INTEGER PRIMARY KEY, nombre TEXT);
CREATE TABLE base (id_base INTEGER PRIMARY KEY, nombre TEXT);
CREATE TABLE pb (id_producto INTEGER, id_base INTEGER);
CREATE TABLE concentrado (id_concentrado INTEGER PRIMARY KEY, nombre TEXT, colorHex TEXT);
CREATE TABLE cartilla (id_cartilla INTEGER PRIMARY KEY, nombre TEXT);
CREATE TABLE clasificacion (id_clasificacion INTEGER PRIMARY KEY, nombre TEXT);
CREATE TABLE color (id_color INTEGER PRIMARY KEY, nombre TEXT);
CREATE TABLE formato (id_formato INTEGER PRIMARY KEY, nombre TEXT, factor REAL);
CREATE TABLE formula (id_formula INTEGER PRIMARY KEY, id_producto INTEGER, id_base INTEGER,
    id_color INTEGER, id_cartilla INTEGER, id_clasificacion INTEGER, primer TEXT, id_formato INTEGER,
    tolerancia TEXT);
CREATE TABLE fcon (id_formula INTEGER, id_concentrado INTEGER, cantidad REAL);
CREATE TABLE format_product (product_id INTEGER, format_id INTEGER);
CREATE TABLE ebpf (id_ebpf INTEGER PRIMARY KEY, rut_empresa TEXT, id_producto INTEGER,
    id_formato INTEGER, id_base INTEGER, p_venta REAL, p_costo REAL);
CREATE TABLE econ (id_econ INTEGER PRIMARY KEY, rut_empresa TEXT, id_concentrado INTEGER,
    p_venta REAL, p_costo REAL, p_linea REAL);

INSERT INTO empresa VALUES ('76.543.210-3', 'Pinturas del Centro', 'Av. Principal 100', 'contacto@pinturas.example', 1);
INSERT INTO usuario (rut_empresa, username, password_app, email, prioridad)
    VALUES ('76.543.210-3', 'vendedor', '10df88622af190a5c982a748a474980c', 'vendedor@pinturas.example', 1);
