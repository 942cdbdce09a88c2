package com.bramelor.tourism;

import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.server.BackendServer;

import java.io.IOException;

/**
 * For tests and the start: runs the backend stand-in (stubs/server) once per JVM and points the
 * app's one API base URL setting at it.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /** Starts the server on first use; every call (re)points ApiClient at it. */
    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        ApiClient.setBaseUrl(server.baseUrl());
        return server;
    }
}
