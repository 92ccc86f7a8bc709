// Stand-in for RxHttp's generated rxhttp.RxHttpJsonParam (see rxhttp.RxHttp).
package rxhttp;

/** A POST whose parameters form a JSON object body; made by {@code RxHttp.postJson(url)}. */
public class RxHttpJsonParam extends RxHttp<RxHttpJsonParam> {

    RxHttpJsonParam(String url, Object... formatArgs) {
        super(POST, url, true, formatArgs);
    }
}
