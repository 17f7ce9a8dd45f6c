/*
 * Static entry points called from native code: each logs the request and passes it on. File work
 * goes to XDFile, the embedded web view to UIWebViewHelper, and a plain URL to the system browser
 * through Noah.context.
 */
package com.elravo;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.elravo.qihoo.Noah;

public class CPPFunction{
	//C++的JNI中调取的方法
	public static void GetFileCount(){
		// XDFile.GetFileCount returns a count, and this method discards it; XDFile still keeps the
		// count in its static counter.
		XDFile.GetFileCount("UI");
	}
	public static void CopyAssetsFromTo(String pathFrom,String pathTo){
		Log.i("CPPFunction", pathFrom+"=>"+pathTo);
		XDFile.CopyAssets(pathFrom, pathTo);
	}
	public static void CopyAssetFromTo(String pathFrom,String pathTo){
		Log.i("CPPFunction", pathFrom+"=>"+pathTo);
		XDFile.CopyAsset(pathFrom, pathTo);
	}
	
	public static void showWebView(String openUrl,int x,int y,int width,int hight){
		Log.i("CPPFunction", "openURL:"+openUrl);
		 UIWebViewHelper.openAndroidView(openUrl, x, y, width, hight);
	}
	
	public static void deleteWebView(){
        Log.i("CPPFunction", "deleteWebView");
        UIWebViewHelper.removeWebView();
	}
	
	public static void openUrl(String inURL){
		Log.i("CPPFunction", "openUrl"+inURL);
		Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( inURL ) );
		Noah.context.startActivity( browse );
	}

}
