/*
 * Starts App2005 and MyApplication through their main methods, waits for each to show its titled
 * frame, checks that exactly two frames show, then closes every frame as a window manager would
 * and waits until none is displayable.
 */
package virtuoso.logo.app;

import static org.junit.Assert.assertEquals;
import static virtuoso.logo.app.LogoTesting.onEdt;
import static virtuoso.logo.app.LogoTesting.waitUntil;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import org.junit.Test;

import virtuoso.splash.MyApplication;

/**
 * The two small programs that the jar also starts.
 */
public class OtherProgramsTest {
	private static boolean shows(final String title) {
		return Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isShowing() && title.equals(f.getTitle()));
	}

	@Test
	public void bothProgramsShowTheirWindowsAndCloseThem() throws Exception {
		App2005.main(new String[0]);
		waitUntil(() -> shows("is the focus in the text area 2 "));
		MyApplication.main(new String[0]);
		waitUntil(() -> shows("My Application"));
		assertEquals(2, Arrays.stream(Frame.getFrames()).filter(Frame::isShowing).count());
		for (final Frame f : Frame.getFrames()) {
			// Dispatched on the event thread, WINDOW_CLOSING runs each frame's own close handling
			// instead of disposing the frame directly.
			onEdt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		}
		waitUntil(() -> Arrays.stream(Frame.getFrames()).noneMatch(Frame::isDisplayable));
	}
}
