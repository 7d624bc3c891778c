/*
 * Shows a match schedule as an expandable pull-to-refresh list, kept current by two timers. The
 * retrofit hooks fetch a map of match lists and accept it only when it has a non-null "matches"
 * entry. That list is stored in AppSingleton, and setData2 rebuilds the adapter from it. A minute
 * timer, started when the view is created, ticks the adapter near each whole minute. A score timer
 * runs between onResume and onPause and passes server score updates to the adapter. The
 * "fragment_type" argument (0 when absent) chooses the dashboard or the plain adapter calls each
 * time they are used.
 */
package zensator.com.fragments_sport.matches;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.ExpandablePullToRefreshFragment2;
import zensator.com.additional.PullToRefreshFragment4;
import zensator.com.cebulaapp.R;
import zensator.com.gcmmessagelibrary.ScoreUpdate;
import zensator.com.model_sport.Match;
import zensator.com.network.ApiInterface;
import zensator.com.network.ServiceGenerator;

public class ScheduleFragment extends ExpandablePullToRefreshFragment2<Match, Map<String, List<Match>>> {
    ExampleDataProvider mDataProvider;
    ItemAdapter myItemAdapter;

    private Timer secondTimer;
    private Timer scoreTimer;

    /**
     * True until the first non-empty score update reaches the adapter. It is reset when the view
     * is destroyed, so a rebuilt view starts over.
     */
    private boolean isFirstTime = true;

    @Override
    public RecyclerView.Adapter setAdapter() {
        // A new provider and adapter are made on each call, and the adapter receives the
        // fragment_type argument.
        mDataProvider = new ExampleDataProvider();
        myItemAdapter = new ItemAdapter(getArguments().getInt("fragment_type", 0), mRecyclerViewExpandableItemManager, mDataProvider, getActivity().getApplicationContext());
        return myItemAdapter;
    }

    @Override
    public PullToRefreshFragment4.Retrofit<Map<String, List<Match>>, Match> setRetrofit() {

        return new PullToRefreshFragment4.Retrofit<Map<String, List<Match>>, Match>() {
            @Override
            public Call<Map<String, List<Match>>> getCallback(ApiInterface apiInterface) {
                return apiInterface.dashboardMatches(getResources().getString(R.string.lang));
            }

            @Override
            public boolean onRightResponse(Map<String, List<Match>> body) {
                return body.containsKey("matches") && body.get("matches") != null;
            }

            @Override
            public List<Match> onGetObject(Map<String, List<Match>> body) {
                return body.get("matches");
            }

            @Override
            public void setData(List<Match> list) {
                // The list is stored in the shared singleton first, because setData2 reads it back
                // from there and not from the parameter.
                AppSingleton.getInstance().setMatches(list);
                setData2();
            }
        };
    }

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.fragment_background);
    }

    @Override
    public void onInitCreateView(View v, Bundle savedInstanceState) {
        super.onInitCreateView(v, savedInstanceState);
        secondTimer = new Timer();
        // The first run lands near the next whole minute. At 45 seconds past the minute the delay
        // is (60 - 45) * 1000 = 15,000 ms, though the current milliseconds are ignored. After that
        // it repeats every 60,000 ms. The work is handed to the UI thread, and any exception from
        // a tick is caught and dropped.
        secondTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                if (getArguments().getInt("fragment_type", 0) == 0) {
                                    myItemAdapter.OneMinuteTickDashboard(getActivity().getApplicationContext());
                                } else {
                                    myItemAdapter.OneMinuteTick(getActivity().getApplicationContext());
                                }
                            } catch (Exception e) {}
                        }
                    });
                }
            }
        }, new Date(Calendar.getInstance().getTimeInMillis()+ (60-Calendar.getInstance().getTime().getSeconds())*1000), 60_000);
    }

    @Override
    public void onResume() {
        super.onResume();

        /*
        * Timer that polls the server for score updates every 10 seconds
        * */

        if (scoreTimer != null) scoreTimer.cancel();
        // The first poll runs at once (delay 0) and then every 10,000 ms. Because the old timer is
        // cancelled first, each resume leaves only one poll running.
        scoreTimer = new Timer();
        scoreTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return; // the screen may have been left since the timer's check
                            ServiceGenerator.createService(ApiInterface.class, getActivity())
                                    .scoreUpdates(getResources().getString(R.string.lang))
                                    .enqueue(new Callback<Map<String, List<ScoreUpdate>>>() {
                                        @Override
                                        public void onResponse(Call<Map<String, List<ScoreUpdate>>> call, Response<Map<String, List<ScoreUpdate>>> response) {
                                            // An update is applied only when the fragment is still
                                            // attached and the response succeeded with a non-empty
                                            // "score_updates" list. Failures and empty lists are
                                            // ignored, and isFirstTime keeps its value.
                                            if (isAdded() && getActivity() != null && response.isSuccessful() && response.body() != null
                                                    && response.body().containsKey("score_updates") && response.body().get("score_updates") != null
                                                    && response.body().get("score_updates").size() > 0) {

                                                myItemAdapter.UpdateScore(getActivity().getApplicationContext(), response.body().get("score_updates"), isFirstTime);

                                                isFirstTime = false;
                                            }
                                        }
                                        @Override
                                        public void onFailure(Call<Map<String, List<ScoreUpdate>>> call, Throwable t) {}
                                    });

                        }
                    });
                }
            }
        }, 0, 10_000);
    }

    @Override
    public void onPause() {
        // The score poll stops while the screen is away; onResume starts it again.
        if (scoreTimer != null) scoreTimer.cancel();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Both timers are cancelled here, because the minute timer is started per view and is not
        // stopped in onPause.
        isFirstTime = true;
        if (secondTimer != null) secondTimer.cancel();
        if (scoreTimer != null) scoreTimer.cancel();
        super.onDestroyView();
    }

    void setData2() {
        // Rebuilds from scratch: existing groups are cleared, then the full match list is handed
        // to the adapter before the rows are added.
        myItemAdapter.clearGroupItems();
        myItemAdapter.setAll_events(AppSingleton.getInstance().getMatches());

        if (getArguments().getInt("fragment_type", 0) == 0) {
            myItemAdapter.addEventsDashobard(AppSingleton.getInstance().getMatches());
        } else {
            myItemAdapter.addEvents(AppSingleton.getInstance().getMatches());
        }
    }

}
