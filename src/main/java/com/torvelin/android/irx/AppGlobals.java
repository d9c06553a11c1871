package com.torvelin.android.irx;

import android.widget.TextView;

import com.torvelin.android.irx.adapter.DrugDetailsAdapter;
import com.torvelin.android.irx.adapter.VoiceNotesAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Default constants
 */
public class AppGlobals
{
	/**
	 * The extra keys here must be used by both the sender and the receiver, or the lookup returns
	 * its default value.
	 */
	public static final String AUDIO_URI_INTENT_EXTRA	= "audio_uri";
	public static final String GOOGLE_URL = "http://www.google.co.uk";
	public static final String PUBMED_URL = "http://www.ncbi.nlm.nih.gov/pubmed";
	/**
	 * Cached list of drug details
	 */
	public static List<DrugDetails> mList;
	/**
	 * Custom list adapter used for drug details
	 */
	public static DrugDetailsAdapter mAdapter;
	/**
	 * Custom list adapter used for voice notes
	 */
	public static  VoiceNotesAdapter mVoiceAdapter;
	/**
	 * Synchronized weak map caching text views with their associated ids.
	 */
	public static Map<TextView,Long> txtViews = 
			Collections.synchronizedMap(new WeakHashMap<TextView,Long>());
	/**
	 * Request codes
	 */
	public static final int ADD_NEW_IMAGE_ACTION = 2;
	/**
	 * These request codes and the camera and gallery codes must all stay distinct, so result
	 * callbacks can tell which request returned.
	 */
	public static final int SAVE_IMAGE_ACTION = 3;
	public static final int RECORD_VOICE_NOTE_ACTION = 4;
	public static final int EDIT_IMAGE_ACTION = 5;
	
	/**
	 * Request code for the camera intent
	 */
	public final static int IRX_CAMERA_RESULT = 2271;
	/**
	 * Request code for the gallery intent
	 */
	public final static int IRX_GALLERY_RESULT = 32271;
	/**
	 * Directory for saved photos
	 */
	public static final String APP_PHOTOS_DIR = "/irx/photos";
	/**
	 * Directory for saved audio files
	 */
	public static final String APP_AUDIO_DIR = "/irx/audio";
	
	/**
	 * Bundle intent extras
	 */	
	public static final String BUNDLE_INTENT_EXTRA = "bundle_data";
	/**
	 * Every screen sets and reads extras through these shared keys.
	 */
	public static final String DISEASE_NAME_INTENT_EXTRA = "disease_name";
	public static final String DRUG_NAME_INTENT_EXTRA =	"drug_name";
	public static final String NOTES_DATA_INTENT_EXTRA =	"written_notes";
	public static final String ITEM_ID_INTENT_EXTRA = "item_id";
	public static final String TABLE_ID_INTENT_EXTRA = "table_id";
	public static final String NOTES_ID_INTENT_EXTRA = "notes_id";
	public static final String DRUGID_INTENT_EXTRA = "drug_id";
	public static final String DISEASE_ID_INTENT_EXTRA = "disease_id";
}
