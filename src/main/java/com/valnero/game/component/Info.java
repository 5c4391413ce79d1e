/*
 * Builds a panel for the owner from UserManager: a background, an avatar scaled to the
 * background's height, and labels for name, gold and xu. The parts are not children; Info places
 * them in positionChanged and draws them back to front in draw. Call update to refresh the money
 * labels after the owner's balances change.
 */
package com.valnero.game.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.SVComponent;
import com.core.SVUtils;
import com.core.WebTexture;
import com.valnero.game.UserManager;

public class Info extends SVComponent {
    private Color color;
    private Image background;
    private ImageSpriteListener avatar;
    private Label userName;
    private Label gold;
    private Label xu;

    public Info() {
        this(Color.WHITE);
    }

    public Info(Color color) {
        this.color = color;
        TextureAtlas atlas = getTextureAtlas("thanbai.atlas");
        background = new Image(atlas.createSprite("bgAvatar"));
        // The avatar starts as the atlas frame named by the owner's avatar number. When a Facebook
        // avatar address exists, the image is also handed to WebTexture as its SpriteListener.
        avatar = new ImageSpriteListener(getTextureAtlas("avatar.atlas").createSprite(String.valueOf(UserManager.getOwner().getAvatar())));
        if (UserManager.getOwner().getFacebookAvatar() != null) {

            new WebTexture(UserManager.getOwner().getFacebookAvatar(), avatar);
        }

        // The skin style is copied so that setting fontColor leaves the shared style unchanged.
        Label.LabelStyle labelStyle = new Label.LabelStyle(SVUtils.getDefaultSkin().get(Label.LabelStyle.class));
        labelStyle.fontColor = color;

        String username = UserManager.getOwner().getUsername() == null ? "Chưa đăng ký" : UserManager.getOwner().getUsername();

        userName = new Label(username, labelStyle);

        gold = new Label("Gold: " + String.valueOf(UserManager.getOwner().getGold()), labelStyle);
        xu = new Label("Xu: " + String.valueOf(UserManager.getOwner().getXu()), labelStyle);

        // Example: a background 80 high at scale 1 and an avatar 40 high give a scale of 2, so
        // both draw at the same height.
        avatar.setScale(background.getHeight() * background.getScaleY() / (avatar.getHeight()));

        setSize(background.getWidth() * background.getScaleX(), background.getHeight() * background.getScaleY());

    }



    @Override
    protected void positionChanged() {
        background.setPosition(getX(), getY());
        avatar.setPosition(getX() + 2, getY() + 2);

        // The name starts 50 left of the avatar's unscaled right edge, flush with the background's
        // top; gold and xu stack below it, each overlapping the line above by 3.
        userName.setPosition(avatar.getX() + avatar.getWidth() - 50, background.getY() + background.getHeight() - userName.getHeight());

        gold.setPosition(userName.getX(), userName.getY() - gold.getHeight() + 3);
        xu.setPosition(userName.getX(), gold.getY() - xu.getHeight() + 3);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        background.draw(batch, parentAlpha);
        avatar.draw(batch, parentAlpha);
        userName.draw(batch, parentAlpha);
        gold.draw(batch, parentAlpha);
        xu.draw(batch, parentAlpha);
    }

    public void update() {
        gold.setText("Gold: " + String.valueOf(UserManager.getOwner().getGold()));
        xu.setText("Xu: " + String.valueOf(UserManager.getOwner().getXu()));
    }
}
