/*
 * Static helpers shared across screens: they parse server timestamps, build drawer labels, and
 * open detail, calendar, map and chat screens. goParalaxPage packs any of several model objects
 * into one common argument Bundle for ParallaxFragment and hands it to the hosting MenuActivity,
 * while showNoContentMessage maps the same ParallaxFragment type codes to alert text. The map
 * helpers run in order: the Activity overload of initMap prepares the CustomMapView and reports
 * whether Play Services are usable, and only then should the Address overload place a marker on
 * it. Both date formats are static fields shared by every caller.
 */
package zensator.com.additional;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dordarex.spikachatmodule.models.Config;
import com.dordarex.spikachatmodule.models.User;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.events.Constants;
import zensator.com.fragments.pages.ParallaxFragment;
import zensator.com.fragments_networking.chat.MyChatActivity;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;
import zensator.com.model.Address;
import zensator.com.model.BaseEvent;
import zensator.com.model.Event;
import zensator.com.model.MapPoint;
import zensator.com.model.MenuItem;
import zensator.com.model.NewsItem;
import zensator.com.model.Person;
import zensator.com.model_sport.Match;
import zensator.com.model_sport.Stadium;
import zensator.com.model_sport.Team;

public class TestVariable {
    /**
     * Pattern for the server's timestamps: date and time joined by a literal T with no zone, so
     * parsing uses the device's default time zone. getFormatedTime and goCalendarPage both parse
     * through this one instance.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Time of day only, 24-hour clock with seconds.
     */
    public static SimpleDateFormat stf = new SimpleDateFormat("HH:mm:ss");


    /**
     * Turns a timestamp in the sdf pattern into weekday name, day.month.year and hours:minutes in
     * the device locale, dropping the seconds. A null or non-matching input yields the empty
     * string instead of an exception, so callers can put the result straight into a view.
     */
    public static String getFormatedTime(String datetime) {
        String resultTime = "";
        try {
            Calendar time = Calendar.getInstance();
            time.setTime(sdf.parse(datetime));
            Date dateTimeStart = time.getTime();
            resultTime = new SimpleDateFormat("EEEE, dd.MM.yyyy, HH:mm", Locale.getDefault()).format(dateTimeStart);
        } catch (Exception e) {
        }
        return resultTime;
    }

    /**
     * True only for null or zero length; a string of spaces counts as non-empty.
     */
    public static boolean IsNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /** Adds the watcher in place of the one this method gave the field before, kept in its tag. */
    public static void replaceTextWatcher(TextView field, TextWatcher watcher) {
        // The tag is reserved for the watcher set here, and a tag holding any other type makes
        // this cast throw ClassCastException.
        field.removeTextChangedListener((TextWatcher) field.getTag());
        // Storing the watcher before adding it lets the next call find and remove it, so rebinding
        // a recycled field does not stack watchers.
        field.setTag(watcher);
        field.addTextChangedListener(watcher);
    }

    /**
     * Shakes the view sideways for one second: the offset swings between 25 and -25 pixels twice,
     * then 15 and 6, and settles at 0, so the view ends where it started.
     */
    public static void animateChangeScore(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(1000);
        objectAnimator.start();
    }

