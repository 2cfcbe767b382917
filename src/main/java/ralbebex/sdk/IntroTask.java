package ralbebex.sdk;

import java.util.TimerTask;

final class IntroTask extends TimerTask {
	private final IntroScreen2 screen;

	IntroTask(IntroScreen2 introscreen2) {
		screen = introscreen2;
	}

	public final void run() {
		// In the hold phase the task only counts ticks. After i × 20 ticks the next segment loads
		// and starts from the current point. Past the last segment the fade begins.
		if (screen.moving) {
			screen.frameIndex++;
			if (screen.frameIndex >= (screen.i * 20.0F)) {
				screen.frameIndex = 0;
				screen.moving = false;
				screen.z = 0;
				screen.segmentIndex++;
				IntroScreen2.loadSegmentOf(screen, screen.segmentIndex);
				if (screen.currentSegment == null) {
					IntroScreen2.startFadeOf(screen);
					return;
				}
				screen.x2 = screen.x;
				screen.y2 = screen.y;
				screen.x3 = screen.currentSegment[0];
				screen.y3 = screen.currentSegment[1];
				screen.i = screen.currentSegment[2];
				screen.d = screen.currentSegment[3];
			}
			return;
		}

		// If destination is not reached,
		// calculate next point to ease to.
		double xx = (screen.x3 + screen.x2) / 2.0;
		double yy = (screen.y3 + screen.y2) / 2.0;
		double distFromStart = IntroScreen2.distance(screen, screen.x, screen.y,
				screen.x2, screen.y2);
		double distToEnd = IntroScreen2.distance(screen, screen.x, screen.y,
				screen.x3, screen.y3);
		double distToMid = IntroScreen2.distance(screen, screen.x, screen.y, xx, yy);
		if (distFromStart < distToEnd)
			screen.z += distToMid / (250.0F / screen.d);
		else
			screen.z -= distToMid / (250.0F / screen.d);

		// Flip y coordinates against the image height.
		IntroScreen2.moveToward(screen, screen.x2, screen.s - screen.y2, screen.z, screen.x,
				screen.s - screen.y, screen.x3, screen.s - screen.y3);
		// p holds flipped y, so it is flipped back here.
		screen.x = screen.p[0];
		screen.y = screen.s - screen.p[1];

		if (screen.z <= 0)
			screen.moving = true;
		IntroScreen2.refreshDisplay();
	}
}
