// Stand-in for RxJava 2's io.reactivex.functions.Consumer under its obfuscated name f.a.q0.g_2.
package f.a.q0;

import io.reactivex.functions.Consumer;

public interface g_2<T> extends Consumer<T> {
}
