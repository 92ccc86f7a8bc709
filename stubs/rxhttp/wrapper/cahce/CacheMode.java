// Stand-in for RxHttp's rxhttp.wrapper.cahce.CacheMode (RxHttp is not served by the registry).
package rxhttp.wrapper.cahce;

/**
 * How a request uses the response cache (see rxhttp.RxHttp).
 */
public enum CacheMode {
    /** Network only; nothing is cached. */
    ONLY_NETWORK,
    /** Network first; when the request fails, the last successful response is used. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
