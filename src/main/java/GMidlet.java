import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GMidlet extends MIDlet  {

	/** The static instance of this MIDlet. */
	public static GMidlet instance;
	
	/** The Canvas used by the application to display everything graphic on the handset screen. */
	public static GameScreen screen;

	/** Create the MIDlet and set the static instance variable. */
	public GMidlet()
	{
		instance = this;
	}

	/**
	 * Start the MIDlet.
	 * Create the screen, set it as the current screen, and start the game.
	 */
	public void startApp()
	{

		// startApp runs again after a pause, so the null check keeps one GameScreen and one game
		// thread across resumes.
		if (screen == null) {
			screen = new GameScreen();
			Display.getDisplay(this).setCurrent(screen);
			
			Thread t = new Thread(screen);
			t.start();
		}
	}

	public void pauseApp()
	{
		notifyPaused();		
	}
	public void destroyApp(boolean unconditional)
	{
		Display.getDisplay (this).setCurrent (null);
		notifyDestroyed();
	}

	

}
