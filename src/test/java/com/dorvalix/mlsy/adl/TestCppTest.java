package com.dorvalix.mlsy.adl;

import static com.dorvalix.mlsy.adl.StartGame.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestCppTest {

	@Test
	public void startsAndSignsIn() {
		StartGame.start();
		assertTrue(log("cocos2dx").startsWith("mainclass=com/dorvalix/mlsy/adl/TestCpp\nchannel=downjoy\n"));
		assertEquals("init [downjoy]\n", log("ReYun"));
		assertTrue(log("cocos2dx").matches("(?s).*yijieapp=YOUR_GAME_ID\nyijiesdk=downjoy\nyijieuin=\\S+\nyijiesess=\\S+\n"));
		assertEquals(1, TestCpp.getapkver());
	}
}
