/*
 * Keeps the running Application in a static field set in onCreate. It lazily builds one Volley
 * queue that every request added through addToRequestQueue shares. It also registers a
 * ConnectivityReceiver for connectivity broadcasts and lets a screen set the single listener that
 * receiver reports to.
 */
package com.renmetro.networks.utils;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The Application: one Volley request queue for the app, and the connectivity listener. */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Set only in onCreate, so getInstance returns null for any call made before the Application
     * is created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Connectivity changes reach only receivers registered at run time (API 24+).
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Built on the first call and then reused. The application context keeps the queue from
     * holding on to any activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets a caller drop all requests sharing it with the queue's cancelAll(tag).
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // A static field, so there is one listener for the whole process; setting a new one
        // replaces the old.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
