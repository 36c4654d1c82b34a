/*
 * Shows one artist's profile: a header with image, name and like count, a schedule tab listing the
 * artist's events, and an about tab with bio and social links. onViewCreated reads the arguments,
 * builds the event filter, registers with ModelManager and may preload one specific event.
 * loadArtistData then collects the artist, the stage map and the filtered events, sorted by start
 * time, into an ArtistData. onDataLoaded uses that data to fill the header, tabs and about
 * section, and calls populateEvents, which inflates schedule rows and fills each one through
 * bindEventItem. Tapped views reach onClick, which picks an action by view id and passes the
 * view's tag, set during binding, to the host's ArtistActionListener.
 */
package com.bridania.master.lineup.artist;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridania.master.R;
import com.bridania.master.alert.EventAlertDialog;
import com.bridania.master.analytics.AnalyticsTracker;
import com.bridania.master.base.ViewBinder;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.settings.TabConfig;
import com.bridania.master.share.ShareHelper;
import com.bridania.master.userdata.ArtistLike;
import com.bridania.master.userdata.EventSchedule;
import com.bridania.master.lineup.lineup.EventFilter;
import com.bridania.master.model.Artist;
import com.bridania.master.model.DatabaseQueries;
import com.bridania.master.model.Event;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.data.ModelData;
import com.bridania.master.profile.ProfileFragment;
import com.bridania.master.profile.ProfileWebView;
import com.bridania.master.retail.RatingHolder;
import com.bridania.master.util.AppContext;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.ImageUtil;
import com.bridania.master.util.LocaleUtil;
import com.bridania.master.util.NetUtil;
import com.bridania.master.view.FestImageView;
import com.crashlog.core.CrashLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as a ModelData.Listener: loadArtistData builds the data, prepareData passes it through
 * unchanged, and onDataLoaded binds it to the views.
 */
public class ArtistDetailFragment extends ProfileFragment implements ModelData.Listener {
    /**
     * Used as the log tag when a row's stage name cannot be looked up.
     */
    private static final String TAG = ArtistDetailFragment.class.getSimpleName();

    /**
     * Built in onViewCreated from the filter arguments. loadArtistData reads it, so it must exist
     * before any data load starts.
     */
    private EventFilter eventFilter;
    /**
     * Set in onDataLoaded. The click handlers, likeArtist and onClickShare read its name or id, so
     * it is null until the first successful load.
     */
    protected Artist artist;
    /**
     * The event named by the SHOW_SPECIFIC_EVENT argument. It stays null when no event id was
     * given or the event failed to load.
     */
    protected Event showEvent;
    /**
     * The most recent ArtistData from onDataLoaded. populateEvents reads its events, and
     * bindEventItem reads its stageMap.
     */
    protected ArtistData data;
    protected LinearLayout aboutContainer;
    /**
     * Filled in onAttach. The click routes call it without a null check.
     */
    protected ArtistDetailFragment.ArtistActionListener actionListener;

    /**
     * Both web views load the same HTML. The height callback in onDataLoaded compares their
     * measured heights to decide whether the read-more toggle is used.
     */
    protected ProfileWebView shortBioWebView;
    protected ProfileWebView fullBioWebView;
    protected TextView readMoreText;
    protected View readMoreContainer;

    /**
     * Built only once, on the first read-more tap while bioExpandEnabled is true, and reused on
     * later taps.
     */
    protected SizeAnimation expandAnimation;
    protected SizeAnimation collapseAnimation;

    /**
     * True: only showEvent is listed, followed by a "view more" row. False: every loaded event is
     * listed. The view-more and view-less rows flip it.
     */
    protected boolean showingEventSchedule;
    /**
     * What "collapsed" means depends on bioExpandEnabled. In expand mode the short web view is
     * animated. Otherwise the flag tracks which of the two web views is visible.
     */
    protected boolean bioCollapsed;
    protected boolean animationsBuilt;
    public boolean bioExpandEnabled;
    /**
     * Starts true. It is cleared when bio or show-info HTML is loaded and when any link other than
     * Facebook is present. While it is true, read-more taps do nothing and the empty state is
     * shown.
     */
    protected boolean bioEmpty = true;

    /**
     * -1 means no artist was passed. onViewCreated replaces it with the id from the arguments.
     */
    protected long artistId = -1;
    /**
     * -1 means no specific event. It is also overwritten with the row's event id whenever a row's
     * alert container is tapped.
     */
    protected long selectedEventId = -1;

    /**
     * Holds the color looked up for the row most recently bound. updateScheduleButton reads it for
     * the add button's tint, so each call to bindEventItem replaces it.
     */
    protected String eventTypeColor;

    /**
     * -1 means "not measured yet". The first height reported for each web view is kept, and
     * onResume resets both values to -1.
     */
    protected int shortBioHeight = -1;
    protected int fullBioHeight = -1;

    /**
     * Becomes true once both heights are known and compared, so later height reports cannot change
     * visibility again until onResume resets it.
     */
    protected boolean heightsMeasured;

