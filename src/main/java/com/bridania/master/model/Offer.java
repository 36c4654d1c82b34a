/*
 * Maps one Offers row to an Offer model with an id and a name. The private nested table class can
 * be reached only through TABLE. It reports the table name, the OfferId key and the create
 * statement, and it builds an Offer from a cursor that is on a row. getId and getModelType feed
 * the type-and-id equality in Model.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * An offer, read from the Offers table.
 */
public final class Offer extends Model {

    /**
     * Private and without a setter, so only createModel assigns it, after the no-argument
     * constructor has run.
     */
    private long id;
    public String name;

    public static final ModelTable TABLE = new OfferTable();
    private static final class OfferTable extends ModelTable {

        private OfferTable() {
            super();
            // The content-feed key and the column name are the same string, so a feed's OfferName
            // value goes into the OfferName column.
            addColumn("OfferId", new IntegerColumn("OfferId"));
            addColumn("OfferName", new TextColumn("OfferName"));
        }

        @Override
        public final String getIdColumn() {
            return "OfferId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Offers");
        }

        @Override
        public final String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS Offers(OfferId INTEGER PRIMARY KEY,OfferName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.OFFER;
        }

        @Override
        public final String getTableName() {
            return "Offers";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Offer m = new Offer();
            // If a column is missing from the cursor, getColumnIndexOrThrow throws
            // IllegalArgumentException instead of reading some other column.
            m.id = getLong(cursor, "OfferId");
            m.name = getString(cursor, "OfferName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.OFFER;
    }
}
