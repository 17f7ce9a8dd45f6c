/*
 * Sends HTTP GET and form POST requests through the Apache DefaultHttpClient and returns the raw
 * HttpResponse to the caller. Each call builds a fresh client, applies the system default proxy
 * when on a mobile network, sets a 15 s connect and 20 s read timeout, turns off redirects and
 * sends a fixed User-Agent. Protocol and I/O failures propagate to the caller as exceptions.
 */
package com.elravo.platforms.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public class HttpUtils {
	private static final String HTTP_CONTENT_USER_AGENT = "Qhopensdk-HttpUtils"; //浏览器标示
	private static final int CONN_TIMEOUT 		= 15000; // 链接超时
	private static final int SO_TIMEOUT			= 20000; // so延时

	public static HttpResponse post(Context context, String url, ArrayList<NameValuePair> nameValuePairs) throws ClientProtocolException, IOException {
		// A null list means the POST is sent with no body.
		boolean needParam = nameValuePairs != null;
		HttpPost httpPost = null;
        String escapedUrl = url.replaceAll(" ", "%20"); // 处理url中的空格  
		HttpClient httpclient = null;
		
		httpclient = initHttpClient(context, escapedUrl); //构建本地Http连接信息
		setProxyIfNecessary(context, httpclient);
		
        // 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CONN_TIMEOUT); //设置建立连接的超时时间
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), SO_TIMEOUT);//设置Socket读取数据的超时时间
		// With redirects off, a 3xx reply is returned to the caller as is.
		HttpClientParams.setRedirecting(httpclient.getParams(), false);
		
		httpPost = new HttpPost(escapedUrl);
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Charset", "UTF-8");
		httpPost.setHeader("User-Agent", HTTP_CONTENT_USER_AGENT); // 设置浏览器标示
		
		if(needParam) {
			// Form fields are URL-encoded as UTF-8.
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8"); // 指定编码
			httpPost.setEntity(formEntity);
		}
		return httpclient.execute(httpPost);
	}

	public static HttpResponse get(Context context, String url) throws ClientProtocolException, IOException {
		String escapedUrl = url.replaceAll(" ", "%20");
		HttpClient httpClient = initHttpClient(context, escapedUrl); //构建本地Http连接信息
		setProxyIfNecessary(context, httpClient);
		
		HttpParams httpParams = httpClient.getParams();
		
    // 设置连接超时和 Socket 超时
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT); //设置建立连接的超时时间
		HttpClientParams.setRedirecting(httpParams, false);
		
		HttpGet httpGet = new HttpGet(escapedUrl);
		httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpGet.setHeader("Charset", "UTF-8");
		httpGet.setHeader("User-Agent", HTTP_CONTENT_USER_AGENT);
		
		return httpClient.execute(httpGet);
	}

	/**
	 * Neither argument is used; each call gets a new client, so no connections or settings are
	 * shared between requests.
	 */
	private static HttpClient initHttpClient(Context context, String escapedUrl) {
		return new DefaultHttpClient();
	}

	//为前置代理设置Proxy
	private static void setProxyIfNecessary(Context mContext, HttpClient httpClient) {
		// mContext must be non-null or getSystemService throws NullPointerException.
		ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = connMgr.getActiveNetworkInfo();
		// With no active or available network, no proxy is set and the request goes direct.
		if (netWorkInfo != null && netWorkInfo.isAvailable()) {
			if(netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {//如果是移动网络
			    String proxyHost = Proxy.getDefaultHost();
			    int port = Proxy.getDefaultPort();
			    // Proxy.getDefaultHost returns null and getDefaultPort returns -1 when no default
			    // proxy is configured, so the route is left unchanged.
			    if(proxyHost != null && port >= 0) {
			        HttpHost proxy = new HttpHost(proxyHost,port);
			        // This key is the parameter HttpClient reads for its default route proxy.
			        httpClient.getParams().setParameter("http.route.default-proxy", proxy);
			    }
			}
		}
	}
}