    /**
     * Puts the values into the argument keys that onViewCreated reads back. Pass -1 as eventId to
     * list all events. The filter ids and type go straight to EventFilter.
     */
    public static ArtistDetailFragment newInstance(long artistId, long eventId, long[] eventTypeIdFilter, String filterType) {
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        Bundle args = new Bundle();
        args.putLong("OPEN_ARTIST_BY_ID", artistId);
        args.putLong("SHOW_SPECIFIC_EVENT", eventId);
        args.putLongArray("event_type_filter_ids", eventTypeIdFilter);
        args.putString("event_filter_type", filterType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final String getScreenName() {
        return "Artist";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Looks up the host's ArtistActionListener through ProfileFragment's getListener. Every
        // social, stage, review and ticket route in onClick depends on it.
        this.actionListener = getListener(ArtistDetailFragment.ArtistActionListener.class);
    }

    @Override
    public void onResume() {
        // Clearing the measurements here makes the web view callback record fresh heights, and
        // apply visibility again, after the fragment returns to the foreground.
        super.onResume();

        shortBioHeight = -1;
        fullBioHeight = -1;
        heightsMeasured = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null array or type here simply goes to the EventFilter constructor as given.
        long[] eventTypeIdFilter = getArguments().getLongArray("event_type_filter_ids");
        String filterType = getArguments().getString("event_filter_type");
        eventFilter = new EventFilter(eventTypeIdFilter, filterType);

        // The artist id keys the model listener below and the artist and event lookups in
        // loadArtistData.
        artistId = (Long) BundleUtil.getExtra("OPEN_ARTIST_BY_ID", getArguments());

        // An id of -1 asks the host activity to finish.
        if (artistId == -1) {
            getActivity().finish();
        }

        // The key joins a fixed prefix with the artist id, so each artist's fragment registers
        // under its own name.
        ModelManager.getInstance().registerListener("ArtistDetail" + this.artistId, this);

        // -1 means no specific event. If that event fails to load, selectedEventId goes back to
        // -1 and all of the artist's events show.
        selectedEventId = BundleUtil.getExtraOrDefault("SHOW_SPECIFIC_EVENT", -1L, getArguments());

        // Loading the event now lets populateEvents open with that single event. When the lookup
        // throws, showingEventSchedule stays false.
        if (selectedEventId != -1) {

            try {
                showEvent = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, selectedEventId, true);
                showingEventSchedule = true;
            } catch (Exception e) {
                e.printStackTrace();
                selectedEventId = -1;
            }
        }

        // Breadcrumbs, so crash reports include which artist and event were open.
        CrashLog.log("ArtistId: " + artistId);
        CrashLog.log("EventId: " + selectedEventId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The sponsor menu is inflated only when the app preferences say the app is sponsored, and
        // before the superclass adds its own items.
        if (AppSettings.getAppPrefs().isSponsored()) {
            inflater.inflate(R.menu.sponsor_menu, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View view) {
        // Each branch matches a view id bound either in createScheduleItemView or in the about
        // section. Any other id goes to ProfileFragment.onClick.
        int id = view.getId();

        if (id == R.id.artist_detail_about_read_container) {
            if (!bioEmpty) {
                // Without the expand animation, the state with fullBioWebView visible is the one
                // recorded as collapsed. A tap from there shows shortBioWebView with the read-less
                // label, and the next tap switches back.
                if (!bioExpandEnabled) {
                    if(bioCollapsed) {
                        shortBioWebView.setVisibility(View.VISIBLE);
                        fullBioWebView.setVisibility(View.GONE);
                        readMoreText.setText(getString(R.string.artist_read_less));
                        bioCollapsed = false;
                    } else {
                        fullBioWebView.setVisibility(View.VISIBLE);
                        shortBioWebView.setVisibility(View.GONE);
                        readMoreText.setText(getString(R.string.artist_read_more));
                        bioCollapsed = true;
                    }
                } else {

                    if (!animationsBuilt) {

                        // measure(0, 0) uses unspecified measure specs, so the measured height is
                        // the view's natural content height. That height becomes the expand
                        // target, while collapsing uses the fixed 300.
                        shortBioWebView.measure(0, 0);
                        int currHeight = shortBioWebView.getMeasuredHeight();

                        expandAnimation = new SizeAnimation(shortBioWebView, currHeight, true);
                        collapseAnimation = new SizeAnimation(shortBioWebView, 300, false);

                        expandAnimation.setDuration(500);
                        collapseAnimation.setDuration(500);

                        expandAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        collapseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                        animationsBuilt = true;
                    }


                    // The same two animation objects are reused, and the flag and label change as
                    // soon as the animation starts.
                    if (bioCollapsed) {
                        shortBioWebView.startAnimation(expandAnimation);
                        readMoreText.setText(getString(R.string.artist_read_less));
                        bioCollapsed = false;
                    } else {
                        shortBioWebView.startAnimation(collapseAnimation);
                        readMoreText.setText(getString(R.string.artist_read_more));
                        bioCollapsed = true;
                    }
                }
            }
        } else if (id == R.id.artist_detail_about_soundcloud_container) {
            // Each social route records an analytics event labelled with the network and hands the
            // container's tag to the host. The tag is the handle, id or URL stored in
            // onDataLoaded. The video tag is already a full URL.
            AnalyticsTracker.trackEvent(getActivity(), getString(R.string.analytics_category_artist_social), artist.getName(),"Soundcloud");
            actionListener.onClickSoundcloud((String) view.getTag());
        } else if (id == R.id.artist_detail_about_spotify_container) {
            AnalyticsTracker.trackEvent(getActivity(), getString(R.string.analytics_category_artist_social), artist.getName(),"Spotify");
            actionListener.onClickSpotify((String) view.getTag());
        } else if (id == R.id.artist_detail_about_instagram_container) {
            AnalyticsTracker.trackEvent(getActivity(), getString(R.string.analytics_category_artist_social), artist.getName(),"Instagram");
            actionListener.onClickInstagram((String) view.getTag());
        } else if (id == R.id.artist_detail_about_video_container) {
            AnalyticsTracker.trackEvent(getActivity(), getString(R.string.analytics_category_artist_social), artist.getName(),"Video");
            actionListener.onClickVideo((String) view.getTag());
        } else if (id == R.id.artist_detail_about_twitter_container) {
            AnalyticsTracker.trackEvent(getActivity(), getString(R.string.analytics_category_artist_social), artist.getName(),"Twitter");
            actionListener.onClickTwitter((String) view.getTag());
        } else if (id == R.id.artist_detail_about_website_container) {
            AnalyticsTracker.trackEvent(getActivity(), getString(R.string.analytics_category_artist_social), artist.getName(),"Website");
            actionListener.onClickWebsite((String) view.getTag());
        } else if (id == R.id.artist_detail_about_facebook_container) {
            AnalyticsTracker.trackEvent(getActivity(), getString(R.string.analytics_category_artist_social), artist.getName(),"Facebook");
            actionListener.onClickFacebook((String) view.getTag());
        } else if (id == R.id.artist_detail_schedule_add_btn) {
            // The tag is the event id set in bindEventItem. When add-to-schedule is hidden, the
            // button is GONE and never gets a tag.
            long eventId = (Long) view.getTag();
            EventSchedule schedule = new EventSchedule(eventId);

            // With this flag on, the button adds and removes. With it off, only an already added
            // event can be toggled (removed), and taps on events not in the schedule do nothing.
            if (AppSettings.getGlobalPrefs().isFlagEnabled(R.bool.GP_ADD_TO_SCHEDULE_IN_ARTIST)) {
                schedule.toggle();
                updateScheduleButton(view, schedule);
                // Analytics value 1 records an add and 0 a removal, both labelled with the artist
                // name.
                if (schedule.added) {
                    AnalyticsTracker.trackEventValue(getActivity().getApplicationContext(),
                            getString(R.string.analytics_category_artist_schedule),
                            getString(R.string.analytics_action_artist_schedule),
                            artist.getName(), 1);
                } else {
                    AnalyticsTracker.trackEventValue(getActivity().getApplicationContext(),
                            getString(R.string.analytics_category_artist_schedule),
                            getString(R.string.analytics_action_artist_schedule),
                            artist.getName(), 0);
                }

                // The icon and label are children of the tapped button, so they are looked up from
                // it and updated to match the new schedule.added.
                FestImageView addImage = (FestImageView) view.findViewById(R.id.artist_detail_schedule_add_img);
                addImage.setImageResource(schedule.added ? R.drawable.event_detail_check_ic : R.drawable.event_detail_plus_ic);
                TextView addText = (TextView) view.findViewById(R.id.artist_detail_schedule_add_txt);
                addText.setText(schedule.added ? R.string.my_schedule_added : R.string.my_schedule_add);


            } else {
                if (schedule.added) {
                    schedule.toggle();
                    updateScheduleButton(view, schedule);
                    ImageView addImage = (ImageView) view.findViewById(R.id.artist_detail_schedule_add_img);
                    addImage.setImageResource(schedule.added ? R.drawable.event_detail_check_ic : R.drawable.event_detail_plus_ic);
                    TextView addText = (TextView) view.findViewById(R.id.artist_detail_schedule_add_txt);
                    addText.setText(schedule.added ? R.string.my_schedule_added : R.string.my_schedule_add);
                }
            }
        } else if (id == R.id.artist_detail_schedule_stage_container) {
            // The tag is the event's stage id, set in bindEventItem.
            actionListener.onEventStageClicked((Long) view.getTag());
        } else if (id == R.id.artist_detail_schedule_event_type_container) {
            // This tag is set only when event type coloring is shown. Otherwise bindEventItem
            // hides the container.
            actionListener.onEventTypeClicked((Long) view.getTag());
        } else if (id == R.id.artist_detail_schedule_multi_container) {
            // The cast fails when no tag was set, and the empty catch leaves -1, which leads to
            // the toast. bindEventItem sets the tag only when the event has participants.
            long eventIdTag = -1;

            try {
                eventIdTag = (Long) view.getTag();
            } catch (Exception e) { }

            if (eventIdTag != -1) {
                actionListener.onEventMultiClicked(eventIdTag);
            } else {
                Toast.makeText(getActivity(), "There are no artists associated with this event", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.artist_detail_schedule_reviews_container) {
            // Reviews containers get the event id as their tag only when reviews are enabled.
            // Otherwise they are hidden.
            long eventIdTag = (Long) view.getTag();

            actionListener.onEventReviewsClicked(eventIdTag);
        } else if (id == R.id.artist_detail_schedule_tickets_container) {
            // Without the deep-link flag, the ticket URL goes to the host. With it, the URL opens
            // in the configured ticket app when that package is installed, or the app's store page
            // opens instead.
            if(!AppSettings.getAppPrefs().isFlagEnabled(R.bool.AP_HAS_TICKET_DEEPLINK)) {
                actionListener.onClickTickets((String) view.getTag());
            } else {
                //Get package name
                String packageName = AppSettings.getAppPrefs().getSetting(R.string.AP_TICKET_DEEPLINK);
                String url = (String)view.getTag();
                boolean isAppInstalled = isPackageInstalled(packageName,AppContext.context);

                if(isAppInstalled) {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(launchIntent);

                } else {
                    // Send the user to the store page of the ticket app
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
                    view.getContext().startActivity(intent);
                }
            }
        } else if (id == R.id.artist_detail_schedule_write_review_container) {
            actionListener.onClickWriteReview((Long) view.getTag());
        } else {
            super.onClick(view);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the PackageManager does not
     * report. That exception is the only case mapped to false.
     */
    private static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public final boolean isLikeEnabled() {
        // Follows the app's likes setting each time it is called.
        return AppSettings.getAppPrefs().isLikesEnabled();
    }

    @Override
    public final boolean isScheduleEnabled() {
        // Always false, whatever the settings. Scheduling on this screen goes through each row's
        // add button.
        return false;
    }

    @Override
    public final boolean isSharingEnabled() {
        // Follows the app's sharing setting.
        return AppSettings.getAppPrefs().isSharingAllowed();
    }


    private static boolean hasShowInfo(Event event) {
        // False for a null event, a null showInfo or an empty string. Whitespace-only text counts
        // as present.
        return (event != null && event.showInfo != null && !event.showInfo.equals(""));
    }

    @Override
    protected final void likeArtist() {
        if(data == null || artist == null) {
            return;
        }

        ArtistLike artistLike = new ArtistLike(data.artist.getId());
        artistLike.isLiked = !artistLike.isLiked;
        artistLike.isDirty = !artistLike.isDirty;
        // Stored as whole seconds since the epoch, truncated by the integer division.
        artistLike.likedTime = System.currentTimeMillis()/1000;

        ContentValues params = new ContentValues();
        params.put("IsLiked", artistLike.isLiked ? 1 : 0);
        params.put("IsDirty", artistLike.isDirty ? 1 : 0);
        params.put("LikedTime", artistLike.likedTime);

        // Updates the row when the artist already has one, otherwise inserts one with ArtistId.
        // Only the insert needs the id column, because the update finds the row by id.
        if(ArtistLike.getLikedArtistIds(artistLike.database).contains(artistLike.artistId)) {
            artistLike.database.update("ArtistLikes", params, "ArtistId=" + artistLike.artistId);
        } else {
            params.put("ArtistId", artistLike.artistId);
            artistLike.database.insert("ArtistLikes", params);
        }

        artist.refreshLikes();
        long likeCount = artist.getLikeCount();
        boolean isLiked = artistLike.isLiked;

        View view = getView().findViewById(R.id.profile_display_container);
        // A fresh HeaderHolder is built over the current header view each time, so the count is
        // written to the views on screen.
        HeaderHolder headerHolder = new HeaderHolder(view);
        headerHolder.likeCount.setText(String.valueOf(likeCount));

        // Set before invalidating the options menu, so the rebuilt menu sees the new like state.
        liked = isLiked;
        getActivity().supportInvalidateOptionsMenu();
        // The count becomes visible only when likes are enabled and it is not already INVISIBLE.
        // Once it is INVISIBLE, this check keeps it hidden on later calls.
        if(AppSettings.getAppPrefs().isLikesEnabled() && headerHolder.likeCount.getVisibility() != View.INVISIBLE){
            headerHolder.likeCount.setVisibility(View.VISIBLE);
        } else {
            headerHolder.likeCount.setVisibility(View.INVISIBLE);
        }

        super.refreshHeader();
    }

    private View createScheduleItemView () {
        // Inflates one schedule row, routes its seven tappable containers to onClick, and stores a
        // ScheduleViewHolder as the row's tag so populateEvents can fetch it by position.
        View container = LayoutInflater.from(getActivity()).inflate(R.layout.artist_detail_schedule, null);
        ViewBinder.bindClicks(this, container,
                R.id.artist_detail_schedule_add_btn,
                R.id.artist_detail_schedule_stage_container,
                R.id.artist_detail_schedule_multi_container,
                R.id.artist_detail_schedule_reviews_container,
                R.id.artist_detail_schedule_tickets_container,
                R.id.artist_detail_schedule_write_review_container,
                R.id.artist_detail_schedule_event_type_container
        );

        ScheduleViewHolder holder = new ScheduleViewHolder(container);
        container.setTag(holder);

        return container;
    }

    /**
     * Rebuilds the schedule tab from data.events in one of two modes chosen by
     * showingEventSchedule. It runs from onDataLoaded and again from the view-more and view-less
     * rows.
     */
    protected final void populateEvents() {

        List<Event> events = data.events;

        if (showingEventSchedule) {
            // Clearing first matters because this branch also runs after the view-less row is
            // tapped.
            scheduleContainer.removeAllViews();

            View view = createScheduleItemView();
            // Binds showEvent through a holder built over the new row, which finds the same child
            // views as the one stored in the row's tag.
            bindEventItem(showEvent, new ScheduleViewHolder(view));
            addScheduleView(view);

            // The extra row appears only when the artist has other events. Example: 2 events give
            // "… 1 other event", and 5 events give "… 4 other events", using the plural string.
            if (events.size()>1) {
                View viewMore = LayoutInflater.from(getActivity()).inflate(R.layout.artist_detail_view_more, null);
                viewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        scheduleContainer.removeAllViews();
                        showingEventSchedule = false;
                        populateEvents();
                    }
                });

                String viewMoreString = getString(R.string.artist_detail_view);

                if (events.size()==2) {
                    viewMoreString = viewMoreString + " 1 " + getString(R.string.artist_detail_other_event);
                } else {
                    viewMoreString = viewMoreString + " " + (events.size()-1) + " " + getString(R.string.artist_detail_other_events);
                }

                TextView viewMoreText = (TextView) viewMore.findViewById(R.id.artist_detail_view_more_text);
                viewMoreText.setText(viewMoreString);
                addScheduleView(viewMore);
            }

        } else {

            // The empty-state view is added only when the container has no children, so repeated
            // calls do not stack copies.
            if (events.size() == 0) {
                if (scheduleContainer.getChildCount()==0) {
                    View emptyState = LayoutInflater.from(getActivity()).inflate(R.layout.profile_detail_empty, null);
                    addScheduleView(emptyState);
                }
                return;
            }

            // All rows are added first and then bound by position. Position e matches events[e]
            // only when the container was empty beforehand, which the view-more and view-less
            // handlers ensure by clearing it.
            for (int e=0; e<events.size(); e++) {
                addScheduleView(createScheduleItemView());
            }

            for (int e=0; e<events.size(); e++) {
                View v = scheduleContainer.getChildAt(e);
                ScheduleViewHolder holder = (ScheduleViewHolder) v.getTag();

                // A row whose event has stage id 0 is added but left unbound.
                if(events.get(e).getStageId() != 0) {
                    bindEventItem(events.get(e), holder);
                }
            }

            // The view-less row is offered only when the screen opened on a specific event and
            // more than one event exists. Tapping it returns to the single-event view.
            if(showEvent != null) {
                if (events.size()>1) {
                    View viewLess = LayoutInflater.from(getActivity()).inflate(R.layout.artist_detail_view_more, null);
                    viewLess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            scheduleContainer.removeAllViews();
                            showingEventSchedule = true;
                            populateEvents();
                        }
                    });


                    TextView viewMoreText = (TextView) viewLess.findViewById(R.id.artist_detail_view_more_text);
                    viewMoreText.setText(getString(R.string.artist_detail_view_less));
                    addScheduleView(viewLess);
                }
            }
        }

    }



    /**
     * Fills one schedule row from an event: type coloring, schedule and alert buttons, time, day,
     * participants, tickets, alert message, YouTube link, stage, reviews. Each tappable
     * container's tag carries the id or URL onClick needs. A null event or holder throws.
     */
    private void bindEventItem(Event event, ScheduleViewHolder holder) {

        if(holder == null || event == null) {
            throw new NullPointerException("Null item holder not allowed");
        }

        long eventId = event.getId();



        Database database = DatabaseManager.getDatabase();
        // Stored in the field, not a local, because updateScheduleButton at the end of this method
        // reads it.
        this.eventTypeColor = DatabaseQueries.getEventTypeColor(database, event.getEventTypeId());

        // Coloring applies only when the type has a color and the hide flag is off.
        // Color.parseColor throws IllegalArgumentException for text that is not a color such as
        // "#RRGGBB". Without coloring, the type container and side bar are hidden.
        if(this.eventTypeColor != null && !this.eventTypeColor.isEmpty() && !AppSettings.getAppPrefs().isFlagEnabled(R.bool.AP_HIDE_EVENT_TYPE_COLORING)) {
            holder.eventTypeText.setTextColor(Color.parseColor(this.eventTypeColor));
            holder.eventTypeText.setText(DatabaseQueries.getEventTypeName(database, event.getEventTypeId()));
            // Index 0 of getCompoundDrawables is the left drawable. Setting it back with the color
            // filter applied makes the text view show the tinted icon.
            Drawable imgUnwrapped = holder.eventTypeText.getCompoundDrawables()[0];
            imgUnwrapped.setColorFilter(Color.parseColor(this.eventTypeColor), PorterDuff.Mode.SRC_ATOP);
            holder.eventTypeText.setCompoundDrawables(imgUnwrapped, null, null, null);
            holder.sideColorView.setBackgroundColor(Color.parseColor(this.eventTypeColor));

            holder.eventTypeContainer.setTag(event.getEventTypeId());
        } else {
            if(holder.eventTypeContainer != null) {
                holder.eventTypeContainer.setVisibility(View.GONE);
            }

            if(holder.sideColorView != null) {
                holder.sideColorView.setVisibility(View.INVISIBLE);
            }
        }


        EventSchedule schedule = new EventSchedule(eventId);
        // The add button gets its event-id tag only when it is shown. onClick reads that tag.
        if(AppSettings.getAppPrefs().isAddToScheduleHidden()) {
            holder.addButton.setVisibility(View.GONE);
        } else {
            holder.addButton.setTag(event.getId());
        }

        holder.alertContainer.setTag(eventId);
        // Tapping records the event id in selectedEventId and opens the alert dialog. When an
        // alert is set, only this row's alert text is refreshed, using the captured holder.
        holder.alertContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                selectedEventId = (Long) v.getTag();

                EventAlertDialog eventAlertDialog = new EventAlertDialog(getActivity());
                eventAlertDialog.showAlertDialog(event, artist, new EventAlertDialog.OnAlertSetListener() {
                    @Override
                    public final void onAlertSet(long eventId) {
                        updateAlertButton(holder.alertText, eventId);
                    }
                });
            }
        });

