package org.newdawn.spodsquad.data.script;

import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

import org.newdawn.spodsquad.PlayerContext;
import org.newdawn.spodsquad.SaveGames;
import org.newdawn.spodsquad.data.Actor;
import org.newdawn.spodsquad.data.Data;
import org.newdawn.spodsquad.data.Item;
import org.newdawn.spodsquad.ui.ButtonBarListener;
import org.newdawn.spodsquad.ui.UIManager;
import org.newdawn.spodsquad.ui.dialogs.ConversationDialog;
import org.newdawn.spodsquad.ui.dialogs.ItemsDialog;
import org.newdawn.spodsquad.ui.dialogs.ItemsDialogListener;

/**
 * A simple implementation of a shop
 *
 */
public class Shop implements DialogDriver {
	/** The items to be sold in this shop */
	private ArrayList<Item> selling = new ArrayList<Item>();
	/** The welcome string displayed by this shop */
	private String welcome;
	
	/** The actor selling to the player */
	private Actor vendor;
	/** The display of the script running for the actor selling */
	private ActorScript actorScript;
	/** The player visiting the seller */
	private Actor player;
	/** The UI manager currently running */
	private UIManager uiManager;
	/** The current buy dialog */
	private ItemsDialog buyDialog;
	/** The current sell dialog */
	private ItemsDialog sellDialog;
	
	/**
	 * Create a new shop based on XML
	 * 
	 * @param element The XML describing the shop
	 */
	public Shop(XmlReader.Element element) {
		welcome = element.getAttribute("welcome");
		
		for (int i=0;i<element.getChildCount();i++) {
			XmlReader.Element child = element.getChild(i);
			// The count defaults to 1 when absent. A non-numeric count throws
			// NumberFormatException and aborts loading the shop.
			int quantity = Integer.parseInt(child.getAttribute("count","1"));
			
			selling.add(new Item(Data.getItemSpec(child.getAttribute("id")),quantity));
		}
	}
	
	/**
	 * @see DialogDriver#drive(Actor, ActorScript, Actor, UIManager)
	 */
	public void drive(Actor player, ActorScript actorScript, final Actor actor, UIManager ui) {
		// These are kept in fields because the dialog listeners call back later, after drive() has
		// returned.
		this.uiManager = ui;
		this.vendor = actor;
		this.actorScript = actorScript;
		this.player = player;
	
		ConversationDialog dialog = new ConversationDialog(actor, actorScript.getDisplayName(), actorScript.getSubtext(), welcome, 
										new String[] {"buy","sell","done"}, new ButtonBarListener() {
											public void buttonPressed(String label, int index) {
												// The indexes follow the order of the button labels
												// above: 0 is buy, 1 is sell, 2 is done.
												if (index == 0) {
													showBuyDialog();
												} else if (index == 1) {
													showSellDialog();
												} else if (index == 2) {
													uiManager.closeCurrentDialog();
												}
													
											}
										}, 2);
		
		ui.showDialog(dialog);
	}
	
	/**
	 * Display the buy dialog for this shop
	 */
	private void showBuyDialog() {
		buyDialog = new ItemsDialog("Buy - Credits: $"+PlayerContext.get().getCredits(), 500, 448, 
								new String[]{"Buy","Done"}, new ItemsDialogListener() {
									public void itemSelected(ItemsDialog dialog, Item item) {
										dialog.setText("");
										
										if (item != null) {
											String text = "$"+item.getSpec().getCost()+" - "+item.getSpec().getDisplayName();
											text += "^n^n";
											text += item.getSpec().getDescription();
											dialog.setText(text);
										}
									}
									
									// Buy needs a selected item. Done closes the dialog and saves,
									// so purchases are kept.
									public void buttonPressed(ItemsDialog dialog, String label, int index, Item item) {
										if (index == 0) {
											if (item != null) {
												doBuy(item);
											}
										} else {
											uiManager.closeCurrentDialog();
											SaveGames.get().saveCurrent();
										}
									}
								},1);
		
		// The shop's own Item objects are listed. Buying never reduces this stock.
		for (int i=0;i<selling.size();i++) {
			buyDialog.addItem(selling.get(i));
		}
		
		uiManager.showDialog(buyDialog);
	}

	/**
	 * The use has chosen to buy the given item
	 * 
	 * @param item The item for the user to buy
	 */
	private void doBuy(Item item) {
		int cost = item.getSpec().getCost();
		
		// A cost equal to the credits is allowed and leaves 0, e.g. cost 100 with credits 100.
		if (cost > PlayerContext.get().getCredits()) {
			buyDialog.showToast("Not enough credits");
			uiManager.showDialog(buyDialog);
		} else {
			PlayerContext.get().adjustCredits(-cost);
			// The player gets a one-unit copy, so the shop's listed item and its quantity stay
			// unchanged.
			player.addItem(item.copy().setQuantity(1));
			// The title shows the balance, so it is rebuilt after each change.
			buyDialog.setTitle("Buy - Credits: $"+PlayerContext.get().getCredits());
			buyDialog.showToast(item.getSpec().getDisplayName()+" bought");
		}
	}
	
	/**
	 * Show the sell dialog for this shop
	 */
	private void showSellDialog() {
		sellDialog = new ItemsDialog("Sell - Credits: $"+PlayerContext.get().getCredits(), 500, 448, 
								new String[]{"Sell","Done"}, new ItemsDialogListener() {
									public void itemSelected(ItemsDialog dialog, Item item) {
										dialog.setText("");
										
										if (item != null) {
											String text = "$"+item.getSpec().getSellCost()+" - "+item.getSpec().getDisplayName();
											text += "^n^n";
											text += item.getSpec().getDescription();
											dialog.setText(text);
										}
									}
									
									// Same rule as the buy dialog: Done closes the dialog and
									// saves.
									public void buttonPressed(ItemsDialog dialog, String label, int index, Item item) {
										if (index == 0) {
											if (item != null) {
												doSell(item);
											}
										} else {
											uiManager.closeCurrentDialog();
											SaveGames.get().saveCurrent();
										}
									}
								}, 1);

		ArrayList<Item> items = player.getInventory();
		for (int i=0;i<items.size();i++) {
			// Only items whose buy cost is above zero are listed. The price paid uses
			// getSellCost().
			if (items.get(i).getSpec().getCost() > 0) {
				sellDialog.addItem(items.get(i));
			}
		}
		
		uiManager.showDialog(sellDialog);
	}

	/**
	 * The use has chosen to sell the given item
	 * 
	 * @param item The item for the user to sell
	 */
	private void doSell(Item item) {
		int cost = item.getSpec().getSellCost();
		
		// Credits are paid and the list updated only when the player really lost one unit.
		if (player.removeItem(item,1)) {
			PlayerContext.get().adjustCredits(cost);
			sellDialog.removeItem(item, 1);

			sellDialog.setTitle("Sell - Credits: $"+PlayerContext.get().getCredits());
			sellDialog.showToast(item.getSpec().getDisplayName()+" sold");
		}
	}
	
	/**
	 * @see DialogDriver#isValid()
	 */
	public boolean isValid() {
		return true;
	}
}
