package general;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThreadTPNSTest {

	/** Mode 1 removes this phone's push registration for the UID at the push server, and only that one. */
	@Test
	public void unregistersUidForThisPhone() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "phone1");
		TPNSServer tpns = TPNSServer.start();
		try {
			ThreadTPNS.TPNS_URL = tpns.getUrl();
			tpns.register(context.getPackageName(), "phone1", "AAAAAAAAAAAAAAAAAAA1");
			tpns.register(context.getPackageName(), "phone1", "AAAAAAAAAAAAAAAAAAA2");

			ThreadTPNS thread = new ThreadTPNS(context, "AAAAAAAAAAAAAAAAAAA1", ThreadTPNS.MODE_UNREGISTER);
			thread.start();
			thread.join(10000);

			assertFalse(tpns.isRegistered(context.getPackageName(), "phone1", "AAAAAAAAAAAAAAAAAAA1"));
			assertTrue(tpns.isRegistered(context.getPackageName(), "phone1", "AAAAAAAAAAAAAAAAAAA2"));
			assertEquals(1, tpns.getRemovals().size());
		} finally {
			tpns.stop();
		}
	}
}
