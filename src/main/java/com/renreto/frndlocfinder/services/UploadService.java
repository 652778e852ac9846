/*
 * Wraps one asynchronous Retrofit call. Each Execute builds a fresh RestAdapter and posts the file
 * as the request body, with title and description as query parameters and a Client-ID
 * authorization header. The answer comes back through an inner callback. On success it records the
 * link in MainApplication and writes Name and img to Firebase before forwarding the answer. On
 * failure it only forwards the error, so nothing is stored.
 */
package com.renreto.frndlocfinder.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.firebase.client.Firebase;
import com.renreto.frndlocfinder.R;
import com.renreto.frndlocfinder.imgurmodel.ImageResponse;
import com.renreto.frndlocfinder.utils.MainApplication;
import com.renreto.frndlocfinder.utils.Upload;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Uploads the profile picture to the image host (its address is the system property imgur.url),
 * then keeps the link as the user's picture in MainApplication and in Firebase under
 * EMAIL/userinfo, beside the user's name, before it hands the answer to the caller's callback.
 */
public class UploadService {

    /**
     * Supplies both the application context for the preferences and the string resource holding
     * the client id.
     */
    private Activity activity;

    public UploadService(Activity activity) {
        this.activity = activity;
    }

    public void Execute(Upload upload, final Callback<ImageResponse> callback) {
        // Read from the application context and captured for the callback; its EMAIL value becomes
        // the Firebase path segment.
        final SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("NAME", Context.MODE_PRIVATE);
        // The endpoint is read from the system property on every call, so setting imgur.url before
        // Execute redirects uploads, as ProfileTest does.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("imgur.url", "https://api.imgur.com"))
                .build();
        restAdapter.create(ImgurAPI.class).postImage("Client-ID " + activity.getString(R.string.imgur_client_id),
                upload.title, upload.description, new TypedFile("image/*", upload.image), new Callback<ImageResponse>() {
                    @Override
                    public void success(ImageResponse imageResponse, Response response) {
                        MainApplication app = MainApplication.getInstance();
                        // The link is stored before the Firebase writes and before the caller's
                        // callback, so the caller's success handler already sees it in
                        // MainApplication.
                        app.setDrawerimg(imageResponse.data.link);
                        Firebase userInfo = new Firebase("https://tracker-db.example/" + pref.getString("EMAIL", null) + "/userinfo");
                        // The name comes from MainApplication, not from the upload, so it must be
                        // set there before the answer arrives.
                        userInfo.child("Name").setValue(app.getName());
                        userInfo.child("img").setValue(imageResponse.data.link);
                        callback.success(imageResponse, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Only forwarded, so a failed upload leaves MainApplication and Firebase
                        // unchanged.
                        callback.failure(error);
                    }
                });
    }

    interface ImgurAPI {
        @POST("/3/image")
        void postImage(@Header("Authorization") String auth, @Query("title") String title,
                       @Query("description") String description, @Body TypedFile file, Callback<ImageResponse> cb);
    }
}
