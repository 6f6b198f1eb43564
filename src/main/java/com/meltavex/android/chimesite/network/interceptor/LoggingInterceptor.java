/*
 * OkHttp interceptor that logs each call as one message: the method and URL, the response code and
 * elapsed time, the request Content-Type header and body, and the response size, type and body.
 * Bodies are logged only when their first bytes look like text, and a gzip response body is
 * decompressed before that check. The response body is read from a copy of the buffered source, so
 * the caller still receives the whole body. Successful responses go to Logger's json output under
 * the "HTTP" tag, and others go to debug.
 */
package com.meltavex.android.chimesite.network.interceptor;

import com.orhanobut.logger.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class LoggingInterceptor implements Interceptor {
    private final Charset charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取request
        Request request = chain.request();
        StringBuilder builder = new StringBuilder();
        builder.append(request.method());
        builder.append(" ");
        builder.append(request.url().toString());

        // The measured time covers only proceeding down the chain, which includes the network and
        // later interceptors, not the body logging below.
        long st =  System.nanoTime();
        // 发送请求并获取 response
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // On failure, only the method and URL are logged, and the exception is rethrown so
            // that callers still see it.
            Logger.e(e,"HTTP FAILED "+builder.toString()+"\n");
            throw e;
        }
        long execNs = System.nanoTime()-st;
        long execMs = TimeUnit.NANOSECONDS.toMillis(execNs);

        builder.append(" ");
        // 输出请求的响应码、耗时
        builder.append(String.format("%d %sms", response.code(), execMs));
        builder.append("\n");
        // 输出请求头中的 content-type
        builder.append("Content-Type: ");
        // This is the request's own header. It may be null, which StringBuilder appends as "null",
        // even when the body declares a content type.
        builder.append(request.header("Content-Type"));

        // 获取请求正文
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            // The body is written again into a local buffer after the request has already been
            // sent, so the log reads that copy.
            requestBody.writeTo(requestBuffer);
            if (isPlainText(requestBuffer)) {
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                        builder.append("\n");
                        // Form-encoded request text is URL-decoded so it is readable, and other
                        // text (JSON) is logged as it is; a charset from the content type takes
                        // precedence over UTF-8.
                        String text = requestBuffer.readString(contentType.charset(charset));
                        builder.append("x-www-form-urlencoded".equals(contentType.subtype()) ? URLDecoder.decode(text) : text);
                } else {
                    builder.append("\n");
                    builder.append(requestBuffer.readString(charset));
                }
            }
        }

        // 获取返回正文
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE buffers the whole body in the source. Cloning that buffer
            // lets the log consume the copy while the returned response keeps every byte.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer().clone();
            long contentLength = responseBody.contentLength();
            // -1 means the length is unknown, so the buffered size is used instead. For gzip
            // bodies this is the compressed size, because decompression happens below.
            if (contentLength == -1) {
                contentLength = buffer.size();
            }
            builder.append("\n");
            builder.append(formatSize(contentLength));
            builder.append(" ");
            builder.append(responseBody.contentType());
            if ("gzip".equalsIgnoreCase(response.headers().get("Content-Encoding"))) {
                // try-with-resources closes the GzipSource. The buffer is replaced with the
                // inflated bytes so that the text check and the read below see plain content.
                try (GzipSource gzippedResponseBody = new GzipSource(buffer)) {
                    buffer = new Buffer();
                    buffer.writeAll(gzippedResponseBody);
                }
            }

            if (isPlainText(buffer)) {
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    builder.append("\n");
                    builder.append(buffer.readString(contentType.charset(charset)));
                } else {
                    builder.append("\n");
                    builder.append(buffer.readString(charset));
                }
            }
        }
        if(response.isSuccessful()){
            Logger.t("HTTP").json(builder.toString());
        }else{
            Logger.t("HTTP").d(builder.toString());
        }
        return response;
    }


    /**
     * Decodes up to 16 UTF-8 code points from at most the first 64 bytes and rejects the body if
     * any of them is a control character that is not whitespace, such as a NUL byte; newline and
     * tab pass. An empty buffer counts as text. A code point cut off at the 64-byte limit raises
     * EOFException and is reported as not text.
     */
    private boolean isPlainText(Buffer buffer) throws IOException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                //控制字符
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            //获取内容发生异常 返回 false
            return false;
        }
    }
    /**
     * Under 1024 bytes this prints a raw count, for example 512B. Below 1024 KB it divides the
     * byte count, so 1536 gives 1.50KB. Above that it divides whole kilobytes, so 1572864 gives
     * 1.50MB, and any remainder under 1 KB is dropped.
     */
    private String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        long kb = bytes / 1024;
        if (kb < 1024) {
            return String.format("%.2fKB", bytes * 1.0f / 1024);
        }
        return String.format("%.2fMB", kb * 1.0f / 1024);
    }
}
