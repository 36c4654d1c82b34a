/*
 * Maps rows of the Sponsors table to Sponsor models through the nested SponsorTable, whose
 * createModel reads each column by name into the fields. The private constructor makes createModel
 * the only way this file builds a Sponsor. getId and getModelType report the row key and the
 * SPONSORS type.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

@SuppressWarnings("unused")
public final class Sponsor extends Model {

    private long sponsorId;
    public String image2x;
    @SuppressWarnings("FieldCanBeLocal")
    private String image;
    private long order;
    public String name;
    public String url;

    private Sponsor() { }

    public static final ModelTable TABLE = new SponsorTable();
    private static final class SponsorTable extends ModelTable {

        private SponsorTable () {
            super();
            addColumn("SponsorId", new IntegerColumn("SponsorId"));
            // For the image columns the registered key differs from the SQL column name: key
            // Sponsor1xImageUrl maps to column SponsorImage, and Sponsor2xImageUrl maps to
            // SponsorImage2x. createModel reads by column name.
            addColumn("Sponsor1xImageUrl", new TextColumn("SponsorImage"));
            addColumn("Sponsor2xImageUrl", new TextColumn("SponsorImage2x"));
            addColumn("SponsorName", new TextColumn("SponsorName"));
            addColumn("SponsorOrder", new IntegerColumn("SponsorOrder"));
            addColumn("SponsorUrl", new TextColumn("SponsorUrl"));
        }

        @Override
        public final String getIdColumn() {
            return "SponsorId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Sponsors");
        }

        @Override
        public final String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS Sponsors(SponsorId INTEGER PRIMARY KEY,SponsorImage TEXT,SponsorImage2x TEXT,SponsorOrder INTEGER,SponsorName TEXT,SponsorUrl TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.SPONSORS;
        }

        @Override
        public final String getTableName() {
            return "Sponsors";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Sponsor s = new Sponsor();
            s.sponsorId = getLong(cursor, "SponsorId");
            s.image = getString(cursor, "SponsorImage");
            s.image2x = getString(cursor, "SponsorImage2x");
            s.name = getString(cursor, "SponsorName");
            // The display order value is stored as a long; nothing in this class sorts by it.
            s.order = getLong(cursor, "SponsorOrder");
            s.url = getString(cursor, "SponsorUrl");
            return s;
        }

    }


	@Override
	final public long getId() {
		// Primary key read from SponsorId.
		return this.sponsorId;
	}

    @Override
    public final ModelType getModelType() {
        return ModelType.SPONSORS;
    }

}
