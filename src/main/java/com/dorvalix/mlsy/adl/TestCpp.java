/*
 * Hosts a Cocos2d-x game and connects its native side to the Downjoy SDK (login, account switch,
 * payment, exit dialog) and to ReYun analytics. It loads the native library first, from a
 * downloaded file or the bundled "testcpp". Static entry points all go through context1, which
 * onCreate sets, so none may run before it. Results reach the game as string events on the
 * renderer via handleOnMyEvent, or as Cocos2dxGLSurfaceView.sHandler messages for payment. Downjoy
 * and update work reaches the main thread through a short-lived thread that sends an empty message
 * to whichever handler field is current.
 */
package com.dorvalix.mlsy.adl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.reyun.sdk.ReYun;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TestCpp extends Cocos2dxActivity{

	/**
	 * Set in onCreate; every static method below dereferences it, so calling one earlier throws a
	 * NullPointerException.
	 */
	static TestCpp context1 = null ;
	
	 private static ProgressDialog mProgress = null;
	 public static UpdateMgr manager;
	 /**
	  * Delegates to the UpdateMgr created in onCreate, so it needs onCreate to have run.
	  */
	 public static int getapkver()
	 {
		 return manager.getVersionCode(context1); 
	 }
	 //获取wifi
		public static int getWifiForUpdata()
		{
			// Returns the WifiManager state code, or 0 when no Wi-Fi service exists, and also
			// sends that code to the game as a "wifiupdate" string event.
			WifiManager wifiManager = (WifiManager) context1.getSystemService(Context.WIFI_SERVICE);
			int  new_state = 0;
			if (wifiManager != null)
			{
				new_state = wifiManager.getWifiState(); 
				
			}
			context1.mGLSurfaceView.mCocos2dxRenderer.handleOnMyEvent("wifiupdate", String.valueOf(new_state),0,0);	       			
		    return new_state;
		}
	//易接
	private Downjoy downjoy;
	static String TAG = "AppDemo";
	static String gameId = "YOUR_GAME_ID";
	/**
	 * On state 2000 with login data, sends four events: game id, channel, umid and token;
	 * flag_switch 1 also sends "switchAccount". On 2001 or 2002 with data, it opens a new login
	 * dialog with the same flag. Any other state, or null data, does nothing.
	 */
	private void  downjoyLogin(final int flag_switch){
		if (downjoy != null) {
			downjoy.openLoginDialog(this, new CallbackListener<LoginInfo>() {
				@Override
				public void callback(int state, LoginInfo data) {
					if (state == 2000 && data != null) {
						
						TestCpp.this.mGLSurfaceView.mCocos2dxRenderer.handleOnMyEvent("yijieapp",  gameId,0,0);
						TestCpp.this.mGLSurfaceView.mCocos2dxRenderer.handleOnMyEvent("yijiesdk", getchannel(),0,0);
						TestCpp.this.mGLSurfaceView.mCocos2dxRenderer.handleOnMyEvent("yijieuin", data.getUmid(),0,0);
						TestCpp.this.mGLSurfaceView.mCocos2dxRenderer.handleOnMyEvent("yijiesess", data.getToken(),0,0);
						if(flag_switch == 1){
							TestCpp.this.mGLSurfaceView.mCocos2dxRenderer.handleOnMyEvent("switchAccount", "switchAccount",0,0);
						}

					} else if (state == 2001 && data != null) {
						downjoyLogin(flag_switch);
					} else if (state == 2002 && data != null) {
						downjoyLogin(flag_switch);
					}
				}
			});
		}
	}

	private	Handler downjoyHandler=null;
    private  Handler updateHandler=null;
    private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        // A positive new_so_version loads the absolute file at sofilepath instead of the
	        // bundled library.
	        if (MoliMainActivity.new_so_version > 0) {
				System.load(MoliMainActivity.sofilepath);
			}else {
				System.loadLibrary("testcpp");
			}
		super.onCreate(savedInstanceState);
		
		// context1 and manager are set before the events below, because getchannel reads context1.
		context1 = this;
	        manager = new UpdateMgr(context1);
				// mGLSurfaceView is used straight after super.onCreate, so the view must already
				// exist at this point.
				TestCpp.this.mGLSurfaceView.mCocos2dxRenderer.handleOnMyEvent("mainclass","com/dorvalix/mlsy/adl/TestCpp" ,0,0);
				TestCpp.this.mGLSurfaceView.mCocos2dxRenderer.handleOnMyEvent("channel", getchannel(),0,0);
		// ReYun is initialised with the channel read from the activity meta-data.
		initWithKeyAndChannelId();
		
		// Downjoy is built on the main looper. DownjoyThread just posts to whatever downjoyHandler
		// holds at that moment, and the message contents are ignored.
		downjoyHandler=new Handler(this.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				// The InitListener starts the first login with flag 0 once Downjoy reports that
				// init has finished.
				downjoy = Downjoy.getInstance(TestCpp.context1, "YOUR_MERCHANT_ID", gameId, "1",
						"YOUR_APP_KEY", new InitListener() {
							@Override
							public void onInitComplete() {
								downjoyLogin(0);
							}
						});
				downjoy.showDownjoyIconAfterLogined(true);
				downjoy.setInitLocation(4);
				// A successful logout reopens login with flag 1, so after the new login the game
				// also receives "switchAccount". Logout errors are ignored.
				downjoy.setLogoutListener(new LogoutListener() {
					@Override
					public void onLogoutSuccess() {

						downjoyLogout();

					}
					
					@Override
					public void onLogoutError(String errorMsg) {
						
					}
					
				});
				
				super.handleMessage(msg);
			}
			
		};
		new DownjoyThread().start();
	}
	//切换账号
	private void downjoyLogout() {
		if (downjoy != null) {
			downjoyLogin(1);
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
	    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    	
	    	
	    	// Requests RGB 5-6-5 colour, no alpha, a 16-bit depth buffer and an 8-bit stencil
	    	// buffer.
	    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	     
	    	return glSurfaceView;
	}
	
	
	 public static void  pay1( final String name,final String desc, final int price,final String strpid,
			 int type,String yonghu,String viplevel,String playerlevel, String playername,String playerid,String playerserver)
	{
		context1.pay(name, desc, price, strpid,  type, yonghu, viplevel, playerlevel,
				playername, playerid,  playerserver);
	}
	/**
	 * Price is in hundredths: 600 becomes 6.0f. strpid fills two arguments. Status 2000 sends
	 * message 100 with arg2 1 and then a "yijieOrderNo" event holding data. Statuses 2001 and 2002
	 * send the same message with arg2 0. The return value is always 1 because the outcome arrives
	 * later through the callback.
	 */
	public int pay(final String name,final String desc, final int price,final String strpid,
			 int type,String yonghu,String viplevel,String playerlevel, String playername,String playerid,String playerserver)
	{
	//易接
		downjoy.openPaymentDialog(this, (float) (price / 100.0),strpid, strpid, name, playerserver,  playername,new CallbackListener<String>() {
			@Override
			public void callback(int status, String data) {
				if (status == 2000) {
					Message msg1 = new Message();
					msg1.what = 100;
					msg1.arg1=0;
					msg1.arg2=1;
					Bundle bundle = new Bundle();
					bundle.putString("text2", "yijiepaysucc");
					bundle.putString("text1", name);
					msg1.setData(bundle);
					Cocos2dxGLSurfaceView.sHandler.sendMessage(msg1);
					
					TestCpp.context1.mGLSurfaceView.mCocos2dxRenderer.handleOnMyEvent("yijieOrderNo", data, 0, 0);
				}else if (status == 2001) {
					Message msg1 = new Message();
					msg1.what = 100;
					msg1.arg1=0;
					msg1.arg2=0;
					Bundle bundle = new Bundle();
					bundle.putString("text2", "yijiepaysucc");
					bundle.putString("text1", name);
					msg1.setData(bundle);
					Cocos2dxGLSurfaceView.sHandler.sendMessage(msg1);
				}else if (status == 2002) {
					Message msg1 = new Message();
					msg1.what = 100;
					msg1.arg1=0;
					msg1.arg2=0;
					Bundle bundle = new Bundle();
					bundle.putString("text2", "yijiepaysucc");
					bundle.putString("text1", name);
					msg1.setData(bundle);
					Cocos2dxGLSurfaceView.sHandler.sendMessage(msg1);
				}
			}
		});
		
		return 1;
	}
	
	// 停止进度条
	void closeProgress() {
		try {
			if (mProgress != null) {
				// 关闭进度条
				mProgress.dismiss();
				// 设置进度条对象为空
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Starts the update check, then returns the installed versionCode straight away without
	 * waiting for the check; it returns 0 if the package lookup fails.
	 */
	public static int checkUpdate(int updatetype, String downloadurl, int clientversion) {
		context1.checkUpdate1(updatetype,downloadurl,clientversion);
		int versionCode = 0;
		PackageManager packageManager = context1.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					context1.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * The parameters are final so the anonymous handler can use them when its message arrives.
	 */
	public void checkUpdate1(final int updatetype, final  String downloadurl, final int clientversion) {

		// Each call replaces updateHandler. UpdateThread posts to whichever handler is
		// current when it runs.
		updateHandler=new Handler(this.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				manager.checkUpdate(updatetype,downloadurl,clientversion);
				super.handleMessage(msg);
			}

		};
		new UpdateThread().start();
	}
	/**
	 * Same Wi-Fi state lookup as getWifiForUpdata, but it sends no event.
	 */
	public static int getwifiinfo()
	{
		WifiManager wifiManager = (WifiManager) context1.getSystemService(Context.WIFI_SERVICE);
		int  new_state = 0;
		if (wifiManager != null)
		{
			new_state = wifiManager.getWifiState(); 
			
		}
	    return new_state;
	}
	
	/**
	 * Reads the channel from meta-data on every call. Any exception, including a missing meta-data
	 * bundle, is printed and the method returns null.
	 */
	public static String getchannel()
	{
		String channelId = null; 
		if (channelId == null) {
			 try { 
                 ActivityInfo ai = context1.getPackageManager().getActivityInfo(context1.getComponentName(), PackageManager.GET_META_DATA); 
                 channelId = ai.applicationInfo.metaData.getString("com.snowfish.channelid"); 
        } catch (Exception e) { 
              e.printStackTrace(); 
              
         }			
		}
		return channelId;
	}
	
	/**
	 * Runs off the main thread only to send one message, so the handler's body runs on the main
	 * looper.
	 */
	public class DownjoyThread extends Thread{

		@Override
		public void run() {
			Message msg= new Message();
			msg.what=1;
			downjoyHandler.sendMessage(msg);
		}

	}

	public class UpdateThread extends Thread{

		@Override
		public void run() {
			Message msg= new Message();
			msg.what=1;
			updateHandler.sendMessage(msg);
		}

	}
	@Override
	protected void onPause()
	{
		super.onPause();
		//易接
				if (downjoy != null) {
					downjoy.pause();
				}
	
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		//易接
				if (downjoy != null) {
					downjoy.resume(this);
				}
		// isActive starts true, so the heartbeat restarts only after onStop has found the app out
		// of the foreground.
		if(!isActive){
			ReYun.startHeartBeat(TestCpp.this);
			isActive = true;
		}
	}
	//推出、结束
	@Override
	  public void onDestroy() {
	    super.onDestroy();
	  //易接
		if (downjoy != null) {
			// Nulling downjoy makes later null checks skip the destroyed instance.
			downjoy.destroy();
			downjoy = null;
		}
	  }

	@Override
	protected void onStop()
	{
		super.onStop();
		if(!ReYun.isAppOnForeground()){
			isActive = false;
		}
	}

	static void exitgame(){
	}

	/**
	 * Static entry that forwards to the instance method through context1.
	 */
	static void onGameExit1()
	{
		context1.onGameExit();
	}
	public void onGameExit()
	{
		// This replaces the login handler, so the new DownjoyThread run opens the exit dialog instead.
		downjoyHandler=new Handler(this.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				
				downjoy.openExitDialog(TestCpp.context1, new CallbackListener<String>() {
					@Override
					public void callback(int status, String data) {
						// Only status 2000 exits: the game receives "exitgame" on its GL thread,
						// and then the activity finishes. Other statuses leave the game running.
						if(2000 == status){
							TestCpp.this.runOnGLThread(new Runnable() {
								
								@Override
								public void run() {
									TestCpp.this.mGLSurfaceView.mCocos2dxRenderer.handleOnMyEvent("exitgame", "exitgame",0,0);
								}
							});									
							finish();
						}
					}
				});
				super.handleMessage(msg);
			}
			
		};
		new DownjoyThread().start();
		
	}

	// 瑞云统计接入
	boolean isActive = true;
	public static void initWithKeyAndChannelId(){
		ReYun.initWithKeyAndChannelId(context1, getchannel());
	}

	/**
	 * Maps sex 1 to M, 2 to F and 3 to O; any other value gives UNKNOWN.
	 */
	public static void registerGame(String roleid,String RoleName, int sex, int level, String serverName) {
		ReYun.Gender gender = null;
		if(sex == 1){
			gender = ReYun.Gender.M;
		}else if(sex == 2){
			gender = ReYun.Gender.F;
		}else if(sex == 3){
			gender = ReYun.Gender.O;
		}else {
			gender = ReYun.Gender.UNKNOWN;
		}
		ReYun.setRegisterWithAccountID(roleid, RoleName, gender, level, serverName);
	}
	/**
	 * Key names depend on id, ignoring case: "SHOP" uses the ShangPin keys, and any unrecognised
	 * id uses TuJing and ShuLiang. id must not be null, because equalsIgnoreCase is called on it.
	 */
	public static void setReyunEvent(String id,String item,String fluecount){
		Map event = new HashMap<>();
		if(id.equalsIgnoreCase("shop")){
			event.put("ShangPin_MingCheng", item);
			event.put("ShangPin_ShuLiang", fluecount);
		}else if(id.equalsIgnoreCase("petcar_get")){
			event.put("KaPian_MingCheng", item);
			event.put("HuoDe_ShuLiang", fluecount);
		}else if(id.equalsIgnoreCase("petcar_expend")){
			event.put("KaPian_MingCheng", item);
			event.put("XiaoHao_ShuLiang", fluecount);
		}else {
			event.put("TuJing", item);
			event.put("ShuLiang", fluecount);
		}

		ReYun.setEvent(id,event);
	}


	/**
	 * Forwards roleid, level and serverName to ReYun.
	 */
	public static void loginGame(String RoleName, String roleid, int level, String serverName,String name) {
		ReYun.setLoginWithAccountID(roleid, level, serverName);
	}
	/**
	 * Reports with the fixed channel string "channel", currency "CNY" and an item count of 1.
	 */
	public static void paymentSuccess(String roleid, float paycount, float fluecount,String itemname,int currentlevel) {
		ReYun.setPayment(roleid, "channel", "CNY", paycount, fluecount, itemname, 1L, currentlevel);
	}


	/**
	 * The int itemcount widens to the long amount that setEconomy takes.
	 */
	public static void setEconomy_byself(String item,int itemcount,float money,int currentsolelevel){
		setEconomy(item,itemcount,money,currentsolelevel);
	}

	public static void setEconomy(String item,long amount,float money,int currentsolelevel){
		ReYun.setEconomy(item,amount,money,currentsolelevel);
	}

	/**
	 * statu 0 maps to a and 1 to c; every other value stays f. type 0 gives "new" and 2 gives
	 * "branch"; every other type, including 1, gives "main".
	 */
	public static void setQuest(String taskname, int statu, int type, int lev){

		ReYun.QuestStatus status = ReYun.QuestStatus.f;
		if(statu == 0){
			status = ReYun.QuestStatus.a;
		}else if(statu == 1){
			status = ReYun.QuestStatus.c;
		}else if(statu == 2){
			status = ReYun.QuestStatus.f;
		}
		String questType = "main";
		if(type == 0){
			questType = "new";
		}else if(type == 1){
			questType = "main";
		}else if(type == 2){
			questType = "branch";
		}
		ReYun.setQuest(taskname, status, questType, lev);
	}


	/**
	 * mkdirs also creates missing parent folders. The method returns 0 whether or not creation
	 * succeeded.
	 */
	public static int CreateDictionary(String path)
	{
		File file = new File(path);
		  if(!file.exists()){  
		   file.mkdirs();  
		  }
		
		return 0;
	}
	
	/**
	 * Opens the URL in any activity that handles ACTION_VIEW; startActivity throws
	 * ActivityNotFoundException if none does.
	 */
	public static void openURL(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context1.startActivity(i);
    } 

}
