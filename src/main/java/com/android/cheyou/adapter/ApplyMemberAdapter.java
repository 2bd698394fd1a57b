/*
 * Lists people who have applied to join the club, each with avatar, nickname, a marker when they
 * have a current car model, and accept and refuse buttons. A button tap reads the row position
 * from its tag, looks up the person's id and asks for confirmation in a dialog. Only the dialog's
 * positive button calls dealApply, which sends a GET request with the club id, person id and
 * "TRUE" or "FALSE". On success the person is removed by id and the rows are refreshed. After an
 * accept, a flag is also written to the "userInfo" preferences.
 */
package com.android.cheyou.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.CheYouSettingsActivity;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ApplyMemberAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<InterestedPersonBean.DataEntity> list;
    /**
     * Read once when the adapter is created, so later changes to CheYouSettingsActivity.clubId do
     * not reach requests made through this adapter.
     */
    private Long clubId = CheYouSettingsActivity.clubId;

    public ApplyMemberAdapter(Context context, List<InterestedPersonBean.DataEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView prove_v;
        private CircleImageView img_head;
        private TextView tv_name;
        private ImageButton btn_accept, btn_refuse;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_new_member, parent, false);
            viewHolder.prove_v = (ImageView) convertView.findViewById(R.id.prove_v);
            viewHolder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.btn_accept = (ImageButton) convertView.findViewById(R.id.btn_accept);
            // Listeners are attached only on inflation because the adapter itself is the listener
            // for every row; the position tags are what change between calls.
            viewHolder.btn_accept.setOnClickListener(this);
            viewHolder.btn_refuse = (ImageButton) convertView.findViewById(R.id.btn_refuse);
            viewHolder.btn_refuse.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tags are refreshed on every call so a recycled row's buttons act on the position it
        // now shows.
        viewHolder.btn_accept.setTag(position);
        viewHolder.btn_refuse.setTag(position);
        viewHolder.tv_name.setText(list.get(position).getNickName());

        // The name is red for "TRUE" and black for "FALSE"; other values keep the colour a
        // recycled row already had.
        if (list.get(position).getIsCreateClub().equals("TRUE")) {
            viewHolder.tv_name.setTextColor(Color.parseColor("#ff5b5a"));
        } else if (list.get(position).getIsCreateClub().equals("FALSE")) {
            viewHolder.tv_name.setTextColor(Color.parseColor("#000000"));
        }
        // The JSONArray has one entry per car model, so the marker shows only when that list is
        // not empty.
        JSONArray jsonArray = new JSONArray(list.get(position).getCurrentCarModel());
        if (jsonArray.length() > 0) {
            viewHolder.prove_v.setVisibility(View.VISIBLE);
        } else {
            viewHolder.prove_v.setVisibility(View.GONE);
        }

        if (list.get(position).getPersonPic() != null) {
            // Cached in memory and on disk and decoded as RGB_565, two bytes per pixel instead of
            // four.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(list.get(position).getPersonPic().getPath(),
                    viewHolder.img_head, options);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

        // Both buttons pass the position and id read at tap time; type 1 stands for accept and
        // type 2 for refuse.
        switch (v.getId()) {
            case R.id.btn_accept:
                final int pos1 = (int) v.getTag();
                final Long id1 = list.get(pos1).getId();
                CreateDialog(1, pos1, id1);
                break;
            case R.id.btn_refuse:
                final int pos2 = (int) v.getTag();
                final Long id2 = list.get(pos2).getId();
                CreateDialog(2, pos2, id2);
                break;
        }
    }

    /**
     * 申请处理
     *
     * @param id     申请人id
     * @param action 处理动作 通过或者不通过
     * @param pos    申请人在列表中的位置
     */
    private void dealApply(final Long id, final String action, final int pos) {
        // Every parameter goes in the query string, e.g. club 3, person 42 and an accept append
        // ?clubId=3&personId=42&action=TRUE to HttpAddress.DealApply.
        final String path = HttpAddress.DealApply + "?clubId=" + clubId + "&personId=" + id +
                "&action=" + action;
        Log.v("path", path);
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        // The list and adapter are changed only in onSuccess, so a failed request leaves the
        // applicant's row in place.
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>
                () {
            @Override
            public void onSuccess(String result) {
                Log.v("dealApply", result);
                // Removes the applicant by id, since the list may have changed since the request
                // was made, for example after another request finished first.
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(list.get(i).getId())) {
                        list.remove(i);
                        break;
                    }
                }
                // Redrawing the rows rewrites the button tags, so stored positions match the
                // shortened list.
                ApplyMemberAdapter.this.notifyDataSetChanged();
                Toast.makeText(CheYouSettingsActivity.activity, "申请处理成功", Toast.LENGTH_SHORT)
                        .show();
                // The flag is set once an applicant has been accepted.
                SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo",
                        Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (action.equals("TRUE")) editor.putBoolean("isClubMemberOwner", true);
                // commit writes synchronously; after a refuse it commits an editor that holds no
                // changes.
                editor.commit();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only logs and shows a failure toast; the applicant stays in the list, so the
                // choice can be made again.
                Log.v("dealApply", "error");
                Log.v("dealApply", throwable.toString());
                Toast.makeText(CheYouSettingsActivity.activity, "申请处理失败", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*
     * 弹出对话框
     */
    private void CreateDialog(final int type, final int pos, final Long id) {
        // type sets the title here and the action sent from the positive button: 1 sends "TRUE"
        // and 2 sends "FALSE". With any other type the dialog has no title and confirming does
        // nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (type == 1) {
            builder.setTitle("确定允许加入车友会？");
        } else if (type == 2) {
            builder.setTitle("确定拒绝加入车友会？");
        }
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                if (type == 1) {
                    dealApply(id, "TRUE", pos);
                } else if (type == 2) {
                    dealApply(id, "FALSE", pos);
                }
            }
        });
        // The negative handler is empty; AlertDialog buttons dismiss the dialog on their own, so
        // cancel only closes it.
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }

}
