/*
 * Retained fragment that runs remote requests on a pool of five threads and tracks only the latest
 * one, so a new request cancels the one before it, interrupting it if it is running.
 */
package com.zenrador.fismobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenrador.transport.RemoteRequest;
import com.zenrador.transport.RequestCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskFragment extends Fragment {
    private final ExecutorService executor = Executors.newFixedThreadPool(5);
    
    private Future<String> pendingTask;
    
    public void cancelPending() {
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the fragment keeps the executor and the pending future across configuration
        // changes instead of building a new pool.
        setRetainInstance(true);
    }

    public void runRequest( RemoteRequest request,  RequestCallback callback) {
        cancelPending();
        pendingTask = executor.submit(new ServiceRequestCallable(request, callback));
    }
}
