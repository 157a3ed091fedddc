/*
 * Describes one HTTP call (URL, parameters, listener and headers) and turns it into an OkHttp
 * Request when buildRequest is called with GET or POST. GET puts the parameters into the URL; POST
 * picks an empty body, a multipart form or a url-encoded form from what the parameters hold.
 * buildRequest also stores the method and the built body's content type and length on the
 * instance, so those fields carry meaning only after it has run.
 */
package com.alsaria.android.http;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequest {


  public enum
  METHOD
  {
    POST, GET;
  }

  protected final String url;

  protected final HttpRequestParams params;

  protected final Requester listener;

  private static final String logTag = HttpRequest.class.getSimpleName();

  protected String contentType;

  protected long contentLength;

  protected final Headers headers;

  protected METHOD method;

  protected HttpRequest(Builder builder)
  {
    url = builder.url;
    params = builder.params;
    listener = builder.listener;
    // Headers are built once here into an immutable OkHttp Headers, so the request keeps what the
    // builder held at this point.
    headers = builder.headers.build();
  }


  public String getUrl()
  {
    return url;
  }

  public Requester getListener()
  {
    return listener;
  }

  public HttpRequestParams getParams()
  {
    return params;
  }

  /**
   * Dispatches on method, then copies content type and length from the built body; tag2Cancel
   * becomes the OkHttp request tag in both branches.
   */
  Request buildRequest(METHOD method, long tag2Cancel)
  {
    this.method = method;
    Request realRequest = null;
    switch (method)
    {
    case GET:
      realRequest = buildGetRequest(tag2Cancel);
      break;
    case POST:
      realRequest = buildPostRequest(tag2Cancel);
      break;
    default:
      realRequest = buildGetRequest(tag2Cancel);
    }

    // A GET request has no body, so the else branch clears the type and sets length -1; a POST
    // gets a body in every branch, at least a zero-length one.
    if (realRequest.body() != null)
    {
      if (realRequest.body().contentType() != null)
      {
        this.contentType = realRequest.body().contentType().toString();
      }
      try
      {
        // May be -1 when the size is unknown, e.g. a multipart body holding a stream part whose
        // own length is -1; an IOException is recorded the same way.
        this.contentLength = realRequest.body().contentLength();
      } catch (IOException e)
      {
        contentLength = -1;
      }

    } else
    {
      contentType = null;
      contentLength = -1;
    }
    // port() yields the scheme's default when the URL names none, e.g. 443 for an https URL.
    Logger.log(logTag, "port:" + realRequest.url().port());
    return realRequest;
  }

  Request buildGetRequest(long tag2Cancel)
  {
    String reqUrl = HttpClient.appendParams(url, params);
    return new Request.Builder().url(reqUrl).headers(headers).get().tag(tag2Cancel).build();
  }

  Request buildPostRequest(long tag2Cancel)
  {
    // Read-only view of the parameter list, so the loops below cannot add or remove entries.
    List<PartWrapper> reqs = Collections.unmodifiableList(params.getParts());
    Request redq = null;

    if (reqs.isEmpty())
    {
      // No parameters: POST a zero-length body with no content type, giving contentLength 0 in
      // buildRequest.
      redq = new Request.Builder().url(url).headers(headers).post(RequestBody.create(null, new byte[0])).tag(tag2Cancel).build();
    } else if (params.isMultipart())
    {
      MultipartBody.Builder multiPartBuilder = (new MultipartBody.Builder());
      for (PartWrapper part: reqs)
      {
        // String parts hold a null part, so one is made from name and value; file and stream parts
        // already carry theirs.
        MultipartBody.Part tmpPart = part.part;
        // deal with string part
        if (part.type == PartWrapper.PART_TYPE.STRING && tmpPart == null)
        {
          tmpPart = MultipartBody.Part.createFormData(part.name, part.value);
        }
        multiPartBuilder.addPart(tmpPart);
      }
      MultipartBody body = multiPartBuilder.setType(MultipartBody.FORM).build();
      redq = new Request.Builder().url(url).headers(headers).post(body).tag(tag2Cancel).build();
    } else
    {
      // Only string parts reach here, since isMultipart returned false; FormBody url-encodes each
      // name and value.
      FormBody.Builder normalPartBuilder = new FormBody.Builder();
      for (PartWrapper part: reqs)
      {
        normalPartBuilder.add(part.name, part.value);
      }
      redq = new Request.Builder().url(url).headers(headers).post(normalPartBuilder.build()).tag(tag2Cancel).build();
    }

    return redq;
  }

  public static final class Builder {

    private String url;

    private HttpRequestParams params;

    private Requester listener;

    private Headers.Builder headers = new Headers.Builder();

    public Builder() {

    }

    public Builder setUrl(String val)
    {
      url = val;
      return this;
    }

    public Builder setParams(HttpRequestParams val)
    {
      params = val;
      return this;
    }

    public Builder setListener(Requester val)
    {
      listener = val;
      return this;
    }

    public HttpRequest build()
    {

      return new HttpRequest(this);
    }


  }


}
