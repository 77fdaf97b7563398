package com.pribelio.usereasyhin.entity;

/**
 * The root of the HTTP API's JSON answers: {"result": {...}}. Gson fills result with the type
 * argument given through a TypeToken.
 */
public class HttpDataPackage<T> {
    private T result;

    public T getResult() {
        return result;
    }
}
