/*
 * Builds OkHttp requests from a URL and a RequestParams set. Callers create an LvmmRequest through
 * Builder, then call buildRequest with GET or POST and a timestamp. For GET, UrlBuilder folds the
 * params into the URL. For POST, the body is empty, url-encoded or multipart depending on the
 * parts. buildRequest also stores the method, content type and length on the instance, so those
 * fields describe the latest build.
 */
package com.alsaria.android.networksdk;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LvmmRequest {
	private static final String TAG = LvmmRequest.class.getSimpleName();

	public enum METHOD {
		POST, GET;
	}

	/**
	 * Set by buildRequest, not the builder; contentLength is -1 when there is no body or its
	 * length can't be read.
	 */
	protected String contentType;
	protected long contentLength;
	protected METHOD method;
	protected final String url;
	protected final RequestParams params;
	protected final Object tag;
	protected final boolean encodeParams;
	protected final Headers headers;

	private LvmmRequest(Builder builder) {
		this.url = builder.url;
		this.params = builder.params;
		this.tag = builder.tag;
		this.encodeParams = builder.encodeParams;
		this.headers = builder.headersBuilder.build();
	}

	public String getUrl() {
		return url;
	}

	public Object getTag() {
		return tag;
	}

	public RequestParams getParams() {
		return params;
	}

	/**
	 * The timestamp becomes the OkHttp request tag, not the builder's tag object. A GET request
	 * has no body, so it leaves contentType null and contentLength -1.
	 */
	Request buildRequest(METHOD method, long ts) {
		this.method = method;
		Request request;
		switch (method) {
			case GET:
				request = buildGetRequest(ts);
				break;
			case POST:
				request = buildPostRequest(ts);
				break;
			default:
				request = buildGetRequest(ts);
				break;
		}

		if (request.body() != null) {
			if (request.body().contentType() != null) {
				contentType = request.body().contentType().toString();
			}

			try {
				contentLength = request.body().contentLength();
			} catch (IOException e) {
				contentLength = -1L;
			}
		} else {
			contentType = null;
			contentLength = -1L;
		}
		NetLog.log(TAG, "port:" + request.url().port());

		return request;
	}

	Request buildGetRequest(long ts) {
		final String urlBuild = UrlBuilder.buildUrl(this.encodeParams, this.url, this.params);
		final Request request = new Request.Builder().url(urlBuild).headers(headers).get().tag(ts).build();
		return request;
	}

	Request buildPostRequest(long ts) {
		final List<PartWrapper> parts = Collections.unmodifiableList(this.params.getParts());
		final int partCnt = parts.size();

		final Request request;
		// OkHttp rejects a POST without a body, so with no parts an empty byte array with no media
		// type is sent.
		if (partCnt == 0) {
			request = new Request.Builder().url(this.url).headers(headers)
					.post(RequestBody.create(null, new byte[0])).tag(ts).build();
		} else if (this.params.hasNonStringParts()) {
			MultipartBody.Builder b = new MultipartBody.Builder();
			for (PartWrapper part : parts) {
				// String entries made by put carry no Part, so they become plain form fields here;
				// file and stream entries already hold their Part.
				b.addPart(part.part_type == PartWrapper.PART_TYPE.STRING && part.part == null ? MultipartBody.Part.createFormData(part.name, part.value) : part.part);
			}
			MultipartBody build = b.setType(MultipartBody.FORM).build();
			request = new Request.Builder().url(this.url).headers(headers).post(build).tag(ts).build();
		} else {
			// Only string parts: sent url-encoded, one field per entry in list order.
			FormBody.Builder b = new FormBody.Builder();
			for (PartWrapper part : parts) {
				b.add(part.name, part.value);
			}
			request = new Request.Builder().url(this.url).headers(headers).post(b.build()).tag(ts).build();
		}

		return request;
	}

	public static final class Builder {
		private String url;
		private RequestParams params;
		private Object tag;
		/**
		 * Defaults to true and no Builder method changes it; it is passed to UrlBuilder for GET
		 * requests.
		 */
		private boolean encodeParams = true;
		private Headers.Builder headersBuilder = new Headers.Builder();

		public Builder() {
		}

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder params(RequestParams val) {
			this.params = val;
			return this;
		}

		public Builder context(Object val) {
			this.tag = val;
			return this;
		}

		public LvmmRequest build() {
			return new LvmmRequest(this);
		}
	}
}
