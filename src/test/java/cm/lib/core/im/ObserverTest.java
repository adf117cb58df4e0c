/*
 * Checks ReduceTypeService's observer list. One listener added twice counts once, and it is told
 * when the last reduce type is removed. notifyObserversLater waits for the main looper. Removal,
 * or the destruction of the owning activity, stops further calls. The finished counter records
 * each call.
 */
package cm.lib.core.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.reduce.ReduceTypeListener;
import app.reduce.ReduceTypeService;
import app.registry.ServiceRegistry;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ObserverTest {
    private final AtomicInteger finished = new AtomicInteger();
    /**
     * The method reference is made once per test instance, so both addObserver calls pass the same
     * object.
     */
    private final ReduceTypeListener listener = finished::incrementAndGet;

    @Test
    public void observersAreAddedOnceNotifiedNowOrLaterAndRemoved() {
        ReduceTypeService service = ServiceRegistry.getInstance().get(ReduceTypeService.class);
        service.addObserver(listener);
        service.addObserver(listener);
        service.addReduceType("a");
        service.addReduceType("b");
        service.removeReduceType("a");
        // Removing a type that was never added neither fails nor notifies.
        service.removeReduceType("missing");
        assertEquals(0, finished.get());
        service.removeReduceType("b");
        // Removing "b" leaves no types, and it is the only step here that calls the listener; had
        // the duplicate add been kept, the count would be 2.
        assertEquals(1, finished.get());

        service.notifyObserversLater(ReduceTypeListener::onReduceTypeFinished);
        assertEquals(1, finished.get());
        // Idling the main looper runs the posted notification.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, finished.get());

        service.removeObserver(listener);
        service.notifyObservers(ReduceTypeListener::onReduceTypeFinished);
        assertEquals(2, finished.get());
    }

    @Test
    public void anObserverTiedToAnOwnerGoesAwayWhenTheOwnerIsDestroyed() {
        ReduceTypeService service = ServiceRegistry.getInstance().get(ReduceTypeService.class);
        ActivityController<AppCompatActivity> owner = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Bound to the activity's lifecycle, so destroying the activity later removes the
        // listener.
        service.observe(owner.get(), listener);
        service.notifyObservers(ReduceTypeListener::onReduceTypeFinished);
        assertEquals(1, finished.get());
        owner.pause().stop().destroy();
        service.notifyObservers(ReduceTypeListener::onReduceTypeFinished);
        assertEquals(1, finished.get());
    }
}
