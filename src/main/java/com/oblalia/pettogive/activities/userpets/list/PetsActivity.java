/*
 * Lists the user's pets and opens the details screen, either empty from the add button or for a
 * tapped pet by its id. onCreate builds and subscribes the model, starts a background post of an
 * email, binds views, and then connects the adapter to the model through a PetDataCallback. When
 * the model reports a custom pet update, the adapter is told to redraw.
 */
package com.oblalia.pettogive.activities.userpets.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.abstraction.AbstractActivity;
import com.oblalia.pettogive.activities.userpets.details.DetailsActivity;
import com.oblalia.pettogive.data.Pet;

public class PetsActivity extends AbstractActivity<PetsModel> implements PetsModelListener {


    @BindView(R.id.layoutBack)
    ImageView layoutBack;

    @BindView(R.id.layoutAdd)
    ImageView layoutAdd;

    @BindView(R.id.listUserPets)
    ListView listUserPets;

    private PetListAdapter petListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pets);

        viewModel = new PetsModel(this, getPreferences(MODE_PRIVATE));
        viewModel.subscribe(this);

        String email = "user@mail.example";
        // Returns at once; the request runs on its own thread, and its outcome never reaches this
        // screen.
        viewModel.postEmailToServer(email);

        // Must run before the view fields below are given listeners or an adapter.
        ButterKnife.bind(this);

        layoutAdd.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // No KEY_PET extra is added, so DetailsActivity loads
                                             // -1 and creates a new pet.
                                             Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
                                             startActivity(intent);
                                         }
                                     }
        );

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PetListAdapter.OnClickListener petClickListener = new PetListAdapter.OnClickListener() {
            @Override
            public void onClick(Pet pet) {
                Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
                // Passes the pet's id, which DetailsActivity reads back as a long under the same
                // key.
                intent.putExtra(DetailsActivity.KEY_PET, pet.getId());
                startActivity(intent);
            }
        };

        // Reads through the model on each call, so the adapter shows the model's current data
        // instead of a copied list.
        PetDataCallback petDataCallback = new PetDataCallback() {
            @Override
            public Pet getPet(long id) {
                return viewModel.getPet(id);
            }

            @Override
            public int getCount() {
                return viewModel.getPetCount();
            }
        };

        petListAdapter = new PetListAdapter(this, petDataCallback);
        petListAdapter.setOnClickListener(petClickListener);
        listUserPets.setAdapter(petListAdapter);
    }

    @Override
    public void onUpdateCustomPet() {
        // Makes the ListView query the count and rows again through the callback.
        petListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
