package de.selbetia.water;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.resetHistoryDao();
    }

    @Test
    public void firstStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0.0 of 1.5l", ((TextView) activity.findViewById(R.id.counter)).getText().toString());
    }
}
