/*
 * Links the game to the 360 SDK (Matrix) through a lazily created singleton. init stores the
 * config, starts Matrix and reports initCallback with state true. Login runs as a chain:
 * onGotAuthorizationCode checks the token and clears earlier state, then onGotTokenInfo stores it
 * and starts a user-info request. That request ends in onGotUserInfo, which sends
 * gotUserInfoCallback. getQihooPayInfo builds payment info from the stored token and user ID, so
 * it needs a completed login, and destroy shuts Matrix down.
 */
package com.elravo.platforms.qihoo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.elravo.platforms.qihoo.appserver.QihooPayInfo;
import com.elravo.platforms.qihoo.appserver.QihooUserInfo;
import com.elravo.platforms.qihoo.appserver.QihooUserInfoListener;
import com.elravo.platforms.qihoo.appserver.QihooUserInfoTask;
import com.elravo.platforms.qihoo.appserver.TokenInfo;
import com.elravo.platforms.qihoo.appserver.TokenInfoListener;
import com.elravo.platforms.utils.HttpTask;
import com.elravo.platforms.utils.ProgressUtil;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类名： QihooGame
 * 类描述： 360相关操作
 */
public class QihooGame extends QihooSDKBase implements TokenInfoListener,QihooUserInfoListener{
	private static final String  TAG = "QihooGame";
	
	/**
	 * Created on the first getInstance call, but the public constructor still allows separate
	 * instances with their own login state.
	 */
	private static QihooGame instance = null;
	private ProgressDialog mProgress;
	private QihooUserInfoTask mUserInfoTask;
	private HttpTask sHttpTask;
	
	// 用户登录后saveInstance
	private TokenInfo mTokenInfo;
	/**
	 * Together with mTokenInfo, this is set by the login chain and nulled by clearLoginResult;
	 * getQihooPay reads both and passes null when login hasn't finished.
	 */
	private QihooUserInfo mQihooUserInfo;

	public static QihooGame getInstance( ){
		if (instance ==null ){
			instance = new QihooGame();
		}
		return instance;
	}
	
	public QihooGame(){
		
	}
	
	 /**
     * 设置相关参数
     * @param notifyUri
     * @param urlGetUser
     * @param payExchangeRate
     * @param payOrderIdUrl
     */
	public void init( String notifyUri,String urlGetUser,String payExchangeRate,String payOrderIdUrl ){
		QihooConfig.setAppServerNotifyUri(notifyUri);
		QihooConfig.setAppServerUrlGetUser(urlGetUser);
		QihooConfig.setPayExchangeRate(payExchangeRate);
		QihooConfig.setPayOrderUrl(payOrderIdUrl);
		
		// Matrix.init needs an Activity, so getContext() must return one here or the cast throws
		// ClassCastException.
		Matrix.init((Activity)getContext()); //初始化
		Log.d(TAG, "matrix init successed");
		// The payload is always {"state":true}, because the outcome of Matrix.init is not checked.
		JSONObject resultObj=new JSONObject();
		try {
			resultObj.put("state", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//callback
		if (!getEventHandler().execute("initCallback",resultObj.toString())) {
			Log.d(TAG, "matrix startup callback,result is ");
		} 
	}

	////////////////////////////////////////
	// 登陆相关
	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		// A missing or invalid token ends the chain here, after the progress dialog is dismissed,
		// so gotUserInfoCallback never fires.
		if (tokenInfo == null || !tokenInfo.isValid()){
    		ProgressUtil.dismiss(mProgress);
			Toast.makeText(getContext(), "未从应用服务器获取Access Token", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Stored before the request so that onGotUserInfo can add the access token to its result.
		mTokenInfo = tokenInfo;
		
		// 获取用户信息:
		mUserInfoTask = QihooUserInfoTask.newInstance();
		
		// Cancelling the progress dialog also cancels the pending user-info request.
		ProgressUtil.setText(mProgress, "登陆中","正在请求应用服务器,请稍候……", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mUserInfoTask != null){
					mUserInfoTask.doCancel();
				}
			}
		});
		 
		// The result comes back through onGotUserInfo because this object is passed as the
		// listener.
		mUserInfoTask.doRequest(getContext(), 
				tokenInfo.getAccessToken(), Matrix.getAppKey(getContext()), this);
	}

	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {
		// Dismissed before the validity check, so the dialog closes on both the failure path and
		// the success path.
		ProgressUtil.dismiss(mProgress);
		Log.d(TAG, "onGotUserInfo: "+userInfo);
		Log.d(TAG, "onGotUserInfo: "+(userInfo != null ? userInfo.toJsonString() : null));
		if (userInfo == null || !userInfo.isValid()){
			Toast.makeText(getContext(), "未从应用服务器获取Qihoo UserInfo", Toast.LENGTH_LONG).show();
			return;
		}
		
		mQihooUserInfo = userInfo;
		
		JSONObject resultObj=null;
		try {
			// The callback payload is the response's data object with status and access_token
			// added, e.g. {"status":"ok","data":{"id":"7"}} becomes
			// {"id":"7","status":"ok","access_token":…}.
			JSONObject jsonObj=new JSONObject(mQihooUserInfo.toJsonString());
				resultObj=jsonObj.optJSONObject("data");
				String status=jsonObj.optString("status");
				resultObj.put("status", status);
				resultObj.put("access_token", mTokenInfo.getAccessToken());
		} catch (JSONException e) {		
			e.printStackTrace();
		}
		// the result carries the access token, so only the status is logged
		Log.d(TAG, "onGotUserInfo: status="+resultObj.optString("status"));
		if (!getEventHandler().execute("gotUserInfoCallback",resultObj.toString())) {

		} 
	}
	
	
	@Override
	public void onGotAuthorizationCode(TokenInfo tokenInfo) {
		Log.d(TAG, "onGotAuthorizationCode: "+(tokenInfo != null ? tokenInfo.toJsonString() : null));
		if (tokenInfo == null || !tokenInfo.isValid()){
			Toast.makeText(getContext(), "未获取到Access Token", Toast.LENGTH_LONG).show();
			return;
		}
		// Clearing first means that if the user-info step later fails, no stale user ID from an
		// earlier login stays behind.
		clearLoginResult();
		onGotTokenInfo(tokenInfo);
	}

