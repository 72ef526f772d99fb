/*
 * Opens the image preview through openFile against served images and checks the indicator, the
 * image shown, the default image on a failed load, and closing by tap. It also checks saving to
 * MediaStore from the long-press popup, and that a video URL is passed to another app instead of
 * opening a screen.
 */
package com.selravel.office;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selravel.office.image.PhotoPreviewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest extends HostTestBase {

    @After
    public void tearDownGlide() {
        // Glide is a process-wide singleton, so each test starts without the last test's loader.
        Glide.tearDown();
    }

    private Drawable openPreview(String extra) throws Exception {
        // The three URLs are a PNG, a GIF and one the server answers with 404. extra is spliced in
        // after the array, so it must start with a comma.
        host.call("openFile", "{\"imageUrls\":[\"" + url("sample.png") + "\",\"" + url("sample.gif") + "\",\""
                + url("missing.png") + "\"]" + extra + "}");
        // Waits up to 5 s for the current page to get any drawable, whether loaded or default.
        host.settle(() -> host.currentPhoto().getDrawable() != null, 5000);
        return host.currentPhoto().getDrawable();
    }

    private View content() {
        return host.screen.get().findViewById(android.R.id.content);
    }

    @Test
    public void previewOpensAtTheIndexWithTheNumberIndicatorAndSavesAGif() throws Exception {
        Drawable gif = openPreview(",\"imageCurrentIndex\":1,\"imageIndexType\":\"number\"");
        assertTrue(gif instanceof GifDrawable);
        // Index 1 of 3 reads "2/3".
        assertEquals("2/3", WeexHost.find(content(), TextView.class).getText().toString());
        host.step("longpress");
        host.step("save");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewStartsAtTheFirstImageWithDots() throws Exception {
        // With no index given, the preview opens at the first image, sample.png, which is 32
        // pixels wide.
        assertEquals(32, ((BitmapDrawable) openPreview("")).getBitmap().getWidth());
        LinearLayout dots = WeexHost.find(content(), LinearLayout.class);
        assertEquals(3, dots.getChildCount());
        // One dot per image: the current dot is white and the others 0xFF888888.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) dots.getChildAt(0).getBackground()).getColor());
        assertEquals(0xFF888888, ((ColorDrawable) dots.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void failedLoadShowsTheDefaultImage() throws Exception {
        // missing.png gets a 404, so the page shows ic_default_image.
        Drawable shown = openPreview(",\"imageCurrentIndex\":2");
        assertEquals(R.drawable.ic_default_image, shadowOf(shown).getCreatedFromResId());
    }

    @Test
    public void longPressSavesTheImageToMediaStore() throws Exception {
        openPreview("");
        host.step("longpress");
        // Cancel closes the popup without inserting anything.
        host.step("cancel");
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        assertTrue(resolver.getInsertStatements().isEmpty());

        host.step("longpress");
        // Captured before the save so the check below looks at the same popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.step("save");
        assertFalse(popup.isShowing());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        // The save goes to external images as JPEG, then broadcasts NEW_PICTURE and shows the
        // "保存成功" toast.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("com.android.camera.NEW_PICTURE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingNothingShownSavesNothing() {
        // An ImageView with no drawable gives false.
        assertFalse(PhotoPreviewFragment.saveImageToGallery(new ImageView(host.activity)));
    }

    @Test
    public void tapOnThePhotoClosesThePreview() throws Exception {
        openPreview("");
        host.step("tap");
        assertTrue(host.screen.get().isFinishing());
    }

    @Test
    public void videoGoesToThePlayerWithScreenMode102() throws Exception {
        host.call("openFile", "{\"videoUrl\":\"" + url("movie.mp4") + "\"}");
        // The video intent names no component, so the host keeps it in handedOn and builds no
        // screen. The URL travels as data with screenMode 102.
        assertEquals(url("movie.mp4"), host.handedOn.getDataString());
        assertEquals(102, host.handedOn.getIntExtra("screenMode", 0));
        assertNull(host.screen);
    }
}
