/*
 * Forwards pause and resume to the host session's engine, doing nothing without a session or, on
 * resume, with a locked config; imagePath prefixes an id with /Images/.
 */
package ralbebex.sdk;

public class ImagePaths {

	private App host;

	public void pause() {
		if (host.session == null)
			return;

		host.session.engine.pause();
	}

	public void resume() {
		if (host.session == null)
			return;

		if (host.config.isLocked())
			return;

		host.session.engine.resume();
	}

	ImagePaths(App host) {
		this.host = host;
	}

	public ImagePaths() {

	}

	public static String imagePath(int id) {
		return "/Images/" + id;
	}
}
