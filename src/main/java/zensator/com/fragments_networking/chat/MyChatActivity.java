/*
 * Extends the chat screen so that a conversation with a networking contact first loads that
 * person's profile. The profile is shown in a header row, and a floating menu offers dial and
 * email shortcuts. startChatActivityWithConfig packs the user, the config, a contact flag and a
 * person id into the intent that onCreate reads back. When the flag is set and the id is valid,
 * onCreate wires the header and menu, requests the person's details and starts the chat on the
 * returned channel URL only if that request succeeds; each sent message is then reported to the
 * server. Otherwise the chat opens at once on a fixed channel taken from resources.
 */
package zensator.com.fragments_networking.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.dordarex.spikachatmodule.ChatActivity;
import com.dordarex.spikachatmodule.models.Config;
import com.dordarex.spikachatmodule.models.User;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import zensator.com.additional.RetrofitCallback;
import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.list.NetworkingFragment;
import zensator.com.model_networking.NetworkingPerson;
import zensator.com.network.ApiInterface;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

public class MyChatActivity extends ChatActivity {

    /**
     * Contact menu. It stays null when the inflated container has no R.id.menu, and the response
     * handler then skips all menu updates.
     */
    FloatingActionMenu floatingActionMenu;

    FloatingActionButton phoneButton;
    FloatingActionButton emailButton;

    /**
     * Contact details from the person request. They stay empty until that request succeeds and are
     * read by the dial and email buttons at tap time.
     */
    String email = "";
    String phone = "";




    String firstname = "";

    /**
     * Channel URL returned for the person. It is passed to runChat and sent with every message
     * notification.
     */
    private String mChannelUrl;

    /**
     * Wraps the base context with Calligraphy before the activity uses it, so views inflated later
     * get its font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The extra keys here must match the ones onCreate reads. person_id is stored as CHAT_ID; a
     * value of -1, or isMyNetwork set to false, makes onCreate open the fixed channel instead.
     */
    public static void startChatActivityWithConfig(final Context context, final User user, final Config config, boolean isMyNetwork, int person_id) {
        final Intent intent = new Intent(context, MyChatActivity.class);
        intent.putExtra("USER", user);
        intent.putExtra("CONFIG", config);
        intent.putExtra("DECISION", isMyNetwork);
        intent.putExtra("CHAT_ID", person_id);
        context.startActivity(intent);
    }