        updateAlertButton(holder.alertText, event.getId());

        // The global 24-hour flag picks the formatter. The TBD setting replaces the whole "start -
        // end" range with "TBD" for every event.
        if (!AppSettings.getGlobalPrefs().isFlagEnabled(R.bool.GP_24_HOUR_TIME_ENABLED)) {
            String time = AppSettings.getAppPrefs().isTimeTbd() ? "TBD" : NetUtil.formatTime(event.getStartTime()) + " - " + NetUtil.formatTime(event.getEndTime());

            holder.timeText.setText(time);
        } else {
            String time = AppSettings.getAppPrefs().isTimeTbd() ? "TBD" : NetUtil.formatTime24Hour(event.getStartTime()) + " - " + NetUtil.formatTime24Hour(event.getEndTime());

            holder.timeText.setText(time);
        }


        List<ScheduleDay> days = ScheduleDay.getAll();

        // A titled schedule day replaces the weekday and hides the date. Otherwise the upper-cased
        // weekday is shown with a date pattern chosen by the app language.
        ScheduleDay day = findScheduleDay(event.getStartTime(), days);

        if (day == null || day.title == null || day.title.isEmpty()) {
            holder.dayText.setText(NetUtil.formatDayOfWeek(event.getStartTime()).toUpperCase(Locale.US));
            // English, and any language without its own branch, use "MMM dd". The listed languages
            // use their own patterns, some with quoted literal text.
            if (LocaleUtil.getLanguage() != LocaleUtil.Language.ENGLISH) {
                if (LocaleUtil.getLanguage() == LocaleUtil.Language.SPANISH) {
                    holder.dateText.setText(NetUtil.formatDate(event.getStartTime(), "',' dd  'de' MMM"));
                } else if (LocaleUtil.getLanguage() == LocaleUtil.Language.PORTUGUESE) {
                    holder.dateText.setText(NetUtil.formatDate(event.getStartTime(), "',' dd MMM"));
                } else if (LocaleUtil.getLanguage() == LocaleUtil.Language.FRENCH) {
                    holder.dateText.setText(NetUtil.formatDate(event.getStartTime(), " dd MMM"));
                } else if (LocaleUtil.getLanguage() == LocaleUtil.Language.GERMAN) {
                    holder.dateText.setText(NetUtil.formatDate(event.getStartTime(), "',' dd. MMM"));
                } else if (LocaleUtil.getLanguage() == LocaleUtil.Language.FINNISH) {
                    holder.dateText.setText(NetUtil.formatDate(event.getStartTime(), " dd. MMM"));
                } else if (LocaleUtil.getLanguage() == LocaleUtil.Language.CROATIAN) {
                    holder.dateText.setText(NetUtil.formatDate(event.getStartTime(), " dd. MMM"));
                } else {
                    holder.dateText.setText(NetUtil.formatDate(event.getStartTime(), "MMM dd"));
                }
            } else {
                holder.dateText.setText(NetUtil.formatDate(event.getStartTime(), "MMM dd"));
            }
        } else {
            holder.dayText.setText(day.title);
            holder.dateText.setVisibility(View.GONE);
        }

