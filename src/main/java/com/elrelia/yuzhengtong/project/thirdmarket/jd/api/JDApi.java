/*
 * Holds the fixed list of goods channels and sends signed goods-query requests. getJingDong
 * collects the request parameters, adds each one to the request and also records it as name
 * followed by value. getSign then sorts those strings, wraps their concatenation in JD_APP_SECRET
 * on both sides and takes an upper-case MD5 hex digest, which is sent as sign. The raw response
 * text goes to the listener on success, and the error goes to it on failure; delivery is bound to
 * the given lifecycle owner.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.jd.api;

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
import java.util.List;
import java.util.Map;

import net.HttpRequest;
import net.ParamRequest;
import app.common.core.util.json.JsonUtils;

/**
 * 京东API
 */
public class JDApi {

    /* 您的应用密钥AppKey */
    public static String JD_APP_KEY = "YOUR_JD_APP_KEY";

    /* 您的应用密钥Secret */
    public static String JD_APP_SECRET = "YOUR_JD_APP_SECRET";

    /**
     * The endpoint can be overridden with the yzt.jdApiUrl system property; otherwise the default
     * URL is used.
     */
    public static final String JD_BASE_URL = System.getProperty("yzt.jdApiUrl", "https://router.jd.com/api");

    /**
     * List order defines tab and fragment order. Each entry pairs a channel id, sent as eliteId,
     * with its tab title.
     */
    public static List<JDEliteEntity> eliteList = new ArrayList<>();
    static {
        eliteList.add(new JDEliteEntity(22,"实时热销"));
        eliteList.add(new JDEliteEntity(23,"为你推荐"));
        eliteList.add(new JDEliteEntity(2,"精选卖场"));
        eliteList.add(new JDEliteEntity(32,"京东好物"));
        eliteList.add(new JDEliteEntity(10,"9.9包邮"));
        eliteList.add(new JDEliteEntity(33,"京东秒杀"));
        eliteList.add(new JDEliteEntity(112,"京东爆品"));
        eliteList.add(new JDEliteEntity(31,"今日必推"));
    }

    public static final List<JDEliteEntity> getJDEliteList() {
        return eliteList;
    }

    public static final String getJDTimestamp() {
        // Uses the device's default time zone and locale, and builds a new formatter on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    public static void getJingDong(LifecycleOwner lifecycleOwner,int eliteId, int pageIndex,OnResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("v", "1.0");
        params.put("method", "jd.union.open.goods.jingfen.query");//接口名
        params.put("app_key", JD_APP_KEY);
        params.put("timestamp", JDApi.getJDTimestamp());//当前日期和时间
        // Serialized from JDParams, giving a goodsReq object that holds eliteId and pageIndex.
        String param_json = JsonUtils.toJson(new JDParams(eliteId,pageIndex));
        params.put("param_json", param_json);
        params.put("sign_method", "md5");//签名方式
        params.put("format", "json");// 响应格式

        // 创建请求
        ParamRequest request = HttpRequest.create(JD_BASE_URL);
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            // Each parameter also enters the signature as its name followed directly by its value;
            // for example, v and 1.0 give v1.0. The sign parameter is added only afterwards, so it
            // is not part of what is signed.
            list.add(name + value);
            //添加参数
            request.add(name, value);
        }
        String sign = getSign(list);
        //添加参数
        request.add("sign", sign);
        request.asString().convert(LifecycleBinder.bind(lifecycleOwner))
                .subscribe(t -> {
                    Log.e("asdf", "getJingDong: ==="+ t);
                    if (responseListener != null) {
                        responseListener.onSucess(t);
                    }
                }, (e -> {
                    Log.e("asdf", "getJingDong: ===" + e);
                    if (responseListener != null) {
                        responseListener.onFailure(e);
                    }
                }));
    }

    public static final class JDParams {
        public JDParams(int eliteId, int pageIndex) {
            goodsReq = new GoodsRequest(eliteId,pageIndex);
        }

        public static final class GoodsRequest {
            public GoodsRequest(int eliteId,int pageIndex) {
                this.eliteId = eliteId;
                this.pageIndex = pageIndex;
            }

            public int eliteId;
            public int pageIndex;
        }

        public GoodsRequest goodsReq;
    }

    /**
     * Sorting makes the result independent of HashMap iteration order. The secret goes before and
     * after the sorted strings, and the hex digest is upper-cased, so a digest starting ab3f is
     * sent as AB3F.
     */
    public static String getSign(ArrayList<String> list) {
        //排序参数
        Collections.sort(list);
        //生成签名
        StringBuffer sb = new StringBuffer();
        //密钥
        sb.append(JD_APP_SECRET);
        for (int i = 0; i < list.size(); i++) {
            //拼接参数
            sb.append(list.get(i));
        }
        //密钥
        sb.append(JD_APP_SECRET);
        String psw = md5(sb.toString());
        //转成大写
        String sign = psw.toUpperCase();
        return sign;
    }

    @NonNull
    public static String md5(String psw) {
        // Empty input returns an empty string instead of a digest.
        if (TextUtils.isEmpty(psw)){
            return "";
        }
        try {
            MessageDigest digest=MessageDigest.getInstance("MD5");
            byte[] bs = digest.digest(psw.getBytes());
            StringBuilder sb=new StringBuilder();
            for(byte b:bs) {
                // Masking turns a signed byte into the range 0 to 255, so -1 becomes 255 and
                // prints as ff rather than as a negative value.
                int i=b &0xff;
                //int类型的i需要转换成16进制的字符
                String hexString = Integer.toHexString(i);
                // Pads single-digit values, so byte 10 yields 0a and the 16-byte digest always
                // gives 32 hex characters.
                if(hexString.length()<2) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the stack trace is printed and an empty string is returned.
            e.printStackTrace();
            return "";
        }
    }
}
