package cn.ralvonex.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.log.Logger;

@SuppressWarnings("deprecation")
public class HttpsClientUtils {

	private static final Object headersLock = new Object();

	/**
	 * Built once by getCommonHeaders and then shared by every httpGet call. It is volatile so that
	 * the unlocked first read sees a fully built array.
	 */
	private static volatile BasicHeader[] defaultHeaders = null;
	private static final HostnameVerifier allowAllVerifier = new AllowAllHostnameVerifier();
	private static final TrustManager trustManager = new CertCapturingTrustManager();

	/**
	 * Builds a fresh client on each call, using HTTP/1.1, a UTF-8 content charset, a 6 s connect
	 * timeout, a 50 s read timeout and TCP_NODELAY. If building the TLS factory throws, the trace
	 * is printed and registration still goes ahead with whatever sf holds.
	 */
	private static HttpClient createHttpClient() {

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpConnectionParams.setConnectionTimeout(params, 6000);
		HttpConnectionParams.setSoTimeout(params, 50000);
		HttpConnectionParams.setTcpNoDelay(params, true);
		SSLSocketFactory sf = null;
		try {

			KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
			// A KeyStore cannot be used until it is loaded; load(null, null) starts it empty in
			// the platform's default format.
			store.load(null, null);
			sf = new TlsSocketFactory(store);
			// Host names are matched with Apache's browser-compatible rule instead of the factory
			// default.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", sf, 443));

		// Plain http on port 80 and https on port 443 share one pooled manager, and callers shut
		// it down when their request ends.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
		return new DefaultHttpClient(ccm, params);
	}

	/**
	 * Double-checked lazy build: the first caller turns SettingsCache server params into headers
	 * under the lock, and every later call returns that same array. Later changes to those params,
	 * or a different context, have no effect. An empty map yields a zero-length array.
	 */
	private static BasicHeader[] getCommonHeaders(final Context context) {
		if (defaultHeaders != null) {
			return defaultHeaders;
		}
		synchronized (headersLock) {
			if (defaultHeaders != null) {
				return defaultHeaders;
			}
			Map<String, String> headersMap = SettingsCache.getServerParams(context);
			BasicHeader[] headers = new BasicHeader[headersMap.size()];
			int i = 0;
			for (String headerName : headersMap.keySet()) {
				headers[i] = new BasicHeader(headerName, headersMap.get(headerName));
				i++;
			}
			defaultHeaders = headers;
			return headers;
		}
	}

	public static String httpGet(final Context context, String url, String headerCookie) {

		HttpGet request = new HttpGet(url);
		// 添加公共头部
		request.setHeaders(getCommonHeaders(context));

		// The cookie is set both as a "Cookie" header and as a request parameter. A null cookie
		// skips both.
		if (headerCookie != null) {
			request.setHeader("Cookie", headerCookie);
			HttpParams params = request.getParams();
			params.setParameter("Cookie", headerCookie);
			request.setParams(params);
		}
		HttpClient httpsClient = null;
		try {
			HttpResponse response = (httpsClient = url.startsWith("https://") ? createHttpClient() : HttpHelper.createClient()).execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpsClient != null) {
				httpsClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}


	/**
	 * 广告监测notice
	 *
	 * @param requestHeaders 请求头，为空时只设置Keep-Alive
	 * @param tongjiKey     区分请求类型
	 */
	public static String httpGetWithHeaders(final Context context, String url, final Map<String, String> requestHeaders, String tongjiKey) {
		HttpGet request = new HttpGet(url);
		// Null and empty maps both take the else branch, so caller headers and the Keep-Alive
		// header are never sent together. Unlike httpGet, no cached common headers are added here.
		final boolean hasHeaders = requestHeaders != null && requestHeaders.size() > 0;
		if (hasHeaders) {
			Iterator<String> iterator = requestHeaders.keySet().iterator();
			String key = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				request.setHeader(key, requestHeaders.get(key));
			}
		} else {
			request.setHeader(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
		}
		HttpClient httpsClient = null;
		try {
			HttpResponse response = (httpsClient = url.startsWith("https://") ? createHttpClient() : HttpHelper.createClient()).execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// Logs every status under tongjiKey before the 200 check, so failed responses are
			// logged too even though they return null.
			Logger.log("HttpsClientUtils", "tong_ji_ad_" + tongjiKey + "_response, statusCode = " + statusCode + ";requestUrl = " + url);

			if (statusCode == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpsClient != null) {
				httpsClient.getConnectionManager().shutdown();
			}
		}

		return null;
	}


	public static String httpPost(final Context context, String url, final Map<String, String> requestHeaders, String httpBody) {
		String returnValue = null;
		HttpClient httpClient = null;
		try {
			if (url.startsWith("https://")) {
				httpClient = createHttpClient();
			} else {
				httpClient = HttpHelper.createClient();
			}
			final HttpPost request = new HttpPost(url);
			HttpParams params = request.getParams();
			// These request-level params override the client's defaults. For example, an https
			// client built with a 6 s connect and 50 s read timeout runs this request with 20 s
			// for both.
			org.apache.http.client.params.HttpClientParams.setRedirecting(params, true);
			// 设置Cookie策略
			org.apache.http.client.params.HttpClientParams.setCookiePolicy(params, org.apache.http.client.params.CookiePolicy.BEST_MATCH);

			org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, 20000);//设置超时
			org.apache.http.params.HttpConnectionParams.setSoTimeout(params, 20000);

			final boolean hasHeaders = requestHeaders != null && requestHeaders.size() > 0;
			if (hasHeaders) {
				Iterator<String> iterator = requestHeaders.keySet().iterator();
				String key = null;
				while (iterator.hasNext()) {
					key = iterator.next();
					Logger.log("HttpsClientUtils", "devtest==>>> HttpsClient... key = " + key);
					request.setHeader(key, requestHeaders.get(key));
				}
			}

			// A null or empty body sends no entity at all. getBytes() encodes with the platform
			// default charset, and no Content-Type is set unless the caller's headers supply one.
			if (httpBody != null && httpBody.length() > 0) {
				request.setEntity(new ByteArrayEntity(httpBody.getBytes()));
			}

			HttpResponse response = httpClient.execute(request);

			int statusCode = response.getStatusLine().getStatusCode();
			Logger.log("HttpsClientUtils", "devtest===>>> HttpsClient...response === " + response + "; statusCode = " + statusCode);

			if (statusCode == HttpStatus.SC_OK) {
				returnValue = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The extra manager null check and the catch keep a shutdown failure from replacing
			// returnValue with an exception.
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				try {
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return returnValue;
	}


	public static String httpPostFormWithAuth(final Context context, String url, final String unStandUrl, final Map<String, String> header, Map<String, String> map, String miniki) {
		HttpClient httpClient = null;
		try {
			HttpPost post = null;
			if (!TextUtils.isEmpty(unStandUrl)) {
				URL sourceUrl = new URL(url);
				String realStandUrl = "https://" + unStandUrl + sourceUrl.getFile();
				post = new HttpPost(realStandUrl);
				post.setHeader("X-Online-Host", sourceUrl.getHost());
			} else {
				post = new HttpPost(url);
			}
			if (header != null && header.size() > 0) {
				for (Entry<String, String> en : header.entrySet()) {
					post.setHeader(en.getKey(), en.getValue());
				}
			}
			List<NameValuePair> materials = new ArrayList<NameValuePair>();
			// Auth params are set after the caller's headers, and setHeader replaces an existing
			// header of the same name, so an auth value wins any clash.
			Map<String, String> authMap = SettingsCache.getParamsForKey(context, miniki);
			if (authMap != null) {
				for (String key : authMap.keySet()) {
					post.setHeader(key, authMap.get(key));
				}
			}
			if (map != null) {
				for (Entry<String, String> en : map.entrySet()) {
					materials.add(new org.apache.http.message.BasicNameValuePair(en.getKey(), en.getValue()));
				}
			}
			// A form body is attached only if map has at least one entry; otherwise the POST goes
			// out with no entity.
			if (materials.size() > 0) {
				try {
					post.setEntity(new UrlEncodedFormEntity(materials, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			ResponseHandler<String> handler = new StringResponseHandler(url, "UTF-8");
			httpClient = createHttpClient();
			// finally runs only after the handler has turned the response into a string, so the
			// body is read before the client is shut down. The https client is used even for http
			// URLs because it registers both schemes.
			return httpClient.execute(post, handler);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	public static String httpPostForm(final Context context, String url, final String unStandUrl, final Map<String, String> header, Map<String, String> map) {
		HttpClient httpClient = null;
		try {
			HttpPost post = null;
			if (!TextUtils.isEmpty(unStandUrl)) {
				URL sourceUrl = new URL(url);
				String realStandUrl = "https://" + unStandUrl + sourceUrl.getFile();
				post = new HttpPost(realStandUrl);
				post.setHeader("X-Online-Host", sourceUrl.getHost());
			} else {
				post = new HttpPost(url);
			}
			if (header != null && header.size() > 0) {
				for (Entry<String, String> en : header.entrySet()) {
					post.setHeader(en.getKey(), en.getValue());
				}
			}
			List<NameValuePair> materials = new ArrayList<NameValuePair>();
			// The same flow as httpPostFormWithAuth, except the auth headers come from
			// SettingsCache default params instead of a keyed lookup.
			Map<String, String> authMap = SettingsCache.getDefaultParams(context);
			if (authMap != null) {
				for (String key : authMap.keySet()) {
					post.setHeader(key, authMap.get(key));
				}
			}
			if (map != null) {
				for (Entry<String, String> en : map.entrySet()) {
					materials.add(new org.apache.http.message.BasicNameValuePair(en.getKey(), en.getValue()));
				}
			}
			if (materials.size() > 0) {
				try {
					post.setEntity(new UrlEncodedFormEntity(materials, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			ResponseHandler<String> handler = new StringResponseHandler(url, "UTF-8");
			httpClient = createHttpClient();
			return httpClient.execute(post, handler);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}
}
