/*
 * Shows chat messages in a RecyclerView, with one row layout for agent messages and another for
 * client messages. getItemViewType maps each message's type to a view type, and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder then casts to that holder and fills in
 * the text and a labelled timestamp. The adapter keeps a reference to the list given to setItems
 * rather than a copy, and addItem appends to that same list and reports a single insertion.
 */
package de.dallavex.identityvideo.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Day-month-year followed by 24-hour hours and minutes, formatted in the device's default
     * locale.
     */
    private static final String DATE_FORMAT_PATTERN = "dd-MM-yyyy HH:mm";

    /**
     * These values equal ChatMessage.TYPE_AGENT and TYPE_CLIENT. onBindViewHolder depends on this,
     * because it compares a message's raw type with ITEM_AGENT.
     */
    private static final int ITEM_AGENT = 0;
    private static final int ITEM_CLIENT = 1;

    @SuppressWarnings("FieldCanBeLocal")
    private IdentityVideoParams params;

    private final LayoutInflater inflater;
    private List<ChatMessage> items;

    public ChatAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself and redraws every row. Later addItem calls add to this same
     * list, so the list must support add, or add throws UnsupportedOperationException.
     */
    public void setItems(List<ChatMessage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The new item always goes at the end and its index is returned. For example, with 3 items it
     * lands at position 3 and 3 is returned.
     */
    public int addItem(ChatMessage item) {
        int position = items.size();
        items.add(item);
        notifyItemInserted(position);
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Reads the SDK parameters again each time a holder is created.
        params = IdentityVideoSDK.getInstance().getParams();
        if (viewType == ITEM_AGENT) { // Agent item
            View itemView = this.inflater.inflate(R.layout.itm_vsdk_view_item_chat_agent, viewGroup, false);
            return new ChatAdapter.AgentItemViewHolder(itemView);
        } else {                      // Client item
            View itemView = this.inflater.inflate(R.layout.itm_vsdk_view_item_chat_client, viewGroup, false);
            return new ChatAdapter.ClientItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast must agree with the view type chosen in getItemViewType, or a
        // ClassCastException follows. The two agree only because ITEM_AGENT equals TYPE_AGENT.
        if (items.get(position).getMessageType() == ITEM_AGENT) {
            ((AgentItemViewHolder) viewHolder).bindTo(items.get(position));
        } else {
            ((ClientItemViewHolder) viewHolder).bindTo(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than TYPE_AGENT, including unexpected values, gets the client layout.
        return items.get(position).getMessageType() == ChatMessage.TYPE_AGENT ? ITEM_AGENT : ITEM_CLIENT;
    }

    public class AgentItemViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private TextView message;
        private TextView date;

        public AgentItemViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            message = itemView.findViewById(R.id.message);
            date = itemView.findViewById(R.id.message_date);
        }

        void bindTo(ChatMessage chatMessage) {
            message.setText(chatMessage.getMessage());
            // A new formatter is built on each bind, so a change of default locale shows up on the
            // next bind.
            String formattedDate = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.getDefault()).format(chatMessage.getDate());
            // The text reads as the "received" label, a space, then the formatted date.
            date.setText(context.getString(R.string.itm_vsdk_chat_format_received) + " " + formattedDate);
        }
    }

    public class ClientItemViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private TextView message;
        private TextView date;

        public ClientItemViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            message = itemView.findViewById(R.id.message);
            date = itemView.findViewById(R.id.message_date);
        }

        void bindTo(ChatMessage chatMessage) {
            message.setText(chatMessage.getMessage());
            String formattedDate = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.getDefault()).format(chatMessage.getDate());
            // Same as the agent row, but with the "sent" label.
            date.setText(context.getString(R.string.itm_vsdk_chat_format_sent) + " " + formattedDate);
        }
    }
}
