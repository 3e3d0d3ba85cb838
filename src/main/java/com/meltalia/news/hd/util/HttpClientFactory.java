/*
 * Builds the Apache HttpClient with 30-second connect and read timeouts, HTTP/1.1 and UTF-8
 * content. http goes over plain sockets on port 80 and https over SystemTrustSocketFactory on port
 * 443, behind a thread-safe connection manager. If any step that builds the key store or the
 * socket factory throws, it falls back to a default client with the same params.
 */
package com.meltalia.news.hd.util;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientFactory {

	/**
	 * http 走普通套接字，https 走 SystemTrustSocketFactory；超时与 ApiRequest 相同。
	 */
	public static HttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// KeyStore methods throw until load is called; a null stream gives an empty store.
			trustStore.load(null, null);
			SSLSocketFactory sslFactory = new SystemTrustSocketFactory(trustStore);
			sslFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sslFactory, 443));
			// ThreadSafeClientConnManager lets several threads share this one client.
			ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(manager, params);
		} catch (Exception e) {
			// The fallback keeps the timeouts, protocol version and charset, but uses the
			// library's default scheme registry.
			return new DefaultHttpClient(params);
		}
	}
}
