/*
 * Shows a circular profile picture, loaded with Picasso from the image URL passed in the IMG
 * extra, in a window that opens with the AnimBottom animation.
 */
package com.renreto.frndlocfinder.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.squareup.picasso.Picasso;
import com.renreto.frndlocfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfilePic extends Activity {
    CircleImageView profilepic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profilepic);

        // A dim amount of 0 combined with FLAG_DIM_BEHIND leaves the screen behind this window
        // visible and undimmed.
        getWindow().getAttributes().dimAmount = 0.0f;

        getWindow().setWindowAnimations(R.style.AnimBottom);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        String img = getIntent().getExtras().getString("IMG");
        profilepic = (CircleImageView) findViewById(R.id.profilePic);

        try {

            // The user drawable shows while loading and ic_adduser on failure; any exception, such
            // as an invalid path, is swallowed and leaves the view as it is.
            Picasso.with(getApplicationContext()).load(img).placeholder(R.drawable.user).error(R.drawable.ic_adduser)
                    .into(profilepic);
        } catch (Exception e) {

        }


    }
}
