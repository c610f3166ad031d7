package de.dallavex.identityvideo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.sdk.R;

/**
 * A view binding class for the view <code>itm_vsdk_fragment_chat.xml</code>.
 *
 * All IDs are available as public fields.
 */
public final class ItmVsdkFragmentChatBinding implements ViewBinding {

    /**
     * bind casts rootView to RelativeLayout, so the chat layout's top element must stay one.
     */
    @NonNull private final RelativeLayout rootView;

    /**
     * chatDivider is untyped View, so any view kind with this ID is accepted.
     */
    @NonNull public final View chatDivider;

    @NonNull public final RecyclerView chatList;

    @NonNull public final EditText messageInput;

    /**
     * messageView is a RelativeLayout that holds the input row; its cast requires that exact type
     * or a subclass in the layout.
     */
    @NonNull public final RelativeLayout messageView;

    @NonNull public final ImageView sendMessage;

    private ItmVsdkFragmentChatBinding(@NonNull RelativeLayout rootView,
            @NonNull View chatDivider, @NonNull RecyclerView chatList,
            @NonNull EditText messageInput, @NonNull RelativeLayout messageView,
            @NonNull ImageView sendMessage) {
        this.rootView = rootView;
        this.chatDivider = chatDivider;
        this.chatList = chatList;
        this.messageInput = messageInput;
        this.messageView = messageView;
        this.sendMessage = sendMessage;
    }

    @Override @NonNull public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a new set of view instances from this layout and returns a new instance of this
     * ViewBinding class. This method is functionally the same as calling
     * {@link LayoutInflater#inflate LayoutInflater.inflate} on the <code>itm_vsdk_fragment_chat.xml</code> layout
     * resource with 'root' as null and <code>false</code> for attachToRoot.
     *
     * @param inflater The LayoutInflater used to inflate the new set of field views
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkFragmentChatBinding}
     */
    public static @NonNull ItmVsdkFragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new set of view instances from this layout and returns a new instance of this
     * ViewBinding class. The <code>itm_vsdk_fragment_chat.xml</code> layout is inflated with the
     * passed parent as root and <code>false</code> for attachToRoot, then added to the parent if
     * attachToParent is set.
     *
     * @param inflater The LayoutInflater used to inflate the new set of field views
     * @param parent An optional parent ViewGroup; required if attachToParent is set
     * @param attachToParent Whether the inflated view is added to the parent
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkFragmentChatBinding}
     */
    public static @NonNull ItmVsdkFragmentChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // Inflated without attaching so that bind receives the layout root and not the parent.
        View root = inflater.inflate(R.layout.itm_vsdk_fragment_chat, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * View binding like the <code>ItmVsdkFragmentChatBinding#inflate(LayoutInflater, ViewGroup, boolean)</code>,
     * but passed in a known view that matches the layout.
     *
     * @param rootView the view that matches the layout to use to reference the child views
     * @return A new set of inflated fields for this view binding of type {@link ItmVsdkFragmentChatBinding}
     */
    public static @NonNull ItmVsdkFragmentChatBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up, so a missing view can be named.
        int id;
        // Lookups go chat_divider, chat_list, message_input, message_view, send_message; the first
        // one missing ends the search and is reported.
        missingId: {
            id = R.id.chat_divider;
            View chatDivider = ViewBindings.findChildViewById(rootView, id);
            if (chatDivider == null) {
                break missingId;
            }

            id = R.id.chat_list;
            // RecyclerView comes from androidx, so the layout must use that class, not a different
            // RecyclerView, for this cast to succeed.
            RecyclerView chatList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (chatList == null) {
                break missingId;
            }

            id = R.id.message_input;
            // Any EditText subclass with this ID is accepted by the cast.
            EditText messageInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (messageInput == null) {
                break missingId;
            }

            id = R.id.message_view;
            RelativeLayout messageView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.send_message;
            ImageView sendMessage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (sendMessage == null) {
                break missingId;
            }

            // All five children were found; the root cast still throws if the passed view is not a
            // RelativeLayout.
            return new ItmVsdkFragmentChatBinding((RelativeLayout) rootView, chatDivider, chatList,
                    messageInput, messageView, sendMessage);
        }
        // The exception names the missing view's resource name so a layout mismatch can be traced
        // to its ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
