/*
 * Keeps the baby list in a static in-memory list mirrored into the database through BabyHelper.
 * Each mutator changes the list, writes the same change through, then posts the integer event 30
 * on the default EventBus so subscribers can reload. Lookups check memory first and fall back to
 * the database.
 */
package com.pribelio.usereasyhin.session;

import com.pribelio.usereasyhin.database.Baby;
import com.pribelio.usereasyhin.database.BabyHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BabyCache {
	private static List<Baby> babies = new ArrayList<Baby>();

    public static Baby getBaby(int index){
    	Baby baby = null;
    	int size = babies.size();
    	for (int i = 0; i < size; i++) {
			baby = babies.get(i);
			if (baby.getBabyId() == index) {
				return baby;
			}
		}
    	// Not found in memory: the database result is returned without being cached.
    	baby = BabyHelper.findBaby(index);
        return baby;
    }
    
    public static void addBaby(Baby baby){
    	babies.add(baby);
    	BabyHelper.insertBaby(baby);
    	notifyBabiesChanged();
    }
    
    public static void setBabies(List<Baby> babyList){
    	babies.clear();
    	BabyHelper.clearBabies();
    	babies.addAll(babyList);
    	BabyHelper.insertBabies(babyList);
    	notifyBabiesChanged();
    }
    
    public static void updateBaby(Baby baby){
    	// A baby with no id is treated as new and appended; with an id, the cached entry of equal
    	// id gets its fields copied, and if none matches memory stays unchanged while the database
    	// is still saved.
    	if (baby.getId() != null){
    		int size = babies.size();
    		for (int i = 0; i < size; i++) {
    			if (baby.getId().equals(babies.get(i).getId())){
    				Baby babyC = babies.get(i);
    				babyC.setName(baby.getName());
    				babyC.setBirthday(baby.getBirthday());
    				babyC.setGender(baby.getGender());
    				babyC.setAvatar(baby.getAvatar());
    				babyC.setHeight(baby.getHeight());
    				babyC.setWeight(baby.getWeight());
    				babyC.setBabyId(baby.getBabyId());
    				break;
    			}
			}
    	}else{
    		babies.add(baby);
    	}
    	BabyHelper.saveBaby(baby);
    	notifyBabiesChanged();
    }
    
    /**
     * Returns the live list itself, so changes by callers alter the cache without a database write
     * or event.
     */
    public static List<Baby> getBabies(){
        return babies;
    }
    
    public static void delete(Baby baby){
    	int size = babies.size(); 
    	for (int i = 0; i < size; i++) {
			if (babies.get(i).getBabyId() == baby.getBabyId()){
				babies.remove(babies.get(i));
				break;
			}
		}
    	BabyHelper.delete(baby);
    	notifyBabiesChanged();
    }

    private static void notifyBabiesChanged() {
        EventBus.getDefault().post(30);
    }
}
