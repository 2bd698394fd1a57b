/*
 * Runs the team navigation screen: it loads the team's members over HTTP into a horizontal list,
 * draws their positions on a map as location messages arrive, and works as a push-to-talk
 * intercom. Holding the talk button records an AAC clip, through the AAC library or MediaRecorder
 * depending on the CPU architecture. Releasing the button uploads the file, and the URL that comes
 * back is sent as an "AAC" message to the team's chat room. Incoming room messages of that type
 * are downloaded under /sdcard/dajia/ and played. Markers appear only for members already in
 * OwnerList, so they depend on the member request having finished. isRecording, mTime and the AAC
 * instance are shared by the touch listener, the level thread and the handler.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.cheyou.R;
import com.android.cheyou.adapter.MyRecyclerViewAdapter;
import com.android.cheyou.bean.CityDetailBean;
import com.android.cheyou.bean.NavigationCarOwnerBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.map.TravelDriverMapView;
import com.android.cheyou.models.LocationCoordinate;
import com.android.cheyou.models.XMPPChatMsg;
import com.android.cheyou.models.XMPPMsgChatContentWrap;
import com.android.cheyou.models.XMPPRoomChatMsg;
import com.android.cheyou.services.BaseActivity;
import com.android.cheyou.services.XMPPServices;
import com.android.cheyou.services.receiver.ActivityReceiver;
import com.android.cheyou.utils.AAC;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.view.DividerItemDecoration;
import com.android.cheyou.view.MyDialogManager;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class NavigationActivity extends BaseActivity implements SetPointActivity.CallbackSelectedListener, LocationSource.OnLocationChangedListener, ActivityReceiver.ActivityReceiverCallback, LocationSource, TravelDriverMapView.MarkerCallBack {
    private Context mContext;
    private String TAG = "NavigationActivity";
    /**
     * Filled by parseDataMember; the adapter shows this same list instance, and
     * notifyLocationCoordinate draws markers only for person ids found here.
     */
    private List<NavigationCarOwnerBean.DataBean.OwnerListBean> OwnerList = new ArrayList<NavigationCarOwnerBean.DataBean.OwnerListBean>();

    private MyRecyclerViewAdapter myRecyclerViewAdapter;
    private String mRoomName;
    private OnLocationChangedListener mListener;
    /**
     * Person id of the sender of the latest location message; it is overwritten by each new one.
     */
    private Long mPersonId;
    /**
     * Static, so it can be reached without an instance; it is set in onCreate.
     */
    public static TravelDriverMapView mMap;
    private String teamName;
    public static Activity mActivity;
    private MyDialogManager mDialogManager;
    private Button btn_talk;

    @Bind(R.id.tv_notice_text)
    TextView mTvNoticeText;
    @Bind(R.id.action_settings)
    LinearLayout mActionSettings;
    @Bind(R.id.id_recyclerView)
    RecyclerView mIdRecyclerView;
    @Bind(R.id.topbar)
    TopBar mTopbar;
    @Bind(R.id.ll_layout)
    LinearLayout mLlLayout;

    ImageButton mIbBtnSend;
    /**
     * Message code posted by mGetVoiceLevelRunnable and matched in mHandler.
     */
    private static final int MSG_VOICE_CHANGE = 0x111;
    private MediaRecorder mRecorder;
    /**
     * Static flag that keeps the level thread's loop running; true from the press of the talk
     * button until its release.
     */
    public static boolean isRecording = false;
    /**
     * Seconds of the current clip: the level thread adds 0.1 per tick, and uploadVoice then
     * replaces the value with the measured duration.
     */
    private float mTime = 0;
    /**
     * Directory for recorded and downloaded clips; the touch listener creates it when it is
     * missing.
     */
    private String path = "/sdcard/dajia/";
    /**
     * Full path of the clip being recorded; each press gets a new name.
     */
    public static String fileName = null;
    private String voiceUrl;
    /**
     * CPU architecture reported by the JVM; whether it contains "64" picks the recorder, e.g.
     * "aarch64" uses MediaRecorder and "armv7l" uses the AAC library.
     */
    private String arch = System.getProperty("os.arch");
    /**
     * Sampling rate in Hz, given to both recorders.
     */
    private int sampleRateInHz = 16000;
    private AAC aac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Fills the @Bind fields; it must run before initViews, which uses mTopbar and
        // mIdRecyclerView.
        ButterKnife.bind(this);

        mContext = this;
        mActivity = this;
        //组队界面传过来的队伍名称
        mRoomName = getIntent().getStringExtra("mRoomName");
        // teamName keeps the name as received: intercom messages are sent to that room and matched
        // against it, while mRoomName becomes the location room.
        teamName = mRoomName;

        //将队伍名称中的team替换为location
        if (mRoomName != null) {
            // E.g. "team_7" becomes "location_7", which is registered with the team id so location
            // updates for that room are tracked; onDestroy removes the entry again.
            mRoomName = mRoomName.replace("team", "location");
            XMPPServices.listOfLocationRoom.put(mRoomName, TripManageMemberActivity.mTeamId);
            Log.d(TAG, "mRoomName: " + mRoomName);
        }


        initViews();
        // The request is asynchronous, so no markers can be drawn until its answer has filled
        // OwnerList.
        getNetDataMember();

        mMap = (TravelDriverMapView) findViewById(R.id.map);
        // The map view must receive onCreate before getMap is used; its other lifecycle calls
        // follow in onResume, onPause, onSaveInstanceState and onDestroy.
        mMap.onCreate(savedInstanceState);

        // With this activity as the location source, the map calls activate and hands over the
        // listener that the location callbacks forward to.
        mMap.getMap().setLocationSource(this);
        mMap.setIsClickable(false);
        mMap.setMarkerCallBack(this);

        Intent intent = new Intent();
        intent.putExtra("teamId", TripManageMemberActivity.mTeamId);
        // The result is set once, at the start, so the caller gets code 200 with the team id
        // however the screen is closed.
        setResult(200, intent);


        mDialogManager = new MyDialogManager(this);


        btn_talk = (Button) findViewById(R.id.btn_talk);


        // A touch listener rather than a click listener, so that press and release can be handled
        // as separate steps.
        btn_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The directory is checked on every touch event and created, with any missing
                // parents, if it is absent.
                final File dir = new File(path);

				if(!dir.exists())
				{
					dir.mkdirs();
				}

				switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTime = 0;
                        mDialogManager.showRecordingDialog();
                        // A new UUID name for each press, so earlier clips are never overwritten.
                        fileName = path+generalFileName();
                        mDialogManager.recording();
                        try {
                            //非64位设备使用AAC库录音，否则使用MediaRecorder
                            if(-1 == arch.indexOf("64"))
                            {
                                // AAC path: the library writes to fileName, and the level thread
                                // keeps ticking until isRecording turns false.
                                aac = new AAC(fileName);
                                aac.sampleRateInHz(sampleRateInHz);
                                aac.start();
                                new Thread(mGetVoiceLevelRunnable).start();
                            }
                            else
                            {
                                // The MediaRecorder path has no level display: the icon is hidden
                                // and the level thread is not started.
                                mDialogManager.hideVoiceIcon();
                                prepareAudio(fileName);
                            }

                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        // This is set even when starting the recorder threw, so ACTION_UP still
                        // tries to stop.
                        isRecording = true;
                        btn_talk.setText("松开结束");
                        break;
                    case MotionEvent.ACTION_MOVE:

                        btn_talk.setText("松开结束");
                        break;
                    // Release and cancel both end the recording, so a gesture taken over by a
                    // parent view still stops the recorder and sends the clip.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Stays true unless stopping throws; on the MediaRecorder path, release
                        // throws when the recorder was never started, e.g. after prepareAudio
                        // failed.
                        boolean recorded = true;
                        try {
                            // The same architecture test as on the press, so the recorder that was
                            // started is the one that gets stopped.
                            if(-1 == arch.indexOf("64"))
                            {
                                // A failure while stopping skips the upload below.
                                aac.stop();
                            }
                            else
                            {
                                release();
                            }

                        }
                        catch (Exception e)
                        {
                            // Nothing usable was recorded, so there is no clip to send.
                            recorded = false;
                        }

                        mDialogManager.dismissDialog();
                        // Clearing the flag ends the level thread's loop before the upload starts.
                        isRecording = false;
                        try {
                            // For a plain path such as "/sdcard/dajia/x.aac",
                            // Uri.parse(...).getPath() returns that same path; any error during
                            // the upload is swallowed.
                            if (recorded)
                                uploadVoice(Uri.parse(fileName).getPath());
                        }catch (Exception e)
                        {

                        }
                        btn_talk.setText("按住说话");
						/* 设置状态 */
                        break;
                }
                // Consuming every event keeps the button receiving MOVE and UP for the whole
                // gesture.
                return true;
            }
        });
    }

    /**
     * Runs on its own thread during AAC recording: every 100 ms it adds 0.1 s to mTime and posts
     * MSG_VOICE_CHANGE, so the level is drawn on the UI thread.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 获取音量大小的Handler
     */
    private Handler mHandler = new Handler() {
        // Created while the activity is being constructed on the main thread, so handleMessage
        // runs there and can update the dialog.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VOICE_CHANGE:
                    if(-1 == arch.indexOf("64"))
                    {
                        aac.getVolume();
                        // The modulo folds the level into 0 to 29 for non-negative values, e.g. 47
                        // gives 17.
                        int volume = (int)(aac.getVolume()%30);
                        Log.v("volume",""+aac.getVolume());
                        mDialogManager.updateVoiceLevel(volume);
                    }
                    else
                    {
                        // On the MediaRecorder path each tick only keeps the level icon hidden.
                        mDialogManager.hideVoiceIcon();
                    }
                    break;
            }
        }
    };


    private void initViews() {
        // Back is handled on the press (ACTION_DOWN) rather than the release; other events are not
        // consumed.
        mTopbar.leftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return false;
            }
        });

        myRecyclerViewAdapter = new MyRecyclerViewAdapter(this, OwnerList);
        mIdRecyclerView.setAdapter(myRecyclerViewAdapter);
        // One span with horizontal orientation gives a single row that scrolls sideways.
        mIdRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mIdRecyclerView.addItemDecoration(
                new DividerItemDecoration(this, 0));
    }


    /**
     * 获取队员数据
     */
    private void getNetDataMember() {
        // The team id is sent as a string, e.g. 42 becomes "42"; it is read from
        // TripManageMemberActivity's static field, so that must already be set.
        RequestParams params = new RequestParams(HttpAddress.AllOwnerList);
        params.addBodyParameter("id", TripManageMemberActivity.mTeamId + "");

        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: getNetDataMember" + result);

                parseDataMember(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; OwnerList stays as it was, which means empty on the
                // first load.
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void parseDataMember(String result) {

        //清除掉原有数据
        OwnerList.clear();
        // Because the list was cleared just before, a malformed response leaves it empty; any
        // exception, including a missing data object, is only printed.
        try {
            GsonTools gsonTools = new GsonTools();
            NavigationCarOwnerBean bean = gsonTools.changeGsonToBean(result, NavigationCarOwnerBean.class);

            // A null owner list shows a toast and leaves the list empty; an empty list is simply
            // added.
            if (bean.getData().getOwnerList() == null) {
                Toast.makeText(mContext, "请求网络没数据", Toast.LENGTH_SHORT).show();
            } else {
                OwnerList.addAll(bean.getData().getOwnerList());
                // The adapter holds this same list, so notifying it is enough to redraw.
                myRecyclerViewAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BroadcastReceiver get_xmppReceiver() {
        // The receiver gets this activity as its callback, which is how the notify methods below
        // are reached.
        return new ActivityReceiver(this);
    }


    @Override
    public void notifyLocationCoordinate(LocationCoordinate locationCoordinate, XMPPRoomChatMsg xmppRoomChatMsg) {

        String from = xmppRoomChatMsg.getFrom();

        double latitude = locationCoordinate.getLatitude();
        double longitude = locationCoordinate.getLongitude();
        mPersonId = xmppRoomChatMsg.getPersonId();
        String personPic = xmppRoomChatMsg.getPersonPic();
        String personNickName = xmppRoomChatMsg.getPersonNickName();

        Log.d(TAG, "latitude: " + latitude);
        Log.d(TAG, "longitude: " + longitude);
        Log.d(TAG, "personId: " + mPersonId);
        Log.d(TAG, "personPic: " + personPic);
        Log.d(TAG, "personNickName: " + personNickName);
        Log.d(TAG, "from: " + from);

        // A sender not in OwnerList gets no marker, and a person listed twice gets addPosition
        // twice.
        for (NavigationCarOwnerBean.DataBean.OwnerListBean ownerListBean : OwnerList) {

            Log.d(TAG, "OwnerList: personId" + ownerListBean.getPersonId());

            // Comparing longValue() rather than the Long objects keeps large ids working, since ==
            // on Long compares references and only small values are cached.
            if (ownerListBean.getPersonId().longValue() == mPersonId.longValue()) {

                LatLng latLng = new LatLng(latitude, longitude);
                mMap.addPosition(mPersonId, personPic, latLng);
            }
        }

        // The coordinate also goes to the map's listener, but only while activate has supplied
        // one.
        if (getmListener() != null) {
            getmListener().onLocationChanged(locationCoordinate);// 显示系统小蓝点
        }

    }


    @Override
    public void notifyChatMsg(XMPPChatMsg xmppChatMsg) {

    }

    @Override
    public void notifyRoomChatMsg(XMPPRoomChatMsg xmppRoomChatMsg) {
        String content = xmppRoomChatMsg.getContent();
        Log.v("xmppRoomChatMsg",xmppRoomChatMsg.getContent());

        // Only messages from the team's room are handled; content without '{' is treated as plain
        // text and ignored.
        if(teamName != null&&teamName.equals(xmppRoomChatMsg.getRoom()))
        {
            if(content.indexOf('{')>=0)
            {
                XMPPMsgChatContentWrap xmppMsgChatContentWrap = null;
                try {
                    // A parse failure leaves the wrapper null, so the message is skipped.
                    xmppMsgChatContentWrap = XMPPServices.gson.fromJson(content,XMPPMsgChatContentWrap.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "AAC" is the type uploadFile sends, so clips from other members end up here and
                // are downloaded and played.
                if(xmppMsgChatContentWrap != null && "AAC".equals(xmppMsgChatContentWrap.getType()))
                {
                    String talk_url = xmppMsgChatContentWrap.getUrl();
                    Log.v("xmppRoomChatMsg",xmppMsgChatContentWrap.getUrl());
                    loadVoiceFile(talk_url);
                }
            }

        }

    }

    @Override
    public void callback(RegeocodeResult regeocodeResult) {

    }

    @Override
    public void callbackSelectedLocation(CityDetailBean data, LatLonPoint latLonPoint, int position) {

    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map supplies the listener that both notifyLocationCoordinate and onLocationChanged
        // forward to.
        mListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Once cleared, notifyLocationCoordinate stops forwarding coordinates.
        mListener = null;
    }


    @Override
    public void onLocationChanged(Location location) {
        mListener.onLocationChanged(location);
    }

    public LocationSource.OnLocationChangedListener getmListener() {
        return mListener;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the team's location room, so the position no longer goes to the team.
        XMPPServices.listOfLocationRoom.remove(mRoomName);
        mMap.onDestroy();
    }

    /**
     * Builds a multipart POST with the clip as the "file" part, measures the clip's length, then
     * passes the request to uploadFile.
     */
    private void uploadVoice(String fileName)
    {
        File file = new File(fileName);
        RequestParams requestParams = new RequestParams(HttpAddress.Voice);//请求网络
        requestParams.addHeader("Content-Type","multipart/form-data");
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file",file);
        MediaPlayer mp = new MediaPlayer(); //获取录音时长
        try {
            Log.v("path", fileName);
            mp.setDataSource(fileName);
            mp.prepare();
            // getDuration gives milliseconds and the integer division drops the fraction, e.g.
            // 2500 becomes 2; if measuring fails, mTime keeps the level thread's count.
            mTime = mp.getDuration()/1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The player is released whether or not prepare worked, and the upload goes ahead either
        // way.
        mp.release();
        uploadFile(requestParams);
    }

    private void uploadFile(final RequestParams requestParams)
    {
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.v("upload","success");
                Log.v("result",result);
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response's "data" field is taken as the clip's URL; a response without
                    // it throws JSONException, which the outer catch prints, and nothing is sent.
                    voiceUrl = jsonObject.getString("data");

                    Log.v("voice","执行了");

                    XMPPMsgChatContentWrap xmppMsgChatContentWrap = new XMPPMsgChatContentWrap();
                    xmppMsgChatContentWrap.setType("AAC");
                    xmppMsgChatContentWrap.setUrl(voiceUrl);

                    XMPPRoomChatMsg xmppRoomChatMsg = new XMPPRoomChatMsg();
                    // The message goes to the teamName room, the same room notifyRoomChatMsg
                    // matches on receiving devices.
                    xmppRoomChatMsg.setRoom(teamName);
                    xmppRoomChatMsg.setMessageType("intercom");
                    xmppRoomChatMsg.setContent(xmppMsgChatContentWrap.toString());
                    Log.v("get_xmppReceiver",""+String.valueOf(mPersonId));
                    try {
                        Log.v("voice",""+xmppRoomChatMsg.getContent());
                        // The call goes through the XMPP service interface from BaseActivity; a
                        // RemoteException is printed and the message is dropped.
                        getXmppServicesInterface().sendRoomChatMessage(xmppRoomChatMsg);
                        Log.v("voice",""+xmppRoomChatMsg.getContent());
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("upload","error");
                Log.v("upload",ex.toString());
                // An error is not retried; the clip is not sent.
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Records from the microphone into an ADTS stream of AAC at 16 kHz and 64 kbit/s. Setup
     * failures are printed, not thrown, so the press still counts as recording, and the failure
     * shows up when release tries to stop.
     */
    public void prepareAudio( String fileName) {
        try {

            File file = new File(fileName);

            file.getAbsolutePath();
            mRecorder = new MediaRecorder();
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//音频输入源
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);//设置输出格式
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//设置音频编码
            mRecorder.setAudioSamplingRate(sampleRateInHz);
            mRecorder.setAudioEncodingBitRate(64 * 1000);
            mRecorder.prepare();//准备录音
            mRecorder.start();//开始录音

        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    private String generalFileName() {
        // A random UUID with the .aac suffix, so two presses never produce the same file.
        return UUID.randomUUID().toString() + ".aac";
    }

    /**
     * stop can throw, for instance when the recorder never started; finally still releases and
     * nulls the recorder, and the exception reaches ACTION_UP, which then skips the upload.
     */
    public void release() {
        try {
            mRecorder.stop();
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void loadVoiceFile(String voiceUrl)
    {
        // The local name is the URL from its first "voice" onward, e.g. a URL ending in
        // /files/voice/a.aac gives "/sdcard/dajia/voice/a.aac".
        final String newFilename = "/sdcard/dajia/"+voiceUrl.substring(voiceUrl.indexOf("voice"));

        File file = new File(newFilename);
        try {
            String basePath = new File("/sdcard/dajia/").getCanonicalPath() + File.separator;
            // The resolved path must stay inside /sdcard/dajia/: a name whose ".." parts lead
            // outside is logged and skipped, and the trailing separator keeps a sibling such as
            // /sdcard/dajia2/ from passing the prefix test.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                Log.v("error", "invalid voice path: " + newFilename);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Together these two checks leave nothing at the target path: an existing file there is
        // deleted, and a directory made by mkdir is removed again before the download writes the
        // file.
        if( !file.exists() ) {
            file.mkdir();
        }
        if(file.exists())
        {
            file.delete();
        }
        try
        {
            HttpUtils http = new HttpUtils();
            // On success the downloaded clip is played at once; there is no queue, so clips that
            // arrive close together play at the same time.
            http.download(voiceUrl, newFilename, true, true, new RequestCallBack<File>(){

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    MediaPlayer mp = new MediaPlayer(); //播放下载的语音
                    try {
                        Log.v("path", newFilename);
                        mp.setDataSource(newFilename);
                        mp.prepare();
                        mp.start();
                        // The player is released when playback completes, or in the catch if setup
                        // fails.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        mp.release();
                    }

                }
                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed download is only logged; nothing is played.
                    Log.v("error",""+e.toString());
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
