/*
 * Holds only constants describing a database behind a content provider: the authority, the
 * database file name and version, nineteen table names each paired with a distinct integer id, and
 * one nested class per table naming its columns and the cursor positions those columns are
 * expected at. Nothing here runs; other code reads these fields, so changing a string or an index
 * here changes what every reader queries or reads. Each nested class implements BaseColumns, which
 * adds the _ID and _COUNT names, and every position list starts at 1. Neither the outer class nor
 * any nested class can be instantiated.
 */
package com.torvelin.android.irx.db;

import android.provider.BaseColumns;

public class IRXProviderMetadata {
	
	public static final String AUTHORITY=
        "com.torvelin.provider.IRXProvider";
	
	public static final String DATABASE_NAME="irx.db";
	/**
	 * The schema version number; if the column lists or positions below change, this number is the
	 * value that would move with them so an existing irx.db can be told apart from the new layout.
	 */
	public static final int DATABASE_VERSION=2;
	
	//Drugs table constants
	public static final String DRUGS_TABLE_NAME="drugs";
	/**
	 * The table ids run from 1 to 19 with no repeats; a new table needs an unused number so that
	 * code switching on these ids can still tell the tables apart.
	 */
	public static final int DRUGS_TABLE_ID=1;
	
	//Disease table constants
	public static final String DISEASE_TABLE_NAME="disease";
	public static final int DISEASE_TABLE_ID=2;
	
	//Category table constants
	public static final String CATEGORY_TABLE_NAME="category";
	public static final int CATEGORY_TABLE_ID=3;
	
	//Risks table constants
	public static final String RISKS_TABLE_NAME="risks";
	public static final int RISKS_TABLE_ID=4;
	
	//Benefits table constants
	public static final String BENEFITS_TABLE_NAME="benefits";
	public static final int BENEFITS_TABLE_ID=5;
	
	//Adverse reactions table constants
	public static final String ADV_REACTIONS_TABLE_NAME="adv_reactions";
	public static final int ADV_REACTIONS_TABLE_ID=6;
	
	//Interactions table constants
	public static final String INTERACTIONS_TABLE_NAME="interactions";
	public static final int INTERACTIONS_TABLE_ID=7;
	
	//Susceptible Group table constants
	public static final String SUSC_GROUP_TABLE_NAME="susc_group";
	public static final int SUSC_GROUP_TABLE_ID=8;
	
	//Administration table constants
	public static final String ADMINISTERING_TABLE_NAME="administering";
	public static final int ADMINISTERING_TABLE_ID=9;
	
	//Informing table constants
	public static final String INFORMING_TABLE_NAME="informing";
	public static final int INFORMING_TABLE_ID=10;
	
	//Monitoring table constants
	public static final String MONITORING_TABLE_NAME="monitoring";
	public static final int MONITORING_TABLE_ID=11;
	
	//Stoping table constants
	public static final String STOPING_TABLE_NAME="stoping";
	public static final int STOPING_TABLE_ID=12;
	
	//Links table constants
	public static final String LINKS_TABLE_NAME="links";
	public static final int LINKS_TABLE_ID=13;
	
	//Images to manage table constants
	public static final String IMAGES_TABLE_NAME="images";
	public static final int IMAGES_TABLE_ID=14;

	//Voice notes table constants
	public static final String VOICE_NOTES_TABLE_NAME="voice_notes";
	public static final int VOICE_NOTES_TABLE_ID=15;

	//Prophylaxis table constants
	public static final String PROPHYLAXIS_TABLE_NAME="prophylaxis";
	public static final int PROPHYLAXIS_TABLE_ID=16;

	//Pharmacology table constants
	public static final String PHARMACOLOGY_TABLE_NAME="pharmacology";
	public static final int PHARMACOLOGY_TABLE_ID=17;

	//Written Notes table constants
	public static final String WRITTEN_NOTES_TABLE_NAME="written_notes";
	public static final int WRITTEN_NOTES_TABLE_ID=18;

