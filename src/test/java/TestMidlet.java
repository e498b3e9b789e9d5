import javax.microedition.midlet.MIDlet;

/** A MIDlet that does nothing: starting it gives the tests MicroEmulator's context, which loads the images. */
public class TestMidlet extends MIDlet
{
	/**
	 * The lifecycle methods stay empty; only the emulator's context is needed.
	 */
	protected void startApp() {}

	protected void pauseApp() {}

	protected void destroyApp(boolean unconditional) {}
}
