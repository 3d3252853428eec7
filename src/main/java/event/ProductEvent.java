/*
 * Holds a numeric type and a string id, both set once in public final fields.
 */
package event;

/**
 * Asks for the goods of a category (type 1, id: the category's id).
 */
public class ProductEvent {

    public final int type;
    public final String id;

    public ProductEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
