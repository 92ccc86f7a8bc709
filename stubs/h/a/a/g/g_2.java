// Stand-in for RxJava 3's io.reactivex.rxjava3.functions.Consumer under its obfuscated name h.a.a.g.g_2.
package h.a.a.g;

import io.reactivex.rxjava3.functions.Consumer;

/** Obfuscated Consumer; callers cast subscribe lambdas to it. */
public interface g_2<T> extends Consumer<T> {
}
