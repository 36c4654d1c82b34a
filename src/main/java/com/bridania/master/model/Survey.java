/*
 * Maps one Surveys row to a Survey model with an id and a name. The nested table class reports the
 * table name, the SurveyId key and a create statement, and builds the model from a cursor row;
 * getModelType on the table and on the model both return SURVEY.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A survey, read from the Surveys table.
 */
public final class Survey extends Model {

    private long id;
    public String name;

    /**
     * SurveyTable has a private constructor, so this field is its only instance and every caller
     * shares it.
     */
    public static final ModelTable TABLE = new SurveyTable();
    private static final class SurveyTable extends ModelTable {

        private SurveyTable() {
            super();
            addColumn("SurveyId", new IntegerColumn("SurveyId"));
            addColumn("SurveyName", new TextColumn("SurveyName"));
        }

        @Override
        public final String getIdColumn() {
            return "SurveyId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Surveys");
        }

        @Override
        public final String getCreateStatement() {
            // A create statement with IF NOT EXISTS can run on every start without failing when
            // the table is already there.
            return "CREATE TABLE IF NOT EXISTS Surveys(SurveyId INTEGER PRIMARY KEY,SurveyName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.SURVEY;
        }

        @Override
        public final String getTableName() {
            return "Surveys";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Survey m = new Survey();
            // Depends on the column names in the create statement; if a column is renamed in one
            // place and not the other, getColumnIndexOrThrow throws.
            m.id = getLong(cursor, "SurveyId");
            m.name = getString(cursor, "SurveyName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.SURVEY;
    }
}
