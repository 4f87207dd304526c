/*
 * Builds POST requests, gives each the same timeout with no retry, and puts them on the queue that
 * MySingleton holds. A JSON post hands the reply's JSONObject to the listener. A file upload
 * builds its multipart body in memory once and hands the reply back as text. errorText turns every
 * failure into a string before onError gets it, and parseGsonResponse maps reply text onto a model
 * class without throwing.
 */
package com.ixbebex.arya3.volleyService;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Posts the app's requests on the shared queue and hands replies and errors to the screens. */
public class VolleyUtils {

    private static final int TIMEOUT_MS = 30000;
    private static final Gson GSON = new Gson();

    public static void requestPostJSON(String url, JSONObject body, VolleyResponseListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                listener::onResponse, error -> listener.onError(errorText(error)));
        send(request);
    }

    /** Uploads a file as a multipart form post; the reply is handed on as its plain text. */
    public static void requestFormPostWithCookieJSON(String url, byte[] file, String fileName, VolleyResponseListener listener) {
        // The time-based boundary must not occur inside the file bytes, or the server would end
        // the form part early.
        String boundary = "arya3-" + System.currentTimeMillis();
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        form.write(head, 0, head.length);
        form.write(file, 0, file.length);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        form.write(tail, 0, tail.length);
        // The body bytes are fixed at this point, and getBody returns a fresh copy of them on each
        // call.
        Request<String> request = new Request<String>(Request.Method.POST, url, error -> listener.onError(errorText(error))) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return form.toByteArray();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the reply as UTF-8 whatever charset it declares, and keeps the parsed
                // cache headers.
                return Response.success(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                listener.onResponse(response);
            }
        };
        send(request);
    }

    /** The JSON text as an object of the class, or null when it does not parse. */
    public static <T> T parseGsonResponse(String json, Class<T> type) {
        try {
            // Gson returns null for null or empty text. Malformed JSON throws and is caught below.
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void send(Request<?> request) {
        // With zero retries, a post that times out after 30 s is reported and never resent.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        // getInstance() returns null until getInstance(Context) has run, so a send made before
        // that throws here.
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /** The server's error body; the status code alone for 501-505; fixed texts when no reply came. */
    private static String errorText(VolleyError error) {
        // These two errors carry no networkResponse, so they are handled before it is read.
        if (error instanceof TimeoutError) {
            return "Request Timed Out";
        }
        if (error instanceof NoConnectionError) {
            return "Network not reachable";
        }
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            return error.getMessage() == null ? "Something went wrong" : error.getMessage();
        }
        // For 501 to 505, onError gets only the code as text, e.g. "503", and not the body.
        if (response.statusCode >= 501 && response.statusCode <= 505) {
            return String.valueOf(response.statusCode);
        }
        // Any other status passes on the server's body, decoded as UTF-8.
        return new String(response.data, StandardCharsets.UTF_8);
    }
}
