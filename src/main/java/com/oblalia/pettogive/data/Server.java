/*
 * Makes two blocking HTTP calls to the pets backend with Apache HttpClient, so callers must run
 * them off the UI thread. downloadPet fetches one pet's JSON by id and animal type and hands it to
 * Pet.loadFromResponseJson. That method also downloads the photo, so the whole download happens
 * inside this call. sendEmail registers an email address and reports the outcome as a string. Its
 * result is null on success and a message otherwise.
 */
package com.oblalia.pettogive.data;

import android.util.Log;

import com.oblalia.pettogive.utils.Constants;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Server {
	
	/**
	 * Returns true only when the reply had a body and the pet loaded from it without an exception.
	 * The HTTP status code is not checked. Any exception is printed, logged under Constants.TAG,
	 * and turned into false.
	 */
	public static boolean downloadPet(Pet pet, long id, AnimalPreferences animalPreferences)
	{
		boolean result = false;
        try
        {
            // toURLString maps None and MyPets to "cat", so those selections request cats.
            String sUrl = "http://pets.example:8080/api/v1/pets/" + id + ".json?animal_type=" + animalPreferences.toURLString();
            HttpGet getRequest = new HttpGet(sUrl);
            
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(getRequest);
            HttpEntity  entity = response.getEntity();          
          
            if (entity != null) 
            {
                    String retSrc = EntityUtils.toString(entity);      
                    pet.loadFromResponseJson(retSrc);              
                    result = true;
            }
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
            Log.e(Constants.TAG,  String.valueOf(ex.getMessage()));
        }    
        
        return result;
	}
	
	/**
	 * Sends {"mobile_user":{"email":...}} as JSON. It returns null when a 200 reply has an "id"
	 * key, and "Server rejected your email" for a 200 reply without one. Any other status with a
	 * body gives "Server is not responding", and a reply with no body gives an empty string. Any
	 * exception gives "Unknown error".
	 */
	public static String sendEmail(String email)
	{
        try
        {
            HttpPost request = new HttpPost("https://pets.example:8443/api/v1/mobile_users/find_or_create.json");  
            JSONObject send_data = new JSONObject();  
            
            JSONObject jsonEmail = new JSONObject();
            
            jsonEmail.put("email", email);
            send_data.put("mobile_user", jsonEmail);
            
			StringEntity reqEntity = new StringEntity(send_data.toString());
			reqEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
			request.setEntity(reqEntity);
			// The Accept and Content-type headers ask the server to treat both the request and the
			// reply as JSON.
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
											

            HttpClient client = new DefaultHttpClient();

            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            if (entity != null)
            {
                String responseBody = EntityUtils.toString(entity);

                if(response.getStatusLine().getStatusCode() == 200)
                {
                        JSONObject data = new JSONObject(responseBody);
                        if(data.has("id"))
                        	return null;
                        
                        return "Server rejected your email";
                }

                return "Server is not responding";
            }

            return "";
        } catch (ClientProtocolException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        } catch (JSONException e) {
                e.printStackTrace();
        } catch (Exception e)
        {   e.printStackTrace();    }
        return "Unknown error";
	}
}
