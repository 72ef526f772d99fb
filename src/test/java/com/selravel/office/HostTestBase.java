/*
 * Gives each test a new HTTP server on a free port and a new WeexHost, with the X5 started flag
 * cleared first. Subclasses build addresses with url() and use the host field directly.
 */
package com.selravel.office;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;

// serves example/files on 127.0.0.1 and joins TestModule to a host as the start does
public abstract class HostTestBase {

    protected HttpServer server;
    protected WeexHost host;

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path is taken under example/files relative to the working directory. A
            // missing file gets a 404 with no body (-1).
            File file = new File("example/files", exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        // each test starts from an app whose X5 core is not set up yet
        Field inited = QbSdk.class.getDeclaredField("coreInited");
        inited.setAccessible(true);
        inited.set(null, false);
        host = new WeexHost();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    protected String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }
}
