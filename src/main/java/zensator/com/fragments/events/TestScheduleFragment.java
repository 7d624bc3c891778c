/*
 * Shows events as an expandable pull-to-refresh list and keeps the list up to date. setAdapter
 * builds the ExampleDataProvider and the ItemAdapter. The Retrofit callbacks fetch a map of event
 * lists for the app language, store its events list in AppSingleton and rebuild the adapter from
 * it in setData2. The fragment_type argument, default 0, selects the dashboard layout, the
 * dashboard minute tick and the rotating banner; any other value gives the plain list and tick.
 * Two timers start after view creation and are cancelled in onDestroyView.
 */
package zensator.com.fragments.events;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.ExpandablePullToRefreshFragment2;
import zensator.com.additional.PullToRefreshFragment4;
import zensator.com.cebulaapp.R;
import zensator.com.model.Event;
import zensator.com.network.ApiInterface;

public class TestScheduleFragment extends ExpandablePullToRefreshFragment2<Event, Map<String, List<Event>>> {

    @BindView(R.id.banner_image)
    public ImageView bannerImage;

    @BindView(R.id.banner_container)
    public RelativeLayout bannerContainer;

    private ItemAdapter mAdapter;
    private ExampleDataProvider mDataProvider;
    private Timer secondTimer;
    private Timer bannerTimer;

    /**
     * Index of the banner shown last, so the banner timer does not pick the same one twice in a
     * row; both fields are written on the timer thread.
     */
    int lastRandom = 0;
    int randPos = 0;

    @Override
    public RecyclerView.Adapter setAdapter() {

        mDataProvider = new ExampleDataProvider();
        // The minute tick and setData2 use mAdapter without a null check, so they depend on this
        // having run first.
        mAdapter = new ItemAdapter(mRecyclerView, linearLayoutManager, getArguments().getInt("fragment_type", 0), mRecyclerViewExpandableItemManager, mDataProvider, getActivity().getApplicationContext());
        return mAdapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onInitCreateView(View rootView, Bundle savedInstanceState) {
        super.onInitCreateView(rootView, savedInstanceState);

        bannerImage.setImageResource(R.drawable.button_scan_qr);

        // tick every full minute, starting at the next minute boundary
        secondTimer = new Timer ();
        // The first run lands on the next whole minute: at 10:15:42 the delay is (60 - 42) * 1000
        // = 18000 ms, giving 10:16:00 plus the current milliseconds, and at second 0 the delay is
        // a full 60000 ms. After that it runs every 60000 ms.
        secondTimer.schedule(new TimerTask() {
            @Override
            public void run () {
                // The tick works on the adapter, so it is posted to the UI thread instead of
                // running on the timer's own thread.
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run () {
                        // Any exception from the tick is caught and dropped, so it does not
                        // propagate out of the UI-thread runnable.
                        try {
                            if(getArguments().getInt("fragment_type", 0) == 0) {
                                mAdapter.OneMinuteTickDashboard(getActivity().getApplicationContext());
                            } else {
                                mAdapter.OneMinuteTick(getActivity().getApplicationContext());
                            }
                        } catch (Exception exc) {

                        }
                    }
                });
            }
        }, new Date(Calendar.getInstance(). getTimeInMillis() + (60 - Calendar.getInstance().getTime().getSeconds()) * 1000), 60 * 1000);

        //banner set
        if(getResources().getBoolean(R.bool.banner) == true && getArguments().getInt("fragment_type", 0) == 0) {
            // Reached only when the banner boolean resource is true and fragment_type is 0;
            // otherwise the container is hidden and no banner timer is created.
            bannerContainer.setVisibility(View.VISIBLE);

            final Random generator = new Random();
            bannerTimer = new Timer();
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // nextInt needs a positive bound, so the banner array must hold at least two
                    // entries. With 4 entries lenght is 3 and nextInt gives 0 to 2; index 3 is
                    // reached only through the step below, when the draw repeats the last banner.
                    int lenght = getResources().getIntArray(R.array.banner_array).length-1;
                    randPos = generator.nextInt(lenght);

                    // avoid showing the same banner twice in a row
                    if(randPos == lastRandom) {
                        randPos++;
                        if(randPos > lenght) {
                            randPos = 0;
                        }
                    }

                    lastRandom = randPos;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // Reads the randPos field at the moment the runnable executes on
                                // the UI thread and shows the drawable at that index of the banner
                                // typed array.
                                bannerImage.setImageDrawable(bannerImage.getResources().obtainTypedArray(R.array.banner_array).getDrawable(randPos));
                        }
                    });
                }
            }, 0 , 10 * 1000);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public PullToRefreshFragment4.Retrofit<Map<String, List<Event>>, Event> setRetrofit() {
        return new PullToRefreshFragment4.Retrofit<Map<String, List<Event>>, Event>() {
            @Override
            public Call<Map<String, List<Event>>> getCallback(ApiInterface apiInterface) {
                return apiInterface.dashboard(getResources().getString(R.string.lang));
            }

            @Override
            public boolean onRightResponse(Map<String, List<Event>> response) {
                // Accepts the response only if it holds a non-null events list; onGetObject relies
                // on this and returns that list without further checks.
                return response.containsKey("events") && response.get("events") != null;
            }

            @Override
            public List<Event> onGetObject(Map<String, List<Event>> response) {
                return response.get("events");
            }

            @Override
            public void setData(List<Event> data) {

                // Stored in AppSingleton first, because setData2 reads the events back from there
                // and not from the argument.
                AppSingleton.getInstance().setEvents(data);
                setData2();
            }
        };
    }

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.fragment_background_banner);
    }

    /**
     * Rebuilds the adapter from the stored events: it clears the existing groups, passes the full
     * list, then lays the events out in dashboard or list form according to fragment_type. A null
     * or empty list only shows the no-items view and leaves the current rows in place.
     */
    void setData2() {
        if (AppSingleton.getInstance().getEvents() != null && AppSingleton.getInstance().getEvents().size() > 0) {
            noItemsContainer.setVisibility(View.GONE);

            //TODO important - clearing
            mAdapter.clearGroupItems();
            mAdapter.setAll_events(AppSingleton.getInstance().getEvents());
            if(getArguments().getInt("fragment_type", 0) == 0) {
                mAdapter.addEventsDashobard(AppSingleton.getInstance().getEvents());
            } else {
                mAdapter.addEvents(AppSingleton.getInstance().getEvents());
            }

        } else {
            noItemsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The null checks cover a view destroyed before onInitCreateView ran, and the banner
        // timer, which exists only when the banner is shown.
        if(secondTimer != null) {
            secondTimer.cancel();
        }
        if(bannerTimer != null) {
            bannerTimer.cancel();
        }
        super.onDestroyView();
    }
}
