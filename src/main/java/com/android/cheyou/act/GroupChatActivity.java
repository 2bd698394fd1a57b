/*
 * Ties a list adapter to an in-memory message list fed from three sources: pages of stored rows
 * read by loadHistory, messages the receiver delivers to notifyRoomChatMsg, and messages this
 * screen sends. Every source turns its content into a MessageBean through setContent, which picks
 * text, picture or voice from an optional JSON wrap. Pictures and voice clips go through upload
 * first, and the URL in the server reply is then passed to sendRoomMessage. The static handler and
 * activity fields point at the latest instance, so static methods and code holding the handler can
 * reach it.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.GroupChatAdapter;
import com.android.cheyou.bean.MessageBean;
import com.android.cheyou.database.ChatSQLHandler;
import com.android.cheyou.database.ChatSQLiteHelper;
import com.android.cheyou.fragment.UploadPhotoDiaglogment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.models.LocationCoordinate;
import com.android.cheyou.models.SQLite.RoomChatTable;
import com.android.cheyou.models.XMPPChatMsg;
import com.android.cheyou.models.XMPPMsgChatContentWrap;
import com.android.cheyou.models.XMPPRoomChatMsg;
import com.android.cheyou.services.BaseActivity;
import com.android.cheyou.services.XMPPServices;
import com.android.cheyou.services.receiver.ActivityReceiver;
import com.android.cheyou.view.MyDialogManager;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Group chat of a club or team room (extras: id, roomName, clubName). Shows the room's stored
 * history (older pages when scrolled to the top) and new messages as they arrive, and sends text,
 * pictures and voice clips; pictures and clips are uploaded first and sent as their URL.
 */
public class GroupChatActivity extends BaseActivity implements ActivityReceiver.ActivityReceiverCallback {
    private static final String TAG = "GroupChatActivity";
    /**
     * Request codes that onActivityResult matches against the camera and gallery results.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PHOTO = 2;

    /** what 1: a voice clip at arg1 starts playing; what 2: it ended. */
    public static Handler handler;
    /**
     * Set in onCreate; startCamera and ChoosePhoto start their activities through it, so an
     * instance must have been created before either is called.
     */
    private static GroupChatActivity activity;

    private long mId;
    private String mRoomName;
    private String mMyId, mMyNickName, mMyPic;
    private final List<MessageBean> mList = new ArrayList<MessageBean>();
    private GroupChatAdapter mAdapter;
    private ListView mListView;
    private EditText mEtMessage;
    private Button mBtnVoice;
    private MyDialogManager mDialogManager;
    /**
     * Id of the oldest stored row loaded so far; it is null before the first page and is passed to
     * listRoomChatTable as the paging cursor.
     */
    private Long mOldestId;
    /**
     * Set once a page comes back empty; after that, scrolling to the top no longer queries the
     * database.
     */
    private boolean mNoMoreHistory;
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    /**
     * Wall-clock time at which recording started; stopRecording turns the difference into seconds.
     */
    private long mRecordStart;

