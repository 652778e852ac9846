/*
 * Shows a scrolling list of FBList entries as cards, each with a name, a token and a picture
 * loaded by Picasso. The activity owns friendList and gives it to FBListAdapter, which keeps that
 * same list object in both persons and mDisplayedValues. The adapter therefore reads whatever the
 * list holds when a row is bound. While friendList is empty, getItemCount returns 0 and no cards
 * are inflated.
 */
package com.renreto.frndlocfinder.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.squareup.picasso.Picasso;
import com.renreto.frndlocfinder.R;
import com.renreto.frndlocfinder.beans.FBList;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * Screen for a list of FBList entries; onCreate sets up the list's layout manager, item animator
 * and the adapter over friendList.
 */
public class FacebookFrndList extends AppCompatActivity {

    RecyclerView userList = null;
    /**
     * The adapter reads this exact list, so changes show only after the adapter is notified of
     * them.
     */
    ArrayList<FBList> friendList = new ArrayList<>();
    Toolbar toolbar;
    FBListAdapter fb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbfrndlist);
        userList = (RecyclerView) findViewById(R.id.fbist);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        userList.setLayoutManager(llm);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // re-measuring itself when items change.
        userList.setHasFixedSize(true);

        // Tension 1f makes new rows slide up, pass their resting place slightly and settle back.
        userList.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        fb = new FBListAdapter(getApplicationContext(), friendList);
        userList.setAdapter(fb);
    }


    public class FBListAdapter extends RecyclerView.Adapter<FBListAdapter.PersonViewHolder> {


        public List<FBList> persons;
        Context context;
        public List<FBList> mDisplayedValues;

        public FBListAdapter(Context context, List<FBList> persons) {
            // persons and mDisplayedValues point to the same list object and are not copies, so a
            // change through one shows through the other.
            this.persons = persons;
            mDisplayedValues = persons;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // The count comes from persons, so the row count follows the list that was passed in.
            return persons.size();
        }

        @Override
        public void onBindViewHolder(final PersonViewHolder personViewHolder, final int position) {

            final String token, name;
            // Each bind reads the entry at position again, so a recycled holder always shows its
            // current row's data.
            token = persons.get(position).getToken();
            name = persons.get(position).getName();
            personViewHolder.userName.setText(name);

            personViewHolder.userToken.setText(token);

            // The holder shows the user drawable while loading and ic_imgerror if loading fails.
            // Loading into the same ImageView replaces any earlier pending request for a recycled
            // holder, and both callbacks do nothing.
            Picasso.with(getApplicationContext()).load(persons.get(position).getImg()).placeholder(R.drawable.user).error(R.drawable.ic_imgerror)
                    .into(personViewHolder.personPhoto, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });


        }

        @Override
        public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because RecyclerView adds the view itself; the parent is
            // passed only so the card's layout params are applied.
            View view = inflater.inflate(R.layout.addedfrndscard, viewGroup, false);

            return new PersonViewHolder(view);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {

            super.onAttachedToRecyclerView(recyclerView);
        }

        public class PersonViewHolder extends RecyclerView.ViewHolder {

            CardView savedCard;
            ImageView personPhoto;
            TextView userName, userToken;
            Button buttonDelete;
            private final SwipeLayout swipeLayout;

            PersonViewHolder(View itemView) {
                super(itemView);

                // Each view is looked up by id in addedfrndscard; findViewById returns null for an
                // id the layout lacks.
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                buttonDelete = (Button) itemView.findViewById(R.id.delete);
                savedCard = (CardView) itemView.findViewById(R.id.savedcard);
                personPhoto = (ImageView) itemView.findViewById(R.id.userimg);
                userName = (TextView) itemView.findViewById(R.id.name);
                userToken = (TextView) itemView.findViewById(R.id.token);

            }

        }
    }

}