	@Override
	public void onGotError(int errorCode) {
		// Any error drops the stored login, so later payments are built with a null token and a
		// null user ID.
		clearLoginResult();
	}
	
	private void clearLoginResult(){
		mTokenInfo = null;
		mQihooUserInfo = null;
	}
	
	
	
	////////////////////////////////////////
	// 支付相关：
	
	@Override
	protected QihooPayInfo getQihooPayInfo(boolean isFixed, String appName,
			String productName, String productId, String userName,
			String userId, String payMoneyAmount,String serverID,String chargeType) {
		// For a non-fixed payment, the caller's payMoneyAmount is ignored and the amount "0" is
		// sent instead.
		if (isFixed){
			return getQihooPay(appName, productName, productId, userName, userId,payMoneyAmount,serverID,chargeType);
		}else{
			return getQihooPay(appName, productName, productId, userName, userId, Constants.DEMO_NOT_FIXED_PAY_MONEY_AMOUNT,serverID,chargeType);
		}
	}
	
	private QihooPayInfo getQihooPay(String appName, String productName, String productId, String userName, String userId, String moneyAmount ,String serverID,String chargeType) {
        QihooPayInfo qihooPay = new QihooPayInfo();
        // These stay null when the login chain hasn't stored a token or user info, and they are
        // passed on as null.
        String accessToken = null;
        if (mTokenInfo != null){
            accessToken = mTokenInfo.getAccessToken();
        }
        String qihooUserId = null;
        if (mQihooUserInfo != null){
            qihooUserId = mQihooUserInfo.getId();
        }
        qihooPay.setAccessToken(accessToken);           // 需要使用用户登录成功后获取到的Access Token
        qihooPay.setQihooUserId(qihooUserId);    // 需要使用用户登录成功后获取到的360用户ID
        /*字符串。必填，目标支付金额(元)。该金额必须与360后台设置的商品一致，否则无法支付成功。
         * 另外需要注意该金额只用于校验订单信息中的amount字段的值。*/
        qihooPay.setMoneyAmount(moneyAmount);    
        qihooPay.setExchangeRate(QihooConfig.getPayExchangeRate());     	 //可选，如果不使用360币支付可不传
        qihooPay.setProductName(productName); 					 //字符串。必选，用来标识商品的名称
        qihooPay.setProductId(productId);  				 //字符串。必需，用来标识商品的ＩＤ（不是游戏的商品ID）
        qihooPay.setNotifyUri(QihooConfig.getAppServerNotifyUri());    //字符串。必选，这个地址用来接收360服务器发来的订单通知
        qihooPay.setAppName(appName);   			 //字符串。必选，游戏在360申请的应用名称，必须是完整的中文描述
        qihooPay.setAppUserName(userName);  			 //字符串。必填，目标支付用户名。
        qihooPay.setAppUserId(userId);   		 //字符串。必填，目标支付用户ID。
        qihooPay.setAppExt1(serverID);    			 //字符串。必填，额外数据，原样返回,应用自定义数据。
        qihooPay.setAppExt2("");    			 //字符串。必填，商品别名。
        qihooPay.setAppOrderId("");    //此参数值必须设置为空
        
        return qihooPay;
	}

	
	public void destroy( ){
		Matrix.destroy(getContext()); //在所有跟360相关功能都关闭情况下调用
		// Also cancels any user-info request still held from the last login.
		if (mUserInfoTask != null){
			mUserInfoTask.doCancel();
		}
	}
	
}
