/*
 * Shows one tour event: name, date and time, stage with a map link, an alert message, an HTML
 * description, participating artists two per row, and a ticket link. newInstance stores the artist
 * and event ids as arguments, and onViewCreated reads them back, loads the models and binds every
 * view in one pass. The alert button's look follows the alert store and is refreshed after the
 * alert dialog reports a change. The share menu item shares the loaded artist.
 */
package com.bridania.master.lineup.event;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.alert.EventAlertDialog;
import com.bridania.master.alert.EventAlertDialog.OnAlertSetListener;
import com.bridania.master.analytics.AnalyticsTracker;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.profile.ProfileWebView;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.share.ShareHelper;
import com.bridania.master.util.ImageUtil;
import com.bridania.master.util.NetUtil;
import com.bridania.master.view.FestButton;
import com.bridania.master.view.FestTextView;
import com.bridania.master.web.WebActivity;

import java.util.List;

public class TourEventDetailFragment extends BaseFragment{

	public static final String TAG = TourEventDetailFragment.class.getSimpleName();
	/**
	 * Sentinel for an id that was not supplied.
	 */
	protected final long unsetId = -1;
	protected long artistId = unsetId;
	protected long eventId = unsetId;
	protected Event event;
    protected Artist artist;
	protected boolean hasEvent;

	/**
	 * Pass -1 for an id that is not known. The keys must match the ones read in onViewCreated.
	 */
	public static TourEventDetailFragment newInstance(long artistId, long eventId) {
		TourEventDetailFragment fragment = new TourEventDetailFragment();
		Bundle arguments = new Bundle();
		arguments.putLong("OPEN_ARTIST_BY_ID", artistId);
		arguments.putLong("SHOW_SPECIFIC_EVENT", eventId);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tour_event_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState ) {
		super.onViewCreated(view, savedInstanceState);
		setActionBarTitle("");
		// Without this call, onCreateOptionsMenu and the share item are never used.
		setHasOptionsMenu(true);

		// Bundle.getLong returns 0, not -1, when a key is missing, so a fragment built without
		// newInstance sees both ids as 0.
		artistId = getArguments().getLong("OPEN_ARTIST_BY_ID");
		eventId = getArguments().getLong("SHOW_SPECIFIC_EVENT");

		//Setup header views
		final FestTextView eventName = (FestTextView) view.findViewById(R.id.event_name);
		final TextView eventStartTime = (TextView) view.findViewById(R.id.event_start_time);
		final TextView eventStage = (TextView) view.findViewById(R.id.event_stage);
		final TextView eventAlert = (TextView) view.findViewById(R.id.event_alert);
		final FestButton setAlertButton = (FestButton) view.findViewById(R.id.event_detail_set_alert);
		final FestButton directionsButton = (FestButton) view.findViewById(R.id.event_detail_get_directions);
		final LinearLayout alertLayout = (LinearLayout) view.findViewById(R.id.alert_layout);
		final LinearLayout descriptionLayout = (LinearLayout) view.findViewById(R.id.tour_detail_description);
        final ProfileWebView aboutWebView = (ProfileWebView) view.findViewById(R.id.tour_detail_about_webview);
		final LinearLayout participantsGrid = (LinearLayout) view.findViewById(R.id.participants_grid_view);
		final RelativeLayout ticketsLayout = (RelativeLayout) view.findViewById(R.id.tour_detail_tickets_layout);
		final LinearLayout ticketsButton =  (LinearLayout) view.findViewById(R.id.tour_detail_tickets_button);

		// With an artist id, both the event and the artist are loaded. The artist is used by the
		// alert dialog and by share. If loading fails, artistId is reset to -1, and without the
		// event the screen closes.
		if(artistId != unsetId) {
			try {
				event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, eventId, true);
                artist = (Artist) ModelManager.getInstance().getModel(Model.ModelType.ARTIST, artistId, true);
			} catch (Exception e) {
				e.printStackTrace();
				artistId = unsetId;
				if (event == null) {
					getActivity().finish();
					return;
				}
			}
			hasEvent = true;
		}

