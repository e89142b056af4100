package portal;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the server stand-in before the first test of the JVM (surefire's listener). */
public class PortalListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		PortalServer.start();
	}
}
