/*
 * Builds a profile screen: onCreateView inflates the layout and keeps its parts, then the subclass
 * fills the header, registers tab items with setTabs, puts title buttons in the tab bar with
 * setTabTitles and picks the visible one with setOpeningTab. Tab buttons and tab items are tied
 * only by equal titles, kept as each button's tag, so a click shows the item whose title matches.
 * The liked flag feeds both the header's selected state and the like menu title, and the options
 * menu hands like and share to the subclass's likeArtist and onClickShare.
 */
package com.bridania.master.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.settings.TabConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile screen: a header with image, title, subtitle and like count, then tabs for the
 * schedule and the about section. Its options menu likes and shares what it shows.
 */
public abstract class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read by refreshHeader and onCreateOptionsMenu; nothing here changes it, so a subclass sets
     * it before calling either.
     */
    protected boolean liked;
    protected ImageView headerImage;
    protected View scheduleTab;
    protected View aboutTab;
    protected ViewGroup scheduleContainer;

    /**
     * The same view as aboutTab, so about sections go straight into that tab.
     */
    private ViewGroup aboutContainer;
    private ViewGroup tabBar;
    private View progress;
    /**
     * Replaced by setTabs; empty until then, so setOpeningTab shows nothing before it.
     */
    private List<TabItem> tabs = new ArrayList<TabItem>();

    public abstract boolean isLikeEnabled();

    /** Whether the profile offers adding what it shows to the schedule. */
    public abstract boolean isScheduleEnabled();

    public abstract boolean isSharingEnabled();

    protected abstract void likeArtist();

    public abstract void onClickShare();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's options menu methods are not called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields below stay null until this runs, so the setters further down need the
        // view created first.
        final View root = inflater.inflate(R.layout.profile_fragment, container, false);
        headerImage = (ImageView) root.findViewById(R.id.profile_header_image);
        scheduleTab = root.findViewById(R.id.profile_schedule_tab);
        aboutTab = root.findViewById(R.id.profile_about_tab);
        scheduleContainer = (ViewGroup) root.findViewById(R.id.profile_schedule_container);
        aboutContainer = (ViewGroup) aboutTab;
        tabBar = (ViewGroup) root.findViewById(R.id.profile_tabs);
        progress = root.findViewById(R.id.profile_progress);
        return root;
    }

    /** The host activity as the given listener type, or null when it is not one. */
    protected <T> T getListener(Class<T> listenerType) {
        final Activity activity = getActivity();
        // A detached fragment has a null activity, which isInstance rejects, so this also gives
        // null then.
        return listenerType.isInstance(activity) ? listenerType.cast(activity) : null;
    }

    public String getTab(TabConfig.TabType type) {
        // Any type other than SCHEDULE gets the about label.
        return getString(type == TabConfig.TabType.SCHEDULE ? R.string.tab_schedule : R.string.tab_about);
    }

    /** Shows these tabs only. */
    public void setTabs(List<TabItem> tabItems) {
        // Copies the list, so later changes to the caller's list do not reach the tabs; both
        // built-in tab views stay hidden until showTab makes one visible.
        tabs = new ArrayList<TabItem>(tabItems);
        scheduleTab.setVisibility(View.GONE);
        aboutTab.setVisibility(View.GONE);
    }

    /** Puts a button for each title in the tab bar. */
    public void setTabTitles(List<String> titles) {
        // Removing the old buttons first makes a second call replace the bar rather than add to
        // it.
        tabBar.removeAllViews();
        for (String title : titles) {
            final TextView button = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.profile_tab, tabBar, false);
            button.setText(title);
            // The tag is what onClick and showTab compare with tab titles.
            button.setTag(title);
            button.setOnClickListener(this);
            tabBar.addView(button);
        }
    }

    /** Shows the tab with that title, else the first. */
    public void setOpeningTab(String title) {
        // For tabs titled Schedule and About, "About" opens About and an unknown title opens
        // Schedule; with duplicate titles the last match wins, and an empty list shows nothing.
        TabItem opening = tabs.isEmpty() ? null : tabs.get(0);
        for (TabItem tab : tabs) {
            if (tab.title.equals(title)) {
                opening = tab;
            }
        }
        if (opening != null) {
            showTab(opening);
        }
    }

    private void showTab(TabItem shown) {
        for (TabItem tab : tabs) {
            // Only the given tab's view stays visible; every other registered tab view is hidden.
            tab.view.setVisibility(tab == shown ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Marks the button whose tag equals the tab's title as selected and clears the rest.
            tabBar.getChildAt(i).setSelected(shown.title.equals(tabBar.getChildAt(i).getTag()));
        }
    }

    @Override
    public void onClick(View view) {
        for (TabItem tab : tabs) {
            // A button with no matching tab does nothing; with duplicate titles each match is
            // shown in turn, leaving the last one visible.
            if (tab.title.equals(view.getTag())) {
                showTab(tab);
            }
        }
    }

    public void setHeaderTitle(String title) {
        // getView is null before onCreateView and after the view is destroyed, so call this only
        // while the view exists.
        new HeaderHolder(getView().findViewById(R.id.profile_display_container)).titleText.setText(title);
    }

    /** Shows the liked state in the header. */
    public void refreshHeader() {
        // Only the selected state changes; the like count's text is left as it is.
        new HeaderHolder(getView().findViewById(R.id.profile_display_container)).likeCount.setSelected(liked);
    }

    public void addScheduleView(View view) {
        scheduleContainer.addView(view);
    }

    public void addAboutSection(View view) {
        aboutContainer.addView(view);
    }

    /** Hides the progress indicator once the data is shown. */
    public void finishLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile_menu, menu);
        final MenuItem like = menu.findItem(R.id.menu_like);
        like.setVisible(isLikeEnabled());
        // The title reflects liked at the time the menu is built.
        like.setTitle(liked ? R.string.unlike_label : R.string.like_action);
        menu.findItem(R.id.menu_share).setVisible(isSharingEnabled());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_like) {
            // Returning true marks the item as handled, so it is not passed on.
            likeArtist();
            return true;
        } else if (item.getItemId() == R.id.menu_share) {
            onClickShare();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * title must equal a button title from setTabTitles for clicks and the selected state to reach
     * this tab.
     */
    public static class TabItem {
        public final View view;
        public final String title;

        public TabItem(View view, String title) {
            this.view = view;
            this.title = title;
        }
    }

    /**
     * Looks up the header's text views inside the given view; a view without these ids leaves the
     * fields null.
     */
    public static class HeaderHolder {
        public final TextView titleText;
        public final TextView subtitleText;
        public final TextView likeCount;

        public HeaderHolder(View header) {
            titleText = (TextView) header.findViewById(R.id.profile_header_title);
            subtitleText = (TextView) header.findViewById(R.id.profile_header_subtitle);
            likeCount = (TextView) header.findViewById(R.id.profile_header_like_count);
        }
    }

    /**
     * Looks up each about-section view by id inside the given view, for a subclass to fill.
     */
    public static class AboutHolder {
        public final View bioContainer;
        public final ProfileWebView shortBioWebView;
        public final ProfileWebView fullBioWebView;
        public final View readMoreContainer;
        public final View twitterContainer;
        public final TextView twitterText;
        public final View soundcloudContainer;
        public final TextView soundcloudText;
        public final View spotifyContainer;
        public final View websiteContainer;
        public final View youtubeContainer;
        public final View facebookContainer;
        public final TextView facebookText;
        public final View instagramContainer;
        public final View emptyState;

        public AboutHolder(View about) {
            bioContainer = about.findViewById(R.id.artist_detail_about_bio_container);
            shortBioWebView = (ProfileWebView) about.findViewById(R.id.artist_detail_about_webview_s);
            fullBioWebView = (ProfileWebView) about.findViewById(R.id.artist_detail_about_webview_u);
            readMoreContainer = about.findViewById(R.id.artist_detail_about_read_container);
            twitterContainer = about.findViewById(R.id.artist_detail_about_twitter_container);
            twitterText = (TextView) about.findViewById(R.id.artist_detail_about_twitter_text);
            soundcloudContainer = about.findViewById(R.id.artist_detail_about_soundcloud_container);
            soundcloudText = (TextView) about.findViewById(R.id.artist_detail_about_soundcloud_text);
            spotifyContainer = about.findViewById(R.id.artist_detail_about_spotify_container);
            websiteContainer = about.findViewById(R.id.artist_detail_about_website_container);
            youtubeContainer = about.findViewById(R.id.artist_detail_about_video_container);
            facebookContainer = about.findViewById(R.id.artist_detail_about_facebook_container);
            facebookText = (TextView) about.findViewById(R.id.artist_detail_about_facebook_text);
            instagramContainer = about.findViewById(R.id.artist_detail_about_instagram_container);
            emptyState = about.findViewById(R.id.artist_detail_about_empty);
        }
    }

    /** Animates a view's height from what it is to the target height. */
    public static class SizeAnimation extends Animation {
        private final View view;
        private final int targetHeight;
        /**
         * Taken in initialize, so the animation starts from the height the view has when it
         * begins, not when it is built.
         */
        private int startHeight;

        /** expand tells the direction; the view goes to the height either way. */
        public SizeAnimation(View view, int height, boolean expand) {
            this.view = view;
            this.targetHeight = height;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            startHeight = view.getHeight();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // From 100 to 300, an interpolated time of 0.5 gives 100 + 200 × 0.5 = 200; the layout
            // is requested each frame to apply it.
            view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            view.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation system that the view's size changes while it runs.
            return true;
        }
    }
}
