package event;

/**
 * The user's bank card was saved.
 */
public class BankCardChangedEvent {
}
