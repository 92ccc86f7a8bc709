/*
 * Mirrors the JSON body returned by the backend STS endpoint, with camel-case field names.
 * OSSAuthDecoder parses the reply text into it and reads its fields to build OSSFormatEntity.
 */
package com.elrelia.yuzhengtong.other.oss;

public class ResponseSelfOSSAuthEntity {

    public String accessKeyId;
    public String accessKeySecret;
    
    public String expiration;
    
    /**
     * Copied to ErrorMessage only when statusCode is not 200.
     */
    public String message;
    
    public String securityToken;
    
    /**
     * An int, so it stays 0 when not filled, and OSSAuthDecoder then treats the reply as a
     * failure.
     */
    public int statusCode;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getMessage() {
        return message;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
