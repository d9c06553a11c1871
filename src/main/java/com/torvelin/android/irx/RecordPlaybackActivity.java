/*
 * Records a voice note from the microphone into a 3GP file, or plays back an existing one, and can
 * save a new recording as a database row. The recording extra picks the mode once in onCreate.
 * Record mode shows record and record-stop, and play mode shows play and play-stop for the
 * audio_uri extra. All buttons go through onClick, which shares mPlayer and mRecorder: onResume
 * makes a fresh player, and onPause stops and releases both and nulls them. In record mode the
 * order is record, then record-stop, then play or save; save inserts the file's path, title and
 * duration for the drug, item and table ids passed in the intent.
 */
package com.torvelin.android.irx;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.utils.Utils;

import java.io.File;
import java.io.IOException;

public class RecordPlaybackActivity extends ActionBarActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener{

	private static final String TAG = "RecordPlaybackActivity";
	private ImageButton mPlayBtn;
	private ImageButton mRecStopBtn;
	private ImageButton mPlayStopBtn;
	private ImageButton mRecordBtn;
	private TextView mMessage;
	private Button mSaveBtn;
	private DBAdapter mDBA;
	private MediaPlayer mPlayer;
	private MediaRecorder mRecorder;
	/**
	 * Audio to play: set from audio_uri in play mode, or from mAudioFile on the first play after
	 * recording. Once set, every later play reuses it.
	 */
	private Uri mRecord = null;
	private long mItemId;
	private long mDrugId;
	private int mTableId;
	/**
	 * True for record mode, from the recording extra; onPrepared also uses it to pick the button
	 * layout.
	 */
	private boolean isRecording = false;
	/**
	 * File written by the current recording; set when record is pressed and read by play,
	 * record-stop and save.
	 */
	private File mAudioFile;
	/**
	 * Fixed at class load from the external storage root; files go into the app's package folder
	 * there, which mkdirs creates before each recording if needed.
	 */
	private static final String RECORDING_DIR =
			Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/com.torvelin.android.irx/files/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_playback);

		mPlayBtn = (ImageButton) findViewById(R.id.play_btn);
		mRecStopBtn = (ImageButton) findViewById(R.id.rec_stop_btn);
		mPlayStopBtn = (ImageButton) findViewById(R.id.play_stop_btn);
		mRecordBtn = (ImageButton) findViewById(R.id.record_btn);
		mMessage = (TextView) findViewById(R.id.msg);
		mSaveBtn = (Button) findViewById(R.id.save);

		mPlayBtn.setOnClickListener(this);
		mRecStopBtn.setOnClickListener(this);
		mPlayStopBtn.setOnClickListener(this);
		mRecordBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);

		// Save stays disabled until record-stop has prepared a player on the new file.
		mSaveBtn.setEnabled(false);

		Intent intent = getIntent();
		// Each id defaults to -1 when the caller omits it; the ids are only used in the file name
		// and the saved row.
		mDrugId = intent.getLongExtra("drug_id", -1);
		mItemId = intent.getLongExtra("item_id", -1);
		mTableId = intent.getIntExtra("table_id", -1);
		isRecording = intent.getBooleanExtra("recording", false);

		if(!isRecording) {
			// Play mode needs the audio_uri extra, since Uri.parse rejects null.
			mRecord = Uri.parse(intent.getStringExtra("audio_uri"));
		}

		if(!isRecording) {
			mRecordBtn.setVisibility(View.GONE);
			mPlayBtn.setVisibility(View.VISIBLE);
			mSaveBtn.setVisibility(View.GONE);
			mRecStopBtn.setVisibility(View.GONE);
			mPlayStopBtn.setVisibility(View.VISIBLE);
		} else {
			mRecStopBtn.setVisibility(View.VISIBLE);
			mPlayStopBtn.setVisibility(View.GONE);
			mRecordBtn.setVisibility(View.VISIBLE);
			mPlayBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics session opened here is ended in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		if(mPlayer != null) {
			mPlayer.release();
		}
		if(mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
		}
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mPlayer != null) {
			if(mPlayer.isPlaying()) mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		if(mRecorder != null) {
        	mRecorder.stop();
        	mRecorder.release();
        	mRecorder = null;
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Keeps mPlayer non-null while resumed, so onClick can release it without a null check;
		// onPause releases this one.
		mPlayer = new MediaPlayer();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Playback ended on its own, so play is allowed again and stop is disabled.
		mPlayBtn.setEnabled(true);
		mPlayStopBtn.setEnabled(false);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(v == mPlayBtn) {
			// Each press builds a new player, releasing the one held in mPlayer first.
			mPlayer.release();
			mPlayer = new MediaPlayer();
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			if(mRecord == null) {
				mRecord = Uri.parse(mAudioFile.getAbsolutePath());
			}
			try {
				// A failed setDataSource or prepare is only logged; the buttons below still switch
				// to the playing state.
				mPlayer.setDataSource(getApplicationContext(), mRecord);
				mPlayer.prepare();
				mPlayer.start();
			} catch(IOException e) {
				Log.e(TAG, e.getMessage());
			}
			// Nothing in this class re-enables record, so once playback starts no new recording
			// can be made on this screen.
			mRecordBtn.setEnabled(false);
			mRecStopBtn.setVisibility(View.GONE);
			mPlayStopBtn.setVisibility(View.VISIBLE);
			mPlayStopBtn.setEnabled(true);
			mPlayBtn.setEnabled(false);
		}
		else if(v == mRecStopBtn) {
			// Acts only while a recording is running; a second press finds mRecorder null and does
			// nothing.
			if(mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				// Preparing a player on the new file enables play and save. onPrepared then swaps
				// in the play and save buttons. The player made in onResume is released first.
				mPlayer.release();
				mPlayer = new MediaPlayer();
				mPlayer.setOnCompletionListener(this);
				mPlayer.setOnPreparedListener(this);
				try {
					mPlayer.setDataSource(mAudioFile.getAbsolutePath());
				} catch (IllegalArgumentException e) {
					// Any failure to open or prepare the new file is rethrown unchecked and ends
					// the activity.
					throw new RuntimeException("Illegal Argument to MediaPlayer.setDataSource", e);
				} catch (IllegalStateException e) {
					throw new RuntimeException("Illegal State in MediaPlayer.setDataSource", e);
				} catch (IOException e) {
					throw new RuntimeException("IOException in MediaPalyer.setDataSource", e);
				}
				try {
					mPlayer.prepare();
				} catch (IllegalStateException e) {
					throw new RuntimeException("IllegalStateException in MediaPlayer.prepare", e);
				} catch (IOException e) {
					throw new RuntimeException("IOException in MediaPlayer.prepare", e);
				}
				mMessage.setText(R.string.ready);
				mSaveBtn.setEnabled(true);
				mPlayBtn.setEnabled(true);
			}
		}
		else if(v == mRecordBtn) {
			// Source, format and encoder are set before the output file, then prepare and start
			// follow, the order MediaRecorder requires.
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			
			File path = new File(RECORDING_DIR);
			path.mkdirs();
			try {
				// createTempFile puts a random part between prefix and suffix: drug 5 and item 12
				// give a name like recording-5-12 plus digits plus .3gp, so repeated recordings of
				// one item do not overwrite each other.
				mAudioFile = File.createTempFile("recording-" + mDrugId + "-" + mItemId, ".3gp", path);
			} catch(IOException e) {
				throw new RuntimeException("Couldn't create recording audio file", e);
			}
			
			mRecorder.setOutputFile(mAudioFile.getAbsolutePath());
			try {
				mRecorder.prepare();
			} catch(IllegalStateException e) {
				throw new RuntimeException("IllegalStateException on MediaRecorder.prepare", e);
			} catch (IOException e) {
				throw new RuntimeException("IOException on MediaRecorder.prepare", e);
			}
			mRecorder.start();
			mMessage.setText(R.string.recording);
			mRecStopBtn.setVisibility(View.VISIBLE);
			mPlayStopBtn.setVisibility(View.GONE);
			mRecordBtn.setEnabled(false);
		} else if(v == mPlayStopBtn) {
			// A stopped MediaPlayer cannot start again without a new prepare, so the play button
			// builds a fresh player on each press.
			if(mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
				mPlayBtn.setEnabled(true);
			}
		} else if(v == mSaveBtn) {
			// The adapter is opened on each save press; the OK handler reopens it if it was closed
			// in the meantime.
			mDBA = new DBAdapter(this);
			mDBA.open();
			final Dialog dialog = new Dialog(this);
			dialog.setTitle(R.string.title);
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.record_save_dialog, null);
			final EditText title = (EditText) textEntryView.findViewById(R.id.rec_title);
			Button OKBtn = (Button) textEntryView.findViewById(R.id.ok_btn);
			Button CancelBtn = (Button) textEntryView.findViewById(R.id.cancel_btn);

			OKBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!mDBA.isOpen()) {
						mDBA.open();
					}
					try{
						VoiceNotes record = new VoiceNotes(mDBA);
						// The duration comes from a short-lived player on the saved file, released
						// right after it is read.
						MediaPlayer p = MediaPlayer.create(getApplicationContext(), Uri.parse(mAudioFile.getAbsolutePath()));
						// Integer division happens before the widening to double, so the value is
						// whole seconds: 4500 ms becomes 4, then 4.0.
						double dur = p.getDuration() / 1000;
						p.release();
						record.insertVoiceNotes(mDrugId, mItemId, title.getText().toString(), mAudioFile.getAbsolutePath(), Utils.secondsToFormattedString(dur), mTableId);
						// Requeries this item's voice notes and hands the cursor to the shared
						// list adapter if one exists, so an open list shows the new note.
						Cursor c = record.getVoiceNotesCursor(mItemId, mTableId);
						if(AppGlobals.mVoiceAdapter != null) {
							AppGlobals.mVoiceAdapter.changeCursor(c);
						}
						Toast.makeText(getApplicationContext(), "Your Voice Note has been saved succesfully", Toast.LENGTH_SHORT).show();
						// Disabling save after success keeps the same file from being inserted
						// twice; after a failure save stays enabled for another try.
						mSaveBtn.setEnabled(false);
						dialog.dismiss();
					} catch(SQLException e) {
						Log.e(TAG, e.getMessage());
						Toast.makeText(getApplicationContext(), "Failed to save voice note", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					} catch (NoDataFoundException e) {
						Log.e(TAG, e.getMessage());
						Toast.makeText(getApplicationContext(), "Failed to save voice note", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				}
			});

			CancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(textEntryView);
			dialog.setTitle(R.string.title);
			dialog.show();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// Record mode shows save next to play; play mode shows only play.
		if(isRecording) {
			mPlayBtn.setVisibility(View.VISIBLE);
			mRecordBtn.setVisibility(View.GONE);
			mSaveBtn.setVisibility(View.VISIBLE);
		} else {
			mPlayBtn.setVisibility(View.VISIBLE);
			mRecordBtn.setVisibility(View.GONE);
			mSaveBtn.setVisibility(View.GONE);
		}
	}
}
