/*
 * Carries one string type, set once at construction in a final field.
 */
package event;

/**
 * A message a web page sent to the app, by its type.
 */
public class MessageEvent {

    public final String eventType;

    public MessageEvent(String eventType) {
        this.eventType = eventType;
    }
}
