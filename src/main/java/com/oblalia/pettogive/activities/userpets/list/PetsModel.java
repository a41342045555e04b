/*
 * Backs the pet list screen in three ways. It sends the user's email to a remote service on a
 * background thread, relays custom pet updates to the subscribed listeners, and tells the
 * application model when it is destroyed. The network call blocks only its own thread, and every
 * failure is logged and swallowed, so the caller never learns whether the call succeeded.
 */
package com.oblalia.pettogive.activities.userpets.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.oblalia.pettogive.abstraction.AbstractModel;
import com.oblalia.pettogive.utils.Constants;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class PetsModel extends AbstractModel<PetsModelListener> {

    PetsModel(Context context, SharedPreferences preferences) {
        super(context, preferences);
    }

    public void postEmailToServer(final String email) {
        // Creates a new thread on each call, since Android forbids network I/O on the main thread;
        // nothing joins or cancels this thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    HttpPost httppost = new HttpPost("https://server.example:8443/api/v1/mobile_users/find_or_create.json");
                    // Builds a body shaped as {"mobile_user": {"email": <email>}}, with the email
                    // nested one level down.
                    JSONObject jsonObjSend = new JSONObject();
                    JSONObject jsonInnerMobileUser = new JSONObject();
                    jsonInnerMobileUser.put("email", email);
                    jsonObjSend.put("mobile_user", jsonInnerMobileUser);
                    StringEntity se = new StringEntity(jsonObjSend.toString());
                    se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                    httppost.setEntity(se);

                    // These headers ask for a JSON reply and declare the request body as JSON.
                    httppost.setHeader("Accept", "application/json");
                    httppost.setHeader("Content-type", "application/json");
                    // The JSON body, including the email, is written to the debug log.
                    Log.d(Constants.TAG, "email json: " + jsonObjSend.toString());
                    Log.d(Constants.TAG, "httppost: " + httppost.toString());

                    // A new Apache client is made for each call; execute blocks this thread until
                    // the response arrives.
                    DefaultHttpClient httpclient = new DefaultHttpClient();
                    HttpEntity resEntity = httpclient.execute(httppost).getEntity();

                    // A response without a body is only logged; otherwise the body must parse as a
                    // JSON object, or a JSONException is thrown and logged below.
                    if (resEntity != null) {
                        String serverResponse = EntityUtils.toString(resEntity);
                        JSONObject jObj = new JSONObject(serverResponse);
                        // getInt throws a JSONException when the id value is not a number.
                        if (jObj.has("id")) {
                            // the id is read but not kept
                            jObj.getInt("id");
                        }
                    } else {
                        Log.d(Constants.TAG, getClass().getSimpleName() + " resEntity is null");
                    }
                } catch (ClientProtocolException e) {
                    // This catch comes before the IOException one, which ClientProtocolException
                    // extends, so protocol errors get their own message.
                    e.printStackTrace();
                    Log.e(Constants.TAG, "PostEmailToServer ClientProtocolException error: " + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(Constants.TAG, "PostEmailToServer IOException error: " + e.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(Constants.TAG, "PostEmailToServer JSONException error: " + e.getLocalizedMessage());
                } catch (Exception e) {
                    // The last catch takes any other exception, such as a runtime failure, so
                    // nothing escapes the thread.
                    e.printStackTrace();
                    Log.e(Constants.TAG, "PostEmailToServer JSONException error: " + e.getLocalizedMessage());
                }
            }
        };
        // Starts the request and returns immediately, without waiting for the response.
        thread.start();
    }

    private void fireOnUpdateCustomPet() {
        // modelListeners is inherited, and each entry in it is notified in iteration order.
        for (PetsModelListener listener : modelListeners) {
            listener.onUpdateCustomPet();
        }
    }

    @Override
    public void onUpdateCustomPet() {
        // Overridden hook that passes the update on to every subscribed listener.
        fireOnUpdateCustomPet();
    }

    @Override
    public void destroy() {
        // Runs the base teardown first, then tells the application model that the pet screen has
        // closed.
        super.destroy();
        applicationModel.petActivityClosed();
    }
}
