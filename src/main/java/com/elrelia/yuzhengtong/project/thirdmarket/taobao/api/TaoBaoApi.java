/*
 * Builds and sends a signed GET request for one page of goods material and passes the raw response
 * text to the caller's listener. The fixed parameters and the page number go into a map. Each
 * entry is added to the request and also joined as key plus value into a list. getSign sorts that
 * list, wraps it in the app secret and MD5-hashes it into an uppercase hex signature, which is
 * added last as "sign".
 */
package com.elrelia.yuzhengtong.project.thirdmarket.taobao.api;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.elrelia.yuzhengtong.http.OnResponseListener;

import app.rx.life.LifecycleBinder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.HttpRequest;
import net.HttpRequestBuilder;

public class TaoBaoApi {

    /**
     * 应用APPKEY
     */
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * 应用APPSECRET
     */
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    // 代表使用淘宝客的API
    public static final String TAOBAO_BASE_URL = System.getProperty("yzt.taobaoApiUrl", "http://gw.api.taobao.com/router/rest");

    public static final void getTaoBao( LifecycleOwner lifecycleOwner ,  int pageNumber , OnResponseListener responseListener ) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("v", "2.0");
        // 代表调用淘宝API或者活动API的方法名称
        paramMap.put("method", "taobao.tbk.dg.optimus.material");
        paramMap.put("app_key" , APP_KEY);
        // The timestamp is formatted in the device's default time zone at second precision.
        paramMap.put("timestamp" , getTimestamp());
        paramMap.put("format" , "json");
        paramMap.put("adzone_id", "YOUR_ADZONE_ID" );
        paramMap.put("material_id", "31371" );
        paramMap.put("page_no" , String.valueOf(pageNumber));
        paramMap.put("sign_method" , "md5");

        HttpRequestBuilder requestBuilder = HttpRequest.get(TAOBAO_BASE_URL);

        // HashMap iteration order is arbitrary, and sorting in getSign makes the signature
        // independent of it.
        ArrayList<String> paramList = new ArrayList<>();


        Set<Map.Entry<String, String>> entries = paramMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            paramList.add(key + value);

            requestBuilder.add( key , value );
        }

        // The sign parameter is added to the request only, not to paramList, so it never signs
        // itself.
        requestBuilder.add( "sign" , getSign(paramList) );

        requestBuilder.asString()
        .bindTo( LifecycleBinder.bind( lifecycleOwner ) )
        .subscribe( value -> {
            Log.e("asdf","getTaoBao: ==="+value);
            // A null listener is allowed, and the response or error is then only logged.
            if(responseListener != null ) {
                responseListener.onSucess( value );
            }
        } , e-> {
            Log.e("asdf","getTaoBao: ==="+e);
            if(responseListener != null ) {
                responseListener.onFailure( e );
            }
        });
    }


    /**
     * Sorts the caller's list in place. Example: entries "v2.0" and "formatjson" sort to
     * "formatjson" then "v2.0", so the hashed text is secret + "formatjsonv2.0" + secret.
     */
    public static String getSign(ArrayList<String> paramList) {
        Collections.sort(paramList);
        StringBuffer paramIn = new StringBuffer();
        paramIn.append(APP_SECRET);
        for (int i = 0; i < paramList.size(); i++) {
            paramIn.append(paramList.get(i));
        }
        String realStr = paramIn.append(APP_SECRET).toString();
        String signStr = md5(realStr).toUpperCase();
        return signStr;
    }

    @NonNull
    public static String md5(String realStr) {
        byte[] secretBytes = null;
        if (TextUtils.isEmpty(realStr)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            secretBytes = md.digest(realStr.getBytes());
        } catch (NoSuchAlgorithmException e) {
            // should never happen
            e.printStackTrace();
            return "";
        }

        StringBuilder md5code = new StringBuilder();
        // Masking with 0xFF makes each byte unsigned. A single hex digit is zero-padded, so 0x0a
        // becomes "0a" and 16 digest bytes always give 32 lowercase characters.
        for (byte aByte : secretBytes) {
            String str = Integer.toHexString(0xFF & aByte);
            if (str.length() == 1) {
                md5code.append(0);
            }
            md5code.append(str);
        }
        String resultTient = md5code.toString();
        return resultTient;
    }

    public static final String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