	//Indication table constants
	public static final String INDICATION_TABLE_NAME="indication";
	public static final int INDICATION_TABLE_ID=19;

	//Constructor
	private IRXProviderMetadata(){}
	
	//Drugs table definitions
	public static final class DrugsTableMetadata implements BaseColumns{
		/**
		 * Same literal as DRUGS_TABLE_NAME above; the two are not linked, so they must be kept
		 * equal by hand.
		 */
		public static final String TABLE_NAME="drugs";	
		
		public static final String DRUG_NAME="name";
		public static final String DRUG_TYPE1="drug_type1";
		public static final String DRUG_TYPE2="drug_type2";
		public static final String DRUG_TYPE3="drug_type3";
		/**
		 * The two flag columns use camel-case names, unlike the snake-case names elsewhere in the
		 * schema, and queries must spell them exactly as given here.
		 */
		public static final String SPECIALIST_DRUG="isSpecialist";
		public static final String DRUG_UPDATED="isUpdated";
		
		/**
		 * An ORDER BY fragment that spells the column name "name" directly instead of using
		 * DRUG_NAME; if DRUG_NAME is renamed, this string must be changed with it or sorting
		 * refers to a missing column.
		 */
		public static final String DEFAULT_SORT_ORDER="name ASC";
		
		/**
		 * Positions assume a cursor whose columns come back as _ID at 0, then name 1, drug_type1
		 * 2, drug_type2 3, drug_type3 4, isSpecialist 5, isUpdated 6; a projection in any other
		 * order makes these indices read the wrong values.
		 */
		public static final int DRUGNAME_COLUMN=1;
		public static final int TYPE1_COLUMN=2;
		public static final int TYPE2_COLUMN=3;
		public static final int TYPE3_COLUMN=4;
		public static final int SPECIALIST_COLUMN=5;
		public static final int UPDATED_COLUMN=6;

		private DrugsTableMetadata(){}
	}
	
	//Disease table definitions
	public static final class DiseaseTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="disease";
		
		public static final String DISEASE_NAME="name";
		
		public static final String DEFAULT_SORT_ORDER="name ASC";
		
		/**
		 * Position 1 holds the name column, with position 0 left for _ID.
		 */
		public static final int DISEASE_NAME_COLUMN=1;

