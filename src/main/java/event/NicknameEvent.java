package event;

/**
 * The user's nickname was changed.
 */
public class NicknameEvent {
}
