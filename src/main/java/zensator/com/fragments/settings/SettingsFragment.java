/*
 * Builds a settings screen from reusable row layouts. Each row inside the inflated view is found
 * by id and filled with an icon, a title, a detail line and either a checkbox or a button. The
 * notification checkbox reads and writes a boolean preference through MyApplication. The
 * clear-favourites button asks for confirmation before deleting all stored event ids. Rows can
 * only be filled after onCreateView has assigned rootview, because every helper looks its row up
 * through it.
 */
package zensator.com.fragments.settings;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import zensator.com.additional.CircleAnimatedCheckBox;
import zensator.com.additional.MyAlertDialog;
import zensator.com.cebulaapp.R;
import zensator.com.gcmsql.EventIdSql;
import zensator.com.main.application.MyApplication;

public class SettingsFragment extends Fragment
{

/**
 * Inflated layout root. Every row helper searches it, so it must be assigned before any helper
 * runs.
 */
View rootview;

Context context;

String ALARMS_SHARED_PREFERENCES = "alarms";
String ALARMS_TIME_SHARED_PREFERENCES = "alarms_time";
/**
 * Preference key used both for the checkbox's initial read and for the listener's write, so the
 * displayed state and the stored value use the same key.
 */
String NOTIFICATIONS = "notifications";
String TEST_SERVER = "test";



/**
 * Hides the search and filter items if the shared menu contains them. findItem returns null for an
 * absent item, hence the checks.
 */
@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
{
	super.onCreateOptionsMenu(menu,inflater);
	
	MenuItem search = menu.findItem(R.id.action_search);
	if(search != null)
	{
		 search.setVisible(false);
	}
	
	MenuItem filter = menu.findItem(R.id.filter);
	if(filter != null)
	{
		filter.setVisible(false);
	}

}

@Override
public void onCreate(Bundle savedInstanceState)
{


	super.onCreate(savedInstanceState);
	
	// Without this, the fragment's onCreateOptionsMenu is never called and the search and filter
	// items stay visible.
	setHasOptionsMenu(true);



}

@Nullable
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
{
	
	// Assigned first because setHeader, setCheckbox and setButton below all look their rows up
	// through rootview.
	rootview = inflater.inflate(R.layout.fragment_settings, container, false);



	context = getActivity();


	// Labels in index order 0 to 3, read by the period setButton overload as periodLabels[stored
	// index]. They must be built before that overload runs.
	periodLabels = new CharSequence[] { getResources().getString(R.string.period10),getResources().getString(R.string.period15),getResources().getString(R.string.period30),getResources().getString(R.string.period60)};

  	setHeader(R.id.notificationheader, R.drawable.icon_header_notifications, getResources().getString(R.string.notifications));
	// The checkbox starts from the stored NOTIFICATIONS value, which is checked when nothing is
	// stored. Each later toggle writes the new state back under the same key.
	setCheckbox(R.id.notification_for_admin, R.drawable.mark_people,getResources().getString(R.string.notification_from_admin), getResources().getString(R.string.notification_from_admin_details),NOTIFICATIONS, new CompoundButton.OnCheckedChangeListener()
	{
		
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
		{
			MyApplication.setToSharedPreferences(getActivity().getApplicationContext(), NOTIFICATIONS,isChecked);
			
		}
	});
	setHeader(R.id.favouritesheader, R.drawable.icon_header_favourites, getResources().getString(R.string.favourites));

	// Tapping the red button opens a cancelable yes/no dialog. Only Yes removes all event ids; No
	// and dismissing the dialog leave the favourites untouched.
	setButton(R.id.notification_clear_fav, R.drawable.mark_delete, getResources().getString(R.string.clear_favourites), getResources().getString(R.string.clear_favourites_details),R.drawable.roundshapebuttonred, new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			MyAlertDialog errorDialog = new MyAlertDialog(getActivity(),Arrays.asList(R.string.clear_favourites, R.string.clear_favourites_question),R.color.error_color,R.drawable.icon_alert_info, new MyAlertDialog.OnSweetClickListener()
					{
					
					@Override
					public String displayTitle()
					{
						return getString(R.string.yes);
					}
					
					@Override
					public void onClick(MyAlertDialog myAlertDialog)
					{
						EventIdSql.removeAllEventId();
					}
				},new MyAlertDialog.OnSweetClickListener()
				{
				
				@Override
				public String displayTitle()
				{
					return getString(R.string.no);
				}
				
				@Override
				public void onClick(MyAlertDialog myAlertDialog)
				{
					
				}
			});
				errorDialog.setCancelable(true);
				errorDialog.show();
			
			
				
			
		}
	});
	
	return rootview;
}



