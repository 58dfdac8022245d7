/*
 * Builds two linked dialogs for one actor: a stats dialog and a backpack dialog listing the
 * actor's inventory. Each has a button that swaps to the other through the shared UI manager, and
 * another that closes the current dialog. Item picks and the Use button both go through useItem,
 * and start opens the backpack first.
 */
package org.newdawn.spodsquad.ui;

import java.util.ArrayList;

import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.ui.dialogs.ConversationDialog;
import org.newdawn.spodsquad.ui.dialogs.ItemsDialog;
import org.newdawn.spodsquad.ui.dialogs.ItemsDialogListener;

public class InventoryScript {
	private UIManager uiManager;
	private ConversationDialog statsDialog;
	private ItemsDialog backpackDialog;
	private Actor actor;
	private Item selected;
	
	public InventoryScript(Actor actor, UIManager uiManager) {
		this.uiManager = uiManager;
		this.actor = actor;
		
		// The stats text is a snapshot taken once here; later changes to health, power, credits or
		// experience are not rebuilt into it.
		String stats = "";
		stats+=" Health: "+(int) actor.getHealth()+"/"+(int) actor.getMaxHealth()+"^n";
		stats+="  Power: "+actor.getPower()+"/"+actor.getMaxPower()+"^n";
		stats+="Credits: "+PlayerContext.get().getCredits()+"^n";
		stats+="    Exp: "+PlayerContext.get().getExperience()+"/"+PlayerContext.get().getNextExperienceTarget()+"^n";
		
		statsDialog = new ConversationDialog(actor,"Player","Level "+PlayerContext.get().getLevel(),stats,new String[] {"Backpack","Done"}, new ButtonBarListener() {
			@Override
			public void buttonPressed(String label, int index) {
				if (index == 0) {
					// backpackDialog is read from the field when the button is pressed, so it is
					// already assigned even though it is created after this listener.
					InventoryScript.this.uiManager.showDialog(backpackDialog);
				} else {
					InventoryScript.this.uiManager.closeCurrentDialog();
				}
			}
		},1);
		
		backpackDialog = new ItemsDialog("Inventory",500,400,new String[] {"Use","Stats", "Done"}, new ItemsDialogListener() {
			@Override
			public void itemSelected(ItemsDialog dialog, Item item) {
				dialog.setText("");
				
				if (item != null) {
					String text = item.getSpec().getDisplayName();
					text+="^n^n";
					text+=item.getSpec().getDescription();
					
					dialog.setText(text);
					
					// selecting the same item twice uses it
					if (selected == item) {
						useItem(item);
					}
				}
				
				// Runs for null too, so a null selection resets the pick-twice check.
				selected = item;
			}
			
			@Override
			public void buttonPressed(ItemsDialog dialog, String label, int index, Item item) {
				if (index == 0) {
					if (item != null) {
						useItem(item);
					}
				} else if (index == 1) {
					InventoryScript.this.uiManager.showDialog(statsDialog);
				} else {
					InventoryScript.this.uiManager.closeCurrentDialog();
				}
			}
		}, 2);

		ArrayList<Item> items = actor.getInventory();
		for (int i=0;i<items.size();i++) {
			backpackDialog.addItem(items.get(i));
		}
	}
	
	/**
	 * Useable items are applied, then one is removed from both the actor and the dialog list; any
	 * other item toggles between equipped and unequipped.
	 */
	private void useItem(Item item) {
		if (item.getSpec().isUseable()) {
			actor.applyUseable(item);
			actor.removeItem(item, 1);
			backpackDialog.removeItem(item, 1);
		} else {
			if (item.isEquipped()) {
				actor.unequip(item);
			} else {
				actor.equip(item);
			}
		}
	}
	
	public void start() {
		uiManager.showDialog(backpackDialog);
	}
}
