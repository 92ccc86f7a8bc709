package com.elrelia.yuzhengtong.project.thirdmarket.pdd.api;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.elrelia.yuzhengtong.http.OnResponseListener;
import com.elrelia.yuzhengtong.http.Url;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import app.common.core.http.ApiCallback;
import app.rx.life.LifecycleBinder;
import net.HttpRequest;
import net.ParamRequest;

/**
 * 拼多多商品API. The PDD open platform cannot be reached from here, so the goods, themes and
 * promotion links come from the app's own backend (same origin as every /api call) under
 * /api/pdd/... . The backend answers with the usual envelope {code, message, data}; data carries
 * the PDD-shaped document (goods_basic_detail_response, goods_search_response,
 * theme_list_get_response, goods_promotion_url_generate_response), which is what the listener
 * receives as its JSON string. A code other than 200 reaches onFailure with the message.
 * Every call also takes the older {@link ApiCallback} (onStart, success, failure, end).
 */
public class PDDApi {

    /** Goods per page; the PDD screens page in steps of 20. */
    public static final int PAGE_SIZE = 20;

    public static final String PATH_THEME_LIST = "/api/pdd/theme/list";
    public static final String PATH_THEME_GOODS = "/api/pdd/theme/goods";
    public static final String PATH_RECOMMEND_GOODS = "/api/pdd/goods/recommend";
    public static final String PATH_SEARCH_GOODS = "/api/pdd/goods/search";
    public static final String PATH_PROMOTION_URL = "/api/pdd/goods/promotion/url";

    /** 主题列表（首页横幅） */
    public static void getBannerTheme(LifecycleOwner lifecycleOwner, OnResponseListener responseListener) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pageSize", PAGE_SIZE);
        request(lifecycleOwner, PATH_THEME_LIST, params, responseListener);
    }

    /** 主题下的商品 */
    public static void getBannerThemeGoodsList(LifecycleOwner lifecycleOwner, String themeId, OnResponseListener responseListener) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("themeId", themeId);
        request(lifecycleOwner, PATH_THEME_GOODS, params, responseListener);
    }

    /**
     * 推荐商品
     *
     * @param channelType recommendation channel of the tab (0, 1, 2, 5, 7)
     * @param page        1-based page
     * @param listId      list_id of the previous page, null or empty for the first one
     */
    public static void getRecommendGoodsList(LifecycleOwner lifecycleOwner, String channelType, int page, String listId,
                                             OnResponseListener responseListener) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("channelType", channelType);
        params.put("page", page);
        params.put("pageSize", PAGE_SIZE);
        if (!TextUtils.isEmpty(listId)) {
            params.put("listId", listId);
        }
        request(lifecycleOwner, PATH_RECOMMEND_GOODS, params, responseListener);
    }

    /** 搜索商品 */
    public static void getSearchGoodsList(LifecycleOwner lifecycleOwner, String keyword, int page, String listId,
                                          OnResponseListener responseListener) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pageSize", PAGE_SIZE);
        if (!TextUtils.isEmpty(listId)) {
            params.put("listId", listId);
        }
        request(lifecycleOwner, PATH_SEARCH_GOODS, params, responseListener);
    }

    /** 生成商品推广链接（打开拼多多 App 或网页） */
    public static void createGoodsPromotionUrl(LifecycleOwner lifecycleOwner, long goodsId, OnResponseListener responseListener) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("goodsId", goodsId);
        request(lifecycleOwner, PATH_PROMOTION_URL, params, responseListener);
    }

    // ---------------------------------------------------------------- ApiCallback flavour

    public static void getBannerTheme(LifecycleOwner lifecycleOwner, ApiCallback callback) {
        getBannerTheme(lifecycleOwner, adapt(callback));
    }

    public static void getBannerThemeGoodsList(LifecycleOwner lifecycleOwner, String themeId, ApiCallback callback) {
        getBannerThemeGoodsList(lifecycleOwner, themeId, adapt(callback));
    }

    public static void getRecommendGoodsList(LifecycleOwner lifecycleOwner, String channelType, int page, String listId,
                                             ApiCallback callback) {
        getRecommendGoodsList(lifecycleOwner, channelType, page, listId, adapt(callback));
    }

    public static void getSearchGoodsList(LifecycleOwner lifecycleOwner, String keyword, int page, String listId,
                                          ApiCallback callback) {
        getSearchGoodsList(lifecycleOwner, keyword, page, listId, adapt(callback));
    }

    public static void createGoodsPromotionUrl(LifecycleOwner lifecycleOwner, long goodsId, ApiCallback callback) {
        createGoodsPromotionUrl(lifecycleOwner, goodsId, adapt(callback));
    }

    /** Calls onStart now, then every success or failure spelling, then every end spelling. */
    private static OnResponseListener adapt(ApiCallback callback) {
        if (callback == null) {
            return null;
        }
        callback.onStart();
        return new OnResponseListener() {
            @Override
            public void onSucess(String data) {
                callback.onSuccess(data);
                callback.onSucceed(data);
                end();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Exception e = throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
                callback.onError(e);
                callback.onFail(e);
                callback.onFailure(e);
                end();
            }

            private void end() {
                callback.onFinish();
                callback.onEnd();
                callback.onComplete();
            }
        };
    }

    private static void request(LifecycleOwner lifecycleOwner, String path, Map<String, Object> params,
                                OnResponseListener responseListener) {
        ParamRequest request = HttpRequest.create(Url.BASE_URL + path);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            request.add(entry.getKey(), entry.getValue());
        }
        request.asString().convert(LifecycleBinder.bind(lifecycleOwner))
                .subscribe(body -> {
                    String data;
                    try {
                        data = unwrap(body);
                    } catch (Exception e) {
                        Log.e("PDDApi", path + ": " + e.getMessage());
                        if (responseListener != null) {
                            responseListener.onFailure(e);
                        }
                        return;
                    }
                    if (responseListener != null) {
                        responseListener.onSucess(data);
                    }
                }, e -> {
                    Log.e("PDDApi", path + ": " + e);
                    if (responseListener != null) {
                        responseListener.onFailure(e);
                    }
                });
    }

    /** The data member of the envelope as JSON text; throws with the message when code is not 200. */
    static String unwrap(String body) throws Exception {
        JsonElement root = JsonParser.parseString(body);
        if (!root.isJsonObject()) {
            throw new Exception("拼多多数据格式错误");
        }
        JsonObject envelope = root.getAsJsonObject();
        int code = envelope.has("code") && !envelope.get("code").isJsonNull() ? envelope.get("code").getAsInt() : 0;
        if (code != 200) {
            JsonElement message = envelope.get("message");
            throw new Exception(message != null && !message.isJsonNull() ? message.getAsString() : "请求失败(" + code + ")");
        }
        JsonElement data = envelope.get("data");
        return data == null || data.isJsonNull() ? "" : data.toString();
    }
}
