package general;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Each VSaaS_JSON_API call against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VSaaS_JSON_APITest {

	static final String EMAIL = "ann b@example.com";
	static final String UID = "ABCDEFGHIJ0123456789";
	VSaaSCloudServer cloud;

	@Before
	public void pointAtCloud() throws Exception {
		cloud = VSaaSCloudServer.start();
		VSaaS_JSON_API.url = "http://127.0.0.1";
		VSaaS_JSON_API.PORT = ":" + cloud.getPort();
		VSaaS_JSON_API.URL_GET_CLOUD_SERVER = cloud.getCloudServerUrl();
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	static String code(String response) throws Exception {
		return new JSONObject(response).getString("code");
	}

	static JSONArray result(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		assertEquals("1", json.getString("code"));
		return new JSONArray(json.getString("result"));
	}

	@Test
	public void signupActivateLoginAndPasswords() throws Exception {
		assertEquals("1", code(VSaaS_JSON_API.UserAPI_Signup(EMAIL, "pw1")));
		assertEquals(VSaaS_JSON_API.RESP_USER_EXISTED, code(VSaaS_JSON_API.UserAPI_Signup(EMAIL, "pw1")));
		assertEquals(VSaaS_JSON_API.RESP_USER_NOT_ACTIVE, code(VSaaS_JSON_API.UserAPI_login(EMAIL, "pw1")));
		assertNull(VSaaS_JSON_API.JWT_Auth(EMAIL, "pw1"));
		assertEquals("1", code(VSaaS_JSON_API.UserAPI_ACTIVE_EMAIL(EMAIL)));
		assertEquals(VSaaS_JSON_API.RESP_USER_INCORRECT, code(new VSaaS_JSON_API().UserAPI_ActiveACC(EMAIL, "x")));
		assertEquals("1", code(new VSaaS_JSON_API().UserAPI_ActiveACC(EMAIL, cloud.mailedCode(EMAIL))));

		assertEquals("1", code(VSaaS_JSON_API.UserAPI_login(EMAIL, "pw1")));
		assertEquals(VSaaS_JSON_API.RESP_USER_INCORRECT, code(VSaaS_JSON_API.UserAPI_login(EMAIL, "pw2")));
		assertEquals(VSaaS_JSON_API.RESP_USER_NOT_FOUND, code(VSaaS_JSON_API.UserAPI_login("nobody@example.com", "pw1")));

		String token = VSaaS_JSON_API.JWT_Auth(EMAIL, "pw1");
		assertEquals(VSaaS_JSON_API.RESP_USER_INCORRECT, code(VSaaS_JSON_API.UserAPI_ChangePassword(token, "bad", "pw2")));
		assertEquals("1", code(VSaaS_JSON_API.UserAPI_ChangePassword(token, "pw1", "pw2")));
		assertNull(VSaaS_JSON_API.JWT_Auth(EMAIL, "pw1"));

		assertEquals("1", code(VSaaS_JSON_API.UserAPI_ForgotPassword(EMAIL)));
		String mailed = cloud.mailedCode(EMAIL);
		assertEquals("1", code(new VSaaS_JSON_API().UserAPI_ResetPassword(EMAIL, null, mailed)));
		assertEquals("1", code(new VSaaS_JSON_API().UserAPI_ResetPassword(EMAIL, "pw3", mailed)));
		assertEquals(VSaaS_JSON_API.RESP_USER_INCORRECT, code(new VSaaS_JSON_API().UserAPI_ResetPassword(EMAIL, "pw4", mailed)));
		assertEquals("1", code(VSaaS_JSON_API.UserAPI_login(EMAIL, "pw3")));

		// Logout ends the session: its token is refused from then on.
		assertEquals("1", code(VSaaS_JSON_API.UserAPI_Logout(EMAIL)));
		assertFalse(new JSONObject(VSaaS_JSON_API.DevicecAPI_List(token)).has("code"));
	}

	@Test
	public void devicesEventsAndContractsNeedToken() throws Exception {
		VSaaS_JSON_API.UserAPI_Signup(EMAIL, "pw");
		new VSaaS_JSON_API().UserAPI_ActiveACC(EMAIL, cloud.mailedCode(EMAIL));
		String token = VSaaS_JSON_API.JWT_Auth(EMAIL, "pw");
		assertNotNull(token);
		assertFalse(new JSONObject(VSaaS_JSON_API.DevicecAPI_Add("forged", UID, "admin", "admin", "Door", "0")).has("code"));

		assertEquals("1", code(VSaaS_JSON_API.DevicecAPI_Add(token, UID, "admin", "admin", "Door", "0")));
		assertEquals(VSaaS_JSON_API.RESP_DEV_UID_DUP, code(VSaaS_JSON_API.DevicecAPI_Add(token, UID, "admin", "admin", "Door", "0")));
		assertEquals(VSaaS_JSON_API.RESP_DEV_UID_INVALID, code(VSaaS_JSON_API.DevicecAPI_Add(token, "short", "admin", "admin", "X", "0")));
		assertEquals("1", code(VSaaS_JSON_API.DeviceAPI_Update(token, UID, "Garden")));
		assertEquals("1", code(VSaaS_JSON_API.DeviceAPI_ChangePwd(token, UID, "new")));
		JSONObject dev = result(VSaaS_JSON_API.DevicecAPI_List(token)).getJSONObject(0);
		assertEquals(UID, dev.getString("uid"));
		assertEquals("Garden", dev.getString("nickname"));
		assertEquals("new", dev.getString("password"));

		assertEquals("1", code(VSaaS_JSON_API.RecordingAPI_GetServer()));
		cloud.addEvent(UID, 1000, "motion");
		assertEquals(1, result(VSaaS_JSON_API.RecordingAPI_GetEvent(token, UID, "0", "2000")).length());
		assertEquals(0, result(VSaaS_JSON_API.RecordingAPI_GetEvent(token, UID, "3000", "4000")).length());
		cloud.addContract(EMAIL, UID, "30 days");
		assertEquals(UID, result(VSaaS_JSON_API.ContractAPI_GetContract(token, UID)).getJSONObject(0).getString("uid"));
		assertEquals(1, result(VSaaS_JSON_API.PaymentAPI_Contract(EMAIL)).length());

		assertEquals("1", code(VSaaS_JSON_API.DevicecAPI_Del(token, UID)));
		assertEquals(VSaaS_JSON_API.RESP_DEV_UID_INVALID, code(VSaaS_JSON_API.DevicecAPI_Del(token, UID)));
		assertEquals(0, result(VSaaS_JSON_API.DevicecAPI_List(token)).length());

		// With the server gone, a call fails with null, not with the previous call's answer.
		cloud.stop();
		assertNull(VSaaS_JSON_API.DevicecAPI_Del(token, UID));
		assertNull(VSaaS_JSON_API.UserAPI_ChangePassword(token, "pw", "pw2"));
	}

	@Test
	public void unknownHostGivesNoNetworkCode() {
		VSaaS_JSON_API.url = "http://cloud.invalid";
		assertEquals(VSaaS_JSON_API.RESP_HAS_NO_NETWORK, VSaaS_JSON_API.UserAPI_login(EMAIL, "pw"));
		assertEquals(VSaaS_JSON_API.RESP_HAS_NO_NETWORK, VSaaS_JSON_API.UserAPI_Signup(EMAIL, "pw"));
		assertEquals(VSaaS_JSON_API.RESP_HAS_NO_NETWORK, VSaaS_JSON_API.UserAPI_ForgotPassword(EMAIL));
		assertEquals(VSaaS_JSON_API.RESP_HAS_NO_NETWORK, VSaaS_JSON_API.UserAPI_ACTIVE_EMAIL(EMAIL));
		assertEquals(VSaaS_JSON_API.RESP_HAS_NO_NETWORK, VSaaS_JSON_API.JWT_Auth(EMAIL, "pw"));
	}
}
