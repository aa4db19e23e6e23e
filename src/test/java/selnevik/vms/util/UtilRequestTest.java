package selnevik.vms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import standin.vms.VmsServer;

/** A request built by Util goes to the server with its auth segments; the provider stores the reply. */
@RunWith(RobolectricTestRunner.class)
public class UtilRequestTest {

	private VmsServer server;
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = VmsServer.start(0);
		// Util builds its request URLs from this static address, so it must be set before any
		// request.
		VMSConstants.teo_serverAddress = server.getBaseAddress();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Collects what is broadcast on a filter until the provider's copy has come. */
	static List<VMSCParsedResponse> await(Context ctx, String filter, Runnable request) throws InterruptedException {
		final List<VMSCParsedResponse> got = new ArrayList<>();
		LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add((VMSCParsedResponse) intent.getParcelableExtra("resultMetaData"));
			}
		}, new IntentFilter(filter));
		request.run();
		// Stops once the last broadcast came from the provider. Otherwise it gives up after 100
		// rounds of 50 ms (about 5 seconds plus looper time) and returns whatever arrived.
		for (int i = 0; i < 100 && (got.isEmpty() || !Util.isVPRFromProvider(got.get(got.size() - 1))); i++) {
			Thread.sleep(50);
			// LocalBroadcastManager delivers through a main-looper handler, and Robolectric's main
			// looper only runs posted work when idled.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got;
	}

	@Test
	public void theCategoryListComesBackAndIsStored() throws Exception {
		List<VMSCParsedResponse> got = await(ctx, "filter.teocategories", () -> Util.commonFunctionToCreateTEORequest(ctx,
				new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null));
		// Exactly two broadcasts: the parsed network reply first, then the provider's copy once it
		// has been stored.
		assertEquals(2, got.size());
		VMSCParsedResponse fromNetwork = got.get(0);
		assertFalse(Util.isVPRFromProvider(fromNetwork));
		// the stand-in answers Code 3 unless ServiceAuthToken is the app's account
		assertEquals(VMSCResponseStatus.SUCCESS, fromNetwork.getResponseCode());
		assertEquals(3, ((CategoryDataList) fromNetwork.getData()).getListData().size());
		assertTrue(Util.isVPRFromProvider(got.get(1)));
		// The provider table now holds the same three categories as the network reply.
		assertEquals(3, ContentProviderManager.getCategoriesData(ctx).getListData().size());
	}

	@Test
	public void anUnreachableServerIsReportedOnTheSameFilter() throws Exception {
		// With the server stopped, the connection fails. If no provider copy arrives, await
		// returns only after its rounds, so the test checks the first broadcast alone.
		server.stop();
		List<VMSCParsedResponse> got = await(ctx, "filter.teocategories", () -> Util.commonFunctionToCreateTEORequest(ctx,
				new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null));
		assertFalse(got.isEmpty());
		assertNotNull(got.get(0).getErrorCode());
		assertFalse(got.get(0).getErrorCode() == selnevik.vms.structs.NetworkStatus.NO_ERROR);
	}

	@Test
	public void aKeyValueIsKeptInTheProvider() {
		// An unset key reads as null. After two writes to the same key, reading it returns only
		// the later value.
		assertEquals(null, ContentProviderManager.getValueFromKeyValueTable(ctx, "splashImageUrl"));
		ContentProviderManager.setValueIntoKeyValueTable(ctx, "splashImageUrl", "a");
		ContentProviderManager.setValueIntoKeyValueTable(ctx, "splashImageUrl", "b");
		assertEquals("b", ContentProviderManager.getValueFromKeyValueTable(ctx, "splashImageUrl"));
	}
}
