/*
 * Shows one web page in a WebView laid over Noah.context at a given position and size, and later
 * tears it down. All state is held in static fields. init must run first to capture the activity.
 * openAndroidView stores the geometry and URL, then builds the views on the UI thread.
 * removeWebView destroys that same layout, view and dialog on the UI thread. A progress dialog
 * stays up from each page load until onPageFinished dismisses it.
 */
package com.elravo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elravo.qihoo.Noah;

public class UIWebViewHelper{  
	static String webUrl = "";
	static WebView m_webView; 
	static LinearLayout layout;
	static Activity mActivity;
	static int x;
	static int y;
	static int width;
	static int height;
	static ProgressDialog dialog;
	public static void init()
	{   
		mActivity = Noah.context;
	}
	
	public static void openAndroidView(String openUrl,int _x,int _y,int _width,int _height){
		x = _x;
		y = _y;
		width = _width;
		height = _height;
		webUrl = openUrl;
		// Geometry and URL are saved to static fields first, so the runnable reads them when it
		// later runs on the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dialog = ProgressDialog.show(mActivity, null, "页面加载中，请稍后..");
				layout = new LinearLayout(mActivity);
				// A full-screen LinearLayout is added on top of the activity's existing content to
				// host the web view.
				mActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
				
				
				 m_webView = new WebView(mActivity);
				 m_webView.getSettings().setJavaScriptEnabled(true);
				 m_webView.getSettings().setSupportZoom(true);
				 m_webView.getSettings().setBuiltInZoomControls(true);
				 m_webView.loadUrl(webUrl);
				 m_webView.requestFocus();
				 m_webView.setWebViewClient(new WebViewClient(){
					 @Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Every link loads inside this same view, and returning true keeps the
						// system from handling it. Any open dialog is dismissed before a new one
						// is shown, so the field never loses track of a visible dialog.
						view.loadUrl(url);
						if(dialog!=null){
							dialog.dismiss();
							dialog=null;
						}
						dialog = ProgressDialog.show(mActivity, null, "页面加载中，请稍后..");
						return true;
					}
					 @Override
					public void onPageFinished(WebView view, String url) {
						if(dialog!=null){
							dialog.dismiss();
							dialog=null;
						}
					}

					 });
				 
				 layout.addView(m_webView);
				 // The cast holds because adding a child to a LinearLayout gives it
				 // LinearLayout.LayoutParams. The margins place the view at x,y inside the
				 // full-screen layout.
				 LinearLayout.LayoutParams  linearParams =(LinearLayout.LayoutParams) m_webView.getLayoutParams(); //取控件当前的布局参数
				                                 linearParams.leftMargin = x;
				                                 linearParams.topMargin = y;
				                                 linearParams.width = width;
				                                 linearParams.height = height;
				                     

				 m_webView.setLayoutParams(linearParams);//使刚才的设置生效 
                 
				 // A transparent background lets whatever lies beneath show through blank areas of
				 // the page.
				 m_webView.setBackgroundColor(Color.TRANSPARENT);
				 
				 // Caching is turned off so that each open fetches the page afresh.
				 m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
				 m_webView.getSettings().setAppCacheEnabled(false);  
				
			}
		});
		
	}
	
	public static void removeWebView(){
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {


				((ViewGroup) layout.getParent()).removeView(layout); 
				layout.destroyDrawingCache();  
				layout.removeView(m_webView);
				layout = null;
				m_webView.destroy();
				m_webView = null;
				
				if(dialog!=null){
					dialog.dismiss();
					dialog=null;
				}
				
			}});
		
	}
}
