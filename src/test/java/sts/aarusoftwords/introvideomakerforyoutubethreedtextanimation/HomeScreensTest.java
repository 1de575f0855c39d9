/*
 * Robolectric tests that click the buttons on the home and choice screens and read the intent each
 * click records, checking which activity it targets. The choice buttons must pass a boolean
 * "status" extra, true for landscape and false for portrait. The middle screen built from the
 * portrait intent must then carry that false value in its status field.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Clicks the view with the given id and returns the oldest intent Robolectric has recorded but
     * not yet handed out, or null if nothing was started. Each call takes one intent from that
     * queue, so calls must follow the order of the clicks.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenChoiceAndMyCreations() {
        Activity home = Robolectric.buildActivity(AARUSOFTWORDS_MainActivity.class).setup().get();
        Intent choice = click(home, R.id.btnCreate);
        assertEquals(AARUSOFTWORDS_ChoiceActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(AARUSOFTWORDS_MyCreation.class.getName(), click(home, R.id.btnMyCreation).getComponent().getClassName());
        // Building the choice screen from the intent home really sent shows that this intent is
        // enough to start it; only a thrown exception would fail here.
        Robolectric.buildActivity(AARUSOFTWORDS_ChoiceActivity.class, choice).setup();
    }

    @Test
    public void choiceButtonsOpenMiddleWithTheirShape() {
        Activity choice = Robolectric.buildActivity(AARUSOFTWORDS_ChoiceActivity.class).setup().get();
        Intent landscape = click(choice, R.id.btnLandscape);
        Intent portrait = click(choice, R.id.btnPortrait);
        for (Intent i : new Intent[]{landscape, portrait}) {
            assertEquals(AARUSOFTWORDS_MiddleActivity.class.getName(), i.getComponent().getClassName());
            assertTrue(i.hasExtra("status"));
        }
        // The defaults are the opposite of the expected values, so a missing or wrong extra cannot
        // pass by falling back to the default.
        assertTrue(landscape.getBooleanExtra("status", false));
        assertFalse(portrait.getBooleanExtra("status", true));
        assertFalse(Robolectric.buildActivity(AARUSOFTWORDS_MiddleActivity.class, portrait).setup().get().status);
    }
}
