/*
 * Defines the app's SQLite schema as a static list of table-creation statements, built once from
 * literal SQL and the model classes' table definitions, which createTables runs in order on a new
 * database. upgradeDatabase brings an existing schema up to VERSION by adding, in ascending order,
 * the columns and tables each later version introduced. Schemas at version 7 or below are reset
 * instead of being migrated. The version-taking constructor puts the version into the database
 * name, and getVersion returns VERSION.
 */
package com.bridania.master.database;

import android.content.Context;
import android.util.Log;

import com.bridania.master.R;
import com.bridania.master.facebook.sharing.PendingLinkShare;
import com.bridania.master.facebook.sharing.PendingPhotoShare;
import com.bridania.master.facebook.sharing.PendingShare;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.model.ArtistLink;
import com.bridania.master.model.ArtistMember;
import com.bridania.master.model.Category;
import com.bridania.master.model.EventType;
import com.bridania.master.model.Favorite;
import com.bridania.master.model.FeaturedEvent;
import com.bridania.master.model.FeaturedNews;
import com.bridania.master.model.Feed;
import com.bridania.master.model.Genre;
import com.bridania.master.model.Lineup;
import com.bridania.master.model.LineupArtist;
import com.bridania.master.model.MapPinItemReview;
import com.bridania.master.model.MapPinType;
import com.bridania.master.model.Message;
import com.bridania.master.model.Offer;
import com.bridania.master.model.Photo;
import com.bridania.master.model.PhotoAlbum;
import com.bridania.master.model.Review;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.model.Sponsor;
import com.bridania.master.model.Stage;
import com.bridania.master.model.StageLocation;
import com.bridania.master.model.Survey;
import com.bridania.master.model.Tag;
import com.bridania.master.model.Ticket;
import com.bridania.master.model.TweetSchemas;
import com.bridania.master.model.Venue;
import com.bridania.master.model.Video;
import com.bridania.master.proximity.manager.geofence.Geofence;
import com.bridania.master.settings.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppDatabase extends Database {

    private static final String TAG = AppDatabase.class.getSimpleName();

    /**
     * Current schema version. A schema change needs a higher value here, a matching step in
     * upgradeDatabase for existing installs, and the same change in the create statements for
     * fresh installs.
     */
    static final int VERSION = 40;

    /**
     * Filled once by the static initializer and then only read. The literal statements all use IF
     * NOT EXISTS, so running them leaves any table that already exists untouched.
     */
    private static final List<String> createStatements = new ArrayList<>();

    static {
        // The literal Artists, Events, POI, News and MapPinItemType definitions already contain
        // every column that the upgrade steps add, such as SpotifyTrackUri, AbsoluteStartTime,
        // IsFavorited and DeepLinkUrl. Because of this, a fresh install needs no upgrade.
        createStatements.addAll(Arrays.asList("CREATE TABLE IF NOT EXISTS Artists(ArtistId INTEGER PRIMARY KEY,ArtistName TEXT,ArtistTitle TEXT,ArtistCompany TEXT,Likes INTEGER,IsLiked INTEGER,IsDirty INTEGER,LikedTime INTEGER,IsFeatured BOOLEAN,FeaturedSortOrder INTEGER,ArtistBio TEXT,ShoutOut TEXT,Twitter TEXT,SoundCloud TEXT,SpotifyTrackUri TEXT,InstagramUrl TEXT,IsRemoved INTEGER,Video TEXT,Website TEXT,OriginalImage TEXT,MasterImage TEXT,ListViewImage TEXT,SmallImage TEXT,BigImage TEXT,TimelineArtistId INTEGER,TimelineLineupId INTEGER,IsLineup INTEGER,IsMultiArtist INTEGER,Facebook TEXT)",
                "CREATE TABLE IF NOT EXISTS Events(EventId INTEGER PRIMARY KEY,EventTypeId \t\t\tINTEGER,StageId \t\t\t\tINTEGER,ArtistId \t\t\tINTEGER,EventTitle \t\t\tTEXT,StartTime \t\t\tINTEGER,EndTime \t\t\t\tINTEGER,Scheduled \t\t\tINTEGER,IsScheduled \t\t\tINTEGER,IsDirty \t\t\t\tINTEGER,ScheduledTime \t\tINTEGER,IsMultiArtist \t\tINTEGER,TicketingUrl\t\t\tSTRING,ShowInfo TEXT,AlertMessage TEXT,IsFeatured INTEGER,TicketStatus TEXT,IsPaidEvent INTEGER,NumberOfReviews INTEGER,AverageRating DOUBLE,DoorDate INTEGER,venueName TEXT,venueAddress TEXT,venueCity TEXT,venueState TEXT,venueZip TEXT,EventCapacity DOUBLE,TicketsAvailable DOUBLE,Waitlisted INTEGER,SchedulingServiceEventId INTEGER,AbsoluteStartTime INTEGER,AbsoluteEndTime INTEGER,RegistrationUrl)",
                ArtistLink.TABLE.getCreateStatement(),
                ArtistMember.TABLE.getCreateStatement(),
                Category.TABLE.getCreateStatement(),
                EventType.TABLE.getCreateStatement(),
                Favorite.TABLE.getCreateStatement(),
                FeaturedEvent.TABLE.getCreateStatement(),
                Feed.TABLE.getCreateStatement(),
                Genre.TABLE.getCreateStatement(),
                Lineup.TABLE.getCreateStatement(),
                LineupArtist.TABLE.getCreateStatement(),
                "CREATE TABLE IF NOT EXISTS MapPinCategories(MapPinCategoryId INTEGER PRIMARY KEY, SortOrder INTEGER, MapPinCategoryName TEXT, CategoryColor TEXT)",
                "CREATE TABLE IF NOT EXISTS MapPinItem(MapPinItemId INTEGER PRIMARY KEY,IsRemoved INTEGER,Likes INTEGER,MapPinId INTEGER,MapPinItemBigImageUrl TEXT,MapPinItemDescription TEXT,MapPinItemListViewImageUrl TEXT,MapPinItemMasterImageUrl TEXT,MapPinItemName TEXT,MapPinItemOriginalImageUrl TEXT,MapPinItemPrice DOUBLE,MapPinItemSmallImageUrl TEXT,MapPinItemSort INTEGER,Tries INTEGER,MapPinItemAverageRating DOUBLE,NumberOfReviews INTEGER,IsUserMenu INTEGER,IsUserTried INTEGER,IsDirty INTEGER,TriedTime INTEGER,PriceFrom DOUBLE,PriceTo DOUBLE)",
                MapPinItemReview.TABLE.getCreateStatement(),
                "CREATE TABLE IF NOT EXISTS MapPinItemType(MapPinItemTypeId INTEGER PRIMARY KEY,MapPinItemId INTEGER,SubTypeId INTEGER)",
                MapPinType.TABLE.getCreateStatement(),
                Message.TABLE.getCreateStatement(),
                "CREATE TABLE IF NOT EXISTS News(NewsId INTEGER PRIMARY KEY,NewsTitle TEXT,NewsText TEXT,AddDate INTEGER,CreatedDate INTEGER,FeedId INTEGER,LisnrContentType TEXT,LisnrContentUrl TEXT,DeepLinkUrl TEXT,IsFeatured BOOLEAN,SmallImageUrl TEXT,BigImageUrl TEXT)",
                Offer.TABLE.getCreateStatement(),
                Photo.TABLE.getCreateStatement(),
                PhotoAlbum.TABLE.getCreateStatement(),
                "CREATE TABLE IF NOT EXISTS POI(MapPinId INTEGER PRIMARY KEY,MapPinTypeId INTEGER,MapPinName TEXT,MapPinDescription TEXT,Lat REAL,Long REAL,MapPinCommonLocation TEXT,IsRemoved INTEGER,IsFavorited BOOLEAN,BigImageUrl TEXT,ListViewImageUrl TEXT,MasterImageUrl TEXT,OriginalImageUrl TEXT,SmallImageUrl TEXT,TwitterHandle TEXT,MapPinTypeDisplayName TEXT,ReviewCount INTEGER,AverageRating DOUBLE,MapPinWebsite TEXT, BoothCode TEXT,Facebook TEXT,Instagram TEXT,LikedTime TEXT,IsDirty BOOLEAN)",
                Tag.TABLE.getCreateStatement(),
                Review.TABLE.getCreateStatement(),
                ScheduleDay.TABLE.getCreateStatement(),
                Sponsor.TABLE.getCreateStatement(),
                Stage.TABLE.getCreateStatement(),
                StageLocation.TABLE.getCreateStatement(),
                "CREATE TABLE IF NOT EXISTS SubType(SubTypeId INTEGER PRIMARY KEY,SubTypeName TEXT,IsRemoved BOOLEAN)",
                Survey.TABLE.getCreateStatement(),
                Ticket.TABLE.getCreateStatement(),
                Venue.TABLE.getCreateStatement(),
                Video.TABLE.getCreateStatement(),
                new PendingShare().getCreateTableSql(),
                new PendingPhotoShare().getCreateTableSql(),
                new PendingLinkShare().getCreateTableSql(),
                MapConfiguration.TABLE.getCreateStatement(),
                Geofence.TABLE.getCreateStatement(),
                FeaturedNews.TABLE.getCreateStatement()));
        // The tweet tables come as an array of statements and are appended after all the others.
        createStatements.addAll(Arrays.asList(TweetSchemas.CREATE_STATEMENTS));
    }

    AppDatabase(Context context, int version) {
        // The name is the stored prefix, a hyphen and the version, so prefix P with version 40
        // gives P-40. Each version number therefore maps to its own database name.
        this(context, AppSettings.getGlobalPrefs().getSetting(R.string.GP_DB_NAME_PREFIX_APP) + "-" + version);
    }

    public AppDatabase(Context context, String name) {
        super(context, name);
    }

    /**
     * The steps are cumulative, and every step whose threshold is above oldVersion runs, lowest
     * threshold first. For example, going from 33 to 40 runs the steps for 34, 35, 36, 37, 38, 39
     * and 40 in that order. An oldVersion above newVersion changes nothing, and newVersion is
     * returned in every case.
     */
    @Override
    protected int upgradeDatabase(int oldVersion, int newVersion) {
        if (oldVersion <= 7) {
            // Schemas this old go to resetDatabase instead of being altered column by column.
            resetDatabase();
        } else if (oldVersion <= newVersion) {
            if (oldVersion < 23) {
                addEventAbsoluteTimeColumns();
            }
            if (oldVersion < 24) {
                addPoiWebsiteColumn();
            }
            if (oldVersion < 25) {
                addMapPinItemTypeColumns();
            }
            if (oldVersion < 32) {
                addSponsorImageColumn();
            }
            if (oldVersion < 33) {
                addSpotifyUriColumn();
            }
            if (oldVersion < 34) {
                addInstagramUrlColumn();
            }
            if (oldVersion < 35) {
                addPoiFavoritedColumn();
            }
            if (oldVersion < 36) {
                // Each step catches its own failure, such as an ALTER for a column that already
                // exists, logs it and lets later steps run. If the first statement throws, the
                // rest of that step is skipped.
                try {
                    execSql("ALTER TABLE News ADD COLUMN LisnrContentType TEXT");
                    execSql("ALTER TABLE News ADD COLUMN LisnrContentUrl TEXT");
                } catch (Exception e) {
                    Log.e(TAG, "Upgrade to version 36 failed", e);
                }
            }
            if (oldVersion < 37) {
                try {
                    execSql("ALTER TABLE POI ADD COLUMN LikedTime TEXT");
                    execSql("ALTER TABLE POI ADD COLUMN IsDirty BOOLEAN");
                } catch (Exception e) {
                    Log.e(TAG, "Upgrade to version 37 failed", e);
                }
            }
            if (oldVersion < 38) {
                try {
                    execSql("ALTER TABLE News ADD COLUMN DeepLinkUrl TEXT");
                } catch (Exception e) {
                    // This step only prints the stack trace instead of logging under TAG.
                    e.printStackTrace();
                }
            }
            if (oldVersion < 39) {
                try {
                    // The FeaturedNews table is created before News gets its featured and image
                    // columns. If the create throws, none of the three ALTERs in this step run.
                    execSql(FeaturedNews.TABLE.getCreateStatement());
                    execSql("ALTER TABLE News ADD COLUMN IsFeatured BOOLEAN");
                    execSql("ALTER TABLE News ADD COLUMN SmallImageUrl TEXT");
                    execSql("ALTER TABLE News ADD COLUMN BigImageUrl TEXT");
                } catch (Exception e) {
                    Log.e(TAG, "Upgrade to version 39 failed", e);
                }
            }
            if (oldVersion < 40) {
                try {
                    // The ScheduleDay create runs first so the ALTER has a table to act on even
                    // where that table did not exist before.
                    execSql(ScheduleDay.TABLE.getCreateStatement());
                    execSql("ALTER TABLE " + ScheduleDay.TABLE.getTableName() + " ADD COLUMN ScheduleDayTitle TEXT");
                } catch (Exception e) {
                    Log.e(TAG, "Upgrade to version 40 failed", e);
                }
            }
        }
        // The returned value is newVersion even when a step's exception was caught and logged
        // above.
        return newVersion;
    }

    @Override
    protected void createTables() {
        // Statements run in list order. An exception from execSql is not caught here, so it
        // propagates and stops the remaining statements.
        for (String createStatement : createStatements) {
            execSql(createStatement);
        }
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    /**
     * Runs for versions below 23. Both columns share one try, so if the first ALTER fails, the
     * second is skipped and the failure is only logged.
     */
    protected void addEventAbsoluteTimeColumns() {
        try {
            execSql("ALTER TABLE Events ADD COLUMN AbsoluteStartTime INTEGER");
            execSql("ALTER TABLE Events ADD COLUMN AbsoluteEndTime INTEGER");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 23 failed", e);
        }
    }

    /**
     * Runs for versions below 24. A failure, for example a column that is already there, is logged
     * and upgrading goes on.
     */
    protected void addPoiWebsiteColumn() {
        try{
            execSql("ALTER TABLE POI ADD COLUMN MapPinWebsite TEXT");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 24 failed", e);
        }
    }

    /**
     * Runs for versions below 25. It adds the two link columns that the fresh MapPinItemType
     * definition already has.
     */
    protected void addMapPinItemTypeColumns() {
        try{
            execSql("ALTER TABLE MapPinItemType ADD COLUMN MapPinItemId INTEGER");
            execSql("ALTER TABLE MapPinItemType ADD COLUMN SubTypeId INTEGER");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 25 failed", e);
        }
    }

    /**
     * The table name comes from the Sponsor model rather than a literal, so this statement follows
     * that definition's name.
     */
    protected void addSponsorImageColumn() {
        try{
            execSql("ALTER TABLE "+Sponsor.TABLE.getTableName()+" ADD COLUMN SponsorImage2x TEXT");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 32 failed", e);
        }
    }

    /**
     * Runs for versions below 33. It adds the column that the literal Artists definition already
     * includes for fresh installs.
     */
    protected void addSpotifyUriColumn() {
        try{
            execSql("ALTER TABLE Artists ADD COLUMN SpotifyTrackUri TEXT");
        } catch (Exception e){
            Log.e(TAG, "Upgrade to version 33 failed", e);
        }
    }

    /**
     * Runs for versions below 34. Like the other single-column steps, it logs a failure rather
     * than throwing, so the later steps still run.
     */
    protected void addInstagramUrlColumn() {
        try {
            execSql("ALTER TABLE Artists ADD COLUMN InstagramUrl TEXT");
        } catch (Exception e){
            Log.e(TAG, "Upgrade to version 34 failed", e);
        }
    }

    /**
     * Runs for versions below 35. It adds the POI favorite flag that the literal POI definition
     * already declares.
     */
    protected void addPoiFavoritedColumn() {
        try{
            execSql("ALTER TABLE POI ADD COLUMN IsFavorited BOOLEAN");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 35 failed", e);
        }
    }
}
