/*
 * Renders a group-chat list in which each row is either the user's own message or someone else's,
 * showing text, an image or a voice clip according to the message type. getView binds rows through
 * a cached ViewHolder, and taps go either to a full-screen image viewer or to loadVoiceFile. That
 * method downloads the clip under /sdcard/dajia/, plays it, and posts start and end messages to
 * GroupChatActivity.handler with the row position. playVoice and overVoice start and stop a frame
 * animation on a visible row, sharing the single anim field between them.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.GroupChatActivity;
import com.android.cheyou.act.ImagePagerActivity;
import com.android.cheyou.bean.MessageBean;
import com.android.cheyou.view.BubbleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GroupChatAdapter extends BaseAdapter {
    /**
     * Static, so every instance reads the list passed to the most recently constructed adapter.
     */
    private static List<MessageBean> list;
    private Context context;

    private final BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;

    public interface IMsgViewType {
        int MY_MESSAGE = 0;    //我发出去的信息
        int OTHER_MESSAGE = 1;    //收到别人的信息
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public GroupChatAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        // Writes the static field, replacing the list seen by any other instance.
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mBitmapUtils = new BitmapUtils(context);
    }

    //获取ITEM的个数
    @Override
    public int getCount() {
        return list.size();
    }

    //获取Item内容
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    //获取ItemID
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A who value of 1 maps to MY_MESSAGE and any other value to OTHER_MESSAGE, so recycled
        // views of one layout are only handed to rows of the same kind.
        MessageBean entity = list.get(position);
        if (entity.getWho() == 1) {
            return IMsgViewType.MY_MESSAGE;
        }
        return IMsgViewType.OTHER_MESSAGE;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two constants returned by getItemViewType, or ListView's recycler breaks.
        return 2;
    }

    //获取View
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MessageBean entity = list.get(position);
        // Picks the layout: 1 inflates the own-message row, 2 the other-message row.
        int isMyMessage = entity.getWho(); //1 是自己， 2是对方
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (isMyMessage == 1) {
                convertView = mInflater.inflate(R.layout.item_group_my_message, parent, false);
            } else if (isMyMessage == 2) {
                convertView = mInflater.inflate(R.layout.item_group_other_message, parent, false);
            }
            viewHolder.send_icon = (ImageView) convertView.findViewById(R.id.send_icon);//聊天用户头像
            viewHolder.send_name = (TextView) convertView.findViewById(R.id.send_name);//聊天用户名字
            viewHolder.send_word = (TextView) convertView.findViewById(R.id.send_word);//发送的文字
            viewHolder.send_voice_time = (TextView) convertView.findViewById(R.id.send_record_time);//语音时长
            //发送的图片
            viewHolder.send_img = (BubbleImageView) convertView.findViewById(R.id.send_image);
            viewHolder.send_voice = (LinearLayout) convertView.findViewById(R.id.send_voice);
            // This path tag is overwritten with the position a few lines below, on every bind.
            viewHolder.send_voice.setTag(entity.getFilePathString());
            viewHolder.voice_view = convertView.findViewById(R.id.id_recorder_anim);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置录音的监听事件
        viewHolder.send_voice.setTag(position);
        //头像
        if (entity.getPersonPic() != null) {
            // Loads the avatar as a 50dp image with a 50dp corner radius, using the default person
            // icon while loading and on failure.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                    .setRadius(DensityUtil.dip2px(50))
                            // 如果ImageView的大小不是定义为wrap_content, 不要crop.
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.person_default_icon)
                    .setFailureDrawableId(R.drawable.person_default_icon)
                    .build();
            x.image().bind(viewHolder.send_icon, entity.getPersonPic(), imageOptions);
        }
        //聊天的名字
        viewHolder.send_name.setText("" + entity.getName());
        // Type 1 is text, 2 is an image and 3 is voice; each branch sets all three content views'
        // visibility so a recycled row never shows leftovers from its previous message.
        if (list.get(position).getType() == 1) {//文字
            viewHolder.send_word.setText("" + entity.getWord());
            viewHolder.send_word.setVisibility(View.VISIBLE);
            viewHolder.send_img.setVisibility(View.GONE);
            viewHolder.send_voice.setVisibility(View.GONE);
        } else if (list.get(position).getType() == 2) { //图片
            viewHolder.send_word.setVisibility(View.GONE);
            viewHolder.send_img.setVisibility(View.VISIBLE);
            viewHolder.send_voice.setVisibility(View.GONE);
            // RGB_565 stores two bytes per pixel instead of four, halving the memory of cached
            // chat images.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), viewHolder.send_img, options);
            viewHolder.send_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(list.get(position).getImageUrl());
                    // Opens the viewer with a one-element list, so index 0 is the tapped image.
                    imageBrower(0, imageUrls);

                }

            });
        } else if (list.get(position).getType() == 3) {//语音
            viewHolder.send_word.setVisibility(View.GONE);
            viewHolder.send_img.setVisibility(View.GONE);
            viewHolder.send_voice.setVisibility(View.VISIBLE);
            // The value is cast to int and shown in seconds, with 0 raised to 1 so the bubble
            // reads "1s" rather than "0s".
            int time = (int) list.get(position).getTime();
            if (time == 0) {
                time = 1;
            }
            viewHolder.send_voice_time.setText(time + "s");
        }
        // Attached for every message type, but the voice container is visible only for type 3.
        viewHolder.send_voice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                loadVoiceFile(list.get(pos).getFilePathString(), pos);
            }
        });
        return convertView;
    }


    // 下载语音文件，下载完成后播放
    private void loadVoiceFile(String path, final int position) {
        // Downloads a voice clip to a local path, then plays it, reporting start and end to the
        // activity's handler.
        final String fileName = android.os.Environment.getExternalStorageState() + "/MyDownload/";
        // Keeps the remote path from "voice" onward, so "a/b/voice/x.amr" becomes
        // "/sdcard/dajia/voice/x.amr"; a path without "voice" makes substring(-1) throw before the
        // try block is reached.
        final String path1 = "/sdcard/dajia/" + path.substring(path.indexOf("voice"));
        File file = new File(path1);
        // Stops silently if the resolved path leaves /sdcard/dajia/, for example through ".."
        // segments.
        if (!isInsideFolder(new File("/sdcard/dajia/"), file)) {
            return;
        }
        // Together with the next check, this clears whatever sits at the target path before the
        // download starts.
        if (!file.exists()) {
            file.mkdir();
        }

        if (file.exists()) {
            file.delete();
        }
        try {
            HttpUtils http = new HttpUtils();
            http.download(path, path1, true,// 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                    false,// 不按请求返回信息中的文件名重命名，保存为目标文件名。
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // what=1 with the row position in arg1 is sent before playback begins.
                            Message msg = new Message();
                            msg.arg1 = position;
                            msg.what = 1;
                            GroupChatActivity.handler.sendMessage(msg);


                            MediaPlayer mp = new MediaPlayer();
                            try {
                                Log.v("path", path1);
                                mp.setDataSource(path1);
                                // prepare() is synchronous, so start() runs only after the file
                                // has been read.
                                mp.prepare();
                                mp.start();
                                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        Message message = new Message();
                                        // what=2 marks the end of playback for the same row, after
                                        // which the player is released.
                                        message.what = 2;
                                        message.arg1 = position;
                                        GroupChatActivity.handler.sendMessage(message);
                                        mp.release();
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Releases the player when setup fails, so no second end message
                                // is sent.
                                mp.release();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Canonical paths resolve ".." and links; the trailing separator stops a sibling such as
     * "/sdcard/dajiaX/f" from matching the "/sdcard/dajia/" prefix. Any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Holds only the most recently started animation, so overVoice stops that one whichever row it
     * is given.
     */
    AnimationDrawable anim;

    public void playVoice(int pos, ListView listView) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (pos >= start && pos <= end) {
            // ListView children are indexed from the first visible row: with rows 10 to 15
            // visible, position 12 is child 2. Positions off screen are ignored.
            View view = listView.getChildAt(pos - start);
            ViewHolder holer = (ViewHolder) view.getTag();
            holer.voice_view.setBackgroundResource(R.drawable.play_anim);
            // The play_anim background must be an AnimationDrawable, or this cast fails.
            anim = (AnimationDrawable) holer.voice_view.getBackground();
            anim.start();

        }
    }

    /**
     * Stops no animation if none has ever been started, because anim is still null.
     */
    public void overVoice(int pos, ListView listView) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (pos >= start && pos <= end) {
            View view = listView.getChildAt(pos - start);
            ViewHolder holer = (ViewHolder) view.getTag();
            if (anim != null) {
                anim.stop();
            }
            // Resets the row's background whether or not an animation was stopped.
            holer.voice_view.setBackgroundResource(R.drawable.adj);

        }
    }

    /**
     * Cached in each row view's tag; voice_view hosts the play animation background.
     */
    class ViewHolder {
        ImageView send_icon; //用户头像
        TextView send_name;// 名字
        TextView send_word;//发送的文字
        TextView send_voice_time;  //语音时长
        BubbleImageView send_img;
        LinearLayout send_voice;
        View voice_view;
    }


    //点击看大图
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Passes the URL list and the starting index under the keys ImagePagerActivity is given.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
