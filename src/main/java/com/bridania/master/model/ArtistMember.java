/*
 * Maps one ArtistMembers row, a member name tied to an artist through its ArtistId, using the
 * nested table's column list and createModel.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A member of an artist's band, read from the ArtistMembers table.
 */
public final class ArtistMember extends Model {

    /**
     * The ArtistMemberId column, returned by getId.
     */
    private long id;
    public long artistId;
    public String name;

    /**
     * A single table description shared by every member; its constructor registers the three
     * columns.
     */
    public static final ModelTable TABLE = new ArtistMemberTable();
    private static final class ArtistMemberTable extends ModelTable {

        private ArtistMemberTable() {
            super();
            addColumn("ArtistMemberId", new IntegerColumn("ArtistMemberId"));
            addColumn("ArtistId", new IntegerColumn("ArtistId"));
            addColumn("MemberName", new TextColumn("MemberName"));
        }

        @Override
        public final String getIdColumn() {
            return "ArtistMemberId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("ArtistMembers");
        }

        @Override
        public final String getCreateStatement() {
            // IF NOT EXISTS leaves an existing table and its rows as they are, so running the
            // statement again changes nothing.
            return "CREATE TABLE IF NOT EXISTS ArtistMembers(ArtistMemberId INTEGER PRIMARY KEY,ArtistId INTEGER,MemberName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.ARTIST_MEMBER;
        }

        @Override
        public final String getTableName() {
            return "ArtistMembers";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            // Copies the cursor's current row by the names the constructor registers; the model
            // keeps no other state.
            final ArtistMember m = new ArtistMember();
            m.id = getLong(cursor, "ArtistMemberId");
            m.artistId = getLong(cursor, "ArtistId");
            m.name = getString(cursor, "MemberName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.ARTIST_MEMBER;
    }
}
