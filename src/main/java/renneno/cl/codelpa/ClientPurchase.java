/*
 * Fields are set only by the constructor and have no setters, so an instance never changes after
 * creation. The date and motive are kept exactly as the strings passed in.
 */
package renneno.cl.codelpa;

final class ClientPurchase {
    /*
    * Esta clase es utilizada como un objeto con la finalidad
    * de incorporar una compra a una lista, y asi, mostrarla
    * en un ListView
    * */

    private int id;
    private String date;
    private String motive;

    ClientPurchase( int id, String date, String motive ) {
        this.id = id;
        this.date = date;
        this.motive = motive;
    }

    int getId() {
        return id;
    }

    String getDate() {
        return date;
    }

    String getMotive() {
        return motive;
    }
}