		// This path loads only the event. A load failure resets eventId to -1 and closes the
		// screen.
		if(eventId != unsetId) {
			try {
				event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, eventId, true);
			} catch (Exception e) {
				e.printStackTrace();
				eventId = unsetId;
				getActivity().finish();
				return;
			}
			hasEvent = true;
		}

		// The listener reads event and artist when clicked, not when registered. artist stays null
		// when no artist id was given. The callback's eventId parameter shadows the field.
		setAlertButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				new EventAlertDialog(getActivity()).showAlertDialog(event, artist, new OnAlertSetListener() {
					@Override
					public void onAlertSet(long eventId) {
						updateAlertButton(setAlertButton, eventId);
					}
				});
            }
        });

		// Sets the button's first look from the alert store before any click.
		updateAlertButton(setAlertButton, eventId);

		// At least one id must be set, or event is still null here. The result reads as day, date,
		// a middle dot and then the time. Only the 12-hour time is lowercased.
		String startTime = NetUtil.formatDayOfWeek(event.getStartTime())+ ", " +NetUtil.formatDate(event.getStartTime());
		startTime += " \u00b7 ";
		if(!AppSettings.getGlobalPrefs().isFlagEnabled(R.bool.GP_24_HOUR_TIME_ENABLED)) {
			startTime += AppSettings.getAppPrefs().isTimeTbd() ? "TBD" : NetUtil.formatTime(event.getStartTime()).toLowerCase();
		} else {
			startTime += AppSettings.getAppPrefs().isTimeTbd() ? "TBD" : NetUtil.formatTime24Hour(event.getStartTime());
		}

		eventName.setText(event.getName());
		eventStartTime.setText(startTime);

		try {
			// Errors in the stage lookup are only printed, leaving the stage text and directions
			// button as the layout defines them.
			final Stage stage = (Stage) ModelManager.getInstance().getModel(Model.ModelType.STAGE, event.getStageId(), true);
			if(stage != null) {
				eventStage.setText(stage.name);
				final double latitude = stage.latitude;
				final double longitude = stage.longitude;
				// A zero in either coordinate counts as no location. For example, latitude 0 with
				// longitude 10 hides the button, and INVISIBLE keeps its space in the layout.
				if(latitude != 0 && longitude != 0) {
					directionsButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A geo URI with a query of the same point, labelled with the stage
							// name in parentheses.
							Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+latitude+","+longitude+"?q="+latitude+","+longitude+"("+stage.name+")"));
							startActivity(map);
						}
					});
				} else {
					directionsButton.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//Alert and description of event
		if(event.alertMessage == null || event.alertMessage.isEmpty()) {
			// Hidden when the message is null or empty.
			alertLayout.setVisibility(View.GONE);
		} else {
			eventAlert.setText(event.alertMessage);
		}

		if(event.showInfo == null || event.showInfo.isEmpty()) {
			descriptionLayout.setVisibility(View.GONE);
		} else {
            // White font tags are switched to black. The text is wrapped, an XML declaration is
            // put in front and a closing div is appended, and the page is loaded with no base URL.
            String showInfo = NetUtil.wrapHtml(event.showInfo.replace("<font color=\"white\">", "<font color=\"black\">"));
            String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + showInfo + "</div>";

            aboutWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}

		//Setup participants grid view
        List<Artist> rowItems = Event.Queries.getParticipants(DatabaseManager.getDatabase(), event);
		// The participants are always queried, but the grid is shown only for multi-artist events
		// with at least one participant.
		if(!event.multiArtist || rowItems.size() < 1) {
			participantsGrid.setVisibility(View.GONE);
		} else {
			// The loop body advances i a second time to fill the row's second slot, so n artists
			// make n/2 rows, rounded up. Example: 5 artists give rows (0,1), (2,3) and (4).
			for(int i = 0; i < rowItems.size(); i++) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				// Inflated with no parent, then added to the grid below.
				final LinearLayout gridRow = (LinearLayout) inflater.inflate(R.layout.participants_row, null, false);
				Artist row = rowItems.get(i);
				final ImageView artistImage1 = (ImageView) gridRow.findViewById(R.id.artist_image_1);
				final FestTextView artistName1 = (FestTextView) gridRow.findViewById(R.id.artist_name_1);
				ImageUtil.loadImage(getActivity(), row.imageUrl, artistImage1, R.drawable.profile_default_header_bg);
				artistName1.setText(row.getName());

				//Maybe there's only 1 in this row. If so, just leave the 2nd one gone.
				if(i + 1 < rowItems.size()) {
					i++;
					row = rowItems.get(i);
					final ImageView artistImage2 = (ImageView) gridRow.findViewById(R.id.artist_image_2);
					final FestTextView artistName2 = (FestTextView) gridRow.findViewById(R.id.artist_name_2);
					ImageUtil.loadImage(getActivity(), row.imageUrl, artistImage2, R.drawable.profile_default_header_bg);
					artistName2.setText(row.getName());
				}
				participantsGrid.addView(gridRow);
			}
		}

		//Buy tickets
		if(event.ticketUrl == null || event.ticketUrl.isEmpty()) {
			// The whole tickets area is removed when there is no URL.
			ticketsLayout.setVisibility(View.GONE);
		} else {
			ticketsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String webViewTitleString = getResources().getString(R.string.get_tickets_text);
					// Records the click under the buy-tickets category with the event name as the
					// label.
					AnalyticsTracker.trackEvent(view.getContext(), view.getContext().getString(R.string.analytics_category_buy_tickets), view.getContext().getString(R.string.analytics_action_click), event.getName());
					// Opens the ticket URL in the app's own web screen, with the ticket title
					// string.
					Intent webViewClickIntent = new Intent(view.getContext().getApplicationContext(), WebActivity.class);
					webViewClickIntent.putExtra("title_string", webViewTitleString);
					webViewClickIntent.putExtra("webview_url", event.ticketUrl);
					view.getContext().startActivity(webViewClickIntent);
				}
			});
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.share_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		// Only the share item is handled here. Other items go to the base class.
		if(item.getItemId() == R.id.menu_share) {
			onClickShare();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void onClickShare() {
		ShareHelper helper = new ShareHelper(getActivity());
		// Shares the artist loaded in onViewCreated, which is null when no artist id was passed.
		helper.shareArtist(artist);
	}

	/**
	 * Shows the set-alert state or the unset state for eventId, each with its own text, text
	 * colour and background.
	 */
	protected final void updateAlertButton(TextView textView, long eventId) {
		if (AppSettings.getAlertStore().isAlertSet(eventId)) {
			textView.setText(getString(R.string.tour_alert_is_set));
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setBackgroundResource(R.drawable.rectangle_alert_set);
		} else {
			textView.setTextColor(Color.parseColor("#000000"));
			textView.setText(getString(R.string.tour_set_alert));
			textView.setBackgroundResource(R.drawable.rectangle_selector);
		}
	}
}