/**
 * Fills one button row: the icon goes into R.id.image, the title into text1, the details into
 * text2, then the background and click listener go on R.id.button. The row id must exist in
 * rootview and contain those children, or the lookups and casts fail.
 */
private void setButton(int id, int drawable, String text, String details,int buttonbackground, View.OnClickListener onClickListener)
{

	View row;
	ImageView rowImage;
	Button rowButton;

	row = rootview.findViewById(id);
	rowImage = (ImageView) row.findViewById(R.id.image);
	rowImage.setImageResource(drawable);
	((TextView) row.findViewById(R.id.text1)).setText(text);
	((TextView) row.findViewById(R.id.text2)).setText(details);
	((Button) row.findViewById(R.id.button)).setBackgroundResource(buttonbackground);
	
	rowButton = (Button) row.findViewById(R.id.button);
	rowButton.setOnClickListener(onClickListener);
					
}



/**
 * Filled in onCreateView. It is read by the setButton overload that takes a preference key, so
 * that overload must run after onCreateView has filled it.
 */
CharSequence periodLabels[];

/**
 * Like the plain setButton, but the button text is periodLabels[stored index], with defaultValue
 * used when nothing is stored. An index of 4 or more, or below 0, throws.
 */
private void setButton(int id, int drawable, String text, String details, final String shared,final int defaultValue,int buttonbackground, View.OnClickListener onClickListener)
{

	View row;
	ImageView rowImage;
	Button rowButton;

	row = rootview.findViewById(id);
	rowImage = (ImageView) row.findViewById(R.id.image);
	rowImage.setImageResource(drawable);
	((TextView) row.findViewById(R.id.text1)).setText(text);
	((TextView) row.findViewById(R.id.text2)).setText(details);
	((Button) row.findViewById(R.id.button)).setBackgroundResource(buttonbackground);
	((Button) row.findViewById(R.id.button)).setText(periodLabels[MyApplication.getFromSharedPreferences(getActivity().getApplicationContext(), shared, defaultValue)]);
	
	
	rowButton = (Button) row.findViewById(R.id.button);
	rowButton.setOnClickListener(onClickListener);
					
}



/**
 * Fills a checkbox row, using the boolean stored under preferenceKey (default true) as the initial
 * state. The listener is attached after setChecked, so restoring the stored state never reaches
 * the listener and causes no write.
 */
private void setCheckbox(int id, int drawable_id, String text, String details,String preferenceKey, CompoundButton.OnCheckedChangeListener onCheckedChangeListener)
{
	View row;
	ImageView rowImage;
	CircleAnimatedCheckBox rowCheckbox;
	
	row = rootview.findViewById(id);
	rowImage = (ImageView) row.findViewById(R.id.image);
	rowImage.setImageResource(drawable_id);
	((TextView) row.findViewById(R.id.text1)).setText(text);
	((TextView) row.findViewById(R.id.text2)).setText(details);
	rowCheckbox = (CircleAnimatedCheckBox) row.findViewById(R.id.checkbox);
	rowCheckbox.setChecked(MyApplication.getFromSharedPreferences(getActivity().getApplicationContext(), preferenceKey,true));
	rowCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);
	
}


/**
 * Header rows carry only an icon and a title in text1, with no detail text or control.
 */
private void setHeader(int id, int drawable_id, String header_text)
{
	View row;
	ImageView imageView;
	
	row = rootview.findViewById(id);
	imageView = (ImageView) row.findViewById(R.id.image);
	imageView.setImageResource(drawable_id);
	((TextView) row.findViewById(R.id.text1)).setText(header_text);
	
	
}




}
