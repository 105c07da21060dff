/*
 * Sends HTTP requests over one client built in the static block, which pools up to 30 connections,
 * uses HTTP/1.1 and serves https through TlsSocketFactory. request and postPlain run with a shared
 * context holding a cookie store, so cookies set by one are sent by later calls until clearCookies
 * empties it; post runs without that context. request turns any status other than 200 into an
 * exception through throwForStatus, which parses error bodies with parseErrorXml, parseErrorJson
 * or toServerException. The public send methods rethrow failures unchanged through sneakyThrow, so
 * checked exceptions escape undeclared.
 */
package com.zenrador.util;

import android.text.TextUtils;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.Consts;
import com.zenrador.data.ContentType;
import com.zenrador.data.communication.ServerResponse;
import com.zenrador.exception.ErrorMessageException;
import com.zenrador.exception.PasswordChangeRequiredException;
import com.zenrador.exception.ResponseData;
import com.zenrador.exception.ServerException;
import com.zenrador.exception.ServiceException;
import com.zenrador.exception.StatusCodeException;
import com.zenrador.exception.UnauthorizedException;
import com.zenrador.exception.UnknownException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.TlsSocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;
import org.xml.sax.InputSource;

public class HttpRequests {

    private static final String logTag = HttpRequests.class.getSimpleName();

    /**
     * Shared by every method and thread; the ThreadSafeClientConnManager lets concurrent calls
     * draw from one pool.
     */
    static final HttpClient client;
    /**
     * Holds cookies only for calls executed with httpContext; post passes no context, so it
     * neither reads nor fills this store.
     */
    private static CookieStore cookieStore = new BasicCookieStore();

    private static final HttpContext httpContext = new BasicHttpContext();

