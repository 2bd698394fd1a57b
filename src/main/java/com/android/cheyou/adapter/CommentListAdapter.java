/*
 * Renders each comment as one styled line built in a SpannableStringBuilder. The line holds the
 * author's name, then for a reply the reply word and the addressee's name, then a colon and the
 * content. Names are colored through appendName, and a null content leaves only the prefix and
 * colon.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.bean.Comment;

import java.util.List;

/**
 * The comments under a circle post, one line each: "name: content", or
 * "name 回复 name2: content" for a reply.
 */
public class CommentListAdapter extends BaseAdapter {

    private List<Comment> list;
    private LayoutInflater inflater;

    public CommentListAdapter(Context context, List<Comment> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the layout is reused; the text view is looked up again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment, parent, false);
        }
        TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        Comment comment = list.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendName(text, comment.getPersonName());
        // A null addressee marks a plain comment, so the reply part is skipped; e.g. A replying to
        // B gives "A 回复 B: text".
        if (comment.getPersonNameTo() != null) {
            text.append(" 回复 ");
            appendName(text, comment.getPersonNameTo());
        }
        text.append(": ");
        if (comment.getContent() != null) {
            text.append(comment.getContent());
        }
        tv_comment.setText(text);
        return convertView;
    }

    /**
     * Records the length before appending, so the color span covers exactly the appended name. A
     * null name appends an empty string and so gets an empty span.
     */
    private static void appendName(SpannableStringBuilder text, String name) {
        int start = text.length();
        text.append(name == null ? "" : name);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#45a4fd")), start, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
