/*
 * Lists stored push messages in a swipeable RecyclerView backed by GcmMessagesSql. The list is
 * loaded in onViewCreated and grows through EventBus MessageEvents while the fragment is started.
 * Tapping a row updates the stored message and pins the row. It then shows the message in a dialog
 * or, for networking messages, opens chat, the invites screen or login. Swiping reveals a delete
 * button, and a header button deletes everything after confirmation. After each change the unread
 * count is recomputed from the database and pushed to MenuActivity's notification counter.
 */
package zensator.com.fragments.push;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dordarex.spikachatmodule.models.Config;
import com.dordarex.spikachatmodule.models.User;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import zensator.com.additional.MyAlertDialog;
import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.chat.MyChatActivity;
import zensator.com.fragments_networking.list.NetworkingFragment;
import zensator.com.fragments_networking.login.LoginFragment;
import zensator.com.fragments_networking.navigation.BottomNavigationFragment;
import zensator.com.gcmmessagelibrary.GcmMessage;
import zensator.com.gcmmessagelibrary.MessageEvent;
import zensator.com.gcmsql.GcmMessagesSql;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;

public class PushFragment extends Fragment {

    /**
     * myItemAdapter is used for all data changes; the RecyclerView itself holds mWrappedAdapter,
     * the swipe manager's wrapper around it.
     */
    private AbstractDataProvider mDataProvider;
    private RecyclerView mRecyclerView;
    private PushAdapter myItemAdapter;

