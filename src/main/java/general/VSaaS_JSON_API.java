/*
 * Sends one HTTP request per call to the VSaaS service and hands back the raw response text;
 * parsing it and checking result codes is left to the caller. Service URLs are built as url + PORT
 * + a fixed path. Form fields go UTF-8 encoded in the body for POST, PUT and PATCH, and as a query
 * string for GET. JWT_Auth returns the token that the authenticated calls take as their first
 * argument. Every request method first sets lastResponse to null, and most return whatever that
 * field holds once the request ends. UserAPI_ActiveACC and UserAPI_ResetPassword are instance
 * methods, so they need an object; the rest are static.
 */
package general;

import com.tutk.Logger.Glog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers over the VSaaS HTTP API. Each call builds a new DefaultHttpClient and sends one
 * request. It stores the response body in the shared static lastResponse and returns that value,
 * or null when the request failed.
 * Authenticated calls send the header "Authorization: JWT <token>".
 */
public class VSaaS_JSON_API
{
	
	////////////////////////////////////////////////////////
	// DEFINITIONs
	
	public static String url = "https://vsaas-api.example";
	/**
	 * Sent as the domain_name form field by signup, forgot password and email activation; it is
	 * not part of any request URL.
	 */
	public static String DOMAIN_NAME = "http://media.example";	
	public static String PORT = ":9910";
	/**
	 * A complete URL used as-is by RecordingAPI_GetServer; neither url nor PORT is applied to it.
	 */
	public static String URL_GET_CLOUD_SERVER = "http://media.example:9217/api/get/uid";
	
	/**
	 * Result codes are kept as strings, so they are meant to be compared with equals against text
	 * taken from a response, not parsed as numbers.
	 */
	public final static String RESP_SUCCESS = "1";
	
	public final static String RESP_USER_NOT_FOUND = "-1"; // User not found
	public final static String RESP_USER_INCORRECT = "-2"; // User password incorrect
	public final static String RESP_DEV_UID_DUP = "-3"; // Device UID duplicated
	/**
	 * Shares the value "-2" with RESP_USER_INCORRECT, so a "-2" can only be read correctly by
	 * knowing which call returned it.
	 */
	public final static String RESP_DEV_UID_INVALID = "-2"; // Device UID has invalid
	
	//The error refers to Email is duplicate.
	public final static String RESP_USER_EXISTED = "-4";
	public final static String RESP_USER_NOT_ACTIVE = "-5";
	public final static String RESP_DEV_CONNEC_FAILED = "-7";
	
	/**
	 * Local sentinel, never sent by the server; login, signup, forgot password, email activation
	 * and JWT_Auth return it instead of a body when the host name cannot be resolved.
	 */
	public final static String RESP_HAS_NO_NETWORK = "VSaaS_API_ERR_NO_NETWORK";
	
	////////////////////////////////////////////////////////
	
	private BasicNameValuePair newPasswordPair(String newpass)
	{
		// Instance helper used only by UserAPI_ResetPassword; it fills the form field "password".
		return new BasicNameValuePair("password",newpass);
	}
	
