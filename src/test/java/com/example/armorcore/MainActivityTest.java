/*
 * Starts MainActivity through Dart and checks that getOwnPackageName on the main channel answers
 * with the app's package name, com.example.armorcore.
 */
package com.example.armorcore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndRepliesItsPackageName() {
        assertEquals("com.example.armorcore", new Dart().call("getOwnPackageName", null).value);
    }
}
