/*
 * Turns a failed request's Throwable into a user-facing message after logging it. Checks run in a
 * fixed order: timeout, server or auth failure, network or no connection, then CommmonException,
 * parse errors and a generic fallback. Most branches resolve a string resource by name through
 * MResource, while a readable server body yields the message in its JSON head.
 */
package com.veldania.juli.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.veldania.juli.bean.StatusMessage;
import com.veldania.juli.exception.CommmonException;

public class VolleyErrorHelper {
    public static String getMessage(Throwable error, Context context) {
        Lg.e(error);
        String errorStr = "";
        // The first matching branch wins, so reordering the checks changes which message an error
        // gets.
        if (error instanceof TimeoutError) {
            errorStr = context.getResources().getString(MResource.getIdentifierByName(context, "string", "request_time_out"));
        } else if (isServerProblem(error)) {
            errorStr = handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            errorStr = context.getResources().getString(MResource.getIdentifierByName(context, "string", "no_internet"));
        } else {
            if (error instanceof CommmonException) {
                if (error instanceof CommmonException) {
                    CommmonException errorString = (CommmonException) error;
                    // The status is appended to an empty string, so e.g. a status of 1003 yields
                    // the text "1003" rather than a resource message.
                    errorStr = errorString.getHead().getStatus() + "";
                }
            } else if (error instanceof ParseError) {
                errorStr = context.getResources().getString(MResource.getIdentifierByName(context, "string", "json_error"));
            } else {
                errorStr = context.getResources().getString(MResource.getIdentifierByName(context, "string", "generic_error"));
            }
        }
        return errorStr;
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    //判断是服务器错误
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object err, Context context) {
        VolleyError error = (VolleyError) err;
        String errorString = null;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // Only 404, 422 and 401 bodies are parsed for a message, and every other status code
            // gets generic_server_down.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    String jsonString =
                            null;
                    try {
                        // The body is decoded with the charset from the response headers and
                        // mapped onto StatusMessage; if decoding, parsing or reading the head
                        // throws, control falls into the default case below and returns
                        // generic_server_down.
                        jsonString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        StatusMessage message = new Gson().fromJson(jsonString, StatusMessage.class);
                        return message.getHead().getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    default:
                        errorString = context.getResources().getString(MResource.getIdentifierByName(context, "string", "generic_server_down"));
                        return errorString;
                }
        } else {
            // Without a network response there is no status to inspect, so generic_error is used.
            errorString = context.getResources().getString(MResource.getIdentifierByName(context, "string", "generic_error"));
        }
        return errorString;
    }
}
