package com.http;

/**
 * Callback of HttpRequest: receives the response text (or the error text) on the main thread.
 */
public interface onResult{
	void result(String s);
}
