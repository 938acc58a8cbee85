package net.melsatia;

import java.util.List;

import okhttp3.Response;

/**
 * Receives each reply of a set of parallel requests (ResponseCallback).
 */
public interface ResponseHandler {
    void handleResponse(Response response, String tag, List results, List errors);
}
