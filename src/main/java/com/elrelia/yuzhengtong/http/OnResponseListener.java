package com.elrelia.yuzhengtong.http;

/**
 * Result callback of the JD / PDD / TaoBao goods API helpers: the raw response body on success,
 * the error otherwise. Both are called on the main thread.
 */
public interface OnResponseListener {

    /** (sic) */
    void onSucess(String response);

    void onFailure(Throwable e);
}
