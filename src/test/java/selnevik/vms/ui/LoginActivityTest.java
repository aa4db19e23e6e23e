package selnevik.vms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static selnevik.vms.ui.AppStart.text;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import targeteveryone.teo.R;

/** The login refuses what cannot be registered: no request for an empty number, the server's word for a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public final AppStart start = new AppStart();

	@Test
	public void refusesEmptyAndWrongNumbers() {
		start.enterNumber("Netherlands", "");
		assertEquals(text(R.string.enterInvalidNumber), ShadowToast.getTextOfLatestToast());

		start.app.type("msisdn", "12");
		start.app.click("next");
		start.app.click("ok_delete");
		assertTrue(start.waitForToast("Invalid mobile number: 12", 10));

		// signs only: nothing is left of the number once the signs are taken out
		start.app.type("msisdn", "-");
		start.app.click("next");
		assertEquals(text(R.string.enterInvalidNumber), ShadowToast.getTextOfLatestToast());
		assertTrue(start.app.current() instanceof LoginActivity);
		assertTrue(start.server.sentMessages().isEmpty());
	}
}
