/*
 * Builds LoyaltyCardDetailActivity directly with Robolectric, passing a LoyaltyCardItem with card
 * id 12 in the "loyaltycardlistItem" extra, and finds its detail fragment by the tag
 * "LOYALTYCARD_VIEW_FRAG". The test opens the delete confirmation through the fragment and presses
 * "no". It then checks that the dialog closed while the activity and the fragment stay.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import selnevik.vms.structs.LoyaltyCardItem;
import targeteveryone.teo.R;

/** A loyalty card of the wallet, opened from the list (LoyaltyCardDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyCardDetailTest {

	@Test
	public void decliningTheDeleteKeepsTheCardOnScreen() {
		LoyaltyCardItem card = new LoyaltyCardItem();
		card.setCardId(12);
		card.setTitle("Coffee card");
		LoyaltyCardDetailActivity activity = Robolectric.buildActivity(LoyaltyCardDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoyaltyCardDetailActivity.class)
						.putExtra("loyaltycardlistItem", card)).setup().get();
		LoyaltyCardDetailViewFragment detail = (LoyaltyCardDetailViewFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("LOYALTYCARD_VIEW_FRAG");

		// setConfirmationDialog is called directly on the fragment, so the newest dialog
		// ShadowDialog reports is this confirmation and not some other dialog.
		detail.setConfirmationDialog();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_no).performClick();

		assertFalse(confirm.isShowing());
		assertFalse(activity.isFinishing());
		assertTrue(detail.isVisible());
	}
}
