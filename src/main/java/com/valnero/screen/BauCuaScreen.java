/*
 * Runs a dice betting round on a board of six picture slots. Bets go through the server: bet()
 * only sends a BetPacket, and the slot totals change when handlePacket receives the echoed
 * BetPacket. The play button starts a round by hiding the overlay and ends it through
 * endBetting(). A ResultPacket computes the win, sets the dice faces and starts shake(). shake()
 * animates the disc with the bowl and dice following it, then resets everything. The shaking flag
 * is shared between endBetting, shake and handlePacket, and it holds back money-label refreshes
 * while the animation plays.
 */
package com.valnero.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.core.SVScreen;
import com.core.SVUtils;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.bean.BetValue;
import com.valnero.game.component.Dice;
import com.valnero.game.component.FontScaleAction;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.taixiu.BetPacket;
import com.valnero.game.network.packet.game.taixiu.EndBettingPacket;
import com.valnero.game.network.packet.game.taixiu.ResultPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;

import java.util.List;

public class BauCuaScreen extends SVScreen {
    private TextureAtlas atlas;
    private ImageButton back;

    private Label minMoney;
    private Label maxMoney;
    private Label currentMoney;
    private Label ownerMoney;

    private Image canvas;
    private Image[] betSlots;
    private Label[] betLabels;
    private Image disc;
    private Image bowl;
    private Dice[] dices;

    private Actor preventTouch;
    private Label resultLabel;
    private TextButton playButton;

    private Sprite[] resultSprites;

    private int minBetValue;
    private int maxBetValue;
    private int totalBetValue;

    private boolean shaking;

    private static final int MAX_MULTIPLE = 10;

    /**
     * Sprite paths indexed by slot and result number 0..5; slot i shows spriteNames[i], and
     * showResult uses the same index to pick each die's face.
     */
    private String[] spriteNames = {
        "baucua-screen/bau",
        "baucua-screen/cua",
        "baucua-screen/tom",
        "baucua-screen/ca",
        "baucua-screen/ga",
        "baucua-screen/nai"
    };

    /**
     * Collects every actor of the screen in one list; the overlay comes after the slots and labels
     * and before the dice, bowl and buttons, which matters for stacking if the list is added in
     * this order.
     */
    @Override
    protected List<Actor> getComponents(List<Actor> actors) {
        actors.add(canvas);
        for (int i = 0; i < betSlots.length; i++) {
            actors.add(betSlots[i]);
            actors.add(betLabels[i]);
        }
        actors.add(preventTouch);
        actors.add(ownerMoney);
        actors.add(currentMoney);
        actors.add(minMoney);
        actors.add(maxMoney);
        actors.add(resultLabel);
        actors.add(disc);
        for (int i = 0; i < dices.length; i++) {
            actors.add(dices[i]);
        }
        actors.add(bowl);
        actors.add(playButton);
        actors.add(back);
        return actors;
    }

