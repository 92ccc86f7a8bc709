// Stand-in for RxJava 2's io.reactivex.disposables.Disposable under its obfuscated name f.a.n0.b_2.
package f.a.n0;

import io.reactivex.disposables.Disposable;

public interface b_2 extends Disposable {
}
