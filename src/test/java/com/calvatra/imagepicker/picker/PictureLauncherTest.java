/*
 * Opens the gallery through PictureLauncher and plays back the selection the picker library would
 * deliver, checking that it reaches the PickerCallback as ImageItems. The picker screen itself
 * never runs: its start is captured as an intent, and the result is pushed through the library's
 * static result listener.
 */
package com.calvatra.imagepicker.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.calvatra.imagepicker.callback.PickerCallback;
import com.calvatra.imagepicker.model.ImageItem;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PictureLauncherTest {

    /** The gallery opens and the picked picture comes back as an ImageItem with its real path. */
    @Test
    public void pickAnImage() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        List<ImageItem> picked = new ArrayList<>();
        PictureLauncher.INSTANCE.openGallery(activity, false, new PickerCallback() {
            @Override
            public void onResult(List<ImageItem> files) {
                picked.addAll(files);
            }

            @Override
            public void onCancel() {
            }
        });
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the started intent instead of launching the picker, so only its
        // target class is checked.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", gallery.getComponent().getClassName());

        // what the gallery screen hands back when the user taps a picture and "完成"
        LocalMedia media = new LocalMedia();
        media.setRealPath("/sdcard/DCIM/a.jpg");
        media.setMimeType("image/jpeg");
        media.setWidth(640);
        // Calls the result listener set on the picker config, as the picker would when the user
        // finishes.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(media)));
        assertEquals("/sdcard/DCIM/a.jpg", picked.get(0).getPath());
        // Both the real path and the width carry over unchanged to the ImageItem.
        assertEquals(640, picked.get(0).getWidth());
    }
}