    @Override
    protected void init() {

        // back btn
        back = new ImageButton(SVUtils.getButtonBack());
        back.setPosition(10, getHeight() - back.getHeight() - 10);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameManager.leaveRoom();
            }
        });
        // Limits come from the room's bet money: with a bet of 100 the maximum is 100 *
        // MAX_MULTIPLE = 1000.
        minBetValue = GameManager.getCurrentRoom()
                .getBetMoney();
        maxBetValue = minBetValue * MAX_MULTIPLE;

        atlas = getTextureAtlas("gamescreen.atlas");

        canvas = new Image(atlas.createSprite("baucua-screen/ban tre"));
        canvas.setX(10);
        canvas.setY(getHeight() / 2 - canvas.getHeight() / 2);

        resultSprites = new Sprite[6];
        for (int i = 0; i < resultSprites.length; i++) {
            resultSprites[i] = atlas.createSprite(spriteNames[i]);
        }

        betSlots = new Image[6];
        for (int i = 0; i < betSlots.length; i++) {
            final Image betSlot = new Image(resultSprites[i]);
            // Lays the six slots out in two rows of three: column i % 3, row i / 3, so slot 4 sits
            // in column 1 of the lower row, one slot height plus 20 below the first row.
            betSlot.setX(canvas.getX() + 50 + (betSlot.getWidth() + 50) * (i % 3));
            betSlot.setY(canvas.getY() + canvas.getHeight() / 2 - (betSlot.getHeight() + 20) * (i / 3));
            // Each slot carries its own BetValue holding the staked amount for that slot;
            // handlePacket looks slots up by the packet's target index, so slot order must match
            // target numbers.
            betSlot.setUserObject(new BetValue(i));
            betSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    bet((BetValue) betSlot.getUserObject());
                }
            });
            betSlots[i] = betSlot;
        }

        betLabels = new Label[betSlots.length];
        Label.LabelStyle betLabelStyle = new Label.LabelStyle();
        betLabelStyle.font = SVUtils.getFont("xanhla.fnt");
        for (int i = 0; i < betLabels.length; i++) {
            Label label = new Label("", betLabelStyle);
            // Each label is anchored at its slot's centre and shows that slot's running stake, or
            // nothing when it is empty.
            label.setX(betSlots[i].getX() + betSlots[i].getWidth() / 2);
            label.setY(betSlots[i].getY() + betSlots[i].getHeight() / 2);
            label.setAlignment(Align.center);
            betLabels[i] = label;
        }

        disc = new Image(atlas.createSprite("baucua-screen/dia"));

        dices = new Dice[3];
        for (int i = 0; i < dices.length; i++) {
            dices[i] = new Dice();
        }

        bowl = new Image(atlas.createSprite("baucua-screen/chen"));
        // Called only after disc and dices exist, because hideBowl touches all three.
        hideBowl();

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = SVUtils.getFont("newgui_default_bold.fnt");

        currentMoney = new Label("|", labelStyle);
        ownerMoney = new Label("|", labelStyle);
        minMoney = new Label("|", labelStyle);
        maxMoney = new Label("|", labelStyle);

        ownerMoney.setX(canvas.getX() + canvas.getWidth() + 10);
        ownerMoney.setY(canvas.getY() + canvas.getHeight());

        int padding = 20;
        setActorBelowActor(currentMoney, ownerMoney, padding);
        setActorBelowActor(minMoney, currentMoney, padding);
        setActorBelowActor(maxMoney, minMoney, padding);

        // update label's text
        setLabels();

        // The button text doubles as round state, so these exact strings are compared in the
        // listener.
        playButton = new TextButton("Sẵn sàng", defaultSkin);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button's state is its text. "Sẵn sàng" starts a round by removing the
                // overlay and clearing the last bets and result; any other text ends betting. The
                // string must match the ones set at creation and when betting ends.
                if (playButton.getText().toString().equals("Sẵn sàng")) {
                    preventTouch.setVisible(false);
                    playButton.setText("Mở chén");
                    hideBowl();
                    resetLabels();
                    resultLabel.setText("");
                } else if (totalBetValue != 0) {
                    // Reached only when the text is not the initial one and something was bet;
                    // with a zero total this click does nothing.
                    endBetting();
                    playButton.setText("Sẵn sàng");
                }
            }
        });
        playButton.setX(getWidth() / 2 - playButton.getWidth() / 2);
        playButton.setY(10);

        resultLabel = new Label("", defaultSkin);
        resultLabel.setX(getWidth() / 2);
        resultLabel.setY(getHeight() - defaultFont.getLineHeight());
        resultLabel.setAlignment(Align.center);

        // Builds a full-screen translucent overlay that swallows clicks; it is visible from the
        // start, so the slots stay blocked until the play button hides it.
        Pixmap pixmap = new Pixmap((int) getWidth(), (int) getHeight(), Pixmap.Format.Alpha);
        pixmap.setColor(new Color(.1f, .1f, .1f, .8f));
        pixmap.fillRectangle(0, 0, (int) getWidth(), (int) getHeight());
        preventTouch = new Image(new Texture(pixmap));
        // The texture is built from the pixmap first, so the pixmap can be released right after.
        pixmap.dispose();
        preventTouch.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking the overlay blinks the play button to draw attention to it: visibility
                // toggles every 0.1 s for ten toggles, about one second, and the even count leaves
                // it as visible as before.
                playButton.addAction(new Action() {
                    float delta;
                    int count;
                    @Override
                    public boolean act(float delta) {
                        // The field delta shadows the parameter, which is why the accumulator is
                        // written as this.delta; returning false keeps the action running.
                        if (count < 10) {
                            this.delta += delta;
                            if (this.delta >= .1f) {
                                playButton.setVisible(!playButton.isVisible());
                                this.delta = 0;
                                count++;
                            }
                            return false;
                        }
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Clears every slot's stake and label and the round total, then redraws the money labels; used
     * at round start and after the shake finishes.
     */
    protected void resetLabels() {
        for (int i = 0; i < betSlots.length; i++) {
            BetValue betValue = (BetValue) betSlots[i].getUserObject();
            betValue.amount = 0;
            betLabels[i].setText("");
        }
        totalBetValue = 0;
        setLabels();
    }

    /**
     * Needs a current room and an owner; the owner's money is read for the room's bet type.
     */
    private void setLabels() {
        ownerMoney.setText("Số tiền đang có: " +
                UserManager.getOwner().getMoney(GameManager.getCurrentRoom().getBetType()));
        currentMoney.setText("Số tiền hiện tại: " + totalBetValue);
        minMoney.setText("Đặt cược tối thiểu: " + minBetValue);
        maxMoney.setText("Đặt cược tối đa: " + maxBetValue);
    }

    /**
     * Adds never-ending per-frame actions (they return false), so the bowl stays centred on the
     * disc and the dice stay inside the bowl while the disc moves; shake() removes them with
     * clearActions.
     */
    private void addFollowAction() {
        bowl.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                bowl.setPosition(disc.getX() + disc.getWidth() / 2 - bowl.getWidth() / 2,
                        disc.getY() + disc.getHeight() / 2 - bowl.getHeight() / 2);
                return false;
            }
        });

        // Die 0 sits centred near the top of the bowl, 15 below its top edge; dice 1 and 2 sit 35
        // above its bottom, at x offsets 50 and 50 + die width + 20. For example, with a 40-wide
        // die, die 2 lands at bowl.x + 110.
        for (int i = 0; i < dices.length; i++) {
            final int index = i;
            dices[i].addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    float x = bowl.getX();
                    if (index == 0) {
                        x += bowl.getWidth() / 2 - dices[index].getWidth() / 2;
                    } else {
                        x += (index - 1) * (dices[index].getWidth() + 20) + 50;
                    }
                    dices[index].setX(x);
                    float y = bowl.getY();
                    if (index == 0) {
                        y += bowl.getHeight() - dices[index].getHeight() - 15;
                    } else {
                        y += 35;
                    }
                    dices[index].setY(y);
                    return false;
                }
            });
        }
    }

    /**
     * mở bát
     *
     * @param isWin
     * @param amount
     */
    public void shake(final boolean isWin, final int amount) {
        // Follow actions are attached first so the bowl and dice ride along with the disc; the
        // overlay and hidden button block input for the whole animation.
        addFollowAction();
        preventTouch.setVisible(true);
        playButton.setVisible(false);
        disc.setVisible(true);
        for (int i = 0; i < dices.length; i++) {
            dices[i].setVisible(true);
        }
        bowl.setVisible(true);
        SequenceAction sequence = Actions.sequence();
        // The move is absolute, so the disc reaches the same spot over one second wherever it
        // started.
        Action moveToCenter = Actions.moveTo(getWidth() / 2 - disc.getWidth() / 2 - 50, 50,
                1, Interpolation.swingIn);
        sequence.addAction(moveToCenter);
        // Fifty 0.05 s steps, 2.5 s in all. The x offset alternates sign and shrinks (+50, -49,
        // +48, ...), giving a net drift of 25 to the right. Every step also drops by 0.03 per
        // remaining step, so the total fall is 0.03 * 1275 = 38.25.
        int shakeTime = 50;
        for (int i = 0; i < shakeTime; i++) {
            float f = (i % 2 == 0) ? 1 : -1;
            float y = -(shakeTime - i) * .03f;
            Action shake = Actions.moveBy(f * (shakeTime - i),
                    y, .05f);
            sequence.addAction(shake);
        }
        // Stops the follow actions so the bowl can move on its own and the dice stay where the
        // shake left them.
        Action clearActions = new Action() {
            @Override
            public boolean act(float delta) {
                for (int i = 0; i < dices.length; i++) {
                    dices[i].clearActions();
                }
                bowl.clearActions();
                return true;
            }
        };
        sequence.addAction(clearActions);
        // Only starts the bowl's one-second slide off to the right and finishes at once, so the
        // three-second delay below runs alongside the slide.
        Action removeBowl = new Action() {
            @Override
            public boolean act(float delta) {
                bowl.addAction(Actions.moveBy(getWidth(), 0,
                        1, Interpolation.circle));
                return true;
            }
        };
        sequence.addAction(removeBowl);

        sequence.addAction(Actions.delay(3f));
        // Final step: shows the button, lifts the shaking guard so money updates redraw the labels
        // again, shows the win text only on a win, and clears the stakes.
        sequence.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                playButton.setVisible(true);
                shaking = false;
                if (isWin) {
                    resultLabel.setText("Bạn đã thắng " + amount + " vàng");
                }
                resetLabels();
                return true;
            }
        });

        // The sequence runs on the disc, which both follow actions track.
        disc.addAction(sequence);
    }

    /**
     * Kết thúc vòng cược
     */
    protected void endBetting() {
        // Setting shaking stops MoneyChangedPacket from refreshing the labels until the shake
        // ends. The end packet is sent only when the total is within minBetValue..maxBetValue.
        if (totalBetValue != 0) {
            shaking = true;
            if (totalBetValue >= minBetValue && totalBetValue <= maxBetValue) {
                Networking.getInstance().send(new EndBettingPacket());
            }
        }
    }

    /**
     * Each click stakes exactly the room's bet money. The owner's balance is checked first, then
     * the round cap; a rejected click only flashes the relevant label red. With a bet of 100, a
     * total of 900 and a maximum of 1000, 900 + 100 is not above the maximum, so the bet is sent,
     * and the next click is refused.
     */
    protected void bet(BetValue betValue) {
        int bet = GameManager.getCurrentRoom().getBetMoney();
        int betType = GameManager.getCurrentRoom().getBetType();
        if (UserManager.getOwner().getMoney(betType) < bet) {
            // không đủ tiền
            System.out.println("cant bet");
            Action forward = Actions.color(Color.RED, .3f);
            Action backward = Actions.color(Color.WHITE, .3f);
            ownerMoney.addAction(Actions.sequence(forward, backward));
        } else if (totalBetValue + bet > maxBetValue) {
            // đã đặt cược tối đa
            Action forward = Actions.color(Color.RED, .3f);
            Action backward = Actions.color(Color.WHITE, .3f);
            currentMoney.addAction(Actions.sequence(forward, backward));
            forward = Actions.color(Color.RED, .3f);
            backward = Actions.color(Color.WHITE, .3f);
            maxMoney.addAction(Actions.sequence(forward, backward));
        } else {
            // Local totals are not touched here; they change only when the server's BetPacket
            // comes back through handlePacket.
            BetPacket betPacket = new BetPacket();
            betPacket.target = betValue.target;
            betPacket.amount = bet;
            Networking.getInstance().send(betPacket);
        }
    }

    public void showResult(int[] result, boolean isWin, int amount) {
        for (int i = 0; i < dices.length; i++) {
            // Each result must be 0..5 to index spriteNames, and the array needs at least as many
            // entries as there are dice.
            dices[i].setValue(spriteNames[result[i]] + "xx");
        }
        shake(isWin, amount);
    }

    /**
     * Hides the disc, bowl and dice together; they reappear only in shake().
     */
    public void hideBowl() {
        bowl.setVisible(false);
        disc.setVisible(false);
        for (int i = 0; i < dices.length; i++) {
            dices[i].setVisible(false);
        }
    }

    @Override
    protected void handlePacket(Packet packet) {
        if (packet instanceof ResultPacket) {
            ResultPacket resultPacket = (ResultPacket) packet;
            // The three server results become the dice values, in order.
            int[] results = new int[]{
                    resultPacket.res1,
                    resultPacket.res2,
                    resultPacket.res3
            };
            boolean isWin = false;
            int amount = 0;
            // get all betvalues
            for (Image betSlot : betSlots) {
                BetValue betValue = (BetValue) betSlot.getUserObject();
                // Each slot is compared against each of the three results, so a repeated face
                // counts once per die. A stake of 200 on target 1 with results {1, 1, 4} gives
                // amount 400; isWin is set by any match with a non-zero stake.
                for (int res : results) {
                    if (betValue.target == res && betValue.amount != 0) {
                        isWin = true;
                        amount += betValue.amount;
                    }
                }
            }
            showResult(results, isWin, amount);
        }
        // While a shake is running the money labels are left alone; the final step of shake()
        // refreshes them through resetLabels.
        if (packet instanceof MoneyChangedPacket) {

            if (!shaking) {
                setLabels();
            }

        } else if (packet instanceof BetPacket) {

            BetPacket betPacket = (BetPacket) packet;
            // set value for betslot
            int index = betPacket.target;
            // The packet's target indexes betSlots directly and must be 0..5. The room's bet money
            // is added, not the packet's own amount, keeping it in step with what bet() sent.
            BetValue betValue = (BetValue) betSlots[index].getUserObject();
            betValue.amount += GameManager.getCurrentRoom().getBetMoney();
            betLabels[index].setText(String.valueOf(betValue.amount));
            // current total bet value
            totalBetValue += GameManager.getCurrentRoom().getBetMoney();

            addScaleEffect(betSlots[index]);
            addScaleEffect(betLabels[index]);

            setLabels();
        }
    }

    /**
     * Pulses an actor to 1.1 and back, 0.15 s each way; labels are scaled through FontScaleAction,
     * and other actors through their own scale.
     */
    private void addScaleEffect(Actor actor) {
        float scaleTo = 1.1f;
        float duration = .15f;
        Action forward;
        Action backward;
        if (actor instanceof Label) {
            forward = new FontScaleAction(scaleTo, duration);
            backward = new FontScaleAction(1, duration);
        } else {
            forward = Actions.scaleTo(scaleTo, scaleTo, duration);
            backward = Actions.scaleTo(1, 1, duration);
        }
        actor.addAction(Actions.sequence(forward, backward));
    }

}
