/*
 * Adapts the backend's STS reply to the layout the OSS credentials provider reads. The camel-case
 * fields parsed into ResponseSelfOSSAuthEntity are copied into the capitalised fields of
 * OSSFormatEntity, which is then turned back into JSON text.
 */
package com.elrelia.yuzhengtong.other.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;

import app.common.core.util.json.JsonUtils;

public class OSSAuthDecoder implements OSSAuthCredentialsProvider.AuthDecoder {

    @Override
    public String decode(String jsonText) {
        ResponseSelfOSSAuthEntity response = JsonUtils.fromJson(jsonText, ResponseSelfOSSAuthEntity.class);

        OSSFormatEntity ossAuth = new OSSFormatEntity();
        // A reply that parses to null still produces JSON from an empty OSSFormatEntity, with no
        // credentials and StatusCode 0.
        if (response != null) {
            if (response.getStatusCode() == 200) {
                ossAuth.setAccessKeyId(response.getAccessKeyId());
                ossAuth.setAccessKeySecret(response.getAccessKeySecret());
                ossAuth.setSecurityToken(response.getSecurityToken());
                ossAuth.setExpiration(response.getExpiration());
                ossAuth.setStatusCode(200);
            } else {
                // The backend status is passed on as text, for example 403 becomes "403", while
                // StatusCode stays at its default 0.
                ossAuth.setErrorCode(String.valueOf(response.getStatusCode()));
                ossAuth.setErrorMessage(response.getMessage());
            }
        }

        String jsonString = JsonUtils.toJson(ossAuth);

        return jsonString;
    }
}
