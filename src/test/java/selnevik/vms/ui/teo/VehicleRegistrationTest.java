/*
 * Checks that the registration form copes with a country list whose country array is null.
 * setCountryInfo shows country_list_unavailable, and validation then returns false with the
 * invalid-number toast instead of throwing. Util.mCountryList is static, so it is set before the
 * activity is built.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import selnevik.vms.structs.CountriesList;
import selnevik.vms.util.Util;
import targeteveryone.teo.R;

/** The driver and vehicle registration form (VehicleRegistrationActivity). */
@RunWith(RobolectricTestRunner.class)
public class VehicleRegistrationTest {

	@After
	public void noCountryList() {
		// The static list outlives the test, so resetting it here keeps later tests in the same
		// run from seeing the empty list.
		Util.mCountryList = null;
	}

	@Test
	public void withoutACountryTheFormSaysWhyInsteadOfThrowing() {
		// a country list that came back without countries
		Util.mCountryList = new CountriesList();
		Util.mCountryList.setCountryArr(null);
		VehicleRegistrationActivity activity = Robolectric.buildActivity(VehicleRegistrationActivity.class).setup().get();
		VehicleRegistrationView form = activity.view;

		// Called directly on the activity's view, after setup has run the lifecycle.
		form.setCountryInfo();
		assertEquals(activity.getString(R.string.country_list_unavailable), ShadowToast.getTextOfLatestToast());

		form.firstnameText.setText("Ana");
		form.lastnameText.setText("Jansen");
		form.mobileText.setText("0612345678");
		assertFalse(form.validationChecks());
		assertEquals(activity.getString(R.string.enterInvalidNumber), ShadowToast.getTextOfLatestToast());
	}
}
