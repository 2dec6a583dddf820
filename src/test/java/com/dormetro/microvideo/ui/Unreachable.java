package com.dormetro.microvideo.ui;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the API replacement unreachable, until closed, for the requests whose url holds the path
 * given: they go through a proxy where nothing listens. Counts their connection attempts.
 */
final class Unreachable extends ProxySelector implements AutoCloseable {
    private final ProxySelector before = ProxySelector.getDefault();
    private final String path;
    final AtomicInteger attempts = new AtomicInteger();

    Unreachable(String path) {
        this.path = path;
        ProxySelector.setDefault(this);
    }

    @Override
    public List<Proxy> select(URI uri) {
        if (!uri.toString().contains(path)) {
            return List.of(Proxy.NO_PROXY);
        }
        attempts.incrementAndGet();
        return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("api.example", 9)));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException error) {
    }

    @Override
    public void close() {
        ProxySelector.setDefault(before);
    }
}
