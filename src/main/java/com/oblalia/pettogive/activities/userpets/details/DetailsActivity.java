/*
 * Edits one pet, either new or existing, on a screen with a name field, a photo and three
 * preference check boxes. onCreate builds a DetailsModel and reads the pet id from the launching
 * intent, using -1 when it is absent to mean a new pet. It loads the pet before any field reads
 * from it, because every model getter goes through that loaded pet. Each widget writes into the
 * model as soon as the user acts. A picked gallery image returns through onActivityResult and goes
 * to both the model and the image view.
 */
package com.oblalia.pettogive.activities.userpets.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.abstraction.AbstractActivity;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.model.Application;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DetailsActivity extends AbstractActivity<DetailsModel> implements DetailsModelListener {

    /**
     * Request code that ties the gallery pick started from the photo click to its result in
     * onActivityResult; results carrying any other code are ignored there.
     */
    private static final int RESULT_LOAD_IMG = 1000;
    /**
     * Intent extra key under which a caller passes the pet id as a long; leaving it out makes this
     * screen create a new pet.
     */
    public static final String KEY_PET = "KEY_PET";

    @BindView(R.id.layoutBack)
    ImageView layoutBack;

    @BindView(R.id.imagePet)
    ImageView imagePet;

    @BindView(R.id.textSave)
    TextView textSave;

    @BindView(R.id.itemPurr)
    CheckBox itemPurr;

    @BindView(R.id.itemPant)
    CheckBox itemPant;

    @BindView(R.id.itemNone)
    CheckBox itemNone;

    @BindView(R.id.editName)
    EditText editName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // The model must exist before loadPet and before every getter used below, all of which go
        // through the loaded pet.
        viewModel = new DetailsModel(this, getPreferences(MODE_PRIVATE));
        viewModel.subscribe(this);

        // Binding must come before the listener and text setup below, because the @BindView fields
        // are null until it runs.
        ButterKnife.bind(this);

        // -1 is the value loadPet treats as "create a new Pet"; it stays -1 unless the intent
        // carries KEY_PET, and getLong also falls back to -1.
        long petId = -1;
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey(KEY_PET)) {
                    petId = getIntent().getExtras().getLong(KEY_PET, -1);
                }
            }
        }
        viewModel.loadPet(petId);

        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // verify returns null when the pet is acceptable and a message otherwise; only the
                // null case saves and closes, so an invalid pet keeps the screen open and shows
                // the message in a long toast.
                String message = viewModel.verify();
                if (message == null) {
                    viewModel.save();
                    finish();
                } else {
                    Toast.makeText(DetailsActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The initial text is set before the watcher is attached, so filling the field here does
        // not echo back through setName.
        editName.setText(viewModel.getName());
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change writes the whole current text into the model, so the pet's name
                // already matches the field when save runs.
                viewModel.setName(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // A new pet keeps the layout's default image; an existing one shows its stored custom
        // bitmap.
        if (!viewModel.isNew()) {
            imagePet.setImageBitmap(viewModel.getImage());
        }

        imagePet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a picker limited to image MIME types; the chosen URI comes back in
                // onActivityResult under RESULT_LOAD_IMG.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, RESULT_LOAD_IMG);
            }
        });

        // One shared listener maps the clicked box's id to a preference, then re-reads all three
        // checked states from the model, so the ticks follow the model rather than each box's own
        // click toggle.
        View.OnClickListener checkBoxListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.itemPurr:
                        viewModel.setAnimalPreferences(AnimalPreferences.Cat);
                        break;
                    case R.id.itemPant:
                        viewModel.setAnimalPreferences(AnimalPreferences.Dog);
                        break;
                    case R.id.itemNone:
                        viewModel.setAnimalPreferences(AnimalPreferences.None);
                        break;
                }
                updateCheckBoxes();
            }
        };

        // Shows the loaded pet's current preference before any box has been clicked.
        updateCheckBoxes();

        itemPurr.setOnClickListener(checkBoxListener);
        itemPant.setOnClickListener(checkBoxListener);
        itemNone.setOnClickListener(checkBoxListener);

        itemPurr.setText(Application.getResString(R.string.radio_purr));
        itemPant.setText(Application.getResString(R.string.radio_pant));
        itemNone.setText(Application.getResString(R.string.radio_none));
    }

    /**
     * Each box is set from a model predicate, so the view keeps no preference state of its own.
     */
    private void updateCheckBoxes() {
        itemPurr.setChecked(viewModel.isCat());
        itemPant.setChecked(viewModel.isDog());
        itemNone.setChecked(viewModel.isNone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request, leaves the current image unchanged.
        if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK) {

            try {
                Uri selectedImage = data.getData();
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;

                // With inJustDecodeBounds set, this call only fills o with the image dimensions
                // and returns no bitmap; the full decode happens from the stream below.
                BitmapFactory.decodeFile(selectedImage.getPath(), o);

                Bitmap dst;
                // try-with-resources closes the stream even when decoding throws; the content
                // resolver opens the picker's content URI.
                try (InputStream stream = getContentResolver().openInputStream(selectedImage)) {
                    dst = BitmapFactory.decodeStream(stream);
                }
                viewModel.setImage(dst);
                imagePet.setImageBitmap(dst);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Unable to find a file!", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
                Toast.makeText(this, "Unable load a file, please use images smaller", Toast.LENGTH_LONG).show();
            }
        }
    }
}
