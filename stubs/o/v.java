// Stand-in for RxHttp's RxHttpNoBodyParam under its obfuscated name o.v (see o.q).
package o;

/** A GET whose parameters go in the query; made by {@code q.e(url)}. */
public class v extends q<v> {

    v(String url, Object... formatArgs) {
        super(GET, url, false, formatArgs);
    }
}
