/*
 * Redeclares RxJava's Function.apply without its checked Exception, so callers need no try block.
 */
package app.function;

import io.reactivex.functions.Function;

public interface Transformer<T, R> extends Function<T, R> {
    R apply(T t);
}
