/*
 * Holds the credential reply in the capitalised field layout handed to the OSS credentials
 * provider. OSSAuthDecoder fills one instance per STS reply and serialises it. On success the key
 * pair, token and expiration are set together with StatusCode 200; on failure only ErrorCode and
 * ErrorMessage are set.
 */
package com.elrelia.yuzhengtong.other.oss;

/**
 * 阿里 OSS 数据返回格式
 */
public class OSSFormatEntity {

    /**
     * Set only when the backend status is 200; null in every other case.
     */
    public String AccessKeyId;
    public String AccessKeySecret;
    /**
     * Holds the backend status as text, such as "500", and is set only when that status is not
     * 200.
     */
    public String ErrorCode;
    /**
     * 本次请求的详细错误信息。
     */
    public String ErrorMessage;
    /**
     * 安全令牌凭证有效时间。
     */
    public String Expiration;
    /**
     * 本次请求的安全令牌（Security Token）。
     */
    public String SecurityToken;
    /**
     * 请求是否成功的状态码；
     * 如果是200表示请求成功；否则认为失败。
     */
    public int StatusCode;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    /**
     * OSSAuthDecoder calls this only with 200, so any failure, including an unparsable reply,
     * leaves the int default 0.
     */
    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }
}
