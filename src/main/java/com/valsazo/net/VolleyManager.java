/*
 * Process-wide holder of one Volley RequestQueue and one ImageLoader backed by BitmapMemoryCache,
 * both created on the first getInstance. Later getInstance calls ignore their Context argument.
 */
package com.valsazo.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
    private static VolleyManager _instance;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    private Context appContext;

    public VolleyManager(Context context)
    {
        appContext = context;
        // getRequestQueue reads appContext, so appContext must be assigned before this call. The
        // queue is built from its application context.
        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache(context));
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized VolleyManager getInstance(Context context)
    {
        if(_instance == null)
        {
            _instance = new VolleyManager(context);
        }
        return _instance;
    }

    public RequestQueue getRequestQueue()
    {
        if(requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req)
    {
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader()
    {
        return imageLoader;
    }
}
