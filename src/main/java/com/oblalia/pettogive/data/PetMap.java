/*
 * Keeps the user's own pets in a map from id to Pet and stores that map in SharedPreferences under
 * a single key. The stored form is a JSON object that maps each id, as a string, to that pet's own
 * JSON string. The constructor loads the map. The update methods add pets under new ids and write
 * their images to files. Changes reach storage only when apply is called.
 */
package com.oblalia.pettogive.data;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.oblalia.pettogive.model.ApplicationPreferences;
import com.oblalia.pettogive.utils.JsonHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class PetMap {
	private ApplicationPreferences applicationPreferences;
	
	public PetMap(SharedPreferences pref) {
		super();
		this.applicationPreferences = new ApplicationPreferences(pref);
		load();
	}

	private final static String key = "JSON_CUSTOM_PETS";
	
	@SuppressLint("UseSparseArrays")
	private final HashMap<Long, Pet> hashMap = new HashMap<Long, Pet>();
	
	/**
	 * Rebuilds the map from storage. If nothing is stored, or the JSON doesn't parse into a map,
	 * the map stays empty.
	 */
	private void load()
	{
		synchronized (hashMap) {
			hashMap.clear();
			
			String jsonHashMap = applicationPreferences.load(key, String.class);		
			if(jsonHashMap != null)
			{
				HashMap<String, String> map = JsonHelper.fromJson(jsonHashMap, HashMap.class);
				if(map == null)
					return;
				for (String sKey : map.keySet()) {					
					Long lKey = Long.valueOf(sKey);					
					Pet pet = JsonHelper.fromJson(map.get(sKey), Pet.class);
					hashMap.put(lKey, pet);
				}			
			}
		}
	}

	/**
	 * Serializes each pet separately and then saves the whole object. Any failure is swallowed, so
	 * nothing is saved and callers get no signal.
	 */
	public void apply()
	{
		try { 
			JSONObject map = new JSONObject();
			for (Long key : hashMap.keySet()) {
				Pet pet = get(key);			
				String value = JsonHelper.toJson(pet);
				
				map.put(key.toString(), value);
			}
			String json = map.toString();
			applicationPreferences.save(key, json);  
		}catch(Exception e){}
	}
	
	/**
	 * Adds only pets that are unsaved or whose id is not in the map, giving them a fresh id and
	 * saving their image. A pet already stored under its id is left as it is.
	 */
	public void update(Pet pet)
	{
		synchronized (hashMap) {
			if(pet.getId() == -1 || !hashMap.containsKey(pet.getId()))
			{
				Long key = generateNewKey();
				pet.setId(key);
				hashMap.put(key, pet);
				pet.saveImagesToFile();
			}
		}
	}
	
	/**
	 * Always adds the pet under a new id, even if it already has one. Pets without an image are
	 * skipped.
	 */
	public void updateFromLocal(Pet pet)
	{
		synchronized (hashMap) {
			if(pet.getImage() == null)
				return;
			
			Long key = generateNewKey();
			pet.setId(key);
			hashMap.put(key, pet);
			pet.saveImagesToFile();			
		}
	}
	
	/**
	 * Returns one more than the largest key, or 0 for an empty map. For example, keys {0, 3} give
	 * 4.
	 */
	private Long generateNewKey()
    {
		synchronized (hashMap) {
			int size = hashMap.size();
			if(size == 0)
				return 0L;
				
			long result = 0;		
			
			for (Long key : hashMap.keySet()) {
				
				if(result < key)
					result = key;
			}
			
			return result + 1;
		}
    }  

	public Pet get(Long key)
	{		
		synchronized (hashMap) {
			return hashMap.get(key);
		}
	}
	
	public final int count()
	{
		synchronized (hashMap) {
			return hashMap.size();
		}
	}
	
	public final boolean isEmpty()
	{
		return count() == 0;
	}

	/**
	 * Wraps to the start after the last index. For example, petId 2 with 3 pets gives 0. The map
	 * must not be empty, because a count of 0 makes the modulo throw.
	 */
	public long getNextKey(long petId) {
		
		return (petId + 1) % count();
	}

}
