/*
 * Keeps the device's push token in the local AppDatabase store and reports it to the order server.
 * onNewToken saves the new token, inserting it when the stored id is shorter than two characters
 * and replacing it otherwise, then calls sendTokenToServer, which relies on tokenStore having been
 * set first. The registering flag lets only one upload run at a time. It is cleared by the server
 * reply, by a network error, or at once when the store has no registration. A reply with errornum
 * 0 saves the token again by the same insert-or-update rule.
 */
package fi.callevel.justeatbest.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import app.food.AppDatabase;
import app.food.Notifier;
import app.food.AppUtils;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    public AppDatabase tokenStore;
    /**
     * Set while an upload is running; while it is true, further sendTokenToServer calls return
     * without doing anything.
     */
    public boolean registering=false;
    @Override
    public void onNewToken(String token) {
        Notifier.logMessage("token is: "+token);
        tokenStore = new AppDatabase(this);
        if(tokenStore.getGcmId().length()<2){
            tokenStore.insertGcmId(token);
        } else {
            tokenStore.updateGcmId(tokenStore.getGcmId(), token);
        }
        sendTokenToServer(token);
        super.onNewToken(token);
    }
    // sends the push token to the server once the user is registered
    public final void sendTokenToServer(final String token){
        if(!registering) {
            registering = true;
        if(tokenStore.hasRegistration()){
            // POSTs the token as a form parameter; only a JSON reply whose errornum is 0 leads to
            // the token being stored.
            Request<String> request = new StringRequest(Request.Method.POST,"https://orders.example/API/gcmreg.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            registering = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                // getInt throws JSONException when errornum is missing or not a
                                // number, and the catch below only logs it; registering was
                                // already cleared above.
                                int errorNum = obj.getInt("errornum");
                                if (errorNum == 0) {
                                    if (tokenStore.getGcmId().length() < 2) {
                                        tokenStore.insertGcmId(token);
                                    } else {
                                        tokenStore.updateGcmId(tokenStore.getGcmId(), token);
                                    }
                                }
                            } catch (JSONException e) {
                                Notifier.logMessage("error volley : " + e);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            registering = false;
                            Notifier.logMessage("error: "+error);
                        }
                    }){

                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    // gcmregid is added to the session map from the store.
                    Map<String, String> params = tokenStore.getSessionParams();
                    // Volley calls getParams while building the request body, so the token is sent
                    // together with the stored session values.
                    params.put("gcmregid",token);
                    Notifier.logMessage("gcmregid"+token);
                    return params;
                }
            };

            RequestQueue queue = AppUtils.requestQueue(this);
            // A 50000 ms first timeout, at most 2 retries and a backoff multiplier of 1, so each
            // retry doubles the timeout: 50 s, then 100 s, then 200 s.
            request.setRetryPolicy(new DefaultRetryPolicy(50000,2,1));
            queue.add(request);
        } else{
            Notifier.logMessage("user is not registered yet");
            registering=false;
        }
        }
    }
}
