/*
 * Shows a chat conversation in a RecyclerView, drawing the signed-in user's own messages with one
 * row layout and everyone else's with another. getItemViewType picks the side for each message by
 * comparing its sender with the user id read in the constructor. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it with the text and a formatted time. For other
 * senders only, it also adds a profile image taken from the sender map. The message list and
 * sender map are kept as the references passed in.
 */
package com.zenredor.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenredor.R;
import com.zenredor.model.ChatMessageModel;
import com.zenredor.model.ChatUserModel;
import com.zenredor.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ChatMessageModel> mItems;
    private Map<Integer, ChatUserModel> mChatUsersMap;
    /**
     * Read once at construction, so a change of signed-in user shows up only in a newly built
     * adapter.
     */
    private int mUserId;

    private static final int ITEM_TYPE_LEFT = 0;
    private static final int ITEM_TYPE_RIGHT = 1;

    /**
     * Used for messages created today and gives only the time, such as 14:05; sdf below puts day,
     * month and year in front of the time for older messages.
     */
    private SimpleDateFormat sdf_today = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault());

    public ChatMessagesAdapter(Context context, List<ChatMessageModel> items, Map<Integer, ChatUserModel> mChatUsersMap) {
        this.mContext = context;
        this.mItems = items;
        this.mUserId = UserUtils.getUserId(context);
        this.mChatUsersMap = mChatUsersMap;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than ITEM_TYPE_RIGHT gets the left layout, so the left row is the
        // fallback.
        if (viewType != ITEM_TYPE_RIGHT) {
            View view = inflater.inflate(R.layout.item_chat_message_left, parent, false);
            return new ViewHolderLeft(view);
        } else {
            View view = inflater.inflate(R.layout.item_chat_message_right, parent, false);
            return new ViewHolderRight(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessageModel model = mItems.get(position);
        // The sender's user record comes from the map keyed by the message's user id; only the
        // left branch below reads it.
        ChatUserModel chatUser = mChatUsersMap.get(model.userId);
        String dateString;
        // creationDate is used as epoch milliseconds: DateUtils.isToday compares it with the
        // device's current day and picks the short time-only format, otherwise the full
        // date-and-time one.
        if (DateUtils.isToday(model.creationDate))
            dateString = sdf_today.format(new Date(model.creationDate));
        else
            dateString = sdf.format(new Date(model.creationDate));
        // The holder's own view type picks the branch, so each cast matches the class
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case ITEM_TYPE_LEFT:
                ViewHolderLeft holderLeft = (ViewHolderLeft) holder;
                holderLeft.mMessage.setText(model.message);
                holderLeft.mCreationDate.setText(dateString);
                // Glide loads the sender's picture cropped to a circle, showing the placeholder
                // drawable while it loads and also when loading fails.
                Glide.with(mContext).load(chatUser.profileUrl).apply(new RequestOptions().placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder).circleCrop()).into(holderLeft.mProfile);
                break;
            case ITEM_TYPE_RIGHT:
                ViewHolderRight holderRight = (ViewHolderRight) holder;
                holderRight.mMessage.setText(model.message);
                holderRight.mCreationDate.setText(dateString);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mItems == null)
            return 0;
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A message counts as the user's own, and goes on the right, only when its sender id
        // equals mUserId.
        ChatMessageModel model = mItems.get(position);
        if (model.userId == mUserId)
            return ITEM_TYPE_RIGHT;
        else
            return ITEM_TYPE_LEFT;
    }

    static class ViewHolderRight extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_message)
        TextView mMessage;
        @BindView(R.id.txt_creation_date)
        TextView mCreationDate;

        ViewHolderRight(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderLeft extends RecyclerView.ViewHolder {

        @BindView(R.id.img_profile)
        ImageView mProfile;
        @BindView(R.id.txt_message)
        TextView mMessage;
        @BindView(R.id.txt_creation_date)
        TextView mCreationDate;

        ViewHolderLeft(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
