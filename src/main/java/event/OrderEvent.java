/*
 * Holds one order number string, read through its public final field.
 */
package event;

/**
 * A web page reported an order by its number.
 */
public class OrderEvent {

    public final String orderNum;

    public OrderEvent(String orderNum) {
        this.orderNum = orderNum;
    }
}