        if(event.multiArtist) {
            // The container is shown only for multi-artist events that have at least one
            // participant in the database. Its tag lets onClick open that event's participants.
            boolean eventHasArtists = Event.Queries.getParticipants(DatabaseManager.getDatabase(), event).size() > 0;

            if(eventHasArtists) {
                holder.multiContainer.setVisibility(View.VISIBLE);
                holder.multiContainer.setTag(event.getId());

                //Determine if we need to show multiple participants or just the event's participant list
                if(showingEventSchedule || AppSettings.getAppPrefs().isFlagEnabled(R.bool.AP_ALWAYS_SHOW_PARTICIPANT_NAMES)) {
                    // Full names joined by " | " appear in single-event mode or when the flag asks
                    // for them. Otherwise a default text or the event's own participant names are
                    // used.
                    holder.participantsText.setText(getArtistNames(event));
                } else {
                    holder.participantsText.setText(AppSettings.getAppPrefs().isFlagEnabled(R.bool.AP_USE_MULTI_ARTIST_DEFAULT_TXT) ? getString(R.string.artist_detail_multi_artist_default_text) : event.getParticipantNames());

                }
            } else {
                holder.multiContainer.setVisibility(View.GONE);
            }
        } else {
            holder.multiContainer.setVisibility(View.GONE);
        }

