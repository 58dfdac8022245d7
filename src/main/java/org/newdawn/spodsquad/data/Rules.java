package org.newdawn.spodsquad.data;

import java.util.ArrayList;
import java.util.Random;

/**
 * Rules for resolving the game mechanics
 *
 */
public class Rules {
	/** Random access for resolving events */
	private static Random random = new Random();
	
	/**
	 * Resolve damaage to be applied to a character during an attack
	 * 
	 * @param level The level where the attack is taking place
	 * @param source The source of the attack
	 * @param target The target of the attack
	 * @param noWeapon True if no weapon should be applied 
	 * @return The damage to be applied
	 */
	public static int resolveDamage(Level level, Actor source, Actor target, boolean noWeapon) {
		float accuracy = 80;
		int damage = 1;
		
		if (!noWeapon) {
			Item item = source.getSlot(Actor.SLOT_WEAPON);
			if (item != null) {
				// A weapon's accuracy replaces the base 80 rather than adding to it; without the
				// property it is 50.
				accuracy = item.getSpec().getIntProperty("accuracy", 50);
				// Damage falls from min to max-1: min 2, max 5 gives 2, 3 or 4.
				int min = item.getSpec().getIntProperty("minDamage", 0);
				int max = item.getSpec().getIntProperty("maxDamage", 0);
				
				// a weapon without a damage range deals its minimum damage
				damage = min + (max > min ? random.nextInt(max - min) : 0);
			}
		}
		
		ActorSpec spec = source.getSpec();
		if (spec != null) {
			// The attacker's spec bonuses add on top of weapon or unarmed values.
			damage += spec.getIntProperty("damage", 0);
			accuracy += spec.getIntProperty("accuracy", 0);
			
			if (damage < 0) {
				damage = 0; 
			}
		}

		// hit is uniform in [0, 100): accuracy 80 hits about 80% of the time, and 100 or more
		// always hits.
		float hit = random.nextFloat() * 100;
		if (hit > accuracy) {
			// missed
			return 0;
		}
		
		ArrayList<Item> inventory = target.getInventory();
		for (int i=0;i<inventory.size();i++) {
			Item item = inventory.get(i);
			if (item.isEquipped()) {
				// Each equipped item subtracts its protection on an independent coin flip.
				if (random.nextInt(2) == 0) {
					damage -= item.getSpec().getIntProperty("protection", 0);
				}
			}
		}
		
		// Protection can soak up the whole blow, but never heals the target.
		if (damage < 0) {
			damage = 0;
		}
		
		return damage;
	}
}
