/*
 * Displays one drug's benefit section and keeps its row id in step with the database. onCreate
 * reads the drug id and benefit row id from the intent, binds the views and opens the DBAdapter.
 * If no usable benefit row id was passed, it inserts an empty benefit row, then wires each section
 * to its editor. onResume reloads every section from the database: indication text, the first
 * written note, up to three images, up to two links and up to two voice notes. onPause closes the
 * adapter, so onResume must reopen it before any query, and onStart/onStop open and close a Flurry
 * session.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.BENEFITS_TABLE_ID;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;
import com.torvelin.android.irx.model.Benefits;
import com.torvelin.android.irx.model.Drug;
import com.torvelin.android.irx.model.DrugCategory;
import com.torvelin.android.irx.model.Link;
import com.torvelin.android.irx.model.WrittenNotes;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

/**
 * Shows the benefit notes of one drug: its indication text, the first written note, up to three
 * images, up to two links and up to two voice notes. Tapping a section opens its editor, which is
 * always given the drug id, the benefit row id and BENEFITS_TABLE_ID.
 */
public class BenefitsActivity extends ActionBarActivity {
    /** Database Adapter. */
    private DBAdapter mDBA;
    /** Indication object. */
    private DrugCategory mIndication;
    /** Links object. */
    private Link mLinkObj;
    /** Drug ID. */
    private long mDrugId;
    /** Benefit notes ID. */
    private long mBenefitId;
    /** Benefit Notes object. */
    private BenefitNotes mBenefitNotes;
    /** Logger class name. */
    private static final String TAG = BenefitsActivity.class.getSimpleName();
    /** Indication Text holder. */
    private TextView mIndications;
    /** Notes Text holder. */
    private TextView mNotes;
    /** Links Holder. */
    private TextView mLinks;
    /** Image msg. */
    private TextView mImgMsg;
    /** Audio */
    private TextView mPlay1;
    /** Audio */
    private TextView mPlay2;

