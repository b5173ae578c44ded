/*
 * Clicks each child of the start screen's layout in turn and checks that the click starts the
 * expected screen. It then builds that screen from the started intent and checks that every view
 * id its code looks up exists in the inflated layout. The SCREENS table pairs each class with
 * those ids; its order must match the button order, and its length must equal the layout's child
 * count.
 */
package com.syvenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galrilia.bc.svp.AdvancedCreationActivity;
import com.galrilia.bc.svp.R;
import com.galrilia.bc.svp.ShowBoth;
import com.galrilia.bc.svp.ShowSampleHippo;
import com.galrilia.bc.svp.ShowSegmentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

	/**
	 * Ids shared by the edge-detection and segmentation screens.
	 */
	private static final int[] DEMO_VIEWS = { R.id.imageView1, R.id.seekBar1, R.id.textView1, R.id.textView2 };

	/** The screens in the order of the start screen's buttons, each with the views its code finds. */
	private static final Object[][] SCREENS = {
			{ OpenColoringPageAcrivity.class, new int[] { R.id.lin_layout1 } },
			{ AdvancedCreationActivity.class, new int[] { R.id.imageView1, R.id.imageView2, R.id.checkBox1,
					R.id.checkBox2, R.id.checkBox3, R.id.seekBar1, R.id.SeekBar01, R.id.SeekBar02, R.id.textView1,
					R.id.TextView01, R.id.TextView02, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
					R.id.button5, R.id.button6, R.id.button7, R.id.button8 } },
			{ SelectSource.class, new int[] { R.id.imageView1, R.id.imageView2, R.id.paletteView2, R.id.colorCount,
					R.id.sectionCount } },
			{ ShowSampleHippo.class, DEMO_VIEWS },
			{ ShowSegmentation.class, DEMO_VIEWS },
			{ ShowBoth.class, new int[] { R.id.imageView1, R.id.seekBar1, R.id.SeekBar2, R.id.textView1,
					R.id.textView2, R.id.textView5, R.id.checkBox1, R.id.checkBox2 } } };

	@Test
	public void eachButtonOpensItsScreenWithTheViewsItsCodeFinds() {
		InitialActivity start = Robolectric.setupActivity(InitialActivity.class);
		// android.R.id.content holds the inflated layout, and its first child is taken as the
		// button container, so any extra child placed there would shift the pairing with SCREENS.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(SCREENS.length, buttons.getChildCount());

		for (int i = 0; i < SCREENS.length; i++) {
			buttons.getChildAt(i).performClick();
			Intent opened = shadowOf(start).getNextStartedActivity();
			// Each click must start exactly the class listed at the same index.
			assertEquals(((Class<?>) SCREENS[i][0]).getName(), opened.getComponent().getClassName());

			Activity screen = Robolectric.buildActivity(((Class<?>) SCREENS[i][0]).asSubclass(Activity.class), opened)
					.setup().get();
			for (int id : (int[]) SCREENS[i][1]) {
				View view = screen.findViewById(id);
				// The resource entry name serves as the failure message, naming the view that is
				// missing.
				assertNotNull(screen.getResources().getResourceEntryName(id), view);
			}
		}
	}
}