        // A missing URL and the literal string "null" both hide the tickets container.
        if(event.ticketUrl == null || event.ticketUrl.equals("null")) {
            holder.ticketsContainer.setVisibility(View.GONE);
        } else {
            holder.ticketsContainer.setVisibility(View.VISIBLE);
            holder.ticketsContainer.setTag(event.ticketUrl);
        }

        if (event.alertMessage != null && !event.alertMessage.equals("")) {
            holder.alertMessageContainer.setVisibility(View.VISIBLE);
            holder.alertMessageText.setText(event.alertMessage);
        } else {
            holder.alertMessageContainer.setVisibility(View.GONE);
        }

        if(event.youtubeUrl != null && !TextUtils.isEmpty(event.youtubeUrl)) {
            holder.registerContainer.setVisibility(View.VISIBLE);
        }

        // The register container is visible only when the event has a non-empty YouTube URL, and
        // only then does a tap pass that URL to the host.
        boolean showYoutubeContainer = event.youtubeUrl != null && !TextUtils.isEmpty(event.youtubeUrl);
        holder.registerContainer.setVisibility(showYoutubeContainer ? View.VISIBLE : View.GONE);

        if(showYoutubeContainer) {
            holder.registerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onClickYoutube(event.youtubeUrl);
                }
            });
        }


        // The stage id tag is set even if the name lookup fails. A stage missing from stageMap
        // yields null, the NullPointerException is caught and logged, and the stage container is
        // hidden.
        holder.stageContainer.setTag(event.getStageId());

        try{
            holder.stageText.setText(data.stageMap.get(event.getStageId()).name);
        } catch (NullPointerException e){
            Log.e(TAG, "NPE when setting stage text. EventId: " + event.getId());
            holder.stageContainer.setVisibility(View.GONE);
        }

        if(AppSettings.getAppPrefs().isReviewsEnabled()) {
            String reviewLabel = getString(R.string.review_label);
            // Only a count of exactly 1 uses the singular label. For example, 0 gives "0" plus the
            // plural label.
            String reviewLabels = event.reviewCount != 1 ? getString(R.string.reviews_label) : reviewLabel;

            if(this.eventTypeColor != null && !this.eventTypeColor.isEmpty() && !AppSettings.getAppPrefs().isFlagEnabled(R.bool.AP_HIDE_EVENT_TYPE_COLORING)) {
                // Adding 0.5 and truncating rounds a non-negative rating half up, so 3.5 becomes 4
                // and 3.4 becomes 3. The colored variant is drawn using the rating holder's first
                // child.
                int rating = (int) (event.rating+0.5);
                ViewGroup container = (ViewGroup) holder.ratingHolder.getChildAt(0);
                holder.ratingHolder.setRatingWithColor(rating, this.eventTypeColor, container);
            } else {
                holder.ratingHolder.setRating((int) (event.rating+0.5));
            }

            holder.reviewsText.setText(event.reviewCount + " " + reviewLabels);

            holder.reviewsContainer.setTag(eventId);

            holder.writeReviewContainer.setTag(eventId);
        } else {
            holder.reviewsContainer.setVisibility(View.GONE);
        }

        // The tickets-remaining text is hidden for every row.
        holder.ticketsRemainingText.setVisibility(View.GONE);

        // The icon, label and background all follow schedule.added. The background tint uses the
        // eventTypeColor just looked up for this row.
        holder.addText.setText(schedule.added ? R.string.my_schedule_added : R.string.my_schedule_add);
        holder.addImage.setImageResource(schedule.added ? R.drawable.event_detail_check_ic : R.drawable.event_detail_plus_ic);
        updateScheduleButton(holder.addButton, schedule);
    }

    private static ScheduleDay findScheduleDay(long startTime, List<ScheduleDay> days) {

        // Days are half-open [begin, end) and the first matching day wins. For example, with
        // begin 1000 and end 2000, a time of 2000 belongs to the next day. It returns null when no
        // day covers the time.
        for (ScheduleDay day : days) {
            if (day.begin <= startTime && startTime < day.end) {
                return day;
            }
        }

        return null;
    }

    /**
     * Queries the participants again and joins their names with " | ". Three artists give "A | B |
     * C", and no artists give an empty string.
     */
    private static String getArtistNames(Event event){
        List<Artist> artists = Event.Queries.getParticipants(DatabaseManager.getDatabase(), event);
        String artistNames = "";

        for(int i = 0; i < artists.size(); i++){
            artistNames += artists.get(i).getName();
            if(i < artists.size() - 1){
                artistNames += " | ";
            }
        }

        return artistNames;

    }

    @Override
    public final ModelData prepareData(ModelData rawData) {
        return rawData;
    }

    @Override
    public final ModelData loadArtistData() {

        ArtistData artistData = new ArtistData();

        try {
            artistData.artist = (Artist) ModelManager.getInstance().getModel(Model.ModelType.ARTIST, artistId, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        artistData.stageMap = Stage.getStageMap();
        artistData.events = new ArrayList<>();
        artistData.eventMap = new HashMap<>();

        // Each event that passes the filter goes into both eventMap and events, so both hold the
        // same set.
        for (long eventId: DatabaseQueries.getEventIdsForArtist(DatabaseManager.getDatabase(), artistId)) {
            try {
                Event event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, eventId, true);
                // Exclude non-matching events if filter is on
                if (!eventFilter.isFiltering() || eventFilter.matches(event.getEventTypeId())) {
                    artistData.eventMap.put(eventId, event);
                    artistData.events.add(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sort events chronologically
        Collections.sort(artistData.events, new Comparator<Event>() {
            @Override
            public final int compare(Event event, Event event1) {
                // Long.compare orders by start time without the overflow a subtraction could hit.
                // Collections.sort is stable, so events with equal start times keep their load
                // order.
                return Long.compare(event.getStartTime(), event1.getStartTime());
            }
        });

        return artistData;
    }

    @Override
    public final void onDataLoaded(ModelData dataLoaded) {
        // A null result means loadArtistData failed. Without an activity, nothing can be inflated.
        if (getActivity() == null || dataLoaded == null) {
            return;
        }

        // data is assigned before the removal check, so populateEvents can still read it later.
        data = (ArtistData) dataLoaded;

        if (isRemoving()) {
            return;
        }

        artist = data.artist;

        ImageUtil.loadImage(getActivity(), artist.imageUrl, headerImage, R.drawable.profile_default_header_bg);

        AnalyticsTracker.trackScreen(getActivity(), getString(R.string.analytics_screen_artist_detail), artist.getName());

        String likeLabel = (artist.getLikeCount() != 1) ? getString(R.string.likes_label) : getString(R.string.like_label);
        // The liked state shown in the header comes from this object, built before refreshLikes
        // runs.
        ArtistLike artistLike = new ArtistLike(artist.getId());

        ArrayList<TabItem> tabItems = new ArrayList<>();
        // The schedule tab is always present, and the about tab is added after it only when there
        // is content.
        tabItems.add(new TabItem(scheduleTab, getTab(TabConfig.TabType.SCHEDULE)));
        // The about tab is only shown when there is something to show in it
        if (hasShowInfo(showEvent) || (artist.bio != null && !artist.bio.equals("")) || artist.hasInstagram() || artist.hasTwitter()
                || artist.hasFacebook() || artist.hasSoundcloud() || artist.hasSpotify() || artist.hasYoutube()
                || !TextUtils.isEmpty(artist.websiteUrl)) {
            tabItems.add(new TabItem(aboutTab, getTab(TabConfig.TabType.ABOUT)));
        }

        this.setTabs(tabItems);

        // Titles are collected in the same order as the tabs.
        ArrayList<String> titles = new ArrayList<>();
        for(TabItem tabItem : tabItems) {
            titles.add(tabItem.title);
        }
        this.setTabTitles(titles);

        this.setOpeningTab(getString(R.string.artist_detail_opening_tab));

        String artistName = artist.getName();
        artist.refreshLikes();
        long likeCount = artist.getLikeCount();
        boolean isLiked = artistLike.isLiked;

        View headerView = getView().findViewById(R.id.profile_display_container);
        // Same header update as in likeArtist, with the subtitle cleared and the title set to the
        // artist name.
        HeaderHolder headerHolder = new HeaderHolder(headerView);
        setHeaderTitle(artistName);
        headerHolder.subtitleText.setText("");
        headerHolder.likeCount.setText(String.valueOf(likeCount));

        liked = isLiked;
        getActivity().supportInvalidateOptionsMenu();
        if(AppSettings.getAppPrefs().isLikesEnabled() && headerHolder.likeCount.getVisibility() != View.INVISIBLE){
            headerHolder.likeCount.setVisibility(View.VISIBLE);
        } else {
            headerHolder.likeCount.setVisibility(View.INVISIBLE);
        }

        super.refreshHeader();

        // A new about section is inflated on each load, and its tappable containers are routed to
        // onClick.
        aboutContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.profile_detail_about, null);
        ViewBinder.bindClicks(this, aboutContainer,
                R.id.artist_detail_about_read_container,
                R.id.artist_detail_about_soundcloud_container,
                R.id.artist_detail_about_instagram_container,
                R.id.artist_detail_about_spotify_container,
                R.id.artist_detail_about_video_container,
                R.id.artist_detail_about_twitter_container,
                R.id.artist_detail_about_website_container,
                R.id.artist_detail_about_facebook_container
        );

        AboutHolder aboutHolder = new AboutHolder(aboutContainer);
        aboutHolder.readMoreContainer.setOnClickListener(this);


        String bio = artist.bio;

        //This is where we bind information to the layout (bio and social)

        if (hasShowInfo(showEvent)) {
            String showInfo = showEvent.showInfo;

            if (showInfo != null && showInfo.length() > 1) {
                // White font tags become black, and both web views receive identical markup so
                // their measured heights can be compared.
                showInfo = showInfo.replace("<font color=\"white\">", "<font color=\"black\">");
                showInfo = NetUtil.wrapHtml(showInfo);
                showInfo = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + showInfo + "</div>";

                aboutHolder.shortBioWebView.loadDataWithBaseURL(null, showInfo, "text/html", "UTF-8", null);
                aboutHolder.fullBioWebView.loadDataWithBaseURL(null, showInfo, "text/html", "UTF-8", null);
                bioEmpty = false;

            } else {
                String emptyBio = getString(R.string.profile_no_description);

                aboutHolder.shortBioWebView.loadData(emptyBio, "text/html", null);
                aboutHolder.fullBioWebView.loadData(emptyBio, "text/html", null);
                bioEmpty = true;
            }

        } else {
            // A null bio, an empty string or a single space hides both the bio and the read-more
            // row.
            if (bio == null || bio.equals("") || bio.equals(" ")) {
                aboutHolder.bioContainer.setVisibility(View.GONE);
                aboutHolder.readMoreContainer.setVisibility(View.GONE);
            } else {
                String formattedBio = bio.replace("<font color=\"white\">", "<font color=\"black\">");
                formattedBio = NetUtil.wrapHtml(formattedBio);
                formattedBio = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + formattedBio + "</div>";
                aboutHolder.shortBioWebView.loadDataWithBaseURL(null, formattedBio, "text/html", "UTF-8", null);
                aboutHolder.fullBioWebView.loadDataWithBaseURL(null, formattedBio, "text/html", "UTF-8", null);
                bioEmpty = false;
            }
        }

        // For each link, the container's tag holds what onClick passes to the host. A container
        // without its link is hidden.
        if (artist.hasTwitter()) {

            aboutHolder.twitterContainer.setTag(artist.twitterHandle);
            aboutHolder.twitterText.setText("@" + artist.twitterHandle);

            bioEmpty = false;

        } else {
            aboutHolder.twitterContainer.setVisibility(View.GONE);
        }

        if (artist.hasSoundcloud()) {

            aboutHolder.soundcloudContainer.setTag(artist.soundcloudId);

            aboutHolder.soundcloudText.setText(R.string.artist_profile_about_play_soundcloud_button);

            bioEmpty = false;

        } else {
            aboutHolder.soundcloudContainer.setVisibility(View.GONE);
        }

        if (artist.hasSpotify()) {

            aboutHolder.spotifyContainer.setTag(artist.spotifyId);
            bioEmpty = false;

            aboutHolder.spotifyContainer.setVisibility(View.VISIBLE);

        } else {
            aboutHolder.spotifyContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(artist.websiteUrl)) {

            aboutHolder.websiteContainer.setTag(artist.websiteUrl);
            bioEmpty = false;

        } else {
            aboutHolder.websiteContainer.setVisibility(View.GONE);
        }

        if (artist.hasYoutube()) {
            // The tag holds a full watch URL built from youtubeId, which the video click passes on
            // unchanged.
            aboutHolder.youtubeContainer.setTag("http://www.youtube.com/watch?v=" + artist.youtubeId);
            bioEmpty = false;
        } else {
            aboutHolder.youtubeContainer.setVisibility(View.GONE);
        }

        // Unlike the other links, a Facebook link does not clear bioEmpty.
        if (artist.hasFacebook()) {

            aboutHolder.facebookContainer.setTag(artist.facebookId);

            aboutHolder.facebookText.setText("Facebook");

        } else {
            aboutHolder.facebookContainer.setVisibility(View.GONE);
        }

        if (artist.hasInstagram()) {

            aboutHolder.instagramContainer.setTag(artist.instagramId);
            bioEmpty = false;

        } else {

            aboutHolder.instagramContainer.setVisibility(View.GONE);
        }

        // The empty state is shown only when no bio text and no link other than Facebook is
        // present.
        if(bioEmpty) {
            aboutHolder.emptyState.setVisibility(View.VISIBLE);
        }

        addAboutSection(aboutContainer);

        aboutContainer.invalidate();

        // Runs after the about section is added, and before the web views are looked up below.
        populateEvents();

        String readMore = getString(R.string.artist_read_more);
        String readLess = getString(R.string.artist_read_less);

        // The web views and read-more views are looked up in the fragment's whole view, which
        // finds the ones inside the about section just added.
        bioExpandEnabled = AppSettings.getGlobalPrefs().isFlagEnabled(R.bool.GP_PROFILE_BIO_EXPANDED_ENABLED);

        shortBioWebView = (ProfileWebView) getView().findViewById(R.id.artist_detail_about_webview_s);
        fullBioWebView = (ProfileWebView) getView().findViewById(R.id.artist_detail_about_webview_u);
        readMoreText = (TextView) getView().findViewById(R.id.artist_detail_about_read_more);
        readMoreContainer = getView().findViewById(R.id.artist_detail_about_read_container);

        // Stores the first height each web view reports. Once both are known, the comparison runs
        // once. If the short view is not taller, only it is shown and read-more is hidden and
        // disabled. For example, heights 400 and 250 keep the toggle, and the mode picks which
        // view is visible.
        ProfileWebView.OnHeightMeasuredListener webCallback = new ProfileWebView.OnHeightMeasuredListener() {
            @Override
            public void onHeightMeasured(View view, int height) {

                if(view == shortBioWebView && shortBioHeight == -1) {
                    shortBioHeight = height;
                }

                if(view == fullBioWebView && fullBioHeight == -1) {
                    fullBioHeight = height;
                }

                if(shortBioHeight != -1 && fullBioHeight != -1 && !heightsMeasured) { //both webviews have loaded
                    heightsMeasured = true; //indicate that these heights were handled
                    if(shortBioHeight <= fullBioHeight) {
                        shortBioWebView.setVisibility(View.VISIBLE);
                        fullBioWebView.setVisibility(View.GONE);

                        readMoreText.setVisibility(View.GONE);
                        readMoreContainer.setClickable(false);
                    } else {
                        if(bioExpandEnabled) {
                            bioCollapsed = false;
                            shortBioWebView.setVisibility(View.VISIBLE);
                            fullBioWebView.setVisibility(View.GONE);
                        } else {
                            shortBioWebView.setVisibility(View.GONE);
                            fullBioWebView.setVisibility(View.VISIBLE);
                            bioCollapsed = true;
                        }
                    }
                }
            }
        };
        shortBioWebView.setCallback(webCallback);
        fullBioWebView.setCallback(webCallback);

        // This is the state until both heights arrive. In expand mode the label reads "read less".
        // Otherwise both web views stay visible with "read more" until the callback hides one.
        if (bioExpandEnabled) {
            bioCollapsed = false;

            readMoreText.setText(readLess);

        } else {
            shortBioWebView.setVisibility(View.VISIBLE);
            fullBioWebView.setVisibility(View.VISIBLE);
            readMoreText.setText(readMore);
            bioCollapsed = true;
        }

        // Called last, after the tabs, header, about section and schedule are all bound.
        finishLoading();
    }

    protected final void updateAlertButton(TextView alertButton, long eventId) {
        // The alert store decides the label. A set alert uses the app's gradient color, and an
        // unset one uses a fixed gray.
        if (AppSettings.getAlertStore().isAlertSet(eventId)) {
            alertButton.setTextColor(getResources().getColor(R.color.profile_main_gradient_start));
            alertButton.setText(getString(R.string.artist_alert_is_set));
        } else {
            alertButton.setTextColor(Color.parseColor("#4f4f4f"));
            alertButton.setText(getString(R.string.artist_set_alert));
        }
    }

    /**
     * A fresh background drawable is fetched on each call. An added event gets a gray multiply
     * tint. Otherwise it gets the stored event type color or the app's default color.
     */
    private void updateScheduleButton(View scheduleButton, EventSchedule schedule) {
        Drawable dr;

        if (schedule.added) {
            //This section is for already added events.
            dr = getResources().getDrawable(R.drawable.prim_btn_blank);
            dr.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

        }
        //This section is for events that have not been added to the schedule
        else {
            dr = getResources().getDrawable(R.drawable.prim_btn_blank);

            // This uses the color stored by the row most recently bound, including when called
            // from onClick.
            if(this.eventTypeColor != null && !this.eventTypeColor.isEmpty() && !AppSettings.getAppPrefs().isFlagEnabled(R.bool.AP_HIDE_EVENT_TYPE_COLORING)) {
                dr.setColorFilter(Color.parseColor(this.eventTypeColor), PorterDuff.Mode.SRC_ATOP);
            } else {
                dr.setColorFilter(AppSettings.getAppPrefs().getDefaultColor(), PorterDuff.Mode.MULTIPLY);
            }
        }
        NetUtil.setBackground(scheduleButton, dr);
    }

    /**
     * Shares the current artist and records the share in analytics.
     */
    public void onClickShare() {
        new ShareHelper(getActivity()).shareArtist(artist);
        AnalyticsTracker.trackEvent(getActivity(), getString(R.string.analytics_category_artist_sharing), getString(R.string.analytics_action_native_share), artist.getName());
    }

    /*          Inner types         */

    public interface ArtistActionListener {
        /**
         * The stage id from the row's stage container tag.
         */
        void onEventStageClicked(long stageId);

        void onClickSoundcloud(String soundcloudId);

        void onEventMultiClicked(long eventId);

        void onClickSpotify(String spotifyUri);

        void onEventReviewsClicked(long eventId);

        void onClickInstagram(String instagramUrl);

        void onEventTypeClicked(long eventTypeId);

        void onClickWebsite(String url);

        /**
         * The event's YouTube URL, sent from the row's register container listener.
         */
        void onClickYoutube(String youtubeUrl);

        void onClickTwitter(String twitterHandle);

        void onClickFacebook(String facebookId);

        void onClickTickets(String url);

        /**
         * The watch URL built from the artist's YouTube id in onDataLoaded.
         */
        void onClickVideo(String videoUrl);

        void onClickWriteReview(long eventId);
    }

    /**
     * Holds the child views of one artist_detail_schedule row. They are looked up once when the
     * row is created and stored as the row's tag.
     */
    protected static final class ScheduleViewHolder {

        public View itemView;
        public View addButton;
        public ImageView addImage;
        public TextView addText;
        public TextView timeText;
        public TextView stageText;
        public RelativeLayout stageContainer;
        public TextView participantsText;
        public ViewGroup multiContainer;
        public ViewGroup alertContainer;
        public TextView alertText;
        public ViewGroup ticketsContainer;
        public TextView dayText;
        public TextView dateText;
        public ViewGroup alertMessageContainer;
        public TextView alertMessageText;
        public ViewGroup reviewsContainer;
        public ViewGroup writeReviewContainer;
        public RatingHolder ratingHolder;
        public TextView reviewsText;
        public TextView ticketsRemainingText;
        public View sideColorView;
        public TextView eventTypeText;
        public RelativeLayout eventTypeContainer;
        public RelativeLayout registerContainer;


        public ScheduleViewHolder(View view) {
            itemView = view;

            addButton = view.findViewById(R.id.artist_detail_schedule_add_btn);
            addImage = (ImageView) view.findViewById(R.id.artist_detail_schedule_add_img);
            addText = (TextView) view.findViewById(R.id.artist_detail_schedule_add_txt);
            timeText = (TextView) view.findViewById(R.id.artist_detail_schedule_time);
            stageText = (TextView) view.findViewById(R.id.artist_detail_schedule_event_stage);
            stageContainer = (RelativeLayout) view.findViewById(R.id.artist_detail_schedule_stage_container);
            participantsText = (TextView) view.findViewById(R.id.artist_detail_schedule_multi_participants);
            multiContainer = (ViewGroup) view.findViewById(R.id.artist_detail_schedule_multi_container);
            alertContainer = (ViewGroup) view.findViewById(R.id.artist_detail_schedule_alert_container);
            alertText = (TextView) view.findViewById(R.id.artist_detail_schedule_alert_text);
            ticketsContainer = (ViewGroup) view.findViewById(R.id.artist_detail_schedule_tickets_container);
            dayText = (TextView) view.findViewById(R.id.artist_detail_schedule_day);
            dateText = (TextView) view.findViewById(R.id.artist_detail_schedule_date);
            alertMessageContainer = (ViewGroup) view.findViewById(R.id.artist_detail_schedule_alert_message_container);
            alertMessageText = (TextView) view.findViewById(R.id.artist_detail_schedule_alert_message_txt);
            reviewsContainer = (ViewGroup) view.findViewById(R.id.artist_detail_schedule_reviews_container);
            writeReviewContainer = (ViewGroup) view.findViewById(R.id.artist_detail_schedule_write_review_container);
            ratingHolder = (RatingHolder) view.findViewById(R.id.artist_detail_rating);
            reviewsText = (TextView) view.findViewById(R.id.artist_detail_reviews);
            ticketsRemainingText = (TextView) view.findViewById(R.id.artist_detail_schedule_tickets_remaining);
            sideColorView = view.findViewById(R.id.event_type_side_color);
            eventTypeText = (TextView) view.findViewById(R.id.event_list_item_type);
            eventTypeContainer = (RelativeLayout) view.findViewById(R.id.artist_detail_schedule_event_type_container);
            registerContainer = (RelativeLayout) view.findViewById(R.id.artist_detail_schedule_register_container);
        }
    }
}
