/*
 * Streams an InputStream into a request body. The media type defaults to
 * RequestParams.DEFAULT_MEDIA_TYPE when it is missing or unparsable. The reported length is -1
 * when chunked, otherwise whatever the stream reports as available. Writing drains the stream and
 * closes it.
 */
package com.alsaria.android.networksdk;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A multipart body part read from a stream; chunked means its length is not known beforehand.
 */
final class StreamRequestBody extends RequestBody {
    private final MediaType mediaType;
    private final InputStream stream;
    private final boolean chunked;

    StreamRequestBody(RequestParams params, String mediaType, InputStream stream, boolean chunked) {
        // MediaType.parse gives null for an unparsable string, and that falls back to the default,
        // as a null type does.
        MediaType type = mediaType == null ? null : MediaType.parse(mediaType);
        this.mediaType = type == null ? RequestParams.DEFAULT_MEDIA_TYPE : type;
        this.stream = stream;
        this.chunked = chunked;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() throws IOException {
        // Returning -1 makes OkHttp send the body chunked. Otherwise the length is available(),
        // which is a declared length only for streams that report their full size.
        return chunked ? -1 : stream.available();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Closing the source closes the stream, so the body can be written only once.
        Source source = Okio.source(stream);
        try {
            sink.writeAll(source);
        } finally {
            source.close();
        }
    }
}
