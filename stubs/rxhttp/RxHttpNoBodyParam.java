// Stand-in for RxHttp's generated rxhttp.RxHttpNoBodyParam (see rxhttp.RxHttp).
package rxhttp;

/** A GET whose parameters go in the query; made by {@code RxHttp.get(url)}. */
public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {

    RxHttpNoBodyParam(String url, Object... formatArgs) {
        super(GET, url, false, formatArgs);
    }
}