    /** Image Holders. */
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    /** onCreate of Activity .
     * @param savedInstanceState parameter
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                R.layout.benefits_generic_notes_details);
        Intent in = getIntent();
        in.getStringExtra("drug_name");
        // A missing extra yields -1 for either id; for the benefit id, both -1 and 0 are later
        // treated as meaning that no benefit row exists yet.
        mDrugId = in.getLongExtra("drug_id", -1);
        mBenefitId = in.getLongExtra("item_id", -1);

        mIndications =
                (TextView) findViewById(R.id.indications);
        mIndications.setTextColor(Color.WHITE);
        mNotes =
                (TextView) findViewById(R.id.notes);
        mImgMsg =
                (TextView) findViewById(R.id.no_img);
        mImage1 =
                (ImageView) findViewById(R.id.image1);
        mImage2 =
                (ImageView) findViewById(R.id.image2);
        mImage3 =
                (ImageView) findViewById(R.id.image3);
        mLinks =
                (TextView) findViewById(R.id.links);
        mPlay1 =
                (TextView) findViewById(R.id.play1_title);
        mPlay2 =
                (TextView) findViewById(R.id.play2_title);

        // A fresh adapter is created for each onCreate. onPause closes it and onResume reopens it,
        // so the same instance serves the whole lifetime of the activity.
        mDBA = new DBAdapter(this);
        if (!mDBA.isOpen()) {
            mDBA.open();
        }
        // BenefitNotes wraps this same adapter and supplies the benefits, images, link and voice
        // note helpers that the rest of the class uses.
        mBenefitNotes = new BenefitNotes(mDBA);

        final View notes = findViewById(R.id.notes_layout);
        // When the benefit id is -1 or 0, a benefit row with empty text is inserted for the drug
        // so that the editors have a row id to attach to. If the insert throws SQLException, the
        // id keeps its bad value and the failure is only logged.
        if (mBenefitId == 0 || mBenefitId == -1) {
            try {
                mBenefitId = mBenefitNotes.getBenefits().insertBenefit(mDrugId,
                        "");
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        // The listeners read mDrugId and mBenefitId when tapped, not when registered, so they use
        // the id that onResume later replaces.
        notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BenefitsActivity.this,
                        NotesActivity.class);
                intent.putExtra("drug_id", mDrugId);
                intent.putExtra("item_id", mBenefitId);
                // BENEFITS_TABLE_ID must match the value passed to the notes, images, links and
                // voice note queries in onResume.
                intent.putExtra("table_id", BENEFITS_TABLE_ID);
                startActivity(intent);
            }
        });
        // Uses the same three extras as the notes editor; only the target activity differs.
        final View imgView = findViewById(R.id.img_layout);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(BenefitsActivity.this,
                        ImagesActivity.class);
                in.putExtra("drug_id", mDrugId);
                in.putExtra("item_id", mBenefitId);
                in.putExtra("table_id", BENEFITS_TABLE_ID);
                startActivity(in);
            }
        });
        final View linkView = findViewById(R.id.links_layout);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(BenefitsActivity.this,
                        LinksActivity.class);
                in.putExtra("drug_id", mDrugId);
                in.putExtra("item_id", mBenefitId);
                in.putExtra("table_id", BENEFITS_TABLE_ID);
                startActivity(in);
            }
        });
        final View vnView = findViewById(R.id.voice_layout);
        vnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BenefitsActivity.this,
                        VoiceNotesActivity.class);
                i.putExtra("drug_id", mDrugId);
                i.putExtra("item_id", mBenefitId);
                i.putExtra("table_id", BENEFITS_TABLE_ID);
                startActivity(i);
            }
        });


    }
    /** onResume of the activity. */
    @Override
    public void onResume() {
        // Needed because onPause closed the adapter; every query below runs through it.
        super.onResume();
        if (!mDBA.isOpen()) {
            mDBA.open();
        }
        // The indication is found through the drug's name, not its id. The drug row is loaded by
        // mDrugId first, DrugCategory is then queried with that name, and it keeps the result for
        // getIndication(). A NoDataFoundException from either step blanks the text.
        mIndication = new DrugCategory(mDBA);
        try {
            Drug aDrug = new Drug(mDBA);
            aDrug.getDrugByID(mDrugId);
            mIndication.getIndication(aDrug.getDrugName());
            mIndications.setText(mIndication.getIndication());
        } catch (NoDataFoundException e) {
            Log.e(TAG, e.getMessage());
            mIndications.setText("");
        }
        //Initialize Benefit Notes.
        try {
            // mBenefitId is overwritten with the id of the benefit row found for this drug, and
            // the images, links and voice notes below are queried with that id. If the lookup
            // throws NoDataFoundException, the previous id is kept and used instead.
            Benefits benefit =
                    mBenefitNotes.getBenefits().getBenefitsByDrugId(mDrugId);
            mBenefitId = benefit.getID();
            WrittenNotes notesAdapter = new WrittenNotes(mDBA);
            Cursor notes = notesAdapter.getWrittenNotesCursor(mBenefitId,
                    BENEFITS_TABLE_ID);
            // Only column 1 of the first written note row is shown; any further rows are ignored.
            if (notes.getCount() > 0 && notes.moveToFirst()) {
                mNotes.setText(notes.getString(1));
            } else {
                mNotes.setText("");
            }
            notes.close();
        } catch (NoDataFoundException e) {
            mNotes.setText("");
        }

        // Column 2 of each image row holds a URI string that is decoded into a bitmap. Row 0 fills
        // mImage1, row 1 fills mImage2 and the last row fills mImage3, so with five rows the third
        // slot shows row 4, not row 2.
        try {
            Cursor imgCursor = mBenefitNotes.getImages().getImages(mBenefitId,
                    BENEFITS_TABLE_ID);
            if (imgCursor.getCount() > 0 && imgCursor.moveToFirst()) {
                imgCursor.moveToFirst();
                try {
                    mImage1.setImageBitmap(DecodeBitmap.decodeUri(
                            Uri.parse(imgCursor.getString(2)),
                            this));
                    // The no-image message is hidden only after a decode succeeds. On
                    // FileNotFoundException the slot and the message keep whatever visibility they
                    // had before.
                    mImgMsg.setVisibility(View.GONE);
                    mImage1.setVisibility(View.VISIBLE);

                } catch (FileNotFoundException f) {
                    Log.e(TAG, f.getMessage());
                }
            } else {
                mImgMsg.setVisibility(View.VISIBLE);
                mImage1.setVisibility(View.GONE);
            }
            if (imgCursor.getCount() > 1) {
                // The first slot left the cursor on row 0, so this step lands on row 1.
                imgCursor.moveToNext();
                try {
                    mImage2.setImageBitmap(DecodeBitmap.decodeUri(
                            Uri.parse(imgCursor.getString(2)),
                            this));
                    mImgMsg.setVisibility(View.GONE);
                    mImage2.setVisibility(View.VISIBLE);

                } catch (FileNotFoundException f) {
                    Log.e(TAG, f.getMessage());
                }
            } else {
                mImage2.setVisibility(View.GONE);
            }
            if (imgCursor.getCount() > 2) {
                // With exactly three rows this is row 2; with more rows it is the final row.
                imgCursor.moveToLast();
                try {
                    mImage3.setImageBitmap(DecodeBitmap.decodeUri(
                            Uri.parse(imgCursor.getString(2)),
                            this));
                    mImgMsg.setVisibility(View.GONE);
                    mImage3.setVisibility(View.VISIBLE);

                } catch (FileNotFoundException f) {
                    Log.e(TAG, f.getMessage());
                }
            } else {
                mImage3.setVisibility(View.GONE);
            }
            imgCursor.close();

        } catch (SQLException e) {
            // On SQLException only the message is made visible. The image slots keep the
            // visibility set on the previous resume.
            mImgMsg.setVisibility(View.VISIBLE);
        }
        // Load Links
        try {
            // The text is built from column 1 of the first row and, when there are at least two
            // rows, column 1 of the last row, joined by a newline. One row gives a single link and
            // zero rows give empty text.
            Cursor cursor = mBenefitNotes.getLink().getLinkById(mBenefitId,
                    BENEFITS_TABLE_ID);
            StringBuilder builder = new StringBuilder();
            if (cursor.getCount() > 0 || cursor.moveToFirst()) {
                cursor.moveToFirst();
                builder.append(cursor.getString(
                            1));
            }
            if (cursor.getCount() > 1) {
                cursor.moveToLast();
                builder.append("\n").append(cursor.getString(1));
            }
            mLinks.setText(builder.toString());
            cursor.close();
        } catch (SQLException e) {
            // A query failure replaces the text with the no_links string resource.
            mLinks.setText(R.string.no_links);
        }
        try {
            // mPlay2 is hidden up front so that a second voice note shown on an earlier resume
            // disappears when fewer notes remain.
            mPlay2.setVisibility(View.GONE);
            Cursor voiceCursor = mBenefitNotes.getVoiceNotes().getVoiceNotesCursor(
                    mBenefitId,
                    BENEFITS_TABLE_ID);
            if (voiceCursor.getCount() > 0) {
                mPlay1.setText(voiceCursor.getString(1));
                mPlay1.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.play_active, 0, 0);
                mPlay1.setVisibility(View.VISIBLE);
            }
            // With two or more notes, the second slot moves to the last row, so three notes show
            // the third one here.
            if (voiceCursor.getCount() > 1) {
                voiceCursor.moveToLast();
                mPlay2.setText(voiceCursor.getString(1));
                mPlay2.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.play_active, 0, 0);
                mPlay2.setVisibility(View.VISIBLE);
            }
            voiceCursor.close();
        } catch (NoDataFoundException e) {
            // With no voice notes, mPlay1 shows the no_audio string and its play icon is removed
            // by passing 0 for every drawable. mPlay2 stays hidden from the first step.
            mPlay1.setText(R.string.no_audio);
            mPlay1.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, 0, 0);
            mPlay1.setVisibility(View.VISIBLE);
        }
    }
    /** Creation of Option Menus.
     * @param menu Menu object
     * @return result of the superclass call
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The home_info menu is inflated before the superclass call, whose result becomes this
        // method's return value.
        inflater.inflate(R.menu.home_info, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /** Create the Option Items.
     * @param item Menu Item
     * @return boolean value
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked; go home
            Intent intent = new Intent(this, IrxActivity.class);
            // FLAG_ACTIVITY_NO_HISTORY keeps IrxActivity off the back stack once the user leaves
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            break;

        case R.id.info:
            // InfoView is given the raw benefits page and a title; no other call is made on it
            // here.
            InfoView inf = new InfoView(this);
            inf.setWebViewContent(R.raw.benefits);
            inf.setTitle(R.string.benefits);
            break;

        default:
            break;
    }
    // Every branch, including the two handled items, returns the superclass result rather than
    // true.
    return super.onOptionsItemSelected(item);
    }
    /** On pause of this Activity. */
    @Override
    public void onPause() {

        super.onPause();
        // The adapter is closed on every pause, so the isOpen check in onResume reopens it before
        // the reload. The click listeners do not query the database, so they still work while it
        // is closed.
        mDBA.close();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The session starts in onStart and ends in onStop, so it spans the time the activity is
        // visible.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
