package ralbebex.sdk;

import java.util.TimerTask;

final class IntroTask extends TimerTask {
	private final IntroScreen2 screen;

	IntroTask(IntroScreen2 introscreen2) {
		screen = introscreen2;
	}

	public final void run() {
		// In the hold phase the task only counts ticks. After holdTime × 20 ticks the next segment loads
		// and starts from the current point. Past the last segment the fade begins.
		if (screen.holding) {
			screen.frameIndex++;
			if (screen.frameIndex >= (screen.holdTime * 20.0F)) {
				screen.frameIndex = 0;
				screen.holding = false;
				screen.stepLength = 0;
				screen.segmentIndex++;
				IntroScreen2.loadSegmentOf(screen, screen.segmentIndex);
				if (screen.currentSegment == null) {
					IntroScreen2.startFadeOf(screen);
					return;
				}
				screen.fromX = screen.x;
				screen.fromY = screen.y;
				screen.toX = screen.currentSegment[0];
				screen.toY = screen.currentSegment[1];
				screen.holdTime = screen.currentSegment[2];
				screen.speedFactor = screen.currentSegment[3];
			}
			return;
		}

		// If destination is not reached,
		// calculate next point to ease to.
		double midX = (screen.toX + screen.fromX) / 2.0;
		double midY = (screen.toY + screen.fromY) / 2.0;
		double distFromStart = IntroScreen2.distance(screen, screen.x, screen.y,
				screen.fromX, screen.fromY);
		double distToEnd = IntroScreen2.distance(screen, screen.x, screen.y,
				screen.toX, screen.toY);
		double distToMid = IntroScreen2.distance(screen, screen.x, screen.y, midX, midY);
		if (distFromStart < distToEnd)
			screen.stepLength += distToMid / (250.0F / screen.speedFactor);
		else
			screen.stepLength -= distToMid / (250.0F / screen.speedFactor);

		// Flip y coordinates against the image height.
		IntroScreen2.moveToward(screen, screen.fromX, screen.imageHeight - screen.fromY, screen.stepLength, screen.x,
				screen.imageHeight - screen.y, screen.toX, screen.imageHeight - screen.toY);
		// nextPoint holds flipped y, so it is flipped back here.
		screen.x = screen.nextPoint[0];
		screen.y = screen.imageHeight - screen.nextPoint[1];

		if (screen.stepLength <= 0)
			screen.holding = true;
		IntroScreen2.refreshDisplay();
	}
}
