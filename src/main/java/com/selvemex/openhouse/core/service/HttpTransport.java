/*
 * Sends one HTTP request over a given runtime connection and returns its response, or throws
 * IOException.
 */
package com.selvemex.openhouse.core.service;

import com.selvemex.openhouse.core.RuntimeConnection;

import java.io.IOException;

public interface HttpTransport {
    HttpResponseSpec execute(RuntimeConnection connection, HttpRequestSpec request) throws IOException;
}
