package com.pridevio.sdk.base;

import android.net.Uri;

import com.fenmevel.core.YLManager;
import com.pridevio.HostConstants;
import com.pridevio.HttpLogInterceptor;
import com.pridevio.ParamsFormatter;
import com.pridevio.sdk.commons.RequestAPI;
import com.pridevio.sdk.utils.LogUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class BaseModel {
    /**
     * These values select the base URL in the constructor. Any other value falls back to the SDK
     * URL.
     */
    private final int DEFAULT_URL = 0;
    private final int SDK_URL = 1;
    private final int PAY_URL = 2;
    private final int LOG_URL = 3;
    protected Retrofit retrofit;
    protected RequestAPI requestAPI; // 内部封装好的 API 调用接口


    /**
     * Every instance builds its own Retrofit and OkHttp client. Retrofit rejects a base URL whose
     * path does not end in "/".
     */
    public BaseModel(int urlType) {
        String baseUrl;
        switch (urlType) {
            case DEFAULT_URL:
                // The default host keeps the scheme of the XJ_SDK_HOST setting it comes from.
                baseUrl = Uri.parse(HostConstants.defaultSdkUrl).getScheme() + "://" + HostConstants.DEFAULT_HOST;
                break;
            case SDK_URL:
                baseUrl = YLManager.getInstance().getSDKUrl();
                break;
            case PAY_URL:
                baseUrl = YLManager.getInstance().getPayUrl();
                break;
            case LOG_URL:
                baseUrl = YLManager.getInstance().getReportUrl();
                break;
            default:
                baseUrl = YLManager.getInstance().getSDKUrl();
                break;
        }
        // No converter factory is added, so RequestAPI methods are limited to the types Retrofit
        // handles without one.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl) // 请求的地址（base）
                .client(httpClientBuilder().build())
                .build();
        // 创建接口服务
        requestAPI = retrofit.create(RequestAPI.class);
    }

    /**
     * Only non-null values are copied, as strings. Any "data" key is dropped and dataJson is spliced in
     * as raw JSON before the closing brace. Example: {a=1}, "[2]" gives {"a":"1","data":[2]},
     * provided toJson ends its output with "}". dataJson must already be valid JSON.
     */
    public String conversionData(SortedMap<String, Object> fields, String dataJson) {
        Map<String, String> map = new TreeMap<>();
        for (String key : fields.keySet()) {
            if (fields.get(key) != null) {
                map.put(key, fields.get(key).toString());
            }
        }
        map.remove("data");
        String params = ParamsFormatter.toJson(map);
        params = params.substring(0, params.length() - 1) + ",\"data\":" + dataJson + "}";
        return params;
    }


    /**
     * 获取OKHttpClient
     *
     * @return Builder
     */
    public OkHttpClient.Builder httpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //获取日志拦截器
        HttpLogInterceptor httpLoggingInterceptor = new HttpLogInterceptor("PRIDEVIO_HTTP");
        // BODY logging happens only when logging is switched on. Otherwise requests are logged at
        // BASIC level.
        if (LogUtil.isOpenLog()) {
            httpLoggingInterceptor.setLevel(HttpLogInterceptor.HttpLogLevel.BODY);
        } else {
            httpLoggingInterceptor.setLevel(HttpLogInterceptor.HttpLogLevel.BASIC);//线上打开部分日志
        }
        httpLoggingInterceptor.setLogLevel(Level.INFO);
        builder.addInterceptor(httpLoggingInterceptor);
        return builder;
    }
}
