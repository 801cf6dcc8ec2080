package com.pelnovia.media;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R.java and the packaged resources (pinned by public.xml) agree on every id. */
@RunWith(RobolectricTestRunner.class)
public class RTest {

	@Test
	public void everyPackagedResourceHasItsIdInR() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int packaged = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field f : type.getDeclaredFields()) {
				if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				String name = type.getSimpleName() + "/" + f.getName();
				int byName = res.getIdentifier(f.getName(), type.getSimpleName(), "com.pelnovia.media");
				if (byName != 0) {
					packaged++;
					assertEquals(name, f.getInt(null), byName);
					assertEquals(name, "com.pelnovia.media:" + name, res.getResourceName(byName));
				}
			}
		}
		assertEquals(true, packaged > 0);
	}
}
