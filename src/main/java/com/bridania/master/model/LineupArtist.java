/*
 * Maps rows of the LineupArtist table to LineupArtist objects, each linking one artist to one
 * lineup at a given position. TABLE registers the four columns and supplies the create statement,
 * and its createModel copies the cursor's current row into a new object.
 * Event.Queries.getParticipants joins this table to Artists on ArtistId and to Lineup on LineupId,
 * then sorts by SortOrder.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * One artist of a lineup, in lineup order, read from the LineupArtist table.
 */
public final class LineupArtist extends Model {

    private long id;
    /**
     * Matches Lineup.LineupId in the participants join.
     */
    public long lineupId;
    /**
     * Matches Artists.ArtistId in the participants join.
     */
    public long artistId;
    /**
     * Position within the lineup; getParticipants sorts on it in ascending order, so rows with 1,
     * 2 and 3 list in that order, while equal values have no defined order between them.
     */
    public long sortOrder;

    public static final ModelTable TABLE = new LineupArtistTable();
    private static final class LineupArtistTable extends ModelTable {

        private LineupArtistTable() {
            super();
            addColumn("LineupArtistId", new IntegerColumn("LineupArtistId"));
            addColumn("LineupId", new IntegerColumn("LineupId"));
            addColumn("ArtistId", new IntegerColumn("ArtistId"));
            addColumn("SortOrder", new IntegerColumn("SortOrder"));
        }

        @Override
        public final String getIdColumn() {
            return "LineupArtistId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("LineupArtist");
        }

        @Override
        public final String getCreateStatement() {
            // No unique constraint here, so the same artist can appear more than once in one
            // lineup.
            return "CREATE TABLE IF NOT EXISTS LineupArtist(LineupArtistId INTEGER PRIMARY KEY,LineupId INTEGER,ArtistId INTEGER,SortOrder INTEGER)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.LINEUP_ARTIST;
        }

        @Override
        public final String getTableName() {
            return "LineupArtist";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final LineupArtist m = new LineupArtist();
            m.id = getLong(cursor, "LineupArtistId");
            m.lineupId = getLong(cursor, "LineupId");
            m.artistId = getLong(cursor, "ArtistId");
            m.sortOrder = getLong(cursor, "SortOrder");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.LINEUP_ARTIST;
    }
}
