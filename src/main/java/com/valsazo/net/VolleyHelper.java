/*
 * Static entry points over the shared VolleyManager. One queues a POST string request with form
 * parameters. The other loads an image into an ImageView through the shared ImageLoader and its
 * bitmap cache.
 */
package com.valsazo.net;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.valsazo.util.LogUtil;

import java.util.Map;

public class VolleyHelper {
    public static StringRequest newStringRequest(Context context, String urlStr, ResponseListenerProvider provider, Map<String, String> parms)
    {
        StringRequest stringRequest = new ParamStringRequest(Request.Method.POST, urlStr, provider.getSuccessListener(urlStr), provider.getErrorListener(urlStr), parms);
        LogUtil.error("000000000000000000000000");
        // 10000 ms timeout, zero retries and backoff multiplier 1.0, so each request is sent once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        // Tagging with the URL lets callers cancel every request to that URL through the queue's
        // cancelAll(tag).
        stringRequest.setTag(urlStr);
        VolleyManager.getInstance(context).addToRequestQueue(stringRequest);
        LogUtil.error("post url" + urlStr);
        return stringRequest;

    }

    public static void loadImage(Context context,String imageurl,ImageView imageView, int DefaultImgId, int errorImageId)
    {
        ImageLoader imageLoader = VolleyManager.getInstance(context).getImageLoader();

        // Volley's stock listener shows DefaultImgId while loading and errorImageId on failure.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, DefaultImgId, errorImageId);

        imageLoader.get(imageurl, listener);
    }

}
