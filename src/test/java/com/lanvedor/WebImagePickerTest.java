package com.lanvedor;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.images.ImageSearchServer;

/** Picking an image found by a web search, from the image search stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebImagePickerTest {
    ImageSearchServer server;
    final Map<String, byte[]> images = new LinkedHashMap<>();

    static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        images.put("red apple", png(0xff0000));
        images.put("green apple", png(0x00ff00));
        images.put("blue car", png(0x0000ff));
        server = ImageSearchServer.start(0, images);
        System.setProperty(WebImagePicker.SERVER_PROPERTY, server.getAddress());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(WebImagePicker.SERVER_PROPERTY);
        server.stop();
    }

    static WebImagePicker search(String query) throws Exception {
        WebImagePicker picker = Robolectric.buildActivity(WebImagePicker.class).setup().get();
        picker.queryEntry.setText(query);
        picker.findViewById(R.id.web_image_search).performClick();
        return picker;
    }

    @Test
    public void theImageTappedAmongThoseFoundIsHandedBackAsAFile() throws Exception {
        WebImagePicker picker = search("apple");
        waitFor(() -> picker.results.getChildCount() == 2);
        View green = picker.results.getChildAt(1);
        assertEquals("green apple", green.getContentDescription());
        green.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertArrayEquals(images.get("green apple"), Files.readAllBytes(new File(result.getData().getPath()).toPath()));
    }

    @Test
    public void aSearchFindingNothingSaysSoAndAFailedOneIsTold() throws Exception {
        WebImagePicker picker = search("red car");
        waitFor(() -> picker.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, picker.results.getChildCount());

        server.stop();
        search("apple");
        waitFor(() -> "Could not get the images. Try again later.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newGroupsPictureOffersTheWebSearchBesideTheSystemsPickerAndTheImageTappedBecomesThePicture() throws Exception {
        NewGroup newGroup = Robolectric.buildActivity(NewGroup.class).setup().get();
        newGroup.findViewById(R.id.new_group_picture).performClick();
        Intent pick = shadowOf(newGroup).getNextStartedActivity();
        Intent web = (Intent) pick.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        WebImagePicker picker = Robolectric.buildActivity(WebImagePicker.class, web).setup().get();
        picker.queryEntry.setText("blue car");
        picker.findViewById(R.id.web_image_search).performClick();
        waitFor(() -> picker.results.getChildCount() == 1);
        picker.results.getChildAt(0).performClick();

        shadowOf(newGroup).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(newGroup.pictureFile.length() > 0);
        assertTrue(newGroup.thumbnailFile.length() > 0);
    }
}
