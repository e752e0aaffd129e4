package com.qualerel.net.impl.okhttp;

import com.qualerel.net.DnsController;
import com.qualerel.net.HttpTask;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.netframe.exception.NetworkException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** HttpTask on OkHttp: a synchronous POST, read whole. */
public class OKHttpTask implements HttpTask {
    private final OkHttpClient client;

    private OKHttpTask(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public RealResponse executed(RealRequest request) throws NetworkException {
        Request.Builder builder = new Request.Builder().url(request.url());
        if (request.headers() != null) {
            for (Map.Entry<String, String> h : request.headers().toMap().entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        if (request.body() != null) {
            builder.post(RequestBody.create(MediaType.parse(request.body().contentType()), request.body().content()));
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            Map<String, String> headers = new LinkedHashMap<>();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            ResponseBody body = response.body();
            return new RealResponse(response.code(), headers, body == null ? "" : body.string());
        } catch (IOException e) {
            throw new NetworkException(-3, "IOException : " + e.getMessage());
        }
    }

    public static class Builder {
        private DnsController dns;

        public Builder dns(DnsController dns) {
            this.dns = dns;
            return this;
        }

        public HttpTask build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            if (dns != null) {
                builder.dns(dns::lookup);
            }
            return new OKHttpTask(builder.build());
        }
    }
}
