// Stand-in for p.a.a.e_2, an obfuscated name of top.zibin.luban.Luban (not served by any
// registry) as the app calls it: d(Context) = with, a(List) = load, a() = get. Hands on to the
// Luban stand-in.
package p.a.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;

import top.zibin.luban.Luban;

/** {@code e_2.d(context).a(paths).a()} compresses the images (see {@link Luban}). */
public final class e_2 {

    private final Luban.Builder builder;

    private e_2(Luban.Builder builder) {
        this.builder = builder;
    }

    /** Luban.with(context). */
    public static e_2 d(Context context) {
        return new e_2(Luban.with(context));
    }

    /** load(paths). */
    public e_2 a(List<String> paths) {
        builder.load(paths);
        return this;
    }

    /** get(): the compressed files, in order. */
    public List<File> a() throws IOException {
        return builder.get();
    }
}
