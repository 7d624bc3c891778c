/*
 * Signs in to networking through logIn and reaches a chat from the drawer, from a contact's row,
 * or from a networking push in the inbox. The menu only records the intent it starts, so
 * startedChat builds MyChatActivity from that intent and keeps its controller for closeChat to
 * destroy after the test. say types into the chat's text field, presses Send and waits for the
 * text to appear. server.room shows which messages the test server stored for a channel.
 */
package zensator.com.fragments_networking.chat;

import android.content.Intent;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.NetworkingTestBase;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyChatActivityTest extends NetworkingTestBase {

    /**
     * Held so closeChat can take the built chat through pause, stop and destroy; it stays null in
     * tests that never open a chat.
     */
    private ActivityController<MyChatActivity> chat;

    @After
    public void closeChat() {
        if (chat != null)
            chat.pause().stop().destroy();
    }

    /** Builds the chat from the intent the app started, as the system would. */
    private MyChatActivity startedChat(MenuActivity activity) {
        // peek leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        chat = Robolectric.buildActivity(MyChatActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        settle(500);
        return chat.get();
    }

    private void say(MyChatActivity activity, String text) {
        ((EditText) first(activity.getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
        click(activity.getWindow().getDecorView(), "Send");
        // Waits until the sent text is shown in the chat, not just typed.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void openChannelOpensFromTheDrawer() throws Exception {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        click(openDrawer(), "Chat");
        MyChatActivity room = startedChat(activity);
        say(room, "Hello all");
        screenshot(room, "chat_open_channel");
        // The server stores each message as "sender name: text".
        assertEquals(Arrays.asList("Anna Kowalska: Hello all"), server.room("open_channel"));
    }

    @Test
    public void acceptedContactsRowOpensTheirChatWithHeaderCallMailAndNotifiedMessages() throws Exception {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        click(activity.findViewById(R.id.bottom_navigation), "My contacts");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        texts(list);
        list.getChildAt(0).findViewById(R.id.mainCont).performClick();
        MyChatActivity room = startedChat(activity);
        View header = room.findViewById(R.id.mainCont);
        // The header is filled in after the screen opens, so the test waits for the contact's name
        // before comparing all three texts.
        waitFor(() -> texts(header).contains("Ben Carter"));
        assertEquals(Arrays.asList("Ben Carter", "Product Designer at Hue", "No status"), texts(header));

        room.findViewById(R.id.menu_item).performClick();
        // The call item starts an intent whose data is a tel: URI with the contact's number.
        assertEquals("tel:+48600200200", shadowOf(room).getNextStartedActivity().getData().toString());
        room.findViewById(R.id.menu_item_2).performClick();
        // The mail item's intent wraps the real mail intent in its EXTRA_INTENT extra.
        Intent mail = shadowOf(room).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("ben@example.org", mail.getData().getSchemeSpecificPart());

        say(room, "Hi Ben");
        screenshot(room, "chat_contact");
        assertEquals(Arrays.asList("Anna Kowalska: Hi Ben"), server.room("room-1-2"));
        // Sending in a contact's chat also posts a notify request naming the recipient and the
        // room.
        waitFor(() -> sent("POST /en/networking/notify/", "\"person_id\":2", "\"chat_url\":\"room-1-2\""));
    }

    @Test
    public void aChatWithSomeoneWhoIsNotAContactSaysSoAndCloses() {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        // The push comes from person 3, who is not among this user's contacts.
        networkingPush("3", "Clara Diaz", "Hello");
        first(activity.findViewById(R.id.toolbar), v -> v instanceof ActionMenuItemView).performClick();
        click(activity.findViewById(R.id.recycler_view_right), "Clara Diaz");
        MyChatActivity room = startedChat(activity);
        // The chat closes itself instead of staying open.
        waitFor(room::isFinishing);
        assertEquals("This person is not in your contacts", ShadowToast.getTextOfLatestToast());
    }
}
