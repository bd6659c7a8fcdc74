package com.fennovia.jellyfish;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;

import javax.imageio.ImageIO;

/**
 * Serves a small image, made here, on 127.0.0.1, and is the proxy of every HTTP request the app
 * makes meanwhile, so that the grid's own wallpaper addresses reach no other host.
 */
public class ImageServer extends ExternalResource {
    private HttpServer server;
    private ProxySelector systemProxies;
    String url;

    @Override
    protected void before() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 has the system pick a free port; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The exact length makes the reply use Content-Length rather than chunks.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // Kept so that after() can put back the system's selector.
        systemProxies = ProxySelector.getDefault();
        // Every request, whatever its host, comes here and gets the same image.
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wallpaper.png";
    }

    @Override
    protected void after() {
        // Restored before stopping, so no later request is sent to a closed port.
        ProxySelector.setDefault(systemProxies);
        server.stop(0);
    }
}
