/*
 * Holds one pet: id, name, description, animal type, image URL, full image and thumbnail, with
 * Gson names on the fields for JSON. A Pet is filled in one of three ways: from a server JSON
 * reply plus a download of its photo, by copying another Pet, or from an old private file. Once a
 * pet has an id, its image and thumbnail are loaded lazily from a file named after that id. The
 * loaded bitmaps are then cached in the fields. An id of -1 marks a pet that has no stored image
 * file yet.
 */
package com.oblalia.pettogive.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblalia.pettogive.model.Application;
import com.oblalia.pettogive.utils.FileManager;
import com.oblalia.pettogive.utils.ImageUtils;
import com.google.gson.annotations.SerializedName;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Pet {
	
	/**
	 * The Cat initializer is overwritten by the constructor, which sets None.
	 */
	@SerializedName("preferences")
	private AnimalPreferences animalPreferences = AnimalPreferences.Cat;
	
	public void setAnimalPreferences(AnimalPreferences animalPreferences) {
		this.animalPreferences = animalPreferences;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
	
	@SerializedName("id")
	private long id;

    @SerializedName("description")
	private String description;
	public String getDescription() {
		return description;
	}

	@SerializedName("name")
	private String name;
	public String getName() {
		return name;
	}

	/**
	 * Starts every new pet unsaved (id -1) and with no animal type.
	 */
	public Pet() {
		super();
		
		setId(-1);
		setAnimalPreferences(AnimalPreferences.None);
	}

	public AnimalPreferences getAnimalPreferences() {
		return animalPreferences;
	}
	
	public long getId() {
		return id;
	}
	
	@SerializedName("image_url")
	private String urlImage;	
	public String getUrlImage() {
		return urlImage;
	}
	
	@SerializedName("image")
	private Bitmap image;
	public Bitmap getImage() {
		return image;
	}	
	
	@SerializedName("thumb")
	private Bitmap thumb;
	public Bitmap getThumb() {
		return thumb;
	}
	
	/**
	 * Returns a message for the first failed check, or null when the pet has a non-empty name and
	 * an image.
	 */
	public String verify()
	{
		if(getName() == null || (getName() != null && getName().length() == 0))
			return "Error! Name shouldn't be empty!";
		
		if(getImage() == null)
			return "Error! Select image!";
		
		return null;
	}
	
	/**
	 * Any missing key makes a getter throw JSONException before later fields are set, so a failed
	 * call can leave the pet partly updated. The numeric id is read as an int and widened into the
	 * long field.
	 */
	public void loadFromResponseJson(String sJsonResponse) throws JSONException, IOException
    {    	
    	JSONObject jsonObject = new JSONObject(sJsonResponse);
        id = jsonObject.getInt("id");
        name = jsonObject.getString("name");
        description = jsonObject.getString("description");
        urlImage = jsonObject.getString("photo");
        
        String sPreference = jsonObject.getString("animal_type");
        // Any animal_type other than "cat" or "dog" is stored as Cat.
        switch (sPreference) {
		case "cat":
			animalPreferences = AnimalPreferences.Cat;
			break;
		case "dog":
			animalPreferences = AnimalPreferences.Dog;
			break;
		default:
			animalPreferences = AnimalPreferences.Cat;
			break;
		}
        
        // Fetches the photo over the network on the calling thread, so this must not run on the UI
        // thread. If the data can't be decoded, image is set to null.
        URL url = new URL(urlImage);
        InputStream is = (InputStream) url.getContent();
        image = BitmapFactory.decodeStream(is); 
        is.close();
    }
	public boolean isCat()
	{
		return animalPreferences.isCat();
	}
	
	public boolean isDog()
	{
		return animalPreferences.isDog();
	}
	
	/**
	 * This is broader than AnimalPreferences.isNone: it is also true for Animal and MyPets.
	 */
	public boolean isNone()
	{
		return !isCat() && !isDog();
	}
	
	/**
	 * Writes only the full image; the thumbnail is later read from this same file name by
	 * getCustomImageThumb.
	 */
	public void saveImagesToFile()
	{
		String fileName = FileManager.createImageName(getId());		
		ImageUtils.saveImageToFile(image, fileName);
	}
	
	/**
	 * Returns null for unsaved pets (id -1); otherwise it returns the cached image or reads it
	 * once from the id-named file and keeps it.
	 */
	public Bitmap getCustomImage() {
		if(getId() == -1)
		{
			return null;
		}
		
		if(image != null)
			return image;
		
		String fileName = FileManager.createImageName(getId());
		image = ImageUtils.loadImageFromFile(fileName);
		return image;
	}
	
	public Bitmap getCustomImageThumb() {
		if(getId() == -1)
		{
			return null;
		}
		
		if(thumb != null)
			return thumb;
		
		String fileName = FileManager.createImageName(getId());
		thumb = ImageUtils.loadThumbImageFromFile(fileName);
		return thumb;
	}

	/**
	 * Copies every field, sharing the other pet's bitmap references, and returns false without
	 * changes when pet is null.
	 */
	public boolean loadFromLocal(Pet pet) {
		
		if(pet != null)
		{
			id = pet.getId();
			description = pet.getDescription();
			name = pet.getName();
			animalPreferences = pet.getAnimalPreferences();
			image = pet.getImage();
			urlImage = pet.getUrlImage();
			thumb = pet.getThumb();
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reads a bitmap from the app's private file named by key. On IOException the current image
	 * stays as it was.
	 */
	public void loadOldCustomPhotos(String key)
	{
		Bitmap bmp = null;
		try {
			FileInputStream fis  = Application.getApplication().openFileInput(key);
			bmp = BitmapFactory.decodeStream(fis);
			fis.close();
			
			image = bmp;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
