/*
 * Holds a numeric type that is set once in the constructor and read through getType.
 */
package event;

/**
 * Asks the open screens to load a part again; type 2: the draw records of a product (after the
 * user joined a draw).
 */
public class RefreshEvent {

    private final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
