package com.torvelin.android.irx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

	/** Writes a picture file, as the camera or the gallery would. */
	static void writePicture(File file) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static ImagesActivity openImages(Activity section) {
		return Robolectric.buildActivity(ImagesActivity.class,
				Screens.tap(section, R.id.img_layout)).setup().get();
	}

	/** Chooses Camera (0) or Gallery (1) from the add item; returns the request it starts. */
	private static ShadowActivity.IntentForResult add(ImagesActivity images, int choice) {
		App.clickMenu(images, R.id.menu_add_images);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		return shadowOf(images).getNextStartedActivityForResult();
	}

	/** Takes a photo with the camera and saves it under the title. */
	private static void takePhoto(ImagesActivity images, String title) throws IOException {
		ShadowActivity.IntentForResult camera = add(images, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(output.getPath().contains(AppGlobals.APP_PHOTOS_DIR));
		writePicture(new File(output.getPath()));
		shadowOf(images).receiveResult(camera.intent, Activity.RESULT_OK, null);
		save(images, title);
	}

	/** Fills in SaveImageActivity, which the returned image opened, and hands its result back. */
	private static void save(ImagesActivity images, String title) {
		ShadowActivity.IntentForResult request = shadowOf(images).getNextStartedActivityForResult();
		assertEquals(AppGlobals.SAVE_IMAGE_ACTION, request.requestCode);
		SaveImageActivity save = Robolectric.buildActivity(SaveImageActivity.class, request.intent)
				.setup().get();
		assertNotNull(((ImageView) save.findViewById(R.id.edit_img)).getDrawable());
		((EditText) save.findViewById(R.id.image_title)).setText(title);
		save.findViewById(R.id.save).performClick();
		shadowOf(images).receiveResult(request.intent, shadowOf(save).getResultCode(), null);
	}

	private static String titles(ImagesActivity images) {
		ListView list = (ListView) images.findViewById(R.id.mylist);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertNotNull(((ImageView) row.findViewById(R.id.drug_image)).getDrawable());
			titles.append(i > 0 ? "|" : "")
					.append(((TextView) row.findViewById(R.id.drug_name)).getText());
		}
		return titles.toString();
	}

	/** Long-presses an image, edits it in EditImagesActivity, and returns to the list. */
	private static EditImagesActivity edit(ImagesActivity images, int position) {
		ListView list = (ListView) images.findViewById(R.id.mylist);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		ShadowActivity.IntentForResult request = shadowOf(images).getNextStartedActivityForResult();
		assertEquals(AppGlobals.EDIT_IMAGE_ACTION, request.requestCode);
		return Robolectric.buildActivity(EditImagesActivity.class, request.intent).setup().get();
	}

	private static void back(ImagesActivity images, Activity edit) {
		edit.finish();
		shadowOf(images).receiveResult(edit.getIntent(), Activity.RESULT_CANCELED, null);
	}

	@Test
	public void galleryPickAndCameraShotAreSavedAndShown() throws IOException {
		ActivityController<Activity> risks = Screens.openSection(Screens.openDrug("Warfarin"), 3);
		ImagesActivity images = openImages(risks.get());

		ShadowActivity.IntentForResult gallery = add(images, 1);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		writePicture(picked);
		Uri content = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStreamSupplier(content, () -> {
					try {
						return new FileInputStream(picked);
					} catch (IOException e) {
						throw new AssertionError(e);
					}
				});
		shadowOf(images).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(content));
		save(images, "Bruising");
		takePhoto(images, "Rash");

		assertEquals("Bruising|Rash", titles(images));
		risks.pause().resume();
		assertEquals(View.VISIBLE, risks.get().findViewById(R.id.image2).getVisibility());
		assertNotNull(((ImageView) risks.get().findViewById(R.id.image2)).getDrawable());
	}

	@Test
	public void tappedImageIsShownWithItsTitle() throws IOException {
		ImagesActivity images = openImages(Screens.openSection(Screens.openDrug("Aspirin"), 0).get());
		takePhoto(images, "Structure");

		App.clickItem((ListView) images.findViewById(R.id.mylist), 0);
		ImageViewerActivity viewer = App.next(images, ImageViewerActivity.class);

		assertEquals("Structure", viewer.getTitle().toString());
		assertNotNull(((ImageView) viewer.findViewById(R.id.img_viewer)).getDrawable());
	}

	@Test
	public void imageIsRetitledAndDeleted() throws IOException {
		ImagesActivity images = openImages(Screens.openSection(Screens.openDrug("Clozapine"), 10).get());
		takePhoto(images, "Blood form");
		takePhoto(images, "Chart");

		EditImagesActivity edit = edit(images, 0);
		EditText title = (EditText) edit.findViewById(R.id.image_title);
		assertEquals("Blood form", title.getText().toString());
		assertNotNull(((ImageView) edit.findViewById(R.id.edit_img)).getDrawable());
		title.setText("Blood test form");
		edit.findViewById(R.id.save).performClick();
		back(images, edit);
		assertEquals("Blood test form|Chart", titles(images));

		edit = edit(images, 1);
		edit.findViewById(R.id.delete).performClick();
		back(images, edit);
		assertEquals("Blood test form", titles(images));
	}

	@Test
	public void cancelledCameraOrGalleryStoresNothing() {
		ImagesActivity images = openImages(Screens.openSection(Screens.openDrug("Lithium"), 6).get());

		for (int choice = 0; choice < 2; choice++) {
			ShadowActivity.IntentForResult request = add(images, choice);
			shadowOf(images).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
			// The last screen started is still the one that opened this list: no SaveImageActivity.
			assertEquals(ImagesActivity.class.getName(), shadowOf(images)
					.peekNextStartedActivityForResult().intent.getComponent().getClassName());
		}
		assertEquals("", titles(images));
	}

	@Test
	public void imageWhoseFileIsGoneLeavesItsSlotAsItWas() throws IOException {
		ActivityController<Activity> stopping = Screens.openSection(Screens.openDrug("Metformin"), 11);
		ImagesActivity images = openImages(stopping.get());
		takePhoto(images, "Gone");
		ListView list = (ListView) images.findViewById(R.id.mylist);
		Uri photo = Uri.parse(((android.database.Cursor) list.getAdapter().getItem(0)).getString(2));
		assertTrue(new File(photo.getPath()).delete());

		stopping.pause().resume();

		assertEquals(View.GONE, stopping.get().findViewById(R.id.image1).getVisibility());
		assertNull(((ImageView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.drug_image)).getDrawable());
	}
}