    static {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", new TlsSocketFactory(), 443));

        HttpParams params = new BasicHttpParams();
        // The same 30 is both the total and the per-route limit, so requests to a single host can
        // take the whole pool.
        final int maxConn = 30;
        params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, maxConn);
        params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(
                maxConn));
        // With expect-continue on, requests with a body send headers first and wait for the
        // server's 100 Continue before sending the body.
        params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, true);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, registry);

        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        client = new DefaultHttpClient(connManager, params);

        // Raises Apache HTTP's wire and header loggers to FINEST, so full request and response
        // traffic reaches the log.
        if (ConfigConstants.logEnabled) {
            Logger.getLogger("org.apache.http.wire").setLevel(Level.FINEST);
            Logger.getLogger("org.apache.http.headers").setLevel(Level.FINEST);
        }
    }

    /**
     * Removes at most one leading and one trailing double quote, then every backslash, so a body
     * of "{\"Id\":\"1\"}" (outer quotes and backslashes included) becomes {"Id":"1"}.
     */
    static String stripQuotes(String input) {
        String resp = input;
        if (resp.startsWith("\"")) {
            resp = resp.substring(1);
        }
        if (resp.endsWith("\"")) {
            resp = resp.substring(0, resp.length() - 1);
        }
        return resp.replace("\\", "");
    }

    /**
     * Posts params as a UTF-8 body and returns the raw reply for status 200. Any other status has
     * its body logged and raises HttpStatusException with the reason phrase; that and every other
     * failure are caught below and rethrown unchanged by logPostError.
     */
    public static String post(String url, String params) {

        HttpClient httpClient = getClient();
        HttpPost post = new HttpPost(url);

        if (params != null) {
            CommonUtils.logDebug(logTag, "Post Params " + params);
        }

        String reply = "";
        try {
            post.setEntity(new StringEntity(params, HTTP.UTF_8));
            CommonUtils.logDebug(logTag, "Hitting url:" + url);
            HttpResponse response = httpClient.execute(post);

            if (response.getStatusLine().getStatusCode() != 200) {
                StringBuilder description = new StringBuilder();
                CommonUtils.logError(logTag, "Error: "
                        + response.getStatusLine().getReasonPhrase());
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity()
                        .getContent()));
                String line = "";
                while ((line = rd.readLine()) != null) {
                    description.append(line);
                }
                CommonUtils.logError(logTag, "Description: " + description);
                throw new HttpStatusException(response.getStatusLine().getReasonPhrase());
            } else {

                ResponseHandler<String> handler = new BasicResponseHandler();
                reply = handler.handleResponse(response);
                CommonUtils.logDebug(logTag, "Response:" + reply);
                // Decoding once and twice is only for the log; the returned reply stays undecoded,
                // and a malformed % escape is caught so it cannot fail the call.
                try {
                    String decoded = URLDecoder.decode(reply, HTTP.UTF_8);
                    CommonUtils.logDebug(logTag, "Decoded response:" + decoded);
                    String doubleDecoded = URLDecoder.decode(decoded, HTTP.UTF_8);
                    CommonUtils.logDebug(logTag, "Double decoded response:" + doubleDecoded);
                } catch (IllegalArgumentException e) {
                    CommonUtils.logDebug(logTag, "Response could not be decoded for logging");
                }
            }
        } catch (Throwable e) {
            // logPostError always throws, so the return below is reached only when the reply was
            // read.
            logPostError(url, params, e);
        } finally {
            // Runs on every outcome and only evicts expired connections from the shared pool; the
            // client stays open.
            httpClient.getConnectionManager().closeExpiredConnections();
        }
        return reply;
    }

    /**
     * Sends token as the UTF-8 body of POST and PUT (GET ignores it) and sets Host, Authorization,
     * an optional Content-Type and the stored RSA token as headers. For status 200 it keeps any
     * returned RSA header and returns the body; otherwise throwForStatus raises the mapped
     * exception.
     */
    public static String request(String url, String authorization, HttpMethod method, String token,
            ContentType contentType) {
        URL httpReq;
        String content = null;
        try {
            httpReq = new URL(url);
            HttpRequestBase requestBase = null;
            CommonUtils.logDebug(logTag, "Hitting URL:" + url);

            switch (method) {
            case POST: {
                HttpPost postReq = new HttpPost(url);
                if (token != null) {
                    CommonUtils.logDebug(logTag, "POST body:" + token);
                    postReq.setEntity(new StringEntity(token, HTTP.UTF_8));
                }
                requestBase = postReq;
                break;
            }
            case PUT: {
                HttpPut putReq = new HttpPut(url);
                if (token != null) {
                    CommonUtils.logDebug(logTag, "PUT body:" + token);
                    putReq.setEntity(new StringEntity(token, HTTP.UTF_8));
                }
                requestBase = putReq;
                break;
            }
            case GET:
                requestBase = new HttpGet(url);
                break;
            default:
                throw new IllegalArgumentException("Invalid method");
            }
            // Host comes from the parsed URL without any port the url names.
            requestBase.setHeader("Host", httpReq.getHost());
            requestBase.setHeader("Authorization", authorization);
            if (contentType != null) {
                requestBase.setHeader("Content-Type", contentType.getContentType());
            }
            // The token is read fresh on each call and replaced from the response below, so each
            // successful reply decides the token the next request sends.
            String rsaToken = FisApplication.getInstance().getToken();
            if (!TextUtils.isEmpty(rsaToken)) {
                requestBase.setHeader("RSA", rsaToken);
            }

            HttpClient httpClient = getClient();

            try {
                CommonUtils.logDebug(logTag, "Request type:" + requestBase.getMethod());
                CommonUtils.logDebug(logTag, "Headers");
                for (Header header : requestBase.getAllHeaders()) {
                    // credentials are not written to the log
                    boolean secret = "Authorization".equalsIgnoreCase(header.getName())
                            || "RSA".equalsIgnoreCase(header.getName());
                    CommonUtils.logDebug(logTag, header.getName() + ":"
                            + (secret ? "***" : header.getValue()));
                }
                // These are the shared client's own parameters, so the redirect flag set here
                // stays in force for later calls until the next request sets it again; post and
                // postPlain never reset it.
                HttpParams params = httpClient.getParams();
                // A GET whose url contains challenge/sitekey does not follow redirects, and a 302
                // reply is then recast as 200 so its body is returned as a success.
                boolean isLogin = method.equals(HttpMethod.GET) && url.contains("challenge/sitekey");
                params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, !isLogin);
                HttpResponse execute = httpClient.execute(requestBase, httpContext);
                if (isLogin && execute.getStatusLine().getStatusCode() == 302) {
                    execute.setStatusCode(HttpStatus.SC_OK);
                }
                StatusLine statusLine = execute.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                CommonUtils.logDebug(logTag, "Response status:" + statusCode);
                // The error body is read first because throwForStatus needs it; if throwForStatus
                // returns without throwing, BasicResponseHandler below still throws for any status
                // of 300 or more.
                if (statusCode != 200) {
                    content = readBody(execute);
                    CommonUtils.logDebug(logTag, "Content:" + content);
                    throwForStatus(statusCode, content);
                } // else ok
                Header[] headers = execute.getHeaders("RSA");
                if ((headers != null) && (headers.length > 0)) {
                    FisApplication.getInstance().setToken(headers[0].getValue());
                }
                ResponseHandler<String> handler = new BasicResponseHandler();
                content = handler.handleResponse(execute);

                CommonUtils.logDebug(logTag, "Response:" + content);

            } finally {
                httpClient.getConnectionManager().closeExpiredConnections();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return content;
    }

    /**
     * Concatenates lines without their breaks and stops at end of stream or at the first empty
     * line, so a body of a, a blank line, then b yields "a". Read and close errors are logged and
     * the text read so far is returned.
     */
    private static String readBody(HttpResponse execute) {
        try {
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(execute.getEntity()
                        .getContent()));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line != null) {
                        builder.append(line);
                    }
                    if (line == null || line.length() == 0) {
                        break;
                    }
                }
            } catch (Throwable e) {
                CommonUtils.logError(logTag, "", e);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable e) {
                        CommonUtils.logError(logTag, "", e);
                    }
                }
            }
            return builder.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static HttpClient getClient() {
        return client;
    }

    /**
     * Maps an error status to an unchecked exception: 503 gives ErrorMessageException with the raw
     * body, 400 a ServerException from the body's JSON Description, 404 a plain RuntimeException,
     * 500 whatever toServerException builds, and any other status goes through ResponseData. If
     * building the exception fails, for example on unparsable JSON, the error is only logged and
     * the method returns without throwing.
     */
    static void throwForStatus(int statusCode, String content) {
        RuntimeException exception = null;
        try {
            if (statusCode == 503) {
                CommonUtils.logError(logTag, "Error:statusCode=" + statusCode + ", " + content);
                exception = new ErrorMessageException(content);
            } else if (statusCode == 400) {
                ServerResponse response = CommonUtils.getJsonParser().fromJson(content,
                        ServerResponse.class);
                exception = new ServerException(response.Description, content);
            } else if (statusCode != 404 && statusCode != 500) {

                ResponseData data;
                if (content.startsWith("<HttpError")) {
                    data = parseErrorXml(content);
                } else if (statusCode == 403 && content.startsWith("<!DOCTYPE html")) {
                    // A 403 HTML page gets the fixed code 403, which routes it to ServiceException
                    // below.
                    data = new ResponseData();
                    data.setCode("403");
                    data.setDescription("You do not have permission to view this directory or page using the credentials that you supplied.");
                } else if (TextUtils.isEmpty(content)) {
                    // An empty body keeps the status as its code, so an empty 401 becomes an
                    // UnauthorizedException with code 401.
                    data = new ResponseData();
                    data.setCode(String.valueOf(statusCode));
                    data.setDescription("Server Error");
                } else {
                    data = parseErrorJson(content);
                }
                // Checked in order: code 12049, then the expired flag parseErrorXml sets, then
                // code 403; a 401 with body
                // {"Code":"12049","Description":"x","Module":"m","Id":"1"} gives
                // PasswordChangeRequiredException, and anything unmatched becomes
                // UnauthorizedException.
                if ("12049".equals(data.getCode())) {
                    exception = new PasswordChangeRequiredException();
                } else if (data.isTokenExpired()) {
                    exception = new UnknownException();
                } else if ("403".equalsIgnoreCase(data.getCode())) {
                    exception = new ServiceException(data.getDescription());
                } else {
                    exception = new UnauthorizedException(data, statusCode);
                }
            } else {
                CommonUtils.logError(logTag, "Error: statusCode = " + statusCode + ", " + content);
                if (statusCode == 404) {
                    exception = new RuntimeException("Server error");
                } else {
                    exception = toServerException(content);
                }
            }
        } catch (Throwable t) {
            CommonUtils.logError(logTag, "", t);
        }
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Logs url and, when present, params, then always rethrows t unchanged, so this method never
     * returns normally.
     */
    private static void logPostError(String url, String params, Throwable t) {
        StringBuilder errorBuilder = new StringBuilder();
        errorBuilder.append("Error when posting data to url:").append(url);
        if (params != null) {
            errorBuilder.append(", parameters: ").append(params);
        }
        CommonUtils.logError(logTag, errorBuilder.toString(), t);
        throw sneakyThrow(t);
    }

    /**
     * Marks the token expired when Id is 1000 and the description contains expired in any case. If
     * parsing throws, the fresh empty ResponseData is returned; if only the expiry check throws,
     * as on a missing description, the handler's data is returned without the flag.
     */
    private static ResponseData parseErrorXml(String body) {
        ResponseData data = new ResponseData();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            SAXParser parser;
            parser = factory.newSAXParser();
            ResponseDataHandler handler = new ResponseDataHandler();
            parser.parse(new InputSource(new StringReader(body)), handler);
            data = handler.getResponseData();
            if ("1000".equals(data.getId())
                    && data.getDescription().toLowerCase().contains("expired")) {
                data.setTokenExpired(true);
            }
        } catch (Throwable t) {
            CommonUtils.logError(logTag, "", t);
        }
        return data;
    }

    /**
     * Encodes params with StringEntity's default charset, not UTF-8 as post and request do, and
     * runs with the shared context. BasicResponseHandler throws for any status of 300 or more; I/O
     * errors are logged, and every failure is rethrown unchanged.
     */
    public static String postPlain(String url, String params) {
        try {
            HttpClient httpClient = getClient();
            HttpPost post = new HttpPost(url);
            post.setEntity(new StringEntity(params));
            CommonUtils.logDebug(logTag, "Hitting URL:" + url);
            try {
                HttpResponse response = httpClient.execute(post, httpContext);
                ResponseHandler<String> handler = new BasicResponseHandler();
                return handler.handleResponse(response);
            } catch (IOException e) {
                CommonUtils.logError(logTag, "Error when hitting the url:" + url, e);
                throw e;
            } finally {
                httpClient.getConnectionManager().closeExpiredConnections();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Empties the shared store, so the next request or postPlain call sends no cookies until the
     * server sets new ones.
     */
    public static void clearCookies() {
        if (cookieStore != null) {
            cookieStore.clear();
        }
    }

    /**
     * If the text embeds an <error_codes> XML block, that block is cut out and parsed for Code and
     * Description, and the remainder must still be JSON holding Module and Id; without the block
     * the JSON must hold all four keys. Any parse failure or missing key is rethrown unchanged,
     * which throwForStatus catches and logs.
     */
    private static ResponseData parseErrorJson(String content) {
        try {
            String json = stripQuotes(content);
            CommonUtils.logDebug(logTag, "JSON value:" + content);
            JSONObject object;
            ResponseData data = null;
            if (json.contains("<error_codes>")) {
                String subString = json.substring(json.indexOf("<error_codes>"),
                        json.indexOf("</error_codes>") + "</error_codes>".length());
                json = json.replace(subString, "");
                data = parseErrorXml(subString);
            }
            object = new JSONObject(json.trim());

            if (data == null) {
                data = new ResponseData();
                data.setCode(object.getString("Code"));
                data.setDescription(object.getString("Description"));
            }

            data.setModule(object.getString("Module"));
            data.setId(object.getString("Id"));
            return data;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Tests substrings in a fixed order and the first hit wins: 20367 or the expiry pattern gives
     * 20367, 500 with Invalid and token gives 500, and 12010 gives 12010, so "Error 12010 at
     * 20367" maps to 20367. Otherwise the code is -1 and the description comes from
     * ResponseData.build when it yields one, else Server error.
     */
    private static StatusCodeException toServerException(String content) {
        String description;
        int code;
        if (TextUtils.isEmpty(content)) {
            code = -1;
            description = "Server error";
        } else if (content.contains(String.valueOf(20367))
                || Consts.ERROR_EXPIRED_REGEXP.matcher(content).matches()) {
            code = 20367;
            description = "The transaction has expired";
        } else if (content.contains(String.valueOf(500))
                && content.contains("Invalid") && content.contains("token")) {
            code = 500;
            description = "Invalid confirmation code";
        } else if (content.contains(String.valueOf(12010))) {
            code = 12010;
            description = "Account is locked";
        } else {
            code = -1;
            description = "Server error";
            try {
                ResponseData data = ResponseData.build(content);
                if (data.getDescription() != null) {
                    description = data.getDescription();
                }
            } catch (Exception ex) {
                // ignore
            }
        }
        StatusCodeException res = new StatusCodeException(description);
        res.setErrorCode(code);
        return res;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable is thrown as is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(t) so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}
