/*
 * Pairs a display name with a boxed numeric amount for one row of the preparation detail list.
 */
package renneno.cl.codelpa;

final class DetailPreparation {

    private String name;
    private Double amount;

    DetailPreparation(String name, Double amount){
        this.name = name;
        this.amount = amount;
    }

    String getName(){
        return name;
    }
    Double getAmount(){
        return amount;
    }
}
