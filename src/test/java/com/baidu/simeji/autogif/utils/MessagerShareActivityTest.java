package com.baidu.simeji.autogif.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagerShareActivityTest {

    private MessagerShareActivity start(Intent intent) {
        return Robolectric.buildActivity(MessagerShareActivity.class, intent).create().get();
    }

    @Test
    public void sharesTheUriWithItsTypeAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagerShareActivity.class)
                .putExtra("share_type", "image/gif")
                .putExtra("share_uri", "content://gifs/1")
                .putExtra("share_from", "keyboard");
        MessagerShareActivity activity = start(intent);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/gif", share.getType());
        assertEquals(Uri.parse("content://gifs/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("keyboard", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUriItJustFinishes() {
        MessagerShareActivity activity = start(new Intent().putExtra("share_type", "image/gif"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
