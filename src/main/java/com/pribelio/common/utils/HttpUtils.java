/*
 * Sends a simple GET or POST with string parameters over HttpURLConnection and returns the
 * response body as one string. doGet and doPost both delegate to doRequest. doRequest builds the
 * query with jointUrlParams, puts it in the URL for GET or writes it as the request body for POST,
 * then reads the reply line by line. Any failure, an empty URL or an unknown method yields null
 * instead of an exception.
 */
package com.pribelio.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * GET请求，POST请求
 */
public class HttpUtils {

    public final static String HTTP_GET = "GET";
    public final static String HTTP_POST = "POST";

    /**
     * get请求
     *
     * @return 服务器响应的内容
     */
    public static String doGet(final String httpUrl, final Map<String, String> params) {
        return doRequest(httpUrl, params, HTTP_GET);
    }

    /**
     * post请求
     */
    public static String doPost(final String httpUrl, final Map<String, String> params) {
        return doRequest(httpUrl, params, HTTP_POST);
    }


    /**
     * @param httpMehtod HTTP_GET or HTTP_POST
     * @return 服务器响应的内容
     */
    public static String doRequest(final String httpUrl, final Map<String, String> params,
                                   String httpMehtod) {
        InputStream is = null;
        BufferedReader br = null;
        HttpURLConnection connection = null;
        String result = null;  //返回结果字符串
        try {
            if (TextUtils.isEmpty(httpUrl)) {
                return null;
            }
            //创建连接
            String paramsStr = jointUrlParams(httpUrl, params);
            // The method string decides where parameters go; any value other than the two
            // constants returns null, and a null one ends in the catch below.
            switch (httpMehtod) {
                case HTTP_GET:
                    // With no parameters paramsStr is null and the URL is used unchanged, so no
                    // stray "?" is appended.
                    connection = (HttpURLConnection) (new URL(paramsStr != null ? httpUrl + "?" + paramsStr : httpUrl))
                            .openConnection();
                    connection.setRequestMethod(httpMehtod);
                    break;
                case HTTP_POST:
                    connection = (HttpURLConnection) (new URL(httpUrl))
                            .openConnection();
                    // 写入请求体前须先设置请求方式并开启输出
                    connection.setRequestMethod(httpMehtod);
                    connection.setDoOutput(true);
                    if (paramsStr != null) {
                        // The body is the same key=value&... text a GET would carry, encoded in
                        // the platform's default charset.
                        connection.getOutputStream().write(paramsStr.getBytes());
                    }
                    connection.getOutputStream().flush();
                    connection.getOutputStream().close();
                    break;
                default:
                    return null;
            }
            // For GET both limits apply to the 3 second wait; for POST the body was already
            // written, so only the read limit applies.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            //读取响应
            is = connection.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));
            String temp;
            result = "";
            // readLine drops line breaks, so a multi-line reply comes back joined into one line.
            while ((temp = br.readLine()) != null) {
                result = result + temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 关闭连接
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }


    /**
     * 拼接请求参数，无参数时返回null
     */
    public static String jointUrlParams(final String httpUrl, final Map<String, String> params) {
        if (TextUtils.isEmpty(httpUrl)) return null;
        String paramsStr = null;
        if (params != null && !params.isEmpty()) {
            String temp = "";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys are added raw while values are Uri-encoded, and a null value becomes the
                // text "null"; for {a="x y"} the loop builds "a=x%20y&" and the trailing "&" is
                // then cut to give "a=x%20y".
                temp = temp + entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())) + "&";
            }
            paramsStr = temp.substring(0, temp.length() - 1);
        }
        return paramsStr;
    }

}
