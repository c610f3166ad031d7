/*
 * Chat screen in which the client types messages and sees the conversation. A send tap posts the
 * text through ChatMessagesManager and adds it locally as a client message. Agent messages come in
 * from outside through addAgentMessage. Sending is refused until setP2pSessionId has supplied an
 * ID. The adapter is created in onCreateView, so addAgentMessage and scrollToBottom need the view
 * to exist first.
 */
package de.dallavex.identityvideo.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.sdk.R;

import java.util.Date;

public class ChatFragment extends Fragment {
    private static final String TAG = "ChatFragment";

    private EditText messageInput;
    private ImageView sendButton;
    private RecyclerView chatList;
    private ChatAdapter adapter;

    private String p2pSessionId;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.itm_vsdk_fragment_chat, container, false);

        messageInput = view.findViewById(R.id.message_input);
        sendButton = view.findViewById(R.id.send_message);
        sendButton.setOnClickListener(view1 -> sendMessage());

        // The adapter starts with an empty list, and rows are only added through addItem.
        adapter = new ChatAdapter(getContext());
        chatList = view.findViewById(R.id.chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        chatList.setAdapter(adapter);

        return view;
    }

    public void setP2pSessionId(String p2pSessionId) {
        this.p2pSessionId = p2pSessionId;
    }

    private void sendMessage() {
        // This check runs before the input is read, so the typed text stays in the field when the
        // session ID is missing.
        if (TextUtils.isEmpty(p2pSessionId)) {
            Log.e(TAG, "P2P session ID is empty");
            return;
        }

        String message = messageInput.getText().toString();
        // Only a zero-length string is rejected, so whitespace-only text is still sent.
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), R.string.itm_vsdk_chat_empty_message, Toast.LENGTH_SHORT).show();
        } else {
            // Send message to agent
            ChatMessagesManager.sendMessage(p2pSessionId, message);

            // Add client message
            ChatMessage clientMessage = new ChatMessage(message, new Date(), ChatMessage.TYPE_CLIENT, null);
            Log.d(TAG, "Send client message: " + clientMessage);
            // The message is shown right after the request is queued, without waiting for the
            // server's result.
            adapter.addItem(clientMessage);
            Logger.log("SendenChat");
            scrollToBottom(true);

            // The field is cleared only after a send, so rejected input is kept.
            messageInput.setText("");
        }
    }

    /**
     * Scrolls to the last index, count minus 1. For example, with 4 rows it scrolls to position 3.
     * The guard avoids position -1 when the list is empty.
     */
    public void scrollToBottom(boolean smooth) {
        if (adapter.getItemCount() > 0) {
            if (smooth) {
                chatList.smoothScrollToPosition(adapter.getItemCount() - 1);
            } else {
                chatList.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Appends the message as given, with no checks, and scrolls to it.
     */
    public void addAgentMessage(ChatMessage agentMessage) {
        Log.d(TAG, "Add agent message: " + agentMessage);
        adapter.addItem(agentMessage);
        scrollToBottom(true);
    }
}
