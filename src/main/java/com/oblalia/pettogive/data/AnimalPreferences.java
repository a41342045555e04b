/*
 * Gives each kind of animal selection a label for menus, a label for analytics and a value for URL
 * parameters, and converts a stored integer back into a selection. None and MyPets are never
 * mapped in the last two, so they fall through to the cat values there.
 */
package com.oblalia.pettogive.data;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.model.Application;

public enum AnimalPreferences {
	None, Cat, Dog, Animal, MyPets;
	
	public String toUIString()
	{
		// None has no case here, so it also returns the cats label.
		switch (this) {
			case Dog:
				return Application.getResString(R.string.menu_dogs);			
			case Animal:
				return Application.getResString(R.string.menu_both);			
			case MyPets:
				return Application.getResString(R.string.menu_my_pets);
			case Cat:	
			default:
                return Application.getResString(R.string.menu_cats);
		}
	}
	
	
	public String toGAString()
	{
		// Animal gives null here, while None and MyPets fall back to the cats label.
		switch (this) {
			case Dog:
				return Application.getResString(R.string.menu_dogs);			
			case Animal:
				return null;
			case Cat:	
			default:
                return Application.getResString(R.string.menu_cats);
		}
	}
	
	public String toURLString()
	{
		switch (this) {
			case Dog:
				return "dog";			
			case Animal:
				return "both";			
			case Cat:
			default:			
                return "cat";			
		}
	}
	
	public boolean isDog()
	{
		return equals(Dog);
	}
	
	public boolean isCat()
	{
		return equals(Cat);
	}
	
	public boolean isMyPets()
	{
		return equals(MyPets);
	}
	
	public boolean isNone()
	{
		return equals(None);
	}
	
	/**
	 * Only Cat turns into Dog; every other value, Dog included, turns into Cat.
	 */
	public AnimalPreferences reverse()
	{
		if(this.equals(Cat))
			return Dog;
		
		return Cat;
	}
	
	/**
	 * Maps 0 to Cat, 1 to Dog and 2 to Animal; any other number gives None, and MyPets is never
	 * produced.
	 */
	public static AnimalPreferences fromInt(int i)
	{
		AnimalPreferences result;
		switch (i) {
			case 0:
				result = Cat;
				break;
			case 1:
				result = Dog;
				break;
			case 2:
				result = Animal;
				break;
			default:
				result = None;
				break;
		}
		
		return result;
	}
}