	private static String pathSegment(String value)
	{
		if (value == null)
			return null;
		try
		{
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run; it turns the checked exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}
	
	////////////////////////////////////////////////////////
	
	static String lastResponse = null;
	
	////////////////////////////////////////////////////////
	// User Management API
	
	/**
	 * Received the JSON data from login API.
	 * @param email account e-mail
	 * @param password
	 */
	
	public static String UserAPI_login(String email, String password)
	{
		// CALLING: DefaultHttpClient, UrlEncodedFormEntity(List), HttpPost, HttpResponse, EntityUtils.toString(HttpEntity)
	
		lastResponse = null;
		// Nothing is reused from earlier calls, so no cookies or connections carry over from one
		// request to the next.
		HttpClient myCliient = new DefaultHttpClient();         
   		HttpPost myConnection = new HttpPost( url+PORT+"/u/login/");
   		HttpResponse myResponse;
   		
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("email",email));
			nameValuePairs.add(new BasicNameValuePair("password",password));
	        
	        try 
	        {
	        	myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
	        	myResponse = myCliient.execute(myConnection);
	        	// The body is read whatever the HTTP status is, so a 4xx or 5xx reply still comes
	        	// back as text. With no charset argument, a body whose Content-Type names no
	        	// charset is decoded with HttpClient's default rather than UTF-8.
	        	lastResponse = EntityUtils.toString(myResponse.getEntity());        		        	
	        } 
	        catch( UnknownHostException e )
			{	        	
				e.printStackTrace();
				// This catch must stay ahead of the IOException catch, because
				// UnknownHostException is a subclass of it and would otherwise be unreachable,
				// which does not compile.
				lastResponse = RESP_HAS_NO_NETWORK;
			}
	        catch (UnsupportedEncodingException e) 
	        {
				// In these branches lastResponse keeps the null set at the start, so the caller
				// gets null.
				e.printStackTrace();
			} 
	        catch (ClientProtocolException e) 
	        {
				e.printStackTrace();
			} 
	        catch (IOException e) 
	        {
				e.printStackTrace();
			}
	        
		}		
		// Logs the value even when it is null or the no-network sentinel.
		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;
	}
	
	public static String UserAPI_Signup(String email, String password)
	{

		lastResponse = null;
		HttpClient myCliient = new DefaultHttpClient();         
   		HttpPost myConnection = new HttpPost( url+PORT+"/u/signup/");
   		HttpResponse myResponse;
   		
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("email",email));
			nameValuePairs.add(new BasicNameValuePair("password",password));
			// Unlike login, signup also sends DOMAIN_NAME with the credentials.
			nameValuePairs.add(new BasicNameValuePair("domain_name",DOMAIN_NAME));
	        
	        try 
	        {
	        	myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
	        	myResponse = myCliient.execute(myConnection);
	        	lastResponse = EntityUtils.toString(myResponse.getEntity());	        	
	        } 
	        catch( UnknownHostException e )
			{	        	
				e.printStackTrace();
				lastResponse = RESP_HAS_NO_NETWORK;
			}
	        catch (UnsupportedEncodingException e) 
	        {
				e.printStackTrace();
			} 
	        catch (ClientProtocolException e) 
	        {
				e.printStackTrace();
			} 
	        catch (IOException e) 
	        {
				e.printStackTrace();
			}
	        
		}

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;
	}
	
	public static String UserAPI_ForgotPassword(String email)
	{
		lastResponse = null;
		HttpClient myCliient = new DefaultHttpClient();         
   		// Only the email and DOMAIN_NAME are sent; no token is needed.
   		HttpPost myConnection = new HttpPost( url+PORT+"/u/forgot_password/");
   		HttpResponse myResponse;
   		
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("email",email));
			nameValuePairs.add(new BasicNameValuePair("domain_name",DOMAIN_NAME));
	        
	        try 
	        {
	        	myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
	        	myResponse = myCliient.execute(myConnection);
	        	lastResponse = EntityUtils.toString(myResponse.getEntity());
	        } 
	        catch( UnknownHostException e )
			{	        	
				e.printStackTrace();
				lastResponse = RESP_HAS_NO_NETWORK;
			}
	        catch (UnsupportedEncodingException e) 
	        {
				e.printStackTrace();
			} 
	        catch (ClientProtocolException e) 
	        {
				e.printStackTrace();
			} 
	        catch (IOException e) 
	        {
				e.printStackTrace();
			}
	        
		}		

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;
	}

	public static String UserAPI_ChangePassword(String token, String oldPwd, String newPwd)
	{

		lastResponse = null;
		HttpClient myCliient = new DefaultHttpClient();         
   		// Uses the nested HttpPatch, so the form body goes out under the PATCH verb.
   		HttpPatch myConnection = new HttpPatch( url+PORT+"/u/change_password/");
   		HttpResponse myResponse;

		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("old_pwd", oldPwd));
			nameValuePairs.add(new BasicNameValuePair("new_pwd", newPwd));
	        
	        try 
	        {
	        	myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
	        	// The token is sent in the header while the old and new passwords travel in the
	        	// body.
	        	myConnection.addHeader("Authorization", "JWT "+token);
	        	myResponse = myCliient.execute(myConnection);
	        	lastResponse = EntityUtils.toString(myResponse.getEntity());
	        	
	        } catch (UnsupportedEncodingException e) 
	        {
				e.printStackTrace();
			} catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}

		}		

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;
	}
	
	public static String UserAPI_ACTIVE_EMAIL(String email)
	{

		lastResponse = null;
		HttpClient myCliient = new DefaultHttpClient();         
   		HttpPatch myConnection = new HttpPatch( url+PORT+"/u/active/"+pathSegment(email)+"/");
   		HttpResponse myResponse;
		
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("domain_name",DOMAIN_NAME));
	        
	        try 
	        {
	        	myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
	        	myResponse = myCliient.execute(myConnection);
	        	lastResponse = EntityUtils.toString(myResponse.getEntity());
	        } 
	        catch( UnknownHostException e )
			{	        	
				e.printStackTrace();
				lastResponse = RESP_HAS_NO_NETWORK;
			}
	        catch (UnsupportedEncodingException e) 
	        {
				e.printStackTrace();
			} 
	        catch (ClientProtocolException e) 
	        {
				e.printStackTrace();
			} 
	        catch (IOException e) 
	        {
				e.printStackTrace();
			}
	        
		}		

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;
	}


	public static String UserAPI_Logout(String email)
	{
   		HttpResponse myResponse;
   		
   		
		{
			 List<NameValuePair> params = new LinkedList<NameValuePair>();
		     params.add(new BasicNameValuePair("email", email));			
				        
	        try 
	        {
	        	// Here the reset happens inside the try, but it still runs before anything that
	        	// can throw, so a failure still returns null.
	        	lastResponse = null;
	        	HttpClient myClient = new DefaultHttpClient();  
	        	String paramString   = URLEncodedUtils.format(params, "utf-8");
	        	String currentUrl = url+PORT+"/u/logout/";
				if (params != null) 
					currentUrl += "?" + paramString;
					// This line runs whether or not the if above matched; only the += belongs to
					// that if.
					HttpGet httpGet = new HttpGet(currentUrl);

					myResponse = myClient.execute(httpGet);
				
	        	lastResponse = EntityUtils.toString(myResponse.getEntity());
	        } catch (UnsupportedEncodingException e) 
	        {
				e.printStackTrace();
			} catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}

		}		

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;
	}
	
	
	public static String PaymentAPI_Contract(String email)
	{
		{
			  HttpResponse myResponse;
			  List<NameValuePair> params = new LinkedList<NameValuePair>();
		      params.add(new BasicNameValuePair("email", email));			
				        
		        try 
		        {
		        	lastResponse = null;
		        	HttpClient myClient = new DefaultHttpClient();  
		        	String paramString   = URLEncodedUtils.format(params, "utf-8");
		        	// GET on /contract/ with the email as its only query parameter and no
		        	// Authorization header.
		        	String currentUrl = url+PORT+"/contract/";
					if (params != null) 
						currentUrl += "?" + paramString;
						HttpGet httpGet = new HttpGet(currentUrl);

						myResponse = myClient.execute(httpGet);
		        	lastResponse = EntityUtils.toString(myResponse.getEntity());
		        } 
		        catch (UnsupportedEncodingException e) 
		        {
					e.printStackTrace();
				} 
		        catch (ClientProtocolException e) 
		        {
					e.printStackTrace();
				} 
		        catch (IOException e) 
		        {
					e.printStackTrace();
				}
	        
		}		

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;
	}
	
	
	/**
	 * Received the JSON data from Device ADD.
	 * @param token JWT token
	 * @param uid
	 * @param account
	 * @param password
	 * @param nickname
	 * @param channel
	 */
	
	public static String DevicecAPI_Add(String token, String uid, String account, String password, String nickname,  String channel)
	{
		// CALLING: DefaultHttpClient, UrlEncodedFormEntity(List), HttpPost, HttpResponse, EntityUtils.toString(HttpEntity)
		
		lastResponse = null;
		HttpClient myCliient = new DefaultHttpClient();         
   		// POST to /d/add/ carrying uid, account, password, nickname and channel as form fields.
   		HttpPost myConnection = new HttpPost( url+PORT+"/d/add/");
   		HttpResponse myResponse;
   		
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("uid",uid));
			nameValuePairs.add(new BasicNameValuePair("account",account));
			nameValuePairs.add(new BasicNameValuePair("password",password));
			nameValuePairs.add(new BasicNameValuePair("nickname",nickname));
			nameValuePairs.add(new BasicNameValuePair("channel",channel));
	        
	        try 
	        {
	        	myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
	        	// The header must be added before execute, because it is read when the request is
	        	// sent.
	        	myConnection.addHeader("Authorization", "JWT "+token);
	        	myResponse = myCliient.execute(myConnection);
	        	lastResponse = EntityUtils.toString(myResponse.getEntity());

	        	
	        } catch (UnsupportedEncodingException e) 
	        {
				e.printStackTrace();
			} catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}

		}		
		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;
	}

	
	public static String DevicecAPI_List(String token)
	{
		{
			lastResponse = null;
			DefaultHttpClient Client = new DefaultHttpClient();

			// No query parameters are sent; the token in the header is the only input.
			String currentUrl = url+PORT+"/my/d/";
			
			HttpGet myConnection = new HttpGet(currentUrl);
			
	   		HttpResponse myResponse;
		    try 
	        {
		    	myConnection.addHeader("Authorization", "JWT "+token);
	        	myResponse = Client.execute(myConnection);
		    	
	        	// Passing UTF_8 makes it the fallback charset when the response does not declare
	        	// one.
	        	lastResponse = EntityUtils.toString(myResponse.getEntity(), HTTP.UTF_8);
	        } 
		    catch(UnsupportedEncodingException e)
	        {
				e.printStackTrace();
			}
	        catch(ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}

		}

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;
	}
	
	
	
	public static String DevicecAPI_Del(String token, String uid)
	{
		{
			lastResponse = null;
			DefaultHttpClient Client = new DefaultHttpClient();

			// The uid goes into the path, so "AB 1" gives "/my/d/AB%201/".
			String currentUrl = url+PORT+"/my/d/"+pathSegment(uid)+"/";
			
			// DELETE carries no body; the uid in the path picks the device to remove.
			HttpDelete  myConnection = new HttpDelete (currentUrl);
	   		HttpResponse myResponse;
		    try 
	        {
		    	myConnection.addHeader("Authorization", "JWT "+token);
	        	myResponse = Client.execute(myConnection);
		    	
	        	lastResponse = EntityUtils.toString(myResponse.getEntity());
	        } 
		    catch(UnsupportedEncodingException e)
	        {
				e.printStackTrace();
			}
	        catch(ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}

		}

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;
	}
	

	public static String DeviceAPI_Update(String token, String uid, String nickname)
	{
		
		lastResponse = null;
		HttpClient myCliient = new DefaultHttpClient();         
   		// PUT with the uid in the path and only the nickname in the body.
   		HttpPut myConnection = new HttpPut( url+PORT+"/d/update/"+pathSegment(uid)+"/");
   		HttpResponse myResponse;
   		
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("nickname",nickname));
	        
	        try 
	        {      	
	        	myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));		        	
	        	myConnection.addHeader("Authorization", "JWT "+token);
	        	myResponse = myCliient.execute(myConnection);
	        	lastResponse = EntityUtils.toString(myResponse.getEntity());

	        	
	        } catch (UnsupportedEncodingException e) 
	        {
				e.printStackTrace();
			} catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}

		}		
		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;	
	}
	
	
	public static String DeviceAPI_ChangePwd(String token, String uid, String password)
	{		
		lastResponse = null;
		HttpClient myCliient = new DefaultHttpClient();         
   		HttpPost myConnection = new HttpPost( url+PORT+"/d/i/cam/change_pwd/");
   		HttpResponse myResponse;
   		
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			// Here the uid goes in the form body, not in the path as in DeviceAPI_Update.
			nameValuePairs.add(new BasicNameValuePair("uid",uid));
			nameValuePairs.add(new BasicNameValuePair("new_pwd",password));
	        
	        try 
	        {
	        	myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
	        	myConnection.addHeader("Authorization", "JWT "+token);
	        	myResponse = myCliient.execute(myConnection);

	        	lastResponse = EntityUtils.toString(myResponse.getEntity());

	        	
	        } catch (UnsupportedEncodingException e) 
	        {
				e.printStackTrace();
			} catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}

		}		
		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;	
	}

	
	public static String RecordingAPI_GetServer()
	{		
		{
			lastResponse = null;
			DefaultHttpClient Client = new DefaultHttpClient();

			// No token is sent here and the fixed URL is used as-is, so this call depends on
			// neither url nor PORT.
			String currentUrl = URL_GET_CLOUD_SERVER;
			
			HttpGet myConnection = new HttpGet(currentUrl);
			
	   		HttpResponse myResponse;
		    try 
	        {
	        	
	        	myResponse = Client.execute(myConnection);
	        	
	        	lastResponse = EntityUtils.toString(myResponse.getEntity(), HTTP.UTF_8);	        	
	        } 
		    catch(UnsupportedEncodingException e)
	        {
				e.printStackTrace();
			}
	        catch(ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;	
	}

	
	public static String RecordingAPI_GetEvent(String token, String uid, String start_time, String end_time)
	{		
		{
			lastResponse = null;
			DefaultHttpClient Client = new DefaultHttpClient();

			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", uid));
			params.add(new BasicNameValuePair("start_time", start_time));
			params.add(new BasicNameValuePair("end_time", end_time));
			// The values are form-encoded into the query, so a uid of "AB 1" becomes "uid=AB+1".
			// The start and end times are passed through as given, in whatever format the caller
			// supplies.
			String currentUrl = url+PORT+"/s/event/"+"?"+URLEncodedUtils.format(params, "utf-8");
			
			HttpGet myConnection = new HttpGet(currentUrl);
			
	   		HttpResponse myResponse;
		    try 
	        {
		    	myConnection.addHeader("Authorization", "JWT "+token);
	        	
	        	myResponse = Client.execute(myConnection);
	        	
	        	lastResponse = EntityUtils.toString(myResponse.getEntity(), HTTP.UTF_8);	        	
	        } 
		    catch(UnsupportedEncodingException e)
	        {
				e.printStackTrace();
			}
	        catch(ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;	
	}
	

	public static String ContractAPI_GetContract(String token, String uid)
	{		
		{
			lastResponse = null;
			DefaultHttpClient Client = new DefaultHttpClient();

			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", uid));
			// Same pattern as RecordingAPI_GetEvent, with uid as the only query parameter.
			String currentUrl = url+PORT+"/my/c/"+"?"+URLEncodedUtils.format(params, "utf-8");
			
			HttpGet myConnection = new HttpGet(currentUrl);
			
	   		HttpResponse myResponse;
		    try 
	        {
		    	myConnection.addHeader("Authorization", "JWT "+token);
		    	
	        	myResponse = Client.execute(myConnection);
	        	
	        	lastResponse = EntityUtils.toString(myResponse.getEntity(), HTTP.UTF_8);	        	
	        } 
		    catch(UnsupportedEncodingException e)
	        {
				e.printStackTrace();
			}
	        catch(ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}

		Glog.I("VSaaS_API", lastResponse);
		return lastResponse;	
	}
	
	
	/**
	* Activates a user.
	* @param email
	* @param code
	*/
	public String UserAPI_ActiveACC(String email,String code) {
		String sUrl = url+PORT+"/u/active/"+pathSegment(email)+"/"+pathSegment(code)+"/";
		
		lastResponse = null;
		HttpClient myCliient = new DefaultHttpClient();         
   		HttpGet myConnection = new HttpGet(sUrl);
   		HttpResponse myResponse;
   		
		try {
			myResponse = myCliient.execute(myConnection);
			  
			  lastResponse = EntityUtils.toString(myResponse.getEntity());
			  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
   		
   		return lastResponse;
		
	}
	
	/**
	* Resets a user's password.
	* @param email
	* @param password new password, may be null
	* @param code
	*/
	public String UserAPI_ResetPassword(String email,String password,String code){
		// The email and code identify the reset in the path; the new password, if given, goes in
		// the body.
		String sUrl = url+PORT+"/u/reset_password/"+pathSegment(email)+"/"+pathSegment(code)+"/";
		
		lastResponse = null;
		HttpClient myCliient = new DefaultHttpClient();         
   		HttpPatch myConnection = new HttpPatch(sUrl);
   		HttpResponse myResponse;

		try {
			  // With a null password no entity is set, so the PATCH is sent with an empty body.
			  if(password!=null){
				  List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				  nameValuePairs.add(newPasswordPair(password));
				  myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
			  }
			  
			  myResponse = myCliient.execute(myConnection);
			  lastResponse = EntityUtils.toString(myResponse.getEntity());	        	
		      
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
   		
   		return lastResponse;
		
	}
	
	/**
	* Log in and get the user's JWT token.
	* @param email
	* @param password
	* @return the token, null on failure
	*/
	public static String JWT_Auth(String email, String password)
	{
		// A single broad try covers the whole request, so any failure other than a host lookup
		// ends at the catch for Exception and the call returns null.
		try
		{
			lastResponse = null;

			HttpClient myCliient = new DefaultHttpClient();
	   		HttpPost myConnection = new HttpPost(url+PORT+"/token-auth/");


			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("email",email));
			nameValuePairs.add(new BasicNameValuePair("password",password));

			myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
			
			HttpResponse response = myCliient.execute(myConnection);
	        // Only a 200 reply is parsed; any other status leaves lastResponse null without
	        // reading the body.
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
	        {
	            // 讀取 server 回傳的 JSON
	            String ret = EntityUtils.toString(response.getEntity());
	            // 產生 JSON 物件
	            try
				{
					JSONObject result = new JSONObject(ret);
					// getString throws JSONException when "token" is missing, and the inner catch
					// then leaves lastResponse null, so the result is either the token text or
					// null.
					lastResponse = result.getString("token");
					
				}
	            catch (JSONException e) 
				{
					e.printStackTrace();
					
				}
	        }

		}
       catch(UnknownHostException e)
       {
			e.printStackTrace();
			
			// Returns the sentinel directly; lastResponse keeps its null in this case.
			return RESP_HAS_NO_NETWORK;
       }
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		return lastResponse;
	}
	
	/**
	 * Extends HttpPost so that setEntity can attach a body; the overridden getMethod is the only
	 * change to the request it sends.
	 */
	public static class HttpPatch extends HttpPost
	{
		 public final static String METHOD_PATCH = "PATCH";
		    
		 /**
		  * The URL string is passed to HttpPost unchanged, so callers must already have encoded
		  * any path segments.
		  */
		 public HttpPatch(final String url){
		        super(url);
		    }
		
		 // sends the POST request body with the PATCH verb
		 public String getMethod()
		 {
			 return METHOD_PATCH;
		    }

	}
	
}
