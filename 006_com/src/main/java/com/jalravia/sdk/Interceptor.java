package com.jalravia.sdk;

interface Interceptor {
    Response intercept(Request request, Chain next);

}
