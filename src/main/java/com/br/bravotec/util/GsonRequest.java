/*
 * A Volley request that sends a string map as form parameters and parses the reply body with Gson
 * into the class given at construction. Volley calls getParams to build the body, and
 * parseNetworkResponse on a worker thread. After a successful parse it calls deliverResponse with
 * the object for the success listener. Parse failures caught here go to the error listener as
 * ParseError.
 */
package com.br.bravotec.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    private Class<T> mClass;
    private Response.Listener<T> mListener;
    private Gson gson;
    private Map<String, String> map;

    /**
     * 通过post请求获取到的Json格式的的结果反馈
     *
     * @param method        post的方式
     * @param url           地址
     * @param clazz         返回的内容信息
     * @param listener      成功的监听
     * @param errorListener 出错的监听
     */
    public GsonRequest(int method, String url, Class<T> clazz,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Map<String, String> map) {
        super(method, url, errorListener);

        // Builds a query-like string only for logging, e.g. {a=1, b=2} becomes "&a=1&b=2".
        // A null map is logged as an empty one.
        String s = map != null ? map.toString() : "{}";
        s = s.substring(0, s.length() - 1);
        s = s.replaceAll(",", "&");
        s = s.replaceAll(" ", "");
        s = s.replace("{", "&");

        s = s.trim();

        log.e(url + s);

        gson = new Gson();

        mClass = clazz;

        mListener = listener;

        // A null map is replaced by an empty one, so getParams never returns null.
        if (map != null) {
            this.map = map;
        } else {
            this.map = new HashMap<>();
        }


    }

    /**
     * 默认使用POST方式
     *
     * @param url           地址url
     * @param clazz         使用的解析类
     * @param listener      返回成功的监听
     * @param errorListener 返回失败的监听
     * @param map           post的数据结合
     */

    public GsonRequest(String url, Class<T> clazz,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Map<String, String> map) {
        // Shortcut that fixes the method to POST.
        this(Method.POST, url, clazz, listener, errorListener, map);

    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; Volley falls back to ISO-8859-1 when
            // none is given.
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            log.e("result:" + jsonString);
            Log.e("result:", jsonString + "");
            // The cache entry is built from the response headers, so Volley's cache follows the
            // server's caching headers.
            return Response.success(gson.fromJson(jsonString, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (NullPointerException e) {
            // A null body or null headers surface here and are reported as a ParseError instead of
            // being thrown.
            Log.e("jsonString数据为空", e + "");
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return map;
    }

    /**
     * 将返回的结果集合成为需要的类
     */
    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread by default, after a successful parse.
        mListener.onResponse(response);
    }

}
