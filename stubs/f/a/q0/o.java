// Stand-in for RxJava 2's io.reactivex.functions.Function under its obfuscated name f.a.q0.o.
package f.a.q0;

import io.reactivex.functions.Function;

public interface o<T, R> extends Function<T, R> {
}
