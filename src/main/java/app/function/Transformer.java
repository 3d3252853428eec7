package app.function;

/**
 * Single-method mapping from a T to an R.
 */
public interface Transformer<T, R> {
    R apply(T t);
}
