/*
 * Builds and rebuilds the SQLite schema for a drug reference store: a drugs table at the centre,
 * per-drug detail tables of text rows keyed by drug_id, and four attachment tables (links, images,
 * voice notes, written notes) that always point at a drug and may also point at one detail row.
 * SQLiteOpenHelper calls onCreate when the database has no schema yet and onUpgrade when the
 * version given to the constructor is higher than the stored one. onUpgrade drops every table that
 * onCreate makes and runs onCreate again, so all stored rows are lost on a version bump.
 */
package com.torvelin.android.irx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IRXDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Because the column uses NOCASE collation, the UNIQUE check ignores ASCII case, so inserting
	 * "Asthma" after "asthma" fails as a duplicate.
	 */
	private static final String CREATE_DISEASE_TABLE = "CREATE TABLE disease (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE COLLATE NOCASE);";

	/**
	 * Drugs and diseases are joined here by name text rather than by _id, so there is no foreign
	 * key: deleting or renaming a drug or disease leaves its category rows holding the old name.
	 */
	private static final String CREATE_CATEGORY_TABLE = "CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT, drug_name TEXT NOT NULL COLLATE NOCASE, disease_name TEXT NOT NULL COLLATE NOCASE);";

	/**
	 * Parent of every cascading table below; a deleted drug row takes its detail rows and
	 * attachments with it, but only on a connection where foreign keys are switched on.
	 */
	private static final String CREATE_DRUGS_TABLE = "CREATE TABLE drugs (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE COLLATE NOCASE,drug_type1 TEXT,drug_type2 TEXT,drug_type3 TEXT,isSpecialist INTEGER, isUpdated INTEGER);";

	/**
	 * Each detail table has this shape: one text entry per row, any number of rows per drug, and a
	 * required drug_id so no entry can exist without a drug.
	 */
	private static final String CREATE_BENEFITS_TABLE = "CREATE TABLE benefits (_id INTEGER PRIMARY KEY AUTOINCREMENT, benefit TEXT COLLATE NOCASE, drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_RISKS_TABLE = "CREATE TABLE risks (_id INTEGER PRIMARY KEY AUTOINCREMENT, risk TEXT COLLATE NOCASE,drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_ADMINISTERING_TABLE = "CREATE TABLE administering (_id INTEGER PRIMARY KEY AUTOINCREMENT, administration TEXT COLLATE NOCASE,drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_ADV_REACTIONS_TABLE = "CREATE TABLE adv_reactions (_id INTEGER PRIMARY KEY AUTOINCREMENT, adv_reactions TEXT COLLATE NOCASE, drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_INFORMING_TABLE = "CREATE TABLE informing (_id INTEGER PRIMARY KEY AUTOINCREMENT, informing TEXT COLLATE NOCASE,drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_INTERACTIONS_TABLE = "CREATE TABLE interactions (_id INTEGER PRIMARY KEY AUTOINCREMENT, interaction TEXT COLLATE NOCASE,drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_MONITORING_TABLE = "CREATE TABLE monitoring (_id INTEGER PRIMARY KEY AUTOINCREMENT, monitoring TEXT COLLATE NOCASE,drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_STOPING_TABLE = "CREATE TABLE stoping (_id INTEGER PRIMARY KEY AUTOINCREMENT, stoping TEXT COLLATE NOCASE,drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_SUSC_GROUP_TABLE = "CREATE TABLE susc_group (_id INTEGER PRIMARY KEY AUTOINCREMENT, susc_group TEXT COLLATE NOCASE, drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_PROPHYLAXIS_TABLE = "CREATE TABLE prophylaxis (_id INTEGER PRIMARY KEY AUTOINCREMENT, prophylaxis TEXT COLLATE NOCASE,drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_PHARMACOLOGY_TABLE = "CREATE TABLE pharmacology (_id INTEGER PRIMARY KEY AUTOINCREMENT, pharmacology TEXT COLLATE NOCASE,drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	private static final String CREATE_INDICATION_TABLE = "CREATE TABLE indication (_id INTEGER PRIMARY KEY AUTOINCREMENT, indication TEXT COLLATE NOCASE,drug_id INTEGER NOT NULL, FOREIGN KEY (drug_id) REFERENCES drugs(_id) ON DELETE CASCADE);";

	/**
	 * drug_id is required, while each other *_id column is nullable, so a link can belong to a
	 * drug as a whole or to one specific detail row; deleting either that row or the drug deletes
	 * the link. Diseases and categories have no column here, so nothing can be attached to them.
	 */
	private static final String CREATE_LINKS_TABLE = "CREATE TABLE links (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT COLLATE NOCASE, url TEXT, drug_id INTEGER NOT NULL REFERENCES drugs(_id) ON DELETE CASCADE, benefit_id INTEGER REFERENCES benefits(_id) ON DELETE CASCADE, risk_id INTEGER REFERENCES risks(_id) ON DELETE CASCADE, adv_reactions_id INTEGER REFERENCES adv_reactions(_id) ON DELETE CASCADE, susc_group_id INTEGER REFERENCES susc_group(_id) ON DELETE CASCADE, administering_id INTEGER REFERENCES administering(_id) ON DELETE CASCADE, informing_id INTEGER REFERENCES informing(_id) ON DELETE CASCADE, monitoring_id INTEGER REFERENCES monitoring(_id) ON DELETE CASCADE, stoping_id INTEGER REFERENCES stoping(_id) ON DELETE CASCADE, prophylaxis_id INTEGER REFERENCES prophylaxis(_id) ON DELETE CASCADE, interactions_id INTEGER REFERENCES interactions(_id) ON DELETE CASCADE, pharmacology_id INTEGER REFERENCES pharmacology(_id) ON DELETE CASCADE, indication_id INTEGER REFERENCES indication(_id) ON DELETE CASCADE);";

	/**
	 * Same reference columns as links, with img_uri holding the image location in place of url.
	 */
	private static final String CREATE_IMAGES_TABLE = "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT COLLATE NOCASE, img_uri TEXT, drug_id INTEGER NOT NULL  REFERENCES drugs(_id) ON DELETE CASCADE, benefit_id INTEGER REFERENCES benefits(_id) ON DELETE CASCADE, risk_id INTEGER REFERENCES risks(_id) ON DELETE CASCADE, adv_reactions_id INTEGER REFERENCES adv_reactions(_id) ON DELETE CASCADE, susc_group_id INTEGER REFERENCES susc_group(_id) ON DELETE CASCADE, administering_id INTEGER REFERENCES administering(_id) ON DELETE CASCADE, informing_id INTEGER REFERENCES informing(_id) ON DELETE CASCADE, monitoring_id INTEGER REFERENCES monitoring(_id) ON DELETE CASCADE, stoping_id INTEGER REFERENCES stoping(_id) ON DELETE CASCADE, prophylaxis_id INTEGER REFERENCES prophylaxis(_id) ON DELETE CASCADE, interactions_id INTEGER REFERENCES interactions(_id) ON DELETE CASCADE, pharmacology_id INTEGER REFERENCES pharmacology(_id) ON DELETE CASCADE, indication_id INTEGER REFERENCES indication(_id) ON DELETE CASCADE);";

	/**
	 * Same reference columns again, plus duration, which is stored as TEXT, so any sorting or
	 * arithmetic on it must convert the value first.
	 */
	private static final String CREATE_VOICE_NOTES_TABLE = "CREATE TABLE voice_notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT COLLATE NOCASE, voice_uri TEXT, duration TEXT, drug_id INTEGER NOT NULL REFERENCES drugs(_id) ON DELETE CASCADE, benefit_id INTEGER REFERENCES benefits(_id) ON DELETE CASCADE, risk_id INTEGER REFERENCES risks(_id) ON DELETE CASCADE, adv_reactions_id INTEGER REFERENCES adv_reactions(_id) ON DELETE CASCADE, susc_group_id INTEGER REFERENCES susc_group(_id) ON DELETE CASCADE, administering_id INTEGER REFERENCES administering(_id) ON DELETE CASCADE, informing_id INTEGER REFERENCES informing(_id) ON DELETE CASCADE, monitoring_id INTEGER REFERENCES monitoring(_id) ON DELETE CASCADE, stoping_id INTEGER REFERENCES stoping(_id) ON DELETE CASCADE, prophylaxis_id INTEGER REFERENCES prophylaxis(_id) ON DELETE CASCADE, interactions_id INTEGER REFERENCES interactions(_id) ON DELETE CASCADE, pharmacology_id INTEGER REFERENCES pharmacology(_id) ON DELETE CASCADE, indication_id INTEGER REFERENCES indication(_id) ON DELETE CASCADE);";

	/**
	 * Only a title is stored; unlike the other three attachment tables it has no URI column.
	 */
	private static final String CREATE_WRITTEN_NOTES_TABLE = "CREATE TABLE written_notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT COLLATE NOCASE, drug_id INTEGER NOT NULL REFERENCES drugs(_id) ON DELETE CASCADE, benefit_id INTEGER REFERENCES benefits(_id) ON DELETE CASCADE, risk_id INTEGER REFERENCES risks(_id) ON DELETE CASCADE, adv_reactions_id INTEGER REFERENCES adv_reactions(_id) ON DELETE CASCADE, susc_group_id INTEGER REFERENCES susc_group(_id) ON DELETE CASCADE, administering_id INTEGER REFERENCES administering(_id) ON DELETE CASCADE, informing_id INTEGER REFERENCES informing(_id) ON DELETE CASCADE, monitoring_id INTEGER REFERENCES monitoring(_id) ON DELETE CASCADE, stoping_id INTEGER REFERENCES stoping(_id) ON DELETE CASCADE, prophylaxis_id INTEGER REFERENCES prophylaxis(_id) ON DELETE CASCADE, interactions_id INTEGER REFERENCES interactions(_id) ON DELETE CASCADE, pharmacology_id INTEGER REFERENCES pharmacology(_id) ON DELETE CASCADE, indication_id INTEGER REFERENCES indication(_id) ON DELETE CASCADE);";

	/**
	 * The version passed here is compared with the one stored in the database file; raising it is
	 * what makes onUpgrade run on the next open. A null name gives an in-memory database that is
	 * rebuilt every time.
	 */
	public IRXDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only once per database file, inside a transaction that SQLiteOpenHelper opens, so a
	 * failing statement leaves no partial schema behind.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Standalone tables come first, then drugs, then the detail tables, and the four
		// attachment tables last, after every table they reference.
		db.execSQL(CREATE_DISEASE_TABLE);
		db.execSQL(CREATE_CATEGORY_TABLE);
		db.execSQL(CREATE_DRUGS_TABLE);
		db.execSQL(CREATE_BENEFITS_TABLE);
		db.execSQL(CREATE_RISKS_TABLE);
		db.execSQL(CREATE_ADMINISTERING_TABLE);
		db.execSQL(CREATE_ADV_REACTIONS_TABLE);
		db.execSQL(CREATE_INFORMING_TABLE);
		db.execSQL(CREATE_INTERACTIONS_TABLE);
		db.execSQL(CREATE_MONITORING_TABLE);
		db.execSQL(CREATE_STOPING_TABLE);
		db.execSQL(CREATE_SUSC_GROUP_TABLE);
		db.execSQL(CREATE_PROPHYLAXIS_TABLE);
		db.execSQL(CREATE_PHARMACOLOGY_TABLE);
		db.execSQL(CREATE_INDICATION_TABLE);
		db.execSQL(CREATE_LINKS_TABLE);
		db.execSQL(CREATE_IMAGES_TABLE);
		db.execSQL(CREATE_VOICE_NOTES_TABLE);
		db.execSQL(CREATE_WRITTEN_NOTES_TABLE);

		// Specifies that the foreign key constraints are enabled in SQLite. This
		// step is required, by default foreign keys are not enforced
		db.execSQL("PRAGMA foreign_keys = ON;");
	}

	/**
	 * oldVersion and newVersion are not read, so any upgrade step, for example 1 to 2 or 1 to 5,
	 * has the same effect: a full wipe and rebuild.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables are dropped from the most dependent upward: attachment tables, then detail
		// tables, then drugs, category and disease. This way no remaining table still references
		// one that is already gone.
		db.execSQL("DROP TABLE IF EXISTS written_notes");
		db.execSQL("DROP TABLE IF EXISTS voice_notes");
		db.execSQL("DROP TABLE IF EXISTS images");
		db.execSQL("DROP TABLE IF EXISTS links");
		db.execSQL("DROP TABLE IF EXISTS administering");
		db.execSQL("DROP TABLE IF EXISTS adv_reactions");
		db.execSQL("DROP TABLE IF EXISTS informing");
		db.execSQL("DROP TABLE IF EXISTS interactions");
		db.execSQL("DROP TABLE IF EXISTS monitoring");
		db.execSQL("DROP TABLE IF EXISTS stoping");
		db.execSQL("DROP TABLE IF EXISTS susc_group");
		db.execSQL("DROP TABLE IF EXISTS prophylaxis");
		db.execSQL("DROP TABLE IF EXISTS pharmacology");
		db.execSQL("DROP TABLE IF EXISTS indication");
		db.execSQL("DROP TABLE IF EXISTS benefits");
		db.execSQL("DROP TABLE IF EXISTS risks");
		db.execSQL("DROP TABLE IF EXISTS drugs");
		db.execSQL("DROP TABLE IF EXISTS category");
		db.execSQL("DROP TABLE IF EXISTS disease");

		// Recreating through onCreate keeps its statements as the single definition of the schema,
		// so a new table must be added both there and to the drop list above.
		onCreate(db);
	}

}
