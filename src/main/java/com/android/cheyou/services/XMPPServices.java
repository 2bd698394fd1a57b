/*
 * Runs as an Android Service that keeps one process-wide XMPP session, a chat database and
 * location sharing in static fields, so other code can call its static helpers without binding. On
 * create it opens the chat database, loads the user's identity from the "userInfo" preferences
 * and, if a persistence key is stored, fetches the user's rooms over HTTP. It then logs in to the
 * XMPP server on a worker thread. Outgoing single and room messages are stored in SQLite before
 * they are sent through the chat managers that login sets. Each location fix is sent to every room
 * in listOfLocationRoom and is also broadcast inside the app as an XMPP_MSG intent.
 */
package com.android.cheyou.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.cheyou.XMPPServicesInterface;
import com.android.cheyou.database.ChatSQLHandler;
import com.android.cheyou.database.ChatSQLiteHelper;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.models.AllRoom;
import com.android.cheyou.models.ChatDatetime;
import com.android.cheyou.models.ChatUserXML;
import com.android.cheyou.models.LocationCoordinate;
import com.android.cheyou.models.MessageTypeXML;
import com.android.cheyou.models.SQLite.ChatTable;
import com.android.cheyou.models.SQLite.RoomChatTable;
import com.android.cheyou.models.User;
import com.android.cheyou.models.XMPPChatMsg;
import com.android.cheyou.models.XMPPRoomChatMsg;
import com.android.cheyou.services.message.ConferenceMessageReceiver;
import com.android.cheyou.services.message.MessageReceiver;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.grandcentrix.tray.AppPreferences;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class XMPPServices extends Service implements AMapLocationListener {


	public static final String XMPP_MSG = "XMPP_MSG";

	/**
	 * The host used by login comes from the "cheyou.xmpp" system property, and the literal is used
	 * only when that property is unset.
	 */
	public static final String IP_ADDRESS = System.getProperty("cheyou.xmpp", "203.0.113.16");
	public static final int PORT = 5222;
	/**
	 * login passes this same constant with every user name, so the user name alone decides the
	 * account.
	 */
	public static final String PASSWORD = "YOUR_XMPP_PASSWORD";
	public static final String USERNAME_SEPRATE = ";";
	/**
	 * The connection listener and onDestroy both store a millisecond timestamp under this key
	 * name, in two different preference stores.
	 */
	public static final String KEY_XMPP_CHAT_HISTORY_DATE = "histroy";


	/**
	 * Each login task replaces this field as soon as it starts, and older tasks compare against it
	 * to notice that they have been superseded.
	 */
	public static AbstractXMPPConnection connection;						//Openfire连接对象

	/**
	 * These identity fields are reloaded from the "userInfo" preferences in onCreate,
	 * retrieveXMPPRoom and getConnection, so the stored preferences are the source of truth.
	 */
	public static String USERNAME = "";											//用户持久化主键。
	public static String USERID = "";
	public static String USERPIC = "";
	public static String  NICKNAME ="";					//用户昵称。

	/**
	 * Both managers stay null until a login task has connected and authenticated, and each
	 * successful login replaces them with managers for its own connection.
	 */
	private static ChatManager chatmanager = null;							//聊天对象
	private static MultiUserChatManager multiUserChatManager = null;			//多人聊天对象
	private static XMPPServices xmppServices = null;						//后台服务对象

	/**
	 * This is assigned only in onCreate, and retrieveXMPPRoom and getConnection read it at once,
	 * so the service must have been created before either is called.
	 */
	private static SharedPreferences sharedPreferences = null; 				//存储用户信息
	
	public static final Gson gson = new Gson();								//JSON对象，用于发送地理坐标。

	public static User ownUser = new User();								//要登陆的User对象
	private static AllRoom allRoom = null;									//保存聊天室信息
	public static AppPreferences appPreferences;
	/**
	 * The keys are room names that receive a "latitude,longitude" message on every successful
	 * location fix, and the Integer values are not read in this class.
	 */
	public static Map<String,Integer> listOfLocationRoom = new HashMap<String,Integer>();						//用户参加的位置共享也。
	private static HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
	private static SQLiteDatabase chatDatabase = null;
	/**
	 * This holds the key from the most recent retrieveXMPPRoom call so that relogin can repeat the
	 * room fetch and login without a caller.
	 */
	private static String lastPK = null;

	public static SQLiteDatabase getChatDatabase() {
		return chatDatabase;
	}

	public static void setChatDatabase(SQLiteDatabase _chatDatabase) {
		chatDatabase = _chatDatabase;
	}

	public static HttpUtilsFacade getHttpUtilsFacade() {
		return httpUtilsFacade;
	}

	/**
	 * Every exception is caught, including the NullPointerException a null connection raises, so a
	 * relogin before any login only logs a stack trace.
	 */
	public static void closeConnection(AbstractXMPPConnection xmppConnection){
		try{
			xmppConnection.disconnect();
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * <p>Title: retrieveXMPPRoom</p>
	 * <p>Description:根据用户持久化主键获取用户所在的聊天室。</p>
	 * @param pKey 用户持久化主键。
	 */
	public static void retrieveXMPPRoom(final String pKey) {
		Log.i("retrieveXMPPRoom", "retrieveXMPPRoom="+HttpAddress.XMPPRoomUrl);
		NICKNAME=sharedPreferences.getString("nickName", "");
		USERPIC=sharedPreferences.getString("userPic", "");
		USERID=sharedPreferences.getString("id","");
		USERNAME=sharedPreferences.getString("persistenceKey", "");

		// The room list is requested with a GET whose persistenceKey header carries the given key;
		// the reply is handled asynchronously in the callback below.
		RequestParams requestParams = new RequestParams(HttpAddress.XMPPRoomUrl);
		requestParams.addHeader("Content-Type","application/json");
		requestParams.addHeader("persistenceKey",pKey);

		// The key is also stored in the facade's static field and in lastPK before the request is
		// sent, so both hold it even if the request fails.
		HttpUtilsFacade.persistenceKey = pKey;
		lastPK = pKey;
		httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result){
				Log.i("httpUtilsFacade", result);
				JSONObject  jsonObject = null;
				try {
					// Only the "data" object of the reply is mapped to AllRoom, and a parse error
					// just logs and leaves allRoom with its previous value, or null on the first
					// run.
					jsonObject = new JSONObject(result);
					allRoom = gson.fromJson(jsonObject.getJSONObject("data").toString(), AllRoom.class);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// This block runs even if parsing failed, so login goes ahead without a room list;
				// getConnection overwrites these user fields from the preferences again anyway.
				try {
					User user=new User();
					user.setName(USERNAME);
					// 用户昵称。

					user.setNickName(NICKNAME);
					user.setId(USERID);
					user.setUserIcon(USERPIC);
					getConnection(user);		// 为了减少登录过程中的阻塞时间，使用异步方式。
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.v("httpUtilsFacade", ex.getMessage());
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.v("httpUtilsFacade", cex.getMessage());
				cex.printStackTrace();
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 *
	 * <p>Title: doChatMessage</p>
	 * <p>Description:发送单人聊天消息给XMPPChatMsg中对应的用户</p>
	 * @param xmppChatMsg 单人聊天消息
	 */
	public static void doChatMessage(XMPPChatMsg xmppChatMsg){
		Message message;

		try {
			message = new Message();
			message.setBody(xmppChatMsg.getContent());
			message.addExtension(new ChatDatetime());
			message.addExtension(new ChatUserXML());

			ChatTable chatTable = new ChatTable();
			chatTable.setCreateTime(System.currentTimeMillis());
			chatTable.setContent(xmppChatMsg.getContent());
			chatTable.setPersonId(xmppChatMsg.getPersonId());
			// This second setter replaces the current-clock time set above, so the stored row
			// carries the message's own datetime.
			chatTable.setCreateTime(xmppChatMsg.getDatetime());

			// The row is inserted before sending, so a message that fails with
			// NotConnectedException is still kept in the local history.
			ChatSQLHandler.insertChat(chatTable);
			getChatmanager().createChat(xmppChatMsg.getTo()).sendMessage(message);

		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * <p>Title: doRoomChatMessage</p>
	 * <p>Description:发送房间聊天消息给XMPPRoomChatMsg中对应的房间</p>
	 * @param xmppRoomChatMsg 房间聊天消息
	 */
	public static void doRoomChatMessage(XMPPRoomChatMsg xmppRoomChatMsg){
		Message message;
		try {
			message = new Message();
			message.setBody(xmppRoomChatMsg.getContent());
			message.addExtension(new ChatDatetime());
			message.addExtension(new ChatUserXML());
			
			// A room whose name contains "location", such as "location_7", only gets the
			// "location" type tag and is not saved, while any other room is stored and tagged as
			// chat or intercom.
			if (-1==xmppRoomChatMsg.getRoom().indexOf("location")) {
				
				RoomChatTable roomChatTable = new RoomChatTable();

				long createTime = xmppRoomChatMsg.getDatetime();
				roomChatTable.setCreateTime(createTime);

				roomChatTable.setContent(xmppRoomChatMsg.getContent());
				// A null body stops here, before the type tag, the insert and the send, so nothing
				// is stored or sent for it.
				if(roomChatTable.getContent() == null){
					return;
				}
				// An empty message type means a plain "chat" tag, and any other value is sent with
				// the "intercom" tag.
				if(xmppRoomChatMsg.getMessageType().equals("")){
					message.addExtension(new MessageTypeXML("chat"));
				}else {
					message.addExtension(new MessageTypeXML("intercom"));
				}
				roomChatTable.setPerson(String.valueOf(xmppRoomChatMsg.getPersonId()));
				roomChatTable.setRoom(xmppRoomChatMsg.getRoom());
				ChatSQLHandler.insertRoomChat(roomChatTable);

			}else {
				message.addExtension(new MessageTypeXML("location"));
			}
			Log.v("xxxx",xmppRoomChatMsg.getRoom());
			getMultiUserChatManager().getMultiUserChat(xmppRoomChatMsg.getRoom()).sendMessage(message);
		}catch (SmackException.NotConnectedException e) {
			Log.i("e", "e="+e.getMessage());
			e.printStackTrace();
		}
	}


	/**
	 * Drops the current connection and repeats the whole room fetch and login with the last key;
	 * if retrieveXMPPRoom was never called, that key is null.
	 */
	public static void relogin(){
		closeConnection(connection);
		retrieveXMPPRoom(lastPK);
	}


	/**
	 *
	 * <p>Title: getChatmanager</p>
	 * <p>Description:获取聊天管理对象。</p>
	 * @return ChatManager 聊天管理对象
	 */
	public static ChatManager getChatmanager() {
		return chatmanager;
	}


	/**
	 * The fields of the given user are overwritten from the preferences, so callers' values are
	 * ignored. ownUser is updated too, any existing connection is disconnected, and the new login
	 * is only queued, not finished, when this returns.
	 */
	public static void getConnection(User user) {

		NICKNAME=sharedPreferences.getString("nickName", "");
		USERPIC=sharedPreferences.getString("userPic", "");
		USERID=sharedPreferences.getString("id","");
		USERNAME=sharedPreferences.getString("persistenceKey", "");

		user.setId(USERID);
		user.setNickName(NICKNAME);
		user.setUserIcon(USERPIC);
		user.setName(USERNAME);

		ownUser.setUserIcon(USERPIC);
		ownUser.setName(USERNAME);
		ownUser.setId(USERID);
		// 用户昵称。
		ownUser.setNickName(NICKNAME);

		xmppDisconnect();
		login(user);	// 为了减少登录过程中的阻塞时间，使用异步方式。
	}

	/**
	 * Login tasks run on these three threads, so up to three connection attempts can be running at
	 * the same time.
	 */
	static final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);

	public static final ExecutorService getFixedThreadPool() {
		return fixedThreadPool;
	}


	public static MultiUserChatManager getMultiUserChatManager() {
		return multiUserChatManager;
	}

	public static XMPPServices getXmppServices() {
		return xmppServices;
	}

	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	/**
	 * The service registers itself as listener, so each fix or error arrives in onLocationChanged,
	 * using high-accuracy mode.
	 */
	private void initializationLocation(){
		locationClient = new AMapLocationClient(this.getApplicationContext());
		//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(this);
		//设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();

	}

	/**
	 * Remote clients reach the service through this binder. Each method checks for a null argument
	 * and hands the work to the static helpers or to the broadcast methods.
	 */
	private final XMPPServicesInterface.Stub mBinder = new XMPPServicesInterface.Stub() {

		/**
		 * <p>Title: login</p>
		 * <p>Description:获取用户所在的聊天室。</p>
		 * @param user 用于获取用户所在的聊天室的根据
		 */
		@Override
		public void login(User user) throws RemoteException {
			Log.i("services" , "services login invoked.");
			// A null or empty name is ignored, and otherwise the name is used as the persistence
			// key for the room fetch.
			if (user.getName()!=null&&!"".equals(user.getName())) {
				retrieveXMPPRoom(user.getName());
			}
		}

		@Override
		public void logout() throws RemoteException {
			xmppDisconnect();
		}

		/**
		 *
		 * <p>Title: sendChatMessage</p>
		 * <p>Description:发送单人聊天消息给 对应的用户</p>
		 * @param chatMsg 单人聊天消息
		 */
		@Override
		public void sendChatMessage(XMPPChatMsg chatMsg)
				throws RemoteException {
			if (null!=chatMsg) {
				getXmppServices();
				doChatMessage(chatMsg);
			}
		}

		/**
		 *
		 * <p>Title: sendRoomChatMessage</p>
		 * <p>Description:发送房间聊天消息给 对应的房间</p>
		 * @param roomChatMsg  房间聊天消息
		 */
		@Override
		public void sendRoomChatMessage(XMPPRoomChatMsg roomChatMsg)
				throws RemoteException {
			if (null!=roomChatMsg) {
				getXmppServices();
				doRoomChatMessage(roomChatMsg);
			}
		}

		/**
		 *
		 * <p>Title: sendLocationCoordinate</p>
		 * <p>Description:广播当前用户的地理位置消息</p>
		 * @param locationCoordinate 当前用户的地址消息
		 * @param xmppRoomChatMsg 附带的房间消息信息
		 */
		@Override
		public void sendLocationCoordinate(LocationCoordinate locationCoordinate,
										   XMPPRoomChatMsg xmppRoomChatMsg) throws RemoteException {
			if (null!=locationCoordinate) {
				// This only sends a local broadcast intent; nothing is sent to the XMPP server
				// here.
				getXmppServices().sendLocationCoordinate(locationCoordinate, xmppRoomChatMsg);
			}
		}
	};


	public static void messageInteractive(){
	}


	/**
	 * The lock covers only building the configuration and queuing the task, so connecting, logging
	 * in and registering listeners all happen later on a pool thread.
	 */
	public static final synchronized void login(final User user) {

		Log.i("services" , "services login invoked.");

		XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
		// The connection is made with TLS disabled and compression on, to the fixed port, using
		// "localhost" as the service name, with a 100000 ms connect timeout.
		builder.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);

		builder.setSendPresence(true);
		final XMPPTCPConnectionConfiguration config = builder
				.setCompressionEnabled(true)
				.setServiceName("localhost")
				.setHost(IP_ADDRESS)
				.setPort(PORT)
				.setConnectTimeout(100000)
				.setDebuggerEnabled(true)
				.build();

		getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {

				final AbstractXMPPConnection current = new XMPPTCPConnection(config);
				// Publishing the new connection at once makes any older task still in its retry
				// loop return after its next failed attempt.
				connection = current;

				try {
					Log.i("user.getName()", "user.getName()="+user.getName());

					// 实例化连接管理器
					ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);

					// 设置自动重连
					reconnectionManager.enableAutomaticReconnection();
					//重连间隔时间
					reconnectionManager.setFixedDelay(1);
					//重连模式
					reconnectionManager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);

					boolean bRetry = true;
					// The first connect is retried every 1000 ms until it succeeds, the thread is
					// interrupted (which restores the flag and ends the task), or a newer login
					// has replaced the connection.
					while (bRetry) {
						try {
							connection.connect();
							bRetry = false;
						} catch (Exception e) {
							e.printStackTrace();
							bRetry = true;//发生异常时继续尝试连接
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ie) {
								Thread.currentThread().interrupt();
								return;
							}
							if (connection != current) {
								return;
							}
						}
					}

					connection.login(user.getName(), PASSWORD);
					chatmanager = ChatManager.getInstanceFor(connection);
					multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);

					// The receivers are attached only after login succeeds, so no incoming
					// messages are handled until authentication is done.
					MessageReceiver.digest(chatmanager);

					ConferenceMessageReceiver.digest(multiUserChatManager, user);

					connection.addConnectionListener(new ConnectionListener() {

						@Override
						public void authenticated(XMPPConnection connection, boolean resumed) {
						}

						@Override
						public void connected(XMPPConnection connection) {
						}

						@Override
						public void connectionClosed() {
							// Closing the connection, whether normally or by error, records the
							// close time in milliseconds under "histroy" in the "userInfo"
							// preferences.
							getSharedPreferences().edit().putLong(KEY_XMPP_CHAT_HISTORY_DATE, System.currentTimeMillis()).commit();
						}

						@Override
						public void connectionClosedOnError(Exception e) {
							getSharedPreferences().edit().putLong(KEY_XMPP_CHAT_HISTORY_DATE, System.currentTimeMillis()).commit();
						}

						@Override
						public void reconnectingIn(int seconds) {

						}

						@Override
						public void reconnectionFailed(Exception e) {
						}

						@Override
						public void reconnectionSuccessful() {
							// After an automatic reconnection the same receivers are attached
							// again to the stored chat managers.
							MessageReceiver.digest(chatmanager);
							ConferenceMessageReceiver.digest(multiUserChatManager, user);
						}
					});

				} catch (SmackException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void xmppDisconnect() {
		Log.i("services" , "services login out.");
		// While no login has started this does nothing; otherwise it disconnects the latest
		// connection only.
		if (null != connection) {
			connection.disconnect();
		}
	}


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("onBind", "onBind");
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The database is opened once per process through the helper, and later service instances
		// reuse the static handle.
		if(getChatDatabase() == null){
			SQLiteOpenHelper helper = new ChatSQLiteHelper(getApplicationContext());
			setChatDatabase(helper.getReadableDatabase());
		}

		if(sharedPreferences==null){
			// MODE_MULTI_PROCESS is used so that values other processes write to "userInfo" are
			// read back.
			sharedPreferences = getSharedPreferences("userInfo",MODE_MULTI_PROCESS);
		}
		
		NICKNAME=sharedPreferences.getString("nickName", "");
		USERPIC=sharedPreferences.getString("userPic", "");
		USERID=sharedPreferences.getString("id","");
		USERNAME=sharedPreferences.getString("persistenceKey", "");

		ownUser.setUserIcon(USERPIC);
		ownUser.setName(USERNAME);
		ownUser.setId(USERID);
		// 用户昵称。
		ownUser.setNickName(NICKNAME);

		xmppServices = this;
		// Login starts on its own only when a persistence key is stored; otherwise it waits for
		// the binder's login call.
		if (USERNAME!=null&&!"".equals(USERNAME)) {
			retrieveXMPPRoom(USERNAME);
		}
		initializationLocation();
		appPreferences =new AppPreferences(getApplicationContext());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("XMPPServices", "XMPPServices is starting.");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("onDestroy", "XMPPServices onDestroy called.");
		// The service stops by writing the stop time under "histroy" to the tray preferences and
		// then releasing the location client.
		appPreferences.put("histroy",System.currentTimeMillis());
		if (null != locationClient){
			// 销毁定位客户端
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		if (amapLocation != null) {
			// An error code of 0 means a valid fix; any other code is only logged.
			if (amapLocation.getErrorCode() == 0) {
				//地址发布
				if (USERNAME!=null&&!"".equals(USERNAME)) {
					if (null!=listOfLocationRoom) {
						Set<Entry<String, Integer>> listOfLocationRoomEntrySet = listOfLocationRoom.entrySet();
						for(Entry<String, Integer> entry :listOfLocationRoomEntrySet){
							XMPPRoomChatMsg xMPPRoomChatMsg = new XMPPRoomChatMsg();
							// For latitude 31.2 and longitude 121.5 the body is "31.2,121.5". It
							// goes through the binder to doRoomChatMessage, which for names
							// containing "location" only tags it and does not store it.
							xMPPRoomChatMsg.setContent(amapLocation.getLatitude()+","+ amapLocation.getLongitude());
							xMPPRoomChatMsg.setRoom(entry.getKey());
							xMPPRoomChatMsg.setPersonId(Long.valueOf(USERID));
							xMPPRoomChatMsg.setPersonPic(USERPIC);
							xMPPRoomChatMsg.setPersonNickName(USERNAME);
							try {
								mBinder.sendRoomChatMessage(xMPPRoomChatMsg);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}

					}

				// This local broadcast sits inside the user-name check, so when no user is stored
				// neither the room messages nor the broadcast are sent.
				XMPPRoomChatMsg xmppRoomChatMsg = new XMPPRoomChatMsg();
				xmppRoomChatMsg.setPersonId(Long.valueOf(USERID));
				xmppRoomChatMsg.setPersonPic(USERPIC);
				xmppRoomChatMsg.setPersonNickName(NICKNAME);
				sendLocationCoordinate(new LocationCoordinate(amapLocation), xmppRoomChatMsg);
				}
			} else {
				//显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
				Log.e("AmapError","location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
			}
		}
	}

	/**
	 * Receivers of XMPP_MSG tell the three kinds of intent apart by the "type" extra: "chat",
	 * "room_chat" or "locationCoordinate".
	 */
	public void sendChatMsgBoardCast(XMPPChatMsg chatMsg) {
		Intent intent = new Intent();
		//动作
		intent.setAction(XMPP_MSG);
		intent.putExtra("type", "chat");
		intent.putExtra("content", chatMsg.getContent());
		intent.putExtra("from", chatMsg.getFrom());
		intent.putExtra("to", chatMsg.getTo());
		intent.putExtra("datetime", chatMsg.getDatetime());
		intent.putExtra("personId", chatMsg.getPersonId());
		intent.putExtra("nickName", chatMsg.getPersonNickName());
		intent.putExtra("personPic", chatMsg.getPersonPic());

		sendBroadcast(intent);
	}

	public void sendRoomChatMsgBoardCast(XMPPRoomChatMsg roomChatMsg) {
		Intent intent = new Intent();
		//动作
		intent.setAction(XMPP_MSG);
		intent.putExtra("type", "room_chat");
		intent.putExtra("content", roomChatMsg.getContent());
		intent.putExtra("room", roomChatMsg.getRoom());
		intent.putExtra("from", roomChatMsg.getFrom());
		intent.putExtra("to", roomChatMsg.getTo());
		intent.putExtra("datetime", roomChatMsg.getDatetime());
		intent.putExtra("personId", roomChatMsg.getPersonId());
		intent.putExtra("nickName", roomChatMsg.getPersonNickName());
		intent.putExtra("personPic", roomChatMsg.getPersonPic());

		sendBroadcast(intent);
	}

	public void sendLocationCoordinate(
			LocationCoordinate locationCoordinate, XMPPRoomChatMsg xmppRoomChatMsg) {
		if (null!=locationCoordinate) {
			Intent intent = new Intent();
			//动作
			intent.setAction(XMPP_MSG);
			// The coordinate is passed as Gson JSON in "content", while the other extras come from
			// the room message that goes with it.
			intent.putExtra("content", gson.toJson(locationCoordinate));
			intent.putExtra("type", "locationCoordinate");
			intent.putExtra("room", xmppRoomChatMsg.getRoom());
			intent.putExtra("from", xmppRoomChatMsg.getFrom());
			intent.putExtra("to", xmppRoomChatMsg.getTo());
			intent.putExtra("datetime", xmppRoomChatMsg.getDatetime());
			intent.putExtra("personId", xmppRoomChatMsg.getPersonId());
			intent.putExtra("nickName", xmppRoomChatMsg.getPersonNickName());
			intent.putExtra("personPic", xmppRoomChatMsg.getPersonPic());

			sendBroadcast(intent);
		}		
	}

	public static SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	/**
	 * This stays null until a room fetch has been parsed without error.
	 */
	public static AllRoom getAllRoom() {
		return allRoom;
	}
}
