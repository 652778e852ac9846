/*
 * Runs a two-step signup screen: first phone verification, then profile entry. Tapping the next
 * button sends the device id by SMS to the entered number. A receiver registered in onCreate waits
 * for an "smsResponse" broadcast, and an Event of "1" calls success(). success() swaps the
 * verification card for the profile card, commits the number and VERIFIED=1 to the "NAME"
 * preferences, and loads any stored profile from Firebase. Saving writes the name and image
 * directly, or first uploads a newly picked picture through UploadService; a completed save sets
 * PROFILEFILLED, so later launches go straight to NewMainActivity.
 */
package com.renreto.frndlocfinder.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;
import com.renreto.frndlocfinder.R;
import com.renreto.frndlocfinder.circleanim.CircleProgress;
import com.renreto.frndlocfinder.imgurmodel.ImageResponse;
import com.renreto.frndlocfinder.services.UploadService;
import com.renreto.frndlocfinder.utils.ConnectionDetector;
import com.renreto.frndlocfinder.utils.MainApplication;
import com.renreto.frndlocfinder.utils.SmsListener;
import com.renreto.frndlocfinder.utils.Upload;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SampleSlide  extends AppCompatActivity {
    private ConnectionDetector cd;
    private IntentFilter intentFilter;
    private boolean isInternetPresent;
    MainApplication m;
    FloatingActionButton fabNext;
    private SmsListener sms;
    MaterialEditText mobnum,profileName,userName,userEmail;
    private CardView fillProfileCard,verificationCard;
    CircleImageView chooseImg;
    FloatingActionButton fabSave;
    private CardView fb, logincard;
    private TextView fbtext;
    private Upload upload;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to recognise
     * the SEND_SMS answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private  String smsMessage;
    private ProgressDialog pd,pd1;
    private CircleImageView profilePic;
    private TextView verifyText;
    private TextView fillText;
    private LinearLayout loginDetailsLayout;
    private String name;
    private String num;
    private String img;
    /**
     * Last Event value the receiver acted on; starts as "" in smsResponse so the first broadcast
     * is always handled.
     */
    private String chk;
    Firebase ref;
    Firebase userInfo;
    private CircleProgress progress;
    private Spring spring;
    private Firebase root;
    private Firebase verifyUrl;
    private Animation logindown, rightToCenter,centerToLeft;
    /**
     * Copy of the picked picture on external storage; null means no new picture, so saving writes
     * Firebase directly instead of uploading.
     */
    private File chosenFile;
    private CircleProgress internetProgress;
    private String android_id;
    private Firebase myFirebaseRef;
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    private BroadcastReceiver mReceiver;
    /**
     * Set once the receiver is registered so onDestroy unregisters it exactly once.
     */
    private boolean isRegistered=false;
    private int layoutResId;
    private boolean smslistenerFlag=false;
    SharedPreferences pref;
    /**
     * Stored VERIFIED flag; 1 means the phone step was already passed and the profile step is
     * shown at start.
     */
    private int status;
    /**
     * Image URL read from the user's Firebase node; reused on save when no new picture was chosen.
     */
    private String imgURL=null;
    /**
     * Single editor for the "NAME" preferences; every group of puts below is followed by commit so
     * later reads see the values.
     */
    SharedPreferences.Editor editor = null;
    /**
     * Routes on two stored flags: PROFILEFILLED=1 leaves for NewMainActivity, and VERIFIED=1 opens
     * on the profile step; otherwise the verification card stays in front.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        m=MainApplication.getInstance();
        pref = getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE);
        editor = pref.edit();
        cd = new ConnectionDetector(getApplicationContext());
        status=pref.getInt("VERIFIED",0);
        int profileFilled=pref.getInt("PROFILEFILLED",0);
        if(profileFilled==1){
            // finish() only schedules the close, so the rest of onCreate still runs before the
            // activity goes.
            finish();
            Intent i=new Intent(SampleSlide.this,NewMainActivity.class);
            startActivity(i);
        }
        ref = new Firebase("https://tracker-db.example");
        mobnum=(MaterialEditText)findViewById(R.id.mobilenum);
        fabNext=(FloatingActionButton)findViewById(R.id.fabUpdateData);
        // The device id is sent as the verification SMS text
        smsMessage = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        chooseImg=(CircleImageView)findViewById(R.id.profilepic);
        verificationCard=(CardView)findViewById(R.id.verificationCard);
        fillProfileCard=(CardView)findViewById(R.id.fillProfileCard);
        fabSave=(FloatingActionButton)findViewById(R.id.fabSave);
        profilePic=(CircleImageView)findViewById(R.id.profilepic);
        verifyText=(TextView)findViewById(R.id.verifyText);
        fillText=(TextView)findViewById(R.id.fillText);
        profileName=(MaterialEditText)findViewById(R.id.profileName);
        // Registered here, before fabNext can send anything, so a response broadcast that arrives
        // after sending is heard.
        smsResponse();
        centerToLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.center_to_left);
        rightToCenter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_center);
        internetProgress=(CircleProgress)findViewById(R.id.internetprogress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FF1B0607"));
            window.setNavigationBarColor(Color.parseColor("#FF1B0607"));
        }
        // Same screen change as success(), without storing the number again, because it was stored
        // when verification first succeeded. springEffect creates the spring that the profilePic
        // touch listener drives.
        if (status==1) {
            verificationCard.startAnimation(centerToLeft);
            verificationCard.setVisibility(View.GONE);
            fabNext.setVisibility(View.GONE);
            verifyText.setVisibility(View.GONE);
            fillProfileCard.startAnimation(rightToCenter);
            fillText.startAnimation(rightToCenter);
            fabSave.startAnimation(rightToCenter);
            profilePic.startAnimation(rightToCenter);
            fillProfileCard.setVisibility(View.VISIBLE);
            fabSave.setVisibility(View.VISIBLE);
            profilePic.setVisibility(View.VISIBLE);
            fillText.setVisibility(View.VISIBLE);
            springEffect();
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // "EMAIL" holds the verified phone number written by success(); it is the key of
                // the user's Firebase node.
                String email=pref.getString("EMAIL", null);
                getRegisteredUserData(email);
            } else {

                SnackbarManager.show(Snackbar.with(getApplicationContext()).color(Color.RED).textColor(Color.WHITE).text("Please turn ON your Data connection").duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE).actionLabel("OK").actionListener(new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar snackbar) {

                    }
                }), this);
                internetProgress.setVisibility(View.VISIBLE);
                internetProgress.startAnim();
            }
        }
        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = cd.isConnectingToInternet();
                // Only a non-blank name is checked here; the stored name is the untrimmed text.
                if (profileName.getText().toString().trim().length()!=0 && chooseImg!=null) {
                    if(isInternetPresent) {
                        name = profileName.getText().toString();
                        String email=pref.getString("EMAIL", null);
                        // No new picture: write the name, plus imgURL loaded from Firebase or a
                        // default icon URL when none was loaded, then mark the profile filled and
                        // leave.
                        if(chosenFile==null){
                            myFirebaseRef = new Firebase("https://tracker-db.example/"+email+"/userinfo");
                            myFirebaseRef.child("Name").setValue(name);
                            if(imgURL!=null){
                                myFirebaseRef.child("img").setValue(imgURL);
                            }else{
                                myFirebaseRef.child("img").setValue("https://images.example/android_icon.png");
                            }
                            editor.putInt("PROFILEFILLED", 1);
                            editor.commit();
                            finish();
                            Intent i=new Intent(SampleSlide.this,NewMainActivity.class);
                            startActivity(i);
                        }else {
                            // pd1 is shown before Execute because UiCallback dismisses it on both
                            // success and failure.
                            m.setName(name);
                            createUpload(chosenFile);
                            pd1 = ProgressDialog.show(SampleSlide.this, "Uploading...", "Please wait ", true);
                            new UploadService(SampleSlide.this).Execute(upload, new UiCallback());
                        }

                    } else {
                        SnackbarManager.show(Snackbar.with(getApplicationContext()).color(Color.RED).textColor(Color.WHITE).text("Please turn ON your Data connection").duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE).actionLabel("OK").actionListener(new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                            }
                        }), SampleSlide.this);

                    }
                } else {
                    profileName.setError("Error !! you should enter your name and choose your profile pic");
                }
            }
        });
        // A press sets the spring end value to 1, which shrinks the picture to half size; a
        // release or cancel restores it and opens the picker. Returning true consumes the touch.
        profilePic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        spring.setEndValue(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        spring.setEndValue(0);
                        selectImage();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        spring.setEndValue(0);
                        selectImage();
                        break;
                }

                return true;
            }
        });

        fabNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; sendSMS trims the number. The inputs stay
                // disabled until pd is cancelled, which the permission-denied path also triggers
                // through this cancel listener.
                if (mobnum.getText().toString().length() == 0) {
                    mobnum.setError("Please Enter your mobile number");
                } else {
                    num=mobnum.getText().toString();
                    sendSMS(num);
                    mobnum.setEnabled(false);
                    fabNext.setEnabled(false);
                    pd = ProgressDialog.show(SampleSlide.this, "Sending...", "Please wait sending verification code", true);
                    pd.setCancelable(true);
                    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mobnum.setEnabled(true);
                            fabNext.setEnabled(true);
                        }
                    });

                }
            }
        });
    }

    private void verifyPhone(String num,String device){
    }




   /**
    * Keeps the aspect ratio and fits the longer side to 700 px; smaller images go through
    * createScaledBitmap at their own size. Example: 1400x1050 gives ratio min(0.5, 0.667)=0.5, so
    * the output is 700x525.
    */
   public Bitmap resizeToFit(Bitmap in){
    int width=in.getWidth();
    int height = in.getHeight();
    Bitmap out;
        if(width<=700 && height<=700){
            out = Bitmap.createScaledBitmap(in, width, height, false);
        } else {
            double ratio = Math.min(700.0 / width, 700.0 / height);
            out = Bitmap.createScaledBitmap(in, (int) (width * ratio), (int) (height * ratio), false);
        }
    return out;
    }

    /**
     * Each call builds a new SpringSystem and replaces the spring field. The listener maps the
     * spring value v to scale 1 - 0.5v, so 0 is full size and 1 is half size.
     */
    private void springEffect(){
        SpringSystem springSystem = SpringSystem.create();
        try {
            spring = springSystem.createSpring();
            spring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    float value = (float) spring.getCurrentValue();
                    float textScale = 1f - (value * 0.5f);
                    profilePic.setScaleX(textScale);
                    profilePic.setScaleY(textScale);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the receiver on Event "1". It shows the profile step, stores num in
     * MainApplication and as "EMAIL" with VERIFIED=1 so the next launch opens on the profile step,
     * then loads any existing profile.
     */
    private void success(String num){
        verificationCard.startAnimation(centerToLeft);
        verifyText.startAnimation(centerToLeft);
        verificationCard.setVisibility(View.GONE);
        fabNext.setVisibility(View.GONE);
        verifyText.setVisibility(View.GONE);
        fillProfileCard.startAnimation(rightToCenter);
        fillText.startAnimation(rightToCenter);
        fabSave.startAnimation(rightToCenter);
        profilePic.startAnimation(rightToCenter);
        fillProfileCard.setVisibility(View.VISIBLE);
        fabSave.setVisibility(View.VISIBLE);
        profilePic.setVisibility(View.VISIBLE);
        fillText.setVisibility(View.VISIBLE);
        springEffect();
        isInternetPresent = cd.isConnectingToInternet();
        m.setNum(num);
        editor.putString("EMAIL", num);
        editor.putInt("VERIFIED", 1);
        // Committed before the read below, which takes the Firebase key back from preferences.
        editor.commit();
        if (isInternetPresent) {
                String email=pref.getString("EMAIL", null);
                getRegisteredUserData(email);
        } else {
            SnackbarManager.show(Snackbar.with(getApplicationContext()).color(Color.RED).textColor(Color.WHITE).text("Please turn ON your Data connection").duration(60000).actionLabel("OK").actionListener(new ActionClickListener() {
                @Override
                public void onActionClicked(Snackbar snackbar) {
                }
            }), this);
            internetProgress.setVisibility(View.VISIBLE);
            internetProgress.startAnim();
        }
    }

    /**
     * The listener stays attached, so every later change to the node refreshes the name field, the
     * picture and the stored "IMAGE". imgURL is assigned before Name is read, so a node without
     * Name still updates imgURL. The exception thrown on the missing Name is swallowed.
     */
    private void getRegisteredUserData(String email){
        userInfo=new Firebase("https://tracker-db.example/"+email+"/userinfo");
        userInfo.addValueEventListener(new ValueEventListener(){
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    imgURL = (String) dataSnapshot.child("img").getValue();
                    String name= dataSnapshot.child("Name").getValue().toString();
                    profileName.setText(name);
                    setImg(imgURL);
                    editor.putString("IMAGE", imgURL);
                    editor.commit();
                }catch(Exception e){

                }
            }
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the user placeholder while loading and ic_adduser if the load fails; the callbacks
     * take no action.
     */
    private void setImg(String imgURL){
        try {
            Picasso.with(getApplicationContext()).load(imgURL).placeholder(R.drawable.user).error(R.drawable.ic_adduser).into(profilePic, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only senders holding SmsListener.PERMISSION can deliver to this receiver. chk drops a
     * broadcast whose Event equals the previous one. Example: "1" arriving twice calls success
     * once; "0" then "1" toasts once and then succeeds.
     */
    public void smsResponse() {
        chk="";
        intentFilter = new IntentFilter("smsResponse");


        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String msg_for_me = intent.getStringExtra("Event");
                if (!chk.equals(msg_for_me)) {
                    if (msg_for_me.equals("1")) {
                        // pd was opened by the fabNext handler before the SMS was sent.
                        pd.dismiss();
                        success(num);
                    } else {
                        Toast.makeText(context, "User not Verified", Toast.LENGTH_SHORT).show();
                    }
                    chk = msg_for_me;
                }
            }
        };
        registerReceiver(mReceiver, intentFilter, SmsListener.PERMISSION, null);
        isRegistered = true;


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check prevents unregistering twice.
        if(isRegistered) {
            unregisterReceiver(mReceiver);
            isRegistered=false;
        }

    }



    /**
     * Without SEND_SMS this only asks for the permission and sends nothing.
     * onRequestPermissionsResult calls back in with num once the permission is granted. No sent or
     * delivery intents are passed, so only exceptions thrown by sendTextMessage reach the toast.
     */
    protected void sendSMS(String num) {
        String toPhoneNumber = num.trim();
        if (!checkPermission()) {
            requestPermission();
        } else {
            try {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(toPhoneNumber, null, smsMessage, null, null);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Validation fail please retry", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial cancels pd, and pd's cancel listener re-enables the number field and the next
        // button.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendSMS(num);
            } else {
                pd.cancel();
            }
        }
    }
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.SEND_SMS);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    private void requestPermission(){
        // When the system says a rationale should be shown, no request is made and pd stays open
        // until the user cancels it.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.SEND_SMS)){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS},PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Fills the Upload object read by UploadService; title and description are fixed text.
     */
    private void createUpload(File image){
         upload = new Upload();
        upload.image = image;
        upload.title = "title";
        upload.description = "desc";
    }
    /**
     * On success, sets FLAG and PROFILEFILLED, stores m.getDrawerimg() as "IMAGE", and opens the
     * main screen. On failure, the screen stays and chosenFile is kept, so the next save uploads
     * again.
     */
    private class UiCallback implements retrofit.Callback<ImageResponse> {


        @Override
        public void success(ImageResponse imageResponse, Response response) {
            editor.putInt("FLAG", 1);
            editor.putInt("PROFILEFILLED", 1);
            editor.putString("IMAGE",m.getDrawerimg());
            editor.commit();
            pd1.dismiss();
            finish();
            Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
            startActivity(intent);
            Log.v("RESPOSNE",""+response.getReason());
        }
        @Override
        public void failure(RetrofitError error) {
            pd1.dismiss();
            Toast.makeText(getApplicationContext(), "Upload failed please retry", Toast.LENGTH_LONG).show();
        }
    }


    private void selectImage() {
        // Request code 0 is matched in onActivityResult.
        final int CODE=0;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Uri selectedImageUri = data.getData();
            String s = getRealPathFromURI(selectedImageUri);
            Bitmap bmp = BitmapFactory.decodeFile(s);
            if (s == null || bmp == null) {
                return;
            }
            Bitmap resizedImg = resizeToFit(bmp);
            chooseImg.setImageBitmap(resizedImg);

            try {
                chosenFile = saveUserPic(resizedImg);
            }catch (Exception e){
                // A failed save sets chosenFile to null, so the save button takes the direct
                // Firebase path.
                chosenFile = null;
                e.printStackTrace();
            }
            // Reloads the saved file over the bitmap, cropped to 500x500.
            Picasso.with(getApplicationContext()).load(chosenFile).centerCrop().resize(500, 500).placeholder(R.drawable.ic_frnd).into(chooseImg);
        }
    }
    /**
     * Each call overwrites the same user.jpg at JPEG quality 100 and returns its File.
     */
    public File saveUserPic(Bitmap out) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "FRND");
        file.mkdirs();
        File image = new File(file, "user.jpg");
        FileOutputStream fOut = new FileOutputStream(image);
        out.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        fOut.flush();
        fOut.close();
        return image;
    }

    public String getRealPathFromURI(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor to the activity lifecycle; the DATA value of the first row
        // is returned.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Returns the name of the first "com.google" account, or null when there is none or the lookup
     * throws.
     */
    static String getEmail(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(accountManager);

        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }

    private static Account getAccount(AccountManager accountManager) {
        Account account = null;
        try {
            Account[] list = accountManager.getAccountsByType("com.google");
            if (list.length > 0) {
                account = list[0];
            }

        } catch (Exception e) {

        }
        return account;
    }
    /**
     * Hides the keyboard when a touch ends outside the focused EditText. Focus is read before
     * super dispatch because the touch may move focus. The raw screen point is converted to parent
     * coordinates. Example: the view is at screen x=100 with left=20, and a raw x of 90 gives
     * 90+20-100=10, which is less than 20, so the touch is outside.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }
}
