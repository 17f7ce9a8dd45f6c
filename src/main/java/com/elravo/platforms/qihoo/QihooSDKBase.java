/*
 * Bridges a Cocos2d-x game activity to the Qihoo game SDK. Each doSdk method packs options and a
 * function_code into an Intent aimed at ContainerActivity and hands it to Matrix.invokeActivity or
 * Matrix.execute. The SDK answers with a JSON string in an IDispatcherCallback. Most callbacks
 * pass that string, or a reduced form of it, to the shared IEventHandler under an event name, and
 * show a Toast when the handler returns false. setContext must run before any doSdk call, because
 * every Intent and Toast uses the static _context and the callbacks call getEventHandler() without
 * a null check. Login and account-switch replies both go through procGotTokenInfoResult.
 */
package com.elravo.platforms.qihoo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elravo.platforms.qihoo.appserver.QihooPayInfo;
import com.elravo.platforms.qihoo.appserver.QihooUserInfo;
import com.elravo.platforms.qihoo.appserver.SdkAccountListener;
import com.elravo.platforms.qihoo.appserver.TokenInfo;
import com.elravo.platforms.utils.IEventHandler;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.psdk.QPushAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two SdkAccountListener methods below are empty here, so a subclass has to override
 * onGotAuthorizationCode to act on a successful login.
 */
public class QihooSDKBase implements SdkAccountListener {
	
	private static final String TAG = "QihooSDKBase";
	
	/**
	 * Both fields are static, so they are shared by every instance, and each setContext call
	 * replaces them for all instances.
	 */
	private static Cocos2dxActivity _context = null;
    private static IEventHandler _eventHandler = null;
    
    /**
     * Stores the activity and the handler as given, with no null check; call it before any SDK
     * request.
     */
    public static void setContext(Cocos2dxActivity context, IEventHandler dispatcherCallback){
    	_context = context;
    	_eventHandler = dispatcherCallback;
    }
    
    public Context getContext()
    {
    	return _context;
    }
    
    public IEventHandler getEventHandler(){
    	return _eventHandler;
    }
    
    /**
     * 登入后的获取回调
     * @param tokenInfo
     */
    public void onGotAuthorizationCode(TokenInfo tokenInfo) {
    }

    /**
     * 登入时发生错误
     * @param errCode
     */
    public void onGotError(int errCode) {
    }
    
    /**
     * new Handler() binds to the Looper of the thread that builds this object, so instances must
     * be created on a thread that has a Looper; the quit flow posts its retries and the process
     * kill here.
     */
    private Handler mHandler = new Handler();
    