		private DiseaseTableMetadata(){}
	}
	
	//Category table definitions
	public static final class CategoryTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="category";
		
		/**
		 * Rows hold two name strings, one drug and one disease, rather than numeric keys, even
		 * though the position constants below are called DRUGID_COLUMN and DISEASEID_COLUMN; go by
		 * the strings when building queries.
		 */
		public static final String DRUG_NAME="drug_name";
		public static final String DISEASE_NAME="disease_name";
		
		public static final int DRUGID_COLUMN=1;
		public static final int DISEASEID_COLUMN=2;

		private CategoryTableMetadata(){}
	}
	
	//Risk table definitions
	public static final class RisksTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="risks";	
		
		/**
		 * Same two-column shape as the benefits, adverse-reactions, interactions,
		 * susceptible-group, indication, monitoring, informing, pharmacology, prophylaxis,
		 * administering and stoping tables: one text column at position 1 and drug_id at position
		 * 2, which ties each row to a drug.
		 */
		public static final String RISK="risk";
		public static final String DRUG_ID="drug_id";
		
		public static final int RISK_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private RisksTableMetadata(){}
	}
	
	//Benefits table definitions
	public static final class BenefitsTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="benefits";	
		
		public static final String BENEFIT="benefit";
		public static final String DRUG_ID="drug_id";
		
		public static final int BENEFIT_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private BenefitsTableMetadata(){}
	}
	
	//Adverse reactions table definitions
	public static final class AdvReactionsTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="adv_reactions";	
		
		/**
		 * The column name equals the table name "adv_reactions", so a query naming it is reading
		 * the column, not the table.
		 */
		public static final String ADV_REACTIONS="adv_reactions";
		public static final String DRUG_ID="drug_id";
		
		public static final int ADV_REACTIONS_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private AdvReactionsTableMetadata(){}
	}
	
	//Interactions table definitions
	public static final class InteractionsTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="interactions";	
		
		public static final String INTERACTION="interaction";
		public static final String DRUG_ID="drug_id";
		
		public static final int INTERACTION_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private InteractionsTableMetadata(){}
	}
	
	//Susceptible group table definitions
	public static final class SuscGroupTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="susc_group";	
		
		/**
		 * The value "susc_group" is also the table name; the constant is GROUP, not SUSC_GROUP.
		 */
		public static final String GROUP="susc_group";
		public static final String DRUG_ID="drug_id";
		
		public static final int GROUP_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private SuscGroupTableMetadata(){}
	}
	
	//Indication table definitions
	public static final class IndicationTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="indication";	
		
		public static final String INDICATION="indication";
		public static final String DRUG_ID="drug_id";
		
		public static final int INDICATION_COLUMN=1;
		/**
		 * Named DRUGID_COLUMN here, while the sibling per-drug classes use DRUGSID_COLUMN for the
		 * same position 2, so code copied from them needs this name.
		 */
		public static final int DRUGID_COLUMN=2;

		private IndicationTableMetadata(){}
	}
	
	//Monitoring table definitions
	public static final class MonitoringTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="monitoring";	
		
		public static final String MONITORING="monitoring";
		public static final String DRUG_ID="drug_id";
		
		public static final int MONITORING_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private MonitoringTableMetadata(){}
	}
	
	//Informing table definitions
	public static final class InformingTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="informing";	
		
		public static final String INFORMING="informing";
		public static final String DRUG_ID="drug_id";
		
		public static final int INFORMING_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private InformingTableMetadata(){}
	}
	
	//Pharmacology table definitions
	public static final class PharmacologyTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="pharmacology";	
		
		public static final String PHARMACOLOGY="pharmacology";
		public static final String DRUG_ID="drug_id";
		
		public static final int PHARMACOLOGY_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private PharmacologyTableMetadata(){}
	}
	
	//Prophilaxis table definitions
	public static final class ProphylaxisTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="prophylaxis";	
		
		public static final String PROPHYLAXIS="prophylaxis";
		public static final String DRUG_ID="drug_id";
		
		public static final int PROPHYLAXIS_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private ProphylaxisTableMetadata(){}
	}
	
	//Administering table definitions
	public static final class AdministeringTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="administering";	
		
		/**
		 * The column is "administration" while the table is "administering"; the two strings are
		 * not interchangeable.
		 */
		public static final String ADMINISTRATION="administration";
		public static final String DRUG_ID="drug_id";
		
		public static final int ADMINISTRATION_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private AdministeringTableMetadata(){}
	}
	
	//Stoping table definitions
	public static final class StopingTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="stoping";	
		
		public static final String STOPING="stoping";
		public static final String DRUG_ID="drug_id";
		
		public static final int STOPING_COLUMN=1;
		public static final int DRUGSID_COLUMN=2;

		private StopingTableMetadata(){}
	}
	
	//Links table definitions
	public static final class LinksTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="links";
		
		/**
		 * Besides title and url, a link row carries one key column for the drugs table and one for
		 * each per-drug detail table, naming the row a link is attached to.
		 */
		public static final String LINK_TITLE="title";
		public static final String URL="url";
		// ForeignKeys
		public static final String INDICATION_ID="indication_id";
		public static final String RISK_ID="risk_id";
		public static final String BENEFIT_ID="benefit_id";
		public static final String DRUG_ID="drug_id";
		public static final String ADV_REACTIONS_ID="adv_reactions_id";
		public static final String SUSC_GROUP_ID="susc_group_id";
		public static final String INTERACTIONS_ID="interactions_id";
		public static final String PROPHYLAXIS_ID="prophylaxis_id";
		public static final String PHARMACOLOGY_ID="pharmacology_id";
		public static final String ADMINISTERING_ID="administering_id";
		public static final String INFORMING_ID="informing_id";
		public static final String MONITORING_ID="monitoring_id";
		public static final String STOPING_ID="stoping_id";

		/**
		 * Positions do not follow the declaration order of the foreign keys. Traced through the
		 * values: _ID 0, title 1, url 2, drug_id 3, benefit_id 4, risk_id 5, adv_reactions_id 6,
		 * susc_group_id 7, administering_id 8, informing_id 9, monitoring_id 10, stoping_id 11,
		 * prophylaxis_id 12, interactions_id 13, pharmacology_id 14, indication_id 15. Always read
		 * by constant, never by the order fields appear in this class.
		 */
		public static final int LINK_TITLE_COLUMN=1;
		public static final int URL_COLUMN=2;
		// ForeignKeys
		public static final int INDICATION_COLUMN=15;
		public static final int RISKSID_COLUMN=5;
		public static final int BENEFITSID_COLUMN=4;
		public static final int DRUGSID_COLUMN=3;
		public static final int ADV_REACTIONSID_COLUMN=6;
		public static final int SUSC_GROUPID_COLUMN=7;
		public static final int INTERACTIONSID_COLUMN=13;
		public static final int PROPHYLAXISID_COLUMN=12;
		/**
		 * This one and INDICATION_COLUMN lack the ID suffix that the other key positions carry.
		 */
		public static final int PHARMACOLOGY_COLUMN=14;
		public static final int ADMINISTERINGID_COLUMN=8;
		public static final int INFORMINGID_COLUMN=9;
		public static final int MONITORINGID_COLUMN=10;
		public static final int STOPINGID_COLUMN=11;

		private LinksTableMetadata(){}
	}
	
	//Images table definitions
	public static final class ImagesTableMetadata implements BaseColumns{
		/**
		 * Same column set and same positions as LinksTableMetadata, with title and img_uri in
		 * place of title and url, so drug_id is 3 and indication_id is 15 here too.
		 */
		public static final String TABLE_NAME="images";
		
		public static final String TITLE="title";
		public static final String IMG_URI="img_uri";
		// ForeignKeys
		public static final String INDICATION_ID="indication_id";
		public static final String RISK_ID="risk_id";
		public static final String BENEFIT_ID="benefit_id";
		public static final String DRUG_ID="drug_id";
		public static final String ADV_REACTIONS_ID="adv_reactions_id";
		public static final String SUSC_GROUP_ID="susc_group_id";
		public static final String INTERACTIONS_ID="interactions_id";
		public static final String PROPHYLAXIS_ID="prophylaxis_id";
		public static final String PHARMACOLOGY_ID="pharmacology_id";
		public static final String ADMINISTERING_ID="administering_id";
		public static final String INFORMING_ID="informing_id";
		public static final String MONITORING_ID="monitoring_id";
		public static final String STOPING_ID="stoping_id";

		public static final int TITLE_COLUMN=1;
		public static final int IMG_URI_COLUMN=2;
		// ForeignKeys
		public static final int INDICATION_COLUMN=15;
		public static final int RISKSID_COLUMN=5;
		public static final int BENEFITSID_COLUMN=4;
		public static final int DRUGSID_COLUMN=3;
		public static final int ADV_REACTIONSID_COLUMN=6;
		public static final int SUSC_GROUPID_COLUMN=7;
		public static final int INTERACTIONSID_COLUMN=13;
		public static final int PROPHYLAXISID_COLUMN=12;
		public static final int PHARMACOLOGY_COLUMN=14;
		public static final int ADMINISTERINGID_COLUMN=8;
		public static final int INFORMINGID_COLUMN=9;
		public static final int MONITORINGID_COLUMN=10;
		public static final int STOPINGID_COLUMN=11;

		private ImagesTableMetadata(){}
	}

	//Voice Notes table definitions
	public static final class VoiceNotesTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="voice_notes";
		
		public static final String TITLE="title";
		public static final String VOICE_URI="voice_uri";
		/**
		 * The extra duration column at position 3 pushes every foreign key up by one compared with
		 * links and images: drug_id 4, benefit_id 5, risk_id 6, up to indication_id 16.
		 */
		public static final String DURATION="duration";
		// Foreign Keys
		public static final String INDICATION_ID="indication_id";
		public static final String RISK_ID="risk_id";
		public static final String BENEFIT_ID="benefit_id";
		public static final String DRUG_ID="drug_id";
		public static final String ADV_REACTIONS_ID="adv_reactions_id";
		public static final String SUSC_GROUP_ID="susc_group_id";
		public static final String INTERACTIONS_ID="interactions_id";
		public static final String PROPHYLAXIS_ID="prophylaxis_id";
		public static final String PHARMACOLOGY_ID="pharmacology_id";
		public static final String ADMINISTERING_ID="administering_id";
		public static final String INFORMING_ID="informing_id";
		public static final String MONITORING_ID="monitoring_id";
		public static final String STOPING_ID="stoping_id";

		public static final int TITLE_COLUMN=1;
		public static final int VOICE_URI_COLUMN=2;
		public static final int DURATION_COLUMN=3;
		// Foreign Keys
		public static final int INDICATION_COLUMN=16;
		public static final int RISKSID_COLUMN=6;
		public static final int BENEFITSID_COLUMN=5;
		public static final int DRUGSID_COLUMN=4;
		public static final int ADV_REACTIONSID_COLUMN=7;
		public static final int SUSC_GROUPID_COLUMN=8;
		public static final int INTERACTIONSID_COLUMN=14;
		public static final int PROPHYLAXISID_COLUMN=13;
		public static final int PHARMACOLOGY_COLUMN=15;
		public static final int ADMINISTERINGID_COLUMN=9;
		public static final int INFORMINGID_COLUMN=10;
		public static final int MONITORINGID_COLUMN=11;
		public static final int STOPINGID_COLUMN=12;

		private VoiceNotesTableMetadata(){}
	}

	//Written Notes table definitions
	public static final class WrittenNotesTableMetadata implements BaseColumns{
		public static final String TABLE_NAME="written_notes";	
		
		/**
		 * The constant is WRITTEN_NOTE but the column it names is "title".
		 */
		public static final String WRITTEN_NOTE="title";
		// Foreign Keys
		public static final String INDICATION_ID="indication_id";
		public static final String RISK_ID="risk_id";
		public static final String BENEFIT_ID="benefit_id";
		public static final String DRUG_ID="drug_id";
		public static final String ADV_REACTIONS_ID="adv_reactions_id";
		public static final String SUSC_GROUP_ID="susc_group_id";
		public static final String INTERACTIONS_ID="interactions_id";
		public static final String PROPHYLAXIS_ID="prophylaxis_id";
		public static final String PHARMACOLOGY_ID="pharmacology_id";
		public static final String ADMINISTERING_ID="administering_id";
		public static final String INFORMING_ID="informing_id";
		public static final String MONITORING_ID="monitoring_id";
		public static final String STOPING_ID="stoping_id";
		
		/**
		 * Only one data column precedes the keys, so they start one lower than in links: drug_id
		 * 2, benefit_id 3, risk_id 4, through stoping_id 10, prophylaxis_id 11, interactions_id
		 * 12, pharmacology_id 13, indication_id 14.
		 */
		public static final int WRITTEN_NOTE_COLUMN=1;
		// Foreign Keys
		public static final int INDICATION_COLUMN=14;
		public static final int RISKSID_COLUMN=4;
		public static final int BENEFITSID_COLUMN=3;
		public static final int DRUGSID_COLUMN=2;
		public static final int ADV_REACTIONSID_COLUMN=5;
		public static final int SUSC_GROUPID_COLUMN=6;
		public static final int INTERACTIONSID_COLUMN=12;
		public static final int PROPHYLAXISID_COLUMN=11;
		public static final int PHARMACOLOGY_COLUMN=13;
		public static final int ADMINISTERINGID_COLUMN=7;
		public static final int INFORMINGID_COLUMN=8;
		public static final int MONITORINGID_COLUMN=9;
		public static final int STOPINGID_COLUMN=10;

		private WrittenNotesTableMetadata(){}
	}

	

}
