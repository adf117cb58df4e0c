/*
 * Robolectric test showing that PicDetailService keeps like and video-ad flags separately for each
 * type under the same id. A like saved for type 0 is not seen for type 2, and resetting type 2's
 * video watch hides its ad while type 0 still shows one.
 */
package app.picdetail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.registry.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PicDetailManagerTest {

    @Test
    public void likeAndVideoFlagsAreKeptPerType() throws Exception {
        PicDetailService service = ServiceRegistry.getInstance().get(PicDetailService.class);
        service.saveLike(0, 7L, true);
        assertTrue(service.isGaveLike(0, 7L));
        assertFalse(service.isGaveLike(2, 7L));
        assertTrue(service.shouldShowVideoAd(2, 7L));
        service.resetVideoWatch(2, 7L);
        assertFalse(service.shouldShowVideoAd(2, 7L));
        assertTrue(service.shouldShowVideoAd(0, 7L));

    }
}