    /**
     * The reply goes through procGotTokenInfoResult and its return value is dropped. Success
     * therefore reaches the game only through onGotAuthorizationCode, and a cancel only through
     * the "loginCancelCallback" event.
     */
    protected void doSdkLogin(boolean bScreenOrientation, boolean bLoginBgTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", bScreenOrientation);
		bundle.putString("ui_background_pictrue", "");			
		bundle.putInt("function_code", 257);
		
		Intent intent = new Intent(_context, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(_context, intent, new IDispatcherCallback() {
			
			@Override
			public void onFinished(String data) {
				Log.d(TAG, "mLoginCallback, data is " + data);
				QihooSDKBase.this.procGotTokenInfoResult(data);
			}	
		});		
	}
    
    /**
     * Uses the same token parsing as login, then raises "mAccountSwitchSuccessed" with the token
     * JSON, or "mAccountSwitchFailed" with the raw reply. On a cancel (errno -1) the parser
     * returns null, so "loginCancelCallback" and "mAccountSwitchFailed" both fire.
     */
    public void doSdkSwitchAccount(boolean bScreenOrientation, boolean bLoginBgTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", bScreenOrientation);
		bundle.putString("ui_background_pictrue", "");			
		bundle.putInt("function_code", 258);
		
		Intent intent = new Intent(_context, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(_context, intent, new IDispatcherCallback() {
			@Override
	        public void onFinished(String data) {
	            Log.d(TAG, "mAccountSwitchCallback, data is " + data);
                TokenInfo info = QihooSDKBase.this.procGotTokenInfoResult(data);
                if(info != null){
                	// The boolean from execute does not change anything here; both branches only
                	// raise the event.
                	if(getEventHandler().execute("mAccountSwitchSuccessed", info.toJsonString())){
                		;
                	}
                }else{
                	if(getEventHandler().execute("mAccountSwitchFailed", data)){
                		;
                	}
                }
	        }
		});
    }
    
	/**
	 * The raw reply goes to the "mPayCallback" event first, and true from the handler ends
	 * processing. Otherwise a missing error_code or error_msg, malformed JSON, or a code outside
	 * {0, 1, -1, -2} leads to the long error Toast. For example, {"error_code":-2,"error_msg":"x"}
	 * counts as parsed, while {"error_code":5} shows the Toast.
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
		public void onFinished(String data) {
			Log.d(TAG, "mPayCallback, data is " + data);
			if(getEventHandler().execute("mPayCallback", data)){
				return;
			}
			
			boolean isCallbackParseOk = false;
        	try {
				JSONObject jsonRes = new JSONObject(data);
				// getInt throws JSONException when the key is absent, which the catch below turns
				// into the error Toast.
				int error_code = jsonRes.getInt("error_code");
				switch (error_code) {
				case 0:
				case 1:
				case -1:
				case -2:
					// 查看返回字符串
					String error_msg = jsonRes.getString("error_msg");

					String shows = String.format("状态码:%d, 状态描述：%s", error_code,
							error_msg);
					isCallbackParseOk = true;
					break;
				default:
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!isCallbackParseOk) {
				Toast.makeText(_context, "严重错误！！接口返回数据格式错误！！",
						Toast.LENGTH_LONG).show();
			}
		}
	};
    public void doSdkPay(boolean bSupportFixedPay, String strAppName, String strProductName, String strProductId, String strAppUsrName, String strAppUsrId, 
    		boolean bScreenOrientation, boolean bLoginBgTransparent, String strMoneyAmount,String strServerID,String strChargeType) {
		// getPayIntent relies on getQihooPayInfo, so a subclass must return a non-null
		// QihooPayInfo before doSdkPay can run.
		Intent intent = getPayIntent(bScreenOrientation, bSupportFixedPay, strAppName, strProductName, strProductId, strAppUsrName, strAppUsrId, strMoneyAmount,strServerID,strChargeType);
		Log.i(TAG,"充值参数："+strAppName+","+strProductName+","+strProductId+","+strAppUsrName+","+strAppUsrId);
		// These extras are added after getPayIntent has copied its bundle in, so they sit beside
		// the order fields in the same extras.
		intent.putExtra("function_code", 1025);
		intent.putExtra("login_bg_transparent", bLoginBgTransparent);
		Matrix.invokeActivity(_context, intent, mPayCallback);
	}
    
    public void doSdkQuit(boolean bScreenOrientation) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", bScreenOrientation);
		bundle.putInt("function_code", 2050);

		Intent intent = new Intent(_context, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(_context, intent, new IDispatcherCallback() {
			@Override
	        public void onFinished(String data) {
	            Log.d(TAG, "mQuitCallback, data is " + data);
	            try {
	                JSONObject json = new JSONObject(data);
	                // optInt gives -1 when "which" is absent or not a number, so such a reply
	                // takes the default branch and starts the exit sequence.
	                int which = json.optInt("which", -1);
	                
	                switch (which) {
	                	case 0:
	                		Log.d(TAG, "mQuitCallback, switch is 0");
	                		break;
	                	case 1:
	                		Log.d(TAG, "mQuitCallback, switch is 1");
	                		break;
	                	default:
	                		Log.d(TAG, "mQuitCallback, switch is default");
	                		//等待退出框消失后再结束进程
	                		_context.runOnUiThread(mTestIfTopChooser);
	                		break;
	                }
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
	        // Polls every 200 ms until canDoGameKillProcessExit allows the exit. The counter and
	        // flag below belong to this callback object, which is created anew on every doSdkQuit
	        // call, so each quit starts counting from zero.
	        private Runnable mTestIfTopChooser = new Runnable() {
            	public void run() {
            		if(canDoGameKillProcessExit()) {
            			doGameKillProcessExit();
	            	}else {
	            		mHandler.postDelayed(mTestIfTopChooser, 200);
	            	}
            	}
            };
            
            private boolean mHaveShowedChooser = false;
            private int mTestIfTopChooserCount = 0;
            // Worked trace with no chooser ever on top: the first three calls (count 0, 1, 2)
            // return false, and the fourth returns true, so the exit comes after about 600 ms of
            // retries. Once a chooser has been seen, the method keeps returning false for as long
            // as it stays on top and returns true on the first check where it is gone.
            private boolean canDoGameKillProcessExit() {
        		//添加判断当前是否位于前台的代码
            	ActivityManager am = (ActivityManager)_context.getSystemService(Context.ACTIVITY_SERVICE);
            	// Only the most recent task is asked for; its top activity's package is all that
            	// is used.
            	List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            	
            	// The empty string stays whenever the list, the task or its top activity is null,
            	// and it never matches "android", so such a check counts as no chooser.
            	String topPkgName = "";
            	if(taskInfo != null) {
	            	ActivityManager.RunningTaskInfo runningTaskInfo = taskInfo.get(0);
	            	if(runningTaskInfo != null) {
		            	ComponentName componentName = runningTaskInfo.topActivity;
	            		if(componentName != null) {
		            		topPkgName = componentName.getPackageName();
	            		}
	            	}
            	}
            	
            	Log.d(TAG, "topPkgName = " + topPkgName);
            	
            	// A top activity from the system "android" package is taken as the exit chooser
            	// dialog.
            	boolean isCurrTopChooser = "android".equals(topPkgName);
            	
            	Log.d(TAG, "isCurrTopChooser = " + isCurrTopChooser);
            	
            	//如果当前位于前台是退出框，则注定了要进行结束进程操作
            	if(isCurrTopChooser) {
            		mHaveShowedChooser = true;
            	}
            	
            	//前几次检查或退出框出现过时，只有退出框已不在前台才结束进程；检查多次仍未出现退出框则直接结束
            	if(mTestIfTopChooserCount <= 2 || mHaveShowedChooser) {
            		mTestIfTopChooserCount++;
            		Log.d(TAG, "mTestIfTopChooserCount = " + mTestIfTopChooserCount);
            		Log.d(TAG, "mHasShowChooser = " + mHaveShowedChooser);
	            	return mHaveShowedChooser && !isCurrTopChooser;
            	}
            	
            	return true;
            }
            
            private boolean mShouldGameKillProcessExit = false;
            // Finishes the activity first, then posts killProcess to mHandler so the kill runs on
            // a later pass of the message loop, after the finish request has been made.
            private void doGameKillProcessExit() {
            	Log.d(TAG, "doGameKillProcessExit");
            	
            	_context.finish();
            	
            	// The flag is set just before it is tested, so the kill is always posted.
            	mShouldGameKillProcessExit = true;
            	
        		if(mShouldGameKillProcessExit) {
                	mHandler.post(new Runnable() {
						@Override
						public void run() {
			        		//结束进程
			        		android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
	        	}
            }
		});
	}
    
    public void doSdkBBS(boolean bScreenOrientation) {
		Intent intent = getBBSIntent(bScreenOrientation);
		// A null callback means no result from this screen reaches the game.
		Matrix.invokeActivity(_context, intent, null);
	}
    
    public void doSdkCustomerService(boolean bScreenOrientation) {
		Intent intent = getCustomerServiceIntent(bScreenOrientation);
		Matrix.invokeActivity(_context, intent, null);
	}
    
    public void doSdkRealNameRegister(boolean bScreenOrientation, boolean bLoginBgTransparent, String strQihooUserId) {
		Intent intent = getRealNameRegisterIntent(bScreenOrientation, bLoginBgTransparent, strQihooUserId);
		// The result arrives in mRealNameRegisterCallback, which only forwards it.
		Matrix.invokeActivity(_context, intent, mRealNameRegisterCallback);
	}
    
    public void doSdkBindPhoneNum(boolean bScreenOrientation) {
		Intent intent = getBindPhoneNumIntent(bScreenOrientation);
		Matrix.invokeActivity(_context, intent, mBindPhoneNumCallback);
	}
    
    public void doSdkBBSPost(boolean bScreenOrientation) {
		Intent intent = getBBSPostIntent(bScreenOrientation);
		Matrix.invokeActivity(_context, intent, null);
	}
    
    public void doSdkSettings(boolean bScreenOrientation) {
		Intent intent = getSettingIntent(bScreenOrientation);
		// Runs through Matrix.execute instead of invokeActivity. The result is forwarded as
		// "settingsCallback", and the handler's return value is ignored.
		Matrix.execute(_context, intent, new IDispatcherCallback() {
			
			@Override
			public void onFinished(String data) {
        		if(getEventHandler().execute("settingsCallback", data)){
        			;
        		}
				
			}
		});
	}
    
    /**
     * Copies each QihooPayInfo field into its bundle key; every value comes from getQihooPayInfo,
     * and the incoming arguments reach the bundle only through it, except bScreenOrientation.
     */
    protected Intent getPayIntent(boolean bScreenOrientation, boolean bSupportFixedPay, String strAppName, String strProductName, String strProductId, String strAppUsrName, String strAppUsrId, String strMoneyAmount, String strServerID, String strChargeType) {
        Bundle bundle = new Bundle();
        QihooPayInfo qihooPayInfo = getQihooPayInfo(bSupportFixedPay, strAppName, strProductName, strProductId, strAppUsrName, strAppUsrId, strMoneyAmount,strServerID,strChargeType);
        
        bundle.putBoolean("screen_orientation", bScreenOrientation);
        bundle.putString("access_token", qihooPayInfo.getAccessToken());
        bundle.putString("qihoo_user_id", qihooPayInfo.getQihooUserId());
        bundle.putString("amount", qihooPayInfo.getMoneyAmount());
        bundle.putString("rate", qihooPayInfo.getExchangeRate());
        bundle.putString("product_name", qihooPayInfo.getProductName());
        bundle.putString("product_id", qihooPayInfo.getProductId());
        bundle.putString("notify_uri", qihooPayInfo.getNotifyUri());
        bundle.putString("app_name", qihooPayInfo.getAppName());
        bundle.putString("app_user_name", qihooPayInfo.getAppUserName());
        bundle.putString("app_user_id", qihooPayInfo.getAppUserId());
        bundle.putString("app_ext_1", qihooPayInfo.getAppExt1());
        bundle.putString("app_ext_2", qihooPayInfo.getAppExt2());
        bundle.putString("app_order_id", qihooPayInfo.getAppOrderId());
        
        Intent intent = new Intent(_context, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Returns null in this class; subclasses supply the order details, including access token,
     * notify URI and order id.
     */
    protected QihooPayInfo getQihooPayInfo(boolean bSupportFixedPay, String strAppName, String strProductName, String strProductId, String strAppUsrName, String strAppUsrId, String strMoneyAmount, String strServerID, String strChargeType) {
        return null;
    }
    
    /**
     * Only forwards the reply to the "mRealNameRegisterCallback" event; nothing else happens
     * whichever value the handler returns.
     */
    private IDispatcherCallback mRealNameRegisterCallback = new IDispatcherCallback() {
        
        @Override
        public void onFinished(String data) {
            Log.d(TAG, "mRealNameRegisterCallback, data is " + data);
    		if(getEventHandler().execute("mRealNameRegisterCallback", data)){
    			return;
    		}
            
        }
    };
    
    /**
     * The Qihoo user id is passed through unchecked, so the caller must hold it from a prior
     * login.
     */
    private Intent getRealNameRegisterIntent(boolean bScreenOrientation, boolean bLoginBgTransparent, String strQihooUserId) {
        Bundle bundle = new Bundle();
        
        bundle.putBoolean("screen_orientation", bScreenOrientation);
        bundle.putBoolean("login_bg_transparent", bLoginBgTransparent);
        bundle.putString("qihoo_user_id", strQihooUserId);
        bundle.putInt("function_code", 260);
        
        Intent intent = new Intent(_context,ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    
    private IDispatcherCallback mBindPhoneNumCallback = new IDispatcherCallback() {
        
        @Override
        public void onFinished(String data) {
            Log.d(TAG, "mBindPhoneNumCallback, data is " + data);

    		// As with real-name registration, the handler's return value has no effect beyond
    		// ending the method early.
    		if(getEventHandler().execute("mBindPhoneNumCallback", data)){
    			return;
    		}
            
        }
    };
    
    private Intent getBindPhoneNumIntent(boolean bScreenOrientation) {
        Bundle bundle = new Bundle();
        
        bundle.putBoolean("screen_orientation", bScreenOrientation);

        bundle.putInt("function_code", 2054);
        
        Intent intent = new Intent(_context,ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    
    private Intent getSettingIntent(boolean bScreenOrientation) {
        Bundle bundle = new Bundle();
        
        bundle.putBoolean("screen_orientation", bScreenOrientation);

        bundle.putInt("function_code", 2053);
        
        Intent intent = new Intent(_context,ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    
    private Intent getBBSPostIntent(boolean bScreenOrientation) {
        Bundle bundle = new Bundle();
        
        bundle.putBoolean("screen_orientation", bScreenOrientation);

        // The screenshot path is built from the external storage root and a fixed file name; this
        // method does not check that the file exists.
        String path = Environment.getExternalStorageDirectory() + "/DCIM/screenshot/20130621152522.png";
        bundle.putString("snap_path", path);

        bundle.putInt("function_code", 2049);
        
        Intent intent = new Intent(_context,ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

	/**
	 * Parses a login or switch reply. errno 0 parses "data" into a TokenInfo and calls
	 * onGotAuthorizationCode only when isValid() passes. errno -1 raises "loginCancelCallback"
	 * with an empty string, shows a short Toast and returns null without the long Toast. Any other
	 * errno, empty data, or bad JSON shows "no access token" and returns null.
	 */
	private TokenInfo procGotTokenInfoResult(String data) {
		boolean isCallbackParseOk = false;
		TokenInfo tokenInfo = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonRes = new JSONObject(data);
				// optInt yields 0 when errno is absent, so a reply such as {"data":"..."} with no
				// errno still takes the success branch.
				int errorCode = jsonRes.optInt("errno");
				Log.d(TAG, "errorCode: " + errorCode);
				switch (errorCode) {
				case 0:
					String jsonData = jsonRes.optString("data");
					tokenInfo = TokenInfo.parseJson(jsonData);
					Log.d(TAG, "tokenInfo: " + tokenInfo);

					// A token that parses but fails isValid() is not marked ok, so the long Toast
					// appears, yet the non-null token is still returned to the caller.
					if (tokenInfo != null) {
						if (tokenInfo.isValid()) {
							isCallbackParseOk = true;
							onGotAuthorizationCode(tokenInfo);
						}
					}
					Log.d(TAG, "errorCode: " + errorCode);
					break;
				case -1:

					getEventHandler().execute("loginCancelCallback", "");

					Toast.makeText(_context, "用户取消了登录", Toast.LENGTH_SHORT).show();
					isCallbackParseOk = true;
					return tokenInfo;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (!isCallbackParseOk) {
			Toast.makeText(_context, "未获取到Access Token", Toast.LENGTH_LONG)
					.show();
		}
		return tokenInfo;
	}
	
    /**
     * Queries the user's age status and always sends a JSON string to
     * "antiAddictionQueryCallback". It holds error_code and status when the whole reply parses,
     * and is "{}" otherwise. Only when the handler returns false does the method show its own
     * Toast.
     */
    protected void doSdkAntiAddictionQuery(String strQihooUserId,String strAccessToken) {
        Intent intent = getAntiAddictionIntent(strQihooUserId, strAccessToken);
        Matrix.execute(_context, intent, new IDispatcherCallback() {
            public void onFinished(String data) {
                Log.d("demo,anti-addiction query result = ", data);
                
                JSONObject dataJson = new JSONObject();
                JSONArray retData = null;
                JSONObject contentData = null;
                
            	int status = -1;

                String error_msg = "";
                
            	int errorCode = 0;
                
                JSONObject resultJson = new JSONObject();
				if (!TextUtils.isEmpty(data)) {
					try {
						// The reads run in a fixed order: error_code, then content, error_msg and
						// ret. A failure partway keeps the values already read, and the rest keep
						// their defaults (status -1, error_msg empty).
						dataJson = new JSONObject(data);
						errorCode =dataJson.getInt("error_code");
						contentData = dataJson.getJSONObject("content");
						error_msg = dataJson.getString("error_msg");
						
						retData = contentData.getJSONArray("ret");
						Log.d(TAG, "ret data = " + retData);
						
					    // Only the first element of "ret" is read; an empty array throws, is
					    // caught, and leaves status at -1.
					    status = retData.getJSONObject(0).getInt("status");
						
						resultJson = new JSONObject();
						resultJson.put("error_code", errorCode);
						resultJson.put("status", status);
						
					} catch (JSONException e) {
						Log.i(TAG, "anti-addiction failed");
					}
				}
            	
        		if(getEventHandler().execute("antiAddictionQueryCallback", resultJson.toString())){
        		}else{
        			// errorCode 0 with status 0, 1 or 2 picks one of three result Toasts; status
        			// -1 from a failed parse shows nothing.
        			if(errorCode == 0) {
        				Log.d(TAG, "status = "+status);
	                    if (status  == 0) {
		
		                            Toast.makeText(_context, "查询结果:无此用户数据", Toast.LENGTH_LONG).show();
		
		                        } else if (status == 1) {
		                        	
		                            Toast.makeText(_context, "查询结果:未成年", Toast.LENGTH_LONG).show();
		
		                        } else if (status == 2) {
		
		                            Toast.makeText(_context, "查询结果:已成年", Toast.LENGTH_LONG).show();
		                        }
	             
                    } else {
                    	// If error_code was read as non-zero but content was missing, error_msg is
                    	// still empty and the Toast is blank.
                    	Toast.makeText(_context, error_msg, Toast.LENGTH_SHORT).show();
                    }
    				
        		}
            }
        });
    }

    /**
     * Unlike the other builders, this one sets no screen_orientation, so the query carries only
     * the token, the user id and the function code.
     */
    private Intent getAntiAddictionIntent(String strQihooUserId,String strAccessToken) {
        Bundle bundle = new Bundle();
        
        bundle.putString("access_token", strAccessToken);
        bundle.putString("qihoo_user_id", strQihooUserId);
        bundle.putInt("function_code", 2052);
        
        Intent intent = new Intent(_context,ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    
	private Intent getBBSIntent(boolean bScreenOrientation) {
		Bundle bundle = new Bundle();

		bundle.putBoolean("screen_orientation", bScreenOrientation);
		bundle.putInt("function_code", 2049);

		Intent intent = new Intent(_context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	private Intent getCustomerServiceIntent(boolean bScreenOrientation) {
		Bundle bundle = new Bundle();

		bundle.putBoolean("screen_orientation", bScreenOrientation);
		bundle.putInt("function_code", 2057);

		Intent intent = new Intent(_context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * Forwards the raw reply as "selfCheckCallback"; if the handler returns false, it shows
	 * error_msg, which optString turns into an empty Toast when the key is missing.
	 */
	protected void doSdkSelfCheck() {
        Intent intent = getSelfCheckIntent();
        Matrix.execute(_context, intent, new IDispatcherCallback() {
            public void onFinished(String data) {
            	
                Log.d("demo, self check result = ", data);
                
        		if(getEventHandler().execute("selfCheckCallback", data)){
        		}else{
        			try {
        				JSONObject result = new JSONObject(data);
						Toast.makeText(_context, result.optString("error_msg"), Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
            }
        });
	}
	
    private Intent getSelfCheckIntent() {
        Bundle bundle = new Bundle();
        
        bundle.putInt("function_code", 266);
        
        Intent intent = new Intent(_context,ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
	
    
    
    /**
     * Splits strTags on ':' into a set, so duplicates collapse: "a:b:a" becomes {a, b}, and ""
     * becomes a set holding one empty tag. strTags must be non-null. The alias is passed to
     * QPushAgent unchanged.
     */
    protected void doSdkQihooPush(String alias, String strTags) {
    	Log.d("doSdkQihooPush ", alias+"===="+strTags);
    	
		Set<String> setTags = new HashSet<String>();
		String[] tmpTags = strTags.split(":");
		for(int i=0; i < tmpTags.length; i++) {
			Log.d("setTags ", tmpTags[i]);
			setTags.add(tmpTags[i]);
		}
		
		QPushAgent.setTagsAndAlias(_context.getApplicationContext(), alias, setTags);
		
		String appid = QPushAgent.getAppId(_context.getApplicationContext()); //用于查看当前使用的AppID
		String regid = QPushAgent.getRegisterId(_context.getApplicationContext()); //用于查看当前推送服务注册得到的regid
    }
    
    /**
     * Builds a bare Intent with no target component and puts the extras on it directly rather than
     * through a Bundle.
     */
    private Intent getUploadScoreIntent(String strScore, String topnid) {
        Intent intent = new Intent();
        intent.putExtra("function_code", 516);
        intent.putExtra("score", strScore);
        intent.putExtra("topnid", topnid);
        return intent;
    }
    
    /**
     * Sends a fixed score of "100" under topnid "100", and shows the SDK's raw reply as a short
     * Toast without passing it to the event handler.
     */
    protected void doSdkUploadScore(QihooUserInfo usrInfo) {
        Intent intent = getUploadScoreIntent("100", "100");
        Matrix.execute(_context, intent, new IDispatcherCallback() {
            public void onFinished(String data) {
        		Toast.makeText(_context, data, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
