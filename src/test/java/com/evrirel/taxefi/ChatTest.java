/*
 * Runs the chat screens under Robolectric. Each test signs in with a firm and seeds conversations
 * through the api client. It then opens the chat list through Home's card, or builds the chat
 * screen from the Intent the list started. It checks what the lists and dialogs show against what
 * the api holds afterwards. Replies arrive after the click or start that asked for them, so tests
 * wait on adapter counts or on the dialog state. Rows are read by laying a RecyclerView out at a
 * fixed size and joining its text.
 */
package com.evrirel.taxefi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.model.request.UserChatRequest;
import com.evrirel.taxefi.model.response.ChatResponse;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.UserChat;
import com.evrirel.taxefi.utils.Constant;
import com.evrirel.taxefi.views.activity.ChatActivity;
import com.evrirel.taxefi.views.activity.ChatListActivity;
import com.evrirel.taxefi.views.activity.DashboardActivity;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

public class ChatTest extends AppTest {

    /** Opens the chat list as the user does: Home's "Chat Now" card. */
    private ActivityController<ChatListActivity> openChatList() {
        // Going through Home checks that the card targets the chat list, and hands the list the
        // very Intent the card built.
        DashboardActivity home = start(DashboardActivity.class);
        home.findViewById(R.id.cardChatNow).performClick();
        Intent intent = started(home);
        assertEquals(ChatListActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the list has already asked for its chats when
        // the controller is returned; callers wait on the adapter count for the reply.
        return Robolectric.buildActivity(ChatListActivity.class, intent).setup();
    }

    /** Lays the list out and gives the row at the position. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView that is not attached to a window has no size. It is measured and laid out
        // at exactly 1080 by 1920 so the adapter binds the rows that fit. A position past that
        // height has no holder, and reading its itemView throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<UserChat> chats(String firmId) throws IOException {
        // Reads the held chats straight from the api rather than from the screen; a reply whose
        // status is false is read as no chats.
        UserChatRequest reply = api.getUserChats(token, firmId).execute().body();
        return reply.getStatus() ? reply.getChats() : List.of();
    }

    @Test
    public void listShowsTheConversationsAndSearchFiltersThem() throws IOException {
        signInWithFirm();
        assertTrue(api.sentNewMessage(token, "GST return help", firm.getId()).execute().body().getStatus());
        assertTrue(api.sentNewMessage(token, "Income tax query", firm.getId()).execute().body().getStatus());
        ChatListActivity screen = openChatList().get();
        RecyclerView list = screen.findViewById(R.id.userChatRecycler);
        // Two chats were seeded, so a count of 2 means the first fetch has landed.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        String rows = text(row(list, 0)) + text(row(list, 1));
        // The time is formatted with the same Constant.getChatTime as the expected row text, so
        // the check does not depend on the clock format. The rows are matched by fragments, not by
        // position.
        String time = Constant.getChatTime(chats(firm.getId()).get(0).getAddedOn());
        assertTrue(rows, rows.contains("G\n" + time) && rows.contains("GST return help\n") && rows.contains("I\n") && rows.contains("Income tax query\n"));

        ((EditText) screen.findViewById(R.id.edtSearch)).setText("gst");
        // The count drops at once with no wait, so the search filters on the screen without a
        // call. "gst" matching "GST return help" shows the filter ignores case.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(row(list, 0)).contains("GST return help"));
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("");
        // Clearing the search brings both rows back, so filtering works from a kept full list
        // rather than trimming it.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void newChatFromTheDialogIsHeldAndListed() throws IOException {
        signInWithFirm();
        ChatListActivity screen = openChatList().get();
        screen.findViewById(R.id.btnSend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtMessage)).setText("  Need help with TDS  ");
        // The message is typed with spaces around it, so the held name "Need help with TDS" shows
        // the text is trimmed before it is sent.
        dialog.findViewById(R.id.btnSendMessage).performClick();
        // The dialog closing marks the send's reply; reading the api before that could find no
        // chat yet.
        waitFor(() -> !dialog.isShowing());

        List<UserChat> held = chats(firm.getId());
        assertEquals(1, held.size());
        assertEquals("Need help with TDS", held.get(0).getName());
        RecyclerView list = screen.findViewById(R.id.userChatRecycler);
        // The list fills with the new chat without the screen being reopened, so a send makes it
        // fetch again.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(row(list, 0)).contains("Need help with TDS"));
    }

    @Test
    public void chatOpenedFromTheListShowsMessagesAndSendsAReply() throws IOException {
        signInWithFirm();
        api.sentNewMessage(token, "Is my GST filed?", firm.getId()).execute();
        ChatListActivity listScreen = openChatList().get();
        RecyclerView list = listScreen.findViewById(R.id.userChatRecycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // The Intent the row click started is used to build ChatActivity, so the chat it names
        // reaches the screen as the app passes it.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, started(listScreen)).setup();
        ChatActivity chat = controller.get();
        assertTrue(text(chat.findViewById(R.id.txtName)).contains("Is my GST filed?"));
        RecyclerView messages = chat.findViewById(R.id.chatRecycler);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The new chat's only message is its opening text, the same text that also names the chat.
        assertTrue(text(row(messages, 0)).startsWith("Is my GST filed?\n"));

        ((EditText) chat.findViewById(R.id.edtMessage)).setText("Please check today");
        // The time is read before and after the send, so the check still passes if the minute
        // turns while the call is in flight; the row must equal one of the two.
        String before = Constant.getCurrentTime();
        chat.findViewById(R.id.cardSent).performClick();
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        String shown = text(row(messages, 1));
        String after = Constant.getCurrentTime();
        assertTrue(shown, shown.equals("Please check today\n" + before + "\n") || shown.equals("Please check today\n" + after + "\n"));
        assertEquals("", text(chat.findViewById(R.id.edtMessage)));

        String chatId = chats(firm.getId()).get(0).getId();
        List<ChatResponse> held = api.getChats(token, chatId, firm.getId()).execute().body().getChats();
        // The reply is held second in the chat, after the opening text, with type SENT.
        assertEquals("Please check today", held.get(1).getMessage());
        assertEquals("SENT", held.get(1).getType());

        // A fetch that returns after the screen stopped schedules no other.
        controller.pause().stop();
        // The fetch is called by hand after the stop, and waitForNoCall lets its reply land while
        // the screen is stopped.
        chat.getChats(token, chatId);
        waitForNoCall();
        // A message added after the stop would raise the count to 3 if any later fetch still ran.
        api.sentMessage(token, chatId, "Sent from another device").execute();
        // Running the main looper six seconds ahead runs any refetch the landed reply had posted
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitForNoCall();
        // The count is still 2, so the late reply scheduled no further fetch.
        assertEquals(2, messages.getAdapter().getItemCount());
    }

    @Test
    public void reloadedListKeepsTheSearchApplied() throws IOException {
        signInWithFirm();
        api.sentNewMessage(token, "GST return help", firm.getId()).execute();
        api.sentNewMessage(token, "Income tax query", firm.getId()).execute();
        ActivityController<ChatListActivity> controller = openChatList();
        RecyclerView list = controller.get().findViewById(R.id.userChatRecycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) controller.get().findViewById(R.id.edtSearch)).setText("gst");
        // The new chat also matches "gst"; it is added while the filtered list is on screen.
        api.sentNewMessage(token, "GST audit", firm.getId()).execute();

        // Pausing and resuming makes the list fetch its chats again.
        controller.pause().resume();
        // Two rows, not three: the reloaded chats pass through the search still typed in, so
        // "Income tax query" stays hidden.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(text(row(list, 1)).contains("GST audit"));
    }

    /** Clicks the view once no call is in flight, and checks that the click made no call. */
    private static void clickMakesNoCall(View view) {
        // Takes the dispatcher of the OkHttp client behind ApiClient; its running plus queued
        // counts take in every call the click could have started.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // Waiting first keeps a fetch left over from starting the screen from being blamed on the
        // click.
        waitForNoCall();
        view.performClick();
        // performClick runs the handler at once, so any call it enqueued is already counted here.
        assertEquals(0, calls.runningCallsCount() + calls.queuedCallsCount());
    }

    @Test
    public void emptyMessageIsNotSent() throws IOException {
        signInWithFirm();
        ChatListActivity listScreen = openChatList().get();
        listScreen.findViewById(R.id.btnSend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message field is left empty; the send button makes no call and the dialog
        // stays open.
        clickMakesNoCall(dialog.findViewById(R.id.btnSendMessage));
        assertTrue(dialog.isShowing());

        api.sentNewMessage(token, "Hello", firm.getId()).execute();
        // onChatTap is called with the held chat directly, and the Intent it started opens the
        // chat screen.
        listScreen.onChatTap(chats(firm.getId()).get(0));
        ChatActivity screen = start(ChatActivity.class, started(listScreen));
        RecyclerView messages = screen.findViewById(R.id.chatRecycler);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The chat's input is empty too, so sending makes no call and adds no message row.
        clickMakesNoCall(screen.findViewById(R.id.cardSent));
        assertEquals(1, messages.getAdapter().getItemCount());
    }

    @Test
    public void newChatIsTiedToTheFirmPickedInTheList() throws IOException {
        signInWithFirm();
        api.sentNewMessage(token, "GST return help", firm.getId()).execute();
        // A second firm with no chats, so that after the pick the list can be told apart from the
        // first firm's list.
        api.addFirm(token, "Ravi Stores", "").execute();
        // The added firm is taken as index 1 of the firm list, the same position the spinner entry
        // picked below has.
        FirmResponse other = api.getFirm(token).execute().body().getFirms().get(1);
        ChatListActivity screen = openChatList().get();
        Spinner firms = screen.findViewById(R.id.firmSpinner);
        RecyclerView list = screen.findViewById(R.id.userChatRecycler);
        // The spinner and the first firm's chats must both have loaded before the pick.
        waitFor(() -> firms.getCount() == 2 && list.getAdapter().getItemCount() == 1);
        waitForNoCall(); // no reply for the first firm can land after the pick
        firms.setSelection(1);
        // Picking a firm stores its id in prefs; waiting on that lets the selection listener
        // finish.
        waitFor(() -> other.getId().equals(prefs.getFirmId()));
        // The list now holds the picked firm's chats: none yet.
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        screen.findViewById(R.id.btnSend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtMessage)).setText("Stock audit");
        dialog.findViewById(R.id.btnSendMessage).performClick();
        waitFor(() -> !dialog.isShowing());
        // The new chat is held under the picked firm, so the dialog sends the firm picked in the
        // list, not the one the screen opened with.
        assertEquals("Stock audit", chats(other.getId()).get(0).getName());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(row(list, 0)).contains("Stock audit"));
        // The first firm gained no such chat.
        assertFalse(chats(firm.getId()).stream().anyMatch(c -> c.getName().equals("Stock audit")));
    }
}