    /**
     * Id taken from the person response rather than from the intent extra. It is sent as person_id
     * in each message notification.
     */
    private int person_id;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getInflatedView(R.layout.networking_row_2);
        SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) rootView.findViewById(R.id.swipeRevealLayout);
        // Locks the swipe-reveal behaviour so the header row cannot be dragged open on this
        // screen.
        swipeRevealLayout.setLockDrag(true);

        View container = getInflatedView2(R.layout.floating_button);


        // The contact path needs both extras, with DECISION true and CHAT_ID not -1. For example,
        // CHAT_ID 42 with DECISION true takes this branch, while a missing DECISION or CHAT_ID -1
        // falls through to the fixed channel below.
        if (getIntent().hasExtra("DECISION") && getIntent().getBooleanExtra("DECISION", false) && getIntent().hasExtra("CHAT_ID") && getIntent().getIntExtra("CHAT_ID", -1) != -1) {

            // Hides the header row while the soft keyboard is open and shows it again once the
            // keyboard closes.
            KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {

                    if (rootView != null) {
                        rootView.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                    }

                }
            });


            if (container != null && container.findViewById(R.id.menu) != null) {
                floatingActionMenu = (FloatingActionMenu) container.findViewById(R.id.menu);
                // Restores the contact icon whenever the menu closes, whether it is closed by the
                // menu button or by a shortcut tap.
                floatingActionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
                    @Override
                    public void onMenuToggle(boolean opened) {
                        if (!opened)
                            floatingActionMenu.getMenuIconView().setImageResource(R.drawable.button_contact_image_tint);
                    }
                });
                // Opening swaps the icon to the add image. Closing relies on the toggle listener
                // above to restore the contact icon.
                floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!floatingActionMenu.isOpened()) {
                            floatingActionMenu.open(true);
                            floatingActionMenu.getMenuIconView().setImageResource(R.drawable.button_add_image_tint);
                        } else
                            floatingActionMenu.close(true);
                    }
                });
                container.findViewById(R.id.menu).setVisibility(View.VISIBLE);
                if (container.findViewById(R.id.menu_item) != null) {
                    phoneButton = (FloatingActionButton) container.findViewById(R.id.menu_item);
                    container.findViewById(R.id.menu_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (floatingActionMenu != null)
                                floatingActionMenu.close(true);
                            // Phone is read at tap time, so it reflects the last successful person
                            // response. ACTION_DIAL only opens the dialer with the number filled
                            // in; it does not place the call.
                            Uri number = Uri.parse("tel:" + phone);
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                            startActivity(callIntent);
                        }
                    });
                }
                if (container.findViewById(R.id.menu_item_2) != null) {
                    emailButton = (FloatingActionButton) container.findViewById(R.id.menu_item_2);
                    container.findViewById(R.id.menu_item_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (floatingActionMenu != null)
                                floatingActionMenu.close(true);
                            // ACTION_SENDTO with a mailto URI targets apps that handle mailto
                            // links, addressed to the stored email.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", email, null));
                            startActivity(Intent.createChooser(emailIntent, "Send email..."));
                        }
                    });
                }
            }


            // The chat only starts after this request succeeds with a body. An unsuccessful
            // response or an empty body shows the generic error and closes the activity.
            ServiceGenerator.createService(ApiInterface.class, getActivity(), false).personInfo(getResources().getString(R.string.lang), getIntent().getIntExtra("CHAT_ID", -1)).enqueue(new retrofit2.Callback<NetworkingPerson>() {
                @Override
                public void onResponse(Call<NetworkingPerson> call, Response<NetworkingPerson> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Fills the header row from the response using the same helper as the
                        // networking list, then hides text4.
                        NetworkingFragment.setPersonData(getActivity(), (TextView) rootView.findViewById(R.id.text1), (TextView) rootView.findViewById(R.id.text2), (ImageView) rootView.findViewById(R.id.triangleImageView), (TextView) rootView.findViewById(R.id.text3), (FrameLayout) rootView.findViewById(R.id.image1Cont), (ImageView) rootView.findViewById(R.id.image1), rootView.findViewById(R.id.activeView), rootView.findViewById(R.id.inactiveView), response.body());
                        ((TextView) rootView.findViewById(R.id.text4)).setVisibility(View.GONE);

                        email = response.body().getEmail();
                        phone = response.body().getPhone();
                        firstname = response.body().getFirstname();
                        mChannelUrl = response.body().getChat_url();
                        person_id = response.body().getId();
                        // The chat is started only here, once the channel URL from the response is
                        // known.
                        runChat(mChannelUrl);

                        if (floatingActionMenu != null && phoneButton != null && emailButton != null) {
                            // The menu is shown when at least one of phone or email passes
                            // Android's pattern check, and each shortcut whose value fails is
                            // removed. Example: phone "12345" with email "x" shows the menu with
                            // only the phone button, labelled with the number.
                            floatingActionMenu.setVisibility((Patterns.PHONE.matcher(phone).matches() || Patterns.EMAIL_ADDRESS.matcher(email).matches()) ? View.VISIBLE : View.GONE);

                            if (!Patterns.PHONE.matcher(phone).matches()) {
                                floatingActionMenu.removeMenuButton(phoneButton);
                            } else {
                                phoneButton.setLabelText(phone);
                                phoneButton.setLabelTextColor(ContextCompat.getColor(getActivity(), R.color.second_contrast_color));
                            }
                            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                floatingActionMenu.removeMenuButton(emailButton);
                            } else {
                                emailButton.setLabelText(email);
                                emailButton.setLabelTextColor(ContextCompat.getColor(getActivity(), R.color.second_contrast_color));
                            }
                        }
                    } else {
                        Toast.makeText(MyChatActivity.this, getString(R.string.an_error_occurred_title), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<NetworkingPerson> call, Throwable t) {
                    // A contact error adds a toast. Every failure, including this one, closes the
                    // activity.
                    if (t != null && t instanceof RetrofitException && ((RetrofitException) t).getErrorType() == RetrofitException.ERROR_CONTACT)
                        Toast.makeText(MyChatActivity.this, getString(R.string.user_is_not_in_your_contacts), Toast.LENGTH_LONG).show();
                    finish();
                }
            });
            // Each sent message triggers a notify request carrying the person id and the channel
            // URL. Only a successful response sets mSend, and failures are ignored.
            setMessageSend(new ChatActivity.MessageSend() {
                @Override
                public void onSend() {
                    Map<String, Object> stringMap = new HashMap<>();
                    stringMap.put("person_id", person_id);
                    stringMap.put("chat_url", mChannelUrl);
                    ServiceGenerator.createService(ApiInterface.class, getActivity(), false).networkingNotify(getString(R.string.lang), stringMap).enqueue(new RetrofitCallback<ResponseBody>() {
                        @Override
                        public void onResponse(Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                mSend = true;
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {

                        }
                    });
                }
            });
        } else {
            // Without a valid contact extra, no person request is made and no menu listeners are
            // set. The chat runs on the channel id from resources.
            super.runChat(getString(R.string.open_channel_id));
        }
    }
}
