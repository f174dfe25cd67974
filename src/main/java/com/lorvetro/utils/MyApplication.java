/*
 * Starts the app process and gives the rest of the app static helpers for HTTP calls through
 * Volley. onCreate saves the application context, starts the crash, social, analytics and session
 * libraries, and builds two request queues (one routed through a custom TLS socket factory) plus
 * one Gson. Each helper picks an HTTP method, reads a bearer token from SharedPreference or
 * AppConstants, sets a single-attempt timeout and adds the request to the default queue. Callers
 * hear back through VolleyCallback: Success gets the body text and the shared static statusCode,
 * Failure gets a message from the error body or a generic network text.
 */
package com.lorvetro.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.appsee.Appsee;
import com.lorvetro.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Set only by the first onCreate to run, while it is still null; before that it stays null.
     */
    public static  MyApplication instance;
    /**
     * Application context saved in onCreate. Every request's getHeaders uses it to reach
     * SharedPreference, and the error paths use it to load localized texts, so no helper below
     * works before onCreate has run.
     */
    private static Context sContext;
    /**
     * sRequestQueue carries every request built by the helpers in this class;
     * sRequestQueueSSlV3Retrify is built on mStack, so its HTTPS connections go through
     * SSLSocketFactoryExtended, and it is reached only through its getter.
     */
    private static RequestQueue sRequestQueue,sRequestQueueSSlV3Retrify;
    /**
     * Status code of the last response that reached any parseNetworkResponse override, written on
     * Volley's network thread and read by Success listeners on the delivery thread. It is one
     * value shared by all requests and starts at 0.
     */
    private static int statusCode = 0;
    /**
     * One Gson built in onCreate from a default GsonBuilder and handed out by getGsonInstance.
     */
    private static Gson sGson;
    private static GsonBuilder sGsonBuilder;
    /**
     * Filled on the first getDefaultTracker call and replaced on each later call; sAnalytics must
     * be set in onCreate before that.
     */
    private static Tracker sTracker;
    private static GoogleAnalytics sAnalytics;

    /**
     * HTTP stack whose connections get the custom TLS socket factory; it backs only
     * sRequestQueueSSlV3Retrify.
     */
    private HurlStack mStack;

    @Override
    public void onCreate() {
        // The framework requires super.onCreate, and it comes before any library setup that uses
        // this context.
        super.onCreate();
        // Crash reporting is registered before the other libraries, queues and factories are set
        // up.
        Fabric.with(this, new Crashlytics());
        // Saved before the queues are built, because both Volley.newRequestQueue calls below read
        // it back through getContext().
        sContext = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Needed by getDefaultTracker, which builds trackers from this instance and would
        // otherwise have nothing to call.
        sAnalytics= GoogleAnalytics.getInstance(this);
        Appsee.start();
        if (instance == null)
            instance = this;
        // Default queue on Volley's standard network stack; this is the queue that getRequestQueue
        // returns to every helper below.
        sRequestQueue = Volley.newRequestQueue(getContext());

        //------------- TLS Support -------
        SSLSocketFactoryExtended factory = null;
        // The constructor throws checked exceptions when no TLS context can be created or
        // initialised. In that case the exception is only printed and factory stays null.
        try {
            factory = new SSLSocketFactoryExtended();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // The anonymous HurlStack below can only capture a final local, so the possibly null
        // factory is copied here.
        final SSLSocketFactoryExtended finalFactory = factory;

        // Each connection opened by this stack is given the extended TLS factory before Volley
        // writes the request.
        mStack  = new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // The cast expects an HTTPS URL, since only HttpsURLConnection carries an SSL
                // socket factory.
                HttpsURLConnection urlConnection = (HttpsURLConnection)super.createConnection(url);
                // Both settings share one try, so if setSSLSocketFactory throws (for example on a
                // null factory, which HttpsURLConnection rejects with IllegalArgumentException)
                // the charset property is skipped too. The connection is then returned with its
                // default factory.
                try {
                    urlConnection.setSSLSocketFactory(finalFactory);
                    urlConnection.setRequestProperty("charset", "utf-8");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return urlConnection;
            }
        };

        // Second queue built from the custom stack; the third argument is passed straight to
        // Volley's factory method.
        sRequestQueueSSlV3Retrify = Volley.newRequestQueue(getContext(),mStack,-1);

        //---- gson-------------------------
        sGsonBuilder = new GsonBuilder();
        // One Gson is created once and shared through getGsonInstance, so callers don't each build
        // their own.
        sGson = sGsonBuilder.create();
        // StrictMode exists from API 9; the check runs the policy change only on API 10 and above.
        if (Build.VERSION.SDK_INT > 9) {
            // permitAll turns off every StrictMode thread check for the main thread, so disk and
            // network work done there is not flagged or penalised.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        getGsonInstance();
        getRequestQueue();
        getRequestQueueSSlV3Retrify();
    }

    /**
     * Returns the context saved by onCreate, or null if onCreate has not run yet.
     */
    public static Context getContext() {
        return sContext;
    }
    /**
     * Returns the Gson built in onCreate; null before then.
     */
    public static Gson getGsonInstance() {
        return sGson;
    }

    /**
     * Queue to which every request helper in this class adds its request.
     */
    public static RequestQueue getRequestQueue() {
        return sRequestQueue;
    }

    //--- TLS Support ----------------
    public static RequestQueue getRequestQueueSSlV3Retrify() {
        return sRequestQueueSSlV3Retrify;
    }


    /**
     * Sends params as a raw UTF-8 JSON body and hands the response text to callBack.Success with
     * statusCode. methodType 0 means GET and 1 means POST; any other value, such as 2, 3 or -1,
     * becomes PUT. The admin token is sent as a bearer token unless params contains the text
     * username.
     */
    public static void StringNetworkCallHeader(int methodType, String API_URL, final String params , final VolleyCallback callBack) {
        int method;

        switch (methodType) {
            case 0:
                method = Request.Method.GET;
                break;
            case 1:
                method = Request.Method.POST;
                break;
            default:
                method = Request.Method.PUT;
                break;
        }

        // Only the URL is logged, not the body.
        Log.e("Request API=== ", API_URL);

        // The request subclass overrides status capture, body, headers and content type, while the
        // two listeners turn results into VolleyCallback calls on Volley's delivery thread.
        StringRequest request = new StringRequest(method, API_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Volley Success === ", response.toString());

                // statusCode was written by parseNetworkResponse for this response just before
                // delivery, unless another request parsed in between.
                callBack.Success(response,statusCode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Stays null unless a 400, 401, 404 or 503 body yields a message. The final if
                // uses it to decide whether Failure still has to be called with the generic text.
                String messageError = null;

                // Timeouts, refused connections and similar errors come without networkResponse,
                // so they skip this block and end in the generic network text below.
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    // For example, a 404 whose body is {"message":"No such order"} calls Failure
                    // with No such order, after trimMessage has checked for a parameters field.
                    if (error.networkResponse.statusCode == 404) {
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure1 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        // A 503 is handled like a 404: the body's message if one is found,
                        // otherwise the literal text 503.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure1 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else
                    {
                        // Codes other than 400 and 401 reach no case here; a 500 or 403 leaves
                        // messageError null and falls through to the generic text below.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure1 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure1 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // A non-null message has already been passed to Failure above, so here it is only
                // logged. Without one, the localized network error text from AppConstants is sent
                // instead.
                if(messageError!=null)
                {
                    Log.e("Volley Failure1 === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure1 === ", error.toString());

                    callBack.Failure(AppConstants.getTextString(MyApplication.getContext(), AppConstants.errorNetwork));
                }

            }
        })
        {

            // Runs on Volley's network thread before either listener, so the status is stored in
            // the shared field before Success reads it. Error statuses are turned into VolleyError
            // earlier and never pass through here.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                if (response != null)
                {
                    statusCode = response.statusCode;
                }
                else
                {
                    statusCode = 0;
                }

                Log.e("Status Code --- ", "" + response.statusCode);

                // StringRequest decodes the body with the charset named in the response headers,
                // or Volley's default when none is named.
                return super.parseNetworkResponse(response);
            }

            // A null params sends no body at all, as for a plain GET; otherwise the string's UTF-8
            // bytes are sent as they are.
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return params == null ? null : params.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    // The failure is only logged and the request goes out with no body.
                    Log.e("Volley Failure === ", "Unsupported Encoding while trying to get the bytes of %s using %s" + params + "utf-8");
                    return null;
                }
            }

            // Volley calls this when the request is performed, so the token is read from
            // preferences at send time, not when the request is queued.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers1 = new HashMap<>();

                SharedPreference preference = SharedPreference.getInstance();

                // Admin token even though this helper may serve login calls; the key name decides
                // which stored token is sent.
                String token = preference.getString(sContext, "admin_token");

                // A login-style body such as {"username":"u","password":"p"} gets a Content-Type
                // header and no Authorization; any other body, or a null one, gets Bearer plus the
                // stored admin token.
                if(params == null || !params.contains("username"))
                    headers1.put("Authorization", "Bearer " + token);
                else
                    headers1.put("Content-Type", "application/json; charset=UTF-8");

                // Both branches add these two headers: JSON is asked for, and intermediaries are
                // told not to serve a cached copy.
                headers1.put("Accept", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }

            // Volley sends this as the request's Content-Type whenever a body is present.
            @Override
            public String getBodyContentType() {

                return "application/json; charset=utf-8";

            }
        };
        // Marks the response as cacheable, so Volley may store it in the queue's cache when the
        // response headers allow it.
        request.setShouldCache(true);

        int socketTimeout = 60000;//60 seconds
        // With 60000 ms and zero retries each request makes a single attempt and fails with a
        // timeout after 60 seconds. The backoff multiplier only scales the timeout between
        // retries, so with no retries it has no effect.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Volley performs the request on its own threads; this method returns at once and the
        // result arrives only through callBack.
        getRequestQueue().add(request);

    }

    /**
     * Sends a bodiless GET when getMethod is true and a POST otherwise, authorised with the stored
     * customer token. Failures without a parsed message pass Volley's own error text rather than
     * the localized network text.
     */
    public static void NetworkCallHeader(boolean getMethod, String API_URL, final VolleyCallback callBack) {
        // The starting 0 is always replaced by one of the two branches below.
        int method = 0;

        if(getMethod)
            method = Request.Method.GET;
        else
            method = Request.Method.POST;

        // The method is logged as Volley's number, 0 for GET or 1 for POST.
        Log.e("Request API === ", API_URL+"   "+method);

        StringRequest request = new StringRequest(method, API_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Volley Success === ", response.toString());

                // The response text is passed unchanged along with the last stored status code.
                callBack.Success(response,statusCode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;

                // Errors without a response body, such as timeouts, skip this block and are
                // reported by the fallback at the end.
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    if (error.networkResponse.statusCode == 404) {
                        // Error bodies are read as one JSON object by trimMessage; a body that is
                        // not valid JSON gives the localized network text.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure3 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure4 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else {
                        // Only 400 and 401 are mapped here; other codes leave messageError null
                        // for the fallback.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure1 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure2 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // The fallback passes error.toString(), so a timeout reaches Failure as the
                // error's class name and message, not as translated text.
                if(messageError!=null)
                {
                    Log.e("Volley Failure5 === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure5 === ", error.toString());

                    callBack.Failure(error.toString());
                }

            }
        })
        {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                if (response != null)
                {
                    // Stored for the Success listener, which runs after parsing on the delivery
                    // thread.
                    statusCode = response.statusCode;
                }
                else
                {
                    statusCode = 0;
                }

                Log.e("Status Code --- ", "" + response.statusCode);

                return super.parseNetworkResponse(response);
            }
            // Read when Volley sends the request, so a token saved after queuing but before
            // sending is still used.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers1 = new HashMap<>();

                SharedPreference preference = SharedPreference.getInstance();

                String token = preference.getString(sContext, "customer_token");

                // A stored value equal to the text empty leaves out the Authorization header, so
                // the call goes without a bearer token.
                if(!token.equals("empty")) {
                    headers1.put("Authorization", "Bearer " + token);
                }
                // Set directly as a header because this request overrides neither getBody nor
                // getBodyContentType.
                headers1.put("Content-Type", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }
        };

        request.setShouldCache(true);

        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);

    }

    /**
     * Same bodiless GET or POST as NetworkCallHeader, but authorised with the stored admin token.
     * Error bodies are expected as a JSON array and read with trimAdminTokenMessage.
     */
    public static void NetworkCallAdmin(boolean getMethod, String API_URL, final VolleyCallback callBack) {
        int method;

        if(getMethod)
            method = Request.Method.GET;
        else
            method = Request.Method.POST;

        // Only the URL is logged; this call has no body.
        Log.e("Request API === ", API_URL);

        StringRequest request = new StringRequest(method, API_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Volley Success === ", response.toString());

                // Success gets the raw response text and the shared statusCode.
                callBack.Success(response,statusCode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;

                // Without networkResponse or its data, nothing here runs and only the fallback at
                // the end reports the error.
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    if (error.networkResponse.statusCode == 404) {
                        // trimAdminTokenMessage takes the message from the first array element,
                        // e.g. [{"message":"Token expired"}] gives Token expired. A plain object
                        // body fails as an array and gives the localized network text.
                        messageError = trimAdminTokenMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure3 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimAdminTokenMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure4 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else {
                        // Only 400 and 401 get a body message in this switch; any other code
                        // reaches the error.toString() fallback.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimAdminTokenMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure1 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimAdminTokenMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure2 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // A non-null message means Failure was already called with it; otherwise Volley's
                // error text is passed on.
                if(messageError!=null)
                {
                    Log.e("Volley Failure5 === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure5 === ", error.toString());

                    callBack.Failure(error.toString());
                }

            }
        })
        {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                if (response != null)
                {
                    // Read by the Success listener once delivery happens.
                    statusCode = response.statusCode;
                }
                else
                {
                    statusCode = 0;
                }

                Log.e("Status Code --- ", "" + response.statusCode);

                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers1 = new HashMap<>();

                SharedPreference preference = SharedPreference.getInstance();

                // Admin token, read at send time from the same preferences the other admin helpers
                // use.
                String token = preference.getString(sContext, "admin_token");

                // The header is omitted when the stored token equals the text empty.
                if(!token.equals("empty")) {
                    headers1.put("Authorization", "Bearer " + token);
                }
                // Declared as JSON even though no body is sent.
                headers1.put("Content-Type", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }
        };

        // Cacheable, with the same single 60-second attempt as the other string helpers.
        request.setShouldCache(true);

        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);

    }

    /**
     * Same request as NetworkCallAdmin: bodiless GET or POST with the admin token left out when it
     * equals empty. Error bodies here are read as a single JSON object by trimMessage, not as an
     * array.
     */
    public static void NetworkCallMethod(boolean getMethod, String API_URL, final VolleyCallback callBack) {
        int method;
        if(getMethod)
            method = Request.Method.GET;
        else
            method = Request.Method.POST;

        // Only the URL is logged.
        Log.e("Request API === ", API_URL);

        StringRequest request = new StringRequest(method, API_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Volley Success === ", response.toString());

                // Passes the response text together with the last stored status.
                callBack.Success(response,statusCode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;

                // Errors with no HTTP body, such as timeouts, are left to the fallback, which
                // passes error.toString().
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    if (error.networkResponse.statusCode == 404) {
                        // For example, {"message":"Invalid id"} gives Invalid id; a body that is
                        // not a JSON object gives the localized network text.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure3 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure4 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else {
                        // 400 and 401 are the only codes mapped after 404 and 503.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure1 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure2 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // Without a body message, Volley's own error text goes to Failure, not the
                // localized text.
                if(messageError!=null)
                {
                    Log.e("Volley Failure5 === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure5 === ", error.toString());

                    callBack.Failure(error.toString());
                }

            }
        })
        {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                if (response != null)
                {
                    // Stored before delivery so Success can report it.
                    statusCode = response.statusCode;
                }
                else
                {
                    statusCode = 0;
                }

                Log.e("Status Code --- ", "" + response.statusCode);

                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers1 = new HashMap<>();

                SharedPreference preference = SharedPreference.getInstance();

                // Admin token read at send time.
                String token = preference.getString(sContext, "admin_token");

                // A token equal to the text empty sends no Authorization header.
                if (!token.equals("empty")) {
                    headers1.put("Authorization", "Bearer " + token);
                }
                headers1.put("Content-Type", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }
        };

        // One attempt with a 60-second timeout; the response may be cached when its headers allow.
        request.setShouldCache(true);

        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);

    }

    /**
     * Same mapping and body handling as StringNetworkCallHeader (0 GET, 1 POST, anything else
     * PUT), but the bearer token is the stored customer token. The body string is logged along
     * with the URL.
     */
    public static void StringNetworkCall(int methodType, String API_URL, final String params , final VolleyCallback callBack) {
        int method;

        switch (methodType) {
            case 0:
                method = Request.Method.GET;
                break;
            case 1:
                method = Request.Method.POST;
                break;
            default:
                method = Request.Method.PUT;
                break;
        }

        // URL and body are joined with no separator, so the body's JSON text follows the URL
        // directly in the log.
        Log.e("Request API=== ", API_URL+params);

        StringRequest request = new StringRequest(method, API_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Volley Success === ", response.toString());

                // Success gets the raw text and the shared statusCode.
                callBack.Success(response,statusCode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;

                // Only HTTP errors with a body are parsed; everything else gets the localized
                // network text at the end.
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    if (error.networkResponse.statusCode == 404) {
                        // The message is translated by trimMessage when the body carries a
                        // parameters field, and passed as it is otherwise.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure1 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure1 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else
                    {
                        // Codes other than 400 and 401 get no body message and fall through.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure1 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure1 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }
                // A non-null message has been reported already; otherwise Failure gets the
                // AppConstants network error text.
                if(messageError!=null)
                {
                    Log.e("Volley Failure1 === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure1 === ", error.toString());

                    callBack.Failure(AppConstants.getTextString(MyApplication.getContext(), AppConstants.errorNetwork));
                }

            }
        })
        {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                if (response != null)
                {
                    // Written on the network thread before the listener runs.
                    statusCode = response.statusCode;
                }
                else
                {
                    statusCode = 0;
                }

                Log.e("Status Code --- ", "" + response.statusCode);

                return super.parseNetworkResponse(response);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null params means no request body; otherwise the UTF-8 bytes of the string
                    // are sent unchanged.
                    return params == null ? null : params.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    Log.e("Volley Failure === ", "Unsupported Encoding while trying to get the bytes of %s using %s" + params + "utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers1 = new HashMap<>();

                SharedPreference preference = SharedPreference.getInstance();

                // Customer token, read when the request is sent.
                String token = preference.getString(sContext, "customer_token");

                // A body containing username, as in a login call, is sent without Authorization
                // and with an explicit JSON Content-Type; all other bodies carry the customer
                // bearer token.
                if(params == null || !params.contains("username"))
                {
                    headers1.put("Authorization", "Bearer " + token);
                }
                else
                {
                    headers1.put("Content-Type", "application/json; charset=UTF-8");
                }

                // Added whichever branch ran above.
                headers1.put("Accept", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }

            @Override
            public String getBodyContentType() {

                return "application/json; charset=utf-8";

            }
        };
        request.setShouldCache(true);

        // 60 seconds, one attempt, as the retry policy below sets zero retries.
        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);

    }

    /**
     * Sends a PUT when putMethod is true and a DELETE otherwise, with params as a UTF-8 body in
     * both cases. The stored admin token is always sent, with no check of its value.
     */
    public static void putDeleteAdminStringCall(boolean putMethod, String API_URL, final String params , final VolleyCallback callBack) {
        int method;

        if(putMethod)
            method = Request.Method.PUT;
        else
            method = Request.Method.DELETE;

        // URL and body are logged joined together.
        Log.e("Request API === ", API_URL+params);

        StringRequest request = new StringRequest(method, API_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Volley Success === ", response.toString());

                // Raw response text plus the shared status code.
                callBack.Success(response,statusCode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;

                // Failures without an HTTP body end in the localized network text below.
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    if (error.networkResponse.statusCode == 404) {
                        // The JSON object body is reduced to its message by trimMessage.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else
                    {
                        // 400 and 401 are the remaining mapped codes; others fall through to the
                        // generic text.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // Failure has already been called when a message was found; otherwise it gets the
                // localized network error.
                if(messageError!=null)
                {
                    Log.e("Volley Failure === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure === ", error.toString());

                    callBack.Failure(AppConstants.getTextString(MyApplication.getContext(), AppConstants.errorNetwork));
                }

            }
        })
        {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                if (response != null)
                {
                    // Stored for the Success listener.
                    statusCode = response.statusCode;
                }
                else
                {
                    statusCode = 0;
                }

                Log.e("Status Code --- ", "" + response.statusCode);

                return super.parseNetworkResponse(response);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The same body is attached for DELETE as for PUT; a null params sends none.
                    return params == null ? null : params.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    Log.e("Volley Failure === ", "Unsupported Encoding while trying to get the bytes of %s using %s" + params + "utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers1 = new HashMap<>();

                SharedPreference preference = SharedPreference.getInstance();

                // Unlike the GET and POST admin helpers, no check against empty is made before the
                // header is added.
                String token = preference.getString(sContext, "admin_token");

                headers1.put("Authorization", "Bearer " + token);

                headers1.put("Accept", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }

            @Override
            public String getBodyContentType() {

                // Sent as Content-Type whenever a body is present.
                return "application/json; charset=utf-8";

            }
        };
        // One attempt of 60 seconds.
        request.setShouldCache(true);

        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);

    }

    /**
     * Sends params as a JSON object with GET or POST and expects a JSON object back, which is
     * turned into text for Success. The stored customer token is always sent. A response that is
     * not a JSON object, such as an array, fails in Volley's parser and arrives at the error
     * listener without networkResponse, so it gets the generic network text.
     */
    public static void NetworkCall(boolean getMethod, String API_URL, JSONObject params, final VolleyCallback callBack) {
        int method;

        if(getMethod)
            method = Request.Method.GET;
        else
            method = Request.Method.POST;

        // The JSONObject is logged through its toString, joined to the URL; a null params logs as
        // null.
        Log.e("Request API === ", API_URL+params);

        // Volley serialises params into the request body; with a null params no body is sent.
        JsonObjectRequest request = new JsonObjectRequest(method, API_URL , params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Volley Success === ", response.toString());
                // Success receives the parsed object turned back into text, so whitespace and key
                // order may differ from the bytes the server sent.
                callBack.Success(response.toString(),statusCode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;

                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    // Logs the response object and the data array reference, not the decoded body.
                    Log.e("errorresponse",error.networkResponse+"   "+error.networkResponse.data);
                    if (error.networkResponse.statusCode == 404) {

                        // The body's message field is taken as is, or translated when a parameters
                        // field is present.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure3 === ", messageError.toString());
                            Log.e("error1","error");

                            callBack.Failure(messageError.toString());

                            Log.e("error2","error");
                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure4 === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else
                    {
                        // 400 and 401 get the body message; other codes fall through to the
                        // generic text.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure1 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure2 === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // Reached for every error; only errors with no message reach the generic text.
                if(messageError!=null)
                {
                    Log.e("Volley Failure5 === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure5 === ", error.toString());

                    callBack.Failure(AppConstants.getTextString(MyApplication.getContext(), AppConstants.errorNetwork));
                }

            }
        })
        {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Stored before the JSON is parsed, so statusCode is updated even when the body
                // then fails to parse.
                statusCode = response.statusCode;

                Log.e("Status Code --- ", "" + response.statusCode);

                // Volley's JsonObjectRequest decodes the text with the response charset and parses
                // it into a JSONObject.
                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders()
            {

                Map<String, String> headers1 = new HashMap<>();
                SharedPreference preference = SharedPreference.getInstance();

                // Customer token, read when the request is sent; it is attached without any check
                // of its value.
                String token = preference.getString(sContext, "customer_token");

                headers1.put("Authorization", "Bearer " + token);

                headers1.put("Accept", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }
        };
        request.setShouldCache(true);

        // 80000 ms gives this JSON helper a single 80-second attempt, 20 seconds longer than the
        // string helpers.
        int socketTimeout = 80000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);

    }

    /**
     * Sends a JSON object body with GET or POST and expects a JSON array back, whose text goes to
     * Success. A response that is a JSON object instead of an array fails in parsing and arrives
     * without networkResponse, so it gets the generic network text. The stored customer token is
     * always sent.
     */
    public static void JsonArrayNetworkCall(boolean getMethod, String API_URL, JSONObject params, final VolleyCallback callBack) {
        int method;

        if(getMethod)
            method = Request.Method.GET;
        else
            method = Request.Method.POST;

        // The JSONObject body is logged after the URL.
        Log.e("Request API === ", API_URL+params);

        // The request body is an object while the parsed response is an array.
        JsonArrayRequest request = new JsonArrayRequest(method, API_URL , params, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("Volley Success === ", response.toString());
                // The array is turned back into text before it reaches the callback.
                callBack.Success(response.toString(),statusCode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;

                // Only HTTP errors with a body are examined.
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    if (error.networkResponse.statusCode == 404) {
                        // Error bodies are still read as a JSON object, even though successful
                        // responses are arrays.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else {
                        // 400 and 401 are handled here; other codes give the generic text.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else

                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // Either a message was already sent, or the localized network text is sent now.
                if(messageError!=null)
                {
                    Log.e("Volley Failure === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure === ", error.toString());

                    callBack.Failure(AppConstants.getTextString(MyApplication.getContext(), AppConstants.errorNetwork));
                }

            }
        })
        {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

                // Stored before the body is parsed into a JSONArray.
                statusCode = response.statusCode;

                Log.e("Status Code --- ", "" + response.statusCode);

                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders()
            {

                Map<String, String> headers1 = new HashMap<>();
                SharedPreference preference = SharedPreference.getInstance();

                // Customer token, read at send time.
                String token = preference.getString(sContext, "customer_token");

                headers1.put("Authorization", "Bearer " + token);

                headers1.put("Accept", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }
        };
        request.setShouldCache(true);

        // A single attempt with an 80-second timeout.
        int socketTimeout = 80000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);

    }

    /**
     * JSON object variant of putDeleteAdminStringCall: PUT when putMethod is true and DELETE
     * otherwise, with params serialised as the body and the customer token always attached. A JSON
     * object response is turned into text for Success.
     */
    public static void putNetworkCall(boolean putMethod, String API_URL, JSONObject params, final VolleyCallback callBack) {
        int method;

        if(putMethod)
            method = Request.Method.PUT;
        else
            method = Request.Method.DELETE;

        // The URL is logged followed by the JSON body.
        Log.e("Request API === ", API_URL+params);

        // Volley sends the JSONObject as the body for DELETE too; a null params sends none.
        JsonObjectRequest request = new JsonObjectRequest(method, API_URL , params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Volley Success === ", response.toString());
                // The parsed object goes to Success as text.
                callBack.Success(response.toString(),statusCode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;

                // Errors without an HTTP body skip this block and get the generic text.
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    if (error.networkResponse.statusCode == 404) {
                        // The message is taken from a JSON object body by trimMessage.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else
                    {
                        // Only 400 and 401 are mapped in this switch.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // With no message found, the localized network text is sent.
                if(messageError!=null)
                {
                    Log.e("Volley Failure === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure === ", error.toString());

                    callBack.Failure(AppConstants.getTextString(MyApplication.getContext(), AppConstants.errorNetwork));
                }

            }
        })
        {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Stored before parsing, so an unparseable body still updates statusCode.
                statusCode = response.statusCode;

                Log.e("Status Code --- ", "" + response.statusCode);

                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders()
            {

                Map<String, String> headers1 = new HashMap<>();
                SharedPreference preference = SharedPreference.getInstance();

                // Customer token, with no check of its value.
                String token = preference.getString(sContext, "customer_token");

                headers1.put("Authorization", "Bearer " + token);

                headers1.put("Accept", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }
        };
        request.setShouldCache(true);

        // A single 80-second attempt.
        int socketTimeout = 80000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);

    }

    /**
     * Sends params through a BooleanRequest, whose listener receives a Boolean that Success gets
     * as the text true or false. The token comes from the admin or the customer key, depending on
     * the stored inner_login flag.
     */
    public static void booleanNetworkCall(int methodType, String API_URL, final String params, final VolleyCallback callBack) {

        // Left unchanged when methodType is outside 0 to 3. Volley's GET constant is 0, so for
        // example a methodType of 7 is sent as GET.
        int method = 0;

        Log.e("methodddtype",""+methodType);
        /*methodType: 0=GET, 1=POST, 2=PUT, 3=DELETE*/

        if(methodType==0)
            method = Request.Method.GET;
        else if(methodType==1)
            method = Request.Method.POST;
        else if(methodType==2)
            method = Request.Method.PUT;
        else if(methodType==3)
            method = Request.Method.DELETE;

        // Logs the URL, body and numeric method together.
        Log.e("Request API === ", API_URL+params+"   "+method+"    asda");

        // params is passed as given to BooleanRequest, whose body handling is not in this class.
        BooleanRequest request = new BooleanRequest(method, API_URL, params, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {

                Log.e("Boolean Success = ",""+response);
                // String.valueOf gives true, false, or null for a null Boolean.
                callBack.Success(String.valueOf(response),statusCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;
                // Every error is logged before it is sorted by status.
                Log.e("Boolean Failure = ",""+error);
                // Errors without an HTTP body skip this block and go to the generic text.
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    if (error.networkResponse.statusCode == 404) {
                        // The message is taken from the JSON object body by trimMessage.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure === ", messageError.toString());
                            callBack.Failure(messageError.toString());

                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else {
                        // Codes other than 400 and 401 leave messageError null here.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else

                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // A message that was found has already been passed to Failure; otherwise the
                // localized network text is sent.
                if(messageError!=null)
                {
                    Log.e("Volley Failure === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure === ", error.toString());

                    callBack.Failure(AppConstants.getTextString(MyApplication.getContext(), AppConstants.errorNetwork));
                }

            }
        })
        {
            @Override
            protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {

                // Stored before BooleanRequest's own parsing runs.
                statusCode = response.statusCode;

                Log.e("Status Code --- ", "" + response.statusCode);

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers1 = new HashMap<>();

                String token;
                SharedPreference preference = SharedPreference.getInstance();

                // A stored inner_login of true sends the admin token; false, or any value the
                // preference layer returns in its place, sends the customer token.
                if(preference.getBoolean(sContext,"inner_login")) {
                    token = preference.getString(sContext, "admin_token");
                    Log.e("Admin","admin");
                }
                else {
                    token = preference.getString(sContext, "customer_token");
                    Log.e("Admin","customer");
                }

                // Whichever token was chosen is sent without any check of its value.
                headers1.put("Authorization", "Bearer " + token);

                headers1.put("Accept", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }
        };

        request.setShouldCache(true);

        // A single 80-second attempt.
        int socketTimeout = 80000; //80 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);
    }

    /**
     * Sends a bodiless request with the method chosen by methodType and hands the response text to
     * Success. The stored admin token is attached unless it equals the text empty.
     */
    public static void networkAdminCall(int methodType, String API_URL, final VolleyCallback callBack) {
        /*methodType: 0=GET, 1=POST, 2=PUT, 3=DELETE, anything else=GET*/

        int method;
        if(methodType==0)
            method = Request.Method.GET;
        else if(methodType==1)
            method = Request.Method.POST;
        else if(methodType==2)
            method = Request.Method.PUT;
        else if(methodType==3)
            method = Request.Method.DELETE;
        else
            method = Request.Method.GET;

        // Only the URL is logged; there is no body.
        Log.e("Request API === ", API_URL);

        StringRequest request = new StringRequest(method, API_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Volley Success === ", response.toString());
                // Raw text plus the shared statusCode.
                callBack.Success(response,statusCode);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;

                // Errors without an HTTP body are reported with the localized network text at the
                // end.
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    if (error.networkResponse.statusCode == 404) {
                        // The message comes from the JSON object body through trimMessage.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure === ", messageError.toString());
                            callBack.Failure(messageError.toString());

                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else {
                        // Only 400 and 401 are mapped after 404 and 503.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure === ", messageError.toString());
                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // With no message found, Failure gets the localized network error.
                if(messageError!=null)
                {
                    Log.e("Volley Failure === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure === ", error.toString());
                    callBack.Failure(AppConstants.getTextString(MyApplication.getContext(), AppConstants.errorNetwork));
                }

            }
        })
        {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                if (response != null)
                {
                    // Stored on the network thread for the Success listener.
                    statusCode = response.statusCode;
                }
                else
                {
                    statusCode = 0;
                }

                Log.e("Status Code --- ", "" + response.statusCode);

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers1 = new HashMap<>();

                // Read at send time, so a token saved after queuing is still used.
                String adminToken;

                SharedPreference preference = SharedPreference.getInstance();
                adminToken = preference.getString(sContext, "admin_token");

                // An admin token equal to the text empty sends no Authorization header; only
                // Accept and Cache-Control go out.
                if(!(adminToken.equals("empty")))
                {
                    headers1.put("Authorization", "Bearer " + adminToken);
                }

                headers1.put("Accept", "application/json");
                headers1.put("Cache-Control", "no-cache");


                return headers1;
            }
        };

        // Cacheable, with a single 60-second attempt.
        request.setShouldCache(true);
        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);

    }

    /**
     * Same BooleanRequest flow as booleanNetworkCall, but the bearer token is always
     * AppConstants.mAdminToken. It is read from that static field when the request is sent, not
     * from SharedPreference.
     */
    public static void booleanAdminCall(int methodType, String API_URL, final String params, final VolleyCallback callBack) {

        // Values outside 0 to 3 leave 0, which is Volley's GET.
        int method = 0;

        /*methodType: 0=GET, 1=POST, 2=PUT, 3=DELETE*/

        if(methodType==0)
            method = Request.Method.GET;
        else if(methodType==1)
            method = Request.Method.POST;
        else if(methodType==2)
            method = Request.Method.PUT;
        else if(methodType==3)
            method = Request.Method.DELETE;

        // URL and body are logged joined together.
        Log.e("Request API === ", API_URL+params);

        BooleanRequest request = new BooleanRequest(method, API_URL, params, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {

                Log.e("Boolean Success = ",""+response);
                // Success gets the Boolean as text.
                callBack.Success(String.valueOf(response),statusCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String messageError = null;
                // Every error is logged first.
                Log.e("Boolean Failure = ",""+error);
                // Only errors with an HTTP body are sorted by status.
                if(error.networkResponse!=null && error.networkResponse.data!=null) {
                    if (error.networkResponse.statusCode == 404) {
                        // The JSON object body is reduced to its message field.
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null)
                        {
                            Log.e("Volley Failure === ", messageError.toString());
                            callBack.Failure(messageError.toString());

                        }
                        else
                            callBack.Failure("404");
                    }
                    else if(error.networkResponse.statusCode == 503){
                        messageError = trimMessage(new String(error.networkResponse.data), "message");
                        if (messageError != null) {
                            Log.e("Volley Failure === ", messageError.toString());

                            callBack.Failure(messageError.toString());
                        }
                        else
                            callBack.Failure("503");
                    }
                    else {
                        // 400 and 401 are the remaining mapped codes.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null)
                                {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else

                                    callBack.Failure("400");
                                break;
                            case 401:
                                messageError = trimMessage(new String(error.networkResponse.data), "message");
                                if (messageError != null) {
                                    Log.e("Volley Failure === ", messageError.toString());

                                    callBack.Failure(messageError.toString());
                                }
                                else
                                    callBack.Failure("401");
                                break;
                        }
                    }
                }

                // Messages already sent are only logged; otherwise the localized network text is
                // sent.
                if(messageError!=null)
                {
                    Log.e("Volley Failure === ", messageError.toString());
                }
                else
                {
                    Log.e("Volley Failure === ", error.toString());

                    callBack.Failure(AppConstants.getTextString(MyApplication.getContext(), AppConstants.errorNetwork));
                }

            }
        })
        {
            @Override
            protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {

                // Stored before BooleanRequest parses the body.
                statusCode = response.statusCode;

                Log.e("Status Code --- ", "" + response.statusCode);

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders()
            {

                Map<String, String> headers1 = new HashMap<>();

                // Uses whatever value the static field holds at send time; if it was never set,
                // the header carries that unset value.
                headers1.put("Authorization", "Bearer " + AppConstants.mAdminToken);
                headers1.put("Accept", "application/json");
                headers1.put("Cache-Control", "no-cache");

                return headers1;
            }
        };

        request.setShouldCache(true);

        // A single 80-second attempt.
        int socketTimeout = 80000; //80 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);
    }

    /**
     * Static and synchronized, so callers lock the class and never run the null check and the
     * assignment at the same time. The first call builds a tracker from the R.xml.global_tracker
     * configuration. Each later call builds a new tracker from the id stored under google_tracking
     * and replaces sTracker with it.
     */
    synchronized public static Tracker getDefaultTracker()
    {
        if (sTracker == null)
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        else
            sTracker = sAnalytics.newTracker(SharedPreference.getInstance().getString(sContext,"google_tracking"));

        return sTracker;
    }

    /**
     * Turns an error body into the text passed to Failure. A body with a parameters field is
     * treated as a validation error: its message is compared with known texts from AppConstants
     * and swapped for the matching localized reply. A body without one returns its message as is.
     * Any JSON problem gives the localized network error.
     */
    public static String trimMessage(String json, String key) {

        String trimmedString ;

        try {
            // A body that is not a JSON object, such as an HTML error page, throws here and gives
            // the localized network text.
            JSONObject obj = new JSONObject(json);

            // getString inside this log runs first, so a body without the key, e.g. {"error":"x"},
            // throws here and gives the network text before any branch.
            Log.e("error msg",json.toString()+"     "+obj.getString(key)+"  "+obj.has("parameters"));
            // The first two checks compare the whole message ignoring case, the third only needs
            // the entity text somewhere in it, and anything else gets the generic network text.
            if(obj.has("parameters"))
            {
                if(obj.getString(key).
                        equalsIgnoreCase(AppConstants.getTextString(getContext(),AppConstants.passwordValidationError)))
                    trimmedString = AppConstants.getTextString(getContext(),AppConstants.passwordValidationResponse);
                else if(obj.getString(key).
                        equalsIgnoreCase(AppConstants.getTextString(getContext(),AppConstants.passwordLengthError)))
                    trimmedString = AppConstants.getTextString(getContext(),AppConstants.passwordLengthResponse);
                else if(obj.getString(key).
                        contains(AppConstants.getTextString(getContext(),AppConstants.entityError)))
                    trimmedString = AppConstants.getTextString(getContext(),AppConstants.entityResponse);
                else
                    trimmedString = AppConstants.getTextString(getContext(),AppConstants.errorNetwork);
            }
            else
                trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached for invalid JSON and for a missing key, so the method never returns the raw
            // body.
            trimmedString = AppConstants.getTextString(getContext(),AppConstants.errorNetwork);
        }

        return trimmedString;
    }

    /**
     * Reads error bodies shaped as a JSON array of objects and returns the given key from the
     * first element. For example, [{"message":"Token expired"}] gives Token expired.
     */
    public static String trimAdminTokenMessage(String json, String key) {

        String trimmedString ;

        try {
            JSONArray arr=new JSONArray(json);
            // Only element 0 is read; an empty array throws here and gives the localized network
            // text, as does a body that is a plain object.
            JSONObject obj = arr.getJSONObject(0);
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            trimmedString = AppConstants.getTextString(getContext(),AppConstants.errorNetwork);
        }

        return trimmedString;
    }

    // ---- SSLSocketFactoryExtended for TLS Support ----
    public class SSLSocketFactoryExtended extends SSLSocketFactory {

        /**
         * SSLSocketFactoryExtended is an inner class, so it needs an enclosing MyApplication, and
         * onCreate builds it. Every socket it creates comes from one TLS context and is limited to
         * the protocols found by GetProtocolList and the cipher suites listed by GetCipherList.
         * The context and both lists are set once by the constructor and are not changed
         * afterwards.
         */
        private SSLContext mSSLContext;
        private String[] mProtocols;
        private String[] mCiphers;

        /**
         * Passing null for the key managers, trust managers and random source makes
         * SSLContext.init use the platform's defaults for each.
         */
        public SSLSocketFactoryExtended()throws NoSuchAlgorithmException, KeyManagementException {
            initSSLSocketFactoryEx(null,null,null);
        }

        /**
         * Reports the context's default suites, the same list that every created socket is limited
         * to.
         */
        @Override
        public String[] getDefaultCipherSuites() {
            return mCiphers;
        }

        /**
         * Returns the same list as getDefaultCipherSuites, not the full set the provider supports.
         */
        @Override
        public String[] getSupportedCipherSuites() {
            return mCiphers;
        }

        /**
         * Layers TLS over an already connected socket s; autoClose decides whether closing the TLS
         * socket also closes s.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            SSLSocketFactory factory = mSSLContext.getSocketFactory();
            SSLSocket ss = (SSLSocket)factory.createSocket(s, host, port, autoClose);
            // Protocols and suites are set before any handshake, which only starts on first I/O or
            // an explicit startHandshake, so the limits apply to this connection.
            ss.setEnabledProtocols(mProtocols);
            ss.setEnabledCipherSuites(mCiphers);
            return ss;
        }

        /**
         * Connects to address and port from the given local address and port, then applies the
         * same protocol and cipher limits.
         */
        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            SSLSocketFactory factory = mSSLContext.getSocketFactory();
            SSLSocket ss = (SSLSocket)factory.createSocket(address, port, localAddress, localPort);
            ss.setEnabledProtocols(mProtocols);
            ss.setEnabledCipherSuites(mCiphers);
            return ss;
        }

        /**
         * Same as the other overloads, with the host given by name and a chosen local address and
         * port.
         */
        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            SSLSocketFactory factory = mSSLContext.getSocketFactory();
            SSLSocket ss = (SSLSocket)factory.createSocket(host, port, localHost, localPort);
            ss.setEnabledProtocols(mProtocols);
            ss.setEnabledCipherSuites(mCiphers);
            return ss;
        }

        /**
         * Plain connect by address, limited like the other overloads.
         */
        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            SSLSocketFactory factory = mSSLContext.getSocketFactory();
            SSLSocket ss = (SSLSocket)factory.createSocket(host, port);
            ss.setEnabledProtocols(mProtocols);
            ss.setEnabledCipherSuites(mCiphers);
            return ss;
        }

        /**
         * Plain connect by host name; each call gets a fresh factory from the context and the same
         * limits.
         */
        @Override
        public Socket createSocket(String host, int port) throws IOException {
            SSLSocketFactory factory = mSSLContext.getSocketFactory();
            SSLSocket ss = (SSLSocket)factory.createSocket(host, port);
            ss.setEnabledProtocols(mProtocols);
            ss.setEnabledCipherSuites(mCiphers);
            return ss;
        }

        /**
         * Runs once from the constructor; the null arguments pass straight through to
         * SSLContext.init.
         */
        private void initSSLSocketFactoryEx(KeyManager[] km, TrustManager[] tm, SecureRandom random) throws NoSuchAlgorithmException, KeyManagementException {
            mSSLContext = SSLContext.getInstance("TLS");
            mSSLContext.init(km, tm, random);
            // The context must be initialised first, because both list builders call
            // getSocketFactory, which throws IllegalStateException on an uninitialised context.
            mProtocols = GetProtocolList();
            mCiphers = GetCipherList();
        }

        /**
         * Returns the preferred protocols that this context's sockets support, in preferred order.
         * For example, if the supported list is SSLv3, TLSv1, TLSv1.1 and TLSv1.2, the result is
         * just TLSv1.2; if TLSv1.3 is also supported, the result is TLSv1.2 then TLSv1.3.
         */
        protected String[] GetProtocolList() {
            String[] preferredProtocols = {"TLSv1.2", "TLSv1.3"};
            String[] availableProtocols = null;
            SSLSocket socket = null;
            try {
                SSLSocketFactory factory = mSSLContext.getSocketFactory();
                // An unconnected socket is opened only to ask which protocols the provider
                // supports, and is closed in the finally block.
                socket = (SSLSocket)factory.createSocket();
                availableProtocols = socket.getSupportedProtocols();
            } catch (Exception e) {
                // If the probe fails, TLSv1.2 is assumed to be the only available protocol, so the
                // result is just TLSv1.2.
                availableProtocols = new String[]{"TLSv1.2"};
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                    }
                }
            }

            // The loop walks the preferred list, not the available one, so the result keeps the
            // preferred order and never contains a protocol outside that list.
            List aa = new ArrayList();
            for (int i = 0 ; i < preferredProtocols.length ; i++) {
                // indexOf returns -1 for a protocol the socket did not report, and that protocol
                // is skipped.
                int idx = Arrays.asList(availableProtocols).indexOf(preferredProtocols[i]);
                if (idx >= 0) aa.add(preferredProtocols[i]);
            }

            // Passing a typed String[] makes toArray return a String array, so the cast holds even
            // though the list is raw.
            return (String[])aa.toArray(new String[0]);
        }

        /**
         * Copies every default cipher suite of the context in its original order, logging each
         * one; nothing is filtered out.
         */
        protected String[] GetCipherList() {
            List aa = new ArrayList();
            for(String s : mSSLContext.getSocketFactory().getDefaultCipherSuites()){
                Log.e("CipherSuite type = ",s);
                aa.add(s);
            }
            // An array sized to the list is filled and returned as is.
            return (String[])aa.toArray(new String[aa.size()]);
        }
    }
}
