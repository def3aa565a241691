/*
 * Runs the chat screen for one bid: it reads the bid and project ids from the launching intent,
 * tells local listeners to drop that bid's notification count, loads the chat participants from
 * the API and only then builds the message list and starts listening to the bid's messages in
 * Firebase. mChatList and mListKeys are parallel lists, so a message and its key always share an
 * index, and every add or remove must touch both. Sent messages are shown at once and removed
 * again if the API call fails. Leaving always runs through backPressed, which detaches the
 * listener, cancels a pending send, marks the chat read and then finishes.
 */
package com.zenredor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.adapter.ChatMessagesAdapter;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.BaseModel;
import com.zenredor.model.ChatMessageModel;
import com.zenredor.model.ChatUserModel;
import com.zenredor.model.ChatUsersResponseModel;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.FirebaseUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends ZenreDorActivity {
    /**
     * Holds the bid id of the chat opened most recently; it is set in onCreate and never reset
     * here.
     */
    public static int ID;
    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;
    @BindView(R.id.rv_chat)
    RecyclerView mRvChat;
    @BindView(R.id.pb_progress)
    ProgressBar mProgress;
    @BindView(R.id.et_chat_message)
    EditText mChatMessage;
    @BindView(R.id.btn_send)
    ImageView mBtnSend;
    private ChatMessagesAdapter mAdapter;
    private ArrayList<ChatMessageModel> mChatList;
    private List<String> mListKeys;
    /**
     * Participants keyed by user id, filled from the API before the adapter is built so the
     * adapter can look up each message's sender.
     */
    private Map<Integer, ChatUserModel> mChatUsersMap = new HashMap<>();
    private Query mGetMessages;
    private int mBidID;
    private int mProjectID;
    private int mUserId;
    /**
     * Key of the message this user sent last, empty until the first send.
     */
    private String mMyLastMessageId = "";
    private ChildEventListener mChatMessagesChildEventListener;
    private Call<BaseModel> mCallSendMessage;
    private boolean mFromPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar.getToolbar());
        showToolbarBack(true);

        // Without extras there is no bid to show, so the screen closes before any network work
        // starts.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBidID = bundle.getInt("bid_id");
            mProjectID = bundle.getInt("project_id");

            ChatActivity.ID = mBidID;

            mFromPush = bundle.getBoolean("from_push", false);
        } else {
            finish();
            return;
        }

        // Runs after the extras are read, because the broadcast carries mBidID and mProjectID.
        sendChatBroadcast();

        mUserId = UserUtils.getUserId(this);

        getChatUsers();
    }

    /**
     * Both success and failure end in a defined state: success builds the UI and starts the
     * message listener, while any failed or incomplete response shows a generic error and leaves
     * through backPressed.
     */
    private void getChatUsers() {
        showProgress(getString(R.string.progress_loading));
        ApiUtil.getChatUsersByBidID(this, String.valueOf(mBidID)).enqueue(new Callback<ChatUsersResponseModel>() {
            @Override
            public void onResponse(Call<ChatUsersResponseModel> call, Response<ChatUsersResponseModel> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null && response.body().data.users != null) {
                    // Created here rather than in initUI, so the key list exists before any
                    // message can arrive.
                    mListKeys = new ArrayList<>();
                    for (ChatUserModel user : response.body().data.users) {
                        mChatUsersMap.put(user.userId, user);
                        // The title shows a participant other than the current user; if there are
                        // several, the last one in the response wins.
                        if (user.userId != mUserId)
                            mToolbar.setToolbarTitle(String.format("%s %s", user.name, user.surname));
                    }
                    initUI();
                    initMessageValueListener();
                } else {
                    Utils.showToastMessage(ChatActivity.this, R.string.error_code_generic);
                    backPressed();
                }
            }

            @Override
            public void onFailure(Call<ChatUsersResponseModel> call, Throwable t) {
                hideProgress();
                Utils.showToastMessage(ChatActivity.this, R.string.error_code_generic);
                backPressed();
            }
        });
    }

    private void initUI() {
        mChatList = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(ChatActivity.this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the input
        // field.
        llm.setStackFromEnd(true);
        mRvChat.setLayoutManager(llm);
        mAdapter = new ChatMessagesAdapter(ChatActivity.this, mChatList, mChatUsersMap);
        mRvChat.setAdapter(mAdapter);
    }

    private void initMessageValueListener() {
        // Orders the bid's messages by creation date and keeps at most the newest 1000.
        mGetMessages = FirebaseUtils.getChatMessages(mBidID).orderByChild("creation_date").limitToLast(1000);
        // The one-time read waits for the first load before enabling sending and attaching the
        // child listener. That listener is assigned further down, but this callback arrives
        // asynchronously, so the field is already set when it runs.
        mGetMessages.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                mProgress.setVisibility(View.GONE);
                mBtnSend.setEnabled(true);
                mGetMessages.addChildEventListener(mChatMessagesChildEventListener);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                mProgress.setVisibility(View.GONE);
                Utils.showToastMessage(ChatActivity.this, R.string.error_code_generic);
                backPressed();
            }
        });

        mChatMessagesChildEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                ChatMessageModel model = dataSnapshot.getValue(ChatMessageModel.class);
                // A snapshot that does not map to the model is ignored, and so is the echo of any
                // message already listed, such as one onSendMessagePressed added.
                if (model != null && !mListKeys.contains(dataSnapshot.getKey())) {
                    mListKeys.add(dataSnapshot.getKey());
                    model.messageId = dataSnapshot.getKey();
                    mChatList.add(model);
                    mAdapter.notifyDataSetChanged();
                    mRvChat.smoothScrollToPosition(mAdapter.getItemCount() + 1);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // A message removed remotely is dropped from the screen; an unknown key is ignored
                // by deleteMessage.
                String messageKey = dataSnapshot.getKey();
                deleteMessage(messageKey);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
    }

    @OnClick(R.id.btn_send)
    public void onSendMessagePressed() {
        // The text is trimmed, so a message of only spaces counts as empty and shows the
        // required-message toast.
        String message = mChatMessage.getText().toString().trim();

        if (!message.isEmpty()) {
            mChatMessage.setText("");

            // The id is generated before anything is shown, so the local copy and the copy sent to
            // the API share one key and the Firebase echo can be recognised.
            mMyLastMessageId = FirebaseUtils.generateChatMessageId(mBidID);
            final String messageId = mMyLastMessageId;

            ChatMessageModel model = new ChatMessageModel();
            model.messageId = mMyLastMessageId;
            model.message = message;
            // The creation time comes from the device clock.
            model.creationDate = System.currentTimeMillis();
            model.userId = UserUtils.getUserId(this);

            // Shown at once; it is taken out again only if the send call fails.
            mListKeys.add(mMyLastMessageId);
            mChatList.add(model);

            mAdapter.notifyDataSetChanged();
            mRvChat.smoothScrollToPosition(mAdapter.getItemCount() + 1);

            mCallSendMessage = ApiUtil.sendChatMessage(this, String.valueOf(mBidID), message, mMyLastMessageId);
            mCallSendMessage.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    if (!response.isSuccessful()) {
                        deleteMessage(messageId);
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    deleteMessage(messageId);
                }
            });
        } else {
            Toast.makeText(this, R.string.required_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the key's index and removes the entry at that index from both parallel lists; for
     * example, if the key is third in mListKeys, the third message goes too. A missing key gives
     * -1 and nothing changes.
     */
    private void deleteMessage(String messageKey) {
        int index = mListKeys.indexOf(messageKey);
        if (index != -1 && mChatList != null && !mChatList.isEmpty() && mListKeys != null && !mListKeys.isEmpty()) {
            mChatList.remove(index);
            mListKeys.remove(index);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the screen whether the read call succeeds or fails; this is the only place
     * backPressed leads to finish.
     */
    private void setChatRead() {
        showProgress();

        ApiUtil.setNotificationChatRead(this, String.valueOf(mBidID)).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                hideProgress();
                finish();
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                hideProgress();
                finish();
            }
        });
    }

    private void sendChatBroadcast() {
        // Local broadcast with remove set to true, so receivers registered for this action can
        // clear the count for this bid and project.
        Intent intent = new Intent(Constants.BROADCAST_INTENT_NOTIFICATION_COUNTER);
        intent.putExtra("bid_id", mBidID);
        intent.putExtra("project_id", mProjectID);
        intent.putExtra("remove", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Shared exit path for the back key, the toolbar arrow and load errors: it stops live updates,
     * clears the list, cancels an unfinished send, opens the dashboard first when the chat was
     * opened from a push notification, and then marks the chat read.
     */
    private void backPressed() {
        if (mGetMessages != null && mChatMessagesChildEventListener != null) {
            mGetMessages.removeEventListener(mChatMessagesChildEventListener);
        }

        if (mChatList != null) mChatList.clear();

        if (mCallSendMessage != null && !mCallSendMessage.isCanceled()) {
            mCallSendMessage.cancel();
        }

        if (mFromPush) {
            startActivity(Utils.whichDashboard(this));
        }

        setChatRead();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backPressed();
        }
        // The home item is still passed on to the superclass after backPressed has started the
        // exit.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; the screen closes only after setChatRead's call returns.
        backPressed();
    }
}
