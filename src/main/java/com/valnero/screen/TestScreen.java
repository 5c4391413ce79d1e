/*
 * Lays out all 52 PhomCard indexes in a single scrolling column. Each card has debug outlines
 * turned on and its getLevel value drawn over it, so the rendering and level of every card can be
 * checked by eye.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.core.SVScreen;
import com.core.SVUtils;
import com.valnero.game.component.PhomCard;
import com.valnero.game.network.packet.Packet;

import java.util.List;

public class TestScreen extends SVScreen {

	@Override
	protected void init() {
	}

	@Override
	protected void handlePacket(Packet packet) {
	}

	@Override
	protected List<Actor> getComponents(List<Actor> actors) {
		final BitmapFont font = SVUtils.getDefaultFont();
		Table table = new Table(SVUtils.getDefaultSkin());
		for (int i = 0; i < 52; i++) {
			PhomCard phomCard = new PhomCard(i) {
				@Override
				public void draw(Batch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					// Draws the level after the card image so it stays visible, roughly centred
					// vertically on the card's left edge.
					font.draw(batch, "" + getLevel(), getX(), getY() + getHeight() / 2 - font.getLineHeight() / 2);
				}
			};
			phomCard.debug();
			table.add(phomCard).row();
		}
		// The scroll pane fills the screen, so the 52-row table can scroll past the visible
		// height.
		ScrollPane pane = new ScrollPane(table);
		pane.setSize(getWidth(), getHeight());
		actors.add(pane);
		return actors;
	}
}
