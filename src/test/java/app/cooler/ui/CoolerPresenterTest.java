/*
 * Checks that the registry's cooler cools a type once and records it in the shared
 * CoolingRepository. A second call on the same type returns a whole-number text and does not fire
 * onCooled again, and stopCooling notifies the observer once.
 */
package app.cooler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cooler.data.CoolingRepository;
import app.registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class CoolerPresenterTest {
    private int cooled;
    private int stopped;

    @Test
    public void coolsOnceThenReportsAlreadyCooled() {
        CoolerContract cooler = ServiceRegistry.getInstance().get(CoolerContract.class);
        cooler.addObserver(new CoolerContract.StateListener() {
            public void onStop() { stopped++; }
            public void onReset() { }
            public void onCooled() { cooled++; }
        });
        CoolingRepository repository = ServiceRegistry.getInstance().get(CoolingRepository.class);
        // Type 1 must start uncooled, so the first coolTemperature call takes the cooling path.
        assertFalse(repository.isCooledRecently(1));
        repository.getTemperatureText();
        repository.consumeStep();

        String first = cooler.coolTemperature(1);
        assertEquals(1, cooled);
        // The first result must parse as a float of at least 0.8; the text doubles as the failure
        // message.
        assertTrue(first, Float.parseFloat(first) >= 0.8f);
        assertTrue(repository.isCooledRecently(1));

        // The second call returns an integer text from 2 to 6 instead of a float, and onCooled
        // stays at 1.
        int second = Integer.parseInt(cooler.coolTemperature(1));
        assertTrue(second >= 2 && second <= 6);
        assertEquals(1, cooled);
        // Another type is cooled on its own.
        assertFalse(repository.isCooledRecently(2));

        cooler.stopCooling();
        assertEquals(1, stopped);
    }
}
