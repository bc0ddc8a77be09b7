package com.jalravia.sdk;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class InterceptorChain {
    private final ArrayList<Interceptor> interceptors = new ArrayList<>();
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private Chain baseChain;
    private volatile Chain chain;

    InterceptorChain(Chain baseChain) {
        this.baseChain = baseChain;

        chain = baseChain;
    }

    private void rebuildChain() {

        Chain chain = baseChain;
        lock.readLock().lock();
        for (int i = interceptors.size() - 1; i >= 0; i--) {
            chain = wrapInterceptor(interceptors.get(i), chain);
        }
        lock.readLock().unlock();
        this.chain = chain;
    }

    Chain getChain() {
        return this.chain;
    }

    private Chain wrapInterceptor(final Interceptor interceptor, final Chain chain) {
        return new Chain() {
            @Override
            public Response proceed(Request request) {
                return interceptor.intercept(request, chain);
            }
        };
    }

    void addInterceptor(Interceptor interceptor) {
        lock.writeLock().lock();
        interceptors.add(interceptor);
        rebuildChain();
        lock.writeLock().unlock();
    }
}