    /**
     * Opens the system calendar's insert screen prefilled with the match's times, name, short text
     * and location. Any exception, such as a timestamp that does not fit sdf, a missing map area
     * or no app to handle the intent, is swallowed and nothing opens.
     */
    public static void goCalendarPage(Context context,Match matchEvent) {
        try {
            Calendar calendarStart = Calendar.getInstance();
            Calendar calendarEnd = Calendar.getInstance();
            calendarStart.setTime(sdf.parse(matchEvent.getDatetime_start()));
            calendarEnd.setTime(sdf.parse(matchEvent.getDatetime_end()));
            // Begin and end are epoch milliseconds from the parsed calendars; the location reads
            // as area name, a comma, then the address text from Constants.getAddress, and the
            // event is marked busy.
            Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarStart.getTimeInMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEnd.getTimeInMillis())
                    .putExtra(CalendarContract.Events.TITLE, matchEvent.getName())
                    .putExtra(CalendarContract.Events.DESCRIPTION, matchEvent.getShort_content())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, matchEvent.getMap_area().getName() + ", " + Constants.getAddress(matchEvent.getMap_area().getAccess().getAddress()))
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            context.startActivity(calendarIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Picks the label for a drawer entry: a linked news category's title wins, then a linked news
     * item's title, and otherwise the type string decides. For most types a custom title is used
     * when present and a localized default when it is null.
     */
    public static String getMenuTitle(MenuItem menuItem, Context ctx) {
        if (menuItem.getNews_category() != null) {
            return menuItem.getNews_category().getTitle();
        } else if (menuItem.getNews_item() != null) {
            return menuItem.getNews_item().getTitle();
        } else {
            // Branches test substrings in order and case-sensitively, so the first match wins: a
            // type containing both "networking" and "chat" gets the networking label, and a
            // lower-case "map" matches nothing here. A null type throws NullPointerException.
            if (menuItem.getType().contains("dashboard")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.dashboard) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("schedule")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.schedule) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("networking")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.networking) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("chat")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.chat) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("Map")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.map) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("Stadiums")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.stadiums) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("Guests")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.guests) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("Teams")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.teams) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("Media")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.media) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("Access")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.access) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("Contact")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.contact) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("about")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.about) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("settings")) {
                // Settings always shows the localized string and ignores any custom title.
                return ctx.getResources().getString(R.string.settings);
            }
            else if (menuItem.getType().contains("settings")) {
                return ((menuItem.getTitle() == null) ? ctx.getResources().getString(R.string.settings) : menuItem.getTitle());
            }
            else if (menuItem.getType().contains("Custom Link")) {
                // Custom links have no default, so this returns null when the entry has no title.
                return menuItem.getTitle();
            }
            else {
                return "";
            }
        }
    }

    /**
     * Opens a detail page by filling ParallaxFragment's argument keys (type code, id, image link
     * and three text lines), then pushing it as a child of the hosting MenuActivity with a screen
     * title. The context must be a MenuActivity or the cast throws; objects of any unlisted type
     * are ignored and nothing opens.
     */
    public static void goParalaxPage(Context context, Object object) {
        if (object instanceof MapPoint) {
            MapPoint mapPoint = (MapPoint) object;
            Bundle args = new Bundle();
            args.putInt("type", ParallaxFragment.MAP_READ);
            args.putInt("id", mapPoint.getId());
            // Places have no image, so link is empty; the empty text2 keeps every key present for
            // the fragment.
            args.putString("link", "");
            args.putString("text1", mapPoint.getName());
            args.putString("text2", "");
            args.putString("text3", mapPoint.getShort_content());
            ParallaxFragment fragment = new ParallaxFragment();
            fragment.setArguments(args);
            ((MenuActivity) context).setFragmentChild(fragment,null, context.getResources().getString(R.string.place));
        } else if (object instanceof Person) {
            Person person = (Person) object;
            Bundle args = new Bundle();
            args.putInt("type", ParallaxFragment.PEOPLE_READ);
            args.putInt("id", person.getId());
            args.putString("link", person.getPhoto_url());
            args.putString("text1", person.getFirstname() + " " + person.getLastname());
            // The nickname line appears in brackets only when set, so nick "X" gives "(X)";
            // otherwise text2 is empty.
            if (person.getNick() != null && person.getNick().length() != 0)
                args.putString("text2", "(" + person.getNick() + ")");
            else
                args.putString("text2", "");
            args.putString("text3", person.getRank().getName());
            ParallaxFragment fragment = new ParallaxFragment();
            fragment.setArguments(args);
            ((MenuActivity) context).setFragmentChild(fragment, null, context.getResources().getString(R.string.person));
        } else if (object instanceof Event) {
            Event event = (Event) object;
            Bundle args = new Bundle();
            args.putInt("type", ParallaxFragment.EVENT_READ);
            args.putInt("id", event.getId());
            args.putString("link", event.getIcon_url());
            args.putString("text1", event.getName());
            args.putString("text2", "");
            // The subtitle is the start time from getFormatedTime, which becomes an empty line if
            // the timestamp cannot be parsed.
            args.putString("text3", getFormatedTime(event.getDatetime_start()));
            ParallaxFragment fragment = new ParallaxFragment();
            fragment.setArguments(args);
            ((MenuActivity) context).setFragmentChild(fragment, null, context.getResources().getString(R.string.event));
        }else if (object instanceof BaseEvent) {
            // Reached only for a BaseEvent that is not an Event, since the Event test comes first;
            // both fill the same keys.
            BaseEvent event = (BaseEvent) object;
            Bundle args = new Bundle();
            args.putInt("type", ParallaxFragment.EVENT_READ);
            args.putInt("id", event.getId());
            args.putString("link", event.getIcon_url());
            args.putString("text1", event.getName());
            args.putString("text2", "");
            args.putString("text3", getFormatedTime(event.getDatetime_start()));
            ParallaxFragment fragment = new ParallaxFragment();
            fragment.setArguments(args);
            ((MenuActivity) context).setFragmentChild(fragment, null, context.getResources().getString(R.string.event));
        } else if (object instanceof Stadium) {
            Stadium stadium = (Stadium) object;
            Bundle args = new Bundle();
            args.putInt("type", ParallaxFragment.STADIUM_READ);
            args.putInt("id", stadium.getId());
            args.putString("link", stadium.getIcon_url());
            args.putString("text1", stadium.getName());
            args.putString("text2", "");
            // The page title is the stadium's own name rather than a fixed string, and text3 is
            // its formatted address, so access and address must be set.
            args.putString("text3", Constants.getAddress(stadium.getAccess().getAddress()));
            ParallaxFragment fragment = new ParallaxFragment();
            fragment.setArguments(args);
            ((MenuActivity) context).setFragmentChild(fragment, null, stadium.getName());
        } else if (object instanceof Match) {
            Match match = (Match) object;
            Bundle args = new Bundle();
            args.putInt("type", ParallaxFragment.MATCH_READ);
            args.putInt("id", match.getId());
            args.putString("link", "");
            // The heading joins both team names with a hyphen, so teams A and B give "A-B"; both
            // match teams and their team objects must be present.
            args.putString("text1", match.getMatch_team_1().getTeam().getName() + "-" + match.getMatch_team_2().getTeam().getName());
            args.putString("text2", "");
            args.putString("text3", match.getShort_content());
            ParallaxFragment fragment = new ParallaxFragment();
            fragment.setArguments(args);
            ((MenuActivity) context).setFragmentChild(fragment, null, match.getName());
        } else if (object instanceof Team) {
            Team matchTeam = (Team) object;
            Bundle args = new Bundle();
            args.putInt("type", ParallaxFragment.TEAM_READ);
            args.putInt("id", matchTeam.getId());
            args.putString("link", matchTeam.getIcon_url());
            args.putString("text1", matchTeam.getName());
            args.putString("text2", "");
            args.putString("text3", matchTeam.getGroup().getName());
            ParallaxFragment fragment = new ParallaxFragment();
            fragment.setArguments(args);
            ((MenuActivity) context).setFragmentChild(fragment, null, matchTeam.getName());
        }else if (object instanceof NewsItem){
            NewsItem newsItem = (NewsItem) object;
            Bundle args = new Bundle();
            args.putInt("type", ParallaxFragment.NEWS_READ);
            args.putInt("id", newsItem.getId());
            args.putString("link", newsItem.getPhoto_url());
            args.putString("text1", newsItem.getTitle());
            args.putString("text2", "");
            args.putString("text3", newsItem.getShort_content());
            ParallaxFragment fragment = new ParallaxFragment();
            fragment.setArguments(args);
            ((MenuActivity) context).setFragmentChild(fragment, null, newsItem.getTitle());
        }
    }

    /**
     * Shows a cancelable alert saying an item has no details, with two strings chosen by
     * ParallaxFragment type code; stadiums reuse the map-point strings. A code outside the six
     * handled leaves both strings empty, and the dialog still appears.
     */
    public static void showNoContentMessage(Context context, int type) {
        String string1 = "", string2 = "";
        if (type == ParallaxFragment.PEOPLE_READ) {
            string1 = context.getResources().getString(R.string.lack_of_person_read);
            string2 = context.getResources().getString(R.string.lack_of_person_read_content);
        } else if (type == ParallaxFragment.EVENT_READ) {
            string1 = context.getResources().getString(R.string.lack_of_event_read);
            string2 = context.getResources().getString(R.string.lack_of_event_read_content);
        } else if (type == ParallaxFragment.MAP_READ) {
            string1 = context.getResources().getString(R.string.lack_of_point_read);
            string2 = context.getResources().getString(R.string.lack_of_point_read_content);
        }
        if (type == ParallaxFragment.STADIUM_READ) {
            string1 = context.getResources().getString(R.string.lack_of_point_read);
            string2 = context.getResources().getString(R.string.lack_of_point_read_content);
        }else if (type == ParallaxFragment.MATCH_READ) {
            string1 = context.getResources().getString(R.string.no_match_details_title);
            string2 = context.getResources().getString(R.string.no_match_details_content);
        }else if (type == ParallaxFragment.TEAM_READ) {
            string1 = context.getResources().getString(R.string.no_team_details_title);
            string2 = context.getResources().getString(R.string.no_team_details_content);
        }
        // The dialog takes the error color, info icon and the two strings in list order.
        MyAlertDialog errorDialog = new MyAlertDialog(context, R.color.error_color, R.drawable.icon_alert_info, Arrays.asList(string1, string2));
        errorDialog.setCancelable(true);
        errorDialog.show();
    }


    /**
     * Prepares a CustomMapView and returns whether it can be used. Play Services are checked
     * first; when missing, the view is left untouched and false is returned. Saved map state is
     * read from the "mapViewSaveState" key, so the caller must store it under that key. onCreate
     * must precede onResume, and MapsInitializer runs before markers or camera updates are built.
     * Any exception also gives false.
     */
    public static boolean initMap(Activity activity, CustomMapView mMapView, Bundle savedInstanceState) {
        try {
            if (checkPlayServices(activity)) {
                Bundle mapViewSavedInstanceState = null;
                if (savedInstanceState != null) {
                    mapViewSavedInstanceState = savedInstanceState.getBundle("mapViewSaveState");
                }
                mMapView.onCreate(mapViewSavedInstanceState);
                mMapView.onResume();
                MapsInitializer.initialize(activity.getApplicationContext());
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Places one red pin titled with the formatted address and centers the camera there at zoom
     * 12. The work waits for getMapAsync, so the view should have been set up by the other initMap
     * first.
     */
    public static void initMap(CustomMapView mMapView, final Address address) {
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                // If either coordinate fails to parse, both end up 0.0: lon keeps its initial
                // value and the catch resets lat, so the pin lands at 0,0 rather than at a
                // half-parsed point.
                double lat, lon = 0.0;
                try {
                    lat = Double.parseDouble(address.getLat());
                    lon = Double.parseDouble(address.getLon());
                } catch (NumberFormatException ne) {
                    lat = 0.0;
                }
                MarkerOptions marker = new MarkerOptions().position(new LatLng(lat, lon)).title(zensator.com.fragments_sport.matches.Constants.setAddress(address)).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_brightred));
                // showInfoWindow opens the title bubble at once, without a tap.
                googleMap.addMarker(marker).showInfoWindow();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(lat, lon))
                        .zoom(12)
                        .build();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                googleMap.moveCamera(cameraUpdate);
            }
        });
    }
    /**
     * Returns true only when Play Services report SUCCESS. For errors the user can fix, it also
     * shows the platform's resolution dialog, whose result returns to the activity under this
     * request code; the method still returns false, so the map is not set up on that pass.
     */
    private static boolean checkPlayServices(Activity context) {
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 666;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(context, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Opens the chat screen in the shared open channel as the signed-in user, with identity read
     * from the "profile" map in shared preferences. The display name is first and last name joined
     * by a space; server and socket addresses come from string resources.
     */
    public static void startChatActivity(Activity activity) {
        // Each value defaults to null when the profile has not been stored.
        String chatId = MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "chat_id", null);
        String firstName = MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "firstname", null);
        String lastName = MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "lastname", null);

        User initialUser = new User();
        initialUser.roomID = activity.getString(R.string.open_channel_id);
        initialUser.userID = chatId;
        initialUser.name = TextUtils.concat(firstName, " ", lastName).toString();

        Config initialConfig = new Config(activity.getString(R.string.apiBaseUrl), activity.getString(R.string.socketUrl));
        MyChatActivity.startChatActivityWithConfig(
                activity,
                initialUser,
                initialConfig, false, -1);
    }
}
