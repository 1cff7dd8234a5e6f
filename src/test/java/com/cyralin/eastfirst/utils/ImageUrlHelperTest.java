package com.cyralin.eastfirst.utils;

import com.cyralin.eastfirst.common.domain.model.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageUrlHelperTest {

    @Test
    public void imagesKeptInOneColumnReadBackInOrder() {
        String column = ImageUrlHelper.joinUrls(Arrays.asList(
                new Image(1, 1, "http://img/a.jpg"), new Image(1, 1, "http://img/b.jpg")));
        List<Image> images = ImageUtils.parseImageList(column);
        assertEquals(2, images.size());
        assertEquals("http://img/b.jpg", images.get(1).getSrc());
        assertTrue(ImageUtils.parseImageList("").isEmpty());
    }
}
