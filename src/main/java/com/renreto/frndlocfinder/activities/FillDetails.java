/*
 * Loads the user's profile from a Firebase path built from the EMAIL stored in the NAME
 * preferences. It fills in the name field and avatar and lets the user pick a new picture from the
 * gallery. The Firebase listener stays attached, so every remote change to userinfo rewrites the
 * name field, even while the user is editing it. Picking an image sets chosenFile, which switches
 * saving from a direct Firebase write of the name to uploading the file through UploadService,
 * with UiCallback finishing the flow. chosenFile is never cleared, so once it is set, every later
 * save takes the upload path.
 */
package com.renreto.frndlocfinder.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;
import com.renreto.frndlocfinder.R;
import com.renreto.frndlocfinder.imgurmodel.ImageResponse;
import com.renreto.frndlocfinder.services.UploadService;
import com.renreto.frndlocfinder.utils.MainApplication;
import com.renreto.frndlocfinder.utils.Upload;

import de.hdodenhof.circleimageview.CircleImageView;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lets the user set a display name and profile picture. Saving sets PROFILEFILLED to 1 and opens
 * NewMainActivity; with a newly picked picture, that happens only after the upload succeeds.
 */
public class FillDetails extends AppCompatActivity {

    MainApplication app;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private String email;
    private CircleImageView profilePic;
    private SupportAnimator animator;
    private MaterialEditText profileName;
    private String imgURL;
    private Firebase myFirebaseRef;
    private String name;
    private FloatingActionButton fabSave;
    private File chosenFile;
    private Upload upload;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filldetails);

        app = MainApplication.getInstance();
        // The NAME preferences file supplies EMAIL here and receives PROFILEFILLED when the
        // profile is saved.
        pref = getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE);
        editor = pref.edit();
        email = pref.getString("EMAIL", null);
        profilePic = (CircleImageView) findViewById(R.id.profilepic);
        profileName = (MaterialEditText) findViewById(R.id.profileName);
        fabSave = (FloatingActionButton) findViewById(R.id.fabSave);

        myFirebaseRef = new Firebase("https://tracker-db.example/" + email + "/userinfo");
        myFirebaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // An absent img leaves imgURL null, which setImg() covers; if Name is absent,
                // toString() throws and the catch drops the rest of the update.
                try {
                    // The cast requires img to be stored as a string; any other type throws, and
                    // the catch below drops the update.
                    imgURL = (String) dataSnapshot.child("img").getValue();
                    name = dataSnapshot.child("Name").getValue().toString();
                    profileName.setText(name);
                    setImg();


                } catch (Exception ex) {

                }
            }


            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectImage();
            }
        });

        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                name = profileName.getText().toString();
                // With no picture picked, only the name is written, and this screen leaves without
                // waiting for the write.
                if (chosenFile == null) {
                    myFirebaseRef = new Firebase("https://tracker-db.example/" + email + "/userinfo");
                    // setValue is asynchronous, so the activity finishes without waiting for
                    // Firebase to confirm the write.
                    myFirebaseRef.child("Name").setValue(name);

                    // commit() writes synchronously, so the flag is stored before NewMainActivity
                    // starts.
                    editor.putInt("PROFILEFILLED", 1);
                    editor.commit();

                    // Finishing before startActivity removes this screen from the back stack, so
                    // Back from NewMainActivity does not return here.
                    FillDetails.this.finish();
                    Intent i = new Intent(FillDetails.this, NewMainActivity.class);
                    startActivity(i);

                } else {

                    // In this branch the name goes to MainApplication, and nothing here writes it
                    // to Firebase directly.
                    app.setName(name);
                    // Must run before Execute, which reads the upload field that createUpload
                    // fills.
                    createUpload(chosenFile);
                    new UploadService(FillDetails.this).Execute(upload, new UiCallback());
                }
            }
        });

        // Posted, so the card is revealed once it has been laid out.
        findViewById(R.id.editCard).post(new Runnable() {
            @Override
            public void run() {
                circularReveal();
            }
        });


    }

    /**
     * Wraps the picked file with a fixed title and description; a new Upload replaces the old one
     * on each save.
     */
    private void createUpload(File image) {
        upload = new Upload();

        upload.image = image;
        upload.title = "title";
        upload.description = "desc";
    }


    private void selectImage() {

        // Request code 0 must match the check in onActivityResult.
        int CODE = 0;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), CODE);

    }


    public void circularReveal() {
        try {
            View myView = findViewById(R.id.editCard);

            // cx and cy are the view's midpoint in its parent's coordinates; for example, left 40
            // and right 680 give cx 360.
            int cx = (myView.getLeft() + myView.getRight()) / 2;
            int cy = (myView.getTop() + myView.getBottom()) / 2;

            animator =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, Math.max(myView.getWidth(), myView.getHeight()));

            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(500);
            // The listener is added after start and still receives the end event, which cancels
            // the finished animator.
            animator.start();

            animator.addListener(new SupportAnimator.AnimatorListener() {
                public void onAnimationRepeat() {

                }

                public void onAnimationStart() {
                }

                public void onAnimationEnd() {
                    animator.cancel();
                }

                public void onAnimationCancel() {

                }

            });
        } catch (Exception ex) {

        }
    }

    private void setImg() {

        try

        {
            Log.v("imgURL", imgURL);
            // The user drawable shows while loading and ic_adduser shows if the URL fails to load.
            Picasso.with(getApplicationContext()).load(imgURL).placeholder(R.drawable.user).error(R.drawable.ic_adduser)
                    .into(profilePic, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
        }

        catch (Exception ex) {


        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 0 is handled; a cancelled pick leaves
        // chosenFile unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            Uri selectedImageUri = data.getData();
            String path = getRealPathFromURI(selectedImageUri);
            // With no cursor there is no path, so the previous picture and chosenFile stay as they
            // were.
            if (path == null) {
                return;
            }

            // The full-size decode shows at once, then Picasso replaces it with a 500 by 500
            // center-cropped version. The original file is what gets uploaded.
            Bitmap bmp = BitmapFactory.decodeFile(path);

            profilePic.setImageBitmap(bmp);
            chosenFile = new File(path);
            Picasso.with(getBaseContext())
                    .load(chosenFile)
                    .placeholder(R.drawable.ic_frnd)
                    .centerCrop()
                    .resize(500, 500)
                    .into(profilePic);
        }
    }

    public String getRealPathFromURI(Uri contentUri) {
        // The DATA column of a media store entry holds the file-system path of the image.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Reads the path from the first row of the result.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private class UiCallback implements retrofit.Callback<ImageResponse> {

        @Override
        public void success(ImageResponse imageResponse, Response response) {
            // On success the profile is marked filled and NewMainActivity replaces this screen; on
            // failure the user stays here.
            Log.v("RESPOSNE", "" + response.getReason());
            // Sets the same flag as the save branch that has no picture; it is set only once the
            // upload has succeeded.
            editor.putInt("PROFILEFILLED", 1);
            editor.commit();

            FillDetails.this.finish();
            Intent i = new Intent(FillDetails.this, NewMainActivity.class);
            startActivity(i);

        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // chosenFile stays set, so pressing save again retries the same file.
            Toast.makeText(getApplicationContext(), "Upload failed please retry", Toast.LENGTH_LONG).show();
        }
    }
}
