package callback;

/**
 * Told the outcome of a PermissionUtils request.
 */
public interface PermissionCallback<T> {

    /** Called with the permissions granted, when at least one was. */
    void onGranted(T granted);
}
