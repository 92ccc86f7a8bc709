// Stand-in for RxHttp's RxHttpJsonParam under its obfuscated name o.u (see o.q).
package o;

/** A POST whose parameters form a JSON object body; made by {@code q.k(url)}. */
public class u extends q<u> {

    u(String url, Object... formatArgs) {
        super(POST, url, true, formatArgs);
    }
}
