package com.ixbebex.arya3.volleyService;

/** What a screen does with the server's reply: the reply object, or the error body or text. */
public interface VolleyResponseListener {
    void onError(String message);

    void onResponse(Object response);
}
