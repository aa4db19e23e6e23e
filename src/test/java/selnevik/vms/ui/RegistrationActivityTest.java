package selnevik.vms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static selnevik.vms.ui.AppStart.text;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import selnevik.vms.AppDriver;

import targeteveryone.teo.R;

/** The activation screen after a login: the code again by SMS or e-mail, the terms, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

	@Rule
	public final AppStart start = new AppStart();
	private final AppDriver app = start.app;

	@Before
	public void loggedIn() {
		start.login("Netherlands", "687654321");
		assertTrue(app.waitForActivity(RegistrationActivity.class, 10));
	}

	/** "Send the code again" by SMS and by e-mail sends the same code; the terms open from their link. */
	@Test
	public void resendsCodeAndShowsTerms() {
		String code = start.smsCode();
		// the login's reply showed the same toast
		ShadowToast.reset();
		app.click("resend_code");
		assertTrue(start.waitForToast(text(R.string.activation_code_message), 10));
		assertEquals(2, start.server.sentMessages().size());
		assertEquals(code, start.smsCode());

		app.click("send_email");
		app.type("et_email", "ronja@mail.test");
		app.click("btn_yes");
		assertTrue(start.waitForToast(text(R.string.activation_code_message_email), 10));
		assertTrue(start.server.sentMessages().get(2).startsWith("E-MAIL to ronja@mail.test :"));

		app.click("tos_text");
		assertTrue(app.waitForText(text(R.string.terms_condition_text_for_dialog), 10));
		app.click("close_button");
		assertFalse(app.screenTexts().contains(text(R.string.terms_condition_text_for_dialog)));
	}

	/** A wrong or short code and unticked terms are refused on the phone: no activation is sent. */
	@Test
	public void refusesWrongCodeAndUntickedTerms() {
		app.type("activation_code_view", start.smsCode());
		app.click("registration_done");
		assertEquals(text(R.string.term_condition_alert_msg), ShadowToast.getTextOfLatestToast());

		app.click("tos_checkbox");
		for (String wrong : new String[] {"0000", "12"}) {
			app.type("activation_code_view", wrong);
			app.click("registration_done");
			assertEquals(text(R.string.activationcodetextentercheck), ShadowToast.getTextOfLatestToast());
		}
		app.waitFor(1);
		assertTrue(app.current() instanceof RegistrationActivity);
		assertFalse(app.screenTexts().contains(text(R.string.registeration_done)));
	}
}
