/*
 * Screen that lets the user pick one animal category, which is stored through the shared
 * application model. onCreate builds the model, binds the views and checks the box that matches
 * the stored preference. It then labels each box and attaches one click listener to all four. A
 * click stores the chosen preference right away and unchecks the other three boxes. The back
 * button only finishes the activity, because nothing is left to save.
 */
package com.oblalia.pettogive.activities.animalpreferences;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.abstraction.AbstractActivity;
import com.oblalia.pettogive.data.AnimalPreferences;

/**
 * AnimalPreferencesActivity
 * This activity controls the selection made by the user in the preferences menu
 */

public class AnimalPreferencesActivity extends AbstractActivity<AnimalPreferencesModel> implements AnimalPreferencesModelListener {

    @BindView(R.id.itemCats)
    CheckBox itemCats;
    @BindView(R.id.itemDogs)
    CheckBox itemDogs;
    @BindView(R.id.itemAnimal)
    CheckBox itemAnimal;
    @BindView(R.id.itemMyPets)
    CheckBox itemMyPets;
    @BindView(R.id.layoutBack)
    ImageView layoutBack;

    /**
     * The preference read at creation; it is used only to set the initial checked state.
     */
    private AnimalPreferences prev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_animal_preferences);

        // The model is created before binding, so the stored preference is ready when the views
        // are first filled in.
        viewModel = new AnimalPreferencesModel(this, getPreferences(Context.MODE_PRIVATE));
        viewModel.subscribe(this);

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);


        // One listener serves all four boxes and switches on the view id. Each case saves its
        // preference and clears the other three boxes, so at most one box stays checked.
        View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.itemCats:
                        viewModel.setAnimalPreferences(AnimalPreferences.Cat);
                        itemDogs.setChecked(false);
                        itemAnimal.setChecked(false);
                        itemMyPets.setChecked(false);
                        break;
                    case R.id.itemDogs:
                        viewModel.setAnimalPreferences(AnimalPreferences.Dog);
                        itemCats.setChecked(false);
                        itemAnimal.setChecked(false);
                        itemMyPets.setChecked(false);
                        break;
                    case R.id.itemAnimal:
                        viewModel.setAnimalPreferences(AnimalPreferences.Animal);
                        itemCats.setChecked(false);
                        itemDogs.setChecked(false);
                        itemMyPets.setChecked(false);
                        break;
                    case R.id.itemMyPets:
                        viewModel.setAnimalPreferences(AnimalPreferences.MyPets);
                        itemCats.setChecked(false);
                        itemDogs.setChecked(false);
                        itemAnimal.setChecked(false);
                        break;
                }
            }
        };

        // equals is called on the stored value, so getAnimalPreferences must not return null here.
        prev = viewModel.getAnimalPreferences();
        itemCats.setChecked(prev.equals(AnimalPreferences.Cat));
        itemDogs.setChecked(prev.equals(AnimalPreferences.Dog));
        itemAnimal.setChecked(prev.equals(AnimalPreferences.Animal));
        itemMyPets.setChecked(prev.equals(AnimalPreferences.MyPets));

        itemCats.setText(AnimalPreferences.Cat.toUIString());
        itemDogs.setText(AnimalPreferences.Dog.toUIString());
        itemAnimal.setText(AnimalPreferences.Animal.toUIString());
        itemMyPets.setText(AnimalPreferences.MyPets.toUIString());

        itemCats.setOnClickListener(onItemClickListener);
        itemDogs.setOnClickListener(onItemClickListener);
        itemAnimal.setOnClickListener(onItemClickListener);
        itemMyPets.setOnClickListener(onItemClickListener);

        // The MyPets box can be clicked only when the application model's pet map has entries.
        itemMyPets.setEnabled(viewModel.hasCustomImages());

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing is enough, because each click already stored its choice.
                finish();
            }
        });
    }

}
