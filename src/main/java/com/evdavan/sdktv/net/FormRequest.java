/*
 * A Volley form POST that sends a parameter map as the body and returns the reply as text. It
 * drops null values up front, turns off caching and makes only one attempt, limited by the timeout
 * shared with DownloadManager's raw downloads.
 */
package com.evdavan.sdktv.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * 表单POST请求：不缓存、不重试，回复按文本读取（未声明编码时按 UTF-8）
 */
public class FormRequest extends StringRequest {
    /**
     * Package-visible so DownloadManager.downloadBytes uses the same 10-second limit for its own
     * requests.
     */
    static final int TIMEOUT_MS = 10000;

    private final Map<String, String> mParams;

    public FormRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        // 空值不发送
        params.values().removeAll(Collections.singleton((String) null));
        // The caller's map is stored, not copied, so the null entries removed just above are also
        // gone from the caller's map.
        mParams = params;
        setShouldCache(false);
        // A retry count of zero means a single attempt, failing after TIMEOUT_MS with no second
        // try.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header when one is given; an unknown charset
            // name ends in the ParseError below.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
