/*
 * Collects the outcome of one OkHttp call for a caller waiting on a shared CountDownLatch. A
 * failure is added to the shared errors list, a response goes to the owner's handleResponse with
 * the tag and shared lists, and either path counts the latch down once.
 */
package net.melsatia;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseCallback implements Callback {

    public final ResponseHandler owner;
    public final List errors;
    public final List results;
    public final CountDownLatch latch;

    public final String tag;


    public ResponseCallback(ResponseHandler owner, List errors, CountDownLatch latch, String tag, List results) {
        this.owner = owner;
        this.errors = errors;
        this.latch = latch;
        this.tag = tag;
        this.results = results;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        // The errors list is shared between callbacks, so adds are synchronized on it.
        synchronized (errors) {
            errors.add(e);
        }
        latch.countDown();
    }

    @Override
    public void onResponse(Call call, Response response) {
        owner.handleResponse(response, tag, results, errors);
        // Counted down after handling, so a thread released by the latch sees this response's
        // results.
        latch.countDown();
    }
}