    @Override
    public BroadcastReceiver get_xmppReceiver() {
        // The receiver reports chat events back through the ActivityReceiverCallback methods
        // implemented below.
        return new ActivityReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        activity = this;
        mId = getIntent().getLongExtra("id", 0);
        mRoomName = getIntent().getStringExtra("roomName");
        String clubName = getIntent().getStringExtra("clubName");
        Log.d(TAG, "id " + mId + " room " + mRoomName);

        // The stored id marks my own messages, and the nickname and picture label them and go out
        // with each message sent.
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
        mMyId = sp.getString("id", "");
        mMyNickName = sp.getString("nickName", "");
        mMyPic = sp.getString("userPic", null);

        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        if (clubName != null) {
            topBar.titleView.setText(clubName);
        }
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.lv_group_chat);
        mAdapter = new GroupChatAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads an older page only when scrolling settles with the first row visible, not
                // on every scroll step.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
                    loadHistory();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Replaced on each onCreate; arg1 is the list position that the adapter plays or stops.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    mAdapter.playVoice(msg.arg1, mListView);
                } else if (msg.what == 2) {
                    mAdapter.overVoice(msg.arg1, mListView);
                }
            }
        };

        mEtMessage = (EditText) findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEtMessage.getText().toString().trim();
                // The box is cleared only when sending succeeded, so text that failed to send
                // stays for another try.
                if (text.length() > 0 && sendRoomMessage(text, 0)) {
                    mEtMessage.setText("");
                }
            }
        });
        findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UploadPhotoDiaglogment().show(getSupportFragmentManager(), "20");
            }
        });
        mDialogManager = new MyDialogManager(this);
        mBtnVoice = (Button) findViewById(R.id.btn_voice);
        mBtnVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records while the button is held: down starts, and up or cancel stops and
                // uploads. Returning true keeps the rest of the gesture coming to this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording();
                        break;
                }
                return true;
            }
        });

        // The history queries use the database shared on XMPPServices, which is opened here if
        // nothing has opened it yet.
        if (XMPPServices.getChatDatabase() == null) {
            XMPPServices.setChatDatabase(new ChatSQLiteHelper(getApplicationContext()).getWritableDatabase());
        }
        loadHistory();
    }

    /** Puts the next older page of stored messages above the ones shown. */
    private void loadHistory() {
        // Without a room name there is nothing to query.
        if (mNoMoreHistory || mRoomName == null) {
            return;
        }
        // The code treats the rows as newest first: the loop reverses them into display order, and
        // the last row becomes the cursor for the next, older page.
        List<RoomChatTable> rows = ChatSQLHandler.listRoomChatTable(mRoomName, mOldestId);
        if (rows.isEmpty()) {
            mNoMoreHistory = true;
            return;
        }
        List<MessageBean> older = new ArrayList<MessageBean>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            older.add(fromRow(rows.get(i)));
        }
        // Example: rows with ids 50 down to 41 are added as 41..50, and mOldestId becomes 41 for
        // the next query.
        mOldestId = rows.get(rows.size() - 1).getId().longValue();
        boolean first = mList.isEmpty();
        mList.addAll(0, older);
        mAdapter.notifyDataSetChanged();
        // The first load jumps to the newest message at the bottom; later loads keep the former
        // top message in view at its new index. For example, 10 older rows put it at position 10.
        mListView.setSelection(first ? mList.size() - 1 : older.size());
    }

    /** person is "id" for my own lines, "id;pic;nick" for lines others sent. */
    private MessageBean fromRow(RoomChatTable row) {
        // The limit of 3 keeps a nickname that holds the separator whole in person[2]; a null
        // person becomes the string "null".
        String[] person = String.valueOf(row.getPerson()).split(XMPPServices.USERNAME_SEPRATE, 3);
        MessageBean bean = new MessageBean();
        // Only the id part is compared. My rows use the profile from preferences, while others
        // fall back to no picture and the name "车友".
        if (person[0].equals(mMyId)) {
            bean.setWho(1);
            bean.setName(mMyNickName);
            bean.setPersonPic(mMyPic);
        } else {
            bean.setWho(2);
            bean.setPersonPic(person.length > 1 && person[1].length() > 0 ? person[1] : null);
            bean.setName(person.length > 2 && person[2].length() > 0 ? person[2] : "车友");
        }
        setContent(bean, row.getContent());
        return bean;
    }

    /** Text, or a JSON wrap of a picture ("image") or a voice clip ("AAC"). */
    private static void setContent(MessageBean bean, String content) {
        // The default is text (type 1) with the raw content. Only a parsed wrap of type "AAC" or
        // "image" switches to 3 or 2; any other wrap stays text and shows the raw JSON.
        bean.setType(1);
        bean.setWord(content);
        // This quick check skips JSON parsing for content with no brace.
        if (content != null && content.indexOf('{') >= 0) {
            try {
                XMPPMsgChatContentWrap wrap = XMPPServices.gson.fromJson(content, XMPPMsgChatContentWrap.class);
                if ("AAC".equals(wrap.getType())) {
                    bean.setType(3);
                    bean.setFilePathString(wrap.getUrl());
                } else if ("image".equals(wrap.getType())) {
                    bean.setType(2);
                    bean.setImageUrl(wrap.getUrl());
                }
            } catch (Exception e) {
                // plain text that happens to hold a brace
            }
        }
    }

    /** Sends content to the room and shows it as mine; time is a voice clip's length (s). */
    private boolean sendRoomMessage(String content, float time) {
        XMPPRoomChatMsg msg = new XMPPRoomChatMsg();
        msg.setRoom(mRoomName);
        msg.setContent(content);
        try {
            // A non-numeric id, such as the empty default, sends a null person id instead of
            // failing.
            msg.setPersonId(Long.valueOf(mMyId));
        } catch (NumberFormatException e) {
            msg.setPersonId(null);
        }
        msg.setPersonNickName(mMyNickName);
        msg.setPersonPic(mMyPic);
        try {
            // If sending throws, the message is not added to the list and false tells the caller
            // to keep its input.
            getXmppServicesInterface().sendRoomChatMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "发送失败，聊天服务未连接", Toast.LENGTH_SHORT).show();
            return false;
        }
        MessageBean bean = new MessageBean();
        bean.setWho(1);
        bean.setName(mMyNickName);
        bean.setPersonPic(mMyPic);
        bean.setTime(time);
        // The time matters only for voice clips; setContent then sets the type and payload.
        setContent(bean, content);
        mList.add(bean);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mList.size() - 1);
        return true;
    }

    @Override
    public void notifyRoomChatMsg(XMPPRoomChatMsg msg) {
        // The receiver delivers messages from all rooms, so messages for other rooms are dropped.
        // "Mine" is decided by comparing the person id as a string, and a null id becomes "null".
        if (mRoomName == null || !mRoomName.equals(msg.getRoom())) {
            return;
        }
        MessageBean bean = new MessageBean();
        bean.setWho(String.valueOf(msg.getPersonId()).equals(mMyId) ? 1 : 2);
        bean.setName(msg.getPersonNickName());
        bean.setPersonPic(msg.getPersonPic());
        setContent(bean, msg.getContent());
        mList.add(bean);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mList.size() - 1);
    }

    /**
     * This screen ignores location updates and one-to-one messages.
     */
    @Override
    public void notifyLocationCoordinate(LocationCoordinate locationCoordinate, XMPPRoomChatMsg xmppRoomChatMsg) {
    }

    @Override
    public void notifyChatMsg(XMPPChatMsg xmppChatMsg) {
    }

    //调用照相机拍照
    public static void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to a fixed file that onActivityResult reads back
        // through cameraFile; each shot overwrites the previous one.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    //从图库中取照片
    public static void ChoosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    private static File cameraFile() {
        return new File(Environment.getExternalStorageDirectory(), "groupChat.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot or pick sends nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            upload(HttpAddress.UpCircleImage, cameraFile(), "image", 0);
        } else if (requestCode == REQUEST_PHOTO && data != null && data.getData() != null) {
            // Copies the picked content URI into a cache file, because upload takes a File; each
            // pick overwrites the previous copy.
            File file = new File(getCacheDir(), "groupChatPick.jpg");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
            upload(HttpAddress.UpCircleImage, file, "image", 0);
        }
    }

    private void startRecording() {
        // A random name per clip keeps a new recording from overwriting a clip whose upload is
        // still pending.
        mVoiceFile = new File(getCacheDir(), UUID.randomUUID().toString() + ".aac");
        mDialogManager.showRecordingDialog();
        mDialogManager.recording();
        mDialogManager.hideVoiceIcon();
        mBtnVoice.setText("松开结束");
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Records ADTS AAC at 16 kHz, which matches the "AAC" wrap type sent after the upload.
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioSamplingRate(16000);
            mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // The start time is set only after start() succeeds.
            mRecordStart = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure mRecorder stays null, so stopRecording only closes the dialog and sends
            // nothing.
            mRecorder = null;
        }
    }

    private void stopRecording() {
        mDialogManager.dismissDialog();
        mBtnVoice.setText("按住说话");
        if (mRecorder == null) {
            return;
        }
        // Example: a press held for 3250 ms gives 3.25 seconds, sent as the clip's time.
        float seconds = (System.currentTimeMillis() - mRecordStart) / 1000f;
        try {
            // stop() throws when no valid audio was captured, for instance after a very short
            // press; the clip is then deleted and nothing is uploaded.
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            mVoiceFile.delete();
            return;
        }
        mRecorder.release();
        mRecorder = null;
        upload(HttpAddress.Voice, mVoiceFile, "AAC", seconds);
    }

    /** Uploads a picture or clip; the reply's "data" is its URL, which is then sent. */
    private void upload(String address, File file, final String type, final float time) {
        RequestParams requestParams = new RequestParams(address);
        // Sends the file as a multipart body under the field "file".
        requestParams.addHeader("Content-Type", "multipart/form-data");
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", file);
        new HttpUtilsFacade().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    XMPPMsgChatContentWrap wrap = new XMPPMsgChatContentWrap();
                    wrap.setType(type);
                    // The reply must be a JSON object with a string "data"; any parse failure
                    // falls to the catch below and shows the upload-failed toast.
                    wrap.setUrl(new JSONObject(result).getString("data"));
                    sendRoomMessage(wrap.toString(), time);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(GroupChatActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v(TAG, "upload error " + ex);
                Toast.makeText(GroupChatActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases a recorder that is still running when the screen is destroyed mid-recording.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        mDialogManager.dismissDialog();
        super.onDestroy();
    }
}