    private RecyclerView.Adapter mWrappedAdapter;

    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
    private RecyclerViewSwipeManager mRecyclerViewSwipeManager;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    /**
     * Placeholder shown when the list has no messages. Every add or remove path updates its
     * visibility.
     */
    private RelativeLayout emptyMessagesCont;

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so events are received only while
        // the fragment is started. onStart runs after onViewCreated, so the adapter and
        // placeholder exist by then.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread for each posted MessageEvent. The new message is
     * inserted into the adapter and the counter is recomputed from the database, not from the
     * adapter.
     */
    public void onEventMainThread(MessageEvent event) {
        emptyMessagesCont.setVisibility(View.GONE);
        myItemAdapter.insertData(event.message);

        if (MenuActivity.getInstance() != null) {
            MenuActivity.getInstance().setNotificationCounter(getNumberUnreadedMessages());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_push, container, false);
        Button deleteAllMessagesButton = (Button) rootView.findViewById(R.id.deleteAllMessagesButton);
        deleteAllMessagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog with "yes" and "no" buttons. The "no" listener does nothing,
                // and the dialog can also be cancelled.
                MyAlertDialog errorDialog = new MyAlertDialog(getActivity(), Arrays.asList(R.string.delete_messages, R.string.delete_messages_question), R.color.error_color, R.drawable.icon_alert_info,
                        new MyAlertDialog.OnSweetClickListener() {
                            @Override
                            public String displayTitle() {
                                return getString(R.string.yes);
                            }

                            @Override
                            public void onClick(MyAlertDialog myAlertDialog) {
                                // The database is cleared before counting, so the counter is
                                // recomputed from the emptied table. The adapter is then emptied
                                // to match.
                                GcmMessagesSql.removeAllGcmMessage();
                                if (MenuActivity.getInstance() != null) {
                                    MenuActivity.getInstance().setNotificationCounter(getNumberUnreadedMessages());
                                }
                                emptyMessagesCont.setVisibility(View.VISIBLE);
                                myItemAdapter.removeAll();
                            }
                        }, new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return getString(R.string.no);
                    }

                    @Override
                    public void onClick(MyAlertDialog myAlertDialog) {

                    }
                });
                errorDialog.setCancelable(true);
                errorDialog.show();
            }
        });
        emptyMessagesCont = (RelativeLayout) rootView.findViewById(R.id.emptyMessagesCont);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new provider is created every time the view is built, so the list starts empty and is
        // refilled from the database at the end of this method.
        mDataProvider = new ExampleDataProvider();
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view_right);
        // Asks the parent not to intercept touch events, so horizontal swipes reach the
        // RecyclerView.
        mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        // While an item animation runs, vertical scrolling is intercepted so a swipe cannot start
        // on a row that is moving.
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        mRecyclerViewTouchActionGuardManager.setEnabled(true);
        mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();

        myItemAdapter = new PushAdapter(mDataProvider);

        myItemAdapter.setEventListener(new PushAdapter.EventListener() {
            @Override
            public void onItemViewClicked(View v) {
                // The adapter position comes from the clicked row view. NO_POSITION, for example
                // during a removal animation, makes the click a no-op.
                int position = mRecyclerView.getChildAdapterPosition(v);
                if (position != RecyclerView.NO_POSITION) {
                    final GcmMessage gcmMessage = myItemAdapter.getGcmMessage(position);
                    // The stored message is updated before counting, so the counter reflects that
                    // update. The row is then marked pinned and rebound.
                    GcmMessagesSql.updateGcmMessage(gcmMessage);
                    if (MenuActivity.getInstance() != null) {
                        MenuActivity.getInstance().setNotificationCounter(getNumberUnreadedMessages());
                    }
                    myItemAdapter.setPinned(position);
                    myItemAdapter.notifyItemChanged(position);

                    // Plain messages open a dialog with title, date-time and body. Networking
                    // messages first close the drawer and then navigate.
                    if (!gcmMessage.is_networking_message()) {
                        MyAlertDialog errorDialog = new MyAlertDialog(getActivity(), R.color.info_color, R.drawable.icon_alert_info, Arrays.asList(gcmMessage.getTitle(), gcmMessage.getDatetime(), gcmMessage.getMessage()));
                        errorDialog.setCancelable(true);
                        errorDialog.show();
                    } else {
                        ((MenuActivity) getActivity()).closeDrawer();

                        // Closes the drawer first, then acts 300 ms later. All values below,
                        // including getActivity(), are read when the delayed task runs, which
                        // does nothing once the screen has been left.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;

                                // Profile values default to null when absent. The user built from
                                // them carries the chat id and a name of the form "first last".
                                String chat_id = MyApplication.getFromSharedPreferencesHashMapValue(getActivity(), "profile", "chat_id", null);
                                String firstname = MyApplication.getFromSharedPreferencesHashMapValue(getActivity(), "profile", "firstname", null);
                                String lastname = MyApplication.getFromSharedPreferencesHashMapValue(getActivity(), "profile", "lastname", null);

                                User user = new User();
                                user.userID = chat_id;
                                user.name = TextUtils.concat(firstname, " ", lastname).toString();

                                Config config = new Config(getString(R.string.apiBaseUrl), getString(R.string.socketUrl));

                                // With a contact status, the first substring found decides the
                                // target. INVITATION_ACCEPTED opens chat with getPerson_id.
                                // INVITATION_RECEIVED and INVITATION_REJECTED_BY_RECEIVER store
                                // the received or sent invites state and open the networking
                                // screen. Any other status does nothing. Without a status, chat
                                // opens with getMessage_person_id. Every branch first checks for a
                                // stored token, and an empty token replaces the frame with
                                // LoginFragment instead.
                                if (gcmMessage.getContact_status() != null) {
                                    if (gcmMessage.getContact_status().contains("INVITATION_ACCEPTED")) {
                                        if (MyApplication.getFromSharedPreferencesHashMapValue(getActivity(), "profile", "token", "").length() == 0) {
                                            getFragmentManager().beginTransaction().replace(R.id.frame_container, new LoginFragment()).commit();
                                        } else {
                                            MyChatActivity.startChatActivityWithConfig(getActivity(), user, config, true, gcmMessage.getPerson_id());
                                        }

                                    } else if (gcmMessage.getContact_status().contains("INVITATION_RECEIVED")) {
                                        if (MyApplication.getFromSharedPreferencesHashMapValue(getActivity(), "profile", "token", "").length() == 0) {
                                            getFragmentManager().beginTransaction().replace(R.id.frame_container, new LoginFragment()).commit();
                                        } else {
                                            MyApplication.setToSharedPreferences(getActivity(), "state", NetworkingFragment.INVITES_TYPE_RECEIVED);

                                            ((MenuActivity) getActivity()).setFragment(new BottomNavigationFragment(), ((MenuActivity) getActivity()).NetworkingMenuItem(), null);
                                        }

                                    } else if (gcmMessage.getContact_status().contains("INVITATION_REJECTED_BY_RECEIVER")) {
                                        if (MyApplication.getFromSharedPreferencesHashMapValue(getActivity(), "profile", "token", "").length() == 0) {
                                            getFragmentManager().beginTransaction().replace(R.id.frame_container, new LoginFragment()).commit();
                                        } else {
                                            MyApplication.setToSharedPreferences(getActivity(), "state", NetworkingFragment.INVITES_TYPE_SEND);

                                            ((MenuActivity) getActivity()).setFragment(new BottomNavigationFragment(), ((MenuActivity) getActivity()).NetworkingMenuItem(), null);
                                        }
                                    }
                                } else {
                                    if (MyApplication.getFromSharedPreferencesHashMapValue(getActivity(), "profile", "token", "").length() == 0) {
                                        getFragmentManager().beginTransaction().replace(R.id.frame_container, new LoginFragment()).commit();
                                    } else {
                                        MyChatActivity.startChatActivityWithConfig(getActivity(), user, config, true, gcmMessage.getMessage_person_id());
                                    }
                                }
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void onUnderSwipeableViewButtonClicked(View v) {
                int position = mRecyclerView.getChildAdapterPosition(v);
                if (position != RecyclerView.NO_POSITION) {
                    // The message is read before the row is removed, because its id is needed to
                    // delete it from the database.
                    GcmMessage gcmMessage = myItemAdapter.getGcmMessage(position);
                    GcmMessagesSql.removeGcmMessage(gcmMessage.getMessage_id());
                    myItemAdapter.remove(position);
                    myItemAdapter.notifyItemRemoved(position);
                    // The placeholder reappears only when the last row has been removed.
                    emptyMessagesCont.setVisibility(myItemAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    if (MenuActivity.getInstance() != null) {
                        MenuActivity.getInstance().setNotificationCounter(getNumberUnreadedMessages());
                    }
                }
            }
        });

        mAdapter = myItemAdapter;
        // The swipe manager's wrapper must be the adapter set on the RecyclerView for swipe
        // handling to work. It delegates to myItemAdapter.
        mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(myItemAdapter);
        final GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        // With change animations off, notifyItemChanged after a tap rebinds the row in place
        // instead of cross-fading it.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);

        // Initial load from the database. A null or empty result shows the placeholder instead.
        List<GcmMessage> gcmMessages = GcmMessagesSql.getAllGcmMessages();
        if (gcmMessages != null && gcmMessages.size() > 0) {
            myItemAdapter.addData(gcmMessages);
            emptyMessagesCont.setVisibility(View.GONE);
        } else {
            emptyMessagesCont.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts stored messages whose read flag is false by reading the whole table. A null list
     * counts as 0.
     */
    private int getNumberUnreadedMessages() {
        int counter = 0;
        List<GcmMessage> gcmMesageList = GcmMessagesSql.getAllGcmMessages();
        if (gcmMesageList == null) {
            return counter;
        }
        for (GcmMessage gcmMessage : gcmMesageList) {
            if (!gcmMessage.isIsread()) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Releases the swipe and guard managers, detaches the animator and adapter, and then releases
     * the wrapper chain. The fields are nulled so the destroyed view is not kept referenced.
     * onViewCreated rebuilds all of them.
     */
    @Override
    public void onDestroyView() {

        if (mRecyclerViewSwipeManager != null) {
            mRecyclerViewSwipeManager.release();
            mRecyclerViewSwipeManager = null;
        }

        if (mRecyclerViewTouchActionGuardManager != null) {
            mRecyclerViewTouchActionGuardManager.release();
            mRecyclerViewTouchActionGuardManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mLayoutManager = null;

        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Matches the register in onStart. Without it, events would keep arriving at a stopped
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
